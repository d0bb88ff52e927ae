package app.common.view.stack.model;

import com.hihonor.uikit.hnmultistackview.widget.HnMultiStackView;
import com.hihonor.uikit.hnmultistackview.widget.StackItem;

/**
 * Callbacks of a card stack: scrolling through it, and taps, long presses, showing and removal
 * of its items. The click callbacks return true when they consumed the event.
 */
public abstract class StackViewListener {
    public abstract void onStackStart();

    public abstract void onStackEnd();

    public abstract void onItemShown(StackItem stackItem);

    public abstract boolean onItemClick(StackItem stackItem, HnMultiStackView.a holder);

    public abstract boolean onItemLongClick(StackItem stackItem, HnMultiStackView.a holder);

    public abstract void onItemRemoved(StackItem stackItem);

    public abstract void onScrollStateChanged(int state);

    public abstract void onPositionChanged(int position);
}
