/*
 * Runs a two-step WLAN connection guide on top of ConnectGuideActivity. A click at step 0 shows
 * the second step. After that, a click while the button reads the start label marks the viewModel
 * as waiting, puts the button into loading, starts a user-triggered Wi-Fi P2P connection and
 * reports the event. Leaving the guide always re-enables auto connect. The entering page comes
 * only from the intent extra.
 */
package com.hihonor.auto.carlifeplus.connect.wlan;

import android.annotation.SuppressLint;
import android.view.View;

import galdera.connect.GaldeRaConnectViewManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.connect.ConnectGuideActivity;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum.PageTypeEnum;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;

/** Wlan引导界面 */
public class WlanGuideActivity extends ConnectGuideActivity {
    private void onStartButtonClick(View view) {
        // getValue() is unboxed to int, so the guide step must already hold a value when the
        // button is clicked.
        int step = viewModel.getGuideStep().getValue();
        if (step == 0) {
            showSecondStep();
        } else if (getResources()
            .getString(R.string.button_start_connect_step)
            .contentEquals(stepButton.getText())) {
            viewModel.setWaitingEnable(true);
            stepButton.setLoading(true,
                getResources().getString(R.string.button_start_connecting));
            GaldeRaConnectViewManager.getInstance().connectByUser(null,
                ConnectType.GALDERA_WIFI_P2P, false, true);
            BigDataReporter.reportTypeOnly(2);
        } else {
            LogUtils.logInfo("WlanGuideActivity:", "step_button else branch onclick:");
        }
    }

    @Override
    public void onExitGuide() {
        GaldeRaConnectViewManager.getInstance().enableAutoConnect();
    }

    @Override
    public void initPageType() {
        super.initPageType();
        mCurrentPage = PageTypeEnum.GALDERA_CONNECT_GUID.toNumber();
        // Unlike the USB guide, there is no fallback to the intent's data string, so a missing
        // extra leaves the unknown page type.
        mFromPageType = IntentUtil.getIntExtra(getIntent(), "ENTER_PAGE_TYPE",
                PageTypeEnum.UNKNOWN_ACTIVITY.toNumber());
    }

    @SuppressLint({"StringFormatMatches", "StringFormatInvalid"})
    @Override
    public void initViews() {
        super.initViews();
        image.setImageResource(R.mipmap.img_bluetooth_connect);
        stepButton.setOnClickListener((view) -> onStartButtonClick(view));
    }

    @Override
    public void showSecondStep() {
        LogUtils.logDebug("WlanGuideActivity:", "setSecondStepMsg ");
        titleText.setText(getString(R.string.connect_guide_second_step_title,
            getString(R.string.connect_guide_end_title, getString(R.string.name_galdera_on_car))));
        messageText
                .setText(getString(R.string.wlan_connect_guide_end_message, getString(R.string.name_galdera_on_car)));

        bluetoothLink.setVisibility(View.GONE);
        detailCheckBox.setVisibility(View.VISIBLE);
        // The checkbox state and button enablement follow the connect-state LiveData, or an
        // in-progress connection.
        boolean isChecked = Boolean.TRUE.equals(viewModel.getConnectStateLive().getValue())
            || isConnecting();
        detailCheckBox.setChecked(isChecked);
        stepButton.setEnabled(isChecked);
        int originText = R.string.button_start_connect_step;
        stepButton.setText(originText);
        // Restores the loading state: while connecting, the button shows the connecting label and
        // waiting stays on; otherwise it shows the start label.
        boolean desiredState =
            Boolean.TRUE.equals(viewModel.getConnectingState().getValue())
                || isConnecting();
        viewModel.setWaitingEnable(desiredState);
        stepButton.setLoading(
            desiredState,
            getResources().getString(
                desiredState ? R.string.button_start_connecting : originText));

        descriptionText.setVisibility(View.GONE);
        image.setImageResource(R.mipmap.img_wifi_connect);

        // Setting step 1 sends the next click to the connection branch of onStartButtonClick.
        viewModel.setGuideStep(1);
    }
}
