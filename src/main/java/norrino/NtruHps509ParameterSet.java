package norrino;

import org.bouncycastle.pqc.math.ntru.parameters.NTRUHPSParameterSet;

public class NtruHps509ParameterSet
    extends NTRUHPSParameterSet
{
    public NtruHps509ParameterSet()
    {
        // Arguments go unchanged to NTRUHPSParameterSet; this class adds nothing else.
        super(509, 11, 32, 32, 16);
    }
}
