/*
 * Adjusts activity windows to screen shape, orientation, theme and split-screen state, and reports
 * the display facts those choices use. Fold and split queries wrap device APIs and fall back to 0
 * or false when their classes are absent at runtime. The size getters return -1 on failure, and
 * updateSplitModeColumn relies on that to skip configuring the column layout. Both full-screen
 * helpers first overwrite the decor view's system UI flags and only then add light-bar flags, so
 * that order has to be kept.
 */
package com.hihonor.auto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.hihonor.android.app.IHwActivitySplitterImplEx;
import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.android.widget.HwCutoutUtil;
import com.hihonor.uikit.hwcolumnlayout.widget.HwColumnLayoutable;

import java.util.HashMap;

public class ThemeUtils {
    private static final String LOG_TAG = "ThemeUtils";
    public static final HashMap<String, Integer> splitColumnCache = new HashMap<>();

    /**
     * 获取异形屏的显示状态,
     *
     * @return 0:收缩 1:展开
     */
    public static int getFoldDisplayMode() {
        // NoClassDefFoundError is caught because the fold manager class may be missing at runtime;
        // the fallback mode is 0.
        try {
            return HwFoldScreenManagerEx.getDisplayMode();
        } catch (NoClassDefFoundError error) {
            LogUtil.e("getDisplayMode", "NoClassDefFoundError on getDisplayMode");
        }
        return 0;
    }

