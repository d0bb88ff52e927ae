package crypto.kdf;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;

/**
 * Creates the digest named by the parameters.
 */
public final class DigestFactory {
    private DigestFactory() {
    }

    /**
     * A new digest instance for the parameters' digest.
     *
     * @throws IllegalArgumentException for a digest other than SHA-256 and SHA-512, or when the
     *         digest's output length differs from the parameters' digest length
     */
    public static Digest createDigest(KdfParams params) {
        Digest digest;
        String name = params.getDigestName();
        if ("SHA-256".equals(name)) {
            digest = new SHA256Digest();
        } else if ("SHA-512".equals(name)) {
            digest = new SHA512Digest();
        } else {
            throw new IllegalArgumentException("unsupported digest: " + name);
        }
        if (digest.getDigestSize() != params.getDigestLength()) {
            throw new IllegalArgumentException("digest length " + params.getDigestLength()
                    + " does not match " + name);
        }
        return digest;
    }
}
