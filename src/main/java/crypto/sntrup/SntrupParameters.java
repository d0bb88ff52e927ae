/*
 * Fixed parameter sets, each naming a variant and giving the byte sizes its encodings use.
 * Instances are immutable values, and the key classes reach them through getParameters.
 */
package crypto.sntrup;

import org.bouncycastle.pqc.crypto.KEMParameters;

public class SntrupParameters
        implements KEMParameters {
    /**
     * Values are positional: name, p, q, rqBytes, roundedBytes, secretKeyBytes, publicKeyBytes,
     * ciphertextBytes, sharedKeyBytes. For example SNTRUP761 has secretKeyBytes 1007,
     * publicKeyBytes 1158 and ciphertextBytes 1763. In every set here roundedBytes equals
     * publicKeyBytes, and sharedKeyBytes is 16, 24 or 32.
     */
    public final static SntrupParameters SNTRUP653 = new SntrupParameters("sntrup653", 653, 4621, 288, 994, 865, 994, 1518, 16);
    public final static SntrupParameters SNTRUP761 = new SntrupParameters("sntrup761", 761, 4591, 286, 1158, 1007, 1158, 1763, 16);
    public final static SntrupParameters SNTRUP857 = new SntrupParameters("sntrup857", 857, 5167, 322, 1322, 1152, 1322, 1999, 16);
    public final static SntrupParameters SNTRUP953 = new SntrupParameters("sntrup953", 953, 6343, 396, 1505, 1317, 1505, 2254, 24);
    public final static SntrupParameters SNTRUP1013 = new SntrupParameters("sntrup1013", 1013, 7177, 448, 1623, 1423, 1623, 2417, 24);
    public final static SntrupParameters SNTRUP1277 = new SntrupParameters("sntrup1277", 1277, 7879, 492, 2067, 1815, 2067, 3059, 32);
    public final String name;
    public final int p;
    public final int q;
    public final int rqBytes;
    public final int roundedBytes;
    public final int secretKeyBytes;
    public final int publicKeyBytes;
    public final int ciphertextBytes;
    public final int sharedKeyBytes;

    public SntrupParameters(String name, int p, int q, int rqBytes, int roundedBytes, int secretKeyBytes, int publicKeyBytes, int ciphertextBytes, int sharedKeyBytes) {
        this.name = name;
        this.p = p;
        this.q = q;
        this.rqBytes = rqBytes;
        this.roundedBytes = roundedBytes;
        this.secretKeyBytes = secretKeyBytes;
        this.publicKeyBytes = publicKeyBytes;
        this.ciphertextBytes = ciphertextBytes;
        this.sharedKeyBytes = sharedKeyBytes;
    }

    /**
     * SntrupPublicKey.getEncoded uses this to size its output array.
     */
    public int getPublicKeyBytes() {
        return publicKeyBytes;
    }
}
