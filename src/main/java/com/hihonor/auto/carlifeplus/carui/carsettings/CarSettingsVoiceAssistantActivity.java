/*
 * Lets the user choose between two voice assistants, yoyo and baidu, each shown as a row with a
 * radio button. initViews binds the rows, fills their text and restores the saved choice from
 * PREF_CARLFE_VR_BY_YOYO. It then sends row clicks to selectAssistant, which updates the buttons,
 * the recognition engine, the preference and GalderaVrClient together. keyListener moves D-pad or
 * knob focus between the rows and the toolbar back button.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hwradiobutton.widget.HwRadioButton;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import app.prefs.PrefManager;

import app.voice5.VoiceRecognitionManager;

import galdera.vr.GalderaVrClient;

/**
 * 车机语音助手选择界面
 */
public class CarSettingsVoiceAssistantActivity extends CarSettingsBaseActivity {
    private static final String TAG = "CarSettingsVoiceAssistantActivity : ";

    /**
     * These are assigned in initViews. keyListener null-checks them before moving focus.
     */
    public RelativeLayout yoyoLayout;
    public RelativeLayout baiduLayout;

    /**
     * Only key-down events are handled. From yoyo, up or left moves focus to the back container
     * and down or right moves it to baidu. From baidu, up or left moves it back to yoyo. Every
     * other case returns false, so the default focus search handles it.
     */
    public final View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            LogUtil.logInfo(
                    TAG, "receive key event, keyCode: " + keyCode + " event: " + event + " view: " + view);
            if (view.getId() == R.id.yoyo_assistant_layout) {
                // Key-up events are not consumed, so the move happens once for each press.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // This is the start icon container from the base class, which finishes the
                        // activity when clicked.
                        View backIcon = getToolBarContainer();
                        if (backIcon != null) {
                            backIcon.requestFocus();
                            return true;
                        }
                        // If the target view is missing, the event falls through to return false
                        // and is not consumed.
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (baiduLayout != null) {
                            baiduLayout.requestFocus();
                            return true;
                        }
                        break;
                    default:
                        break;
                }
            } else if (view.getId() == R.id.baidu_assistant_layout) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // Down and right from baidu are not handled here, so the default navigation
                // applies.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (yoyoLayout != null) {
                            yoyoLayout.requestFocus();
                            return true;
                        }
                        break;
                    default:
                        break;
                }
            } else {
                LogUtil.logWarn(TAG, "receive key event, unKnow view: " + view);
            }
            return false;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_settings_yoyo_assistant_layout);
        initViews();
    }

    @Override
    public String getFocusTag() {
        return ":Focus CarSettingsAudioDeviceActivity ";
    }

    @Override
    public String getName() {
        return "";
    }

    /**
     * The clicked view is ignored. The code 0 selects yoyo.
     */
    private void onYoyoClicked(HwRadioButton yoyoRadioButton, HwRadioButton baiduRadioButton, View v) {
        selectAssistant(0, yoyoRadioButton, baiduRadioButton);
    }

    private void onBaiduClicked(HwRadioButton yoyoRadioButton, HwRadioButton baiduRadioButton,
                                View v) {
        // The code 1 selects baidu.
        selectAssistant(1, yoyoRadioButton, baiduRadioButton);
    }

    /**
     * A value of 0 selects yoyo; any other value selects baidu. Choosing the current assistant
     * again only logs. A change flips both radio buttons, then starts or recycles the recognition
     * engine, stores the choice in PREF_CARLFE_VR_BY_YOYO, and notifies GalderaVrClient with the
     * same code. Both buttons must be non-null.
     */
    public final void selectAssistant(
            int value, HwRadioButton yoyoRadioButton, HwRadioButton baiduRadioButton) {
        boolean isSelectedYoyo = yoyoRadioButton.isChecked();
        if (value == 0) {
            if (isSelectedYoyo) {
                LogUtil.logInfo(TAG, "already select yoyo assistant");
            } else {
                LogUtil.logInfo(TAG, "select yoyo assistant");
                yoyoRadioButton.setChecked(true);
                baiduRadioButton.setChecked(false);
                // Only a real switch reaches this point, so tapping the current choice again never
                // restarts or recycles the engine.
                VoiceRecognitionManager.getInstance().initRecogEngine();
                PrefManager.putBooleanPref(this, PrefType.PREF_CARLFE_VR_BY_YOYO, true);
                GalderaVrClient.getInstance().notifyVoiceChange(0);
            }
        } else if (baiduRadioButton.isChecked()) {
            LogUtil.logInfo(TAG, "already select baidu assistant");
        } else {
            LogUtil.logInfo(TAG, "select baidu assistant");
            baiduRadioButton.setChecked(true);
            yoyoRadioButton.setChecked(false);
            VoiceRecognitionManager.getInstance().recycleRecogEngine();
            PrefManager.putBooleanPref(this, PrefType.PREF_CARLFE_VR_BY_YOYO, false);
            GalderaVrClient.getInstance().notifyVoiceChange(1);
        }
    }

    public final void initViews() {
        yoyoLayout = findViewById(R.id.yoyo_assistant_layout);
        baiduLayout = findViewById(R.id.baidu_assistant_layout);
        // When either row is missing, neither row gets listeners, text or a restored selection.
        if (yoyoLayout == null || baiduLayout == null) {
            return;
        }
        yoyoLayout.setOnKeyListener(keyListener);
        baiduLayout.setOnKeyListener(keyListener);
        // Both rows use the same item layout, so the id is looked up inside each row to get that
        // row's own button.
        HwRadioButton yoyoRadioButton = yoyoLayout.findViewById(R.id.list_item_radio_btn);
        HwRadioButton baiduRadioButton = baiduLayout.findViewById(R.id.list_item_radio_btn);
        setupItem(
                yoyoLayout,
                getString(R.string.car_yoyo_assistant),
                getString(R.string.car_yoyo_assistant_adjustment_description),
                yoyoRadioButton);
        setupItem(
                baiduLayout,
                getString(R.string.car_galdera_assistant),
                getString(R.string.car_galdera_assistant_adjustment_description),
                baiduRadioButton);
        if (yoyoRadioButton == null || baiduRadioButton == null) {
            return;
        }
        // A stored true checks yoyo, and anything else checks baidu, so only one button is set
        // checked here.
        if (PrefManager.getBooleanPref(this, PrefType.PREF_CARLFE_VR_BY_YOYO)) {
            yoyoRadioButton.setChecked(true);
        } else {
            baiduRadioButton.setChecked(true);
        }
        // The buttons ignore taps, so every selection goes through the row click and
        // selectAssistant, which keeps both buttons and the stored choice in step.
        yoyoRadioButton.setClickable(false);
        baiduRadioButton.setClickable(false);
        yoyoLayout.setOnClickListener(
                v -> onYoyoClicked(yoyoRadioButton, baiduRadioButton, v));
        baiduLayout.setOnClickListener(
                v -> onBaiduClicked(yoyoRadioButton, baiduRadioButton, v));
    }

    /**
     * Turns a switch-style list item into a radio item. It sets the title and summary, hides the
     * switch and shows the radio button. The row must contain all three looked-up views, and
     * radioButton must not be null.
     */
    public final void setupItem(
            RelativeLayout view, String title, String description, HwRadioButton radioButton) {
        HwTextView titleView = view.findViewById(R.id.switch_list_item_title);
        titleView.setText(title);
        HwTextView summaryView = view.findViewById(R.id.switch_list_item_summary);
        summaryView.setText(description);
        View listItemSwitch = view.findViewById(R.id.list_item_switch);
        listItemSwitch.setVisibility(View.GONE);
        radioButton.setVisibility(View.VISIBLE);
    }
}
