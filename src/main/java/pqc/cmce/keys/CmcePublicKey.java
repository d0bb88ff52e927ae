package pqc.cmce.keys;

import x509.EncodedPublicKeyInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PublicKey;

import org.bouncycastle.pqc.crypto.cmce.g_2;
import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;
import org.bouncycastle.pqc.jcajce.interfaces.CMCEKey;
import org.bouncycastle.util.j_2;

import spec.CmceParameterSpec;

/**
 * The only key field is transient, so serialization writes the X.509 encoding and readObject
 * rebuilds params from it.
 */
public class CmcePublicKey
    implements PublicKey, CMCEKey
{
    private static final long serialVersionUID = 1L;

    public transient g_2 params;

    public CmcePublicKey(EncodedPublicKeyInfo encodedPublicKeyInfo)
        throws IOException
    {
        loadKeyInfo(encodedPublicKeyInfo);
    }

    /**
     * Must read in the same order writeObject wrote: default fields first, then the encoded key
     * bytes.
     */
    private void readObject(
        ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        byte[] enc = (byte[])in.readObject();

        loadKeyInfo(EncodedPublicKeyInfo.fromEncoded(enc));
    }

    private void writeObject(
        ObjectOutputStream out)
        throws IOException
    {
        out.defaultWriteObject();

        out.writeObject(this.getEncoded());
    }

    public final void loadKeyInfo(EncodedPublicKeyInfo encodedPublicKeyInfo)
        throws IOException
    {
        this.params = (g_2)PublicKeyFactory.a(encodedPublicKeyInfo);
    }

    /**
     * Equality and hashCode both come from params.getEncoded(), so keys equal here always share a
     * hash code.
     */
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

            return org.bouncycastle.util.a_2.c(params.getEncoded(), key.params.getEncoded());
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
        return j_2.j(this.params.a().b());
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
            return org.bouncycastle.pqc.crypto.util.c_2.a(params).getEncoded();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    @Override
    public CmceParameterSpec getParameterSpec()
    {
        // Looks up the spec by the raw parameter name, the same value getAlgorithm passes through
        // j_2.j.
        return CmceParameterSpec.fromName(params.a().b());
    }

    @Override
    public int hashCode()
    {
        return org.bouncycastle.util.a_2.x(params.getEncoded());
    }
}
