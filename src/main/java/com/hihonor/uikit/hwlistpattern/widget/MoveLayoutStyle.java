/*
 * Rewrites ConstraintLayout constraints on a list item's views to switch between a side-by-side
 * arrangement and a stacked one, for style types 1 to 8. Views come from an HnConstraintHelper by
 * ids in HnMoveSupportLayout.ViewIds. setHelper must be given a non-null helper before any apply
 * method runs, because it also supplies the Context used for dimension lookups. applyStyle chooses
 * which of the icon, content, end-text, action and top adjustments a type needs. A true flag
 * stacks the trailing text below the content at start gravity; false anchors it back to the parent
 * and the end barrier.
 */
package com.hihonor.uikit.hwlistpattern.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.hihonor.uikit.hwlistpattern.R;

public class MoveLayoutStyle {
    public final int styleType;
    public HnConstraintHelper helper;
    public Context context;
    /**
     * When true, the icon is made GONE only in the stacked state and is visible in the
     * side-by-side state.
     */
    public boolean iconHidden;

    public MoveLayoutStyle(int styleType, boolean iconHidden) {
        this.styleType = styleType;
        this.iconHidden = iconHidden;
    }

    /**
     * A true flag selects the stacked placement. Types outside 1 to 8, or a missing helper, leave
     * every view untouched.
     */
    public void applyStyle(boolean isOverStyle) {
        if (helper == null) {
            return;
        }
        switch (styleType) {
            case 1:
            case 2:
            case 6:
                applyEndLayout(isOverStyle);
                applyTextLayout(isOverStyle);
                break;
            case 3:
            case 4:
                applyIconLayout(isOverStyle);
                applyEndLayout(isOverStyle);
                applyTextLayout(isOverStyle);
                break;
            case 5:
                applyIconLayout(isOverStyle);
                applyActionLayout(isOverStyle);
                applyTextLayout(isOverStyle);
                break;
            case 7:
                applyIconLayout(isOverStyle);
                applyEndLayout(isOverStyle);
                applyTopLayout(isOverStyle);
                break;
            case 8:
                applyActionLayout(isOverStyle);
                applyTextLayout(isOverStyle);
                break;
            default:
                break;
        }
    }

    /**
     * Takes effect only for style 8. The title's top margin is set in both states, while the
     * bottom margin moves between views: side-by-side puts it on the summary with 0 on the end
     * text, and stacked does the reverse. Passing the same params object back to setLayoutParams
     * makes the view request a new layout.
     */
    public void applyMargins(boolean remove, int dimenId) {
        if (styleType == 8) {
            Resources r = context.getResources();
            View titleView = helper.obtainViewById(HnMoveSupportLayout.ViewIds.titleId);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                    titleView.getLayoutParams();
            marginLayoutParams.topMargin = r.getDimensionPixelSize(dimenId);
            titleView.setLayoutParams(titleView.getLayoutParams());
            View actionView1 = helper.obtainViewById(HnMoveSupportLayout.ViewIds.summaryId);
            marginLayoutParams = (ViewGroup.MarginLayoutParams) actionView1.getLayoutParams();
            marginLayoutParams.bottomMargin = remove ? 0 : r.getDimensionPixelSize(dimenId);
            actionView1.setLayoutParams(actionView1.getLayoutParams());
            View actionView2 = helper.obtainViewById(HnMoveSupportLayout.ViewIds.endTextId);
            marginLayoutParams = (ViewGroup.MarginLayoutParams) actionView2.getLayoutParams();
            marginLayoutParams.bottomMargin = remove ? r.getDimensionPixelSize(dimenId) : 0;
            actionView2.setLayoutParams(actionView2.getLayoutParams());
        }
    }

    /**
     * Styles 5 and 7 move the icon's top anchor to the title or content and drop its bottom anchor
     * when stacked, so it lines up with the first text line instead of centring in the parent.
     * Every style switches the icon between the fixed 24 dimensions and the helper's original
     * size, with true giving the width and false the height.
     */
    public final void applyIconLayout(boolean remove) {
        Resources r = context.getResources();
        View iconView = helper.obtainViewById(HnMoveSupportLayout.ViewIds.iconId);
        if (iconView != null) {
            ConstraintLayout.LayoutParams iconLayoutParams = (ConstraintLayout.LayoutParams)
                    iconView.getLayoutParams();
            if (styleType == 5) {
                iconLayoutParams.topToTop = remove ? HnMoveSupportLayout.ViewIds.titleId : ConstraintSet.PARENT_ID;
                iconLayoutParams.bottomToBottom = remove ? ConstraintSet.UNSET : ConstraintSet.PARENT_ID;
            } else if (styleType == 7) {
                iconLayoutParams.topToTop =
                        remove ? HnMoveSupportLayout.ViewIds.contentId : ConstraintSet.PARENT_ID;
                iconLayoutParams.bottomToBottom = remove ? ConstraintSet.UNSET : ConstraintSet.PARENT_ID;
            }
            iconLayoutParams.width = remove
                    ? r.getDimensionPixelSize(R.dimen.hwlistpattern_item_icon_right_width_24)
                    : helper.getIconOriginalSize(true);
            iconLayoutParams.height = remove
                    ? r.getDimensionPixelSize(R.dimen.hwlistpattern_item_icon_right_height_24)
                    : helper.getIconOriginalSize(false);
            iconView.setVisibility(iconHidden && remove ? View.GONE : View.VISIBLE);
            iconView.setLayoutParams(iconLayoutParams);
        }
    }

