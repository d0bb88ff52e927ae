/*
 * Marks a named key parameter as private and holds its key bytes. Both the constructor and
 * getKeyData copy the array.
 */
package crypto.keys;

import org.bouncycastle.util.Arrays;

public class PrivateKeyData extends NamedKeyParameters {
    public final byte[] keyData;

    public PrivateKeyData(byte[] keyData, String name) {
        super(true, name);
        this.keyData = Arrays.clone(keyData);
    }

    public byte[] getKeyData() {
        return Arrays.clone(this.keyData);
    }
}
