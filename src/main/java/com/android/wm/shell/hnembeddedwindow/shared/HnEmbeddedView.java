/*
 * A SurfaceView hosts the surface of a task that a remote IHnEmbeddedWindow service creates, and
 * exposes launch, exit and surface-transform calls to the host app. The constructor registers an
 * HnEmbeddedWindowRemoteListener with the service, and its binder serves as this view's token in
 * every later service call. Task callbacks arrive on binder threads; those that touch the task
 * leash are posted to mMainHandler. There the leash is reparented under this view's own
 * SurfaceControl while a surface exists, or reported as hidden when none does. Surface lifecycle
 * callbacks keep visibility in step. In deliver touch mode, a view-tree listener removes this
 * view's area from the window's touchable region.
 */
package com.android.wm.shell.hnembeddedwindow.shared;

import android.annotation.NonNull;
import android.annotation.Nullable;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Slog;
import android.view.SurfaceControl;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.window.HnEmbeddedWindowTransaction;

import java.lang.reflect.Method;

/**
 * Showing embedded window.
 * @hide
 */
public class HnEmbeddedView extends SurfaceView implements SurfaceHolder.Callback, IHnEmbeddedView {
    /**
     * Back modes decide which of the two key-handling service calls is made when a task appears,
     * transfers or vanishes: NORMAL uses setInterceptBackPressedOnTaskRoot and TAKEOVER uses
     * setTakeoverKeyEventOnHnEmbeddedWindowTask; any other value makes neither call.
     */
    public static final int HN_EMBEDDED_VIEW_BACK_MODE_NORMAL = 1;
    public static final int HN_EMBEDDED_VIEW_BACK_MODE_TAKEOVER = 2;

    /**
     * In CUSTOM bounds mode onLocationChanged returns at once, so the service is never sent this
     * view's screen bounds.
     */
    public static final int HN_EMBEDDED_VIEW_BOUNDS_MODE_NORMAL = 1;
    public static final int HN_EMBEDDED_VIEW_BOUNDS_MODE_CUSTOM = 2;

    /**
     * Only DELIVER installs mInsetsComputer, in onAttachedToWindow; INTERCEPT and any other value
     * leave the window's touchable region unchanged.
     */
    public static final int HN_EMBEDDED_VIEW_TOUCH_MODE_DELIVER = 3;
    public static final int HN_EMBEDDED_VIEW_TOUCH_MODE_INTERCEPT = 4;

    private static final String TAG = "HnEmbedded_HnEmbeddedView";

    /**
     * Package name of the platform; a caller's package must share its signing certificate to use
     * the launch and exit calls.
     */
    private static final String SYSTEM_PKG = "android";

    // 任务生命周期运行在主线程中，其余回调不用运行在主线程中
    private Handler mMainHandler = null;

    /**
     * Set from outside at any time and read on both the main handler thread and binder threads;
     * every use checks it for null first.
     */
    private Listener mListener;

    // 用于操作任务的SurfaceControl，包括：任务重新父级、调整位置和缩放
    private final SurfaceControl.Transaction mTransaction = new SurfaceControl.Transaction();

    // embedded window binder.
    private IHnEmbeddedWindow mEmbeddedBinder = null;

    /**
     * Stored by the constructor; the launch methods check the context passed to them instead.
     */
    private Context mContext;

    /**
     * The three mode fields are set only in the constructor, so the listener added on attach is
     * the same one removed on detach.
     */
    private int mBackMode;
    private int mTouchMode;
    private int mBoundsMode;

    /**
     * True between surfaceCreated and surfaceDestroyed; decides whether a newly arrived leash is
     * reparented at once or only reported as hidden.
     */
    private boolean mSurfaceCreated;

    // is initialized, prevent callback Listener.onInitialized multiple times.
    private boolean mIsInitialized;

    /**
     * Created in the constructor; its binder, returned by getBinder, identifies this view in every
     * IHnEmbeddedWindow call.
     */
    private IHnEmbeddedWindowRemoteListener mRemoteListener;

    // only used when touch mode is deliver.
    private Rect mObscuredTouchRect;

    /**
     * Scratch rectangles and location buffer reused by onLocationChanged and mInsetsComputer so
     * layout and insets passes allocate nothing; they hold no state between calls.
     */
    private final Rect mTmpRect = new Rect();
    private final Rect mTmpRootRect = new Rect();
    private final int[] mTmpLocation = new int[2];

    /**
     * Used only for logging; an unknown value is returned as text that includes the number, so bad
     * modes show up in the log.
     */
    public static String backModeToString(int mode) {
        switch (mode) {
            case HN_EMBEDDED_VIEW_BACK_MODE_NORMAL : return "normal";
            case HN_EMBEDDED_VIEW_BACK_MODE_TAKEOVER : return "takeover";
            default: return "unknown back mode: " + mode;
        }
    }

