package falcon;

import falconparams.FalconPublicParams;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;
import org.bouncycastle.pqc.jcajce.interfaces.FalconPublicKey;
import org.bouncycastle.util.a_2;
import org.bouncycastle.util.j_2;

import spec.FalconSpec;
import x509.EncodedPublicKeyInfo;

/**
 * Only the X.509 encoding is serialized; the transient fields are rebuilt from it on read.
 */
public class FalconPublicKeyImpl implements FalconPublicKey {
    private static final long serialVersionUID = 1;
    public transient FalconPublicParams params;
    public transient String algorithm;
    public transient byte[] encoded;
    public FalconPublicKeyImpl(EncodedPublicKeyInfo encodedPublicKeyInfo) throws IOException
    {
        this.loadPublicKeyInfo(encodedPublicKeyInfo);
    }

    private void readObject(
            ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Reads in the order writeObject writes: default fields, then the encoding.
        in.defaultReadObject();
        byte[] encoding = (byte[])in.readObject();
        EncodedPublicKeyInfo encodedPublicKeyInfo = EncodedPublicKeyInfo.getInstance((encoding));
        this.loadPublicKeyInfo(encodedPublicKeyInfo);

    }

    private void writeObject(
            ObjectOutputStream out)
            throws IOException
    {

        out.defaultWriteObject();
        out.writeObject(this.getEncoded());
    }
    public final void loadPublicKeyInfo(EncodedPublicKeyInfo encodedPublicKeyInfo) throws IOException
    {
        // The cast throws ClassCastException if the decoded parameters are not FalconPublicParams.
        FalconPublicParams keyParameters = (FalconPublicParams) PublicKeyFactory.a(encodedPublicKeyInfo);
        this.setKeyData(keyParameters);
    }

    public final void setKeyData(FalconPublicParams params)
    {
        this.params = params;
        this.algorithm = j_2.j(params.getParameters().getName());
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
            // Compared by encoding, matching hashCode.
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
        if (encoded == null)
        {
            // Computed once and cached for later calls.
            encoded = org.bouncycastle.pqc.jcajce.provider.util.a_2.d(params);
        }
        return a_2.h(encoded);
    }

    public String getFormat()
    {
        return "X.509";
    }

    public FalconSpec getParameterSpec()
    {
        return FalconSpec.fromName(params.getParameters().getName());
    }

    public int hashCode()
    {
        return a_2.x(getEncoded());
    }

    /**
     * Builds a key straight from parameters with no encoding step; the encoding is made on first
     * getEncoded.
     */
    public FalconPublicKeyImpl(FalconPublicParams params)
    {
        this.setKeyData(params);
    }
}
