/*
 * Key factory SPI for LMS keys that turns encoded key specs and ASN.1 key info into LmsPrivateKey
 * or LmsPublicKey objects, and back again. Private keys arrive as PKCS#8 bytes, which are parsed
 * to an ASN.1 primitive and then to PrivateKeyInfo. Public keys arrive as X.509
 * SubjectPublicKeyInfo bytes. Both engine methods hand off to the AsymmetricKeyInfoConverter
 * methods and wrap any failure in InvalidKeySpecException, keeping the cause. engineGetKeySpec and
 * engineTranslateKey accept only this package's two key classes.
 */
package app.crypto.lms;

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

public class LmsKeyFactory extends KeyFactorySpi implements AsymmetricKeyInfoConverter {
        @Override
        public PrivateKey generatePrivate(PrivateKeyInfo encodedPrivateKeyInfo) throws IOException {
            // The key constructor decodes the info, and its IOException is wrapped by
            // engineGeneratePrivate.
            return new LmsPrivateKey(encodedPrivateKeyInfo);
        }

        @Override
        public PublicKey generatePublic(SubjectPublicKeyInfo encodedPublicKeyInfo) throws IOException {
            return new LmsPublicKey(encodedPublicKeyInfo);
        }

        @Override
        public PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
            // Only PKCS#8 is accepted here; an X.509 spec is rejected even if its bytes are valid.
            if (!(keySpec instanceof PKCS8EncodedKeySpec)) {
                throw new InvalidKeySpecException("unsupported key specification: " + keySpec.getClass() + ".");
            }
            byte[] encoded = ((PKCS8EncodedKeySpec) keySpec).getEncoded();
            try {
                return generatePrivate(PrivateKeyInfo.getInstance(ASN1Primitive.fromByteArray(encoded)));
            } catch (Exception e) {
                throw new InvalidKeySpecException(e.toString(), e);
            }
        }

        @Override
        public PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
            if (!(keySpec instanceof X509EncodedKeySpec)) {
                throw new InvalidKeySpecException("unknown key specification: " + keySpec + ".");
            }
            byte[] encoded = ((X509EncodedKeySpec) keySpec).getEncoded();
            try {
                return generatePublic(SubjectPublicKeyInfo.getInstance(encoded));
            } catch (Exception e) {
                throw new InvalidKeySpecException(e.toString(), e);
            }
        }

        @Override
        public final KeySpec engineGetKeySpec(Key key, Class cls) throws InvalidKeySpecException {
            // Private keys pair only with PKCS#8 and public keys only with X.509. For example, a
            // private key asked for X509EncodedKeySpec.class falls through to the final throw.
            if (key instanceof LmsPrivateKey) {
                // isAssignableFrom holds only when cls is PKCS8EncodedKeySpec or one of its
                // subclasses, so asking for KeySpec.class is refused.
                if (PKCS8EncodedKeySpec.class.isAssignableFrom(cls)) {
                    return new PKCS8EncodedKeySpec(key.getEncoded());
                }
            } else if (key instanceof LmsPublicKey) {
                if (X509EncodedKeySpec.class.isAssignableFrom(cls)) {
                    return new X509EncodedKeySpec(key.getEncoded());
                }
            } else {
                throw new InvalidKeySpecException("unsupported key type: " + key.getClass() + ".");
            }
            throw new InvalidKeySpecException("unknown key specification: " + cls + ".");
        }

        @Override
        public final Key engineTranslateKey(Key key) throws InvalidKeyException {
            // Keys are returned as they are; keys of other classes are rejected, not re-encoded.
            if ((key instanceof LmsPrivateKey) || (key instanceof LmsPublicKey)) {
                return key;
            }
            throw new InvalidKeyException("unsupported key type");
        }
    }
