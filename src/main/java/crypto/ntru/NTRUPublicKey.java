/*
 * A Java PublicKey wrapping Bouncy Castle NTRU public parameters, built from X.509
 * SubjectPublicKeyInfo. The parameters are transient, so Java serialization writes the encoded key
 * after the default fields and readObject parses it back through loadKey. Equality, hashing and
 * the parameter spec are all derived from those parameters.
 */
package crypto.ntru;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PublicKey;

import org.bouncycastle.pqc.crypto.ntru.NTRUPublicKeyParameters;
import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;
import org.bouncycastle.pqc.jcajce.interfaces.NTRUKey;

import org.bouncycastle.pqc.jcajce.spec.NTRUParameterSpec;

public class NTRUPublicKey
  implements PublicKey, NTRUKey
{
  private static final long serialVersionUID = 1L;
  public transient NTRUPublicKeyParameters publicKeyParams;

  public NTRUPublicKey(SubjectPublicKeyInfo keyInfo)
    throws IOException
  {
    loadKey(keyInfo);
  }

  private void readObject(ObjectInputStream stream)
    throws IOException, ClassNotFoundException
  {
    stream.defaultReadObject();
    loadKey(SubjectPublicKeyInfo.getInstance((byte[])stream.readObject()));
  }

  private void writeObject(ObjectOutputStream stream)
    throws IOException
  {
    stream.defaultWriteObject();
    stream.writeObject(getEncoded());
  }

  public final void loadKey(SubjectPublicKeyInfo keyInfo)
    throws IOException
  {
    // The cast requires the key info to describe an NTRU key; any other key type fails here with a
    // ClassCastException.
    publicKeyParams = (NTRUPublicKeyParameters)PublicKeyFactory.createKey(keyInfo);
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == this)
      return true;
    if ((o instanceof NTRUPublicKey))
    {
      NTRUPublicKey other = (NTRUPublicKey)o;
      // Equality compares encoded parameter bytes, so two instances built from the same key info
      // are equal.
      return org.bouncycastle.util.Arrays.areEqual(this.publicKeyParams.getEncoded(), other.publicKeyParams.getEncoded());
    }
    return false;
  }

  @Override
  public final String getAlgorithm()
  {
    return "NTRU";
  }

  @Override
  public byte[] getEncoded()
  {
    try
    {
      // Rebuilds the X.509 structure from the parameters on each call. If encoding throws
      // IOException, the method returns null.
      byte[] encoded = org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(this.publicKeyParams).getEncoded();
      return encoded;
    }
    catch (IOException e)
    {
    }
    return null;
  }

  @Override
  public String getFormat()
  {
    return "X.509";
  }

  @Override
  public NTRUParameterSpec getParameterSpec()
  {
    return NTRUParameterSpec.fromName(this.publicKeyParams.getParameters().getName());
  }

  @Override
  public int hashCode()
  {
    return org.bouncycastle.util.Arrays.hashCode(this.publicKeyParams.getEncoded());
  }
}
