/*
 * Carries bytes over a proxy channel held by DataBusClient, in two modes chosen by hasPriority().
 * Without priority, send cuts the data into pieces of at most MAX_SEND_LENGTH under one lock. On
 * that path onDataAvailable treats incoming arrays as one byte stream, splits it into packets with
 * Packet.parseHead, and keeps an unfinished tail in recvBuffer for the next call. With priority,
 * each piece gets a 16-byte little-endian slice head (priority index, slice count, slice index,
 * zero) and is sent under that priority's lock. The receiver reads that head back and handles a
 * single slice at once, or passes the slice to that priority's SliceProcessor to rebuild. send
 * refuses to work unless the channel is enabled, which needs it alive first.
 */
package com.hihonor.hwddmp.servicebus;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.hwddmp.sessionservice.DataBusClient;
import com.hihonor.hwddmp.sessionservice.SessionImpl;
import app.logging.HnLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class StubChannel extends Channel implements Parcelable {

    private static final String TAG = "StubChannel";
    /**
     * Largest payload of one outgoing message in both modes; in the priority mode the message is
     * this plus SLICE_HEAD_LEN.
     */
    private static final int MAX_SEND_LENGTH = 16336;
    /**
     * Slice head size: four 4-byte ints. The same length is also used as the size of a packet
     * head, so payloads are read 16 bytes after the head's start.
     */
    private static final int SLICE_HEAD_LEN = 16;
    private static final int PRIORITY_NUM = 6;

    /**
     * Serialises whole noPrioritySend calls, so pieces from two concurrent sends cannot interleave
     * on the channel.
     */
    private final ReentrantLock noPrioritySendLock = new ReentrantLock();

    /**
     * Priority indexes 0..5 into sendLock and sliceProcessors, chosen by mapPriority and carried
     * as the first int of each slice head.
     */
    private static final int PRIORITY_AUDIO = 4;
    private static final int PRIORITY_BYTES = 1;
    private static final int PRIORITY_CMD = 3;
    private static final int PRIORITY_FILE = 2;
    private static final int PRIORITY_MESSAGE = 0;
    private static final int PRIORITY_VIDEO = 5;

    private long channelId = -1;
    /**
     * Holds a partial packet between onDataAvailable calls in the no-priority mode; created lazily
     * by allocateBuf, its data size is reset to 0 once the held packet is handed to processData.
     */
    private DataBuffer recvBuffer;
    /**
     * In this class aliveState turns true only in readFromParcel and false in close; enableState
     * is not parcelled, so a channel read from a Parcel starts disabled until enable() is called.
     */
    private AtomicBoolean aliveState = new AtomicBoolean(false);
    private AtomicBoolean enableState = new AtomicBoolean(false);
    /**
     * One lock per priority index, so sends on different priorities may run at once while slices
     * of one priority stay in order.
     */
    private final ReentrantLock[] sendLock = new ReentrantLock[6];
    /**
     * One reassembler per priority index, so slice series of different priorities can arrive
     * interleaved without mixing.
     */
    private SliceProcessor[] sliceProcessors = new SliceProcessor[PRIORITY_NUM];
    public static final Creator<StubChannel> CREATOR = new Creator<StubChannel>() {
        @Override
        public StubChannel createFromParcel(Parcel parcel) {
            // Built with the no-argument constructor so the locks and slice processors exist
            // before the parcel fields are applied.
            StubChannel channel = new StubChannel();
            channel.readFromParcel(parcel);
            return channel;
        }

        @Override
        public StubChannel[] newArray(int size) {
            return new StubChannel[size];
        }
    };

    public StubChannel() {
        // The bound 6 equals PRIORITY_NUM; both arrays are indexed by results of mapPriority or by
        // the priority read from a slice head.
        for (int i = 0; i < 6; i++) {
            this.sendLock[i] = new ReentrantLock();
            this.sliceProcessors[i] = new SliceProcessor();
        }
    }

    /**
     * Makes sure recvBuffer can hold at least recvBufLen bytes. Returns 0 when the capacity,
     * including that of a just-created buffer, already reaches recvBufLen, otherwise the result of
     * consume(0, recvBufLen), logged here only when negative; processRecvBuffer treats any
     * non-zero value as failure, processNoPriorityPackets only a negative one.
     */
    public final int allocateBuf(int recvBufLen) {
        // 如果缓冲区为空，则初始化新的缓冲区
        if (this.recvBuffer == null) {
            recvBuffer = new DataBuffer(recvBufLen);
        }

        // 如果当前缓冲区容量足够大，直接返回成功
        int currentCapacity = this.recvBuffer.getCapacity();
        if (currentCapacity >= recvBufLen) {
            return 0;
        }

        // 否则调整缓冲区大小
        int resizeResult = this.recvBuffer.consume(0, recvBufLen);
        if (resizeResult < 0) {
            HnLogger.error(TAG, "allocateBuf: resize failed ret=" + resizeResult);
        }

        return resizeResult;
    }

    /**
     * Appends lenToCopy bytes of src from srcPos after the data already in recvBuffer and advances
     * its data size; returns 0, or -1 on a bad range, a missing backing array or too little
     * capacity. recvBuffer must already exist, so callers run allocateBuf first.
     */
    public final int copyDataToBuf(byte[] src, int srcPos, int lenToCopy) {
        // 参数校验：防止非法输入导致异常
        if (src == null || srcPos < 0 || lenToCopy < 0 || lenToCopy > src.length) {
            HnLogger.error(TAG, "copyDataToBuf: invalid param");
            return -1;
        }
        // Also catches srcPos + lenToCopy wrapping negative on int overflow, and a range running
        // past the end of src.
        if (lenToCopy + srcPos < 0 || lenToCopy + srcPos > src.length) {
            HnLogger.error(TAG, "copyDataToBuf: invalid param");
            return -1;
        }

        // 获取接收缓冲区及其相关状态
        byte[] recvBuffer = this.recvBuffer.getBytes();
        if (recvBuffer == null) {
            HnLogger.error(TAG, "copyDataToBuf: buf is null");
            return -1;
        }

        int currentDataSize = this.recvBuffer.getDataSize();
        int bufferCapacity = this.recvBuffer.getCapacity();

        // 检查是否会导致缓冲区溢出
        if (lenToCopy + currentDataSize > bufferCapacity) {
            HnLogger.error(TAG, "copyDataToBuf: buf overflow, used=" + currentDataSize +
                    " length=" + lenToCopy + " size=" + bufferCapacity);
            return -1;
        }

        // 执行数据拷贝并更新缓冲区数据大小
        System.arraycopy(src, srcPos, recvBuffer, currentDataSize, lenToCopy);
        this.recvBuffer.setDataSize(currentDataSize + lenToCopy);

        return 0;
    }

    /**
     * Tops recvBuffer up to a full SLICE_HEAD_LEN head and returns how many bytes of pktBuf it
     * took, between 0 and 16, or a negative copy error. With 10 bytes held and a 30-byte pktBuf it
     * copies 6 and returns 6; with 16 or more held it copies nothing and returns 0.
     */
    public final int copyPktHeadToBuf(byte[] pktBuf) {
        int dataSize = this.recvBuffer.getDataSize();

        // 计算需要拷贝的数据长度
        int remainLen = SLICE_HEAD_LEN - dataSize;
        if (remainLen < 0) {
            return 0;
        }

        // 如果剩余长度大于传入数据，则取实际可拷贝长度
        if (remainLen > pktBuf.length) {
            remainLen = pktBuf.length;
        }

        // 执行数据拷贝
        int copyResult = copyDataToBuf(pktBuf, 0, remainLen);
        if (copyResult < 0) {
            HnLogger.error(TAG, "copyPktHeadToBuf: failed ret=" + copyResult);
            return copyResult;
        }

        return remainLen;
    }

    public final boolean isEnabled() {
        return this.enableState.get();
    }

    /**
     * Sends data[offset, offset+length) as consecutive messages of at most MAX_SEND_LENGTH bytes,
     * without slice heads, each passed to sendProxyMessage with 2 as its last argument. One
     * StubMessage is reused and only its offset and length change between pieces. Returns the
     * bytes sent, fewer than length when a piece fails; for example 20000 bytes go as 16336 then
     * 3664.
     */
    public final int noPrioritySend(byte[] data, int offset, int length) {

        DataBusClient busClient = DataBusClient.getInstance();
        if (busClient == null) {
            HnLogger.error(TAG, "noPrioritySend: get serverManager failed");
            return -1;
        }

        this.noPrioritySendLock.lock();

        try {
            int bytesSent = 0;
            StubMessage stubMessage = new StubMessage();
            stubMessage.setBuf(data);
            while (length > 0) {
                int currentLength = length > MAX_SEND_LENGTH ? MAX_SEND_LENGTH : length;
                stubMessage.setOffset(offset);
                stubMessage.setLength(currentLength);
                int sendResult = busClient.sendProxyMessage(this.channelId, stubMessage, 2);
                if (sendResult != 0) {
                    HnLogger.error(TAG, "noPrioritySend: sendProxyMessage failed, ret=" + sendResult);
                    return bytesSent;
                }

                bytesSent += currentLength;
                offset += currentLength;
                length -= currentLength;
            }

            return bytesSent;
        } finally {
            this.noPrioritySendLock.unlock();
        }
    }

    /**
     * Maps a send flag to a priority index: 1→0, 2→1, 8→3, 16→4, 32→5, and every other flag, e.g.
     * 4 or 0, to PRIORITY_FILE (2), so the result lies in 0..5 and can index sendLock.
     */
    public final int mapPriority(int flag) {
        if (flag == 1) {
            return PRIORITY_MESSAGE;
        } else if (flag == 2) {
            return PRIORITY_BYTES;
        } else if (flag == 8) {
            return PRIORITY_CMD;
        } else if (flag == 16) {
            return PRIORITY_AUDIO;
        } else {
            return flag == 32 ? PRIORITY_VIDEO : PRIORITY_FILE;
        }
    }

    /**
     * Finishes the packet partly held in recvBuffer using the front of buf, and returns how many
     * bytes of buf it used or an error code. It first fills the head to 16 bytes, then compares
     * held plus remaining bytes with head plus dataLength. If that is still short, all of buf is
     * appended and buf.length returned; otherwise the packet is completed, passed to processData
     * and recvBuffer emptied.
     */
    public final int processRecvBuffer(SessionImpl session, byte[] buf) {
        int bufOffset = 0;
        int bytesProcessed = 0;
        Packet packet;
        int headLen;

        if (this.recvBuffer.getDataSize() < SLICE_HEAD_LEN) {
            bufOffset = this.copyPktHeadToBuf(buf);
            if (bufOffset < 0) {
                return bufOffset;
            }
            bytesProcessed = bufOffset;
            // Either buf is used up or the head still lacks bytes; in both cases the rest waits
            // for the next call.
            if (bufOffset == buf.length) {
                return bytesProcessed;
            } else if (this.recvBuffer.getDataSize() < SLICE_HEAD_LEN) {
                return bytesProcessed;
            }
        }
        // The head is parsed from the held bytes, which now number at least SLICE_HEAD_LEN.
        packet = Packet.parseHead(this.recvBuffer.getBytes(), 0, this.recvBuffer.getDataSize());
        if (packet == null) {
            return -1;
        } else {
            int dataLength = packet.getDataLength();
            // Bytes available for this packet: those held plus those of buf not yet taken.
            int totalPacketLength = this.recvBuffer.getDataSize() + buf.length - bytesProcessed;
            int packetTotalLength = dataLength + SLICE_HEAD_LEN;
            // Example: 10 bytes were held, buf has 30 and dataLength is 20. After the head top-up
            // bufOffset is 6, available is 16 + 24 = 40 and needed is 36, so the packet can be
            // finished in this call.
            if (totalPacketLength < packetTotalLength) {
                bytesProcessed = this.allocateBuf(packetTotalLength);
                if (bytesProcessed != 0) {
                    return bytesProcessed;
                } else {
                    bytesProcessed = this.copyDataToBuf(buf, bufOffset, buf.length - bufOffset);
                    if (bytesProcessed != 0) {
                        return bytesProcessed;
                    } else {
                        return buf.length;
                    }
                }
            } else if (this.recvBuffer.getDataSize() > SLICE_HEAD_LEN) {
                headLen = this.allocateBuf(packetTotalLength);
                if (headLen != 0) {
                    return headLen;
                } else {
                    headLen = packetTotalLength - this.recvBuffer.getDataSize();
                    bytesProcessed = this.copyDataToBuf(buf, bufOffset, headLen);
                    if (bytesProcessed != 0) {
                        return bytesProcessed;
                    } else if (this.processData(session, this.recvBuffer.getBytes(), SLICE_HEAD_LEN, packet) < 0) {
                        return -1;
                    } else {
                        bufOffset += headLen;
                    }
                }
            } else if (this.processData(session, buf, bufOffset, packet) < 0) {
                return -1;
            } else {
                bufOffset += dataLength;
            }

            // Emptying the buffer lets the next packet start with a fresh head; the return is the
            // count of buf bytes this packet used.
            this.recvBuffer.setDataSize(0);
            bytesProcessed = bufOffset;
            return bytesProcessed;
        }
    }

    /**
     * A second call returns -1 because getAndSet clears alive only once. Enabled is cleared, the
     * bus is asked to close the proxy channel only when forceClose is true, channelId is kept for
     * ST channels, then the wait queue and session key are cleared.
     */
    @Override
    public int close(boolean forceClose) {
        // 如果通道未激活，则直接返回错误
        if (!aliveState.getAndSet(false)) {
            HnLogger.error(TAG, "already closed " + this.toString());
            return -1;
        }
        // 禁用通道
        this.enableState.set(false);
        // 如果传入参数为true，则尝试关闭服务端代理通道
        if (forceClose) {
            DataBusClient dataBusClient = DataBusClient.getInstance();
            if (dataBusClient != null) {
                dataBusClient.closeProxyChannel(channelId);
            } else {
                HnLogger.error(TAG, "close: get serverManager failed");
            }
        }
        // 如果当前通道不是为ST流程，则重置通道ID
        if (!isForST()) {
            channelId = -1;
        }
        // 清空等待队列、清除会话密钥
        clearWaitQueue();
        clearSessionKey();
        // 返回关闭通道成功
        return 0;
    }

    @Override
    public boolean isAlive() {
        return this.aliveState.get();
    }

    /**
     * Returns 0 only when an alive channel goes from enabled to disabled; -1 when not alive or
     * already disabled.
     */
    @Override
    public int disable() {
        if (!isAlive()) {
            return -1;
        }
        if (!this.enableState.getAndSet(false)) {
            return -1;
        }
        return 0;
    }

    /**
     * Returns 0 only when an alive channel goes from disabled to enabled; -1 when not alive or
     * already enabled.
     */
    @Override
    public int enable() {
        if (!isAlive()) {
            return -1;
        }
        if (!this.enableState.getAndSet(true)) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public long getChannelId() {
        return channelId;
    }

    @Override
    public int getChannelType() {
        return 2;
    }

    /**
     * An empty array stands for no available DataBusClient; otherwise the client's status for this
     * channel id is returned.
     */
    @Override
    public long[] getConnectionStatus() {
        DataBusClient dbi = DataBusClient.getInstance();
        return dbi == null ? new long[0] : dbi.getConnectionStatus(this.getChannelId(),
                true);
    }

    /**
     * Splits buf, taken as a continuation of the byte stream, into whole packets of a
     * SLICE_HEAD_LEN head plus dataLength payload and hands each to processData. Any packet held
     * in recvBuffer is completed first, then buf is walked, then an unfinished tail is stored in
     * recvBuffer. Returns 0, or -1 on a parse, processing or store failure.
     */
    public final int processNoPriorityPackets(SessionImpl session, byte[] buf) {
        int startOff = 0;
        int headLen = 0;
        int needLen = SLICE_HEAD_LEN;

        // 处理接收缓冲区中的数据
        if (this.recvBuffer != null && this.recvBuffer.getDataSize() > 0) {
            startOff = this.processRecvBuffer(session, buf);
            if (startOff < 0) {
                return -1;
            }
            if (startOff == buf.length) {
                return 0;
            }
        }

        // 解析并处理数据包
        while (true) {
            // The walk stops unless more than a head remains. needLen then still holds the
            // previous packet's full length, or 16 when none was parsed, and allocateBuf reserves
            // that for the tail; continuing the example, startOff 26 gives 42 ≥ 30, so 4 tail
            // bytes are stored.
            headLen = startOff + SLICE_HEAD_LEN;
            if (headLen >= buf.length) {
                break;
            }
            Packet pkt = Packet.parseHead(buf, startOff, buf.length - startOff);
            if (pkt == null) {
                HnLogger.error(TAG, "processNoPriorityPackets parseHead failed");
                return -1;
            }
            int dataLen = pkt.getDataLength();
            needLen = SLICE_HEAD_LEN + dataLen;
            // The packet runs past the end of buf, so the tail from startOff, this head included,
            // is stored with room for needLen bytes.
            if (startOff + needLen > buf.length) {
                break;
            }
            if (this.processData(session, buf, headLen, pkt) < 0) {
                return -1;
            }
            // The next head begins right after this payload.
            startOff = headLen + dataLen;
        }

        // 如果还有剩余数据未处理，则暂存到缓冲区
        if (startOff != buf.length) {
            if (this.allocateBuf(needLen) < 0) {
                return -1;
            }
            return this.copyDataToBuf(buf, startOff, buf.length - startOff);
        }

        return 0;
    }

    /**
     * Reads the slice head little-endian in the order send writes it: priority index, slice count,
     * slice index. A single-slice message is handled at once: its packet head is parsed at 16, and
     * its payload, after that second 16-byte head, starts at 32. Longer series go to that
     * priority's SliceProcessor. Returns 0, -1 or the processor's result.
     */
    public final int processPackets(SessionImpl session, byte[] buf) {
        if (buf.length <= SLICE_HEAD_LEN) {
            HnLogger.error(TAG, "processPackets: invalid data length " + buf.length);
            return -1;
        }

        ByteBuffer bb = ByteBuffer.wrap(buf, 0, SLICE_HEAD_LEN);
        bb.order(ByteOrder.LITTLE_ENDIAN);

        int priority = bb.getInt();
        if (priority < 0 || priority >= PRIORITY_NUM) {
            HnLogger.error(TAG, "processPackets: invalid index " + priority);
            return -1;
        }

        int sliceNum = bb.getInt();
        if (sliceNum <= 0) {
            HnLogger.error(TAG, "processPackets: invalid slice number " + sliceNum);
            return -1;
        }

        int sliceSeq = bb.getInt();
        // The slice index must lie in 0..sliceNum-1; for example sliceNum 3 allows 0, 1 and 2.
        if (sliceSeq < 0 || sliceSeq >= sliceNum) {
            HnLogger.error(TAG, "processPackets: invalid slice sequence " + sliceSeq + ", slice number " + sliceNum);
            return -1;
        }

        if (sliceNum == 1) {
            Packet pkt = Packet.parseHead(buf, SLICE_HEAD_LEN, buf.length - SLICE_HEAD_LEN);
            if (pkt == null) {
                HnLogger.error(TAG, "processPackets: parseHead failed");
                return -1;
            }

            if (processData(session, buf, SLICE_HEAD_LEN * 2, pkt) < 0) {
                HnLogger.error(TAG, "processPackets: processData failed");
                return -1;
            } else {
                return 0;
            }
        } else {
            return SliceProcessor.dispatchSlice(this.sliceProcessors[priority], session, buf, sliceNum, sliceSeq);
        }
    }

    /**
     * Reads the fields in the order writeToParcel writes them (long, int, byte array, string, int,
     * int), since a mismatch would shift every later field. Applying them marks the channel alive,
     * while enabled stays false.
     */
    public void readFromParcel(Parcel in) {
        if (in == null) {
            return;
        }

        this.channelId = in.readLong(); // 读取通道ID
        boolean serverSide = in.readInt() != 0; // 读取服务端标志
        byte[] sessionKey = in.createByteArray(); // 创建并读取会话密钥字节数组
        String channelProp = in.readString(); // 读取通道属性
        boolean forST = in.readInt() != 0; // 读取ST标志
        int sessionType = in.readInt(); // 读取会话类型

        this.setServerSide(serverSide); // 设置服务端标志
        this.setSessionKey(sessionKey); // 设置会话密钥
        this.setChannelProp(channelProp); // 设置通道属性
        this.aliveState.set(true); // 激活通道
        this.setIsForST(forST); // 设置ST标志
        this.setSessionType(sessionType); // 设置会话类型
    }

    @Override
    public String toString() {
        // The peer device id goes through toSecurityDeviceId before it enters the text, instead of
        // being printed as it is.
        String securePeerDeviceId = toSecurityDeviceId(this.getPeerDeviceId());
        return "[StubChannel]id=" + this.getChannelId() + " serverSide=" +
                this.isServerSide() + " myBusName=" +
                this.getMyBusName() + " busVersion=" +
                this.getBusVersion() + " groupId=" +
                this.getGroupId() + " routeType=" +
                this.getRouteType() + " peerDeviceId=" +
                securePeerDeviceId;
    }

    /**
     * Both lease setters log the value, then forward it with this channel id to DataBusClient and
     * return its result, or -1 when no client is available; this one logs its value as minutes,
     * leaseTimerSeconds as seconds.
     */
    @Override
    public int setChannelLeaseTime(int leaseTime) {
        HnLogger.info(TAG, "channelId = " + this.getChannelId() + " set lease time " +
                leaseTime + " minitues");
        DataBusClient dbc = DataBusClient.getInstance();
        if (dbc == null) {
            HnLogger.error(TAG, "setChannelLeaseTime: get serverManager failed");
            return -1;
        }
        return dbc.setProxyChannelLeaseTime(this.getChannelId(),
                leaseTime);
    }

    @Override
    public int leaseTimerSeconds(int leaseSeconds) {
        HnLogger.info(TAG, "channelId = " + this.getChannelId() + " set lease time " +
                leaseSeconds + " seconds");
        DataBusClient dbc = DataBusClient.getInstance();
        if (dbc == null) {
            HnLogger.error(TAG, "leaseTimerSeconds: get serverManager failed");
            return -1;
        }
        return dbc.setProxyLeaseSeconds(this.getChannelId(),
                leaseSeconds);
    }

    /**
     * This overload and recv always return -1; incoming data is handled by
     * onDataAvailable(session, buf).
     */
    @Override
    public int onDataAvailable(SessionImpl session) {
        HnLogger.error(TAG, "onDataAvailable should not be called");
        return -1;
    }

    @Override
    public int recv(byte[] buffer, int offset, int length) {
        HnLogger.error(TAG, "recv not implemented yet");
        return -1;
    }

    /**
     * Checks the range and that the channel is enabled, then uses noPrioritySend or, with
     * priority, sends slices of at most MAX_SEND_LENGTH payload under the lock for
     * mapPriority(priority). Each slice carries the 16-byte head read back by processPackets.
     * Returns the total bytes sent, or the non-zero sendProxyMessage result of a failed slice.
     */
    @Override
    public int send(byte[] buf, int offset, int length, int priority) {
        if (buf == null || buf.length == 0 || offset < 0 || offset > buf.length || length <= 0 || offset + length > buf.length) {
            HnLogger.error(TAG, "send: invalid param");
            return -1;
        }

        if (!this.isEnabled()) {
            HnLogger.error(TAG, "send: already disabled");
            return -1;
        }

        if (!this.hasPriority()) {
            return this.noPrioritySend(buf, offset, length);
        }

        DataBusClient dbc = DataBusClient.getInstance();
        if (dbc == null) {
            HnLogger.error(TAG, "send: get serverManager failed");
            return -1;
        }

        int priorityIndex = this.mapPriority(priority);
        ReentrantLock lock = this.sendLock[priorityIndex];
        lock.lock();

        try {
            int totalLength = length;
            int sentBytes = 0;
            // Ceiling division: 40000 bytes give (40000 + 16335) / 16336 = 3 slices of 16336,
            // 16336 and 7328.
            int numSlices = (totalLength + MAX_SEND_LENGTH - 1) / MAX_SEND_LENGTH;

            for (int i = 0; i < numSlices; ++i) {
                int sliceLength;
                if (i == numSlices - 1) {
                    sliceLength = totalLength - i * MAX_SEND_LENGTH;
                } else {
                    sliceLength = MAX_SEND_LENGTH;
                }

                int packetLength = sliceLength + SLICE_HEAD_LEN;
                ByteBuffer byteBuffer = ByteBuffer.allocate(packetLength);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.putInt(priorityIndex);
                byteBuffer.putInt(numSlices);
                byteBuffer.putInt(i);
                // The fourth head int is written as 0 and is not read by processPackets.
                byteBuffer.putInt(0);
                ByteUtils.copyArray(buf, offset, byteBuffer.array(), SLICE_HEAD_LEN, sliceLength);

                StubMessage stubMessage = new StubMessage();
                stubMessage.setBuf(byteBuffer.array());
                stubMessage.setLength(packetLength);

                // The raw priority flag, not the mapped index, is passed to the bus.
                int sendResult = dbc.sendProxyMessage(this.channelId, stubMessage, priority);
                if (sendResult != 0) {
                    HnLogger.error(TAG, "send: sendProxyMessage failed, ret=" + sendResult);
                    return sendResult;
                }

                sentBytes += sliceLength;
                offset += sliceLength;
            }

            return sentBytes;
        } finally {
            lock.unlock();
        }
    }

    /**
     * In the priority mode a failure is only logged and 0 returned, while the no-priority path
     * returns its result directly.
     */
    @Override
    public int onDataAvailable(SessionImpl session, byte[] buf) {
        if (!this.hasPriority()) {
            return this.processNoPriorityPackets(session, buf);
        }

        int result = this.processPackets(session, buf);
        if (result != 0) {
            HnLogger.warn(TAG, "processPackets failed, result=" + result);
        }

        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields readFromParcel reads, in the same order; the alive and enabled states and
     * recvBuffer are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest == null) {
            return;
        }
        dest.writeLong(this.channelId);
        dest.writeInt(this.isServerSide() ? 1 : 0);
        dest.writeByteArray(getSessionKey());
        dest.writeString(this.getChannelProp());
        dest.writeInt(this.isForST() ? 1 : 0);
        dest.writeInt(getSessionType());
    }

    /**
     * Rebuilds one message from slices of one priority that arrive in order 0..n-1. packetIndex
     * holds the slice count of the series, receivedSlices the next index expected, totalLength the
     * payload bytes so far, and slices the raw arrays with their heads.
     */
    public class SliceProcessor {
        public int packetIndex = 0;
        public int receivedSlices = 0;
        public int totalLength = 0;
        public List<byte[]> slices = new ArrayList<byte[]>();

        public static int dispatchSlice(SliceProcessor processor, SessionImpl session, byte[] buf, int numSlices, int sliceIndex) {
            return processor.processSlice(session, buf, numSlices, sliceIndex);
        }

        /**
         * 重置所有状态变量到初始状态
         */
        public final void reset() {
            this.slices.clear();// 清空切片列表
            this.packetIndex = 0;// 重置包索引
            this.receivedSlices = 0;// 重置已接收的切片数量
            this.totalLength = 0;// 重置总长度
        }

        /**
         * 处理第一个切片数据
         *
         * @param buf      当前切片的缓冲区
         * @param index    切片总数
         * @param sliceIdx 切片索引
         * @return 返回处理结果状态码 (0表示成功)
         */
        public final int firstSliceProcess(byte[] buf, int index, int sliceIdx) {
            // A new first slice replaces any series still in progress, after logging it.
            if (this.receivedSlices > 0) {
                HnLogger.error(StubChannel.TAG, "firstSliceProcess: uncomplete slices dropped");
            }

            // 重置当前状态
            this.reset();

            // 设置新的处理状态
            this.packetIndex = index;
            this.receivedSlices = 1;
            // totalLength counts payload only, so each array's 16-byte slice head is left out.
            this.totalLength = buf.length - SLICE_HEAD_LEN;
            this.slices.add(buf);

            return 0;
        }

        /**
         * 处理最后一个切片
         *
         * @param session  会话实例
         * @param buf      当前切片的缓冲区
         * @param index    切片总数
         * @param sliceIdx 切片索引
         * @return 返回处理结果状态码 (0表示成功, -1表示失败)
         */
        public final int lastSliceProcess(SessionImpl session, byte[] buf, int index, int sliceIdx) {
            // The last slice must belong to a series of the same count and follow directly after
            // the previous slice; otherwise the whole series is dropped.
            if (index != this.packetIndex || sliceIdx != this.receivedSlices) {
                HnLogger.error(StubChannel.TAG, "lastSliceProcess: unmatched last slice received");
                this.reset();
                return -1;
            }

            // 计算总数据长度
            int totalLen = this.totalLength + buf.length - SLICE_HEAD_LEN;
            this.slices.add(buf);

            byte[] data = new byte[totalLen];
            int offset = 0;

            // 合并所有切片数据
            for (byte[] sliceData : this.slices) {
                if (offset + sliceData.length - SLICE_HEAD_LEN > totalLen) {
                    HnLogger.error(StubChannel.TAG, "lastSliceProcess: data length error");
                    this.reset();
                    return -1;
                }
                // Each payload is copied right after the previous one, with every slice head left
                // out.
                ByteUtils.copyArray(sliceData, SLICE_HEAD_LEN, data, offset, sliceData.length - SLICE_HEAD_LEN);
                offset += sliceData.length - SLICE_HEAD_LEN;
            }

            // 重置状态
            this.reset();

            // 解析数据包
            Packet packet = Packet.parseHead(data, 0, totalLen);
            // The processor is already reset at this point, so a failed parse or processData
            // leaves it ready for a new series.
            if (packet == null) {
                HnLogger.error(StubChannel.TAG, "lastSliceProcess: parseHead failed");
                return -1;
            }

            // 处理数据
            if (StubChannel.this.processData(session, data, SLICE_HEAD_LEN, packet) < 0) {
                HnLogger.error(StubChannel.TAG, "lastSliceProcess: processData failed");
                return -1;
            }

            return 0;
        }

        /**
         * 处理普通切片
         *
         * @param buf      当前切片的缓冲区
         * @param index    切片总数
         * @param sliceIdx 切片索引
         * @return 返回处理结果状态码 (0表示成功, -1表示失败)
         */
        public final int normalSliceProcess(byte[] buf, int index, int sliceIdx) {
            // 验证切片总数和切片索引是否匹配
            if (index != this.packetIndex || sliceIdx != this.receivedSlices) {
                HnLogger.error(StubChannel.TAG, "normalSliceProcess: unmatched normal slice received");
                this.reset();
                return -1;
            }

            // 更新接收到的切片数量
            ++this.receivedSlices;

            // 更新总数据长度
            this.totalLength += buf.length - SLICE_HEAD_LEN;

            // 将当前切片添加到切片列表中
            this.slices.add(buf);

            return 0;
        }

        /**
         * Index 0 always starts a new series, index totalSlices-1 completes it, and any index
         * between appends; with two slices, 0 goes to firstSliceProcess and 1 to lastSliceProcess.
         */
        public final int processSlice(SessionImpl session, byte[] data, int totalSlices, int sliceIndex) {
            // 处理第一个切片的情况
            if (sliceIndex == 0) {
                return firstSliceProcess(data, totalSlices, sliceIndex);
            } else if (totalSlices == sliceIndex + 1) {
                return lastSliceProcess(session, data, totalSlices, sliceIndex);
            } else {
                return normalSliceProcess(data, totalSlices, sliceIndex);
            }
        }
    }
}
