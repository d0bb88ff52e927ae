// Stand-in for the maker's UI widget kit CapsuleBackgroundLayout, which can't be had here.
package com.hihonor.uikit.phone.hnfloatingcapsule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Background frame of a floating capsule.
 */
public class CapsuleBackgroundLayout extends FrameLayout {
    public CapsuleBackgroundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
