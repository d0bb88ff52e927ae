/*
 * Drives per-axis over-scroll offsets for a view: one state object per axis runs either a timed
 * spring-back (startScroll) or a spring-based fling (overFlingHorizontal/overFlingVertical). The
 * caller polls computeScrollOffset each frame, then reads getHorizontalOffset and
 * getVerticalOffset. Each state goes from idle into spring back or over fling, and returns to idle
 * through resetState once its motion ends or its input leaves nothing to animate. Both states
 * share the one springInterpolator field, so a startScroll on either axis replaces the curve the
 * other axis reads. reset stops both axes but leaves their current offsets in place.
 */
package scroll.overfling;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.hihonor.dynamicanimation.DynamicAnimation;
import com.hihonor.dynamicanimation.FloatPropertyCompat;
import com.hihonor.dynamicanimation.interpolator.a_2;

import app.logging.HnLogger;
import fling.DecelerationCurve;

public class OverFlingHelper {
    /**
     * run spring back params:damping
     */
    private static final float SPRING_BACK_DAMPING = 30F;
    /**
     * run spring back params:stiffness
     */
    private static final float SPRING_BACK_STIFFNESS = 228F;
    /**
     * Created by OverFlingState.startScroll and read by both axis states during spring-back; null
     * until the first spring-back starts.
     */
    private a_2 springInterpolator = null;
    private OverFlingState horizontalState = new OverFlingState(true);
    private OverFlingState verticalState = new OverFlingState(false);

    /**
     * reset states
     */
    public void reset() {
        horizontalState.resetState();
        verticalState.resetState();
    }

    /**
     * compute offset
     *
     * @return if in moving
     */
    public boolean computeScrollOffset() {
        // Both axes are advanced before the results are combined, so the || below cannot skip the
        // vertical step.
        boolean horizontalComputeOffset = horizontalState.computeOffset();
        boolean verticalComputeOffset = verticalState.computeOffset();

        return horizontalComputeOffset || verticalComputeOffset;
    }

    /**
     * Get horizontal offset
     *
     * @return offset
     */
    public int getHorizontalOffset() {
        return horizontalState.currentValue;
    }

    /**
     * Get vertical offset
     *
     * @return offset
     */
    public int getVerticalOffset() {
        return verticalState.currentValue;
    }

    /**
     * Compute fling rate
     *
     * @param friction friction
     * @param maxSpeed max speed
     * @param velocity velocity
     * @return rate
     */
    public float computeFlingRate(int friction, float maxSpeed, float velocity) {
        // Example: friction 4 gives a factor of 2.0; the curve's rate for the absolute velocity
        // then scales maxSpeed, so the sign of velocity never changes the result.
        float factor = friction * 0.5f;
        DecelerationCurve decelerationCurve = new DecelerationCurve(factor);
        return maxSpeed * decelerationCurve.getRate(Math.abs(velocity));
    }

    /**
     * is overFling finished
     *
     * @return boolean
     */
    public boolean isFinished() {
        // True only when neither axis has a spring-back or fling in progress.
        return horizontalState.finished && verticalState.finished;
    }

    /**
     * over fling horizontal
     *
     * @param target      View
     * @param startValue  startValue
     * @param startSpeed  horizontal start speed
     * @param elapsedTime elapsedTime
     */
    public void overFlingHorizontal(View target, int startValue, float startSpeed, long elapsedTime) {
        horizontalState.overFling(target, startValue, startSpeed, elapsedTime);
    }

    /**
     * over fling vertical
     *
     * @param target      View
     * @param startValue  startValue
     * @param startSpeed  vertical start speed
     * @param elapsedTime elapsedTime
     */
    public void overFlingVertical(View target, int startValue, float startSpeed, long elapsedTime) {
        verticalState.overFling(target, startValue, startSpeed, elapsedTime);
    }

    /**
     * start scroll
     *
     * @param startValue    startValue
     * @param springBackDts springBackDts
     * @param mode          mode
     */
    public void startScroll(int startValue, int springBackDts, int mode) {
        // Mode 1 selects the horizontal axis and 2 the vertical; any other value is ignored.
        if (mode == 1) {
            horizontalState.startScroll(startValue, springBackDts, mode);
        } else if (mode == 2) {
            verticalState.startScroll(startValue, springBackDts, mode);
        }
    }

