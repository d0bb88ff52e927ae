/*
 * Wraps the library's Falcon private parameters plus optional PKCS#8 attributes, and builds its
 * PKCS#8 encoding lazily. Both the constructor and deserialization go through loadPrivateKeyInfo,
 * which decodes the structure and then calls setKeyData to fill params, attributes and the
 * upper-cased algorithm name. Equality and hashing compare encodings. The matching public key is
 * derived from the public part carried in the private parameters.
 */
package falcon;

import org.bouncycastle.pqc.crypto.falcon.FalconPrivateKeyParameters;
import org.bouncycastle.pqc.crypto.falcon.FalconPublicKeyParameters;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.pqc.jcajce.interfaces.FalconPrivateKey;
import org.bouncycastle.pqc.jcajce.interfaces.FalconPublicKey;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.Strings;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.pqc.jcajce.spec.FalconParameterSpec;

public class FalconPrivateKeyImpl implements FalconPrivateKey {
    private static final long serialVersionUID = 1;
    public transient FalconPrivateKeyParameters params;
    public transient String algorithm;
    /**
     * Cache for the PKCS#8 bytes, null until getEncoded first runs.
     */
    public transient byte[] encoded;
    public transient ASN1Set attributes;
    public FalconPrivateKeyImpl(PrivateKeyInfo encodedPrivateKeyInfo) throws IOException
    {
        this.loadPrivateKeyInfo(encodedPrivateKeyInfo);
    }
    /**
     * Every field is transient, so the stream holds only the encoding written after the default
     * fields. Reading must mirror that order and then rebuild every field from the decoded
     * structure.
     */
    private void readObject(
            ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        byte[] encoding = (byte[])in.readObject();
        PrivateKeyInfo encodedPrivateKeyInfo = PrivateKeyInfo.getInstance((encoding));
        this.loadPrivateKeyInfo(encodedPrivateKeyInfo);

    }

    private void writeObject(
            ObjectOutputStream out)
            throws IOException
    {
        out.defaultWriteObject();
        out.writeObject(this.getEncoded());
    }

    public final void loadPrivateKeyInfo(PrivateKeyInfo encodedPrivateKeyInfo) throws IOException
    {
        // The cast assumes the structure describes a Falcon key, and any other algorithm makes it
        // throw ClassCastException.
        FalconPrivateKeyParameters keyParameters =
                (FalconPrivateKeyParameters) org.bouncycastle.pqc.crypto.util.PrivateKeyFactory.createKey(encodedPrivateKeyInfo);
        this.setKeyData(keyParameters, encodedPrivateKeyInfo.getAttributes());
    }

    public final void setKeyData(FalconPrivateKeyParameters params, ASN1Set attributes)
    {
        this.attributes = attributes;
        this.params = params;
        this.algorithm = Strings.toUpperCase(params.getParameters().getName());
    }

    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (o instanceof FalconPrivateKeyImpl)
        {
            FalconPrivateKeyImpl otherKey = (FalconPrivateKeyImpl) o;
            // Two keys are equal when their full encodings match, attributes included, so the same
            // key material with different attributes compares unequal.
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
            encoded = org.bouncycastle.pqc.jcajce.provider.util.KeyUtil.getEncodedPrivateKeyInfo(params, attributes);
        }
        // A copy is returned so callers cannot alter the cached bytes that equals and hashCode
        // rely on.
        return Arrays.clone(encoded);
    }

    public String getFormat()
    {
        return "PKCS#8";
    }

    public FalconParameterSpec getParameterSpec()
    {
        return FalconParameterSpec.fromName(params.getParameters().getName());
    }

    public FalconPublicKey getPublicKey()
    {
        return new FalconPublicKeyImpl(new FalconPublicKeyParameters(params.getParameters(),params.getPublicKey()));
    }

    public int hashCode()
    {
        return Arrays.hashCode(this.getEncoded());
    }
}
