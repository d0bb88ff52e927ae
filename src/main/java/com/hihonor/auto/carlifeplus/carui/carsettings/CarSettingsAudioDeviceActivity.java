/*
 * Audio device settings screen that lists a GaldeRa row, a Bluetooth row and a tips row, and saves
 * the tapped device choice. The constructor builds the click listener, and bindAllServiceItem
 * fills the rows from the saved strategy during the base onCreate. onCreate then attaches the
 * listener to the adapter the base created. Each recognised selection writes the preference and
 * reports a protocol action for the current device.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carsettings.adapter.CarSettingsAudioControlsAdapter;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtil;

import app.audio.GalderaAudioDeviceManager;

import app.prefs.PrefManager;

import app.devicemgr.HonorAutoDeviceManager;

import app.report2.ReportDataFormatter;

/**
 * Two selectable audio device rows plus a tips row. The choice is stored in
 * PREF_AUDIO_DEVICE_STRATEGY: 1 for the GaldeRa row, 0 for the Bluetooth row.
 */
public class CarSettingsAudioDeviceActivity extends CarSettingsAudioBaseActivity {
    public CarSettingsAudioControlsAdapter.OnAudioItemClickListener audioItemClickListener;

    public CarSettingsAudioDeviceActivity() {
        // Rows are identified by their label text, not position, so a tap on the tips row matches
        // neither label and does nothing.
        audioItemClickListener = str -> onAudioDeviceSelected(str);
    }

    private void onAudioDeviceSelected(String label) {
        // Labels are compared with the same string resources used to build the rows in
        // bindAllServiceItem, so both places must use the same strings.
        if (TextUtils.equals(label, getString(R.string.audio_device_galdera))) {
            if (!PrefManager.putIntPref(this, PrefType.PREF_AUDIO_DEVICE_STRATEGY, 1)) {
                // A failed pref write is only reported. The protocol action (5 for GaldeRa, 6 for
                // Bluetooth) is reported regardless.
                DfxReporter.reportUserSettingError(1, 6);
            }
            ReportDataFormatter.reportProtocolAction(HonorAutoDeviceManager.getInstance().getCurrentDevice().getProtocolType().toNumber(), 5, 0);
        } else if (TextUtils.equals(label, getString(R.string.audio_device_bluetooth))) {
            // The dialog appears only when switching away from a saved strategy of 1 while the
            // reminder preference is false. The check runs before 0 is written, so it sees the
            // previous choice.
            if (!PrefManager.getBooleanPref(this, PrefType.PREF_AUDIO_DEVICE_REMINDER) && PrefManager.getIntPref(this, PrefType.PREF_AUDIO_DEVICE_STRATEGY) == 1) {
                GalderaAudioDeviceManager.getInstance().showAudioDeviceDialog();
            }
            if (!PrefManager.putIntPref(this, PrefType.PREF_AUDIO_DEVICE_STRATEGY, 0)) {
                DfxReporter.reportUserSettingError(1, 6);
            }
            ReportDataFormatter.reportProtocolAction(HonorAutoDeviceManager.getInstance().getCurrentDevice().getProtocolType().toNumber(), 6, 0);
        }
    }

    @Override
    public void bindAllServiceItem() {
        boolean bluetoothChecked;
        LogUtil.i("CarSettingsAudioDeviceActivity : ", "bindAllServiceItem");
        boolean galderaChecked = true;
        // Strategy 1 checks the GaldeRa row, 0 checks the Bluetooth row, and any other value
        // checks neither.
        if (PrefManager.getIntPref(this, PrefType.PREF_AUDIO_DEVICE_STRATEGY) == 1) {
            bluetoothChecked = false;
        } else if (PrefManager.getIntPref(this, PrefType.PREF_AUDIO_DEVICE_STRATEGY) == 0) {
            galderaChecked = false;
            bluetoothChecked = true;
        } else {
            bluetoothChecked = false;
            galderaChecked = false;
        }
        // Rows are appended in display order: GaldeRa, Bluetooth, then the tips row, which has no
        // description and is never checked.
        this.mDetailItemList.add(new CarSettingsAudioControlsAdapter.AudioItem(getString(R.string.audio_device_galdera), getString(R.string.audio_device_galdera_description), 0, galderaChecked));
        this.mDetailItemList.add(new CarSettingsAudioControlsAdapter.AudioItem(getString(R.string.audio_device_bluetooth), getString(R.string.audio_device_bluetooth_description), 1, bluetoothChecked));
        this.mDetailItemList.add(new CarSettingsAudioControlsAdapter.AudioItem(getString(R.string.audio_device_tips), null, 2, false));
    }

    @Override
    public String getFocusTag() {
        return ":Focus CarSettingsAudioDeviceActivity ";
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The listener is set after super.onCreate because the adapter does not exist until the
        // base onCreate has run initRecyclerView.
        this.mRecyclerViewAdapter.setOnItemClickListener(this.audioItemClickListener);
    }
}
