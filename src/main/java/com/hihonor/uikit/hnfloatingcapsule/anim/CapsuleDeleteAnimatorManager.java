/*
 * Builds the animations for the delete target shown while a floating capsule is dragged: a bucket
 * lid that tilts toward the side the drag point is on, two circle backgrounds that fade in, and
 * the final delete effect. A caller maps the drag point to a state with getLidStateAt, then passes
 * it to createLidTransitionAnimator, which compares it with mLidState, sets the lid pivot and
 * returns one set of lid rotation and background change. That method and createDeleteAnimator both
 * store their set in the delete view's tag and end a still-running one first, so one set at a time
 * drives the view.
 */
package com.hihonor.uikit.hnfloatingcapsule.anim;

import static android.view.View.ALPHA;
import static android.view.View.ROTATION;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.annotation.RequiresApi;

import com.hihonor.uikit.hnfloatingcapsule.view.CapsuleDeleteBigCircleView;
import com.hihonor.uikit.hnfloatingcapsule.view.CapsuleDeleteSmallCircleView;
import com.hihonor.uikit.hnfloatingcapsule.view.CapsuleDeleteView;
import com.hihonor.uikit.hnfloatingwindow.R;

import java.util.ArrayList;
import java.util.List;

public class CapsuleDeleteAnimatorManager {

    public enum DeleteAnimatorType {
        DELETE_VIEW_APPEAR,
        DELETE_VIEW_GONE,
    }

    /**
     * Lid side recorded by the last createLidTransitionAnimator call; it decides whether the next
     * transition tilts directly or swaps through the closed angle. Starts CLOSE, and resetLidState
     * puts it back.
     */
    public BucketLidState mLidState = BucketLidState.CLOSE;

    public enum BucketLidState {
        LEFT, RIGHT, CLOSE
    }


    /**
     * Curve for the alpha changes here: the show fade and the circle fades.
     */
    public Interpolator mFadeInterpolator;
    public Interpolator mScaleInterpolator;
    /**
     * Not used by any animator in this class; only handed out by getFastOutLinearInterpolator.
     */
    public Interpolator fastOutLinearInterpolator;

