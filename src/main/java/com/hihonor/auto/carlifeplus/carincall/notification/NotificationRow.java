/*
 * Shows one notification in its own window and lets the user drag that window by rewriting its
 * WindowManager layout parameters. attachToContainer wires in the window and starts the
 * auto-removal timer, and it must run before any touch, because the touch code reads windowParams.
 * Moves go into dragParams, are copied into windowParams and are pushed with updateViewLayout. On
 * release the row either springs back or is animated off screen and removed. Removal hides the
 * notification through InCallNotificationManager, detaches the row from its container on the main
 * thread and, for phone-type data, brings the calling capsule back.
 */
package com.hihonor.auto.carlifeplus.carincall.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;

import incall.car.InCallNotificationManager;
import incall.car.NotificationData;

import app.capsule.CallCapsuleWindow;
import app.capsule.CallingCapsuleManager;

import app.navi.AutoDisplayUtils;

import app.notification.NotificationDataCache;

/**
 * 功能描述 通知显示的view
 *
 */
public class NotificationRow extends HwColumnLinearLayout {
    public NotificationData notificationData;

    public WindowManager windowManager;

    /**
     * Layout parameters of the live window, changed only through copyFrom(dragParams).
     */
    public WindowManager.LayoutParams windowParams;

    /**
     * Working copy that moves and animations write to before applyOffset copies it over.
     */
    public WindowManager.LayoutParams dragParams;

    public FrameLayout rootContainer;

    /**
     * True once a move has been recognised as a drag; while it is set, every MOVE is taken from
     * the children.
     */
    public boolean isTouching;

    public boolean isDraggingX;

    public boolean isDraggingY;

    public boolean isAnimating;

    public float downRawX;

    public float downRawY;

    public float lastRawX;

    public float lastRawY;

    public int touchSlop;

    /**
     * Resting y of the window and upper bound for dragParams.y; the constructor replaces this
     * default with the top-margin dimension.
     */
    public int maxScrollY = 54;

    public int screenWidth = 1920;

    /**
     * windowParams.x at ACTION_DOWN, the point a horizontal swipe is measured from and springs
     * back to.
     */
    public float initialWindowX;

    public ValueAnimator animator;

    /**
     * Main-thread handler for the delayed auto-removal.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created once in the constructor, so removeCallbacks gets the same instance that was posted.
     */
    public Runnable removeRunnable;

    private void removeRowInstant() {
        removeNotificationNow();
    }

    private void detachContainer() {
        if (rootContainer != null) {
            rootContainer.removeView(this);
        }
    }

    /**
     * Pushes new layout params to the window. InvalidDisplayException and BadTokenException are
     * logged and swallowed; other exceptions propagate.
     */
    public static void updateLayoutSafely(WindowManager wm, View root, ViewGroup.LayoutParams param) {
        if (wm == null || root == null || param == null) {
            LogUtils.logWarn("NotificationRow ", "updateViewLayoutSafely, param is null");
            return;
        }
        try {
            wm.updateViewLayout(root, param);
        } catch (WindowManager.InvalidDisplayException exception) {
            LogUtils.logError("NotificationRow ", "updateViewLayoutSafely, InvalidDisplayException");
        } catch (WindowManager.BadTokenException exception) {
            LogUtils.logError("NotificationRow ", "updateViewLayoutSafely, BadTokenException");
        }
    }

    private int getMaxScrollY() {
        return maxScrollY;
    }

    public NotificationRow(@NonNull Context context) {
        this(context, null);
    }

    public NotificationRow(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        removeRunnable = this::removeRowInstant;
        initDimens();
    }

    /**
     * Removes the child views and, when asked, the cache entry; notificationData must be set in
     * that case, since its key is read. Unlike removeNotificationNow, it neither hides nor
     * detaches the row.
     */
    public void removeNotification(boolean removeFromCache) {
        LogUtils.logInfo("NotificationRow ", "removeNotificationView");
        cancelRemoval();
        if (isAnimating && animator != null) {
            animator.cancel();
            isAnimating = false;
        }
        removeAllViews();
        if (removeFromCache) {
            NotificationDataCache.getInstance().remove(notificationData.getKey());
        }
    }

