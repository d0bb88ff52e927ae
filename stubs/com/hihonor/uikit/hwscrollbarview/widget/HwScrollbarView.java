// Stand-in for the maker's UI widget kit HwScrollbarView, which can't be had here.
package com.hihonor.uikit.hwscrollbarview.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical scroll bar drawn beside a recycler view. The thumb shows which part of the list is in
 * view; dragging the thumb scrolls the list. The bar shows while the list moves or is touched and
 * fades out shortly after.
 */
public class HwScrollbarView extends View {
    private static final long FADE_DELAY_MS = 1500L;
    private static final long FADE_DURATION_MS = 250L;
    private static final float THUMB_WIDTH_DP = 4f;
    private static final float MIN_THUMB_HEIGHT_DP = 24f;

    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF thumbRect = new RectF();
    private final float thumbWidth;
    private final float minThumbHeight;
    private final Runnable fadeOut = new Runnable() {
        @Override
        public void run() {
            animate().alpha(0f).setDuration(FADE_DURATION_MS).start();
        }
    };
    private RecyclerView recyclerView;
    private boolean draggingThumb;
    private float dragOffsetY;

    public HwScrollbarView(Context context) {
        this(context, null);
    }

    public HwScrollbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwScrollbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        thumbWidth = THUMB_WIDTH_DP * density;
        minThumbHeight = MIN_THUMB_HEIGHT_DP * density;
        TypedArray array = context.obtainStyledAttributes(new int[] {android.R.attr.textColorSecondary});
        thumbPaint.setColor(array.getColor(0, 0x66000000));
        array.recycle();
        setAlpha(0f);
    }

    /**
     * Makes the bar follow the given list.
     */
    void bindRecyclerView(RecyclerView view) {
        recyclerView = view;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dx != 0 || dy != 0) {
                    awaken();
                }
                invalidate();
            }
        });
        invalidate();
    }

    /**
     * Handles a touch event of the scrollable view: the bar shows while the view is touched.
     */
    public void P(View scrollableView, MotionEvent event) {
        if (event == null) {
            return;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            removeCallbacks(fadeOut);
            animate().cancel();
            setAlpha(1f);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            postDelayed(fadeOut, FADE_DELAY_MS);
        }
    }

    private void awaken() {
        removeCallbacks(fadeOut);
        animate().cancel();
        setAlpha(1f);
        postDelayed(fadeOut, FADE_DELAY_MS);
    }

    private boolean computeThumb() {
        if (recyclerView == null) {
            return false;
        }
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        int offset = recyclerView.computeVerticalScrollOffset();
        int trackHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (range <= extent || range <= 0 || trackHeight <= 0) {
            return false;
        }
        float thumbHeight = Math.max(trackHeight * (float) extent / range, minThumbHeight);
        float thumbTop = getPaddingTop() + (trackHeight - thumbHeight) * offset / (float) (range - extent);
        float right = getWidth() - getPaddingRight();
        thumbRect.set(right - thumbWidth, thumbTop, right, thumbTop + thumbHeight);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (computeThumb()) {
            float radius = thumbWidth / 2f;
            canvas.drawRoundRect(thumbRect, radius, radius, thumbPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!computeThumb()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getY() < thumbRect.top || event.getY() > thumbRect.bottom) {
                    return false;
                }
                draggingThumb = true;
                dragOffsetY = event.getY() - thumbRect.top;
                awaken();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggingThumb) {
                    scrollListTo(event.getY() - dragOffsetY);
                    awaken();
                }
                return draggingThumb;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggingThumb = false;
                return true;
            default:
                return draggingThumb;
        }
    }

    private void scrollListTo(float thumbTop) {
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        float movable = getHeight() - getPaddingTop() - getPaddingBottom() - thumbRect.height();
        if (movable <= 0f) {
            return;
        }
        float fraction = Math.max(0f, Math.min((thumbTop - getPaddingTop()) / movable, 1f));
        int target = (int) (fraction * (range - extent));
        recyclerView.scrollBy(0, target - recyclerView.computeVerticalScrollOffset());
    }
}
