/*
 * Keeps the car dock's app slots (navigation, media, a third app slot and voice) in a map keyed by
 * slot position, and refreshes them as the phone's foreground app, installed packages and
 * connection protocol change. init picks the slot positions from the screen orientation and
 * registers for package, data-channel, configuration and top-task callbacks. Once app data
 * finishes loading, initDockList fills each slot from stored preferences or fallbacks and then
 * releases the queued init listeners. Foreground changes are classified by getAppType and routed
 * to handlers that call replaceDockItem, which only acts while connected and while a DockAppView
 * is attached. Hard keys arrive as JSON over the data channel and are dispatched by key code.
 */
package com.hihonor.auto.carlifeplus.carui.dock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.hihonor.auto.broadcast.packagestatus.PackageStatusListener;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.database.OnAppDataLoadCallBack;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.card.common.AbstractCard;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHost;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHostManager;
import com.hihonor.auto.carlifeplus.carui.card.view.MediaCardView;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapCoverView;
import com.hihonor.auto.carlifeplus.carui.common.DockChangeCallback;
import com.hihonor.auto.carlifeplus.settings.manager.AppTaskRemoteController;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.dialog.DialogWindowManager;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.MediaSupportAppManager;
import com.hihonor.auto.utils.ConfigurationStatusManager;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAppDataListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.service.datafusion.DataFusionMgr;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.applist.AppListWindow;
import app.applist.RecentAppBean;

import app.navi.AutoDisplayUtils;
import app.navi.AppConstants;

import app.voice2.VoiceUtils;
import app.voice2.HonorAutoVoiceManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.devicemgr.HonorAutoDeviceManager;

import app.ui.common.CommonUtils;

import garvemex.GarveMexViewManager;

import app.report2.ReportDataFormatter;

import app.appmanager.data.AppDataManager;

import media.MediaWhiteAppManager;

import app.prefs.PrefManager;

import app.capsule.CallingPromptController;

import app.overlay.OverlayManager;

import app.media.MediaActivityManager;

import galdera.support.GaldeRaSupportAppManager;

/**
 * Singleton that coordinates the dock. Slot numbers come from the four position fields, which init
 * rearranges, so code reads slots through those fields rather than fixed numbers. Example: in
 * portrait the media slot is key 2, in landscape it is key 1. dockItems is a ConcurrentHashMap,
 * which rejects null values, so a slot either holds an item or has no entry at all.
 */
public class DockAppManager implements DockChangeCallback, PackageStatusListener, ConfigurationStatusManager.ConfigurationCallback {
    /**
     * Holds activity class names, not package names. getAppType returns media type 3 for a top
     * name found here, and notifyTopActivityAppChange then sends it to
     * handleTemplateMediaAppStart.
     */
    public static final Set<String> TEMPLATE_MEDIA_ACTIVITIES = Stream.of(
            "com.hihonor.auto.thirdapps.media.ui.MediaBaseActivity",
            "com.hihonor.auto.thirdapps.media.ui.SelneTixActivity",
            "com.hihonor.auto.thirdapps.media.ui.MediaListActivity",
            "com.hihonor.auto.thirdapps.media.ui.MediaPlayActivity",
            "com.hihonor.auto.thirdapps.media.ui.MediaPermissionTipsActivity")
            .collect(Collectors.toCollection(HashSet::new));
    // 单例对象
    public static volatile DockAppManager instance;

    // 数据结构 docker图标列表数据结构
    public final Map<Integer, AppItem> dockItems = new ConcurrentHashMap<>(5);

    // dock列表初始化完成前注册的回调
    public List<OnAppDataLoadCallBack> pendingInitCallbacks;

    // docker图标列表数据初始化完成
    public boolean dockListInit;

    // 焦点返回回调
    public FocusChangeGaldeRaCallback focusChangeCallback;

    // DockAppView 对象
    public DockAppView dockAppView;

    /**
     * Home/menu tab view. While it is null, the tab methods skip the icon update but still change
     * the overlay selection.
     */
    public DockHomeView dockHomeView;

    // 远端应用数据监听 用以处理硬按键
    public final RemoteAppDataListener appDataListener = this::handleAppData;

    // 地图应用的ITem
    public AppItem mapAppItem;

    // 系统包管理信息
    public PackageUtil packageUtil;

    // 导航键在dockItems的位置 目前是index0
    public int navigationPosition = 0;

    // 媒体键在dockItems的位置 目前是index1
    public int mediaPosition = 1;

    // 电话键在dockItems对的位置 目前是index2
    public int thirdPosition = 2;

    // 语音键在dockItems对的位置 目前是index3
    public int voicePosition = 3;

    /**
     * Task id from the last top-activity change, or -1 before the first one. notifyBackToGarveMex
     * ignores type-17 returns whose id differs from it.
     */
    public int mCurrentTaskId = -1;

    /**
     * Monitor used only by getInstance's double-checked creation. destroyInstance synchronizes on
     * the class object instead.
     */
    public static final Object lock = new Object();

    /**
     * Wall-clock milliseconds set by recordHardKeyTime and reset to 0 by release. While it is 0,
     * the gap always exceeds the timeout, so the yoyo hard key stops voice.
     */
    public long mLastHardKeyTime = 0;

    /**
     * Window in milliseconds. A yoyo key that arrives within this time of the last
     * recordHardKeyTime leaves voice running.
     */
    public long mHardKeyTimeout = 1500;

    static {
        TEMPLATE_MEDIA_ACTIVITIES.add("com.hihonor.auto.thirdapps.media.ui.MediaBaseActivity");
        TEMPLATE_MEDIA_ACTIVITIES.add("com.hihonor.auto.thirdapps.media.ui.SelneTixActivity");
        TEMPLATE_MEDIA_ACTIVITIES.add("com.hihonor.auto.thirdapps.media.ui.MediaListActivity");
        TEMPLATE_MEDIA_ACTIVITIES.add("com.hihonor.auto.thirdapps.media.ui.MediaPlayActivity");
        TEMPLATE_MEDIA_ACTIVITIES.add("com.hihonor.auto.thirdapps.media.ui.MediaPermissionTipsActivity");
    }

    // 构造方法 主要是初始化参数
    public DockAppManager() {
        // Listeners added before the first initDockList wait here until notifyInitCompleted runs
        // and clears them.
        pendingInitCallbacks = new ArrayList<>(5);
    }

    private void reinitDockList() {
        // Registered in init as the completion listener for app data loading. Type 1 is the only
        // type that fills the slots.
        initDockList(1);
    }

    public static boolean isSamePackage(String packageName, AppItem appItem) {
        // TextUtils.equals treats two null names as equal. appItem itself must be non-null.
        return TextUtils.equals(appItem.getPackageName(), packageName);
    }

