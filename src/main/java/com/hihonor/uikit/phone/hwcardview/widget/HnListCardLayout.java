/*
 * Phone-specific list card layout that forwards all three constructors unchanged to the shared
 * parent layout and overrides only the widget name.
 */
package com.hihonor.uikit.phone.hwcardview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * 此类为List卡片布局
 */
public class HnListCardLayout extends com.hihonor.uikit.hwcardview.widget.HnListCardLayout {
    public HnListCardLayout(Context context) {
        super(context);
    }

    public HnListCardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HnListCardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getHonorWidgetName() {
        // Uses this subclass's class name rather than the parent's, so the phone variant is the
        // one reported.
        return HnListCardLayout.class.getName();
    }
}
