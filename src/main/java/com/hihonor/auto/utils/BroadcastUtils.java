/*
 * Builds intents for connection, theme, channel and refresh events and hands each one to one of
 * three guarded senders: an unrestricted system broadcast, a permission-restricted system
 * broadcast, or a LocalBroadcastManager broadcast that stays inside this app's process. Each
 * guarded sender logs a warning and returns when the context is null or IntentUtil.hasAction
 * rejects the intent, so the caller never learns that a send was dropped. Helpers without a
 * Context parameter use GaldeRaManager.getAppContext(). The info logs written after a send appear
 * whether or not the intent went out.
 */
package com.hihonor.auto.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.auto.GaldeRaManager;
import app.theme.ThemeConfigManager;

public class BroadcastUtils {
    private static final String TAG = "BroadcastUtils: ";

    /**
     * Sends the ADB state as an integer extra, and only receivers holding the read-state
     * permission get it. The usbType extra is added only for positive values, so
     * sendNearbyEnhancedDisabled, which passes -1, sends an intent with no usbType extra at all.
     */
    public static void sendAdbEnhancedStatus(Context context, int status, int usbType) {
        if (context == null) {
            LogUtils.logWarn(TAG, "context is null.");
            return;
        }

        LogUtils.logInfo(TAG, "adb enhance status: " + status + ", usb type: " + usbType);

        Intent intent = new Intent("com.hihonor.auto.action.ADB_COMPATIBILITY_STATE");
        intent.putExtra("mscw.sys.auto.galdera.adb.enhanced", status);
        if (usbType > 0) {
            intent.putExtra("usbType", usbType);
        }
        sendWithPermission(context, intent, "com.hihonor.auto.permission.READ_ADB_STATE");
    }

    /**
     * Receivers must hold the given permission. A null or empty permission string stops the send;
     * it does not fall back to an unrestricted broadcast.
     */
    public static void sendWithPermission(Context context, Intent intent, String permission) {
        if (context == null || TextUtils.isEmpty(permission) || !IntentUtil.hasAction(intent)) {
            LogUtils.logWarn(TAG, "sendBroadCastWithPermission: context or permission or intent is null");
            return;
        }
        context.sendBroadcast(intent, permission);
    }

    /**
     * The receiver argument limits delivery to that one package. The context is checked only
     * inside sendWithPermission, so a null context is logged and dropped rather than thrown.
     */
    public static void sendUserGainDisable(Context context, Bundle bundle, String receiver) {
        Intent intent = new Intent("com.hihonor.auto.action.DISABLE_USER_GAIN");
        intent.setPackage(receiver);
        intent.putExtra("cusBundle", bundle);
        sendWithPermission(context, intent, "com.hihonor.auto.permission.USER_GAIN");
        LogUtils.logInfo(TAG, "sendBroadCastbyUserGainDisable");
    }


    /**
     * Unrestricted counterpart of sendWithPermission, with the same null-context and action
     * checks.
     */
    public static void sendBroadcast(Context context, Intent intent) {
        if (context == null || !IntentUtil.hasAction(intent)) {
            LogUtils.logWarn(TAG, "sendBroadcast: context or intent is null");
            return;
        }
        context.sendBroadcast(intent);
    }

    /**
     * Goes only through the local manager, so only receivers registered with LocalBroadcastManager
     * in this process get it.
     */
    public static void sendFoundDeviceFailed() {
        Intent intent = new Intent("com.hihonor.auto.FOUND_DEVICE_FAILED");
        sendLocalBroadcast(GaldeRaManager.getAppContext(), intent);
        LogUtils.logInfo(TAG, "sendBroadcastFoundDeviceFailed");
    }

    public static void sendCarDisconnect() {
        Intent intent = new Intent("com.hihonor.auto.action.CAR_DISCONNECT");
        sendLocalBroadcast(GaldeRaManager.getAppContext(), intent);
        LogUtils.logInfo(TAG, "sendBroadcastHonorAutoDisconnect");
    }

    /**
     * Targets one explicit component, so only that receiver class is invoked. The theme extra is 1
     * when ThemeConfigManager reports dark mode and 0 otherwise.
     */
    public static void sendThemeModeToCalendar(Context context) {
        Intent intent = new Intent("com.hihonor.auto.THEME_MODE_CHANGE");
        ComponentName componentName = new ComponentName("com.hihonor.calendar",
                "com.hihonor.calendar.desktopcard.receiver.DesktopCardReceiver");
        intent.setComponent(componentName);
        intent.putExtra("auto_theme_mode", ThemeConfigManager.getInstance().isDarkMode() ? 1 : 0);
        intent.addFlags(32);
        sendBroadcast(context, intent);
        LogUtils.logInfo(TAG, "sendBroadcastNotifyAutoThemeMode");
    }

