/*
 * Public KEM key holding one encoded byte array, copied when stored and again on each getEncoded
 * call.
 */
package crypto.sntrup;

import org.bouncycastle.util.Arrays;

public class SntrupKemPublicKey
        extends SntrupKemKeyParameters {
    public final byte[] encodedKey;

    public SntrupKemPublicKey(SntrupParameters parameters, byte[] encodedKey) {
        super(false, parameters);
        this.encodedKey = Arrays.clone(encodedKey);
    }

    public byte[] getEncoded() {
        return Arrays.clone(encodedKey);
    }
}
