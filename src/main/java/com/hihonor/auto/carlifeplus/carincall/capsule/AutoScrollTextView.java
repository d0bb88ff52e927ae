/*
 * Draws its text as a plain TextView, or as a marquee of one or more copies moving left by 1.5 px
 * per frame while isScrolling is set and the text plus start padding is wider than the visible
 * area. Each scrolling frame moves every copy and calls invalidate for the next frame. A middle
 * copy reaching the start edge pauses the run for 1.5 s, and the last copy reaching it ends the
 * scroll through stopScroll. Paint and font metrics come from onFinishInflate or from the first
 * draw, and an orientation change resets the scroll.
 */
package com.hihonor.auto.carlifeplus.carincall.capsule;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.hihonor.auto.utils.LogUtils;

/**
 * 功能描述 自动滚动的TextView
 *
 */
public class AutoScrollTextView extends TextView {
    /**
     * Last orientation seen by onConfigurationChanged; it starts false, so the first change to
     * landscape also resets the scroll.
     */
    public boolean isLandscape;

    /**
     * One flag per copy, set once that copy has triggered its pause, so each copy pauses at most
     * once per run.
     */
    public boolean[] copyReached;

    public float textWidth;

    public float startPadding;

    public float viewWidth;

    public Paint paint = null;

    public Paint.FontMetricsInt fontMetrics = null;

    /**
     * Number of copies drawn after the first. With 0 there is a single copy, which is both first
     * and last and so never pauses.
     */
    public int extraCopies = 0;

    public boolean isScrolling = false;

    /**
     * Current x of each copy; null means the next scrolling frame rebuilds them from the start
     * position.
     */
    public float[] copyPositions;

    public Rect visibleRect = new Rect();

    public AutoScrollTextView(Context context) {
        super(context);
        this.textWidth = 0F;
    }

    public AutoScrollTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.textWidth = 0F;
    }

    public AutoScrollTextView(Context context, AttributeSet attributeSet, int arg) {
        super(context, attributeSet, arg);
        this.textWidth = 0F;
    }

    private void redraw() {
        invalidate();
    }

    /**
     * Dropping the positions makes the next scrolling run start again from the padding edge.
     */
    public void stopScroll() {
        isScrolling = false;
        copyPositions = null;
        invalidate();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        boolean islandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape != islandscape) {
            isLandscape = islandscape;
            stopScroll();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            LogUtils.logWarn("AutoScrollTextView ", "onDraw canvas is null!");
            return;
        }

        getLocalVisibleRect(visibleRect);
        viewWidth = visibleRect.right - visibleRect.left;
        String content = getText() == null ? null : getText().toString();
        if (content == null) {
            super.onDraw(canvas);
            return;
        }
        // paint and fontMetrics are set in onFinishInflate. A view built in code is never
        // inflated, so it takes them here on its first draw.
        if (paint == null) {
            startPadding = getPaddingStart();
            paint = getPaint();
            fontMetrics = paint.getFontMetricsInt();
        }
        textWidth = paint.measureText(content);
        // Baseline that centres the glyphs vertically: fontMetrics.top is negative, so a 60 px
        // view with top -40 and bottom 10 gives (60 - 10 + 40) / 2 = 45.
        int top = (visibleRect.bottom - visibleRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        if (!isScrolling || textWidth + startPadding <= viewWidth) {
            super.onDraw(canvas);
            return;
        }
        getLocalVisibleRect(visibleRect);
        // Clips at the start padding, so copies sliding left vanish at the padding edge instead of
        // drawing over it.
        canvas.clipRect(visibleRect.left + startPadding, visibleRect.top, visibleRect.right, visibleRect.bottom);
        float textPositionX = visibleRect.left + startPadding;
        // Copy positions are built on the first scrolling frame after each stop. Each copy starts textWidth
        // + viewWidth / 2 after the previous one. For example, width 300 and view 200 put the
        // copies at offsets 0, 400 and 800.
        if (copyPositions == null) {
            int peopleLength = extraCopies + 1;
            copyPositions = new float[peopleLength];
            copyReached = new boolean[copyPositions.length];
            for (int i = 0; i <= extraCopies; i++) {
                copyPositions[i] = (i == 0) ? textPositionX : copyPositions[i - 1] + textWidth + viewWidth / 2;
                copyReached[i] = false;
            }
        }
        for (int index = 0; index < copyPositions.length; index++) {
            float x = copyPositions[index];
            canvas.drawText(content, x, top, paint);
            copyPositions[index] = x - 1.5f;
            // Only middle copies pause: the first already starts at the edge, and the last one
            // ends the run below.
            if (index != copyPositions.length - 1 && index != 0) {
                if (!copyReached[index] && copyPositions[index] <= textPositionX) {
                    copyReached[index] = true;
                    // Returns without calling invalidate, so frames stop until the delayed redraw
                    // 1.5 s later restarts the loop.
                    postDelayed(this::redraw, 1500L);
                    return;
                }
            }
        }
        if (copyPositions[copyPositions.length - 1] <= textPositionX) {
            stopScroll();
        } else {
            invalidate();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        startPadding = getPaddingStart();
        paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.setTextSize(getTextSize());
        fontMetrics = paint.getFontMetricsInt();
    }
}
