/*
 * Ties the car connection to the car-side UI through one process-wide instance. init stores the
 * context and application, sets up analytics and registers this object for state changes on all
 * protocols. onStateChange then reacts to the device state. On state 5 under ICCE it starts
 * reverse control, on state 6 it pushes an activity white list, and on state 0 it tears listeners
 * down. startCarUis creates the five CarUi classes in array order once a display exists, and
 * destroyCarUis destroys them in reverse. tryToShowHonorAuto adds the launcher and navigation bar
 * views only after both report loaded, and release undoes init.
 */
package com.hihonor.auto;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.appcontrol.AppOperationManager;
import app.solrebex.SolreBexManager;
import app.solrebex.SolreBexUi;
import garvemex.GarveMexUi;
import garvemex.GarveMexViewManager;
import app.devicemgr.HonorAutoDeviceManager;
import app.media3.ResultData;
import app.navi.AutoDisplayUtils;
import app.packagestatus.PackageStatusManager;
import app.prefs.PrefManager;
import app.report2.ReportManager;
import galdera.lifecycle.ActivityLifecycleManager;
import velririx.CarNavigationBar;
import velririx.CarNavigationBarManager;
import com.hihonor.auto.broadcast.packagestatus.PackageStatusListener;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carincall.PhoneStateController;
import com.hihonor.auto.carlifeplus.carui.CarUi;
import com.hihonor.auto.carlifeplus.carui.carfocus.FocusClearListener;
import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingConfigManager;
import com.hihonor.auto.carlifeplus.carui.floatbutton.FloatButtonCarUi;
import com.hihonor.auto.carlifeplus.connect.HonorAutoNotification;
import com.hihonor.auto.datareport.adapter.HiAnalyticsReporter;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.privacy.AgreementVersionHelper;
import com.hihonor.auto.utils.ConfigurationStatusManager;
import com.hihonor.auto.utils.InvokeMethodHelper;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.VelteLioConfig;
import com.hihonor.auto.utils.PhoneStateUtil;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.autoservice.config.BaseUrlInfo;
import com.hihonor.autoservice.config.ConfigManager;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;
import com.hihonor.autoservice.service.cast.CastManager;
import com.hihonor.autoservice.service.control.RemoteControlListener;
import com.hihonor.autoservice.service.control.ReverseControlMgr;
import com.hihonor.autoservice.service.desktop.DesktopConfigManager;
import com.hihonor.autoservice.service.desktop.DesktopFusionManager;
import com.hihonor.autoservice.service.media.MediaDataTransferManager;
import veltelio.VelteLioManager;
import incall.car.InCallConnector;
import media.MediaCarUi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registered for ProtocolType.ALL in init and unregistered in release, so the device manager
 * drives onStateChange between those two calls.
 */
public class GaldeRaManager implements DeviceConnectStateListener {
    private static final String TAG = "GaldeRaManager: ";

    /**
     * Static flag changed only through setGaldeRaActive. It is independent of the device manager
     * state that isGaldeRaConnected reads.
     */
    private static boolean mGaldeRaActive;

    /**
     * Entries are in package/activity form. The list is pushed to the system by
     * pushWhiteListToHiCar on state 6 under GALDERA or ICCE.
     */
    private static final List<String> ACTIVITY_WHITE_LIST = Arrays.asList(
            "com.cmcc.cmvideo/com.cmvideo.capability.vod.VodActivity",
            "com.cmcc.cmvideo/com.cmvideo.capability.mglivependant.palyerdetail.service.SingleTaskActivity",
            "com.cmcc.cmvideo/com.cmvideo.capability.playdetailshortvideo.framework.SVideoDetailActivity",
            "com.qiyi.video/org.iqiyi.video.activity.PlayerActivity",
            "com.xs.fm/com.dragon.read.reader.speech.page.AudioPlayActivity",
            "com.youku.phone/com.youku.ui.activity.DetailActivity",
            "com.hunantv.imgo.activity/com.mgtv.ui.videoplay.MGVideoPlayActivity");

