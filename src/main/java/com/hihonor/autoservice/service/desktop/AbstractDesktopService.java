/*
 * Keeps a map of the phone's launcher activities for cast-supported apps and keeps it in step with
 * package events. Each change that takes effect goes to the subclass through
 * handlePackageStateChanged, with operation type 1 for add, 2 for remove and 3 for update. A
 * package counts as supported only when SUPPORT_CAST_APP_MAP, a static map shared by every
 * instance, holds an entry for it. init registers the package, phone-state and fold-mode listeners
 * and must run before initPhoneAppList or any package event; deInit clears both maps, drops the
 * context and unregisters the same listeners. Fold-mode changes are filtered before they reach
 * handleScreenDisplayModeChange, and sendData forwards app data to DataFusionMgr.
 */
package com.hihonor.autoservice.service.desktop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Message;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.android.pc.HwPCManagerEx;
import com.hihonor.auto.broadcast.packagestatus.PackageStatusListener;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.PhoneStateUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.DeviceResponseCallback;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.service.datafusion.DataFusionMgr;

import address.dao.AppInfoEntity;
import app.packagestatus.PackageStatusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 桌面服务接口
 *
 */
public abstract class AbstractDesktopService implements PhoneStateUtil.OnPhoneStateChangedListener {
    /**
     * 支持投屏的应用，以包名为键
     */
    protected static final Map<String, AppInfoEntity> SUPPORT_CAST_APP_MAP = new HashMap<>();

    /**
     * 支持投屏的应用列表键
     */
    protected static final String APP_CAST_LIST = "support_app_list";

    /**
     * log tag
     */
    private static final String TAG = "AbstractDesktopService: ";

    /**
     * System property read as a boolean in the fold listener; when it is true, display-mode
     * changes are not forwarded to the subclass.
     */
    private static final String PC_PROJECT_MODE = "mscw.pc.projection.mode";

    /**
     * Marker for an unknown fold mode; mFoldScreenMode holds it until init reads the current
     * display mode.
     */
    private static final int ERROR_MODE = -1;

    /**
     * 上下文context
     */
    protected Context mContext;

    /**
     * 通知app数据变化
     */
    protected ArrayList<AppOperationListener> mAppOperationListenerList = new ArrayList<>();

    /**
     * 手机上的app列表信息
     */
    protected Map<String, ResolveInfo> mPhoneAppMap = new ConcurrentHashMap<>();

    /**
     * 包管理器
     */
    protected PackageManager mPackageManager;

    /**
     * 双屏折叠状态
     */
    protected int mFoldScreenMode = ERROR_MODE;

    /**
     * 服务是否初始化
     */
    private boolean mIsInit = false;

    /**
     * Registered in init and unregistered in deInit; it records the latest valid mode in
     * mFoldScreenMode and decides whether the subclass sees the change.
     */
    private HwFoldScreenManagerEx.FoldDisplayModeListener foldListener =
            new HwFoldScreenManagerEx.FoldDisplayModeListener() {
        /**
         * 折叠屏显示模式变化回调
         *
         * @param displayMode 折叠屏显示模式，3: 小折叠子屏
         */
        @Override
        public void onScreenDisplayModeChange(int displayMode) {
            // Zero and negative modes are dropped before mFoldScreenMode is touched, so the last
            // valid mode is kept.
            if (displayMode <= 0) {
                LogUtil.logError(TAG, "invalid input: displayMode is negative");
                return;
            }
            mFoldScreenMode = displayMode;
            // Mode 3 is still stored in mFoldScreenMode above but is never passed to
            // handleScreenDisplayModeChange.
            if (displayMode == 3) {
                LogUtil.logError(TAG, "small fold sub display");
                return;
            }
            int flag = 0;
            // The property defaults to true, so when it is unset the change is treated like mirror
            // projection and skipped; only an explicit false lets the mode reach the subclass.
            if (SystemPropertiesEx.getBoolean(PC_PROJECT_MODE, true)) {
                flag = 1;
            }
            if (flag == 1) {
                LogUtil.logWarn(TAG, "mirror cast not resize");
                return;
            }
            handleScreenDisplayModeChange(displayMode);
        }
    };

