/*
 * Tracks cruise-mode state for map apps on the car display and keeps a MapCruiseNodeView overlay
 * in step with it. init() inflates the overlay, takes the display's WindowManager, and registers
 * the activity-switch and app-death notifiers plus a location listener. Those callbacks call
 * releaseCruiseNodeView or updateCruiseNode, which post the window removal or addition to the main
 * handler. The amapCruising, otherCruising and cruiseStartMode fields are shared by all callbacks.
 * init() must run before any callback can arrive, and deInit() takes the overlay down and destroys
 * the singleton, which unregisters everything.
 */
package cruise;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.location.Location;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inspector.WindowInspector;

import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.android.app.ActivityNotifierFilter;
import com.hihonor.android.app.IHwActivityNotifierEx;
import com.hihonor.android.os.Build;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapCruiseNodeView;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.OnCruiseModeStateListener;
import com.hihonor.auto.carlifeplus.carui.common.MapSplashViewChangeListener;
import com.hihonor.auto.location.CarLocationManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.PackageUtils;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import app.navi.AutoDisplayUtils;
import app.navi.NaviUtil;
import app.prefs.PrefManager;
import app.report2.ReportDataFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * 巡航管理类
 *
 */
public class MapCruiseManager {
    private static final String TAG = "MapCruiseManager: ";

    private static final String MAP_GACO_PKG = "com.autonavi.minimap";

    private static final String BAIDU_MAP_PKG = "com.baidu.BaiduMap";

    private static final String MAP_HIGAODE_MAP_ACTIVITY = "com.autonavi.map.activity.UcarMapActivity";

    private static final String MAP_HIGAODE_SPLASH_ACTIVITY = "com.autonavi.map.activity.UcarSplashActivity";

    private static final String HICAR_BAIDU_MAP_ACTIVITY = "com.baidu.hicar.HiCarMapsActivity";

    private static final String ON_RESUME = "onResume";

    private static final String ON_PAUSE = "onPause";

    private static final String ON_STOP = "onStop";

    /**
     * Compared with Location.getSpeed(), which is in metres per second. An update must be strictly
     * above this value, so a speed of exactly 9.0 does not trigger cruise handling.
     */
    private static final float CAN_ENTER_CRUISE_MAX_SPEED = 9.0F;

    /**
     * Values held in cruiseStartMode. setCruiseState stores any positive mode passed to it, and 0
     * means no known start mode.
     */
    private static final int PROTOCOL_CRUISE_START_MODE_UNKNOWN = 0;

    private static final int PROTOCOL_CRUISE_START_MODE_MANUAL = 1;

    private static final int PROTOCOL_CRUISE_START_MODE_AUTO = 2;

    private static final int PROTOCOL_CRUISE_START_MODE_EXIT = 3;

    /**
     * Cruise type argument sent with reportAutoPilot. It is closed when the auto-cruise switch is
     * off and open otherwise.
     */
    private static final int PROTOCOL_CRUISE_TYPE_CLOSE = 0;

    private static final int PROTOCOL_CRUISE_TYPE_OPEN = 1;

    /**
     * Status flags sent with reportAutoPilot, one for each outcome reported by autoStartPilot or
     * setCruiseState.
     */
    private static final int PROTOCOL_CRUISE_CAN_START_FLAG_CAN_START = 1;

    private static final int PROTOCOL_CRUISE_CAN_START_FLAG_BTN_CLOSED = 2;

    private static final int PROTOCOL_CRUISE_CAN_START_FLAG_ALREADY_MANUAL = 4;

    private static final int PROTOCOL_CRUISE_CAN_START_FLAG_ALREADY_EXIT = 5;

    /**
     * Delay after which stopCruise tells the splash listener the view is hidden, having first
     * reported it as shown.
     */
    private static final long DELAY_HIDE_SPLASH_VIEW = 3000L;

    /**
     * Reference length. updateCruiseNode divides the display height reading by it to get the scale
     * applied to the rectangle edges below.
     */
    private static final double BASE_SIZE_720X1920 = 720.0;