    /**
     * The theme value goes into the initial result extras of an ordered broadcast, not into the
     * intent's own extras, so the receiver must read it from the result extras. The result
     * receiver is null and the initial code is -1. The context is used here without a null check,
     * so callers must pass a non-null one.
     */
    public static void sendThemeModeToContacts(Context context) {
        Intent intent = new Intent("com.hihonor.auto.THEME_MODE_CHANGE");
        intent.setPackage("com.hihonor.contacts");
        Bundle options = new Bundle();
        options.putInt("auto_theme_mode", ThemeConfigManager.getInstance().isDarkMode() ? 1 : 0);
        context.sendOrderedBroadcast(intent, null, null, null, -1, null, options);
        LogUtils.logInfo(TAG, "sendBroadcastNotifyAutoThemeModeToContacts");
    }

    /**
     * Reports status 0 with usbType -1, which the usbType > 0 check leaves out of the intent.
     */
    public static void sendNearbyEnhancedDisabled() {
        sendAdbEnhancedStatus(GaldeRaManager.getAppContext(), 0, -1);
        LogUtils.logInfo(TAG, "sendBroadcastNotifyNearbyEnhancedDisabled");
    }

    /**
     * Reports status 1. The USB type is attached only when it is positive.
     */
    public static void sendNearbyAdbProp(int usbType) {
        sendAdbEnhancedStatus(GaldeRaManager.getAppContext(), 1, usbType);
        LogUtils.logInfo(TAG, "sendBroadcastNotifyNearbyAdbProp with usb port: " + usbType);
    }

    /**
     * The context must be non-null, because getPackageName is called on it before the guard in
     * sendLocalBroadcast runs.
     */
    public static void sendSignalViewAttached(Context context) {
        Intent intent = new Intent("com.hihonor.auto.signalclusterview.onAttach");
        intent.setPackage(context.getPackageName());
        sendLocalBroadcast(context, intent);
        LogUtils.logInfo("BroadcastUtils: ", "sendBroadcastSignalViewAttached");
    }

    /**
     * The action and extra key come from the caller, and an action that the guard rejects is
     * dropped with a warning. It uses the same permission as the ADB state broadcast.
     */
    public static void sendAoaEnhancedStatus(String action, String key, int value) {
        Intent intent = new Intent(action);
        intent.putExtra(key, value);
        sendWithPermission(GaldeRaManager.getAppContext(), intent, "com.hihonor.auto.permission.READ_ADB_STATE");
        LogUtils.logInfo("BroadcastUtils: ", "sendBroadcastAoaEnhancedStatus");
    }

    /**
     * Has the same non-null context precondition as sendSignalViewAttached. Only the action
     * differs from sendTransportChannelTts.
     */
    public static void sendTransportChannelMedia(Context context) {
        Intent intent = new Intent("honor.auto.action.CHANNEL_MEDIA");
        intent.setPackage(context.getPackageName());
        sendLocalBroadcast(context, intent);
        LogUtils.logInfo(TAG, "sendBroadcastTransportChannelMedia");
    }

    public static void sendTransportChannelTts(Context context) {
        Intent intent = new Intent("honor.auto.action.CHANNEL_TTS");
        intent.setPackage(context.getPackageName());
        sendLocalBroadcast(context, intent);
        LogUtils.logInfo(TAG, "sendBroadcastTransportChannelTTS");
    }

    /**
     * Sent unrestricted to a single package. The boolean extra tells that package whether to force
     * the refresh.
     */
    public static void sendWeatherAutoRefresh(boolean refresh) {
        Intent intent = new Intent("com.hihonor.android.totemweather.action.WIDGET_AUTO_REFRESH");
        intent.putExtra("isForceRefresh", refresh);
        intent.setPackage("com.hihonor.android.totemweather");
        sendBroadcast(GaldeRaManager.getAppContext(), intent);
    }

    /**
     * Shared by every local sender in this class, and it applies the same guard as sendBroadcast.
     */
    public static void sendLocalBroadcast(Context context, Intent intent) {
        if (context == null || !IntentUtil.hasAction(intent)) {
            LogUtils.logWarn(TAG, "sendLocalBroadcast: context or intent is null");
            return;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
