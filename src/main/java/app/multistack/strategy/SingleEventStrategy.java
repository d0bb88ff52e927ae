/*
 * Builds and applies the swipe animations for one card in a stack. Drag handlers move the card
 * with the finger and pre-shape the cards beneath it. On release, genAnimatorSet returns the
 * animation chosen by a numeric method code. State is shared through public fields: setStackView
 * supplies the dragged card, and initAnimViews (also run on every onMovingLeft call) picks which
 * neighbouring containers and sleeve views rise, fade or stay put. Every builder splits on
 * isSingleEvent, moving sleeve views in one branch and the card and its containers in the other,
 * and skips any neighbour field that is null.
 */
package app.multistack.strategy;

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
 * 单事件卡策略
 */
public class SingleEventStrategy implements HnStackStrategy {
    /**
     * Tag passed to HnLogger when a disappear animation finds no container to animate.
     */
    private static final String TAG = "HnStackSingleEventStrategy";

    /**
     * The dragged card, set through setStackView. It is read without a null check in
     * getFlingLeftAnimator, getUpdateDisappearAnimator and the non-single branches of
     * getFlingLeftDisappearAnimator and getRestoreAnimator, so it must be set before those run.
     */
    public HnStackViewItemView stackView;
    /**
     * Container brought up to full alpha and scale as the dragged card leaves; chosen by
     * initAnimViews and overwritten by onMovingRight.
     */
    public HnStackItemContainerView firstContainer = null;
    /**
     * Partner of firstContainer that is restored with it; null when there is none, or in the new
     * style when it would be the same view as frontContainer.
     */
    public HnStackItemContainerView secondContainer = null;
    /**
     * Bottom container in the new style, which grows to 1.05 and fades out with the dragged card;
     * the old style path of initAnimViews never assigns it.
     */
    public HnStackItemContainerView frontContainer;
    /**
     * Sleeve beneath the card in single-event mode, raised to the next layer offset on release;
     * initAnimViews assigns it in its old style path.
     */
    public HnSleeveVhView firstSleeve = null;
    /**
     * Bottom sleeve, pushed up by one layer offset and dimmed to 0.6 when the card leaves in
     * single-event mode.
     */
    public HnSleeveVhView secondSleeve = null;

    /**
     * 初始化动画view
     * @param newStyle    是否为新样式卡片
     * @param thisContainerView    动画的容器
     * @param anotherContainerView    另一个容器
     * @param bottomContainerView    底部卡片的容器
     * @param bottomSleeveVhView    底部卡片容器的辅助view
     */
    @Override
    public void initAnimViews(boolean newStyle, HnStackItemContainerView thisContainerView,
        HnStackItemContainerView anotherContainerView, View bottomContainerView,
        HnSleeveVhView bottomSleeveVhView) {
        // The bottom view counts only if it is a container; any other View type leaves
        // forthContainerView null, so it is never animated as a container.
        HnStackItemContainerView forthContainerView =
            (bottomContainerView instanceof HnStackItemContainerView ? (HnStackItemContainerView)bottomContainerView
                : null);
        // New style: the bottom container becomes the front card to fade out. The rising pair
        // starts at thisContainerView, or at anotherContainerView when there is none, and falls
        // back to the bottom container for the second slot. firstSleeve keeps its previous value
        // in this branch.
        if (newStyle) {
            frontContainer = forthContainerView;
            if (thisContainerView == null) {
                firstContainer = anotherContainerView;
                secondContainer = forthContainerView;
            } else {
                firstContainer = thisContainerView;
                secondContainer = thisContainerView.getOtherContainerView();
                if (secondContainer == null) {
                    secondContainer = forthContainerView;
                }
            }
            // Example: thisContainerView has no partner, so secondContainer becomes the bottom
            // container, which is also frontContainer. Both are cleared so that one view is not
            // told to fade out and to rise at once. The comparison is by reference, so two nulls
            // also match and stay null.
            if (frontContainer == secondContainer) {
                //两者是同一张卡时，只动画一张卡
                frontContainer = null;
                secondContainer = null;
            }
        } else {
            // Old style: there is no front card. The rising pair is the container and its partner,
            // and the container's own sleeve becomes firstSleeve. A null thisContainerView leaves
            // secondContainer and firstSleeve at their previous values.
            firstContainer = thisContainerView;
            if (thisContainerView != null) {
                secondContainer = thisContainerView.getOtherContainerView();
            }
            if (thisContainerView != null) {
                firstSleeve = thisContainerView.getParentSleeveVhView();
            }
        }
        // Assigned in both styles, so a null argument clears the bottom sleeve.
        secondSleeve = bottomSleeveVhView;
    }

