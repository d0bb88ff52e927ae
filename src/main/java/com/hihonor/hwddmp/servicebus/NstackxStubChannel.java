/*
 * Implements a channel whose traffic goes through the DataBusClient singleton rather than a local
 * socket. It is configured from a JSON property string and can be moved between processes as a
 * Parcelable. Outgoing data takes one of three paths. Channels with channelType 2 use sliced,
 * prioritised sends or the base Channel senders. Other channels forward each buffer as a
 * StubMessage tagged with a session type and the decoded token, or write it to shared memory.
 * Incoming bytes arrive through onDataAvailable. They are reassembled either per priority by
 * SliceAssembler or, for a channel without priority, as a packet stream that carries partial
 * packets over in recvBuffer. Both paths end in processData. The lifecycle runs unpackChannelProp
 * (alive), then enable/disable (which gate sends), then close.
 */
package com.hihonor.hwddmp.servicebus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.SharedMemory;
import android.system.ErrnoException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.hihonor.hwddmp.sessionservice.DataBusClient;
import com.hihonor.hwddmp.sessionservice.IFileReceiveListener;
import com.hihonor.hwddmp.sessionservice.IFileSendListener;
import com.hihonor.hwddmp.sessionservice.SessionImpl;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

import logging.DdmpLogger;
import utils.ThreadUtil;

public class NstackxStubChannel extends Channel implements Parcelable {
    private static final String TAG = "NstackxStubChannel";

    private static final String PACKAGE_NEARBY = "com.hihonor.nearby";

    private static final String PROVIDER_FILE = ".dfile.fileprovider";

    private static final int AAR_VERSION_1 = 1;

    private static final int NSTACKX_MODE_DIRECT = 0;

    private static final int NSTACKX_MODE_PROXY = 1;

    private static final int NSTACKX_MODE_BOTH = 2;

    private static final int NSTACKX_CONN_TYPE_P2P_5G = 0;

    private static final int NSTACKX_CONN_TYPE_P2P_24G = 1;

    private static final int NSTACKX_CONN_TYPE_WLAN_5G = 2;

    private static final int NSTACKX_CONN_TYPE_WLAN_24G = 3;

    private static final int NSTACKX_CONN_TYPE_ETH = 4;

    private static final int NSTACKX_CONN_TYPE_USB = 5;

    private static final int NSTACKX_CONN_TYPE_BR = 6;

    private static final int NSTACKX_CONN_TYPE_BLE = 7;

    private static final int PRIORITY_MESSAGE = 0;

    private static final int PRIORITY_BYTES = 1;

    private static final int PRIORITY_FILE = 2;

    private static final int PRIORITY_CMD = 3;

    private static final int PRIORITY_AUDIO = 4;

    private static final int PRIORITY_VIDEO = 5;

    private static final int PRIORITY_NUM = 6;

    /**
     * Largest payload carried by one outgoing slice or chunk; with the 16-byte slice head a
     * priority slice is at most 16352 bytes.
     */
    private static final int MAX_SEND_LENGTH = 16336;

    /**
     * Length of the slice head written by sendWithPriority: four little-endian ints for priority,
     * slice count, slice sequence and a zero. The receive paths also use it as the length of a
     * packet head.
     */
    private static final int SLICE_HEAD_LEN = 16;

    private long channelId = -1;
    private String channelProp = null;
    private long peerChannelId = -1;
    private String peerDeviceId = null;
    private String peerPkgName = null;
    private String peerBusName = null;
    private int peerUid = -1;
    private int peerPid = -1;
    private String peerCert;
    private String myBusName = null;
    private String groupId = null;
    private boolean serverSide = false;
    private String myIp = null;
    private int myTcpPort = -1;
    private int myUdpPort = -1;
    private String peerIp = null;
    private int peerTcpPort = -1;
    private int peerUdpPort = -1;
    private int busVersion;
    private int channelType;
    private int connType;

    private String base64SessionKeyStr;
    private String base64TokenStr;

    /**
     * Decoded from the TOKEN property and attached to every single-buffer proxy StubMessage; the
     * sliced and chunked send paths do not set it.
     */
    private byte[] token = null;

    private int routeType;
    private int protocol;
    /**
     * Becomes true only when unpackChannelProp parses successfully, and close clears it; enable,
     * disable and close all refuse to act while it is false.
     */
    private AtomicBoolean aliveState = new AtomicBoolean(false);
    /**
     * Gates sendWithPriority and sendFile; set by enable, cleared by disable and close.
     */
    private AtomicBoolean enableState = new AtomicBoolean(false);
    private AtomicBoolean isSendStarted = new AtomicBoolean(false);
    private AtomicBoolean isRecvStarted = new AtomicBoolean(false);
    private ConditionVariable startCv = new ConditionVariable(false);
    private ConditionVariable stopCv = new ConditionVariable(false);
    private int sessionId = -1;
    /**
     * Private and assigned only here, so in this class the proxy branch of every mode switch is
     * the one taken.
     */
    private int nstackxMode = NSTACKX_MODE_PROXY;
    private boolean isForST = true;
    private int sessionType = -1;
    private int networkType = -1;
    private long shmSize = 0;
    /**
     * Shared memory used by the client side for stream and video data; replaced or set to null
     * only under shmLock so that writers and close do not race.
     */
    private SharedMemory shm = null;
    private int shmId = -1;
    /**
     * Serialises shared-memory writes in sendStream and sendVideo against close nulling shm.
     */
    private final Object shmLock = new Object();
    /**
     * Holds the unfinished tail of a packet between onDataAvailable calls on a channel without
     * priority. It is created lazily by allocateRecvBuf, and its data size is reset to 0 once a
     * packet completes.
     */
    private DataBuffer recvBuffer;

    private Context mContext;

    /**
     * Keeps the chunks of one noPrioritySend call from interleaving with another call's chunks.
     */
    private final ReentrantLock noPrioritySendLock = new ReentrantLock();

    /**
     * One lock per priority index. Each sliced message of that priority is sent as an unbroken
     * run, which the receiver's per-priority SliceAssembler relies on.
     */
    private final ReentrantLock[] sendLock = new ReentrantLock[PRIORITY_NUM];

    private boolean isReconnect = false;
    private boolean isBandwidthAvailable = true;
    private boolean isOverQosSpec = false;

    /**
     * Remembers every URI granted to the nearby package, keyed by its string form; a repeated URI
     * overwrites its entry.
     */
    private final Map<String, Uri> openUri = new HashMap<>();

    /**
     * One assembler per priority index, so slices of different priorities may interleave on the
     * wire without corrupting each other.
     */
    private SliceAssembler[] sliceProcessors = new SliceAssembler[PRIORITY_NUM];

    /**
     * Reassembles a multi-slice message for one priority. Slices must arrive in order from
     * sequence 0, and all must report the same total slice count. Any out-of-order or mismatched
     * slice discards the partial message, and the next sequence-0 slice starts over.
     */
    public class SliceAssembler {
        public int firstSliceIndex = 0;
        public int sliceCount = 0;
        public int dataLength = 0;
        public List<byte[]> slices = new ArrayList<>();

