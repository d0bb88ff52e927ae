// Stand-in for the maker's UI widget kit HnListCardLayout, which can't be had here.
package com.hihonor.uikit.hwcardview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Layout of list rows shown as one card.
 */
public class HnListCardLayout extends LinearLayout {
    public HnListCardLayout(Context context) {
        super(context);
    }

    public HnListCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HnListCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Class name the widget reports for itself; subclasses report their own.
     */
    public String getHonorWidgetName() {
        return HnListCardLayout.class.getName();
    }
}
