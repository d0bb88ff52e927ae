package lib.auto.common.module.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import app.navi.HwDialogUtils;

/**
 * Shows dialogs only while their activity can still host them.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static void showDialog(Activity activity, AlertDialog dialog) {
        HwDialogUtils.safeDialogShow(activity, dialog);
    }
}
