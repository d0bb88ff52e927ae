/*
 * Tracks the phone's connected Bluetooth devices and passes state changes on to registered
 * LocalStatusCallBack listeners, alongside helpers that drive headset (HFP) and A2DP profile
 * operations. init must run first: it stores the context, takes the default adapter, registers
 * stateReceiver for link and adapter-state broadcasts, requests the headset and A2DP profile
 * proxies and fills devices from bonded devices that report connected. Link broadcasts then flow
 * into applyDeviceEvent, which keeps devices sorted by descending type, treats the first entry as
 * preferredDevice and notifies callbacks when that choice changes. Profile proxies arrive later
 * through profileListener, so profile helpers return false or do nothing until they are set.
 * Several platform calls are reached by reflection, and their failures are only logged.
 */
package app.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hihonor.android.bluetooth.BluetoothServiceEx;
import com.hihonor.auto.broadcast.localdevice.BtDeviceInfo;
import com.hihonor.auto.broadcast.localdevice.LocalStatusCallBack;
import com.hihonor.auto.utils.CarStateBroadcast;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.ReceiverRegisterHelper;
import com.hihonor.auto.utils.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class BtManagerProxy {
    private static final String TAG = "BtManagerProxy: ";

    /**
     * Matched in peerReceiver so that a headset active-device change reaches callbacks as an
     * address and flag instead of as the raw intent.
     */
    private static final String ACTION_HEADSET_ACTIVE_DEVICE_CHANGED =
            "android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED";

    /**
     * Update codes for applyDeviceEvent: stateReceiver maps an ACL connect to ADD_DEVICE, an ACL
     * disconnect to REMOVE_DEVICE and the adapter turning off to CLEAR_DEVICES.
     */
    private static final int ADD_DEVICE = 1;
    private static final int REMOVE_DEVICE = 2;
    private static final int CLEAR_DEVICES = 3;

    /**
     * Rank values stored with setDevType; DeviceComparator puts higher values first, so a car
     * device (100) sorts ahead of an io device (99), then a normal one (98), with unknown (0)
     * last.
     */
    private static final int DEVICE_TYPE_UNKNOWN = 0;
    private static final int DEVICE_TYPE_NORMAL_BT = 98;
    private static final int DEVICE_TYPE_IO_BT = 99;
    private static final int DEVICE_TYPE_CAR_BT = 100;

    /**
     * Assigned only by init and used by nearly every permission check and receiver registration
     * below, so those methods rely on init having run.
     */
    public Context context;

    /**
     * Taken from BluetoothAdapter.getDefaultAdapter in init, or lazily in requestProfileProxy;
     * stays null on hardware without Bluetooth, which every user of the field checks first.
     */
    public BluetoothAdapter adapter;
    /**
     * Becomes true only when initConnectedDevices finishes a full pass; while it is false the
     * getters that read devices retry the load, for example when Bluetooth was off or permission
     * was missing at init.
     */
    public boolean devicesLoaded;
    /**
     * Keeps peerReceiver registered at most once; registerPeerReceiver and unregisterPeerReceiver
     * both return early when the flag already matches.
     */
    public boolean peerReceiverRegistered;

    /**
     * Always the head of the sorted devices list, or null once the list is cleared or emptied; it
     * is the device passed to onBtConnectStatusChanged.
     */
    public BtDeviceInfo preferredDevice;
    /**
     * Both proxies are set and cleared only by profileListener; a2dpProfile is volatile and the
     * A2DP helpers copy it into a local, so one method call works on a single proxy even if a
     * disconnect clears the field meanwhile.
     */
    public BluetoothProfile hfpProfile;
    public volatile BluetoothA2dp a2dpProfile;

    /**
     * Copy-on-write lets the receivers iterate listeners while other calls add or remove them
     * without a ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<LocalStatusCallBack> callbacks = new CopyOnWriteArrayList<>();

    /**
     * sorts devices by descending device type
     */
    public static class DeviceComparator implements Comparator<BtDeviceInfo> {
        @Override
        public int compare(BtDeviceInfo o1, BtDeviceInfo o2) {
            // Subtracting o1 from o2 gives descending order. For example, compare(normal, car) =
            // 100 - 98 = 2, which is positive, so car goes first. The type values set in this
            // class lie between 0 and 100, so the subtraction cannot overflow.
            return o2.getDevType() - o1.getDevType();
        }
    }

    /**
     * Connected devices, re-sorted after each add and after a full load; entries are looked up by
     * MAC through findDeviceInfo.
     */
    public final CopyOnWriteArrayList<BtDeviceInfo> devices = new CopyOnWriteArrayList<>();

    /**
     * Makes init a one-time call: later calls return at once, even if they pass another context.
     */
    public boolean initialized = false;

    /**
     * Receives the proxies asked for in requestProfileProxy; the A2DP proxy is cast here, while
     * the headset proxy is stored as a plain BluetoothProfile and cast where it is used.
     */
    public final BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            LogUtil.info(TAG, "bt profile service is connected, profile:" + profile);
            if (profile == BluetoothProfile.A2DP) {
                a2dpProfile = (BluetoothA2dp) proxy;
            } else if (profile == BluetoothProfile.HEADSET) {
                hfpProfile = proxy;
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            LogUtil.info(TAG, "bt " + profile + " profile service is disconnected.");
            if (profile == BluetoothProfile.A2DP) {
                a2dpProfile = null;
            } else if (profile == BluetoothProfile.HEADSET) {
                hfpProfile = null;
            }
        }
    };

    /**
     * Registered by registerPeerReceiver for bond-state, A2DP connection-state and headset
     * active-device broadcasts.
     */
    public final BroadcastReceiver peerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (ACTION_HEADSET_ACTIVE_DEVICE_CHANGED.equals(action)) {
                // A missing device in an active-device broadcast means no headset is active;
                // callbacks then get an empty address and false.
                BluetoothDevice curDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String curDeviceAddress;
                if (curDevice != null) {
                    curDeviceAddress = curDevice.getAddress();
                } else {
                    curDeviceAddress = "";
                }
                for (LocalStatusCallBack toProcess : callbacks) {
                    toProcess.onBtActiveStateChanged(curDeviceAddress, curDevice != null);
                }
            } else {
                // Bond and A2DP connection broadcasts are forwarded unchanged so each callback
                // reads its own extras.
                for (LocalStatusCallBack toProcess : callbacks) {
                    toProcess.onBtActionReceived(intent);
                }
            }
        }
    };

    /**
     * Registered in init; keeps devices in step with ACL link events and the adapter switching on
     * or off.
     */
    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                LogUtil.warn(TAG, "onReceive intent is null");
                return;
            }
            // Read before the switch because two cases need it; adapter-state broadcasts carry no
            // device, which is why CLEAR_DEVICES accepts null.
            BluetoothDevice btDeviceInfo = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            LogUtil.info(TAG, "action=" + action);
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra yields -1, which matches neither OFF nor ON; the TURNING_ON
                    // and TURNING_OFF states also reach no callback.
                    int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    LogUtil.info(TAG, "ble state= " + btState);
                    // The list is cleared and notifyConnectStatus(false) fires before
                    // onBtStateChanged, so listeners already see no devices when they hear the
                    // adapter is off.
                    if (btState == BluetoothAdapter.STATE_OFF) {
                        applyDeviceEvent(btDeviceInfo, CLEAR_DEVICES);
                    }
                    if (btState == BluetoothAdapter.STATE_OFF || btState == BluetoothAdapter.STATE_ON) {
                        for (LocalStatusCallBack btConnectBack : callbacks) {
                            btConnectBack.onBtStateChanged(btState);
                        }
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    if (btDeviceInfo != null) {
                        LogUtil.info(TAG, "to add device to list");
                        // The device is added before the intent is forwarded, so listeners
                        // handling the raw broadcast already see the updated list and preferred
                        // device.
                        applyDeviceEvent(btDeviceInfo, ADD_DEVICE);
                        for (LocalStatusCallBack toProcess : callbacks) {
                            toProcess.onBtActionReceived(intent);
                        }
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    if (btDeviceInfo != null) {
                        LogUtil.info(TAG, "to remove device from list");
                        // Same order as the connect case: the list is updated first, then the raw
                        // intent is forwarded.
                        applyDeviceEvent(btDeviceInfo, REMOVE_DEVICE);
                        for (LocalStatusCallBack toProcess : callbacks) {
                            toProcess.onBtActionReceived(intent);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * enable bluetooth
     */
    public void enableBluetooth() {
        // Returns quietly when there is no adapter or BLUETOOTH_CONNECT is not granted; the result
        // of adapter.enable is not checked.
        if (adapter == null) {
            LogUtil.warn(TAG, "null bt adapter");
            return;
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        adapter.enable();
    }

    /**
     * register pairing receiver
     *
     * @param pairingReceiver receiver of pairing requests
     */
    public void registerPairingReceiver(@NonNull BroadcastReceiver pairingReceiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // A high filter priority places this receiver ahead of lower-priority receivers when the
        // broadcast is delivered in order.
        filter.setPriority(10000);
        ReceiverRegisterHelper.registerReceiver(context, pairingReceiver, filter);
    }

    /**
     * register peer receiver
     */
    public void registerPeerReceiver(LocalStatusCallBack callback) {
        // When peerReceiver is already registered this returns before touching callbacks, so a
        // callback passed on a later call is not added; registerCallback adds listeners
        // independently.
        LogUtil.info(TAG, "registerPeerReceiver " + "mIsRegisterPeerReceiver=" + peerReceiverRegistered);
        if (peerReceiverRegistered) {
            return;
        }

        if (callback != null) {
            // Unlike registerCallback, this does not check for duplicates before adding.
            callbacks.add(callback);
        }
        peerReceiverRegistered = true;
        IntentFilter peerFilter = new IntentFilter();
        peerFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        peerFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        peerFilter.addAction(ACTION_HEADSET_ACTIVE_DEVICE_CHANGED);
        // 注册接收广播
        ReceiverRegisterHelper.registerReceiver(context, peerReceiver, peerFilter);
    }

    /**
     * unregister pairing receiver
     *
     * @param pairingReceiver receiver of pairing requests
     */
    public void unregisterPairingReceiver(@NonNull BroadcastReceiver pairingReceiver) {
        ReceiverRegisterHelper.unregisterReceiver(context, pairingReceiver);
    }

    /**
     * unregister peer receiver
     */
    public void unregisterPeerReceiver(LocalStatusCallBack toRemove) {
        LogUtil.info(TAG, "unRegisterPeerReceiver " + "mIsRegisterPeerReceiver=" + peerReceiverRegistered);
        if (!peerReceiverRegistered) {
            return;
        }

        // Removes only the callback given; other listeners stay registered for stateReceiver
        // events.
        callbacks.remove(toRemove);
        peerReceiverRegistered = false;
        context.unregisterReceiver(peerReceiver);
    }

    /**
     * Device update
     *
     * @param btDevice   changed device, may be null when clearing
     * @param updateCode ADD_DEVICE, REMOVE_DEVICE or CLEAR_DEVICES
     */
    public final void applyDeviceEvent(BluetoothDevice btDevice, int updateCode) {
        // Only CLEAR_DEVICES may come without a device; ADD and REMOVE need one to find or build
        // an entry.
        if (btDevice == null && updateCode != CLEAR_DEVICES) {
            LogUtil.warn(TAG, "null device");
            return;
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        BtDeviceInfo device = null;
        if (btDevice != null) {
            String deviceAddress = btDevice.getAddress();
            // An entry is keyed by address, so a device without one cannot be matched later and is
            // ignored.
            if (TextUtils.isEmpty(deviceAddress)) {
                LogUtil.warn(TAG, "invalid device");
                return;
            }
            device = findDeviceInfo(deviceAddress);
        }

        switch (updateCode) {
            case ADD_DEVICE:
                if (device != null) {
                    LogUtil.warn(TAG, "device has already exist");
                    return;
                }
                // The earlier null and permission checks rule out createDeviceInfo's null returns,
                // so a real entry is always added here.
                device = createDeviceInfo(btDevice);
                devices.add(device);
                // List.sort is stable, so devices of equal type keep their connection order and a
                // newcomer never displaces a same-type head. Example: with [car B, normal A] and
                // preferred B, an io device C gives [B, C, A]; the head is still B, so the method
                // returns without notifying.
                devices.sort(new DeviceComparator());
                BtDeviceInfo newPreferredDevice = devices.get(0);
                // Callbacks are notified only when the head of the list changes, for example when
                // the first device connects or a higher-ranked one joins.
                if (newPreferredDevice.equals(preferredDevice)) {
                    LogUtil.warn(TAG, "current preferred device not changed");
                    return;
                }
                preferredDevice = newPreferredDevice;
                notifyConnectStatus(true);
                break;
            case REMOVE_DEVICE:
                if (device == null) {
                    LogUtil.warn(TAG, "ignore unknown device");
                    return;
                }
                devices.remove(device);
                // Removing the last device clears the preferred device and reports disconnected,
                // with no device attached.
                if (devices.isEmpty()) {
                    preferredDevice = null;
                    notifyConnectStatus(false);
                    return;
                }

                // Removing a non-preferred device leaves the head unchanged. Example: with [car B,
                // normal A], dropping A gives no notification, while dropping B makes A preferred
                // and reports connected.
                if (!device.equals(preferredDevice)) {
                    LogUtil.warn(TAG, "current preferred device not changed");
                    return;
                }

                preferredDevice = devices.get(0);
                notifyConnectStatus(true);
                break;
            case CLEAR_DEVICES:
                // Resets the list and the preferred device together and always notifies, even if
                // the list was already empty.
                preferredDevice = null;
                devices.clear();
                notifyConnectStatus(false);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the current preferredDevice, which is null whenever devConnected is false.
     */
    public final void notifyConnectStatus(boolean devConnected) {
        for (LocalStatusCallBack toProcess : callbacks) {
            toProcess.onBtConnectStatusChanged(devConnected, preferredDevice);
        }
    }

    /**
     * active headset
     *
     * @param address headset address
     */
    public void activateHeadset(String address) {
        setActiveHeadset(address, "active");
    }

    /**
     * deactivate headset
     *
     * @param address headset address
     */
    public void deactivateHeadset(String address) {
        setActiveHeadset(address, "inactive");
    }

    /**
     * set active headset
     *
     * @param address device address
     * @param action  "active" or "inactive"
     */
    public final void setActiveHeadset(String address, String action) {
        // Invalid input or a missing headset proxy returns before the broadcast; past this point
        // sendSetActiveBroadcast runs whether or not the reflective call succeeded, and also for
        // action strings other than the two handled.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(action)) {
            LogUtil.warn(TAG, "setActiveDevice invalid param");
            return;
        }
        if (hfpProfile == null) {
            LogUtil.warn(TAG, "setActiveDevice hfpProfile is null");
            return;
        }
        try {
            BluetoothHeadset bluetoothHeadset = (BluetoothHeadset) hfpProfile;
            // setActiveDevice is looked up by reflection on BluetoothHeadset and then called with
            // one device argument.
            Method setHeadsetDevice = BluetoothHeadset.class.getMethod("setActiveDevice", new Class[]{BluetoothDevice.class});
            Boolean result = null;
            if ("inactive".equals(action)) {
                // Wrapping null in an array passes one null argument; a bare null would be read as
                // no arguments and would not match the one-parameter method.
                result = (Boolean) setHeadsetDevice.invoke(bluetoothHeadset, new Object[]{null});
            } else if ("active".equals(action)) {
                if (hfpProfile instanceof BluetoothHeadset) {
                    // The address is resolved through the adapter into a BluetoothDevice, which
                    // the reflective call needs.
                    BluetoothDevice device = adapter.getRemoteDevice(address);
                    result = (Boolean) setHeadsetDevice.invoke(hfpProfile, new Object[]{device});
                }
            }
            if (result != null) {
                LogUtil.info(TAG, "setActiveDevice bluetooth device change to " + action
                        + ", result:" + result);
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            LogUtil.warn(TAG, "setActiveDevice setInactiveHeadsetDevice Exception " + e.getLocalizedMessage());
        }

        sendSetActiveBroadcast(action, address);
    }

    /**
     * The explicit package limits delivery to the system Bluetooth app; the extras repeat the
     * action and address given to setActiveHeadset.
     */
    public final void sendSetActiveBroadcast(String action, String address) {
        Intent intent = new Intent("com.hihonor.bluetooth.ACTION_DEVICE_SET_ACTIVE");
        intent.setPackage("com.android.bluetooth");
        intent.putExtra("action", action);
        intent.putExtra("address", address);
        CarStateBroadcast.sendWithPermission(context, intent, android.Manifest.permission.BLUETOOTH);
    }

    /**
     * Packs the device and the string flag "true" into a Bundle and hands it to
     * BluetoothServiceEx.setOperation; the address is logged only in masked form.
     */
    public final void setAutoRemovePairBond(BluetoothDevice btDevice) {
        if (btDevice == null) {
            LogUtil.warn(TAG, "setAutoRemoveMissingPairProperty with null");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("device", btDevice);
        bundle.putString("autoRemove", "true");
        String btAddress = btDevice.getAddress();
        BluetoothServiceEx.setOperation("setPropertyRefreshMissParing", bundle);
        LogUtil.warn(TAG, "set auto remove pair-bond flag with " + StringUtils.maskMiddle(btAddress));
    }

    /**
     * Reflectively calls setPriority on the proxy's runtime class with a fixed value of 100; the
     * result is only logged and any reflection failure is logged, so callers cannot tell whether
     * it worked.
     */
    public final void setHfpPriority(BluetoothDevice device, BluetoothProfile hfpProfile) {
        try {
            BluetoothHeadset bluetoothHeadset = (BluetoothHeadset) hfpProfile;
            Method connectHfpMethod = bluetoothHeadset.getClass().getMethod("setPriority", new Class[]{BluetoothDevice.class, int.class});
            Object invokeResult = connectHfpMethod.invoke(bluetoothHeadset, new Object[]{device, 100});
            LogUtil.info(TAG, "set hfp profile ret:" + invokeResult);
        } catch (NoSuchMethodException e) {
            LogUtil.error(TAG, "setHfpPriority got an exception");
        } catch (IllegalAccessException e) {
            LogUtil.error(TAG, "setHfpPriority IllegalAccessException");
        } catch (InvocationTargetException e) {
            LogUtil.error(TAG, "setHfpPriority InvocationTargetException");
        }
    }

    /**
     * set hfp priority and connect hfp
     *
     * @param mac device address
     */
    public boolean connectHfp(String mac) {
        // Returns true when HFP is already connected or when a connect was attempted, even if the
        // reflective calls failed; returns false for a blank MAC, a missing proxy, an unresolved
        // device, no permission or a proxy that is not a BluetoothHeadset.
        if (TextUtils.isEmpty(mac)) {
            LogUtil.warn(TAG, "invalid mac!");
            return false;
        }
        if (hfpProfile == null) {
            LogUtil.warn(TAG, "HfpProfile is null");
            return false;
        }

        BluetoothDevice device = getBluetoothDevice(mac);
        if (device == null) {
            LogUtil.warn(TAG, "BluetoothDevice is null");
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.warn(TAG, "connectHfp BLUETOOTH_CONNECT permission denied");
            return false;
        }
        if (hfpProfile.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
            LogUtil.info(TAG, "HfpProfile is connected");
            return true;
        }

        if (hfpProfile instanceof BluetoothHeadset) {
            // The priority is set before connect is invoked.
            setHfpPriority(device, hfpProfile);
            invokeHfpConnect(device, hfpProfile);
            return true;
        }
        return false;
    }

    /**
     * Looks up connect on the proxy's runtime class and logs its result instead of returning it.
     */
    public final void invokeHfpConnect(BluetoothDevice device, BluetoothProfile hfpProfile) {
        try {
            BluetoothHeadset bluetoothHeadset = (BluetoothHeadset) hfpProfile;
            Method connectHfpMethod = bluetoothHeadset.getClass().getMethod("connect", new Class[]{BluetoothDevice.class});
            Object invokeResult = connectHfpMethod.invoke(bluetoothHeadset, new Object[]{device});
            LogUtil.info(TAG, "connect ret:" + invokeResult);
        } catch (NoSuchMethodException e) {
            LogUtil.error(TAG, "connectHfpMethod NoSuchMethodException got an exception");
        } catch (IllegalAccessException e) {
            LogUtil.error(TAG, "connectHfpMethod IllegalAccessException");
        } catch (InvocationTargetException e) {
            LogUtil.error(TAG, "connectHfpMethod InvocationTargetException");
        }
    }

    /**
     * disconnect a2dp of the device
     *
     * @param mac device address
     */
    public boolean disconnectA2dp(String mac) {
        // Returns true whenever its checks pass, including when A2DP was not connected and nothing
        // needed to be done.
        if (TextUtils.isEmpty(mac)) {
            LogUtil.warn(TAG, "invalid mac!");
            return false;
        }
        // Snapshot of the volatile field, so the null check and getConnectionState use the same
        // proxy.
        BluetoothA2dp a2dp = a2dpProfile;
        if (a2dp == null) {
            LogUtil.warn(TAG, "mBluetoothA2dp is null");
            return false;
        }

        BluetoothDevice device = getBluetoothDevice(mac);
        if (device == null) {
            LogUtil.warn(TAG, "BluetoothDevice is null");
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.warn(TAG, "disConnectA2dp BLUETOOTH_CONNECT permission denied");
            return false;
        }

        if (a2dp.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
            LogUtil.info(TAG, "A2dp is connect, disConnectA2dp.");
            invokeA2dpDisconnect(device);
        }
        return true;
    }

    /**
     * Requires both BLUETOOTH_CONNECT and BLUETOOTH_PRIVILEGED before passing the policy value
     * unchanged to setA2dpConnectionPolicy.
     */
    public boolean setA2dpPolicy(String mac, int policy) {
        if (TextUtils.isEmpty(mac)) {
            LogUtil.warn(TAG, "invalid mac!");
            return false;
        }
        if (a2dpProfile == null) {
            LogUtil.warn(TAG, "mBluetoothA2dp is null");
            return false;
        }

        BluetoothDevice device = getBluetoothDevice(mac);
        if (device == null) {
            LogUtil.warn(TAG, "BluetoothDevice is null");
            return false;
        }
        boolean bluetoothDeny = ContextCompat.checkSelfPermission(
                this.context, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED;
        boolean privilegedDeny = ContextCompat.checkSelfPermission(
                this.context, android.Manifest.permission.BLUETOOTH_PRIVILEGED) != PackageManager.PERMISSION_GRANTED;
        if (bluetoothDeny || privilegedDeny) {
            LogUtil.warn(TAG, "setPolicyA2dp BLUETOOTH_CONNECT or BLUETOOTH_PRIVILEGED permission denied");
            return false;
        }

        return setA2dpConnectionPolicy(device, policy);
    }

    /**
     * Reads the volatile field again, so a proxy lost after the caller's check yields false
     * instead of a reflective call on null.
     */
    public final boolean setA2dpConnectionPolicy(BluetoothDevice device, int policy) {
        BluetoothA2dp a2dp = a2dpProfile;
        if (a2dp == null) {
            return false;
        }
        try {
            Method setPriorityMethod = a2dp.getClass().getMethod("setConnectionPolicy",
                    new Class[]{BluetoothDevice.class, int.class});
            Object invokeResult = setPriorityMethod.invoke(a2dp, new Object[]{device, policy});
            LogUtil.info(TAG, "setConnectionPolicy a2dp ret:" + invokeResult);
            // The reflective result arrives as Object and is unboxed into the method's boolean
            // return.
            return (boolean) invokeResult;
        } catch (NoSuchMethodException e) {
            LogUtil.error(TAG, "setConnectionPolicy NoSuchMethodException got an exception");
        } catch (IllegalAccessException e) {
            LogUtil.error(TAG, "setConnectionPolicy IllegalAccessException");
        } catch (InvocationTargetException e) {
            LogUtil.error(TAG, "setConnectionPolicy InvocationTargetException");
        }
        return false;
    }

    /**
     * Looks up disconnect on the proxy's runtime class; the result is only logged.
     */
    public final void invokeA2dpDisconnect(BluetoothDevice device) {
        BluetoothA2dp a2dp = a2dpProfile;
        if (a2dp == null) {
            return;
        }
        try {
            Method disconnectA2dpMethod = a2dp.getClass().getMethod("disconnect",
                    new Class[]{BluetoothDevice.class});
            Object invokeResult = disconnectA2dpMethod.invoke(a2dp, new Object[]{device});
            LogUtil.info(TAG, "disConnect a2dp ret:" + invokeResult);
        } catch (NoSuchMethodException e) {
            LogUtil.error(TAG, "disConnectA2dpMethod NoSuchMethodException got an exception");
        } catch (IllegalAccessException e) {
            LogUtil.error(TAG, "disConnectA2dpMethod IllegalAccessException");
        } catch (InvocationTargetException e) {
            LogUtil.error(TAG, "disConnectA2dpMethod InvocationTargetException");
        }
    }

    /**
     * Gets the adapter lazily if init has not set it; the proxy is delivered later to
     * profileListener, not returned here.
     */
    public final void requestProfileProxy(int profile) {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (adapter != null) {
            adapter.getProfileProxy(context, profileListener, profile);
        }
    }

    /**
     * get remote Device
     *
     * @param mac device address
     */
    public BluetoothDevice getBluetoothDevice(String mac) {
        // Uses the default adapter rather than the field; returns null when Bluetooth is off or
        // when getRemoteDevice rejects a malformed address with IllegalArgumentException.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            LogUtil.warn(TAG, "getBluetoothDevice but bt is closed");
            return null;
        }
        BluetoothDevice remoteDevice = null;
        try {
            remoteDevice = adapter.getRemoteDevice(mac);
        } catch (IllegalArgumentException e) {
            LogUtil.warn(TAG, "get remote Device has an exception");
        }
        return remoteDevice;
    }

    /**
     * get local bluetooth name
     */
    public String getLocalName() {
        // Returns null when Bluetooth is off or BLUETOOTH_CONNECT is missing; otherwise the
        // adapter's name.
        if (adapter == null || !adapter.isEnabled()) {
            LogUtil.warn(TAG, "bt disabled");
            return null;
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.warn(TAG, "initConnDevices BLUETOOTH_CONNECT permission denied");
            return null;
        }
        return adapter.getName();
    }

    /**
     * get bond state
     */
    public int getBondState(String mac) {
        // Returns -1 for every failure (adapter off, bad address, no device, no permission), a
        // value outside BluetoothDevice's BOND_* constants.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            LogUtil.warn(TAG, "init ConnDevices but bt is closed");
            return -1;
        }
        BluetoothDevice remoteDevice = null;
        try {
            remoteDevice = adapter.getRemoteDevice(mac);
        } catch (IllegalArgumentException e) {
            LogUtil.warn(TAG, "getRemoteDevice has an exception");
            return -1;
        }
        if (remoteDevice == null) {
            LogUtil.warn(TAG, "BluetoothDevice is null");
            return -1;
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.warn(TAG, "getBondState BLUETOOTH_CONNECT permission denied");
            return -1;
        }
        return remoteDevice.getBondState();
    }

    /**
     * get bonded device set
     */
    public Set<BluetoothDevice> getBondedDeviceSet() {
        // Returns null rather than an empty set when Bluetooth is off or permission is missing.
        Set<BluetoothDevice> btDeviceInfos = null;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            LogUtil.warn(TAG, "getBondedDeviceSet but bt is closed");
            return btDeviceInfos;
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.warn(TAG, "getBondedDeviceSet no bluetooth connection permission");
            return btDeviceInfos;
        }

        return adapter.getBondedDevices();
    }

    /**
     * get Connected Device Addresses
     */
    public List<String> getConnectedDeviceAddresses() {
        // Loads devices on first use; addresses follow the sorted list order, so the preferred
        // device's MAC comes first, and entries without a MAC are skipped.
        List<String> deviceAddresses = new ArrayList<>();
        if (!devicesLoaded) {
            initConnectedDevices();
        }
        for (BtDeviceInfo btDevice : devices) {
            String mac = btDevice.getBtMac();
            if (mac != null) {
                deviceAddresses.add(mac);
            }
        }
        return deviceAddresses;
    }

    /**
     * get bonded devices connected on hfp
     */
    public Set<BluetoothDevice> getConnectedHeadsetDevices() {
        // Null without permission; an empty set when nothing is bonded or the headset proxy is not
        // yet connected; otherwise the bonded devices whose HFP state is STATE_CONNECTED.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        if (!devicesLoaded) {
            initConnectedDevices();
        }

        Set<BluetoothDevice> btDeviceInfos = adapter.getBondedDevices();
        Set<BluetoothDevice> connectedHeadSetDevices = new HashSet<>();
        if (btDeviceInfos != null && !btDeviceInfos.isEmpty()) {
            BluetoothProfile headsetProfile = hfpProfile;
            if (headsetProfile == null) {
                LogUtil.warn(TAG, " hfpProfile is empty.");
                return connectedHeadSetDevices;
            }
            for (BluetoothDevice btDevice : btDeviceInfos) {
                LogUtil.debug(TAG, "btDevice=" + btDevice.getName());
                if (headsetProfile.getConnectionState(btDevice) == BluetoothProfile.STATE_CONNECTED) {
                    connectedHeadSetDevices.add(btDevice);
                }
            }
        }
        return connectedHeadSetDevices;
    }

    /**
     * get preferred device
     */
    public BtDeviceInfo getPreferredDevice() {
        // An empty list returns a new placeholder BtDeviceInfo(false) rather than null, so callers
        // always get an object; otherwise it returns the head chosen by the last update.
        if (!devicesLoaded) {
            initConnectedDevices();
        }

        // to create a null device
        if (devices.isEmpty()) {
            return new BtDeviceInfo(false);
        }

        return preferredDevice;
    }

    /**
     * register callbacks
     *
     * @param localBtConnectCallBack callback
     */
    public void registerCallback(LocalStatusCallBack localBtConnectCallBack) {
        // Null is ignored and a callback already in the list is not added twice.
        if (localBtConnectCallBack != null) {
            if (callbacks.contains(localBtConnectCallBack)) {
                return;
            }
            callbacks.add(localBtConnectCallBack);
        }
    }

    /**
     * The state receiver is registered and both profile proxies are requested before the first
     * device scan; the scan itself does not use the proxies.
     */
    public void init(@NonNull Context context) {
        if (initialized) {
            LogUtil.debug(TAG, "has init return.");
            return;
        }

        initialized = true;
        this.context = context;
        adapter = BluetoothAdapter.getDefaultAdapter();

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        ReceiverRegisterHelper.registerReceiver(this.context, stateReceiver, filter);

        requestProfileProxy(BluetoothProfile.HEADSET);
        requestProfileProxy(BluetoothProfile.A2DP);
        initConnectedDevices();
    }

    /**
     * preferredDevice is reset first, so any early return leaves it null. devicesLoaded is set
     * only after a full pass, which may find no connected devices.
     */
    public final void initConnectedDevices() {
        preferredDevice = null;
        if (adapter == null || !isBluetoothEnabled()) {
            LogUtil.warn(TAG, "bt is closed");
            return;
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.warn(TAG, "no BLUETOOTH_CONNECT permission");
            return;
        }
        Set<BluetoothDevice> btDeviceInfos = adapter.getBondedDevices();
        if (btDeviceInfos == null || btDeviceInfos.isEmpty()) {
            LogUtil.warn(TAG, "no bonded bt devices yet");
            return;
        }
        // The list is rebuilt from scratch here, replacing entries added earlier by link events.
        devices.clear();
        for (BluetoothDevice btDevice : btDeviceInfos) {
            boolean isConnected = false;
            try {
                // isConnected is reached by reflection on each bonded device; because the try sits
                // inside the loop, a failure skips only that device.
                Method isBluetoothConnectMethod = BluetoothDevice.class.getDeclaredMethod("isConnected");
                isBluetoothConnectMethod.setAccessible(true);
                Object invokeResult = isBluetoothConnectMethod.invoke(btDevice);
                // A result that is not a Boolean counts as not connected.
                if (invokeResult instanceof Boolean) {
                    isConnected = (Boolean) invokeResult;
                }
                LogUtil.debug(TAG, "initConnDevices bt name：" + btDevice.getName() + " isConnected: " + isConnected);
                if (isConnected) {
                    // Builds the same fields as createDeviceInfo: name, address, rank type and,
                    // when present, the major and full device class.
                    BtDeviceInfo deviceInfo = new BtDeviceInfo(true, btDevice.getName(), btDevice.getAddress());
                    deviceInfo.setDevType(getBleDeviceType(btDevice));
                    BluetoothClass bluetoothClass = btDevice.getBluetoothClass();
                    if (bluetoothClass != null) {
                        deviceInfo.setMajorDeviceClass(bluetoothClass.getMajorDeviceClass());
                        deviceInfo.setSubDeviceClass(bluetoothClass.getDeviceClass());
                    }
                    devices.add(deviceInfo);
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                LogUtil.warn(TAG, "failed to get connect status");
            }
        }
        if (!devices.isEmpty()) {
            // Sorted the same way as in applyDeviceEvent, so the highest-ranked connected device
            // becomes preferred.
            devices.sort(new DeviceComparator());
            preferredDevice = devices.get(0);
        }
        devicesLoaded = true;
    }

    /**
     * get bluetooth enable state
     */
    public boolean isBluetoothEnabled() {
        if (adapter == null || !adapter.isEnabled()) {
            LogUtil.warn(TAG, "bt is closed");
            return false;
        }

        return true;
    }

    /**
     * Returns DEVICE_TYPE_UNKNOWN for a null device, missing BLUETOOTH_CONNECT or
     * BLUETOOTH_PRIVILEGED, or no BluetoothClass. Only AUDIO_VIDEO, UNCATEGORIZED and PHONE majors
     * are probed for metadata; every other major class is ranked normal.
     */
    public final int getBleDeviceType(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            return DEVICE_TYPE_UNKNOWN;
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.warn(TAG, "BLUETOOTH_CONNECT permission denied");
            return DEVICE_TYPE_UNKNOWN;
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_PRIVILEGED) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.warn(TAG, "BLUETOOTH_PRIVILEGED permission denied");
            return DEVICE_TYPE_UNKNOWN;
        }

        BluetoothClass bluetoothClass = bluetoothDevice.getBluetoothClass();
        if (bluetoothClass == null) {
            return DEVICE_TYPE_UNKNOWN;
        }
        int major = bluetoothClass.getMajorDeviceClass();
        int deviceClass = bluetoothClass.getDeviceClass();
        LogUtil.info(TAG, "getBleDeviceType major=" + major + ", deviceClass=" + deviceClass);

        if (major == BluetoothClass.Device.Major.AUDIO_VIDEO || major == BluetoothClass.Device.Major.UNCATEGORIZED
                || major == BluetoothClass.Device.Major.PHONE) {
            try {
                // getMetadata is reached by reflection; a reflection failure ranks the device as
                // normal, not unknown.
                Method getMetadata = BluetoothDevice.class.getDeclaredMethod("getMetadata", int.class);
                getMetadata.setAccessible(true);

                // car bt metadata and io bt metadata
                Object oCarBtMetaInfo = getMetadata.invoke(bluetoothDevice, 10024);
                Object oIoBtMetaInfo = getMetadata.invoke(bluetoothDevice, 10010);
                byte[] carBtMetaInfo = null;
                if (oCarBtMetaInfo instanceof byte[]) {
                    carBtMetaInfo = (byte[]) oCarBtMetaInfo;
                }
                // Car is tested before io, so a device whose first metadata array starts with 1
                // ranks as car even if the second array would mark it as io; a missing, empty or
                // non-byte-array result falls through.
                if (carBtMetaInfo != null && carBtMetaInfo.length > 0 && carBtMetaInfo[0] == 1) {
                    LogUtil.info(TAG, "DeviceType car bt Device");
                    return DEVICE_TYPE_CAR_BT;
                }

                byte[] ioBtMetaInfo = null;
                if (oIoBtMetaInfo instanceof byte[]) {
                    ioBtMetaInfo = (byte[]) oIoBtMetaInfo;
                }
                // An empty array or any other first byte leaves the device at normal rank.
                if (ioBtMetaInfo != null && ioBtMetaInfo.length > 0) {
                    // 1, 0 or 4 marks an io bt device
                    if (ioBtMetaInfo[0] == 1 || ioBtMetaInfo[0] == 0 || ioBtMetaInfo[0] == 4) {
                        LogUtil.info(TAG, "DeviceType io bt Device");
                        return DEVICE_TYPE_IO_BT;
                    }
                }

                return DEVICE_TYPE_NORMAL_BT;
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                LogUtil.error(TAG, "isCarDevice has exception ");
                return DEVICE_TYPE_NORMAL_BT;
            }
        }
        // other major classes are treated as normal bt devices
        return DEVICE_TYPE_NORMAL_BT;
    }

    /**
     * Linear scan with case-sensitive String.equals, so the MAC must match the form returned by
     * BluetoothDevice.getAddress; a blank MAC returns null without scanning.
     */
    public BtDeviceInfo findDeviceInfo(String mac) {
        if (TextUtils.isEmpty(mac)) {
            LogUtil.info(TAG, "invalid device address");
            return null;
        }

        for (BtDeviceInfo deviceInfo : devices) {
            if (mac.equals(deviceInfo.getBtMac())) {
                return deviceInfo;
            }
        }

        return null;
    }

    /**
     * Returns null for a null device or missing BLUETOOTH_CONNECT; the type comes from
     * getBleDeviceType, which also needs BLUETOOTH_PRIVILEGED and otherwise yields unknown.
     */
    public final BtDeviceInfo createDeviceInfo(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            LogUtil.warn(TAG, "null device");
            return null;
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        BtDeviceInfo deviceInfo = new BtDeviceInfo(true, bluetoothDevice.getName(), bluetoothDevice.getAddress());
        deviceInfo.setDevType(getBleDeviceType(bluetoothDevice));
        BluetoothClass bluetoothClass = bluetoothDevice.getBluetoothClass();
        if (bluetoothClass != null) {
            deviceInfo.setMajorDeviceClass(bluetoothClass.getMajorDeviceClass());
            deviceInfo.setSubDeviceClass(bluetoothClass.getDeviceClass());
        }
        return deviceInfo;
    }

    /**
     * Acts only when SDK_INT is above 35, the adapter is on and permission is granted; each bonded
     * device whose address equals mac exactly is passed to setAutoRemovePairBond.
     */
    public void scanBondedDevice(String mac) {
        if (Build.VERSION.SDK_INT <= 35) {
            LogUtil.warn(TAG, "version below w, not need");
            return;
        }
        if (adapter == null || !isBluetoothEnabled()) {
            LogUtil.warn(TAG, "scan bonded device, bt is closed or adapter null");
            return;
        }
        if (ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.warn(TAG, "scan bonded device, no BLUETOOTH_CONNECT permission");
            return;
        }

        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
        if (bondedDevices == null || bondedDevices.isEmpty()) {
            LogUtil.warn(TAG, "scan bonded device, no bonded bt devices yet");
            return;
        }
        for (BluetoothDevice device : bondedDevices) {
            if (device == null) {
                continue;
            }
            String address = device.getAddress();
            if (TextUtils.isEmpty(address)) {
                continue;
            }

            // TextUtils.equals accepts a null mac, which never equals the non-empty address, so
            // nothing is marked.
            if (!TextUtils.equals(address, mac)) {
                continue;
            }

            setAutoRemovePairBond(device);
        }
    }

    /**
     * Uses the default adapter rather than the field; returns null when Bluetooth is off or
     * BLUETOOTH_CONNECT is missing, otherwise the remote device's name.
     */
    public String getDeviceName(String carvaAddress) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            LogUtil.warn(TAG, "getDeviceName, bt disabled");
            return null;
        }

        BluetoothDevice device = adapter.getRemoteDevice(carvaAddress);
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.warn(TAG, "getDeviceName, BLUETOOTH_CONNECT permission denied");
            return null;
        }

        return device.getName();
    }
}
