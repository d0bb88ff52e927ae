// Stand-in for the maker's UI widget kit phone HwSeekBar, which can't be had here.
package com.hihonor.uikit.phone.hwseekbar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Phone variant of the kit's seek bar. With the tip text shown, the progress value is drawn above
 * the thumb while it is dragged.
 */
public class HwSeekBar extends com.hihonor.uikit.hwseekbar.widget.HwSeekBar {
    private static final float TIP_TEXT_SIZE_SP = 12f;

    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showTipText = true;
    private boolean tracking;

    public HwSeekBar(Context context) {
        this(context, null);
    }

    public HwSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public HwSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tipPaint.setTextAlign(Paint.Align.CENTER);
        tipPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TIP_TEXT_SIZE_SP,
                getResources().getDisplayMetrics()));
    }

    public void setShowTipText(boolean show) {
        showTipText = show;
        invalidate();
    }

    @Override
    protected void onTrackingChanged(boolean isTracking) {
        tracking = isTracking;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showTipText || !tracking || getThumb() == null) {
            return;
        }
        Rect thumb = getThumb().getBounds();
        tipPaint.setColor(getTipTextColor());
        float x = getPaddingLeft() - getThumbOffset() + thumb.exactCenterX();
        float y = getPaddingTop() + thumb.top - tipPaint.descent();
        canvas.drawText(String.valueOf(getProgress()), x, Math.max(y, tipPaint.getTextSize()), tipPaint);
    }

    private int getTipTextColor() {
        TypedArray array = getContext().obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
        int color = array.getColor(0, Color.BLACK);
        array.recycle();
        return color;
    }
}
