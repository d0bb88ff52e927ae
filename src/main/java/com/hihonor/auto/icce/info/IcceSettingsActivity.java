/*
 * Checks the car id passed in, then hosts a preference fragment that shows the car's auto-connect
 * switch and writes each change to the device, its bind state and the database. The activity
 * checks the id against the device manager's map and passes it on as a fragment argument. The
 * fragment looks the device up again on creation and on every change, since the device can leave
 * the map while the page is open.
 */
package com.hihonor.auto.icce.info;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import app.devicemgr.HonorAutoDeviceManager;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.auto.widget.perference.MyCardSwitchPreference;
import com.hihonor.auto.widget.preference.MyHnCardPreferenceGroupAdapter;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.nearbysdk.LinkAutoAdapter;

/**
 * Settings page of one ICCE car, opened from the ICCE main page with the car's "deviceId" extra:
 * whether the car connects automatically, kept on the device, and whether calls are announced by
 * voice on ICCE cars, kept in the default preferences under the key of PREF_ICCE_VOICE_ALERT.
 * Without a known device there is nothing to set, so the page closes.
 */
public class IcceSettingsActivity extends BaseActivity {
    private static final String TAG = "IcceSettingsActivity: ";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String deviceId = IntentUtil.getStringExtra(getIntent(), "deviceId");
        // An empty id and an id no longer in the device map both close the page before any layout
        // is set, so the fragment below is only created for a device that was known at this point.
        if (TextUtils.isEmpty(deviceId) || HonorAutoDeviceManager.getInstance().getDeviceMap().get(deviceId) == null) {
            LogUtils.logWarn(TAG, "onCreate, no device for the id");
            finish();
            return;
        }
        setContentView(R.layout.activity_honorauto_settings);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.honor_auto_setting, IcceSettingsFragment.newInstance(deviceId)).commit();
    }

    @Override
    public void resetLayoutPadding() {
    }

    /**
     * The preference rows of the page.
     */
    public static class IcceSettingsFragment extends PreferenceFragmentCompat
            implements Preference.OnPreferenceChangeListener {
        public String deviceId;

        public MyCardSwitchPreference autoConnectPreference;

        public static IcceSettingsFragment newInstance(String deviceId) {
            IcceSettingsFragment fragment = new IcceSettingsFragment();
            Bundle bundle = new Bundle();
            // The argument key is device_id, not the intent's deviceId; onCreatePreferences reads
            // it under this same key, so both must change together.
            bundle.putString("device_id", deviceId);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onCreatePreferences(Bundle bundle, String rootKey) {
            // Null when the fragment was created without arguments.
            deviceId = getArguments() != null ? getArguments().getString("device_id") : null;
            setPreferencesFromResource(R.xml.icce_set_preferences, rootKey);
            autoConnectPreference = findPreference("preference_key_auto_connect_settings");
            BaseDevice device = HonorAutoDeviceManager.getInstance().getDeviceMap().get(deviceId);
            // When the switch is missing from the XML or the device is gone, no listener is set,
            // so changes to the switch are never written to the device.
            if (autoConnectPreference != null && device != null) {
                // A car on USB connects when plugged in, so the switch is only for the others.
                autoConnectPreference.setVisible(HonorAutoDeviceManager.getInstance().isNonUsbType(device.getConnectType()));
                // The switch shows the device's encrypted flag, which is where the auto-connect
                // setting is kept; onPreferenceChange writes it back with setEncrypted.
                autoConnectPreference.setChecked(device.isEncrypted());
                autoConnectPreference.setOnPreferenceChangeListener(this);
            }
        }

        /**
         * Writes the auto-connect switch to the device, its binding and the database; the voice
         * switch keeps its own value.
         */
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Any other preference gets true, so the framework stores its new value as usual.
            if (preference != autoConnectPreference || !(newValue instanceof Boolean)) {
                return true;
            }
            boolean isAutoConnect = (Boolean) newValue;
            BaseDevice device = HonorAutoDeviceManager.getInstance().getDeviceMap().get(deviceId);
            // The device may have left the map since the page opened; the page then closes, and
            // returning false keeps the switch unchanged.
            if (device == null) {
                LogUtils.logWarn(TAG, "onPreferenceChange, device is gone");
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return false;
            }
            // The flag is written before the bind update and the database write, which both take
            // this device.
            device.setEncrypted(isAutoConnect);
            autoConnectPreference.setChecked(isAutoConnect);
            // For example, turning the switch on reports the number of OPEN, with the ICCE
            // protocol number and the id with its middle masked.
            int status = isAutoConnect ? DataReporterEnum.UserSettingStatusEnum.OPEN.toNumber()
                    : DataReporterEnum.UserSettingStatusEnum.CLOSE.toNumber();
            BigDataReporter.reportInfo(ProtocolManager.ProtocolType.ICCE.toNumber(), status,
                    StringUtils.maskMiddle(deviceId));
            // The bind state is updated only for non-USB cars, the same test that decides whether
            // the switch is shown.
            if (HonorAutoDeviceManager.getInstance().isNonUsbType(device.getConnectType())) {
                HonorAutoDeviceManager.getInstance().setBindState(LinkAutoAdapter.UpdateAction.ACTION_MODIFY.toNumber(), device);
            }
            // The database write runs on the compute executor, off the calling thread, and is not
            // awaited.
            AppExecutors.getInstance().executeCompute(() -> HonorAutoDeviceManager.getInstance().updateDbDevice(device));
            // False stops the framework from storing the value itself; the switch was already set
            // by hand above.
            return false;
        }

        @Override
        public RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
            // Removes the default dividers between rows, which the card adapter then lays out as
            // cards.
            setDivider(null);
            return new MyHnCardPreferenceGroupAdapter(preferenceScreen);
        }
    }
}
