package crypto.digest;

import java.util.Hashtable;

import org.bouncycastle.util.Integers;

/**
 * Helpers for digest names and byte array lengths.
 *
 */
public class DigestUtil {
    /**
     * Raw Hashtable keyed by exact digest name strings. get returns an Object holding an Integer,
     * or null for a name not listed.
     */
    public static final Hashtable DIGEST_SIZES = new Hashtable();

    /**
     * has length above
     *
     * @param data data
     * @param maxLenth max length
     * @return has length above
     */
    public static boolean hasLengthAbove(byte[] data, int maxLenth) {
        // A null array counts as not above the limit. The comparison is strict: length 32 with max
        // 32 gives false, and length 33 gives true.
        return ((data != null) && (data.length > maxLenth));
    }

    static {
        DIGEST_SIZES.put("SHA-1", Integers.valueOf(128));
        DIGEST_SIZES.put("SHA-224", Integers.valueOf(192));
        DIGEST_SIZES.put("SHA-256", Integers.valueOf(256));
        DIGEST_SIZES.put("SHA-384", Integers.valueOf(256));
        DIGEST_SIZES.put("SHA-512", Integers.valueOf(256));
        DIGEST_SIZES.put("SHA-512/224", Integers.valueOf(192));
        DIGEST_SIZES.put("SHA-512/256", Integers.valueOf(256));
    }
}