    /**
     * Order matters: startCarUis stores each instance at the same index as its class, and
     * destroyCarUis walks backwards, so the last UI started is destroyed first. Each class needs
     * an accessible no-argument constructor because it is built with newInstance.
     */
    private final Class<?>[] mCarUiClasses = {
        GarveMexUi.class,
        SolreBexUi.class,
        CarNavigationBar.class,
        MediaCarUi.class,
        FloatButtonCarUi.class
    };

    /**
     * A slot stays null if its class failed to load or was not a CarUi, and destroyCarUis skips
     * nulls. Entries are not cleared on destroy, so a restart overwrites them by index.
     */
    private final CarUi[] mCarUis = new CarUi[mCarUiClasses.length];

    /**
     * Set true before any UI is created and false before any is destroyed. A second start without
     * a destroy in between therefore returns early.
     */
    private final AtomicBoolean mLauncherStarted = new AtomicBoolean(false);

    private Context mContext = null;

    private Application mApplication = null;

    private boolean mInited = false;

    /**
     * Written only in init, so it keeps the mode from the first init until release allows init to
     * run again.
     */
    private int mConnectMode = 0;

    /**
     * True only after state 5 under ICCE started reverse control. Both the state 0 branch and
     * release check it and clear it before unregistering, so the release work runs once per start.
     */
    private boolean mReverseControlStarted = false;

    private boolean mPelneTroVisible = false;

    private boolean mDesktopFusionShown = false;

    /**
     * Handed out directly by getFocusClearListeners, so callers share this list.
     * addFocusClearListener skips entries that are already present by equals.
     */
    private List<FocusClearListener> mFocusClearListeners = new ArrayList<>();

    /**
     * Set by tryToShowHonorAuto. destroy resets this flag and the navigation bar flag so the views
     * are added again only after both report loaded anew.
     */
    private AtomicBoolean mGarveMexLoaded = new AtomicBoolean(false);

    private AtomicBoolean mPelneTroBarLoaded = new AtomicBoolean(false);

    /**
     * Set for condition 2 but not part of the check that adds the views, and destroy does not
     * reset it.
     */
    private AtomicBoolean mRoundCornerLoaded = new AtomicBoolean(false);

    /**
     * Registered for ICCE on state 5. Each non-null command goes to the launcher view manager, the
     * navigation bar manager and the app operation manager, in that order. The caller always gets
     * an empty Bundle back.
     */
    private final RemoteControlListener mRemoteControlListener = new RemoteControlListener() {
        @Override
        public Bundle onCommand(ResultData resultData) {
            if (resultData == null) {
                return new Bundle();
            }
            GarveMexViewManager.getInstance().onCommand(resultData);
            CarNavigationBarManager.getInstance().onCommand(resultData);
            AppOperationManager.getInstance().handleCommand(resultData);
            return new Bundle();
        }
    };

    /**
     * 单例
     */
    private static final class SingletonHolder {
        /**
         * Built when SingletonHolder is first loaded, which the JVM does once and thread-safely on
         * the first getInstance call.
         */
        public static final GaldeRaManager INSTANCE = new GaldeRaManager();

        public static GaldeRaManager getInstance() {
            return INSTANCE;
        }
    }

    private GaldeRaManager() {
    }

