/*
 * Drives one card view and the container next to it during horizontal drags, and builds the
 * animator sets that finish those gestures. setStackView, initAnimViews and initCombineAnimViews
 * fill the shared public fields. onMovingLeft and onMovingRight then map drag progress to
 * translation, scale and alpha. genAnimatorSet picks a builder by animType, and each builder
 * animates from whatever values the drag left behind. The delete and fling entry points build that
 * set and, when StackViewUtils reports another container, hand it to the other item's parent
 * container; otherwise they wrap it with listeners that set the adapter's updating flag and notify
 * the StackItemAnimCallback at start and end. The build methods read stackItemView without a null
 * check, so setStackView must run first.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Per-card state lives in public fields that the gesture and animation methods share, so any call
 * that overwrites containerView changes what later builders animate.
 */
public class BaseCombineMainStrategy implements HnStackStrategy {
    /**
     * Card this strategy drives; set by setStackView and returned by getStackView, translated by
     * the drag handlers and animated by every build method.
     */
    public HnStackViewItemView stackItemView;

    /**
     * Container that follows the drag: the drag handlers reset it to null and reassign it,
     * initAnimViews sets it, and the builders animate it only when it is non-null; the delete and
     * fling entry points also pass it on to the other container.
     */
    public HnStackItemContainerView containerView;

    /**
     * Filled from the container's own getOtherContainerView in initAnimViews; when initAnimViews
     * gets a null container, this keeps its earlier value.
     */
    public HnStackItemContainerView otherContainerView;

    /**
     * Bottom card handed in by initCombineAnimViews; buildSingleEventAnimSet moves it into this
     * card's container when its animation starts, and skips that step while it is null.
     */
    public HnStackViewItemView bottomMasterItemView = null;

    @Override
    public void setStackView(HnStackViewItemView stackItemView) {
        this.stackItemView = stackItemView;
    }

    @Override
    public void onMovingLeft(HnStackItemContainerView thisContainerView, float translationX, float alpha,
                             HnStackItemContainerView otherContainerView, HnSleeveVhView sleeveVhView,
                             View stackMoreView, boolean isEdgeToLeftEdge, HnMultiStackView stackView) {
        // The card follows the drag one-to-one at full opacity; the same transform object is
        // reused below for the container, so its fields are reassigned before the second apply.
        StackViewUtils.ItemTransform stackItemTransform = new StackViewUtils.ItemTransform();
        stackItemTransform.translationX = translationX;
        stackItemTransform.translationY = 0f;
        stackItemTransform.alpha = 1f;
        StackViewUtils.ItemTransform.applyTransform(stackItemView, stackItemTransform);
        // Cleared first so that, when thisContainerView is null, initAnimViews leaves it null and
        // the container step is skipped instead of touching a container from an earlier gesture.
        containerView = null;
        initAnimViews(isEdgeToLeftEdge, thisContainerView, null, stackMoreView, sleeveVhView);
        if (containerView != null) {
            stackItemTransform.translationX = 0f;
            stackItemTransform.translationY = 0f;
            // Scale grows linearly from 0.85 at alpha 0 to 0.9 at alpha 1 (alpha 0.5 gives 0.875),
            // while opacity falls from 0.6 to 0; alpha 1 lands on the same scale 0.9 and opacity 0
            // that onMovingRight uses at zero drag.
            stackItemTransform.scaleX = 0.85f - (0.85f - 0.9f) * alpha;
            stackItemTransform.scaleY = stackItemTransform.scaleX;
            stackItemTransform.alpha = 0.6f - alpha * 0.6f;
            StackViewUtils.ItemTransform.applyTransform(containerView, stackItemTransform);
        }
    }

