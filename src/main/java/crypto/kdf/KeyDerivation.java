/*
 * Runs fixed-width hash chains over a digest and its checksum. generateKey advances chain i by the
 * value of digit i. recoverKey continues each chain from that digit to the top value and folds the
 * chain ends into one outer hash. computeVerifier walks every chain through all steps. All three
 * use a buffer with a builder-filled prefix, the chain index at bytes 20-21, the step at byte 22
 * and the chain value from byte 23.
 */
package crypto.kdf;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.util.Pack;

public class KeyDerivation {
    /**
     * Each of the digestLen*8/digitBits digits is subtracted from the top digit value, the
     * differences are summed, and the sum is shifted. For example, 4-bit digits over the bytes
     * 0x12 0x34 give 14+13+12+11 = 50 before the shift.
     */
    public static int sumDigits(byte[] buffer, int digestLen, KdfParams p) {
        int maxDigit = (1 << p.getDigitBits()) - 1;
        int sum = 0;
        int digitCount = digestLen * 8 / p.getDigitBits();
        for (int i = 0; i < digitCount; i++) {
            int digit = extractDigit(buffer, i, p.getDigitBits());
            sum += maxDigit - digit;
        }
        return sum << p.getChecksumShift();
    }

    /**
     * For widths of 1, 2, 4 or 8 bits, digit idx comes from byte idx*hBits/8, and digits within a
     * byte run from the most significant end: with 4 bits, even indexes take the high nibble and
     * odd indexes the low one.
     */
    public static int extractDigit(byte[] buffer, int idx, int hBits) {
        int byteIdx = idx * hBits / 8;
        int bitOffset = (~idx & (8 / hBits - 1)) * hBits;
        return (buffer[byteIdx] >>> bitOffset) & ((1 << hBits) - 1);
    }

    /**
     * The checksum is written into out after the first digestLen bytes, so out needs digestLen+2
     * bytes, and the later digits read that checksum. Chain i starts from the HashChain block for
     * step i and is hashed digit-i times, with the step byte counting up from 0.
     */
    public static DerivedKeys generateKey(KeyRequest req, byte[] out, byte[] salt) {
        KdfParams params = req.getParams();
        int digestLen = params.getDigestLength();
        int n = params.getChainCount();
        int h = params.getDigitBits();

        byte[] material = new byte[n * digestLen];
        Digest digest = DigestFactory.createDigest(params);
        HashChain chain = req.getHashChain();

        // The checksum is appended right after the digest bytes.
        int sum = sumDigits(out, digestLen, params);
        out[digestLen] = (byte) ((sum >>> 8) & 0xFF);
        out[digestLen + 1] = (byte) (sum & 0xFF);

        KdfInputBuilder builder = KdfInputBuilder.builder().key(req.getKey()).counter(req.getCounter());
        byte[] buffer = builder.range(0, digestLen + 23).build();
        chain.setStep(0);

        for (int i = 0; i < n; i++) {
            Pack.shortToBigEndian((short) i, buffer, 20);
            // The last chain does not advance step, so step ends at n-1.
            chain.absorbAt(buffer, i < n - 1, 23);
            int digits = extractDigit(out, i, h);
            for (int j = 0; j < digits; j++) {
                buffer[22] = (byte) j;
                digest.update(buffer, 0, digestLen + 23);
                digest.doFinal(buffer, 23);
            }
            System.arraycopy(buffer, 23, material, digestLen * i, digestLen);
        }
        return new DerivedKeys(params, salt, material);
    }

    public static byte[] recoverKey(KeyRecord record) {
        KeyInfo info = record.getKeyInfo();
        KdfParams params = info.getParams();
        Object wrapper = record.getSignature();
        // A signature of any other type fails the cast with ClassCastException.
        DerivedKeys keys = wrapper instanceof KeyWrapper ? ((KeyWrapper) wrapper).getDerivedKeys() : (DerivedKeys) wrapper;

        int digestLen = params.getDigestLength();
        int h = params.getDigitBits();
        int n = params.getChainCount();
        byte[] sig = record.getMessageHash();
        int sum = sumDigits(sig, digestLen, params);
        sig[digestLen] = (byte) ((sum >>> 8) & 0xFF);
        sig[digestLen + 1] = (byte) (sum & 0xFF);

        byte[] key = info.getKey();
        int counter = info.getCounter();
        Digest outer = DigestFactory.createDigest(params);
        DigestAbsorber.absorbBytes(key, outer);
        DigestAbsorber.absorbInt(counter, outer);
        DigestAbsorber.absorbShort((short) -32640, outer);

        KdfInputBuilder inputBuilder = KdfInputBuilder.builder().key(key).counter(counter);
        byte[] buffer = inputBuilder.range(0, digestLen + 23).build();
        // With 4-bit digits maxDigits is 15. A chain generated to digit 6 ran steps 0-5, and the
        // loop below adds steps 6-14, giving the same 0-14 that computeVerifier applies.
        int maxDigits = (1 << h) - 1;
        byte[] material = keys.getMaterial();
        Digest inner = DigestFactory.createDigest(params);

        for (int i = 0; i < n; i++) {
            Pack.shortToBigEndian((short) i, buffer, 20);
            System.arraycopy(material, i * digestLen, buffer, 23, digestLen);
            // Continue each chain from its signed position up to the end.
            int digits = extractDigit(sig, i, h);
            for (int j = digits; j < maxDigits; j++) {
                buffer[22] = (byte) j;
                inner.update(buffer, 0, digestLen + 23);
                inner.doFinal(buffer, 23);
            }
            outer.update(buffer, 23, digestLen);
        }

        byte[] result = new byte[digestLen];
        outer.doFinal(result, 0);
        return result;
    }

    /**
     * Feeds a 22-byte builder header and then every chain end into an outer digest. Each chain
     * starts from the HashChain block for its index at the given round and is hashed maxDigits
     * times.
     */
    public static byte[] computeVerifier(KdfParams params, byte[] key, int round, byte[] info) {
        Digest outer = DigestFactory.createDigest(params);
        byte[] header = KdfInputBuilder.builder().key(key).counter(round).flags(-32640).range(0, 22).build();
        outer.update(header, 0, header.length);

        Digest inner = DigestFactory.createDigest(params);
        byte[] buffer = KdfInputBuilder.builder().key(key).counter(round)
                .range(0, inner.getDigestSize() + 23).build();
        HashChain chain = new HashChain(key, info, DigestFactory.createDigest(params));
        chain.setRound(round);
        chain.setStep(0);

        int n = params.getChainCount();
        int digestLen = params.getDigestLength();
        int maxDigits = (1 << params.getDigitBits()) - 1;

        for (int blk = 0; blk < n; blk++) {
            // absorbAt only writes from offset 23, so setting the index after it still comes
            // before every inner hash.
            chain.absorbAt(buffer, blk < n - 1, 23);
            Pack.shortToBigEndian((short) blk, buffer, 20);

            for (int j = 0; j < maxDigits; j++) {
                buffer[22] = (byte) j;
                inner.update(buffer, 0, buffer.length);
                inner.doFinal(buffer, 23);
            }
            outer.update(buffer, 23, digestLen);
        }

        byte[] fingerprint = new byte[outer.getDigestSize()];
        outer.doFinal(fingerprint, 0);
        return fingerprint;
    }
}
