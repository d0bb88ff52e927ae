package app.crypto.keys;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

/**
 * Carries the StackConfig shared by the encoded public and private key types.
 */
public class KeyParams extends AsymmetricKeyParameter {

    public StackConfig params;

    public KeyParams(boolean isPrivate, StackConfig params) {
        super(isPrivate);
        this.params = params;
    }

    public StackConfig getParams() {
        return params;
    }
}
