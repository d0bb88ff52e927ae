/*
 * Static helpers that copy arrays and convert between an int and four bytes in big-endian order,
 * most significant byte first.
 */
package com.hihonor.hwddmp.servicebus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteUtils {
    public static void copyArray(Object src, int srcPos, Object dest, int destPos, int length)
    {
        System.arraycopy(src, srcPos, dest, destPos, length);
    }

    public static int bytesToInt(byte[] array)
    {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            // Masking with 0xFF stops a negative byte from sign-extending into the upper bits; the
            // array needs at least 4 bytes.
            result = (result << 8) | (array[i] & 0xFF);
        }
        return result;
    }

    public static byte[] intToBytes(int src)
    {
        byte[] result = new byte[4];
        for (int i = 0; i < 4; i++) {
            result[i] = (byte) ((src >> (32 - 8*(i + 1))) & 0xFF);
        }

        return result;
    }

    public static void fillIntBytes(int src, byte[] array)
    {
        for (int i = 0; i < 4; i++) {
            array[i] = (byte) ((src >> (32 - 8*(i + 1))) & 0xFF);
        }
    }

    // 高地址和低地址高低字节交换
    public static int swapIntByteOrder(int src)
    {
        byte[] sourceBuf = new byte[4];
        ByteBuffer destBuf = ByteBuffer.wrap(sourceBuf);
        destBuf.putInt(src);
        destBuf.rewind();
        // 改为小端模式，就可以获取到交换结果
        destBuf.order(ByteOrder.LITTLE_ENDIAN);
        // Example: 0x01020304 is stored as 01 02 03 04, and reading those bytes back little-endian
        // gives 0x04030201.
        return destBuf.getInt();
    }
}
