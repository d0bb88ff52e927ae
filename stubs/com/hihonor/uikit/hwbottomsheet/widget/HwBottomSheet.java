// Stand-in for the maker's UI widget kit HwBottomSheet, which can't be had here.
package com.hihonor.uikit.hwbottomsheet.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.hihonor.uikit.hwcolumnsystem.widget.ColumnSystemHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Sheet that rises from the bottom of the window: its children form the sheet, which starts the
 * height gap below the top. The sheet opens anchored; dragging it down moves it, and releasing it
 * far enough down (a third of its height, or with a downward fling) closes it. With a close
 * listener set, such a drag asks the listener instead (to confirm) and the sheet returns; m0
 * closes the sheet. Above the sheet the window is dimmed by the dim amount given to k1.
 */
public class HwBottomSheet extends FrameLayout {
    private static final long ANIMATION_DURATION_MS = 250L;
    private static final float CLOSE_FRACTION = 1f / 3f;

    /**
     * States of the sheet.
     */
    public enum SheetState {
        ANCHORED,
        DRAGGING,
        COLLAPSED,
        HIDDEN
    }

    /**
     * Asked to confirm before the user closes a sheet that holds unsaved input.
     */
    public interface CloseTempListener {
        void onCloseTemp();
    }

    /**
     * Listener of the sheet's movement and state.
     */
    public interface SheetSlideListener {
        void onSheetSlide(View view, float offset);

        void onSheetStateChanged(View view, SheetState oldState, SheetState newState);
    }

    private final List<SheetSlideListener> slideListeners = new ArrayList<>();
    private final int touchSlop;
    private final int minimumFlingVelocity;
    private final int basePaddingLeft;
    private final int basePaddingTop;
    private final int basePaddingRight;
    private final int basePaddingBottom;
    private CloseTempListener closeTempListener;
    private SheetState sheetState = SheetState.ANCHORED;
    private int heightGap;
    private boolean enableColumn;
    private int columnPadding;
    private float dimAmount;
    private float sheetOffset;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public HwBottomSheet(Context context) {
        this(context, null);
    }

    public HwBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        basePaddingLeft = getPaddingLeft();
        basePaddingTop = getPaddingTop();
        basePaddingRight = getPaddingRight();
        basePaddingBottom = getPaddingBottom();
        setWillNotDraw(false);
    }

    public void setCloseTempListener(CloseTempListener listener) {
        closeTempListener = listener;
    }

    /**
     * Sets the close listener and dims the window above the sheet by the dim amount of the given
     * window attributes.
     */
    public void k1(CloseTempListener listener, WindowManager.LayoutParams windowAttributes) {
        closeTempListener = listener;
        dimAmount = windowAttributes == null ? 0f : Math.max(0f, Math.min(windowAttributes.dimAmount, 1f));
        invalidate();
    }

    /**
     * Adds a listener of the sheet's movement and state.
     */
    public void O(SheetSlideListener listener) {
        if (listener != null && !slideListeners.contains(listener)) {
            slideListeners.add(listener);
        }
    }

    /**
     * Distance from the top of this view to the top of the open sheet, in pixels.
     */
    public void setHeightGap(int gap) {
        heightGap = Math.max(gap, 0);
        updatePadding();
    }

    /**
     * Limits the sheet to the width the column grid suggests for content.
     */
    public void setEnableColumn(boolean enable) {
        enableColumn = enable;
        requestLayout();
    }

    public SheetState getSheetState() {
        return sheetState;
    }

    public boolean isDraggable() {
        return isEnabled();
    }

    public boolean isFullyOpened() {
        return sheetState == SheetState.ANCHORED && sheetOffset == 0f;
    }

    /**
     * Closes the sheet: it slides out of view and ends COLLAPSED.
     */
    public void m0() {
        animateTo(getSheetHeight(), SheetState.COLLAPSED);
    }

    private void updatePadding() {
        setPadding(basePaddingLeft + columnPadding, basePaddingTop + heightGap,
                basePaddingRight + columnPadding, basePaddingBottom);
    }

    private int getSheetHeight() {
        return Math.max(getHeight() - heightGap, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newColumnPadding = 0;
        if (enableColumn) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ColumnSystemHelper helper = new ColumnSystemHelper(getContext());
            helper.updateConfiguration(getContext(), width, MeasureSpec.getSize(heightMeasureSpec),
                    getResources().getDisplayMetrics().density);
            newColumnPadding = Math.max(0, (width - helper.getSuggestWidth()) / 2);
        }
        if (newColumnPadding != columnPadding) {
            columnPadding = newColumnPadding;
            updatePadding();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float sheetTop = getPaddingTop() + sheetOffset;
        float openFraction = 1f - sheetOffset / getSheetHeight();
        if (dimAmount > 0f && sheetTop > 0f) {
            int alpha = (int) (255 * dimAmount * Math.max(0f, Math.min(openFraction, 1f)));
            canvas.save();
            canvas.clipRect(0f, 0f, getWidth(), sheetTop);
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isDraggable()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastY = downY;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                float dx = Math.abs(event.getX() - downX);
                if (dy > touchSlop && dy > dx && !canChildScrollUp(event)) {
                    dragging = true;
                    lastY = event.getY();
                    setSheetState(SheetState.DRAGGING);
                }
                return dragging;
            default:
                return false;
        }
    }

    private boolean canChildScrollUp(MotionEvent event) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (event.getX() >= child.getLeft() && event.getX() < child.getRight()
                    && event.getY() >= child.getTop() + child.getTranslationY()
                    && event.getY() < child.getBottom() + child.getTranslationY()) {
                return child.canScrollVertically(-1);
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDraggable()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                return event.getY() >= getPaddingTop() + sheetOffset;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && event.getY() - downY > touchSlop) {
                    dragging = true;
                    setSheetState(SheetState.DRAGGING);
                }
                if (dragging) {
                    setSheetOffset(Math.max(0f, sheetOffset + event.getY() - lastY));
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    release(velocityTracker.getYVelocity());
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    private void release(float velocityY) {
        boolean wantsClose = sheetOffset > getSheetHeight() * CLOSE_FRACTION || velocityY > minimumFlingVelocity;
        if (!wantsClose) {
            animateTo(0f, SheetState.ANCHORED);
        } else if (closeTempListener != null) {
            animateTo(0f, SheetState.ANCHORED);
            closeTempListener.onCloseTemp();
        } else {
            animateTo(getSheetHeight(), SheetState.HIDDEN);
        }
    }

    private void animateTo(float target, final SheetState endState) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(sheetOffset, target);
        animator.setDuration(ANIMATION_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSheetOffset((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setSheetState(endState);
            }
        });
        animator.start();
    }

    private void setSheetOffset(float offset) {
        sheetOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        invalidate();
        float slideOffset = 1f - offset / getSheetHeight();
        for (SheetSlideListener listener : new ArrayList<>(slideListeners)) {
            listener.onSheetSlide(this, slideOffset);
        }
    }

    private void setSheetState(SheetState newState) {
        if (sheetState == newState) {
            return;
        }
        SheetState oldState = sheetState;
        sheetState = newState;
        for (SheetSlideListener listener : new ArrayList<>(slideListeners)) {
            listener.onSheetStateChanged(this, oldState, newState);
        }
    }
}
