/*
 * Drives the stack view's content-change animations on top of RecyclerView's SimpleItemAnimator,
 * whose own hooks here do no animation work. Closed-state updates go through
 * performDiffAnimations, which compares the current top item with the new one, picks an update
 * kind and queues a StackUpdateExecutor. executeAnimatePendingList pops executors one at a time
 * under the adapter's animate lock, runs beforeUpdate to lay out a start state and posts a starter
 * to the stack view; each afterUpdate installs the final list, releases the lock and pulls the
 * next executor. Open-state updates go through doOpenStateAnimation instead, which splits the
 * change into a remove/shrink phase before the layout pass and a grow/add phase after it. The
 * public layer-view fields are shared scratch state: they are filled while an animator is built
 * and read again by that animator's listeners.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.hihonor.uikit.hnmultistackview.R;
import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnSleeveVhView;
import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnTwoCardsSleeveContainerView;

import app.logging.HnLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Item animator that queues and runs the update animations of the stack view.
 */
public class HnStackAnimator extends SimpleItemAnimator {

    private static final String TAG = "HnStackAnimator";

    /**
     * Duration in milliseconds of the scale and translation animators built here and of the
     * left-card scale in getUpdateLeftAnimator; alpha fades use 250 ms instead.
     */
    private static final int ANIMATION_DURATION = 500;

    /**
     * Builds the bottom-disappear animators for update types 2 and 3; when it is null those
     * executors build no animator and only apply their data.
     */
    public StackViewTouchHelper mTouchHelper;

    /**
     * Executor most recently taken off the pending queue; set to null when
     * executeAnimatePendingList finds the queue empty, and flagged as executing once its
     * beforeUpdate has run.
     */
    public StackUpdateExecutor mCurrentExecutor;

    /**
     * When false, getAddAtTopAnimator returns an empty AnimatorSet. updateViewAtTop clears it for
     * the first content of an empty stack when the approach animation is disabled, and restores it
     * in afterUpdate.
     */
    public boolean mIsAnimationAllowed = true;

    public HnStackViewAdapter mAdapter;

    /**
     * Sleeve of the next layer; the fixed-placement add animation moves it out by the configured
     * card offset.
     */
    public HnSleeveVhView mNextLayerSleeveView;

    /**
     * Sleeve of the current top layer; the fixed-placement animators read its bounds and spring it
     * in from the bottom edge.
     */
    public HnSleeveVhView mCurrentLayerSleeveView;

    /**
     * Sleeve of the layer after next, handed to the top card's stack strategy when the top item
     * disappears.
     */
    public HnSleeveVhView mSleeveLayerViewForDisappearAtTop;

    /**
     * Receives start and end callbacks with the animation type; while it is null,
     * notifyAnimatorListener also skips the stack view's state callback.
     */
    public HnStackViewAnimatorListener mAnimatorListener;

    /**
     * Config copied by setStackInfo; the secondary scale and card offset are read from it directly
     * when animators are built, so it must be set before a fixed-placement update runs.
     */
    public StackInfo mStackConfig;

    /**
     * True in the fold full-screen layout, where the base card's parallel view stands in as the
     * left card of single-card layers.
     */
    public boolean mIsFoldFullScreen;

    /**
     * Parallel card width from the config; added with the margin to a left card's left edge to get
     * its slide target, e.g. left 40 + gap 200 + margin 16 gives 256.
     */
    public int mStackGap;

    public int mStackWidth;

    public int mStackMargin;

    /**
     * True when the current layer holds two cards (position array longer than one), or when the
     * fold layout lends it the base card as its left card.
     */
    public boolean mIsCurPositionDouble;

    /**
     * Same as mIsCurPositionDouble for the next layer; a next item with the big base layout is not
     * given the borrowed base card.
     */
    public boolean mIsNextPositionDouble;

    /**
     * True in the fold layout when current and next layers show the same left card by id; the
     * shared left card is then neither entered nor dismissed.
     */
    public boolean mIsCurNextLeftEqual;

    /**
     * Mirrors the open state; while true, updateViewAtTop skips the notify in beforeUpdate and its
     * executor builds no animator.
     */
    public boolean mIsStateOpen;

    /**
     * Container of the current layer's first position. Listeners of the animators built here read
     * this field when they fire, not when they are built, so a later build can change which
     * container an earlier listener uses.
     */
    public HnStackItemContainerView mCurrentLayerView;

    /**
     * Container of the current layer's second position (its left card), or the base card's
     * container lent to it in the fold layout.
     */
    public HnStackItemContainerView mCurrentLayerLeftView;

    /**
     * Container of the next layer's first position; it is dismissed (scaled) when a new item is
     * added on top.
     */
    public HnStackItemContainerView mNextLayerView;

    public HnStackItemContainerView mNextLayerLeftView;

    /**
     * Icon task last started by executeYoYoIconAnimation; each call replaces it with a new task.
     */
    public CardIconAnimTask mIconAnimTask;

    /**
     * Layer indexes in the old list for the edge visible item positions, recorded by
     * doOpenStateAnimation; a position found in no item maps to 0.
     */
    public int mFirstVisibleLayer;

    public int mLastVisibleLayer;

    /**
     * FIFO queue of updates: executors are appended at the end and taken from the front one at a
     * time while the adapter's animate lock is held.
     */
    public List<StackUpdateExecutor> mPendingExecutors = new ArrayList<>();

    public boolean mIsPendingUpdate = false;

    public List<StackItem> mStackItemList = new ArrayList<>();

    public HnStackAnimator() {
    }

    /**
     * The touch helper is needed only for removing the master or the secondary card of the top
     * item (types 3 and 2).
     */
    public HnStackAnimator(StackViewTouchHelper touchHelper) {
        mTouchHelper = touchHelper;
    }

    /**
     * One queued update: prepares the data, builds the animator and finishes the update.
     */
    public abstract static class StackUpdateExecutor {
        /**
         * Type posted to the animator listener for this update, e.g. 24 for a removal at the top
         * and 21 for an add.
         */
        int animateType;

        /**
         * Set through setCurrentExecutorFlag once beforeUpdate has run.
         */
        boolean isExecuting;

        /**
         * Holds the starter that executeAnimateExecutor posted to the stack view for this
         * executor.
         */
        Runnable runnable;

        /**
         * Puts the adapter into the start state of the animation; called synchronously before the
         * starter is posted.
         */
        public abstract void beforeUpdate();

        /**
         * Returns the animator to play for this update, or null when there is none.
         */
        public abstract AnimatorSet buildAnimator(HnStackViewAdapter adapter);

        /**
         * Installs the final state; the executors in this class release the animate lock here and
         * then start the next queued executor.
         */
        public abstract void afterUpdate();
    }

    /**
     * Runs the next pending update executor.
     *
     * @param fromEnd true: called when an animation ended
     * @param isFromDiff true: called from a diff update
     */
    public void executeAnimatePendingList(boolean fromEnd, boolean isFromDiff) {
        // Without an adapter nothing runs and no callback is posted; queued executors stay in the
        // queue.
        if (null == mAdapter) {
            HnLogger.error(TAG, "executeAnimatePendingList: mAdapter is null");
            return;
        }
        // The animate lock acts as the queue's busy flag: while another animation holds it the
        // executor stays queued and the running executor's afterUpdate pulls it later. A start of
        // type 2 is posted only for direct calls, not for calls coming from an animation end.
        if (!mAdapter.tryLockAnimate(0)) {
            if (!fromEnd) {
                postAnimatorListener(2, 0);
            }
            logAnimator(this, "executeAnimatePendingList !adapter.getAnimateTouchLock(LOCK_TYPE_"
                + "ANIMATE)");
            return;
        }
        // The lock was taken just above; with nothing to run it is released at once, and callers
        // that did not come from an animation end receive an end of type 2.
        if (mPendingExecutors.size() == 0) {
            logAnimator(this, "animation list empty, isPendingUpdate:" + mIsPendingUpdate);
            mCurrentExecutor = null;
            mAdapter.resetAnimateLock(0);
            if (!fromEnd) {
                postAnimatorListener(2, 1);
            }
            return;
        }
        logAnimator(this, "executeAnimatePendingList start");
        // On success the lock stays held until the executor's afterUpdate resets it, which keeps
        // the executors strictly one at a time.
        mCurrentExecutor = mPendingExecutors.remove(0);
        executeAnimateExecutor(mCurrentExecutor, mAdapter, isFromDiff);
    }

    /**
     * Updates the stack view with a new item list.
     *
     * @param itemList new stack list
     * @param needUpdateIcon true: play the icon animation of the added items
     */
    public void animateUpdateStackView(List<StackItem> itemList, boolean needUpdateIcon) {
        // Null or empty input, or no adapter, is reported to the listener as an immediate end of
        // type 2 and nothing changes; duplicates are treated the same below.
        if (itemList == null || mAdapter == null || itemList.size() < 1) {
            logAnimator(this, "animateUpdateStackView fail: null");
            postAnimatorListener(2, 1);
            return;
        }
        if (hasDuplicateItems(itemList)) {
            postAnimatorListener(2, 1);
            logAnimator(this, "animateUpdateStackView: isInputDuplicate");
            return;
        }
        // The lock is only probed here, taken and released at once: a busy stack rejects the
        // update with a start of type 2, while the work queued later takes the lock again for
        // itself.
        if (!mAdapter.tryLockAnimate(0)) {
            postAnimatorListener(2, 0);
            logAnimator(this, "animateUpdateStackView fail: currently locked  animateLockType="
                + mAdapter.animateLockType);
            return;
        }
        mAdapter.resetAnimateLock(0);
        if (mAdapter.isInState(HnStackViewLayoutManager.State.OPEN)) {
            // If the open-state layout has not settled, the update is dropped without any listener
            // callback.
            if (!mAdapter.getStackLayoutManager().isLayoutFinished()) {
                HnLogger.error(TAG, "IsAnimationFinished false");
                return;
            }
            // Snapshot of the current order, taken before any data changes.
            ArrayList<StackItem> oldList = new ArrayList<>(mAdapter.getOrderedStackItems());
            HnLogger.info(TAG, "animateUpdateStackView: doOpenStateAnimation itemList.size=" + itemList.size());
            // Reverses the caller's list in place. doOpenStateAnimation is told the list is
            // reversed and updateData reverses a copy back, so the adapter ends up with the
            // caller's order, e.g. [A, B, C] becomes [C, B, A] here and [A, B, C] again in
            // updateData.
            Collections.reverse(itemList);
            doOpenStateAnimation(oldList, itemList, needUpdateIcon, true, true);
        } else {
            HnLogger.info(TAG, "animateUpdateStackView: performDiffAnimations itemList.size=" + itemList.size());
            performDiffAnimations(itemList, needUpdateIcon);
        }
    }

