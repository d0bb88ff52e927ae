// Stand-in for the maker's UI widget kit AlphaIndexerRecyclerItemView, which can't be had here.
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hihonor.uikit.hwrecyclerview.R;

/**
 * Row of an alphabetically indexed list: the section header given in the layout, followed by the
 * layout's container for the row's own content (@id/inner_view).
 */
public class AlphaIndexerRecyclerItemView extends LinearLayout {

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
     * Container for the row's content, the one the adapter shows and hides as @id/inner_view.
     */
    public FrameLayout getInnerViewContainer() {
        return findViewById(R.id.inner_view);
    }
}