        /**
         * Starts a new message: any slices still held from an unfinished message are logged and
         * dropped. firstSliceIndex here stores the total slice count passed in by processSlice.
         */
        public final int firstSliceProcess(byte[] data, int sliceIndex, int sliceSeq) {
            if (sliceCount > 0) {
                DdmpLogger.error(TAG, "firstSliceProcess: uncomplete slices dropped");
            }
            reset();
            firstSliceIndex = sliceIndex;
            sliceCount = 1;
            // Counts payload bytes only. processPackets has already rejected inputs of 16 bytes or
            // fewer, so each stored slice carries at least one byte after its head.
            dataLength = data.length - SLICE_HEAD_LEN;
            slices.add(data);
            return 0;
        }

        /**
         * Accepts the final slice only when its total count matches the first slice and its
         * sequence equals the number of slices already held. For a 3-slice message, sequences 0
         * and 1 leave sliceCount at 2, so the last slice must carry sequence 2.
         */
        public final int lastSliceProcess(SessionImpl session, byte[] data, int sliceIndex,
            int sliceSeq) {
            if ((sliceIndex != firstSliceIndex) || (sliceSeq != sliceCount)) {
                DdmpLogger.error(TAG, "lastSliceProcess: unmatched last slice received");
                reset();
                return -1;
            }
            // Payload of the held slices plus this slice's payload, without any slice heads; for
            // 16336 bytes held and a 3680-byte last slice this gives 16336 + 3664 = 20000.
            int msgLen = dataLength + data.length - SLICE_HEAD_LEN;
            slices.add(data);
            byte[] msgBuf = new byte[msgLen];
            int offset = 0;
            for (byte[] slice : slices) {
                // Stops with -1 if copying a slice's payload would write past the end of msgBuf.
                if (offset + slice.length - SLICE_HEAD_LEN > msgLen) {
                    DdmpLogger.error(TAG, "lastSliceProcess: data length error");
                    reset();
                    return -1;
                }

                ByteUtils.copyArray(slice, SLICE_HEAD_LEN, msgBuf, offset,
                    slice.length - SLICE_HEAD_LEN);
                offset += slice.length - SLICE_HEAD_LEN;
            }

            // process the reassembled message
            reset();
            // The assembler is reset before parsing, so a parse or processing failure leaves it
            // ready for the next message. The reassembled buffer starts with the packet head, and
            // its payload begins at offset 16.
            Packet packet = Packet.parseHead(msgBuf, 0, msgLen);
            if (packet == null) {
                DdmpLogger.error(TAG, "lastSliceProcess: parseHead failed");
                return -1;
            }
            if (processData(session, msgBuf, SLICE_HEAD_LEN, packet) < 0) {
                DdmpLogger.error(TAG, "lastSliceProcess: processData failed");
                return -1;
            }
            return 0;
        }

        /**
         * Appends a middle slice after the same count and order checks as the last slice, then
         * advances sliceCount so that the next slice must carry the following sequence number.
         */
        public final int normalSliceProcess(byte[] data, int sliceIndex, int sliceSeq) {
            // test if it's in order
            if ((sliceIndex != firstSliceIndex) || (sliceSeq != sliceCount)) {
                DdmpLogger.error(TAG, "normalSliceProcess: unmatched normal slice received");
                reset();
                return -1;
            }

            sliceCount++;
            dataLength += data.length - SLICE_HEAD_LEN;
            slices.add(data);
            return 0;
        }

        /**
         * The sliceIndex argument receives the total slice count from the slice head, not the
         * priority index. A slice is last when count == sequence + 1. For example, with 2 slices,
         * sequence 0 goes to firstSliceProcess and sequence 1 goes to lastSliceProcess.
         */
        public final int processSlice(SessionImpl session, byte[] data, int sliceIndex, int sliceSeq) {
            if (sliceSeq == 0) {
                return firstSliceProcess(data, sliceIndex, sliceSeq);
            }

            if (sliceIndex == sliceSeq + 1) {
                return lastSliceProcess(session, data, sliceIndex, sliceSeq);
            }

            return normalSliceProcess(data, sliceIndex, sliceSeq);
        }

        /**
         * Clears all progress so that the next slice is accepted only as a sequence-0 first slice.
         */
        public final void reset() {
            slices.clear();
            firstSliceIndex = 0;
            sliceCount = 0;
            dataLength = 0;
        }
    }

    /**
     * Builds one send lock and one slice assembler per priority index; both arrays must be fully
     * populated before any send or receive, because they are indexed without null checks.
     */
    public NstackxStubChannel() {
        sessionKey = null;
        for (int i = 0; i < PRIORITY_NUM; i++) {
            sendLock[i] = new ReentrantLock();
            sliceProcessors[i] = new SliceAssembler();
        }
    }

    public int getSessionId() {
        return sessionId;
    }

    public int getNstackxMode() {
        return nstackxMode;
    }

    @Override
    public boolean isForST() {
        return isForST;
    }

    @Override
    public long getShmSize() {
        return shmSize;
    }

    @Override
    public SharedMemory getShm() {
        return shm;
    }

    @Override
    public int getShmId() {
        return shmId;
    }

    @Override
    public void setIsForST(boolean isForST) {
        this.isForST = isForST;
    }

    @Override
    public void setShmSize(long shmSize) {
        this.shmSize = shmSize;
    }

    @Override
    public void setShm(SharedMemory shm) {
        this.shm = shm;
    }

    @Override
    public void setShmId(int shmId) {
        this.shmId = shmId;
    }

    @Override
    public void setSessionKey(byte[] key) {
        this.sessionKey = key;
    }

    /**
     * Overwrites the key bytes with zeros in place rather than dropping the reference, so
     * getSessionKey afterwards returns an array of zeros of the same length.
     */
    @Override
    public void clearSessionKey() {
        if (this.sessionKey != null) {
            Arrays.fill(this.sessionKey, (byte) 0x0);
        }
    }

    @Override
    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * Ensures recvBuffer can hold at least size bytes and returns 0 when it already can. A new
     * buffer is created with exactly size on first use. Otherwise the call is handed to consume(0,
     * size), and a negative result from it is logged as a failed resize and returned.
     */
    public final int allocateRecvBuf(int size) {
        int ret;

        if (recvBuffer == null) {
            recvBuffer = new DataBuffer(size);
        }

        if (recvBuffer.getCapacity() >= size) {
            return 0;
        }

        ret = recvBuffer.consume(0, size);
        if (ret < 0) {
            DdmpLogger.error(TAG, "allocateBuf: resize failed ret=" + ret);
        }
        return ret;
    }

    public final void releaseChannel() {
        DataBusClient.getInstance().closeNstackxChannel(channelId);
    }