    @Override
    public void onMovingRight(HnStackItemContainerView thisContainerView, float horizontalDragAmount,
                              int stackViewWidth, @NonNull HnStackViewAdapter stackViewAdapter,
                              boolean isReducedToSingle) {
        StackViewUtils.ItemTransform masterItemTransform = new StackViewUtils.ItemTransform();
        // Skipped when setStackView has not run; the container part below still runs.
        if (stackItemView != null) {
            // The card may travel at most 30% of the stack width, e.g. 300 px for a width of 1000.
            final float translationXLimit = stackViewWidth * 0.3f;
            final float swipeTranslationXDistance = Math.abs(horizontalDragAmount);
            float masterTranslationX;
            // Within one width of drag the offset eases along a sine: width 1000 and drag -500
            // give 300 * sin(-π/4), about -212 px, and a drag of ±1000 reaches ±300.
            if (swipeTranslationXDistance < stackViewWidth) {
                // 卡片x偏移值 用sin函数模拟实现，函数参数范围[-π/2,π/2]
                masterTranslationX = translationXLimit * ((float)Math
                        .sin(horizontalDragAmount / stackViewWidth * (Math.PI / 2)));
            } else {
                // A drag of a full width or more pins the card at the limit, keeping the sign of
                // the drag.
                masterTranslationX = (horizontalDragAmount > 0 ? 1 : -1) * translationXLimit;
            }
            masterItemTransform.translationX = masterTranslationX;
            masterItemTransform.translationY = 0f;
            StackViewUtils.ItemTransform.applyTransform(stackItemView, masterItemTransform);
        }

        // Reset so that a null thisContainerView leaves no stale container for genAnimatorSet to
        // animate.
        containerView = null;
        if (thisContainerView == null) {
            return;
        }
        containerView = thisContainerView;

        // Drag progress is capped at 1. Width 1000 and drag 500 give 0.5, so the container is
        // scaled to 0.875 and shown at alpha 0.3; from one full width on it stays at 0.85 and 0.6.
        float swipeX = Math.min(1, Math.abs(horizontalDragAmount) / stackViewWidth);
        // The card's transform is reused, so translation is zeroed to keep the card's offset off
        // the container.
        masterItemTransform.translationX = 0f;
        masterItemTransform.translationY = 0f;
        masterItemTransform.scaleX = 0.9f - (0.9f - 0.85f) * swipeX;
        masterItemTransform.scaleY = masterItemTransform.scaleX;
        masterItemTransform.alpha = swipeX * 0.6f;

        StackViewUtils.ItemTransform.applyTransform(containerView, masterItemTransform);
    }

    /**
     * Constant answers for this base card: no extra offset or scale, layout type 0, and isBaseCard
     * true.
     */
    @Override
    public int getTranslationXWhenTransBigCard(boolean isEdgeToLeftEdge) {
        return 0;
    }

    @Override
    public float getScaleXWhenTransSingleEventCard(boolean isEdgeToLeftEdge) {
        return 0;
    }

    @Override
    public HnStackViewItemView getStackView() {
        return this.stackItemView;
    }

    @Override
    public boolean isBaseCard() {
        return true;
    }

    @Override
    public int getAnimLeftLayoutType(boolean haveSinglePlayingMusic) {
        return 0;
    }

    /**
     * Always asks the caller to turn the other card into a single event, whatever
     * haveSinglePlayingMusic is.
     */
    @Override
    public boolean needTransAnotherToSingleEvent(boolean haveSinglePlayingMusic) {
        return true;
    }

    /**
     * Deleting through this strategy removes the master card.
     */
    @Override
    public HnMultiStackView.DeleteCardType getDeleteCardType() {
        return HnMultiStackView.DeleteCardType.REMOVE_MASTER_CARD;
    }

    @Override
    public void initAnimViews(boolean haveSinglePlayingMusic, HnStackItemContainerView thisContainerView,
                              HnStackItemContainerView otherContainerView, View moreRecommendView,
                              HnSleeveVhView sleeveVhView) {
        // The animated container is thisContainerView, and its sibling comes from
        // thisContainerView itself, so the otherContainerView argument and the remaining arguments
        // play no part.
        this.containerView = thisContainerView;
        if (this.containerView != null) {
            this.otherContainerView = thisContainerView.getOtherContainerView();
        }
    }

