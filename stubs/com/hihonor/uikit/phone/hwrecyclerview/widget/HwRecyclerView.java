// Stand-in for the maker's UI widget kit phone HwRecyclerView, which can't be had here.
package com.hihonor.uikit.phone.hwrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Phone variant of the kit's recycler view. Its rows use the plain card background (card drawable
 * 0) of HnCardEffectUtils.
 */
public class HwRecyclerView extends com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView {
    public HwRecyclerView(Context context) {
        super(context);
    }

    public HwRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Drawable resource of the card background of the rows, 0 for the plain card.
     */
    public int getCardDrawableId() {
        return 0;
    }
}