    /**
     * Handler behind appDataListener. Every path returns an empty Bundle, so the caller gets no
     * reply data; the work is done as a side effect of handleIcceKeyCode.
     */
    private Bundle handleAppData(AppData appData) {
        // 数据校验
        if (appData == null) {
            return new Bundle();
        }

        int appDataType = appData.getMessageType();

        // Message types below 1004 are dropped without reading the payload.
        if (appDataType < 1004) {
            return new Bundle();
        }

        // Keys start activities on the car display, so nothing is dispatched when its context is
        // absent.
        Optional<Context> carContext = AutoDisplayUtils.getAutoDisplayContext();

        if (!carContext.isPresent()) {
            LogUtil.logWarn("DockAppManager", "can not start app car context is null");
            return new Bundle();
        }

        String content = appData.getMessageData();
        handleIcceKeyCode(carContext.get(), content);
        return new Bundle();
    }

    private void restoreMediaItem(AppItem appItem) {
        // These small helpers only forward to replaceDockItem and inherit its checks. Nothing
        // changes while disconnected, without a DockAppView, or when the slot key is absent.
        replaceDockItem(mediaPosition, appItem);
    }

    private void updateMediaCard(CardHost cardHost) {
        // Reads the media card. The media slot takes the card's package if AppDataManager knows
        // it, so a return to the home screen lines the dock up with the card's media app.
        AbstractCard abstractCard = cardHost.getCardByType("media_card");
        if (abstractCard.getRealCardView() instanceof MediaCardView) {
            MediaCardView mediaCardView = (MediaCardView) abstractCard.getRealCardView();
            String pkg = mediaCardView.getMediaPkg();
            AppDataManager.getInstance().getOptionalItem(pkg).ifPresent((restoreAppItem) -> {
                restoreMediaItem(restoreAppItem);
            });
        }
    }

    private void restoreMediaItemOnRemove(AppItem appItem) {
        replaceDockItem(mediaPosition, appItem);
    }

    private void setItemAt(int position, AppItem appItem) {
        replaceDockItem(position, appItem);
    }

    private void setThirdItem(AppItem appItem) {
        replaceDockItem(thirdPosition, appItem);
    }

