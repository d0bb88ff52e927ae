package com.hihonor.auto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity helpers.
 */
public final class ActivityUtil {
    private ActivityUtil() {
    }

    /**
     * Gives a page without its own layout (a dialog host) the app's window style: a transparent
     * status bar.
     *
     * @param activity the page
     */
    public static void initActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        ThemeUtils.applyStatusBarTransparent(activity);
    }

    /**
     * Starts an activity with launch options; failures are logged, not thrown.
     *
     * @param context the caller
     * @param intent the activity
     * @param options launch options, may be null
     */
    public static void startActivity(Context context, Intent intent, Bundle options) {
        ComponentUtils.startActivityWithBundle(context, intent, options);
    }
}
