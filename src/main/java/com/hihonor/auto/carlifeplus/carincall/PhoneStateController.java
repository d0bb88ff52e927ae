/*
 * Tracks the phone's call state to count open calls and tell registered listeners about ringing,
 * answering and hang-up. When the hands-free preference is on, it also takes the phone's Bluetooth
 * headset link to the current device down during a call and brings it back afterwards. register()
 * must run first: it subscribes to call-state changes, requests the headset profile proxy, finds
 * the hidden connect and disconnect methods by reflection, and listens for device connect states;
 * unregister() undoes this. onCallStateChanged drives the notify methods, each ending in
 * updateHeadsetConnection, which chooses from isIdle, lastCallState and mHfpSuspended whether to
 * call switchHeadsetConnection.
 */
package com.hihonor.auto.carlifeplus.carincall;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.hihonor.auto.broadcast.localdevice.BtDeviceInfo;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import app.bluetooth.LocalDeviceManager;

import app.prefs.PrefManager;

import app.devicemgr.HonorAutoDeviceManager;

public class PhoneStateController extends PhoneStateListener {
    private static final String TAG = "PhoneStateController ";
    public static PhoneStateController instance;
    public BluetoothHeadset headset;
    public Method mConnect;
    public Method mDisconnect;
    public TelephonyManager utm;
    /**
     * Counts calls seen but not yet hung up. It rises on ringing and on an off-hook with no prior
     * ring, and falls on idle and when a waiting call is answered.
     */
    public int mCallCount = 0;
    /**
     * Set when a call rings and cleared on a counted hang-up. It tells the next off-hook that it
     * answers a ringing call rather than starting a new one.
     */
    public boolean isOffHook = false;
    /**
     * True between a successful reflective disconnect and the next reconnect attempt; during that
     * time mSuspendedMac holds the address to reconnect to.
     */
    public boolean mHfpSuspended = false;
    public String mSuspendedMac = null;
    public boolean isProfileReady = false;
    /**
     * Gates headset switching. It is set on every idle call state and by connect state 6 when no
     * call is active; only connect state 6 during an active call clears it.
     */
    public boolean isIdle = false;
    /**
     * Holds the latest device connect state from connectStateListener, not a telephony call state.
     * updateHeadsetConnection switches only while it is 6 or a suspension is pending.
     */
    public int lastCallState = 0;
    public DeviceConnectStateListener connectStateListener = new DeviceConnectStateListener() {
        @Override
        public void onStateChange(String deviceId, int previousState, int state, String extra) {
            PhoneStateController.this.lastCallState = state;
            // On state 6 any earlier suspension is forgotten, and isIdle records whether the phone
            // was already in a call when the connection reached that state.
            if (state == 6) {
                PhoneStateController.this.mHfpSuspended = false;
                PhoneStateController.this.mSuspendedMac = null;
                if (PhoneStateController.this.getCurrentCallState() == 0) {
                    PhoneStateController.this.isIdle = true;
                } else {
                    PhoneStateController.this.isIdle = false;
                }
            }
        }
    };
    /**
     * Copy-on-write, so the notify loops iterate a snapshot and a listener may add or remove
     * listeners from inside a callback.
     */
    public CopyOnWriteArrayList<OnPhoneStateChangedListener> listeners = new CopyOnWriteArrayList<>();
    public BluetoothProfile.ServiceListener mServiceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {
            // headset is written here on a profile callback, so these writes and the close in
            // unregister share the static lock.
            synchronized (PhoneStateController.lock) {
                if (profile == BluetoothProfile.HEADSET) {
                    if (bluetoothProfile instanceof BluetoothHeadset) {
                        LogUtil.i(PhoneStateController.TAG, "headset get!");
                        PhoneStateController.this.headset = (BluetoothHeadset) bluetoothProfile;
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            synchronized (PhoneStateController.lock) {
                if (profile == BluetoothProfile.HEADSET) {
                    PhoneStateController.this.headset = null;
                }
            }
        }
    };
    public static final Object lock = new Object();

    public interface OnPhoneStateChangedListener {
        void onCallHook();

        void onCallRing(int callCount);

        void onHangup();
    }

    public PhoneStateController(Context context) {
        Object systemService = context.getSystemService("phone");
        if (systemService instanceof TelephonyManager) {
            this.utm = (TelephonyManager) systemService;
        }
    }

    public static synchronized PhoneStateController getInstance() {
        PhoneStateController phoneStateController;
        synchronized (PhoneStateController.class) {
            if (instance == null) {
                instance = new PhoneStateController(GaldeRaManager.getAppContext());
            }
            phoneStateController = instance;
        }
        return phoneStateController;
    }

    public final void notifyCallHook() {
        Iterator<OnPhoneStateChangedListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onCallHook();
        }
        // Listeners are told before the headset link is switched. Ringing and answering pass true
        // (in call), and hang-up passes false.
        updateHeadsetConnection(true);
    }

    public final void notifyCallRing() {
        Iterator<OnPhoneStateChangedListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onCallRing(this.mCallCount);
        }
        updateHeadsetConnection(true);
    }

