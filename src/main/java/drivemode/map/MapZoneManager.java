/*
 * Keeps the drive-mode map card in step with the chosen map app: it decides which package is
 * current, toggles between a cover placeholder and the content layout, and starts map activities
 * inside the HnEmbeddedView that EmbeddedWindowManager supplies. init binds the views, resolves
 * the map from the saved preference and from which apps are installed, and requests the embedded
 * view. When EmbeddedWindowManager reports onEmbeddedViewInitialized, a queued navigation Runnable
 * runs; with none queued, the map's default screen starts. Package callbacks and changeCurrentMap
 * update currentMap, save it, refresh the cover and request the embedded view again. All state
 * lives in one lazily created singleton, so init must run before any view-dependent call.
 */
package drivemode.map;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.wm.shell.hnembeddedwindow.shared.HnEmbeddedView;
import com.hihonor.auto.AppLifeCycleManager;
import com.hihonor.auto.DriveModeLifeMonitor;
import com.hihonor.auto.activity.DriveModeMainActivity;
import com.hihonor.auto.broadcast.packagestatus.PackageStatusListener;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.drivemode.R;
import com.hihonor.auto.fragment.BaseFragment;
import com.hihonor.auto.fragment.MainFragment;
import com.hihonor.auto.location.CarLocationManager;
import com.hihonor.auto.location.CoordinateTransformUtil;
import com.hihonor.auto.location.Coordinate;
import com.hihonor.auto.location.GeoPoint;
import com.hihonor.auto.location.RecommendAddress;
import com.hihonor.auto.map.DrivingModeMapCoverView;
import com.hihonor.auto.map.embedded.EmbeddedWindowManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.CarStateBroadcast;
import com.hihonor.auto.utils.DisplayUtil;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.phone.hwcardview.widget.HwCardView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

import java.lang.ref.WeakReference;
import java.util.Optional;

import app.devicemgr.HonorAutoDeviceManager;
import app.packagestatus.PackageStatusManager;
import app.prefs.PrefManager;
import app.report2.ReportDataFormatter;

/**
 * MapZoneManager
 *
 */
public class MapZoneManager implements PackageStatusListener, EmbeddedWindowManager.EmbeddedViewStateCallback {
    private static final String TAG = "MapZoneManager:";

    /**
     * Compared with currentMap to pick intents and coordinates. It is also the fallback map in
     * initMapState when any other saved map is missing.
     */
    private static final String AMAP_PACKAGE = "com.autonavi.minimap";

    /**
     * Package whose version check drives isBaiduMapOutdated. It also selects the delayed,
     * process-killing launch path and cruise switching.
     */
    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";

    // Baidu map versions below this one are shown as needing an update
    private static final long BAIDU_MAP_VERSION = 1490L;

    // speed above which Baidu map is switched to cruise mode
    private static final float NAVI_SPEED = 30.0F;

    /**
     * Window type passed as the last argument to all three embeddedView.startActivity calls in
     * this class.
     */
    private static final int EMBEDDED_WINDOW_TYPE = 2;

    /**
     * Action of the local broadcast that showSelectMapDialog sends through CarStateBroadcast.
     */
    private static final String DRIVE_MODE_MAP_DIALOG =
            "com.hihonor.auto.drivemode.SHOW_SELECT_MAP_DIALOG";

    /**
     * Post delay for the BAIDU_MAP_PACKAGE launch in startMapActivityOnEmbeddedView. That path may
     * have just killed the running process, and this delay separates the kill from the new launch.
     */
    private static final long BAIDU_MAP_NAVIGATION_START_DELAY = 1000;

    /**
     * Post delay used for every map other than BAIDU_MAP_PACKAGE in
     * startMapActivityOnEmbeddedView.
     */
    private static final long AMAP_MAP_NAVIGATION_START_DELAY = 200;

    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly built object.
     */
    private static volatile MapZoneManager instance;

    private static final Object instanceLock = new Object();

    /**
     * Start of the route-plan URI. startAMapNavigation appends "=<lat>&dlon=<lon>&dev=0&t=0" to it
     * and then amapSuffix.
     */
    private static final Object amapPlanPrefix =
            "amapuri://route/plan/?dlat";

    private static final Object amapSuffix =
            "&sourceApplication=YOUR_AMAP_SOURCE_APP";

    /**
     * Navigation task queued by startNavigation. onEmbeddedViewInitialized runs it once and then
     * clears it. A second startNavigation before that callback replaces the first task.
     */
    private Runnable pendingNavigation;

    /**
     * Package name of the active map app; the empty string means no map. Most show/hide and launch
     * decisions branch on this value.
     */
    private String currentMap = "";

    /**
     * Holds the map content and is always shown opposite coverMapView: when one is VISIBLE, the
     * other is GONE.
     */
    private RelativeLayout fullContentLayout;

    private Context context;

    /**
     * Splash card that covers the map area while the embedded map is not in front. Hiding it is
     * delayed by 100 ms.
     */
    private HwCardView splashCardView;

    /**
     * Parent that receives the HnEmbeddedView; onEmbeddedViewUpdated and
     * updateEmbeddedViewVisibility add it here.
     */
    private HwCardView contentContainer;

    private HwImageView mapAppIcon;

    /**
     * Placeholder shown when no map is usable. setIsShowUpdateView switches it to the update
     * prompt for an outdated BAIDU_MAP_PACKAGE.
     */
    private DrivingModeMapCoverView coverMapView;

    /**
     * Only changeCurrentMap reads it, to save the new map. Before init it is null, and saving is
     * skipped.
     */
    private WeakReference<Context> contextRef;

    /**
     * isMainFragmentVisible and getActivityState read it without a null check, so they need init
     * to have run. changeCurrentMap tolerates null.
     */
    private WeakReference<DriveModeMainActivity> activityRef;