    /**
     * Appends length bytes from data at srcPos to the data already in recvBuffer without growing
     * it; callers must call allocateRecvBuf first. The srcPos + length < 0 test catches int
     * overflow of the end index.
     */
    public final int copyDataToBuf(byte[] data, int srcPos, int length) {
        if (data == null || srcPos < 0 || length < 0 || length > data.length
            || (srcPos + length < 0) || (srcPos + length > data.length)) {
            DdmpLogger.error(TAG, "copyDataToBuf: invalid param");
            return -1;
        }

        int currUsed;
        int total;
        byte[] buf = recvBuffer.getBytes();

        if (buf == null) {
            DdmpLogger.error(TAG, "copyDataToBuf: buf is null");
            return -1;
        }

        currUsed = recvBuffer.getDataSize();
        total = recvBuffer.getCapacity();
        // Refuses a partial copy: either every byte fits after the current data or nothing is
        // written and -1 is returned.
        if (currUsed + length > total) {
            DdmpLogger.error(TAG, "copyDataToBuf: buf overflow, used=" + currUsed
                + " length=" + length + " size=" + total);
            return -1;
        }

        System.arraycopy(data, srcPos, buf, currUsed, length);
        recvBuffer.setDataSize(currUsed + length);
        return 0;
    }

    /**
     * Splits count bytes into slices of at most MAX_SEND_LENGTH. Each slice gets a 16-byte head
     * and is sent as its own StubMessage. Returns the number of payload bytes sent, -1 on invalid
     * input or a disabled channel, or the client's error code from the first failed slice.
     */
    public final int sendWithPriority(byte[] sendBuf, int start, int count, int sessionType) {
        DataBusClient serverManager;
        int msgLen;
        int seqNum;
        int seqSum;
        byte[] buf;
        int ret;
        int sentBytes;
        int pos;
        int priority;
        ReentrantLock lock;

        if ((sendBuf == null) || (sendBuf.length == 0) || (start < 0) || (start > sendBuf.length)
            || (count <= 0) || (start + count > sendBuf.length)) {
            DdmpLogger.error(TAG, "send: invalid param");
            return -1;
        }

        if (!enableState.get()) {
            DdmpLogger.error(TAG, "send: already disabled");
            return -1;
        }

        // A channel without priority skips slicing entirely; sessionType is then ignored, and the
        // data goes out in raw chunks.
        if (!hasPriority()) {
            return noPrioritySend(sendBuf, start, count);
        }

        serverManager = DataBusClient.getInstance();
        if (serverManager == null) {
            DdmpLogger.error(TAG, "send: get serverManager failed");
            return -1;
        }

        // The session type chooses both the lock and the priority value written into every slice
        // head, which the receiver uses to pick its assembler.
        priority = toSendLockIndex(sessionType);
        lock = sendLock[priority];
        sentBytes = 0;
        pos = start;

        // Held across all slices so that another sender of the same priority cannot insert its
        // slices into this message's sequence.
        lock.lock();
        try {
            // Ceiling division. For example, count 20000 gives (20000 + 16335) / 16336 = 2 slices:
            // sequence 0 carries 16336 bytes and sequence 1 carries 20000 - 16336 = 3664 bytes.
            seqSum = (count + MAX_SEND_LENGTH - 1) / MAX_SEND_LENGTH;
            msgLen = count;
            for (seqNum = 0; seqNum < seqSum; seqNum++) {
                StubMessage message;
                if (seqNum == seqSum - 1) {
                    msgLen = count - (seqNum * MAX_SEND_LENGTH);
                } else {
                    msgLen = MAX_SEND_LENGTH;
                }
                // slice head: priority, slice count, slice sequence, reserved
                buf = ByteBuffer
                    .allocate(msgLen + SLICE_HEAD_LEN)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(priority)
                    .putInt(seqSum)
                    .putInt(seqNum)
                    .putInt(0)
                    .array();

                ByteUtils.copyArray(sendBuf, pos, buf, SLICE_HEAD_LEN, msgLen);
                message = new StubMessage();
                message.setBuf(buf);
                message.setLength(msgLen + SLICE_HEAD_LEN);
                message.setSessionType(sessionType);
                ret = serverManager.sendNstackxMessage(channelId, message);
                // Returns at once, so the peer keeps an unfinished message for this priority until
                // a later sequence-0 slice resets its assembler.
                if (ret != 0) {
                    DdmpLogger.error(TAG, "send: sendProxyMessage failed, ret=" + ret);
                    return ret;
                }
                sentBytes += msgLen;
                pos += msgLen;
            }
        } finally {
            lock.unlock();
        }
        return sentBytes;
    }

    /**
     * Sends count bytes as consecutive chunks of at most MAX_SEND_LENGTH with no slice head,
     * leaving framing to the packet heads inside the data. For example, 40000 bytes go out as
     * 16336, 16336 and 7328.
     */
    public final int noPrioritySend(byte[] sendBuf, int start, int count) {
        DataBusClient serverManager;
        int msgLen;
        int seqSum;
        int ret;
        int sentBytes;
        int pos;

        serverManager = DataBusClient.getInstance();
        if (serverManager == null) {
            DdmpLogger.error(TAG, "noPrioritySend: get serverManager failed");
            return -1;
        }

        sentBytes = 0;
        pos = start;

        noPrioritySendLock.lock();
        try {
            msgLen = count;
            seqSum = count;

            // One message object wraps the caller's array for every chunk; only the offset and
            // length change between sends, so the data is never copied here.
            StubMessage message = new StubMessage();
            message.setBuf(sendBuf);
            while (seqSum > 0) {
                if (seqSum <= MAX_SEND_LENGTH) {
                    msgLen = seqSum;
                } else {
                    msgLen = MAX_SEND_LENGTH;
                }

                message.setOffset(pos);
                message.setLength(msgLen);
                // Every chunk is tagged with session type 2, whatever type the caller passed to
                // sendWithPriority.
                message.setSessionType(2);
                ret = serverManager.sendNstackxMessage(channelId, message);
                // On failure the bytes already sent are returned instead of an error code, so a
                // short count signals a partial send.
                if (ret != 0) {
                    DdmpLogger.error(TAG, "noPrioritySend: sendProxyMessage failed, ret=" + ret);
                    return sentBytes;
                }
                sentBytes += msgLen;
                seqSum -= msgLen;
                pos += msgLen;
            }

        } finally {
            noPrioritySendLock.unlock();
        }
        return sentBytes;
    }

    /**
     * Treats each input as a slice of a continuous packet stream. Bytes left over from the
     * previous call are completed first, then each whole packet is processed in place, and any
     * trailing partial packet is copied into recvBuffer for the next call. Returns 0, or -1 on a
     * parse, length or processing failure.
     */
    public final int processNoPriorityPackets(SessionImpl session, byte[] data) {
        int pos;
        int ret;
        int headLen = SLICE_HEAD_LEN;

        pos = 0;
        // processRecvBuffer returns how many bytes of data it consumed; when that is every byte,
        // nothing remains to parse.
        if (recvBuffer != null && recvBuffer.getDataSize() > 0) {
            ret = processRecvBuffer(session, data);
            if (ret < 0) {
                return -1;
            } else if (ret == data.length) {
                return 0;
            }
            pos = ret;
        }

        Packet packet = null;
        int packetSize = headLen;
        // Parsing starts only while more than a full head remains; a remainder of 16 bytes or
        // fewer falls through to be buffered.
        while (pos + headLen < data.length) {
            packet = Packet.parseHead(data, pos, data.length - pos);
            if (packet == null) {
                DdmpLogger.error(TAG, "processNoPriorityPackets parseHead failed");
                return -1;
            }

            // Rejects negative lengths and lengths whose sum with the head would overflow int
            // before packetSize is computed.
            if (!isValidDataLength(packet.getDataLength(), headLen)) {
                DdmpLogger.error(TAG, "processNoPriorityPackets: invalid data length "
                    + packet.getDataLength());
                return -1;
            }

            packetSize = packet.getDataLength() + headLen;
            // The packet extends past this input, so the loop stops with packetSize set to its
            // full size, and the buffer is sized for it below.
            if (packetSize > data.length - pos) {
                break;
            }

            if (processData(session, data, pos + headLen, packet) < 0) {
                return -1;
            }
            pos += packetSize;
        }

        // Whatever was not processed, such as a short head or an incomplete packet, is kept.
        // packetSize here is either the pending packet's size or the last processed packet's size,
        // or 16 if none was parsed.
        if (pos != data.length) {
            ret = allocateRecvBuf(packetSize);
            if (ret < 0) {
                return -1;
            }

            ret = copyDataToBuf(data, pos, data.length - pos);
            if (ret < 0) {
                return ret;
            }
        }
        return 0;
    }

