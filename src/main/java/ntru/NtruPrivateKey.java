package ntru;

import org.bouncycastle.pqc.crypto.ntru.NTRUPrivateKeyParameters;

/**
 * This class defines a Private Key for the NTRU Parameters
 * according to BouncyCastle.
 *
 */
public class NtruPrivateKey
    extends NTRUPrivateKeyParameters
{
    public final byte[] encoded;

    /**
     * Defines the Private Key parameters for NTRU
     * @param ntruParameters the parameters to be used by the key
     * @param sk the encoded private key
     */
    public NtruPrivateKey(NtruParameters ntruParameters, byte[] sk)
    {
        // The private key base class marks this key as private key material, under the BouncyCastle
        // parameters of the same name.
        super(ntruParameters.getBcParameters(), sk);
        // The key keeps its own copy, so later changes to sk by the caller do not reach it. A null
        // sk stays null.
        this.encoded = org.bouncycastle.util.Arrays.clone(sk);
    }
    
    /**
     * Clones the encoded private key
     * @return a clone of the encoded key
     */
    public byte[] copyEncoded()
    {
        // Every call returns a fresh copy of the stored bytes.
        return org.bouncycastle.util.Arrays.clone(encoded);
    }
    
    /**
     * Returns a clone of the encoded key
     * @return a clone of the encoded key
     */
    public byte[] getEncoded()
    {
        return copyEncoded();
    }
}
