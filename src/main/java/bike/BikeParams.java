/*
 * Holds the sizes derived from a parameter set together with the multiplier table for blockLength,
 * all computed once in the constructor; the table rejects an even blockLength or one of 2^16 or
 * more.
 */
package bike;

public class BikeParams
{
    public int blockLength, codeLength, weight, errors, threshold, rowBytes, halfCodeLength, blockBytes, doubleBlockBytes;

    public final BikeMultiplierTable table;

    public BikeParams(int blockLength, int codeLength, int weight, int rowBits, int errors, int threshold)
    {
        this.blockLength = blockLength;
        this.codeLength = codeLength;
        this.weight = weight;
        this.errors = errors;
        this.threshold = threshold;
        this.halfCodeLength = codeLength / 2;
        this.rowBytes = rowBits / 8;
        this.blockBytes = blockLength + 7 >>> 3;
        // Both round up to whole bytes: blockLength 12323 gives 1541 and 3081. rowBytes truncates
        // instead, so 256 bits gives 32.
        this.doubleBlockBytes = blockLength * 2 + 7 >>> 3;
        this.table = new BikeMultiplierTable(blockLength);
    }
}
