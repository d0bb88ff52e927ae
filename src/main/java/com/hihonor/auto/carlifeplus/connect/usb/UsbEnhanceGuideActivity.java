/*
 * Drives a three-step enhanced USB connection guide on top of ConnectGuideActivity, using the
 * base's views and viewModel. The step button branches on the viewModel's guide step: 0 shows the
 * USB-cable step, 1 shows the final step, and at the final step the start label begins an enhanced
 * ADB USB connection with a loading button. An abnormal-connection dialog is built once in
 * initViews and shown whenever the connecting-state LiveData emits true. Its positive button
 * retries over AOA, while its negative button or Back stops waiting and clears the task check.
 * Leaving the guide either re-enables auto connect or cancels the device connect, depending on
 * connectState.
 */
package com.hihonor.auto.carlifeplus.connect.usb;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import app.bluetooth.LocalDeviceManager;
import app.navi.SafeLinkMovementMethod;
import galdera.connect.GaldeRaConnectViewManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.connect.ConnectGuideActivity;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;

/** 优享连接提示Activity */
public class UsbEnhanceGuideActivity extends ConnectGuideActivity {
    /**
     * Created in initViews, shown from onConnectStateChanged and dismissed in onDestroy.
     */
    public AlertDialog dialog;

    /**
     * Retries the connection with the AOA USB type instead of the ADB-enhanced type used by the
     * step button, then clears the task check.
     */
    private void onDialogPositiveClick(DialogInterface dialog, int which) {
        GaldeRaConnectViewManager.getInstance().connectByUser(null, ConnectType.GALDERA_USB_AOA, false, false);
        viewModel.setTaskChecked(false);
    }

    /**
     * Stops the waiting state and clears the task check before telling the user the connection
     * failed.
     */
    private void onDialogNegativeClick(DialogInterface dialog, int which) {
        viewModel.setWaitingEnable(false);
        viewModel.setTaskChecked(false);
        Toast.makeText(UsbEnhanceGuideActivity.this,
            getResources().getString(R.string.connect_car_fail_tips), Toast.LENGTH_SHORT)
            .show();
    }

    private void onStepButtonClick(View view) {
        // The guide-step LiveData must hold a value before the first click, because getValue() is
        // unboxed to int.
        int step = viewModel.getGuideStep().getValue();
        if (step == 0) {
            showSecondStep();
        } else if (step == 1) {
            showThirdStep();
        } else if (getResources().getString(R.string.button_start_connect_step).equals(stepButton.getText())) {
            viewModel.setWaitingEnable(true);
            stepButton.setLoading(true,
                getResources().getString(R.string.button_start_connecting));
            GaldeRaConnectViewManager.getInstance().connectByUser(null,
                ConnectType.GALDERA_USB_ADB_ENHANCED, false, true);
            BigDataReporter.reportTypeOnly(2);
        } else {
            LogUtils.logInfo("UsbEnhanceGuideActivity:", "step_button else branch onclick:");
        }
    }

    private void onConnectStateChanged(Boolean val) {
        LogUtils.logInfo("UsbEnhanceGuideActivity:", "state:" + val);
        // Only a true emission shows the dialog; false leaves an already visible dialog open.
        if (val) {
            showDialog(dialog);
        }
    }

