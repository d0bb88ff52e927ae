// Stand-in for the maker's UI widget kit HwScrollBind, which can't be had here.
package com.hihonor.uikit.hwscrollbarview.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes the touch events of a scrollable view on to the scroll bar bound to it.
 */
public interface HwScrollBind {
    void onScrollableViewTouchEvent(View scrollableView, HwScrollbarView scrollbarView, MotionEvent event);
}