    /**
     * The end text is turned into a line below the content, or below the summary for styles 5 and
     * 8. It starts at the content or title, takes start gravity and the vertical text margin.
     * Side-by-side restores end gravity, the parent top, the barrier start and the horizontal text
     * margin. A non-TextView result is skipped.
     */
    public final void applyTextLayout(boolean remove) {
        Resources r = context.getResources();
        View titleView = helper.obtainViewById(HnMoveSupportLayout.ViewIds.endTextId);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setGravity(remove ? Gravity.START : Gravity.END);
            ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams)
                    titleView.getLayoutParams();
            titleLayoutParams.topToTop = remove ? ConstraintSet.UNSET : ConstraintSet.PARENT_ID;
            if (styleType != 5
                    && styleType != 8) {
                titleLayoutParams.startToStart = remove
                        ? HnMoveSupportLayout.ViewIds.contentId : HnMoveSupportLayout.ViewIds.endBarrierId;
                titleLayoutParams.topToBottom = remove ? HnMoveSupportLayout.ViewIds.contentId : ConstraintSet.UNSET;
            } else {
                titleLayoutParams.startToStart = remove
                        ? HnMoveSupportLayout.ViewIds.titleId : HnMoveSupportLayout.ViewIds.endBarrierId;
                titleLayoutParams.topToBottom = remove
                        ? HnMoveSupportLayout.ViewIds.summaryId : ConstraintSet.UNSET;
            }
            titleLayoutParams.setMarginStart(remove
                    ? 0 : r.getDimensionPixelSize(R.dimen.magic_dimens_text_horizontal));
            titleLayoutParams.topMargin =
                    remove ? r.getDimensionPixelSize(R.dimen.magic_dimens_text_vertical) : 0;
            titleView.setLayoutParams(titleLayoutParams);
        }
        View summaryView = helper.obtainViewById(HnMoveSupportLayout.ViewIds.endSubTextId);
        if (summaryView instanceof TextView) {
            ((TextView) summaryView).setGravity(remove ? Gravity.START : Gravity.END);
        }
    }

    /**
     * Style 7 only switches the content's end between the parent and the start of the end content.
     * Other styles clear endToStart so a single end constraint applies. When stacked, the content
     * ends with the end text and sits above it; side-by-side, it ends at the barrier and is
     * bottom-aligned to the parent.
     */
    public final void applyEndLayout(boolean remove) {
        View endView = helper.obtainViewById(HnMoveSupportLayout.ViewIds.contentId);
        if (endView != null) {
            ConstraintLayout.LayoutParams endLayoutParams = (ConstraintLayout.LayoutParams) endView.getLayoutParams();
            if (styleType == 7) {
                endLayoutParams.endToStart = remove ? ConstraintSet.UNSET : HnMoveSupportLayout.ViewIds.endContentId;
                endLayoutParams.endToEnd = remove ? ConstraintSet.PARENT_ID : ConstraintSet.UNSET;
            } else {
                endLayoutParams.endToStart = ConstraintSet.UNSET;
                endLayoutParams.endToEnd = remove
                        ? HnMoveSupportLayout.ViewIds.endTextId : HnMoveSupportLayout.ViewIds.endBarrierId;
                endLayoutParams.bottomToBottom = remove ? ConstraintSet.UNSET : ConstraintSet.PARENT_ID;
                endLayoutParams.bottomToTop = remove ? HnMoveSupportLayout.ViewIds.endTextId : ConstraintSet.UNSET;
            }
            endView.setLayoutParams(endLayoutParams);
        }
    }

    /**
     * The title's end follows the end text when stacked and the barrier otherwise. The summary
     * either sits directly above the end text or is pinned to the parent's bottom.
     */
    public final void applyActionLayout(boolean remove) {
        View actionView1 = helper.obtainViewById(HnMoveSupportLayout.ViewIds.titleId);
        if (actionView1 != null) {
            ConstraintLayout.LayoutParams actionLayoutParams1 = (ConstraintLayout.LayoutParams)
                    actionView1.getLayoutParams();
            actionLayoutParams1.endToEnd = remove
                    ? HnMoveSupportLayout.ViewIds.endTextId : HnMoveSupportLayout.ViewIds.endBarrierId;
            actionView1.setLayoutParams(actionLayoutParams1);
        }
        View actionView2 = helper.obtainViewById(HnMoveSupportLayout.ViewIds.summaryId);
        if (actionView2 != null) {
            ConstraintLayout.LayoutParams actionLayoutParams2 = (ConstraintLayout.LayoutParams)
                    actionView2.getLayoutParams();
            actionLayoutParams2.bottomToTop = remove ? HnMoveSupportLayout.ViewIds.endTextId : ConstraintSet.UNSET;
            actionLayoutParams2.bottomToBottom = remove ? ConstraintSet.UNSET : ConstraintSet.PARENT_ID;
            actionView2.setLayoutParams(actionLayoutParams2);
        }
    }

    /**
     * Used by style 7: when stacked, the header sits above the end content, and the end content
     * drops below the header, aligned with the content's start and carrying a top margin.
     * Side-by-side puts the end content right of the content, pinned to the parent's top and end,
     * with a horizontal start margin.
     */
    public final void applyTopLayout(boolean remove) {
        View titleView = helper.obtainViewById(HnMoveSupportLayout.ViewIds.headerId);
        if (titleView != null) {
            ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
            titleLayoutParams.bottomToTop = remove ? HnMoveSupportLayout.ViewIds.endContentId : ConstraintSet.UNSET;
            titleLayoutParams.bottomToBottom = remove ? ConstraintSet.UNSET : ConstraintSet.PARENT_ID;
            titleView.setLayoutParams(titleLayoutParams);
        }
        View summaryView = helper.obtainViewById(HnMoveSupportLayout.ViewIds.endContentId);
        if (summaryView != null) {
            ConstraintLayout.LayoutParams summaryLayoutParams = (ConstraintLayout.LayoutParams) summaryView.getLayoutParams();
            summaryLayoutParams.topToTop = remove ? ConstraintSet.UNSET : ConstraintSet.PARENT_ID;
            summaryLayoutParams.startToEnd = remove ? ConstraintSet.UNSET : HnMoveSupportLayout.ViewIds.contentId;
            summaryLayoutParams.startToStart = remove ? HnMoveSupportLayout.ViewIds.contentId : ConstraintSet.UNSET;
            summaryLayoutParams.topToBottom = remove ? HnMoveSupportLayout.ViewIds.headerId : ConstraintSet.UNSET;
            Resources r = context.getResources();
            summaryLayoutParams.setMarginStart(remove ? 0 : r.getDimensionPixelSize(R.dimen.magic_dimens_text_horizontal));
            summaryLayoutParams.topMargin = remove ? r.getDimensionPixelSize(R.dimen.hwlistpattern_padding_m) : 0;
            summaryLayoutParams.endToEnd = remove ? ConstraintSet.UNSET : ConstraintSet.PARENT_ID;
            summaryView.setLayoutParams(summaryLayoutParams);
        }
    }

    /**
     * False only for style 8, which tells the controller to rewrite margins with applyMargins
     * instead of requesting safe padding.
     */
    public boolean needsIconSpacing() {
        return styleType != 8;
    }

    /**
     * Maps the style and state to a number handed to the callback's min-height adjustment. For
     * example, style 6 gives 1 side-by-side and 3 stacked, and unknown styles give 0.
     */
    public int getMarginType(boolean remove) {
        switch (styleType) {
            case 1:
            case 2:
            case 3:
            case 4:
                return remove ? 2 : 1;
            case 5:
            case 7:
            case 8:
                return remove ? 3 : 2;
            case 6:
                return remove ? 3 : 1;
            default:
                return 0;
        }
    }

    public boolean isStyle7() {
        return styleType == 7;
    }

    /**
     * A null helper leaves the earlier context in place.
     */
    public void setHelper(@Nullable HnConstraintHelper helper) {
        this.helper = helper;
        if (helper != null) {
            this.context = helper.obtainContext();
        }
    }

    /**
     * Returns whether the flag changed. The new value reaches the icon only at the next
     * applyIconLayout.
     */
    public boolean updateIconHidden(boolean hidden) {
        if (iconHidden != hidden) {
            iconHidden = hidden;
            return true;
        }
        return false;
    }
}