    /**
     * Always false: this strategy reports itself as not the base card.
     */
    @Override
    public boolean isBaseCard() {
        return false;
    }

    /**
     * 设置StackView
     * @param stackView    stackView
     */
    @Override
    public void setStackView(HnStackViewItemView stackView) {
        // Stored without a check; isSingleEvent and every animator builder read it later.
        this.stackView = stackView;
    }

    /**
     * 生成动画
     *
     * @param method    方法类型
     * @param left    是否左侧
     * @param vel    initialVelocity
     * @return AnimatorSet
     */
    @Override
    public AnimatorSet genAnimatorSet(int method, final boolean left, float vel) {
        // Starts as an empty set, so an unknown method code returns a set with no animators rather
        // than null. Of the parameters, only vel reaches a builder's arithmetic, where
        // getFlingLeftAnimator uses it for duration.
        AnimatorSet rAnimatorSet = new AnimatorSet();
        switch (method) {
            // Codes 5 and 18 share the fling-out animator; 18 also starts the rising containers
            // from alpha 0.6 and scale 0.85.
            case 5:
            case 18:
                rAnimatorSet = getFlingLeftAnimator(method, left, vel);
                break;
            // Code 20 makes the card grow and fade where it stands.
            case 20:
                rAnimatorSet = getUpdateDisappearAnimator(method, left, vel);
                break;
            // Codes 19 and 21 share the fling-disappear animator.
            case 19:
            case 21:
                rAnimatorSet = getFlingLeftDisappearAnimator(method, left, vel);
                break;
            // Code 13 slides the card back and sends the neighbours under it again; code 10 snaps
            // back with 150 ms animations.
            case 13:
                rAnimatorSet = getRestoreAnimator(method, left, vel);
                break;
            case 10:
                rAnimatorSet = getRecoverAnimator(method, left, vel);
                break;
            default:
                break;
        }
        return rAnimatorSet;
    }

    /**
     * Without a stack view this is false, so callers take the non-single-event branch; otherwise
     * the stack view's answer decides. It is re-read on every call, so the branch taken can differ
     * between drag callbacks and the animator built on release.
     */
    public final boolean isSingleEvent() {
        if (stackView == null) {
            return false;
        } else {
            return stackView.s();
        }
    }

    /**
     * Both transition hooks report zero for this strategy in either style.
     */
    @Override
    public float getScaleXWhenTransSingleEventCard(boolean newStyle) {
        return 0;
    }

    @Override
    public int getTranslationXWhenTransBigCard(boolean newStyle) {
        return 0;
    }