    /**
     * Same as the five-argument form; frontIsSleeve is not consulted.
     */
    @Override
    public void initAnimViews(boolean haveSinglePlayingMusic, HnStackItemContainerView thisContainerView,
                              HnStackItemContainerView otherContainerView, View moreRecommendView,
                              HnSleeveVhView sleeveVhView, boolean frontIsSleeve) {
        initAnimViews(haveSinglePlayingMusic, thisContainerView, otherContainerView, moreRecommendView,
                sleeveVhView);
    }

    /**
     * Only the bottom card is kept; the other two arguments are not stored.
     */
    @Override
    public void initCombineAnimViews(boolean isTopCardSleeve, HnStackViewItemView bottomItemView,
                                     HnStackViewItemView singleItemView) {
        // 底卡
        this.bottomMasterItemView = bottomItemView;
    }

    /**
     * fling left to delete card, reduce to single event
     *
     * @param stackViewItemView single event ItemView
     * @param stackItemAnimCallback AnimCallback
     * @param stackView stackView
     * @param parallelToSingleEventItem item
     * @param isEdgeToLeftEdge isLeft
     * @param otherAnimatorSet AnimatorSet played together with the slide in animation
     * @param singleItemContainerView HnStackItemContainerView
     * @param animType animType
     * @param stackMoreView stackMoreView
     * @return AnimatorSet, or null if the containers are missing
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimatorInner(HnStackViewItemView stackViewItemView,
                                                       StackItemAnimCallback stackItemAnimCallback,
                                                       HnMultiStackView stackView,
                                                       StackItem parallelToSingleEventItem,
                                                       boolean isEdgeToLeftEdge, AnimatorSet otherAnimatorSet,
                                                       HnStackItemContainerView singleItemContainerView,
                                                       int animType, View stackMoreView) {
        // animType 19 is the only value that sets isHasAfterglowEffect. In that case the single
        // container is hidden instead of faded in, and the sibling container is pushed behind
        // during the slide.
        boolean isHasAfterglowEffect = animType == 19;
        // Each missing view below logs and returns null; changeToSingleEvent then reports false,
        // and nothing touches the adapter or the callback.
        HnStackViewItemView originItemView = getStackView();
        if (originItemView == null) {
            HnLogger.info("HnStackBaseCombineMainStrategy",
                    "getOpenStateDeleteAnimatorInner: originItemView is null");
            return null;
        }

        if (originItemView.getParentContainerView() == null) {
            HnLogger.info("HnStackBaseCombineMainStrategy",
                    "getOpenStateDeleteAnimatorInner: originItemView.getParentContainerView() is null");
            return null;
        }
        // The card's own container slides and receives the single-event view, while its sibling
        // container supplies the slide's start edge.
        HnStackItemContainerView viewWillBeAdd = originItemView.getParentContainerView().getOtherContainerView();
        HnStackItemContainerView viewWillBeDeleted = originItemView.getParentContainerView();
        if (viewWillBeAdd == null || viewWillBeDeleted == null) {
            HnLogger.error("HnStackBaseCombineMainStrategy",
                    "getOpenStateDeleteAnimatorInner: otherContainerView or thisContainerView is null");
            return null;
        }
        AnimatorSet slideInAnimatorSet = new AnimatorSet();
        AnimatorSet finalAnimatorSet = new AnimatorSet();
        final Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        // Slide and fade animators are added only when not edging to the left edge; otherwise
        // slideInAnimatorSet stays empty and the final set plays only otherAnimatorSet.
        if (!isEdgeToLeftEdge) {
            // The single-event view fades in while the original card fades out, both in 250 ms,
            // half the 500 ms slide.
            slideInAnimatorSet
                    .playTogether(HnStackViewAnimUtils.createAlphaAnimator(stackViewItemView, 0f, 1f,
                            250,
                            0, interpolator));
            slideInAnimatorSet
                    .playTogether(HnStackViewAnimUtils.createAlphaAnimator(originItemView, 1f, 0f,
                            250,
                            0, interpolator));
            // Slides the deleted container using the sibling's left edge and its own right edge
            // over 500 ms, passing isStackItemExpanded through to the helper.
            slideInAnimatorSet
                    .playTogether(HnStackViewAnimUtils.createItemSlideAnimator(viewWillBeDeleted,
                            viewWillBeAdd.getLeft(),
                            viewWillBeDeleted.getRight(),
                            500,
                            0, interpolator, isStackItemExpanded()));
            if (isHasAfterglowEffect) {
                if (singleItemContainerView != null) {
                    // Set while building, not at start, so the container is already invisible
                    // before the set plays.
                    singleItemContainerView.setAlpha(0);
                }
            } else {
                // Starts from alpha 0.6 and scale 0.85, the values buildSwipeOutAnimSet and
                // onMovingLeft leave on the container, so the grow-in continues without a jump.
                slideInAnimatorSet
                        .playTogether(HnStackViewAnimUtils.createAlphaAnimator(singleItemContainerView,
                                0.6f, 1f,
                                500, 0,
                                interpolator));
                slideInAnimatorSet
                        .playTogether(HnStackViewAnimUtils.createScaleAnimator(singleItemContainerView,
                                0.85f, 1f,
                                500,
                                0, interpolator));
            }
        }

        // otherAnimatorSet runs in parallel with the slide, so the final set ends when the longer
        // of the two does.
        finalAnimatorSet.playTogether(otherAnimatorSet, slideInAnimatorSet);
        slideInAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (stackViewItemView == null) {
                    HnLogger.error("HnStackBaseCombineMainStrategy",
                            "onAnimationStart, singleEventItemView is null");
                    return;
                }

                // A View may have only one parent and addView throws if it already has one, so a
                // view that is still attached is logged and left alone.
                if (stackViewItemView.getParent() != null) {
                    HnLogger.error("HnStackBaseCombineMainStrategy",
                            "onAnimationStart, the parent of singleEventItemView is not null");
                    return;
                }
                // Added when the slide starts rather than when it is built, so the view appears
                // only as it begins to fade in.
                viewWillBeDeleted.addView(stackViewItemView);
                if (isHasAfterglowEffect && viewWillBeAdd != null) {
                    // A negative translationZ draws the sibling container beneath the sliding one;
                    // onAnimationEnd puts it back to 0.
                    viewWillBeAdd.setTranslationZ(-1f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isHasAfterglowEffect && viewWillBeAdd != null) {
                    viewWillBeAdd.setTranslationZ(0f);
                }
            }
        });

        finalAnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                // onAnimationEnd also runs after a cancel, so the updating flag set at start is
                // cleared on cancel as well.
                stackView.getAdapter().setUpdating(false);
                if (stackItemAnimCallback != null) {
                    stackItemAnimCallback.onParallelToSingleEventAnimEnd(parallelToSingleEventItem);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                stackView.getAdapter().setUpdating(true);
                if (stackItemAnimCallback != null) {
                    stackItemAnimCallback.onParallelToSingleEventAnimStart();
                }
            }
        });
        // Returned unstarted; changeToSingleEvent starts it.
        return finalAnimatorSet;
    }

    /**
     * 左滑删除时的动画，另一张卡存在时交给另一张卡的容器处理
     *
     * @param singleEventItemView ItemView
     * @param callback AnimCallback
     * @param stackView stackView
     * @param parallelToSingleEventItem item
     * @param isEdgeToLeftEdge isLeft
     * @param animType animType
     * @param velocity flingVelocityX
     * @return AnimatorSet
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimator(HnStackViewItemView singleEventItemView,
                                                  StackItemAnimCallback callback,
                                                  HnMultiStackView stackView,
                                                  StackItem parallelToSingleEventItem,
                                                  boolean isEdgeToLeftEdge, int animType, float velocity) {
        // Built before the branch so that both paths animate the same set.
        AnimatorSet originalAnimatorSet = genAnimatorSet(animType, isEdgeToLeftEdge, velocity);
        // When another container exists, the whole delete is handed to that item's parent
        // container together with this set and containerView, and its result is returned;
        // stackMoreView is passed as null.
        if (StackViewUtils.isOtherContainerExist(stackItemView, "HnStackBaseCombineMainStrategy",
                "getOpenStateDeleteAnimator")) {
            HnStackViewItemView otherContainerItemView = stackItemView.getOtherItemView();
            return otherContainerItemView.getParentContainerView().
                    getOpenStateDeleteAnimatorInner2(singleEventItemView, callback,
                            stackView, parallelToSingleEventItem, isEdgeToLeftEdge,
                            originalAnimatorSet, containerView, animType, null);
        }
        // On the local path the set gets the same updating-flag and callback hooks as
        // getOpenStateDeleteAnimatorInner, and is returned unstarted for the caller to start.
        if (originalAnimatorSet != null) {
            originalAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    stackView.getAdapter().setUpdating(true);
                    if (callback != null) {
                        callback.onParallelToSingleEventAnimStart();
                    }
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    stackView.getAdapter().setUpdating(false);
                    if (callback != null) {
                        callback.onParallelToSingleEventAnimEnd(parallelToSingleEventItem);
                    }
                }
            });
        }
        return originalAnimatorSet;
    }

    @Override
    public boolean changeToSingleEvent(HnStackViewItemView stackViewItemView,
                                       StackItemAnimCallback stackItemAnimCallback,
                                       HnMultiStackView multiStackView,
                                       StackItem parallelToSingleEventItem,
                                       boolean fromOpenStateDelete, AnimatorSet originalAnimatorSet,
                                       HnStackItemContainerView singleItemContainerView, int animType,
                                       View stackMoreView) {
        // fromOpenStateDelete fills the isEdgeToLeftEdge parameter, so true means no slide
        // animators are built.
        AnimatorSet closeAnimatorSet = getOpenStateDeleteAnimatorInner(stackViewItemView, stackItemAnimCallback,
                multiStackView, parallelToSingleEventItem, fromOpenStateDelete, originalAnimatorSet,
                singleItemContainerView, animType, stackMoreView);
        // Starts the set here and returns true; false means a required view was missing and
        // nothing ran.
        if (closeAnimatorSet != null) {
            closeAnimatorSet.start();
            return true;
        }
        return false;
    }

    /**
     * 生成动画
     *
     * @param animType 动画类型
     * @param isEdgeToLeftEdge 滑出时决定另一张卡变大还是变小
     * @param velocity flingVelocityX
     * @return 动画set
     */
    @Override
    public AnimatorSet genAnimatorSet(int animType, boolean isEdgeToLeftEdge, float velocity) {
        // Returned by case 10 and by default; for an unlisted animType it has no children.
        AnimatorSet returnAnimatorSet = new AnimatorSet();
        switch (animType) {
            // Three types share the swipe-out builder, which does not vary its result by type.
            case 5:
                // fall through
            case 18:
                // fall through
            case 16:
                return buildSwipeOutAnimSet(animType, isEdgeToLeftEdge, velocity);
            case 10:
                // Case 10 resets everything in 150 ms: the card goes back to translation 0 and
                // scale 1, and a container holding a different item goes back to translationY 0,
                // alpha 0 and scale 0.9.
                Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
                long translationXModeleDuration = 150; // 动效持续时长
                long translationXModeleStartDelay = 0; // 延迟时长
                if (stackItemView != null) {
                    // 卡片X轴偏移回0
                    returnAnimatorSet.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(stackItemView,
                            stackItemView.getTranslationX(), 0f,
                            translationXModeleDuration, translationXModeleStartDelay, interpolator));
                    returnAnimatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(stackItemView,
                            stackItemView.getScaleX(), 1f,
                            translationXModeleDuration, translationXModeleStartDelay, interpolator));
                }
                // Skipped when containerView holds stackItemView itself, so the card is not faded
                // out along with its own container.
                if (containerView != null && containerView.getStackItemView() != stackItemView) {
                    // 底卡Y轴偏移回0
                    returnAnimatorSet.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(containerView,
                            containerView.getTranslationY(), 0f, translationXModeleDuration,
                            translationXModeleStartDelay, interpolator));
                    returnAnimatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(containerView,
                            StackViewUtils.getEffectiveAlpha(containerView), 0f,
                            translationXModeleDuration, translationXModeleStartDelay, interpolator));
                    returnAnimatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(containerView,
                            containerView.getScaleX(), 0.9f,
                            translationXModeleDuration, translationXModeleStartDelay, interpolator));
                }
                return returnAnimatorSet;
            case 13:
                // 抬起后回归动画
                return buildRestoreAnimSet(animType, isEdgeToLeftEdge, velocity);
            // Slides the card out and moves the bottom card into its container.
            case 22:
                return buildSingleEventAnimSet(animType, isEdgeToLeftEdge, velocity);
            // Both types share the expand builder.
            case 19:
                // fall through
            case 21:
                return buildExpandAnimSet(animType, isEdgeToLeftEdge, velocity);
            default:
                return returnAnimatorSet;
        }
    }

    /**
     * 抬起后回归动画
     *
     * @param animType 动画类型
     * @param isEdgeToLeftEdge isLeft
     * @param velocity flingVelocityX
     * @return 动画
     */
    public final AnimatorSet buildRestoreAnimSet(int animType, boolean isEdgeToLeftEdge, float velocity) {
        // Over 500 ms the card returns to translation 0 and opacity 1, and the container to alpha
        // 0 and scale 0.9, the state both drag handlers give at zero drag.
        AnimatorSet returnAnimatorSet = new AnimatorSet();
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        long translationXModeleDuration = 500; // 动效持续时长
        long translationXModeleStartDelay = 0; // 延迟时长
        // 卡片X轴偏移回0
        returnAnimatorSet.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(stackItemView,
                stackItemView.getTranslationX(), 0, translationXModeleDuration,
                translationXModeleStartDelay, interpolator));
        returnAnimatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(stackItemView,
                StackViewUtils.getEffectiveAlpha(stackItemView),
                1f, translationXModeleDuration,
                translationXModeleStartDelay, interpolator));
        if (containerView != null) {
            returnAnimatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(containerView,
                    StackViewUtils.getEffectiveAlpha(containerView), 0f, translationXModeleDuration,
                    translationXModeleStartDelay, interpolator));
            returnAnimatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(containerView,
                    containerView.getScaleX(), 0.9f,
                    translationXModeleDuration, translationXModeleStartDelay, interpolator));
        }
        return returnAnimatorSet;
    }

    /**
     * 滑出屏幕动画
     *
     * @param animType 动画类型
     * @param isEdgeToLeftEdge 为true时另一张卡恢复，否则另一张卡变小变淡
     * @param velocity flingVelocityX
     * @return 动画
     */
    public final AnimatorSet buildSwipeOutAnimSet(int animType, boolean isEdgeToLeftEdge, float velocity) {
        // The card exits to minus its own width, starting from its current translation.
        AnimatorSet returnAnimatorSet = new AnimatorSet();
        float velocityXAbs = Math.abs(velocity);
        // 删除类型
        boolean isFlingRemove = velocityXAbs >= 1500f;
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        float translationXFrom = stackItemView.getTranslationX();
        int translationXTo = -stackItemView.getWidth();
        long translationXModeleDuration;
        if (isFlingRemove) {
            // Fling example: width 1000, translation -200 and speed 2000 give 800 / 2000 * 1000 =
            // 400 ms.
            translationXModeleDuration = (long) ((stackItemView.getWidth() + translationXFrom)
                    / velocityXAbs * 1000f); // 移除时长
        } else {
            // Otherwise the time scales with the distance left: translation -600 on width 1000
            // gives 500 - 300 = 200 ms.
            translationXModeleDuration = 500L
                    - (long) (-translationXFrom / stackItemView.getWidth() * 500f); // 移除时长
        }
        // Clamped to 0..500 ms; a card dragged right, e.g. +200 on width 1000, would give 600 ms
        // and is cut to 500.
        translationXModeleDuration = Math.min(Math.max(translationXModeleDuration, 0L), 500L);
        long translationXModeleStartDelay = 0; // 延迟时长
        Animator translationXAnimator = HnStackViewAnimUtils.createTranslationXAnimator(stackItemView,
                stackItemView.getTranslationX(), translationXTo, translationXModeleDuration,
                translationXModeleStartDelay, interpolator);

        // scale
        List<Animator> additionalAnimators = new ArrayList<>();
        if (containerView != null) {
            // When edging to the left edge, the container returns to scale 1 and alpha 1 over a
            // fixed 500 ms, independent of the card's duration.
            if (isEdgeToLeftEdge) {
                additionalAnimators.add(HnStackViewAnimUtils.createAlphaAnimator(containerView,
                        containerView.getAlpha(), 1f,
                        500, 0, interpolator));
                additionalAnimators.add(HnStackViewAnimUtils.createScaleAnimator(containerView,
                        containerView.getScaleX(), 1f,
                        500, 0, interpolator));
            } else {
                // Otherwise it shrinks to 0.85 and fades to 0.6 in step with the card, the start
                // values getOpenStateDeleteAnimatorInner grows it back from.
                additionalAnimators.add(HnStackViewAnimUtils.createAlphaAnimator(containerView,
                        containerView.getAlpha(), 0.6f,
                        translationXModeleDuration, translationXModeleStartDelay, interpolator));
                additionalAnimators.add(HnStackViewAnimUtils.createScaleAnimator(containerView,
                        containerView.getScaleX(), 0.85f,
                        translationXModeleDuration, translationXModeleStartDelay, interpolator));
            }
        }
        returnAnimatorSet.playTogether(translationXAnimator);
        for (Animator animator : additionalAnimators) {
            returnAnimatorSet.playTogether(animator);
        }
        return returnAnimatorSet;
    }

    /**
     * 展开动画
     *
     * @param animType 动画类型
     * @param isEdgeToLeftEdge isLeft
     * @param velocity flingVelocityX
     * @return 动画set
     */
    public final AnimatorSet buildExpandAnimSet(int animType, boolean isEdgeToLeftEdge, float velocity) {
        AnimatorSet returnAnimatorSet = new AnimatorSet();
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        // The card swells to 1.05 over 500 ms while fading out over 400 ms after a 100 ms delay,
        // so both finish together.
        returnAnimatorSet.
                playTogether(HnStackViewAnimUtils.createScaleAnimator(stackItemView,
                        stackItemView.getScaleX(), 1.05f,
                        500, 0, interpolator));
        returnAnimatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(stackItemView,
                StackViewUtils.getEffectiveAlpha(stackItemView),
                0f, 400, 100, interpolator));
        if (containerView != null) {
            // 底卡alpha变为1
            returnAnimatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(containerView,
                    StackViewUtils.getEffectiveAlpha(containerView), 1f, 500, 0,
                    interpolator));
            // The container also returns to scale 1 within the same 500 ms.
            returnAnimatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(containerView,
                    containerView.getScaleX(), 1f, 500, 0, interpolator));
        }
        return returnAnimatorSet;
    }

    /**
     * 滑出动画，同时把底卡放入当前卡片的container
     *
     * @param animType 动画类型
     * @param isEdgeToLeftEdge isLeft
     * @param velocity flingVelocityX
     * @return 动画set
     */
    public final AnimatorSet buildSingleEventAnimSet(int animType, boolean isEdgeToLeftEdge, float velocity) {
        AnimatorSet returnAnimatorSet = new AnimatorSet();
        float velocityXAbs = Math.abs(velocity);
        // Duration is derived the same way as in buildSwipeOutAnimSet, from speed or remaining
        // distance.
        boolean isFlingRemoved = velocityXAbs >= 1500f;
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();

        float translationXFrom = stackItemView.getTranslationX();
        int translationXTo =  -stackItemView.getWidth();
        // 移除时长
        long translationXModeleDuration;
        if (isFlingRemoved) {
            translationXModeleDuration = (long) ((stackItemView.getWidth() + translationXFrom)
                    / velocityXAbs * 1000f); // 移除时长
        } else {
            translationXModeleDuration = 500L
                    - (long) (-translationXFrom / stackItemView.getWidth() * 500f); // 移除时长
        }
        // Unlike buildSwipeOutAnimSet, the lower bound is 1 ms, so a card already at or past minus
        // its width still gets a non-zero duration.
        translationXModeleDuration = Math.min(Math.max(translationXModeleDuration, 1L), 500L);
        long translationXModeleStartDelay = 0; // 延迟时长
        Animator translationxAnimator = HnStackViewAnimUtils.createTranslationXAnimator(stackItemView,
                stackItemView.getTranslationX(), translationXTo, translationXModeleDuration,
                translationXModeleStartDelay, interpolator);
        returnAnimatorSet.playTogether(translationxAnimator);

        // Bottom-card steps run only after initCombineAnimViews has supplied one; the card's
        // height is passed to the enter animator.
        if (bottomMasterItemView != null) {
            Animator value = HnStackViewAnimUtils.createTopCardEnterAnimator(
                    bottomMasterItemView, stackItemView.getHeight());
            returnAnimatorSet.playTogether(value);

            if (getStackView() != null) {
                // Without a parent container the enter animation still plays, but the bottom card
                // is not moved.
                if (getStackView().getParentContainerView() == null) {
                    return returnAnimatorSet;
                }
                // Captured now, so the listener uses the container the card had when the set was
                // built.
                HnStackItemContainerView thisContainerView =
                        getStackView().getParentContainerView();
                returnAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (thisContainerView == null) {
                            HnLogger.error("HnStackBaseCombineMainStrategy",
                                    "onAnimationStart, thisContainerView is null");
                            return;
                        }
                        if (bottomMasterItemView == null) {
                            HnLogger.error("HnStackBaseCombineMainStrategy",
                                    "onAnimationStart, mBottomMasterItemView is null");
                            return;
                        }
                        if (bottomMasterItemView.getParent() instanceof ViewGroup) {
                            // 确保副卡不属于别的container
                            ((ViewGroup) bottomMasterItemView.getParent())
                                    .removeView(bottomMasterItemView);
                        }

                        // 副卡在当前container
                        thisContainerView.addView(bottomMasterItemView);
                        // Both are made fully opaque, so the bottom card shows at once even if
                        // earlier drags faded the container.
                        thisContainerView.setAlpha(1f);
                        bottomMasterItemView.setAlpha(1f);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        /*empty*/
                    }
                });
            }
        }
        return returnAnimatorSet;
    }

    @Override
    public boolean onFlingLeftWithBigCardReady(HnStackViewItemView stackViewItemView,
                                               StackItemAnimCallback stackItemAnimCallback,
                                               HnMultiStackView stackView,
                                               StackItem parallelToSingleEventItem, boolean isEdgeToLeftEdge,
                                               int animType, float velocity) {
        // Same split as getOpenStateDeleteAnimator, except this method starts the local set
        // itself.
        AnimatorSet originalAnimatorSet = genAnimatorSet(animType, isEdgeToLeftEdge, velocity);
        // With another container present, the result of that container's changeToSingleEvent2 is
        // returned.
        if (StackViewUtils.isOtherContainerExist(stackItemView, "HnStackBaseCombineMainStrategy",
                "onFlingLeftWithBigCardReady")) {
            HnStackViewItemView otherItemView = stackItemView.getOtherItemView();
            return otherItemView.getParentContainerView().changeToSingleEvent2(stackViewItemView,
                    stackItemAnimCallback, stackView, parallelToSingleEventItem, isEdgeToLeftEdge,
                    originalAnimatorSet, containerView, animType);
        }
        if (originalAnimatorSet != null) {
            originalAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    stackView.getAdapter().setUpdating(true);
                    if (stackItemAnimCallback != null) {
                        stackItemAnimCallback.onParallelToSingleEventAnimStart();
                    }
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    stackView.getAdapter().setUpdating(false);
                    if (stackItemAnimCallback != null) {
                        stackItemAnimCallback.onParallelToSingleEventAnimEnd(parallelToSingleEventItem);
                    }
                }
            });
            // Started here; the method still returns false on this path.
            originalAnimatorSet.start();
        }
        return false;
    }

    /**
     * True only when stackItemView is set and its s() returns true; passed to the slide animator
     * in getOpenStateDeleteAnimatorInner.
     */
    public final boolean isStackItemExpanded() {
        return stackItemView != null && stackItemView.s();
    }
}
