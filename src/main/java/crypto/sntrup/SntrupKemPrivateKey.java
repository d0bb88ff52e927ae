/*
 * Private KEM key holding five byte arrays, each copied on construction and copied again by its
 * getter, while the public fields expose the stored arrays directly.
 */
package crypto.sntrup;

import org.bouncycastle.util.Arrays;

public class SntrupKemPrivateKey
        extends SntrupKemKeyParameters {
    public final byte[] secretKey;
    public final byte[] publicKey;
    public final byte[] aux;
    public final byte[] rho;
    public final byte[] hash;

    /**
     * The arguments come in the order secretKey, publicKey, rho, hash, aux, which differs from the
     * field order, so positional callers must follow this signature.
     */
    public SntrupKemPrivateKey(SntrupParameters parameters, byte[] secretKey, byte[] publicKey, byte[] rho, byte[] hash, byte[] aux) {
        super(true, parameters);
        this.secretKey = Arrays.clone(secretKey);
        this.publicKey = Arrays.clone(publicKey);
        this.rho = Arrays.clone(rho);
        this.hash = Arrays.clone(hash);
        this.aux = Arrays.clone(aux);
    }

    public byte[] getSecretKey() {
        return Arrays.clone(secretKey);
    }

    public byte[] getPublicKey() {
        return Arrays.clone(publicKey);
    }

    public byte[] getAux() {
        return Arrays.clone(aux);
    }

    public byte[] getRho() {
        return Arrays.clone(rho);
    }

    public byte[] getHash() {
        return Arrays.clone(hash);
    }
}
