package com.hihonor.auto.utils;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUtil {
    public static int parseConfigVersion(String data) {
        int version = -1;
        if (TextUtils.isEmpty(data)) {
            LogUtil.logWarn("ConfigUtil:", "empty content");
            return -1;
        }
        try {
            JSONObject json = new JSONObject(data);
            version = json.optInt("configVersion");
        } catch (JSONException e) {
            LogUtil.logError("ConfigUtil:", "failed to get config version");
        }
        LogUtil.logInfo("ConfigUtil:", "config version: " + version);
        return version;
    }

    // 604800000 ms is seven days.
    public static boolean isUpdateDue(long updatedWhen) {
        boolean meetTimeInternal = false;
        if (updatedWhen <= 0 || 604800000 + updatedWhen <= System.currentTimeMillis()) {
        } else {
            LogUtil.logInfo("ConfigUtil:", "no meet time internal");
            meetTimeInternal = true;
        }
        return !meetTimeInternal;
    }

    public static String loadConfig(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            LogUtil.logWarn("ConfigUtil:", "invalid file name");
            return null;
        }
        String assetConfig = FileUtil.readAssetAsString(context, fileName, StandardCharsets.UTF_8.toString());
        String realName = "/configuration//" + fileName;
        String path = FileUtil.getAppCachePath(context) + realName;
        if (!TextUtils.isEmpty(path)) {
            String fileConfig = FileUtil.readFileAsString(context, path, StandardCharsets.UTF_8.toString());
            if (TextUtils.isEmpty(fileConfig)) {
                LogUtil.logWarn("ConfigUtil:", "failed to read config data");
                return assetConfig;
            }
            int assetVersion = parseConfigVersion(assetConfig);
            int fileVersion = parseConfigVersion(fileConfig);
            LogUtil.logInfo("ConfigUtil:", "localVersion = " + assetVersion + ", cloudVersion = " + fileVersion);
            if (fileVersion > assetVersion) {
                LogUtil.logWarn("ConfigUtil:", "use cloud config");
                return fileConfig;
            }
            LogUtil.logInfo("ConfigUtil:", "use local config");
            return assetConfig;
        }
        LogUtil.logWarn("ConfigUtil:", "invalid config file");
        return assetConfig;
    }
}
