package com.hihonor.uikit.hwbottomsheet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.hihonor.uikit.hweffect.engine.ShadowEngine;

/**
 * CoverShadowView 处理阴影效果
 *
 */
public class CoverShadowView extends View {
    public View anchorView;

    public float shadowOffsetX;

    public ShadowEngine shadowEngine;

    public int shadowPadding;

    /**
     * CoverShadowView
     *
     * @param context Context
     */
    public CoverShadowView(Context context) {
        this(context, null);
    }

    /**
     * CoverShadowView 构造函数
     *
     * @param context Context
     * @param attrs 属性集合
     */
    public CoverShadowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * CoverShadowView 构造函数
     *
     * @param context Context
     * @param attrs 属性集合
     * @param defStyleAttr 默认样式
     */
    public CoverShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The engine must exist before getShadowElevation is read on the next line.
        shadowEngine = new ShadowEngine(this, attrs, defStyleAttr, 0, false);
        // The elevation, truncated to int, is reserved above and below the view for the shadow.
        shadowPadding = (int) getShadowElevation();
    }

    public String getHonorWidgetName() {
        return CoverShadowView.class.getName();
    }

    /**
     * 设置CoverShadowView usedInLauncher
     *
     * @param usedInLauncher usedInLauncher
     */
    public void setUsedInLauncher(boolean usedInLauncher) {
    }

    /**
     * 设置CoverShadowView anchorView
     *
     * @param anchorView anchorView
     */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * 设置CoverShadowView shadow offsetY
     *
     * @param offsetY offsetY
     */
    public void setShadowOffsetY(int offsetY) {
        // Moves the view up by the reserved padding so the padded area sits above offsetY.
        // Elevation 24 and offsetY 100 give translationY 76.
        setTranslationY(offsetY - shadowPadding);
    }

    /**
     * 重置CoverShadowView 阴影基础类型
     */
    public void resetShadowBaseType() {
        shadowEngine.setShadowBaseType(0);
    }

    /**
     * 获取阴影值
     *
     * @return Engine的阴影值
     */
    public float getShadowElevation() {
        return shadowEngine.getShadowElevation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The horizontal offset from onSizeChanged centres the shadow on the anchor.
        canvas.translate(shadowOffsetX, 0);
        // 绘制阴影
        shadowEngine.drawShadow(canvas);
        canvas.restore();
    }

    /**
     * 设置CoverShadowView onLayout,重载布局大小
     *
     * @param changed 是否改变
     * @param left L
     * @param top T
     * @param right R
     * @param bottom B
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The bounds passed to super are moved up by the padding.
        super.onLayout(changed, left, top - shadowPadding, right, bottom - shadowPadding);
    }

    /**
     * 设置CoverShadowView onMeasure,重载大小
     *
     * @param widthMeasureSpec  宽
     * @param heightMeasureSpec 高
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec modes are ignored. Width is taken as given, and height grows by the padding on both
        // sides: 400 + 2 × 24 = 448.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        height += shadowPadding * 2;
        setMeasuredDimension(width, height);
    }

    /**
     * 设置CoverShadowView onSizeChanged,重载大小
     *
     * @param w  宽
     * @param h 高
     * @param oldw 旧宽
     * @param oldh 旧高
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputed only on a real size change with an anchor set; an anchor set later waits for
        // the next size change.
        if (w != oldw || h != oldh) {
            if (anchorView != null) {
                // This local padding also includes the engine's X offset and hides the field.
                int shadowPadding = (int) (shadowEngine.getShadowElevation() + shadowEngine.getShadowOffsetX());
                // Centres the anchor width. For w 1080, anchor 1000 and padding 20, (80 >>> 1) −
                // 20 = 20.
                shadowOffsetX = (w - anchorView.getMeasuredWidth()) >>> 1;
                shadowOffsetX -= shadowPadding;
                // The shadow is as wide as the anchor plus padding on both sides, and as tall as
                // the view.
                shadowEngine.setShadowSize(anchorView.getMeasuredWidth() + shadowPadding * 2, h);
            }
        }
    }
}
