/*
 * Keeps one shared record of the car screen's current map app and of whether each of two
 * recognised map packages is navigating on the phone, and turns package and navigation events into
 * dock, card and view updates. The constructor restores the current app from the saved last-used
 * package and registers this instance for navigation-start broadcasts. dispatchMapPackageStatus
 * routes install, removal, update and data-clear events to handlers that choose a new current app
 * through switchToMapApp. The notify and update methods set the per-package flags and call every
 * NavigationStatusListener. unregister saves the current package so the next instance can restore
 * it.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import car.floatnavigation.CarFloatNavigationViewManager;

import app.appmanager.data.AppDataManager;
import app.channel.ChannelManager;
import app.media3.ResultData;
import app.mapnavi.MapNaviBroadcastManager;
import app.navi.AutoDisplayUtils;
import app.navi.NaviUtil;
import app.prefs.PrefManager;
import app.theme.ThemeConfigManager;
import app.toast.CarToast;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.broadcast.mapnavi.MapNaviStartListener;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHostManager;
import com.hihonor.auto.carlifeplus.carui.dock.DockAppManager;
import com.hihonor.auto.carlifeplus.settings.manager.AppTaskRemoteController;
import com.hihonor.auto.location.BaseAddress;
import com.hihonor.auto.location.Coordinate;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppMarketUtils;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageManagerUtil;

import galdera.support.GaldeRaSupportAppManager;

import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import garvemex.GarveMexViewManager;

/**
 * 处理地图应用的变化，切换默认地图应用等
 */
public class MapAppManager implements MapNaviStartListener {
    private static final String TAG = "MapAppManager";
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
     * release() sets it back to null, so the next getInstance builds a new instance that re-reads
     * the saved package and registers again.
     */
    public static volatile MapAppManager sInstance;
    public static final Object LOCK = new Object();
    /**
     * May become null after clearMapPackage, so every reader here checks for null. The constructor
     * falls back to an empty AppItem when the saved package matches no supported map app.
     */
    public AppItem mCurrentMapApp;
    /**
     * This flag and mIsGaodeOnGoing are set from navigation broadcasts. They are cleared when
     * their package is removed, has its data cleared or is relaunched on the phone. isMapOnGoing
     * and the task checks read them.
     */
    public boolean mIsBaiduOnGoing;

    public boolean mIsGaodeOnGoing;

    /**
     * Only setNaviOnGoing writes this flag. isAnyMapOnGoing does not read it, so it can differ
     * from the two per-package flags.
     */
    public boolean mIsNaviOnGoing;

    /**
     * The copy-on-write list lets listeners be added or removed while a notify loop is running;
     * each loop walks the snapshot taken when it started.
     */
    public CopyOnWriteArrayList<NavigationStatusListener> mNavListeners = new CopyOnWriteArrayList<>();

    public MapAppManager() {
        // The lookup uses the package saved by the last unregister. The result is not null even
        // when nothing matches, because orElse supplies an empty item.
        mCurrentMapApp =
            GaldeRaSupportAppManager.getInstance()
                .findMapAppByPackage(getLastUsedMapApp())
                .orElse(new AppItem());
        // The broadcast manager is initialised before this instance registers, so onStartNavi can
        // be delivered to it.
        MapNaviBroadcastManager.getInstance().init(GaldeRaManager.getAppContext());
        MapNaviBroadcastManager.getInstance().addListener(this);
    }

