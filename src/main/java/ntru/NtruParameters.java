package ntru;

import org.bouncycastle.pqc.crypto.KEMParameters;
import org.bouncycastle.pqc.crypto.ntru.NTRUParameters;
import org.bouncycastle.pqc.math.ntru.parameters.NTRUParameterSet;

import norrino.NtruHps509ParameterSet;
import norrino.NtruHps677ParameterSet;
import norrino.NtruHps821ParameterSet;
import norrino.NtruHrss701ParameterSet;

/**
 * This class defines the NTRU Parameters as KEMParameters according with
 * BouncyCastle.
 * 
 * HPS2048509 parameter for the NTRU algorithm
 * HPS2048677 parameter for the NTRU algorithm
 * HPS4096821 parameter for the NTRU algorithm
 * HRSS701 parameter for the NTRU algorithm
 *
 */
public class NtruParameters
    implements KEMParameters
{

	/**
	 * Each constant pairs a fixed label with a new parameter set instance. The label is what
	 * getName returns, and nothing checks it against the parameter set it is paired with.
	 */
	public static final NtruParameters HPS2048509 = new NtruParameters("ntruhps2048509", new NtruHps509ParameterSet());
    public static final NtruParameters HPS2048677 = new NtruParameters("ntruhps2048677", new NtruHps677ParameterSet());
    public static final NtruParameters HPS4096821 = new NtruParameters("ntruhps4096821", new NtruHps821ParameterSet());
    public static final NtruParameters HRSS701 = new NtruParameters("ntruhrss701", new NtruHrss701ParameterSet());
    
    public final String name;
    public final NTRUParameterSet parameterSet;

    /**
     * The parameters for NTRU
     * @param name the name of the parameter
     *             e.g., "ntruhps2048509",ntruhps2048677 ...
     * @param parameterSet Gets the parameters
     */
    public NtruParameters(String name, NTRUParameterSet parameterSet)
    {
        this.name = name;
        this.parameterSet = parameterSet;
        
    }

    /**
     * Gets the defined name for the parameter
     * @return name of the parameter
     */
    public String getName()
    {
        return name;
    }

    /**
     * Gets the BouncyCastle parameters of the same name
     * @return the BouncyCastle NTRU parameters named by getName
     */
    public NTRUParameters getBcParameters()
    {
        switch (name)
        {
        case "ntruhps2048509":
            return NTRUParameters.ntruhps2048509;
        case "ntruhps2048677":
            return NTRUParameters.ntruhps2048677;
        case "ntruhps4096821":
            return NTRUParameters.ntruhps4096821;
        case "ntruhrss701":
            return NTRUParameters.ntruhrss701;
        default:
            throw new IllegalArgumentException("unknown NTRU parameters: " + name);
        }
    }

}
