// Stand-in for the maker's distributed device (DDMP) SDK session interface ISession, which can't be had here.
package com.hihonor.hwddmp.servicebus;

import java.io.FileDescriptor;

public interface ISession {
    String getBusName();

    int getBusVersion();

    String getDeviceId();

    String getGroupId();

    FileDescriptor getFileDescriptor();

    int getHandle();

    int getPid();

    int getUid();

    int getRouteType();

    boolean isAccepted();

    boolean isAlive();

    int getEncryptOverhead();

    int encrypt(byte[] data, int start, int length, byte[] cipher, int offset);

    int decrypt(byte[] cipher, int start, int length, byte[] plain, int offset);

    long send(byte[] data, long offset, int flags);

    long recv(byte[] buffer, long offset, long length, int flags);

    IDataCache getDataCache();

    void setDataCache(IDataCache dataCache);

    /**
     * Data a session keeps between reads.
     */
    interface IDataCache {
    }
}
