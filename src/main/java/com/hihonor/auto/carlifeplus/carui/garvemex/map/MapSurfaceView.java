/*
 * Turns touches and key presses on a map surface into injected input events, while recognising
 * taps that open the current map app. onTouchEvent routes each action to onTouchDown, onTouchMove,
 * onTouchUp or cancelClick; these share the down point, the latest point and the farthest
 * distance, and most actions are forwarded through injectInputEvent. An up after little movement
 * reaches handleClick, which waits DOUBLE_CLICK_WAITING ms for a second tap before
 * secondClickTimer launches the map app. An up inside the area checked by
 * getHomeCal().isEventInLocationArea is injected instead, when the map is neither cruising nor
 * ongoing.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

import cruise.MapCruiseManager;

import com.hihonor.android.pc.HwPCManagerEx;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.utils.LogUtils;

import galdera.launcher.LauncherParams;

public class MapSurfaceView extends SurfaceView {
    private static final String TAG = "MapSurfaceView";

    /**
     * Down point and latest point in view pixels, truncated to int; the touch handlers share them
     * for the click checks.
     */
    public int downX = 0;
    public int downY = 0;
    public int moveX = 0;
    public int moveY = 0;
    /**
     * Farthest straight-line distance from the down point in the current gesture; reset to 0 on up
     * and on cancel.
     */
    public int moveDistance = 0;
    /**
     * Used as the power in the distance formula, so 2 gives the straight-line Euclidean distance.
     */
    public int distanceExponent = 2;

    // 是否等待抬起事件
    public boolean waitingUpEvent = false;

    // 是否等待第二次单击
    public boolean waitingDoubleClick = false;

    // 根据move的距离判断是移动逻辑还是点击逻辑
    private final int CLICK_MOVE_DISTANCE = 100;

    // 收到down事件等待up事件超时的时间
    private final int TIME_FOR_WAITING_UP_EVENT = 250;
    /**
     * After a first tap, a second tap's up within 300 ms counts as a double click; otherwise
     * secondClickTimer fires and the tap is handled as a single click.
     */
    private final int DOUBLE_CLICK_WAITING = 300;
    
    /**
     * Kept as fields so the same Runnable instances can be passed to removeCallbacks to cancel the
     * posted timers.
     */
    public final Runnable upEventTimer = this::onUpEventTimeout;
    
    public final Runnable secondClickTimer = this::onSecondClickTimeout;

    /**
     * 构造函数
     *
     * @param context context
     */
    public MapSurfaceView(Context context) {
        this(context, null);
    }

    public MapSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only clears waitingUpEvent; it neither cancels nor triggers a click.
     */
    private void onUpEventTimeout() {
        if (waitingUpEvent) {
            LogUtils.d(TAG, "The mTimerForUpEvent has executed, so set the mIsWaitUpEvent as false");
            waitingUpEvent = false;
        } else {
            LogUtils.d(TAG, "The mTimerForUpEvent has executed, mIsWaitUpEvent is false,so do nothing");
        }
    }

    /**
     * Fires 300 ms after a first tap with no second one, so a single tap opens the current map app
     * after that delay; nothing happens if no map is current.
     */
    private void onSecondClickTimeout() {
        if (waitingDoubleClick) {
            LogUtils.d(TAG, "The mTimerForSecondClick has executed,so handle it as singleClick");
            waitingDoubleClick = false;
            AppItem currMapApp = MapAppManager.getInstance().getCurrentMapApp();
            if (currMapApp != null) {
                currMapApp.clickAppItem(getContext(), AppItem.AppStartType.START_FROM_CAR_LAUNCHER, null);
            }
        } else {
            LogUtils.d(TAG, "The mTimerForSecondClick has executed, the double click has executed ,so do thing");
        }
    }

    /**
     * Example: a first tap sets waitingDoubleClick and posts the timer; a second tap within 300 ms
     * clears the flag, removes the timer and calls onDoubleClick, so the map app is not launched.
     */
    public void handleClick() {
        LogUtils.i(TAG, "onSingleOrDoubleClick, mIsWaitDoubleClick: " + waitingDoubleClick);
        if (waitingDoubleClick) {
            waitingDoubleClick = false;
            removeCallbacks(secondClickTimer);
            onDoubleClick();
        } else {
            LogUtils.i(TAG, "onSingleClick, singleClick");
            waitingDoubleClick = true;
            postDelayed(secondClickTimer, DOUBLE_CLICK_WAITING);
        }
    }

    public void onDoubleClick() {
        LogUtils.d(TAG, "we can do sth for double click here");
    }

    /**
     * Leaves waitingDoubleClick and any posted secondClickTimer as they are, so an earlier tap can
     * still launch the map.
     */
    public final void cancelClick(MotionEvent event) {
        waitingUpEvent = false;
        moveDistance = 0;
        removeCallbacks(upEventTimer);
        LogUtils.d(TAG, "The touch cancel state:cancel the click");
    }

    /**
     * Runs on every down, even when onTouchEvent does not inject that down because it is waiting
     * for a second tap.
     */
    public final void onTouchDown(MotionEvent event) {
        downX = (int) event.getX();
        downY = (int) event.getY();
        waitingUpEvent = true;
        postDelayed(upEventTimer, TIME_FOR_WAITING_UP_EVENT);
    }

    public final void onTouchMove(MotionEvent event) {
        moveX = (int) event.getX();
        moveY = (int) event.getY();
        // Keeps the farthest distance from the down point. For example, moves 40 px and then 120 px
        // from the down point rule out a click even if the finger comes back.
        moveDistance = Math.max(moveDistance, (int) Math.sqrt(Math.pow(moveX - downX, distanceExponent) + Math.pow(moveY - downY, distanceExponent)));
        // Each axis is also checked on its own against CLICK_MOVE_DISTANCE; crossing it cancels
        // the up timer but does not reset moveDistance.
        if (Math.abs(moveX - downX) > CLICK_MOVE_DISTANCE || Math.abs(moveY - downY) > CLICK_MOVE_DISTANCE) {
            waitingUpEvent = false;
            removeCallbacks(upEventTimer);
            LogUtils.d(TAG, "The move distance too far:cancel the click");
        }
    }

    public final void onTouchUp(MotionEvent event) {
        moveX = (int) event.getX();
        moveY = (int) event.getY();
        waitingUpEvent = false;
        removeCallbacks(upEventTimer);
        // The up is injected only when it falls in the location area and the current map app is
        // neither cruising nor ongoing; otherwise it is not injected and may become a click.
        boolean isRespondDockEvent = LauncherParams.getInstance().getHomeCal().isEventInLocationArea(event);
        AppItem currMapApp = MapAppManager.getInstance().getCurrentMapApp();
        boolean isMapCruising = currMapApp != null
                && MapCruiseManager.getInstance().isCruising(currMapApp.getPackageName());
        boolean isCurrentMapApp = currMapApp != null
                && MapAppManager.getInstance().isMapOnGoing(currMapApp.getPackageName());
        if (isRespondDockEvent && !isMapCruising && !isCurrentMapApp) {
            injectInputEvent(event);
            moveDistance = 0;
            LogUtils.i(TAG, "handleUpEvent on MapSurfaceView location icon");
        } else if (Math.abs(moveX - downX) < CLICK_MOVE_DISTANCE
                && Math.abs(moveY - downY) < CLICK_MOVE_DISTANCE
                && moveDistance < CLICK_MOVE_DISTANCE) {
            // Reached only when both axis offsets and the farthest distance are under 100.
            // Example: down at (0,0) then a move to (60,80) keeps each axis under 100, but
            // moveDistance is sqrt(3600+6400)=100, so no click.
            handleClick();
            moveDistance = 0;
        } else {
            moveDistance = 0;
        }
    }

    public final void injectInputEvent(InputEvent event) {
        try {
            // A RemoteException is only logged; the event is dropped and the caller carries on.
            HwPCManagerEx.injectInputEventExternal(event, 21);
        } catch (RemoteException e) {
            LogUtils.e(TAG, "onTouchEvent: error");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtils.i(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Reached through dispatchKeyEvent only for the centre D-pad key; its release launches the
        // current map app and is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            LogUtils.i(TAG, "key press");
            AppItem currMapApp = MapAppManager.getInstance().getCurrentMapApp();
            if (currMapApp != null) {
                currMapApp.clickAppItem(getContext(), AppItem.AppStartType.START_FROM_CAR_LAUNCHER, null);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.i(TAG, "dispatchKeyEvent");
        // Only the centre D-pad key goes through normal dispatch; every other key event is
        // injected and reported as not handled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            return super.dispatchKeyEvent(event);
        }
        injectInputEvent(event);
        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            LogUtils.w(TAG, "onTouchEvent: event is null");
            return false;
        }
        // ACTION_MASK strips the pointer index bits, so multi-touch POINTER_DOWN and POINTER_UP
        // actions match their cases.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                // A down during the double-click wait is not injected, so the second tap's down
                // does not reach the injected target.
                if (!waitingDoubleClick) {
                    injectInputEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                injectInputEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                injectInputEvent(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelClick(event);
                injectInputEvent(event);
                break;
            default:
        }
        // Returning true for every non-null event keeps the later events of the gesture coming to
        // this view.
        return true;
    }
}
