/*
 * Lottie view that plays its animation one run at a time, with a fixed pause between runs, for as
 * long as a running flag is set. startRepeat sets the flag and plays. Once setRepeatOnDuration has
 * been called, each run's end posts message 1 on a main-thread handler, which plays again if the
 * flag is still set. stopRepeat pauses playback, clears the flag and removes any pending replay.
 */
package com.hihonor.auto.widget;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

public class SettingsLottieView extends LottieAnimationView {
    /**
     * Both the end listener and the handler read this flag, so a stop between the end of a run and
     * the delayed message cancels the replay.
     */
    public boolean running = false;

    public Handler repeatHandler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1 && running) {
                        repeatHandler.removeMessages(1);
                        playAnimation();
                    }
                }
            };

    public SettingsLottieView(@NonNull Context context) {
        this(context, null);
    }

    public SettingsLottieView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setSafeMode(true);
    }

    /**
     * 设置每次播放结束后延时重新播放
     *
     * @param duration 两次播放之间的间隔,单位 ms
     */
    public void setRepeatOnDuration(final long duration) {
        // Built-in looping is turned off so every run ends and reaches onAnimationEnd. With 3000
        // ms, the next run starts about 3 s after the previous one ends.
        loop(false);
        addAnimatorListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Any earlier pending replay is removed first, so at most one message 1
                        // waits in the queue.
                        repeatHandler.removeMessages(1);
                        if (running) {
                            repeatHandler.sendEmptyMessageDelayed(1, duration);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
    }

    /**
     * 开始循环播放
     */
    public void startRepeat() {
        running = true;
        playAnimation();
    }

    /**
     * 停止播放
     */
    public void stopRepeat() {
        if (isAnimating()) {
            pauseAnimation();
        }
        running = false;
        repeatHandler.removeMessages(1);
    }
}