    /**
     * Each callback first drops packages absent from SUPPORT_CAST_APP_MAP, then changes
     * mPhoneAppMap and notifies the subclass only if that change took effect.
     */
    private final PackageStatusListener mPkgStatusListener = new PackageStatusListener() {
        /**
         * The method to be invoked after application is installed
         *
         * @param packageName add package name
         */
        @Override
        public void onPackageAdded(String packageName) {
            LogUtil.logInfo(TAG, "package added: " + packageName);
            // 不支持的app
            if (!isSupportedApp(packageName)) {
                LogUtil.logWarn(TAG, "onPackageAdded it is unsupported app");
                return;
            }

            // The package's first launcher activity, or null when the query finds none; a null
            // value makes addAppToMap fail, so nothing is reported.
            ResolveInfo resolveInfo = getResolveInfoByPackageName(packageName);
            // 添加到app列表中
            if (!addAppToMap(resolveInfo)) {
                return;
            }
            handlePackageStateChanged(packageName, resolveInfo, 1);
        }

        /**
         * The method to be invoked after application cache is cleared
         *
         * @param packageName clear cache name
         */
        @Override
        public void onPackageDataCleared(String packageName) {
            // do nothing
        }

        /**
         * The method to be invoked after application is removed
         *
         * @param packageName remove package name
         */
        @Override
        public void onPackageRemoved(String packageName) {
            LogUtil.logInfo(TAG, "package removed: " + packageName);
            // 不支持的app
            if (!isSupportedApp(packageName)) {
                return;
            }
            // Only packages that were in the map are reported as removed.
            if (!removeAppInMap(packageName)) {
                return;
            }
            // Looked up after the removal, so the value passed on may be null when the query finds
            // no launcher activity.
            ResolveInfo resolveInfo = getResolveInfoByPackageName(packageName);
            handlePackageStateChanged(packageName, resolveInfo, 2);
        }

        /**
         * The method to be invoked after application is updated
         *
         * @param packageName update package name
         */
        @Override
        public void onPackageUpdated(String packageName) {
            LogUtil.logInfo(TAG, "package updated: " + packageName);
            // 不支持的app
            if (!isSupportedApp(packageName)) {
                return;
            }
            ResolveInfo resolveInfo = getResolveInfoByPackageName(packageName);
            // 更新app列表中的信息
            if (!updateAppInMap(packageName, resolveInfo)) {
                return;
            }
            handlePackageStateChanged(packageName, resolveInfo, 3);
        }
    };

    /**
     * Fallback for sendData when the caller passes no callback; it only logs the outcome.
     */
    private final DeviceResponseCallback mResponseCallback = new DeviceResponseCallback() {
        @Override
        public void onFail(int reqId, int deviceId, String reason) {
            LogUtil.logInfo(TAG, "onFail: " + reason);
        }

        @Override
        public void onSuccess(int deviceId) {
            LogUtil.logInfo(TAG, "On Success reId" + deviceId);
        }
    };

    /**
     * 处理来自框架的APP消息。
     *
     * @param msg 消息
     */
    public abstract void handleAppMessageFromFwk(Message msg);

    /**
     * 处理收到的应用数据。
     *
     * @param appData   应用数据。
     */
    public abstract void handleAppDataReceived(AppData appData);

    /**
     * 同步应用列表到车机端
     *
     * @param isSupportedList 是否支持本车投屏列表
     */
    public void syncAppListToCar(boolean isSupportedList) {
    }

    /**
     * android 系统横竖屏
     *
     * @param orientation 横竖屏
     */
    public abstract void handleOrientationChanged(int orientation);

    /**
     * 拉起车机桌面
     */
    public void backToGarveMex() {
    }

    public abstract void handleVirtualDisplayStateChanged(int state);

    public void refreshCastProjection(long displayId) {
    }

