/*
 * Drives the fade of a main source light and of a list of extra sources. turnOn stamps startTime
 * and starts a fade-in, and turnOff starts a fade-out. updateLight is meant to run per frame: it
 * reads the timer progress and pushes it as intensity into every source before calling its
 * updateAnimation. Once the timer has finished or expired, or the controller is idle, it resets
 * and pushes zero instead.
 */
package com.dorbebex.vieweffect.hnlighteffect.effect;

import java.util.ArrayList;
import java.util.List;

import sc.StackAnimUtil;

public class LightEffectController {

    public static final String TAG = "i";

    public final HnSceneLightEffect sceneLightEffect;
    public final HnSourceLightEffect sourceLightEffect;

    public boolean active = false;
    public boolean enabled = false;

    public final LightAnimationTimer animator = new LightAnimationTimer();
    public List<HnSourceLightEffect> sourceEffects = new ArrayList<>();
    public long startTime = 0;

    public LightEffectController(HnSceneLightEffect sceneLightEffect, HnSourceLightEffect sourceLightEffect) {
        this.sourceLightEffect = sourceLightEffect;
        this.sceneLightEffect = sceneLightEffect;
    }

    public void reset() {
        startTime = 0;
        active = false;
        enabled = false;
        animator.stop();
    }

    /**
     * A repeated call only logs a warning; it still restarts the clock and the fade-in.
     */
    public void turnOn() {
        if (enabled) {
            StackAnimUtil.warn(TAG, "repeat turn on");
        }
        enabled = true;
        active = true;
        startTime = System.currentTimeMillis();
        if (null != sourceLightEffect.getLightParams()) {
            animator.startFadeIn(sourceLightEffect.getLightParams().delay, sourceLightEffect.getLightParams().interpolator);
        }
    }

    /**
     * Leaves active set, so updateLight keeps driving the fade-out until the timer ends or the
     * one-second window since startTime runs out.
     */
    public void turnOff() {
        enabled = false;
        if (null != sourceLightEffect.getLightParams()) {
            animator.startFadeOut(sourceLightEffect.getLightParams().duration, sourceLightEffect.getLightParams().fadeInterpolator);
        }
    }

    //1. Filter LightCircles.
    public final void filterLightCircle(List<HnSourceLightEffect> sources, List<HnSourceLightEffect> destination) {
        if (null != sceneLightEffect.getWidgetInfo()) {
            sceneLightEffect.getLightParams();
        }
        if (StackAnimUtil.isLoggable()) {
            StackAnimUtil.error(TAG, "filterLightCircle error: invalid light scene params");
        }
    }

    //判断时间点处于动画执行的阶段
    public final boolean isWithinDelay() {
        // True for 1000 ms after startTime. After reset startTime is 0, so this turns false and
        // the controller reads as idle.
        return System.currentTimeMillis() - startTime <= 1000;
    }

    public boolean isIdle() {
        return animator.isFinished() || !active || !isWithinDelay();
    }

    public boolean isFinishedAnimating() {
        return animator.isExpired();
    }

    //2.Update Common Params
    public final void resetWidgetParams(LightShader shader) {
        if (null == shader) {
            return;
        }

        shader.setInt("iWidgetCnt", 0);
        shader.setFloat("iProgress", 0.0f);
        shader.setInt("iLightSwitch", 0);
    }

    //3.Refresh Lights
    public void refreshLights(List<HnSourceLightEffect> sourceEffectList) {
        // The list is emptied before filterLightCircle receives it as the destination.
        sourceEffects.clear();
        filterLightCircle(sourceEffectList, sourceEffects);
    }

    public void markStartTime() {
        startTime = System.currentTimeMillis();
    }

    //4.Refresh Shader
    public void refreshShader(LightShader shader) {
        if (null != sceneLightEffect.getWidgetInfo()) {
            sceneLightEffect.getLightParams();
        }
        if (StackAnimUtil.isLoggable()) {
            StackAnimUtil.error(TAG, "refreshShader error: invalid light scene params");
        }
        resetWidgetParams(shader);
    }

    public void updateLight() {
        float intensity = 0;
        // reset also stops the timer and clears active, so later calls take this branch too until
        // turnOn runs again; intensity stays 0 here.
        if (isFinishedAnimating() || isIdle()) {
            reset();
        } else {
            animator.updateProgress();
            intensity = animator.getProgress();
        }

        for (HnSourceLightEffect sourceLightEffect : sourceEffects) {
            sourceLightEffect.intensity(intensity);
            sourceLightEffect.updateAnimation();
        }
        // The main source is updated after the list and receives the same intensity.
        if (null != sourceLightEffect) {
            sourceLightEffect.intensity(intensity);
            sourceLightEffect.updateAnimation();
        }
    }
}
