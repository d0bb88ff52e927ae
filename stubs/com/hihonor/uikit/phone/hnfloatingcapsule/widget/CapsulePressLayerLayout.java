// Stand-in for the maker's UI widget kit CapsulePressLayerLayout, which can't be had here.
package com.hihonor.uikit.phone.hnfloatingcapsule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layer of a floating capsule that shows the pressed state; a plain frame here.
 */
public class CapsulePressLayerLayout extends FrameLayout {
    public CapsulePressLayerLayout(Context context) {
        super(context);
    }

    public CapsulePressLayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CapsulePressLayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
