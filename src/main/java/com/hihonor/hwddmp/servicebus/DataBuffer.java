/*
 * Holds a growable receive buffer made of a 44-byte header area plus a payload sized in powers of
 * two from 4096 up to 4 MiB. dataSize counts the valid bytes at the front of the buffer, and
 * callers set it through setDataSize. consume drops a processed prefix and moves the remaining
 * bytes to offset 0. When the next packet needs more room, it swaps in a larger buffer.
 */
package com.hihonor.hwddmp.servicebus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import logging.DdmpLogger;

public class DataBuffer {
    private static final String TAG = "DataBuffer";

    private static final int MIN_DATA_LEN = 4096;

    private static final int MAX_DATA_LEN = (4 * 1024 * 1024);

    // 接收buffer
    public ByteBuffer buffer;

    // 当前buffer的大小
    public int capacity;

    // 当前buffer中的数据长度
    public int dataSize;

    public DataBuffer()
    {
        // 初始接收缓冲区为4K加上44字节的头部
        this(MIN_DATA_LEN + 44);
    }

    /**
     * If allocation fails, buffer stays null and capacity is 0; getBytes then returns null and
     * consume returns -1.
     */
    public DataBuffer(int bufferSize)
    {
        buffer = allocateBuffer(bufferSize);
        if (buffer != null) {
            capacity = buffer.array().length;
        } else {
            capacity = 0;
        }

        dataSize = 0;
    }

    public final ByteBuffer allocateBuffer(int packetSize)
    {
        int payloadSize = packetSize - 44;
        if (payloadSize > MAX_DATA_LEN) {
            DdmpLogger.error(TAG, "allcateBuffer: too large bufferSize=" + payloadSize);
            return null;
        }

        // Example: packetSize 10044 gives a payload of 10000, which doubles 4096→8192→16384, so
        // 16428 bytes are allocated; any payload of 4096 or less gets 4140.
        int allocSize = MIN_DATA_LEN;
        while (allocSize < payloadSize) {
            allocSize *= 2;
        }

        allocSize += 44;

        ByteBuffer newBuffer = ByteBuffer.allocateDirect(allocSize);
        if (newBuffer != null) {
            // 设为小端模式
            newBuffer.order(ByteOrder.LITTLE_ENDIAN);

            DdmpLogger.info(TAG, "allocateBuffer: newSize=" + allocSize + " real=" + newBuffer.array().length);
        } else {
            DdmpLogger.error(TAG, "allocateBuffer: failed, newSize=" + allocSize);
        }

        return newBuffer;
    }

    public byte[] getBytes()
    {
        if (buffer == null) {
            return null;
        }
        return buffer.array();
    }

    public int getCapacity()
    {
        return capacity;
    }

    public int getDataSize() {
        return dataSize;
    }

    /**
     * Returns 0 on success, or -1 for bad arguments, a pktLen whose payload exceeds 4 MiB, or a
     * failed allocation; headLen may not exceed dataSize.
     */
    public int consume(int headLen, int pktLen)
    {
        if (buffer == null || headLen < 0 || headLen > dataSize || pktLen < 0) {
            DdmpLogger.error(TAG, "resize: invalid param");
            return -1;
        }

        if (pktLen - 44 > MAX_DATA_LEN) {
            DdmpLogger.error(TAG, "resize: too large pktLen=" + pktLen);
            return -1;
        }

        dataSize -= headLen;

        // 如果当前buffer容量不足，需要重新申请
        if (capacity < pktLen) {
            // 重新申请数据Buffer
            ByteBuffer newBuffer = ByteBuffer.allocateDirect(pktLen);
            if (newBuffer == null) {
                DdmpLogger.error(TAG, "resize: allocate failed, pktLen=" + pktLen);
                return -1;
            }

            // The replacement is exactly pktLen bytes, with no power-of-two rounding, and the
            // leftover bytes are copied from offset headLen to 0.
            byte[] newPacketData = newBuffer.array();
            int  newPacketDataLen = newPacketData.length;
            if (dataSize != 0) {
                // 拷贝数据buffer
                System.arraycopy(buffer.array(), headLen, newPacketData, 0, dataSize);
            }

            DdmpLogger.info(TAG, "resize: size=" + capacity + " to newSize=" + newPacketDataLen);
            capacity = newPacketDataLen;
            buffer = newBuffer;
        } else {
            // 将后续的消息前移，不需要重新申请缓存buffer
            if (headLen != 0 && dataSize != 0) {
                // System.arraycopy behaves as if it went through a temporary copy, so an
                // overlapping shift within one array is correct.
                byte[] packetData = buffer.array();
                System.arraycopy(packetData, headLen, packetData, 0, dataSize);
            }
        }

        return 0;
    }

    public void setDataSize(int size) {
        dataSize = size;
    }
}
