package com.hihonor.uikit.hnmultistackview.widget;

/**
 * Callbacks around a stack animation; only the start call receives the StackItem.
 */
public interface HnStackViewAnimatorListener {
    /**
     * onAnimationStart.
     *
     * @param startPosition startPosition
     * @param stackItem stackItem
     */
    void onAnimationStart(int startPosition, StackItem stackItem);

    /**
     * onAnimationEnd.
     *
     * @param startPosition startPosition
     */
    void onAnimationEnd(int startPosition);
}
