package ntru;

import org.bouncycastle.pqc.crypto.ntru.NTRUPublicKeyParameters;

/**
 * This class defines a Public Key for the NTRU Parameters
 * according to BouncyCastle.
 *
 */
public class NtruPublicKey
    extends NTRUPublicKeyParameters
{
	public final byte[] encoded;

    /**
     * Defines the Public Key parameters for NTRU
     * @param ntruParameters the parameters to be used by the key
     * @param pk the encoded public key
     */
	public NtruPublicKey(NtruParameters ntruParameters, byte[] pk)
    {
        // The public key base class marks this key as public key material, under the BouncyCastle
        // parameters of the same name.
        super(ntruParameters.getBcParameters(), pk);
        // The key keeps its own copy, so later changes to pk by the caller do not reach it. A null
        // pk stays null.
        this.encoded = org.bouncycastle.util.Arrays.clone(pk);
    }
	
	/**
     * Clones the encoded public key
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
