package com.hihonor.auto.view;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

/**
 * Drag and swipe support for the device cards of an HwRecyclerView. It works like ItemTouchHelper,
 * with a callback that receives the HwRecyclerView and is told when a dragged card moves.
 */
public class DeviceItemTouchHelper {
    private final Callback mCallback;

    private final ItemTouchHelper mItemTouchHelper;

    public DeviceItemTouchHelper(@NonNull Callback callback) {
        mCallback = callback;
        mItemTouchHelper = new ItemTouchHelper(new CallbackAdapter());
    }

    /**
     * Attaches to the list, or detaches with null; a helper serves one list at a time.
     *
     * @param recyclerView the list
     */
    public void attachToRecyclerView(@Nullable HwRecyclerView recyclerView) {
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private static HwRecyclerView asHwRecyclerView(RecyclerView recyclerView) {
        return recyclerView instanceof HwRecyclerView ? (HwRecyclerView) recyclerView : null;
    }

    /**
     * Decides what may move and is told about the moves.
     */
    public abstract static class Callback {
        public Callback() {
        }

        /**
         * Builds movement flags for idle, swiping and dragging from the drag and swipe directions.
         *
         * @param dragFlags ItemTouchHelper directions for dragging
         * @param swipeFlags ItemTouchHelper directions for swiping
         * @return the flags
         */
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        }

        public abstract int getMovementFlags(@NonNull HwRecyclerView recyclerView,
                @NonNull RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(@NonNull HwRecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                @NonNull RecyclerView.ViewHolder target);

        public abstract void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction);

        /**
         * A dragged card moved on screen.
         *
         * @return true if handled
         */
        public boolean onCardMove() {
            return false;
        }

        /**
         * Whether a long press starts a drag.
         *
         * @return true by default
         */
        public boolean isLongPressDragEnabled() {
            return true;
        }

        /**
         * An item was moved to a new position; the adapter position changes are the callback's.
         */
        public void onMoved(@NonNull HwRecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                int fromPosition, @NonNull RecyclerView.ViewHolder target, int toPosition, int x, int y) {
        }

        /**
         * The drag or swipe of the item ended and its view is back to normal.
         */
        public void clearView(HwRecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        }

        /**
         * The item now dragged or swiped changed; null when the interaction ended.
         */
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        }
    }

    private final class CallbackAdapter extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            HwRecyclerView hwRecyclerView = asHwRecyclerView(recyclerView);
            return hwRecyclerView == null ? 0 : mCallback.getMovementFlags(hwRecyclerView, viewHolder);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                @NonNull RecyclerView.ViewHolder target) {
            HwRecyclerView hwRecyclerView = asHwRecyclerView(recyclerView);
            return hwRecyclerView != null && mCallback.onMove(hwRecyclerView, source, target);
        }

        @Override
        public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                int fromPos, @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
            super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
            HwRecyclerView hwRecyclerView = asHwRecyclerView(recyclerView);
            if (hwRecyclerView != null) {
                mCallback.onMoved(hwRecyclerView, viewHolder, fromPos, target, toPos, x, y);
            }
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            mCallback.onSwiped(viewHolder, direction);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return mCallback.isLongPressDragEnabled();
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            mCallback.clearView(asHwRecyclerView(recyclerView), viewHolder);
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            mCallback.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView,
                @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                boolean isCurrentlyActive) {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive && (dX != 0f || dY != 0f)) {
                mCallback.onCardMove();
            }
        }
    }
}
