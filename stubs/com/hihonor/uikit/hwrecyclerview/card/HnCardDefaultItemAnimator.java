// Stand-in for the maker's UI widget kit HnCardDefaultItemAnimator, which can't be had here.
package com.hihonor.uikit.hwrecyclerview.card;

import android.content.Context;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row animator of a card list: once a row is removed the list's decorations are drawn again, so
 * the cards close up around the gap.
 */
public class HnCardDefaultItemAnimator extends DefaultItemAnimator {
    private final RecyclerView recyclerView;

    public HnCardDefaultItemAnimator(RecyclerView recyclerView, Context context) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder viewHolder) {
        super.onRemoveFinished(viewHolder);
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
        }
    }
}
