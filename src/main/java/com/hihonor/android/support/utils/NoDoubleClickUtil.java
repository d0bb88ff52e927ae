package com.hihonor.android.support.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Tells a repeated click apart: a second click on the same view within 500 ms of the last one
 * counted.
 */
public final class NoDoubleClickUtil {
    private static final long MIN_CLICK_INTERVAL_MS = 500L;

    private static long sLastClickTime;

    private static int sLastViewId = View.NO_ID;

    private NoDoubleClickUtil() {
    }

    /**
     * @return true when the click repeats the last one on the same view too soon; otherwise the
     *     click is recorded and false is returned
     */
    public static synchronized boolean isDoubleClick(View view) {
        long now = SystemClock.elapsedRealtime();
        int viewId = view == null ? View.NO_ID : view.getId();
        if (viewId == sLastViewId && now - sLastClickTime < MIN_CLICK_INTERVAL_MS) {
            return true;
        }
        sLastViewId = viewId;
        sLastClickTime = now;
        return false;
    }
}
