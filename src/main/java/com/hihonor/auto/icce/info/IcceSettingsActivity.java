package com.hihonor.auto.icce.info;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;

/**
 * Settings page of one ICCE car, opened from the ICCE main page with the car's "deviceId" extra.
 * Without a device id there is nothing to set, so the page closes.
 */
public class IcceSettingsActivity extends BaseActivity {
    private static final String TAG = "IcceSettingsActivity: ";

    private String mDeviceId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceId = IntentUtil.getStringExtra(getIntent(), "deviceId");
        if (TextUtils.isEmpty(mDeviceId)) {
            LogUtils.logWarn(TAG, "onCreate, deviceId is empty");
            finish();
        }
    }

    @Override
    public void resetLayoutPadding() {
    }
}