    public static String boundsModeToString(int mode) {
        switch (mode) {
            case HN_EMBEDDED_VIEW_BOUNDS_MODE_NORMAL : return "normal";
            case HN_EMBEDDED_VIEW_BOUNDS_MODE_CUSTOM : return "custom";
            default: return "unknown bounds mode: " + mode;
        }
    }

    public static String touchModeToString(int mode) {
        switch (mode) {
            case HN_EMBEDDED_VIEW_TOUCH_MODE_DELIVER : return "deliver";
            case HN_EMBEDDED_VIEW_TOUCH_MODE_INTERCEPT : return "intercept";
            default: return "unknown touch mode: " + mode;
        }
    }

    /**
     * Assigning a new listener replaces the old one; there is only ever one.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * The rect is kept by reference and re-added to the touchable region on every insets pass, so
     * later changes to the same Rect object take effect on the next pass; null turns this off.
     */
    public void setObscuredTouchRect(Rect rect) {
        mObscuredTouchRect = rect;
    }

    /**
     * Fails with a plain Exception before any binder call when the caller's package is not signed
     * like the platform; a service error is logged and rethrown unchanged.
     */
    @Override
    public void startActivity(@NonNull Context context, @NonNull Intent intent,
                @Nullable Rect launchBounds, int taskMode) throws Exception {
        if(!checkWithSystemSignature(context)) {
            throw new Exception("No system signature");
        }
        try {
            Slog.i(TAG, System.identityHashCode(this)
                    + " : startActivity intent: " + intent
                    + ", launchBounds: " + launchBounds + ", taskMode: " + taskMode);
            // mEmbeddedBinder and mRemoteListener must be non-null here; the resulting
            // NullPointerException would also be caught, logged and rethrown.
            mEmbeddedBinder.startActivity(getBinder(), intent, launchBounds, taskMode);
        } catch (Exception e) {
            Slog.e(TAG, System.identityHashCode(this) + " : IHnEmbeddedWindow.startActivity fail: "
                    + e.getMessage());
            throw e;
        }
    }

    /**
     * The caller's PendingRequestRules is copied field by field into the framework's
     * HnEmbeddedWindowTransaction rules; null fields are passed on as they are.
     */
    @Override
    public void sendPendingRequest(@NonNull Context context, @NonNull PendingRequestRules rules,
                @Nullable Rect launchBounds, int taskMode, boolean reorderToTop) throws Exception {
        if(!checkWithSystemSignature(context)) {
            throw new Exception("No system signature");
        }
        // Fields are read directly rather than through the getters, since both classes share the
        // package.
        HnEmbeddedWindowTransaction.PendingRequestRules plugRules =
                new HnEmbeddedWindowTransaction.PendingRequestRules.Builder()
                .setAppId(rules.mAppId)
                .setPackageName(rules.mPackageName)
                .setActivityName(rules.mActivityName)
                .build();
        try {
            Slog.i(TAG, System.identityHashCode(this) + " : sendPendingRequest rules: "
                    + plugRules + ", launchBounds: " + launchBounds
                    + ", taskMode: " + taskMode + ", force: " + reorderToTop);
            mEmbeddedBinder.sendPendingRequest(getBinder(), plugRules, launchBounds,
                    taskMode, reorderToTop);
        } catch (Exception e) {
            Slog.e(TAG, System.identityHashCode(this)
                    + " : IHnEmbeddedWindow.sendPendingRequest fail: " + e.getMessage());
            throw e;
        }
    }

    /**
     * Same signature gate and log-then-rethrow pattern as startActivity; only this view's binder
     * token is sent.
     */
    @Override
    public void canclePendingRequest(@NonNull Context context) throws Exception {
        if(!checkWithSystemSignature(context)) {
            throw new Exception("No system signature");
        }
        try {
            Slog.i(TAG, System.identityHashCode(this) + " : canclePendingRequest.");
            mEmbeddedBinder.canclePendingRequest(getBinder());
        } catch (Exception e) {
            Slog.e(TAG, System.identityHashCode(this) + " : IHnEmbeddedWindow.canclePendingRequest"
                    + " fail: " + e.getMessage());
            throw e;
        }
    }

    /**
     * After the service accepts the exit, onReleased fires only if onInitialized had fired, and
     * clearing mIsInitialized lets the next surfaceCreated fire onInitialized again.
     */
    @Override
    public void exitEmbeddedWindow(@NonNull Context context) throws Exception {
        if(!checkWithSystemSignature(context)) {
            throw new Exception("No system signature");
        }
        try {
            Slog.i(TAG, System.identityHashCode(this) + " : exitEmbeddedWindow.");
            mEmbeddedBinder.exitEmbeddedWindow(getBinder());
            // If the service call throws, the listener is not told and mIsInitialized keeps its
            // value.
            if (mListener != null && mIsInitialized) {
                mListener.onReleased();
                mIsInitialized = false;
            }
        } catch (Exception e) {
            Slog.e(TAG, System.identityHashCode(this)
                    + " : IHnEmbeddedWindow.exitEmbeddedWindow fail: " + e.getMessage());
            throw e;
        }
    }

