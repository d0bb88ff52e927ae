/*
 * Keeps one process-wide view model that asks DeviceManager to connect a found device and turns
 * each listener callback into an integer code posted on connectState. When a MAGIC_LINK device
 * starts connecting, it stores the device name and opens CarConnectDialogActivity in a fresh task.
 * On success, that stored name is passed to the handler, which opens the control center activity
 * and shows a toast naming the device. The connecting flag is set from outside through
 * setConnecting, and handleDeviceFound reads it to skip a second MAGIC_LINK device.
 */
package com.hihonor.auto.smartcabin.viewmodel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hihonor.auto.HonorAutoApplication;
import com.hihonor.auto.R;
import com.hihonor.auto.smartcabin.CarConnectDialogActivity;
import com.hihonor.autoservice.framework.device.BaseDevice;

import app.logging.HnLogger;
import app.modules.main.util.ActivityStarter;
import lib.base.device.framework.connect.DeviceConnectListener;
import lib.base.device.framework.connect.DeviceManager;
import lib.base.device.framework.model.DeviceTypes;

/**
 * 管理MagicLink设备的连接状态，连接成功后拉起控制中心并展示提示
 *
 */
public class MagicLinkConnectViewModel extends ViewModel {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built object.
     */
    public static volatile MagicLinkConnectViewModel instance;
    public static final Object instanceLock = new Object();

    private static final String TAG = "MagicLinkConnectViewModel: ";
    private static final int MESSAGE_START_CONTROL_CENTER = 7;
    private static final int MESSAGE_OPEN_PHONE_PLAY = 37;

    public String deviceName;

    /**
     * Codes posted here: 0 idle, 1 connecting, 2 disconnected, 3 cancelled, 4 failed, 6 pairing
     * required, or the raw error code 101 or 201. postValue may be called from any thread, and
     * several posts made before the main thread dispatches collapse into the last one.
     */
    public MutableLiveData<Integer> connectState = new MutableLiveData<>();

    /**
     * Only read by handleDeviceFound, and only for MAGIC_LINK devices.
     */
    public boolean connecting = false;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * instance, so the first getInstance call must run on a thread that has a Looper.
     */
    public final Handler handler = new MessageHandler();

    public final DeviceConnectListener connectListener = new DeviceConnectListener() {
        @Override
        public void onDeviceConnecting(BaseDevice baseDevice) {
            if (baseDevice == null) {
                return;
            }
            // Only MAGIC_LINK devices open the dialog and overwrite deviceName; other connect
            // types are ignored here.
            if (baseDevice.getConnectType() == DeviceTypes.ConnectType.MAGIC_LINK) {
                Intent intent = new Intent();
                ComponentName component = new ComponentName(HonorAutoApplication.getContext(),
                        CarConnectDialogActivity.class);
                deviceName = baseDevice.getDeviceName();
                intent.putExtra("deviceName", deviceName);
                intent.setComponent(component);
                // NEW_TASK is needed because the application context is not an activity;
                // CLEAR_TASK replaces any dialog already shown in that task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ActivityStarter.startActivity(HonorAutoApplication.getContext(), intent);
                // Code 1 is posted only after the dialog start has been requested.
                connectState.postValue(1);
            }
        }

        @Override
        public void onDeviceDisconnected(BaseDevice baseDevice) {
            if (baseDevice == null) {
                return;
            }
            if (baseDevice.getConnectType() == DeviceTypes.ConnectType.MAGIC_LINK) {
                connectState.postValue(2);
            }
        }

        @Override
        public void onConnectSuccess() {
            // Uses whatever name the last MAGIC_LINK connecting callback stored; if none arrived,
            // the name is null and the handler skips the toast.
            handler.sendMessage(handler.obtainMessage(MESSAGE_START_CONTROL_CENTER, deviceName));
        }

        @Override
        public void onConnectFailed() {
            connectState.postValue(4);
        }

        @Override
        public void onConnectCancelled() {
            connectState.postValue(3);
        }

        @Override
        public void onPairingRequired() {
            connectState.postValue(6);
        }

        @Override
        public void onError(int code, String errorInfo) {
            // Error codes 101 and 201 go straight to observers as state values, while other codes
            // are not posted.
            if (code == 101 || code == 201) {
                connectState.postValue(code);
            } else if (code == MESSAGE_OPEN_PHONE_PLAY) {
                handler.sendMessage(handler.obtainMessage(code, errorInfo));
            } else {
                HnLogger.info(TAG, "connect error! error code:" + code + "error message:" + errorInfo);
            }
        }

        @Override
        public void onIdle() {
            connectState.postValue(0);
        }
    };

    private MagicLinkConnectViewModel() {
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two racing threads from each creating one.
     */
    public static MagicLinkConnectViewModel getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new MagicLinkConnectViewModel();
                }
            }
        }
        return instance;
    }

    public MutableLiveData<Integer> getConnectState() {
        return connectState;
    }

    public void handleDeviceFound(BaseDevice baseDevice) {
        // A device of another type, or a null device, skips this guard and goes straight to
        // connectDevice even while connecting is true.
        if (baseDevice != null && baseDevice.getConnectType() == DeviceTypes.ConnectType.MAGIC_LINK && connecting) {
            HnLogger.info(TAG, "has magic link device connecting");
            return;
        }
        // The session id returned by connectDevice is only logged, not kept.
        HnLogger.info(TAG, "onDeviceFound sessionId:"
                + DeviceManager.getInstance().connectDevice(baseDevice, connectListener));
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    /**
     * Static, so queued messages hold no reference to the view model; all data arrives in msg.obj.
     */
    public static class MessageHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Context context = HonorAutoApplication.getContext();
            HnLogger.info(TAG, "handle Message what:" + msg.what);
            switch (msg.what) {
                case MESSAGE_START_CONTROL_CENTER:
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.hihonor.controlcenter",
                            "com.hihonor.controlview.ControlHomeActivity"));
                    ActivityStarter.startActivity(context, intent);
                    // The control center opens even when obj is not a String, such as a null
                    // device name; only the success toast is skipped.
                    if (msg.obj instanceof String) {
                        String deviceName = (String) msg.obj;
                        String toast_text = context.getString(R.string.connect_success_notification, deviceName);
                        Toast.makeText(context, toast_text, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MESSAGE_OPEN_PHONE_PLAY:
                    Toast.makeText(context, R.string.notice_to_update_phone_play,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }
}
