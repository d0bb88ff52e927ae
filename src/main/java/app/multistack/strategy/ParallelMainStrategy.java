/*
 * Drives swipe feedback and transition animations for one card item view, held in stackView,
 * inside the multi-stack view. The initAnimViews overloads, onMovingRight and initCombineAnimViews
 * record the surrounding containers, sleeve views and fallback views into public fields, and the
 * private animator builders read those fields later. So the fields must be filled before
 * genAnimatorSet runs, or the parts guarded by null checks are left out. genAnimatorSet maps an
 * integer animator type to one builder. The fling and delete entry points then hand that set to
 * the other item's parent container, or add listeners that flag the adapter as updating and notify
 * the StackItemAnimCallback.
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
 * Strategy for a card that is not a base card and whose deletion removes the master card. Most
 * animations branch on isStackViewInState: one branch animates sleeve views, the other animates
 * container views.
 */
public class ParallelMainStrategy implements HnStackStrategy {
    /**
     * Log tag, also passed to StackViewUtils.isOtherContainerExist so its log lines name this
     * strategy.
     */
    private static final String TAG = "HnStackParallelMainStrategy";

    /**
     * The item view this strategy moves. getUpdateDisappearAnimator, the fling builders and
     * genAnimatorSet callers dereference it without a null check, so setStackView must have run
     * before any of them.
     */
    public HnStackViewItemView stackView;

    /**
     * Container whose alpha and scale follow the swipe. It is written by initAnimViews and
     * onMovingRight and cleared by onMovingLeft. Several methods have a parameter or local with
     * the same name, so they use this. to reach the field.
     */
    public HnStackItemContainerView thisContainerView = null;

    /**
     * Container of the other side that the restore phase of getUpdateDisappearAnimator brings back
     * to full alpha and scale. It is left unchanged by the non-animated initAnimViews path when
     * containerView is null.
     */
    public HnStackItemContainerView bottomAnotherContainerView = null;

    /**
     * Bottom item view recorded by initCombineAnimViews. getFlingLeftAddViewAnimator slides it in
     * and re-parents it into stackView's container when that animation starts.
     */
    public HnStackViewItemView bottomMasterItemView = null;

    /**
     * Sleeve view of thisContainerView, refreshed after each initAnimViews call only when that
     * container is non-null, so it can keep an earlier value. It is read only in the in-state
     * branch of getUpdateDisappearAnimator.
     */
    public HnSleeveVhView parentSleeveVhView = null;

    /**
     * Copied straight from the otherVhView argument on every initAnimViews call, so it may be
     * null.
     */
    public HnSleeveVhView otherSleeveVhView = null;

    /**
     * Fallback view of the other side, used when that side has no container to animate. It is
     * passed on to the other container's changeToSingleEventInView and
     * getOpenStateDeleteAnimatorInner2 calls.
     */
    public View bottomAnotherView = null;

    @Override
    public float getScaleXWhenTransSingleEventCard(boolean isAnotherCardExist) {
        return isAnotherCardExist ? 1f
            : (float) (stackView.getParentContainerView().getRight() - stackView.getParentContainerView()
            .getOtherContainerView().getLeft()) / stackView.getMeasuredWidth();
    }

    @Override
    public boolean needTransAnotherToSingleEvent(boolean isOpen) {
        // Independent of isOpen.
        return true;
    }

    @Override
    public HnStackViewItemView getStackView() {
        return stackView;
    }

    @Override
    public void setStackView(HnStackViewItemView stackViewItem) {
        stackView = stackViewItem;
    }

    @Override
    public boolean isBaseCard() {
        return false;
    }

    @Override
    public int getAnimLeftLayoutType(boolean isOpen) {
        if (isOpen) {
            return 4;
        } else {
            return 0;
        }
    }

    @Override
    public int getTranslationXWhenTransBigCard(boolean isOpen) {
        return 0;
    }

    @Override
    public HnMultiStackView.DeleteCardType getDeleteCardType() {
        // Fixed for this strategy; the value does not depend on any card state.
        return HnMultiStackView.DeleteCardType.REMOVE_MASTER_CARD;
    }

    @Override
    public void initAnimViews(boolean isAnim, HnStackItemContainerView containerView, HnStackItemContainerView otherContainerView,
        View veryTopViewOfAnother, HnSleeveVhView otherVhView) {
        // Chooses which container follows the gesture based on the kind of view on top of the
        // other side.
        if (isAnim) {
            // When the other side's topmost view is a bare item view, this side's container is
            // animated and the item view becomes the fallback restore target, with no other
            // container recorded.
            if (veryTopViewOfAnother instanceof HnStackViewItemView) {
                thisContainerView = containerView;
                bottomAnotherContainerView = null;
                bottomAnotherView = veryTopViewOfAnother;
            } else {
                bottomAnotherView = null;
                // Otherwise the other container is animated instead of this one only when its item
                // view exists and returns true from q().
                if (otherContainerView != null && otherContainerView.getStackItemView() != null
                    && otherContainerView.getStackItemView().q()
                ) {
                    thisContainerView = otherContainerView;
                } else {
                    thisContainerView = containerView;
                }
                // Any other kind of top view, including null, leaves no container for the restore
                // phase to animate and is only logged.
                if (veryTopViewOfAnother instanceof HnStackItemContainerView) {
                    bottomAnotherContainerView = (HnStackItemContainerView) veryTopViewOfAnother;
                } else {
                    HnLogger.debug(TAG, "mBottomAnotherContainerView is null when initAnimViews");
                    bottomAnotherContainerView = null;
                }
            }
        } else {
            // Non-animated path: take the given container and its paired container.
            // bottomAnotherView is not touched here, and a null containerView leaves
            // bottomAnotherContainerView at its previous value.
            thisContainerView = containerView;
            if (containerView != null) {
                bottomAnotherContainerView = containerView.getOtherContainerView();
            }
        }

        // Without a container the parent sleeve keeps whatever an earlier call stored.
        if (thisContainerView != null) {
            parentSleeveVhView = thisContainerView.getParentSleeveVhView();
        }
        // Overwritten even when otherVhView is null, so the in-state animations then skip the
        // other sleeve.
        otherSleeveVhView = otherVhView;
    }