    /**
     * set adapter
     *
     * @param adapter stack view adapter
     */
    public void setAdapter(HnStackViewAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * set if stack state is open.
     *
     * @param isStateOpen true: open state
     */
    public void setStateOpen(boolean isStateOpen) {
        mIsStateOpen = isStateOpen;
    }

    /**
     * Update view at top.
     *
     * @param oldList old stack list
     * @param newList new stack list
     * @param curStackItem current top stack item
     * @param nextStackItem next top stack item
     * @param updateType update view animation type
     */
    public final void updateViewAtTop(List<StackItem> oldList, List<StackItem> newList,
        StackItem curStackItem, StackItem nextStackItem, int updateType) {
        // Null lists are ignored with no callback and nothing is queued.
        if (oldList == null || newList == null) {
            return;
        }

        // Copies so later changes to the caller's lists do not reach the queued executor.
        List<StackItem> oldTmpList = new ArrayList<>(oldList);
        List<StackItem> newTmpList = new ArrayList<>(newList);
        final StackUpdateExecutor updateExecutor = new StackUpdateExecutor() {
            @Override
            public void beforeUpdate() {
                HnLogger.info(TAG, "updateViewAtTop before, updateType = " + updateType);
                // With the approach animation off, the first content to appear in an empty stack
                // is shown without the add animation: getAddAtTopAnimator then returns an empty
                // set.
                if (!mAdapter.getMultiStackView().getIsApproachAnimationEnabled() && mAdapter.getStackItemCount()
                    == 0 && newTmpList.size() > 0) {
                    mIsAnimationAllowed = false;
                }
                // Takes the animate lock that afterUpdate releases.
                mAdapter.tryLockAnimate(0);
                postAnimatorListener(getAnimateStateByType(updateType), 0);
                // Lays out the start state from the list the caller built: for an add it already
                // has the incoming item on top, for a removal the outgoing item sits above the
                // next one.
                mAdapter.initStackItemsAndCurrentLayer(oldTmpList);
                mAdapter.rebuildViews();
                // Layout type 0 for removals and 1 for an add, as mapped by getLayoutTypeByState.
                mAdapter.getMultiStackView().setLayoutType(
                    getLayoutTypeByState(updateType));
                if (!mIsStateOpen) {
                    mAdapter.safeNotifyDataSetChanged();
                }
            }

            @Override
            public AnimatorSet buildAnimator(HnStackViewAdapter adapter) {
                // In the open state no animator is built, so the update only applies its data in
                // afterUpdate.
                if (mIsStateOpen) {
                    logAnimator(this,
                        "mIsStateOpen is true, updateType = " + updateType);
                    return null;
                }
                HnLogger.info(TAG, "updateViewAtTop doing");
                // Type 1 reuses the add-at-top builder in disappear mode; types 2 and 3 come from
                // the touch helper with both top items; 0 and any unknown value build the add
                // animation.
                switch (updateType) {
                    case 1:
                        return getDisappearAtTopAnimatorSet();
                    case 2:
                    case 3:
                        if (mTouchHelper == null) {
                            HnLogger.error(TAG, "mTouchHelper is null!! updateType = " + updateType);
                            return null;
                        }
                        return mTouchHelper.createBottomDisappearAnimator(curStackItem, nextStackItem);
                    case 0:
                    default:
                        return getAddAtTopAnimatorSet();
                }
            }

            @Override
            public void afterUpdate() {
                HnLogger.info(TAG, "updateViewAtTop after, updateType = " + updateType);
                mIsAnimationAllowed = true;
                // Switches to the final list, resets the top index to 0, refreshes and shows the
                // indicator for the new item count and restores layout type 0 before notifying.
                mAdapter.initStackItemsAndCurrentLayer(newTmpList);
                mAdapter.rebuildViews();
                mAdapter.getMultiStackView().mCurrentIndex = 0;
                mAdapter.getMultiStackView().setIndicatorStatus(mAdapter.getOrderedStackItems().size());
                mAdapter.getMultiStackView().showIndicator();
                mAdapter.getMultiStackView().setLayoutType(0);
                mAdapter.resetStackItemsPosition();
                mAdapter.safeNotifyDataSetChanged();
                // The lock is released before the end is posted and the next executor is pulled,
                // so that executor can take it.
                mAdapter.resetAnimateLock(0);
                postAnimatorListener(getAnimateStateByType(updateType), 1);
                executePendingAnimations(false);
            }
        };

        logAnimator(updateExecutor, "updateViewAtTop, updateType = " + updateType);
        // Set before queuing; the same type is posted at start and at end.
        updateExecutor.animateType = getAnimateStateByType(updateType);
        mPendingExecutors.add(updateExecutor);
        executePendingAnimations(false);
    }

    /**
     * Get the animation status by animation type.
     *
     * @param updateType Update view animation type
     */
    public final int getAnimateStateByType(int updateType) {
        // Example: update type 3 (master removed) gives 24; type 0 (add) or an unknown value gives
        // 21.
        switch (updateType) {
            case 1:
            case 2:
            case 3:
                return 24;
            default:
                return 21;
        }
    }

    /**
     * Get the layout type by animation type.
     *
     * @param updateType update view animation type
     */
    public final int getLayoutTypeByState(int updateType) {
        // Example: removals 1 to 3 give layout type 0; an add (0) or an unknown value gives 1.
        switch (updateType) {
            case 1:
            case 2:
            case 3:
                return 0;
            default:
                return 1;
        }
    }

    /**
     * Add new item at top.
     *
     * @param oldList old stack list
     * @param newList new stack list
     */
    public void addViewAtTop(List<StackItem> oldList, List<StackItem> newList) {
        // Type 0; the two top items are left null because only the touch-helper types 2 and 3 read
        // them.
        updateViewAtTop(oldList, newList, null, null, 0);
    }

    /**
     * Remove the top item.
     *
     * @param oldList old stack list
     * @param newList new stack list
     */
    public void removeViewAtTop(List<StackItem> oldList, List<StackItem> newList) {
        // Type 1: the top item leaves and the animation comes from getDisappearAtTopAnimatorSet.
        updateViewAtTop(oldList, newList, null, null, 1);
    }

    /**
     * Add a card to the top item from the left.
     *
     * @param oldList old stack list
     * @param newList new stack list
     */
    public void addOneAtTopFromLeft(List<StackItem> oldList, List<StackItem> newList) {
        updateOneAtTopFromLeft(oldList, newList, true);
    }

    /**
     * replace a card of the top item from the left.
     *
     * @param oldList old stack list
     * @param newList new stack list
     */
    public void replaceOneAtTopFromLeft(List<StackItem> oldList, List<StackItem> newList) {
        updateOneAtTopFromLeft(oldList, newList, false);
    }

    /**
     * update the master card of top one
     *
     * @param oldList old stack list
     * @param newList new stack list
     */
    public void updateViewAtTopMaster(List<StackItem> oldList, List<StackItem> newList) {
        if (oldList == null || newList == null) {
            return;
        }

        // Callers pass the old list with the current top item first and the new list with the new
        // top item first; the animator reads index 0 of each, so neither list may be empty.
        final List<StackItem> oldTmpList = new ArrayList<>(oldList);
        final List<StackItem> newTmpList = new ArrayList<>(newList);
        final StackUpdateExecutor updateExecutor = new StackUpdateExecutor() {
            @Override
            public AnimatorSet buildAnimator(HnStackViewAdapter adapter) {
                HnLogger.info(TAG, "updateViewAtTopMaster doing");
                return getUpdateTopOnlyMasterAnimator(newTmpList, oldTmpList);
            }

            @Override
            public void beforeUpdate() {
                HnLogger.info(TAG, "updateViewAtTopMaster before");
                // Unlike the add and remove executors, the start state is not rebuilt: the current
                // views stay as they are and only the listener and layout type change, under the
                // lock taken in executeAnimatePendingList.
                postAnimatorListener(26, 0);
                mAdapter.getMultiStackView().setLayoutType(0);
            }

            @Override
            public void afterUpdate() {
                HnLogger.info(TAG, "updateViewAtTopMaster after");
                mAdapter.initStackItemsAndCurrentLayer(newTmpList);
                mAdapter.rebuildViews();
                mAdapter.getMultiStackView().setIndicatorStatus(mAdapter.getOrderedStackItems().size());
                mAdapter.getMultiStackView().showIndicator();
                mAdapter.getMultiStackView()
                    .setLayoutType(0);
                mAdapter.resetStackItemsPosition();
                mAdapter.safeNotifyDataSetChanged();
                mAdapter.resetAnimateLock(0);
                postAnimatorListener(26, 1);
                // Clears the skip-animation flag that updateOneAtTopFromLeft sets.
                mAdapter.setSkipAnimation(false);
                executePendingAnimations(false);
            }
        };
        logAnimator(updateExecutor, "updateViewAtTopMaster");
        updateExecutor.animateType = 26;
        mPendingExecutors.add(updateExecutor);
        // Starts the queue with isFromDiff false, whereas the add, remove and left-update paths go
        // through executePendingAnimations with true.
        executeAnimatePendingList(false, false);
    }

    /**
     * update the secondary card of top one.
     *
     * @param oldList old stack list
     * @param newList new stack list
     */
    public void updateViewAtTopSecondary(List<StackItem> oldList, List<StackItem> newList) {
        if (oldList == null || newList == null) {
            return;
        }

        final List<StackItem> oldTmpList = new ArrayList<>(oldList);
        final List<StackItem> newTmpList = new ArrayList<>(newList);
        final StackUpdateExecutor updateExecutor = new StackUpdateExecutor() {
            @Override
            public AnimatorSet buildAnimator(HnStackViewAdapter adapter) {
                HnLogger.info(TAG, "updateViewAtTopSecondary doing");
                return getUpdateTopOnlySecondaryAnimator(newTmpList, oldTmpList);
            }

            @Override
            public void beforeUpdate() {
                HnLogger.info(TAG, "updateViewAtTopSecondary before");
                // Same flow as updateViewAtTopMaster with type 25, animating the left (parallel)
                // card instead of the master.
                postAnimatorListener(25, 0);
                mAdapter.getMultiStackView().setLayoutType(0);
            }

            @Override
            public void afterUpdate() {
                HnLogger.info(TAG, "updateViewAtTopSecondary after");
                mAdapter.initStackItemsAndCurrentLayer(newTmpList);
                mAdapter.rebuildViews();
                mAdapter.getMultiStackView().setIndicatorStatus(mAdapter.getOrderedStackItems().size());
                mAdapter.getMultiStackView().showIndicator();
                mAdapter.getMultiStackView()
                    .setLayoutType(0);
                mAdapter.resetStackItemsPosition();
                mAdapter.safeNotifyDataSetChanged();
                mAdapter.resetAnimateLock(0);
                postAnimatorListener(25, 1);
                mAdapter.setSkipAnimation(false);
                executePendingAnimations(false);
            }
        };
        logAnimator(updateExecutor, "updateViewAtTopSecondary");
        updateExecutor.animateType = 25;
        mPendingExecutors.add(updateExecutor);
        executeAnimatePendingList(false, false);
    }

    /**
     * Remove the secondary card of the top item.
     *
     * @param oldList old stack list
     * @param newList new stack list
     * @param curStackItem current top stack item
     * @param newStackItem next top stack item
     */
    public void removeSecondaryAtTop(List<StackItem> oldList, List<StackItem> newList, StackItem curStackItem,
        StackItem newStackItem) {
        // Type 2; the current and new top items go to the touch helper's bottom-disappear
        // animator, and type 24 is posted.
        updateViewAtTop(oldList, newList, curStackItem, newStackItem, 2);
    }

    /**
     * Remove the master card of the top item.
     *
     * @param oldList old stack list
     * @param newList new stack list
     * @param curStackItem current top stack item
     * @param newStackItem next top stack item
     */
    public void removeMasterAtTop(List<StackItem> oldList, List<StackItem> newList, StackItem curStackItem,
        StackItem newStackItem) {
        // Type 3; same path as type 2 with the same posted type 24.
        updateViewAtTop(oldList, newList, curStackItem, newStackItem, 3);
    }

    /**
     * getDisappearAtTopAnimatorSet
     *
     * @return AnimatorSet
     */
    public AnimatorSet getDisappearAtTopAnimatorSet() {
        // Both top-update kinds share getAddAtTopAnimator; the flag selects which animator set it
        // fills.
        return getAddAtTopAnimator(true);
    }

    /**
     * getAddAtTopAnimatorSet
     *
     * @return AnimatorSet
     */
    public AnimatorSet getAddAtTopAnimatorSet() {
        return getAddAtTopAnimator(false);
    }

    /**
     * setStackInfo
     *
     * @param stackConfig config
     */
    public void setStackInfo(StackInfo stackConfig) {
        // A null config keeps the previously cached values.
        if (stackConfig == null) {
            return;
        }

        mStackConfig = stackConfig;
        // Cached for the slide-target arithmetic: gap is the parallel card width, width the master
        // width, margin the stack margin.
        mIsFoldFullScreen = stackConfig.isFoldFullScreen();
        mStackGap = stackConfig.getParallelWidth();
        mStackWidth = stackConfig.getMasterWidth();
        mStackMargin = stackConfig.getMargin();
    }

    /**
     * updateOneAtTopFromLeft
     *
     * @param oldList old stack list
     * @param newList new stack list
     * @param addFromLeft when this code is true,add new StackItem from left
     */
    public void updateOneAtTopFromLeft(List<StackItem> oldList, List<StackItem> newList,
        final boolean addFromLeft) {
        if (oldList == null || newList == null) {
            return;
        }

        final List<StackItem> oldTmpList = new ArrayList<>(oldList);
        final List<StackItem> newTmpList = new ArrayList<>(newList);
        final StackUpdateExecutor updateExecutor = new StackUpdateExecutor() {
            @Override
            public AnimatorSet buildAnimator(HnStackViewAdapter adapter) {
                HnLogger.info(TAG, "updateOneAtTopFromLeft doing");
                return getUpdateLeftAnimator(newTmpList, addFromLeft);
            }

            @Override
            public void beforeUpdate() {
                HnLogger.info(TAG, "updateOneAtTopFromLeft before");
                // Skip-animation stays on for the whole update and is cleared again in
                // afterUpdate.
                mAdapter.setSkipAnimation(true);
                mAdapter.tryLockAnimate(0);
                postAnimatorListener(addFromLeft ? 22 : 27, 0);
                // The start state comes from the caller's old list, whose first item is the merged
                // two-card item that performDiffAnimations built.
                mAdapter.initStackItemsAndCurrentLayer(oldTmpList);
                mAdapter.rebuildViews();
                mAdapter.getMultiStackView().setLayoutType(0);
                mAdapter.safeNotifyDataSetChanged();
            }

            @Override
            public void afterUpdate() {
                HnLogger.info(TAG, "updateOneAtTopFromLeft after");
                mAdapter.initStackItemsAndCurrentLayer(newTmpList);
                mAdapter.rebuildViews();
                mAdapter.getMultiStackView().setIndicatorStatus(mAdapter.getOrderedStackItems().size());
                mAdapter.getMultiStackView().showIndicator();
                mAdapter.getMultiStackView().setLayoutType(0);
                mAdapter.resetStackItemsPosition();
                mAdapter.safeNotifyDataSetChanged();
                mAdapter.resetAnimateLock(0);
                postAnimatorListener(addFromLeft ? 22 : 27, 1);
                mAdapter.setSkipAnimation(false);
                executePendingAnimations(false);
            }
        };
        logAnimator(updateExecutor, "updateOneAtTopFromLeft");
        // 22 when a card is added from the left, 27 when one is replaced.
        updateExecutor.animateType = addFromLeft ? 22 : 27;
        mPendingExecutors.add(updateExecutor);
        executePendingAnimations(false);
    }

    /**
     * getUpdateLeftAnimator
     *
     * @param newList new stack list
     * @param addFromLeft when this code is true,add new StackItem from left
     * @return AnimatorSet
     */
    public AnimatorSet getUpdateLeftAnimator(List<StackItem> newList, final boolean addFromLeft) {
        AnimatorSet animatorSet = new AnimatorSet();
        if (mAdapter == null) {
            return null;
        }
        int currentLayer = mAdapter.getCurrentLayerIndex();
        HnMultiStackView hnMultiStackView = mAdapter.getMultiStackView();
        HnStackViewItemView newMasterStackViewItemView = null;

        // Works on the current top layer: its first position is the main container and, for a
        // two-card item, its second position is the left container.
        StackItem curStackItem = mAdapter.getStackItem(currentLayer);
        if (hnMultiStackView == null || curStackItem == null) {
            logAnimator(this,
                "getAddAtTopAnimator: hnMultiStackView or curStackItem is null");
            return null;
        }
        // In the fold layout the item's position is set to 0 before its position array is read.
        if (mIsFoldFullScreen) {
            curStackItem.setPosition(0);
        }
        int[] curPositions = curStackItem.positionArray;
        mCurrentLayerView = hnMultiStackView.findItemContainer(curPositions[0]);
        mCurrentLayerSleeveView = hnMultiStackView.findSleeveView(currentLayer);
        boolean curPositionDouble = curPositions.length > 1;
        if (curPositionDouble) {
            mCurrentLayerLeftView = hnMultiStackView
                .findItemContainer(curPositions[1]);
        }

        // Picks the card view that will be moved into the main container: the new top item's
        // master card for an add, its parallel card for a replace; newList must not be empty.
        StackItem newStackItem = newList.get(0);
        if (newStackItem != null) {
            newMasterStackViewItemView =
                addFromLeft ? newStackItem.getMasterCardView()
                    : newStackItem.getParallelCardView();
        }

        HnStackViewItemView curStackViewItemView = mCurrentLayerView != null
            ? mCurrentLayerView.getStackItemView() : null;
        // Fixed placement: bounds come from the current sleeve (left and right) and the main
        // container (left and right), 0 for a missing view, but both containers are required or no
        // animator is returned.
        if (mAdapter != null && mAdapter.isPlacementFixed()) {
            int leftLeft = mCurrentLayerSleeveView != null ? mCurrentLayerSleeveView.getLeft() : 0;
            int rightLeft = mCurrentLayerSleeveView != null ? mCurrentLayerSleeveView.getRight() : 0;
            int leftRight = mCurrentLayerView != null ? mCurrentLayerView.getLeft() : 0;
            int rightRight = mCurrentLayerView != null ? mCurrentLayerView.getRight() : 0;
            HnLogger.info(TAG, "getUpdateLeftAnimator: mCurrentLayerLeftView="
                + mCurrentLayerLeftView + ", mCurrentLayerView=" + mCurrentLayerView);
            if (null == mCurrentLayerLeftView || null == mCurrentLayerView) {
                return null;
            }
            // Clears any leftover horizontal offset before the swipe is built from the layout
            // bounds.
            mCurrentLayerView.setTranslationX(0f);
            if (addFromLeft) {
                animatorSet.playTogether(HnStackViewAnimUtils.createSwipeAnimator(
                    mCurrentLayerLeftView, mCurrentLayerView, leftLeft, rightLeft, leftRight, rightRight));
            } else {
                animatorSet.playTogether(HnStackViewAnimUtils.createThreeWaySlideAnimator(
                    mCurrentLayerLeftView, mCurrentLayerView, leftLeft, rightLeft, leftRight, rightRight));
            }
            animatorSet.playTogether(HnStackViewAnimUtils.createCardSwapAnimator(
                curStackViewItemView, newMasterStackViewItemView));
            // The main container shrinks from 1 to the config's secondary scale only if it is not
            // scaled already.
            if (null != mCurrentLayerView && !mCurrentLayerView.isScaled()) {
                animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(mCurrentLayerView, 1f,
                    mStackConfig.getSecondaryScale(), ANIMATION_DURATION, 0L,
                    StackInterpolators.createDecelerateInterpolator()));
            }
        } else {
            // Sliding layout: the left card's target left edge is its current left plus gap and
            // margin, e.g. 40 + 200 + 16 = 256; the right bound is the main container's right
            // edge.
            int leftLeft = mCurrentLayerLeftView != null ? mCurrentLayerLeftView.getLeft() : 0;
            int leftRight = leftLeft + mStackGap + mStackMargin;
            int rightLeft = mCurrentLayerView != null ? mCurrentLayerView.getRight() : 0;
            HnLogger.info(TAG, "getUpdateLeftAnimator: mCurrentLayerLeftView="
                + mCurrentLayerLeftView + ", mCurrentLayerView=" + mCurrentLayerView);
            if (null == mCurrentLayerLeftView || null == mCurrentLayerView) {
                return null;
            }
            if (addFromLeft) {
                animatorSet.playTogether(HnStackViewAnimUtils.createSwipeWithItemAnimator(
                    mCurrentLayerLeftView, mCurrentLayerView, leftRight, rightLeft, false));
            } else {
                // A replace also needs a third card position one gap to the right of the left
                // card, e.g. 40 + 200 = 240, plus the width rightLeft − leftLeft.
                int thirdCardLeft = leftLeft + mStackGap;
                animatorSet.playTogether(
                    HnStackViewAnimUtils.createThreeViewAnimator(mCurrentLayerLeftView, mCurrentLayerView,
                        leftRight, rightLeft, rightLeft - leftLeft, leftLeft, thirdCardLeft,
                        mAdapter != null && mAdapter.isPlacementFixed()));
            }
            animatorSet.playTogether(HnStackViewAnimUtils.createCardSwapAnimator(curStackViewItemView,
                newMasterStackViewItemView));
        }
        HnStackViewItemView addedView = newMasterStackViewItemView;
        // At start the chosen card view is taken out of any parent first, since a view can have
        // only one parent, and then added to the main container.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (addedView == null || mCurrentLayerView == null) {
                    HnLogger.warn(TAG, "getUpdateLeftAnimator onAnimationStart  addFromLeft = "
                        + addFromLeft + ", newMasterStackViewItemView or"
                        + " mCurrentLayerView is null!");
                    return;
                }
                if (addedView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) addedView.getParent()).removeView(addedView);
                }
                mCurrentLayerView.addView(addedView);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        return animatorSet;
    }

    /**
     * Resolves the current, next and after-next layers into the shared container and sleeve
     * fields, then fills one AnimatorSet for either the add or the disappear case. Containers are
     * found through position arrays: index 0 is the main card, index 1 the left card of a two-card
     * item. Needs mAdapter set. Returns null when the stack view or a layer item is missing, and
     * an empty set when mIsAnimationAllowed is false.
     */
    public final AnimatorSet getAddAtTopAnimator(final boolean isDisappear) {
        int currentLayer = mAdapter.getCurrentLayerIndex();
        int nextLayer = mAdapter.getNextLayer();
        HnMultiStackView hnMultiStackView = mAdapter.getMultiStackView();

        StackItem curStackItem = mAdapter.getStackItem(currentLayer);
        StackItem nextStackItem = mAdapter.getStackItem(nextLayer);
        if (hnMultiStackView == null || curStackItem == null || nextStackItem == null) {
            logAnimator(this,
                "getAddAtTopAnimator: hnMultiStackView or curStackItem or nextStackItem is null, " +
                    "isDisappear = " + isDisappear);
            return null;
        }
        int[] curPositions = curStackItem.positionArray;
        int[] nextPositions = nextStackItem.positionArray;
        mCurrentLayerView = hnMultiStackView.findItemContainer(curPositions[0]);
        mCurrentLayerSleeveView = hnMultiStackView.findSleeveView(currentLayer);
        mNextLayerView = hnMultiStackView.findItemContainer(nextPositions[0]);
        mNextLayerSleeveView = hnMultiStackView.findSleeveView(nextLayer);
        int anchorPosition = mAdapter.getLayerAfterNext();
        mSleeveLayerViewForDisappearAtTop = hnMultiStackView.findSleeveView(anchorPosition);
        mIsCurPositionDouble = curPositions.length > 1;
        mIsNextPositionDouble = nextPositions.length > 1;
        logAnimator(this, "getAddAtTopAnimator size : curPositionDouble="
            + mIsCurPositionDouble + ", nextPositionDouble=" + mIsNextPositionDouble +
            ", isDisappear = " + isDisappear);
        // The left fields are reset to null for single-card layers so values from an earlier build
        // do not carry over.
        if (mIsCurPositionDouble) {
            mCurrentLayerLeftView = hnMultiStackView
                .findItemContainer(curPositions[1]);
        } else {
            mCurrentLayerLeftView = null;
        }
        if (mIsNextPositionDouble) {
            mNextLayerLeftView = hnMultiStackView
                .findItemContainer(nextPositions[1]);
        } else {
            mNextLayerLeftView = null;
        }

        StackItem baseCardItem = mAdapter.getBaseStackItem();
        // Fold layout: a single-card layer borrows the base card's parallel container as its left
        // card and is then treated as double; a next item with the big base layout does not borrow
        // it.
        if (mIsFoldFullScreen && baseCardItem != null) {
            HnStackViewItemView baseParallelCardView = baseCardItem.getParallelCardView();
            if (!mIsCurPositionDouble && baseParallelCardView != null) {
                mCurrentLayerLeftView = baseParallelCardView.getParentContainerView();
                mIsCurPositionDouble = true;
            }
            if (!mIsNextPositionDouble && !nextStackItem.isBigBaseLayout() &&
                baseParallelCardView != null) {
                mNextLayerLeftView = baseParallelCardView.getParentContainerView();
                mIsNextPositionDouble = true;
            }
        }

        logAnimator(this,
            "getAddAtTopAnimator mIsFoldFullScreen: currentLayerViewLeft = " + mCurrentLayerLeftView +
                ", nextLayerLeftView = " + mNextLayerLeftView +
                ", isDisappear = " + isDisappear);

        // Recomputed on every build; only the fold layout can make it true, when both left
        // containers carry the same card id, for example both showing the borrowed base card.
        mIsCurNextLeftEqual = false;
        if (mIsFoldFullScreen && mCurrentLayerLeftView != null && mNextLayerLeftView != null
            && mCurrentLayerLeftView.getStackItemView() != null
            && mNextLayerLeftView.getStackItemView() != null) {
            mIsCurNextLeftEqual = TextUtils.equals(mCurrentLayerLeftView.getStackItemView().getHnStackViewItemViewId(),
                mNextLayerLeftView.getStackItemView().getHnStackViewItemViewId());
        }

        AnimatorSet animatorSet = new AnimatorSet();
        if (mIsAnimationAllowed) {
            if (isDisappear) {
                // isOnlyOneLayer is true when the adapter holds exactly one item, so there is no
                // next layer to dismiss.
                chooseAnimatorForAddDisappear(animatorSet, hnMultiStackView, mAdapter.getStackItemCount() == 1,
                    baseCardItem);
            } else {
                chooseAnimatorForAdd(animatorSet, hnMultiStackView, mAdapter.getStackItemCount() == 1);
            }
        }
        return animatorSet;
    }

    /**
     * Hands the stack strategy of the current top card the views it needs and plays the animator
     * set that the current container generates. Each missing link (the container, its card view,
     * its strategy) ends the method with nothing added, leaving the set empty.
     */
    public final void chooseAnimatorForAddDisappear(AnimatorSet animatorSet, HnMultiStackView hnMultiStackView,
            final boolean isOnlyOneLayer, StackItem baseCardItem) {
        HnLogger.info(TAG,
            "chooseAnimatorForAddDisappear: mIsCurPositionDouble=" + mIsCurPositionDouble
                + ", mIsCurNextLeftEqual=" + mIsCurNextLeftEqual + ", isOnlyOneLayer ="
                + isOnlyOneLayer);
        HnLogger.info(TAG, "chooseAnimatorForAddDisappear: mCurrentLayerView="
                + mCurrentLayerView + ", mCurrentLayerLeftView=" + mCurrentLayerLeftView);

        if (mCurrentLayerView == null) {
            HnLogger.error(TAG,
                "chooseAnimatorForAddDisappear, mCurrentLayerView is null!");
            return;
        }

        if (mCurrentLayerView.getStackItemView() == null) {
            HnLogger.error(TAG,
                "chooseAnimatorForAddDisappear, mCurrentLayerView.getStackItemView() is null!");
            return;
        }

        if (mCurrentLayerView.getStackItemView().getStackStrategy() == null) {
            HnLogger.error(TAG,
                "chooseAnimatorForAddDisappear, " +
                    "mCurrentLayerView.getStackItemView().getStackStrategy() is null!");
            return;
        }

        // Without a base item the strategy receives only the next container and the after-next
        // sleeve.
        if (baseCardItem == null) {
            HnLogger.error(TAG,
                "chooseAnimatorForAddDisappear, base card is null!!");
            mCurrentLayerView.getStackItemView().getStackStrategy().initAnimViews(mIsFoldFullScreen,
                mNextLayerView, null, null, mSleeveLayerViewForDisappearAtTop, true);
        } else {
            HnStackItemContainerView baseMasterContainerView = baseCardItem.getMasterCardView() != null
                    ? baseCardItem.getMasterCardView().getParentContainerView()
                    : null;

            // The base item's second view is its parallel card's container, or the dependent card
            // view for the big base layout.
            CardView baseParallelContainerView = null;
            if (baseCardItem.getParallelCardView() != null) {
                baseParallelContainerView =
                        baseCardItem.getParallelCardView().getParentContainerView();
            } else if (baseCardItem.isBigBaseLayout()) {
                baseParallelContainerView = baseCardItem.getDependentCardView();
            }
            mCurrentLayerView.getStackItemView().getStackStrategy().initAnimViews(mIsFoldFullScreen,
                mNextLayerView, baseMasterContainerView, baseParallelContainerView,
                mSleeveLayerViewForDisappearAtTop, true);
        }
        animatorSet.playTogether(
            mCurrentLayerView.genAnimatorSetAtZero(20, mIsFoldFullScreen));
    }

    /**
     * Fills the set with the top layer entering from the bottom and the next layer being
     * dismissed. Fixed placement animates sleeves; otherwise containers move, and the left card
     * enters too when it is not shared with the next layer.
     */
    public final void chooseAnimatorForAdd(AnimatorSet animatorSet,
            HnMultiStackView hnMultiStackView, final boolean isOnlyOneLayer) {

        // Entry start line: the stack view's height minus its bottom padding, e.g. 2000 − 48 =
        // 1952.
        int bottom = hnMultiStackView.getHeight() - hnMultiStackView.getPaddingBottom();

        HnLogger.info(TAG,
            "chooseAnimatorForAdd: mIsCurPositionDouble=" + mIsCurPositionDouble +
                ", mIsCurNextLeftEqual=" + mIsCurNextLeftEqual + ", isOnlyOneLayer =" + isOnlyOneLayer);
        HnLogger.info(TAG, "chooseAnimatorForAdd: mCurrentLayerView=" + mCurrentLayerView +
                    ", mCurrentLayerLeftView=" + mCurrentLayerLeftView);

        if (mAdapter != null && mAdapter.isPlacementFixed()) {
            // Fixed placement ends here: the top sleeve springs in, and the next sleeve moves out
            // by the config's card offset unless it is the only layer.
            animatorSet.playTogether(HnStackViewAnimUtils.createTopCardSpringEnterAnimator(
                mCurrentLayerSleeveView, bottom));
            if (!isOnlyOneLayer) {
                animatorSet.playTogether(HnStackViewAnimUtils.createTopCardExitAnimator(
                    mNextLayerSleeveView, mStackConfig.getCardOffset()));
            }
            return;
        }
        // Both cards enter when the top layer is double and its left card differs from the next
        // layer's, or when only one layer exists.
        if ((mIsCurPositionDouble && !mIsCurNextLeftEqual) || isOnlyOneLayer) {
            animatorSet.playTogether(HnStackViewAnimUtils
                    .createTopCardEnterAnimator(mCurrentLayerView, bottom),
                HnStackViewAnimUtils.createTopCardEnterAnimator(mCurrentLayerLeftView,
                    bottom));
        } else {
            animatorSet.playTogether(HnStackViewAnimUtils
                .createTopCardEnterAnimator(mCurrentLayerView, bottom));
        }
        if (!isOnlyOneLayer) {
            // The next layer's left card is dismissed only when it exists and is not the card the
            // top layer also shows.
            if (mIsNextPositionDouble && mNextLayerLeftView != null && !mIsCurNextLeftEqual) {
                animatorSet.playTogether(HnStackViewAnimUtils
                        .createDismissScaleAnimator(mNextLayerView),
                    HnStackViewAnimUtils
                        .createDismissScaleAnimator(mNextLayerLeftView));
            } else {
                animatorSet.playTogether(HnStackViewAnimUtils
                    .createDismissScaleAnimator(mNextLayerView));
            }
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The next containers get their pivot when the animation starts, before their
                // dismiss scale runs.
                if (mNextLayerView != null && mAdapter != null) {
                    StackViewUtils.ItemTransform.setPivot(mAdapter.getMultiStackView(), mNextLayerView, true);
                }
                if (mNextLayerLeftView != null && mAdapter != null) {
                    StackViewUtils.ItemTransform.setPivot(mAdapter.getMultiStackView(), mNextLayerLeftView, true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
    }

    /**
     * Compares the new top item with the current top item and queues the matching update.
     *
     * @param itemList new stack list
     * @param needUpdateIcon true: play the icon animation of the new top item
     */
    public final void performDiffAnimations(List<StackItem> itemList, boolean needUpdateIcon) {
        // A start of type 2 is posted before anything else, even when no adapter is set.
        postAnimatorListener(2, 0);
        HnStackViewAdapter adapter = mAdapter;
        if (adapter == null) {
            return;
        }
        int currentLayer = adapter.getCurrentLayerIndex();
        // itemList must be non-empty; its first item is the new top. Start lists are built with
        // add(0, …), so the last item added ends up first: adding base, then current, then new
        // gives [new, current, base].
        StackItem newStackItem = itemList.get(0);
        StackItem curStackItem = mAdapter.getStackItem(currentLayer);
        int layerAfterNext = mAdapter.getLayerAfterNext();
        StackItem afterNextStackItem;
        if (layerAfterNext < 0) {
            afterNextStackItem = null;
        } else {
            afterNextStackItem = mAdapter.getStackItem(layerAfterNext);
        }
        StackItem baseCardItem = mAdapter.getBaseStackItem();
        List<StackItem> oldList = new ArrayList<>();
        if (curStackItem != null) {
            curStackItem.isBigBaseLayout();
        }
        boolean isHandled;
        if (curStackItem != null && newStackItem != null) {
            // The current top has two cards and the new top one: decide which card stayed.
            if (curStackItem.hasSecondaryCard() && !newStackItem.hasSecondaryCard()) {
                String newMasterId = newStackItem.getMasterCardView().getHnStackViewItemViewId();
                // New master equals the current master: the secondary card was removed (type 2),
                // with the base item kept below in the fold layout.
                if (TextUtils.equals(newMasterId, curStackItem.getMasterCardView().getHnStackViewItemViewId())) {
                    if (mIsFoldFullScreen && baseCardItem != null) {
                        oldList.add(0, baseCardItem);
                    }
                    oldList.add(0, curStackItem);
                    removeSecondaryAtTop(oldList, itemList, curStackItem, newStackItem);
                    isHandled = true;
                } else if (!TextUtils.equals(newMasterId,
                    curStackItem.getParallelCardView().getHnStackViewItemViewId())) {
                    isHandled = false;
                } else {
                    if (mIsFoldFullScreen && baseCardItem != null) {
                        oldList.add(0, baseCardItem);
                    }
                    oldList.add(0, curStackItem);
                    // The new master was the current parallel card: the master is removed (type
                    // 3). In the fold layout a big-base new item is instead added on top at
                    // position 1, above the current item.
                    if (curStackItem.getMasterCardView().isHealthCard()
                        && newStackItem.getMasterCardView().isWeatherCard()) {
                        removeMasterAtTop(oldList, itemList, curStackItem, newStackItem);
                    } else if (newStackItem.isBigBaseLayout() && mIsFoldFullScreen) {
                        newStackItem.setPosition(1);
                        oldList.add(0, newStackItem);
                        addViewAtTop(oldList, itemList);
                    } else {
                        removeMasterAtTop(oldList, itemList, curStackItem, newStackItem);
                    }
                    isHandled = true;
                }
            } else {
                // The current top has one card and the new top two.
                if (!curStackItem.hasSecondaryCard() && newStackItem.hasSecondaryCard()) {
                    String curMasterId = curStackItem.getMasterCardView().getHnStackViewItemViewId();
                    // Same master: the new secondary joins from the left. A merged item (current
                    // master plus new parallel card) with a freshly inflated two-card sleeve goes
                    // on top of the current item, or of the base item at position 2 in the fold
                    // layout, and the method returns early with its own icon animation.
                    if (TextUtils.equals(curMasterId, newStackItem.getMasterCardView().getHnStackViewItemViewId())) {
                        HnStackViewItemView masterView = curStackItem.getMasterCardView();
                        HnStackViewItemView parallelView = newStackItem.getParallelCardView();
                        if (masterView != null && newStackItem.getMasterCardView() != null) {
                            masterView.setBaseCard(newStackItem.getMasterCardView().isBaseCard());
                        }
                        if (mIsFoldFullScreen && baseCardItem != null) {
                            baseCardItem.setPosition(2);
                            oldList.add(0, baseCardItem);
                        } else {
                            oldList.add(0, curStackItem);
                        }
                        boolean isCornerStyle = mAdapter != null && mAdapter.getMultiStackView() != null
                            && mAdapter.getMultiStackView().isContainerClipCorner();
                        // The corner sleeve layout is used when the stack view clips container
                        // corners.
                        HnTwoCardsSleeveContainerView sleeveView = (HnTwoCardsSleeveContainerView) LayoutInflater
                            .from(mAdapter.context)
                            .inflate(isCornerStyle ? R.layout.two_cards_sleeve_stackitem_corner
                                : R.layout.two_cards_sleeve_stackitem, null, false);
                        StackItem mergedStackItem = new StackItem(masterView, parallelView, newStackItem.isDepend,
                            false, sleeveView);
                        mergedStackItem.setPosition(2);
                        oldList.add(0, mergedStackItem);
                        addOneAtTopFromLeft(oldList, itemList);
                        if (needUpdateIcon) {
                            // The master card is marked done before the merged item's icon
                            // animation starts.
                            masterView.setAnimationDone(true);
                            executeYoYoIconAnimation(mergedStackItem);
                        }
                        return;
                    }
                    // Outside the fold layout, a pairable current master that is now the new
                    // item's parallel card is replaced from the left: the merged item pairs it
                    // with the new master, built with the constructor variant that takes an extra
                    // true.
                    if (!mIsFoldFullScreen && curStackItem.getMasterCardView().isPairable()
                        && TextUtils.equals(curMasterId, newStackItem.getParallelCardView().getHnStackViewItemViewId())) {
                        HnStackViewItemView masterView = curStackItem.getMasterCardView();
                        HnStackViewItemView parallelView = newStackItem.getMasterCardView();
                        if (masterView != null && newStackItem.getParallelCardView() != null) {
                            masterView.setBaseCard(newStackItem.getParallelCardView().isBaseCard());
                        }
                        oldList.add(0, curStackItem);
                        boolean isCornerStyle = mAdapter != null && mAdapter.getMultiStackView() != null
                            && mAdapter.getMultiStackView().isContainerClipCorner();
                        HnTwoCardsSleeveContainerView sleeveView = (HnTwoCardsSleeveContainerView) LayoutInflater
                            .from(mAdapter.context)
                            .inflate(isCornerStyle ? R.layout.two_cards_sleeve_stackitem_corner
                                : R.layout.two_cards_sleeve_stackitem, null, false);
                        StackItem mergedStackItem = new StackItem(masterView, parallelView, newStackItem.isDepend,
                            false, sleeveView, true);
                        mergedStackItem.setPosition(2);
                        oldList.add(0, mergedStackItem);
                        replaceOneAtTopFromLeft(oldList, itemList);
                        if (needUpdateIcon) {
                            parallelView.setAnimationDone(true);
                            executeYoYoIconAnimation(mergedStackItem);
                        }
                        return;
                    }
                }
                isHandled = false;
            }
            if (!isHandled) {
                // General cases when the card counts did not decide: only the secondary changed,
                // only the master changed, or the current item is gone from the new list while the
                // new top was already in the stack.
                boolean isSameMaster = isSameMasterCard(curStackItem, newStackItem);
                boolean isSameSecondary = isSameSecondaryCard(curStackItem, newStackItem);
                if (curStackItem.hasSecondaryCard() && newStackItem.hasSecondaryCard() && isSameMaster
                    && !isSameSecondary) {
                    oldList.add(0, newStackItem);
                    oldList.add(0, curStackItem);
                    updateViewAtTopSecondary(oldList, itemList);
                    isHandled = true;
                } else if (curStackItem.hasSecondaryCard() && newStackItem.hasSecondaryCard() && !isSameMaster
                    && isSameSecondary) {
                    oldList.add(0, newStackItem);
                    oldList.add(0, curStackItem);
                    updateViewAtTopMaster(oldList, itemList);
                    isHandled = true;
                } else if (!containsStackItem(curStackItem, itemList)
                    && containsStackItem(newStackItem, mAdapter.getOrderedStackItems())) {
                    // The base item goes to the bottom of the start list unless one of the two top
                    // masters is itself the base card.
                    if (baseCardItem != null && !curStackItem.getMasterCardView().isBaseCard()
                        && !newStackItem.getMasterCardView().isBaseCard()) {
                        oldList.add(0, baseCardItem);
                    }
                    // With fixed placement the layer after next is kept in the start state too,
                    // unless it is the base item.
                    if (mAdapter.isPlacementFixed() && afterNextStackItem != null
                        && afterNextStackItem != baseCardItem) {
                        oldList.add(0, afterNextStackItem);
                    }
                    oldList.add(0, newStackItem);
                    oldList.add(0, curStackItem);
                    removeViewAtTop(oldList, itemList);
                    isHandled = true;
                }
            }
        } else {
            isHandled = false;
        }
        // Handled cases run the icon animation on the new top item when asked.
        if (isHandled) {
            if (needUpdateIcon) {
                executeYoYoIconAnimation(newStackItem);
            }
            return;
        }
        // A new top whose master differs from the current one is added at top at position 1 above
        // the current item; the same master means nothing visible moved, so the list is applied
        // through quietUpdate with the first item at position 0.
        if (newStackItem != null && !newStackItem.isMasterCardViewIdEquals(curStackItem)) {
            if (curStackItem != null && baseCardItem != null && !curStackItem.getMasterCardView().isBaseCard()
                && !newStackItem.getMasterCardView().isBaseCard()) {
                oldList.add(0, baseCardItem);
            }
            if (curStackItem != null) {
                oldList.add(0, curStackItem);
            }
            // Fold layout with an empty stack and a single-card new top: the base card is looked
            // up in the incoming list (the last match wins) and the new master is paired with the
            // base's dependent card for a big base layout, or with its parallel card otherwise.
            if (mIsFoldFullScreen && mAdapter.getOrderedStackItems().size() == 0 && !newStackItem.hasSecondaryCard()
                && !mAdapter.isBaseCardDisabled() && baseCardItem == null) {
                for (StackItem stackItem : itemList) {
                    if (stackItem.getMasterCardView() != null && stackItem.getMasterCardView().isBaseCard()) {
                        baseCardItem = stackItem;
                    }
                }
                if (baseCardItem != null) {
                    newStackItem = baseCardItem.isBigBaseLayout()
                        ? new StackItem(newStackItem.getMasterCardView(), baseCardItem.getDependentCardView(),
                            newStackItem.isDepend, false)
                        : new StackItem(newStackItem.getMasterCardView(), baseCardItem.getParallelCardView(),
                            newStackItem.isDepend, false);
                }
            }
            newStackItem.setPosition(1);
            oldList.add(0, newStackItem);
            addViewAtTop(oldList, itemList);
            if (needUpdateIcon) {
                executeYoYoIconAnimation(newStackItem);
            }
        } else {
            itemList.get(0).setPosition(0);
            quietUpdate(itemList);
        }
    }

    /**
     * Whether the list holds the item, or an item whose secondary card is the item's master card.
     *
     * @param stackItem stack item to find
     * @param stackItems stack list
     * @return boolean
     */
    public final boolean containsStackItem(StackItem stackItem, List<StackItem> stackItems) {
        // Matching is by card id, not identity; a null item or list gives false and null entries
        // are skipped.
        if (stackItem != null && stackItems != null) {
            for (StackItem tmpStackItem : stackItems) {
                if (tmpStackItem == null) {
                    continue;
                }
                if (tmpStackItem.isMasterCardViewIdEquals(stackItem)) {
                    return true;
                }
                if (tmpStackItem.hasSecondaryCard() && tmpStackItem.getParallelCardView() != null
                    && stackItem.getMasterCardView() != null
                    && TextUtils.equals(tmpStackItem.getParallelCardView().getHnStackViewItemViewId(),
                        stackItem.getMasterCardView().getHnStackViewItemViewId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the card-change animator for a new master card while the secondary stays. Index 0 of
     * each list is the top item, so neither may be empty; the old master's parent container
     * becomes mCurrentLayerView and receives the new card view when the animation starts. Returns
     * null without an adapter, with a null top item or when the old top has no master view.
     */
    public AnimatorSet getUpdateTopOnlyMasterAnimator(List<StackItem> newStackListC,
                                               List<StackItem> oldStackListC) {
        if (mAdapter == null) {
            return null;
        }
        HnStackViewItemView newMasterStackViewItemView = null;
        HnStackViewItemView oldMasterStackViewItemView = null;
        AnimatorSet animatorSet = new AnimatorSet();
        StackItem newMasterStackStackItem = newStackListC.get(0);
        StackItem oldMasterStackStackItem = oldStackListC.get(0);
        if (oldMasterStackStackItem == null || newMasterStackStackItem == null) {
            logAnimator(this,
                "getUpdateTopOnlyMasterAnimator: curStackItem or newStackItem is null");
            return null;
        }
        if (oldMasterStackStackItem.getMasterCardView() == null) {
            logAnimator(this,
                "getUpdateTopOnlyMasterAnimator: curStackItem.getMasterCardView() is null");
            return null;
        }
        mCurrentLayerView = oldMasterStackStackItem.getMasterCardView().getParentContainerView();
        newMasterStackViewItemView = newMasterStackStackItem.getMasterCardView();
        oldMasterStackViewItemView = oldMasterStackStackItem.getMasterCardView();
        animatorSet.playTogether(HnStackViewAnimUtils.createTopOnlyOneCardChangeAnimator(
            newMasterStackViewItemView, oldMasterStackViewItemView));
        HnStackViewItemView addedView = newMasterStackViewItemView;
        HnStackViewItemView oldView = oldMasterStackViewItemView;
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (addedView == null || mCurrentLayerView == null) {
                    return;
                }
                if (addedView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) addedView.getParent()).removeView(addedView);
                }
                // Added with match-parent size and full alpha.
                mCurrentLayerView.addView(addedView,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                addedView.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only when both items pair a weather secondary and the old master is a health
                // card: if the old card's scale sits at exactly 0.9 on either axis it is reset to
                // 1.
                if (oldView != null && oldStackListC.get(0).hasSecondaryCard()
                    && newStackListC.get(0).hasSecondaryCard()
                    && newStackListC.get(0).getParallelCardView().isWeatherCard()
                    && oldStackListC.get(0).getParallelCardView().isWeatherCard()
                    && oldStackListC.get(0).getMasterCardView().isHealthCard()) {
                    float scaleX = oldView.getScaleX();
                    float scaleY = oldView.getScaleY();
                    HnLogger.info(TAG, "getUpdateTopOnlyMasterAnimator scaleX:"
                        + scaleX + ", scaleY:" + scaleY);
                    if (Float.compare(scaleX, 0.9f) == 0 || Float.compare(scaleY, 0.9f)==0) {
                        oldView.setScaleX(1.0f);
                        oldView.setScaleY(1.0f);
                    }
                }
            }
        });
        return animatorSet;
    }

    /**
     * Mirror of the master version for the parallel card: the old parallel card's container
     * becomes mCurrentLayerLeftView and receives the new parallel card view at start. Returns null
     * without an adapter, with a null top item or when the old top has no parallel card.
     */
    public AnimatorSet getUpdateTopOnlySecondaryAnimator(List<StackItem> newStackListC,
                                                  List<StackItem> oldStackListC) {
        if (mAdapter == null) {
            return null;
        }
        HnStackViewItemView newParallelStackViewItemView = null;
        AnimatorSet animatorSet = new AnimatorSet();
        StackItem newSecondaryStackStackItem = newStackListC.get(0);
        StackItem oldSecondaryStackStackItem = oldStackListC.get(0);
        if (oldSecondaryStackStackItem == null || newSecondaryStackStackItem == null) {
            logAnimator(this,
                "getUpdateTopOnlySecondaryAnimator: curStackItem or newStackItem is null");
            return null;
        }

        if (oldSecondaryStackStackItem.getParallelCardView() == null) {
            logAnimator(this,
                "getUpdateTopOnlySecondaryAnimator: curStackItem.getSecondaryCardView() is null");
            return null;
        }
        mCurrentLayerLeftView = oldSecondaryStackStackItem.
            getParallelCardView().getParentContainerView();
        newParallelStackViewItemView = newSecondaryStackStackItem.getParallelCardView();
        HnStackViewItemView oldParallelCardView = oldSecondaryStackStackItem.getParallelCardView();
        animatorSet.playTogether(HnStackViewAnimUtils.createTopOnlyOneCardChangeAnimator(
            newParallelStackViewItemView, oldParallelCardView));
        HnStackViewItemView addedView = newParallelStackViewItemView;
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (addedView == null || mCurrentLayerLeftView == null) {
                    return;
                }
                if (addedView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) addedView.getParent()).removeView(addedView);
                }
                mCurrentLayerLeftView.addView(addedView,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                addedView.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {}
        });
        return animatorSet;
    }

    /**
     * Get addAnimatorListByViews: translation of the moved views, scale and alpha of the added views.
     *
     * @param addViewPairs viewOffset pairs for calculate translate for FORWARD
     * @param addViews views list for add animation
     * @param isNeedRemove whether a remove animation is needed, only logged
     */
    public final List<Animator> getAddAnimatorListByViews(
        List<Pair<View, Integer>> addViewPairs, List<View> addViews, boolean isNeedRemove) {
        HnLogger.info(TAG, "getAddAnimator isNeedRemove " + isNeedRemove);
        List<Animator> addAnimatorList = new ArrayList<>();

        // Forward translation: moved views are already at their new layout place and slide from
        // their old offset back to zero.
        ValueAnimator translationAnimator = getTranslationAnimator(addViewPairs,
            false);
        if (translationAnimator != null) {
            HnLogger.info(TAG, "getAddAnimatorListByViews, add translationAnimator");
            addAnimatorList.add(translationAnimator);
        }

        ValueAnimator scaleAnimator = getScaleAnimator(addViews, 0.9f, 1f);
        if (scaleAnimator != null) {
            HnLogger.info(TAG, "getAddAnimatorListByViews, add scaleAnimator");
            // Added views grow from 0.9 and fade in from 0, both after a 100 ms delay; the fade
            // lasts 250 ms and the scale 500 ms.
            scaleAnimator.setStartDelay(100);
            addAnimatorList.add(scaleAnimator);
        }

        ValueAnimator alphaAnimator = getAlphaAnimator(addViews, 0f, 1f);
        if (alphaAnimator != null) {
            HnLogger.info(TAG, "getAddAnimatorListByViews, add alphaAnimator");
            alphaAnimator.setStartDelay(100);
            addAnimatorList.add(alphaAnimator);
        }
        return addAnimatorList;
    }

    /**
     * One animator drives every view in the list with the same value each frame; a null or empty
     * list gives null, and null entries are skipped on every frame.
     */
    public final ValueAnimator getScaleAnimator(List<View> removeViews, float startScale,
        float toScale) {
        if (removeViews == null || removeViews.size() == 0) {
            HnLogger.error(TAG, "getScaleAnimator, there is no view in removeViews");
            return null;
        }
        Interpolator scaleInterpolator = StackInterpolators.createDecelerateInterpolator();
        ValueAnimator animator = ValueAnimator.ofFloat(startScale, toScale);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(scaleInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (View view : removeViews) {
                    if (view == null) {
                        HnLogger.error(TAG, "getScaleAnimator view is null");
                        continue;
                    }
                    view.setScaleX((Float) animation.getAnimatedValue());
                    view.setScaleY((Float) animation.getAnimatedValue());
                }
            }
        });
        return animator;
    }

    /**
     * Turns stack items into containers: one for a single-card item, both for a two-card item,
     * none when a container is not found or the position array has another length. Needs mAdapter
     * set.
     */
    public final List<View> getContainerViewsByStackItems(List<StackItem> removeStackItems) {
        HnMultiStackView hnMultiStackView = mAdapter.getMultiStackView();
        HnStackItemContainerView mainCardView = null;
        HnStackItemContainerView viceCardView = null;
        HnStackItemContainerView masterContainerView = null;
        List<View> removeViews = new ArrayList<>();

        for (int i = 0; i < removeStackItems.size(); i++) {
            StackItem stackItem = removeStackItems.get(i);
            HnLogger.info(TAG,
                "getContainerViewByStackItems, index " + i + " stackItem " + stackItem.hashCode());
            int[] positions = stackItem.positionArray;
            if (positions.length == 1) {
                masterContainerView = hnMultiStackView.findItemContainer(positions[0]);
                if (masterContainerView == null) {
                    HnLogger.info(TAG, "getContainerViewByStackItems, masterContainerView is null");
                } else {
                    removeViews.add(masterContainerView);
                }
            } else if (positions.length == 2) {
                mainCardView =
                    hnMultiStackView.findItemContainer(positions[0]);
                viceCardView =
                    hnMultiStackView.findItemContainer(positions[1]);
                if (mainCardView == null || viceCardView == null) {
                    HnLogger.info(TAG, "getContainerViewByStackItems, left or right view"
                        + " is null positions[0] " + positions[0]);
                } else {
                    removeViews.add(mainCardView);
                    removeViews.add(viceCardView);
                }
            } else {
                HnLogger.error(TAG, "getContainerViewByStackItems, length error");
            }
        }
        return removeViews;
    }

    /**
     * Same shape as getScaleAnimator for alpha, lasting 250 ms with an ease-in-out curve.
     */
    public final ValueAnimator getAlphaAnimator(List<View> removeViews, float startAlpha,
        float endAlpha) {
        if (removeViews == null || removeViews.size() == 0) {
            HnLogger.error(TAG, "getAlphaAnimator, there is no view in removeViews");
            return null;
        }

        Interpolator alphaInterpolator = StackInterpolators.createEaseInOutInterpolator();
        ValueAnimator animator = ValueAnimator.ofFloat(startAlpha, endAlpha);
        animator.setDuration(250);
        animator.setInterpolator(alphaInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (View view : removeViews) {
                    if (view == null) {
                        HnLogger.error(TAG, "getScaleAnimator view is null");
                        continue;
                    }
                    view.setAlpha((Float) animation.getAnimatedValue());
                }
            }
        });
        return animator;
    }

    /**
     * Animates a fraction from 0 to 1 and applies it to each pair's distance. Backward moves a
     * view from 0 to +distance; forward moves it from −distance to 0. Example with distance 120:
     * backward ends at 120, forward starts at −120 and ends at 0. Returns null for no pairs or no
     * layout manager.
     */
    public final ValueAnimator getTranslationAnimator(
        List<Pair<View, Integer>> translationViewPairs, final boolean isBackward) {
        if (translationViewPairs == null || translationViewPairs.size() == 0) {
            HnLogger.error(TAG, "getTranslationAnimator, there is no view in moveViewsPairs");
            return null;
        }

        if (mAdapter.getStackLayoutManager() == null) {
            HnLogger.info(TAG,
                "getTranslationAnimator, hnStackViewLayoutManager is null");
            return null;
        }

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.setInterpolator(StackInterpolators.createDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (int i = 0; i < translationViewPairs.size(); i++) {
                    View currentView = translationViewPairs.get(i).first;
                    float viewTranslateDistance =
                        translationViewPairs.get(i).second;
                    float ratioOfAnimationCompleted = (Float) animation.getAnimatedValue();
                    float translation;
                    if(isBackward) {
                        translation =
                            (Float) animation.getAnimatedValue() * viewTranslateDistance;
                    } else {
                        translation =
                            (Float) animation.getAnimatedValue() * viewTranslateDistance
                                - viewTranslateDistance;
                    }
                    currentView.setTranslationZ(2.1474836E9f);

                    currentView.setTranslationY(translation);
                }
            }
        });
        return valueAnimator;
    }

    /**
     * Builds the after-layout add phase: items that moved (after-layout mode of
     * getMoveStackItemPairsByLists) plus items of the new list not found in the old one.
     * isAfterLayout only decides whether the added items also get their icon animation.
     */
    public final List<Animator> getAddAnimatorListByStacks(final List<StackItem> oldStackList,
        final List<StackItem> newStackList, final boolean isNeedRemoveAnimation,
        final boolean isAfterLayout) {
        HnLogger.info(TAG, "getAddAnimatorListByStacks");
        printStackItemList(oldStackList, "oldList");
        printStackItemList(newStackList, "newList");
        List<Pair<StackItem, Integer>> addViewPairsStackItems =
            getMoveStackItemPairsByLists(oldStackList, newStackList,
                true);
        List<StackItem> addStackItems =
            getAddStackItemsByLists(oldStackList, newStackList, isAfterLayout);
        List<View> removeViews = getContainerViewsByStackItems(addStackItems);
        List<Pair<View, Integer>> removeViewsPairs =
            getMoveViewPairsByStackItemsPairs(addViewPairsStackItems);
        return getAddAnimatorListByViews(removeViewsPairs, removeViews, isNeedRemoveAnimation);
    }

    public final List<Animator> getRemoveAnimatorListByStacks(final List<StackItem> oldStackList,
        final List<StackItem> newStackList) {
        // Null lists, or no removed item, give an empty list, so items that only move get no
        // before-layout translation from here.
        if (oldStackList == null || newStackList == null) {
            HnLogger.info(TAG, "getRemoveAnimatorListByStacks, oldList or newList is null");
            return new ArrayList<>();
        }

        printStackItemList(oldStackList, "oldList");
        printStackItemList(newStackList, "newList");

        List<StackItem> removeStackItems = getRemoveStackItemsByLists(oldStackList, newStackList);
        if (removeStackItems.size() == 0) {
            HnLogger.info(TAG,
                "getRemoveAnimatorListByStacks, removeStackItems is null, no need do rm animation");
            return new ArrayList<>();
        }

        List<Pair<StackItem, Integer>> moveViewPairsStackItems =
            getMoveStackItemPairsByLists(oldStackList, newStackList, false);
        List<View> removeViews = getContainerViewsByStackItems(removeStackItems);
        List<Pair<View, Integer>> moveViewsPairs =
            getMoveViewPairsByStackItemsPairs(moveViewPairsStackItems);

        return getRemoveAnimatorByViews(removeViews, moveViewsPairs);
    }

    /**
     * Removed views shrink to 0.9 and fade out together while moved views translate backward to
     * their new offsets.
     */
    public final List<Animator> getRemoveAnimatorByViews(List<View> removeViews,
        List<Pair<View, Integer>> moveViewsPairs) {
        HnLogger.info(TAG, "getRemoveAnimatorByViews");
        List<Animator> outAnimatorList = new ArrayList<>();

        ValueAnimator scaleAnimator = getScaleAnimator(removeViews, 1f, 0.9f);
        if (scaleAnimator != null) {
            HnLogger.info(TAG, "getRemoveAnimatorListByViews, add scaleAnimator");
            outAnimatorList.add(scaleAnimator);
        }
        ValueAnimator alphaAnimator = getAlphaAnimator(removeViews, 1f, 0f);
        if (alphaAnimator != null) {
            HnLogger.info(TAG, "getRemoveAnimatorListByViews, add alphaAnimator");
            outAnimatorList.add(alphaAnimator);
        }

        ValueAnimator translationAnimator = getTranslationAnimator(moveViewsPairs,
            true);
        if (translationAnimator != null) {
            HnLogger.info(TAG, "getRemoveAnimatorListByViews, add translationAnimator");
            outAnimatorList.add(translationAnimator);
        }

        return outAnimatorList;
    }

    /**
     * Maps each moved stack item to its container views with the same distance.
     *
     * @param stackItemsPair stack items with their move distance
     * @return view pairs with their move distance
     */
    public final List<Pair<View, Integer>> getMoveViewPairsByStackItemsPairs(
        List<Pair<StackItem, Integer>> stackItemsPair) {
        if (mAdapter == null || stackItemsPair == null || stackItemsPair.size() == 0) {
            HnLogger.info(TAG, "getMoveViewPairsByStackItemsPairs, mAdapter or stackItemsPair is null");
            return new ArrayList<>();
        }
        HnLogger.info(TAG, "getMoveViewPairsByStackItemsPairs");
        HnMultiStackView hnMultiStackView = mAdapter.getMultiStackView();
        List<Pair<View, Integer>> moveViewPairs = new ArrayList<>();
        // A two-card item contributes both containers with the same distance, and only when both
        // are found.
        for (int i = 0; i < stackItemsPair.size(); i++) {
            int[] positions = stackItemsPair.get(i).first.positionArray;
            if (positions.length == 1) {
                HnStackItemContainerView masterContainerView = hnMultiStackView.findItemContainer(positions[0]);
                if (masterContainerView == null) {
                    HnLogger.error(TAG, "getMoveViewPairsByStackItemsPairs null");
                } else {
                    moveViewPairs.add(new Pair<>(masterContainerView, stackItemsPair.get(i).second));
                }
            } else if (positions.length == 2) {
                HnStackItemContainerView leftView = hnMultiStackView.findItemContainer(positions[0]);
                HnStackItemContainerView rightView = hnMultiStackView.findItemContainer(positions[1]);
                if (rightView != null && leftView != null) {
                    moveViewPairs.add(new Pair<>(leftView, stackItemsPair.get(i).second));
                    moveViewPairs.add(new Pair<>(rightView, stackItemsPair.get(i).second));
                } else {
                    HnLogger.error(TAG, "getMoveViewPairsByStackItemsPairs, left or right view is null");
                }
            } else {
                HnLogger.error(TAG, "getMoveViewPairsByStackItemsPairs, length error");
            }
        }
        return moveViewPairs;
    }

    /**
     * Logs each item's index, hash code and card count, e.g. "0 => 12345(2)".
     */
    public final void printStackItemList(List<StackItem> list, String printInfo) {
        if (list == null) {
            HnLogger.error(TAG, "printStackItemList, list is null");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < list.size(); j++) {
            sb.append(j).append(" => ").append(list.get(j).hashCode())
                .append("(").append(list.get(j).positionArray.length).append(")")
                .append(" ");
        }
        HnLogger.info(TAG, "printStackItemList: " + printInfo + " " + sb);
    }

    /**
     * Logs each pair as the old item's hash code with its card count before and after, e.g. "0 =>
     * 12345(1->2)".
     */
    public final void printStackPairsList(List<Pair<StackItem, StackItem>> list, String printInfo) {
        if (list == null) {
            HnLogger.error(TAG, "printStackPairsList, list is null");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < list.size(); j++) {
            sb.append(j).append(" => ").append(list.get(j).first.hashCode())
                .append("(").append(list.get(j).first.positionArray.length).append("->")
                .append(list.get(j).second.positionArray.length).append(")")
                .append(" ");
        }
        HnLogger.info(TAG, "printStackPairsList: " + printInfo + " " + sb);
    }

    /**
     * Compares master card ids with TextUtils.equals; a null item or master view gives false.
     */
    public final boolean isSameMasterCard(StackItem curCard, StackItem nextCard) {
        if (curCard == null || nextCard == null) {
            return false;
        }
        HnStackViewItemView right = curCard.getMasterCardView();
        HnStackViewItemView left = nextCard.getMasterCardView();
        boolean isSameCard = false;
        if (right != null && left != null) {
            isSameCard = TextUtils.equals(right.getHnStackViewItemViewId(),
                left.getHnStackViewItemViewId());
        }
        return isSameCard;
    }

    /**
     * Both items must have a secondary card; their parallel card ids are then compared.
     */
    public final boolean isSameSecondaryCard(StackItem curCard, StackItem nextCard) {
        if (curCard == null || nextCard == null) {
            return false;
        }
        if (!curCard.hasSecondaryCard() || !nextCard.hasSecondaryCard()) {
            return false;
        }
        HnStackViewItemView right = curCard.getParallelCardView();
        HnStackViewItemView left = nextCard.getParallelCardView();
        boolean isSameCard = false;
        if (right != null && left != null) {
            isSameCard = TextUtils.equals(right.getHnStackViewItemViewId(),
                left.getHnStackViewItemViewId());
        }
        return isSameCard;
    }

    /**
     * Whether the same item instance appears twice in the list.
     *
     * @param itemList stack list
     * @return boolean
     */
    public boolean hasDuplicateItems(List<StackItem> itemList) {
        // Reference comparison over every pair, so two distinct items with equal content are not
        // duplicates; the cost grows with the square of the list length.
        for (int i = 0; i < itemList.size(); i++) {
            for (int j = i + 1; j < itemList.size(); j++) {
                if (itemList.get(i) == itemList.get(j)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Queues an update that applies the list with no animator (type 23): beforeUpdate installs the
     * list and rebuilds the views, buildAnimator returns null, and afterUpdate resets the top
     * index, refreshes the indicator, releases the lock and pulls the next executor. The list is
     * copied when queued.
     */
    public void quietUpdate(List<StackItem> oldStatckList) {
        if (oldStatckList == null) {
            return;
        }

        final List<StackItem> oldTmpList = new ArrayList<>(oldStatckList);

        StackUpdateExecutor updateExecutor = new StackUpdateExecutor() {

            @Override
            public void beforeUpdate() {
                HnLogger.info(TAG, "quietUpdate before");
                mAdapter.tryLockAnimate(0);
                postAnimatorListener(23, 0);

                mAdapter.initStackItemsAndCurrentLayer(oldTmpList);

                mAdapter.rebuildViews();
                mAdapter.safeNotifyDataSetChanged();
            }

            @Override
            public AnimatorSet buildAnimator(HnStackViewAdapter adapter) {
                HnLogger.info(TAG, "quietUpdate doing");
                return null;
            }

            @Override
            public void afterUpdate() {
                HnLogger.info(TAG, "quietUpdate after");
                mAdapter.getMultiStackView().mCurrentIndex = 0;
                mAdapter.getMultiStackView().setIndicatorStatus(mAdapter.getOrderedStackItems().size());
                mAdapter.resetAnimateLock(0);
                postAnimatorListener(23, 1);
                executePendingAnimations(false);
            }
        };
        logAnimator(updateExecutor, "quiet Update");
        updateExecutor.animateType = 23;
        mPendingExecutors.add(updateExecutor);
        executePendingAnimations(false);
    }


    /**
     * Entry used by the executors and quietUpdate; it always passes isFromDiff true.
     */
    public void executePendingAnimations(boolean isFromAnimEnd) {
        executeAnimatePendingList(isFromAnimEnd, true);
    }

    /**
     * Prepares the executor and posts its animation start to the stack view.
     *
     * @param executor executor to run
     * @param adapter stack view adapter
     * @param isFromDiff true: called from a diff update
     */
    public final void executeAnimateExecutor(final StackUpdateExecutor executor,
                                        final HnStackViewAdapter adapter, boolean isFromDiff) {
        if (executor == null) {
            HnLogger.info(TAG, "executeAnimateExecutor: executor is null");
            return;
        }

        // beforeUpdate runs synchronously, so the views are in their start state before the
        // starter runs.
        executor.beforeUpdate();
        setCurrentExecutorFlag(true);

        AnimatorSetStarter starter = new AnimatorSetStarter(this, executor, adapter, isFromDiff);
        if (mCurrentExecutor != null) {
            // When called from executeAnimatePendingList, mCurrentExecutor is the executor passed
            // in.
            mCurrentExecutor.runnable = starter;
        }
        // Posting defers the animation start to a later turn of the UI message queue instead of
        // running it inside this call.
        adapter.getMultiStackView().post(starter);
        HnLogger.info(TAG, "executeAnimateExecutor: mHnMultiStackView.isAttachedToWindow="
                + adapter.getMultiStackView().isAttachedToWindow());
    }

    /**
     * setCurrentExecutorFlag
     *
     * @param isExecutor whether the current executor is executing
     */
    public final void setCurrentExecutorFlag(boolean isExecutor) {
        if (mCurrentExecutor != null) {
            mCurrentExecutor.isExecuting = isExecutor;
        }
    }

    /**
     * Debug log prefixed with the source's toString, which for the anonymous executors tells one
     * queued update from another.
     */
    public final void logAnimator(Object source, String message) {
        HnLogger.debug(TAG, source + " " + message);
    }

    /**
     * Loads the card animation drawable in the background and hands it to one or two card views on
     * the UI thread. The context is held weakly until onPreExecute turns it into a strong
     * reference for the background step.
     */
    public class CardIconAnimTask extends AsyncTask<HnStackViewItemView, Integer, String> {

        public WeakReference<Context> contextRef;

        public Context context;

        public HnStackViewItemView mainCardView;

        public HnStackViewItemView secondaryCardView;

        public AnimationDrawable cardAnimationDrawable;

        public AnimationDrawable secondCardAnimationDrawable;

        /**
         * CardIconAnimTask constructor
         *
         * @param context context to load the animation drawable from
         */
        public CardIconAnimTask(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            context = contextRef.get();
        }

        @Override
        public String doInBackground(HnStackViewItemView... replacedCards) {
            // replacedCards holds one or two views; the drawable is loaded once per view so each
            // card gets its own AnimationDrawable.
            Context currentContext = context;
            if (currentContext != null) {
                Resources resources = currentContext.getResources();
                int animationId = R.drawable.hnstackview_card_animation;
                Drawable drawable = resources.getDrawable(animationId);
                if (drawable instanceof AnimationDrawable) {
                    cardAnimationDrawable = (AnimationDrawable) drawable;
                }
                mainCardView = replacedCards[0];
                if (replacedCards.length > 1) {
                    Drawable secondDrawable = context.getResources().getDrawable(animationId);
                    if (secondDrawable instanceof AnimationDrawable) {
                        secondCardAnimationDrawable = (AnimationDrawable) secondDrawable;
                    }
                    secondaryCardView = replacedCards[1];
                }
            }
            return "";
        }

        @Override
        public void onPostExecute(String params) {
            super.onPostExecute(params);
            // Nothing happens when the context was gone or the resource was not an
            // AnimationDrawable; setupCardIconAnimation ignores a null view or drawable, so a
            // single card is enough.
            if (cardAnimationDrawable == null) {
                return;
            }
            if (mainCardView != null || secondaryCardView != null) {
                setupCardIconAnimation(mainCardView, cardAnimationDrawable);
                setupCardIconAnimation(secondaryCardView, secondCardAnimationDrawable);
            }
        }
    }

    /**
     * Shows the animation drawable on the card and hides the app icon by setting its image alpha
     * to 0, then starts AnimationDrawableStarter 500 ms later. The Handler binds to the calling
     * thread's looper, which from onPostExecute is the UI thread.
     */
    public final void setupCardIconAnimation(final HnStackViewItemView cardView,
        final AnimationDrawable cardAnimationDrawable) {
        if (cardView == null || cardAnimationDrawable == null) {
            return;
        }
        final Handler handler = new Handler();
        cardView.setAnimationIcon(cardAnimationDrawable);
        final ImageView appIconView = cardView.getAppIconView();
        if (null != appIconView) {
            appIconView.setImageAlpha(0);
        }
        cardView.postDelayed(new AnimationDrawableStarter(this, cardAnimationDrawable,
            handler, appIconView, cardView), 500L);
    }

    /**
     * getAddStackItemsByLists
     *
     * @param oldlist old stack list
     * @param newList new stack list
     * @param isAfterLayout true: play the icon animation of the added items
     * @return List<StackItem>
     */
    public List<StackItem> getAddStackItemsByLists(List<StackItem> oldlist, List<StackItem> newList,
        boolean isAfterLayout) {
        HnLogger.info(TAG, "getAddStackItemsByLists");
        List<StackItem> addStackItems = new ArrayList<>();
        // Collects new items not matched in the old list by getContainItemIndex, so an item that
        // merely merged a card it already showed counts as present, not added.
        for (int i = 0; i < newList.size(); i++) {
            StackItem newStackItem = newList.get(i);
            int index = getContainItemIndex(oldlist, newStackItem);
            if (index >= 0) {
                continue;
            }
            HnLogger.info(TAG, "getRemoveStackItemsByLists, index " + i
                    + " newStackItem " + newStackItem.hashCode());
            addStackItems.add(newStackItem);
            if (isAfterLayout) {
                executeYoYoIconAnimation(newStackItem);
            }
        }
        return addStackItems;
    }

    /**
     * Pairs (old item, matching new item) whose card count changes: one to two when isAfterLayout
     * is true, two to one otherwise.
     */
    public final List<Pair<StackItem, StackItem>> getItemChangeStackList(List<StackItem> oldList,
        List<StackItem> newList,
        boolean isAfterLayout, boolean isAfterAnimation) {
        HnLogger.info(TAG, "getItemChangeStackList isAdd "
            + isAfterLayout);
        List<Pair<StackItem, StackItem>> stackItemsPair = new ArrayList<>();

        int length1 = isAfterLayout ? 1 : 2;
        int length2 = isAfterLayout ? 2 : 1;

        for (int i = 0; i < oldList.size(); i++) {
            StackItem curStackItem = oldList.get(i);
            int j = getContainItemIndex(newList, curStackItem);
            if (j < 0) {
                continue;
            }
            StackItem containStackItem = newList.get(j);
            StackItem baseCard = containStackItem;

            if (curStackItem.positionArray.length != length1
                || containStackItem.positionArray.length != length2) {
                continue;
            }
            stackItemsPair.add(new Pair<>(curStackItem, baseCard));

        }
        printStackPairsList(stackItemsPair, "getItemChangeStackList stackItemList");
        return stackItemsPair;
    }

    public final AnimatorSet getItemChangedAnimatorSetByStacks(List<StackItem> oldList,
        List<StackItem> newList,
        boolean isAfterLayout, boolean isAfterAnimation) {
        // Gives null when no item changes card count, and callers then skip that phase.
        if (oldList == null || newList == null) {
            HnLogger.error(TAG, "getItemChangedAnimatorSetByStacks list null");
            return null;
        }

        List<Pair<StackItem, StackItem>> stackItemsPair =
            getItemChangeStackList(oldList, newList, isAfterLayout,
                isAfterAnimation);

        printStackItemList(oldList, "getItemChangedAnimatorSetByStacks,"
            + " oldList");
        printStackItemList(newList, "getItemChangedAnimatorSetByStacks,"
            + " newList");
        printStackPairsList(stackItemsPair, "stackItemListPair");

        if (stackItemsPair.size() == 0) {
            HnLogger.info(TAG, "getItemChangedAnimatorSetByStacks, no stackItemList");
            return null;
        }

        return getSizeChangedAnimatorSet(stackItemsPair,
            isAfterLayout);
    }

    public final AnimatorSet getSizeChangedAnimatorSet(List<Pair<StackItem, StackItem>> stackItemList,
        boolean isAfterLayout) {
        if (stackItemList == null || stackItemList.size() == 0) {
            HnLogger.info(TAG, "getSize1to2AnimatorSet, stackItemList is null");
            return null;
        }

        HnLogger.info(TAG, "getSizeChangedAnimatorSet isAfterLayout " + isAfterLayout);
        // One-to-two items slide their left card out; two-to-one items use the stack view's swap
        // animator.
        if (isAfterLayout) {
            return getItemSize1to2AnimatorSet(stackItemList);
        } else {
            return getItemSize2to1AnimatorSet(stackItemList);
        }
    }

    /**
     * getItemSize1to2AnimatorSet
     *
     * @param stackItemList stack item pairs (old, new)
     * @return AnimatorSet
     */
    public AnimatorSet getItemSize1to2AnimatorSet(List<Pair<StackItem,
        StackItem>> stackItemList) {
        List<Animator> animatorList = new ArrayList<>();
        printStackPairsList(stackItemList, "getItemSize1to2AnimatorSetByPairs stackItemList");
        // Animators that come back null are dropped; with none left the result is null.
        for (int i = 0; i < stackItemList.size(); i++) {
            StackItem oldStackItem = stackItemList.get(i).first;
            StackItem newStackItem = stackItemList.get(i).second;
            Animator animator = getItemSize1to2AnimatorByStackItem(oldStackItem, newStackItem);
            if (animator != null) {
                animatorList.add(animator);
            }
        }

        if (animatorList.size() == 0) {
            HnLogger.info(TAG, "getItemSize1to2AnimatorSetByPairs, the size of animatorList is 0");
            return null;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);

        return animatorSet;
    }

    public final AnimatorSet getItemSize2to1AnimatorSet(List<Pair<StackItem, StackItem>> stackItemList) {
        List<Animator> animatorList = new ArrayList<>();
        printStackPairsList(stackItemList, "getItemSize2to1AnimatorSet stackItemList");
        for (int i = 0; i < stackItemList.size(); i++) {
            StackItem oldStackItemView = stackItemList.get(i).first;
            StackItem newStackItemView = stackItemList.get(i).second;
            // Each pair's swap animator comes from the stack view; pairs without one are dropped.
            HnMultiStackView hnMultiStackView = mAdapter.getMultiStackView();
            AnimatorSet animatorSet = hnMultiStackView.createSwapAnimator(oldStackItemView, newStackItemView);
            if (animatorSet != null) {
                animatorList.add(animatorSet);
            }
        }

        if (animatorList.size() == 0) {
            HnLogger.info(TAG, "getItemSize2to1AnimatorSet, the size of animatorList is 0");
            return null;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);

        return animatorSet;
    }

    /**
     * getItemSize1to2AnimatorByStackItem
     *
     * @param curStackItem old stack item
     * @param newStackItem new stack item
     * @return Animator
     */
    public final Animator getItemSize1to2AnimatorByStackItem(StackItem curStackItem,
        StackItem newStackItem) {
        if (curStackItem == null || newStackItem == null || mAdapter == null) {
            HnLogger.info(TAG, "getItemSize1to2AnimatorSetByStackItem, null");
            return null;
        }
        int[] newPositions = newStackItem.positionArray;
        HnMultiStackView hnMultiStackView = mAdapter.getMultiStackView();
        HnStackItemContainerView firstStackItemView = hnMultiStackView
                .findItemContainer(newPositions[0]);
        Animator tmpAnimator = null;

        // Only the new item's layout matters: its second container slides from its left edge to
        // left + gap + margin (e.g. 40 to 256) while the first keeps its right edge. A new item
        // with a single position yields null.
        if (newPositions.length > 1) {
            HnStackItemContainerView secondStackItemView = mAdapter
                    .getMultiStackView().findItemContainer(newPositions[1]);
            if (secondStackItemView == null || firstStackItemView == null) {
                HnLogger.info(TAG, "getItemSize1to2AnimatorSetByStackItem, container is null");
                return null;
            }
            int endLeftPos;
            int startLeftPos = secondStackItemView.getLeft();
            endLeftPos = mStackGap + startLeftPos + mStackMargin;
            int endRightPos = firstStackItemView.getRight();
            HnLogger.info(TAG, "getItemSize1to2AnimatorSetByStackItem"
                + " leftPos " + startLeftPos + " endLeftPos "
                + endLeftPos + ", endRightPos = " + endRightPos);
            tmpAnimator = HnStackViewAnimUtils.createSwipeWithItemAnimator(secondStackItemView,
                firstStackItemView, endLeftPos, endRightPos,
                mAdapter != null ? mAdapter.isPlacementFixed() : false);
        }
        return tmpAnimator;
    }

    public final List<StackItem> getRemoveStackItemsByLists(List<StackItem> oldList,
        List<StackItem> newList) {
        HnLogger.info(TAG, "getRemoveStackItemsByLists");
        List<StackItem> removeStackItems = new ArrayList<>();

        // Old items with no match in the new list are the ones that get the remove animation.
        for (int i = 0; i < oldList.size(); i++) {
            StackItem oldStackItem = oldList.get(i);
            int index = getContainItemIndex(newList, oldStackItem);
            if (index >= 0) {
                continue;
            }
            HnLogger.info(TAG, "getRemoveStackItemsByLists, index " + i
                + " oldStackItem " + oldStackItem.hashCode());
            removeStackItems.add(oldStackItem);
        }
        return removeStackItems;
    }

    /**
     * Lists old items that survive but change offset, with distance = new offset − old offset.
     * Example: step 300, old index 2 (offset 600) and a new offset of 300 give −300, an upward
     * move.
     */
    public List<Pair<StackItem, Integer>> getMoveStackItemPairsByLists(List<StackItem> oldStackList,
        List<StackItem> newStackList, boolean isAfterLayout) {
        List<Pair<StackItem, Integer>> viewPairsOnLists = new ArrayList<>();

        for (int oldIndex = 0; oldIndex < oldStackList.size(); oldIndex++) {
            StackItem oldStackItem = oldStackList.get(oldIndex);
            int newIndex = getContainItemIndex(newStackList, oldStackItem);
            if (newIndex < 0) {
                continue;
            }
            int oldItemOffset = getOffsetByPosition(oldStackList, oldIndex, true);
            int newItemOffset = getOffsetByPosition(newStackList, newIndex, false);
            if (oldItemOffset != newItemOffset) {
                StackItem newStackItem = newStackList.get(newIndex);
                int distance = newItemOffset - oldItemOffset;
                StackItem stackItem = isAfterLayout ? newStackItem : oldStackItem;
                HnLogger.info(TAG, "getMoveStackItemPairsByLists "
                    + "stackItem " + stackItem.hashCode() + " oldIndex " + oldIndex + " newIndex "
                    + newIndex + " oldItemOffset " + oldItemOffset + " newItemOffset "
                    + newItemOffset + " distance: " + distance
                    + " isAfterLayout " + isAfterLayout);
                // Each move runs in one phase: after layout (add phase) keeps downward moves,
                // before layout (remove phase) keeps upward ones; when the other phase has nothing
                // to do, this phase takes every move.
                if (isAfterLayout && (distance > 0 || !isNeedRemoveAnimation(oldStackList,
                    newStackList))) {
                    viewPairsOnLists.add(new Pair<>(stackItem, distance));
                } else if (!isAfterLayout && (distance < 0 || !getIsNeedAddAnimation(oldStackList,
                        newStackList))) {
                    viewPairsOnLists.add(new Pair<>(stackItem, distance));
                }
            }
        }
        return viewPairsOnLists;
    }

    /**
     * Installs a copy of the list, reversed unless isReversed is true, rebuilds the views,
     * refreshes the indicator and notifies. Callers pass !isReversedList, so a list reversed
     * earlier is turned back: [C, B, A] marked reversed becomes [A, B, C].
     */
    public final void updateData(List<StackItem> newStackList, boolean isReversed) {
        HnLogger.info(TAG, "updateData isReverse " + isReversed);

        ArrayList<StackItem> tmpStackItemList = new ArrayList<>(newStackList);
        if (!isReversed) {
            HnLogger.info(TAG, "updateData reverse");
            Collections.reverse(tmpStackItemList);
        }
        printStackItemList(tmpStackItemList, "updateData");
        mAdapter.initStackItemsAndCurrentLayer(tmpStackItemList);
        mAdapter.rebuildViews();
        mAdapter.getMultiStackView().setIndicatorStatus(mAdapter.getOrderedStackItems().size());
        mAdapter.getMultiStackView().showIndicator();
        mAdapter.safeNotifyDataSetChanged();
    }

    /**
     * doBeforeAnimation
     *
     * @param oldList old stack list
     * @param newList new stack list
     * @param isReversedList true: reverse the new list
     * @param isUpdateAll true: update the data when the animation ends
     */
    public void doBeforeAnimation(List<StackItem> oldList,
        List<StackItem> newList, boolean isReversedList, boolean isUpdateAll) {
        if (oldList == null || newList == null) {
            HnLogger.info(TAG, "doBeforeAnimation, old list or new list is null");
            return;
        }
        // Runs only in the open state.
        if (!mAdapter.isInState(HnStackViewLayoutManager.State.OPEN)) {
            HnLogger.info(TAG, "doBeforeAnimation, status error");
            return;
        }
        HnLogger.info(TAG, "doBeforeAnimation");

        ArrayList<StackItem> tmpOldList = new ArrayList<>(oldList);
        ArrayList<StackItem> tmpNewList = new ArrayList<>(newList);
        // The new list is turned back into the caller's order when marked reversed; the old list
        // is used as given.
        if (isReversedList) {
            HnLogger.info(TAG, "doBeforeAnimation, reverse new list");
            Collections.reverse(tmpNewList);
        }

        printStackItemList(tmpOldList, "doBeforeAnimation oldList");
        printStackItemList(tmpNewList, "doBeforeAnimation newList");

        final HnStackViewLayoutManager layoutManager = mAdapter.getStackLayoutManager();
        List<Animator> sequentially = new ArrayList<>();

        // Phase order: items shrinking from two cards to one first, then removals together with
        // upward moves.
        AnimatorSet itemChange2to1Animator =
            getItemChangedAnimatorSetByStacks(tmpOldList, tmpNewList, false, false);
        if (itemChange2to1Animator != null) {
            HnLogger.info(TAG, "Size 2 to 1 Animator");
            sequentially.add(itemChange2to1Animator);
        }

        AnimatorSet itemResizeAnimator = null;
        List<Animator> parallelAnimatorList = new ArrayList<>();

        if (sequentially.size() > 0) {
            HnLogger.info(TAG, "stack Item Size change Animator");
            itemResizeAnimator = new AnimatorSet();
            itemResizeAnimator.playTogether(sequentially);
            parallelAnimatorList.add(itemResizeAnimator);
        }

        List<Animator> removeAnimatorList =
            getRemoveAnimatorListByStacks(tmpOldList, tmpNewList);
        if (removeAnimatorList.size() != 0) {
            HnLogger.info(TAG, "doBeforeAnimation, removeAnimatorList != 0");
            AnimatorSet removeAnimator = new AnimatorSet();
            removeAnimator.playTogether(removeAnimatorList);
            parallelAnimatorList.add(removeAnimator);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(parallelAnimatorList);
        // While this runs the layout is marked unfinished, which makes animateUpdateStackView and
        // doOpenStateAnimation reject new updates.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                HnLogger.info(TAG, "doBeforeAnimation");
                layoutManager.setLayoutFinished(false);
                layoutManager.callRemoveAnimationStart();
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                HnLogger.info(TAG, "doBeforeAnimation, onAnimationEnd");
                layoutManager.callRemoveAnimationEnd();
                layoutManager.setLayoutFinished(true);
                // At the end the final data is installed with updateData, or with isUpdateAll
                // false the adapter is only notified.
                if (isUpdateAll) {
                    HnLogger.info(TAG, "doBeforeAnimation, updateData isReverse "
                            + isReversedList);
                    updateData(newList, !isReversedList);
                } else {
                    HnLogger.info(TAG, "doBeforeAnimation, safeNotifyDataSetChanged");
                    mAdapter.safeNotifyDataSetChanged();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * doAfterAnimationByLists
     *
     * @param oldList old stack list
     * @param newList new stack list
     * @param isUpdateAll true: also play the icon animation of the 1 to 2 items
     * @param isReversedList true: reverse the new list
     * @param isNeedRemoveAnimation whether a remove animation runs
     */
    public void doAfterAnimationByLists(final List<StackItem> oldList,
                                        final List<StackItem> newList,
                                        final boolean isUpdateAll,
                                        final boolean isReversedList,
                                        final boolean isNeedRemoveAnimation) {
        if (oldList == null || newList == null) {
            HnLogger.info(TAG, "doAfterAnimationByLists, params error");
            return;
        }
        if (!mAdapter.isInState(HnStackViewLayoutManager.State.OPEN)) {
            HnLogger.info(TAG, "doAfterAnimationByLists, status error");
            return;
        }
        HnLogger.info(TAG, "doAfterAnimationByLists");

        ArrayList<StackItem> tmpNewList = new ArrayList<>(newList);
        if (isReversedList) {
            HnLogger.info(TAG, "doAfterAnimationByLists, Reverse new list");
            Collections.reverse(tmpNewList);
        }
        // Checked on the lists as given; containment does not depend on order.
        boolean isNeedAddAnimation =
            getIsNeedAddAnimation(oldList, newList);
        // Insert start is signalled now; the matching end comes when the add animator ends, or at
        // once when there is nothing to add.
        if (isNeedAddAnimation) {
            mAdapter.getStackLayoutManager().callInsertAnimationStart();
        }
        // Nothing animates here: the callback is stored on the layout manager, which calls
        // doAfterAnimation later.
        mAdapter.getStackLayoutManager().setAfterAnimationCallback(
            new HnStackViewLayoutManager.AfterAnimationCallback() {
                @Override
                public void doAfterAnimation() {
                    List<Animator> sequentially = new ArrayList<>();
                    if (mAdapter.getStackLayoutManager().isOneToTwoAnimEnabled()) {
                        // With isUpdateAll, one-to-two items have their matching card marked done
                        // and run their icon animations first.
                        if (isUpdateAll) {
                            List<Pair<StackItem, StackItem>> stackItemList =
                                    getItemChangeStackList(oldList, newList, true, true);
                            setOldViewAnimationDone(stackItemList);
                            executeIconAnimations(stackItemList);
                        }

                        AnimatorSet itemChange1to2Animator
                            = getItemChangedAnimatorSetByStacks(oldList, tmpNewList, true,
                            isUpdateAll);
                        HnLogger.info(TAG, "doAfterAnimation, itemChange1to2AnimatorSet "
                            + itemChange1to2Animator);
                        if (itemChange1to2Animator != null) {
                            itemChange1to2Animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                }
                            });
                            HnLogger.info(TAG, "doAfterAnimation, add "
                                + "itemChange1to2AnimatorSet");
                            sequentially.add(itemChange1to2Animator);
                        }
                    }

                    List<Animator> addAnimatorList =
                        getAddAnimatorListByStacks(oldList, tmpNewList,
                            isNeedRemoveAnimation, isUpdateAll);
                    if (addAnimatorList.size() > 0) {
                        AnimatorSet addAnimatorSet = new AnimatorSet();
                        addAnimatorSet.playTogether(addAnimatorList);
                        addAnimatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                HnLogger.info(TAG, "addAnimatorSet, onAnimationEnd");
                                mAdapter.getStackLayoutManager().callInsertAnimationEnd();
                            }
                        });
                        HnLogger.info(TAG, "doAfterAnimation, add addAnimatorSet");
                        sequentially.add(addAnimatorSet);
                    } else {
                        HnLogger.info(TAG, "doAfterAnimation, no addAnimatorSet");
                        mAdapter.getStackLayoutManager().callInsertAnimationEnd();
                    }

                    // Phase order: one-to-two growth, then adds; when both are empty the layout is
                    // marked finished at once.
                    if (sequentially.size() > 0) {
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playSequentially(sequentially);

                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                HnLogger.info(TAG, "doAfterAnimation, onAnimationStart");
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                HnLogger.info(TAG, "doAfterAnimation, onAnimationEnd");
                                mAdapter.getStackLayoutManager().setLayoutFinished(true);
                                mAdapter.getStackLayoutManager().notifyAnimationEnd();
                            }
                        });
                        animatorSet.start();
                    } else{
                        mAdapter.getStackLayoutManager().setLayoutFinished(true);
                        mAdapter.getStackLayoutManager().notifyAnimationEnd();
                    }
                }
            });
    }

    /**
     * For each surviving item that goes from one card to two, calls setPosition(2) on the new item
     * before the layout pass, the same value performDiffAnimations gives merged items.
     */
    public final void preDealOneToTwoItems(List<StackItem> oldList, List<StackItem> newList) {
        if (oldList == null || newList == null) {
            HnLogger.info(TAG, "doPreDeal1To2AnimationList, old list or new list is null");
            return;
        }
        for (int i = 0; i < oldList.size(); i++) {
            StackItem curStackItem = oldList.get(i);
            int j = getContainItemIndex(newList, curStackItem);
            if (j < 0) {
                continue;
            }
            StackItem containStackItem = newList.get(j);

            if (curStackItem.positionArray.length == 1 && containStackItem.positionArray.length == 2) {
                HnLogger.info(TAG, "doPreDeal1To2AnimationList, stackItem " + containStackItem.hashCode());
                containStackItem.setPosition(2);
            }
        }
    }

    /**
     * Runs the icon animation for the new item of each pair, skipping null ones.
     */
    public final void executeIconAnimations(List<Pair<StackItem, StackItem>> stackItemList) {
        if (stackItemList == null || stackItemList.size() == 0) {
            return;
        }
        for (int i = 0; i < stackItemList.size(); i++) {
            StackItem newStackItem = stackItemList.get(i).second;
            if (newStackItem != null) {
                executeYoYoIconAnimation(newStackItem);
            }
        }
    }

    /**
     * Same test as getItemChangeStackList but stops at the first match: true if any surviving item
     * goes one to two (isAfterLayout) or two to one.
     */
    public final boolean getIsNeedItemUpdateAnimation(List<StackItem> oldList, List<StackItem> newList,
        boolean isAfterLayout) {
        if (oldList == null || newList == null) {
            HnLogger.error(TAG, "getIsNeedItemUpdateAnimation, list null");
            return false;
        }

        int length1 = isAfterLayout ? 1 : 2;
        int length2 = isAfterLayout ? 2 : 1;

        for (int i = 0; i < oldList.size(); i++) {
            StackItem curStackItem = oldList.get(i);
            int j = getContainItemIndex(newList, curStackItem);
            if (j < 0) {
                continue;
            }
            StackItem containStackItem = newList.get(j);

            if (curStackItem.positionArray.length != length1
                || containStackItem.positionArray.length != length2) {
                continue;
            }

            HnLogger.info(TAG, "getIsNeedItemUpdateAnimation true isAdd "
                + isAfterLayout);
            return true;
        }
        HnLogger.info(TAG, "getIsNeedItemUpdateAnimation false isAdd "
            + isAfterLayout);

        return false;
    }

    /**
     * Strict matching, which also counts a single card that shows up as the parallel card of a
     * two-card item.
     */
    public final int getContainItemIndex(List<StackItem> stackItems, StackItem curStackItem) {
        return findContainItemIndex(stackItems, curStackItem, true);
    }

    /**
     * Index of the first item matching by master id; in strict mode also a single-card item
     * against the parallel card of a non-dependent two-card item, in either direction. Example:
     * single [X] matches [Y | X] when X is its parallel card. A null target gives −1.
     */
    public final int findContainItemIndex(List<StackItem> stackItems, StackItem curStackItem,
                                     boolean isStrict) {
        if (curStackItem == null) {
            return -1;
        }

        for (int i = 0; i < stackItems.size(); i++) {
            StackItem tmpStackItem = stackItems.get(i);

            if (curStackItem.isMasterCardViewIdEquals(tmpStackItem)) {
                return i;
            }

            if (!isStrict) {
                continue;
            }

            if (!curStackItem.isDependent() && tmpStackItem.positionArray.length == 1
                && curStackItem.positionArray.length == 2) {
                if (TextUtils.equals(tmpStackItem.getMasterCardView().getHnStackViewItemViewId(),
                    curStackItem.getParallelCardView().getHnStackViewItemViewId())) {
                    HnLogger.info(TAG, "getContainItemIndex, tmpStackItem id == stackItem"
                        + " 2rd id");
                    return i;
                }
            }

            if (!tmpStackItem.isDependent() && curStackItem.positionArray.length == 1
                && tmpStackItem.positionArray.length == 2) {
                if (TextUtils.equals(curStackItem.getMasterCardView().getHnStackViewItemViewId(),
                    tmpStackItem.getParallelCardView().getHnStackViewItemViewId())) {
                    HnLogger.info(TAG, "getContainItemIndex, stackItem id == tmpStackItem "
                        + "2rd id");
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * executeYoYoIconAnimation
     *
     * @param stackItem stack item whose card icons are animated
     */
    public final void executeYoYoIconAnimation(StackItem stackItem) {
        if (mAdapter == null || stackItem == null) {
            HnLogger.warn(TAG, "executeYoYoIconAnimation adapter = " + mAdapter
                + " stackItem = " + stackItem);
            return;
        }

        HnStackViewItemView newMasterStackViewItemView = mAdapter.getStackItemView(
            stackItem.positionArray[0]);

        // A card takes part only when it has both an animation icon view and an app icon view.
        boolean needMasterYoYo = newMasterStackViewItemView != null
            && newMasterStackViewItemView.getAnimationIconView() != null
            && newMasterStackViewItemView.getAppIconView() != null;
        HnStackViewItemView newSecondStackViewItemView = null;

        boolean needSecondaryYoYo = false;
        if (stackItem.positionArray.length > 1) {
            newSecondStackViewItemView = mAdapter.getStackItemView(
                stackItem.positionArray[1]);
            needSecondaryYoYo = newSecondStackViewItemView != null
                && newSecondStackViewItemView.getAnimationIconView() != null
                && newSecondStackViewItemView.getAppIconView() != null;
        }

        if (!needMasterYoYo && !needSecondaryYoYo) {
            return;
        }

        // The task's context comes from whichever card view exists, preferring the master.
        mIconAnimTask = new CardIconAnimTask(newMasterStackViewItemView != null
            ? newMasterStackViewItemView.getContext() : newSecondStackViewItemView.getContext());


        // One card passes a single view to the task; two pass both, master first.
        if (!needMasterYoYo || !needSecondaryYoYo) {
            mIconAnimTask.execute(needMasterYoYo ? newMasterStackViewItemView : newSecondStackViewItemView);
        } else {
            mIconAnimTask.execute(newMasterStackViewItemView, newSecondStackViewItemView);
        }
    }

    /**
     * getOffsetByPosition
     *
     * @param itemStackList stack list
     * @param index item index in the list
     * @param isSourceStack true: the list is the old list
     * @return int
     */
    public final int getOffsetByPosition(List<StackItem> itemStackList, int index,
                                      boolean isSourceStack) {
        // Returns 0 when a dependency is missing; old and new offsets are then both 0, so no move
        // is recorded.
        if (mAdapter == null || mAdapter.getStackLayoutManager() == null
                || mAdapter.getListener() == null || mAdapter.getMultiStackView() == null) {
            HnLogger.error(TAG, "getOffsetByPosition, param error");
            return 0;
        }

        HnStackViewLayoutManager manager = mAdapter.getStackLayoutManager();
        // Row step: top height + top padding + item spacing, e.g. 260 + 20 + 20 = 300.
        int topHeightAndVerticalPadding = mAdapter.getListener().getTopHeight() +
            mAdapter.getMultiStackView().getPaddingTop() + manager.getItemSpacing();

        // Old offsets ignore scrolling: index 2 gives 600.
        if (isSourceStack) {
            int oldItemOffset = topHeightAndVerticalPadding * index;
            HnLogger.info(TAG, "getOffsetByPosition: old: index "
                    + index + " oldItemOffset " + oldItemOffset);
            return oldItemOffset;
        } else {
            int scrollOffset = mAdapter.getStackLayoutManager().getScrollOffset();
            int containerSize = mAdapter.getStackLayoutManager().getContainerHeight();
            int bottomAnchorLineOffset = scrollOffset + containerSize;

            // Content height is the rows minus the trailing spacing, e.g. 5 rows give 1500 − 20 =
            // 1480. With scroll 600 and container 1000 the anchor is 1600; 1480 lies between
            // container and anchor, so index 1 gets 300 + 120 = 420.
            int totalContentHeight = itemStackList.size() * topHeightAndVerticalPadding
                    - manager.getItemSpacing();

            if (totalContentHeight < containerSize) { // 内容高度不足以填充一屏
                return scrollOffset + index * topHeightAndVerticalPadding;
            } else if (totalContentHeight > bottomAnchorLineOffset) { // item数量越过锚点
                return index * topHeightAndVerticalPadding;
            } else { // item数量小于锚点但是超过一屏
                return index * topHeightAndVerticalPadding + (bottomAnchorLineOffset - totalContentHeight);
            }
        }
    }

    /**
     * True if any new item has no match in the old list.
     */
    public final boolean getIsNeedAddAnimation(List<StackItem> oldList, List<StackItem> newList) {
        for (int i = 0; i < newList.size(); i++) {
            int j = getContainItemIndex(oldList, newList.get(i));
            if (j < 0) {
                HnLogger.info(TAG, "getIsNeedAddAnimation, isNeedAddAnimation true");
                return true;
            }
        }
        HnLogger.info(TAG, "getIsNeedAddAnimation, isNeedAddAnimation false");
        return false;
    }

    /**
     * doOpenStateAnimation
     *
     * @param oldStatckList old stack list
     * @param newStackList new stack list
     * @param needUpdateIcon true: play the icon animation of the added items
     * @param isReversedList true: the new list is reversed
     * @param updateAll true: update the data after the remove animation
     */
    public void doOpenStateAnimation(List<StackItem> oldStatckList, List<StackItem> newStackList,
                                     boolean needUpdateIcon, boolean isReversedList,
                                     boolean updateAll) {
        // Rejected without callbacks unless the stack is open and its layout has finished.
        if (!mAdapter.isInState(HnStackViewLayoutManager.State.OPEN)) {
            HnLogger.info(TAG, "doOpenStateAnimation, state error");
            return;
        }
        if (!mAdapter.getStackLayoutManager().isLayoutFinished()) {
            HnLogger.error(TAG, "IsAnimationFinished false");
            return;
        }
        // The layout manager's change count picks insert (positive) or remove (negative) before
        // the phases are set up.
        int changeCount = mAdapter.getStackLayoutManager().getChangeCount();
        if (changeCount > 0) {
            mAdapter.getStackLayoutManager().callInsert();
        } else if (changeCount < 0) {
            mAdapter.getStackLayoutManager().callRemove();
        } else {
            HnLogger.info(TAG, "doOpenStateAnimation, sizeChanged == 0");
        }
        if (mAnimatorListener != null) {
            // The listener is told of a start of type 5 directly, without the stack view callback
            // that notifyAnimatorListener adds.
            mAnimatorListener.onAnimationStart(5, null);
        }
        // The data goes to the adapter and the animation is marked pending before the phases are
        // decided.
        mAdapter.setOpenStateAnimationData(oldStatckList, newStackList, isReversedList);
        mAdapter.getStackLayoutManager().setAnimationPending(true);
        int _firstPosition = mAdapter.getStackLayoutManager().findLastVisibleItemPosition();
        int _lastPosition = mAdapter.getStackLayoutManager().findFirstVisibleItemPosition();

        // Visible item positions are translated into layer indexes of the old list; an unknown
        // position maps to 0.
        mFirstVisibleLayer = findLayerIndexByPosition(_firstPosition, oldStatckList);
        mLastVisibleLayer = findLayerIndexByPosition(_lastPosition, oldStatckList);
        HnLogger.info(TAG, "doOpenStateAnimation, firstPosition " + _firstPosition
            + " mFirstVisibleLayer " + mFirstVisibleLayer + " lastPosition "
            + _lastPosition + " mLastVisibleLayer " + mLastVisibleLayer);

        boolean isNeedRemoveAnimation =
            isNeedRemoveAnimation(oldStatckList, newStackList);
        boolean isNeed1to2Animation =
            getIsNeedItemUpdateAnimation(oldStatckList, newStackList, true);
        boolean isNeed2to1Animation =
            getIsNeedItemUpdateAnimation(oldStatckList, newStackList, false);
        if (isNeed1to2Animation) {
            preDealOneToTwoItems(oldStatckList, newStackList);
            mAdapter.getStackLayoutManager().setOneToTwoAnimEnabled(true);
        } else {
            mAdapter.getStackLayoutManager().setOneToTwoAnimEnabled(false);
        }
        // Example: old [A, B, C], new [A, C, D]: B is removed, so the before phase runs; D is
        // added, so the after phase is scheduled; the data is installed at the end of the before
        // phase.
        boolean needDoBeforeAnim = isNeedRemoveAnimation || isNeed2to1Animation;

        HnLogger.info(TAG, "animateUpdateStackView, isNeedRemoveAnimation " + isNeedRemoveAnimation
                + " isNeed2to1Animation " + isNeed2to1Animation + " isNeed1to2Animation "
                + isNeed1to2Animation);
        if (needDoBeforeAnim) {
            doBeforeAnimation(oldStatckList, newStackList, isReversedList, updateAll);
        }
        if (isNeedRemoveAnimation) {
            mAdapter.getStackLayoutManager().setRemoveAnimEnabled(true);
        } else {
            mAdapter.getStackLayoutManager().setRemoveAnimEnabled(false);
        }
        boolean isNeedAddAnimation = getIsNeedAddAnimation(oldStatckList, newStackList);
        if (isNeedAddAnimation) {
            mAdapter.getStackLayoutManager().setAddAnimEnabled(true);
        } else {
            mAdapter.getStackLayoutManager().setAddAnimEnabled(false);
        }
        boolean needDoAfterAnim = isNeedAddAnimation || isNeed1to2Animation;

        if (needDoAfterAnim) {
            doAfterAnimationByLists(oldStatckList, newStackList, needUpdateIcon, true,
                isNeedRemoveAnimation);
        }

        // Without a before phase nothing else installs the data, so it is applied right away.
        if (!needDoBeforeAnim) {
            updateData(newStackList, !isReversedList);
        }
    }

    /**
     * isNeedRemoveAnimation
     *
     * @param oldList old stack list
     * @param newList new stack list
     * @return boolean
     */
    public final boolean isNeedRemoveAnimation(List<StackItem> oldList,
        List<StackItem> newList) {
        HnLogger.info(TAG, "isNeedRemoveAnimation");
        // True if any old item has no match in the new list.
        for (int i = 0; i < oldList.size(); i++) {
            int j = getContainItemIndex(newList, oldList.get(i));
            if (j < 0) {
                HnLogger.info(TAG, "isNeedRemoveAnimation, isNeedAddAnimation true");

                return true;
            }
        }
        HnLogger.info(TAG, "isNeedRemoveAnimation, return false");
        return false;
    }

    /**
     * For each one-to-two pair, marks done the card of the new two-card item whose id equals the
     * old single card: the master if it matches, else the parallel card. Pairs of another shape,
     * missing views or a null old id are skipped with an error log.
     */
    public final void setOldViewAnimationDone(List<Pair<StackItem, StackItem>> stackItemsPair) {
        for (Pair<StackItem, StackItem> stackItemPair : stackItemsPair) {
            StackItem curStackItem = stackItemPair.first;
            StackItem baseStackItem = stackItemPair.second;

            if (curStackItem.positionArray.length != 1 || baseStackItem.positionArray.length != 2) {
                HnLogger.error(TAG, "setOldViewAnimationDone, length error");
                continue;
            }
            HnStackViewItemView curCardView = curStackItem.getMasterCardView();
            HnStackViewItemView baseCardMasterView = baseStackItem.getMasterCardView();
            HnStackViewItemView baseCardParallelView = baseStackItem.getParallelCardView();

            if (curCardView == null || baseCardMasterView == null || baseCardParallelView == null) {
                HnLogger.error(TAG, "setOldViewAnimationDone, card view error");
                continue;
            }
            String curCardId = curCardView.getHnStackViewItemViewId();
            String baseCardMasterId = baseCardMasterView.getHnStackViewItemViewId();
            String baseCardParallelId = baseCardParallelView.getHnStackViewItemViewId();
            if (curCardId == null) {
                HnLogger.error(TAG, "setOldViewAnimationDone, old card id error");
                continue;
            }

            if (curCardId.equals(baseCardMasterId)) {
                baseCardMasterView.setAnimationDone(true);
                continue;
            }

            if (curCardId.equals(baseCardParallelId)) {
                baseCardParallelView.setAnimationDone(true);
                continue;
            }

            HnLogger.error(TAG, "setOldViewAnimationDone, id does not match");
        }
    }

    /**
     * Shorthand that lets both starts and ends through.
     */
    public void postAnimatorListener(int animateType, int animateState) {
        notifyAnimatorListener(animateType, animateState, true, true);
    }

    /**
     * Notifies the animator listener and the stack view of an animation state.
     *
     * @param animateType animation type
     * @param animateState 0: start, 1: end
     * @param isNotifyStart whether a start is passed to the listener
     * @param isNotifyEnd whether an end is passed to the listener
     */
    public void notifyAnimatorListener(int animateType, int animateState, boolean isNotifyStart,
        boolean isNotifyEnd) {
        logAnimator(this, "postAnimatorListener animateType " + animateType + " animateState " + animateState);
        // Without a listener or adapter nothing is notified, not even the stack view. A start (0)
        // passes the current top item, an end (1) only the type; the stack view hears every state.
        if (mAnimatorListener != null) {
            HnStackViewAdapter adapter = mAdapter;
            if (adapter != null) {
                int currentLayer = adapter.getCurrentLayerIndex();
                if (isNotifyStart && animateState == 0) {
                    mAnimatorListener.onAnimationStart(animateType, mAdapter.getStackItem(currentLayer));
                }
                if (isNotifyEnd && animateState == 1) {
                    mAnimatorListener.onAnimationEnd(animateType);
                }
                if (mAdapter.getMultiStackView() != null) {
                    mAdapter.getMultiStackView().onAnimationStateChanged(animateType, animateState);
                }
            }
        }
    }

    /**
     * isRunning
     * @return Animator Boolean
     */
    @Override
    public boolean isRunning() {
        // Returns false here, so endAnimations does not dispatch a finish.
        return false;
    }

    /**
     * endAnimation
     * @param item ViewHolder
     */
    @Override
    public void endAnimation(@NonNull final RecyclerView.ViewHolder item) {
    }

    /**
     * runPendingAnimations
     */
    @Override
    public void runPendingAnimations() {
    }

    /**
     * endAnimations
     */
    @Override
    public void endAnimations() {
        if (isRunning()) {
            finishAnimations();
        }
    }

    public final void finishAnimations() {
        dispatchAnimationsFinished();
    }

    /**
     * canReuseUpdatedViewHolder
     * @param viewHolder ViewHolder
     * @param payloads payloads of the change
     * @return boolean
     */
    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
                                             @NonNull List<Object> payloads) {
        // Non-empty payloads let RecyclerView rebind the same holder instead of animating between
        // two holders.
        return !payloads.isEmpty() || super.canReuseUpdatedViewHolder(viewHolder, payloads);
    }

    /**
     * animateRemove
     * @param item ViewHolder
     * @return Animator Boolean
     */
    @Override
    public boolean animateRemove(@NonNull final RecyclerView.ViewHolder item) {
        // Returning true asks RecyclerView for a later runPendingAnimations call, which does
        // nothing here; the add, move and change hooks below do the same.
        return true;
    }

    /**
     * animateAdd
     * @param holder ViewHolder
     * @return Animator Boolean
     */
    @Override
    public boolean animateAdd(@NonNull final RecyclerView.ViewHolder holder) {
        return true;
    }

    /**
     * animateMove
     * @param item ViewHolder
     * @param fromX fromPos
     * @param fromY fromPos
     * @param toX toPos
     * @param toY toPos
     * @return Animator Boolean
     */
    @Override
    public boolean animateMove(@NonNull final RecyclerView.ViewHolder item,
                               int fromX, int fromY, int toX, int toY) {
        return true;
    }

    /**
     * animateChange
     * @param oldHolder ViewHolder
     * @param newHolder ViewHolder
     * @param fromLeft fromPos
     * @param fromTop fromPos
     * @param toLeft toPos
     * @param toTop toPos
     * @return Boolean
     */
    @Override
    public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder,
                                 RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        return true;
    }

    /**
     * Index of the first item whose one or two positions contain pos; 0 when none does, the same
     * as the top layer.
     */
    public final int findLayerIndexByPosition(int pos, List<StackItem> stackItemList) {
        for (int i = 0; i < stackItemList.size(); i++) {
            int[] positions = stackItemList.get(i).positionArray;
            if (positions.length == 1 && positions[0] == pos) {
                return i;
            }
            if (positions.length == 2 && (positions[0] == pos || positions[1] == pos)) {
                return i;
            }
        }
        return 0;
    }
}
