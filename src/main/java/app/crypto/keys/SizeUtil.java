/*
 * Rounds a bit count up to whole 64-bit words or bytes.
 */
package app.crypto.keys;

public class SizeUtil {

    public static int wordsFor(int sizeN) {
        return (sizeN + 63) / 64;
    }

    public static int bytesFor(int sizeN) {
        return (sizeN + 7) / 8;
    }
}
