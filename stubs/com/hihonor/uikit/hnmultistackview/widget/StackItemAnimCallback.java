// Stand-in for the maker's UI widget kit StackItemAnimCallback, which can't be had here.
package com.hihonor.uikit.hnmultistackview.widget;

/**
 * Told when the animation that turns a pair of cards into a single card starts and ends.
 */
public interface StackItemAnimCallback {
    void onParallelToSingleEventAnimStart();

    void onParallelToSingleEventAnimEnd(StackItem stackItem);
}
