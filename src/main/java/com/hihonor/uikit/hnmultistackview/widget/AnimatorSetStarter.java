/*
 * Runnable that asks a stack update executor to build an AnimatorSet for the adapter and starts it
 * with a StartEndAnimatorListener. That listener handles adapter locking, afterUpdate and the
 * executor flag when the set ends.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.animation.AnimatorSet;

import app.logging.HnLogger;

class AnimatorSetStarter implements Runnable {
    final HnStackViewAdapter adapter;

    final boolean locked;

    final HnStackAnimator.StackUpdateExecutor executor;

    final HnStackAnimator animator;

    AnimatorSetStarter(HnStackAnimator animator, HnStackAnimator.StackUpdateExecutor executor,
        HnStackViewAdapter adapter, boolean needLockAdapterAnimation) {
        this.animator = animator;
        this.executor = executor;
        this.adapter = adapter;
        locked = needLockAdapterAnimation;
    }

    @Override
    public void run() {
        HnLogger.info("HnStackAnimator", "run: executeAnimateExecutor animatorSet");
        AnimatorSet animatorSet = executor.buildAnimator(adapter);
        if (animatorSet != null) {
            animatorSet.addListener(new StartEndAnimatorListener(this));
            animatorSet.start();
        } else {
            executor.afterUpdate();
        }
        // Cleared as soon as the set is started, not when it ends; the end listener clears it
        // again later.
        animator.setCurrentExecutorFlag(false);
    }
}
