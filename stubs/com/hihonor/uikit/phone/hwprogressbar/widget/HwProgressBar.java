// Stand-in for the maker's UI widget kit phone HwProgressBar, which can't be had here.
package com.hihonor.uikit.phone.hwprogressbar.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

/**
 * Phone variant of the kit's progress bar, whose fill colour can be set.
 */
public class HwProgressBar extends com.hihonor.uikit.hwprogressbar.widget.HwProgressBar {
    public HwProgressBar(Context context) {
        super(context);
    }

    public HwProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Colours the filled part of the bar, or the spinner of an indeterminate bar.
     */
    public void setFillColor(int color) {
        ColorStateList tint = ColorStateList.valueOf(color);
        setProgressTintList(tint);
        setIndeterminateTintList(tint);
    }
}