    public final void removeNotificationNow() {
        LogUtils.logInfo("NotificationRow ", "removeNotificationView");
        cancelRemoval();
        if (isAnimating && animator != null) {
            animator.cancel();
            isAnimating = false;
        }
        if (notificationData != null) {
            // The hide request is identified only by id, channel id and type, copied into a fresh
            // NotificationData.
            Bundle bundle = new Bundle();
            bundle.putInt("id", notificationData.getId());
            bundle.putString("channelId", notificationData.getChannelId());
            bundle.putInt("type", notificationData.getType());
            InCallNotificationManager.getInstance().hide(new NotificationData(bundle));
        }
        AppExecutors.getInstance().getMainHandler().post(this::detachContainer);
        // Removing a phone-type row makes the calling capsule visible again.
        if (notificationData != null && notificationData.isPhoneType()) {
            CallingCapsuleManager.getInstance().showCallingPromptAgain();
            CallCapsuleWindow.getInstance().setViewVisible(true);
        }
    }

    /**
     * 设置根布局
     *
     * @param rootView    根布局
     * @param params      窗口布局参数
     * @param wm          WindowManager
     * @param notifyData  通知数据
     */
    public void attachToContainer(FrameLayout rootView, WindowManager.LayoutParams params, WindowManager wm,
        NotificationData notifyData) {
        LogUtils.logInfo("NotificationRow ", "setRootContainer");
        rootContainer = rootView;
        windowParams = params;
        notificationData = notifyData;
        windowManager = wm;
        // dragParams starts as a copy, so drags begin from the window's current position.
        dragParams = new WindowManager.LayoutParams();
        dragParams.copyFrom(windowParams);
        // Schedules auto-removal; phone-type data gets Integer.MAX_VALUE and is never scheduled.
        int delay = getRemovalDelay(notificationData);
        scheduleRemoval(delay);
    }

    public final void updateWindowLayout() {
        if (windowManager != null && rootContainer != null) {
            updateLayoutSafely(windowManager, rootContainer.getRootView(), windowParams);
        }
    }

    public NotificationData getRenveTroData() {
        return notificationData;
    }

    public final void applyOffset() {
        // copyFrom returns a mask of changed fields, so the window is updated only when a drag or
        // animation actually moved it.
        if (windowParams != null && windowParams.copyFrom(dragParams) != 0) {
            updateWindowLayout();
        }
    }

    private void setOffsetX(float offset) {
        dragParams.x += offset;
        applyOffset();
    }

    private void setOffsetY(float offset) {
        dragParams.y += offset;
        int maxDis = getMaxScrollY();
        // dragParams.y can never exceed maxScrollY; smaller values are not limited.
        dragParams.y = (dragParams.y > maxDis) ? maxDis : dragParams.y;
        applyOffset();
    }

    /**
     * True while windowParams.y is below maxScrollY; detectGesture accepts a downward finger
     * movement only in that case.
     */
    public final boolean canScrollUp() {
        return windowParams != null && windowParams.y < maxScrollY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev == null) {
            LogUtils.logWarn("NotificationRow ", "onInterceptTouchEvent, event is null!");
            return false;
        }
        int actionAndTouching = ev.getAction();
        // Once a drag is under way, every MOVE is taken from the children without checking again.
        if (actionAndTouching == MotionEvent.ACTION_MOVE && isTouching) {
            return true;
        }
        // During a settle animation all events are taken, so the children can't react.
        if (isAnimating) {
            LogUtils.logInfo("NotificationRow ", "onInterceptTouchEvent: animating, handle TouchEvent!");
            return true;
        }

