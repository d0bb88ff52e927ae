/*
 * Shows a caller-supplied content view in its own overlay window that docks against a screen edge.
 * The window steps through the display states 0, 1 and 2 on timed main-thread messages. A
 * long-press drag turns it into a ball that follows the finger. Releasing the ball snaps it back
 * to an edge, or, over the bottom delete strip, removes the capsule. HnFloatingCapsule owns the
 * window params, the animator managers and the shared state (currentState, animating,
 * parentWidth/parentHeight). The nested CapsuleLayout handles touch and reaches its owner through
 * a weak reference. Callers must construct, call setContentView, then show or showAt, and finally
 * destroy.
 */
package com.hihonor.uikit.hnfloatingcapsule.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.logging.HnLogger;

import com.hihonor.dynamicanimation.interpolator.SpringInterpolator;
import com.hihonor.uikit.hnfloatingcapsule.anim.CapsuleAnimParams;
import com.hihonor.uikit.hnfloatingcapsule.anim.CapsuleAnimatorManager;
import com.hihonor.uikit.hnfloatingcapsule.anim.CapsuleAnimatorManager.CapsuleAnimatorState;
import com.hihonor.uikit.hnfloatingcapsule.anim.CapsuleDeleteAnimatorManager;
import com.hihonor.uikit.hnfloatingcapsule.anim.CapsuleDeleteAnimatorManager.BucketLidState;
import com.hihonor.uikit.hnfloatingcapsule.anim.CapsuleDeleteAnimatorManager.DeleteAnimatorType;
import com.hihonor.uikit.hnfloatingcapsule.anim.CapsuleState;
import com.hihonor.uikit.hnfloatingcapsule.view.CapsuleDeleteView;
import com.hihonor.uikit.hnfloatingwindow.R;
import com.hihonor.uikit.hwcommon.widget.Collapsable;

import util.WidgetUsageRecorder;
import reflect.ReflectUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.List;

/**
 * The floating capsule
 */
public class HnFloatingCapsule {
    /**
     * The interface to collect the events when floating capsule interact with user.
     */
    public interface OnCapsuleListener {
        /**
         * Called when capsule state is changed.
         *
         * @param newCapsuleState The new capsule state
         */
        void onCapsuleStateChange(int newCapsuleState);

        /**
         * Called when capsule appear animation is end
         */
        void onCapsuleAppearEnd();

        /**
         * Called when capsule is dismissed
         */
        void onCapsuleRemoved();
    }

    /**
     * Drag callbacks. onCapsuleDragBegin fires from changeToBallState, onCapsuleDragEnd fires when
     * a ball drag is released, and onCapsuleDragComplete fires after capsuleToBorder's snap
     * animation ends or is cancelled.
     */
    public interface OnCapsuleDragListener {
        /**
         * Called when capsule is begin drag.
         */
        void onCapsuleDragBegin();

        /**
         * Called when capsule is end drag.
         */
        void onCapsuleDragEnd();

        /**
         * Called when capsule is complete drag.
         */
        void onCapsuleDragComplete();
    }

    /**
     * Root view of the capsule window; it holds every touch gesture (press feedback, edge swipe,
     * ball drag, drop onto the delete area). Every handler first dereferences capsuleRef and falls
     * back to plain LinearLayout behaviour or returns when the capsule is gone or its animator
     * manager has been cleared by destroy.
     */
    public static class CapsuleLayout extends LinearLayout {
        /**
         * Window manager taken from this view's own context; it is used to move and reflag the
         * window that hosts this layout.
         */
        public final WindowManager windowManager;

        /**
         * Scaled touch slop in pixels; a move larger than this on either axis while collapsed
         * starts a drag in onInterceptTouchEvent.
         */
        public int touchSlop;

        /**
         * Weak so that the window view does not keep the capsule alive; it is assigned once by
         * setCapsule, and dispatchTouchEvent dereferences it without a null check, so setCapsule
         * must run before the view receives touches.
         */
        public WeakReference<HnFloatingCapsule> capsuleRef;

        /**
         * Obtained lazily in onTouchEvent and recycled and nulled on every path through
         * handleActionUp, so each gesture starts with a fresh tracker.
         */
        public VelocityTracker velocityTracker;

        /**
         * Horizontal travel in pixels past which a qualifying edge swipe collapses the capsule on
         * release even when the fling is slow.
         */
        public int moveCollapseThreshold;

        public float minFlingVelocity;

        public float maxFlingVelocity;

        /**
         * Shared by scaleDown and scaleUp; each cancels a running instance first so the two never
         * fight over the content scale.
         */
        public ValueAnimator scaleAnimator;

        /**
         * Milliseconds since ACTION_DOWN, recomputed on each drag move and reset to 0 on down and
         * release; handleMove compares it with 200 to decide on ball mode.
         */
        public long pressDuration;

        /**
         * Ball-mode state, created on the first changeToBallState and reused; handleMove keeps its
         * base position centred on the finger.
         */
        public CapsuleState ballState;

        public Collapsable collapsable;

        /**
         * Wall-clock time of ACTION_DOWN, used to derive pressDuration.
         */
        public long downTime;

        /**
         * True while the content has grown taller than the measured parentHeight; set and cleared
         * only in onSizeChanged, and it blocks automatic state changes and ball mode.
         */
        public boolean isExpanded = false;

        public int screenWidth;

        public int screenHeight;

        /**
         * Docking flag passed to the state machine; true maps to window x = screenWidth -
         * parentWidth in appearCapsule, and it is sent in handler messages as arg2 0.
         */
        public boolean isLeftSide = true;

        // rects excluded from system gestures
        public final List<Rect> systemGestureRects = Collections.singletonList(new Rect());

        /**
         * Last raw finger position; onInterceptTouchEvent and onTouchEvent set it on down and
         * handleMove overwrites it on every drag move, so the ball follows this point.
         */
        public float downRawX = 0.0f;
        public float downRawY = 0.0f;
        /**
         * Raw position at ACTION_DOWN, kept fixed for the gesture; swipe deltas for edge collapse
         * and release are measured from here.
         */
        public float touchStartX = 0.0f;
        public float touchStartY = 0.0f;

        /**
         * Result of shouldCollapseToEdge on the latest move; while true, the long-press ball path
         * is skipped.
         */
        public boolean isEdgeSwipe;

        /**
         * Set by collapseToNextState so the rest of the gesture stops re-evaluating edge swipes
         * and does not collapse twice.
         */
        public boolean hasCollapsed;

        // 判断当前触摸下是否开始拖动，如果开始拖动直接拦截子控件触摸事件
        public boolean isBeginDrag = false;

        /**
         * True from the end or cancel of the ball-in animation until capsuleToBorder's snap
         * finishes; while set, the window follows the finger and automatic state messages are
         * refused.
         */
        public boolean isBallState = false;

        public DisplayMetrics displayMetrics = new DisplayMetrics();

        /**
         * Spring interpolator shared by the press-feedback scale animations in scaleDown and
         * scaleUp.
         */
        public SpringInterpolator interpolator = new SpringInterpolator(410.0f, 38.0f,
            0.1f, 1.0f, 0.01f);

        public CapsuleLayout(Context context) {
            this(context, null);
        }

        public CapsuleLayout(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * Caches touch thresholds and the screen size from the maximum window metrics, which give
         * the full display bounds rather than the current window size; onConfigurationChanged
         * refreshes the size later.
         */
        public CapsuleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // 胶囊小窗水平居左
            setLayoutDirection(LAYOUT_DIRECTION_LTR);
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            moveCollapseThreshold = getResources().getDimensionPixelSize(R.dimen.move_collapse_threshold);
            minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
            maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
            screenWidth = windowManager.getMaximumWindowMetrics().getBounds().width();
            screenHeight = windowManager.getMaximumWindowMetrics().getBounds().height();
        }

        /**
         * 触摸事件分发
         *
         * @param event event
         * @return boolean
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Gives press feedback for every gesture, even ones a child consumes: on down a
            // collapsed capsule cancels its pending auto-advance message and shrinks, and on up or
            // cancel it grows back and re-arms the timer. The event is always passed on to super
            // afterwards, so children still receive it.
            HnFloatingCapsule capsule = capsuleRef.get();
            if (capsule == null || capsule.animatorManager == null) {
                return super.dispatchTouchEvent(event);
            }
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Expanded content is left alone; the timer and scaling only apply in the
                    // collapsed form.
                    if (isCollapsed()) {
                        HnFloatingCapsule capsuleSub = capsuleRef.get();
                        if (capsuleSub != null) {
                            capsuleSub.clearPendingStateMessage();
                        }
                        scaleDown();
                    }
                    // Clearing FLAG_NOT_FOCUSABLE lets the window take focus during the touch;
                    // with that flag clear, FLAG_ALT_FOCUSABLE_IM keeps the window from
                    // interacting with the input method.
                    layoutParams.flags = (layoutParams.flags & ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                    windowManager.updateViewLayout(this, layoutParams);
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP: // fall through
                case MotionEvent.ACTION_CANCEL:
                    if (isCollapsed()) {
                        scaleUp();
                        HnFloatingCapsule capsuleSub = capsuleRef.get();
                        if (capsuleSub != null) {
                            capsuleSub.sendNextStateMessage(isLeftSide);
                        }
                    }
                    // Restores the resting flags: not focusable, with the input-method flag
                    // cleared, which is the same combination setupParentParams starts with.
                    layoutParams.flags = (layoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                            & ~WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                    windowManager.updateViewLayout(this, layoutParams);
                    break;
                default:
                    break;
            }
            return super.dispatchTouchEvent(event);
        }

        /**
         * 触摸事件拦截
         *
         * @param event event
         * @return boolean
         */
        @RequiresApi(api = 24)
        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // Records the down position here as well as in onTouchEvent, because a clickable child
            // normally consumes ACTION_DOWN and this layout's onTouchEvent then never sees it. Any
            // down that arrives while a state animation runs is stolen outright. A move past
            // touchSlop while collapsed starts the drag and steals the rest of the gesture from
            // the children. Example: with a slop of 24, moving from x 100 to x 130 gives 30 > 24,
            // so a drag starts.
            HnFloatingCapsule capsule = capsuleRef.get();
            if (capsule == null || capsule.animatorManager == null) {
                return super.onInterceptTouchEvent(event);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressDuration = 0;
                    downTime = System.currentTimeMillis();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    touchStartX = event.getRawX();
                    touchStartY = event.getRawY();
                    isEdgeSwipe = false;
                    hasCollapsed = false;
                    // With false this only resets the lid state to CLOSE, so a new gesture never
                    // starts in "over delete target" mode.
                    adjustBucketLidState(event, false);

                    HnFloatingCapsule capsuleSub = capsuleRef.get();
                    if (capsuleSub != null && capsuleSub.animating) {
                        HnLogger.info(capsuleSub.logTag, "onInterceptTouchEvent DOWN"
                            + ", mIsAnimating = true, intercept all event");
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if ((Math.abs(event.getRawX() - downRawX) > touchSlop
                            || Math.abs(event.getRawY() - downRawY) > touchSlop) && isCollapsed()) {
                        isBeginDrag = true;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL: // fall through
                case MotionEvent.ACTION_UP: // fall through
                default:
                    break;
            }
            // Keeps intercepting for the remainder of a drag that has already begun.
            return isBeginDrag;
        }

        /**
         * Feeds the velocity tracker and routes moves to handleMove and the end of the gesture to
         * handleActionUp. ACTION_OUTSIDE only arrives when setContentView added
         * FLAG_WATCH_OUTSIDE_TOUCH for a Collapsable blur view; it collapses that view. The return
         * value claims the event only while a drag is active.
         */
        @RequiresApi(api = 24)
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            HnFloatingCapsule capsule = capsuleRef.get();
            if (capsule == null || capsule.animatorManager == null) {
                return super.onTouchEvent(event);
            }
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            // add velocity tracker
            velocityTracker.addMovement(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressDuration = 0;
                    downTime = System.currentTimeMillis();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    touchStartX = event.getRawX();
                    touchStartY = event.getRawY();
                    isEdgeSwipe = false;
                    hasCollapsed = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    handleMove(event);
                    break;
                case MotionEvent.ACTION_CANCEL: // fall through
                case MotionEvent.ACTION_UP: // fall through
                case MotionEvent.ACTION_POINTER_UP:
                    handleActionUp(event);
                    break;
                // Collapses the expanded Collapsable when the user touches anywhere outside the
                // capsule window.
                case MotionEvent.ACTION_OUTSIDE:
                    if (collapsable != null && collapsable.isExpanded()) {
                        collapsable.collapse();
                    }
                    break;
                default:
                    break;
            }
            return isBeginDrag;
        }

