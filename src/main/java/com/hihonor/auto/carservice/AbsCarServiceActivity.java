/*
 * Base screen for a car-service detail page. onCreate picks one of two layouts by fold state and
 * wires a recycler view to a CarServiceDetailAdapter. It then lets the subclass fill
 * mDetailItemList through bindAllServiceItem, hands that list to the adapter, sets the title and,
 * in unfolded landscape, fills a separate header image. Subclasses also supply onItemClick, which
 * the adapter calls for taps, and onPackageStatusChanged, which the four package callbacks feed
 * with one of the PACKAGE_ status codes. Blur on the list is switched off in landscape, both at
 * start and on each configuration change.
 */
package com.hihonor.auto.carservice;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.transition.R;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.broadcast.packagestatus.PackageStatusListener;
import com.hihonor.auto.carservice.model.BaseDetailData;
import com.hihonor.auto.carservice.model.ServiceSharedDataItem;
import com.hihonor.auto.utils.AppMarketUtils;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.widget.SettingsLottieView;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.ArrayList;
import java.util.List;

import blur.BlurUtils;

public abstract class AbsCarServiceActivity extends BaseActivity implements PackageStatusListener {
    /**
     * Item type keys: the adapter compares BaseDetailData.getItemType() against these (the TAG_
     * values included) to choose both the view type and the card group of a row.
     */
    public static final String TYPE_ALL_APP_CALL_SWITCH = "all_app_call_transfer_switch";
    public static final String TYPE_EDIT_LIST = "edit_list";
    public static final String TYPE_INTRODUCE_SUB_CONTENT = "sub_content";
    public static final String TYPE_INTRODUCE_TOP_CONTENT = "top_content";
    public static final String TYPE_INTRODUCE_TOP_IMAGE = "top_image";
    public static final String TYPE_LIST_CONTENT = "list_content";
    public static final String TYPE_SINGLE_APP_CALL_SWITCH = "single_app_call_transfer_switch";
    public static final String TAG_TRADITION_APP_TRANSFER_SINGLE = "tag_tradition_app_transfer_single";
    public static final String TAG_SMART_APP_TRANSFER_SINGLE = "tag_smart_app_transfer_single";
    public static final String TAG_TRADITION_APP_TRANSFER_COMMON = "tag_tradition_app_transfer_common";
    public static final String TAG_SMART_APP_TRANSFER_COMMON = "tag_smart_app_transfer_common";
    /**
     * Intent extra read into mServiceType by initBaseParam, with -1 passed as the default when it
     * is absent.
     */
    public static final String KEY_CAR_SERVICE_TYPE = "KEY_CAR_SERVICE_TYPE";
    /**
     * Status codes passed to onPackageStatusChanged by the package callbacks below.
     */
    protected static final int PACKAGE_ADDED = 0;
    protected static final int PACKAGE_DATA_CLEARED = 3;
    protected static final int PACKAGE_REMOVED = 1;
    protected static final int PACKAGE_UPDATED = 2;
    private static final String TAG = "AbsCarServiceActivity: ";
    /**
     * Passed to setRepeatOnDuration for the header animation; the adapter passes the same 3000 as
     * a literal for the in-list image.
     */
    public static final int DELAY_TIME = 3000;
    /**
     * Filled by the subclass in bindAllServiceItem; the adapter keeps its own copy through
     * setItems, so clearing this list in onDestroy does not empty the adapter's list.
     */
    protected List<BaseDetailData> mDetailItemList = new ArrayList();
    protected CarServiceDetailAdapter mRecyclerViewAdapter;
    protected HwRecyclerView mContentRecyclerView;
    protected int mServiceType = -1;

