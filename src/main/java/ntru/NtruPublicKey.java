package ntru;

import org.bouncycastle.pqc.crypto.ntru.NTRUKeyParameters;

/**
 * This class defines a Public Key for the NTRU Parameters
 * according to BouncyCastle.
 *
 */
public class NtruPublicKey
    extends NTRUKeyParameters
{
	public final byte[] encoded;

    /**
     * Defines the Public Key parameters for NTRU
     * @param ntruParameters the parameters to be used by the key
     * @param pk the encoded public key
     */
	public NtruPublicKey(NtruParameters ntruParameters, byte[] pk)
    {
        // The false flag marks this key as public key material in the base class.
        super(false, ntruParameters);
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
