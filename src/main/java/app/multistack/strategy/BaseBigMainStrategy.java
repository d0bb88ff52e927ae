/*
 * Drives how a base big card in a multi-stack view reacts to horizontal gestures and how it hands
 * over to a single-event layout. Drag callbacks turn a raw offset into translation, scale and
 * alpha for the card and its neighbouring container, and store the neighbour views in fields.
 * Later calls to genAnimatorSet read those fields to build swipe-left, restore or snap-back
 * AnimatorSets. The delete path builds one set that plays the caller's animation alongside a
 * close-state set and brackets it with adapter updating flags and callbacks. Nearly every step
 * branches on sleeve mode, animating sleeve views instead of the card and container.
 */
package app.multistack.strategy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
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
 * Strategy for a card that reports itself as the base card and deletes by removing the master
 * card. Gesture callbacks store the views they touched in the public fields, and the animator
 * builders read those fields later. A move callback or initAnimViews must therefore run before
 * genAnimatorSet for neighbouring views to be animated; when the fields are null those parts are
 * left out of the set.
 */
public class BaseBigMainStrategy implements HnStackStrategy {
    /**
     * Card this strategy moves, set through setStackView; createSwipeLeftAnimator reads its width
     * and translation directly, so it must be set before a swipe-left animation is built.
     */
    public HnStackViewItemView stackItemView;

    /**
     * Container whose alpha and scale follow the drag; each move callback clears it and then
     * refills it, so it only describes the latest gesture.
     */
    public HnStackItemContainerView containerView;

    /**
     * Sibling of containerView, looked up by initAnimViews; it keeps its earlier value when no
     * container is given.
     */
    public HnStackItemContainerView otherContainerView;

    /**
     * Sleeve holder used in sleeve mode, taken from the container's parent sleeve; cleared
     * together with containerView on each move.
     */
    public HnSleeveVhView sleeveVhView = null;

    @Override
    public void setStackView(HnStackViewItemView stackItemView) {
        this.stackItemView = stackItemView;
    }

    @Override
    public boolean isBaseCard() {
        return true;
    }

    /**
     * False until setStackView has supplied a view; otherwise the item view's s() result decides,
     * so the answer can differ between calls and is re-read at every branch.
     */
    public final boolean isInSleeveMode() {
        if (stackItemView == null) {
            return false;
        }
        return stackItemView.s();
    }

    @Override
    public void onMovingLeft(HnStackItemContainerView itemContainerView, float startTranslationX,
        float fraction, HnStackItemContainerView otherContainerView, HnSleeveVhView sleeveVhView,
        View nextView, boolean isExpanded, HnMultiStackView multiStackView) {
        // The dragged card, or its sleeve, is placed at startTranslationX with full opacity first;
        // the same transform object is then reused for the neighbour, which is why translation is
        // reset afterwards.
        StackViewUtils.ItemTransform transform = new StackViewUtils.ItemTransform();
        transform.translationX = startTranslationX;
        transform.translationY = 0;
        transform.alpha = 1.0f;
        if (isInSleeveMode()) {
            if (stackItemView != null) {
                StackViewUtils.ItemTransform.applyTransform(stackItemView.getParentSleeveView(), transform);
            }
        } else {
            StackViewUtils.ItemTransform.applyTransform(stackItemView, transform);
        }

        // Both fields are cleared so that initAnimViews fills them only from itemContainerView.
        containerView = null;
        this.sleeveVhView = null;
        initAnimViews(isExpanded, itemContainerView, null, nextView, sleeveVhView);
        transform.translationX = 0;
        transform.translationY = 0;
        // The neighbour grows as the drag proceeds: fraction 0 gives scale 0.85 and fraction 1
        // gives 0.85 + 0.049999952, about 0.9.
        float newScale = 0.049999952f * fraction + 0.85f;
        transform.scaleX = newScale;
        transform.scaleY = newScale;
        // Opacity runs the other way: fraction 0 gives 0.6, fraction 0.5 gives 0.3, fraction 1
        // gives 0.
        float newAlpha = 0.6f - fraction * 0.6f;
        transform.alpha = newAlpha;
        if (isInSleeveMode()) {
            if (this.sleeveVhView != null) {
                // In sleeve mode the fade is overridden and the sleeve holder stays at 0.6 opacity
                // while only its scale changes.
                transform.alpha = 0.6f;
                StackViewUtils.ItemTransform.applyTransform(this.sleeveVhView, transform);
            }
        } else {
            if (containerView != null) {
                StackViewUtils.ItemTransform.applyTransform(containerView, transform);
            }
        }
    }

