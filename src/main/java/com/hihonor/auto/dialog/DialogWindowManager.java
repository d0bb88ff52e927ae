/*
 * Shows one overlay dialog at a time in an application-overlay window on the car display, and
 * reports the dialog's outcome to callbacks keyed by a string tag. init must run first:
 * initBaseParams gets the display context and WindowManager, builds the root view with its dimmed
 * background and centered parent layout, and creates the window parameters. A show request sets
 * dialogView and rebuilds the enter/exit animators, then showView switches currentTag and adds the
 * root view to the window on the main thread. dismissDialog plays the exit animation, removes the
 * window, and sends onDialogCancel to the callback for currentTag.
 */
package com.hihonor.auto.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.hihonor.android.view.LayoutParamsEx;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.theme.config.ThemeCallback;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import animation2.AnimationInterpolators;

import app.navi.AutoDisplayUtils;

import app.theme.ThemeConfigManager;

import dialog.DialogSizeCal;

/**
 * 对话框窗口管理类
 *
 */
public class DialogWindowManager implements ThemeCallback {
    /**
     * instance
     */
    public static DialogWindowManager instance;

    /**
     * windowManager
     */
    public WindowManager windowManager;

    /**
     * layoutParams
     */
    public WindowManager.LayoutParams layoutParams;

    /**
     * context
     */
    public Context context;

    /**
     * rootView
     */
    public View rootView;

    /**
     * backgroundView
     */
    public HwImageView backgroundView;

    /**
     * dialogParentLayout
     */
    public RelativeLayout dialogParentLayout;

    /**
     * dialogView
     */
    public View dialogView;

    /**
     * sizeHelper
     */
    public DialogSizeCal sizeHelper;

    /**
     * 入场动画
     */
    public AnimatorSet showAnimator;

    /**
     * 窗口显示标识
     */
    public boolean isShowing = false;

    /**
     * 离场动画
     */
    public AnimatorSet hideAnimator;

    /**
     * 回调接口
     */
    public ConcurrentHashMap<String, DialogCallback> callbacks = new ConcurrentHashMap<>(4);

    /**
     * currentTag
     */
    public String currentTag = "";

    /**
     * 获取实例
     *
     * @return DialogWindowManager
     */
    public static synchronized DialogWindowManager getInstance() {
        // Lazy singleton creation under the class lock; a new instance has no context or views
        // until init is called on it.
        if (instance == null) {
            instance = new DialogWindowManager();
        }
        return instance;
    }

    /**
     * 释放实例
     */
    public static synchronized void releaseInstance() {
        LogUtil.logInfo("DialogWindowManager: ", "release");
        // The old instance is destroyed before the reference is dropped, so the next getInstance
        // yields a fresh object that needs init again.
        DialogWindowManager dialogInstance = DialogWindowManager.instance;
        if (dialogInstance != null) {
            dialogInstance.destroy();
        }
        instance = null;
    }

    /**
     * Puts the views in the start state of the enter animation: mask invisible, dialog transparent
     * at 90% scale. It relies on initRootView having set backgroundView.
     */
    public final void hideDialogVisuals() {
        backgroundView.setAlpha(0.0f);
        if (dialogView != null) {
            dialogView.setAlpha(0.0f);
            dialogView.setScaleX(0.9f);
            dialogView.setScaleY(0.9f);
        }
    }

    /**
     * Only takes effect when the dialog's layout params are RelativeLayout params.
     * showCustomDialog gets these by inflating against dialogParentLayout. The width comes from
     * the size helper and the height wraps the content.
     */
    public final void applyDialogSize() {
        if (dialogView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams parentLayoutParams = (RelativeLayout.LayoutParams) dialogView.getLayoutParams();
            parentLayoutParams.width = getSizeHelper().getDialogWidth();
            parentLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            dialogView.setLayoutParams(parentLayoutParams);
        }
    }

