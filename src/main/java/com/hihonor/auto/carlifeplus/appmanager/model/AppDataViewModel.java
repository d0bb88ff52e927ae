/*
 * Exposes the car app manager's app lists to the UI as LiveData. Every list is read from the
 * AppDataManager singleton, and fresh copies are pushed whenever that manager calls back. init
 * creates the list holders, registers this object as AppDataManager's callback and starts a
 * background HandlerThread. On that thread, third-party app authorization is started, and once it
 * completes the support library and AppDataManager are initialized. The getters refresh their
 * LiveData synchronously with setValue, while callbacks and drag moves use postValue because they
 * may run off the main thread. buildDisplayList turns the raw lists into one flat list of section
 * markers and app rows.
 */
package com.hihonor.auto.carlifeplus.appmanager.model;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.appmanager.auth.ThirdAppAuthMgr;
import com.hihonor.auto.carlifeplus.appmanager.database.OnAppDataLoadCallBack;
import com.hihonor.auto.carlifeplus.appmanager.database.OnDataBaseChangeCallBack;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtils;

import app.appmanager.data.AppDataManager;
import app.prefs.PrefManager;
import app.ui.common.CommonUtils;

import galdera.support.GaldeRaSupportAppManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * app manager model
 */
public class AppDataViewModel extends ViewModel implements OnDataBaseChangeCallBack,
        OnAppDataLoadCallBack {
    private static final String TAG = "AppDataViewModel";
    /**
     * Null until init runs; moveAppItem checks it and drops the move while it is still null.
     */
    public Handler workHandler;
    /**
     * activeAppList, showAppList, needUpdateList and discoveryList are created only in init, so
     * their getters and the callbacks below need init to have run first.
     */
    public MutableLiveData<List<AppItem>> activeAppList;
    public MutableLiveData<List<AppItem>> showAppList;
    public MutableLiveData<List<AppItem>> needUpdateList;
    public MutableLiveData<List<AppItem>> discoveryList;
    public MutableLiveData<Collection<AppItem>> allAppList;
    public HandlerThread workThread = null;

    /**
     * AppDataViewModel构造函数
     */
    public AppDataViewModel() {
        // Only allAppList is created here, so getAllAppList can be used before init.
        allAppList = new MutableLiveData<>();
    }

    /**
     * Runs as the authorization completion callback. It registers this object as a completion
     * listener of the support library before AppDataManager is initialized.
     */
    private void initAppDataSources() {
        // 初始化CarLife Support库数据
        GaldeRaSupportAppManager.getInstance().init(GaldeRaManager.getAppContext());
        GaldeRaSupportAppManager.getInstance().addCompletedListener(this);
        AppDataManager.getInstance().init(GaldeRaManager.getAppContext());
    }

    /**
     * Posted to workHandler by init, so authorization starts on the background thread; data
     * loading waits for its completed callback instead of running at once.
     */
    private void initAuthAndLoad() {
        // 观察车机第三方应用授权库初始化状态，初始化完成后加载appmanager数据
        ThirdAppAuthMgr.getInstance().startAuth();
        ThirdAppAuthMgr.getInstance().addCompletedCallback(this::initAppDataSources);
    }

    /**
     * Sets the edit type on the passed item itself; buildDisplayList applies it to every item of
     * the added list before ordering it.
     */
    public static void markAdded(AppItem app) {
        app.setEditType(AppItem.EditType.EDIT_TYPE_ADDED);
    }

    public static void markUnadded(AppItem app) {
        app.setEditType(AppItem.EditType.EDIT_TYPE_UNADDED);
    }

    /**
     * Keeps only items whose isNormalApp is false; buildDisplayList uses it to filter the unadded
     * list.
     */
    public static boolean isVisibleUnadded(AppItem app) {
        return !app.isNormalApp();
    }

    /**
     * Same test as isVisibleUnadded, applied to the need-download list in buildDisplayList.
     */
    public static boolean isVisibleUnadapted(AppItem app) {
        return !app.isNormalApp();
    }

    /**
     * Runs on workHandler's thread through moveAppItem, hence postValue. On success it records in
     * prefs that the app order was edited and rebuilds the display list. On failure it reports an
     * ORDER error with the caller's code and leaves the list unchanged.
     */
    private void moveAppItemInternal(AppItem app, int fromItemIndex, int toItemIndex,
            int reportCode) {
        boolean isSuccess = AppDataManager.getInstance().moveAppItem(
                app, fromItemIndex, toItemIndex, reportCode);
        LogUtils.i(TAG, "moveAppItem, isSuccess: " + isSuccess);
        if (isSuccess) {
            PrefManager.putBooleanPref(GaldeRaManager.getAppContext(),
                    PrefType.PREF_EDITOR_APP_ORDER, true);
            showAppList.postValue(buildDisplayList(
                    AppDataManager.getInstance().getAddedList(),
                    AppDataManager.getInstance().getUnAddedList()));
        } else {
            DfxReporter.reportAppManagerOperationError(reportCode,
                    DfxReporter.AppManagerOperationType.ORDER.toNumber(), 0);
        }
    }

    /**
     * 移除车机已添加的app包名
     *
     * @param appItem
     * @param dfxCode
     */
    public boolean removeAppItem(AppItem appItem, int dfxCode) {
        // Null is rejected before AppDataManager is touched, and no error report is sent for it.
        if (appItem == null) {
            LogUtils.w(TAG, "removeAppItem error, appItem is null");
            return false;
        }
        // The removal is delegated to AppDataManager.addToShowList; only a false result triggers a
        // REMOVE error report with dfxCode.
        boolean isSuccess = AppDataManager.getInstance().addToShowList(appItem);
        if (!isSuccess) {
            DfxReporter.reportAppManagerOperationError(dfxCode,
                    DfxReporter.AppManagerOperationType.REMOVE.toNumber(), 0);
        }
        return isSuccess;
    }

    /**
     * 新增app
     *
     * @param appItem
     * @param dfxCode
     */
    public boolean addAppItem(AppItem appItem, int dfxCode) {
        if (appItem == null) {
            LogUtils.w(TAG, "addAppItem error appItem == null");
            return false;
        }
        // Delegates to addToAddedList; a false result is reported as an ADD error and returned to
        // the caller.
        boolean isSuccess = AppDataManager.getInstance().addToAddedList(appItem);
        if (!isSuccess) {
            DfxReporter.reportAppManagerOperationError(dfxCode,
                    DfxReporter.AppManagerOperationType.ADD.toNumber(), 0);
        }
        return isSuccess;
    }

    /**
     * releaseResources
     */
    public void releaseResources() {
    }

    /**
     * get activeAppList
     *
     * @return LiveData<List<AppItem>>
     */
    public LiveData<List<AppItem>> getActiveAppList() {
        // setValue must be called on the main thread under LiveData rules; the returned holder
        // already carries the freshly read list.
        List<AppItem> appItemList = AppDataManager.getInstance().getAddedList();
        activeAppList.setValue(appItemList);
        return activeAppList;
    }

    /**
     * get showAppList
     *
     * @return LiveData<List<AppItem>>
     */
    public LiveData<List<AppItem>> getShowAppList() {
        // Rebuilds the sectioned list on each call, which also re-marks the edit types of the
        // items passed in.
        List<AppItem> appItemList = buildDisplayList(AppDataManager.getInstance().getAddedList(),
                AppDataManager.getInstance().getUnAddedList());
        showAppList.setValue(appItemList);
        return showAppList;
    }

    /**
     * getDiscoveryAppList
     *
     * @return LiveData<List<AppItem>>
     */
    public LiveData<List<AppItem>> getDiscoveryAppList() {
        discoveryList.setValue(AppDataManager.getInstance().getShowOrderList());
        return discoveryList;
    }

    /**
     * get NeedUpdateAppList
     *
     * @return LiveData<List < AppItem>>
     */
    public LiveData<List<AppItem>> getNeedUpdateAppList() {
        needUpdateList.setValue(AppDataManager.getInstance().getUpdateList());
        return needUpdateList;
    }

    /**
     * get getAllAppList
     *
     * @return LiveData<Collection < AppItem>>
     */
    public LiveData<Collection<AppItem>> getAllAppList() {
        // Filled from AppDataManager's hidden list.
        allAppList.setValue(AppDataManager.getInstance().getHiddenList());
        return allAppList;
    }

    /**
     * init
     */
    public void init() {
        // Calling init again replaces these holders, so observers of the earlier holders stop
        // receiving values, and another HandlerThread is started.
        activeAppList = new MutableLiveData<>();
        showAppList = new MutableLiveData<>();
        needUpdateList = new MutableLiveData<>();
        discoveryList = new MutableLiveData<>();
        // The callback is registered after the LiveData fields above are created.
        AppDataManager.getInstance().addCallBack(this);
        // workHandler is bound to this thread's looper and runs the auth start and every later
        // drag move one at a time, in posting order.
        workThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        workThread.start();
        workHandler = new Handler(workThread.getLooper());

        // 异步检查鉴权完成状态
        workHandler.post(this::initAuthAndLoad);
    }

    @Override
    public void onAddToShowAppListUpdate() {
        // postValue lets AppDataManager invoke this callback from any thread; the added, display
        // and hidden lists are all reposted.
        activeAppList.postValue(AppDataManager.getInstance().getAddedList());
        showAppList.postValue(buildDisplayList(
                AppDataManager.getInstance().getAddedList(),
                AppDataManager.getInstance().getUnAddedList()));
        allAppList.postValue(AppDataManager.getInstance().getHiddenList());
    }

    @Override
    public void onAppListInitCompleted() {
        showAppList.postValue(buildDisplayList(
                AppDataManager.getInstance().getAddedList(),
                AppDataManager.getInstance().getUnAddedList()));
        activeAppList.postValue(AppDataManager.getInstance().getAddedList());
    }

    @Override
    public void onDiscoveryAppListUpdate() {
        LogUtils.i(TAG, " onDiscoveryAppListUpdate");
        // Discovery updates also change the display list, so both the display and discovery lists
        // are reposted.
        showAppList.postValue(buildDisplayList(
                AppDataManager.getInstance().getAddedList(),
                AppDataManager.getInstance().getUnAddedList()));
        List<AppItem> showOrderList = AppDataManager.getInstance().getShowOrderList();
        discoveryList.postValue(showOrderList);
    }

    @Override
    public void onNeedToDownloadAppListUpdate() {
        LogUtils.i(TAG, " onNeedToDownloadAppListUpdate");
        showAppList.postValue(buildDisplayList(
                AppDataManager.getInstance().getAddedList(),
                AppDataManager.getInstance().getUnAddedList()));
    }

    @Override
    public void onNeedToUpdateAppListUpdate() {
        LogUtils.i(TAG, " onNeedToUpdateAppListUpdate");
        showAppList.postValue(buildDisplayList(
                AppDataManager.getInstance().getAddedList(),
                AppDataManager.getInstance().getUnAddedList()));
        // The local shadows the field, hence this.needUpdateList on the next line.
        List<AppItem> needUpdateList = AppDataManager.getInstance().getUpdateList();
        this.needUpdateList.postValue(needUpdateList);
    }

    @Override
    public void onUnAddToShowAppListUpdate() {
        LogUtils.i(TAG,
                " onUnAddToShowAppListUpdate " + AppDataManager.getInstance().getUnAddedList());
        showAppList.postValue(buildDisplayList(
                AppDataManager.getInstance().getAddedList(),
                AppDataManager.getInstance().getUnAddedList()));
    }

    /**
     * 生成显示列表
     *
     * @param addedList
     * @param unAddedList
     * @return 组装后的list
     */
    public final List<AppItem> buildDisplayList(List<AppItem> addedList,
            List<AppItem> unAddedList) {
        // Example: added [A, B], unadded [C normal, D not normal], a non-empty update list and
        // need-download [E not normal]. These give [NEED_UPDATE, ADDED_TITLE, A, B in
        // getOrderedAddedList's order, ADDED_SUPPORT_TEXT, UNADDED_TITLE, D, E, UNADAPTED]; C is
        // filtered out.
        List<AppItem> displayList = new ArrayList<>();
        AppItem addedTitle = new AppItem();
        addedTitle.setEditType(AppItem.EditType.EDIT_TYPE_ADDED_TITLE);
        displayList.add(addedTitle);

        // Items are marked before ordering so the ordered list carries the ADDED type; the unadded
        // items are likewise marked before filtering.
        addedList.forEach(app -> markAdded(app));
        List<AppItem> orderedAddedList = AppDataManager.getInstance().getOrderedAddedList(addedList);
        displayList.addAll(orderedAddedList);

        AppItem addedSupportText = new AppItem();
        addedSupportText.setEditType(AppItem.EditType.EDIT_TYPE_ADDED_SUPPORT_TEXT);
        displayList.add(addedSupportText);

        AppItem unaddedTitle = new AppItem();
        unaddedTitle.setEditType(AppItem.EditType.EDIT_TYPE_UNADDED_TITLE);
        displayList.add(unaddedTitle);

        unAddedList.forEach(app -> markUnadded(app));
        displayList.addAll(
                unAddedList.stream().filter(app -> isVisibleUnadded(app)).collect(
                        Collectors.toList()));

        // Inserted at index 0 after the sections are built, so the update marker heads the list
        // and shifts every other entry by one.
        if (!CommonUtils.isListEmpty(AppDataManager.getInstance().getUpdateList())) {
            AppItem updateAppItem = new AppItem();
            updateAppItem.setEditType(AppItem.EditType.APP_TYPE_NEED_UPDATE);
            displayList.add(0, updateAppItem);
        }
        // Need-download rows are appended with no title of their own. The UNADAPTED marker is
        // added last in every case, even when this list is empty.
        displayList.addAll(
                AppDataManager.getInstance()
                        .getNeedDownloadList().stream()
                        .filter(app -> isVisibleUnadapted(app)).collect(Collectors.toList()));
        AppItem updateAppItem = new AppItem();
        updateAppItem.setEditType(AppItem.EditType.APP_TYPE_UNADAPTED);
        displayList.add(updateAppItem);
        return displayList;
    }

    /**
     * 拖动应用
     *
     * @param app           需要移动的app item
     * @param fromItemIndex 移动前的下标
     * @param toItemIndex   移动到的下标
     * @param dfxCode       该操作的DFX操作码
     */
    public void moveAppItem(
            AppItem app, int fromItemIndex, int toItemIndex, int dfxCode) {
        // Before init the move is logged and dropped, with no error report.
        if (workHandler == null) {
            LogUtils.w(TAG, "moveAppItem fail, handle not init");
            return;
        }
        // The move is queued, so this returns before it is applied; the result arrives through
        // showAppList.
        workHandler.post(() -> moveAppItemInternal(app, fromItemIndex, toItemIndex, dfxCode));
    }

    /**
     * refresh app data
     */
    public void refreshAppData() {
        // Returns at once; the refresh itself runs asynchronously inside AppDataManager.
        AppDataManager.getInstance().refreshAllAppLabelsAsync();
    }

    /**
     * clear Cache
     */
    public synchronized void clearAppCache() {
        // Destroys the AppDataManager singleton; synchronized only serializes calls to this method
        // on the same view model.
        AppDataManager.destroy();
    }
}
