// Stand-in for the maker's UI widget kit HwSwipeRefreshLayout, which can't be had here.
package com.hihonor.uikit.hwswiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh frame. Pulling its content down, while the content is at its top, shows a
 * spinner; releasing after the refresh distance starts a refresh (onRefreshStart). When the
 * callback needs to wait, the spinner stays until B0 is called; otherwise it goes at once. A
 * callback that is not enabled turns pulling off. An upward swipe tells the callback onScrollUp.
 */
public class HwSwipeRefreshLayout extends FrameLayout {
    private static final float REFRESH_DISTANCE_DP = 64f;
    private static final float PULL_RESISTANCE = 0.5f;
    private static final long ANIMATION_DURATION_MS = 200L;

    /**
     * Decides whether pulling refreshes and is told when a refresh starts.
     */
    public interface Callback {
        boolean isEnabled();

        boolean needToWait();

        void onRefreshStart();

        void onScrollUp();
    }

    private final ProgressBar spinner;
    private final int touchSlop;
    private final float refreshDistance;
    private Callback callback;
    private boolean refreshing;
    private boolean pulling;
    private boolean scrollUpReported;
    private float downY;
    private float pullDistance;

    public HwSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public HwSwipeRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwSwipeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density;
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(GONE);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setCallback(Callback refreshCallback) {
        callback = refreshCallback;
    }

    /**
     * Ends a running refresh: the spinner goes and the content moves back.
     */
    public void B0() {
        refreshing = false;
        spinner.setVisibility(GONE);
        moveContent(0f, true);
    }

    private boolean canPull() {
        return !refreshing && isEnabled() && (callback == null || callback.isEnabled());
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = getContent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                scrollUpReported = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy < -touchSlop && !scrollUpReported && callback != null) {
                    scrollUpReported = true;
                    callback.onScrollUp();
                }
                if (dy > touchSlop && canPull() && (content == null || !content.canScrollVertically(-1))) {
                    pulling = true;
                    downY = event.getY();
                }
                return pulling;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pullDistance = Math.max(0f, (event.getY() - downY) * PULL_RESISTANCE);
                spinner.setVisibility(VISIBLE);
                spinner.setAlpha(Math.min(pullDistance / refreshDistance, 1f));
                moveContent(pullDistance, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (pullDistance >= refreshDistance && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    spinner.setVisibility(GONE);
                    moveContent(0f, true);
                }
                pullDistance = 0f;
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        refreshing = true;
        spinner.setAlpha(1f);
        moveContent(refreshDistance, true);
        if (callback != null) {
            callback.onRefreshStart();
        }
        if (callback == null || !callback.needToWait()) {
            B0();
        }
    }

    private void moveContent(float offset, boolean animated) {
        View content = getContent();
        if (content == null) {
            return;
        }
        if (animated) {
            content.animate().translationY(offset).setDuration(ANIMATION_DURATION_MS).start();
        } else {
            content.animate().cancel();
            content.setTranslationY(offset);
        }
    }
}
