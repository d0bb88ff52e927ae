package app.animation;

import android.animation.TimeInterpolator;

/**
 * Animation parameters
 */
public class AnimationParams {

    public TimeInterpolator interpolator;
    public TimeInterpolator fadeInterpolator;

    public int delay = 100;
    public int duration = 400;

    public boolean reversing = false;
    /**
     * Set when the lit view keeps its own alpha instead of dimming with the light.
     */
    public boolean keepAlpha = false;

    public float translationX;
    public float translationY;

    public float pivotY;
    public float pivotX;
    /**
     * An alpha of 1.0 means fully opaque, and by default there is no rotation.
     */
    public float alpha = 1.0f;
    public float rotation = 0.0f;
}
