/*
 * Detail page for per-app incoming-call reminders. It shows a master switch stored in a boolean
 * preference and, when that switch is on, one switch row per installed app whose white-list config
 * has the remind-call type, or a tip row if there are none. bindAllServiceItem builds the first
 * list. Toggling the master switch rebuilds only the rows after it, and so do package add or
 * remove events received through PackageStatusManager. These rebuilds go through
 * enableAppCallTransfer or disableAppCallTransfer and then hand mDetailItemList to the adapter
 * again. Per-app switch changes are written back through AppTransWhiteManager, keyed by the row
 * title.
 */
package com.hihonor.auto.carservice.service.smartreminder;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.renvetro.AppTransWhiteManager;
import app.packagestatus.PackageStatusManager;
import app.prefs.PrefManager;

import com.hihonor.auto.R;
import com.hihonor.auto.carlifeplus.settings.appextender.AppExtenderSwitchPatternViewHolder;
import com.hihonor.auto.carservice.AbsCarServiceActivity;
import com.hihonor.auto.carservice.model.BaseDetailData;
import com.hihonor.auto.carservice.model.ListPatternDataItem;
import com.hihonor.auto.carservice.model.ServiceSharedDataItem;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.BitmapUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.service.smartreminder.bean.AppConfigBean;
import com.hihonor.autoservice.service.smartreminder.bean.AppConfigDbType;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 应用来电提醒详情页面
 */
