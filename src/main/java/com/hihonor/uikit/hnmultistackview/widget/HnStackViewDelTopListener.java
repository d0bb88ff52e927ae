package com.hihonor.uikit.hnmultistackview.widget;

/**
 * Paired callbacks for removing a top item, each given the StackItem involved.
 */
public interface HnStackViewDelTopListener {
    /**
     * onDelTopStart.
     *
     * @param stackItem stackItem
     */
    void onDelTopStart(StackItem stackItem);

    /**
     * onDelTopFinish.
     *
     * @param stackItem stackItem
     */
    void onDelTopFinish(StackItem stackItem);
}
