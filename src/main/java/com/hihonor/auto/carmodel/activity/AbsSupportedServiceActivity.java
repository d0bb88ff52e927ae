/*
 * Shows the services a car model supports as a list of tappable cards and passes taps back to a
 * subclass. onCreate reads a SupportCarModel from the launching intent and picks the title: the
 * car name, or the car model when the name is empty. It passes the name, the flag and the service
 * ids to a nested preference fragment through its arguments. The fragment loads its preference XML
 * in onCreate. Its onCreateView then reads the arguments, asks the host for HiCar support and the
 * click listener, builds the cards and registers an activity-result launcher. Card clicks reach
 * the subclass's onItemClick, and the activity's Optional getters and setMyCardPreference only
 * reach fragment state once onCreate has created the fragment.
 */
package com.hihonor.auto.carmodel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.carmodel.SupportCarModel;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.auto.widget.preference.MyCardPreference;
import com.hihonor.auto.widget.preference.MyHnCardPreferenceGroupAdapter;
import com.hihonor.autocommon.R;
import com.hihonor.uikit.hwrecyclerview.card.preference.HnCardPreference;
import com.hihonor.uikit.hwrecyclerview.card.preference.HnCardPreferenceCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import app.prefs.PrefManager;

import datareport2.SmartCabinDataReporter;

import blur.BlurUtils;

/**
 * 车系支持服务列表页面基类
 */
public abstract class AbsSupportedServiceActivity extends BaseActivity {
    private static final String TAG = "AbsSupportedServiceActivity ";

    /**
     * Starts empty rather than null, so when the intent carries no car model the fragment still
     * gets an empty list: no service cards are added and the generic disclaimer is shown.
     */
    private ArrayList<String> mSupportedServiceList = new ArrayList<>();

    private String mCarName;

    /**
     * Bound method reference, so every id the fragment forwards (a service id, or "all" from the
     * matching-models card) lands in the subclass's onItemClick.
     */
    private OnMyCardPreferenceClickListener mCardPreferenceClickListener = this::onItemClick;

    /**
     * Assigned in onCreate; until then the getters below return Optional.empty() and
     * setMyCardPreference does nothing.
     */
    private HonorAutoManagerFragment mHonorAutoManagerFragment = null;

    public OnMyCardPreferenceClickListener getCardPreferenceClickListener() {
        return mCardPreferenceClickListener;
    }

    /**
     * Also empty while the fragment exists but its onCreateView has not yet registered the
     * launcher.
     */
    public Optional<ActivityResultLauncher<Intent>> getLauncher() {
        if (mHonorAutoManagerFragment != null) {
            return Optional.ofNullable(mHonorAutoManagerFragment.getLauncher2());
        } else {
            return Optional.empty();
        }
    }

    public Optional<HnCardPreferenceCategory> getMyCardPreferenceCategory() {
        if (mHonorAutoManagerFragment != null) {
            return Optional.ofNullable(mHonorAutoManagerFragment.getServiceCategory());
        } else {
            return Optional.empty();
        }
    }

    /**
     * Holds the last result delivered to the fragment's launcher; empty until a launched activity
     * has returned.
     */
    public Optional<ActivityResult> getSupportActivityResult() {
        if (mHonorAutoManagerFragment != null) {
            return Optional.ofNullable(mHonorAutoManagerFragment.getActivityResult());
        } else {
            return Optional.empty();
        }
    }

