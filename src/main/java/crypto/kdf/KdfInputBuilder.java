package crypto.kdf;

import java.io.ByteArrayOutputStream;

/**
 * Builds the byte layout hashed by the key derivation: key bytes, then the counter as 4
 * big-endian bytes, then optional 16-bit flags, then padding up to a fixed length.
 */
public class KdfInputBuilder {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private KdfInputBuilder() {
    }

    public static KdfInputBuilder builder() {
        return new KdfInputBuilder();
    }

    public KdfInputBuilder key(byte[] key) {
        out.write(key, 0, key.length);
        return this;
    }

    public KdfInputBuilder counter(int counter) {
        out.write(counter >>> 24);
        out.write(counter >>> 16);
        out.write(counter >>> 8);
        out.write(counter);
        return this;
    }

    /**
     * Appends the low 16 bits of the flags, high byte first.
     */
    public KdfInputBuilder flags(int flags) {
        out.write(flags >>> 8);
        out.write(flags);
        return this;
    }

    /**
     * Pads with the byte value until the input is length bytes long; a longer input is left as
     * it is.
     */
    public KdfInputBuilder range(int padValue, int length) {
        while (out.size() < length) {
            out.write(padValue);
        }
        return this;
    }

    public byte[] build() {
        return out.toByteArray();
    }
}
