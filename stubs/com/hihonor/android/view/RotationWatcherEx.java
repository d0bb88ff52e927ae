// Stand-in for the maker's ROM framework extension RotationWatcherEx, which can't be had here.
package com.hihonor.android.view;

import android.os.Handler;
import android.util.Log;

/**
 * Told when a display rotates. A stock host has no rotation watch for apps, so watching never
 * starts and onRotationChanged is not called.
 */
public abstract class RotationWatcherEx {
    private static final String TAG = "RotationWatcherEx";

    public RotationWatcherEx(Handler handler) {
    }

    public abstract void onRotationChanged(int rotation);

    public boolean enableByDisplay(int displayId) {
        Log.w(TAG, "enableByDisplay: display " + displayId + " not watched, not available on this host");
        return false;
    }

    public void disable() {
    }
}
