/*
 * Key factory for NTRU keys: it turns PKCS#8 bytes into BCNTRUPrivateKey and X.509 bytes into
 * NTRUPublicKey, and turns such keys back into encoded specs. The engine methods parse the bytes
 * into ASN.1 key info and hand it to generatePrivate or generatePublic, which the
 * AsymmetricKeyInfoConverter interface also exposes directly.
 */
package crypto.ntru;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.jcajce.provider.util.AsymmetricKeyInfoConverter;
import org.bouncycastle.pqc.jcajce.provider.ntru.BCNTRUPrivateKey;

public class NTRUKeyFactory extends KeyFactorySpi
  implements AsymmetricKeyInfoConverter
{
  @Override
  public PrivateKey engineGeneratePrivate(KeySpec keySpec)
    throws InvalidKeySpecException
  {
    if (!(keySpec instanceof PKCS8EncodedKeySpec))
      throw new InvalidKeySpecException("Unsupported key specification: " + keySpec.getClass() + ".");
    byte[] encoded = ((PKCS8EncodedKeySpec)keySpec).getEncoded();
    // Any parse or key-construction failure is caught and rethrown as InvalidKeySpecException
    // carrying the original exception's text.
    try
    {
      PrivateKey privateKey = generatePrivate(PrivateKeyInfo.getInstance(ASN1Primitive.fromByteArray(encoded)));
      return privateKey;
    }
    catch (Exception e)
    {
      throw new InvalidKeySpecException(e.toString());
    }
  }

  @Override
  public PublicKey engineGeneratePublic(KeySpec keySpec)
    throws InvalidKeySpecException
  {
    if (!(keySpec instanceof X509EncodedKeySpec))
      throw new InvalidKeySpecException("Unknown key specification: " + keySpec + ".");
    byte[] encoded = ((X509EncodedKeySpec)keySpec).getEncoded();
    try
    {
      // SubjectPublicKeyInfo.getInstance parses the raw bytes itself, unlike the private path,
      // which builds an ASN1Primitive first.
      PublicKey publicKey = generatePublic(SubjectPublicKeyInfo.getInstance(encoded));
      return publicKey;
    }
    catch (Exception e)
    {
      throw new InvalidKeySpecException(e.toString());
    }
  }

  @Override
  public final KeySpec engineGetKeySpec(Key key, Class specClass)
    throws InvalidKeySpecException
  {
    // A private key only converts to PKCS8EncodedKeySpec and a public key only to
    // X509EncodedKeySpec. Any other requested class falls through to the final throw.
    if ((key instanceof BCNTRUPrivateKey))
    {
      if (PKCS8EncodedKeySpec.class.isAssignableFrom(specClass))
        return new PKCS8EncodedKeySpec(key.getEncoded());
    }
    else
    {
      if (!(key instanceof NTRUPublicKey))
        throw new InvalidKeySpecException("Unsupported key type: " + key.getClass() + ".");
      if (X509EncodedKeySpec.class.isAssignableFrom(specClass))
        return new X509EncodedKeySpec(key.getEncoded());
    }
    throw new InvalidKeySpecException("Unknown key specification: " + specClass + ".");
  }

  @Override
  public final Key engineTranslateKey(Key key)
    throws InvalidKeyException
  {
    // Supported keys are returned as the same object; nothing is re-encoded.
    if (((key instanceof BCNTRUPrivateKey)) || ((key instanceof NTRUPublicKey)))
      return key;
    throw new InvalidKeyException("Unsupported key type");
  }

  @Override
  public PrivateKey generatePrivate(PrivateKeyInfo keyInfo)
    throws IOException
  {
    // Construction from the key info is left to the Bouncy Castle private key class.
    return new BCNTRUPrivateKey(keyInfo);
  }

  @Override
  public PublicKey generatePublic(SubjectPublicKeyInfo keyInfo)
    throws IOException
  {
    return new NTRUPublicKey(keyInfo);
  }
}
