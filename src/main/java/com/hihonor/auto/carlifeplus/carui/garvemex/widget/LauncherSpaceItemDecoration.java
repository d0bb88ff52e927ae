/*
 * Sets the offsets for each launcher grid item from its row and column. The top gap depends on
 * whether the dock is visible, and the column gap is shared so that neighbouring items together
 * add up to columnSpacing.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.navi.AutoDisplayUtils;

public class LauncherSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int rowSpacing;
    public int columnSpacing;
    public int spanCount;
    public int lastRowIndex;
    public int firstRowTopSpacing;

    public LauncherSpaceItemDecoration(int rowSpacing, int columnSpacing, int spanCount, int lastRowIndex, int firstRowTopSpacing) {
        this.rowSpacing = rowSpacing;
        this.columnSpacing = columnSpacing;
        this.spanCount = spanCount;
        this.lastRowIndex = lastRowIndex;
        this.firstRowTopSpacing = firstRowTopSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        int spanCount = this.spanCount;
        // Row and column come from the adapter position, so spanCount 4 and position 6 give row 1
        // and column 2.
        int row = childAdapterPosition / spanCount;
        int column = childAdapterPosition % spanCount;
        // With the dock visible, row 0 and the row at lastRowIndex use firstRowTopSpacing and
        // every other row uses rowSpacing, with the bottom left as passed in. Without the dock,
        // row 0 gets no top gap and the bottom is forced to 0.
        if (AutoDisplayUtils.isDockVisible()) {
            if (row != 0 && row != this.lastRowIndex) {
                rect.top = this.rowSpacing;
            } else {
                rect.top = this.firstRowTopSpacing;
            }
        } else {
            if (row == 0) {
                rect.top = 0;
            } else {
                rect.top = this.rowSpacing;
            }
            rect.bottom = 0;
        }
        int columnSpacing = this.columnSpacing;
        // With columnSpacing 40 and 4 columns, column 2 gets right 30 and column 3 gets left 40 -
        // 30 = 10, so adjacent items add up to 40. The outer edges get 40 each: left of column 0
        // and right of column 3.
        rect.left = columnSpacing - ((column * columnSpacing) / this.spanCount);
        rect.right = ((column + 1) * columnSpacing) / this.spanCount;
    }
}