    @Override
    public void initAnimViews(boolean isAnim, HnStackItemContainerView containerView, HnStackItemContainerView otherContainerView,
        View veryTopViewOfAnother, HnSleeveVhView otherVhView, boolean needInitBottomView) {
        // The simplified path runs only when both flags are set; every other combination falls
        // back to the five-argument overload.
        if (isAnim && needInitBottomView) {
            thisContainerView = containerView;
            if (thisContainerView != null) {
                // If containerView is null, the other container is animated instead, and
                // bottomAnotherContainerView keeps its previous value.
                bottomAnotherContainerView = thisContainerView.getOtherContainerView();
            } else {
                thisContainerView = otherContainerView;
            }

            // The fallback view is used only when no paired container is known, so at most one of
            // the two restore targets is set by this path.
            if (bottomAnotherContainerView == null) {
                bottomAnotherView = veryTopViewOfAnother;
            } else {
                bottomAnotherView = null;
            }
        } else {
            initAnimViews(isAnim, containerView, otherContainerView, veryTopViewOfAnother, otherVhView);
        }
        // Runs after both branches, so the simplified path also gets its sleeve views.
        if (thisContainerView != null) {
            parentSleeveVhView = thisContainerView.getParentSleeveVhView();
        }
        otherSleeveVhView = otherVhView;
    }

    @Override
    public void initCombineAnimViews(boolean isAnim, HnStackViewItemView bottomStackView, HnStackViewItemView topStackView) {
        // Only the bottom view is kept; getFlingLeftAddViewAnimator later moves it into
        // stackView's parent container.
        bottomMasterItemView = bottomStackView;
    }

    @Override
    public void onMovingLeft(HnStackItemContainerView thisContainerView, float absRatioX, float deltaX,
        HnStackItemContainerView otherContainerView, HnSleeveVhView otherVhView, View veryTopViewOfAnother,
        boolean isTwoCard, HnMultiStackView hnMultiStackView) {
        // The same transforms object is reused for the container below, which is why the
        // translation is reset there.
        StackViewUtils.ItemTransform transforms = new StackViewUtils.ItemTransform();
        // absRatioX is applied directly as the card's translationX value.
        transforms.translationX = absRatioX;
        transforms.translationY = 0;
        transforms.alpha = 1.0f;
        StackViewUtils.ItemTransform.applyTransform(stackView, transforms);

        // Clears the recorded views so the initAnimViews call below starts fresh.
        // bottomAnotherView is not cleared here; only the isTwoCard path of initAnimViews rewrites
        // it.
        this.thisContainerView = null;
        this.bottomAnotherContainerView = null;
        this.parentSleeveVhView = null;
        this.otherSleeveVhView = null;

        // Uses the parameter container, which shadows the field, and treats isTwoCard as the
        // animated flag.
        initAnimViews(isTwoCard, thisContainerView, otherContainerView, veryTopViewOfAnother, otherVhView);

        // Container feedback is applied only outside the in-state case and only if initAnimViews
        // found a container.
        if (!isStackViewInState() && this.thisContainerView != null) {
            transforms.translationX = 0f;
            transforms.translationY = 0f;
            // Scale grows as 0.85 + 0.049999952 * deltaX while alpha falls as 0.6 * (1 - deltaX).
            // deltaX 0 gives scale 0.85 and alpha 0.6; deltaX 0.5 gives about 0.875 and 0.3.
            transforms.scaleX = 0.85f - (-0.049999952f * deltaX);
            transforms.scaleY = transforms.scaleX;
            transforms.alpha = (0.6f - deltaX * 0.6f);
            StackViewUtils.ItemTransform.applyTransform(this.thisContainerView, transforms);
        }
    }

