/*
 * Progress bar subclass that adds no behavior of its own. Each of its three constructors passes
 * its arguments unchanged to the matching superclass constructor, so every style and default comes
 * from the base class.
 */
package com.hihonor.uikit.car.hwprogressbar.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * ProgressBar控件
 */
public class HwProgressBar extends com.hihonor.uikit.hwprogressbar.widget.HwProgressBar {
    public HwProgressBar(@NonNull Context context) {
        super(context);
    }

    public HwProgressBar(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwProgressBar(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
