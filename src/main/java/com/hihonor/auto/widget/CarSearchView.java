/*
 * A search box that keeps the three standard view constructors; its setBackGroundEx override only
 * calls the parent.
 */
package com.hihonor.auto.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.hihonor.android.widget.SearchView;

/**
 * 搜索界面的搜索框
 */
public class CarSearchView extends SearchView {
    public CarSearchView(Context context) {
        // Passes null attributes to the two-argument constructor.
        this(context, null);
    }

    public CarSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackGroundEx(boolean isShow) {
        super.setBackGroundEx(isShow);
    }
}
