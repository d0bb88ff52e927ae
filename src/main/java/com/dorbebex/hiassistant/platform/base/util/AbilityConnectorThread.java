/*
 * Wraps a HandlerThread and a Handler bound to its looper so work can be queued onto a named
 * background thread. There are five fixed instances, one in each nested holder class, each created
 * when its holder class is first loaded: recognition, NLU word segmentation, recognition
 * callbacks, synthesis and synthesis callbacks. Tasks given to post run one at a time, in posting
 * order, on that instance's thread.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 单独的线程池模式.
 */
public class AbilityConnectorThread {

    private static final String TAG = "AbilityConnectorThread";

    private Handler handler;

    /**
     * 获取Handle
     * @return Handler
     */
    public Handler getHandler() {
        return handler;
    }

    public void post(Runnable r) {
        // Only adds a log line when the caller is already the recognition thread; the task is
        // still queued rather than run inline.
        if (Thread.currentThread().getName() != null &&
                Thread.currentThread().getName().equals("recognize thread")) {
            IALog.debug(TAG, "execute recognize thread post");
        }
        handler.post(r);
    }

    public void postDelayed(Runnable runnable, long ms) {
        handler.postDelayed(runnable, ms);
    }

    /**
     * Private, so the only instances are the five static THREAD fields below.
     */
    private AbilityConnectorThread(String threadName) {
        IALog.debug(TAG, "execute AbilityConnectorThread: " + threadName);
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        IALog.debug(TAG, thread.getName() +  " state:" + thread.getState());
        // HandlerThread.getLooper waits until the started thread has created its looper, and
        // returns null only if the thread is no longer alive.
        IALog.debug(TAG, thread.getName() + " looper:" + thread.getLooper());
        Looper looper;
        // With the main looper as fallback, tasks posted here run on the UI thread.
        if (thread.getLooper() == null) {
            looper = Looper.getMainLooper();
        } else {
            looper = thread.getLooper();
        }
        IALog.debug(TAG, thread.getName() + " looper:" + looper);
        handler = new Handler(looper);
    }

    /**
     * 识别线程
     */
    public static class Recognize {
        /**
         * 识别的线程.
         */
        public static final AbilityConnectorThread THREAD = new AbilityConnectorThread("recognize thread");
    }

    /**
     * NLU分词线程
     */
    public static class IDS {
        /**
         * NLU分词线程
         */
        public static final AbilityConnectorThread THREAD = new AbilityConnectorThread("NLU participle thread");
    }

    /**
     * 识别结果回调线程
     */
    public static class RecognizeCallback {
        /**
         * 识别结果回调线程
         */
        public static final AbilityConnectorThread THREAD = new AbilityConnectorThread("recognize callback thread");
    }


    /**
     * 合成线程
     */
    public static class Tts {
        /**
         * 合成线程
         */
        public static final AbilityConnectorThread THREAD = new AbilityConnectorThread("tts thread");
    }

    /**
     * 合成回调线程
     */
    public static class TtsCallback {
        /**
         * 合成回调线程
         */
        public static final AbilityConnectorThread THREAD = new AbilityConnectorThread("tts callback thread");
    }
}
