/*
 * A lazily created singleton builds the car display's navigation and dock bar. attachToContext
 * registers it as a focus-clear listener and inflates the portrait or landscape layout depending
 * on dock visibility. It also binds the root view to the refresh controller, hands the dock app
 * and home views to DockAppManager, and fetches the window manager. addNaviBarView then adds that
 * root view as a window using createDockLayoutParams, so attachToContext has to run first.
 * Background, visibility and redraw changes are posted to the main handler and take effect after
 * the caller returns. destroy stops the controller, removes the window and unregisters the
 * listener.
 */
package velririx;

import static com.hihonor.auto.utils.LogUtils.logInfo;
import static com.hihonor.auto.utils.LogUtils.logWarn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.hihonor.android.util.HwPCUtilsEx;
import com.hihonor.android.view.WindowManagerEx;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carfocus.FocusClearListener;
import com.hihonor.auto.carlifeplus.carui.garvemex.GarveMexView;
import com.hihonor.auto.carlifeplus.carui.dock.DockAppManager;
import com.hihonor.auto.carlifeplus.carui.dock.DockAppView;
import com.hihonor.auto.carlifeplus.carui.dock.DockHomeView;
import com.hihonor.auto.carlifeplus.carui.wallpaper.CarBlurWallPaper;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.DisplayUtil;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.AppExecutors;

import java.util.Optional;

import app.navi.AutoDisplayUtils;
import app.navi.CarRefreshPointController;

import app.applist.AppListWindow;

import app.voice2.VoiceUtils;
import app.voice2.HonorAutoVoiceManager;

import app.media3.ResultData;

import garvemex.GarveMexViewManager;

public class CarNavigationBarManager implements FocusClearListener {
    private static final String TAG = "CarNavigationBarManager: ";

    /**
     * Holds an instance that owns views; it is only created and cleared inside the synchronized
     * getInstance and destroyInstance.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile CarNavigationBarManager instance;

    /**
     * Gets the root view in bindRootView, starts in showDockView, updates its refresh rate in
     * onResume and is torn down in destroy.
     */
    public final CarRefreshPointController dockController = new CarRefreshPointController();

    /**
     * Null until initNavigationBar inflates a ViewGroup, which is why most callers check it before
     * use.
     */
    public ViewGroup rootView;

    public WindowManager windowManager;

    /**
     * True after the solid colour is applied, false when blur is requested without a bitmap, and
     * unchanged when a blur bitmap is applied.
     */
    public boolean solidBackground;

    /**
     * After destroyInstance, the next call builds a new instance whose rootView is null until it
     * is attached again.
     */
    public static synchronized CarNavigationBarManager getInstance() {
        if (instance == null) {
            instance = new CarNavigationBarManager();
        }
        return instance;
    }

    /**
     * Only reached from onCommand, which checks rootView before posting this.
     */
    private void invalidateRootView() {
        rootView.postInvalidate();
    }

    public static boolean onNavigationBarTouch(View view, MotionEvent motionEvent) {
        GarveMexViewManager.getInstance().getGarveMexViewOptional().ifPresent(
                GarveMexView::clearCardFocus);
        // Returning false leaves the touch unconsumed, so the view still handles it and
        // onNavBarClick can fire.
        return false;
    }

