/*
 * A session channel backed by a duplicated socket descriptor that crosses processes as a
 * Parcelable. Three flags drive its lifecycle: aliveState is set when readFromParcel obtains a
 * descriptor, enableState tracks registration with EpollListener, and failure records native send
 * or receive errors. onDataAvailable drains the socket into recvBuffer, and processPackets cuts
 * the bytes into headed packets for processData. send writes under sendLock. close clears both
 * states and closes the descriptor; for a peer-started p2p close on the client side, it also asks
 * DataBusClient to close the channel.
 */
package com.hihonor.hwddmp.servicebus;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.util.Log;

import com.hihonor.hwddmp.sessionservice.DataBusClient;
import com.hihonor.hwddmp.sessionservice.SessionImpl;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class DirectChannel extends Channel implements Parcelable {
    private static final String TAG = "DirectChannel";

    public static final Creator<DirectChannel> CREATOR = new Creator<DirectChannel>() {
        @Override
        public DirectChannel createFromParcel(Parcel source) {
            final DirectChannel channel = new DirectChannel();
            channel.readFromParcel(source);
            return channel;
        }

        @Override
        public DirectChannel[] newArray(int size) {
            return new DirectChannel[size];
        }
    };

    /**
     * Lets only one native send run at a time.
     */
    private final ReentrantLock sendLock = new ReentrantLock();

    private ParcelFileDescriptor pfd = null;

    private AtomicBoolean aliveState = new AtomicBoolean(false);

    private AtomicBoolean enableState = new AtomicBoolean(false);

    private AtomicBoolean failure = new AtomicBoolean(false);

    private DataBuffer recvBuffer = null;

    /**
     * Returns -1 once the descriptor is closed, and that value then reaches getChannelId and the
     * native calls.
     */
    public final int getFd() {
        int fd = -1;
        try {
            fd = this.pfd.getFd();
        } catch (IllegalStateException e) {
            Log.e(TAG, "pfd has been closed");
        }
        return fd;
    }

    public final boolean isEnabled() {
        return this.enableState.get();
    }

    /**
     * Handles complete packets from the start of recvBuffer; a partial one at the end stops the
     * scan until more bytes arrive. For example, 40 bytes buffered and a head announcing 10 data
     * bytes give consumeLen 26: the packet is processed and offset becomes 26, and since 26 + 16
     * is not below 40 the loop ends with consume(26, 26).
     */
    public final int processPackets(SessionImpl session) {
        final byte[] byteBuf = this.recvBuffer.getBytes();
        final int dataSize = this.recvBuffer.getDataSize();
        int offset = 0;
        int consumeLen = 0;
        // each packet is a 16-byte head followed by its data
        while (offset + 16 < dataSize) {
            final Packet packet = Packet.parseHead(byteBuf, offset, dataSize - offset);
            // An unparsable head or a failing body returns -1 and leaves the buffer unconsumed.
            if (packet == null) {
                Log.e(TAG, "processPackets parseHead failed");
                return -1;
            }

            consumeLen = 16 + packet.getDataLength();

            if (offset + consumeLen > dataSize) {
                break;
            }

            if (processData(session, byteBuf, offset + 16, packet) != 0) {
                return -1;
            }
            offset += consumeLen;
        }
        return this.recvBuffer.consume(offset, consumeLen);
    }

    @Override
    public int close(boolean fromPeer) {
        // getAndSet makes close act once, so a second call finds aliveState false and returns -1.
        if (!this.aliveState.getAndSet(false)) {
            Log.e(TAG, "already closed " + this.toString());
            return -1;
        }
        // Only an enabled channel still has an EpollListener trigger to remove.
        if (this.enableState.getAndSet(false)) {
            EpollListener.getInstance().delTrigger(this.getFd());
        }
        try {
            this.pfd.close();
        } catch (IOException e) {
            Log.e(TAG, "Failed to close pfd");
        }
        clearWaitQueue();
        clearSessionKey();

        // A single-pass loop using break as an early exit; DataBusClient is called only for a p2p
        // route, a peer-started close and the client side.
        do {
            // route type 2 is a p2p route
            if (this.getRouteType() != 2) {
                break;
            }

            if (!fromPeer) {
                break;
            }

            if (!isServerSide()) {
                Log.i(TAG, "close: close p2p channel ret=" + DataBusClient.getInstance().closeChannel(this.getMyBusName(), this.getPeerDeviceId(), 2));
                break;
            }
        } while (false);
        return 0;
    }

    /**
     * Reads in the order writeToParcel writes: presence flag, descriptor, server side, key, prop,
     * ST flag, session type.
     */
    public void readFromParcel(Parcel in) {
        this.pfd = null;
        try {
            if (in.readInt() != 0) {
                final ParcelFileDescriptor readfd = ParcelFileDescriptor.CREATOR.createFromParcel(in);
                try {
                    // Keeps a duplicate and closes the parcel's descriptor in finally; aliveState
                    // is set only after the dup succeeds.
                    this.pfd = readfd.dup();
                    Log.v(TAG, "dupfd=" + this.pfd.getFd() + ", closing readfd=" + readfd.getFd());
                } finally {
                    readfd.close();
                }
                this.aliveState.set(true);
            }
        } catch (IllegalStateException | IOException e) {
            Log.e(TAG, "read or dup pfd failed");
        }
        final boolean isServerSide = in.readInt() != 0;
        final byte[] key = in.createByteArray();
        final String prop = in.readString();
        final boolean isForST = in.readInt() != 0;
        final int sessionType = in.readInt();

        this.setServerSide(isServerSide);
        this.setSessionKey(key);
        this.setChannelProp(prop);
        this.setIsForST(isForST);
        this.setSessionType(sessionType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns -1 for a dead or already disabled channel.
     */
    @Override
    public int disable() {
        if (!this.isAlive()) {
            return -1;
        }
        if (!this.enableState.getAndSet(false)) {
            return -1;
        }

        EpollListener.getInstance().delTrigger(this.getFd());
        return 0;
    }

    public void markFailure(){
        this.failure.set(true);
    }

    @Override
    public int enable() {
        if (!this.isAlive()) {
            return -1;
        }
        // getAndSet(true) rejects a second enable; trigger type 2 equals
        // BaseListener.ONESHOT_TRIGGERED.
        if (this.enableState.getAndSet(true)) {
            return -1;
        }

        EpollListener.getInstance().addTrigger(this.getFd(), 2);
        return 0;
    }

    /**
     * The id is the descriptor number, or -1 when dead or without a descriptor.
     */
    @Override
    public long getChannelId() {
        if (!this.isAlive()) {
            return -1;
        }
        if (this.pfd == null) {
            return -1;
        }
        return this.getFd();
    }

    @Override
    public int getChannelType() {
        return 1;
    }

    @Override
    public boolean isAlive() {
        return this.aliveState.get();
    }

    /**
     * Reads into the free tail of recvBuffer and processes packets after each read until recv
     * returns 0 or less. It returns 0 when the last read gave 0, and -1 for a negative read or a
     * packet error.
     */
    @Override
    public int onDataAvailable(SessionImpl session) {
        long recvSize = 0;
        if (this.recvBuffer == null) {
            this.recvBuffer = new DataBuffer();
        }
        do {
            final byte[] localBuf = this.recvBuffer.getBytes();
            if (localBuf == null) {
                Log.e(TAG, "processDataEvent: getBuf failed");
                return -1;
            }
            final int bufSize = this.recvBuffer.getCapacity();
            final int offset = this.recvBuffer.getDataSize();

            recvSize = recv(localBuf, offset, bufSize - offset);

            if (recvSize <= 0) {
                break;
            }

            // The data size grows by the bytes just read before parsing, so processPackets sees
            // them.
            this.recvBuffer.setDataSize(offset + (int) recvSize);
            if (processPackets(session) < 0) {
                return -1;
            }
        } while (true);

        if (recvSize == 0) {
            return 0;
        }

        return -1;
    }

    @Override
    public int onDataAvailable(SessionImpl session, byte[] buf) {
        Log.e(TAG, "onDataAvailable should not be called");
        return -1;
    }

    @Override
    public int recv(byte[] buf, int offset, int size) {
        // With offset >= 0 and size > 0, a sum <= 0 can only be int overflow; a disabled channel
        // also gets -1 without touching the socket.
        if (buf == null || offset < 0 || size <= 0 || offset + size <= 0 || offset + size > buf.length) {
            return -1;
        }
        if (!this.isEnabled()) {
            return -1;
        }
        final long recvSize = DataBusSessionNative.recvDataNative(this.getFd(), buf, offset, size, 0);
        // A negative result marks the channel failed but is still returned.
        if (recvSize < 0) {
            this.markFailure();
        }
        return (int)recvSize;
    }

    @Override
    public int send(byte[] buf, int offset, int size, int needAck) {
        if (buf == null || buf.length == 0 ||offset < 0 || offset > buf.length || size <= 0 || offset + size > buf.length) {
            Log.e(TAG, "send: invalid param");
            return -1;
        }
        if (!this.isEnabled()) {
            Log.e(TAG, "send: already disabled");
            return -1;
        }
        long sendSize = 0;
        this.sendLock.lock();
        try {
            sendSize = DataBusSessionNative.sendDataNative(this.getFd(), buf, offset, (long) size, 0);
        } finally {
            this.sendLock.unlock();
        }
        // Any short or failed write sets the failure flag, and the native count is returned as is.
        if (sendSize != size) {
            this.markFailure();
        }
        return (int)sendSize;
    }

    @Override
    public String toString() {
        // The peer id passes through toSecurityDeviceId before printing.
        final String botMac = toSecurityDeviceId(this.getPeerDeviceId());
        return "[DirectChannel]" + "id=" + this.getChannelId()
            + " serverSide=" + this.isServerSide()
            + " myBusName=" + this.getMyBusName()
            + " busVersion=" + this.getBusVersion()
            + " groupId=" + this.getGroupId()
            + " routeType=" + this.getRouteType()
            + " peerDeviceId=" + botMac;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A 0 or 1 flag tells readFromParcel whether a descriptor follows.
        if (this.pfd != null) {
            dest.writeInt(1);
            this.pfd.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
        dest.writeInt(this.isServerSide() ? 1 : 0);
        dest.writeByteArray(this.getSessionKey());
        dest.writeString(this.getChannelProp());
        dest.writeInt(this.isForST() ? 1 : 0);
        dest.writeInt(this.getSessionType());
    }
}
