/*
 * Shows notification rows in one overlay window on the car display, built around a root frame
 * layout that WindowManager adds, relays out and removes. init() must run first: it takes the auto
 * display context, window manager, root view and layout parameters, and without them
 * showNotification returns early on a null root. A show request moves to the main thread, then
 * either reapplies or inflates the notification's RemoteViews or swaps in its row, before the root
 * is attached or relaid out. Dismissal removes the row, detaches an empty window and drops the
 * cache entry, while phone-type data toggles a priority flag and the call capsule window's
 * visibility.
 */
package app.notification;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RemoteViews;

import app.capsule.CallCapsuleWindow;
import app.capsule.CallingCapsuleManager;
import app.navi.AutoDisplayUtils;

import com.hihonor.android.util.HwPCUtilsEx;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carincall.notification.NotificationRow;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hwcolumnlayout.widget.HwColumnFrameLayout;

import focus.CapsuleBackgroundDrawable;
import focus.FocusHighlightBase;

import incall.car.NotificationData;

import java.util.Optional;

public class NotificationFloatWindowManager {
    public static NotificationFloatWindowManager instance;

    public Context context;

    /**
     * Set only by an init() that completes; release() clears it so a later init() rebuilds the
     * window state.
     */
    public boolean initialized = false;

    /**
     * True while the last shown notification is phone type; cleared when a phone notification is
     * dismissed, recycled or replaced, and by releaseWindow.
     */
    public boolean hasPriorityNotification = false;

    /**
     * Root container added to the window; null until createRootView inflates it and again after
     * releaseWindow, which makes show and dismiss calls return early.
     */
    public HwColumnFrameLayout rootView;

    public WindowManager.LayoutParams layoutParams;

    public WindowManager windowManager;

    /**
     * Tracks whether rootView is currently added to the window manager, choosing addView or
     * updateViewLayout in attachWindowView; cleared whenever the root is removed.
     */
    public boolean rootAttached = false;

