/*
 * Hit-tests and sizes gestures for sleeve cards in a multi-stack view. findTopTouchView records
 * the adapter's current layer in touchLayer, then finds that layer's sleeve and, within it, the
 * main or the secondary container under the touch. The swipe threshold depends on whether the
 * gesture has moved horizontally. At the end of a vertical roll, the move direction and roll state
 * pick the target layer reported to the stack view's listener, and moveDirection is then cleared.
 */
package com.hihonor.uikit.hnmultistackview.widget.sleeve;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import app.logging.HnLogger;

import com.hihonor.uikit.hnmultistackview.widget.HnStackItemContainerView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewAdapter;
import com.hihonor.uikit.hnmultistackview.widget.StackItem;
import com.hihonor.uikit.hnmultistackview.widget.StackViewTouchHelper;

/**
 * StackViewTouchHelper for sleeve card
 */
public class SleeveStackViewTouchHelper extends StackViewTouchHelper {
    public SleeveStackViewTouchHelper(@NonNull Callback callback, StackViewTouchHelper.Callback swipeCallback) {
        super(callback, swipeCallback);
    }

    /**
     * The main container is tested before the secondary one, so where the two overlap the main
     * card wins; null means no sleeve at this layer contains the touch, or neither container does.
     */
    @Override
    public HnStackItemContainerView findTouchViewAt(int layer, MotionEvent event) {
        HnSleeveVhView vhView = findTouchedVhView(layer, event);
        if (vhView == null) {
            return null;
        }

        HnStackItemContainerView mainView = vhView.getMainContainerView();
        if (isTouchInsideView(mainView, event)) {
            return mainView;
        }

        HnStackItemContainerView secondaryView = vhView.getSecondaryContainerView();
        if (isTouchInsideView(secondaryView, event)) {
            return secondaryView;
        }

        return null;
    }

    @Override
    public HnStackItemContainerView findTopTouchView(MotionEvent event) {
        // Stores the layer that is on top when the gesture starts, so later lookups through
        // findTouchedContainerView keep using it.
        touchLayer = adapter.getCurrentLayerIndex();
        return findTouchedContainerView(event);
    }

    @Override
    public float getSwipeThreshold() {
        // No horizontal movement means a vertical swipe, which needs half the stack height, for
        // example 600 for a height of 1200. A horizontal swipe needs two thirds of the touched
        // card's width without padding, for example (900 - 30 - 30) * 2 / 3 = 560.
        if (deltaX == 0) {
            if (stackView == null) {
                HnLogger.error("SleeveStackViewTouchHelper", "getSwipeThreshold mHnStackView is null!");
                return 200.0f;
            }
            return 1.0f * stackView.getHeight() / 2.0f;
        } else {
            if (touchView == null) {
                HnLogger.error("SleeveStackViewTouchHelper", "getSwipeThreshold mTouchView is null!");
                return 200.0f;
            }
            return (touchView.getWidth() - touchView.getPaddingLeft() - touchView.getPaddingRight())
                    * 2.0f / 3.0f;
        }
    }

    @Override
    public void setBottomMainView(StackItem targetItem) {
        // If no sleeve exists at the next layer, bottomMainView keeps its earlier value.
        int bottomViewLayer = adapter.getNextLayer();
        HnSleeveVhView vhView = stackView.findSleeveView(bottomViewLayer);
        if (vhView != null) {
            this.bottomMainView = vhView.getMainContainerView();
        }
    }

    @Override
    public void initItemTouchListener() {
        itemTouchListener = new StackViewTouchHelper.OnSleeveItemTouchListener();
    }

    @Override
    public void notifyVerticalRollingUp(int state) {
        HnStackViewAdapter stackAdapter = adapter;
        if (stackAdapter == null || stackView == null) {
            HnLogger.error("SleeveStackViewTouchHelper",
                    "setVerticalRollingUpCallback: mAdapter or mHnStackView is null");
            return;
        }

        // A single item cannot change layers; this returns before moveDirection is reset.
        if (stackAdapter.getStackItemCount() <= 1) {
            HnLogger.info("SleeveStackViewTouchHelper", "setVerticalRollingUpCallback: getLayerCount is one");
            return;
        }

        // Direction 1 with state 2 targets the previous layer and direction 2 with state 2 targets
        // the next one; every other combination stays on the current layer.
        int verticalRollingTargetLayer = adapter.getCurrentLayerIndex();
        if (moveDirection == 1) {
            if (state == 2) {
                verticalRollingTargetLayer = adapter.getPreviousLayer();
            } else {
                verticalRollingTargetLayer = adapter.getCurrentLayerIndex();
            }
        } else if (moveDirection == 2) {
            if (state == 2) {
                verticalRollingTargetLayer = adapter.getNextLayer();
            } else {
                verticalRollingTargetLayer = adapter.getCurrentLayerIndex();
            }
        }

        if (stackView.getListener() != null) {
            stackView.getListener().verticalRollingUp(verticalRollingTargetLayer);
        }
        // Cleared after notifying, so the next gesture starts without a direction.
        moveDirection = -1;
    }

    public final HnStackItemContainerView findTouchedContainerView(MotionEvent event) {
        return findTouchViewAt(touchLayer, event);
    }

    public final HnSleeveVhView findTouchedVhView(int layer, MotionEvent event) {
        HnSleeveVhView targetView = stackView.findSleeveView(layer);

        // The event coordinates are compared directly with the sleeve's edges, inclusive on every
        // side; a null sleeve makes both flags false, and the vertical test runs only after the
        // horizontal one passes.
        boolean xContain = targetView != null
                && event.getX() >= targetView.getLeft() && event.getX() <= targetView.getRight();
        boolean yContain = xContain
                && event.getY() <= targetView.getBottom() && event.getY() >= targetView.getTop();

        if (xContain && yContain) {
            return targetView;
        }
        return null;
    }
}
