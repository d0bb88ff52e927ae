/*
 * Value holder for a parsed 16-byte packet header: channel id, flags and payload length. parseHead
 * reads four little-endian ints starting at start. It rejects the header unless the first int
 * equals a fixed magic value and the length is positive, and it leaves the payload unread.
 */
package com.hihonor.hwddmp.servicebus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import logging.DdmpLogger;

public class Packet {
    public int channelId;
    public int flags;
    public int dataLength;

    public Packet(int channelId, int flags, int dataLength)
    {
        this.channelId = channelId;
        this.flags = flags;
        this.dataLength = dataLength;
    }

    // 解析protocol包，获取协议头和相应的参数，不填充包数据data
    public static Packet parseHead(byte[] packetData, int start, int totalSize)
    {
        // 校验参数
        if (packetData == null || start < 0 || totalSize < 16 ||
                start + totalSize <= 0 || start + totalSize > packetData.length) {
            // Rejected inputs are null data, a negative start, fewer than 16 bytes, a
            // start+totalSize that overflows to a nonpositive value, or a range past the array
            // end.
            DdmpLogger.error("Packet", "data=" + packetData + " offset=" + start + " length=" + totalSize);
            DdmpLogger.error("Packet", "parseHead: invalid parm");
            return null;
        }

        // wrap with an offset sets position to start and limit to start+16, so the four getInt
        // calls read exactly the header.
        ByteBuffer bytesBuffer = ByteBuffer.wrap(packetData, start, 16);
        bytesBuffer.order(ByteOrder.LITTLE_ENDIAN);

        int magicNumber = bytesBuffer.getInt();
        if (magicNumber != -1161889074) {
            DdmpLogger.error("Packet", "parseHead: magicNumber=" + magicNumber);
            return null;
        }

        int channelId = bytesBuffer.getInt();
        int flags = bytesBuffer.getInt();
        int dataLen = bytesBuffer.getInt();

        // Zero, and any int with its high bit set, make parseHead return null.
        if (dataLen <= 0) {
            DdmpLogger.error("Packet", "parseHead: dataLen=" + dataLen);
            return null;
        }

        return new Packet(channelId, flags, dataLen);
    }

    public int getDataLength() {
        return dataLength;
    }

    public int getFlags() {
        return flags;
    }

    public int getChannelId() {
        return channelId;
    }
}
