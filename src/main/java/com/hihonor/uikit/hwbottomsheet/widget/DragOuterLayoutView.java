/*
 * Frame layout that draws its children clipped to its own measured bounds, with the two top
 * corners rounded by the bottom-sheet drag radius. The HwBottomSheet parent is picked up when the
 * view is attached to a window. It decides whether the clip goes through ClipDrawUtils or a plain
 * Path clip. With no such parent the ClipDrawUtils route is always taken.
 */
package com.hihonor.uikit.hwbottomsheet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.hihonor.uikit.hwbottomsheet.R;

import clipdraw.ClipDrawUtils;

/**
 * DragOuterLayoutView 处理圆角
 *
 */
public class DragOuterLayoutView extends FrameLayout {
    /**
     * Path
     */
    public final Path clipPath = new Path();

    /**
     * RectF
     */
    public RectF contentRect;

    public int cornerRadius;

    public HwBottomSheet bottomSheet;

    /**
     * 构造函数
     *
     * @param context Context
     */
    public DragOuterLayoutView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context Context
     * @param attrs 属性集合
     */
    public DragOuterLayoutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context Context
     * @param attrs 属性集合
     * @param defStyleAttr 默认样式
     */
    public DragOuterLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        contentRect = new RectF();
        initCornerRadius();
    }

    public final void initCornerRadius() {
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.hwbottomsheet_drag_view_radius);
    }

    /**
     * 按顶部圆角裁剪后绘制子视图
     *
     * @param canvas Canvas
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.save();
        clipPath.reset();

        float[] radiusArray = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Same rule as the cover view: ClipDrawUtils is used when there is no sheet, or when the
        // sheet is draggable and fully opened or not mid-drag.
        boolean shouldClip = bottomSheet == null || bottomSheet.isDraggable() && (bottomSheet.isFullyOpened()
                || bottomSheet.getSheetState() != HwBottomSheet.SheetState.DRAGGING);
        if (shouldClip) {
            contentRect.set(0, 0, width, height);
            ClipDrawUtils.drawClip(getContext(), canvas, clipPath, ClipDrawUtils.getClipType(this),
                    contentRect, radiusArray);
        } else {
            // radiusArray rounds only the top-left and top-right corners, so the children are cut
            // square at the bottom.
            clipPath.addRoundRect(0, 0, width, height, radiusArray, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }

        // Children draw inside the save/restore pair, so the clip applies to them and ends with
        // them.
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public String getHonorWidgetName() {
        return DragOuterLayoutView.class.getName();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a direct HwBottomSheet parent is kept; any other parent leaves bottomSheet as it
        // was.
        if (getParent() instanceof HwBottomSheet) {
            bottomSheet = (HwBottomSheet) getParent();
        }
    }
}
