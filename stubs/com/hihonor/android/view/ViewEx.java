// Stand-in for the maker's ROM framework extension ViewEx, which can't be had here.
package com.hihonor.android.view;

import android.util.Log;
import android.view.View;

/**
 * A stock host has no window background blur for views, so nothing is set.
 */
public class ViewEx {
    private static final String TAG = "ViewEx";

    public static void setBlurEnabled(View view, boolean enabled) {
        Log.w(TAG, "setBlurEnabled: not available on this host");
    }

    public static void setBlurCornerRadius(View view, int radiusX, int radiusY) {
        Log.w(TAG, "setBlurCornerRadius: not available on this host");
    }
}
