/*
 * Two-step connection guide built on ConnectGuideActivity's views and view model, with the guide
 * step held in the view model. At step 0 the button depends on a connection status check: when the
 * check passes it moves to step 1, and when it fails it opens a device settings screen. At step 1
 * the screen shows Bluetooth instructions. The button is enabled only while Bluetooth is off, and
 * it opens a dialog whose positive action starts Bluetooth discovery. Bluetooth state changes
 * refresh the button only while the step is 1, and showThirdStep does nothing.
 */
package com.hihonor.auto.smartcabin.connect;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.lifecycle.LiveData;

import app.bluetooth.LocalDeviceManager;

import com.hihonor.auto.R;
import com.hihonor.auto.carlifeplus.connect.ConnectGuideActivity;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.HonorConnectUtil;
import com.hihonor.auto.utils.LogUtils;

public class SmartCabinConnectGuideActivity extends ConnectGuideActivity {

    /**
     * Starts discovery, then switches the button to the search label with the disabled drawable
     * and half-alpha text.
     */
    private void onDialogPositive(DialogInterface dialog, int which) {
        LocalDeviceManager.getInstance().startBtDiscovery();
        stepButton.setText(getString(R.string.galdera_launch_search));
        stepButton.setBackground(this.getDrawable(R.drawable.button_is_disabled));
        stepButton.setTextColor(this.getColor(R.color.half_alpha_white));
    }

    /**
     * checkPassed is the value captured when the listener was created, not a fresh check.
     */
    private void onActionClick(boolean checkPassed, View view) {
        if (checkPassed) {
            showSecondStep();
        } else {
            Intent intent = new Intent();
            // The intent is limited to the settings package with the super device settings action,
            // so only that app can receive it.
            intent.setPackage("com.android.settings");
            intent.setAction("android.settings.SUPER_DEVICE_SETTINGS");
            ComponentUtils.startActivitySafely(this.getApplicationContext(), intent);
        }
    }

    /**
     * The View parameter matches the click listener signature so the method can be passed as a
     * method reference. A new dialog is built on every click.
     */
    private void showConnectDialog(View view) {
        Dialog dialog = createConnectDialog();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final AlertDialog createConnectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 33948078);
        builder.setPositiveButton(R.string.hea_tri_open_agreement_ok_button, this::onDialogPositive);
        builder.setTitle(R.string.turn_on_bt_title);
        builder.setMessage(getString(R.string.turn_on_connect_msg, getString(R.string.setup_link)));
        // A null listener means the cancel button only dismisses the dialog.
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    /**
     * Called on every step 0 resume and every showFirstStep, so the button always reflects a fresh
     * result.
     */
    public final boolean isConnectCheckPassed() {
        return HonorConnectUtil.reportHonorConnectStatus(
                this, DataReporterEnum.HonorConnectCheckTypeEnum.CONNECT_GUID_CHECK.toNumber());
    }

