/*
 * Shows and dismisses dialogs only while the owning activity is non-null and not finishing. An
 * IllegalStateException from either call is logged instead of thrown.
 */
package app.navi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.hihonor.auto.utils.LogUtil;

public class HwDialogUtils {
    public static boolean isActivityAlive(Activity activity) {
        return (activity == null || activity.isFinishing()) ? false : true;
    }

    public static void safeDialogDismiss(Activity activity, DialogInterface dialogInterface) {
        try {
            if (!isActivityAlive(activity) || dialogInterface == null) {
                LogUtil.logWarn("HwDialogUtils", "safeDialogDismiss error, activity or dialog is null.");
            } else {
                dialogInterface.dismiss();
            }
        } catch (IllegalStateException e) {
            LogUtil.logWarn("HwDialogUtils", "dialog dismiss error, IllegalStateException");
        }
    }

    public static void safeDialogShow(Activity activity, AlertDialog alertDialog) {
        try {
            // A dialog that is already showing is skipped; that case logs the same null message.
            if (!isActivityAlive(activity) || alertDialog == null || alertDialog.isShowing()) {
                LogUtil.logWarn("HwDialogUtils", "safeDialogShow error, activity or dialog is null.");
            } else {
                alertDialog.show();
            }
        } catch (IllegalStateException e) {
            LogUtil.logWarn("HwDialogUtils", "dialog dismiss error, IllegalStateException");
        }
    }
}
