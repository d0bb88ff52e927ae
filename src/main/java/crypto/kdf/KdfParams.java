package crypto.kdf;

/**
 * Parameters of a one-time key derivation: the digest and its output length n in bytes, the
 * digit width w in bits, the number of hash chains p and the checksum shift ls.
 */
public class KdfParams {
    private final String digestName;

    private final int digestLength;

    private final int digitBits;

    private final int chainCount;

    private final int checksumShift;

    public KdfParams(String digestName, int digestLength, int digitBits, int chainCount, int checksumShift) {
        this.digestName = digestName;
        this.digestLength = digestLength;
        this.digitBits = digitBits;
        this.chainCount = chainCount;
        this.checksumShift = checksumShift;
    }

    /**
     * The digest's standard name, e.g. "SHA-256".
     */
    public String getDigestName() {
        return digestName;
    }

    public int getDigestLength() {
        return digestLength;
    }

    public int getDigitBits() {
        return digitBits;
    }

    public int getChainCount() {
        return chainCount;
    }

    public int getChecksumShift() {
        return checksumShift;
    }
}
