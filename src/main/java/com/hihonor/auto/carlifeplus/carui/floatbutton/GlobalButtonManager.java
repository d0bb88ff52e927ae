/*
 * Manages a floating overlay window on the car display that holds three button variants: back,
 * home plus back, and a DPI panel. init inflates the root layout from the car display context and
 * wires the click listeners. Showing posts addButtonView to the main handler. addButtonView adds
 * the window through WindowManager and then schedules showFloatButton, which makes the root
 * visible and restarts a hide timer. updateBtnVisibility switches variants by menu type (1 back, 2
 * home, 3 DPI). The window position is kept in preferences as JSON keyed by the current device
 * name, and both reading and adjusting it go through that entry.
 */
package com.hihonor.auto.carlifeplus.carui.floatbutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.hihonor.android.pc.HwPCManagerEx;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.theme.config.ThemeCallback;
import com.hihonor.auto.carlifeplus.settings.manager.AppTaskRemoteController;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.DisplayUtil;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.service.cast.CastManager;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import galdera.support.GaldeRaSupportAppManager;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.common.CommonUtils;
import app.dpi.AppDpiManager;
import app.prefs.PrefManager;
import app.devicemgr.HonorAutoDeviceManager;
import app.theme.ThemeConfigManager;
import app.report2.ReportDataFormatter;

/**
 * 车机端全局浮窗
 */
public class GlobalButtonManager implements ThemeCallback {
    private static final String TAG = "GlobalButtonManager: ";

    /**
     * Delay before the hide runnable fires. Every showFloatButton call cancels the pending hide
     * first, so the countdown restarts from here on each show or click.
     */
    private static final int HIDE_DELAY_MS = 3000;

    /**
     * Delay between a successful add and the first showFloatButton, which in turn starts the hide
     * timer.
     */
    private static final int SHOW_DELAY_MS = 100;

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    public static volatile GlobalButtonManager INSTANCE;

    /**
     * All add, show and hide work is posted to this main-thread handler, so window and view calls
     * run on the UI thread.
     */
    public final Handler handler = AppExecutors.getInstance().getMainHandler();

    /**
     * Kept as a field because removeCallbacks matches by identity; a new method reference at each
     * call would never match the pending runnable.
     */
    public final Runnable hideRunnable = this::hideFloatButton;

    /**
     * Same identity reason as hideRunnable; onFloatButtonShowEvent cancels this exact instance
     * when hiding.
     */
    public final Runnable showRunnable = this::showFloatButton;

    /**
     * Car display context, set only by a successful init. While it is null, showFloatButton and
     * addButtonView return without doing anything.
     */
    public Context context;

    /**
     * Set by init and filled lazily by getWindowManager. removeFloatingButtonView does not use it
     * and looks up its own manager.
     */
    public WindowManager windowManager;

    /**
     * Inflated overlay root that holds the three variant views. It is the view added to and
     * updated in the WindowManager, and release nulls it.
     */
    public LinearLayout rootView;

    // 记录是否已添加
    public boolean isAdded = false;

    /**
     * Shown for menu type 1; its DPI button switches to type 3.
     */
    public AbstractGlobalBtnView backButtonView;

    /**
     * Shown for menu type 2; it holds back, home and DPI buttons.
     */
    public AbstractGlobalBtnView homeButtonView;

    /**
     * Shown for menu type 3. initDpiView assigns it only when DisplayUtil.hasCarParamsMethod() is
     * true, so otherwise it stays null.
     */
    public AbstractGlobalBtnView dpiButtonView;

    /**
     * 释放单例
     */
    public static void releaseInstance() {
        // Release runs before the reference is dropped, so the theme callback is unregistered; the
        // next getInstance builds a fresh manager that needs init again.
        if (INSTANCE != null) {
            INSTANCE.release();
        }
        INSTANCE = null;
    }

