/*
 * JCA PublicKey wrapper around LMS or HSS public key parameters from Bouncy Castle. The parameters
 * are decoded from SubjectPublicKeyInfo through PublicKeyFactory, both when the key is built and
 * when it is deserialized. Java serialization writes the X.509 encoding instead of the transient
 * parameter object and rebuilds from it on read. equals and hashCode both use the parameters' own
 * encoding, so two keys decoded from the same bytes are equal and hash alike.
 */
package app.crypto.lms;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PublicKey;

import org.bouncycastle.pqc.crypto.lms.LMSKeyParameters;
import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;
import org.bouncycastle.pqc.jcajce.interfaces.LMSKey;
import org.bouncycastle.util.Arrays;

import org.bouncycastle.pqc.crypto.lms.HSSPublicKeyParameters;
import org.bouncycastle.pqc.crypto.lms.LMSPublicKeyParameters;

public class LmsPublicKey implements PublicKey, LMSKey {
    private static final long serialVersionUID = -5617456225328969766L;
    public transient LMSKeyParameters keyParameters;

    public LmsPublicKey(SubjectPublicKeyInfo encodedPublicKeyInfo) throws IOException {
        loadKeyParameters(encodedPublicKeyInfo);
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
        // The read order must match writeObject: default fields first, then the encoded byte
        // array.
        loadKeyParameters(SubjectPublicKeyInfo.getInstance((byte[]) objectInputStream.readObject()));
    }

    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        objectOutputStream.defaultWriteObject();
        objectOutputStream.writeObject(getEncoded());
    }

    public final void loadKeyParameters(SubjectPublicKeyInfo encodedPublicKeyInfo) throws IOException {
        // If the info holds a non-LMS key, the cast throws ClassCastException.
        this.keyParameters = (LMSKeyParameters) PublicKeyFactory.createKey(encodedPublicKeyInfo);
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof LmsPublicKey) {
            LmsPublicKey lmsKey = (LmsPublicKey) object;
            try {
                // Compares the raw parameter encodings, not the X.509 wrapper from getEncoded,
                // which matches hashCode.
                return Arrays.areEqual(this.keyParameters.getEncoded(), lmsKey.keyParameters.getEncoded());
            } catch (IOException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public final String getAlgorithm() {
        return "LMS";
    }

    public byte[] getEncoded() {
        try {
            return org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(this.keyParameters).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    public String getFormat() {
        return "X.509";
    }

    public int getLevels() {
        LMSKeyParameters parameters = this.keyParameters;
        // A single-tree LMS key reports one level. Any other parameters are treated as HSS and
        // return getL, so an HSS key with L=2 gives 2.
        if (parameters instanceof LMSPublicKeyParameters) {
            return 1;
        }
        return ((HSSPublicKeyParameters) parameters).getL();
    }

    public int hashCode() {
        try {
            return Arrays.hashCode(this.keyParameters.getEncoded());
        } catch (IOException e) {
            // Returns -1 when encoding fails, the same case in which equals returns false.
            return -1;
        }
    }
}
