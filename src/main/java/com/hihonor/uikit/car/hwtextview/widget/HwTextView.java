/*
 * Text view subclass that adds no behavior of its own. Each of its three constructors forwards its
 * arguments unchanged to the matching superclass constructor, leaving every style and default to
 * the base class.
 */
package com.hihonor.uikit.car.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * HwTextView
 */
public class HwTextView extends com.hihonor.uikit.hwtextview.widget.HwTextView {

    public HwTextView(@NonNull Context context) {
        super(context);
    }

    public HwTextView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
