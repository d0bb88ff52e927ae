/*
 * Reads per-user assistant preferences from global settings. These are a JSON string under a
 * user-suffixed key, plus one int switch and two string markers that are read directly.
 * readSettingsJson parses the JSON and returns an empty object when the value is missing, empty or
 * unparsable, so each JSON getter falls back to its default instead of failing.
 */
package app.common;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.hihonor.android.os.UserHandleEx;
import com.hihonor.assistant.cardmgrsdk.BuildConfig;

import org.json.JSONObject;

/**
 * Unify the global Settings interface
 */
public class SettingGlobalUtil {
    public final String TAG = "CSM_SettingGlobalUtil";

    public Context context;

    public SettingGlobalUtil(Context context) {
        this.context = context;
    }

    public final JSONObject readSettingsJson() {
        // Starts as an empty object and is replaced only after a successful parse, so bad text
        // keeps the empty object and this method never returns null.
        JSONObject result = new JSONObject();
        String settingsKey = getSettingsKey();
        try {
            String value = Settings.Global.getString(context.getContentResolver(), settingsKey);
            LogUtil.info(TAG, "assistant settings  key=" + settingsKey + " str:" + value);
            if (!TextUtils.isEmpty(value)) {
                result = new JSONObject(value);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "parse setting err");
        }

        return result;
    }


    public final String getSettingsKey() {
        // The key ends with the current user id, so each user profile has its own JSON.
        return "yoyoassistantsettings_" + UserHandleEx.myUserId();
    }


    /**
     * 获取系统setting里recommend时间戳
     *
     * @return long 时间戳
     */
    public long getRecommendChangeTime() {
        JSONObject jsonObject = readSettingsJson();

        if (jsonObject == null) {
            LogUtil.info(TAG, "setting file not exit");
            return -1;
        }

        JSONObject recommendJson =
            jsonObject.optJSONObject("recommend");
        // Returns -1 when "recommend" is absent or has no numeric "change_time". For example,
        // {"recommend":{"change_time":1700}} yields 1700.
        long time = -1;
        if (recommendJson != null) {
            time = recommendJson.optLong("change_time", -1);
        }
        LogUtil.info(TAG, "last RecommendChangeTime:" + time);
        return time;
    }

    /**
     * 判定小艺智能卡片开关状态
     *
     * @return 开关状态
     */
    public boolean isIntelliSwitchOn() {
        // Builds with isOverSeas set report the switch as on without reading settings.
        if (BuildConfig.isOverSeas) {
            LogUtil.info(TAG, "OverSea SDK is not support Intelli");
            return true;
        }

        boolean result = false;
        try {
            int value = Settings.Global.getInt(context.getContentResolver(),
                "intelliability_enabled", 0);
            // Only the value 1 counts as on. A missing key reads as 0, and any exception leaves
            // the result false.
            result = value == 1;
        } catch (Exception e) {
            LogUtil.error(TAG, "SecurityException： " + e.getMessage());
        }
        LogUtil.info(TAG, "getIntelliSwitchStatus： " + result);
        return result;
    }

    /**
     * 获取推荐状态
     * 1:打开
     *
     * @return 推荐状态
     */
    public boolean isRecommendStateOpen() {
        JSONObject jsonObject = readSettingsJson();

        if (jsonObject == null) {
            LogUtil.info(TAG, "setting file not exit");
            return true;
        }
        // 推荐状态 1:打开
        int state = jsonObject.optInt("status_agreement", 1);
        LogUtil.info(TAG, "isRecommendStateOpen recommendState:" + state);
        return state == 1;
    }

    /**
     * 判定推荐状态时间是否有更新
     *
     * @return 推荐时间是否更新
     */
    public boolean isRecommendChanged() {
        JSONObject jsonObject = readSettingsJson();

        if (jsonObject == null) {
            LogUtil.info(TAG, "setting file not exit");
            return false;
        }
        JSONObject recommendJson =
            jsonObject.optJSONObject("recommend");
        boolean isChange = false;
        if (recommendJson != null) {
            // optBoolean also accepts the strings "true" and "false". A missing key or a missing
            // "recommend" object gives false.
            isChange = recommendJson.optBoolean("is_change", false);
        }
        LogUtil.info(TAG, "isRecommendChange value:" + isChange);
        return isChange;
    }

    /**
     * 判定新版本的sdk是否被支持
     *
     * @return 是否被支持
     */
    public boolean isNewSdkSupported() {
        if (context == null) {
            return false;
        }
        try {
            String yoyoSupport = Settings.Global
                .getString(context.getContentResolver(), "yoyo_support_new_sdk");
            String brainSupport = Settings.Global
                .getString(context.getContentResolver(), "brain_support_new_sdk");
            LogUtil.info(TAG, "yoyoSupport ：" + yoyoSupport + " ,brainSupport :" + brainSupport);
            // Reports support only when both keys hold non-empty strings. Their content is not
            // inspected, so even "0" counts as supported.
            return !(TextUtils.isEmpty(yoyoSupport) || TextUtils.isEmpty(brainSupport));
        } catch (SecurityException ex) {
            LogUtil.error(TAG, "isSupportNewSdk get err");
        }
        return false;
    }
}