    /**
     * Overlay rectangle edges in 720-reference units, each multiplied by the scale in
     * updateCruiseNode. The _BD_MAP set is used for BAIDU_MAP_PKG only while otherCruising is
     * false.
     */
    private static final double STATE_CUR_PILOT_START = 138.0;

    private static final double STATE_CUR_PILOT_TOP = 0.0;

    private static final double STATE_CUR_PILOT_END = 238.0;

    private static final double STATE_CUR_PILOT_TOP_GACO_MAP = 520.0;

    private static final double STATE_CUR_PILOT_START_BD_MAP = 1800.0;

    private static final double STATE_CUR_PILOT_TOP_BD_MAP = 129.0;

    private static final double STATE_CUR_PILOT_END_BD_MAP = 1898.0;

    private static final double STATE_CUR_PILOT_BOTTOM_BD_MAP = 227.0;

    /**
     * Minimum MAP_GACO_PKG version code for isNewCruiseVersion to be true. From this version on,
     * this class neither draws nor releases the overlay for that package.
     */
    private static final long NAVI_NEW_CRUISE_VERSION_CODE = 152100L;

    /**
     * Thresholds for isCruiseVersionSupported. The MAP_GACO_PKG one is inclusive and the
     * BAIDU_MAP_PKG one is exclusive.
     */
    private static final long MAP_VERSION_CODE_SUPPORT_CRUISE = 131000L;

    private static final long BAIDU_MAP_VERSION_CODE_SUPPORT_CRUISE = 1445L;

    /**
     * Monitor guarding creation in getInstance. Because instance is volatile, the unsynchronized
     * first null check sees a fully built object.
     */
    public static final Object lock = new Object();

    public static volatile MapCruiseManager instance = null;

    /**
     * amapCruising applies to MAP_GACO_PKG and otherCruising to any other package. isCruising and
     * setCruiseState pick between them by package name.
     */
    public boolean amapCruising;

    public boolean otherCruising;

    /**
     * Written only by setPilotEnabled and read only by isPilotEnabled. No other logic here
     * consults it.
     */
    public boolean pilotEnabled;

    /**
     * Created once in init() and then reused. It is added to and removed from windowManager rather
     * than re-inflated.
     */
    public MapCruiseNodeView cruiseNodeView;

    public WindowManager windowManager;

    /**
     * Notified on every setCruiseState call, even when the state is unchanged.
     * addCruiseModeStateListeners skips nulls and duplicates, and destroy() clears the list.
     */
    public List<OnCruiseModeStateListener> cruiseModeStateListeners;

    public MapSplashViewChangeListener splashViewChangeListener;

    /**
     * Starts as unknown and is changed only by setCruiseState. autoStartPilot reads it to choose
     * which failure to report.
     */
    public int cruiseStartMode;

    public MapCruiseManager() {
        amapCruising = false;
        otherCruising = false;
        pilotEnabled = false;
        cruiseModeStateListeners = new ArrayList<>();
        cruiseStartMode = PROTOCOL_CRUISE_START_MODE_UNKNOWN;
    }

