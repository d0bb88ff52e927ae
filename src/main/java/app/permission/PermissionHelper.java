/*
 * Shared static state and helpers for the app's runtime-permission flow: it groups permission
 * strings into per-type lists, reports which of them are still denied, decides whether the
 * permission screen must be shown and launches it once, and holds tasks to run after the flow
 * succeeds or is cancelled. The static block fills the per-type lists and merges them into
 * sAllPermissions, which most checks go through. launchPermissionActivity consults
 * needsPermissionDialog and the started flag, while runPendingTask and runCancelTask post the
 * stored runnables on the main handler. The pending and cancel runnables each have their own lock;
 * the two boolean flags are plain static fields.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;

import androidx.core.content.ContextCompat;

import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    private static final String TAG = "PermissionHelper ";

    /**
     * Main-looper handler used only for the delayed activity finish; the pending tasks go through
     * the AppExecutors main handler instead.
     */
    public static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static final int TIME_DELAY = 200;

    /**
     * Work to run once permissions are granted; set in setPendingTask and read in runPendingTask,
     * both under LOCK.
     */
    public static Runnable sPendingTask;

    public static Runnable sPendingCancelTask;

    /**
     * Set to true when launchPermissionActivity starts the permission screen; it blocks further
     * launches until setStarted(false) is called.
     */
    public static boolean sIsStarted = false;

    public static boolean sIsRequestInProgress = false;

    public static final Object LOCK = new Object();

    public static final Object CANCEL_LOCK = new Object();

    public static List<String> sPhonePermissions = new ArrayList<>(0);

    public static List<String> sPhoneStatePermissions = new ArrayList<>(0);

    public static List<String> sMicPermissions = new ArrayList<>(0);

    public static List<String> sContactsPermissions = new ArrayList<>(0);

    public static List<String> sBluetoothPermissions = new ArrayList<>(0);

    public static List<String> sNotificationPermissions = new ArrayList<>(0);

    /**
     * Union of every per-type list except sExtraPermissions, filled once by the static block in
     * the order phone, phone state, contacts, microphone, notification, Bluetooth, location, which
     * is also the order getDeniedPermissions reports them in.
     */
    public static List<String> sAllPermissions = new ArrayList<>(0);

    /**
     * Nothing in this file adds to this list, so the TYPE_PHONE_STATE branch of
     * getPermissionsByType checks only what other code puts here.
     */
    public static List<String> sExtraPermissions = new ArrayList<>(0);

    public static List<String> sLocationPermissions = new ArrayList<>(0);

    /**
     * Type codes returned by getPermissionType; -1 marks an unknown permission.
     */
    public static final int TYPE_PHONE = 1;

    public static final int TYPE_PHONE_STATE = 2;

    public static final int TYPE_MICROPHONE = 3;

    public static final int TYPE_CONTACTS = 4;

    public static final int TYPE_BLUETOOTH = 5;

    public static final int TYPE_NOTIFICATION = 6;

    public static final int TYPE_LOCATION = 7;

    static {
        sPhonePermissions.add(Manifest.permission.ANSWER_PHONE_CALLS);
        sPhonePermissions.add(Manifest.permission.CALL_PHONE);
        sPhoneStatePermissions.add(Manifest.permission.READ_PHONE_STATE);
        sContactsPermissions.add(Manifest.permission.READ_CONTACTS);
        sMicPermissions.add(Manifest.permission.RECORD_AUDIO);
        sBluetoothPermissions.add(Manifest.permission.BLUETOOTH_CONNECT);
        sNotificationPermissions.add(Manifest.permission.POST_NOTIFICATIONS);
        sLocationPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        sLocationPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

        sAllPermissions.addAll(sPhonePermissions);
        sAllPermissions.addAll(sPhoneStatePermissions);
        sAllPermissions.addAll(sContactsPermissions);
        sAllPermissions.addAll(sMicPermissions);
        sAllPermissions.addAll(sNotificationPermissions);
        sAllPermissions.addAll(sBluetoothPermissions);
        sAllPermissions.addAll(sLocationPermissions);
    }

    public static boolean isStarted() {
        return sIsStarted;
    }

    /**
     * 设置activity是否已启动
     *
     * @param started 布尔值
     */
    public static void setStarted(boolean started) {
        sIsStarted = started;
    }

    public static boolean isRequestInProgress() {
        return sIsRequestInProgress;
    }

    /**
     * 设置请求流程是否正在进行
     *
     * @param requestInProgress 布尔值
     */
    public static void setRequestInProgress(boolean requestInProgress) {
        sIsRequestInProgress = requestInProgress;
    }

    public static void setPendingTask(Runnable pendingTask) {
        synchronized (LOCK) {
            sPendingTask = pendingTask;
        }
    }

    public static void setPendingCancelTask(Runnable pendingCancelTask) {
        synchronized (CANCEL_LOCK) {
            sPendingCancelTask = pendingCancelTask;
        }
    }

    /**
     * 运行task
     *
     * @param activity 上下文
     */
    public static void runPendingTask(Context activity) {
        if (activity == null) {
            LogUtils.logWarn(TAG, "null context");
            return;
        }
        synchronized (LOCK) {
            if (sPendingTask != null) {
                // The task is posted, not run inline, so it executes later on the main thread and
                // does not hold LOCK while it runs.
                AppExecutors.getInstance().getMainHandler().post(sPendingTask);
            }
            // The task is kept while any permission from sAllPermissions or sExtraPermissions is
            // still denied, so a later call posts it again; it is cleared only once all are
            // granted.
            boolean hasMissing = hasMissingPermissions(activity);
            if (!hasMissing) {
                sPendingTask = null;
            }
        }
    }

    /**
     * 关闭activity
     *
     * @param activity 上下文
     */
    public static void finishActivityDelayed(Context activity) {
        if (activity instanceof Activity) {
            // Only Activity contexts are scheduled, which the cast in finishActivity relies on;
            // the close happens 200 ms later on the main thread.
            sMainHandler.postDelayed(() -> finishActivity(activity), TIME_DELAY);
        }
    }

    public static void finishActivity(Context activity) {
        Activity launchActivity = (Activity) activity;
        launchActivity.finish();
    }

    /**
     * 运行任务
     */
    public static void runCancelTask() {
        synchronized (CANCEL_LOCK) {
            if (sPendingCancelTask != null) {
                AppExecutors.getInstance().getMainHandler().post(sPendingCancelTask);
            }
            // Unlike the pending task, the cancel task is cleared after one post whether or not it
            // was set, so each stored cancel task is posted at most once.
            sPendingCancelTask = null;
        }
    }

    /**
     * 设置LocationEnabled
     *
     * @param activity        activity
     * @param isLocationOpen isLocationOpen
     */
    public static void setLocationEnabled(Context activity, boolean isLocationOpen) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Reads the static UserHandle.SYSTEM field and calls
            // LocationManager.setLocationEnabledForUser through reflection; any of the four caught
            // reflection failures is only logged, and the caller gets no result or error.
            Field userAllField = UserHandle.class.getDeclaredField("SYSTEM");
            userAllField.setAccessible(true);
            UserHandle userAll = (UserHandle) userAllField.get(UserHandle.class);
            Method method = LocationManager.class.getDeclaredMethod("setLocationEnabledForUser", boolean.class, UserHandle.class);
            method.invoke(locationManager, isLocationOpen, userAll);
        } catch (NoSuchFieldException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtils.logError(TAG, "can not setLocationEnabledForUser:(" + isLocationOpen + ")");
        }
    }

    /**
     * 根据权限获取type
     *
     * @param permission 权限
     * @return type
     */
    public static int getPermissionType(String permission) {
        // Checks run in a fixed order and the first list containing the string wins; e.g.
        // ACCESS_FINE_LOCATION misses the first six lists and returns TYPE_LOCATION (7), while a
        // string in no list returns -1.
        if (sPhonePermissions.contains(permission)) {
            return TYPE_PHONE;
        } else if (sPhoneStatePermissions.contains(permission)) {
            return TYPE_PHONE_STATE;
        } else if (sMicPermissions.contains(permission)) {
            return TYPE_MICROPHONE;
        } else if (sBluetoothPermissions.contains(permission)) {
            return TYPE_BLUETOOTH;
        } else if (sNotificationPermissions.contains(permission)) {
            return TYPE_NOTIFICATION;
        } else if (sContactsPermissions.contains(permission)) {
            return TYPE_CONTACTS;
        } else if (sLocationPermissions.contains(permission)) {
            return TYPE_LOCATION;
        } else {
            LogUtils.logWarn(TAG, "wrong permission");
            return -1;
        }
    }

    /**
     * 获取拒绝权限的列表
     *
     * @param activity    activity
     * @param permissions permissions
     * @return list
     */
    public static ArrayList<String> getDeniedPermissions(Context activity, List<String> permissions) {
        ArrayList<String> rejectList = new ArrayList<>(1);
        if (activity == null) {
            LogUtils.logWarn(TAG, "null context");
            return rejectList;
        }
        // The result keeps the input order and holds every entry that is not granted; when all are
        // granted the list is empty, not null.
        for (String permission : permissions) {
            boolean isPermission = ContextCompat.checkSelfPermission(
                    activity, permission) != PackageManager.PERMISSION_GRANTED;
            if (isPermission) {
                rejectList.add(permission);
                LogUtils.logInfo(TAG, "reject permission = " + permission);
            }
        }
        return rejectList;
    }

    /**
     * 根据type获取list
     *
     * @param activity 上下文
     * @param type     type
     * @return permissionList
     */
    public static ArrayList<String> getPermissionsByType(Context activity, int type) {
        ArrayList<String> permissionList = new ArrayList<>(1);
        if (activity == null) {
            LogUtils.logWarn(TAG, "null context");
            return permissionList;
        }
        // Only three types build a list; TYPE_MICROPHONE combines the denied entries from
        // sAllPermissions and sExtraPermissions, and every other type, including TYPE_LOCATION,
        // logs and returns an empty list.
        switch (type) {
            case TYPE_PHONE:
                permissionList.addAll(getDeniedPermissions(activity, sAllPermissions));
                break;
            case TYPE_PHONE_STATE:
                permissionList.addAll(getDeniedPermissions(activity, sExtraPermissions));
                break;
            case TYPE_MICROPHONE:
                permissionList.addAll(getDeniedPermissions(activity, sAllPermissions));
                permissionList.addAll(getDeniedPermissions(activity, sExtraPermissions));
                break;
            default:
                LogUtils.logWarn(TAG, "type = " + type);
                break;
        }
        return permissionList;
    }

    /**
     * 有遗漏的权限
     *
     * @param activity 上下文
     * @return 布尔值
     */
    public static boolean hasMissingPermissions(Context activity) {
        if (activity == null) {
            LogUtils.logWarn(TAG, "null context");
            return false;
        }
        // Uses the TYPE_MICROPHONE branch, i.e. all of sAllPermissions plus sExtraPermissions, not
        // only the microphone permission.
        ArrayList<String> permissionList = getPermissionsByType(activity, TYPE_MICROPHONE);
        return !permissionList.isEmpty();
    }

    public static void launchPermissionActivity(Context activity, Class<?> clazz) {
        if (activity == null) {
            LogUtils.logWarn(TAG, "null activity context");
            return;
        }
        if (clazz == null) {
            LogUtils.logWarn(TAG, "null target class");
            return;
        }
        // The started flag makes this a one-shot launch: once the screen has been opened, later
        // calls return here until setStarted(false).
        boolean isStarted = PermissionHelper.isStarted();
        LogUtils.logDebug(TAG, "checkPermission isStarted = " + isStarted);
        if (isStarted) {
            LogUtils.logDebug(TAG, "checkPermission has started return.");
            return;
        }
        if (needsPermissionDialog(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, clazz);
            // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, since
            // starting an activity from such a context fails without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            PermissionHelper.setStarted(true);
        }
    }

    /**
     * 判断是否需要弹框
     *
     * @param activity 上下文
     * @return 布尔值
     */
    public static boolean needsPermissionDialog(Context activity) {
        if (activity == null) {
            LogUtils.logWarn(TAG, "null context");
            // A null context is treated as needing the dialog, the opposite of
            // hasMissingPermissions, which returns false for null.
            return true;
        }
        ArrayList<String> permissionList = PermissionHelper.getPermissionsByType(activity, PermissionHelper.TYPE_MICROPHONE);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean isOpenLoc = locationManager.isLocationEnabled();
        LogUtils.logDebug(TAG, "isNoticeDialogAndRequestPermissions permissionList:"
                + permissionList + ",isOpenLocationMode:" + isOpenLoc);
        // Shows the dialog if any permission is denied or location is switched off; e.g. all
        // granted but location off gives true, and all granted with location on gives false.
        return !permissionList.isEmpty() || !isOpenLoc;
    }
}
