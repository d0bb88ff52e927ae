/*
 * Computes density values for car screens, reads system bar metrics, sets window cutout and side
 * modes through platform extension classes found by reflection, and shows a tiny blinking overlay
 * used as a refresh point. The overlay's state sits in static fields shared by showRefreshPoint,
 * addRefreshPointView and removeRefreshPointView, all locked on the DisplayUtil class. Dock bar
 * parameters go through a setCarParams method resolved once at class load, or through a direct
 * HwPCManagerEx call when that lookup failed.
 */
package com.hihonor.auto.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.android.pc.HwPCManagerEx;
import com.hihonor.auto.widget.CarRefreshPointView;
import com.hihonor.autocommon.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DisplayUtil {
    /**
     * Resolved once during class initialization by a call that also creates sPcUtils; when it is
     * null, updateDockBarParams uses the direct call instead.
     */
    public static final Method CAR_PARAMS_METHOD = findSetCarParamsMethod();
    /**
     * True only after the window manager accepted the view; cleared on removal so the next show
     * adds it again.
     */
    public static boolean sAdded;
    /**
     * Reused across show calls and dropped only after a successful removal, so a view that failed
     * to attach is kept for the next attempt.
     */
    public static CarRefreshPointView sCastView;

    /**
     * Has no initializer of its own, so class initialization does not overwrite the value
     * findSetCarParamsMethod stores here.
     */
    public static Object sPcUtils;

    /**
     * Numbers showRefreshPoint calls so that a delayed removal acts only if no newer show followed
     * it.
     */
    private static int sShowSeq;

    // Scales the reference dpi by the ratio of the target resolution to the reference resolution.
    public static int calcScaledDpi(double fromWidth, double fromHeight, int fromDpi, double toWidth, double toHeight) {
        double from = fromWidth * fromHeight;
        double to = toWidth * toHeight;
        // Same as fromDpi times the square root of the area ratio: 1920x720 at 320 scaled to
        // 3840x1440 gives an area ratio of 4, so 320 x 2 = 640.
        return (int) Math.round(Math.sqrt(((to * fromDpi) * fromDpi) / from));
    }

    // Reduces the scaled dpi for larger screens.
    public static int calcAdjustedDensity(double fromWidth, double fromHeight, int fromDpi, double toWidth, double toHeight) {
        int scaledDpi = calcScaledDpi(fromWidth, fromHeight, fromDpi, toWidth, toHeight);
        double diag = Math.sqrt((toWidth * toWidth) + (toHeight * toHeight));
        // Diagonal pixels over dpi, doubled; up to 9 keeps the dpi, up to 12 applies 0.88, above
        // that 0.76. For 1280x720 against the 1280x720 reference: dpi 320, diagonal about 1468.6,
        // 1468.6 / 320 x 2 ≈ 9.18, so 320 x 0.88 = 281.6, truncated to 281.
        double density = (diag / scaledDpi) * 2.0d;
        return (int) (scaledDpi * (density <= 9.0d ? 1.0d : density <= 12.0d ? 0.88d : 0.76d));
    }

    public static int getDpiForScreenRatio(double width, double height) {
        // Long side over short side, so portrait and landscape sizes fall in the same band.
        double ratio;
        if (width > height) {
            ratio = width / height;
        } else {
            ratio = height / width;
        }
        if (ratio < 1.5d) {
            return calcAdjustedDensity(768.0d, 1024.0d, 256, width, height);
        }

        if (ratio >= 1.5d && ratio <= 1.6d) {
            return calcAdjustedDensity(800.0d, 1280.0d, 320, width, height);
        }

        if (ratio > 1.6d && ratio <= 1.8d) {
            return calcAdjustedDensity(1280.0d, 720.0d, 320, width, height);
        }
        if (ratio > 1.8d && ratio < 2.4d) {
            return calcAdjustedDensity(1536.0d, 720.0d, 320, width, height);
        }
        // Ratios from 2.4 to 2.9 inclusive skip the size reduction and are scaled by area only.
        if (!(ratio < 2.4d) && !(ratio > 2.9d)) {
            return calcScaledDpi(1920.0d, 720.0d, 320, width, height);
        }
        // Above 2.9 the width is replaced by 1920, so only the height matters: 2560x720 gives
        // exactly the reference 320.
        return calcScaledDpi(1920.0d, 720.0d, 320, 1920.0d, height);
    }

    /**
     * True only for a foldable device that is not a vertical inward fold and whose fold display
     * mode is 1.
     */
    public static boolean isFoldableHorizontalFold() {
        boolean isFoldable = HwFoldScreenManagerEx.isFoldable();
        if (!isFoldable) {
            return false;
        }
        if (HwFoldScreenManagerEx.isVerticalInwardFoldDevice()) {
            return false;
        }
        if (isFoldable && ThemeUtils.getFoldDisplayMode() == 1) {
            return true;
        }
        return false;
    }


    /**
     * If the framework has no navigation_bar_height dimension, the identifier is 0 and
     * getDimensionPixelSize throws Resources.NotFoundException.
     */
    public static int getNavigationBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }


    /**
     * Either global setting being nonzero counts as hidden; when both are absent they default to 0
     * and the bar counts as showing.
     */
    public static boolean isNavBarShowing(Context context) {
        if (context == null) {
            return false;
        }
        if (Settings.Global.getInt(context.getContentResolver(), "enable_navbar", 0) != 0) {
            return false;
        }
        if (Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0) != 0) {
            return false;
        }
        LogUtil.logInfo("DisplayUtil", " isNavBarShowing navigationbar ready.");
        return true;
    }

    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) ((dp * scale) + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return -1;
        }
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * A 2x2 overlay at the top-left corner; not focusable and not touch modal, so touches outside
     * it reach the windows beneath. The overlay type needs the draw-over-other-apps permission.
     */
    public static WindowManager.LayoutParams createRefreshPointParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = 2;
        layoutParams.height = 2;
        layoutParams.setTitle("Refresh_point");
        return layoutParams;
    }

    /**
     * Returns null when the layout's root is not a CarRefreshPointView; sCastView then stays null
     * and addRefreshPointView does nothing.
     */
    @Nullable
    public static CarRefreshPointView inflateRefreshPointView(Context context) {
        LogUtil.logInfo("DisplayUtil", "refresh cast view, pre add view");

        View contentView = LayoutInflater.from(context).inflate(R.layout.refresh_point_view, null, false);
        if (!(contentView instanceof CarRefreshPointView)) {
            return null;
        }
        return (CarRefreshPointView) contentView;
    }

    /**
     * Adds the view at most once and starts blinking only while it is attached; a nonzero add
     * result skips blinking and leaves the add to be retried by the next call.
     */
    public static synchronized void addRefreshPointView(WindowManager manager, int circleCnt, int intervalMs) {
        CarRefreshPointView view = sCastView;
        if (view == null) {
            return;
        }
        if (!sAdded) {
            LogUtil.logInfo("DisplayUtil", "add view to window");
            WindowManager.LayoutParams params = createRefreshPointParams();
            int ret = ComponentUtils.addViewSafely(manager, view, params);
            LogUtil.logInfo("DisplayUtil", "add view result: " + ret);
            if (ret == 0) {
                sAdded = true;
            }
        }
        if (sAdded) {
            view.startBlink(circleCnt, intervalMs);
        }
    }

    public static synchronized void removeRefreshPointView(WindowManager manager) {
        if (sAdded) {
            LogUtil.logInfo("DisplayUtil", "remove view from window");
            ComponentUtils.removeViewSafely(manager, sCastView, true);
            sAdded = false;
            sCastView = null;
        }
    }

    /**
     * Both the add and the removal are posted to the main handler; removal waits for the blink
     * time plus 200 ms, so 3 circles of 500 ms give 1700 ms. A second call before then raises
     * sShowSeq, the earlier removal skips, and the view stays until the newest delay ends.
     */
    public static synchronized void showRefreshPoint(Context context, int circleCnt, int circleMs) {
        if (sCastView == null) {
            sCastView = inflateRefreshPointView(context);
            sAdded = false;
        }
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window service the inflated view stays in sCastView but nothing is shown.
        if (manager == null) {
            return;
        }
        Handler handler = AppExecutors.getInstance().getMainHandler();
        final int seq = ++sShowSeq;
        handler.post(() -> {
            addRefreshPointView(manager, circleCnt, circleMs);
        });
        handler.postDelayed(() -> {
            synchronized (DisplayUtil.class) {
                if (seq == sShowSeq) {
                    removeRefreshPointView(manager);
                }
            }
        }, (circleCnt * circleMs) + 200);
    }

    /**
     * Writing the attributes back with setAttributes applies the new cutout mode; a null activity
     * is ignored.
     */
    public static void setDisplayCutoutMode(Activity activity, int layoutInCutoutMode) {
        if (activity != null) {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = layoutInCutoutMode;
            activity.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Wraps wmParams in the extension's layout params through its first declared constructor, sets
     * the side mode, then forces the always cutout mode. Listed reflection failures are logged and
     * swallowed, and the cutout step is skipped when an earlier step throws.
     */
    public static void setDisplaySideModeEx(WindowManager.LayoutParams wmParams, int mode) {
        try {
            Class<?> ex = Class.forName("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx");
            Object instance = ex.getDeclaredConstructors()[0].newInstance(wmParams);
            Method method = ex.getDeclaredMethod("setDisplaySideMode", Integer.TYPE);
            method.invoke(instance, Integer.valueOf(mode));
            setDisplayCutoutModeAlways(wmParams);
        } catch (ClassNotFoundException e) {
            LogUtil.logError("DisplayUtil", "setDisplaySideMode ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtil.logError("DisplayUtil", "setDisplaySideMode NoSuchMethodException");
        } catch (IllegalAccessException e) {
            LogUtil.logError("DisplayUtil", "setDisplaySideMode IllegalAccessException");
        } catch (InvocationTargetException e) {
            LogUtil.logError("DisplayUtil", "setDisplaySideMode InvocationTargetException");
        } catch (InstantiationException e) {
            LogUtil.logError("DisplayUtil", "setDisplaySideMode InstantiationException");
        }
    }

    public static void setDisplayCutoutModeAlways(WindowManager.LayoutParams wmParams) {
        try {
            Class<?> cls = Class.forName("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx");
            Method method = cls.getDeclaredMethod("setDisplayCutoutModeAlways", WindowManager.LayoutParams.class);
            method.invoke(null, wmParams);
        } catch (ClassNotFoundException e) {
            LogUtil.logError("DisplayUtil", "setDisplayCutoutModeAlways ClassNotFoundException info");
        } catch (NoSuchMethodException e) {
            LogUtil.logError("DisplayUtil", "setDisplayCutoutModeAlways NoSuchMethodException info");
        } catch (IllegalAccessException e) {
            LogUtil.logError("DisplayUtil", "setDisplayCutoutModeAlways IllegalAccessException info");
        } catch (InvocationTargetException e) {
            LogUtil.logError("DisplayUtil", "setDisplayCutoutModeAlways InvocationTargetException info");
        }
    }

    public static void applyFullScreenMode(Activity activity) {
        if (activity != null) {
            setDisplayCutoutMode(activity, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            setDisplaySideModeEx(activity.getWindow().getAttributes(), 1);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Besides returning the method it stores a new HwPCManagerEx instance in sPcUtils; if the
     * class exists but setCarParams does not, sPcUtils stays set while null is returned.
     */
    @Nullable
    public static Method findSetCarParamsMethod() {
        try {
            Class<?> clazz = Class.forName("com.hihonor.android.pc.HwPCManagerEx");
            sPcUtils = clazz.newInstance();
            LogUtil.logError("DisplayUtil", "getCarParamsMethod  mPcUtils=" + sPcUtils);
            return clazz.getMethod("setCarParams", Integer.TYPE, Bundle.class);
        } catch (NoSuchMethodException | ClassNotFoundException | IllegalAccessException | InstantiationException ex) {
            LogUtil.logError("DisplayUtil", "set params failed ex= " + ex);
            return null;
        }
    }

    public static boolean hasCarParamsMethod() {
        return CAR_PARAMS_METHOD != null;
    }

    /**
     * Invokes only when both method and receiver exist; invocation errors are logged and dropped,
     * and the missing case logs both values.
     */
    public static void updateCarParams(int dockBarBit, Bundle bundle) {
        Method method = CAR_PARAMS_METHOD;
        if (method != null && sPcUtils != null) {
            LogUtil.logInfo("DisplayUtil", String.format("updateCarParams, bundle: %s", bundle));
            try {
                method.invoke(sPcUtils, Integer.valueOf(dockBarBit), bundle);
                return;
            } catch (IllegalAccessException | InvocationTargetException e) {
                LogUtil.logError("DisplayUtil", "update car dpi error ");
                return;
            }
        }
        LogUtil.logWarn("DisplayUtil", String.format("updateCarParams, sInvokeMethod: %s, mPcUtils: %s", method, sPcUtils));
    }

    /**
     * Sends the dock width, dock height and status bar height under fixed keys with bit 10,
     * through the reflected method when present and otherwise directly.
     */
    public static void updateDockBarParams(int appDockWidth, int appDockHeight, int statusBarHeight) {
        Bundle params = new Bundle();
        params.putInt("APP_DOCK_WIDTH", appDockWidth);
        params.putInt("APP_DOCK_HEIGHT", appDockHeight);
        params.putInt("STATUS_BAR_HEIGHT", statusBarHeight);
        if (hasCarParamsMethod()) {
            updateCarParams(10, params);
        } else {
            HwPCManagerEx.setCarDockBarParams(10, params);
        }
    }
}
