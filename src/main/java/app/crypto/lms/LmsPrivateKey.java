package app.crypto.lms;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PrivateKey;

import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.pqc.crypto.lms.LMSKeyParameters;
import org.bouncycastle.pqc.crypto.util.PrivateKeyFactory;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;
import org.bouncycastle.util.Arrays;

/**
 * LMS private key built from a PKCS#8 key info. The key material lives only in transient fields,
 * so serialization writes the encoding and readObject rebuilds the fields from it.
 */
public class LmsPrivateKey implements PrivateKey {
    private static final long serialVersionUID = 1L;

    public transient LMSKeyParameters keyParameters;

    public transient ASN1Set attributes;

    public LmsPrivateKey(PrivateKeyInfo encodedPrivateKeyInfo) throws IOException {
        loadKeyParameters(encodedPrivateKeyInfo);
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
        // Same order as writeObject: default fields first, then the encoded key bytes.
        loadKeyParameters(PrivateKeyInfo.getInstance((byte[]) objectInputStream.readObject()));
    }

    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        objectOutputStream.defaultWriteObject();
        objectOutputStream.writeObject(getEncoded());
    }

    public final void loadKeyParameters(PrivateKeyInfo encodedPrivateKeyInfo) throws IOException {
        this.attributes = encodedPrivateKeyInfo.getAttributes();
        this.keyParameters = (LMSKeyParameters) PrivateKeyFactory.createKey(encodedPrivateKeyInfo);
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof LmsPrivateKey) {
            LmsPrivateKey lmsKey = (LmsPrivateKey) object;
            try {
                return Arrays.areEqual(this.keyParameters.getEncoded(), lmsKey.keyParameters.getEncoded());
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }

    public final String getAlgorithm() {
        return "LMS";
    }

    public byte[] getEncoded() {
        try {
            // The attributes go into the encoding, so a key rebuilt by readObject gets them back.
            return PrivateKeyInfoFactory.createPrivateKeyInfo(this.keyParameters, this.attributes).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public int hashCode() {
        try {
            return Arrays.hashCode(this.keyParameters.getEncoded());
        } catch (IOException e) {
            return -1;
        }
    }
}