    /**
     * 显示系统对话框
     *
     * @param type 对话框类型，0为标准对话框，1为自定义对话框
     * @param layoutId 对话框xml
     * @param tag tag
     * @param data data
     */
    public void showDialogOfType(int type, int layoutId, String tag, Bundle data) {
        // Any other type value is ignored with no log. layoutId is used only for type 1 and data
        // only for type 0.
        if (type == 0) {
            showStandardDialog(tag, data);
        } else if (type == 1) {
            showCustomDialog(tag, layoutId);
        }
    }

    public final void showCustomDialog(String currentTag, int layoutId) {
        if (TextUtils.isEmpty(currentTag) || context == null) {
            LogUtil.logWarn("DialogWindowManager: ", "showCustomDialog, invalid param");
            return;
        }
        // The parent is passed with attach set to false, so the inflated root gets
        // RelativeLayout.LayoutParams from dialogParentLayout, which applyDialogSize needs,
        // without being added yet.
        View customView = LayoutInflater.from(context).inflate(layoutId, dialogParentLayout, false);
        if (customView == null) {
            LogUtil.logWarn("DialogWindowManager: ", "showCustomDialog, view is null");
            return;
        }
        LogUtil.logInfo("DialogWindowManager: ", "showCustomDialog, view: " + customView);
        // dialogView must be replaced before createAnimators, because the new animators target
        // whatever dialogView holds at that moment.
        dialogView = customView;
        applyDialogSize();
        createAnimators();
        showView(currentTag);
    }

