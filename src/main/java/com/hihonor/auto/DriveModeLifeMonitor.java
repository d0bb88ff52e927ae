/*
 * Tracks whether drive mode is showing and passes exit and Bluetooth link events to registered
 * DriveModeStateListener objects. A single shared instance is created lazily. init must run once
 * with a non-null Context before the Bluetooth callbacks or the preference-reading methods are
 * used, since they read mContext; release undoes those registrations and clears the context.
 * Device-service state changes and local Bluetooth ACL events arrive through two callback fields.
 * These update the set of connected addresses and, while drive mode is on with the auto-enter
 * switch preference set, check saved devices on a compute executor and tell listeners to exit with
 * a code marking the trigger.
 */
package com.hihonor.auto;

import android.app.ActivityManager;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.hihonor.auto.broadcast.localdevice.LocalStatusCallBack;
import com.hihonor.auto.card.BusinessCardManager;
import com.hihonor.auto.location.CarLocationManager;
import com.hihonor.auto.location.RecommendAddressManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.service.MediaServiceManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import media.drivemode.DriveModeMediaListener;
import media.drivemode.QqMusicDriveModeListener;

import app.bluetooth.LocalDeviceManager;
import app.devicemgr.HonorAutoDeviceManager;
import app.devicemgr.DriveModeManager;
import app.drivemode.notification.DriveModeNotifier;
import app.prefs.PrefManager;
import app.report2.ReportDataFormatter;

public class DriveModeLifeMonitor {
    private static final String TAG = "DriveModeLifeMonitor: ";
    /**
     * Double-checked locking: volatile makes the fully constructed instance visible to other
     * threads as soon as sInstance is non-null.
     */
    public static volatile DriveModeLifeMonitor sInstance;
    public static final Object LOCK = new Object();

    public Context mContext;

    /**
     * The copy-on-write list lets the callbacks iterate with forEach while listeners are added or
     * removed on other threads without locking; each iteration sees a snapshot.
     */
    public List<DriveModeStateListener> mStateListeners = new CopyOnWriteArrayList<>();
    public boolean mInitialized = false;
    public boolean mIsInDriveMode = false;
    /**
     * Set by setSubPageActive; isInDriveMode counts a sub-page as drive mode, while
     * isDriveModeActive ignores it.
     */
    public boolean mIsInDriveModeSubPage = false;
    public boolean mIsFirstEnterDriveMode = false;
    /**
     * Holds the addresses with a live ACL link, in a concurrent set because compute-executor tasks
     * read and clear it while the Bluetooth callbacks add and remove entries.
     */
    public Set<String> mCurConnectedDevices = ConcurrentHashMap.newKeySet();
    /**
     * Stored through setAddress; an ACL disconnect from this same address, or any adapter state
     * change, resets it to null.
     */
    public String mCurConnectedAddress;
    public String mExtraInfo;
    public int mEnterType = 1;

    public final DriveModeMediaListener mediaStateCallback = new DriveModeMediaListener();

    public final QqMusicDriveModeListener mediaControlCallback = new QqMusicDriveModeListener();

    public final DeviceConnectStateListener deviceConnectListener = new DeviceConnectStateListener() {
        @Override
        public void onStateChange(String serialNumber, int deviceType, int state, String ip) {
            LogUtil.logInfo(TAG, "onStateChange, state: " + state + " protocolType: "
                    + HonorAutoDeviceManager.getInstance().getCurrentProtocolType());
            // Device-service state 6 makes every listener exit with code 1 and removes the drive
            // mode notification; other states are only logged.
            if (state == 6) {
                mStateListeners.forEach(listener -> listener.onExitDriveMode(1));
                DriveModeNotifier.getInstance().cancelDriveModeNotification();
            }
        }
    };

