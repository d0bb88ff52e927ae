/*
 * Phone-specific variant of the shared bottom navigation view: constructors forward unchanged to
 * the parent, the widget name reports this subclass, and key handling gets a detector built from
 * the view's context.
 */
package com.hihonor.uikit.phone.hwbottomnavigationview.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.uikit.event.KeyEventDetector;

public class HwBottomNavigationView extends com.hihonor.uikit.hwbottomnavigationview.widget.HwBottomNavigationView {
    public HwBottomNavigationView(Context context) {
        super(context);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public String getHonorWidgetName() {
        return HwBottomNavigationView.class.getName();
    }

    /**
     * @return 基于当前上下文新建的检测对象
     */
    @Override
    public KeyEventDetector createKeyEventDetector(){
        // Each call builds a fresh detector from the current context; nothing is cached between
        // calls.
        return new KeyEventDetector(getContext());
    }
}
