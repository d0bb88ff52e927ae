/*
 * Shows a small in-call voice capsule as an overlay window on the car display, and listens to
 * phone state to take it down. On first use showVoiceCapsule builds the window (initWindow, then
 * initContentView) and sets the capsule text. It then either adds the window (addPhoneView) or
 * moves it to one of three prepared layouts (updateVoiceCapsule). Capsule type 2 starts a
 * one-second Timer; when it runs out, the capsule is shown again as type 1 if the call is still
 * ringing, or else removed. Hang-up and off-hook events remove the window and hide its root view,
 * and window work is posted to the main handler when the caller is on another thread.
 */
package app.voice.floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.hihonor.android.view.LayoutParamsEx;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carincall.PhoneStateController;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.voice.ui.floatwindow.InCallNoticeView;

import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;

import app.navi.AutoDisplayUtils;

import app.notification.NotificationFloatWindowManager;

import app.voice2.HonorAutoVoiceManager;

public class InCallNoticeWindowManager implements PhoneStateController.OnPhoneStateChangedListener {
    private static final String TAG = "InCallNoticeWindowManager ";

    /**
     * Used only as the timer's start delay, so the first tick runs at once.
     */
    private static final int DEFAULT_HEIGHT = 0;

    /**
     * Added to the idle value -1, this gives a start count of 3; startCountdownTimer traces the
     * ticks.
     */
    private static final int COUNTDOWN_TIMER_THREE_SECONDS = 4;

    public static InCallNoticeWindowManager instance = null;

    public WindowManager windowManager;

    public View windowView;

    public InCallNoticeView contentView;

    public ViewGroup rootView;

    public int screenWidth;

    public Resources resources;

    public Context context;

    public WindowManager.LayoutParams normalParams;

    public WindowManager.LayoutParams bottomParams;

    public WindowManager.LayoutParams greenParams;

    /**
     * createCapsuleParams reads this as the default window height for all three layouts.
     */
    public int capsuleTopMargin;

    public Timer timer;

    public TimerTask timerTask;

    /**
     * Set by addPhoneView and cleared in recycleWindow when the window is removed;
     * showVoiceCapsule uses it to choose between adding and updating.
     */
    public boolean isShowing = false;

    /**
     * Set by onCallRing and cleared on hang-up or off-hook; the timer reads it from its own
     * thread.
     */
    public boolean isRinging = false;

    /**
     * -1 means no countdown is running. The type-2 paths start the timer only from this value, so
     * a second call does not restart it.
     */
    public int countdown = -1;

    /**
     * The last layout code recorded, or 0 after recycleWindow. The timer passes it back when it
     * shows the capsule again.
     */
    public int windowFormat = 0;

    public static synchronized InCallNoticeWindowManager getInstance() {
        if (instance == null) {
            instance = new InCallNoticeWindowManager();
        }
        return instance;
    }

    /**
     * The singleton is dropped at once, even when the window teardown is posted to the main
     * thread, so a getInstance call in between gets a new manager.
     */
    public static synchronized void release() {
        LogUtil.d(TAG, " release");
        if (instance != null) {
            instance.recycleWindowManager();
            instance = null;
        }
    }

    @Override
    public void onHangup() {
        isRinging = false;
        resetCallState();
    }

    @Override
    public void onCallRing(int state) {
        isRinging = true;
    }

    @Override
    public void onCallHook() {
        isRinging = false;
        resetCallState();
    }

    public final void startCountdownTimer() {
        // Trace: countdown starts at 3 and the task ticks at 0, 1000, 2000 and 3000 ms, giving 2,
        // 1, 0 and -1. The fourth tick, about three seconds in, acts and cancels the timer.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                countdown--;
                if (countdown < 0) {
                    // This runs on the Timer's thread, so both outcomes are posted to the main
                    // handler.
                    if (isRinging && isShowing) {
                        AppExecutors.getInstance().getMainHandler().post(this::showVoiceCapsuleTask);
                    } else {
                        AppExecutors.getInstance().getMainHandler().post(this::recycleWindowTask);
                    }
                    timer.cancel();
                    timer = null;
                    timerTask.cancel();
                    timerTask = null;
                }
            }