    /**
     * Must run after setContentView, because it looks up the list view in the inflated layout. The
     * adapter receives the fold state as a plain boolean at construction, so later changes to
     * mIsFoldStateExpand do not reach it.
     */
    private void initBaseParam() {
        this.mContentRecyclerView = (HwRecyclerView) findViewById(R.id.content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.mContentRecyclerView.setLayoutManager(layoutManager);
        this.mRecyclerViewAdapter = new CarServiceDetailAdapter(this, mIsFoldStateExpand);
        // Row taps and edit-button taps both reach the subclass's onItemClick through this method
        // reference.
        this.mRecyclerViewAdapter.setItemClickListener(this::onItemClick);
        this.mContentRecyclerView.setAdapter(this.mRecyclerViewAdapter);
        this.mServiceType = IntentUtil.getIntExtra(getIntent(), KEY_CAR_SERVICE_TYPE, -1);
        BlurUtils.applyBlurToView(this.mContentRecyclerView, mBlurBasePattern);
        // Blur stays on for any orientation except landscape; onConfigurationChanged repeats the
        // same check.
        mBlurBasePattern.setBlurEnabled(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE);
    }

    public abstract void bindAllServiceItem();

    public abstract void onItemClick(int position, BaseDetailData baseDetailData);

    public abstract void onPackageStatusChanged(int status, String packageName);

    private void setActionBarTitle() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getTitle());
        }
        setTitle(getTitle());
    }

    /**
     * Acts only in unfolded landscape, the same case in which IllustrationHolder hides the in-list
     * image, and fills the activity's own header view instead. Only a first item that is a
     * ServiceSharedDataItem of type TYPE_INTRODUCE_TOP_IMAGE is shown; an empty list or any other
     * first item leaves the view unset, but its margin and blur padding are still adjusted.
     */
    private void setSharedParam() {
        if (!mIsFoldStateExpand && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SettingsLottieView settingsLottieView = (SettingsLottieView) findViewById(R.id.img_honorauto_image);
            if (!mDetailItemList.isEmpty()) {
                BaseDetailData data = mDetailItemList.get(0);
                if (data instanceof ServiceSharedDataItem) {
                    if (TextUtils.equals(data.getItemType(), TYPE_INTRODUCE_TOP_IMAGE)) {
                        ServiceSharedDataItem topImageItem = (ServiceSharedDataItem) data;
                        // An animation file wins over a static image; a value of -1 means no
                        // image, and then only a warning is logged.
                        if (!TextUtils.isEmpty(topImageItem.getAnimationFile())) {
                            settingsLottieView.setAnimation(topImageItem.getAnimationFile());
                            settingsLottieView.setRepeatOnDuration(DELAY_TIME);
                            settingsLottieView.playAnimation();
                        } else if (topImageItem.getRepeatCount() != -1) {
                            settingsLottieView.setImageResource(topImageItem.getRepeatCount());
                        } else {
                            LogUtil.logWarn(TAG, "setSharedParam, image is null");
                        }
                    }
                }
            }
            ViewGroup.LayoutParams layoutParams = settingsLottieView.getLayoutParams();
            // Margin and padding are only changed when the header sits in a FrameLayout.
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                com.hihonor.uikit.hwcolumnsystem.widget.b_2 columnSystem = new com.hihonor.uikit.hwcolumnsystem.widget.b_2(this);
                params.setMarginStart(columnSystem.m());
                settingsLottieView.setLayoutParams(params);
                mBlurBasePattern.setPaddingForView(settingsLottieView);
            }
        }
    }

    public boolean isAppInstalled(String packageName) {
        return PackageManagerUtil.isAppInstalled(this, packageName);
    }

    /**
     * A null or empty name only logs a warning. An installed app is started through its launch
     * intent, and nothing happens if the package has none; an app that is not installed is opened
     * in the app market, with pageType passed on.
     */
    public void startAppOrGoToAppGallery(String packageName, int pageType) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn(TAG, "startAppOrGoToAppGallery, packageName is null");
        } else if (isAppInstalled(packageName)) {
            PackageManager pm = getPackageManager();
            if (pm == null) {
                LogUtil.logWarn(TAG, "startAppOrGoToAppGallery, pm is null");
                return;
            }
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                startActivity(intent);
            }
        } else {
            AppMarketUtils.openAppInstall(this, packageName, pageType);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The resources already carry the new configuration when this callback runs, so this reads
        // the new orientation.
        mBlurBasePattern.setBlurEnabled(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must contain the views that initBaseParam and setSharedParam look up.
        if (mIsFoldStateExpand) {
            setContentView(2131492902);
        } else {
            setContentView(2131492901);
        }
        initBaseParam();
        // The order matters: the subclass fills mDetailItemList first, setItems then copies it
        // into the adapter, and setSharedParam reads its first item.
        bindAllServiceItem();
        this.mRecyclerViewAdapter.setItems(this.mDetailItemList);
        setSharedParam();
        setActionBarTitle();
    }

    @Override
    public void onDestroy() {
        this.mDetailItemList.clear();
        super.onDestroy();
    }

    /**
     * Each package callback forwards to onPackageStatusChanged with its matching status code; the
     * added, removed and updated callbacks also log the package name.
     */
    @Override
    public void onPackageAdded(String packageName) {
        LogUtil.logInfo(TAG, "onPackageAdded, packageName: " + packageName);
        onPackageStatusChanged(PACKAGE_ADDED, packageName);
    }

    @Override
    public void onPackageRemoved(String packageName) {
        LogUtil.logInfo(TAG, "onPackageRemoved, packageName: " + packageName);
        onPackageStatusChanged(PACKAGE_REMOVED, packageName);
    }

    @Override
    public void onPackageUpdated(String packageName) {
        LogUtil.logInfo(TAG, "onPackageUpdated, packageName: " + packageName);
        onPackageStatusChanged(PACKAGE_UPDATED, packageName);
    }

    @Override
    public void onPackageDataCleared(String packageName) {
        onPackageStatusChanged(PACKAGE_DATA_CLEARED, packageName);
    }

    @Override
    public void resetLayoutPadding() {
    }

    public static class ServiceTypeConstants {
        public static int typeFive = 5;
        public static int typeFour = 4;
        public static int typeNone = 0;
        public static int typeOne = 1;
        public static int typeSeven = 7;
        public static int typeSix = 6;
        public static int typeThree = 3;
        public static int typeTwo = 2;
    }

    /**
     * Service types passed as KEY_CAR_SERVICE_TYPE; app transfer is type seven, as the GaldeRa
     * main page passes it.
     */
    public static class CarServiceType {
        public static final int APP_TRANSFER = 7;
    }
}
