/*
 * Shows a floating navigation window on the car display while a map app navigates in a task other
 * than the foreground one. init reads sizes from resources and registers this object as
 * navigation-status, dock, theme and map-display listener, then posts inflation of the view to the
 * main handler. The listener callbacks then call showNavigationView and hideNavigationView. A show
 * is delayed 250 ms on the main handler and is skipped while paused, when no map is ongoing or
 * before the view exists. Navigation data reaches the view through updateNaviData, also posted to
 * the main thread, and release unregisters everything and clears the singleton.
 */
package car.floatnavigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Binder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import cruise.MapCruiseManager;

import com.hihonor.android.util.HwPCUtilsEx;
import com.hihonor.android.view.WindowManagerEx;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.garvemex.floatnavigation.CarFloatNavigationView;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.carlifeplus.carui.common.DockChangeCallback;
import com.hihonor.auto.carlifeplus.carui.common.MapDisplayAppChangeCallback;
import com.hihonor.auto.carlifeplus.carui.theme.config.ThemeCallback;
import com.hihonor.auto.carlifeplus.settings.manager.AppTaskRemoteController;
import com.hihonor.auto.location.CarLocationManager;
import com.hihonor.auto.location.NavigationBean;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;

import java.util.Optional;

import app.navi.AutoDisplayUtils;
import app.theme.ThemeConfigManager;
import app.overlay.OverlayManager;
import garvemex.GarveMexViewManager;
import garvemex.LauncherScreenConfig;

/**
 * 车机端导航悬浮窗管理类
 *
 */