    /**
     * Runs on the main thread through refreshBackground. With blur and a bitmap it applies the
     * blurred wallpaper, with blur and no bitmap it clears the background, and without blur it
     * fills the view with the dock colour.
     */
    private void applyBackground(boolean isNeedBlur, Bitmap blurBg) {
        Optional<Context> autoDisplayContextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoDisplayContextOptional.isPresent()) {
            logWarn(TAG, "updateNavigationBarBg, car context is null");
            return;
        }
        Context autoDisplayContext = autoDisplayContextOptional.get();
        // Checked after the context, so either missing piece skips the update.
        if (rootView == null) {
            logWarn(TAG, "updateNavigationBarBg error, context or rootView is null");
            return;
        }
        if (isNeedBlur) {
            // 需要模糊底图
            if (blurBg != null) {
                CarBlurWallPaper.getInstance().setBlurBackgroundWith(rootView, blurBg);
            } else {
                // 否则清除背景
                solidBackground = false;
                rootView.setBackground(null);
            }
        } else {
            // 设置为纯色底图，不模糊
            solidBackground = true;
            // The colour is resolved from the car display context's resources.
            int backgroundColor = autoDisplayContext.getResources()
                    .getColor(R.color.dock_background_color, null);
            rootView.setBackgroundColor(backgroundColor);
        }
    }

    public static synchronized void destroyInstance() {
        if (instance != null) {
            // destroy runs before the reference is cleared so the window and the focus listener
            // are released.
            instance.destroy();
            instance = null;
        }
    }

    public void addNaviBarView() {
        if (!AutoDisplayUtils.getAutoDisplayContext().isPresent()) {
            logWarn(TAG, "addPelneTroBarView, car context is null");
            return;
        }
        // windowManager is only set by attachToContext, so calling this first lands here and
        // reports an add error.
        if (windowManager == null) {
            logWarn(TAG, "addPelneTroBarView, windowManager is null");
            DfxReporter.reportDisplayCastError(GaldeRaManager.getInstance().getProtocolTypeNumber(),
                    DfxReporter.DisplayCastError.DOCKVIEW_ADD_ERROR.toNumber());
            return;
        }
        final int width = AutoDisplayUtils.getAutoDockWidth(true);
        final int height = AutoDisplayUtils.getAutoDockHeight(true);
        // Any nonzero result from addViewSafely counts as failure and is reported with the same
        // error code as a missing window manager.
        if (ComponentUtils.addViewSafely(windowManager, rootView, createDockLayoutParams(width, height))
                != 0) {
            DfxReporter.reportDisplayCastError(GaldeRaManager.getInstance().getProtocolTypeNumber(),
                    DfxReporter.DisplayCastError.DOCKVIEW_ADD_ERROR.toNumber());
        }
    }

    /**
     * This leaves the static instance in place; destroyInstance is what clears it.
     */
    public final void destroy() {
        logWarn(TAG, "destroy");
        dockController.onDestroy();
        ComponentUtils.removeViewSafely(windowManager, rootView, true);
        GaldeRaManager.getInstance().removeFocusClearListener(this);
    }

    /**
     * Records the dock size first. When the dock is visible, the window has a fixed width, full
     * height, and sits at the start edge. For example, a width of 120 gives 120 by MATCH_PARENT at
     * START. Otherwise the window is full width with the given height and is anchored at the bottom.
     */
    public final WindowManager.LayoutParams createDockLayoutParams(int width, int height) {
        DisplayUtil.updateDockBarParams(width, height, 0);

        WindowManager.LayoutParams layoutParams;
        // When the dock is visible the bar is a vertical strip at the start edge, otherwise a
        // horizontal strip along the bottom.
        if (AutoDisplayUtils.isDockVisible()) {
            layoutParams = createLayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.START;
        } else {
            layoutParams =
                    createLayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            height);
            layoutParams.gravity = Gravity.BOTTOM;
        }
        layoutParams.setTitle("CarNavigationBar_port");
        // 关闭入场和出场动画
        layoutParams.windowAnimations = 0;
        new WindowManagerEx.LayoutParamsEx(layoutParams).addHwFlags(128);
        return layoutParams;
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    /**
     * NOT_TOUCH_MODAL lets touches outside the bar reach the windows behind it, and TRANSLUCENT
     * allows a transparent or blurred background to show.
     */
    public final WindowManager.LayoutParams createLayoutParams(int width, int height) {
        int flag =
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                        | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        WindowManager.LayoutParams layoutParams =
                new WindowManager.LayoutParams(
                        width,
                        height,
                        HwPCUtilsEx.getTypeLightDraw(),
                        flag,
                        PixelFormat.TRANSLUCENT);
        // Animations are also cleared again by createDockLayoutParams.
        layoutParams.windowAnimations = 0;
        return layoutParams;
    }

    /**
     * 处理命令事件
     *
     * @param event 命令数据
     */
    public void onCommand(ResultData event) {
        // Commands are ignored unless the Icce protocol is active, and null events are dropped.
        if (!GaldeRaManager.isIcceProtocol()) {
            return;
        }
        if (event == null) {
            return;
        }
        int id = event.getCode();
        logInfo(TAG, "onCommand received id=" + id);
        // Only code 4 triggers a redraw; every other code is just logged.
        if (id == 4) {
            if (rootView != null) {
                // The redraw is posted so it runs on the main thread, and it is only posted when a
                // root view exists.
                AppExecutors.getInstance().getMainHandler().post(this::invalidateRootView);
            }
        }
    }

    /**
     * 将导航栏关联到Context进行渲染
     *
     * @param autoDisplayContext Context
     */
    public void attachToContext(Context autoDisplayContext) {
        // 注册焦点清除监听
        GaldeRaManager.getInstance().addFocusClearListener(this);
        // 初始化界面
        initNavigationBar();
        // This may be null; addNaviBarView then logs and reports an error instead of adding the
        // window.
        windowManager = AutoDisplayUtils.getWindowManager(autoDisplayContext).orElse(null);
    }

    /**
     * Each early return leaves the setup partial. With no context or a non-ViewGroup layout,
     * rootView keeps its previous value. With the dock or home view missing, the later
     * DockAppManager registrations are skipped.
     */
    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    public final void initNavigationBar() {
        logInfo(TAG, "car navigation bar init");
        Optional<Context> autoDisplayContextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoDisplayContextOptional.isPresent()) {
            logWarn(TAG, "initNavigationBar, car context is null");
            return;
        }

        // 初始化Dock管理器
        DockAppManager.getInstance().init();

        // 加载布局视图
        View view =
                LayoutInflater.from(autoDisplayContextOptional.get())
                        .inflate(
                                AutoDisplayUtils.isDockVisible()
                                        ? R.layout.view_car_navigation_bar_land
                                        : R.layout.view_car_navigation_bar,
                                null,
                                false);

        // 安全类型转换，确保 rootView 是 ViewGroup
        if (!(view instanceof ViewGroup)) {
            // Without this check the cast in bindRootView could fail.
            return;
        }

        // 绑定根视图并初始化
        bindRootView(view);

        // A blur request with no bitmap, so the posted applyBackground clears the background and
        // sets solidBackground to false.
        refreshBackground(true, null);
        rootView.setOnClickListener(this::onNavBarClick);
        rootView.setOnTouchListener(CarNavigationBarManager::onNavigationBarTouch);

        // Dock refreshing only starts if the controller reports a successful init.
        if (dockController.init()) {
            showDockView();
        }
        // Dock应用布局
        View dockView = rootView.findViewById(R.id.dock_view);
        // The instanceof test also covers a layout without that id, because findViewById then
        // returns null.
        if (!(dockView instanceof DockAppView)) {
            logWarn(TAG, "initNavigationBar, dockView is null");
            return;
        }

        DockAppManager.getInstance().setDockAppView((DockAppView) dockView);
        // HOME布局
        View homeBtnView = rootView.findViewById(R.id.dock_home_root_view);
        if (!(homeBtnView instanceof DockHomeView)) {
            logWarn(TAG, "initNavigationBar, homeBtnView is null");
            return;
        }
        DockAppManager.getInstance().setDockHomeView((DockHomeView) homeBtnView);
    }

    public boolean isSolidBackground() {
        return solidBackground;
    }

    /**
     * This manager registers itself as a listener, but clearing focus here is a no-op, so
     * onNavBarClick's loop only affects the other listeners.
     */
    @Override
    public void clearViewFocus() {
        // do nothing
    }

    /**
     * Clears focus in every registered listener, triggers an extra voice wakeup when a wake word
     * is set, and closes the app list window if it is showing.
     */
    public final void onNavBarClick(View view) {
        GaldeRaManager.getInstance()
                .getFocusClearListeners()
                .forEach(FocusClearListener::clearViewFocus);
        if (VoiceUtils.hasWakeWord()) {
            HonorAutoVoiceManager.getInstance().handleExtraWakeup();
        }

        if (AppListWindow.getInstance().isShowing()) {
            logInfo(TAG, " onClickNavigationBar close");
            AppListWindow.getInstance().closeWindow();
        }
    }

    public void onResume() {
        dockController.updateRefreshRate();
    }

    /**
     * The cast relies on initNavigationBar having checked that the view is a ViewGroup.
     */
    public final void bindRootView(View view) {
        rootView = (ViewGroup) view;
        dockController.setRootView(rootView);
    }

    /**
     * 显示Dock栏
     */
    public void showDockView() {
        dockController.startRefresh();
    }

    /**
     * 更新布局方向
     */
    public void updateLayoutDirection() {
        if (rootView != null) {
            // The direction value comes straight from GaldeRaManager's display flag.
            rootView.setLayoutDirection(GaldeRaManager.getDisplayFlag());
        }
    }

    /**
     * 刷新背景
     *
     * @param isNeedBlur 是否需要模糊
     * @param blurBg     自定义的底图
     */
    public void refreshBackground(boolean isNeedBlur, Bitmap blurBg) {
        logInfo(TAG,
                "updateNavigationBarBg, isNeedBlur: " + isNeedBlur + " blurBg: " + blurBg);
        // The log above runs on the calling thread, while the background change waits for the main
        // thread.
        AppExecutors.getInstance().getMainHandler().post(() -> applyBackground(isNeedBlur, blurBg));
    }

    /**
     * 更新Dock显示状态
     *
     * @param isShow 是否显示
     */
    public void updateVisibility(boolean isShow) {
        // The dock size is recorded immediately on the calling thread, using the real dock size
        // when shown and zeros when hidden; only the view changes are posted.
        if (isShow) {
            DisplayUtil.updateDockBarParams(AutoDisplayUtils.getAutoDockWidth(true),
                    AutoDisplayUtils.getAutoDockHeight(true), 0);
        } else {
            DisplayUtil.updateDockBarParams(0, 0, 0);
        }
        AppExecutors.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (rootView == null) {
                    logInfo(TAG, "updateNavigationBarVisibility, mRootView is null ,isShow:" + isShow);
                    return;
                }
                logInfo(TAG, "updateNavigationBarVisibility, mRootView getVisibility: "
                        + rootView.getVisibility() + ",isAttachedToWindow:" + rootView
                        .isAttachedToWindow() + ",isShow:" + isShow);
                if (isShow) {
                    // Visibility is changed only when it differs, and a redraw follows the switch
                    // to visible.
                    if (rootView.getVisibility() != View.VISIBLE) {
                        rootView.setVisibility(View.VISIBLE);
                        rootView.postInvalidate();
                    }
                    // Showing the bar also marks GaldeRa inactive and makes the launcher view
                    // visible.
                    GaldeRaManager.setGaldeRaActive(false);
                    GarveMexViewManager.getInstance().updateLauncherViewVisible(true, false);
                } else {
                    if (rootView.getVisibility() == View.VISIBLE) {
                        // INVISIBLE keeps the bar's layout space, unlike GONE.
                        rootView.setVisibility(View.INVISIBLE);
                    }
                    GarveMexViewManager.getInstance().updateLauncherViewVisible(false, true);
                }
            }
        });
    }
}
