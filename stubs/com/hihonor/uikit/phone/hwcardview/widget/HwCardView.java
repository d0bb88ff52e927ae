// Stand-in for the maker's UI widget kit phone HwCardView, which can't be had here.
package com.hihonor.uikit.phone.hwcardview.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Phone variant of the kit's card. The frosted-glass background blur of the maker's ROM is not
 * available here, so the blur setting is kept and the card draws its normal background.
 */
public class HwCardView extends com.hihonor.uikit.hwcardview.widget.HwCardView {
    private boolean viewBlurEnabled;

    public HwCardView(Context context) {
        super(context);
    }

    public HwCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewBlurEnable(boolean enable) {
        viewBlurEnabled = enable;
    }
}
