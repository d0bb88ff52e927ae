package norrino;

import org.bouncycastle.pqc.math.ntru.parameters.NTRUHPS2048677;

public class NtruHps677ParameterSet
    extends NTRUHPS2048677
{
    public NtruHps677ParameterSet()
    {
        // Arguments go unchanged to NTRUHPSParameterSet; this class adds nothing else.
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
