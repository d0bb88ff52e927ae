package norrino;

import org.bouncycastle.pqc.math.ntru.Polynomial;
import org.bouncycastle.pqc.math.ntru.parameters.NTRUHPS4096821;

public class NtruHps821ParameterSet
    extends NTRUHPS4096821
{
    public NtruHps821ParameterSet()
    {
        super();
    }

    /**
     * Returns the parent set's polynomial, which packs coefficients for the 4096 modulus.
     */
    @Override
    public Polynomial createPolynomial()
    {
        return super.createPolynomial();
    }
}
