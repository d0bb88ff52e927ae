/*
 * Grid layout manager that lets the card grid scroll vertically; CardListView uses it when the
 * list has more than six cards.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex.cardlist;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class ScrollingGridLayoutManager extends GridLayoutManager {
    public final CardListView cardListView;

    public ScrollingGridLayoutManager(CardListView cardListView, Context context, int spanCount) {
        super(context, spanCount);
        this.cardListView = cardListView;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }
}
