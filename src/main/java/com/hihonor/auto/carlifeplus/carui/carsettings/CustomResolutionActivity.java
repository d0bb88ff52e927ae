/*
 * Lets the user enter a custom cast width and height, checks each value as it is typed, and
 * applies the pair only after a confirmation dialog. onCreate lays out the views, attaches the
 * text watchers and registers the dialog callback under a random key. Each watcher updates the
 * shared width, height and validity fields and then refreshes the toolbar confirm icon. A confirm
 * tap opens the dialog, and its first button writes the new size into the cast config and makes
 * the current device reconnect.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.dialog.DialogWindowManager;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.auto.utils.InvokeMethodHelper;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceCastConfig;
import com.hihonor.uikit.hwedittext.widget.HwEditText;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import java.util.Locale;
import java.util.Optional;

import app.navi.AutoDisplayUtils;

import app.devicemgr.HonorAutoDeviceManager;

import app.ui.common.CommonUtils;

import app.report2.ReportDataFormatter;

public class CustomResolutionActivity extends CarSettingsBaseActivity {
    /**
     * Shows the width and height from the current cast config when the screen opens, not the typed
     * values.
     */
    public HwTextView currentDataText;
    /**
     * Last parsed height input, stored even when invalid; the dialog and the callback read it.
     */
    public int height;
    public View heightDividerView;
    public HwEditText heightEdit;
    public HwTextView heightErrorText;
    /**
     * Starts false, so the confirm icon is disabled until both fields hold acceptable numbers.
     */
    public boolean heightValid = false;
    public HwTextView tipsText;
    /**
     * Last parsed width input, stored even when invalid, mirroring height.
     */
    public int width;
    public View widthDividerView;
    public HwEditText widthEdit;
    public HwTextView widthErrorText;
    public boolean widthValid = false;

    /**
     * Random key that links this activity's dialog to dialogCallback; it is set in onCreate and
     * used again in onDestroy to unregister.
     */
    public String dialogKey = "";
    public DialogWindowManager.DialogCallback dialogCallback = new DialogWindowManager.DialogCallback() {
        @Override
        public void onButtonClick(String flag, Bundle bundle) {
            // Ignores calls that have no button flag or no bundle, even for a known button.
            if (TextUtils.isEmpty(flag) || bundle == null) {
                LogUtil.logWarn("CustomResolution_Activity : ", "onButtonClick, param is null");
                return;
            }
            if ("button_one".equals(flag)) {
                // Builds a new cast config from the current one and overwrites only the display
                // size with the confirmed width and height.
                DeviceCastConfig deviceCastConfig = new DeviceCastConfig(CarSettingConfigManager.getInstance().getCurrentConfig());
                deviceCastConfig.setDisplayWidth(width);
                deviceCastConfig.setDisplayHeight(height);
                // The config is updated before the device check, so the new size is stored even if
                // no device is connected. In that case the early return below skips the reconnect
                // and leaves the activity open.
                CarSettingConfigManager.getInstance().updateCastConfig(deviceCastConfig, true);
                BaseDevice currentDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
                if (currentDevice == null) {
                    return;
                }
                // Flags the device for reconnection so the new size takes effect on the next
                // connection.
                currentDevice.setNeedReConnect(true);
                ConnectType connectType = currentDevice.getConnectType();
                // Reports the change with the device alias, the new config text and the connection
                // type number, or -1 when the type is null.
                ReportDataFormatter.reportModelAction(
                        currentDevice.getDeviceAlias(),
                        6,
                        deviceCastConfig.toString(),
                        connectType != null ? connectType.toNumber() : -1
                );
                // A GALDERA_USB_AOA device is reset by clearing the current USB functions to 0L.
                // Every other connection type is dropped through disconnectByUser.
                if (connectType == ConnectType.GALDERA_USB_AOA) {
                    InvokeMethodHelper.setCurrentFunctions(
                            AutoDisplayUtils.getAutoDisplayContext().get(),
                            0L
                    );
                } else {
                    HonorAutoDeviceManager.getInstance().disconnectByUser(currentDevice, null);
                }
                // Sets the retry count to 1 and closes the screen once the reconnect has started.
                CarSettingConfigManager.getInstance().setRetryCount(1);
                finish();
            }
        }

        @Override
        public void onDialogCancel() {
        }
    };

    @Override
    public String getName() {
        // Also passed as the dialog_type value in showResolutionDialog.
        return "CustomResolution_Activity : ";
    }

    @Override
    public String getFocusTag() {
        return ":Focus CustomResolutionActivity ";
    }

    /**
     * Overrides with an empty body and does not call super, so the base class's focus handling
     * never runs for this screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        // Without the auto display context the screen finishes before setContentView, so no views,
        // watchers or callback are set up.
        if (!autoDisplayContext.isPresent()) {
            LogUtil.logError("CustomResolution_Activity : ", "onCreate autoContext is null");
            finish();
            return;
        }
        setContentView(R.layout.car_settings_custom_resolution_layout);
        // Must come before addInputWatchers, because the watchers are attached to the edit fields
        // that initViews looks up.
        initViews();
        addInputWatchers(autoDisplayContext);
        this.dialogKey = CommonUtils.randomString(100);
        DialogWindowManager.getInstance().registerCallback(this.dialogKey, this.dialogCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports RESULT_OK (-1) with an empty intent.
        setResult(-1, new Intent());
        DialogWindowManager.getInstance().unRegisterCallback(this.dialogKey);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard whenever the screen stops, so it does not stay open after the user
        // leaves.
        hideSoftInput();
    }

    public final void initViews() {
        this.widthEdit = (HwEditText) findViewById(R.id.width_edit);
        this.widthDividerView = findViewById(R.id.width_divider_view);
        this.widthErrorText = (HwTextView) findViewById(R.id.width_error_text);
        this.heightEdit = (HwEditText) findViewById(R.id.height_edit);
        this.heightDividerView = findViewById(R.id.height_divider_view);
        this.heightErrorText = (HwTextView) findViewById(R.id.height_error_text);
        this.currentDataText = (HwTextView) findViewById(R.id.current_data);
        this.currentDataText = (HwTextView) findViewById(R.id.current_data);
        this.tipsText = (HwTextView) findViewById(R.id.tips);
        // Shows the toolbar end icon as the confirm button, which opens the confirmation dialog.
        mToolbarEndIconContainer.setVisibility(View.VISIBLE);
        mToolbarEndIconContainer.setOnClickListener(view -> {
            onToolbarEndIconClick(view);
        });
        // Runs once at startup while both validity flags are still false, so the icon begins
        // disabled and dimmed.
        updateConfirmState();
    }

    private void onToolbarEndIconClick(View view) {
        showResolutionDialog();
    }

    // The confirm icon is only usable when both width and height are valid
    public final void updateConfirmState() {
        boolean enabled = this.widthValid && this.heightValid;
        mToolbarEndIconContainer.setEnabled(enabled);
        mToolBarEndIcon.setEnabled(enabled);
        // A disabled icon is dimmed to 0.38 alpha, and an enabled one is fully opaque.
        mToolBarEndIcon.setAlpha(enabled ? 1.0f : 0.38f);
    }

    public final void addInputWatchers(Optional<Context> optional) {
        this.widthEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Parses the field with 0 as the fallback value. A fallback of 0 is below 320, so
                // the field counts as invalid.
                int parseIntOfSequence = StringUtils.parseIntOfSequence(charSequence, 0);
                CustomResolutionActivity.this.width = parseIntOfSequence;
                // Valid values are even numbers from 320 to 3080
                if (parseIntOfSequence < 320 || parseIntOfSequence > 3080 || (parseIntOfSequence & 1) != 0) {
                    CustomResolutionActivity.this.widthValid = false;
                    // A red divider and the visible error text mark invalid input; the else branch
                    // puts back the plain divider and hides the error.
                    CustomResolutionActivity.this.widthDividerView.setBackground(AppCompatResources.getDrawable(optional.get(), R.drawable.magic_horizontal_divider_red));
                    CustomResolutionActivity.this.widthErrorText.setVisibility(View.VISIBLE);
                } else {
                    CustomResolutionActivity.this.widthValid = true;
                    CustomResolutionActivity.this.widthDividerView.setBackground(AppCompatResources.getDrawable(optional.get(), R.drawable.magic_horizontal_divider_nopadding));
                    CustomResolutionActivity.this.widthErrorText.setVisibility(View.GONE);
                }
                // Refreshed after every keystroke, so the confirm icon tracks both flags at all
                // times.
                CustomResolutionActivity.this.updateConfirmState();
            }
        });
        this.heightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Uses the same limits as width (even, 320 to 3080) but parses with
                // parseIntOrDefault on the string form.
                int parseIntOrDefault = StringUtils.parseIntOrDefault(charSequence.toString(), 0);
                CustomResolutionActivity.this.height = parseIntOrDefault;
                if (parseIntOrDefault < 320 || parseIntOrDefault > 3080 || (parseIntOrDefault & 1) != 0) {
                    CustomResolutionActivity.this.heightValid = false;
                    CustomResolutionActivity.this.heightDividerView.setBackground(AppCompatResources.getDrawable(optional.get(), R.drawable.magic_horizontal_divider_red));
                    CustomResolutionActivity.this.heightErrorText.setVisibility(View.VISIBLE);
                    // Unlike the width divider, the height divider is made visible explicitly in
                    // both branches.
                    CustomResolutionActivity.this.heightDividerView.setVisibility(View.VISIBLE);
                } else {
                    CustomResolutionActivity.this.heightValid = true;
                    CustomResolutionActivity.this.heightDividerView.setBackground(AppCompatResources.getDrawable(optional.get(), R.drawable.magic_horizontal_divider_nopadding));
                    CustomResolutionActivity.this.heightErrorText.setVisibility(View.GONE);
                    CustomResolutionActivity.this.heightDividerView.setVisibility(View.VISIBLE);
                }
                CustomResolutionActivity.this.updateConfirmState();
            }
        });
        DeviceCastConfig currentConfig = CarSettingConfigManager.getInstance().getCurrentConfig();
        int displayHeight = 0;
        int displayWidth = 0;
        // With no current config, the label reads 0 for both width and height.
        if (currentConfig != null) {
            displayWidth = currentConfig.getDisplayWidth();
            displayHeight = currentConfig.getDisplayHeight();
        }
        // Fills the two numbers into two_string_with_aster, then places that text inside the
        // current-data label.
        this.currentDataText.setText(getString(R.string.car_setting_custom_resolution_current_data, getString(R.string.two_string_with_aster, String.valueOf(displayWidth), String.valueOf(displayHeight))));
        this.tipsText.setText(buildTipsText());
    }

    // Highlights the rule, problem and solution parts of the tips text
    public final SpannableStringBuilder buildTipsText() {
        String rule = getString(R.string.car_setting_custom_resolution_rule);
        // The rule text is placed inside tips, and tips, problem and solution are then placed
        // inside the subject. This lets each part be found again by indexOf below.
        String tips = getString(R.string.car_setting_custom_resolution_tips, rule);
        String problem = getString(R.string.car_setting_resolution_tips_problem);
        String solution = getString(R.string.car_setting_resolution_tips_solution, getString(R.string.resolution_reset_btn));
        String subject = getString(R.string.car_setting_resolution_tips_subject, tips, problem, solution);
        // Each span runs from the first occurrence of its part to that index plus the part's
        // length. For example, a rule of length 10 found at index 4 spans 4 to 14.
        int ruleStart = subject.indexOf(rule);
        int ruleEnd = rule.length() + ruleStart;
        int problemStart = subject.indexOf(problem);
        int problemEnd = problem.length() + problemStart;
        int solutionStart = subject.indexOf(solution);
        int solutionEnd = solution.length() + solutionStart;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(subject);
        Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        // If the auto display context is missing, the tips are returned as plain text with no
        // colouring.
        if (!autoDisplayContext.isPresent()) {
            LogUtil.logError("CustomResolution_Activity : ", "oncrete autoContext is null");
            return spannableStringBuilder;
        }
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of a span is not
        // coloured.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(autoDisplayContext.get().getColor(R.color.magic_color_text_primary)), ruleStart, ruleEnd, 33);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(autoDisplayContext.get().getColor(R.color.magic_color_text_primary)), problemStart, problemEnd, 33);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(autoDisplayContext.get().getColor(R.color.magic_color_text_primary)), solutionStart, solutionEnd, 33);
        return spannableStringBuilder;
    }

    public final void showResolutionDialog() {
        if (!AutoDisplayUtils.getAutoDisplayContext().isPresent()) {
            LogUtil.logWarn("CustomResolution_Activity : ", "showAudioDeviceDialog, car context is null");
            return;
        }
        // Lower-cases the resolution word with Locale.ROOT so it can sit inside the title sentence
        // without locale-specific case rules.
        String resolutionName = getString(R.string.car_setting_resolution).toLowerCase(Locale.ROOT);
        String title = getString(R.string.car_setting_resolution_dialog_title, resolutionName);
        // Uses the stored width and height. The confirm icon is only enabled when both are valid,
        // so these are accepted values.
        String resolutionText = getString(R.string.two_string_with_aster, Integer.valueOf(this.width), Integer.valueOf(this.height));
        String content = getString(R.string.car_setting_resolution_dialog_content, resolutionText, getString(R.string.resolution_reset_btn));
        Bundle bundle = new Bundle();
        bundle.putString("dialog_type", "CustomResolution_Activity : ");
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_TITLE", title);
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_CONTENT", content);
        // Button one is the emphasized positive action, and its "button_one" flag is what
        // dialogCallback acts on.
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TYPE", "emphasize");
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TEXT", getString(R.string.car_setting_resolution_dialog_btn_pos));
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_TWO_TEXT", getString(R.string.car_setting_resolution_dialog_btn_neg));
        // Passing dialogKey routes the button clicks back to the callback registered in onCreate.
        DialogWindowManager.getInstance().showDialogOfType(0, -1, this.dialogKey, bundle);
    }

    public final void hideSoftInput() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
            if (inputMethodManager != null) {
                // The keyboard is hidden through the focused view's window token; if no view has
                // focus, nothing is hidden.
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }
}
