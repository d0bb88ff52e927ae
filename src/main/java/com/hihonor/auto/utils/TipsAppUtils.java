/*
 * Builds and launches intents for tips content and for two fixed package names. getTipsIntent and
 * openTips make the same choice. If the tips package is installed, they target its feature action
 * with a fixed feature ID and the caller's package name. Otherwise they target a fallback package
 * with a different action and the same values. The two wallet methods map a package name to a
 * prepared intent; any other name gets an intent carrying only flags, plus ACTION_VIEW in the scan
 * case.
 */
package com.hihonor.auto.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

public class TipsAppUtils {
    /**
     * Used both for the installed check and as the explicit target of the tips intent.
     */
    public static String getTipsPackageName() {
        return "com.hihonor.tips";
    }

    public static Intent getWalletShortcutIntent(String packageName){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // packageName must not be null, because a switch on a null String throws
        // NullPointerException. Unknown names fall to the default case and get an intent with only
        // the two flags, with no action or target.
        switch (packageName) {
            case "com.tencent.mm":
                intent.setPackage(packageName);
                intent.setAction("com.tencent.mm.action.BIZSHORTCUT");
                intent.putExtra("LauncherUI.Shortcut.LaunchType",
                                "launch_type_offline_wallet");
                break;
            case "com.eg.android.AlipayGphone":
                // No package is set in this case, so the system resolves the intent from the URI
                // scheme.
                intent.setAction(Intent.ACTION_VIEW);
                Uri data =
                        Uri.parse("alipayqr://platformapi/startapp?saId=20000056");
                intent.setData(data);
                break;
            default:
                break;
        }
        return intent;
    }

    public static Intent getWalletScanIntent(String packageName){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        switch (packageName) {
            case "com.tencent.mm":
                // An explicit component pins the target activity. setFlags below replaces the
                // flags added earlier with the same two values.
                intent.setComponent(new ComponentName(packageName,"com.tencent.mm.ui.LauncherUI"));
                intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case "com.eg.android.AlipayGphone":
                // Again there is no package or component, so the URI scheme selects the handler.
                Uri data = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");
                intent.setData(data);
                break;
            default:
                break;
        }
        return intent;
    }

    @Nullable
    public static Intent getTipsIntent(Context context) {
        if (context == null) {
            LogUtil.logInfo("TipsAppUtils", "TipsIntent context is null.");
            return null;
        }
        // Both branches carry the same feature ID and caller. The fallback, though, sends the
        // feature ID under the key featureID rather than featureId.
        if (PackageManagerUtil.isAppInstalled(context, getTipsPackageName())) {
            LogUtil.logInfo("TipsAppUtils", "getTipsIntent");
            final Intent tipsIntent = new Intent("com.hihonor.android.tips.ACTION_FEATURE_ID");
            tipsIntent.setPackage(getTipsPackageName());
            tipsIntent.putExtra("featureId", "SF00000ERL_f001");
            tipsIntent.putExtra("caller", context.getPackageName());
            // NEW_TASK lets callers start the intent from a non-Activity context.
            tipsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return tipsIntent;
        } else {
            LogUtil.logInfo("TipsAppUtils", "getrestoreTipsIntent");
            final Intent restoreIntent = new Intent();
            restoreIntent.setPackage("com.hihonor.suggestion");
            restoreIntent.setAction("com.hihonor.tips.JUMP_TO_TIPS");
            restoreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            restoreIntent.putExtra("caller", context.getPackageName());
            restoreIntent.putExtra("featureID", "SF00000ERL_f001");
            return restoreIntent;
        }
    }

    /**
     * Builds the same two intents as getTipsIntent and starts one of them here. context must be
     * non-null: there is no guard, and context.getPackageName() is called on it.
     */
    public static void openTips(Context context) {
        if (PackageManagerUtil.isAppInstalled(context, getTipsPackageName())) {
            LogUtil.logInfo("TipsAppUtils", "go to tips");
            final Intent tipsIntent = new Intent("com.hihonor.android.tips.ACTION_FEATURE_ID");
            tipsIntent.setPackage(getTipsPackageName());
            tipsIntent.putExtra("featureId", "SF00000ERL_f001");
            tipsIntent.putExtra("caller", context.getPackageName());
            tipsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // Only ActivityNotFoundException and SecurityException are caught here; any other
                // exception reaches the caller.
                ComponentUtils.startActivitySafely(context, tipsIntent);
            } catch (ActivityNotFoundException e) {
                LogUtil.logError("TipsAppUtils", "fail start activity ActivityNotFoundException");
            } catch (SecurityException e) {
                LogUtil.logError("TipsAppUtils", "fail start activity SecurityException");
            }
        } else {
            LogUtil.logInfo("TipsAppUtils", "go to restoreTips");
            final Intent restoreIntent = new Intent();
            restoreIntent.setPackage("com.hihonor.suggestion");
            restoreIntent.setAction("com.hihonor.tips.JUMP_TO_TIPS");
            restoreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            restoreIntent.putExtra("caller", context.getPackageName());
            restoreIntent.putExtra("featureID", "SF00000ERL_f001");
            try {
                // The fallback calls context.startActivity directly and catches the same two
                // exception types.
                context.startActivity(restoreIntent);
            } catch (ActivityNotFoundException e) {
                LogUtil.logError("TipsAppUtils", "fail start activity ActivityNotFoundException");
            } catch (SecurityException e) {
                LogUtil.logError("TipsAppUtils", "fail start activity SecurityException");
            }
        }
    }
}
