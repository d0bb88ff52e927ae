/*
 * Wraps a Bouncy Castle CMCE private key parameter object, together with any PKCS#8 attributes, as
 * a JCA PrivateKey. Both the constructor and deserialization go through loadKeyInfo, which fills
 * the two transient fields from a PrivateKeyInfo. Java serialization writes the PKCS#8 encoding
 * from getEncoded after the default fields, and readObject rebuilds the key from those bytes.
 * Equality and hashing use only the parameters' own encoding, so attributes never affect them.
 */
package pqc.cmce.keys;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PrivateKey;

import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.pqc.crypto.cmce.CMCEPrivateKeyParameters;
import org.bouncycastle.pqc.jcajce.interfaces.CMCEKey;
import org.bouncycastle.util.Strings;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.pqc.jcajce.spec.CMCEParameterSpec;

public class CmcePrivateKey
    implements PrivateKey, CMCEKey
{
    private static final long serialVersionUID = 1L;
    /**
     * Both fields are transient and are restored only through loadKeyInfo.
     */
    public transient CMCEPrivateKeyParameters params;
    public transient ASN1Set attributes;

    public CmcePrivateKey(PrivateKeyInfo encodedPrivateKeyInfo)
        throws IOException
    {
        loadKeyInfo(encodedPrivateKeyInfo);
    }

    private void readObject(
        ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        // This read must match writeObject: the default fields come first, then the encoded byte
        // array.
        byte[] enc = (byte[])in.readObject();

        loadKeyInfo(PrivateKeyInfo.getInstance(enc));
    }

    private void writeObject(
        ObjectOutputStream out)
        throws IOException
    {
        out.defaultWriteObject();

        out.writeObject(this.getEncoded());
    }

    public final void loadKeyInfo(PrivateKeyInfo encodedPrivateKeyInfo)
        throws IOException
    {
        this.attributes = encodedPrivateKeyInfo.getAttributes();
        // The cast throws ClassCastException if the PrivateKeyInfo holds a key of another
        // algorithm.
        this.params = (CMCEPrivateKeyParameters)org.bouncycastle.pqc.crypto.util.PrivateKeyFactory.createKey(encodedPrivateKeyInfo);
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (o instanceof CmcePrivateKey)
        {
            CmcePrivateKey key = (CmcePrivateKey)o;

            // Raw parameter encodings are compared rather than getEncoded, so two keys that differ
            // only in attributes are equal.
            return org.bouncycastle.util.Arrays.areEqual(params.getEncoded(), key.params.getEncoded());
        }

        return false;
    }

    /**
     * Return the name of the algorithm.
     *
     * @return the algorithm name derived from the key parameters.
     */
    @Override
    public final String getAlgorithm()
    {
        return Strings.toUpperCase(this.params.getParameters().getName());
    }

    /**
     * Return the encoding format we produce in getEncoded().
     *
     * @return the string "PKCS#8".
     */
    @Override
    public String getFormat()
    {
        return "PKCS#8";
    }

    /**
     * Returns the primary encoding format of the key.
     *
     * @return the DER encoding of the key, or null if encoding fails.
     */
    @Override
    public byte[] getEncoded()
    {
        try
        {
            // The attributes read in loadKeyInfo are put back into the PKCS#8 structure, so a
            // round trip keeps them.
            return org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory.createPrivateKeyInfo(params, attributes).getEncoded();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    @Override
    public CMCEParameterSpec getParameterSpec()
    {
        // The parameter set name is mapped back to the matching CMCEParameterSpec.
        return CMCEParameterSpec.fromName(params.getParameters().getName());
    }

    @Override
    public int hashCode()
    {
        // This hashes the same bytes that equals compares, so equal keys share a hash code.
        return org.bouncycastle.util.Arrays.hashCode(params.getEncoded());
    }
}
