/*
 * Runnable that starts a frame animation and, through the given Handler, queues an
 * AnimationDrawableStopper 600 ms later. Its package-visible fields are shared with that stopper,
 * which stops this same drawable and then animates the icon and item views.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.widget.ImageView;

class AnimationDrawableStarter implements Runnable {
    final ImageView iconView;

    final HnStackViewItemView itemView;

    final AnimationDrawable drawable;

    final Handler handler;

    final HnStackAnimator animator;

    AnimationDrawableStarter(HnStackAnimator animator, AnimationDrawable drawable, Handler handler,
        ImageView iconView, HnStackViewItemView itemView) {
        this.animator = animator;
        this.drawable = drawable;
        this.handler = handler;
        this.iconView = iconView;
        this.itemView = itemView;
    }

    @Override
    public void run() {
        drawable.start();
        handler.postDelayed(new AnimationDrawableStopper(this), 600L);
    }
}