    public static GlobalButtonManager getInstance() {
        // The unlocked first check skips synchronization once the instance exists; the second
        // check inside the lock stops two threads from both constructing it.
        if (INSTANCE == null) {
            synchronized (GlobalButtonManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GlobalButtonManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Static forwarders that call into the given instance; the click listeners call
     * performBackClick and performDpiClick with the outer manager.
     */
    public static void hideFromTimer(GlobalButtonManager manager) {
        manager.hideFloatButton();
    }

    public static void performBackClick(GlobalButtonManager manager) {
        manager.handleClickBackEvent();
    }

    public static void performDpiClick(GlobalButtonManager manager) {
        manager.onDpiClick();
    }

    /**
     * Runs through rootView.post after the add, so rootView.getHeight() is measured. It computes
     * the default spot and then replaces x and y with the saved position for this device, if there
     * is one.
     */
    private void setInitialPosition() {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) rootView.getLayoutParams();
        calculateLayoutPosition(context, params, rootView.getHeight());

        PositionInfo positionInfo = getSavedPosition(context);
        if (positionInfo != null) {
            params.x = positionInfo.x;
            params.y = positionInfo.y;
        }
        updateRootView(params);
    }

    @Nullable
    public final PositionInfo getSavedPosition(Context context) {
        String floatButtonPosition = PrefManager.getStringPref(
                context, PrefType.PREF_FLOAT_BACK_BUTTON_POS);
        String currentDeviceName = GaldeRaManager.getInstance().getDeviceName();
        if (TextUtils.isEmpty(floatButtonPosition)
            || TextUtils.isEmpty(currentDeviceName)
            || !floatButtonPosition.contains(currentDeviceName)) {
            LogUtil.w(TAG, "no exit point or is another device");
            return null;
        }
        try {
            JSONObject positionJson = new JSONObject(floatButtonPosition)
                    .optJSONObject(currentDeviceName);
            if (positionJson != null) {
                return new PositionInfo(positionJson.getInt("floatBtnPositionX"),
                        positionJson.getInt("floatBtnPositionY"));
            }
        } catch (JSONException error) {
            LogUtil.logError(TAG, "parseFloatButtonPosition error");
        }
        return null;
    }

    /**
     * 移除浮窗
     *
     * @param view 需要移除的浮窗
     */
    public void removeFloatingButtonView(LinearLayout view) {
        LogUtil.i(TAG, "removeFloatingButtonView");
        if (!isAdded) {
            return;
        }
        Optional<Context> optionalContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!optionalContext.isPresent()) {
            LogUtil.w(TAG, "removeFloatingButtonView, car context is null");
            return;
        }
        Optional<WindowManager> windowManager = AutoDisplayUtils.getWindowManager(
                optionalContext.get());
        ComponentUtils.removeViewSafely(windowManager.orElse(null), view, true);
        isAdded = false;
    }

    /**
     * Builds a new JSON object holding only the current device's entry and overwrites the pref, so
     * entries for other devices are dropped. With an empty device name it writes "{}", and after
     * that isPositionSaved returns false.
     */
    public final void savePosition(int x, int y, PrefType prefType) {
        try {
            JSONObject jsonObject = new JSONObject();
            String currentDeviceName = GaldeRaManager.getInstance().getDeviceName();
            if (!TextUtils.isEmpty(currentDeviceName)) {
                JSONObject deviceJson = new JSONObject();
                deviceJson.put("floatBtnPositionX", x);
                deviceJson.put("floatBtnPositionY", y);
                jsonObject.put(currentDeviceName, deviceJson);
            }
            PrefManager.putStringPref(GaldeRaManager.getAppContext(), prefType, jsonObject.toString());
        } catch (JSONException error) {
            LogUtil.logError(TAG, "savePosition error");
        }
    }

    /**
     * 接收dpi缩放比，更新按钮控件
     *
     * @param dpi dpi缩放比
     */
    public void setDpiRatio(float dpi) {
        AppDpiManager.getInstance().updateDpi(dpi);
        int currentMenuType = GaldeRaManager.getInstance().canShowDesktop() ? 2 : 1;
        updateBtnVisibility(currentMenuType, dpi);
    }

    /**
     * x is the left dock width plus the start margin. y centers the view vertically: with the dock
     * visible, a display height of 720 and a view height of 200 give 260; with it hidden and a
     * dock height of 80 it gives (720-80-200)/2 = 220.
     */
    public final void calculateLayoutPosition(Context context, WindowManager.LayoutParams params, int viewHeight) {
        int left = context.getResources().getDimensionPixelSize(R.dimen.car_float_back_button_margin_start_land);
        int leftDockWidth = AutoDisplayUtils.getAutoDockWidth(false);
        params.x = leftDockWidth + left;
        if (AutoDisplayUtils.isDockVisible()) {
            params.y = (AutoDisplayUtils.getAutoDisplayHeight() - viewHeight) / 2;
        } else {
            int autoDockHeight = AutoDisplayUtils.getAutoDockHeight(false);
            params.y = (AutoDisplayUtils.getAutoDisplayHeight() - autoDockHeight - viewHeight) / 2;
        }
    }

    /**
     * 显示浮窗
     */
    public void showFloatButton() {
        LogUtil.i(TAG, "showFloatButtonWithTimer mIsAdded=" + isAdded);
        if (context == null) {
            return;
        }
        if (!isAdded) {
            postAddFloatingButton();
            return;
        }
        handler.removeCallbacks(hideRunnable);
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
        handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
    }

    /**
     * Uses the scale stored for the currently cast package, unlike setDpiRatio, which passes an
     * explicit ratio.
     */
    public final void refreshBtnVisibility(int menuType) {
        String packageName = CastManager.getInstance().getUuid();
        float dpi = AppDpiManager.getInstance().getScale(packageName);
        updateBtnVisibility(menuType, dpi);
    }

    /**
     * Type 1 shows back and hides home, type 2 does the reverse, and type 3 shows only the DPI
     * view; any other value changes nothing. For types 1 and 2 without car param support, it stops
     * after the back and home toggle.
     */
    public final void updateBtnVisibility(int menuType, float dpiRatio) {
        if (rootView == null || homeButtonView == null || backButtonView == null) {
            LogUtil.i(TAG, "updateBtnVisibility view is null");
            return;
        }
        switch (menuType) {
            case 1:
                backButtonView.setVisibility(View.VISIBLE);
                homeButtonView.setVisibility(View.GONE);
                if (!DisplayUtil.hasCarParamsMethod()) {
                    LogUtil.w(TAG, "no support to adjust");
                    return;
                }
                dpiButtonView.setVisibility(View.GONE);
                // Refreshes the DPI label and the outside-touch flag inside the visible variant
                // before repositioning.
                updateDpiBtnVisibility(backButtonView, dpiRatio);
                // With no saved entry for this device, the window keeps its current position. Once
                // adjustViewPosition runs, it saves one through buildPositionParams.
                if (!isPositionSaved()) {
                    LogUtil.i(TAG, "the location has not been moved");
                    return;
                }
                adjustViewPosition(backButtonView);
                break;
            case 2:
                backButtonView.setVisibility(View.GONE);
                homeButtonView.setVisibility(View.VISIBLE);
                if (!DisplayUtil.hasCarParamsMethod()) {
                    LogUtil.w(TAG, "no support to adjust");
                    return;
                }
                dpiButtonView.setVisibility(View.GONE);
                updateDpiBtnVisibility(homeButtonView, dpiRatio);
                if (!isPositionSaved()) {
                    LogUtil.i(TAG, "the location has not been moved");
                    return;
                }
                adjustViewPosition(homeButtonView);
                break;
            case 3:
                backButtonView.setVisibility(View.GONE);
                homeButtonView.setVisibility(View.GONE);
                dpiButtonView.setVisibility(View.VISIBLE);
                // Type 3 is reached from the DPI buttons through onDpiClick. It repositions
                // against the DPI view's height, which may still be 0 right after it becomes
                // visible.
                adjustViewPosition(dpiButtonView);
                break;
            default:
                break;
        }
    }

    /**
     * Shows or hides the inner DPI layout of the given variant. The label is the ratio plus "×",
     * so 1.25 shows "1.25×", taken from the cast package's stored scale when there is a package
     * and from dpiRatio when the uuid is empty.
     */
    public final void updateDpiBtnVisibility(View buttonView, float dpiRatio) {
        if (!DisplayUtil.hasCarParamsMethod()) {
            return;
        }
        FrameLayout dpiBtnLayout = buttonView.findViewById(R.id.dpi_parent_layout);
        if (dpiBtnLayout == null) {
            return;
        }
        boolean isNeedShowDpi = isNeedShowDpi();
        LogUtil.i(TAG, String.format("updateDpiBtnVisibility, isNeedShow:%s", isNeedShowDpi));
        if (rootView == null) {
            return;
        }
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) rootView.getLayoutParams();
        // FLAG_WATCH_OUTSIDE_TOUCH makes taps outside the window reach onRootTouch as
        // ACTION_OUTSIDE. It is set only while the DPI label is shown, so an outside tap can reset
        // the menu.
        int flag = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        if (!isNeedShowDpi) {
            dpiBtnLayout.setVisibility(View.GONE);
            // The root's params object is changed in place, and the updateRootView call below
            // pushes it to the window.
            lp.flags &= ~flag;
        } else {
            HwTextView btnDpi = dpiBtnLayout.findViewById(R.id.btn_image);
            if (btnDpi == null) {
                return;
            }
            String packageName = CastManager.getInstance().getUuid();
            if (TextUtils.isEmpty(packageName)) {
                btnDpi.setText(dpiRatio + "\u00d7");
            } else {
                btnDpi.setText(AppDpiManager.getInstance().getScale(packageName) + "\u00d7");
            }
            dpiBtnLayout.setVisibility(View.VISIBLE);
            lp.flags |= flag;
        }
        updateRootView(lp);
    }

