/*
 * Posts and clears the car-connection notifications from one shared instance, and turns the
 * buttons pressed on them back into connection and speaker actions. Connect-state callbacks from
 * DeviceManager2 for the GALDERA and ICCE protocols, car speaker changes, locale changes and
 * USB/Bluetooth status all end in setConnectNotificationFor or clearNotification. Those methods
 * share the fields currentDevice, connectState, speakerEnabled, pendingShift and
 * notificationShowing. Each notification carries a package-scoped broadcast with the device in the
 * "autoinfo" extra, and NotificationReceiver reads that extra to shift, connect, disconnect or
 * reset resolution. init supplies the context that every builder reads and registers the
 * listeners, so it has to run before anything is shown.
 */
package com.hihonor.auto.carlifeplus.connect;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.hihonor.android.content.IntentExEx;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.broadcast.localdevice.BtDeviceInfo;
import com.hihonor.auto.broadcast.localdevice.LocalStatusCallBack;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingConfigManager;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LocaleManagerUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.NotificationUtil;
import com.hihonor.auto.utils.ReceiverRegisterHelper;
import com.hihonor.auto.utils.InvokeMethodHelper;
import com.hihonor.auto.utils.TipsAppUtils;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.service.audio.CarAudioManager;

import java.util.HashMap;
import java.util.Optional;

import app.bluetooth.LocalDeviceManager;
import devicemgr.DeviceManager2;
import app.prefs.PrefManager;
import app.report2.ReportDataFormatter;
import app.report2.ReportManager;
import galdera.connect.GaldeRaConnectViewManager;

/**
 * Manages the car connection notifications.
 */
public class HonorAutoNotification implements LocaleManagerUtil.Callback, CarAudioManager.CarSpeakerStateListener {
    /**
     * Monitor used only by the double-checked creation in getInstance.
     */
    public static final Object lock = new Object();

    /**
     * HonorAutoNotification单实例
     */
    public static volatile HonorAutoNotification instance;

    /**
     * Maps a broadcast action to the listener that onReceive calls for it; static, so it is shared
     * by all receivers, and a second put for the same action replaces the first listener.
     */
    public static HashMap<String, NotificationStateListener> stateListeners = new HashMap<>();
    /**
     * Null until init runs; the show methods that check it return early instead of building.
     */
    public Context context;
    /**
     * Device the last notification was built for; the locale, speaker and Bluetooth paths rebuild
     * or cancel from it, and clearNotification resets it to null.
     */
    public BaseDevice currentDevice;
    /**
     * Created at most once, inside the lock in init.
     */
    public NotificationReceiver receiver = null;
    /**
     * Set only after notification 101 is actually posted and reset in clearNotification;
     * onLanguageChange rebuilds only while it is true.
     */
    public boolean notificationShowing;
    /**
     * Set on state 6 so the first ICCE view built after connecting shows the connected title;
     * createNotificationViews consumes it, so later rebuilds show the switch text instead.
     */
    public boolean pendingShift;
    /**
     * Written by the speaker callback and read when the custom view is built, hence volatile.
     */
    public volatile boolean speakerEnabled;
    // current connect status，need volatile
    public volatile int connectState;
    /**
     * True when the last state-0 notification was for a USB ADB or AOA device; onUsbStateChanged
     * clears only in that case, so a Wi-Fi notification survives a cable being pulled.
     */
    public boolean usbConnection;
    public DeviceConnectStateListener connectStateListener = new DeviceConnectStateListener() {
        @Override
        public void onStateChange(String deviceId, int protocolType, int connectState, String reason) {
            LogUtils.info(
                    "HonorAutoNotification:", "onStateChange current = " + connectState);
            // The state is stored before any branch, so even ignored states are what later
            // rebuilds use.
            HonorAutoNotification.this.connectState = connectState;
            BaseDevice device = DeviceManager2.getInstance().getCurrentDevice();
            // State 6 for an AutoDevice starts listening to the speaker and posts the connected
            // notification; any other device type is dropped here.
            if (connectState == 6) {
                if (!(device instanceof AutoDevice)) {
                    return;
                }
                // Must be set before setConnectNotificationFor so the custom view built next shows
                // the connected title.
                HonorAutoNotification.this.pendingShift = true;
                CarAudioManager.getInstance().addSpeakerStateListener(instance);
                setConnectNotificationFor(device, connectState);
                // 提示AP冲突
                if ("connect_success_by_disconnect_ap".equals(reason)) {
                    showApConflictNotification(device);
                }
            } else if ("connectStateChange".equals(reason)
                    && connectState == 0) {
                HonorAutoNotification.this.clearNotification();
                HonorAutoNotification.this.pendingShift = false;
                CarAudioManager.getInstance().removeSpeakerStateListener(instance);
            } else {
                LogUtils.warn("HonorAutoNotification:", "connect status changed");
            }
        }
    };

