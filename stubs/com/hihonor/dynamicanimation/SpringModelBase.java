// Stand-in for the maker's UI widget kit SpringModelBase (dynamic animation), which can't be had here.
package com.hihonor.dynamicanimation;

/**
 * Damped spring of unit mass, solved in closed form. Times are in seconds, positions in the
 * caller's units. The spring starts at the position given to snap, with the velocity given to
 * setEndPosition, and settles at the end position.
 */
public class SpringModelBase {
    private static final float VELOCITY_THRESHOLD_MULTIPLIER = 62.5f;
    private static final float FRAME_SECONDS = 1.0f / 60.0f;
    private static final float MAX_DURATION_SECONDS = 20.0f;

    private final double stiffness;
    private final double damping;
    private float valueThreshold;
    private float velocityThreshold;
    private float startPosition;
    private float startVelocity;
    private float endPosition;

    public SpringModelBase(float stiffness, float damping, float valueThreshold) {
        this.stiffness = stiffness;
        this.damping = damping;
        setValueThreshold(valueThreshold);
    }

    public void setValueThreshold(float threshold) {
        valueThreshold = Math.abs(threshold);
        velocityThreshold = valueThreshold * VELOCITY_THRESHOLD_MULTIPLIER;
    }

    /**
     * Puts the spring at rest at the given position.
     */
    public void snap(float position) {
        startPosition = position;
        startVelocity = 0f;
        endPosition = position;
    }

    /**
     * Sets the rest position and the starting velocity. A non-negative time in milliseconds moves
     * the start to where the previous motion was at that time.
     */
    public void setEndPosition(float end, float velocity, long time) {
        if (time > 0) {
            float seconds = time / 1000f;
            startPosition = getPosition(seconds);
        }
        startVelocity = velocity;
        endPosition = end;
    }

    public float getEndPosition() {
        return endPosition;
    }

    public float getPosition(float time) {
        return endPosition + (float) displacement(time);
    }

    public float getVelocity(float time) {
        return (float) velocity(time);
    }

    public boolean isAtEquilibrium(float position, float velocity) {
        return Math.abs(velocity) < velocityThreshold && Math.abs(position - endPosition) < valueThreshold;
    }

    /**
     * Time in milliseconds until the spring settles, sampled at 60 frames a second.
     */
    public float getEstimatedDuration() {
        float time = 0f;
        while (time < MAX_DURATION_SECONDS) {
            if (isAtEquilibrium(getPosition(time), getVelocity(time))) {
                break;
            }
            time += FRAME_SECONDS;
        }
        return time * 1000f;
    }

    private double naturalFrequency() {
        return Math.sqrt(stiffness);
    }

    private double dampingRatio() {
        return damping / (2.0 * Math.sqrt(stiffness));
    }

    private double displacement(double t) {
        double x0 = startPosition - endPosition;
        double v0 = startVelocity;
        double w0 = naturalFrequency();
        double zeta = dampingRatio();
        if (zeta < 1.0) {
            double wd = w0 * Math.sqrt(1.0 - zeta * zeta);
            double decay = Math.exp(-zeta * w0 * t);
            return decay * (x0 * Math.cos(wd * t) + ((v0 + zeta * w0 * x0) / wd) * Math.sin(wd * t));
        } else if (zeta == 1.0) {
            return Math.exp(-w0 * t) * (x0 + (v0 + w0 * x0) * t);
        } else {
            double root = Math.sqrt(zeta * zeta - 1.0);
            double r1 = -w0 * (zeta - root);
            double r2 = -w0 * (zeta + root);
            double a = (v0 - r2 * x0) / (r1 - r2);
            double b = x0 - a;
            return a * Math.exp(r1 * t) + b * Math.exp(r2 * t);
        }
    }

    private double velocity(double t) {
        double x0 = startPosition - endPosition;
        double v0 = startVelocity;
        double w0 = naturalFrequency();
        double zeta = dampingRatio();
        if (zeta < 1.0) {
            double wd = w0 * Math.sqrt(1.0 - zeta * zeta);
            double decay = Math.exp(-zeta * w0 * t);
            double c1 = x0;
            double c2 = (v0 + zeta * w0 * x0) / wd;
            return decay * ((-zeta * w0) * (c1 * Math.cos(wd * t) + c2 * Math.sin(wd * t))
                    + (-c1 * wd * Math.sin(wd * t) + c2 * wd * Math.cos(wd * t)));
        } else if (zeta == 1.0) {
            double c2 = v0 + w0 * x0;
            return Math.exp(-w0 * t) * (c2 - w0 * (x0 + c2 * t));
        } else {
            double root = Math.sqrt(zeta * zeta - 1.0);
            double r1 = -w0 * (zeta - root);
            double r2 = -w0 * (zeta + root);
            double a = (v0 - r2 * x0) / (r1 - r2);
            double b = x0 - a;
            return a * r1 * Math.exp(r1 * t) + b * r2 * Math.exp(r2 * t);
        }
    }
}
