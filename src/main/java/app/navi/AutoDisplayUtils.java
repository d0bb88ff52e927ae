/*
 * Tracks the car-side display and a separate map display in static fields, and builds contexts for
 * them. getAutoDisplay looks up the car display by the id that showAutoDisplay stores and caches
 * it, together with a Bundle of its metrics. Later calls return the cached display until
 * releaseDisplayResources clears it. getAutoDisplayContext builds a fresh context on each call,
 * with font scale forced to 1 and the day/night flag taken from the theme. The size, density, dock
 * and orientation helpers all go through these getters and return fallback values (0, 160 or -1)
 * when no display is known. The map display is never looked up; it holds only what
 * setAutoMapDisplay stored.
 */
package app.navi;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.baidu.carlife.mixing.CastConfig;
import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.ThemeUtils;
import com.hihonor.auto.utils.UiModeUtil;
import com.hihonor.autoservice.service.cast.CastManager;

import java.util.Optional;

import garvemex.LauncherScreenConfig;
import app.media3.EncoderConfig;
import app.theme.ThemeConfigManager;

public class AutoDisplayUtils {
    /**
     * Cached car display; while it is non-null, getAutoDisplay returns it without looking at
     * displayId.
     */
    public static Display autoDisplay;
    public static Context autoDisplayContext;
    public static Display autoMapDisplay;
    public static Context autoMapDisplayContext;
    public static CastConfig ciConfig = null;
    /**
     * Metrics snapshot filled when the car display is first resolved; its keys end with a space,
     * so readers must use the exact same strings.
     */
    public static Bundle displayInfo = new Bundle();
    /**
     * Both -1 and 0 mean no car display; getAutoDisplay skips the lookup for either value.
     */
    public static int displayId = -1;
    /**
     * Set from the orientation in showAutoDisplay: true in landscape, false in portrait.
     */
    public static boolean dockVisible = true;
    public static boolean fullScreenFlag = true;
    public static final Object LOCK = new Object();

    /**
     * A null display is ignored, so any map display stored earlier is kept.
     */
    public static synchronized void setAutoMapDisplay(Display display) {
        if (display == null) {
            LogUtil.logWarn("AutoDisplayUtils", "setAutoMapDisplay fail, display is null");
            return;
        }
        autoMapDisplay = display;
    }

    public static void setDockVisible(boolean visible) {
        dockVisible = visible;
    }

    public static void setFullScreenFlag(boolean flag) {
        fullScreenFlag = flag;
    }

    /**
     * Each call that resolves a display replaces autoDisplayContext with a newly configured
     * context; when none resolves, the stored context is returned as is, which is null after
     * releaseDisplayResources.
     */
    public static synchronized Optional<Context> getAutoDisplayContext() {
        Optional<Display> maybeDisplay = getAutoDisplay();
        Display display = maybeDisplay.isPresent() ? maybeDisplay.get() : null;
        if (display != null) {
            applyAutoConfiguration(GaldeRaManager.getAppContext().createDisplayContext(display));
        }
        return Optional.ofNullable(autoDisplayContext);
    }

    /**
     * Returns empty without touching the cache when no app context exists, even if a display is
     * already cached.
     */
    public static synchronized Optional<Display> getAutoDisplay() {
        Context context = GaldeRaManager.getAppContext();
        if (context == null) {
            LogUtil.logWarn("AutoDisplayUtils", "getAutoDisplay fail, context is null");
            return Optional.empty();
        }
        Display d = autoDisplay;
        // A cached display wins, so a displayId changed later by showAutoDisplay takes effect only
        // after releaseDisplayResources clears the cache.
        if (d != null) {
            return Optional.of(d);
        }
        DisplayManager amd = getDisplayManager(context).orElse(null);
        if (amd == null) {
            LogUtil.logWarn("AutoDisplayUtils", "getAutoDisplay fail,displayManager is null");
            return Optional.empty();
        }
        // For id -1 or 0 no lookup happens, d stays null and the result is empty.
        if (!(displayId == -1 || displayId == 0)) {
            d = amd.getDisplay(displayId);
        }
        if (d != null) {
            // The cache must be set before getDisplayInfo runs, because that method calls
            // getAutoDisplay again; with the cache set, the inner call returns at once instead of
            // looking up and recursing without end.
            autoDisplay = d;
            displayInfo = getDisplayInfo();
            LogUtil.logInfo("AutoDisplayUtils", "getDisplay display = " + autoDisplay);
        }
        return Optional.ofNullable(d);
    }

    /**
     * A result of 0.0 means no display context; a caller that scales by it gets zero sizes.
     */
    public static float getAutoDisplayDensity() {
        Optional<Context> maybeDisplayContext = getAutoDisplayContext();
        if (maybeDisplayContext.isPresent()) {
            return maybeDisplayContext.get().getResources().getDisplayMetrics().density;
        }
        LogUtil.logWarn("AutoDisplayUtils", "getAutoDisplayDensity false, auto display context is null");
        return 0.0f;
    }