    /**
     * 获取 MapAppManager 实例，单例
     *
     * @return 类实例
     */
    public static MapAppManager getInstance() {
        // The first null check avoids taking the lock on most calls. The second check stops two
        // threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new MapAppManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 释放单例
     */
    public static synchronized void release() {
        // Calls unregister before clearing the reference, so the current package is saved and the
        // broadcast listener is removed first.
        if (sInstance != null) {
            sInstance.unregister();
            sInstance = null;
        }
    }

    /**
     * 设置当前使用的地图应用
     *
     * @param app 当前使用的地图应用
     */
    public void setCurrentMapApp(AppItem app) {
        mCurrentMapApp = app;
    }

    /**
     * 设置百度地图应用导航是否展示在手机上
     *
     * @param isOnGoing 是否导航
     */
    public void setBaiduOnGoing(boolean isOnGoing) {
        mIsBaiduOnGoing = isOnGoing;
    }

    /**
     * 设置高德地图应用导航是否展示在手机上
     *
     * @param isOnGoing 是否导航
     */
    public void setGaodeOnGoing(boolean isOnGoing) {
        mIsGaodeOnGoing = isOnGoing;
    }

    /**
     * 设置是否正在导航
     *
     * @param isOnGoing 是否导航
     */
    public void setNaviOnGoing(boolean isOnGoing) {
        mIsNaviOnGoing = isOnGoing;
    }

    /**
     * 设置本次切换上次使用的导航地图
     *
     * @param mapPkgName 应用包名
     */
    public void saveLastUsedMapApp(String mapPkgName) {
        // A null or empty name is never written, so the previously saved package stays when the
        // current app is null.
        if (TextUtils.isEmpty(mapPkgName)) {
            LogUtil.w(TAG, "setLastUsedMapAppToSp error, package name is null");
            return;
        }
        PrefManager.putStringPref(
            GaldeRaManager.getAppContext(), PrefType.PREF_GALDERA_DEFAULT_MAP_APP, mapPkgName);
    }

    /**
     * 添加导航变化监听回调
     *
     * @param listener 监听回调
     */
    public void addNavigationStatusListener(NavigationStatusListener listener) {
        // Null and duplicate listeners are ignored, so each listener gets one callback per status
        // change.
        if (listener == null || mNavListeners.contains(listener)) {
            return;
        }
        mNavListeners.add(listener);
    }

    /**
     * 注销资源
     */
    public final void unregister() {
        // Saves the current package before releasing broadcasts. A null current app (after
        // clearMapPackage) leaves the saved value unchanged.
        String packageName = mCurrentMapApp == null ? null : mCurrentMapApp.getPackageName();
        saveLastUsedMapApp(packageName);
        MapNaviBroadcastManager.getInstance().release();
        MapNaviBroadcastManager.getInstance().removeListener(this);
    }

    public AppItem getCurrentMapApp() {
        return mCurrentMapApp;
    }

    /**
     * The package of the current map app, or "" when there is none.
     */
    public String getCurrentMapPackage() {
        // Returns "" instead of null so callers can compare the result or pass it on without a
        // null check.
        return mCurrentMapApp == null ? "" : mCurrentMapApp.getPackageName();
    }

    /**
     * 获取上次使用的地图应用
     *
     * @return 地图应用包名
     */
    public String getLastUsedMapApp() {
        String mapPkgName =
            PrefManager.getStringPref(
                GaldeRaManager.getAppContext(), PrefType.PREF_GALDERA_DEFAULT_MAP_APP);
        LogUtil.i(TAG, "getLastUsedMapApp: pkgName: " + mapPkgName);
        return mapPkgName;
    }

    /**
     * 处理地图应用被安装的情况
     *
     * @param packageName 变化的应用包名
     */
    public final void handleMapPackageAdded(String packageName) {
        LogUtil.i(TAG, "handleMapPackageAdded, packageName: " + packageName);
        String otherPkgName;
        // Maps the changed package to the other recognised one; any other package maps to "".
        if (TextUtils.equals(packageName, "com.baidu.BaiduMap")) {
            otherPkgName = "com.autonavi.minimap";
        } else if (TextUtils.equals(packageName, "com.autonavi.minimap")) {
            otherPkgName = "com.baidu.BaiduMap";
        } else {
            otherPkgName = "";
        }
        // If the other recognised package is already installed, the current choice is kept.
        // Example: installing one recognised package while the other is absent makes the new one
        // the dock and current map app.
        if (PackageManagerUtil.isAppInstalled(
            GaldeRaManager.getAppContext(), otherPkgName)) {
            return;
        }
        Optional<AppItem> mapAppItemOptional =
            GaldeRaSupportAppManager.getInstance()
                .findMapAppByPackage(packageName);
        if (mapAppItemOptional.isPresent()) {
            switchToMapApp(mapAppItemOptional.get());
        }
    }

    /**
     * 处理地图应用清除缓存的情况
     *
     * @param packageName 变化的应用包名
     */
    public final void handleMapPackageDataCleared(String packageName) {
        // Only the current map app is handled; data cleared for any other package is only logged.
        if (mCurrentMapApp == null
            || !TextUtils.equals(packageName, mCurrentMapApp.getPackageName())) {
            LogUtil.i(
                TAG,
                "handleMapPackageDataCleared, no need handle, currentMap: "
                    + mCurrentMapApp);
            return;
        }
        LogUtil.i(
            TAG,
            "handleMapPackageDataCleared, packageName: "
                + packageName
                + ", restart mini map activity");
        // The navigation card is released before the flag is cleared, because isMapOnGoing reads
        // that flag.
        if (isMapOnGoing(packageName)) {
            CardHostManager.getInstance().tryReleaseNavCard(packageName);
        }
        if (TextUtils.equals(packageName, "com.baidu.BaiduMap")) {
            mIsBaiduOnGoing = false;
        } else if (TextUtils.equals(packageName, "com.autonavi.minimap")) {
            mIsGaodeOnGoing = false;
        }

        // Restarts the current app's mini map activity on the car map display's context after its
        // data was wiped.
        mCurrentMapApp.startMiniMapActivity(AutoDisplayUtils.getAutoMapDisplayContext());
    }

    /**
     * 处理地图应用被卸载的情况
     *
     * @param packageName 变化的应用包名
     */
    public final void handleMapPackageRemoved(String packageName) {
        // Handles removal when there is no current app or when the current app is the removed
        // package. It picks the other recognised package if a matching map app is found.
        if (mCurrentMapApp == null
            || TextUtils.equals(packageName, mCurrentMapApp.getPackageName())) {
            String otherPkgName;
            if (TextUtils.equals(packageName, "com.baidu.BaiduMap")) {
                setBaiduOnGoing(false);
                otherPkgName = "com.autonavi.minimap";
            } else if (TextUtils.equals(packageName, "com.autonavi.minimap")) {
                setGaodeOnGoing(false);
                otherPkgName = "com.baidu.BaiduMap";
            } else {
                otherPkgName = "";
            }
            AppItem otherApp = null;
            if (!TextUtils.isEmpty(otherPkgName)) {
                Optional<AppItem> otherAppItem =
                    GaldeRaSupportAppManager.getInstance()
                        .findMapAppByPackage(otherPkgName);
                // 如果另外一个有安装，那设置成另外一个
                if (otherAppItem.isPresent()) {
                    otherApp = otherAppItem.get();
                }
            }
            // With no other map app left, both flags are cleared, and switchToMapApp(null) puts
            // the download placeholder in the dock.
            if (otherApp == null) {
                MapAppManager.getInstance().setBaiduOnGoing(false);
                MapAppManager.getInstance().setGaodeOnGoing(false);
            }
            switchToMapApp(otherApp);
            return;
        }
        LogUtil.i(
            TAG,
            "handleMapPackageRemoved, no need handle, currentMap: " + mCurrentMapApp);
    }

    /**
     * 处理地图应用更新的情况
     *
     * @param packageName 变化的应用包名
     */
    public final void handleMapPackageUpdated(String packageName) {
        // Only an update to the current map app is handled. The item is looked up again so the
        // dock and the view show the updated app's details.
        if (mCurrentMapApp == null
            || !TextUtils.equals(packageName, mCurrentMapApp.getPackageName())) {
            LogUtil.i(
                TAG,
                "handleMapPackageUpdated, no need handle, currentMap: "
                    + mCurrentMapApp);
            return;
        }
        Optional<AppItem> optionalMapItem =
            GaldeRaSupportAppManager.getInstance()
                .findMapAppByPackage(packageName);
        if (!optionalMapItem.isPresent()) {
            LogUtil.w(TAG, "handleMapPackageUpdated, mapAppItemOptional is null");
            return;
        }
        // The refreshed item replaces the current app before the view and the dock item are
        // refreshed.
        setCurrentMapApp(optionalMapItem.get());
        GarveMexViewManager.getInstance().refreshItem(optionalMapItem.get());
        DockAppManager.getInstance().updateDockItem(optionalMapItem.get());
    }

    /**
     * 清除地图应用的所有状态信息
     *
     * @param packageName 地图应用包名
     */
    public void clearMapPackage(String packageName) {
        // Releases the navigation card and clears the package's flag. The current app is then set
        // to null whatever package it was.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (isMapOnGoing(packageName)) {
            CardHostManager.getInstance().tryReleaseNavCard(packageName);
        }
        if (TextUtils.equals(packageName, "com.baidu.BaiduMap")) {
            mIsBaiduOnGoing = false;
        } else if (TextUtils.equals(packageName, "com.autonavi.minimap")) {
            mIsGaodeOnGoing = false;
        }
        mCurrentMapApp = null;
    }

