/*
 * Private key holding encoded polynomials F, G and H plus rho; each array is copied in the
 * constructor and again by every getter.
 */
package crypto.sntrup;

import org.bouncycastle.util.Arrays;

public class SntrupPrivateKey
        extends SntrupKeyParameters {
    public final byte[] polyF;
    public final byte[] polyG;
    public final byte[] rho;
    public final byte[] polyH;

    /**
     * The arguments come in the order F, G, H, rho, which differs from the field order.
     */
    public SntrupPrivateKey(SntrupParameters parameters, byte[] polyFEncoded, byte[] polyGEncoded, byte[] polyHEncoded, byte[] rho) {
        super(true, parameters);
        this.polyF = Arrays.clone(polyFEncoded);
        this.polyG = Arrays.clone(polyGEncoded);
        this.polyH = Arrays.clone(polyHEncoded);
        this.rho = Arrays.clone(rho);
    }

    public byte[] getPolyF() {
        return Arrays.clone(polyF);
    }

    public byte[] getRho() {
        return Arrays.clone(rho);
    }

    public byte[] getPolyG() {
        return Arrays.clone(polyG);
    }

    public byte[] getPolyH() {
        return Arrays.clone(polyH);
    }
}
