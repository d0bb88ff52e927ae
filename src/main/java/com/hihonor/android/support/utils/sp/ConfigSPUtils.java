package com.hihonor.android.support.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hihonor.android.support.bean.FunctionConfig;

/**
 * The stored copies of the function config and of the knowledge server addresses, per app code.
 * A config fetched from the server is kept for a day before shouldUpdateConfig asks for a new one.
 */
public final class ConfigSPUtils {
    private static final String TAG = "ConfigSPUtils";

    private static final String SP_NAME = "support_sdk_config";

    private static final String KEY_CONFIG = "config_";

    private static final String KEY_UPDATE_TIME = "update_time_";

    private static final String KEY_KNOWLEDGE_URL = "knowledge_url_";

    private static final long UPDATE_INTERVAL_MS = 24L * 60 * 60 * 1000;

    private static final Gson GSON = new Gson();

    private ConfigSPUtils() {
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored config of the app, or null when none is stored or it can't be read
     */
    public static FunctionConfig getSPConfig(Context context, String appCode) {
        String json = getSp(context).getString(KEY_CONFIG + appCode, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, FunctionConfig.class);
        } catch (JsonParseException e) {
            Log.e(TAG, "getSPConfig: stored config is broken");
            return null;
        }
    }

    /**
     * Stores newConfig as the app's config and returns it. Components and the online channel
     * that newConfig lacks are taken over from oldConfig. A null newConfig removes the stored
     * one. isFromCloud records the time, which starts the next update interval.
     */
    public static FunctionConfig updateConfig(Context context, String appCode, FunctionConfig newConfig,
            FunctionConfig oldConfig, boolean isFromCloud) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (newConfig == null) {
            editor.remove(KEY_CONFIG + appCode).apply();
            return null;
        }
        if (oldConfig != null) {
            if (newConfig.getComponents() == null || newConfig.getComponents().isEmpty()) {
                newConfig.setComponents(oldConfig.getComponents());
            }
            if (newConfig.getOnlineUrl() == null) {
                newConfig.setOnlineUrl(oldConfig.getOnlineUrl());
            }
        }
        editor.putString(KEY_CONFIG + appCode, GSON.toJson(newConfig));
        if (isFromCloud) {
            editor.putLong(KEY_UPDATE_TIME + appCode, System.currentTimeMillis());
        }
        editor.apply();
        return newConfig;
    }

    /**
     * True when the config was never fetched from the server or the last fetch is a day old.
     */
    public static boolean shouldUpdateConfig(Context context, String appCode) {
        long lastUpdate = getSp(context).getLong(KEY_UPDATE_TIME + appCode, 0L);
        return System.currentTimeMillis() - lastUpdate >= UPDATE_INTERVAL_MS;
    }

    /**
     * @return the stored address for the app and country, or null
     */
    public static String getKnowledgeServerUrl(Context context, String appCode, String countryCode) {
        return getSp(context).getString(KEY_KNOWLEDGE_URL + appCode + "_" + countryCode, null);
    }

    /**
     * Stores the address; null removes it.
     */
    public static void setKnowledgeServerUrl(Context context, String appCode, String countryCode, String url) {
        getSp(context).edit().putString(KEY_KNOWLEDGE_URL + appCode + "_" + countryCode, url).apply();
    }
}
