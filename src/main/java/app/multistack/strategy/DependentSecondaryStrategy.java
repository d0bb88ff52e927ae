/*
 * Drives the drag, fling, restore and delete animations for a card that depends on a secondary
 * card in a multi-card stack, and reports itself as not a base card. A caller first sets the item
 * view with setStackView. An initAnimViews call, made directly or through onMovingLeft, then fills
 * the shared fields for the bottom-left container or plain view, the container and the parent
 * sleeve. The animator builders read those fields, so the fields must be filled before any set is
 * built. genAnimatorSet routes an integer selector to one builder. The fling and open-state delete
 * entry points either finish that set here or hand it to the other item's parent container when
 * another container exists.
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
 * Depend on secondary card
 */
public class DependentSecondaryStrategy implements HnStackStrategy {
    /**
     * Log tag, also passed to StackViewUtils.isOtherContainerExist so that its checks carry this
     * strategy's label.
     */
    private static final String TAG = "HnStackDependentSecondaryStrategy";

    /**
     * Item view this strategy animates, set through setStackView. getFlingLeftAnimator,
     * getFlingLeftCombineAnimator, getRestoreAnimator and getTranslationXWhenTransBigCard read it
     * directly, so it must be set before any of them runs.
     */
    public HnStackViewItemView stackView;

    // bottom left item of open state
    public HnStackItemContainerView bottomLeftContainerView = null;

    // the item container
    public HnStackItemContainerView containerView = null;

    // parent sleeve
    public HnSleeveVhView sleeveVhView = null;

    /**
     * the bottom left view when it is not an item container
     */
    public View bottomLeftAnimView = null;

    /**
     * the bottom secondary item view used by the combine animation
     */
    public HnStackViewItemView bottomSecondaryItemView = null;

    @Override
    public void setStackView(HnStackViewItemView stackViewItem) {
        this.stackView = stackViewItem;
    }

    /**
     * Moving variant of the call below. isMoving is never read, so it behaves like the
     * five-argument overload, with container passed in as the bottom view.
     */
    @Override
    public void initAnimViews(boolean reverse, HnStackItemContainerView itemContainer, HnStackItemContainerView otherItemContainer, View container, HnSleeveVhView sleeveVhView, boolean isMoving) {
        initAnimViews(reverse, itemContainer, otherItemContainer, container, sleeveVhView);
    }

    /**
     * Fills containerView, bottomLeftContainerView, bottomLeftAnimView and sleeveVhView. With
     * reverse, the other container becomes containerView and otherAnim is sorted: a container goes
     * to bottomLeftContainerView, any other view goes to bottomLeftAnimView, and null clears both.
     * Without reverse, thisCon becomes containerView, and its other container, or else thisCon
     * itself, becomes the bottom-left container. In that branch bottomLeftAnimView keeps its old
     * value, and so does bottomLeftContainerView when thisCon is null.
     */
    @Override
    public void initAnimViews(boolean reverse, HnStackItemContainerView thisCon, HnStackItemContainerView otherCon, View otherAnim, HnSleeveVhView sleeveVhView) {
        if (reverse) {
            this.containerView = otherCon;
            if (otherAnim == null) {
                bottomLeftContainerView = null;
                bottomLeftAnimView = null;
            } else if (otherAnim instanceof HnStackItemContainerView) {
                bottomLeftContainerView = (HnStackItemContainerView) otherAnim;
                bottomLeftAnimView = null;
            } else {
                bottomLeftContainerView = null;
                bottomLeftAnimView = otherAnim;
            }
            // A plain bottom view is moved into the item view's parent container so its transforms
            // apply beside the card, and translationZ -3 places it below the cards. A view already
            // inside that container is left in place with its Z unchanged.
            if (bottomLeftContainerView == null) {
                if (bottomLeftAnimView != null) {
                    ViewGroup parentContainerView = getStackView().getParentContainerView();
                    if (bottomLeftAnimView.getParent() == null) {
                        parentContainerView.addView(bottomLeftAnimView);
                        bottomLeftAnimView.setTranslationZ(-3f);
                    } else if (bottomLeftAnimView.getParent() != parentContainerView){
                        ((ViewGroup)bottomLeftAnimView.getParent()).removeView(bottomLeftAnimView);
                        parentContainerView.addView(bottomLeftAnimView);
                        bottomLeftAnimView.setTranslationZ(-3f);
                    }
                }
            }
        } else {
            this.containerView = thisCon;
            if (thisCon != null) {
                bottomLeftContainerView = thisCon.getOtherContainerView();
            }
            if (bottomLeftContainerView == null) {
                bottomLeftContainerView = containerView;
            }
        }
        // The sleeve always comes from otherCon, whatever reverse is; a null otherCon leaves the
        // previous sleeve in the field.
        if (otherCon != null) {
            this.sleeveVhView = otherCon.getParentSleeveVhView();
        }
    }

    /**
     * Stores only the standby bottom view, which getFlingLeftCombineAnimator later reparents and
     * animates. The other two arguments are ignored.
     */
    @Override
    public void initCombineAnimViews(boolean reverse, HnStackViewItemView ignorary, HnStackViewItemView standbyBottomView) {
        bottomSecondaryItemView = standbyBottomView;
    }

