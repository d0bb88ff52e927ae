package app.crypto.keys;

/**
 * Holds the 64-bit word count, bit count and last-word mask of a bit vector.
 */
public class KeyIndex {
    public final int wordCount;
    public final int bitCount;
    // mask applied to the last 64-bit word
    public final long lastWordMask;

    public KeyIndex(int wordCount, int bitCount, long lastWordMask) {
        this.wordCount = wordCount;
        this.bitCount = bitCount;
        this.lastWordMask = lastWordMask;
    }
}
