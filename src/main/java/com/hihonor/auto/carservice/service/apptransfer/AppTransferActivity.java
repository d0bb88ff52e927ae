/*
 * Shows the settings list for app call transfer in one of two modes, smart or traditional; the
 * mode is smart when mServiceType equals typeSix. bindAllServiceItem fills the inherited
 * mDetailItemList with three header items. When the mode's preference is on, it then adds one
 * switch row per installed app from AppTransWhiteManager, or a single sub_content tip. The master
 * switch stores the preference, rebuilds or strips the rows after the header and posts an adapter
 * refresh; a per-app switch writes its state through AppTransWhiteManager and updates its row.
 * Install and removal events for apps in the mode's config list rebuild the rows; the activity
 * listens for them from onCreate until onDestroy.
 */
package com.hihonor.auto.carservice.service.apptransfer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.R;
import com.hihonor.auto.carlifeplus.settings.appextender.AppExtenderSwitchPatternViewHolder;
import com.hihonor.auto.carservice.AbsCarServiceActivity;
import com.hihonor.auto.carservice.model.BaseDetailData;
import com.hihonor.auto.carservice.model.ListPatternDataItem;
import com.hihonor.auto.carservice.model.ServiceSharedDataItem;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.BitmapUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.autoservice.service.smartreminder.bean.AppConfigBean;
import com.hihonor.autoservice.service.smartreminder.bean.AppConfigDbType;

import app.packagestatus.PackageStatusManager;
import app.prefs.PrefManager;
import app.ui.common.CommonUtils;
import app.renvetro.AppTransWhiteManager;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 应用通话流转服务界面
 */