    /**
     * 获取单例对象
     *
     * @return DockAppManager
     */
    public static DockAppManager getInstance() {
        // Double-checked locking. The volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DockAppManager();
                }
            }
        }

        return instance;
    }

    /**
     * 销毁单例对象
     */
    public static synchronized void destroyInstance() {
        // Releasing before dropping the reference unregisters the listeners and persists the
        // slots. The next getInstance builds a fresh manager that needs init again.
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    public final void handleIcceKeyCode(Context context, String content) {
        // parseKeyCode returns 0 both for unparseable JSON and for a missing or non-numeric
        // "KeyCode", so 0 is handled as no key.
        int keyCode = parseKeyCode(content);
        if (keyCode == 0) {
            LogUtil.logInfo("DockAppManager", "Failed get keycode");
            return;
        }
        LogUtil.logInfo("DockAppManager", "handle keycode :" + keyCode + "from IcceDataChannel");
        // Contact goes to handleContactKey, navigation and media click their slots, wakeup passes
        // the raw JSON to handleWakeup, and yoyo may stop voice. Any other code is only reported
        // below.
        final int yoyoHardKey = 8108;
        final int wakeupKey = 8107;
        final int mediaKey = 8106;
        final int navigationKey = 8105;
        final int contactKey = 8104;
        switch (keyCode) {
            case contactKey:
                handleContactKey(context);
                break;
            case navigationKey:
                handleNavigationKey(context);
                break;
            case mediaKey:
                handleMediaKey(context);
                break;
            case wakeupKey:
                handleWakeup(content);
                break;
            case yoyoHardKey:
                // Example: recordHardKeyTime at t=10000 and a yoyo key at 11000 gives a gap of
                // 1000, which is not over 1500, so voice keeps running. A key at 12000 gives 2000
                // and stops it. The log line runs either way.
                if (System.currentTimeMillis() - mLastHardKeyTime > mHardKeyTimeout) {
                    VoiceUtils.stopYoyoVoice();
                }
                LogUtil.logInfo("DockAppManager", "click hard key stop vr in 1.5s");
                break;
            default:
                break;
        }
        // Every parsed non-zero key, handled or not, is reported when a device is present. ICCE
        // devices are identified by serial number, all others by alias.
        BaseDevice baseDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        if (baseDevice != null) {
            String deviceId;
            if (HonorAutoDeviceManager.getInstance().getCurrentProtocolType()
                    == ProtocolManager.ProtocolType.ICCE.toNumber()) {
                deviceId = baseDevice.getDeviceSerial();
            } else {
                deviceId = baseDevice.getDeviceAlias();
            }
            ReportDataFormatter.reportKeyCode(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(),
                    deviceId, String.valueOf(keyCode));
        }
    }

    public void handleContactKey(Context context) {
        LogUtil.logInfo("DockAppManager", "handle keycode CONTACT");
        Object object = context.getSystemService(Context.TELEPHONY_SERVICE);
        if (object instanceof TelephonyManager) {
            int callState = ((TelephonyManager) object).getCallState();
            // During a ringing or active call, the key goes to the calling prompt instead of
            // opening contacts.
            if (callState == TelephonyManager.CALL_STATE_RINGING || callState == TelephonyManager.CALL_STATE_OFFHOOK) {
                CallingPromptController.getInstance().handleClickEvent();
                return;
            }
        }
        Intent intent = new Intent();
        // GaldeRa opens a fixed dialer activity. ICCE resolves the contacts activity. With any
        // other protocol no component is set and nothing starts.
        if (GaldeRaManager.isGaldeRaConnected()) {
            intent.setClassName("com.hihonor.contacts",
                    "com.hihonor.carcontact.galdera.GalderaDialerActivity");
            ComponentUtils.startActivitySafely(context, intent);
            return;
        } else if (GaldeRaManager.isIcceProtocol()) {
            Optional<ActivityInfo> info = queryContactActivity(context);
            if (info.isPresent() && (!TextUtils.isEmpty(info.get().name) && !TextUtils.isEmpty(info.get().packageName))) {
                intent.setClassName(info.get().packageName, info.get().name);
            }
        }
        // Reached with no component when ICCE failed to resolve the contacts activity, or under
        // any other protocol, where nothing was set.
        if (intent.getComponent() == null) {
            LogUtil.logInfo("DockAppManager", "intent info is null , can not start activity");
            return;
        }
        ComponentUtils.startActivitySafely(context, intent);
    }

    public final void handleMediaKey(Context mContext) {
        LogUtil.logInfo("DockAppManager", "handle keycode MEDIA");
        // The press acts as a tap on whatever the media slot currently holds, placeholders
        // included, using the car-launcher start type.
        AppItem appItem = getDockItems().get(mediaPosition);
        if (appItem == null) {
            LogUtil.logWarn("DockAppManager", "handleHardKeyStartMedia, item is null");
            return;
        }
        appItem.clickAppItem(mContext, AppItem.AppStartType.START_FROM_CAR_LAUNCHER, null);
    }

    /**
     * Package of the app in the media slot, or "" while that slot is empty.
     */
    public String getMediaPackageName() {
        AppItem appItem = getDockItems().get(mediaPosition);
        return appItem == null ? "" : appItem.getPackageName();
    }

    // 硬导航键处理
    public final void handleNavigationKey(Context mContext) {
        LogUtil.logInfo("DockAppManager", "handle keycode NAVIGATION");
        // Same as the media key, but for the navigation slot.
        AppItem appItem = getDockItems().get(navigationPosition);
        if (appItem == null) {
            LogUtil.logWarn("DockAppManager", "handleHardKeyStartNavigation, item is null");
            return;
        }
        appItem.clickAppItem(mContext, AppItem.AppStartType.START_FROM_CAR_LAUNCHER, null);
    }

    public final void handleWakeup(String content) {
        // parseWakeType yields "" for empty content, bad JSON or a missing "wakeType", and that
        // stops here.
        String wakeupType = parseWakeType(content);
        if (TextUtils.isEmpty(wakeupType)) {
            LogUtil.logWarn("DockAppManager", "wakeup type is null");
            return;
        }

        final String buttonPress = "buttonPress";
        final String voice = "voice";
        switch (wakeupType) {
            case buttonPress:
                VoiceUtils.sendWakeUpResult("ClickButton", true);
                break;
            case voice:
                // A voice wakeup is forwarded only when the JSON's "wakeWord" equals the yoyo wake
                // word resource. Other words are dropped without a log.
                if (isVoiceWakeWord(content)) {
                    VoiceUtils.sendWakeUpResult("Voice", true);
                }
                break;
            default:
                LogUtil.logWarn("DockAppManager", "wakeup type is error, wakeupType:" + wakeupType);
                break;
        }
    }

    public final void handleMapAppStart(String pkgName) {
        LogUtil.logInfo("DockAppManager", "map app start, pkg: " + pkgName);
        // Any map in front clears the recent-app marker on the media slot, even when the map is
        // unknown.
        setItemNewState(mediaPosition, false);
        Optional<AppItem> mapOptional = GaldeRaSupportAppManager.getInstance().findMapAppByPackage(pkgName);
        if (!mapOptional.isPresent()) {
            LogUtil.logWarn("DockAppManager", "handleMapAppMoveToFront, appItem is null");
            return;
        }
        AppItem newMapAppItem = mapOptional.get();
        MapAppManager.getInstance().setCurrentMapApp(newMapAppItem);
        CardHostManager.getInstance().setOccupiedMap(pkgName);
        GarveMexViewManager.getInstance().onMapStatusChanged(pkgName, MapCoverView.MapStatusEnum.INVISIBLE);
        // The navigation slot is replaced even if it already shows this map. The current map, the
        // occupied map card and the cover state are updated first.
        replaceDockItem(navigationPosition, newMapAppItem);
    }

    /**
     * 更新地图导航键图标
     *
     * @param appItem 应用列表实体类
     */
    public void updateDockItem(AppItem appItem) {
        // Skips a null item and a missing view; the view handles the map status change itself.
        if (dockAppView != null && appItem != null) {
            dockAppView.handleMapStatusChangedEvent(appItem);
        }
    }

    public final void handleMediaAppStart(String pkgName) {
        LogUtil.logInfo("DockAppManager", "media app start, pkg: " + pkgName);
        Optional<AppItem> mediaOptional = GaldeRaSupportAppManager.getInstance().findMediaAppByPackage(pkgName);
        if (!mediaOptional.isPresent()) {
            LogUtil.logWarn("DockAppManager", "handleMediaAppMoveToFront, appItem is null");
            return;
        }
        AppItem newMediaAppItem = mediaOptional.get();
        List<RecentAppBean> recentAppList = AppListWindow.getInstance().getRecentAppsByType(3);
        // The recent marker is shown when the type-3 recent list has entries.
        setItemNewState(mediaPosition, !CommonUtils.isListEmpty(recentAppList));
        AppListWindow.getInstance().saveCurrentUseApp(pkgName);
        // The slot is replaced only when the package is in no slot at all. Example: if the app
        // already sits in the third slot, the media slot keeps its item.
        if (!isAppAlreadyInDockMap(pkgName)) {
            replaceDockItem(mediaPosition, newMediaAppItem);
        }
    }

    public void clickHomeTab() {
        // performClick runs the home view's click listener as though the user tapped it.
        if (dockHomeView != null) {
            dockHomeView.performClick();
        }
    }

    /**
     * 处理模板媒体应用启动
     *
     */
    public final void handleTemplateMediaAppStart() {
        // The top name is not used here; it may be a template activity class name, so the package
        // is read from MediaActivityManager.
        String pkgName = MediaActivityManager.getInstance().getCurrentPackageName();
        LogUtil.logInfo("DockAppManager", "template media app start, pkg: " + pkgName);
        Optional<AppItem> mediaOptional = GaldeRaSupportAppManager.getInstance()
                .findTemplateMediaAppByPackage(pkgName);
        if (!mediaOptional.isPresent()) {
            LogUtil.logWarn("DockAppManager", "handleTemplateMediaAppMoveToFront, appItem is null");
            return;
        }

        AppItem newMediaAppItem = mediaOptional.get();
        List<RecentAppBean> recentAppList = AppListWindow.getInstance().getRecentAppsByType(3);
        setItemNewState(mediaPosition, !CommonUtils.isListEmpty(recentAppList));
        AppListWindow.getInstance().saveCurrentUseApp(pkgName);
        if (!isAppAlreadyInDockMap(pkgName)) {
            replaceDockItem(mediaPosition, newMediaAppItem);
        }
    }

    public final void handleVirtualAppStart(String pkgName) {
        LogUtil.logInfo("DockAppManager", "virtual app start, pkg: " + pkgName);
        setItemNewState(mediaPosition, false);
        // Only the car settings virtual entry changes the dock, and it goes into the third slot.
        // Other virtual apps only clear the media marker.
        if (TextUtils.equals(pkgName, "StartCarSettingPackage")) {
            AppItem settingItem = AppDataManager.getInstance().getAppItemByPackage(pkgName);
            replaceDockItem(thirdPosition, settingItem);
        }
    }

    /**
     * 用来执行一些初始化工作
     */
    public void init() {
        // Landscape keeps navigation, media, third and voice at 0 to 3. Portrait moves voice to 0
        // and shifts the others up by one. init must run before initDockList, because the slot
        // fields and packageUtil used by initNavigationItem are set here.
        if (AutoDisplayUtils.isCarLandScape()) {
            navigationPosition = 0;
            mediaPosition = 1;
            thirdPosition = 2;
            voicePosition = 3;
        } else {
            navigationPosition = 1;
            mediaPosition = 2;
            thirdPosition = 3;
            voicePosition = 0;
        }
        packageUtil = PackageUtil.getInstance(GaldeRaManager.getAppContext());
        // 车联网应用卸载 更新，安装，状态变化回调
        GaldeRaManager.getInstance().registerPackageStatusListener(this);
        // 车联网协议相关数据变化回调
        DataFusionMgr.getInstance().addDataListener(appDataListener);
        // 配置变化回调
        ConfigurationStatusManager.getInstance().addCallback(this);
        // 前台任务变化回调
        AppTaskRemoteController.getInstance().addDockChangeCallback(this);
        // 应用数据加载完成后 重新初始化dock列表
        GaldeRaSupportAppManager.getInstance()
                .addCompletedListener(this::reinitDockList);
    }

    /**
     * 初始化dock列表数据
     *
     * @param type 初始化类型
     */
    public void initDockList(int type) {
        LogUtil.logInfo("DockAppManager", "initDockList start...");
        // Because the map is cleared first, a call with any type other than 1 leaves the dock
        // empty yet still marks init complete and fires the queued listeners.
        dockItems.clear();
        if (type == 1) {
            // Each init method writes only its own key. All four finish before
            // notifyInitCompleted, so listeners see the filled dock.
            initNavigationItem();
            initMediaItem();
            initContactItem();
            initVoiceItem();
        }
        notifyInitCompleted();
    }

    /**
     * 初始化导航键信息
     *
     */
    public final void initNavigationItem() {
        String lastUseMapPackageName = MapAppManager.getInstance().getLastUsedMapApp();
        // The stored map is used only when its package is enabled. If it is enabled but
        // findMapAppByPackage finds no entry, mapAppItem becomes null: the two default map
        // packages are skipped, and the download placeholder is used.
        if (!TextUtils.isEmpty(lastUseMapPackageName) && packageUtil.isPackageEnabled(lastUseMapPackageName)) {
            mapAppItem = GaldeRaSupportAppManager.getInstance().findMapAppByPackage(lastUseMapPackageName).orElse(null);
        } else {
            mapAppItem = AppDataManager.getInstance().getOptionalItem("com.baidu.BaiduMap").orElse(null);
            if (mapAppItem == null) {
                mapAppItem = AppDataManager.getInstance().getOptionalItem("com.autonavi.minimap").orElse(null);
            }
        }
        if (mapAppItem != null) {
            // Only a real map app becomes the current map; the download placeholder never does.
            MapAppManager.getInstance().setCurrentMapApp(mapAppItem);
        }
        if (mapAppItem == null) {
            mapAppItem = AppDataManager.getInstance().getAppItemByPackage("GoToDownloadMapPackage");
        }
        LogUtil.logInfo("DockAppManager", "initFirstPositionItem, appItem: " + mapAppItem);
        // This put needs a non-null item, because ConcurrentHashMap throws on null values.
        dockItems.put(navigationPosition, mapAppItem);
    }

    public final void initVoiceItem() {
        // The voice slot always holds the voice assistant entry, with no stored choice and no
        // protocol dependence.
        AppItem appItem = AppDataManager.getInstance().getAppItemByPackage("StartVoiceAssistant");
        LogUtil.logInfo("DockAppManager", "initFourthPositionItem, appItem: " + appItem);
        dockItems.put(voicePosition, appItem);
    }

    /**
     * 初始化媒体键信息
     *
     */
    public final void initMediaItem() {
        // The stored media package, or failing that an enabled white-list entry with the same
        // package.
        AppItem appItem = getLastUsedMediaAppItem();
        LogUtil.logInfo("DockAppManager", "initSecondPositionItem, lastUsedItem " + appItem);
        // With no stored media app, try the protocol default (cloud music on ICCE, GaldeRa
        // otherwise), then the first installed app from MUSIC_APP_PACKAGES, then the download
        // placeholder.
        if (appItem == null) {
            LogUtil.logInfo("DockAppManager", "initSecondPositionItem, lastUsedItem is null");
            Optional<AppItem> galdeRaPlusOptional = GaldeRaManager.isIcceProtocol()
                    ? AppDataManager.getInstance().getOptionalItem("com.hihonor.cloudmusic")
                    : AppDataManager.getInstance().getOptionalItem("com.baidu.galdera.honor");

            // 如果默认媒体应用不存在，尝试兜底应用
            if (!galdeRaPlusOptional.isPresent()) {
                LogUtil.logWarn("DockAppManager",
                        "initSecondPositionItem, galdeRaPlusOptional not present, try fallback apps");
                for (String fallbackPkg : AppConstants.MUSIC_APP_PACKAGES) {
                    Optional<AppItem> fallbackOptional = AppDataManager.getInstance().getOptionalItem(fallbackPkg);
                    if (fallbackOptional.isPresent()) {
                        galdeRaPlusOptional = fallbackOptional;
                        LogUtil.logInfo("DockAppManager", "initSecondPositionItem, fallback app found: " + fallbackPkg);
                        break;
                    }
                }
            }

            if (!galdeRaPlusOptional.isPresent()) {
                LogUtil.logWarn("DockAppManager", "initSecondPositionItem, galdeRaPlusOptional not present");
                AppItem downloadItem = AppDataManager.getInstance().getAppItemByPackage(
                        "GoToDownloadMusicPackage");
                dockItems.put(mediaPosition, downloadItem);
            } else {
                AppItem galdeRaPlusAppItem = galdeRaPlusOptional.get();
                dockItems.put(mediaPosition, galdeRaPlusAppItem);
            }
        } else {
            // On ICCE a stored GaldeRa media app is swapped for cloud music. If cloud music is
            // absent, an EmptyMediaApp placeholder is used, which onPackageAdded and
            // replaceDockItem later replace.
            if (GaldeRaManager.isIcceProtocol()
                    && "com.baidu.galdera.honor".equals(appItem.getPackageName())) {
                Optional<AppItem> galdeRaPlusOptional = AppDataManager.getInstance().getOptionalItem(
                        "com.hihonor.cloudmusic");
                if (!galdeRaPlusOptional.isPresent()) {
                    LogUtil.logWarn("DockAppManager", "initSecondPositionItem, galdeRaPlusOptional not present");
                    dockItems.put(mediaPosition, new AppItem("EmptyMediaApp",
                            "EmptyMediaAppActivity", null, 3));
                } else {
                    AppItem galdeRaPlusAppItem = galdeRaPlusOptional.get();
                    dockItems.put(mediaPosition, galdeRaPlusAppItem);
                }
            } else {
                dockItems.put(mediaPosition, appItem);
            }
        }
        // Logs the stored item, not the chosen one; the puts above show what the slot actually
        // got.
        LogUtil.logInfo("DockAppManager", "initSecondPositionItem, appItem: " + appItem);
    }

    /**
     * 初始化电话键信息
     *
     */
    public final void initContactItem() {
        // Returns the settings virtual item or a known app for the stored package, and null
        // otherwise.
        AppItem appItem = getLastUsedAppItem();
        int protocolType = HonorAutoDeviceManager.getInstance().getCurrentProtocolType();
        // Fall back to the default contacts app when nothing is stored, or when ICCE is active and
        // the stored app is GaldeRa.
        if (appItem == null || ((protocolType == ProtocolManager.ProtocolType.ICCE.toNumber()) && TextUtils.equals(
                appItem.getPackageName(), "com.baidu.galdera.honor"))) {
            Optional<AppItem> contactOptional = GaldeRaSupportAppManager.getInstance()
                    .findContactAppByPackage("com.hihonor.contacts");
            // If contacts is not found, the third slot gets no entry. replaceDockItem and
            // refreshContactItem cannot fill it until the next initDockList, since replace needs
            // an existing key.
            if (!contactOptional.isPresent()) {
                LogUtil.logWarn("DockAppManager", "initThirdPositionItem, contactOptional not present");
            } else {
                AppItem defaultAppItem = contactOptional.get();
                LogUtil.logInfo("DockAppManager", "initThirdPositionItem, appItem: " + defaultAppItem);
                dockItems.put(thirdPosition, defaultAppItem);
            }
        } else {
            dockItems.put(thirdPosition, appItem);
        }
        LogUtil.logInfo("DockAppManager", "initThirdPositionItem, appItem: " + appItem);
    }

    public boolean isAppAlreadyInDockMap(String pkgName) {
        // Empty names never match, so callers treat them as not docked and go on to replace.
        if (TextUtils.isEmpty(pkgName)) {
            LogUtil.logWarn("DockAppManager", "isAppAlreadyInDockMap, package is null");
            return false;
        }
        // Matches by package across every slot. Callers use this to skip replacing, so one app is
        // not shown twice.
        return dockItems.values().stream().anyMatch((item) -> isSamePackage(pkgName, item));
    }

    public final String parseWakeWord(String content) {
        // Empty content returns early. optString gives "" for a missing key, so callers get "" for
        // every failure.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            JSONObject object = new JSONObject(content);
            return object.optString("wakeWord");
        } catch (JSONException e) {
            LogUtil.logError("DockAppManager", "Failed to parse wake word data");
            return "";
        }
    }

    public final boolean isVoiceWakeWord(String content) {
        // The match follows whichever value the yoyo wake word resource currently resolves to.
        String wakeWordYoyo = VoiceUtils.getStringRes(R.string.voice_wakeup_word_yoyo);
        String wakeUpWord = parseWakeWord(content);
        return TextUtils.equals(wakeUpWord, wakeWordYoyo);
    }

    public final void notifyInitCompleted() {
        // Iterating over a copy means a callback that adds a listener does not disturb the loop.
        Iterator<OnAppDataLoadCallBack> iterator = new ArrayList<>(pendingInitCallbacks).iterator();
        while (iterator.hasNext()) {
            OnAppDataLoadCallBack onAppDataLoadCallBack = iterator.next();
            onAppDataLoadCallBack.onAppListInitCompleted();
        }

        pendingInitCallbacks.clear();
        // Set after the callbacks and never cleared here. Later addInitCompletedListener calls
        // therefore run at once, even during a re-init.
        dockListInit = true;
    }

    public void resetViews() {
        if (dockAppView != null) {
            // On a theme change, the dock view reapplies its theme and the home tab is recoloured.
            dockAppView.onThemeModeChange();
        }

        if (dockHomeView != null) {
            dockHomeView.updateColorFilter();
        }
    }

    public final int parseKeyCode(String content) {
        try {
            // optInt gives 0 when "KeyCode" is missing or not numeric. That is the same value as a
            // parse failure, and handleIcceKeyCode treats 0 as no key.
            JSONObject object = new JSONObject(content);
            return object.optInt("KeyCode");
        } catch (JSONException e) {
            LogUtil.logError("DockAppManager", "Failed to parse keyCode data");
            return 0;
        }
    }

    public final String parseWakeType(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        try {
            // Same failure rule as parseWakeWord: every failure yields "", which handleWakeup
            // rejects.
            JSONObject object = new JSONObject(content);
            return object.optString("wakeType");
        } catch (JSONException e) {
            LogUtil.logError("DockAppManager", "Failed to parse keyCode data");
            return "";
        }
    }

    public final void refreshContactItem(String packageName) {
        AppItem curContactApp = dockItems.get(thirdPosition);
        // Acts only when the removed package is the one in the third slot. That slot then returns
        // to the default contacts app if it is found.
        if (curContactApp == null || !TextUtils.equals(curContactApp.getPackageName(), packageName)) {
            return;
        }
        GaldeRaSupportAppManager.getInstance().findContactAppByPackage("com.hihonor.contacts")
                .ifPresent(this::setThirdItem);
    }

    public void setFocusChangeCallback(FocusChangeGaldeRaCallback callback) {
        // notifyFocusBack calls this callback; it may be replaced or cleared by passing null.
        focusChangeCallback = callback;
    }

    public void addInitCompletedListener(OnAppDataLoadCallBack callBack) {
        if (callBack == null) {
            return;
        }

        LogUtil.logInfo("DockAppManager", "addCompletedListener mIsDockAppListInit: " + dockListInit);
        // If the dock is already initialised, the listener is called at once on the caller's
        // thread; otherwise it is queued until notifyInitCompleted.
        if (dockListInit) {
            callBack.onAppListInitCompleted();
        } else {
            pendingInitCallbacks.add(callBack);
        }
    }

    /**
     * changeHomeTabStatus
     *
     * @param isShowReturn 主页标签状态
     */
    public void changeHomeTabStatus(boolean isShowReturn) {
        Optional<Context> carContextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!carContextOptional.isPresent()) {
            LogUtil.logWarn("DockAppManager", "changeHomeTabStatus, car context is null");
            return;
        }

        // Example: with isShowReturn true, page 1 gives the menu icon and overlay index 2, and any
        // other page gives the home icon and index 1. With false, page 1 gives the home icon and
        // index 1, and any other page gives the menu icon and index 2.
        int curViewPagerNum = GarveMexViewManager.getInstance().getCurrentPage();
        LogUtil.logInfo("DockAppManager", "changeHomeTabStatus, curViewPagerNum: " + curViewPagerNum);
        Drawable menuIconDrawable = ResourcesCompat.getDrawable(
                carContextOptional.get().getResources(), R.drawable.dock_menu, null);
        Drawable homeIconDrawable = ResourcesCompat.getDrawable(
                carContextOptional.get().getResources(), R.drawable.dock_home, null);
        final int menu = 1;
        Drawable newIconDrawable;
        if (isShowReturn) {
            newIconDrawable = (curViewPagerNum == menu) ? menuIconDrawable
                    : homeIconDrawable;
            OverlayManager.getInstance().setSelectedIndex((curViewPagerNum == menu) ? 2 : menu);
        } else {
            newIconDrawable = (curViewPagerNum == menu) ? homeIconDrawable
                    : menuIconDrawable;
            OverlayManager.getInstance().setSelectedIndex((curViewPagerNum == menu) ? menu : 2);
        }
        if (dockHomeView != null) {
            dockHomeView.updateDockIconState(newIconDrawable);
        }
    }

    public void setDockAppView(DockAppView dockAppView) {
        this.dockAppView = dockAppView;
    }

    public final void release() {
        LogUtil.logInfo("DockAppManager", "destroy");
        // Unregisters the package, task, configuration and data listeners added in init.
        GaldeRaManager.getInstance().unregisterPackageStatusListener(this);
        AppTaskRemoteController.getInstance().removeDockChangeCallback(this);
        ConfigurationStatusManager.getInstance().removeCallback(this);
        DataFusionMgr.getInstance().removeDataListener(appDataListener);
        // Persists the third and media slots, so the next initDockList restores them through
        // getLastUsedAppItem and getLastUsedMediaAppItem. These calls must come before clear, or
        // they would see null and skip.
        saveDefaultAppItem(dockItems.get(thirdPosition));
        saveDefaultMediaAppItem(dockItems.get(mediaPosition));
        dockItems.clear();
        // Resetting to 0 makes the next yoyo key stop voice whatever its timing.
        mLastHardKeyTime = 0;
    }

    public void setDockHomeView(DockHomeView dockHomeView) {
        this.dockHomeView = dockHomeView;
    }

    public void notifyFocusBack() {
        // Does nothing until setFocusChangeCallback has stored a callback.
        if (focusChangeCallback != null) {
            focusChangeCallback.onFocusBackListener();
        }
    }

    public void saveDefaultAppItem(AppItem appItem) {
        // A null slot, such as missing contacts, leaves the stored preference untouched.
        if (appItem == null) {
            LogUtil.logWarn("DockAppManager", "setLastUsedAppItem, appItem is null");
            return;
        }
        String packageName = appItem.getPackageName();
        PrefManager.putStringPref(GaldeRaManager.getAppContext(), PrefType.PREF_GALDERA_DEFAULT_APP_ITEM, packageName);
    }

    // 获取应用类型
    public final int getAppType(String topPackageName) {
        // Returns -1 for unknown, 3 for template media activities, 0 when getAppItemByPackage
        // gives an item with a package name, and otherwise the item's own application type.
        if (TextUtils.isEmpty(topPackageName)) {
            return -1;
        }
        // 模板媒体页面
        if (TEMPLATE_MEDIA_ACTIVITIES.contains(topPackageName)) {
            return 3;
        }
        // 虚拟应用
        AppItem topAppItem = AppDataManager.getInstance().getAppItemByPackage(topPackageName);
        // Any item with a non-empty package here is classed as virtual (0) before the normal
        // lookup runs.
        String itemPackageName = topAppItem.getPackageName();
        if (!TextUtils.isEmpty(itemPackageName)) {
            return 0;
        }
        // 其他应用按应用类型判断
        Optional<AppItem> optionalItem = AppDataManager.getInstance().getOptionalItem(topPackageName);
        if (!optionalItem.isPresent()) {
            LogUtil.logWarn("DockAppManager", "getApplicationType, appItem is null");
            return -1;
        }
        AppItem appItem = optionalItem.get();
        return appItem.getApplicationType();
    }

    // 更新默认音乐应用
    public final void saveDefaultMediaAppItem(AppItem appItem) {
        if (appItem == null) {
            LogUtil.logWarn("DockAppManager", "setLastUsedAppItem, appItem is null");
            return;
        }
        // A package with a known media protocol is stored as is. Example: a package whose protocol
        // is UNKNOWN stores getDefaultMusicPackage() instead.
        if (MediaSupportAppManager.getInstance()
                .getProtocolOf(appItem.getPackageName()) != CommonMediaConstants.MediaProtocol.UNKNOWN) {
            PrefManager.putStringPref(GaldeRaManager.getAppContext(),
                    PrefType.PREF_GALDERA_DEFAULT_MEDIA_APP_ITEM, appItem.getPackageName());
        } else {
            PrefManager.putStringPref(GaldeRaManager.getAppContext(),
                    PrefType.PREF_GALDERA_DEFAULT_MEDIA_APP_ITEM,
                    MediaSupportAppManager.getInstance().getDefaultMusicPackage());
        }
    }

    /**
     * 获取当前媒体包名
     *
     * @return pkg
     */
    public String getCurMediaPkg() {
        // Same lookup as getMediaPackageName, with a log when the slot is empty.
        AppItem mediaItem = dockItems.get(mediaPosition);
        if (mediaItem == null) {
            LogUtil.logInfo("DockAppManager", "getCurMediaPkg mediaItem is null");
            return "";
        }
        return mediaItem.getPackageName();
    }

    /**
     * replaceDockItem
     *
     * @param position dock栏位置
     * @param appItem  应用数据
     */
    public void replaceDockItem(int position, AppItem appItem) {
        // The position must lie from 0 to dockItems.size() inclusive, and the item must be
        // non-null. Example: with four slots, 4 passes this check, but replace finds no key 4 and
        // changes nothing.
        if (position < 0 || position > dockItems.size() || appItem == null) {
            LogUtil.logWarn("DockAppManager", "invalid args");
            return;
        }
        // While disconnected the map is left alone, so the dock keeps its old item.
        if (!HonorAutoDeviceManager.getInstance().isConnectedState()) {
            LogUtil.logWarn("DockAppManager", "unConnected state, do not need to refresh dock");
            return;
        }
        // The map is only updated inside this branch, so with no DockAppView attached the call
        // changes nothing. replace only swaps an existing key and never adds a slot.
        if (dockAppView != null) {
            final AppItem item = dockItems.get(position);
            // Swapping out the EmptyMediaApp placeholder rebuilds the whole dock view instead of
            // updating one position.
            if (position == mediaPosition && item != null
                    && "EmptyMediaApp".equals(item.getPackageName())) {
                dockItems.replace(position, appItem);
                dockAppView.initDockView();
            } else {
                dockItems.replace(position, appItem);
                dockAppView.setNewAppItemToSpecifiedPosition(position, appItem);
            }
        }

    }

    @Override
    public void notifyBackToGarveMex(int taskType, int taskId) {
        LogUtil.logInfo("DockAppManager", "back to garveMex, taskType:" + taskType + " taskId:" + taskId
                + " mCurrentTaskId:" + mCurrentTaskId);
        // Type-17 returns count only when they belong to the task last reported by
        // notifyTopActivityAppChange. Other types always proceed.
        if (taskType == 17 && mCurrentTaskId != taskId) {
            return;
        }
        setItemNewState(mediaPosition, false);
        // The tab icon is set for the current page. The media slot is then aligned with the media
        // card at card host position 1.
        this.updateHomeTabState(GarveMexViewManager.getInstance().getCurrentPage());
        Optional<CardHost> optional = CardHostManager.getInstance().
                getCardHostByPosition(1, CardHostManager.getInstance().getCardHostMap());
        optional.ifPresent(this::updateMediaCard);
    }

    @Override
    public void notifyTopActivityAppChange(String topPackageName, int taskId) {
        // Record the task id before dispatching; notifyBackToGarveMex compares against it.
        mCurrentTaskId = taskId;
        // Both lookups read AppDataManager. The optional item is used only for the car-adapted
        // check in the media case.
        int appType = getAppType(topPackageName);
        Optional<AppItem> optionalItem = AppDataManager.getInstance().getOptionalItem(topPackageName);
        LogUtil.logInfo("DockAppManager", "topAppChanged, pkg: " + topPackageName + " taskId: " + taskId
                + " appType: " + appType);
        switch (appType) {
            case 0: // 虚拟应用
                handleVirtualAppStart(topPackageName);
                break;
            case 2: // 导航
                handleMapAppStart(topPackageName);
                break;
            case 3:
            case 4:
            case 5: // 媒体
                // Precedence is (present and car-adapted) or template activity. Either goes to the
                // template handler; other media types go to handleMediaAppStart.
                if (optionalItem.isPresent() && optionalItem.get().isAdaptedForCar()
                        || TEMPLATE_MEDIA_ACTIVITIES.contains(topPackageName)) {
                    handleTemplateMediaAppStart();
                } else {
                    handleMediaAppStart(topPackageName);
                }
                break;
            default:
                handleAppStart(topPackageName);
                break;
        }
    }

    public final void handleAppStart(String pkgName) {
        LogUtil.logInfo("DockAppManager", "app start, pkg: " + pkgName);
        // The media marker is cleared before the lookup, so it is cleared even for an unknown app.
        setItemNewState(mediaPosition, false);
        Optional<AppItem> appOptional = AppDataManager.getInstance().getOptionalItem(pkgName);
        if (!appOptional.isPresent()) {
            LogUtil.logWarn("DockAppManager", "handleAppMoveToFront, appItem is null");
            return;
        }
        AppItem newAppItem = appOptional.get();
        if (!isAppAlreadyInDockMap(pkgName)) {
            // com.baidu.galdera goes to the media slot; every other app replaces the third slot.
            if (TextUtils.equals(pkgName, "com.baidu.galdera")) {
                replaceDockItem(mediaPosition, newAppItem);
            } else {
                replaceDockItem(thirdPosition, newAppItem);
            }
        }
    }

    public Map<Integer, AppItem> getDockItems() {
        // Returns the live concurrent map. Callers see later changes and can write to it directly.
        return dockItems;
    }

    /**
     * setItemNewState
     *
     * @param position dock栏位置
     * @param isNewApp 是否显示最近应用图标
     */
    public void setItemNewState(int position, boolean isNewApp) {
        // Same bound as replaceDockItem, but with no connection check. The marker is drawn only
        // through the view.
        if (position < 0 || position > dockItems.size()) {
            LogUtil.logWarn("DockAppManager", "setNewAppItemToSpecifiedPosition error, invalid args");
            return;
        }
        if (dockAppView != null) {
            dockAppView.showRecentIcon(position, isNewApp);
        }
    }

    @Override
    public void onHomeTabStatusPossibleChange(boolean isReturn) {
        // Reached through the DockChangeCallback registered with AppTaskRemoteController in init.
        changeHomeTabStatus(isReturn);
    }

    @Override
    public void onLocaleChanged() {
        // Forwards locale changes to the view; nothing happens before setDockAppView.
        if (dockAppView != null) {
            dockAppView.onLocaleChanged();
        }
    }

    @Override
    public void onPackageAdded(String packageName) {
        // Map package events go to MapAppManager with one code per event: added 2, removed 1,
        // updated 3, data cleared 4.
        if (TextUtils.equals(packageName, "com.baidu.BaiduMap")
                || TextUtils.equals(packageName, "com.autonavi.minimap")) {
            MapAppManager.getInstance().dispatchMapPackageStatus(packageName, 2);
        }

        // 云音乐安装后，替换空媒体应用
        if (GaldeRaManager.isIcceProtocol() && TextUtils.equals(packageName, "com.hihonor.cloudmusic")) {
            // Writes the map directly and rebuilds the view, bypassing replaceDockItem's
            // connection check. The placeholder is swapped only if it is still in the media slot.
            AppItem mediaItem = dockItems.get(mediaPosition);
            if (mediaItem != null && "EmptyMediaApp".equals(mediaItem.getPackageName())) {
                Optional<AppItem> optionalItem = AppDataManager.getInstance().getOptionalItem(
                        "com.hihonor.cloudmusic");
                if (optionalItem.isPresent()) {
                    dockItems.put(mediaPosition, optionalItem.get());
                    if (dockAppView != null) {
                        dockAppView.initDockView();
                    }
                }
            }
        }
    }

    @Override
    public void onPackageDataCleared(String packageName) {
        if (TextUtils.equals(packageName, "com.baidu.BaiduMap")
                || TextUtils.equals(packageName, "com.autonavi.minimap")) {
            MapAppManager.getInstance().dispatchMapPackageStatus(packageName, 4);
        }
    }

    @Override
    public void onPackageRemoved(String packageName) {
        if (TextUtils.equals(packageName, "com.baidu.BaiduMap")
                || TextUtils.equals(packageName, "com.autonavi.minimap")) {
            MapAppManager.getInstance().dispatchMapPackageStatus(packageName, 1);
        } else {
            // A removed package in the media slot is replaced. On ICCE the order is cloud music,
            // then the first installed fallback, then the download placeholder. Otherwise GaldeRa
            // is restored, and if GaldeRa is absent the slot stays unchanged.
            AppItem mediaItem = dockItems.get(mediaPosition);
            // Map packages never reach here, since they take the branch above.
            if (GaldeRaManager.isIcceProtocol()) {
                // Only a removed package that sits in the media slot triggers a replacement. Any
                // other package goes to refreshContactItem for the third slot.
                if (mediaItem != null && TextUtils.equals(mediaItem.getPackageName(), packageName)) {
                    // 优先尝试云音乐
                    Optional<AppItem> mediaOptional = AppDataManager.getInstance().getOptionalItem(
                            "com.hihonor.cloudmusic");
                    // 如果云音乐不存在，尝试兜底应用
                    if (!mediaOptional.isPresent()) {
                        for (String fallbackPkg : AppConstants.MUSIC_APP_PACKAGES) {
                            Optional<AppItem> fallbackOptional = AppDataManager.getInstance()
                                    .getOptionalItem(fallbackPkg);
                            if (fallbackOptional.isPresent()) {
                                mediaOptional = fallbackOptional;
                                LogUtil.logInfo("DockAppManager",
                                        "removeSecondPositionItem, fallback app found: " + fallbackPkg);
                                break;
                            }
                        }
                    }
                    if (mediaOptional.isPresent()) {
                        AppItem galdeRaPlusAppItem = mediaOptional.get();
                        replaceDockItem(mediaPosition, galdeRaPlusAppItem);
                    } else {
                        AppItem downloadItem = AppDataManager.getInstance().getAppItemByPackage(
                                "GoToDownloadMusicPackage");
                        replaceDockItem(mediaPosition, downloadItem);
                    }
                } else {
                    refreshContactItem(packageName);
                }
            } else {
                // Outside ICCE, a removed media-slot package is replaced with the GaldeRa app when
                // it is known.
                if (mediaItem != null && TextUtils.equals(mediaItem.getPackageName(), packageName)) {
                    AppDataManager.getInstance().getOptionalItem("com.baidu.galdera.honor")
                            .ifPresent((restoreAppItem) -> {
                                restoreMediaItemOnRemove(restoreAppItem);
                            });
                } else {
                    refreshContactItem(packageName);
                }
            }
        }
    }

    @Override
    public void onPackageUpdated(String packageName) {
        if (TextUtils.equals(packageName, "com.baidu.BaiduMap")
                || TextUtils.equals(packageName, "com.autonavi.minimap")) {
            MapAppManager.getInstance().dispatchMapPackageStatus(packageName, 3);
        }
        final int defaultPosition = -1;
        // A result of -1 means the package is in no slot, so nothing is refreshed.
        int position = findPositionByPkg(packageName);
        LogUtil.logDebug("DockAppManager", " onPackageUpdated packageName: " + packageName + " position: " + position);
        if (position != defaultPosition) {
            // Looks the item up again in the add-to-show list and writes it back to the same
            // position through replaceDockItem.
            GaldeRaSupportAppManager.getInstance().findAppItemByPackageName(packageName,
                            GaldeRaSupportAppManager.getInstance().getAddToShowList())
                    .ifPresent((appItem) -> setItemAt(position, appItem));
        }
    }

    public final int findPositionByPkg(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }

        // Returns the first key found holding the package, or -1 when there is none.
        int position = -1;
        for (Integer key : dockItems.keySet()) {
            AppItem appItem = dockItems.get(key);
            if (appItem != null && packageName.equals(appItem.getPackageName())) {
                position = key;
                break;
            }
        }
        return position;
    }

    public void updateHomeTabState(int listIndex) {
        LogUtil.logInfo("DockAppManager", "updateHomeTabState, pageNum: " + listIndex);
        Optional<Context> carContextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!carContextOptional.isPresent()) {
            LogUtil.logWarn("DockAppManager", "updateHomeTabState, car context is null");
            return;
        }
        Drawable tabDrawable;
        // Page 1 gives the menu icon, overlay index 1 and a connection to the yoyo card client.
        // Other pages give the home icon and index 0. The icon update is skipped without
        // dockHomeView, but the overlay is still set.
        if (listIndex == 1) {
            tabDrawable = ResourcesCompat.getDrawable(carContextOptional.get()
                    .getResources(), R.drawable.dock_menu, null);
            OverlayManager.getInstance().setSelectedIndex(1);
        } else {
            tabDrawable = ResourcesCompat.getDrawable(carContextOptional.get()
                    .getResources(), R.drawable.dock_home, null);
            OverlayManager.getInstance().setSelectedIndex(0);
        }
        if (dockHomeView != null) {
            dockHomeView.updateDockIconState(tabDrawable);
        }
        if (listIndex == 1) {
            CardHostManager.getInstance().connectYoYoCardClient();
        }
    }

    /**
     * 导航键位置信息
     */
    public int getNavigationPosition() {
        return navigationPosition;
    }

    public void recordHardKeyTime() {
        // Stamps the time that the yoyo key check in handleIcceKeyCode compares against.
        mLastHardKeyTime = System.currentTimeMillis();
    }

    /**
     * 语音键位置信息
     */
    public int getVoicePosition() {
        return voicePosition;
    }

    /**
     * 媒体键位置信息
     */
    public int getMediaPosition() {
        return mediaPosition;
    }

    /**
     * 电话键位置信息
     */
    public int getThirdPosition() {
        return thirdPosition;
    }

    public final Optional<ActivityInfo> queryContactActivity(Context context) {
        ResolveInfo resolveInfo = PackageUtil.getInstance(context)
                .resolveHicarContactActivity("com.hihonor.contacts");
        // A null resolve gives empty, and handleContactKey then starts nothing.
        return (resolveInfo == null)
                ? Optional.empty() : Optional.of(resolveInfo.activityInfo);
    }

    public AppItem getLastUsedAppItem() {
        String packageName = PrefManager.getStringPref(GaldeRaManager.getAppContext(),
                PrefType.PREF_GALDERA_DEFAULT_APP_ITEM);
        LogUtil.logInfo("DockAppManager", "getLastUsedAppItem: pkgName: " + packageName);
        // The car settings virtual entry goes through getAppItemByPackage. Any other stored
        // package must be known to getOptionalItem, or the result is null.
        if ("StartCarSettingPackage".equals(packageName)) {
            return AppDataManager.getInstance().getAppItemByPackage(packageName);
        }
        return AppDataManager.getInstance().getOptionalItem(packageName).orElse(null);
    }

    public AppItem getLastUsedMediaAppItem() {
        String packageName = PrefManager.getStringPref(GaldeRaManager.getAppContext(),
                PrefType.PREF_GALDERA_DEFAULT_MEDIA_APP_ITEM);
        LogUtil.logInfo("DockAppManager", "getLastUsedMediaAppItem: pkgName: " + packageName);
        AppItem result = AppDataManager.getInstance().getOptionalItem(packageName).orElse(null);
        if (result == null) {
            // 在媒体白名单中查找已启用的同包名应用
            Map<String, AppItem> mediaMap = MediaWhiteAppManager.getInstance().getMediaAppMap();
            // Fallback: the first white-list item with the same package whose package is enabled.
            // If none is found, null is returned.
            for (AppItem item : mediaMap.values()) {
                if (TextUtils.equals(item.getPackageName(), packageName)
                        && PackageUtil.getInstance(GaldeRaManager.getAppContext()).isPackageEnabled(packageName)) {
                    return item;
                }
            }
        }
        return result;
    }

    public interface FocusChangeGaldeRaCallback {
        /**
         * Called by notifyFocusBack on whatever implementation was passed to
         * setFocusChangeCallback.
         */
        void onFocusBackListener();
    }

    /**
     * handleBackKey
     *
     * @param view view
     * @return boolean
     */
    public boolean handleBackKey(View view) {
        // 重置分辨率弹窗显示时拦截返回
        if (TextUtils.equals(DialogWindowManager.getInstance().getCurrentTag(),
                "reset_resolution_dialog")) {
            // Returning true consumes the back press while the reset resolution dialog is shown.
            return true;
        }
        // 语音唤醒状态下拦截返回
        if (VoiceUtils.hasWakeWord()) {
            // While a wake word is active, back is consumed and handled as an extra wakeup.
            HonorAutoVoiceManager.getInstance().handleExtraWakeup();
            return true;
        }
        // false lets normal back handling go ahead.
        return false;
    }
}
