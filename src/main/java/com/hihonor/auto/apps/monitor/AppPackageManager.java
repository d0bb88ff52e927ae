package com.hihonor.auto.apps.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.os.UserHandle;
import android.text.TextUtils;

import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.PackageManagerUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches app installs, updates and removals for the pages that show apps, and answers whether an
 * app is installed and starts it.
 */
public class AppPackageManager {
    private static final String TAG = "AppPackageManager: ";

    private static volatile AppPackageManager sInstance;

    private final Context mContext;

    private final LauncherApps mLauncherApps;

    /**
     * Keyed by listener, so removal unregisters the same callback that was registered.
     */
    private final Map<PackageListener, LauncherApps.Callback> mCallbacks = new HashMap<>();

    /**
     * Told about app changes; calls arrive on the main thread.
     */
    public interface PackageListener {
        void onPackageAdded(String packageName, UserHandle user);

        void onPackageChanged(String packageName, UserHandle user);

        void onPackageRemoved(String packageName, UserHandle user);

        /**
         * Several apps became available or unavailable at once.
         */
        void onPackageListChanged();
    }

    private AppPackageManager(Context context) {
        mContext = context.getApplicationContext();
        Object service = mContext.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        mLauncherApps = service instanceof LauncherApps ? (LauncherApps) service : null;
        if (mLauncherApps == null) {
            LogUtils.logError(TAG, "launcher apps service unavailable");
        }
    }

    /**
     * The manager; only the first context is used.
     *
     * @param context any context, not null on the first call
     * @return the manager
     */
    public static AppPackageManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppPackageManager.class) {
                if (sInstance == null) {
                    sInstance = new AppPackageManager(context);
                }
            }
        }
        return sInstance;
    }

    public void addPackageListener(PackageListener listener) {
        if (listener == null || mLauncherApps == null) {
            return;
        }
        LauncherApps.Callback callback;
        synchronized (mCallbacks) {
            if (mCallbacks.containsKey(listener)) {
                return;
            }
            callback = new ListenerCallback(listener);
            mCallbacks.put(listener, callback);
        }
        mLauncherApps.registerCallback(callback);
    }

    public void removePackageListener(PackageListener listener) {
        if (listener == null || mLauncherApps == null) {
            return;
        }
        LauncherApps.Callback callback;
        synchronized (mCallbacks) {
            callback = mCallbacks.remove(listener);
        }
        if (callback != null) {
            mLauncherApps.unregisterCallback(callback);
        }
    }

    public boolean isAppInstalled(String packageName) {
        return PackageManagerUtil.isAppInstalled(mContext, packageName);
    }

    /**
     * Starts the app's launcher page from the given page.
     *
     * @param packageName the app
     * @param context the page starting it
     */
    public void launchApp(String packageName, Context context) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            LogUtils.logWarn(TAG, "launchApp, invalid param");
            return;
        }
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            LogUtils.logWarn(TAG, "launchApp, no launcher page: " + packageName);
            return;
        }
        ComponentUtils.startActivitySafely(context, intent);
    }

    private static final class ListenerCallback extends LauncherApps.Callback {
        private final PackageListener mListener;

        ListenerCallback(PackageListener listener) {
            mListener = listener;
        }

        @Override
        public void onPackageRemoved(String packageName, UserHandle user) {
            mListener.onPackageRemoved(packageName, user);
        }

        @Override
        public void onPackageAdded(String packageName, UserHandle user) {
            mListener.onPackageAdded(packageName, user);
        }

        @Override
        public void onPackageChanged(String packageName, UserHandle user) {
            mListener.onPackageChanged(packageName, user);
        }

        @Override
        public void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
            mListener.onPackageListChanged();
        }

        @Override
        public void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {
            mListener.onPackageListChanged();
        }
    }
}
