// Stand-in for the maker's ROM framework extension WindowManagerEx, which can't be had here.
package com.hihonor.android.view;

import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * The maker's window blur and window parameters. Blur is off on a stock host and the maker's
 * parameters are not set; the cutout mode goes through the public parameter.
 */
public class WindowManagerEx {
    private static final String TAG = "WindowManagerEx";

    public static boolean getBlurFeatureEnabled() {
        return false;
    }

    public static void setBlurEnabled(View view, boolean enabled) {
        Log.w(TAG, "setBlurEnabled: blur is off on this host");
    }

    public static void setBlurMode(View view, int mode) {
        Log.w(TAG, "setBlurMode: blur is off on this host");
    }

    public static void setBlurProgress(View view, float progress) {
        Log.w(TAG, "setBlurProgress: blur is off on this host");
    }

    public static void setMaskColorEnabled(View view, boolean enabled) {
        Log.w(TAG, "setMaskColorEnabled: blur is off on this host");
    }

    public static class LayoutParamsEx {
        public LayoutParamsEx(WindowManager.LayoutParams layoutParams) {
        }

        public static void setDisplayCutoutModeAlways(WindowManager.LayoutParams layoutParams) {
            layoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
        }

        /**
         * A stock display has no curved side region.
         */
        public static DisplaySideRegionEx getDisplaySideRegion(WindowInsets insets) {
            return null;
        }

        public void addHwFlags(int flags) {
            Log.w(TAG, "addHwFlags: flags " + flags + " not set, not available on this host");
        }

        public void setBlurStyle(int style) {
            Log.w(TAG, "setBlurStyle: blur is off on this host");
        }

        public void setDisplaySideMode(int mode) {
            Log.w(TAG, "setDisplaySideMode: no curved sides on this host");
        }

        public void setTrustedOverlay(WindowManager.LayoutParams layoutParams) {
            Log.w(TAG, "setTrustedOverlay: an app cannot mark a trusted overlay on this host");
        }
    }
}
