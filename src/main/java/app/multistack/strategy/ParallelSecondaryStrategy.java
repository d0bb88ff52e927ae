/*
 * Drives the drag and fling animations of a secondary card that sits beside another card in a
 * two-column stack. The host first passes in the card with setStackView and the nearby views with
 * initAnimViews or initCombineAnimViews. These views are cached in public fields that onMovingLeft
 * and onMovingRight update on each frame of a drag. When the gesture ends, genAnimatorSet picks a
 * builder by direction code, and the delete and single-event methods either run that set alone or
 * join it with container moves, in some paths passing the work on to the other container. Much of
 * the work on the card behind is skipped when isStackViewExpanded is true.
 */
package app.multistack.strategy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

import app.logging.HnLogger;
import com.hihonor.uikit.hnmultistackview.widget.HnMultiStackView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackItemContainerView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewAdapter;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewItemView;
import com.hihonor.uikit.hnmultistackview.widget.StackItemAnimCallback;
import com.hihonor.uikit.hnmultistackview.widget.StackInterpolators;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewAnimUtils;
import com.hihonor.uikit.hnmultistackview.widget.StackViewUtils;
import com.hihonor.uikit.hnmultistackview.widget.StackItem;
import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnSleeveVhView;
import com.hihonor.uikit.hnmultistackview.widget.strategy.HnStackStrategy;

/**
 * 双排场景的子卡侧滑策略
 */
public class ParallelSecondaryStrategy implements HnStackStrategy {

    // StackView本身
    public HnStackViewItemView mStackView;

    /**
     * Container of the card behind or beside this one that gets scaled and faded. initAnimViews,
     * onMovingLeft and onMovingRight reassign it. Every method here that reads both bottom views
     * checks this one first and falls back to mBottomLeftAnimView only when it is null.
     */
    public HnStackItemContainerView mBottomLeftContainerView = null;

    /**
     * Set by initAnimViews and used there as the fallback for mBottomLeftContainerView when the
     * holder has no other container; onMovingLeft clears it before each re-resolve.
     */
    public HnStackItemContainerView mAnchorContainerView = null;

    /**
     * Plain View animated in place of a bottom container; initAnimViews sets it only for an inner
     * card whose extra view is not a container, and attaches it to this card's container.
     */
    public View mBottomLeftAnimView = null;

    /**
     * Set only by initCombineAnimViews; createFlingRightAnimator moves it into this card's
     * container when its animation starts.
     */
    public HnStackViewItemView mBottomSecondaryItemView = null;

    /**
     * Taken from the holder's parent sleeve in initAnimViews and cleared in onMovingLeft.
     */
    public HnSleeveVhView mSleeveView = null;

    /**
     * Captured by onFlingLeftWithBigCardReady before it builds animators, and read by
     * createFlingLeftDisappearAnimator. Other entry points do not refresh it, so it keeps the
     * value from the last such fling.
     */
    public HnStackViewItemView mPendingItemView = null;

    /**
     * Snapshot of the multi-stack view's big-card flag, set alongside mPendingItemView;
     * createFlingLeftDisappearAnimator moves the pending card only when it is true.
     */
    public boolean mIsBigCardReady = false;

    /**
     * Works out which views the gesture animates. For an inner card the anchor is
     * anotherViewHolder, and anothorView picks the bottom target: null clears both targets, a
     * container becomes mBottomLeftContainerView, and any other view becomes mBottomLeftAnimView.
     * Otherwise viewHolder is the anchor, and its other container (or the anchor itself) is the
     * target. The hnSleeveVhView argument is not read; the sleeve comes from viewHolder.
     */
    @Override
    public void initAnimViews(
            boolean isInnerCard,
            HnStackItemContainerView viewHolder,
            HnStackItemContainerView anotherViewHolder,
            View anothorView,
            HnSleeveVhView hnSleeveVhView) {
        if (isInnerCard) {
            mAnchorContainerView = anotherViewHolder;
            if (anothorView == null) {
                mBottomLeftContainerView = null;
                mBottomLeftAnimView = null;
            } else if (anothorView instanceof HnStackItemContainerView) {
                mBottomLeftContainerView = (HnStackItemContainerView) anothorView;
                mBottomLeftAnimView = null;
            } else {
                mBottomLeftContainerView = null;
                mBottomLeftAnimView = anothorView;
            }

            // 把动画代理view挂到当前卡片的容器下，并放到底层
            if (mBottomLeftContainerView == null && mBottomLeftAnimView != null) {
                ViewGroup thisContainerView = getStackView().getParentContainerView();
                // A View can have only one parent, so a view attached elsewhere is removed first.
                // A view already inside this container is left where it is and keeps its current
                // Z.
                if (mBottomLeftAnimView.getParent() == null) {
                    thisContainerView.addView(mBottomLeftAnimView);
                    // A Z of −3 draws the view under siblings at Z 0, and also under the −1 and −2
                    // that getOpenStateDeleteAnimatorInner gives to containers.
                    mBottomLeftAnimView.setTranslationZ(-3.0f);
                } else if (mBottomLeftAnimView.getParent() != thisContainerView) {
                    ((ViewGroup) (mBottomLeftAnimView.getParent())).removeView(mBottomLeftAnimView);
                    thisContainerView.addView(mBottomLeftAnimView);
                    mBottomLeftAnimView.setTranslationZ(-3.0f);
                }
            }
        } else {
            // This branch does not touch mBottomLeftAnimView, so that field keeps whatever an
            // earlier call set.
            mAnchorContainerView = viewHolder;
            if (viewHolder != null) {
                mBottomLeftContainerView = viewHolder.getOtherContainerView();
            }

            // Falling back to the anchor makes a lone card animate its own container as the bottom
            // layer. With a null viewHolder the earlier value is kept unless it was null.
            if (mBottomLeftContainerView == null) {
                mBottomLeftContainerView = mAnchorContainerView;
            }
        }

        // The sleeve is refreshed only when viewHolder is present; otherwise the earlier value, or
        // the null set by onMovingLeft, remains.
        if (viewHolder != null) {
            mSleeveView = viewHolder.getParentSleeveVhView();
        }
    }

    /**
     * Keeps only the combine view; isNewStack and baseItemView are ignored.
     * createFlingRightAnimator later attaches the stored view to this card's container.
     */
    @Override
    public void initCombineAnimViews(boolean isNewStack, HnStackViewItemView baseItemView, HnStackViewItemView combineItemView) {
        mBottomSecondaryItemView = combineItemView;
    }

    /**
     * Must be called before the gesture and animator methods, since several of them call
     * mStackView methods without a null check.
     */
    @Override
    public void setStackView(HnStackViewItemView view) {
        mStackView = view;
    }

    @Override
    public HnStackViewItemView getStackView() {
        return mStackView;
    }

