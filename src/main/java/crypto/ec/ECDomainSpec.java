/*
 * Holds elliptic-curve domain values (curve, generator, order, cofactor, seed) as a parameter
 * spec. Equality and hashing depend on the curve and generator only.
 */
package crypto.ec;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

public class ECDomainSpec implements AlgorithmParameterSpec {
    public ECCurve curve;
    public ECPoint generator;
    public byte[] seed;
    public BigInteger order;
    public BigInteger cofactor;

    public ECDomainSpec(ECCurve curve, ECPoint generator, BigInteger order, BigInteger cofactor, byte[] seed) {
        this.curve = curve;
        // Normalising the generator puts it in a canonical form, so equals and hashCode compare it
        // consistently.
        this.generator = generator.normalize();
        this.order = order;
        this.cofactor = cofactor;
        this.seed = seed;
    }

    public ECCurve getCurve() {
        return this.curve;
    }

    public ECPoint getGenerator() {
        return this.generator;
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if (!(o instanceof ECDomainSpec)) {
            return false;
        }
        ECDomainSpec other = (ECDomainSpec) o;
        // Two specs with the same curve and generator are equal even if order, cofactor or seed
        // differ, which matches hashCode.
        if (getCurve().equals(other.getCurve()) && getGenerator().equals(other.getGenerator())) {
            isEqual = true;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        return getCurve().hashCode() ^ getGenerator().hashCode();
    }
}
