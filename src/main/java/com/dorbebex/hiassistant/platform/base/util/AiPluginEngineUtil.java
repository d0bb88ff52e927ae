/*
 * Answers capability questions by inspecting the installed plugin engine package through
 * PackageManager. checkPlugin looks for a named split APK in that package, isSupportDm applies it
 * to the dialog plugin, and isSupportLocalAsr reads a metadata string instead. When the package is
 * not installed, each method returns false.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Plugin状态检测公共类
 *
 */
public class AiPluginEngineUtil {
    private static final String TAG = "PluginUtil";

    private static final String DM_PLUGIN = "dialog";
    private static final String AIPLUGINENGINE_PACKAGE_NAME = "com.hihonor.aipluginengine";

    private AiPluginEngineUtil() {
    }

    public static boolean checkPlugin(Context context, String pluginName) {
        // A null context or an empty plugin name returns false before any package lookup.
        if (context == null || TextUtils.isEmpty(pluginName)) {
            return false;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(AIPLUGINENGINE_PACKAGE_NAME, 0);
            // splitNames is null when the package has no split APKs, which means no plugin is
            // present.
            if (applicationInfo == null || applicationInfo.splitNames == null) {
                return false;
            }
            for (String plugin : applicationInfo.splitNames) {
                if (pluginName.equals(plugin)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            IALog.error(TAG, "hiai pkg not found");
        }
        return false;
    }

    public static boolean isSupportDm() {
        return checkPlugin(IAssistantConfig.getInstance().getAppContext(), DM_PLUGIN);
    }

    public static boolean isSupportLocalAsr() {
        String scence;
        try {
            ApplicationInfo applicationInfo = IAssistantConfig.getInstance().getAppContext().getPackageManager()
                    .getApplicationInfo(AIPLUGINENGINE_PACKAGE_NAME, PackageManager.GET_META_DATA);
            if (applicationInfo.metaData == null) {
                return false;
            }
            // A value that contains commonasr anywhere, for example inside a comma-separated list,
            // gives true; a missing key gives null and so false.
            scence = applicationInfo.metaData.getString("asr_support_scence");
            return scence != null && scence.contains("commonasr");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