    // set once init has completed
    private boolean initialized = false;

    /**
     * The four driveLayout values bound the Rect for default map launches. They are set on the
     * first global layout of mainLayout and stay 0 until then.
     */
    private int driveLayoutX0;

    private int driveLayoutX1;

    private int driveLayoutY0;

    private int driveLayoutY1;

    /**
     * Only stored and returned here; setMainFragmentHidden writes it and isMainFragmentHidden
     * reads it.
     */
    private boolean mainFragmentHidden;

    private boolean navigationPending;

    private LinearLayout mainLayout;

    private boolean navigationStarted;

    /**
     * Set to true by changeCurrentMap (when pendingFragment is "MoreFragment") and by
     * onCurrentMapChanged. Nothing in this class sets it back to false; only setPendingMapStart
     * does.
     */
    private boolean pendingMapStart;

    /**
     * Name of the fragment that requested the map dialog. The value "MoreFragment" makes
     * changeCurrentMap raise pendingMapStart.
     */
    private String pendingFragment = "";

    /**
     * Lazily creates the singleton. The second null check inside the lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static MapZoneManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new MapZoneManager();
                }
            }
        }
        return instance;
    }

    /**
     * get has start map or not
     *
     * @return PendingMapStart
     */
    public boolean isPendingMapStart() {
        return this.pendingMapStart;
    }

    /**
     * isMainFragmentVisible
     *
     * @return isMainFragmentVisible
     */
    public boolean isMainFragmentVisible() {
        // A cleared weak reference gives false. Calling this before init throws, because
        // activityRef is still null.
        DriveModeMainActivity activity = activityRef.get();
        if (activity == null) {
            return false;
        }
        BaseFragment homeFragment = activity.getHomeFragment();
        // Only a resumed MainFragment counts; any other home fragment type yields false.
        if (homeFragment instanceof MainFragment) {
            return ((MainFragment) homeFragment).isResumed();
        }
        return false;
    }

    /**
     * get Start Intent
     *
     * @param startType startType
     * @return start intent
     */
    public Intent getStartIntent(int startType) {
        LogUtil.logInfo(TAG,"getStartIntent, startType: " + startType);
        // Type 1 builds an ACTION_VIEW intent restricted to AMAP_PACKAGE. Type 2 targets an
        // explicit activity with an openFeature URI. Unlike getIntentByStartType, both set only
        // FLAG_ACTIVITY_NEW_TASK, not CLEAR_TOP.
        if (startType == 1) {
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("amapuri://amap?sourceApplication"
                            + "=YOUR_AMAP_SOURCE_APP&clearStack=0"
                            + "&keepStack=1"));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isDriveMode", true);
            intent.setPackage("com.autonavi.minimap");
            return intent;
        }
        if (startType == 2) {
            Intent intent = new Intent();
            ComponentName componentName =
                    new ComponentName("com.autonavi.minimap",
                            "com.autonavi.map.activity.NewMapActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componentName);
            intent.putExtra("isDriveMode", true);
            intent.setData(Uri.parse("androidamap://openFeature"
                    + "?featureName=openTrafficEdog&clearStack=0&keepStack=1&"
                    + "sourceApplication=YOUR_AMAP_FEATURE_SOURCE_APP"
            ));
            return intent;
        }
        // Any other type returns a bare Intent with no action, data or flags. startAMapNavigation
        // passes 3 to get this and fills in the data and flags itself.
        return new Intent();
    }

    /**
     * refresh isNavigationPending
     *
     * @return isNavigationPending
     */
    public boolean isNavigationPending() {
        return navigationPending;
    }

    /**
     * isNavigationStarted
     *
     * @return isNavigationStarted
     */
    public boolean isNavigationStarted() {
        return this.navigationStarted;
    }

    /**
     * init MapZoneManager
     *
     * @param context  context
     * @param view     view
     * @param activity activity
     */
    public void init(Context context, View view,
                     DriveModeMainActivity activity) {
        // On this early return initialized stays false, so refreshCoverView keeps refusing to run.
        if (context == null || view == null) {
            LogUtil.logInfo(TAG,"init, invalid param");
            return;
        }
        this.context = context;
        // Preliminary value only; initMapState below recomputes currentMap from the same
        // preference and the install state.
        currentMap = PrefManager.getStringPref(
                context, PrefType.PREF_DRIVE_MODE_DEFAULT_MAP);
        LogUtil.logInfo(TAG,"init mCurrentMap: " + currentMap);
        contextRef = new WeakReference<>(this.context);
        activityRef = new WeakReference<>(activity);
        PackageStatusManager.getInstance().addListener(this);
        EmbeddedWindowManager.getInstance().addCallback(this);
        // Order matters: bindViews must run before initMapState, which writes to coverMapView and
        // fullContentLayout. The icon is set only after initMapState has settled currentMap.
        bindViews(view);
        initMapState();
        setSplashViewMapIcon();
        AppLifeCycleManager.getInstance().init(context);
        // The embedded view is requested with stage 1 only when a map is set and not an outdated
        // BAIDU_MAP_PACKAGE. Otherwise the cover set by initMapState stays up.
        if (!TextUtils.isEmpty(currentMap) && !isBaiduMapOutdated()) {
            EmbeddedWindowManager.getInstance()
                    .initOrUpdateEmbeddedView(1);
        }
        // Set last, so refreshCoverView stays a no-op if any earlier step throws.
        initialized = true;
    }

