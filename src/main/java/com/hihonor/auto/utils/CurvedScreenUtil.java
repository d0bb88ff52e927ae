/*
 * Adjusts a root view's horizontal padding for screens with curved side regions. An insets
 * listener on the decor view reads the side-region widths while the display is at rotation 0,
 * stores them in the shared static padding fields, and applies them at once. setPaddingOnCurved
 * then uses rotation to pick the padding: the stored left and right at rotation 0, none at 90 or
 * 270, and unchanged at 180. Because the padding is static, the most recent insets event sets it
 * for every caller. isCurvedScreen and enableCurvedSideDisplay are separate helpers for detection
 * and window setup.
 */
package com.hihonor.auto.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.android.view.DisplaySideRegionEx;
import com.hihonor.android.view.WindowManagerEx;

public class CurvedScreenUtil {

    /**
     * Shared by every view this class pads; each inset event at rotation 0 replaces the values.
     */
    public static int paddingLeft = 0;
    public static int paddingRight = 0;

    /**
     * Returns the stored value so the call can be used inline.
     */
    public static int setPaddingLeft(int paddingLeftParam) {
        paddingLeft = paddingLeftParam;
        return paddingLeft;
    }

    public static int setPaddingRight(int paddingRightParam) {
        paddingRight = paddingRightParam;
        return paddingRight;
    }

    /**
     *  按当前屏幕方向设置曲面屏RootView的padding.
     *
     * @param rootView   rootView
     * @param windowManger windowManger
     */
    public static void applyPadding(View rootView, WindowManager windowManger) {
        setPaddingOnCurved(rootView, windowManger);
    }

    /**
     * 判断当前设备是否为曲面屏
     *
     * @return 如果当前设备为曲面屏，返回true;否则返回false
     */
    public static boolean isCurvedScreen() {
        // Any non-empty value of the property counts as curved; the content itself is not read.
        String curvedValue = SystemPropertiesEx.get("msc.config.curved_side_disp", "");
        return !TextUtils.isEmpty(curvedValue);
    }

    /**
     * 设置窗口参数，启用曲面屏显示
     *
     * @param window 窗口对象
     */
    public static void enableCurvedSideDisplay(Window window) {
        if (window == null) {
            return;
        }
        // The returned attributes object is changed in place by the two calls below.
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManagerEx.LayoutParamsEx.setDisplayCutoutModeAlways(params);
        new WindowManagerEx.LayoutParamsEx(params).setDisplaySideMode(1);
    }

    /**
     * 设置曲面RootView的padding（曲面屏）
     *
     * @param rootView     RootView
     * @param windowManger WindowManger
     */
    public static void setPaddingOnCurved(View rootView, WindowManager windowManger) {
        if(rootView==null || windowManger==null){
            LogUtil.logWarn("CurvedScreenUtil","setPaddingOnCurved, someone is null.");
            return ;
        }

        // Rotation comes from the default display, not from the view's own display.
        int rotation = windowManger.getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_0) {
            rootView.setPadding(paddingLeft, 0, paddingRight, 0);
        } else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            // In landscape the curved edges are no longer left and right, so side padding is
            // removed.
            rootView.setPadding(0, 0, 0, 0);
        } else {
            // At 180 degrees the view keeps whatever padding it already has.
            LogUtil.logInfo("CurvedScreenUtil", "rotation is 180.");
        }
    }

    /**
     * 设置 RootView padding 监听器
     *
     * @param window       window
     * @param rootView     rootView
     * @param windowManger windowManger
     */
    public static void setRootViewPaddingListener(Window window, Activity activity,
                                                  View rootView, WindowManager windowManger) {
        if (window == null || rootView == null || activity == null || windowManger == null) {
            LogUtil.logInfo("CurvedScreenUtil", "setRootViewPaddingListener window or windowManger is null, return");
            return;
        }
        // Replaces any earlier insets listener on the decor view.
        window.getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                DisplaySideRegionEx displaySideRegion = WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(insets);
                int rotation = windowManger.getDefaultDisplay().getRotation();

                // Widths are only read in the natural rotation, so in other rotations the last
                // stored values are kept for later use.
                if (displaySideRegion != null && rotation == 0) {
                    // The side width at index 0 becomes left padding and the one at index 2
                    // becomes right padding.
                    setPaddingLeft(displaySideRegion.getSideWidth(0));
                    setPaddingRight(displaySideRegion.getSideWidth(2));
                    applyPadding(rootView, windowManger);
                }

                // Passes the insets on to the view's own handling, so setting a listener does not
                // stop normal inset processing.
                return view != null ? view.onApplyWindowInsets(insets) : null;
            }
        });
    }
}
