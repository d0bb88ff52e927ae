/*
 * Base for SntrupPrivateKey and SntrupPublicKey: it passes the private flag to the Bouncy Castle
 * parent and holds the parameter set.
 */
package crypto.sntrup;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

public class SntrupKeyParameters
        extends AsymmetricKeyParameter {
    public final SntrupParameters parameters;

    public SntrupKeyParameters(boolean isPrivate, SntrupParameters parameters) {
        super(isPrivate);
        this.parameters = parameters;
    }

    public SntrupParameters getParameters() {
        return parameters;
    }
}