    public CapsuleDeleteAnimatorManager(Context context) {
        mFadeInterpolator = AnimationUtils.loadInterpolator(context, R.anim.hncapsule_cubic_bezier_interpolator_type_33_33);
        mScaleInterpolator = AnimationUtils.loadInterpolator(context, R.anim.hncapsule_cubic_bezier_interpolator_type_20_80);
        fastOutLinearInterpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_linear_in);
    }

    /**
     * Shrinks the dragged view to a quarter of its size while fading it out. The fade waits 100 ms
     * and lasts 100 ms; the scale animators keep ObjectAnimator's default duration unless an
     * enclosing set overrides it.
     */
    public final Animator createGoneAnimator(View targetView) {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(targetView, ALPHA, 0.0f);
        fadeAnimator.setStartDelay(100);
        fadeAnimator.setDuration(100);

        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(targetView, "scaleX", 0.25f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(targetView, "scaleY", 0.25f);

        set.playTogether(fadeAnimator, objectAnimatorX, objectAnimatorY);

        return set;
    }

    /**
     * Two-step lid flap: tilt further open, then fall back to 0. For LEFT the pivot is 8 px in
     * from the lid's right edge and the angles are positive; RIGHT mirrors this with the pivot 8
     * px from the left edge. For CLOSE both steps rotate to 0 and the pivot is left as it is.
     */
    public final Animator createBucketLidAnimator(BucketLidState nextState, CapsuleDeleteView deleteView) {
        ObjectAnimator lidAnimator = ObjectAnimator.ofFloat(deleteView.getBucketLid(), ROTATION, 0.0f);
        ObjectAnimator lidReAnimator = ObjectAnimator.ofFloat(deleteView.getBucketLid(), ROTATION, 0.0f);
        switch (nextState) {
            case LEFT:
                deleteView.getBucketLid().setPivotX(deleteView.getBucketLid().getWidth() - 8.0f);
                deleteView.getBucketLid().setPivotY(20.0f);
                lidAnimator = ObjectAnimator.ofFloat(deleteView.getBucketLid(), ROTATION, 30f, 50f);
                lidReAnimator = ObjectAnimator.ofFloat(deleteView.getBucketLid(), ROTATION, 50f, 0f);
                break;
            case RIGHT:
                deleteView.getBucketLid().setPivotX(8.0f);
                deleteView.getBucketLid().setPivotY(20.0f);
                lidAnimator = ObjectAnimator.ofFloat(deleteView.getBucketLid(), ROTATION, -30, -50f);
                lidReAnimator = ObjectAnimator.ofFloat(deleteView.getBucketLid(), ROTATION, -50f, 0f);
                break;
            default:
                break;
        }

        lidAnimator.setInterpolator(mScaleInterpolator);
        lidAnimator.setDuration(100);
        lidReAnimator.setInterpolator(mScaleInterpolator);
        lidReAnimator.setDuration(100);

        AnimatorSet lidAnimatorSet = new AnimatorSet();
        // AnimatorSet.setDuration is applied to every child, so each 100 ms step above runs for
        // 450 ms.
        lidAnimatorSet.setDuration(450);
        lidAnimatorSet.play(lidAnimator).before(lidReAnimator);

        return lidAnimatorSet;
    }

    /**
     * Bucket pulse: scale 1.2 to 1.3, then 1.3 back to 1.0. The before() link on the X animators
     * orders the two phases, and the Y animators follow through their with() links. The set's 450
     * ms replaces every child's duration.
     */
    public final Animator createPulseAnimator(CapsuleDeleteView deleteView) {
        ObjectAnimator startAnimatorX = ObjectAnimator.ofFloat(deleteView.getDeleteView(), "scaleX", 1.2f, 1.3f);
        startAnimatorX.setInterpolator(mScaleInterpolator);
        startAnimatorX.setDuration(100);
        ObjectAnimator startAnimatorY = ObjectAnimator.ofFloat(deleteView.getDeleteView(), "scaleY", 1.2f, 1.3f);
        startAnimatorY.setInterpolator(mScaleInterpolator);
        startAnimatorY.setDuration(100);

        ObjectAnimator middleAnimatorX = ObjectAnimator.ofFloat(deleteView.getDeleteView(), "scaleX", 1.3f, 1f);
        middleAnimatorX.setInterpolator(mScaleInterpolator);
        middleAnimatorX.setDuration(200);
        ObjectAnimator middleAnimatorY = ObjectAnimator.ofFloat(deleteView.getDeleteView(), "scaleY", 1.3f, 1f);
        middleAnimatorY.setInterpolator(mScaleInterpolator);
        middleAnimatorY.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(startAnimatorX).with(startAnimatorY);
        animatorSet.play(startAnimatorX).before(middleAnimatorX);
        animatorSet.play(middleAnimatorX).with(middleAnimatorY);
        animatorSet.setDuration(450);

        return animatorSet;
    }

    /**
     * For LEFT or RIGHT, the icon grows to 1.2 and both circles fade to alpha 255 in 50 ms; for
     * CLOSE, the icon returns to 1.0 and the circles fade to 0. All four animators start from the
     * current values, so a change of direction midway does not jump.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public final Animator createBackgroundAnimator(CapsuleDeleteView deleteView, BucketLidState state) {
        CapsuleDeleteBigCircleView bigCircleView = deleteView.getBigBackground();
        CapsuleDeleteSmallCircleView smallCircleView = deleteView.getSmallBackground();
        ObjectAnimator scaleXAppearAnimator = ObjectAnimator.ofFloat(deleteView.getDeleteView(), "scaleX", 1.2f);
        ObjectAnimator scaleYAppearAnimator = ObjectAnimator.ofFloat(deleteView.getDeleteView(), "scaleY", 1.2f);
        ObjectAnimator bigCircleAppearAnimator = ObjectAnimator.ofInt(bigCircleView, bigCircleView.getAlphaAnimProp(), 255);
        ObjectAnimator smallCircleAppearAnimator = ObjectAnimator.ofInt(smallCircleView, smallCircleView.getAlphaAnimProp(), 255);

        if (state == BucketLidState.CLOSE) {
            scaleXAppearAnimator = ObjectAnimator.ofFloat(deleteView.getDeleteView(), "scaleX", 1f);
            scaleYAppearAnimator = ObjectAnimator.ofFloat(deleteView.getDeleteView(), "scaleY", 1f);
            bigCircleAppearAnimator = ObjectAnimator.ofInt(bigCircleView, bigCircleView.getAlphaAnimProp(), 0);
            smallCircleAppearAnimator = ObjectAnimator.ofInt(smallCircleView, smallCircleView.getAlphaAnimProp(), 0);
        }

        scaleXAppearAnimator.setInterpolator(mScaleInterpolator);
        scaleXAppearAnimator.setDuration(200);

        scaleYAppearAnimator.setInterpolator(mScaleInterpolator);
        scaleYAppearAnimator.setDuration(200);

        bigCircleAppearAnimator.setInterpolator(mFadeInterpolator);
        bigCircleAppearAnimator.setDuration(50);

        smallCircleAppearAnimator.setInterpolator(mFadeInterpolator);
        smallCircleAppearAnimator.setDuration(50);

        AnimatorSet backGroundAnim = new AnimatorSet();
        backGroundAnim.playTogether(scaleXAppearAnimator, scaleYAppearAnimator, bigCircleAppearAnimator, smallCircleAppearAnimator);

        return backGroundAnim;
    }

    /**
     * The zone is centred horizontally, with a half-width equal to the larger of 30% of half the
     * width and bottomMargin, and runs from 3 * bottomMargin above the bottom edge down to the
     * bottom. Example: width 1080, height 2340, margin 100 gives halfWidth 540, half-width
     * max(162, 100) = 162, and the box 378..702 by 2040..2340. Rect.contains excludes the right
     * and bottom edges.
     */
    public final boolean isInDeleteArea(float x, float y, int screenWidth, int screenHeight, int bottomMargin) {
        int halfWidth = screenWidth >> 1;
        float minLRHalfWidth = Math.max(0.3f * halfWidth, bottomMargin);
        float left = halfWidth - minLRHalfWidth;
        float right = halfWidth + minLRHalfWidth;
        float top = screenHeight - 3 * bottomMargin;
        Rect deleteRect = new Rect((int) left, (int) top, (int) right, screenHeight);
        return deleteRect.contains((int) x, (int) y);
    }

    /**
     * Returns the lid to 0 degrees. Only when that ends does it move the pivot to nextState's side
     * (the right corner for LEFT, the left corner otherwise). This way the pivot never moves while
     * the lid is tilted, which would make the lid jump.
     */
    public final ObjectAnimator createLidResetAnimator(CapsuleDeleteView deleteView, BucketLidState nextState) {
        ObjectAnimator resetAnim = ObjectAnimator.ofFloat(deleteView.getBucketLid(), ROTATION, 0);
        resetAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (nextState == BucketLidState.LEFT) {
                    deleteView.getBucketLid().setPivotX(deleteView.getBucketLid().getWidth() - 8.0f);
                } else {
                    deleteView.getBucketLid().setPivotX(8.0f);
                }
                deleteView.getBucketLid().setPivotY(20.0f);
                super.onAnimationEnd(animation);
            }
        });

        return resetAnim;
    }

    /**
     * Tilts from the current angle to +30 for LEFT or -30 for RIGHT, and returns null for CLOSE.
     * Its only caller uses it on the swap path, where nextState is always LEFT or RIGHT.
     */
    public final ObjectAnimator createLidOpenAnimator(CapsuleDeleteView deleteView, BucketLidState nextState) {
        ObjectAnimator lidAnimator = null;
        if (nextState == BucketLidState.LEFT) {
            lidAnimator = ObjectAnimator.ofFloat(deleteView.getBucketLid(), ROTATION, 30f);
        } else if (nextState == BucketLidState.RIGHT) {
            lidAnimator = ObjectAnimator.ofFloat(deleteView.getBucketLid(), ROTATION, -30);
        }

        return lidAnimator;
    }

    /**
     * Ending a running set first jumps it to its final values, so the new animators start from a
     * settled angle. A LEFT to RIGHT change, or the reverse, plays the reset-and-pivot-swap
     * together with the background, then opens toward the new side. Any other change sets the
     * pivot and rotates straight to 30, -30 or 0 in 150 ms. For CLOSE the pivot stays on the side
     * being closed, so the lid folds back around the same corner.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public Animator createLidTransitionAnimator(CapsuleDeleteView deleteView, BucketLidState nextState) {
        if (deleteView.getTag() != null && deleteView.getTag() instanceof Animator) {
            Animator animator = (Animator) deleteView.getTag();
            if (animator.isRunning()) {
                animator.end();
            }
        }

        ObjectAnimator resetAnim = ObjectAnimator.ofFloat(deleteView.getBucketLid(), ROTATION, 0);
        ObjectAnimator swapAnim;
        if ( (mLidState == BucketLidState.LEFT && nextState == BucketLidState.RIGHT) ||
                (mLidState == BucketLidState.RIGHT && nextState == BucketLidState.LEFT)) {
            swapAnim = createLidResetAnimator(deleteView, nextState);
        } else {
            int angle = 0;
            if (nextState == BucketLidState.LEFT){
                deleteView.getBucketLid().setPivotX(deleteView.getBucketLid().getWidth() - 8.0f);
                angle = 30;
            } else if (nextState == BucketLidState.RIGHT) {
                deleteView.getBucketLid().setPivotX(8.0f);
                angle = -30;
            } else {
                if (mLidState == BucketLidState.LEFT) {
                    deleteView.getBucketLid().setPivotX(deleteView.getBucketLid().getWidth() - 8.0f);
                } else {
                    deleteView.getBucketLid().setPivotX(8.0f);
                }
            }
            deleteView.getBucketLid().setPivotY(20.0f);
            resetAnim = ObjectAnimator.ofFloat(deleteView.getBucketLid(), ROTATION, angle);
            swapAnim = null;
        }
        // Updated before anything runs, so a call made mid-animation compares against the last
        // requested state, not the angle on screen.
        mLidState = nextState;

        resetAnim.setInterpolator(mScaleInterpolator);
        resetAnim.setDuration(150);

        AnimatorSet transitionAnimatorSet =  new AnimatorSet();
        ObjectAnimator openAnim = createLidOpenAnimator(deleteView, nextState);
        Animator backgroundAnimator = createBackgroundAnimator(deleteView, nextState);

        if (swapAnim == null) {
            transitionAnimatorSet.play(resetAnim).with(backgroundAnimator);
        } else {
            transitionAnimatorSet.play(swapAnim).with(backgroundAnimator).before(openAnim);
        }
        deleteView.setTag(transitionAnimatorSet);
        return transitionAnimatorSet;
    }

    /**
     * Everything starts together. The dragged view shrinks and fades; after 100 ms the bucket
     * pulses and the lid flaps toward the isDeletedLeft side; at 400 ms the whole delete view
     * fades out. The set's setDuration(550) gives every child, nested sets included, 550 ms, so
     * only the start delays set here keep their effect.
     */
    public AnimatorSet createDeleteAnimator(CapsuleDeleteView deleteView, View zoomTargetView, boolean isDeletedLeft) {
        if (deleteView.getTag() != null && deleteView.getTag() instanceof Animator) {
            Animator animator = (Animator) deleteView.getTag();
            if (animator.isRunning()) {
                animator.end();
            }
        }

        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(createGoneAnimator(zoomTargetView));

        Animator fillAnim = createPulseAnimator(deleteView);
        fillAnim.setStartDelay(100);
        fillAnim.setDuration(450);
        animatorList.add(fillAnim);

        Animator appearAnim = ObjectAnimator.ofFloat(deleteView, ALPHA, 1.0f, 0.0f);
        appearAnim.setStartDelay(400);
        appearAnim.setDuration(100);
        animatorList.add(appearAnim);

        BucketLidState nextState = BucketLidState.LEFT;
        if (!isDeletedLeft) {
            nextState = BucketLidState.RIGHT;
        }
        Animator lidAnimator = createBucketLidAnimator(nextState, deleteView);
        lidAnimator.setStartDelay(100);
        lidAnimator.setDuration(450);
        animatorList.add(lidAnimator);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(550);

        deleteView.setTag(animatorSet);

        return animatorSet;
    }

    /**
     * Alpha is forced to 0 at start, whatever its current value, then rises to 1 over 100 ms.
     */
    public Animator createShowAnimator(CapsuleDeleteView deleteView) {
        ObjectAnimator animAppear = ObjectAnimator.ofFloat(deleteView, ALPHA, 0.0f, 1.0f);
        animAppear.setInterpolator(mFadeInterpolator);
        animAppear.setDuration(100);

        return animAppear;
    }

    public Interpolator getFastOutLinearInterpolator() {
        return fastOutLinearInterpolator;
    }

    /**
     * Returns CLOSE outside the delete zone. Inside it, the result is LEFT when x is left of the
     * centre and RIGHT from the centre on. Example: width 1080 and x 540 gives 540 < 540 false, so
     * RIGHT.
     */
    public BucketLidState getLidStateAt(float displayX, float displayY, int displayWidth, int displayHeight, int bottomMargin) {
        BucketLidState nextState = BucketLidState.CLOSE;
        if (isInDeleteArea( displayX, displayY, displayWidth, displayHeight, bottomMargin)) {
            nextState = displayX < (displayWidth >> 1) ? BucketLidState.LEFT : BucketLidState.RIGHT;
        }
        return nextState;
    }

    /**
     * Subtraction binds tighter than >>, so the left edge is (width - margin) / 2. The box is
     * bottomMargin wide, 3 * bottomMargin tall, and sits on the bottom edge. Example: 1080, 2340,
     * 100 gives (490, 2040, 590, 2340).
     */
    public Rect calculateDeleteRect(int displayWidth, int displayHeight, int bottomMargin) {
        return new Rect(displayWidth-bottomMargin >> 1, displayHeight - 3 * bottomMargin, (displayWidth + bottomMargin) >> 1,  displayHeight);
    }

    /**
     * Only clears the remembered state; it does not rotate the lid.
     */
    public void resetLidState() {
        mLidState = BucketLidState.CLOSE;
    }
}
