// Stand-in for the maker's UI widget kit StackInterpolators, which can't be had here.
package com.hihonor.uikit.hnmultistackview.widget;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.hihonor.dynamicanimation.interpolator.SpringInterpolator;

/**
 * Interpolators of the stack animations.
 */
public final class StackInterpolators {
    private StackInterpolators() {
    }

    /**
     * Starts fast and slows to the end.
     */
    public static Interpolator createDecelerateInterpolator() {
        return new PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f);
    }

    /**
     * Speeds up and slows down evenly.
     */
    public static Interpolator createEaseInOutInterpolator() {
        return new PathInterpolator(0.42f, 0.0f, 0.58f, 1.0f);
    }

    /**
     * Standard motion: quick start, long gentle end.
     */
    public static Interpolator createStandardInterpolator() {
        return new PathInterpolator(0.2f, 0.0f, 0.2f, 1.0f);
    }

    /**
     * Spring motion of the given stiffness and damping.
     */
    public static Interpolator createDynamicInterpolator(float stiffness, float damping) {
        return new SpringInterpolator(stiffness, damping);
    }
}
