/*
 * Holds one lazily built pair of layout calculators, launcher-home and wallpaper, sized from the
 * car display's pixel width and height. getInstance builds the pair on first use and release drops
 * it, so the next getInstance recomputes from current display info; both methods are synchronized
 * on the class.
 */
package app.car.params;

import android.content.Context;
import android.os.Bundle;

import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.LogUtil;

import app.navi.AutoDisplayUtils;

import java.util.Optional;

public class GarveMexBaseParam {
    public static GarveMexBaseParam instance;

    public LauncherHomeCal launcherHomeParam;
    public WallpaperParamCal wallpaperParam;

    public GarveMexBaseParam() {
        initParams();
    }

    public static synchronized GarveMexBaseParam getInstance() {
        if (instance == null) {
            instance = new GarveMexBaseParam();
        }
        return instance;
    }

    public static synchronized void release() {
        GarveMexBaseParam garveMexBaseParamCal = instance;
        if (garveMexBaseParamCal != null) {
            garveMexBaseParamCal.clearParams();
        }
        instance = null;
    }

    public final void clearParams() {
        launcherHomeParam = null;
        wallpaperParam = null;
    }

    public LauncherHomeCal getLauncherHomeParam() {
        return launcherHomeParam;
    }

    public WallpaperParamCal getWallpaperParam() {
        return wallpaperParam;
    }

    /**
     * Without a car display context both params stay null, so the getters return null until a
     * later rebuild succeeds.
     */
    public final void initParams() {
        Optional<Context> optionalContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!optionalContext.isPresent()) {
            LogUtil.logWarn("GarveMexBaseParamCal", "initParams, car context is null");
            return;
        }
        Bundle displayInfo = AutoDisplayUtils.getDisplayInfo();
        int width = BundleUtil.getInt(displayInfo, "widthPixels ");
        int height = BundleUtil.getInt(displayInfo, "heightPixels ");
        // A value of -1 for either size falls back to 1280 by 720.
        if (width == -1) {
            width = 1280;
        }
        if (height == -1) {
            height = 720;
        }
        launcherHomeParam = new LauncherHomeCal(optionalContext.get(), width, height);
        wallpaperParam = new WallpaperParamCal(optionalContext.get(), width, height);
    }
}
