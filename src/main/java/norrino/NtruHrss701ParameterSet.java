package norrino;

import org.bouncycastle.pqc.math.ntru.parameters.NTRUHRSS701;

public class NtruHrss701ParameterSet
    extends NTRUHRSS701
{
    /**
     * Extends NTRUHRSSParameterSet, unlike the other three sets, which extend NTRUHPSParameterSet.
     */
    public NtruHrss701ParameterSet()
    {
        super();
    }

    /**
     * BC 1.77's set gives 32 shared key bytes; this set keeps its own size.
     */
    @Override
    public int sharedKeyBytes()
    {
        return 24;
    }
}
