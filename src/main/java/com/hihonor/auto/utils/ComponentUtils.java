/*
 * Wraps Android activity launches and WindowManager view calls so failures become logged return
 * codes or are only logged. startActivitySafely, startActivityWithOptions, startActivityWithBundle
 * and startActivityByClassName reject null input with -1 and add FLAG_ACTIVITY_NEW_TASK for
 * non-Activity contexts on apps targeting Android P or later. They map ActivityNotFoundException
 * to -2, SecurityException to -3 and other exceptions to -4. startActivity and
 * startActivityByClassName hand the launch to startActivitySafely. The window helpers null-check
 * their arguments and catch window exceptions; only addViewSafely reports an error code.
 */
package com.hihonor.auto.utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;

/**
 * 组件跳转相关
 *
 */
public class ComponentUtils {
    /**
     * Log tag prefix used by every log call here except those in jumpToVoice.
     */
    private static final String TAG = "ComponentUtils: ";

    /**
     * 安全启动activity
     *
     * @param context 上下文
     * @param intent intent
     * @return int
     */
    public static int startActivitySafely(Context context, Intent intent) {
        // Returns 0 on launch, -1 for null input, -2 when no activity matches, -3 when permission
        // is refused, and -4 for any other exception.
        if (context == null || intent == null) {
            LogUtil.logWarn(TAG, "input params invalid");
            return -1;
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. Here it
        // is added only when the app targets Android P or later, and the caller's intent is
        // modified in place.
        if (!(context instanceof Activity) && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return 0;
        } catch (ActivityNotFoundException e) {
            LogUtil.logError(TAG, "occured ActivityNotFoundException");
            return -2;
        } catch (SecurityException e) {
            LogUtil.logError(TAG, "occured SecurityException");
            return -3;
        } catch (Exception e) {
            LogUtil.logError(TAG, "occured exception:");
            return -4;
        }
    }

    /**
     * 启动activity, with the same checks and return codes as startActivitySafely.
     *
     * @param context 上下文
     * @param intent intent
     * @return int
     */
    public static int startActivity(Context context, Intent intent) {
        return startActivitySafely(context, intent);
    }

    /**
     * 安全启动activity
     *
     * @param context 上下文
     * @param intent intent
     * @param options ActivityOptions
     * @return int
     */
    public static int startActivityWithOptions(Context context, Intent intent, ActivityOptions options) {
        // Unlike the other variants, a null options object is also rejected, and the rejection is
        // logged as an error.
        if (context == null || intent == null || options == null) {
            LogUtil.logError(TAG, "input params invalid");
            return -1;
        }

        if (!(context instanceof Activity) && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // options.toBundle() carries the launch options. Success returns the SUCCESS code of
            // the data-report enum rather than a literal 0.
            context.startActivity(intent, options.toBundle());
            return DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber();
        } catch (ActivityNotFoundException e) {
            LogUtil.logError(TAG, "occured ActivityNotFoundException");
            return -2;
        } catch (SecurityException e) {
            LogUtil.logError(TAG, "occured SecurityException");
            return -3;
        } catch (Exception e) {
            LogUtil.logError(TAG, "occured exception:");
            return -4;
        }
    }

    /**
     * 安全启动activity
     *
     * @param context 上下文
     * @param intent intent
     * @param bundle Bundle
     * @return int
     */
    public static int startActivityWithBundle(Context context, Intent intent, Bundle bundle) {
        // bundle is not checked and is handed to startActivity as the options argument.
        if (context == null || intent == null) {
            LogUtil.logWarn(TAG, "input params invalid");
            return -1;
        }
        if (!(context instanceof Activity) && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent, bundle);
            return 0;
        } catch (ActivityNotFoundException e) {
            LogUtil.logError(TAG, "occured ActivityNotFoundException");
            return -2;
        } catch (SecurityException e) {
            LogUtil.logError(TAG, "occured SecurityException");
            return -3;
        } catch (Exception e) {
            LogUtil.logError(TAG, "occured exception:");
            return -4;
        }
    }

    /**
     * 安全启动activity
     *
     * @param context 上下文
     * @param startPackageName 启动的包名
     * @return int
     */
    public static int startActivityByClassName(Context context, String startPackageName) {
        // startPackageName is used as a class name: setClassName(context, ...) targets that class
        // inside the calling context's own package.
        if (TextUtils.isEmpty(startPackageName) || context == null) {
            LogUtil.logWarn(TAG, "input params invalid");
            return -1;
        }
        Intent intent = new Intent();
        // startActivitySafely checks this same intent again; adding the flag a second time has no
        // further effect.
        if (!(context instanceof Activity) && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            intent.setClassName(context, startPackageName);
            // Launch failures are caught and logged inside startActivitySafely, and its code is
            // returned to the caller. The catch blocks below only see exceptions from setClassName.
            return startActivitySafely(context, intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.logError(TAG, "occured ActivityNotFoundException");
            return -2;
        } catch (SecurityException e) {
            LogUtil.logError(TAG, "occured SecurityException");
            return -3;
        } catch (Exception e) {
            LogUtil.logError(TAG, "occured exception:");
            return -4;
        }
    }

    /**
     * 获取顶层activity Name
     *
     * @return String
     */
    public static String getTopActivityName() {
        // The returned Bundle is read by key: activityInfo holds the ActivityInfo of the top
        // activity and displayId its display.
        Bundle topActivity = ActivityManagerEx.getTopActivity();
        ActivityInfo activityActivity = topActivity.getParcelable("activityInfo");
        int displayId = topActivity.getInt("displayId");
        // Returns empty unless the activity info and its package name are present and the activity
        // is on display 0, the default display. The result is the activity's class name, not its
        // package.
        if (activityActivity == null || TextUtils.isEmpty(activityActivity.packageName) || displayId != 0) {
            return "";
        }
        return activityActivity.name;
    }

    /**
     * 唤起语音助手
     *
     * @param mContext 上下文
     * @return intValue
     */
    public static int jumpToVoice(Context mContext) {
        try {
            Intent intent = new Intent();
            // setFlags replaces any existing flags. FLAG_ACTIVITY_NEW_TASK is then added for
            // non-Activity contexts at every SDK level, unlike the other start methods.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setComponent(
                new ComponentName("com.hihonor.magicvoice", "com.hihonor.magicvoice.startup.MagicVoiceActivity"));
            // The start-mode extra and the autoRecord flag are passed to the target activity as
            // given.
            intent.putExtra("com.hihonor.magicvoice.extra.SERVICE_START_MODE", 104);
            intent.putExtra("autoRecord", true);
            // No null check precedes this call. Only ActivityNotFoundException and
            // SecurityException are turned into codes, so any other exception reaches the caller.
            mContext.startActivity(intent);
            return 0;
        } catch (ActivityNotFoundException e) {
            LogUtil.logError("YoyoStartActivity", "jumpToVoice activity not found");
            return -2;
        } catch (SecurityException e) {
            LogUtil.logError("YoyoStartActivity", "jumpToVoice is SecurityException");
            return -3;
        }
    }