    /**
     * 是否有百度地图应用正在导航
     *
     * @return true：有百度地图应用正在导航；false：无百度地图应用正在导航
     */
    public boolean isBaiduOnGoing() {
        return mIsBaiduOnGoing;
    }

    /**
     * 是否有高德地图应用正在导航
     *
     * @return true：有高德地图应用正在导航；false：无高德地图应用正在导航
     */
    public boolean isGaodeOnGoing() {
        return mIsGaodeOnGoing;
    }

    /**
     * 传入应用包名，获取应用是否正在导航
     *
     * @param packageName 包名
     * @return true：是地图应用且正在导航；false：不是地图应用，或者是地图应用没有在导航
     */
    public boolean isMapOnGoing(String packageName) {
        // Only the two recognised packages can report navigating; null, empty or any other package
        // returns false and logs a warning.
        if (TextUtils.isEmpty(packageName)
            || (!TextUtils.equals("com.baidu.BaiduMap", packageName)
                && !TextUtils.equals("com.autonavi.minimap", packageName))) {
            LogUtil.w(TAG, "isMapOnGoing, unKnown app: " + packageName);
            return false;
        }
        if (TextUtils.equals("com.baidu.BaiduMap", packageName)) {
            return isBaiduOnGoing();
        } else {
            return isGaodeOnGoing();
        }
    }

