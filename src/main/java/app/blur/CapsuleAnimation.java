/*
 * Animates the switch between a capsule view (master capsule, sub capsule and capsule background)
 * and a stacked card view that share one parent. Capsule-to-stack morphs use
 * MaterialContainerTransform, started with TransitionManager.beginDelayedTransition on the stack
 * view's parent; appear, disappear, slide and fade effects use property animators. Every
 * transition and animator reports its start and end through addPlayingAnimator and removeAnimator,
 * which share one counter. The first start puts the capsule in animating mode and turns dynamic
 * blur off, and the return to zero undoes both. animateToSubCapsule records in stepCount how many
 * forward stack-depth steps it took, so that showSubCapsule's end callback can step back the same
 * number.
 */
package app.blur;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;

import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.transition.MaterialContainerTransform;
import com.hihonor.dynamicanimation.interpolator.SpringInterpolator;
import com.hihonor.uikit.hnmultistackview.R;
import com.hihonor.uikit.hnmultistackview.widget.HnMultiStackView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackItemContainerView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewAnimUtils;
import com.hihonor.uikit.hnmultistackview.widget.StackInterpolators;
import com.hihonor.uikit.hnmultistackview.widget.StackItem;
import com.hihonor.uikit.hnmultistackview.widget.StackItemHolder;
import com.hihonor.uikit.hnmultistackview.widget.capsule.HnStackViewCapsule;
import com.hihonor.uikit.hnmultistackview.widget.sleeve.HnSleeveVhView;

import app.logging.HnLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * playingAnimatorCount counts both animators and transitions, but only animators are stored in
 * playingAnimators, because transitions register with a null animator. The count can therefore be
 * higher than the list size.
 */
public class CapsuleAnimation {
    private static final String TAG = "HnCapsuleAnimation";
    public HnStackViewCapsule capsule;
    public HnMultiStackView stackView;
    /**
     * Supplies the master and sub container colors used by the transforms, and the dynamic blur
     * switch toggled by the animation counter.
     */
    public CapsuleBackgroundBlur colors;
    public FrameLayout parentLayout;
    /**
     * 动画进行中的数量
     */
    public int playingAnimatorCount = 0;
    /**
     * 正在播放的动画
     */
    public CopyOnWriteArrayList<Animator> playingAnimators = new CopyOnWriteArrayList<>();

    //胶囊背景的动画
    public Animator capsuleBgAnimator = null;

    //步长
    private int stepCount = 0;

    public CapsuleAnimation(HnStackViewCapsule capsule, HnMultiStackView stackview, CapsuleBackgroundBlur colors) {
        this.capsule = capsule;
        this.stackView = stackview;
        this.colors = colors;
        // The capsule must already be attached to a FrameLayout parent when this is constructed,
        // otherwise the cast throws ClassCastException.
        parentLayout = (FrameLayout) capsule.getParent();
    }


    /**
     * 关闭胶囊
     *
     * @return 始终返回 true
     */
    public boolean dismissCapsules(boolean animation) {
        // When animated, the stack view slides down from one view-height above into place while
        // the capsule and its background fade out alongside it.
        if (animation) {
            animateTranslateY(stackView);
        }
        // Does nothing if the capsule container is not VISIBLE, so dismissing twice does not
        // register a second animation.
        animateCapsuleDisappear(capsule);
        // The delay argument is ignored when hiding, because only the show branch uses it.
        animateCapsuleBg(false, 0);
        return true;
    }

