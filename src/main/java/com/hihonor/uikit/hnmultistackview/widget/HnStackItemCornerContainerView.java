/*
 * Container variant that clips everything it draws to a rounded outline before the card draws
 * itself. The corner radius comes from the child item view when there is one. Otherwise it comes
 * from the large corner radius dimension resource.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import drawing.ClipDrawUtils;

import com.hihonor.uikit.hnmultistackview.R;

public class HnStackItemCornerContainerView extends HnStackItemContainerView {
    /**
     * construction.
     *
     * @param context 上下文
     */
    public HnStackItemCornerContainerView(Context context) {
        super(context);
        initCorners();
    }

    /**
     * construction.
     *
     * @param context 上下文
     * @param attrs attrs
     */
    public HnStackItemCornerContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCorners();
    }

    /**
     * construction.
     *
     * @param context 上下文
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public HnStackItemCornerContainerView(Context context, @Nullable AttributeSet attrs,
                                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCorners();
    }

    private void initCorners() {
    }

    /**
     * A fresh Path and a RectF covering 0,0 to the current width and height are made on every
     * draw. clipCanvas gets the canvas before super.draw, so what it sets up applies to the
     * background and every child.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        Path path = new Path();
        RectF contentRect = new RectF(0, 0, getWidth(), getHeight());
        ClipDrawUtils.clipCanvas(getContext(), canvas, path, ClipDrawUtils.getClipOutline(this),
                contentRect, getCornerRadius());
        super.draw(canvas);
    }

    /**
     * getStackItemView is called twice here and logs an error when there is no child. The resource
     * dimension is a float in pixels, and the cast truncates it, for example 23.7 becomes 23.
     */
    public int getCornerRadius() {
        if (getStackItemView() != null) {
            return getStackItemView().getCornerRadius();
        }
        return (int) getResources().getDimension(R.dimen.magic_corner_radius_large);
    }

    @Override
    public String getHonorWidgetName() {
        return HnStackItemCornerContainerView.class.getName();
    }
}
