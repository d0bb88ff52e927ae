/*
 * Sets the grid spacing between device cards in a RecyclerView. Position 0 acts as a header and
 * gets only a bottom gap. Later items get gaps that depend on their column, and the last item gets
 * a full gap on both sides and none at the bottom.
 */
package com.hihonor.auto.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hwrecyclerview.R;

/**
 * DeviceItemDecoration 设备卡片网格间距，位置 0 的头部只设置底部间距
 */
public class DeviceItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int columnCount;

    public Context context;

    public DeviceItemDecoration(Context context, int spacing, int columnCount) {
        this.context = context;
        // The spacing argument is a dimension resource id, converted to pixels here.
        this.spacing = context.getResources().getDimensionPixelSize(spacing);
        this.columnCount = columnCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 获取当前 item 的位置
        int position = parent.getChildAdapterPosition(view);

        // Positions outside the adapter, such as NO_POSITION (-1) for a view being removed, get no
        // offsets.
        if (position > 0 && position < state.getItemCount()) {
            outRect.bottom = spacing;
            outRect.right = spacing;

            // Counting starts at position 1, so columnCount must be positive. With 2 columns and
            // spacing 16, position 1 gets left 16, right 8; position 2 gets left 8, right 16; both
            // get bottom 16.
            if ((position - 1) % columnCount == 0) {
                outRect.left = spacing;
                outRect.right = spacing / 2;
            } else {
                outRect.left = spacing / 2;
            }
            // This runs after the column rules and overrides them for the last item.
            if (position == state.getItemCount() - 1) {
                outRect.bottom = 0;
                outRect.left = outRect.right = spacing;
            }
        } else if (position == 0) {
            outRect.bottom = context.getResources().getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_large_2);
        }
    }
}
