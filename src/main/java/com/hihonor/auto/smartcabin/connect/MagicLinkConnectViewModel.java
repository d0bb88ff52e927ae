/*
 * Drives the phone side of a car connection for devices of the MagicLink protocol type, through
 * one shared instance from getInstance. connect stores the caller's view factory, registers a
 * broadcast receiver and hands the device plus connectCallback to the device manager. The callback
 * then forwards each connection stage to the view factory as a numeric state. When the device asks
 * for user confirmation, a dialog activity opens at once; if the keyguard is locked, a
 * notification is posted instead and the receiver opens the dialog after an unlock or a tap on it.
 * Establishing or losing the connection cancels the notification, forgets the device and
 * unregisters the receiver.
 */
package com.hihonor.auto.smartcabin.connect;

import static com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType.MAGIC_LINK;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.hihonor.auto.CarConnectDialogActivity;
import com.hihonor.auto.HonorAutoApplication;
import com.hihonor.auto.R;
import com.hihonor.auto.connect.CarConnectViewFactory;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.NotificationUtil;
import com.hihonor.auto.utils.ReceiverRegisterHelper;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.ConnectCallback;

import datareport2.SmartCabinDataReporter;
import app.devicemgr.HonorAutoDeviceManager;

public class MagicLinkConnectViewModel {
    private static final String TAG = "MagicLinkConnectViewModel: ";

    /**
     * Guards creation of the single instance in getInstance.
     */
    private static final Object LOCK = new Object();

    /**
     * Volatile so the unlocked first check in getInstance never sees a partly constructed
     * instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile MagicLinkConnectViewModel instance;
    private final BroadcastReceiver connectReceiver;
    private final ConnectCallback connectCallback;
    private final Context context;
    /**
     * Device awaiting the user's answer: set in onUserResponseRequired, read by the receiver and
     * showCarConnectDialog, and cleared when the connection is established or lost.
     */
    private BaseDevice device;
    private KeyguardManager keyguardManager;
    /**
     * Written only by setConnecting; while it is true, connect turns away a MagicLink device.
     */
    private boolean connecting;
    /**
     * Keeps registerReceiver and unregisterReceiver idempotent, so each registration is undone at
     * most once.
     */
    private boolean receiverRegistered;
    private CarConnectViewFactory viewFactory;
    /**
     * Set when the notification is tapped, so the unlock broadcast that follows the tap does not
     * open the dialog a second time.
     */
    private boolean notificationClicked;