    @Override
    public void onMovingRight(HnStackItemContainerView itemContainerView, float translationX,
        int selfWidth, @NonNull HnStackViewAdapter adapter, boolean isExpanded) {
        StackViewUtils.ItemTransform transform = new StackViewUtils.ItemTransform();
        // Damped drag offset, limited to 30% of the width
        float rubberBandTranslationX;
        // At or beyond one full width the offset is pinned at 30% of the width in the drag's
        // direction; width 1000 and translationX 1200 give 300.
        if (Math.abs(translationX) >= selfWidth) {
            rubberBandTranslationX = (translationX > 0)
                ? selfWidth * 0.3f
                : -(selfWidth * 0.3f);
        } else {
            // Below a full width the drag ratio is mapped onto a quarter turn (pi/2) and passed
            // through sine, easing toward the same 30% cap: width 1000 and translationX 500 give
            // radius pi/4, sin about 0.707, offset about 212.
            double radius = translationX / selfWidth;
            double maxRadius = 1.5707963267948966;
            radius *= maxRadius;
            rubberBandTranslationX = 0.3f
                * selfWidth * (float) Math.sin(radius);
        }
        transform.translationX = rubberBandTranslationX;
        transform.translationY = 0;
        // Cleared so a later animator sees only the container set by this call; in sleeve mode
        // none is set.
        containerView = null;
        sleeveVhView = null;
        // In sleeve mode the whole sleeve moves and no neighbour is adjusted.
        if (isInSleeveMode()) {
            if (stackItemView != null) {
                StackViewUtils.ItemTransform.applyTransform(stackItemView.getParentSleeveView(), transform);
            }
        } else {
            if (stackItemView != null) {
                StackViewUtils.ItemTransform.applyTransform(stackItemView, transform);
            }
            if (itemContainerView != null) {
                containerView = itemContainerView;
                // Progress uses the raw drag ratio capped at 1, not the damped offset:
                // translationX 500 of width 1000 gives 0.5.
                float percentage = Math.min(1, Math.abs(translationX) / (float) selfWidth);
                transform.translationX = 0;
                transform.translationY = 0;
                // The container shrinks from 0.9 at rest to about 0.85 at a full-width drag while
                // fading in from 0 to 0.6; at progress 0.5 that is about 0.875 scale and 0.3
                // opacity.
                float newScale = 0.9f - 0.049999952f * percentage;
                transform.scaleX = newScale;
                transform.scaleY = newScale;
                float newAlpha = percentage * 0.6f;
                transform.alpha = newAlpha;
                if (isInSleeveMode()) {
                    this.sleeveVhView = itemContainerView.getParentSleeveVhView();
                    transform.alpha = 0.6f;
                    StackViewUtils.ItemTransform.applyTransform(sleeveVhView, transform);
                } else {
                    StackViewUtils.ItemTransform.applyTransform(containerView, transform);
                }
            }
        }
    }

