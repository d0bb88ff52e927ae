/*
 * Key factory for the two Falcon parameter sets. It hands their object identifiers to the base
 * class, turns parsed PKCS#8 and X.509 structures into this package's key classes, and exports
 * those keys back as encoded specs. Export and translation accept only FalconPrivateKeyImpl and
 * FalconPublicKeyImpl instances.
 */
package falcon;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;
import java.util.Set;

import org.bouncycastle.asn1.bc.BCObjectIdentifiers;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.pqc.jcajce.provider.util.BaseKeyFactorySpi;

public class FalconKeyFactorySpi extends BaseKeyFactorySpi{

    /**
     * Filled once by the static block below before any constructor can run, and every instance
     * shares this same set.
     */
    public static final Set<ASN1ObjectIdentifier> supportedOids = new HashSet();
    static {
         supportedOids.add(BCObjectIdentifiers.falcon_512);
         supportedOids.add(BCObjectIdentifiers.falcon_1024);

    }
    public FalconKeyFactorySpi()
    {
        super(supportedOids);
    }

    /**
     * A spec class is accepted only when it is the matching encoded spec type or a subclass of it,
     * so a request for a supertype such as KeySpec falls through to the unknown-specification
     * error.
     */
    public final KeySpec engineGetKeySpec(Key key, Class keySpec)
            throws InvalidKeySpecException
    {
        if (key instanceof FalconPrivateKeyImpl)
        {
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(keySpec))
            {
                return new PKCS8EncodedKeySpec(key.getEncoded());
            }
        }
        else if (key instanceof FalconPublicKeyImpl)
        {
            if (X509EncodedKeySpec.class.isAssignableFrom(keySpec))
            {
                return new X509EncodedKeySpec(key.getEncoded());
            }
        }
        else
        {
            throw new InvalidKeySpecException("Unsupported key type: " + key.getClass() + ".");
        }

        // Reached when the key type is known but the requested spec does not fit its encoding, for
        // example a private key asked for an X509EncodedKeySpec.
        throw new InvalidKeySpecException("Unknown key specification: " + keySpec + ".");
    }

    public final Key engineTranslateKey(Key key)
            throws InvalidKeyException
    {
        // Keys of these two classes come back as the same instance, and keys from any other
        // implementation are refused rather than converted.
        if (key instanceof FalconPrivateKeyImpl || key instanceof FalconPublicKeyImpl)
        {
            return key;
        }

        throw new InvalidKeyException("Unsupported key type");
    }
    public PrivateKey generatePrivate(PrivateKeyInfo encodedPrivateKeyInfo) throws IOException
    {
        return new FalconPrivateKeyImpl(encodedPrivateKeyInfo);
    }

    public PublicKey generatePublic(SubjectPublicKeyInfo encodedPublicKeyInfo) throws IOException
    {
        return new FalconPublicKeyImpl(encodedPublicKeyInfo);
    }
}
