/*
 * Shows a full-screen safety-statement window on the car display and reports whether the user
 * confirmed or closed it. A single shared instance is used: showWindow picks the mode, addWindow
 * builds the view through createSafeStatementView and adds it with createLayoutParams, and the two
 * button handlers remove it and report the result through OOBEResultCallback. Mode 1 (car mode)
 * uses the car display context, listens for theme and package changes, and keeps the confirm
 * button enabled. Any other mode forces a light UI configuration and enables confirm only after
 * the checkbox is ticked. The view, window manager, context, mode and the viewAdded/accepted flags
 * are fields shared across these calls, so rootView must be released before a view for a different
 * mode can be built.
 */
package com.hihonor.auto.carlifeplus.carui.safetystatement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import app.appcontrol.AppOperationManager;

import com.hihonor.android.util.HwPCUtilsEx;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.broadcast.packagestatus.PackageStatusListener;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.theme.config.ThemeCallback;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox;

import app.navi.AutoDisplayUtils;
import app.navi.CarRefreshPointController;
import app.prefs.PrefManager;
import app.devicemgr.HonorAutoDeviceManager;
import app.theme.ThemeConfigManager;
import app.media3.EncoderConfig;
import app.report2.ReportDataFormatter;
import velririx.CarNavigationBarManager;

import java.util.Optional;

/**
 * Singleton overlay controller that registers itself as a theme callback and package-status
 * listener, but only when a view is built in car mode.
 */
public class SafeStatementWindowManager implements ThemeCallback, PackageStatusListener {
    private static final String TAG = "SafeStatementWindowManager: ";
    /**
     * Receives the inflated root view in inflateView, refreshes it outside car mode via
     * adjustWindow, and is torn down in releaseView; it is created once and reused for every view.
     */
    public CarRefreshPointController carViewHelper;
    public Context context;
    public View rootView;
    public WindowManager windowManager;
    /**
     * sideMargin, columnWidth and gapWidth hold the grid measurements recomputed in
     * createSafeStatementView each time a view is built.
     */
    public int sideMargin;
    public int columnWidth;
    public int gapWidth;
    // 记录当前OOBE的模式
    public int mode = 0;
    /**
     * Set to true when a button is pressed with the checkbox ticked: the close button in any mode,
     * the confirm button only in car mode. Cleared only by reset.
     */
    public boolean accepted;
    /**
     * Replaced on every addWindow; the click handlers read this field when they fire, so they
     * report to the most recently supplied callback.
     */
    public OOBEResultCallback oobeResultCallback = null;
    @SuppressLint("StaticFieldLeak")
    public static SafeStatementWindowManager instance;
    /**
     * True only after addViewSafely returned 0; cleared by removeViewOnMainThread and reset, and
     * checked by showWindow to avoid adding the window twice.
     */
    public boolean viewAdded = false;

    public HwTextView titleTextView;
    public HwTextView contentTextView;
    public LinearLayout rootSafeLayout;
    public HwTextView checkBoxTextView;

    /**
     * 构造方法
     */
    public SafeStatementWindowManager() {
        carViewHelper = new CarRefreshPointController();
    }

    /**
     * 获取实例对象
     *
     * @return 返回当前对象
     */
    public static synchronized SafeStatementWindowManager getInstance() {
        // Lazy creation is guarded by the synchronized method, but the other methods have no
        // locking and share the instance's fields.
        if (instance == null) {
            instance = new SafeStatementWindowManager();
        }
        return instance;
    }

    public void showWindow(int mode, OOBEResultCallback oobeResultCallback) {
        // A different mode needs a different context and texts. Because createSafeStatementView
        // returns early while rootView exists, the old view is removed and released first so the
        // next build starts fresh.
        if (this.mode != mode) {
            removeViewOnMainThread();
            releaseView();
            this.mode = mode;
        }
        // When the window is already shown in the same mode, the call returns without storing the
        // new callback, so the earlier callback still receives the result.
        if (viewAdded) {
            LogUtil.logWarn(TAG, "root view is added");
            return;
        }
        addWindow(oobeResultCallback);
    }

