/*
 * Drives a car connection over a Wi-Fi hotspot, passing connection states and errors that arrive
 * through the onProxy callbacks on to the ConnectorCallback stored by prepareConnect.
 * prepareConnect must run before state changes count, because handleConnEvent drops events while
 * no callback is set. connect then records the device, moves to state 4 and asks NearbyProxy to
 * connect and listen. mCurrentState is read and written under STATE_LOCK to skip repeated states.
 * mAccessList keeps the last access-device list so that only a device not seen before starts a
 * retry through RetryGaldeRaManager, and reaching state 6 clears that list and stops monitoring.
 */
package hotspot;

import android.content.Context;

import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.deviceaccess.connector.ConnectorCallback;
import com.hihonor.autoservice.framework.deviceaccess.impl.galdera.GaldeRaBaseConnector;

import app.nearby.NearbyProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.bluetooth.LocalDeviceManager;

import device.binding.DeviceSlot;

import app.retry.RetryGaldeRaManager;

/**
 * connect with hotspot.
 */
public class HotspotConnector extends GaldeRaBaseConnector {
    /**
     * INSTANCE_LOCK guards clearing mAccessList together with stopping monitoring, and STATE_LOCK
     * guards mCurrentState; the singleton itself is created under the class lock instead.
     */
    public static final Object INSTANCE_LOCK = new Object();
    public static final Object STATE_LOCK = new Object();
    /**
     * Volatile so the unlocked first check in getInstance sees a fully published instance.
     */
    public static volatile HotspotConnector sInstance = null;

    /**
     * Replaced wholesale by setAccessList and cleared in place; the copy-on-write list lets
     * shouldConnect iterate it without a lock.
     */
    public volatile List<String> mAccessList = new CopyOnWriteArrayList();
    public ConnectorCallback mConnCallback;

    public HotspotConnector(Context context) {
        mContext = context;
    }