    public static int getAutoDisplayDensityDpi() {
        Optional<Context> maybeDisplayContext = getAutoDisplayContext();
        if (maybeDisplayContext.isPresent()) {
            return maybeDisplayContext.get().getResources().getDisplayMetrics().densityDpi;
        }
        LogUtil.logWarn("AutoDisplayUtils", " getAutoDisplayDensityDpi false, auto display context is null");
        // 160 is the platform's baseline density, so callers that scale by it get an unscaled
        // result when no context exists.
        return 160;
    }

    public static int getAutoDisplayHeight() {
        Optional<Display> maybeDisplay = getAutoDisplay();
        if (maybeDisplay.isPresent()) {
            Display display = maybeDisplay.get();
            Point outSize = new Point();
            // getRealSize includes areas used by system decorations, so this is the full panel
            // height, not the area left for the app.
            display.getRealSize(outSize);
            return outSize.y;
        }
        return 0;
    }

    public static int getAutoDisplayId() {
        Optional<Display> maybeDisplay = getAutoDisplay();
        if (maybeDisplay.isPresent()) {
            return maybeDisplay.get().getDisplayId();
        }
        LogUtil.logWarn("AutoDisplayUtils", "getAutoDisplayId fail, auto display is null");
        return -1;
    }

    /**
     * Returns an empty Bundle when no car display resolves.
     */
    public static Bundle getDisplayInfo() {
        Bundle bundle = new Bundle();
        Optional<Display> maybeDisplay = getAutoDisplay();
        if (maybeDisplay.isPresent()) {
            Display display = maybeDisplay.get();
            DisplayMetrics metrics = new DisplayMetrics();
            boolean isPortrait = false;
            // Real metrics are used only on a vertical inward-folding device in fold display mode
            // 1; otherwise getMetrics may leave out the system decoration areas.
            if (HwFoldScreenManagerEx.isVerticalInwardFoldDevice() && ThemeUtils.getFoldDisplayMode() == 1) {
                isPortrait = true;
            }
            if (isPortrait) {
                display.getRealMetrics(metrics);
            } else {
                display.getMetrics(metrics);
            }
            bundle.putInt("widthPixels ", metrics.widthPixels);
            bundle.putInt("heightPixels ", metrics.heightPixels);
            bundle.putInt("densityDpi ", metrics.densityDpi);
            bundle.putDouble("density ", (double) metrics.density);
            bundle.putBoolean("isLand ", isCarLandScape());
        }
        return bundle;
    }

    public static Point getAutoDisplaySize() {
        return new Point(getAutoDisplayWidth(), getAutoDisplayHeight());
    }

    public static int getAutoDisplayWidth() {
        Optional<Display> maybeDisplay = getAutoDisplay();
        if (maybeDisplay.isPresent()) {
            Display display = maybeDisplay.get();
            Point outSize = new Point();
            display.getRealSize(outSize);
            return outSize.x;
        }
        return 0;
    }

    /**
     * Height of the dock, which is only nonzero when the dock is hidden; this is the reverse of
     * getAutoDockWidth. Worked case: landscape sets dockVisible to true, so the height is 0 and
     * the width is the side bar width. With the desktop service available and force false, it
     * returns 0 before any context is built.
     */
    public static int getAutoDockHeight(boolean force) {
        if (GaldeRaManager.getInstance().isDesktopServiceAvailable() && !force) {
            return 0;
        }
        Optional<Context> maybeDisplayContext = getAutoDisplayContext();
        if (!maybeDisplayContext.isPresent()) {
            LogUtil.logWarn("AutoDisplayUtils", " getAutoDockHeight false, auto display context is null");
            // 160 is a fixed fallback used when no car context exists; it is not read from a
            // resource.
            return 160;
        } else if (dockVisible) {
            return 0;
        } else {
            return maybeDisplayContext.get().getResources().getDimensionPixelSize(R.dimen.portrait_car_dimen_72dp);
        }
    }

    /**
     * Width of the side dock: the bar dimension when the dock is visible, 0 when hidden, 160 when
     * there is no car context, and 0 when the desktop service is available and force is false.
     */
    public static int getAutoDockWidth(boolean force) {
        if (GaldeRaManager.getInstance().isDesktopServiceAvailable() && !force) {
            return 0;
        }
        Optional<Context> carContext = getAutoDisplayContext();
        if (!carContext.isPresent()) {
            LogUtil.logWarn("AutoDisplayUtils", " getAutoDockWidth false, auto display context is null");
            return 160;
        } else if (dockVisible) {
            return carContext.get().getResources().getDimensionPixelSize(R.dimen.car_left_navigation_bar_width);
        } else {
            return 0;
        }
    }

    /**
     * Unlike the car context, this one gets no font-scale or UI-mode overrides. It returns null if
     * no map display was ever set and none was set since release.
     */
    public static synchronized Context getAutoMapDisplayContext() {
        Optional<Display> maybeDisplay = getAutoMapDisplay();
        Display display = maybeDisplay.isPresent() ? maybeDisplay.get() : null;
        if (display != null) {
            autoMapDisplayContext = GaldeRaManager.getAppContext().createDisplayContext(display);
        }
        return autoMapDisplayContext;
    }