    @Override
    public String getCurrentName() {
        return SafeStatementWindowManager.class.getName();
    }

    /**
     * Stores the callback and builds the view, which reuses an existing rootView. viewAdded is set
     * only for result 0, so a failed add lets a later showWindow try again.
     */
    public final void addWindow(OOBEResultCallback oobeResultCallback) {
        this.oobeResultCallback = oobeResultCallback;
        createSafeStatementView();
        int result = ComponentUtils.addViewSafely(windowManager, rootView, createLayoutParams());
        LogUtil.logWarn(TAG, "add window result : " + result);
        if (result == 0) {
            viewAdded = true;
        }
    }

    /**
     * Divides the longer side by a factor chosen from the shorter side. The bands are
     * [480,560)→1.333, [560,620)→1.556, [620,720)→1.722 and ≥720→2; below 480, scaleTemp is
     * returned unchanged. Example: 1280×600 dp gives 1280/1.5556 ≈ 823, and 1920×720 gives 960. A
     * square size takes the second branch.
     */
    public final float computeDpScale(float scaleTemp, float widthDp, float heightDp) {
        if (widthDp > heightDp) {
            if (heightDp == 480 || heightDp > 480 && heightDp < 560) {
                scaleTemp = 1.3333334F;
            } else if (heightDp == 560 || heightDp > 560 && heightDp < 620) {
                scaleTemp = 1.5555556F;
            } else if (heightDp == 620 || heightDp > 620 && heightDp < 720) {
                scaleTemp = 1.7222222F;
            } else if (heightDp >= 720) {
                scaleTemp = 2;
            }
            return widthDp / scaleTemp;
        } else {
            if (widthDp == 480 || widthDp > 480 && widthDp < 560) {
                scaleTemp = 1.3333334F;
            } else if (widthDp == 560 || widthDp > 560 && widthDp < 620) {
                scaleTemp = 1.5555556F;
            } else if (widthDp == 620 || widthDp > 620 && widthDp < 720) {
                scaleTemp = 1.7222222F;
            } else if (widthDp >= 720) {
                scaleTemp = 2;
            }
            return heightDp / scaleTemp;
        }
    }

    /**
     * Clears the view reference and both flags without calling removeViewOnMainThread, so any
     * window still attached stays on screen.
     */
    public void reset() {
        releaseView();
        accepted = false;
        viewAdded = false;
    }