        /**
         * Registers the view that ACTION_OUTSIDE collapses; setContentView calls it when the blur
         * view implements Collapsable.
         */
        public final void setCollapsable(Collapsable collapsable) {
            this.collapsable = collapsable;
        }

        /**
         * Detects the content expanding or collapsing by comparing the new height with
         * parentHeight, which is measured once in appearCapsule. Example: parentHeight 120 and a
         * new height of 300 after 120 marks the view expanded; a later shrink back to 120 or less
         * marks it collapsed.
         */
        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            HnFloatingCapsule capsuleSub = capsuleRef.get();
            // Ignored during a drag, before the first measurement (parentHeight 0) and during
            // animations, because size changes there come from the capsule's own state changes
            // rather than the content expanding.
            if (isBeginDrag || capsuleSub == null || capsuleSub.parentHeight == 0 || capsuleSub.animating) {
                HnLogger.info("UikitHnFloatingCapsule", "onSizeChanged: mIsBeginDrag = " + isBeginDrag
                    + ",capsule = " + capsuleSub + " capsule.mParentHeight == 0 || capsule.mIsAnimating");
                return;
            }
            // On expanding, cancels the pending auto-advance and clears FLAG_LAYOUT_NO_LIMITS so
            // the larger window is kept inside the screen.
            if (h > oldh && h > capsuleSub.parentHeight && !isExpanded) {
                HnLogger.info(capsuleSub.logTag, "capsule view be expanded");
                capsuleSub.clearPendingStateMessage();
                isExpanded = true;
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
                capsuleSub.setLayoutNoLimits(layoutParams, false);
                windowManager.updateViewLayout(this, layoutParams);
            }
            // On collapsing, puts FLAG_LAYOUT_NO_LIMITS back so edge and off-screen positions are
            // allowed again, then re-arms the auto-advance timer.
            if (h < oldh && h <= capsuleSub.parentHeight && isExpanded) {
                HnLogger.info(capsuleSub.logTag, "capsule view be collapsed");
                isExpanded = false;
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
                capsuleSub.setLayoutNoLimits(layoutParams, true);
                windowManager.updateViewLayout(this, layoutParams);
                capsuleSub.sendNextStateMessage(isLeftSide);
            }
        }

