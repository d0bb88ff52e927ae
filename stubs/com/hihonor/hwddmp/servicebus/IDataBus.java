// Stand-in for the maker's distributed device (DDMP) SDK binder interface IDataBus, which can't be had here.
package com.hihonor.hwddmp.servicebus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IDataBus extends IInterface {
    int createDataBus(String busName, IDataBusListener listener) throws RemoteException;

    void removeDataBus(String busName, IDataBusListener listener) throws RemoteException;

    TcpSession openSession(String busName, String mySessionName, String peerSessionName) throws RemoteException;

    int flushDevice(String host, boolean force) throws RemoteException;

    int addChannelListener(String sessionName, String peerSessionName, IChannelListener listener)
            throws RemoteException;

    int addChannelListenerNew(String sessionName, String peerSessionName, String dfileDir,
            IChannelListener listener) throws RemoteException;

    int removeChannelListener(String sessionName, String peerSessionName) throws RemoteException;

    long openChannelExST(String sessionName, String pkgName, String deviceId, String areaCode,
            SessionAttribute attribute) throws RemoteException;

    int closeChannel(String sessionName, String peerSessionName, int sessionType) throws RemoteException;

    int closeFileChannel(FileChannel channel) throws RemoteException;

    int closeProxyChannel(long channelId) throws RemoteException;

    int closeNstackxChannel(long channelId) throws RemoteException;

    int closeSheerChannel(long channelId) throws RemoteException;

    int closeThirdDevChannel(String deviceId) throws RemoteException;

    void addUserCloseChannelId(long channelId) throws RemoteException;

    int sendMessage(long channelId, byte[] data, int type) throws RemoteException;

    int sendMessageExMLink(long channelId, MLCharacteristic characteristic, byte[] data, int type)
            throws RemoteException;

    int sendStreamMessage(long channelId, long streamId) throws RemoteException;

    int sendThirdDevMessage(long channelId, byte[] data, String deviceId) throws RemoteException;

    int sendProxyMessageEx(long channelId, StubMessage message, int type) throws RemoteException;

    int sendNstackxMessage(long channelId, StubMessage message) throws RemoteException;

    int sendFiles(long channelId, List<String> files, List<String> remotePaths) throws RemoteException;

    int sendFilesWithFd(long channelId, List<String> files, List<String> remotePaths, int type,
            List<String> fds) throws RemoteException;

    int setProxyChannelLeaseTime(long channelId, int minutes) throws RemoteException;

    int setNstackxChannelLeaseTime(long channelId, int minutes) throws RemoteException;

    int proxyLeaseSeconds(long channelId, int seconds) throws RemoteException;

    int nstackxLeaseSeconds(long channelId, int seconds) throws RemoteException;

    long[] getConnectionStatus(long channelId, boolean isNstackx) throws RemoteException;

    String getNstackxQoEInfo(long channelId) throws RemoteException;

    int unbindRemoteService(String serviceName) throws RemoteException;

    /**
     * This stub has no onTransact override, so a transaction from another process gets only
     * Binder's default handling and reaches none of these methods, unlike an AIDL-generated Stub,
     * which decodes and dispatches each call.
     */
    abstract class Stub extends Binder implements IDataBus {
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.servicebus.IDataBus";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Only a bus living in this process is found; the data bus service does not exist here,
         * so any other binder gives null.
         */
        public static IDataBus asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // An AIDL-generated asInterface instead wraps a binder from another process in a proxy
            // that forwards each call to it.
            return local instanceof IDataBus ? (IDataBus) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