    public final AnimatorSet getFlingLeftAnimator(int method, final boolean left, float vel) {
        AnimatorSet set = new AnimatorSet();
        boolean withChangeFrontAnim = false;
        // Only code 18 turns on the fixed starting alpha and scale; code 5 animates from the
        // current values.
        if (method == 18) {
            withChangeFrontAnim = true;
        }
        // The sign of the velocity is dropped; only its magnitude sets the pace.
        float initialVelocity = Math.abs(vel);
        long duration;
        // A fast fling (magnitude at least 1500) takes the time needed to cover the remaining
        // distance. For width 1000, translationX -200 and velocity 2000: (1000 - 200) / 2000 *
        // 1000 = 400 ms. A slower release shortens a 500 ms base by the fraction already dragged
        // left: translationX -250 of width 1000 gives 500 - 125 = 375 ms.
        if (Float.compare(initialVelocity, 1500.0f) >= 0) {
            duration = (long)((stackView.getWidth() + stackView.getTranslationX()) / initialVelocity * 1000.0f);
        } else {
            duration = 500L
                - (long)(-stackView.getTranslationX() / stackView.getWidth() * 500.0f);
        }
        // Clamped to 0..500 ms. A card sitting right of its rest position makes the slow-path
        // reduction negative and the result above 500, which the upper bound caps.
        duration = Math.max(duration, 0);
        duration = Math.min(duration, 500L);
        Interpolator decelerateInterpolator = StackInterpolators.createDecelerateInterpolator();

        // Single-event mode moves the sleeve that holds the card's container, not the card itself,
        // and pulls the sleeves underneath up one layer.
        if (isSingleEvent()) {
            //单事件卡：卡片向左飞出；第二张卡片动画
            View thisContainer = null;
            if (stackView.getParentContainerView() != null) {
                thisContainer = stackView.getParentContainerView().getParentSleeveVhView();
            }
            if (thisContainer != null) {
                // Its own negative width puts it just past the left edge at the end of the
                // computed duration.
                float curTx = -thisContainer.getWidth();
                //向左飞出
                set.playTogether(HnStackViewAnimUtils
                    .createTranslationXAnimator(thisContainer, thisContainer.getTranslationX(), curTx,
                        duration, 0, decelerateInterpolator));
            }
            // The next sleeve becomes the top layer: full alpha, scale 1, moved to one next-layer
            // offset. This always takes a fixed 500 ms, independent of fling speed. With code 18
            // its alpha restarts from 0.6.
            if (firstSleeve != null) {
                set.playTogether(HnStackViewAnimUtils
                    .createAlphaAnimator(firstSleeve,
                        withChangeFrontAnim ? 0.6f
                            : StackViewUtils.getEffectiveAlpha(firstSleeve),
                        1.0f, 500L, 0, decelerateInterpolator));
                set.playTogether(HnStackViewAnimUtils
                    .createScaleAnimator(firstSleeve, firstSleeve.getScaleX(), 1.0f,
                        500L, 0, decelerateInterpolator));
                set.playTogether(HnStackViewAnimUtils
                    .createTranslationYAnimator(firstSleeve, firstSleeve.getTranslationY(),
                        getStackView().getNextLayerOffset(), 500L, 0,
                        decelerateInterpolator));
            }
            // The bottom sleeve moves to the negative layer offset and dims to 0.6, taking the
            // place beneath.
            if (secondSleeve != null) {
                set.playTogether(HnStackViewAnimUtils
                    .createAlphaAnimator(secondSleeve, secondSleeve.getAlpha(), 0.6f,
                        500L, 0, decelerateInterpolator));
                set.playTogether(
                    HnStackViewAnimUtils.createTranslationYAnimator(secondSleeve, secondSleeve.getTranslationY(),
                        -getStackView().getNextLayerOffset(), 500L, 0,
                        decelerateInterpolator));
            }
            return set;
        }
        // Non-single mode: the card itself slides off by its own width.
        float targetTx = -stackView.getWidth();
        //向左飞出
        set.playTogether(HnStackViewAnimUtils
            .createTranslationXAnimator(stackView, stackView.getTranslationX(), targetTx, duration, 0,
                decelerateInterpolator));

        // The front card grows to 1.05 and fades from alpha 1. Both animations start 100 ms late
        // and last 400 ms, so they end together with the 500 ms rises.
        if (frontContainer != null) {
            set.playTogether(HnStackViewAnimUtils
                .createScaleAnimator(frontContainer, frontContainer.getScaleX(), 1.05f,
                    400L, 100L,
                    decelerateInterpolator));
            set.playTogether(HnStackViewAnimUtils
                .createAlphaAnimator(frontContainer, 1.0f, 0.0f,
                    400L, 100L,
                    decelerateInterpolator));
        }

        // The next containers come up to full alpha and scale. With code 18 they start from 0.6
        // and 0.85, the values onMovingLeft applies at zero percent.
        if (firstContainer != null) {
            set.playTogether(HnStackViewAnimUtils
                .createAlphaAnimator(firstContainer,
                    withChangeFrontAnim ? 0.6f
                        : StackViewUtils.getEffectiveAlpha(firstContainer),
                    1.0f, 500L, 0, decelerateInterpolator));
            set.playTogether(HnStackViewAnimUtils.createScaleAnimator(firstContainer,
                withChangeFrontAnim ? 0.85f : firstContainer.getScaleX(), 1.0f,
                500L, 0, decelerateInterpolator));
            // Without a second container the set is returned as built; the front and first
            // animations are already in it.
            if (secondContainer == null) {
                return set;
            }
            set.playTogether(HnStackViewAnimUtils
                .createAlphaAnimator(secondContainer,
                    withChangeFrontAnim ? 0.6f
                        : StackViewUtils.getEffectiveAlpha(secondContainer),
                    1.0f, 500L, 0, decelerateInterpolator));
            set.playTogether(HnStackViewAnimUtils.createScaleAnimator(secondContainer,
                withChangeFrontAnim ? 0.85f : secondContainer.getScaleX(), 1.0f,
                500L, 0, decelerateInterpolator));
        }
        return set;
    }

