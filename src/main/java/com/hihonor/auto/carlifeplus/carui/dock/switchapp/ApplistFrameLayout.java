/*
 * Container for the app list window. It lets a NotificationRow placed as its first child handle
 * touch events before the layout itself, and it tracks knob focus across window focus changes. On
 * losing window focus it records the focused view and its foreground, and closes AppListWindow
 * unless the notification float window has priority. It then hands the saved state to
 * CarKnobUtils, and a true result discards that state.
 */
package com.hihonor.auto.carlifeplus.carui.dock.switchapp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.applist.AppListWindow;
import app.notification.NotificationFloatWindowManager;
import app.viewstate.ViewState;

import com.hihonor.auto.carlifeplus.carincall.notification.NotificationRow;
import com.hihonor.auto.carlifeplus.carui.carfocus.CarKnobUtils;
import com.hihonor.auto.utils.LogUtils;

public class ApplistFrameLayout extends LinearLayout {
    /**
     * Last view that held focus inside this layout when the window lost focus; cleared when
     * CarKnobUtils returns true.
     */
    public View focusedView = null;
    public Drawable focusedForeground = null;

    public ApplistFrameLayout(Context context) {
        this(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (getChildCount() == 0) {
            LogUtils.logInfo("ApplistFrameLayout ", "count == 0 ");
            return super.onInterceptTouchEvent(motionEvent);
        }
        View childAt = getChildAt(0);
        // Only a first child that is a NotificationRow can claim the gesture; any other child, or
        // a row that declines it, falls back to the normal LinearLayout interception.
        if (childAt instanceof NotificationRow ? ((NotificationRow) childAt).onInterceptTouchEvent(motionEvent) : false) {
            return true;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (getChildCount() == 0) {
            LogUtils.logInfo("ApplistFrameLayout ", "onTouchEvent count == 0 ");
            return super.onTouchEvent(motionEvent);
        }
        View childAt = getChildAt(0);
        if (childAt instanceof NotificationRow ? ((NotificationRow) childAt).onTouchEvent(motionEvent) : false) {
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus && hasFocus()) {
            this.focusedView = findFocus();
            View view = this.focusedView;
            // A focused view without a foreground keeps the foreground saved earlier instead of
            // overwriting it with null.
            Drawable drawable = view != null ? view.getForeground() : null;
            if (drawable == null) {
                drawable = this.focusedForeground;
            }
            this.focusedForeground = drawable;
            if (!NotificationFloatWindowManager.getInstance().hasPriority()) {
                AppListWindow.getInstance().closeWindow();
            }
        }
        // Built on both gain and loss of focus, so on gain it carries whatever was saved at the
        // last loss.
        ViewState viewState = new ViewState(hasWindowFocus, this, this.focusedView, this.focusedForeground);
        if (CarKnobUtils.handleWindowFocusChanged(
                getContext(),
                ":Focus ApplistFrameLayout ",
                viewState)) {
            this.focusedView = null;
            this.focusedForeground = null;
        }
    }

    public ApplistFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ApplistFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
