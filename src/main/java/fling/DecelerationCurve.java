package fling;

/**
 * Maps a fling speed to a rate between 0 and 1 that grows with the speed and flattens towards 1.
 * A larger damping factor makes the rate grow more slowly: rate = 1 - e^(-v / (factor * 1000)).
 */
public class DecelerationCurve {
    /**
     * Speed, in pixels per second, at which a factor of 1 gives a rate of 1 - 1/e.
     */
    private static final float REFERENCE_VELOCITY = 1000.0f;

    private final float factor;

    public DecelerationCurve(float factor) {
        this.factor = factor;
    }

    /**
     * The rate for a speed: 0 for no speed, approaching 1 for high speeds. Without damping
     * (factor 0 or less) any speed gives 1.
     *
     * @param velocity the speed, not negative
     */
    public float getRate(float velocity) {
        if (velocity <= 0) {
            return 0.0f;
        }
        if (factor <= 0) {
            return 1.0f;
        }
        return (float) (1.0 - Math.exp(-velocity / (factor * REFERENCE_VELOCITY)));
    }
}
