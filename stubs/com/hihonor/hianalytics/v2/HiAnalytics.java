// Stand-in for the analytics SDK's static HiAnalytics entry point, which can't be had here: events are kept in memory and the log, nothing is sent.
package com.hihonor.hianalytics.v2;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;

public final class HiAnalytics {
    private static final String TAG = "HiAnalytics";
    private static final int MAX_KEPT_EVENTS = 500;
    private static final Deque<String> KEPT_EVENTS = new ArrayDeque<>();

    private HiAnalytics() {
    }

    public static void onEvent(int type, String eventId, LinkedHashMap<String, String> data) {
        String entry = type + "|" + eventId + "|" + data;
        synchronized (KEPT_EVENTS) {
            if (KEPT_EVENTS.size() >= MAX_KEPT_EVENTS) {
                KEPT_EVENTS.removeFirst();
            }
            KEPT_EVENTS.addLast(entry);
        }
        Log.d(TAG, "event kept " + entry);
    }
}
