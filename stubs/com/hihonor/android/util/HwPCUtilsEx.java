// Stand-in for the maker's ROM framework extension HwPCUtilsEx, which can't be had here.
package com.hihonor.android.util;

import android.view.WindowManager;

/**
 * The maker's desktop window types do not exist on a stock host; an app's windows over other
 * apps there are application overlays.
 */
public class HwPCUtilsEx {
    public static int getTypeLightDraw() {
        return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }

    public static int getTypeLauncherLike() {
        return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }
}
