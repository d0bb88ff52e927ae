/*
 * Keeps one floating capsule window on the car display that holds a calling prompt view. init gets
 * the car display context, its WindowManager and pixel sizes from resources, then inflates the
 * capsule layout and builds fixed layout params. The constructor runs init, and showCapsule runs
 * it again when the views were released. showCapsule and both recycle methods send window changes
 * to the main thread, and the shown flag stops the window being added twice or removed when
 * absent. The inner root's visibility follows NotificationFloatWindowManager priority, and a
 * hang-up removes the window but keeps the inflated views.
 */
package app.capsule;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import java.util.Optional;

import app.navi.AutoDisplayUtils;

import app.notification.NotificationFloatWindowManager;

import app.voice.floatwindow.InCallNoticeWindowManager;

public class CallCapsuleWindow implements PhoneStateController.OnPhoneStateChangedListener {
    /**
     * Process-wide singleton, created by getInstance and cleared by releaseInstance.
     */
    public static CallCapsuleWindow instance;
    public Context context;
    public View capsuleView;
    public int capsuleHeight;
    public int capsuleWidth;
    public int infoPadding;
    public WindowManager.LayoutParams layoutParams;
    public Resources resources;
    public ViewGroup rootView;
    public int screenWidth;
    /**
     * True from a successful addPhoneView until the next removeWindow, so a second add while shown
     * neither re-adds the window nor swaps its child.
     */
    public boolean shown = false;
    public WindowManager windowManager;

    public final void init() {
        LogUtil.w("CallCapsuleWindowManager ", " init");
        Optional autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        // Both early returns leave every view field null; showCapsule detects this through a null
        // rootView.
        if (!autoDisplayContext.isPresent()) {
            LogUtil.w("CallCapsuleWindowManager ", "buildInCallNotificationTemplate, car context is null");
            return;
        }
        this.context = (Context) autoDisplayContext.get();
        if (!(this.context.getSystemService(Context.WINDOW_SERVICE) instanceof WindowManager)) {
            LogUtil.w("CallCapsuleWindowManager ", "mWindowManager is null ");
            return;
        }
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        this.resources = this.context.getResources();
        this.screenWidth = AutoDisplayUtils.getAutoDockWidth(false);
        this.infoPadding = this.resources.getDimensionPixelSize(R.dimen.info_list_padding);
        // Width covers both icon paddings, the icon, the icon-to-text margin and two minimum-width
        // time texts; for example 8 + 8 + 40 + 4 + 2×30 gives 120 px.
        this.capsuleWidth = this.resources.getDimensionPixelOffset(R.dimen.capsule_icon_padding_left) + this.resources.getDimensionPixelOffset(R.dimen.capsule_icon_padding_right) + this.resources.getDimensionPixelSize(R.dimen.capsule_icon_size) + this.resources.getDimensionPixelSize(R.dimen.capsule_icon_text_margin) + (this.resources.getDimensionPixelSize(R.dimen.car_call_time_text_min_width) * 2);
        this.capsuleView = LayoutInflater.from(this.context).inflate(R.layout.car_incall_capsulewindow, (ViewGroup) null, false);
        // rootView receives the prompt view, while capsuleView is the window root handed to the
        // WindowManager.
        this.rootView = (ViewGroup) this.capsuleView.findViewById(R.id.car_calling_view);
        View findViewById = this.capsuleView.findViewById(R.id.car_calling_view_layout);
        this.capsuleHeight = this.resources.getDimensionPixelSize(R.dimen.car_status_bar_height);
        if (findViewById instanceof LinearLayout) {
            ((LinearLayout) findViewById).setGravity(Gravity.CENTER);
        }
        // Params are built last because they read screenWidth, capsuleWidth and capsuleHeight set
        // above.
        this.layoutParams = createLayoutParams();
    }

    public final WindowManager.LayoutParams createLayoutParams() {
        LogUtil.i("CallCapsuleWindowManager ", " getFloatPhoneLayoutParams");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        // The initial sizes passed here are replaced below by the computed capsule width and
        // status-bar height.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-2, -2);
        layoutParams.setTitle("FloatPhoneContentView");
        layoutParams.type = 2038;
        layoutParams.format = 1;
        layoutParams.flags = 32;
        layoutParams.y = this.resources.getDimensionPixelOffset(R.dimen.capsule_top_margin);
        layoutParams.gravity = 49;
        // Half the dock width; for example 1920 gives 960.
        layoutParams.x = this.screenWidth / 2;
        layoutParams.width = this.capsuleWidth;
        layoutParams.height = this.capsuleHeight;
        new LayoutParamsEx(layoutParams).addHwFlags(128);
        return layoutParams;
    }

    public CallCapsuleWindow() {
        init();
    }

    /**
     * The first call may run init while no car display exists, which leaves null views until
     * showCapsule retries init.
     */
    public static synchronized CallCapsuleWindow getInstance() {
        CallCapsuleWindow callCapsuleWindow;
        synchronized (CallCapsuleWindow.class) {
            if (instance == null) {
                instance = new CallCapsuleWindow();
            }
            callCapsuleWindow = instance;
        }
        return callCapsuleWindow;
    }

    public static synchronized void releaseInstance() {
        synchronized (CallCapsuleWindow.class) {
            LogUtil.i("CallCapsuleWindowManager ", " release");
            // Window removal may be posted to the main thread, so it can still run after instance
            // is cleared here; a later getInstance builds a fresh object.
            if (instance != null) {
                instance.recycleWindowManager();
                instance = null;
            }
        }
    }