    @Override
    public boolean isBaseCard() {
        return false;
    }

    /**
     * Tracks a leftward drag. The card follows overScrollX one to one at full alpha. The cached
     * views are then cleared and rebuilt from the current arguments. When collapsed, the bottom
     * view grows from scale 0.85 to 0.9 and fades from alpha 0.6 to 0 as dragType goes from 0 to
     * 1. For example, dragType 0.5 gives scale 0.875 and alpha 0.3.
     */
    @Override
    public void onMovingLeft(HnStackItemContainerView itemContainer, float overScrollX,
                             float dragType, HnStackItemContainerView bottomCon, HnSleeveVhView sleeveVhView, View bottomAnim, boolean reverse,
                             HnMultiStackView stackView) {
        // One transform object is reused: first for the card, then, with translation reset and
        // scale and alpha set, for the bottom view.
        StackViewUtils.ItemTransform transform = new StackViewUtils.ItemTransform();
        transform.translationX = overScrollX;
        transform.translationY = 0.0f;
        transform.alpha = 1.0f;
        StackViewUtils.ItemTransform.applyTransform(this.stackView, transform);
        // Cleared before initAnimViews because its non-reverse branch keeps an old bottom-left
        // container when itemContainer is null, and keeps the old sleeve when bottomCon is null.
        bottomLeftContainerView = null;
        containerView = null;
        this.sleeveVhView = null;

        initAnimViews(reverse, itemContainer, bottomCon, bottomAnim, sleeveVhView);

        if (!isExpanded()) {
            // A bottom container takes priority over a plain bottom view, and only one of the two
            // receives the transform.
            if (bottomLeftContainerView != null) {
                transform.translationX = 0.0f;
                transform.translationY = 0.0f;
                transform.scaleY = transform.scaleX = 0.85F - (0.85F - 0.9F) * dragType;
                transform.alpha = 0.6F - 0.6F * dragType;
                StackViewUtils.ItemTransform.applyTransform(bottomLeftContainerView, transform);
            } else if (bottomLeftAnimView != null) {
                transform.translationX = 0.0f;
                transform.translationY = 0.0f;
                transform.scaleY = transform.scaleX = 0.85F - (0.85F - 0.9F) * dragType;
                transform.alpha = 0.6F - 0.6F * dragType;
                StackViewUtils.ItemTransform.applyTransform(bottomLeftAnimView, transform);
            }
        }
    }

    /**
     * Tracks a rightward drag. A positive overScrollX is damped along a quarter sine wave and
     * capped at 0.3 times dragType. For example, dragType 200 and overScrollX 100 give 200 * 0.3 *
     * sin(pi/4), about 42.4, and any overScrollX of 200 or more gives 60. A zero or negative
     * overScrollX passes through unchanged. When collapsed, the bottom view is revealed in step
     * with the drag.
     */
    @Override
    public void onMovingRight(HnStackItemContainerView itemContainer, float overScrollX, int dragType, @NonNull HnStackViewAdapter adapter,
                              boolean isInAnimator) {
        StackViewUtils.ItemTransform transform = new StackViewUtils.ItemTransform();
        // The card moves only when an item view is set; the bottom view below is handled either
        // way.
        if (stackView != null) {
            float scrollX = Math.abs(overScrollX);
            float translate = overScrollX;

            if (overScrollX > 0) {
                translate = scrollX < dragType ? dragType * 0.3F * (float) Math.sin(overScrollX / dragType * Math.PI / 2)
                        : 0.3F * dragType;
                if (!(overScrollX > 0)) {
                    translate = -translate;
                }
            }

            transform.translationX = translate;
            transform.translationY = 0.0f;
            StackViewUtils.ItemTransform.applyTransform(stackView, transform);
        }

        // The base item is fetched here but used only while an animator runs, to swap in its
        // parallel card's container.
        StackItem item = adapter.getBaseStackItem();
        if (!isExpanded() && itemContainer != null ) {
            // The bottom view is the other container of itemContainer, or itemContainer itself
            // when there is none. During an animator, if itemContainer has no other container and
            // the base item has a parallel card, that card's parent container is used instead.
            bottomLeftContainerView = itemContainer.getOtherContainerView() == null ? itemContainer : itemContainer.getOtherContainerView();
            if (isInAnimator && item != null && itemContainer.getOtherContainerView() == null) {
                HnStackViewItemView itemView = item.getParallelCardView();
                if (itemView != null) {
                    bottomLeftContainerView = itemView.getParentContainerView();
                }
            }
            // Progress is the drag distance divided by dragType, capped at 1. As it rises, scale
            // goes from 0.9 to 0.85 and alpha from 0 to 0.6. For example, overScrollX 100 with
            // dragType 200 gives progress 0.5, scale 0.875 and alpha 0.3, the same point
            // onMovingLeft reaches at dragType 0.5.
            float alpha = Math.min(1.0f, Math.abs(overScrollX) / dragType);
            transform.translationX = 0.0f;
            transform.translationY = 0.0f;
            transform.scaleY = transform.scaleX = 0.9F - (0.9F - 0.85F) * alpha;
            transform.alpha = 0.6F * alpha;

            if (bottomLeftContainerView != null) {
                StackViewUtils.ItemTransform.applyTransform(bottomLeftContainerView, transform);
            } else {
                StackViewUtils.ItemTransform.applyTransform(bottomLeftAnimView, transform);
            }
        }
    }

