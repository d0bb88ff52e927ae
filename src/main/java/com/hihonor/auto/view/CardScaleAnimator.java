/*
 * Runs 200 ms card scale animations on a view through a single shared instance from getInstance():
 * scaleUp grows it to 1.05, scaleToNormal returns it to 1.0 and scaleDown shrinks it to 0.92. Each
 * call builds a new AnimatorSet that drives scaleX and scaleY together with the shared
 * interpolator, starting from the view's current scale. A null view makes any of the three calls
 * do nothing.
 */
package com.hihonor.auto.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.hihonor.dynamicanimation.interpolator.a_2;

public class CardScaleAnimator {
    public static CardScaleAnimator instance;
    public a_2 interpolator = new a_2(410.0f, 38.0f, 0.1f, 1.0f, 0.01f);

    /**
     * Synchronized so concurrent first calls create only one instance; later calls return the same
     * object.
     */
    public static synchronized CardScaleAnimator getInstance() {
        if (instance == null) {
            instance = new CardScaleAnimator();
        }
        return instance;
    }

    /**
     * 放大
     * @param itemView 目标控件
     * @param listener 动画监听
     */
    public void scaleUp(View itemView, Animator.AnimatorListener listener) {
        if (itemView != null) {
            // Starting from getScaleX() rather than a fixed value lets a new animation pick up
            // mid-way through an earlier one without a jump, for example from 0.96 up to 1.05.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(itemView, "scaleX", itemView.getScaleX(), 1.05f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(itemView, "scaleY", itemView.getScaleY(), 1.05f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(scaleXAnimator).with(scaleYAnimator);
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(interpolator);
            // Only scaleUp takes a listener; with a null view the animation never starts and the
            // listener is never called.
            if (listener != null) {
                animatorSet.addListener(listener);
            }
            animatorSet.start();
        }
    }

    /**
     * 设置正常大小
     * @param itemView 目标控件
     */
    public void scaleToNormal(View itemView) {
        if (itemView != null) {
            // Used by DeviceItemTouchCallBack.clearView to undo the drag scale once a drag ends.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(itemView, "scaleX", itemView.getScaleX(), 1.0f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(itemView, "scaleY", itemView.getScaleY(), 1.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(scaleXAnimator).with(scaleYAnimator);
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(interpolator);
            animatorSet.start();
        }
    }

    /**
     * 缩小
     * @param itemView 目标控件
     */
    public void scaleDown(View itemView) {
        if (itemView != null) {
            // Shrinks both axes to 92%, for example a 200 px card to 184 px.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(itemView, "scaleX", itemView.getScaleX(), 0.92f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(itemView, "scaleY", itemView.getScaleY(), 0.92f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(scaleXAnimator).with(scaleYAnimator);
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(interpolator);
            animatorSet.start();
        }
    }
}
