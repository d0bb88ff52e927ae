/*
 * Private key holding h0, h1 and sigma as copies of the arrays passed in; getEncoded joins them in
 * the order h0, h1, sigma.
 */
package bike;

public class BikePrivateKeyParameters
    extends BikeKeyParameters
{
    public byte[] h0;
    public byte[] h1;
    public byte[] sigma;

    public BikePrivateKeyParameters(final BikeParameters params, final byte[] h0, final byte[] h1, final byte[] sigma) {
        super(true, params);
        this.h0 = org.bouncycastle.util.Arrays.clone(h0);
        this.h1 = org.bouncycastle.util.Arrays.clone(h1);
        this.sigma = org.bouncycastle.util.Arrays.clone(sigma);
    }

    public byte[] getEncoded() 
    {
        return org.bouncycastle.util.Arrays.concatenate(this.h0, this.h1, this.sigma);
    }
}
