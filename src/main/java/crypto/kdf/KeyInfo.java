package crypto.kdf;

import org.bouncycastle.util.Arrays;

/**
 * The public side of a derived key: its parameters, the key identifier and the counter it was
 * derived for.
 */
public class KeyInfo {
    private final KdfParams params;

    private final byte[] key;

    private final int counter;

    public KeyInfo(KdfParams params, byte[] key, int counter) {
        this.params = params;
        this.key = Arrays.clone(key);
        this.counter = counter;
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
}