    /**
     * Holds one axis's motion; the horizontal flag picks scrollX or scrollY when the target view
     * is read.
     */
    private class OverFlingState {
        private int startValue = 0;
        private int currentValue = 0;
        private int endValue = 0;
        private SpringFlingModel flingModel;
        private float duration;
        private long startTime;
        private float velocity = 0f;
        /**
         * True while idle; computeOffset returns false at once while this is set.
         */
        private boolean finished = true;
        /**
         * 0: idle, 1: spring back, 3: over fling
         */
        private int mode = 0;
        private final boolean horizontal;
        private View target;
        private FloatPropertyCompat scrollProperty = new FloatPropertyCompat<Object>("overFling") {
            @Override
            public float getValue(Object object) {
                // Reads the target view's scroll position on this axis, and falls back to the last
                // computed offset until a target has been captured.
                return null != target ? (horizontal ? target.getScrollX() : target.getScrollY()) : currentValue;
            }

            @Override
            public void setValue(Object object, float value) {
                currentValue = (int) -value;
            }
        };

        private OverFlingState(boolean horizontal) {
            this.horizontal = horizontal;
        }

        private void resetState() {
            mode = 0;
            velocity = 0f;
            finished = true;
        }

        private void startScroll(int startValue, int springBackDts, int mode) {
            // Equal start and end leave nothing to animate, so the state is left as it was.
            if (startValue == springBackDts) {
                return;
            }
            finished = false;
            this.mode = 1;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            // endValue holds the position the animation leaves from and startValue the position it
            // settles at; computeInterpolatedPosition depends on this order.
            endValue = startValue;
            currentValue = startValue;
            this.startValue = springBackDts;
            if (mode == 1) {
                springInterpolator = new a_2(
                        DynamicAnimation.SCROLL_X,
                        SPRING_BACK_STIFFNESS,
                        SPRING_BACK_DAMPING,
                        startValue - springBackDts);
            } else {
                springInterpolator = new a_2(
                        DynamicAnimation.SCROLL_Y,
                        SPRING_BACK_STIFFNESS,
                        SPRING_BACK_DAMPING,
                        startValue - springBackDts);
            }
            // The duration is cut to whole milliseconds; zero or less makes computeOffset reset
            // without animating.
            duration = (long) springInterpolator.getDuration();
        }

        private void overFling(View target, int startValue, float startSpeed, long elapsedTime) {
            mode = 3;
            currentValue = startValue;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            // Only the first non-null target is kept; later calls reuse it and ignore their own
            // target argument.
            if (this.target == null) {
                if (target == null) {
                    HnLogger.error("HwSpringBackHelper", "overFling: the target view is null.");
                    resetState();
                    return;
                }
                this.target = target;
            }
            // A zero start speed keeps the velocity left from an earlier fling; if that is zero
            // too, there is nothing to fling and the state resets.
            if (startSpeed != 0f) {
                velocity = startSpeed;
            }
            if (velocity == 0f) {
                resetState();
                return;
            }
            // The model starts at the view's current scroll position on this axis, springs toward
            // startValue and is given the negated velocity.
            float beginPosition = scrollProperty.getValue(this.target);
            flingModel = new SpringFlingModel(
                    SPRING_BACK_STIFFNESS,
                    SPRING_BACK_DAMPING,
                    beginPosition,
                    startValue,
                    -velocity);
            // Passing elapsedTime moves the model's clock back, so time already spent counts
            // toward its first step.
            flingModel.setStartTime(elapsedTime);
            finished = false;
        }

        private boolean computeOffset() {
            if (finished) {
                return false;
            }
            if (mode == 3 && flingModel != null) {
                // On the step that reaches equilibrium the final position is still stored and true
                // is returned, so the caller gets that last frame before the state goes idle.
                finished = flingModel.advance();
                currentValue = (int) flingModel.getCurrentPosition();
                velocity = flingModel.getCurrentVelocity();

                if (finished) {
                    resetState();
                }
                return true;
            }
            if (mode == 1
                    && springInterpolator != null) {
                if (duration <= 0) {
                    resetState();
                    return false;
                }
                return computeInterpolatedPosition();
            }
            return false;
        }

        private boolean computeInterpolatedPosition() {
            // Fraction of the spring-back duration elapsed; with a 300 ms duration, 150 ms in
            // gives 0.5.
            float input = (AnimationUtils.currentAnimationTimeMillis() - startTime) / duration;

            if (input <= 1) {
                finished = false;
                // Example: startScroll(100, 0, 1) sets endValue 100 and startValue 0, so an
                // interpolation of 0.4 gives 100 - 0.4 * 100 = 60.
                currentValue =
                        (int)
                                (endValue
                                        - springInterpolator.getInterpolation(input)
                                        * (endValue - startValue));
                return true;
            }
            // Once the elapsed time passes the duration, the offset is placed exactly on the
            // settle position and false is returned.
            currentValue = startValue;
            resetState();
            return false;
        }
    }
}
