/*
 * Draws the sheet's drag handle as an arrow whose tilt follows the sheet position. setOffset
 * stores the position and invalidates. onDraw then calls drawIndicator unless a user indicator is
 * set or anchor is 0 or 1. drawIndicator turns anchor, offset and the sheet's ANCHORED state into
 * a fraction and a matching accessibility description, and drawArrow builds the filled path for
 * that fraction. Sizes are scaled by density in initResources.
 */
package com.hihonor.uikit.hwbottomsheet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.hihonor.uikit.hwbottomsheet.R;

/**
 * 箭头指示符
 *
 */
public class IndicateView extends ImageView {
    public boolean userIndicator = false;

    public HwBottomSheet bottomSheet;

    public String foldText;

    public float anchor = 0.5f;

    public float arrowHeight;

    public float arrowLength;

    public float arrowGap;

    public float lineOffset;

    public Paint paint = new Paint();

    public Path arrowPath = new Path();

    /**
     * Fallback density, used when the constructor gets no context.
     */
    public float density = 3;

    public String fullText;

    public String halfText;

    public float offset;

    /**
     * 构造函数
     *
     * @param context context
     */
    public IndicateView(Context context) {
        this(context, null);
    }

    /**
     * IndicateView 构造函数
     *
     * @param context Context
     * @param attrs 属性集合
     */
    public IndicateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * IndicateView 构造函数
     *
     * @param context Context
     * @param attrs 属性集合
     * @param defStyleAttr 默认样式
     */
    public IndicateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initResources(context);
    }

    private void setIndicateViewContentDescription(String description) {
        // Empty text leaves the previous description in place.
        if (TextUtils.isEmpty(description)) {
            return;
        }
        setContentDescription(description);
    }

    public final void initResources(Context context) {
        paint.setColor(getResources().getColor(R.color.bottom_sheet_indicate_view_color));
        paint.setStyle(Paint.Style.FILL);

        if (context != null) {
            density = context.getResources().getDisplayMetrics().density;
        }
        // Sizes are given in dp and scaled to pixels. At density 3, for example, the gap is 12 px,
        // the wing length 42 px and the tilt height 18 px.
        arrowGap = 4 * density;
        arrowLength = 14 * density;
        arrowHeight = 6 * density;
        lineOffset = arrowGap;
        foldText = getResources().getString(R.string.hwbottomsheet_indicatearrow_fold);
        halfText = getResources().getString(R.string.hwbottomsheet_indicatearrow_half);
        fullText = getResources().getString(R.string.hwbottomsheet_indicatearrow_full);
    }

    public final void drawIndicator(Canvas canvas) {
        float centerX = getWidth() / 2.0f;
        float centerY = getHeight() / 2.0f;
        String contentDescription = foldText;
        float fraction = 0;
        // fraction runs from 1 at offset 0 down to 0 at the anchor, then on to -1 at offset 1. For
        // example, anchor 0.5 with offset 0.25 gives 0.25 / 0.5 = 0.5 and foldText, while offset
        // 0.75 gives -0.25 / 0.5 = -0.5 and fullText. An ANCHORED sheet forces a flat bar.
        if (bottomSheet != null && bottomSheet.getSheetState() == HwBottomSheet.SheetState.ANCHORED) {
            fraction = 0f;
            contentDescription = halfText;
        } else if (Float.compare(anchor, offset) > 0) {
            fraction = (anchor - offset) / anchor;
            contentDescription = foldText;
        } else {
            fraction = (anchor - offset) / (1 - anchor);
            contentDescription = fullText;
        }
        drawArrow(canvas, fraction, centerX, centerY);
        setIndicateViewContentDescription(contentDescription);
    }

    /**
     * Each wing is a bar of length arrowLength and thickness arrowGap, tilted so its sine is
     * arrowHeight * fraction / arrowLength. With arrowHeight below arrowLength and fraction within
     * -1..1, the square root stays real. For example, fraction 1 at density 3 gives sin 18/42 ≈
     * 0.43 and cos ≈ 0.90, so a wing spans about 37.9 px horizontally.
     */
    public final void drawArrow(Canvas canvas, float fraction, float centerX, float centerY) {
        float vBase = arrowHeight * fraction;
        float sinValue = vBase / arrowLength;
        float cosValue = (float) Math.sqrt(1 - sinValue * sinValue);
        float hBase = cosValue * arrowLength;
        float line1Y = centerY - arrowGap / (2 * cosValue);
        float line2Y = centerY + arrowGap / (2 * cosValue);
        float line1X = centerX - hBase + arrowGap * sinValue / 2.0f;
        float line2Y2 = centerY + vBase + arrowGap * cosValue / 2.0f;
        float sectionX = line1X - arrowGap * sinValue;
        float sectionY = line2Y2 - arrowGap * cosValue;
        float sectionX1 = centerX - lineOffset * Math.abs(sinValue);
        float sectionY1 = line1Y + lineOffset * cosValue;
        float sectionX2 = centerX + lineOffset * Math.abs(sinValue);
        float sectionY2 = line2Y - lineOffset * cosValue;
        canvas.save();
        float distance = (sectionY + line2Y2) / 2.0f;
        // Shifts the drawing by half the distance from centerY to the wing ends' mid-height, so
        // the tilted arrow stays roughly centred.
        float translateY = -(distance - centerY) / 2f;
        canvas.translate(0, translateY);
        arrowPath.reset();
        // A positive fraction puts the wing ends below the middle vertex line2Y (y grows
        // downward), so the arrow points up. Zero gives a flat bar, and a negative fraction raises
        // the ends above line1Y so the arrow points down. The right half mirrors the left through
        // getWidth() - x, which matches centerX because centerX is half the width. The inner edge
        // closes with a curve pulled lineOffset toward the middle.
        if (fraction > 0) {
            arrowPath.moveTo(sectionX1, sectionY2);
            arrowPath.lineTo(sectionX, sectionY);
            arrowPath.lineTo(line1X, line2Y2);
            arrowPath.lineTo(centerX, line2Y);
            arrowPath.lineTo(getWidth() - line1X, line2Y2);
            arrowPath.lineTo(getWidth() - sectionX, sectionY);
            arrowPath.lineTo(sectionX2, sectionY2);
            arrowPath.quadTo(centerX, line2Y - lineOffset, sectionX1, sectionY2);
        } else {
            arrowPath.moveTo(sectionX1, sectionY1);
            arrowPath.lineTo(line1X, line2Y2);
            arrowPath.lineTo(sectionX, sectionY);
            arrowPath.lineTo(centerX, line1Y);
            arrowPath.lineTo(getWidth() - sectionX, sectionY);
            arrowPath.lineTo(getWidth() - line1X, line2Y2);
            arrowPath.lineTo(sectionX2, sectionY1);
            arrowPath.quadTo(centerX, line1Y + lineOffset, sectionX1, sectionY1);
        }
        canvas.drawPath(arrowPath, paint);
        canvas.save();
        // The inner save clips away the path, so the two circles of diameter arrowGap only add
        // round caps at the wing tips. The two restores then undo the clip and the translation, in
        // that order.
        canvas.clipPath(arrowPath, Region.Op.DIFFERENCE);
        canvas.drawCircle((sectionX + line1X) / 2.0f, (sectionY + line2Y2) / 2.0f, arrowGap / 2.0f, paint);
        canvas.drawCircle(getWidth() - (sectionX + line1X) / 2.0f, (sectionY + line2Y2) / 2.0f, arrowGap / 2.0f, paint);
        canvas.restore();
        canvas.restore();
    }

    /**
     * 是否是用户自定义的IndicateView
     *
     * @return 用户自定义的IndicateView
     */
    public boolean isUserIndicator() {
        return userIndicator;
    }

    /**
     * Reports a plain View class to accessibility services instead of ImageView.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return View.class.getName();
    }

    /**
     * 获取IndicateView的锚点
     *
     * @return 锚点
     */
    public float getAnchor() {
        return anchor;
    }

    public String getHonorWidgetName() {
        return IndicateView.class.getName();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isUserIndicator()) {
            return;
        }
        // An anchor of exactly 0 or 1 means no indicator is drawn.
        if (Float.compare(anchor, 1) == 0 || Float.compare(anchor, 0) == 0) {
            return;
        }
        drawIndicator(canvas);
    }

    /**
     * 设置IndicateView的锚点
     *
     * @param anchor 锚点
     */
    public void setAnchor(float anchor) {
        // Values outside the open range (0, 1) fall back to 0.5; for example, 1.2 or 0 become 0.5.
        // This keeps both divisors in drawIndicator, anchor and 1 - anchor, above zero.
        if (Float.compare(anchor, 1) >= 0 || Float.compare(anchor, 0) <= 0) {
            this.anchor = 0.5f;
        } else {
            this.anchor = anchor;
        }
    }

    /**
     * set bottomSheet
     *
     * @param hwBottomSheet HwBottomSheet
     */
    public void setBottomSheet(HwBottomSheet hwBottomSheet) {
        this.bottomSheet = hwBottomSheet;
    }

    /**
     * 设置IndicateView的颜色
     *
     * @param color 颜色
     */
    public void setColor(@ColorInt int color) {
        if (paint != null) {
            paint.setColor(color);
        }
    }

    /**
     * 设置IndicateView的Offset
     *
     * @param offset offset
     */
    public void setOffset(float offset) {
        this.offset = offset;
        // postInvalidate queues a redraw and may be called off the UI thread.
        postInvalidate();
    }

    /**
     * 设置IndicateView类型
     *
     * @param userIndicator 用户是否自定义Indicate
     */
    public void setUserIndicator(boolean userIndicator) {
        this.userIndicator = userIndicator;
    }
}
