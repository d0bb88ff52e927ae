// Stand-in for the maker's UI widget kit HwCardView, which can't be had here.
package com.hihonor.uikit.hwcardview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * Card of the widget kit: a frame with rounded corners and elevation.
 */
public class HwCardView extends CardView {
    public HwCardView(Context context) {
        super(context);
    }

    public HwCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