    /**
     * Runs on each frame of a left drag. It moves the card by offsetX, re-resolves the bottom
     * views from this frame's arguments, and then ties the bottom card's scale and alpha to
     * fraction.
     */
    @Override
    public void onMovingLeft(
            HnStackItemContainerView anchorViewHolder,
            float offsetX,
            float fraction,
            HnStackItemContainerView anotherViewHolder,
            HnSleeveVhView hnSleeveVhView,
            View viewAnime,
            boolean isInnerCard,
            HnMultiStackView multiStackView) {
        StackViewUtils.ItemTransform thisItemTransform = new StackViewUtils.ItemTransform();

        // 设置卡片移动的偏移值
        thisItemTransform.translationX = offsetX;
        // Y is pinned to 0 and alpha to 1, so a left drag only slides the card sideways.
        thisItemTransform.translationY = 0.0f;

        thisItemTransform.alpha = 1.0f;
        // The card moves before the bottom views are re-resolved, so the drag shows even when no
        // bottom layer is found.
        StackViewUtils.ItemTransform.applyTransform(mStackView, thisItemTransform);

        // Clearing these first makes initAnimViews start from null, so containers from an earlier
        // frame or gesture are not reused. mBottomLeftAnimView is not cleared here.
        mBottomLeftContainerView = null;
        mAnchorContainerView = null;
        mSleeveView = null;

        initAnimViews(isInnerCard, anchorViewHolder, anotherViewHolder, viewAnime, hnSleeveVhView);

        // When expanded only the card moves; the bottom layer keeps its current transform.
        if (!isStackViewExpanded()) {
            if (mBottomLeftContainerView != null) {
                thisItemTransform.translationX = 0.0f;
                thisItemTransform.translationY = 0.0f;
                // Translation is reset because the same transform object just carried offsetX.
                // Scale grows from 0.85 to 0.9 and alpha falls from 0.6 to 0 as fraction goes from
                // 0 to 1; for fraction 0.5, scale is 0.875 and alpha 0.3.
                thisItemTransform.scaleX = 0.85f + (0.9f - 0.85f) * fraction;
                thisItemTransform.scaleY = thisItemTransform.scaleX;
                thisItemTransform.alpha = 0.6f - fraction * 0.6f;
                StackViewUtils.ItemTransform.applyTransform(mBottomLeftContainerView, thisItemTransform);
            } else if (mBottomLeftAnimView != null) {
                thisItemTransform.translationX = 0.0f;
                thisItemTransform.translationY = 0.0f;
                thisItemTransform.scaleX = 0.85f + (0.9f - 0.85f) * fraction;
                thisItemTransform.scaleY = thisItemTransform.scaleX;
                thisItemTransform.alpha = 0.6f - fraction * 0.6f;
                StackViewUtils.ItemTransform.applyTransform(mBottomLeftAnimView, thisItemTransform);
            }
        }
    }

    /**
     * Runs on each frame of a right drag. The card moves with damping while the bottom layer goes
     * the opposite way to onMovingLeft. It picks the bottom container itself and stores it in
     * mBottomLeftContainerView, which createMovingRightAnimator later reads.
     */
    @Override
    public void onMovingRight(HnStackItemContainerView viewHolder, float offsetWidth, int parentWidth,
                              @NonNull HnStackViewAdapter adapter, boolean isNewStack) {
        StackViewUtils.ItemTransform thisItemTransform = new StackViewUtils.ItemTransform();
        // A missing stack view skips only the card's own movement; the bottom layer below is still
        // updated.
        if (mStackView != null) {
            // Positive offsets follow a quarter sine. With parentWidth 1000 and offsetWidth 500,
            // delta = 300 × sin(π/4) ≈ 212. Negative offsets pass through with no damping, so a
            // left drag follows the finger.
            float height = Math.abs(offsetWidth);
            // 偏移的上限为parentWidth * 0.3f
            float delta = (offsetWidth > 0)
                    ? (parentWidth * 0.3f)
                    * (float) (Math.sin(offsetWidth / parentWidth * 0.5f * Math.PI))
                    : offsetWidth;
            // Past one full width the sine would fall again (offset 1500 gives about 212 again),
            // so delta is held at its peak of 0.3 × parentWidth, which is 300 for a width of 1000.
            if (offsetWidth > 0) {
                if (height >= parentWidth) {
                    delta = (offsetWidth > 0)
                            ? (parentWidth * 0.3f)
                            : -(parentWidth * 0.3f);
                }
            }
            thisItemTransform.translationX = delta;
            thisItemTransform.translationY = 0.0f;
            StackViewUtils.ItemTransform.applyTransform(mStackView, thisItemTransform);
        }

        // Fetched in every case, but used only below, for a new stack.
        StackItem baseStackItem = adapter.getBaseStackItem();
        // Bottom-layer work needs a holder and a stack that is not expanded.
        if (!isStackViewExpanded() && viewHolder != null) {
            // The holder's other container is the bottom layer; a holder without one uses itself.
            mBottomLeftContainerView = (viewHolder.getOtherContainerView() == null)
                    ? (viewHolder) : (viewHolder.getOtherContainerView());
            // For a new stack whose holder has no other container, the base item's parallel card
            // container takes that role when the base has a parallel card.
            if (isNewStack && baseStackItem != null && viewHolder.getOtherContainerView() == null) {
                HnStackViewItemView baseSecondaryView = baseStackItem.getParallelCardView();
                if (baseSecondaryView != null) {
                    mBottomLeftContainerView = baseSecondaryView.getParentContainerView();
                }
            }

            // Progress is capped at 1 and uses the absolute offset. At 500 of 1000, scale is 0.9 −
            // 0.05 × 0.5 = 0.875 and alpha 0.3. At a full width, scale is 0.85 and alpha 0.6, the
            // values onMovingLeft starts from.
            float mOffsetPercent = Math.min(1.0f, Math.abs(offsetWidth) / parentWidth);
            thisItemTransform.translationX = 0.0f;
            thisItemTransform.translationY = 0.0f;
            thisItemTransform.scaleX = 0.9f - (0.9f - 0.85f) * mOffsetPercent;
            thisItemTransform.scaleY = thisItemTransform.scaleX;
            thisItemTransform.alpha = mOffsetPercent * 0.6f;

            // The container is null here only when the base parallel card had no parent container;
            // in that case the plain bottom view gets the transform.
            if (mBottomLeftContainerView != null) {
                StackViewUtils.ItemTransform.applyTransform(mBottomLeftContainerView, thisItemTransform);
            } else {
                StackViewUtils.ItemTransform.applyTransform(mBottomLeftAnimView, thisItemTransform);
            }
        }
    }

    /**
     * Builds the whole transition through getOpenStateDeleteAnimatorInner, passing
     * isLeftToCardRight as its combine flag, and starts it at once. False means the builder
     * stopped on a missing view and nothing was started.
     */
    @Override
    public boolean changeToSingleEvent(
            HnStackViewItemView addCardItemView,
            StackItemAnimCallback stackItemAnimCallback,
            HnMultiStackView hnMultiStackView,
            StackItem stackItem,
            boolean isLeftToCardRight,
            AnimatorSet mFocusAnimatorSet,
            HnStackItemContainerView contentViews,
            int direction,
            View view) {
        AnimatorSet animatorSet = getOpenStateDeleteAnimatorInner(
                addCardItemView,
                stackItemAnimCallback,
                hnMultiStackView,
                stackItem,
                isLeftToCardRight,
                mFocusAnimatorSet,
                contentViews,
                direction,
                view);
        if (animatorSet != null) {
            animatorSet.start();
            return true;
        }
        return false;
    }

