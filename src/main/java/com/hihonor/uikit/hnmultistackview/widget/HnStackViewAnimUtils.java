package com.hihonor.uikit.hnmultistackview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import app.logging.HnLogger;

/**
 * Provides utility methods for managing animations related to HnMultiStackView
 */
public class HnStackViewAnimUtils {
    // 500ms default animation duration
    private static final long DEFAULT_DURATION = 500L;

    // 200ms short animation duration
    private static final long FAST_DURATION = 200L;

    // Cut-off coefficient for the card width, 0.95f
    private static final float TOP_CARD_WIDTH_CUT_COEFFICIENT = 0.95f;

    // 0.9f scale a card shrinks to
    private static final float SCALE_TO_REVEAL_Y_90 = 0.9f;

    // 0.6f alpha a card fades to when it exits
    private static final float CARD_SWAP_SCALE_FROM_ALPHA_60F = 0.6f;

    /**
     * Scale 1 means no scaling; it is used as the rest value for enter and slide animators.
     */
    private static final float SCALE_FULL_SIZE = 1f;

    /**
     * Fades a view's alpha from "from" to "to" through StackViewUtils.setViewAlpha, pinning both
     * ends exactly.
     */
    public static ValueAnimator createAlphaAnimator(View view, float from, float to,
            long duration, long startDelay, Interpolator interpolator) {
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(from, to);
        // A null view still gets a working animator with no listeners, so callers can add it to a
        // set; it runs for its duration and changes nothing.
        if (view == null) {
            return alphaAnimator;
        }
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                StackViewUtils.setViewAlpha(view, value);
            }
        });
        // The endpoints are written exactly on start and end, so the view never keeps a value the
        // interpolated frames stopped short of. Android also reports end after cancel, so
        // cancelling jumps to the target alpha.
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                StackViewUtils.setViewAlpha(view, from);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                StackViewUtils.setViewAlpha(view, to);
            }
        });

        alphaAnimator.setInterpolator(interpolator);
        alphaAnimator.setDuration(duration);
        alphaAnimator.setStartDelay(startDelay);

        return alphaAnimator;
    }

    /**
     * Scales X and Y together with one value, so the view keeps its aspect ratio throughout.
     */
    public static ValueAnimator createScaleAnimator(View view, float from, float to, long duration,
            long startDelay, Interpolator interpolator) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        if (view == null) {
            return valueAnimator;
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setScaleX(from);
                view.setScaleY(from);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setScaleX(to);
                view.setScaleY(to);
            }
        });
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(startDelay);

        return valueAnimator;
    }

    /**
     * Clamps the given fraction to the range [0, 1].
     *
     * @param fraction the value to clamp
     * @return the clamped value
     */
    public static float clampFraction(float fraction) {
        // Float.compare orders NaN above every value, so NaN returns 1.0f; -0.0f compares below
        // 0.0f and returns 0.0f.
        if (Float.compare(fraction, 0.0f) < 0) {
            return 0.0f;
        } else if (Float.compare(fraction, 1.0f) > 0) {
            return 1.0f;
        } else {
            return fraction;
        }
    }

    /**
     * Moves left and right independently over a 0..1 fraction, so the width and position change
     * together. Top, bottom and height stay fixed.
     */
    public static ValueAnimator createBoundsWidthAnimator(View view, int startLeft, int startRight,
        int endLeft, int endRight, long duration, long startDelay, Interpolator interpolator) {
        // The animated value is a fraction, not a width; each frame maps it onto the start and end
        // bounds.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        if (view == null) {
            return valueAnimator;
        }

        int startWidth = startRight - startLeft;
        int endWidth = endRight - endLeft;
        final int differWidth = endWidth - startWidth;
        // Height is read once, when the animator is built; later height changes are not followed
        // while it runs.
        final int currentHeight = view.getHeight();

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float fraction = (float) animation.getAnimatedValue();
                // Each value is truncated to int on its own, so the measured width can differ by
                // one pixel from animatedRight - animatedLeft. Example: left 100 to 40 at fraction
                // 0.5 gives 70.
                int animatedWidth = (int) (startWidth + differWidth * fraction);
                int animatedLeft = (int) (startLeft + (endLeft - startLeft) * fraction);
                int animatedRight = (int) (startRight + (endRight - startRight) * fraction);

                // Update the layout using measure and layout
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(animatedWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(currentHeight, View.MeasureSpec.EXACTLY)
                );
                // Measure runs first so the child's measured width matches the bounds passed here;
                // top and bottom are left where they are.
                view.layout(animatedLeft, view.getTop(), animatedRight, view.getBottom());
            }
        });

        valueAnimator.setInterpolator(interpolator);
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(startDelay);

        return valueAnimator;
    }

    /**
     * Used for ready item views: lays out once at the end bounds, then animates scaleX and
     * translationX only.
     */
    public static ValueAnimator createScaledBoundsAnimator(View view, int startLeft, int startRight,
        int endLeft, int endRight, long duration, long startDelay, Interpolator interpolator) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        if (view == null) {
            return valueAnimator;
        }

        int startWidth = startRight - startLeft;
        int endWidth = endRight - endLeft;
        int differWidth = endWidth - startWidth;
        int currentHeight = view.getHeight();
        // Start scale is the start width relative to the cut end width, and it animates down to
        // the cut coefficient itself. Example: 600 / (800 * 0.95) is about 0.789, ending at 0.95.
        // endWidth must be non-zero.
        float startScaleX = startWidth / (endWidth * TOP_CARD_WIDTH_CUT_COEFFICIENT);
        float endScaleX = TOP_CARD_WIDTH_CUT_COEFFICIENT;
        // Half the left-edge shift, animated back to zero. Example: startLeft 100 and endLeft 40
        // start at 30.
        float startLeftOffset = (startLeft - endLeft) / 2.0f;
        float endLeftOffset = 0.0f;

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float fraction = (float) animation.getAnimatedValue();
                int animatedWidth = startWidth + differWidth;
                int animatedLeft = endLeft;
                int animatedRight = endRight;
                // Layout stays at the end bounds on every frame; only scaleX and translationX
                // follow the fraction.
                float scaleX = startScaleX + (endScaleX - startScaleX) * fraction;
                float leftOffset = startLeftOffset + (endLeftOffset - startLeftOffset) * fraction;
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(animatedWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(currentHeight, View.MeasureSpec.EXACTLY)
                );
                view.layout(animatedLeft, view.getTop(), animatedRight, view.getBottom());
                view.setScaleX(scaleX);
                view.setTranslationX(leftOffset);
            }
        });

        valueAnimator.setInterpolator(interpolator);
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(startDelay);

        return valueAnimator;
    }

    public static ValueAnimator createBoundsAnimator(HnStackItemContainerView view,
        int startLeft, int startRight, int endLeft, int endRight, long duration,
        long startDelay, Interpolator interpolator) {
        // A null container or one whose item view is not ready gets the plain width animator;
        // otherwise the width is held at the end and the change is shown through scaleX.
        if (view == null || !view.isItemViewReady()) {
            return createBoundsWidthAnimator(view, startLeft, startRight, endLeft, endRight, duration,
                startDelay, interpolator);
        }
        return createScaledBoundsAnimator(view, startLeft, startRight, endLeft, endRight, duration,
            startDelay, interpolator);
    }

    public static ValueAnimator createWidthSlideAnimator(View view, int startLeft, int startRight,
        long duration, long startDelay, Interpolator interpolator) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        if (view == null) {
            return valueAnimator;
        }

        // Starts from the current layout and ends at startLeft..startRight, which here are the
        // target bounds. Example: 0..600 to 100..900 at fraction 0.5 gives 50..750 and width 700.
        int startWidth = view.getWidth();
        int endWidth = startRight - startLeft;
        int differWidth = endWidth - startWidth;
        int currentHeight = view.getHeight();
        int oldLeft = view.getLeft();
        int oldRight = view.getRight();

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float fraction = (float) animation.getAnimatedValue();
                int animatedWidth = (int) (startWidth + differWidth * fraction);
                int animatedLeft = (int) (oldLeft + (startLeft - oldLeft) * fraction);
                int animatedRight = (int) (oldRight + (startRight - oldRight) * fraction);
                // Update the layout using measure and layout
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(animatedWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(currentHeight, View.MeasureSpec.EXACTLY)
                );
                view.layout(animatedLeft, view.getTop(), animatedRight, view.getBottom());
            }
        });

        valueAnimator.setInterpolator(interpolator);
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(startDelay);

        return valueAnimator;
    }

    /**
     * Lays the view out at the target bounds on every frame and fakes the old size with scale and
     * translation, so children are measured only at the final width.
     */
    public static ValueAnimator createPivotScaleAnimator(View view, int startLeft, int startRight,
        long duration, long startDelay, Interpolator interpolator, boolean ignorePot) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        if (view == null) {
            return valueAnimator;
        }

        int startWidth = view.getWidth();
        int endWidth = startRight - startLeft;
        int differWidth = endWidth - startWidth;
        int currentHeight = view.getHeight();
        // Current width over target width, so the view first looks as wide as it is now once laid
        // out at the target width. Example: 600 / 800 gives 0.75; with ignorePot the start becomes
        // 0.7125 in X and 0.95 in Y. A target width of zero gives an infinite ratio.
        float scaleRatio = startWidth / (float) endWidth;
        float startScaleX = ignorePot ? scaleRatio * TOP_CARD_WIDTH_CUT_COEFFICIENT : scaleRatio;
        float startScaleY = ignorePot ? TOP_CARD_WIDTH_CUT_COEFFICIENT : 1.0f;
        float endScaleX = SCALE_FULL_SIZE;
        float endScaleY = SCALE_FULL_SIZE;
        int oldLeft = view.getLeft();
        view.getRight();
        // With a centred pivot the scaled view's visible left edge is startLeft + differWidth / 2
        // + translationX, so this offset keeps it at oldLeft on the first frame when the start
        // scale equals scaleRatio. Example: oldLeft 50, startLeft 0, width 600 to 800 gives
        // scaleRatio 0.75, inset 100 and offset -50.
        float startLeftOffset = oldLeft - (startLeft + differWidth / 2.0f);
        float endLeftOffset = 0.0f;

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(endWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(currentHeight, View.MeasureSpec.EXACTLY)
                );
                int animatedLeft = startLeft;
                int animatedRight = startRight;
                view.layout(animatedLeft, view.getTop(), animatedRight, view.getBottom());
                // The pivot is set after layout because the width only takes the target value
                // there; a centred pivot is what the differWidth / 2 term in the start offset
                // relies on.
                view.setPivotX(view.getWidth() / 2.0f);
                view.setPivotY(view.getHeight() / 2.0f);
                float fraction = (float) animation.getAnimatedValue();
                float scaleX = startScaleX + (endScaleX - startScaleX) * fraction;
                view.setScaleX(scaleX);
                // Without ignorePot, scaleY is never written, so any vertical scale already on the
                // view stays as it is.
                if (ignorePot) {
                    float scaleY = startScaleY + (endScaleY - startScaleY) * fraction;
                    view.setScaleY(scaleY);
                }
                float leftOffset = startLeftOffset + (endLeftOffset - startLeftOffset) * fraction;
                view.setTranslationX(leftOffset);
            }
        });

        valueAnimator.setInterpolator(interpolator);
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(startDelay);

        return valueAnimator;
    }

    public static ValueAnimator createItemSlideAnimator(HnStackItemContainerView view, int startLeft,
        int startRight, long duration, long startDelay, Interpolator interpolator, boolean ignorePot) {
        // Same split as createBoundsAnimator: plain resizing before the item view is ready, pivot
        // scaling after.
        if (view == null || !view.isItemViewReady()) {
            return createWidthSlideAnimator(view, startLeft, startRight, duration,
                startDelay, interpolator);
        }
        return createPivotScaleAnimator(view, startLeft, startRight, duration,
            startDelay, interpolator, ignorePot);
    }

    /**
     * Animates over a 0..1 fraction and maps it linearly onto from..to; the start and end
     * listeners pin the exact endpoints.
     */
    public static ValueAnimator createTranslationXAnimator(View view, float from, float to,
            long duration, long startDelay, Interpolator interpolator) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        if (view == null) {
            return valueAnimator;
        }

        final float differ = to - from;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float fraction = (float) animation.getAnimatedValue();
                view.setTranslationX(from + differ * fraction);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setTranslationX(from);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTranslationX(to);
            }
        });

        valueAnimator.setInterpolator(interpolator);
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(startDelay);

        return valueAnimator;
    }

    /**
     * Same pattern as the X version, for translationY.
     */
    public static ValueAnimator createTranslationYAnimator(View view, float from, float to,
            long duration, long startDelay, Interpolator interpolator) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        if (view == null) {
            return valueAnimator;
        }

        final float differ = to - from;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float fraction = (float) animation.getAnimatedValue();
                view.setTranslationY(from + differ * fraction);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setTranslationY(from);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTranslationY(to);
            }
        });

        valueAnimator.setInterpolator(interpolator);
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(startDelay);

        return valueAnimator;
    }

    /**
     * Same pattern as the X version, for translationZ. Raising Z changes the draw order and
     * shadow, not the position.
     */
    public static ValueAnimator createTranslationZAnimator(View view, float from, float to,
            long duration, long startDelay, Interpolator interpolator) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        if (view == null) {
            return valueAnimator;
        }

        final float differ = to - from;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float fraction = (float) animation.getAnimatedValue();
                view.setTranslationZ(from + differ * fraction);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setTranslationZ(from);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTranslationZ(to);
            }
        });

        valueAnimator.setInterpolator(interpolator);
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(startDelay);

        return valueAnimator;
    }

    /**
     * Creates an animator set representing a swipe animation.
     * The active stack item slides in horizontally from its own width to the left,
     * while the bounds of the neighboring stack item are animated.
     *
     * @param active the stack item container to translate
     * @param neighbor the stack item container whose bounds are animated
     * @param activeStart the left bound the neighbor starts from
     * @param activeEnd the right bound the neighbor starts from
     * @param neighborStart the left bound the neighbor ends at
     * @param neighborEnd the right bound the neighbor ends at
     * @return an {@link AnimatorSet} configured for the swipe behavior
     */
    public static AnimatorSet createSwipeAnimator(HnStackItemContainerView active, HnStackItemContainerView neighbor,
                                                  int activeStart, int activeEnd,
                                                  int neighborStart, int neighborEnd) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator fastOutSlowIn = StackInterpolators.createDecelerateInterpolator();

        // The active item starts one full width to its left and slides to zero. active must be
        // non-null here, although the builders accept null.
        int startValue = -active.getWidth();
        int endValue = 0;

        ValueAnimator activeAnimator = createTranslationXAnimator(active, startValue, endValue,
                DEFAULT_DURATION, 0, fastOutSlowIn);
        ValueAnimator neighborAnimator = createBoundsAnimator(neighbor, activeStart, activeEnd,
                neighborStart, neighborEnd, DEFAULT_DURATION, 0, fastOutSlowIn);

        animatorSet.playTogether(activeAnimator, neighborAnimator);
        return animatorSet;
    }

    /**
     * Creates a combined animator set for swipe animations that involve both
     * the movement of the active stack item and a sliding animation of the neighboring stack item.
     *
     * @param active the currently active stack item to animate
     * @param neighbor the neighboring stack item to animate
     * @param startLeft the target left position of the neighboring item
     * @param startRight the target right position of the neighboring item
     * @param ignorePot whether the start scale is cut and the vertical scale is animated as well
     * @return an {@link AnimatorSet} configured for the swipe with item slide animation
     */
    public static AnimatorSet createSwipeWithItemAnimator(HnStackItemContainerView active,
                                                          HnStackItemContainerView neighbor,
                                                          int startLeft, int startRight, boolean ignorePot) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator fastOutSlowIn = StackInterpolators.createDecelerateInterpolator();

        int startValue = -active.getWidth();
        int endValue = 0;
        long duration = DEFAULT_DURATION;
        long delay = 0;

        ValueAnimator activeAnimator = createTranslationXAnimator(active, startValue, endValue,
                duration, delay, fastOutSlowIn);
        ValueAnimator neighborAnimator = createItemSlideAnimator(neighbor, startLeft, startRight,
                duration, delay, fastOutSlowIn, ignorePot);

        animatorSet.playTogether(activeAnimator, neighborAnimator);
        return animatorSet;
    }

    /**
     * Creates an animator that coordinates two stack items: the part item is translated
     * horizontally back to zero and slid to new bounds, while the active item is slid
     * to its new bounds.
     *
     * @param part The stack item that is translated and slid.
     * @param active The stack item that is slid.
     * @param partStart The target left position of the part item.
     * @param partEnd The target right position of the part item.
     * @param partOffset The horizontal translation the part item starts from.
     * @param activeStart The target left position of the active item.
     * @param activeEnd The target right position of the active item.
     * @param ignorePot whether the start scale is cut and the vertical scale is animated as well
     * @return An AnimatorSet playing the three animations together.
     */
    public static AnimatorSet createThreeViewAnimator(HnStackItemContainerView part,
                                                      HnStackItemContainerView active,
                                                      int partStart, int partEnd, int partOffset,
                                                      int activeStart, int activeEnd, boolean ignorePot) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator fastOutSlowIn = StackInterpolators.createDecelerateInterpolator();

        ValueAnimator partAnimator = createTranslationXAnimator(part, partOffset, 0, DEFAULT_DURATION, 0, fastOutSlowIn);
        ValueAnimator partItemAnimator = createItemSlideAnimator(part, partStart, partEnd,
                DEFAULT_DURATION, 0, fastOutSlowIn, ignorePot);
        ValueAnimator activeAnimator = createItemSlideAnimator(active, activeStart, activeEnd,
                DEFAULT_DURATION, 0, fastOutSlowIn, ignorePot);

        animatorSet.playTogether(partAnimator, partItemAnimator, activeAnimator);
        return animatorSet;
    }

    /**
     * Creates a slide animation: the active item is translated horizontally, while the
     * neighbor item's bounds are animated and the neighbor is translated horizontally as well.
     *
     * @param active The stack item translated from (neighborEnd - activeStart) to neighborStart.
     * @param neighbor The stack item whose bounds and horizontal translation are animated.
     * @param activeStart The left bound the neighbor starts from.
     * @param activeEnd The right bound the neighbor starts from.
     * @param neighborStart The left bound the neighbor ends at.
     * @param neighborEnd The right bound the neighbor ends at.
     * @return An AnimatorSet playing all animations together.
     */
    public static AnimatorSet createThreeWaySlideAnimator(HnStackItemContainerView active,
                                                          HnStackItemContainerView neighbor,
                                                          int activeStart, int activeEnd,
                                                          int neighborStart, int neighborEnd) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator fastOutSlowIn = StackInterpolators.createDecelerateInterpolator();

        // Example: neighborEnd 1000 and activeStart 200 move the active item from 800 to
        // neighborStart, while the neighbor moves from 0 to -neighborStart.
        int moveOutsideStart = neighborEnd - activeStart;
        int moveOutsideEnd = neighborStart;
        int exitStart = 0;
        int exitEnd = -neighborStart;

        ValueAnimator partAnimator = createTranslationXAnimator(active, moveOutsideStart, moveOutsideEnd, DEFAULT_DURATION, 0, fastOutSlowIn);
        ValueAnimator neighborAnimator = createBoundsAnimator(neighbor, activeStart, activeEnd,
                neighborStart, neighborEnd, DEFAULT_DURATION, 0, fastOutSlowIn);
        // The neighbor gets both a bounds animator and a translationX animator playing together.
        ValueAnimator neighborTranslationAnimator = createTranslationXAnimator(neighbor, exitStart, exitEnd, DEFAULT_DURATION, 0, fastOutSlowIn);

        animatorSet.playTogether(partAnimator, neighborAnimator, neighborTranslationAnimator);
        return animatorSet;
    }

    /**
     * Creates an animator to hide the provided view by fading it out and scaling it down.
     *
     * @param view the view to animate
     * @return an AnimatorSet that handles alpha and scale changes
     */
    public static AnimatorSet createDismissScaleAnimator(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator easeInOut = StackInterpolators.createEaseInOutInterpolator();

        float startAlpha = 1.0f;
        float endAlpha = 0.0f;
        float startScale = 1.0f;
        float endScale = SCALE_TO_REVEAL_Y_90;

        ValueAnimator alphaAnimator = createAlphaAnimator(view, startAlpha, endAlpha, DEFAULT_DURATION, 0, easeInOut);
        ValueAnimator scaleAnimator = createScaleAnimator(view, startScale, endScale, DEFAULT_DURATION, 0, easeInOut);

        animatorSet.playTogether(alphaAnimator, scaleAnimator);
        return animatorSet;
    }

    /**
     * Creates a top card exit animation that moves the card upwards, scales it down,
     * and fades it out.
     *
     * @param currentView The card to be animated
     * @param presenceY The vertical offset used for translation
     * @return AnimatorSet containing the exit animations
     */
    public static AnimatorSet createTopCardExitAnimator(View currentView, int presenceY) {
        AnimatorSet animatorSet = new AnimatorSet();
        if (currentView == null) {
            return animatorSet;
        }
        // The enter animator for this card uses the same dynamic interpolator, so exit and spring
        // entry share one motion.
        Interpolator easeInOut = StackInterpolators.createDynamicInterpolator(230.0f, 28.0f);

        float startY = 0.0f;
        float endY = -presenceY;
        float startScale = 1.0f;
        float endScale = SCALE_TO_REVEAL_Y_90;
        // The exit fade starts from the card's current alpha, so a card that is already partly
        // faded does not jump back to opaque.
        float startAlpha = currentView.getAlpha();
        float endAlpha = CARD_SWAP_SCALE_FROM_ALPHA_60F;

        ValueAnimator translationAnimator = createTranslationYAnimator(currentView, startY, endY, DEFAULT_DURATION, 0, easeInOut);
        ValueAnimator scaleAnimator = createScaleAnimator(currentView, startScale, endScale, DEFAULT_DURATION, 0, easeInOut);
        ValueAnimator alphaAnimator = createAlphaAnimator(currentView, startAlpha, endAlpha, DEFAULT_DURATION, 0, easeInOut);

        animatorSet.playTogether(translationAnimator, scaleAnimator, alphaAnimator);
        return animatorSet;
    }

    /**
     * Creates an animation for an item entering from the top of the screen,
     * including translation, fade-in, and scale adjustments.
     *
     * @param itemView The item view to be animated
     * @param presenceY The vertical offset used for the initial position
     * @return AnimatorSet containing the enter animations
     */
    public static AnimatorSet createTopCardEnterAnimator(View itemView, int presenceY) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator fastOutSlowIn = StackInterpolators.createDecelerateInterpolator();

        float startY = -presenceY;
        float endY = 0.0f;
        float startAlpha = 0.0f;
        float endAlpha = 1.0f;
        float startScale = 1.0f;
        float endScale = 1.0f;

        ValueAnimator translationAnimator = createTranslationYAnimator(itemView, startY, endY, DEFAULT_DURATION, 0, fastOutSlowIn);
        ValueAnimator alphaAnimator = createAlphaAnimator(itemView, startAlpha, endAlpha, FAST_DURATION, 0, fastOutSlowIn);
        // Scale 1 to 1 with zero duration only pins the scale to full size, clearing any scale
        // left on the view.
        ValueAnimator scaleAnimator = createScaleAnimator(itemView, startScale, endScale, 0, 0, fastOutSlowIn);

        animatorSet.playTogether(translationAnimator, alphaAnimator, scaleAnimator);
        return animatorSet;
    }

    /**
     * Creates an animator set for animating the top card entering the view with spring-like motion.
     *
     * This animation involves translation along the Y-axis, alpha fading in,
     * and scaling to the default size.
     *
     * @param itemView the view to be animated into the screen
     * @param presenceY the Y-axis offset from which the animation starts
     * @return an AnimatorSet containing grouped animations for the enter effect
     */
    public static AnimatorSet createTopCardSpringEnterAnimator(View itemView, int presenceY) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator easeInOut = StackInterpolators.createDynamicInterpolator(230.0f, 28.0f);

        float startY = -presenceY;
        float endY = 0.0f;
        float startAlpha = 0.0f;
        float endAlpha = 1.0f;
        float startScale = SCALE_FULL_SIZE;
        float endScale = SCALE_FULL_SIZE;

        ValueAnimator translationAnimator = createTranslationYAnimator(itemView, startY, endY, DEFAULT_DURATION, 0, easeInOut);
        ValueAnimator alphaAnimator = createAlphaAnimator(itemView, startAlpha, endAlpha, FAST_DURATION, 0, easeInOut);
        ValueAnimator scaleAnimator = createScaleAnimator(itemView, startScale, endScale, 0, 0, easeInOut);

        animatorSet.playTogether(translationAnimator, alphaAnimator, scaleAnimator);
        return animatorSet;
    }

    /**
     * Creates an animation that swaps two card views by fading one out and the other in.
     *
     * @param currentView The card view currently visible
     * @param previousView The card view to be shown
     * @return An AnimatorSet containing the swap animations
     */
    public static AnimatorSet createCardSwapAnimator(View currentView, View previousView) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator fastOutSlowIn = StackInterpolators.createDecelerateInterpolator();

        // When both arguments are the same view, an empty set is returned, because fading one view
        // out and in at once would conflict.
        if (currentView != previousView) {
            float topCardStartAlpha = 1.0f;
            float topCardEndAlpha = 0.0f;
            float movedCardStartAlpha = 0.0f;
            float movedCardEndAlpha = 1.0f;

            ValueAnimator topcardAnimator = createAlphaAnimator(currentView, topCardStartAlpha, topCardEndAlpha, DEFAULT_DURATION, 0, fastOutSlowIn);
            ValueAnimator movedcardAnimator = createAlphaAnimator(previousView, movedCardStartAlpha, movedCardEndAlpha, DEFAULT_DURATION, 0, fastOutSlowIn);

            animatorSet.playTogether(topcardAnimator, movedcardAnimator);
        }

        return animatorSet;
    }

    /**
     * Creates an animation that handles a card swap when only one item is in the stack.
     * Coordinates a card entrance animation and a fade-out and scale-down of the other card.
     *
     * @param currentValue The new card view to animate as entering
     * @param movedOneValue The card view that fades out and scales down
     * @return An AnimatorSet containing the card change animation
     */
    public static AnimatorSet createTopOnlyOneCardChangeAnimator(View currentValue, View movedOneValue) {
        AnimatorSet animatorSet = new AnimatorSet();
        if (currentValue == null || movedOneValue == null) {
            HnLogger.error("HnStackViewAnimUtils", "getTopOnlyOneCardChangeAnimator newView = " + currentValue
                    + ", curView = " + movedOneValue);
            return animatorSet;
        }

        // Both cards are made opaque first; the entering card's alpha animator then writes 0 when
        // it starts.
        currentValue.setAlpha(1.0f);
        movedOneValue.setAlpha(1.0f);

        // The moved card's height is the entry offset, so the new card starts exactly one card
        // height above.
        AnimatorSet topCardEnterAnimator = createTopCardEnterAnimator(currentValue, movedOneValue.getHeight());
        AnimatorSet dismissAnimator = createDismissScaleAnimator(movedOneValue);

        animatorSet.playTogether(topCardEnterAnimator, dismissAnimator);
        return animatorSet;
    }

    /**
     * Plays a combined icon and card transition animation for a stack item view.
     * The icon view obtained from the stack item view fades out and scales down,
     * while the given card view fades in and scales up after a short delay.
     *
     * @param currentView the card view to be animated; its opacity and scale are modified during the animation.
     * @param item the stack item view that provides the corresponding icon view for the transition.
     */
    public static void playIconTransitionAnimation(ImageView currentView, final HnStackViewItemView item) {
        // item is dereferenced before the null check, so it must be non-null.
        ImageView imageView = item.getAnimationIconView();
        if (imageView == null || currentView == null) {
            return;
        }
        Interpolator fastOutExtraSlowInInterpolator = StackInterpolators.createStandardInterpolator();
        Interpolator fastOutSlowInInterpolator = StackInterpolators.createEaseInOutInterpolator();

        int start = 255;
        int end = 0;
        float scaleStartAndEnd = 1f;
        float scaleMinShowWhileAnimation = 0.85f;

        // The int "alpha" property on ImageView uses the 0..255 image alpha, so 255 is fully
        // opaque.
        ObjectAnimator iconFadeOutAnimator = ObjectAnimator.ofInt(imageView, "alpha", start, end);
        iconFadeOutAnimator.setInterpolator(fastOutSlowInInterpolator);

        ObjectAnimator iconViewScaleWidthAnimator = ObjectAnimator.ofFloat(imageView, "scaleX",
                scaleStartAndEnd, scaleMinShowWhileAnimation);
        ObjectAnimator iconViewScaleHeightAnimator = ObjectAnimator.ofFloat(imageView, "scaleY",
                scaleStartAndEnd, scaleMinShowWhileAnimation);
        iconViewScaleWidthAnimator.setInterpolator(fastOutExtraSlowInInterpolator);
        iconViewScaleHeightAnimator.setInterpolator(fastOutExtraSlowInInterpolator);

        AnimatorSet animIcon = new AnimatorSet();
        animIcon.playTogether(iconFadeOutAnimator, iconViewScaleWidthAnimator, iconViewScaleHeightAnimator);
        // The set's duration overrides the duration of each child, so all three icon animators
        // last 200 ms.
        animIcon.setDuration(200);
        animIcon.start();

        // Card view animator begin

        int startFade = 0;
        int middleFade = 255;
        int endFade = 255;
        float scaleStart = 0.9f;
        float scaleEnd = 1f;

        // Three values make evenly spaced keyframes, so the card reaches full opacity halfway
        // through the interpolated progress and holds it.
        ObjectAnimator cardFadeAnimator = ObjectAnimator.ofInt(currentView, "alpha", startFade, middleFade, endFade);
        cardFadeAnimator.setInterpolator(fastOutSlowInInterpolator);

        ObjectAnimator cardViewScaleWidthAnimator = ObjectAnimator.ofFloat(currentView, "scaleX",
                scaleStart, scaleEnd);
        ObjectAnimator cardViewScaleHeightAnimator = ObjectAnimator.ofFloat(currentView, "scaleY",
                scaleStart, scaleEnd);
        cardViewScaleWidthAnimator.setInterpolator(fastOutExtraSlowInInterpolator);
        cardViewScaleHeightAnimator.setInterpolator(fastOutExtraSlowInInterpolator);

        AnimatorSet animCard = new AnimatorSet();
        animCard.play(cardFadeAnimator).with(cardViewScaleWidthAnimator).with(cardViewScaleHeightAnimator);
        // The card starts 100 ms into the icon's 200 ms run, so the two overlap: icon 0 to 200 ms,
        // card 100 to 350 ms.
        animCard.setStartDelay(100L);
        animCard.setDuration(250);
        animCard.start();

        // The listener is added after start() but is still called, because the end is reported
        // later on the animation thread. It also runs after a cancel, so the item is marked done
        // either way.
        animCard.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                item.setAnimationDone(true);
            }
        });
    }
}
