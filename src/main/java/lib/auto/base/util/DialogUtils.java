package lib.auto.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;

import com.hihonor.auto.utils.DialogUtil;

/**
 * Builds, shows and dismisses the plain alert dialogs of the lib.auto screens. Every key reaches
 * the key listener and is consumed, so closing a dialog by key is up to that listener.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    /**
     * Called when the positive (or only) button is clicked.
     */
    public interface DialogActionListener {
        void onConfirm();
    }

    /**
     * Called when the negative button closes the dialog.
     */
    public interface DialogDismissListener {
        void onDismiss();
    }

    /**
     * Called for every key event the dialog receives.
     */
    public interface DialogKeyListener {
        void onKey(int keyCode, KeyEvent event);
    }

    /**
     * Dialog with a positive and a negative button. Either button dismisses it before its
     * listener runs.
     *
     * @return the dialog, or null without a context
     */
    public static AlertDialog createConfirmDialog(Context context, DialogActionListener actionListener,
            DialogDismissListener dismissListener, DialogKeyListener keyListener, String title, String message,
            String positiveText, String negativeText) {
        return DialogUtil.createConfirmDialog(context, toConfirm(actionListener), toNegative(dismissListener),
                toKey(keyListener), title, message, positiveText, negativeText);
    }

    /**
     * Same dialog as createConfirmDialog.
     *
     * @return the dialog, or null without a context
     */
    public static AlertDialog createDialog(Context context, DialogActionListener actionListener,
            DialogDismissListener dismissListener, DialogKeyListener keyListener, String title, String message,
            String positiveText, String negativeText) {
        return createConfirmDialog(context, actionListener, dismissListener, keyListener, title, message,
                positiveText, negativeText);
    }

    /**
     * Dialog with a single button, which dismisses it and then calls the action listener. The
     * dismiss listener has no button here and is not called.
     *
     * @return the dialog, or null without a context
     */
    public static AlertDialog createInfoDialog(Context context, DialogActionListener actionListener,
            DialogDismissListener dismissListener, DialogKeyListener keyListener, String title, String message,
            String buttonText) {
        return DialogUtil.createNeutralDialog(context, toConfirm(actionListener), toNegative(dismissListener),
                toKey(keyListener), title, message, buttonText);
    }

    /**
     * Shows the dialog unless the activity is finishing or the dialog is already showing.
     */
    public static void showDialog(Activity activity, AlertDialog dialog) {
        DialogUtil.safeShow(activity, dialog);
    }

    /**
     * Dismisses the dialog unless the activity is finishing.
     */
    public static void dismissDialog(Activity activity, AlertDialog dialog) {
        DialogUtil.safeDismiss(activity, dialog);
    }

    private static DialogUtil.ConfirmListener toConfirm(DialogActionListener listener) {
        return listener == null ? null : listener::onConfirm;
    }

    private static DialogUtil.NegativeListener toNegative(DialogDismissListener listener) {
        return listener == null ? null : listener::onDismiss;
    }

    private static DialogUtil.KeyListener toKey(DialogKeyListener listener) {
        return listener == null ? null : listener::onKey;
    }
}
