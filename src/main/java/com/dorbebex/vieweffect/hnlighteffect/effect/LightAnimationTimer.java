/*
 * Time-based progress for a light: startFadeIn ramps up from zero, startFadeOut ramps down from
 * the current value, and each updateProgress call recomputes progress from the wall clock and
 * applies the interpolator. Progress only changes when updateProgress is called.
 */
package com.dorbebex.vieweffect.hnlighteffect.effect;

import android.animation.TimeInterpolator;

import sc.StackAnimUtil;

public class LightAnimationTimer {
    public static final String TAG = "e";

    public long startTime = 0;
    public long inDuration = 100;
    public long outDuration = 400;
    public float startProgress = 0f;
    public boolean fadingOut = false;
    public float progress = 0f;
    public boolean running = false;
    public TimeInterpolator interpolator;

    public void stop() {
        running = false;
    }

    /**
     * Does not set running, so a timer never started stays finished. At zero progress it first
     * steps the fade-in as if 17 ms had passed, then starts the fade-out 17 ms ahead:
     * startProgress 0 and inDuration 100 give 17 / 100 = 0.17 before the interpolator.
     */
    public void startFadeOut(int duration, TimeInterpolator interpolator) {
        if (progress <= 0f) {
            startTime = System.currentTimeMillis() - 17;
            updateProgress();
            startTime = System.currentTimeMillis() + 17;
        } else {
            startTime = System.currentTimeMillis();
        }
        fadingOut = true;
        startProgress = progress;
        outDuration = duration;
        this.interpolator = interpolator;
    }

    public void startFadeIn(int duration, TimeInterpolator interpolator) {
        running = true;
        startTime = System.currentTimeMillis();
        progress = 0f;
        startProgress = 0f;
        fadingOut = false;
        inDuration = duration;
        this.interpolator = interpolator;
    }

    public float getProgress() {
        return progress;
    }

    public boolean isFinished() {
        return (fadingOut && progress <= 0f) || !running;
    }

    public boolean isExpired() {
        // Expires three minutes after startTime; updateProgress then resets the timer.
        return System.currentTimeMillis() - startTime > 3 * 60 * 1000;
    }

    public final void reset() {
        running = false;
        startTime = 0;
        progress = 0f;
        startProgress = 0f;
        fadingOut = false;
        inDuration = 0;
        outDuration = 0;
    }

    public void updateProgress() {
        if (isFinished()) {
            return;
        }
        if (isExpired()) {
            reset();
            return;
        }
        long now = System.currentTimeMillis();
        if (!fadingOut) {
            float range = 1f - startProgress;
            if (inDuration > 0 && range > 0) {
                // before the start time the progress is left unchanged
                if (now >= startTime) {
                    // Duration is scaled by the remaining range: startProgress 0.5, inDuration 100
                    // and 25 ms elapsed give 25 / 50 = 0.5 of the range, so progress 0.75.
                    float p = Math.min((now - startTime) / (inDuration * range), 1f);
                    progress = startProgress + p * range;
                }
            } else {
                progress = 1f;
            }
        } else {
            if (outDuration > 0 && startProgress > 0) {
                if (now >= startTime) {
                    // Fade-out time shrinks with the start value: startProgress 0.8, outDuration
                    // 400 and 160 ms elapsed give p = 160 / 320 = 0.5 and progress 0.4.
                    float p = Math.min((now - startTime) / (outDuration * startProgress), 1f);
                    progress = startProgress * (1 - p);
                }
            } else {
                progress = 0f;
            }
        }
        if (interpolator != null) {
            float old = progress;
            // The interpolated value is stored as progress, so isFinished and a later startFadeOut
            // see it rather than the linear one.
            progress = interpolator.getInterpolation(progress);
            if (StackAnimUtil.isDebugEnabled()) {
                StackAnimUtil.debug(TAG, "current: " + old + "; -> progress: " + progress + "; in=" + inDuration + "; out=" + outDuration + "; interpolator=" + interpolator);
            }
        }
    }
}
