// Stand-in for the maker's ROM framework extension LayoutParamsEx, which can't be had here.
package com.hihonor.android.view;

import android.util.Log;
import android.view.WindowManager;

public class LayoutParamsEx {
    private static final String TAG = "LayoutParamsEx";

    public LayoutParamsEx(WindowManager.LayoutParams layoutParams) {
    }

    /**
     * Stock window parameters have no maker flags, so the parameters are left as they are.
     */
    public void addHwFlags(int flags) {
        Log.w(TAG, "addHwFlags: flags " + flags + " not set, not available on this host");
    }
}
