/*
 * Lays out a sleeve stack as up to four cards in slots 0 to 3. Slot 0 is the current layer; slots
 * 1, 2 and 3 hold the next, previous and after-next layers. Only the CLOSE state of state2 (and
 * the default case) runs a layout. Each such pass scraps all views, measures each card, places it
 * at the top-left padding, and applies a per-slot transform chosen by foldType. Transforms run
 * only while the fold layout is pending or foldType is 5, and a closed-state pass clears the
 * pending flag when it finishes.
 */
package com.hihonor.uikit.hnmultistackview.widget.sleeve;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnmultistackview.widget.HnStackItemContainerView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewLayoutManager;
import com.hihonor.uikit.hnmultistackview.widget.StackViewUtils;

import app.logging.HnLogger;

public class HnSleeveStackViewLayoutManager extends HnStackViewLayoutManager {
    private static final String TAG = "HnSleeveStackViewLayoutManager";

    public HnSleeveStackViewLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void layoutChildrenInternal(RecyclerView.Recycler recycler) {
        // OPEN, EXPAND and COLLAPSE scrap and place nothing in this method.
        switch (state2) {
            case OPEN:
            case EXPAND:
            case COLLAPSE:
                break;
            case CLOSE:
            default:
                layoutClosedState(recycler);
                break;
        }
    }

    @Override
    public void layoutStackItem(int layerIndex, RecyclerView.Recycler recycler,
        int reusedViewPosition) {
        // The current layer is placed only in slot 0. If a neighbour lookup returns the current
        // index, that slot is skipped, and the final slot-0 call places the view.
        if (reusedViewPosition != 0
            && layerIndex == adapter.getCurrentLayerIndex()) {
            HnLogger.warn(TAG, "measureAndLayout return! layerPosition = " + layerIndex + ", flag = " + reusedViewPosition);
            return;
        }
        measureAndLayout(recycler, layerIndex, reusedViewPosition);
    }

    /**
     * Order matters here. The next layer goes in first, openTransform's translationY is set before
     * slot 0 may use it, and the current layer is placed last. With 3 items, slots 1, 2 and 0 are
     * filled; with 2, only 1 and 0; with 4 or more, all four.
     */
    public final void layoutClosedState(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        if (adapter == null) {
            HnLogger.error(TAG, "handleClosedStateWithSleeveLayout: mAdapter is null");
            return;
        }
        layoutStackItem(adapter.getNextLayer(), recycler, 1);
        // Shifts by the height above the bottom padding: a height of 2000 with bottom padding 40
        // gives -1960.
        openTransform.translationY = -1 * (getHeight() - getPaddingBottom());
        if (adapter.getStackItemCount() > 3) {
            layoutStackItem(adapter.getLayerAfterNext(), recycler, 3);
        }
        if (adapter.getStackItemCount() > 2) {
            layoutStackItem(adapter.getPreviousLayer(), recycler, 2);
        }
        layoutStackItem(adapter.getCurrentLayerIndex(), recycler, 0);
        // Cleared after all slots are placed, so later applyCardTransform calls skip transforms
        // unless foldType is 5.
        isFoldLayoutPending = false;
    }

    public final void measureAndLayout(RecyclerView.Recycler recycler, int layerIndex,
        int reusedViewPosition) {
        // Returns without adding anything if the recycler cannot supply the view.
        View view = getViewSafely(recycler, layerIndex);
        if (view == null) {
            Log.e("HnSleeveStackViewLayoutManager", "getViewForPosition exception");
            return;
        }
        addCardView(view, reusedViewPosition);
        int widthPadding = getPaddingRight() + getPaddingLeft();
        // Width left after margins, gap and padding, for example 1080 - 24 - 24 - 16 - 0 = 1016.
        // This value and the parallel height are the values passed to measureChildWithMargins.
        int widthSpec = getWidth() - leftMargin - rightMargin - gapWidth - widthPadding;
        int heightSpec = getParallelHeight();
        measureChildWithMargins(view, widthSpec, heightSpec);
        // Slot 1 is raised by the configured card offset unless foldType is 1. A padding top of 20
        // with an offset of 30 puts its top at -10.
        if (reusedViewPosition == 1 && stackConfig != null && foldType != 1) {
            layoutDecorated(view, getPaddingLeft(),
                    getPaddingTop() - stackConfig.getCardOffset(),
                    getPaddingLeft() + getDecoratedMeasuredWidth(view),
                    getPaddingTop() + getDecoratedMeasuredHeight(view) - stackConfig.getCardOffset());
        } else {
            layoutDecorated(view, getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + getDecoratedMeasuredWidth(view),
                    getPaddingTop() + getDecoratedMeasuredHeight(view));
        }
        applyCardTransform(view, reusedViewPosition);
    }

