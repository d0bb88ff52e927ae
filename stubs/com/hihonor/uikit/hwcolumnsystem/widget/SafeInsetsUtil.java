// Stand-in for the maker's UI widget kit SafeInsetsUtil, which can't be had here.
package com.hihonor.uikit.hwcolumnsystem.widget;

import android.graphics.Rect;

/**
 * Safe insets of the display. The maker's ROM reports the curved or notched edges here; a plain
 * display has none, so the default insets are empty.
 */
public class SafeInsetsUtil {
    private SafeInsetsUtil() {
    }

    public static Rect getDefaultSafeInsets() {
        return new Rect();
    }
}
