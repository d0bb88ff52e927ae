/*
 * A two-choice radio setting that picks between individual and together audio adjustment.
 * onViewCreated fills both list rows with text from the auto display context and preselects one
 * button from the stored multi strategy and car route support. It then makes the buttons
 * themselves unclickable, so a choice is made only by clicking a row, which goes through
 * selectAudioMode. Check-change listeners write the new strategy and report failed writes. A key
 * listener moves D-pad focus between the two rows and the toolbar.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings.fragement;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingsAudioControlsActivity;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.utils.GaldeRaAgreementUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.service.audio.CarAudioManager;
import com.hihonor.uikit.hwradiobutton.widget.HwRadioButton;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import app.toast.CarToast;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

/**
 * 车机设置 音频控制模块
 */
public class CarSettingsAudioControlsFragment extends Fragment {
    private static final String TAG = "CarSettingsFragment_AudioControl: ";

    /**
     * Both rows stay null when there is no auto display context; keyListener checks them for null
     * before moving focus.
     */
    public RelativeLayout individualLayout;
    public RelativeLayout togetherLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_settings_audio_control_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an auto display context the method returns before any row is found or bound.
        Optional<Context> contextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!contextOptional.isPresent()) {
            return;
        }
        Context autoContext = contextOptional.get();
        individualLayout = view.findViewById(R.id.audio_individual_adjustment_layout);
        togetherLayout = view.findViewById(R.id.audio_together_adjustment_layout);

        individualLayout.setOnKeyListener(keyListener);
        togetherLayout.setOnKeyListener(keyListener);

        HwRadioButton individualBtn = individualLayout.findViewById(R.id.list_item_radio_btn);
        HwRadioButton togetherBtn = togetherLayout.findViewById(R.id.list_item_radio_btn);
        bindItem(individualLayout, autoContext.getString(R.string.audio_individual_adjustment),
                autoContext.getString(R.string.audio_individual_adjustment_description), individualBtn);
        bindItem(togetherLayout, autoContext.getString(R.string.audio_together_adjustment),
                autoContext.getString(R.string.audio_together_adjustment_description), togetherBtn);

        // Individual is preselected only when the stored strategy is 1 and the car supports the
        // custom route; strategy 1 on a car without the route shows together.
        int multiStrategy = GaldeRaAgreementUtil.getMultiStrategy(autoContext);
        if (multiStrategy == 1 && CarAudioManager.getInstance().shouldUseCustomRoute()) {
            // These calls run before the check-change listeners are attached, so the preselection
            // does not write the strategy back.
            individualBtn.setChecked(true);
        } else {
            togetherBtn.setChecked(true);
        }
        // With the buttons unclickable, a tap reaches the row's click listener, where the support
        // and already-selected checks run.
        individualBtn.setClickable(false);
        togetherBtn.setClickable(false);
        individualLayout.setOnClickListener(v -> onIndividualClick(individualBtn, togetherBtn, v));
        individualBtn.setOnCheckedChangeListener(((buttonView, isChecked) -> onIndividualChecked(autoContext, buttonView, isChecked)));
        togetherLayout.setOnClickListener(v -> onTogetherClick(individualBtn, togetherBtn, v));
        togetherBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onTogetherChecked(autoContext, buttonView, isChecked));
    }

    private void onIndividualClick(HwRadioButton individualBtn, HwRadioButton togetherBtn, View v) {
        selectAudioMode(0, individualBtn, togetherBtn);
    }

    /**
     * Stores 1 when individual becomes checked and 0 when it is unchecked; a failed write is
     * reported with the same codes as onTogetherChecked.
     */
    private static void onIndividualChecked(Context context, CompoundButton buttonView, boolean isChecked) {
        if (!GaldeRaAgreementUtil.setMultiStrategy(context, isChecked ? 1 : 0)) {
            DfxReporter.reportUserSettingError(1, 7);
        }
    }

    private void onTogetherClick(HwRadioButton individualBtn, HwRadioButton togetherBtn, View v) {
        selectAudioMode(1, individualBtn, togetherBtn);
    }

    /**
     * Uses the inverse mapping: together checked stores 0, unchecked stores 1. When the selection
     * switches, both listeners fire and write the same value; selecting together writes 0 twice.
     */
    private static void onTogetherChecked(Context context, CompoundButton buttonView, boolean isChecked) {
        if (!GaldeRaAgreementUtil.setMultiStrategy(context, !isChecked ? 1 : 0)) {
            DfxReporter.reportUserSettingError(1, 7);
        }
    }

    /**
     * Selects the adjustment mode: 0 for individual adjustment, anything else for together adjustment.
     */
    public final void selectAudioMode(int multiStrategy, HwRadioButton individualBtn, HwRadioButton togetherBtn) {
        // The argument uses 0 for individual, while the stored strategy uses 1 for individual;
        // onIndividualClick passes 0 and onTogetherClick passes 1.
        if (multiStrategy == 0) {
            // On a car without the custom route, nothing changes and the user sees a not-supported
            // toast.
            if (!CarAudioManager.getInstance().shouldUseCustomRoute()) {
                LogUtil.warn(TAG, "select audio individual adjustment, but car not support!");
                CarToast.showRes(R.string.audio_controls_not_support_toast);
            } else if (individualBtn.isChecked()) {
                LogUtil.info(TAG, "already select audio individual adjustment");
            } else {
                LogUtil.info(TAG, "select audio individual adjustment");
                // The chosen button is checked before the other is cleared; each change fires its
                // own listener, and both write strategy 1.
                individualBtn.setChecked(true);
                togetherBtn.setChecked(false);
                CarToast.showRes(R.string.audio_controls_changed_toast);
            }
        } else {
            // Without route support this branch only logs: no toast and no change.
            if (!CarAudioManager.getInstance().shouldUseCustomRoute()) {
                LogUtil.warn(TAG, "select audio together adjustment, but car not support!");
            } else if (togetherBtn.isChecked()) {
                LogUtil.info(TAG, "already select audio together adjustment");
            } else {
                LogUtil.info(TAG, "select audio together adjustment");
                togetherBtn.setChecked(true);
                individualBtn.setChecked(false);
                CarToast.showRes(R.string.audio_controls_changed_toast);
            }
        }
    }

    /**
     * Handles only ACTION_DOWN. From the individual row, up or left goes to the activity's toolbar
     * and down or right goes to the together row. From the together row, up or left goes back to
     * individual. It returns true only when focus was moved, so every other key falls through to
     * default handling.
     */
    public final View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            LogUtil.info(TAG, "receive key event, keyCode: " + keyCode + " event: " + event + " view: " + v);
            if (v.getId() == R.id.audio_individual_adjustment_layout) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            FragmentActivity activity = getActivity();
                            // Only CarSettingsAudioControlsActivity provides a toolbar container
                            // to move to.
                            if (!(activity instanceof CarSettingsAudioControlsActivity)) {
                                return false;
                            }
                            View toolBarContainer = ((CarSettingsAudioControlsActivity) activity).getToolBarContainer();
                            if (toolBarContainer != null) {
                                toolBarContainer.requestFocus();
                                return true;
                            }
                            // A null toolbar container falls through to the final return false.
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (togetherLayout != null) {
                                togetherLayout.requestFocus();
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else if (v.getId() == R.id.audio_together_adjustment_layout) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                    if (individualLayout != null) {
                        individualLayout.requestFocus();
                        return true;
                    }
                }
            } else {
                LogUtil.warn(TAG, "receive key event, unKnow view: " + v);
            }
            return false;
        }
    };

    /**
     * Reuses the generic switch list item for a radio choice: the icon and switch are hidden, the
     * title and summary are set, and the radio button is shown.
     */
    public final void bindItem(RelativeLayout itemLayout, String title, String summary, HwRadioButton radioButton) {
        View iconLayout = itemLayout.findViewById(R.id.switch_list_item_icon_layout);
        iconLayout.setVisibility(View.GONE);

        HwTextView titleView = itemLayout.findViewById(R.id.switch_list_item_title);
        titleView.setText(title);

        HwTextView summaryView = itemLayout.findViewById(R.id.switch_list_item_summary);
        summaryView.setText(summary);

        View hwSwitch = itemLayout.findViewById(R.id.list_item_switch);
        hwSwitch.setVisibility(View.GONE);

        radioButton.setVisibility(View.VISIBLE);
    }
}
