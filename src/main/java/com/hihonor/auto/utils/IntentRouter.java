package com.hihonor.auto.utils;

import android.app.Activity;
import android.content.Intent;

import com.hihonor.auto.HonorAutoMainActivity;

/**
 * Opens, for each action the entry page is started with, the page that action means, passing the
 * starting intent's extras on.
 */
public final class IntentRouter {
    private static final String TAG = "IntentRouter: ";

    private IntentRouter() {
    }

    /**
     * Launcher start (MAIN), the app shortcut, the app entry of the system settings
     * (EXTRA_APP_SETTINGS) and a request to connect or view a car all land on the main page,
     * which lists the cars and connects them.
     *
     * @param activity the entry page
     * @param intent the intent the entry page was started with
     */
    public static void route(Activity activity, Intent intent) {
        if (activity == null) {
            LogUtil.logWarn(TAG, "route, activity is null");
            return;
        }
        String action = intent == null ? null : intent.getAction();
        Class<?> target = getTarget(action);
        Intent targetIntent = new Intent(activity, target);
        if (intent != null && IntentUtil.isValidIntent(intent) && intent.getExtras() != null) {
            targetIntent.putExtras(intent.getExtras());
        }
        LogUtil.logInfo(TAG, "route, action: " + action + " to " + target.getSimpleName());
        ComponentUtils.startActivitySafely(activity, targetIntent);
    }

    private static Class<?> getTarget(String action) {
        if (action == null) {
            return HonorAutoMainActivity.class;
        }
        switch (action) {
            case Intent.ACTION_MAIN:
            case "com.hihonor.auto.action.shortcut.auto":
            case "com.android.settings.action.EXTRA_APP_SETTINGS":
            case "com.hihonor.auto.action.CONNECT_CAR":
            case "com.hihonor.auto.action.VIEW_CAR":
                return HonorAutoMainActivity.class;
            default:
                LogUtil.logWarn(TAG, "route, unknown action " + action + ", open main page");
                return HonorAutoMainActivity.class;
        }
    }
}
