/*
 * Tracks Bluetooth audio routes for the connected car and tells registered listeners when the
 * platform's audio device list changes. init fetches the AudioManager from the context held by
 * AutoServiceManager, registers an AudioDeviceCallback on the background handler, and gets the
 * Bluetooth proxy used to change A2DP connection policy. When devices are added or removed,
 * DeviceCallback calls dispatchChange, which rebuilds an AudioDeviceState via getAudioState and
 * hands it to every callback in the name-keyed map. getAudioState also forbids A2DP on the car's
 * own device and remembers its address so release can allow it again.
 */
package audio;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;

import app.AutoServiceManager;
import app.bluetooth.BtManagerProxy;
import app.bluetooth.LocalDeviceManager;
import app.devicemgr.HonorAutoDeviceManager;
import app.dalbetec.IcceConnector;

import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.mdmp.AudioDeviceChangeCallback;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * audio controller
 */
public class AudioController {
    private static final String TAG = "-AudioController ";

    public static volatile AudioController audioController;

    public DeviceCallback audioCallback = new DeviceCallback();

    public AudioManager audioManager;

    /**
     * Address whose A2DP policy getAudioState changed; release uses it to restore the policy.
     */
    public String connectedAddress;

    /**
     * Keyed by getCurrentName(), so at most one listener per name; a concurrent map lets iteration
     * in dispatchChange overlap register and unregister calls.
     */
    public Map<String, AudioDeviceChangeCallback> callbacks = new ConcurrentHashMap<>(1);

    public BtManagerProxy policy;

    /**
     * destroy
     */
    public static synchronized void destroy() {
        // Nothing to release when no instance was created.
        if (audioController == null) {
            return;
        }

        // release runs before the field is cleared, so the A2DP policy is restored and the device
        // callback unregistered; the next getInstance creates a fresh controller that needs init
        // again.
        audioController.release();
        audioController = null;
    }

    /**
     * get instance
     *
     * @return AudioController
     */
    public static AudioController getInstance() {
        if (audioController == null) {
            synchronized (AudioController.class) {
                if (audioController == null) {
                    audioController = new AudioController();
                }
            }
        }
        return audioController;
    }

    /**
     * get audio state
     *
     * @return AudioDeviceState
     */
    public AudioDeviceState getAudioState() {
        AudioDeviceState audioState = new AudioDeviceState();
        // Initializes lazily on the first request; if init still leaves the manager null, the
        // query below yields null and an empty state is returned.
        if (audioManager == null) {
            LogUtils.logWarn(TAG, "audio manager is null");
            init();
        }

        AudioDeviceInfo[] audioDeviceInfos = audioManager != null
            ? audioManager.getDevices(AudioManager.GET_DEVICES_ALL) : null;
        if (audioDeviceInfos == null || audioDeviceInfos.length == 0) {
            LogUtils.logWarn(TAG, "audioDeviceInfos is empty");
            return audioState;
        }

        LogUtils.logInfo(TAG, "length:" + audioDeviceInfos.length);
        BaseDevice currentDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        boolean a2dpFinished = false;
        boolean hfpFinished = false;
        // The loop stops early only once both flags are true. A matching car A2DP device leaves
        // a2dpFinished false, so scanning runs to the end: with [car A2DP, connected HFP device]
        // the policy is set and hfpFinished becomes true, but no break happens. A non-car A2DP
        // device plus an HFP match breaks at once.
        for (AudioDeviceInfo audioDeviceInfo : audioDeviceInfos) {
            if (audioDeviceInfo == null) {
                continue;
            }

            if (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                LogUtils.logInfo(TAG, "productName:" + audioDeviceInfo.getProductName() + ", type:A2DP");
                audioState.setA2dp(true);
                if (policy != null && currentDevice != null
                        && !TextUtils.isEmpty(currentDevice.getDeviceName())) {
                    // The car device's name is compared with the A2DP device's address, so a match
                    // needs the current device to hold a Bluetooth address as its name.
                    if (TextUtils.equals(currentDevice.getDeviceName(), audioDeviceInfo.getAddress())) {
                        connectedAddress = audioDeviceInfo.getAddress();
                        // Policy value 0 equals BluetoothProfile.CONNECTION_POLICY_FORBIDDEN.
                        boolean policyResult = policy.setA2dpPolicy(audioDeviceInfo.getAddress(), 0);
                        LogUtils.logInfo(TAG, "set A2DP policy forbidden : " + policyResult);
                        a2dpFinished = false;
                    } else {
                        a2dpFinished = true;
                        LogUtils.logWarn(TAG, "bluetooth A2DP not car ! ");
                    }
                } else {
                    a2dpFinished = true;
                    LogUtils.logWarn(TAG, "BtManagerProxy is null or Address is null!");
                }
            }

            // Checked for every device, A2DP entries included; any device whose address matches a
            // connected Bluetooth device counts as HFP.
            if (isHfpDevice(audioDeviceInfo)) {
                LogUtils.logInfo(TAG, "productName:" + audioDeviceInfo.getProductName() + ", type:HFP");
                audioState.setHfp(true);
                hfpFinished = true;
            }

            if (a2dpFinished && hfpFinished) {
                break;
            }
        }

        return audioState;
    }

