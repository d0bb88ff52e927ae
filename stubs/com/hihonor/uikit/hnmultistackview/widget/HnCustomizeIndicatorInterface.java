// Stand-in for the maker's UI widget kit HnCustomizeIndicatorInterface, which can't be had here.
package com.hihonor.uikit.hnmultistackview.widget;

/**
 * Page indicator a stack view can use instead of its own.
 */
public interface HnCustomizeIndicatorInterface {
    void setIndicatorDotsCount(int count);

    void setSelectedPage(int page);

    void appear();

    void disappear();
}