        switch (actionAndTouching & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                recordDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                int axis = detectGesture(ev.getRawX(), ev.getRawY());
                if (axis != 0) {
                    isTouching = true;
                    isDraggingY = axis == 1;
                    isDraggingX = axis == 2;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                break;
            default:
                break;
        }
        // Returning true only after a drag axis is found lets taps still reach the child views.
        return isTouching;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            LogUtils.logWarn("NotificationRow ", "onTouchEvent,event is null!");
            return false;
        }
        if (isAnimating) {
            LogUtils.logInfo("NotificationRow ", "onTouchEvent: animating, handle TouchEvent!");
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handleUp();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public final void cancelRemoval() {
        LogUtils.logInfo("NotificationRow ", "cancelRemoveRunnable");
        handler.removeCallbacks(removeRunnable);
    }

    /**
     * Any pending removal is dropped first, so a new schedule replaces the old one instead of
     * adding to it.
     */
    public final void scheduleRemoval(int delay) {
        handler.removeCallbacks(removeRunnable);
        if (delay != Integer.MAX_VALUE) {
            handler.postDelayed(removeRunnable, delay);
        }
    }

    /**
     * Returns 0 for no drag yet, 1 for vertical and 2 for horizontal. A vertical drag needs
     * movement beyond touchSlop that outweighs the horizontal movement, and a refused vertical
     * still falls through to the horizontal test. With slop 16, dx 30 and dy 40 downward while
     * windowParams.y equals maxScrollY, the vertical check is refused and 2 is returned.
     */
    public final int detectGesture(float x, float y) {
        float deltaX = x - downRawX;
        float deltaY = y - downRawY;
        float xVal = Math.abs(deltaX);
        float yVal = Math.abs(deltaY);

        int axis = 0;
        if (touchSlop < yVal && yVal > xVal) {
            boolean movingDown = deltaY > 0;
            if (!movingDown || canScrollUp()) {
                axis = 1;
            } else {
                LogUtils.logInfo("NotificationRow ", "handleGesture: only can scroll up");
            }
        }
        if (axis == 0 && touchSlop < xVal) {
            axis = 2;
        }
        return axis;
    }

    /**
     * Drags along the axis already chosen, or first tries to choose one. The first delta is
     * measured from the down point, because recordDown also sets lastRawX and lastRawY: a down at
     * y 500 and a first detected move at 470 shift the window by -30.
     */
    public final void handleMove(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        if ((isDraggingY || isDraggingX) && isTouching) {
            if (isDraggingY) {
                dragVertical(y);
            }
            if (isDraggingX) {
                dragHorizontal(x);
            }
        } else {
            int status = detectGesture(x, y);
            if (status != 0) {
                isTouching = true;
                isDraggingY = status == 1;
                isDraggingX = status == 2;
            }
            if (isDraggingY) {
                dragVertical(y);
            }
            if (isDraggingX) {
                dragHorizontal(x);
            }
        }
        // The last position advances only during a drag, so movement within the slop is still
        // counted in the first offset.
        if (isTouching) {
            lastRawX = x;
            lastRawY = y;
        }
    }

    public final void dragVertical(float newRawY) {
        float distance = newRawY - lastRawY;
        setOffsetY(distance);
    }

    public final void dragHorizontal(float newRawX) {
        float diff = newRawX - lastRawX;
        setOffsetX(diff);
    }

    /**
     * Settles along the axis that was dragged. If the touch flag was already cleared, for example
     * by the UP or CANCEL case in onInterceptTouchEvent, only a phone-type row with a drag flag
     * still set is settled, and always vertically.
     */
    public final void handleUp() {
        if (isTouching) {
            isTouching = false;
            if (isDraggingY) {
                isDraggingY = false;
                settleRow(true);
            }
            if (isDraggingX) {
                isDraggingX = false;
                settleRow(false);
            }
        } else {
            if (notificationData != null && notificationData.isPhoneType() && (isDraggingY || isDraggingX)) {
                LogUtils.logInfo("NotificationRow ", "incall ui notification hide");
                isDraggingY = false;
                settleRow(true);
            }
        }
    }

    /**
     * Vertically, a window whose y is under half of maxScrollY is sent off by its own height and
     * removed; otherwise it returns to maxScrollY. With maxScrollY 54 the threshold is 27, so y 20
     * is removed and y 40 springs back. Horizontally, a swipe more than 270 px from the down
     * position flies to the screen width on that side and is removed; otherwise it returns to
     * where it started.
     */
    public final void settleRow(boolean vertical) {
        if (vertical) {
            float threshold = getMaxScrollY() / 2F;
            boolean replay = windowParams.y < threshold;
            int targetY = replay ? getHeight() * -1 : getMaxScrollY();
            animateTo(true, windowParams.y, targetY, replay);
        } else {
            boolean threat = Math.abs(windowParams.x - initialWindowX) > 270F;
            int targetX;
            if (threat) {
                boolean left = windowParams.x < initialWindowX;
                targetX = left ? -screenWidth : screenWidth;
            } else {
                targetX = (int) initialWindowX;
            }
            animateTo(false, windowParams.x, targetX, threat);
        }
    }

    /**
     * Moves at 4 px per ms, so 300 px takes 75 ms; 20 px or less returns 0, which means an instant
     * jump with no animation.
     */
    public final long calcAnimDuration(float startVal, float endVal) {
        float dis = Math.abs(startVal - endVal);
        if (dis > 20F) {
            float speed = 4F;
            return (long) (dis / speed);
        }
        return 0L;
    }

    public final void animateTo(boolean vertical, float startVal, float endVal, boolean remove) {
        if (isAnimating && animator != null) {
            animator.cancel();
        }
        // The update listener passes each animated value through applyAnimatedValue into
        // dragParams, frame by frame.
        animator = ValueAnimator.ofFloat(startVal, endVal);
        long duration = calcAnimDuration(startVal, endVal);
        if (duration > 0) {
            isAnimating = true;
            animator.setDuration(duration);
            animator.addUpdateListener(anim -> applyAnimatedValue(vertical, anim));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Animator.cancel also ends the animation, so this runs after a cancel too,
                    // and a removing animation still dismisses the row.
                    if (remove) {
                        dismissRow(NotificationRow.this);
                    }
                    isAnimating = false;
                }
            });
            animator.start();
            return;
        }

        // Short distances skip the animator: the value is set directly and, if requested, the row
        // is removed at once.
        if (vertical) {
            setTargetY(endVal);
        } else {
            setTargetX(endVal);
        }
        if (remove) {
            removeNotificationNow();
        }
    }

    private void applyAnimatedValue(boolean vertical, ValueAnimator anim) {
        Object value = anim.getAnimatedValue();
        if (!(value instanceof Float)) {
            return;
        }
        float numeric = (Float) value;
        if (vertical) {
            setTargetY(numeric);
        } else {
            setTargetX(numeric);
        }
    }

    private void setTargetY(float newY) {
        dragParams.y = (int) newY;
        applyOffset();
    }

    private void setTargetX(float newX) {
        dragParams.x = (int) newX;
        applyOffset();
    }

    private static void dismissRow(NotificationRow target) {
        target.removeNotificationNow();
    }

    /**
     * Uses the data's stay limit when it is zero or more, else 10000 ms; a limit of -1 gives 10000
     * and a limit of 5000 gives 5000. Phone-type data gets Integer.MAX_VALUE, which
     * scheduleRemoval treats as never.
     */
    public final int getRemovalDelay(NotificationData data) {
        int stay = 10000;
        if (data == null) {
            return stay;
        }
        int limit = data.getStayMaxTime();
        stay = (limit >= 0) ? limit : stay;
        return (data.isPhoneType()) ? Integer.MAX_VALUE : stay;
    }

    /**
     * Called from the constructor; it overrides the field defaults of maxScrollY and screenWidth.
     */
    public final void initDimens() {
        maxScrollY = getContext().getResources().getDimensionPixelSize(R.dimen.phone_window_top_margin);
        screenWidth = AutoDisplayUtils.getAutoDisplayWidth();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setGravity(Gravity.CENTER);
    }

    public final void recordDown(MotionEvent event) {
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
        isTouching = false;
        isDraggingY = false;
        isDraggingX = false;
        // Needs windowParams, which attachToContainer sets.
        initialWindowX = windowParams.x;
    }
}
