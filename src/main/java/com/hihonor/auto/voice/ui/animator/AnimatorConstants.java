/*
 * Holds shared cubic Bézier interpolators, each built with PathInterpolatorCompat from two control
 * points. The private constructor prevents instances, so the curves are only read as static
 * fields.
 */
package com.hihonor.auto.voice.ui.animator;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * AnimatorConstants
 */
public class AnimatorConstants {
    /** Sharp Curve */
    public static final Interpolator SHARP_CURVE = PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f);

    /** Chip Translate Curve */
    public static final Interpolator CHIPSIN_TRANSLATE = PathInterpolatorCompat.create(0.2f, 0.0f, 0.1f, 1.0f);

    /** AI Caption Curve */
    public static final Interpolator AI_CAPTION_CURVE = PathInterpolatorCompat.create(0.2f, 0.0f, 0.2f, 1.0f);

    private AnimatorConstants() {}
}
