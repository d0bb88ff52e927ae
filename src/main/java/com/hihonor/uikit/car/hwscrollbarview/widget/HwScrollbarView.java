/*
 * Scrollbar view subclass that adds no behavior of its own. Each of its three constructors
 * forwards its arguments unchanged to the matching superclass constructor, so drawing and defaults
 * come from the base class.
 */
package com.hihonor.uikit.car.hwscrollbarview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * HwScrollbarView 滚动条
 */
public class HwScrollbarView extends com.hihonor.uikit.hwscrollbarview.widget.HwScrollbarView {

    public HwScrollbarView(@NonNull Context context) {
        super(context);
    }

    public HwScrollbarView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwScrollbarView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
