// Stand-in for the maker's UI widget kit HwButton, which can't be had here.
package com.hihonor.uikit.hwbutton.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button of the widget kit, with a loading state: while loading the button shows the given text
 * and takes no clicks. The focus path colour is the colour subclasses outline the focused
 * button with; it starts as the theme's accent colour. The frosted-glass background blur of the
 * maker's ROM is not available here, so the blur settings are kept but the button draws its normal
 * background.
 */
public class HwButton extends Button {
    private int focusPathColor;
    private boolean viewBlurEnabled;
    private int blurGrade;

    public HwButton(Context context) {
        this(context, null);
    }

    public HwButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public HwButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        focusPathColor = array.getColor(0, 0);
        array.recycle();
    }

    public void setFocusPathColor(int color) {
        focusPathColor = color;
        invalidate();
    }

    public int getFocusPathColor() {
        return focusPathColor;
    }

    public void setViewBlurEnable(boolean enable) {
        viewBlurEnabled = enable;
    }

    public void setBlurGrade(int grade) {
        blurGrade = grade;
    }

    public void setLoading(boolean isLoading, String text) {
        if (text != null) {
            setText(text);
        }
        setEnabled(!isLoading);
    }

    /**
     * Same as setLoading.
     */
    public void x(boolean isLoading, String text) {
        setLoading(isLoading, text);
    }
}
