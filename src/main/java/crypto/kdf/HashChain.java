/*
 * Produces digest-sized blocks by hashing a fixed key and info together with a round and step
 * counter, and writes each block into a caller's array at an offset. absorbAt writes one block and
 * then, if its flag is set, advances step, so repeated calls walk consecutive steps. setRound and
 * setStep reposition the sequence.
 */
package crypto.kdf;

import org.bouncycastle.crypto.Digest;

public class HashChain {

    public final byte[] key;
    public final byte[] info;
    public final Digest digest;

    public int round;
    public int step;

    public HashChain(byte[] key, byte[] info, Digest digest) {
        this.key = key;
        this.info = info;
        this.digest = digest;
    }

    public void absorb(byte[] target, boolean flag) {
        absorbAt(target, flag, 0);
    }

    public void absorbAt(byte[] target, boolean flag, int start) {
        finish(target, start);
        if (flag) {
            step++;
        }
    }

    /**
     * The digest input is the key, round as four big-endian bytes, the low 16 bits of step
     * big-endian, a 0xFF byte, then info. doFinal resets the digest, so the next call starts
     * fresh.
     */
    public byte[] finish(byte[] target, int start) {
        if (target.length - start < digest.getDigestSize()) {
            throw new IllegalArgumentException("target length is less than digest size.");
        }

        digest.update(key, 0, key.length);
        digest.update((byte) (round >>> 24));
        digest.update((byte) (round >>> 16));
        digest.update((byte) (round >>> 8));
        digest.update((byte) round);
        digest.update((byte) (step >>> 8));
        digest.update((byte) step);
        digest.update((byte) 0xFF);
        digest.update(info, 0, info.length);
        digest.doFinal(target, start);
        return target;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setRound(int round) {
        this.round = round;
    }
}
