package com.hihonor.auto.carlifeplus.carui.garvemex.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.navi.AutoDisplayUtils;

/**
 * Constructor order is rowSpacing, columnSpacing, spanCount, lastRowIndex, firstRowTopSpacing.
 */
public class LauncherSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int rowSpacing;
    public int columnSpacing;
    public int spanCount;
    public int lastRowIndex;
    public int firstRowTopSpacing;

    public LauncherSpaceItemDecoration(int i, int i2, int i3, int i4, int i5) {
        this.rowSpacing = i;
        this.columnSpacing = i2;
        this.spanCount = i3;
        this.lastRowIndex = i4;
        this.firstRowTopSpacing = i5;
    }

    @Override
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        int i = this.spanCount;
        int i2 = childAdapterPosition / i;
        int i3 = childAdapterPosition % i;
        if (AutoDisplayUtils.isDockVisible()) {
            // With the dock visible, row 0 and row lastRowIndex take firstRowTopSpacing. Without
            // it, row 0 gets no top gap.
            if (i2 != 0 && i2 != this.lastRowIndex) {
                rect.top = this.rowSpacing;
            } else {
                rect.top = this.firstRowTopSpacing;
            }
        } else {
            if (i2 == 0) {
                rect.top = 0;
            } else {
                rect.top = this.rowSpacing;
            }
            rect.bottom = 0;
        }
        int i4 = this.columnSpacing;
        // The column gap is split so neighbouring offsets add up to columnSpacing. With n=4 and
        // s=40, column 0 gets 40/10 and column 1 gets 30/20, so the gap between them is 10+30=40.
        rect.left = i4 - ((i3 * i4) / this.spanCount);
        rect.right = ((i3 + 1) * i4) / this.spanCount;
    }
}
