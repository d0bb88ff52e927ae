/*
 * Builds the list of car devices shown on the main screen and keeps it up to date. init creates
 * the LiveData and registers this view model as a device data-change listener, once only.
 * getDevicesLiveData and every data-change callback run loadDevices on a background executor.
 * loadDevices orders devices by the stored history, turns each one into a DeviceInfo with a
 * position taken from selection and connection state, saves the new order as the history, and
 * posts the list. init must run before any reload, because loadDevices reads mAppContext and
 * mDevicesLiveData.
 */
package com.hihonor.auto.viewmode;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hihonor.auto.broadcast.localdevice.BtDeviceInfo;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.view.DeviceInfo;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.MagicLinkDevice;
import com.hihonor.autoservice.framework.device.OnDevicesDataChangeCallBack;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.bluetooth.LocalDeviceManager;

import app.prefs.PrefManager;

import app.devicemgr.HonorAutoDeviceManager;

import address.AddressResolver;

public class MainActivityViewMode extends ViewModel implements OnDevicesDataChangeCallBack {
    /**
     * Created by init with an empty list; loadDevices replaces the whole list on each reload,
     * never editing it in place.
     */
    public MutableLiveData<List<DeviceInfo>> mDevicesLiveData;

    /**
     * Replaced on every init call and used for preference reads and writes during each reload.
     */
    public Context mAppContext;

    /**
     * Runs on the background executor through reloadDevices, so it can read the preferences and
     * device managers without blocking the caller.
     */
    private void loadDevices() {
        List<DeviceInfo> allDevices = new ArrayList<>();
        ArrayList<BaseDevice> deviceList = getSortedDevices(mAppContext);
        BaseDevice selectedDevice = HonorAutoDeviceManager.getInstance().getSelectedDevice();
        BaseDevice selectedBtDevice = HonorAutoDeviceManager.getInstance().getSelectedDevice();
        BaseDevice connectedMagicLink = HonorAutoDeviceManager.getInstance().getConnectedMagicLinkDevice();
        BtDeviceInfo btDeviceInfo = LocalDeviceManager.getInstance().getBtDeviceInfo();
        // A device that is neither a MagicLinkDevice nor an AutoDevice still gets an entry, with
        // only view type, protocol type and connect type set.
        for (BaseDevice device : deviceList) {
            DeviceInfo deviceInfo = new DeviceInfo();
            // View type 1 is the only type that saveSortedHistory persists, so every entry built
            // here feeds the next ordering.
            deviceInfo.setViewType(1);
            deviceInfo.setProtocolType(device.getProtocolType());
            deviceInfo.setConnectType(device.getConnectType());
            if (device instanceof MagicLinkDevice) {
                deviceInfo.setDeviceName(device.getDeviceName());
                deviceInfo.setDeviceAddress(device.getDeviceAlias());
                deviceInfo.setDeviceId(device.getDeviceId());
                // MagicLink entries are matched to the connected MagicLink device by name, not by
                // id, and get position 2 on a match and 0 otherwise.
                if (connectedMagicLink == null
                    || !TextUtils.equals(connectedMagicLink.getDeviceName(), device.getDeviceName())) {
                    deviceInfo.setPosition(0);
                } else {
                    deviceInfo.setPosition(2);
                }
            } else if (device instanceof AutoDevice) {
                AutoDevice autoDevice = (AutoDevice) device;
                deviceInfo.setDeviceName(autoDevice.getDeviceName());
                // An empty alias falls back to the hardware address; this value is what
                // saveSortedHistory encodes, so the history key for a device changes once it gets
                // an alias.
                String deviceAddress =
                    TextUtils.isEmpty(autoDevice.getDeviceAlias())
                        ? autoDevice.getHardwareAddress()
                        : autoDevice.getDeviceAlias();
                deviceInfo.setDeviceAddress(deviceAddress);
                // Position 2 needs all three: the selected device is an AutoDevice, its connect
                // state is 6, and its name equals this device's name. Otherwise a name match with
                // selectedBtDevice gives 1, and anything else is worked out by getConnectState.
                if (!(selectedDevice instanceof AutoDevice)
                    || selectedDevice.getConnectState() != 6
                    || !TextUtils.equals(selectedDevice.getDeviceName(), device.getDeviceName())) {
                    if (selectedBtDevice == null
                        || !TextUtils.equals(selectedBtDevice.getDeviceName(), device.getDeviceName())) {
                        // 不是连接的设备，也不是已经选择的设备
                        deviceInfo.setPosition(getConnectState(device, btDeviceInfo));
                    } else {
                        deviceInfo.setPosition(1);
                    }
                } else {
                    deviceInfo.setPosition(2);
                }
            }
            allDevices.add(deviceInfo);
        }
        for (DeviceInfo deviceInfo : allDevices) {
            LogUtils.logDebug("MainActivityViewMode:",
                "get device from db, all car device name:" + deviceInfo.getDeviceName());
        }
        // Saving the freshly built order makes this display order the sort key for the next load.
        saveSortedHistory(allDevices, mAppContext);
        // postValue is used because this runs off the main thread, where LiveData.setValue is not
        // allowed.
        mDevicesLiveData.postValue(allDevices);
    }

    /**
     * 地址匹配时，把设备从剩余列表移到排序列表
     *
     * @param hostAddress 历史记录中的地址
     * @param sortedDeviceList 排序后的设备列表
     * @param remainingDevices 尚未排序的设备列表
     * @param key 设备表中的地址
     * @param device 设备
     */
    public static void moveMatchedDevice(String hostAddress, ArrayList sortedDeviceList,
        ArrayList remainingDevices, String key, BaseDevice device) {
        // The contains check keeps a device from being added twice when the history lists the same
        // address more than once; null map values are skipped.
        if (TextUtils.equals(key, hostAddress)
            && device != null
            && !sortedDeviceList.contains(device)) {
            sortedDeviceList.add(device);
            remainingDevices.remove(device);
        }
    }