    /**
     * No lookup by id happens here; the result is only the display stored by setAutoMapDisplay.
     */
    public static synchronized Optional<Display> getAutoMapDisplay() {
        Display display;
        if (autoMapDisplay != null) {
            display = autoMapDisplay;
        } else {
            display = null;
        }
        return Optional.ofNullable(display);
    }

    public static int getAutoMapDisplayId() {
        Optional<Display> maybeDisplay = getAutoMapDisplay();
        if (maybeDisplay.isPresent()) {
            return maybeDisplay.get().getDisplayId();
        }
        LogUtil.logWarn("AutoDisplayUtils", "getAutoMapDisplayId fail, auto map display is null");
        return -1;
    }

    public static EncoderConfig getCastManager() {
        // Passes through CastManager's display info; no cast manager object is returned.
        return CastManager.getInstance().getDisplayInfo();
    }

    public static Optional<DisplayManager> getDisplayManager(Context context) {
        if (context == null) {
            return Optional.empty();
        }
        Object service = context.getSystemService(Context.DISPLAY_SERVICE);
        // The instanceof check turns both a null service and an unexpected type into an empty
        // result.
        return service instanceof DisplayManager ? Optional.of((DisplayManager) service) : Optional.empty();
    }

    public static Optional<WindowManager> getWindowManager(Context context) {
        if (context == null) {
            return Optional.empty();
        }
        Object service = context.getSystemService(Context.WINDOW_SERVICE);
        return service instanceof WindowManager ? Optional.of((WindowManager) service) : Optional.empty();
    }

    public static void applyAutoConfiguration(Context context) {
        if (context == null) {
            LogUtil.logWarn("AutoDisplayUtils", "interceptConfigChangeForAutoContext fail, context is null");
            return;
        }
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
        }
        // Assigning uiMode outright, rather than OR-ing into it, drops any night bits from the
        // base configuration, so exactly one of the two flags below ends up set.
        configuration.uiMode = 15;
        // night flag (0x20) for dark theme, otherwise day flag (0x10)
        if (ThemeConfigManager.getInstance().getDisplayMode() == 1 || ThemeConfigManager.getInstance().isDarkMode()) {
            configuration.uiMode |= 32;
        } else {
            configuration.uiMode |= 16;
        }
        // The configured context must be stored before the update below, because
        // updateResourcesConfiguration reads autoDisplayContext.
        autoDisplayContext = context.createConfigurationContext(configuration);
        UiModeUtil.getUiModeConfigurationByResources(autoDisplayContext.getResources())
                .ifPresent(uiModeConfiguration -> updateResourcesConfiguration(uiModeConfiguration));
    }

    public static boolean isDockVisible() {
        return dockVisible;
    }

    /**
     * Worked cases: 1920x720 gives 1920 >= 957.6, so landscape; 1080x1920 gives 1080 < 2553.6, so
     * portrait; 1000x1000 gives 1000 < 1330, so portrait. Returns false when no car display
     * resolves.
     */
    public static boolean isCarLandScape() {
        Optional<Display> maybeDisplay = getAutoDisplay();
        if (!maybeDisplay.isPresent()) {
            return false;
        }
        Display display = maybeDisplay.get();
        Point point = new Point();
        display.getRealSize(point);
        boolean isRotationLandscape = false;
        // landscape when the width is at least 1.33 times the height
        if (!(((float) point.x) * 1.0f < ((float) point.y) * 1.33f)) {
            isRotationLandscape = true;
        }
        LogUtil.logInfo("AutoDisplayUtils", "isCarLandScape width : " + point.x + "; height : " + point.y + "; isRotationLandscape : " + isRotationLandscape);
        return isRotationLandscape;
    }

    /**
     * autoDisplayContext must be non-null; in the shown code it is called only from
     * applyAutoConfiguration, right after that field is set.
     */
    public static void updateResourcesConfiguration(Configuration configuration) {
        autoDisplayContext.getResources().updateConfiguration(configuration, autoDisplayContext.getResources().getDisplayMetrics());
    }

    public static void notifyDisplayChanged(Display display) {
        LauncherScreenConfig.getInstance().updateFromDisplay(display);
    }

    /**
     * Stores the id first so that isCarLandScape can resolve the display by it. The dock is then
     * shown only in landscape, and the launcher config is updated only if a display resolves.
     */
    public static synchronized void showAutoDisplay(int id) {
        displayId = id;
        boolean isLandScape = isCarLandScape();
        LogUtil.logInfo("AutoDisplayUtils", "honorAutoShow car isLandScape : " + isLandScape);
        setDockVisible(isLandScape);
        getAutoDisplay().ifPresent(display -> notifyDisplayChanged(display));
    }

    /**
     * Clears the cached displays and contexts so the next getAutoDisplay looks up by displayId
     * again. displayId, dockVisible and displayInfo are left unchanged.
     */
    public static synchronized void releaseDisplayResources() {
        LogUtil.logInfo("AutoDisplayUtils", "releaseDisplayResource");
        autoDisplay = null;
        autoDisplayContext = null;
        autoMapDisplay = null;
        autoMapDisplayContext = null;
        ciConfig = null;
    }
}
