/*
 * Base for the KEM key classes: it passes the private flag to the Bouncy Castle parent and holds
 * the shared parameter set.
 */
package crypto.sntrup;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

public class SntrupKemKeyParameters
        extends AsymmetricKeyParameter {
    public final SntrupParameters parameters;

    public SntrupKemKeyParameters(boolean isPrivateKey, SntrupParameters parameters) {
        super(isPrivateKey);
        this.parameters = parameters;
    }

    public SntrupParameters getParameters() {
        return parameters;
    }
}
