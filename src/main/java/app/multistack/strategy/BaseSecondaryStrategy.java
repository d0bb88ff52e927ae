/*
 * Implements HnStackStrategy for a card that reports itself as the base card. While the user
 * drags, it moves and fades the controlled stackView and one neighbouring container. It also
 * builds the AnimatorSets for collapse, slide-out, restore and the switch to a single-event card.
 * Mutable fields carry state between calls: setStackView must supply stackView first;
 * initAnimViews and the onMoving methods choose thisContainerView, otherContainerView and
 * sleeveVhView; initCombineAnimViews stores the card that enters on slide-out;
 * getOpenStateDeleteAnimatorInner records bigCardItemView, which getTranslationXWhenTransBigCard
 * reads. Many branches depend on isStackViewOpen, read at the moment each method runs.
 */
package app.multistack.strategy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.text.TextUtils;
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
 * 大卡的处理
 */
public class BaseSecondaryStrategy implements HnStackStrategy {
    // stackView 被控制的目标视图
    public HnStackViewItemView stackView;
    /**
     * Container chosen by initAnimViews, from its leftContainerView argument; it may become null.
     */
    public HnStackItemContainerView thisContainerView;

    //  在x>0时为下层卡，x<0时为同级兄弟卡.
    public HnStackItemContainerView otherContainerView;
    /**
     * Sleeve of thisContainerView, picked in initAnimViews; onMovingRight and onMovingLeft reset
     * it to null before any new choice.
     */
    public HnSleeveVhView sleeveVhView = null;
    /**
     * Card stored by initCombineAnimViews; createSlideOutAnimator animates it in and moves it into
     * the stack view's container.
     */
    public HnStackViewItemView bottomSecondaryItemView = null;

    /**
     * Set only as a side effect of getOpenStateDeleteAnimatorInner, from the base stack item's
     * master card view; stays null until that method has run.
     */
    public HnStackViewItemView bigCardItemView;

    /**
     * Returns false when no stackView has been set; otherwise returns stackView.s() as it stands.
     */
    public final boolean isStackViewOpen() {
        if (stackView == null) {
            return false;
        }
        return stackView.s();
    }

    /**
     * isPre is ignored. The offset is the big card container's right edge minus this card's
     * container right edge; for example, 1000 - 600 = 400.
     */
    @Override
    public int getTranslationXWhenTransBigCard(boolean isPre) {
        return this.bigCardItemView.getParentContainerView().getRight()
                - this.stackView.getParentContainerView().getRight();
    }

    /**
     * isPre is ignored. Scale = (other container's right - own container's left) / measured width;
     * for example, (900 - 100) / 400 = 2.0. A measured width of zero gives Infinity or NaN under
     * float division.
     */
    @Override
    public float getScaleXWhenTransSingleEventCard(boolean isPre) {
        // 按可用宽度补足大小
        float width = this.stackView.getMeasuredWidth();
        float availWidth = this.stackView.getParentContainerView()
                .getOtherContainerView().getRight()
                - this.stackView.getParentContainerView().getLeft();
        return availWidth / width;
    }

    @Override
    public boolean needTransAnotherToSingleEvent(boolean isJumpOut) {
        return false;
    }

    /**
     * Builds the animation through getOpenStateDeleteAnimatorInner, passing shouldUpdateAlpha as
     * isStartDelete and primaryAnimSet as deleteSet, and starts it. Returns false without starting
     * anything when the builder returns null.
     */
    @Override
    public boolean changeToSingleEvent(final HnStackViewItemView singleEventView,
            StackItemAnimCallback callback, final HnMultiStackView parent,
            final StackItem item, final boolean shouldUpdateAlpha, final AnimatorSet primaryAnimSet,
            final HnStackItemContainerView singleEventParentContainer, final int layoutType, View parentContainer) {
        // A null result comes from the builder's guards: no stackView, no parent container, or no
        // view or container for the base card.
        AnimatorSet animatorSet = getOpenStateDeleteAnimatorInner(singleEventView, callback, parent,  item, shouldUpdateAlpha,
            primaryAnimSet, singleEventParentContainer, layoutType, parentContainer);
        if (animatorSet != null) {
            animatorSet.start();
            return true;
        }
        return false;
    }

