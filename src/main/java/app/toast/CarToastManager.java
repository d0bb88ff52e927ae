/*
 * Shows a single text toast in a window added directly through WindowManager and removes it after
 * a delay. setContext lazily builds the window manager, layout parameters, root view and text
 * view, and setDuration and setContent fill in values. show then sizes the window to the text,
 * attaches it and schedules its removal on a background handler. The shown flag, checked inside
 * the synchronized attach and remove methods, stops the view being added or removed twice, and
 * release drops every built object so the next setContext rebuilds them.
 */
package app.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import app.navi.AutoDisplayUtils;

import com.hihonor.android.util.HwPCUtilsEx;
import com.hihonor.android.view.LayoutParamsEx;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import garvemex.LauncherScreenConfig;

/***
 * @Description: 封装Toast的生命周期管理
 */
public class CarToastManager {

    public WindowManager.LayoutParams layoutParams;

    public View rootView;

    public WindowManager windowManager;

    public Context context;

    public long duration;

    public String text;

    public HwTextView textView;

    /**
     * This flag is true between attachView and removeView, and is set before addViewSafely is
     * called.
     */
    public boolean shown = false;

    /**
     * The Runnable is held in a field so removeCallbacks cancels the same instance that
     * postDelayed queued.
     */
    private final Runnable removeTask = this::removeView;

    /**
     * 创建Toast展示方式
     *
     * @param context 当前上下文
     * @param scene   场景类型
     * @return 根View
     */
    @SuppressLint("InflateParams")
    public final View createView(Context context, int scene) {
        View view;
        if (scene == 1) {
            // 场景类型1使用8_3布局
            view = LayoutInflater.from(context).inflate(R.layout.toast_layout_8_3, null, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null, false);
        }
        view.setLayoutDirection(GaldeRaManager.getDisplayFlag());
        return view;
    }

    /**
     * 创建Toast的Layout参数
     *
     * @return LayoutParams
     */
    public final WindowManager.LayoutParams createLayoutParams(Context context) {
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // MATCH_PARENT is only a starting value, because measureWidth replaces it before every
        // attach.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        wl.y = context.getResources().getDimensionPixelSize(R.dimen.car_toast_margin_bottom);
        // This shifts the window by half the dock width, so a 200 px dock moves it 100 px.
        wl.x = AutoDisplayUtils.getAutoDockWidth(false) / 2;
        wl.format = PixelFormat.TRANSLUCENT;
        wl.windowAnimations = android.R.style.Animation_Toast;
        wl.type = HwPCUtilsEx.getTypeLightDraw();
        wl.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        new LayoutParamsEx(wl).addHwFlags(128);
        return wl;
    }

    /***
     * 添加Toast到窗口
     */
    public final synchronized void attachView() {
        if (shown) {
            // 已添加到窗口时不重复添加
            return;
        }
        shown = true;
        ComponentUtils.addViewSafely(windowManager, rootView, layoutParams);
    }

    /***
     * 从窗口移除Toast
     */
    public final synchronized void removeView() {
        if (!shown) {
            return;
        }
        shown = false;
        ComponentUtils.removeViewSafely(windowManager, rootView, false);
    }

    public final void scheduleRemove() {
        // Removing the pending task first restarts the timer. If two 2000 ms toasts are shown 1 s
        // apart, the view hides 2000 ms after the second.
        AppExecutors.getInstance()
            .getBackgroundHandler()
            .removeCallbacks(removeTask);
        AppExecutors.getInstance()
            .getBackgroundHandler()
            .postDelayed(removeTask, duration);
    }

