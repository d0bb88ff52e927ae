/*
 * A text view that lowers its font size during measurement until the line height fits the
 * available height. onMeasure passes the height spec size to prepareAutoSize, which narrows it by
 * getMaxHeight and the maxHeight attribute, subtracts vertical padding and copies the view's paint
 * into a separate TextPaint. autoSizeText then steps the size down from the current text size,
 * clamps it at the minimum and applies it in px, all before super.onMeasure runs. Since it starts
 * from the current size, a size lowered in an earlier pass is the starting point of later ones.
 */
package com.hihonor.uikit.phone.hnfloatingcapsule.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import com.hihonor.uikit.phone.hnfloatingcapsulepattern.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * 胶囊文本控件，支持文本自适应大小。
 *
 */
public class CapsuleTextView extends HwTextView {
    /**
     * Lower bound in px; with stepGranularity, a non-positive value turns auto-sizing off.
     */
    public float minTextSize;
    public float stepGranularity;
    /**
     * Cap in px from the maxHeight attribute; 0 means no cap.
     */
    public float maxTextHeight;
    /**
     * Scratch paint created in prepareAutoSize, used for trial sizes without touching the view's
     * own paint.
     */
    public TextPaint textPaint;

    /**
     * 构造方法
     *
     * @param context Context
     */
    public CapsuleTextView(Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public CapsuleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     *
     * @param context      Context
     * @param attrs        AttributeSet
     * @param defStyleAttr 默认样式属性
     */
    public CapsuleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        minTextSize = context.getResources().getDimension(R.dimen.capsule_text_auto_size_min_text_size);
        stepGranularity = context.getResources().getDimension(R.dimen.capsule_text_auto_size_step_granularity);
    }

    @Override
    public String getHonorWidgetName() {
        return CapsuleTextView.class.getName();
    }

    public final void autoSizeText(int availableSpace) {
        // Without this guard, a step of 0 could loop forever.
        if (minTextSize <= 0 || stepGranularity <= 0) {
            return;
        }
        float size = getTextSize();
        textPaint.setTextSize(size);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Line height is the font-metrics bottom minus top at the trial size.
        float textHeight = (fontMetrics.bottom - fontMetrics.top);

        // For example, starting at 40 px with step 2 and minimum 24, the loop stops once the line
        // fits or the size drops to 24 or below.
        while (shouldShrink(textHeight, availableSpace, size)) {
            size = size - stepGranularity;
            TextPaint paint = textPaint;
            paint.setTextSize(size);
            fontMetrics = textPaint.getFontMetrics();
            textHeight = (fontMetrics.bottom - fontMetrics.top);
        }
        // The last step can overshoot; 25 minus 2 gives 23, which is raised back to 24.
        if (size < minTextSize) {
            size = minTextSize;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public final boolean shouldShrink(float textHeightPx, int availableSpacePx, float textSizePx) {
        return textHeightPx > availableSpacePx && textSizePx > minTextSize;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is taken whatever the measure mode.
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Runs before super.onMeasure so the parent measures with the adjusted size.
        prepareAutoSize(maxHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void initAttrs(AttributeSet attrs) {
        Context context = this.getContext();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CapsuleTextView);
        if (typedArray == null) {
            return;
        }
        try {
            // In px; 0 when the attribute is absent.
            maxTextHeight = typedArray.getDimension(R.styleable.CapsuleTextView_maxHeight, 0);
        } finally {
            typedArray.recycle();
        }
    }

    public final void prepareAutoSize(int maxHeight) {
        int max = getMaxHeight();
        // TextView reports -1 when it has no pixel max height, and then the spec size is kept.
        if (max != -1 && max < maxHeight) {
            maxHeight = max;
        }
        // The smallest limit wins; for example, spec 100, max height 80 and attribute 60 give 60.
        maxHeight = maxTextHeight == 0 || maxHeight <= maxTextHeight ? maxHeight : (int) maxTextHeight;
        int availableHeightInPx = maxHeight - getTotalPaddingBottom() - getTotalPaddingTop();
        // With negative space the text size is left unchanged.
        if (availableHeightInPx < 0) {
            return;
        }
        if (textPaint == null) {
            textPaint = new TextPaint();
        }
        // Copying the view's paint makes trial measurements use its typeface and style.
        textPaint.set(getPaint());
        autoSizeText(availableHeightInPx);
    }
}
