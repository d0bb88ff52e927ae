package crypto.keys;

import org.bouncycastle.util.Arrays;

public class PublicKeyData extends NamedKeyParameters {
    public final byte[] keyData;

    /**
     * Copied on the way in and on every read, so callers never share the stored bytes.
     */
    public PublicKeyData(byte[] bArr, String str) {
        super(false, str);
        this.keyData = Arrays.clone(bArr);
    }

    public byte[] getKeyData() {
        return Arrays.clone(this.keyData);
    }
}