    /***
     * 计算文本展示的最大宽度
     * 场景1与场景2分别取去除dock栏后宽度的60%与80%，其余取屏幕宽度的60%
     *
     * @param scene 场景类型
     * @return 文本展示的最大宽度
     */
    public final int computeMaxWidth(int scene) {
        // For example, a 1920 px display with a 200 px dock gives 0.6 × 1720 = 1032 for scene 1,
        // 0.8 × 1720 = 1376 for scene 2, and 0.6 × 1920 = 1152 otherwise. The int cast truncates
        // the float product.
        if (scene == 1) {
            return (int) (0.6F * (AutoDisplayUtils.getAutoDisplayWidth() - AutoDisplayUtils
                .getAutoDockWidth(false)));
        } else if (scene == 2) {
            return (int) (0.8F * (AutoDisplayUtils.getAutoDisplayWidth() - AutoDisplayUtils
                .getAutoDockWidth(false)));
        }
        return (int) (0.6F * AutoDisplayUtils.getAutoDisplayWidth());
    }

    public final void initBasicParams() {
        if (windowManager == null) {
            windowManager = AutoDisplayUtils.getWindowManager(context).orElse(null);
        }
        // Without a window manager nothing else is built, so textView stays null and show logs and
        // returns.
        if (windowManager == null) {
            LogUtils.logWarn("CarToastManager", "initBasicParams fail, windowManager is null");
            return;
        }
        if (layoutParams == null) {
            layoutParams = createLayoutParams(context);
        }
        // Each view is built only once per manager, so the scene read here picks the layout and
        // text cap only on the first build. measureWidth reads the scale type again on every show.
        int scene = LauncherScreenConfig.getInstance().getScaleType();
        if (rootView == null) {
            rootView = createView(context, scene);
        }
        if (textView == null) {
            textView = rootView.findViewById(R.id.car_toast_msg);
            textView.setMaxWidth(computeMaxWidth(scene));
        }
    }

    public final boolean isValidDuration(long duration) {
        return duration == 2000L || duration == 3500L;
    }

    /**
     * removeView runs while windowManager is still set. A removal task still queued later finds
     * shown false and does nothing.
     */
    public void release() {
        LogUtils.logInfo("CarToastManager", "release resource");
        removeView();
        shown = false;
        windowManager = null;
        layoutParams = null;
        rootView = null;
        textView = null;
        context = null;
    }

    public CarToastManager setContext(Context context) {
        this.context = context;
        initBasicParams();
        return this;
    }

    public CarToastManager setDuration(long duration) {
        this.duration = duration;
        // Only 2000 and 3500 pass isValidDuration, so, for example, 1000 becomes 2000.
        if (!isValidDuration(this.duration)) {
            this.duration = 2000L;
        }
        return this;
    }

    /***
     * 设置Toast文本内容
     *
     * @param text 文本资讯
     * @return Toast管理类
     */
    public CarToastManager setContent(String text) {
        this.text = text;
        updateTextView();
        return this;
    }

    /***
     * 展示当前文本给用户
     */
    public void show() {
        if (textView == null || layoutParams == null) {
            LogUtils.logWarn("CarToastManager", "show fail, params not initialized");
            return;
        }
        if (shown) {
            // 如果已经显示上个Toast，则隐藏
            removeView();
        }
        // 调整文本宽度，避免出现文字被截断的场景
        measureWidth();
        // 添加View
        attachView();
        // 调度隐藏View的时机
        scheduleRemove();
    }

    public final void updateTextView() {
        // Empty or null text is not applied, so the view keeps its previous text.
        if (TextUtils.isEmpty(text)) {
            LogUtils.logWarn("CarToastManager", "setShowContent fail, empty context");
            return;
        }
        if (textView == null) {
            LogUtils.logWarn("CarToastManager", "setShowContent fail, textView is null");
            return;
        }
        textView.setText(text);
    }

    /***
     * 调整文本的宽度
     */
    public final void measureWidth() {
        // For example, text measuring 300 px with a 24 px padding gives 300 + 48 = 348, which is
        // kept unless computeMaxWidth returns less.
        int width = (int) textView.getPaint().measureText(text)
            + context.getResources().getDimensionPixelSize(R.dimen.car_toast_padding) * 2;
        layoutParams.width = Math.min(width, computeMaxWidth(LauncherScreenConfig.getInstance().getScaleType()));
    }
}
