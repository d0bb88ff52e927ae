// Stand-in for the maker's UI widget kit SpringInterpolator (dynamic animation), which can't be had here.
package com.hihonor.dynamicanimation.interpolator;

/**
 * Spring interpolator from 0 to 1, or over a given end position with a start velocity.
 */
public class SpringInterpolator extends a_2 {
    public SpringInterpolator(float stiffness, float damping) {
        super(stiffness, damping);
    }

    public SpringInterpolator(float stiffness, float damping, float endPosition, float velocity,
            float valueThreshold) {
        super(stiffness, damping, endPosition, velocity, valueThreshold);
    }
}