    @Override
    public void onMovingRight(HnStackItemContainerView hnContainerView, float deltaX, int maxSwipeOffset,
        @NonNull HnStackViewAdapter stackviewAdapter, boolean isTwoCard) {
        StackViewUtils.ItemTransform transforms = new StackViewUtils.ItemTransform();

        if (stackView != null) {
            float absRatioX = Math.abs(deltaX);
            float end = 0;
            // Positive movement is damped to at most 30% of maxSwipeOffset along a sine curve.
            // With maxSwipeOffset 1000, deltaX 500 gives 300 * sin(π/4) ≈ 212, and any deltaX of
            // 1000 or more gives 300.
            if (deltaX > 0) {
                end = 0.3f * maxSwipeOffset;
                if (absRatioX >= maxSwipeOffset) {
                    if (!(deltaX > 0)) {
                        end = -end;
                    }
                } else {
                    double multi = Math.sin((deltaX / maxSwipeOffset) * (Math.PI / 2));
                    end = end * (float) multi;
                }
            } else {
                // Zero or negative movement is followed one to one, without damping.
                end = deltaX;
            }
            transforms.translationX = end;
            transforms.translationY = 0;
            StackViewUtils.ItemTransform.applyTransform(stackView, transforms);
        }

        if (!isStackViewInState() && hnContainerView != null) {
            // Stores the container so later fling animators start from the state set here.
            thisContainerView = hnContainerView;

            // The ratio is capped at 1. A maxSwipeOffset of 0 gives 1 for any non-zero deltaX, and
            // NaN when deltaX is also 0.
            float ratioX = Math.min(1, Math.abs(deltaX) / maxSwipeOffset);
            transforms.translationX = 0f;
            transforms.translationY = 0f;
            // Mirrors onMovingLeft: scale falls from 0.9 toward about 0.85 and alpha rises from 0
            // to 0.6. A ratio of 0.5 gives scale about 0.875 and alpha 0.3.
            transforms.scaleX = 0.9f - 0.049999952f * ratioX;
            transforms.scaleY = transforms.scaleX;
            transforms.alpha = ratioX * 0.6f;
            StackViewUtils.ItemTransform.applyTransform(thisContainerView, transforms);
        }
    }

    @Override
    public AnimatorSet genAnimatorSet(int animatorType, boolean isOpen, float velocity) {
        // Every branch returns a new set, and unknown types get an empty one, so this never
        // returns null.
        switch (animatorType) {
            case 5:
            case 18:
                return getFlingLeftAnimator(animatorType, isOpen, velocity);
            case 19:
            case 21:
                // Types 19 and 21 share one branch; isOpen picks between the right-appear builder
                // and the left-disappear builder.
                if (isOpen) {
                    return getFlingRightAppearAnimator(animatorType, isOpen, velocity);
                }
                return getFlingLeftDisappearAnimator(animatorType, isOpen, velocity);
            case 20:
                return getUpdateDisappearAnimator(animatorType, isOpen, velocity);
            case 16:
                // Type 16 uses the appear builder when opening and the plain fling-left builder
                // when closing.
                if (isOpen) {
                    return getFlingLeftAppearAnimator(animatorType, isOpen, velocity);
                }
                return getFlingLeftAnimator(animatorType, isOpen, velocity);
            case 13:
                return getFlingRightRecoverAnimator(animatorType, isOpen, velocity);
            case 10:
                return getFlingRecoverAnimator(animatorType, isOpen, velocity);
            case 22:
                return getFlingLeftAddViewAnimator(animatorType, isOpen, velocity);
            default:
                return new AnimatorSet();
        }
    }

    /**
     * 判断调整卡片是否处于双生开合态
     *
     * @return  boolean
     */
    private boolean isStackViewInState() {
        // A missing view counts as not in the state, so callers that check only this method still
        // need their own null checks on stackView.
        if (stackView == null) {
            return false;
        }
        // Otherwise the result of s() decides.
        return stackView.s();
    }

    /**
     * Built in two phases played together. First the outgoing view grows to 1.05 over 500 ms while
     * fading to 0 over 400 ms after a 100 ms delay, so both finish at 500 ms. Then the restore
     * targets return to full alpha and scale.
     */
    private AnimatorSet getUpdateDisappearAnimator(int updateType, boolean isOpen, float velocity) {
        AnimatorSet animatorSet = new AnimatorSet();

        Interpolator startDeleteInterpolator = StackInterpolators.createDecelerateInterpolator();
        // This local shadows the field; the restore phase below uses this.thisContainerView.
        HnStackItemContainerView thisContainerView = stackView.getParentContainerView();

        // 动画统一执行，需要区分两种状态
        if (isStackViewInState()) {
            // In the state, the sleeve view of the container is what fades, and
            // getParentSleeveVhView must return non-null here because it is dereferenced.
            if (thisContainerView != null) {
                // 左边卡片删除动画
                animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(thisContainerView.getParentSleeveVhView(),
                    thisContainerView.getParentSleeveVhView().getScaleX(), 1.05f, 500, 0, startDeleteInterpolator));
                animatorSet.playTogether(
                    HnStackViewAnimUtils.createAlphaAnimator(thisContainerView.getParentSleeveVhView(),
                        StackViewUtils.getEffectiveAlpha(thisContainerView.getParentSleeveVhView()), 0f, 400, 100,
                        startDeleteInterpolator));
            }
        } else {
            if (thisContainerView != null) {
                // 左边卡片删除动画
                animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(thisContainerView,
                    thisContainerView.getScaleX(), 1.05f, 500, 0, startDeleteInterpolator));
                animatorSet.playTogether(
                    HnStackViewAnimUtils.createAlphaAnimator(thisContainerView, StackViewUtils.getEffectiveAlpha(thisContainerView), 0f, 400, 100, startDeleteInterpolator));
            } else {
                HnLogger.debug(TAG, "getUpdateDisappearAnimator, thisContainerView is null!!");
            }