    /**
     * Unlike changeToSingleEvent, this returns the set without starting it.
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimator(
            HnStackViewItemView addCardItemView,
            StackItemAnimCallback stackItemAnimCallback,
            HnMultiStackView hnMultiStackView,
            StackItem stackItem,
            boolean isLeftToCardRight,
            int direction,
            float velocityX) {
        // The gesture's own animation is built first, so it can either stand alone or be handed to
        // the other container.
        AnimatorSet mFocusAnimatorSet = genAnimatorSet(direction, isLeftToCardRight, velocityX);
        // Without another container, the focus set is the whole transition. The adapter updating
        // flag and the callback pair are therefore attached to it directly, the same hooks
        // getOpenStateDeleteAnimatorInner attaches to its outer set.
        if (!StackViewUtils.isOtherContainerExist(
                mStackView, "HnStackParallelSecondaryStrategy", "getOpenStateDeleteAnimator")) {
            if (mFocusAnimatorSet != null) {
                mFocusAnimatorSet.addListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // Updating stays true from start to end of the animation; the end
                                // hook also passes the stack item to the callback.
                                hnMultiStackView.getAdapter().setUpdating(true);
                                if (stackItemAnimCallback != null) {
                                    stackItemAnimCallback.onParallelToSingleEventAnimStart();
                                }
                            }

                            @Override
                            public void onAnimationEnd(@NonNull Animator animation) {
                                hnMultiStackView.getAdapter().setUpdating(false);
                                if (stackItemAnimCallback != null) {
                                    stackItemAnimCallback.onParallelToSingleEventAnimEnd(stackItem);
                                }
                            }
                        });
            }
            return mFocusAnimatorSet;
        }
        // With another container present, the work goes to that container, together with the focus
        // set and this strategy's cached bottom views.
        return mStackView
                .getOtherItemView()
                .getParentContainerView()
                .getOpenStateDeleteAnimatorInner2(
                        addCardItemView,
                        stackItemAnimCallback,
                        hnMultiStackView,
                        stackItem,
                        isLeftToCardRight,
                        mFocusAnimatorSet,
                        mBottomLeftContainerView,
                        direction,
                        mBottomLeftAnimView);
    }

    /**
     * Builds a set in two levels: animatorSet holds the container moves, and animatorSet2 wraps it
     * with mFocusAnimatorSet. There are three layouts: no combine (everything at once), combine
     * with a view to drop in, and combine without one (focus first, then the rest). Logs and
     * returns null when the stack view, its container or the other container is missing.
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimatorInner(
            HnStackViewItemView addCardItemView,
            StackItemAnimCallback stackItemAnimCallback,
            HnMultiStackView hnMultiStackView,
            StackItem stackItem,
            boolean isCombineStackItemView,
            AnimatorSet mFocusAnimatorSet,
            HnStackItemContainerView container,
            int direction,
            View view) {
        // The stack view from setStackView is the card being removed; addCardItemView is the view
        // this method attaches to a container.
        HnStackViewItemView addStackItemView = getStackView();
        // Codes 19 and 21 take the back-card variant; genAnimatorSet sends the same codes to
        // createFlingLeftDisappearAnimator.
        boolean isExternBackCard = (direction == 19) || (direction == 21);
        if (addStackItemView == null) {
            HnLogger.error("HnStackParallelSecondaryStrategy", "getOpenStateDeleteAnimatorInner: "
                    + "originItemView is null");
            return null;
        }
        if (addStackItemView.getParentContainerView() == null) {
            HnLogger.error("HnStackParallelSecondaryStrategy", "getOpenStateDeleteAnimatorInner: "
                    + "originItemView.getParentContainerView() is null");
            return null;
        }
        // There are two different other containers: otherContainerView belongs to this card and
        // anchorContainerView to the passed container. Only the first is required.
        HnStackItemContainerView otherContainerView = addStackItemView
            .getParentContainerView()
            .getOtherContainerView();
        HnStackItemContainerView anchorContainerView = (container != null)
            ? container.getOtherContainerView() : null;
        HnStackItemContainerView thisContainerView = addStackItemView
                .getParentContainerView();
        // 如果拿不到的话就直接返回
        if (otherContainerView == null || thisContainerView == null) {
            HnLogger.error("HnStackParallelSecondaryStrategy", "getOpenStateDeleteAnimatorInner: "
                    + "otherContainerView or thisContainerView is null");
            return null;
        }
        // Each single-argument playTogether call adds an animator with no dependencies, so
        // everything in animatorSet starts together, even with differing durations.
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet animatorSet2 = new AnimatorSet();
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        // Non-combine layout. The new card fades in over 250 ms while this card fades out, or
        // stays opaque when expanded. Over 500 ms this container slides from its own left edge to
        // the other container's right edge.
        if (!isCombineStackItemView) {
            animatorSet.playTogether(
                    HnStackViewAnimUtils.createAlphaAnimator(
                            addCardItemView,
                            0.0f,
                            1.0f,
                            250L,
                            0L,
                            interpolator));

            animatorSet.playTogether(
                    HnStackViewAnimUtils.createAlphaAnimator(
                            addStackItemView,
                            1.0f,
                            (!isStackViewExpanded()) ? (0.0f) : (1.0f),
                            250L,
                            0L,
                            interpolator));

            animatorSet.playTogether(
                    HnStackViewAnimUtils.createItemSlideAnimator(
                            thisContainerView,
                            thisContainerView.getLeft(),
                            otherContainerView.getRight(),
                            500L,
                            0L,
                            interpolator,
                            isStackViewExpanded()));

            // When not expanded, the passed container either vanishes at once for the back-card
            // codes or grows from 0.6 alpha and 0.85 scale, the pose a left drag leaves it in, to
            // full size.
            if (!isStackViewExpanded()) {
                if (isExternBackCard) {
                    if (container != null) {
                        container.setAlpha(0.0f);
                    }
                } else {
                    animatorSet.playTogether(
                            HnStackViewAnimUtils.createAlphaAnimator(
                                    container,
                                    0.6f,
                                    1.0f,
                                    500L, 0L, interpolator));
                    animatorSet.playTogether(
                            HnStackViewAnimUtils.createScaleAnimator(
                                    container,
                                    0.85f,
                                    1.0f,
                                    500L, 0L, interpolator));
                }
            }
            // In this layout the focus animation and the container moves run side by side.
            animatorSet2.playTogether(mFocusAnimatorSet, animatorSet);
            // Start hook: the new card is attached only if it has no parent yet. Then other
            // containers are lowered in Z (other to −1, anchor and passed container to −2 when not
            // expanded) so they draw beneath this one. The end hook puts each back to 0.
            animatorSet.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // An early return here also skips the Z changes, while the end hook
                            // still writes 0.
                            if (addCardItemView == null) {
                                HnLogger.error("HnStackParallelSecondaryStrategy",
                                        "onAnimationStart, singleEventItemView is null");
                                return;
                            }
                            if (addCardItemView.getParent() != null) {
                                HnLogger.error("HnStackParallelSecondaryStrategy",
                                        "onAnimationStart, the parent of singleEventItemView is "
                                            + "not null");
                                return;
                            }
                            // Attached when the animation starts rather than when the set is
                            // built, so the card appears only once the animation runs.
                            thisContainerView.addView(addCardItemView);
                            if (isExternBackCard) {
                                if (otherContainerView != null) {
                                    otherContainerView.setTranslationZ(-1.0f);
                                }
                            } else {
                                if (otherContainerView != null) {
                                    otherContainerView.setTranslationZ(-1.0f);
                                }
                                if (!isStackViewExpanded()) {
                                    if (anchorContainerView != null) {
                                        anchorContainerView.setTranslationZ(-2.0f);
                                    }
                                    if (container != null) {
                                        container.setTranslationZ(-2.0f);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (isExternBackCard) {
                                if (otherContainerView != null) {
                                    otherContainerView.setTranslationZ(0.0f);
                                }
                            } else {
                                if (otherContainerView != null) {
                                    otherContainerView.setTranslationZ(0.0f);
                                }
                                if (!isStackViewExpanded()) {
                                    if (anchorContainerView != null) {
                                        anchorContainerView.setTranslationZ(0.0f);
                                    }
                                    if (container != null) {
                                        container.setTranslationZ(0.0f);
                                    }
                                }
                            }
                        }
                    });
        } else {
            // Combine layout with a view. The view is attached to this card's container,
            // reparented if needed, and starts one container height above its resting place.
            if (view != null) {
                if (view.getParent() == null) {
                    thisContainerView.addView(view);
                } else if (view.getParent() != thisContainerView) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    thisContainerView.addView(view);
                }
                // Set at build time so the first frame already shows the offset. For a container
                // 600 px tall the view sits at −600 and then slides to 0 over 500 ms.
                view.setTranslationY(-thisContainerView.getMeasuredHeight());
                // An alpha animator from 1 to 1 holds the view fully opaque for its whole
                // duration.
                animatorSet.playTogether(
                    HnStackViewAnimUtils.createAlphaAnimator(
                        addCardItemView,
                        1.0f,
                        1.0f,
                        250L,
                        0L,
                        interpolator));

                animatorSet.playTogether(
                    HnStackViewAnimUtils.createAlphaAnimator(
                        view,
                        1.0f,
                        1.0f,
                        500L,
                        0L,
                        interpolator));
                animatorSet.playTogether(
                    HnStackViewAnimUtils.createTranslationYAnimator(
                        view,
                        -thisContainerView.getMeasuredHeight(),
                        0.0f,
                        500L,
                        0L,
                        interpolator)); // 整体下移
                // The other container drops in from one of its own heights above, alongside the
                // view.
                animatorSet.playTogether(
                    HnStackViewAnimUtils.createTranslationYAnimator(
                        otherContainerView,
                        -otherContainerView.getMeasuredHeight(),
                        0.0f,
                        500L,
                        0L,
                        interpolator)); // 整体下移
                // Whether the passed container fades out, together with this container's item
                // view, depends on p() of its item view; otherwise it is only made opaque. In both
                // cases it shrinks to 0.9.
                if (container != null) {
                    if (container.getStackItemView().p()) {
                        animatorSet.playTogether(
                            HnStackViewAnimUtils.createAlphaAnimator(
                                container,
                                1.0f,
                                0.0f,
                                500L,
                                0L,
                                interpolator));
                        animatorSet.playTogether(
                            HnStackViewAnimUtils.createAlphaAnimator(
                                thisContainerView.getStackItemView(),
                                1.0f,
                                0.0f,
                                500L,
                                0L,
                                interpolator));
                    } else {
                        container.setAlpha(1.0f);
                    }
                    animatorSet.playTogether(
                        HnStackViewAnimUtils.createScaleAnimator(
                            container,
                            1.0f,
                            0.9f,
                            500L,
                            0L,
                            interpolator));
                }
                // This container's item view shrinks to 0.9 together with the passed container.
                animatorSet.playTogether(
                    HnStackViewAnimUtils.createScaleAnimator(
                        thisContainerView.getStackItemView(),
                        1.0f,
                        0.9f,
                        500L,
                        0L,
                        interpolator));
                // Played in sequence: the focus animation ends before any of these moves begin, so
                // animatorSet's start hook runs only after it.
                animatorSet2.playSequentially(mFocusAnimatorSet, animatorSet);
                animatorSet.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (addCardItemView == null) {
                                HnLogger.error("HnStackParallelSecondaryStrategy", "onAnimationStart, "
                                        + "singleEventItemView is null");
                                return;
                            }
                            if (addCardItemView.getParent() != null) {
                                HnLogger.error("HnStackParallelSecondaryStrategy", "onAnimationStart, "
                                        + "the parent of singleEventItemView is not null");
                                return;
                            }
                            // The offsets are applied again at the real start, so both views begin
                            // one height above even if their translation changed while the focus
                            // animation ran. The other container then gets the new card and is
                            // reset to full opacity and scale.
                            otherContainerView.setTranslationY(-otherContainerView.getMeasuredHeight());
                            view.setTranslationY(-thisContainerView.getMeasuredHeight());

                            otherContainerView.addView(addCardItemView);
                            otherContainerView.setAlpha(1.0f);
                            otherContainerView.setScaleX(1.0f);
                            otherContainerView.setScaleY(1.0f);
                            thisContainerView.setTranslationZ(0.0f);
                            // Z 2 keeps the dropping view above its siblings; the end hook returns
                            // it and this container to 0.
                            view.setTranslationZ(2.0f);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            thisContainerView.setTranslationZ(0.0f);
                            view.setTranslationZ(0.0f);
                        }
                    });
            } else {
                // Combine layout without a view: when present, the base card's parallel container
                // drops in instead.
                View baseContainerView = null;
                if (StackViewUtils.isBaseSecondaryExist(
                        hnMultiStackView, "HnStackParallelSecondaryStrategy",
                        "getOpenStateDeleteAnimatorInner")) {
                    // Left null when the check fails, which skips the base container moves below.
                    baseContainerView = hnMultiStackView.getBaseCard().getParallelCardView().getParentContainerView();
                }
                animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(
                        addCardItemView,
                        1.0f,
                        1.0f,
                        250L,
                        0L,
                        interpolator));
                if (baseContainerView != null) {
                    animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(
                            baseContainerView, 1.0f, 1.0f, 500L,
                            0L, interpolator));
                    // Like the other container, it drops from one of its own heights above to 0.
                    animatorSet.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(
                            baseContainerView,
                            -baseContainerView.getMeasuredHeight(),
                            0.0f,
                            500L,
                            0L,
                            interpolator)); // 整体下移
                }

                animatorSet.playTogether(
                        HnStackViewAnimUtils.createTranslationYAnimator(
                                otherContainerView,
                                -otherContainerView.getMeasuredHeight(),
                                0.0f,
                                500L,
                                0L,
                                interpolator)); // 整体下移

                // The passed container is held opaque and shrunk to 0.9.
                if (container != null) {
                    animatorSet.playTogether(
                        HnStackViewAnimUtils.createAlphaAnimator(
                            container,
                            1.0f,
                            1.0f,
                            500L,
                            0L,
                            interpolator));

                    animatorSet.playTogether(
                        HnStackViewAnimUtils.createScaleAnimator(
                            container,
                            1.0f,
                            0.9f,
                            500L,
                            0L,
                            interpolator));
                }
                // Here the container itself shrinks, where the branch with a view shrinks only its
                // item view.
                animatorSet.playTogether(
                    HnStackViewAnimUtils.createScaleAnimator(
                        thisContainerView,
                        1.0f,
                        0.9f,
                        500L,
                        0L,
                        interpolator));
                animatorSet2.playSequentially(mFocusAnimatorSet, animatorSet);
                animatorSet.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (addCardItemView == null) {
                                HnLogger.error("HnStackParallelSecondaryStrategy",
                                        "onAnimationStart, singleEventItemView is null");
                                return;
                            }
                            if (addCardItemView.getParent() != null) {
                                HnLogger.error("HnStackParallelSecondaryStrategy",
                                        "onAnimationStart, the parent of singleEventItemView is "
                                            + "not null");
                                return;
                            }
                            // The other container starts one height up, gets the new card and is
                            // reset to full opacity and scale. This container goes to Z −1 so the
                            // dropping views draw above it until the end hook restores 0.
                            otherContainerView.setTranslationY(-otherContainerView.getMeasuredHeight());
                            otherContainerView.addView(addCardItemView);
                            otherContainerView.setAlpha(1.0f);
                            otherContainerView.setScaleX(1.0f);
                            otherContainerView.setScaleY(1.0f);

                            thisContainerView.setTranslationZ(-1.0f);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            thisContainerView.setTranslationZ(0.0f);
                        }
                    });
            }
        }

        // When expanded, both containers are also eased back to scale 1 from their current scale
        // unless isScaled() returns true. These join animatorSet, so in the sequential layouts
        // they also wait for the focus animation.
        if (isStackViewExpanded()) {
            if (!thisContainerView.isScaled()) {
                animatorSet.playTogether(
                        HnStackViewAnimUtils.createScaleAnimator(
                                thisContainerView,
                                thisContainerView.getScaleX(),
                                1.0f,
                                500L,
                                0L,
                                interpolator));
            }
            if (!otherContainerView.isScaled()) {
                animatorSet.playTogether(
                        HnStackViewAnimUtils.createScaleAnimator(
                                otherContainerView,
                                otherContainerView.getScaleX(),
                                1.0f,
                                500L,
                                0L,
                                interpolator));
            }
        }
        // The outer set brackets the whole transition with the adapter updating flag and the
        // parallel-to-single callbacks.
        animatorSet2.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        hnMultiStackView.getAdapter().setUpdating(true);
                        if (stackItemAnimCallback != null) {
                            stackItemAnimCallback.onParallelToSingleEventAnimStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        hnMultiStackView.getAdapter().setUpdating(false);
                        if (stackItemAnimCallback != null) {
                            stackItemAnimCallback.onParallelToSingleEventAnimEnd(stackItem);
                        }
                    }
                });
        return animatorSet2;
    }

    /**
     * Maps a direction code to one builder: 5, 16 and 18 share createFlingLeftAnimator, and 19 and
     * 21 share createFlingLeftDisappearAnimator. Any other code returns the empty set made at the
     * top.
     */
    @Override
    public AnimatorSet genAnimatorSet(int direction, boolean isLeftToCardRight, float velocity) {
        AnimatorSet animatorSet = new AnimatorSet();
        if ((direction == 5)
                || (direction == 18)
                || (direction == 16)) {
            animatorSet = createFlingLeftAnimator(direction, isLeftToCardRight, velocity);
        } else if ((direction == 19)
                || (direction == 21)) {
            animatorSet = createFlingLeftDisappearAnimator(direction, isLeftToCardRight, velocity);
        } else if (direction == 20) {
            animatorSet = createUpdateDisappearAnimator(direction, isLeftToCardRight, velocity);
        } else if (direction == 10) {
            animatorSet = createMovingRightAnimator(direction, isLeftToCardRight, velocity);
        } else if (direction == 23) {
            animatorSet = createFlingRightAnimator(direction, isLeftToCardRight, velocity);
        } else if (direction == 13) {
            animatorSet = createResetAnimator(direction, isLeftToCardRight, velocity);
        }
        return animatorSet;
    }

