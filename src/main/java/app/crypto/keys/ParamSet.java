/*
 * Holds a fixed set of scheme parameters. The constructor takes the base values and derives sizes
 * from them, rounding bit counts up to whole bytes and 64-bit words with SizeUtil. It also builds
 * the KeyIndex for the dimension. The fields initialised at declaration keep their defaults
 * whatever the constructor arguments are.
 */
package app.crypto.keys;

public class ParamSet {

    public int securityLevel = 40;
    public byte logW = 3;
    public byte logH = 4;
    public byte logK = 5;
    public int treeDepth = 5;
    public int authDepth = 4;
    public int blockSize = 16;
    public int minChecks = 2;
    public int maxLen = 64;

    public int dimension;
    public int wParam;
    public int tauParam;
    public int kParam;
    public int hashLength;
    public int keyLength;

    public int chains;
    public int blocks;
    public int totalSize;
    public int[] rawKeys;
    public int lengthI;
    public int paramJ;
    public int paramK;
    public int treeLayers;

    public int aBytes;
    public int aWords;
    public int wValue;
    public int dBytes;
    public int bBytes;
    public int rWords;
    public int rBytes;
    public int bWords;
    public long mask;
    public KeyIndex indexKey;

    public ParamSet(int dimension, int chains, int blocks, int wParam, int lengthI, int tauParam, int kParam, int hashLength, int keyLength, int paramJ, int paramK, int[] rawKeys) {
        this.dimension = dimension;
        this.wParam = wParam;
        this.tauParam = tauParam;
        this.kParam = kParam;
        this.hashLength = hashLength;
        this.keyLength = keyLength;
        this.chains = chains;
        this.blocks = blocks;
        // For chains = 8 and blocks = 32, totalSize is 256, so rWords is 4 and rBytes is 32.
        totalSize = chains * blocks;
        this.rawKeys = rawKeys;
        this.lengthI = lengthI;
        this.paramJ = paramJ;
        this.paramK = paramK;
        // Rounds up to units of 128 blocks: 128 blocks give 1 layer, 200 give 2 and 0 gives 0.
        this.treeLayers = (int) Math.ceil(blocks / 128.0);
        this.aBytes = SizeUtil.bytesFor(dimension);
        this.wValue = wParam;
        this.aWords = SizeUtil.wordsFor(dimension);
        this.dBytes = SizeUtil.bytesFor(wParam);
        this.bBytes = SizeUtil.bytesFor(chains);
        this.rWords = SizeUtil.wordsFor(totalSize);
        this.rBytes = SizeUtil.bytesFor(totalSize);
        this.bWords = SizeUtil.wordsFor(chains);
        // mask for the used bits of the last 64-bit word
        this.mask = (dimension % 64L == 0L) ? -1L : (1L << ((int)(dimension % 64L))) - 1L;
        indexKey = new KeyIndex(aWords, dimension, mask);
    }

}
