/*
 * Tracks the open media activities in a deque whose tail is the top, and applies theme and package
 * changes to them. Activities enter through addActivity or moveActivityToTop and leave through
 * removeActivity, clearPreActivities, finishAllActivities or release. One static lock guards every
 * change to the deque. registerThemeCallback must run before onThemeModeChanged can be called, and
 * it then passes the car display context to each MediaActivity. destroy releases the shared
 * instance, and the next getInstance call builds a fresh one with no activities and no package
 * name.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.hihonor.auto.carlifeplus.carui.theme.config.ThemeCallback;
import com.hihonor.auto.thirdapps.media.ui.MediaActivity;
import com.hihonor.auto.utils.LogUtils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.Optional;

import app.navi.AutoDisplayUtils;

import app.theme.ThemeConfigManager;

public class MediaActivityManager implements ThemeCallback {
    public static MediaActivityManager instance;
    public final static Object lock = new Object();
    public Deque<Activity> activities;
    public String currentPackageName;

    /**
     * Creates the shared instance lazily; the method is synchronized so two threads cannot each
     * build their own.
     */
    public static synchronized MediaActivityManager getInstance() {
        if (instance == null) {
            instance = new MediaActivityManager();
        }
        return instance;
    }

    /**
     * Releases before clearing the reference, so activities are finished and the theme callback is
     * removed even though the instance is then dropped.
     */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.release();
        }
        instance = null;
    }

    /**
     * Activities are finished while the deque still exists, and only then is the deque set to
     * null; addActivity or moveActivityToTop will build a new one on the next use.
     */
    public final void release() {
        finishAllActivities();
        ThemeConfigManager.getInstance().unregisterCallback(this);
        currentPackageName = null;
        synchronized (lock) {
            activities = null;
        }
    }

    public void setCurrentPackageName(String packageName) {
        currentPackageName = packageName;
    }

    /**
     * Callers get an empty string rather than null when no package has been set.
     */
    public String getCurrentPackageName() {
        return currentPackageName == null ? "" : currentPackageName;
    }

    /**
     * Finish all activities
     */
    public void finishAllActivities() {
        synchronized (lock) {
            LogUtils.logInfo("MediaActivityManager: ", "finishAllActivity");
            if (activities == null || activities.isEmpty()) {
                LogUtils.logWarn("MediaActivityManager: ",
                    "finishAllActivity, stack is null");
                return;
            }
            // pollLast takes from the tail, so activities finish newest first; the deque is left
            // empty but not null.
            while (!activities.isEmpty()) {
                Activity activity = activities.pollLast();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * add activity
     *
     * @param activity activity
     */
    public void addActivity(Activity activity) {
        synchronized (lock) {
            if (activities == null) {
                // The deque is created on first use, including after release has set it to null.
                // ArrayDeque rejects null elements, so a null activity throws NullPointerException
                // here.
                activities = new ArrayDeque<>();
            }
            activities.add(activity);
            LogUtils.logInfo("MediaActivityManager: ",
                "addActivity, size: " + activities.size() + " topActivity: " + activities.peekFirst()
                    + " activity: " + activity);
        }
    }

    /**
     * get top activity
     *
     * @return optional top activity object
     */
    public Optional<Activity> getTopActivity() {
        synchronized (lock) {
            if (activities == null || activities.isEmpty()) {
                LogUtils.logWarn("MediaActivityManager: ",
                    "getTopActivity, activity stack is null");
                return Optional.empty();
            }
            LogUtils.logInfo("MediaActivityManager: ",
                "getTopActivity, size: " + activities.size() + " topActivity: " + activities.peekLast());
            // The tail is the most recently added or moved activity, so it is treated as the top.
            return Optional.ofNullable(activities.peekLast());
        }
    }

    /**
     * remove activity
     *
     * @param activity activity
     */
    public void removeActivity(Activity activity) {
        synchronized (lock) {
            if (activities == null || activities.isEmpty()) {
                LogUtils.logWarn("MediaActivityManager: ",
                    "removeActivity, activity stack is null");
                return;
            }
            // Removes the first matching entry; an activity not in the deque leaves it unchanged.
            activities.remove(activity);
        }
    }

    /**
     * finish media activities that do not belong to the current package
     */
    public void clearPreActivities() {
        LogUtils.logInfo("MediaActivityManager: ", "clearPreActivity");
        synchronized (lock) {
            if (activities == null) {
                return;
            }
            Iterator<Activity> iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                // An activity is finished when it is a MediaActivity, is not already finishing,
                // and its package name differs from currentPackageName. When currentPackageName is
                // null, any non-null package name differs, so every such activity is finished.
                if (activity instanceof MediaActivity
                    && !activity.isFinishing()
                    && !((MediaActivity) activity).getSafePackageName().equals(currentPackageName)) {
                    activity.finish();
                    // Removing through the iterator keeps the loop valid; calling
                    // activities.remove here would break the iteration.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * move activity to top
     *
     * @param activity activity
     */
    public void moveActivityToTop(Activity activity) {
        synchronized (lock) {
            if (activities == null) {
                activities = new ArrayDeque<>();
                activities.add(activity);
                return;
            }
            // Removing first and then appending moves an existing entry to the tail, so
            // getTopActivity returns it. An activity that was not present is simply appended.
            activities.remove(activity);
            activities.add(activity);
        }
    }

    @Override
    public String getCurrentName() {
        return MediaActivityManager.class.getSimpleName();
    }

    @Override
    public void onThemeModeChanged(boolean modeIsDark) {
        LogUtils.logInfo("MediaActivityManager: ",
            "onThemeModeChanged, isDarkMode: " + modeIsDark);
        // getTopActivity takes the lock and releases it, so the deque is checked again for null
        // below before the loop.
        if (!getTopActivity().isPresent()) {
            LogUtils.logInfo("MediaActivityManager: ",
                    "no media activity in foreground");
            return;
        }
        Optional<Context> optContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!optContext.isPresent()) {
            LogUtils.logWarn("MediaActivityManager: ",
                "onThemeModeChanged, car context is null");
            return;
        }
        if (TextUtils.isEmpty(currentPackageName)) {
            LogUtils.logWarn("MediaActivityManager: ",
                "onThemeModeChanged, mCurrentPackageName is null");
            return;
        }
        synchronized (lock) {
            if (activities != null) {
                // Every MediaActivity in the deque gets the new context, not only the top one.
                for (Activity activity : activities) {
                    if (activity instanceof MediaActivity) {
                        ((MediaActivity) activity).onContextReady(optContext.get());
                    }
                }
            }
        }
    }

    /**
     * register theme callback
     */
    public void registerThemeCallback() {
        // Without this call ThemeConfigManager never calls onThemeModeChanged; release removes the
        // registration.
        ThemeConfigManager.getInstance().registerCallback(this);
    }

    /**
     * 刷新当前顶部的播放界面
     */
    public void refreshTopMediaActivity() {
        Optional<Activity> optTopActivity = getTopActivity();
        if (optTopActivity.isPresent()) {
            Activity topActivity = optTopActivity.get();
            // Nothing is restarted when the top activity is not a MediaActivity or the deque is
            // empty.
            if (topActivity instanceof MediaActivity) {
                MediaActivity mediaActivity = (MediaActivity) topActivity;
                mediaActivity.restartMedia();
            }
        }
    }
}