            private void showVoiceCapsuleTask() {
                showVoiceCapsule(1, windowFormat);
            }

            private void recycleWindowTask() {
                recycleWindow(false);
            }
        };
    }

    /**
     * Runs on hang-up and off-hook: it removes the window, then posts GONE to the root view if one
     * still exists.
     */
    public void resetCallState() {
        recycleCallCapsule();
        setViewGone();
    }

    public void recycleCallCapsule() {
        LogUtil.d(TAG, " recycleCallCapsule");
        if (!isMainThread()) {
            AppExecutors.getInstance().getMainHandler().post(this::recycleCapsule);
        } else {
            recycleWindow(false);
        }
    }

    private void recycleCapsule() {
        recycleWindow(false);
    }

    private void recycleWindowAll() {
        recycleWindow(true);
    }

    /**
     * Clears the capsule state in place. With isRelease false the window, root view and manager
     * are kept for reuse. With true they are dropped, so the next showVoiceCapsule runs initWindow
     * again.
     */
    public final void recycleWindow(boolean isRelease) {
        if (rootView != null) {
            rootView.removeAllViews();
        }
        if (timer != null) {
            // The timer is cancelled but not nulled; resetting countdown to -1 below lets the next
            // type-2 call build a new one.
            timer.cancel();
        }
        contentView = null;
        countdown = -1;
        windowFormat = 0;
        // The window manager is asked to remove the view only when isShowing says it was added.
        if (!isShowing) {
            LogUtil.w(TAG, " recycleWindow but not show");
        } else {
            NotificationFloatWindowManager.removeViewSafely(windowManager, windowView, true);
            isShowing = false;
        }
        if (isRelease) {
            windowView = null;
            rootView = null;
            windowManager = null;
        }
    }

    public final void recycleWindowManager() {
        LogUtil.d(TAG, " recycleWindowManager");
        if (!isMainThread()) {
            AppExecutors.getInstance().getMainHandler().post(this::recycleWindowAll);
        } else {
            recycleWindow(true);
        }
    }

    public void setViewGone() {
        if (rootView == null) {
            LogUtil.w(TAG, "root view is null");
            return;
        }
        LogUtil.d(TAG, "setViewGone");
        // View.post runs hideRootView on the view's UI thread, whatever thread calls this.
        rootView.post(this::hideRootView);
    }

    private void hideRootView() {
        rootView.setVisibility(View.GONE);
    }

    public void setViewVisible() {
        if (rootView == null) {
            LogUtil.w(TAG, "root view is null");
            return;
        }
        LogUtil.d(TAG, "setViewVisible start");
        rootView.post(this::showRootView);
    }

    private void showRootView() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void showVoiceCapsule(int capsuleType, int windowLayout) {
        // Nothing is shown while voice alerts are switched off.
        if (!HonorAutoVoiceManager.getInstance().isVoiceAlertEnabled()) {
            LogUtil.w(TAG, "switch off!");
            return;
        }

        // A null view means initWindow never finished or the window was released. If the views are
        // still null after a retry, no car display context or window manager was found.
        if (windowView == null || rootView == null) {
            LogUtil.w(TAG, "view or rootView is null");
            initWindow();
            if (windowView == null || rootView == null) {
                return;
            }
        }

        initContentView();
        if (contentView == null) {
            LogUtil.w(TAG, "mContentView is null");
            return;
        }

        // Only types 1 and 2 set text. The text is applied before the overlay-permission check, so
        // it can change even when nothing is shown.
        if (capsuleType == 1 || capsuleType == 2) {
            if (isMainThread()) {
                contentView.setVoiceText(capsuleType);
            } else {
                AppExecutors.getInstance().getMainHandler().post(() -> applyVoiceText(capsuleType));
            }
        }

        if (!Settings.canDrawOverlays(GaldeRaManager.getAppContext())) {
            LogUtil.w(TAG, "showPhoneCapsule fail, no drawOverlays permission");
            return;
        }
        LogUtil.d(TAG, " showVoiceCapsule isShow = " + isShowing);
        // An existing window is moved to the requested layout; otherwise it is added. Either path
        // runs on the main thread.
        if (isShowing) {
            if (!isMainThread()) {
               AppExecutors.getInstance().getMainHandler().post(() -> updateCapsule(capsuleType, windowLayout));
            } else {
                updateVoiceCapsule(capsuleType, windowLayout);
            }
        } else {
            if (!isMainThread()) {
                AppExecutors.getInstance().getMainHandler().post(() -> showCapsule(capsuleType, windowLayout));
            } else {
                addPhoneView(capsuleType, windowLayout);
            }
        }
    }

    private void applyVoiceText(int capsuleType) {
        if (contentView != null) {
            contentView.setVoiceText(capsuleType);
        }
    }

    private void updateCapsule(int capsuleType, int windowLayout) {
        if (contentView != null) {
            updateVoiceCapsule(capsuleType, windowLayout);
        }
    }

    private void showCapsule(int capsuleType, int windowLayout) {
        addPhoneView(capsuleType, windowLayout);
    }

    @SuppressLint("ResourceAsColor")
    public void updateVoiceCapsule(int capsuleType, int windowLayout) {
        LogUtil.d(TAG, "update voice capsule view ");
        // Same countdown start as in addPhoneView, guarded by countdown being -1.
        if (capsuleType == 2) {
            if (countdown == -1) {
                countdown += COUNTDOWN_TIMER_THREE_SECONDS;
                startCountdownTimer();
                timer.schedule(timerTask, DEFAULT_HEIGHT, 1000L);
            }
        }

        // 3: normal layout, 4: green layout, 5: bottom layout
        if (windowLayout == 4) {
            NotificationFloatWindowManager.updateViewLayoutSafely(windowManager, windowView, greenParams);
        } else if (windowLayout == 5) {
            // Layout 5 also repaints the capsule background before the window is moved to the
            // bottom params.
            View moduleRoot = contentView.findViewById(R.id.voice_incall_background);
            moduleRoot.setBackgroundColor(moduleRoot.getContext().getColor(33882173));
            NotificationFloatWindowManager.updateViewLayoutSafely(windowManager, windowView, bottomParams);
        } else if (windowLayout == 3) {
            NotificationFloatWindowManager.updateViewLayoutSafely(windowManager, windowView, normalParams);
        } else {
            LogUtil.w(TAG, "Notification do not update params");
        }
        // Recorded even for an unrecognised layout, in which case the window stays where it was.
        windowFormat = windowLayout;
    }

    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public final void initWindow() {
        LogUtil.i(TAG, " init");

        // Each lookup can fail and return before windowView is inflated; showVoiceCapsule checks
        // for that after calling here.
        Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoDisplayContext.isPresent()) {
            LogUtil.w(TAG, "init, car context is null");
            return;
        }

        context = autoDisplayContext.get();
        Optional<WindowManager> manager = AutoDisplayUtils.getWindowManager(context);
        if (!manager.isPresent()) {
            LogUtil.w(TAG, "init, windowManager is null");
            return;
        }

        windowManager = manager.get();
        resources = context.getResources();
        screenWidth = AutoDisplayUtils.getAutoDockWidth(true);
        windowView = LayoutInflater.from(context).inflate(R.layout.voice_incallnotice_window, null, false);
        rootView = windowView.findViewById(R.id.voice_incall_view);
        View layoutView = windowView.findViewById(R.id.voice_incall_layout);
        // consumeTouch returns false, so this listener does not consume touches and they go on to
        // the view's own handling.
        layoutView.setOnTouchListener(InCallNoticeWindowManager::consumeTouch);

        // This must be read before the params are built, because createCapsuleParams uses it along
        // with resources and screenWidth.
        capsuleTopMargin = resources.getDimensionPixelSize(R.dimen.voice_capsule_top_margin);

        if (layoutView instanceof LinearLayout) {
            ((LinearLayout) layoutView).setGravity(Gravity.CENTER);
        }

        // All three start as the same top-centred capsule. Green then gets its own offset and
        // height, and bottom moves to the bottom edge with its own offset and height.
        normalParams = createCapsuleParams();
        greenParams = createCapsuleParams();
        bottomParams = createCapsuleParams();

        greenParams.y = resources.getDimensionPixelOffset(R.dimen.voice_capsule_green_margin);
        greenParams.height = resources.getDimensionPixelOffset(R.dimen.voice_capsule_green_height);

        bottomParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bottomParams.y = resources.getDimensionPixelOffset(R.dimen.voice_capsule_bottom_margin);
        bottomParams.height = resources.getDimensionPixelOffset(R.dimen.voice_capsule_bottom_height);
    }

    public static boolean consumeTouch(View v, MotionEvent e) {
        return false;
    }

    public final boolean isMainThread() {
        // On a thread without a looper, myLooper is null, so the result is false and callers post
        // to the main handler.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @SuppressLint("ResourceAsColor")
    public final void addPhoneView(int phoneState, int windowLayout) {
        LogUtil.d(TAG, "add phone view ");
        if (contentView == null) {
            return;
        }
        // Replaces any earlier content, so the root holds only the current capsule.
        rootView.removeAllViews();
        rootView.addView(contentView);
        if (phoneState == 2) {
            if (countdown == -1) {
                countdown += COUNTDOWN_TIMER_THREE_SECONDS;
                startCountdownTimer();
                timer.schedule(timerTask, DEFAULT_HEIGHT, 1000L);
            }
        }

        // 3: normal layout, 4: green layout, 5: bottom layout
        if (windowLayout == 5) {
            // Layout 5 repaints the background first. An unknown layout skips the add, but the
            // lines below still mark the window as showing and record the layout.
            View moduleRoot = contentView.findViewById(R.id.voice_incall_background);
            moduleRoot.setBackgroundColor(moduleRoot.getContext().getColor(33882173));
            NotificationFloatWindowManager.addWindowViewSafely(windowManager, windowView, bottomParams);
        } else if (windowLayout == 3) {
            NotificationFloatWindowManager.addWindowViewSafely(windowManager, windowView, normalParams);
        } else if (windowLayout == 4) {
            NotificationFloatWindowManager.addWindowViewSafely(windowManager, windowView, greenParams);
        } else {
            LogUtil.w(TAG, "wrong windowFormat");
        }

        // The visibility change is posted, so it takes effect after the add call.
        setViewVisible();
        isShowing = true;
        windowFormat = windowLayout;
    }

    public final WindowManager.LayoutParams createCapsuleParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        params.setTitle("voice_capsule");
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.y = resources.getDimensionPixelOffset(R.dimen.voice_capsule_top_margin);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // Half the dock width, e.g. 960 for a 1920-pixel dock; with CENTER_HORIZONTAL gravity, x
        // is an offset from the centre line.
        params.x = screenWidth / 2;
        // The height defaults to the top-margin dimension; green and bottom override it in
        // initWindow.
        params.height = capsuleTopMargin;
        LayoutParamsEx layoutParaEx = new LayoutParamsEx(params);
        layoutParaEx.addHwFlags(128);
        return params;
    }

    public void initContentView() {
        // Needs the context set by initWindow, so this does nothing before a successful
        // initWindow.
        if (context == null) {
            LogUtil.d(TAG, "context is null");
            return;
        }
        if (contentView == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.voice_incallnotice_capsule, null, false);
            // If the inflated root is not an InCallNoticeView, contentView stays null and
            // showVoiceCapsule stops.
            if (view instanceof InCallNoticeView) {
                contentView = (InCallNoticeView) view;
            }
        }
    }
}
