/*
 * Holds a process-wide connection-guide state (current state, step, and the checked, show-dialog
 * and waiting-enable flags) and exposes the two flags as LiveData. setWaitingEnable(true)
 * registers a local receiver for a device-found failure broadcast and, once, a GALDERA device
 * state listener. The receiver raises the show-dialog flag, and the listener can end waiting or
 * unregister itself. setWaitingEnable(false) and setCurrentState(0) clear the waiting flag, and
 * the latter also clears the checked flag.
 */
package galdera.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import app.devicemgr.HonorAutoDeviceManager;

public class ConnectGuideManager {

    private static final String TAG = "ConnectGuideManager:";

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    public static volatile ConnectGuideManager sInstance;

    public static final Object sInstanceLock = new Object();

    private static final String FAIL_EVENT_ACTION = "com.hihonor.auto.FOUND_DEVICE_FAILED";

    public final MutableLiveData<Boolean> mWaitingEnableLiveData = new MutableLiveData<>();

    public final MutableLiveData<Boolean> mShowDialogLiveData = new MutableLiveData<>();

    public boolean mIsChecked;

    public boolean mIsShowDialog;

    public boolean mIsWaitingEnable;

    /**
     * Stops a second device state listener from being registered; cleared only when that listener
     * sees state 6.
     */
    public boolean mIsListenerRegistered;

    public int mCurrentState = 0;

    public int mConnectStep = 1;

    public static ConnectGuideManager getInstance() {
        if (sInstance == null) {
            synchronized (sInstanceLock) {
                if (sInstance == null) {
                    sInstance = new ConnectGuideManager();
                }
            }
        }
        return sInstance;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public int getConnectStep() {
        return mConnectStep;
    }

    /**
     * Each call reposts the current flag, so an observer attaching now receives it even if nothing
     * changed; postValue delivers on the main thread later.
     */
    public MutableLiveData<Boolean> getWaitingEnableState() {
        LogUtil.logDebug(TAG, "getWaitingEnable mIsWaitingEnable=" + mIsWaitingEnable);
        mWaitingEnableLiveData.postValue(mIsWaitingEnable);
        return mWaitingEnableLiveData;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public MutableLiveData<Boolean> getIsNeedShowDialog() {
        LogUtil.logDebug(TAG, "isNeedShowDialog isNeedShowDialog=" + mIsShowDialog);
        mShowDialogLiveData.postValue(mIsShowDialog);
        return mShowDialogLiveData;
    }

    public void setCurrentState(int state) {
        LogUtil.logDebug(TAG, "setCurrentState step=" + state);
        mCurrentState = state;
        // State 0 also clears the checked and waiting flags but posts nothing to the waiting
        // LiveData, so its observers keep the last posted value.
        if (state == 0) {
            mIsChecked = false;
            mIsWaitingEnable = false;
        }
    }

    public void setIsChecked(boolean isChecked) {
        LogUtil.logDebug(TAG, "setIsChecked isChecked=" + isChecked);
        mIsChecked = isChecked;
    }

    public void setShowDialogStatus(boolean status) {
        LogUtil.logDebug(TAG, "setShowDialogStatus state=" + status);
        mIsShowDialog = status;
        mShowDialogLiveData.postValue(status);
    }

    public void setConnectStep(int step) {
        mConnectStep = step;
    }

    public void setWaitingEnable(boolean isWaitingEnable) {
        LogUtil.logDebug(TAG,
                "setWaitingEnable isWaitingEnable=" + isWaitingEnable);
        mIsWaitingEnable = isWaitingEnable;
        mWaitingEnableLiveData.postValue(isWaitingEnable);
        // Turning waiting off only unregisters the receiver; the device state listener stays
        // registered.
        if (!isWaitingEnable) {
            LocalBroadcastManager.getInstance(GaldeRaManager.getAppContext())
                    .unregisterReceiver(mFoundDeviceReceiver);
            return;
        }
        // The receiver is registered on every true call, before the listener guard is checked.
        IntentFilter connectFilter = new IntentFilter();
        connectFilter.addAction(FAIL_EVENT_ACTION);
        LocalBroadcastManager.getInstance(GaldeRaManager.getAppContext())
                .registerReceiver(mFoundDeviceReceiver, connectFilter);
        if (mIsListenerRegistered) {
            return;
        }
        mIsListenerRegistered = true;
        HonorAutoDeviceManager.getInstance().registerStateListener(
                new DeviceConnectStateListener() {
                    @Override
                    public void onStateChange(String deviceId, int type, int connectState, String cause) {
                        LogUtil.logInfo(TAG, "onStateChange: " + connectState);
                        // State 4 drops the receiver without changing the waiting flag.
                        if (connectState == 4) {
                            LocalBroadcastManager.getInstance(GaldeRaManager.getAppContext())
                                    .unregisterReceiver(mFoundDeviceReceiver);
                            return;
                        }
                        // State 6 removes this listener and clears the guard, so the next
                        // setWaitingEnable(true) registers a new one.
                        if (connectState == 6) {
                            HonorAutoDeviceManager.getInstance().unregisterStateListener(this,
                                    ProtocolManager.ProtocolType.GALDERA);
                            mIsListenerRegistered = false;
                            return;
                        }
                        // A connect-state change to 0 ends waiting and posts false, leaving the
                        // receiver and listener registrations in place.
                        if ("connectStateChange".equals(cause)
                                && connectState == 0) {
                            mIsWaitingEnable = false;
                            mWaitingEnableLiveData.postValue(false);
                            return;
                        }
                        LogUtil.logWarn(TAG, "onStateChanged else.");
                    }
                }, ProtocolManager.ProtocolType.GALDERA);
    }

    /**
     * On the failure action it raises the dialog flag and unregisters itself, so one registration
     * yields at most one dialog signal.
     */
    public BroadcastReceiver mFoundDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                LogUtil.logWarn(TAG, "onReceive intent is null");
                return;
            }
            LogUtil.logDebug(TAG, "onReceive action=" + action);
            if (FAIL_EVENT_ACTION.equals(action)) {
                LogUtil.logDebug(TAG,
                        "get status changed mIsWaitingEnable false.");
                mIsShowDialog = true;
                // setValue rather than postValue: LocalBroadcastManager delivers onReceive on the
                // main thread, where setValue is allowed and updates observers at once.
                mShowDialogLiveData.setValue(true);
                LocalBroadcastManager.getInstance(GaldeRaManager.getAppContext())
                        .unregisterReceiver(mFoundDeviceReceiver);
            }
        }
    };

}
