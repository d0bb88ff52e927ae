/*
 * Gives the base button a custom focus highlight. On API 26 and above, the constructor installs a
 * FocusHighlightDrawable as the foreground and seeds it with the current focus path color. Later
 * calls to setFocusPathColor push each new color into that drawable. Once attached, it stops its
 * direct parent from clipping children and padding. The shorter constructors funnel into the
 * three-argument one, so every construction path reaches the focus setup.
 */
package com.hihonor.uikit.car.hwbutton.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.hihonor.uikit.hwbutton.R;

import focus.highlight.support.layer.drawable.BaseFocusDrawable;
import focus.highlight.support.layer.drawable.FocusHighlightDrawable;

/**
 * HwButton
 */
public class HwButton extends com.hihonor.uikit.hwbutton.widget.HwButton {
    public HwButton(@NonNull Context context) {
        this(context, null);
    }

    public HwButton(@NonNull Context context, AttributeSet attrs) {
        // Without a caller-supplied default style attribute, hwButtonStyle is used.
        this(context, attrs, R.attr.hwButtonStyle);
    }

    public HwButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setFocusDrawable(context);
        }
    }

    private void updateFocusPathColor() {
        Drawable drawable = getForeground();
        // Does nothing if the foreground is not a FocusHighlightDrawable: below API 26, during
        // superclass construction before setFocusDrawable runs, or after the foreground was
        // replaced.
        if (drawable instanceof FocusHighlightDrawable) {
            FocusHighlightDrawable focusDrawable = (FocusHighlightDrawable) drawable;
            focusDrawable.setPathColor(getFocusPathColor());
        }
    }

    private void setFocusDrawable(Context context) {
        BaseFocusDrawable focusDrawable = new FocusHighlightDrawable(context, null, this, this, true);
        focusDrawable.setPathColor(getFocusPathColor());
        // Turns off the platform's own focus highlight so only the installed drawable marks focus,
        // then forces the button focusable and clickable after superclass attribute parsing.
        setDefaultFocusHighlightEnabled(false);
        setForeground(focusDrawable);
        setFocusable(true);
        setClickable(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        disableParentClipping(this.getParent());
    }

    /**
     * 关闭父布局对子视图以及内边距的裁剪。
     *
     * @param parent 当前节点的父节点
     */
    public final void disableParentClipping(ViewParent parent) {
        // Only the immediate parent changes, and only if it is a ViewGroup; ancestors further up
        // still clip.
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.setClipChildren(false);
            viewGroup.setClipToPadding(false);
        }
    }

    @Override
    public void setFocusPathColor(int color) {
        // The superclass call runs first, and the drawable then reads the color back through
        // getFocusPathColor instead of using the argument directly.
        super.setFocusPathColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            updateFocusPathColor();
        }
    }
}
