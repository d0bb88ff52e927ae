package lib.auto.base.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import app.navi.HwDialogUtils;

/**
 * Shows alert dialogs only while their activity can still host them.
 */
public final class AlertDialogHelper {
    private AlertDialogHelper() {
    }

    public static void show(Activity activity, AlertDialog dialog) {
        HwDialogUtils.safeDialogShow(activity, dialog);
    }
}
