/*
 * Validates a block length, sizes it in 64-bit words and fills inverseTable with Montgomery
 * factors keyed by exponent. precomputeInverses computes the inverse of -modulus mod 2^32 once,
 * then calls montgomeryPower for each key not yet in the table.
 */
package bike;

import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.math.raw.Mod;

public class BikeMultiplierTable
{
    public final int degree;
    public final int wordCount;
    public final int doubleWordCount;

    public final Map<Integer, Integer> inverseTable = new HashMap<Integer, Integer>();

    public BikeMultiplierTable(int degree)
    {
        // degree must be odd and below 2^16
        if ((degree & 0xFFFF0001) != 1)
        {
            throw new IllegalArgumentException();
        }
        this.degree = degree;
        // Rounds up to whole 64-bit words: for degree 12323, (12323 + 63) >>> 6 gives 193 words,
        // so doubleWordCount is 386.
        this.wordCount = degree + 63 >>> 6;
        this.doubleWordCount = wordCount << 1;
        precomputeInverses(this.inverseTable, this.degree);
    }
    /**
     * Starting from p = 1, each step adds c*modulus to p. With a as the inverse of -modulus mod
     * 2^32, that sum is divisible by 2^32, so p ends congruent to 2^-b mod an odd modulus. The int
     * product a*p keeps only its low 32 bits. The last step masks with 0xffffffff >>> -b, which
     * for b = 5 shifts by 27 and keeps 5 bits.
     */
    public static int montgomeryPower(int modulus, int a, int b)
    {
        int p = 1, c;
        while (b >= 32)
        {
            c = a * p;
            p = (int)((c & 0xffffffffL) * modulus + p >>> 32);
            b -= 32;
        }
        if (b > 0)
        {
            c = a * p;
            p = (int)((c & (0xffffffff >>> -b) & 0xffffffffL) * modulus + p >>> b);
        }
        return p;
    }
    public static void precomputeInverses(Map<Integer, Integer> inverses, int bmodulus)
    {
        // Fills the table for powers of two and for the low bits of bmodulus - 2
        int k = 1, b = bmodulus - 2;
        // For bmodulus 12323, b is 12321 and i is 14, so the keys stored are 64 through 4096 and
        // the low-bit value 4129; smaller values such as 1 and 33 are skipped because they fall
        // below 64.
        int i = 32 - org.bouncycastle.util.Integers.numberOfLeadingZeros(b);
        int inv = Mod.inverse32(-bmodulus);
        while (true)
        {
            int bit = 1 << k - 1;
            if (bit >= 64 && !inverses.containsKey(org.bouncycastle.util.Integers.valueOf(bit)))
            {
                inverses.put(org.bouncycastle.util.Integers.valueOf(bit), org.bouncycastle.util.Integers.valueOf(montgomeryPower(bmodulus, inv, bit)));
            }
            int j = 1 << k;
            if ((b & j) != 0)
            {
                j--;
                int t = j & b;
                if (t >= 64 && !inverses.containsKey(org.bouncycastle.util.Integers.valueOf(t)))
                {
                    inverses.put(org.bouncycastle.util.Integers.valueOf(t), org.bouncycastle.util.Integers.valueOf(montgomeryPower(bmodulus, inv, t)));
                }
            }
            if (++k >= i)
            {
                break;
            }
        }
    }
}