    public final LayoutParams createLayoutParams() {
        LayoutParams attrs;
        // Outside car mode the window uses the light-draw type from HwPCUtilsEx; in car mode it is
        // an application overlay.
        if (!isCarMode()) {
            attrs = new LayoutParams(HwPCUtilsEx.getTypeLightDraw());
        } else {
            attrs = new LayoutParams(LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        attrs.setTitle("honorauto_oobe_window");
        attrs.setFitInsetsIgnoringVisibility(true);
        // With the dock shown, the window is aligned to the end, and in car mode it is shifted by
        // the dock width so it does not cover the dock.
        if (AutoDisplayUtils.isDockVisible()) {
            attrs.gravity = Gravity.END;
            if (isCarMode()) {
                attrs.x = AutoDisplayUtils.getAutoDockWidth(false);
            }
        } else {
            attrs.gravity = Gravity.TOP;
        }
        EncoderConfig encoderConfig = AutoDisplayUtils.getCastManager();
        if (encoderConfig != null && !isCarMode()) {
            attrs.width = encoderConfig.getDisplayId();
        }
        return attrs;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void createSafeStatementView() {
        // Rebuilding is skipped while a view exists, so the listeners below are not registered a
        // second time and the sizes are not recomputed.
        if (rootView != null) {
            return;
        }
        Optional<Context> carDisplayContextOption = AutoDisplayUtils.getAutoDisplayContext();
        // Returns with rootView still null, so addWindow goes on to add a null view.
        if (!carDisplayContextOption.isPresent()) {
            LogUtil.logWarn(TAG, "addGarveMexView, car context is null");
            return;
        }
        // The non-car context carries the forced light configuration, so the strings and colors
        // below resolve against it. The car path registers the listeners that destroy later
        // removes.
        if (!isCarMode()) {
            context = createLightUiContext(carDisplayContextOption.get());
        } else {
            GaldeRaManager.getInstance().registerPackageStatusListener(this);
            ThemeConfigManager.getInstance().registerCallback(this);
            context = carDisplayContextOption.get();
        }
        windowManager = AutoDisplayUtils.getWindowManager(context).orElse(null);
        if (windowManager == null) {
            LogUtil.logWarn(TAG, "addSafeStatementView, windowManager is null");
            return;
        }
        // Pixel size divided by density gives the display size in dp, which computeDpScale then
        // reduces to a single width figure.
        float width = AutoDisplayUtils.getAutoDisplayWidth() / AutoDisplayUtils.getAutoDisplayDensity();
        float height = AutoDisplayUtils.getAutoDisplayHeight() / AutoDisplayUtils.getAutoDisplayDensity();
        float scale = 1.0F;
        float finalDp = computeDpScale(scale, width, height);
        String tips = "addSafeStatementView, width : " + width + " , height: " + height + " , finalDp: " + finalDp;
        LogUtil.logWarn(TAG, tips);
        // The view must be inflated, and handed to carViewHelper, before adjustWindow starts the
        // refresh and before any findViewById below.
        inflateView();
        adjustWindow();
        titleTextView = rootView.findViewById(R.id.title_view);
        rootSafeLayout = rootView.findViewById(R.id.root_safe_view);
        contentTextView = rootView.findViewById(R.id.textView);

        HwScrollView scrollView = rootView.findViewById(R.id.scroll_view);
        HwCheckBox checkBox = rootView.findViewById(R.id.checkBox);
        checkBoxTextView = rootView.findViewById(R.id.checkBox_text);
        ViewGroup rootCheckContainer = rootView.findViewById(R.id.checkBox_container);
        ViewGroup rootLeftContainer = rootView.findViewById(R.id.button1_container);
        ViewGroup rootRightContainer = rootView.findViewById(R.id.button2_container);
        HwButton leftButton = rootView.findViewById(R.id.button1);
        HwButton rightButton = rootView.findViewById(R.id.button2);

        // Confirm starts disabled, and the focus chain links checkbox and close directly, skipping
        // confirm. Car mode re-enables confirm just below, while the light mode waits for
        // toggleCheckBox.
        leftButton.setEnabled(false);
        rootLeftContainer.setEnabled(false);
        rootCheckContainer.setNextFocusDownId(R.id.button2_container);
        rootCheckContainer.setNextFocusRightId(R.id.button2_container);
        rootRightContainer.setNextFocusUpId(R.id.checkBox_container);
        rootRightContainer.setNextFocusLeftId(R.id.checkBox_container);

        if (!isCarMode()) {
            titleTextView.setText(context.getString(R.string.safe_statement_title));
            contentTextView.setText(context.getString(R.string.safe_statement_content));
            checkBoxTextView.setText(context.getString(R.string.safe_statement_check));
            leftButton.setText(context.getString(R.string.confirm_label));
            rightButton.setText(context.getString(R.string.tips_cancel));
        } else {
            leftButton.setEnabled(true);
            rootLeftContainer.setEnabled(true);
            applyThemeColors();
            titleTextView.setText(context.getString(R.string.safe_tips_title));
            contentTextView.setText(context.getString(R.string.safe_tips_content));
            checkBoxTextView.setText(context.getString(R.string.safe_tips_no_more));
            leftButton.setText(context.getString(R.string.safe_tips_btn_use));
            rightButton.setText(context.getString(R.string.safe_tips_btn_close));
        }

        // The handlers capture these local view references, so they act on this inflated view even
        // after the rootView field changes.
        rootCheckContainer.setOnClickListener(view -> SafeStatementWindowManager.this.toggleCheckBox(checkBox,
                leftButton, rootLeftContainer, rootCheckContainer, rootRightContainer, view));
        rootLeftContainer.setOnClickListener(
                view -> SafeStatementWindowManager.this.onConfirmClicked(leftButton, checkBox, view));
        // Close path: records acceptance if the box is ticked, removes the window, reports false,
        // then restores either the fusion desktop status or the navigation bar.
        rootRightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox.isChecked()) {
                    accepted = true;
                }
                removeViewOnMainThread();
                if (oobeResultCallback != null) {
                    oobeResultCallback.onOOBEResult(false);
                }
                if (GaldeRaManager.getInstance().isDesktopFusionShown()) {
                    AppOperationManager.getInstance().setFusionDesktopStatus(true, false);
                } else {
                    CarNavigationBarManager.getInstance().updateVisibility(true);
                }
            }
        });

