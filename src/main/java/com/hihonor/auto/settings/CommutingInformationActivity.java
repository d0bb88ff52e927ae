/*
 * Settings screen for commute information. The activity hosts a preference fragment that shows a
 * link to an external commute settings page and an on/off switch. The activity listens on the
 * local broadcast manager for a privacy-agreed action and turns the fragment's switch on when it
 * arrives. The receiver is registered in onCreate and removed in onDestroy. Switch changes are
 * reported together with an entry type parsed from the launching intent's data.
 */
package com.hihonor.auto.settings;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.auto.widget.perference.MyCardSwitchPreference;
import com.hihonor.auto.widget.preference.MyHnCardPreferenceGroupAdapter;
import com.hihonor.autocommon.R;

import blur.BlurUtils;

public class CommutingInformationActivity extends BaseActivity {
    public CommutingInformationFragment fragment;
    /**
     * Ignores broadcasts that have no action or arrive before the fragment exists. Only the
     * privacy-agreed action has an effect.
     */
    public final BroadcastReceiver commuteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null || fragment == null) {
                LogUtil.logWarn("CommutingInformationActivity: ", "onReceive action is null");
                return;
            }
            LogUtil.logInfo("CommutingInformationActivity: ", "onReceive action=" + action);
            if ("com.hihonor.auto.action.COMMUTE_PRIVACY_AGREED".equals(action)) {
                fragment.checkSwitch();
            }
        }
    };

    /**
     * Empty override: nothing is done when the base class asks to reset layout padding.
     */
    @Override
    public void resetLayoutPadding() {
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.fragment = new CommutingInformationFragment();
        // The fragment is set before the receiver is registered, so any broadcast handled after
        // onCreate finds a non-null fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, this.fragment).commit();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hihonor.auto.action.COMMUTE_PRIVACY_AGREED");
        // Registered with the application context. onDestroy unregisters the same receiver object
        // on the same manager.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(this.commuteReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this.commuteReceiver);
    }

    public static class CommutingInformationFragment extends PreferenceFragmentCompat {
        /**
         * Entry source taken from the launching intent's data string and sent with every switch
         * report.
         */
        public int enterType;
        public MyCardSwitchPreference mCommute;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(com.hihonor.auto.carlifeplus.R.xml.carlifeplus_commuting_information_preferences, rootKey);
            String dataString = getActivity().getIntent().getDataString();
            // Parsed with parseIntOrDefault, with 0 given as the default.
            this.enterType = StringUtils.parseIntOrDefault(dataString, 0);
            findPreference("commuting_information").setOnPreferenceClickListener(
                    this::onCommutingClick
            );
            // The change listener is attached only if the switch preference is found. checkSwitch
            // makes the same null check.
            this.mCommute = (MyCardSwitchPreference) findPreference("preference_commuting_information_settings");
            if (this.mCommute != null) {
                this.mCommute.setOnPreferenceChangeListener(
                        this::onSwitchChanged
                );
            }
        }

        /**
         * Only ever turns the switch on, never off.
         */
        public void checkSwitch() {
            MyCardSwitchPreference myCardSwitchPreference = this.mCommute;
            if (myCardSwitchPreference != null) {
                myCardSwitchPreference.setChecked(true);
            }
        }

        private boolean onSwitchChanged(Preference preference, Object newValue) {
            if (newValue instanceof Boolean) {
                // Maps the new state to a report value: turning the switch off gives 1, turning it
                // on gives 0.
                int sceneType = !((Boolean) newValue).booleanValue() ? 1 : 0;
                BigDataReporter.reportSceneAction(sceneType, this.enterType);
            }
            // Returning true lets the preference keep the new value in both cases.
            return true;
        }

        @Override
        public RecyclerView onCreateRecyclerView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            RecyclerView recyclerView = (RecyclerView) layoutInflater.inflate(R.layout.preference_recyclerview, viewGroup, false);
            recyclerView.setLayoutManager(onCreateLayoutManager());
            FragmentActivity activity = getActivity();
            // The blur pattern comes from the host activity, so it is applied only when
            // CommutingInformationActivity hosts the fragment.
            if (activity instanceof CommutingInformationActivity) {
                BlurUtils.applyBlurPattern(recyclerView, ((CommutingInformationActivity) activity).getBlurBasePattern());
            }
            return recyclerView;
        }

        @Override
        public RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
            // Removes the default divider before the card adapter is returned.
            setDivider(null);
            return new MyHnCardPreferenceGroupAdapter(preferenceScreen);
        }

        private boolean onCommutingClick(Preference preference) {
            // Opens an explicit component in another package through startActivitySafely.
            // Returning true marks the click as handled.
            Intent intent = new Intent("com.android.settings.action.EXTRA_APP_SETTINGS");
            intent.setComponent(new ComponentName("com.hihonor.assistant", "com.hihonor.assistant.setting.activities.YoYoCommuteActivity"));
            intent.putExtra("FLAG_FROM_SETTINGS", true);
            ComponentUtils.startActivitySafely(getContext(), intent);
            return true;
        }
    }
}
