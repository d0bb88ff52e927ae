// Stand-in for the maker's ROM framework widget HnCardLinearLayout, which can't be had here.
package com.hihonor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HnCardLinearLayout extends LinearLayout {
    public HnCardLinearLayout(Context context) {
        super(context);
    }

    public HnCardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HnCardLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
