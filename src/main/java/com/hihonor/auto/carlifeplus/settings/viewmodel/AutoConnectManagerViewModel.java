/*
 * Keeps the list of bound devices, filtered by connect type, for an auto-connect settings screen.
 * getDevices loads the list once and then keeps returning the same LiveData. refreshDevices
 * reloads it later on the main thread, so observers see the first load and every refresh.
 */
package com.hihonor.auto.carlifeplus.settings.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.devicemgr.HonorAutoDeviceManager;

import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.BaseDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动连接设备列表View model
 *
 */
public class AutoConnectManagerViewModel extends ViewModel {
    public MutableLiveData<List<BaseDevice>> devices = new MutableLiveData<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The bound devices whose connect type is one of connectTypes; loaded on the first call.
     */
    public MutableLiveData<List<BaseDevice>> getDevices(List<ConnectType> connectTypes) {
        // Later calls return the cached list even when given different connectTypes; only
        // refreshDevices applies a new filter.
        if (devices.getValue() == null) {
            devices.setValue(loadDevices(connectTypes));
        }
        return devices;
    }

    /**
     * Reloads the list on the main thread after delayMillis, e.g. once an unpair has settled.
     */
    public void refreshDevices(long delayMillis, List<ConnectType> connectTypes) {
        // Posting to the main looper lets callers use this from any thread, because setValue must
        // run on the main thread. Each call schedules its own reload.
        handler.postDelayed(() -> devices.setValue(loadDevices(connectTypes)), delayMillis);
    }

    private static List<BaseDevice> loadDevices(List<ConnectType> connectTypes) {
        List<BaseDevice> result = new ArrayList<>();
        List<BaseDevice> boundDevices = HonorAutoDeviceManager.getInstance().getBoundDevices();
        if (boundDevices == null) {
            return result;
        }
        for (BaseDevice device : boundDevices) {
            // Null entries are skipped, and a device is kept only if its connect type appears in
            // connectTypes.
            if (device != null && connectTypes.contains(device.getConnectType())) {
                result.add(device);
            }
        }
        return result;
    }
}
