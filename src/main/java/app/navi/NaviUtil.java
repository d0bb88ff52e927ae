/*
 * Launches, steers and stops two map apps, com.baidu.BaiduMap and com.autonavi.minimap, on the
 * car's main display and its mini-map display, by building deep-link intents and starting them
 * with a launch display id. Entry points such as startNavigation, startCruiseMode and
 * exitNaviCruiseMode check package state and dispatch to per-package helpers. Every
 * com.autonavi.minimap launch goes through doAmapNaviCommand, which picks the URI from a command
 * string. The com.baidu.BaiduMap paths either start a URI intent directly or send a command over
 * ChannelManager. Task stacks are moved between the two displays before launches, and starting
 * cruise records the state in MapCruiseManager, a preference and CarLocationManager.
 */
package app.navi;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cruise.MapCruiseManager;

import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.android.pc.HwPCManagerEx;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapTransitionActivity;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.location.BaseAddress;
import com.hihonor.auto.location.CarLocationManager;
import com.hihonor.auto.location.Coordinate;
import com.hihonor.auto.location.CoordinateTransformUtil;
import com.hihonor.auto.location.GeoPoint;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.AppMarketUtils;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.auto.utils.PackageUtils;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import app.prefs.PrefManager;
import app.voice2.VoiceClientProxy;
import app.voice2.VoiceUtils;
import app.devicemgr.HonorAutoDeviceManager;
import app.media3.ResultData;
import app.overlay.OverlayManager;
import app.theme.ThemeConfigManager;
import app.channel.ChannelManager;
import app.appmanager.data.AppDataManager;
import app.toast.CarToast;
import app.ui.common.CommonUtils;
import garvemex.GarveMexViewManager;
import velririx.CarNavigationBarManager;

/**
 * 导航启动工具类
 */
public class NaviUtil {
    private static final String TAG = "NaviUtil";