    /**
     * Returns true for every key, so the dialog consumes all keys. Only Back acts: it stops
     * waiting, clears the task check and dismisses the dialog.
     */
    private boolean onDialogKey(AlertDialog confirmationDialog, DialogInterface dialog1, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            viewModel.setWaitingEnable(false);
            viewModel.setTaskChecked(false);
            confirmationDialog.dismiss();
        }
        return true;
    }

    public final AlertDialog createAbnormalDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 33947691);
        builder.setTitle(R.string.connect_abnormal);
        builder.setMessage(R.string.dialog_msg_connect_abnormal);
        builder.setPositiveButton(R.string.toggle_compatibility_mode,
            (dialog, which) -> onDialogPositiveClick(dialog, which));
        builder.setNegativeButton(android.R.string.cancel,
            (dialog, which) -> onDialogNegativeClick(dialog, which));
        return builder.create();
    }

    public final void dismissDialog(AlertDialog confirmationDialog) {
        // Does nothing once the activity is finishing, so no dialog is shown on a closing window.
        if (isFinishing()) {
            return;
        }
        if (confirmationDialog != null && confirmationDialog.isShowing()) {
            confirmationDialog.dismiss();
        }
    }

    public final void showDialog(AlertDialog confirmationDialog) {
        if (isFinishing()) {
            return;
        }
        if (confirmationDialog != null && !confirmationDialog.isShowing()) {
            // The key listener is attached on each show and is bound to this dialog instance for
            // the dismiss.
            confirmationDialog.setOnKeyListener((dialog, i, event) ->
                onDialogKey(confirmationDialog, dialog, i, event));
            confirmationDialog.show();
        }
    }

    @Override
    public void onExitGuide() {
        // When connectState equals 4, auto connect is re-enabled; any other value cancels the
        // pending device connect. The task check is cleared in both cases.
        if (connectState == 4) {
            GaldeRaConnectViewManager.getInstance().enableAutoConnect();
        } else {
            GaldeRaConnectViewManager.getInstance().cancelDeviceConnect(null, true);
        }
        viewModel.setTaskChecked(false);
    }

    @SuppressLint({"StringFormatMatches", "StringFormatInvalid"})
    @Override
    public void initViews() {
        super.initViews();
        // The first step reuses the bluetooth image and a link to the bluetooth connection type.
        image.setImageResource(R.mipmap.img_bluetooth_connect);
        String linkText = getResources().getString(R.string.goto_connect_link,
            getString(R.string.bluetooth_type));
        SpannableStringBuilder linkTextBuilder = new SpannableStringBuilder(linkText);
        addClickableLink(linkText, linkTextBuilder, 0);
        bluetoothLink.setText(linkTextBuilder);
        bluetoothLink.setMovementMethod(SafeLinkMovementMethod.getInstance(this));
        usbDebugTip.setVisibility(View.GONE);
        descriptionText.setVisibility(View.VISIBLE);
        detailCheckBox.setVisibility(View.INVISIBLE);
        // Starts disabled; showSecondStep later enables it from USB state, and showThirdStep from
        // the checkbox state.
        stepButton.setEnabled(false);
        stepButton.setOnClickListener((view) -> onStepButtonClick(view));
        // Built before the observer is registered, so an emission delivered right after observe
        // finds the dialog ready.
        dialog = createAbnormalDialog();
        viewModel
            .getConnectingState()
            .observe(this, state -> onConnectStateChanged(state));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Drops every observer this activity registered on the connecting state.
        viewModel.getConnectingState().removeObservers(this);
    }

    @Override
    public void showSecondStep() {
        LogUtils.logDebug("UsbEnhanceGuideActivity:", "setSecondStepMsg ");
        titleText.setText(
            getString(
                R.string.connect_guide_second_step_title,
                getString(R.string.usb_enhance_connect_guide_title)));
        messageText.setText(R.string.usb_enhance_connect_second_step_message);
        detailCheckBox.setVisibility(View.INVISIBLE);
        bluetoothLink.setVisibility(View.INVISIBLE);
        descriptionText.setVisibility(View.VISIBLE);
        usbDebugTip.setVisibility(View.GONE);
        // The USB state is read once, when the step is shown. The button is enabled only if USB
        // was connected at that moment, and nothing here refreshes it later.
        boolean connected = LocalDeviceManager.getInstance().isUsbConnected();
        descriptionText.setText(
            getString(connected ? R.string.has_connected : R.string.has_not_usb_connect));
        stepButton.setEnabled(connected);
        image.setImageResource(R.mipmap.img_usb_connect);
        viewModel.setGuideStep(1);
    }

    @Override
    public void showThirdStep() {
        LogUtils.logDebug("UsbEnhanceGuideActivity:", "setThirdStepMsg ");
        usbDebugTip.setVisibility(View.VISIBLE);

        titleText.setText(
            getString(
                R.string.connect_guide_third_step_title,
                getString(
                    R.string.connect_guide_end_title,
                    getString(R.string.name_galdera_on_car))));

        messageText.setText(
            getString(
                R.string.usb_enhance_connect_guide_end_message,
                getString(R.string.name_galdera_on_car)));

        messageNote.setVisibility(View.VISIBLE);
        messageNote.setText(R.string.usb_enhance_connect_guide_end_message_note);

        bluetoothLink.setVisibility(View.GONE);
        descriptionText.setVisibility(View.INVISIBLE);

        detailCheckBox.setVisibility(View.VISIBLE);
        // The checkbox and button are enabled when the connect-state LiveData is true or a
        // connection is already in progress.
        boolean isChecked =
            Boolean.TRUE.equals(viewModel.getConnectStateLive().getValue())
                || isConnecting();
        detailCheckBox.setChecked(isChecked);
        stepButton.setEnabled(isChecked);
        int originText = R.string.button_start_connect_step;
        stepButton.setText(originText);

        // Restores the loading state. For example, a true connecting state turns waiting on and
        // shows the connecting label with a spinner, while false turns waiting off and keeps the
        // start label.
        boolean desiredState =
            Boolean.TRUE.equals(viewModel.getConnectingState().getValue())
                || isConnecting();
        viewModel.setWaitingEnable(desiredState);
        stepButton.setLoading(
            desiredState,
            getResources().getString(
                desiredState ? R.string.button_start_connecting : originText));

        image.setImageResource(R.mipmap.img_usb_connect);
        // Setting step 2 sends the next button click into the connection branch of
        // onStepButtonClick.
        viewModel.setGuideStep(2);
    }
}
