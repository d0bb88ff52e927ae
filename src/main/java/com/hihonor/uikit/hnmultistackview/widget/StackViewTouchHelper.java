/*
 * Drives swipe gestures on a HnMultiStackView of stacked card layers. An item-touch listener
 * intercepts touches and picks the horizontal or vertical Callback once movement passes the touch
 * slop. It then moves card views on each frame, and on release runs a RecoverAnimation that either
 * completes the swipe (a layer change or a card deletion) or springs the cards back. All gesture
 * state lives in public fields of the outer class, which the inner listeners and animation
 * subclasses read and reset. OnSleeveItemTouchListener and SlideRecoverAnimation do the same work
 * for sleeve layers, using whole-layer views. setStackView must run before any touch arrives, and
 * the animation hooks take and release the adapter's animate lock.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnSleeveContainerView;
import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnSleeveVhView;

import app.logging.HnLogger;
import app.multistack.strategy.BaseSecondaryStrategy;

/**
 * Also listens to child detach events, so that a holder leaving the window drops its recover
 * animation and translations. The StackItemAnimCallback methods receive the start and end of the
 * parallel-to-single animation.
 */
public class StackViewTouchHelper implements RecyclerView.OnChildAttachStateChangeListener,
    StackItemAnimCallback {
    private static final String TAG = "StackViewTouchHelper";

    /**
     * Upper bound passed to VelocityTracker.computeCurrentVelocity through the active callback.
     * setStackView sets it to 1500, so by default measured speeds are capped at 1500 pixels per
     * second.
     */
    public float velocityThreshold;

    /**
     * Layer model that is queried for the current, next, previous and base layers. setStackView
     * falls back to the view's adapter when none was set.
     */
    public HnStackViewAdapter adapter;

    // 左右滑动时，上次操作层
    public int touchLayer;

    // touch超过该范围，则做滑动判断，否则判为抖动
    public int touchSlop;

    /**
     * Number of recover animations started by startRecoverAnimation that have not yet ended. While
     * it is above zero, onChildTouchMove skips horizontal handling, and onInterceptTouchEvent may
     * end a running vertical recovery early.
     */
    public int recoverAnimCount;

    /**
     * Receives onDelTopStart before a fling delete animation and onDelTopFinish after the top item
     * is removed, replaced or swapped.
     */
    public HnStackViewDelTopListener delTopListener;

    // 是否展开态的标志
    public boolean isFold;

    /**
     * Set once a downward drag has stepped the adapter back a layer in initDownStatus, so the step
     * happens only once per gesture. resetCancelStatus or resetSwipeStatus clear it. While it is
     * set, onChildViewDetachedFromWindow ignores detach events.
     */
    public boolean isRolling;

    /**
     * True when the touch missed every card of the current layer in findTopTouchView. Horizontal
     * handling is then skipped for the rest of the gesture.
     */
    public boolean isTouchMargin;

    // 上下滑动方向：1为上滑，2为下滑
    public int moveDirection;

    // 卡片的配置信息
    public StackInfo swipeConfig;

    /**
     * Created in the constructor and registered on the stack view by attachListeners.
     */
    public StackItemTouchListener itemTouchListener;

    /**
     * Pointer position at ACTION_DOWN. onTouchEvent re-bases it when the active pointer changes,
     * so the deltas stay continuous.
     */
    public float initialTouchX;

    /**
     * Vertical counterpart of initialTouchX, set and re-based at the same points.
     */
    public float initialTouchY;

    /**
     * Drag distance after limitSwipeDistance has removed the slop and clamped disallowed
     * directions. Zero on an axis means no movement on that axis, which getSwipeThreshold and the
     * move handlers use to pick the drag axis.
     */
    public float deltaX;

    /**
     * Vertical drag distance: negative means upward and positive downward, as the move handlers
     * and getVerticalSwipeDirection read it.
     */
    public float deltaY;

    /**
     * Container found during a drag and cached so the recover animation's end hook can reset it.
     * resetMovingViews and resetTouchState clear it.
     */
    public HnStackItemContainerView bottomMainView;

    /**
     * The next layer's second card, cached by the upward fold and big-base handlers. The cancel
     * path of startRecoverAnimation hides it unless it is the base view.
     */
    public HnStackItemContainerView middleView;

    /**
     * The current layer's first card, cached by the plain applyMoveDownTransforms.
     */
    public HnStackItemContainerView lastMainView;

    /**
     * The current layer's second card, cached during a downward drag and given the over-scroll
     * transform.
     */
    public HnStackItemContainerView lastBottomView;

    /**
     * Either horizontalCallback or verticalCallback, chosen in checkSelectForSwipe from the angle
     * of the drag.
     */
    public Callback activeCallback;

    /**
     * Direction bits of the selected holder for the active action state. selectViewHolder takes
     * them from the callback, and limitSwipeDistance uses them to clamp the deltas. Bit 1 allows
     * upward movement, 2 downward, 4 leftward and 8 rightward.
     */
    public int swipeFlags;

    /**
     * The animation running after release. While it is non-null, onInterceptTouchEvent swallows
     * down and move events, and onChildTouchMove does not process horizontal moves.
     */
    public RecoverAnimation recoverAnimation;

    /**
     * Set by setStackView. Almost every method reads it, and several dereference it without a null
     * check.
     */
    public HnMultiStackView stackView;

    /**
     * Collects touch samples for fling detection. It is created lazily in onTouchEvent and
     * recycled on release, on detach and in clearSwipeState.
     */
    public VelocityTracker velocityTracker;

    // 滑动删除时，反馈接口的参数
    public StackItem swipingItem;

    /**
     * Card container under the finger. It is found on ACTION_DOWN and refreshed on the first move,
     * and it is the target of horizontal moves and of deletion.
     */
    public HnStackItemContainerView touchView;

    /**
     * Base card container used as the parallel partner on folded layouts. It is refreshed from the
     * adapter during fold moves and handed to vertical recover animations.
     */
    public HnStackItemContainerView basedParallelView;

    /**
     * Minimum speed in pixels per second, after the callback's adjustment, for a release to count
     * as a fling even when the drag is shorter than the distance threshold.
     */
    public float escapeVelocity;

    /**
     * Holder being swiped. Non-null from selection until release, and onInterceptTouchEvent
     * returns true once it is set.
     */
    public RecyclerView.ViewHolder selectedViewHolder = null;

    /**
     * Pointer whose moves drive the drag; -1 means none. When onTouchEvent sees a different
     * pointer id, it re-bases the initial touch point.
     */
    public int activePointerId = -1;

    // 是否禁用水平滑动
    public boolean horizontalSwipeDisabled = false;

    /**
     * True until the first real movement of a gesture. The vertical handlers use it to send
     * swipeCardStart only once.
     */
    public boolean isFirstMove = true;

    /**
     * Gesture phase code shared by the handlers and the animations. It is 1 during vertical drags,
     * 9 and 10 during left and right drags, 13 or 5 after a left drag is released, and 0 when
     * idle. isNotBusyState, isTouchStateSwipeable and isVerticalMovable gate work on its value.
     */
    public int touchState = 0;

    /**
     * Cleared when ACTION_DOWN arrives in a busy state, so every later event of that gesture is
     * declined. ACTION_UP sets it back.
     */
    public boolean canMove = true;

    /**
     * Records whether the type-4 start notice was already posted to the stack animator, so the
     * notice is posted once per gesture. It is reset on down, up and cancel.
     */
    public boolean isIntercepting = false;

    /**
     * X velocity at release, stored before a deletion that waits for a big card transition.
     * resetTouchState(true) sets it back to 0.
     */
    public float swipeVelocity = 0.0F;

    /**
     * Action state of the selection: 1 while a holder is selected for swiping, 0 after release or
     * clear. selectViewHolder returns early when both the holder and the state are unchanged.
     */
    public int actionState = 0;

    /**
     * When true, handleMoveHorizontal re-runs findTopTouchView before the first horizontal step.
     * clearSwipeState sets it back to true.
     */
    public boolean isFirstTouch = true;

    // 卡片是否允许水平滑动的标志
    public boolean allowSwipe = true;

    /**
     * Callback for drags that are mostly horizontal. The constructor requires it.
     */
    public Callback horizontalCallback;

    /**
     * Callback for all other drags. It may be null, and then vertical drags never select a holder.
     */
    public Callback verticalCallback;

    /**
     * 构造方法，设置水平滑动和竖直滑动回调接口
     *
     * @param horizontalCallback 水平滑动回调
     * @param verticalCallback   竖直滑动回调
     */
    public StackViewTouchHelper(@NonNull Callback horizontalCallback, Callback verticalCallback) {
        this.horizontalCallback = horizontalCallback;
        this.verticalCallback = verticalCallback;
        // Creates the plain-style touch listener. attachListeners registers it later, once a stack
        // view is set.
        initItemTouchListener();
    }

    /**
     * Marks a holder as being swiped in the given action state and stores its direction bits. The
     * mask keeps the low (steps + 1) bytes, so for steps 1 it is 0xffff. Flags from
     * makeMovementFlags(0x0f) are 0x0f0f; masked and shifted right by 8 they give swipeFlags 0x0f.
     * A null holder only updates actionState and the request to the parent.
     */
    public void selectViewHolder(@Nullable RecyclerView.ViewHolder viewHolder, int steps) {
        if (viewHolder == selectedViewHolder && steps == actionState) {
            return;
        }
        // Any recover animation on this holder is cancelled and marked as replaced before the new
        // selection takes over.
        cancelRecoverAnimation(viewHolder, true);
        actionState = steps;
        int actionStateMask = (1 << steps * 8 + 8) - 1;
        if (viewHolder != null) {
            swipeFlags = (actionStateMask & activeCallback.getAbsoluteMovementFlags(stackView, viewHolder))
                >> actionState * 8;
            selectedViewHolder = viewHolder;
        }

        // 请求父布局不拦截
        ViewParent requestRoot = stackView.getParent();
        if (requestRoot != null) {
            // While a holder is selected, ancestors may not take the touch stream away from the
            // stack view. This is lifted again when no holder is selected.
            requestRoot.requestDisallowInterceptTouchEvent(selectedViewHolder != null);
        }
        stackView.invalidate();
    }

    /**
     * Stops the current recover animation when it belongs to the given holder and notes whether it
     * was replaced. recoverAnimation is set to null whether or not the holders match.
     */
    public void cancelRecoverAnimation(RecyclerView.ViewHolder viewHolder, boolean replacing) {
        RecoverAnimation animation = recoverAnimation;
        if (animation != null && animation.viewHolder == viewHolder) {
            // isReplaced can only be turned on here; a false argument keeps an earlier true.
            animation.isReplaced |= replacing;
            if (!animation.isEnded) {
                animation.cancelAnimation();
            }
        }
        recoverAnimation = null;
    }

    /**
     * Deletes the current layer's top card with no replacement item. needNotify controls whether
     * the stack listener's swipeDeleteCard is called.
     */
    public final void deleteTopCard(boolean needNotify) {
        directDeleteWhenLeft(needNotify, null);
    }

    /**
     * Releases the type-1 animate lock and, for a parallel-to-single change, posts the type-3 end
     * notice. It then runs the animations the stack animator queued while a gesture held the lock.
     * It also clears the adapter's isDoingRecoverAnim, so onInterceptTouchEvent accepts new
     * gestures again. It does nothing when the adapter or the view is missing.
     */
    public final void executeAnimatePendingList(boolean isParallelToSingle) {
        HnStackViewAdapter stackAdapter = adapter;
        if (stackAdapter != null && stackView != null) {
            stackAdapter.resetAnimateLock(1);
            if (isParallelToSingle) {
                stackView.mHnStackAnimator.postAnimatorListener(3, 1);
            }
            stackView.mHnStackAnimator.executePendingAnimations(true);
            adapter.isDoingRecoverAnim = false;
            HnLogger.info(TAG, "executeAnimatePendingList: release LOCK and mIsDoingRecoverAnim is false");
        }
    }

    /**
     * Forgets the selection and the cached moving views and returns touchState to idle. isSwap
     * also drops the touched container and the stored fling velocity; callers keep those when a
     * delete notice is shown.
     */
    public final void resetTouchState(boolean isSwap) {
        isTouchMargin = false;
        selectedViewHolder = null;
        bottomMainView = null;
        middleView = null;
        lastBottomView = null;
        lastMainView = null;
        touchState = 0;
        if (isSwap) {
            touchView = null;
            swipeVelocity = 0.0F;
        }
    }

    /**
     * Recycles any previous tracker before obtaining a fresh one, so a new gesture starts with no
     * old samples.
     */
    public void obtainVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = VelocityTracker.obtain();
    }

    public void setFoldMode(boolean isFoldMode) {
        isFold = isFoldMode;
    }

    /**
     * Setting the field to null after recycling matters, because onTouchEvent creates a new
     * tracker only when the field is null.
     */
    public final void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Returns the container at the adapter position only when the event falls inside its bounds. A
     * missing view or a miss gives null.
     */
    public HnStackItemContainerView findTouchViewAt(int position, MotionEvent event) {
        HnMultiStackView multiStackView = stackView;
        if (multiStackView != null) {
            HnStackItemContainerView itemContainer = multiStackView.findItemContainer(position);
            if (isTouchInsideView(itemContainer, event)) {
                return itemContainer;
            }
        }
        return null;
    }

    /**
     * Hit-tests the current layer in order. First it tries the first card. On a folded single-card
     * layer it then returns the base start view without any bounds check. Otherwise it tries the
     * second card of a two-card layer. On a miss it sets isTouchMargin and still returns the first
     * card's container, so callers get a view but skip horizontal handling. touchLayer is updated
     * as a side effect.
     */
    public HnStackItemContainerView findTopTouchView(MotionEvent event) {
        touchLayer = adapter.getCurrentLayerIndex();
        int[] currentLayerPositions = adapter.getCurrentLayerPositions();
        HnLogger.info(TAG, "findTopTouch layer = " + touchLayer);
        HnStackItemContainerView hitView = findTouchViewAt(currentLayerPositions[0], event);
        if (hitView != null) {
            return hitView;
        }
        if (currentLayerPositions.length == 1 && isFold && stackView != null) {
            HnStackItemContainerView baseStartView = adapter.getBaseStartView();
            // basedParallelView is overwritten here even when the base start view is null.
            basedParallelView = baseStartView;
            if (baseStartView != null) {
                return baseStartView;
            }
        }
        if (currentLayerPositions.length > 1) {
            HnStackItemContainerView secondView = findTouchViewAt(currentLayerPositions[1], event);
            if (secondView != null) {
                return secondView;
            }
        }
        HnLogger.info(TAG, "findTopTouchContainerView: mIsTouchMargin is true");
        isTouchMargin = true;
        if (stackView == null) {
            return null;
        }
        return stackView.findItemContainer(currentLayerPositions[0]);
    }

    /**
     * Restores full scale to the next layer's first card when a drag left it shrunk, for example
     * from scale 0.9 back to 1.0. With capsule support its alpha is also set back to 1. This needs
     * at least two layers.
     */
    public final void resetNextLayerView() {
        if (adapter == null || adapter.getStackItemCount() <= 1) {
            return;
        }
        StackItem stackItem = adapter.getStackItem(adapter.getNextLayer());
        if (stackItem == null || stackView == null) {
            return;
        }
        int[] positions = stackItem.positionArray;
        if (positions == null || positions.length == 0) {
            return;
        }
        View bottomLeftView = stackView.findItemContainer(positions[0]);
        if (bottomLeftView != null) {
            float scaleX = bottomLeftView.getScaleX();
            float scaleY = bottomLeftView.getScaleY();
            HnLogger.info(TAG, "resetNextLayerView " + bottomLeftView + ", scaleX:" + scaleX
                + ", scaleY\uff1a" + scaleY);
            if (Float.compare(scaleX, 1.0F) < 0 || Float.compare(scaleY, 1.0F) < 0) {
                bottomLeftView.setScaleX(1.0F);
                bottomLeftView.setScaleY(1.0F);
                HnMultiStackView multiStackView = adapter.multiStackView;
                if (multiStackView != null && multiStackView.isCapsuleSupported()) {
                    bottomLeftView.setAlpha(1.0F);
                }
            }
        }
    }

    /**
     * Unlike the top variant, the bottom variant also prepares the silent-replace views before the
     * delete animator is built.
     */
    public AnimatorSet createBottomDisappearAnimator(StackItem currentStackItem, StackItem nextStackItem) {
        return createDisappearAnimator(currentStackItem, nextStackItem, true);
    }

    public AnimatorSet createTopDisappearAnimator(StackItem currentStackItem, StackItem nextStackItem) {
        return createDisappearAnimator(currentStackItem, nextStackItem, false);
    }

    /**
     * 判断灵敏度，左右触摸取View宽度的2/3；上下触摸取列表高度的1/3或1/2
     *
     * @return float 滑动阈值
     */
    public float getSwipeThreshold() {
        // A deltaX of zero means the drag was vertical. For a 1200 px view with no bottom padding,
        // a downward drag needs 400 px and an upward drag 600 px. With no view, both cases use
        // 200.
        if (deltaX == 0.0F) {
            View multiStackView = stackView;
            if (multiStackView == null) {
                HnLogger.error(TAG, "getSwipeThreshold mHnStackView is null!");
                return 200.0F;
            }
            if (deltaY >= 0.0F) {
                return (multiStackView.getHeight() - stackView.getPaddingBottom()) * 1.0F / 3.0F;
            }
            return (multiStackView.getHeight() - stackView.getPaddingBottom()) * 0.5F;
        }
        View hitView = touchView;
        if (hitView == null) {
            HnLogger.error(TAG, "getSwipeThreshold mTouchView is null!");
            return 200.0F;
        }
        // Horizontal case: for a 900 px card with no padding the threshold is 600 px.
        return (hitView.getWidth() - touchView.getPaddingLeft() - touchView.getPaddingRight()) * 2.0F / 3.0F;
    }

    /**
     * Unlike resetTouchState, this keeps the selection and touchState. It only drops the margin
     * status and the views cached during the drag.
     */
    public final void resetMovingViews() {
        isTouchMargin = false;
        bottomMainView = null;
        middleView = null;
        lastBottomView = null;
        lastMainView = null;
    }

    /**
     * Returns 1 for up, 2 for down, or 0. A fling is checked first: the velocity must point the
     * same way as the drag, be an allowed direction and reach the escape velocity. Otherwise the
     * drag must exceed getSwipeThreshold in an allowed direction; for example, deltaY -700 with a
     * threshold of 600 gives 1.
     */
    public final int getVerticalSwipeDirection(int flags) {
        if ((flags & 3) != 0) {
            // A deltaY of zero counts as upward here.
            int upDown = deltaY > 0.0F ? 2 : 1;
            VelocityTracker tracker = velocityTracker;
            if (tracker != null) {
                // Velocity in pixels per second, capped at the threshold. With the 1500 defaults
                // from setStackView, a fling needs the full capped speed.
                tracker.computeCurrentVelocity(1000, activeCallback.getSwipeVelocityThreshold(velocityThreshold));
                float yVelocity = velocityTracker.getYVelocity();
                int yDirection = yVelocity > 0.0F ? 2 : 1;
                float absYVelocity = Math.abs(yVelocity);
                if ((yDirection & flags) != 0 && yDirection == upDown
                    && absYVelocity >= activeCallback.getSwipeEscapeVelocity(escapeVelocity)) {
                    return yDirection;
                }
            }
            float threshold = getSwipeThreshold();
            if ((flags & upDown) != 0 && Math.abs(deltaY) > threshold) {
                return upDown;
            }
        }
        return 0;
    }

    /**
     * Decides the outcome of a release from the second byte of the movement flags, which holds the
     * directions for action state 1. The dominant drag axis is tried first, and a vertical or
     * equal drag falls back to a horizontal check. A horizontal result that is missing from the
     * raw flags means the callback declared it in relative form, so it is converted back to
     * relative before returning.
     */
    public final int getSwipeDirection(RecyclerView.ViewHolder viewHolder) {
        int movementFlags = activeCallback.getMovementFlags(stackView, viewHolder);
        int flags = (activeCallback.convertToAbsoluteDirection(movementFlags,
            ViewCompat.getLayoutDirection(stackView)) & 0xff00) >> 8;
        // The holder has no swipe directions at all, so the release is treated as a cancel.
        if (flags == 0) {
            return 0;
        }
        int originalFlags = (movementFlags & 0xff00) >> 8;
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            int swipeDir = getHorizontalSwipeDirection(viewHolder, flags);
            if (swipeDir > 0) {
                if ((originalFlags & swipeDir) == 0) {
                    return Callback.convertToRelativeDirection(swipeDir, ViewCompat.getLayoutDirection(stackView));
                }
                return swipeDir;
            }
        } else {
            int swipeDir = getVerticalSwipeDirection(flags);
            if (swipeDir > 0) {
                return swipeDir;
            }
            swipeDir = getHorizontalSwipeDirection(viewHolder, flags);
            if (swipeDir > 0) {
                if ((originalFlags & swipeDir) == 0) {
                    return Callback.convertToRelativeDirection(swipeDir, ViewCompat.getLayoutDirection(stackView));
                }
                return swipeDir;
            }
        }
        return 0;
    }

    /**
     * Caches the next layer's first card. The item must have at least one position.
     */
    public void setBottomMainView(StackItem bottomStackItem) {
        int[] positions = bottomStackItem.positionArray;
        bottomMainView = stackView.findItemContainer(positions[0]);
    }

    /**
     * Returns 8 for right, 4 for left, or 0, using the same fling-then-distance rule as the
     * vertical case. With deltaX -650 on a card whose threshold is 600 and with flag 4 set, the
     * result is 4. A zero deltaX returns 0 at once.
     */
    public final int getHorizontalSwipeDirection(RecyclerView.ViewHolder viewHolder, int flags) {
        float dx = deltaX;
        if (dx == 0.0F) {
            return 0;
        }
        if ((flags & 0xc) != 0) {
            int leftRight = dx > 0.0F ? 8 : 4;
            VelocityTracker tracker = velocityTracker;
            if (tracker != null) {
                Callback callback = activeCallback;
                if (callback != null) {
                    tracker.computeCurrentVelocity(1000, callback.getSwipeVelocityThreshold(velocityThreshold));
                    float xVelocity = velocityTracker.getXVelocity();
                    int xDirection = xVelocity > 0.0F ? 8 : 4;
                    float absXVelocity = Math.abs(xVelocity);
                    if ((xDirection & flags) != 0 && leftRight == xDirection
                        && absXVelocity >= activeCallback.getSwipeEscapeVelocity(escapeVelocity)) {
                        return xDirection;
                    }
                }
            }
            float threshold = getSwipeThreshold();
            if ((flags & leftRight) != 0 && Math.abs(deltaX) > threshold) {
                return leftRight;
            }
        }
        return 0;
    }

    /**
     * Full reset after a delete or an aborted drag. It clears the touch state, including the
     * touched view, then undoes any shrink left on the next layer.
     */
    public final void resetSwipeState() {
        resetTouchState(true);
        resetNextLayerView();
    }

    public void initItemTouchListener() {
        itemTouchListener = new StackItemTouchListener();
    }

    /**
     * Builds the delete animator on the old item's other container, the one getSilentReplaceView
     * finds, passing state 19 and zero velocity. It returns null when no container or card view is
     * found.
     */
    public final AnimatorSet createDisappearAnimator(StackItem oldStackItem, StackItem newStackItem,
        boolean isBottom) {
        HnStackItemContainerView containerView = getSilentReplaceView(oldStackItem, newStackItem);
        if (isBottom) {
            // Only the bottom variant caches the next, base and after-next views in the container
            // before the animator is built.
            prepareSilentReplace(containerView);
            HnLogger.info(TAG, "getDisappearAnimator, oldStackItem " + oldStackItem + " newStackItem "
                + newStackItem + " containerView " + containerView + ", isBottomAnim = " + isBottom);
        }
        if (containerView != null && containerView.getStackItemView() != null) {
            return containerView.getOpenStateDeleteAnimator(newStackItem.getMasterCardView(), this, stackView,
                newStackItem, isFold, 19, 0.0F);
        }
        HnLogger.error(TAG, "getDisappearAnimator, mTouchView.getStackItemView() is null");
        return null;
    }

    /**
     * Inclusive bounds test in the stack view's coordinates. It uses the view's layout position,
     * so translation is ignored.
     */
    public boolean isTouchInsideView(View view, MotionEvent event) {
        return view != null && event.getX() >= view.getLeft() && event.getX() <= view.getRight()
            && event.getY() <= view.getBottom() && event.getY() >= view.getTop();
    }

    /**
     * Finds which of the old item's two cards is not the one becoming the new item's master. If
     * the old master id equals the new master id, the parallel card's container is returned; if
     * the old parallel id matches, the master's container is. Both old cards must exist.
     * Otherwise, or when the new master has a secondary card but is not a base card, the result is
     * null.
     */
    public final HnStackItemContainerView getSilentReplaceView(StackItem oldStackItem, StackItem newStackItem) {
        if (oldStackItem == null || newStackItem == null) {
            HnLogger.error(TAG, "getSilentReplaceView: oldStackItem or newStackItem is null");
            return null;
        }
        if (newStackItem.getMasterCardView() == null
            || (newStackItem.hasSecondaryCard() && !newStackItem.getMasterCardView().isBaseCard())) {
            HnLogger.error(TAG, "getSilentReplaceView: oldStackItem or newStackItem.mMasterCardView is null");
            return null;
        }
        String newStackItemId = newStackItem.getMasterCardView().getHnStackViewItemViewId();
        if (oldStackItem.getMasterCardView() != null && oldStackItem.getParallelCardView() != null
            && TextUtils.equals(oldStackItem.getMasterCardView().getHnStackViewItemViewId(), newStackItemId)) {
            return oldStackItem.getParallelCardView().getParentContainerView();
        }
        if (oldStackItem.getParallelCardView() != null && oldStackItem.getMasterCardView() != null
            && TextUtils.equals(oldStackItem.getParallelCardView().getHnStackViewItemViewId(), newStackItemId)) {
            return oldStackItem.getMasterCardView().getParentContainerView();
        }
        HnLogger.info(TAG, "getSilentReplaceView: return null");
        return null;
    }

    /**
     * touchSlop is read from the view's context here, so it stays zero until a stack view has been
     * set.
     */
    public final void attachListeners() {
        touchSlop = ViewConfiguration.get(stackView.getContext()).getScaledTouchSlop();
        stackView.addOnItemTouchListener(itemTouchListener);
        stackView.addOnChildAttachStateChangeListener(this);
    }

    /**
     * Builds the bounce-back after a left drag; state 13 makes RecoverAnimation take the
     * container's genAnimatorSet path. When it ends, it resets the touch state, keeping the
     * touched view if a delete notice is shown. It then restores the next layer, clears the layout
     * type and flushes the queued animations before the base end hook runs.
     */
    public final RecoverAnimation createRecoverAnimation(RecyclerView.ViewHolder viewHolder,
        final boolean isNotifyShown) {
        touchState = 13;
        if (touchView.getStackItemView() != null) {
            stackView.setLayoutType(touchView.getStackItemView().getAnimLeftLayoutType(isFold));
        }
        return new RecoverAnimation(stackView, viewHolder, 0, touchState, adapter, deltaY, deltaX, isFold,
            touchView) {
            @Override
            public void onAnimationEnd(Animator animation) {
                resetTouchState(!isNotifyShown);
                resetNextLayerView();
                recoverAnimation = null;
                touchState = 0;
                StackViewTouchHelper.this.stackView.setLayoutType(0);
                executeAnimatePendingList(false);
                super.onAnimationEnd(animation);
                if (!isDoingRecoverAnim) {
                    HnLogger.info(TAG, "onAnimationEnd: mIsDoingRecoverAnim is false");
                    adapter.isDoingRecoverAnim = false;
                }
            }
        };
    }

    /**
     * Called by setStackView before attaching to a new view, and also before re-attaching to the
     * same one.
     */
    public final void detachListeners() {
        stackView.removeOnItemTouchListener(itemTouchListener);
        stackView.removeOnChildAttachStateChangeListener(this);
        RecoverAnimation animation = recoverAnimation;
        if (animation != null) {
            // A running recover animation is cancelled here, so its end callbacks run against this
            // view; its holder's translations are then reset through the active callback.
            if (!animation.isEnded) {
                animation.cancelAnimation();
            }
            activeCallback.clearView(stackView, animation.viewHolder);
        }
        recoverAnimation = null;
        recycleVelocityTracker();
    }

    /**
     * 检查滑动状态，满足条件时选中卡片
     *
     * @param action 手势动作
     * @param event  Motion事件实体
     */
    public void checkSelectForSwipe(int action, MotionEvent event) {
        // Only an ACTION_MOVE (2) with no current selection can select a holder; every later move
        // returns here.
        if (selectedViewHolder != null || action != 2) {
            return;
        }
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        HnLogger.info(TAG, " checkSelectForSwipe start = " + event.getAction());
        float dx = event.getX() - initialTouchX;
        float dy = event.getY() - initialTouchY;
        float absDx = Math.abs(dx);
        float absDy = Math.abs(dy);
        float slop = touchSlop;
        // Movement inside the slop on both axes is treated as jitter and selects nothing yet.
        if (absDx < slop && absDy < slop) {
            return;
        }
        // The drag counts as horizontal only when it is more than 1.6 times the vertical distance.
        // dx 50 and dy 30 give 48, so that drag is horizontal; dx 40 and dy 30 is treated as
        // vertical.
        float scaledAbsDy = absDy * 1.6F;
        if (absDx > scaledAbsDy) {
            // Horizontal drags need a touched card and are refused while an upward layer change is
            // animating.
            if (touchView == null || adapter.isInMoveUp) {
                return;
            }
            activeCallback = horizontalCallback;
        } else {
            activeCallback = verticalCallback;
        }
        if (activeCallback == null) {
            return;
        }
        View element = touchView;
        if (element == null) {
            return;
        }
        ViewGroup vhView;
        // Sleeve cards sit in a HnSleeveContainerView inside a HnSleeveVhView, and the holder's
        // item view is that outer view. For other cards it is the touched container itself.
        if (element.getParent() instanceof HnSleeveContainerView) {
            View container = (HnSleeveContainerView) touchView.getParent();
            if (container.getParent() instanceof HnSleeveVhView) {
                vhView = (HnSleeveVhView) container.getParent();
            } else {
                vhView = null;
            }
        } else {
            vhView = touchView;
        }
        if (vhView == null) {
            HnLogger.error(TAG, "vhView is null, return");
            return;
        }
        RecyclerView.ViewHolder viewHolder = stackView.getChildViewHolder(vhView);
        // Byte 1 of the absolute flags, which holds the directions allowed in the swipe action
        // state.
        int flags = (activeCallback.getAbsoluteMovementFlags(stackView, viewHolder) & 0xff00) >> 8;
        if (flags == 0) {
            return;
        }
        // The drag's actual direction must be allowed. When allowSwipe is false, every horizontal
        // drag stops here.
        if (absDx > scaledAbsDy) {
            if (dx < 0.0F && ((flags & 4) == 0 || !allowSwipe)) {
                return;
            }
            if (dx > 0.0F && (flags & 8) == 0 || !allowSwipe) {
                return;
            }
        } else {
            if (dy < 0.0F && (flags & 1) == 0) {
                return;
            }
            if (dy > 0.0F && (flags & 2) == 0) {
                return;
            }
        }
        // The deltas start from zero for the new selection; limitSwipeDistance fills them on the
        // next move.
        deltaY = 0.0F;
        deltaX = 0.0F;
        selectViewHolder(viewHolder, 1);
    }

    /**
     * 根据支持的方向限定mDeltaX / mDeltaY的移动范围
     *
     * @param event MotionEvent事件实例
     * @param flags 支持的方向
     */
    public void limitSwipeDistance(MotionEvent event, int flags) {
        // Subtracts the slop so that motion starts from the point where selection happened. With a
        // slop of 24, a raw dx of 100 gives 76 and a raw dx of -10 gives 0.
        float dx = deltaX = event.getX() - initialTouchX;
        deltaY = event.getY() - initialTouchY;
        float slop = touchSlop;
        if (Math.abs(dx) < slop) {
            deltaX = 0.0F;
        } else {
            deltaX = deltaX > 0.0F ? deltaX - slop : deltaX + slop;
        }
        if (Math.abs(deltaY) < slop) {
            deltaY = 0.0F;
        } else {
            deltaY = deltaY > 0.0F ? deltaY - slop : deltaY + slop;
        }
        // Disallowed directions clamp to zero. With flag 4 missing, a leftward drag of -76 becomes
        // 0 while a rightward one passes unchanged.
        if ((flags & 4) == 0) {
            deltaX = Math.max(0.0F, deltaX);
        }
        if ((flags & 8) == 0) {
            deltaX = Math.min(0.0F, deltaX);
        }
        if ((flags & 1) == 0) {
            deltaY = Math.max(0.0F, deltaY);
        }
        if ((flags & 2) == 0) {
            deltaY = Math.min(0.0F, deltaY);
        }
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        // Ignored while a downward roll is in progress. With no selection, the swipe state is
        // cleared and the deltas are kept. Otherwise the holder's recover animation is cancelled
        // and the active callback resets its translations.
        RecyclerView.ViewHolder viewHolder = stackView.getChildViewHolder(view);
        if (isRolling) {
            return;
        }
        if (viewHolder == null) {
            return;
        }
        if (selectedViewHolder == null) {
            clearSwipeState(false);
        } else {
            cancelRecoverAnimation(viewHolder, false);
            activeCallback.clearView(stackView, viewHolder);
        }
    }

    @Override
    public void onParallelToSingleEventAnimEnd(StackItem otherStackItem) {
        // When the stack is not open, the current item and the item passed in swap places. The
        // gesture state is then reset, the delete listener is told of the finish, and the pending
        // animations run with the type-3 end notice.
        StackItem currentStackItem = adapter.getStackItem(adapter.getCurrentLayerIndex());
        if (!adapter.isInState(HnStackViewLayoutManager.State.OPEN)) {
            adapter.swapStackItem(currentStackItem, otherStackItem);
        }
        resetSwipeState();
        touchState = 0;
        stackView.setLayoutType(0);
        if (delTopListener != null) {
            delTopListener.onDelTopFinish(currentStackItem);
        }
        HnLogger.info(TAG, "onParallelToSingleEventAnimEnd: executeAnimatePendingList");
        finishPendingAnimation();
    }

    @Override
    public void onParallelToSingleEventAnimStart() {
        // Mirrors the end hook: it posts the type-3 start notice, takes the type-1 animate lock
        // and marks the adapter busy, so onInterceptTouchEvent declines touches until the end hook
        // runs.
        if (stackView != null && adapter != null) {
            stackView.mHnStackAnimator.postAnimatorListener(3, 0);
            adapter.tryLockAnimate(1);
            HnLogger.info(TAG, "onParallelToSingleEventAnimStart: mIsDoingRecoverAnim true");
            adapter.isDoingRecoverAnim = true;
        }
    }

    /**
     * Gathers the views that move with a deletion and hands them to the container's initAnimViews.
     * These are the next layer's first card, the base item's master container, its parallel
     * container or dependent card, and the sleeve view after next. bottomMainView is recomputed
     * here and stays null for a single-layer stack.
     */
    public final void prepareSilentReplace(HnStackItemContainerView containerView) {
        if (containerView == null) {
            return;
        }
        bottomMainView = null;
        if (adapter.getStackItemCount() > 1) {
            StackItem bottomStackItem = adapter.getStackItem(adapter.getNextLayer());
            if (bottomStackItem != null) {
                int[] positions = bottomStackItem.positionArray;
                bottomMainView = stackView.findItemContainer(positions[0]);
            }
        }
        HnStackItemContainerView baseParallelView;
        CardView baseDependCard;
        if (adapter.getBaseStackItem() != null) {
            baseParallelView = adapter.getBaseStackItem().getMasterCardView() != null
                ? adapter.getBaseStackItem().getMasterCardView().getParentContainerView() : null;
            baseDependCard = adapter.getBaseStackItem().getParallelCardView() != null
                ? adapter.getBaseStackItem().getParallelCardView().getParentContainerView()
                : adapter.getBaseStackItem().getDependentCardView();
        } else {
            baseParallelView = null;
            baseDependCard = null;
        }
        HnSleeveVhView afterNextView = stackView.findSleeveView(adapter.getLayerAfterNext());
        containerView.initAnimViews(isFold, bottomMainView, baseParallelView, baseDependCard, afterNextView);
    }

    public void setDelTopListener(HnStackViewDelTopListener listener) {
        delTopListener = listener;
    }

    /**
     * 重置滑动状态
     *
     * @param clearDelta 是否清空位移
     */
    public void clearSwipeState(boolean clearDelta) {
        recycleVelocityTracker();
        selectedViewHolder = null;
        actionState = 0;
        swipeFlags = 0;
        // isFirstTouch goes back to true, so the next horizontal drag re-runs the hit test.
        isFirstTouch = true;
        if (clearDelta) {
            deltaX = 0.0F;
            deltaY = 0.0F;
        }
    }

    /**
     * Completes a leftward delete in one of three ways. With a replacement item, the current
     * layer's item is replaced in place and pending animations run with the type-3 end notice.
     * When the touched card must wait for a big card to move over, only the layout type is set and
     * the listener is told. Otherwise the current item is removed and the queued animations run. A
     * missing touched view only resets the swipe state.
     */
    public final void directDeleteWhenLeft(boolean needNotify, StackItem replaceStackItem) {
        StackItem currentStackItem = adapter.getCurrentLayerStackItem();
        HnStackItemContainerView hitView = touchView;
        if (hitView == null) {
            HnLogger.error(TAG, "directDeleteWhenLeft, mTouchView is null");
            resetSwipeState();
            return;
        }
        if (replaceStackItem != null) {
            adapter.updateStackItem(adapter.getStackItem(adapter.getCurrentLayerIndex()), replaceStackItem);
            adapter.getMultiStackView().setIndicatorStatus(adapter.getOrderedStackItems().size());
            resetSwipeState();
            touchState = 0;
            stackView.setLayoutType(0);
            if (delTopListener != null) {
                delTopListener.onDelTopFinish(currentStackItem);
            }
            finishPendingAnimation();
        } else if (hitView.needWaitBigCardToTransAnother(isFold)) {
            // State 15 holds only while the listener is called; a missing card view also sets it
            // back to 0.
            touchState = 15;
            if (touchView.getStackItemView() == null) {
                HnLogger.error(TAG, "directDeleteWhenLeft: mTouchView.getStackItemView() is null");
                touchState = 0;
                return;
            }
            stackView.setLayoutType(touchView.getStackItemView().getAnimLeftLayoutType(isFold));
            if (needNotify) {
                stackView.getListener().swipeDeleteCard(currentStackItem, touchView.getDeleteCardType());
            }
            touchState = 0;
        } else {
            if (needNotify) {
                stackView.getListener().swipeDeleteCard(currentStackItem, touchView.getDeleteCardType());
            }
            adapter.removeStackItem(adapter.getStackItem(adapter.getCurrentLayerIndex()));
            adapter.getMultiStackView().setIndicatorStatus(adapter.getOrderedStackItems().size());
            resetSwipeState();
            touchState = 0;
            stackView.setLayoutType(0);
            if (delTopListener != null) {
                delTopListener.onDelTopFinish(currentStackItem);
            }
            // This is plain executeAnimatePendingList without the type-3 end notice; the replace
            // path uses finishPendingAnimation instead.
            executeAnimatePendingList(false);
        }
    }

    public void setAdapter(HnStackViewAdapter adapter) {
        this.adapter = adapter;
    }

    public void setAllowSwipe(boolean allowSwipe) {
        this.allowSwipe = allowSwipe;
    }

    /**
     * Fold mode follows the config's full-screen fold flag. config must not be null.
     */
    public void setStackInfo(StackInfo config) {
        swipeConfig = config;
        setFoldMode(config.isFoldFullScreen());
    }

    /**
     * 支撑滑动的检测依赖
     *
     * @param stackView HnMultiStackView
     */
    public void setStackView(@Nullable HnMultiStackView stackView) {
        if (this.stackView != null) {
            detachListeners();
        }
        this.stackView = stackView;
        if (stackView != null) {
            // Detaching from the new view first keeps the listeners from being registered twice
            // when the same view is set again.
            detachListeners();
            // Default fling speed and velocity cap, in pixels per second. Callbacks may adjust
            // both through getSwipeEscapeVelocity and getSwipeVelocityThreshold.
            escapeVelocity = 1500.0F;
            velocityThreshold = 1500.0F;
            attachListeners();
        }
        if (adapter == null && this.stackView != null) {
            adapter = this.stackView.getAdapter();
        }
    }

    /**
     * vertical RollingUp callback
     *
     * @param animationType 动画类型
     */
    public void notifyVerticalRollingUp(int animationType) {
        if (adapter == null || stackView == null) {
            HnLogger.error(TAG, "setVerticalRollingUpCallback: mAdapter or mHnStackView is null");
            return;
        }
        if (adapter.getStackItemCount() <= 1) {
            HnLogger.info(TAG, "setVerticalRollingUpCallback: getLayerCount is one");
            return;
        }
        int currentLayer = adapter.getCurrentLayerIndex();
        // Picks the layer to report. After an upward drag, a completed animation (type 2) reports
        // the next layer and a cancel reports the current one; after a downward drag it is the
        // reverse. With moveDirection 0 the current layer is reported.
        if (moveDirection == 1) {
            currentLayer = animationType == 2 ? adapter.getNextLayer() : adapter.getCurrentLayerIndex();
        } else if (moveDirection == 2) {
            currentLayer = animationType == 2 ? adapter.getCurrentLayerIndex() : adapter.getNextLayer();
        }
        if (stackView.getListener() != null) {
            stackView.getListener().verticalRollingUp(currentLayer);
        }
        // Cleared so that a later release without a vertical drag reports the current layer.
        moveDirection = 0;
    }

    /**
     * 自动上滑切换到下一层
     */
    public void autoSlideUp() {
        if (stackView == null || adapter == null) {
            HnLogger.error(TAG, "autoSlideUp: mHnStackView or mAdapter is null");
            return;
        }
        // A throwaway RecoverAnimation made with the short constructor only supplies the animator;
        // its own set and listener are not started here. createSuccessUpAnimator also sets
        // adapter.isInMoveUp.
        AnimatorSet slideAnim = new RecoverAnimation(stackView, adapter, false).createSuccessUpAnimator(500L);
        if (slideAnim == null) {
            HnLogger.error(TAG, "autoSlideUp: slideAnim is null");
            return;
        }
        slideAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (stackView == null || adapter == null) {
                    HnLogger.error(TAG, "onAnimationStart: mHnStackView or mAdapter is null");
                    return;
                }
                // The layer advance and the indicator index change happen only at the end, so the
                // animation runs on the old layer layout.
                adapter.moveToNextLayer();
                stackView.mCurrentIndex++;
                stackView.setIndicatorStatus(adapter.getOrderedStackItems().size());
                stackView.showIndicator();
                stackView.refreshIndicator();
                HnStackAnimator animator = stackView.mHnStackAnimator;
                if (animator != null) {
                    // Type-6 end notice, paired with the start notice posted when the animation
                    // began.
                    animator.postAnimatorListener(6, 1);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (stackView == null) {
                    HnLogger.error(TAG, "onAnimationStart: mHnStackView is null");
                    return;
                }
                stackView.showIndicator();
                HnStackAnimator animator = stackView.mHnStackAnimator;
                if (animator != null) {
                    animator.postAnimatorListener(6, 0);
                }
            }
        });
        slideAnim.start();
    }

    /**
     * Flushes the queued animations and posts the type-3 end notice.
     */
    public final void finishPendingAnimation() {
        executeAnimatePendingList(true);
    }

    /**
     * Recover animation for sleeve layers. Each layer is one HnSleeveVhView, so the current, next,
     * previous and after-next layers are animated as whole views. A layer behind rests at scale
     * 0.9 and alpha 0.6, and a layer leaving the stack fades to 0.
     */
    public static class SlideRecoverAnimation extends RecoverAnimation {
        /**
         * True when the stack has exactly two items; it is recomputed each time an animator set is
         * built. With two items, several helpers skip work or use different target values.
         */
        public boolean isTwoLayer = false;

        public SlideRecoverAnimation(HnMultiStackView stackView, RecyclerView.ViewHolder viewHolder, int direction,
            int touchState, HnStackViewAdapter adapter, float dy, float dx, boolean isFoldMode,
            HnStackItemContainerView touchView) {
            super(stackView, viewHolder, direction, touchState, adapter, dy, dx, isFoldMode, touchView);
        }

        /**
         * Animates an upward layer change across the three sleeve views with the dynamic
         * interpolator from StackInterpolators. The timing comes from the interpolator model's
         * estimated duration, or 200 ms for other interpolator types. If any of the three views is
         * missing, the set is returned empty.
         */
        @Override
        public AnimatorSet createSuccessUpAnimator(long duration) {
            HnLogger.info(TAG, "getSuccessUpAnimator mCurrentLayer = " + adapter.getCurrentLayerIndex());
            AnimatorSet set = new AnimatorSet();
            HnSleeveVhView currentView = stackView.findSleeveView(adapter.getCurrentLayerIndex());
            HnSleeveVhView nextView = stackView.findSleeveView(adapter.getNextLayer());
            HnSleeveVhView previousView = stackView.findSleeveView(adapter.getPreviousLayer());
            isTwoLayer = adapter.getStackItemCount() == 2;
            if (currentView != null && nextView != null && previousView != null) {
                Interpolator interpolator = StackInterpolators.createDynamicInterpolator(240.0F, 30.0F);
                long animatorTime = interpolator instanceof com.hihonor.dynamicanimation.interpolator.a_2
                    ? (long) ((com.hihonor.dynamicanimation.interpolator.a_2) interpolator).getModel()
                    .getEstimatedDuration() : 200L;
                successUpCurrentAnimator(currentView, set, animatorTime, interpolator);
                successUpNextAnimator(nextView, set, animatorTime, interpolator);
                successUpPreviousAnimator(previousView, set, animatorTime, interpolator);
                return set;
            }
            HnLogger.error(TAG, "touchView=" + currentView + ", nextView=" + nextView + ", previousView="
                + previousView);
            return set;
        }

        /**
         * Returns the next layer to its resting place behind the current one: translation 0, scale
         * 0.9, alpha 0.6.
         */
        public final void cancelDownNextAnimator(View view, AnimatorSet set, long duration,
            Interpolator interpolator) {
            if (view == null) {
                HnLogger.error(TAG, "cancelUpCurrentAnimator: view is null");
                return;
            }
            set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, view.getTranslationY(), 0.0F,
                duration, 0L, interpolator));
            set.playTogether(HnStackViewAnimUtils.createScaleAnimator(view, view.getScaleX(), 0.9F, duration, 0L,
                interpolator));
            set.playTogether(HnStackViewAnimUtils.createAlphaAnimator(view, view.getAlpha(), 0.6F, duration, 0L,
                interpolator));
        }

        /**
         * Uses the same resting values as cancelDownNextAnimator, for an upward drag that was
         * cancelled.
         */
        public final void cancelUpNextAnimator(View view, AnimatorSet set, long duration,
            Interpolator interpolator) {
            if (view == null) {
                HnLogger.error(TAG, "cancelUpNextAnimator: view is null");
                return;
            }
            set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, view.getTranslationY(), 0.0F,
                duration, 0L, interpolator));
            set.playTogether(HnStackViewAnimUtils.createScaleAnimator(view, view.getScaleX(), 0.9F, duration, 0L,
                interpolator));
            set.playTogether(HnStackViewAnimUtils.createAlphaAnimator(view, view.getAlpha(), 0.6F, duration, 0L,
                interpolator));
        }

        /**
         * Hides the previous layer again after a cancelled upward drag, unless the stack has two
         * items.
         */
        public final void cancelUpPreviousAnimator(View view, AnimatorSet set, long duration,
            Interpolator interpolator) {
            if (view == null) {
                HnLogger.error(TAG, "cancelUpPreviousAnimator: view is null");
                return;
            }
            if (isTwoLayer) {
                HnLogger.info(TAG, "cancelUpPreviousAnimator mIsTwoLayer=" + isTwoLayer);
                return;
            }
            set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, view.getTranslationY(), 0.0F,
                duration, 0L, interpolator));
            set.playTogether(HnStackViewAnimUtils.createAlphaAnimator(view, StackViewUtils.getEffectiveAlpha(view),
                0.0F, duration, 0L, interpolator));
        }

        /**
         * Motion of the dragged layer after a successful downward swipe. The heart line is the
         * scale factor times the view height. Below it, the layer first slides on to the heart
         * line at full size and alpha, then sinks behind. Past it, the layer goes straight to its
         * resting values.
         */
        public final void successDownCurrentAnimator(View view, AnimatorSet set, long duration,
            Interpolator interpolator) {
            if (view == null) {
                HnLogger.error(TAG, "successDownCurAnimator: view is null");
                return;
            }
            if (adapter == null || adapter.getListener() == null || stackView == null) {
                return;
            }
            int cardOffset = adapter.getListener().getCardOffset();
            float heartHeight = adapter.getListener().getScaleFactor() * stackView.getHeight();
            if (Float.compare(dy, heartHeight) <= 0) {
                // 未超过heart线，先回到heart线再下沉
                long firstDuration = (long) ((heartHeight - dy) / heartHeight * duration / 2.0F);
                long secondDuration = duration / 2L;
                set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, view.getTranslationY(),
                    heartHeight, firstDuration, 0L, interpolator));
                set.playTogether(HnStackViewAnimUtils.createAlphaAnimator(view,
                    StackViewUtils.getEffectiveAlpha(view), 1.0F, firstDuration, 0L, interpolator));
                set.playTogether(HnStackViewAnimUtils.createScaleAnimator(view, view.getScaleX(), 1.0F,
                    firstDuration, 0L, interpolator));
                // Resting position after sinking is 0 normally, or one card offset above with two
                // items, in which case alpha stays 0.6 instead of fading out.
                set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, heartHeight,
                    !isTwoLayer ? 0.0F : -cardOffset, secondDuration, firstDuration, interpolator));
                set.playTogether(HnStackViewAnimUtils.createTranslationZAnimator(view, -0.01F, -0.01F,
                    secondDuration, firstDuration, interpolator));
                set.playTogether(HnStackViewAnimUtils.createAlphaAnimator(view, 1.0F, !isTwoLayer ? 0.0F : 0.6F,
                    secondDuration, firstDuration, interpolator));
                set.playTogether(HnStackViewAnimUtils.createScaleAnimator(view, 1.0F, 0.9F, secondDuration,
                    firstDuration, interpolator));
            } else {
                HnStackViewAdapter stackAdapter = adapter;
                // Past the line, the single phase shortens with distance. Heart 500, dy 700, three
                // items and duration 400 give ratio 0.4 and (1 - 0.4) * 400 / 2 = 120 ms. With two
                // items the ratio divides by the heart height plus the card offset.
                long firstDuration = (long) (duration * (1.0F - (stackAdapter != null
                    && stackAdapter.getStackItemCount() == 2
                    ? Math.min(1.0F, (dy - heartHeight) / (heartHeight + stackView.getStackInfo().getCardOffset()))
                    : Math.min(1.0F, (dy - heartHeight) / heartHeight))) / 2.0F);
                set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, view.getTranslationY(),
                    !isTwoLayer ? 0.0F : -cardOffset, firstDuration, 0L, interpolator));
                set.playTogether(HnStackViewAnimUtils.createAlphaAnimator(view,
                    StackViewUtils.getEffectiveAlpha(view), !isTwoLayer ? 0.0F : 0.6F, firstDuration, 0L,
                    interpolator));
                set.playTogether(HnStackViewAnimUtils.createScaleAnimator(view, view.getScaleX(), 0.9F,
                    firstDuration, 0L, interpolator));
            }
        }

        /**
         * The next layer comes forward to one card offset down, at full size and alpha. The offset
         * is 0 when there is no adapter listener.
         */
        public final void successDownNextAnimator(View view, AnimatorSet set, long duration,
            Interpolator interpolator) {
            if (view == null) {
                HnLogger.error(TAG, "successDownNextAnimator: view is null");
                return;
            }
            int cardOffset = adapter != null && adapter.getListener() != null
                ? adapter.getListener().getCardOffset() : 0;
            set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, view.getTranslationY(),
                cardOffset, duration, 0L, interpolator));
            set.playTogether(HnStackViewAnimUtils.createAlphaAnimator(view, StackViewUtils.getEffectiveAlpha(view),
                1.0F, duration, 0L, interpolator));
            set.playTogether(HnStackViewAnimUtils.createScaleAnimator(view, view.getScaleX(), 1.0F, duration, 0L,
                interpolator));
        }

        /**
         * Moves the after-next layer to one card offset above, at scale 0.9 and alpha 0.6. Skipped
         * for two items.
         */
        public final void successDownThirdAnimator(View view, AnimatorSet set, long duration,
            Interpolator interpolator) {
            if (view == null) {
                HnLogger.error(TAG, "successDownThirdAnimator: view is null");
                return;
            }
            if (isTwoLayer) {
                HnLogger.info(TAG, "successDownThirdAnimator mIsTwoLayer=" + isTwoLayer);
                return;
            }
            int cardOffset = adapter != null && adapter.getListener() != null
                ? adapter.getListener().getCardOffset() : 0;
            set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, view.getTranslationY(),
                -cardOffset, duration, 0L, interpolator));
            set.playTogether(HnStackViewAnimUtils.createAlphaAnimator(view, StackViewUtils.getEffectiveAlpha(view),
                0.6F, duration, 0L, interpolator));
            set.playTogether(HnStackViewAnimUtils.createScaleAnimator(view, 0.9F, 0.9F, duration, 0L,
                interpolator));
        }

        /**
         * For the whole duration the current layer moves up by one card offset and shrinks to 0.9.
         * Only its alpha depends on the drag. Below the heart line it goes back to 1, then down to
         * 0.6 after a delay. Past the line it goes straight to 0.6 in a shortened time.
         */
        public final void successUpCurrentAnimator(View view, AnimatorSet set, long duration,
            Interpolator interpolator) {
            if (view == null) {
                HnLogger.error(TAG, "successUpCurrentAnimator: view is null");
                return;
            }
            if (adapter == null || adapter.getListener() == null || stackView == null) {
                return;
            }
            int cardOffset = adapter.getListener().getCardOffset();
            float heartHeight = adapter.getListener().getScaleFactor() * stackView.getHeight();
            float absDy = Math.abs(dy);
            set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, view.getTranslationY(),
                -cardOffset, duration, 0L, interpolator));
            set.playTogether(HnStackViewAnimUtils.createScaleAnimator(view, view.getScaleX(), 0.9F, duration, 0L,
                interpolator));
            if (Float.compare(absDy, heartHeight) <= 0) {
                long firstDuration = (long) ((heartHeight - absDy) / heartHeight * duration / 2.0F);
                long secondDuration = duration / 2L;
                set.playTogether(HnStackViewAnimUtils.createAlphaAnimator(view,
                    StackViewUtils.getEffectiveAlpha(view), 1.0F, firstDuration, 0L, interpolator));
                set.playTogether(HnStackViewAnimUtils.createAlphaAnimator(view,
                    StackViewUtils.getEffectiveAlpha(view), 0.6F, secondDuration, firstDuration, interpolator));
            } else {
                long firstDuration = (long) (duration * (1.0F - Math.min(1.0F, (absDy - heartHeight) / heartHeight))
                    / 2.0F);
                set.playTogether(HnStackViewAnimUtils.createAlphaAnimator(view,
                    StackViewUtils.getEffectiveAlpha(view), 0.6F, firstDuration, 0L, interpolator));
            }
        }

        /**
         * Fades out and shrinks the next layer behind. Skipped for two items.
         */
        public final void successUpNextAnimator(View view, AnimatorSet set, long duration,
            Interpolator interpolator) {
            if (view == null) {
                HnLogger.error(TAG, "successUpNextAnimator: view is null");
                return;
            }
            if (adapter == null || adapter.getListener() == null || stackView == null) {
                return;
            }
            if (isTwoLayer) {
                HnLogger.info(TAG, "successUpPreAnimator mIsTwoLayer=" + isTwoLayer);
                return;
            }
            set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, view.getTranslationY(), 0.0F,
                duration, 0L, interpolator));
            set.playTogether(HnStackViewAnimUtils.createAlphaAnimator(view, StackViewUtils.getEffectiveAlpha(view),
                0.0F, duration, 0L, interpolator));
            set.playTogether(HnStackViewAnimUtils.createScaleAnimator(view, view.getScaleX(), 0.9F, duration, 0L,
                interpolator));
        }

        /**
         * Brings the previous layer down into place. Below the heart line it travels to the line
         * first, then settles with a small positive Z: one card offset down with two items,
         * otherwise at 0. Past the line it moves there directly, in a time computed as in
         * successDownCurrentAnimator.
         */
        public final void successUpPreviousAnimator(View view, AnimatorSet set, long duration,
            Interpolator interpolator) {
            if (view == null) {
                HnLogger.error(TAG, "successUpPreAnimator: view is null");
                return;
            }
            if (adapter == null || adapter.getListener() == null || stackView == null) {
                return;
            }
            float heartHeight = adapter.getListener().getScaleFactor() * stackView.getHeight();
            float absDy = Math.abs(dy);
            int cardOffset = adapter.getListener().getCardOffset();
            if (isTwoLayer) {
                if (Float.compare(absDy, heartHeight) <= 0) {
                    long firstDuration = (long) ((heartHeight - absDy) / heartHeight * duration / 2.0F);
                    long secondDuration = duration / 2L;
                    set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, view.getTranslationY(),
                        heartHeight, firstDuration, 0L, interpolator));
                    set.playTogether(HnStackViewAnimUtils.createScaleAnimator(view, view.getScaleX(), 1.0F,
                        firstDuration, 0L, interpolator));
                    set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, heartHeight, cardOffset,
                        secondDuration, firstDuration, interpolator));
                    set.playTogether(HnStackViewAnimUtils.createTranslationZAnimator(view, 0.01F, 0.01F,
                        secondDuration, firstDuration, interpolator));
                } else {
                    long firstDuration = (long) (duration * (1.0F - Math.min(1.0F,
                        (absDy - heartHeight) / heartHeight)) / 2.0F);
                    set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, view.getTranslationY(),
                        cardOffset, firstDuration, 0L, interpolator));
                }
            } else if (Float.compare(absDy, heartHeight) <= 0) {
                long firstDuration = (long) ((heartHeight - absDy) / heartHeight * duration / 2.0F);
                long secondDuration = duration / 2L;
                set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, view.getTranslationY(),
                    heartHeight, firstDuration, 0L, interpolator));
                set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, heartHeight, 0.0F,
                    secondDuration, firstDuration, interpolator));
                set.playTogether(HnStackViewAnimUtils.createTranslationZAnimator(view, 0.01F, 0.01F,
                    secondDuration, firstDuration, interpolator));
            } else {
                long firstDuration = (long) (duration * (1.0F - Math.min(1.0F, (absDy - heartHeight) / heartHeight))
                    / 2.0F);
                set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, view.getTranslationY(), 0.0F,
                    firstDuration, 0L, interpolator));
            }
        }

        /**
         * Cancelled downward drag: the current layer goes back to full size and the next layer to
         * its resting values, over 250 ms with deceleration.
         */
        @Override
        public AnimatorSet createCancelDownAnimator() {
            HnLogger.info(TAG, "getCancelDownAnimator mCurrentLayer = " + adapter.getCurrentLayerIndex());
            AnimatorSet set = new AnimatorSet();
            HnSleeveVhView currentView = stackView.findSleeveView(adapter.getCurrentLayerIndex());
            HnSleeveVhView nextView = stackView.findSleeveView(adapter.getNextLayer());
            isTwoLayer = adapter.getStackItemCount() == 2;
            if (currentView != null && nextView != null) {
                Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
                cancelUpCurrentAnimator(currentView, set, 250L, interpolator);
                cancelDownNextAnimator(nextView, set, 250L, interpolator);
                return set;
            }
            HnLogger.error(TAG, "touchView=" + currentView + ", nextView=" + nextView);
            return set;
        }

        /**
         * Cancelled upward drag: same as the cancel-down case, and the previous layer is also
         * hidden again. All three views are needed.
         */
        @Override
        public AnimatorSet createCancelUpAnimator() {
            HnLogger.info(TAG, "getCancelUpAnimator mCurrentLayer = " + adapter.getCurrentLayerIndex());
            AnimatorSet set = new AnimatorSet();
            HnSleeveVhView currentView = stackView.findSleeveView(adapter.getCurrentLayerIndex());
            HnSleeveVhView nextView = stackView.findSleeveView(adapter.getNextLayer());
            HnSleeveVhView previousView = stackView.findSleeveView(adapter.getPreviousLayer());
            isTwoLayer = adapter.getStackItemCount() == 2;
            if (currentView != null && nextView != null && previousView != null) {
                Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
                cancelUpCurrentAnimator(currentView, set, 250L, interpolator);
                cancelUpNextAnimator(nextView, set, 250L, interpolator);
                cancelUpPreviousAnimator(previousView, set, 250L, interpolator);
                return set;
            }
            HnLogger.error(TAG, "touchView=" + currentView + ", nextView=" + nextView + ", previousView="
                + previousView);
            return set;
        }

        /**
         * Successful downward drag over the current, next and after-next layers, with a fallback
         * timing of 150 ms. The after-next view may be missing, in which case its helper only
         * logs.
         */
        @Override
        public AnimatorSet createSuccessDownAnimator() {
            HnLogger.info(TAG, "getSuccessDownAnimator mCurrentLayer = " + adapter.getCurrentLayerIndex()
                + ", mDy = " + dy);
            AnimatorSet set = new AnimatorSet();
            HnSleeveVhView currentView = stackView.findSleeveView(adapter.getCurrentLayerIndex());
            HnSleeveVhView nextView = stackView.findSleeveView(adapter.getNextLayer());
            HnSleeveVhView afterNextView = stackView.findSleeveView(adapter.getLayerAfterNext());
            isTwoLayer = adapter.getStackItemCount() == 2;
            if (currentView != null && nextView != null) {
                Interpolator interpolator = StackInterpolators.createDynamicInterpolator(240.0F, 30.0F);
                long animatorTime = interpolator instanceof com.hihonor.dynamicanimation.interpolator.a_2
                    ? (long) ((com.hihonor.dynamicanimation.interpolator.a_2) interpolator).getModel()
                    .getEstimatedDuration() : 150L;
                successDownCurrentAnimator(currentView, set, animatorTime, interpolator);
                successDownNextAnimator(nextView, set, animatorTime, interpolator);
                successDownThirdAnimator(afterNextView, set, animatorTime, interpolator);
                return set;
            }
            HnLogger.error(TAG, "touchView=" + currentView + ", nextView=" + nextView);
            return set;
        }
    }

    /**
     * Wraps the AnimatorSet played after a release and listens to it. The long constructor fills
     * the set at once: horizontal states use the touched container's genAnimatorSet, and the rest
     * use createRecoverySet, which builds the vertical success or cancel animators. The start and
     * end hooks hold the adapter's type-1 animate lock for the run, and the touch helper's
     * subclasses add gesture cleanup around them.
     */
    public static class RecoverAnimation implements Animator.AnimatorListener {
        // 上下滑动时，顶层卡片容器
        public View topView;

        // 当前层的第二张卡片容器
        public View secondLayerView;

        /**
         * Played by start(). cancelAnimation and endAnimation stop it and mark isEnded.
         */
        public AnimatorSet animatorSet = new AnimatorSet();

        /**
         * Set by cancelRecoverAnimation when a new selection replaces this animation.
         */
        public boolean isReplaced = false;

        public boolean isEnded = false;

        /**
         * Holds the animationType passed by the helpers: in createRecoverySet, 2 builds success
         * animators and 4 builds cancel ones. The short constructor stores -1.
         */
        public final int swipeDirection;

        public HnStackViewAdapter adapter;

        public HnMultiStackView stackView;

        public RecyclerView.ViewHolder viewHolder;

        // touch View滑动和松开的位移
        public float dy;

        public float dx;

        public boolean isFoldMode;

        /**
         * Base start view read from the adapter at construction. The fold-layout helpers animate
         * it when a layer's second card slot is empty.
         */
        public View baseStartView;

        // 是否为上下滑动的恢复动画
        public boolean isDoingRecoverAnim;

        /**
         * Short form that only sets the fields needed to call animator builders such as
         * createSuccessUpAnimator. The set stays empty and no listener is added.
         */
        public RecoverAnimation(HnMultiStackView stackView, HnStackViewAdapter adapter, boolean isFoldMode) {
            this.adapter = adapter;
            this.stackView = stackView;
            swipeDirection = -1;
            this.isFoldMode = isFoldMode;
        }

        /**
         * Same as the full constructor, with zero velocity.
         */
        public RecoverAnimation(HnMultiStackView stackView, RecyclerView.ViewHolder viewHolder, int direction,
            int touchState, HnStackViewAdapter adapter, float dy, float dx, boolean isFoldMode,
            HnStackItemContainerView touchView) {
            this(stackView, viewHolder, direction, touchState, adapter, dy, dx, isFoldMode, touchView, 0.0F);
        }

        public RecoverAnimation(HnMultiStackView stackView, RecyclerView.ViewHolder viewHolder, int direction,
            int touchState, HnStackViewAdapter adapter, float dy, float dx, boolean isFoldMode,
            HnStackItemContainerView touchView, float velocity) {
            swipeDirection = direction;
            this.adapter = adapter;
            this.stackView = stackView;
            this.viewHolder = viewHolder;
            this.dy = dy;
            this.dx = dx;
            this.isFoldMode = isFoldMode;
            baseStartView = adapter.getBaseStartView();
            // States 5, 13, 18 to 23 and 10 take the container's own animator and leave
            // isDoingRecoverAnim false, so the start and end hooks also flag the adapter. Any
            // other state builds the vertical recovery set and sets isDoingRecoverAnim to true.
            if (touchState != 5 && touchState != 13 && touchState != 18 && touchState != 19 && touchState != 21
                && touchState != 20 && touchState != 22 && touchState != 23) {
                if (touchState == 10) {
                    isDoingRecoverAnim = false;
                    if (touchView != null) {
                        animatorSet.playTogether(touchView.genAnimatorSet(touchState, isFoldMode, velocity));
                    } else {
                        HnLogger.error(TAG, "containerView is null when RecoverAnimation, touchState = "
                            + touchState);
                    }
                } else {
                    isDoingRecoverAnim = true;
                    animatorSet.playTogether(createRecoverySet());
                }
            } else {
                isDoingRecoverAnim = false;
                if (touchView != null) {
                    animatorSet.playTogether(touchView.genAnimatorSet(touchState, isFoldMode, velocity));
                } else {
                    HnLogger.error(TAG, "containerView is null when RecoverAnimation, touchState = " + touchState);
                }
            }
            // The listener is added after the set is filled, so the hooks, including any
            // overridden in subclasses, run once start() is called.
            animatorSet.addListener(this);
        }

        /**
         * 上滑回弹动画的自定义封装
         *
         * @param duration 动画时间
         * @return AnimatorSet
         */
        public AnimatorSet createSuccessUpAnimator(long duration) {
            HnLogger.info(TAG, "getSuccessUpAnimator mCurrentLayer = " + adapter.getCurrentLayerIndex());
            // Set before building and not cleared here. While it is true, checkSelectForSwipe
            // refuses horizontal drags and downward moves are not handled.
            adapter.isInMoveUp = true;
            // Both the current and the next item must exist and have at least one position.
            int[] currentPositions = adapter.getStackItem(adapter.getCurrentLayerIndex()).positionArray;
            topView = stackView.findItemContainer(currentPositions[0]);
            if (currentPositions.length > 1) {
                secondLayerView = stackView.findItemContainer(currentPositions[1]);
            }
            int[] nextPositions = adapter.getStackItem(adapter.getNextLayer()).positionArray;
            HnStackItemContainerView middleView = stackView.findItemContainer(nextPositions[0]);
            HnStackItemContainerView bottomView =
                nextPositions.length > 1 ? stackView.findItemContainer(nextPositions[1]) : null;
            AnimatorSet set = new AnimatorSet();
            if (topView == null || middleView == null) {
                HnLogger.error(TAG, " success up return = " + topView);
                return set;
            }
            Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
            // End position fully above the view; for an 800 px card with 40 px of top padding it
            // is -840.
            int translationYEnd = -(topView.getHeight() + stackView.getPaddingTop());
            // Skipped when the card is already at or past that distance, so it never animates
            // backwards.
            if (Math.abs(topView.getTranslationY()) < Math.abs(translationYEnd)) {
                set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(topView, topView.getTranslationY(),
                    translationYEnd, duration, 0L, interpolator));
            }
            setRecoveryAnimator(middleView, set, duration, interpolator);
            // Folded layouts route the second card and the bottom layer through handleSuccessUp
            // and handleSuccessUpBottomLayer, which take the base card layout into account.
            if (isFoldMode) {
                handleSuccessUp(set, nextPositions, interpolator, duration);
                handleSuccessUpBottomLayer(bottomView, set, interpolator, duration);
            } else {
                if (secondLayerView != null) {
                    set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(secondLayerView,
                        secondLayerView.getTranslationY(), translationYEnd, duration, 0L, interpolator));
                }
                if (bottomView != null) {
                    setRecoveryAnimator(bottomView, set, duration, interpolator);
                }
            }
            return set;
        }

        public boolean isRunning() {
            return animatorSet.isRunning();
        }

        /**
         * Pushes the next layer back behind after a downward swipe. Its first card always moves.
         * On folded layouts the right card or the base start view follows, depending on whether
         * either layer is the base layer and how many cards each layer has. The positions argument
         * holds the current layer's positions, as createSuccessDownAnimator passes them.
         */
        public void processNextLayerDown(Interpolator interpolator, View layerLeftView, View layerRightView,
            AnimatorSet set, int[] currentPositions) {
            successDownNextSet(layerLeftView, set, 150L, interpolator);
            if (!isFoldMode) {
                if (layerRightView != null) {
                    successDownNextSet(layerRightView, set, 150L, interpolator);
                }
                return;
            }
            if (adapter.isBaseBigLayout()) {
                processNextLayerDownSet(interpolator, layerRightView, set);
                return;
            }
            if (adapter.isBaseLayer(adapter.getNextLayer()) && currentPositions.length > 1) {
                successDownNextSet(layerRightView, set, 150L, interpolator);
            } else {
                if (layerRightView != null && !adapter.isBaseLayer(adapter.getNextLayer())) {
                    successDownNextSet(layerRightView, set, 150L, interpolator);
                    return;
                }
                if (currentPositions.length > 1 && !adapter.isBaseLayer(adapter.getCurrentLayerIndex())
                    && layerRightView == null) {
                    if (baseStartView == null) {
                        HnLogger.error(TAG, "processNextLayerDown baseStartView is null");
                        stackView.setLayoutType(0);
                        return;
                    }
                    successDownNextSet(baseStartView, set, 150L, interpolator);
                }
            }
        }

        /**
         * Animates a view back to rest: translation 0, alpha 1, scale 1.
         */
        public void setRecoveryAnimator(View view, AnimatorSet set, long duration, Interpolator interpolator) {
            if (view == null) {
                HnLogger.error(TAG, "setRecoveryAnimator: view is null");
                return;
            }
            set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, view.getTranslationY(), 0.0F,
                duration, 0L, interpolator));
            set.playTogether(HnStackViewAnimUtils.createAlphaAnimator(view, StackViewUtils.getEffectiveAlpha(view),
                1.0F, duration, 0L, interpolator));
            set.playTogether(HnStackViewAnimUtils.createScaleAnimator(view, view.getScaleX(), 1.0F, duration, 0L,
                interpolator));
        }

        public void start() {
            animatorSet.start();
        }

        /**
         * 回弹动画的自定义封装
         *
         * @return AnimatorSet
         */
        public AnimatorSet createRecoverySet() {
            AnimatorSet set = new AnimatorSet();
            // Only purely vertical drags get a set; with a non-zero dx the set stays empty. dy > 0
            // is a downward swipe and anything else upward. swipeDirection 2 builds the success
            // animators and 4 the cancel ones, and the upward success runs for 200 ms.
            if (dx == 0.0F) {
                if (dy > 0.0F) {
                    if (swipeDirection == 2) {
                        set.playTogether(createSuccessDownAnimator());
                    }
                    if (swipeDirection == 4) {
                        set.playTogether(createCancelDownAnimator());
                    }
                } else {
                    if (swipeDirection == 2) {
                        set.playTogether(createSuccessUpAnimator(200L));
                    }
                    if (swipeDirection == 4) {
                        set.playTogether(createCancelUpAnimator());
                    }
                }
            }
            return set;
        }

        /**
         * Returns the current layer's second card, if there is one, to full size over 150 ms.
         */
        public final void cancelUpMiddleLayer(AnimatorSet set, Interpolator interpolator) {
            if (secondLayerView != null) {
                cancelUpCurrentAnimator(secondLayerView, set, 150L, interpolator);
            }
        }

        /**
         * Lifts the current layer's second card out of view together with the top card. topView
         * must already have been set by createSuccessUpAnimator.
         */
        public final void successUpMiddleLayer(AnimatorSet set, Interpolator interpolator, long duration) {
            int translationYEnd = -(topView.getHeight() + stackView.getPaddingTop());
            if (secondLayerView != null) {
                set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(secondLayerView,
                    secondLayerView.getTranslationY(), translationYEnd, duration, 0L, interpolator));
            }
        }

        public final void cancelUpBottomSet(AnimatorSet set, Interpolator interpolator, View bottomRightView) {
            if (bottomRightView != null) {
                cancelUpBottomAnimator(bottomRightView, set, 150L, interpolator);
            }
        }

        /**
         * On folded layouts, chooses which companion card leaves together with the top card. In a
         * big base layout it is the second card, and in a non-base layer its second card. For a
         * single card before a non-base two-card next layer it is the base start view. Otherwise
         * it is the second card when the next layer has two cards. Nothing moves if the top card
         * is already past the end position.
         */
        public final void handleSuccessUp(AnimatorSet set, int[] positions, Interpolator interpolator,
            long duration) {
            int translationYEnd = -(topView.getHeight() + stackView.getPaddingTop());
            if (Math.abs(topView.getTranslationY()) >= Math.abs(translationYEnd)) {
                return;
            }
            if (adapter.isBaseBigLayout()) {
                successUpMiddleLayer(set, interpolator, duration);
                return;
            }
            if (secondLayerView != null && !adapter.isBaseLayer(adapter.getCurrentLayerIndex())) {
                set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(secondLayerView,
                    secondLayerView.getTranslationY(), translationYEnd, duration, 0L, interpolator));
                return;
            }
            if (secondLayerView == null && positions.length > 1 && !adapter.isBaseLayer(adapter.getNextLayer())) {
                if (baseStartView == null) {
                    HnLogger.error(TAG, "handleSuccessUp baseStartView is null");
                    stackView.setLayoutType(0);
                    return;
                }
                set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(baseStartView,
                    baseStartView.getTranslationY(), translationYEnd, duration, 0L, interpolator));
                return;
            }
            if (secondLayerView != null && positions.length > 1) {
                set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(secondLayerView,
                    secondLayerView.getTranslationY(), translationYEnd, duration, 0L, interpolator));
            }
        }

        /**
         * Sends a view back behind: translation 0, scale 0.9, alpha 0.
         */
        public final void successDownNextSet(View view, AnimatorSet set, long duration, Interpolator interpolator) {
            if (view == null) {
                HnLogger.error(TAG, "successDownNextSet: view is null");
                return;
            }
            set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, view.getTranslationY(), 0.0F,
                duration, 0L, interpolator));
            set.playTogether(HnStackViewAnimUtils.createScaleAnimator(view, view.getScaleX(), 0.9F, duration, 0L,
                interpolator));
            set.playTogether(HnStackViewAnimUtils.createAlphaAnimator(view, StackViewUtils.getEffectiveAlpha(view),
                0.0F, duration, 0L, interpolator));
        }

        /**
         * Settles a view at translation 0 and full size over 150 ms, leaving alpha unchanged.
         */
        public final void successDownCurrentSet(View view, AnimatorSet set, Interpolator interpolator) {
            if (view == null) {
                HnLogger.error(TAG, "successDownCurrentSet: view is null");
                return;
            }
            set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, view.getTranslationY(), 0.0F,
                150L, 0L, interpolator));
            set.playTogether(HnStackViewAnimUtils.createScaleAnimator(view, view.getScaleX(), 1.0F, 150L, 0L,
                interpolator));
        }

        public final void recoverCurrentSet(View view, AnimatorSet set, Interpolator interpolator, long duration) {
            if (view != null) {
                setRecoveryAnimator(view, set, duration, interpolator);
            }
        }

        public final void recoverNextSet(Interpolator interpolator, View view, AnimatorSet set) {
            if (view != null) {
                successDownCurrentSet(view, set, interpolator);
            }
        }

        /**
         * Moves a view to the given Y over 400 ms, keeping its scale and alpha.
         */
        public final void moveNextSetDown(Interpolator interpolator, View view, AnimatorSet set, int translationY) {
            if (view != null) {
                set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, view.getTranslationY(),
                    translationY, 400L, 0L, interpolator));
            }
        }

        /**
         * After a cancelled downward drag, the current layer's first card moves back above the
         * view, to minus its height and the top padding, over 400 ms. On folded layouts, the same
         * base-layer rules as the success path pick the right card or base start view that moves
         * with it. createCancelDownAnimator passes the next layer's positions here.
         */
        public final void processCurrentLayerCancelDown(Interpolator interpolator, View currentLeftView,
            View currentRightView, AnimatorSet set, int[] positions) {
            int translationYEnd = -(currentLeftView.getHeight() + stackView.getPaddingTop());
            float end = translationYEnd;
            set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(currentLeftView,
                currentLeftView.getTranslationY(), end, 400L, 0L, interpolator));
            if (!isFoldMode) {
                if (currentRightView != null) {
                    set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(currentRightView,
                        currentRightView.getTranslationY(), end, 400L, 0L, interpolator));
                }
                return;
            }
            if (adapter.isBaseBigLayout()) {
                moveNextSetDown(interpolator, currentRightView, set, translationYEnd);
                return;
            }
            if (currentRightView != null && adapter.isBaseLayer(adapter.getCurrentLayerIndex())
                && positions.length > 1) {
                set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(currentRightView,
                    currentRightView.getTranslationY(), end, 400L, 0L, interpolator));
                return;
            }
            if (currentRightView != null && !adapter.isBaseLayer(adapter.getCurrentLayerIndex())) {
                set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(currentRightView,
                    currentRightView.getTranslationY(), end, 400L, 0L, interpolator));
                return;
            }
            if (currentRightView == null && !adapter.isBaseLayer(adapter.getNextLayer()) && positions.length > 1) {
                if (baseStartView == null) {
                    HnLogger.error(TAG, "processCurrentLayerCancelDown baseStartView is null");
                    stackView.setLayoutType(0);
                    return;
                }
                set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(baseStartView,
                    baseStartView.getTranslationY(), end, 400L, 0L, interpolator));
            }
        }

        /**
         * After a cancelled upward drag on a folded layout, hides the next layer's right card or
         * the base start view again. The choice depends on the base layout and on which second
         * cards exist.
         */
        public final void handleCancelUpBottomLayer(AnimatorSet set, Interpolator interpolator,
            View bottomRightView) {
            if (adapter.isBaseBigLayout()) {
                cancelUpBottomSet(set, interpolator, bottomRightView);
                return;
            }
            if (secondLayerView != null && !adapter.isBaseLayer(adapter.getCurrentLayerIndex())
                && bottomRightView == null) {
                if (baseStartView == null) {
                    HnLogger.error(TAG, "handleCancelUpBottomLayer baseStartView is null");
                    return;
                }
                cancelUpBottomAnimator(baseStartView, set, 150L, interpolator);
                return;
            }
            if (secondLayerView != null && bottomRightView != null) {
                cancelUpBottomAnimator(bottomRightView, set, 150L, interpolator);
            } else if (secondLayerView == null && !adapter.isBaseLayer(adapter.getNextLayer())
                && bottomRightView != null) {
                cancelUpBottomAnimator(bottomRightView, set, 150L, interpolator);
            }
        }

        /**
         * After a successful upward drag on a folded layout, brings the next layer's right card to
         * full size and alpha. When the current layer has a second card but the next has none, the
         * base start view is restored instead.
         */
        public final void handleSuccessUpBottomLayer(View bottomView, AnimatorSet set, Interpolator interpolator,
            long duration) {
            if (adapter.isBaseBigLayout()) {
                recoverCurrentSet(bottomView, set, interpolator, duration);
                return;
            }
            if (secondLayerView != null && !adapter.isBaseLayer(adapter.getCurrentLayerIndex()) && bottomView == null) {
                if (baseStartView == null) {
                    HnLogger.error(TAG, "handleSuccessUpBottomLayer baseStartView is null");
                    stackView.setLayoutType(0);
                    return;
                }
                setRecoveryAnimator(baseStartView, set, duration, interpolator);
                return;
            }
            if (secondLayerView == null && !adapter.isBaseLayer(adapter.getNextLayer()) && bottomView != null) {
                setRecoveryAnimator(bottomView, set, duration, interpolator);
                return;
            }
            if (secondLayerView != null && bottomView != null) {
                setRecoveryAnimator(bottomView, set, duration, interpolator);
            }
        }

        /**
         * Restores a view over 400 ms through cancelDownNextSet.
         */
        public final void cancelDownCurrentSet(Interpolator interpolator, View view, AnimatorSet set) {
            if (view != null) {
                cancelDownNextSet(view, set, 400L, interpolator);
            }
        }

        /**
         * Settles the current layer after a successful downward swipe. Its first card always
         * moves. On folded layouts the right card or the base start view follows, by the same
         * base-layer rules as processCurrentLayerCancelDown.
         */
        public final void processCurrentLayerDown(Interpolator interpolator, View currentLeftView,
            View currentRightView, AnimatorSet set, int[] positions) {
            successDownCurrentSet(currentLeftView, set, interpolator);
            if (!isFoldMode) {
                if (currentRightView != null) {
                    successDownCurrentSet(currentRightView, set, interpolator);
                }
                return;
            }
            if (adapter.isBaseBigLayout()) {
                recoverNextSet(interpolator, currentRightView, set);
                return;
            }
            if (currentRightView != null && adapter.isBaseLayer(adapter.getCurrentLayerIndex())
                && positions.length > 1) {
                successDownCurrentSet(currentRightView, set, interpolator);
                return;
            }
            if (currentRightView != null && !adapter.isBaseLayer(adapter.getCurrentLayerIndex())) {
                successDownCurrentSet(currentRightView, set, interpolator);
                return;
            }
            if (currentRightView == null && !adapter.isBaseLayer(adapter.getNextLayer()) && positions.length > 1) {
                if (baseStartView == null) {
                    HnLogger.error(TAG, "processCurrentLayerDown baseStartView is null");
                    stackView.setLayoutType(0);
                    return;
                }
                successDownCurrentSet(baseStartView, set, interpolator);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        /**
         * Releases the type-1 animate lock and posts the type-3 end notice. For container-driven
         * animations it also clears the adapter's busy flag; vertical recoveries leave that to
         * executeAnimatePendingList.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            if (stackView != null && adapter != null) {
                adapter.resetAnimateLock(1);
                stackView.mHnStackAnimator.postAnimatorListener(3, 1);
                if (!isDoingRecoverAnim) {
                    HnLogger.info(TAG, "onAnimationEnd: mIsDoingRecoverAnim is false");
                    adapter.isDoingRecoverAnim = false;
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        /**
         * Takes the type-1 lock and posts the type-3 start notice. Container-driven animations
         * also mark the adapter busy until the end hook runs.
         */
        @Override
        public void onAnimationStart(Animator animation) {
            if (stackView != null && adapter != null) {
                stackView.mHnStackAnimator.postAnimatorListener(3, 0);
                adapter.tryLockAnimate(1);
                if (!isDoingRecoverAnim) {
                    HnLogger.info(TAG, "onAnimationStart: mIsDoingRecoverAnim is true");
                    adapter.isDoingRecoverAnim = true;
                }
            }
        }

        /**
         * After a cancelled upward drag on a folded layout, restores the current layer's second
         * card. When the current layer has no second card and the next layer is a non-base
         * two-card layer, it restores the base start view instead.
         */
        public final void handleCancelUpCurrentLayer(AnimatorSet set, Interpolator interpolator,
            View bottomRightView) {
            if (adapter.isBaseBigLayout()) {
                cancelUpMiddleLayer(set, interpolator);
                return;
            }
            if (secondLayerView != null && !adapter.isBaseLayer(adapter.getCurrentLayerIndex())) {
                cancelUpCurrentAnimator(secondLayerView, set, 150L, interpolator);
                return;
            }
            if (secondLayerView != null && bottomRightView != null) {
                cancelUpCurrentAnimator(secondLayerView, set, 150L, interpolator);
            } else if (secondLayerView == null && !adapter.isBaseLayer(adapter.getNextLayer())
                && bottomRightView != null) {
                if (baseStartView == null) {
                    HnLogger.error(TAG, "handleCancelUpCurrentLayer baseStartView is null");
                    stackView.setLayoutType(0);
                    return;
                }
                cancelUpCurrentAnimator(baseStartView, set, 150L, interpolator);
            }
        }

        public final void processNextLayerDownSet(Interpolator interpolator, View view, AnimatorSet set) {
            if (view != null) {
                successDownNextSet(view, set, 150L, interpolator);
            }
        }

        /**
         * After a cancelled downward drag, brings the next layer back to full size and alpha over
         * 400 ms. On folded layouts it picks the right card or base start view by the same rules
         * as processNextLayerDown.
         */
        public final void processNextLayerCancelDown(Interpolator interpolator, View layerLeftView,
            View layerRightView, AnimatorSet set, int[] currentPositions) {
            cancelDownNextSet(layerLeftView, set, 400L, interpolator);
            if (!isFoldMode) {
                if (layerRightView != null) {
                    cancelDownNextSet(layerRightView, set, 400L, interpolator);
                }
                return;
            }
            if (adapter.isBaseBigLayout()) {
                cancelDownCurrentSet(interpolator, layerRightView, set);
                return;
            }
            if (adapter.isBaseLayer(adapter.getNextLayer()) && currentPositions.length > 1) {
                cancelDownNextSet(layerRightView, set, 400L, interpolator);
            } else {
                if (layerRightView != null && !adapter.isBaseLayer(adapter.getNextLayer())) {
                    cancelDownNextSet(layerRightView, set, 400L, interpolator);
                    return;
                }
                if (currentPositions.length > 1 && !adapter.isBaseLayer(adapter.getCurrentLayerIndex())
                    && layerRightView == null) {
                    if (baseStartView == null) {
                        HnLogger.error(TAG, "processNextLayerCancelDown baseStartView is null");
                        stackView.setLayoutType(0);
                        return;
                    }
                    cancelDownNextSet(baseStartView, set, 400L, interpolator);
                }
            }
        }

        /**
         * Cancelling an AnimatorSet also delivers onAnimationEnd to its listeners, so the cleanup
         * in subclasses still runs.
         */
        public void cancelAnimation() {
            animatorSet.cancel();
            isEnded = true;
        }

        /**
         * Returns a view to translation 0, scale 1 and alpha 1.
         */
        public void cancelDownNextSet(View view, AnimatorSet set, long duration, Interpolator interpolator) {
            if (view == null) {
                HnLogger.error(TAG, "cancelDownNextSet: view is null");
                return;
            }
            set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, view.getTranslationY(), 0.0F,
                duration, 0L, interpolator));
            set.playTogether(HnStackViewAnimUtils.createScaleAnimator(view, view.getScaleX(), 1.0F, duration, 0L,
                interpolator));
            set.playTogether(HnStackViewAnimUtils.createAlphaAnimator(view, StackViewUtils.getEffectiveAlpha(view),
                1.0F, duration, 0L, interpolator));
        }

        /**
         * Returns a view to translation 0 and sends it behind at scale 0.9 and alpha 0.
         */
        public void cancelUpBottomAnimator(View view, AnimatorSet set, long duration, Interpolator interpolator) {
            if (view == null) {
                HnLogger.error(TAG, "cancelUpBottomAnimator: view is null");
                return;
            }
            set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, view.getTranslationY(), 0.0F,
                duration, 0L, interpolator));
            set.playTogether(HnStackViewAnimUtils.createAlphaAnimator(view, StackViewUtils.getEffectiveAlpha(view),
                0.0F, duration, 0L, interpolator));
            set.playTogether(HnStackViewAnimUtils.createScaleAnimator(view, view.getScaleX(), 0.9F, duration, 0L,
                interpolator));
        }

        /**
         * Returns a view to translation 0 and scale 1, leaving alpha unchanged.
         */
        public void cancelUpCurrentAnimator(View view, AnimatorSet set, long duration, Interpolator interpolator) {
            if (view == null) {
                HnLogger.error(TAG, "cancelUpCurrentAnimator: view is null");
                return;
            }
            set.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(view, view.getTranslationY(), 0.0F,
                duration, 0L, interpolator));
            set.playTogether(HnStackViewAnimUtils.createScaleAnimator(view, view.getScaleX(), 1.0F, duration, 0L,
                interpolator));
        }

        /**
         * Jumps every animator to its end value. onInterceptTouchEvent uses this so that a fast
         * new vertical swipe starts from the finished layout.
         */
        public void endAnimation() {
            animatorSet.end();
            isEnded = true;
        }

        /**
         * 下滑取消动画封装
         *
         * @return AnimatorSet
         */
        public AnimatorSet createCancelDownAnimator() {
            HnLogger.info(TAG, "getCancelDownAnimator mCurrentLayer = " + adapter.getCurrentLayerIndex());
            AnimatorSet set = new AnimatorSet();
            // Built only while the view is in layout type 1, the mode that initDownStatus sets
            // when a downward drag begins.
            if (stackView.mLayoutType != 1) {
                return set;
            }
            int[] currentPositions = adapter.getCurrentLayerPositions();
            HnStackItemContainerView currentLeftView = stackView.findItemContainer(currentPositions[0]);
            HnStackItemContainerView currentRightView =
                currentPositions.length > 1 ? stackView.findItemContainer(currentPositions[1]) : null;
            int[] nextPositions = adapter.getStackItem(adapter.getNextLayer()).positionArray;
            HnStackItemContainerView layerLeftView = stackView.findItemContainer(nextPositions[0]);
            HnStackItemContainerView layerRightView =
                nextPositions.length > 1 ? stackView.findItemContainer(nextPositions[1]) : null;
            if (currentLeftView == null || layerLeftView == null) {
                HnLogger.error(TAG, " cancel down return currentRightView = " + currentLeftView);
                return set;
            }
            Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
            // The position arrays are crossed: the current-layer helper receives the next layer's
            // positions, and the next-layer helper receives the current ones.
            processCurrentLayerCancelDown(interpolator, currentLeftView, currentRightView, set, nextPositions);
            processNextLayerCancelDown(interpolator, layerLeftView, layerRightView, set, currentPositions);
            return set;
        }

        /**
         * 上滑取消动画封装
         *
         * @return AnimatorSet
         */
        public AnimatorSet createCancelUpAnimator() {
            HnLogger.info(TAG, "getCancelUpAnimator mCurrentLayer = " + adapter.getCurrentLayerIndex());
            AnimatorSet set = new AnimatorSet();
            int[] currentPositions = adapter.getStackItem(adapter.getCurrentLayerIndex()).positionArray;
            topView = stackView.findItemContainer(currentPositions[0]);
            if (currentPositions.length > 1) {
                secondLayerView = stackView.findItemContainer(currentPositions[1]);
            }
            int[] nextPositions = adapter.getStackItem(adapter.getNextLayer()).positionArray;
            HnStackItemContainerView middleView = stackView.findItemContainer(nextPositions[0]);
            HnStackItemContainerView bottomRightView =
                nextPositions.length > 1 ? stackView.findItemContainer(nextPositions[1]) : null;
            if (topView == null || middleView == null) {
                HnLogger.error(TAG, "currentLayerView = " + topView + " bottomLayerView = " + middleView);
                return set;
            }
            Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
            // Over 150 ms with deceleration, the top card returns to rest and the next layer's
            // first card goes back behind.
            cancelUpCurrentAnimator(topView, set, 150L, interpolator);
            cancelUpBottomAnimator(middleView, set, 150L, interpolator);
            if (isFoldMode) {
                handleCancelUpCurrentLayer(set, interpolator, bottomRightView);
                handleCancelUpBottomLayer(set, interpolator, bottomRightView);
            } else {
                if (bottomRightView != null) {
                    cancelUpBottomAnimator(bottomRightView, set, 150L, interpolator);
                }
                if (secondLayerView != null) {
                    cancelUpCurrentAnimator(secondLayerView, set, 150L, interpolator);
                }
            }
            return set;
        }

        /**
         * 下滑成功动画封装
         *
         * @return AnimatorSet
         */
        public AnimatorSet createSuccessDownAnimator() {
            HnLogger.info(TAG, "getSuccessDownAnimator mCurrentLayer = " + adapter.getCurrentLayerIndex());
            AnimatorSet set = new AnimatorSet();
            int[] currentPositions = adapter.getCurrentLayerPositions();
            HnStackItemContainerView currentLeftView = stackView.findItemContainer(currentPositions[0]);
            HnStackItemContainerView currentRightView =
                currentPositions.length > 1 ? stackView.findItemContainer(currentPositions[1]) : null;
            int[] nextPositions = adapter.getStackItem(adapter.getNextLayer()).positionArray;
            HnStackItemContainerView layerLeftView = stackView.findItemContainer(nextPositions[0]);
            HnStackItemContainerView layerRightView =
                nextPositions.length > 1 ? stackView.findItemContainer(nextPositions[1]) : null;
            if (currentLeftView == null || layerLeftView == null) {
                HnLogger.error(TAG, " success down return currentRightView = " + currentLeftView);
                return set;
            }
            Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
            // As in the cancel case, each helper receives the other layer's position array.
            processCurrentLayerDown(interpolator, currentLeftView, currentRightView, set, nextPositions);
            processNextLayerDown(interpolator, layerLeftView, layerRightView, set, currentPositions);
            return set;
        }
    }

    /**
     * Base for the horizontal and vertical callbacks. Movement flags pack one byte of direction
     * bits per action state: byte 0 for idle and byte 1 for swipe. In each byte the relative
     * horizontal bits are 0x10 and 0x20 and the absolute left and right bits are 0x4 and 0x8.
     * Subclasses implement onSwiped and may override the direction and velocity hooks.
     */
    public abstract static class Callback {
        static final int RELATIVE_DIR_FLAGS = 3158064;

        private static final int ABS_HORIZONTAL_DIR_FLAGS = 789516;

        /**
         * Directions that getSwipeDirs returns unless a subclass overrides it.
         */
        private final int defaultSwipeDirs;

        public Callback(int defaultSwipeDirs) {
            this.defaultSwipeDirs = defaultSwipeDirs;
        }

        /**
         * Turns absolute left and right bits into relative ones in every byte and leaves other
         * bits alone. For layout direction 0 it shifts them left by 2, so 0x4 becomes 0x10 and 0x8
         * becomes 0x20. For any other direction the pair is swapped: 0x4 becomes 0x20 and 0x8
         * becomes 0x10.
         */
        public static int convertToRelativeDirection(int flags, int layoutDirection) {
            int masked = flags & 0xc0c0c;
            if (masked == 0) {
                return flags;
            }
            int result = flags & ~masked;
            int shifted;
            if (layoutDirection == 0) {
                shifted = masked << 2;
            } else {
                int half = masked << 1;
                result |= ~0xc0c0c & half;
                shifted = (half & 0xc0c0c) << 2;
            }
            return result | shifted;
        }

        /**
         * Places the direction bits in the byte of the action state; state 1 with 0x0f gives
         * 0x0f00.
         */
        public static int makeFlag(int actionState, int directions) {
            return directions << actionState * 8;
        }

        /**
         * Allows the same directions in the idle and swipe states; 0x0f gives 0x0f0f.
         */
        public static int makeMovementFlags(int swipeFlags) {
            int idleFlags = makeFlag(0, swipeFlags);
            return makeFlag(1, swipeFlags) | idleFlags;
        }

        /**
         * Movement flags with the relative bits resolved for the view's layout direction.
         */
        public final int getAbsoluteMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return convertToAbsoluteDirection(getMovementFlags(recyclerView, viewHolder),
                ViewCompat.getLayoutDirection(recyclerView));
        }

        /**
         * Zeroes the translations of the holder's container or sleeve container. Other holder
         * types are left unchanged.
         */
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof HnStackViewAdapter.StackViewHolder) {
                HnStackViewAdapter.StackViewHolder holder = (HnStackViewAdapter.StackViewHolder) viewHolder;
                holder.getContainer().setTranslationX(0.0F);
                holder.getContainer().setTranslationY(0.0F);
                holder.getContainer().setTranslationX(0.0F);
                holder.getContainer().setTranslationY(0.0F);
            } else if (viewHolder instanceof HnStackViewAdapter.OneCardSleeveViewHolder) {
                HnStackViewAdapter.OneCardSleeveViewHolder holder =
                    (HnStackViewAdapter.OneCardSleeveViewHolder) viewHolder;
                holder.getSleeveContainer().setTranslationX(0.0F);
                holder.getSleeveContainer().setTranslationY(0.0F);
            } else if (viewHolder instanceof HnStackViewAdapter.TwoCardsSleeveViewHolder) {
                HnStackViewAdapter.TwoCardsSleeveViewHolder holder =
                    (HnStackViewAdapter.TwoCardsSleeveViewHolder) viewHolder;
                holder.getSleeveContainer().setTranslationX(0.0F);
                holder.getSleeveContainer().setTranslationY(0.0F);
            }
        }

        /**
         * Inverse of convertToRelativeDirection. For layout direction 0, 0x10 becomes 0x4 and 0x20
         * becomes 0x8; otherwise 0x10 becomes 0x8 and 0x20 becomes 0x4. Flags with no relative
         * bits are returned unchanged.
         */
        public int convertToAbsoluteDirection(int flags, int layoutDirection) {
            int masked = flags & 0x303030;
            if (masked == 0) {
                return flags;
            }
            int result = flags & ~masked;
            int shifted;
            if (layoutDirection == 0) {
                shifted = masked >> 2;
            } else {
                int half = masked >> 1;
                result |= ~0x303030 & half;
                shifted = (0x303030 & half) >> 2;
            }
            return shifted | result;
        }

        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(getSwipeDirs(recyclerView, viewHolder));
        }

        public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            return defaultSwipeDirs;
        }

        /**
         * These hooks let subclasses change the fling speed and the velocity cap that the helper
         * passes in.
         */
        public float getSwipeEscapeVelocity(float defaultValue) {
            return defaultValue;
        }

        public float getSwipeVelocityThreshold(float defaultValue) {
            return defaultValue;
        }

        /**
         * Called at the end of a successful recover animation, with the positive direction from
         * getSwipeDirection.
         */
        public abstract void onSwiped(HnMultiStackView stackView, @NonNull RecyclerView.ViewHolder viewHolder,
            int direction);
    }

    /**
     * Touch listener for sleeve-style stacks. Vertical drags transform whole-layer sleeve views
     * without stepping the adapter back a layer, and releases use SlideRecoverAnimation.
     * isSleeveStyle also keeps isFirstMove set on the first move in onTouchEvent.
     */
    public class OnSleeveItemTouchListener extends StackItemTouchListener {
        public OnSleeveItemTouchListener() {
            super();
        }

        @Override
        public boolean isSleeveStyle() {
            return true;
        }

        /**
         * The indicator index moves the opposite way from the plain listener: 2 increments it and
         * 1 decrements it, with no layout-type check.
         */
        @Override
        public void onIndicatorStateChanged(int swipeDir) {
            if (swipeDir == 2) {
                adapter.getMultiStackView().mCurrentIndex++;
                adapter.getMultiStackView().setIndicatorStatus(adapter.getOrderedStackItems().size());
            } else if (swipeDir == 1) {
                adapter.getMultiStackView().mCurrentIndex--;
                adapter.getMultiStackView().setIndicatorStatus(adapter.getOrderedStackItems().size());
            }
        }

        /**
         * Hides a view by zeroing alpha and applying the rest of the current offsets, including Z.
         */
        public final void applyResetTransform(View layerView, StackViewUtils.ItemTransform offsets) {
            offsets.alpha = 0.0F;
            StackViewUtils.ItemTransform.applyTransformWithZ(layerView, offsets);
        }

        /**
         * Transform for the current layer during a downward drag. Up to the heart line it follows
         * the finger at full size; past the line it sinks back while fading and shrinking. Example
         * with heart 500, offset 700 and three items: overshoot 200, ratio 0.4, Y 300, alpha 1 -
         * 0.4 * 0.4 = 0.84, scale 0.96. With two items the ratio divides by the heart height plus
         * the card offset.
         */
        public final void computeSwipeTransform(float offset, @NonNull StackViewUtils.ItemTransform offsets) {
            if (swipeConfig == null || stackView == null) {
                return;
            }
            if (stackView.getHeight() <= 0) {
                return;
            }
            float heartHeight = swipeConfig.getScaleFactor() * stackView.getHeight();
            if (Float.compare(offset, heartHeight) <= 0) {
                offsets.translationX = 0.0F;
                offsets.translationY = offset;
                offsets.translationZ = 0.0F;
                offsets.alpha = 1.0F;
                offsets.scaleX = 1.0F;
                offsets.scaleY = 1.0F;
            } else {
                float minRatio;
                if (adapter != null && adapter.getStackItemCount() == 2) {
                    float overOffset = offset - heartHeight;
                    minRatio = Math.min(1.0F, overOffset / (swipeConfig.getCardOffset() + heartHeight));
                    // With two items the overshoot is subtracted from the heart line and only
                    // stopped at minus one card offset, so the layer can rise above the top.
                    offsets.translationY = Math.max(-swipeConfig.getCardOffset(), heartHeight - overOffset);
                } else {
                    float overOffset = offset - heartHeight;
                    minRatio = Math.min(1.0F, overOffset / heartHeight);
                    offsets.translationY = Math.max(0.0F, heartHeight - overOffset);
                }
                offsets.translationX = 0.0F;
                offsets.translationZ = -0.01F;
                offsets.alpha = 1.0F - 0.39999998F * minRatio;
                offsets.scaleY = offsets.scaleX = 1.0F - minRatio * 0.100000024F;
            }
        }

        /**
         * Current layer during an upward drag: it rises by up to one card offset and shrinks over
         * twice the heart line, but fades only past the line. Example with heart 500, offset -600
         * and card offset 40: ratio 0.6, Y -24, scale 0.94, alpha 0.92. translationZ is left as
         * found in offsets.
         */
        public final void computeHalfSwipe(float offset, @NonNull StackViewUtils.ItemTransform offsets) {
            if (swipeConfig == null || stackView == null) {
                return;
            }
            if (stackView.getHeight() <= 0) {
                return;
            }
            float heartHeight = swipeConfig.getScaleFactor() * stackView.getHeight();
            float minRatio = Math.min(1.0F, Math.abs(offset) / (2.0F * heartHeight));
            float maxRatio = Math.max(0.0F, Math.min(1.0F, (Math.abs(offset) - heartHeight) / heartHeight));
            offsets.translationX = 0.0F;
            offsets.translationY = -minRatio * swipeConfig.getCardOffset();
            offsets.alpha = 1.0F - maxRatio * 0.39999998F;
            offsets.scaleY = offsets.scaleX = 1.0F - minRatio * 0.100000024F;
        }

        /**
         * Next layer during an upward drag when the stack does not have two items. It stays at
         * scale 0.9 and fades from 0.6 to 0 as the drag reaches the heart line, giving 0.3 at half
         * the line. Without an adapter, offsets are left untouched.
         */
        public final void computeSecondaryTransform(float offset, @NonNull StackViewUtils.ItemTransform offsets) {
            if (swipeConfig == null || stackView == null) {
                return;
            }
            if (stackView.getHeight() <= 0) {
                return;
            }
            if (adapter != null && adapter.getStackItemCount() != 2) {
                float heartHeight = swipeConfig.getScaleFactor() * stackView.getHeight();
                float ratio = Math.min(1.0F, Math.abs(offset) / heartHeight);
                offsets.scaleX = 0.9F;
                offsets.scaleY = 0.9F;
                offsets.translationX = 0.0F;
                offsets.translationY = 0.0F;
                offsets.alpha = 0.6F - ratio * 0.6F;
            }
        }

        /**
         * Previous layer during an upward drag. Up to the heart line it drops in by the drag
         * distance; past the line it climbs back toward 0 with a small positive Z. With two items
         * it also grows from 0.9 to 1 and brightens from 0.6 to 1, and past the line it stays at
         * least one card offset down.
         */
        public final void computeMoveDownTransform(float offset, @NonNull StackViewUtils.ItemTransform offsets) {
            if (swipeConfig == null || stackView == null) {
                return;
            }
            if (stackView.getHeight() <= 0) {
                return;
            }
            offsets.alpha = 1.0F;
            offsets.scaleX = 1.0F;
            offsets.scaleY = 1.0F;
            float heartHeight = swipeConfig.getScaleFactor() * stackView.getHeight();
            float absDy = Math.abs(offset);
            if (Float.compare(absDy, heartHeight) <= 0) {
                offsets.translationX = 0.0F;
                offsets.translationY = absDy * 1.0F;
                offsets.translationZ = 0.0F;
                if (adapter != null && adapter.getStackItemCount() == 2) {
                    float alphaRatio = Math.min(1.0F, absDy / swipeConfig.getCardOffset());
                    float scaleRatio = Math.min(1.0F, absDy / heartHeight);
                    // Subtracting a negative step raises the value, so an alphaRatio of 0.5 gives
                    // 0.6 + 0.2 = 0.8.
                    offsets.alpha = 0.6F - alphaRatio * -0.39999998F;
                    offsets.scaleY = offsets.scaleX = 0.9F - scaleRatio * -0.100000024F;
                }
            } else {
                // Past the line the view climbs back; heart 500 and a drag of 700 give Y 300.
                offsets.translationY = Math.max(0.0F, heartHeight - (absDy - heartHeight)) * 1.0F;
                offsets.translationX = 0.0F;
                offsets.translationZ = 0.01F;
                if (adapter != null && adapter.getStackItemCount() == 2) {
                    offsets.translationY = Math.max(offsets.translationY, swipeConfig.getCardOffset());
                }
            }
        }

        /**
         * Next layer during a downward drag. It moves down by a share of the card offset and grows
         * from 0.9 toward 1 over twice the heart line, plus one card offset with two items. Alpha
         * rises from 0.6 to 1 over the first card offset of drag and is 1 past the heart line.
         * Example with heart 500, offset 250, card offset 40 and three items: ratio 0.25, Y 10,
         * scale 0.925, alpha 1.
         */
        public final void computeBottomTransform(float offset, @NonNull StackViewUtils.ItemTransform offsets) {
            if (swipeConfig == null || stackView == null) {
                return;
            }
            if (stackView.getHeight() <= 0) {
                return;
            }
            float heartHeight = swipeConfig.getScaleFactor() * stackView.getHeight();
            float ratio;
            if (adapter != null && adapter.getStackItemCount() == 2) {
                ratio = Math.min(1.0F, offset / (2.0F * heartHeight + swipeConfig.getCardOffset()));
            } else {
                ratio = Math.min(1.0F, offset / (2.0F * heartHeight));
            }
            offsets.translationX = 0.0F;
            offsets.translationY = swipeConfig.getCardOffset() * ratio;
            offsets.translationZ = 0.0F;
            offsets.scaleY = offsets.scaleX = 0.9F - ratio * -0.100000024F;
            if (Float.compare(offset, heartHeight) <= 0) {
                offsets.alpha = 0.6F - Math.min(1.0F, Math.abs(offset) / swipeConfig.getCardOffset())
                    * -0.39999998F;
            } else {
                offsets.alpha = 1.0F;
            }
        }

        /**
         * After-next layer during a downward drag. It rises by up to one card offset and fades in
         * to 0.6 as the drag reaches the heart line, staying at scale 0.9. At half the line, Y is
         * minus half a card offset and alpha is 0.3.
         */
        public final void computeFarLayerTransform(float offset, @NonNull StackViewUtils.ItemTransform offsets) {
            if (swipeConfig == null || stackView == null) {
                return;
            }
            if (stackView.getHeight() <= 0) {
                return;
            }
            float heartHeight = swipeConfig.getScaleFactor() * stackView.getHeight();
            if (Float.compare(offset, heartHeight) <= 0) {
                float ratio = Math.min(1.0F, Math.abs(offset) / heartHeight);
                offsets.translationX = 0.0F;
                offsets.translationY = -swipeConfig.getCardOffset() * ratio;
                offsets.translationZ = 0.0F;
                offsets.scaleX = 0.9F;
                offsets.scaleY = 0.9F;
                offsets.alpha = ratio * 0.6F;
            } else {
                offsets.translationX = 0.0F;
                offsets.translationY = -swipeConfig.getCardOffset();
                offsets.translationZ = 0.0F;
                offsets.scaleX = 0.9F;
                offsets.scaleY = 0.9F;
                offsets.alpha = 0.6F;
            }
        }

        /**
         * Unlike the plain listener, there is no step back a layer and no layout-type check; the
         * sleeve views are transformed directly. A single-item stack resets instead.
         */
        @Override
        public void handleMoveDown(float dY) {
            if (adapter.getStackItemCount() == 1) {
                resetSwipeState();
                return;
            }
            HnLogger.info(TAG, "handleMoveDown mCurrentLayer = " + adapter.getCurrentLayerIndex());
            moveDirection = 2;
            // swipeCardStart is reported only once per gesture, on the first vertical move.
            if (isFirstMove) {
                swipingItem = adapter.getCurrentLayerStackItem();
                stackView.getListener().swipeCardStart(swipingItem);
                isFirstMove = false;
            }
            touchState = 1;
            applyMoveDownTransforms(dY, new StackViewUtils.ItemTransform());
        }

        /**
         * Left drag: sets state 9 and the card's layout type, and moves the touched container with
         * the next layer's first card, the base views and the after-next sleeve view. Alpha falls
         * from 1 toward 0 as the drag reaches the card width, for example 0.5 at half the width.
         */
        @Override
        public void handleMoveLeft(float dX) {
            if (touchView.getStackItemView() == null) {
                HnLogger.error(TAG, "handleMoveLeft: mTouchView.getStackItemView() is null");
                resetSwipeState();
                return;
            }
            touchState = 9;
            stackView.setLayoutType(touchView.getStackItemView().getAnimLeftLayoutType(isFold));
            bottomMainView = null;
            if (adapter.getStackItemCount() > 1) {
                StackItem bottomStackItem = adapter.getStackItem(adapter.getNextLayer());
                if (bottomStackItem != null) {
                    setBottomMainView(bottomStackItem);
                }
            }
            float alpha = Math.min(1.0F, 1.0F - Math.abs(dX) / touchView.getWidth());
            HnStackItemContainerView baseParallelView;
            CardView baseDependCard;
            if (adapter.getBaseStackItem() != null) {
                baseParallelView = adapter.getBaseStackItem().getMasterCardView() != null
                    ? adapter.getBaseStackItem().getMasterCardView().getParentContainerView() : null;
                baseDependCard = adapter.getBaseStackItem().getParallelCardView() != null
                    ? adapter.getBaseStackItem().getParallelCardView().getParentContainerView()
                    : adapter.getBaseStackItem().getDependentCardView();
            } else {
                baseParallelView = null;
                baseDependCard = null;
            }
            HnSleeveVhView afterNextView = stackView.findSleeveView(adapter.getLayerAfterNext());
            touchView.onMovingLeft(bottomMainView, dX, alpha, baseParallelView, afterNextView, baseDependCard, isFold,
                adapter.multiStackView);
        }

        /**
         * Right drag: sets state 10. The container moves against the next layer's first card,
         * which stays null for a single-layer stack.
         */
        @Override
        public void handleMoveRight(float dX) {
            if (touchView.getStackItemView() == null) {
                HnLogger.error(TAG, "handleMoveRight: mTouchView.getStackItemView() is null");
                resetSwipeState();
                return;
            }
            touchState = 10;
            bottomMainView = null;
            if (adapter != null && adapter.getStackItemCount() > 1) {
                StackItem bottomStackItem = adapter.getStackItem(adapter.getNextLayer());
                if (bottomStackItem != null) {
                    int[] positions = bottomStackItem.positionArray;
                    bottomMainView = stackView.findItemContainer(positions[0]);
                }
            }
            HnStackItemContainerView hitView = touchView;
            hitView.onMovingRight(bottomMainView, dX, hitView.getWidth(), adapter, isFold);
        }

        /**
         * Upward drag: records direction 1, reports the start once, sets state 1 and the touch
         * layer, then applies the sleeve transforms.
         */
        @Override
        public void handleMoveUp(float dY) {
            HnLogger.info(TAG, "handleMoveUp mCurrentLayer = " + adapter.getCurrentLayerIndex());
            if (adapter.getStackItemCount() == 1) {
                resetSwipeState();
                return;
            }
            moveDirection = 1;
            if (isFirstMove) {
                swipingItem = adapter.getCurrentLayerStackItem();
                stackView.getListener().swipeCardStart(swipingItem);
                isFirstMove = false;
            }
            touchState = 1;
            touchLayer = adapter.getCurrentLayerIndex();
            applyMoveUpTransforms(new StackViewUtils.ItemTransform(), dY);
        }

        /**
         * Plays the sleeve release animation. On a cancel (swipeDir 0 or less), the current layer
         * returns to rest and the next layer to scale 0.9 and alpha 0.6. On success, direction 1
         * first calls doBeforeSwapUp, then the callback's onSwiped runs. In both cases the queued
         * animations run, the counter drops, and the selection and state are cleared before the
         * base end hook.
         */
        @Override
        public void startRecoverAnimation(final RecyclerView.ViewHolder selected, int animationType,
            final int swipeDir) {
            RecoverAnimation animation = new SlideRecoverAnimation(stackView, selected, animationType, touchState,
                adapter, deltaY, deltaX, isFold, basedParallelView) {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (swipeDir <= 0) {
                        if (activeCallback != null) {
                            HnSleeveVhView currentView =
                                StackViewTouchHelper.this.stackView.findSleeveView(adapter.getCurrentLayerIndex());
                            HnSleeveVhView nextView =
                                StackViewTouchHelper.this.stackView.findSleeveView(adapter.getNextLayer());
                            StackViewUtils.ItemTransform offsets = new StackViewUtils.ItemTransform();
                            offsets.translationZ = 0.0F;
                            OnSleeveItemTouchListener.this.resetToDefault(offsets);
                            StackViewUtils.ItemTransform.applyTransformWithZ(currentView, offsets);
                            // The same offsets object, now holding rest values, is reused with the
                            // resting values of the layer behind.
                            offsets.scaleX = 0.9F;
                            offsets.scaleY = 0.9F;
                            offsets.alpha = 0.6F;
                            StackViewUtils.ItemTransform.applyTransformWithZ(nextView, offsets);
                        }
                        StackViewTouchHelper.this.stackView.getListener().onSwipedCancel();
                        executeAnimatePendingList(false);
                    } else {
                        if (swipeDir == 1) {
                            StackViewTouchHelper.this.stackView.getListener().doBeforeSwapUp();
                        }
                        HnLogger.info(TAG, "swipe success " + swipeDir);
                        activeCallback.onSwiped(StackViewTouchHelper.this.stackView, selected, swipeDir);
                        executeAnimatePendingList(false);
                    }
                    recoverAnimCount--;
                    clearSwipeState(false);
                    touchState = 0;
                    recoverAnimation = null;
                    StackViewTouchHelper.this.stackView.getListener().swipeCardEnd(swipingItem);
                    super.onAnimationEnd(animator);
                    HnLogger.info(TAG, "RecoverAnimation end");
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    HnLogger.info(TAG, "RecoverAnimation start");
                    super.onAnimationStart(animator);
                    recoverAnimCount++;
                }
            };
            recoverAnimation = animation;
            animation.start();
        }

        /**
         * Applies the per-layer transforms in a fixed order through one shared offsets object: the
         * previous layer is hidden, then the current layer gets computeSwipeTransform, the next
         * computeBottomTransform, and the after-next computeFarLayerTransform. Each compute
         * overwrites only the fields it sets. If one returns early, the values left by the earlier
         * step are applied again.
         */
        @Override
        public void applyMoveDownTransforms(float offset, StackViewUtils.ItemTransform offsets) {
            HnSleeveVhView nextView = stackView.findSleeveView(adapter.getNextLayer());
            HnSleeveVhView currentView = stackView.findSleeveView(adapter.getCurrentLayerIndex());
            HnSleeveVhView previousView = stackView.findSleeveView(adapter.getPreviousLayer());
            HnSleeveVhView afterNextView = stackView.findSleeveView(adapter.getLayerAfterNext());
            applyResetTransform(previousView, offsets);
            computeSwipeTransform(offset, offsets);
            StackViewUtils.ItemTransform.applyTransformWithZ(currentView, offsets);
            computeBottomTransform(offset, offsets);
            StackViewUtils.ItemTransform.applyTransformWithZ(nextView, offsets);
            computeFarLayerTransform(offset, offsets);
            StackViewUtils.ItemTransform.applyTransformWithZ(afterNextView, offsets);
        }

        /**
         * Upward drag on sleeves. The after-next layer is hidden, the current one gets
         * computeHalfSwipe, the next gets computeSecondaryTransform when the stack does not have
         * two items, and the previous gets computeMoveDownTransform. offsets is shared, so fields
         * one compute does not set carry over to the next view.
         */
        @Override
        public void applyMoveUpTransforms(StackViewUtils.ItemTransform offsets, float offset) {
            if (stackView == null || adapter == null) {
                return;
            }
            HnSleeveVhView currentView = stackView.findSleeveView(adapter.getCurrentLayerIndex());
            HnSleeveVhView nextView = stackView.findSleeveView(adapter.getNextLayer());
            HnSleeveVhView previousView = stackView.findSleeveView(adapter.getPreviousLayer());
            applyResetTransform(stackView.findSleeveView(adapter.getLayerAfterNext()), offsets);
            computeHalfSwipe(offset, offsets);
            StackViewUtils.ItemTransform.applyTransformWithZ(currentView, offsets);
            if (adapter != null && adapter.getStackItemCount() != 2) {
                computeSecondaryTransform(offset, offsets);
                StackViewUtils.ItemTransform.applyTransformWithZ(nextView, offsets);
            }
            computeMoveDownTransform(offset, offsets);
            StackViewUtils.ItemTransform.applyTransformWithZ(previousView, offsets);
        }

        /**
         * Vertical step of each move for sleeves. It is skipped in horizontal states or while
         * deltaX is non-zero, and a single-item stack only flushes the queued animations. A
         * negative deltaY is an upward move; a positive one is a downward move unless an upward
         * change is animating. Unlike the plain listener, page scroll receives deltaY with its
         * sign unchanged.
         */
        @Override
        public void finishMoveIfNeeded() {
            if (!isVerticalMovable()) {
                return;
            }
            if (deltaX != 0.0F || Math.abs(deltaY) < 0.0F) {
                return;
            }
            if (adapter.getStackItemCount() == 1) {
                executeAnimatePendingList(false);
                HnLogger.error(TAG, "canMoveVertical() executeAnimatePendingList");
                return;
            }
            float dy = deltaY;
            if (dy < 0.0F) {
                handleMoveUp(dy);
            }
            if (deltaY > 0.0F && !adapter.isInMoveUp) {
                handleMoveDown(deltaY);
            }
            updatePageScroll(deltaY);
        }
    }

    /**
     * Plain-style gesture listener registered on the RecyclerView. onInterceptTouchEvent gates and
     * starts gestures, and onTouchEvent feeds the deltas to onChildTouchMove and ends with
     * onChildTouchUp. Vertical drags transform card containers by position, horizontal drags go to
     * the touched container, and releases start RecoverAnimation subclasses whose end hooks reset
     * the helper.
     */
    public class StackItemTouchListener implements RecyclerView.OnItemTouchListener {
        /**
         * On the first downward move of a gesture, remembers the layer, switches the view to
         * layout and move type 1, calls adapter.moveToPreviousLayer() and requests a layout.
         * resetCancelStatus undoes the step.
         */
        public void initDownStatus() {
            if (!isRolling) {
                touchLayer = adapter.getCurrentLayerIndex();
                stackView.setLayoutType(1);
                stackView.setMoveType(1);
                adapter.moveToPreviousLayer();
                HnLogger.info(TAG, "initDownStatus rollPre");
                stackView.requestLayout();
                isRolling = true;
                setAccessibilityForBottomLayer();
            }
        }

        public boolean isSleeveStyle() {
            return false;
        }

        /**
         * Used after a cancelled drag to hide views of other layers: alpha 0 at Y 0, with other
         * fields left as they are.
         */
        public void resetOffsets(StackViewUtils.ItemTransform offsets) {
            offsets.alpha = 0.0F;
            offsets.translationY = 0.0F;
        }

        /**
         * Undoes initDownStatus when a downward drag is cancelled or turns upward: layout and move
         * type go back to 0 and the adapter steps forward again.
         */
        public void resetCancelStatus() {
            if (isRolling) {
                stackView.setLayoutType(0);
                stackView.setMoveType(0);
                HnLogger.info(TAG, "resetCancelStatus rollNext");
                adapter.moveToNextLayer();
                isRolling = false;
            }
        }

        public void resetToDefault(@NonNull StackViewUtils.ItemTransform offsets) {
            offsets.translationX = 0.0F;
            offsets.translationY = 0.0F;
            offsets.scaleX = 1.0F;
            offsets.scaleY = 1.0F;
            offsets.alpha = 1.0F;
        }

        /**
         * After a successful swipe, ends the roll without stepping the adapter forward again.
         */
        public void resetSwipeStatus() {
            if (isRolling) {
                isRolling = false;
                stackView.setLayoutType(0);
                // Capsule stacks rebind all items once the roll ends.
                if (stackView.isCapsuleSupported()) {
                    adapter.safeNotifyDataSetChanged();
                }
                stackView.setMoveType(0);
                stackView.requestLayout();
                HnLogger.info(TAG, "resetSwipeStatus success");
            }
        }

        /**
         * The current card follows the finger: Y equals the drag, alpha is 1 and scale is
         * untouched. Does nothing for a view with no height left above the bottom padding.
         */
        public void computeFollowTransform(float offset, @NonNull StackViewUtils.ItemTransform offsets) {
            if (stackView.getHeight() - stackView.getPaddingBottom() <= 0) {
                return;
            }
            offsets.translationX = 0.0F;
            offsets.translationY = offset;
            offsets.alpha = 1.0F;
        }

        /**
         * Moves the indicator index. An upward swipe (1) increments it; a downward swipe (2)
         * decrements it only while the layout type 1 set by initDownStatus is active.
         */
        public void onIndicatorStateChanged(int swipeDir) {
            if (swipeDir == 1) {
                adapter.getMultiStackView().mCurrentIndex++;
                adapter.getMultiStackView().setIndicatorStatus(adapter.getOrderedStackItems().size());
            } else if (swipeDir == 2) {
                if (stackView.mLayoutType == 1) {
                    adapter.getMultiStackView().mCurrentIndex--;
                    adapter.getMultiStackView().setIndicatorStatus(adapter.getOrderedStackItems().size());
                }
            }
        }

        /**
         * Shrinks and fades a card as the drag grows relative to the available height. With 1000
         * px available and a 400 px drag the ratio is 0.4, giving scale 0.94, alpha 0.6 and Y =
         * translationFactor * 0.4.
         */
        public void computeShrinkTransform(float offset, @NonNull StackViewUtils.ItemTransform offsets,
            float translationFactor) {
            if (stackView.getHeight() - stackView.getPaddingBottom() <= 0) {
                return;
            }
            float ratio = Math.min(1.0F,
                Math.abs(offset) / (stackView.getHeight() - stackView.getPaddingBottom()));
            offsets.translationX = 0.0F;
            offsets.translationY = translationFactor * ratio;
            offsets.scaleY = offsets.scaleX = 1.0F - 0.14999998F * ratio;
            offsets.alpha = 1.0F - ratio;
        }

        // 下滑：当前层跟随手指下移，上一层卡片移入
        public void handleMoveDown(float dY) {
            if (adapter.getStackItemCount() == 1) {
                resetSwipeState();
                return;
            }
            HnLogger.info(TAG, "handleMoveDown mCurrentLayer = " + adapter.getCurrentLayerIndex());
            moveDirection = 2;
            if (isFirstMove) {
                swipingItem = adapter.getCurrentLayerStackItem();
                stackView.getListener().swipeCardStart(swipingItem);
                isFirstMove = false;
            }
            touchState = 1;
            // The layer is stepped back before transforming, and the transforms run only while
            // layout type 1 is in effect.
            initDownStatus();
            if (stackView.mLayoutType == 1) {
                applyMoveDownTransforms(dY, new StackViewUtils.ItemTransform());
            }
        }

        /**
         * Makes a view follow the finger at full scale, applied through the adapter-aware helper.
         */
        public final void applyNextLayerFollow(float offset, StackViewUtils.ItemTransform offsets, View view) {
            computeFollowTransform(offset, offsets);
            offsets.scaleX = 1.0F;
            offsets.scaleY = 1.0F;
            StackViewUtils.ItemTransform.applyTransformWithAdapter(view, offsets, adapter);
        }

        /**
         * Big base layout on a downward drag: the given view takes the shrink transform. For a
         * two-card current layer, its second card takes the over-scroll transform, starting from a
         * clean state.
         */
        public final void handleBaseBigMoveDown(float offset, StackViewUtils.ItemTransform offsets, int[] positions,
            View view) {
            if (view != null) {
                StackViewUtils.ItemTransform.applyTransformAndPivot(view, offsets, stackView);
            }
            if (positions.length > 1) {
                resetToDefault(offsets);
                computeOverScrollTransform(offset, offsets);
                StackViewUtils.ItemTransform.applyTransformWithAdapter(lastBottomView, offsets, adapter);
            }
        }

        /**
         * Folded layout on a downward drag. The next layer's first card shrinks, then one of four
         * cases decides the rest: the base start view is kept at rest; the next layer's right card
         * shrinks while the base view comes in; the base view shrinks while the current layer's
         * second card comes in; or the right card shrinks while that second card comes in.
         */
        public final void handleFoldMoveDown(float offset, StackViewUtils.ItemTransform offsets, int[] positions,
            View nextRightView, View nextLeftView) {
            basedParallelView = adapter.getBaseStartView();
            if (basedParallelView == null) {
                HnLogger.warn(TAG, "handleFoldMoveDown: mBasedParallelView is null");
            }
            computeShrinkTransform(offset, offsets, 0.0F);
            StackViewUtils.ItemTransform.applyTransformAndPivot(nextLeftView, offsets, stackView);
            if (adapter.isBaseBigLayout()) {
                handleBaseBigMoveDown(offset, offsets, positions, nextRightView);
                return;
            }
            // resetToDefault clears the shrink values before reuse, so views later in the chain
            // start from rest.
            if (shouldShowBasedViewOnDown(positions, nextRightView)) {
                resetToDefault(offsets);
                StackViewUtils.ItemTransform.applyTransformWithAdapter(basedParallelView, offsets, adapter);
                StackViewUtils.ItemTransform.setPivot(null, nextLeftView, false);
            } else if (positions.length == 1 && nextRightView != null) {
                StackViewUtils.ItemTransform.applyTransformAndPivot(nextRightView, offsets, stackView);
                resetToDefault(offsets);
                computeOverScrollTransform(offset, offsets);
                StackViewUtils.ItemTransform.applyTransformWithAdapter(basedParallelView, offsets, adapter);
            } else if (!adapter.isBaseLayer(adapter.getCurrentLayerIndex()) && positions.length > 1
                && nextRightView == null) {
                StackViewUtils.ItemTransform.applyTransformAndPivot(basedParallelView, offsets, stackView);
                resetToDefault(offsets);
                computeOverScrollTransform(offset, offsets);
                StackViewUtils.ItemTransform.applyTransformWithAdapter(lastBottomView, offsets, adapter);
            } else if (nextRightView != null && positions.length > 1) {
                StackViewUtils.ItemTransform.applyTransformAndPivot(nextRightView, offsets, stackView);
                resetToDefault(offsets);
                computeOverScrollTransform(offset, offsets);
                StackViewUtils.ItemTransform.applyTransformWithAdapter(lastBottomView, offsets, adapter);
            }
        }

        /**
         * Big base layout on an upward drag: the next layer's second card takes the same transform
         * as its first, and a second card in the current layer follows the finger.
         */
        public final void handleBaseBigMoveUp(float offset, StackViewUtils.ItemTransform offsets, int[] nextPositions,
            int[] currentPositions, View view) {
            if (nextPositions.length > 1) {
                middleView = stackView.findItemContainer(nextPositions[1]);
                StackViewUtils.ItemTransform.applyTransformAndPivot(middleView, offsets, stackView);
                StackViewUtils.ItemTransform.setPivot(stackView, bottomMainView, true);
            }
            if (currentPositions.length > 1) {
                applyNextLayerFollow(offset, offsets, view);
            }
        }

        /**
         * Routes a horizontal move to the left or right handler. It needs a swipeable state, no
         * vertical delta, a non-zero horizontal delta and a touched view. A touch that missed the
         * cards does nothing.
         */
        public final void handleMoveHorizontal(MotionEvent event) {
            if (horizontalSwipeDisabled) {
                HnLogger.info(TAG, "handleMoveHorizontal: User set to forbidden horizontal sliding!");
                return;
            }
            if (!isTouchStateSwipeable() || deltaY != 0.0F || Math.abs(deltaX) <= 0.0F || touchView == null) {
                return;
            }
            // The first horizontal step re-runs the hit test, so isTouchMargin reflects the
            // current layer.
            if (isFirstTouch) {
                touchView = findTopTouchView(event);
                isFirstTouch = false;
            }
            if (isTouchMargin) {
                return;
            }
            HnStackItemContainerView hitView = touchView;
            if (hitView == null) {
                return;
            }

            // 基座为单卡时不能左滑
            HnStackViewItemView stackItemView = hitView.getStackItemView();
            boolean isBaseOnBigLayout = stackItemView != null && stackItemView.isBaseCard()
                && adapter.isBaseBigLayout();
            // A base card on the big base layout always goes to the right handler, even for a
            // leftward drag.
            if (deltaX < 0.0F && !isBaseOnBigLayout) {
                HnLogger.info(TAG, "handleMoveLeft: start");
                handleMoveLeft(deltaX);
            }
            if (deltaX > 0.0F || isBaseOnBigLayout) {
                HnLogger.info(TAG, "handleMoveRight: start");
                handleMoveRight(deltaX);
            }
        }

        /**
         * States in which an animation or a horizontal drag is in progress. An ACTION_DOWN in any
         * of them refuses the whole gesture.
         */
        public final boolean isNotBusyState() {
            return touchState != 6 && touchState != 5 && touchState != 18 && touchState != 14 && touchState != 13
                && touchState != 15 && touchState != 16 && touchState != 19 && touchState != 21 && touchState != 20
                && touchState != 17 && touchState != 9 && touchState != 10 && touchState != 2;
        }

        /**
         * True when the base start view should only be shown at rest during a downward drag. That
         * is the case when the current layer is the base layer with no next-layer right card, or
         * when it holds one card and either the right card is missing or touchLayer is the base
         * card position.
         */
        public final boolean shouldShowBasedViewOnDown(int[] positions, View view) {
            boolean isBaseLayer = adapter.isBaseLayer(adapter.getCurrentLayerIndex());
            boolean isBaseWithoutRight = isBaseLayer && view == null;
            boolean isSingleWithoutRight = positions.length == 1 && view == null;
            boolean isSingleOnBaseLayer = positions.length == 1 && touchLayer == adapter.getBaseCardPosition();
            return isBaseWithoutRight || isSingleWithoutRight || isSingleOnBaseLayer;
        }

        /**
         * Same test for upward drags, based on the card counts of the current and next layers and
         * on whether either of them is the base layer.
         */
        public final boolean shouldShowBasedViewOnUp(int[] nextPositions, int[] currentPositions) {
            boolean isBaseLayer = adapter.isBaseLayer(adapter.getCurrentLayerIndex());
            boolean isBaseSingle = isBaseLayer && nextPositions.length == 1;
            boolean isBothSingle = currentPositions.length == 1 && nextPositions.length == 1;
            boolean isSingleBeforeBase = currentPositions.length == 1 && adapter.isBaseLayer(adapter.getNextLayer());
            return isBaseSingle || isBothSingle || isSingleBeforeBase;
        }

        /**
         * On folded layouts, hides the base start view and its children from accessibility when
         * the current layer has two cards and is not the base layer.
         */
        public final void setAccessibilityForBottomLayer() {
            if (isFold) {
                View baseView = adapter.getBaseStartView();
                if (adapter.getCurrentLayerPositions().length > 1
                    && !adapter.isBaseLayer(adapter.getCurrentLayerIndex()) && baseView != null) {
                    baseView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }
            }
        }

        /**
         * Left drag on each move: sets state 9 and the card's layout type, refreshes the next
         * layer's first card and the base item's views, and passes the container an alpha of 1 -
         * |dX| / width, which is 0.25 after three quarters of the width.
         */
        public void handleMoveLeft(float dX) {
            if (touchView.getStackItemView() == null) {
                HnLogger.error(TAG, "handleMoveLeft: mTouchView.getStackItemView() is null");
                resetSwipeState();
                return;
            }
            touchState = 9;
            stackView.setLayoutType(touchView.getStackItemView().getAnimLeftLayoutType(isFold));
            bottomMainView = null;
            if (adapter.getStackItemCount() > 1) {
                StackItem bottomStackItem = adapter.getStackItem(adapter.getNextLayer());
                if (bottomStackItem != null) {
                    setBottomMainView(bottomStackItem);
                }
            }
            float alpha = Math.min(1.0F, 1.0F - Math.abs(dX) / touchView.getWidth());
            HnStackItemContainerView baseParallelView;
            CardView baseDependCard;
            if (adapter.getBaseStackItem() != null) {
                baseParallelView = adapter.getBaseStackItem().getMasterCardView() != null
                    ? adapter.getBaseStackItem().getMasterCardView().getParentContainerView() : null;
                baseDependCard = adapter.getBaseStackItem().getParallelCardView() != null
                    ? adapter.getBaseStackItem().getParallelCardView().getParentContainerView()
                    : adapter.getBaseStackItem().getDependentCardView();
            } else {
                baseParallelView = null;
                baseDependCard = null;
            }
            HnSleeveVhView afterNextView = stackView.findSleeveView(adapter.getLayerAfterNext());
            touchView.onMovingLeft(bottomMainView, dX, alpha, baseParallelView, afterNextView, baseDependCard, isFold,
                adapter.multiStackView);
        }

        /**
         * Per-move dispatch. The parent may not intercept, and capsule return is disabled. The
         * vertical path runs first; the horizontal one runs only when the touch hit a card and no
         * recover animation exists or is counted.
         */
        public final void onChildTouchMove(MotionEvent event) {
            stackView.requestDisallowInterceptTouchEvent(true);
            HnLogger.info(TAG, "onChildTouchMove dy = " + deltaY + " dx = " + deltaX + " mTouchState = "
                + touchState);
            stackView.disableCapsuleReturn();
            finishMoveIfNeeded();
            if (!isTouchMargin && recoverAnimation == null && recoverAnimCount <= 0) {
                handleMoveHorizontal(event);
                return;
            }
            HnLogger.info(TAG, " onChildTouchMove mIsTouchMargin = " + isTouchMargin + " mIsDoingRecoverNum = "
                + recoverAnimCount);
        }

        /**
         * Release handling. With a selection, the outcome comes from getSwipeDirection and
         * touchState: left drags (state 9) bounce back or delete, right drags (state 10) always
         * bounce back, and vertical drags run a success (type 2) or cancel (type 4) recover
         * animation after the indicator is updated and the rolled layer is reported. Unless an
         * early return stops it, the moving views are then forgotten and the view redrawn.
         */
        public final void onChildTouchUp() {
            actionState = 0;
            HnLogger.info(TAG, "onChildTouchUp selected = " + selectedViewHolder + " mTouchState = " + touchState);
            final RecyclerView.ViewHolder selected = selectedViewHolder;
            if (selected != null) {
                int swipeDir = getSwipeDirection(selected);
                int stackItemCount = adapter.getStackItemCount();
                int animationType = 4;
                // A vertical direction (1 to 3) on a one-item stack has no layer to move to, so it
                // is dropped.
                if (stackItemCount == 1 && swipeDir > 0 && swipeDir < 4) {
                    HnLogger.info(TAG, "onChildTouchUp: invalid swipe return");
                    resetSwipeState();
                    return;
                }
                // Read before recycleVelocityTracker releases the tracker; velocityTracker must be
                // non-null at this point.
                final float xVelocity = velocityTracker.getXVelocity();
                recycleVelocityTracker();
                if (touchState == 9) {
                    // No left swipe was recognised, so state 13 starts the bounce-back animation.
                    if (swipeDir == 0) {
                        touchState = 13;
                        if (touchView.getStackItemView() == null) {
                            HnLogger.error(TAG,
                                "onChildTouchUp: mTouchView.getStackItemView() is null BACK_FROM_LEFT");
                            resetSwipeState();
                            return;
                        }
                        stackView.setLayoutType(touchView.getStackItemView().getAnimLeftLayoutType(isFold));
                        RecoverAnimation animation = createRecoverAnimation(selected, false);
                        recoverAnimation = animation;
                        animation.start();
                    } else {
                        touchState = 5;
                        if (touchView.getStackItemView() == null) {
                            HnLogger.error(TAG,
                                "onChildTouchUp: mTouchView.getStackItemView() is null TOUCH_STATE_FLING_LEFT");
                            resetSwipeState();
                            return;
                        }
                        stackView.setLayoutType(touchView.getStackItemView().getAnimLeftLayoutType(isFold));
                        recoverAnimation = null;
                        StackItem deleteItem = adapter.getCurrentLayerStackItem();
                        HnMultiStackView.DeleteCardType deleteCardType = touchView.getDeleteCardType();
                        // On capsule stacks, a touched base card deletes the base item, and a card
                        // with BaseSecondaryStrategy is reported as a dependent-card removal.
                        if (stackView.isCapsuleSupported()) {
                            if (touchView.getStackItemView().isBaseCard() && !deleteItem.getMasterCardView().isBaseCard()
                                && adapter.getBaseStackItem() != null) {
                                deleteItem = adapter.getBaseStackItem();
                                HnLogger.info(TAG, "change deleteItem to base card");
                            }
                            if (touchView.getStackItemView().getStackStrategy() instanceof BaseSecondaryStrategy) {
                                deleteCardType = HnMultiStackView.DeleteCardType.REMOVE_DEPENDENT_CARD;
                            }
                        }
                        // When the listener asks for a notice for this deletion, the card bounces
                        // back instead and the touched view is kept.
                        if (stackView.getListener().isShowNotify(deleteItem, deleteCardType)) {
                            touchState = 13;
                            if (touchView.getStackItemView() == null) {
                                HnLogger.error(TAG,
                                    "onChildTouchUp: mTouchView.getStackItemView() is null isShowNotify");
                                resetSwipeState();
                                return;
                            }
                            stackView.setLayoutType(touchView.getStackItemView().getAnimLeftLayoutType(isFold));
                            recoverAnimation = createRecoverAnimation(selected, true);
                            recoverAnimation.start();
                            return;
                        }
                        // Cards that must wait for a big card transition are deleted at once, with
                        // the velocity stored. Others first play the fling animation and are
                        // deleted at its end, unless the card is a left base card.
                        if (touchView.needWaitBigCardToTransAnother(isFold)) {
                            swipeVelocity = xVelocity;
                            deleteTopCard(true);
                        } else {
                            RecoverAnimation animation = new RecoverAnimation(stackView, selected, 0, touchState,
                                adapter, deltaY, deltaX, isFold, touchView, xVelocity) {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    recoverAnimation = null;
                                    HnStackItemContainerView hitView = touchView;
                                    if (hitView != null && hitView.getStackItemView() != null
                                        && touchView.getStackItemView().isLeftBaseCard) {
                                        resetSwipeState();
                                    } else {
                                        deleteTopCard(true);
                                    }
                                    super.onAnimationEnd(animator);
                                }

                                @Override
                                public void onAnimationStart(Animator animator) {
                                    super.onAnimationStart(animator);
                                    HnStackItemContainerView hitView = touchView;
                                    boolean isLeftBaseCard = hitView != null && hitView.getStackItemView() != null
                                        && touchView.getStackItemView().isLeftBaseCard;
                                    if (delTopListener != null && !isLeftBaseCard) {
                                        delTopListener.onDelTopStart(adapter.getCurrentLayerStackItem());
                                    }
                                }
                            };
                            recoverAnimation = animation;
                            animation.start();
                        }
                    }
                    return;
                }
                if (touchState == 10) {
                    RecoverAnimation animation = new RecoverAnimation(stackView, selected, 0, touchState, adapter,
                        deltaY, deltaX, isFold, touchView) {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            recoverAnimation = null;
                            touchState = 0;
                            resetSwipeState();
                            executeAnimatePendingList(false);
                            super.onAnimationEnd(animator);
                        }
                    };
                    // When the container has no animator for this state at zero, the bounce is
                    // skipped and the state reset; the animation object built above is then never
                    // started.
                    if (touchView.genAnimatorSetAtZero(touchState, isFold) == null) {
                        touchState = 0;
                        stackView.setLayoutType(0);
                        return;
                    }
                    recoverAnimation = animation;
                    animation.start();
                    return;
                }
                // Any vertical bit in the result means success, type 2; everything else stays a
                // cancel, type 4.
                if ((swipeDir & 3) != 0) {
                    animationType = 2;
                }
                if (animationType == 2) {
                    onIndicatorStateChanged(swipeDir);
                    adapter.getMultiStackView().showIndicator();
                    adapter.getMultiStackView().refreshIndicator();
                }
                notifyVerticalRollingUp(animationType);
                // A single-item stack with no swipe only drops the moving views; no recover
                // animation is needed.
                if (adapter.getStackItemCount() == 1 && swipeDir == 0) {
                    resetMovingViews();
                    return;
                }
                HnLogger.info(TAG, "RecoverAnimation start swipeDir = " + swipeDir + " animationType = "
                    + animationType + " mTouchState = " + touchState + " lockType = " + adapter.animateLockType);
                startRecoverAnimation(selected, animationType, swipeDir);
            }
            resetMovingViews();
            stackView.invalidate();
        }

        /**
         * Right drag: sets state 10. The next layer's first card is looked up on every move and
         * passed to the container together with the card width.
         */
        public void handleMoveRight(float dX) {
            if (touchView.getStackItemView() == null) {
                HnLogger.error(TAG, "handleMoveRight: mTouchView.getStackItemView() is null");
                resetSwipeState();
                return;
            }
            touchState = 10;
            bottomMainView = null;
            if (adapter != null && adapter.getStackItemCount() > 1) {
                StackItem bottomStackItem = adapter.getStackItem(adapter.getNextLayer());
                if (bottomStackItem != null) {
                    int[] positions = bottomStackItem.positionArray;
                    bottomMainView = stackView.findItemContainer(positions[0]);
                }
            }
            HnStackItemContainerView hitView = touchView;
            hitView.onMovingRight(bottomMainView, dX, hitView.getWidth(), adapter, isFold);
        }

        /**
         * Horizontal moves are refused during vertical drags and in the other listed states.
         */
        public boolean isTouchStateSwipeable() {
            return touchState != 1 && touchState != 7 && touchState != 8 && touchState != 3 && touchState != 4;
        }

        /**
         * Decides whether to take the gesture. It declines for an empty stack, a single big base
         * layout or a layout manager not in the CLOSE state, and it takes every event while a
         * capsule animation is active. It then needs the type-1 animate lock. After that, DOWN
         * finds the touched card and MOVE tries to select a holder; the result is true once a
         * holder is selected, so onTouchEvent receives the rest.
         */
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                isIntercepting = false;
            }
            if (adapter == null || adapter.getStackItemCount() < 1) {
                return false;
            }
            if (adapter.getStackItemCount() == 1 && adapter.isBaseBigLayout()) {
                return false;
            }
            if (stackView != null && stackView.isCapsuleActive()) {
                HnLogger.info(TAG, "Intercept touch when capsule do animation");
                return true;
            }
            // Gestures are handled only while the layout manager is in the CLOSE state; in other
            // states events are left to normal handling.
            if (stackView != null) {
                RecyclerView.LayoutManager layoutManager = stackView.getLayoutManager();
                if (layoutManager instanceof HnStackViewLayoutManager
                    && ((HnStackViewLayoutManager) layoutManager).getState() != HnStackViewLayoutManager.State.CLOSE) {
                    return false;
                }
            }
            RecoverAnimation animation = recoverAnimation;
            // A fast new gesture during a running vertical recovery jumps that recovery to its
            // end, so the lock can be taken.
            if (animation != null && animation.isDoingRecoverAnim && animation.isRunning() && recoverAnimCount > 0) {
                HnLogger.info(TAG, "onInterceptTouchEvent: fast UpOrDown, mRecoverAnimation ends directly");
                recoverAnimation.endAnimation();
            }
            HnLogger.info(TAG, "onInterceptTouchEvent: animateLockType=" + adapter.animateLockType
                + ", mIsDoingRecoverAnim=" + adapter.isDoingRecoverAnim + ", mIsDoingRecoverNum=" + recoverAnimCount);
            // tryLockAnimate is called on every event. If the lock is held elsewhere or a recovery
            // is flagged, the queued animations are flushed and the event is passed on.
            if (!adapter.tryLockAnimate(1) || adapter.isDoingRecoverAnim) {
                HnLogger.error(TAG, "onInterceptTouchEvent return false, animateLockType is not LOCK_TYPE_FREE!");
                stackView.mHnStackAnimator.executePendingAnimations(true);
                return false;
            }
            int actionMasked = event.getActionMasked();
            if (!isIntercepting && stackView != null
                && (actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_MOVE)) {
                // Type-4 start notice, posted once per gesture. UP and CANCEL post the matching
                // end notice through lockAnimateForTouch.
                stackView.mHnStackAnimator.postAnimatorListener(4, 0);
                isIntercepting = true;
            }
            switch (actionMasked) {
                case MotionEvent.ACTION_DOWN:
                    // A busy state blocks the whole gesture through canMove.
                    if (!isNotBusyState()) {
                        HnLogger.info(TAG, "onInterceptTouchEvent return false, can't Move touchState = "
                            + touchState);
                        canMove = false;
                        return false;
                    }

                    // 存在动画时，仅拦截事件，不进行后续的动作
                    if (recoverAnimation != null) {
                        initialTouchX = event.getX();
                        initialTouchY = event.getY();
                        HnLogger.info(TAG, " ACTION_DOWN intercept mInitialTouchY = " + initialTouchY);
                        return true;
                    }
                    initialTouchX = event.getX();
                    initialTouchY = event.getY();
                    touchView = findTopTouchView(event);
                    if (touchView == null) {
                        HnLogger.error(TAG, "ACTION_DOWN, mTouchView is null!");
                        // No card is under the finger, so the lock taken above is released at
                        // once.
                        lockAnimateForTouch();
                        if (stackView.isCapsuleSupported()) {
                            adapter.safeNotifyDataSetChanged();
                        }
                        return false;
                    }
                    if (touchView.getStackItemView() == null) {
                        HnLogger.error(TAG, "ACTION_DOWN, mTouchView.getStackItemView() is null!");
                    } else {
                        HnLogger.info(TAG, "mTouchView.getStackItemView()" + touchView.getStackItemView()
                            + "mTouchView.getStackItemView().getHnStackViewItemViewId()"
                            + touchView.getStackItemView().getHnStackViewItemViewId());
                    }
                    // Pointer id of the first finger; a different id on MOVE re-bases the start
                    // point.
                    activePointerId = event.getPointerId(0);
                    isFirstMove = true;
                    break;
                case MotionEvent.ACTION_UP:
                    isIntercepting = false;
                    lockAnimateForTouch();
                    isFirstMove = true;
                    // A gesture blocked at DOWN is declined here, and canMove is re-armed for the
                    // next one.
                    if (!canMove) {
                        canMove = true;
                        return false;
                    }
                    if (recoverAnimation != null) {
                        return true;
                    }
                    activePointerId = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!canMove) {
                        return false;
                    }
                    if (recoverAnimation != null) {
                        return true;
                    }
                    if (touchView == null) {
                        return false;
                    }
                    checkSelectForSwipe(actionMasked, event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    isIntercepting = false;
                    lockAnimateForTouch();
                    isFirstMove = true;
                    break;
                default:
                    break;
            }
            // The tracker is fed here only if onTouchEvent has already created it.
            if (velocityTracker != null) {
                velocityTracker.addMovement(event);
            }
            return selectedViewHolder != null;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        /**
         * Runs after interception with the same early exits. Every event then feeds the tracker
         * and may select a holder. MOVE updates the deltas and runs the move handlers. UP and
         * CANCEL finish through onChildTouchUp; CANCEL first clears the tracker and releases the
         * touch lock.
         */
        @Override
        public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
            if (adapter == null || adapter.getStackItemCount() < 1) {
                return;
            }
            if (adapter.getStackItemCount() == 1 && adapter.isBaseBigLayout()) {
                return;
            }
            if (stackView != null && stackView.isCapsuleActive()) {
                HnLogger.info(TAG, "Ignore touch when capsule do animation");
                return;
            }
            if (stackView != null) {
                RecyclerView.LayoutManager layoutManager = stackView.getLayoutManager();
                if (layoutManager instanceof HnStackViewLayoutManager
                    && ((HnStackViewLayoutManager) layoutManager).getState() != HnStackViewLayoutManager.State.CLOSE) {
                    return;
                }
            }
            HnLogger.info(TAG, "onTouchEvent " + event.getAction());
            if (velocityTracker == null) {
                obtainVelocityTracker();
            }
            if (velocityTracker != null) {
                velocityTracker.addMovement(event);
            }
            int action = event.getActionMasked();
            checkSelectForSwipe(action, event);
            if (selectedViewHolder == null) {
                HnLogger.error(TAG, "onTouchEvent: viewHolder is null");
                return;
            }
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    int pointerId = event.getPointerId(event.getActionIndex());
                    if (pointerId != activePointerId) {
                        // 当前手指改变，重置初始位置
                        activePointerId = event.getPointerId(event.getActionIndex());
                        float slop = touchSlop;
                        float dx = deltaX;
                        // Re-bases so that the next limitSwipeDistance reproduces the current
                        // delta; deltaX 76 with a slop of 24 puts the start 100 px to the left of
                        // the new pointer.
                        initialTouchX = event.getX() - (dx > 0.0F ? dx + slop : dx - slop);
                        float dy = deltaY;
                        initialTouchY = event.getY() - (dy > 0.0F ? dy + slop : dy - slop);
                    }
                    limitSwipeDistance(event, swipeFlags);
                    if (isFirstMove) {
                        HnLogger.info(TAG, "onTouchEvent: mIsFirstMove");
                        touchView = findTopTouchView(event);
                        // Sleeve style keeps the flag set here; plain style clears it after
                        // refreshing the touched view.
                        if (!isSleeveStyle()) {
                            isFirstMove = false;
                        }
                    }
                    onChildTouchMove(event);
                    // The indicator is shown unless the drag is purely rightward.
                    if ((deltaY != 0.0F || deltaX <= 0.0F) && adapter.getOrderedStackItems() != null) {
                        stackView.showIndicator();
                    }
                    if (deltaX == 0.0F && deltaY == 0.0F) {
                        return;
                    }
                    isFirstMove = false;
                    return;
                }
                if (action != MotionEvent.ACTION_CANCEL) {
                    return;
                }
                if (velocityTracker != null) {
                    velocityTracker.clear();
                }
                lockAnimateForTouch();
                isFirstMove = true;
            }
            // UP, and CANCEL after its cleanup, end the gesture: the outcome is decided, then
            // everything is cleared, including the deltas.
            onChildTouchUp();
            clearSwipeState(true);
            activePointerId = -1;
            isFirstMove = true;
        }

        /**
         * Vertical moves are blocked during left and right drags and in the other listed states.
         */
        public boolean isVerticalMovable() {
            return touchState != 2 && touchState != 9 && touchState != 10 && touchState != 5 && touchState != 18
                && touchState != 6;
        }

        /**
         * Releases the type-1 animate lock and posts the type-4 end notice when a gesture ends.
         */
        public final void lockAnimateForTouch() {
            if (stackView != null && adapter != null) {
                adapter.resetAnimateLock(1);
                stackView.mHnStackAnimator.postAnimatorListener(4, 1);
            }
        }

        /**
         * Upward drag on plain cards: records direction 1, reports swipeCardStart once, sets state
         * 1 and the touch layer, then moves the current layer with the finger.
         */
        public void handleMoveUp(float dY) {
            HnLogger.info(TAG, "handleMoveUp mCurrentLayer = " + adapter.getCurrentLayerIndex());
            if (adapter.getStackItemCount() == 1) {
                resetSwipeState();
                return;
            }
            moveDirection = 1;
            if (isFirstMove) {
                swipingItem = adapter.getCurrentLayerStackItem();
                stackView.getListener().swipeCardStart(swipingItem);
                isFirstMove = false;
            }
            touchState = 1;
            touchLayer = adapter.getCurrentLayerIndex();
            applyMoveUpTransforms(new StackViewUtils.ItemTransform(), dY);
        }

        /**
         * Plays the vertical release animation for plain cards. On a cancel it resets the current
         * layer's cards and the base view to rest, hides the cached next-layer views with alpha 0,
         * also hides the views cached by the downward drag when in layout type 1, and undoes the
         * layer step. On success it calls doBeforeSwapUp for upward swipes, then onSwiped, flushes
         * the animations and ends the roll.
         */
        public void startRecoverAnimation(final RecyclerView.ViewHolder selected, int animationType,
            final int swipeDir) {
            RecoverAnimation animation = new RecoverAnimation(stackView, selected, animationType, touchState, adapter,
                deltaY, deltaX, isFold, basedParallelView) {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (swipeDir <= 0) {
                        if (activeCallback != null) {
                            int[] positions = adapter.getCurrentLayerPositions();
                            HnStackItemContainerView currentLeftView =
                                StackViewTouchHelper.this.stackView.findItemContainer(positions[0]);
                            StackViewUtils.ItemTransform offsets = new StackViewUtils.ItemTransform();
                            StackItemTouchListener.this.resetToDefault(offsets);
                            StackViewUtils.ItemTransform.applyTransform(currentLeftView, offsets);
                            if (positions.length > 1) {
                                StackViewUtils.ItemTransform.applyTransform(
                                    StackViewTouchHelper.this.stackView.findItemContainer(positions[1]), offsets);
                            }
                            if (positions.length == 1 && isFold && !adapter.isBaseBigLayout()) {
                                StackViewUtils.ItemTransform.applyTransform(basedParallelView, offsets);
                            }
                            StackItemTouchListener.this.resetOffsets(offsets);
                            if (bottomMainView != null) {
                                StackViewUtils.ItemTransform.applyTransformWithAdapter(bottomMainView, offsets,
                                    adapter);
                            }
                            // Skipped when it is the base view itself, so that view keeps the rest
                            // values applied just above.
                            if (middleView != null && middleView != basedParallelView) {
                                StackViewUtils.ItemTransform.applyTransformWithAdapter(middleView, offsets, adapter);
                            }
                            if (StackViewTouchHelper.this.stackView.mLayoutType == 1) {
                                if (lastMainView != null) {
                                    StackViewUtils.ItemTransform.applyTransformWithAdapter(lastMainView, offsets,
                                        adapter);
                                }
                                if (lastBottomView != null) {
                                    StackViewUtils.ItemTransform.applyTransformWithAdapter(lastBottomView, offsets,
                                        adapter);
                                }
                            }
                        }
                        StackViewTouchHelper.this.stackView.getListener().onSwipedCancel();
                        resetCancelStatus();
                        executeAnimatePendingList(false);
                    } else {
                        if (swipeDir == 1) {
                            StackViewTouchHelper.this.stackView.getListener().doBeforeSwapUp();
                        }
                        HnLogger.info(TAG, "swipe success " + swipeDir);
                        activeCallback.onSwiped(StackViewTouchHelper.this.stackView, selected, swipeDir);
                        executeAnimatePendingList(false);
                        resetSwipeStatus();
                    }
                    recoverAnimCount--;
                    clearSwipeState(false);
                    touchState = 0;
                    recoverAnimation = null;
                    StackViewTouchHelper.this.stackView.getListener().swipeCardEnd(swipingItem);
                    super.onAnimationEnd(animator);
                    HnLogger.info(TAG, "RecoverAnimation end");
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    HnLogger.info(TAG, "RecoverAnimation start");
                    super.onAnimationStart(animator);
                    // Counted so that onChildTouchMove and onInterceptTouchEvent know a recovery
                    // is running.
                    recoverAnimCount++;
                }
            };
            recoverAnimation = animation;
            animation.start();
        }

        /**
         * Reports drag progress as a fraction of the first visible child's height, including
         * decorations and margins, clamped to -1..1; an 800 px child and a 200 px drag give 0.25.
         * A zero-height child reports 0.
         */
        public void updatePageScroll(float dY) {
            if (stackView == null) {
                return;
            }
            HnStackViewLayoutManager layoutManager = stackView.getStackViewLayoutManager();
            if (layoutManager == null) {
                return;
            }
            int firstPos = layoutManager.findFirstVisibleItemPosition();
            if (firstPos == RecyclerView.NO_POSITION) {
                return;
            }
            View topChild = layoutManager.findViewByPosition(firstPos);
            if (topChild == null) {
                return;
            }
            int topInset = layoutManager.getTopDecorationHeight(topChild);
            int bottomInset = layoutManager.getBottomDecorationHeight(topChild);
            ViewGroup.LayoutParams lp = topChild.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                topInset += mlp.topMargin;
                bottomInset += mlp.bottomMargin;
            }
            int childHeight = topChild.getHeight() + topInset + bottomInset;
            float estimatedOffset;
            if (childHeight == 0) {
                estimatedOffset = 0.0F;
            } else {
                estimatedOffset = dY / childHeight;
            }
            if (estimatedOffset > 1.0F) {
                estimatedOffset = 1.0F;
            } else if (estimatedOffset < -1.0F) {
                estimatedOffset = -1.0F;
            }
            stackView.setOnPageScrolled(estimatedOffset);
        }

        /**
         * Next layer during an upward drag, with the ratio capped at one half. With 1000 px
         * available and a 250 px drag: ratio 0.25, scale 0.9 - 0.05 * 0.25 = 0.8875, alpha 0.3. At
         * the cap alpha reaches 0.6.
         */
        public void computeNextLayerTransform(float offset, @NonNull StackViewUtils.ItemTransform offsets) {
            if (stackView.getHeight() - stackView.getPaddingBottom() <= 0) {
                return;
            }
            float ratio = Math.min(0.5F,
                Math.abs(offset) / (stackView.getHeight() - stackView.getPaddingBottom()));
            offsets.translationX = 0.0F;
            offsets.translationY = 0.0F;
            offsets.scaleY = offsets.scaleX = 0.9F - 0.049999952F * ratio;
            offsets.alpha = ratio / 0.5F * 0.6F;
        }

        // 超出列表高度后按正弦曲线做阻尼位移
        public void computeOverScrollTransform(float offset, @NonNull StackViewUtils.ItemTransform offsets) {
            if (stackView.getHeight() - stackView.getPaddingBottom() <= 0) {
                return;
            }
            // The damping limit is 3.5% of the view height.
            float maxOffset = stackView.getHeight() * 0.035F;
            float absOffset = Math.abs(offset);
            float availableHeight = stackView.getHeight() - stackView.getPaddingBottom();
            // Within the available height the view slides in from above; 1000 px available and a
            // 300 px drag give Y -700, and Y reaches 0 at a full drag.
            if (absOffset / availableHeight <= 1.0F) {
                offsets.translationX = 0.0F;
                offsets.translationY = Math.min(0.0F, -(availableHeight - absOffset));
                offsets.alpha = 1.0F;
            } else {
                float overScroll = absOffset - availableHeight;
                float screenHeight = stackView.getContext().getResources().getDisplayMetrics().heightPixels;
                float dampedOffset;
                // Beyond that height the extra distance is damped along a quarter sine of the
                // screen height, reaching the full limit at one screen height. translationY is
                // added to rather than set, so it builds on the value already in offsets, and
                // scale drops by up to 0.075.
                if (absOffset >= screenHeight) {
                    dampedOffset = maxOffset;
                } else {
                    dampedOffset = (float) Math.sin(overScroll / screenHeight * 1.5707963267948966) * maxOffset;
                }
                offsets.translationY += dampedOffset;
                offsets.scaleY = offsets.scaleX = 1.0F - dampedOffset / maxOffset * 0.07499999F;
                offsets.alpha = 1.0F;
            }
        }

        /**
         * Folded layout on an upward drag. The next layer's first card takes the next-layer
         * transform. The card counts of both layers then decide whether the next layer's right
         * card joins it, the base view is shown at rest, or a right card or the base view follows
         * the finger. middleView is cached for the reset in the recover animation.
         */
        public void handleFoldMoveUp(float offset, StackViewUtils.ItemTransform offsets, int[] nextPositions,
            int[] currentPositions, View currentRightView) {
            // Refreshed on every move, so the recover animation uses the current base view.
            basedParallelView = adapter.getBaseStartView();
            if (basedParallelView == null) {
                HnLogger.warn(TAG, "handleFoldMoveUp: mBasedParallelView is null");
            }
            computeNextLayerTransform(offset, offsets);
            StackViewUtils.ItemTransform.applyTransformWithAdapter(bottomMainView, offsets, adapter);
            if (adapter.isBaseBigLayout()) {
                handleBaseBigMoveUp(offset, offsets, nextPositions, currentPositions, currentRightView);
                return;
            }
            if (nextPositions.length > 1 && !adapter.isLayerLocked() && currentPositions.length == 1) {
                middleView = stackView.findItemContainer(nextPositions[1]);
                StackViewUtils.ItemTransform.applyTransformAndPivot(middleView, offsets, stackView);
                StackViewUtils.ItemTransform.setPivot(stackView, bottomMainView, true);
                applyNextLayerFollow(offset, offsets, basedParallelView);
            } else if (shouldShowBasedViewOnUp(nextPositions, currentPositions)) {
                resetToDefault(offsets);
                StackViewUtils.ItemTransform.applyTransformWithAdapter(basedParallelView, offsets, adapter);
            } else if (currentPositions.length > 1 && nextPositions.length == 1) {
                StackViewUtils.ItemTransform.applyTransformAndPivot(basedParallelView, offsets, stackView);
                StackViewUtils.ItemTransform.setPivot(stackView, bottomMainView, true);
                applyNextLayerFollow(offset, offsets, currentRightView);
            } else if (currentPositions.length > 1 && nextPositions.length > 1) {
                middleView = stackView.findItemContainer(nextPositions[1]);
                StackViewUtils.ItemTransform.applyTransformAndPivot(middleView, offsets, stackView);
                StackViewUtils.ItemTransform.setPivot(stackView, bottomMainView, true);
                applyNextLayerFollow(offset, offsets, currentRightView);
            }
        }

        /**
         * Runs after initDownStatus has called adapter.moveToPreviousLayer(). The current layer's
         * first card comes in by over-scroll, and the next layer's first card shrinks. On folded
         * layouts handleFoldMoveDown decides the second cards. Otherwise the current layer's
         * second card comes in with the first, and the next layer's right card shrinks as well.
         */
        public void applyMoveDownTransforms(float offset, StackViewUtils.ItemTransform offsets) {
            int[] currentPositions = adapter.getCurrentLayerPositions();
            lastMainView = stackView.findItemContainer(currentPositions[0]);
            int[] nextPositions = adapter.getStackItem(adapter.getNextLayer()).positionArray;
            HnStackItemContainerView nextLeftView = stackView.findItemContainer(nextPositions[0]);
            // Without both views nothing moves, although lastMainView is still cached.
            if (lastMainView == null || nextLeftView == null) {
                HnLogger.error(TAG, " handleMoveDown wrong mLastMainView = " + lastMainView);
                return;
            }
            computeOverScrollTransform(offset, offsets);
            StackViewUtils.ItemTransform.applyTransformWithAdapter(lastMainView, offsets, adapter);
            if (currentPositions.length > 1) {
                lastBottomView = stackView.findItemContainer(currentPositions[1]);
            }
            HnStackItemContainerView nextRightView =
                nextPositions.length > 1 ? stackView.findItemContainer(nextPositions[1]) : null;
            if (isFold) {
                handleFoldMoveDown(offset, offsets, currentPositions, nextRightView, nextLeftView);
            } else {
                StackViewUtils.ItemTransform.applyTransformWithAdapter(lastBottomView, offsets, adapter);
                computeShrinkTransform(offset, offsets, 0.0F);
                StackViewUtils.ItemTransform.applyTransformAndPivot(nextLeftView, offsets, stackView);
                StackViewUtils.ItemTransform.applyTransformAndPivot(nextRightView, offsets, stackView);
            }
        }

        /**
         * The current layer's first card follows the finger, and bottomMainView caches the next
         * layer's first card. Non-fold stacks move the current right card the same way and grow
         * the next layer's cards through computeNextLayerTransform. Folded stacks go through
         * handleFoldMoveUp.
         */
        public void applyMoveUpTransforms(StackViewUtils.ItemTransform offsets, float offset) {
            computeFollowTransform(offset, offsets);
            int[] currentPositions = adapter.getCurrentLayerPositions();
            HnStackItemContainerView currentLeftView = stackView.findItemContainer(currentPositions[0]);
            StackViewUtils.ItemTransform.applyTransform(currentLeftView, offsets);
            HnStackItemContainerView currentRightView =
                currentPositions.length > 1 ? stackView.findItemContainer(currentPositions[1]) : null;
            int[] nextPositions = adapter.getStackItem(adapter.getNextLayer()).positionArray;
            bottomMainView = stackView.findItemContainer(nextPositions[0]);
            if (bottomMainView == null || currentLeftView == null) {
                HnLogger.error(TAG, " handleMoveUp wrong mBottomMainView = " + bottomMainView);
                return;
            }
            if (isFold) {
                handleFoldMoveUp(offset, offsets, nextPositions, currentPositions, currentRightView);
            } else {
                if (currentRightView != null) {
                    StackViewUtils.ItemTransform.applyTransform(currentRightView, offsets);
                }
                computeNextLayerTransform(offset, offsets);
                StackViewUtils.ItemTransform.applyTransformAndPivot(bottomMainView, offsets, stackView);
                if (nextPositions.length > 1) {
                    middleView = stackView.findItemContainer(nextPositions[1]);
                    StackViewUtils.ItemTransform.applyTransformAndPivot(middleView, offsets, stackView);
                }
            }
        }

        // 处理竖直方向的滑动：上滑换层或下滑回到上一层
        public void finishMoveIfNeeded() {
            if (!isVerticalMovable()) {
                return;
            }
            if (deltaX != 0.0F || Math.abs(deltaY) < 0.0F) {
                return;
            }
            if (adapter.getStackItemCount() == 1) {
                executeAnimatePendingList(false);
                HnLogger.error(TAG, "canMoveVertical() executeAnimatePendingList");
                return;
            }
            // A zero or negative deltaY undoes any layer step taken by a downward drag, so a drag
            // that reverses direction returns to the current layer before the upward handling.
            if (deltaY == 0.0F) {
                resetCancelStatus();
            }
            if (deltaY < 0.0F) {
                resetCancelStatus();
                handleMoveUp(deltaY);
            }
            float dy = deltaY;
            if (dy > 0.0F && !adapter.isInMoveUp) {
                handleMoveDown(dy);
            }
            // Page scroll receives the negated deltaY, so an upward drag reports a positive
            // fraction.
            updatePageScroll(-deltaY);
        }
    }
}