    //状态复位动画
    public final AnimatorSet createResetAnimator(
        int direction,
        boolean isLeftToCardRight,
        float velocity) {
        // Returns the card to rest over 500 ms, from its current translation and alpha to 0 and 1.
        // Unless expanded, the bottom layer fades to 0 and scales to 0.9, the pose onMovingRight
        // gives it at zero offset.
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        animatorSet.playTogether(
                HnStackViewAnimUtils.createTranslationXAnimator(
                        mStackView,
                        mStackView.getTranslationX(),
                        0,
                        500L,
                        0L,
                        interpolator));

        animatorSet.playTogether(
                HnStackViewAnimUtils.createAlphaAnimator(
                        mStackView,
                        StackViewUtils.getEffectiveAlpha(mStackView),
                        1.0f,
                        500L,
                        0L,
                        interpolator));

        // The bottom layer is reset only when not expanded, and the container is used in
        // preference to the plain view.
        if (!isStackViewExpanded()) {
            if ((mBottomLeftContainerView != null)) {
                animatorSet.playTogether(
                        HnStackViewAnimUtils.createAlphaAnimator(
                                mBottomLeftContainerView,
                                StackViewUtils.getEffectiveAlpha(mBottomLeftContainerView),
                                0.0f,
                                500L,
                                0L,
                                interpolator));
                animatorSet.playTogether(
                        HnStackViewAnimUtils.createScaleAnimator(
                                mBottomLeftContainerView,
                                mBottomLeftContainerView.getScaleX(),
                                0.9f, 500L,
                                0L,
                                interpolator));
            } else if (mBottomLeftAnimView != null) {
                animatorSet.playTogether(
                        HnStackViewAnimUtils.createAlphaAnimator(
                                mBottomLeftAnimView,
                                StackViewUtils.getEffectiveAlpha(mBottomLeftAnimView),
                                0.0f,
                                500L,
                                0L,
                                interpolator));
                animatorSet.playTogether(
                        HnStackViewAnimUtils.createScaleAnimator(
                                mBottomLeftAnimView,
                                mBottomLeftAnimView.getScaleX(),
                                0.9f, 500L,
                                0L,
                                interpolator));
            }
        }
        return animatorSet;
    }

