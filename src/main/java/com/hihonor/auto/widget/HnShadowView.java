/*
 * Frame layout that draws a shadow behind its children through a ShadowHelper bound to this view.
 * onDraw paints the shadow before the normal content. After each layout, while the shadow is
 * enabled, the parent stops clipping its children so the shadow can extend past this view's
 * bounds. Toggling the shadow invalidates the view so it is drawn again.
 */
package com.hihonor.auto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import shadow.ShadowHelper;

public class HnShadowView extends FrameLayout {
    public ShadowHelper shadowHelper;

    public HnShadowView(@NonNull Context context) {
        this(context, null);
    }

    public HnShadowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HnShadowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowHelper = new ShadowHelper(this, 3);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The shadow is drawn first so the frame's own drawing lands on top of it.
        shadowHelper.drawShadow(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ViewParent parent = getParent();
        if (shadowHelper.isShadowEnabled()) {
            if (parent instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) parent;
                vg.setClipChildren(false);
            }
        }
    }

    public void setShadowEnable(boolean isEnable) {
        shadowHelper.setShadowEnable(isEnable);
        invalidate();
    }
}