    /**
     * 获取实例
     *
     * @return 返回实例
     */
    public static MapCruiseManager getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists, and the second
        // check stops two threads from each building one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MapCruiseManager();
                }
            }
        }
        return instance;
    }

    /**
     * 销毁实例
     */
    public static synchronized void destroyInstance() {
        // destroy() unregisters the notifiers and the location listener before the reference is
        // cleared. The next getInstance therefore builds a fresh manager that needs init() again.
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    /**
     * Receives activity lifecycle events. The bundle carries the component under comp, a lifecycle
     * state name and a display id. Only the three map activity classes named in the constants are
     * acted on; events without a ComponentName are dropped.
     */
    public final IHwActivityNotifierEx activityNotifier = new IHwActivityNotifierEx() {
        @Override
        public void call(Bundle extras) {
            Optional<Context> optionalCarContextNew = AutoDisplayUtils.getAutoDisplayContext();
            if (!optionalCarContextNew.isPresent()) {
                LogUtil.w(TAG, "activityNotifierEx callback, car context is null");
                return;
            }

            if (extras == null) {
                LogUtil.w(TAG, "activityNotifierEx callback , extras is null");
                return;
            }
            Optional<Parcelable> optionalParcelable = BundleUtil.getParcelable(extras, "comp");
            if (!optionalParcelable.isPresent()) {
                LogUtil.w(TAG, "activityNotifierEx callback , optionalParcelable is null");
                return;
            }
            if (!(optionalParcelable.get() instanceof ComponentName)) {
                return;
            }
            ComponentName componentName = (ComponentName) optionalParcelable.get();
            String className = componentName.getClassName();
            String packagename = componentName.getPackageName();
            String activityState = BundleUtil.getString(extras, "state");
            int displayId = BundleUtil.getInt(extras, "displayId_Aync");
            boolean isMap = MAP_HIGAODE_MAP_ACTIVITY.equals(className)
                || MAP_HIGAODE_SPLASH_ACTIVITY.equals(className)
                || HICAR_BAIDU_MAP_ACTIVITY.equals(className);
            if (isMap) {
                LogUtil.w(TAG, "className: " + className + ",activityState: " + activityState
                    + ",displayId:" + displayId
                    + ",AutoDisplayUtils.getAutoDisplayId():" + AutoDisplayUtils.getAutoDisplayId());
            }
            // A map activity resuming on a display other than the car display takes the overlay
            // down.
            if (displayId != AutoDisplayUtils.getAutoDisplayId() && isMap
                && activityState.equals(ON_RESUME)) {
                LogUtil.w(TAG, "mini map has started");
                releaseCruiseNodeView();
            }
            // On the car display, pause or stop removes the overlay. Resume redraws it every time
            // for HICAR_BAIDU_MAP_ACTIVITY, but for the MAP_GACO_PKG activities only while
            // amapCruising is set.
            if (displayId == AutoDisplayUtils.getAutoDisplayId() && isMap) {
                switch (activityState) {
                    case ON_PAUSE:
                    case ON_STOP:
                        releaseCruiseNodeView();
                        break;
                    case ON_RESUME:
                        if (HICAR_BAIDU_MAP_ACTIVITY.equals(className)) {
                            updateCruiseNode(packagename);
                        } else if (amapCruising) {
                            updateCruiseNode(packagename);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Handles app-death events. When the package is MAP_GACO_PKG and it is confirmed not running,
     * the overlay is released and the cruise flag is cleared through setCruising, which also
     * resets the start mode to unknown.
     */
    public final IHwActivityNotifierEx appDiedNotifier = new IHwActivityNotifierEx() {
        @Override
        public void call(Bundle extras) {
            Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
            if (!autoDisplayContext.isPresent()) {
                LogUtil.w(TAG, "appDiedNotifierEx callback, car context is null");
                return;
            }

            if (extras == null) {
                LogUtil.w(TAG, "appDiedNotifierEx callback , extras is null");
                return;
            }

            String packageName = BundleUtil.getString(extras, "package");
            if (MAP_GACO_PKG.equals(packageName)
                && !PackageManagerUtil.isAppRunning(autoDisplayContext.get(), packageName)) {
                releaseCruiseNodeView();
                setCruising(packageName, false);
            }
        }
    };

    /**
     * Registered in init() and removed in destroy(). Each location update is passed to
     * handleLocationUpdate.
     */
    public final CarLocationManager.LocationChangeListenner locationChangeListener =
        location -> handleLocationUpdate(location);
    /**
     * Above the speed limit, it first reports auto-pilot status using the saved auto-cruise
     * switch. It then starts cruise on the map display only if the switch is on, the current map
     * is not cruising, and neither a map session nor navigation is running. Example: at 12 m/s
     * with the switch on and nothing running, cruise starts for the current map app's package.
     */
    private void handleLocationUpdate(Location location) {
        Optional<Context> optionalCarContextNew = AutoDisplayUtils.getAutoDisplayContext();
        if (!optionalCarContextNew.isPresent()) {
            LogUtil.w(TAG, "init MapCruiseNodeManager, car context is null");
            return;
        }
        AppItem appItem = MapAppManager.getInstance().getCurrentMapApp();
        // Stays null when there is no current map app, and isCruising then returns false for it.
        String packageName = null;
        if (appItem != null) {
            packageName = appItem.getPackageName();
        }
        boolean isCruise = PrefManager.getBooleanPref(GaldeRaManager.getAppContext(),
            PrefType.PREF_AUTO_CRUISE_SWITCH_STATE);
        LogUtil.w(TAG, "speedlistener :" + isCruise + ",mIsCruise:" + isCruising(packageName)
            + ",Speed:" + location.getSpeed());
        if (location.getSpeed() > CAN_ENTER_CRUISE_MAX_SPEED) {
            autoStartPilot(isCruise);
            if (isCruise
                && !isCruising(packageName)
                && !MapAppManager.getInstance().isMapOnGoing(packageName)
                && !MapAppManager.getInstance().isNaviOnGoing()) {
                NaviUtil.startCruiseMode(optionalCarContextNew.get(), packageName,
                    AutoDisplayUtils.getAutoMapDisplayId(), true);
            }
        }
    }

    /**
     * Runs on the main thread from postViewChange and reads splashViewChangeListener when it runs,
     * not when it was posted.
     */
    private void notifyViewChange(boolean isLauncher) {
        splashViewChangeListener.onViewChange(isLauncher);
    }

    private void removeCruiseNodeView() {
        ComponentUtils.removeViewSafely(windowManager, cruiseNodeView, false);
    }

    /**
     * Posted by stopCruise after DELAY_HIDE_SPLASH_VIEW. It always reports false.
     */
    private void notifyViewHidden() {
        splashViewChangeListener.onViewChange(false);
    }

    /**
     * Runs on the main thread from the post in releaseCruiseNodeView. The view is made invisible
     * and then detached, which showCruiseNodeView reverses.
     */
    private void hideCruiseNodeView() {
        cruiseNodeView.setVisibility(View.INVISIBLE);
        ComponentUtils.removeViewSafely(windowManager, cruiseNodeView, false);
    }

    /**
     * Applies the scaled rectangle to the view's layout params before adding the view with those
     * same params. Posted from updateCruiseNode.
     */
    private void showCruiseNodeView(Rect rect) {
        cruiseNodeView.updateLayoutParams(rect);
        cruiseNodeView.setVisibility(View.VISIBLE);
        ComponentUtils.addViewSafely(windowManager, cruiseNodeView, cruiseNodeView.getParams());
    }

    /**
     * 设置启动页面改变监听
     *
     * @param listener 监听
     */
    public void setSplashViewChangeListener(MapSplashViewChangeListener listener) {
        this.splashViewChangeListener = listener;
    }

    /**
     * Reports why auto cruise cannot start and stops at the first case that matches: switch off, a
     * manual cruise already active, or the mode already at exit. If none matches, nothing is
     * reported here; the can-start report is sent by setCruiseState when the mode changes to auto.
     */
    public final void autoStartPilot(boolean isAutoStart) {
        // 根据巡航启动方式和按钮设置上报自动巡航状态
        int number = ProtocolManager.getInstance(GaldeRaManager.getAppContext()).getProtocolType().toNumber();
        if (!isAutoStart) {
            ReportDataFormatter.reportAutoPilot(number, PROTOCOL_CRUISE_TYPE_CLOSE,
                PROTOCOL_CRUISE_CAN_START_FLAG_BTN_CLOSED);
            LogUtil.w(TAG, "auto start pilot failed, button close");
            return;
        }
        if (cruiseStartMode == PROTOCOL_CRUISE_START_MODE_MANUAL
            && (otherCruising || amapCruising)) {
            ReportDataFormatter.reportAutoPilot(number, PROTOCOL_CRUISE_TYPE_OPEN,
                PROTOCOL_CRUISE_CAN_START_FLAG_ALREADY_MANUAL);
            LogUtil.w(TAG, "auto start pilot failed, already manual start");
            return;
        }
        if (cruiseStartMode == PROTOCOL_CRUISE_START_MODE_EXIT) {
            ReportDataFormatter.reportAutoPilot(number, PROTOCOL_CRUISE_TYPE_OPEN,
                PROTOCOL_CRUISE_CAN_START_FLAG_ALREADY_EXIT);
            LogUtil.w(TAG, "auto start pilot failed, already exit");
            return;
        }
    }

    /**
     * 设置巡航状态，不设置巡航启动模式
     *
     * @param packageName 包名
     * @param isCruise    是否处于巡航
     */
    public void setCruising(String packageName, boolean isCruise) {
        // Passing -1 leaves the start mode unchanged when cruise starts and resets it to unknown
        // when cruise stops.
        setCruiseState(packageName, isCruise, -1);
    }

    /**
     * 设置巡航状态
     *
     * @param packageName    包名
     * @param isCruise       是否处于巡航
     * @param cruiseStartMod 巡航的开启方式
     */
    public void setCruiseState(String packageName, boolean isCruise, int cruiseStartMod) {
        // An empty or null name clears both flags first. The later branch then sets otherCruising,
        // because such a name never equals MAP_GACO_PKG. Example: ("", true, -1) leaves
        // amapCruising false and otherCruising true.
        if (TextUtils.isEmpty(packageName)) {
            amapCruising = false;
            otherCruising = false;
        }
        // On stop, a positive mode is kept. For example, 3 is kept as exit, which autoStartPilot
        // later reports as already exited. Any other value resets the mode to unknown.
        if (!isCruise) {
            if (cruiseStartMod > 0) {
                cruiseStartMode = cruiseStartMod;
            } else {
                cruiseStartMode = PROTOCOL_CRUISE_START_MODE_UNKNOWN;
            }
        } else {
            // On start, the mode changes only to a new positive value. Changing it to auto sends
            // the can-start report once; repeated calls with the same mode send nothing.
            if (cruiseStartMod <= 0 || cruiseStartMod == cruiseStartMode) {
                // 不设置启动方式或为重复设置
            } else {
                cruiseStartMode = cruiseStartMod;
                if (cruiseStartMode == PROTOCOL_CRUISE_START_MODE_AUTO) {
                    int number = ProtocolManager.getInstance(GaldeRaManager.getAppContext())
                        .getProtocolType().toNumber();
                    ReportDataFormatter.reportAutoPilot(number, PROTOCOL_CRUISE_TYPE_OPEN,
                        PROTOCOL_CRUISE_CAN_START_FLAG_CAN_START);
                }
            }
        }

        if (TextUtils.equals(packageName, MAP_GACO_PKG)) {
            amapCruising = isCruise;
        } else {
            otherCruising = isCruise;
        }
        LogUtil.i(TAG, "isCruise = " + isCruise + ", startMode = " + cruiseStartMod
            + ", mCruiseStartMode = " + cruiseStartMode);
        // Listeners run on the caller's thread and receive the new value whether or not it
        // changed.
        for (OnCruiseModeStateListener listener : cruiseModeStateListeners) {
            listener.onCruiseModeChanged(isCruise);
        }
    }

    /**
     * 设置是否开启自动巡航
     *
     * @param enabled 是否开启
     */
    public void setPilotEnabled(boolean enabled) {
        this.pilotEnabled = enabled;
    }

    /**
     * 添加启动状态监听器
     *
     * @param listener 监听器
     */
    public void addCruiseModeStateListeners(OnCruiseModeStateListener listener) {
        // contains() relies on the listener's equals, so an equal listener is added only once.
        if (listener != null && !cruiseModeStateListeners.contains(listener)) {
            this.cruiseModeStateListeners.add(listener);
        }
    }

    /**
     * 通知视图改变
     *
     * @param isLauncher 是否启动
     */
    public void postViewChange(boolean isLauncher) {
        // Nothing is posted without a listener. The notification itself runs later on the main
        // thread.
        if (splashViewChangeListener == null) {
            return;
        }
        AppExecutors.getInstance().getMainHandler().post(() -> notifyViewChange(isLauncher));
    }

    /**
     * 反初始化
     */
    public void deInit() {
        if (cruiseNodeView != null) {
            LogUtil.w(TAG, "deInit...");

            // Reacquires the WindowManager from the car display context when the field was
            // cleared, so that a removal can still be posted.
            if (windowManager == null && AutoDisplayUtils.getAutoDisplayContext().isPresent()) {
                windowManager = (WindowManager) AutoDisplayUtils
                    .getAutoDisplayContext().get().getSystemService(Context.WINDOW_SERVICE);
            }

            // WindowInspector lists the views attached to windows in this process, so a removal is
            // posted only when the overlay is attached.
            List<View> viewsList = WindowInspector.getGlobalWindowViews();
            if (viewsList.contains(cruiseNodeView)) {
                // The fields are copied to locals because windowManager is nulled and the
                // singleton destroyed right after posting, before the posted removal runs.
                WindowManager manager = windowManager;
                MapCruiseNodeView nodeView = cruiseNodeView;
                AppExecutors.getInstance().getMainHandler().post(
                    () -> ComponentUtils.removeViewSafely(manager, nodeView, false));
            }
        }
        windowManager = null;
        destroyInstance();
    }

    public final void destroy() {
        LogUtil.i(TAG, "destroy");

        // Unregisters through the same SDK branch that init() used to register, so the notifier is
        // removed from the mechanism it was added to.
        if (Build.VERSION.MAGIC_SDK_INT >= 40) {
            boolean ret = ActivityManagerEx.unregisterActivitySwitchNotifier(activityNotifier);
            if (!ret) {
                LogUtil.e(TAG, "unregisterActivitySwitchNotifier failed");
            }
        } else {
            ActivityManagerEx.unregisterHwActivityNotifier(activityNotifier);
        }

        // The app-death notifier is registered the same way on every SDK, so it is always removed
        // this way.
        ActivityManagerEx.unregisterHwActivityNotifier(appDiedNotifier);

        CarLocationManager.getInstance().removeLocationChangeListener(locationChangeListener);

        // Clearing the list stops any later setCruiseState call from reaching listeners that were
        // added earlier.
        cruiseModeStateListeners.clear();
    }

    public int getCruiseStartMode() {
        return this.cruiseStartMode;
    }

    public boolean isPilotEnabled() {
        return pilotEnabled;
    }

    /**
     * 停止巡航
     *
     * @param packageName 包名
     */
    public void stopCruise(String packageName) {
        // Reports the view as shown, then as hidden after DELAY_HIDE_SPLASH_VIEW; the delayed post
        // is made only if a listener is set at call time. Cruise is then exited in the map app,
        // and the flag is cleared, which also resets the start mode.
        postViewChange(true);
        if (splashViewChangeListener != null) {
            AppExecutors.getInstance().getMainHandler().postDelayed(
                () -> notifyViewHidden(), DELAY_HIDE_SPLASH_VIEW);
        }
        NaviUtil.exitNaviCruiseMode(packageName, false);
        setCruising(packageName, false);
    }

    /**
     * 释放巡航节点视图
     */
    public void releaseCruiseNodeView() {
        // With no overlay created, as before init(), there is nothing to release.
        if (cruiseNodeView == null) {
            LogUtil.w(TAG, "release cruise node view, view is null");
            return;
        }
        AppItem mapApp = MapAppManager.getInstance().getCurrentMapApp();
        if (mapApp != null) {
            String packageName = mapApp.getPackageName();
            // When MAP_GACO_PKG is the current map at or above NAVI_NEW_CRUISE_VERSION_CODE, the
            // overlay is left as it is.
            if (MAP_GACO_PKG.equals(packageName) && isNewCruiseVersion(packageName)) {
                return;
            }
        }

        LogUtil.i(TAG, "release cruise node view");

        // Reacquires the WindowManager when it was cleared, for example after deInit(), before the
        // removal is posted.
        if (windowManager == null && AutoDisplayUtils.getAutoDisplayContext().isPresent()) {
            windowManager = (WindowManager) AutoDisplayUtils
                .getAutoDisplayContext().get().getSystemService(Context.WINDOW_SERVICE);
        }

        AppExecutors.getInstance().getMainHandler().post(() -> hideCruiseNodeView());
    }

    /**
     * Builds the overlay rectangle for the given package and posts its display. Packages at the
     * new MAP_GACO_PKG version are skipped, matching releaseCruiseNodeView.
     */
    public final void updateCruiseNode(String packageName) {
        if (MAP_GACO_PKG.equals(packageName) && isNewCruiseVersion(packageName)) {
            return;
        }

        if (!AutoDisplayUtils.getAutoDisplayContext().isPresent()) {
            LogUtil.w(TAG, "handleUpdateCruiseNode, car context is null");
            return;
        }

        LogUtil.w(TAG, "update cruise node view");

        // 绘制巡航节点位置矩形框
        BaseBundle mapDisplayInfo = AutoDisplayUtils.getDisplayInfo();
        int maxLength = mapDisplayInfo.getInt("heightPixels ");
        int minLength = Math.min(maxLength, mapDisplayInfo.getInt("widthPixels "));
        double density = mapDisplayInfo.getDouble("density ");
        // The scale is the display height divided by 720. Example: a height of 1440 gives 2.0, so
        // the default rectangle has left 276, top 1040 and right 476, and its bottom is 1440, the
        // full height.
        double scale = maxLength / BASE_SIZE_720X1920;
        Rect cruiseNodeViewRect = new Rect();
        // BAIDU_MAP_PKG uses its own edges when otherCruising is false; at a scale of 2.0 these
        // are 3600, 258, 3796 and 454. All other packages get the default placement, which reaches
        // the bottom of the display.
        if (BAIDU_MAP_PKG.equals(packageName)) {
            if (otherCruising) {
                cruiseNodeViewRect.left = (int) (STATE_CUR_PILOT_START * scale);
                cruiseNodeViewRect.top = (int) (STATE_CUR_PILOT_TOP * scale);
                cruiseNodeViewRect.right = (int) (STATE_CUR_PILOT_END * scale);
                cruiseNodeViewRect.bottom = cruiseNodeViewRect.left;
            } else {
                cruiseNodeViewRect.left = (int) (STATE_CUR_PILOT_START_BD_MAP * scale);
                cruiseNodeViewRect.top = (int) (STATE_CUR_PILOT_TOP_BD_MAP * scale);
                cruiseNodeViewRect.right = (int) (STATE_CUR_PILOT_END_BD_MAP * scale);
                cruiseNodeViewRect.bottom = (int) (STATE_CUR_PILOT_BOTTOM_BD_MAP * scale);
            }
        } else {
            cruiseNodeViewRect.left = (int) (STATE_CUR_PILOT_START * scale);
            cruiseNodeViewRect.top = (int) (STATE_CUR_PILOT_TOP_GACO_MAP * scale);
            cruiseNodeViewRect.right = (int) (STATE_CUR_PILOT_END * scale);
            cruiseNodeViewRect.bottom = maxLength;
        }

        // The geometry is computed on the caller's thread, and only the window change is posted to
        // the main thread.
        AppExecutors.getInstance().getMainHandler().post(() -> showCruiseNodeView(cruiseNodeViewRect));
    }

    /**
     * 初始化
     */
    @SuppressLint("InflateParams")
    public void init() {
        Optional<Context> optionalCarContextNew = AutoDisplayUtils.getAutoDisplayContext();
        if (!optionalCarContextNew.isPresent()) {
            LogUtil.w(TAG, "init MapCruiseNodeManager, car context is null");
            return;
        }

        Optional<WindowManager> windowManagerOptional = AutoDisplayUtils
            .getWindowManager(optionalCarContextNew.get());
        if (!windowManagerOptional.isPresent()) {
            LogUtil.w(TAG, "init MapCruiseNodeManager, windowManager is null");
            return;
        }

        LogUtil.i(TAG, "init...");

        // Kept in the field for later add and remove calls, and cleared again in deInit().
        windowManager = windowManagerOptional.get();

        View view = LayoutInflater.from(optionalCarContextNew.get())
            .inflate(R.layout.car_map_curise_view, null, false);
        // The layout's root must be a MapCruiseNodeView, or this cast fails.
        cruiseNodeView = (MapCruiseNodeView) view;

        // 注册APP切换监听
        if (Build.VERSION.MAGIC_SDK_INT >= 40) {
            // On newer SDKs the filter limits events to the two map packages. On older ones all
            // lifecycle events arrive, and the callback filters them by class name.
            ActivityNotifierFilter filter = new ActivityNotifierFilter();
            filter.addActivitiesOfPackage(MAP_GACO_PKG);
            filter.addActivitiesOfPackage(BAIDU_MAP_PKG);
            boolean ret = ActivityManagerEx.registerActivitySwitchNotifier(activityNotifier, filter);
            if (!ret) {
                LogUtil.e(TAG, "registerActivitySwitchNotifier failed");
            }
        } else {
            ActivityManagerEx.registerHwActivityNotifier(activityNotifier, "activityLifeState");
        }
        // App-death events are registered separately and go to appDiedNotifier.
        ActivityManagerEx.registerHwActivityNotifier(appDiedNotifier, "appDie");

        // From here on, location fixes start cruise handling without any further call.
        CarLocationManager.getInstance().addLocationChangeListener(locationChangeListener);
    }

    /**
     * Any package other than MAP_GACO_PKG counts as new. For MAP_GACO_PKG, the installed version
     * code must reach NAVI_NEW_CRUISE_VERSION_CODE.
     */
    public boolean isNewCruiseVersion(String packageName) {
        long versionCode = PackageUtils.getVersionCode(GaldeRaManager.getAppContext(), packageName);
        if (TextUtils.equals(packageName, MAP_GACO_PKG)) {
            LogUtil.i(TAG, "navi new cruise versionCode " + versionCode);
            return versionCode >= NAVI_NEW_CRUISE_VERSION_CODE;
        } else {
            return true;
        }
    }

    /**
     * A null or empty name is never cruising. Otherwise the flag is chosen by whether the name
     * equals MAP_GACO_PKG.
     */
    public boolean isCruising(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return TextUtils.equals(packageName, MAP_GACO_PKG) ? amapCruising : otherCruising;
    }

    /**
     * 判断巡航是否支持
     *
     * @param packageName 包名
     * @return 是否
     */
    public boolean isCruiseVersionSupported(String packageName) {
        // 不根据车型判断巡航是否支持,根据地图版本自动禁止巡航
        long versionCode = PackageUtils.getVersionCode(GaldeRaManager.getAppContext(), packageName);
        // MAP_GACO_PKG is supported from MAP_VERSION_CODE_SUPPORT_CRUISE inclusive, and
        // BAIDU_MAP_PKG only strictly above its threshold. Every other package is unsupported
        // whatever its version.
        if (TextUtils.equals(packageName, MAP_GACO_PKG)) {
            LogUtil.i(TAG, "navi versionCode " + versionCode);
            return versionCode >= MAP_VERSION_CODE_SUPPORT_CRUISE;
        } else if (TextUtils.equals(packageName, BAIDU_MAP_PKG)) {
            LogUtil.i(TAG, "Baidu versionCode " + versionCode);
            return versionCode > BAIDU_MAP_VERSION_CODE_SUPPORT_CRUISE;
        } else {
            return false;
        }
    }
}
