// Stand-in for the maker's intelligent unified-access SDK app helper, which can't be had here.
package com.hihonor.intellianalytics.utils.terminal;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUtil {
    private AppUtil() {
    }

    /** Version code of the installed package, or -1 when it is not installed. */
    public static long getVersionCode(Context context, String packageName) {
        if (context == null || packageName == null) {
            return -1L;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1L;
        }
    }
}
