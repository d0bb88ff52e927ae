/*
 * Defines three fixed parameter sets, and each one builds a BikeParams helper holding derived
 * sizes and a multiplier table. Building a set runs the table's odd-and-below-2^16 check on
 * blockLength, which all three block lengths pass.
 */
package bike;

import org.bouncycastle.pqc.crypto.KEMParameters;

public class BikeParameters
        implements KEMParameters
{
    public static final BikeParameters BIKE128 = new BikeParameters("bike128", 12323,  142, 134, 256, 5, 3, 128);
    public static final BikeParameters BIKE192 = new BikeParameters("bike192", 24659,  206, 199, 256, 5, 3, 192);
    public static final BikeParameters BIKE256 = new BikeParameters("bike256", 40973,  274, 264, 256, 5, 3, 256);

    public String name;
    public int blockLength;
    public int codeLength;
    public int weight;
    public int limit;
    public int rounds;
    public int depth;

    public final int securityLevel;
    public BikeParams params;


    public BikeParameters(
            String name,
            int blockLength,
            int codeLength,
            int weight,
            int limit,
            int rounds,
            int depth,
            int securityLevel)
    {
        this.name = name;
        this.blockLength = blockLength;
        this.codeLength = codeLength;
        this.weight = weight;
        this.limit = limit;
        this.rounds = rounds;
        this.depth = depth;
        this.securityLevel = securityLevel;
        // params is built once from the values given at construction, so changing the public
        // fields later does not update it.
        this.params = new BikeParams(this.blockLength, this.codeLength, this.weight, this.limit, this.rounds, this.depth);
    }

    public String getName()
    {
        return this.name;
    }
    public int getByteLength()
    {
        // Bytes needed for blockLength bits, rounded up: 12323 gives 1541.
        return (this.blockLength + 7) / 8;
    }
}