public class AppCallReminderActivity extends AbsCarServiceActivity {
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows super.onCreate, which must already have created
        // mRecyclerViewAdapter for the next line. Both the listener and the switch callback are
        // undone in onDestroy before super.onDestroy.
        PackageStatusManager.getInstance().addListener(this);
        mRecyclerViewAdapter.setSwitchCheckedChanged(this::onSwitchCheckedChanged);
    }

    @Override
    public void onDestroy() {
        LogUtils.logInfo("AppCallReminder_Activity: ", "onDestroy...");
        mRecyclerViewAdapter.setSwitchCheckedChanged(null);
        PackageStatusManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void bindAllServiceItem() {
        LogUtils.logInfo("AppCallReminder_Activity: ", "bindAllServiceItem...");
        mDetailItemList.add(new ServiceSharedDataItem(null,
                2131623937,
                "top_image"));
        mDetailItemList.add(new ServiceSharedDataItem(R.string.incoming_voip_reminder_description,
                "top_content"));
        mDetailItemList.add(new ListPatternDataItem(getString(R.string.incoming_voip_reminder),
                "all_app_call_transfer_switch"));
        // Per-app rows are built only while the master preference is on. With it off, the list
        // ends at the master switch row, which is the same state disableAppCallTransfer leaves.
        if (PrefManager.getBooleanPref(this, PrefType.PREF_INCOMING_VOIP_REMINDER)) {
            List<AppConfigBean> remindableApps = getRemindableApps();
            if (remindableApps.isEmpty()) {
                mDetailItemList.add(new ServiceSharedDataItem(R.string.no_support_incoming_voip_reminder_app_tips,
                        "sub_content"));
            } else {
                // Each row's title is the app name, which updateSwitchStatusInDb later maps back
                // to a package. setImage is called only when BitmapUtil returns an icon.
                for (AppConfigBean appConfig : remindableApps) {
                    ListPatternDataItem listPatternDataItem = new ListPatternDataItem(appConfig.getApplicationName(),
                            "single_app_call_transfer_switch");
                    BitmapUtil.getAppIconBitmap(this, appConfig.getPackageName())
                            .ifPresent(listPatternDataItem::setImage);
                    mDetailItemList.add(listPatternDataItem);
                }
            }
        }
    }

    @Override
    public void onItemClick(int position, BaseDetailData item) {
        LogUtils.logInfo("AppCallReminder_Activity: ", "onItemClick, position: " + position + " item: " + item);
        // findViewHolderForAdapterPosition returns null for a position that is not currently laid
        // out, and other row types are not switch holders. In both cases the click changes
        // nothing; otherwise it flips that row's switch.
        RecyclerView.ViewHolder viewHolder = mContentRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof AppExtenderSwitchPatternViewHolder) {
            AppExtenderSwitchPatternViewHolder switchViewHolder = (AppExtenderSwitchPatternViewHolder) viewHolder;
            switchViewHolder.getSwitch().setChecked(!switchViewHolder.getSwitch().isChecked());
        }
    }

    @Override
    public void onPackageStatusChanged(int status, String packageName) {
        // Membership is checked against white-list configs of the remind-call type only, not
        // against installed state. That way a package that has just been removed still matches.
        boolean isSupportPackage = AppTransWhiteManager.getInstance()
                .getAppConfigs()
                .values()
                .stream()
                .filter(AppCallReminderActivity::isRemindCallApp)
                .anyMatch(appConfig -> AppCallReminderActivity.isSamePackage(packageName, appConfig));
        // While the master switch is off no per-app rows are shown, so nothing needs rebuilding.
        if (!isSupportPackage || !PrefManager.getBooleanPref(this, PrefType.PREF_INCOMING_VOIP_REMINDER)) {
            return;
        }

        // status 0: package added, 1: package removed
        if (status == 1) {
            // Both branches recompute the per-app rows from the current installed list via
            // getRemindableApps. The changed package drops out or appears through that lookup. Any
            // status other than 0 or 1 is ignored.
            removeSupportApp(packageName);
        } else if (status == 0) {
            addSupportApp(packageName);
        }
    }

    public static boolean isRemindCallApp(AppConfigBean item) {
        return AppConfigDbType.isRemindCallType(item.getType());
    }

    public static boolean isSamePackage(String packageName, AppConfigBean item) {
        return TextUtils.equals(item.getPackageName(), packageName);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void removeSupportApp(String packageName) {
        LogUtils.logInfo("AppCallReminder_Activity: ", "removeSupportApp, packageName: " + packageName);
        enableAppCallTransfer();
        // setItems comes before notifyDataSetChanged so the full refresh reads the rebuilt list.
        mRecyclerViewAdapter.setItems(mDetailItemList);
        mRecyclerViewAdapter.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void addSupportApp(String packageName) {
        LogUtils.logInfo("AppCallReminder_Activity: ", "addSupportApp, packageName: " + packageName);
        enableAppCallTransfer();
        mRecyclerViewAdapter.setItems(mDetailItemList);
        mRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void onSwitchCheckedChanged(View view, boolean isChecked, BaseDetailData item) {
        // This branch must come before the ListPatternDataItem one, because the master switch row
        // is itself a ListPatternDataItem. Swapping them would send master toggles to
        // updateSwitchStatusInDb.
        if (TextUtils.equals(item.getItemType(), "all_app_call_transfer_switch")) {
            // The preference is written before rebuilding, so later bindAllServiceItem and
            // onPackageStatusChanged calls see the new state.
            PrefManager.putBooleanPref(this, PrefType.PREF_INCOMING_VOIP_REMINDER, isChecked);
            if (isChecked) {
                enableAppCallTransfer();
            } else {
                disableAppCallTransfer();
            }
            mRecyclerViewAdapter.setItems(mDetailItemList);
            // The notify is posted to the main handler instead of being called directly, so it
            // runs only after this switch callback has returned.
            AppExecutors.getInstance().getMainHandler()
                    .post(this::refreshRecyclerView);
        } else if (item instanceof ListPatternDataItem) {
            updateSwitchStatusInDb(((ListPatternDataItem) item).getTitle(), isChecked);
        }
    }

    public final void updateSwitchStatusInDb(String appName, boolean isChecked) {
        // The row's displayed app name is mapped back to a package. An empty or null result skips
        // the update with a warning.
        String packageName = AppTransWhiteManager.getInstance().getPackageNameByAppName(appName);
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.logWarn("AppCallReminder_Activity: ", "updateSwitchStatusInDb, packageName is null");
            return;
        }
        LogUtils.logInfo("AppCallReminder_Activity: ", "updateSwitchStatusInDb, packageName: "
                + packageName + " isChecked: " + isChecked);
        AppTransWhiteManager.getInstance().updateAppConfig(packageName, isChecked, 1);
    }

    public final void enableAppCallTransfer() {
        LogUtils.logInfo("AppCallReminder_Activity: ", "enable app call transfer ability");
        // Old per-app rows and the tip row are both removed before new rows are appended, so
        // repeated calls never stack rows. Example: with the 3 header rows, 2 app rows and now 0
        // remindable apps, 2 rows go and the tip is added, giving 4.
        mDetailItemList.removeIf(AppCallReminderActivity::isSingleAppCallSwitchItem);
        List<AppConfigBean> remindableApps = getRemindableApps();
        mDetailItemList.removeIf(AppCallReminderActivity::isSubContentItem);
        if (remindableApps.isEmpty()) {
            mDetailItemList.add(new ServiceSharedDataItem(R.string.no_support_incoming_voip_reminder_app_tips,
                    "sub_content"));
        } else {
            for (AppConfigBean appConfig : remindableApps) {
                ListPatternDataItem listPatternDataItem = new ListPatternDataItem(appConfig.getApplicationName(),
                        "single_app_call_transfer_switch");
                BitmapUtil.getAppIconBitmap(this, appConfig.getPackageName())
                        .ifPresent(listPatternDataItem::setImage);
                mDetailItemList.add(listPatternDataItem);
            }
        }
    }

    public final void disableAppCallTransfer() {
        LogUtils.logInfo("AppCallReminder_Activity: ", "unEnable app call transfer ability");
        // These predicates test the same class and item type as the removals in
        // enableAppCallTransfer. The list drops back to the image, introduction and master switch
        // rows.
        mDetailItemList.removeIf(AppCallReminderActivity::isSingleAppCallSwitchEntry);
        mDetailItemList.removeIf(AppCallReminderActivity::isSubContentEntry);
    }

    public static boolean isSingleAppCallSwitchItem(BaseDetailData baseDetailData) {
        return baseDetailData instanceof ListPatternDataItem
                && TextUtils.equals(baseDetailData.getItemType(), "single_app_call_transfer_switch");
    }

    public static boolean isSubContentItem(BaseDetailData baseDetailData) {
        return baseDetailData instanceof ServiceSharedDataItem
                && TextUtils.equals(baseDetailData.getItemType(), "sub_content");
    }

    public static boolean isSingleAppCallSwitchEntry(BaseDetailData it) {
        return it instanceof ListPatternDataItem &&
                TextUtils.equals(it.getItemType(), "single_app_call_transfer_switch");
    }

    public static boolean isSubContentEntry(BaseDetailData it) {
        return it instanceof ServiceSharedDataItem &&
                TextUtils.equals(it.getItemType(), "sub_content");
    }

    /**
     * Both conditions must hold: the app is installed on this device and its config has the
     * remind-call type.
     */
    private boolean isRemindableInstalledApp(AppConfigBean item) {
        return PackageManagerUtil.isAppInstalled(this, item.getPackageName())
                && AppConfigDbType.isRemindCallType(item.getType());
    }

    /**
     * 获取 所有具备来电提醒功能的已安装应用列表
     *
     * @return 获取 所有具备来电提醒功能的已安装应用列表
     */
    public final List<AppConfigBean> getRemindableApps() {
        // Collectors.toList yields a list, empty when no config passes the filter, so callers test
        // isEmpty without a null check.
        return AppTransWhiteManager.getInstance()
                .getAppConfigs()
                .values()
                .stream()
                .filter(this::isRemindableInstalledApp)
                .collect(Collectors.toList());
    }

    private void refreshRecyclerView() {
        mRecyclerViewAdapter.notifyDataSetChanged();
    }
}
