/*
 * Drives the card animations for a stack card that is not the base card. The card view comes from
 * setStackView, and the neighbouring containers and sleeve views come from initAnimViews. While a
 * drag is in progress, onMovingLeft and onMovingRight move the card and scale and fade the
 * surrounding container in step with the drag distance. On release, genAnimatorSet maps a scene
 * number to one of the final animator builders, which read those same fields.
 * getOpenStateDeleteAnimator and changeToSingleEvent wrap such a set, and listeners toggle the
 * adapter's updating flag and notify the StackItemAnimCallback. Most builders branch on
 * isSleeveState, so the fields must match the current layout before a set is built.
 */
package app.multistack.strategy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

import com.hihonor.auto.utils.LogUtils;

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
 * 卡片不为主卡时的策略
 */
public class HnStackDependentMainStrategy implements HnStackStrategy {
    /**
     * Log tag used by every LogUtils call in this class; it is also passed to
     * StackViewUtils.isOtherContainerExist.
     */
    private static final String TAG = "HnStackDependentMainStrategy";

    /**
     * Card view this strategy animates. setStackView must run before genAnimatorSet, the scale and
     * translation getters or the builders, because they call methods on it without a null check;
     * only isSleeveState, onMovingRight and the fast right-back builder tolerate null.
     */
    public HnStackViewItemView mStackView;

    /**
     * Container of the card's neighbours. It is chosen by initAnimViews, or set directly by
     * onMovingRight. Drags scale and fade it, and the builders animate it back.
     */
    public HnStackItemContainerView mThisContainerView = null;
    /**
     * Sleeve view of mThisContainerView. It is looked up only when that container is non-null, and
     * is animated in place of the containers when isSleeveState is true.
     */
    public HnSleeveVhView mParentSleeveVhView = null;
    /**
     * Sleeve view passed straight into initAnimViews. The builders fade it to 0.6 and move it up
     * by the next layer offset.
     */
    public HnSleeveVhView mOtherSleeveVhView = null;
    /**
     * Second container animated together with mThisContainerView. Every builder skips it when it
     * is null or is the same object, so one view never gets two competing animators.
     */
    public View mOtherContainerView = null;
    /**
     * Card stored by initCombineAnimViews and moved into this card's container when the combine
     * animation starts. onMovingLeft does not clear it.
     */
    public HnStackViewItemView mBottomMasterItemView = null;

    @Override
    public void setStackView(HnStackViewItemView stackView) {
        mStackView = stackView;
    }

    /**
     * Fills the container and sleeve fields without clearing them first. Left scene with a null
     * itemContainerView: otherItemContainerView becomes this container and otherContainerView the
     * other one. Left scene otherwise: the other container comes from itemContainerView, falling
     * back to the passed view. Right scene: only itemContainerView is read. When it is null,
     * mOtherContainerView and mParentSleeveVhView keep their earlier values, so callers that need
     * a clean state clear them first, as onMovingLeft does.
     */
    @Override
    public void initAnimViews(boolean isLeftScene, HnStackItemContainerView itemContainerView,
            HnStackItemContainerView otherItemContainerView, View otherContainerView,
            HnSleeveVhView otherSleeveVhView) {
        if (isLeftScene) {
            if (itemContainerView == null) {
                mThisContainerView = otherItemContainerView;
                mOtherContainerView = otherContainerView;
            } else {
                mThisContainerView = itemContainerView;
                mOtherContainerView = itemContainerView.getOtherContainerView();
                if (mOtherContainerView == null) {
                    //取不到另一个容器时，使用传入的容器
                    mOtherContainerView = otherContainerView;
                }
            }


        } else {
            mThisContainerView = itemContainerView;
            if (mThisContainerView != null) {
                mOtherContainerView = itemContainerView.getOtherContainerView();
            }

        }

        if (mThisContainerView != null) {
            mParentSleeveVhView = mThisContainerView.getParentSleeveVhView();
        }
        // Replaced on every call, even with null.
        mOtherSleeveVhView = otherSleeveVhView;
    }

    /**
     * withBubble has no effect; the call goes straight to the five-argument overload.
     */
    @Override
    public void initAnimViews(boolean isLeftScene, HnStackItemContainerView thisContainerView,
            HnStackItemContainerView otherContainerView, View thisContainerViewOthers,
            HnSleeveVhView otherSleeveVhView, boolean withBubble) {
        initAnimViews(isLeftScene, thisContainerView, otherContainerView,
                thisContainerViewOthers, otherSleeveVhView);
    }

    @Override
    public HnStackViewItemView getStackView() {
        return mStackView;
    }

    /**
     * Only baseItemView is kept; toLeft and combinedItemView are ignored.
     * getFlingLeftCombineAnimator reads the stored view later.
     */
    @Override
    public void initCombineAnimViews(boolean toLeft, HnStackViewItemView baseItemView,
            HnStackViewItemView combinedItemView) {
        this.mBottomMasterItemView = baseItemView;
    }

    /**
     * Direction true keeps scale 1. Direction false divides the distance from the other
     * container's left edge to this container's right edge by the card's measured width. For
     * example, right 1000, other left 400 and measured width 500 give 1.2.
     */
    @Override
    public float getScaleXWhenTransSingleEventCard(boolean direction) {
        if (direction) {
            return 1f;
        } else {
            return (float) (mStackView.getParentContainerView().getRight() - mStackView
                       .getParentContainerView().getOtherContainerView().getLeft())
                   / mStackView.getMeasuredWidth();
        }
    }

    /**
     * Direction true gives 0. Direction false gives half the distance from this container's left
     * edge to the other container's left edge, using integer division, so lefts 0 and 601 give
     * 300.
     */
    @Override
    public int getTranslationXWhenTransBigCard(boolean direction) {
        if (direction) {
            return 0;
        } else {
            return (mStackView.getParentContainerView().getOtherContainerView().getLeft()
                    - mStackView.getParentContainerView().getLeft()) / 2;
        }
    }

    /**
     * This card never asks for the other card to be moved to the single-event layout, in either
     * direction.
     */
    @Override
    public boolean needTransAnotherToSingleEvent(boolean direction) {
        return false;
    }

