// Stand-in for the maker's UI widget kit phone HwTextView, which can't be had here.
package com.hihonor.uikit.phone.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Phone variant of the kit's text view.
 */
public class HwTextView extends com.hihonor.uikit.hwtextview.widget.HwTextView {
    public HwTextView(Context context) {
        super(context);
    }

    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Class name the widget reports for itself; subclasses report their own.
     */
    public String getHonorWidgetName() {
        return HwTextView.class.getName();
    }
}
