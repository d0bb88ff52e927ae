/*
 * Builds the list of app names a voice command can refer to. getAllAppNames collects the labels of
 * all launcher activities and drops empty labels and labels with punctuation or control
 * characters. It then adds a fixed set of names from resources unless they are already present.
 * The caller gets a new list in which launcher labels may repeat but each fixed name appears at
 * most once.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.dorbebex.hiassistant.platformbase.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取app名称
 *
 */
public class AppNameManager {
    private AppNameManager() {
    }

    /**
     * Each call scans the whole list, so the cost grows with the list length.
     */
    private static void addNameIfNotExist(List<String> names, String name) {
        if (!names.contains(name)) {
            names.add(name);
        }
    }

    /**
     * 获取所有应用名字
     */
    public static List<String> getAllAppNames() {
        Context context = IAssistantConfig.getInstance().getAppContext();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Each launcher activity yields one ResolveInfo, so an app with two launcher activities
        // adds two labels.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        List<String> appNames = new ArrayList<>(0);
        String appName = "";
        for (ResolveInfo resolveInfo : resolveInfos) {
            CharSequence label = resolveInfo.loadLabel(packageManager);
            if (label != null) {
                appName = label.toString();
            }
            // A label such as "Notes (Beta)" is skipped because it contains a parenthesis.
            if (isSpecialString(appName)) {
                continue;
            }
            appNames.add(appName);
        }

        // These resource names are added even when no matching launcher app exists, and they use
        // the text for the current configuration's language.
        addNameIfNotExist(appNames, context.getString(R.string.phoneservice));
        addNameIfNotExist(appNames, context.getString(R.string.lifeservice));
        addNameIfNotExist(appNames, context.getString(R.string.notepad1));
        addNameIfNotExist(appNames, context.getString(R.string.notepad2));
        addNameIfNotExist(appNames, context.getString(R.string.app_market));
        addNameIfNotExist(appNames, context.getString(R.string.flashlight));
        addNameIfNotExist(appNames, context.getString(R.string.game_center));
        addNameIfNotExist(appNames, context.getString(R.string.dial));
        addNameIfNotExist(appNames, context.getString(R.string.dial_panel));
        addNameIfNotExist(appNames, context.getString(R.string.dial_contact1));
        addNameIfNotExist(appNames, context.getString(R.string.dial_contact2));
        addNameIfNotExist(appNames, context.getString(R.string.dial_contact3));
        addNameIfNotExist(appNames, context.getString(R.string.dial_contact4));
        addNameIfNotExist(appNames, context.getString(R.string.contact));
        addNameIfNotExist(appNames, context.getString(R.string.sms));
        addNameIfNotExist(appNames, context.getString(R.string.alarm_clock));
        addNameIfNotExist(appNames, context.getString(R.string.scanner));
        addNameIfNotExist(appNames, context.getString(R.string.alarm_timer));
        addNameIfNotExist(appNames, context.getString(R.string.camera));
        addNameIfNotExist(appNames, context.getString(R.string.camera_help));
        addNameIfNotExist(appNames, context.getString(R.string.vassistant));
        resolveInfos.clear();
        return appNames;
    }

    /**
     * Returns true for null or empty names too, so those are skipped as well.
     */
    private static boolean isSpecialString(String appName) {
        if (TextUtils.isEmpty(appName)) {
            return true;
        }
        // The last entry is the platform line separator, so labels that contain that line break
        // are rejected.
        String[] specialStrings = {",", "(", ")", ":", ";", "[", "]", "{", "}", "!", "<", ">", "|", "=", "/",
                "\\", "*", "$", "#", "\t", System.lineSeparator()};
        boolean flag = false;
        for (String specialString : specialStrings) {
            if (appName.contains(specialString)) {
                flag = true;
                break;
            }
        }
        return flag;
    }
}