    /**
     * init
     */
    public void init() {
        LogUtils.logInfo(TAG, "init");
        // Once the manager is set, further calls return here, so the device callback is registered
        // only once.
        if (audioManager != null) {
            LogUtils.logInfo(TAG, "mAudioManager is not null.");
            return;
        }

        // Needs AutoServiceManager.init2 to have run; a null context fails on the next line.
        Context context = AutoServiceManager.getInstance().getContext();
        Object service = context.getSystemService(Context.AUDIO_SERVICE);
        if (service instanceof AudioManager) {
            audioManager = (AudioManager) service;
            Handler handler = AppExecutors.getInstance().getBackgroundHandler();
            // Device callbacks, and so dispatchChange and getAudioState, run on the background
            // handler's thread.
            audioManager.registerAudioDeviceCallback(audioCallback, handler);
        }

        connectedAddress = "";
        // Listeners registered before init are dropped here, so register callbacks after init.
        callbacks.clear();
        policy = LocalDeviceManager.getInstance().getBtProxy();
        IcceConnector.getInstance().queryVehicleCapacity();
    }

    /**
     * register callback
     *
     * @param callback callback
     */
    public void registerCallback(AudioDeviceChangeCallback callback) {
        if (callback == null) {
            LogUtils.logWarn(TAG, "register callback is null");
            return;
        }

        String name = callback.getCurrentName();
        if (TextUtils.isEmpty(name)) {
            LogUtils.logWarn(TAG, "register callback name is null");
            return;
        }

        // A second callback with an existing name is ignored; the first one stays registered.
        if (callbacks.containsKey(name)) {
            LogUtils.logWarn(TAG, name + "already existed.");
            return;
        }

        callbacks.put(name, callback);
    }

    /**
     * unregister callback
     *
     * @param callback callback
     */
    public void unregisterCallback(AudioDeviceChangeCallback callback) {
        if (callback == null) {
            LogUtils.logWarn(TAG, "unregister callback is null");
            return;
        }

        String name = callback.getCurrentName();
        if (TextUtils.isEmpty(name)) {
            LogUtils.logWarn(TAG, "unregister name is null");
            return;
        }

        // Removal goes by name only, so a different callback object with the same name also
        // removes the registered one.
        callbacks.remove(name);
    }

    public final void release() {
        LogUtils.logInfo(TAG, "deInit");

        // Restores only when getAudioState earlier forbade a car A2DP device; an empty address
        // means no policy was changed.
        if (!TextUtils.isEmpty(connectedAddress) && policy != null) {
            boolean policyResult = policy.setA2dpPolicy(connectedAddress,
                BluetoothProfile.CONNECTION_POLICY_ALLOWED);
            LogUtils.logInfo(TAG, "set A2DP policy recover : " + policyResult);
        }

        callbacks.clear();

        // Nulling the manager lets a later init register the callback again.
        if (audioManager != null) {
            audioManager.unregisterAudioDeviceCallback(audioCallback);
            audioManager = null;
        }
    }

    public final boolean isHfpDevice(AudioDeviceInfo info) {
        if (info == null) {
            return false;
        }

        Set<BluetoothDevice> hfpDevices = LocalDeviceManager.getInstance().getConnectedBtDevices();
        // With no connected Bluetooth devices nothing counts as HFP.
        if (hfpDevices == null || hfpDevices.size() == 0) {
            return false;
        }

        boolean hfp = false;
        for (BluetoothDevice btDevice : hfpDevices) {
            if (btDevice != null && btDevice.getAddress() != null) {
                // hfp is overwritten on each pass, but any true returns at once, so the result is
                // true exactly when some address matches.
                hfp = btDevice.getAddress().equals(info.getAddress());
                if (hfp) {
                    return hfp;
                }
            }
        }

        return hfp;
    }

    public final void dispatchChange(boolean isAdd) {
        // With no listeners the device query is skipped entirely.
        if (callbacks.isEmpty()) {
            return;
        }

        LogUtils.logInfo(TAG, "audio device: " + (isAdd ? "add" : "remove"));
        // isAdd is only logged; the whole state is rebuilt from all current devices whichever ones
        // changed, and this can apply the A2DP policy again.
        AudioDeviceState state = getAudioState();
        for (AudioDeviceChangeCallback callback : callbacks.values()) {
            callback.onChange(state);
        }
    }

    /**
     * Forwards platform add and remove events, delivered on the handler given at registration, to
     * dispatchChange.
     */
    public class DeviceCallback extends AudioDeviceCallback {
        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            super.onAudioDevicesAdded(addedDevices);
            dispatchChange(true);
        }

        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
            super.onAudioDevicesRemoved(removedDevices);
            dispatchChange(false);
        }
    }
}
