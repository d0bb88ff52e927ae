// Stand-in for the maker's UI widget kit HnListBottomDecoration, which can't be had here.
package com.hihonor.uikit.hwrecyclerview.card.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves room below the last row of a list.
 */
public class HnListBottomDecoration extends RecyclerView.ItemDecoration {
    private static final float BOTTOM_SPACE_DP = 24f;

    private final int bottomSpace;

    public HnListBottomDecoration(Context context) {
        bottomSpace = Math.round(BOTTOM_SPACE_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        outRect.set(0, 0, 0, position != RecyclerView.NO_POSITION && position == count - 1 ? bottomSpace : 0);
    }
}