    /**
     * Continues a packet started in an earlier call. Returns the number of bytes of data consumed,
     * data.length when everything was buffered, or a negative value on failure. For example, with
     * 10 head bytes buffered, a 100-byte input and a 50-byte payload, 6 bytes complete the head,
     * the payload is processed from the input at offset 6, and 56 is returned.
     */
    public final int processRecvBuffer(SessionImpl session, byte[] data) {
        int pos;
        int ret;
        int headLen = SLICE_HEAD_LEN;

        pos = 0;
        // The head must be complete before its length can be read; the missing part is taken from
        // the front of data.
        if (recvBuffer.getDataSize() < headLen) {
            ret = copyPktHeadToBuf(data);
            if (ret < 0) {
                return ret;
            } else if (ret == data.length) {
                // data consumed up
                return ret;
            }
            pos += ret;

            // The input ran out before the head was complete; the partial head stays buffered and
            // every byte consumed so far is reported.
            if (recvBuffer.getDataSize() < headLen) {
                return pos;
            }
        }

        // The head is parsed from the buffer rather than the input, because part of it may have
        // arrived in an earlier call.
        Packet packet = Packet.parseHead(recvBuffer.getBytes(), 0, recvBuffer.getDataSize());
        if (packet == null) {
            return -1;
        }

        int outDataLen = packet.getDataLength();
        if (!isValidDataLength(outDataLen, headLen)) {
            DdmpLogger.error(TAG, "processRecvBuffer: invalid data length " + outDataLen);
            return -1;
        }
        int packetSize = outDataLen + headLen;
        // packet still incomplete: keep the rest of data in the receive buffer
        if (recvBuffer.getDataSize() + (data.length - pos) < packetSize) {
            ret = allocateRecvBuf(packetSize);
            if (ret != 0) {
                return ret;
            }

            ret = copyDataToBuf(data, pos, data.length - pos);
            if (ret != 0) {
                return ret;
            }
            // Reporting data.length tells the caller that the whole input is now buffered.
            return data.length;
        }

        // With part of the payload already buffered, the rest of the packet is appended so that
        // the payload is contiguous and read from the buffer just after the head.
        if (recvBuffer.getDataSize() > headLen) {
            ret = allocateRecvBuf(packetSize);
            if (ret != 0) {
                return ret;
            }

            int len = packetSize - recvBuffer.getDataSize();
            ret = copyDataToBuf(data, pos, len);
            if (ret != 0) {
                return ret;
            }

            if (processData(session, recvBuffer.getBytes(), headLen, packet) < 0) {
                return -1;
            }
            pos += len;
        } else {
            // The buffer holds exactly the head, so the payload is read directly from the input at
            // pos without copying.
            if (processData(session, data, pos, packet) < 0) {
                return -1;
            }
            pos += outDataLen;
        }
        // The packet is finished, so the buffer is emptied while its capacity is kept for later
        // packets.
        recvBuffer.setDataSize(0);
        return pos;
    }

    /**
     * True for lengths from 0 up to the largest value that still leaves room for the head within
     * int range.
     */
    private static boolean isValidDataLength(int dataLength, int headLen) {
        return dataLength >= 0 && dataLength <= Integer.MAX_VALUE - headLen;
    }

    /**
     * copy the missing part of the packet head from iBuf into the receive buffer
     *
     * @param iBuf is origin data
     * @return number of bytes copied, negative value on failure
     */
    public final int copyPktHeadToBuf(byte[] iBuf) {
        // A negative len means the buffer already holds more than a head; 0 is returned so that
        // the caller consumes nothing.
        int len = SLICE_HEAD_LEN - recvBuffer.getDataSize();
        if (len < 0) {
            return 0;
        }

        // Copies only what the input has, so the head may stay incomplete until the next call.
        if (len > iBuf.length) {
            len = iBuf.length;
        }

        int ret = copyDataToBuf(iBuf, 0, len);
        if (ret < 0) {
            DdmpLogger.error(TAG, "copyPktHeadToBuf: failed ret=" + ret);
            return ret;
        }
        return len;
    }

