/*
 * Public key holding one byte array, copied when stored and again when returned, so later edits to
 * either caller array do not reach the stored key.
 */
package bike;

public class BikePublicKeyParameters
    extends BikeKeyParameters
{
    public byte[] publicKey;

    public BikePublicKeyParameters(final BikeParameters params, final byte[] publicKey) {
        super(false, params);
        this.publicKey = org.bouncycastle.util.Arrays.clone(publicKey);
    }

    public byte[] getEncoded() 
    {
        return org.bouncycastle.util.Arrays.clone(this.publicKey);
    }
}
