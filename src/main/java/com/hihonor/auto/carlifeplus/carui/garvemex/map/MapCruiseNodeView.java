/*
 * Shows a floating node on the car display that a tap uses to toggle cruise mode in the current
 * map app. onTouchEvent passes down, move and up events to helpers. A touch counts as a click only
 * if the finger lifts within 250 ms and moves no more than 100 pixels. Each click starts a 500 ms
 * window; a second click inside it goes to onDoubleClick, otherwise the click releases the node
 * view and starts or stops cruising. updateLayoutParams builds the window parameters that
 * getParams returns.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cruise.MapCruiseManager;

import com.hihonor.android.view.WindowManagerEx;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.utils.LogUtil;

import app.navi.AutoDisplayUtils;
import app.navi.NaviUtil;

/**
 * Cruise
 */
public class MapCruiseNodeView extends LinearLayout {
    /**
     * Position of the last down event in view coordinates; moves and the up are measured from it.
     */
    public int downX = 0;

    public int downY = 0;

    public int currentX = 0;

    public int currentY = 0;

    /**
     * Distance to the latest move, in pixels; onTouchUp compares it with 100 and then resets it.
     */
    public int moveDistance = 0;

    /**
     * Exponent used to square the axis differences for the straight-line distance.
     */
    public int power = 2;

    /**
     * True from a down until the 250 ms timer fires or the gesture ends; only while true can an up
     * become a click.
     */
    public boolean isWaitUpEvent = false;

    /**
     * True for 500 ms after a single click; a click in that time takes the double-click branch.
     */
    public boolean isWaitDoubleClick = false;

    /**
     * param
     */
    public WindowManager.LayoutParams layoutParams;

    /**
     * Stored as fields so removeCallbacks gets the same Runnable that postDelayed queued.
     */
    public final Runnable timerForUpEvent = this::handleUpEventTimeout;

    public final Runnable timerForSecondClick = this::handleSecondClickTimeout;

    public MapCruiseNodeView(Context context) {
        this(context, null);
    }

    public MapCruiseNodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapCruiseNodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void handleUpEventTimeout() {
        // Fires 250 ms after the down. Clearing the flag means a later up is not treated as a
        // click, so a long press does nothing.
        if (isWaitUpEvent) {
            LogUtil.d(
                "MapCruiseNodeView",
                "The mTimerForUpEvent has executed, so set the mIsWaitUpEvent as false");
            isWaitUpEvent = false;
        } else {
            LogUtil.d(
                "MapCruiseNodeView",
                "The mTimerForUpEvent has executed, mIsWaitUpEvent is false,so do nothing");
        }
    }

    private void handleSecondClickTimeout() {
        // Closes the double-click window; the single-click action already ran when the click
        // happened.
        if (isWaitDoubleClick) {
            LogUtil.d(
                "MapCruiseNodeView",
                "The timerForSecondClick has executed,so handle it as singleClick");
            isWaitDoubleClick = false;
        } else {
            LogUtil.d(
                "MapCruiseNodeView",
                "The timerForSecondClick has executed, the double click has executed ,so do thing");
        }
    }

    /**
     * createLayoutParams
     *
     * @param rect rect
     * @return LayoutParams
     */
    public WindowManager.LayoutParams createLayoutParams(Rect rect) {
        // The window type and flags are given as raw numbers. With gravity START|TOP, x and y
        // place the window's top-left at rect.left and rect.top, and it takes the rect's size.
        int type = 2030;
        int flags = 16777256;
        int format = PixelFormat.TRANSLUCENT;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(type, flags, format);
        params.x = rect.left;
        params.y = rect.top;
        params.width = rect.width();
        params.height = rect.height();
        params.gravity = Gravity.START | Gravity.TOP;
        params.setTitle("car_exit_cruise_view");
        return params;
    }

    /**
     * Drops a pending click so a cancelled gesture never reaches onSingleClick.
     */
    public final void cancelClick() {
        isWaitUpEvent = false;
        removeCallbacks(timerForUpEvent);
        LogUtil.d("MapCruiseNodeView", "The touch cancel state:cancel the click");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        LogUtil.d("MapCruiseNodeView", "dispatchTouchEvent:" + event.getAction());
        return super.dispatchTouchEvent(event);
    }

    public final void onTouchDown(MotionEvent event) {
        downX = (int) event.getX();
        downY = (int) event.getY();
        // Resets the distance so a gesture with no move events is judged only by the up position.
        moveDistance = 0;
        isWaitUpEvent = true;
        postDelayed(timerForUpEvent, 250L);
    }

