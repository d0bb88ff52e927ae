// Stand-in for the maker's UI widget kit phone HwImageView, which can't be had here.
package com.hihonor.uikit.phone.hwimageview.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Phone variant of the kit's image view.
 */
public class HwImageView extends com.hihonor.uikit.hwimageview.widget.HwImageView {
    public HwImageView(Context context) {
        super(context);
    }

    public HwImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Class name the widget reports for itself; subclasses report their own.
     */
    public String getHonorWidgetName() {
        return HwImageView.class.getName();
    }
}
