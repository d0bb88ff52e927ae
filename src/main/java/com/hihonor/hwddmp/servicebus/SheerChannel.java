/*
 * Implements a channel whose identity comes from a parcel and whose traffic goes through the
 * DataBusClient singleton; the identity is the channel id, the own and peer bus names, the peer
 * device id and the group id. Two flags govern it. The alive flag is set when the parcel is read
 * and cleared once by close. The enabled flag is switched by enable and disable only while the
 * channel is alive, and close clears it. Both transmitting sendBytes variants require the channel
 * to be enabled and hold sendLock around the client call, while incoming bytes are handed straight
 * to the session. Many of the remaining methods only log an error and return a fixed null, 0, -1
 * or false, or nothing.
 */
package com.hihonor.hwddmp.servicebus;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.hwddmp.sessionservice.DataBusClient;
import com.hihonor.hwddmp.sessionservice.IFileReceiveListener;
import com.hihonor.hwddmp.sessionservice.IFileSendListener;
import com.hihonor.hwddmp.sessionservice.SessionImpl;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import logging.DdmpLogger;

public class SheerChannel implements IChannel, IChannelExBle, Parcelable {
    /**
     * Goes through the no-arg constructor and then readFromParcel, so an unparcelled channel is
     * alive but not yet enabled; enable must be called before any send.
     */
    public static final Parcelable.Creator<SheerChannel> CREATOR = new Parcelable.Creator<SheerChannel>() {

        public SheerChannel createFromParcel(Parcel parcel) {
            SheerChannel channel = new SheerChannel();
            channel.readFromParcel(parcel);
            return channel;
        }

        public SheerChannel[] newArray(int size) {
            return new SheerChannel[size];
        }
    };
    private static final String TAG = "SheerChannel";
    /**
     * Serializes the two transmitting sendBytes paths so that only one client send for this
     * channel runs at a time.
     */
    private final ReentrantLock sendLock = new ReentrantLock();
    /**
     * Holds -1 before the parcel is read and again after a successful close.
     */
    private long channelId = -1;
    private String myBusName;
    private String peerBusName;
    private String peerDeviceId;
    private String groupId;
    /**
     * True from readFromParcel until the first close; enable and disable refuse to act while it is
     * false.
     */
    private final AtomicBoolean aliveState = new AtomicBoolean(false);
    /**
     * Starts false, and sendBytes refuses to send unless it is true.
     */
    private final AtomicBoolean enableState = new AtomicBoolean(false);

    public final boolean isEnabled() {
        return this.enableState.get();
    }

    /**
     * Reads fields in the order writeToParcel writes them; a null parcel leaves the channel not
     * alive.
     */
    public void readFromParcel(Parcel parcel) {
        if (parcel == null) {
            return;
        }
        this.channelId = parcel.readLong();
        this.myBusName = parcel.readString();
        this.peerBusName = parcel.readString();
        this.peerDeviceId = parcel.readString();
        this.groupId = parcel.readString();
        this.aliveState.set(true);
    }

    @Override
    public int close(boolean unregisterService) {
        // getAndSet lets exactly one close proceed. A second call, or a call on a channel never
        // read from a parcel, returns -1 at once.
        if (!this.aliveState.getAndSet(false)) {
            DdmpLogger.error(TAG, "already closed " + this.toString());
            return -1;
        }
        // The flags are cleared before the client is asked. If the client is missing or the close
        // fails, the method returns -1, yet the channel stays closed and disabled and keeps its
        // id.
        this.enableState.set(false);
        final DataBusClient instance = DataBusClient.getInstance();
        if (instance == null) {
            DdmpLogger.error(TAG, "send: get serverManager failed");
            return -1;
        }
        final int result = instance.closeSheerChannel(this.channelId);
        if (result != 0) {
            DdmpLogger.error(TAG, "send: sendSheerMessage failed, ret=" + result);
            return -1;
        }
        // The id is reset only after the client reports 0.
        this.channelId = -1;
        return 0;
    }

    /**
     * Forwards the bytes unchanged to the session; no decryption happens on this path, and the
     * result is always 0.
     */
    @Override
    public int onDataAvailable(SessionImpl session, byte[] data) {
        session.onBytesReceived(data);
        return 0;
    }