    // receive usb/bt state
    public LocalStatusCallBack localStatusCallback = new LocalStatusCallBack() {
        @Override
        public void onUsbStateChanged(boolean isActive, boolean isAoa) {
            if (!isActive && usbConnection) {
                clearNotification();
            }
        }

        @Override
        public void onBtConnectStatusChanged(boolean isConnected, BtDeviceInfo btConnectedDeviceInfo) {
            // Cancels a pending connect when Bluetooth drops without device info while state is 2
            // on a Wi-Fi P2P device; for example state 2, a GALDERA_WIFI_P2P currentDevice and a
            // null info cancels and clears, while the same drop in state 6 does nothing.
            if (!isConnected && btConnectedDeviceInfo == null
                    && connectState == 2
                    && currentDevice != null && currentDevice.getConnectType() != null
                    && currentDevice.getConnectType() == ConnectType.GALDERA_WIFI_P2P) {
                GaldeRaConnectViewManager.getInstance().cancelDeviceConnect(currentDevice, false);
                clearNotification();
            }
        }
    };

    /**
     * @return HonorAutoNotification单例
     */
    public static HonorAutoNotification getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HonorAutoNotification();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the notifications first, then reports model action 4 with the current connect type,
     * resets the device's cast configuration and marks the disconnect as user-made. A USB AOA
     * device is dropped by setting the USB current functions to 0L through InvokeMethodHelper;
     * every other connect type goes through disconnectByUser. Does nothing beyond clearing when no
     * current device exists.
     */
    public static void disconnectCurrentDevice() {
        HonorAutoNotification.getInstance().clearNotification();
        // 断开车机连接
        BaseDevice device = DeviceManager2.getInstance().getCurrentDevice();
        if (device != null) {
            ReportDataFormatter.reportModelAction(device.getDeviceModel(),
                    4, "",
                    DeviceManager2.getInstance().getCurrentConnectType().toNumber());
            CarSettingConfigManager.getInstance().resetDeviceCastConfig(device);
            device.setUserDisConnected(true);
            if (device.getConnectType() == ConnectType.GALDERA_USB_AOA) {
                InvokeMethodHelper.setCurrentFunctions(
                        GaldeRaManager.getAppContext(), 0L);
            } else {
                DeviceManager2.getInstance().disconnectByUser(device, null);
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    public final String getNotificationContent(BaseDevice device, int status) {
        String notificationContent = "";
        if (status == 6) {
            // The device must report a protocol type, since a switch on a null enum throws
            // NullPointerException.
            ProtocolManager.ProtocolType protocolType = device.getProtocolType();
            String deviceName =
                    context.getResources().getString(R.string.galdera_connected_default_car_name);
            switch (protocolType) {
                case GALDERA:
                    if (device.getDeviceName() != null) {
                        notificationContent = context.getString(R.string.notification_car_connected,
                                device.getDeviceName());
                    } else {
                        notificationContent =
                                context.getString(R.string.notification_car_connected, deviceName);
                    }
                    break;
                case ICCE:
                    if (!TextUtils.isEmpty(device.getDeviceName())) {
                        notificationContent = context.getString(R.string.notification_car_connected,
                                device.getDeviceName());
                    } else {
                        notificationContent =
                                context.getString(R.string.notification_car_connected, deviceName);
                    }
                    break;
                default:
                    break;
            }
        }
        // Status 0 formats the found-device text with the device name, or the default car name
        // when the name is null.
        if (status == 0) {
            if (device.getDeviceName() != null) {
                notificationContent = context.getResources()
                        .getString(R.string.find_car_bluetooth_devices, device.getDeviceName());
            } else if (device.getDeviceName() != null) {
                notificationContent = context.getResources()
                        .getString(R.string.find_car_bluetooth_devices, device.getDeviceName());
            } else {
                String tempName =
                        context.getResources().getString(R.string.galdera_connected_default_car_name);
                notificationContent =
                        context.getResources().getString(R.string.find_car_bluetooth_devices, tempName);
            }
        }
        return notificationContent;
    }

    @SuppressLint
            ("StringFormatInvalid")
    public final String getConnectByGalderaText(BaseDevice device, int status) {
        if (status == 0) {
            ProtocolManager.ProtocolType protocolType = device.getProtocolType();
            switch (protocolType) {
                case GALDERA:
                case ICCE:
                    return context.getString(R.string.connect_by_galdera,
                            context.getString(R.string.app_name_galdera_plus));

                default:
                    break;
            }
        }
        return "";
    }

    /**
     * Builds the ICCE custom view in one of three layouts. With the speaker on and pendingShift
     * set, it shows contentTitle. With the speaker on otherwise, it shows the switch-to-car text
     * with the name in quotes, so a device "X" appears as "\"X\"". With the speaker off, it shows
     * the switch-to-phone text and swaps the visible shift button to shift_blue.
     */
    public final RemoteViews createNotificationViews(Intent intent, String contentTitle,
                                                BaseDevice mInfo) {
        RemoteViews contentView =
                new RemoteViews(context.getPackageName(), R.layout.notification_phone_app);
        contentView.setTextViewText(R.id.name, context.getResources().getString(R.string.new_app_name));

        if (speakerEnabled) {
            if (pendingShift) {
                // Consumed here so only one rebuild after connecting shows the title.
                pendingShift = false;
                contentView.setTextViewText(R.id.number_info, contentTitle);
                contentView.setViewVisibility(R.id.shift, View.VISIBLE);
                contentView.setViewVisibility(R.id.shift_blue, View.GONE);
            } else {
                contentView.setTextViewText(R.id.number_info,
                        context.getResources().getString(R.string.notification_swift_car,
                                "\"" + mInfo.getDeviceName() + "\""));
                contentView.setViewVisibility(R.id.shift, View.VISIBLE);
                contentView.setViewVisibility(R.id.shift_blue, View.GONE);
            }
        } else {
            contentView.setTextViewText(R.id.number_info,
                    context.getResources().getString(R.string.notification_swift_phone));
            contentView.setViewVisibility(R.id.shift, View.GONE);
            contentView.setViewVisibility(R.id.shift_blue, View.VISIBLE);
        }

        contentView.setViewVisibility(R.id.disconnection, View.VISIBLE);

        // shift action
        final int requestCode1 = 3;
        // The caller's intent is reused for both actions, so each getBroadcast must follow its own
        // setAction; distinct request codes 3 and 0 keep the two PendingIntents apart, and
        // FLAG_UPDATE_CURRENT refreshes the device extra on rebuilds.
        intent.setAction("com.hihonor.auto.connect.SHIFT_DEVICE");
        IntentExEx.addHwFlags(intent, 16);
        PendingIntent shiftAction = PendingIntent.getBroadcast(
                context, requestCode1, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // disconnect action
        final int requestCode2 = 0;
        // By now the shift PendingIntent has been created, so changing the action affects only the
        // disconnect one.
        intent.setAction("com.hihonor.auto.connect.DISCONNECT_DEVICE");
        PendingIntent disconnectAction = PendingIntent.getBroadcast(context, requestCode2, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Both shift buttons send the same broadcast; only one of them is visible for any speaker
        // state.
        contentView.setOnClickPendingIntent(R.id.shift, shiftAction);
        contentView.setOnClickPendingIntent(R.id.shift_blue, shiftAction);
        contentView.setOnClickPendingIntent(R.id.disconnection, disconnectAction);
        return contentView;
    }

    /**
     * clear connect notification when connecting or connected
     */
    public void clearNotification() {
        LogUtils.debug("HonorAutoNotification:", "clean notification");
        notificationShowing = false;
        currentDevice = null;
        NotificationUtil.getInstance().cancelNotification(101);
        NotificationUtil.getInstance().cancelNotification(105);
        // clear resolution reset notification
        clearResolutionNotification();
    }

    /**
     * clear resolution reset notification
     */
    public void clearResolutionNotification() {
        LogUtils.debug("HonorAutoNotification:", "clean resolution reset notification");
        NotificationUtil.getInstance().cancelNotification(104);
    }

    /**
     * clear user gain experance notification
     */
    public void clearUserGainNotification() {
        LogUtils.debug("HonorAutoNotification:", "clean notification");
        NotificationUtil.getInstance().cancelNotification(102);
    }

    /**
     * show AP Conflict Connect Success Notification.
     */
    public void showApConflictNotification(BaseDevice device) {
        LogUtils.info("HonorAutoNotification:", "createApConflictConnectSuccessNotification.");
        if (context == null) {
            LogUtils.info("HonorAutoNotification:", "context is null.");
            return;
        }
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName()).putExtra("autoinfo", device);
        String title = context.getResources().getString(R.string.notification_titie_ap_disconnect);
        String content = context.getResources().getString(R.string.notification_content_ap_conflict);

        Notification.BigTextStyle notificationStyle = new Notification.BigTextStyle();
        notificationStyle.bigText(content);
        Notification.Builder builder = NotificationUtil.getInstance().createOngoingNotificationBuilder("connect", title,
                content, true, notificationStyle);

        intent.setAction("com.hihonor.auto.connect.DISCONNECT_DEVICE");
        IntentExEx.addHwFlags(intent, 16);
        NotificationUtil.getInstance().addBroadcastAction(builder, intent, 0,
                R.string.notification_button_disconnect);
        currentDevice = device;

        if (builder != null) {
            NotificationUtil.getInstance().notify(
                    105, builder.build());
        }
    }

    /**
     * show update notification
     *
     * @param versionInfo bundle with the new version and its size
     * @param stateListener listener notified when the update action is received
     */
    public void showUpdateNotification(Bundle versionInfo, NotificationStateListener stateListener) {
        LogUtils.info("HonorAutoNotification:", "createGalderaUpdateNotification.");
        if (context == null || versionInfo == null) {
            LogUtils.error("HonorAutoNotification:", "context or appinfo is null.");
            return;
        }

        Intent intent = new Intent();
        intent.setPackage(context.getPackageName()).putExtra(
                "autoinfo", DeviceManager2.getInstance().getCurrentDevice());
        String title = context.getResources().getString(R.string.galdera_find_new_version);
        String appSize = versionInfo.getString("appSize");
        String appVersion = versionInfo.getString("appVersion");
        String content = context.getResources().getString(
                R.string.galdera_find_new_version_notification_content, appVersion, appSize);

        Notification.BigTextStyle notificationStyle = new Notification.BigTextStyle();
        notificationStyle.setBigContentTitle(title);
        notificationStyle.bigText(content);
        Notification.Builder builder = NotificationUtil.getInstance().createOngoingNotificationBuilder("update", title,
                content, true, notificationStyle);

        intent.setAction("com.hihonor.auto.action.UPDATE_GALDERA");
        IntentExEx.addHwFlags(intent, 16);
        NotificationUtil.getInstance().addBroadcastAction(builder, intent, 5, R.string.update_now);
        if (builder != null) {
            NotificationUtil.getInstance().notify(
                    107, builder.build());
        }

        stateListeners.put("com.hihonor.auto.action.UPDATE_GALDERA", stateListener);
    }

    /**
     * onLanguageChange
     */
    @Override
    public void onLanguageChange(Intent intent) {
        // Rebuilds in the new language only while a connect notification is showing and the intent
        // really is a locale change.
        if (notificationShowing && "android.intent.action.LOCALE_CHANGED"
                .equals(intent.getAction())) {
            setConnectNotificationFor(currentDevice, connectState);
        }
    }

    /**
     * Re-posts the connect notification for the tracked device and connect state.
     */
    public void updateNotification() {
        // Does nothing when no device is tracked, because setConnectNotificationFor returns on
        // null.
        setConnectNotificationFor(currentDevice, connectState);
    }

    /**
     * called when the car speaker state changes
     */
    @Override
    public void onSpeakerStateChange(boolean isEnabled) {
        LogUtils.info("HonorAutoNotification:", "onSpeakerStateChange isEnabled= " + isEnabled);
        // Stored before rebuilding because createNotificationViews reads it to pick the layout.
        speakerEnabled = isEnabled;
        BaseDevice device = DeviceManager2.getInstance().getCurrentDevice();
        // Falls back to DeviceManager2's current device when nothing is tracked, so a speaker
        // change right after clearing can still post a notification.
        if (currentDevice == null) {
            setConnectNotificationFor(device, connectState);
        } else {
            setConnectNotificationFor(currentDevice, connectState);
        }
    }

    /**
     * show user gain experance notification.
     */
    public void showUserGainNotification() {
        LogUtils.info("HonorAutoNotification:", "createUserGainedNotification.");
        String title = getUserGainTitle();
        String content = getUserGainContent();
        Notification.BigTextStyle notificationStyle = new Notification.BigTextStyle();
        notificationStyle.setBigContentTitle(title).bigText(content);
        Notification.Builder builder = NotificationUtil.getInstance().createOngoingNotificationBuilder("recommend",
                title, content, true, notificationStyle);
        if (builder == null) {
            return;
        }

        // open setting
        builder.setContentIntent(PendingIntent.getActivity(context, 0, TipsAppUtils.getTipsIntent(context),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

        Intent goAway = new Intent();
        goAway.setPackage(context.getPackageName());
        goAway.setAction("com.hihonor.auto.connect.USER_GAIN_NOT");
        IntentExEx.addHwFlags(goAway, 16);
        NotificationUtil.getInstance().addBroadcastAction(builder, goAway, 2,
                R.string.no_more_tips);

        NotificationUtil.getInstance().addActivityAction(builder, TipsAppUtils.getTipsIntent(context),
                2, R.string.go_to_enable);

        NotificationUtil.getInstance().notify(102, builder.build());

        ReportDataFormatter
                .reportGainType(1);
    }

    @Nullable
    public final String getUserGainTitle() {
        String title = null;
        if (context == null) {
            LogUtils.info("HonorAutoNotification:", "title context is null.");
        } else {
            title = context.getString(R.string.notification_car_user_gain_title);
        }
        return title;
    }

    @Nullable
    public final String getUserGainContent() {
        String content = null;
        if (context == null) {
            LogUtils.info("HonorAutoNotification:", "text context is null.");
        } else {
            content = context.getString(R.string.notification_car_user_gain_content);
        }
        return content;
    }

    /**
     * Stores the context, then under this object's lock creates and registers the broadcast
     * receiver once and registers the same connect listener for both GALDERA and ICCE. It reads
     * the current speaker state so the first custom view picks the right layout, and adds the
     * locale callback and the USB/Bluetooth listener.
     */
    public void init(Context context) {
        LogUtils.debug("HonorAutoNotification:", "init");
        this.context = context;
        synchronized (this) {
            if (receiver == null) {
                receiver = new NotificationReceiver(context);
                receiver.registerActions();
            }

            DeviceManager2.getInstance().registerConnectStateListener(connectStateListener,
                    ProtocolManager.ProtocolType.GALDERA);
            DeviceManager2.getInstance().registerConnectStateListener(connectStateListener,
                    ProtocolManager.ProtocolType.ICCE);
        }

        // Starts with no pending title, so only a state-6 callback arms it.
        pendingShift = false;
        speakerEnabled = CarAudioManager.getInstance().isCarSpeakerEnabled();

        LocaleManagerUtil.getInstance().getReceiver().register(this.context);
        LocaleManagerUtil.getInstance().addCallback(this);
        LocalDeviceManager.getInstance().addListener(localStatusCallback);
    }

    /**
     * Posts a state-0 notification when nothing is tracked or the device id differs; with
     * currentDevice "A", device "B" posts, another "A" does nothing, and a device with a null id
     * never replaces a tracked one. A null device while nothing is tracked posts nothing, because
     * setConnectNotificationFor returns early.
     */
    public void setActiveDevice(AutoDevice device) {
        if (currentDevice == null || (device != null && device.getDeviceId() != null
                && !device.getDeviceId().equals(currentDevice.getDeviceId()))) {
            setConnectNotificationFor(device, 0);
            currentDevice = device;
        }
    }

    /**
     * show_car_resolution_notification
     */
    public void showResolutionResetNotification(int reportAction) {
        Context context = this.context;
        BaseDevice device = DeviceManager2.getInstance().getCurrentDevice();
        if (device == null || context == null) {
            LogUtils.info("HonorAutoNotification:", "info or mContext is null.");
            return;
        }

        // the connected protocol is not galdera
        if (device.getProtocolType() != ProtocolManager.ProtocolType.GALDERA) {
            return;
        }

        String title = context.getString(R.string.car_resolution_set_notification_title);
        String content = context.getString(R.string.car_resolution_set_notification_content,
                context.getString(R.string.resolution_reset_btn));

        Notification.BigTextStyle notificationStyle = new Notification.BigTextStyle();
        notificationStyle.setBigContentTitle(title).bigText(content);

        String type;
        if (reportAction == 2) {
            type = "normal";
        } else {
            type = "connect";
        }
        Notification.Builder builder = NotificationUtil.getInstance().createOngoingNotificationBuilder(type, title,
                content, true, notificationStyle);

        if (builder == null) {
            return;
        }
        // Turned off so the user can dismiss this notification even though it comes from the
        // ongoing builder.
        builder.setOngoing(false);

        Intent intent = new Intent();
        intent.setPackage(context.getPackageName()).putExtra(
                "autoinfo", device);
        intent.setAction("com.hihonor.auto.connect.RESET_RESOLUTION");
        IntentExEx.addHwFlags(intent, 16);
        // The reset button's broadcast carries the device, which onReceive needs before it reaches
        // the reset case.
        NotificationUtil.getInstance().addBroadcastAction(builder, intent, 4, R.string.resolution_reset_btn);

        currentDevice = device;
        NotificationUtil.getInstance().notify(
                104, builder.build());
    }

    /**
     * Builds and posts notification 101, replacing any earlier one. ICCE devices always get the
     * custom view whatever the status. Other protocols get a disconnect button at status 6 and a
     * tap-to-connect broadcast at status 0. Any other status makes no builder, so nothing is
     * posted and notificationShowing keeps its value.
     */
    public void setConnectNotificationFor(BaseDevice device, int status) {
        if (device == null) {
            LogUtils.info("HonorAutoNotification:", "info is null.");
            return;
        }

        String contentTitle = getNotificationContent(device, status);
        LogUtils.debug("HonorAutoNotification:", "contentTitle=" + contentTitle + ", state=" + status);

        Intent intent = new Intent();
        intent.setPackage(context.getPackageName()).putExtra(
                "autoinfo", device);

        Notification.Builder builder = null;
        // ICCE passes null title and text because the custom view supplies all visible content.
        if (device.getProtocolType() == ProtocolManager.ProtocolType.ICCE) {
            builder = NotificationUtil.getInstance().createOngoingNotificationBuilder("connect", null, null,
                    false, null);
            currentDevice = device;
            if (builder != null) {
                builder.setCustomContentView(createNotificationViews(intent, contentTitle, device));
            }
        } else {
            if (status == 6) {
                builder = NotificationUtil.getInstance().createOngoingNotificationBuilder("connect", contentTitle, null,
                        true, null);
                intent.setAction("com.hihonor.auto.connect.DISCONNECT_DEVICE");
                IntentExEx.addHwFlags(intent, 16);
                NotificationUtil.getInstance().addBroadcastAction(builder, intent, 0, R.string.button_disconnect);
                currentDevice = device;
            }
            // Tapping the state-0 notification sends CONNECT_DEVICE with request code 1; the
            // subtext comes from getConnectByGalderaText.
            if (status == 0) {
                intent.setAction("com.hihonor.auto.connect.CONNECT_DEVICE");
                IntentExEx.addHwFlags(intent, 16);
                String subText = getConnectByGalderaText(device, status);
                builder = NotificationUtil.getInstance().createOngoingNotificationBuilder("connect", contentTitle, subText,
                        true, null);
                NotificationUtil.getInstance().setBroadcastContentIntent(builder, intent, 1);

                // Recorded here so onUsbStateChanged can tell whether a USB unplug should clear.
                usbConnection =
                        device.getConnectType() == ConnectType.GALDERA_USB_ADB
                                || device.getConnectType() == ConnectType.GALDERA_USB_AOA;
                currentDevice = device;
            }
        }

        if (builder != null) {
            NotificationUtil.getInstance().notify(
                    101, builder.build());
            // Set only after a post, so onLanguageChange never rebuilds a notification that was
            // not shown.
            notificationShowing = true;
        }
    }

    /**
     * Receives the notification button actions.
     */
    public static class NotificationReceiver extends BroadcastReceiver {
        public Context context;
        /**
         * Stops a second registerActions call from registering the receiver again.
         */
        public boolean registered;

        public NotificationReceiver(Context context) {
            this.context = context;
        }

        /**
         * Registers all six actions once under the NOTIFICATION_PERMISSION permission, so only
         * senders holding it reach onReceive.
         */
        public void registerActions() {
            if (!registered) {
                IntentFilter actions = new IntentFilter();
                actions.addAction("com.hihonor.auto.connect.DISCONNECT_DEVICE");
                actions.addAction("com.hihonor.auto.connect.SHIFT_DEVICE");
                actions.addAction("com.hihonor.auto.connect.CONNECT_DEVICE");
                actions.addAction("com.hihonor.auto.connect.USER_GAIN_NOT");
                actions.addAction("com.hihonor.auto.connect.RESET_RESOLUTION");
                actions.addAction("com.hihonor.auto.action.UPDATE_GALDERA");
                ReceiverRegisterHelper.registerReceiverWithPermission(context, this, actions,
                        "com.hihonor.auto.NOTIFICATION_PERMISSION", null);
            }
            registered = true;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                LogUtils.warn("HonorAutoNotification:", "onReceive: intent is null!");
                return;
            }

            LogUtils.info("HonorAutoNotification:",
                    "receive notification" + intent.getAction());
            String action = intent.getAction();

            if (action == null) {
                return;
            }

            if ("com.hihonor.auto.connect.USER_GAIN_NOT".equals(action)) {
                LogUtils.info("HonorAutoNotification:",
                        "receive notification user gain experance now");
                PrefManager.putBooleanPref(context,
                        PrefType.PREF_HONORAUTO_USER_GAIN_DISABLE, true);
                HonorAutoNotification.getInstance().clearUserGainNotification();
                return;
            }

            // ota upgrade
            NotificationStateListener stateListener = stateListeners.get(action);
            if (stateListener != null) {
                stateListener.onActionReceive(action);
            }

            Optional<?> baseDeviceOptional =
                    IntentUtil.getParcelableExtra(intent, "autoinfo");
            if (!baseDeviceOptional.isPresent()) {
                LogUtils.debug("HonorAutoNotification:", "device is null.");
                return;
            }

            BaseDevice device = (BaseDevice) baseDeviceOptional.get();
            switch (action) {
                // Shifts audio between car and phone and tracks the device, so the speaker
                // callback that follows rebuilds for it.
                case "com.hihonor.auto.connect.SHIFT_DEVICE":
                    CarAudioManager.getInstance().shiftSpeaker();
                    HonorAutoNotification.getInstance().currentDevice = device;
                    LogUtils.info("HonorAutoNotification:",
                            "receive notification shift speaker");
                    break;
                case "com.hihonor.auto.connect.CONNECT_DEVICE":
                    LogUtils.debug("HonorAutoNotification:",
                            "receive notification connect action");
                    // GALDERA devices reconnect through the connect view manager with their own
                    // connect type; any other protocol starts a generic connect. Both paths report
                    // the notification as the link source.
                    if (device.getProtocolType() == ProtocolManager.ProtocolType.GALDERA) {
                        GaldeRaConnectViewManager.getInstance().connectByUser(device, device.getConnectType(), true, false);
                        BigDataReporter.reportConnectTypeDefault(0);
                    } else {
                        DeviceManager2.getInstance().startConnect(true);
                    }
                    BigDataReporter.reportLinkType(
                            BigDataReporter.BackConnectTypeEnum.NOTIFICATION.toNumber(),
                            device.getConnectType().toNumber());
                    break;
                // The disconnect code is recorded before disconnecting, so the report attributes
                // the disconnect to the notification.
                case "com.hihonor.auto.connect.DISCONNECT_DEVICE":
                    LogUtils.debug("HonorAutoNotification:",
                            "receive notification disconnect action");
                    ReportManager.getInstance().setDisconnectCode(
                            BigDataReporter.DisconnectTypeEnum.NOTIFICATION.toNumber());
                    DeviceManager2.getInstance().disconnectByUser(device, null);
                    HonorAutoNotification.getInstance().clearNotification();
                    break;
                // Resets through disconnectCurrentDevice, which acts on DeviceManager2's current
                // device rather than the device in the extra.
                case "com.hihonor.auto.connect.RESET_RESOLUTION":
                    LogUtils.info("HonorAutoNotification:",
                            "receive notification reset car resolution");
                    HonorAutoNotification.disconnectCurrentDevice();
                    break;
                default:
                    LogUtils.warn("HonorAutoNotification:", "unknow action");
                    break;
            }
        }
    }

    /**
     * Its only method defaults to a no-op, so implementers override it only when they care about
     * the action.
     */
    public interface NotificationStateListener {
        /**
         * Called when a notification action is received.
         */
        default void onActionReceive(String action) {
        }
    }
}