    /**
     * Updates only when a WindowManager exists and the root is attached, because WindowManager
     * rejects layout updates for views it does not hold, for example before the add or after
     * removal.
     */
    public final void updateRootView(ViewGroup.LayoutParams params) {
        if (rootView == null) {
            LogUtil.w(TAG, "updateRootView rootView is null");
            return;
        }
        WindowManager windowManager = getWindowManager();
        if (windowManager == null) {
            LogUtil.w(TAG, "updateRootView windowManager is null");
            return;
        }
        if (!rootView.isAttachedToWindow()) {
            LogUtil.w(TAG, "updateRootView rootView is not attached");
            return;
        }
        ComponentUtils.updateViewLayoutSafely(windowManager, rootView, params);
    }

    @Override
    public String getCurrentName() {
        // Identifies this callback to the theme manager by its class name.
        return GlobalButtonManager.class.getName();
    }

    /**
     * 主线程添加浮动按钮
     */
    public void postAddFloatingButton() {
        // Posting lets callers on any thread request the add. Repeated posts run one after
        // another, and addButtonView returns early once isAdded is true.
        handler.post(this::addButtonView);
    }

    /**
     * A height of 0 means the view has not been laid out yet, for example just after leaving GONE,
     * so positioning is deferred until after layout, when the real height can be used for
     * clamping.
     */
    public final void adjustViewPosition(View view) {
        if (view == null) {
            LogUtil.w(TAG, "adjustViewPosition view is null");
            return;
        }
        if (view.getHeight() == 0) {
            view.post(() -> updateViewPosition(view));
        } else {
            updateRootView(buildPositionParams(view));
        }
    }