            // getOtherItemView must be non-null on this path, since its result is dereferenced
            // directly.
            View otherContainerView = stackView.getOtherItemView().getParentContainerView();
            if (otherContainerView != null) {
                animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(otherContainerView, otherContainerView.getScaleX(), 1.05f, 500, 0, startDeleteInterpolator));
                animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(otherContainerView, StackViewUtils.getEffectiveAlpha(otherContainerView), 0f, 400, 100, startDeleteInterpolator));
            } else {
                HnLogger.debug(TAG, "getUpdateDisappearAnimator, otherContainerView is null!!");
            }
        }

        // 动画统一执行，需要区分两种状态
        if (isStackViewInState()) {
            // The parent sleeve returns to alpha 1 and scale 1 and moves down by the next layer
            // offset, while the other sleeve dims to 0.6 and moves up by the same offset.
            if (parentSleeveVhView != null) {
                // 左边卡片进入动画
                animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(parentSleeveVhView,
                    StackViewUtils.getEffectiveAlpha(parentSleeveVhView), 1f, 500, 0, startDeleteInterpolator));
                animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(parentSleeveVhView,
                    parentSleeveVhView.getScaleX(), 1f, 500, 0, startDeleteInterpolator));
                animatorSet.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(parentSleeveVhView,
                    parentSleeveVhView.getTranslationY(), getStackView().getNextLayerOffset(), 500, 0,
                    startDeleteInterpolator));

                // 右边卡片移动动画
                if (otherSleeveVhView != null && otherSleeveVhView != parentSleeveVhView) {
                    animatorSet.playTogether(
                        HnStackViewAnimUtils.createAlphaAnimator(otherSleeveVhView, StackViewUtils.getEffectiveAlpha(otherSleeveVhView), 0.6f, 500, 0, startDeleteInterpolator));
                    animatorSet.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(otherSleeveVhView, otherSleeveVhView.getTranslationY(), -getStackView().getNextLayerOffset(), 500, 0, startDeleteInterpolator));
                }
            }
        } else {
            if (this.thisContainerView != null) {
                animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(this.thisContainerView,
                    StackViewUtils.getEffectiveAlpha(this.thisContainerView), 1f, 500, 0, startDeleteInterpolator));
                animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(this.thisContainerView,
                    this.thisContainerView.getScaleX(), 1f, 500, 0, startDeleteInterpolator));
                // The paired container is restored unless it is the same view as
                // thisContainerView. Otherwise the fallback view, if recorded, is restored
                // instead.
                if (bottomAnotherContainerView != null && this.thisContainerView != bottomAnotherContainerView) {
                    animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(bottomAnotherContainerView,
                        StackViewUtils.getEffectiveAlpha(bottomAnotherContainerView), 1, 500, 0, startDeleteInterpolator));
                    animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(bottomAnotherContainerView,
                        bottomAnotherContainerView.getScaleX(), 1, 500, 0, startDeleteInterpolator));
                } else if (bottomAnotherView != null) {
                    animatorSet.playTogether(
                        HnStackViewAnimUtils.createAlphaAnimator(bottomAnotherView, StackViewUtils.getEffectiveAlpha(bottomAnotherView), 1, 500, 0, startDeleteInterpolator));
                    animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(bottomAnotherView, bottomAnotherView.getScaleX(), 1, 500, 0, startDeleteInterpolator));
                }
            }
        }

        return animatorSet;
    }

    private AnimatorSet getFlingLeftAddViewAnimator(int animatorType, boolean isOpen, float velocity) {
        AnimatorSet animatorSet = new AnimatorSet();
        float absVelocityX = Math.abs(velocity);
        // A speed of 1500 or more switches the duration to a distance-over-speed formula.
        boolean isVelocityLarge = Float.compare(absVelocityX, 1500.0f) >= 0;

        Interpolator startDeleteInterpolator = StackInterpolators.createDecelerateInterpolator();

        // The card slides fully off the left edge.
        int targetTranslateX = -stackView.getWidth();

        // Slow path: the duration is the unslid share of 500 ms, clamped to 1..500. Width 1000 and
        // translationX -400 give 500 - 200 = 300 ms.
        long animationLeftDuration = Math
            .max(Math.min(500 - (long) (-stackView.getTranslationX() / stackView.getWidth() * 500), 500), 1);
        // 动画统一执行，需要区分两种状态
        if (isVelocityLarge) {
            // Fast path: the remaining distance divided by speed, times 1000, clamped to 1..500.
            // Width 1000, translationX -400 and speed 2000 give 600 / 2000 * 1000 = 300 ms.
            animationLeftDuration = Math
                .max(Math.min((long) (((stackView.getWidth() + stackView.getTranslationX()) / absVelocityX) * 1000), 500), 1);
        }

        // 左边卡片退出动画
        animatorSet.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(stackView, stackView.getTranslationX(),
            targetTranslateX, animationLeftDuration, 0, startDeleteInterpolator));

        // Without a recorded bottom view, only the outgoing slide is built.
        if (bottomMasterItemView != null) {
            // 右边卡片进入动画
            animatorSet.playTogether(HnStackViewAnimUtils.createTopCardEnterAnimator(bottomMasterItemView, stackView.getHeight()));

            if (getStackView() != null && getStackView().getParentContainerView() != null) {
                // Captured when the set is built, so a later change of stackView's parent does not
                // affect the listener.
                HnStackItemContainerView parentContainerView = getStackView().getParentContainerView();
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (parentContainerView == null) {
                            HnLogger.debug(TAG, "onAnimationStart, thisContainerView is null");
                            return;
                        }
                        if (bottomMasterItemView == null) {
                            HnLogger.debug(TAG, "onAnimationStart, mBottomMasterItemView is null");
                            return;
                        }
                        // A view that still has a parent cannot be added to another ViewGroup, so
                        // it is detached first.
                        if (bottomMasterItemView.getParent() instanceof  ViewGroup) {
                            ((ViewGroup)bottomMasterItemView.getParent()).removeView(bottomMasterItemView);
                        }
                        // Re-parenting and full opacity happen at animation start, so the entering
                        // view is visible for the whole slide.
                        parentContainerView.addView(bottomMasterItemView);
                        parentContainerView.setAlpha(1f);
                        bottomMasterItemView.setAlpha(1f);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });
            }
        }
        return animatorSet;
    }

    private AnimatorSet getFlingLeftAnimator(int animatorType, boolean isOpen, float velocity) {
        AnimatorSet animatorSet = new AnimatorSet();
        float absVelocityX = Math.abs(velocity);
        boolean isVelocityLarge = Float.compare(absVelocityX, 1500.0f) >= 0;

        Interpolator startDeleteInterpolator = StackInterpolators.createDecelerateInterpolator();

        int targetTranslateX = -stackView.getWidth();

        // Elapsed share of the slide in ms: translationX -250 on a 1000-wide card gives 125.
        long animationLeftDuration = (long) (-stackView.getTranslationX() / stackView.getWidth() * 500);
        // 动画统一执行，需要区分两种状态
        if (isVelocityLarge) {
            // Fast path, clamped to 0..500 rather than 1..500 as in getFlingLeftAddViewAnimator.
            animationLeftDuration = (long) (((stackView.getWidth() + stackView.getTranslationX()) / absVelocityX) * 1000);
            animationLeftDuration = Math.max(Math.min(animationLeftDuration, 500), 0);
        } else {
            // Converts elapsed time to remaining time, so 125 becomes 375 ms.
            animationLeftDuration = 500 - animationLeftDuration;
            animationLeftDuration = Math.max(Math.min(animationLeftDuration, 500), 0);
        }

        // 左边卡片退出动画
        animatorSet.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(stackView, stackView.getTranslationX(),
            targetTranslateX, animationLeftDuration, 0, startDeleteInterpolator));

        // When closing, the container moves to the resting values onMovingLeft uses at deltaX 0
        // (alpha 0.6, scale 0.85), timed with the card. When opening, it returns to full over a
        // fixed 500 ms.
        if (!isStackViewInState() && thisContainerView != null) {
            if (!isOpen) {
                animatorSet.playTogether(
                    HnStackViewAnimUtils.createAlphaAnimator(thisContainerView, thisContainerView.getAlpha(), 0.6f, animationLeftDuration, 0, startDeleteInterpolator));
                animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(thisContainerView, thisContainerView.getScaleX(), 0.85f, animationLeftDuration, 0, startDeleteInterpolator));
            } else {
                animatorSet.playTogether(
                    HnStackViewAnimUtils.createAlphaAnimator(thisContainerView, thisContainerView.getAlpha(), 1f, 500, 0, startDeleteInterpolator));
                animatorSet.playTogether(
                    HnStackViewAnimUtils.createScaleAnimator(thisContainerView, thisContainerView.getScaleX(), 1f, 500, 0, startDeleteInterpolator));
            }
        }
        return animatorSet;
    }

    private AnimatorSet getFlingLeftAppearAnimator(int animatorType, boolean isOpen, float velocity) {
        AnimatorSet animatorSet = new AnimatorSet();
        float absVelocityX = Math.abs(velocity);
        boolean isVelocityLarge = Float.compare(absVelocityX, 1500.0f) >= 0;

        Interpolator startDeleteInterpolator = StackInterpolators.createDecelerateInterpolator();

        int targetTranslateX = -stackView.getWidth();

        long animationLeftDuration;
        if (isVelocityLarge) {
            animationLeftDuration = (long) (((stackView.getWidth() + stackView.getTranslationX()) / absVelocityX) * 1000);
        } else {
            // Same remaining-share rule as getFlingLeftAnimator; both paths share one clamp to
            // 0..500 below.
            animationLeftDuration = 500 - (long) (-stackView.getTranslationX() / stackView.getWidth() * 500);
        }
        animationLeftDuration = Math.max(Math.min(animationLeftDuration, 500), 0);

        // 左边卡片退出动画
        animatorSet.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(stackView, stackView.getTranslationX(),
            targetTranslateX, animationLeftDuration, 0, startDeleteInterpolator));

        // Unlike getFlingLeftAnimator, the container always goes back to full alpha and scale,
        // whatever isOpen is.
        if (!isStackViewInState() && thisContainerView != null) {
            animatorSet.playTogether(
                HnStackViewAnimUtils.createAlphaAnimator(thisContainerView, thisContainerView.getAlpha(), 1f, 500, 0, startDeleteInterpolator));
            animatorSet.playTogether(
                HnStackViewAnimUtils.createScaleAnimator(thisContainerView, thisContainerView.getScaleX(), 1f, 500, 0, startDeleteInterpolator));
        }
        return animatorSet;
    }

    private AnimatorSet getFlingLeftDisappearAnimator(int animatorType, boolean isOpen, float velocity) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator startDeleteInterpolator = StackInterpolators.createDecelerateInterpolator();

        // Local that shadows the field; it holds stackView's own parent container, which grows and
        // fades out.
        HnStackItemContainerView thisContainerView = stackView.getParentContainerView();
        if (thisContainerView != null) {
            // 左边卡片删除动画
            animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(thisContainerView, thisContainerView.getScaleX(), 1.05f, 500, 0, startDeleteInterpolator));
            animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(thisContainerView,
                StackViewUtils.getEffectiveAlpha(thisContainerView), 0f, 400, 100, startDeleteInterpolator));
        } else {
            HnLogger.debug(TAG, "getFlingLeftDisappearAnimator, thisContainerView is null!!");
        }

        if (!isStackViewInState() && this.thisContainerView != null) {
            // Applied when the set is built, not when it plays, so the field container is hidden
            // before the animation starts.
            this.thisContainerView.setAlpha(0f);
        }

        return animatorSet;
    }

    /**
     * 手势或双击滑动返回动画-左滑解散双生所触发
     *
     * @param animatorType 动画类型
     * @param isOpen 当前卡片是否开合态
     * @param velocity 左滑速度
     * @return AnimatorSet 动画集合
     */
    private AnimatorSet getFlingRightRecoverAnimator(int animatorType, boolean isOpen, float velocity) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator startDeleteInterpolator = StackInterpolators.createDecelerateInterpolator();
        // Fixed 500 ms for every part, whatever the velocity.
        long duration = 500;
        int targetInitTranslateX = 0;
        // 左边卡片归位动画
        animatorSet.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(stackView, stackView.getTranslationX(),
            targetInitTranslateX, duration, 0, startDeleteInterpolator));
        // 动画统一执行，需要区分两种状态
        animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(stackView,
            StackViewUtils.getEffectiveAlpha(stackView), 1f, duration, 0, startDeleteInterpolator));

        // The container fades to 0 and scales to 0.9, the values onMovingRight starts from at
        // ratio 0.
        if (!isStackViewInState() && thisContainerView != null) {
            animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(thisContainerView,
                StackViewUtils.getEffectiveAlpha(thisContainerView), 0f, duration, 0, startDeleteInterpolator));
            animatorSet.playTogether(
                HnStackViewAnimUtils.createScaleAnimator(thisContainerView, thisContainerView.getScaleX(), 0.9f, duration, 0, startDeleteInterpolator));
        }
        return animatorSet;
    }

    /**
     * 手势或双击滑动返回动画-右滑唤醒双生所触发
     *
     * @param animatorType 动画类型
     * @param isOpen 当前卡片是否开合态
     * @param velocity 右滑速度
     * @return AnimatorSet 动画集合
     */
    private AnimatorSet getFlingRecoverAnimator(int animatorType, boolean isOpen, float velocity) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator startDeleteInterpolator = StackInterpolators.createDecelerateInterpolator();

        if (stackView != null) {
            // A shorter 150 ms snap-back that also resets the card's scale to 1.
            long duration = 150;
            int targetInitTranslateX = 0;
            // 左边卡片归位动画
            animatorSet.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(stackView, stackView.getTranslationX(), targetInitTranslateX, duration, 0, startDeleteInterpolator));
            animatorSet.playTogether(
                HnStackViewAnimUtils.createScaleAnimator(stackView, stackView.getScaleX(), 1.0f, duration, 0, startDeleteInterpolator));
        }

        if (!isStackViewInState() && thisContainerView != null) {
            long duration = 150;
            // The name says X but the value is used as the container's translationY target.
            int targetInitTranslateX = 0;
            animatorSet.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(thisContainerView,
                thisContainerView.getTranslationY(), targetInitTranslateX, duration, 0, startDeleteInterpolator));
            animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(thisContainerView,
                StackViewUtils.getEffectiveAlpha(thisContainerView), 0f, duration, 0, startDeleteInterpolator));
            animatorSet.playTogether(
                HnStackViewAnimUtils.createScaleAnimator(thisContainerView, thisContainerView.getScaleX(), 0.9f, duration, 0, startDeleteInterpolator));
        }
        return animatorSet;
    }

    private AnimatorSet getFlingRightAppearAnimator(int animatorType, boolean isOpen, float velocity) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator startDeleteInterpolator = StackInterpolators.createDecelerateInterpolator();

        // Despite its name, this holds stackView's own parent container.
        View otherContainerView = stackView.getParentContainerView();
        if (otherContainerView != null) {
            // 左边卡片删除动画
            animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(otherContainerView, otherContainerView.getScaleX(), 1.05f, 500, 0, startDeleteInterpolator));
            animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(otherContainerView, StackViewUtils.getEffectiveAlpha(otherContainerView), 0f, 400, 100, startDeleteInterpolator));
        } else {
            HnLogger.debug(TAG, "getFlingRightAppearAnimator, otherContainerView is null!!");
        }

        // 动画统一执行，需要区分两种状态
        if (!isStackViewInState() && thisContainerView != null) {
            // Restores the field container to full alpha and scale, while stackView's own
            // container grows and fades out above.
            animatorSet.playTogether(
                HnStackViewAnimUtils.createAlphaAnimator(thisContainerView, thisContainerView.getAlpha(), 1f, 500, 0, startDeleteInterpolator));
            animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(thisContainerView, thisContainerView.getScaleX(), 1f, 500, 0, startDeleteInterpolator));
        }

        return animatorSet;
    }

    @Override
    public boolean changeToSingleEvent(HnStackViewItemView stackView, StackItemAnimCallback animCallback,
            HnMultiStackView hnMultiStackView, StackItem stackItem, boolean isOpen, AnimatorSet originAnimatorSet,
            HnStackItemContainerView thisContainerView, int animType, View veryTopViewOfAnother) {
        // The built set is started here. The return value reports whether it could be built; it is
        // false when the required views are missing.
        AnimatorSet animatorSet = getOpenStateDeleteAnimatorInner(stackView, animCallback, hnMultiStackView, stackItem,
            isOpen, originAnimatorSet, thisContainerView, animType, veryTopViewOfAnother);
        if (animatorSet != null) {
            animatorSet.start();
            return true;
        }
        return false;
    }

    @Override
    public boolean onFlingLeftWithBigCardReady(HnStackViewItemView stackView, StackItemAnimCallback animCallback,
        HnMultiStackView hnMultiStackView, StackItem stackItem, boolean isOpen, int animType, float velocity) {
        // Built before the branch, so both paths use the same set.
        AnimatorSet originAnimatorSet = genAnimatorSet(animType, isOpen, velocity);
        if (StackViewUtils.isOtherContainerExist(this.stackView, TAG, "onFlingLeftWithBigCardReady")) {
            // Delegates to the other container, passing this strategy's recorded container and
            // fallback view rather than any parameter, and returns that container's result.
            return this.stackView.getOtherItemView().getParentContainerView().changeToSingleEventInView(stackView, animCallback, hnMultiStackView, stackItem,
                isOpen, originAnimatorSet, thisContainerView, animType, bottomAnotherView);
        } else {
            if (originAnimatorSet != null) {
                // No other container: the set runs here with the adapter flagged as updating for
                // its duration, and the method reports false.
                originAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        hnMultiStackView.getAdapter().setUpdating(true);
                        if (animCallback != null) {
                            animCallback.onParallelToSingleEventAnimStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        hnMultiStackView.getAdapter().setUpdating(false);
                        if (animCallback != null) {
                            animCallback.onParallelToSingleEventAnimEnd(stackItem);
                        }
                    }
                });
                originAnimatorSet.start();
            }
            return false;
        }
    }

    @Override
    public AnimatorSet getOpenStateDeleteAnimator(HnStackViewItemView stackView, StackItemAnimCallback animCallback,
        HnMultiStackView hnMultiStackView, StackItem stackItem, boolean isOpen, int animType, float velocity) {
        // Same split as onFlingLeftWithBigCardReady, but the set is returned unstarted, so the
        // caller must start it.
        AnimatorSet originAnimatorSet = genAnimatorSet(animType, isOpen, velocity);
        if (StackViewUtils.isOtherContainerExist(this.stackView, TAG, "getOpenStateDeleteAnimator")) {
            return this.stackView.getOtherItemView().getParentContainerView().getOpenStateDeleteAnimatorInner2(
                stackView, animCallback, hnMultiStackView, stackItem, isOpen, originAnimatorSet, thisContainerView,
                animType, bottomAnotherView);
        } else {
            if (originAnimatorSet != null) {
                originAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        hnMultiStackView.getAdapter().setUpdating(true);
                        if (animCallback != null) {
                            animCallback.onParallelToSingleEventAnimStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        hnMultiStackView.getAdapter().setUpdating(false);
                        if (animCallback != null) {
                            animCallback.onParallelToSingleEventAnimEnd(stackItem);
                        }
                    }
                });
            }
            return originAnimatorSet;
        }
    }

    /**
     * 双生合一->移除子卡或者子卡变成基础卡片。 动画需要特殊处理一下。
     * @param stackView 当前view
     * @param animCallback 回调函数
     * @param hnMultiStackView HnMultiStackView
     * @param stackItem 卡片数据
     * @param isOpen 是否双生
     * @param originAnimatorSet 原始的动画集合
     * @param thisContainerView 当前卡片的item view的parent container view
     * @param animType 动画类型
     * @param veryTopViewOfAnother 另一侧最顶层的view
     * @return AnimatorSet 动画集合
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimatorInner(HnStackViewItemView stackView, StackItemAnimCallback animCallback,
        HnMultiStackView hnMultiStackView, StackItem stackItem, boolean isOpen, AnimatorSet originAnimatorSet,
        HnStackItemContainerView thisContainerView, int animType, View veryTopViewOfAnother) {
        // Depends only on the type, not on the velocity: the two types that genAnimatorSet routes
        // to the right-appear or left-disappear builders.
        boolean isVelocityLarge =
            animType == 19
                || animType == 21;
        // The strategy's own card; the stackView parameter is the single-event view that enters.
        HnStackViewItemView originItemView = this.getStackView();
        if (originItemView == null) {
            HnLogger.info(TAG, "getOpenStateDeleteAnimatorInner: originItemView is null");
            return null;
        }
        if (originItemView.getParentContainerView() == null) {
            HnLogger.info(TAG, "getOpenStateDeleteAnimatorInner: originItemView.getParentContainerView() is null");
            return null;
        }

        HnStackItemContainerView otherContainerView = originItemView.getParentContainerView().getOtherContainerView();

        HnStackItemContainerView thisStackView =
            originItemView.getParentContainerView();

        // Returns null when there is no paired container, which makes changeToSingleEvent report
        // false.
        if (otherContainerView == null || thisStackView == null) {
            HnLogger.debug(TAG, "getOpenStateDeleteAnimatorInner: otherContainerView or thisContainerView is null");
            return null;
        }

        AnimatorSet disappearAnimatorSet = new AnimatorSet();
        AnimatorSet startDeleteAnimatorSet = new AnimatorSet();

        Interpolator startDeleteInterpolator = StackInterpolators.createDecelerateInterpolator();

        // Only when closing: the entering view fades in over 250 ms, the original fades out unless
        // in the state, and this container slides from the other container's left edge to its own
        // right edge.
        if (!isOpen) {
            // 动画统一执行，需要区分两种状态
            disappearAnimatorSet.playTogether(
                HnStackViewAnimUtils.createAlphaAnimator(stackView, 0f, 1f, 250, 0, startDeleteInterpolator));

            disappearAnimatorSet.playTogether(
                HnStackViewAnimUtils.createAlphaAnimator(originItemView, 1f, isStackViewInState() ? 1f : 0f, 250,
                0, startDeleteInterpolator));

            disappearAnimatorSet.playTogether(HnStackViewAnimUtils.createItemSlideAnimator(thisStackView,
                otherContainerView.getLeft(), thisStackView.getRight(), 500, 0, startDeleteInterpolator,
                isStackViewInState()));
            // 动画统一执行，需要区分两种状态
            if (!isStackViewInState()) {
                // For the fast types the container is hidden at once, at build time. Otherwise it
                // animates from the values onMovingLeft uses at deltaX 0 (0.6 and 0.85) up to
                // full.
                if (isVelocityLarge) {
                    if (thisContainerView != null) {
                        thisContainerView.setAlpha(0);
                    }
                } else {
                    disappearAnimatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(thisContainerView, 0.6f, 1f,
                        500, 0, startDeleteInterpolator));
                    disappearAnimatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(thisContainerView, 0.85f, 1f,
                        500, 0, startDeleteInterpolator));
                }
            }
        }

        // 动画统一执行，需要区分两种状态
        if (isStackViewInState()) {
            // In the state, each container not already scaled is brought back to scale 1.
            if (!thisStackView.isScaled()) {
                startDeleteAnimatorSet.playTogether(
                    HnStackViewAnimUtils.createScaleAnimator(thisStackView, thisStackView.getScaleX(), 1f, 500, 0, startDeleteInterpolator));
            }
            if (!otherContainerView.isScaled()) {
                startDeleteAnimatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(otherContainerView, otherContainerView.getScaleX(), 1f, 500, 0, startDeleteInterpolator));
            }
        }

        // The original set and the disappear set play as children of the outer set, alongside any
        // scale animators added above.
        startDeleteAnimatorSet.playTogether(originAnimatorSet, disappearAnimatorSet);
        boolean isSpecialType = isVelocityLarge;
        // 动画统一执行，需要区分两种状态
        disappearAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Attaches the entering view only if it has no parent yet. The early returns also
                // skip the Z change below.
                if (stackView == null) {
                    HnLogger.debug(TAG, "onAnimationStart, singleEventItemView is null");
                    return;
                }
                // 如果parent非空直接return
                if (stackView.getParent() != null) {
                    HnLogger.debug(TAG, "onAnimationStart, the parent of singleEventItemView is not null");
                    return;
                }
                thisStackView.addView(stackView);
                if (isSpecialType) {
                    // 动画期间将另一侧卡片置于底层
                    if (otherContainerView != null) {
                        // For the fast types the other container sits behind during the animation
                        // and returns to Z 0 when it ends.
                        otherContainerView.setTranslationZ(-1.0f);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isSpecialType) {
                    if (otherContainerView != null) {
                        otherContainerView.setTranslationZ(0.0f);
                    }
                }
            }
        });
        startDeleteAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The updating flag is raised only when closing, but it is cleared at every end,
                // whatever isOpen is.
                if (!isOpen) {
                    hnMultiStackView.getAdapter().setUpdating(true);
                }

                if (animCallback != null) {
                    animCallback.onParallelToSingleEventAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                hnMultiStackView.getAdapter().setUpdating(false);

                if (animCallback != null) {
                    animCallback.onParallelToSingleEventAnimEnd(stackItem);
                }
            }
        });
        return startDeleteAnimatorSet;
    }
}
