/*
 * Writes ints and shorts into a digest high byte first; byte arrays go in whole.
 */
package crypto.kdf;

import org.bouncycastle.crypto.Digest;

/**
 * Feeds values into a digest in big-endian order.
 */
public final class DigestAbsorber {
    private DigestAbsorber() {
    }

    public static void absorbBytes(byte[] bytes, Digest digest) {
        digest.update(bytes, 0, bytes.length);
    }

    /**
     * For example, 0x01020304 feeds the bytes 01, 02, 03, 04. This is the same layout
     * KdfInputBuilder.counter writes.
     */
    public static void absorbInt(int value, Digest digest) {
        digest.update((byte) (value >>> 24));
        digest.update((byte) (value >>> 16));
        digest.update((byte) (value >>> 8));
        digest.update((byte) value);
    }

    public static void absorbShort(short value, Digest digest) {
        digest.update((byte) (value >>> 8));
        digest.update((byte) value);
    }
}
