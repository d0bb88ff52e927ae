/*
 * Wireless reconnect strategy that runs a task on a compute thread. The task waits 10 s, and if it
 * is not cancelled and checkConnectionState finds the link conditions met, it restarts GaldeRa and
 * clears the retry. The check compares the stored WifiConnectInfo of the retry manager's device
 * with the phone's live Bluetooth, hotspot and Wi-Fi state. If the check fails, the retry is left
 * in place.
 */
package com.hihonor.autoservice.framework.deviceaccess.strategy;

import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.hihonor.auto.broadcast.localdevice.BtDeviceInfo;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;

import app.devicemgr.WifiConnectInfo;
import app.bluetooth.LocalDeviceManager;
import app.retry.RetryGaldeRaManager;

/**
 * 重连策略类
 */
public class GalderaWirelessReConnStrategy extends RetryStrategyBase {
    private static final String TAG = "GalderaWirelessReConnStrategy: ";

    public final Runnable mReconnTask = new Runnable() {
        @Override
        public void run() {
            if (isCancel()) {
                return;
            }
            try {
                Thread.sleep(10 * 1000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            if (isCancel()) {
                return;
            }
            if (!isReconnectable(GalderaWirelessReConnStrategy.this)) {
                LogUtil.logWarn(TAG, " The connection condition is not met");
                return;
            }
            RetryGaldeRaManager.getInstance().restartGaldeRa();
            RetryGaldeRaManager.getInstance().clearRetry();
        }
    };

    @Override
    public boolean onActionTask() {
        AppExecutors.getInstance().executeCompute(mReconnTask);
        return false;
    }

    @Override
    public void onActionEvent(int event) {

    }

    /**
     * Static wrapper that calls the instance check; the task passes in its outer instance.
     */
    public static boolean isReconnectable(GalderaWirelessReConnStrategy galderaWirelessReConnStrategy) {
        return galderaWirelessReConnStrategy.checkConnectionState();
    }

    /**
     * Returns false when there is no device or no connection info. A present BtDeviceInfo whose
     * MAC differs from the stored SSID field also gives false; without Bluetooth info, that test
     * is skipped.
     */
    public final boolean checkConnectionState() {
        BaseDevice device = RetryGaldeRaManager.getInstance().getDevice();
        if (device == null) {
            LogUtil.logWarn(TAG, "is need reconnect car , device is null");
            return false;
        }
        WifiConnectInfo connInfo = device.getConnectionInfo();
        if (connInfo == null) {
            LogUtil.logWarn(TAG, "is need reconnect car ,connInfo is null .");
            return false;
        }
        boolean isConnState = false;
        LocalDeviceManager localDeviceManager = LocalDeviceManager.getInstance();
        BtDeviceInfo btDeviceInfo = localDeviceManager.getBtDeviceInfo();
        if (btDeviceInfo != null && !TextUtils.equals(connInfo.getSsid(), btDeviceInfo.getBtMac())) {
            LogUtil.logWarn(TAG, "is need reconnect car ,bt mac is  is not the same.");
            return false;
        }
        // If the stored info says connected, the phone hotspot must be on with at least one
        // client, so a hotspot with 0 clients gives false. Otherwise the phone's current Wi-Fi
        // SSID must equal the stored one, and a missing WifiInfo on either side gives false.
        if (connInfo.isConnected()) {
            isConnState = localDeviceManager.isHotspotOn()
                    && localDeviceManager.getHotspotClientCount() > 0;
        } else {
            WifiInfo wifiInfo = localDeviceManager.getWifiInfo();
            if (wifiInfo != null && connInfo.getWifiInfo() != null) {
                isConnState = TextUtils.equals(connInfo.getWifiInfo().getSSID(), wifiInfo.getSSID());
            }
        }
        LogUtil.logInfo(TAG, "connInfo is car connect phone ap:  " + connInfo.isConnected()
                + " isConnState: " + isConnState);
        return isConnState;
    }
}
