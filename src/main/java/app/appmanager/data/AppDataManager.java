/*
 * Keeps the app lists held by GaldeRaSupportAppManager, the database rows for the shown apps and a
 * preference string set in step, and tells registered callbacks when a list changes. One instance
 * is created lazily. init must run with a non-null context first: it stores the context that the
 * database and preference calls use, registers for package events and writes the start-up
 * property. Package add, remove and update events reload the support lists, move the affected item
 * between the added, unadded, update and need-download lists, and fire the matching callbacks.
 * User actions such as reordering, adding or hiding apps change memory, the database and the
 * preference set together.
 */
package app.appmanager.data;

import app.database.AppDataBaseManager;
import app.devicedb.PropertyUtils;
import app.prefs.PrefManager;
import app.toast.CarToast;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import galdera.support.GaldeRaSupportAppManager;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.broadcast.packagestatus.PackageStatusListener;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.database.OnDataBaseChangeCallBack;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.GaldeRaAgreementUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import media.MediaWhiteAppManager;

public class AppDataManager implements PackageStatusListener {
    private static final String TAG = "AppDataManager";
    public static final Object INSTANCE_LOCK= new Object();
    /**
     * getInstance uses double-checked locking, which depends on this field being volatile so that
     * another thread never sees a partly built instance.
     */
    public static volatile AppDataManager sInstance = null;
    public Context mContext;
    /**
     * Notification loops iterate over a snapshot of this list, so a callback added during a
     * notification does not disturb the loop and is not called in that pass.
     */
    public List<OnDataBaseChangeCallBack> mCallBacks = new CopyOnWriteArrayList<>();
    /**
     * Built from the application context when the field is set. init replaces it only if it is
     * null.
     */
    public PackageUtil mPackageUtil = PackageUtil.getInstance(GaldeRaManager.getAppContext());

    /**
     * Unregisters the package listener and clears the instance. A later getInstance builds a new,
     * unregistered object that needs init again.
     */
    public static synchronized void destroy() {
        if (sInstance != null) {
            GaldeRaManager.getInstance().unregisterPackageStatusListener(sInstance);
            sInstance = null;
        }
    }

