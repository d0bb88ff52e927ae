/*
 * Tracks whether a list item is in its stacked arrangement and drives a MoveLayoutStyle and an
 * HnOnMoveCallback to match. A controller is built with Builder.withStyle, then setCallback stores
 * the callback and hands the helper to the style. Both update methods return early while either
 * the style or the callback is null.
 */
package com.hihonor.uikit.hwlistpattern.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.uikit.hwlistpattern.R;

public class MoveStateController {
    public MoveLayoutStyle style;
    public HnOnMoveCallback callback;

    public boolean adjusted = false;
    public boolean multiLines = false;

    public static class Builder {
        public final MoveStateController controller;

        public Builder() {
            controller = new MoveStateController();
        }

        public Builder withStyle(@NonNull MoveLayoutStyle style) {
            controller.style = style;
            return this;
        }

        public MoveStateController getController() {
            return controller;
        }
    }

    public final int getMarginDimen() {
        return R.dimen.hwlistpattern_item_margin_10;
    }

    /**
     * Styles that need icon spacing request safe padding from the callback. Style 8 instead gets
     * its margins rewritten according to the current adjusted state.
     */
    public final void applyPadding() {
        if (style.needsIconSpacing()) {
            callback.adjustSafePadding(getMarginDimen());
            return;
        }
        style.applyMargins(adjusted, getMarginDimen());
    }

    public boolean isAdjusted() {
        return adjusted;
    }

    public void updateWidthState() {
        if (callback == null || style == null) {
            return;
        }

        // The item stacks only when it is narrow and is either style 7 or has multi-line text. For
        // example, a narrow, multi-line style 2 item flips adjusted to true, asks for min-height
        // type 2, stacks its views and reapplies padding. The icon-text spacing is updated on
        // every call, whether or not the state flips.
        boolean underWidthThreshold = callback.underWidthThreshold();
        boolean underMinWidth = underWidthThreshold
                && (style.isStyle7() || multiLines);
        if (underMinWidth != adjusted) {
            adjusted = !adjusted;
            callback.adjustMinHeight(style.getMarginType(adjusted));
            style.applyStyle(adjusted);
            applyPadding();
        }
        callback.adjustIconTextSpace(underWidthThreshold);
    }

    public void updateMultiLine() {
        if (callback == null || style == null) {
            return;
        }

        boolean tempMultiLines = callback.containsMultiLinesText();
        // A window height change forces the padding to be reapplied even when the line state is
        // unchanged. The new multi-line value only affects the stacked state at the next
        // updateWidthState.
        if (callback.isWindowHeightChanged() || multiLines != tempMultiLines) {
            multiLines = tempMultiLines;
            applyPadding();
        }
    }

    public void setCallback(@Nullable HnOnMoveCallback callback, @Nullable HnConstraintHelper helper) {
        this.callback = callback;
        if (style != null) {
            style.setHelper(helper);
        }
    }

    /**
     * Returns false when there is no style or the flag is unchanged. Nothing is re-laid out here.
     */
    public boolean updateIconHidden(boolean hidden) {
        if (style != null) {
            return style.updateIconHidden(hidden);
        }
        return false;
    }
}
