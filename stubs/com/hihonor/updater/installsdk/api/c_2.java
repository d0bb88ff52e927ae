// Stand-in for the maker's download-and-install SDK client c_2, which can't be had here.
package com.hihonor.updater.installsdk.api;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Client of the app store's download-and-install service. That service does not exist here:
 * support checks say no, and every request is answered at once with a nonzero code.
 */
public class c_2 {
    private static final int SERVICE_UNAVAILABLE = -1;

    private static final String UNAVAILABLE_MESSAGE = "download install service unavailable";

    private static final Set<DownloadInstallListener> LISTENERS = new CopyOnWriteArraySet<>();

    private c_2() {
    }

    /**
     * Asks whether downloads can be made, optionally prompting the user.
     */
    public static void a(Context context, boolean showPrompt, ResultCallback callback) {
        answerUnavailable(callback);
    }

    /**
     * Whether the installed service supports the version check.
     */
    public static boolean b(Context context) {
        return false;
    }

    /**
     * Whether the user's download switch is on.
     */
    public static boolean c(Context context) {
        return false;
    }

    /**
     * Pauses the task.
     */
    public static void d(Context context, b_2 task, ResultCallback callback) {
        answerUnavailable(callback);
    }

    /**
     * Registers a listener for download and install events.
     */
    public static void e(DownloadInstallListener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    /**
     * Starts downloading and installing the task.
     */
    public static void f(Context context, b_2 task, ResultCallback callback) {
        answerUnavailable(callback);
    }

    private static void answerUnavailable(ResultCallback callback) {
        if (callback != null) {
            callback.onCall(SERVICE_UNAVAILABLE, UNAVAILABLE_MESSAGE);
        }
    }
}