    /**
     * Returns 0 for null or non-GALDERA devices and 2 when the state is 6. A Wi-Fi connect type
     * returns 1 only if Bluetooth is on and the selected Bluetooth device has the same name. Every
     * other case returns 0.
     */
    public final int getConnectState(BaseDevice currentDevice, BtDeviceInfo selectedBtDeviceInfo) {
        if (currentDevice == null) {
            return 0;
        }
        if (currentDevice.getProtocolType() != ProtocolManager.ProtocolType.GALDERA) {
            return 0;
        }
        // 当前连接状态检测
        if (currentDevice.getConnectState() == 6) {
            return 2;
        } else {
            // Bluetooth state is read before the switch, although only the Wi-Fi cases use it.
            boolean isBtOpened = LocalDeviceManager.getInstance().isBtEnabled();
            switch (currentDevice.getConnectType()) {
                case GALDERA_USB_ADB:
                case GALDERA_USB_ADB_ENHANCED:
                case GALDERA_USB_AOA :
                    // For USB connect types the local device info is refreshed, and the result is
                    // still 0.
                    LocalDeviceManager.getInstance().refresh();
                    return 0;
                case GALDERA_BLE_P2P:
                    break;
                case GALDERA_WIFI_HOTSPOT:
                case GALDERA_WIFI_P2P:
                    if (isBtOpened
                        && selectedBtDeviceInfo != null
                        && TextUtils.equals(selectedBtDeviceInfo.getBtName(), currentDevice.getDeviceName())) {
                        return 1;
                    }
                    break;
                default:
                    break;
            }
            return 0;
        }
    }

    /**
     * 当前viewModel对外的数据getter
     *
     * @return 缓存的车机数据改变的liveData
     */
    public MutableLiveData<List<DeviceInfo>> getDevicesLiveData() {
        // Each call schedules a background reload and returns the same LiveData instance at once,
        // so observers get the new list only when loadDevices posts it.
        reloadDevices();
        return mDevicesLiveData;
    }

    /**
     * 获取设备列表，按照历史记录排序
     *
     * @param context Context
     * @return ArrayList<BaseDevice>
     */
    public ArrayList<BaseDevice> getSortedDevices(Context context) {
        ArrayList<BaseDevice> sortedDeviceList = new ArrayList<>();
        String allDevicesHistoryAddressHash =
            PrefManager.getStringPref(context, PrefType.PREF_SORTED_DEVICES_HISTORY);
        // The history is the comma-separated list written by saveSortedHistory; its trailing comma
        // gives an empty last element, which is skipped below.
        String[] historyAddressHashList = allDevicesHistoryAddressHash.split(",");
        // Copies the manager's device map so the loops below work on a fixed set of entries.
        ConcurrentHashMap<String, BaseDevice> devices =
            new ConcurrentHashMap<>(HonorAutoDeviceManager.getInstance().getDeviceMap());

        // temp holds the devices not yet placed; whatever is left after the history pass is
        // appended in map order.
        ArrayList<BaseDevice> temp = new ArrayList<>(devices.values());
        // Example: history "a,b," decodes to addresses A and B; with map keys B to X, A to Y and C
        // to Z, the result is Y, X, then Z.
        for (String hostAddress : historyAddressHashList) {
            if (!TextUtils.isEmpty(hostAddress)) {
                hostAddress = AddressResolver.getInstance().decode(hostAddress);
                // A separate local is needed because the lambda can only capture an effectively
                // final variable.
                String finalHostAddress = hostAddress;
                devices.forEach(
                    (key, data) -> moveMatchedDevice(finalHostAddress, sortedDeviceList, temp, key, data));
            }
        }
        sortedDeviceList.addAll(temp);
        return sortedDeviceList;
    }

    /**
     * viewModel初始化
     *
     * @param context Context
     */
    public void init(Context context) {
        // The null check makes repeated init calls register the listener only once, while the
        // context is still replaced every time.
        if (mDevicesLiveData == null) {
            mDevicesLiveData = new MutableLiveData<>();
            // setValue is used here, so init must be called on the main thread.
            mDevicesLiveData.setValue(new ArrayList<>());
            HonorAutoDeviceManager.getInstance().addDataChangeListener(this);
        }
        mAppContext = context;
    }

    @Override
    protected void onCleared() {
        // Unregistering stops the device manager from calling reloads into a view model that has
        // been cleared.
        HonorAutoDeviceManager.getInstance().removeDataChangeListener(this);
        super.onCleared();
    }

    public void reloadDevices() {
        AppExecutors.getInstance().executeBackground(this::loadDevices);
    }

    /**
     * Writes the encoded address of each view type 1 entry, each one followed by a comma; an empty
     * list stores an empty string.
     */
    public void saveSortedHistory(List<DeviceInfo> allDevices, Context context) {
        StringBuilder allDevicesHistoryAddressHashBuilder = new StringBuilder();
        for (DeviceInfo deviceInfo : allDevices) {
            if (deviceInfo.getViewType() == 1) {
                allDevicesHistoryAddressHashBuilder.append(
                    AddressResolver.getInstance().encode(deviceInfo.getDeviceAddress()));
                allDevicesHistoryAddressHashBuilder.append(",");
            }
        }
        PrefManager.putStringPref(
            context,
            PrefType.PREF_SORTED_DEVICES_HISTORY,
            allDevicesHistoryAddressHashBuilder.toString());
    }

    @Override
    public void onDevicesDataChange() {
        // Called by the device manager whenever its device data changes; the reload runs in the
        // background.
        reloadDevices();
    }
}
