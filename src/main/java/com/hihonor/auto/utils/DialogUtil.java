/*
 * Static helpers that build the app's AlertDialogs and route their events. Each create method sets
 * the content, wires buttons, dismissal and keys to small static methods that forward to
 * ConfirmListener, NegativeListener, KeyListener or DismissListener, and returns the dialog
 * unshown. safeShow, safeDismiss and safeFinish guard the Dialog and Activity calls with state
 * checks and catch IllegalStateException, so a late call only logs a warning.
 */
package com.hihonor.auto.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.auto.privacy.AgreementVersionHelper;
import com.hihonor.autocommon.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class DialogUtil {
    public static final String TAG = "DialogUtil";

    /**
     * Callers implement these single-method interfaces; the helpers below adapt DialogInterface
     * events to them and drop the dialog and button arguments.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    public interface NegativeListener {
        void onNegative();
    }

    public interface KeyListener {
        /**
         * Receives the raw key code and event, for presses and releases alike.
         */
        void onKey(int key, KeyEvent event);
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * safeDialogDismiss
     * @param activity activity
     * @param dialog dialog
     */
    public static void safeDismiss(Activity activity, DialogInterface dialog) {
        try {
            // Dismiss is skipped once the activity is finishing, so a caller that also finishes
            // must dismiss first.
            if (activity == null || activity.isFinishing() || dialog == null) {
                LogUtils.logWarn(TAG, "safeDialogDismiss error, activity or dialog is null.");
                return;
            }
            dialog.dismiss();
        } catch (IllegalStateException e) {
            LogUtils.logWarn(TAG, "dialog dismiss error, IllegalStateException");
        }
    }

    /**
     * safeFinish
     * @param activity activity
     */
    public static void safeFinish(Activity activity) {
        try {
            // Skips when the activity is already finishing or destroyed, so repeated calls finish
            // it only once.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                LogUtils.logWarn(TAG, "safeDialogShow error, activity or dialog is null.");
                return;
            }
            activity.finish();
        } catch (IllegalStateException e) {
            LogUtils.logWarn(TAG, "dialog dismiss error, IllegalStateException");
        }
    }

    /**
     * safeShow
     * @param activity activity
     * @param dialog dialog
     */
    public static void safeShow(Activity activity, Dialog dialog) {
        try {
            // An already showing dialog is left alone, so calling this twice shows it once.
            if (activity == null || activity.isFinishing() || dialog == null || dialog.isShowing()) {
                LogUtils.logWarn(TAG, "safeDialogShow error, activity or dialog is null.");
                return;
            }
            dialog.show();
        } catch (IllegalStateException e) {
            LogUtils.logWarn(TAG, "dialog dismiss error, IllegalStateException");
        }
    }

    public static void onConfirmClick(ConfirmListener confirmListener, DialogInterface dialog, int which) {
        // Click helpers ignore a null listener and leave closing to AlertDialog, which dismisses
        // after a button click.
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    public static void onNegativeClick(NegativeListener negativeListener, DialogInterface dialog, int which) {
        if (negativeListener != null) {
            negativeListener.onNegative();
        }
    }

    public static void onDismissClick(DismissListener dismissListener, DialogInterface dialog) {
        // The listener must be non-null: there is no check, so a null one throws
        // NullPointerException when the dialog is dismissed.
        dismissListener.onDismiss();
    }

    public static void onConfirmAndDismiss(ConfirmListener confirmListener, Activity activity, DialogInterface dialog, int which) {
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
        // The listener runs first; if it finishes the activity, safeDismiss then skips the
        // dismiss.
        safeDismiss(activity, dialog);
    }

    public static void onNegativeAndDismiss(NegativeListener negativeListener, Activity activity, DialogInterface dialog, int which) {
        if (negativeListener != null) {
            negativeListener.onNegative();
        }
        safeDismiss(activity, dialog);
    }

    public static void onDismissAndNotify(DismissListener dismissListener, DialogInterface dialog) {
        dismissListener.onDismiss();
    }

    public static boolean handleBackKey(Activity activity, AlertDialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only back is consumed; other keys return false and keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Dismiss must come before finish, because safeDismiss does nothing once the activity is
        // finishing.
        safeDismiss(activity, dialog);
        safeFinish(activity);
        return true;
    }

    /**
     * createPrivacyDialog
     * @param activity activity
     * @param confirmListener confirmListener
     * @param negativeListener negativeListener
     * @param dismissListener dismissListener
     * @param message message
     * @return Dialog
     */
    public static Dialog createPrivacyDialog(Activity activity, final ConfirmListener confirmListener,
                                        final NegativeListener negativeListener,
                                        final DismissListener dismissListener,
                                        Spanned message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 33948078);
        View view = activity.getLayoutInflater().inflate(R.layout.activity_honorauto_agreement, null);
        builder.setTitle(R.string.new_app_name);
        builder.setView(view);
        // Both buttons only notify their listeners; the dialog closes through AlertDialog's own
        // dismissal after the click, which then calls dismissListener.
        builder.setPositiveButton(R.string.confirm_agree, (dialog, which) -> onConfirmClick(confirmListener, dialog, which));
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> onNegativeClick(negativeListener, dialog, which));
        HwTextView hwTextView = (HwTextView) view.findViewById(R.id.privacy_details);
        hwTextView.setText(message);
        hwTextView.setHighlightColor(Color.WHITE);
        // LinkMovementMethod makes clickable spans in the message respond to taps; the white
        // highlight is the colour drawn behind a pressed link.
        hwTextView.setMovementMethod(LinkMovementMethod.getInstance());
        Dialog dialog = builder.create();
        dialog.setOnDismissListener(dialogInterface -> onDismissClick(dismissListener, dialogInterface));
        return dialog;
    }

    /**
     * createAgreementChangeDialog
     * @param activity activity
     * @param confirmListener confirmListener
     * @param negativeListener negativeListener
     * @param dismissListener dismissListener
     * @param message message
     * @return Dialog
     */
    public static Dialog createAgreementChangeDialog(Activity activity, final ConfirmListener confirmListener,
                                                final NegativeListener negativeListener,
                                                final DismissListener dismissListener,
                                                Spanned message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 33947691);
        View view = activity.getLayoutInflater().inflate(R.layout.agreement_change_content, null);
        builder.setTitle(R.string.statement_update_title);
        builder.setView(view);
        // Unlike the privacy dialog, these buttons also dismiss explicitly through safeDismiss,
        // after notifying.
        builder.setPositiveButton(R.string.confirm_agree, (dialog, which) -> onConfirmAndDismiss(confirmListener, activity, dialog, which));
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> onNegativeAndDismiss(negativeListener, activity, dialog, which));
        HwTextView hwTextView = (HwTextView) view.findViewById(R.id.update_user_agreement_notice_tips);
        HwTextView hwAgreementTextView = (HwTextView) view.findViewById(R.id.agreement_change_content);
        HwTextView hwPrivacyTextView = (HwTextView) view.findViewById(R.id.privacy_change_content);
        int latestContentAgreementResId = AgreementVersionHelper.getInstance().getLatestContentAgreementResId();
        // Resource ids of 0 or less leave the layout's own text in place.
        if (latestContentAgreementResId > 0) {
            hwAgreementTextView.setText(latestContentAgreementResId);
        }
        int latestPrivacyResId = AgreementVersionHelper.getInstance().getLatestPrivacyResId();
        if (latestPrivacyResId > 0) {
            hwPrivacyTextView.setText(latestPrivacyResId);
        }
        hwTextView.setText(message);
        hwTextView.setHighlightColor(Color.WHITE);
        hwTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Kept as AlertDialog because handleBackKey takes that type.
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(dialogInterface -> onDismissAndNotify(dismissListener, dialogInterface));
        // Back dismisses the dialog and finishes the host activity, unlike the other dialogs built
        // here.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> handleBackKey(activity, dialog, dialogInterface, keyCode, event));
        return dialog;
    }

    /**
     * CreateConfirmDialog
     *
     * @param context context
     * @param confirmListener confirmListener
     * @param negativeListener negativeListener
     * @param keyListener keyListener
     * @param title title
     * @param message message
     * @param yes yes
     * @param no no
     * @return AlertDialog
     */
    @Nullable
    public static AlertDialog createConfirmDialog(@NonNull Context context, final ConfirmListener confirmListener,
                                                  final NegativeListener negativeListener,
                                                  final KeyListener keyListener,
                                                  String title, String message, String yes, String no) {
        // Despite @NonNull, a null context returns null, so callers must check the result.
        if (context == null) {
            LogUtils.logDebug(TAG, "null context");
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setMessage(message)
                .setPositiveButton(yes, (dialog, which) -> dismissAndConfirm(confirmListener, dialog, which))
                .setNegativeButton(no, (dialog, which) -> dismissAndNegative(negativeListener, dialog, which))
                .setOnKeyListener((dialog, keycode, event) -> handleKeyAndDismiss(keyListener, dialog, keycode, event));
        return builder.create();
    }

    public static void dismissAndConfirm(ConfirmListener confirmListener, DialogInterface dialog, int which) {
        // Dismisses first, so the dialog is already closing when the listener runs.
        dialog.dismiss();
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    public static void dismissAndNegative(NegativeListener negativeListener, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (negativeListener != null) {
            negativeListener.onNegative();
        }
    }

    public static boolean handleKeyAndDismiss(KeyListener keyListener, DialogInterface dialog, int keycode, KeyEvent event) {
        if (keyListener != null) {
            keyListener.onKey(keycode, event);
        }
        // Returns true for every key, so all key events, back included, are consumed and the
        // dialog's default back-to-cancel never runs; only keyListener sees them.
        return true;
    }

    /**
     * createIcceDialog
     *
     * @param activity activity
     * @param confirmListener confirmListener
     * @param negativeListener negativeListener
     * @param dismissListener dismissListener
     * @return Dialog
     */
    public static Dialog createIcceDialog(Activity activity, final ConfirmListener confirmListener,
                                         final NegativeListener negativeListener,
                                         final DismissListener dismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 33948078);
        View cloudLayout = activity.getLayoutInflater().inflate(R.layout.icce_select_dialog, null);
        builder.setView(cloudLayout);
        // Buttons only notify; closing is AlertDialog's default after a click, which then calls
        // onDismissed.
        builder.setPositiveButton(R.string.icce_enter_now, (dialog, which) -> confirmOnly(confirmListener, dialog, which));
        builder.setNegativeButton(R.string.use_hicar, (dialog, which) -> negativeOnly(negativeListener, dialog, which));
        // Returned with no key listener, so back keeps AlertDialog's default cancel, and that
        // cancel also triggers the dismiss listener.
        Dialog dialog = builder.create();
        dialog.setOnDismissListener(dialogInterface -> onDismissed(dismissListener, dialogInterface));
        return dialog;
    }

    public static void confirmOnly(ConfirmListener confirmListener, DialogInterface dialog, int which) {
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    public static void negativeOnly(NegativeListener negativeListener, DialogInterface dialog, int which) {
        if (negativeListener != null) {
            negativeListener.onNegative();
        }
    }

    public static void onDismissed(DismissListener dismissListener, DialogInterface dialogInterface) {
        // As with onDismissClick, the listener must be non-null.
        dismissListener.onDismiss();
    }

    /**
     * createNeutralDialog
     *
     * @param context context
     * @param confirmListener confirmListener
     * @param negativeListener negativeListener
     * @param keyListener keyListener
     * @param title title
     * @param message message
     * @param knowBtn knowBtn
     * @return Dialog
     */
    @Nullable
    public static AlertDialog createNeutralDialog(@NonNull Context context, final ConfirmListener confirmListener,
                                                  final NegativeListener negativeListener,
                                                  final KeyListener keyListener,
                                                  String title, String message, String knowBtn) {
        if (context == null) {
            LogUtils.logDebug(TAG, "null context");
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setMessage(message)
                .setNeutralButton(knowBtn, (dialog, which) -> dismissAndNeutral(confirmListener, dialog, which))
                .setOnKeyListener((dialog, keycode, event) -> handleKeyOnly(keyListener, dialog, keycode, event));
        return builder.create();
    }

    public static void dismissAndNeutral(ConfirmListener confirmListener, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    public static boolean handleKeyOnly(KeyListener keyListener, DialogInterface dialog, int keycode, KeyEvent event) {
        if (keyListener != null) {
            keyListener.onKey(keycode, event);
        }
        // As in handleKeyAndDismiss, every key is forwarded and then consumed.
        return true;
    }
}
