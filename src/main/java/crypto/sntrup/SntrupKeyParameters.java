package crypto.sntrup;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

/**
 * Base for sntrup key holders: pairs the private/public flag with the key's parameter set.
 */
public class SntrupKeyParameters
        extends AsymmetricKeyParameter {
    public final NtruParameterSet parameters;

    public SntrupKeyParameters(boolean isPrivate, NtruParameterSet parameters) {
        super(isPrivate);
        this.parameters = parameters;
    }

    public NtruParameterSet getParameters() {
        return parameters;
    }
}
