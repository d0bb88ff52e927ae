/*
 * Listener attached by AnimatorSetStarter. On start it locks the adapter's animation if the
 * starter asked for that. On end it unlocks the adapter unconditionally, runs the executor's
 * afterUpdate and clears the animator's current-executor flag.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class StartEndAnimatorListener extends AnimatorListenerAdapter {
    private final AnimatorSetStarter starter;

    StartEndAnimatorListener(AnimatorSetStarter starter) {
        this.starter = starter;
    }

    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {
        if (starter.adapter != null) {
            starter.adapter.setAnimationLocked(false);
        }
        starter.executor.afterUpdate();
        starter.animator.setCurrentExecutorFlag(false);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (starter.adapter != null && starter.locked) {
            starter.adapter.setAnimationLocked(true);
        }
    }
}
