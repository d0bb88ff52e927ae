// Stand-in for the maker's UI widget kit DynamicAnimation (dynamic animation), which can't be had here.
package com.hihonor.dynamicanimation;

import android.view.View;

/**
 * Holder of the view properties a spring animates; only the scroll properties are used here.
 */
public abstract class DynamicAnimation {
    /**
     * Horizontal scroll position of a view, in pixels.
     */
    public static final FloatPropertyCompat<View> SCROLL_X = new FloatPropertyCompat<View>("scrollX") {
        @Override
        public float getValue(View view) {
            return view.getScrollX();
        }

        @Override
        public void setValue(View view, float value) {
            view.setScrollX((int) value);
        }
    };

    /**
     * Vertical scroll position of a view, in pixels.
     */
    public static final FloatPropertyCompat<View> SCROLL_Y = new FloatPropertyCompat<View>("scrollY") {
        @Override
        public float getValue(View view) {
            return view.getScrollY();
        }

        @Override
        public void setValue(View view, float value) {
            view.setScrollY((int) value);
        }
    };
}