    /**
     * 初始化服务
     *
     */
    public void init(Context context, BaseDevice currentDevice) {
        // A null context returns before mIsInit is set, so a later call with a valid context can
        // still initialize.
        if (context == null) {
            return;
        }
        // Repeated calls are ignored until deInit resets the flag, which keeps the listeners from
        // being registered twice.
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        mContext = context;
        mPackageManager = context.getPackageManager();
        // 一、注册包状态监听
        PackageStatusManager.getInstance().addListener(mPkgStatusListener);
        // 二、注册PhoneState
        PhoneStateUtil.getInstance().register(mContext);
        PhoneStateUtil.getInstance().addPhoneStateListener(this);
        // Reads the current mode before the listener is registered, so mFoldScreenMode starts with
        // a real value instead of ERROR_MODE.
        mFoldScreenMode = HwFoldScreenManagerEx.getDisplayMode();
        // 三、注册FoldDisplayMode
        HwFoldScreenManagerEx.registerFoldDisplayMode(foldListener);
    }

    /**
     * 反初始化服务
     *
     */
    public void deInit() {
        if (!mIsInit) {
            return;
        }
        mIsInit = false;
        // With the context and package manager cleared, init must run again before package lookups
        // or initPhoneAppList are used.
        mPackageManager = null;
        mContext = null;
        // The map is static, so clearing it affects every instance of every subclass, and all
        // packages count as unsupported until it is filled again.
        SUPPORT_CAST_APP_MAP.clear();
        mPhoneAppMap.clear();
        // 一、注销包状态监听
        PackageStatusManager.getInstance().removeListener(mPkgStatusListener);
        // 二、注销PhoneState
        PhoneStateUtil.getInstance().unregister();
        PhoneStateUtil.getInstance().removePhoneStateListener(this);
        // 三、反注册FoldDisplayMode
        HwFoldScreenManagerEx.unregisterFoldDisplayMode(foldListener);
    }

    /**
     * 处理双屏折叠。
     *
     * @param displayMode displayMode
     */
    public abstract void handleScreenDisplayModeChange(int displayMode);

    /**
     * 添加到app列表中
     *
     * @param hostCarAppInfo 要添加的resolveInfo
     * @return 是否添加成功
     */
    private boolean addAppToMap(ResolveInfo hostCarAppInfo) {
        if (hostCarAppInfo == null) {
            LogUtil.logWarn(TAG, "null resolve info");
            return false;
        }
        // Keyed by activityInfo.packageName, which a non-null ResolveInfo must carry; an existing
        // entry is kept and the new one discarded.
        if (mPhoneAppMap.containsKey(hostCarAppInfo.activityInfo.packageName)) {
            LogUtil.logWarn(TAG, "already exits this app in map");
            return false;
        }
        mPhoneAppMap.put(hostCarAppInfo.activityInfo.packageName, hostCarAppInfo);
        return true;
    }

    /**
     * remove app from mPhoneAppMap
     *
     * @param packageName 包名
     * @return true表示删除成功，false表示删除失败
     */
    private boolean removeAppInMap(String packageName) {
        if (packageName == null) {
            LogUtil.logWarn(TAG, "null package name");
            return false;
        }
        // True only when an entry existed, so removing a package that was never tracked reports
        // failure.
        return mPhoneAppMap.remove(packageName) != null;
    }

    /**
     * mPhoneAppMap的更新app
     *
     * @param packageName 更新的包名
     * @return 是否更新成功
     */
    private boolean updateAppInMap(String packageName, ResolveInfo hostCarAppInfo) {
        if (packageName == null || hostCarAppInfo == null) {
            LogUtil.logWarn(TAG, "null package name");
            return false;
        }
        if (!mPhoneAppMap.containsKey(packageName)) {
            LogUtil.logWarn(TAG, "not this app in car");
            return false;
        }
        // Runs only after the presence check, so replace swaps the stored ResolveInfo rather than
        // adding a new key.
        mPhoneAppMap.replace(packageName, hostCarAppInfo);
        return true;
    }

