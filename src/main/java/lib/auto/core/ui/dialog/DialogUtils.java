package lib.auto.core.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.hihonor.auto.utils.DialogUtil;

/**
 * Shows and dismisses dialogs only while their activity can still host them.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    public static void show(Activity activity, AlertDialog dialog) {
        DialogUtil.safeShow(activity, dialog);
    }

    public static void dismiss(Activity activity, AlertDialog dialog) {
        DialogUtil.safeDismiss(activity, dialog);
    }
}