    public static AppDataManager getInstance() {
        if (sInstance == null) {
            synchronized (INSTANCE_LOCK) {
                // The check is repeated inside the lock so that two threads racing past the first
                // check create only one instance.
                if (sInstance == null) {
                    sInstance = new AppDataManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null context leaves the object unregistered, with no context stored for the database and
     * preference calls that follow.
     */
    public void init(Context context) {
        if (context == null) {
            LogUtil.logWarn(TAG, "init error, context is null");
            return;
        }
        mContext = context;
        if (mPackageUtil == null) {
            mPackageUtil = PackageUtil.getInstance(context);
        }
        GaldeRaManager.getInstance().registerPackageStatusListener(this);

        // Sets the property at start-up, because package events refresh it only when the GaldeRa
        // package itself is added, removed or updated.
        checkGaldeRaAppState();
    }

    /**
     * Null or empty names give false. Otherwise the result is true when any recover package name
     * matches exactly.
     */
    public boolean isRecoverApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn(TAG, "isRecoverApp, packageName is null");
            return false;
        }
        return GaldeRaSupportAppManager.getInstance().getRecoverPackageNames().stream()
            .anyMatch(currentPackage -> isSamePackage(packageName, currentPackage));
    }

    /**
     * Positions come from the caller's view and are mapped onto the added list in database order
     * before the move. The list is then saved whole. It returns false when the item is null, the
     * positions are equal or out of range, or the item is not at the mapped from position.
     */
    public boolean moveAppItem(AppItem appItem, int fromPosition, int toPosition, int protocol) {
        List<AppItem> addedList = getOrderedAddedList(getAddedList());
        // This first check uses the caller's positions, before any protocol offset is applied.
        if (appItem == null || fromPosition == toPosition || !GaldeRaAgreementUtil.isValidIndex(addedList, fromPosition)
                || !GaldeRaAgreementUtil.isValidIndex(addedList, toPosition)) {
            LogUtil.logWarn(TAG, "moveAppItem, app item is null");
            return false;
        }

        LogUtil.logInfo(TAG, "moveAppItem， fromPosition： " +
                fromPosition + " toPosition： " + toPosition + " appItem: " + appItem.getAppName() + " protocol: " + protocol);
        if (protocol == ProtocolManager.ProtocolType.ICCE.toNumber()) {
            // ICCE positions go through getRealPosition, which steps over the entry for
            // com.baidu.galdera.honor, and then move up by one more.
            fromPosition = getRealPosition(fromPosition) + 1;
            toPosition = getRealPosition(toPosition) + 1;
        }
        // For GALDERA both positions move up by exactly one. Any other protocol number leaves them
        // as given.
        if (protocol == ProtocolManager.ProtocolType.GALDERA.toNumber()) {
            fromPosition = fromPosition + 1;
            toPosition = toPosition + 1;
        }
        // After the offset the positions are checked again. The item at fromPosition must be the
        // same object as appItem, not just an equal one.
        if (addedList == null || !GaldeRaAgreementUtil.isValidIndex(addedList, fromPosition)
                || !GaldeRaAgreementUtil.isValidIndex(addedList, toPosition) || addedList.get(fromPosition) != appItem) {
            return false;
        }
        // 更新内存
        if (fromPosition > toPosition) {
            addedList.add(toPosition, appItem);
            addedList.remove(fromPosition + 1);
        } else {
            addedList.remove(fromPosition);
            addedList.add(toPosition, appItem);
        }

        // 更新sqlite
        reOrderAppList(mContext, addedList);
        return true;
    }

    /**
     * Writes the whole list in its current order. A null context skips the write.
     */
    public void reOrderAppList(Context context, List<AppItem> addedList) {
        if (context == null) {
            LogUtil.logWarn(TAG, "reOrderAppList error, context is null");
            return;
        }
        // 更新sqlite
        AppDataBaseManager.updateAllItems(context, addedList);
    }

    /**
     * Only the last item is passed isNotify true, so listeners are told at most once per batch.
     */
    public void addAllToShowList(List<AppItem> appItemList) {
        if (appItemList == null || appItemList.isEmpty()) {
            return;
        }
        int size = appItemList.size();
        for (int i = 0; i < size; i++) {
            addToShowListWithNotify(appItemList.get(i), i == size - 1);
        }
    }

    public boolean addToShowList(AppItem appItem) {
        if (appItem == null) {
            return false;
        }
        return addToShowListWithNotify(appItem, true);
    }

    // Deletes the item from the database and moves it from the added list to the unadded list.
    public final boolean addToShowListWithNotify(AppItem appItem, boolean isNotify) {
        if (appItem == null) {
            return false;
        }
        // Memory and preferences change only when the delete succeeds. A failed delete leaves the
        // lists alone and returns false.
        boolean isDeleted = AppDataBaseManager.deleteItem(mContext, appItem);
        if (isDeleted) {
            GaldeRaSupportAppManager.getInstance().removeAppItemFromList(appItem, getAddedList());
            getUnAddedList().add(appItem);
            addToUnshowPrefs(appItem);
            if (isNotify) {
                mCallBacks.forEach(OnDataBaseChangeCallBack::onAddToShowAppListUpdate);
            }
        }
        return isDeleted;
    }

    /**
     * The relabelling and all callbacks run on the background executor, not on the calling thread.
     */
    public void refreshAllAppLabelsAsync() {
        AppExecutors.getInstance().executeBackground(this::refreshAllAppLabels);
    }

    /**
     * TextUtils.equals treats two nulls as equal and one null as unequal.
     */
    public static boolean isSamePackage(String s, String other) {
        return TextUtils.equals(s, other);
    }

    public List<AppItem> getAddedList() {
        return GaldeRaSupportAppManager.getInstance().getAddToShowList();
    }

    public List<AppItem> getAllAppList() {
        return GaldeRaSupportAppManager.getInstance().getAvailableAppList();
    }

    /**
     * Null or empty names return empty without a search. Otherwise the search covers the installed
     * list from getSortedAppList.
     */
    public Optional<AppItem> getOptionalItem(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return Optional.empty();
        }
        return GaldeRaSupportAppManager.getInstance().findAppItemByPackageName(packageName, getSortedAppList());
    }

    public String getAppLabel(String packageName) {
        return GaldeRaSupportAppManager.getInstance().getApplicationName(packageName);
    }

    @Override
    public void onPackageAdded(String packageName) {
        handlePackageAddedOrReplace(packageName, false);
        MediaWhiteAppManager.getInstance().handlePackageStatus(packageName, 2);
        GaldeRaSupportAppManager.getInstance().loadRecoverAppList(GaldeRaManager.getAppContext());
    }

    @Override
    public void onPackageDataCleared(String packageName) {
    }

    @Override
    public void onPackageRemoved(String packageName) {
        handlePackageRemoved(packageName);
        MediaWhiteAppManager.getInstance().handlePackageStatus(packageName, 1);
        GaldeRaSupportAppManager.getInstance().loadRecoverAppList(GaldeRaManager.getAppContext());
    }

    @Override
    public void onPackageUpdated(String packageName) {
        handlePackageAddedOrReplace(packageName, true);
        MediaWhiteAppManager.getInstance().handlePackageStatus(packageName, 3);
        GaldeRaSupportAppManager.getInstance().loadRecoverAppList(GaldeRaManager.getAppContext());
    }

    public List<AppItem> getShowOrderList() {
        return GaldeRaSupportAppManager.getInstance().getTopAppList();
    }

    public List<AppItem> getSortedAppList() {
        return GaldeRaSupportAppManager.getInstance().getInstalledAppList();
    }

    public List<AppItem> getNeedDownloadList() {
        return GaldeRaSupportAppManager.getInstance().getNeedDownloadAppList();
    }

    public List<AppItem> getUpdateList() {
        return GaldeRaSupportAppManager.getInstance().getNeedUpdateAppList();
    }

    @Nullable
    public List<AppItem> getOrderedAddedList(List<AppItem> referenceAppList) {
        List<AppItem> dbDataList = AppDataBaseManager.getAddedApps(GaldeRaManager.getAppContext());
        if (dbDataList == null) {
            LogUtil.logWarn(TAG, "getOrderAddAppList, sqlite data is null");
            // With no database data the reference list comes back unchanged, and it may itself be
            // null.
            return referenceAppList;
        }
        if (referenceAppList == null) {
            LogUtil.logWarn(TAG, "getOrderAddAppList, reference app is null");
            return dbDataList;
        }
        List<String> orderedAddedPackages = new ArrayList<>();
        for (AppItem appItem : dbDataList) {
            orderedAddedPackages.add(appItem.getPackageName());
        }
        List<AppItem> orderedAddedApps = new ArrayList<>();
        Map<String, AppItem> map = new HashMap<>();
        for (AppItem appItem : referenceAppList) {
            // If two reference items share a package name, the later one wins.
            map.put(appItem.getPackageName(), appItem);
        }
        for (String packageName : orderedAddedPackages) {
            AppItem appItem = map.get(packageName);
            if (appItem != null) {
                orderedAddedApps.add(appItem);
            }
        }
        return orderedAddedApps;
    }

    /**
     * Finds the last index of com.baidu.galdera.honor and moves positions at or after it one place
     * on. With that entry at 2, position 2 becomes 3 and position 1 stays 1.
     */
    public final int getRealPosition(int position) {
        List<AppItem> addedList = getOrderedAddedList(getAddedList());
        if (addedList == null) {
            LogUtil.logWarn(TAG, "getRealPosition, to show app list is null");
            return position;
        }
        int galdeRaPlusIndex = -1;
        for (int i = 0; i < addedList.size(); i++) {
            if (TextUtils.equals(addedList.get(i).getPackageName(), "com.baidu.galdera.honor")) {
                galdeRaPlusIndex = i;
            }
        }
        int realPosition = position;
        // Only positions at or after the last matching index shift, and by exactly one.
        if (galdeRaPlusIndex != -1 && position >= galdeRaPlusIndex) {
            realPosition ++;
        }
        LogUtil.logInfo(TAG, "getRealPosition, position: " + position + " galdeRaPlusIndex: " + galdeRaPlusIndex
                + " realPosition: " + realPosition);
        return realPosition;
    }

    public List<AppItem> getHiddenList() {
        return GaldeRaSupportAppManager.getInstance().getVelteLioAppList();
    }

    public List<AppItem> getUnAddedList() {
        return GaldeRaSupportAppManager.getInstance().getNotAddedAppList();
    }

    public AppItem getAppItemByPackage(String packageName) {
        return GaldeRaSupportAppManager.getInstance().getVirtualAppItem(packageName);
    }

    /**
     * Relabels the added, update and unadded lists, then fires all four list callbacks on every
     * listener.
     */
    private void refreshAllAppLabels() {
        updateAppLabels(getAddedList());
        updateAppLabels(getUpdateList());
        updateAppLabels(getUnAddedList());
        for (OnDataBaseChangeCallBack onDataBaseChangeCallBack : mCallBacks) {
            onDataBaseChangeCallBack.onAddToShowAppListUpdate();
            onDataBaseChangeCallBack.onUnAddToShowAppListUpdate();
            onDataBaseChangeCallBack.onNeedToUpdateAppListUpdate();
            onDataBaseChangeCallBack.onDiscoveryAppListUpdate();
        }
        LogUtil.logDebug(TAG, " updateAllAppLabel");
    }

    /**
     * Items without a ResolveInfo keep their name. Type 1 items take the label of the redirected
     * small-card activity, and the com.baidu.galdera.honor entry takes a fixed string.
     */
    public final void updateAppLabels(List<AppItem> appItems) {
        // Every item must be non-null, since each one is read without a null check.
        for (AppItem appItem : appItems) {
            if (appItem.getResolveInfo() == null) {
                continue;
            }
            if (appItem.getApplicationType() == 1) {
                ResolveInfo resolveInfo = mPackageUtil.redirectToSmallCardEdit(appItem.getResolveInfo());
                appItem.setAppName(mPackageUtil.getActivityLabel(resolveInfo));
                continue;
            }
            if (TextUtils.equals(appItem.getPackageName(), "com.baidu.galdera.honor")) {
                appItem.setAppName(GaldeRaManager.getAppContext().getString(R.string.carlifeplus_setting));
                continue;
            }
            appItem.setAppName(mPackageUtil.getActivityLabel(appItem.getResolveInfo()));
        }
        // Runs at the end of every call, so refreshAllAppLabels sets these three labels three
        // times.
        updateSpecialAppLabels();
    }

    /**
     * Sets fixed string-resource labels on three virtual items looked up by name. Each lookup
     * result is used without a null check.
     */
    public final void updateSpecialAppLabels() {
        getAppItemByPackage("StartCarSettingPackage")
                .setAppName(GaldeRaManager.getAppContext().getString(R.string.preference_title_settings));
        getAppItemByPackage("BackToCarPackage")
                .setAppName(GaldeRaManager.getAppContext().getString(R.string.car_desk_screen));
        getAppItemByPackage("com.hihonor.auto.app_folder")
                .setAppName(GaldeRaManager.getAppContext().getString(R.string.more_app_manager));
    }

    /**
     * Packages not in the full app list are ignored. Otherwise the support lists are reloaded and
     * then either the stale item is swapped for its new copy (replace) or the new item is added to
     * the added list.
     */
    public final void handlePackageAddedOrReplace(String packageName, boolean isReplace) {
        if (!GaldeRaSupportAppManager.getInstance().containsPackage(packageName, getAllAppList())) {
            LogUtil.logWarn(TAG, "handlePackageAddedOrReplace, not exist in applist, " +
                    "packageName : " + packageName + " isReplace: " + isReplace);
            return;
        }
        LogUtil.logInfo(TAG, "handlePackageAddedOrReplace, packageName: " + packageName + " isReplace: " + isReplace);
        if ("com.baidu.galdera.honor".equals(packageName)) {
            checkGaldeRaAppState();
        }
        // Both sizes are taken before loadAllSupportApps, so that later code can tell whether the
        // reload changed the update or need-download list and fire those callbacks only then.
        int preAddAppListSize = getUpdateList().size();
        int preDownloadListSize = getNeedDownloadList().size();
        GaldeRaSupportAppManager.getInstance().loadAllSupportApps(GaldeRaManager.getAppContext());
        if (isReplace) {
            refreshItemsAfterReplace(packageName, preAddAppListSize);
        } else {
            handlePackageAdded(packageName, preDownloadListSize);
        }
        // Show-list listeners are told in both branches, even when nothing moved.
        mCallBacks.forEach(AppDataManager::notifyShowListUpdated);
    }

    /**
     * Moves a removed package's item out of the added or unadded list into the need-download list,
     * disabled, and drops its database row.
     */
    public final void handlePackageRemoved(String packageName) {
        if (!GaldeRaSupportAppManager.getInstance().containsPackage(packageName, getAllAppList())) {
            LogUtil.logWarn(TAG, "handlePackageRemoved, not exist in applist, packageName: " + packageName);
            return;
        }
        LogUtil.logInfo(TAG, "handlePackageRemoved, packageName: " + packageName);
        if ("com.baidu.galdera.honor".equals(packageName)) {
            checkGaldeRaAppState();
        }
        // Any entry in the update list is dropped first. Whether one existed decides if the update
        // callback fires at the end.
        AppItem appUpdateItem = removePackageFromUpdateList(packageName);
        boolean isContainUpdate = false;
        if (appUpdateItem != null) {
            isContainUpdate = true;
        }
        // The added list is searched first. The unadded list is tried only when the added list has
        // no entry.
        AppItem appItem = removePackageFromAddedList(packageName);
        if (appItem == null) {
            appItem = removePackageFromUnAddedList(packageName);
        }
        // The item leaves the installed and hidden lists, takes its place again in the show-order
        // list and is appended to need-download.
        if (appItem != null) {
            AppDataBaseManager.deleteItem(mContext, appItem);
            GaldeRaSupportAppManager.getInstance().removeAppItemFromList(appItem, getSortedAppList());
            appItem.setEnable(false);
            appItem.setEditType(AppItem.EditType.APP_TYPE_NEED_DOWNLOAD);
            getNeedDownloadList().add(appItem);
            GaldeRaSupportAppManager.getInstance().replaceAppItemInList(appItem, getShowOrderList());
            GaldeRaSupportAppManager.getInstance().removeAppItemFromList(appItem, getHiddenList());
        }
        if (isContainUpdate) {
            mCallBacks.forEach(OnDataBaseChangeCallBack::onNeedToUpdateAppListUpdate);
        }
        // Need-download listeners are told even when the package was in neither list.
        mCallBacks.forEach(AppDataManager::notifyDownloadListUpdated);
    }

    public static void notifyShowListUpdated(OnDataBaseChangeCallBack callBack) {
        callBack.onAddToShowAppListUpdate();
        callBack.onUnAddToShowAppListUpdate();
        callBack.onDiscoveryAppListUpdate();
    }

    public static void notifyDownloadListUpdated(OnDataBaseChangeCallBack callBack) {
        callBack.onNeedToDownloadAppListUpdate();
        callBack.onDiscoveryAppListUpdate();
    }

    /**
     * The need-download callback fires only if the list size changed since preDownloadListSize was taken.
     * The toast shows only while GaldeRa is connected.
     */
    public final void handlePackageAdded(String packageName, int preDownloadListSize) {
        // The item is taken from the installed list that the reload just rebuilt. With no match
        // nothing is added and nothing is notified.
        Optional<AppItem> appItemOptional = GaldeRaSupportAppManager.getInstance()
                .findAppItemByPackageName(packageName, getSortedAppList());
        AppItem appItem;
        if (appItemOptional.isPresent()) {
            appItem = appItemOptional.get();
        } else {
            LogUtil.logWarn(TAG, "handlePackageAdded error, appItemOptional not present");
            return;
        }
        // addToAddedList fires the added and unadded list callbacks itself, so only the download
        // callback and the toast remain here.
        boolean isAddSuccess = addToAddedList(appItem);
        LogUtil.logInfo(TAG, "handlePackageAdded, appItem: " + appItem + " isAddSuccess: " + isAddSuccess);
        if (isAddSuccess) {
            LogUtil.logInfo(TAG, "handlePackageAdded, newDownload.size: " + getNeedDownloadList().size()
                    + " preNeedDownloadListSize: " + preDownloadListSize);

            if (getNeedDownloadList().size() != preDownloadListSize) {
                mCallBacks.forEach(OnDataBaseChangeCallBack::onNeedToDownloadAppListUpdate);
            }
            if (GaldeRaManager.isGaldeRaConnected()) {
                LogUtil.logInfo(TAG, "handlePackageAdded, show toast: " + packageName);
                CarToast.showFormatted(R.string.add_application_tip, getAppLabel(packageName));
            }
        }
    }

    public void addCallBack(OnDataBaseChangeCallBack onDataBaseChangeCallBack) {
        mCallBacks.add(onDataBaseChangeCallBack);
    }

    /**
     * A null item gives false without touching the database.
     */
    public boolean addToAddedList(AppItem appItem) {
        if (appItem == null) {
            return false;
        }
        return addToAddedListWithNotify(appItem, true);
    }

    public final boolean addToAddedListWithNotify(AppItem appItem, boolean isShowToast) {
        // With the editor-order preference on, the new item goes to the end by priority. With it
        // off, the whole added list is sorted by type and name and saved again.
        boolean isEditorOrder = PrefManager.getBooleanPref(mContext, PrefType.PREF_EDITOR_APP_ORDER);
        if (isEditorOrder) {
            // With priorities [3,7,5] the new item gets 8. An empty added list gives 0 + 1 = 1.
            int maxPriority = getAddedList().stream().mapToInt(AppItem::getPriority).max().orElse(0);
            appItem.setPriority(maxPriority + 1);
        }

        long addItemResult = AppDataBaseManager.addItem(GaldeRaManager.getAppContext(), appItem);
        // A result of -1 from the insert means failure. The method then returns false before any
        // list or preference changes.
        if (addItemResult == -1) {
            return false;
        }
        getAddedList().add(appItem);
        if (GaldeRaSupportAppManager.getInstance().containsAppItem(appItem, getUnAddedList())) {
            GaldeRaSupportAppManager.getInstance().removeAppItemFromList(appItem, getUnAddedList());
        }
        // The sorted result is written to the database. The in-memory list is left in insertion
        // order.
        if (!isEditorOrder) {
            List<AppItem> addedList = GaldeRaSupportAppManager.getInstance().sortByTypeAndName(getAddedList());
            // 统一更新sqlite
            AppDataBaseManager.updateAllItems(GaldeRaManager.getAppContext(), addedList);
        }
        // Despite its name, isShowToast only controls the two list callbacks. No toast is shown
        // here.
        if (isShowToast) {
            mCallBacks.forEach(OnDataBaseChangeCallBack::onAddToShowAppListUpdate);
            mCallBacks.forEach(OnDataBaseChangeCallBack::onUnAddToShowAppListUpdate);
        }
        // The package leaves the hidden-app preference set, reversing addToUnshowPrefs.
        removeFromUnshowPrefs(appItem);
        return true;
    }

    /**
     * Only the last item is passed true, so the list callbacks fire once per batch.
     */
    public void addAllToAddedList(List<AppItem> appItemList) {
        if (appItemList == null || appItemList.isEmpty()) {
            return;
        }
        int size = appItemList.size();
        for (int i = 0; i < size; i++) {
            addToAddedListWithNotify(appItemList.get(i), i == size - 1);
        }
    }

    public void removeFromUnshowPrefs(AppItem appItem) {
        // The string set is stored under the key "sp_unshow_app_list" and holds the package names
        // of items the user has taken out of the added list.
        PrefManager.removeFromStringSet(mContext, "sp_unshow_app_list", appItem.getPackageName());
    }

    public void addToUnshowPrefs(AppItem appItem) {
        PrefManager.addToStringSet(mContext, "sp_unshow_app_list", appItem.getPackageName());
    }

    @Nullable
    public final AppItem removePackageFromAddedList(String packageName) {
        int itemPositionInAddedList = GaldeRaSupportAppManager.getInstance()
                .indexOfPackage(packageName, getAddedList());
        LogUtil.logInfo(TAG, "removePackageFromAddedList, itemPositionInAddedList: " + itemPositionInAddedList);
        AppItem appItem = null;
        if (itemPositionInAddedList != -1) {
            appItem = GaldeRaSupportAppManager.getInstance().findAppItemByPackageName(packageName, getAddedList())
                    .orElse(null);
            GaldeRaSupportAppManager.getInstance().removeAppItemFromList(appItem, getAddedList());
            mCallBacks.forEach(OnDataBaseChangeCallBack::onAddToShowAppListUpdate);
        }

        LogUtil.logInfo(TAG, "removePackageFromAddedList, appItem: " + appItem);
        return appItem;
    }

    @Nullable
    public final AppItem removePackageFromUnAddedList(String packageName) {
        int itemPositionInUnAddedList = GaldeRaSupportAppManager.getInstance()
                .indexOfPackage(packageName, getUnAddedList());
        LogUtil.logInfo(TAG, "removePackageFromUnAddedList, itemPositionInUnAddedList: " + itemPositionInUnAddedList);
        AppItem appItem = null;
        if (itemPositionInUnAddedList != -1) {
            appItem = GaldeRaSupportAppManager.getInstance().findAppItemByPackageName(packageName, getUnAddedList())
                    .orElse(null);
            GaldeRaSupportAppManager.getInstance().removeAppItemFromList(appItem, getUnAddedList());
            mCallBacks.forEach(OnDataBaseChangeCallBack::onUnAddToShowAppListUpdate);
        }

        LogUtil.logInfo(TAG, "removePackageFromUnAddedList, appItem: " + appItem);
        return appItem;
    }

    /**
     * After a reload, an added-list entry at the same index is replaced by the matching item from
     * the installed list. An unadded-list entry is reset with the item found in the unadded list
     * itself.
     */
    public final void refreshItemsAfterReplace(String packageName, int preAddAppListSize) {
        int addedPosition = GaldeRaSupportAppManager.getInstance().indexOfPackage(packageName, getAddedList());
        if (addedPosition != -1) {
            GaldeRaSupportAppManager.getInstance().findAppItemByPackageName(packageName, getSortedAppList())
                    .ifPresent(item -> replaceInAddedList(addedPosition, item));
        }
        int unAddedPosition = GaldeRaSupportAppManager.getInstance().indexOfPackage(packageName, getUnAddedList());
        if (unAddedPosition != -1) {
            GaldeRaSupportAppManager.getInstance().findAppItemByPackageName(packageName, getUnAddedList())
                    .ifPresent(item -> replaceInUnAddedList(unAddedPosition, item));
        }
        // The update callback fires only if the reload changed the update-list size, compared with
        // the size taken before the reload.
        if (getUpdateList().size() != preAddAppListSize) {
            mCallBacks.forEach(OnDataBaseChangeCallBack::onNeedToUpdateAppListUpdate);
        }
    }

    /**
     * Returns the removed item or null. No callback fires here, and the caller decides what to
     * notify.
     */
    public final AppItem removePackageFromUpdateList(String packageName) {
        AppItem appItem = GaldeRaSupportAppManager.getInstance().findAppItemByPackageName(packageName, getUpdateList())
            .orElse(null);
        if (appItem != null) {
            GaldeRaSupportAppManager.getInstance().removeAppItemFromList(appItem, getUpdateList());
        }
        LogUtil.logInfo(TAG, "removePackageFromUpdateList, appItem: " + appItem);
        return appItem;
    }

    private void replaceInAddedList(int itemPositionInAddedList, AppItem matchAppItem) {
        getAddedList().set(itemPositionInAddedList, matchAppItem);
    }

    private void replaceInUnAddedList(int itemPositionInUnAddedList, AppItem matchAppItem) {
        getUnAddedList().set(itemPositionInUnAddedList, matchAppItem);
    }

    /**
     * Writes 1 or 0 to the global property according to whether com.baidu.galdera.honor is
     * enabled.
     */
    public final void checkGaldeRaAppState() {
        // The package is checked by its fixed name through mPackageUtil, so init must not have
        // left that field null.
        if (mPackageUtil.isPackageEnabled("com.baidu.galdera.honor")) {
            LogUtil.logInfo(TAG, " checkGaldeRaAppState Enabled true");
            PropertyUtils.putGlobalInt("persist.sys.auto.galdera.aoa.broadcast", 1);
        } else {
            LogUtil.logInfo(TAG, " checkGaldeRaAppState Enabled false");
            PropertyUtils.putGlobalInt("persist.sys.auto.galdera.aoa.broadcast", 0);
        }
    }
}
