// Stand-in for the maker's UI widget kit HnBlurCallBack, which can't be had here.
package com.hihonor.uikit.hnblurbasepattern.widget;

/**
 * Told whether the bars of a blur page are drawn blurred.
 */
public interface HnBlurCallBack {
    void topBlurEnabled();

    void topBlurDisabled();

    void bottomBlurEnabled();

    void bottomBlurDisabled();
}