    /**
     * 根据刘海屏状态设置窗口的刘海屏显示模式
     *
     * @param window 窗口
     * @param activity 上下文环境
     */
    public static void setCutoutMode(Window window, Activity activity) {
        if (window != null) {
            // The mode is picked from the window's own context, SHORT_EDGES when the cutout check
            // is true and DEFAULT otherwise, and the change only applies once the attributes are
            // written back.
            LayoutParams layoutParams = window.getAttributes();
            // 适配屏幕刘海屏
            layoutParams.layoutInDisplayCutoutMode = HwCutoutUtil.getDisplayCutoutStatus(window.getContext())
                    ? LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    : LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Returns the resource display metrics height in pixels, or -1 for a null activity or missing
     * metrics.
     */
    public static int getScreenHeight(Activity activity) {
        if (activity == null) {
            LogUtil.w(LOG_TAG, "getScreenHeight, activity can not be null!");
            return -1;
        }
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        if (displayMetrics == null) {
            LogUtil.w(LOG_TAG, "getDisplayMetrics failed!");
            return -1;
        }
        LogUtil.d(LOG_TAG, "heightPixels : " + displayMetrics.heightPixels);
        return displayMetrics.heightPixels;
    }

    /**
     * 获取屏幕宽度
     *
     * @param activity 当前activity
     * @return int
     */
    public static int getWindowWidth(Activity activity) {
        if (activity == null) {
            LogUtil.w(LOG_TAG, "getWindowWidth, activity can not be null!");
            return -1;
        }
        LayoutParams windowParams = activity.getWindow().getAttributes();
        // A width of 0 or less, such as MATCH_PARENT (-1) or WRAP_CONTENT (-2), is not a real
        // size, so the display width is used; e.g. a window width of -1 on a 1080-pixel-wide
        // display gives 1080.
        int windowWidth = windowParams.width;
        if (windowWidth <= 0) {
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            if (displayMetrics == null) {
                LogUtil.w(LOG_TAG, "getDisplayMetrics failed!");
                return -1;
            }
            windowWidth = displayMetrics.widthPixels;
        }
        LogUtil.d(LOG_TAG, "windowWidth : " + windowWidth);
        return windowWidth;
    }

    /**
     * 是否支持折叠屏
     *
     * @return boolean
     */
    public static boolean isFoldable() {
        // The same guard as getFoldDisplayMode: false is returned when the fold manager class
        // cannot be loaded.
        try {
            return HwFoldScreenManagerEx.isFoldable();
        } catch (NoClassDefFoundError exception) {
            LogUtil.e(LOG_TAG, "NoClassDefFoundError on get isFoldableScreen");
        }
        return false;
    }

    /**
     * 是否为夜间模式
     *
     * @param context 上下文环境
     * @return boolean
     */
    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 是否横屏
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean isLandscape(Context context) {
        if (null == context) {
            return false;
        }
        Configuration conf = context.getResources().getConfiguration();
        return conf.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * activity泳道模式
     */
    public static boolean isSplitMode(Activity activity) {
        if (activity == null) {
            return false;
        }
        return new IHwActivitySplitterImplEx(activity, false).isSplitMode();
    }

    /**
     * Adds window flag 1024 in landscape unless the device is foldable and reports display mode 1,
     * and clears it in any other orientation. For example, landscape on a non-foldable device sets
     * the flag, while landscape on a foldable in mode 1 leaves the flag as it was.
     */
    public static void applyLandscapeStatusFlags(Activity activity) {
        if (null == activity) {
            return;
        }
        final int foldableShrinked = 1;
        final int primaryModeSplitColumn = 1024;
        // A missing fold class makes isFoldable false, so such devices are treated as not
        // shrinked.
        boolean isFoldableShrinked = isFoldable() && getFoldDisplayMode() == foldableShrinked;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isFoldableShrinked) {
                activity.getWindow().addFlags(primaryModeSplitColumn);
            }
        } else {
            activity.getWindow().clearFlags(primaryModeSplitColumn);
        }
    }

    /**
     * 设置全屏并使导航栏透明
     *
     * @param activity 上下文环境
     */
    public static void applyFullScreenFlags(Activity activity) {
        if (null == activity) {
            return;
        }
        // 设置全屏布局
        activity.getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN
        );
        // 由窗口绘制系统栏背景
        activity.getWindow().addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Passing the same value as flags and mask turns FLAG_FULLSCREEN on without touching other
        // window flags.
        activity.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        // 设置导航栏透明
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // 浅色模式下使用浅色导航栏
        if (!ThemeUtils.isDarkMode(activity)) {
            // The earlier setSystemUiVisibility replaced all visibility flags, so the current
            // value is read back and only the light navigation bar bit is added.
            int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
            flags = flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * 设置状态栏和导航栏透明
     *
     * @param activity 上下文环境
     */
    public static void applyStatusBarTransparent(Activity activity) {
        if (null == activity) {
            return;
        }
        // 设置布局延伸到状态栏区域
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
        );
        // 由窗口绘制系统栏背景
        activity.getWindow().addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // 设置状态栏/导航栏透明
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // 浅色模式下使用浅色状态栏和导航栏
        if (!ThemeUtils.isDarkMode(activity)) {
            // Reading the flags back keeps LAYOUT_STABLE, LAYOUT_FULLSCREEN and IMMERSIVE set
            // above while adding the light status and navigation bar bits.
            int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
            flags = flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * 根据分屏模式来设置column不同宽度
     *
     * @param activity activity
     * @param columnLayout columnLayout
     */
    public static void updateSplitModeColumn(Activity activity, HwColumnLayoutable columnLayout) {
        if (activity == null || columnLayout == null) {
            LogUtil.w(LOG_TAG, "updateSplitModeColumn, activity and columnLayout can not be null!");
            return;
        }
        // Outside split mode nothing is configured, so the layout keeps whatever column setup it
        // already had.
        if (ThemeUtils.isSplitMode(activity)) {
            int maxWidth = getWindowWidth(activity);
            int screenHeight = getScreenHeight(activity);
            // -1 from either size getter marks a failure, so configuration is skipped rather than
            // given a negative size.
            if (maxWidth == -1 || screenHeight == -1) {
                return;
            }
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            columnLayout.configureColumn(maxWidth, screenHeight, displayMetrics.density);
        }
    }
}
