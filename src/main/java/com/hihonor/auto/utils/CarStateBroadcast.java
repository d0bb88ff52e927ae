/*
 * Announces car connection changes, USB connection changes and an ICCE start through
 * permission-restricted system broadcasts, and also offers a local sender for use inside the
 * process. Connection events carry the state as 1 for connected or 0 for disconnected, together
 * with the caller's car type. The connected and disconnected helpers send the general event first
 * and the USB event only when asked. All restricted sends go through sendWithPermission, which
 * logs a warning and drops the intent on a null context, an empty permission, or an intent that
 * IntentUtil.hasAction rejects.
 */
package com.hihonor.auto.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class CarStateBroadcast {

    /**
     * LOG_TAG常量
     */
    public static final String TAG = "g";

    /**
     * Same checks as BroadcastUtils.sendWithPermission, and receivers must hold the given
     * permission.
     */
    public static void sendWithPermission(Context context, Intent intent, String permission) {
        if (context == null || TextUtils.isEmpty(permission) || !IntentUtil.hasAction(intent)) {
            LogUtils.logWarn(TAG, "sendBroadCastWithPermission: context or permission or intent is null");
            return;
        }
        context.sendBroadcast(intent, permission);
    }

    /**
     * Sends the same intent as BroadcastUtils.sendUserGainDisable but under a different
     * permission, so which copy is called decides which receivers can get it.
     */
    public static void sendUserGainDisable(Context context, Bundle bundle, String receiver) {
        Intent intent = new Intent("com.hihonor.auto.action.DISABLE_USER_GAIN");
        intent.setPackage(receiver);
        intent.putExtra("cusBundle", bundle);
        sendWithPermission(context, intent, "com.hihonor.auto.NOTIFICATION_PERMISSION");
        LogUtils.logInfo(TAG, "sendBroadCastbyUserGainDisable");
    }

    /**
     * sendBroadcast
     *
     * @param context 上下文
     */
    public static void sendCarConnectState(Context context, int connectType, int connectState) {
        if (context == null) {
            LogUtils.logWarn(TAG, "context is null");
            return;
        }
        // Both extras are ints, and sendUsbConnectState uses the same keys, so receivers can parse
        // either action the same way.
        Intent intent = new Intent("com.hihonor.auto.action.CAR_CONNECT_STATE");
        intent.putExtra("KEY_CONNECT_STATE", connectState);
        intent.putExtra("KEY_CAR_TYPE", connectType);
        sendWithPermission(context, intent, "com.hihonor.auto.BROADCAST_PERMISSION");
    }

    /**
     * Example: connectType 2 with isNotifyUSB true sends CAR_CONNECT_STATE with state 1 and type
     * 2, then CAR_CONNECT_STATE_BY_USB with the same values.
     */
    public static void sendConnectedState(Context context, int connectType, boolean isNotifyUSB) {
        sendCarConnectState(context, connectType, 1);
        if (isNotifyUSB) {
            sendUsbConnectState(context, connectType, 1);
        }
    }

    /**
     * Sends in the same order as sendConnectedState, but with state 0.
     */
    public static void sendDisconnectedState(Context context, int connectType, boolean isNotifyUSB) {
        sendCarConnectState(context, connectType, 0);
        if (isNotifyUSB) {
            sendUsbConnectState(context, connectType, 0);
        }
    }

    /**
     * The explicit null check only adds its own log message, since sendWithPermission would also
     * drop a null context.
     */
    public static void sendIcceStarted(Context context) {
        if (context == null) {
            LogUtils.logWarn(TAG, "sendIcceStartedBroadcast: context is null");
            return;
        }
        LogUtils.logInfo(TAG, "sendIcceStartedBroadcast begin");
        Intent intent = new Intent("com.hihonor.auto.action.ICCE_STARTED");
        sendWithPermission(context, intent, "com.hihonor.auto.BROADCAST_PERMISSION");
    }

    /**
     * Identical to BroadcastUtils.sendLocalBroadcast, and delivery stays inside this process.
     */
    public static void sendLocalBroadcast(Context context, Intent intent) {
        if (context == null || !IntentUtil.hasAction(intent)) {
            LogUtils.logWarn(TAG, "sendLocalBroadcast: context or intent is null");
            return;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * sendBroadcast
     *
     * @param context      上下文
     * @param connectType  car type
     * @param connectState connect state
     */
    public static void sendUsbConnectState(Context context, int connectType, int connectState) {
        if (context == null) {
            LogUtils.logWarn(TAG, "context is null");
            return;
        }
        // Logs the type and state after the send, even when sendWithPermission dropped the intent.
        Intent intent = new Intent("com.hihonor.auto.action.CAR_CONNECT_STATE_BY_USB");
        intent.putExtra("KEY_CONNECT_STATE", connectState);
        intent.putExtra("KEY_CAR_TYPE", connectType);
        sendWithPermission(context, intent, "com.hihonor.auto.BROADCAST_PERMISSION");
        LogUtils.logInfo(TAG, "sendUsbConnect broadcast type:" + connectType + " state :" + connectState);
    }
}
