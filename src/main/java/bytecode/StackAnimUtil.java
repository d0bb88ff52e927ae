package bytecode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Growable byte buffer that constant pool entries are written to, in big-endian order as class
 * files use. Each put returns the buffer so puts can be chained.
 */
public class StackAnimUtil {
    public byte[] data;

    public int length;

    public StackAnimUtil(int initialCapacity) {
        data = new byte[initialCapacity];
    }

    public StackAnimUtil putByte(int value) {
        ensure(1);
        data[length++] = (byte) value;
        return this;
    }

    public StackAnimUtil putShort(int value) {
        ensure(2);
        data[length++] = (byte) (value >>> 8);
        data[length++] = (byte) value;
        return this;
    }

    public StackAnimUtil putByteShort(int byteValue, int shortValue) {
        putByte(byteValue);
        return putShort(shortValue);
    }

    public StackAnimUtil putByteShortShort(int byteValue, int shortValue1, int shortValue2) {
        putByte(byteValue);
        putShort(shortValue1);
        return putShort(shortValue2);
    }

    public StackAnimUtil putInt(int value) {
        ensure(4);
        data[length++] = (byte) (value >>> 24);
        data[length++] = (byte) (value >>> 16);
        data[length++] = (byte) (value >>> 8);
        data[length++] = (byte) value;
        return this;
    }

    public StackAnimUtil putLong(long value) {
        putInt((int) (value >>> 32));
        return putInt((int) value);
    }

    /**
     * Writes the string as a class file UTF-8 entry: its byte length as a short, then the bytes.
     * Class files encode U+0000 and supplementary characters differently from standard UTF-8,
     * so those are written in the class file form.
     *
     * @throws IllegalArgumentException if the encoded string is longer than 65535 bytes
     */
    public StackAnimUtil putUtf8(String value) {
        byte[] encoded = encodeModifiedUtf8(value);
        if (encoded.length > 65535) {
            throw new IllegalArgumentException("UTF8 string too large");
        }
        putShort(encoded.length);
        ensure(encoded.length);
        System.arraycopy(encoded, 0, data, length, encoded.length);
        length += encoded.length;
        return this;
    }

    private static byte[] encodeModifiedUtf8(String value) {
        boolean plain = true;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == 0 || Character.isSurrogate(c)) {
                plain = false;
                break;
            }
        }
        if (plain) {
            return value.getBytes(StandardCharsets.UTF_8);
        }
        // Each char (surrogates separately) as one to three bytes; U+0000 as two bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream(value.length() * 3);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c >= 0x0001 && c <= 0x007F) {
                out.write(c);
            } else if (c <= 0x07FF) {
                out.write(0xC0 | ((c >> 6) & 0x1F));
                out.write(0x80 | (c & 0x3F));
            } else {
                out.write(0xE0 | ((c >> 12) & 0x0F));
                out.write(0x80 | ((c >> 6) & 0x3F));
                out.write(0x80 | (c & 0x3F));
            }
        }
        return out.toByteArray();
    }

    private void ensure(int size) {
        if (length + size > data.length) {
            byte[] grown = new byte[Math.max(data.length * 2, length + size)];
            System.arraycopy(data, 0, grown, 0, length);
            data = grown;
        }
    }
}
