/*
 * Public-key counterpart of the private-key wrapper: it holds the library's Falcon public
 * parameters and produces an X.509 SubjectPublicKeyInfo encoding on first request. It can be built
 * from a parsed structure, from parameters directly (as the private key's getPublicKey does), or
 * by deserialization, which decodes the stored encoding through loadPublicKeyInfo. Equality and
 * hashing rest on the encoded bytes.
 */
package falcon;

import org.bouncycastle.pqc.crypto.falcon.FalconPublicKeyParameters;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;
import org.bouncycastle.pqc.jcajce.interfaces.FalconPublicKey;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.Strings;

import org.bouncycastle.pqc.jcajce.spec.FalconParameterSpec;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public class FalconPublicKeyImpl implements FalconPublicKey {
    private static final long serialVersionUID = 1;
    public transient FalconPublicKeyParameters params;
    public transient String algorithm;
    public transient byte[] encoded;
    public FalconPublicKeyImpl(SubjectPublicKeyInfo encodedPublicKeyInfo) throws IOException
    {
        this.loadPublicKeyInfo(encodedPublicKeyInfo);
    }

    /**
     * Only the encoding written by writeObject is stored, because every other field is transient.
     * Decoding it restores params and algorithm.
     */
    private void readObject(
            ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        byte[] encoding = (byte[])in.readObject();
        SubjectPublicKeyInfo encodedPublicKeyInfo = SubjectPublicKeyInfo.getInstance((encoding));
        this.loadPublicKeyInfo(encodedPublicKeyInfo);

    }

    private void writeObject(
            ObjectOutputStream out)
            throws IOException
    {

        out.defaultWriteObject();
        out.writeObject(this.getEncoded());
    }
    public final void loadPublicKeyInfo(SubjectPublicKeyInfo encodedPublicKeyInfo) throws IOException
    {
        // Any non-Falcon structure makes this cast fail with ClassCastException.
        FalconPublicKeyParameters keyParameters = (FalconPublicKeyParameters) PublicKeyFactory.createKey(encodedPublicKeyInfo);
        this.setKeyData(keyParameters);
    }

    public final void setKeyData(FalconPublicKeyParameters params)
    {
        this.params = params;
        // The parameter set's name is upper-cased so that getAlgorithm always reports it in one
        // fixed case.
        this.algorithm = Strings.toUpperCase(params.getParameters().getName());
    }

    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (o instanceof FalconPublicKeyImpl)
        {
            FalconPublicKeyImpl otherKey = (FalconPublicKeyImpl) o;
            return Arrays.areEqual(this.getEncoded(), otherKey.getEncoded());
        }
        return false;
    }

    public final String getAlgorithm()
    {
        return algorithm;
    }

    public byte[] getEncoded()
    {
        if (encoded == null)
        {
            encoded = org.bouncycastle.pqc.jcajce.provider.util.KeyUtil.getEncodedSubjectPublicKeyInfo(params);
        }
        // Cloning keeps the cached bytes, which back equals and hashCode, out of callers' reach.
        return Arrays.clone(encoded);
    }

    public String getFormat()
    {
        return "X.509";
    }

    public FalconParameterSpec getParameterSpec()
    {
        return FalconParameterSpec.fromName(params.getParameters().getName());
    }

    public int hashCode()
    {
        return Arrays.hashCode(getEncoded());
    }

    /**
     * Takes the parameters as given and leaves encoded null, so the encoding is built on the first
     * getEncoded call.
     */
    public FalconPublicKeyImpl(FalconPublicKeyParameters params)
    {
        this.setKeyData(params);
    }
}
