// Stand-in for the maker's UI widget kit HnBlurMaskContainer, which can't be had here.
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Mask layer of a blur page laid over the content; a plain frame here.
 */
public class HnBlurMaskContainer extends FrameLayout {
    public HnBlurMaskContainer(Context context) {
        super(context);
    }

    public HnBlurMaskContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HnBlurMaskContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
