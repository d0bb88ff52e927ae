/*
 * Shows a settings screen with two card checkbox preferences, one for ICCE and one for HiCar,
 * inside a preference fragment that the activity places into its content container when it is
 * created. When the fragment's view is created, it reads the stored booleans under
 * "preference_key_icce" and "preference_key_hicar" from default preferences, applies them to the
 * checkboxes and attaches change listeners. Checking one option unchecks the other in the UI.
 * Checking ICCE also launches IcceConnectGuideActivity, while checking HiCar shows a short toast.
 * The list uses a card-style adapter and a blurred recycler view in place of the defaults.
 */
package com.hihonor.auto.icce;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.R;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.icce.connect.IcceConnectGuideActivity;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.widget.perference.MyCardCheckBoxPreference;
import com.hihonor.auto.widget.preference.MyHnCardPreferenceGroupAdapter;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import java.util.Objects;

import app.prefs.PrefManager;

import blur.BlurUtils;

/**
 * ICCE连接页面
 *
 */
public class ConnectHiCarSettingsActivity extends BaseActivity {
    /**
     * Created in onCreate; each call to onCreate builds a new fragment that replaces whatever the
     * content container held.
     */
    public ConnectHiCarSettingsFragment mFragment;

    /**
     * Sets this screen's report page type and reads the referring page type from the
     * "ENTER_PAGE_TYPE" extra, passing the unknown-activity value as the default.
     */
    @Override
    public void initPageType() {
        super.initPageType();
        mCurrentPage = DataReporterEnum.PageTypeEnum.HICAR_SETTINGS_ACTIVITY.toNumber();
        mFromPageType = IntentUtil.getIntExtra(getIntent(), "ENTER_PAGE_TYPE",
                DataReporterEnum.PageTypeEnum.UNKNOWN_ACTIVITY.toNumber());
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The content view is set before the transaction so the container targeted by replace is
        // already in the view hierarchy.
        setContentView(2131492923);
        mFragment = new ConnectHiCarSettingsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, mFragment).commit();
    }

    /**
     * Empty override: this screen applies no padding adjustment of its own when the base class
     * asks for one.
     */
    @Override
    public void resetLayoutPadding() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 连接界面的Fragment
     *
     */
    public static class ConnectHiCarSettingsFragment extends PreferenceFragmentCompat {
        /**
         * Looked up by key in onCreateView; either can be null if the preference XML lacks the
         * key, which is why onCreateView checks both before use.
         */
        public MyCardCheckBoxPreference mICCEPreference;
        public MyCardCheckBoxPreference mHiCarPreference;
        /**
         * Cached checked states, loaded from default preferences in onCreateView and then updated
         * by the change handlers.
         */
        public boolean mICCEIsChecked;
        public boolean mHiCarIsChecked;
        /**
         * Host activity, used as the context for preference reads, the guide intent and the toast.
         */
        public FragmentActivity mActivity;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // mActivity is captured here because onCreatePreferences runs before onCreateView,
            // which reads preferences with it.
            setPreferencesFromResource(2132017172, rootKey);
            mActivity = getActivity();
        }

        @NonNull
        @Override
        public RecyclerView.Adapter onCreateAdapter(@NonNull PreferenceScreen preferenceScreen) {
            // Clears the default divider drawable before returning the card adapter for the
            // screen.
            setDivider(null);
            LogUtil.logInfo("ConnectHiCarSettingsActivity: ", "onCreateAdapter");
            return new MyHnCardPreferenceGroupAdapter(preferenceScreen);
        }

        @NonNull
        @Override
        public RecyclerView onCreateRecyclerView(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup parent, @Nullable Bundle savedInstanceState) {
            LogUtil.logInfo("ConnectHiCarSettingsActivity: ", "onCreateRecyclerView");
            // The layout manager is set only when the inflated root is an HwRecyclerView.
            View view = inflater.inflate(com.hihonor.uikit.hwrecyclerview.R.layout.preference_recyclerview, parent,
                    false);
            HwRecyclerView recyclerView = null;
            if (view instanceof HwRecyclerView) {
                recyclerView = (HwRecyclerView) view;
                recyclerView.setLayoutManager(onCreateLayoutManager());
            }
            FragmentActivity activity = getActivity();
            // Blur is applied only when the host is a BaseActivity, using that activity's blur
            // pattern.
            if (activity instanceof BaseActivity) {
                BlurUtils.setRecyclerViewBlur(recyclerView, ((BaseActivity) activity).getBlurBasePattern());
            }
            // Throws NullPointerException if the inflated root was not an HwRecyclerView, instead
            // of handing null to the framework.
            return Objects.requireNonNull(recyclerView);
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            LogUtil.logInfo("ConnectHiCarSettingsActivity: ", "onCreateView");
            // Both states default to false when nothing is stored. Reading them on every view
            // creation re-syncs the checkboxes with the stored values each time the view is
            // rebuilt.
            mHiCarIsChecked = PrefManager.getDefaultBoolean(mActivity, "preference_key_hicar", false);
            mICCEIsChecked = PrefManager.getDefaultBoolean(mActivity, "preference_key_icce", false);
            mICCEPreference = (MyCardCheckBoxPreference) findPreference("preference_key_icce");
            mHiCarPreference = (MyCardCheckBoxPreference) findPreference("preference_key_hicar");
            // Listeners are bound only to preferences that were found, which keeps the bind
            // methods from dereferencing a null field.
            if (mICCEPreference != null) {
                mICCEPreference.setChecked(mICCEIsChecked);
                bindIcceListener();
            }
            if (mHiCarPreference != null) {
                mHiCarPreference.setChecked(mHiCarIsChecked);
                bindHiCarListener();
            }
            // The base implementation then builds the list through onCreateRecyclerView and
            // onCreateAdapter above.
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            LogUtil.logInfo("ConnectHiCarSettingsActivity: ", "onViewCreated");
        }

        public final void bindIcceListener() {
            mICCEPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                return onIcceChanged(preference, newValue);
            });
        }

        /**
         * Example: checking ICCE (newValue true) clears the HiCar checkbox, launches the
         * connection guide and sets mICCEIsChecked to true; unchecking only stores false. A
         * non-Boolean value leaves state unchanged, and returning true lets the preference accept
         * the new value.
         */
        private boolean onIcceChanged(Preference preference, Object newValue) {
            LogUtil.logInfo("ConnectHiCarSettingsActivity: ", "setOnPreferenceChangeListener");
            if (newValue instanceof Boolean) {
                boolean isChecked = (boolean) newValue;
                if ((Boolean) newValue) {
                    mHiCarPreference.setChecked(false);
                    Intent intent = new Intent(mActivity, IcceConnectGuideActivity.class);
                    ComponentUtils.startActivitySafely(mActivity, intent);
                }
                mICCEIsChecked = isChecked;
            }
            return true;
        }

        public final void bindHiCarListener() {
            mHiCarPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                return onHiCarChanged(preference, newValue);
            });
        }

        /**
         * Mirror of onIcceChanged: checking HiCar clears the ICCE checkbox and shows a short
         * reconnect toast instead of opening an activity, and every change is accepted.
         */
        private boolean onHiCarChanged(Preference preference, Object newValue) {
            if (newValue instanceof Boolean) {
                boolean isChecked = (boolean) newValue;
                if ((Boolean) newValue) {
                    mICCEPreference.setChecked(false);
                    Toast.makeText(mActivity, R.string.car_reconnect_toast, Toast.LENGTH_SHORT).show();
                }
                mHiCarIsChecked = isChecked;
            }
            return true;
        }
    }
}
