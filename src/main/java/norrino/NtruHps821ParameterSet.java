package norrino;

import org.bouncycastle.pqc.math.ntru.Polynomial;
import org.bouncycastle.pqc.math.ntru.parameters.NTRUHPSParameterSet;

public class NtruHps821ParameterSet
    extends NTRUHPSParameterSet
{
    public NtruHps821ParameterSet()
    {
        super(821, 12, 32, 32, 32);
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
