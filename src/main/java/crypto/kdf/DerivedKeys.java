package crypto.kdf;

import org.bouncycastle.util.Arrays;

/**
 * The result of one key derivation: the parameters, the salt and the derived chain material, one
 * digest-length block per chain.
 */
public class DerivedKeys {
    private final KdfParams params;

    private final byte[] salt;

    private final byte[] material;

    public DerivedKeys(KdfParams params, byte[] salt, byte[] material) {
        this.params = params;
        this.salt = Arrays.clone(salt);
        this.material = Arrays.clone(material);
    }

    public KdfParams getParams() {
        return params;
    }

    public byte[] getSalt() {
        return Arrays.clone(salt);
    }

    /**
     * A copy of the chain material.
     */
    public byte[] getMaterial() {
        return Arrays.clone(material);
    }
}