    public MagicLinkConnectViewModel() {
        connecting = false;
        receiverRegistered = false;
        notificationClicked = false;
        connectCallback = new ConnectCallback() {
            @Override
            public void onUserResponseRequired(BaseDevice baseDevice) {
                // Only MagicLink devices are handled, and only after connect has supplied a view
                // factory.
                if (baseDevice == null || viewFactory == null || (baseDevice.getProtocolType() != MAGIC_LINK)) {
                    LogUtils.warn(TAG, "user response, device is not magiclink car");
                    return;
                }
                // Kept so the broadcast receiver can open the dialog later for this same device.
                device = baseDevice;
                // While the keyguard is locked, a notification is posted instead, and the receiver
                // opens the dialog after an unlock or a tap on it.
                if (keyguardManager != null && keyguardManager.isKeyguardLocked()) {
                    showKeyguardNotification(baseDevice);
                } else {
                    showCarConnectDialog(baseDevice);
                }
            }

            @Override
            public void onConnInitialized(BaseDevice baseDevice) {
                if (baseDevice == null || viewFactory ==null ||
                (baseDevice.getProtocolType() != MAGIC_LINK)) {
                    LogUtils.warn(TAG, "init, device is not magiclink car");
                    return;
                }
                // This and the following callbacks each forward a fixed code to the view factory;
                // those below return silently when no view factory is set.
                viewFactory.setConnectState(1);
            }

            @Override
            public void onPinCodeRequired() {
                if (viewFactory == null) return;
                viewFactory.setConnectState(3);
            }

            @Override
            public void onNegotiationReady() {
                if (viewFactory == null) return;
                viewFactory.setConnectState(10);
            }

            @Override
            public void onConnEstablished() {
                if (viewFactory == null) return;
                viewFactory.setConnectState(6);
                // Establishing the connection ends the pending request: the lock-screen
                // notification, the stored device and the receiver are all released, exactly as in
                // onDisConnected.
                cancelKeyguardNotification();
                device = null;
                unregisterReceiver();
            }

            @Override
            public void onDisConnected() {
                if (viewFactory == null) return;
                viewFactory.setConnectState(0);
                cancelKeyguardNotification();
                device = null;
                unregisterReceiver();
            }

            @Override
            public void onConnError(int errorCode, String errorMsg) {
                // Only these two error codes reach the view, and the error code itself is used as
                // the state; every other error is only logged.
                if (errorCode == 501 || errorCode == 115) {
                    if (viewFactory == null) return;
                    viewFactory.setConnectState(errorCode);
                } else {
                    LogUtils.info(TAG, "connect error! error code:" + errorCode + "error message:" + errorMsg);
                }
            }

            @Override
            public void onConnStarted() {
                if (viewFactory == null) return;
                viewFactory.setConnectState(4);
            }
        };
        connectReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    LogUtils.warn(TAG, "intent is null.");
                    return;
                }
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    LogUtils.warn(TAG, "action is empty.");
                } else {
                    LogUtils.debug(TAG, "receive action:" + action);
                    switch (action) {
                        case Intent.ACTION_USER_PRESENT:
                            // The notification click already handled this unlock
                            if (isNotificationClicked()) {
                                // Clearing the flag here means only the one unlock right after a
                                // tap is skipped; the next unlock is handled normally.
                                setNotificationClicked(false);
                                break;
                            }
                            // Id 103 is the one showKeyguardNotification posts and
                            // cancelKeyguardNotification removes. For example, if a request
                            // arrives on a locked screen and the user unlocks without tapping, the
                            // notification is still active, so it is cancelled and the dialog
                            // shown.
                            boolean isExistNotification = NotificationUtil.getInstance().isNotificationActive(103);
                            LogUtils.info(TAG, "receive action ACTION_USER_PRESENT isExistNotification:" + isExistNotification);
                            if (isExistNotification) {
                                cancelKeyguardNotification();
                                showCarConnectDialog(getDevice());
                            }
                            break;
                        case "com.hihonor.auto.action.NOTIFICATION_CLICK":
                            // The flag is set before any check, so even a tap with a missing or
                            // unmatched id suppresses the next unlock handling.
                            setNotificationClicked(true);
                            String deviceID = IntentUtil.getStringExtra(intent, "deviceId");
                            if (TextUtils.isEmpty(deviceID)) {
                                LogUtils.warn(TAG, "deviceId is null ,while click notification.");
                                return;
                            }
                            if (getDevice() == null) {
                                return;
                            }
                            // The dialog opens only when the tapped notification carries the id of
                            // the device still awaiting an answer; a notification for another
                            // device is ignored.
                            if (TextUtils.equals(deviceID, getDevice().getDeviceId())) {
                                showCarConnectDialog(getDevice());
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        context = HonorAutoApplication.getAppContext();
        // Used only to choose between the dialog and the notification in onUserResponseRequired.
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    private BaseDevice getDevice() {
        return device;
    }

    private boolean isNotificationClicked() {
        return notificationClicked;
    }

    private void setNotificationClicked(boolean notificationClicked) {
        this.notificationClicked = notificationClicked;
    }

    public static MagicLinkConnectViewModel getInstance() {
        // Double-checked locking: the synchronized block is entered only while no instance exists,
        // and the second check stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new MagicLinkConnectViewModel();
                }
            }
        }
        return instance;
    }

    /**
     * 开始连接
     */
    public void connect(BaseDevice baseDevice, CarConnectViewFactory viewFactory) {
        // A repeat call is rejected only for a MagicLink device while the connecting flag is set;
        // a null or other-protocol device goes on and replaces the view factory.
        if ((baseDevice != null && baseDevice.getProtocolType() == MAGIC_LINK) && connecting) {
            LogUtils.info(TAG, "has magic link device connecting");
            return;
        }
        // The receiver is registered before the device manager starts, so unlock and tap
        // broadcasts are caught for any confirmation the connection asks for.
        registerReceiver();
        this.viewFactory = viewFactory;
        if (null != baseDevice) {
            // The returned session id is only logged; connection progress comes back through
            // connectCallback.
            int sessionId = HonorAutoDeviceManager.getInstance()
                .prepareConnect(baseDevice, connectCallback);
            SmartCabinDataReporter.reportCarProdType(baseDevice.getDeviceAlias(), MAGIC_LINK.toNumber());
            LogUtils.info(TAG, "onDeviceFound sessionId:" + sessionId);
        }
    }

    private void registerReceiver() {
        LogUtils.info(TAG, "registerReceiver registerReceiver:" + receiverRegistered);
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            intentFilter.addAction("com.hihonor.auto.action.NOTIFICATION_CLICK");
            // Not exported: other apps cannot deliver to this receiver, while system broadcasts
            // such as the unlock still arrive; the notification's click intent targets this
            // package to match.
            ReceiverRegisterHelper.registerReceiverWithFlags(context, connectReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;
        }
    }

    private void unregisterReceiver() {
        LogUtils.info(TAG, "unregisterReceiver isRegistered:" + receiverRegistered);
        if (receiverRegistered) {
            ReceiverRegisterHelper.unregisterReceiver(context, connectReceiver);
            receiverRegistered = false;
        }
    }

    private void cancelKeyguardNotification() {
        LogUtils.info(TAG, "to cancel keyguard notification");
        // Same id 103 used when posting the notification and when the receiver checks for it.
        NotificationUtil.getInstance().cancelNotification(103);
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    private void showCarConnectDialog(BaseDevice baseDevice) {
        // This guard and the device check read fields, not the argument, so a call from the
        // receiver after the device was cleared does nothing.
        if (viewFactory == null || context == null) {
            LogUtils.warn(TAG, "view callback or context is null.");
            return;
        }
        if (device == null) {
            LogUtils.warn(TAG, "magicLink device is null.");
            return;
        }

        Intent intent = new Intent(context, CarConnectDialogActivity.class);
        intent.putExtra("deviceName", baseDevice.getDeviceName());
        intent.putExtra("key_protocol_type", baseDevice.getProtocolType().toNumber());
        intent.putExtra("productId", baseDevice.getDeviceAlias());
        intent.putExtra("reportProductId", baseDevice.getDeviceSerial());
        // With single top, a dialog already at the top of the stack receives the new intent
        // instead of a second copy being started.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ComponentUtils.startActivity(context, intent);
        // The view factory is told the dialog state only after the activity start has been
        // requested.
        viewFactory.setConnectState(2);
    }

    private void showKeyguardNotification(BaseDevice baseDevice) {
        if (baseDevice == null) {
            LogUtils.warn(TAG, "null device");
            return;
        }

        String title = context.getString(R.string.smartcabin_dialog_state_notification_title,
                baseDevice.getDeviceName());
        String driveText = context.getString(R.string.smartcabin_dialog_state_notification_content,
                context.getString(R.string.smartcabin_service_name));
        Notification.Builder nBuilder = NotificationUtil.getInstance().createNotificationBuilder(
                "connect", title, driveText,
                R.drawable.ic_auto_connect_notification_icon);
        if (nBuilder == null) {
            LogUtils.warn(TAG, "null builder");
            return;
        }
        // Ongoing keeps the notification from being swiped away while the request is pending,
        // auto-cancel removes it when tapped, and public visibility shows its content on the lock
        // screen.
        nBuilder
                .setAutoCancel(true)
                .setOngoing(true)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setWhen(System.currentTimeMillis());

        // Tapping sends this broadcast back to connectReceiver with the device id, which the
        // receiver compares with the stored device.
        Intent clickIntent = new Intent("com.hihonor.auto.action.NOTIFICATION_CLICK");
        clickIntent.putExtra("deviceId", baseDevice.getDeviceId());
        clickIntent.setPackage(context.getPackageName());
        NotificationUtil.getInstance().setBroadcastContentIntent(nBuilder, clickIntent, 0);
        // Posted under id 103, the id the receiver checks on unlock and the one
        // cancelKeyguardNotification removes.
        NotificationUtil.getInstance().notify(103,
                nBuilder.build());
    }
}