    /**
     * Tears down and drops the current instance, so the next getInstance() returns a fresh manager
     * that needs init() again.
     */
    public static synchronized void releaseInstance() {
        LogUtil.logInfo("NotificationFloatWindowManager ", "release");
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    public static synchronized NotificationFloatWindowManager getInstance() {
        if (instance == null)
            instance = new NotificationFloatWindowManager();
        return instance;
    }

    private void showOnMain(NotificationData notificationData) {
        showRow(notificationData);
    }

    /**
     * Overwrites the flag instead of adding to it, so a non-phone notification shown after a phone
     * one clears priority.
     */
    public final void updatePriorityFlag(NotificationData notificationData) {
        this.hasPriorityNotification = notificationData.isPhoneType();
    }

    /**
     * Only phone-type data clears the flag and hides the call capsule window; other types leave
     * both untouched.
     */
    public final void resetPriority(NotificationData notificationData) {
        if (notificationData.isPhoneType()) {
            this.hasPriorityNotification = false;
            CallCapsuleWindow.getInstance().setViewVisible(false);
        }
    }

    /**
     * Checks run in order: overlay permission, null data, released root, empty package name; any
     * failure logs and returns without showing. The flag is set here on the caller's thread and
     * set again in showRow.
     */
    public void showNotification(NotificationData notificationData) {
        if (!Settings.canDrawOverlays(GaldeRaManager.getAppContext())) {
            LogUtil.logWarn("NotificationFloatWindowManager ", " phone showNotification fail, no drawOverlays permission");
            return;
        }
        if (notificationData == null) {
            LogUtil.logWarn("NotificationFloatWindowManager ", "InCallRenveTro is null");
            return;
        }
        if (this.rootView == null) {
            LogUtil.logWarn("NotificationFloatWindowManager ", "view has been release");
            return;
        }
        if (TextUtils.isEmpty(notificationData.getPackageName())) {
            LogUtil.logWarn("NotificationFloatWindowManager ", "package name is null");
            return;
        }
        updatePriorityFlag(notificationData);
        // View work runs on the main looper, so calls from other threads are posted to the main
        // handler and run later.
        if (isMainThread()) {
            showRow(notificationData);
        } else {
            AppExecutors.getInstance().getMainHandler().post(() -> showOnMain(notificationData));
        }
    }

    /**
     * Data carrying RemoteViews is reapplied or inflated into its row; otherwise the row itself
     * becomes the root's content. The row is then attached, given a focus highlight when it is
     * type 2, and the root window is added or relaid out; a null row stops before any attach.
     */
    public final void showRow(NotificationData notificationData) {
        if (notificationData.getRemoteViews() != null) {
            bindRemoteViews(notificationData);
        } else {
            addNotificationGroup(notificationData);
        }
        updatePriorityFlag(notificationData);
        NotificationRow row = notificationData.getRow();
        if (row == null) {
            LogUtil.logError("NotificationFloatWindowManager ", "row is null ");
            return;
        }
        row.attachToContainer(this.rootView, this.layoutParams, this.windowManager, notificationData);
        setFocusHighlight(row, notificationData.getType());
        attachWindowView(notificationData);
    }

    /**
     * Empties the root and takes its window down before adding the new row, so afterwards the root
     * holds only that row. If the old first child is a row with phone-type data, priority drops
     * and the calling prompt and capsule reappear. createRootView inflates only when rootView is
     * null, so an existing root is reused.
     */
    public final void replaceRootRow(NotificationRow row) {
        if (this.rootView != null && this.rootView.getChildCount() != 0) {
            View firstChild = this.rootView.getChildAt(0);
            if (firstChild instanceof NotificationRow) {
                NotificationRow oldRow = (NotificationRow)firstChild;
                oldRow.removeNotification(true);
                updatePriorityFromRow(oldRow);
            }
            this.rootView.removeAllViews();
            // Removing the root from the window with rootAttached false makes attachWindowView add
            // it again rather than update it.
            removeViewSafely(this.windowManager, this.rootView, true);
            this.rootAttached = false;
        }
        createRootView();
        if (this.rootView != null)
            this.rootView.addView(row);
    }

    /**
     * When isNotified() is false and the root already has children, only the window layout is
     * refreshed with the recomputed position; otherwise the data's row replaces the root's
     * content.
     */
    public final void addNotificationGroup(NotificationData notificationData) {
        LogUtil.logInfo("NotificationFloatWindowManager ", "addNotificationGroupView!");
        updateLayoutPosition(this.layoutParams);
        if (!notificationData.isNotified() && this.rootView != null && this.rootView.getChildCount() != 0) {
            updateViewLayoutSafely(this.windowManager, this.rootView, this.layoutParams);
            LogUtil.logInfo("NotificationFloatWindowManager ", "message notification is not new, just update");
            return;
        }
        NotificationRow row = notificationData.getRow();
        if (row == null) {
            LogUtil.logError("NotificationFloatWindowManager ", "message view is null");
            return;
        }
        replaceRootRow(row);
    }

    /**
     * Type 2 data with isNotified() true gets a freshly inflated row; every other case reapplies
     * the RemoteViews onto the root's first child, doing nothing when that child or the context is
     * missing.
     */
    public final void bindRemoteViews(NotificationData notificationData) {
        if (notificationData.isNotified() && notificationData.getType() == 2) {
            LogUtil.logInfo("NotificationFloatWindowManager ", "mRootView not has child");
            inflateRemoteRow(notificationData);
        } else {
            LogUtil.logInfo("NotificationFloatWindowManager ", "mRootView has child");
            RemoteViews remoteViews = notificationData.getRemoteViews();
            if (this.rootView != null && this.context != null) {
                View childRow = this.rootView.getChildAt(0);
                if (childRow != null)
                    remoteViews.reapply(this.context, childRow);
            }
        }
    }

    /**
     * Applies the RemoteViews into a new view inside the row, then makes that row the root's only
     * child; a missing context, row or RemoteViews leaves everything unchanged.
     */
    public final void inflateRemoteRow(NotificationData notificationData) {
        if (this.context == null)
            return;
        NotificationRow row = notificationData.getRow();
        RemoteViews remoteViews = notificationData.getRemoteViews();
        if (row == null || remoteViews == null) {
            LogUtil.logWarn("NotificationFloatWindowManager ", "row or view is null");
            return;
        }
        row.addView(remoteViews.apply(this.context, row));
        replaceRootRow(row);
    }

    /**
     * Position is recomputed before every add or update, so a changed dock width is picked up each
     * time a notification shows.
     */
    public final void attachWindowView(NotificationData notificationData) {
        if (this.rootView == null) {
            LogUtil.logInfo("NotificationFloatWindowManager ", "mRootView == null");
            return;
        }
        updateLayoutPosition(this.layoutParams);
        if (!this.rootAttached) {
            LogUtil.logInfo("NotificationFloatWindowManager ", "add view to window");
            addWindowViewSafely(this.windowManager, this.rootView, this.layoutParams);
            this.rootAttached = true;
        } else {
            LogUtil.logInfo("NotificationFloatWindowManager ", "update view in window");
            updateViewLayoutSafely(this.windowManager, this.rootView, this.layoutParams);
        }
        // A shown phone notification removes the call capsule window from view while it is on
        // screen.
        if (notificationData.isPhoneType())
            CallCapsuleWindow.getInstance().setViewGone();
        // The remaining checks only log when the root's first child is not a view group or is
        // empty; they change no state.
        View firstChild = this.rootView.getChildAt(0);
        if (!(firstChild instanceof ViewGroup)) {
            LogUtil.logWarn("NotificationFloatWindowManager ", "viewGroup is null");
            return;
        }
        ViewGroup viewGroup = (ViewGroup)firstChild;
        if (viewGroup.getChildAt(0) == null)
            LogUtil.logWarn("NotificationFloatWindowManager ", "view is null, no child");
    }

    /**
     * Inflates only when no root exists; if the layout's root is not an HwColumnFrameLayout,
     * rootView stays null and later show calls bail out.
     */
    public final void createRootView() {
        if (this.context == null) {
            LogUtil.logWarn("NotificationFloatWindowManager ", "create context is null");
            return;
        }
        if (this.rootView == null) {
            View inflatedView = LayoutInflater.from(this.context).inflate(R.layout.car_incall_notification_message, null, false);
            if (inflatedView instanceof HwColumnFrameLayout)
                this.rootView = (HwColumnFrameLayout)inflatedView;
        }
    }

    /**
     * Needs the context set by init(). The horizontal offset is half the auto dock width minus 2,
     * so a 300 px dock gives x = 148, and the vertical offset comes from a dimension resource;
     * updateLayoutPosition recomputes the same x and y later.
     */
    public final WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.setTitle(
                this.context.getString(R.string.car_float_notification_window_title));
        params.type = HwPCUtilsEx.getTypeLightDraw();
        params.format = 1;
        params.flags = 544;
        Resources resources = this.context.getResources();
        params.x = AutoDisplayUtils.getAutoDockWidth(false) / 2 - 2;
        params.y = resources.getDimensionPixelSize(R.dimen.phone_window_top_margin);
        params.width = -2;
        params.height = -2;
        LogUtil.logInfo("NotificationFloatWindowManager ", "x: " + params.x + " y: " + params.y + " width: " + params.width + " height: " + params.height);
        params.gravity = 49;
        params.windowAnimations = 0;
        return params;
    }

