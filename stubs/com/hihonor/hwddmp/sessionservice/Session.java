// Stand-in for the maker's distributed device (DDMP) SDK session interface Session, which can't be had here.
package com.hihonor.hwddmp.sessionservice;

import com.hihonor.hwddmp.servicebus.MLCharacteristic;

import java.util.Map;

public interface Session {
    long getChannelId();

    String getMySessionName();

    int getRouteType();

    boolean isServerSide();

    int getEncryptOverhead();

    byte[] encrypt(byte[] input, int type, int inputLen);

    byte[] decrypt(byte[] input, int type, int inputLen);

    int recv(byte[] bytes, int time, int flags);

    int sendMessage(byte[] bytes, Map<String, Object> extras);

    int sendMessage(MLCharacteristic characteristic, byte[] bytes);

    int sendBytes(byte[] bytes, Map<String, Object> extras);

    int sendBytes(MLCharacteristic characteristic, byte[] bytes);

    int setWifiLowLatencyMode(boolean enable);

    boolean setFileReceiveListener(IFileReceiveListener listener, String folder);

    boolean setFileSendListener(IFileSendListener listener);

    IDataCache getDataCache();

    void setDataCache(IDataCache cache);

    /**
     * Data a session keeps between reads.
     */
    interface IDataCache {
    }
}
