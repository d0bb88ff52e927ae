// Stand-in for the maker's UI widget kit HwImageButton, which can't be had here.
package com.hihonor.uikit.hwimagebutton.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button of the widget kit. The focus path colour is the colour subclasses outline the
 * focused button with; it starts as the theme's accent colour.
 */
public class HwImageButton extends ImageButton {
    private int focusPathColor;

    public HwImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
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
}
