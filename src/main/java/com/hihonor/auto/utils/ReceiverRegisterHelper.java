/*
 * Wraps each Context.registerReceiver overload, and unregisterReceiver, so that a failed call is
 * logged instead of thrown. Each register method returns true when the platform accepted the
 * receiver. It returns false for a null context or for an IllegalArgumentException,
 * IllegalStateException or SecurityException. The sticky intent that registerReceiver can return
 * is dropped, and unregisterReceiver only logs when the context or receiver is null.
 */
package com.hihonor.auto.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.annotation.NonNull;

/**
 * 安全注册和反注册广播接收器
 *
 */
public class ReceiverRegisterHelper {
    private static final String TAG = "SafetyRegisterHelper";

    public static boolean registerReceiver(Context context, BroadcastReceiver receiver, @NonNull IntentFilter filter) {
        if (context == null) {
            LogUtils.w(TAG, "unable to register BroadcastReceiver");
            return false;
        }
        try {
            // The overload without flags, permission or handler delivers broadcasts on the main
            // thread.
            context.registerReceiver(receiver, filter);
            return true;
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "Failed to register BroadcastReceiver IllegalArgumentException");
        } catch (IllegalStateException e) {
            LogUtils.e(TAG, "Failed to register BroadcastReceiver IllegalStateException");
        } catch (SecurityException e) {
            LogUtils.e(TAG, "Failed to register BroadcastReceiver SecurityException");
        }
        return false;
    }

    public static boolean registerReceiverWithFlags(Context context, BroadcastReceiver receiver, @NonNull IntentFilter filter, int flags) {
        if (context == null) {
            LogUtils.w(TAG, "unable to register BroadcastReceiver flags : " + flags);
            return false;
        }
        try {
            // flags go straight to the platform, for example Context.RECEIVER_EXPORTED or
            // RECEIVER_NOT_EXPORTED, and are also echoed in the log messages.
            context.registerReceiver(receiver, filter, flags);
            return true;
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "Failed to register BroadcastReceiver IllegalArgumentException flags : " + flags);
        } catch (IllegalStateException e) {
            LogUtils.e(TAG, "Failed to register BroadcastReceiver IllegalStateException flags : " + flags);
        } catch (SecurityException e) {
            LogUtils.e(TAG, "Failed to register BroadcastReceiver SecurityException flags : " + flags);
        }
        return false;
    }

    public static boolean registerReceiverWithPermission(Context context, BroadcastReceiver receiver, @NonNull IntentFilter filter, String broadcastPermission, Handler handler) {
        if (context == null) {
            LogUtils.w(TAG, "unable to register BroadcastReceiver str : " + broadcastPermission);
            return false;
        }
        try {
            // Only senders holding broadcastPermission can reach the receiver, and a non-null
            // handler runs onReceive on that handler's thread.
            context.registerReceiver(receiver, filter, broadcastPermission, handler);
            return true;
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "Failed to register BroadcastReceiver IllegalArgumentException str : " + broadcastPermission);
        } catch (IllegalStateException e) {
            LogUtils.e(TAG, "Failed to register BroadcastReceiver IllegalStateException str : " + broadcastPermission);
        } catch (SecurityException e) {
            LogUtils.e(TAG, "Failed to register BroadcastReceiver SecurityException str : " + broadcastPermission);
        }
        return false;
    }

    public static boolean registerReceiverWithExported(Context context, BroadcastReceiver receiver, @NonNull IntentFilter filter, String broadcastPermission, Handler handler, int exported) {
        // The exported value is passed as the flags argument of the five-argument overload,
        // together with a permission and a handler as in registerReceiverWithPermission. It is
        // logged before the null check.
        LogUtils.i(TAG, "registerReceiver exported : " + exported);
        if (context == null) {
            LogUtils.w(TAG, "unable to register BroadcastReceiver str : " + broadcastPermission);
            return false;
        }
        try {
            context.registerReceiver(receiver, filter, broadcastPermission, handler, exported);
            return true;
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "Failed to register BroadcastReceiver IllegalArgumentException str : " + broadcastPermission);
        } catch (IllegalStateException e) {
            LogUtils.e(TAG, "Failed to register BroadcastReceiver IllegalStateException str : " + broadcastPermission);
        } catch (SecurityException e) {
            LogUtils.e(TAG, "Failed to register BroadcastReceiver SecurityException str : " + broadcastPermission);
        }
        return false;
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context != null && receiver != null) {
            try {
                // Unregistering a receiver that was never registered, or was already removed,
                // throws IllegalArgumentException. That exception is logged, so repeated cleanup
                // calls do not crash.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                LogUtils.e(TAG, "Failed to unregister BroadcastReceiver IllegalArgumentException.");
            } catch (IllegalStateException e) {
                LogUtils.e(TAG, "Failed to unregister BroadcastReceiver IllegalStateException.");
            }
            return;
        }
        LogUtils.w(TAG, "unable to unregister BroadcastReceiver");
    }
}
