/*
 * Second half of the starter pair: it stops the drawable the starter began and then plays the icon
 * transition animation on the starter's icon view and item view.
 */
package com.hihonor.uikit.hnmultistackview.widget;

class AnimationDrawableStopper implements Runnable {
    private final AnimationDrawableStarter animationDrawableStarter;

    public AnimationDrawableStopper(AnimationDrawableStarter animationDrawableStarter) {
        this.animationDrawableStarter = animationDrawableStarter;
    }

    @Override
    public void run() {
        animationDrawableStarter.drawable.stop();

        HnStackViewAnimUtils.playIconTransitionAnimation(animationDrawableStarter.iconView,
            animationDrawableStarter.itemView);
    }
}
