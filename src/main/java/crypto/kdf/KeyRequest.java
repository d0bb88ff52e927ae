package crypto.kdf;

import org.bouncycastle.util.Arrays;

/**
 * The private side of a key derivation: parameters, key identifier, counter and the secret that
 * seeds the hash chains.
 */
public class KeyRequest {
    private final KdfParams params;

    private final byte[] key;

    private final int counter;

    private final byte[] secret;

    public KeyRequest(KdfParams params, byte[] key, int counter, byte[] secret) {
        this.params = params;
        this.key = Arrays.clone(key);
        this.counter = counter;
        this.secret = Arrays.clone(secret);
    }

    public KdfParams getParams() {
        return params;
    }

    public byte[] getKey() {
        return Arrays.clone(key);
    }

    public int getCounter() {
        return counter;
    }

    /**
     * A new chain seeder for this key and counter, over the secret.
     */
    public HashChain getHashChain() {
        HashChain chain = new HashChain(key, secret, DigestFactory.createDigest(params));
        chain.setRound(counter);
        return chain;
    }
}