    @Override
    public HnMultiStackView.DeleteCardType getDeleteCardType() {
        //卡片不为主卡时，删除其联动卡片
        return HnMultiStackView.DeleteCardType.REMOVE_MASTER_CARD;
    }

    /**
     * Layout type 0 for both directions.
     */
    @Override
    public int getAnimLeftLayoutType(boolean direction) {
        return 0;
    }

    /**
     * Logs an error and reports false without building or starting any animation.
     */
    @Override
    public boolean onFlingLeftWithBigCardReady(HnStackViewItemView thisCard,
            StackItemAnimCallback callBack, HnMultiStackView multiStackView, StackItem model,
            boolean direction, int scene, float velocityX) {
        LogUtils.error(TAG, "not expected!!! onFlingLeftWithBigCardReady in HnStackDependentMainStrategy");
        return false;
    }

    /**
     * Builds the combined set through getOpenStateDeleteAnimatorInner and starts it at once.
     * animLeftLayoutType fills that method's scene parameter, so only values 19 and 21 take its
     * fling-left handling. itemContainerView becomes the single-event container. Returns false,
     * with nothing started, when the inner builder returns null.
     */
    @Override
    public boolean changeToSingleEvent(HnStackViewItemView painView,
            StackItemAnimCallback callBack, HnMultiStackView multiStackView, StackItem model,
            boolean direction, AnimatorSet animSet, HnStackItemContainerView itemContainerView,
            int animLeftLayoutType, View itemContainerViewOthers) {
        AnimatorSet s = getOpenStateDeleteAnimatorInner(painView, callBack, multiStackView,model,
                direction, animSet, itemContainerView, animLeftLayoutType, itemContainerViewOthers);
        if (s != null) {
            s.start();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the scene's set, then takes one of two paths. If StackViewUtils.isOtherContainerExist
     * passes, the set goes to the other card's container to be combined, with mThisContainerView
     * as the single-event container. Otherwise the set is returned alone, with listeners that hold
     * the adapter in its updating state for the run. The error is logged on every call, whichever
     * path follows.
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimator(HnStackViewItemView originItemView,
            StackItemAnimCallback callBack, HnMultiStackView multiStackView, StackItem model,
            boolean direction, int scene, float velocityX) {
        LogUtils.error(TAG, "not expected!!! getOpenStateDeleteAnimator in HnStackDependentMainStrategy");
        // Built before the branch, so both paths carry the same scene animation.
        AnimatorSet animatorSet = genAnimatorSet(scene, direction, velocityX);
        if (StackViewUtils.isOtherContainerExist(mStackView, TAG,
                "getOpenStateDeleteAnimator")) {
            // No listeners are added on this path; the returned set comes from
            // getOpenStateDeleteAnimatorInner2.
            return mStackView.getOtherItemView().getParentContainerView()
                    .getOpenStateDeleteAnimatorInner2(originItemView, callBack, multiStackView,
                            model, direction, animatorSet, mThisContainerView, scene, null);
        } else {
            if (animatorSet != null) {
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The updating flag is set for the run and cleared at the end, when model
                        // is handed back to the callback; a null callBack only skips the
                        // notifications.
                        multiStackView.getAdapter().setUpdating(true);
                        if (callBack != null) {
                            callBack.onParallelToSingleEventAnimStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        multiStackView.getAdapter().setUpdating(false);
                        if (callBack != null) {
                            callBack.onParallelToSingleEventAnimEnd(model);
                        }
                    }
                });
            }
            return animatorSet;
        }
    }

    /**
     * Runs once per drag step. The card follows the finger at full opacity. The container fields
     * are then cleared and rebuilt from this step's views, with direction as the left-scene flag.
     * Outside the sleeve state, the neighbouring containers are scaled and faded by percent.
     */
    @Override
    public void onMovingLeft(HnStackItemContainerView currentContainerView,
            float currentTranslationX, float percent, HnStackItemContainerView animContainerView,
            HnSleeveVhView otherSleeveVhView, View othersView, boolean direction, HnMultiStackView multiStackView) {
        // One transform object is reused, first for the card and then for the containers, so the
        // card's values must be overwritten before the second apply.
        StackViewUtils.ItemTransform transform = new StackViewUtils.ItemTransform();
        //移动卡片位置
        transform.translationX = currentTranslationX;
        transform.translationY = 0;
        transform.alpha = 1f;
        StackViewUtils.ItemTransform.applyTransform(mStackView, transform);

        // Clearing first stops a view from an earlier step surviving when initAnimViews leaves a
        // field untouched, for example a right scene with a null currentContainerView.
        mThisContainerView = null;
        mOtherContainerView = null;
        mParentSleeveVhView = null;
        mOtherSleeveVhView = null;

        initAnimViews(direction, currentContainerView, animContainerView, othersView,
                otherSleeveVhView);

        // Read after re-init; in the sleeve state the drag moves only the card.
        boolean isSleeve = isSleeveState();

        if (!isSleeve) {
            if (mThisContainerView != null) {
                transform.translationX = 0;
                transform.translationY = 0;
                // Scale rises from 0.85 at percent 0 to 0.9 at percent 1, while alpha falls from
                // 0.6 to 0. At percent 0.5 both containers get scale 0.875 and alpha 0.3.
                // translationX is reset here because the transform still holds the card's offset.
                transform.scaleX = 0.85f - (0.85f - 0.9f) * percent;
                transform.scaleY = transform.scaleX;
                transform.alpha = 0.6f - percent * 0.6f;
                StackViewUtils.ItemTransform.applyTransform(mThisContainerView, transform);

                // The same transform goes to the other container unless it is missing or is the
                // same view.
                if (mOtherContainerView != null && mThisContainerView
                        != mOtherContainerView) {
                    StackViewUtils.ItemTransform.applyTransform(mOtherContainerView, transform);
                }
            }
        }
    }

