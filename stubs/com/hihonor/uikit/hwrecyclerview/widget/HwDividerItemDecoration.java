// Stand-in for the maker's UI widget kit HwDividerItemDecoration, which can't be had here.
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;

/**
 * Draws a divider between the rows of a list (orientation 1 vertical, 0 horizontal), and after the
 * last row when asked to. Dividers of a card adapter keep the adapter's divider insets.
 */
public class HwDividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;

    private final int orientation;
    private final Drawable divider;
    private final boolean drawAfterLast;

    public HwDividerItemDecoration(Context context, int orientation, RecyclerView recyclerView,
            Drawable divider, boolean drawAfterLast) {
        this.orientation = orientation;
        this.divider = divider;
        this.drawAfterLast = drawAfterLast;
    }

    private boolean hasDividerAfter(View child, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        return position != RecyclerView.NO_POSITION && (drawAfterLast || position < state.getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || !hasDividerAfter(view, parent, state)) {
            outRect.setEmpty();
            return;
        }
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDividerAfter(child, parent, state)) {
                continue;
            }
            int position = parent.getChildAdapterPosition(child);
            if (orientation == VERTICAL) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                if (adapter instanceof HnAbsCardAdapter) {
                    left += ((HnAbsCardAdapter<?>) adapter).getDividerPaddingStart(position);
                    right -= ((HnAbsCardAdapter<?>) adapter).getDividerPaddingEnd(position);
                }
                int top = child.getBottom() + (int) child.getTranslationY();
                divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + (int) child.getTranslationX();
                divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(canvas);
        }
    }
}