public class CarFloatNavigationViewManager
        implements MapAppManager.NavigationStatusListener, DockChangeCallback, ThemeCallback,
        MapDisplayAppChangeCallback {
    private static final String TAG = "CarFloatNavigationViewManager: ";

    private static volatile CarFloatNavigationViewManager mInstance;

    /**
     * Set by pause and cleared through setPaused(false), which notifyTopActivityAppChange calls
     * when the map navigates in the current task; while true, showNavigationView returns at once.
     */
    private boolean mPaused = false;

    /**
     * Pixel width of one column, computed in init from the display width; with mItemSpacing and
     * mColumnCount it sets the window width in createLayoutParams.
     */
    private int mItemWidth;

    private int mItemSpacing;

    private int mColumnCount;

    /**
     * Window y offset from the top, read from a 16dp dimension in init.
     */
    private int mVerticalOffset;

    private WindowManager mWindowManager;

    /**
     * Stays null until the inflation posted by init has run on the main thread, and release sets
     * it back to null; the public methods that use it check for null first.
     */
    private CarFloatNavigationView mNavigationView;

    /**
     * Lazily creates the instance under the class lock; after release clears mInstance, the next
     * call builds a new manager that needs init again.
     */
    public static synchronized CarFloatNavigationViewManager getInstance() {
        if (mInstance == null) {
            mInstance = new CarFloatNavigationViewManager();
        }
        return mInstance;
    }

    /**
     * 添加悬浮窗
     *
     * @param isForce 是否强制添加悬浮窗
     */
    private void addFloatNavigationView(boolean isForce) {
        // Nothing is added or updated while OverlayManager has no bitmaps.
        if (OverlayManager.getInstance().getBitmaps() == null) {
            LogUtil.logWarn(TAG, "addFloatNavigationView NaviBitmap null");
            return;
        }
        // Example: with isForce false and a foreground package present, isOnHomePage is false
        // whatever the home tab, so the window appears whenever another task is navigating.
        String currentPkg = AppTaskRemoteController.getInstance().getCurrentTopPkg();
        // 强制添加或当前无前台pkg，且车机首页被选中时，视为处于首页
        boolean isOnHomePage = (isForce || TextUtils.isEmpty(currentPkg))
                && GarveMexViewManager.getInstance().isHomePageSelected();
        // 不在首页且地图App在其他任务中导航时显示悬浮窗
        if (!isOnHomePage && MapAppManager.getInstance().hasMapNavigationInOtherTask()) {
            // A view that is not shown is added; a shown one only gets freshly built params, so
            // theme or size changes apply without adding it again.
            if (mNavigationView != null && !mNavigationView.isShown()) {
                ComponentUtils.addViewSafely(mWindowManager, mNavigationView, createLayoutParams());
            } else {
                ComponentUtils.updateViewLayoutSafely(mWindowManager, mNavigationView, createLayoutParams());
            }
        }
    }

    /**
     * 打开地图App事件
     *
     * @param context 车机context
     * @param view 点击的View
     */
    public static void startAppFromDock(Optional<Context> context, View view) {
        // Launches the map app MapAppManager currently reports, as a dock start, and does nothing
        // when there is none; context must hold a value, since Optional.get throws on an empty
        // one.
        AppItem appItem = MapAppManager.getInstance().getCurrentMapApp();
        if (appItem != null) {
            appItem.clickAppItem(context.get(), AppItem.AppStartType.START_FROM_DOCK, null);
        }
    }

    /**
     * 初始化悬浮窗View
     *
     * @param context 车机context
     */
    private void inflateNavigationView(Optional<Context> context) {
        //初始化悬浮窗View
        mNavigationView =
                (CarFloatNavigationView) LayoutInflater.from(context.get())
                        .inflate(R.layout.car_float_navigation_view, null, false);
        //点击悬浮窗打开当前地图App
        mNavigationView.setOnClickListener(
                view -> startAppFromDock(context, view));
    }

    /**
     * 隐藏悬浮窗
     */
    private void doHideNavigationView() {
        // Deferred path of hideNavigationView; because it is posted with the same 250 ms delay as
        // the add in showNavigationView, a hide requested after a show runs after that add.
        ComponentUtils.removeViewSafely(mWindowManager, mNavigationView, true);
    }

    /**
     * 通过导航数据更新悬浮窗
     *
     * @param navigationData 导航数据
     */
    private void applyNaviData(NavigationBean navigationData) {
        // Runs on the main thread after updateNaviData posts it, so it rechecks the view, which
        // release may have cleared in between.
        if (mNavigationView != null) {
            mNavigationView.updateNaviData(navigationData);
        }
    }

    /**
     * 显示悬浮窗
     *
     * @param isForce 是否强制添加悬浮窗
     */
    public void showNavigationView(boolean isForce) {
        // Each guard returns silently, so a show requested before the posted inflation has run is
        // dropped, not retried.
        if (mPaused) {
            return;
        }
        if (!MapAppManager.getInstance().isAnyMapOnGoing()) {
            return;
        }
        if (mNavigationView == null) {
            return;
        }
        // The home-page and other-task checks in addFloatNavigationView are made when this delayed
        // task runs, not at call time.
        AppExecutors.getInstance().getMainHandler().postDelayed(
                () -> addFloatNavigationView(isForce), 250);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Order matters: destroy hides the view while mWindowManager and mNavigationView still
        // exist, then the four listeners registered in init are removed, and only then are the
        // fields and singleton cleared.
        if (mInstance != null) {
            mInstance.destroy();
        }

        ThemeConfigManager.getInstance().unregisterCallback(this);
        MapAppManager.getInstance().removeNavigationStatusListener(this);
        AppTaskRemoteController.getInstance().removeDockChangeCallback(this);
        AppTaskRemoteController.getInstance().removeMapDisplayAppChangeCallback(this);

        mInstance = null;
        mWindowManager = null;
        mNavigationView = null;
    }

    @Override
    public String getCurrentName() {
        return CarFloatNavigationViewManager.class.getName();
    }

    /**
     * 最终释放资源
     */
    public final void destroy() {
        LogUtil.logInfo(TAG, "destroy...");
        hideNavigationView();
    }

    /**
     * 创建悬浮窗的WindowLayoutParams
     *
     * @return 创建WindowLayoutParams
     */
    @SuppressLint("RtlHardcoded")
    public final WindowManager.LayoutParams createLayoutParams() {
        // Returns bare default params when the view is not inflated, so callers still get a
        // non-null object.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        if (mNavigationView == null) {
            return layoutParams;
        }

        // 设置窗口类型为系统级标签
        layoutParams.type = HwPCUtilsEx.getTypeLightDraw();
        // 设置半透明像素格式
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // 设置允许窗口外部响应触屏事件
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // 设置居中摆放
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // 设置窗口宽度：数量 * 项宽度 + (数量-1) * 项间距
        int offset = 2;
        // With CENTER_HORIZONTAL gravity, x moves the window sideways from the centred position by
        // half the dock width; a 160 px dock gives x = 80.
        int dockWidth = AutoDisplayUtils.getAutoDockWidth(true);
        layoutParams.x = dockWidth / offset;
        layoutParams.y = mVerticalOffset;
        // Example: 8 columns of 151 px with 8 px spacing give 8 * 151 + 7 * 8 = 1264 px.
        layoutParams.width = mColumnCount * mItemWidth + (mColumnCount - 1) * mItemSpacing;
        // 高度自适应
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.setTitle(CarFloatNavigationView.class.getName());

        // With blur available the window keeps the light-draw type and gets a theme-based blur
        // style, and the view background is made transparent so the blur shows through.
        if (WindowManagerEx.getBlurFeatureEnabled()) {
            WindowManagerEx.LayoutParamsEx layoutParamsEx =
                    new WindowManagerEx.LayoutParamsEx(layoutParams);
            // 设置背景模糊
            layoutParamsEx.addHwFlags(33554560);
            // Style：2-> 浅色模式，6-> 深色模式
            int blurStyle = 2;
            if (ThemeConfigManager.getInstance().isDarkMode()) {
                blurStyle = 6;
            }
            layoutParamsEx.setBlurStyle(blurStyle);

            mNavigationView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            WindowManagerEx.setBlurEnabled(mNavigationView, true);
            // Removing before adding keeps the view registered only once as its own attach-state
            // listener, however often the params are rebuilt.
            mNavigationView.removeOnAttachStateChangeListener(mNavigationView);
            mNavigationView.addOnAttachStateChangeListener(mNavigationView);
            // The view's theme is synced on every rebuild, so it matches the blur style chosen
            // above.
            mNavigationView.changeThemeMode(ThemeConfigManager.getInstance().isDarkMode());
        } else {
            // The fallback replaces type and flags as a whole, so FLAG_NOT_FOCUSABLE and
            // FLAG_LAYOUT_NO_LIMITS set above do not apply here, and a new Binder token is made
            // each time.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            layoutParams.token = new Binder();
            WindowManagerEx.LayoutParamsEx layoutParamsEx =
                    new WindowManagerEx.LayoutParamsEx(layoutParams);
            layoutParamsEx.addHwFlags(128);
        }
        return layoutParams;
    }

    /**
     * 初始化
     */
    @SuppressLint("InflateParams")
    public void init() {
        LogUtil.logInfo(TAG, "init...");
        // Without a car display context nothing is registered and the view is never inflated, so
        // later show calls return early.
        Optional<Context> context = AutoDisplayUtils.getAutoDisplayContext();
        if (!context.isPresent()) {
            LogUtil.logWarn(TAG, "start, car context is null");
            return;
        }
        mVerticalOffset = context.get()
                .getResources()
                .getDimensionPixelSize(R.dimen.car_settings_dimen_16dp);
        mItemSpacing = context.get()
                .getResources()
                .getDimensionPixelSize(R.dimen.car_settings_dimen_8dp);
        // The display width holds 12 columns and 13 gaps; a 1920 px display with 8 px spacing
        // gives (1920 - 104) / 12 = 151 px per column after integer division.
        int totalWidth = AutoDisplayUtils.getAutoDisplayWidth() - 13 * mItemSpacing;
        mItemWidth = totalWidth / 12;

        // Scale type 1 gives 6 columns and any other value gives 8.
        mColumnCount = LauncherScreenConfig.getInstance().getScaleType() == 1 ? 6 : 8;

        MapAppManager.getInstance().addNavigationStatusListener(this);
        AppTaskRemoteController.getInstance().addDockChangeCallback(this);
        ThemeConfigManager.getInstance().registerCallback(this);
        AppTaskRemoteController.getInstance().addMapDisplayAppChangeCallback(this);
        // Left null when AutoDisplayUtils returns an empty Optional.
        mWindowManager = AutoDisplayUtils.getWindowManager(context.get()).orElse(null);
        // Inflation is posted to the main thread, so mNavigationView is still null right after
        // init returns.
        AppExecutors.getInstance().getMainHandler().post(
                () -> inflateNavigationView(context));
    }

    @Override
    public void notifyTopActivityAppChange(String activityName, int displayId) {
        // Clears the pause only when the map navigates in the current task; if pause stays set,
        // the show below still returns early.
        if (MapAppManager.getInstance().isMapNavigatingInCurrentTask()) {
            setPaused(false);
        }
        if (MapAppManager.getInstance().hasMapNavigationInOtherTask()) {
            showNavigationView(false);
        } else {
            hideNavigationView();
        }
    }

    @Override
    public void notifyBackToMapLauncher(int taskId, int displayId) {
    }

    @Override
    public void notifyBackToGarveMex(int taskId, int displayId) {
    }

    @Override
    public void notifyTopMapAppChanged(String pkg, int displayId) {
        // A change of top map app hides the window only while the home page is selected; otherwise
        // nothing changes.
        if (GarveMexViewManager.getInstance().isHomePageSelected()) {
            hideNavigationView();
        }
    }

    @Override
    public void onNavigationStateChanged(String pkg, boolean isNavigating) {
        // Events with an empty package are ignored before logging.
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        LogUtil.logInfo(TAG, "navigation state changed, isNavigating: " + isNavigating);
        if (isNavigating) {
            // Navigation start also requests a location and enables pilot in MapCruiseManager
            // before showing.
            CarLocationManager.getInstance().requestLocation();
            MapCruiseManager.getInstance().setPilotEnabled(true);
            showNavigationView(false);
        } else {
            hideNavigationView();
        }
    }

    @Override
    public void onThemeModeChanged(boolean darkMode) {
        // Hiding then showing re-adds the window with params built for the new theme; the show
        // lands 250 ms later and still respects pause.
        if (mNavigationView != null) {
            mNavigationView.changeThemeMode(darkMode);
            hideNavigationView();
            showNavigationView(false);
        }
    }

    /**
     * 设置悬浮窗是否暂停
     *
     * @param paused 是否暂停
     */
    public void setPaused(boolean paused) {
        mPaused = paused;
    }

    /**
     * Hide float navigation view
     */
    public void hideNavigationView() {
        if (mNavigationView == null) {
            return;
        }
        // An attached view is removed at once; an unattached one may still have an add pending, so
        // its removal is deferred 250 ms.
        if (mNavigationView.isAttachedToWindow()) {
            ComponentUtils.removeViewSafely(mWindowManager, mNavigationView, true);
        } else {
            AppExecutors.getInstance().getMainHandler().postDelayed(
                    () -> doHideNavigationView(), 250);
        }
    }

    /**
     * 暂停悬浮窗显示
     */
    public void pause() {
        // The flag is set before hiding, so a show arriving afterwards is rejected.
        setPaused(true);
        hideNavigationView();
    }

    /**
     * 通过导航数据更新悬浮窗
     *
     * @param navigationData 导航数据
     */
    public void updateNaviData(NavigationBean navigationData) {
        // Data arriving before inflation is dropped, not queued.
        if (navigationData == null || mNavigationView == null) {
            LogUtil.logWarn(TAG, "updateNaviData fail, navigationData is null");
            return;
        }
        AppExecutors.getInstance().getMainHandler().post(
                () -> applyNaviData(navigationData));
    }

    @Override
    public void onHomeTabStatusPossibleChange(boolean isHome) {
    }
}
