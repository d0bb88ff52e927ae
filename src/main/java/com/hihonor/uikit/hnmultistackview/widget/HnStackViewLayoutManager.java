/*
 * Lays out a RecyclerView's cards as a stack of layers, each a stack item holding either one card
 * position or two (a left parallel card and a master card), with layer order, base cards and item
 * positions read from HnStackViewAdapter. In CLOSE state onLayoutChildren calls layoutAll, which
 * puts the current layer in front, the next and previous layers behind it with fixed
 * ItemTransforms, and in fold mode the base cards. In every other state it runs fillLayout:
 * dispatchCalculation fills the parallel lists visibleViews, visibleBounds and visibleScales for a
 * collapse or an expand, then resetViewRect places each card and handleCardView fades and scales
 * it. OPEN state scrolls by offsetting children within [0, maxScroll]. Callers set the add,
 * remove, one-to-two and pending flags and the old and new stack item lists before a layout pass,
 * and notifyAnimationEnd clears the flags and refills with the cached recycler.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.HnLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HnStackViewLayoutManager extends LinearLayoutManager {
    /**
     * Runs after a layout pass that has a pending add or one-to-two animation, in place of
     * finishing the layout at once; while it is null, such a pass finishes the layout and calls
     * notifyAnimationEnd instead.
     */
    public AfterAnimationCallback afterAnimationCallback;
    /**
     * Set by initTransforms to the same object as frontTransform; applyCardTransform uses it for
     * depth 1 under fold type 1 unless secondaryType is 1.
     */
    public StackViewUtils.ItemTransform currentFrontTransform;
    public StackViewUtils.ItemTransform currentOpenTransform;
    /**
     * After initTransforms this, primaryTransform and secondaryTransform all refer to the same
     * object as thirdTransform, so changing a property through any one of them changes all four.
     */
    public StackViewUtils.ItemTransform currentSecondTransform;
    public StackViewUtils.ItemTransform foldTransform;
    public StackViewUtils.ItemTransform frontTransform;
    public StackViewUtils.ItemTransform hiddenTransform;
    /**
     * Front-layer transform under fold type 1. layoutAll refreshes its translationY from the
     * current height, because the value set in the constructor uses whatever height the view had
     * at that time.
     */
    public StackViewUtils.ItemTransform openTransform;
    public StackViewUtils.ItemTransform primaryTransform;
    public StackViewUtils.ItemTransform secondTransform;
    public StackViewUtils.ItemTransform secondaryTransform;
    public StackInfo stackConfig;
    public StackSizeChangedCallback stackSizeCallback;
    public StackViewUtils.ItemTransform thirdTransform;
    public Context context;
    public int cardAnimType;
    /**
     * Scratch rectangle written by resetViewRect and read right afterwards by the dealXxxCardView
     * methods; only its top is used for placement.
     */
    public Rect cardRect;
    /**
     * Views of newly added stack items, set to alpha 0 by setAddViewAlpha; in OPEN state
     * handleCardView keeps them at alpha 0. A new list is created on every calculateExpandView.
     */
    public List<View> fadingViews;
    public int gapWidth;
    /**
     * True when the collapse calculation appended the current layer after the visible range;
     * fillVertical then lays that extra card out last, at depth 0.
     */
    public boolean hasTailLayer;
    public List<StackItem> addedItems;
    public List<StackItem> newStackItems;
    public List<StackItem> oldStackItems;
    /**
     * Number of layers an expand shows, counted back from the current layer; values below 0 or
     * above the stack count, and any value in OPEN state, are treated as 0, which shows every
     * layer.
     */
    public int anchorPosition;
    /**
     * Net change in stack size. A positive value lets callInsert notify and a negative value lets
     * callRemove notify; each of them resets it to 0 once it has notified.
     */
    public int changeCount;
    /**
     * Viewport height that calculateExpandView subtracts from the expanded content height when it
     * sets maxScroll in OPEN state.
     */
    public int containerHeight;
    public List<ScrollUpdateCallback> scrollCallbacks;
    /**
     * Starts at -1 and is read from the adapter's current layer index on each layout pass; this
     * layer is drawn in front in every layout path.
     */
    public int currentLayer;
    public HnStackViewAdapter adapter;
    public boolean isFoldEnabled;
    public boolean isFoldSpecial;
    public boolean isConfigured;
    public boolean isLayoutFinished;
    public boolean isAddAnimEnabled;
    public boolean isOneToTwoAnimEnabled;
    public boolean isRemoveAnimEnabled;
    /**
     * Y distance per moved stack item for the add animation; setViewTranslation shifts the card by
     * the negative of this value. It is null whenever add animation is off.
     */
    public HashMap<StackItem, Integer> moveOffsets;
    public float maxScroll;
    /**
     * needsCollapse and needsRebuild are consumed by dispatchCalculation: exactly one of them set
     * selects collapse or expand, and the flag is cleared after use.
     */
    public boolean needsCollapse;
    public boolean needsRebuild;
    /**
     * Recycler from the last pass that had a pending animation; notifyAnimationEnd uses it to
     * refill the layout after the animation.
     */
    public RecyclerView.Recycler cachedRecycler;
    /**
     * startLayer and endLayer bound the visible range, which is walked from startLayer downward,
     * wrapping modulo the stack count, until endLayer is reached.
     */
    public int endLayer;
    public int startLayer;
    /**
     * Card height from StackInfo. getParallelHeight uses it as the measured card height, and
     * calcSumViewTop uses it as part of the vertical step between expanded layers.
     */
    public int topOffset;
    /**
     * Card count (1 or 2) of the current layer, refreshed on each layout pass.
     */
    public int layerType;
    /**
     * Selects the fold transforms: 1 and 3 pick the depth transforms in applyCardTransform, while
     * 4 and 5 choose which secondary parallel layout layoutAll runs and count as fold mode.
     */
    public int foldType;
    /**
     * Expand progress in [0, 1] from computeScrollProgress; drives the alpha and scale in
     * handleCardView and is passed to scroll callbacks.
     */
    public float scrollProgress;
    public List<Float> visibleScales;
    /**
     * Scroll position in pixels for OPEN state, kept within [0, maxScroll] by scrollByOffset and
     * fillVertical.
     */
    public int scrollOffsetPx;
    /**
     * When set to 1, depth-2 cards always get thirdTransform, and depth-1 cards under fold type 1
     * skip currentFrontTransform.
     */
    public int secondaryType;
    public State state;
    /**
     * For each entry in visibleViews, the range (low, high) that the card's top may take while the
     * stack moves; resetViewRect clamps the computed top into this range.
     */
    public List<Pair<Integer, Integer>> visibleBounds;
    public List<View> visibleViews;
    /**
     * Card at the first base card position, laid out by layoutMasterBase in fold mode.
     */
    public View masterView;
    /**
     * Card at the second base card position, laid out in the parallel column in fold mode; reset
     * to null by resetLayoutState on each pass.
     */
    public View secondaryParallelView;
    /**
     * leftMargin is the parallel column width and rightMargin is the master column width, both
     * from StackInfo; itemSpacing adds to the vertical step between expanded layers.
     */
    public int leftMargin;
    public int rightMargin;
    public int itemSpacing;
    /**
     * Set by setConfig and cleared at the end of layoutAll; while set, applyCardTransform applies
     * the depth transforms and isFoldMode reports true.
     */
    public boolean isFoldLayoutPending;
    /**
     * Distance the first card has moved, clamped to [0, its high bound] by computeScrollProgress
     * and then used as the offset passed to scroll callbacks.
     */
    public float scrollOffset;

    public boolean isAnimationPending;

    public enum State { CLOSE, COLLAPSE, EXPAND, OPEN }

    public HnStackViewLayoutManager(Context context) {
        super(context);
        foldType = 0;
        secondaryType = 0;
        currentLayer = -1;
        itemSpacing = 0;
        needsRebuild = false;
        needsCollapse = false;
        visibleViews = new ArrayList();
        visibleBounds = new ArrayList();
        scrollProgress = 0;
        scrollOffset = 0;
        scrollCallbacks = new ArrayList();
        hasTailLayer = false;
        visibleScales = new ArrayList();
        cardRect = new Rect();
        state = State.CLOSE;
        startLayer = 0;
        endLayer = 0;
        scrollOffsetPx = 0;
        anchorPosition = 0;
        maxScroll = 0.0f;
        containerHeight = 0;
        changeCount = 0;
        isLayoutFinished = true;
        moveOffsets = new HashMap();
        addedItems = new ArrayList();
        fadingViews = new ArrayList();
        isRemoveAnimEnabled = false;
        isAddAnimEnabled = false;
        isOneToTwoAnimEnabled = false;
        isAnimationPending = false;
        isFoldSpecial = false;
        this.context = context;
        // openTransform's translationY is based on the height at construction; layoutAll
        // recomputes it before the front layer is laid out.
        initTransforms();
    }

    /**
     * Reports the end of an insert animation only in OPEN state and only when a size callback is
     * set.
     */
    public void callInsertAnimationEnd() {
        if (state == State.OPEN && stackSizeCallback != null) {
            HnLogger.info("HnStackLayoutManager", "callInsertAnimationEndCallBack");
            stackSizeCallback.onAnimationEnd(STACK_CHANGE_TYPE_ADD);
        }
    }

    public void callInsertAnimationStart() {
        if (state == State.OPEN && stackSizeCallback != null) {
            HnLogger.info("HnStackLayoutManager", "callInsertAnimationStartCallBack");
            stackSizeCallback.onAnimationStart(STACK_CHANGE_TYPE_ADD);
        }
    }

    /**
     * Notifies only when the net change is positive, then resets it, so repeated calls report one
     * insert per change.
     */
    public void callInsert() {
        if (state == State.OPEN && stackSizeCallback != null && changeCount > 0) {
            HnLogger.info("HnStackLayoutManager", "callInsertBack");
            stackSizeCallback.onInsert();
            changeCount = 0;
        }
    }

    /**
     * Unlike the start notification, this one fires in any state as long as a callback is set.
     */
    public void callRemoveAnimationEnd() {
        if (stackSizeCallback != null) {
            HnLogger.info("HnStackLayoutManager", "callRemoveAnimationEndCallBack");
            stackSizeCallback.onAnimationEnd(STACK_CHANGE_TYPE_REMOVE);
        }
    }

    public void callRemoveAnimationStart() {
        if (state == State.OPEN && stackSizeCallback != null) {
            HnLogger.info("HnStackLayoutManager", "callRemoveAnimationStartCallBack");
            stackSizeCallback.onAnimationStart(STACK_CHANGE_TYPE_REMOVE);
        }
    }

    public void callRemove() {
        // Notifies only when the net change is negative, then resets it to 0.
        if (state == State.OPEN && stackSizeCallback != null && changeCount < 0) {
            HnLogger.info("HnStackLayoutManager", "callRemoveBack");
            stackSizeCallback.onRemoved();
            changeCount = 0;
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical scrolling is on in every state except CLOSE, where the stack is laid out
        // statically by layoutAll.
        State s = state;
        return s == State.EXPAND || s == State.COLLAPSE || s == State.OPEN;
    }

    /**
     * Resets all three translations so a view taken from the recycler starts at its laid-out
     * position before setViewTranslation adds new offsets.
     */
    public final void clearTranslation(View child) {
        if (child == null) {
            return;
        }
        HnLogger.info("HnStackLayoutManager", "clearTranslation");
        child.setTranslationX(0.0f);
        child.setTranslationY(0.0f);
        child.setTranslationZ(0.0f);
    }

    /**
     * Builds the collapse lists from the views currently attached, so it must run before they are
     * detached: positions are mapped to layers, every card in the range gets a bound between its
     * current top and the top padding, and its scale is its distance from the top divided by that
     * of the first card. The current layer is appended as a tail card when it is outside the
     * range.
     */
    public final void calculateCollapseView(RecyclerView.Recycler recycler, HnStackViewAdapter adapter) {
        int firstItemPosition = findFirstVisibleItemPosition();
        int lastItemPosition = findLastVisibleItemPosition();
        if (firstItemPosition < 0 || lastItemPosition < 0) {
            return;
        }
        visibleViews.clear();
        visibleBounds.clear();
        visibleScales.clear();
        startLayer = 0;
        endLayer = 0;
        // Reference travel for the scales, e.g. a first card at top -100 gives 100; a card at top
        // 60 with top padding 20 then gets bounds (20, 60) and scale 0.6.
        int lastViewSlideY = getPaddingTop();
        View lastView = findViewByPosition(firstItemPosition);
        if (lastView != null) {
            lastViewSlideY = Math.abs(lastView.getTop());
        }
        // A zero reference travel would make every scale below divide by zero, so the method stops
        // before changing any views.
        if (lastViewSlideY == 0) {
            HnLogger.error("HnStackLayoutManager", "calculateCollapseView, lastViewSlideY is 0");
            return;
        }
        hasTailLayer = false;
        // Detaching only after the first and last visible positions and the first view's top have
        // been read, because those calls need the attached children.
        detachAndScrapAttachedViews(recycler);
        startLayer = getLayerByPosition(firstItemPosition);
        endLayer = getLayerByPosition(lastItemPosition);
        int stackCount = adapter.getStackItemCount();
        if (startLayer < 0 || startLayer > stackCount - 1) {
            HnLogger.error("HnStackLayoutManager", "calculateCollapseView, mStartLayer error");
            return;
        }
        HnLogger.info("HnStackLayoutManager", "calculateCollapseView, mStartLayer " + startLayer + " mEndLayer " + endLayer);
        int temLayer = startLayer;
        boolean loop = true;
        // Runs at least once and ends after endLayer; stepping down modulo the stack count visits
        // every layer, e.g. with 4 layers it goes 1, 0, 3, 2, so endLayer is always reached.
        while (loop) {
            StackItem stackItem = this.adapter.getStackItem(temLayer);
            if (stackItem.positionArray.length == 1) {
                View viewTem = getViewSafely(recycler, stackItem.positionArray[0]);
                if (viewTem == null) {
                    HnLogger.error("HnStackLayoutManager", "getViewForPosition calculateCollapseView tmpView exception");
                    return;
                }
                clearTranslation(viewTem);
                visibleViews.add(viewTem);
                int mCardViewTop = Math.min(viewTem.getTop(), getPaddingTop());
                int mCardViewNewTop = Math.max(viewTem.getTop(), getPaddingTop());
                visibleBounds.add(new Pair<>(mCardViewTop, mCardViewNewTop));
                visibleScales.add((Math.abs(viewTem.getTop()) * 1.0f) / lastViewSlideY);
            } else if (stackItem.positionArray.length == 2) {
                View viewLeft = getViewSafely(recycler, stackItem.positionArray[1]);
                if (viewLeft == null) {
                    HnLogger.error("HnStackLayoutManager", "getViewForPosition calculateCollapseView leftView exception");
                    return;
                }
                clearTranslation(viewLeft);
                visibleViews.add(viewLeft);
                int mCardViewTop2 = Math.min(viewLeft.getTop(), getPaddingTop());
                int mCardViewNewTop2 = Math.max(viewLeft.getTop(), getPaddingTop());
                visibleBounds.add(new Pair<>(mCardViewTop2, mCardViewNewTop2));
                visibleScales.add((Math.abs(viewLeft.getTop()) * 1.0f) / lastViewSlideY);
                View viewRight = getViewSafely(recycler, stackItem.positionArray[0]);
                if (viewRight == null) {
                    HnLogger.error("HnStackLayoutManager", "getViewForPosition calculateCollapseView rightView exception");
                    return;
                }
                clearTranslation(viewRight);
                visibleViews.add(viewRight);
                int mCardViewTop3 = Math.min(viewRight.getTop(), getPaddingTop());
                int mCardViewNewTop3 = Math.max(viewRight.getTop(), getPaddingTop());
                visibleBounds.add(new Pair<>(mCardViewTop3, mCardViewNewTop3));
                visibleScales.add((Math.abs(viewRight.getTop()) * 1.0f) / lastViewSlideY);
            } else {
                HnLogger.error("HnStackLayoutManager", "calculateCollapseView, mPositionArray length error");
            }
            if (temLayer == endLayer) {
                loop = false;
            }
            temLayer = ((temLayer + stackCount) - 1) % stackCount;
        }
        // The tail card starts one card height plus spacing above the top padding, e.g. padding
        // 20, topOffset 300, spacing 10 gives bounds (-330, 20) and, with reference travel 100,
        // scale 3.3.
        if (endLayer != currentLayer) {
            HnLogger.info("HnStackLayoutManager", "calculateCollapseView, mEndLayer " + endLayer + " mCurrentLayer " + currentLayer);
            hasTailLayer = true;
            StackItem item = this.adapter.getStackItem(currentLayer);
            int horizontalPadding = getPaddingRight() + getPaddingLeft();
            if (item.positionArray.length == 1) {
                View viewMaster = getViewSafely(recycler, item.positionArray[0]);
                if (viewMaster == null) {
                    HnLogger.error("HnStackLayoutManager", "getViewForPosition calculateCollapseView masterView exception");
                    return;
                }
                // measureChildWithMargins takes the width already used, so passing width minus the
                // margins leaves leftMargin + gapWidth + rightMargin for a single card; with width
                // 1000, padding 0, margins 300/680 and gap 20, that is 1000.
                measureChildWithMargins(viewMaster, getWidth() - this.rightMargin - this.leftMargin - this.gapWidth - horizontalPadding, getParallelHeight());
                int mTailHeight = this.topOffset;
                if (mTailHeight <= 0) {
                    mTailHeight = viewMaster.getMeasuredHeight();
                }
                int tailViewNewTop = getPaddingTop() + mTailHeight + this.itemSpacing;
                visibleViews.add(viewMaster);
                visibleBounds.add(new Pair<>(-tailViewNewTop, getPaddingTop()));
                visibleScales.add((tailViewNewTop * 1.0f) / lastViewSlideY);
            } else if (item.positionArray.length == 2) {
                View tailViewLeft = getViewSafely(recycler, item.positionArray[1]);
                if (tailViewLeft == null) {
                    HnLogger.error("HnStackLayoutManager", "getViewForPosition calculateCollapseView leftView2 exception");
                    return;
                }
                // Leaves only leftMargin of width, so the left card fits the parallel column (300
                // in the example above).
                measureChildWithMargins(tailViewLeft, (getWidth() - this.leftMargin) - horizontalPadding, getParallelHeight());
                int mTailHeight2 = this.topOffset;
                if (mTailHeight2 <= 0) {
                    mTailHeight2 = tailViewLeft.getMeasuredHeight();
                }
                int tailViewNewTop2 = getPaddingTop() + mTailHeight2 + this.itemSpacing;
                visibleViews.add(tailViewLeft);
                visibleBounds.add(new Pair<>(-tailViewNewTop2, getPaddingTop()));
                visibleScales.add((tailViewNewTop2 * 1.0f) / lastViewSlideY);
                View tailViewRight = getViewSafely(recycler, item.positionArray[0]);
                if (tailViewRight == null) {
                    HnLogger.error("HnStackLayoutManager", "getViewForPosition calculateCollapseView rightView2 exception");
                    return;
                }
                // The right card normally gets rightMargin (680); for a position value of 2
                // without fold it gets the full single-card width, which matches dealRightCardView
                // laying it at the left padding.
                if (this.cardAnimType != 2 || this.isFoldEnabled) {
                    measureChildWithMargins(tailViewRight, (getWidth() - this.rightMargin) - horizontalPadding, getParallelHeight());
                } else {
                    measureChildWithMargins(tailViewRight, getWidth() - this.rightMargin - this.leftMargin - this.gapWidth - horizontalPadding, getParallelHeight());
                }
                int mTailHeight3 = this.topOffset;
                if (mTailHeight3 <= 0) {
                    mTailHeight3 = tailViewRight.getMeasuredHeight();
                }
                int tailViewNewTop3 = getPaddingTop() + mTailHeight3 + this.itemSpacing;
                visibleViews.add(tailViewRight);
                visibleBounds.add(new Pair<>(-tailViewNewTop3, getPaddingTop()));
                visibleScales.add((tailViewNewTop3 * 1.0f) / lastViewSlideY);
            } else {
                HnLogger.error("HnStackLayoutManager", "calculateCollapseView, mPositionArray length error");
            }
        }
    }

    /**
     * Prepares a one-card layer for expand: resets its top and translations, applies any
     * add-animation offset and starting alpha, measures it at full single-card width and records
     * its bounds, from the top padding to the expanded top for its depth.
     */
    public final void calculateExpandOneView(RecyclerView.Recycler recycler, StackItem stackItem, int mCurrentLayerTotalNum) {
        HnLogger.info("HnStackLayoutManager", "calculateExpandOneView masterView " + stackItem.positionArray[0]);
        View viewNormal = getViewSafely(recycler, stackItem.positionArray[0]);
        if (viewNormal == null) {
            HnLogger.error("HnStackLayoutManager", "getViewForPosition calculateExpandOneView exception");
            return;
        }
        viewNormal.setTop(0);
        clearTranslation(viewNormal);
        setViewTranslation(viewNormal, stackItem);
        setAddViewAlpha(viewNormal, stackItem);
        int horizontalPadding = getPaddingRight() + getPaddingLeft();
        measureChildWithMargins(viewNormal, getWidth() - this.rightMargin - this.leftMargin - this.gapWidth - horizontalPadding, getParallelHeight());
        visibleViews.add(viewNormal);
        int mCardViewNewTopNormal = getPaddingTop();
        int mCardViewNewBottomNormal = calcSumViewTop(mCurrentLayerTotalNum);
        visibleBounds.add(new Pair<>(mCardViewNewTopNormal, mCardViewNewBottomNormal));
    }

    /**
     * Two-card version of calculateExpandOneView: the left card (second position) is measured to
     * the parallel column and the right card to the master column, or to the full width for a
     * position value of 2 without fold; both share one depth bound.
     */
    public final void calculateExpandTwoView(RecyclerView.Recycler recycler, StackItem stackItem, int mCurrentLayerTotalNum, int mCardAnimType) {
        HnLogger.info("HnStackLayoutManager", "calculateExpandTwoView leftView " + stackItem.positionArray[1]);
        View viewNormal = getViewSafely(recycler, stackItem.positionArray[1]);
        if (viewNormal == null) {
            HnLogger.error("HnStackLayoutManager", "getViewForPosition calculateExpandTwoView leftView exception");
            return;
        }
        viewNormal.setTop(0);
        clearTranslation(viewNormal);
        setViewTranslation(viewNormal, stackItem);
        setAddViewAlpha(viewNormal, stackItem);
        int horizontalPadding = getPaddingRight() + getPaddingLeft();
        measureChildWithMargins(viewNormal, (getWidth() - this.leftMargin) - horizontalPadding, getParallelHeight());
        visibleViews.add(viewNormal);
        int mCardViewNewTop = getPaddingTop();
        int mCardViewNewBottom = calcSumViewTop(mCurrentLayerTotalNum);
        visibleBounds.add(new Pair<>(mCardViewNewTop, mCardViewNewBottom));
        HnLogger.info("HnStackLayoutManager", "calculateExpandTwoView rightView " + stackItem.positionArray[0]);
        View viewNormal2 = getViewSafely(recycler, stackItem.positionArray[0]);
        if (viewNormal2 == null) {
            HnLogger.error("HnStackLayoutManager", "getViewForPosition calculateExpandTwoView rightView exception");
            return;
        }
        viewNormal2.setTop(0);
        clearTranslation(viewNormal2);
        setViewTranslation(viewNormal2, stackItem);
        setAddViewAlpha(viewNormal2, stackItem);
        if (mCardAnimType != 2 || this.isFoldEnabled) {
            HnLogger.info("HnStackLayoutManager", "calculateExpandTwoView, normal");
            measureChildWithMargins(viewNormal2, (getWidth() - this.rightMargin) - horizontalPadding, getParallelHeight());
        } else {
            HnLogger.info("HnStackLayoutManager", "calculateExpandTwoView, CARD_UPDATE_ADD_LEFT");
            measureChildWithMargins(viewNormal2, getWidth() - this.rightMargin - this.leftMargin - this.gapWidth - horizontalPadding, getParallelHeight());
        }
        visibleViews.add(viewNormal2);
        int mCardViewNewTop2 = getPaddingTop();
        int mCardViewNewBottom2 = calcSumViewTop(mCurrentLayerTotalNum);
        visibleBounds.add(new Pair<>(mCardViewNewTop2, mCardViewNewBottom2));
    }

    /**
     * Builds the expand lists: walks from startLayer down to the current layer, giving each layer
     * a bound that ends at calcSumViewTop of its depth, so the deepest layer comes first and the
     * current layer ends at the top padding. Each scale is that bound's high end divided by the
     * first entry's, and in OPEN state maxScroll is derived from the deepest bottom.
     */
    public final void calculateExpandView(RecyclerView.Recycler recycler, HnStackViewAdapter adapter) {
        visibleViews.clear();
        visibleBounds.clear();
        visibleScales.clear();
        startLayer = 0;
        endLayer = 0;
        hasTailLayer = false;
        fadingViews = new ArrayList();
        HnLogger.info("HnStackLayoutManager", "calculateExpandView, mIsAddAnimationEnabled " + this.isAddAnimEnabled + " mIsRemoveAnimationEnabled " + this.isRemoveAnimEnabled + " mIs1To2AnimationEnabled " + this.isOneToTwoAnimEnabled);
        // With add animation off both are null, which disables setViewTranslation and
        // setAddViewAlpha for this pass.
        this.moveOffsets = this.isAddAnimEnabled ? getMoveItemMap(this.newStackItems, this.oldStackItems) : null;
        this.addedItems = this.isAddAnimEnabled ? getAddStackItems(this.newStackItems, this.oldStackItems) : null;
        // Marks layout unfinished so that layoutNonClosed ignores further passes until
        // setLayoutFinished(true) is called.
        if (this.state == State.OPEN && (this.isAddAnimEnabled || this.isOneToTwoAnimEnabled)) {
            HnLogger.info("HnStackLayoutManager", "calculateExpandView, setIsLayoutFinished false 2");
            setLayoutFinished(false);
        }
        detachAndScrapAttachedViews(recycler);
        int stackCount = adapter.getStackItemCount();
        int offset = this.anchorPosition;
        if (offset < 0 || offset > stackCount || this.state == State.OPEN) {
            offset = 0;
        }
        if (stackCount <= 0) {
            return;
        }
        int current = this.currentLayer;
        // With offset 0 this is the layer just below the current one, so every layer is shown;
        // e.g. 5 layers, current 2, anchor 2 gives startLayer 3 and depth index 1, which shows
        // layers 3 and 2.
        startLayer = ((offset + current) - 1 + stackCount) % stackCount;
        endLayer = current;
        int temLayer = this.startLayer;
        if (temLayer < 0 || temLayer > stackCount - 1) {
            HnLogger.error("HnStackLayoutManager", "calculateExpandView, mStartLayer error");
            return;
        }
        // Depth of startLayer from the front; it is decremented per layer and reaches 0 at the
        // current layer.
        int index = ((temLayer - current) + stackCount) % stackCount;
        HnLogger.info("HnStackLayoutManager", "calculateExpandView, mStartLayer " + this.startLayer + " mEndLayer " + this.endLayer);
        int layer = this.startLayer;
        boolean loop = true;
        while (loop) {
            StackItem stackItem = this.adapter.getStackItem(layer);
            int itemAnimType = stackItem.getPosition();
            int cardNumber = stackItem.positionArray.length;
            if (cardNumber == 1) {
                calculateExpandOneView(recycler, stackItem, index);
            } else if (cardNumber == 2) {
                calculateExpandTwoView(recycler, stackItem, index, itemAnimType);
            } else {
                HnLogger.error("HnStackLayoutManager", "length error");
            }
            index--;
            if (layer == this.endLayer) {
                loop = false;
            }
            layer = ((layer + stackCount) - 1) % stackCount;
        }
        int visibleCardSize = this.visibleBounds.size();
        if (visibleCardSize <= 0) {
            HnLogger.error("HnStackLayoutManager", "calculateExpandView: visibleCardSize <= 0");
            return;
        }
        // Example: 3 layers, top padding 20, spacing 10, topOffset 300 give bounds ending at 680,
        // 350 and 20, so the scales are 1, about 0.51 and about 0.03.
        int firstFixedBottomMargin = this.visibleBounds.get(0).second.intValue();
        for (int boundIndex = 0; boundIndex < visibleCardSize; boundIndex++) {
            float boundsScaleFactor = (this.visibleBounds.get(boundIndex).second.intValue() * 1.0f) / firstFixedBottomMargin;
            this.visibleScales.add(boundsScaleFactor);
        }
        if (this.state == State.OPEN) {
            // Content height is the deepest card's top plus one card and the bottom padding; e.g.
            // 680 + 300 + 20 with container 800 gives 200, and negative results become 0 in
            // setMaxScroll.
            float scrollRange = (getExpandEndY() + this.topOffset + getPaddingBottom()) - this.containerHeight;
            HnLogger.info("HnStackLayoutManager", "calculateExpandView: getExpandEndY " + getExpandEndY() + " mContainerHeight " + this.containerHeight + " scrollRange " + scrollRange);
            setMaxScroll(scrollRange);
        }
    }

    /**
     * Progress is the first card's top minus dy, clamped to [0, high bound] and divided by that
     * bound; e.g. top 400, dy 50, bound 680 gives 350 and about 0.51. The exact-zero shortcut
     * avoids 0/0 when the bound is 0.
     */
    public final float computeScrollProgress(int firstVisibleIndex, float offsetY) {
        View firstVisibleView = getViewFromTempList(firstVisibleIndex);
        float currentTop = firstVisibleView.getTop();
        scrollOffset = currentTop - offsetY;
        scrollOffset = Math.max(0.0f, Math.min(visibleBounds.get(firstVisibleIndex).second.floatValue(), scrollOffset));
        return Math.max(0.0f, Math.min(1.0f, Float.compare(scrollOffset, 0.0f) == 0 ? 0.0f : scrollOffset / visibleBounds.get(firstVisibleIndex).second.intValue()));
    }

    /**
     * Layout for EXPAND, COLLAPSE and OPEN. It is skipped while an animation holds the layout
     * unfinished, and an empty item count removes every view.
     */
    public final void layoutNonClosed(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (!isLayoutFinished()) {
            HnLogger.info("HnStackLayoutManager", "onLayoutChildren, animation not finished");
            return;
        }

        if (state.getItemCount() == 0) {
            HnLogger.info("HnStackLayoutManager", "onLayoutChildren, item count is 0");
            removeAndRecycleAllViews(recycler);
            return;
        }

        detachAndScrapAttachedViews(recycler);

        currentLayer = adapter.getCurrentLayerIndex();
        layerType = adapter.getStackItemCardCount(currentLayer);
        cardAnimType = adapter.getStackItem(currentLayer).getPosition();
        fillLayout(recycler, 0, adapter);

        // The recycler is cached so that notifyAnimationEnd can refill later. && binds before ||,
        // so the layout finishes at once when neither add nor one-to-two animation is on, or when
        // no callback is set.
        if (isAnimationPending && this.state == State.OPEN) {
            cachedRecycler = recycler;
            if (!isAddAnimEnabled && !isOneToTwoAnimEnabled || afterAnimationCallback == null) {
                HnLogger.info("HnStackLayoutManager", "onLayoutChildren, no animation required after layout");
                setLayoutFinished(true);
                notifyAnimationEnd();
            } else {
                HnLogger.info("HnStackLayoutManager", "onLayoutChildren, AddAnimationCallback.doAddAnimation()");
                afterAnimationCallback.doAfterAnimation();
            }
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        HnLogger.debug("HnStackLayoutManager", "onLayoutChildren state " + state.toString() + " mState " + this.state);
        // With no stack items, the plain LinearLayoutManager layout runs.
        if (this.adapter.getStackItemCount() == 0) {
            super.onLayoutChildren(recycler, state);
            return;
        }

        if (this.state != State.CLOSE) {
            layoutNonClosed(recycler, state);
            return;
        }

        // A pending animation in CLOSE state runs the callback only when the old list had exactly
        // one stack item and an add or one-to-two animation is on; otherwise it finishes and
        // notifies right away.
        if (this.isAnimationPending) {
            this.cachedRecycler = recycler;
            List<StackItem> mOldStackItems = this.oldStackItems;
            boolean isSingleCardBefore = mOldStackItems != null && mOldStackItems.size() == 1;
            boolean isAdd = this.isAddAnimEnabled || this.isOneToTwoAnimEnabled;
            if (isSingleCardBefore && isAdd && this.afterAnimationCallback != null) {
                HnLogger.info("HnStackLayoutManager", "onLayoutChildren, close state, do open animation");
                this.afterAnimationCallback.doAfterAnimation();
            } else {
                HnLogger.info("HnStackLayoutManager", "onLayoutChildren, close state, no animation required after layout");
                setLayoutFinished(true);
                notifyAnimationEnd();
            }
        }

        // While the adapter reports an update or a stretch animation, the layout keeps its current
        // views and layoutAll does not run.
        if (adapter.isUpdating()) {
            HnLogger.info("HnStackLayoutManager", " onLayoutChildren is doing big from left animation, just return");
            return;
        }

        if (adapter.isDoingStretchAnim()) {
            HnLogger.error("HnStackLayoutManager", " onLayoutChildren isDoingStretchAnim, just return");
            return;
        }

        layoutChildrenInternal(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (dy == 0 || state.getItemCount() == 0) {
            return 0;
        }

        // In OPEN state the delta is negated for scrollByOffset and its result negated back, so
        // the return value is the amount consumed in RecyclerView's sign convention.
        if (this.state == State.OPEN) {
            return -scrollByOffset(-dy);
        }

        // In EXPAND and COLLAPSE the whole dy is reported as consumed, and the stack is rebuilt
        // with dy fed into computeScrollProgress and resetViewRect.
        fillLayout(recycler, dy, adapter);
        return dy;
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Returning null means no view takes focus when focus search fails.
        return null;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Height already used, for measureChildWithMargins, so that each card is left topOffset of
     * height; e.g. height 800, padding 20 + 20, topOffset 300 gives 460. A non-positive topOffset
     * uses nothing and leaves the full content height.
     */
    public int getParallelHeight() {
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        return (this.topOffset <= 0) ? 0 : getHeight() - this.topOffset - verticalPadding;
    }

    public int getContainerHeight() {
        return containerHeight;
    }

    /**
     * The high bound of the first entry, which after an expand is the top of the deepest card.
     */
    public int getExpandEndY() {
        List<Pair<Integer, Integer>> list = visibleBounds;
        if (list == null) {
            return 0;
        }
        if (list.size() > 0) {
            return visibleBounds.get(0).second.intValue();
        }
        return 0;
    }

    public boolean isOneToTwoAnimEnabled() {
        return isOneToTwoAnimEnabled;
    }

    public boolean isLayoutFinished() {
        HnLogger.info("HnStackLayoutManager", "getIsLayoutFinished " + isLayoutFinished);
        return isLayoutFinished;
    }

    /**
     * Relies on stack items being ordered by ascending first position and returns the item whose
     * range [first, next first) holds the position; e.g. first positions 0, 1, 3 map position 2 to
     * layer 1 and position 5 to layer 2. Positions before the first item map to 0.
     */
    public int getLayerByPosition(int position) {
        if (this.adapter == null) {
            HnLogger.error("HnStackLayoutManager", "getLayerByPosition, mAdapter is null");
            return 0;
        }
        int itemCount = this.adapter.getStackItemCount();
        for (int i = 0; i < itemCount - 1; i++) {
            int currentPosition = adapter.getStackItem(i).positionArray[0];
            int nextPosition = adapter.getStackItem(i + 1).positionArray[0];
            if (position >= currentPosition && position < nextPosition) {
                return i;
            }
        }
        if (position >= adapter.getStackItem(itemCount - 1).positionArray[0]) {
            return itemCount - 1;
        }
        return 0;
    }

    public int getScrollOffset() {
        return scrollOffsetPx;
    }

    public float getMaxScroll() {
        return maxScroll;
    }

    /**
     * Equal to paddingTop + position × (paddingTop + itemSpacing + topOffset); e.g. position 2
     * with 20, 10, 300 gives 680. Negative positions give 0.
     */
    public final int calcSumViewTop(int position) {
        if (position < 0) {
            return 0;
        }
        int sumViewTop = 0;
        for (int i = 0; i <= position; i++) {
            if (i == 0) {
                sumViewTop += getPaddingTop();
            } else {
                sumViewTop += getPaddingTop() + this.itemSpacing + this.topOffset;
            }
        }
        HnLogger.info("HnStackLayoutManager", "calSumViewTop, position " + position + " sumViewTop " + sumViewTop);
        return sumViewTop;
    }

    public int getItemSpacing() {
        return itemSpacing;
    }

    public State getState() {
        return state;
    }

    /**
     * OPEN always rebuilds the expand lists. Otherwise expand runs only for needsRebuild alone and
     * collapse only for needsCollapse alone; both or neither set leaves the previous lists in
     * place.
     */
    public final void dispatchCalculation(RecyclerView.Recycler recycler, HnStackViewAdapter adapter) {
        if ((!needsRebuild || needsCollapse) && state != State.OPEN) {
            if (needsCollapse && !needsRebuild) {
                calculateCollapseView(recycler, adapter);
                this.needsCollapse = false;
            }
        } else {
            calculateExpandView(recycler, adapter);
            this.needsRebuild = false;
        }
    }

    /**
     * Refreshes the lists, reports scroll progress to callbacks in EXPAND and COLLAPSE, then
     * re-adds and places every visible card in list order, front-most last, with its depth from
     * the front. In OPEN state the children are then shifted by the clamped scroll offset, and
     * scraps not re-added are recycled.
     */
    public final void fillVertical(RecyclerView.Recycler recycler, float dy, HnStackViewAdapter adapter) {
        HnLogger.info("HnStackLayoutManager", "fillVertical");
        dispatchCalculation(recycler, adapter);
        int visibleViewCount = this.visibleBounds.size();
        if (visibleViewCount <= 0) {
            HnLogger.error("HnStackLayoutManager", "fillVertical, visibleViewCount error");
            return;
        }
        this.scrollProgress = computeScrollProgress(0, dy);
        int offsetY = (int) this.scrollOffset;
        int visibleSpaceY = this.visibleBounds.get(0).second.intValue() - ((int) this.scrollOffset);
        if (this.state == State.EXPAND || this.state == State.COLLAPSE) {
            for (ScrollUpdateCallback eachCallback : this.scrollCallbacks) {
                eachCallback.onUpdate(this.scrollProgress, offsetY, visibleSpaceY);
            }
        }
        int stackCount = adapter.getStackItemCount();
        int visibleLayerPosition;
        if (stackCount != 0) {
            // Depth of startLayer from the front, e.g. start 0, end 1 with 3 layers gives 2; the
            // layers then get depths 2, 1 and 0, and a tail card shifts these up by one and takes
            // depth 0 itself.
            visibleLayerPosition = ((this.startLayer - this.endLayer) + stackCount) % stackCount;
        } else {
            visibleLayerPosition = 0;
        }
        if (this.hasTailLayer) {
            visibleLayerPosition++;
        }
        View firstCardView = getViewFromTempList(0);
        int temLayer = this.startLayer;
        if (temLayer < 0 || temLayer > stackCount - 1) {
            HnLogger.error("HnStackLayoutManager", "fillVertical, mStartLayer error");
            return;
        }
        boolean loop = true;
        int index = 0;
        while (loop) {
            StackItem stackItem = this.adapter.getStackItem(temLayer);
            HnLogger.info("HnStackLayoutManager", "fillVertical, layer " + temLayer + " stackItem " + stackItem.hashCode());
            int itemAnimType = stackItem.getPosition();
            int cardNumber = stackItem.positionArray.length;
            if (cardNumber == 1) {
                dealOneCardView(getViewFromTempList(index), index, firstCardView, dy, visibleLayerPosition);
                index++;
            } else if (cardNumber == 2) {
                dealLeftCardView(getViewFromTempList(index), index, firstCardView, dy, visibleLayerPosition);
                index++;
                dealRightCardView(getViewFromTempList(index), index, firstCardView, dy, visibleLayerPosition, itemAnimType);
                // A position value of 2 is cleared after its right card is laid out, so later
                // passes lay that card out in the master column.
                if (itemAnimType == 2) {
                    stackItem.setPosition(0);
                }
                index++;
            } else {
                HnLogger.error("HnStackLayoutManager", "fillVertical, num error");
            }
            if (temLayer == this.endLayer) {
                loop = false;
            }
            temLayer = ((temLayer + stackCount) - 1) % stackCount;
            visibleLayerPosition--;
        }
        // The tail card is handled at depth 0, after the loop has used up the earlier indexes of
        // visibleViews.
        if (this.hasTailLayer) {
            StackItem tailItem = this.adapter.getStackItem(this.currentLayer);
            int tailAnimType = tailItem.getPosition();
            int tailCardNumber = tailItem.positionArray.length;
            if (tailCardNumber == 1) {
                dealOneCardView(getViewFromTempList(index), index, firstCardView, dy, 0);
            } else if (tailCardNumber == 2) {
                dealLeftCardView(getViewFromTempList(index), index, firstCardView, dy, 0);
                int rightIndex = index + 1;
                dealRightCardView(getViewFromTempList(rightIndex), rightIndex, firstCardView, dy, 0, tailAnimType);
                if (tailAnimType == 2) {
                    tailItem.setPosition(0);
                }
            } else {
                HnLogger.error("HnStackLayoutManager", "fillVertical, num error");
            }
        }
        if (this.state == State.OPEN) {
            float maxOffset = getMaxScroll();
            HnLogger.info("HnStackLayoutManager", "fillVertical, offsetChildrenVertical mOffset " + this.scrollOffsetPx + " maxOffset " + maxOffset);
            // The offset is clamped again because maxScroll may have shrunk during this pass, then
            // applied to all children, since resetViewRect places cards at their unscrolled OPEN
            // positions.
            this.scrollOffsetPx = (int) Math.min(this.scrollOffsetPx, maxOffset);
            this.scrollOffsetPx = Math.max(this.scrollOffsetPx, 0);
            offsetChildrenVertical(-this.scrollOffsetPx);
        }
        recycleScrapViews(recycler);
    }

    public final void fillLayout(RecyclerView.Recycler recycler, float dy, HnStackViewAdapter adapter) {
        fillVertical(recycler, dy, adapter);
    }

    /**
     * An index past the end falls back to the first view and logs an error.
     */
    public final View getViewFromTempList(int index) {
        if (index > this.visibleViews.size() - 1) {
            HnLogger.error("HnStackLayoutManager", "getViewFromTempViewList index error");
            return this.visibleViews.get(0);
        }
        return this.visibleViews.get(index);
    }

    /**
     * Alpha and scale table used when more than 4 layers are shown. The base for depth n ≥ 2 is
     * alpha 0.8 − (n−1)·0.1 and scale 0.7 − (n−1)·0.1; depth 3, for example, gives 0.6 and 0.5.
     */
    public final void handleMoreCardView(View child, int index, float progress) {
        float mViewAlpha = 1.0f;
        float mViewAlphaBase;
        float mViewScaleBase;
        if (index == 0) {
            mViewAlphaBase = 1.0f;
            mViewScaleBase = 1.0f;
        } else if (index == 1) {
            mViewAlphaBase = 0.8f;
            mViewScaleBase = 0.9f;
        } else {
            float step = (index - 1) * 0.1f;
            mViewAlphaBase = 0.8f - step;
            mViewScaleBase = 0.7f - step;
        }
        // The front card goes linearly from its base alpha to 1. The others ramp from 0 to their
        // base over progress 0–0.4 and then from base to 1; depth 1 at progress 0.2 gives 0.4, and
        // at 0.7 gives 0.9.
        float mViewAlphaEnter;
        if (index == 0) {
            mViewAlphaEnter = mViewAlphaBase + ((1.0f - mViewAlphaBase) * progress);
        } else if (progress < 0.4f) {
            mViewAlphaEnter = (mViewAlphaBase * progress) / 0.4f;
        } else {
            mViewAlphaEnter = mViewAlphaBase + (((1.0f - mViewAlphaBase) * (progress - 0.4f)) / 0.6f);
        }
        float mViewScale = mViewScaleBase + ((1.0f - mViewScaleBase) * progress);
        // In OPEN state every card has full scale and full alpha, except the new cards in
        // fadingViews, which stay at alpha 0.
        if (this.state == State.OPEN) {
            if (this.fadingViews != null && this.fadingViews.contains(child)) {
                HnLogger.info("HnStackLayoutManager", "handleMoreCardView mViewAlpha view " + child.hashCode());
                mViewScale = 1.0f;
                mViewAlpha = 0.0f;
            } else {
                mViewScale = 1.0f;
            }
        } else {
            mViewAlpha = mViewAlphaEnter;
        }
        child.setAlpha(mViewAlpha);
        child.setScaleX(mViewScale);
        child.setScaleY(mViewScale);
    }

    /**
     * Applies depth-based alpha and scale for up to 4 layers, using the same entry curve as
     * handleMoreCardView but a fixed base table; depth 4 and beyond start from alpha 0 and scale
     * 0.7.
     */
    public final void handleCardView(View child, int index, float progress, int num) {
        if (num > 4) {
            handleMoreCardView(child, index, progress);
            return;
        }
        float mViewAlpha = 0.0f;
        float mViewScale = 1.0f;
        float mViewAlphaBase;
        float mViewScaleBase;
        if (index == 0) {
            mViewAlphaBase = 1.0f;
            mViewScaleBase = 1.0f;
        } else if (index == 1) {
            mViewAlphaBase = 0.8f;
            mViewScaleBase = 0.9f;
        } else if (index == 2) {
            mViewAlphaBase = 0.3f;
            mViewScaleBase = 0.8f;
        } else if (index == 3) {
            mViewAlphaBase = 0.1f;
            mViewScaleBase = 0.7f;
        } else {
            mViewAlphaBase = 0.0f;
            mViewScaleBase = 0.7f;
        }
        float mViewAlphaEnter;
        if (index == 0) {
            mViewAlphaEnter = mViewAlphaBase + ((1.0f - mViewAlphaBase) * progress);
        } else if (progress < 0.4f) {
            mViewAlphaEnter = (mViewAlphaBase * progress) / 0.4f;
        } else {
            mViewAlphaEnter = mViewAlphaBase + (((1.0f - mViewAlphaBase) * (progress - 0.4f)) / 0.6f);
        }
        float mViewScaleEnter = mViewScaleBase + ((1.0f - mViewScaleBase) * progress);
        if (this.state == State.OPEN) {
            if (this.fadingViews != null && this.fadingViews.contains(child)) {
                HnLogger.info("HnStackLayoutManager", "handleCardView mViewAlpha view " + child.hashCode());
            } else {
                mViewAlpha = 1.0f;
            }
        } else {
            mViewScale = mViewScaleEnter;
            mViewAlpha = mViewAlphaEnter;
        }
        child.setAlpha(mViewAlpha);
        child.setScaleX(mViewScale);
        child.setScaleY(mViewScale);
    }

    /**
     * Computes a card's top from how far the first card has moved past its own low bound, scaled
     * by this card's scale factor and clamped into the card's bounds; in OPEN state the card goes
     * straight to its high bound.
     */
    public final void resetViewRect(View child, int index, View lastView, int num, float dy) {
        int lastViewTop = lastView.getTop();
        // A first card at top 0, as it is right after a calculateExpand pass, uses the first
        // entry's low bound instead.
        if (lastViewTop == 0) {
            lastViewTop = this.visibleBounds.get(0).first.intValue();
        }
        if (index < 0 || index > this.visibleBounds.size() - 1) {
            HnLogger.error("HnStackLayoutManager", "resetViewNewRect index error " + index);
            return;
        }

        int mCardViewTop = this.visibleBounds.get(index).first.intValue();
        int mCardViewBottom = this.visibleBounds.get(index).second.intValue();
        if (num > this.visibleBounds.size()) {
            HnLogger.error("HnStackLayoutManager", "resetViewNewRect num error");
            return;
        }
        // A card whose low bound is above the top padding (such as the tail card) moves down from
        // its high end; others move up from their low end. E.g. bounds (20, 350), scale 0.5 and
        // travel 330 give 20 + 165 = 185.
        int mCardViewNewTop = Math.max(mCardViewTop, Math.min(mCardViewTop < getPaddingTop()
                ? (int) (mCardViewBottom - ((lastViewTop - dy) - this.visibleBounds.get(0).first.intValue()) * this.visibleScales.get(index).floatValue())
                : (int) (((lastViewTop - dy) - this.visibleBounds.get(0).first.intValue()) * this.visibleScales.get(index).floatValue() + mCardViewTop), mCardViewBottom));
        int mCardViewNewRectTop = this.state == State.OPEN ? mCardViewBottom : mCardViewNewTop;
        int mCardViewNewRectBottom = mCardViewNewRectTop + child.getMeasuredHeight();
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            HnLogger.error("HnStackLayoutManager", "resetViewNewRect MarginLayoutParams error");
            return;
        }
        // Only the top of this rectangle is read by callers; left and right come from each
        // dealXxxCardView.
        int mCardViewNewLeft = ((ViewGroup.MarginLayoutParams) params).getMarginStart() + child.getPaddingLeft() + getPaddingLeft();
        int mCardViewNewRight = getWidth();
        this.cardRect.set(mCardViewNewLeft, mCardViewNewRectTop, mCardViewNewRight, mCardViewNewRectBottom);
    }

    /**
     * Adds, places and styles a one-card layer. In fold mode the card starts after the parallel
     * column, otherwise at the left padding. The layer count here is startLayer − endLayer + 1,
     * plus one for a tail card, and above 4 it switches handleCardView to the generalized table.
     */
    public final void dealOneCardView(View child, int currentLayer, View lastView, float dy, int num) {
        try {
            addView(child);
        } catch (IllegalArgumentException e) {
            HnLogger.error("HnStackLayoutManager", "dealOneCardView, IllegalArgumentException, add view failed");
        }
        resetViewRect(child, currentLayer, lastView, this.visibleBounds.size(), dy);
        int childLeft = this.isFoldEnabled ? this.leftMargin + getPaddingLeft() + this.gapWidth : getPaddingLeft();
        layoutDecorated(child, childLeft, this.cardRect.top, childLeft + getDecoratedMeasuredWidth(child), this.cardRect.top + getDecoratedMeasuredHeight(child));
        int layerCount = ((this.startLayer - this.endLayer) + 1) + (this.hasTailLayer ? 1 : 0);
        // A centered pivot makes depth scaling shrink the card toward its middle.
        child.setPivotX(child.getWidth() / 2.0f);
        child.setPivotY(child.getHeight() / 2.0f);
        handleCardView(child, num, this.scrollProgress, layerCount);
    }

    public final void dealLeftCardView(View child, int currentLayer, View lastView, float dy, int num) {
        try {
            addView(child);
        } catch (IllegalArgumentException e) {
            HnLogger.error("HnStackLayoutManager", "dealLeftCardView, IllegalArgumentException, add view failed");
        }
        resetViewRect(child, currentLayer, lastView, this.visibleBounds.size(), dy);
        int childLeft = getPaddingLeft();
        layoutDecorated(child, childLeft, this.cardRect.top, childLeft + getDecoratedMeasuredWidth(child), this.cardRect.top + getDecoratedMeasuredHeight(child));
        int layerCount = ((this.startLayer - this.endLayer) + 1) + (this.hasTailLayer ? 1 : 0);
        // && and / bind before +, so the pivot is at the card's width plus half the left padding,
        // near its right edge, and scaling draws the left card toward the master card.
        child.setPivotX(child.getWidth() + getPaddingLeft() / 2.0f);
        child.setPivotY(child.getHeight() / 2.0f);
        handleCardView(child, num, this.scrollProgress, layerCount);
    }

    /**
     * Adds, places and styles the right card of a two-card layer: normally in the master column,
     * or at the left padding for a position value of 2 without fold, matching how
     * calculateExpandTwoView measured it. Its pivot sits just left of its own left edge.
     */
    public final void dealRightCardView(View child, int currentLayer, View lastView, float dy,
            int num, int mCardAnimType) {
        try {
            addView(child);
        } catch (IllegalArgumentException e) {
            HnLogger.error("HnStackLayoutManager", "dealRightCardView, IllegalArgumentException, add view failed");
        }
        resetViewRect(child, currentLayer, lastView, this.visibleBounds.size(), dy);
        HnLogger.info("HnStackLayoutManager", "dealRightCardView, visibleLayerPosition " + num + " cardAnimType " + mCardAnimType);
        if (mCardAnimType != 2 || this.isFoldEnabled) {
            int childLeftNormal = getPaddingLeft() + this.leftMargin + this.gapWidth;
            layoutDecorated(child, childLeftNormal, this.cardRect.top, childLeftNormal + getDecoratedMeasuredWidth(child), this.cardRect.top + getDecoratedMeasuredHeight(child));
            HnLogger.info("HnStackLayoutManager", "dealRightCardView, normal width " + getDecoratedMeasuredWidth(child));
        } else {
            int childLeftCardViewLeft = getPaddingLeft();
            layoutDecorated(child, childLeftCardViewLeft, this.cardRect.top, childLeftCardViewLeft + getDecoratedMeasuredWidth(child), this.cardRect.top + getDecoratedMeasuredHeight(child));
            HnLogger.info("HnStackLayoutManager", "dealRightCardView, CARD_UPDATE_ADD_LEFT width " + getDecoratedMeasuredWidth(child));
        }
        int layerCount = ((this.startLayer - this.endLayer) + 1) + (this.hasTailLayer ? 1 : 0);
        child.setPivotX(0.0f - (getPaddingLeft() / 2.0f));
        child.setPivotY(child.getHeight() / 2.0f);
        handleCardView(child, num, this.scrollProgress, layerCount);
    }

    /**
     * Lays out a two-card layer in CLOSE state: the left card (second position) goes in the
     * parallel column and the master card (first position) in the master column, then both get the
     * depth transform.
     */
    public final void layoutParallelCards(RecyclerView.Recycler recycler, int[] activedPositions, int currentLayer, boolean afterUpdate) {
        View viewLeft = getViewSafely(recycler, activedPositions[1]);
        View viewMaster = getViewSafely(recycler, activedPositions[0]);
        if (viewLeft == null || viewMaster == null) {
            HnLogger.error("HnStackLayoutManager", "getViewForPosition parallelView = " + viewLeft + " masterView = " + viewMaster);
            return;
        }
        addCardView(viewLeft, currentLayer);
        addCardView(viewMaster, currentLayer);
        int horizontalPadding = getPaddingRight() + getPaddingLeft();
        measureChildWithMargins(viewLeft, (getWidth() - this.leftMargin) - horizontalPadding, getParallelHeight());
        // When the current layer's position value is 2 and fold is off, the master card is
        // measured at full width and then re-laid at the left padding, covering the parallel
        // column.
        if (afterUpdate && !this.isFoldEnabled) {
            measureChildWithMargins(viewMaster, getWidth() - this.rightMargin - this.leftMargin - this.gapWidth - horizontalPadding, getParallelHeight());
        } else {
            measureChildWithMargins(viewMaster, (getWidth() - this.rightMargin) - horizontalPadding, getParallelHeight());
        }
        layoutAtLeft(viewLeft);
        layoutMasterCard(viewMaster, false);
        if (afterUpdate && !this.isFoldEnabled) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            layoutDecorated(viewMaster, left, top, left + getDecoratedMeasuredWidth(viewMaster), top + getDecoratedMeasuredHeight(viewMaster));
        }
        applyCardTransform(viewLeft, currentLayer);
        applyCardTransform(viewMaster, currentLayer);
        // In fold mode, with a two-card current layer that is not the base, the secondary parallel
        // card also gets the depth-2 transform while the next layer is laid out.
        if (this.isFoldEnabled && currentLayer == 1 && this.currentLayer != this.adapter.getBaseCardPosition() && this.layerType == 2) {
            applyCardTransform(this.secondaryParallelView, 2);
        }
        // For the front layer in that case, the left card is moved left by its width less its
        // right padding, out of the parallel column.
        if (afterUpdate && currentLayer == 0) {
            viewLeft.setTranslationX((viewLeft.getWidth() - viewLeft.getPaddingRight()) * -1);
        }
    }

    /**
     * Lays out a one-card layer in CLOSE state. Without fold it spans the full card width at the
     * left padding; in fold mode a big-base item spans the full width from the left, and any other
     * item is measured to the master column and placed there.
     */
    public final void layoutSingleStackItem(RecyclerView.Recycler recycler, int[] activedPositions, int currentLayer, boolean isBaseLayout) {
        View view = getViewSafely(recycler, activedPositions[0]);
        if (view == null) {
            HnLogger.error("HnStackLayoutManager", "getViewForPosition exception");
            return;
        }
        addCardView(view, currentLayer);
        int horizontalPadding = getPaddingRight() + getPaddingLeft();
        if (!this.isFoldEnabled) {
            measureChildWithMargins(view, getWidth() - this.leftMargin - this.rightMargin - this.gapWidth - horizontalPadding, getParallelHeight());
            int left = getPaddingLeft();
            int top = getPaddingTop();
            layoutDecorated(view, left, top, left + getDecoratedMeasuredWidth(view), top + getDecoratedMeasuredHeight(view));
        } else {
            if (isBaseLayout) {
                measureChildWithMargins(view, getWidth() - this.leftMargin - this.rightMargin - this.gapWidth - horizontalPadding, getParallelHeight());
            } else {
                measureChildWithMargins(view, (getWidth() - this.rightMargin) - horizontalPadding, getParallelHeight());
            }
            layoutMasterCard(view, isBaseLayout);
        }
        applyCardTransform(view, currentLayer);
    }

    public final void layoutAtLeft(View larger) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        layoutDecorated(larger, left, top, left + getDecoratedMeasuredWidth(larger), top + getDecoratedMeasuredHeight(larger));
    }

    /**
     * leftLayout puts the card at the left padding; otherwise it starts after the parallel column
     * and the gap.
     */
    public final void layoutMasterCard(View smaller, boolean leftLayout) {
        int left = leftLayout ? getPaddingLeft() : this.leftMargin + this.gapWidth + getPaddingLeft();
        int top = getPaddingTop();
        layoutDecorated(smaller, left, top, left + getDecoratedMeasuredWidth(smaller), top + getDecoratedMeasuredHeight(smaller));
    }

    /**
     * Constants 1 and 4 are View.IMPORTANT_FOR_ACCESSIBILITY_YES and
     * IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS: only the front layer is exposed to
     * accessibility, and only when the adapter has a multi-stack view.
     */
    public void setAccessibilityForView(View view, int currentLayer) {
        if (this.adapter.multiStackView != null) {
            if (currentLayer == 0) {
                view.setImportantForAccessibility(1);
            } else {
                view.setImportantForAccessibility(4);
            }
        }
    }

    /**
     * A card of a newly added stack item starts invisible and is recorded in fadingViews, so later
     * fills in OPEN state keep it at alpha 0.
     */
    public final void setAddViewAlpha(View child, StackItem stackItem) {
        if (child == null || this.addedItems == null || !this.addedItems.contains(stackItem)) {
            return;
        }
        child.setAlpha(0.0f);
        HnLogger.info("HnStackLayoutManager", "setAddViewAlpha view " + child.hashCode());
        if (this.fadingViews != null) {
            HnLogger.info("HnStackLayoutManager", "setAddViewAlpha, add view " + child.hashCode());
            this.fadingViews.add(child);
        }
    }

    /**
     * Moves a card back to where its stack item was before the change, by the negative of its
     * recorded offset, and gives it a large translationZ so it draws above the other cards while
     * offset.
     */
    public final void setViewTranslation(View child, StackItem stackItem) {
        if (child == null || this.moveOffsets == null || !this.moveOffsets.keySet().contains(stackItem) || this.moveOffsets.get(stackItem) == null) {
            return;
        }
        int mDeltaY = -this.moveOffsets.get(stackItem).intValue();
        child.setTranslationY(mDeltaY);
        child.setTranslationZ(2.14748365E9f);
        HnLogger.info("HnStackLayoutManager", "setViewTranslation, view " + child.hashCode() + " stackItem " + stackItem.hashCode() + " translation " + mDeltaY);
    }

    /**
     * Creates the fixed depth transforms. Several fields are aliases of the same object rather
     * than copies, and openTransform's vertical offset depends on the height at call time.
     */
    public void initTransforms() {
        this.frontTransform = new StackViewUtils.ItemTransform(1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f);
        this.secondTransform = new StackViewUtils.ItemTransform(0.9f, 0.9f, 0.0f, 0.0f, 0.0f, 0.0f);
        this.thirdTransform = new StackViewUtils.ItemTransform(0.9f, 0.9f, 0.0f, 0.0f, 0.0f, 0.0f);
        this.foldTransform = new StackViewUtils.ItemTransform(1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        this.openTransform = new StackViewUtils.ItemTransform(0.95f, 0.95f, 0.0f, (getHeight() - getPaddingBottom()) * -1, 0.0f, 1.0f);
        this.currentFrontTransform = this.frontTransform;
        this.currentSecondTransform = this.thirdTransform;
        this.currentOpenTransform = this.openTransform;
        this.primaryTransform = this.thirdTransform;
        this.secondaryTransform = this.thirdTransform;
        this.hiddenTransform = new StackViewUtils.ItemTransform(0.9f, 0.9f, 0.0f, 0.0f, 0.0f, 0.6f);
    }

    /**
     * Applies depth transforms, where 0 is front, 1 is next, 2 is behind, and 3 is used for the
     * base master card. The depth-by-fold-type table applies only while fold layout is pending or
     * foldType is 5, but accessibility is set on every call.
     */
    public void applyCardTransform(View cardView, int currentLayer) {
        if (cardView == null) {
            return;
        }

        if (currentLayer == 2 && this.secondaryType == 1) {
            StackViewUtils.ItemTransform.applyTransform(cardView, this.thirdTransform);
        }

        setAccessibilityForView(cardView, currentLayer);
        if (!isFoldLayoutPending && foldType != 5) {
            return;
        }

        // At depth 0, fold type 1 uses openTransform and every other type uses frontTransform.
        if (currentLayer == 0) {
            if (foldType == 1) {
                StackViewUtils.ItemTransform.applyTransform(cardView, openTransform);
            } else if (foldType == 3) {
                StackViewUtils.ItemTransform.applyTransform(cardView, frontTransform);
            } else {
                StackViewUtils.ItemTransform.applyTransform(cardView, frontTransform);
            }
        }

        if (currentLayer == 1) {
            if (foldType == 1) {
                if (secondaryType != 1) {
                    StackViewUtils.ItemTransform.applyTransform(cardView, currentFrontTransform);
                }
            } else if (foldType == 3) {
                StackViewUtils.ItemTransform.applyTransform(cardView, secondTransform);
            } else {
                StackViewUtils.ItemTransform.applyTransform(cardView, secondTransform);
            }
        }

        if (currentLayer == 2) {
            StackViewUtils.ItemTransform.applyTransform(cardView, thirdTransform);
        }

        // Depth 3 gets thirdTransform except under fold type 1, where it keeps its current
        // transform.
        if (currentLayer == 3) {
            if (foldType != 1) {
                StackViewUtils.ItemTransform.applyTransform(cardView, thirdTransform);
            }
        }

        // Resets the inner item view of a container card to frontTransform, so the depth transform
        // applies to the container only.
        if (cardView instanceof HnStackItemContainerView) {
            StackViewUtils.ItemTransform.applyTransform(((HnStackItemContainerView) cardView).getStackItemView(), frontTransform);
        }
    }

    /**
     * The front layer is appended and so is last in child order; every other card is inserted at
     * index 0, below the cards already added.
     */
    public void addCardView(View cardView, int currentLayer) {
        if (currentLayer == 0) {
            addView(cardView);
        } else {
            addView(cardView, 0);
        }
    }

    /**
     * Returns the secondary parallel card to the front transform in fold mode and clears the
     * scale, vertical translation and alpha of its inner item view.
     */
    public final void resetSecondaryView() {
        if (isFoldMode()) {
            StackViewUtils.ItemTransform.applyTransform(this.secondaryParallelView, this.frontTransform);
        }

        if (this.secondaryParallelView instanceof HnStackItemContainerView) {
            HnStackViewItemView cardView = ((HnStackItemContainerView) this.secondaryParallelView).getStackItemView();
            if (cardView != null) {
                cardView.setScaleX(1.0f);
                cardView.setScaleY(1.0f);
                cardView.setTranslationY(0.0f);
                cardView.setAlpha(1.0f);
            }
        }
    }

    public final boolean isFoldMode() {
        // True while a config change is pending or when foldType is 4 or 5.
        return this.isFoldLayoutPending || this.foldType == 4 || this.foldType == 5;
    }

    /**
     * Adjusts the secondary parallel card for the next layer. It gets the front-layer treatment
     * when the current layer is the base, or is a single card whose next layer is not the base,
     * and the next layer has two cards or a big-base layout.
     */
    public final void updateSecondaryAlpha() {
        int nextLayer = this.adapter.getNextLayer();
        boolean nextLayerBigBase = this.adapter.isBaseLayer(nextLayer);
        boolean singleNext = this.layerType == 1 && !nextLayerBigBase;
        boolean focusBigBase = this.adapter.isBaseLayer(this.currentLayer);
        int nextCardCount = this.adapter.getStackItemCardCount(nextLayer);
        boolean nextBigBase = this.adapter.getStackItem(nextLayer).isBigBaseLayout();
        if ((focusBigBase || singleNext) && (nextCardCount == 2 || nextBigBase)) {
            applyCardTransform(this.secondaryParallelView, 0);
        }
        boolean noFoldType = this.foldType == 0;
        // foldType 0 counts as fold mode only while fold layout is pending; in that case a
        // two-card, non-base current layer followed by a single-card or base layer hides the
        // secondary card unless the position value is 2.
        if (isFoldMode() && noFoldType && !focusBigBase && this.layerType == 2 && (nextCardCount == 1 || nextLayerBigBase)) {
            this.secondaryParallelView.setAlpha(this.cardAnimType == 2 ? 1.0f : 0.0f);
        }
    }

    public int getChangeCount() {
        return changeCount;
    }

    /**
     * Delegates to the stack animator; returns null if the adapter, its view or the animator is
     * missing, which disables the start alpha for new cards.
     */
    public final List<StackItem> getAddStackItems(List<StackItem> newItems, List<StackItem> oldItems) {
        if (this.adapter == null
                || this.adapter.getMultiStackView() == null
                || this.adapter.getMultiStackView().mHnStackAnimator == null) {
            HnLogger.error("HnStackLayoutManager", "getOpenStateAddStackItemsByLists, param error");
            return null;
        }
        return this.adapter.getMultiStackView().mHnStackAnimator.getAddStackItemsByLists(newItems, oldItems, false);
    }

    /**
     * Turns the animator's (item, distance) pairs into a map; if the same item appears twice, the
     * later distance wins. Returns null when the animator chain is missing.
     */
    public final HashMap<StackItem, Integer> getMoveItemMap(List<StackItem> newItems, List<StackItem> oldItems) {
        if (this.adapter == null
                || this.adapter.getMultiStackView() == null
                || this.adapter.getMultiStackView().mHnStackAnimator == null) {
            HnLogger.error("HnStackLayoutManager", "getOpenStateMoveStackItemMapByLists, param error");
            return null;
        }
        List<Pair<StackItem, Integer>> moveItems = this.adapter.getMultiStackView().mHnStackAnimator.getMoveStackItemPairsByLists(newItems, oldItems, true);
        HashMap<StackItem, Integer> moveItemMap = new HashMap<>();
        for (Pair<StackItem, Integer> pair : moveItems) {
            moveItemMap.put(pair.first, pair.second);
        }
        return moveItemMap;
    }

    /**
     * Reloads current-layer data from the adapter and clears the fold views, so that views from
     * the previous pass are not transformed again.
     */
    public final void resetLayoutState() {
        this.currentLayer = this.adapter.getCurrentLayerIndex();
        this.layerType = this.adapter.getStackItemCardCount(this.currentLayer);
        this.cardAnimType = this.adapter.getStackItem(this.currentLayer).getPosition();
        this.secondaryParallelView = null;
        this.masterView = null;
        this.isFoldSpecial = false;
    }

    public void setFoldLayoutPending(boolean bValue) {
        this.isFoldLayoutPending = bValue;
    }

    /**
     * Used for fold type 5: when the current layer is a single card and the base has a second
     * position, that card is laid in the parallel column behind the front cards.
     */
    public final void layoutSecondaryParallel(RecyclerView.Recycler recycler) {
        if (StackViewUtils.isEmpty(this.adapter.getBaseCardPositions())) {
            HnLogger.error("HnStackLayoutManager", "layoutFoldBasedSecondaryParallel: getBaseCardPositions is null array");
            return;
        }
        if (this.adapter.isSingleCardItem(this.currentLayer)) {
            int[] basePositionArray = this.adapter.getBaseCardPositions();
            if (basePositionArray != null && basePositionArray.length > 1) {
                this.secondaryParallelView = getViewSafely(recycler, basePositionArray[1]);
                if (this.secondaryParallelView == null) {
                    HnLogger.error("HnStackLayoutManager", "getViewForPosition BasedSecondaryParallel exception");
                    return;
                }

                addCardView(this.secondaryParallelView, 1);
                int totalPadding = getPaddingRight() + getPaddingLeft();
                measureChildWithMargins(this.secondaryParallelView, (getWidth() - this.leftMargin) - totalPadding, getParallelHeight());

                layoutAtLeft(this.secondaryParallelView);
                if (isFoldMode()) {
                    StackViewUtils.ItemTransform.applyTransform(this.secondaryParallelView, this.foldTransform);
                    HnLogger.warn("HnStackLayoutManager", "layoutFoldBasedSecondaryBottom");
                }
            } else {
                HnLogger.info("HnStackLayoutManager", "getViewForPosition basePositionArray short");
            }
        }
    }

    /**
     * Lays the base's second card in the parallel column at the back of child order, then resets
     * its transform and sets its alpha for the coming next layer. A base with one position has
     * nothing to lay out here.
     */
    public final void layoutSecondaryBase(RecyclerView.Recycler recycler) {
        int[] basePositionArray = this.adapter.getBaseCardPositions();
        if (StackViewUtils.isEmpty(basePositionArray)) {
            HnLogger.warn("HnStackLayoutManager", "layoutFoldBasedSecondary: getBaseCardPositions is null array");
            return;
        }
        if (basePositionArray.length == 1) {
            HnLogger.warn("HnStackLayoutManager", "layoutFoldBasedSecondary: getBaseCardPositions length == 1");
            return;
        }
        this.secondaryParallelView = getViewSafely(recycler, basePositionArray[1]);
        if (this.secondaryParallelView == null) {
            HnLogger.error("HnStackLayoutManager", "getViewForPosition layoutFoldBasedSecondary exception");
            return;
        }

        addCardView(this.secondaryParallelView, 2);
        int totalPadding = getPaddingRight() + getPaddingLeft();
        measureChildWithMargins(this.secondaryParallelView, (getWidth() - this.leftMargin) - totalPadding, getParallelHeight());

        layoutAtLeft(this.secondaryParallelView);

        resetSecondaryView();
        updateSecondaryAlpha();
    }

    /**
     * Full CLOSE-state layout. Fold base cards come first, then the previous layer (only with more
     * than 2 stack items), then the next layer, both inserted at child index 0, and the current
     * layer last and appended on top.
     */
    public void layoutAll(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        resetLayoutState();
        if (isFoldEnabled) {
            this.isFoldSpecial = this.adapter.isBaseBigLayout();
            // A big-base layout, or fold type 4 or 5, skips this step; types 4 and 5 lay out the
            // secondary card after the front layer instead.
            if (!isFoldSpecial && foldType != 4 && foldType != 5) {
                layoutSecondaryBase(recycler);
            }
            layoutMasterBase(recycler);
        }

        int stackCount = this.adapter.getStackItemCount();
        if (stackCount > 2) {
            int previousLayer = this.adapter.getPreviousLayer();
            layoutStackItem(previousLayer, recycler, 2);
        }
        int nextLayer = this.adapter.getNextLayer();
        layoutStackItem(nextLayer, recycler, 1);
        this.openTransform.translationY = (getHeight() - getPaddingBottom()) * -1;
        layoutStackItem(this.currentLayer, recycler, 0);
        if (isFoldEnabled) {
            if (foldType == 4) {
                layoutParallelSecondary(recycler);
            } else if (foldType == 5) {
                layoutSecondaryParallel(recycler);
            }
        }
        // Clearing the pending flag means later applyCardTransform calls skip the depth table
        // unless foldType is 5.
        isFoldLayoutPending = false;
        updateAccessibility();
    }

    public void layoutChildrenInternal(RecyclerView.Recycler recycler) {
        layoutAll(recycler);
    }

    // Lets accessibility reach the secondary parallel card when it stays visible in fold layout.
    public final void updateAccessibility() {
        if (!isFoldEnabled || this.secondaryParallelView == null) {
            return;
        }

        // Only a single-card current layer or the base layer qualifies; otherwise the value set by
        // setAccessibilityForView stays.
        if (this.layerType != 1 && !this.adapter.isBaseLayer(this.currentLayer)) {
            return;
        }

        this.secondaryParallelView.setImportantForAccessibility(1);
    }

    /**
     * Lays one layer at a depth. A non-front depth whose layer is the current layer is skipped so
     * those views are not added twice, and in fold mode the base layer is skipped because
     * layoutMasterBase already placed it.
     */
    public void layoutStackItem(int layer, RecyclerView.Recycler recycler, int currentLayer) {
        if (currentLayer == 0 || layer != this.adapter.getCurrentLayerIndex()) {
            if (layer == this.adapter.getBaseCardPosition() && isFoldEnabled) {
                return;
            }

            boolean afterUpdate = false;
            // afterUpdate follows the current layer's position value even when a back layer is
            // being laid out.
            if (this.cardAnimType == 2) {
                afterUpdate = true;
            }
            StackItem stackItem = this.adapter.getStackItem(layer);
            int[] activedPositions = stackItem.positionArray;
            if (activedPositions.length > 1) {
                layoutParallelCards(recycler, activedPositions, currentLayer, afterUpdate);
            } else {
                layoutSingleStackItem(recycler, activedPositions, currentLayer, stackItem.isBigBaseLayout());
            }
            // With a non-base current layer in fold mode, laying out the next layer also pushes
            // the base master card to depth 2.
            if (isFoldEnabled && currentLayer == 1 && this.currentLayer != this.adapter.getBaseCardPosition()) {
                applyCardTransform(this.masterView, 2);
            }
        }
    }

    /**
     * Used for fold type 4: same placement as layoutSecondaryParallel, but the card is appended on
     * top of child order instead of inserted behind.
     */
    public final void layoutParallelSecondary(RecyclerView.Recycler recycler) {
        if (StackViewUtils.isEmpty(this.adapter.getBaseCardPositions())) {
            HnLogger.error("HnStackLayoutManager", "layoutFoldBasedSecondaryParallel: getBaseCardPositions is null array");
            return;
        }
        if (this.adapter.isSingleCardItem(this.currentLayer) && this.adapter.getBaseCardPositions().length > 1) {
            this.secondaryParallelView = getViewSafely(recycler, this.adapter.getBaseCardPositions()[1]);

            if (this.secondaryParallelView == null) {
                HnLogger.error("HnStackLayoutManager", "getViewForPosition BasedSecondaryParallel exception");
                return;
            }

            addCardView(this.secondaryParallelView, 0);
            int totalPadding = getPaddingRight() + getPaddingLeft();
            measureChildWithMargins(this.secondaryParallelView, (getWidth() - this.leftMargin) - totalPadding, getParallelHeight());

            layoutAtLeft(this.secondaryParallelView);
            if (isFoldMode()) {
                StackViewUtils.ItemTransform.applyTransform(this.secondaryParallelView, this.foldTransform);
            }
        }
    }

    /**
     * Places the base's first card: full width from the left for a big-base layout, otherwise in
     * the master column. Its depth is 0 when the base is current, 1 when the current layer is a
     * single card, and 3 otherwise.
     */
    public final void layoutMasterBase(RecyclerView.Recycler recycler) {
        if (StackViewUtils.isEmpty(this.adapter.getBaseCardPositions())) {
            HnLogger.error("HnStackLayoutManager", "layoutFoldBasedMaster: getBaseCardPositions is null array");
            return;
        }
        this.masterView = getViewSafely(recycler, this.adapter.getBaseCardPositions()[0]);
        if (this.masterView == null) {
            HnLogger.error("HnStackLayoutManager", "getViewForPosition layoutFoldBasedMaster exception");
            return;
        }
        addCardView(this.masterView, 1);
        int hp = getPaddingRight() + getPaddingLeft();
        if (this.isFoldSpecial) {
            measureChildWithMargins(this.masterView, getWidth() - this.leftMargin - this.rightMargin - this.gapWidth - hp, getParallelHeight());
        } else {
            measureChildWithMargins(this.masterView, (getWidth() - this.rightMargin) - hp, getParallelHeight());
        }

        layoutMasterCard(this.masterView, this.isFoldSpecial);
        if (this.isFoldLayoutPending) {
            StackViewUtils.ItemTransform.applyTransform(this.masterView, this.frontTransform);
        }
        boolean isLargeCard = this.adapter.isBaseLayer(this.currentLayer);
        boolean isSingleCard = this.adapter.isSingleCardItem(this.currentLayer);
        if (isLargeCard) {
            applyCardTransform(this.masterView, 0);
        } else if (isSingleCard) {
            applyCardTransform(this.masterView, 1);
        } else {
            applyCardTransform(this.masterView, 3);
        }
    }

    /**
     * Each call removes the first scrap view, so the loop ends once every view not re-added during
     * the fill has been recycled.
     */
    public final void recycleScrapViews(RecyclerView.Recycler recycler) {
        if (recycler.getScrapList().isEmpty()) {
            return;
        }
        int i = 0;
        while (!recycler.getScrapList().isEmpty()) {
            HnLogger.info("HnStackLayoutManager", "try to recycle itemView " + i);
            RecyclerView.ViewHolder viewHolder = recycler.getScrapList().get(0);
            removeAndRecycleView(viewHolder.itemView, recycler);
            i++;
        }
    }

    public final boolean isAtTop() {
        return this.scrollOffsetPx <= 0;
    }

    public final boolean isAtBottom() {
        return this.scrollOffsetPx >= this.maxScroll;
    }

    public void setAfterAnimationCallback(AfterAnimationCallback afterAnimationCallback) {
        this.afterAnimationCallback = afterAnimationCallback;
    }

    public void setAddAnimEnabled(boolean isAddAnimEnabled) {
        this.isAddAnimEnabled = isAddAnimEnabled;
    }

    public void setOneToTwoAnimEnabled(boolean isOneToTwoAnimEnabled) {
        this.isOneToTwoAnimEnabled = isOneToTwoAnimEnabled;
    }

    public void setRemoveAnimEnabled(boolean isRemoveAnimEnabled) {
        this.isRemoveAnimEnabled = isRemoveAnimEnabled;
    }

    public void setLayoutFinished(boolean isLayoutFinished) {
        HnLogger.info("HnStackLayoutManager", "setIsLayoutFinished " + isLayoutFinished);
        this.isLayoutFinished = isLayoutFinished;
    }

    public void setAnimationPending(boolean isAnimationPending) {
        this.isAnimationPending = isAnimationPending;
    }

    public void setAdapter(HnStackViewAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * A null config is ignored. Otherwise margins and card height are copied and fold layout is
     * marked pending, so the next layoutAll applies the fold transforms.
     */
    public void setConfig(StackInfo stackConfig) {
        if (stackConfig == null) {
            return;
        }
        this.stackConfig = stackConfig;
        this.isFoldEnabled = stackConfig.isFoldFullScreen();
        this.leftMargin = stackConfig.getParallelWidth();
        this.rightMargin = stackConfig.getMasterWidth();
        this.gapWidth = stackConfig.getMargin();
        this.topOffset = stackConfig.getCardHeight();
        this.isConfigured = true;
        this.isFoldLayoutPending = true;
    }

    public void setMaxScroll(float maxScroll) {
        // Content shorter than the container gives a negative range; it is stored as 0, so OPEN
        // state does not scroll.
        if (maxScroll < 0.0f) {
            this.maxScroll = 0.0f;
            return;
        }
        this.maxScroll = maxScroll;
    }

    public void setChangeCount(int changeCount) {
        this.changeCount = changeCount;
    }

    public void setStackItems(List<StackItem> newStackItems, List<StackItem> oldStackItems) {
        this.newStackItems = newStackItems;
        this.oldStackItems = oldStackItems;
    }

    // Scrolls the open stack, clamping the offset to [0, maxScroll].
    public final int scrollByOffset(int dy) {
        if (isAtTop() && dy > 0) {
            return 0;
        }
        if (isAtBottom() && dy < 0) {
            return 0;
        }
        int offset = this.scrollOffsetPx;
        int offsetDelta;
        if (offset >= 0 && offset - dy < 0) {
            offsetDelta = offset;
            this.scrollOffsetPx = 0;
        } else if (offset <= this.maxScroll && offset - dy > this.maxScroll) {
            offsetDelta = (int) (offset - this.maxScroll);
            this.scrollOffsetPx = (int) this.maxScroll;
        } else {
            this.scrollOffsetPx = offset - dy;
            offsetDelta = dy;
        }
        offsetChildrenVertical(offsetDelta);

        return offsetDelta;
    }

    /**
     * Returns null for a position the recycler rejects with IndexOutOfBoundsException and logs the
     * adapter's item count; every caller here checks for null and stops laying out that card.
     */
    public View getViewSafely(RecyclerView.Recycler recycler, int position) {
        if (recycler == null) {
            return null;
        }

        try {
            return recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            Object count = adapter == null ? " " : (Object) Integer.valueOf(adapter.getItemCount());
            String errMsg = " getViewForPosition exception position = " + position + " count = " + count;
            HnLogger.error("HnStackLayoutManager", errMsg);
            return null;
        }
    }

    /**
     * Type codes passed to StackSizeChangedCallback's start and end notifications.
     */
    protected static final int STACK_CHANGE_TYPE_ADD = 0;
    protected static final int STACK_CHANGE_TYPE_REMOVE = 1;

    public interface StackSizeChangedCallback {
        void onAnimationEnd(int type);

        void onAnimationStart(int type);

        void onInsert();

        void onRemoved();
    }

    public interface ScrollUpdateCallback {
        /**
         * offsetY is the clamped scrollOffset, and visibleSpaceY is the first card's high bound
         * minus that offset.
         */
        void onUpdate(float progress, int offsetY, int visibleSpaceY);
    }

    public interface AfterAnimationCallback {
        void doAfterAnimation();
    }

    /**
     * If the listener chain is missing, only an error is logged and every animation flag stays
     * set. Otherwise the flags are cleared and the layout is refilled; in OPEN state that rebuilds
     * the expand lists with add animation off, so cards lose their start offsets and zero alpha.
     */
    public void notifyAnimationEnd() {
        if (this.adapter == null || this.adapter.getMultiStackView() == null || this.adapter.getMultiStackView().getAnimationListener() == null) {
            HnLogger.error("HnStackLayoutManager", "setAnimationListenerEnd, param is null");
        } else {
            this.adapter.getMultiStackView().getAnimationListener().onAnimationEnd(5);
            setAddAnimEnabled(false);
            setRemoveAnimEnabled(false);
            setOneToTwoAnimEnabled(false);
            setAnimationPending(false);

            if (this.cachedRecycler != null) {
                fillLayout(this.cachedRecycler, 0.0f, this.adapter);
            }
        }
    }
}
