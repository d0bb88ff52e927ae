/*
 * Detects when the current app moves between foreground and background and asks SessionManager to
 * update the sessions' traffic class. It reaches the Application and the activity records through
 * reflection on the framework's ActivityThread. One shared lifecycle callback is registered per
 * package, and on each activity start or stop it counts the activities whose mStopped field is
 * false. Only a count of exactly 1 triggers an update. registeredPackages is read and written
 * inside the synchronized registerLifecycleCallbacks.
 */
package com.hihonor.hwddmp.sessionservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ApplicationHelper {
    private static final String TAG = "ApplicationHelper";

    /**
     * Package names whose Application already holds lifecycleCallbacks, which keeps the same
     * callback from being added twice.
     */
    public static Set<String> registeredPackages = new HashSet<>();

    /**
     * A single shared instance that keeps no state of its own; each handler reads the app state
     * from the current activity count.
     */
    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // 应用从后台回到前台，更新Session的服务质量优先级
            if (getActivityCount() == 1) {
                // A count of 0, or of 2 or more, leaves the traffic class unchanged; true leads
                // updateTrafficClass to select class 0x00.
                String packageName = activity.getPackageName();
                Log.i(TAG, "onActivityStarted: switch to foreground " + packageName);
                SessionManager.getInstance().updateTrafficClass(true, packageName);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // 应用进入后台，更新Session服务质量优先级
            if (getActivityCount() == 1) {
                // false leads updateTrafficClass to select class 0x20; the same exactly-1 count
                // rule applies.
                String packageName = activity.getPackageName();
                Log.i(TAG, "onActivityStopped: switch to background " + packageName);
                SessionManager.getInstance().updateTrafficClass(false, packageName);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    // 获取当前应用正在前台的Activity数量
    public static int getActivityCount() {
        return countThreadActivities();
    }

    // 通过反射获取应用处于前台的Activiy数量
    @SuppressLint("PrivateApi")
    public static int countThreadActivities() {
        // Returns 0 when reflection fails or mActivities is not a Map, and 0 never matches the
        // exactly-1 check, so no update happens.
        int activityCount = 0;
        try {
            // 获取ActivityThread类
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            // 获取当前应用的ActivityThread对象
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            // 获取ActivityThread中的mActivities信息
            Field activitiesFiled = activityThreadClass.getDeclaredField("mActivities");
            // 设置mActivities对象可读标志
            activitiesFiled.setAccessible(true);
            Object activities = activitiesFiled.get(activityThread);
            if (!(activities instanceof Map)) {
                Log.e(TAG, "get current thread error: not Map");
                return 0;
            }
            activityCount = countUnstoppedActivities((Map<Object, Object>) activities);
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException | NoSuchFieldException e) {
            Log.e(TAG, "get current application error: " + e.getMessage());
        }
        return activityCount;
    }

    // 处理mActivities中的内容，获取当前前台未停止的Activity数量
    @SuppressLint("DiscouragedPrivateApi")
    public static int countUnstoppedActivities(Map<Object, Object> activities) {
        // An entry whose activity is not an Activity, or whose mStopped is not a Boolean, makes
        // the whole result 0. A reflection exception instead returns the partial count reached so
        // far.
        int activityCount = 0;
        try {
            Set<Map.Entry<Object, Object>> entrySet = activities.entrySet();
            for (Map.Entry<Object, Object> entry : entrySet) {
                Object activityClientRecord = entry.getValue();
                // getDeclaredField does not search superclasses, so the record's runtime class
                // itself must declare the activity field.
                Class<?> activityClientRecordClass = activityClientRecord.getClass();
                Field activityField = activityClientRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Object activityObject = activityField.get(activityClientRecord);
                if (!(activityObject instanceof Activity)) {
                    Log.e(TAG, "get activity error: not Activity");
                    return 0;
                }
                Activity activity = (Activity) activityObject;
                // mStopped is looked up on Activity itself, so the lookup works for any Activity
                // subclass.
                Field activityFiled = Activity.class.getDeclaredField("mStopped");
                activityFiled.setAccessible(true);
                Object stopped = activityFiled.get(activity);
                if (!(stopped instanceof Boolean)) {
                    Log.e(TAG, "get boolean error: not Boolean");
                    return 0;
                }
                if (!(Boolean) stopped) {
                    // 仅处理mStopped为false的Activiy，为true的已经处于后台了
                    activityCount++;
                }
            }
        } catch (SecurityException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            Log.e(TAG, "get current application error: " + e.getMessage());
        }
        return activityCount;
    }

    // 通过反射获取当前Application
    @SuppressLint("PrivateApi")
    public static Application getCurrentApplication() {
        // Stays null when reflection throws or getApplication returns anything that is not an
        // Application, including null.
        Application application = null;
        try {
            // 获取ActivityThread类
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            // 获取当前应用的ActivityThread对象
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            // 获取当前应用的Application对象
            Object app = activityThreadClass.getMethod("getApplication").invoke(activityThread);
            // 如果找到返回Application对象，否则返回null
            if (app instanceof Application) {
                application = (Application) app;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            Log.e(TAG, "get current application error: " + e.getMessage());
        }

        return application;
    }

    // 注册Activiy生命周期监听器，一个应用只需要注册一次
    public synchronized static void registerLifecycleCallbacks() {
        // When the Application is found, a repeat call from the same package returns at the
        // contains check, so the callback is registered at most once per package name.
        Application application = getCurrentApplication();
        if (application == null) {
            Log.e(TAG, "registerActivityLifecycleCallback: getCurrentApplication failed");
            return;
        }

        String packageName = application.getPackageName();
        if (registeredPackages.contains(packageName)) {
            return;
        }

        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        registeredPackages.add(packageName);
    }
}
