/*
 * Gives a view a spring-style press effect: as its touch listener, it shrinks the view on
 * ACTION_DOWN and scales it back on ACTION_UP or ACTION_CANCEL, building both animator sets
 * through ScaleAnimations. The chosen DefaultType is turned into an intensity by getIntensity. The
 * last press and release animators are kept in fields so that each new phase can cancel the other
 * one if it is still running.
 */
package com.hihonor.auto.animation;

import android.animation.AnimatorSet;
import android.view.MotionEvent;
import android.view.View;

import com.hihonor.auto.utils.LogUtil;

import animation.ScaleAnimations;

/**
 * 弹簧动效封装，提供默认触摸动效，点击时，view缩小，松开时恢复到原始大小
 * @FileName: SpringMotion
 */
public class SpringMotion implements View.OnTouchListener {
    /**
     * Kept between touch events so ACTION_UP/CANCEL can cancel a press still running, and
     * ACTION_DOWN a release still running.
     */
    public AnimatorSet pressAnimator;
    public AnimatorSet releaseAnimator;
    public DefaultType defaultType;

    /**
     * 设置默认弹簧类型，light：轻度，middle：中度，heavy：重度
     */
    public enum DefaultType {
        /**
         * 轻度
         */
        LIGHT(0),
        /**
         * 中度
         */
        MIDDLE(1),
        /**
         * 重度
         */
        HEAVY(2);

        private final int mValue;

        DefaultType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * 创建弹簧动效的具体实现，用来处理默认弹簧动效
     */
    public SpringMotion(DefaultType defaultType) {
        this.pressAnimator = null;
        this.releaseAnimator = null;
        // Starts from LIGHT so defaultType is never null, which the switch in getIntensity relies
        // on.
        this.defaultType = DefaultType.LIGHT; // 默认为light
        if (defaultType == null) {
            LogUtil.logWarn("SpringMotion ", " SpringMotion, defaultType is null");
        } else {
            this.defaultType = defaultType;
        }
    }

    /**
     * 将弹簧类型转换为动效强度：LIGHT为2，MIDDLE为1，其他为0
     */
    public final int getIntensity() {
        int intensity = 0;
        switch (defaultType) {
            case LIGHT:
                intensity = 2;
                break;
            case MIDDLE:
                intensity = 1;
                break;
            default:
                break;
        }
        return intensity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view == null || event == null) {
            LogUtil.logWarn("SpringMotion ", " onTouch, view or event is null!");
            return false;
        }
        int intensity = getIntensity();
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            // A running release is cancelled first so two animator sets don't drive the same
            // view's scale at once.
            if ((null != releaseAnimator) && releaseAnimator.isRunning()) {
                releaseAnimator.cancel();
            }
            // MIDDLE (intensity 1) scales to a fixed 0.98 instead of using the press preset.
            if (intensity == 1) {
                pressAnimator = ScaleAnimations.animateScaleTo(view, intensity, 0.98f);
            } else {
                pressAnimator = ScaleAnimations.animateScalePress(view, intensity);
            }
            pressAnimator.start();
            return false;
        }
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            if (null != pressAnimator && pressAnimator.isRunning()) {
                pressAnimator.cancel();
            }
            // A new release animator is built on every up or cancel, whether or not a press
            // animator ran.
            releaseAnimator = ScaleAnimations.animateScaleReset(view, intensity);
            releaseAnimator.start();
            return false;
        }

        // Returning false for every action leaves the event unconsumed, so the view's own click
        // and touch handling still run.
        return false;
    }
}