public class AppTransferActivity extends AbsCarServiceActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A null intent or a missing extra keeps the default description. The swap only touches
        // items already in mDetailItemList when this runs.
        if (intent != null && intent.getBooleanExtra("isSupportIcceIntegration", false)) {
            LogUtils.info("AppTransferActivity: ", "support desktop update introduce text");
            this.updateTopContentText();
        }
        // Paired with removeListener in onDestroy.
        PackageStatusManager.getInstance().addListener(this);
        // Routes the adapter's switch callback to onSwitchCheckedChanged; onDestroy clears it
        // again.
        mRecyclerViewAdapter.setSwitchCheckedChanged(
                (buttonView, isChecked, item) -> {
                    onSwitchCheckedChanged(buttonView, isChecked, item);
                });
    }

    @Override
    public void onDestroy() {
        LogUtils.info("AppTransferActivity: ", "onDestroy...");
        // The callback and listener are cleared before super.onDestroy, so neither points at the
        // finishing activity afterwards.
        mRecyclerViewAdapter.setSwitchCheckedChanged(null);
        PackageStatusManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position, BaseDetailData item) {
        LogUtils.info("AppTransferActivity: ", "onItemClick, position: " + position + " item: " + item);
        // Returns null for positions that are not laid out; null fails the instanceof test, so the
        // click is a no-op. Otherwise the row's switch is set to the inverse of its current state.
        RecyclerView.ViewHolder viewHolder = mContentRecyclerView.findViewHolderForAdapterPosition(position);
        if (!(viewHolder instanceof AppExtenderSwitchPatternViewHolder)) {
            return;
        }
        AppExtenderSwitchPatternViewHolder holder = (AppExtenderSwitchPatternViewHolder) viewHolder;
        holder.getSwitch().setChecked(!holder.getSwitch().isChecked());
    }

    @Override
    public void onPackageStatusChanged(int status, String packageName) {
        // Events for packages outside the current mode's config list are ignored. The stream is
        // rebuilt on each event, so it reflects the whitelist at that moment.
        List<AppConfigBean> list = getAppConfigStream().filter(appConfigBean -> isSamePackage(packageName, appConfigBean)).collect(Collectors.toList());
        if (list.isEmpty()) {
            return;
        }
        // Status 0 goes to onAppAdded and 1 to onAppRemoved; any other value is ignored.
        switch (status) {
            case 0:
                onAppAdded(packageName);
                return;
            case 1:
                onAppRemoved(packageName);
                return;
            default:
                return;
        }
    }

    @Override
    public void bindAllServiceItem() {
        LogUtils.info("AppTransferActivity: ", "bindAllServiceItem");

        // Items 0 to 2 form the fixed header: top image, description text and master switch.
        // refreshListAfterToggle relies on this count of three.
        mDetailItemList.add(new ServiceSharedDataItem("app_transfer.json", -1, "top_image"));

        mDetailItemList.add(new ServiceSharedDataItem(R.string.app_transfer_describe, "top_content"));

        // The master switch's tag depends on the mode, which lets onSwitchCheckedChanged tell it
        // apart from per-app rows.
        mDetailItemList.add(new ListPatternDataItem(getString(R.string.app_transfer_icon_text),
                isSmartMode() ? "tag_smart_app_transfer_common" : "tag_tradition_app_transfer_common"));

        // With the mode's preference off, the list ends after the header.
        boolean isUsedAbility = isSmartMode() ? PrefManager.getBooleanPref(this, PrefType.PREF_SMART_APP_TRANSFER)
                : PrefManager.getBooleanPref(this, PrefType.PREF_TRADITION_CAST_TRANSFER);
        if (!isUsedAbility) {
            return;
        }
        // Only configs whose package is installed get a row.
        List<AppConfigBean> list =
                getAppConfigStream()
                        .filter(appConfigBean -> isAppInstalledForTransfer(appConfigBean))
                        .collect(Collectors.toList());
        // When no app is installed, a single sub_content tip replaces the rows.
        if (list.isEmpty()) {
            mDetailItemList.add(new ServiceSharedDataItem(
                            R.string.no_support_incoming_voip_reminder_app_tips, "sub_content"));
        } else {
            for (AppConfigBean config : list) {
                ListPatternDataItem detailItem =
                        new ListPatternDataItem(config.getApplicationName(),
                                        isSmartMode() ? "tag_smart_app_transfer_single" : "tag_tradition_app_transfer_single");
                // Icon and label are optional; when either is absent, the row keeps no image or
                // the config's application name.
                BitmapUtil.getAppIconBitmap(this, config.getPackageName())
                        .ifPresent(detailItem::setImage);
                CommonUtils.getAppLabel(config.getPackageName())
                        .ifPresent(detailItem::setTitle);
                // The row's position field carries the config's current type, not a list index.
                // onSwitchCheckedChanged later replaces it with a recalculated type.
                detailItem.setPosition(config.getCurrentType());
                mDetailItemList.add(detailItem);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void onAppAdded(String packageName) {
        LogUtils.info("AppTransferActivity: ", "addSupportApp, packageName: " + packageName);
        if (!(isSmartMode() ? PrefManager.getBooleanPref(this, PrefType.PREF_SMART_APP_TRANSFER)
                : PrefManager.getBooleanPref(this, PrefType.PREF_TRADITION_CAST_TRANSFER))) {
            return;
        }
        enableAppCallTransfer();
        mRecyclerViewAdapter.setItems(mDetailItemList);
        mRecyclerViewAdapter.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void onAppRemoved(String packageName) {
        LogUtils.info("AppTransferActivity: ", "removeSupportApp, packageName: " + packageName);
        if (!(isSmartMode() ? PrefManager.getBooleanPref(this, PrefType.PREF_SMART_APP_TRANSFER)
                : PrefManager.getBooleanPref(this, PrefType.PREF_TRADITION_CAST_TRANSFER))) {
            return;
        }
        enableAppCallTransfer();
        mRecyclerViewAdapter.setItems(mDetailItemList);
        mRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Handles every switch in the list, telling the master switch from per-app rows by item type.
     */
    private void onSwitchCheckedChanged(
            View buttonView, boolean isChecked, BaseDetailData item) {
        if (TextUtils.equals(
                item.getItemType(),
                "tag_smart_app_transfer_common")
                || TextUtils.equals(
                item.getItemType(),
                "tag_tradition_app_transfer_common")) {
            // Returning when the stored value already matches skips callbacks that change nothing,
            // so the list is not rebuilt again.
            if (isSmartMode()) {
                if (PrefManager.getBooleanPref(this, PrefType.PREF_SMART_APP_TRANSFER) == isChecked) {
                    return;
                }
                PrefManager.putBooleanPref(this, PrefType.PREF_SMART_APP_TRANSFER, isChecked);
            } else {
                if (PrefManager.getBooleanPref(this, PrefType.PREF_TRADITION_CAST_TRANSFER) == isChecked) {
                    return;
                }
                PrefManager.putBooleanPref(this, PrefType.PREF_TRADITION_CAST_TRANSFER, isChecked);
            }
            // The size is taken before the list changes, so the removal notify covers the rows
            // that existed.
            int oldSize = mDetailItemList.size();
            if (isChecked) {
                enableAppCallTransfer();
            } else {
                disableAppCallTransfer();
            }
            // Posting to the main handler runs the refresh after this callback returns rather than
            // during it.
            AppExecutors.getInstance().getMainHandler().post(() -> refreshListAfterToggle(isChecked, oldSize));
        } else {
            // Per-app row: its title serves as the app name for the package lookup.
            if (item instanceof ListPatternDataItem) {
                ListPatternDataItem listPatternDataItem = (ListPatternDataItem) item;
                String appName = listPatternDataItem.getTitle();
                updateSwitchStatusInDb(appName, isChecked);
                // indexOf compares with equals. A result of -1 means the item is not in the list,
                // and only a log line is written.
                int index = mDetailItemList.indexOf(item);
                if (index >= 0) {
                    String packageName = AppTransWhiteManager.getInstance().getPackageNameByAppName(appName);
                    int before = listPatternDataItem.getPosition();
                    // Passes mode code 2 for smart and 4 for traditional, the same codes used by
                    // updateSwitchStatusInDb.
                    int result = AppTransWhiteManager.getInstance().calculateConfigType(packageName, isChecked,
                            isSmartMode() ? 2 : 4);
                    listPatternDataItem.setPosition(result);
                    mDetailItemList.set(index, listPatternDataItem);
                    // setItems hands the updated list to the adapter, with no notify call after
                    // it.
                    mRecyclerViewAdapter.setItems(mDetailItemList);
                    LogUtils.info("AppTransferActivity: ",
                            "index: " + index + " ,before: " + before + " ,result: " + result);
                } else {
                    LogUtils.info("AppTransferActivity: ", "index out of range: " + index);
                }
            }
        }
    }

    public final void updateSwitchStatusInDb(String appName, boolean isChecked) {
        String packageName = AppTransWhiteManager.getInstance().getPackageNameByAppName(appName);
        // An app name with no known package stops here with a warning, so no config is written.
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.warn(
                    "AppTransferActivity: ",
                    "updateSwitchStatusInDb, packageName is null");
            return;
        }
        LogUtils.info("AppTransferActivity: ",
                "updateSwitchStatusInDb, packageName: " + packageName + " isChecked: " + isChecked);
        AppTransWhiteManager.getInstance().updateAppConfig(packageName, isChecked,
                isSmartMode() ? 2 : 4);
    }

    public final void updateTopContentText() {
        for (BaseDetailData item : mDetailItemList) {
            // Replaces the text resource of each top_content item; items added later keep their
            // own text.
            if (item instanceof ServiceSharedDataItem
                    && TextUtils.equals(item.getItemType(), "top_content")) {
                ((ServiceSharedDataItem) item).setTextResId(R.string.app_transfer_icce_describe);
            }
        }
    }

    public final boolean isSmartMode() {
        return mServiceType == AbsCarServiceActivity.ServiceTypeConstants.typeSix;
    }

    /**
     * Example: with 4 app rows, oldSize is 7, and disabling notifies removal of positions 3 to 6
     * before setItems. Enabling sets the items first, then marks position 2 onward as changed,
     * which covers the master switch and the new rows.
     */
    private void refreshListAfterToggle(boolean isChecked, int oldSize) {
        if (isChecked) {
            mRecyclerViewAdapter.setItems(mDetailItemList);
            mRecyclerViewAdapter.notifyItemRangeChanged(
                    2,
                    mDetailItemList.size() - 2);
        } else {
            mRecyclerViewAdapter.notifyItemRangeRemoved(3,
                    oldSize - 3);
            mRecyclerViewAdapter.setItems(mDetailItemList);
        }
    }

    private boolean isSingleAppTransferItem(BaseDetailData data) {
        if (data instanceof ListPatternDataItem) {
            return TextUtils.equals(
                    data.getItemType(),
                    isSmartMode() ? "tag_smart_app_transfer_single" : "tag_tradition_app_transfer_single");
        }
        return false;
    }

    private boolean isSingleAppTransferItemOfMode(BaseDetailData data) {
        if (data instanceof ListPatternDataItem) {
            return TextUtils.equals(
                    data.getItemType(),
                    isSmartMode() ? "tag_smart_app_transfer_single" : "tag_tradition_app_transfer_single");
        }
        return false;
    }

    /**
     * Removes the current mode's per-app rows and the sub_content tip, leaving the three header
     * items.
     */
    public final void disableAppCallTransfer() {
        LogUtils.info("AppTransferActivity: ", "unEnable app call transfer ability");
        mDetailItemList.removeIf(data -> isSingleAppTransferItem(data));
        mDetailItemList.removeIf(
                data -> isSubContentItem(data));
    }

    /**
     * Removes existing rows and the tip before re-adding, so repeated calls from package events do
     * not duplicate rows. Unlike bindAllServiceItem, it keeps the config's application name as the
     * title instead of the installed app label.
     */
    public final void enableAppCallTransfer() {
        LogUtils.info("AppTransferActivity: ", "enable app call transfer ability");
        mDetailItemList.removeIf(data -> isSingleAppTransferItemOfMode(data));
        mDetailItemList.removeIf(
                data -> isSubContentDataItem(data));
        List<AppConfigBean> list =
                getAppConfigStream()
                        .filter(appConfigBean -> isAppInstalledForEnable(appConfigBean))
                        .collect(Collectors.toList());
        if (list.isEmpty()) {
            mDetailItemList.add(new ServiceSharedDataItem(
                            R.string.no_support_incoming_voip_reminder_app_tips, "sub_content"));
        } else {
            for (AppConfigBean config : list) {
                ListPatternDataItem detailItem =
                        new ListPatternDataItem(config.getApplicationName(),
                                        isSmartMode() ? "tag_smart_app_transfer_single" : "tag_tradition_app_transfer_single");
                BitmapUtil.getAppIconBitmap(this, config.getPackageName())
                        .ifPresent(detailItem::setImage);
                detailItem.setPosition(config.getCurrentType());
                mDetailItemList.add(detailItem);
            }
        }
    }

    /**
     * Builds a new stream on each call over the whitelist configs. It keeps only configs whose
     * type AppConfigDbType assigns to the current mode.
     */
    public final Stream<AppConfigBean> getAppConfigStream() {
        if (isSmartMode()) {
            return AppTransWhiteManager.getInstance().getAppConfigs().values().stream()
                    .filter(config -> isSmartAppTransType(config));
        } else {
            return AppTransWhiteManager.getInstance().getAppConfigs().values().stream()
                    .filter(config -> isTraditionAppTransType(config));
        }
    }

    private boolean isAppInstalledForEnable(AppConfigBean config) {
        return PackageManagerUtil.isAppInstalled(this, config.getPackageName());
    }

    private boolean isAppInstalledForTransfer(AppConfigBean config) {
        return PackageManagerUtil.isAppInstalled(this, config.getPackageName());
    }

    private static boolean isSamePackage(String packageName, AppConfigBean appConfigBean) {
        return TextUtils.equals(appConfigBean.getPackageName(), packageName);
    }

    private static boolean isSubContentItem(BaseDetailData item) {
        if (item instanceof ServiceSharedDataItem) {
            return TextUtils.equals(item.getItemType(), "sub_content");
        }
        return false;
    }

    private static boolean isSubContentDataItem(BaseDetailData item) {
        if (item instanceof ServiceSharedDataItem) {
            return TextUtils.equals(item.getItemType(), "sub_content");
        }
        return false;
    }

    private static boolean isSmartAppTransType(AppConfigBean appConfigBean) {
        return AppConfigDbType.isSmartAppTransType(appConfigBean.getType());
    }

    private static boolean isTraditionAppTransType(AppConfigBean appConfigBean) {
        return AppConfigDbType.isTraditionAppTransType(appConfigBean.getType());
    }
}
