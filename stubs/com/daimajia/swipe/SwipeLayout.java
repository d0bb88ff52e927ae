// Stand-in for the swipe library's SwipeLayout, which no registry here serves: a FrameLayout whose top (surface) child slides aside to show a drag view.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

public class SwipeLayout extends FrameLayout {
    private final ViewDragHelper mDragHelper;
    private final int mMinFlingVelocity;
    private View mRightDragView;
    private boolean mOpen;
    /** Horizontal shift of the surface from its laid-out place (0 closed, minus the drag view width open). */
    private int mOffset;
    private OnOpenChangedListener mOnOpenChangedListener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /**
     * The edge the surface is dragged away from to show the given child.
     */
    public enum DragEdge {
        /**
         * Only Right exists here, unlike the swipe library, whose DragEdge also has Left, Top and
         * Bottom, so in this stub the surface can be dragged only to the left, to show a single
         * view at the right edge.
         */
        Right
    }

    /**
     * Reports when the layout settles open or closed.
     */
    public interface OnOpenChangedListener {
        void onOpenChanged(SwipeLayout layout, boolean open);
    }

    public void addDrag(DragEdge dragEdge, View child) {
        if (dragEdge == DragEdge.Right) {
            mRightDragView = child;
            requestLayout();
        }
    }

    public void setOnOpenChangedListener(OnOpenChangedListener listener) {
        mOnOpenChangedListener = listener;
    }

    public void open(boolean smooth) {
        moveTo(true, smooth);
    }

    public void close(boolean smooth) {
        moveTo(false, smooth);
    }

    private View getSurfaceView() {
        int count = getChildCount();
        return count == 0 ? null : getChildAt(count - 1);
    }

    private int getDragRange() {
        return mRightDragView == null ? 0 : mRightDragView.getWidth();
    }

    private void moveTo(boolean open, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null || mRightDragView == null || surface == mRightDragView) {
            setOpenState(false);
            return;
        }
        int target = open ? -getDragRange() : 0;
        if (smooth && isLaidOut()) {
            if (mDragHelper.smoothSlideViewTo(surface, getPaddingLeft() + target, surface.getTop())) {
                postInvalidateOnAnimation();
            }
        } else {
            mDragHelper.abort();
            surface.offsetLeftAndRight(getPaddingLeft() + target - surface.getLeft());
            mOffset = target;
        }
        setOpenState(open);
    }

    private void setOpenState(boolean open) {
        if (mOpen == open) {
            return;
        }
        mOpen = open;
        if (mOnOpenChangedListener != null) {
            mOnOpenChangedListener.onOpenChanged(this, open);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (mRightDragView == null || surface == null || surface == mRightDragView) {
            return;
        }
        int dragRight = getWidth() - getPaddingRight();
        mRightDragView.layout(dragRight - mRightDragView.getMeasuredWidth(), mRightDragView.getTop(), dragRight,
                mRightDragView.getBottom());
        if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            mOffset = mOpen ? -getDragRange() : 0;
        }
        surface.offsetLeftAndRight(mOffset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRightDragView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRightDragView == null) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return mRightDragView != null && child == getSurfaceView() && child != mRightDragView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getDragRange();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int closedLeft = getPaddingLeft();
            return Math.max(closedLeft - getDragRange(), Math.min(left, closedLeft));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // The view's own place, not left: an aborted settle reports its end point unreached.
            mOffset = changedView.getLeft() - getPaddingLeft();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean open;
            if (xvel < -mMinFlingVelocity) {
                open = true;
            } else if (xvel > mMinFlingVelocity) {
                open = false;
            } else {
                open = mOffset < -getDragRange() / 2;
            }
            int target = getPaddingLeft() + (open ? -getDragRange() : 0);
            if (mDragHelper.settleCapturedViewAt(target, releasedChild.getTop())) {
                postInvalidateOnAnimation();
            }
            setOpenState(open);
        }
    }
}