    /**
     * Registered in init and removed in release, so Bluetooth events are handled only between
     * those two calls.
     */
    public LocalStatusCallBack mLocalEventListener = new LocalStatusCallBack() {
        @Override
        public void onBtActionReceived(Intent intent) {
            LocalStatusCallBack.super.onBtActionReceived(intent);
            BluetoothDevice device = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            if (device == null) {
                LogUtil.logWarn(TAG, "onReceive device is null");
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                LogUtil.logWarn(TAG, "onReceive intent is null");
                return;
            }
            LogUtil.logInfo(TAG, "onBtActionReceived action=" + action);
            if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
                // The notification is cancelled only when the disconnected device is the one
                // stored by setAddress; other disconnects leave it in place.
                if (mCurConnectedAddress != null && mCurConnectedAddress.equals(device.getAddress())) {
                    LogUtil.logInfo(TAG, "disConnect bt, need close drive mode notification");
                    mCurConnectedAddress = null;
                    DriveModeNotifier.getInstance().cancelDriveModeNotification();
                }
                String address = device.getAddress();
                if (address == null) {
                    LogUtil.logWarn(TAG, "address null");
                    return;
                }
                // The address is removed before the drive-mode check, so the connected set stays
                // accurate even when drive mode is off.
                mCurConnectedDevices.remove(address);
                mStateListeners.forEach(listener -> listener.onBtConnectChange(false, address));
                // An exit is considered only while in drive mode (main page or sub-page) and with
                // the auto-enter switch preference on.
                if (!isInDriveMode() || !PrefManager.getBooleanPref(mContext, PrefType.PREF_IS_AUTO_ENTER_DRIVEMODE_SWITCH_ON)) {
                    return;
                }
                // The saved-device lookup runs on the compute executor, so onExitDriveMode(2)
                // reaches listeners on that thread and possibly after later Bluetooth events.
                AppExecutors.getInstance().executeCompute(() -> {
                    boolean isAutoEnter = DriveModeManager.getInstance().isDeviceSaved(address);
                    LogUtil.logInfo(TAG, "isAutoEnter " + isAutoEnter);
                    if (isAutoEnter) {
                        mStateListeners.forEach(listener -> listener.onExitDriveMode(2));
                    }
                });
            } else if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
                String address = device.getAddress();
                if (address == null) {
                    LogUtil.logWarn(TAG, "address null");
                    return;
                }
                // Set semantics make a repeated connect for the same address harmless, but
                // listeners are still notified each time.
                mCurConnectedDevices.add(address);
                mStateListeners.forEach(listener -> listener.onBtConnectChange(true, address));
            }
        }

        @Override
        public void onBtStateChanged(int btState) {
            LogUtil.logInfo(TAG, "onBtStateChanged state=" + btState);
            // Any adapter state change forgets the stored address, whatever the new state is.
            mCurConnectedAddress = null;
            if (btState == 10 && isInDriveMode()
                    && PrefManager.getBooleanPref(mContext, PrefType.PREF_IS_AUTO_ENTER_DRIVEMODE_SWITCH_ON)) {
                AppExecutors.getInstance().executeCompute(() -> {
                    // The whole connected set is checked at once. The set is then cleared on the
                    // executor thread whether or not an exit is sent, but only on this path; other
                    // states keep it.
                    boolean isAutoEnter = DriveModeManager.getInstance().hasConnectedAutoEnterDevice(mCurConnectedDevices);
                    LogUtil.logInfo(TAG, "onBtStateChanged hasAutoEnter " + isAutoEnter);
                    if (isAutoEnter) {
                        mStateListeners.forEach(listener -> listener.onExitDriveMode(3));
                    }
                    mCurConnectedDevices.clear();
                });
            }
        }
    };

    public static DriveModeLifeMonitor getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new DriveModeLifeMonitor();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null context or a second call returns early, so the listeners are registered at most once
     * until release resets mInitialized.
     */
    public void init(Context context) {
        if (context == null) {
            LogUtil.logWarn(TAG, "context is null, init failed!");
            return;
        }
        if (this.mInitialized) {
            LogUtil.logWarn(TAG, "already initialized");
            return;
        }
        LogUtil.logInfo(TAG, "init");
        this.mInitialized = true;
        this.mContext = context;
        HonorAutoDeviceManager.getInstance().registerStateListener(this.deviceConnectListener, ProtocolManager.ProtocolType.ALL);
        DriveModeNotifier.getInstance().init(context);
        LocalDeviceManager.getInstance().addListener(this.mLocalEventListener);
    }

    public void setFirstEnterDriveMode(boolean isFirstEnter) {
        LogUtil.logInfo(TAG, "setIsFirstEnterDriveMode " + isFirstEnter);
        this.mIsFirstEnterDriveMode = isFirstEnter;
    }

    public boolean isFirstEnterDriveMode() {
        return this.mIsFirstEnterDriveMode;
    }

    public boolean isInDriveMode() {
        return this.mIsInDriveMode || this.mIsInDriveModeSubPage;
    }

    public boolean isDriveModeActive() {
        return this.mIsInDriveMode;
    }

    /**
     * Reads the top task through getRunningTasks(1) and returns true only when its top activity is
     * one of the two drive mode activity classes named below. No tasks, or a null top activity,
     * gives false. mContext must already be set by init.
     */
    public boolean isInForeground() {
        ActivityManager am = (ActivityManager) this.mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appList = am.getRunningTasks(1);
        if (appList == null || appList.isEmpty()) {
            return false;
        }
        ComponentName topActivity = appList.get(0).topActivity;
        if (topActivity == null) {
            return false;
        }
        LogUtil.logInfo(TAG, "isInForeground topActivity " + topActivity.getClassName());
        boolean isDriveModeActivity = "com.hihonor.auto.activity.DriveModeMainActivity".equals(topActivity.getClassName());
        boolean isDriveModeAutoEnterActivity = "com.hihonor.auto.activity.DriveModeAutoEnterBtActivity".equals(topActivity.getClassName());
        if (isDriveModeActivity || isDriveModeAutoEnterActivity) {
            return true;
        }
        return false;
    }

    /**
     * mIsInDriveMode is written before the branch, so isInDriveMode reports the new value while
     * the managers are still starting or stopping. Turning on registers both media callbacks
     * before starting the media service under the "drive_mode" key. Turning off stops location,
     * unregisters the callbacks, destroys that key and then resets the callbacks' own state.
     */
    public void switchDriveMode(boolean turnOn, Context context) {
        this.mIsInDriveMode = turnOn;
        if (turnOn) {
            LogUtil.logInfo(TAG, "start drive mode");
            MediaServiceManager.getInstance().addMediaDataListener(this.mediaStateCallback);
            MediaServiceManager.getInstance().addQqMusicDataListener(this.mediaControlCallback);
            MediaServiceManager.getInstance().init(context, "drive_mode");
            RecommendAddressManager.getInstance().init(this.mContext);
            BusinessCardManager.getInstance().init(context);
            return;
        }
        LogUtil.logInfo(TAG, "exit drive mode");
        CarLocationManager.getInstance().stopLocation();
        MediaServiceManager.getInstance().removeMediaDataListener(this.mediaStateCallback);
        MediaServiceManager.getInstance().removeQqMusicDataListener(this.mediaControlCallback);
        MediaServiceManager.getInstance().destroy("drive_mode");
        this.mediaStateCallback.onExitDriveMode();
        this.mediaControlCallback.release();
        BusinessCardManager.getInstance().destroy();
        RecommendAddressManager.release();
    }

    public void setSubPageActive(boolean isActive) {
        LogUtil.logInfo(TAG, "enterDriveModeSubPage " + isActive);
        this.mIsInDriveModeSubPage = isActive;
    }

    /**
     * Null and already-present listeners are ignored, so each listener hears an event once.
     */
    public void addListener(DriveModeStateListener listener) {
        if (listener != null && !this.mStateListeners.contains(listener)) {
            this.mStateListeners.add(listener);
        }
    }

    public void removeListener(DriveModeStateListener listener) {
        this.mStateListeners.remove(listener);
    }

    /**
     * Unregisters both callbacks and clears the context. mIsInDriveMode, mIsInDriveModeSubPage and
     * the connected set are left as they are, so a later init resumes with them.
     */
    public void release() {
        HonorAutoDeviceManager.getInstance().unregisterStateListener(this.deviceConnectListener, ProtocolManager.ProtocolType.ALL);
        LocalDeviceManager.getInstance().removeListener(this.mLocalEventListener);
        this.mInitialized = false;
        this.mIsFirstEnterDriveMode = false;
        this.mContext = null;
        DriveModeNotifier.getInstance().release();
    }

    /**
     * Counts Bluetooth connections in preferences until the drive mode gain flag is set; once it
     * is set, nothing is counted or sent.
     */
    public void countBrConnect() {
        if (PrefManager.getBooleanPref(this.mContext, PrefType.DRIVE_MODE_GAIN_ACCEPTED)) {
            LogUtil.logWarn(TAG, "already used drive mode");
            return;
        }
        // The count is incremented and saved before the check. For example, a stored 3 becomes 4,
        // which is at most 7 with 4 % 3 == 1, so a recommendation is sent. 5 and 6 send nothing,
        // and from 8 on none are sent although counting continues.
        int connectBluetoothCount = PrefManager.getIntPref(this.mContext, PrefType.DRIVE_MODE_GAIN_BR_CONNECT_COUNT) + 1;
        PrefManager.putIntPref(this.mContext, PrefType.DRIVE_MODE_GAIN_BR_CONNECT_COUNT, connectBluetoothCount);
        LogUtil.logInfo(TAG, "connect br count: " + connectBluetoothCount);
        // Recommend on the 1st, 4th and 7th connection only
        if (connectBluetoothCount <= 7 && connectBluetoothCount % 3 == 1) {
            DriveModeNotifier.getInstance().sendRecommendNotification();
            ReportDataFormatter.reportGainType(2);
        }
    }

    /**
     * Adds the addresses LocalDeviceManager reports as connected without removing stale ones; a
     * null or empty list leaves the set unchanged.
     */
    public void refreshConnectDevice() {
        LogUtil.logInfo(TAG, "refreshConnectDevice");
        List<String> devices = LocalDeviceManager.getInstance().getConnectedDeviceAddresses();
        if (devices != null && !devices.isEmpty()) {
            LogUtil.logInfo(TAG, "refreshConnectDevice add connect device");
            this.mCurConnectedDevices.addAll(devices);
        }
    }

    /**
     * Returns the live concurrent set itself, so callers see later updates and any change they
     * make affects the exit checks above.
     */
    public Set<String> getConnectedDevices() {
        return this.mCurConnectedDevices;
    }

    /**
     * Asks every listener to exit with code 4, the code reserved for this explicit request.
     */
    public void exitAllListeners() {
        this.mStateListeners.forEach(listener -> listener.onExitDriveMode(4));
    }

    public String getAddress() {
        return this.mCurConnectedAddress;
    }

    public String getExtraInfo() {
        return this.mExtraInfo;
    }

    public DriveModeMediaListener getMediaStateCallback() {
        return this.mediaStateCallback;
    }

    public QqMusicDriveModeListener getMediaControlCallback() {
        return this.mediaControlCallback;
    }

    public void setAddress(String address) {
        this.mCurConnectedAddress = address;
    }

    public void setExtraInfo(String extraInfo) {
        this.mExtraInfo = extraInfo;
    }

    public void setEnterType(int enterType) {
        LogUtil.logInfo(TAG, "setEnterType " + enterType);
        this.mEnterType = enterType;
    }

    /**
     * exitType is 1 for device-service state 6, 2 when a saved device disconnects, 3 for adapter
     * state 10 with a saved device connected, and 4 from exitAllListeners. Codes 2 and 3 are
     * delivered on the compute executor thread.
     */
    public interface DriveModeStateListener {
        void onExitDriveMode(int exitType);
        void onBtConnectChange(boolean isConnect, String address);
    }
}
