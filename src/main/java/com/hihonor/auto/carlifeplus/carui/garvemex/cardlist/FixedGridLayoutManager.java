/*
 * Grid layout manager that keeps the card grid from scrolling vertically; CardListView uses it
 * when the list has six cards or fewer.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex.cardlist;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class FixedGridLayoutManager extends GridLayoutManager {
    public final CardListView cardListView;

    public FixedGridLayoutManager(CardListView cardListView, Context context, int spanCount) {
        super(context, spanCount);
        this.cardListView = cardListView;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
