/*
 * Adds a curve name to ECDomainSpec. equals and hashCode are inherited, so the name is ignored in
 * comparisons.
 */
package crypto.ec;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

public class NamedCurveSpec extends ECDomainSpec {
    public String curveName;

    public NamedCurveSpec(String curveName, ECCurve curve, ECPoint generator, BigInteger order, BigInteger cofactor, byte[] seed) {
        super(curve, generator, order, cofactor, seed);
        this.curveName = curveName;
    }
}
