/*
 * Runs a one-shot countdown that calls a listener once the given time has passed. start3 and
 * cancel both post their work to a handler on the main looper, so the cancel queued by start3 runs
 * before the new timer is built, and the timer field is only changed on that thread.
 */
package com.dorbebex.hiassistant.voice.common.util;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

public class CountDown {

    public Handler handler;

    public CountDownTimer timer = null;

    public CountDown() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Cancels any running timer, then starts a new one on the main thread.
     *
     * @param listener
     * @param timeMillis
     */
    public void start3(CountDownFinishListener listener, long timeMillis) {
        cancel();
        handler.post(() -> startTimer(listener, timeMillis));
    }

    private void startTimer(CountDownFinishListener listener, long timeMillis) {
        timer = createTimer(listener, timeMillis);
        timer.start();
    }

    public final CountDownTimer createTimer(CountDownFinishListener listener, long timeMillis) {
        // The tick interval equals the total time and onTick is empty, so only onFinish has any
        // effect.
        return new CountDownTimer(timeMillis, timeMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        };
    }

    /**
     * cancel count down
     */
    public void cancel() {
        handler.post(() -> cancelTimer());
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface CountDownFinishListener {
        void onFinish();
    }
}
