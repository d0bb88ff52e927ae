/*
 * Base screen for smart-cabin pages whose subclasses supply the card list through getCardItems.
 * onCreate picks a pad or phone layout and installs a SmartCabinFragment into the cabin service
 * container. On phones in landscape it also fills the view pager with those cards and links the
 * dots indicator to it. The nested fragment inflates preferences from XML and reads the bind count
 * and cabin type from the host's intent. It watches bound devices through a view model on each
 * resume, and builds its adapter from the host activity's getCardItems, so it depends on being
 * hosted by a SmartCabinBaseActivity.
 */
package com.hihonor.auto.smartcabin.main;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.android.support.R;
import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.carlifeplus.settings.viewmodel.AutoConnectManagerViewModel;
import com.hihonor.auto.smartcabin.cardpreference.SmartCabinCardPreferenceCategory;
import com.hihonor.auto.smartcabin.cardpreference.SmartCabinCardPreferenceGroupAdapter;
import com.hihonor.auto.widget.ServiceShowViewPager;
import com.hihonor.uikit.hwrecyclerview.card.decoration.HnListBottomDecoration;
import com.hihonor.uikit.hwrecyclerview.card.preference.HnCardPreference;

import java.util.List;

import lib.auto.base.card.provider.CardListProvider;
import lib.auto.base.common.status.ServiceStatusReporter;
import lib.auto.base.model.CardItem;
import lib.auto.base.util.DeviceTypeUtils;
import com.hihonor.auto.utils.IntentUtil;

public abstract class SmartCabinBaseActivity extends BaseActivity {

    public String cabinId;
    public SmartCabinFragment cabinFragment;

    public void setCabinId(String cabinId) {
        this.cabinId = cabinId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports status 0 every time the page comes back to the foreground, not only when it is
        // first created.
        ServiceStatusReporter.getInstance().report(0);
    }

    @Override
    public void initCustomView() {
    }

    public abstract List<CardItem> getCardItems();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One of two layouts is chosen by isPad; the pager handling below applies only to the
        // phone layout.
        if (isPad) {
            setContentView(2131492924);
        } else {
            setContentView(2131492923);
        }
        cabinFragment = new SmartCabinFragment();
        // The fragment takes cabinId here, so subclasses must set it before calling this onCreate.
        cabinFragment.setCabinKey(cabinId);
        getSupportFragmentManager().beginTransaction().replace(R.id.cabin_service_view, cabinFragment).commit();

        if (!isPad) {
            int uiMode = getResources().getConfiguration().orientation;
            if (uiMode == Configuration.ORIENTATION_LANDSCAPE) {
                View view = findViewById(R.id.viewpager);
                // The instanceof check skips pager setup when the layout has no
                // ServiceShowViewPager under that id.
                if (view instanceof ServiceShowViewPager) {
                    ServiceShowViewPager viewpager = (ServiceShowViewPager) view;
                    com.hihonor.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator dotsIndicatorPhone =
                            findViewById(R.id.dots_indicator);
                    viewpager.setCards(2,
                            getCardItems());
                    dotsIndicatorPhone.setViewPager(viewpager);
                }
            }
        }
    }

    // Settings page
    public static class SmartCabinFragment extends PreferenceFragmentCompat {
        public int bindCarCount = 0;

        public AutoConnectManagerViewModel connectManagerViewModel;
        public int smartCabinType;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // A tablet held in portrait gets the pad/phone preference XML, while every other case
            // gets the main preference XML.
            if (DeviceTypeUtils.isTabletDevice()
                    && DeviceTypeUtils.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                setPreferencesFromResource(R.xml.main_preference_pad_phone, rootKey);
            } else {
                setPreferencesFromResource(R.xml.main_preference, rootKey);
            }
            HnCardPreference cardPreference = findPreference("connect_guide");
            // Without a host activity, the bind count starts at 0 and the cabin type at 2, the
            // same defaults used for missing extras.
            bindCarCount = getActivity() != null ?
                    IntentUtil.getIntExtra(getActivity().getIntent(), "BindCarCount", 0) : 0;
            smartCabinType = getActivity() == null ? 2 :
                    IntentUtil.getIntExtra(getActivity().getIntent(), "smartcabin_type", 2);
            SmartCabinCardPreferenceCategory cardPreferenceCategory = findPreference("connect_guide_view");

            if (cardPreferenceCategory != null) {
                // The card category is bound to the activity's view pager only in landscape,
                // matching the pager setup in the activity's onCreate.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                        getActivity() != null) {
                    cardPreferenceCategory.bindViewPager(getActivity().findViewById(R.id.viewpager));
                }
            }
            connectManagerViewModel = new ViewModelProvider(this).get(
                    AutoConnectManagerViewModel.class);
        }

        public void setCabinKey(String cabinId) {

        }

        @SuppressLint("RestrictedApi")
        @Override
        public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            View recyclerView = inflater.inflate(R.layout.preference_recyclerview, parent, false);
            // If the inflated layout is not a RecyclerView, a plain RecyclerView is returned with
            // no layout manager or bottom decoration.
            if (recyclerView instanceof RecyclerView) {
                final RecyclerView castRecyclerView = (RecyclerView) recyclerView;
                castRecyclerView.setLayoutManager(onCreateLayoutManager());
                final HnListBottomDecoration bottomDecoration = new HnListBottomDecoration(getContext());
                castRecyclerView.addItemDecoration(bottomDecoration);
                return castRecyclerView;
            }

            return new RecyclerView(requireContext());
        }

        @Override
        public void onResume() {
            super.onResume();
            // The view model is observed on every resume, so the bound-device list is read again
            // whenever the page returns.
            if (connectManagerViewModel != null) {
                observeForView(connectManagerViewModel.getBoundDevices(CardListProvider.getConnectTypes(
                        smartCabinType)), this::updateBindCount);
            }
        }

        private <T> void observeForView(LiveData<T> liveData, Observer<? super T> observer) {
            // Earlier observers are removed first, so repeated resumes do not stack observers on
            // the same LiveData.
            liveData.removeObservers(getViewLifecycleOwner());
            liveData.observe(getViewLifecycleOwner(), observer);
        }

        private void updateBindCount(List cardItemList) {
            int count = 0;
            // A null list counts as zero bound devices.
            if (cardItemList != null) {
                count = cardItemList.size();
            }
            if (bindCarCount != count) {
                bindCarCount = count;
            }
        }

        @SuppressLint("RestrictedApi")
        @Override
        public void onBindPreferences() {
            super.onBindPreferences();
        }

        @Override
        public RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
            // Passing null removes the default preference dividers, leaving spacing to the card
            // adapter.
            setDivider(null);
            SmartCabinCardPreferenceGroupAdapter adapter = null;
            FragmentActivity activity = getActivity();
            // If the host is not a SmartCabinBaseActivity, null is returned and no card adapter is
            // set.
            if (activity instanceof SmartCabinBaseActivity) {
                SmartCabinBaseActivity connectGuideActivity = (SmartCabinBaseActivity) activity;
                adapter = new SmartCabinCardPreferenceGroupAdapter(preferenceScreen,
                        connectGuideActivity.getCardItems());
            }
            return adapter;
        }
    }
}