        sideMargin = context.getResources().getDimensionPixelSize(R.dimen.car_settings_dimen_24dp);
        gapWidth = context.getResources().getDimensionPixelSize(R.dimen.car_settings_dimen_12dp);
        // The available width is the display width, minus the dock width only in car mode with the
        // dock visible.
        int rootWidth = isCarMode()
                ? AutoDisplayUtils.isDockVisible()
                        ? AutoDisplayUtils.getAutoDisplayWidth() - AutoDisplayUtils.getAutoDockWidth(false)
                        : AutoDisplayUtils.getAutoDisplayWidth()
                : AutoDisplayUtils.getAutoDisplayWidth();

        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) rootCheckContainer.getLayoutParams();
        int topMargin = context.getResources().getDimensionPixelSize(R.dimen.car_settings_dimen_8dp);
        int retractMargin = context.getResources().getDimensionPixelSize(R.dimen.car_settings_dimen_6dp);

        // Wide layouts use a 12-column grid with 11 gaps. Example: rootWidth 1920, sideMargin 24,
        // gap 12 gives (1920−48−132)/12 = 145, scroll padding 24+(12+145)·2 = 338, and buttons
        // 4·145+36 = 616.
        if (finalDp > 900) {
            columnWidth = (rootWidth - sideMargin * 2 - (gapWidth * 11)) / 12;
            int scrollMargin = sideMargin + (gapWidth + columnWidth) * 2;
            scrollView.setPadding(scrollMargin, 0, scrollMargin, 0);
            // The checkbox row sits retractMargin further out than the scroll content on each
            // side.
            int marginValue = scrollMargin - retractMargin;
            marginParams.setMarginStart(marginValue);
            marginParams.setMarginEnd(marginValue);
            int fullWidth = columnWidth * 4 + gapWidth * 3;
            leftButton.setWidth(fullWidth);
            rightButton.setWidth(fullWidth);
        } else {
            // Narrower layouts use an 8-column grid with 7 gaps and a fixed scroll padding.
            // Example: rootWidth 1280 gives (1280−48−84)/8 = 143 after integer truncation, so
            // buttons are 3·143+24 = 453.
            columnWidth = (rootWidth - sideMargin * 2 - (gapWidth * 7)) / 8;
            int scrollMargin = context.getResources().getDimensionPixelSize(R.dimen.car_settings_dimen_48dp);
            scrollView.setPadding(scrollMargin, 0, scrollMargin, 0);
            int marginValue = scrollMargin - retractMargin;
            marginParams.setMarginStart(marginValue);
            marginParams.setMarginEnd(marginValue);
            int fullWidth = columnWidth * 3 + gapWidth * 2;
            leftButton.setWidth(fullWidth);
            rightButton.setWidth(fullWidth);
        }
        // The bottom margin is topMargin minus twice retractMargin; with dimensions of 8dp and 6dp
        // as their names suggest, that would be −4dp.
        marginParams.setMargins(0, 0, 0, topMargin - retractMargin - retractMargin);
        rootCheckContainer.setLayoutParams(marginParams);

        // Without the dock, the title and bottom area get extra spacing. A missing bottom_area
        // only skips this last step; the view is otherwise complete.
        if (!AutoDisplayUtils.isDockVisible()) {
            LinearLayout bottomArea = rootView.findViewById(R.id.bottom_area);
            if (bottomArea == null) {
                return;
            }
            int heightPadding = context.getResources().getDimensionPixelSize(R.dimen.car_settings_dimen_48dp);
            int lowHeightPadding = context.getResources().getDimensionPixelSize(R.dimen.car_settings_dimen_24dp);
            titleTextView.setPadding(0, heightPadding, 0, lowHeightPadding);
            ViewGroup.MarginLayoutParams marginLayout = (ViewGroup.MarginLayoutParams) bottomArea.getLayoutParams();
            marginLayout.setMargins(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.car_settings_dimen_48dp));
            bottomArea.setLayoutParams(marginLayout);
        }
    }

    public final boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Unticking disables confirm only outside car mode and restores the chain that bypasses
     * confirm. Ticking enables confirm and routes focus checkbox → confirm → close.
     */
    private void toggleCheckBox(HwCheckBox checkBox, HwButton leftButton, ViewGroup rootLeftContainer,
            ViewGroup rootCheckContainer, ViewGroup rootRightContainer, View view) {
        if (checkBox.isChecked()) {
            if (!isCarMode()) {
                leftButton.setEnabled(false);
                rootLeftContainer.setEnabled(false);
            }
            checkBox.setChecked(false);
            rootCheckContainer.setNextFocusDownId(R.id.button2_container);
            rootCheckContainer.setNextFocusRightId(R.id.button2_container);
            rootRightContainer.setNextFocusUpId(R.id.checkBox_container);
            rootRightContainer.setNextFocusLeftId(R.id.checkBox_container);
        } else {
            checkBox.setChecked(true);
            leftButton.setEnabled(true);
            rootLeftContainer.setEnabled(true);
            rootCheckContainer.setNextFocusDownId(R.id.button1_container);
            rootCheckContainer.setNextFocusRightId(R.id.button1_container);
            rootRightContainer.setNextFocusUpId(R.id.button1_container);
            rootRightContainer.setNextFocusLeftId(R.id.button1_container);
            rootLeftContainer.setNextFocusUpId(R.id.checkBox_container);
            rootLeftContainer.setNextFocusLeftId(R.id.checkBox_container);
            rootLeftContainer.setNextFocusDownId(R.id.button2_container);
            rootLeftContainer.setNextFocusRightId(R.id.button2_container);
        }
    }

    /**
     * Only mode 1 counts as car mode; the initial 0 and any other value take the light-UI path.
     */
    public final boolean isCarMode() {
        return mode == 1;
    }

    @Override
    public void onPackageUpdated(String packageName) {
    }

    @Override
    public void onPackageDataCleared(String packageName) {
    }

    @Override
    public void onPackageAdded(String packageName) {
    }

    /**
     * The package name is ignored; the window is torn down only when the current mode is not car
     * mode.
     */
    @Override
    public void onPackageRemoved(String packageName) {
        if (!isCarMode()) {
            destroy();
        }
    }

    /**
     * Colors are re-read from the context each time, so they follow the current theme resources.
     */
    @Override
    public void onThemeModeChanged(boolean isDarkMode) {
        applyThemeColors();
    }

    public boolean isAccepted() {
        return accepted;
    }

    /**
     * Acts only while confirm is enabled. Outside car mode it stores the drive-safety preference
     * as true; in car mode it records acceptance and reports the dialog action with the device's
     * protocol number and the checkbox state as 1 or 0.
     */
    private void onConfirmClicked(HwButton leftButton, HwCheckBox checkBox, View view) {
        if (leftButton.isEnabled()) {
            removeViewOnMainThread();
            if (oobeResultCallback != null) {
                oobeResultCallback.onOOBEResult(true);
            }
            if (!isCarMode()) {
                PrefManager.putBooleanPref(context, PrefType.PREF_DRIVE_SAFETY_WINDOW_STATE, true);
            } else {
                if (checkBox.isChecked()) {
                    accepted = true;
                }
                int cType = 1;
                int operateType = 1;
                int operateResult = 0;
                int carPackageId = HonorAutoDeviceManager.getInstance().getCurrentDevice().getProtocolType().toNumber();
                int isCheck = checkBox.isChecked() ? 1 : 0;
                ReportDataFormatter.reportDialogAction(cType, operateType, operateResult, carPackageId, isCheck);
            }
        }
    }

    /**
     * Off the main thread, the current window manager and view are copied into locals before
     * posting, so a releaseView that follows at once (as in showWindow) cannot null what the
     * posted task removes. viewAdded is cleared before that task runs.
     */
    public final void removeViewOnMainThread() {
        if (isMainThread()) {
            ComponentUtils.removeViewSafely(windowManager, rootView, true);
        } else {
            WindowManager oldWindowManager = windowManager;
            View oldRootView = rootView;
            AppExecutors.getInstance().getMainHandler().post(
                    () -> ComponentUtils.removeViewSafely(oldWindowManager, oldRootView, true));
        }
        viewAdded = false;
    }

    private void removeView() {
        ComponentUtils.removeViewSafely(windowManager, rootView, true);
    }

    /**
     * Removes the window and unregisters both listeners but keeps rootView, so the next
     * createSafeStatementView reuses the same view.
     */
    public void destroy() {
        removeViewOnMainThread();
        GaldeRaManager.getInstance().unregisterPackageStatusListener(this);
        ThemeConfigManager.getInstance().unregisterCallback(this);
    }

    /**
     * Dropping rootView is what makes the next createSafeStatementView inflate a new layout.
     */
    public final void releaseView() {
        carViewHelper.onDestroy();
        rootView = null;
    }

    /**
     * The display's configuration is copied, so only the returned context sees the overridden
     * uiMode; the display context itself is left unchanged.
     */
    public final Context createLightUiContext(Context displayContext) {
        Configuration uiConfiguration = new Configuration(displayContext.getResources().getConfiguration());
        String tips = "setLightUiMode, configuration: " + uiConfiguration.uiMode;
        LogUtil.logWarn(TAG, tips);
        uiConfiguration.uiMode = 31;
        return displayContext.createConfigurationContext(uiConfiguration);
    }

    /**
     * Inflated without a parent, since the view is attached straight to the window manager.
     */
    public final void inflateView() {
        rootView = View.inflate(context, R.layout.safe_statement_view, null);
        carViewHelper.setRootView(rootView);
    }

    /**
     * The refresh runs only outside car mode and only when carViewHelper.init succeeds.
     */
    public void adjustWindow() {
        if (isCarMode()) {
            return;
        }
        if (!carViewHelper.init()) {
            return;
        }
        carViewHelper.startRefresh();
    }

    public final void applyThemeColors() {
        rootSafeLayout.setBackgroundColor(context.getColor(R.color.magic_color_bg_cardview));
        titleTextView.setTextColor(context.getColor(R.color.magic_color_text_primary));
        contentTextView.setTextColor(context.getColor(R.color.magic_color_text_primary));
        checkBoxTextView.setTextColor(context.getColor(R.color.magic_color_text_primary));
    }

    /**
     * Receives true from the confirm button and false from the close button.
     */
    public interface OOBEResultCallback {
        void onOOBEResult(Boolean isAgree);
    }
}