    /**
     * get singleton instance.
     *
     * @param ctx context
     * @return instance
     */
    public static HotspotConnector getInstance(Context ctx) {
        // Double-checked locking: ctx is used only by the call that creates the instance, and
        // later calls return it and ignore their argument.
        if (sInstance == null) {
            synchronized (HotspotConnector.class) {
                if (sInstance == null) {
                    sInstance = new HotspotConnector(ctx);
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean checkConnectType(BaseDevice slot) {
        // A null slot is reported as not a hotspot connection.
        if (slot == null) {
            return false;
        }
        return slot.getConnectType() == ConnectType.GALDERA_WIFI_HOTSPOT;
    }

    @Override
    public String getTAG() {
        return "HotspotConnector: ";
    }

    @Override
    public void disconnectByUser(AutoDevice device) {
        // The user disconnect is first reported to the callback as state 9, then the same code is
        // passed to the proxy disconnect.
        handleConnEvent(device, 9);
        NearbyProxy.getInstance().disConnect(device, 9);
    }

    @Override
    public void cancelByUser(AutoDevice device, boolean shouldShowKeyEvent) {
        // Same order as disconnectByUser but with code 11; shouldShowKeyEvent is not used here.
        handleConnEvent(device, 11);
        NearbyProxy.getInstance().disConnect(device, 11);
    }

    @Override
    public void onProxyHotspotAccessInfoChange(int newChangeType, List<String> accessList) {
        // Change type 2 forgets the remembered list, so the next non-empty list counts as new;
        // every other type may trigger a reconnect.
        switch (newChangeType) {
            case 2:
                synchronized (INSTANCE_LOCK) {
                    mAccessList.clear();
                }
                break;
            default:
                if (shouldConnect(accessList)) {
                    LogUtils.info(getTAG(), "new access device, try re-connect to car");
                    // The list is stored before the retry starts, so a repeat notice naming the
                    // same devices is filtered out by shouldConnect. The retry uses mDevice from
                    // the last connect call.
                    setAccessList(accessList);
                    RetryGaldeRaManager.getInstance().startGaldeRa(mContext, mDevice);
                }
                break;
        }
    }

    @Override
    public int getConnectTimeout(BaseDevice autoDevice) {
        return getWirelessConnectTimeout(autoDevice);
    }

    @Override
    public void connect(AutoDevice device) {
        LogUtils.print(getTAG(), "start connect");
        if (device == null) {
            LogUtils.print(getTAG(), "info is null.");
            return;
        }

        // On a first connection, the encrypted flag is copied from the first proxy record found
        // under the device name; a null or empty result leaves the flag as it was.
        if (device.isFirstConnect()) {
            List<BaseDevice> autoDeviceList = NearbyProxy.getInstance().queryAutoInfo(device.getDeviceName());
            if (autoDeviceList != null && autoDeviceList.size() >= 1) {
                device.setEncrypted(autoDeviceList.get(0).isEncrypted());
            }
        }
        // Set before any callback, so later access-list retries, connect exceptions and
        // prepareConnect slot 2 act on this device.
        this.mDevice = device;
        handleConnEvent(device, 4);
        NearbyProxy.getInstance().connectDevice(
            device, ProtocolManager.ProtocolType.GALDERA,
            mProxyCallback, device.getHotspotParams());

        NearbyProxy.getInstance().startHotspotListen();
    }

    /**
     * Example: with old [a, b], new [b, c] returns true at c, while new [a] or [null, b] returns
     * false.
     */
    public final boolean shouldConnect(List<String> deviceList) {
        synchronized (STATE_LOCK) {
            // While the stored state is 6, no list triggers a reconnect.
            if (mCurrentState == 6) {
                LogUtils.info(getTAG(), "skip connect with connected status");
                return false;
            }
        }
        if (deviceList == null || deviceList.isEmpty()) {
            LogUtils.warn(getTAG(), "skip connect with connected empty list");
            return false;
        }
        LogUtils.debug(getTAG(), "check with new:" + deviceList.size() + " old:" + mAccessList.size());
        // With nothing remembered, any non-empty list counts as new.
        if (mAccessList.isEmpty()) {
            return true;
        }

        for (String newDevice : deviceList) {
            if (newDevice == null) {
                continue;
            }

            if (!mAccessList.contains(newDevice)) {
                return true;
            }
        }
        return false;
    }

    public final void setAccessList(List<String> accessList) {
        // Takes a copy so later changes to the caller's list don't leak in; a null argument would
        // throw in the copy constructor.
        mAccessList = new CopyOnWriteArrayList<>(accessList);
    }

    public final void startHotspotConnect(AutoDevice device) {
        handleConnEvent(device, 13);
        NearbyProxy.getInstance().updateConnectState(
            device, 13);
    }

    @Override
    public void prepareConnect(DeviceSlot slot, ConnectorCallback latestConnCallback) {
        if (slot == null) {
            LogUtils.warn(getTAG(), "foundCarDevice, request is null");
            return;
        }

        if (!(slot.getDevice() instanceof AutoDevice)) {
            LogUtils.error(getTAG(), "foundCarDevice, wrong AutoDevice");
            return;
        }

        AutoDevice device = (AutoDevice) slot.getDevice();
        // Callback and operation are stored before the switch, because handleConnEvent ignores
        // events while mConnCallback is null.
        mConnCallback = latestConnCallback;
        mOperation = slot.getSlot();
        switch (mOperation) {
            // Slot 1 reports state 14 for the slot's device and, when it is not a first
            // connection, reports a result of 0 and the link type to BigDataReporter.
            case 1:
                handleConnEvent(device, 14);
                if (!device.isFirstConnect()) {
                    BigDataReporter.reportResult(0);
                    BigDataReporter.reportLinkType(BigDataReporter.BackConnectTypeEnum.AUTO.toNumber(),
                        device.getConnectType().toNumber());
                }
                break;
            case 2:
                // Slot 2 uses mDevice from the last connect call, not the slot's device.
                startHotspotConnect(mDevice);
                break;
            default:
                LogUtils.info(getTAG(), "foundCarDevice else branch.");
                break;
        }
    }

    @Override
    public void handleConnEvent(AutoDevice autoDevice, int newState) {
        // Without a callback the new state is neither stored nor passed on.
        if (mConnCallback == null) {
            LogUtils.warn(getTAG(), "handleConnEvent mConnCallback is null.");
            return;
        }
        synchronized (STATE_LOCK) {
            mCurrentState = newState;
        }
        // The callback runs after STATE_LOCK is released.
        mConnCallback.onStateChanged(autoDevice, newState);

        if (newState == 6) {
            // On state 6 the remembered list is cleared and one monitor stops: the device monitor
            // when the proxy is in hotspot AP mode with nearby support, otherwise hotspot
            // monitoring.
            synchronized (INSTANCE_LOCK) {
                mAccessList.clear();
                if (NearbyProxy.getInstance().isHotspotApMode() && NearbyProxy.getInstance().isNearbySupported()) {
                    NearbyProxy.getInstance().stopDeviceMonitor();
                } else {
                    NearbyProxy.getInstance().stopHotspotMonitoring();
                }
            }
            reportConnectStatus(0);
        }
    }

    @Override
    public void handleErrorEvent(BaseDevice autoDevice, int code, String msg) {
        // Reads the field once, so the null check and the call use the same reference.
        ConnectorCallback callback = mConnCallback;
        if (callback == null) {
            LogUtils.warn(getTAG(), "handleErrorEvent mConnCallback is null.");
            return;
        }
        callback.onConnError(autoDevice, code, msg);
    }

    @Override
    public void onProxyConnectState(AutoDevice autoDevice, int connectState, String msg) {
        boolean needReportFail = false;
        synchronized (STATE_LOCK) {
            // A state equal to the stored one is dropped.
            if (mCurrentState == connectState) {
                return;
            }
        }

        switch (connectState) {
            // State 0 is never stored or passed to the callback; it only stops hotspot monitoring
            // in AP mode with nearby support and reports a failure with error code 0.
            case 0:
                needReportFail = true;
                break;
            default:
                handleConnEvent(autoDevice, connectState);
                break;
        }

        if (needReportFail) {
            if (NearbyProxy.getInstance().isHotspotApMode() && NearbyProxy.getInstance().isNearbySupported()) {
                NearbyProxy.getInstance().stopHotspotMonitoring();
            }
            reportConnectFail(autoDevice, 0, msg);
        }
    }

    public final void reportConnectFail(AutoDevice autoDevice, int errCode, String msg) {
        LogUtils.info(getTAG(), "received connect error msg: " + msg
            + ", errCode: " + errCode);
        // Every failure goes through handleDisConnectEvent with the same fixed event name and the
        // given code and message.
        handleDisConnectEvent(autoDevice,
            errCode, msg, "galdera_hotspot_connect_fail");
    }

    @Override
    public void onProxyConnectException(int code, String msg) {
        int state;
        synchronized (STATE_LOCK) {
            state = mCurrentState;
        }
        // Hotspot monitoring stops only when the stored state was 6 in AP mode with nearby
        // support; the failure is reported for mDevice in every case.
        if (state == 6) {
            if (NearbyProxy.getInstance().isHotspotApMode() && NearbyProxy.getInstance().isNearbySupported()) {
                NearbyProxy.getInstance().stopHotspotMonitoring();
            }
        }
        reportConnectFail(mDevice, code, msg);
    }


    @Override
    public boolean isNeedRefreshTimeout() {
        // Always true, so the wireless connect timeout is refreshed for this connector.
        return true;
    }

    @Override
    public boolean isStillWorking() {
        // The connector counts as working only while Wi-Fi is enabled on the phone.
        return LocalDeviceManager.getInstance().isWifiEnabled();
    }
}