    /**
     * 判断是否百度地图或高德地图在后台导航
     *
     * @return 是否有地图应用在非前台任务中导航
     */
    public boolean hasMapNavigationInOtherTask() {
        // True when a flagged package is navigating but is not the top package. A permission
        // controller screen on top is not treated as "other", so a permission dialog over the map
        // does not count. Example: flag set and top package is a music app gives true.
        boolean isBaidu = false;
        boolean isGaoDe = false;
        String topActivityPackage =
            AppTaskRemoteController.getInstance().getCurrentTopPkg();
        if (getInstance().isBaiduOnGoing()
            && !TextUtils.equals("com.baidu.BaiduMap", topActivityPackage)
            && !TextUtils.equals(
                "com.android.permissioncontroller", topActivityPackage)) {
            isBaidu = true;
        }

        if (getInstance().isGaodeOnGoing()
            && !TextUtils.equals("com.autonavi.minimap", topActivityPackage)
            && !TextUtils.equals(
                "com.android.permissioncontroller", topActivityPackage)) {
            isGaoDe = true;
        }
        return isBaidu || isGaoDe;
    }

    /**
     * 判断当前界面是否是导航
     *
     * @return true isNavi in current top activity
     */
    public boolean isMapNavigatingInCurrentTask() {
        // The opposite check: true only when a flagged package is itself the top package. The top
        // package is read again for each check.
        boolean isBaidu = false;
        boolean isGaoDe = false;
        if (getInstance().isBaiduOnGoing()
            && TextUtils.equals(
                "com.baidu.BaiduMap", AppTaskRemoteController.getInstance().getCurrentTopPkg())) {
            isBaidu = true;
        }

        if (getInstance().isGaodeOnGoing()
            && TextUtils.equals(
                "com.autonavi.minimap", AppTaskRemoteController.getInstance().getCurrentTopPkg())) {
            isGaoDe = true;
        }
        return isBaidu || isGaoDe;
    }

    @Override
    public void onStartNavi(Intent intent) {
        // Builds a destination from the intent extras and starts navigation in the current map
        // app.
        if (intent == null) {
            LogUtil.w(TAG, "onStartNavi intent is null");
            return;
        }
        String address = intent.getStringExtra("key_address");
        // -10000 is only the default returned when an extra is missing. Coordinates are set only
        // when both extras differ from it, and they are then tagged as GCJ02.
        double latitude = intent.getDoubleExtra("key_latitude", -10000);
        double longitude =
            intent.getDoubleExtra("key_longitude", -10000);
        BaseAddress destination = new BaseAddress();
        destination.setAddress(address);
        if (latitude != -10000 && longitude != -10000) {
            destination.setLatitude(latitude);
            destination.setLongitude(longitude);
            destination.setCoordinate(Coordinate.GCJ02);
        }
        // 1.没有地图应用：下载百度地图应用商店；2.有地图应用：通过当前默认导航地图跳转导航
        if (GaldeRaSupportAppManager.getInstance().getMapAppList().isEmpty()) {
            CarToast.showRes(R.string.toast_map_download);
            AppMarketUtils.openAppInstall(
                GaldeRaManager.getAppContext(),
                "com.baidu.BaiduMap",
                GaldeRaManager.getInstance().getProtocolTypeNumber());
        } else {
            // Falls back to "" when there is no current app; that empty package name is passed to
            // NaviUtil.startNavigation.
            AppItem currentMapApp = MapAppManager.getInstance().getCurrentMapApp();
            String currentMapAppPackage = currentMapApp == null ? "" : currentMapApp.getPackageName();
            NaviUtil.startNavigation(currentMapAppPackage, destination);
        }
    }

