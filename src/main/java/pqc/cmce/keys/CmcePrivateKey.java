package pqc.cmce.keys;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PrivateKey;

import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.pqc.crypto.cmce.f_2;
import org.bouncycastle.pqc.jcajce.interfaces.CMCEKey;
import org.bouncycastle.util.j_2;

import pkcs.EncodedPrivateKeyInfo;
import spec.CmceParameterSpec;

/**
 * Key material lives only in transient fields, so serialization writes the PKCS#8 encoding and
 * readObject rebuilds the fields from it.
 */
public class CmcePrivateKey
    implements PrivateKey, CMCEKey
{
    private static final long serialVersionUID = 1L;
    public transient f_2 params;
    public transient ASN1Set attributes;

    public CmcePrivateKey(EncodedPrivateKeyInfo encodedPrivateKeyInfo)
        throws IOException
    {
        loadKeyInfo(encodedPrivateKeyInfo);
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

        loadKeyInfo(EncodedPrivateKeyInfo.fromEncoded(enc));
    }

    private void writeObject(
        ObjectOutputStream out)
        throws IOException
    {
        out.defaultWriteObject();

        out.writeObject(this.getEncoded());
    }

    public final void loadKeyInfo(EncodedPrivateKeyInfo encodedPrivateKeyInfo)
        throws IOException
    {
        this.attributes = encodedPrivateKeyInfo.getAttributes();
        this.params = (f_2)org.bouncycastle.pqc.crypto.util.a_2.b(encodedPrivateKeyInfo);
    }

    /**
     * Equality and hashCode both derive from params.getEncoded(), so equal keys always share a
     * hash code; attributes take no part in either.
     */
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
            // Attributes are carried into the encoding, so a key rebuilt by readObject gets them
            // back through loadKeyInfo.
            return org.bouncycastle.pqc.crypto.util.b_2.a(params, attributes).getEncoded();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    @Override
    public CmceParameterSpec getParameterSpec()
    {
        return CmceParameterSpec.fromName(params.a().b());
    }

    @Override
    public int hashCode()
    {
        return org.bouncycastle.util.a_2.x(params.getEncoded());
    }
}