    public final void attachAndShowDialog() {
        LogUtil.logInfo("DialogWindowManager: ", "showDialog, isShowing: " + isShowing);
        // These fields are set only by a successful initBaseParams/initRootView; if init failed,
        // show requests end here.
        if (rootView == null || windowManager == null || dialogView == null || dialogParentLayout == null) {
            LogUtil.logWarn("DialogWindowManager: ", "showDialog, view is null");
            return;
        }
        // The parent holds exactly one dialog. Any previous content is removed so a new dialog can
        // replace the current one in the same window.
        dialogParentLayout.removeAllViews();
        dialogParentLayout.addView(dialogView);
        // On the first show, the window is added and the enter animation plays. While a dialog is
        // already showing, only the content is swapped and the window layout updated, with no
        // animation.
        if (!isShowing) {
            LogUtil.logInfo("DialogWindowManager: ", "showDialog, add view ");
            // AnimatorSet.cancel also fires onAnimationEnd on its listeners, so a cancelled set
            // still runs its end callback before the new animation starts.
            cancelRunningAnimators();
            if (showAnimator != null) {
                // The start listener forces the hidden state and the end listener forces the final
                // visible state. A cancelled or cut-short enter animation therefore still leaves
                // the dialog fully shown.
                showAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        hideDialogVisuals();
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        showDialogVisuals();
                    }
                });
                showAnimator.start();
            }
            ComponentUtils.addViewSafely(windowManager, rootView, layoutParams);
            // Set after adding so that removeDialogView and dismissDialog treat the window as
            // attached from here on.
            isShowing = true;
        } else {
            // Reapplies the current layoutParams to the root view already in the window.
            ComponentUtils.updateViewLayoutSafely(windowManager, rootView, layoutParams);
        }
    }

    public final void showStandardDialog(String tag, Bundle data) {
        if (TextUtils.isEmpty(tag) || context == null) {
            LogUtil.logWarn("DialogWindowManager: ", "showStandardDialog, invalid param");
            return;
        }
        // The root of car_dialog_view is cast to DialogView, which takes the bundle. Its size
        // comes from the layout itself, so applyDialogSize is not called here.
        DialogView variableDialogView = (DialogView) View.inflate(context, R.layout.car_dialog_view, null);
        variableDialogView.setDialogData(data);
        dialogView = variableDialogView;
        createAnimators();
        showView(tag);
    }

    public final void showView(String currentTag) {
        if (TextUtils.isEmpty(currentTag)) {
            LogUtil.logWarn("DialogWindowManager: ", "showView, tag is null");
            return;
        }
        // Without the overlay permission nothing is shown, and currentTag and the previous
        // dialog's callback are left untouched.
        if (!Settings.canDrawOverlays(GaldeRaManager.getAppContext())) {
            LogUtil.logWarn("DialogWindowManager: ", "show view, no drawOverlays permission");
            return;
        }
        // When a different tag replaces the current one, the previous owner is told its dialog was
        // cancelled. For example, currentTag "A" and showView("B") calls A's onDialogCancel, then
        // currentTag becomes "B". Showing the same tag again sends no cancel.
        if (!TextUtils.isEmpty(this.currentTag) && !TextUtils.equals(this.currentTag, currentTag)) {
            LogUtil.logInfo("DialogWindowManager: ", "the dialog changed, send cancel to pre dialog");
            DialogCallback dialogCallback = callbacks.get(this.currentTag);
            if (dialogCallback != null) {
                dialogCallback.onDialogCancel();
            }
        }
        this.currentTag = currentTag;
        // Window and view operations must run on the main thread, so calls from other threads are
        // posted to the main handler.
        if (isMainThread()) {
            attachAndShowDialog();
        } else {
            AppExecutors.getInstance().getMainHandler().post(() -> attachAndShowDialog());
        }
    }

    /**
     * 注销回调
     *
     * @param tag tag
     */
    public void unRegisterCallback(String tag) {
        if (TextUtils.isEmpty(tag)) {
            LogUtil.logWarn("DialogWindowManager: ", "unRegisterCallback, tag is null");
            return;
        }
        // Only the callback is dropped. A dialog showing under this tag stays on screen.
        callbacks.remove(tag);
    }

    /**
     * createAnimator
     */
    public final void createAnimators() {
        if (dialogView == null) {
            LogUtil.logWarn("DialogWindowManager: ", "createAnimator, view is null");
            return;
        }
        // The running sets are stopped before they are replaced, so the old animators stop
        // changing the views.
        cancelRunningAnimators();
        showAnimator = new AnimatorSet();
        // The enter animation fades the mask to 0.5 alpha, which matches showDialogVisuals, while
        // the dialog fades in and grows from 0.9 to 1.0 scale. All four run together for 250 ms.
        ObjectAnimator alphaBgIn = ObjectAnimator.ofFloat(backgroundView, "alpha", 0.0f, 0.5f);
        alphaBgIn.setInterpolator(new FastOutSlowInInterpolator());
        ObjectAnimator alphaDlgIn = ObjectAnimator.ofFloat(dialogView, "alpha", 0.0f, 1.0f);
        alphaDlgIn.setInterpolator(new FastOutSlowInInterpolator());
        ObjectAnimator scaleXDlgIn = ObjectAnimator.ofFloat(dialogView, "scaleX", 0.9f, 1.0f);
        scaleXDlgIn.setInterpolator(AnimationInterpolators.exitInterpolator);
        ObjectAnimator scaleYDlgIn = ObjectAnimator.ofFloat(dialogView, "scaleY", 0.9f, 1.0f);
        scaleYDlgIn.setInterpolator(AnimationInterpolators.exitInterpolator);
        showAnimator.playTogether(alphaBgIn, alphaDlgIn, scaleXDlgIn, scaleYDlgIn);
        showAnimator.setDuration(250L);

        // The exit animation is the exact reverse of the enter animation. Here one interpolator is
        // set on the whole set rather than on each animator.
        hideAnimator = new AnimatorSet();
        ObjectAnimator alphaBgOut = ObjectAnimator.ofFloat(backgroundView, "alpha", 0.5f, 0.0f);
        ObjectAnimator alphaDlgOut = ObjectAnimator.ofFloat(dialogView, "alpha", 1.0f, 0.0f);
        ObjectAnimator scaleXDlgOut = ObjectAnimator.ofFloat(dialogView, "scaleX", 1.0f, 0.9f);
        ObjectAnimator scaleYDlgOut = ObjectAnimator.ofFloat(dialogView, "scaleY", 1.0f, 0.9f);
        hideAnimator.playTogether(alphaBgOut, alphaDlgOut, scaleXDlgOut, scaleYDlgOut);
        hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimator.setDuration(250L);
    }

    public final void destroy() {
        LogUtil.logInfo("DialogWindowManager: ", "destroy");
        ThemeConfigManager.getInstance().unregisterCallback(this);
        // Callbacks are cleared before dismissing, so the later removeDialogView finds no callback
        // and sends no onDialogCancel. The window itself is removed only after the exit animation
        // ends.
        callbacks.clear();
        if (isShowing) {
            dismissDialog();
        }
    }

    @Override
    public String getCurrentName() {
        return DialogWindowManager.class.getName();
    }

    /**
     * Cancelling fires the sets' end listeners. A running exit animation cancelled here therefore
     * still runs its window removal.
     */
    public final void cancelRunningAnimators() {
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
    }

    public final void removeDialogView() {
        // This guard makes removal idempotent. Extra calls, such as from repeated exit-animation
        // end callbacks, do nothing once isShowing is false.
        if (windowManager == null || rootView == null || !isShowing) {
            return;
        }
        ComponentUtils.removeViewSafely(windowManager, rootView, true);
        isShowing = false;
        if (!TextUtils.isEmpty(currentTag)) {
            LogUtil.logInfo("DialogWindowManager: ", "removeView, send cancel to pre dialog");
            // The callback is read and currentTag cleared before onDialogCancel runs. A dialog
            // shown from inside that callback therefore starts from an empty tag and triggers no
            // further cancel.
            DialogCallback dialogCallback = callbacks.get(currentTag);
            currentTag = "";
            if (dialogCallback != null) {
                dialogCallback.onDialogCancel();
            }
        }
    }

    /**
     * create the LayoutParams
     *
     * @return LayoutParams
     */
    public final WindowManager.LayoutParams generateWindowLayoutParams() {
        LogUtil.logInfo("DialogWindowManager: ", "generateFloatWindowLayoutParams");
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics give the full display size, including system decoration areas.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.setTitle("ExampleAuto_DialogWindow");
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_TOUCH_MODAL sends touches outside the window's bounds to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = 0;
        params.y = 0;
        // The window covers the display minus the dock. With an assumed 1920x720 display, a 200 px
        // dock width and a 0 dock height, the window is 1720x720, anchored at the top-left corner.
        params.width = metrics.widthPixels - AutoDisplayUtils.getAutoDockWidth(false);
        params.height = metrics.heightPixels - AutoDisplayUtils.getAutoDockHeight(false);
        LayoutParamsEx layoutParamsEx = new LayoutParamsEx(params);
        layoutParamsEx.addHwFlags(128);
        return params;
    }

    /**
     * 当前展示的弹窗的标识
     *
     * @return 弹窗标识
     */
    public String getCurrentTag() {
        return currentTag;
    }

    /**
     * 获取对话框大小计算类
     *
     * @return DialogSizeCal
     */
    public DialogSizeCal getSizeHelper() {
        // Created lazily in case it is read before initBaseParams; initBaseParams also creates it
        // directly.
        if (sizeHelper == null) {
            sizeHelper = new DialogSizeCal(context);
        }
        return sizeHelper;
    }

    /**
     * DialogWindowManager初始化
     */
    public void init() {
        // The theme callback is registered even if initBaseParams then returns early. In that case
        // later show requests stop at their null checks.
        ThemeConfigManager.getInstance().registerCallback(this);
        initBaseParams();
    }

    public final void initBaseParams() {
        LogUtil.logInfo("DialogWindowManager: ", "initBaseParams");
        Optional<Context> contextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!contextOptional.isPresent()) {
            LogUtil.logWarn("DialogWindowManager: ", "initBaseParams, context is null");
            return;
        }
        context = contextOptional.get();
        windowManager = AutoDisplayUtils.getWindowManager(context).orElse(null);
        if (windowManager == null) {
            LogUtil.logWarn("DialogWindowManager: ", "initBaseParams, windowManger is null");
            return;
        }
        // Must exist before initRootView, which reads the dialog width and maximum height from it.
        sizeHelper = new DialogSizeCal(context);
        initRootView();
        // Built last because it reads display metrics through the WindowManager obtained above.
        layoutParams = generateWindowLayoutParams();
    }

    @Override
    public void onThemeModeChanged(boolean isDarkMode) {
        LogUtil.logWarn("DialogWindowManager: ", "onThemeModeChanged, isDarkMode: " + isDarkMode);
        // The display context is fetched again so that colors and the WindowManager are resolved
        // with the current theme.
        Optional<Context> appContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!appContext.isPresent()) {
            LogUtil.logWarn("DialogWindowManager: ", "onThemeModeChanged, car context is null");
            return;
        }
        context = appContext.get();
        if (backgroundView != null) {
            backgroundView.setBackgroundColor(context.getColor(R.color.magic_mask_thin));
        }
        // Only the two known dialog view types receive the theme change; any other custom view
        // keeps its current look.
        if (dialogView instanceof DialogView) {
            ((DialogView) dialogView).onThemeChanged(context, isDarkMode);
        }
        if (dialogView instanceof VersionUpdateDialogView) {
            ((VersionUpdateDialogView) dialogView).applyTheme(context, isDarkMode);
        }
        // refresh windowManager
        if (isDialogShowing()) {
            // A showing dialog is dismissed and shown again under the same tag only when a new
            // WindowManager could be obtained.
            dismissDialog();
            if (refreshWindowManager()) {
                showView(currentTag);
            }
        } else {
            refreshWindowManager();
        }
    }

    @SuppressLint("InflateParams")
    public final void initRootView() {
        // Inflates with the display context when one is set, otherwise with the application
        // context.
        Context initContext = context == null ? GaldeRaManager.getAppContext() : context;
        LayoutInflater inflater = LayoutInflater.from(initContext);
        // Inflated without a parent; the root's size and position come from layoutParams when it
        // is added to the window.
        rootView = inflater.inflate(R.layout.car_dialog_root_view, null, false);
        backgroundView = rootView.findViewById(R.id.car_dialog_background);
        backgroundView.setBackgroundColor(context.getColor(R.color.magic_mask_thin));
        dialogParentLayout = rootView.findViewById(R.id.car_dialog_parent_layout);
        // The sizing below needs FrameLayout params. Otherwise the parent keeps the sizes set in
        // the layout XML.
        if (!(dialogParentLayout.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            LogUtil.logWarn("DialogWindowManager: ", "initRootView, dialogParentLayout.getLayoutParams is not FrameLayout");
            return;
        }
        FrameLayout.LayoutParams parentLayoutParams = (FrameLayout.LayoutParams) dialogParentLayout.getLayoutParams();
        // The parent area is as wide as a dialog and as tall as the tallest allowed dialog,
        // centered in the window. Its own CENTER gravity centers the dialog inside it.
        parentLayoutParams.width = getSizeHelper().getDialogWidth();
        parentLayoutParams.height = getSizeHelper().getMaxDialogHeight();
        parentLayoutParams.gravity = Gravity.CENTER;
        dialogParentLayout.setLayoutParams(parentLayoutParams);
        dialogParentLayout.setGravity(Gravity.CENTER);
    }

    public final boolean isMainThread() {
        // The current thread is the main thread only if its looper is the main looper. A thread
        // without a looper has none, so the result is false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 当前是否有弹窗正在展示
     *
     * @return true or false
     */
    public boolean isDialogShowing() {
        return isShowing;
    }

    /**
     * 处理弹窗按钮点击，并通知当前弹窗的回调
     *
     * @param vId 被点击的控件id
     * @param data 点击携带的数据
     */
    public void handleButtonClick(int vId, Bundle data) {
        // The callback is looked up by currentTag. With no callback or no root view, the dialog is
        // simply dismissed.
        DialogCallback dialogCallback = callbacks.get(currentTag);
        if (dialogCallback == null || rootView == null) {
            LogUtil.logWarn("DialogWindowManager: ", "onClick, callback is null");
            dismissDialog();
            return;
        }
        // The focus container and the button map to the same flag, in both horizontal and vertical
        // layouts. The owner gets onButtonClick first; the dismissal then ends in
        // removeDialogView, which also sends onDialogCancel if the callback is still registered.
        if (vId == R.id.car_dialog_horizon_btn_one_focus_container || vId == R.id.car_dialog_vertical_btn_one_focus_container
            || vId == R.id.car_dialog_horizon_btn_one || vId == R.id.car_dialog_vertical_btn_one) {
            dialogCallback.onButtonClick("button_one", data);
            dismissDialog();
        } else if (vId == R.id.car_dialog_horizon_btn_two_focus_container || vId == R.id.car_dialog_vertical_btn_two_focus_container
            || vId == R.id.car_dialog_horizon_btn_two || vId == R.id.car_dialog_vertical_btn_two) {
            dialogCallback.onButtonClick("button_two", data);
            dismissDialog();
        } else if (vId == R.id.car_dialog_vertical_btn_three_focus_container || vId == R.id.car_dialog_vertical_btn_three) {
            dialogCallback.onButtonClick("button_three", data);
            dismissDialog();
        } else if (vId == R.id.car_dialog_checkbox_layout) {
            // The checkbox reports "button_radio" but leaves the dialog open.
            dialogCallback.onButtonClick("button_radio", data);
        } else {
            LogUtil.logWarn("DialogWindowManager: ", "onClick, unKnown view");
        }
    }

    public final boolean refreshWindowManager() {
        // The WindowManager is taken again from the current context. The return value tells
        // onThemeModeChanged whether showing again is possible.
        windowManager = AutoDisplayUtils.getWindowManager(context).orElse(null);
        if (windowManager == null) {
            LogUtil.logWarn("DialogWindowManager: ", "get WindowManager fail");
            return false;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return true;
    }

    /**
     * 注册回调
     *
     * @param tag  tag
     * @param callback callback
     */
    public void registerCallback(String tag, DialogCallback callback) {
        if (TextUtils.isEmpty(tag) || callback == null) {
            LogUtil.logWarn("DialogWindowManager: ", "registerCallback, param is null");
            return;
        }
        // A second registration under the same tag replaces the earlier callback.
        callbacks.put(tag, callback);
    }

    public final void removeDialog() {
        LogUtil.logInfo("DialogWindowManager: ", "removeDialog");
        // The enter animation is stopped before the exit starts, so the two never run on the views
        // at once.
        cancelRunningAnimators();
        if (hideAnimator != null) {
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Snaps the views to fully visible so the reverse animation starts from its
                    // expected values. At the end, the views are reset to hidden and the window is
                    // removed.
                    showDialogVisuals();
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    hideDialogVisuals();
                    removeDialogView();
                }
            });
            hideAnimator.start();
        } else {
            // With no exit animator, because createAnimators never ran, the window is removed at
            // once.
            removeDialogView();
        }
    }

    /**
     * 释放弹窗
     */
    public void dismissDialog() {
        // Does nothing unless a window is attached, so repeated dismiss calls are harmless.
        if (!isShowing || rootView == null) {
            LogUtil.logWarn("DialogWindowManager: ", "recycle start view but not showing");
            return;
        }
        if (isMainThread()) {
            removeDialog();
        } else {
            AppExecutors.getInstance().getMainHandler().post(() -> removeDialog());
        }
    }

    /**
     * 释放指定弹窗
     *
     * @param tag 弹窗标识
     */
    public void dismissDialogByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            LogUtil.logWarn("DialogWindowManager: ", "removeView, tag is null");
            return;
        }
        // Only the dialog currently on screen is dismissed; a request for any other tag is
        // ignored.
        if (TextUtils.equals(currentTag, tag)) {
            dismissDialog();
        }
    }

    public final void showDialogVisuals() {
        // 0.5 is the mask's resting alpha, the same value the enter animation ends on.
        backgroundView.setAlpha(0.5f);
        if (dialogView != null) {
            dialogView.setAlpha(1.0f);
            dialogView.setScaleX(1.0f);
            dialogView.setScaleY(1.0f);
        }
    }

    /**
     * DialogCallback
     *
     */
    public interface DialogCallback {
        /**
         * onButtonClick
         *
         * @param flag flag
         * @param data 点击按钮携带的数据
         */
        void onButtonClick(String flag, Bundle data);

        /**
         * onDialogCancel
         */
        void onDialogCancel();
    }
}
