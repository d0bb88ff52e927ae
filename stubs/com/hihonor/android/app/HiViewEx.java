// Stand-in for the maker's ROM framework extension HiViewEx, which can't be had here.
package com.hihonor.android.app;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds events for the system's fault and usage reporter. That reporter does not exist on this
 * host, so report() sends nothing and logs that.
 */
public class HiViewEx {
    private static final String TAG = "HiViewEx";

    /**
     * Something that can turn itself into an event.
     */
    public interface Reportable {
        HiEventEx toHiEvent();
    }

    public static HiEventEx byJson(int eventId, JSONObject json) {
        return new HiEventEx(eventId, json == null ? new JSONObject() : json);
    }

    /**
     * Text that is not a JSON object gives an event without fields.
     */
    public static HiEventEx byJson(int eventId, String json) {
        JSONObject fields;
        try {
            fields = json == null ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            Log.w(TAG, "event " + eventId + ": parameters are not a JSON object");
            fields = new JSONObject();
        }
        return new HiEventEx(eventId, fields);
    }

    public static void report(Reportable reportable) {
        if (reportable != null) {
            report(reportable.toHiEvent());
        }
    }

    public static void report(HiEventEx event) {
        Log.w(TAG, "event not sent, no reporter on this host: " + event);
    }
}
