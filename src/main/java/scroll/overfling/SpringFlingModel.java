/*
 * Spring model for an over-fling that works relative to its begin position: the constructor gives
 * the base model an end equal to the target minus the begin position, and advance turns the base
 * model's position at the elapsed time back into an absolute position. OverFlingHelper builds it,
 * calls setStartTime once, then calls advance each frame and reads the current position and
 * velocity.
 */
package scroll.overfling;

import android.view.animation.AnimationUtils;

import com.hihonor.dynamicanimation.SpringModelBase;

public class SpringFlingModel extends SpringModelBase {
    float currentPosition;
    float startValue;
    float currentVelocity;
    private long startTime;

    SpringFlingModel(
            float stiffness, float damping, float beginPosition,
            float targetPosition, float velocity) {
        super(stiffness, damping, 0.001f);
        startValue = beginPosition;
        currentPosition = startValue;
        currentVelocity = velocity;
        setValueThreshold(1.0f);
        snap(0.0f);
        setEndPosition(targetPosition - startValue, velocity, -1L);
    }

    /**
     * Set start time
     *
     * @param eventTime eventTime
     */
    public void setStartTime(long eventTime) {
        // Example: if the clock reads 1000 ms and eventTime is 16, startTime becomes 984, so an
        // advance at 1000 ms evaluates the spring at 0.016 s.
        startTime = AnimationUtils.currentAnimationTimeMillis() - eventTime;
    }

    /**
     * Get current velocity
     *
     * @return currentVelocity
     */
    public float getCurrentVelocity() {
        return currentVelocity;
    }

    /**
     * Advance the model to the current time
     *
     * @return whether the spring has reached equilibrium
     */
    public boolean advance() {
        float timeInSecond = (AnimationUtils.currentAnimationTimeMillis() - startTime) / 1000.0f;
        currentVelocity = getVelocity(timeInSecond);
        currentPosition = startValue + getPosition(timeInSecond);
        // At equilibrium the position is set to the end and the velocity to zero, so the last
        // reported frame carries no leftover motion.
        if (isAtEquilibrium(currentPosition - startValue, currentVelocity)) {
            currentPosition = startValue + getEndPosition();
            currentVelocity = 0.0f;
            return true;
        }
        return false;
    }

    /**
     * Get current position
     *
     * @return currentPosition
     */
    public float getCurrentPosition() {
        return currentPosition;
    }
}