    /**
     * Builds the set with closingBaseCardViewWidth as genAnimatorSet's selector. When
     * isOtherContainerExist reports no other container, the set is started here and the method
     * returns false. Its listener marks the adapter as updating for the run and fires the
     * parallel-to-single callbacks. Otherwise the unstarted set goes to the other item's parent
     * container through changeToSingleEvent2, together with bottomLeftContainerView, and that
     * call's result is returned.
     */
    @Override
    public boolean onFlingLeftWithBigCardReady(HnStackViewItemView closingItemView,
                                               StackItemAnimCallback stackItemAnimCallback, HnMultiStackView stackView,
                                               StackItem stackItem, boolean hadScrolled,
                                               int closingBaseCardViewWidth, float velocityX) {
        AnimatorSet animSet = genAnimatorSet(closingBaseCardViewWidth, hadScrolled, velocityX);
        // The check runs on this.stackView, the item view field, not on the HnMultiStackView
        // parameter of the same name.
        if (!StackViewUtils.isOtherContainerExist(this.stackView, TAG, "onFlingLeftWithBigCardReady")) {
            if (animSet != null) {
                animSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Here stackView is the HnMultiStackView parameter, which hides the item
                        // view field inside this method.
                        stackView.getAdapter().setUpdating(true);
                        if (stackItemAnimCallback != null) {
                            stackItemAnimCallback.onParallelToSingleEventAnimStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        stackView.getAdapter().setUpdating(false);
                        if (stackItemAnimCallback != null) {
                            stackItemAnimCallback.onParallelToSingleEventAnimEnd(stackItem);
                        }
                    }
                });
                animSet.start();
            }
            return false;
        } else {
            return this.stackView.getOtherItemView().getParentContainerView().changeToSingleEvent2(closingItemView,
                        stackItemAnimCallback, stackView, stackItem, hadScrolled, animSet, bottomLeftContainerView,
                        closingBaseCardViewWidth);
        }
    }

    /**
     * Does nothing and returns false; every argument is ignored.
     */
    @Override
    public boolean changeToSingleEvent(HnStackViewItemView closingItemView,
                                       StackItemAnimCallback stackItemAnimCallback,
                                       HnMultiStackView stackView,
                                       StackItem stackItem,
                                       boolean hadScrolled, AnimatorSet animSet,
                                       HnStackItemContainerView closingBaseCard,
                                       int closingBaseCardViewWidth,
                                       View closingBaseCardAnimView) {
        return false;
    }

    /**
     * Maps the selector to a builder. 5, 16 and 18 go to getFlingLeftAnimator; 19 and 21 to
     * getFlingLeftDisappearAnimator; 20 to getUpdateDisappearAnimator; 13 to getRestoreAnimator;
     * 10 to getMovingRightAnimator; 23 to getFlingLeftCombineAnimator. Any other value returns the
     * empty set made first, so the result is never null.
     */
    @Override
    public AnimatorSet genAnimatorSet(int dragType, boolean hadScrolled, float velocityX) {
        AnimatorSet animSet = new AnimatorSet();
        if (dragType == 5
                    || dragType == 18
                    || dragType == 16) {
            animSet = getFlingLeftAnimator(dragType, hadScrolled, velocityX);
        } else if (dragType == 19
                    || dragType == 21) {
            animSet = getFlingLeftDisappearAnimator(dragType, hadScrolled, velocityX);
        } else if (dragType == 20) {
            animSet = getUpdateDisappearAnimator(dragType, hadScrolled, velocityX);
        } else if (dragType == 13)  {
            animSet = getRestoreAnimator(dragType, hadScrolled, velocityX);
        } else if (dragType == 10) {
            animSet =  getMovingRightAnimator(dragType, hadScrolled, velocityX);
        } else if (dragType == 23) {
            animSet =  getFlingLeftCombineAnimator(dragType, hadScrolled, velocityX);
        }
        return animSet;
    }

    /**
     * False when no item view is set; otherwise it returns the item view's s() result. Most
     * builders branch on it while building, so a later state change does not change which views an
     * already-built set animates.
     */
    public final boolean isExpanded() {
        if (stackView == null) {
            return false;
        }
        return stackView.s();
    }

    /**
     * Flings the card off to the left while the standby bottom secondary view enters, using the
     * stack view's height. A fast fling, at speed 1500 or more, lasts as long as the remaining
     * distance takes at that speed: width 1000, translationX -400 and speed 3000 give 600 / 3000 *
     * 1000 = 200 ms. A slower fling scales 500 ms by the share of the width still left: 500 - 0.4
     * * 500 = 300 ms. The result is kept between 1 and 500 ms.
     */
    public final AnimatorSet getFlingLeftCombineAnimator(int dragType, boolean hadScrolled, float velocityX) {
        AnimatorSet animSet = new AnimatorSet();

        float velocity = Math.abs(velocityX);
        boolean isFastSpeed = Float.compare(velocity, 1500.0F) >= 0;
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        final int translationEnd = -stackView.getWidth();
        long baseCardAnimDuration;
        if (isFastSpeed) {
            baseCardAnimDuration = (long) ((stackView.getWidth() + stackView.getTranslationX()) / velocity * 1000.0F);
        } else {
            baseCardAnimDuration = 500L -
                    (long) ((-stackView.getTranslationX() / stackView.getWidth()) * 500.0F);
        }
        baseCardAnimDuration = Math.max(Math.min(baseCardAnimDuration, 500L), 1L);

        animSet.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(stackView, stackView.getTranslationX(), translationEnd, baseCardAnimDuration,
                0L, interpolator));

        // Without a standby bottom view, the set holds only the card's slide.
        if (bottomSecondaryItemView != null) {
            animSet.playTogether(HnStackViewAnimUtils.createTopCardEnterAnimator(bottomSecondaryItemView, stackView.getHeight()));

            // The item view's parent container is captured at build time. When the set starts, the
            // secondary view is moved into it and both are set fully opaque.
            if (getStackView() != null && getStackView().getParentContainerView() != null) {
                final HnStackItemContainerView thisContainerView = getStackView().getParentContainerView();
                animSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (null == thisContainerView) {
                            HnLogger.error(TAG, "onAnimationStart, thisContainerView is null");
                            return;
                        }
                        if (null == bottomSecondaryItemView) {
                            HnLogger.error(TAG, "onAnimationStart, mBottomSecondaryItemView is null");
                            return;
                        }
                        // The view is removed from any current parent first, because addView
                        // throws for a view that still has one.
                        if (bottomSecondaryItemView.getParent() instanceof ViewGroup) {
                            ((ViewGroup)bottomSecondaryItemView.getParent()).removeView(bottomSecondaryItemView);
                        }
                        thisContainerView.addView(bottomSecondaryItemView);
                        thisContainerView.setAlpha(1.0F);
                        bottomSecondaryItemView.setAlpha(1.0F);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) { }
                });
            }
        }
        return animSet;
    }

    /**
     * Slides the card to -width using the same duration rule as getFlingLeftCombineAnimator, but
     * clamped to 0 to 500 ms instead of 1 to 500. When collapsed it also animates one bottom view,
     * the container before the plain view.
     */
    public final AnimatorSet getFlingLeftAnimator(int dragType, boolean hadScrolled, float velocityX) {
        AnimatorSet animSet = new AnimatorSet();

        float velocity = Math.abs(velocityX);
        boolean isFastSpeed = Float.compare(velocity, 1500.0F) >= 0;
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        final int translationEnd = -stackView.getWidth();
        long baseCardAnimDuration;
        if (isFastSpeed) {
            baseCardAnimDuration = (long) ((stackView.getWidth() + stackView.getTranslationX()) / velocity * 1000.0F);
        } else {
            baseCardAnimDuration = 500L -
                    (long) ((-stackView.getTranslationX() / stackView.getWidth()) * 500.0F);
        }
        baseCardAnimDuration = Math.max(Math.min(baseCardAnimDuration, 500L), 0L);

        // move to left animator
        animSet.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(stackView, stackView.getTranslationX(), translationEnd, baseCardAnimDuration, 0L, interpolator));

        // animator for bottom container
        if (!isExpanded()) {
            // alpha animator
            if (bottomLeftContainerView != null) {
                // Without a prior scroll, the bottom view moves to alpha 0.6 and scale 0.85 over
                // the card's duration. After a scroll it grows to full alpha and scale over a
                // fixed 500 ms.
                if (!hadScrolled) {
                    animSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(bottomLeftContainerView,
                            bottomLeftContainerView.getAlpha(), 0.6F, baseCardAnimDuration,
                            0L, interpolator));
                    // scale animator
                    animSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(bottomLeftContainerView, bottomLeftContainerView.getScaleX(),
                            0.85F, baseCardAnimDuration, 0L, interpolator));
                } else {
                    animSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(bottomLeftContainerView,
                            bottomLeftContainerView.getAlpha(), 1.0F, 500L,
                            0L, interpolator));

                    animSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(bottomLeftContainerView, bottomLeftContainerView.getScaleX(),
                            1.0F, 500L, 0L, interpolator));
                }
            } else if (bottomLeftAnimView != null) {
                if (!hadScrolled) {
                    animSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(bottomLeftAnimView,
                            bottomLeftAnimView.getAlpha(), 0.6F, baseCardAnimDuration,
                            0L, interpolator));
                    // scale animator
                    animSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(bottomLeftAnimView, bottomLeftAnimView.getScaleX(),
                            0.85F, baseCardAnimDuration, 0L, interpolator));
                } else {
                    animSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(bottomLeftAnimView,
                            bottomLeftAnimView.getAlpha(), 1.0F, 500L,
                            0L, interpolator));
                    // scale animator
                    animSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(bottomLeftAnimView, bottomLeftAnimView.getScaleX(),
                            1.0F, 500L, 0L, interpolator));
                }
            } else {
                // Only logged; the returned set still holds the card slide.
                HnLogger.error(TAG, "mBottomLeftAnimView is null when getFlingLeftAnimator");
            }
        }
        return animSet;
    }

    /**
     * Builds a delete animation. The target scales to 1.05 over 500 ms while its alpha falls to 0
     * over 400 ms after a 100 ms delay, so both finish at 500 ms. The target is the item view's
     * parent container when expanded or when a bottom container exists, and the item view itself
     * otherwise.
     */
    public final AnimatorSet getFlingLeftDisappearAnimator(int dragType, boolean hadScrolled, float velocityX) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        long deleteAnimDuration = 500L;
        long alphaAnimDelay = 100L;
        long alphaAnimDuration = deleteAnimDuration - alphaAnimDelay;

        // When expanded, only the parent container is animated and the bottom views are left
        // untouched.
        if (isExpanded()) {
            ViewGroup thisContainerView = stackView.getParentContainerView();
            if (thisContainerView != null) {
                // scale animator
                animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(thisContainerView,
                        thisContainerView.getScaleX(), 1.05F, deleteAnimDuration,
                        0L, interpolator));
                // alpha animator
                animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(thisContainerView,
                        StackViewUtils.getEffectiveAlpha(thisContainerView), 0.0F, alphaAnimDuration,
                        alphaAnimDelay, interpolator));
            } else {
                HnLogger.error(TAG, "getFlingLeftDisappearAnimator, mStackViewItemView is null!!");
            }
        } else if (bottomLeftContainerView != null) {
            ViewGroup thisContainerView = stackView.getParentContainerView();
            if (thisContainerView != null) {
                // scale animator
                animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(thisContainerView,
                        thisContainerView.getScaleX(), 1.05F, deleteAnimDuration,
                        0L, interpolator));

                // alpha animator
                animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(thisContainerView,
                        StackViewUtils.getEffectiveAlpha(thisContainerView), 0.0F, alphaAnimDuration,
                        alphaAnimDelay, interpolator));
            } else {
                HnLogger.error(TAG, "getFlingLeftDisappearAnimator, thisContainerView is null!!");
            }

            if (bottomLeftContainerView != null) {
                // After a scroll, the bottom container grows to full alpha and scale alongside the
                // delete. Otherwise it is hidden at once, while the set is being built rather than
                // when it starts.
                if (hadScrolled) {
                    animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(bottomLeftContainerView,
                            bottomLeftContainerView.getAlpha(), 1.0F, deleteAnimDuration,
                            0L, interpolator));
                    animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(bottomLeftContainerView,
                            bottomLeftContainerView.getScaleX(), 1.0F, deleteAnimDuration,
                            0L, interpolator));
                } else {
                    bottomLeftContainerView.setAlpha(0f);
                }
            } else {
                HnLogger.error(TAG, "mBottomLeftContainerView is null when getFlingLeftDisappearAnimator");
            }
        } else {
            // With no bottom container, the card itself is the shrinking and fading target.
            if (stackView != null) {
                // scale animator
                animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(stackView, stackView.getScaleX(),
                        1.05F, deleteAnimDuration, 0L, interpolator));
                // alpha animator
                animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(stackView,
                        StackViewUtils.getEffectiveAlpha(stackView), 0.0F, alphaAnimDuration,
                        alphaAnimDelay, interpolator));
            } else {
                HnLogger.error(TAG, "getFlingLeftDisappearAnimator, mStackViewItemView is null!!");
            }

            if (bottomLeftAnimView != null) {
                // Same rule for the plain bottom view: it grows back after a scroll, or is hidden
                // at build time otherwise.
                if (hadScrolled) {
                    animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(bottomLeftAnimView,
                            bottomLeftAnimView.getAlpha(), 1.0F, deleteAnimDuration,
                            0L, interpolator));
                    animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(bottomLeftAnimView,
                            bottomLeftAnimView.getScaleX(), 1.0F, deleteAnimDuration,
                            0L, interpolator));
                } else {
                    bottomLeftAnimView.setAlpha(0f);
                }
            } else {
                HnLogger.error(TAG, "mBottomLeftAnimView is null when getFlingLeftDisappearAnimator");
            }
        }
        return animatorSet;
    }

    /**
     * Logs an error and returns an empty set; selector 20 routes here.
     */
    public final AnimatorSet getUpdateDisappearAnimator(int dragType, boolean hadScrolled, float velocityX) {
        HnLogger.error(TAG, "illegal!! getUpdateDisappearAnimator is called!");
        return new AnimatorSet();
    }

    /**
     * Returns the card to translationX 0 and full alpha over 500 ms. When expanded, the parent
     * sleeve fades to 0 and shrinks to 0.9; when collapsed, the bottom container does the same. A
     * plain bottomLeftAnimView is not animated here, and a null sleeve or container adds nothing.
     */
    public final AnimatorSet getRestoreAnimator(int dragType, boolean hadScrolled, float velocityX) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        long restoreAnimDuration = 500L;

        animatorSet.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(stackView, stackView.getTranslationX(),
                0, restoreAnimDuration, 0L, interpolator));

        animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(stackView,
                StackViewUtils.getEffectiveAlpha(stackView), 1.0F, restoreAnimDuration,
                0L, interpolator));

        if (isExpanded()) {
            // when expanded only the sleeve is animated
            if (sleeveVhView != null) {
                animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(sleeveVhView,
                        StackViewUtils.getEffectiveAlpha(sleeveVhView), 0.0F, restoreAnimDuration,
                        0L, interpolator));
                animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(sleeveVhView, sleeveVhView.getScaleX(),
                        0.9F, restoreAnimDuration, 0L, interpolator));
            }
        } else {
            if (bottomLeftContainerView != null) {
                animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(bottomLeftContainerView,
                        StackViewUtils.getEffectiveAlpha(bottomLeftContainerView), 0.0F,
                        restoreAnimDuration, 0L, interpolator));
                animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(bottomLeftContainerView,
                        bottomLeftContainerView.getScaleX(), 0.9F, restoreAnimDuration,
                        0L, interpolator));
            }
        }
        return animatorSet;
    }

    /**
     * Undoes a rightward drag in 150 ms: the card goes back to translationX 0 and scale 1. When
     * expanded, the set is returned with only those animations. Otherwise the bottom container, or
     * else the plain bottom view, returns to translationY 0, alpha 0 and scale 0.9.
     */
    public final AnimatorSet getMovingRightAnimator(int dragType, boolean hadScrolled, float velocityX) {
        AnimatorSet animatorSet = new AnimatorSet();
        long restoreAnimDuration = 150L;
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();

        if (stackView != null) {
            animatorSet.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(stackView, stackView.getTranslationX(),
                    0.0F, restoreAnimDuration, 0L, interpolator));
            animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(stackView,
                    stackView.getScaleX(), 1.0F, restoreAnimDuration, 0, interpolator));
        }

        if ((isExpanded())) {
            return animatorSet;
        }

        if (bottomLeftContainerView != null) {
            animatorSet.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(bottomLeftContainerView, bottomLeftContainerView.getTranslationY(),
                    0.0F, restoreAnimDuration, 0L, interpolator));
            animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(bottomLeftContainerView,
                    StackViewUtils.getEffectiveAlpha(bottomLeftContainerView), 0.0F, restoreAnimDuration,
                    0L, interpolator));
            animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(bottomLeftContainerView, bottomLeftContainerView.getScaleX(),
                    0.9F, restoreAnimDuration, 0L, interpolator));
        } else if (bottomLeftAnimView != null) {
            animatorSet.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(bottomLeftAnimView,
                    bottomLeftAnimView.getTranslationY(), 0.0F, restoreAnimDuration, 0L, interpolator));
            animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(bottomLeftAnimView,
                    StackViewUtils.getEffectiveAlpha(bottomLeftAnimView), 0.0F, restoreAnimDuration,
                    0L, interpolator));
            animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(bottomLeftAnimView, bottomLeftAnimView.getScaleX(),
                    0.9F, restoreAnimDuration, 0L, interpolator));
        } else {
            HnLogger.error(TAG, "mBottomLeftAnimView is null when getMovingRightAnimator");
        }
        return animatorSet;
    }

    /**
     * Returns true for both values of isScrollParallel.
     */
    @Override
    public boolean needTransAnotherToSingleEvent(boolean isScrollParallel) {
        return true;
    }

    /**
     * get present stackview.
     *
     * @return the current stackview
     */
    @Override
    public HnStackViewItemView getStackView() {
        return stackView;
    }

    /**
     * Splits the same way as onFlingLeftWithBigCardReady, with animationEndViewWidth as the
     * selector, except that the set is returned unstarted and the caller must start it. When
     * another container exists, the other item's parent container builds the result through
     * getOpenStateDeleteAnimatorInner2, receiving both the bottom container and the plain bottom
     * view.
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimator(HnStackViewItemView animationEndItemView, StackItemAnimCallback stackItemAnimCallback,
                                               HnMultiStackView stackView, StackItem frontSmallCardItem, boolean hadScrolled,
                                               int animationEndViewWidth, float velocityX) {
        AnimatorSet animatorSet = genAnimatorSet(animationEndViewWidth, hadScrolled, velocityX);
        if (!StackViewUtils.isOtherContainerExist(this.stackView, TAG, "getOpenStateDeleteAnimator")) {
            if (animatorSet != null) {
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Here stackView is the HnMultiStackView parameter, not the item view
                        // field.
                        stackView.getAdapter().setUpdating(true);
                        if (stackItemAnimCallback != null) {
                            stackItemAnimCallback.onParallelToSingleEventAnimStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        stackView.getAdapter().setUpdating(false);
                        if (stackItemAnimCallback != null) {
                            stackItemAnimCallback.onParallelToSingleEventAnimEnd(frontSmallCardItem);
                        }
                    }
                });
            }
            return animatorSet;
        } else {
            return this.stackView.getOtherItemView().getParentContainerView().getOpenStateDeleteAnimatorInner2(
                    animationEndItemView, stackItemAnimCallback, stackView, frontSmallCardItem, hadScrolled,
                    animatorSet, bottomLeftContainerView, animationEndViewWidth, bottomLeftAnimView);
        }
    }

    /**
     * Wraps animatorSet together with a card swap between this item's container and its other
     * container. Returns null, after logging, when the item view, its container or the other
     * container is missing. Selector 19 or 21 sets isDeleteCard. With hadScrolled the swap runs
     * after animatorSet; otherwise both run together. The outer listener keeps the adapter
     * updating for the whole run and fires the parallel-to-single callbacks.
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimatorInner(HnStackViewItemView animationEndItemView, StackItemAnimCallback stackItemAnimCallback,
                                            HnMultiStackView stackView, StackItem frontSmallCardItem, boolean hadScrolled,
                                            AnimatorSet animatorSet, HnStackItemContainerView closingBaseCard,
                                            int animationEndViewWidth, View closingBaseCardAnimView) {
        HnStackViewItemView thisItemView = getStackView();
        HnLogger.error(TAG, "not expected!!! getOpenStateDeleteAnimatorInner in HnStackDependentSecondaryStrategy");
        AnimatorSet resAnimSet = null;
        final boolean isDeleteCard = (animationEndViewWidth == 19) ||
                (animationEndViewWidth == 21);
        if (thisItemView == null) {
            HnLogger.error(TAG, "getOpenStateDeleteAnimatorInner: originItemView is null");
            return resAnimSet;
        }
        if (thisItemView.getParentContainerView() == null) {
            HnLogger.error(TAG, "getOpenStateDeleteAnimatorInner: originItemView.getParentContainerView() is null");
            return resAnimSet;
        }
        final HnStackItemContainerView otherContainerView = thisItemView.getParentContainerView().getOtherContainerView();
        // Kept final for the listeners below; it is null when no closing card is passed in.
        final HnStackItemContainerView mClosingBaseCardOtherContainer;
        if (closingBaseCard != null) {
            mClosingBaseCardOtherContainer = closingBaseCard.getOtherContainerView();
        } else {
            mClosingBaseCardOtherContainer = null;
        }
        final HnStackItemContainerView thisContainerView = thisItemView.getParentContainerView();
        if (otherContainerView != null && thisContainerView != null) {
            resAnimSet = new AnimatorSet();
            AnimatorSet itemAnimatorSet = new AnimatorSet();
            long animDuration = 500L;
            // 250 ms, half of the 500 ms swap.
            long animAlphaDuration = animDuration / 2;
            Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
            // Scrolled case: the other container, and the closing card's other container if
            // present, slide from one measured height above to translationY 0. The alpha animators
            // run from 1 to 1, holding those views opaque throughout.
            if (hadScrolled) {
                itemAnimatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(animationEndItemView, 1.0F,
                        1.0F, animAlphaDuration, 0, interpolator));
                if (mClosingBaseCardOtherContainer != null) {
                    itemAnimatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(mClosingBaseCardOtherContainer, 1.0F,
                            1.0F, animDuration, 0, interpolator));
                    itemAnimatorSet.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(mClosingBaseCardOtherContainer,
                            -mClosingBaseCardOtherContainer.getMeasuredHeight(), 0.f, animDuration, 0, interpolator));
                }
                itemAnimatorSet.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(otherContainerView,
                        -otherContainerView.getMeasuredHeight(), 0.f, animDuration, 0, interpolator));
                if (closingBaseCard != null) {
                    itemAnimatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(closingBaseCard, 1.0F,
                            1.0F, animDuration, 0, interpolator));
                }

                itemAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (null == animationEndItemView) {
                            HnLogger.error(TAG, "onAnimationStart, singleEventItemView is null");
                            return;
                        }
                        // An end item that already has a parent is not added, and the other
                        // container is neither moved nor changed; onAnimationEnd still resets this
                        // container's Z to 0.
                        if (animationEndItemView.getParent() != null) {
                            HnLogger.error(TAG, "onAnimationStart, the parent of singleEventItemView is not null");
                            return;
                        }
                        // The other container is moved up to the slide's start value before the
                        // end item joins it. This container sits at Z -1 until the swap ends.
                        otherContainerView.setTranslationY(-otherContainerView.getMeasuredHeight());
                        otherContainerView.addView(animationEndItemView);
                        otherContainerView.setAlpha(1.0F);
                        otherContainerView.setScaleX(1.0F);
                        otherContainerView.setScaleY(1.0F);
                        thisContainerView.setTranslationZ(-1f);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        thisContainerView.setTranslationZ(0.0f);
                    }
                });
                // the item animation starts after the given animation
                resAnimSet.playSequentially(animatorSet, itemAnimatorSet);
            } else {
                // Unscrolled case: the end item fades in over 250 ms while this item fades out,
                // unless expanded. At the same time this container slides from its left edge to
                // the other container's right edge over 500 ms.
                itemAnimatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(animationEndItemView, 0.0F,
                        1.0F, animAlphaDuration, 0, interpolator));
                itemAnimatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(thisItemView, 1.0F,
                        isExpanded() ? 1.0F : 0.0F, animAlphaDuration, 0, interpolator));
                itemAnimatorSet.playTogether(HnStackViewAnimUtils.createItemSlideAnimator(thisContainerView,
                        thisContainerView.getLeft(), otherContainerView.getRight(),
                        animDuration, 0, interpolator, isExpanded()));
                // A deleted closing card is hidden at build time. Otherwise it grows from alpha
                // 0.6 and scale 0.85 to full over the swap.
                if (isDeleteCard) {
                    if (closingBaseCard != null) {
                        closingBaseCard.setAlpha(0.0f);
                    }
                } else {
                    itemAnimatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(closingBaseCard, 0.6F,
                            1.0F, animDuration, 0, interpolator));
                    itemAnimatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(closingBaseCard,
                            0.85F, 1.0F, animDuration, 0, interpolator));
                }
                itemAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (null == animationEndItemView) {
                            HnLogger.error(TAG, "onAnimationStart, singleEventItemView is null");
                            return;
                        }
                        if (animationEndItemView.getParent() != null) {
                            HnLogger.error(TAG, "onAnimationStart, the parent of singleEventItemView is not null");
                            return;
                        }
                        // The end item joins this container. The other container drops to Z -1;
                        // when not deleting and not expanded, the closing card and its other
                        // container drop to -2. This keeps the sliding container above them, and
                        // onAnimationEnd sets each one back to 0.
                        thisContainerView.addView(animationEndItemView);
                        if (isDeleteCard) {
                            if (otherContainerView != null) {
                                otherContainerView.setTranslationZ(-1f);
                            }
                        } else {
                            if (otherContainerView != null) {
                                otherContainerView.setTranslationZ(-1f);
                            }
                            // Expansion is checked again when the animation starts, so the state
                            // at that moment decides which views change Z.
                            if (!checkStackViewExpanded(DependentSecondaryStrategy.this)) {
                                if (mClosingBaseCardOtherContainer != null) {
                                    mClosingBaseCardOtherContainer.setTranslationZ(-2f);
                                }
                                if (closingBaseCard != null) {
                                    closingBaseCard.setTranslationZ(-2f);
                                }
                            }
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (isDeleteCard) {
                            if (otherContainerView != null) {
                                otherContainerView.setTranslationZ(0.0f);
                            }
                        } else {
                            if (otherContainerView != null) {
                                otherContainerView.setTranslationZ(0.0f);
                            }
                            if (!checkStackViewExpanded(DependentSecondaryStrategy.this)) {
                                if (mClosingBaseCardOtherContainer != null) {
                                    mClosingBaseCardOtherContainer.setTranslationZ(0.0f);
                                }
                                if (closingBaseCard != null) {
                                    closingBaseCard.setTranslationZ(0.0f);
                                }
                            }
                        }
                    }
                });

                resAnimSet.playTogether(animatorSet, itemAnimatorSet);
            }

            // When expanded, both containers also scale back to 1. These animators are added to
            // itemAnimatorSet after resAnimSet already holds it.
            if (isExpanded()) {
                itemAnimatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(thisContainerView,
                        thisContainerView.getScaleX(), 1.0F, animDuration, 0, interpolator));
                itemAnimatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(otherContainerView,
                        otherContainerView.getScaleX(), 1.0F, animDuration, 0, interpolator));
            }

            // Here stackView is the HnMultiStackView parameter; the adapter flag stays set from
            // start to end of the combined set.
            resAnimSet.addListener(new AnimatorListenerAdapter() {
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
                        stackItemAnimCallback.onParallelToSingleEventAnimEnd(frontSmallCardItem);
                    }
                }
            });
        } else {
            HnLogger.error(TAG, "getOpenStateDeleteAnimatorInner: otherContainerView or thisContainerView is null");
        }
        return resAnimSet;
    }

    /**
     * Returns 0 for both values of isScrollParallel.
     */
    @Override
    public float getScaleXWhenTransSingleEventCard(boolean isScrollParallel) {
        return 0.0F;
    }

    @Override
    public int getAnimLeftLayoutType(boolean hadScrolled) {
        if (hadScrolled) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Distance from this container's right edge to the other container's right edge; for example,
     * 900 and 400 give 500. hadScrolled is ignored, and both containers must exist.
     */
    @Override
    public int getTranslationXWhenTransBigCard(boolean hadScrolled) {
        return stackView.getParentContainerView().getOtherContainerView().getRight()
                - stackView.getParentContainerView().getRight();
    }

    @Override
    public HnMultiStackView.DeleteCardType getDeleteCardType() {
        return HnMultiStackView.DeleteCardType.REMOVE_DEPENDENT_CARD;
    }

    /**
     * Return true when stack view is in expanded state.
     *
     * @param strategy the dependsecondary strategy
     * @return the expended state
     */
    public static boolean checkStackViewExpanded(DependentSecondaryStrategy strategy) {
        // Static route to isExpanded, used by the anonymous listeners in
        // getOpenStateDeleteAnimatorInner.
        return strategy.isExpanded();
    }

    /**
     * get bottom secondary item view.
     *
     * @param strategy the dependsecondary strategy
     * @return view
     */
    public static HnStackViewItemView getBottomSecondaryItemView(DependentSecondaryStrategy strategy) {
        // Returns the view stored by initCombineAnimViews, or null if none has been stored.
        return strategy.bottomSecondaryItemView;
    }
}