    /**
     * Not supported here: both open-state delete hooks return null, so callers get no set.
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimator(final HnStackViewItemView itemView,
        final StackItemAnimCallback animCallBack, final HnMultiStackView multiStackView,
        final StackItem stackItem, final boolean show, final int method, float vel) {
        return null;
    }

    @Override
    public AnimatorSet getOpenStateDeleteAnimatorInner(final HnStackViewItemView itemView,
        final StackItemAnimCallback animCallBack, final HnMultiStackView multiStackView,
        final StackItem stackItem, final boolean show, AnimatorSet animatorSet,
        final HnStackItemContainerView targetView, final int method, final View view) {
        return null;
    }

    /**
     * Returns false without touching its arguments, as does onFlingLeftWithBigCardReady.
     */
    @Override
    public boolean changeToSingleEvent(final HnStackViewItemView itemView,
        final StackItemAnimCallback animCallBack, final HnMultiStackView multiStackView,
        final StackItem stackItem, final boolean show, AnimatorSet animatorSet,
        final HnStackItemContainerView targetView, final int method, final View view) {
        return false;
    }

    @Override
    public boolean onFlingLeftWithBigCardReady(final HnStackViewItemView itemView,
        final StackItemAnimCallback animCallBack, final HnMultiStackView multiStackView,
        final StackItem stackItem, final boolean show, final int method, float vel) {
        return false;
    }

    @Override
    public HnMultiStackView.DeleteCardType getDeleteCardType() {
        // Deleting with this strategy always removes the master card.
        return HnMultiStackView.DeleteCardType.REMOVE_MASTER_CARD;
    }

    public final AnimatorSet getFlingLeftDisappearAnimator(int method, final boolean left, float vel) {
        // No horizontal slide: the card grows and fades where it stands, while the neighbours rise
        // as in getFlingLeftAnimator but always from their current alpha and scale.
        AnimatorSet set = new AnimatorSet();
        View thisContainer;
        Interpolator decelerateInterpolator = StackInterpolators.createDecelerateInterpolator();
        if (isSingleEvent()) {
            thisContainer = null;
            if (stackView.getParentContainerView() != null) {
                thisContainer = stackView.getParentContainerView().getParentSleeveVhView();
            }
            // Scale runs over 500 ms while alpha drops over 400 ms after a 100 ms delay, so both
            // end at the same moment.
            if (thisContainer != null) {
                //放大并消失
                set.playTogether(HnStackViewAnimUtils
                    .createScaleAnimator(thisContainer, thisContainer.getScaleX(), 1.05f,
                        500L, 0, decelerateInterpolator));
                set.playTogether(HnStackViewAnimUtils
                    .createAlphaAnimator(thisContainer, StackViewUtils.getEffectiveAlpha(thisContainer), 0.0f,
                        400L, 100L,
                        decelerateInterpolator));
            } else {
                // A missing sleeve is only logged; the neighbour animations below are still added.
                HnLogger.error(TAG, "getFlingLeftDisappearAnimator, thisContainerView is null!!");
            }

            if (firstSleeve != null) {
                set.playTogether(HnStackViewAnimUtils
                    .createAlphaAnimator(firstSleeve, StackViewUtils.getEffectiveAlpha(firstSleeve), 1.0f,
                        500L, 0, decelerateInterpolator));
                set.playTogether(HnStackViewAnimUtils
                    .createScaleAnimator(firstSleeve, firstSleeve.getScaleX(), 1.0f,
                        500L, 0, decelerateInterpolator));
                set.playTogether(HnStackViewAnimUtils
                    .createTranslationYAnimator(firstSleeve, firstSleeve.getTranslationY(),
                        getStackView().getNextLayerOffset(), 500L, 0, decelerateInterpolator));
            }
            if (secondSleeve != null) {
                set.playTogether(HnStackViewAnimUtils
                    .createAlphaAnimator(secondSleeve, secondSleeve.getAlpha(),
                        0.6f, 500L, 0, decelerateInterpolator));
                set.playTogether(HnStackViewAnimUtils
                    .createTranslationYAnimator(secondSleeve, secondSleeve.getTranslationY(),
                        -getStackView().getNextLayerOffset(), 500L, 0, decelerateInterpolator));
            }
            return set;
        }
        // Non-single mode animates the card's parent container rather than stackView.
        // isSingleEvent returns false for a null stackView, so stackView must already be set by
        // this point.
        thisContainer = stackView.getParentContainerView();
        if (thisContainer != null) {
            set.playTogether(HnStackViewAnimUtils
                .createScaleAnimator(thisContainer, thisContainer.getScaleX(),
                    1.05f, 500L, 0, decelerateInterpolator));
            set.playTogether(HnStackViewAnimUtils
                .createAlphaAnimator(thisContainer, StackViewUtils.getEffectiveAlpha(thisContainer), 0.0f,
                    400L, 100L,
                    decelerateInterpolator));
        } else {
            HnLogger.error(TAG, "getFlingLeftDisappearAnimator, thisContainerView is null!!");
        }
        // In the new style the front card disappears the same way, with its fade starting from its
        // effective alpha rather than 1.
        if (frontContainer != null) {
            set.playTogether(HnStackViewAnimUtils
                .createScaleAnimator(frontContainer, frontContainer.getScaleX(), 1.05f,
                    500L, 0, decelerateInterpolator));
            set.playTogether(HnStackViewAnimUtils
                .createAlphaAnimator(frontContainer, StackViewUtils.getEffectiveAlpha(frontContainer),
                    0.0f, 400L, 100L,
                    decelerateInterpolator));
        }

        // Rising neighbours match the fling-out case, including the early return when there is no
        // second container.
        if (firstContainer != null) {
            set.playTogether(HnStackViewAnimUtils
                .createAlphaAnimator(firstContainer, StackViewUtils.getEffectiveAlpha(firstContainer),
                    1.0f, 500L, 0, decelerateInterpolator));
            set.playTogether(HnStackViewAnimUtils
                .createScaleAnimator(firstContainer, firstContainer.getScaleX(), 1.0f,
                    500L, 0, decelerateInterpolator));
            if (secondContainer == null) {
                return set;
            }

            set.playTogether(HnStackViewAnimUtils
                .createAlphaAnimator(secondContainer, StackViewUtils.getEffectiveAlpha(secondContainer),
                    1.0f, 500L, 0, decelerateInterpolator));
            set.playTogether(HnStackViewAnimUtils
                .createScaleAnimator(secondContainer, secondContainer.getScaleX(), 1.0f,
                    500L, 0, decelerateInterpolator));
        }
        return set;
    }

