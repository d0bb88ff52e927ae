/*
 * Wraps a Bouncy Castle CMCE public key parameter object as a JCA PublicKey encoded as X.509
 * SubjectPublicKeyInfo. Both the constructor and deserialization go through loadKeyInfo, which
 * decodes the parameters into the transient params field. Java serialization writes the encoding
 * from getEncoded after the default fields, and readObject rebuilds the key from those bytes.
 * Equality and hashing use the parameters' own encoding.
 */
package pqc.cmce.keys;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PublicKey;

import org.bouncycastle.pqc.crypto.cmce.CMCEPublicKeyParameters;
import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;
import org.bouncycastle.pqc.jcajce.interfaces.CMCEKey;
import org.bouncycastle.util.Strings;

import org.bouncycastle.pqc.jcajce.spec.CMCEParameterSpec;

public class CmcePublicKey
    implements PublicKey, CMCEKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The field is transient; readObject restores it through loadKeyInfo from the serialized
     * encoding.
     */
    public transient CMCEPublicKeyParameters params;

    public CmcePublicKey(SubjectPublicKeyInfo encodedPublicKeyInfo)
        throws IOException
    {
        loadKeyInfo(encodedPublicKeyInfo);
    }

    private void readObject(
        ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        // The byte array is read after defaultReadObject, in the same order that writeObject wrote
        // it.
        byte[] enc = (byte[])in.readObject();

        loadKeyInfo(SubjectPublicKeyInfo.getInstance(enc));
    }

    private void writeObject(
        ObjectOutputStream out)
        throws IOException
    {
        out.defaultWriteObject();

        out.writeObject(this.getEncoded());
    }

    public final void loadKeyInfo(SubjectPublicKeyInfo encodedPublicKeyInfo)
        throws IOException
    {
        // The cast throws ClassCastException if the info holds a key of another algorithm.
        this.params = (CMCEPublicKeyParameters)PublicKeyFactory.createKey(encodedPublicKeyInfo);
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (o instanceof CmcePublicKey)
        {
            CmcePublicKey key = (CmcePublicKey)o;

            // This compares raw parameter encodings instead of the full X.509 structure.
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
     * @return the string "X.509".
     */
    @Override
    public String getFormat()
    {
        return "X.509";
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
            // The SubjectPublicKeyInfo is rebuilt from params on every call rather than cached.
            return org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(params).getEncoded();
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
