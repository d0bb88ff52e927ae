/*
 * Turns package install, removal, update and data-clear broadcasts into callbacks on the listeners
 * held by the PackageStatusManager singleton. onReceive pulls the package name from the intent's
 * package URI, drops added and removed events that are part of a replacement, and passes the
 * action to notifyPackageListeners. That method picks the callback for the action and calls it on
 * each listener through the static notify helpers.
 */
package com.hihonor.auto.broadcast.packagestatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import app.packagestatus.PackageStatusManager;

import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;

/**
 * 三方应用安装，删除广播
 *
 */
public class PackageStatusReceiver extends BroadcastReceiver {
    public IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_DATA_CLEARED);
        // Package broadcasts carry a package URI, so the filter must accept that scheme or none of
        // these actions would match.
        intentFilter.addDataScheme("package");
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || !IntentUtil.hasAction(intent)) {
            LogUtil.logWarn("PackageStatusNotifyReceiver: ", "intent is null");
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            LogUtil.logWarn("PackageStatusNotifyReceiver: ", "data is null");
            return;
        }

        String action = intent.getAction();
        // For data such as package:com.example.app the scheme-specific part is com.example.app.
        String packageName = uri.getSchemeSpecificPart();
        // This check also keeps a null action away from the switch below, where switching on a
        // null string would throw.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(action)) {
            LogUtil.logWarn("PackageStatusNotifyReceiver: ",
                    "receive action : " + action +
                    ", but package name is null");
            return;
        } else {
            LogUtil.logInfo("PackageStatusNotifyReceiver: ",
                    "onReceive, packageName: " + packageName +
                    ", action: " + action);
        }

        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REMOVED -> {
                // During an update Android sends REMOVED and then ADDED with EXTRA_REPLACING set
                // to true, followed by REPLACED; skipping the first two means listeners see a
                // single onPackageUpdated for that update. A missing extra counts as false, so a
                // plain install or uninstall is passed on.
                if (!IntentUtil.getBooleanExtra(intent, Intent.EXTRA_REPLACING, false)) {
                    notifyPackageListeners(action, packageName);
                }
            }
            case Intent.ACTION_PACKAGE_REPLACED, Intent.ACTION_PACKAGE_DATA_CLEARED ->
                    notifyPackageListeners(action, packageName);
            // Other actions are ignored without logging.
            default -> {
            }
        }
    }

    /**
     * Each case reads the current listener set from PackageStatusManager and calls the matching
     * callback on every listener in turn.
     */
    public final void notifyPackageListeners(String action, String packageName) {
        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED -> {
                PackageStatusManager.getInstance()
                        .getListeners()
                        .forEach(listener -> notifyPackageAdded(packageName, listener));
            }

            case Intent.ACTION_PACKAGE_REMOVED -> {
                PackageStatusManager.getInstance()
                        .getListeners()
                        .forEach(listener -> notifyPackageRemoved(packageName, listener));
            }

            case Intent.ACTION_PACKAGE_REPLACED -> {
                PackageStatusManager.getInstance()
                        .getListeners()
                        .forEach(listener -> notifyPackageUpdated(packageName, listener));
            }

            case Intent.ACTION_PACKAGE_DATA_CLEARED -> {
                PackageStatusManager.getInstance()
                        .getListeners()
                        .forEach(listener -> notifyPackageDataCleared(packageName, listener));
            }

            // Only reached when this method is called directly with an action outside the four
            // handled ones, since onReceive passes on only those four.
            default -> {
                LogUtil.logInfo("PackageStatusNotifyReceiver: ",
                        "notifyPackageListeners, unknown action, action: " + action);
            }
        }
    }

    /**
     * Each helper calls one callback on one listener and assumes the listener is not null.
     */
    public static void notifyPackageAdded(String packageName,
                                          PackageStatusListener packageStatusListener) {
        packageStatusListener.onPackageAdded(packageName);
    }

    public static void notifyPackageRemoved(String packageName,
                                            PackageStatusListener packageStatusListener) {
        packageStatusListener.onPackageRemoved(packageName);
    }

    public static void notifyPackageUpdated(String packageName,
                                            PackageStatusListener packageStatusListener) {
        packageStatusListener.onPackageUpdated(packageName);
    }

    public static void notifyPackageDataCleared(String packageName,
                                                PackageStatusListener packageStatusListener) {
        packageStatusListener.onPackageDataCleared(packageName);
    }
}
