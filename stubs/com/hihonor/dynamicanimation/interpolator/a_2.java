// Stand-in for the maker's UI widget kit spring interpolator (obfuscated a_2 of its dynamic animation), which can't be had here.
package com.hihonor.dynamicanimation.interpolator;

import android.view.animation.Interpolator;

import com.hihonor.dynamicanimation.FloatPropertyCompat;
import com.hihonor.dynamicanimation.SpringModelBase;

/**
 * Interpolator that follows a damped spring from 0 to its end position. Its duration is the time
 * the spring needs to settle; the fraction is the spring position divided by the end position.
 */
public class a_2 implements Interpolator {
    private static final float DEFAULT_END_POSITION = 1.0f;
    private static final float DEFAULT_VALUE_THRESHOLD = 0.001f;
    private static final float PIXEL_VALUE_THRESHOLD = 0.5f;

    private final SpringModelBase model;
    private final float endPosition;
    private final float duration;

    /**
     * Spring for a pixel property (such as a scroll position) moving over the given distance.
     */
    public a_2(FloatPropertyCompat<?> property, float stiffness, float damping, float distance) {
        this(stiffness, damping, distance, 0f, PIXEL_VALUE_THRESHOLD);
    }

    public a_2(float stiffness, float damping, float endPosition, float velocity, float valueThreshold) {
        this.endPosition = endPosition;
        model = new SpringModelBase(stiffness, damping, valueThreshold);
        model.snap(0f);
        model.setEndPosition(endPosition, velocity, -1L);
        duration = model.getEstimatedDuration();
    }

    a_2(float stiffness, float damping) {
        this(stiffness, damping, DEFAULT_END_POSITION, 0f, DEFAULT_VALUE_THRESHOLD);
    }

    /**
     * Settling time in milliseconds.
     */
    public float getDuration() {
        return duration;
    }

    public SpringModelBase getModel() {
        return model;
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f || duration <= 0f || endPosition == 0f) {
            return 1.0f;
        }
        float seconds = input * duration / 1000f;
        return model.getPosition(seconds) / endPosition;
    }
}