    /**
     * 返回主胶囊
     *
     * @return 始终返回 true
     */
    public boolean animateToMaster() {
        // This local shadows the capsule field; from here on, "capsule" is the master capsule view
        // and "this.capsule" is the container.
        final View capsule = this.capsule.getMasterCapsule();
        final View stack = stackView;

        // When the top stack item's master card reports isWeatherCard, the stack is rotated one
        // step forward before the morph and the container's switch-order flag is cleared.
        if (isTopItemFolded()) {
            changeStackDepth(true);
            this.capsule.setSwitchOrderForReturnSub(false);
        }
        this.capsule.setVisibility(View.VISIBLE);
        prepareStackLayout();
        // Resets the master capsule to scale 1 so the transform starts from its full size rather
        // than from a scale left by an earlier appear or disappear animator.
        resetCapsuleScale(capsule);
        // The helper takes the end view first, so this morphs the master capsule (start) into the
        // stack view (end).
        MaterialContainerTransform transform = createCapsuleTransform(stack, capsule);
        transform.setFitMode(MaterialContainerTransform.FIT_MODE_WIDTH);
        // Fade, scale mask and shape mask all complete in the first third of the 539 ms run, about
        // 180 ms, and the spring interpolator drives the rest of the motion.
        transform.setFadeProgressThresholds(new MaterialContainerTransform.ProgressThresholds(0, 0.333f));
        transform.setScaleMaskProgressThresholds(new MaterialContainerTransform.ProgressThresholds(0f, 0.333f));
        transform.setShapeMaskProgressThresholds(new MaterialContainerTransform.ProgressThresholds(0f, 0.333f));
        transform.setInterpolator(new SpringInterpolator(200.0F, 21.0F, 1.0F, 0.0F, 0.003F));
        transform.setDuration(539L);
        // Starts the container in the master capsule's color so the morph begins looking like the
        // capsule.
        transform.setStartContainerColor(colors.getMasterColor());
        ShapeAppearanceModel.Builder builder = ShapeAppearanceModel.builder();
        builder.setAllCornerSizes(dpToPx(15));

        transform.setStartShapeAppearanceModel(builder.build());
        // On end, the stack shows all cards, the container is hidden, the top sleeve slides into
        // place, and the indicator is updated with the card count (0 when the stack has fewer than
        // two items).
        transform.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                prepareStackUpdate();
                CapsuleAnimation.this.capsule.setVisibility(View.INVISIBLE);
                animateSleeveAlignment();
                stackView.setIndicatorStatus(countStackViews());
                stackView.showIndicator();
            }
        });
        capsule.setVisibility(View.INVISIBLE);
        stack.setVisibility(View.VISIBLE);
        TransitionManager.beginDelayedTransition((ViewGroup) stackView.getParent(), transform);
        // Fades the container out while the morph runs. animateCapsuleDisappear also returns early
        // for any state other than VISIBLE.
        if (this.capsule.getVisibility() != View.GONE) {
            animateCapsuleDisappear(this.capsule);
        }
        return true;
    }

    /**
     * 返回子胶囊
     *
     * @return 始终返回 true
     */
    public boolean animateToSubCapsule() {
        // Nothing is animated when the sub capsule is not showing, and true is still returned.
        if (capsule.getSubCapsule().getVisibility() != View.VISIBLE) {
            return true;
        }
        final View capsule = this.capsule.getSubCapsule();
        final View stack = stackView;
        // This flag stays set until showSubCapsule's end callback clears it.
        this.capsule.setReturnToSubCapsule(true);
        boolean needCallback = true;
        StackItemHolder stackItemHolder = stackView.getTopStackItemPosition();
        // A "double card" is a top item whose parallel card is entry 1 of the current capsule
        // list. In that case the stack is already showing that card, so no depth change is made.
        // The size check guards the get(1) call.
        if (stackItemHolder.getStackItem() != null && this.capsule.getCurCapsuleList().size() > 1
                && stackItemHolder.getStackItem().getParallelCardView() == this.capsule.getCurCapsuleList().get(1)) {
            needCallback = false;
            HnLogger.info(TAG, "double card");
        }
        // stepCount records how many forward steps are taken here (0, 1 or 2), so showSubCapsule
        // can undo the same number later.
        stepCount = 0;
        if (this.capsule.getCurCapsuleList().size() > 1 && needCallback) {
            changeStackDepth(true);
            stepCount++;
            // Called after the first rotation, so it checks the new top item. If that item still
            // holds neither card matching entry 1, the stack is rotated a second time and
            // stepCount becomes 2.
            if (hasDistinctTopCard()) {
                changeStackDepth(true);
                stepCount ++;
            }
        }
        this.capsule.setVisibility(View.VISIBLE);
        prepareStackLayout();
        resetCapsuleScale(capsule);
        // Same direction as animateToMaster: the sub capsule morphs into the stack view.
        MaterialContainerTransform transform = createCapsuleTransform(stack, capsule);
        ShapeAppearanceModel.Builder builder = ShapeAppearanceModel.builder();
        builder.setAllCornerSizes(dpToPx(15));
        transform.setStartShapeAppearanceModel(builder.build());
        // Unlike the master return, the shape mask here runs across the whole transition, so the
        // corners round off gradually for the full 539 ms.
        transform.setShapeMaskProgressThresholds(new MaterialContainerTransform.ProgressThresholds(0, 1));
        capsule.setVisibility(View.INVISIBLE);
        stack.setVisibility(View.VISIBLE);

        transform.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                CapsuleAnimation.this.capsule.setVisibility(View.INVISIBLE);
                animateSleeveAlignment();
                stackView.setIndicatorStatus(countStackViews());
                stackView.showIndicator();
                prepareStackUpdate();
            }
        });
        transform.setFadeProgressThresholds(new MaterialContainerTransform.ProgressThresholds(0, 0.333f));
        transform.setInterpolator(new SpringInterpolator(200.0F, 21.0F, 1.0F, 0.0F, 0.003F));
        transform.setDuration(539L);
        // Starts the container in the sub capsule's color.
        transform.setStartContainerColor(colors.getSubColor());

        TransitionManager.beginDelayedTransition((ViewGroup) stackView.getParent(), transform);

        if (this.capsule.getVisibility() != View.GONE) {
            HnLogger.info(TAG, "startDisappearAnimator mCapsule");
            animateCapsuleDisappear(this.capsule);
        }
        return true;
    }

    /**
     * 顶部堆叠项的两张卡片是否都不是当前第二个胶囊
     *
     * @return true 如果都不是 else false
     */
    public boolean hasDistinctTopCard() {
        // Precondition: the current capsule list must have at least two entries, because get(1) is
        // called without a size check. animateToSubCapsule only calls this after checking size() >
        // 1.
        StackItemHolder stackItemHolder = stackView.getTopStackItemPosition();
        if (stackItemHolder.getStackItem() != null) {
            return stackItemHolder.getStackItem().getMasterCardView() != capsule.getCurCapsuleList().get(1)
                    && stackItemHolder.getStackItem().getParallelCardView() != capsule.getCurCapsuleList().get(1);
        }
        // With no top stack item, false is returned, which stops the second rotation in
        // animateToSubCapsule.
        return false;
    }

    /**
     * 胶囊区域动画是否正在进行
     *
     * @return true if exist animator playing else false
     */
    public boolean isAnimating() {
        // Counts running transitions as well as animators, because createCapsuleTransform
        // registers each transition with the shared counter.
        return this.playingAnimatorCount != 0;
    }

    /**
     * 显示胶囊和胶囊背景，隐藏堆叠视图
     *
     * @return 始终返回 true
     */
    public boolean transitionToStack() {

        // All three animations run at once, and each registers with the counter when it starts.
        this.animateCapsuleAppear(capsule, 0);
        animateCapsuleBg(true, 0);
        this.animateCapsuleDisappear(stackView);

        return true;
    }

    /**
     * 显示/隐藏胶囊背景
     *
     * @param show true  显示动画
     *             false 隐藏动画
     * @param delayMillis 显示动画的开始延迟
     */
    public void animateCapsuleBg(boolean show, int delayMillis) {
        if (show) {
            // The returned animator is kept in capsuleBgAnimator. On hide, it can be null when the
            // background was not VISIBLE.
            capsuleBgAnimator = this.animateCapsuleAppear(capsule.getCapsuleBg(), delayMillis);

            // Hides the stack indicators while the capsule background appears.
            stackView.hideIndicators(true);
        } else {
            capsuleBgAnimator = this.animateCapsuleDisappear(capsule.getCapsuleBg());
        }

    }

    public void hideStackView() {
        final View capsule = this.capsule.getMasterCapsule();
        final View stack = stackView;
        // The end view is the master capsule, so this morphs the stack view into the capsule.
        MaterialContainerTransform transform = createCapsuleTransform(capsule, stack);
        transform.setFitMode(MaterialContainerTransform.FIT_MODE_WIDTH);
        transform.setInterpolator(StackInterpolators.createStandardInterpolator());
        // With a 70 ms duration, the shape mask finishes in the first 20 ms and the fade and scale
        // mask run from about 20 ms to 60 ms.
        transform.setFadeProgressThresholds(new MaterialContainerTransform.ProgressThresholds(0.285F, 0.857F));
        transform.setScaleMaskProgressThresholds(new MaterialContainerTransform.ProgressThresholds(0.285F, 0.857F));
        transform.setShapeMaskProgressThresholds(new MaterialContainerTransform.ProgressThresholds(0f, 0.285F));
        transform.setDuration(70);
        transform.setEndContainerColor(colors.getMasterColor());
        ShapeAppearanceModel.Builder builder = ShapeAppearanceModel.builder();
        builder.setAllCornerSizes(dpToPx(15));
        transform.setEndShapeAppearanceModel(builder.build());
        transform.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                // Only the stack visibility is changed here. The capsule container's visibility is
                // left as it was.
                stackView.setVisibility(View.INVISIBLE);
            }
        });
        TransitionManager.beginDelayedTransition((ViewGroup) stackView.getParent(), transform);
    }

    /**
     * 主胶囊出现动画
     *
     * @return 始终返回 true
     */
    public boolean animateSubCapsuleAppear() {
        final View capsule = this.capsule.getMasterCapsule();
        final View stack = stackView;
        prepareStackLayout();
        resetCapsuleScale(capsule);
        // The stack view morphs into the master capsule, ending in the master color with 15 dp
        // corners.
        MaterialContainerTransform transform = createCapsuleTransform(capsule, stack);
        transform.setFitMode(MaterialContainerTransform.FIT_MODE_WIDTH);
        transform.setInterpolator(StackInterpolators.createStandardInterpolator());
        // Over 350 ms, the shape mask runs for about the first 100 ms, and the fade and scale mask
        // run from about 100 ms to 300 ms.
        transform.setFadeProgressThresholds(new MaterialContainerTransform.ProgressThresholds(0.285F, 0.857F));
        transform.setScaleMaskProgressThresholds(new MaterialContainerTransform.ProgressThresholds(0.285F, 0.857F));
        transform.setShapeMaskProgressThresholds(new MaterialContainerTransform.ProgressThresholds(0f, 0.285F));
        transform.setDuration(350L);
        transform.setEndContainerColor(colors.getMasterColor());
        ShapeAppearanceModel.Builder builder = ShapeAppearanceModel.builder();
        builder.setAllCornerSizes(dpToPx(15));
        transform.setEndShapeAppearanceModel(builder.build());
        transform.addListener(new TransitionListenerAdapter() {

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                prepareStackUpdate();
                CapsuleAnimation.this.capsule.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTransitionStart(@NonNull Transition transition) {
                // The container fade-in starts together with the transition, not after it.
                CapsuleAnimation.this.capsule.setVisibility(View.VISIBLE);
                HnLogger.info(TAG, "startAppearAnimator subCapsule");
                CapsuleAnimation.this.animateCapsuleAppear(CapsuleAnimation.this.capsule, 0);

            }
        });

        // The stack is hidden and the master capsule shown before the transition is begun, so the
        // transition starts from the layout in this state.
        stack.setVisibility(View.INVISIBLE);
        capsule.setVisibility(View.VISIBLE);
        this.capsule.setVisibility(View.VISIBLE);
        TransitionManager.beginDelayedTransition((ViewGroup) stackView.getParent(), transform);
        return true;
    }

    /**
     * 打开子胶囊
     *
     * @return 始终返回 true
     */
    public boolean showSubCapsule() {
        HnLogger.info(TAG, "showSubCapsule");
        prepareStackLayout();
        final View stack = stackView;
        // Unlike the master case, no fit mode is set here, so the helper's default of fitting by
        // height applies.
        final View capsule = this.capsule.getSubCapsule();
        resetCapsuleScale(capsule);
        // The stack view morphs into the sub capsule. No end container color is set, unlike the
        // master variant.
        MaterialContainerTransform transform = createCapsuleTransform(
                capsule, stack);
        transform.setInterpolator(StackInterpolators.createStandardInterpolator());
        transform.setFadeProgressThresholds(
                new MaterialContainerTransform.ProgressThresholds(0.285F, 0.857F));
        transform.setScaleMaskProgressThresholds(
                new MaterialContainerTransform.ProgressThresholds(0.285F, 0.857F));
        transform.setShapeMaskProgressThresholds(
                new MaterialContainerTransform.ProgressThresholds(0f, 0.285F));
        transform.setDuration(350L);
        ShapeAppearanceModel.Builder builder = ShapeAppearanceModel.builder();
        builder.setAllCornerSizes(dpToPx(15));
        transform.setEndShapeAppearanceModel(builder.build());
        stack.setVisibility(View.INVISIBLE);
        capsule.setVisibility(View.VISIBLE);
        transform.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                // This end callback reverses the stack rotation made by animateToSubCapsule. It
                // uses the stepCount from the most recent call, which is not reset here.
                prepareStackUpdate();
                CapsuleAnimation.this.capsule.setVisibility(View.VISIBLE);
                boolean needCallback = true;
                StackItemHolder stackItemHolder = stackView.getTopStackItemPosition();
                if (stackItemHolder.getStackItem() != null && CapsuleAnimation.this.capsule.getCurCapsuleList().size() > 1
                        && stackItemHolder.getStackItem().getParallelCardView() == CapsuleAnimation.this.capsule.getCurCapsuleList().get(1)) {
                    needCallback = false;
                    HnLogger.info(TAG, "double card");
                }
                // The weather-card case (the top item's master card reports isWeatherCard) steps
                // forward instead of back.
                if (isTopItemFolded()) {
                    changeStackDepth(true);
                } else if (CapsuleAnimation.this.capsule.getCurCapsuleList().size() > 1 && needCallback) {
                    changeStackDepth(false);

                    if (stepCount > 1) {//子胶囊回退两次
                        changeStackDepth(false);
                    }
                }
                // Clears the flag set in animateToSubCapsule, and only after the depth changes are
                // applied.
                CapsuleAnimation.this.capsule.setReturnToSubCapsule(false);
            }

            @Override
            public void onTransitionStart(@NonNull Transition transition) {
                HnLogger.info(TAG, "startAppearAnimator mCapsule");
                CapsuleAnimation.this.capsule.setVisibility(View.VISIBLE);
                CapsuleAnimation.this.animateCapsuleAppear(CapsuleAnimation.this.capsule, 0);
            }
        });
        TransitionManager.beginDelayedTransition((ViewGroup) stackView.getParent(), transform);
        HnLogger.info(TAG, "transition direction is " + transform.getTransitionDirection());
        return true;
    }

    /**
     * The animation comes from the inflated XML resource, with its interpolator and start delay
     * replaced. It is started immediately and returned to the caller.
     */
    public Animator animateCapsuleAppear(final View view, int startDelay) {
        final Animator appearAnimator = AnimatorInflater.loadAnimator(stackView.getContext(),
                R.animator.hnstackviewcapsule_appear);
        appearAnimator.setTarget(view);
        appearAnimator.setInterpolator(StackInterpolators.createStandardInterpolator());
        appearAnimator.setStartDelay(startDelay);
        appearAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(@NonNull Animator animation, boolean isReverse) {
                super.onAnimationStart(animation, isReverse);
                // Scales around the center of the capsule background, not around the view's own
                // center.
                setPivotToCapsuleBgView(view);
                // Forces alpha to 0 and makes the view visible only 100 ms later. If the animation
                // ends sooner, onAnimationEnd makes it visible anyway.
                view.setAlpha(0f);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.VISIBLE);
                    }
                }, 100);
                // Registration happens in the start callback, so the counter counts animations
                // that have actually started.
                addPlayingAnimator(appearAnimator);
                HnLogger.info(TAG, "onAnimationStart: Appear ");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restores alpha 1, scale 1 and a centered pivot, so the view is left in its
                // resting state whatever the animator's last frame was.
                resetViewState(view);
                view.setVisibility(View.VISIBLE);
                removeAnimator(appearAnimator);
                HnLogger.info(TAG, "onAnimationEnd: Appear ");
            }
        });
        appearAnimator.start();
        return appearAnimator;
    }

    public Animator animateCapsuleDisappear(final View mCapsule) {
        // Any view that is not VISIBLE (INVISIBLE or GONE) is skipped and null is returned, so
        // callers and capsuleBgAnimator must allow for null.
        if (mCapsule.getVisibility() != View.VISIBLE) {
            HnLogger.info(TAG, "startDisappearAnimator return as view is not VISIBLE: "
                    + mCapsule.getVisibility() + " " + mCapsule);
            return null;
        }
        final Animator disappearAnimator = AnimatorInflater.loadAnimator(stackView.getContext(),
                R.animator.hnstackviewcapsule_disappear);
        disappearAnimator.setTarget(mCapsule);
        disappearAnimator.setInterpolator(StackInterpolators.createStandardInterpolator());
        disappearAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(@NonNull Animator animation, boolean isReverse) {
                super.onAnimationStart(animation, isReverse);
                setPivotToCapsuleBgView(mCapsule);
                // Makes the view visible in case it was hidden between start() and the first
                // frame.
                mCapsule.setVisibility(View.VISIBLE);
                addPlayingAnimator(disappearAnimator);
                HnLogger.info(TAG, "onAnimationStart: Disappear ");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The view is hidden before its alpha and scale are reset to resting values, so
                // the reset is not seen.
                mCapsule.setVisibility(View.INVISIBLE);
                resetViewState(mCapsule);
                removeAnimator(disappearAnimator);
                HnLogger.info(TAG, "onAnimationEnd: Disappear ");
            }
        });
        disappearAnimator.start();
        return disappearAnimator;
    }

    public void animateDisappearInplace(final View mCapsule) {
        // Only an INVISIBLE view is skipped. A GONE view still runs the animation and ends
        // INVISIBLE.
        if (mCapsule.getVisibility() == View.INVISIBLE) {
            HnLogger.error(TAG, "startDisappearInplace: view is INVISIBLE");
            return;
        }
        Interpolator decelerateInterpolator = StackInterpolators.createDecelerateInterpolator();
        // The capsule grows slightly beyond its current scale while fading from its current alpha
        // to 0, without moving. The set counts as a single entry in the counter.
        ValueAnimator scaleUp = HnStackViewAnimUtils.createScaleAnimator(mCapsule, mCapsule.getScaleX(),
                1.05f, 500, 0, decelerateInterpolator);
        ValueAnimator fadeOut = HnStackViewAnimUtils.createAlphaAnimator(mCapsule, mCapsule.getAlpha(),
                0f, 400, 100, decelerateInterpolator);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleUp, fadeOut);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(@NonNull Animator animation, boolean isReverse) {
                super.onAnimationStart(animation, isReverse);
                mCapsule.setVisibility(View.VISIBLE);
                addPlayingAnimator(animatorSet);
                HnLogger.info(TAG, "onAnimationStart: Disappear ");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCapsule.setVisibility(View.INVISIBLE);
                resetViewState(mCapsule);
                removeAnimator(animatorSet);
                HnLogger.info(TAG, "onAnimationEnd: Disappear ");
            }
        });
        animatorSet.start();
    }

    /**
     * 视图从自身高度之上平移回原位的动画
     *
     * @param view 开启动画的节点
     * @return 动画
     */
    public ValueAnimator animateTranslateY(final View view) {
        // Every card is shown before the slide, so the whole stack moves in.
        stackView.showAllCards();
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500L);
        // The height is read once at call time. For example, with a height of 800 the view starts
        // at translationY -800, reaches -400 at value 0.5 and ends at 0. A view that is not yet
        // laid out has height 0 and does not move.
        final float range = view.getHeight();
        final float startY = -view.getHeight();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                view.setTranslationY(startY + (range * value));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
                view.setTranslationY(startY);
                addPlayingAnimator(animator);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // resetViewState does not touch translation. The final update has already set
                // translationY to startY + range, which is 0.
                resetViewState(view);
                removeAnimator(animator);
                HnLogger.info(TAG, "onAnimationEnd startTranslateYAnimator");
                // Reports the card count to the indicator: the list size when there are two or
                // more items, otherwise 0.
                stackView.setIndicatorStatus(countStackViews());
                stackView.showIndicator();
            }
        });
        animator.start();
        return animator;
    }

    /**
     * 结束所有正在播放的动画
     */
    public void endRunningAnimators() {
        // Transitions are counted but not listed, so they are not ended here, and the counter can
        // stay above zero until they finish.
        if (playingAnimators == null || playingAnimators.size() == 0) {
            return;
        }
        for (Animator animator : playingAnimators) {
            if (animator.isRunning()) {
                // end() fires onAnimationEnd, which removes the animator from the list during this
                // loop. The CopyOnWriteArrayList iterator walks a snapshot, so this does not
                // throw.
                animator.end();
            }
        }
    }

    /**
     * dp转换px
     *
     * @param dpValue capsule基本单位
     * @return 浮点数
     */
    private float dpToPx(int dpValue) {
        //dpi与dp的换算公式
        return (dpValue * capsule.getResources().getDisplayMetrics().densityDpi / 160.0F);
    }

    /**
     * capsule不同状态下创建transition动画
     * @param endView 结束动画的节点，也是动画目标
     * @param startView 开启动画的节点
     * @return 创建的transition
     */
    @NonNull
    private MaterialContainerTransform createCapsuleTransform(final View endView,
                                                              final View startView) {
        // The parameters are ordered end first, then start. Defaults set here are a transparent
        // scrim, cross fade, the ENTER direction, fading over the full progress and fitting by
        // height. Callers override some of these after this returns.
        MaterialContainerTransform transform = new MaterialContainerTransform();
        final ViewGroup transitionLayout = (ViewGroup) stackView.getParent();
        transform.setStartView(startView);
        transform.setEndView(endView);
        transform.setScrimColor(Color.TRANSPARENT);
        transform.setFadeMode(MaterialContainerTransform.FADE_MODE_CROSS);
        transform.setTransitionDirection(MaterialContainerTransform.TRANSITION_DIRECTION_ENTER);
        transform.setFadeProgressThresholds(
                new MaterialContainerTransform.ProgressThresholds(0f, 1f));
        transform.setFitMode(MaterialContainerTransform.FIT_MODE_HEIGHT);
        // Only the end view is a target, so the transition animates that view's change.
        transform.addTarget(endView);
        // The morph is drawn in the stack view's parent, the same view group each caller passes to
        // beginDelayedTransition.
        transform.setDrawingViewId(transitionLayout.getId());
        transform.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {
                super.onTransitionStart(transition);
                // Registers the transition with a null animator, so it raises the count without
                // entering playingAnimators.
                addPlayingAnimator(null);
                HnLogger.info(TAG, "onTransitionStart: capsule");
            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                super.onTransitionEnd(transition);
                removeAnimator(null);
                HnLogger.info(TAG, "onTransitionEnd: capsule ");
            }
        });
        return transform;
    }

    private void prepareStackLayout() {
        // Called before each transform is built, so the stack's state is captured before
        // visibilities change.
        stackView.captureSnapshot();
    }

    /**
     * 移除结束的动画，全部结束后恢复胶囊、模糊和滚动状态
     *
     * @param animator 动画
     */
    private void removeAnimator(Animator animator) {
        // Decrements before checking, so an end without a matching start drives the count
        // negative. It is then logged and clamped back to 0, and the zero-count reset below still
        // runs.
        --this.playingAnimatorCount;
        HnLogger.info(TAG, "mPlayingAnimatorCount " + this.playingAnimatorCount);
        if (animator != null) {
            this.playingAnimators.remove(animator);
        }
        if (this.playingAnimatorCount < 0) {
            HnLogger.error(TAG, "Dangerous mPlayingAnimatorCount " + this.playingAnimatorCount);
            this.playingAnimatorCount = 0;
        }
        // Undoes the setup done by addPlayingAnimator on the first start: leaves animating mode,
        // turns dynamic blur back on and updates the animator positions with 1 instead of 0.
        if (this.playingAnimatorCount == 0) {
            capsule.resetAnimatingAndUpdate();
            colors.setDynamicBlurEnable(true);
            stackView.updateAnimatorPositions(7, 1);
        }
    }

    /**
     * 恢复标准的缩放
     *
     * @param capsule 胶囊
     */
    private void resetCapsuleScale(View capsule) {
        capsule.setScaleX(1);
        capsule.setScaleY(1);
    }

    /**
     * 滚动指示器
     *
     * @param clockwise 是否顺时针
     */
    private void changeStackDepth(boolean clockwise) {
        // Forward swaps the stack order and moves the indicator by +1; backward restores the order
        // and moves it by -1. Calls must be balanced so the indicator matches the stack.
        if (clockwise) {
            capsule.swapStackOrder();
            stackView.scrollIndicatorBy(1);
        } else {
            capsule.restoreStackOrder();
            stackView.scrollIndicatorBy(-1);
        }
    }

    /**
     * 统计包含的视图数量
     *
     * @return 数量
     */
    private int countStackViews() {
        // Returns the size only when there are two or more items. For example, 3 items gives 3,
        // while 1 item or a null list gives 0.
        List<StackItem> stackViewArrayList = stackView.getStackViews();
        if (stackViewArrayList  != null&&stackViewArrayList.size()>1) {
            return stackViewArrayList .size();
        }
        return 0;
    }

    /**
     * 开始播放动画
     *
     * @param animator 动画实例
     */
    private void addPlayingAnimator(Animator animator) {
        // Setup runs only on the transition from 0 to 1. Later registrations only increase the
        // count, and non-null animators are added to the list.
        if (playingAnimatorCount == 0) {
            capsule.startAnimating();
            colors.setDynamicBlurEnable(false);
            stackView.updateAnimatorPositions(7, 0);
        }
        if (animator != null) {
            playingAnimators.add(animator);
        }
        this.playingAnimatorCount++;
        HnLogger.info(TAG, "mPlayingAnimatorCount " + this.playingAnimatorCount);
    }

    /**
     * 恢复初始状态
     *
     * @param mCapsule 活动中的胶囊
     */
    private void resetViewState(View mCapsule) {
        // Puts the pivot back at the view's center, for example (100, 40) for a 200x80 view.
        // Translation is left unchanged.
        mCapsule.setAlpha(1);
        mCapsule.setScaleX(1);
        mCapsule.setScaleY(1);
        mCapsule.setPivotX(mCapsule.getWidth() * 0.5f);
        mCapsule.setPivotY(mCapsule.getHeight() * 0.5f);
    }

    /**
     * 获取胶囊背景的中心位置，并设置为动画视图的轴心
     *
     * @param mCapsule 活动中的胶囊
     */
    private void setPivotToCapsuleBgView(View mCapsule) {
        // The container and stack views keep their own pivot. Any other view gets the background's
        // center as its pivot, in its own coordinates.
        if (!(mCapsule instanceof HnStackItemContainerView) && !(mCapsule instanceof HnMultiStackView)) {
            final int[] backgroundLocation = new int[2];
            final int[] location = new int[2];
            capsule.getCapsuleBg().getLocationOnScreen(backgroundLocation);
            mCapsule.getLocationOnScreen(location);
            // The pivot is the background center in screen coordinates minus the view's screen
            // origin. For example, a background at x 100 with width 200 has center 200; a view at
            // x 50 gets pivotX 150.
            mCapsule.setPivotX(0.5f * capsule.getCapsuleBg().getWidth() + backgroundLocation[0] - location[0]);
            mCapsule.setPivotY(0.5f * capsule.getCapsuleBg().getHeight() + backgroundLocation[1] - location[1]);
        }
    }

    /**
     * 顶部控件是否为折叠控件
     *
     * @return true 如果顶部控件是折叠控件 else false
     */
    private boolean isTopItemFolded() {
        StackItemHolder stackItemHolder = stackView.getTopStackItemPosition();
        // Returns the top item's master card isWeatherCard flag, or false when there is no top
        // item.
        return stackItemHolder.getStackItem() == null ? false
                : stackItemHolder.getStackItem().getMasterCardView().isWeatherCard();
    }

    private void prepareStackUpdate() {
        stackView.showAllCards();
    }

    private void animateSleeveAlignment() {
        // Needs at least two adapter items and visible sleeve views for both the current and the
        // previous layer, otherwise it returns without animating.
        if (stackView.getAdapter() == null || stackView.getAdapter().getStackItems().size() <= 1) {
            return;
        }

        HnSleeveVhView topVh = stackView.findSleeveView(
                stackView.getAdapter().getCurrentLayerIndex());
        HnSleeveVhView lastVh = stackView.findSleeveView(stackView.getAdapter().getPreviousLayer());
        if (topVh == null || lastVh == null) {
            return;
        }
        final HnSleeveVhView finalTopVh = topVh;
        final float finalDefaultAlpha = topVh.getAlpha();
        // The offset between the two sleeves. For example, tops of 300 and 240 give dy 60, so the
        // top sleeve starts 60 px lower and slides up to its own position.
        final int finalDy = lastVh.getTop() - topVh.getTop();

        final ValueAnimator fadeAnim = ValueAnimator.ofFloat(0.0F, 1.0F);
        fadeAnim.setTarget(finalTopVh);
        fadeAnim.setDuration(150L);
        fadeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                addPlayingAnimator(fadeAnim);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeAnimator(fadeAnim);
                // Restores the alpha captured before the fade, since each frame scaled it from 0
                // upward.
                finalTopVh.setAlpha(finalDefaultAlpha);
            }
        });
        fadeAnim.addUpdateListener(valueAnimator -> applyFadeSlide(finalTopVh, finalDefaultAlpha, finalDy, valueAnimator));
        fadeAnim.start();
    }

    private static void applyFadeSlide(HnSleeveVhView finalTopVh, float defaultAlpha, int dy,
                                       ValueAnimator animation) {
        // At value 0.5 with dy 60 and a default alpha of 1, the sleeve has alpha 0.5 and
        // translationY 30. At value 1 it reaches full alpha and no offset.
        float val = (float) animation.getAnimatedValue();
        finalTopVh.setAlpha(defaultAlpha * val);
        finalTopVh.setTranslationY(dy * (1 - val));
    }

    /**
     * Returns the forward steps taken by the last animateToSubCapsule call that got past its early
     * return: 0, 1 or 2.
     */
    public int getStepCount() {
        return stepCount;
    }
}
