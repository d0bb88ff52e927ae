/*
 * Dots page indicator that fades in when asked to show and fades out by itself one second after a
 * completed fade-in. A Handler carries the show message and the delayed hide message. Two
 * ValueAnimators drive alpha from shared fields, showBaseAlpha and visibleAlpha plus their deltas,
 * so a fade that interrupts the other one continues from the current alpha instead of jumping. The
 * running flags are set in start listeners and cleared in cancel listeners. This lets end
 * listeners ignore a cancelled animation and tells addMetaView and hide which fade to reverse.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.uikit.hnmultistackview.R;
import com.hihonor.uikit.hwdotspageindicator.widget.HnDotsIndicator;

public class HnStackViewIndicator extends HnDotsIndicator {
    /**
     * Base durations in milliseconds for a full fade-in and a full fade-out.
     */
    private static final float SHOW_DURATION_SCALE = 150f;
    private static final float HIDE_DURATION_SCALE = 300f;
    private static final int SHOW_INDICATOR_MESSAGE = 0;
    private static final int HIDE_INDICATOR_MESSAGE = 1;
    private static final float ANIMATION_DURATION_BASE = 1f;
    private static final float INVALID_ANIMATION_VALUE = -1f;
    private static final float INVALID_ALPHA_VALUE = 0f;
    private static final float DIFF_ALPHA_VALUE = 1f;
    /**
     * Milliseconds the indicator stays fully visible before the automatic hide message fires.
     */
    private static final float SHOW_DELAY_TIME = 1000f;
    private static final float SHOW_DURATION = 150f;
    /**
     * Alpha state shared by both animators. currentAlpha is the last value applied, showBaseAlpha
     * is where a fade-in starts, visibleAlpha is where a fade-out starts, and the deltas are how
     * far each fade travels.
     */
    public float currentAlpha = INVALID_ALPHA_VALUE;
    public float showBaseAlpha = INVALID_ALPHA_VALUE;
    public float visibleAlpha = DIFF_ALPHA_VALUE;
    public float showAlphaDelta = DIFF_ALPHA_VALUE;
    public float hideAlphaDelta = INVALID_ANIMATION_VALUE;
    /**
     * True from the start of a fade-in until a fade-out ends or is cancelled.
     */
    public boolean show = false;
    public boolean showAnimationRunning = false;
    public boolean hideAnimationRunning = false;
    public Interpolator interpolator;
    public Handler messageHandler;
    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;
    public AnimatorListenerAdapter showListener;
    public AnimatorListenerAdapter hideListener;
    public int indicatorDotsCount;
    public HnStackViewIndicatorListener indicatorListener;

    public HnStackViewIndicator(Context context) {
        this(context, null);
    }

    public HnStackViewIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.hwDotsPageIndicatorStyle);
    }

    public HnStackViewIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mForceHorizontal = true;
        parseAttributes(super.getContext(), attrs, defStyleAttr);
        initView();
    }

    @Override
    public String getHonorWidgetName() {
        return HnStackViewIndicator.class.getName();
    }

    private void initView() {
        interpolator = StackInterpolators.createEaseInOutInterpolator();

        // Handler() without a Looper binds to the constructing thread's looper, so the view must
        // be built on a thread that has one.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg == null) {
                    return;
                }
                switch (msg.what) {
                    case SHOW_INDICATOR_MESSAGE:
                        addMetaView();
                        break;
                    case HIDE_INDICATOR_MESSAGE:
                        hide(false);
                        break;
                    default:
                        break;
                }
            }
        };

        initAnimators();

        // Attributes
        setSupportCycle(true);
    }

    private void initAnimators() {
        // Show the dots-indicator
        showListener =
            new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    show = true;
                    showAnimationRunning = true;

                    currentAlpha = showBaseAlpha;
                    setAlpha(showBaseAlpha);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    showAnimationRunning = false;

                    visibleAlpha = currentAlpha;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!showAnimationRunning) {
                        return;
                    }
                    currentAlpha = DIFF_ALPHA_VALUE;
                    visibleAlpha = DIFF_ALPHA_VALUE;
                    setAlpha(DIFF_ALPHA_VALUE);

                    showAnimationRunning = false;
                    messageHandler.removeMessages(HIDE_INDICATOR_MESSAGE);
                    messageHandler.sendEmptyMessageDelayed(HIDE_INDICATOR_MESSAGE, (long) SHOW_DELAY_TIME);
                }
            };
        showAnimator = createShowAnimator(HnStackViewIndicator.this);

        showAnimator.addListener(showListener);

        // Hide the dots-indicator
        hideListener =
            new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    currentAlpha = visibleAlpha;
                    setAlpha(visibleAlpha);
                    hideAnimationRunning = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    hideAnimationRunning = false;
                    show = false;
                    showBaseAlpha = currentAlpha;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!hideAnimationRunning) {
                        return;
                    }
                    currentAlpha = INVALID_ALPHA_VALUE;
                    showBaseAlpha = INVALID_ALPHA_VALUE;
                    setAlpha(INVALID_ALPHA_VALUE);
                    show = false;
                    hideAnimationRunning = false;
                }
            };
        hideAnimator = createHideAnimator(HnStackViewIndicator.this);
        hideAnimator.addListener(hideListener);
    }

    public final ValueAnimator createShowAnimator(View view) {
        // Animated progress runs 0 to 1, and alpha = showBaseAlpha + showAlphaDelta * progress.
        // For example, a base of 0.4 with a delta of 0.6 fades from 0.4 to 1.0.
        ValueAnimator animator = ValueAnimator.ofFloat(INVALID_ALPHA_VALUE, 1f);
        animator.addUpdateListener(
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation == null) {
                        return;
                    }
                    float progress = (float) animation.getAnimatedValue();
                    currentAlpha = showBaseAlpha + showAlphaDelta * progress;
                    view.setAlpha(currentAlpha);
                }
            });
        animator.setInterpolator(interpolator);
        animator.setDuration((long) SHOW_DURATION_SCALE);
        return animator;
    }

    public final ValueAnimator createHideAnimator(View view) {
        // Alpha = visibleAlpha + hideAlphaDelta * progress. With visibleAlpha 1 and the initial
        // delta of -1, it fades from 1 to 0.
        ValueAnimator animator = ValueAnimator.ofFloat(INVALID_ALPHA_VALUE, 1f);
        animator.addUpdateListener(
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation == null) {
                        return;
                    }
                    float progress = (float) animation.getAnimatedValue();
                    currentAlpha = visibleAlpha + hideAlphaDelta * progress;
                    view.setAlpha(currentAlpha);
                }
            });
        animator.setInterpolator(interpolator);
        animator.setDuration((long) HIDE_DURATION_SCALE);
        return animator;
    }

    /**
     * addMetaView.
     *
     */
    public void addMetaView() {
        if (indicatorListener != null) {
            indicatorListener.onShowIndicator();
        }

        if (show) {
            if (hideAnimationRunning) {
                // Switch to show-animation
                hideAnimator.cancel();
                // hideAnimator.cancel() has just copied currentAlpha into showBaseAlpha, so the
                // fade-in covers only the remaining distance. A base of 0.4 gives a delta of 0.6
                // and a duration of 0.6 / 1 * 150 = 90 ms.
                showAlphaDelta = DIFF_ALPHA_VALUE - showBaseAlpha;
                showAnimator.setDuration(
                    (long) (showAlphaDelta / ANIMATION_DURATION_BASE * SHOW_DURATION));
                showAnimator.start();
            } else if (!showAnimationRunning) {
                computeHorizontalPositions();
            }
        } else {
            showAnimator.start();
        }
    }

    /**
     * Kept locally for combineData's count check and also passed to the dots superclass.
     */
    public void setIndicatorDotsCount(int dotCount) {
        indicatorDotsCount = dotCount;
        super.setPageCount(dotCount);
    }

    /**
     * setSelectedPage.
     *
     * @param position position
     */
    @Override
    public void setSelectedPage(int position) {
        super.setSelectedPage(position);
    }

    /**
     * Drops any pending hide message and schedules a new one SHOW_DELAY_TIME ms out.
     */
    public void computeHorizontalPositions() {
        messageHandler.removeMessages(HIDE_INDICATOR_MESSAGE);
        messageHandler.sendEmptyMessageDelayed(HIDE_INDICATOR_MESSAGE, (long) SHOW_DELAY_TIME);
    }

    /**
     * hide.
     *
     * @param isVisible isVisible
     */
    public void hide(boolean isVisible) {
        if (show && !hideAnimationRunning) {
            if (indicatorListener != null) {
                indicatorListener.onHideIndicator(isVisible);
                indicatorListener.onHideIndicator();
            }
            if (showAnimationRunning) {
                // Switch to hide-animation
                showAnimator.cancel();
                // Current Alpha is target for initial value
                hideAlphaDelta = INVALID_ALPHA_VALUE - visibleAlpha;
                hideAnimator.setDuration(
                    (long)
                        (-hideAlphaDelta / ANIMATION_DURATION_BASE * HIDE_DURATION_SCALE));
                hideAnimator.start();
            } else {
                hideAnimator.start();
            }
        }
    }

    /**
     * combineData.
     */
    public void combineData() {
        // Relayout is requested only when there are at least two dots.
        if (indicatorDotsCount > 1) {
            super.requestRelayout();
            mUnusedFlag = true;
        }
    }

    public void setIndicatorListener(HnStackViewIndicatorListener indicatorListener) {
        this.indicatorListener = indicatorListener;
    }
}
