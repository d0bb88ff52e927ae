package com.hihonor.android.support.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hihonor.android.support.bean.FunctionConfig;

import android.util.Log;

import java.util.Map;

/**
 * Turns the loosely typed data of server answers into beans.
 */
public final class BeanUtils {
    private static final String TAG = "BeanUtils";

    private static final Gson GSON = new Gson();

    private BeanUtils() {
    }

    /**
     * @return the config the map describes, or null for a null map or one of the wrong shape
     */
    public static FunctionConfig respMapToFunctionConfig(Map map) {
        if (map == null) {
            return null;
        }
        try {
            return GSON.fromJson(GSON.toJsonTree(map), FunctionConfig.class);
        } catch (JsonParseException e) {
            Log.e(TAG, "respMapToFunctionConfig: " + e.getMessage());
            return null;
        }
    }
}
