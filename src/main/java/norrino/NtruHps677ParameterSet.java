package norrino;

import org.bouncycastle.pqc.math.ntru.parameters.NTRUHPSParameterSet;

public class NtruHps677ParameterSet
    extends NTRUHPSParameterSet
{
    public NtruHps677ParameterSet()
    {
        // Arguments go unchanged to NTRUHPSParameterSet; this class adds nothing else.
        super(677, 11, 32, 32, 24);
    }
}
