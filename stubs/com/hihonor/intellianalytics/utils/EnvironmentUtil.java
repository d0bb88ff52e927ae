// Stand-in for the maker's intelligent unified-access SDK environment holder, which can't be had here.
package com.hihonor.intellianalytics.utils;

import android.content.Context;

public final class EnvironmentUtil {
    private static volatile Context appContext;

    private EnvironmentUtil() {
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
