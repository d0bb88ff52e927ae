/*
 * Holds a private key's encoded bytes with its ParamSet, copying the bytes when they are stored
 * and again when they are returned.
 */
package app.crypto.keys;

import org.bouncycastle.util.Arrays;

public class EncodedPrivateKey extends KeyParams {

    public byte[] encodedKey;

    public EncodedPrivateKey(ParamSet params, byte[] encodedKey) {
        super(true, params);
        this.encodedKey = Arrays.clone(encodedKey);
    }

    public byte[] getEncoded() {
        return Arrays.clone(this.encodedKey);
    }
}
