/*
 * Tracks USB attach state from system broadcasts and runs a delayed check whose outcome goes to
 * BigDataReporter. One receiver handles USB_STATE, battery-change and peripheral-state broadcasts.
 * USB_STATE updates the cached connected and host flags and notifies listeners, while a battery
 * broadcast with a plugged value of 1 schedules MSG_USB_ACTION_CHECK 15 seconds ahead. The pending
 * state is cleared by a quick USB disconnect after a charging attach, by a full unplug, or by the
 * check itself. The check reports an event only when no peripheral broadcast has arrived and a
 * certain package is not installed.
 */
package app.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.hihonor.auto.broadcast.localdevice.LocalStatusCallBack;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.utils.HandlerUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.ReceiverRegisterHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class UsbManagerProxy {

    private static final String TAG = "UsbManagerProxy: ";

    /**
     * Window in milliseconds, counted from mGaldeRaGetPendingMessageTime, in which a USB
     * disconnect cancels the scheduled check.
     */
    private static final long PENDING_MESSAGE_TIMEOUT = 2000;

    private static final int MSG_USB_ACTION_CHECK = 103;

    private ArrayList<LocalStatusCallBack> mListener = new ArrayList<>();

    private Context mContext;

    private boolean mUsbConnected;

    private boolean mIsInitialized = false;

    private boolean mIsHostConnected;

    /**
     * Time of the last attach that was charging, connected, configured and not in host mode; 0
     * means no attach is pending.
     */
    private long mGaldeRaGetPendingMessageTime;

    /**
     * Set from each battery broadcast, true when its plugged extra equals 1.
     * checkPendingUsbDisconnect reads it, so an attach is recorded only if such a battery
     * broadcast came before the USB_STATE one.
     */
    private boolean mIsCharging;

    /**
     * Becomes true on a peripheral-state broadcast and stays true until resetPendingState. While
     * it is true, the delayed check reports nothing.
     */
    private boolean mIsPeripheralStateChanged;

    public void addListener(LocalStatusCallBack localStatusCallBack) {
        if (localStatusCallBack != null && !mListener.contains(localStatusCallBack)) {
            mListener.add(localStatusCallBack);
        }
    }

    public void initialize(Context context) {
        if (mIsInitialized) {
            LogUtil.logDebug(TAG, "has init return.");
            return;
        }
        mIsInitialized = true;
        mContext = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.hardware.usb.action.USB_STATE");
        intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
        intentFilter.addAction("galdera.peripheral.action.STATE_CHANGED");
        ReceiverRegisterHelper.registerReceiver(mContext, usbReceiver, intentFilter);
    }

    public boolean isUsbConnected() {
        return mUsbConnected;
    }

    public boolean isHostConnected() {
        return mIsHostConnected;
    }

    private void checkPendingUsbDisconnect(Intent intent) {
        boolean isConnected = intent.getBooleanExtra("connected", false);
        boolean isConfigured = intent.getBooleanExtra("configured", false);
        boolean isHostConnected = intent.getBooleanExtra("host_connected", false);
        // Written on every USB_STATE broadcast, but only after updateUsbState has notified
        // listeners. A listener that reads isHostConnected in its callback therefore sees the
        // previous value.
        this.mIsHostConnected = isHostConnected;
        if (!isHostConnected && isConfigured && isConnected && mIsCharging) {
            // Overwritten by each qualifying attach, so the 2000 ms window always starts from the
            // latest one.
            mGaldeRaGetPendingMessageTime = System.currentTimeMillis();
        }
        if (!isConnected && mGaldeRaGetPendingMessageTime == 0) {
            return;
        }
        // A disconnect shortly after the pending time was recorded cancels the delayed check
        if (!isConnected) {
            // Example: an attach recorded at t=1000 ms and a disconnect at 2500 give 1500 < 2000,
            // so the report is sent and the check is cancelled. A disconnect at 3500 gives 2500,
            // so nothing changes and the check still fires.
            if (System.currentTimeMillis() - mGaldeRaGetPendingMessageTime < PENDING_MESSAGE_TIMEOUT) {
                BigDataReporter.reportConnectionState(isConnected, isConfigured, isHostConnected);
                HandlerUtils.removeMessage(mHandler, MSG_USB_ACTION_CHECK);
                mGaldeRaGetPendingMessageTime = 0;
            }
        }
    }

    void updateUsbState(Intent intent) {
        boolean isConnected = intent.getBooleanExtra("connected", false);
        boolean isConfigured = intent.getBooleanExtra("configured", false);
        LogUtil.logInfo(TAG, "usb connected=" + isConnected + ", isConfigured=" + isConfigured);
        // Connected only when both extras are true, yet listeners still get the raw pair. For
        // example, connected true with configured false stores false but passes (true, false).
        this.mUsbConnected = isConnected && isConfigured;
        Iterator<LocalStatusCallBack> it = mListener.iterator();
        while (it.hasNext()) {
            it.next().onUsbStateChanged(isConnected, isConfigured);
        }
    }

    private void resetPendingState() {
        mGaldeRaGetPendingMessageTime = 0;
        mIsPeripheralStateChanged = false;
    }

    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                LogUtil.logWarn(TAG, "onReceive intent is null");
                return;
            }
            LogUtil.logInfo(TAG, "action=" + action);
            switch (action) {
                case "android.intent.action.BATTERY_CHANGED": {
                    LogUtil.logInfo(TAG, "action: android.intent.action.BATTERY_CHANGED");
                    // The extra defaults to -1 when absent, which matches neither 1 nor 2 and so
                    // counts as unplugged.
                    int plugged = intent.getIntExtra("plugged", -1);
                    boolean isUsbPlugged = plugged == 2;
                    mIsCharging = plugged == 1;
                    if (mIsCharging) {
                        HandlerUtils.sendMessageDelayed(mHandler, MSG_USB_ACTION_CHECK, 15000L, null);
                    }
                    // The check is cancelled and an all-false state is reported only when the
                    // plugged value is neither 1 nor 2 and no attach is pending.
                    if (!mIsCharging && !isUsbPlugged && mGaldeRaGetPendingMessageTime == 0L) {
                        HandlerUtils.removeMessage(mHandler, MSG_USB_ACTION_CHECK);
                        BigDataReporter.reportConnectionState(false, false, false);
                        resetPendingState();
                    }
                    break;
                }
                case "android.hardware.usb.action.USB_STATE":
                    updateUsbState(intent);
                    // Order matters: listeners are notified before the host flag and the pending
                    // time are updated.
                    checkPendingUsbDisconnect(intent);
                    break;
                case "galdera.peripheral.action.STATE_CHANGED": {
                    LogUtil.logInfo(TAG, "action: galdera.peripheral.action.STATE_CHANGED");
                    mIsPeripheralStateChanged = true;
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * A Handler made with no arguments binds to the Looper of the thread that constructs this
     * proxy, so that thread must have one.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            if (message.what == MSG_USB_ACTION_CHECK) {
                // Reports only when the named package is absent and no peripheral broadcast has
                // arrived since the last reset. The pending state is cleared either way.
                if (!PackageManagerUtil.isAppInstalled(mContext, "com.baidu.galdera.honor") && !mIsPeripheralStateChanged) {
                    BigDataReporter.reportEmptyEvent90();
                }
                resetPendingState();
            }
        }
    };
}
