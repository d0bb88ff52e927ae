/*
 * Shows a non-cancelable two-button alert dialog described by the "dialog_data" bundle of the
 * launching intent, reports the user's choice as a local broadcast, and finishes itself. onCreate
 * pulls out the bundle. createAndShowDialog reads the tag, title, content and button texts and
 * stores the tag. buildDialog wires both buttons to handlers that broadcast the tag with the
 * button code, then clear the tag before finishing. The shared dialogTag field is what onDestroy
 * checks: if a tag is still set, no button reported a result, so it sends a negative event
 * instead.
 */
package com.hihonor.auto.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.LogUtil;

public class HnDialogActivity extends SafeFragmentActivity {
    private static final String TAG = "HnDialog_Activity: ";

    /**
     * Non-empty means a dialog was shown but no result has been broadcast yet; button handlers set
     * it back to null so onDestroy does not send a second event.
     */
    public String dialogTag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logInfo(TAG, "onCreate");
        Intent intent = getIntent();
        // Without extras or without the bundle the activity finishes with no dialog; dialogTag
        // stays null, so onDestroy broadcasts nothing.
        if (intent == null || intent.getExtras() == null) {
            LogUtil.logWarn(TAG, "onCreate, getIntent is null");
            finish();
        } else {
            Bundle dialogData = BundleUtil.getBundle(intent.getExtras(), "dialog_data");
            if (dialogData == null) {
                LogUtil.logWarn(TAG, "onCreate, dialogData is null");
                finish();
            } else {
                createAndShowDialog(dialogData);
            }
        }
    }

    public final void createAndShowDialog(Bundle dialogData) {
        LogUtil.logInfo(TAG, "createAndShowDialog, dialogData: " + dialogData);
        dialogTag = BundleUtil.getString(dialogData, "dialog_tag");
        // Only the title has a default; an empty title makes buildDialog skip setTitle, so the
        // dialog shows without a title.
        String dialogTitle = BundleUtil.getStringWithDefault(dialogData,"dialog_title", "");
        String dialogContent = BundleUtil.getString(dialogData, "dialog_content");
        String dialogNegativeBtnText = BundleUtil.getString(dialogData, "dialog_negative_btn_text");
        String dialogPositiveBtnText = BundleUtil.getString(dialogData, "dialog_positive_btn_text");

        AlertDialog alertDialog = buildDialog(dialogTitle, dialogContent,
                                            dialogNegativeBtnText, dialogPositiveBtnText);
        alertDialog.show();
    }

    public final AlertDialog buildDialog(String dialogTitle, String dialogContent,
                        String dialogNegativeBtnText, String dialogPositiveBtnText) {
        // The second argument is the theme resource id the AlertDialog.Builder(Context, int)
        // constructor applies to the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,
                                                            33947691);
        if (!TextUtils.isEmpty(dialogTitle)) {
            alertDialogBuilder.setTitle(dialogTitle);
        }
        alertDialogBuilder.setMessage(dialogContent);

        alertDialogBuilder.setNegativeButton(dialogNegativeBtnText, (dialog, which) -> {
            handleNegativeClick(dialog, which);
        });
        alertDialogBuilder.setPositiveButton(dialogPositiveBtnText, (dialog, which) -> {
            handlePositiveClick(dialog, which);
        });

        // A dismissal that did not come from a button leaves dialogTag set, so the finish here
        // leads onDestroy to report it as negative.
        alertDialogBuilder.setOnDismissListener(dialog -> {
            onDialogDismissed(dialog);
        });
        // Not cancelable, so the back key and outside touches do not close the dialog; a result
        // normally arrives through one of the two buttons.
        alertDialogBuilder.setCancelable(false);
        return alertDialogBuilder.create();
    }

    private void handlePositiveClick(DialogInterface dialog, int which) {
        // which is DialogInterface.BUTTON_POSITIVE here (-1); clearing the tag before finish keeps
        // onDestroy from also sending BUTTON_NEGATIVE.
        sendDialogEvent(dialogTag, which);
        dialogTag = null;
        finish();
    }

    private void handleNegativeClick(DialogInterface dialog, int which) {
        sendDialogEvent(dialogTag, which);
        dialogTag = null;
        finish();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        finish();
    }

    /**
     * Listeners get the tag and the button code (BUTTON_POSITIVE -1 or BUTTON_NEGATIVE -2);
     * LocalBroadcastManager delivers only to receivers registered in this process.
     */
    public final void sendDialogEvent(String tag, int eventWhat) {
        Intent intent = new Intent("com.hihonor.auto.PHONE_DIALOG_EVENT");
        intent.putExtra("dialog_tag", tag);
        intent.putExtra("dialog_event_click_what", eventWhat);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        // Finishing without clearing dialogTag means onDestroy reports this close as a negative
        // click.
        LogUtil.logInfo(TAG, "onBackPressed");
        finish();
    }

    @Override
    public void onDestroy() {
        LogUtil.logInfo(TAG, "onDestroy");
        if (!TextUtils.isEmpty(dialogTag)) {
            // Dialog closed without a button click: report it as a negative click
            sendDialogEvent(dialogTag, DialogInterface.BUTTON_NEGATIVE);
        }
        super.onDestroy();
    }
}