    @Override
    public void onMovingRight(HnStackItemContainerView thisContainerView, final float offset, final int maxMove,
        @NonNull final HnStackViewAdapter adapter, final boolean newStyle) {
        // One transform object is reused: first for the dragged card, then reset and applied to
        // the container beneath.
        StackViewUtils.ItemTransform trans = new StackViewUtils.ItemTransform();
        //stackView时刻跟随手指拖动
        if (stackView != null) {
            float absOffset = Math.abs(offset);
            float translationX = offset;
            // Rightward drags are damped. The card follows a quarter sine up to 30% of maxMove and
            // stays there past maxMove. Example: with maxMove 300, offset 150 gives 90 * sin(pi/4)
            // ≈ 63.6, and offset 400 gives 90. Leftward or zero offsets pass through unchanged.
            if (offset > 0) {
                if (absOffset >= maxMove) {
                    translationX = offset > 0 ? (0.3f * maxMove) : (-0.3f * maxMove);
                } else {
                    translationX = 0.3f * maxMove * (float) Math.sin(offset / maxMove * Math.PI / 2);
                }
            }
            // c: translationX, d: translationY
            trans.translationX = translationX;
            trans.translationY = 0;
            // In single-event mode the sleeve that wraps the card moves instead of the card.
            if (isSingleEvent()) {
                if (stackView != null) {
                    StackViewUtils.ItemTransform.applyTransform(stackView.getParentSleeveView(), trans);
                }
            } else {
                StackViewUtils.ItemTransform.applyTransform(stackView, trans);
            }
        }

        // Shaping the view beneath applies only outside single-event mode and needs a container to
        // start from.
        if (isSingleEvent() || thisContainerView == null) {
            return;
        }
        // The old style shapes the partner container when one exists; the new style, or a missing
        // partner, shapes thisContainerView itself.
        firstContainer = (thisContainerView.getOtherContainerView() == null || newStyle)
            ? thisContainerView : thisContainerView.getOtherContainerView();

        // Progress is capped at 1, so over-dragging cannot push scale or alpha past their end
        // values; a maxMove of zero gives 1 for any nonzero offset. Example: offset 150 of maxMove
        // 300 gives percent 0.5, scale 0.9 - 0.025 ≈ 0.875 and alpha 0.3. At percent 0 the
        // container sits at scale 0.9 and alpha 0, the values getRestoreAnimator returns it to.
        float percent = Math.min(1.0f, Math.abs(offset) / (float)maxMove);
        trans.translationX = 0;
        trans.translationY = 0;
        // a, b: scale, f: alpha
        trans.scaleX = 0.9f - 0.049999952f * percent;
        trans.scaleY = trans.scaleX;
        trans.alpha = 0.6f * percent;
        if (isSingleEvent()) {
            firstSleeve = thisContainerView.getParentSleeveVhView();
            trans.alpha = 0.6f;
            StackViewUtils.ItemTransform.applyTransform(firstSleeve, trans);
        } else {
            if (firstContainer != null) {
                StackViewUtils.ItemTransform.applyTransform(firstContainer, trans);
            }
        }
    }