    /**
     * Same gate and error handling as startActivity; the bounds argument is logged under the name
     * launchBounds.
     */
    @Override
    public void forceStartActivity(@NonNull Context context, @NonNull Intent intent,
                @Nullable Rect initBounds,int taskMode) throws Exception {
        if(!checkWithSystemSignature(context)) {
            throw new Exception("No system signature");
        }
        try {
            Slog.i(TAG, System.identityHashCode(this) + " : forceStartActivity intent: " + intent
                    + ", launchBounds: " + initBounds + ", taskMode: " + taskMode);
            mEmbeddedBinder.forceStartActivity(getBinder(), intent, initBounds, taskMode);
        } catch (Exception e) {
            Slog.e(TAG, System.identityHashCode(this) + " : IHnEmbeddedWindow.forceStartActivity"
                    + " fail: " + e.getMessage());
            throw e;
        }
    }

    /**
     * The ShortcutInfo is passed to the service unchanged; the log line labels it as intent.
     */
    @Override
    public void startShortcutActivity(@NonNull Context context, @NonNull ShortcutInfo shortcuInfo,
                @Nullable Rect launchBounds, int taskMode) throws Exception {
        if(!checkWithSystemSignature(context)) {
            throw new Exception("No system signature");
        }
        try {
            Slog.i(TAG, System.identityHashCode(this) + " : startShortcutActivity intent: "
                    + shortcuInfo + ", launchBounds: " + launchBounds + ", taskMode: " + taskMode);
            mEmbeddedBinder.startShortcutActivity(getBinder(), shortcuInfo, launchBounds, taskMode);
        } catch (Exception e) {
            Slog.e(TAG, System.identityHashCode(this)
                    + " : IHnEmbeddedWindow.startShortcutActivity fail: " + e.getMessage());
            throw e;
        }
    }

    /**
     * Returns false for a null context or an empty package name and otherwise true only on
     * PackageManager.SIGNATURE_MATCH, so an unsigned or differently signed package fails.
     */
    private boolean checkWithSystemSignature(Context context) {
            if (context == null || TextUtils.isEmpty(context.getPackageName())) {
                Slog.e(TAG, System.identityHashCode(this) + " : Judging system APP failure");
                return false;
            }
            return context.getPackageManager().checkSignatures(
                        context.getPackageName(), SYSTEM_PKG)
                    == PackageManager.SIGNATURE_MATCH;
    }

    /**
     * Every service call uses this token to tell which embedded view it concerns; it throws if the
     * constructor never assigned mRemoteListener.
     */
    private IBinder getBinder() {
        return mRemoteListener.asBinder();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow; both test the same fixed mode, so add
        // and remove always match.
        if (mTouchMode == HN_EMBEDDED_VIEW_TOUCH_MODE_DELIVER) {
            getViewTreeObserver().addOnComputeInternalInsetsListener(mInsetsComputer);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTouchMode == HN_EMBEDDED_VIEW_TOUCH_MODE_DELIVER) {
            getViewTreeObserver().removeOnComputeInternalInsetsListener(mInsetsComputer);
        }
    }

    /** @hide */
    public void onLocationChanged() {
        // In custom mode the bounds are left to the service.
        if (mBoundsMode == HN_EMBEDDED_VIEW_BOUNDS_MODE_CUSTOM) {
            return;
        }
        // Both rectangles are in screen coordinates, so the containment test compares like with
        // like.
        getBoundsOnScreen(mTmpRect);
        getRootView().getBoundsOnScreen(mTmpRootRect);
        // A view partly or wholly off the root keeps its size but moves to the origin; for example
        // a view at (100, 2000, 500, 2400) under a root of (0, 0, 1080, 2340) is sent as (0, 0,
        // 400, 400).
        if (!mTmpRootRect.contains(mTmpRect)) {
            mTmpRect.offsetTo(0, 0);
        }
        try {
            // Failures are only logged, since this runs from layout and surface callbacks that
            // cannot handle them.
            mEmbeddedBinder.setBounds(getBinder(), mTmpRect);
        } catch (Exception e) {
            Slog.e(TAG, System.identityHashCode(this) + " : IHnEmbeddedWindow.setBounds fail: "
                    + e.getMessage());
        }
    }
    

