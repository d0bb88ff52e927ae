package norrino;

import org.bouncycastle.pqc.math.ntru.parameters.NTRUHRSSParameterSet;

public class NtruHrss701ParameterSet
    extends NTRUHRSSParameterSet
{
    /**
     * Extends NTRUHRSSParameterSet, unlike the other three sets, which extend NTRUHPSParameterSet.
     */
    public NtruHrss701ParameterSet()
    {
        super(701, 13, 32, 32, 24);
    }
}
