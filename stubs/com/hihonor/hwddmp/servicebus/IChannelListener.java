// Stand-in for the maker's distributed device (DDMP) SDK callback interface IChannelListener, which can't be had here.
package com.hihonor.hwddmp.servicebus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IChannelListener extends IInterface {
    int onChannelEvent(String channelName, String param) throws RemoteException;

    int onMessageReceived(long channelId, byte[] message) throws RemoteException;

    int onDirectChannelOpened(long channelId, DirectChannel channel) throws RemoteException;

    int onDirectChannelClosed(long channelId) throws RemoteException;

    int onFileChannelOpened(long channelId, FileChannel channel) throws RemoteException;

    int onFileChannelClosed(long channelId) throws RemoteException;

    int onProxyChannelOpened(long channelId, StubChannel channel) throws RemoteException;

    int onProxyChannelClosed(long channelId) throws RemoteException;

    int onNstackxChannelOpened(long channelId, NstackxStubChannel channel) throws RemoteException;

    int onNstackxChannelClosed(long channelId) throws RemoteException;

    int onNstackxChannelMsgSendResult(long channelId, int id, int result) throws RemoteException;

    int onNstackxChannelMsgRecvResult(long channelId, int id, byte[] msg) throws RemoteException;

    int onNstackxChannelQoeEvent(long channelId, String text) throws RemoteException;

    int onSheerChannelOpened(long channelId, SheerChannel channel) throws RemoteException;

    int onSheerChannelClosed(long channelId) throws RemoteException;

    int onSheerDataReceived(long channelId, byte[] data) throws RemoteException;

    int onSheerDataReceivedExMLink(long channelId, MLCharacteristic characteristic, byte[] data)
            throws RemoteException;

    int onStreamChannelMsgRecvResult(long channelId, int id) throws RemoteException;

    int onSendFileProgress(long channelId, long bytesSent, long totalSize) throws RemoteException;

    int onReceiveFileProgress(long channelId, long bytesRead, long totalSize) throws RemoteException;

    int onSendFileFinished(long channelId, int errCode, String filePath) throws RemoteException;

    int onFileSendFinished(long channelId, int errCode, List<String> fileNames) throws RemoteException;

    int onSingleFileReceiveFinished(long channelId, int errCode, String fileName, int sessionId)
            throws RemoteException;

    int onFileReceiveFinished(long channelId, int errCode, List<String> fileNames, int sessionId)
            throws RemoteException;

    int onFileReceived(long channelId, String[] files) throws RemoteException;

    int onFileTransError(long channelId, int failReason) throws RemoteException;

    String createFileWithUri(long channelId, String fileName) throws RemoteException;

    String getDFileRootDir() throws RemoteException;

    void onDeviceOffline(String deviceId) throws RemoteException;

    void onGroupOffline(String groupId) throws RemoteException;

    void onLinkShutdown(String deviceId, int linkType) throws RemoteException;

    void onSessionOverQosSpec(long channelId) throws RemoteException;

    void onSessionReconnecting(long channelId, int errCode) throws RemoteException;

    void onSessionReconnectFailed(long channelId, int errCode) throws RemoteException;

    /**
     * This stub has no onTransact override, so a call arriving from another process gets only
     * Binder's default handling and never reaches any of these callbacks, whereas an
     * AIDL-generated Stub decodes each transaction code and calls the matching method.
     */
    abstract class Stub extends Binder implements IChannelListener {
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.servicebus.IChannelListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