    public final void onTouchMove(MotionEvent event) {
        currentX = (int) event.getX();
        currentY = (int) event.getY();
        // Stores the straight-line distance from the down point to the latest move event. Example:
        // a down at (0,0) and a move at (60,80) give 100, which onTouchUp checks against its limit.
        moveDistance =
            (int)
                Math.sqrt(
                    Math.pow(currentX - downX, power) + Math.pow(currentY - downY, power));
        // Moving more than 100 pixels on either axis drops the pending click immediately; later
        // moves do not bring it back.
        if (Math.abs(currentX - downX) > 100
            || Math.abs(currentY - downY) > 100) {
            isWaitUpEvent = false;
            removeCallbacks(timerForUpEvent);
            LogUtil.d(
                "MapCruiseNodeView", "The move distance too far:cancel the click");
        }
        // Stops parent views from taking over the gesture while the finger moves.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    public final void onTouchUp(MotionEvent event) {
        currentX = (int) event.getX();
        currentY = (int) event.getY();
        // Any of the three limits cancels the click. Example: down at (0,0) and up at (90,90):
        // each axis is 90, but if the last move was at (90,90) moveDistance is 127, so the click
        // is cancelled.
        if (Math.abs(currentX - downX) > 100
            || Math.abs(currentY - downY) > 100
            || moveDistance > 100) {
            isWaitUpEvent = false;
            removeCallbacks(timerForUpEvent);
            LogUtil.d(
                "MapCruiseNodeView",
                "The touch down and up distance too far:cancel the click");
        } else if (isWaitUpEvent) {
            LogUtil.d("MapCruiseNodeView", "The touch down and up onSingleClick");
            isWaitUpEvent = false;
            removeCallbacks(timerForUpEvent);
            onSingleClick();
        }
        moveDistance = 0;
    }

    /**
     * getParams
     *
     * @return WindowManager.LayoutParams
     */
    public WindowManager.LayoutParams getParams() {
        return layoutParams;
    }

    public void onDoubleClick() {
    }

    public void onSingleClick() {
        LogUtil.i("MapCruiseNodeView", "onSingleClick, mIsWaitDoubleClick: " + isWaitDoubleClick);
        // A click inside the 500 ms window calls onDoubleClick and closes the window without the
        // single-click action.
        if (isWaitDoubleClick) {
            onDoubleClick();
            isWaitDoubleClick = false;
            removeCallbacks(timerForSecondClick);
        } else {
            LogUtil.i("MapCruiseNodeView", "onSingleClick, singleClick");
            isWaitDoubleClick = true;
            postDelayed(timerForSecondClick, 500L);
            // The node view is released before cruise is toggled, whether or not there is a
            // current map app.
            MapCruiseManager.getInstance().releaseCruiseNodeView();
            // 判断当前是否是巡航
            AppItem mapApp = MapAppManager.getInstance().getCurrentMapApp();
            if (mapApp == null) {
                return;
            }
            String packageName = mapApp.getPackageName();
            // Toggles cruise: a cruising app is stopped and its state set with code 3; otherwise
            // cruise mode starts on the car display.
            if (MapCruiseManager.getInstance().isCruising(packageName)) {
                MapCruiseManager.getInstance().stopCruise(packageName);
                MapCruiseManager.getInstance()
                    .setCruiseState(packageName, false, 3);
            } else {
                NaviUtil.startCruiseMode(
                        AutoDisplayUtils.getAutoDisplayContext().get(), packageName,
                        AutoDisplayUtils.getAutoDisplayId(), true);
            }
        }
    }

    /**
     * 更新布局
     *
     * @param layoutRect 布局矩形
     */
    public void updateLayoutParams(Rect layoutRect) {
        // Stores new parameters for the rect, then adds extension flags through LayoutParamsEx.
        // This method does not pass them to a window manager.
        layoutParams = createLayoutParams(layoutRect);
        WindowManagerEx.LayoutParamsEx paramsEx = new WindowManagerEx.LayoutParamsEx(layoutParams);
        paramsEx.setTrustedOverlay(layoutParams);
        paramsEx.addHwFlags(80);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.d("MapCruiseNodeView", "onTouchEvent:" + event.getAction());
        AppItem mapApp = MapAppManager.getInstance().getCurrentMapApp();
        // Touches are handled only when the current map app is one of the two recognised packages;
        // otherwise the method returns false without tracking anything.
        if (mapApp == null
            || (!TextUtils.equals(mapApp.getPackageName(), "com.autonavi.minimap")
            && !TextUtils.equals(mapApp.getPackageName(), "com.baidu.BaiduMap"))) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Asks parents not to intercept from the down event onward, so the move and up can
                // reach this view.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelClick();
                break;
            default:
                break;
        }
        // Returns false for every event, after the gesture has been recorded.
        return false;
    }
}