    /**
     * Builds, without starting, the set that throws the card off to the left and settles the
     * neighbour views remembered from the drag.
     */
    public final AnimatorSet createSwipeLeftAnimator(int animType, boolean isExpanded,
        float velocityX) {
        AnimatorSet result = new AnimatorSet();
        float absVelocityX = Math.abs(velocityX);
        // Flings at 1500 or faster are timed by speed; slower releases are timed by the distance
        // already covered.
        boolean isOverSpeed = Float.compare(absVelocityX, 1500) >= 0;
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        float duration;
        int targetTranslationX = -stackItemView.getWidth();
        if (isOverSpeed) {
            // Fast path: remaining distance divided by speed, in milliseconds; width 1000,
            // translationX -400 and velocity 3000 give 600 / 3000 * 1000 = 200.
            duration = (stackItemView.getWidth() + stackItemView.getTranslationX())
                    / absVelocityX * 1000;
        } else {
            // Slow path: the full 500 minus the share already travelled; translationX -400 of
            // width 1000 gives 500 - 200 = 300.
            duration = 500L - (long) (-stackItemView.getTranslationX() / stackItemView.getWidth()
                    * 500);
        }
        // Clamped to 0..500; for example velocity 1500 with the card still at rest gives about
        // 666.7, which is cut to 500.
        duration = Math.max(duration, 0L);
        duration = Math.min(duration, 500L);
        if (isInSleeveMode()) {
            // This local shadows the containerView field: it is the sleeve holder above the card's
            // own container, and it slides out by its own width.
            View containerView = stackItemView.getParentContainerView() != null
                    ? stackItemView.getParentContainerView().getParentSleeveVhView() : null;
            if (containerView != null) {
                int sleeveTranslationX = -containerView.getWidth();
                result.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(containerView,
                        containerView.getTranslationX(), sleeveTranslationX, (long) duration,
                        0L, interpolator));
            }

            // The neighbour sleeve remembered from the drag settles to 0.6 opacity and 0.85 scale
            // in step with the card, and moves to the next layer offset over a fixed 500 ms.
            if (sleeveVhView != null) {
                result.playTogether(HnStackViewAnimUtils.createAlphaAnimator(sleeveVhView,
                        sleeveVhView.getAlpha(), 0.6f,
                        (long) duration, 0L, interpolator));
                result.playTogether(HnStackViewAnimUtils.createScaleAnimator(sleeveVhView,
                        sleeveVhView.getScaleX(), 0.85f,
                        (long) duration, 0L, interpolator));
                result.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(sleeveVhView,
                        sleeveVhView.getTranslationY(),
                        getStackView().getNextLayerOffset(),
                        500L, 0L, interpolator));
            }
        } else {
            // In plain mode nothing, not even the card, is animated unless a gesture left a
            // container in the field.
            if (containerView != null) {
                result.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(
                        stackItemView, stackItemView.getTranslationX(), targetTranslationX,
                        (long) duration, 0L, interpolator));
                // Collapsed: the neighbour recedes to 0.6 opacity and 0.85 scale alongside the
                // card; expanded: it is brought to full opacity and scale over a fixed 500 ms
                // instead.
                if (!isExpanded) {
                    result.playTogether(HnStackViewAnimUtils.createAlphaAnimator(containerView,
                            containerView.getAlpha(), 0.6f,
                            (long) duration, 0L, interpolator));
                    result.playTogether(HnStackViewAnimUtils.createScaleAnimator(containerView,
                            containerView.getScaleX(), 0.85f,
                            (long) duration, 0L, interpolator));
                } else {
                    result.playTogether(HnStackViewAnimUtils.createAlphaAnimator(containerView,
                            containerView.getAlpha(),
                            1.0f,
                            500L,
                            0L, interpolator));
                    result.playTogether(HnStackViewAnimUtils.createScaleAnimator(containerView,
                            containerView.getScaleX(), 1.0f,
                            500L, 0L,
                            interpolator));
                }
            }
        }

        return result;
    }

    /**
     * Builds the 500 ms set that slides the card back to zero translation at full opacity and
     * returns the remembered neighbour to its resting look.
     */
    public final AnimatorSet createRestoreAnimator(int animType, boolean isExpanded, float velocityX) {
        AnimatorSet result = new AnimatorSet();
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        if (isInSleeveMode()) {
            if (stackItemView != null && stackItemView.getParentSleeveView() != null) {
                result.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(
                        stackItemView.getParentSleeveView(),
                        stackItemView.getParentSleeveView().getTranslationX(),
                        0, 500L,
                        0L, interpolator));
                result.playTogether(HnStackViewAnimUtils.createAlphaAnimator(
                        stackItemView.getParentSleeveView(),
                        StackViewUtils.getEffectiveAlpha(stackItemView.getParentSleeveView()),
                        1.0f,
                        500L,
                        0L, interpolator));
            }

            // The sleeve holder only rescales to 0.9, the scale onMovingRight starts from.
            if (sleeveVhView != null) {
                result.playTogether(HnStackViewAnimUtils.createScaleAnimator(sleeveVhView,
                        sleeveVhView.getScaleX(), 0.9f,
                        500L,
                        0L, interpolator));
            }
        } else {
            result.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(stackItemView,
                    stackItemView.getTranslationX(), 0,
                    500L,
                    0L, interpolator));
            result.playTogether(HnStackViewAnimUtils.createAlphaAnimator(stackItemView,
                    StackViewUtils.getEffectiveAlpha(stackItemView),
                    1.0f,
                    500L,
                    0L, interpolator));
            // The neighbour fades to 0 and rescales to 0.9, the values onMovingRight gives it at
            // zero drag.
            if (containerView != null) {
                result.playTogether(HnStackViewAnimUtils.createAlphaAnimator(
                        containerView, StackViewUtils.getEffectiveAlpha(containerView),
                        0.0f,
                        500L,
                        0L, interpolator));
                result.playTogether(HnStackViewAnimUtils.createScaleAnimator(
                        containerView, containerView.getScaleX(),
                        0.9f,
                        500L,
                        0L, interpolator));
            }
        }
        return result;
    }

    /**
     * Chooses by animType: 5, 16 and 18 swipe left, 13 restores, 10 snaps back in 150 ms, and any
     * other value yields an empty set, so this class never returns null here.
     */
    @Override
    public AnimatorSet genAnimatorSet(int animType, boolean isExpanded, float velocityX) {
        AnimatorSet result = new AnimatorSet();
        switch (animType) {
            case 5:
            case 18:
                return createSwipeLeftAnimator(animType, isExpanded, velocityX);
            case 10:
                Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
                if (isInSleeveMode()) {
                    if (stackItemView != null && stackItemView.getParentSleeveView() != null) {
                        result.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(
                                stackItemView.getParentSleeveView(),
                                stackItemView.getParentSleeveView().getTranslationX(), 0,
                                150L, 0L,
                                interpolator));
                        result.playTogether(HnStackViewAnimUtils.createScaleAnimator(
                                stackItemView.getParentSleeveView(),
                                stackItemView.getParentSleeveView().getScaleX(),
                                1.0f,
                                150L, 0L,
                                interpolator));
                    }
                } else {
                    if (stackItemView != null) {
                        result.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(
                                stackItemView, stackItemView.getTranslationX(), 0,
                                150L, 0L,
                                interpolator));
                        result.playTogether(HnStackViewAnimUtils.createScaleAnimator(stackItemView,
                                stackItemView.getScaleX(), 1.0f,
                                150L, 0L,
                                interpolator));
                    }

                    // The container is skipped when it hosts this strategy's own card, so the card
                    // being reset is not faded out together with its neighbour.
                    if (containerView != null
                            && containerView.getStackItemView() != stackItemView) {
                        result.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(
                                containerView, containerView.getTranslationY(), 0,
                                150L, 0L,
                                interpolator));
                        result.playTogether(HnStackViewAnimUtils.createAlphaAnimator(containerView,
                                StackViewUtils.getEffectiveAlpha(containerView),
                                0.0f,
                                150L, 0L,
                                interpolator));
                        result.playTogether(HnStackViewAnimUtils.createScaleAnimator(containerView,
                                containerView.getScaleX(),
                                0.9f,
                                150L, 0L,
                                interpolator));
                    }
                }
                break;
            case 16:
                return createSwipeLeftAnimator(animType, isExpanded, velocityX);
            case 13:
                return createRestoreAnimator(animType, isExpanded, velocityX);
            default:
                break;
        }
        return result;
    }

    /**
     * Supplies no animator; callers receive null for the open-state delete.
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimator(HnStackViewItemView itemView,
        StackItemAnimCallback animCallback, HnMultiStackView multiStackView, StackItem stackItem,
        boolean isExpanded, int animType, float velocityX) {
        return null;
    }

    @Override
    public HnMultiStackView.DeleteCardType getDeleteCardType() {
        return HnMultiStackView.DeleteCardType.REMOVE_MASTER_CARD;
    }

    /**
     * Log tag for the delete and fling paths, also handed to StackViewUtils.isOtherContainerExist.
     */
    private static final String TAG = "HnStackBaseBigMainStrategy";

    /**
     * Called from the listener callbacks, so the mode is read when an animation starts or ends
     * rather than when the set was built.
     */
    public static boolean isSleeveModeOf(BaseBigMainStrategy strategy) {
        return strategy.isInSleeveMode();
    }

    /**
     * Answers true whatever isExpanded is.
     */
    @Override
    public boolean needTransAnotherToSingleEvent(boolean isExpanded) {
        return true;
    }

    /**
     * Builds the single-event transition and starts it at once; false means a required view was
     * missing and nothing ran.
     */
    @Override
    public boolean changeToSingleEvent(HnStackViewItemView itemView,
        StackItemAnimCallback animCallback, HnMultiStackView multiStackView, StackItem stackItem,
        boolean isExpanded, AnimatorSet animatorSet, HnStackItemContainerView destContainerView,
        int animType, View nextView) {
        AnimatorSet openStateDeleteAnimator = getOpenStateDeleteAnimatorInner(itemView, animCallback,
                multiStackView, stackItem, isExpanded, animatorSet, destContainerView, animType, nextView);
        if (openStateDeleteAnimator != null) {
            openStateDeleteAnimator.start();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public AnimatorSet getOpenStateDeleteAnimatorInner(HnStackViewItemView nextItemView,
        StackItemAnimCallback animCallback, HnMultiStackView multiStackView, StackItem stackItem,
        boolean isExpanded, AnimatorSet animatorSetIn, HnStackItemContainerView destContainerView,
        int animType, View nextView) {
        // Type 19 selects a variant that hides the destination container immediately and pushes
        // the sibling container behind while the motion runs.
        boolean isChangeToSingleEventStyle = (animType == 19);
        // The card comes from this strategy, not from the nextItemView argument; it, its parent
        // container and that container's sibling must all exist, or null is returned after a log
        // entry.
        HnStackViewItemView itemView = getStackView();
        if (itemView == null) {
            HnLogger.info(TAG, "getOpenStateDeleteAnimatorInner: originItemView is null");
            return null;
        }

        if (itemView.getParentContainerView() == null) {
            HnLogger.info(TAG, "getOpenStateDeleteAnimatorInner: originItemView.getParentContainerView() is null");
            return null;
        }

        HnStackItemContainerView otherContainerView =
                itemView.getParentContainerView().getOtherContainerView();
        HnStackItemContainerView thisContainerView = itemView.getParentContainerView();

        if (otherContainerView == null || thisContainerView == null) {
            HnLogger.error(TAG, "getOpenStateDeleteAnimatorInner: "
                    + "otherContainerView or thisContainerView is null");
            return null;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet closeStateDeleteAnimator = new AnimatorSet();
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        // Only the collapsed state gets close-state motion; when expanded this set stays empty and
        // the caller's animatorSetIn carries the visible change.
        if (!isExpanded) {
            // The incoming card fades in over 250 ms while the big card fades out, or stays opaque
            // in sleeve mode.
            closeStateDeleteAnimator.playTogether(HnStackViewAnimUtils.createAlphaAnimator(
                    nextItemView, 0.0f,
                    1.0f,
                    250L, 0L,
                    interpolator));

            float bigCardAlpha = isInSleeveMode() ? 1.0f
                    : 0.0f;
            closeStateDeleteAnimator.playTogether(HnStackViewAnimUtils.createAlphaAnimator(
                    itemView, 1.0f, bigCardAlpha,
                    250L, 0L, interpolator));

            // The card's own container slides between the sibling's left edge and its own right
            // edge over 500 ms, with the sleeve flag passed to the slide helper.
            closeStateDeleteAnimator.playTogether(HnStackViewAnimUtils.createItemSlideAnimator(
                    thisContainerView, otherContainerView.getLeft(),
                    thisContainerView.getRight(), 500L,
                    0L, interpolator, isInSleeveMode()));

            if (!isInSleeveMode()) {
                // With type 19 the destination becomes transparent right away, at build time;
                // otherwise it grows from 0.6 opacity and 0.85 scale, the values
                // createSwipeLeftAnimator leaves it at, to full.
                if (isChangeToSingleEventStyle) {
                    if (destContainerView != null) {
                        destContainerView.setAlpha(0.0f);
                    }
                } else {
                    closeStateDeleteAnimator.playTogether(
                            HnStackViewAnimUtils.createAlphaAnimator(destContainerView,
                                    0.6f,
                                    1.0f,
                                    500L,
                                    0L, interpolator));
                    closeStateDeleteAnimator.playTogether(
                            HnStackViewAnimUtils.createScaleAnimator(destContainerView,
                                    0.85f,
                                    1.0f,
                                    500L,
                                    0L, interpolator));
                }
            }
        }

        AnimatorSet visibleAnimatorSet = new AnimatorSet();
        // Both sets run together, so the returned set is the only one the caller needs to start.
        visibleAnimatorSet.playTogether(animatorSetIn, closeStateDeleteAnimator);

        closeStateDeleteAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Nothing is attached if the incoming card is missing or already has a parent,
                // since Android refuses to add a view that already sits in a hierarchy.
                if (nextItemView == null) {
                    HnLogger.error(TAG, "onAnimationStart, singleEventItemView is null");
                    return;
                }
                if (nextItemView.getParent() != null) {
                    HnLogger.error(TAG, "onAnimationStart, "
                            + "the parent of singleEventItemView is not null");
                    return;
                }
                // The incoming card joins this container when the motion starts, not when the set
                // is built.
                thisContainerView.addView(nextItemView);
                boolean isSleeveMode = isSleeveModeOf(BaseBigMainStrategy.this);
                // For type 19 outside sleeve mode the sibling container drops to Z -1 so it draws
                // beneath the sliding container, and it returns to 0 when the motion ends.
                if (isChangeToSingleEventStyle && (!isSleeveMode)) {
                    if (otherContainerView != null) {
                        otherContainerView.setTranslationZ(-1f);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                boolean isSleeveMode = isSleeveModeOf(BaseBigMainStrategy.this);
                if (isChangeToSingleEventStyle && (!isSleeveMode)) {
                    if (otherContainerView != null) {
                        otherContainerView.setTranslationZ(0f);
                    }
                }
            }
        });

        visibleAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The adapter is marked as updating for the whole transition and the callback
                // hears of start and end; multiStackView must have an adapter.
                multiStackView.getAdapter().setUpdating(true);
                if (animCallback != null) {
                    animCallback.onParallelToSingleEventAnimStart();
                }

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                multiStackView.getAdapter().setUpdating(false);
                if (animCallback != null) {
                    animCallback.onParallelToSingleEventAnimEnd(stackItem);
                }
            }
        });
        return visibleAnimatorSet;
    }

    /**
     * Records the dragged container and derives its sibling and, in sleeve mode, its sleeve holder
     * from it; with a null container the sibling and sleeve fields keep their earlier values.
     */
    @Override
    public void initAnimViews(boolean isExpanded, HnStackItemContainerView itemContainerView,
        HnStackItemContainerView otherItemContainerView, View nextView, HnSleeveVhView sleeveVhView) {
        this.containerView = itemContainerView;
        if (this.containerView != null) {
            this.otherContainerView = this.containerView.getOtherContainerView();
        }
        if (isInSleeveMode()) {
            if (this.containerView != null) {
                this.sleeveVhView = this.containerView.getParentSleeveVhView();
            }
        }
    }

    @Override
    public HnStackViewItemView getStackView() {
        return stackItemView;
    }

    /**
     * This and the next two methods give fixed answers: no left layout type, translation or scale
     * adjustment, whatever isExpanded is.
     */
    @Override
    public int getAnimLeftLayoutType(boolean isExpanded) {
        return 0;
    }

    @Override
    public int getTranslationXWhenTransBigCard(boolean isExpanded) {
        return 0;
    }

    @Override
    public float getScaleXWhenTransSingleEventCard(boolean isExpanded) {
        return 0.0f;
    }

    @Override
    public boolean onFlingLeftWithBigCardReady(HnStackViewItemView nextView,
        StackItemAnimCallback animCallback, HnMultiStackView multiStackView, StackItem stackItem,
        boolean isExpanded, int animType, float velocityX) {
        // The animator is built first so it can either run here or be passed on unstarted.
        AnimatorSet animatorSet = genAnimatorSet(animType, isExpanded, velocityX);
        // When the StackViewUtils check fails, the fling animation runs alone with the same
        // adapter and callback bookkeeping as the single-event transition, and false is returned.
        if (!StackViewUtils.isOtherContainerExist(stackItemView, TAG, "onFlingLeftWithBigCardReady")) {
            if (animatorSet != null) {
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        multiStackView.getAdapter().setUpdating(true);
                        if (animCallback != null) {
                            animCallback.onParallelToSingleEventAnimStart();
                        }

                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        multiStackView.getAdapter().setUpdating(false);
                        if (animCallback != null) {
                            animCallback.onParallelToSingleEventAnimEnd(stackItem);
                        }
                    }
                });
                animatorSet.start();
            }

            return false;
        }
        // Otherwise the other card's container takes over, receiving the unstarted animator and
        // the remembered containerView, and its result is returned.
        return stackItemView.getOtherItemView().getParentContainerView()
                .changeToSingleEvent2(nextView, animCallback, multiStackView, stackItem, isExpanded,
                animatorSet, containerView, animType);
    }

    /**
     * Delegates to the five-argument form.
     */
    @Override
    public void initAnimViews(boolean isExpanded, HnStackItemContainerView itemContainerView,
        HnStackItemContainerView otherItemContainerView, View nextView,
        HnSleeveVhView sleeveVhView, boolean isHandleOtherContainerView) {
        initAnimViews(isExpanded, itemContainerView, otherItemContainerView, nextView, sleeveVhView);
    }
}