    @Override
    public AnimatorSet getOpenStateDeleteAnimatorInner(final HnStackViewItemView singleEventItemView,
        final StackItemAnimCallback callback, final HnMultiStackView parent,  final StackItem up,
        final boolean isStartDelete, final AnimatorSet deleteSet, final HnStackItemContainerView eventOtherContainerView,
        final int deleteAnimType, final View parentView) {
        HnStackViewItemView originItemView = getStackView();
        if (originItemView == null) {
            HnLogger.debug("HnStackBaseSecondaryStrategy", "getOpenStateDeleteAnimatorInner: originItemView is null");
            return null;
        }
        if (originItemView.getParentContainerView() == null) {
            HnLogger.debug("HnStackBaseSecondaryStrategy",
                "getOpenStateDeleteAnimatorInner: originItemView.getParentContainerView() is null");
            return null;
        }

        // Records the base card's master view in bigCardItemView before the null checks, so the
        // field changes even when the method then returns null.
        StackItem bigItem = parent.getBaseCard();
        bigCardItemView = bigItem.getMasterCardView();
        HnStackItemContainerView baseParentContainer = bigCardItemView == null ? null : bigCardItemView.getParentContainerView();
        HnStackItemContainerView thisParentContainer = originItemView.getParentContainerView();

        if (baseParentContainer == null || thisParentContainer == null) {
            HnLogger.debug("HnStackBaseSecondaryStrategy",
                "getOpenStateDeleteAnimatorInner: otherContainerView or thisContainerView is null");
            return null;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();

        // The single-event card fades in over 250 ms while the existing card fades to 1 if open,
        // otherwise to 0.
        animatorSet.playTogether(HnStackViewAnimUtils.createAlphaAnimator(singleEventItemView, 0, 1, 250, 0, interpolator));

        // 小卡透明度
        final float thisCardTargetAlpha = isStackViewOpen() ? 1f : 0f;
        animatorSet.playTogether(
            HnStackViewAnimUtils.createAlphaAnimator(originItemView, 1, thisCardTargetAlpha, 250, 0, interpolator));

        // 小卡展开
        animatorSet.playTogether(
            HnStackViewAnimUtils.createItemSlideAnimator(thisParentContainer, thisParentContainer.getLeft(),
                baseParentContainer.getRight(), 500, 0, interpolator, isStackViewOpen()));

        // Layout type 19 selects a separate branch here and in both listener callbacks.
        final boolean isWinOriginCard = deleteAnimType == 19;
        // When closed, layout type 19 hides the event container at once without animating it.
        // Other types fade it from 0.6 and scale it from 0.85, both up to 1 over 500 ms.
        if (!isStackViewOpen()) {
            if (isWinOriginCard) {
                if (eventOtherContainerView != null) {
                    eventOtherContainerView.setAlpha(0);
                }
            } else {
                animatorSet.playTogether(
                    HnStackViewAnimUtils.createAlphaAnimator(eventOtherContainerView, 0.6f, 1f, 500, 0, interpolator));
                animatorSet.playTogether(
                    HnStackViewAnimUtils.createScaleAnimator(eventOtherContainerView, 0.85f, 1f, 500, 0, interpolator));
            }
        } else {
            // When open, both this container and the base container animate their current scale
            // back to 1.
            animatorSet.playTogether(
                HnStackViewAnimUtils.createScaleAnimator(thisParentContainer, thisParentContainer.getScaleX(), 1f, 500, 0,
                    interpolator));
            // baseCard 执行下动画
            animatorSet.playTogether(
                HnStackViewAnimUtils.createScaleAnimator(baseParentContainer, baseParentContainer.getScaleX(), 1f, 500, 0,
                    interpolator));
        }

        // The outer set runs the caller's deleteSet and this set together; only the outer set is
        // returned.
        final AnimatorSet animatorSetAll = new AnimatorSet();
        animatorSetAll.playTogether(deleteSet, animatorSet);

        // Values are copied into finals so the listeners see the state as it was when the set was
        // built.
        final HnStackItemContainerView finalBaseParentContainer = baseParentContainer;
        final HnStackItemContainerView finalBaseOtherContainerView =
            eventOtherContainerView == null ? null : eventOtherContainerView.getOtherContainerView();
        final HnStackItemContainerView finalContainerView = eventOtherContainerView;
        final boolean isOpenAtBuild = isStackViewOpen();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Returns early when singleEventItemView is null or already has a parent, so the
                // view is never added twice. That early return also skips setting the stretch
                // flag, while onAnimationEnd still clears it.
                if (singleEventItemView == null) {
                    HnLogger.debug("HnStackBaseSecondaryStrategy", "onAnimationStart, singleEventItemView is null");
                    return;
                }
                if (singleEventItemView.getParent() != null) {
                    HnLogger.debug("HnStackBaseSecondaryStrategy",
                        "onAnimationStart, the parent of singleEventItemView is not null");
                    return;
                }
                thisParentContainer.addView(singleEventItemView);
                parent.getAdapter().setDoingStretchAnim(true);

                // Lowering translationZ to -1 for the base container, and to -2 for the event
                // containers when closed, keeps them beneath this card's container during the
                // animation.
                if (isWinOriginCard) {
                    if (finalBaseParentContainer != null) {
                        finalBaseParentContainer.setTranslationZ(-1);
                    }
                } else {
                    if (finalBaseParentContainer != null) {
                        finalBaseParentContainer.setTranslationZ(-1);
                    }
                    if (!isOpenAtBuild) {
                        if (finalBaseOtherContainerView != null) {
                            finalBaseOtherContainerView.setTranslationZ(-2);
                        }
                        if (finalContainerView != null) {
                            finalContainerView.setTranslationZ(-2);
                        }
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The stretch flag and each lowered translationZ are cleared on end, mirroring the
                // start callback.
                parent.getAdapter().setDoingStretchAnim(false);

                if (isWinOriginCard) {
                    if (finalBaseParentContainer != null) {
                        finalBaseParentContainer.setTranslationZ(0);
                    }
                } else {
                    if (finalBaseParentContainer != null) {
                        finalBaseParentContainer.setTranslationZ(0);
                    }
                    // The open state captured at build time is used here, so it matches the
                    // value used at start and the containers lowered to -2 are reset.
                    if (!isOpenAtBuild) {
                        if (finalBaseOtherContainerView != null) {
                            finalBaseOtherContainerView.setTranslationZ(0);
                        }
                        if (finalContainerView != null) {
                            finalContainerView.setTranslationZ(0);
                        }
                    }
                }
            }
        });
        // The adapter's updating flag and the callback's start and end notifications cover the
        // whole combined set, including deleteSet.
        animatorSetAll.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                parent.getAdapter().setUpdating(true);
                if (callback != null) {
                    callback.onParallelToSingleEventAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                parent.getAdapter().setUpdating(false);
                if (callback != null) {
                    callback.onParallelToSingleEventAnimEnd(up);
                }
            }
        });
        return animatorSetAll;
    }

    /**
     * This strategy reports no delete card type.
     */
    @Override
    public HnMultiStackView.DeleteCardType getDeleteCardType() {
        return null;
    }

    /**
     * Always 0, whatever isStartDelete is.
     */
    @Override
    public int getAnimLeftLayoutType(final boolean isStartDelete) {
        return 0;
    }

    /**
     * Returns false and does no work for a left fling.
     */
    @Override
    public boolean onFlingLeftWithBigCardReady(final HnStackViewItemView singleEventItemView,
        final StackItemAnimCallback callback,
        final HnMultiStackView combinedStackView, final StackItem up,
        final boolean isStartDelete, final int layoutType, final float velocity) {
        return false;
    }

    /**
     * No open-state delete animator is produced by this method; the working path is
     * getOpenStateDeleteAnimatorInner.
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimator(final HnStackViewItemView currentSingleEventItemView,
        final StackItemAnimCallback callback,
        final HnMultiStackView combinedStackView,
        final StackItem currentTopItem, final boolean isLastItem,
        final int layoutType, final float velocity) {
        return null;
    }

    @Override
    public void onMovingRight(HnStackItemContainerView bottomContainerView,
        float translationX, int offset, @NonNull HnStackViewAdapter adapter, boolean isNeedOtherContainerView) {
        // The drag on stackView is damped: 0.3 * offset * sin(translationX / offset * pi / 2),
        // held at ±0.3 * offset once |translationX| reaches offset. With offset 200 and
        // translationX 100, sin(pi/4) is about 0.707, so the result is about 42.4; at 200 or more
        // it is 60.
        StackViewUtils.ItemTransform params = new StackViewUtils.ItemTransform();
        if (stackView != null) {
            float tranXSighed;
            float absTranX = Math.abs(translationX);
            // An offset of 0 always takes this branch, which yields 0 and avoids dividing here.
            if (absTranX >= offset) {
                tranXSighed = translationX > 0 ? 0.3f * offset
                        : -0.3f * offset;
            } else {
                tranXSighed = 0.3f * offset * (float) Math.sin(
                        translationX / offset * (Math.PI / 2));
            }
            params.translationX = tranXSighed;
            params.translationY = 0.f;
            StackViewUtils.ItemTransform.applyTransform(this.stackView, params);
        }
        // Both fields are cleared on every call, so a choice from an earlier move never carries
        // over.
        this.otherContainerView = null;
        this.sleeveVhView = null;
        StackItem bg = adapter.getBaseStackItem();
        final boolean isStackViewOpen = isStackViewOpen();
        // A neighbour is only transformed while the card is closed. The preferred neighbour is the
        // bottom container's other container, falling back to the bottom container itself.
        if (!isStackViewOpen && bottomContainerView != null) {
            this.otherContainerView = bottomContainerView.getOtherContainerView() == null ? bottomContainerView
                    : bottomContainerView.getOtherContainerView();
            // When the bottom container has no other container, the base item's parallel card
            // container replaces it if that card exists.
            if (isNeedOtherContainerView && bg != null) {
                HnStackViewItemView item = bg.getParallelCardView();
                if (item != null && bottomContainerView.getOtherContainerView() == null) {
                    otherContainerView = item.getParentContainerView();
                }
                // The choice is dropped when that container's item view returns true from o() and
                // shares stackView's item id, so a container showing the same card is not
                // transformed.
                if (stackView != null
                        && this.otherContainerView != null
                        && this.otherContainerView.getStackItemView() != null
                        && this.otherContainerView.getStackItemView().o()
                        && TextUtils.equals(this.stackView.getHnStackViewItemViewId(), this.otherContainerView
                        .getStackItemView().getHnStackViewItemViewId())) {
                    this.otherContainerView = null;
                }
            }
            // ratio runs from 0 to 1 as the drag reaches offset. Scale goes from 0.9 down to about
            // 0.85 while alpha rises from 0 to 0.6; at ratio 0.5, scale is about 0.875 and alpha
            // is 0.3.
            final float ratio = Math.min(1, Math.abs(translationX) / offset);
            params.translationX = 0f;
            params.translationY = 0f;
            params.scaleY = params.scaleX = 0.9f - 0.049999952f * ratio;
            params.alpha = ratio * 0.6f;
            if (this.otherContainerView != null) {
                StackViewUtils.ItemTransform.applyTransform(this.otherContainerView, params);
            }
        }
    }

    /**
     * Unlike onMovingRight, transX is applied unchanged with alpha 1, and stackView is used
     * without a null check.
     */
    @Override
    public void onMovingLeft(HnStackItemContainerView leftContainerView, float transX,
        float otherContainerNormalizeScrollProgress, HnStackItemContainerView topContainer, HnSleeveVhView headerSleeve,
        View sdkContainer, boolean isBackward, HnMultiStackView combinedStackView) {
        StackViewUtils.ItemTransform params = new StackViewUtils.ItemTransform();
        float tranY = 0;
        params.translationX = transX;
        params.translationY = tranY;
        params.alpha = 1.0f;
        StackViewUtils.ItemTransform.applyTransform(this.stackView, params);
        this.otherContainerView = null;
        this.sleeveVhView = null;

        // initAnimViews gets null for topContainer. It picks otherContainerView from
        // leftContainerView's other container, or leftContainerView itself.
        initAnimViews(isBackward, leftContainerView, null, sdkContainer, headerSleeve);
        // 是否展开
        final boolean isStackViewOpen = isStackViewOpen();
        // The neighbour is skipped when it shows the card with stackView's id, so a container
        // falling back to itself is not transformed.
        if (!isStackViewOpen && otherContainerView != null
                && otherContainerView.getStackItemView() != null
                && stackView != null && !TextUtils.equals(
                otherContainerView.getStackItemView().getHnStackViewItemViewId(),
                stackView.getHnStackViewItemViewId())) {
            params.translationX = 0f;
            params.translationY = tranY;
            // This mirrors onMovingRight in reverse. At progress 0, scale is 0.85 and alpha 0.6;
            // at 0.5, about 0.875 and 0.3; at 1, about 0.9 and 0.
            params.scaleY = params.scaleX = 0.85f + 0.049999952f * otherContainerNormalizeScrollProgress;
            params.alpha = 0.6f - otherContainerNormalizeScrollProgress * 0.6f;
            StackViewUtils.ItemTransform.applyTransform(this.otherContainerView, params);
        }
    }

    @Override
    public void setStackView(HnStackViewItemView stackView) {
        this.stackView = stackView;
    }

    @Override
    public boolean isBaseCard() {
        return true;
    }

    /**
     * When leftContainerView is null, only thisContainerView changes; sleeveVhView and
     * otherContainerView keep their earlier values.
     */
    @Override
    public void initAnimViews(boolean isBackward, HnStackItemContainerView leftContainerView, HnStackItemContainerView topContainer,
        View sdkContainer, HnSleeveVhView headerSleeve) {
        thisContainerView = leftContainerView;
        if (thisContainerView != null) {
            sleeveVhView = thisContainerView.getParentSleeveVhView();
            if (thisContainerView.getOtherContainerView() != null) {
                otherContainerView = thisContainerView.getOtherContainerView();
            } else {
                otherContainerView = thisContainerView;
            }
        }
    }

    /**
     * isNeedJump is ignored and the call goes to the five-argument overload.
     */
    @Override
    public void initAnimViews(boolean isBackward, HnStackItemContainerView leftContainerView, HnStackItemContainerView topContainer,
        View sdkContainer, HnSleeveVhView headerSleeve, boolean isNeedJump) {
        initAnimViews(isBackward, leftContainerView, topContainer, sdkContainer, headerSleeve);
    }

    /**
     * Only bottom is kept; isBackward and top are not used.
     */
    @Override
    public void initCombineAnimViews(boolean isBackward, HnStackViewItemView top, HnStackViewItemView bottom) {
        this.bottomSecondaryItemView = bottom;
    }

    /**
     * Layout type 10 builds a 150 ms collapse, type 23 a slide-out, and every other type the 500
     * ms restore.
     */
    @Override
    public AnimatorSet genAnimatorSet(int layoutType, boolean isFirstItem, float velocity) {
        AnimatorSet collapseAnimatorSet = new AnimatorSet();
        if (layoutType == 10) {
            Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
            // 大卡展开到塌陷
            if (this.stackView != null) {
                collapseAnimatorSet.playTogether(
                    HnStackViewAnimUtils.createTranslationXAnimator(this.stackView, this.stackView.getTranslationX(),
                        0, 150, 0, interpolator));
                collapseAnimatorSet.playTogether(
                    HnStackViewAnimUtils.createScaleAnimator(this.stackView, this.stackView.getScaleX(), 1f, 150, 0,
                        interpolator));
            }
            // When closed, a neighbour showing a different view drops to translationY 0, alpha 0
            // and scale 0.9.
            if (!isStackViewOpen()) {
                if (otherContainerView != null && otherContainerView.getStackItemView() != this.stackView) {
                    collapseAnimatorSet.playTogether(
                        HnStackViewAnimUtils.createTranslationYAnimator(otherContainerView, otherContainerView.getTranslationY(), 0, 150, 0,
                            interpolator));
                    collapseAnimatorSet.playTogether(
                        HnStackViewAnimUtils.createAlphaAnimator(otherContainerView, StackViewUtils.getEffectiveAlpha(otherContainerView), 0f, 150, 0,
                            interpolator));
                    collapseAnimatorSet.playTogether(
                        HnStackViewAnimUtils.createScaleAnimator(otherContainerView, otherContainerView.getScaleX(), .9f, 150, 0,
                            interpolator));
                }
            }
        } else if (layoutType == 23) {
            return createSlideOutAnimator(layoutType, isFirstItem, velocity);
        } else {
            collapseAnimatorSet = createBaseCardRestoreAnimator(layoutType, isFirstItem, velocity);
        }
        return collapseAnimatorSet;
    }

    /**
     * stackView must be set; its width, height and translation are read without null checks.
     */
    public final AnimatorSet createSlideOutAnimator(int layoutType, boolean isFirstItem, float velocity) {
        AnimatorSet collapseAnimatorSet = new AnimatorSet();
        float absVelocity = Math.abs(velocity);
        // A speed of 1500 or more counts as fast. The duration is then the distance left (width +
        // translationX) over speed, times 1000. For example, width 1000, translationX -400 and
        // speed 3000 give 600 / 3000 * 1000 = 200 ms.
        boolean isFast = Float.compare(absVelocity, 1500.0f) >= 0;
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        int slideOutX = -this.stackView.getWidth();
        long duration;
        if (isFast) {
            duration = (long) ((this.stackView.getWidth() + this.stackView.getTranslationX()) / absVelocity * 1000f);
        } else {
            // A slower speed scales 500 ms by the share still to travel: with translationX -400
            // and width 1000, 500 - 200 = 300 ms.
            duration = 500L - (long) (-this.stackView.getTranslationX()
                    / this.stackView.getWidth() * 500.0f);
        }
        // Clamped to 1–500 ms, so a negative or zero result still yields a valid duration.
        duration = Math.min(Math.max(duration, 1), 500L);
        collapseAnimatorSet.playTogether(
                HnStackViewAnimUtils.createTranslationXAnimator(
                        this.stackView,
                        this.stackView.getTranslationX(), slideOutX, duration, 0, interpolator));
        if (bottomSecondaryItemView != null) {
            // 次级
            collapseAnimatorSet.playTogether(HnStackViewAnimUtils.createTopCardEnterAnimator(
                            bottomSecondaryItemView,
                            this.stackView.getHeight()));
            // 确保次级处于第一层
            if (getStackView() != null && getStackView().getParentContainerView() != null) {
                // The container is captured when the set is built, not when the animation starts.
                HnStackItemContainerView parentContainer = getStackView().getParentContainerView();
                collapseAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (parentContainer == null) {
                            HnLogger.debug("HnStackBaseSecondaryStrategy", "onAnimationStart, thisContainerView is null");
                            return;
                        }
                        if (bottomSecondaryItemView == null) {
                            HnLogger.debug("HnStackBaseSecondaryStrategy", "onAnimationStart, mBottomSecondaryItemView is null");
                            return;
                        }
                        // The card is detached from its current parent first; adding a view that
                        // already has a parent would throw IllegalStateException.
                        if (bottomSecondaryItemView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) bottomSecondaryItemView.getParent()).removeView(bottomSecondaryItemView);
                        }
                        // It is appended as the last child, and both views are made fully opaque
                        // at the start.
                        parentContainer.addView(bottomSecondaryItemView);
                        parentContainer.setAlpha(1);
                        bottomSecondaryItemView.setAlpha(1);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });
            }
        }
        return collapseAnimatorSet;
    }

    /**
     * Over 500 ms, stackView returns to translationX 0 and from its effective alpha to 1. No
     * translationY animation is added, unlike layout type 10.
     */
    public final AnimatorSet createBaseCardRestoreAnimator(int layoutType, boolean isFirstItem, float velocity) {
        AnimatorSet collapseAnimatorSet = new AnimatorSet();
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        // 大卡展开到塌陷
        collapseAnimatorSet.playTogether(
                HnStackViewAnimUtils.createTranslationXAnimator(this.stackView, this.stackView.getTranslationX(),
                        0, 500, 0, interpolator));
        collapseAnimatorSet.playTogether(
                HnStackViewAnimUtils.createAlphaAnimator(this.stackView, StackViewUtils.getEffectiveAlpha(this.stackView), 1f, 500, 0, interpolator));
        // 是否展开
        final boolean isStackViewOpen = isStackViewOpen();
        // When closed, a neighbour showing a different view fades to 0 and shrinks to 0.9.
        if (!isStackViewOpen) {
            if (otherContainerView != null && otherContainerView.getStackItemView() != this.stackView) {
                collapseAnimatorSet.playTogether(
                        HnStackViewAnimUtils.createAlphaAnimator(otherContainerView, StackViewUtils.getEffectiveAlpha(otherContainerView), 0f, 500, 0,
                                interpolator));
                collapseAnimatorSet.playTogether(
                        HnStackViewAnimUtils.createScaleAnimator(otherContainerView, otherContainerView.getScaleX(), .9f, 500, 0,
                                interpolator));
            }
        }
        return collapseAnimatorSet;
    }

    @Override
    public HnStackViewItemView getStackView() {
        return stackView;
    }

}
