// Stand-in for the maker's ROM framework extension HwCutoutUtil, which can't be had here.
package com.hihonor.android.widget;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

public class HwCutoutUtil {
    /**
     * Whether the built-in display has a cutout.
     */
    public static boolean getDisplayCutoutStatus(Context context) {
        DisplayManager displayManager =
                context == null ? null : context.getSystemService(DisplayManager.class);
        Display display =
                displayManager == null ? null : displayManager.getDisplay(Display.DEFAULT_DISPLAY);
        return display != null && display.getCutout() != null;
    }
}
