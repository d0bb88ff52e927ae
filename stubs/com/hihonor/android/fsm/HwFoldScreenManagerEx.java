// Stand-in for the maker's ROM framework extension HwFoldScreenManagerEx, which can't be had here.
package com.hihonor.android.fsm;

/**
 * A stock host is treated as a device that does not fold: the display mode is unknown (0) and
 * never changes, so a listener is never called.
 */
public class HwFoldScreenManagerEx {
    /**
     * Told when the fold display mode changes.
     */
    public interface FoldDisplayModeListener {
        void onScreenDisplayModeChange(int displayMode);
    }

    public static boolean isFoldable() {
        return false;
    }

    public static boolean isVerticalInwardFoldDevice() {
        return false;
    }

    public static int getDisplayMode() {
        return 0;
    }

    public static void registerFoldDisplayMode(FoldDisplayModeListener listener) {
    }

    public static void unregisterFoldDisplayMode(FoldDisplayModeListener listener) {
    }
}
