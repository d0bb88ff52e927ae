/*
 * Holds a public key's encoded bytes with its ParamSet. The constructor and both getters copy the
 * array rather than share it.
 */
package app.crypto.keys;

import org.bouncycastle.util.Arrays;

public class EncodedPublicKey extends KeyParams  {
    public byte[] data;

    public EncodedPublicKey(ParamSet params, byte[] data) {
        super(false, params);
        this.data = Arrays.clone(data);
    }

    public byte[] copyData() {
        return Arrays.clone(this.data);
    }

    public byte[] getEncoded() {
        return this.copyData();
    }
}
