// Stand-in for the maker's ROM framework extension ActivityManagerEx, which can't be had here.
package com.hihonor.android.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A stock host has no system-wide task list for apps and no activity notifier service: task
 * queries find nothing, notifier registrations are refused and task moves are not done.
 */
public class ActivityManagerEx {
    private static final String TAG = "ActivityManagerEx";

    public static List getTasks(int maxNum) {
        return new ArrayList<ActivityManager.RunningTaskInfo>();
    }

    public static List<ActivityManager.RunningTaskInfo> getVisibleTasks() {
        return new ArrayList<>();
    }

    /**
     * The bundle carries no "activityInfo" and no "displayId": no top activity is known here.
     */
    public static Bundle getTopActivity() {
        return new Bundle();
    }

    public static void forceStopPackage(String packageName, int userId) throws RemoteException {
        throw new RemoteException("force stop of " + packageName + " is not available on this host");
    }

    public static void moveTaskByType(Context context, int taskId, int type, Bundle options,
            int flags) {
        Log.w(TAG, "moveTaskByType: task " + taskId + " not moved, not available on this host");
    }

    public static boolean registerAppSwitchNotifier(IHwActivityNotifierEx notifier,
            AppNotifierFilter filter) {
        return false;
    }

    public static boolean unregisterAppSwitchNotifier(IHwActivityNotifierEx notifier) {
        return false;
    }

    public static boolean registerActivitySwitchNotifier(IHwActivityNotifierEx notifier,
            ActivityNotifierFilter filter) {
        return false;
    }

    public static boolean unregisterActivitySwitchNotifier(IHwActivityNotifierEx notifier) {
        return false;
    }

    public static void registerHwActivityNotifier(IHwActivityNotifierEx notifier, String reason) {
        Log.w(TAG, "registerHwActivityNotifier: " + reason + " not registered, no notifier service on this host");
    }

    public static void unregisterHwActivityNotifier(IHwActivityNotifierEx notifier) {
        Log.w(TAG, "unregisterHwActivityNotifier: nothing registered on this host");
    }
}
