/*
 * Binds the calling app to a remote service that is found by intent action and optional package,
 * and tells a caller-supplied Listener when the binder arrives or is lost. A caller calls bind or
 * bindWithAccount first. That resolves the service through buildIntent, adds extras that describe
 * the caller and environment, and starts the bind. The inner serviceConnection callback then
 * stores the binder and calls the listener. The binder and listener fields are shared with that
 * callback and guarded by lock. unbind ends the connection and clears both fields.
 */
package com.hihonor.devicemanager.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import util2.DMLog;
import util2.PackageNameResolver;

public class RemoteServiceConnection {
    private static final String TAG = "RmtSvcConn";

    public final Context context;

    public final String packageName;

    public final String action;

    public final int envFlag;

    public final String countryCode;

    /**
     * Monitor that guards binder and listener, since the system delivers connection callbacks
     * apart from the threads that call bind and unbind.
     */
    public final Object lock = new Object();

    /**
     * Set by onServiceConnected and reset to null on disconnect or unbind, so a non-null value
     * means a live connection.
     */
    public IBinder binder;

    /**
     * Receives connection events; replaced on each bind and cleared by unbind.
     */
    public Listener listener;

    /**
     * Leaves packageName null and envFlag 0, so the service is resolved by action alone.
     */
    public RemoteServiceConnection(Context context, String action) {
        this(context, null, action, 0);
    }

    public RemoteServiceConnection(Context context, String packageName, String action, int envFlag) {
        this(context, packageName, action, envFlag, "");
    }

    public RemoteServiceConnection(Context context, String packageName,
            String action, int envFlag, String countryCode) {
        this.context = context;
        this.action = action;
        this.packageName = packageName;
        this.envFlag = envFlag;
        this.countryCode = countryCode;
        binder = null;
    }

    public boolean bind(Listener listener) {
        return bindWithAccount(listener, "");
    }

    /**
     * Returns true only when bindService accepts the request; the binder itself arrives later
     * through serviceConnection. The listener is stored before the service lookup, so it stays set
     * even when the lookup fails.
     */
    public boolean bindWithAccount(Listener listener, String accountInfo) {
        if (context == null) {
            DMLog.error(TAG, "open, context is null.");
            return false;
        } else {
            synchronized (lock) {
                this.listener = listener;
            }
        }

        Intent target = buildIntent(packageName, action);
        if (target == null) {
            DMLog.error(TAG, "Failed to find the target service.");
            return false;
        }
        // getComponent is not null here because buildIntent sets a component on every intent it
        // returns.
        DMLog.info(TAG, context.getPackageName() + " bind svc:" + target.getComponent().toString());
        try {
            // The bind wrapper passes an empty string, so plain binds carry no accountInfo extra.
            if (!TextUtils.isEmpty(accountInfo)) {
                target.putExtra("accountInfo", accountInfo);
            }
            target.putExtra("envFlag", envFlag);
            target.putExtra("countryCode", countryCode);
            target.putExtra("pkgName", context.getPackageName());
            // Bits 4 to 7 of envFlag form a 4-bit field. For example, 0x05 shifted right by 4 and
            // masked gives 0, so the bundle is added when the action or resolved class matches;
            // 0x25 gives 2, so it is not.
            if (((envFlag >> 4) & 0xf) == 0
                    && ("com.hihonor.devicemanager.CLOUD_DEVICE_MANAGER_SERVICE".equals(action)
                    || (target.getComponent() != null && "com.hihonor.devicemanager.service.CloudDeviceManagerService".equals(
                    target.getComponent().getClassName())))) {
                Bundle bundle = new Bundle();
                bundle.putString("hnidloginstatus", "SUCCESS_LOW/SUCCESS_MID");
                target.putExtra("serviceExpand", bundle);
            }

            // BIND_AUTO_CREATE starts the service if it is not running; the connection result
            // comes back through serviceConnection.
            if (context.bindService(target, serviceConnection, Context.BIND_AUTO_CREATE)) {
                return true;
            }

            DMLog.error(TAG, "Failed to bind to the target service.");
            return false;
        } catch (RuntimeException e) {  // Catch the RuntimeExceptions thrown by the bindService
            DMLog.error(TAG, "Failed to bind service, error: " + e.getMessage());
            return false;
        }
    }

    /**
     * unbind service
     */
    public void unbind() {
        // unbindService throws IllegalArgumentException when this connection was never bound or is
        // already unbound, so unbind can be called more than once.
        try {
            this.context.unbindService(this.serviceConnection);
        } catch (IllegalArgumentException e) {
            DMLog.info(TAG, "unbind service catch an exception");
        }
        synchronized (lock) {
            binder = null;
            listener = null;
        }
    }

    /**
     * Shared by bind and unbind; the same instance must be passed to both for the system to match
     * the connection.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            DMLog.info(TAG, "service connected");
            synchronized (lock) {
                RemoteServiceConnection.this.binder = binder;
                // The listener is called while lock is held, so its callbacks run serialized with
                // unbind and with each other.
                if (listener != null) {
                    listener.onEstablished(RemoteServiceConnection.this.binder);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (lock) {
                // The binder check makes onDestroyed fire at most once per connection, and not at
                // all after unbind has already cleared binder.
                if (binder != null) {
                    binder = null;
                    if (listener != null) {
                        listener.onDestroyed();
                    }
                    DMLog.error(TAG, "Connection to data service is disconnected unexpectedly.");
                }
            }
        }
    };

    @Nullable
    public final Intent buildIntent(String packageName, String action) {
        String pkgName = packageName;

        if (TextUtils.equals("outDevice", "inDevice")
                && (packageName == null || packageName.isEmpty())) {
            pkgName = PackageNameResolver.getPackageName(context, false);
        }

        // Returns null when no PackageManager is available or no matching service resolves;
        // bindWithAccount treats null as failure.
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return null;
        }

        Intent target = new Intent(action);
        target.setPackage(pkgName);

        // query to check the specific service exists or not
        ResolveInfo resolveInfo = pm.resolveService(target, 131072);
        if (resolveInfo == null) {
            return null;
        }

        // An explicit component replaces the implicit action match, so the bind goes to exactly
        // the service that was resolved.
        target.setComponent(
                new ComponentName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name));
        return target;
    }

    /**
     * Callbacks from serviceConnection; onEstablished gets the raw binder, and onDestroyed follows
     * an unexpected disconnect.
     */
    public interface Listener {
        void onEstablished(IBinder binder);

        void onDestroyed();
    }
}
