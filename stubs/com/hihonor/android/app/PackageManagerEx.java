// Stand-in for the maker's ROM framework extension PackageManagerEx (app), which can't be had here.
package com.hihonor.android.app;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A stock host keeps no list of removable preinstalled packages and cannot reinstall one.
 */
public class PackageManagerEx {
    private static final String TAG = "PackageManagerEx";

    public static List<String> getScanInstallList() {
        return new ArrayList<>();
    }

    public static void scanInstallApk(String apkPath) {
        Log.w(TAG, "scanInstallApk: " + apkPath + " not installed, not available on this host");
    }
}
