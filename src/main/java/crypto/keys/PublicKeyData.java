/*
 * Marks a named key parameter as public and holds its key bytes. Both the constructor and
 * getKeyData copy the array.
 */
package crypto.keys;

import org.bouncycastle.util.Arrays;

public class PublicKeyData extends NamedKeyParameters {
    public final byte[] keyData;

    public PublicKeyData(byte[] keyData, String name) {
        super(false, name);
        this.keyData = Arrays.clone(keyData);
    }

    public byte[] getKeyData() {
        return Arrays.clone(this.keyData);
    }
}