    /**
     * Only the two known packages are handled; any other non-empty name passes the context lookup
     * and then does nothing. The context comes from the mini-map display when isMiniMap is true,
     * else from the main car display.
     */
    public static void exitNaviCruiseMode(String packageName, boolean isMiniMap) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.warn(TAG, "null package name");
            return;
        }

        Context context = getCruiseContext(isMiniMap);
        if (context == null) {
            LogUtils.warn(TAG, "null context");
            return;
        }

        if (packageName.equals("com.baidu.BaiduMap")) {
            exitBaiduMapCruise(context, isMiniMap);
        } else if (packageName.equals("com.autonavi.minimap")) {
            exitAmapCruise(context, isMiniMap);
        }
    }

    /**
     * Returns the mini-map display context when isMiniMap is true, otherwise the main car display
     * context, and null when the chosen one is unavailable. The log text names exitNaviCruiseMode
     * whichever caller uses it.
     */
    public static Context getCruiseContext(boolean isMiniMap) {
        LogUtils.warn(TAG, "exitNaviCruiseMode, isMiniMap: " + isMiniMap);
        if (isMiniMap) {
            Context mapContext = AutoDisplayUtils.getAutoMapDisplayContext();
            if (mapContext == null) {
                LogUtils.warn(TAG, "exitNaviCruiseMode, map context is null");
                return null;
            }
            return mapContext;
        }
        Optional<Context> carContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!carContext.isPresent()) {
            LogUtils.warn(TAG, "exitNaviCruiseMode, car context is null");
            return null;
        }
        return carContext.get();
    }

    /**
     * Takes one of two paths, chosen by the boolean manifest meta-data flag
     * baidu_support_quit_cruiser of com.baidu.BaiduMap. With the flag, a quit link is sent to the
     * running app. Without it, the app is killed and the projection entry screen is started again.
     */
    public static void exitBaiduMapCruise(Context context, boolean isMiniMap) {
        if (PackageUtil.getInstance(context).getApplicationMetaBoolean("com.baidu.BaiduMap", "baidu_support_quit_cruiser")) {
            int delay = 0;
            // On the mini map the app's stack is first moved from the map display to the main
            // display, and the quit link is posted 500 ms later so it lands after the move. The
            // delay is still set when the move throws, and it stays 0 off the mini map.
            if (isMiniMap) {
                try {
                    HwPCManagerEx.moveStacksToDisplay(AutoDisplayUtils.getAutoMapDisplayId(), AutoDisplayUtils.getAutoDisplayId(), "com.baidu.BaiduMap");
                } catch (RemoteException e) {
                    LogUtils.info(TAG, "exitBaiduMapCruise RemoteException");
                }
                delay = 500;
            }
            AppExecutors.getInstance().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityOptions options = ActivityOptions.makeBasic();
                    // The quit link always targets the main display, since the mini-map stack was
                    // just moved there.
                    options.setLaunchDisplayId(AutoDisplayUtils.getAutoDisplayId());
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("baidumap://hicarmap/cruiserPage/instruction?qt=quit_cruiser&src=example.carlink"));
                    ComponentUtils.startActivityWithBundle(context, intent, options.toBundle());
                }
            }, delay);
            return;
        }
        // Fallback path: after the kill, the mini map gets its mini-map intent on the map display
        // and the main screen gets the projection intent on the main display. Nothing starts if
        // that intent is null.
        stopMapApp("com.baidu.BaiduMap");
        ActivityOptions options = ActivityOptions.makeBasic();
        options.setLaunchDisplayId(isMiniMap ? AutoDisplayUtils.getAutoMapDisplayId() : AutoDisplayUtils.getAutoDisplayId());
        Intent startIntent = isMiniMap ? IntentUtil.createMiniMapIntent(AutoDisplayUtils.getAutoMapDisplayId(), AutoDisplayUtils.getAutoDisplayId(), context, true, null) : IntentUtil.getProjectionIntentWithMode(context, true, null);
        if (startIntent == null) {
            LogUtils.info(TAG, "exitBaiduMapCruise startIntent is null, return");
            return;
        }
        ComponentUtils.startActivityWithBundle(context, startIntent, options.toBundle());
    }

    public static void exitAmapCruise(final Context context, boolean isMiniMap) {
        // only talk to an Amap package signed with the expected certificate
        if (!PackageUtils.getApkSignatureSha256(context, "com.autonavi.minimap").equals("B36C0B80CB2417E7FE4C3DF01A2D163A7D8443604DD276A2BC1AB0D325102E3E")) {
            LogUtils.warn(TAG, "unknown Amap apk");
            return;
        }
        // The activity is looked up with the MAP_PREVIEW category. When no activity resolves, the
        // Optional is empty and nothing is launched or reported.
        Optional.ofNullable(IntentUtil.queryActivityIntent("com.autonavi.minimap", "com.ucar.intent.action.UCAR", "com.ucar.intent.category.MAP_PREVIEW", context, null))
                .ifPresent(intent -> launchQuitCruise(isMiniMap, context, intent));
    }

    /**
     * screenMode is 2 for the mini map and 1 for the main display. startAmapCruiseMode and
     * markCruiseStarted use the same mapping.
     */
    public static void launchQuitCruise(boolean isMiniMap, Context context, Intent intent) {
        ActivityOptions options = ActivityOptions.makeBasic();
        setUcarExtras(intent, isMiniMap ? 2 : 1);
        options.setLaunchDisplayId(isMiniMap ? AutoDisplayUtils.getAutoMapDisplayId() : AutoDisplayUtils.getAutoDisplayId());
        doAmapNaviCommand(context, "quit_cruse_cmd", intent, null, options);
    }

    /**
     * setFlags replaces any flags the intent already had, so callers that need extra flags must
     * add them after this call.
     */
    public static void setUcarExtras(Intent intent, int screenMode) {
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        intent.setFlags(270532608);
        intent.putExtra("platform", "exampleos");
        intent.putExtra("isUcarMode", true);
        intent.putExtra("screenMode", screenMode);
    }

    /**
     * Empty names are only logged. Otherwise the package is killed through CommonUtils.
     */
    public static void stopMapApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.warn(TAG, "null package name");
        } else {
            CommonUtils.killApp(packageName);
        }
    }

    public static void quitAmapNavi() {
        LogUtils.info(TAG, "quitAmapNavi");
        // The status code from handleAmapCommand is discarded here.
        handleAmapCommand("quit_navi_cmd", null);
    }

    public static void quitBaiduNavi() {
        // Does nothing unless the voice feature is enabled or the voice client protocol is ready.
        if (VoiceUtils.isYoyoVoiceEnabled() || VoiceClientProxy.getInstance().isProtocolReady()) {
            ActivityOptions options = ActivityOptions.makeBasic();
            options.setLaunchDisplayId(AutoDisplayUtils.getAutoDisplayId());
            Intent intent = IntentUtil.createHiCarWelcomeIntent();
            intent.setData(Uri.parse("baidumap://hicarmap/navi/instruction?qt=quit_navi&version=1.1&src=example.icce.instruction"));
            ComponentUtils.startActivityWithBundle(AutoDisplayUtils.getAutoDisplayContext().orElse(null), intent, options.toBundle());
        }
    }

    /**
     * Sends Baidu's navigation instruction link for a zoom on the car display; zoomType is passed
     * on as given. Other packages are only logged.
     */
    public static void zoomMap(String packageName, int zoomType) {
        if (!"com.baidu.BaiduMap".equals(packageName)) {
            LogUtils.warn(TAG, "zoomMap not supported, pkgName: " + packageName);
            return;
        }
        ActivityOptions options = ActivityOptions.makeBasic();
        options.setLaunchDisplayId(AutoDisplayUtils.getAutoDisplayId());
        Intent intent = IntentUtil.createHiCarWelcomeIntent();
        // zoomType is concatenated into the query unchanged. For example, zoomType 1 gives
        // "...qt=zoom&zoomType=1&version=1.1...".
        intent.setData(Uri.parse("baidumap://hicarmap/navi/instruction?qt=zoom&zoomType=" + zoomType + "&version=1.1&src=example.icce.instruction"));
        ComponentUtils.startActivityWithBundle(AutoDisplayUtils.getAutoDisplayContext().orElse(null), intent, options.toBundle());
    }

    /**
     * The stack source follows the category. With MAP_PREVIEW, the app is moved from the map
     * display to displayId; with any other category, from the main display. A null context returns
     * before any move. category must be non-null, because equals is called on it.
     */
    public static void startAmapMap(final Context context, final int displayId, final String category, final int screenMode) {
        if (context == null) {
            return;
        }
        moveAmapToDisplay(category.equals("com.ucar.intent.category.MAP_PREVIEW") ? AutoDisplayUtils.getAutoMapDisplayId() : AutoDisplayUtils.getAutoDisplayId(), displayId);
        Optional.ofNullable(IntentUtil.queryActivityIntent("com.autonavi.minimap", "com.ucar.intent.action.UCAR", category, context, null))
                .ifPresent(intent -> launchAmapMap(screenMode, displayId, context, intent));
    }

    /**
     * Sets the extras with the given screenMode, then sends start_map_cmd to displayId.
     */
    public static void launchAmapMap(int screenMode, int displayId, Context context, Intent intent) {
        ActivityOptions options = ActivityOptions.makeBasic();
        setUcarExtras(intent, screenMode);
        options.setLaunchDisplayId(displayId);
        doAmapNaviCommand(context, "start_map_cmd", intent, null, options);
    }

    /**
     * carContext must be present, because get() throws otherwise. startAmapCruiseMode checks this
     * before calling.
     */
    public static void launchAmapCruise(int screenMode, int displayId, Optional<Context> carContext, Intent intent) {
        ActivityOptions options = ActivityOptions.makeBasic();
        setUcarExtras(intent, screenMode);
        options.setLaunchDisplayId(displayId);
        doAmapNaviCommand(carContext.get(), "start_cruise_cmd", intent, null, options);
    }

    /**
     * Returns 3 when there is no car context or the signature check fails, and 5 for an empty
     * command. Otherwise it returns 0. That 0 is returned even when no activity resolves, because
     * the launch happens only inside ifPresent. The intent is queried before the stack is moved
     * from the map display to the main display, and the move happens whether or not an intent was
     * found.
     */
    public static int handleAmapCommand(String command, Bundle bundle) {
        Optional<Context> carContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!carContext.isPresent()) {
            LogUtils.warn(TAG, "handleAmapCommand, car context is null");
            return 3;
        } else if (TextUtils.isEmpty(command)) {
            return 5;
        } else {
            if (!PackageUtils.getApkSignatureSha256(carContext.get(), "com.autonavi.minimap").equals("B36C0B80CB2417E7FE4C3DF01A2D163A7D8443604DD276A2BC1AB0D325102E3E")) {
                return 3;
            }
            final Optional<Intent> amapIntent = Optional.ofNullable(IntentUtil.queryActivityIntent("com.autonavi.minimap", "com.ucar.intent.action.UCAR", "com.ucar.intent.category.MAP_PREVIEW", carContext.get(), null));
            moveAmapToDisplay(AutoDisplayUtils.getAutoMapDisplayId(), AutoDisplayUtils.getAutoDisplayId());
            amapIntent.ifPresent(intent -> launchAmapCommand(carContext, command, bundle, intent));
            return 0;
        }
    }

    /**
     * Always uses screenMode 1 and the main display, whatever display the command came from.
     */
    public static void launchAmapCommand(Optional<Context> carContext, String command, Bundle bundle, Intent intent) {
        ActivityOptions options = ActivityOptions.makeBasic();
        setUcarExtras(intent, 1);
        options.setLaunchDisplayId(AutoDisplayUtils.getAutoDisplayId());
        doAmapNaviCommand(carContext.get(), command, intent, bundle, options);
    }

    /**
     * Returns 5 for a null address. Otherwise the point is converted to GCJ02 unless it is already
     * in it, and the status comes from handleAmapCommand. For example, a GCJ02 address at
     * longitude 116.4, latitude 39.9 is sent as longitude 116.4 and latitude 39.9 unchanged.
     */
    public static int startAmapNavigation(BaseAddress address) {
        if (address == null) {
            return 5;
        }
        Coordinate coordinate = Coordinate.GCJ02;
        GeoPoint geoPoint = coordinate.equals(address.getCoordinate()) ? new GeoPoint(address.getLongitude(), address.getLatitude()) : CoordinateTransformUtil.transformCoordinate(address.getCoordinate(), coordinate, address.getLongitude(), address.getLatitude());
        Bundle bundle = new Bundle();
        bundle.putDouble("longitude", geoPoint.getLongitude());
        bundle.putDouble("latitude", geoPoint.getLatitude());
        return handleAmapCommand("start_navi_cmd", bundle);
    }

    public static int startBaiduNavigation(BaseAddress address) {
        if (address == null) {
            return 5;
        }
        // The point is converted to BD09 unless it is already in it, because the link below
        // declares coord_type=bd09ll.
        GeoPoint geoPoint = Coordinate.BD09.equals(address.getCoordinate()) ? new GeoPoint(address.getLongitude(), address.getLatitude()) : CoordinateTransformUtil.transformCoordinate(address.getCoordinate(), Coordinate.BD09, address.getLongitude(), address.getLatitude());
        BaseDevice currentDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        // On an ICCE device the app is driven by a URI intent and 0 is returned directly. Any
        // other device, or no device, goes through ChannelManager below.
        if (currentDevice != null && currentDevice.getProtocolType() == ProtocolManager.ProtocolType.ICCE) {
            ActivityOptions options = ActivityOptions.makeBasic();
            options.setLaunchDisplayId(AutoDisplayUtils.getAutoDisplayId());
            Intent intent = IntentUtil.createHiCarWelcomeIntent();
            // While the app is cruising, CLEAR_TASK makes the navigation launch replace the cruise
            // task.
            if (MapCruiseManager.getInstance().isCruising("com.baidu.BaiduMap")) {
                // FLAG_ACTIVITY_CLEAR_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            // location puts latitude first, then longitude. For example, latitude 39.9 and
            // longitude 116.4 give location=39.9,116.4. The address text follows as query.
            intent.setData(Uri.parse("baidumap://hicarmap/navi?location=" + geoPoint.getLatitude() + "," + geoPoint.getLongitude() + "&query=" + address.getAddress() + "&coord_type=bd09ll&src=example.icce.navi"));
            // The navigation bar is hidden before the map is launched when the dock is visible.
            if (AutoDisplayUtils.isDockVisible()) {
                CarNavigationBarManager.getInstance().updateVisibility(false);
            }
            ComponentUtils.startActivityWithBundle(AutoDisplayUtils.getAutoDisplayContext().orElse(null), intent, options.toBundle());
            return 0;
        }
        // Channel path: coordinates are sent as strings along with the address, package name and
        // main display id. The reply bundle is turned into the return code.
        ResultData resultData = new ResultData();
        resultData.setName("galdera_start_navi");
        resultData.setCode(1);
        Bundle bundle = new Bundle();
        bundle.putString("longitude", String.valueOf(geoPoint.getLongitude()));
        bundle.putString("latitude", String.valueOf(geoPoint.getLatitude()));
        bundle.putString("address", address.getAddress());
        bundle.putString("package_name", "com.baidu.BaiduMap");
        bundle.putInt("displayid", AutoDisplayUtils.getAutoDisplayId());
        resultData.setExtras(bundle);
        Bundle result = ChannelManager.getInstance().sendCmd(resultData, null);
        return analyzeBundleFromBaidu(result);
    }

    /**
     * A null reply gives 3. Otherwise the "result" int from the reply is returned as is.
     */
    public static int analyzeBundleFromBaidu(Bundle bundle) {
        LogUtils.info(TAG, "analyzeBundleFromBaidu, bundle : " + bundle);
        if (bundle == null) {
            LogUtils.warn(TAG, "analyzeBundleFromBaidu, bundle is null");
            return 3;
        }
        int result = BundleUtil.getInt(bundle, "result");
        LogUtils.info(TAG, "analyzeBundleFromBaidu, result : " + result);
        return result;
    }

    /**
     * Checks run in this order: an empty name gives 5, a disabled or missing package gives 1, no
     * AppDataManager item gives 3, an item without car-version support gives 4, and an unknown
     * package gives 3. Only then does navigation start.
     */
    public static int startNavigation(final String packageName, final BaseAddress address) {
        if (TextUtils.isEmpty(packageName)) {
            return 5;
        }
        if (!PackageUtil.getInstance(GaldeRaManager.getAppContext()).isPackageEnabled(packageName)) {
            LogUtils.warn(TAG, "startNavigation fail, app not installed, pkgName: " + packageName);
            return 1;
        }
        Optional<AppItem> appItem = AppDataManager.getInstance().getOptionalItem(packageName);
        if (!appItem.isPresent()) {
            return 3;
        }
        if (!appItem.get().isSupportCarVersion()) {
            // The toast is posted to the main handler. The app-market page and the report run on
            // the calling thread.
            AppExecutors.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    NaviUtil.showMapUpdateToast();
                }
            });
            AppMarketUtils.openAppInstall(GaldeRaManager.getAppContext(), packageName, GaldeRaManager.getInstance().getProtocolTypeNumber());
            DfxReporter.reportMapUpdate(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), 1);
            return 4;
        }
        if (!packageName.equals("com.baidu.BaiduMap")) {
            if (!packageName.equals("com.autonavi.minimap")) {
                return 3;
            }
            // When any map is ongoing, com.autonavi.minimap is killed before navigation starts.
            // The com.baidu.BaiduMap path has no such step.
            if (MapAppManager.getInstance().isAnyMapOnGoing()) {
                stopMapApp(packageName);
            }
            return startAmapNavigation(address);
        }
        return startBaiduNavigation(address);
    }

    public static void onMapStateChanged(String packageName, int state) {
    }

    /**
     * On the mini map the display is resolved with getCruiseDisplayId, and -1 aborts. On the main
     * path the stack is moved to displayId and displayId is kept, so only a caller passing -1
     * stops there.
     */
    public static void startBaiduCruiseMode(Context context, int displayId, boolean isMiniMap) {
        LogUtils.info(TAG, "startBaiduCuriseMode : " + displayId);
        if (isMiniMap) {
            displayId = getCruiseDisplayId("com.baidu.hicar.HiCarMapsActivity", displayId);
        } else {
            moveBaiduMapToDisplay(displayId);
        }
        if (displayId == -1) {
            return;
        }
        ActivityOptions options = ActivityOptions.makeBasic();
        options.setLaunchDisplayId(displayId);
        Intent intent = IntentUtil.getProjectionIntent(GaldeRaManager.getAppContext(), null);
        if (intent != null) {
            // A fresh identifier makes this intent unequal to earlier launch intents under
            // Intent.filterEquals, so each cruise launch is treated as distinct.
            intent.setIdentifier(String.valueOf(System.currentTimeMillis()));
            intent.setData(Uri.parse("baidumap://hicarmap/cruiserPage?src=example.carlink"));
            ComponentUtils.startActivityWithBundle(GaldeRaManager.getAppContext(), intent, options.toBundle());
        }
        // Cruise is marked as started even when the projection intent was null and nothing
        // launched.
        markCruiseStarted(context, "com.baidu.BaiduMap", isMiniMap);
    }

    /**
     * The usage preference is written only the first time it is false. Then the cruise state is
     * stored with mode 2 for the mini map or 1 otherwise, location updates start, and the package
     * is flagged as cruising.
     */
    public static void markCruiseStarted(Context context, String packageName, boolean isMiniMap) {
        final int mode = isMiniMap ? 2 : 1;
        PrefType prefType = PrefType.PREF_USER_USED_NAVI_CRUISE;
        if (context != null && !PrefManager.getBooleanPref(context, prefType)) {
            PrefManager.putBooleanPref(context, prefType, true);
        }
        MapCruiseManager.getInstance().setCruiseState(packageName, true, mode);
        CarLocationManager.getInstance().startLocation();
        MapCruiseManager.getInstance().setCruising(packageName, true);
    }

    /**
     * True as soon as any task from ActivityManagerEx.getTasks(20) has HiCarMapsActivity as its
     * top activity. False for a null or empty list, or when no task matches.
     */
    public static boolean isBaiduMapOnTop() {
        List tasks = ActivityManagerEx.getTasks(20);
        if (tasks != null && !tasks.isEmpty()) {
            Iterator it = tasks.iterator();
            while (it.hasNext()) {
                ActivityManager.RunningTaskInfo runningTaskInfo = (ActivityManager.RunningTaskInfo) it.next();
                if (runningTaskInfo != null && runningTaskInfo.topActivity != null && "com.baidu.hicar.HiCarMapsActivity".equals(runningTaskInfo.topActivity.getClassName())) {
                    LogUtils.info(TAG, "getTopActivity :" + runningTaskInfo.topActivity);
                    return true;
                }
            }
            return false;
        }
        LogUtils.info(TAG, "getTopActivity running task is null");
        return false;
    }

    /**
     * The source display is always the other one: a target equal to the map display moves from the
     * main display, and any other target moves from the map display. The move happens only when
     * isBaiduMapOnTop is true, and a RemoteException is only logged.
     */
    public static void moveBaiduMapToDisplay(int displayId) {
        int fromDisplayId;
        if (displayId == AutoDisplayUtils.getAutoMapDisplayId()) {
            fromDisplayId = AutoDisplayUtils.getAutoDisplayId();
        } else {
            fromDisplayId = AutoDisplayUtils.getAutoMapDisplayId();
        }
        if (isBaiduMapOnTop()) {
            try {
                HwPCManagerEx.moveStacksToDisplay(fromDisplayId, displayId, "com.baidu.BaiduMap");
            } catch (RemoteException e) {
                LogUtils.info(TAG, "RemoteException e : ");
            }
        }
    }

    /**
     * Returns early when MapCruiseManager reports that the installed version lacks cruise support.
     * Other package names are ignored.
     */
    public static void startCruiseMode(Context context, String packageName, int displayId, boolean isMiniMap) {
        if (!MapCruiseManager.getInstance().isCruiseVersionSupported(packageName)) {
            LogUtils.warn(TAG, "current verion map not support cruise");
            return;
        }
        if (packageName.equals("com.baidu.BaiduMap")) {
            startBaiduCruiseMode(context, displayId, isMiniMap);
        } else if (packageName.equals("com.autonavi.minimap")) {
            startAmapCruiseMode(context, displayId, isMiniMap);
        }
    }

    public static void startAmapCruiseMode(Context context, int displayId, boolean isMiniMap) {
        LogUtils.warn(TAG, "AMAP_OPEN_CRUISE_MODE");
        // The car display context is required up front, because launchAmapCruise calls get() on
        // it.
        final Optional<Context> carContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!carContext.isPresent()) {
            LogUtils.warn(TAG, "startAmapCuriseMode, car context is null");
            return;
        }
        final int targetDisplayId = getCruiseDisplayId("com.autonavi.map.activity.UcarMapActivity", displayId);
        if (targetDisplayId == -1) {
            return;
        }
        // Both values follow the resolved display. The map display gives screenMode 2 and
        // MAP_PREVIEW, and any other display gives 1 and UCAR. markCruiseStarted still uses the
        // caller's isMiniMap flag.
        final int screenMode = targetDisplayId == AutoDisplayUtils.getAutoMapDisplayId() ? 2 : 1;
        final String category = targetDisplayId == AutoDisplayUtils.getAutoMapDisplayId() ? "com.ucar.intent.category.MAP_PREVIEW" : "com.ucar.intent.category.UCAR";
        Optional.ofNullable(IntentUtil.queryActivityIntent("com.autonavi.minimap", "com.ucar.intent.action.UCAR", category, carContext.get(), null))
                .ifPresent(intent -> launchAmapCruise(screenMode, targetDisplayId, carContext, intent));
        // Runs even when no activity resolved for the category.
        markCruiseStarted(context, "com.autonavi.minimap", isMiniMap);
    }

    /**
     * Walks the task list in order. At the first task whose top activity matches activityName, a
     * visible task gives its own display. A hidden one gives displayId when the home page is
     * showing, after calling moveBaiduMapToDisplay, and -1 otherwise. Before any match, a visible
     * task on the main display gives -1. With no match the result is displayId, and a null or
     * empty list gives -1.
     */
    public static int getCruiseDisplayId(String activityName, int displayId) {
        List tasks = ActivityManagerEx.getTasks(20);
        if (tasks != null && !tasks.isEmpty()) {
            Iterator it = tasks.iterator();
            while (it.hasNext()) {
                ActivityManager.RunningTaskInfo runningTaskInfo = (ActivityManager.RunningTaskInfo) it.next();
                // Below SDK 32 no task is examined, so a non-empty list always yields the passed
                // displayId.
                if (Build.VERSION.SDK_INT >= 32) {
                    if (runningTaskInfo != null && runningTaskInfo.topActivity != null && activityName.equals(runningTaskInfo.topActivity.getClassName())) {
                        if (runningTaskInfo.isVisible()) {
                            return getTaskDisplayId(runningTaskInfo.taskId);
                        }
                        if (GarveMexViewManager.getInstance().isHomePageShowing()) {
                            moveBaiduMapToDisplay(displayId);
                            return displayId;
                        }
                        return -1;
                    } else if (runningTaskInfo != null && runningTaskInfo.topActivity != null && AutoDisplayUtils.getAutoDisplayId() == getTaskDisplayId(runningTaskInfo.taskId) && runningTaskInfo.isVisible()) {
                        return -1;
                    }
                }
            }
            return displayId;
        }
        LogUtils.info(TAG, "getTopActivity running task is null");
        return -1;
    }

    /**
     * Returns -1 on RemoteException. That is the same value getCruiseDisplayId uses for "do not
     * launch", so callers abort the cruise start.
     */
    public static int getTaskDisplayId(int taskId) {
        try {
            return HwPCManagerEx.getHwRecentTaskInfo(taskId).getDisplayId();
        } catch (RemoteException e) {
            LogUtils.error(TAG, "handleMessage Unable to get running tasks");
            return -1;
        }
    }

    public static void startTransitionActivity(Context context) {
        if (context == null) {
            LogUtils.warn(TAG, "startTransitionActivity, context is null");
            return;
        }
        // CLEAR_TOP brings an existing transition activity back instead of stacking another one on
        // top of it.
        Intent intent = new Intent(context, MapTransitionActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ComponentUtils.startActivity(context, intent);
    }

    /**
     * The command string picks the deep link and extras. Any unknown command leaves the intent
     * data untouched but still launches it. start_navi_cmd with a null bundle returns without
     * launching or reporting. Every other path starts the activity with the given options and
     * reports the result code.
     */
    public static void doAmapNaviCommand(Context context, String command, Intent intent, Bundle bundle, ActivityOptions options) {
        LogUtils.info(TAG, "do amap navi command:" + command);
        switch (command) {
            case "quit_cruse_cmd":
                intent.setData(Uri.parse("amapuriucar://ucar/navi/instruction?qt=quit_cruise&src=" + GaldeRaManager.getAppContext().getPackageName() + "&keepStack=0&clearStack=1&sourceApplication=examplecar.hulian.amap"));
                intent.putExtra("isUPelneTroUseVerticalScreenLayout", true);
                break;
            case "start_map_cmd":
                intent.setData(Uri.parse("amapuriucar://ucar/rootCarProjectionMap?sourceApplication=examplecar.hulian.amap&keepStack=1&clearStack=0"));
                intent.putExtra("isUPelneTroUseVerticalScreenLayout", true);
                break;
            case "start_navi_cmd":
                if (bundle == null) {
                    return;
                }
                // For example, a bundle with latitude 39.9 and longitude 116.4 gives
                // location=39.9,116.4. The coordinates come from startAmapNavigation already in
                // GCJ02.
                intent.setData(Uri.parse("amapuriucar://ucar/navi?src=" + GaldeRaManager.getAppContext().getPackageName() + "&location=" + BundleUtil.getDouble(bundle, "latitude") + "," + BundleUtil.getDouble(bundle, "longitude") + "&keepStack=0&clearStack=1&sourceApplication=examplecar.hulian.amap"));
                intent.putExtra("isUPelneTroUseVerticalScreenLayout", true);
                if (AutoDisplayUtils.isDockVisible()) {
                    CarNavigationBarManager.getInstance().updateVisibility(false);
                }
                break;
            case "start_cruise_cmd":
                LogUtils.info(TAG, "amap： cruise mode");
                // Cruise uses a different scheme and, unlike the other commands, sets no
                // vertical-layout extra.
                intent.setData(Uri.parse("androidamap://openFeature?featureName=openTrafficEdog&clearStack=0&keepStack=1&sourceApplication=examplecar.hulian.amap"));
                break;
            case "quit_navi_cmd":
                intent.setData(Uri.parse("amapuriucar://ucar/navi/instruction?qt=quit_navi&src=" + GaldeRaManager.getAppContext().getPackageName() + "&keepStack=0&clearStack=1&sourceApplication=examplecar.hulian.amap"));
                intent.putExtra("isUPelneTroUseVerticalScreenLayout", true);
                break;
            default:
                break;
        }
        int result = ComponentUtils.startActivityWithOptions(context, intent, options);
        DfxReporter.reportAmapCommand(GaldeRaManager.getInstance().getProtocolTypeNumber(), result);
    }

    /**
     * Returns null for a null or recycled input. Otherwise it draws a same-size copy in which
     * SRC_IN keeps only the source alpha and fills it with the filter color. The original and the
     * tinted copy are handed to OverlayManager in that order. The tinted copy is returned in light
     * mode and the original in dark mode.
     */
    @Nullable
    public static Bitmap getThemeNaviImg(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap tintedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // tint the image opaque black
            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(-16777216, PorterDuff.Mode.SRC_IN);
            Paint paint = new Paint();
            paint.setColorFilter(porterDuffColorFilter);
            // A null source rect draws the whole bitmap, and the destination rect matches its
            // size, so pixels map one to one.
            new Canvas(tintedBitmap).drawBitmap(bitmap, null, new RectF(0.0f, 0.0f, width, height), paint);
            OverlayManager.getInstance().setBitmaps(new Bitmap[]{bitmap, tintedBitmap});
            return !ThemeConfigManager.getInstance().isDarkMode() ? tintedBitmap : bitmap;
        }
        LogUtils.info(TAG, "getThemeNaviImg fail, bitmap is null");
        return null;
    }

    /**
     * Shows the map-update string resource as a car toast. startNavigation calls it through the
     * main handler.
     */
    public static void showMapUpdateToast() {
        CarToast.showRes(R.string.toast_map_update);
    }

    /**
     * Moves com.autonavi.minimap task stacks from one display to the other. A RemoteException is
     * logged and not rethrown, so callers continue with their launch.
     */
    public static void moveAmapToDisplay(int fromDisplayId, int toDisplayId) {
        if (TextUtils.isEmpty("com.autonavi.minimap")) {
            return;
        }
        try {
            HwPCManagerEx.moveStacksToDisplay(fromDisplayId, toDisplayId, "com.autonavi.minimap");
        } catch (RemoteException e) {
            LogUtils.error(TAG, "moveStacksToDisplay,error");
        }
    }
}