    public final void notifyHangup() {
        Iterator<OnPhoneStateChangedListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onHangup();
        }
        updateHeadsetConnection(false);
    }

    public void register() {
        TelephonyManager telephonyManager = this.utm;
        if (telephonyManager != null) {
            LogUtil.i(TAG, "register call status");
            telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
        }
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        Context appContext = GaldeRaManager.getAppContext();
        BluetoothProfile.ServiceListener serviceListener = this.mServiceListener;
        boolean profileProxy = defaultAdapter.getProfileProxy(appContext, serviceListener, BluetoothProfile.HEADSET);
        // isProfileReady reflects only whether both hidden methods were found. The proxy request
        // result is just logged, and the headset itself arrives later through mServiceListener.
        this.isProfileReady = true;
        try {
            // Hidden HFP connect/disconnect methods, reached by reflection
            this.mDisconnect = BluetoothHeadset.class.getDeclaredMethod("disconnect", BluetoothDevice.class);
            this.mConnect = BluetoothHeadset.class.getDeclaredMethod("connect", BluetoothDevice.class);
            this.mDisconnect.setAccessible(true);
            this.mConnect.setAccessible(true);
        } catch (NoSuchMethodException e) {
            LogUtil.e(TAG, "NoSuchMethod!");
            this.isProfileReady = false;
        }
        HonorAutoDeviceManager.getInstance().registerStateListener(this.connectStateListener, ProtocolManager.ProtocolType.GALDERA);
        LogUtil.i(TAG, "result: " + (profileProxy && this.isProfileReady));
    }

    public void unregister() {
        TelephonyManager telephonyManager = this.utm;
        if (telephonyManager != null) {
            LogUtil.i(TAG, "unregister call status");
            telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
        }
        this.listeners.clear();
        this.isProfileReady = false;
        synchronized (lock) {
            if (this.headset != null) {
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET, this.headset);
                this.headset = null;
            }
        }
        HonorAutoDeviceManager.getInstance().unregisterStateListener(this.connectStateListener, ProtocolManager.ProtocolType.GALDERA);
    }

    public void addPhoneStateListener(OnPhoneStateChangedListener onPhoneStateChangedListener) {
        if (onPhoneStateChangedListener == null) {
            return;
        }
        // Duplicates and null are ignored, so each listener is notified at most once per event.
        if (!this.listeners.contains(onPhoneStateChangedListener)) {
            this.listeners.add(onPhoneStateChangedListener);
        }
    }

    public void removePhoneStateListener(OnPhoneStateChangedListener onPhoneStateChangedListener) {
        if (onPhoneStateChangedListener == null) {
            return;
        }
        if (this.listeners.contains(onPhoneStateChangedListener)) {
            this.listeners.remove(onPhoneStateChangedListener);
        }
    }

    public int getCurrentCallState() {
        Object systemService = GaldeRaManager.getAppContext().getSystemService("phone");
        if (systemService instanceof TelephonyManager) {
            return ((TelephonyManager) systemService).getCallState();
        }
        // 0 equals CALL_STATE_IDLE, so an unavailable telephony service reads as no call.
        return 0;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        LogUtil.i(TAG, "current state is :" + state);
        // Trace for an incoming call: RINGING gives count 1 and isOffHook true, OFFHOOK keeps
        // count 1 and only logs, and IDLE brings the count to 0 and fires onHangup. An outgoing
        // call goes from IDLE to OFFHOOK with isOffHook false, so the count becomes 1 there and
        // returns to 0 on IDLE.
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            if (state != TelephonyManager.CALL_STATE_RINGING) {
                if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    if (!this.isOffHook) {
                        this.mCallCount++;
                    } else {
                        int callCount = this.mCallCount;
                        // With a first call active, a waiting call's ring raises the count to 2,
                        // and answering it drops the count back to 1. This keeps the count from
                        // growing with each answered waiting call.
                        if (callCount > 1) {
                            this.mCallCount = callCount - 1;
                        } else {
                            LogUtil.d(TAG, "calling");
                        }
                    }
                    notifyCallHook();
                    return;
                }
                return;
            }
            this.mCallCount++;
            this.isOffHook = true;
            notifyCallRing();
            return;
        }
        this.isIdle = true;
        int callCount = this.mCallCount;
        // An idle report with no counted call, such as the first one after listen, fires no
        // hang-up, which keeps the counter from going negative.
        if (callCount != 0) {
            this.mCallCount = callCount - 1;
            notifyHangup();
            this.isOffHook = false;
        }
    }

    public final void updateHeadsetConnection(boolean inCall) {
        // Nothing happens unless the hands-free preference is on and either the device is in
        // connect state 6 or an earlier disconnect still awaits reconnection.
        if (PrefManager.getDefaultBooleanPref(GaldeRaManager.getAppContext(), PrefType.PREF_GALDERA_HANDFREE_CALL) && (this.lastCallState == 6 || this.mHfpSuspended)) {
            if (this.headset == null || !this.isProfileReady) {
                LogUtil.w(TAG, "BluetoothHeadset is null or reflect failure!");
            } else if (this.isIdle) {
                // During a call the headset link is dropped. After hang-up it is reconnected only
                // if this class disconnected it, and the flag is cleared before the attempt, so a
                // failed reconnect is not retried on the next hang-up.
                if (inCall) {
                    switchHeadsetConnection(false);
                } else if (this.mHfpSuspended && !inCall) {
                    this.mHfpSuspended = false;
                    switchHeadsetConnection(true);
                } else {
                    LogUtil.w(TAG, "out of expect not catch");
                }
            } else {
                LogUtil.w(TAG, "is First call,now return!");
            }
        }
    }

    public final void switchHeadsetConnection(boolean connect) {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (connect) {
            try {
                // The address saved by the disconnect branch is required, and it is cleared only
                // when connect returns true.
                if (TextUtils.isEmpty(this.mSuspendedMac)) {
                    LogUtil.w(TAG, "hfp Connection, macAddress is null!");
                    return;
                }
                Object result = this.mConnect.invoke(this.headset, defaultAdapter.getRemoteDevice(this.mSuspendedMac));
                LogUtil.i(TAG, "hfp Connection, result: " + result);
                if ((result instanceof Boolean) && ((Boolean) result).booleanValue()) {
                    LogUtil.i(TAG, "bluetooth hfp open!");
                    this.mSuspendedMac = null;
                }
            } catch (IllegalAccessException e) {
                LogUtil.e(TAG, "bluetooth hfp IllegalAccessException!");
            } catch (InvocationTargetException e) {
                LogUtil.e(TAG, "bluetooth hfp InvocationTargetException!");
            }
        } else {
            // The device to disconnect is the current Bluetooth device from LocalDeviceManager.
            // Its address is remembered only if disconnect returns true, so the hang-up path
            // reconnects that same device.
            BtDeviceInfo currentBtDeviceInfo = LocalDeviceManager.getInstance().getCurrentBtDeviceInfo();
            String btMac = currentBtDeviceInfo != null ? currentBtDeviceInfo.getBtMac() : "";
            if (TextUtils.isEmpty(btMac)) {
                LogUtil.w(TAG, "hfp btDeviceInfo is null!");
                return;
            }
            try {
                Object result = this.mDisconnect.invoke(this.headset, defaultAdapter.getRemoteDevice(btMac));
                LogUtil.i(TAG, "hfp DisConnection result: " + result);
                if ((result instanceof Boolean) && ((Boolean) result).booleanValue()) {
                    this.mHfpSuspended = true;
                    this.mSuspendedMac = btMac;
                    LogUtil.i(TAG, "bluetooth hfp close!");
                }
            } catch (IllegalAccessException e) {
                LogUtil.e(TAG, "bluetooth hfp IllegalAccessException!");
            } catch (InvocationTargetException e) {
                LogUtil.e(TAG, "bluetooth hfp InvocationTargetException!");
            }
        }
    }
}
