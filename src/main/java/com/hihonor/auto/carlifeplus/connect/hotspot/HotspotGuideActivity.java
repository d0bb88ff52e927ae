/*
 * Drives a three-step guide for connecting over a Wi-Fi hotspot, with the current step held in the
 * view model as 0, 1 or 2. A single step button advances the flow: it shows the second step from
 * step 0 and the third from step 1. On the third step it starts a user-initiated hotspot
 * connection when the button reads the start-connect label. Views and the view model come from
 * ConnectGuideActivity, and leaving the guide re-enables automatic connection.
 */
package com.hihonor.auto.carlifeplus.connect.hotspot;

import android.annotation.SuppressLint;
import android.view.View;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.connect.ConnectGuideActivity;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;

import galdera.connect.GaldeRaConnectViewManager;

public class HotspotGuideActivity extends ConnectGuideActivity {
    private static final String TAG = "HotspotGuideActivity:";

    /**
     * Branches on the stored step: 0 shows the second step, 1 shows the third, and any other value
     * is treated as the final step. There the button text is compared with the start-connect
     * label, and a tap while it shows other text only logs.
     */
    private void onStepButtonClick(View view) {
        int intValue = viewModel.getGuideStep().getValue();
        if (intValue == 0) {
            showSecondStep();
        } else if (intValue != 1) {
            String charSequence = this.stepButton.getText().toString();
            if (getResources().getString(R.string.button_start_connect_step).contentEquals(charSequence)) {
                // Turns on waiting and the button's loading state before the connect call, which
                // passes null for the device and the hotspot connect type.
                this.viewModel.setWaitingEnable(true);
                this.stepButton.setLoading(true, getResources().getString(R.string.button_start_connecting));
                GaldeRaConnectViewManager.getInstance().connectByUser(null, ConnectType.GALDERA_WIFI_HOTSPOT, false, true);
                BigDataReporter.reportTypeOnly(2);
                // Returning here means the log below is reached only when the label does not
                // match.
                return;
            }
            LogUtil.logInfo("HotspotGuideActivity:", "step_button else branch onclick:");
        } else {
            showThirdStep();
        }
    }

    @Override
    public void onExitGuide() {
        // Re-enables automatic connection when the user leaves the guide.
        GaldeRaConnectViewManager.getInstance().enableAutoConnect();
    }

    @Override
    @SuppressLint({"StringFormatMatches", "StringFormatInvalid"})
    public void initViews() {
        super.initViews();
        // Step 0 starts with the Bluetooth image; the click handler drives all later steps.
        this.image.setImageResource(R.mipmap.img_bluetooth_connect);
        this.stepButton.setOnClickListener(this::onStepButtonClick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showSecondStep() {
        LogUtil.logDebug(TAG, "setSecondStepMsg ");
        // Fills step 1 with a formatted title and two guide lines at positions 0 and 1, and hides
        // the detail check box.
        this.titleText.setText(getString(R.string.connect_guide_second_step_title, new Object[]{getString(R.string.hotspots_connect_guide_title)}));
        this.messageText.setText(R.string.hotspots_connect_guide_message);
        this.detailCheckBox.setVisibility(View.GONE);
        setGuideText(getString(R.string.goto_connect_link, new Object[]{getString(R.string.hotspots_type)}), 0);
        this.image.setImageResource(R.mipmap.img_wifi_connect);
        setGuideText(getString(R.string.hotspot_connect_help_msg, new Object[]{getString(R.string.goto_toggle)}), 1);
        // The description is re-aligned only when the fold state is not expanded.
        if (!BaseActivity.mIsFoldStateExpand) {
            this.descriptionText.setGravity(8388611);
        }
        // The button is enabled before step 1 is recorded, so the next tap moves to the third
        // step.
        this.stepButton.setEnabled(true);
        this.viewModel.setGuideStep(1);
    }

    @Override
    public void showThirdStep() {
        LogUtil.logDebug(TAG, "setThirdStepMsg ");
        this.titleText.setText(getString(R.string.connect_guide_third_step_title, new Object[]{getString(R.string.connect_guide_end_title, new Object[]{getString(R.string.name_galdera_on_car)})}));
        this.messageText.setText(getString(R.string.hotspots_connect_guide_end_message, new Object[]{getString(R.string.name_galdera_on_car)}));
        this.image.setImageResource(R.mipmap.img_wifi_connect);
        this.descriptionText.setVisibility(View.GONE);
        this.bluetoothLink.setVisibility(View.GONE);
        this.detailCheckBox.setVisibility(View.VISIBLE);
        // The check box and button start checked and enabled if the view model's checked state is
        // true or a connection is already in progress.
        boolean equals = Boolean.TRUE.equals(this.viewModel.getCheckedState().getValue());
        if (equals || isConnecting()) {
            equals = true;
        }
        this.detailCheckBox.setChecked(equals);
        this.stepButton.setEnabled(equals);
        this.stepButton.setText(R.string.button_start_connect_step);
        // Loading follows the same rule from the connecting state, so returning to this step
        // mid-connection keeps the connecting look.
        boolean equals2 = Boolean.TRUE.equals(this.viewModel.getConnectingState().getValue());
        if (equals2 || isConnecting()) {
            equals2 = true;
        }
        this.viewModel.setWaitingEnable(equals2);
        this.stepButton.setLoading(equals2, getResources().getString(equals2 ? R.string.button_start_connecting : R.string.button_start_connect_step));
        // Recording step 2 sends later taps to the start-connect branch.
        this.viewModel.setGuideStep(2);
    }
}
