// Stand-in for the maker's ROM framework widget SearchView, which can't be had here.
package com.hihonor.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {
    private static final int ALPHA_OPAQUE = 255;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows or hides the search box's background.
     */
    public void setBackGroundEx(boolean isShow) {
        Drawable background = getBackground();
        if (background != null) {
            background.mutate().setAlpha(isShow ? ALPHA_OPAQUE : 0);
        }
    }
}
