/*
 * Drives the gestures and animations of a base stack card as an HnStackStrategy for
 * HnMultiStackView. While a finger moves, onMovingLeft and onMovingRight shift the card and scale
 * and fade the container behind it. When the gesture ends, genAnimatorSet picks a builder by
 * eventType and returns an AnimatorSet, which the caller or the fling and delete methods start.
 * The fields are shared state: setStackView supplies the card, initAnimViews and the moving
 * callbacks set containerView, otherContainerView and sleeveView, and initCombineAnimViews
 * supplies bottomMasterItemView, so these calls must come before the builders that read them.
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

public class BaseMainStrategy implements HnStackStrategy {
    /**
     * The card being dragged. It is set by setStackView, and every gen*AnimatorSet builder except
     * branch 10 of genAnimatorSet dereferences it without a null check.
     */
    public HnStackViewItemView stackItemView;

    /**
     * Sleeve view of the container. It is cleared at the start of each move callback and refilled
     * only by initAnimViews, and genScaleUpAnimatorSet animates it when isStackItemOpen() is true.
     */
    public HnSleeveVhView sleeveView;

    /**
     * Container behind the card that the moving callbacks scale and fade. It is cleared on every
     * move and set again from the passed container, so it reflects only the latest move.
     */
    public HnStackItemContainerView containerView;

    /**
     * Partner container of containerView, read from getOtherContainerView(). onMovingRight
     * animates it together with containerView when the adapter uses the big base layout.
     */
    public HnStackItemContainerView otherContainerView;

    /**
     * Background card that genFlingOutAnimatorSet brings in under the flung card. It stays null
     * until initCombineAnimViews runs, and while it is null that entrance step is skipped.
     */
    public HnStackViewItemView bottomMasterItemView = null;

    @Override
    public boolean isBaseCard() {
        return true;
    }

    /**
     * Moves the card left by dis at full opacity, then reloads containerView and sleeveView
     * through initAnimViews. When a container is found and isStackItemOpen() is false, the
     * container is drawn at the origin with a scale that runs from 0.85 at progress 0 to 0.9 at
     * progress 1 and an alpha that runs from 0.6 to 0. At progress 0.5 this gives scale 0.875 and
     * alpha 0.3.
     */
    @Override
    public void onMovingLeft(HnStackItemContainerView container, float dis, float progress,
        HnStackItemContainerView thisContainer, HnSleeveVhView thisSleeveView, View thisItemView,
        boolean statusChanged, HnMultiStackView parent) {
        StackViewUtils.ItemTransform transform = new StackViewUtils.ItemTransform();
        transform.translationX = dis;
        transform.translationY = 0;
        transform.alpha = 1.0f;
        StackViewUtils.ItemTransform.applyTransform(stackItemView, transform);
        // Both fields are cleared before initAnimViews so that a null beginContainer leaves
        // containerView null and the early return below is taken.
        containerView = null;
        sleeveView = null;

        initAnimViews(statusChanged, container, thisContainer, thisItemView, thisSleeveView);
        // 当且仅当单事件背板不是稍用时，才会有下面的动效。
        if (containerView == null || isStackItemOpen()) {
            return;
        }
        // The same transform object is reused, so its translation is reset here to keep the card's
        // offset of dis off the container.
        transform.translationX = 0;
        transform.translationY = 0;
        transform.scaleY = transform.scaleX = 0.85f + progress * (0.9f - 0.85f);
        transform.alpha = 0.6f - progress * 0.6f;
        StackViewUtils.ItemTransform.applyTransform(containerView, transform);
    }

    /**
     * Gives rightward drags a damped offset. Inside the boundary the card follows a quarter sine
     * wave capped at 30% of leftBoundary; past it, the offset stays at that cap with the sign of
     * dis. With leftBoundary 100 and dis 50, the offset is sin(π/4)·30 ≈ 21.2, and any dis of 100
     * or more gives 30. After that, the container, and in the big base layout also its partner, is
     * scaled and faded by drag progress unless isStackItemOpen() is true.
     */
    @Override
    public void onMovingRight(HnStackItemContainerView container, float dis, int leftBoundary,
            @NonNull HnStackViewAdapter adapter, boolean statusChanged) {
        StackViewUtils.ItemTransform transform = new StackViewUtils.ItemTransform();
        if (stackItemView != null) {
            float translationX = Math.abs(dis);
            float translation;
            if (translationX < leftBoundary) {
                // Math.sin is odd, so a negative dis yields a negative offset with no separate
                // sign handling.
                translation = (float) Math.sin(dis / leftBoundary * (Math.PI / 2))
                        * (0.3f * leftBoundary);
            } else {
                translation = dis > 0 ? 0.3f * leftBoundary : -0.3f * leftBoundary;
            }
            transform.translationX = translation;
            transform.translationY = 0;
            StackViewUtils.ItemTransform.applyTransform(stackItemView, transform);
        }
        containerView = null;
        sleeveView = null;
        if (isStackItemOpen()) {
            return;
        }
        // In the big base layout both paired containers get the same progress transform. In the
        // other layout only the passed container does.
        if (adapter.isBaseBigLayout() && container != null) {
            containerView = container;
            otherContainerView = container.getOtherContainerView();
            updateMovingProgress(otherContainerView, dis, leftBoundary, transform);
            updateMovingProgress(containerView, dis, leftBoundary, transform);
        } else if (container != null) {
            containerView = container;
            updateMovingProgress(containerView, dis, leftBoundary, transform);
        }
    }

    /**
     * Fixed answers for this strategy. It is always a base card, always reports layout type 0, and
     * reports zero translation and scale for the big-card and single-event transitions.
     */
    @Override
    public int getAnimLeftLayoutType(boolean isLeftCurrent) {
        return 0;
    }

    /**
     * Passes through to the five-argument overload, so containerViewIsCurrent has no effect here.
     */
    @Override
    public void initAnimViews(boolean isLeftLayoutType, HnStackItemContainerView beginContainer,
                              HnStackItemContainerView containerView, View itemView, HnSleeveVhView sleeveVhView, boolean containerViewIsCurrent) {
        initAnimViews(isLeftLayoutType, beginContainer, containerView, itemView, sleeveVhView);
    }

    /**
     * Only beginContainer is read. It becomes the field containerView, and its partner container
     * and parent sleeve fill otherContainerView and sleeveView. When beginContainer is null, those
     * two fields keep whatever values they held before.
     */
    @Override
    public void initAnimViews(boolean isLeftLayoutType, HnStackItemContainerView beginContainer,
                              HnStackItemContainerView containerView, View itemView, HnSleeveVhView sleeveVhView) {
        this.containerView = beginContainer;
        if (this.containerView != null) {
            this.otherContainerView = this.containerView.getOtherContainerView();
            this.sleeveView = this.containerView.getParentSleeveVhView();
        }
    }

    /**
     * Builds the merged animation through getOpenStateDeleteAnimatorInner with the caller's
     * animatorSet and starts it right away. Returns true when it started, and false when the inner
     * method returned null because the card or one of its containers was missing.
     */
    @Override
    public boolean changeToSingleEvent(HnStackViewItemView thisItemView, StackItemAnimCallback animCallback,
            HnMultiStackView parent, StackItem scrollStackItem, boolean needRemoveContainerView,
            AnimatorSet animatorSet, HnStackItemContainerView containerView, int eventType, View cartComingView) {
        AnimatorSet finalSet = getOpenStateDeleteAnimatorInner(thisItemView, animCallback, parent, scrollStackItem,
                needRemoveContainerView, animatorSet, containerView, eventType, cartComingView);
        if (finalSet != null) {
            finalSet.start();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the animation for eventType with genAnimatorSet. If the card's partner container
     * exists, the animation is handed to that container's changeToSingleEvent2 along with the
     * field containerView, and its result is returned. Otherwise the animation is started here
     * with adapter-updating bookkeeping, and the method returns false.
     */
    @Override
    public boolean onFlingLeftWithBigCardReady(HnStackViewItemView thisItemView, StackItemAnimCallback animCallback,
                                               HnMultiStackView parent, StackItem scrollStackItem, boolean needRemoveContainerView, int eventType,
                                               float speed) {
        AnimatorSet animatorSet = genAnimatorSet(eventType, needRemoveContainerView, speed);
        if (StackViewUtils.isOtherContainerExist(stackItemView, "HnStackBaseMainStrategy",
            "onFlingLeftWithBigCardReady")) {
            return stackItemView.getOtherItemView()
                .getParentContainerView()
                .changeToSingleEvent2(thisItemView, animCallback, parent, scrollStackItem, needRemoveContainerView,
                    animatorSet, containerView, eventType);
        }
        if (animatorSet != null) {
            // The adapter is flagged as updating for exactly the span of the animation, and the
            // callback hears about both start and end.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    parent.getAdapter().setUpdating(true);
                    if (animCallback != null) {
                        animCallback.onParallelToSingleEventAnimStart();
                    }
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    parent.getAdapter().setUpdating(false);
                    if (animCallback != null) {
                        animCallback.onParallelToSingleEventAnimEnd(scrollStackItem);
                    }
                }
            });
            animatorSet.start();
        }

        return false;
    }

    /**
     * Same decision as onFlingLeftWithBigCardReady, but nothing is started. The local path returns
     * the AnimatorSet with its listener attached for the caller to start, and the partner path
     * returns whatever getOpenStateDeleteAnimatorInner2 builds. Returns null when the card or its
     * partner item view is missing.
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimator(HnStackViewItemView thisItemView, StackItemAnimCallback animCallback,
            HnMultiStackView parent, StackItem scrollStackItem, boolean needRemoveContainerView, int eventType,
            float speed) {
        if (stackItemView == null || stackItemView.getOtherItemView() == null) {
            return null;
        }

        AnimatorSet animatorSet = genAnimatorSet(eventType, needRemoveContainerView, speed);
        if (StackViewUtils.isOtherContainerExist(stackItemView, "HnStackBaseMainStrategy",
            "getOpenStateDeleteAnimator")) {
            return stackItemView.getOtherItemView()
                .getParentContainerView()
                .getOpenStateDeleteAnimatorInner2(thisItemView, animCallback, parent, scrollStackItem,
                    needRemoveContainerView, animatorSet, containerView, eventType, null);
        }
        if (animatorSet != null) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    parent.getAdapter().setUpdating(true);
                    if (animCallback != null) {
                        animCallback.onParallelToSingleEventAnimStart();
                    }
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    parent.getAdapter().setUpdating(false);
                    if (animCallback != null) {
                        animCallback.onParallelToSingleEventAnimEnd(scrollStackItem);
                    }
                }
            });
        }

        return animatorSet;
    }

    /**
     * Joins currentAnimatorSet with a second set that swaps the single-event card in for the card
     * in this strategy. Both containers come from the parent of getStackView(), and the method
     * returns null with a log line if the card or either container is missing. The containerView
     * parameter shadows the field, so every containerView use in this method refers to the
     * argument. The returned set is not started.
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimatorInner(HnStackViewItemView thisItemView,
            StackItemAnimCallback animCallback, HnMultiStackView parent, StackItem scrollStackItem,
            boolean needRemoveContainerView, AnimatorSet currentAnimatorSet, HnStackItemContainerView containerView,
            int eventType, View cartComingView) {
        final HnStackViewItemView animItemView = thisItemView;
        AnimatorSet concatAnimatorSet;
        // commonDelete switches between hiding containerView at once and animating it back to full
        // size and opacity.
        boolean commonDelete = (eventType == 19);
        HnStackViewItemView originItemView = getStackView();
        if (originItemView == null) {
            HnLogger.info("HnStackBaseMainStrategy", "getOpenStateDeleteAnimatorInner: originItemView is null");
            return null;
        }
        if (originItemView.getParentContainerView() == null) {
            HnLogger.info("HnStackBaseMainStrategy", "getOpenStateDeleteAnimatorInner: originItemView.getParentContainerView() is null");
            return null;
        }
        HnStackItemContainerView otherContainer = originItemView.getParentContainerView().getOtherContainerView();
        HnStackItemContainerView thisContainer = originItemView.getParentContainerView();
        if (otherContainer == null || thisContainer == null) {
            HnLogger.error("HnStackBaseMainStrategy", "getOpenStateDeleteAnimatorInner: otherContainerView or thisContainerView is null");
            return null;
        }

        AnimatorSet deAnimatorSet = new AnimatorSet();
        concatAnimatorSet = new AnimatorSet();
        final boolean finalCommonDelete = commonDelete;
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        // When needRemoveContainerView is true, deAnimatorSet is left empty. It still joins
        // concatAnimatorSet, so its listener is attached either way.
        if (!needRemoveContainerView) {
            long duration = 250;
            // The incoming card fades in over 250 ms while the original fades out, or stays opaque
            // when isStackItemOpen() is true. Meanwhile the container slide runs for 500 ms from
            // the partner's left edge to this container's right edge.
            deAnimatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(thisItemView, 0f, 1.0f, duration, 0,
                    interpolator));
            deAnimatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(originItemView, 1.0f,
                    isStackItemOpen() ? 1.0f : 0, duration, 0, interpolator));
            deAnimatorSet.playTogether(HnStackViewAnimUtils.createItemSlideAnimator(thisContainer, otherContainer.getLeft(),
                    thisContainer.getRight(), 500, 0, interpolator, isStackItemOpen()));
            if (!isStackItemOpen()) {
                if (commonDelete) {
                    if (containerView != null) {
                        containerView.setAlpha(0f);
                    }
                } else {
                    // The values 0.6 and 0.85 are where genSwipeOutAnimatorSet and
                    // updateMovingProgress leave the container, so it grows back to 1.0 from that
                    // state.
                    deAnimatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(containerView, 0.6f, 1.0f, 500,
                            0, interpolator));
                    deAnimatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(containerView, 0.85f, 1.0f, 500,
                            0, interpolator));
                }
            }
        }
        concatAnimatorSet.playTogether(currentAnimatorSet, deAnimatorSet);
        deAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The incoming card is attached only if it has no parent, because Android's
                // addView throws when a child already has one. Nothing is attached until the
                // animation actually starts.
                if (animItemView == null) {
                    HnLogger.error("HnStackBaseMainStrategy", "onAnimationStart, singleEventItemView is null");
                } else if (animItemView.getParent() != null) {
                    HnLogger.error("HnStackBaseMainStrategy", "onAnimationStart, the parent of singleEventItemView is not null");
                } else {
                    thisContainer.addView(animItemView);
                    if (finalCommonDelete && !isStackItemOpen()) {
                        // 动画期间将另一侧容器暂置于下层
                        if (otherContainer != null) {
                            // Both the lowering here and the reset to 0 at end check commonDelete
                            // and isStackItemOpen() again, so the other container returns to its
                            // normal Z only when those conditions still hold at the end.
                            otherContainer.setTranslationZ(-1.0f);
                        }
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (finalCommonDelete && !isStackItemOpen()) {
                    if (otherContainer != null) {
                        otherContainer.setTranslationZ(0.0f);
                    }
                }
            }
        });
        // This listener is on the combined set, so the adapter stays flagged as updating until
        // both the caller's animation and the swap have ended.
        concatAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                parent.getAdapter().setUpdating(true);
                if (animCallback != null) {
                    animCallback.onParallelToSingleEventAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                parent.getAdapter().setUpdating(false);
                if (animCallback != null) {
                    animCallback.onParallelToSingleEventAnimEnd(scrollStackItem);
                }
            }
        });
        return concatAnimatorSet;
    }

    /**
     * Always true, whatever needRemoveContainerView is.
     */
    @Override
    public boolean needTransAnotherToSingleEvent(boolean needRemoveContainerView) {
        return true;
    }

    @Override
    public int getTranslationXWhenTransBigCard(boolean isDeleteCurrent) {
        return 0;
    }

    @Override
    public HnMultiStackView.DeleteCardType getDeleteCardType() {
        return HnMultiStackView.DeleteCardType.REMOVE_MASTER_CARD;
    }

    @Override
    public float getScaleXWhenTransSingleEventCard(boolean isDeleteCurrent) {
        return 0;
    }

    /**
     * Only cardBgItemView is kept. genFlingOutAnimatorSet later animates it and moves it into the
     * card's container.
     */
    @Override
    public void initCombineAnimViews(boolean cIsBCurrent, HnStackViewItemView cardBgItemView,
            HnStackViewItemView combineItemView) {
        this.bottomMasterItemView = cardBgItemView;
    }

    @Override
    public void setStackView(HnStackViewItemView view) {
        this.stackItemView = view;
    }

    @Override
    public HnStackViewItemView getStackView() {
        return stackItemView;
    }

    /**
     * Reports false when no card is set; otherwise it returns the card's s() result. Most branches
     * use it to skip the container animations when it is true.
     */
    public final boolean isStackItemOpen() {
        return stackItemView == null ? false : stackItemView.s();
    }

    /**
     * Maps drag distance to a container transform. Progress is |dis| / threshold capped at 1,
     * scale runs from 0.90 down to 0.85, and alpha from 0 up to 0.6. With dis -50 and threshold
     * 100, progress is 0.5, so scale is 0.875 and alpha 0.3. The caller's transform is overwritten
     * in place, and its translation is zeroed so a card offset set earlier is not copied onto the
     * container.
     */
    public final void updateMovingProgress(View view, float dis, int threshold, StackViewUtils.ItemTransform transform) {
        float progress = Math.min(1f, Math.abs(dis) / threshold);
        transform.translationX = 0;
        transform.translationY = 0;
        transform.scaleX = 0.90f - progress * (0.90f - 0.85f);
        transform.scaleY = transform.scaleX;
        transform.alpha = progress * 0.6f;
        StackViewUtils.ItemTransform.applyTransform(view, transform);
    }

    /**
     * Slides the card a full width to the left, so the caller must have set stackItemView. From
     * 1500 upward, speed is treated as pixels per second over the remaining distance; below it,
     * the 500 ms budget shrinks with the share already travelled. With width 1000 and translationX
     * -400, speed 3000 gives 600 / 3000 · 1000 = 200 ms, and speed 800 gives 500 - 200 = 300 ms.
     * The result is clamped to 1..500 ms.
     */
    public final AnimatorSet genFlingOutAnimatorSet(int eventType, boolean needRemoveContainerView, float speed) {
        AnimatorSet animatorSet = new AnimatorSet();

        float absVelocity = Math.abs(speed);
        boolean isFastFlingSpeed = Float.compare(absVelocity, 1500.0f) >= 0;

        Interpolator animInterpolator = StackInterpolators.createDecelerateInterpolator();
        float distance = -stackItemView.getWidth();
        long itemSlideAnimDuration = Math.max(isFastFlingSpeed
                ? (long) ((stackItemView.getWidth() + stackItemView.getTranslationX()) / absVelocity * 1000)
                : 500 - (long) (-stackItemView.getTranslationX() / stackItemView.getWidth() * 500), 1);
        itemSlideAnimDuration = Math.min(itemSlideAnimDuration, 500);

        animatorSet.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(stackItemView,
                stackItemView.getTranslationX(), distance, itemSlideAnimDuration, 0, animInterpolator));

        // 背板入场动效
        if (bottomMasterItemView != null) {
            // The background card's entrance is played together with the slide and uses the card
            // height as its travel.
            animatorSet.playTogether(HnStackViewAnimUtils.createTopCardEnterAnimator(bottomMasterItemView, stackItemView.getHeight()));

            if (getStackView() != null && getStackView().getParentContainerView() != null) {
                HnStackItemContainerView thisContainerView = getStackView().getParentContainerView();
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (thisContainerView == null) {
                            HnLogger.error("HnStackBaseMainStrategy", "onAnimationStart, thisContainerView is null");
                            return;
                        }
                        if (bottomMasterItemView == null) {
                            HnLogger.error("HnStackBaseMainStrategy",
                                    "onAnimationStart, mBottomMasterItemView is null");
                            return;
                        }
                        // The view is detached from any old parent first, because a view can
                        // belong to only one ViewGroup. Both alphas are forced to 1 in case
                        // earlier drags left the container faded.
                        if (bottomMasterItemView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) bottomMasterItemView.getParent()).removeView(bottomMasterItemView);
                        }
                        thisContainerView.addView(bottomMasterItemView);
                        thisContainerView.setAlpha(1.0f);
                        bottomMasterItemView.setAlpha(1.0f);
                    }
                });
            }
        }
        return animatorSet;
    }

    /**
     * Grows the card to 1.05 over 500 ms while it fades out over 400 ms after a 100 ms delay, so
     * both finish together. The sleeve when isStackItemOpen() is true, or otherwise the container,
     * is brought back to full opacity and scale 1 over the same 500 ms.
     */
    public final AnimatorSet genScaleUpAnimatorSet(int eventType, boolean needRemoveContainerView, float speed) {
        AnimatorSet animatorSet = new AnimatorSet();

        final int durationTime = 500;
        Interpolator animInterpolator = StackInterpolators.createDecelerateInterpolator();
        animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(stackItemView, stackItemView.getScaleX(),
                1.05f, durationTime, 0, animInterpolator));
        animatorSet
                .playTogether(HnStackViewAnimUtils.createAlphaAnimator(stackItemView,
                        StackViewUtils.getEffectiveAlpha(stackItemView), 0.0f, 400, 100, animInterpolator));
        if (isStackItemOpen()) {
            if (sleeveView != null) {
                animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(sleeveView,
                        StackViewUtils.getEffectiveAlpha(sleeveView), 1.0f, durationTime, 0, animInterpolator));
                animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(sleeveView, sleeveView.getScaleX(),
                        1.0f, durationTime, 0, animInterpolator));
            }
        } else if (containerView != null) {
            animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(containerView,
                    StackViewUtils.getEffectiveAlpha(containerView), 1.0f, durationTime, 0, animInterpolator));
            animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(containerView, containerView.getScaleX(),
                    1.0f, durationTime, 0, animInterpolator));
        }
        return animatorSet;
    }

    /**
     * Returns the card to translation 0 and full opacity. When isStackItemOpen() is false, it
     * sends the container back to alpha 0 and scale 0.9, the resting values that
     * updateMovingProgress gives at zero progress.
     */
    public final AnimatorSet genRestoreAnimatorSet(int eventType, boolean needRemoveContainerView, float speed) {
        AnimatorSet animatorSet = new AnimatorSet();

        final int durationTime = 500;
        Interpolator animInterpolator = StackInterpolators.createDecelerateInterpolator();
        animatorSet.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(stackItemView,
                stackItemView.getTranslationX(), 0, durationTime, 0, animInterpolator));

        animatorSet
                .playTogether(HnStackViewAnimUtils.createAlphaAnimator(stackItemView,
                        StackViewUtils.getEffectiveAlpha(stackItemView), 1.0f, durationTime, 0, animInterpolator));
        if (!isStackItemOpen()) {
            if (containerView != null) {
                animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(containerView,
                        StackViewUtils.getEffectiveAlpha(containerView), 0.0f, durationTime, 0, animInterpolator));
                animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(containerView, containerView.getScaleX(),
                        0.9f, durationTime, 0, animInterpolator));
            }
        }

        return animatorSet;
    }

    /**
     * Uses the same duration rule as genFlingOutAnimatorSet, except the lower clamp is 0 ms
     * instead of 1. When the container stays, it follows the card to 0.6 alpha and 0.85 scale over
     * that same duration, matching updateMovingProgress at full progress. When the container is
     * being removed, it is instead restored to full opacity and scale 1 over 500 ms.
     */
    public final AnimatorSet genSwipeOutAnimatorSet(int eventType, boolean needRemoveContainerView, float speed) {
        AnimatorSet animatorSet = new AnimatorSet();

        float absVelocity = Math.abs(speed);
        boolean isFastFlingSpeed = Float.compare(absVelocity, 1500.0f) >= 0;

        Interpolator animInterpolator = StackInterpolators.createDecelerateInterpolator();
        float distance = -stackItemView.getWidth();
        long itemSlideAnimDuration = Math.max(isFastFlingSpeed
                ? (long) ((stackItemView.getWidth() + stackItemView.getTranslationX()) / absVelocity * 1000)
                : 500 - (long) (-stackItemView.getTranslationX() / stackItemView.getWidth() * 500), 0);
        itemSlideAnimDuration = Math.min(itemSlideAnimDuration, 500);

        animatorSet.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(stackItemView,
                stackItemView.getTranslationX(), distance, itemSlideAnimDuration, 0, animInterpolator));

        if (!isStackItemOpen() && containerView != null) {
            if (!needRemoveContainerView) {
                animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(containerView, containerView.getAlpha(), 0.6f,
                        itemSlideAnimDuration, 0, animInterpolator));
                animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(containerView, containerView.getScaleX(), 0.85f,
                        itemSlideAnimDuration, 0, animInterpolator));
            } else {
                animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(containerView, containerView.getAlpha(), 1.0f,
                        500, 0, animInterpolator));
                animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(containerView, containerView.getScaleX(), 1.0f,
                        500, 0, animInterpolator));
            }
        }
        return animatorSet;
    }

    /**
     * Dispatches on eventType. Types 5, 18 and 16 use the swipe-out builder, 19 and 21 the
     * scale-up, 13 the restore, and 22 the fling-out, while 10 is built inline. Any other type
     * gets an empty AnimatorSet, so the result is never null.
     */
    @Override
    public AnimatorSet genAnimatorSet(int eventType, boolean needRemoveContainerView, float speed) {
        AnimatorSet animatorSet = new AnimatorSet();

        if (eventType == 5 || eventType == 18 || eventType == 16) {
            return genSwipeOutAnimatorSet(eventType, needRemoveContainerView, speed);
        }
        if (eventType == 19 || eventType == 21) {
            return genScaleUpAnimatorSet(eventType, needRemoveContainerView, speed);
        }
        if (eventType == 10) {
            // Branch 10 is a quick 150 ms settle. The card returns to translation 0 and scale 1,
            // and only this branch tolerates a null stackItemView.
            final int durationTime = 150;
            Interpolator animInterpolator = StackInterpolators.createDecelerateInterpolator();
            if (stackItemView != null) {
                animatorSet.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(stackItemView,
                        stackItemView.getTranslationX(), 0f, durationTime, 0, animInterpolator));
                animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(stackItemView,
                        stackItemView.getScaleX(), 1f, durationTime, 0, animInterpolator));
            }
            // The container is reset to translationY 0, alpha 0 and scale 0.9 only if
            // isStackItemOpen() is false and the container does not hold this same card. Otherwise
            // the card itself would be faded out.
            if (!isStackItemOpen() && containerView != null && containerView.getStackItemView() != stackItemView) {
                animatorSet.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(containerView,
                        containerView.getTranslationY(), 0f, durationTime, 0, animInterpolator));
                animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(containerView,
                        StackViewUtils.getEffectiveAlpha(containerView), 0.0f, durationTime, 0, animInterpolator));
                animatorSet.playTogether(HnStackViewAnimUtils.createScaleAnimator(containerView,
                        containerView.getScaleX(), 0.9f, durationTime, 0, animInterpolator));
            }
            return animatorSet;
        }
        if (eventType == 13) {
            return genRestoreAnimatorSet(eventType, needRemoveContainerView, speed);
        }
        if (eventType == 22) {
            return genFlingOutAnimatorSet(eventType, needRemoveContainerView, speed);
        }
        return animatorSet;
    }
}