    @Override
    public byte[] decrypt(byte[] input, int offset, int length, int flags) {
        DdmpLogger.error(TAG, "decrypt should not be called");
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns 0 only on an actual switch from enabled to disabled; disabling a closed or already
     * disabled channel returns -1.
     */
    @Override
    public int disable() {
        if (!this.isAlive()) {
            return -1;
        }
        final boolean wasEnabled = this.enableState.getAndSet(false);
        if (!wasEnabled) {
            return -1;
        }
        return 0;
    }

    /**
     * Mirrors disable: it returns 0 only on a switch from disabled to enabled. Example: a freshly
     * unparcelled channel returns 0 on the first enable and -1 on the second.
     */
    @Override
    public int enable() {
        if (!this.isAlive()) {
            return -1;
        }
        final boolean wasEnabled = this.enableState.getAndSet(true);
        if (wasEnabled) {
            return -1;
        }
        return 0;
    }

    @Override
    public byte[] encrypt(byte[] input, int offset, int length, int flags) {
        DdmpLogger.error(TAG, "encrypt should not be called");
        return null;
    }

    @Override
    public int getBusVersion() {
        DdmpLogger.error(TAG, "getBusVersion should not be called");
        return 0;
    }

    @Override
    public long getChannelId() {
        return this.channelId;
    }

    @Override
    public int getChannelType() {
        return 2;
    }

    @Override
    public int getEncryptOverhead() {
        DdmpLogger.error(TAG, "getEncryptOverhead should not be called");
        return 0;
    }

    @Override
    public IFileReceiveListener getFileReceiveListener() {
        DdmpLogger.error(TAG, "getFileReceiveListener should not be called");
        return null;
    }

    @Override
    public IFileSendListener getFileSendListener() {
        DdmpLogger.error(TAG, "IFileSendListener should not be called");
        return null;
    }

    @Override
    public String getGroupId() {
        return this.groupId;
    }

    @Override
    public String getMyBusName() {
        return this.myBusName;
    }

    @Override
    public String getMyIp() {
        DdmpLogger.error(TAG, "getMyIp should not be called");
        return null;
    }

    @Override
    public String getPeerBusName() {
        return this.peerBusName;
    }

    @Override
    public String getPeerCert() {
        DdmpLogger.error(TAG, "getPeerCert should not be called");
        return null;
    }

    @Override
    public String getPeerDeviceId() {
        return this.peerDeviceId;
    }

    @Override
    public String getPeerIp() {
        DdmpLogger.error(TAG, "getPeerIp should not be called");
        return null;
    }

    @Override
    public int getPeerPid() {
        DdmpLogger.error(TAG, "getPeerPid should not be called");
        return 0;
    }

    @Override
    public String getPeerPkgName() {
        DdmpLogger.error(TAG, "getPeerPkgName should not be called");
        return null;
    }

    @Override
    public int getPeerUid() {
        DdmpLogger.error(TAG, "getPeerUid should not be called");
        return 0;
    }

    @Override
    public String getRootDir() {
        DdmpLogger.error(TAG, "getRootDir should not be called");
        return null;
    }

    @Override
    public int getRouteType() {
        DdmpLogger.error(TAG, "getRouteType should not be called");
        return 0;
    }

    @Override
    public boolean isAlive() {
        return this.aliveState.get();
    }

    @Override
    public boolean isServerSide() {
        return false;
    }

    @Override
    public boolean isForST() {
        // Sheer channels are accepted through acceptChannel, never through the ST path.
        return false;
    }

    @Override
    public int onDataAvailable(SessionImpl session) {
        DdmpLogger.error(TAG, "onDataAvailable should not be called");
        return -1;
    }

    @Override
    public int recv(byte[] output, int offset, int length) {
        DdmpLogger.error(TAG, "recv not implemented yet");
        return -1;
    }

    @Override
    public int send(byte[] input, int offset, int length, int flags) {
        DdmpLogger.error(TAG, "send should not be called");
        return -1;
    }

    /**
     * The checks run in order: non-empty payload, enabled state, then a client present. The lock
     * is taken only after all of them pass. Any nonzero client result becomes -1, so callers see
     * only 0 or -1.
     */
    @Override
    public int sendBytes(byte[] byteArray) {
        if (byteArray == null || byteArray.length == 0) {
            DdmpLogger.error(TAG, "sendBytes: invalid param");
            return -1;
        } else if (!this.isEnabled()) {
            DdmpLogger.error(TAG, "sendBytes: already disabled");
            return -1;
        } else {
            final DataBusClient singleton = DataBusClient.getInstance();
            if (singleton == null) {
                DdmpLogger.error(TAG, "sendBytes: get serverManager failed");
                return -1;
            }
            this.sendLock.lock();
            try {
                final int result = singleton.sendMessage(this.channelId, byteArray, 0);
                if (result != 0) {
                    DdmpLogger.error(TAG, "sendBytes: sendMessage failed, ret=" + result);
                    return -1;
                }
                return 0;
            } finally {
                this.sendLock.unlock();
            }
        }
    }

    /**
     * Returns 0 without sending anything; only sendBytes(byte[]) and the characteristic overload
     * transmit.
     */
    @Override
    public int sendBytes(byte[] input, int offset, int length) {
        DdmpLogger.error(TAG, "sendBytes should not be called");
        return 0;
    }

    @Override
    public int sendFile(List<String> sourceList, List<String> destList) {
        DdmpLogger.error(TAG, "sendFile should not be called");
        return 0;
    }

    @Override
    public int sendMessage(byte[] message, boolean encrypt) {
        DdmpLogger.error(TAG, "sendMessage should not be called");
        return 0;
    }

    @Override
    public void setContext(Context context) {
        DdmpLogger.error(TAG, "setContext should not be called");
    }

    @Override
    public boolean setFileReceiveListener(IFileReceiveListener listener, String rootdir) {
        DdmpLogger.error(TAG, "setFileReceiveListener should not be called");
        return false;
    }

    @Override
    public boolean setFileSendListener(IFileSendListener iFileSendListener) {
        DdmpLogger.error(TAG, "setFileSendListener should not be called");
        return false;
    }

    @Override
    public int setWifiLowLatencyMode(boolean enable) {
        DdmpLogger.error(TAG, "setWifiLowLatencyMode should not be called");
        return 0;
    }

    /**
     * Shows -1 for a channel that was never read from a parcel or that was closed successfully.
     */
    @Override
    public String toString() {
        return "[SheerChannel]id=" + this.getChannelId();
    }

    /**
     * Writes only the identity fields. The alive and enabled flags are not sent, so the reading
     * side marks itself alive and leaves enabled false.
     */
    public void writeToParcel(Parcel parcel, int n) {
        if (parcel == null) {
            return;
        }
        parcel.writeLong(this.channelId);
        parcel.writeString(this.myBusName);
        parcel.writeString(this.peerBusName);
        parcel.writeString(this.peerDeviceId);
        parcel.writeString(this.groupId);
    }

    /**
     * Follows the same flow as the plain sendBytes but sends through sendMessageExMLink with the
     * characteristic. Example: a characteristic of type 0 with an empty array passes the first
     * check, as does a null characteristic with a null array, while a type-2 characteristic with
     * an empty array returns -1.
     */
    @Override
    public int sendBytes(MLCharacteristic characteristic, byte[] byteArray) {
        DdmpLogger.info(TAG, "magiclink ble send bytes");
        // An empty payload is only rejected for a non-null characteristic that is not of read type.
        if ((byteArray == null || byteArray.length == 0) && characteristic != null && characteristic.getUuidType() != 0) {
            DdmpLogger.error(TAG, "sendBytes: invalid param");
            return -1;
        } else if (!this.isEnabled()) {
            DdmpLogger.error(TAG, "sendBytes: already disabled");
            return -1;
        } else {
            final DataBusClient singleton = DataBusClient.getInstance();
            if (singleton == null) {
                DdmpLogger.error(TAG, "sendBytes: get serverManager failed");
                return -1;
            }
            this.sendLock.lock();
            try {
                // The characteristic, possibly null, is passed to the client unchanged with flags
                // 0.
                final int sendMessage = singleton.sendMessageExMLink(this.channelId, characteristic, byteArray, 0);
                if (sendMessage != 0) {
                    DdmpLogger.error(TAG, "sendBytes: sendMessage failed, ret=" + sendMessage);
                    return -1;
                }
                return 0;
            } finally {
                this.sendLock.unlock();
            }
        }
    }
}
