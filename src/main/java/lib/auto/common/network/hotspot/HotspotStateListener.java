package lib.auto.common.network.hotspot;

import com.hihonor.auto.broadcast.localdevice.BtDeviceInfo;
import com.hihonor.auto.broadcast.localdevice.LocalStatusCallBack;

/**
 * Bluetooth and USB state changes of the phone, as the local device manager reports them.
 * Registered through AgreementManager.addListener.
 */
public interface HotspotStateListener extends LocalStatusCallBack {
    /**
     * @param connected whether the Bluetooth device is now connected
     * @param btDeviceInfo the Bluetooth device
     */
    void onBtConnectionChanged(boolean connected, BtDeviceInfo btDeviceInfo);

    /**
     * @param state new Bluetooth adapter state, a BluetoothAdapter.STATE_* value (10 is off)
     */
    void onAppManageToggled(int state);

    /**
     * @param connected whether USB is connected
     * @param configured whether the USB accessory is configured
     */
    @Override
    void onUsbStateChanged(boolean connected, boolean configured);

    @Override
    default void onBtConnectStatusChanged(boolean isConnected, BtDeviceInfo btDeviceInfo) {
        onBtConnectionChanged(isConnected, btDeviceInfo);
    }

    @Override
    default void onBtStateChanged(int state) {
        onAppManageToggled(state);
    }
}
