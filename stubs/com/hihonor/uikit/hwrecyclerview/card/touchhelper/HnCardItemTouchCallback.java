// Stand-in for the maker's UI widget kit HnCardItemTouchCallback, which can't be had here.
package com.hihonor.uikit.hwrecyclerview.card.touchhelper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag callback of a card list: rows are moved by dragging, never swiped away.
 */
public abstract class HnCardItemTouchCallback extends ItemTouchHelper.Callback {
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Card rows are only dragged; the movement flags of this callback allow no swipe.
    }
}