    public boolean isNaviOnGoing() {
        return mIsNaviOnGoing;
    }

    /**
     * 判断是否有地图在手机上显示导航
     *
     * @return 是否有地图应用在手机上显示导航
     */
    public boolean isAnyMapOnGoing() {
        // Combines only the two per-package flags; mIsNaviOnGoing is not included.
        return isBaiduOnGoing() || isGaodeOnGoing();
    }

    /**
     * 主动重启手机上的地图应用导航页面
     *
     * @param packageName 应用包名
     */
    public void relaunchMapOnPhoneDisplay(String packageName) {
        // Acts only on a non-empty package that maps to a supported map app. A package that is not
        // navigating is only logged.
        if (!TextUtils.isEmpty(packageName)
            && GaldeRaSupportAppManager.getInstance()
                .findMapAppByPackage(packageName)
                .isPresent()) {
            boolean isMapOnGoing = isMapOnGoing(packageName);
            LogUtil.i(
                TAG,
                packageName
                    + " relaunch on phone display. isMapOnGoing: "
                    + isMapOnGoing);
            if (isMapOnGoing) {
                // isMapOnGoing is true only for the two recognised packages, so the else branch
                // always clears the other package's flag.
                if (TextUtils.equals(packageName, "com.baidu.BaiduMap")) {
                    setBaiduOnGoing(false);
                } else {
                    setGaodeOnGoing(false);
                }
                CardHostManager.getInstance().tryReleaseNavCard(packageName);
                // Tells the floating navigation view that navigation stopped, after the card has
                // been released.
                CarFloatNavigationViewManager.getInstance().onNavigationStateChanged(packageName, false);
            }
        }
    }

    /**
     * 地图应用状态变化回调
     *
     * @param packageName  变化的应用包名
     * @param operateState 变化的状态
     */
    public void dispatchMapPackageStatus(String packageName, int operateState) {
        // Events for packages other than the two recognised ones are logged and dropped.
        if (!TextUtils.equals(packageName, "com.baidu.BaiduMap")
            && !TextUtils.equals(packageName, "com.autonavi.minimap")) {
            LogUtil.i(
                TAG,
                "mapPackageStatusChange, not map app status change, no need handle");
            return;
        }
        LogUtil.i(
            TAG,
            "mapPackageStatusChange, packageName: "
                + packageName
                + ", operation: "
                + operateState);
        // Codes 1 to 4 mean removed, added, updated and data cleared; any other code is only
        // logged.
        switch (operateState) {
            case 1:
                handleMapPackageRemoved(packageName);
                break;
            case 2:
                handleMapPackageAdded(packageName);
                break;
            case 3:
                handleMapPackageUpdated(packageName);
                break;
            case 4:
                handleMapPackageDataCleared(packageName);
                break;
            default:
                LogUtil.i(TAG, "mapPackageStatusChange, default, operation: " + operateState);
        }
    }

    /**
     * 百度地图开始导航，标志百度地图开始导航
     *
     * @param intent 用于接收百度地图发出的广播
     */
    public void notifyBaiduNaviStatusChange(Intent intent) {
        // 非空判断
        if (!IntentUtil.hasAction(intent)) {
            // Rejects a null intent or one without an action before the action string is compared.
            LogUtil.w(TAG, "notifyBaiduNaviStatusChange, invalid intent or action");
            return;
        }

        // 判断是否receiver为百度地图的action
        if (!"notify_nav_status_changed".equals(intent.getAction())) {
            LogUtil.w(
                TAG,
                "notifyBaiduNaviStatusChange，wrong action, action = " + intent.getAction());
            return;
        }

        // 获取标志位
        mIsBaiduOnGoing = intent.getBooleanExtra("isNav", false);
        LogUtil.i(
            TAG, "notifyBaiduNaviStatusChange, intent: " + intent + " mIsBaiduOnGoing: " + mIsBaiduOnGoing);
        for (NavigationStatusListener listener : mNavListeners) {
            if (listener != null) {
                listener.onNavigationStateChanged("com.baidu.BaiduMap", mIsBaiduOnGoing);
            }
        }
        // The style switch waits 1000 ms on the background handler, so it is sent after listeners
        // have been told and not on the broadcast call.
        AppExecutors.getInstance().getBackgroundHandler().postDelayed(this::switchBaiduMapStyle, 1000);
    }

