/*
 * Seek bar subclass that adds no behavior of its own. Each of its three constructors forwards its
 * arguments unchanged to the matching superclass constructor, so all styling and defaults come
 * from the base class.
 */
package com.hihonor.uikit.car.hwseekbar.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * SeekBar控件
 */
public class HwSeekBar extends com.hihonor.uikit.hwseekbar.widget.HwSeekBar {
    public HwSeekBar(@NonNull Context context) {
        super(context);
    }

    public HwSeekBar(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSeekBar(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
