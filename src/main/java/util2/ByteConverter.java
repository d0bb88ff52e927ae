package util2;

import java.nio.ByteBuffer;

/**
 * Converts between an int and its four big-endian bytes.
 */
public final class ByteConverter {
    private static final int INT_BYTES = 4;

    private ByteConverter() {
    }

    public static byte[] toBytes(int value) {
        return ByteBuffer.allocate(INT_BYTES).putInt(value).array();
    }

    /**
     * Reads the first four bytes; a null or shorter array gives -1, which no index accepts.
     */
    public static int readInt(byte[] bytes) {
        if (bytes == null || bytes.length < INT_BYTES) {
            return -1;
        }
        return ByteBuffer.wrap(bytes, 0, INT_BYTES).getInt();
    }
}