    /**
     * Reads the slice head of one incoming message on a priority channel. A single-slice message
     * is processed directly. Otherwise the slice goes to the assembler chosen by its priority
     * field, which must lie in 0..5. The slice count must be positive, and the sequence must fall
     * within 0..count-1.
     */
    public final int processPackets(SessionImpl session, byte[] msgData) {
        ByteBuffer msgBuf;
        int sliceIndex;
        int slices;
        int sliceSeq;
        Packet packet;

        // A valid slice must hold a full head plus at least one byte of payload.
        if (msgData.length <= SLICE_HEAD_LEN) {
            DdmpLogger.error(TAG, "processPackets: invalid data length " + msgData.length);
            return -1;
        }

        msgBuf = ByteBuffer
            .wrap(msgData, 0, SLICE_HEAD_LEN)
            .order(ByteOrder.LITTLE_ENDIAN);
        sliceIndex = msgBuf.getInt();
        if (sliceIndex < 0 || sliceIndex >= PRIORITY_NUM) {
            DdmpLogger.error(TAG, "processPackets: invalid index " + sliceIndex);
            return -1;
        }

        slices = msgBuf.getInt();
        if (slices <= 0) {
            DdmpLogger.error(TAG, "processPackets: invalid slice number " + slices);
            return -1;
        }

        sliceSeq = msgBuf.getInt();
        if (sliceSeq < 0 || sliceSeq >= slices) {
            DdmpLogger.error(TAG, "processPackets: invalid slice sequence " + sliceSeq
                + ", slice number " + slices);
            return -1;
        }

        // The packet head follows the slice head, so parsing starts at offset 16 and the payload
        // starts at 16 + 16 = 32.
        if (slices == 1) {
            packet = Packet.parseHead(msgData, SLICE_HEAD_LEN, msgData.length - SLICE_HEAD_LEN);
            if (packet == null) {
                DdmpLogger.error(TAG, "processPackets: parseHead failed");
                return -1;
            }
            // payload follows the slice head and the packet head
            if (processData(session, msgData, SLICE_HEAD_LEN + SLICE_HEAD_LEN,
                packet) < 0) {
                DdmpLogger.error(TAG, "processPackets: processData failed");
                return -1;
            }
            return 0;
        }

        // The slice count is passed in the sliceIndex position that SliceAssembler uses as its
        // total.
        return sliceProcessors[sliceIndex].processSlice(session, msgData, slices, sliceSeq);
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Chooses the stream path or the slice path from hasPriority. On the slice path a failure is
     * only logged, and 0 is still returned.
     */
    @Override
    public int onDataAvailable(SessionImpl session, byte[] iData) {
        int ret;

        if (!hasPriority()) {
            return processNoPriorityPackets(session, iData);
        }
        ret = processPackets(session, iData);
        if (ret != 0) {
            DdmpLogger.warn(TAG, "processPackets failed, result=" + ret);
        }
        return 0;
    }

    @Override
    public int onDataAvailable(SessionImpl session) {
        DdmpLogger.info(TAG, "onDataAvailable: Unsupported Operation");
        return 0;
    }

    /**
     * Grants the nearby package read and write access to uri through the application context and
     * records it in openUri. Returns the URI's string form, which is what the file-send call
     * receives.
     */
    public final String grantUri(Uri uri) {
        String dataStr = String.valueOf(uri);
        mContext.getApplicationContext().grantUriPermission(
            PACKAGE_NEARBY, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        openUri.put(dataStr, uri);
        DdmpLogger.info(TAG, "grant uri: " + dataStr);
        return dataStr;
    }

    /**
     * Builds a content URI for each path through this package's file provider and grants it.
     * Returns null when there is no input or no context. A path whose URI comes back null is
     * skipped, so the result can be shorter than src; size gets one length string per granted
     * file.
     */
    public final List<String> buildFileUris(List<String> src, List<String> size) {
        if (src == null || src.isEmpty() || mContext == null) {
            return null;
        }
        List<String> listFileUri = new ArrayList<>();
        for (int i = 0; i < src.size(); i++) {
            String srcPath = src.get(i);
            File file = new File(srcPath);
            Uri fileUri = DataBusClient.getUriForFile(mContext.getApplicationContext(),
                mContext.getPackageName() + PROVIDER_FILE, file);
            if (fileUri != null) {
                listFileUri.add(grantUri(fileUri));
                size.add(String.valueOf(file.length()));
                DdmpLogger.info(TAG,"file size: " + file.length());
            }
        }
        return listFileUri;
    }

    /**
     * Checks the file lists (non-null, non-empty, equal in size, at most 500 entries), the enabled
     * state and the client. The files then go as granted content URIs or as plain paths, and 0 is
     * returned once they have been handed off.
     */
    @Override
    public int sendFile(List<String> srcFiles, List<String> dstFiles) {
        DataBusClient serverManager;
        List<String> fileUris;
        boolean isPrivateDir;

        if ((srcFiles == null) || (dstFiles == null)) {
            Log.e(TAG, "sendFile: invalid source or dest file list");
            return -1;
        }

        if ((srcFiles.size() <= 0) || (dstFiles.size() <= 0) || (srcFiles.size() != dstFiles.size())) {
            Log.e(TAG, "sendFile: invalid file list size");
            return -1;
        }

        if (srcFiles.size() > 500) {
            Log.e(TAG, "sendFile: A maximum of 500 files can be sent at a time");
            return -1;
        }

        if (!enableState.get()) {
            Log.e(TAG, "send: already disabled");
            return -1;
        }

        serverManager = DataBusClient.getInstance();
        if (serverManager == null) {
            DdmpLogger.error(TAG, "empty nearby interface");
            return -1;
        }

        isPrivateDir = false;
        // One source in a private directory is enough to switch the whole batch to the URI route,
        // since only that route grants access.
        for (String filePath : srcFiles) {
            isPrivateDir = DataBusClient.isPrivateDir(mContext, filePath);
            if (isPrivateDir) {
                break;
            }
        }
        if (isPrivateDir) {
            ArrayList<String> listFileName = new ArrayList<>();
            fileUris = buildFileUris(srcFiles, listFileName);
            // A skipped file would misalign sources and destinations, so any mismatch in count
            // aborts the send.
            if (fileUris == null || fileUris.size() != dstFiles.size()) {
                Log.e(TAG, "sendFile: failed to build file uris");
                return -1;
            }
            serverManager.sendFilesWithFd(getChannelId(), fileUris, dstFiles, 0, listFileName);
        } else {
            serverManager.sendFiles(getChannelId(), srcFiles, dstFiles);
        }
        return 0;
    }

    /**
     * Maps session types 1, 2, 8, 16 and 32 to the message, bytes, command, audio and video
     * priorities.
     */
    public final int toSendLockIndex(int sessionType) {
        switch (sessionType) {
            case 1:
                return PRIORITY_MESSAGE;

            case 2:
                return PRIORITY_BYTES;

            case 8:
                return PRIORITY_CMD;

            case 16:
                return PRIORITY_AUDIO;

            case 32:
                return PRIORITY_VIDEO;

            // Every other type, including stream type 64, shares the file priority index 2.
            default:
                return PRIORITY_FILE;
        }
    }

    /**
     * Channel type 2 uses the sliced priority path. Other types copy the requested range into a
     * new array of count bytes and send it as one proxy message with the caller's session type and
     * the token.
     */
    @Override
    public int send(byte[] data, int start, int count, int sessionType) {
        DdmpLogger.info(TAG,"send: channlId"+getChannelId()+" msg count="+count+",type:"+channelType);
        if(channelType ==2){
            return sendWithPriority(data,start,count,sessionType);
        }

        byte[] buf;
        int ret;
        buf = new byte[count];

        ByteUtils.copyArray(data, start, buf, 0, count);
        if (getNstackxMode() == NSTACKX_MODE_DIRECT) {
            DdmpLogger.info(TAG, "send: Unsupported Operation");
            ret = -1;
        } else if (getNstackxMode() == NSTACKX_MODE_PROXY) {
            DataBusClient serverClient = DataBusClient.getInstance();
            StubMessage message = new StubMessage();
            message.setBuf(buf);
            message.setLength(count);
            message.setSessionType(sessionType);
            message.setToken(this.token);
            ret = serverClient.sendNstackxMessage(getChannelId(),message);
        }else {
            DdmpLogger.debug(TAG,"send: channlId"+getChannelId()+" Mode="+getNstackxMode());
            ret = -1;
        }

        DdmpLogger.debug(TAG, "send: data_len=" + count + " ret=" + ret);

        return ret;
    }

    @Override
    public int recv(byte[] recvBuf, int start, int count) {
        DdmpLogger.error(TAG,"recv: Unsupported Operation");
        return 0;
    }

    @Override
    public String getPeerCert() {
        return this.peerCert;
    }

    @Override
    public long getChannelId() {
        return channelId;
    }

    public long getPeerChannelId() {
        return peerChannelId;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public String getPeerDeviceId() {
        return peerDeviceId;
    }

    @Override
    public String getPeerIp(){return peerIp;}

    @Override
    public String getMyIp(){return myIp;}

    @Override
    public String getPeerPkgName() {
        return peerPkgName;
    }

    @Override
    public int getPeerUid() {
        return peerUid;
    }

    @Override
    public int getPeerPid() {
        return peerPid;
    }

    @Override
    public String getPeerBusName() {
        return peerBusName;
    }

    @Override
    public String getMyBusName() {
        return myBusName;
    }

    @Override
    public int getBusVersion() {
        return busVersion;
    }

    @Override
    public int getRouteType() {
        return routeType;
    }

    /**
     * Returns an empty array when no client instance exists, so callers never receive null from
     * this path.
     */
    @Override
    public long[] getConnectionStatus() {
        DataBusClient client = DataBusClient.getInstance();
        if (client == null) {
            return new long[0];
        }
        return client.getConnectionStatus(getChannelId(), false);
    }

    @Override
    public int getNetworkType() {
        return networkType;
    }

    @Override
    public int getSessionType() {
        return sessionType;
    }

    @Override
    public boolean isAlive() {
        return aliveState.get();
    }

    /**
     * Succeeds only on a live channel that was not enabled; a second enable returns -1 because
     * getAndSet reports the earlier true.
     */
    @Override
    public int enable() {
        if (!isAlive()) {
            return -1;
        }
        if (enableState.getAndSet(true)) {
            return -1;
        }
        return 0;
    }

    /**
     * Mirrors enable: fails on a dead channel or one that is already disabled.
     */
    @Override
    public int disable() {
        if (!isAlive()) {
            return -1;
        }
        if (!enableState.getAndSet(false)) {
            return -1;
        }
        return 0;
    }

    /**
     * Only the first call gets past the getAndSet below; later calls return -1 without touching
     * the client, the shared memory or the key.
     */
    @Override
    public int close(boolean isAutoClose) {
        DdmpLogger.info(TAG,"closeNstackxStubChannel channelId=" + this.channelId);

        // The alive flag is cleared atomically, so that concurrent closes cannot both release
        // resources.
        if (!aliveState.getAndSet(false)) {
            DdmpLogger.info(TAG,"already closed");
            return -1;
        }

        enableState.set(false);

        // Asks the client to close the channel only when isAutoClose is set; otherwise the remote
        // side is left as it is.
        if (isAutoClose) {
            releaseChannel();
        }

        // Taken under the lock so that a concurrent sendStream or sendVideo either finishes its
        // write or sees null and returns -1.
        synchronized (this.shmLock) {
            SharedMemoryHelper.closeSharedMemory(shm);
            shm = null;
        }

        clearSessionKey();
        return 0;
    }

    @Override
    public int getEncryptOverhead() {
        return 0;
    }

    @Override
    public boolean setFileReceiveListener(IFileReceiveListener listener, String saveDir) {
        return false;
    }

    @Override
    public IFileReceiveListener getFileReceiveListener() {
        return null;
    }

    @Override
    public boolean setFileSendListener(IFileSendListener listener) {
        return false;
    }

    @Override
    public IFileSendListener getFileSendListener() {
        return null;
    }

    /**
     * Channel type 2 defers to the base Channel implementation; other types send the whole array
     * as one proxy message of session type 2 with the token.
     */
    @Override
    public int sendBytes(byte[] iData) {
        int ret;
        DdmpLogger.info(TAG,"sendBytes: channelId=" + this.getChannelId() + " sessionId=" + this.getSessionId());
        if(channelType ==2){
            return super.sendBytes(iData);
        }
        int len = iData.length;
        if (getNstackxMode() == NSTACKX_MODE_DIRECT) {
            DdmpLogger.info(TAG, "sendBytes: Unsupported Operation");
            ret = -1;
        } else if (getNstackxMode() == NSTACKX_MODE_PROXY) {
            DataBusClient serverClient = DataBusClient.getInstance();
            StubMessage message = new StubMessage();
            message.setBuf(iData);
            message.setLength(len);
            message.setSessionType(2);
            message.setToken(this.token);
            ret = serverClient.sendNstackxMessage(getChannelId(),message);
        }else {
            DdmpLogger.debug(TAG,"sendBytes: channlId"+getChannelId()+" Mode="+getNstackxMode());
            ret = -1;
        }

        DdmpLogger.debug(TAG, "sendBytes: data_len=" + len + " ret=" + ret);

        return ret;
    }

    /**
     * On the client side with shared memory, the bytes are written into shm and only their length
     * is sent through sendStreamByShm; otherwise the data goes as one proxy message of type 64.
     * Returns -1 when no branch sends.
     */
    @Override
    public int sendStream(byte[] iData) {
        DdmpLogger.info(TAG,"sendStream: channelId=" + this.getChannelId() + " sessionId=" + this.getSessionId());
        if(channelType ==2){
            return super.sendStream(iData);
        }
        int ret = -1;

        if (getNstackxMode() == NSTACKX_MODE_DIRECT) {
            DdmpLogger.info(TAG, "sendMessage: Unsupported Operation");
        } else if (getNstackxMode() == NSTACKX_MODE_PROXY) {
            DataBusClient serverClient = DataBusClient.getInstance();
            if (!isServerSide() && this.shm != null) {
                synchronized (this.shmLock) {
                    // shm is checked again inside the lock because close may have nulled it after
                    // the first, unlocked check.
                    if (this.shm == null) {
                        return -1;
                    }
                    try {
                        SharedMemoryHelper.writeStreamData(iData, this.shm);
                    } catch (ErrnoException e) {
                        DdmpLogger.error(TAG, "Failed to write data, errMsg: %s", e.getMessage());
                        return -1;
                    }
                }
                // The notification is sent after the lock is released, so close is not blocked
                // while the client call runs.
                ret = serverClient.sendStreamByShm(getChannelId(), iData.length);
            } else {
                StubMessage message = new StubMessage();
                message.setBuf(iData);
                message.setLength(iData.length);
                message.setSessionType(64);
                message.setToken(this.token);
                ret = serverClient.sendNstackxMessage(getChannelId(), message);
            }
        } else {
            DdmpLogger.debug(TAG, "sendStream: channlId" + getChannelId() + " Mode=" + getNstackxMode());
        }
        DdmpLogger.debug(TAG, "sendStream: data_len=" + iData.length + " ret=" + ret);

        return ret;
    }

    /**
     * Channel type 2 uses the base implementation; otherwise the data is sent as one proxy message
     * of session type 1. The isAck flag reaches only the base implementation.
     */
    @Override
    public int sendMessage(byte[] iData, boolean isAck) {
        int ret;
        DdmpLogger.info(TAG,"sendMessage: channelId=" + this.getChannelId() + " sessionId=" + this.getSessionId());
        if(channelType ==2){
            return super.sendMessage(iData, isAck);
        }
        int len = iData.length;
        if (getNstackxMode() == NSTACKX_MODE_DIRECT) {
            DdmpLogger.info(TAG, "sendMessage: Unsupported Operation");
            ret = -1;
        } else if (getNstackxMode() == NSTACKX_MODE_PROXY) {
            DataBusClient serverClient = DataBusClient.getInstance();
            StubMessage message = new StubMessage();
            message.setBuf(iData);
            message.setLength(iData.length);
            message.setSessionType(1);
            message.setToken(this.token);
            ret = serverClient.sendNstackxMessage(getChannelId(), message);
        }else {
            DdmpLogger.debug(TAG,"sendMessage: channlId"+getChannelId()+" Mode="+getNstackxMode());
            ret = -1;
        }
        DdmpLogger.debug(TAG, "sendMessage: data_len=" + len + " ret=" + ret);

        return ret;
    }

    /**
     * Same path as sendMessage, but tagged with session type 8, which toSendLockIndex maps to the
     * command priority.
     */
    @Override
    public int sendCommand(byte[] iData) {
        int ret;
        DdmpLogger.info(TAG,"sendCommand: channelId=" + this.getChannelId() + " sessionId=" + this.getSessionId());
        if(channelType ==2){
            return super.sendCommand(iData);
        }
        int len = iData.length;
        if (getNstackxMode() == NSTACKX_MODE_DIRECT) {
            DdmpLogger.info(TAG, "sendCommand: Unsupported Operation");
            ret = -1;
        } else if (getNstackxMode() == NSTACKX_MODE_PROXY) {
            DataBusClient serverClient = DataBusClient.getInstance();
            StubMessage message = new StubMessage();
            message.setBuf(iData);
            message.setLength(iData.length);
            message.setSessionType(8);
            message.setToken(this.token);
            ret = serverClient.sendNstackxMessage(getChannelId(),message);
        }else {
            DdmpLogger.debug(TAG,"sendCommand: channlId"+getChannelId()+" Mode="+getNstackxMode());
            ret = -1;
        }

        DdmpLogger.debug(TAG, "sendCommand: data_len=" + len + " ret=" + ret);

        return ret;
    }

    /**
     * Sends one proxy message of type 16; it returns -1 in direct or unknown modes, as do the
     * other senders.
     */
    @Override
    public int sendAudio(byte[] iData) {
        DdmpLogger.info(TAG, "sendAudio: channelId=" + this.getChannelId() + " sessionId="
            + this.getSessionId());
        if (channelType == 2) {
            return super.sendAudio(iData);
        }
        int ret = -1;
        if (getNstackxMode() == NSTACKX_MODE_DIRECT) {
            DdmpLogger.info(TAG, "sendAudio: Unsupported Operation");
        } else if (getNstackxMode() == NSTACKX_MODE_PROXY) {
            DataBusClient serverClient = DataBusClient.getInstance();
            StubMessage message = new StubMessage();
            message.setBuf(iData);
            message.setLength(iData.length);
            message.setSessionType(16);
            message.setToken(this.token);
            ret = serverClient.sendNstackxMessage(getChannelId(), message);
        } else {
            DdmpLogger.debug(TAG, "sendAudio: channlId" + getChannelId() + " Mode=" + getNstackxMode());
        }
        DdmpLogger.debug(TAG, "sendAudio: data_len=" + iData.length + " ret=" + ret);

        return ret;
    }

    /**
     * Follows sendStream's shared-memory and type-64 paths. Its write also catches
     * IllegalStateException and IllegalArgumentException, so these produce -1 here instead of
     * propagating to the caller.
     */
    @Override
    public int sendVideo(byte[] iData) {
        DdmpLogger.info(TAG, "sendVideo: channelId=" + this.getChannelId() + " sessionId="
            + this.getSessionId());
        if (channelType == 2) {
            return super.sendVideo(iData);
        }
        int ret = -1;

        if (getNstackxMode() == NSTACKX_MODE_DIRECT) {
            DdmpLogger.info(TAG, "sendVideo: Unsupported Operation");
        } else if (getNstackxMode() == NSTACKX_MODE_PROXY) {
            DataBusClient serverClient = DataBusClient.getInstance();
            if (!isServerSide() && this.shm != null) {
                synchronized (this.shmLock) {
                    if (this.shm == null) {
                        return -1;
                    }
                    try {
                        SharedMemoryHelper.writeStreamData(iData, this.shm);
                    } catch (ErrnoException | IllegalStateException | IllegalArgumentException e) {
                        DdmpLogger.error(TAG, "Failed to write data, errMsg: %s", e.getMessage());
                        return -1;
                    }
                }
                ret = serverClient.sendStreamByShm(getChannelId(), iData.length);
            } else {
                StubMessage message = new StubMessage();
                message.setBuf(iData);
                message.setLength(iData.length);
                message.setSessionType(64);
                message.setToken(this.token);
                ret = serverClient.sendNstackxMessage(getChannelId(), message);
            }
        } else {
            DdmpLogger.debug(TAG, "sendVideo: channlId" + getChannelId() + " Mode=" + getNstackxMode());
        }
        DdmpLogger.debug(TAG, "sendVideo: data_len=" + iData.length + " ret=" + ret);

        return ret;
    }

    /**
     * Passes the lease in seconds straight to the client and returns its result.
     */
    @Override
    public int leaseTimerSeconds(int seconds) {
        DdmpLogger.info(TAG, "channelId = " + this.getChannelId() + " set lease time " + seconds + " seconds");
        return DataBusClient.getInstance().setNstackxLeaseSeconds(this.getChannelId(),seconds);
    }

    /**
     * Wi-Fi low latency mode is not supported on this channel.
     *
     * @param mode low latency mode
     *
     * @return always 0
     */
    @Override
    public int setWifiLowLatencyMode(boolean mode) {
        DdmpLogger.info(TAG, "setWifiLowLatencyMode: Unsupported Operation");
        return 0;
    }

    /**
     * Returns the client's QoE string in proxy mode and an empty string in any other mode.
     */
    public String getQoEInfo() {
        String qoeInfo ="";
        DdmpLogger.info(TAG,"getQoEInfo: channelId=" + this.getChannelId() + " sessionId=" + this.getSessionId());
        if (getNstackxMode() == NSTACKX_MODE_DIRECT) {
            DdmpLogger.info(TAG, "getQoEInfo: Unsupported Operation");
        } else if (getNstackxMode() == NSTACKX_MODE_PROXY) {
            DataBusClient serverClient = DataBusClient.getInstance();
            qoeInfo = serverClient.getNstackxQoeInfo(getChannelId());
        }else {
            DdmpLogger.debug(TAG,"getQoEInfo: channlId"+getChannelId()+" Mode="+getNstackxMode());
        }

        DdmpLogger.debug(TAG, "getQoEInfo: qoeInfo=" +qoeInfo);

        return qoeInfo;
    }

    /**
     * Passes the lease in minutes to the client for this channel id and returns the client's
     * result.
     */
    @Override
    public int setChannelLeaseTime(int minute) {
        DdmpLogger.info(TAG, "channelId = " + this.getChannelId() + " sessionId = " +
                 this.getSessionId() + " set lease time " + minute + " minitues");
        return DataBusClient.getInstance().setNstackxChannelLeaseTime(this.getChannelId(),minute);
    }

    @Override
    public boolean isReconnect() {
        return isReconnect;
    }

    @Override
    public boolean isBandwidthAvailable() {
        return isBandwidthAvailable;
    }

    @Override
    public boolean isOverQosSpec() {
        return isOverQosSpec;
    }

    @Override
    public String getRootDir() {
        return null;
    }

    @Override
    public boolean isServerSide() {
        return serverSide;
    }

    @Override
    public void setServerSide(boolean serverSide) {
        this.serverSide = serverSide;
    }

    @Override
    public byte[] getSessionKey() {
        return this.sessionKey;
    }

    @Override
    public int getChannelType() {
        return channelType;
    }

    @Override
    public boolean hasPriority() {
        return hasPriority;
    }

    /**
     * Stores the property string and parses it at once; the parse result is ignored, so a bad
     * string leaves the channel not alive.
     */
    @Override
    public void setChannelProp(String prop) {
        channelProp = prop;
        unpackChannelProp();
    }

    /**
     * Loads every peer, address, network and flag field from the JSON property string. Returns -1
     * for an empty string or malformed JSON, without marking the channel alive. Fields assigned
     * before a JSON failure keep their new values.
     */
    @Override
    public int unpackChannelProp() {
        JSONObject channelProperty;

        if (TextUtils.isEmpty(channelProp)) {
            DdmpLogger.error(TAG,"unpackChannelProp: invalid channelProp");
            return -1;
        }

        try {
            channelProperty = new JSONObject(channelProp);
            // optLong, optInt and optString fall back to 0 or an empty string for missing keys, so
            // absent properties never throw here.
            peerChannelId = channelProperty.optLong("PEER_CHANNEL_ID");
            peerDeviceId = channelProperty.optString("PEER_DEVICE_ID");
            peerPkgName = channelProperty.optString("PEER_PKG_NAME");
            peerBusName = channelProperty.optString("PEER_BUS_NAME");
            peerUid = channelProperty.optInt("PEER_UID");
            peerPid = channelProperty.optInt("PEER_PID");
            peerCert = channelProperty.optString("PEER_CERT", "");
            myBusName = channelProperty.optString("MY_BUS_NAME");
            groupId = channelProperty.optString("GROUP_ID");
            busVersion = channelProperty.optInt("BUS_VERSION");
            routeType = channelProperty.optInt("ROUTE_TYPE");
            myIp = channelProperty.optString("MY_IP");
            myTcpPort = channelProperty.optInt("MY_TCPPORT");
            myUdpPort = channelProperty.optInt("MY_UDPPORT");
            peerIp = channelProperty.optString("PEER_IP");
            peerTcpPort = channelProperty.optInt("PEER_TCPPORT");
            peerUdpPort = channelProperty.optInt("PEER_UDPPORT");
            networkType = channelProperty.optInt("NETWORK_TYPE");
            shmSize = channelProperty.optLong("SHMSIZE");
            // The token is replaced only when the property is present and non-empty; otherwise any
            // earlier token is kept.
            String token = channelProperty.optString("TOKEN", "");
            if (!TextUtils.isEmpty(token)) {
                this.token = Base64.decode(token, Base64.DEFAULT);
            }
            // A missing CHANNEL_TYPE defaults to 4, which takes the single-message proxy path
            // instead of the type-2 path.
            channelType = channelProperty.optInt("CHANNEL_TYPE", 4);
            hasPriority = channelProperty.optBoolean("HAS_PRIORITY", false);
            isReconnect = channelProperty.optBoolean("IS_RECONNECT", false);
            isForST = channelProperty.optBoolean("IS_FORST", true);
            isBandwidthAvailable = channelProperty.optBoolean("IS_BW_AVL", true);
            isOverQosSpec = channelProperty.optBoolean("IS_OVER_QOS_SPEC", false);
        } catch (JSONException e) {
            DdmpLogger.error(TAG, "unpackChannelProp:" + e.getMessage());
            return -1;
        }

        // Reached only after a successful parse; this is what later allows enable and close to
        // act.
        aliveState.set(true);
        return 0;
    }

    /**
     * The peer device id goes through ThreadUtil.anonymize before it is logged.
     */
    @Override
    public String toString() {
        return "[NstackxStubChannel]"
            + "id=" + getChannelId()
            + " peerChannelId=" + getPeerChannelId()
            + " serverSide=" + isServerSide()
            + " sessionId=" + getSessionId()
            + " myBusName=" + getMyBusName()
            + " busVersion=" + getBusVersion()
            + " groupId=" + getGroupId()
            + " routeType=" + getRouteType()
            + " peerDeviceId=" + ThreadUtil.anonymize(getPeerDeviceId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that readFromParcel must read back identically. The
     * shared-memory descriptor is appended at the end and only when shmId is positive.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest == null) {
            return;
        }
        dest.writeLong(channelId);
        dest.writeInt(sessionId);
        dest.writeInt(serverSide ? 1 : 0);
        dest.writeByteArray(sessionKey);
        dest.writeString(channelProp);
        dest.writeInt(getSessionType());
        if (this.shmId > 0) {
            // fromFd duplicates the descriptor; try-with-resources closes that duplicate once it
            // is written, leaving this object's shmId open.
            try (ParcelFileDescriptor pfd = ParcelFileDescriptor.fromFd(this.shmId)) {
                pfd.writeToParcel(dest, flags);
            } catch (IOException e) {
                DdmpLogger.error(TAG, "dup pfd failed");
            }
        }
    }

    /**
     * Reads the same order as writeToParcel, then calls unpackChannelProp so that shmSize and the
     * other properties are known before the optional descriptor is read.
     */
    public void readFromParcel(Parcel source) {
        if (source == null) {
            return;
        }
        channelId = source.readLong();
        sessionId = source.readInt();
        serverSide = source.readInt() != 0;
        sessionKey = source.createByteArray();
        channelProp = source.readString();
        sessionType = source.readInt();
        unpackChannelProp();
        // A descriptor is read only when the properties declare shared memory and bytes remain,
        // which matches a writer that appended one.
        if (this.shmSize > 0 && source.dataAvail() > 0) {
            ParcelFileDescriptor pfd = ParcelFileDescriptor.CREATOR.createFromParcel(source);
            if (pfd != null) {
                try {
                    ParcelFileDescriptor dupFd;
                    try {
                        // The received descriptor is duplicated and closed in finally, so only the
                        // duplicate's number is kept in shmId.
                        dupFd = pfd.dup();
                    } finally {
                        pfd.close();
                    }
                    this.shmId = dupFd.getFd();
                    // SharedMemory.fromFileDescriptor exists only from API 33. Earlier versions
                    // detach the duplicate so that its descriptor stays open while only its number
                    // is kept in shmId, and shm stays null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        this.shm = SharedMemory.fromFileDescriptor(dupFd);
                    } else {
                        dupFd.detachFd();
                    }
                }catch (IllegalStateException | IOException e) {
                    DdmpLogger.error(TAG,"read or dup pfd failed");
                }
            }
        }
    }

    /**
     * Creates an empty channel and fills it from the parcel; the constructor must run first so
     * that the lock and assembler arrays exist.
     */
    public static final Parcelable.Creator<NstackxStubChannel> CREATOR =
        new Parcelable.Creator<NstackxStubChannel>() {
        @Override
        public NstackxStubChannel createFromParcel(Parcel source) {
            NstackxStubChannel channel = new NstackxStubChannel();
            channel.readFromParcel(source);
            return channel;
        }

        @Override
        public NstackxStubChannel[] newArray(int size) {
            return new NstackxStubChannel[size];
        }
    };
}