    /**
     * Overrides the base class method with a no-op.
     */
    @Override
    public void resetLayoutPadding() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Stays false unless the car name is empty; when true, the fragment shows the formatted
        // car-plus-services title and hides the subtitle.
        boolean isKnownCar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supported_service);
        Optional<SupportCarModel> supportCarModelInfo = IntentUtil.getParcelableExtra(getIntent(),
            "intent_key_auto_info");
        if (supportCarModelInfo.isPresent()) {
            SupportCarModel supportServiceModel = supportCarModelInfo.get();
            mCarName = supportServiceModel.getCarName();
            // Example: name "" and model "X1" give title "X1" and isKnownCar true; name "Y" gives
            // title "Y" and isKnownCar false.
            if (StringUtils.isNullOrEmpty(mCarName)) {
                mCarName = supportServiceModel.getCarModel();
                isKnownCar = true;
            }
            mSupportedServiceList = supportServiceModel.getSupportServices();
        }
        if (getActionBar() != null) {
            getActionBar().setTitle(mCarName);
        }
        // Values travel in the fragment's arguments bundle, so they are still there when the
        // fragment manager re-creates the fragment; replace removes any fragment already in the
        // container.
        mHonorAutoManagerFragment = HonorAutoManagerFragment.newInstance(mCarName, isKnownCar, mSupportedServiceList);
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.supported_service_layout, mHonorAutoManagerFragment)
            .commit();
    }

    /**
     * 定制点击事件，点击事件实现在抽象类的子类
     *
     * @param serviceName 车系服务名称
     */
    public abstract void onItemClick(String serviceName);

    /**
     * The fragment ORs this with the ICCE feature preference to decide whether the hicar card is
     * shown.
     */
    public abstract boolean isHiCarSupported();

    /**
     * 车辆服务列表
     */
    public static class HonorAutoManagerFragment extends PreferenceFragmentCompat {
        /**
         * This and the other preference fields below are looked up by key in onCreate, so they are
         * null before then, and also stay null if the XML has no matching key.
         */
        public HnCardPreference titlePreference;

        public HnCardPreference disclaimerPreference;

        public HnCardPreferenceCategory subTitleCategory;

        public Context activityContext;

        /**
         * Both support flags default to false and are set only when the host is an
         * AbsSupportedServiceActivity, so under any other host the smartcabin and hicar cards are
         * hidden.
         */
        public boolean smartCabinSupported = false;

        public OnMyCardPreferenceClickListener clickListener;

        public String carName;

        /**
         * Copied from the "isKnowCar" argument; true selects the formatted title and hides the
         * subtitle, false adds the matching-models card.
         */
        public boolean knownCar;

        public HnCardPreferenceCategory serviceCategory;

        public boolean hiCarSupported;

        public ArrayList<String> serviceList;

        /**
         * Registered in onCreateView; its callback only stores each returned result in
         * activityResult, which the activity reads through getSupportActivityResult.
         */
        public ActivityResultLauncher<Intent> launcher;

        public ActivityResult activityResult;

        /**
         * Keys written here must match those read back in onCreateView; a null list is stored and
         * read back as null.
         */
        public static HonorAutoManagerFragment newInstance(String carName, boolean knownCar,
            ArrayList<String> serviceList) {
            HonorAutoManagerFragment fragment = new HonorAutoManagerFragment();
            Bundle args = new Bundle();
            args.putString("carName", carName);
            args.putBoolean("isKnowCar", knownCar);
            args.putStringArrayList("serviceList", serviceList);
            fragment.setArguments(args);
            return fragment;
        }

        public ActivityResultLauncher<Intent> getLauncher2() {
            return launcher;
        }

        public HnCardPreferenceCategory getServiceCategory() {
            return serviceCategory;
        }

        public ActivityResult getActivityResult() {
            return activityResult;
        }

        @Override
        public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            RecyclerView recyclerView =
                (RecyclerView) inflater.inflate(R.layout.preference_recyclerview, parent, false);
            RecyclerView.LayoutManager layoutManager = onCreateLayoutManager();
            recyclerView.setLayoutManager(layoutManager);
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                BlurUtils.setupBlur(recyclerView, ((BaseActivity) activity).getBlurBasePattern());
            }
            return recyclerView;
        }

        @Override
        @SuppressLint("StringFormatInvalid")
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
            // Arguments are read again each time the view is created; without a bundle the fields
            // keep their earlier values, which start as null and false.
            Bundle args = getArguments();
            activityContext = getActivity();
            if (args != null) {
                carName = args.getString("carName");
                knownCar = args.getBoolean("isKnowCar");
                serviceList = args.getStringArrayList("serviceList");
            }

            // Only a single service is named in the disclaimer; zero, several or a null list get
            // the generic tip. Example: ["galdera"] inserts the app_name_galdera text into
            // connect_disclaimer_tip_space, while an unrecognised single id such as "abc" is
            // inserted as it is.
            if (serviceList != null && serviceList.size() == 1) {
                String serviceName = serviceList.get(0);
                if (TextUtils.equals(serviceName, "hicar")) {
                    serviceName = activityContext.getString(R.string.hicar);
                }
                if (TextUtils.equals(serviceName, "galdera")) {
                    serviceName = activityContext.getString(R.string.app_name_galdera);
                }
                if (TextUtils.equals(serviceName, "smartcabin")) {
                    serviceName = activityContext.getString(R.string.connect_service_smartcabin);
                }
                // Relies on onCreate having found disclaimerPreference already; the fragment
                // lifecycle runs onCreate before onCreateView.
                disclaimerPreference.setTitle(
                    String.format(activityContext.getString(R.string.connect_disclaimer_tip_space), serviceName));
            } else {
                disclaimerPreference.setTitle(activityContext.getString(R.string.connect_disclaimer_tip));
            }

            if (activityContext instanceof AbsSupportedServiceActivity) {
                // HiCar counts as supported if either the activity says so or the ICCE preference
                // is set; smart cabin depends on its preference alone.
                hiCarSupported = ((AbsSupportedServiceActivity) activityContext).isHiCarSupported()
                    || PrefManager.getBooleanPref(activityContext, PrefType.PREF_IS_SUPPORT_FEATURE_ICCE);
                smartCabinSupported =
                    PrefManager.getBooleanPref(activityContext, PrefType.PREF_IS_SUPPORT_SMART_CABIN);
                clickListener = ((AbsSupportedServiceActivity) activityContext).getCardPreferenceClickListener();
            }

            // Must follow the support flags above, because addServicePreferences hides cards
            // through isServiceHidden, which reads them.
            initPreferences();

            // 注册回调，Activity返回时接收。
            launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                setActivityResult(result);
            });
            // Reports the car name and service list each time the view is created.
            logServiceList();
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // 禁掉默认的渐变动效
            if (getListView() != null) {
                getListView().setItemAnimator(null);
            }
        }

        @Override
        public RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
            // Removes the library's default separators before returning the custom group adapter.
            setDivider(null);
            return new MyHnCardPreferenceGroupAdapter(preferenceScreen);
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Loaded here, before onCreateView, so the lookups below are ready when onCreateView
            // and initPreferences set titles and visibility.
            addPreferencesFromResource(R.xml.car_connect_service_preferences);
            serviceCategory = findPreference("support_service_category");
            subTitleCategory = findPreference("support_service_category_sub_title");
            titlePreference = findPreference("support_service_category_title");
            disclaimerPreference = findPreference("connect_disclaimer_tip_space");
        }

        /**
         * When knownCar is true, the title is formatted from carName plus the services title and
         * the subtitle is hidden. Otherwise the plain services title is used, the subtitle is
         * shown, and a "matching_models" card whose click sends "all" is appended.
         */
        public final void initPreferences() {
            if (knownCar) {
                titlePreference.setTitle(
                    getString(
                        R.string.car_support_services_title_format,
                        carName,
                        getString(R.string.support_services_title)));
                subTitleCategory.setVisible(false);
            } else {
                titlePreference.setTitle(R.string.support_services_title);
                subTitleCategory.setVisible(true);
            }
            // Service cards are added first, so the matching-models card lands after them in the
            // category.
            addServicePreferences(serviceList);
            if (!knownCar) {
                Preference cardPreference = createCardPreference(getString(R.string.matching_models),
                    preference -> {
                        return onAllClick(preference);
                    });
                cardPreference.setKey("matching_models");
                serviceCategory.addPreference(cardPreference);
            }
        }

        /**
         * A null list logs a warning and adds nothing. Empty ids and hidden services are skipped.
         * An id other than galdera, smartcabin or hicar still gets a card, but its title is null.
         */
        public final void addServicePreferences(List<String> list) {
            if (list == null) {
                LogUtil.logWarn("DefConnectTypeManagerFragment", "support service list is null");
                return;
            }
            for (String serviceId : list) {
                if (!TextUtils.isEmpty(serviceId) && !isServiceHidden(serviceId)) {
                    String serviceTitle = null;
                    if ("galdera".equals(serviceId)) {
                        serviceTitle = activityContext.getString(R.string.app_name_galdera_plus);
                    } else if ("smartcabin".equals(serviceId)) {
                        serviceTitle = activityContext.getString(R.string.connect_service_smartcabin);
                    } else if ("hicar".equals(serviceId)) {
                        // The hicar title depends on the ICCE preference: when it is set the hicar
                        // string is used, otherwise app_name_hicar.
                        serviceTitle =
                            PrefManager.getBooleanPref(activityContext, PrefType.PREF_IS_SUPPORT_FEATURE_ICCE)
                                ? activityContext.getString(R.string.hicar)
                                : activityContext.getString(R.string.app_name_hicar);
                    }
                    // Each card captures its own serviceId, which onServiceClick passes to the
                    // listener.
                    Preference preference = createCardPreference(serviceTitle, innerPreference -> {
                        return onServiceClick(serviceId, innerPreference);
                    });
                    serviceCategory.addPreference(preference);
                }
            }
        }

        /**
         * A null or empty list is reported as an empty string. Otherwise the list is reported in
         * bracketed form, for example ["hicar", "galdera"] becomes "[hicar, galdera]".
         */
        public final void logServiceList() {
            String carService = "";
            if (serviceList != null && !serviceList.isEmpty()) {
                carService = Arrays.toString(serviceList.toArray());
            }
            SmartCabinDataReporter.reportServiceType(carName, carService);
        }

        /**
         * Only smartcabin and hicar can be hidden, each by its own support flag; any other id,
         * unknown ones included, is shown.
         */
        public final boolean isServiceHidden(String serviceId) {
            if ("smartcabin".equals(serviceId)) {
                return !smartCabinSupported;
            }
            if ("hicar".equals(serviceId)) {
                return !hiCarSupported;
            }
            return false;
        }

        // 创建Preference
        @NonNull
        public final MyCardPreference createCardPreference(String title,
            Preference.OnPreferenceClickListener onPreferenceClickListener) {
            // Card type 0 with the list-pattern layout and a right-arrow widget; the title may be
            // null, which addServicePreferences passes for unrecognised ids.
            MyCardPreference cardPreference = new MyCardPreference(getContext());
            cardPreference.setCardType(0);
            cardPreference.setLayoutResource(R.layout.hwlistpattern_preference);
            cardPreference.setWidgetLayoutResource(R.layout.hwlistpattern_only_right_text_arrow);
            cardPreference.setTitle(title);
            cardPreference.setOnPreferenceClickListener(onPreferenceClickListener);
            return cardPreference;
        }

        /**
         * Returns true so the click counts as handled, even when no listener is set.
         */
        private boolean onServiceClick(String serviceId, Preference preference) {
            if (clickListener != null) {
                clickListener.onMyCardPreferenceClick(serviceId);
            }
            return true;
        }

        /**
         * Sends the fixed id "all" instead of a service id.
         */
        private boolean onAllClick(Preference preference) {
            if (clickListener != null) {
                clickListener.onMyCardPreferenceClick("all");
            }
            return true;
        }

        private void setActivityResult(ActivityResult activityResult) {
            this.activityResult = activityResult;
        }

        /**
         * A null preference is ignored.
         */
        public void setPreferenceSummary(Preference preference, String summary) {
            if (preference != null) {
                preference.setSummary(summary);
            }
        }
    }

    /**
     * 服务卡片点击回调
     */
    public interface OnMyCardPreferenceClickListener {
        /**
         * Receives a service id from a service card, or "all" from the matching-models card.
         */
        void onMyCardPreferenceClick(String serviceId);
    }

    /**
     * 设置卡片preference的摘要信息
     *
     * @param preference 卡片preference
     * @param summary 显示信息
     */
    public void setMyCardPreference(Preference preference, String summary) {
        // Does nothing before onCreate has created the fragment; a null preference is also ignored
        // by the fragment.
        if (mHonorAutoManagerFragment != null) {
            mHonorAutoManagerFragment.setPreferenceSummary(preference, summary);
        }
    }
}
