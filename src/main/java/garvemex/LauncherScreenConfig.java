/*
 * Reads a display's metrics, sorts its shape into a scaleType value and records its pixel size and
 * density. Width and height are static and shared by all callers, while scaleType and density sit
 * on the lazily created single instance. All of these read 0 until updateFromDisplay first runs,
 * and a null display leaves them at their last values.
 */
package garvemex;

import android.util.DisplayMetrics;
import android.view.Display;

import app.navi.AutoDisplayUtils;
import com.hihonor.auto.utils.LogUtils;

public class LauncherScreenConfig {
    public static LauncherScreenConfig instance;

    public static int screenWidth;
    public static int screenHeight;
    public float density;
    public int scaleType;

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static synchronized LauncherScreenConfig getInstance() {
        if (instance == null) {
            instance = new LauncherScreenConfig();
        }
        return instance;
    }

    public int getScaleType() {
        return scaleType;
    }

    public void updateFromDisplay(Display display) {
        if (display == null) {
            return;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // With the dock visible the test is width over height: 1920x720 gives 2.67, which is above
        // 2, so scaleType is 1, while 1920x1080 gives 1.78, so it is 2.
        if (AutoDisplayUtils.isDockVisible()) {
            float ratio = (float) displayMetrics.widthPixels / displayMetrics.heightPixels;
            if (ratio > 2f) {
                LogUtils.logDebug("LauncherScreenConfig", "current screen scale is 8:3");
                scaleType = 1;
            } else {
                LogUtils.logDebug("LauncherScreenConfig", "current screen scale is 16:9");
                scaleType = 2;
            }
        } else {
            // Otherwise the test is height over width: 1200 wide by 1600 high gives 1.33, which is
            // above 1.25, so scaleType is 3, while a square display gives 1.0, so it is 0.
            float setting = (float) displayMetrics.heightPixels / displayMetrics.widthPixels;
            if (setting > 1.25f) {
                LogUtils.logDebug("LauncherScreenConfig", "current screen scale is vertical 4:3");
                scaleType = 3;
            } else {
                LogUtils.logDebug("LauncherScreenConfig", "current screen scale is vertical 1:1");
                scaleType = 0;
            }
        }

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;
    }

}
