package com.hihonor.auto.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * Registers receivers that only senders holding a permission may reach; failures are logged, not
 * thrown (see ReceiverRegisterHelper).
 */
public final class ReceiverUtils {
    private ReceiverUtils() {
    }

    public static boolean registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter,
            String permission, Handler handler) {
        return ReceiverRegisterHelper.registerReceiverWithPermission(context, receiver, filter, permission, handler);
    }

    /**
     * Same as the five-argument form, with the export flag (Context.RECEIVER_EXPORTED or
     * RECEIVER_NOT_EXPORTED).
     */
    public static boolean registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter,
            String permission, Handler handler, int exported) {
        return ReceiverRegisterHelper.registerReceiverWithExported(context, receiver, filter, permission, handler,
                exported);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        ReceiverRegisterHelper.unregisterReceiver(context, receiver);
    }
}