    /**
     * 当前系统语言是否为中文
     *
     * @return boolean 是否为中文
     */
    public boolean isChinese() {
        // Before init or after release mContext is null, so the answer is false rather than an
        // exception.
        if (mContext == null) {
            LogUtil.logWarn(TAG, "isZh, context is null");
            return false;
        }

        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            LogUtil.logWarn(TAG, "isZh, language is null");
            return false;
        }
        // A locale whose language is zh gives true, and one with language en gives false.
        return language.endsWith("zh");
    }

    /**
     * 通知配置状态变化，carlife连接时刷新导航栏布局
     */
    public void refreshConnectionState() {
        ConfigurationStatusManager.getInstance().notifyLocaleChanged();
        // The locale notification always goes out; the nav bar layout direction is refreshed only
        // while GALDERA or ICCE is connected.
        if (isGaldeRaConnected()) {
            CarNavigationBarManager.getInstance().updateLayoutDirection();
        }
    }

    /**
     * 删除焦点清除监听接口
     *
     * @param listener 删除焦点清除监听接口
     */
    public void removeFocusClearListener(FocusClearListener listener) {
        // Guards against a null list before removing. Removing a listener that is absent has no
        // effect.
        if (mFocusClearListeners != null) {
            mFocusClearListeners.remove(listener);
        }
    }

    /**
     * 注销包状态监听
     *
     * @param listener listener
     */
    public void unregisterPackageStatusListener(PackageStatusListener listener) {
        PackageStatusManager.getInstance().removeListener(listener);
    }

    /**
     * 上报错误码
     *
     * @param errorCode errorCode
     */
    public void reportErrorCode(int errorCode) {
        // A current device is required because the connect type number comes from it. With no
        // device nothing is reported.
        BaseDevice currentDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        if (currentDevice == null) {
            LogUtil.logWarn(TAG, "reportErrorCode: device is null");
            return;
        }
        int connectType = currentDevice.getConnectType().toNumber();
        // Only errorCode varies between calls. For example, 122 is sent when a car UI class fails
        // to load, and 123 when no display exists.
        ReportManager.getInstance().reportConnectError(connectType, 1, 90000000, errorCode);
    }

    /**
     * 设置DesktopFusion状态
     *
     * @param isShown 是否显示
     */
    public void setDesktopFusionShown(boolean isShown) {
        LogUtil.logInfo(TAG, "setDesktopFusionShown isShown: " + isShown);
        this.mDesktopFusionShown = isShown;
    }

    /**
     * 获取carlife管理实例
     *
     * @return instance
     */
    public static final GaldeRaManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 获取应用程序上下文
     *
     * @return 应用程序的上下文
     */
    public static Context getAppContext() {
        // Reads the instance's mContext, so it returns null before init and after release.
        return getInstance().getContext();
    }

    /**
     * 获取Application
     *
     * @return 应用程序的Application
     */
    public static Application getGlobalApplication() {
        return getInstance().getApplication();
    }

    /**
     * 设置carlife连接状态
     *
     * @param active 是否连接
     */
    public static void setGaldeRaActive(boolean active) {
        mGaldeRaActive = active;
    }

    /**
     * 是否carlife连接状态
     *
     * @return 是否carlife连接状态
     */
    public static boolean isGaldeRaActive() {
        return mGaldeRaActive;
    }

    /***
     * carlife协议已经连接上
     *
     * @return boolean
     */
    public static boolean isGaldeRaConnected() {
        // Needs both the device manager's connected state and a GALDERA or ICCE protocol. With no
        // current device the type is NONE, so this returns false.
        return HonorAutoDeviceManager.getInstance().isConnectedState() && (
                getInstance().getProtocolType() == ProtocolType.ICCE
                        || getInstance().getProtocolType() == ProtocolType.GALDERA);
    }

    /**
     * ICCE协议是否已经连接上
     *
     * @return true false
     */
    public static boolean isIcceProtocol() {
        return getInstance().getProtocolType() == ProtocolType.ICCE;
    }

    /**
     * 获取显示标志
     *
     * @return 显示标志：1 或 0
     */
    public static int getDisplayFlag() {
        // Returns 1 for a right-to-left layout and 0 for any other layout.
        if (SystemUtils.isRtlLayout()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 获取连接模式
     *
     * @return 连接模式
     */
    public int getConnectMode() {
        return mConnectMode;
    }

    /**
     * 获取全局context
     *
     * @return context.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 导航应用程序栏是否可见
     *
     * @return boolean
     */
    public boolean isPelneTroVisible() {
        return mPelneTroVisible;
    }

    /**
     * 启动车与底部导航栏是否启动完成
     *
     * @return boolean
     */
    public boolean isLauncherStarted() {
        return mLauncherStarted.get();
    }

    /**
     * 是否显示桌面卡片
     *
     * @return true false
     */
    public boolean canShowDesktop() {
        // For example, integration mode on, protocol ICCE and mDesktopFusionShown false give true.
        // Once the fusion screen is marked shown, the result is false.
        return !isDesktopFusionShown() && isDesktopServiceAvailable();
    }

    /**
     * 当前Icce协议下是否可展示桌面
     *
     * @return true/false
     */
    public boolean isDesktopServiceAvailable() {
        return DesktopConfigManager.getInstance().isIntegrationMode() && isIcceProtocol();
    }

    /**
     * 注册包状态变化监听
     *
     * @param listener 包状态监听器
     */
    public void registerPackageStatusListener(PackageStatusListener listener) {
        PackageStatusManager.getInstance().addListener(listener);
    }

    /**
     * 获取当前carUIs
     *
     * @return 当前carUIs
     */
    public CarUi[] getCarUis() {
        // Returns the live array, not a copy, so writes by callers change what destroyCarUis will
        // destroy.
        return mCarUis;
    }

    /**
     * 获取carlife协议类型 获取当前连接设备的协议类型
     *
     * @return 获取当前连接设备的协议类型
     */
    public ProtocolType getProtocolType() {
        // With no current device this returns NONE. Otherwise it returns the device's own value
        // unchanged, which getProtocolTypeNumber also checks for null.
        BaseDevice currentDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        if (currentDevice != null) {
            return currentDevice.getProtocolType();
        }
        return ProtocolManager.ProtocolType.NONE;
    }

    /**
     * 获取carlife协议类型值
     *
     * @return 当前协议类型值
     */
    public int getProtocolTypeNumber() {
        // Falls back to the NONE number both when there is no device and when the device reports
        // no protocol type.
        BaseDevice currentDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        if (currentDevice != null && currentDevice.getProtocolType() != null) {
            return currentDevice.getProtocolType().toNumber();
        } else {
            return ProtocolType.NONE.toNumber();
        }
    }

    /**
     * 获取当前设备名
     *
     * @return 当前设备名
     */
    public String getDeviceName() {
        BaseDevice currentDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        if (currentDevice != null) {
            // Returns the device id and not a display name. With no device it returns an empty
            // string.
            return currentDevice.getDeviceId();
        }
        return "";
    }

    public List<FocusClearListener> getFocusClearListeners() {
        return mFocusClearListeners;
    }

    public Application getApplication() {
        return mApplication;
    }

    public void init(Context context, Application application, int connectMode) {
        // Only the first call does the setup. Later calls are ignored, even with another context
        // or mode, until release clears mInited.
        if (mInited) {
            LogUtil.logInfo(TAG, "already init");
            return;
        }
        LogUtil.logInfo(TAG, "init galdeRa manager");
        this.mConnectMode = connectMode;
        mInited = true;
        mContext = context;
        mApplication = application;
        // mContext must already be assigned here, because initDataReport and its deferred callback
        // pass the field and not the parameter.
        initDataReport(mContext);
        // The same fixed prefix is written to preferences on every successful init.
        PrefManager.putStringPref(mContext, PrefType.PREF_GALDERA_PREFIX_URL, "galdera.baidu.com/static/carlifemis/duty/");
        HonorAutoNotification.getInstance().init(mContext);
        // From this registration on, state changes for every protocol reach onStateChange.
        HonorAutoDeviceManager.getInstance().registerStateListener(this, ProtocolManager.ProtocolType.ALL);
        PhoneStateController.getInstance().register();
        InCallConnector.getInstance().registerStateListener();
        CarSettingConfigManager.getInstance().initialize(mContext);
        CastManager.getInstance().init(mContext);
        // The GALDERA protocol is prepared here only when the feature flag is on and the dock is
        // visible.
        if (VelteLioConfig.MAGIC_WINDOW_ENABLED && AutoDisplayUtils.isDockVisible()) {
            VelteLioManager.getInstance().initProtocol(ProtocolType.GALDERA);
        }
    }

    /**
     * 初始化数据上报
     *
     * @param context 上下文
     */
    private void initDataReport(Context context) {
        if (context == null) {
            LogUtil.logWarn(TAG, "null context");
            return;
        }

        BaseUrlInfo baseUrlInfo = ConfigManager.getInstance().getCurrentServerConfig();
        if (baseUrlInfo == null) {
            LogUtil.logWarn(TAG, "null baseUrlInfo");
            return;
        }

        boolean isAgreementAccepted = AgreementVersionHelper.getInstance().isAgreementAccepted();
        // If the agreement is accepted and no update is pending, analytics starts at once.
        // Otherwise it waits for the update-complete callback, and cancel or dismiss leave
        // analytics off.
        if (!AgreementVersionHelper.getInstance().needsAgreementUpdate() && isAgreementAccepted) {
            HiAnalyticsReporter.init(mContext, baseUrlInfo.getHaUrl());
            return;
        }

        AgreementVersionHelper.getInstance().registerUpdateListener(new AgreementVersionHelper.OnUpdateAgreement() {
            @Override
            public void onUpdateAgreementComplete(int version) {
                // Uses the baseUrlInfo read at init time, even if the server config changes before
                // the agreement update completes.
                HiAnalyticsReporter.init(mContext, baseUrlInfo.getHaUrl());
            }

            @Override
            public void onUpdateAgreementCancel() {
            }

            @Override
            public void onUpdateAgreementDismiss() {
            }
        });
    }

    /**
     * 销毁CarlIfe服务
     */
    public void destroy() {
        // Destroys the UIs first and only then clears the load flags, releases display resources
        // and drops every focus listener.
        LogUtil.logInfo(TAG, "destroyLauncherService");
        destroyCarUis();
        mGarveMexLoaded.set(false);
        mPelneTroBarLoaded.set(false);
        AutoDisplayUtils.releaseDisplayResources();
        mFocusClearListeners.clear();
    }

    /**
     * 初始化相关服务。 这个方法一定要在VirtualDisplay设置好之后才能调用
     */
    public void startGarveMex() {
        // Must run after the display is set up. Without an auto display, startCarUis reports
        // errors and starts nothing.
        startCarUis(mCarUiClasses);
    }

    /**
     * 添加车机系统界面窗口，即启动各车机界面。窗口无法添加时抛出的异常交给调用方处理
     */
    public void addSystemUiWindows() {
        startGarveMex();
    }

    /**
     * 移除车机系统界面窗口，即销毁各车机界面
     */
    public void removeSystemUiWindows() {
        destroy();
    }

    private void startCarUis(Class<?>[] carUiClasses) {
        // With no display this reports a cast error and error code 123 and leaves mLauncherStarted
        // false, so a later call can retry.
        if (!AutoDisplayUtils.getAutoDisplay().isPresent()) {
            LogUtil.logWarn(TAG, "galdeRa display not exist, can't start car launcher");
            DfxReporter.DisplayCastError error = DfxReporter.DisplayCastError.DISPLAY_ERROR;
            DfxReporter.reportDisplayCastError(getProtocolTypeNumber(), error.toNumber());
            reportErrorCode(123);
            return;
        }
        if (mLauncherStarted.get()) {
            LogUtil.logInfo(TAG, "car launcher already started");
            return;
        }
        // Marked started before any UI is created, so a class that fails midway still leaves the
        // launcher marked started and destroyCarUis can clean up the UIs already running.
        mLauncherStarted.set(true);
        // 服务的启动和停止都是按数组启动和停止的。服务退出是倒序
        int index = 0;
        for (Class<?> clazz : carUiClasses) {
            LogUtil.logInfo(TAG, "load service, class: " + clazz);
            try {
                // A class that is not a CarUi is skipped but still uses up its index, keeping
                // slots aligned with mCarUiClasses.
                Object launcherClass = clazz.newInstance();
                if (launcherClass instanceof CarUi) {
                    mCarUis[index] = (CarUi) launcherClass;
                    // The context is set before start, because each UI starts with the manager's
                    // context already in place.
                    mCarUis[index].setContext(mContext);
                    LogUtil.logInfo(TAG, "service start, class: " + mCarUis[index]);
                    mCarUis[index].start();
                }
            } catch (IllegalAccessException | InstantiationException e) {
                // Stops at the first class that fails: later UIs are not created and the
                // completion report is not sent, while UIs already started keep running.
                LogUtil.logError(TAG, "error load service, class: " + clazz);
                reportErrorCode(122);
                return;
            }
            index++;
        }
        // Reached only when every class was handled without an exception.
        BigDataReporter.reportAddCarViewComplete(GaldeRaManager.getInstance().getProtocolTypeNumber());
    }

    /**
     * 在carlife连接后桌面、底部导航栏都加载成功后再做相关操作
     *
     * @param condition 0 桌面 1 底部导航栏 2 圆角
     */
    public void tryToShowHonorAuto(int condition) {
        LogUtil.logInfo(TAG, "tryToShowHonorAuto, mGarveMexLoaded: " + mGarveMexLoaded.get()
                + " mPelneTroBarLoaded: " + mPelneTroBarLoaded.get() + " condition: " + condition);
        // Condition 0 marks the launcher loaded, 1 the navigation bar and 2 the round corner.
        // Other values only log and recheck.
        if (condition == 0) {
            mGarveMexLoaded.set(true);
        }
        if (condition == 1) {
            mPelneTroBarLoaded.set(true);
        }
        if (condition == 2) {
            mRoundCornerLoaded.set(true);
        }

        // Both flags are needed, in either order. For example, a call with 1 and then a call with
        // 0 adds the views on the second call. Further calls before destroy run the add methods
        // again.
        if (mGarveMexLoaded.get() && mPelneTroBarLoaded.get()) {
            GarveMexViewManager.getInstance().addLauncherViewToWindow();
            CarNavigationBarManager.getInstance().addNaviBarView();
            // Corner clipping is only switched on here. When the saved switch is off, nothing is
            // called, so an earlier enabled state is left as it is.
            boolean isOpenCorner = PrefManager.getBooleanPref(GaldeRaManager.getAppContext(), PrefType.PREF_ROUND_CORNER_SWITCH_STATE);
            if (isOpenCorner) {
                SolreBexManager.getInstance().enableGpuClipCorner(true);
            }
            if (isDesktopServiceAvailable()) {
                DesktopFusionManager.getInstance().syncAppListToCar(false);
            }
        }
    }

    /**
     * 连接协议变更监听
     *
     * @param deviceName 连接设备名称
     * @param oldState 老的连接状态
     * @param newState 新的连接状态
     * @param reason oldState -> newState 连接状态变换原因
     */
    @Override
    public void onStateChange(String deviceName, int oldState, int newState, String reason) {
        // The protocol comes from the current device at call time, not from deviceName.
        ProtocolType protocolType = getProtocolType();
        LogUtil.logInfo(TAG, "onStateChange previousState=" + oldState + ", state=" + newState + " currentType: " + protocolType);
        // Only ICCE acts on state 5. It starts reverse control with the command listener, then
        // media data transfer, phone state and app operation. Other protocols do nothing at this
        // state.
        if (newState == 5) {
            if (protocolType == ProtocolType.ICCE) {
                mReverseControlStarted = true;
                ReverseControlMgr.getInstance(mContext).init();
                ReverseControlMgr.getInstance(mContext).registerListener(ProtocolType.ICCE, mRemoteControlListener);
                MediaDataTransferManager.getInstance().init(mContext);
                PhoneStateUtil.getInstance().register(mContext);
                AppOperationManager.getInstance().init(mContext);
            }
        }
        // 连接后
        if (newState == 6 && (protocolType == ProtocolType.GALDERA || protocolType == ProtocolType.ICCE)) {
            // Runs on each state 6 under GALDERA or ICCE. Activities queued to close while
            // connecting are finished only if any exist.
            pushWhiteListToHiCar();
            if (ActivityLifecycleManager.getInstance().hasConnectingCloseActivities()) {
                ActivityLifecycleManager.getInstance().finishConnectingCloseActivities();
            }
        }
        // 断连后
        if (newState == 0) {
            if (mReverseControlStarted) {
                mReverseControlStarted = false;
                ReverseControlMgr.getInstance(mContext).unregisterListener(ProtocolType.ICCE, mRemoteControlListener);
                ReverseControlMgr.getInstance(mContext).release();
            }
            CarSettingConfigManager.getInstance().checkPendingCastConfig(deviceName);
            PhoneStateUtil.getInstance().unregister();
            AppOperationManager.getInstance().deInit();
            // The toast appears only for a drop from state 6 with reason connectStateChange. It is
            // posted so it is shown on the main thread whatever thread delivers the callback.
            if ("connectStateChange".equals(reason) && oldState == 6) {
                AppExecutors.getInstance().getMainHandler().post(this::showDisconnectedToast);
            }
            // Media data transfer is deinitialised on disconnect for every protocol except
            // MAGIC_LINK.
            if (protocolType != ProtocolType.MAGIC_LINK) {
                MediaDataTransferManager.getInstance().deInit();
            }
        }
    }

    private void showDisconnectedToast() {
        // The toast is skipped if release has set mContext to null before the posted call runs.
        Context context = mContext;
        if (context == null) {
            return;
        }
        Toast.makeText(context, context.getResources().getString(R.string.disconnected_tips), Toast.LENGTH_SHORT).show();
    }

    private void pushWhiteListToHiCar() {
        LogUtil.logInfo(TAG, "setHiCarFinishActivityWhiteList");
        // Calls a static method by reflection, passing the white list as its single List argument.
        InvokeMethodHelper.invokeStaticMethod(
                "com.hihonor.android.util.HwPCUtilsEx",
                "setHiCarFinishActivityWhiteList",
                new Class[]{List.class},
                new Object[]{ACTIVITY_WHITE_LIST});
    }

    /**
     * 设置导航应用程序栏可见
     *
     * @param visible 导航应用程序栏是否可见
     */
    public void setPelneTroVisible(boolean visible) {
        mPelneTroVisible = visible;
    }
    
    private void destroyCarUis() {
        // When the UIs were never started or are already destroyed, this only logs and returns.
        if (!mLauncherStarted.get()) {
            LogUtil.logWarn(TAG, "not connect to galdeRa");
            return;
        }

        LogUtil.logInfo(TAG, "destroyLauncherService start");
        // Cleared before the loop so startCarUis can run again after destroy.
        mLauncherStarted.set(false);

        int index = mCarUis.length - 1;
        // Walks from the last slot to the first, the reverse of start order.
        for (int i = index; i >= 0; i--) {
            CarUi launcherService = mCarUis[i];
            LogUtil.logInfo(TAG, "destroyLauncherService, class: " + launcherService);
            if (launcherService != null) {
                launcherService.destroy();
                // The context is dropped after destroy so the UI does not keep the manager's
                // context.
                launcherService.setContext(null);
            }
        }
    }

    /**
     * 桌面融合界面是否显示
     *
     * @return true false
     */
    public boolean isDesktopFusionShown() {
        LogUtil.logInfo(TAG, "isDesktopFusionShown isShown: " + mDesktopFusionShown);
        return mDesktopFusionShown;
    }

    /**
     * 释放连接管理的资源
     */
    public void release() {
        // Clearing mInited lets a later init run its full setup again.
        mInited = false;
        // Reverse control is released before mContext is nulled, because
        // ReverseControlMgr.getInstance is passed the context.
        if (mReverseControlStarted) {
            mReverseControlStarted = false;
            ReverseControlMgr.getInstance(mContext).unregisterListener(ProtocolType.ICCE, mRemoteControlListener);
            ReverseControlMgr.getInstance(mContext).release();
        }
        mContext = null;
        mApplication =null;

        // After this, device state changes no longer reach onStateChange through this
        // registration.
        HonorAutoDeviceManager.getInstance().unregisterStateListener(this, ProtocolType.ALL);
        PhoneStateController.getInstance().unregister();
        CarSettingConfigManager.getInstance().release();
        CastManager.getInstance().release();
    }

    /**
     * 添加焦点清楚监听接口
     *
     * @param listener 焦点清楚监听接口
     */
    public void addFocusClearListener(FocusClearListener listener) {
        // Adds a listener at most once. Null checks on the list and the contains test keep
        // duplicates out.
        if (mFocusClearListeners != null && !mFocusClearListeners.contains(listener)) {
            mFocusClearListeners.add(listener);
        }
    }
}