    /**
     * 从窗口可触摸区域中去掉本View所在区域，使该区域的触摸事件透传到嵌入的任务。
     */
    private final ViewTreeObserver.OnComputeInternalInsetsListener mInsetsComputer = info -> {
        // An empty region means nothing set touchable areas yet, so it is first filled with the
        // root view's area and switched to region mode; without this, subtracting below would
        // leave an empty region.
        if (info.touchableRegion.isEmpty()) {
            info.setTouchableInsets(ViewTreeObserver.InternalInsetsInfo.TOUCHABLE_INSETS_REGION);
            final View rootView = getRootView();
            // Called for the root view, getLocationInWindow is normally (0, 0), so the rect spans
            // the root's width and height.
            rootView.getLocationInWindow(mTmpLocation);
            mTmpRootRect.set(mTmpLocation[0], mTmpLocation[1],
                    rootView.getWidth(), rootView.getHeight());
            info.touchableRegion.set(mTmpRootRect);
        }
        // Window coordinates match those of touchableRegion; for a view at (0, 200) sized 1080 by
        // 800 the rect is (0, 200, 1080, 1000).
        getLocationInWindow(mTmpLocation);
        mTmpRect.set(mTmpLocation[0], mTmpLocation[1],
                mTmpLocation[0] + getWidth(), mTmpLocation[1] + getHeight());
        // Remove this view's area from the touchable region.
        info.touchableRegion.op(mTmpRect, Region.Op.DIFFERENCE);
        // Keep the obscured area touchable.
        if (mObscuredTouchRect != null) {
            // Union runs after the subtraction, so the obscured rect stays touchable even where it
            // lies inside this view.
            info.touchableRegion.union(mObscuredTouchRect);
        }
    };


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Slog.i(TAG, System.identityHashCode(this) + " : surfaceCreated"
                + ", leash: " + mEmbeddedTaskLeash + " , initialized: " + mIsInitialized
                + " , listener isn't null: " + (mListener != null));
        // Set before the posted work runs, so a leash that arrives meanwhile is reparented
        // directly by onTaskAppearedInMainThread.
        mSurfaceCreated = true;
        // mIsInitialized keeps onInitialized to one call until exitEmbeddedWindow resets it, even
        // if the surface is destroyed and created again.
        if (mListener != null && !mIsInitialized) {
            mIsInitialized = true;
            mListener.onInitialized();
        }
        // Posted rather than run inline, so it executes after task callbacks already queued on the
        // same handler and sees the leash they store.
        mMainHandler.post(()->{
            if (mEmbeddedTaskLeash == null) {
                return;
            }
            // The leash becomes a child of this view's surface at its top-left, with corners and,
            // through reflection, shadow cleared.
            mTransaction.reparent(mEmbeddedTaskLeash, getSurfaceControl())
                    .setPosition(mEmbeddedTaskLeash, 0, 0)
                    .setCornerRadius(mEmbeddedTaskLeash, 0);
            // setShadowRadius is called through reflection; if the lookup or call fails, a warning
            // is logged and the rest of the transaction still applies.
            try {
                Class surfaceControlClass = Class.forName("android.view.SurfaceControl");
                Class transactionClass = Class.forName("android.view.SurfaceControl$Transaction");
                Method method = transactionClass.getMethod(
                        "setShadowRadius", new Class[]{surfaceControlClass, float.class});
                method.invoke(mTransaction, mEmbeddedTaskLeash, 0);
            } catch(Exception e){
                Slog.w(TAG, "invoke setShadowRadius failed.", e);
            }
            // Resets scale to identity, opacity to one and the crop to none, then shows and
            // applies, undoing any earlier scale or translate.
            mTransaction.setMatrix(mEmbeddedTaskLeash, 1, 0, 0, 1)
                    .setAlpha(mEmbeddedTaskLeash, 1)
                    .setCrop(mEmbeddedTaskLeash, null)
                    .show(mEmbeddedTaskLeash)
                    .apply();
            // Runs after the reparent, so the service and listener learn the task is visible only
            // once it is attached.
            updateTaskVisibility();
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Slog.i(TAG, System.identityHashCode(this)
                + " : HnEmbeddedView surfaceChanged, leash: " + mEmbeddedTaskLeash);
        // Without a task the service has nothing to position, so bounds are sent only when a leash
        // exists.
        if (mEmbeddedTaskLeash == null) {
            return;
        }
        onLocationChanged();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Slog.i(TAG, System.identityHashCode(this)
                + " : HnEmbeddedView surfaceDestroyed, leash: " + mEmbeddedTaskLeash);
        // Cleared at once so a leash arriving later is not reparented onto a surface that is going
        // away.
        mSurfaceCreated = false;
        // The posted update reports the task hidden: the service receives true and the listener
        // receives false.
        mMainHandler.post(() -> {
            if (mEmbeddedTaskLeash == null) {
                return;
            }
            updateTaskVisibility();
        });
    }

    /**
     * The service gets the inverse of mSurfaceCreated while the listener gets the flag itself; a
     * service error skips the listener callback.
     */
    private void updateTaskVisibility() {
        try {
            mEmbeddedBinder.updateTaskVisibility(getBinder(), !mSurfaceCreated);
            if (mListener != null) {
                mListener.onTaskVisibilityChanged(mSurfaceCreated);
            }
        } catch (Exception e) {
            Slog.e(TAG, System.identityHashCode(this)
                    + " : IHnEmbeddedWindow.updateTaskVisibility fail: " + e.getMessage());
        }
    }

    /**
     * Only drops the local leash; the listener hears nothing and the surface is not hidden here.
     */
    private void onEmbeddedTaskTransferredInMainThread() {
        Slog.i(TAG, System
                .identityHashCode(this) + " : onEmbeddedTaskTransferredInMainThread"
                + " , mEmbeddedTaskLeash: " + mEmbeddedTaskLeash);
        if (mEmbeddedTaskLeash == null) {
            return;
        }
        resetEmbeddedTaskInfo();
    }

    /**
     * Written on the main handler thread and read in binder-thread logging; volatile makes those
     * reads see the latest value.
     */
    private volatile SurfaceControl mEmbeddedTaskLeash;

    private void resetEmbeddedTaskInfo() {
        mEmbeddedTaskLeash = null;
    }

    /**
     * Handles both new and reused tasks; a new leash replaces any stored one without hiding it.
     */
    private void onTaskAppearedInMainThread(SurfaceControl leash, int backgroundColor) {
        mEmbeddedTaskLeash = leash;
        Slog.i(TAG, System.identityHashCode(this)
                + " : onTaskAppearedInMainThread , mSurfaceCreated: "
                + mSurfaceCreated + " , leash: " + mEmbeddedTaskLeash);
        // With no surface yet, the reparent waits for surfaceCreated, and the service is told the
        // task is hidden meanwhile.
        if (mSurfaceCreated) {
            mTransaction.reparent(mEmbeddedTaskLeash, getSurfaceControl())
                .setPosition(mEmbeddedTaskLeash, 0, 0)
                .setCornerRadius(mEmbeddedTaskLeash, 0);
            try {
                Class surfaceControlClass = Class.forName("android.view.SurfaceControl");
                Class transactionClass = Class.forName("android.view.SurfaceControl$Transaction");
                Method method = transactionClass.getMethod(
                        "setShadowRadius", new Class[]{surfaceControlClass, float.class});
                method.invoke(mTransaction, mEmbeddedTaskLeash, 0);
            } catch (Exception e) {
                Slog.w(TAG, "invoke setShadowRadius failed.", e);
            }
            // Same reset as in surfaceCreated: identity matrix, full alpha, no crop, shown.
            mTransaction
                .setMatrix(mEmbeddedTaskLeash, 1, 0, 0, 1)
                .setAlpha(mEmbeddedTaskLeash, 1)
                .setCrop(mEmbeddedTaskLeash, null)
                .show(mEmbeddedTaskLeash)
                .apply();
        } else {
            // mSurfaceCreated is false here, so the service receives true and the listener
            // receives false.
            updateTaskVisibility();
        }
        // Only one of these two makes a service call, chosen by mBackMode.
        setInterceptBackPressedOnTaskRoot(true);
        setTakeoverKeyEventOnHnEmbeddedWindowTask(true);
        onLocationChanged();
        // Zero is never forwarded.
        if (backgroundColor != 0) {
            // A backgroundColor of zero leaves the view's resize background as it is.
            setResizeBackgroundColor(backgroundColor);
        }
        // Called after bounds and key handling are set, so the listener sees a fully set-up task.
        if (mListener != null) {
            mListener.onTaskCreated();
        }
    }

    /**
     * A vanish with no stored leash, for example after a transfer cleared it, is ignored without
     * notifying the listener.
     */
    private void onTaskVanishedInMainThread() {
        Slog.i(TAG, System.identityHashCode(this)
                + " : onTaskVanishedInMainThread , mEmbeddedTaskLeash: " + mEmbeddedTaskLeash);
        if (mEmbeddedTaskLeash == null) {
            return;
        }
        // Notified before the key flags are turned off and the leash dropped, while the leash is
        // still stored.
        if (mListener != null) {
            mListener.onTaskRemovalStarted();
        }
        // Reverses what onTaskAppearedInMainThread turned on, for whichever back mode is in
        // effect.
        setInterceptBackPressedOnTaskRoot(false);
        setTakeoverKeyEventOnHnEmbeddedWindowTask(false);
        resetEmbeddedTaskInfo();
    }

    /**
     * Replaces the shown task with another only while a task is already embedded; with no current
     * leash the transfer is ignored.
     */
    private void onTransferEmbeddedTaskInMainThread(
            int embeddedTaskId, SurfaceControl embeddedTaskLeash) {
        Slog.i(TAG, System.identityHashCode(this)
                + " : onTransferEmbeddedTaskInMainThread , taskId: " + embeddedTaskId
                + " , leash: " + embeddedTaskLeash
                + ", old leash: " + mEmbeddedTaskLeash);
        if (mEmbeddedTaskLeash == null) {
            return;
        }
        // Kept so it can be hidden in the same transaction that shows the new one, so both never
        // appear together.
        SurfaceControl oldLeash = mEmbeddedTaskLeash;
        mEmbeddedTaskLeash = embeddedTaskLeash;
        if (mSurfaceCreated) {
            mTransaction.reparent(mEmbeddedTaskLeash, getSurfaceControl())
                    .setPosition(mEmbeddedTaskLeash, 0, 0)
                    .setCornerRadius(mEmbeddedTaskLeash, 0);
            try {
                Class surfaceControlClass = Class.forName("android.view.SurfaceControl");
                Class transactionClass = Class.forName("android.view.SurfaceControl$Transaction");
                Method method = transactionClass.getMethod(
                        "setShadowRadius", new Class[]{surfaceControlClass, float.class});
                method.invoke(mTransaction, mEmbeddedTaskLeash, 0);
            } catch(Exception e){
                Slog.w(TAG, "invoke setShadowRadius failed.", e);
            }
            mTransaction.setMatrix(mEmbeddedTaskLeash, 1, 0, 0, 1)
                    .setAlpha(mEmbeddedTaskLeash, 1)
                    .setCrop(mEmbeddedTaskLeash, null)
                    .show(mEmbeddedTaskLeash)
                    .hide(oldLeash)
                    .apply();
        } else {
            // Without a surface, only the hidden state is reported.
            updateTaskVisibility();
        }
        // Key handling is reasserted for the new task token, as when a task first appears.
        setInterceptBackPressedOnTaskRoot(true);
        setTakeoverKeyEventOnHnEmbeddedWindowTask(true);
        // Unlike the appear path, bounds are not resent here.
        if (mListener != null) {
            mListener.onTransferEmbeddedTask(embeddedTaskId);
        }
    }

    /**
     * Only effective in NORMAL back mode; a RemoteException is logged, and other exceptions are
     * not caught here.
     */
    private void setInterceptBackPressedOnTaskRoot(boolean interceptBackPressed) {
        if (mBackMode == HN_EMBEDDED_VIEW_BACK_MODE_NORMAL) {
            try {
                mEmbeddedBinder.setInterceptBackPressedOnTaskRoot(
                        getBinder(), interceptBackPressed);
            } catch (RemoteException e) {
                Slog.e(TAG, System.identityHashCode(this)
                        + " : IHnEmbeddedWindow.setInterceptBackPressedOnTaskRoot fail: "
                        + e.getMessage());
            }
        }
    }

    /**
     * Only effective in TAKEOVER back mode; the log text names the other service method.
     */
    private void setTakeoverKeyEventOnHnEmbeddedWindowTask(boolean takeoverKeyEvent) {
        if (mBackMode == HN_EMBEDDED_VIEW_BACK_MODE_TAKEOVER) {
            try {
                mEmbeddedBinder.setTakeoverKeyEventOnHnEmbeddedWindowTask(
                        getBinder(), takeoverKeyEvent);
            } catch (RemoteException e) {
                Slog.e(TAG, System.identityHashCode(this)
                        + " : IHnEmbeddedWindow.setInterceptBackPressedOnTaskRoot fail: "
                        + e.getMessage());
            }
        }

    }

    /**
     * @hide
     */
    public class HnEmbeddedWindowRemoteListener extends IHnEmbeddedWindowRemoteListener.Stub {
        /**
         * Each callback here runs on a binder thread; those that change the leash are posted to
         * mMainHandler, and the rest call the listener directly on the binder thread.
         */
        @Override
        public void onEmbeddedTaskTransferred() {
            Slog.i(TAG, System.identityHashCode(HnEmbeddedView.this)
                    + " : HnEmbeddedWindowRemoteListener onEmbeddedTasktransferred.");
            // The leash is cleared on the main thread so it stays ordered with other leash
            // updates.
            mMainHandler.post(HnEmbeddedView.this::onEmbeddedTaskTransferredInMainThread);
        }
        @Override
        public void onTaskAppeared(SurfaceControl leash, int backgroundColor) {
            Slog.i(TAG, System.identityHashCode(HnEmbeddedView.this)
                    + " : HnEmbeddedWindowRemoteListener onTaskAppeared "
                    + ", mSurfaceCreated: " + mSurfaceCreated + " , leash: " + leash);
            // New and reused tasks take the same path, including its onTaskCreated callback.
            mMainHandler.post(() -> onTaskAppearedInMainThread(leash, backgroundColor));
        }
        @Override
        public void onReusedTaskAppeared(SurfaceControl leash, int backgroundColor) throws RemoteException {
            Slog.i(TAG, System.identityHashCode(HnEmbeddedView.this)
                    + " : HnEmbeddedWindowRemoteListener onReusedTaskAppeared "
                    + ", mSurfaceCreated: " + mSurfaceCreated + " , leash: " + leash);
            mMainHandler.post(() -> onTaskAppearedInMainThread(leash, backgroundColor));
        }
        /**
         * The leash in this log is read across threads, which the volatile field allows.
         */
        @Override
        public void onTaskVanished() {
            Slog.i(TAG, System.identityHashCode(HnEmbeddedView.this)
                    + " : HnEmbeddedWindowRemoteListener onTaskVanished "
                    + ", mSurfaceCreated: " + mSurfaceCreated + " , leash: " +
                    mEmbeddedTaskLeash);
            mMainHandler.post(HnEmbeddedView.this::onTaskVanishedInMainThread);
        }
        /**
         * Intentionally empty; no state depends on task info.
         */
        @Override
        public void onTaskInfoChanged(int taskId) {
            // Not used.
        }
        @Override
        public void onTaskShouldBeRemoved(int taskId) {
            Slog.i(TAG, System.identityHashCode(HnEmbeddedView.this)
                    + " : HnEmbeddedWindowRemoteListener onTaskShouldBeRemoved "
                    + ", leash: " + mEmbeddedTaskLeash);
            // Runs on the binder thread, so the listener must not touch views directly here.
            if (mListener != null) {
                mListener.onTaskShouldBeRemoved();
            }
        }
        @Override
        public void onReusedEmbeddedTaskFailed(ComponentName activity) {
            Slog.i(TAG, System.identityHashCode(HnEmbeddedView.this)
                    + " : HnEmbeddedWindowRemoteListener onReusedEmbeddedTaskFailed"
                    + " , activity: " + activity);
            if (mListener != null) {
                mListener.onReusedEmbeddedTaskFailed(activity);
            }
        }
        /**
         * All-drawn is reported to the listener as onTaskTopActivityResumed.
         */
        @Override
        public void onTaskTopActivityAllDrawn(int taskID, ComponentName topActivity) {
            Slog.i(TAG, System.identityHashCode(HnEmbeddedView.this)
                    + " : HnEmbeddedWindowRemoteListener onTaskTopActivityAllDrawn"
                    + " , taskId: " + taskID + " , topActivity: " + topActivity);
            if (mListener != null) {
                mListener.onTaskTopActivityResumed(taskID, topActivity);
            }
        }
        @Override
        public void onTaskMoveBePrevented(int taskId) {
            Slog.i(TAG, System.identityHashCode(HnEmbeddedView.this)
                    + " : HnEmbeddedWindowRemoteListener onTaskMoveBePrevented"
                    + " , taskId: " + taskId);
            if (mListener != null) {
                mListener.onTaskMoveBePrevented();
            }
        }
        /**
         * The new leash is only captured here; the swap happens on the main thread.
         */
        @Override
        public void onTransferEmbeddedTask(int embeddedTaskId, SurfaceControl embeddedTaskLeash) {
            Slog.i(TAG, System.identityHashCode(HnEmbeddedView.this)
                    + " : HnEmbeddedWindowRemoteListener onTransferEmbeddedTask "
                    + ", taskId: " + embeddedTaskId + ", taskLeash: " + embeddedTaskLeash);
            mMainHandler.post(() -> onTransferEmbeddedTaskInMainThread(
                    embeddedTaskId, embeddedTaskLeash));
        }
        @Override
        public void onBackPressedOnTaskRoot() {
            Slog.i(TAG, System.identityHashCode(HnEmbeddedView.this)
                    + " : HnEmbeddedWindowRemoteListener onBackPressedOnTaskRoot"
                    + ", leash: " + mEmbeddedTaskLeash);
            if (mListener != null) {
                mListener.onBackPressedOnTaskRoot();
            }
        }
        /**
         * Separate from onBackPressedOnTaskRoot; both go to the listener on the binder thread.
         */
        @Override
        public void onBackInvokedOnTask(int taskId) {
            Slog.i(TAG, System.identityHashCode(HnEmbeddedView.this)
                    + " : HnEmbeddedWindowRemoteListener onBackInvokedOnTask "
                    + ", taskId: " + taskId);
            if (mListener != null) {
                mListener.onBackInvokedOnTask();
            }
        }
    }

    /**
     * Defaults to takeover back mode, deliver touch mode and normal bounds mode.
     */
    public HnEmbeddedView(@NonNull Context context, Handler mainHandler, IHnEmbeddedWindow embeddedBinder) {
        this(context, mainHandler, embeddedBinder,
                HN_EMBEDDED_VIEW_BACK_MODE_TAKEOVER, HN_EMBEDDED_VIEW_TOUCH_MODE_DELIVER);
    }

    public HnEmbeddedView(@NonNull Context context, Handler mainHandler, IHnEmbeddedWindow embeddedBinder,
                          int backMode, int touchMode) {
        this(context, mainHandler, embeddedBinder, backMode, touchMode,
                HN_EMBEDDED_VIEW_BOUNDS_MODE_NORMAL);
    }

    /**
     * mainHandler and embeddedBinder must be non-null for later calls to work; they are not
     * checked here.
     */
    public HnEmbeddedView(@NonNull Context context, Handler mainHandler, IHnEmbeddedWindow embeddedBinder,
                          int backMode, int touchMode, int boundsMode)
    {
        super(context);
        Slog.i(TAG, System.identityHashCode(this) + " : Create a HnEmbeddedView, back mode is "
                + backModeToString(backMode)
                + " , touch mode is " + touchModeToString(touchMode)
                + ", bounds mode is " + boundsModeToString(boundsMode));
        // setUseAlpha and a transparent format let views behind show through until the task's
        // surface covers this area.
        mContext = context;
        mMainHandler = mainHandler;
        setUseAlpha();
        // Registers this view for its own surface lifecycle, which drives reparenting and
        // visibility.
        getHolder().addCallback(this);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        mBackMode = backMode;
        mTouchMode = touchMode;
        mBoundsMode = boundsMode;
        mEmbeddedBinder = embeddedBinder;
        // If registration with the service fails, the error is only logged and the view is still
        // built; later service calls then fail on their own.
        try {
            // Assigned before the service call, so getBinder works even if registration throws.
            mRemoteListener = new HnEmbeddedWindowRemoteListener();
            mEmbeddedBinder.onHnEmbeddedViewCreate(mRemoteListener);
        } catch (Exception e) {
            Slog.e(TAG, System.identityHashCode(this)
                    + " : IHnEmbeddedWindow.onHnEmbeddedViewCreate failed: " + e.getMessage());
        }
    }

    /**
     * Plain holder for the three match values; nothing is checked, and sendPendingRequest copies
     * them when called.
     */
    public static class PendingRequestRules {
        String mAppId;
        String mPackageName;
        String mActivityName;
        
        public void setAppId(String target) {
            this.mAppId = target;
        }
        
        public void setPackageName(String target) {
            this.mPackageName = target;
        }
        
        public void setActivityName(String target) {
            this.mActivityName = target;
        }
        
        public String getAppId() {
            return mAppId;
        }
        
        public String getPackageName() {
            return mPackageName;
        }
        
        public String getActivityName() {
            return mActivityName;
        }
    }

    /**
     * Ignored without a task; the matrix scales both axes alike around the leash origin, so 0.5
     * halves width and height, and the next appearance or surface creation resets it to identity.
     */
    public void scale(float scale) {
        if (mEmbeddedTaskLeash == null) {
            return;
        }
        Slog.i(TAG, System.identityHashCode(this)
                + " : scale embedded window, scale is " + scale + " , leash is " + mEmbeddedTaskLeash);
        // The shared transaction is applied at once, as in every other update here.
        mTransaction.setMatrix(mEmbeddedTaskLeash, scale, 0, 0, scale).apply();
    }

    /**
     * Sets an absolute position, not an offset: two calls with dx of 10 leave the leash at x = 10.
     */
    public void translate(float dx, float dy) {
        if (mEmbeddedTaskLeash == null) {
            return;
        }
        Slog.i(TAG, System.identityHashCode(this)
                + " : translate embedded window, offsetX: " + dx
                + " , offsetY: " + dy + " , leash is " + mEmbeddedTaskLeash);
        mTransaction.setPosition(mEmbeddedTaskLeash, dx, dy).apply();
    }

    /**
     * Only logs the request while a task is embedded; nothing else is changed.
     */
    public void setMirrorTask(boolean mirror) {
        if (mEmbeddedTaskLeash == null) {
            return;
        }
        Slog.i(TAG, System.identityHashCode(this)
                + " : mirror embedded window, mirror: " + mirror
                + " , leash is " + mEmbeddedTaskLeash);
    }

    /**
     * Every method has an empty default, so implementers override only what they need. Lifecycle
     * callbacks tied to the leash arrive on mMainHandler, while onTaskShouldBeRemoved,
     * onReusedEmbeddedTaskFailed, onTaskTopActivityResumed, onTaskMoveBePrevented and both back
     * callbacks arrive on binder threads.
     */
    public interface Listener {
        /** 任务创建成功后回调 */
        default void onTaskCreated() {}
        /** surface创建后回调 */
        default void onInitialized() {}
        /** 正在退出 */
        default void onTaskRemovalStarted() {}
        /** 嵌入式窗口退出结束 */
        default void onReleased() {}
        /** 任务顶部activity已经绘制完成 */
        default void onTaskTopActivityResumed(int taskId, ComponentName topActivity) {}

        /**
         * Raised by the service; this view takes no action of its own.
         */
        default void onTaskShouldBeRemoved() {}
        /**
         * Receives the component whose reused task could not be embedded.
         */
        default void onReusedEmbeddedTaskFailed(ComponentName activity) {}
        /**
         * Raised when the service reports a blocked task move; the task id is not passed on.
         */
        default void onTaskMoveBePrevented() {}
        /** 任务可见性变化 */
        default void onTaskVisibilityChanged(boolean visible) {}

        /**
         * Fires after the view has switched to the new task's leash and reapplied key handling.
         */
        default void onTransferEmbeddedTask(int taskId) {}
        /**
         * In NORMAL back mode the service intercepts back at the task root and reports it here.
         */
        default void onBackPressedOnTaskRoot() {}
        /**
         * Carries no task id, though the remote callback receives one.
         */
        default void onBackInvokedOnTask() {}
    }

}