    /**
     * update the value of mIsBaiduOnGoing
     *
     * @param isBaiduOnGoing the value isBaiduOnGoing
     */
    public void updateBaiduOnGoing(boolean isBaiduOnGoing) {
        // Notifies listeners like the broadcast path but skips the action check and the delayed
        // style switch.
        mIsBaiduOnGoing = isBaiduOnGoing;
        for (NavigationStatusListener listener : mNavListeners) {
            if (listener != null) {
                listener.onNavigationStateChanged("com.baidu.BaiduMap", mIsBaiduOnGoing);
            }
        }
    }

    /**
     * 高德地图开始导航，标志高德地图开始导航
     *
     * @param isOnGoing 是否导航
     */
    public void notifyGaoDeNaviStatusChange(boolean isOnGoing) {
        LogUtil.i(TAG, "notifyGaoDeNaviStatusChange, isOnGoing: " + isOnGoing);
        mIsGaodeOnGoing = isOnGoing;
        for (NavigationStatusListener listener : mNavListeners) {
            if (listener != null) {
                listener.onNavigationStateChanged("com.autonavi.minimap", mIsGaodeOnGoing);
            }
        }
        // The lane-level-navigation preference is written only while it is still false, so it is
        // written at most once and never reset here.
        if (!PrefManager.getBooleanPref(GaldeRaManager.getAppContext(), PrefType.PREF_USER_USED_LANE_LEVEL_NAVIGATION)) {
            PrefManager.putBooleanPref(GaldeRaManager.getAppContext(), PrefType.PREF_USER_USED_LANE_LEVEL_NAVIGATION, true);
        }
    }

    public final void switchToMapApp(AppItem mapAppItem) {
        AppItem destinationItem = mapAppItem;
        // A null item is replaced by the placeholder item stored under "GoToDownloadMapPackage",
        // so the navigation dock slot always gets an item.
        if (mapAppItem == null) {
            destinationItem = AppDataManager.getInstance().getAppItemByPackage("GoToDownloadMapPackage");
        }
        // 不管当前换成什么地图都在车机界面放dock位
        DockAppManager.getInstance().replaceDockItem(DockAppManager.getInstance().getNavigationPosition(), destinationItem);
        setCurrentMapApp(destinationItem);
        GarveMexViewManager.getInstance().refreshItem(destinationItem);
    }

    /**
     * 移除地图导航监听回调
     *
     * @param listener 监听回调
     */
    public void removeNavigationStatusListener(NavigationStatusListener listener) {
        // Null or unknown listeners are ignored, so removing one twice does nothing.
        if (listener == null || !mNavListeners.contains(listener)) {
            return;
        }
        mNavListeners.remove(listener);
    }

    /**
     * 按当前日夜模式切换百度地图样式
     */
    public void switchBaiduMapStyle() {
        // Sends the day or night mode over ChannelManager with command name
        // "galdera_map_baidu_style" and code 1. Only the returned "result" integer is logged, and
        // no retry is made.
        boolean isNightMode = ThemeConfigManager.getInstance().isDarkMode();
        String mapStyle = isNightMode ? "NIGHT_MODE"
            : "DAY_MODE";
        ResultData data = new ResultData();
        data.setName("galdera_map_baidu_style");
        data.setCode(1);
        Bundle bundle = new Bundle();
        bundle.putString("mode", mapStyle);
        data.setExtras(bundle);
        Bundle result = ChannelManager.getInstance().sendCmd(data, null);
        LogUtil.i(
            TAG,
            " switch Baidu Map Style reslut:" + BundleUtil.getInt(result, "result"));
    }

    /**
     * Called with the package name and its new flag each time a notify or update method runs.
     */
    public interface NavigationStatusListener {
        /**
         * 导航状态变化回调
         *
         * @param pkgName 应用包名
         * @param isOnGoing 是否正在导航
         */
        void onNavigationStateChanged(String pkgName, boolean isOnGoing);
    }
}