    @Override
    public void initPageType() {
        super.initPageType();
        // The previous page is always set to the smart cabin main page, whatever the intent holds.
        mCurrentPage = DataReporterEnum.PageTypeEnum.SMART_CARBIN_CONNECT_GUID_BIND.toNumber();
        mFromPageType = DataReporterEnum.PageTypeEnum.SMART_CARBIN_MAIN_ACTIVITY.toNumber();
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void initViews() {
        super.initViews();
        image.setImageResource(2131623964);
        // The Bluetooth link and detail checkbox are hidden from the start and stay hidden in
        // every step shown here.
        bluetoothLink.setVisibility(View.INVISIBLE);
        detailCheckBox.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only step 0 is refreshed, so returning from the settings screen updates the check result
        // and the button that depends on it.
        if (viewModel.getGuideStep().getValue().intValue() == 0) {
            boolean checkPassed = isConnectCheckPassed();
            if (checkPassed) {
                stepButton.setText(R.string.next_step);
                stepButton.setTextColor(this.getColor(R.color.hos_button_able_text));
                stepButton.setBackground(this.getDrawable(R.drawable.button_is_able));
            } else {
                stepButton.setText(R.string.hea_tri_open_agreement_ok_button);
                stepButton.setTextColor(this.getColor(R.color.half_alpha_white));
                stepButton.setBackground(this.getDrawable(R.drawable.button_is_disabled_support));
            }
            descriptionText.setText(R.string.model_compatible);
            descriptionText.setVisibility(checkPassed ? View.VISIBLE : View.INVISIBLE);
            // Replaces the earlier listener so clicks use the check result just computed.
            stepButton.setOnClickListener(it -> onActionClick(checkPassed, it));
        }
    }

    @Override
    public void showFirstStep() {
        titleText.setText(getString(R.string.car_connectly_assistant));
        messageText.setText(R.string.open_connect_car_asistante);
        bluetoothLink.setVisibility(View.INVISIBLE);
        // Re-enabled because step 1 disables the button while Bluetooth is on.
        stepButton.setEnabled(true);
        boolean checkPassed = isConnectCheckPassed();
        if (checkPassed) {
            stepButton.setText(R.string.next_step);
            stepButton.setTextColor(this.getColor(R.color.hos_button_able_text));
            stepButton.setBackground(this.getDrawable(R.drawable.button_is_able));
        } else {
            stepButton.setText(R.string.hea_tri_open_agreement_ok_button);
            stepButton.setTextColor(this.getColor(R.color.half_alpha_white));
            stepButton.setBackground(this.getDrawable(R.drawable.button_is_disabled_support));
        }
        descriptionText.setText(R.string.model_compatible);
        descriptionText.setVisibility(checkPassed ? View.VISIBLE : View.INVISIBLE);
        detailCheckBox.setVisibility(View.INVISIBLE);
        image.setImageResource(2131623964);
        // The step is recorded after the views are set, so later resumes and Bluetooth callbacks
        // treat the screen as step 0.
        viewModel.setGuideStep(0);
        // The click handler captures this call's result; onResume replaces it with a fresh one.
        stepButton.setOnClickListener(it -> onActionClick(checkPassed, it));
    }

    @Override
    public void showSecondStep() {
        LogUtils.debug("SmartCabinConnectGuideActivity:", "setSecondStepMsg ");
        titleText.setText(R.string.open_bluetooth);
        messageText.setText(getString(R.string.launch_search_device, getString(R.string.connect_status_title)));

        message2.setText(getString(R.string.keep_in_mind, getString(R.string.top_long_press_battery)));

        message3.setText(getString(R.string.please_confirm_steering_wheel, getString(R.string.steering_wheel_green_flash)));

        // Aligns all three instruction lines to the start, since they hold multi-part text.
        messageText.setGravity(Gravity.START);
        message2.setGravity(Gravity.START);
        message3.setGravity(Gravity.START);
        message2.setVisibility(View.VISIBLE);
        message3.setVisibility(View.VISIBLE);

        image.setImageResource(2131623963);
        detailCheckBox.setVisibility(View.INVISIBLE);
        bluetoothLink.setVisibility(View.INVISIBLE);
        descriptionText.setVisibility(View.INVISIBLE);

        LocalDeviceManager manager = LocalDeviceManager.getInstance();
        boolean isEnabled = manager.isBtEnabled();
        // Example: with Bluetooth on, the label is app_name and the button is disabled; with
        // Bluetooth off, the label is activate and the click opens the dialog.
        stepButton.setText(isEnabled ? R.string.app_name : R.string.activate);
        stepButton.setBackground(
                isEnabled ? this.getDrawable(R.drawable.button_is_able) : this.getDrawable(R.drawable.button_is_disabled_support));
        stepButton.setTextColor(isEnabled ? this.getColor(R.color.colorOfficial) : this.getColor(R.color.half_alpha_white));
        stepButton.setEnabled(!isEnabled);
        stepButton.setOnClickListener(this::showConnectDialog);
        // Setting step 1 lets handleBtState refresh this button when the Bluetooth state changes.
        viewModel.setGuideStep(1);
    }

    @Override
    public void showThirdStep() {}

    @Override
    public void handleBtState(int currentState) {
        LiveData stepData = viewModel.getGuideStep();
        // A missing LiveData or value counts as step 0, so no button change happens.
        int step =
                stepData != null && stepData.getValue() != null
                        ? ((Integer) stepData.getValue()).intValue()
                        : 0;
        // The Bluetooth state is read again from LocalDeviceManager, and the same label, drawable
        // and enabled rules as showSecondStep are applied.
        if (step == 1) {
            boolean isEnabled = LocalDeviceManager.getInstance().isBtEnabled();
            stepButton.setEnabled(!isEnabled);
            stepButton.setText(isEnabled ? R.string.app_name : R.string.activate);
            stepButton.setBackground(
                    isEnabled
                            ? this.getDrawable(R.drawable.button_is_able)
                            : this.getDrawable(R.drawable.button_is_disabled_support));
            stepButton.setTextColor(isEnabled ? this.getColor(R.color.colorOfficial) : this.getColor(R.color.half_alpha_white));
        }
    }
}
