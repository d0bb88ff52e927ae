// Stand-in for the maker's UI widget kit HnStackViewIndicatorListener, which can't be had here.
package com.hihonor.uikit.hnmultistackview.widget;

/**
 * Told when the page indicator of a stack view shows or hides.
 */
public interface HnStackViewIndicatorListener {
    void onShowIndicator();

    void onHideIndicator();

    void onHideIndicator(boolean isVisible);
}