    private boolean isSupportedApp(String packageName) {
        // Supported means the static map holds a non-null entry for the name; an empty map makes
        // every package unsupported.
        return SUPPORT_CAST_APP_MAP.get(packageName) != null;
    }

    /**
     * 获取应用的ResolveInfo
     *
     * @param packageName 包名
     * @return ResolveInfo
     */
    @Nullable
    private ResolveInfo getResolveInfoByPackageName(String packageName) {
        // Queries launcher activities for just this package through mContext.
        List<ResolveInfo> appList = PackageManagerUtil.queryLauncherActivities(mContext, packageName);
        if (appList == null || appList.isEmpty()) {
            LogUtil.logWarn(TAG, "failed to get app info");
            return null;
        }
        // Takes the first result in the order the query returns them; other launcher activities of
        // the same package are not tracked.
        return appList.get(0);
    }

    /**
     * 处理app信息变化反馈
     *
     * @param packageName     包名
     * @param resolveInfo     resolveInfo
     * @param appInfoOperType 包操作类型
     */
    public abstract void handlePackageStateChanged(String packageName, ResolveInfo resolveInfo,
        int appInfoOperType);

    /**
     * 注册app操作监听
     *
     * @param listener listener
     */
    public void registerAppOperationListener(AppOperationListener listener) {
        // The same listener object is stored at most once.
        if (!mAppOperationListenerList.contains(listener)) {
            mAppOperationListenerList.add(listener);
        }
    }

    /**
     * 注销app操作监听
     *
     * @param listener listener
     */
    public void unregisterAppOperationListener(AppOperationListener listener) {
        // Removing a listener that was never registered leaves the list unchanged.
        mAppOperationListenerList.remove(listener);
    }

    /**
     * 初始化手机应用列表
     */
    @SuppressLint("QueryPermissionsNeeded")
    public void initPhoneAppList() {
        // A null package filter queries the launcher activities of all apps; only supported
        // packages are added below.
        List<ResolveInfo> resolveInfoList = PackageManagerUtil.queryLauncherActivities(mContext, null);
        if (resolveInfoList == null) {
            LogUtil.logWarn(TAG, "getResolveInfoList failed");
                return;
        }
        for (ResolveInfo resolveInfo : resolveInfoList) {
            // Entries missing activity info, application info or a package name are skipped with a
            // warning.
            if (resolveInfo != null && resolveInfo.activityInfo != null && resolveInfo.activityInfo.applicationInfo != null
                    && resolveInfo.activityInfo.packageName != null) {
                String packageName = resolveInfo.activityInfo.packageName;
                LogUtil.logAutoConnect(TAG, "getResolveInfoList packageName= " + packageName);

                if (!isSupportedApp(packageName)) {
                    continue;
                }
                // The result is ignored: when a package lists several launcher activities, the
                // first one seen stays in the map and later ones are discarded.
                addAppToMap(resolveInfo);
            } else {
                LogUtil.logWarn(TAG, "no application info");
            }
        }
        LogUtil.logInfo(TAG, "phone app list size: " + mPhoneAppMap.size());
    }

    /**
     * move task to another display
     *
     * @param stackId     任务栈id
     * @param displayId   屏幕id
     * @param packageName 包名
     * @return true:移动成功，false移动失败
     */
    public boolean moveStacksToDisplay(int stackId, int displayId, String packageName) {
        // Returns the platform's result; a RemoteException from the call is logged and turned into
        // false.
        try {
            return HwPCManagerEx.moveStacksToDisplay(stackId, displayId, packageName);
        } catch (RemoteException e) {
            LogUtil.logError(TAG, "move app to target display has exception");
            return false;
        }
    }

    public int sendData(AppData appData, DeviceResponseCallback callback) {
        // A null callback falls back to mResponseCallback; the return value is whatever
        // DataFusionMgr.sendData returns.
        DeviceResponseCallback sendCallback = callback == null ? mResponseCallback : callback;
        return DataFusionMgr.getInstance().sendData(appData, sendCallback);
    }
}