    /**
     * Moves the card right with resistance, or left one-to-one. Outside the sleeve state it also
     * makes currentContainerView the fading container. The adapter and direction parameters are
     * not read.
     */
    @Override
    public void onMovingRight(HnStackItemContainerView currentContainerView,
            float currentTranslationX, int screenWidth, @NonNull HnStackViewAdapter multiStackView, boolean direction) {
        StackViewUtils.ItemTransform transform = new StackViewUtils.ItemTransform();
        //大卡布局，移动卡片位置
        if (mStackView != null) {
            float offset;
            if (currentTranslationX > 0) {
                // 向右边滑动，滑动的最大值为screenWidth的30%
                float maxTranslationX = 0.3f * screenWidth;
                // 向右不能超出最大值
                float diff = Math.abs(currentTranslationX);
                // Positive drags are damped along a quarter sine: offset = 0.3 · screenWidth ·
                // sin(t / screenWidth · π/2). With screenWidth 1000, a drag of 500 moves the card
                // about 212, and any drag of 1000 or more stops at 300. t is positive in this
                // branch, so the inner test always yields +maxTranslationX.
                offset = diff >= screenWidth ?
                        (currentTranslationX > 0 ? maxTranslationX : -maxTranslationX) :
                        maxTranslationX
                                * (float) Math.sin((currentTranslationX / screenWidth)
                                * (Math.PI / 2));
            } else {
                // 向左边滑动。当前translationX值未处理，直接为实际滑动值
                offset = currentTranslationX;
            }
            transform.translationX = offset;
            transform.translationY = 0;
            StackViewUtils.ItemTransform.applyTransform(mStackView, transform);
        }

        // Without a passed container nothing is faded, and mThisContainerView keeps its earlier
        // value.
        if (!isSleeveState() && currentContainerView != null) {
            mThisContainerView = currentContainerView;
            // percent is capped at 1. Scale goes from 0.9 down to 0.85 and alpha from 0 up to 0.6,
            // so a drag of 500 on a 1000-wide screen gives scale 0.875 and alpha 0.3. This is the
            // reverse of the ramp in onMovingLeft.
            float percent = Math.min(1, Math.abs(currentTranslationX) / screenWidth);
            transform.translationX = 0;
            transform.translationY = 0;
            transform.scaleX = 0.9f + (0.85f - 0.9f) * percent;
            transform.scaleY = transform.scaleX;
            transform.alpha = percent * 0.6f;

            StackViewUtils.ItemTransform.applyTransform(mThisContainerView, transform);
        }
    }

    /**
     * Always false for this strategy.
     */
    @Override
    public boolean isBaseCard() {
        return false;
    }

    /**
     * Maps scene to a builder: 5 and 18 to getFlingLeftAnimator, 19 to
     * getFlingLeftDisappearAnimator, 21 to the fold variant when direction is true and the plain
     * variant otherwise, 20 to getUpdateDisappearAnimator, 13 and 10 to the slow and fast
     * right-back builders, and 22 to getFlingLeftCombineAnimator. Any other scene returns the
     * empty set created first, which holds no child animators.
     */
    @Override
    public AnimatorSet genAnimatorSet(int scene, boolean direction, float velocityX) {
        AnimatorSet animatorSet = new AnimatorSet();
        switch (scene) {
            case 5:
            case 18: {
                animatorSet = getFlingLeftAnimator(scene, direction, velocityX);
                break;
            }
            case 19: {
                animatorSet = getFlingLeftDisappearAnimator(scene, direction, velocityX);
                break;
            }
            case 21: {
                if (direction) {
                    animatorSet = getFlingLeftDisappearFoldAnimatorUnexpected(scene, direction, velocityX);
                } else {
                    animatorSet = getFlingLeftDisappearAnimatorUnexpected(scene, direction, velocityX);
                }
                break;
            }
            case 20: {
                animatorSet = getUpdateDisappearAnimator(scene, direction, velocityX);
                break;
            }
            case 13: {
                animatorSet = getFlingRightBackAnimator(scene, direction, velocityX);
                break;
            }
            case 10: {
                animatorSet = getFlingRightFastBackAnimator(scene, direction, velocityX);
                break;
            }
            case 22: {
                animatorSet = getFlingLeftCombineAnimator(scene, direction, velocityX);
                break;
            }
            default:
                break;
        }
        return animatorSet;
    }