        /**
         * Refreshes the screen size and tells the capsule whether the change was a quarter turn.
         * Rotation values run 0 to 3, so a difference of 1 or 3 is 90 or 270 degrees. Example:
         * stored rotation 0 and new rotation 3 give 3, so it is a rotation; 0 and 2 give 2, so it
         * is not. The capsule's stored rotation is only updated inside updateCapsuleConfiguration,
         * so it must still hold the old value here.
         */
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            HnFloatingCapsule capsule = capsuleRef.get();
            if (capsule == null) {
                HnLogger.info("UikitHnFloatingCapsule", "onConfigurationChanged: capsule = null");
                return;
            }
            int rotation = windowManager.getDefaultDisplay().getRotation();
            screenWidth = windowManager.getMaximumWindowMetrics().getBounds().width();
            screenHeight = windowManager.getMaximumWindowMetrics().getBounds().height();
            // 旋转90度或270度时视为横竖屏切换
            int rotationDiff = Math.abs(capsule.rotation - rotation);
            capsule.updateCapsuleConfiguration(rotationDiff == 1 || rotationDiff == 3);
        }

        public final boolean isCollapsed() {
            return !isExpanded;
        }

        /**
         * 收起胶囊
         */
        public final void collapseToNextState() {
            // Forces the next state in the capsule type's sequence (isForce true bypasses the drag
            // check in changeToState), clears the edge-swipe flag and sets hasCollapsed so the
            // gesture collapses only once.
            HnFloatingCapsule capsule = capsuleRef.get();
            if (capsule == null) {
                HnLogger.info("UikitHnFloatingCapsule", "collapseToNextState: capsule = null");
                return;
            }
            int nextState = capsule.animatorManager.resolveAnimType(capsule.currentState, capsule.capsuleType);
            capsule.changeToState(nextState, isLeftSide, true);
            isEdgeSwipe = false;
            hasCollapsed = true;
        }

        /**
         * Decides whether a move counts as a swipe toward the docking edge. It refuses during
         * animation, while expanded, in ball mode, in state 2, and for the ONLY_* types that have
         * nothing to collapse to. The swipe must lie within 30 degrees of horizontal: tan 30° is
         * about 0.577, so deltaX 100 allows at most deltaY 57.7; deltaY 50 passes and deltaY 60
         * fails. It must also point toward x = screenWidth when isLeft is true, and toward x = 0
         * otherwise.
         */
        public final boolean shouldCollapseToEdge(boolean isLeft, float deltaX, float deltaY) {
            HnFloatingCapsule capsule = capsuleRef.get();
            if (capsule == null || capsule.animating || isExpanded
                    || capsule.capsuleType == CapsuleType.ONLY_HALF
                    || capsule.capsuleType == CapsuleType.ONLY_HIDE
                    || capsule.capsuleType == CapsuleType.ONLY_WHOLE) {
                return false;
            }
            if (capsule.currentState == 2) {
                // 隐藏状态不收缩
                return false;
            }
            if (isBallState) {
                return false;
            }
            // 滑动方向与水平方向夹角超过30度时不收起
            if (Math.abs(deltaX) * Math.tan(Math.PI / 6) < Math.abs(deltaY)) {
                return false;
            }
            // Only the sign of deltaX matters beyond this point; its size is checked later, in
            // handleActionUp.
            if (isLeft) {
                if (deltaX > 0) {
                    // 从左向右收起小控件
                    return true;
                } else {
                    return false;
                }
            } else {
                if (deltaX < 0) {
                    // 从右向左收起小控件
                    return true;
                } else {
                    return false;
                }
            }
        }

        /**
         * Runs only once onInterceptTouchEvent has started a drag. Until a collapse happens it
         * re-checks the edge-swipe condition with the total delta from the touch start. A press
         * held longer than 200 ms that is not an edge swipe shows the delete area and morphs into
         * a ball. changeToBallState sets animating, so repeated calls on later moves return early
         * until the ball animation completes.
         */
        @RequiresApi(api = 24)
        public final void handleMove(MotionEvent event) {
            if (isBeginDrag) {
                if (!hasCollapsed) {
                    isEdgeSwipe = shouldCollapseToEdge(isLeftSide, event.getRawX() - touchStartX,
                        event.getRawY() - touchStartY);
                }
                if (!isEdgeSwipe && !hasCollapsed && !isBallState) {
                    // Measured from downTime, so a quick flick never reaches ball mode while a
                    // slow drag that passes slop does.
                    pressDuration = System.currentTimeMillis() - downTime;
                    // long press > 200 ms,means start to dragging
                    if (pressDuration > 200) {
                        // Shows the delete strip before the ball animation starts;
                        // runDeleteViewAnimator also cancels any pending hide left from an earlier
                        // drag.
                        runDeleteViewAnimator(DeleteAnimatorType.DELETE_VIEW_APPEAR);
                        changeToBallState();
                        refreshCapsuleViews();
                    }
                }
                // Tracks the latest finger position and centres the ball's base on it, using half
                // the base height for both axes. Example: finger at (500, 800) with base height
                // 100 gives a base of (450, 750).
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                if (ballState != null) {
                    ballState.setBaseX(downRawX - (ballState.getBaseHeight() >> 1));
                    ballState.setBaseY(downRawY - (ballState.getBaseHeight() >> 1));
                }
                // The window follows the finger only once ball mode is reached, and the lid state
                // is updated for the new position first so the alpha matches it.
                if (isBallState) {
                    adjustBucketLidState(event, true);
                    updateLayout(0, 0, true);
                }
            }
        }

        /**
         * Handles release of a drag that was neither an edge swipe nor a ball drag. Nothing
         * happens unless the finger was moving faster than 30 px per 16 ms (about 1875 px/s) on
         * some axis. A fast release within 60 degrees of horizontal picks the docking side from
         * the sign of the x velocity. Either way the capsule then snaps to the border, with its
         * vertical centre at the last finger y.
         */
        public final void executeActionUp(float deltaX, float deltaY) {
            HnFloatingCapsule capsule = capsuleRef.get();
            if (capsule == null) {
                HnLogger.info("UikitHnFloatingCapsule", "executeActionUp: capsule = null");
                return;
            }
            velocityTracker.computeCurrentVelocity(16); // velocity in pixels per 16 ms
            if (Math.abs(velocityTracker.getXVelocity()) > 30 || Math.abs(velocityTracker.getYVelocity()) > 30) {
                boolean isFling = false;
                // tan 60° is about 1.732. Example: deltaX 100 and deltaY 150 give 173 > 150, so
                // the release counts as horizontal and the side follows the x velocity.
                if (Math.abs(deltaX) * Math.tan(Math.PI / 3) > Math.abs(deltaY)) {
                    // 水平滑动
                    isFling = true;
                }
                if (isFling) {
                    isLeftSide = velocityTracker.getXVelocity() > 0;
                }
                // 改变隐藏位置以及动画状态
                capsule.capsuleToBorder(isLeftSide, downRawY - (capsule.parentHeight >> 1));
            }
        }

        /**
         * Resets the lid to CLOSE on a new gesture, or, during a ball move, asks the delete
         * animator which lid state the finger position maps to. The capsule drops to alpha 0.4
         * while over an open lid. The lid transition is only started when the state actually
         * changes, so it is not restarted on every move event.
         */
        @RequiresApi(api = 24)
        public final void adjustBucketLidState(MotionEvent event, boolean isCapsuleBallMove) {
            HnFloatingCapsule capsule = capsuleRef.get();
            if (capsule == null) {
                HnLogger.info("UikitHnFloatingCapsule", "adjustBucketLidState: capsule = null");
                return;
            }
            if (!isCapsuleBallMove) {
                capsule.bucketLidState = BucketLidState.CLOSE;
                return;
            }
            // The lid state depends on the raw finger point, the full screen size and
            // fastDeleteWidth, which is the same width used to lay out the delete strip.
            BucketLidState state = capsule.deleteAnimatorManager.getLidStateAt(
                event.getRawX(), event.getRawY(), screenWidth, screenHeight, capsule.fastDeleteWidth);
            if (state == BucketLidState.CLOSE) {
                setAlpha(1);
            } else {
                setAlpha(0.4f);
            }
            if (state != capsule.bucketLidState) {
                capsule.deleteAnimatorManager.createLidTransitionAnimator(capsule.deleteView, state).start();
                capsule.bucketLidState = state;
            }
        }

        /**
         * APPEAR removes any pending what-1 hide message so the delete strip scheduled to vanish
         * after a previous drop stays up. The bucket show animation only runs when the strip was
         * not already visible. GONE hides the strip immediately, with no animation.
         */
        public final void runDeleteViewAnimator(DeleteAnimatorType type) {
            HnFloatingCapsule capsule = capsuleRef.get();
            if (capsule == null || capsule.deleteView == null) {
                HnLogger.info("UikitHnFloatingCapsule", "runDeleteViewAnimator: capsule = " + capsule);
                return;
            }
            switch (type) {
                case DELETE_VIEW_APPEAR:
                    capsule.handler.removeMessages(1);
                    if (capsule.deleteView.getVisibility() != View.VISIBLE) {
                        capsule.deleteView.setVisibility(View.VISIBLE);
                        capsule.startBucketAnimator();
                    }
                    break;
                case DELETE_VIEW_GONE:
                    capsule.deleteView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        /**
         * refresh accessibility content
         * trigger talkback announcement
         */
        public final void refreshCapsuleViews() {
            // Acts only when both tagged title and content views exist and the secure setting read
            // by isScreenReaderEnabled equals 1. Toggling visibility GONE then VISIBLE invalidates
            // the views without changing what is shown. The "expand_hot_area" view is optional and
            // looked up by tag on every call.
            if (capsuleRef == null || capsuleRef.get() == null || capsuleRef.get().titleView == null
                || capsuleRef.get().bodyView == null) {
                return;
            }
            if (!isScreenReaderEnabled(capsuleRef.get().context)) {
                return;
            }
            capsuleRef.get().titleView.setVisibility(View.GONE);
            capsuleRef.get().bodyView.setVisibility(View.GONE);
            capsuleRef.get().titleView.setVisibility(View.VISIBLE);
            capsuleRef.get().bodyView.setVisibility(View.VISIBLE);
            View hotArea = capsuleRef.get().contentView.findViewWithTag("expand_hot_area");
            if (hotArea != null) {
                hotArea.setVisibility(View.GONE);
                hotArea.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Ends a gesture. A tap or a non-drag gesture only recycles the tracker. A drag is first
         * marked finished, which capsuleToBorder requires because it refuses to run while
         * isBeginDrag is set. Then exactly one of three things happens: an edge swipe or collapse
         * is finished below, a ball drop is resolved, or a plain fling is passed to
         * executeActionUp. Finally the delete strip is scheduled to hide unless the ball was
         * dropped on it.
         */
        public final void handleActionUp(MotionEvent event) {
            pressDuration = 0;
            if (!isBeginDrag) {
                velocityTracker.recycle();
                velocityTracker = null;
                return;
            }
            HnFloatingCapsule capsule = capsuleRef.get();
            if (capsule == null) {
                velocityTracker.recycle();
                velocityTracker = null;
                return;
            }
            // action up或cancel时，结束拖动
            isBeginDrag = false;
            // 优先处理快速边缘划动留在边缘
            if (isEdgeSwipe || hasCollapsed) {
                // 边缘划动在下方处理
            } else if (isBallState || (ballState != null && capsule.animating)) {
                // 判断水平fling方向
                velocityTracker.computeCurrentVelocity(16);
                // Ball drop side: a horizontal velocity above 30 px per 16 ms decides by
                // direction. Otherwise the finger's half of the screen decides; example:
                // screenWidth 1080 and a last x of 700 give 700 > 540, so isLeftSide becomes true.
                if (Math.abs(velocityTracker.getXVelocity()) > 30) {
                    isLeftSide = velocityTracker.getXVelocity() > 0;
                } else {
                    isLeftSide = downRawX > (screenWidth >> 1);
                }
                executeBallStateActionUp(isLeftSide);
                if (capsule.dragListener != null) {
                    capsule.dragListener.onCapsuleDragEnd();
                }
            } else {
                executeActionUp(event.getRawX() - touchStartX, event.getRawY() - touchStartY);
            }
            // 快速拖动收起小窗
            if (isEdgeSwipe && !hasCollapsed) {
                // Velocity in px/s capped at the platform maximum; either a fling above the
                // minimum fling velocity or travel beyond moveCollapseThreshold collapses.
                // Example: a threshold of 60 and 80 px of travel collapse even when the release is
                // slow.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                if (Math.abs(velocityTracker.getXVelocity()) > minFlingVelocity
                        || Math.abs(event.getRawX() - touchStartX) > moveCollapseThreshold) {
                    collapseToNextState();
                }
            }

            // When the drop did not land on an open lid, the delete strip is hidden 500 ms later
            // through what-1; a new drag cancels that message in runDeleteViewAnimator.
            if (capsule.deleteView != null && capsule.deleteView.getVisibility() == View.VISIBLE
                    && capsule.bucketLidState == BucketLidState.CLOSE) {
                Message deleteViewMsg = capsule.handler.obtainMessage();
                deleteViewMsg.what = 1;
                capsule.handler.sendMessageDelayed(deleteViewMsg, 500L);
            }
            // 回收VelocityTracker
            velocityTracker.recycle();
            velocityTracker = null;
        }

        /**
         * Excludes the whole window area from system gesture navigation so edge drags reach the
         * capsule instead of the back gesture; it reuses the single Rect in systemGestureRects on
         * every layout pass.
         */
        @Override
        @RequiresApi(api = 29)
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // set exclude rect for gesture navigation
            systemGestureRects.get(0).set(0, 0, r, b);
            setSystemGestureExclusionRects(systemGestureRects);
        }

        public final void changeToBallState() {
            HnFloatingCapsule capsule = capsuleRef.get();
            if (capsule == null) {
                HnLogger.info("UikitHnFloatingCapsule", "changeToBallState: capsule = null");
                return;
            }
            // No ball while another animation runs or the content is expanded; handleMove keeps
            // calling until this succeeds.
            if (capsule.animating || isExpanded) {
                HnLogger.info("UikitHnFloatingCapsule", "changeToBallState: capsule.mIsAnimating = "
                    + capsule.animating + ",mIsExpand = " + isExpanded);
                return;
            }
            if (capsule.dragListener != null) {
                capsule.dragListener.onCapsuleDragBegin();
            }
            // The ball state is built once, from the size measured at appear, and reused for later
            // drags in the same layout.
            if (ballState == null) {
                ballState = capsule.animatorManager.updateState(new CapsuleAnimatorManager.StateParams(
                        CapsuleAnimatorState.CAPSULE_BALL, capsule.parentWidth, capsule.parentHeight,
                        capsule.halfHideOffset), screenWidth, capsule.rotation);
            }
            // Turns off the window's system translation animation so window moves made by
            // updateLayout follow the finger directly.
            capsule.setParamsNoSystemTranslationAnim((WindowManager.LayoutParams) getLayoutParams(), true);
            ballState.setBaseX(downRawX - (ballState.getBaseHeight() >> 1));
            ballState.setBaseY(downRawY - (ballState.getBaseHeight() >> 1));
            // animating stays true until the ball animation ends or is cancelled; both callbacks
            // set isBallState, and only the cancel callback also removes the listeners.
            capsule.animating = true;
            CapsuleAnimParams animParams = capsule.animatorManager.getAnimParams(getContext(),
                    capsule.animatorManager.getBallAnimName(capsule.currentState));
            animParams.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    capsule.animating = false;
                    isBallState = true;
                    animation.removeAllListeners();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isBallState = true;
                    capsule.animating = false;
                }
            });
            ballState.animateTo(capsule, animParams);
        }

        /**
         * Moves the window either so that the ball is centred on downRawX/downRawY
         * (isEventTracking, which needs ballState) or to explicit x, y. It does nothing when the
         * view is detached, for example after destroy removed it.
         */
        public final void updateLayout(int x, int y, boolean isEventTracking) {
            if (!isAttachedToWindow()) {
                HnLogger.info("UikitHnFloatingCapsule", "updateLayout: !isAttachedToWindow()");
                return;
            }
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
            if (isEventTracking) {
                layoutParams.x = (int) (downRawX - (ballState.getBaseWidth() >> 1));
                layoutParams.y = (int) (downRawY - (ballState.getBaseHeight() >> 1));
            } else {
                layoutParams.x = x;
                layoutParams.y = y;
            }
            windowManager.updateViewLayout(this, layoutParams);
        }

        /**
         * Builds a 250 ms animation that slides the window from its current x, y to the spot where
         * the ball is centred in the delete rectangle. Example: start (100, 1500), end (490, 2100)
         * and fraction 0.5 give (295, 1800). The fraction is already interpolated, so the easing
         * comes from the fast-out-linear interpolator.
         */
        public final Animator createMoveToDeleteAnimator(HnFloatingCapsule capsule) {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
            int startX = layoutParams.x;
            int startY = layoutParams.y;
            Rect deleteRect = capsule.deleteAnimatorManager.calculateDeleteRect(
                screenWidth, capsule.screenHeight, capsule.fastDeleteWidth);
            int endX = deleteRect.centerX() - (ballState.getBaseWidth() >> 1);
            int endY = deleteRect.centerY() - (ballState.getBaseHeight() >> 1);
            ValueAnimator positionAnimator = ValueAnimator.ofFloat(0, 1);
            positionAnimator.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int animatedX = (int) (startX + (endX - startX) * animation.getAnimatedFraction());
                            int animatedY = (int) (startY + (endY - startY) * animation.getAnimatedFraction());
                            updateLayout(animatedX, animatedY, false);
                        }
                    }
            );
            positionAnimator.setInterpolator(capsule.deleteAnimatorManager.getFastOutLinearInterpolator());
            positionAnimator.setDuration(250);
            return positionAnimator;
        }

        /**
         * Resolves a ball drop. Any running ball animation is cancelled first. With the lid
         * closed, the system translation animation is restored and the capsule snaps to the chosen
         * edge. Otherwise the delete and move-to-bin animations run together, and at their end the
         * capsule is destroyed and onCapsuleRemoved is reported.
         */
        public final void executeBallStateActionUp(boolean isLeft) {
            HnFloatingCapsule capsule = capsuleRef.get();
            if (capsule == null) {
                HnLogger.info("UikitHnFloatingCapsule", "executeBallStateActionUp: capsule = null");
                return;
            }
            if (ballState != null) {
                ballState.cancelAnimation();
            }
            if (capsule.bucketLidState == BucketLidState.CLOSE) {
                capsule.setParamsNoSystemTranslationAnim((WindowManager.LayoutParams) getLayoutParams(), false);
                capsule.capsuleToBorder(isLeft, downRawY - (capsule.parentHeight >> 1));
            } else {
                // The boolean picks the left-lid or right-lid variant of the delete animation from
                // the lid state recorded during the drag.
                AnimatorSet animatorSet = capsule.deleteAnimatorManager.createDeleteAnimator(capsule.deleteView, this,
                        capsule.bucketLidState == BucketLidState.LEFT);
                Animator moveToDeleteAnimator = createMoveToDeleteAnimator(capsule);
                animatorSet.addListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(@Nullable Animator capsuleAnimator1) {
                                // destroy sets deleteAnimatorManager to null, so this check only
                                // lets the cleanup run while the capsule has not been destroyed
                                // yet.
                                if (capsule.deleteAnimatorManager == null) {
                                    HnLogger.info("UikitHnFloatingCapsule",
                                        "onAnimationEnd: capsule.mCapsuleDeleteAnimatorManager = null");
                                    return;
                                }
                                capsule.deleteAnimatorManager.resetLidState();
                                runDeleteViewAnimator(DeleteAnimatorType.DELETE_VIEW_GONE);
                                capsule.destroy();
                                if (capsule.capsuleListener != null) {
                                    capsule.capsuleListener.onCapsuleRemoved();
                                }
                                super.onAnimationEnd(capsuleAnimator1);
                            }
                        }
                );
                // Adds the window slide to the same set so both start together and the set's end
                // listener waits for it.
                animatorSet.playTogether(moveToDeleteAnimator);
                animatorSet.start();
            }
        }

        // 缩小
        public final void scaleDown() {
            if (scaleAnimator != null && scaleAnimator.isRunning()) {
                scaleAnimator.cancel();
                scaleAnimator = null;
            }
            View contentView = getChildAt(0);
            if (contentView == null) {
                HnLogger.info("UikitHnFloatingCapsule", "scaleDown: contentView = null");
                return;
            }
            int width = contentView.getMeasuredWidth();
            int height = contentView.getMeasuredHeight();
            contentView.setPivotX(width / 2f);
            contentView.setPivotY(height / 2f);
            scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.9f);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scaleValue = 1.0f + (0.9f - 1.0f) * animation.getAnimatedFraction();
                    contentView.setScaleX(scaleValue);
                    contentView.setScaleY(scaleValue);
                    HnFloatingCapsule capsuleSub = capsuleRef.get();
                    if (capsuleSub != null) {
                        capsuleSub.setBlurCornerRadiusScale(scaleValue);
                    }
                }
            });
            scaleAnimator.setDuration(250);
            scaleAnimator.setInterpolator(interpolator);
            scaleAnimator.start();
        }

        // 放大
        public final void scaleUp() {
            if (scaleAnimator != null && scaleAnimator.isRunning()) {
                scaleAnimator.cancel();
                scaleAnimator = null;
            }
            View contentView = getChildAt(0);
            if (contentView == null) {
                HnLogger.info("UikitHnFloatingCapsule", "scaleUp: contentView = null");
                return;
            }
            int width = contentView.getMeasuredWidth();
            int height = contentView.getMeasuredHeight();
            contentView.setPivotX(width / 2f);
            contentView.setPivotY(height / 2f);
            float scaleValue = contentView.getScaleX();
            scaleAnimator = ValueAnimator.ofFloat(scaleValue, 1.0f);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scaleValue1 = scaleValue + (1.0f - scaleValue) * animation.getAnimatedFraction();
                    contentView.setScaleX(scaleValue1);
                    contentView.setScaleY(scaleValue1);
                    HnFloatingCapsule capsuleSub = capsuleRef.get();
                    if (capsuleSub != null) {
                        capsuleSub.setBlurCornerRadiusScale(scaleValue1);
                    }
                }
            });
            scaleAnimator.setDuration(250);
            scaleAnimator.setInterpolator(interpolator);
            scaleAnimator.start();
        }

        public void setCapsule(HnFloatingCapsule capsule) {
            // Only the first capsule passed in is kept; later calls are ignored.
            if (capsuleRef == null) {
                capsuleRef = new WeakReference<>(capsule);
            }
        }
    }

    /**
     * Selects which of the states 0, 1 and 2 a capsule may use; computeInitialState,
     * computeHideState, adjustCurrentState, shouldCollapseToEdge and the animator manager's
     * resolveAnimType all read it.
     */
    public enum CapsuleType {
        /**
         * normal state: full -> half -> hide
         */
        NORMAL,

        /**
         * not support whole display state: half -> hide
         */
        NO_WHOLE,

        /**
         * not support half display state: full -> hide
         */
        NO_HALF,

        /**
         * not support hide state: full -> half
         */
        NO_HIDE,

        /**
         * only support full state: full
         */
        ONLY_WHOLE,

        /**
         * only support half state: half
         */
        ONLY_HALF,

        /**
         * only support hide state: hide
         */
        ONLY_HIDE
    }

    // 主线程Handler：what 0 切换胶囊状态，what 1 隐藏删除区域
    public Handler handler = new Handler(Looper.getMainLooper()) {
        // what 0 applies a state with non-forced semantics, so it is dropped while dragging,
        // animating or expanded; what 1 hides the delete strip after a drop.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    int newState = msg.arg1;
                    // arg2 0 means isLeftSide true, matching how sendNextStateMessage and
                    // changeCapsuleState encode it.
                    boolean isLeftSide = msg.arg2 == 0;
                    changeToState(newState, isLeftSide, false);
                    break;
                case 1:
                    if (parentView != null) {
                        parentView.runDeleteViewAnimator(DeleteAnimatorType.DELETE_VIEW_GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reacts to the navigation mode setting changing. Gesture navigation (value 1) uses an edge
     * offset of 0, while button navigation uses the navigation bar width. When the offset actually
     * changes and the window is showing, the current state is reapplied at once without animation;
     * -1 is the same "no rotation" height value that updateCapsuleConfiguration passes.
     */
    public ContentObserver gestureObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            int value = Settings.Secure.getInt(context.getContentResolver(), "secure_gesture_navigation", 0);
            boolean isGestureNavigation = (value == 1);
            if (animatorManager.updatePosition(isGestureNavigation ? 0 : navigationBarWidth)
                    && parentView != null && parentView.isAttachedToWindow()) {
                CapsuleState state = animatorManager.updateStateWithProgress(
                        new CapsuleAnimatorManager.StateParams(
                                animatorManager.getAnimatorState(currentState, parentView.isLeftSide),
                                parentWidth,
                                parentHeight,
                                halfHideOffset),
                        screenWidth,
                        -1,
                        statusBarHeight,
                        rotation);
                if (state != null) {
                    state.applyFinalState(HnFloatingCapsule.this);
                }
            }
        }
    };

    /**
     * Each instance's hash code is appended so the logs of several capsules can be told apart.
     */
    public final String logTag = "UikitHnFloatingCapsule " + hashCode();

    // 半隐藏状态偏移距离
    public int halfHideOffset;

    /**
     * Delay in ms before the timer advances to the next state; quickDelayMs replaces it for the 1
     * to 2 step.
     */
    public int delayMs = 5000;

    public int quickDelayMs = 5000;

    public OnCapsuleListener capsuleListener;

    public OnCapsuleDragListener dragListener;

    public View contentView;

    public int cornerRadius;

    public CapsuleLayout parentView;

    public View titleView;

    public View bodyView;

    public View fixWidthView;

    public View blurView;

    public CapsuleDeleteView deleteView;

    public WindowManager windowManager;

    public Context context;

    /**
     * Window size measured once in appearCapsule; it stays 0 before the first show, and many
     * methods refuse to act while either value is 0.
     */
    public int parentWidth;

    public int parentHeight;

    /**
     * The capsule's own copy of the full display size, refreshed by updateScreenSize and set first
     * in initDeleteParams.
     */
    public int screenWidth;

    public int screenHeight;

    /**
     * System navigation bar width from framework resources; it becomes the edge offset when
     * gesture navigation is off.
     */
    public int navigationBarWidth;

    public int statusBarHeight;

    // 一些控制属性或者动画类
    public CapsuleAnimatorManager animatorManager;

    public CapsuleDeleteAnimatorManager deleteAnimatorManager;

    /**
     * Base size for the delete strip, whose height is three times this value; it is also passed to
     * the lid and delete rectangle calculations.
     */
    public int fastDeleteWidth;

    // 胶囊状态：0 全显，1 半显，2 隐藏
    public int currentState;

    public int initialState;

    /**
     * Display rotation (0 to 3) recorded at show and at configuration changes;
     * onConfigurationChanged compares the new rotation against it.
     */
    public int rotation;

    /**
     * Guards state changes and the ball morph. Animation callbacks clear it, and
     * resetAnimatingDelayed also forces it back to false after 350 ms.
     */
    public boolean animating = false;

    public DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Lid state for the current drag; CLOSE means the ball is not over the delete target.
     */
    public BucketLidState bucketLidState;

    // 浮窗的基础模式，默认胶囊模式
    public CapsuleType capsuleType = CapsuleType.NORMAL;

    // 层叠窗口相关
    public WindowManager.LayoutParams parentParams;

    public WindowManager.LayoutParams deleteParams;

    // 是否启用Blur
    public boolean blurEnabled = false;

    /**
     * Reflected vendor classes cached after first lookup; viewExClass is only loaded in
     * setBlurHwFlags, so setBlurCornerRadiusScale stays a no-op until blur has been applied.
     */
    public Class<?> windowManagerExClass;

    public Class<?> layoutParamsExClass;

    public Class<?> viewExClass;

    /**
     * Constructor of the floating capsule
     *
     * @param context Context
     * @param capsuleType Capsule type
     */
    public HnFloatingCapsule(Context context, CapsuleType capsuleType) {
        // With a null context it logs and returns, leaving every field unset. Otherwise it
        // computes the initial state from the type, reads the system bar sizes and dimensions,
        // prepares the capsule window params and inflates the delete view with its params. No
        // window is added until showAt.
        if (context == null) {
            HnLogger.error(logTag, "context can not be null");
            return;
        }
        this.context = context;
        this.capsuleType = capsuleType;
        setInitialState(computeInitialState());
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        halfHideOffset = (int) (context.getResources().getDimension(R.dimen.capsule_half_hide_offset));
        statusBarHeight = computeStatusBarHeight(context);
        navigationBarWidth = computeNavigationBarWidth(context);
        fastDeleteWidth = this.context.getResources().getDimensionPixelSize(R.dimen.fast_delete_width);
        initParentParams();
        inflateDeleteView();
        initDeleteParams();
    }

    /**
     * Interface definition for a callback to be invoked when floating capsule state
     * or appear animation is changed.
     *
     * @param listener Floating capsule listener
     */
    public void setOnCapsuleListener(OnCapsuleListener listener) {
        capsuleListener = listener;
    }

    /**
     * Interface definition for a callback to be invoked when floating capsule drag action
     * be changed.
     *
     * @param listener Floating capsule drag listener
     */
    public void setOnCapsuleDragListener(OnCapsuleDragListener listener) {
        dragListener = listener;
    }

    /**
     * Show the floating capsule when offset y of top equals to 0.42 of screen height,
     * and user can drag the window horizontally.
     *
     * @param isLeftSide Left or right of the screen
     */
    public void show(boolean isLeftSide) {
        // Shows with the appear animation at 0.42 of the screen height, via showWithOffset.
        showWithOffset(isLeftSide, true);
    }

    /**
     * Show the floating capsule when offset y of top equals to 0.42 of screen height,
     * and user can drag the window horizontally.
     */
    public void show() {
        // Same as show(true).
        show(true);
    }

    /**
     * Set the alpha of expand part of capsule.
     *
     * @param alpha 0~1
     */
    public void setContentAlpha(float alpha) {
        // Changes only the tagged title and content views; views that setContentView did not find
        // are skipped.
        if (titleView != null) {
            titleView.setAlpha(alpha);
        }
        if (bodyView != null) {
            bodyView.setAlpha(alpha);
        }
    }

    /**
     * Get the expand part of capsule view alpha.
     *
     * @return The alpha of expand part
     */
    public float getTitleAlpha() {
        // Reports 1 when no tagged title view exists.
        if (titleView != null) {
            return titleView.getAlpha();
        } else {
            return 1;
        }
    }

    /**
     * Get the parent view group of floating capsule.
     *
     * @return ViewGroup
     */
    public ViewGroup getParentViewGroup() {
        // Returns null before the first setContentView and after destroy.
        return parentView;
    }

    /**
     * Get the view tagged for fixing width in the content view.
     *
     * @return View
     */
    public View getFixWidthView() {
        return fixWidthView;
    }

    /**
     * Get the layout params of the capsule window.
     * @return WindowManager.LayoutParams
     */
    public WindowManager.LayoutParams getParentLayoutParams() {
        return parentParams;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    /**
     * Remove the floating capsule from window if it is showing.
     */
    public synchronized void destroy() {
        // Cancels the pending auto-advance, stops observing the navigation setting and removes
        // both windows immediately. The content view is detached from the layout and both
        // references are nulled, so it can be attached elsewhere. Nulling the animator managers
        // makes later animation callbacks and touch handlers back off.
        clearPendingStateMessage();
        context.getContentResolver().unregisterContentObserver(gestureObserver);
        if (parentView != null && parentView.isAttachedToWindow()) {
            parentView.removeView(contentView);
            if (windowManager != null) {
                windowManager.removeViewImmediate(parentView);
                HnLogger.info(logTag, "remove parent view");
            }
            parentView = null;
            contentView = null;
        }
        if (deleteView != null && deleteView.isAttachedToWindow()) {
            if (windowManager != null) {
                windowManager.removeViewImmediate(deleteView);
                HnLogger.info(logTag, "remove delete view");
            }
            deleteView = null;
        }
        animatorManager = null;
        deleteAnimatorManager = null;
    }

    /**
     * Set the content view of the floating capsule.
     */
    public void setContentView(View view, int currentCornerRadius) {
        // Accepts only a view tagged "canBeAddInFloatingCapsule". It finds the tagged blur, width,
        // title and content views inside it. The CapsuleLayout is created on the first call, and
        // any previous content is replaced. This must happen before show, which refuses to run
        // without a layout. A Collapsable blur view also turns on outside-touch watching, so taps
        // outside the capsule collapse it.
        if (view == null) {
            HnLogger.error(logTag, "setContentView : view can not be null");
            return;
        }
        if (!"canBeAddInFloatingCapsule".equals(view.getTag())) {
            HnLogger.error(logTag, "setContentView : this view can not be add in floating capsule");
            return;
        }
        cornerRadius = currentCornerRadius;
        blurView = view.findViewWithTag("rootViewForBlur");
        fixWidthView = view.findViewWithTag("viewForFixWidth");
        if (parentView == null) {
            parentView = new CapsuleLayout(context);
            parentView.setCapsule(this);
        }
        View oldContentView = contentView;
        if (oldContentView != null) {
            parentView.removeView(oldContentView);
        }

        contentView = view;
        contentView.setClickable(true); // prevent pass touch event to window behind
        titleView = contentView.findViewWithTag("title");
        bodyView = contentView.findViewWithTag("content");
        LinearLayout.LayoutParams contentParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER;
        contentView.setLayoutParams(contentParams);
        parentView.addView(contentView);
        if (blurView instanceof Collapsable) {
            Collapsable collapsableBlur = ((Collapsable) blurView);
            parentView.setCollapsable(collapsableBlur);
            parentParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        }
    }

    /**
     * Scale the blur corner radius of the capsule.
     */
    public void setBlurCornerRadiusScale(float scale) {
        // Uses the radius given to setContentView times scale, cut to an int. Example: radius 40
        // at scale 0.9 gives 36. It does nothing until blur was enabled and while the window is
        // detached.
        if (viewExClass == null || blurView == null || parentView == null || !parentView.isAttachedToWindow()) {
            HnLogger.info(logTag, "setBlurCornerRadiusScale: mClazzViewEx = " + viewExClass
                + ",mBlurView = " + blurView + ",mParentView = " + parentView);
            return;
        }
        ReflectUtil.invokeMethod(
                null,
                "setBlurCornerRadius",
                new Class[] {View.class, int.class, int.class},
                new Object[] {blurView, (int) (cornerRadius * scale), (int) (cornerRadius * scale)},
                viewExClass);
    }

    /**
     * Set whether the system translation animation of the capsule window is disabled.
     *
     * @param windowParams Window layout params
     * @param isNoTranslationAnim True means no system translation animation.
     */
    public void setParamsNoSystemTranslationAnim(WindowManager.LayoutParams windowParams, boolean isNoTranslationAnim) {
        // Sets or clears bit 0x40 in the platform privateFlags field through reflection, then the
        // matching bit in the vendor flags; params without an int field of that name are left
        // unchanged.
        HnLogger.info(logTag, "setParamsNoSystemTranslationAnim isNoAnim = " + isNoTranslationAnim);
        Class<?> windowManagerClazz = WindowManager.LayoutParams.class;
        Object object = ReflectUtil.getFieldValue(windowParams, "privateFlags", windowManagerClazz);
        if (object instanceof Integer) {
            int originalValue = (int) object;
            ReflectUtil.setFieldValue(
                    "privateFlags",
                    windowParams,
                    isNoTranslationAnim ? originalValue | 0x40 : originalValue & (~0x40),
                    windowManagerClazz);
        }
        setParamsNoSystemTranslationAnimByHonor(windowParams, isNoTranslationAnim);
    }

    /**
     * Animates the content view's x from its current value to endX with the timing and listener
     * from animParams; setContentY writes the value through setX.
     */
    public final ValueAnimator createPositionAnimator(float endX, CapsuleAnimParams animParams) {
        ValueAnimator animator = ValueAnimator.ofFloat(contentView.getX(), endX);
        animator.setDuration(animParams.getDuration());
        animator.setInterpolator(animParams.getInterpolator());
        animator.addListener(animParams.getListener());
        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float animatedValue = (float) animation.getAnimatedValue();
                        HnFloatingCapsule.this.setContentY(animatedValue);
                    }
                });
        return animator;
    }

    public void setInitialState(int initialState) {
        this.initialState = initialState;
    }

    /**
     * Schedules the automatic step to the next state in the capsule type's sequence. It gives up
     * when expanded, already at the last state, unmeasured, animating or in ball mode. Any pending
     * step is replaced, so at most one is queued. Example: NORMAL in state 0 waits delayMs to
     * reach state 1, and state 1 waits quickDelayMs to reach state 2.
     */
    public final void sendNextStateMessage(boolean isLeftSide) {
        if (parentView == null || parentView.isExpanded) {
            HnLogger.info(logTag, "sendNextStateMessage: mParentView = " + parentView);
            return;
        }
        int nextState = animatorManager.resolveAnimType(currentState, capsuleType);
        // 判断下一个状态和当前状态是否相同
        if (nextState == currentState) {
            HnLogger.info(logTag, "sendNextStateMessage: nextState == mCurrentState");
            return;
        }
        if (parentWidth == 0 || parentHeight == 0) {
            HnLogger.info(logTag, "sendNextStateMessage: mParentWidth = " + parentWidth
                + ",mParentHeight = " + parentHeight);
            return;
        }
        if (animating || parentView.isBallState) {
            HnLogger.info(logTag, "sendNextStateMessage: mIsAnimating = " + animating
                + ",mParentView.mIsBallState = " + parentView.isBallState);
            return;
        }
        handler.removeMessages(0);
        Message firstMessage = handler.obtainMessage();
        firstMessage.what = 0;
        firstMessage.arg1 = nextState;
        firstMessage.arg2 = isLeftSide ? 0 : 1;
        boolean isQuick = (currentState == 1) && (nextState == 2);
        handler.sendMessageDelayed(firstMessage, isQuick ? quickDelayMs : delayMs);
    }

    /**
     * Returns true only if a what-0 message was pending and has been removed.
     */
    public final boolean clearPendingStateMessage() {
        if (handler != null && handler.hasMessages(0)) {
            handler.removeMessages(0);
            return true;
        }
        return false;
    }

    /**
     * Reads the navigation mode once at show time; gestureObserver keeps it current afterwards.
     */
    public final void syncGestureNavigation() {
        int value = Settings.Secure.getInt(context.getContentResolver(), "secure_gesture_navigation", 0);
        boolean isGestureNavigation = (value == 1);
        animatorManager.updatePosition(isGestureNavigation ? 0 : navigationBarWidth);
    }

    /**
     * Show the floating capsule when offsetY equals with distanceY
     *
     * @param distanceY offset of top
     */
    public void showAt(int distanceY, boolean isLeftSide, boolean withAnimation) {
        // Requires a layout from setContentView that is not already attached. Each show builds
        // fresh animator managers and re-reads the screen size and rotation. It re-adds the delete
        // strip window, then adds the capsule window with its content shifted far off along x. It
        // starts observing the navigation setting, and the appear sequence runs after the first
        // layout pass.
        if (windowManager == null) {
            HnLogger.warn(logTag, "show: mWindowManager == null");
            return;
        }
        if (parentView == null || parentView.isAttachedToWindow()) {
            HnLogger.warn(logTag, "show: mParentView == null || mParentView.isAttachedToWindow()");
            return;
        }
        // 重新载入界面动画信息
        animatorManager = new CapsuleAnimatorManager();
        // On curved-edge displays the animator manager offsets the docked positions by a resource
        // dimension.
        if (isCurvedSideDisplay()) {
            // 曲面屏需要减去相应的偏移量
            animatorManager.setEdgeOffset(context.getResources().getDimensionPixelOffset(R.dimen.curved_side_offset));
        }
        deleteAnimatorManager = new CapsuleDeleteAnimatorManager(context);
        // 计算屏幕大小信息
        updateScreenSize();
        // 读取当前的旋转方向信息
        rotation = windowManager.getDefaultDisplay().getRotation();
        // add delete view
        if (deleteView == null) {
            // 加载DeleteView
            inflateDeleteView();
        } else if (deleteView.isAttachedToWindow()) {
            // A delete view still attached from an earlier show is removed so that the addView
            // below succeeds with fresh params.
            windowManager.removeView(deleteView);
        }
        updateDeleteViewLayout();
        if (windowManager != null) {
            windowManager.addView(deleteView, deleteParams);
        }
        // 初始化父窗口属性
        setupParentParams(isLeftSide);
        // This y is only a starting point; appearCapsule replaces it with a position clamped and
        // moved clear of other floating windows.
        parentParams.y = distanceY;
        // Moves the content far outside the window along x so nothing is visible before
        // appearCapsule positions it.
        setContentY(-50000);
        if (windowManager != null) {
            windowManager.addView(parentView, parentParams);
        }
        // 胶囊出现
        parentView.isLeftSide = isLeftSide;
        // Syncs the edge offset before registering for changes, so the first appear uses the
        // current navigation mode.
        syncGestureNavigation();
        context.getContentResolver().registerContentObserver(
            Settings.Secure.getUriFor("secure_gesture_navigation"), false, gestureObserver);
        appearCapsule(distanceY, withAnimation, isLeftSide);

        // Records one usage of this class only when WidgetUsageRecorder allows it for this
        // context.
        if (WidgetUsageRecorder.shouldRecord(context)) {
            WidgetUsageRecorder.record(context, getClass().getName());
        }
        HnLogger.info(logTag, "capsule show end");
    }

    /**
     * Show the floating capsule when offset y of top equals to 0.42 of screen height,
     * and user can drag the window horizontally.
     */
    public void showWithOffset(boolean isLeftSide, boolean withAnimation) {
        // Refreshes the screen size first so the 0.42 factor uses current bounds. Example: a 2400
        // px tall screen gives y 1008.
        updateScreenSize();
        showAt((int) (screenHeight * 0.42f), isLeftSide, withAnimation);
    }

    /**
     * Switch to hide state
     */
    public void changeToHideState() {
        // Goes through a handler message, so the change happens later and is dropped if the
        // capsule is animating, dragging or expanded by then.
        int stateToChange = computeHideState();
        if (currentState != stateToChange) {
            changeCapsuleState(stateToChange);
        }
    }

    /**
     * Switch to initial state
     */
    public void changeToInitialState() {
        int stateToChange = computeInitialState();
        if (currentState != stateToChange) {
            changeCapsuleState(stateToChange);
        }
    }

    /**
     * Sets the content view's x, not its y; all appear and slide animations move the content
     * horizontally inside the window.
     */
    public final void setContentY(float yPx) {
        if (contentView != null) {
            contentView.setX(yPx);
        }
    }

    /**
     * Runs after layout so the window's measured size is known. It records that size, picks a y
     * clear of other floating windows and places the window against the chosen edge. Then it
     * applies the initial state and slides the content in from x = ±parentWidth to 0. Example:
     * isLeft, screenWidth 1080 and width 300 give window x 780, with content starting at x 300.
     */
    public final void appearCapsule(int initOffset, boolean withAnimation, boolean isLeft) {
        parentView.post(
            new Runnable() {
                @Override
                public void run() {
                    // destroy may have run between show and this posted task.
                    if (parentView == null) {
                        HnLogger.info(logTag, "run: mParentView = null");
                        return;
                    }
                    // 获取浮点窗的宽高
                    parentWidth = parentView.getMeasuredWidth();
                    parentHeight = parentView.getMeasuredHeight();
                    // 计算可显示范围并显示
                    float offsetPx = computeFixedPosition(isLeft, initOffset);

                    // 初始状态更新
                    WindowManager.LayoutParams windowParams =
                        (WindowManager.LayoutParams) parentView.getLayoutParams();
                    if (isLeft) {
                        windowParams.x = screenWidth - parentWidth;
                        setContentY(parentWidth);
                    } else {
                        windowParams.x = 0;
                        setContentY(-parentWidth);
                    }
                    windowParams.y = (int) offsetPx;
                    // Every show restarts the state machine from initialState.
                    currentState = initialState;
                    if (animatorManager == null) {
                        HnLogger.error("UikitHnFloatingCapsule", "capsuleAppear : AnimatorManager is empty");
                        return;
                    }
                    CapsuleState state = animatorManager.updateState(
                        new CapsuleAnimatorManager.StateParams(
                            animatorManager.getAnimatorState(currentState, isLeft),
                            parentWidth,
                            parentHeight,
                            halfHideOffset),
                        screenWidth,
                        rotation);
                    state.setBaseY(offsetPx);
                    CapsuleAnimParams animParams = animatorManager.getAnimParams(context, "appear");
                    // animating blocks touch and state changes during the appear;
                    // resetAnimatingDelayed releases it after 350 ms even if the end callback is
                    // late.
                    animating = true;
                    resetAnimatingDelayed();
                    animParams.setListener(createStateListener(isLeft, true, currentState));
                    // The final state is applied immediately, and only the content slide is
                    // animated.
                    state.applyFinalState(HnFloatingCapsule.this);
                    // Without animation the content is simply placed at 0 and appear-end is
                    // reported directly; the state listener does not run on this path, so no
                    // auto-advance message is scheduled here.
                    if (!withAnimation || contentView == null) {
                        setContentY(0);
                        if (capsuleListener != null) {
                            capsuleListener.onCapsuleAppearEnd();
                        }
                        return;
                    }
                    createPositionAnimator(0, animParams).start();
                }
            }
        );
    }

    /**
     * Forces animating back to false 350 ms later, independent of animation callbacks; every
     * animation start in this class calls it.
     */
    public final void resetAnimatingDelayed() {
        handler.postDelayed(
            new Runnable() {
                @Override
                public void run() {
                    animating = false;
                }
            },
            350);
    }

    /**
     * Snaps the capsule back to a screen edge after a fling or a ball drop. The animation is
     * chosen by whether the capsule is leaving ball mode. At the end the delete strip is hidden,
     * the ball flags are reset and the normal state listener schedules the next auto-advance. A
     * cancel is routed to the same end handling.
     */
    public final void capsuleToBorder(boolean isLeft, float positionY) {
        if (parentView != null && parentView.isBeginDrag) {
            HnLogger.info(logTag, "capsuleToBorder: mParentView = " + parentView);
            return;
        }
        // Needs a measured window; the drag must already have been ended by handleActionUp.
        if (parentWidth == 0 || parentHeight == 0 || parentView == null) {
            return;
        }

        // A hidden capsule that is snapped back returns as half for NORMAL and NO_WHOLE, so the
        // user can see where it landed.
        adjustCurrentState();
        CapsuleAnimParams params = null;
        if (animatorManager == null) {
            HnLogger.error("UikitHnFloatingCapsule", "capsuleToBorder : AnimatorManager is empty");
            return;
        }
        final CapsuleState state = animatorManager.updateState(
            new CapsuleAnimatorManager.StateParams(
                animatorManager.getAnimatorState(currentState, isLeft),
                parentWidth,
                parentHeight,
                halfHideOffset),
            screenWidth,
            rotation);
        WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) parentView.getLayoutParams();
        float position = positionY;
        // The window y already follows the finger in ball mode, so the release y passed in is not
        // used.
        if (parentView.isBallState) {
            // 小球状态下使用窗口当前的Y位置
            position = windowParams.y;
        }
        // Clamps the y to the screen and moves it clear of other floating windows on the same
        // edge.
        state.setBaseY(computeFixedPosition(isLeft, position));

        params = animatorManager.getAnimParams(
            context, animatorManager.getFlingAnimName(currentState, !parentView.isBallState));
        // For visible states the content width is held at the base width during the move and no
        // fade-in is used.
        if (currentState != 2) {
            state.setContentWidth(state.getBaseWidth());
            params.setFadeIn(false);
        }
        params.setTranslated(false);
        params.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Passes null because the end handler never reads its argument.
                onAnimationEnd(null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (parentView == null) {
                    HnLogger.info(logTag, "onAnimationEnd: mParentView = null");
                    return;
                }
                // Cleanup order matters: the lid reset and size restore happen before isBallState
                // is cleared, because the listener below schedules the next state and
                // sendNextStateMessage refuses while isBallState is set.
                parentView.runDeleteViewAnimator(DeleteAnimatorType.DELETE_VIEW_GONE);
                deleteAnimatorManager.resetLidState();
                state.setContentHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                state.setContentWidth(WindowManager.LayoutParams.MATCH_PARENT);
                parentView.isBallState = false;
                // currentState was already rewritten by adjustCurrentState, so this listener sees
                // no change and reports no onCapsuleStateChange; it does schedule the next
                // auto-advance.
                HnFloatingCapsule.this.createStateListener(isLeft, false, currentState).onAnimationEnd(null);
                animating = false;
                if (dragListener != null) {
                    dragListener.onCapsuleDragComplete();
                }
            }
        });
        // Set before the state animation starts so touches are intercepted for its whole run.
        animating = true;
        resetAnimatingDelayed();
        state.animateTo(HnFloatingCapsule.this, params);
    }

    /**
     * Builds the end handler shared by the appear, timed and snap transitions. It commits
     * stateToChange, reports the change only if the state actually differs, schedules the next
     * step, and on appear reports the end. If a listener is registered, it also freezes the width
     * of the fixWidthView at its measured value so later state changes do not resize it.
     */
    public final AnimatorListenerAdapter createStateListener(
        final boolean isLeftSide, final boolean isAppearEnd, final int stateToChange) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(@Nullable Animator animation) {
                animating = false;
                // Assigning here, not when the animation starts, keeps currentState on the old
                // value while the transition is running.
                if (currentState != stateToChange) {
                    currentState = stateToChange;
                    if (capsuleListener != null) {
                        capsuleListener.onCapsuleStateChange(currentState);
                    }
                }
                sendNextStateMessage(isLeftSide);
                if (isAppearEnd && capsuleListener != null) {
                    capsuleListener.onCapsuleAppearEnd();
                    if (fixWidthView != null) {
                        fixWidthView.getLayoutParams().width = fixWidthView.getMeasuredWidth();
                        fixWidthView.requestLayout();
                    }
                }
            }
        };
    }

    /**
     * Animates to stateToChange while keeping the window's current y. isForce only lifts the drag
     * and ball-mode check, so animation, expansion and same-state requests are still refused.
     * Reaching state 1 also refreshes the views for the screen reader.
     */
    public final void changeToState(int stateToChange, boolean isLeftSide, boolean isForce) {
        if (animating) {
            HnLogger.info(logTag, "can't change to next state cause is animating");
            return;
        }
        if (parentView != null && (parentView.isBeginDrag || parentView.isBallState) && !isForce) {
            HnLogger.info(logTag, "can't change to next state cause is being drag or parent view is null, "
                + "mParentView = " + parentView + ",isForce = " + isForce);
            return;
        }
        if (parentView != null && parentView.isExpanded) {
            HnLogger.info(logTag, "can't change to next state cause capsule is expand");
            return;
        }
        if (currentState == stateToChange) {
            HnLogger.info(logTag, "can't change to next state cause is same state");
            return;
        }
        if (animatorManager == null) {
            HnLogger.error("UikitHnFloatingCapsule", "changeToNextState : AnimatorManager is empty");
            return;
        }
        CapsuleState state = animatorManager.updateState(
            new CapsuleAnimatorManager.StateParams(
                animatorManager.getAnimatorState(stateToChange, isLeftSide),
                parentWidth,
                parentHeight,
                halfHideOffset),
            screenWidth,
            rotation);
        // The window's y is read at call time, so the transition changes only the horizontal form
        // and never moves the capsule vertically.
        state.setBaseY(((WindowManager.LayoutParams) parentView.getLayoutParams()).y);
        CapsuleAnimParams animParams = animatorManager.getAnimParams(
            context, animatorManager.getHideAnimName(currentState, stateToChange, isLeftSide));
        animating = true;
        resetAnimatingDelayed();
        animParams.setListener(createStateListener(isLeftSide, false, stateToChange));
        state.animateTo(HnFloatingCapsule.this, animParams);
        if (stateToChange == 1) {
            parentView.refreshCapsuleViews();
        }
    }

    /**
     * Validates that the capsule is measured, attached and idle, then sends an immediate what-0
     * message using the current side. Any pending timed step is replaced, and the state is applied
     * on the main thread's next pass through the handler.
     */
    public final void changeCapsuleState(int stateToChange) {
        if (parentWidth == 0 || parentHeight == 0) {
            HnLogger.info(logTag, "changeCapsuleState: mParentWidth = " + parentWidth
                + ",mParentHeight =" + parentHeight);
            return;
        }
        if (parentView == null || !parentView.isAttachedToWindow()) {
            HnLogger.info(logTag, "changeCapsuleState: mParentView = " + parentView);
            return;
        }
        if (animating || parentView.isBallState || parentView.isExpanded) {
            // 动画中或者拖动中，不接受这一状态变化
            HnLogger.warn(logTag, "mIsAnimating = " + animating
                + ",mParentView.mIsBallState = " + parentView.isBallState
                + ",mParentView.mIsExpand = " + parentView.isExpanded);
            return;
        }
        handler.removeMessages(0);
        Message firstMessage = handler.obtainMessage();
        firstMessage.what = 0;
        firstMessage.arg1 = stateToChange;
        firstMessage.arg2 = parentView.isLeftSide ? 0 : 1;
        handler.sendMessage(firstMessage);
    }

    /**
     * Maps a hidden state back to half for NORMAL and NO_WHOLE. NO_HALF keeps 2 because it has no
     * half state, and other types leave the value untouched.
     */
    public final void adjustCurrentState() {
        if (currentState == 2) {
            switch (capsuleType) {
                case NORMAL: // fall through
                case NO_WHOLE:
                    currentState = 1;
                    break;
                case NO_HALF:
                    currentState = 2;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Refreshes the screen size and rotation, finishes any running state animation at once, then
     * reapplies the current state for the new geometry. The screen height is passed only for a
     * quarter turn, with -1 otherwise, so the stored progress can be remapped vertically. The y is
     * clamped to the new screen and the delete strip is laid out again.
     */
    public final void updateCapsuleConfiguration(boolean isRotate) {
        if (parentView == null) {
            HnLogger.info(logTag, "updateCapsuleConfiguration: mParentView = null");
            return;
        }
        boolean isLeft = parentView.isLeftSide;
        updateScreenSize();
        if (windowManager != null) {
            rotation = windowManager.getDefaultDisplay().getRotation();
        }
        if (animatorManager != null) {
            // Locks on the manager object and checks again inside, because destroy can set the
            // field to null.
            synchronized (animatorManager) {
                if (animatorManager != null && animatorManager.getCurrentState() != null) {
                    animatorManager.getCurrentState().finishAnimation();
                }
            }
        }
        if (animatorManager == null) {
            return;
        }
        final CapsuleState state = animatorManager.updateStateWithProgress(
            new CapsuleAnimatorManager.StateParams(
                animatorManager.getAnimatorState(currentState, isLeft),
                parentWidth,
                parentHeight,
                halfHideOffset),
            screenWidth,
            isRotate ? screenHeight : -1,
            statusBarHeight,
            rotation);
        if (state != null) {
            // The remapped y may fall below the new bottom limit after rotation, so it is clamped
            // again.
            state.setBaseY(clampCapsuleY(state.getBaseY(), statusBarHeight));
            state.applyFinalState(HnFloatingCapsule.this);
        }
        updateDeleteViewLayout();
    }

    /**
     * Picks a y on the same edge that does not overlap other floating windows reported by the
     * system. The slots checked are above each window, in gaps between windows and below the last
     * one, within the status-bar-based limits. The nearest slot wins, and only if the clamped y
     * actually overlaps a window. Example: status bar 100, height 200, screen 2400 and one window
     * at [500, 800] with y 600: the slot above is at 300 (300 away) and the slot below at 800 (200
     * away), so 800 is returned.
     */
    public final float computeFixedPosition(boolean isLeftSide, float currentY) {
        if (parentView == null || !parentView.isAttachedToWindow()) {
            return currentY;
        }
        // Reflective lookup; a null result means no information, and the clamped y is used as is.
        List<Rect> capsuleRects = getCapsuleRects();
        int currentStatusBarHeight = computeStatusBarHeight(context);
        float originPosition = clampCapsuleY(currentY, currentStatusBarHeight);
        HnLogger.info(logTag, "getFixedPosition: rects = " + capsuleRects
            + " statusBarHeight = " + currentStatusBarHeight
            + " currentY = " + currentY
            + " originPosition = " + originPosition);
        if (capsuleRects == null) {
            return originPosition;
        }
        Rect currentCapsuleRect = getParentScreenRect();
        // Removes the capsule's own window by value, since Rect equality compares coordinates.
        capsuleRects.remove(currentCapsuleRect);
        // 筛选出所有和胶囊同侧的触发区
        sortAndFilterRects(capsuleRects, isLeftSide);
        HnLogger.info(logTag, "getFixedPosition: currentCapsuleRect = " + currentCapsuleRect
            + " sortAndSameEdgeRects = " + capsuleRects + " parentHeight = " + parentHeight);
        // After sorting, index 0 is the topmost window; a capsule that lies wholly above it cannot
        // overlap any window.
        if (capsuleRects.size() < 1 || originPosition + parentHeight <= capsuleRects.get(0).top) {
            return originPosition;
        }
        float[] closestPosition = new float[]{originPosition};
        // Starts at Integer.MAX_VALUE so the first slot that fits always becomes the nearest.
        float minimumDistance = Integer.MAX_VALUE;
        boolean needToFix = false;
        // Slots start below the same status-bar-height top limit that clampCapsuleY uses.
        int lastEdge = currentStatusBarHeight;
        for (int i = 0; i < capsuleRects.size(); i++) {
            Rect rect = capsuleRects.get(i);
            // Records whether the clamped y overlaps this window at all; only then is the nearest
            // slot used.
            if (originPosition + parentHeight > rect.top && originPosition < rect.bottom) {
                needToFix = true;
            }
            // 优先保证卡在上边沿
            if (lastEdge + parentHeight <= rect.top) {
                // The slot directly above this window, offered only if it fits below the previous
                // window or below the top limit.
                minimumDistance = updateClosestPosition(closestPosition, originPosition,
                    rect.top - parentHeight, minimumDistance);
            }
            lastEdge = rect.bottom;
            // Gaps between windows are offered only when the capsule's full height fits between
            // them.
            if (i < capsuleRects.size() - 1) {
                // 中间部分
                if (rect.bottom + parentHeight <= capsuleRects.get(i + 1).top) {
                    minimumDistance = updateClosestPosition(closestPosition, originPosition,
                        rect.bottom, minimumDistance);
                }
            } else {
                // 最后一部分
                if (rect.bottom + parentHeight <= screenHeight - currentStatusBarHeight) {
                    // Below the last window the slot must fit above the bottom limit of
                    // screenHeight minus the status bar height.
                    minimumDistance = updateClosestPosition(closestPosition, originPosition,
                        rect.bottom, minimumDistance);
                }
            }
        }
        HnLogger.info(logTag, "getFixedPosition: needToFix = " + needToFix
            + " closestPosition = " + closestPosition[0]);
        return needToFix ? closestPosition[0] : originPosition;
    }

    /**
     * Sets bit 0x8 in the vendor hnPrivateFlags field through reflection; on builds without that
     * int field the params are left as they are.
     */
    public final void setHnCapsulePrivateFlag(WindowManager.LayoutParams windowParams) {
        Object object = ReflectUtil.getFieldValue(windowParams, "hnPrivateFlags", WindowManager.LayoutParams.class);
        if (!(object instanceof Integer)) {
            HnLogger.info(logTag, "setHnCapsulePrivateFlag: !(object instanceof Integer)");
            return;
        }
        int originalValue = (int) object;
        ReflectUtil.setFieldValue(
            "hnPrivateFlags",
            windowParams,
            originalValue | 0x8,
            WindowManager.LayoutParams.class);
    }

    /**
     * Vendor counterpart of the privateFlags toggle: sets or clears bit 0x10 in hnPrivateFlags, or
     * does nothing when the field is absent.
     */
    public final void setParamsNoSystemTranslationAnimByHonor(
        WindowManager.LayoutParams windowParams, boolean isNoTranslationAnim) {
        Class<?> windowManagerClazz = WindowManager.LayoutParams.class;
        Object object = ReflectUtil.getFieldValue(windowParams, "hnPrivateFlags", windowManagerClazz);
        if (!(object instanceof Integer)) {
            HnLogger.info(logTag, "setParamsNoSystemTranslationAnimByHonor: !(object instanceof Integer)");
            return;
        }
        int originalValue = (int) object;
        ReflectUtil.setFieldValue(
            "hnPrivateFlags",
            windowParams,
            isNoTranslationAnim
                ? originalValue | 0x10
                : originalValue & (~0x10),
            windowManagerClazz);
    }

    /**
     * Only edits the params; the caller must pass them to updateViewLayout for the change to
     * apply.
     */
    public final void setLayoutNoLimits(WindowManager.LayoutParams layoutParams, boolean noLimit) {
        if (noLimit) {
            layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        } else {
            layoutParams.flags = layoutParams.flags & ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }
    }

    /**
     * Plays the bucket show animation; deleteAnimatorManager exists only between showAt and
     * destroy.
     */
    public final void startBucketAnimator() {
        deleteAnimatorManager.createShowAnimator(deleteView).start();
    }

    /**
     * Reads the full display bounds, not the app window's size, so the values match the overlay
     * coordinates.
     */
    public final void updateScreenSize() {
        if (windowManager == null) {
            HnLogger.info(logTag, "getRealScreenWidthAndHeight: mWindowManager = null");
            return;
        }
        screenWidth = windowManager.getMaximumWindowMetrics().getBounds().width();
        screenHeight = windowManager.getMaximumWindowMetrics().getBounds().height();
    }

    /**
     * The layout root must be a CapsuleDeleteView; otherwise an error is logged and deleteView
     * keeps its previous value.
     */
    public final void inflateDeleteView() {
        View dismissView = LayoutInflater.from(context).inflate(R.layout.capsule_delete_window, null);
        if (dismissView instanceof CapsuleDeleteView) {
            deleteView = (CapsuleDeleteView) dismissView;
        } else {
            HnLogger.error(logTag, "Inflate Delete View window layout error!");
        }
    }

    /**
     * Parks the window just off-screen before it is added: x = screenWidth when isLeftSide, else
     * -50000. appearCapsule moves it to the real edge once measured. Not focusable and not
     * touch-modal, so touches outside the capsule go to the windows behind. Layout-in-screen and
     * no-limits allow positions outside the screen.
     */
    public final void setupParentParams(boolean isLeftSide) {
        parentParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        parentParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        parentParams.flags =
            parentParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        if (isLeftSide) {
            parentParams.x = screenWidth;
        } else {
            parentParams.x = -50000;
        }
        setBlurHwFlags(parentParams);
    }

    /**
     * Applies vendor window blur only when blur is enabled, a tagged blur view exists and
     * multi-HDR mode is off. Dark mode selects style 6, otherwise 2. The feature flag is checked
     * reflectively, the window params are wrapped in the vendor LayoutParamsEx to add a hardware
     * flag and the style, and blur is enabled on the view with the corner radius. Any reflection
     * failure is logged and blur is skipped.
     */
    public final void setBlurHwFlags(WindowManager.LayoutParams windowParams) {
        if (!blurEnabled || blurView == null || isMultiHdrStatusOn()) {
            HnLogger.info(logTag, "setBlurHwFlags: mIsBlurEnabled = " + blurEnabled + ",mBlurView = " + blurView);
            return;
        }
        // 深色模式使用不同的模糊样式
        int blurStyle = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
            == Configuration.UI_MODE_NIGHT_YES ? 6 : 2;
        try {
            Object blurFeatureEnabled = ReflectUtil.invokeMethodByClassName(null,
                "getBlurFeatureEnabled", null, null, "com.hihonor.android.view.WindowManagerEx");
            if (blurFeatureEnabled instanceof Boolean && (Boolean) blurFeatureEnabled) {
                if (layoutParamsExClass == null) {
                    layoutParamsExClass = Class.forName("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx");
                }
                Constructor<?> constructor = layoutParamsExClass.getConstructor(WindowManager.LayoutParams.class);
                constructor.setAccessible(true);
                // The wrapper is built around windowParams, and the flag and style are set through
                // that wrapper.
                Object layoutParamsEx = constructor.newInstance(windowParams);
                ReflectUtil.invokeMethod(layoutParamsEx, "addHwFlags", new Class[] {int.class},
                    new Object[] {33554432}, layoutParamsExClass);
                ReflectUtil.invokeMethod(layoutParamsEx, "setBlurStyle", new Class[] {int.class},
                    new Object[] {blurStyle}, layoutParamsExClass);
                if (viewExClass == null) {
                    viewExClass = Class.forName("com.hihonor.android.view.ViewEx");
                }
                ReflectUtil.invokeMethod(null, "setBlurEnabled", new Class[] {View.class, boolean.class},
                    new Object[] {blurView, Boolean.TRUE}, viewExClass);
                ReflectUtil.invokeMethod(null, "setBlurCornerRadius", new Class[] {View.class, int.class, int.class},
                    new Object[] {blurView, cornerRadius, cornerRadius}, viewExClass);
                // The view background is cleared while blur is in use.
                blurView.setBackground(null);
                // Mask color is enabled in a posted task, so it runs after the current call
                // returns.
                blurView.post(new Runnable() {
                    @Override
                    public void run() {
                        ReflectUtil.invokeMethodByClassName(null, "setMaskColorEnabled",
                            new Class[] {View.class, boolean.class}, new Object[] {blurView, Boolean.TRUE},
                            "com.hihonor.android.view.WindowManagerEx");
                    }
                });
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException
            | InvocationTargetException exception) {
            HnLogger.error(logTag, "add blur failed: " + exception);
        }
    }

    /**
     * Lays the delete strip across the full width at the bottom, three times fastDeleteWidth tall.
     * Example: width 100 on a 2400 px screen gives y 2100 and height 300. Live params are pushed
     * only when the strip window is attached.
     */
    public final void updateDeleteViewLayout() {
        deleteParams.x = 0;
        deleteParams.width = screenWidth;
        int deleteAreaHeight = fastDeleteWidth * 3;
        deleteParams.y = screenHeight - deleteAreaHeight;
        deleteParams.height = deleteAreaHeight;
        if (deleteView != null && deleteView.isAttachedToWindow()) {
            if (windowManager != null) {
                windowManager.updateViewLayout(deleteView, deleteParams);
            }
        }
    }

    /**
     * Screen-space bounds of the capsule window; computeFixedPosition removes an entry equal to
     * this from the system list.
     */
    public final Rect getParentScreenRect() {
        int[] location = new int[] {0, 0};
        parentView.getLocationOnScreen(location);
        return new Rect(
                location[0],
                location[1],
                location[0] + parentView.getWidth(),
                location[1] + parentView.getHeight());
    }

    /**
     * Fetches other floating windows' bounds reflectively. It returns null if the vendor class is
     * missing or the result is not a List. Elements are not checked, and computeFixedPosition
     * reorders and removes entries in the returned list in place.
     */
    public final List<Rect> getCapsuleRects() {
        List<Rect> rects = null;
        try {
            if (windowManagerExClass == null) {
                windowManagerExClass = Class.forName("com.hihonor.android.app.WindowManagerEx");
            }
            Object boundsObj = ReflectUtil.invokeMethod(null,
                "getFloatWindowBallBounds", null, null, windowManagerExClass);
            if (boundsObj instanceof List) {
                rects = (List<Rect>) boundsObj;
            }
        } catch (ClassNotFoundException | ClassCastException exception) {
            HnLogger.error(logTag, "getCapsuleRects error: " + exception);
        }
        return rects;
    }

    /**
     * Sorts the windows by top with a selection sort, keeps only those on the capsule's half of
     * the screen, then drops any window whose vertical span lies inside another's. Example:
     * screenWidth 1080 and a window at left 900, right 1080 give a sum of 1980 > 1080, so it
     * belongs to the right half and is removed when isLeftSide is false.
     */
    public final void sortAndFilterRects(List<Rect> rects, boolean isLeftSide) {
        if (rects == null) {
            HnLogger.info(logTag, "getSortedAndSameEdgeRects: rects = null");
            return;
        }
        // 按top排序
        for (int i = 0; i < rects.size(); i++) {
            int topIndex = i;
            for (int j = i; j < rects.size(); j++) {
                if (rects.get(j).top < rects.get(topIndex).top) {
                    topIndex = j;
                }
            }
            Rect t = rects.get(topIndex);
            rects.set(topIndex, rects.get(i));
            rects.set(i, t);
        }
        // 删除不同边缘的触发区域
        for (int i = rects.size() - 1; i >= 0; i--) {
            Rect rect = rects.get(i);
            // Comparing left + right with screenWidth compares the centre with half the width
            // without dividing; a window centred exactly on the middle is kept for both sides.
            if (isLeftSide && rect.left + rect.right < screenWidth
                    || !isLeftSide && rect.left + rect.right > screenWidth) {
                rects.remove(i);
            }
        }
        // 删除被其他热区在纵向上包含的热区
        for (int i = rects.size() - 1; i >= 0; i--) {
            Rect rect1 = rects.get(i);
            for (int j = rects.size() - 1; j >= 0; j--) {
                // Iterating from the end keeps indices valid after a removal; of two windows with
                // identical spans, only the one at the higher index is removed.
                if (i != j && rect1.top >= rects.get(j).top && rect1.bottom <= rects.get(j).bottom) {
                    rects.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Keeps the capsule between the status bar height and screenHeight minus the status bar
     * height. Example: status bar 100, screen 2400 and height 200: y 50 becomes 100, and y 2200
     * becomes 2100 because 2400 is over the 2300 limit.
     */
    public final float clampCapsuleY(float currentY, int currentStatusBarHeight) {
        if (currentY < currentStatusBarHeight) {
            return currentStatusBarHeight;
        }
        if (currentY + parentHeight > screenHeight - currentStatusBarHeight) {
            // 驻留在屏幕最底部的减去statusBarHeight
            return screenHeight - currentStatusBarHeight - parentHeight;
        }
        return currentY;
    }

    /**
     * Uses a one-element array as an output parameter for the chosen slot and returns the updated
     * minimum distance.
     */
    public final float updateClosestPosition(float[] closestPosition, float originPosition, float proposedPosition,
                                        float minimumDistance) {
        float distance = proposedPosition - originPosition;
        // A strict comparison keeps the earlier slot when two slots are the same distance away.
        if (Math.abs(distance) < minimumDistance) {
            minimumDistance = Math.abs(distance);
            closestPosition[0] = proposedPosition;
        }
        return minimumDistance;
    }

    /**
     * Overlay window anchored top-start so x and y are absolute from the top-left; window
     * animations are turned off and the vendor flag is set. show later adds the focus and layout
     * flags.
     */
    public final void initParentParams() {
        parentParams = new WindowManager.LayoutParams();
        parentParams.gravity = Gravity.TOP | Gravity.START;
        parentParams.x = 0;
        parentParams.y = 0;
        parentParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        parentParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
        parentParams.windowAnimations = 0;
        parentParams.format = PixelFormat.TRANSLUCENT;
        parentParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        parentParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        setHnCapsulePrivateFlag(parentParams);
    }

    /**
     * The delete strip window is not touchable, so touches pass through it to the capsule and the
     * apps below. This method also seeds screenWidth and screenHeight, using the display metrics
     * when no window manager was obtained.
     */
    public final void initDeleteParams() {
        deleteParams = new WindowManager.LayoutParams();
        deleteParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        deleteParams.format = PixelFormat.RGBA_8888;
        deleteParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        deleteParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
        deleteParams.setTitle("CapsuleDelete");
        deleteParams.gravity = Gravity.TOP | Gravity.START;
        deleteParams.x = 0;
        if (windowManager != null) {
            screenWidth = windowManager.getMaximumWindowMetrics().getBounds().width();
            screenHeight = windowManager.getMaximumWindowMetrics().getBounds().height();
        } else {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }

        deleteParams.width = screenWidth;
        deleteParams.y = screenHeight - (fastDeleteWidth * 3);
        deleteParams.height = fastDeleteWidth * 3;
    }

    /**
     * Start state: 1 for NO_WHOLE and ONLY_HALF, 2 for ONLY_HIDE, and 0 for NORMAL, NO_HALF,
     * NO_HIDE and ONLY_WHOLE.
     */
    public final int computeInitialState() {
        int stateToSet = 1;
        switch (capsuleType) {
            case NO_WHOLE: // fall through
            case ONLY_HALF:
                break;
            case ONLY_HIDE:
                stateToSet = 2;
                break;
            default:
                stateToSet = 0;
                break;
        }
        return stateToSet;
    }

    /**
     * Hide target: 1 for ONLY_HALF and NO_HIDE, 0 for ONLY_WHOLE, and 2 for all other types.
     */
    public final int computeHideState() {
        int stateToSet = 2;
        switch (capsuleType) {
            case ONLY_HALF: // fall through
            case NO_HIDE:
                stateToSet = 1;
                break;
            case ONLY_WHOLE:
                stateToSet = 0;
                break;
            default:
                break;
        }
        return stateToSet;
    }

    /**
     * A null context counts as off; otherwise the secure setting must equal 1.
     */
    public static boolean isScreenReaderEnabled(Context context) {
        return context != null &&
                Settings.Secure.getInt(context.getContentResolver(), "accessibility_screenreader_enabled", 0) == 1;
    }

    /**
     * Looks up the framework status bar dimension by name; it returns 0 when the context is null
     * or the resource does not exist.
     */
    public final int computeStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId != 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Same lookup for the framework navigation bar width, with 0 as the fallback.
     */
    public final int computeNavigationBarWidth(Context context) {
        if (context == null) {
            return 0;
        }
        int navigationBarWidth = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_width", "dimen", "android");
        if (resourceId != 0) {
            navigationBarWidth = context.getResources().getDimensionPixelSize(resourceId);
        }
        return navigationBarWidth;
    }

    /**
     * Reads a vendor system property through reflection with an empty default; any result that is
     * not a String gives false.
     */
    public final boolean isCurvedSideDisplay() {
        Object object = ReflectUtil.invokeMethodByClassName(null,
                "get",
                new Class[] {String.class, String.class},
                new Object[] {"msc.config.curved_side_disp", ""},
                "com.hihonor.android.os.SystemPropertiesEx");
        if (object instanceof String) {
            return !((String) object).isEmpty();
        }
        return false;
    }

    /**
     * Reports a display mode through a direct binder call to SurfaceFlinger, made only when both
     * settings hold their expected values. Otherwise it returns false without the call.
     */
    public final boolean isMultiHdrStatusOn() {
        ContentResolver contentResolver = context.getContentResolver();
        boolean hnMemcSwitchValue = Settings.System.getInt(contentResolver, "hn_memc_switch", 0) == 1;
        int displayResolutionMode = Settings.Global.getInt(context.getContentResolver(),
            "aps_display_resolution", 0);
        if (!hnMemcSwitchValue || displayResolutionMode != 3) {
            return false;
        }
        HnLogger.info(logTag, "isMultiHdrStatusOn begin");
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int getValue;
        try {
            // The interface token must be written before the transaction is sent.
            data.writeInterfaceToken("android.ui.ISurfaceComposer");
            Object binderService = ReflectUtil.invokeMethodByClassName(null,
                "getService", new Class[]{String.class}, new Object[]{"SurfaceFlinger"},
                "android.os.ServiceManager");
            if (binderService instanceof IBinder) {
                if (!((IBinder) binderService).transact(7102, data, reply, 0)) {
                    HnLogger.error(logTag, "isMultiHdrStatusOn error!");
                }
            } else {
                HnLogger.error(logTag, "getService error!");
            }
        } catch (RemoteException ignored) {
            HnLogger.error(logTag, "isMultiHdrStatusOn RemoteException on notify screen rotation animation end");
        } finally {
            // The reply is read in finally, so it is read whether or not the call succeeded, and
            // both parcels are returned to the pool afterwards.
            getValue = reply.readInt();
            HnLogger.info(logTag, "isMultiHdrStatusOn PWDualMEMC: " + getValue);
            if (data != null) {
                data.recycle();
            }
            reply.recycle();
        }
        return getValue == 1;
    }
}
