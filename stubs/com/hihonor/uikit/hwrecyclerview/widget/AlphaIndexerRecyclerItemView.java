// Stand-in for the maker's UI widget kit AlphaIndexerRecyclerItemView, which can't be had here.
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Row of an alphabetically indexed list: the section header given in the layout, followed by a
 * container for the row's own content.
 */
public class AlphaIndexerRecyclerItemView extends LinearLayout {
    private FrameLayout innerViewContainer;

    public AlphaIndexerRecyclerItemView(Context context) {
        this(context, null);
    }

    public AlphaIndexerRecyclerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaIndexerRecyclerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Container for the row's content, placed after the header.
     */
    public FrameLayout getInnerViewContainer() {
        if (innerViewContainer == null) {
            innerViewContainer = new FrameLayout(getContext());
            addView(innerViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return innerViewContainer;
    }
}
