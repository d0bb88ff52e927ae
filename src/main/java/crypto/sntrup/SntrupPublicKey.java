/*
 * Public key stored as a 32-byte seed and the remaining polynomial bytes, which getEncoded joins
 * back together.
 */
package crypto.sntrup;

import org.bouncycastle.util.Arrays;

public class SntrupPublicKey
        extends SntrupKeyParameters {
    public final byte[] seed;
    public final byte[] polyBytes;

    public SntrupPublicKey(SntrupParameters parameters, byte[] publicKeyBytes) {
        super(false, parameters);
        // Splits the input at byte 32, e.g. SNTRUP761's 1158 bytes give a 32-byte seed and 1126
        // polynomial bytes.
        this.seed = Arrays.copyOfRange(publicKeyBytes, 0, 32);
        this.polyBytes = Arrays.copyOfRange(publicKeyBytes, seed.length, publicKeyBytes.length);
    }

    public byte[] getEncoded() {
        // The output length comes from the parameters rather than from the stored parts.
        byte[] encoded = new byte[getParameters().getPublicKeyBytes()];
        System.arraycopy(seed, 0, encoded, 0, seed.length);
        System.arraycopy(polyBytes, 0, encoded, seed.length, polyBytes.length);
        return encoded;
    }
}