    /**
     * Skips when the window is released or the data is null. Recycling may be posted to the main
     * thread, while resetPriority runs right away on the caller's thread.
     */
    public void dismissNotification(NotificationData notificationData) {
        if (this.rootView == null || notificationData == null) {
            LogUtil.logWarn("NotificationFloatWindowManager ", "view has been release");
            return;
        }
        recycleNotification(notificationData);
        resetPriority(notificationData);
    }

    /**
     * Once it has succeeded, later calls return at once; a missing display context or window
     * manager leaves initialized false, so a later call tries again.
     */
    public void init() {
        if (this.initialized)
            return;
        LogUtil.logInfo("NotificationFloatWindowManager ", "init");
        Optional<Context> optionalContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!optionalContext.isPresent()) {
            LogUtil.logWarn("NotificationFloatWindowManager ", "init, car context is null");
            return;
        }
        this.context = optionalContext.get();
        if (!(this.context.getSystemService(Context.WINDOW_SERVICE) instanceof WindowManager)) {
            LogUtil.logWarn("NotificationFloatWindowManager ", "get WindowManager fail");
            return;
        }
        this
                .windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
        // Root view and layout params are built only after the context and window manager are set,
        // since both read the context.
        createRootView();
        this.layoutParams = createLayoutParams();
        this.initialized = true;
    }

    public boolean hasPriority() {
        return this.hasPriorityNotification;
    }

    public final boolean isMainThread() {
        return
                (Looper.getMainLooper() == Looper.myLooper());
    }

    private void releaseWindowOnMain() {
        releaseWindow();
    }

    /**
     * Removes the window and clears the cache first, then drops the references so show and dismiss
     * return early until init() runs again.
     */
    public final void releaseWindow() {
        removeAllRows();
        this.rootView = null;
        this.windowManager = null;
        this.rootAttached = false;
        this.hasPriorityNotification = false;
    }

    /**
     * Does nothing without both a window manager and a root; otherwise it also empties the whole
     * NotificationDataCache, not only the entries on screen.
     */
    public final void removeAllRows() {
        if (this.windowManager == null)
            return;
        if (this.rootView == null)
            return;
        this.rootView.removeAllViews();
        NotificationDataCache.getInstance().clear();
        removeViewSafely(this.windowManager, this.rootView, true);
        this.rootAttached = false;
    }

    private void recycleOnMain(NotificationData notificationData) {
        recycleRow(notificationData);
    }

    /**
     * Like showNotification, the row work runs on the main thread, either directly or through a
     * posted task.
     */
    public final void recycleNotification(NotificationData notificationData) {
        LogUtil.logInfo("NotificationFloatWindowManager ", "recycleNotification");
        if (isMainThread()) {
            recycleRow(notificationData);
        } else {
            AppExecutors.getInstance().getMainHandler().post(() -> recycleOnMain(notificationData));
        }
    }

    /**
     * The row's view is removed only while the window exists, yet the cache entry is dropped
     * either way; a null row returns before the cache is touched. When the last child leaves, the
     * root window is removed and rootAttached cleared so the next show adds it again.
     */
    public final void recycleRow(NotificationData notificationData) {
        if (this.windowManager != null && this.rootView != null) {
            NotificationRow row = notificationData.getRow();
            if (row == null)
                return;
            row.removeNotification(false);
            this.rootView.removeView(row);
            resetPriority(notificationData);
            LogUtil.logInfo("NotificationFloatWindowManager ", "recycleView count:" + this.rootView.getChildCount());
            if (this.rootView.getChildCount() == 0) {
                removeViewSafely(this.windowManager, this.rootView, true);
                this.rootAttached = false;
            }
        }
        NotificationDataCache.getInstance().remove(notificationData.getKey());
    }

    /**
     * Window teardown may be posted to the main thread, while initialized is cleared immediately
     * on the calling thread.
     */
    public final void release() {
        LogUtil.logInfo("NotificationFloatWindowManager ", "recycleWindowManager");
        if (isMainThread()) {
            releaseWindow();
        } else {
            AppExecutors.getInstance().getMainHandler().post(this::releaseWindowOnMain);
        }
        this.initialized = false;
    }

    /**
     * Used on the row being replaced: if it held phone-type data, priority is cleared and the
     * calling prompt and capsule window are shown again.
     */
    public final void updatePriorityFromRow(NotificationRow row) {
        if (row == null)
            return;
        NotificationData removedData = row.getRenveTroData();
        if (removedData == null)
            return;
        if (removedData.isPhoneType()) {
            this.hasPriorityNotification = false;
            CallingCapsuleManager.getInstance().showCallingPromptAgain();
            CallCapsuleWindow.getInstance().setViewVisible(true);
        }
    }

    /**
     * Only type 2 rows get a highlight, drawn on the first child of the row's first view group.
     * Clipping is turned off on the row and that group so the capsule drawable may draw past the
     * child's bounds.
     */
    public final void setFocusHighlight(NotificationRow row, int type) {
        if (type != 2)
            return;
        View rowChild = row.getChildAt(0);
        if (!(rowChild instanceof ViewGroup))
            return;
        ViewGroup viewGroup = (ViewGroup)rowChild;
        View notificationCenter = viewGroup.getChildAt(0);
        if (notificationCenter == null)
            return;
        LogUtil.logInfo("NotificationFloatWindowManager ", "setPhoneWindowFocusState");
        row.setClipChildren(false);
        row.setClipToPadding(false);
        viewGroup.setClipChildren(false);
        viewGroup.setClipToPadding(false);
        FocusHighlightBase focusHighlight = new CapsuleBackgroundDrawable(row.getContext(), null, notificationCenter, notificationCenter, true);
        focusHighlight.setCornerRadius(row.getResources().getDimensionPixelSize(R.dimen.focus_radius_three));
        // The default focus highlight is disabled so only the capsule drawable shows on focus.
        notificationCenter.setDefaultFocusHighlightEnabled(false);
        notificationCenter.setForeground(focusHighlight);
    }

    public final void updateLayoutPosition(WindowManager.LayoutParams params) {
        if (params == null || this.context == null) {
            LogUtil.logWarn("NotificationFloatWindowManager ", "params is null");
            return;
        }
        Resources resources = this.context.getResources();
        params.x = AutoDisplayUtils.getAutoDockWidth(false) / 2 - 2;
        params.y = resources.getDimensionPixelSize(R.dimen.phone_window_top_margin);
        params.windowAnimations = 0;
    }

    /**
     * Catches and logs the listed window-manager exceptions so callers can remove without checking
     * state first; immediate picks removeViewImmediate over removeView.
     */
    public static void removeViewSafely(WindowManager windowManager, View view, boolean immediate) {
        if (windowManager != null && view != null) {
            try {
                if (immediate) {
                    windowManager.removeViewImmediate(view);
                } else {
                    windowManager.removeView(view);
                }
            } catch (WindowManager.InvalidDisplayException e) {
                LogUtil.logError("NotificationFloatWindowManager ", "removeViewSafely, InvalidDisplayException");
            } catch (WindowManager.BadTokenException e) {
                LogUtil.logError("NotificationFloatWindowManager ", "removeViewSafely, BadTokenException");
            } catch (IllegalArgumentException e) {
                LogUtil.logError("NotificationFloatWindowManager ", "removeViewSafely, IllegalArgumentException");
            } catch (IllegalStateException illegalStateException) {
                LogUtil.logError("NotificationFloatWindowManager ", "removeViewSafely, IllegalStateException");
            }
        } else {
            LogUtil.logWarn("NotificationFloatWindowManager ", "removeViewSafely, param is null");
        }
    }

    /**
     * Null arguments or a caught exception leave the window unchanged and only log.
     */
    public static void updateViewLayoutSafely(WindowManager windowManager, View view, ViewGroup.LayoutParams layoutParams) {
        if (windowManager != null && view != null && layoutParams != null) {
            try {
                windowManager.updateViewLayout(view, layoutParams);
            } catch (WindowManager.InvalidDisplayException e) {
                LogUtil.logError("NotificationFloatWindowManager ", "updateViewLayoutSafely, InvalidDisplayException");
            } catch (WindowManager.BadTokenException e) {
                LogUtil.logError("NotificationFloatWindowManager ", "updateViewLayoutSafely, BadTokenException");
            } catch (IllegalArgumentException e) {
                LogUtil.logError("NotificationFloatWindowManager ", "updateViewLayoutSafely, IllegalArgumentException");
            }
        } else {
            LogUtil.logWarn("NotificationFloatWindowManager ", "updateViewLayoutSafely, param is null");
        }
    }

    /**
     * Only display and bad-token exceptions are caught here; a null argument logs a warning and
     * adds nothing.
     */
    public static void addWindowViewSafely(WindowManager windowManager, View view, ViewGroup.LayoutParams layoutParams) {
        if (windowManager != null && view != null && layoutParams != null) {
            try {
                LogUtil.logInfo("NotificationFloatWindowManager ", "addWindowViewSafely : " + windowManager.getDefaultDisplay());
                windowManager.addView(view, layoutParams);
            } catch (WindowManager.InvalidDisplayException e) {
                LogUtil.logError("NotificationFloatWindowManager ", "addWindowView, InvalidDisplayException" + e);
            } catch (WindowManager.BadTokenException e) {
                LogUtil.logError("NotificationFloatWindowManager ", "addWindowView, BadTokenException" + e);
            }
        } else {
            LogUtil.logWarn("NotificationFloatWindowManager ", "addWindowView, param is null");
        }
    }
}
