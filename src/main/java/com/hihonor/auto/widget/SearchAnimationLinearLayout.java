/*
 * A LinearLayout that can paint a copy of its color background across its left and right margins
 * before its normal drawing. Calling setDrawBackgroundIncludingMargin(true) copies the current
 * ColorDrawable color and turns off child clipping in the parent, so painting outside the view
 * bounds shows. Calling it with false drops the copy and turns clipping back on. draw paints the
 * copy only when the layout params carry margins and the view has a background.
 */
package com.hihonor.auto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

/**
 * 自定义LinearLayout，
 * 在绘制自身Drawable时候，按照View实际宽度绘制背景。
 */
public class SearchAnimationLinearLayout extends LinearLayout {
    public Drawable includingMarginBackground;

    public SearchAnimationLinearLayout(Context context) {
        super(context);
    }

    public SearchAnimationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchAnimationLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (includingMarginBackground != null) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                Drawable drawable = getBackground();
                if (drawable != null && canvas != null) {
                    Rect bounds = new Rect(0, 0, getWidth(), getHeight());
                    int left = bounds.left;
                    int top = bounds.top;
                    // The width is widened by both margins. For example, width 200 with margins 16
                    // and 24 gives bounds 0 to 240, and the shift below moves them to -16 to 224,
                    // which runs from the outer edge of one margin to the other.
                    int right = bounds.right + lp.leftMargin + lp.rightMargin;
                    int bottom = bounds.bottom;
                    // save and restore keep the shift from affecting super.draw.
                    canvas.save();
                    canvas.translate(-lp.leftMargin, 0);
                    includingMarginBackground.setBounds(left, top, right, bottom);
                    includingMarginBackground.draw(canvas);
                    canvas.restore();
                }
            }
        }
        // Runs last, so the normal background and the children paint over the widened copy.
        super.draw(canvas);
    }

    public void setDrawBackgroundIncludingMargin(boolean includeMargin) {
        ViewGroup parent = null;
        ViewParent parentView = getParent();
        if (parentView instanceof ViewGroup) {
            parent = (ViewGroup) parentView;
        }
        if (includeMargin) {
            Drawable drawable = getBackground();
            // Only ColorDrawable backgrounds are handled. Any other background returns early and
            // leaves both the copy and the parent's clipping unchanged.
            if (!(drawable instanceof ColorDrawable)) {
                return;
            }
            // A separate drawable of the same color, so the bounds set in draw never change the
            // view's own background.
            includingMarginBackground = new ColorDrawable(((ColorDrawable) drawable).getColor());
            if (parent != null) {
                parent.setClipChildren(false);
            }
        } else {
            includingMarginBackground = null;
            if (parent != null) {
                parent.setClipChildren(true);
            }
        }
    }
}
