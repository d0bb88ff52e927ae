/*
 * Packs a polynomial with sqToBytes and unpacks it with sqFromBytes under the NtruHps821 parameter
 * set. It checks that the first packDegree coefficients come back unchanged.
 */
package norrino;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import org.bouncycastle.pqc.math.ntru.Polynomial;
import org.junit.Test;

/**
 * Packing of the ntruhps4096821 polynomials, whose coefficients run up to the modulus 4096.
 */
public class NtruHps821ParameterSetTest {
    @Test
    public void packedPolynomialUnpacksToTheSameCoefficients() {
        NtruHps821ParameterSet params = new NtruHps821ParameterSet();
        Polynomial packed = params.createPolynomial();
        for (int i = 0; i < params.packDegree(); i++) {
            // i*37 mod q spreads values over the whole coefficient range, so the high bits are
            // exercised; for example, i=200 gives 7400 mod 4096 = 3304.
            packed.coeffs[i] = (short) ((i * 37) % params.q());
        }
        Polynomial unpacked = params.createPolynomial();
        unpacked.sqFromBytes(packed.sqToBytes(params.owcpaPublicKeyBytes()));

        short[] expected = Arrays.copyOf(packed.coeffs, params.packDegree());
        assertArrayEquals(expected, Arrays.copyOf(unpacked.coeffs, params.packDegree()));
    }
}