    /**
     * Finds the card views and registers a one-shot layout listener that computes the launch
     * rectangle. The layout must contain map_splash_card_view, because splashCardView is used
     * without a null check.
     */
    public final void bindViews(View view) {
        mainLayout = view.findViewById(R.id.drive_mode_main_layout);
        if (mainLayout != null) {
            ViewTreeObserver observer = mainLayout.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself first, so the bounds come from the first
                            // layout pass only. Later size changes do not update them.
                            mainLayout.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            int driveMainLayoutWidth =
                                    mainLayout.getWidth();
                            int driveMainLayoutHeight =
                                    mainLayout.getHeight();
                            // Example: left 0, start dimension 24 px and status bar 80 px give X0
                            // = 24 and Y0 = 80.
                            driveLayoutX0 = mainLayout.getLeft()
                                    + view.getResources().getDimensionPixelSize(
                                    R.dimen.magic_dimens_default_start);
                            driveLayoutY0 = mainLayout.getTop()
                                    + DisplayUtil.getStatusBarHeight(context);
                            // X1 is measured from the width alone, not offset by getLeft. Example:
                            // width 1080 and end dimension 24 px give X1 = 1056.
                            driveLayoutX1 =
                                    driveMainLayoutWidth
                                            - view.getResources()
                                            .getDimensionPixelSize(
                                                    R.dimen
                                                            .magic_dimens_default_end);
                            // Example: height 2000, vertical-middle dimension 12 px, 122dp
                            // resolving to 366 px at density 3, and status bar 80 px give Y1 =
                            // 2000 - 12 - 366 + 80 = 1702.
                            driveLayoutY1 = driveMainLayoutHeight
                                    - view.getResources()
                                    .getDimensionPixelSize(
                                            R.dimen
                                                    .magic_dimens_element_vertical_middle)
                                    - view.getResources()
                                    .getDimensionPixelSize(
                                            R.dimen.phone_custom_dimen_122dp)
                                    + DisplayUtil.getStatusBarHeight(context);
                            LogUtil.logInfo(
                                    TAG,"mDriveMainLayoutX0: "
                                            + driveLayoutX0
                                            + " mDriveMainLayoutY0: "
                                            + driveLayoutY0
                                            + " mDriveMainLayoutX1: "
                                            + driveLayoutX1
                                            + " mDriveMainLayoutY1: "
                                            + driveLayoutY1
                                            + " driveMainLayoutWidth: "
                                            + driveMainLayoutWidth
                                            + " driveMainLayoutHeight: "
                                            + driveMainLayoutHeight
                            );
                        }
                    }
            );
        }
        fullContentLayout = view.findViewById(
                R.id.map_driving_content_full_layout);
        int cardRadius = view.getResources().getDimensionPixelSize(
                R.dimen.car_focus_corner_16dp);
        // Rounds the content layout's corners to the card radius so the embedded map matches the
        // card shape.
        ViewUtil.clipViewRadius(fullContentLayout, cardRadius);
        contentContainer = view.findViewById(
                R.id.map_driving_content_container_layout);
        splashCardView = view.findViewById(R.id.map_splash_card_view);
        splashCardView.setViewBlurEnable(true);
        mapAppIcon = view.findViewById(R.id.map_app_icon);
        coverMapView = view.findViewById(R.id.drive_mode_cover_map_view);
    }

    /**
     * True only when the current map is BAIDU_MAP_PACKAGE and its version code is below
     * BAIDU_MAP_VERSION. For example, 1489 gives true and 1490 gives false; AMAP_PACKAGE always
     * gives false.
     */
    public final boolean isBaiduMapOutdated() {
        return TextUtils.equals(currentMap, BAIDU_MAP_PACKAGE)
                && PackageUtil.getInstance(context)
                .getLongVersionCode(BAIDU_MAP_PACKAGE) < BAIDU_MAP_VERSION;
    }

    /**
     * updateEmbeddedViewVisibility
     *
     * @param isShow isShow
     */
    public void updateEmbeddedViewVisibility(boolean isShow) {
        // True brings the splash forward and detaches the embedded view from its parent. False
        // attaches the view, or requests one.
        if (isShow) {
            setMapSplashViewVisibility(true);
            setContentContainerVisible(true);
            removeEmbeddedViewFromParent();
            return;
        }

        if (TextUtils.isEmpty(currentMap)) {
            LogUtil.logInfo(TAG,"onMainFragmentHiddenStateChanged, "
                    + "mCurrentMap is null");
            return;
        }

        HnEmbeddedView embeddedView =
                EmbeddedWindowManager.getInstance().getEmbeddedView();
        // With no embedded view yet, one is requested with stage 2. Otherwise the existing view is
        // detached first, because a View with a parent cannot be added to another ViewGroup.
        if (embeddedView == null) {
            EmbeddedWindowManager.getInstance()
                    .initOrUpdateEmbeddedView(2);
        } else {
            removeEmbeddedViewFromParent();
            if (contentContainer != null) {
                contentContainer.addView(embeddedView);
            }
        }
    }

    /**
     * refreshCoverView
     */
    public void refreshCoverView() {
        // Guards against running before init has bound coverMapView and fullContentLayout.
        if (!initialized) {
            LogUtil.logWarn(TAG,"need init first");
            return;
        }

        if (TextUtils.isEmpty(currentMap)) {
            coverMapView.setVisibility(View.VISIBLE);
            fullContentLayout.setVisibility(View.GONE);
            return;
        }

        boolean mapInstalled = PackageManagerUtil.isAppInstalled(context,
                currentMap);
        // An installed but outdated BAIDU_MAP_PACKAGE shows the cover with the update prompt
        // instead of the map.
        if (mapInstalled && isBaiduMapOutdated()) {
            coverMapView.setVisibility(View.VISIBLE);
            fullContentLayout.setVisibility(View.GONE);
            coverMapView.setIsShowUpdateView(true);
        } else {
            coverMapView.setIsShowUpdateView(false);
            // Visibility changes only when it disagrees with the install state. For example, an
            // uninstalled map whose content is showing gets the cover back. An installed map whose
            // content already shows is left untouched.
            if (mapInstalled && coverMapView.getVisibility() == View.VISIBLE) {
                LogUtil.logInfo(TAG,
                        "map installed but cover visible, refresh view");
                coverMapView.setVisibility(View.GONE);
                fullContentLayout.setVisibility(View.VISIBLE);
            } else if (!mapInstalled
                    && coverMapView.getVisibility() != View.VISIBLE) {
                LogUtil.logInfo(TAG,
                        "map not installed but cover inVisible, refresh view");
                coverMapView.setVisibility(View.VISIBLE);
                fullContentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * removeEmbeddedViewFromParent
     */
    public void removeEmbeddedViewFromParent() {
        HnEmbeddedView embeddedView =
                EmbeddedWindowManager.getInstance().getEmbeddedView();
        // Nothing happens when the embedded view has no parent group. This makes the call harmless
        // to repeat before an addView.
        ViewGroup parentGroup = ViewUtil.getParentGroup(embeddedView);
        if (parentGroup != null) {
            parentGroup.removeView(embeddedView);
        }
    }

    /**
     * setMainFragmentHidden
     *
     * @param isMainFragmentHidden isMainFragmentHidden
     */
    public void setMainFragmentHidden(boolean isMainFragmentHidden) {
        mainFragmentHidden = isMainFragmentHidden;
    }

    /**
     * Chooses the map. On first entry, the saved value is ignored and the dialog is requested.
     * Otherwise an empty preference also requests the dialog. A missing saved app falls back to
     * the other known package, in memory only, and the preference is not rewritten. If neither app
     * is installed, an init error is reported and no map is chosen.
     */
    public final void initMapState() {
        boolean isFirstEnterDriveMode =
                DriveModeLifeMonitor.getInstance().isFirstEnterDriveMode();
        boolean showSelectMapDialog;
        if (isFirstEnterDriveMode) {
            showSelectMapDialog = true;
            // Cleared right away so the select-map dialog is forced only on the first entry.
            DriveModeLifeMonitor.getInstance().setFirstEnterDriveMode(false);
            currentMap = "";
        } else {
            String map = PrefManager.getStringPref(context,
                    PrefType.PREF_DRIVE_MODE_DEFAULT_MAP);
            showSelectMapDialog = false;
            if (TextUtils.isEmpty(map)) {
                showSelectMapDialog = true;
                currentMap = "";
            }

            if (!TextUtils.isEmpty(map)) {
                boolean mapInstalled = PackageManagerUtil.isAppInstalled(
                        context, map);
                LogUtil.logInfo(TAG,"defaultMap: " + map
                        + " installed: " + mapInstalled);
                if (!mapInstalled) {
                    // Example: a saved BAIDU_MAP_PACKAGE that is not installed checks
                    // AMAP_PACKAGE; if AMAP_PACKAGE is installed, it becomes currentMap. Any saved
                    // value other than AMAP_PACKAGE falls back to AMAP_PACKAGE.
                    String anotherMapName = AMAP_PACKAGE;
                    if (TextUtils.equals(map, AMAP_PACKAGE)) {
                        anotherMapName = BAIDU_MAP_PACKAGE;
                    }

                    boolean anotherMapInstalled =
                            PackageManagerUtil.isAppInstalled(context,
                                    anotherMapName);
                    LogUtil.logInfo(TAG,"anotherMap: "
                            + anotherMapName
                            + " installed: " + anotherMapInstalled);
                    if (!anotherMapInstalled) {
                        LogUtil.logInfo(TAG,
                                "no map installed, show cover view");
                        DfxReporter.reportMapCardInitError(1);
                        currentMap = "";
                    } else {
                        currentMap = anotherMapName;
                    }
                } else {
                    currentMap = map;
                }
            }
        }

        // showSelectMapDialog is true only when currentMap was just emptied, and then this check
        // is false. So the dialog request below is never skipped by the outdated branch.
        if (isBaiduMapOutdated()) {
            coverMapView.setVisibility(View.VISIBLE);
            fullContentLayout.setVisibility(View.GONE);
            coverMapView.setIsShowUpdateView(true);
        } else {
            coverMapView.setIsShowUpdateView(false);
            // Empty currentMap shows the cover and hides the content; a set map does the opposite.
            coverMapView.setVisibility(
                    TextUtils.isEmpty(currentMap) ? View.VISIBLE : View.GONE);
            fullContentLayout.setVisibility(
                    TextUtils.isEmpty(currentMap) ? View.GONE : View.VISIBLE);
            if (showSelectMapDialog) {
                LogUtil.logInfo(TAG,
                        "first enter drive mode, show select map dialog");
                showSelectMapDialog("MainFragment");
            }
        }
    }

    /**
     * Changes only the in-memory value. Unlike changeCurrentMap, it neither saves the preference
     * nor refreshes any views.
     */
    public void setCurrentMap(String currentMap) {
        this.currentMap = currentMap;
    }

    /**
     * setPendingMapStart
     *
     * @param pendingMapStart pendingMapStart
     */
    public void setPendingMapStart(boolean pendingMapStart) {
        this.pendingMapStart = pendingMapStart;
    }

    /**
     * setContentContainerVisible
     *
     * @param isVisible isVisible
     */
    public void setContentContainerVisible(boolean isVisible) {
        if (contentContainer != null) {
            contentContainer.setVisibility(isVisible ? View.VISIBLE :
                    View.GONE);
        }
    }

    /**
     * setMapSplashViewVisibility
     *
     * @param isVisible isVisible
     */
    public void setMapSplashViewVisibility(boolean isVisible) {
        LogUtil.logDebug(TAG,
                "setMapSplashViewVisibility, isVisible: " + isVisible);
        // The icon is refreshed on every call, so it follows the latest currentMap before the
        // splash appears.
        setSplashViewMapIcon();
        if (splashCardView != null) {
            if (isVisible) {
                splashCardView.setVisibility(View.VISIBLE);
            } else {
                // Hiding is deferred 100 ms on the main handler, and the view is re-checked for
                // null when the task runs.
                AppExecutors.getInstance().getMainHandler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (splashCardView != null) {
                                    splashCardView.setVisibility(View.GONE);
                                }
                            }
                        }, 100);
            }
        }
    }

    public void setPendingFragment(String pendingFragment) {
        this.pendingFragment = pendingFragment;
    }

    public final void setSplashViewMapIcon() {
        // With no icon view or no map, the previous icon stays. It also stays when
        // getAppDrawableIcon returns null.
        if (mapAppIcon == null || TextUtils.isEmpty(currentMap)) {
            LogUtil.logWarn(TAG,
                    "setSplashViewMapIcon, view is null");
            return;
        }
        Drawable icon = PackageManagerUtil.getAppDrawableIcon(context,
                currentMap);
        if (icon != null) {
            mapAppIcon.setImageDrawable(icon);
        }
    }

    /**
     * setNavigationPending
     *
     * @param navigationPending navigationPending
     */
    public void setNavigationPending(boolean navigationPending) {
        this.navigationPending = navigationPending;
    }

    /**
     * setNavigationStarted
     *
     * @param navigationStarted navigationStarted
     */
    public void setNavigationStarted(boolean navigationStarted) {
        this.navigationStarted = navigationStarted;
    }

    /**
     * showSelectMapDialog
     *
     * @param pendingFragment pendingFragment
     */
    public void showSelectMapDialog(String pendingFragment) {
        // After clearContext this returns before touching pendingFragment, so a failed call keeps
        // the earlier value.
        if (context == null) {
            LogUtil.logWarn(TAG,
                    "showSelectMapDialog, context is null");
            return;
        }
        this.pendingFragment = pendingFragment;
        Intent intent = new Intent(DRIVE_MODE_MAP_DIALOG);
        CarStateBroadcast.sendLocalBroadcast(context, intent);
    }

    /**
     * Re-reads the saved map, which overrides an in-memory fallback only while it is installed.
     * For BAIDU_MAP_PACKAGE in non-cruise starts, a running process is killed and location
     * tracking starts so cruise mode can be entered by speed. Cruise mode is launched with context.startActivity outside the
     * embedded view. For other maps, location tracking is stopped.
     */
    public final void startMapActivityOnEmbeddedView(int startType) {
        HnEmbeddedView embeddedView =
                EmbeddedWindowManager.getInstance().getEmbeddedView();

        if (embeddedView == null) {
            LogUtil.logWarn(TAG,
                    "startMapActivityOnEmbeddedView, view is null");
            return;
        }

        String savedMap =
                PrefManager.getStringPref(context,
                        PrefType.PREF_DRIVE_MODE_DEFAULT_MAP);
        // Example: a saved AMAP_PACKAGE that is installed becomes current. A saved
        // BAIDU_MAP_PACKAGE that was uninstalled keeps an in-memory fallback. A saved empty value
        // clears currentMap, and the next check returns.
        if (TextUtils.isEmpty(savedMap)
                || PackageManagerUtil.isAppInstalled(context, savedMap)) {
            currentMap = savedMap;
        }
        if (TextUtils.isEmpty(currentMap)) {
            LogUtil.logWarn(TAG,
                    "startMapActivityOnEmbeddedView, no map app");
            return;
        }
        // The Optional is empty for an unknown package or a start type other than 1 or 2.
        Optional<Intent> intentOptional = getIntentByStartType(currentMap,
                startType);
        if (!intentOptional.isPresent()) {
            LogUtil.logWarn(TAG,
                    "startMapActivityOnEmbeddedView, intent is null");
            return;
        }
        Intent intent = intentOptional.get();
        boolean isBaiduMap = TextUtils.equals(currentMap, BAIDU_MAP_PACKAGE);
        if (isBaiduMap) {
            // start type 2 is the cruise mode
            if (startType != 2) {
                // If a task of the package is running, the died-from-start flag is set before the
                // kill. The flag is therefore already set when that process ends.
                boolean baiduMapPid = PackageManagerUtil.hasRunningTasks(
                        context, BAIDU_MAP_PACKAGE);
                LogUtil.logInfo(TAG,
                        "startMapActivityOnEmbeddedView mCurrentMap: baiduMapPid "
                                + baiduMapPid);
                if (baiduMapPid) {
                    AppLifeCycleManager.getInstance().setDiedFromStart(true);
                    PackageManagerUtil.killProcess(
                            BAIDU_MAP_PACKAGE, context
                    );
                }
                // Location tracking feeds locationListener, which can later call this method again
                // with start type 2.
                CarLocationManager.getInstance().startLocation(context);
                CarLocationManager.getInstance().setLocationChangeListener(locationListener);
            }
        } else {
            CarLocationManager.getInstance().removeLocationChangeListener();
            CarLocationManager.getInstance()
                    .stopLocation();
        }

        // Start type 2 for AMAP_PACKAGE does not take this return; it continues to the embedded
        // launch below.
        if (TextUtils.equals(currentMap, BAIDU_MAP_PACKAGE)
                && startType == 2) {
            LogUtil.logInfo(TAG,
                    "baidu map start cruise mode");
            context.startActivity(intent);
            return;
        }
        // Built from the bounds computed on the first layout pass. Before that pass, all four
        // values are 0.
        Rect rect =
                new Rect(
                        driveLayoutX0,
                        driveLayoutY0,
                        driveLayoutX1,
                        driveLayoutY1
                );
        LogUtil.logInfo(TAG,
                "startMapActivityOnEmbeddedView start post, isBaiduMap: "
                        + isBaiduMap);
        // The embedded view and intent are captured now and used when the delayed task runs on the
        // main handler.
        AppExecutors.getInstance().getMainHandler().postDelayed(
                () -> launchMapOnEmbeddedView(startType, embeddedView,
                        intent, rect),
                isBaiduMap ? BAIDU_MAP_NAVIGATION_START_DELAY :
                        AMAP_MAP_NAVIGATION_START_DELAY);
    }

    /**
     * startNavigation
     *
     * @param recommendAddress recommendAddress
     * @param navigationType   navigationType
     */
    public void startNavigation(RecommendAddress recommendAddress,
                                int navigationType) {
        LogUtil.logInfo(TAG,
                "startNavigation, navigationType: "
                        + navigationType);
        // Without a map, nothing is queued or reported.
        if (TextUtils.isEmpty(currentMap)) {
            LogUtil.logWarn(TAG,
                    "startNavigation, current map is null");
            return;
        }
        if (recommendAddress == null) {
            LogUtil.logWarn(TAG,
                    "startNavigation, address is null");
            // A null address is reported as a failed result (last argument 1) for currentMap and
            // the given navigation type.
            BigDataReporter.reportAddressResult(HonorAutoDeviceManager.getInstance()
                            .getCurrentProtocolType()
                    // protocol type
                    , navigationType // start type
                    , currentMap
                    //name
                    , 1
                // fail
            );
            return;
        }
        // Brings the splash forward and detaches the embedded view before the route is queued.
        updateEmbeddedViewVisibility(true);
        if (TextUtils.equals(currentMap, BAIDU_MAP_PACKAGE)) {
            pendingNavigation = createBaiduNavigationTask(recommendAddress,
                    navigationType);
        } else {
            pendingNavigation = createAMapNavigationTask(recommendAddress,
                    navigationType);
        }

        // Requests the embedded view with stage 2. When onEmbeddedViewInitialized is reported, the
        // queued task runs instead of the default map screen.
        EmbeddedWindowManager.getInstance()
                .initOrUpdateEmbeddedView(2);
    }

    /**
     * Switches only when the speed is strictly above NAVI_SPEED and the map is still
     * BAIDU_MAP_PACKAGE: 30.0 does not switch, 30.5 does. Tracking stops first, and start type 2
     * skips the location setup.
     */
    private final CarLocationManager.LocationChangeListenner locationListener = location -> {
        if (location.getSpeed() > NAVI_SPEED
                && TextUtils.equals(BAIDU_MAP_PACKAGE, currentMap)) {
            LogUtil.logInfo(TAG,
                    "baidu map enter cruise mode");
            CarLocationManager.getInstance()
                    .stopLocation();
            startMapActivityOnEmbeddedView(2);
        }
    };

    /**
     * onEmbeddedViewInitialized
     *
     * @param reason reason
     */
    @Override
    public void onEmbeddedViewInitialized(int reason) {
        // The reason argument is ignored. A queued navigation runs once and is cleared; otherwise
        // the default start type 1 screen is launched.
        if (pendingNavigation != null) {
            pendingNavigation.run();
            pendingNavigation = null;
        } else {
            startMapActivityOnEmbeddedView(1);
        }
    }

    /**
     * onEmbeddedViewUpdated
     *
     * @param view view
     */
    @Override
    public void onEmbeddedViewUpdated(HnEmbeddedView view) {
        LogUtil.logInfo(TAG,
                "onEmbeddedViewUpdated, view: " + view);
        if (view == null) {
            LogUtil.logWarn(TAG,
                    "onEmbeddedViewUpdated, view is null");
            return;
        }

        if (contentContainer != null) {
            // Clears the container first, so it only ever holds the newest embedded view.
            contentContainer.removeAllViews();
            contentContainer.addView(view);
        }
    }

    /**
     * onPackageAdded
     *
     * @param pkg pkg
     */
    @Override
    public void onPackageAdded(String pkg) {
        // default
    }

    /**
     * onPackageDataCleared
     *
     * @param pkg pkg
     */
    @Override
    public void onPackageDataCleared(String pkg) {
        LogUtil.logInfo(TAG,
                "onPackageDataCleared, pkg: " + pkg);
    }

    /**
     * onPackageRemoved
     *
     * @param pkg pkg
     */
    @Override
    public void onPackageRemoved(String pkg) {
        LogUtil.logInfo(TAG,
                "onPackageRemoved, pkg: " + pkg);
        // Uninstalling the current map clears it through changeCurrentMap, which saves the empty
        // choice and brings back the cover.
        if (TextUtils.equals(pkg, currentMap)) {
            LogUtil.logInfo(TAG,
                    currentMap + " has been uninstalled");
            changeCurrentMap("", 0);
        }
    }

    /**
     * onPackageUpdated
     *
     * @param pkg pkg
     */
    @Override
    public void onPackageUpdated(String pkg) {
        if (TextUtils.equals(pkg, currentMap)) {
            LogUtil.logInfo(TAG,
                    "onPackageUpdated, pkg: "
                            + pkg + ", need refresh embedded view");
            // Cancels any pending embedded-view task and re-runs the cover check, since an update
            // can move the version across BAIDU_MAP_VERSION. It then requests the view with stage
            // 3.
            EmbeddedWindowManager.getInstance().removeEmbeddedViewTask();
            refreshCoverView();
            EmbeddedWindowManager.getInstance()
                    .initOrUpdateEmbeddedView(3);
        }
    }

    /**
     * onTopActivityStateChanged
     *
     * @param resumed isResumed
     */
    @Override
    public void onTopActivityStateChanged(boolean resumed) {
        LogUtil.logDebug(TAG,
                "onTopActivityStateChanged, isResumed: "
                        + resumed);
        // The container is always made visible. The splash shows while the top activity is not
        // resumed and hides, after the delay, once it resumes.
        setContentContainerVisible(true);
        setMapSplashViewVisibility(!resumed);
    }

    /**
     * Wraps the launch so it can wait in pendingNavigation until the embedded view is ready.
     */
    public final Runnable createAMapNavigationTask(RecommendAddress address,
                                                   int startType) {
        return () -> startAMapNavigation(startType, address);
    }

    public final Runnable createBaiduNavigationTask(RecommendAddress address,
                                                    int startType) {
        return () -> startBaiduNavigation(startType, address);
    }

    private void startAMapNavigation(int startType,
                                     RecommendAddress address) {
        // The success report (last argument 0) is sent before the launch is tried. An exception
        // from startActivity is only logged.
        HnEmbeddedView embeddedView =
                EmbeddedWindowManager.getInstance().getEmbeddedView();
        if (embeddedView == null) {
            LogUtil.logWarn(TAG,
                    "startAMapNavigation, embedded view is null");
            return;
        }

        BigDataReporter.reportAddressResult(HonorAutoDeviceManager.getInstance()
                        .getCurrentProtocolType()
                // protocol type
                , startType // start type
                , AMAP_PACKAGE
                // name
                , 0
            // success
        );
        // Destination coordinates are converted to GCJ02 unless the address already uses that
        // system. GeoPoint takes longitude before latitude.
        Coordinate origin = Coordinate.GCJ02;
        GeoPoint geoPoint;
        if (origin.equals(address.getCoordinate())) {
            geoPoint = new GeoPoint(address.getLongitude(),
                    address.getLatitude());
        } else {
            geoPoint =
                    CoordinateTransformUtil.transformCoordinate(address.getCoordinate(),
                            origin, address.getLongitude(), address.getLatitude());
        }

        // Type 3 returns a bare Intent, so the extra, flags and data are all set below.
        Intent intent = getStartIntent(3);
        intent.putExtra("isDriveMode", true);
        // 注意"=0"和"&"
        String uriString = amapPlanPrefix
                + "=" + geoPoint.getLatitude() + "&dlon"
                + "=" + geoPoint.getLongitude() + "&dev=0&t=0"
                + amapSuffix;
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(uriString));
        // Uses the embedded view's current bounds, not the driveLayout rectangle used for default
        // launches.
        Rect rect = new Rect(embeddedView.getLeft(), embeddedView.getTop(),
                embeddedView.getRight(), embeddedView.getBottom());
        try {
            embeddedView.startActivity(context, intent, rect,
                    EMBEDDED_WINDOW_TYPE);
        } catch (Exception e) {
            LogUtil.logError(TAG,
                    "startAMapNavigation happen exception, ex: "
                            + e);
        }
    }

    private void startBaiduNavigation(
            int startType, RecommendAddress address) {
        HnEmbeddedView embeddedView =
                EmbeddedWindowManager.getInstance().getEmbeddedView();
        if (embeddedView == null) {
            LogUtil.logWarn(TAG,
                    "startBaiduNavigation, "
                            + "embedded view is null");
            return;
        }

        BigDataReporter.reportAddressResult(HonorAutoDeviceManager.getInstance()
                        .getCurrentProtocolType()
                // protocol type
                , startType // start type
                , BAIDU_MAP_PACKAGE
                // name
                , 0
            // success
        );
        // Converts to BD09 unless the address already uses it. The destination below is written as
        // "latitude,longitude".
        Coordinate origin = Coordinate.BD09;
        GeoPoint geoPoint;
        if (origin.equals(address.getCoordinate())) {
            geoPoint = new GeoPoint(address.getLongitude(),
                    address.getLatitude());
        } else {
            geoPoint =
                    CoordinateTransformUtil.transformCoordinate(address.getCoordinate(), origin,
                            address.getLongitude(), address.getLatitude());
        }

        Uri uri = Uri.parse("baidumap://drivemap/direction?mode=driving&destination="
                + geoPoint.getLatitude() + ","
                + geoPoint.getLongitude()
                + "&src=YOUR_BAIDU_SOURCE_APP");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        Rect rect = new Rect(embeddedView.getLeft(), embeddedView.getTop(),
                embeddedView.getRight(), embeddedView.getBottom());
        try {
            embeddedView.startActivity(context, intent, rect,
                    EMBEDDED_WINDOW_TYPE);
        } catch (Exception e) {
            LogUtil.logError(TAG,
                    "startBaiduNavigation happen exception, ex: "
                            + e);
        }
    }

    /**
     * clearContext all
     */
    public void clearContext() {
        // Only showSelectMapDialog checks for a null context; init sets it again.
        context = null;
    }

    /**
     * release all
     */
    public void release() {
        // Removes the package listener. If the views were bound, it also empties the content
        // container.
        PackageStatusManager.getInstance().removeListener(this);
        if (coverMapView != null) {
            contentContainer.removeAllViews();
        }
    }

    public boolean isMainFragmentHidden() {
        return mainFragmentHidden;
    }

    public String getCurrentMap() {
        return currentMap;
    }

    /**
     * changeCurrentMap
     *
     * @param pkg        pkg
     * @param startStage startStage
     */
    public void changeCurrentMap(String pkg, int startStage) {
        // The reset task is cancelled even when the call returns early. A non-empty pkg equal to
        // currentMap is ignored, while an empty pkg always proceeds.
        EmbeddedWindowManager.getInstance().removeResetDiedFromStartTask();
        if (!TextUtils.isEmpty(pkg) && TextUtils.equals(pkg, currentMap)) {
            LogUtil.logWarn(TAG,
                    "changeCurrentMap, pkg is same as current map, pkg : "
                            + pkg);
            return;
        }
        // Reports the switch from the old currentMap to pkg before the value is overwritten.
        ReportDataFormatter.reportMapApp
                (currentMap // origin
                        , pkg  // target
                        , 0
                    // action type
                );
        if (TextUtils.equals(pendingFragment, "MoreFragment")) {
            getInstance().setPendingMapStart(true);
        }
        LogUtil.logInfo(TAG,
                "changeCurrentMap to: " + pkg
                        + " type: " + startStage);
        currentMap = pkg;
        // Saves the new choice, including the empty string, so startMapActivityOnEmbeddedView
        // reads it back later.
        if (contextRef != null) {
            PrefManager.putStringPref(contextRef.get(),
                    PrefType.PREF_DRIVE_MODE_DEFAULT_MAP, currentMap);
        }
        DriveModeMainActivity activity = activityRef != null ? activityRef.get() : null;
        if (activity != null) {
            activity.notifyMoreFragment();
        }
        refreshCoverView();
        // Example: switching from AMAP_PACKAGE to BAIDU_MAP_PACKAGE with stage 1 refreshes the
        // cover now. The posted task then requests the embedded view with stage 1, unless the new
        // app is outdated.
        AppExecutors.getInstance().getMainHandler().post(
                () -> onCurrentMapChanged(pkg, startStage));
    }

    private void onCurrentMapChanged(String pkg, int startStage) {
        updateEmbeddedViewVisibility(true);
        // An empty pkg, or an outdated BAIDU_MAP_PACKAGE (checked against currentMap at run time),
        // releases the embedded view instead of requesting it.
        if (TextUtils.equals("", pkg) || isBaiduMapOutdated()) {
            EmbeddedWindowManager.getInstance().releaseEmbeddedView();
            LogUtil.logInfo(TAG,
                    "changeCurrentMap in post return");
            return;
        }
        MapZoneManager.getInstance().setPendingMapStart(true);
        EmbeddedWindowManager.getInstance().initOrUpdateEmbeddedView(startStage);
    }

    public int getActivityState() {
        DriveModeMainActivity activity = activityRef.get();
        // Returns -1 once the weak reference is cleared. Like isMainFragmentVisible, it needs init
        // to have run.
        return activity == null ? -1 : activity.getCurrentIndex();
    }

    /**
     * Builds the launch intent per package: type 1 opens the drive-mode map screen and type 2 the
     * cruise or traffic feature. All intents carry CLEAR_TOP and NEW_TASK, and any unknown
     * combination yields an empty Optional.
     */
    public final Optional<Intent> getIntentByStartType(String pkg, int startType) {
        Intent intent = null;
        if (TextUtils.equals(pkg, AMAP_PACKAGE)) {
            if (startType == 1) {
                // map
                intent = new Intent(Intent.ACTION_VIEW
                        , Uri.parse("amapuri://amap"
                        + "?sourceApplication"
                        + "=YOUR_AMAP_SOURCE_APP&clearStack"
                        + "=0&keepStack=1"));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isDriveMode", true);
                intent.setPackage("com.autonavi.minimap");
            } else if (startType == 2) {
                intent = new Intent();
                ComponentName componentName =
                        new ComponentName("com.autonavi.minimap",
                                "com.autonavi.map.activity.NewMapActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(componentName);
                intent.putExtra("isDriveMode", true);
                intent.setData(Uri.parse("androidamap://openFeature"
                        + "?featureName=openTrafficEdog&clearStack=0&keepStack=1&"
                        + "sourceApplication=YOUR_AMAP_FEATURE_SOURCE_APP"
                ));
            } else {
                LogUtil.logWarn(TAG,
                        "unKnown start type");
            }
        } else if (TextUtils.equals(pkg, BAIDU_MAP_PACKAGE)) {
            if (startType == 1) {
                // map
                intent =
                        new Intent("com.hihonor.auto.action.MAP_DRIVE_MODE");
                intent.addCategory(
                        "com.hihonor.auto.category.MAP_DRIVE_MODE");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(BAIDU_MAP_PACKAGE);
            } else if (startType == 2) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("baidumap://drivemap/cruiserPage"
                        + "?src=YOUR_BAIDU_CRUISE_SOURCE_APP"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(BAIDU_MAP_PACKAGE);
            } else {
                LogUtil.logWarn(TAG,
                        "unKnown start type: " + startType);
            }
        } else {
            LogUtil.logWarn(TAG,
                    "getIntentByStartType, unKnown map pkg: " + pkg);
        }
        return Optional.ofNullable(intent);
    }

    private void launchMapOnEmbeddedView(int startType,
                                         HnEmbeddedView embeddedView,
                                         Intent intent,
                                         Rect rect) {
        try {
            LogUtil.logInfo(TAG,
                    "startMapActivityOnEmbeddedView, map: "
                            + currentMap + " startType: " + startType);
            // Runs from the posted task. On failure, the switch error is reported with currentMap
            // as it is when the task runs, which may differ from when it was posted.
            embeddedView.startActivity(context, intent, rect,
                    EMBEDDED_WINDOW_TYPE);
        } catch (Exception e) {
            DfxReporter.reportSwitchMapError(2, currentMap);
            LogUtil.logError(TAG,
                    "startMapActivityOnEmbeddedView happen exception, ex: "
                            + e);
        }
    }

    /**
     * MapZoneManager
     */
    public MapZoneManager() {
    }
}