    /**
     * 滑动手势时滑动状态的动画<br>
     *
     * @return 返回滑动状态的动画
     */
    public final AnimatorSet getFlingLeftAnimator(int scene, boolean direction, float velocityX) {
        // Slides the card off to the left. Meanwhile the other card's container, or its sleeve
        // view in the sleeve state, grows to 1.05 and fades out over 400 ms after a 100 ms delay,
        // and this card's neighbours settle at full size over 500 ms.
        AnimatorSet animatorSetFlingLeft = new AnimatorSet();
        // Scene 18 starts the neighbours from a fixed 0.6 alpha and 0.85 scale instead of their
        // current values; these match the values onMovingLeft applies at percent 0.
        boolean isOpenBigCard = scene == 18;
        // A fling of 1500 or more in absolute value, in either direction, takes the fast timing.
        final boolean useFastAnim = Math.abs(velocityX) >= 1500f;
        long animDuration;
        // One decelerate interpolator is shared by every animator in the set.
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        //滑出动画
        int toX = -mStackView.getWidth();
        if (useFastAnim) {
            //速度快，timeSep为距离除速度
            float timeSep = (mStackView.getWidth() + mStackView.getTranslationX())
                    / (Math.abs(velocityX));
            animDuration = (long) (timeSep * 1000);
        } else {
            // Slow timing scales 500 ms by the share of width still to cover. Width 1000 and
            // translationX -400 give 500 - 200 = 300 ms.
            animDuration = 500 - (long) (-mStackView.getTranslationX() / mStackView.getWidth()
                    * 500);
        }
        // Clamped to 0..500 ms. A fast fling of 1500 over 1000 of remaining distance would take
        // 666 ms and is cut to 500. A card already beyond one width to the left gives a negative
        // value, which becomes 0.
        animDuration = Math.min(Math.max(animDuration, 0), 500);
        animatorSetFlingLeft.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(mStackView,
                mStackView.getTranslationX(), toX, animDuration, 0, interpolator));
        // The other card is reached through getOtherItemView, which is dereferenced without a
        // check.
        HnStackItemContainerView container =
                mStackView.getOtherItemView().getParentContainerView();
        if (container != null) {
            if (isSleeveState()) {
                // In the sleeve state the other container's sleeve view is animated instead, and
                // it is used without a null check.
                View sleeveVhView = container.getParentSleeveVhView();
                animatorSetFlingLeft.playTogether(HnStackViewAnimUtils.createScaleAnimator(sleeveVhView,
                        sleeveVhView.getScaleX(), 1.05f, 500, 0, interpolator));
                animatorSetFlingLeft.playTogether(HnStackViewAnimUtils.createAlphaAnimator(sleeveVhView,
                        StackViewUtils.getEffectiveAlpha(sleeveVhView), 0f, 400, 100,
                        interpolator));

                // The parent sleeve also slides down to the next layer offset while the other card
                // disappears.
                if (mParentSleeveVhView != null) {
                    animatorSetFlingLeft.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(
                            mParentSleeveVhView, mParentSleeveVhView.getTranslationY(),
                            getStackView().getNextLayerOffset(), 500, 0, interpolator));
                }
            } else {
                animatorSetFlingLeft.playTogether(HnStackViewAnimUtils.createScaleAnimator(container,
                        container.getScaleX(), 1.05f, 500, 0, interpolator));
                animatorSetFlingLeft.playTogether(HnStackViewAnimUtils.createAlphaAnimator(container,
                        StackViewUtils.getEffectiveAlpha(container), 0f, 400, 100,
                        interpolator));
            }
        } else {
            LogUtils.error(TAG, "getFlingLeftAnimator, otherContainerView is null!!");
        }

        //单事件卡片的移动动画
        if (isSleeveState()) {
            // In the sleeve state this card's parent sleeve comes up to alpha 1 and scale 1. The
            // other sleeve drops to 0.6 alpha and moves up by the next layer offset, opposite to
            // the parent sleeve.
            if (mParentSleeveVhView != null) {
                animatorSetFlingLeft.playTogether(HnStackViewAnimUtils.createAlphaAnimator(mParentSleeveVhView,
                        isOpenBigCard ? 0.6f
                                : StackViewUtils.getEffectiveAlpha(mParentSleeveVhView), 1f, 500, 0,
                        interpolator));
                animatorSetFlingLeft.playTogether(HnStackViewAnimUtils.createScaleAnimator(mParentSleeveVhView,
                        isOpenBigCard ? 0.85f : mParentSleeveVhView.getScaleX(), 1f, 500, 0,
                        interpolator));
            }
            if (mOtherSleeveVhView != null) {
                animatorSetFlingLeft.playTogether(HnStackViewAnimUtils.createAlphaAnimator(mOtherSleeveVhView,
                        mOtherSleeveVhView.getAlpha(), 0.6f, 500, 0,
                        interpolator));
                animatorSetFlingLeft.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(mOtherSleeveVhView,
                        mOtherSleeveVhView.getTranslationY(), -getStackView()
                                .getNextLayerOffset(), 500, 0, interpolator));
            }
        } else {
            // Outside the sleeve state, the same restore to alpha 1 and scale 1 is applied to this
            // container and, when it is a separate view, to the other container.
            if (mThisContainerView != null) {
                animatorSetFlingLeft.playTogether(HnStackViewAnimUtils.createAlphaAnimator(mThisContainerView,
                        isOpenBigCard ? 0.6f : StackViewUtils.getEffectiveAlpha(mThisContainerView),
                        1f, 500, 0, interpolator));
                animatorSetFlingLeft.playTogether(HnStackViewAnimUtils.createScaleAnimator(mThisContainerView,
                        isOpenBigCard ? 0.85f : mThisContainerView.getScaleX(), 1f, 500, 0,
                        interpolator));

                if (mOtherContainerView != null && mThisContainerView != mOtherContainerView) {
                    animatorSetFlingLeft.playTogether(HnStackViewAnimUtils.createAlphaAnimator(mOtherContainerView,
                            isOpenBigCard ? 0.6f : StackViewUtils.getEffectiveAlpha(mOtherContainerView),
                            1f, 500, 0, interpolator));
                    animatorSetFlingLeft.playTogether(HnStackViewAnimUtils.createScaleAnimator(mOtherContainerView,
                            isOpenBigCard ? 0.85f : mOtherContainerView.getScaleX(), 1f, 500, 0,
                            interpolator));
                }
            }
        }
        return animatorSetFlingLeft;
    }

    /**
     * 滑动手势时滑动状态的消失动画<br>
     *
     * @return 返回滑动状态的消失动画
     */
    public final AnimatorSet getFlingLeftDisappearAnimator(int scene, boolean direction, float velocityX) {
        // For scene 19, this card's view grows to 1.05 and fades out over 400 ms after 100 ms,
        // while the neighbours are restored over 500 ms. In the sleeve state only this card's own
        // sleeve view fades, and the other card's container is left untouched.
        AnimatorSet animatorSetDeleteAll = new AnimatorSet();
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        if (isSleeveState()) {
            //卡片放大并渐变消失的动画
            HnStackItemContainerView containerView = mStackView.getParentContainerView();
            if (containerView != null) {
                animatorSetDeleteAll.playTogether(HnStackViewAnimUtils.createScaleAnimator(
                        containerView.getParentSleeveVhView(), containerView.getParentSleeveVhView().getScaleX(), 1.05f,
                        500, 0, interpolator));
                animatorSetDeleteAll.playTogether(HnStackViewAnimUtils.createAlphaAnimator(
                        containerView.getParentSleeveVhView(), StackViewUtils.getEffectiveAlpha(containerView.getParentSleeveVhView()),
                        0f, 400, 100, interpolator));
            } else {
                LogUtils.error(TAG, "getFlingLeftDisappearAnimator, thisContainerView is null!!");
            }
            if (mParentSleeveVhView != null) {
                animatorSetDeleteAll.playTogether(HnStackViewAnimUtils.createAlphaAnimator(mParentSleeveVhView,
                        StackViewUtils.getEffectiveAlpha(mParentSleeveVhView), 1f, 500, 0,
                        interpolator));
                animatorSetDeleteAll.playTogether(HnStackViewAnimUtils.createScaleAnimator(mParentSleeveVhView,
                        mParentSleeveVhView.getScaleX(), 1f, 500, 0, interpolator));
                // The parent sleeve returns to alpha 1 and scale 1 and moves down to the next
                // layer offset; the other sleeve goes to 0.6 alpha and moves up by the same
                // offset.
                animatorSetDeleteAll.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(mParentSleeveVhView,
                        mParentSleeveVhView.getTranslationY(), getStackView().getNextLayerOffset(),
                        500, 0, interpolator));
            }
            if (mOtherSleeveVhView != null) {
                animatorSetDeleteAll.playTogether(HnStackViewAnimUtils.createAlphaAnimator(mOtherSleeveVhView,
                        mOtherSleeveVhView.getAlpha(), 0.6f, 500, 0, interpolator));
                animatorSetDeleteAll.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(mOtherSleeveVhView,
                        mOtherSleeveVhView.getTranslationY(), -getStackView()
                                .getNextLayerOffset(), 500, 0, interpolator));
            }
        } else {
            //卡片放大并渐变消失的动画
            View containerView = mStackView.getParentContainerView();
            if (containerView != null) {
                animatorSetDeleteAll.playTogether(HnStackViewAnimUtils.createScaleAnimator(
                        containerView, containerView.getScaleX(), 1.05f,
                        500, 0, interpolator));
                animatorSetDeleteAll.playTogether(HnStackViewAnimUtils.createAlphaAnimator(
                        containerView, StackViewUtils.getEffectiveAlpha(containerView),
                        0f, 400, 100, interpolator));
            } else {
                LogUtils.error(TAG, "getFlingLeftDisappearAnimator, thisContainerView is null!!");
            }

            // Outside the sleeve state, the other card's container grows and fades the same way,
            // so both cards leave together; getOtherItemView is dereferenced without a check.
            View containerViewOthers = mStackView.getOtherItemView().getParentContainerView();
            //卡片放大并渐变消失的动画
            if (containerViewOthers != null) {
                animatorSetDeleteAll.playTogether(HnStackViewAnimUtils.createScaleAnimator(
                        containerViewOthers, containerViewOthers.getScaleX(), 1.05f,
                        500, 0, interpolator));
                animatorSetDeleteAll.playTogether(HnStackViewAnimUtils.createAlphaAnimator(
                        containerViewOthers, StackViewUtils.getEffectiveAlpha(containerViewOthers),
                        0f, 400, 100, interpolator));
            } else {
                LogUtils.error(TAG, "getFlingLeftDisappearAnimator, otherContainerView is null!!");
            }

            // The neighbouring containers return to alpha 1 and scale 1. The second container is
            // skipped when it is null or is the same view.
            if (!isSleeveState()) {
                if (mThisContainerView != null) {
                    animatorSetDeleteAll.playTogether(HnStackViewAnimUtils.createAlphaAnimator(
                            mThisContainerView, StackViewUtils.getEffectiveAlpha(mThisContainerView), 1f,
                            500, 0, interpolator));
                    animatorSetDeleteAll.playTogether(HnStackViewAnimUtils.createScaleAnimator(
                            mThisContainerView, mThisContainerView.getScaleX(), 1f, 500, 0,
                            interpolator));

                    if (mOtherContainerView != null && mThisContainerView != mOtherContainerView) {
                        animatorSetDeleteAll.playTogether(HnStackViewAnimUtils.createAlphaAnimator(mOtherContainerView,
                                StackViewUtils.getEffectiveAlpha(mOtherContainerView), 1f, 500, 0,
                                interpolator));
                        animatorSetDeleteAll.playTogether(HnStackViewAnimUtils.createScaleAnimator(
                                mOtherContainerView, mOtherContainerView.getScaleX(), 1f, 500, 0, interpolator));
                    }
                }
            }
        }
        return animatorSetDeleteAll;
    }

    /**
     * Scene 21 with direction false. Only this card's container grows and fades. The neighbouring
     * container, or the parent sleeve in the sleeve state, is hidden at once by setAlpha(0) while
     * the set is built, not when it starts, so building the set without running it still hides
     * that view.
     */
    public final AnimatorSet getFlingLeftDisappearAnimatorUnexpected(int scene, boolean direction, float velocityX) {
        LogUtils.error(TAG, "not expected!!! getFlingLeftDisappearAnimatorUnexpected");
        AnimatorSet animatorSetDeleteAll = new AnimatorSet();
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        //卡片放大并渐变消失的动画
        View containerView = mStackView.getParentContainerView();
        if (containerView != null) {
            animatorSetDeleteAll.playTogether(HnStackViewAnimUtils.createScaleAnimator(
                    containerView, containerView.getScaleX(), 1.05f,
                    500, 0, interpolator));
            animatorSetDeleteAll.playTogether(HnStackViewAnimUtils.createAlphaAnimator(
                    containerView, StackViewUtils.getEffectiveAlpha(containerView),
                    0f, 400, 100, interpolator));
        } else {
            LogUtils.error(TAG, "getFlingLeftDisappearAnimatorUnexpected, thisContainerView is null!!");
        }

        if (isSleeveState()) {
            if (mParentSleeveVhView != null) {
                mParentSleeveVhView.setAlpha(0f);
            }
        } else {
            if (mThisContainerView != null) {
                mThisContainerView.setAlpha(0f);
            }
        }
        return animatorSetDeleteAll;
    }

    /**
     * Scene 21 with direction true. This card's container grows and fades. Outside the sleeve
     * state, mThisContainerView is restored to alpha 1 from its raw alpha and to scale 1. Nothing
     * is hidden at build time, and no sleeve view is animated.
     */
    public final AnimatorSet getFlingLeftDisappearFoldAnimatorUnexpected(int scene, boolean direction,
            float velocityX) {
        LogUtils.error(TAG, "not expected!!! getFlingLeftDisappearFoldAnimatorUnexpected");
        AnimatorSet animatorSetDeleteAll = new AnimatorSet();
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        //卡片放大并渐变消失的动画
        View containerView = mStackView.getParentContainerView();
        if (containerView != null) {
            animatorSetDeleteAll.playTogether(HnStackViewAnimUtils.createScaleAnimator(
                    containerView, containerView.getScaleX(), 1.05f,
                    500, 0, interpolator));
            animatorSetDeleteAll.playTogether(HnStackViewAnimUtils.createAlphaAnimator(
                    containerView, StackViewUtils.getEffectiveAlpha(containerView),
                    0f, 400, 100, interpolator));
        } else {
            LogUtils.error(TAG, "getFlingLeftDisappearFoldAnimatorUnexpected, thisContainerView is null!!");
        }

        if (!isSleeveState()) {
            if (mThisContainerView != null) {
                animatorSetDeleteAll.playTogether(HnStackViewAnimUtils.createAlphaAnimator(mThisContainerView,
                        mThisContainerView.getAlpha(), 1f, 500, 0,
                        interpolator));
                animatorSetDeleteAll.playTogether(HnStackViewAnimUtils.createScaleAnimator(
                        mThisContainerView, mThisContainerView.getScaleX(), 1f, 500, 0,
                        interpolator));
            }
        }
        return animatorSetDeleteAll;
    }

    /**
     * Logs and returns null when the card, its container or the other container is missing;
     * changeToSingleEvent then returns false. Otherwise it plays the caller's animatorSet together
     * with its own animatorSet1 and returns the outer set without starting it.
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimatorInner(HnStackViewItemView originItemView,
            StackItemAnimCallback callBack, HnMultiStackView multiStackView, StackItem model,
            boolean direction, AnimatorSet animatorSet,
            HnStackItemContainerView singleEventItemContainer, int scene,
            View singleEventItemContainerOthers) {
        //场景19、21需单独处理
        boolean isOnFlingLeftCaseAnim =
                scene == 19
                        || scene == 21;

        HnStackViewItemView thisCard = getStackView();
        if (thisCard == null) {
            LogUtils.info(TAG, "getOpenStateDeleteAnimatorInner: originItemView is null");
            return null;
        }

        if (thisCard.getParentContainerView() == null) {
            LogUtils.error(TAG, "getOpenStateDeleteAnimatorInner: originItemView.getParentContainerView() is null");
            return null;
        }
        HnStackItemContainerView otherItemContainerView =
                thisCard.getParentContainerView().getOtherContainerView();
        HnStackItemContainerView thisItemContainerView = thisCard.getParentContainerView();
        if (otherItemContainerView == null || thisItemContainerView == null) {
            LogUtils.error(TAG, "getOpenStateDeleteAnimatorInner: otherContainerView or thisContainerView is null");
            return null;
        }

        // animatorSet1 holds this method's own animators. animatorSetAll wraps both sets, so they
        // start together and one listener drives the adapter flag for the whole run.
        AnimatorSet animatorSet1 = new AnimatorSet();
        AnimatorSet animatorSetAll = new AnimatorSet();
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();

        // Only direction false builds the swap. originItemView fades in over 250 ms while this
        // card fades out, or stays opaque in the sleeve state. This container gets an item slide
        // animator built from the other container's left edge and its own right edge.
        if (!direction) {
            animatorSet1.playTogether(HnStackViewAnimUtils.createAlphaAnimator(originItemView, 0f, 1,
                    250, 0, interpolator));

            animatorSet1.playTogether(HnStackViewAnimUtils.createAlphaAnimator(thisCard, 1,
                    isSleeveState() ? 1f : 0, 250, 0, interpolator));
            //主卡从大卡的主卡位置滑动到单事件卡片的主卡位置
            animatorSet1.playTogether(HnStackViewAnimUtils.createItemSlideAnimator(
                    thisItemContainerView, otherItemContainerView.getLeft(),
                    thisItemContainerView.getRight(), 500, 0, interpolator, isSleeveState()));
            if (!isSleeveState()) {
                // For scenes 19 and 21 the single-event container is hidden immediately at build
                // time. For other scenes it grows from 0.85 scale and 0.6 alpha, the values
                // onMovingLeft starts from, to full size.
                if (isOnFlingLeftCaseAnim) {
                    if (singleEventItemContainer != null) {
                        singleEventItemContainer.setAlpha(0);
                    }
                } else {
                    animatorSet1.playTogether(HnStackViewAnimUtils.createAlphaAnimator(
                            singleEventItemContainer, 0.6f, 1, 500, 0, interpolator));
                    animatorSet1.playTogether(HnStackViewAnimUtils.createScaleAnimator(
                            singleEventItemContainer, 0.85f, 1f, 500, 0,
                            interpolator));
                }
            }
        }

        //刷新到卡片切换动画的最后状态
        if (isSleeveState()) {
            //主卡
            if (!thisItemContainerView.isScaled()) {
                // In the sleeve state, in either direction, each container that isScaled reports
                // as unscaled is brought to scale 1 over 500 ms.
                animatorSet1.playTogether(HnStackViewAnimUtils.createScaleAnimator(
                        thisItemContainerView, thisItemContainerView.getScaleX(), 1f, 500, 0,
                        interpolator));
            }

            //副卡
            if (!otherItemContainerView.isScaled()) {
                animatorSet1.playTogether(HnStackViewAnimUtils.createScaleAnimator(
                        otherItemContainerView, otherItemContainerView.getScaleX(), 1f, 500, 0,
                        interpolator));
            }
        }

        // Both sets start together, so the total run lasts as long as the longer of the two.
        animatorSetAll.playTogether(animatorSet, animatorSet1);

        // Effectively final copy, captured by the listener below.
        boolean finalIsOnFlingLeftCaseAnim = isOnFlingLeftCaseAnim;
        animatorSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // originItemView is attached to this container when animatorSet1 starts, and only
                // when it has no parent. A view already in a hierarchy is never added a second
                // time, which keeps addView from throwing.
                if (originItemView == null) {
                    LogUtils.error(TAG, "onAnimationStart, singleEventItemView is null");
                    return;
                }
                if (originItemView.getParent() != null) {
                    LogUtils.error(TAG, "onAnimationStart, the parent of singleEventItemView is not null");
                    return;
                }
                thisItemContainerView.addView(originItemView);
                // For scenes 19 and 21 the other container is pushed behind with translationZ -1
                // during the run and restored to 0 at the end.
                if (finalIsOnFlingLeftCaseAnim && otherItemContainerView != null) {
                    otherItemContainerView.setTranslationZ(-1);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (finalIsOnFlingLeftCaseAnim && otherItemContainerView != null) {
                    otherItemContainerView.setTranslationZ(0);
                }
            }
        });

        animatorSetAll.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The adapter is marked updating at start only for direction false, but the flag
                // is cleared at the end in both directions.
                if (!direction) {
                    multiStackView.getAdapter().setUpdating(true);
                }
                if (callBack != null) {
                    callBack.onParallelToSingleEventAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                multiStackView.getAdapter().setUpdating(false);
                if (callBack != null) {
                    callBack.onParallelToSingleEventAnimEnd(model);
                }
            }
        });

        return animatorSetAll;
    }

    /**
     * 从大卡布局返回到单事件卡片布局，滑动取消的动画<br>
     *
     * @return 返回动画的动画集
     */
    public final AnimatorSet getFlingRightBackAnimator(int scene, boolean direction, float velocityX) {
        // Scene 13. Over 500 ms the card returns to translationX 0. Outside the sleeve state,
        // mThisContainerView goes back to alpha 0 and scale 0.9, the percent-0 state of
        // onMovingRight.
        AnimatorSet animatorSetFlingRightBack = new AnimatorSet();
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();

        //滑入动画
        animatorSetFlingRightBack.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(mStackView,
                mStackView.getTranslationX(), 0, 500, 0, interpolator));
        if (!isSleeveState()) {
            if (mThisContainerView != null) {
                animatorSetFlingRightBack.playTogether(HnStackViewAnimUtils.createAlphaAnimator(mThisContainerView,
                        StackViewUtils.getEffectiveAlpha(mThisContainerView), 0f, 500, 0,
                        interpolator));
                animatorSetFlingRightBack.playTogether(HnStackViewAnimUtils.createScaleAnimator(mThisContainerView,
                        mThisContainerView.getScaleX(), 0.9f, 500, 0, interpolator));
            }
        }

        return animatorSetFlingRightBack;
    }

    /**
     * 从大卡布局返回到单事件卡片布局，松手取消动画<br>
     *
     * @return 返回动画的动画集
     */
    public final AnimatorSet getFlingRightFastBackAnimator(int scene, boolean direction, float velocityX) {
        // Scene 10. Same return as scene 13 but in 150 ms; it also resets the card's scale to 1
        // and the container's translationY to 0. The card animations are skipped when mStackView
        // is null.
        AnimatorSet animatorSetFlingRightBack = new AnimatorSet();
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();

        if (mStackView != null) {
            animatorSetFlingRightBack.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(mStackView,
                    mStackView.getTranslationX(), 0f, 150, 0, interpolator));
            animatorSetFlingRightBack.playTogether(HnStackViewAnimUtils.createScaleAnimator(mStackView,
                    mStackView.getScaleX(), 1.0f, 150, 0, interpolator));
        }

        if (!isSleeveState()) {
            if (mThisContainerView != null) {
                animatorSetFlingRightBack.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(
                        mThisContainerView, mThisContainerView.getTranslationY(), 0f,
                        150, 0, interpolator));
                animatorSetFlingRightBack.playTogether(HnStackViewAnimUtils.createAlphaAnimator(mThisContainerView,
                        StackViewUtils.getEffectiveAlpha(mThisContainerView), 0f, 150, 0,
                        interpolator));
                animatorSetFlingRightBack.playTogether(HnStackViewAnimUtils.createScaleAnimator(mThisContainerView,
                        mThisContainerView.getScaleX(), 0.9f, 150, 0, interpolator));
            }
        }

        return animatorSetFlingRightBack;
    }

    /**
     * 长卡更新动画<br>
     *
     * @return 返回更新动画集
     */
    public final AnimatorSet getUpdateDisappearAnimator(int scene, boolean direction, float velocityX) {
        // Scene 20 follows getFlingLeftDisappearAnimator. The differences are in the sleeve state:
        // the other sleeve is animated only when the parent sleeve exists and is a different view,
        // and its alpha starts from StackViewUtils.getEffectiveAlpha.
        AnimatorSet animatorSetUpdateAll = new AnimatorSet();
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();

        if (isSleeveState()) {
            //非主卡从大卡布局消失的动画，放大，消失
            HnStackItemContainerView containerView = mStackView.getParentContainerView();
            if (containerView != null) {
                animatorSetUpdateAll.playTogether(HnStackViewAnimUtils.createScaleAnimator(
                        containerView.getParentSleeveVhView(), containerView.getParentSleeveVhView().getScaleX(), 1.05f,
                        500, 0, interpolator));
                animatorSetUpdateAll.playTogether(HnStackViewAnimUtils.createAlphaAnimator(
                        containerView.getParentSleeveVhView(), StackViewUtils.getEffectiveAlpha(containerView.getParentSleeveVhView()),
                        0f, 400, 100, interpolator));
            } else {
                LogUtils.error(TAG, "getUpdateDisappearAnimator, thisContainerView is null!!");
            }

            if (mParentSleeveVhView != null) {
                animatorSetUpdateAll.playTogether(HnStackViewAnimUtils.createAlphaAnimator(mParentSleeveVhView,
                        StackViewUtils.getEffectiveAlpha(mParentSleeveVhView), 1f, 500, 0,
                        interpolator));
                animatorSetUpdateAll.playTogether(HnStackViewAnimUtils.createScaleAnimator(mParentSleeveVhView,
                        mParentSleeveVhView.getScaleX(), 1f, 500, 0, interpolator));
                animatorSetUpdateAll.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(mParentSleeveVhView,
                        mParentSleeveVhView.getTranslationY(), getStackView().getNextLayerOffset(),
                        500, 0, interpolator));
                // Skipping the same view keeps two translationY animators from fighting over one
                // sleeve.
                if (mOtherSleeveVhView != null
                        && mOtherSleeveVhView != mParentSleeveVhView) {
                    animatorSetUpdateAll.playTogether(HnStackViewAnimUtils.createAlphaAnimator(mOtherSleeveVhView,
                            StackViewUtils.getEffectiveAlpha(mOtherSleeveVhView), 0.6f, 500,
                            0, interpolator));
                    //主卡往上的动画
                    animatorSetUpdateAll.playTogether(HnStackViewAnimUtils.createTranslationYAnimator(
                            mOtherSleeveVhView, mOtherSleeveVhView.getTranslationY(),
                            -getStackView().getNextLayerOffset(), 500, 0,
                            interpolator));
                }
            }
        } else {
            View containerView = mStackView.getParentContainerView();
            //非主卡从大卡布局消失的动画，放大，消失
            if (containerView != null) {
                animatorSetUpdateAll.playTogether(HnStackViewAnimUtils.createScaleAnimator(
                        containerView, containerView.getScaleX(), 1.05f,
                        500, 0, interpolator));
                animatorSetUpdateAll.playTogether(HnStackViewAnimUtils.createAlphaAnimator(
                        containerView, StackViewUtils.getEffectiveAlpha(containerView),
                        0f, 400, 100, interpolator));
            } else {
                LogUtils.error(TAG, "getUpdateDisappearAnimator, thisContainerView is null!!");
            }

            // The other card's container grows and fades like this card's, so both cards disappear
            // together before the neighbours are restored.
            View containerViewOthers = mStackView.getOtherItemView().getParentContainerView();
            //主卡从大卡布局消失的动画，放大，消失
            if (containerViewOthers != null) {
                animatorSetUpdateAll.playTogether(HnStackViewAnimUtils.createScaleAnimator(
                        containerViewOthers, containerViewOthers.getScaleX(), 1.05f,
                        500, 0, interpolator));
                animatorSetUpdateAll.playTogether(HnStackViewAnimUtils.createAlphaAnimator(
                        containerViewOthers, StackViewUtils.getEffectiveAlpha(containerViewOthers),
                        0f, 400, 100, interpolator));
            } else {
                LogUtils.error(TAG, "getUpdateDisappearAnimator, otherContainerView is null!!");
            }

            // The neighbouring containers are restored to alpha 1 and scale 1; the second one is
            // restored only when it is a separate view.
            if (mThisContainerView != null) {
                animatorSetUpdateAll.playTogether(HnStackViewAnimUtils.createAlphaAnimator(mThisContainerView,
                        StackViewUtils.getEffectiveAlpha(mThisContainerView), 1f, 500, 0,
                        interpolator));
                animatorSetUpdateAll.playTogether(HnStackViewAnimUtils.createScaleAnimator(mThisContainerView,
                        mThisContainerView.getScaleX(), 1f, 500, 0, interpolator));

                if (mOtherContainerView != null && mThisContainerView != mOtherContainerView) {
                    animatorSetUpdateAll.playTogether(HnStackViewAnimUtils.createAlphaAnimator(mOtherContainerView,
                            StackViewUtils.getEffectiveAlpha(mOtherContainerView), 1f, 500, 0,
                            interpolator));
                    animatorSetUpdateAll.playTogether(HnStackViewAnimUtils.createScaleAnimator(mOtherContainerView,
                            mOtherContainerView.getScaleX(), 1f, 500, 0, interpolator));
                }
            }
        }

        return animatorSetUpdateAll;
    }

    /**
     * 左滑合并卡片时的动画。
     */
    public final AnimatorSet getFlingLeftCombineAnimator(int scene, boolean direction, float velocityX) {
        // Scene 22. The card slides off to the left. When initCombineAnimViews has stored a bottom
        // card, that card enters through createTopCardEnterAnimator, given this card's height.
        AnimatorSet animatorSetFlingLeft = new AnimatorSet();

        final boolean isFlingFast = Math.abs(velocityX) >= 1500f;
        long animDuration;
        //滑出动画
        Interpolator interpolator = StackInterpolators.createDecelerateInterpolator();
        if (isFlingFast) {
            //速度快，timeSep为距离除速度，乘1000是把秒转换为毫秒
            float timeSep = (mStackView.getWidth() + mStackView.getTranslationX())
                    / Math.abs(velocityX);
            animDuration = (long) (timeSep * 1000);
        } else {
            animDuration = 500 - (long) (-mStackView.getTranslationX() / mStackView.getWidth()
                    * 500);
        }
        // Same timing rule as getFlingLeftAnimator, except that the lower bound is 1 ms instead of
        // 0.
        animDuration = Math.min(Math.max(animDuration, 1), 500);
        int toX = -mStackView.getWidth(); //exit when horizontal scrolling towards the left
        animatorSetFlingLeft.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(mStackView,
                mStackView.getTranslationX(), toX, animDuration, 0, interpolator));

        // Without a stored bottom card, only the slide-out runs and no listener is attached.
        if (mBottomMasterItemView != null) {
            animatorSetFlingLeft.playTogether(HnStackViewAnimUtils.createTopCardEnterAnimator(
                    mBottomMasterItemView, mStackView.getHeight()));

            // The listener is added only when the card's container exists at build time. The
            // container is captured then, while the bottom card is read from the field again when
            // the animation starts.
            if (getStackView() != null && getStackView().getParentContainerView() != null) {
                final HnStackItemContainerView container = getStackView().getParentContainerView();
                animatorSetFlingLeft.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (container == null) {
                            LogUtils.error(TAG, "onAnimationStart, thisContainerView is null");
                            return;
                        }
                        if (getBottomMasterItemView(HnStackDependentMainStrategy.this) == null) {
                            LogUtils.error(TAG, "onAnimationStart, mBottomMasterItemView is null");
                            return;
                        }

                        // The bottom card is detached from its current ViewGroup parent first,
                        // because addView throws for a child that already has a parent. It then
                        // joins this container, and both are made fully opaque.
                        if (getBottomMasterItemView(HnStackDependentMainStrategy.this).getParent() instanceof ViewGroup) {
                            ((ViewGroup) getBottomMasterItemView(HnStackDependentMainStrategy.this).getParent()).removeView(
                                    getBottomMasterItemView(HnStackDependentMainStrategy.this));
                        }

                        container.addView(getBottomMasterItemView(HnStackDependentMainStrategy.this));
                        container.setAlpha(1);
                        getBottomMasterItemView(HnStackDependentMainStrategy.this).setAlpha(1);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });
            }
        }
        return animatorSetFlingLeft;
    }

    /**
     * Static read of mBottomMasterItemView, used by the combine listener so the value current at
     * animation start is taken.
     */
    public static HnStackViewItemView getBottomMasterItemView(HnStackDependentMainStrategy strategy) {
        return strategy.mBottomMasterItemView;
    }

    /**
     * Returns false when no stack view is set, otherwise the result of s() on it. Callers query it
     * again at each branch instead of caching the result.
     */
    public final boolean isSleeveState() {
        if (mStackView == null) {
            return false;
        } else {
            return mStackView.s();
        }
    }

}
