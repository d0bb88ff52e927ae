// Stand-in for the maker's UI widget kit HnStackViewListener, which can't be had here.
package com.hihonor.uikit.hnmultistackview.widget;

/**
 * Listener of a stack of cards: swipes, deletions and drawing.
 */
public abstract class HnStackViewListener {
    public abstract boolean canDelete(StackItem stackItem);

    public abstract void doBeforeSwapUp();

    public abstract boolean isShowNotify(StackItem stackItem, HnMultiStackView.DeleteCardType deleteCardType);

    public abstract void onSwipedCancel();

    public abstract void swipeCardStart(StackItem stackItem);

    public abstract void swipeCardEnd(StackItem stackItem);

    public abstract boolean swipeDeleteCard(StackItem stackItem, HnMultiStackView.DeleteCardType deleteCardType);

    public abstract void swipeSwitchCard(int index);

    public abstract void verticalRollingUp(int index);

    /**
     * Called before the stack draws; nothing to do unless overridden.
     */
    public void onBeforeDraw() {
    }

    /**
     * Called after the stack has drawn; nothing to do unless overridden.
     */
    public void onEndDraw() {
    }

    /**
     * Called when the capsule of the stack is tapped; nothing to do unless overridden.
     */
    public void onCapsuleClick(boolean isMaster) {
    }
}
