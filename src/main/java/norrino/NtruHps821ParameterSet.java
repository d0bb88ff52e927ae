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
     * Overrides createPolynomial to return a_2, built with this parameter set.
     */
    @Override
    public Polynomial createPolynomial()
    {
        return new org.bouncycastle.pqc.math.ntru.HPSPolynomial(this);
    }
}
