/*
 * Draws a translucent cover around a dragged sheet while leaving the sheet's own area uncovered.
 * drawCover fades coverColor through applyAlpha and sets it as this view's background. It then
 * clips out the rounded-top rectangle of the drag content, shifted by its translationY, and draws
 * the view into the caller's canvas. Corner radius and the default color come from resources in
 * initResources during construction. bottomSheet, coverAlphaClip and nightBlur, set through the
 * setters, choose how the clip is built.
 */
package com.hihonor.uikit.hwbottomsheet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.hihonor.uikit.hwbottomsheet.R;

import clipdraw.ClipDrawUtils;

/**
 * CoverAlphaView 处理透明效果
 *
 */
public class CoverAlphaView extends View {
    /**
     * RectF
     */
    public RectF coverRect;

    /**
     * RectF
     */
    public RectF clipRect;

    /**
     * Reused by every drawCover call and reset first, so shapes from earlier frames never pile up.
     */
    public final Path clipPath = new Path();

    public boolean coverAlphaClip = true;

    public boolean nightBlur = false;

    public int coverColor;

    public int cornerRadius;

    public HwBottomSheet bottomSheet;

    /**
     * 构造函数
     *
     * @param context Context
     */
    public CoverAlphaView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context Context
     * @param attrs 属性集合
     */
    public CoverAlphaView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context Context
     * @param attrs 属性集合
     * @param defStyleAttr 默认样式
     */
    public CoverAlphaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        coverRect = new RectF();

        clipRect = new RectF();

        initResources();
    }

    /**
     * Scales the color's own alpha by alpha and keeps its RGB. For example, 0x80FFFFFF with 0.5
     * gives 128 * 0.5 = 64, so 0x40FFFFFF. Values outside 0..1 return the color untouched.
     */
    public final int applyAlpha(float alpha, int baseColor) {
        if (Float.compare(alpha, 0.0f) < 0 || Float.compare(alpha, 1.0f) > 0) {
            return baseColor;
        }

        int alpha8Bit = ((int) (alpha * (baseColor >>> 24)) & 0xff) << 24;
        return alpha8Bit + (baseColor & 0x00ffffff);
    }

    public final void initResources() {
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.hwbottomsheet_drag_view_radius);
        coverColor = getResources().getColor(R.color.magic_mask_thin);
    }

    /**
     * CoverAlphaView 绘制遮罩
     *
     * @param canvas Canvas
     * @param alpha 透明度
     * @param dragContent 拖拽区域
     */
    public void drawCover(Canvas canvas, float alpha, View dragContent) {
        if (getVisibility() == GONE) {
            return;
        }
        // 绘制遮罩区
        setBackgroundColor(applyAlpha(alpha, coverColor));
        canvas.save();
        clipPath.reset();

        // Eight radii as x/y pairs per corner, starting top-left: only the two top corners are
        // rounded, and the bottom stays square.
        float[] radiusArray = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
        // Clips through ClipDrawUtils when no sheet is attached, or when the sheet is draggable
        // and either fully opened or not being dragged. Every other case uses a plain path clip.
        boolean shouldClip = bottomSheet == null || bottomSheet.isDraggable() && (bottomSheet.isFullyOpened()
                || bottomSheet.getSheetState() != HwBottomSheet.SheetState.DRAGGING);
        int heightOffest = 0;
        // With night blur and no alpha clip, the excluded shape starts 2 px below the content top
        // instead of at it.
        if (!coverAlphaClip && nightBlur) {
            heightOffest = 2;
        }
        if (shouldClip) {
            coverRect.set(dragContent.getLeft(),
                    dragContent.getTop() + dragContent.getTranslationY() + heightOffest, dragContent.getRight(),
                    dragContent.getBottom() + dragContent.getTranslationY());
            ClipDrawUtils.drawClipWithOp(getContext(), canvas, clipPath, ClipDrawUtils.getClipType(this),
                    coverRect, radiusArray, Region.Op.DIFFERENCE);
        } else {
            clipPath.addRoundRect(dragContent.getLeft(),
                    dragContent.getTop() + dragContent.getTranslationY() + heightOffest, dragContent.getRight(),
                    dragContent.getBottom() + dragContent.getTranslationY(), radiusArray, Path.Direction.CW);
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
        }
        // Also excludes that 2 px strip between the two rounded corners, so at the top edge only
        // the strip above the corner arcs stays covered.
        if (!coverAlphaClip && nightBlur) {
            clipRect.set(dragContent.getLeft() + cornerRadius, dragContent.getTop() + dragContent.getTranslationY(),
                    dragContent.getRight() - cornerRadius,
                    dragContent.getTop() + dragContent.getTranslationY() + heightOffest);
            canvas.clipRect(clipRect, Region.Op.DIFFERENCE);
        }
        // draw renders this view, including the background just set, inside the clip. restore then
        // drops the clip, leaving the caller's canvas as it was.
        draw(canvas);
        canvas.restore();
    }

    public String getHonorWidgetName() {
        return CoverAlphaView.class.getName();
    }

    /**
     * 设置CoverAlphaView
     *
     * @param bottomSheet HwBottomSheet
     */
    public void setBottomSheet(HwBottomSheet bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    /**
     * 设置CoverAlphaView.CoverAlphaClip
     *
     * @param coverAlphaClip CoverAlphaClip
     */
    public void setCoverAlphaClip(boolean coverAlphaClip) {
        this.coverAlphaClip = coverAlphaClip;
    }

    /**
     * 设置CoverAlphaView.Color
     *
     * @param color Color
     */
    public void setCoverColor(int color) {
        this.coverColor = color;
    }

    /**
     * 设置CoverAlphaView.NightBlur
     *
     * @param mNightBlur mNightBlur
     */
    public void setNightBlur(boolean mNightBlur) {
        this.nightBlur = mNightBlur;
    }
}