    /*
     * 更新根布局在传入的主布局中的位置
     */
    private void updateViewPosition(View view) {
        updateRootView(buildPositionParams(view));
    }

    @Nullable
    public final WindowManager.LayoutParams buildPositionParams(View view) {
        WindowManager.LayoutParams lp = null;
        if (rootView != null && view != null) {
            lp = (WindowManager.LayoutParams) rootView.getLayoutParams();
            int[] locationInScreen = new int[2];
            rootView.getLocationOnScreen(locationInScreen);
            int height = AutoDisplayUtils.getAutoDisplayHeight();
            PositionInfo positionInfo = getSavedPosition(context);
            int y = locationInScreen[1];
            // An on-screen y of 0 is taken as no usable location, so the saved y is used instead
            // when one exists.
            if (y == 0 && positionInfo != null) {
                y = positionInfo.y;
            }
            // x is only chosen for saving; lp.x is left unchanged.
            int x = positionInfo != null ? positionInfo.x : locationInScreen[0];
            if (y + view.getHeight() >= height) {
                lp.y = height - view.getHeight();
            } else {
                lp.y = y;
            }
            savePosition(x, lp.y, PrefType.PREF_FLOAT_BACK_BUTTON_POS);
        }
        return lp;
    }

    /**
     * Outside taps reset the menu to back or home, which re-evaluates the DPI label and flag.
     * Returning false leaves the touch unconsumed.
     */
    private boolean onRootTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            int menuType = GaldeRaManager.getInstance().canShowDesktop() ? 2 : 1;
            refreshBtnVisibility(menuType);
        }
        return false;
    }

    /**
     * Clears the root reference and stops theme callbacks; after this, updates to the root return
     * early.
     */
    public final void release() {
        if (rootView != null) {
            rootView = null;
        }
        ThemeConfigManager.getInstance().unregisterCallback(this);
    }

    /**
     * Returns when the window is already added or no context or WindowManager is available. A
     * result code of 0 counts as success; only then is isAdded set and the initial position and
     * first show scheduled.
     */
    private void addButtonView() {
        if (isAdded) {
            LogUtil.w(TAG, "mIsAdded is true, return.");
            return;
        }
        if (context == null) {
            LogUtil.w(TAG, "mContext is null, return.");
            return;
        }
        WindowManager windowManager = getWindowManager();
        if (windowManager == null) {
            LogUtil.w(TAG, "windowManager is null, return.");
            return;
        }
        WindowManager.LayoutParams layoutParams = createLayoutParams();
        int resCode = ComponentUtils.addViewSafely(windowManager, rootView, layoutParams);
        int menuType = GaldeRaManager.getInstance().canShowDesktop() ? 2 : 1;
        // Visibility is refreshed right after the add attempt so the right variant is set before
        // the window is first laid out and shown.
        refreshBtnVisibility(menuType);

        if (rootView != null && resCode == 0) {
            // Posted so setInitialPosition runs after layout and can use the root's real height.
            rootView.post(() -> setInitialPosition());
            LogUtil.i(TAG, "addFloatingButtonView res=" + resCode);
            if (resCode == 0) {
                isAdded = true;
                // 默认显示浮窗
                handler.postDelayed(showRunnable, SHOW_DELAY_MS);
            } else {
                LogUtil.w(TAG, "addFloatingButtonView failed");
            }
        } else {
            LogUtil.w(TAG, "addFloatingButtonView failed, res=" + resCode);
        }
    }

    /**
     * The window is not focusable, so key focus stays with the app beneath, and not touch-modal,
     * so touches outside it pass through. TOP|START gravity makes x and y offsets from the
     * top-left, matching calculateLayoutPosition and the saved values.
     */
    public final WindowManager.LayoutParams createLayoutParams() {
        LogUtil.w(TAG, "getLayoutParams");
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        layoutParams.setTitle("CarFloatButton_View");
        layoutParams.setFitInsetsIgnoringVisibility(true);
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        return layoutParams;
    }

    @Nullable
    public final WindowManager getWindowManager() {
        if (windowManager == null) {
            Optional<WindowManager> optionalWindowManager = AutoDisplayUtils.getWindowManager(context);
            WindowManager wm = optionalWindowManager.orElse(null);
            if (wm == null) {
                LogUtil.w(TAG, "getWindowManager failed");
                return null;
            }
            windowManager = wm;
        }
        return windowManager;
    }

    @Override
    public void onThemeModeChanged(boolean isDarkMode) {
    }

    /**
     * Ignored while the root is GONE. For the two contacts packages it toggles home instead of
     * sending back. Otherwise it injects a down and up KEYCODE_BACK pair that share one downTime
     * so they form a single press. It is called from a background handler.
     */
    public final void handleClickBackEvent() {
        if (rootView != null && rootView.getVisibility() == View.GONE) {
            return;
        }
        String uuid = CastManager.getInstance().getUuid();
        if (TextUtils.equals(uuid, "com.hihonor.contacts") || TextUtils.equals(uuid, "com.android.contacts")) {
            CommonUtils.toggleHome();
            return;
        }
        try {
            LogUtil.i(TAG, "handleClickBackEvent");
            long downTime = SystemClock.uptimeMillis();
            KeyEvent eventDown = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
            KeyEvent eventUp = new KeyEvent(downTime, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0);
            HwPCManagerEx.injectInputEventExternal(eventDown, 20);
            HwPCManagerEx.injectInputEventExternal(eventUp, 20);
        } catch (RemoteException error) {
            LogUtil.w(TAG, "RemoteException, has exception!");
        }
    }

    /**
     * Switches to menu type 3 so only the DPI view is shown.
     */
    public final void onDpiClick() {
        LogUtil.i(TAG, "dpi click");
        refreshBtnVisibility(3);
    }

    /**
     * 浮窗显示和隐藏事件处理
     *
     * @param isNeedShow isNeedShow：true:显示；false:隐藏
     */
    public void onFloatButtonShowEvent(boolean isNeedShow) {
        LogUtil.i(TAG, "handleFloatButtonShowEvent isNeedShow=" + isNeedShow);
        if (isNeedShow) {
            postAddFloatingButton();
        } else {
            handler.removeCallbacks(showRunnable);
            removeFloatingButtonView(rootView);
        }
    }

    /**
     * Only acts while the window is added. After hiding the root, it refreshes the variant so the
     * DPI panel and outside-touch flag are reset for the next show.
     */
    public final void hideFloatButton() {
        LogUtil.i(TAG, "hideFloatButtonWithTimer mIsAdded=" + isAdded);
        if (!isAdded) {
            return;
        }
        handler.removeCallbacks(hideRunnable);
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
            int menuType = GaldeRaManager.getInstance().canShowDesktop() ? 2 : 1;
            refreshBtnVisibility(menuType);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void init() {
        LogUtil.w(TAG, "init");
        ThemeConfigManager.getInstance().registerCallback(this);
        Optional<Context> optionalContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!optionalContext.isPresent()) {
            LogUtil.w(TAG, "initCarFloatButton, car context is null");
            return;
        }
        context = optionalContext.get();
        Optional<WindowManager> optionalWindowManager = AutoDisplayUtils.getWindowManager(context);
        windowManager = optionalWindowManager.orElse(null);
        View view = View.inflate(context, R.layout.float_btn_root_view, null);
        if (!(view instanceof LinearLayout)) {
            return;
        }
        rootView = (LinearLayout) view;
        initBackButtonView();
        initHomeButtonView();
        initDpiView();
        if (rootView == null) {
            return;
        }

        // Receives the ACTION_OUTSIDE events enabled by updateDpiBtnVisibility.
        rootView.setOnTouchListener(this::onRootTouch);
    }

    /**
     * Assigns dpiButtonView only when car params are supported; otherwise it stays null.
     */
    public final void initDpiView() {
        if (!DisplayUtil.hasCarParamsMethod()) {
            LogUtil.w(TAG, "no support to adjust");
            return;
        }
        if (rootView == null) {
            return;
        }
        dpiButtonView = rootView.findViewById(R.id.dpi_view);
    }

    /**
     * The back click calls showFloatButton on the main thread to restart the hide timer. It then
     * posts the back injection and the protocol and top-package report to the background handler,
     * so the injection does not run on the UI thread. The DPI button listener is wired only when
     * car params are supported.
     */
    public final void initBackButtonView() {
        if (rootView == null) {
            return;
        }
        backButtonView = rootView.findViewById(R.id.float_back_button_view);
        if (backButtonView == null) {
            return;
        }

        RelativeLayout backBtnLayout = backButtonView.findViewById(R.id.float_back_button);
        if (backBtnLayout == null) {
            LogUtil.w(TAG, "initGlobalBackButtonView floatBackBtn is null");
            return;
        }
        backBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "BackBtn click");
                showFloatButton();
                AppExecutors.getInstance().getBackgroundHandler().post(this::performBackAction);
            }

            private void performBackAction() {
                performBackClick(GlobalButtonManager.this);
                ReportDataFormatter.reportProtocolPackage(
                        HonorAutoDeviceManager.getInstance().getCurrentDevice(
                        ).getProtocolType().toNumber(),
                        AppTaskRemoteController.getInstance().getCurrentTopPkg());
            }
        });

        if (!DisplayUtil.hasCarParamsMethod()) {
            LogUtil.w(TAG, "no support to adjust");
            return;
        }
        RelativeLayout dpiBtnLayout = backButtonView.findViewById(R.id.dpi_button);
        if (dpiBtnLayout == null) {
            LogUtil.w(TAG, "initGlobalMenuView dpiBtnLayout is null");
            return;
        }
        dpiBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performDpiClick(GlobalButtonManager.this);
            }
        });
    }

    /**
     * Wires the home variant: its back button acts like the back variant's, the home button is set
     * below, and the DPI button is wired only when car params are supported. A missing inner
     * layout stops wiring at that point.
     */
    public final void initHomeButtonView() {
        if (rootView == null) {
            return;
        }

        homeButtonView = rootView.findViewById(R.id.float_home_button_view);
        if (homeButtonView == null) {
            return;
        }

        RelativeLayout backBtnLayout = homeButtonView.findViewById(R.id.back_button);
        if (backBtnLayout == null) {
            LogUtil.w(TAG, "initGlobalMenuView backBtnLayout is null");
            return;
        }
        backBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "Menu backBtn click");
                showFloatButton();
                AppExecutors.getInstance().getBackgroundHandler().post(this::performBackAction);
            }

            private void performBackAction() {
                performBackClick(GlobalButtonManager.this);
                ReportDataFormatter.reportProtocolPackage(
                        HonorAutoDeviceManager.getInstance().getCurrentDevice(
                        ).getProtocolType().toNumber(),
                        AppTaskRemoteController.getInstance().getCurrentTopPkg());
            }
        });

        RelativeLayout homeBtnLayout = homeButtonView.findViewById(R.id.home_button);
        if (homeBtnLayout == null) {
            LogUtil.w(TAG, "initGlobalMenuView homeBtnLayout is null");
            return;
        }
        // Goes home and marks GaldeRa inactive.
        homeBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "homeBtn click");
                CommonUtils.toggleHome();
                GaldeRaManager.setGaldeRaActive(false);
            }
        });

        if (!DisplayUtil.hasCarParamsMethod()) {
            LogUtil.w(TAG, "no support to adjust");
            return;
        }
        RelativeLayout dpiBtnLayout = homeButtonView.findViewById(R.id.dpi_button);
        if (dpiBtnLayout == null) {
            LogUtil.w(TAG, "initGlobalMenuView dpiBtnLayout is null");
            return;
        }
        dpiBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performDpiClick(GlobalButtonManager.this);
            }
        });
    }

    /**
     * Applies the same checks as getSavedPosition without parsing: a non-empty pref and device
     * name and a substring match of the name in the raw JSON text.
     */
    public final boolean isPositionSaved() {
        String floatButtonPosition = PrefManager.getStringPref(context, PrefType.PREF_FLOAT_BACK_BUTTON_POS);
        String currentDeviceName = GaldeRaManager.getInstance().getDeviceName();
        if (TextUtils.isEmpty(floatButtonPosition) || TextUtils.isEmpty(currentDeviceName)
            || !floatButtonPosition.contains(currentDeviceName)) {
            LogUtil.w(TAG, "no exit point or is another device");
            return false;
        }
        return true;
    }

    /**
     * True whenever isPelneTroVisible() is true. Otherwise the answer is the isSupportAdjustDpi
     * flag of the cast package's entry among the installed supported apps, or false when the
     * package is not found.
     */
    public final boolean isNeedShowDpi() {
        if (GaldeRaManager.getInstance().isPelneTroVisible()) {
            return true;
        }
        String currentPackageName = CastManager.getInstance().getUuid();
        Optional<AppItem> optionalAppItem = GaldeRaSupportAppManager.getInstance().findAppItemByPackageName(currentPackageName,
                GaldeRaSupportAppManager.getInstance().getInstalledAppList());
        if (!optionalAppItem.isPresent()) {
            LogUtil.w(TAG, "appItem is null");
            return false;
        }
        return optionalAppItem.get().isSupportAdjustDpi();
    }

    /**
     * Window x and y offsets as read from preferences by getSavedPosition.
     */
    public class PositionInfo {
        public PositionInfo(int x_, int y_) {
            x = x_;
            y = y_;
        }

        public int x;

        public int y;
    }
}
