// Stand-in for the maker's ROM framework extension HnStaticBlurParamsEx, which can't be had here.
package com.hihonor.android.view;

/**
 * The blur style a still image is blurred with.
 */
public class HnStaticBlurParamsEx {
    private final int mStyle;

    public HnStaticBlurParamsEx(int style) {
        mStyle = style;
    }
}