    @Override
    public void onMovingLeft(HnStackItemContainerView thisContainerView, float offset, float percent, HnStackItemContainerView anotherContainerView,
                             HnSleeveVhView bottomSleeveVhView, View bottomContainerView, boolean newStyle, HnMultiStackView multiStackView) {
        // Translation follows the finger one to one at full alpha, with none of onMovingRight's
        // damping.
        StackViewUtils.ItemTransform trans = new StackViewUtils.ItemTransform();
        trans.translationX = offset;
        trans.translationY = 0;
        trans.alpha = 1.0f;
        if (isSingleEvent()) {
            //当前栈封面左移
            if (stackView != null) {
                StackViewUtils.ItemTransform.applyTransform(stackView.getParentSleeveView(), trans);
            }
        } else {
            StackViewUtils.ItemTransform.applyTransform(stackView, trans);
        }
        // All neighbour fields are cleared before initAnimViews because each of its branches
        // leaves some fields untouched. Without this, views chosen during an earlier drag could
        // still be animated on release.
        firstContainer = null;
        secondContainer = null;
        frontContainer = null;
        firstSleeve = null;
        secondSleeve = null;

        initAnimViews(newStyle, thisContainerView, anotherContainerView, bottomContainerView, bottomSleeveVhView);
        //左移后变化的动画
        trans.translationX = 0;
        trans.translationY = 0;
        // Subtracting a negative grows the scale, from 0.85 at percent 0 to about 0.9 at percent
        // 1, while alpha falls from 0.6 to 0. Example: percent 0.5 gives scale ≈ 0.875 and alpha
        // 0.3. The percent comes from the caller; it is not derived from offset here.
        float scale = 0.85f - -0.049999952f * percent;
        trans.scaleX = scale;
        trans.scaleY = scale;
        trans.alpha = 0.6f - percent * 0.6f;

        // Single-event mode holds the next sleeve at alpha 0.6 and changes only its scale.
        if (isSingleEvent()) {
            if (firstSleeve != null) {
                trans.alpha = 0.6f;
                StackViewUtils.ItemTransform.applyTransform(firstSleeve, trans);
            }
        } else {
            if (firstContainer != null) {
                // The old style goes through applyTransformWithPivot with multiStackView, the new
                // style through plain applyTransform; the second container follows the same rule
                // and is shaped only when a first exists.
                if (newStyle) {
                    StackViewUtils.ItemTransform.applyTransform(firstContainer, trans);
                } else {
                    StackViewUtils.ItemTransform.applyTransformWithPivot(firstContainer, trans, multiStackView, true);
                }
                if (secondContainer != null) {
                    if (newStyle) {
                        StackViewUtils.ItemTransform.applyTransform(secondContainer, trans);
                    } else {
                        StackViewUtils.ItemTransform.applyTransformWithPivot(secondContainer, trans, multiStackView, true);
                    }
                }
            }
        }
    }

    @Override
    public boolean needTransAnotherToSingleEvent(boolean newStyle) {
        // False in either style.
        return false;
    }

    public final AnimatorSet getRestoreAnimator(int method, final boolean left, float vel) {
        AnimatorSet set = new AnimatorSet();
        Interpolator decelerateInterpolator = StackInterpolators.createDecelerateInterpolator();
        // Added before the mode split, so the front card's item view slides back to zero in both
        // modes.
        if (frontContainer != null && frontContainer.getStackItemView() != null) {
            set.playTogether(HnStackViewAnimUtils
                .createTranslationXAnimator(frontContainer.getStackItemView(), frontContainer.getStackItemView()
                    .getTranslationX(), 0.0f, 500L, 0, decelerateInterpolator));
        }
        // Single-event mode resets only the card's sleeve position and the next sleeve's scale.
        // The sleeves' alpha and vertical offsets keep their current values.
        if (isSingleEvent()) {
            //单事件卡：卡片复位；第二张卡片缩小
            if (stackView != null && stackView.getParentSleeveView() != null) {
                set.playTogether(HnStackViewAnimUtils
                    .createTranslationXAnimator(stackView.getParentSleeveView(),
                        stackView.getParentSleeveView().getTranslationX(), 0.0f,
                        500L, 0, decelerateInterpolator));
            }

            if (firstSleeve != null) {
                set.playTogether(HnStackViewAnimUtils
                    .createScaleAnimator(firstSleeve, firstSleeve.getScaleX(), 0.9f,
                        500L, 0, decelerateInterpolator));
            }
            return set;
        }
        // Non-single mode: the card returns to zero, and its neighbours fade to 0 and shrink to
        // 0.9, the resting values onMovingRight applies at zero offset.
        set.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(stackView, stackView.getTranslationX(),
            0.0f, 500L, 0, decelerateInterpolator));

