/*
 * Drag-to-reorder rules for the device card list. Items can be dragged in all four directions,
 * swiping is off, and the header at position 0 and the last item can be neither dragged nor
 * dropped onto. Each accepted step is reported through onMove. onMoved records where the drag
 * began and where it ended, and clearView reports that pair through onCompleteItemMoved, then
 * resets the start so the next drag records its own.
 */
package com.hihonor.auto.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

/**
 * DeviceItemTouchCallBack 拖拽排序
 */
public class DeviceItemTouchCallBack extends DeviceItemTouchHelper.Callback {
    public final ItemTouchHelperCallback itemTouchCallback;
    /**
     * Holds -1 until the first onMoved of a drag; clearView resets it to -1.
     */
    public int dragFromPosition = -1;
    public int dragToPosition = -1;

    /**
     * DeviceItemTouchCallBack constructor
     *
     * @param itemTouchCallback itemTouchCallback
     */
    public DeviceItemTouchCallBack(ItemTouchHelperCallback itemTouchCallback) {
        this.itemTouchCallback = itemTouchCallback;
    }

    @Override
    public boolean onCardMove() {
        itemTouchCallback.onCardMove();
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    /**
     * The header and the last item get drag flags of 0, so they cannot be picked up; the swipe
     * flags are always 0.
     */
    @Override
    public int getMovementFlags(@NonNull HwRecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // 如果集合中最后一个是尾布局，不处理
        boolean isEnd = viewHolder.getAdapterPosition() == recyclerView.getAdapterItemCount() - 1;
        int dragFlags = 0;
        if (viewHolder.getAdapterPosition() != 0 && !isEnd) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull HwRecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // 如果集合中最后一个是尾布局，不处理
        boolean isEnd = recyclerView.getAdapterItemCount() > 2 && target.getAdapterPosition() == recyclerView.getAdapterItemCount() - 1;
        if (target.getAdapterPosition() == 0 || isEnd) {
            return false;
        }
        // Reported on every accepted step, so the listener can update the list while the drag is
        // in progress.
        itemTouchCallback.onMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onMoved(@NonNull HwRecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, int fromPosition, @NonNull RecyclerView.ViewHolder target, int toPosition, int x, int y) {
        // 只记录本次拖拽的开始位置，作为更换数据的起点
        if (dragFromPosition == -1) {
            dragFromPosition = fromPosition;
        }
        // 记录本次拖拽的结束位置，作为更换数据的终点
        dragToPosition = toPosition;
        super.onMoved(recyclerView, viewHolder, fromPosition, target, toPosition, x, y);
    }

    @Override
    public void clearView(HwRecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Returns a card enlarged by CardScaleAnimator.scaleUp to its normal size when the drag
        // ends.
        CardScaleAnimator.getInstance().scaleToNormal(viewHolder.itemView);
        //更换数据
        if (dragFromPosition >= 0 && dragToPosition >= 0) {
            itemTouchCallback.onCompleteItemMoved(dragFromPosition, dragToPosition);
        }
        // 拖拽操作结束，重置数据。
        dragFromPosition = -1;
        super.clearView(recyclerView, viewHolder);
    }

    /**
     * Left empty because getMovementFlags never allows swiping.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // The superclass runs first, then the listener is told of the new selection and action
        // state.
        super.onSelectedChanged(viewHolder, actionState);
        itemTouchCallback.onSelectedChanged(viewHolder, actionState);
    }

    public interface ItemTouchHelperCallback {
        void onMove(int from, int to);

        void onCompleteItemMoved(int dragFromPosition, int dragToPosition);

        void onCardMove();

        void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);
    }
}