    public enum StateWithSleeve {
        /**
         * 关闭
         */
        CLOSE,
        /**
         * 收起
         */
        COLLAPSE,
        /**
         * 展开
         */
        EXPAND,
        /**
         * 打开
         */
        OPEN
    }

    /**
     * Starts at CLOSE, so layout runs the closed-state path until another state is assigned.
     */
    public StateWithSleeve state2 = StateWithSleeve.CLOSE;

    /**
     * Restores full opacity on both the container and its stack item view, skipping a null
     * container or null item.
     */
    public final void resetItemAlpha(HnStackItemContainerView view) {
        if (view == null) {
            return;
        }
        view.setAlpha(1.0f);
        if (view.getStackItemView() == null) {
            return;
        }
        view.getStackItemView().setAlpha(1.0f);
    }

    @Override
    public void applyCardTransform(View view, int position) {
        if (view == null) {
            HnLogger.warn(TAG, "view is null in layoutNormal! position = " + position);
            return;
        }
        // Accessibility is set on every call, before the pending check that may skip the
        // transforms.
        setAccessibilityForView(view, position);
        if (!isFoldLayoutPending && foldType != 5) {
            return;
        }
        // Slot 0 uses openTransform for foldType 1 and frontTransform otherwise. Slot 1 uses
        // currentFrontTransform for foldType 1 and hiddenTransform otherwise.
        if (position == 0) {
            if (foldType == 1) {
                StackViewUtils.ItemTransform.applyTransformWithZ(view, openTransform);
            } else if (foldType == 3) {
                StackViewUtils.ItemTransform.applyTransformWithZ(view, frontTransform);
            } else {
                StackViewUtils.ItemTransform.applyTransformWithZ(view, frontTransform);
            }
        }
        if (position == 1) {
            if (foldType == 1) {
                StackViewUtils.ItemTransform.applyTransformWithZ(view, currentFrontTransform);
            } else if (foldType == 3) {
                StackViewUtils.ItemTransform.applyTransformWithZ(view, hiddenTransform);
            } else {
                StackViewUtils.ItemTransform.applyTransformWithZ(view, hiddenTransform);
            }
        }
        // Slots 2 and 3 both use thirdTransform whatever the fold type.
        if (position == 3) {
            StackViewUtils.ItemTransform.applyTransformWithZ(view, thirdTransform);
        }
        if (position == 2) {
            StackViewUtils.ItemTransform.applyTransformWithZ(view, thirdTransform);
        }
        if (position == 3 && foldType != 1) {
            StackViewUtils.ItemTransform.applyTransformWithZ(view, thirdTransform);
        }

        HnSleeveContainerView sleeveContainerView = null;
        // The view may be a holder whose first child is the sleeve, or the sleeve itself. If both
        // checks match, the later one wins.
        if (view instanceof HnSleeveVhView) {
            sleeveContainerView = ((HnSleeveVhView) view).getSleeveContainerView();
        }
        if (view instanceof HnSleeveContainerView) {
            sleeveContainerView = (HnSleeveContainerView) view;
        }
        if (sleeveContainerView != null) {
            resetItemAlpha(sleeveContainerView.getMainContainerView());
            resetItemAlpha(sleeveContainerView.getSecondaryContainerView());
            // The front card is also forced visible and opaque, on both the sleeve and the view
            // itself.
            if (position == 0) {
                sleeveContainerView.setAlpha(1.0f);
                sleeveContainerView.setVisibility(View.VISIBLE);
                view.setAlpha(1.0f);
                view.setVisibility(View.VISIBLE);
            }
        } else {
            HnLogger.error(TAG, "sleeveContainerView is null in layoutNormal! position = " + position);
        }
    }
}