    public void showCapsule(View view) {
        if (this.capsuleView == null || this.rootView == null) {
            LogUtil.w("CallCapsuleWindowManager ", "view or rootView is null");
            init();
            // Only rootView is rechecked, because init sets it right after capsuleView and after
            // every early return point.
            if (this.rootView == null) {
                return;
            }
        }
        if (view == null) {
            LogUtil.w("CallCapsuleWindowManager ", "callingPrompt is null");
            return;
        }
        if (!Settings.canDrawOverlays(GaldeRaManager.getAppContext())) {
            LogUtil.w("CallCapsuleWindowManager ", " showPhoneCapsule fail, no drawOverlays permission");
            return;
        }
        LogUtil.w("CallCapsuleWindowManager ", " showPhoneCapsule isShow = " + this.shown);
        // Views and windows must be changed on the UI thread, so calls from other threads are
        // posted to the main handler and run later.
        if (!isMainThread()) {
            AppExecutors.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public final void run() {
                    CallCapsuleWindow.this.addViewOnMainThread(view);
                }
            });
        } else {
            addPhoneView(view);
        }
    }

    public final boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private void addViewOnMainThread(View view) {
        addPhoneView(view);
    }

    public final void addPhoneView(View view) {
        // With notification priority the root is hidden first, but the window is still added so
        // setViewVisible can reveal it later.
        if (NotificationFloatWindowManager.getInstance().hasPriority()) {
            setViewGone();
        }
        if (!this.shown) {
            LogUtil.i("CallCapsuleWindowManager ", "add phone view ");
            this.rootView.removeAllViews();
            this.rootView.addView(view);
            NotificationFloatWindowManager.addWindowViewSafely(this.windowManager, this.capsuleView, this.layoutParams);
            // Once the capsule is added, the in-call notice window's call state is reset when the
            // current call state equals 1.
            if (PhoneStateController.getInstance().getCurrentCallState() == 1) {
                InCallNoticeWindowManager.getInstance().resetCallState();
            }
            this.shown = true;
        }
    }

    public void setViewGone() {
        if (this.rootView == null) {
            LogUtil.i("CallCapsuleWindowManager ", "root view is null");
            return;
        }
        LogUtil.i("CallCapsuleWindowManager ", "setViewGone");
        this.rootView.setVisibility(View.GONE);
    }

    /**
     * Restores the root after 400 ms when shortDelay is true, otherwise after 1000 ms.
     */
    public void setViewVisible(final boolean shortDelay) {
        if (this.rootView == null) {
            LogUtil.i("CallCapsuleWindowManager ", "root view is null");
            return;
        }
        LogUtil.i("CallCapsuleWindowManager ", "setViewVisible start");
        this.rootView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                CallCapsuleWindow.this.restoreRootVisibility();
            }
        }, shortDelay ? 400L : 1000L);
    }

    private void restoreRootVisibility() {
        // Priority is read again when the delay ends, so if the notification window took priority
        // meanwhile the root stays gone.
        if (!NotificationFloatWindowManager.getInstance().hasPriority() && this.rootView != null) {
            LogUtil.i("CallCapsuleWindowManager ", "mView.setVisibility delay");
            this.rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Children and the window are removed on the main thread. The views are kept for reuse.
     */
    public void recycleCallCapsule() {
        LogUtil.i("CallCapsuleWindowManager ", " recycleCallCapsule");
        if (!isMainThread()) {
            AppExecutors.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public final void run() {
                    CallCapsuleWindow.this.hideWindowOnMainThread();
                }
            });
        } else {
            hideWindowOnMainThread();
        }
    }

    /**
     * Children are removed before the window, which leaves rootView empty but still attached to
     * capsuleView; the next addPhoneView fills it again.
     */
    private void hideWindowOnMainThread() {
        ViewGroup viewGroup = this.rootView;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        removeWindow(false);
    }

    /**
     * Unlike recycleCallCapsule, this path also drops the view and WindowManager references, so
     * the next showCapsule must run init again.
     */
    public final void recycleWindowManager() {
        LogUtil.i("CallCapsuleWindowManager ", " recycleWindowManager");
        if (!isMainThread()) {
            AppExecutors.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public final void run() {
                    CallCapsuleWindow.this.releaseWindowOnMainThread();
                }
            });
        } else {
            removeWindow(true);
        }
    }

    private void releaseWindowOnMainThread() {
        removeWindow(true);
    }

    public boolean isShowing() {
        return this.shown;
    }

    /**
     * Synchronized so posted and direct calls run one after another; the second sees shown false
     * and skips removal, while release still clears references.
     */
    public final synchronized void removeWindow(boolean release) {
        if (!this.shown) {
            LogUtil.i("CallCapsuleWindowManager ", " recycleWindow but not show");
        } else {
            NotificationFloatWindowManager.removeViewSafely(this.windowManager, this.capsuleView, true);
            this.shown = false;
        }
        if (release) {
            this.capsuleView = null;
            this.rootView = null;
            this.windowManager = null;
        }
    }

    @Override
    public void onCallHook() {
    }

    @Override
    public void onCallRing(int callCount) {
    }

    /**
     * Only a hang-up is acted on; it hides the capsule and keeps the inflated views for the next
     * call.
     */
    @Override
    public void onHangup() {
        recycleCallCapsule();
    }
}