    /**
     * 添加窗口
     *
     * @param windowManager WindowManager
     * @param view view
     * @param layoutParam ViewGroup.LayoutParams
     * @return int
     */
    public static int addViewSafely(WindowManager windowManager, View view, ViewGroup.LayoutParams layoutParam) {
        // Stays 0 when addView succeeds; each caught exception replaces it with its matching error
        // code.
        int errorCode = 0;
        if (windowManager == null || view == null || layoutParam == null) {
            LogUtil.logWarn(TAG, "addWindowView, param is null");
            // Null input is reported as OTHER_ERROR without calling the window manager.
            return DfxReporter.AddViewErrorCode.OTHER_ERROR.toNumber();
        }
        try {
            windowManager.addView(view, layoutParam);
        } catch (WindowManager.InvalidDisplayException e) {
            LogUtil.logError(TAG, "addWindowView, InvalidDisplayException");
            errorCode = DfxReporter.AddViewErrorCode.INVALID_DISPLAY.toNumber();
        } catch (IllegalStateException e) {
            LogUtil.logError(TAG, "addWindowView IllegalStateException");
            errorCode = DfxReporter.AddViewErrorCode.ILLEGAL_STATE_EXCEPTION.toNumber();
        } catch (IllegalArgumentException e) {
            LogUtil.logError(TAG, "addWindowView, IllegalArgumentException");
            errorCode = DfxReporter.AddViewErrorCode.ILLEGAL_ARGUMENT_EXCEPTION.toNumber();
        } catch (WindowManager.BadTokenException e) {
            LogUtil.logError(TAG, "addWindowView, BadTokenException");
            errorCode = DfxReporter.AddViewErrorCode.BAD_TOKEN_EXCEPTION.toNumber();
        }
        return errorCode;
    }

    /**
     * 更新窗口
     *
     * @param windowManager WindowManager
     * @param view view
     * @param layoutParam ViewGroup.LayoutParams
     */
    public static void updateViewLayoutSafely(WindowManager windowManager, View view,
                                              ViewGroup.LayoutParams layoutParam) {
        // Null input is logged and ignored. The method returns nothing, so callers cannot tell
        // whether the layout changed.
        if (windowManager == null || view == null || layoutParam == null) {
            LogUtil.logWarn(TAG, "updateViewLayoutSafely, param is null");
            return;
        }
        try {
            windowManager.updateViewLayout(view, layoutParam);
        } catch (WindowManager.InvalidDisplayException e) {
            LogUtil.logError(TAG, "updateViewLayoutSafely, InvalidDisplayException");
        } catch (WindowManager.BadTokenException e) {
            LogUtil.logError(TAG, "updateViewLayoutSafely, BadTokenException");
        } catch (IllegalStateException e) {
            LogUtil.logError(TAG, "updateViewLayoutSafely IllegalStateException");
        } catch (IllegalArgumentException e) {
            LogUtil.logError(TAG, "updateViewLayoutSafely, IllegalArgumentException");
        }
    }

    /**
     * 移除窗口
     *
     * @param windowManager WindowManager
     * @param view view
     * @param isImmediate isImmediate
     */
    public static void removeViewSafely(WindowManager windowManager, View view, boolean isImmediate) {
        if (windowManager == null || view == null) {
            LogUtil.logWarn(TAG, "removeViewSafely, param is null");
            return;
        }
        try {
            // removeViewImmediate detaches the view before returning, while removeView may
            // complete the removal later.
            if (isImmediate) {
                windowManager.removeViewImmediate(view);
            } else {
                windowManager.removeView(view);
            }
        } catch (WindowManager.InvalidDisplayException e) {
            LogUtil.logError(TAG, "removeViewSafely, InvalidDisplayException");
        } catch (WindowManager.BadTokenException e) {
            LogUtil.logError(TAG, "removeViewSafely, BadTokenException");
        } catch (IllegalArgumentException e) {
            LogUtil.logError(TAG, "removeViewSafely, IllegalArgumentException");
        } catch (IllegalStateException e) {
            LogUtil.logError(TAG, "removeViewSafely, IllegalStateException");
        }
    }
}