    public final AnimatorSet createMovingRightAnimator(
        int direction,
        boolean isLeftToCardRight,
        float velocity) {
        // Quick 150 ms snap-back after a right drag. The card returns to translation 0 and scale
        // 1; the bottom layer returns to Y 0, alpha 0 and scale 0.9. When neither bottom view is
        // set, only an error is logged.
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();

        if (mStackView != null) {
            animatorSet.playTogether(
                HnStackViewAnimUtils.createTranslationXAnimator(
                    mStackView,
                    mStackView.getTranslationX(),
                    0.0f,
                    150L,
                    0L,
                    interpolator));
            animatorSet.playTogether(
                HnStackViewAnimUtils.createScaleAnimator(
                    mStackView,
                    mStackView.getScaleX(),
                    1.0f,
                    150L,
                    0L,
                    interpolator));
        }
        // The bottom container here is the one onMovingRight last stored.
        if (!isStackViewExpanded()) {
            if (mBottomLeftContainerView != null) {
                // 底层移动复位到顶层
                animatorSet.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(
                        mBottomLeftContainerView,
                        mBottomLeftContainerView.getTranslationY(),
                        0.0f,
                        150L,
                        0L,
                        interpolator));
                // 底层透明度渐变
                animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(
                        mBottomLeftContainerView,
                        StackViewUtils.getEffectiveAlpha(mBottomLeftContainerView),
                        0.0f,
                        150L,
                        0L,
                        interpolator));
                // 底层卡片缩放
                animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(
                        mBottomLeftContainerView,
                        mBottomLeftContainerView.getScaleX(),
                        0.9f,
                        150L,
                        0L,
                        interpolator));
            } else if (mBottomLeftAnimView != null) {
                animatorSet.playTogether(
                    HnStackViewAnimUtils.createTranslationYAnimator(
                        mBottomLeftAnimView,
                        mBottomLeftAnimView.getTranslationY(),
                        0.0f,
                        150L,
                        0L,
                        interpolator));
                animatorSet.playTogether(
                    HnStackViewAnimUtils.createAlphaAnimator(
                        mBottomLeftAnimView,
                        StackViewUtils.getEffectiveAlpha(mBottomLeftAnimView),
                        0.0f,
                        150L,
                        0L,
                        interpolator));

                animatorSet.playTogether(
                    HnStackViewAnimUtils.createScaleAnimator(
                        mBottomLeftAnimView,
                        mBottomLeftAnimView.getScaleX(),
                        0.9f,
                        150L,
                        0L,
                        interpolator));
            } else {
                HnLogger.error("HnStackParallelSecondaryStrategy",
                        "mBottomLeftAnimView is null when getMovingRightAnimator");
            }
        }

        return animatorSet;
    }

    /**
     * False when there is no stack view; otherwise the result of s() on the stack view. The
     * builders use it to skip work on the bottom layer.
     */
    public final boolean isStackViewExpanded() {
        return (mStackView == null) ? false : mStackView.s();
    }

    /**
     * Stores the big-card flag and the item's parallel card before genAnimatorSet runs, so
     * createFlingLeftDisappearAnimator (codes 19 and 21) can move that card into the bottom
     * container. Without another container it starts the focus set here with the adapter and
     * callback hooks and returns false; otherwise the other container's changeToSingleEvent2 gives
     * the result.
     */
    @Override
    public boolean onFlingLeftWithBigCardReady(
            HnStackViewItemView addCardItemView,
            StackItemAnimCallback stackItemAnimCallback,
            HnMultiStackView hnMultiStackView,
            StackItem stackItem,
            boolean isLeftToCardRight,
            int direction,
            float velocityX) {
        // Snapshot: createFlingLeftDisappearAnimator reads this field, not the multi-stack view.
        mIsBigCardReady = hnMultiStackView.isBigCardReady();
        mPendingItemView = stackItem.getParallelCardView();
        AnimatorSet mFocusAnimatorSet =
                genAnimatorSet(direction, isLeftToCardRight, velocityX);
        if (!StackViewUtils.isOtherContainerExist(
                mStackView, "HnStackParallelSecondaryStrategy",
                "onFlingLeftWithBigCardReady")) {
            if (mFocusAnimatorSet != null) {
                mFocusAnimatorSet.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            hnMultiStackView.getAdapter().setUpdating(true);
                            if (stackItemAnimCallback != null) {
                                stackItemAnimCallback.onParallelToSingleEventAnimStart();
                            }
                        }

                        @Override
                        public void onAnimationEnd(@NonNull Animator animation) {
                            hnMultiStackView.getAdapter().setUpdating(false);
                            if (stackItemAnimCallback != null) {
                                stackItemAnimCallback.onParallelToSingleEventAnimEnd(stackItem);
                            }
                        }
                    });
                mFocusAnimatorSet.start();
            }
            return false;
        }
        return mStackView
                .getOtherItemView()
                .getParentContainerView()
                .changeToSingleEvent2(
                        addCardItemView,
                        stackItemAnimCallback, hnMultiStackView,
                        stackItem,
                        isLeftToCardRight,
                        mFocusAnimatorSet,
                        mBottomLeftContainerView,
                        direction);
    }

    // 左滑到右切飞卡动画
    public final AnimatorSet createFlingLeftDisappearAnimator(
        int direction,
        boolean isLeftToCardRight,
        float velocityX) {
        // Three cases. When expanded, this container grows to 1.05 over 500 ms and fades out over
        // 400 ms after a 100 ms delay, so both end together. With a bottom container the same
        // happens and the bottom card is also revealed. Otherwise the card view itself grows and
        // fades, and the plain bottom view is revealed.
        AnimatorSet animatorSet = new AnimatorSet();
        // Same object as animatorSet, so every playTogether below adds to the set that is
        // returned.
        AnimatorSet enterRightFlingCardAnimatorSet = animatorSet;
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();

        if (isStackViewExpanded()) {
            ViewGroup thisContainerView = mStackView.getParentContainerView();
            if (thisContainerView != null) {
                animatorSet.playTogether(
                    HnStackViewAnimUtils.createScaleAnimator(
                        thisContainerView,
                        thisContainerView.getScaleX(),
                        1.05f,
                        500L,
                        0L,
                        interpolator));

                animatorSet.playTogether(
                    HnStackViewAnimUtils.createAlphaAnimator(
                        thisContainerView,
                        StackViewUtils.getEffectiveAlpha(thisContainerView),
                        0.0f,
                        400L,
                        100L,
                        interpolator));
            } else {
                HnLogger.error("HnStackParallelSecondaryStrategy",
                        "getFlingLeftDisappearAnimator, thisContainerView is null!!");
            }
        } else if (mBottomLeftContainerView != null) {
            ViewGroup thisContainerView = mStackView.getParentContainerView();
            if (thisContainerView != null) {
                animatorSet.playTogether(
                        HnStackViewAnimUtils.createScaleAnimator(
                                thisContainerView,
                                thisContainerView.getScaleX(),
                                1.05f,
                                500L,
                                0L,
                                interpolator));

                animatorSet.playTogether(
                        HnStackViewAnimUtils.createAlphaAnimator(
                                thisContainerView,
                                StackViewUtils.getEffectiveAlpha(thisContainerView),
                                0.0f,
                                400L,
                                100L,
                                interpolator));
            } else {
                HnLogger.error("HnStackParallelSecondaryStrategy",
                        "getFlingLeftDisappearAnimator, thisContainerView is null!!");
            }

            if (mBottomLeftContainerView != null) {
                // The bottom card is revealed only when isLeftToCardRight; otherwise it is set to
                // alpha 0 with no animation.
                if (isLeftToCardRight) {
                    // The pending card's container is emptied with removeAllViews, which also
                    // drops any siblings there. A view that still has a parent cannot be added to
                    // another container.
                    if (mIsBigCardReady && mPendingItemView != null
                            && mPendingItemView.getParentContainerView() != null) {
                        mPendingItemView.getParentContainerView().removeAllViews();
                        mBottomLeftContainerView.addView(mPendingItemView);
                        // 如果还有其他卡就要隐掉
                        if (mBottomLeftContainerView.getChildCount() > 1) {
                            // The new card starts invisible and cross-fades over 500 ms with the
                            // child at index 0: it goes from 0 to 1 while the old child goes from
                            // its current alpha to 0.
                            mPendingItemView.setAlpha(0.0f);
                            // 原卡片隐藏，新卡片变成完全不透明
                            HnStackViewItemView originItemView =
                                    (HnStackViewItemView) mBottomLeftContainerView.getChildAt(0);
                            if (originItemView != null) {
                                animatorSet.playTogether(
                                        HnStackViewAnimUtils.createAlphaAnimator(
                                                originItemView,
                                                originItemView.getAlpha(),
                                                0.0f,
                                                500L,
                                                0L,
                                                interpolator));

                                animatorSet.playTogether(
                                        HnStackViewAnimUtils.createAlphaAnimator(mPendingItemView,
                                                mPendingItemView.getAlpha(),
                                                1.0f,
                                                500L,
                                                0L,
                                                interpolator));
                            }
                        }
                    }
                    // In every reveal the bottom container itself grows to alpha 1 and scale 1
                    // over 500 ms.
                    animatorSet.playTogether(
                            HnStackViewAnimUtils.createAlphaAnimator(
                                    mBottomLeftContainerView,
                                    mBottomLeftContainerView.getAlpha(),
                                    1.0f,
                                    500L,
                                    0L,
                                    interpolator));

                    animatorSet.playTogether(
                            HnStackViewAnimUtils.createScaleAnimator(
                                    mBottomLeftContainerView,
                                    mBottomLeftContainerView.getScaleX(),
                                    1.0f,
                                    500L,
                                    0L,
                                    interpolator));
                } else {
                    mBottomLeftContainerView.setAlpha(0.0f);
                }
            } else {
                HnLogger.error("HnStackParallelSecondaryStrategy",
                        "mBottomLeftContainerView is null when getFlingLeftDisappearAnimator");
            }
        } else {
            // No bottom container: the card view, not its container, grows and fades.
            if (mStackView != null) {
                animatorSet.playTogether(
                        HnStackViewAnimUtils.createScaleAnimator(
                                mStackView,
                                mStackView.getScaleX(),
                                1.05f,
                                500L,
                                0L,
                                interpolator));
                animatorSet.playTogether(
                        HnStackViewAnimUtils.createAlphaAnimator(
                                mStackView,
                                StackViewUtils.getEffectiveAlpha(mStackView),
                                0.0f,
                                400L,
                                100L,
                                interpolator));
            } else {
                HnLogger.error("HnStackParallelSecondaryStrategy",
                        "getFlingLeftDisappearAnimator, thisContainerView is null!!");
            }

            // Same reveal rule as the container branch, applied to the plain bottom view.
            if (mBottomLeftAnimView != null) {
                if (isLeftToCardRight) {
                    animatorSet.playTogether(
                            HnStackViewAnimUtils.createAlphaAnimator(
                                    mBottomLeftAnimView,
                                    mBottomLeftAnimView.getAlpha(),
                                    1.0f,
                                    500L,
                                    0L,
                                    interpolator));

                    animatorSet.playTogether(
                            HnStackViewAnimUtils.createScaleAnimator(
                                    mBottomLeftAnimView,
                                    mBottomLeftAnimView.getScaleX(),
                                    1.0f,
                                    500L,
                                    0L,
                                    interpolator));
                } else {
                    mBottomLeftAnimView.setAlpha(0.0f);
                }
            } else {
                HnLogger.error("HnStackParallelSecondaryStrategy",
                        "mBottomLeftAnimView is null when getFlingLeftDisappearAnimator");
            }
        }
        return enterRightFlingCardAnimatorSet;
    }

    // 左滑飞卡动画
    public final AnimatorSet createFlingLeftAnimator(
        int direction,
        boolean isLeftToCardRight,
        float velocityX) {
        // Flings the card one width to the left. A fast fling (absolute velocity ≥ 1500) times the
        // distance left: width 1000, translationX −400 and velocity 3000 give (1000 − 400) / 3000
        // × 1000 = 200 ms. A slow fling scales 500 ms by the distance left: the same position
        // gives 500 − 200 = 300 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        velocityX = Math.abs(velocityX);
        boolean isFast = Float.compare(velocityX, 1500.0f) >= 0;
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        // The target is one full width left of rest, whatever the current offset.
        int flingDistanceX = -mStackView.getWidth();
        long flingAnimTime = 0L;
        if (isFast) {
            flingAnimTime = (long) ((mStackView.getWidth() + mStackView.getTranslationX()) / velocityX * 1000.0f);
        } else {
            flingAnimTime = 500L - (long) (-mStackView.getTranslationX() / mStackView.getWidth() * 500.0f);
        }
        // Clamped to 0–500 ms. For example, a card already moved past one width gives a negative
        // fast time, which becomes 0, and a card right of rest gives over 500 in the slow formula,
        // which becomes 500.
        flingAnimTime = Math.min(Math.max(flingAnimTime, 0L), 500L);
        animatorSet.playTogether(
                HnStackViewAnimUtils.createTranslationXAnimator(
                        mStackView,
                        mStackView.getTranslationX(),
                        flingDistanceX,
                        flingAnimTime,
                        0L,
                        interpolator));

        // Not expanded: when isLeftToCardRight is false, the bottom layer eases to 0.6 alpha and
        // 0.85 scale over the fling time. Otherwise it grows to full alpha and scale over a fixed
        // 500 ms.
        if (!isStackViewExpanded()) {
            if (mBottomLeftContainerView != null) {
                if (!isLeftToCardRight) {
                    animatorSet.playTogether(
                            HnStackViewAnimUtils.createAlphaAnimator(
                                    mBottomLeftContainerView,
                                    mBottomLeftContainerView.getAlpha(),
                                    (0.6f),
                                    flingAnimTime,
                                    0L,
                                    interpolator));

                    animatorSet.playTogether(
                            HnStackViewAnimUtils.createScaleAnimator(
                                    mBottomLeftContainerView,
                                    mBottomLeftContainerView.getScaleX(),
                                    0.85f,
                                    flingAnimTime,
                                    0L,
                                    interpolator));

                } else {
                    animatorSet.playTogether(
                            HnStackViewAnimUtils.createAlphaAnimator(
                                    mBottomLeftContainerView,
                                    mBottomLeftContainerView.getAlpha(),
                                    1.0f,
                                    500L,
                                    0L,
                                    interpolator));

                    animatorSet.playTogether(
                            HnStackViewAnimUtils.createScaleAnimator(
                                    mBottomLeftContainerView,
                                    mBottomLeftContainerView.getScaleX(),
                                    1.0f,
                                    500L,
                                    0L,
                                    interpolator));
                }
            } else if (mBottomLeftAnimView != null) {
                // Same two outcomes as the container branch, applied to the plain bottom view.
                if (!isLeftToCardRight) {
                    animatorSet.playTogether(
                            HnStackViewAnimUtils.createAlphaAnimator(
                                    mBottomLeftAnimView,
                                    mBottomLeftAnimView.getAlpha(),
                                    (0.6f),
                                    flingAnimTime,
                                    0L,
                                    interpolator));

                    animatorSet.playTogether(
                            HnStackViewAnimUtils.createScaleAnimator(
                                    mBottomLeftAnimView,
                                    mBottomLeftAnimView.getScaleX(),
                                    0.85f,
                                    flingAnimTime,
                                    0L,
                                    interpolator));

                } else {
                    animatorSet.playTogether(
                            HnStackViewAnimUtils.createAlphaAnimator(
                                    mBottomLeftAnimView,
                                    mBottomLeftAnimView.getAlpha(),
                                    1.0f,
                                    500L,
                                    0L,
                                    interpolator));
                    animatorSet.playTogether(
                            HnStackViewAnimUtils.createScaleAnimator(
                                    mBottomLeftAnimView,
                                    mBottomLeftAnimView.getScaleX(),
                                    1.0f,
                                    500L,
                                    0L,
                                    interpolator));
                }
            } else {
                HnLogger.error("HnStackParallelSecondaryStrategy",
                        "mBottomLeftAnimView is null when getFlingLeftAnimator");
            }
        }
        return animatorSet;
    }

    public final AnimatorSet createFlingRightAnimator(
        int direction,
        boolean isLeftToCardRight,
        float velocityX) {
        // Uses the same timing rule and −width target as createFlingLeftAnimator, but with a lower
        // bound of 1 ms. When a combine view was given, it enters through
        // createTopCardEnterAnimator, sized by the card's height, and is moved into this card's
        // container at start.
        AnimatorSet animatorSet = new AnimatorSet();
        velocityX = Math.abs(velocityX);
        boolean isFast = Float.compare(velocityX, 1500.0f) >= 0;
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        int flingDistanceX = -mStackView.getWidth();
        long flingAnimTime = 0L;
        if (isFast) {
            flingAnimTime = (long) ((mStackView.getWidth() + mStackView.getTranslationX()) / velocityX * 1000.0f);
        } else {
            flingAnimTime =
                    500L
                            - (long) (-mStackView.getTranslationX()
                                    / mStackView.getWidth()
                                    * 500.0f);
        }
        // A negative fast time becomes 1 ms here rather than 0.
        flingAnimTime =
                Math.min(
                        Math.max(flingAnimTime, 1L),
                        500L);

        animatorSet.playTogether(
                HnStackViewAnimUtils.createTranslationXAnimator(
                        mStackView,
                        mStackView.getTranslationX(),
                        flingDistanceX,
                        flingAnimTime,
                        0L,
                        interpolator));

        if (mBottomSecondaryItemView != null) {
            animatorSet.playTogether(
                HnStackViewAnimUtils.createTopCardEnterAnimator(
                    mBottomSecondaryItemView,
                    mStackView.getHeight()));
            // Without a container, the enter animation stays in the set but no view is reparented.
            if (getStackView() == null || getStackView().getParentContainerView() == null) {
                return animatorSet;
            }
            final ViewGroup containerView = getStackView().getParentContainerView();
            animatorSet.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (containerView == null) {
                                HnLogger.error("HnStackParallelSecondaryStrategy",
                                        "onAnimationStart, thisContainerView is null");
                                return;
                            }
                            if (getBottomSecondaryItemView() == null) {
                                HnLogger.error("HnStackParallelSecondaryStrategy",
                                        "onAnimationStart, mBottomSecondaryItemView is null");
                                return;
                            }

                            // The view is detached from any current parent first, because addView
                            // needs a view with no parent. The container and the view are then
                            // made opaque so the entering card shows.
                            if (getBottomSecondaryItemView().getParent() instanceof ViewGroup) {
                                ((ViewGroup) (getBottomSecondaryItemView().getParent()))
                                        .removeView(getBottomSecondaryItemView());
                            }
                            containerView.addView(getBottomSecondaryItemView());
                            containerView.setAlpha(1.0f);
                            getBottomSecondaryItemView().setAlpha(1.0f);
                        }
                    });
        }
        return animatorSet;
    }

    // 子卡更新消失
    public final AnimatorSet createUpdateDisappearAnimator(
        int direction,
        boolean isLeftToCardRight,
        float velocityX) {
        // Logs an error and returns an empty set, so code 20 plays nothing for this strategy.
        HnLogger.error("HnStackParallelSecondaryStrategy",
                "illegal!! getUpdateDisappearAnimator is called!");
        return new AnimatorSet();
    }

    private HnStackViewItemView getBottomSecondaryItemView() {
        return mBottomSecondaryItemView;
    }

    @Override
    public int getAnimLeftLayoutType(boolean parentFlag) {
        if (parentFlag) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Overload that ignores isScrolling and forwards the rest; its first argument goes to the
     * isInnerCard parameter.
     */
    @Override
    public void initAnimViews(
            boolean isLeftToCardRight,
            HnStackItemContainerView contentView,
            HnStackItemContainerView containerView,
            View view,
            HnSleeveVhView hnSleeveVhView,
            boolean isScrolling) {
        initAnimViews(isLeftToCardRight, contentView, containerView, view, hnSleeveVhView);
    }

    /**
     * Returns true for either direction.
     */
    @Override
    public boolean needTransAnotherToSingleEvent(boolean isLeftToCardRight) {
        return true;
    }

    @Override
    public boolean isBaseCard() {
        return false;
    }

    @Override
    public HnMultiStackView.DeleteCardType getDeleteCardType() {
        return HnMultiStackView.DeleteCardType.REMOVE_PARALLEL_CARD;
    }

    /**
     * Distance from this container's right edge to the other container's right edge: other right
     * 1080 and this right 540 give 540. Requires mStackView, its container and the other
     * container.
     */
    @Override
    public int getTranslationXWhenTransBigCard(boolean fromAnotherContainer) {
        return mStackView.getParentContainerView().getOtherContainerView().getRight()
                - mStackView.getParentContainerView().getRight();
    }

    /**
     * Ratio of a target width to the card's measured width. fromSuper uses the other container's
     * width; otherwise it uses the span from this container's left to the other container's right.
     * For example, left 0, right 1080 and a card width of 540 give 2.0.
     */
    @Override
    public float getScaleXWhenTransSingleEventCard(boolean fromSuper) {
        float mTotalWidth = mStackView.getMeasuredWidth();
        float mWidth = fromSuper
                ? mStackView.getParentContainerView().getOtherContainerView().getWidth()
                : mStackView.getParentContainerView().getOtherContainerView().getRight()
                        - mStackView.getParentContainerView().getLeft();
        return mWidth / mTotalWidth;
    }
}
