// Stand-in for the maker's ROM framework extension IHwActivitySplitterImplEx, which can't be had here.
package com.hihonor.android.app;

import android.app.Activity;

/**
 * A stock host has no activity splitter, so an activity is never shown in split mode.
 */
public class IHwActivitySplitterImplEx {
    public IHwActivitySplitterImplEx(Activity activity, boolean isBase) {
    }

    public boolean isSplitMode() {
        return false;
    }
}