        if (firstContainer != null) {
            set.playTogether(HnStackViewAnimUtils
                .createAlphaAnimator(firstContainer, StackViewUtils.getEffectiveAlpha(firstContainer),
                    0.0f, 500L, 0, decelerateInterpolator));

            set.playTogether(HnStackViewAnimUtils
                .createScaleAnimator(firstContainer, firstContainer.getScaleX(), 0.9f,
                    500L, 0, decelerateInterpolator));

            // Without a second container the first container's animations are all there is to add.
            if (secondContainer == null) {
                return set;
            }

            set.playTogether(HnStackViewAnimUtils
                .createAlphaAnimator(secondContainer, StackViewUtils.getEffectiveAlpha(secondContainer),
                    0.0f, 500L, 0, decelerateInterpolator));

            set.playTogether(HnStackViewAnimUtils
                .createScaleAnimator(secondContainer, secondContainer.getScaleX(), 0.9f,
                    500L, 0, decelerateInterpolator));
        }

        return set;
    }

    public final AnimatorSet getRecoverAnimator(int method, final boolean left, float vel) {
        AnimatorSet set = new AnimatorSet();
        Interpolator decelerateInterpolator = StackInterpolators.createDecelerateInterpolator();
        // A quicker snap-back: every animation here lasts 150 ms instead of 500 ms.
        if (isSingleEvent()) {
            //单事件卡：卡片复位
            if (stackView != null && stackView.getParentSleeveView() != null) {
                set.playTogether(HnStackViewAnimUtils
                    .createTranslationXAnimator(stackView.getParentSleeveView(),
                        stackView.getParentSleeveView().getTranslationX(),
                        0.0f, 150L, 0, decelerateInterpolator));
                set.playTogether(
                    HnStackViewAnimUtils.createScaleAnimator(stackView.getParentSleeveView(), stackView
                        .getParentSleeveView().getScaleX(), 1.0f, 150L, 0, decelerateInterpolator));
            }
            return set;
        }

        // Unlike getRestoreAnimator, this path checks stackView before using it.
        if (stackView != null) {
            set.playTogether(HnStackViewAnimUtils.createTranslationXAnimator(stackView,
                stackView.getTranslationX(), 0.0f, 150L, 0, decelerateInterpolator));

            set.playTogether(HnStackViewAnimUtils.createScaleAnimator(stackView,
                stackView.getScaleX(), 1.0f, 150L, 0, decelerateInterpolator));
        }

        // Only the first container is sent back down here, with translationY reset as well;
        // secondContainer receives no animation.
        if (firstContainer != null) {
            set.playTogether(HnStackViewAnimUtils
                .createTranslationYAnimator(firstContainer, firstContainer.getTranslationY(), 0.0f,
                    150L, 0, decelerateInterpolator));

            set.playTogether(HnStackViewAnimUtils
                .createAlphaAnimator(firstContainer, StackViewUtils.getEffectiveAlpha(firstContainer),
                    0.0f, 150L, 0, decelerateInterpolator));

            set.playTogether(HnStackViewAnimUtils
                .createScaleAnimator(firstContainer, firstContainer.getScaleX(), 0.9f,
                    150L, 0, decelerateInterpolator));
        }
        return set;
    }

    public final AnimatorSet getUpdateDisappearAnimator(int method, final boolean left, float vel) {
        AnimatorSet set = new AnimatorSet();
        Interpolator decelerateInterpolator = StackInterpolators.createDecelerateInterpolator();
        // The container is read before the mode check, so stackView must be set.
        HnStackItemContainerView thisContainerView = stackView.getParentContainerView();
        if (isSingleEvent()) {
            // The sleeve grows over 500 ms and fades over 400 ms after a 100 ms delay, so both end
            // together.
            if (thisContainerView != null) {
                set.playTogether(HnStackViewAnimUtils
                    .createScaleAnimator(thisContainerView.getParentSleeveVhView(),
                        thisContainerView.getParentSleeveVhView().getScaleX(), 1.05f,
                        500L, 0, decelerateInterpolator));
                set.playTogether(HnStackViewAnimUtils
                    .createAlphaAnimator(thisContainerView.getParentSleeveVhView(),
                        StackViewUtils.getEffectiveAlpha(thisContainerView.getParentSleeveVhView()), 0.0f,
                        400L, 100L, decelerateInterpolator));
            } else {
                HnLogger.error(TAG, "getUpdateDisappearAnimator, thisContainerView is null!!");
            }

        } else {
            //普通事件卡：卡片放大并消失
            if (thisContainerView != null) {
                set.playTogether(HnStackViewAnimUtils
                    .createScaleAnimator(thisContainerView, thisContainerView.getScaleX(), 1.05f,
                        500L, 0, decelerateInterpolator));
                set.playTogether(HnStackViewAnimUtils
                    .createAlphaAnimator(thisContainerView, StackViewUtils.getEffectiveAlpha(thisContainerView), 0.0f,
                        400L, 100L, decelerateInterpolator));
            } else {
                HnLogger.error(TAG, "getUpdateDisappearAnimator, thisContainerView is null!!");
            }

            // The front card is skipped when it is the same view as secondContainer, because that
            // view would also be restored to full alpha below and get opposite animations in one
            // set.
            if (frontContainer != null
                && frontContainer != secondContainer) {
                set.playTogether(HnStackViewAnimUtils.createScaleAnimator(frontContainer,
                    frontContainer.getScaleX(), 1.05f, 500L, 0, decelerateInterpolator));
                set.playTogether(HnStackViewAnimUtils
                    .createAlphaAnimator(frontContainer, StackViewUtils.getEffectiveAlpha(frontContainer),
                        0.0f, 400L, 100L,
                        decelerateInterpolator));
            }
        }
        // The second half raises the neighbours, split again by mode.
        if (isSingleEvent()) {
            if (firstSleeve != null) {
                set.playTogether(HnStackViewAnimUtils
                    .createAlphaAnimator(firstSleeve, StackViewUtils.getEffectiveAlpha(firstSleeve), 1.0f,
                        500L, 0, decelerateInterpolator));
                set.playTogether(HnStackViewAnimUtils
                    .createScaleAnimator(firstSleeve, firstSleeve.getScaleX(),
                        1.0f, 500L, 0, decelerateInterpolator));
                set.playTogether(HnStackViewAnimUtils
                    .createTranslationYAnimator(firstSleeve, firstSleeve.getTranslationY(),
                        getStackView().getNextLayerOffset(), 500L, 0, decelerateInterpolator));

                // secondSleeve is skipped when it is firstSleeve, which would otherwise be sent
                // both up and down at once.
                if (secondSleeve != null && secondSleeve != firstSleeve) {
                    set.playTogether(HnStackViewAnimUtils
                        .createAlphaAnimator(secondSleeve, StackViewUtils.getEffectiveAlpha(secondSleeve),
                            0.6f,
                            500L, 0, decelerateInterpolator));
                    set.playTogether(HnStackViewAnimUtils
                        .createTranslationYAnimator(secondSleeve, secondSleeve.getTranslationY(),
                            -getStackView().getNextLayerOffset(), 500L, 0, decelerateInterpolator));
                }
            }
        } else {
            if (firstContainer != null) {
                set.playTogether(HnStackViewAnimUtils
                    .createAlphaAnimator(firstContainer, StackViewUtils.getEffectiveAlpha(firstContainer),
                        1.0f, 500L, 0, decelerateInterpolator));
                set.playTogether(HnStackViewAnimUtils
                    .createScaleAnimator(firstContainer, firstContainer.getScaleX(), 1.0f,
                        500L, 0, decelerateInterpolator));
                // Same guard as for the front card: when front and second are one view, it was
                // left out of the fade above and is not restored here either, so it keeps its
                // current state.
                if (secondContainer == null || frontContainer == secondContainer) {
                    return set;
                }

                set.playTogether(HnStackViewAnimUtils
                    .createAlphaAnimator(secondContainer, StackViewUtils.getEffectiveAlpha(secondContainer),
                        1.0f, 500L, 0, decelerateInterpolator));
                set.playTogether(HnStackViewAnimUtils
                    .createScaleAnimator(secondContainer, secondContainer.getScaleX(), 1.0f,
                        500L, 0, decelerateInterpolator));
            }
        }

        return set;
    }

    /**
     * Returns the view given to setStackView; the builders read getNextLayerOffset through it.
     */
    @Override
    public HnStackViewItemView getStackView() {
        return stackView;
    }

    /**
     * Zero in either style.
     */
    @Override
    public int getAnimLeftLayoutType(boolean newStyle) {
        return 0;
    }

    @Override
    public void initAnimViews(boolean isNewVersion, HnStackItemContainerView thisOldContainerView,
                              HnStackItemContainerView anotherOldContainerView, View bottomContainerView,
                              HnSleeveVhView bottomSleeveVhView, boolean isSleeveStyle) {
        // isSleeveStyle is ignored; the five-argument form does all the work.
        initAnimViews(isNewVersion, thisOldContainerView, anotherOldContainerView, bottomContainerView,
                bottomSleeveVhView);
    }
}
