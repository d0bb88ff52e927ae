/*
 * Keeps a single view flipping a visibility flag and redrawing, driven by two self-reposting
 * runnables on the shared main handler. BlinkRunnable toggles every refreshTime ms until it is
 * removed. TimedBlinkRunnable toggles blinkCountLeft times, blinkInterval ms apart, then stops.
 * onDraw draws one point with a transparent paint at (1,1) or (2,2), depending on the flag. The
 * paint is created only in onFinishInflate, so an instance built in code without inflation draws
 * nothing. destroy and onDetachedFromWindow both cancel the two loops.
 */
package com.hihonor.auto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;

import java.util.Arrays;
import java.util.List;

public class CarRefreshPointView extends View {
    /**
     * Alpha is zero, so the drawn point is fully transparent; only the redraw itself changes from
     * tick to tick.
     */
    public static final int TRANSPARENT_COLOR = Color.parseColor("#00000000");
    public final List<String> appIds = Arrays.asList("20392123", "20932101", "20392107", "20392124");
    /**
     * Remaining toggles for the counted blink; startBlink sets it and TimedBlinkRunnable
     * decrements it down to zero.
     */
    public volatile int blinkCountLeft = 0;
    public volatile int blinkInterval = 1000;
    /**
     * A single reused instance, so hasCallbacks and removeCallbacks can match the exact object
     * that was posted.
     */
    public final TimedBlinkRunnable blinkRunnable = new TimedBlinkRunnable();
    public volatile int defaultBlinkCount = 10;
    public Paint paint;
    public boolean pointVisibility = false;
    /**
     * Read afresh on each repost in BlinkRunnable, so setRefreshTime takes effect from the next
     * scheduled toggle.
     */
    public int refreshTime = 200;
    public final BlinkRunnable refreshRunnable = new BlinkRunnable();

    public CarRefreshPointView(@NonNull Context context) {
        this(context, null);
    }

    public CarRefreshPointView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CarRefreshPointView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Cancels both loops before detaching, so no pending toggle runs against a view that has
     * already been removed.
     */
    public void destroy() {
        LogUtil.logWarn("RefreshPointView", "destroyRefreshPointView");
        AppExecutors.getInstance().getMainHandler().removeCallbacks(this.refreshRunnable);
        AppExecutors.getInstance().getMainHandler().removeCallbacks(this.blinkRunnable);
        if (getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) getParent();
            String simpleName = getClass().getSimpleName();
            LogUtil.logDebug("RefreshPointView", "removeView: " + viewGroup + ", removing view: " + simpleName);
            if (viewGroup != null) {
                viewGroup.removeView(this);
            }
        }
    }

    public final void initPaint() {
        LogUtil.logInfo("RefreshPointView", "init");
        this.paint = new Paint();
        this.paint.setColor(TRANSPARENT_COLOR);
        this.paint.setStrokeWidth(2.0f);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setAntiAlias(false);
    }

    public void startRefresh() {
        // Clearing any pending post first keeps a single refresh chain; otherwise each call would
        // start another self-reposting chain and the toggles would multiply.
        if (AppExecutors.getInstance().getMainHandler().hasCallbacks(this.refreshRunnable)) {
            AppExecutors.getInstance().getMainHandler().removeCallbacks(this.refreshRunnable);
        }
        AppExecutors.getInstance().getMainHandler().post(this.refreshRunnable);
    }

    /**
     * blinkCount is the number of toggles and intervalMs the delay in ms; non-positive values
     * fall back to 5 and 16, so startBlink(0, 0) toggles 5 times 16 ms apart.
     */
    public void startBlink(int blinkCount, int intervalMs) {
        if (intervalMs <= 0) {
            intervalMs = 16;
        }
        if (blinkCount <= 0) {
            blinkCount = 5;
        }
        this.blinkCountLeft = blinkCount;
        this.blinkInterval = intervalMs;
        // If a blink chain is already pending, only the count and interval change and that chain
        // picks them up; calling startBlink(10, 100) mid-blink resets the remaining toggles to 10.
        if (!AppExecutors.getInstance().getMainHandler().hasCallbacks(this.blinkRunnable)) {
            AppExecutors.getInstance().getMainHandler().post(this.blinkRunnable);
        }
    }

    public void setRefreshTime(int refreshTime) {
        LogUtil.logInfo("RefreshPointView", "updateRefreshTime refreshTime :" + refreshTime);
        this.refreshTime = refreshTime;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppExecutors.getInstance().getMainHandler().removeCallbacks(this.refreshRunnable);
        AppExecutors.getInstance().getMainHandler().removeCallbacks(this.blinkRunnable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.paint != null) {
            if (this.pointVisibility) {
                canvas.drawPoint(1.0f, 1.0f, this.paint);
            } else {
                canvas.drawPoint(2.0f, 2.0f, this.paint);
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The only place the paint is created; until it exists onDraw skips drawing entirely.
        initPaint();
    }

    public class BlinkRunnable implements Runnable {
        @Override
        public void run() {
            CarRefreshPointView carRefreshPointView = CarRefreshPointView.this;
            carRefreshPointView.pointVisibility = !carRefreshPointView.pointVisibility;
            CarRefreshPointView.this.invalidate();
            // Reposts itself without a stop condition; only removeCallbacks in startRefresh,
            // destroy or onDetachedFromWindow ends the loop.
            AppExecutors.getInstance().getMainHandler().postDelayed(CarRefreshPointView.this.refreshRunnable, (long) CarRefreshPointView.this.refreshTime);
        }
    }

    public class TimedBlinkRunnable implements Runnable {
        @Override
        public void run() {
            // When the count reaches zero the chain ends without reposting. Starting with the flag
            // false, a count of 5 toggles five times and leaves it true.
            if (CarRefreshPointView.this.blinkCountLeft > 0) {
                CarRefreshPointView carRefreshPointView = CarRefreshPointView.this;
                carRefreshPointView.pointVisibility = !carRefreshPointView.pointVisibility;
                CarRefreshPointView.this.invalidate();
                CarRefreshPointView.this.blinkCountLeft--;
                AppExecutors.getInstance().getMainHandler().postDelayed(CarRefreshPointView.this.blinkRunnable, (long) CarRefreshPointView.this.blinkInterval);
            }
        }
    }
}
