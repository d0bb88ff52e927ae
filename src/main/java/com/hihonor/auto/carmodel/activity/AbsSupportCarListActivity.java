/*
 * Hosts SupportCarListFragment and feeds it the supported car models, leaving the HiCar check and
 * the click action to subclasses. On a fresh start, onCreate adds the fragment, reads the scope
 * extra (default 1) and asks SupportCarModelManager for cars matching that scope's protocol list.
 * After recreation it finds the existing fragment and restores the list saved by
 * onSaveInstanceState. In both cases it then gives the fragment the list, the filter key from
 * setType and the click listener.
 */
package com.hihonor.auto.carmodel.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.carmodel.SupportCarModel;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.widget.alphabetindexerlist.HwAlphaIndexerRecyclerMainAdapter;
import com.hihonor.autocommon.R;

import java.util.ArrayList;
import java.util.List;

import app.carmodel.SupportCarModelManager;

import app.prefs.PrefManager;

/**
 * Activity that displays all the supported vehicle list
 */
public abstract class AbsSupportCarListActivity extends BaseActivity {
    private static final String CAR_MODEL_LIST_KEY = "CAR_MODEL_LIST_KEY";
    private static final String TAG = "AbsSupportCarListActivity";
    /**
     * Kept as an ArrayList of Parcelables so it can be stored in the saved-state Bundle as is.
     */
    private ArrayList<SupportCarModel> mCarModelList = new ArrayList<>();
    private SupportCarListFragment mSupportCarListFragment;
    /**
     * Sent to the fragment only in onCreate, so a setType call after that is not forwarded.
     */
    private String mType;

    /**
     * The position argument is ignored, and items that are not SupportCarModel only log a warning.
     */
    private final HwAlphaIndexerRecyclerMainAdapter.OnItemClickListener mOnItemClickListener = (item, position) -> {
        if (item instanceof SupportCarModel) {
            onItemClick((SupportCarModel) item);
        } else {
            LogUtil.logWarn(TAG, "onItemClick error, data == null");
        }
    };

    /**
     * 点击item
     */
    public abstract void onItemClick(SupportCarModel item);

    /**
     * HiCar counts as supported if the subclass says so or the ICCE pref is set. Both HiCar and
     * cabin give "all"; cabin only gives galdera and smartcabin; HiCar only gives galdera and
     * hicar; neither gives galdera alone.
     */
    private String[] getProtocolListByDefaultConfig() {
        boolean isSupportHiCar;
        if (isHiCarSupported()
                || PrefManager.getBooleanPref(this, PrefType.PREF_IS_SUPPORT_FEATURE_ICCE)) {
            isSupportHiCar = true;
        } else {
            isSupportHiCar = false;
        }
        boolean isSupportCabin =
                PrefManager.getBooleanPref(this, PrefType.PREF_IS_SUPPORT_SMART_CABIN);
        if (isSupportHiCar && isSupportCabin) {
            return new String[]{"all"};
        } else if (!isSupportHiCar && isSupportCabin) {
            return new String[]{
                    "galdera",
                    "smartcabin"
            };
        } else if (isSupportHiCar) {
            return new String[]{
                    "galdera",
                    "hicar"
            };
        } else {
            return new String[]{"galdera"};
        }
    }

    /**
     * Scope 1 uses the default config, 2 smartcabin only, 3 galdera only. Any other value passes a
     * null protocol list. Results are appended to mCarModelList, not swapped in.
     */
    private void initCarListByScope(int param) {
        String[] protocolList = null;
        if (param == 1) {
            protocolList = getProtocolListByDefaultConfig();
        } else if (param == 2) {
            protocolList = new String[]{
                    "smartcabin"
            };
        } else if (param == 3) {
            protocolList = new String[]{"galdera"};
        }
        List<SupportCarModel> carList =
                SupportCarModelManager.getInstance()
                        .filterSupportCars(protocolList, getApplicationContext());
        // A null or empty result leaves the list unchanged.
        if (carList != null && !carList.isEmpty()) {
            mCarModelList.addAll(carList);
        }
    }

    /**
     * 是否支持HiCar
     */
    public abstract boolean isHiCarSupported();

    private void setOnItemClickListener() {
        if (mSupportCarListFragment != null) {
            mSupportCarListFragment.setOnItemClickListener(mOnItemClickListener);
        }
    }

    @Override
    public void initPageType() {
        super.initPageType();
        // Page identifiers for data reporting: this page is the supported-car list, and it is
        // entered from the main activity.
        mCurrentPage = DataReporterEnum.PageTypeEnum.SUPPORT_CAR.toNumber();
        mFromPageType = DataReporterEnum.PageTypeEnum.HONORAUTO_MAIN_ACTIVITY.toNumber();
    }

    /**
     * 页面返回的回调
     */
    @Override
    public void onBackPressed() {
        // While the fragment's alpha index is enabled, back is consumed with only a log line and
        // the activity stays open.
        if (mSupportCarListFragment == null || !mSupportCarListFragment.isAlphaIndexEnabled()) {
            super.onBackPressed();
        } else {
            LogUtil.logDebug(TAG, "SupportCarListFragment.dealBackEvent");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_car_list_activity);
        if (savedInstanceState == null) {
            mSupportCarListFragment = SupportCarListFragment.newInstance();
            // commitNow runs the transaction at once, so the fragment is in place before
            // updateCarModels below.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, mSupportCarListFragment)
                    .commitNow();
            int scope = IntentUtil.getIntExtra(getIntent(), "key_car_scope", 1);
            initCarListByScope(scope);
            LogUtil.logInfo(TAG, "scope = " + scope);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment instanceof SupportCarListFragment) {
                mSupportCarListFragment = (SupportCarListFragment) fragment;
            }
            // The list comes from the Bundle instead of the manager, so a recreated activity shows
            // the same cars without a new query.
            mCarModelList = savedInstanceState.getParcelableArrayList(CAR_MODEL_LIST_KEY);
        }
        // Null after recreation if the container holds no SupportCarListFragment, and then no data
        // or listener is set.
        if (mSupportCarListFragment != null) {
            mSupportCarListFragment.updateCarModels(mCarModelList);
            mSupportCarListFragment.setFilterKey(mType);
            setOnItemClickListener();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current list under CAR_MODEL_LIST_KEY, the key onCreate reads back when
        // savedInstanceState is non-null.
        outState.putParcelableArrayList(CAR_MODEL_LIST_KEY, mCarModelList);
    }

    @Override
    public void resetLayoutPadding() {
    }

    public void setType(String type) {
        mType = type;
    }
}
