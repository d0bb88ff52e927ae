/*
 * Walks the user through connecting a smart cabin in two steps recorded in the guide view model.
 * Step 0 checks the "super_device_agree_state" system setting and the login state: if both pass,
 * the button moves to step 1; otherwise it opens the system super device settings page. Step 1
 * shows three instructions, and its button starts AgreementManager. The button is disabled while
 * that agreement is in progress and is updated again on each connect state change. onResume
 * re-runs the step 0 check so a return from the settings page is reflected.
 */
package com.hihonor.auto.smartcabin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.hihonor.android.support.R;
import com.hihonor.auto.carlifeplus.connect.ConnectGuideActivity;

import app.logging.HnLogger;
import lib.auto.core.util.LoginUtils;
import app.modules.main.util.ActivityStarter;
import lib.auto.core.connect.agreement.AgreementManager;

public class SmartCabinConnectGuideActivity extends ConnectGuideActivity {
    /**
     * True only when the setting is nonzero and the user is logged in; if the setting is absent it
     * reads as 0, so the result is false.
     */
    public final boolean checkAgreeState() {
        int i = Settings.System.getInt(getContentResolver(), "super_device_agree_state", 0);
        boolean hasLogged = LoginUtils.hasLoggedIn(this);
        HnLogger.info("SmartCabinConnectGuideActivity:", "agreeState:" + i + ",hasLogged:" + hasLogged);
        return i != 0 && hasLogged;
    }

    /**
     * agreed is the value captured when the listener was set, which is why onResume sets the
     * listener again after rechecking.
     */
    private void onButtonClick(boolean agreed, View view) {
        if (agreed) {
            showSecondStep();
            return;
        }
        // The intent targets the settings package with an explicit action, letting the user enable
        // the feature and then return here.
        Intent intent = new Intent();
        intent.setPackage("com.android.settings");
        intent.setAction("android.settings.SUPER_DEVICE_SETTINGS");
        ActivityStarter.startActivity(getApplicationContext(), intent);
    }

    @Override
    @SuppressLint({"StringFormatMatches"})
    public void showInitialState() {
        super.showInitialState();
        guideImage.setImageResource(2131231569);
        // 4 is View.INVISIBLE; the views keep their space but are hidden until a step shows them.
        progressView.setVisibility(4);
        secondaryView.setVisibility(4);
    }

    @Override
    public void showFirstStep() {
        titleText.setText(getString(2131755230));
        stepOneText.setText(2131755603);
        progressView.setVisibility(4);
        actionButton.setEnabled(true);
        // One check drives the button text and style, the tip visibility, and the click listener,
        // so all four agree.
        final boolean checkAgreeState = checkAgreeState();
        if (checkAgreeState) {
            actionButton.setText(2131755087);
            actionButton.setTextColor(getColor(R.color.hwbutton_selector_text_normal_magic));
            actionButton.setBackground(getDrawable(R.drawable.hwbutton_default_magic));
        } else {
            actionButton.setText(2131755410);
            actionButton.setTextColor(getColor(R.color.hwbutton_selector_text_emphasize_magic));
            actionButton.setBackground(getDrawable(R.drawable.hwbutton_emphasize_magic));
        }
        tipText.setText(2131755495);
        tipText.setVisibility(checkAgreeState ? 0 : 4);
        secondaryView.setVisibility(4);
        guideImage.setImageResource(2131231569);
        // Recording step 0 lets onResume and onConnectStateChanged know which screen is showing.
        guideViewModel.setStep(0);
        actionButton.setOnClickListener(view -> onButtonClick(checkAgreeState, view));
    }

    @Override
    public void showSecondStep() {
        HnLogger.debug("SmartCabinConnectGuideActivity:", "setSecondStepMsg ");
        titleText.setText(2131755072);
        stepOneText.setText(getString(2131755142, new Object[]{getString(2131755073)}));
        stepTwoText.setText(getString(2131755143, new Object[]{getString(2131755074)}));
        stepThreeText.setText(getString(2131755146, new Object[]{getString(2131755075)}));
        // 8388611 is Gravity.START; the three step texts are start-aligned for this step.
        stepOneText.setGravity(8388611);
        stepTwoText.setGravity(8388611);
        stepThreeText.setGravity(8388611);
        stepTwoText.setVisibility(0);
        stepThreeText.setVisibility(0);
        guideImage.setImageResource(2131623945);
        secondaryView.setVisibility(4);
        progressView.setVisibility(4);
        tipText.setVisibility(4);
        // While an agreement is in progress the button shows the busy text and style and is
        // disabled, so start cannot be triggered twice.
        boolean inProgress = AgreementManager.getInstance().isInProgress();
        actionButton.setText(inProgress ? 2131755077 : 2131755402);
        actionButton.setBackground(inProgress ? getDrawable(R.drawable.hwbutton_default_magic) : getDrawable(R.drawable.hwbutton_emphasize_magic));
        actionButton.setTextColor(inProgress ? getColor(R.color.hwbutton_functional_blue_disable) : getColor(R.color.hwbutton_selector_text_emphasize_magic));
        actionButton.setEnabled(!inProgress);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreementManager.getInstance().start();
            }
        });
        guideViewModel.setStep(1);
    }

    @Override
    public void onConnectStateChanged(int i) {
        // Only step 1 has agreement state on its button, so changes during other steps are
        // ignored.
        if (((Integer) guideViewModel.getStep().getValue()).intValue() == 1) {
            boolean inProgress = AgreementManager.getInstance().isInProgress();
            actionButton.setEnabled(!inProgress);
            actionButton.setText(inProgress ? 2131755077 : 2131755402);
            actionButton.setBackground(inProgress ? getDrawable(R.drawable.hwbutton_default_magic) : getDrawable(R.drawable.hwbutton_emphasize_magic));
            actionButton.setTextColor(inProgress ? getColor(R.color.hwbutton_functional_blue_disable) : getColor(R.color.hwbutton_selector_text_emphasize_magic));
        }
    }

    @Override
    public void onGuideReady() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return to step 0, typically from the settings page, the agree state is re-read and
        // the listener replaced so the click uses the fresh result.
        if (((Integer) guideViewModel.getStep().getValue()).intValue() == 0) {
            boolean checkAgreeState = checkAgreeState();
            if (checkAgreeState) {
                actionButton.setText(2131755087);
                actionButton.setTextColor(getColor(R.color.hwbutton_selector_text_normal_magic));
                actionButton.setBackground(getDrawable(R.drawable.hwbutton_default_magic));
            } else {
                actionButton.setText(2131755410);
                actionButton.setTextColor(getColor(R.color.hwbutton_selector_text_emphasize_magic));
                actionButton.setBackground(getDrawable(R.drawable.hwbutton_emphasize_magic));
            }
            tipText.setText(2131755495);
            tipText.setVisibility(checkAgreeState ? 0 : 4);
            actionButton.setOnClickListener(view -> onButtonClick(checkAgreeState, view));
        }
    }
}
