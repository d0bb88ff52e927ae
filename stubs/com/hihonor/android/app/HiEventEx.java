// Stand-in for the maker's ROM framework extension HiEventEx, which can't be had here.
package com.hihonor.android.app;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One fault or usage event: its id and the fields put into it.
 */
public class HiEventEx {
    private static final String TAG = "HiEventEx";

    private final int mEventId;
    private final JSONObject mFields;

    public HiEventEx(int eventId) {
        this(eventId, new JSONObject());
    }

    HiEventEx(int eventId, JSONObject fields) {
        mEventId = eventId;
        mFields = fields;
    }

    public HiEventEx putInt(String key, int value) {
        return put(key, value);
    }

    public HiEventEx putLong(String key, long value) {
        return put(key, value);
    }

    public HiEventEx putString(String key, String value) {
        return put(key, value);
    }

    /**
     * Adds the reporting app's package name.
     */
    public HiEventEx putAppInfo(Context context) {
        return context == null ? this : put("package", context.getPackageName());
    }

    private HiEventEx put(String key, Object value) {
        try {
            mFields.put(key, value);
        } catch (JSONException e) {
            Log.w(TAG, "field " + key + " not added: " + e.getMessage());
        }
        return this;
    }

    @Override
    public String toString() {
        return mEventId + " " + mFields;
    }
}
