/*
 * Root layout of the notification window. It hands touch handling to its first child when that
 * child is a NotificationRow, and saves the focused view across window focus changes for
 * CarKnobUtils. When the row claims a gesture in onInterceptTouchEvent, this root intercepts it
 * and forwards the rest of the gesture to the row's onTouchEvent, so the drag code runs at this
 * level.
 */
package com.hihonor.auto.carlifeplus.carincall.notification;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.auto.carlifeplus.carui.carfocus.CarKnobUtils;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hwcolumnlayout.widget.HwColumnFrameLayout;

import app.viewstate.ViewState;

/**
 * 功能描述 通知根布局
 *
 */
public class NotificationRootView extends HwColumnFrameLayout {
    public View focusedView = null;

    public Drawable focusForeground = null;

    public NotificationRootView(@NonNull Context context) {
        this(context, null);
    }

    public NotificationRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no child there is no row to ask, so plain frame-layout behaviour applies.
        if (getChildCount() == 0) {
            LogUtils.logInfo("NotificationRootView ", "count == 0 ");
            return super.onInterceptTouchEvent(ev);
        }
        View view = getChildAt(0);
        boolean consumed = false;
        if (view instanceof NotificationRow) {
            consumed = ((NotificationRow) view).onInterceptTouchEvent(ev);
        }
        // A true answer makes the root intercept, so later events of the gesture arrive at
        // onTouchEvent below instead of at the row's children.
        if (consumed) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() == 0) {
            LogUtils.logInfo("NotificationRootView ", "onTouchEvent count == 0 ");
            return super.onTouchEvent(event);
        }
        View view = getChildAt(0);
        boolean consumed = false;
        if (view instanceof NotificationRow) {
            consumed = ((NotificationRow) view).onTouchEvent(event);
        }
        if (consumed) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtils.logInfo("NotificationRootView ", "onWindowFocusChanged");
        if (!hasWindowFocus && hasFocus()) {
            focusedView = findFocus();
            Drawable foreground = (focusedView != null) ? focusedView.getForeground() : null;
            // When there is no focused view, or it has no foreground, the foreground saved earlier
            // is kept rather than overwritten with null.
            focusForeground = (foreground != null) ? foreground : focusForeground;
        }
        ViewState viewState = new ViewState(hasWindowFocus, this, focusedView, focusForeground);
        // When CarKnobUtils reports the focus change handled, the saved view and foreground are
        // dropped.
        if (CarKnobUtils.handleWindowFocusChanged(getContext(), "NotificationRootView ", viewState)) {
            focusedView = null;
            focusForeground = null;
        }
    }
}
