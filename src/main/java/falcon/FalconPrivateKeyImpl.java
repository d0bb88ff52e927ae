package falcon;

import falconparams.FalconPrivateParams;
import falconparams.FalconPublicParams;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.pqc.jcajce.interfaces.FalconPrivateKey;
import org.bouncycastle.pqc.jcajce.interfaces.FalconPublicKey;
import org.bouncycastle.util.a_2;
import org.bouncycastle.util.j_2;

import pkcs.EncodedPrivateKeyInfo;
import spec.FalconSpec;

/**
 * All fields are transient; serialization stores only the PKCS#8 encoding and rebuilds the key
 * from it.
 */
public class FalconPrivateKeyImpl implements FalconPrivateKey {
    private static final long serialVersionUID = 1;
    public transient FalconPrivateParams params;
    public transient String algorithm;
    public transient byte[] encoded;
    public transient ASN1Set attributes;
    public FalconPrivateKeyImpl(EncodedPrivateKeyInfo encodedPrivateKeyInfo) throws IOException
    {
        this.loadPrivateKeyInfo(encodedPrivateKeyInfo);
    }
    private void readObject(
            ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Must mirror writeObject: default fields first, then the encoded bytes.
        in.defaultReadObject();
        byte[] encoding = (byte[])in.readObject();
        EncodedPrivateKeyInfo encodedPrivateKeyInfo = EncodedPrivateKeyInfo.getInstance((encoding));
        this.loadPrivateKeyInfo(encodedPrivateKeyInfo);

    }

    private void writeObject(
            ObjectOutputStream out)
            throws IOException
    {
        out.defaultWriteObject();
        out.writeObject(this.getEncoded());
    }

    public final void loadPrivateKeyInfo(EncodedPrivateKeyInfo encodedPrivateKeyInfo) throws IOException
    {
        FalconPrivateParams keyParameters =
                (FalconPrivateParams) org.bouncycastle.pqc.crypto.util.a_2.b(encodedPrivateKeyInfo);
        this.setKeyData(keyParameters, encodedPrivateKeyInfo.getAttributes());
    }

    public final void setKeyData(FalconPrivateParams params, ASN1Set attributes)
    {
        this.attributes = attributes;
        this.params = params;
        // Taken from the parameter set's name, so it always matches params.
        this.algorithm = j_2.j(params.getParameters().getName());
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
            // Equality is by encoded bytes, which hashCode also uses, keeping the two consistent.
            return a_2.c(this.getEncoded(), otherKey.getEncoded());
        }
        return false;
    }

    public final String getAlgorithm()
    {
        return algorithm;
    }

    public byte[] getEncoded()
    {
        // Built on first use and kept for later calls.
        if (encoded == null)
        {
            encoded = org.bouncycastle.pqc.jcajce.provider.util.a_2.a(params, attributes);
        }
        return a_2.h(encoded);
    }

    public String getFormat()
    {
        return "PKCS#8";
    }

    public FalconSpec getParameterSpec()
    {
        return FalconSpec.fromName(params.getParameters().getName());
    }

    public FalconPublicKey getPublicKey()
    {
        // The public key is rebuilt from the parameter set and public key bytes held in the
        // private parameters.
        return new FalconPublicKeyImpl(new FalconPublicParams(params.getParameters(),params.getPublicKeyBytes()));
    }

    public int hashCode()
    {
        return a_2.x(this.getEncoded());
    }
}
