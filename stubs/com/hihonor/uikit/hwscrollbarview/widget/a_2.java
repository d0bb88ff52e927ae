// Stand-in for the maker's UI widget kit scroll bar binder (obfuscated a_2), which can't be had here.
package com.hihonor.uikit.hwscrollbarview.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds a scroll bar to a recycler view.
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * Makes the scroll bar follow the recycler view; returns false when either is missing.
     */
    public static boolean e(RecyclerView recyclerView, HwScrollbarView scrollbarView) {
        if (recyclerView == null || scrollbarView == null) {
            return false;
        }
        scrollbarView.bindRecyclerView(recyclerView);
        return true;
    }
}
