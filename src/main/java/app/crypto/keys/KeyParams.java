package app.crypto.keys;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

/**
 * Carries the ParamSet shared by the encoded public and private key types.
 */
public class KeyParams extends AsymmetricKeyParameter {

    public ParamSet params;

    public KeyParams(boolean isPrivate, ParamSet params) {
        super(isPrivate);
        this.params = params;
    }

    public ParamSet getParams() {
        return params;
    }
}
