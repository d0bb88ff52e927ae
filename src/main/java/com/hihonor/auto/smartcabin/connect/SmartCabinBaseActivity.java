/*
 * Base screen for the smart cabin pages. It chooses a layout by the inherited fold flag, hosts a
 * preference fragment, and in landscape on an unexpanded screen fills the activity-level big pager
 * with the subclass's page slices. Subclasses supply those slices through getItemList, which is
 * read both here and by the fragment's adapter, so the activity pager and the card pager show the
 * same entries. The nested fragment picks its preference XML by fold display mode and gives the
 * activity's big pager to the connect_guide_view category for touch linking. It then builds a
 * blurred card list and binds it through SmartCabinCardPreferenceGroupAdapter.
 */
package com.hihonor.auto.smartcabin.connect;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import app.model.PageSlice;

import galdera.connect.ConnectGuideManager;

import com.hihonor.auto.R;
import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.smartcabin.cardpreference.SmartCabinCardPreferenceCategory;
import com.hihonor.auto.smartcabin.cardpreference.SmartCabinCardPreferenceGroupAdapter;
import com.hihonor.auto.utils.ThemeUtils;
import com.hihonor.auto.widget.ServiceShowViewPager;
import com.hihonor.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.hihonor.uikit.hwrecyclerview.card.decoration.HnListBottomDecoration;

import java.util.List;

import blur.BlurUtils;

public abstract class SmartCabinBaseActivity extends BaseActivity {

    /**
     * Read in onCreate and again when the fragment builds its adapter, so the method may be called
     * more than once per screen.
     */
    public abstract List<PageSlice> getItemList();

    protected SmartCabinFragment mSmartCabinFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResId;
        // The flag is inherited from BaseActivity. The fold layout is chosen when it is set; in
        // the unexpanded case the landscape pager setup below can apply.
        if (mIsFoldStateExpand) {
            layoutResId = R.layout.smartcabin_main_activity_fold;
        } else {
            layoutResId = R.layout.activity_smart_cabin_main;
        }
        setContentView(layoutResId);
        mSmartCabinFragment = new SmartCabinFragment();
        // setContentView has already run, so when the fragment later calls findViewById for
        // big_view_pager, the activity's layout is in place. replace swaps out any fragment
        // already in the container.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, mSmartCabinFragment)
                .commit();
        // The activity-level pager is filled only in landscape on an unexpanded screen; other
        // layouts rely on the pager inside the fragment's card.
        if (!mIsFoldStateExpand
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            View bigViewPager = this.findViewById(R.id.big_view_pager);
            if (bigViewPager instanceof ServiceShowViewPager) {
                ServiceShowViewPager pager = (ServiceShowViewPager) bigViewPager;
                HwDotsPageIndicator indicator = this.findViewById(R.id.page_indicator);
                // The items are set before the indicator is attached, so the indicator is bound to
                // a pager that already has its pages.
                pager.setIntroductionItems(2, getItemList());
                indicator.setViewPager(pager);
                mBlurBasePattern.setPaddingForView(bigViewPager);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the connect guide manager's state to 0 each time this screen comes to the
        // foreground.
        ConnectGuideManager.getInstance().setCurrentState(0);
    }

    @Override
    public void resetLayoutPadding() {
        // Overridden with no action, so the inherited padding reset does not run on these screens.
        return;
    }

    /**
     * Static nested fragment that reaches its host only through getActivity, so it works with any
     * SmartCabinBaseActivity subclass.
     */
    public static class SmartCabinFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Fold display mode 1 on a foldable selects the fold preference XML; every other case
            // uses the standard one.
            if (ThemeUtils.isFoldable()
                    && ThemeUtils.getFoldDisplayMode() == 1) {
                setPreferencesFromResource(R.xml.smart_cabin_main_fold, rootKey);
            } else {
                setPreferencesFromResource(R.xml.smart_cabin_main, rootKey);
            }
            SmartCabinCardPreferenceCategory connectGuidePreference =
                    findPreference("connect_guide_view");
            boolean isLandscape =
                    getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            // The touch view is handed over only in landscape. If the layout has no
            // big_view_pager, findViewById returns null and the category's link stays disabled.
            if (connectGuidePreference != null && isLandscape && getActivity() != null) {
                connectGuidePreference.setTouchView(getActivity().findViewById(R.id.big_view_pager));
            }
        }

        @SuppressLint("RestrictedApi")
        @Override
        public void onBindPreferences() {
            super.onBindPreferences();
        }

        @SuppressLint("RestrictedApi")
        @Override
        public RecyclerView onCreateRecyclerView(
                LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            // Inflated with attachToRoot false, because the fragment attaches the returned list
            // itself.
            View rootView =
                    inflater.inflate(
                            com.hihonor.uikit.hwrecyclerview.R.layout.preference_recyclerview, parent, false);
            // If the layout root is not a RecyclerView, a plain RecyclerView without the layout
            // manager, decoration or blur is returned.
            if (rootView instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) rootView;
                recyclerView.setLayoutManager(onCreateLayoutManager());
                recyclerView.addItemDecoration(new HnListBottomDecoration(getContext()));
                FragmentActivity parentActivity = getActivity();
                if (parentActivity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) parentActivity;
                    // Blur is applied only when the host is a BaseActivity, since that is where
                    // the blur pattern comes from.
                    BlurUtils.applyBlurPattern(rootView, baseActivity.getBlurBasePattern());
                }
                return recyclerView;
            }
            return new RecyclerView(requireContext());
        }

        @SuppressLint("RestrictedApi")
        @Nullable
        @Override
        public RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
            // Clears the fragment's default dividers, leaving the card layout without dividers.
            setDivider(null);
            FragmentActivity activity = getActivity();
            if (activity instanceof SmartCabinBaseActivity) {
                SmartCabinBaseActivity baseActivity = (SmartCabinBaseActivity) activity;
                return new SmartCabinCardPreferenceGroupAdapter(
                        preferenceScreen, baseActivity.getItemList());
            }
            return null;
        }

        @Override
        public void onResume() {
            super.onResume();
        }
    }
}
