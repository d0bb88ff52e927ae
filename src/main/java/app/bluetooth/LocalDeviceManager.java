/*
 * Gathers Bluetooth, Wi-Fi/hotspot and USB state for the app behind one lazily created singleton.
 * initialize creates the three proxies and gives each the single inner callback
 * mLocalStatusCallBack. That callback passes every event on to the listeners registered through
 * addListener, and on the way it caches the Bluetooth-connected flag, the USB-configured flag and
 * the hotspot client count. All other queries and commands go straight through to the proxies, so
 * initialize must run before any method that uses a proxy without a null check, such as
 * isBtEnabled or getStatusFlags.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.broadcast.localdevice.BtDeviceInfo;
import com.hihonor.auto.broadcast.localdevice.LocalStatusCallBack;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalDeviceManager {

    private static final String TAG = "LocalDeviceManager: ";

    private static LocalDeviceManager sInstance;

    private Context mContext;

    private BtManagerProxy mBluetoothManagerProxy;

    private WifiManagerProxy mWifiManagerProxy;

    private UsbManagerProxy mUsbManagerProxy;

    /**
     * Listener registry. The copy-on-write list lets each notify loop walk a snapshot, so a
     * listener that adds or removes listeners during a callback does not disturb the loop in
     * progress.
     */
    private final List<LocalStatusCallBack> mLocalStatusCallBacks = new CopyOnWriteArrayList<>();

    /**
     * Set by the first initialize call. Later calls return at once, so the first context and
     * proxies are kept.
     */
    private boolean mHasInit = false;

    /**
     * The inner callback updates this only after listeners hear of a connect change. A listener
     * that reads getStatusFlags inside that callback therefore still sees the previous bit 8.
     */
    private boolean mIsBluetoothConnected = false;

    /**
     * Size of the last client list reported by onHotspotAccessInfoChange; 0 until one arrives.
     */
    private int mHotspotClientCount = 0;

    /**
     * Copied from the configured flag of each USB state event; it feeds bit 32 of getStatusFlags.
     */
    private boolean mIsUsbConfigured = false;

    /**
     * Created on the first call; synchronized so that concurrent first calls share one instance.
     * The instance cannot serve proxy-backed queries until initialize has run.
     */
    public static synchronized LocalDeviceManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocalDeviceManager();
        }
        return sInstance;
    }

    private void setWifiEnabledInternal(boolean isEnabled) {
        mWifiManagerProxy.setWifiEnabled(isEnabled);
    }

    /**
     * Returns null before initialize instead of throwing, unlike the unguarded getters further
     * down.
     */
    public String getDeviceName(String address) {
        BtManagerProxy btManagerProxy = mBluetoothManagerProxy;
        if (btManagerProxy == null) {
            return null;
        }
        return btManagerProxy.getDeviceName(address);
    }

    /**
     * Bit flags: 1 hotspot on, 2 wifi direct, 4 bluetooth enabled, 8 bluetooth connected,
     * 16 usb connected, 32 usb configured, 64 usb host connected.
     */
    public int getStatusFlags() {
        // Each bit is decided on its own, from a live proxy query or from a cached flag, and the
        // clear branches keep an unset bit at zero. Example: hotspot on, Bluetooth enabled and USB
        // connected, all else off, gives 1 | 4 | 16 = 21. This throws if initialize has not run,
        // because the proxies are used directly.
        int flags = isHotspotOn() ? 1 : 0;
        if (isWifiDirectEnabled()) {
            flags |= 2;
        } else {
            flags &= ~2;
        }
        if (isBtEnabled()) {
            flags |= 4;
        } else {
            flags &= ~4;
        }
        if (mIsBluetoothConnected) {
            flags |= 8;
        } else {
            flags &= ~8;
        }
        if (isUsbConnected()) {
            flags |= 16;
        } else {
            flags &= ~16;
        }
        if (mIsUsbConfigured) {
            flags |= 32;
        } else {
            flags &= ~32;
        }
        if (isUsbHostConnected()) {
            return flags | 64;
        }
        return flags & ~64;
    }

    public String getBtDeviceLabel() {
        // Formats the preferred device as its major class, a hyphen, then its sub class, or
        // returns unknown when there is none. getBtDeviceInfo is called again for each part, so
        // each call reaches the proxy.
        return getBtDeviceInfo() != null ? getBtDeviceInfo().getMajorDeviceClass() + "-" + getBtDeviceInfo().getSubDeviceClass() : "unknown";
    }

    @Nullable
    public BluetoothDevice findConnectedDevice(String address) {
        // Searches only the set the proxy reports as connected headset devices, not every bonded
        // device. It returns null for a null or empty set, or when no address matches.
        Set<BluetoothDevice> connectedBtDevices = getConnectedBtDevices();
        if (connectedBtDevices == null || connectedBtDevices.isEmpty()) {
            return null;
        }
        for (BluetoothDevice bluetoothDevice : connectedBtDevices) {
            // String.equals makes the match exact and case-sensitive; a null address never matches.
            if (bluetoothDevice != null && !TextUtils.isEmpty(bluetoothDevice.getAddress()) && bluetoothDevice.getAddress().equals(address)) {
                return bluetoothDevice;
            }
        }
        return null;
    }

    public boolean isWifiReady() {
        return this.mWifiManagerProxy.isWifiReady();
    }

    public void deactivateHeadset(String address) {
        BtManagerProxy btManagerProxy = mBluetoothManagerProxy;
        if (btManagerProxy != null) {
            btManagerProxy.deactivateHeadset(address);
        }
    }

    public void initialize(Context context) {
        // Creates the proxies in the order Bluetooth, USB, Wi-Fi, and each one registers
        // mLocalStatusCallBack. That callback is a field set at construction, so it is already
        // non-null here.
        if (mHasInit) {
            LogUtil.logDebug(TAG, "has init return.");
            return;
        }
        mHasInit = true;
        mContext = context;
        initBluetoothProxy();
        initUsbProxy();
        initWifiProxy();
    }

    private void initBluetoothProxy() {
        mBluetoothManagerProxy = new BtManagerProxy();
        mBluetoothManagerProxy.init(mContext);
        mBluetoothManagerProxy.registerCallback(mLocalStatusCallBack);
    }

    private void initUsbProxy() {
        mUsbManagerProxy = new UsbManagerProxy();
        mUsbManagerProxy.initialize(mContext);
        mUsbManagerProxy.addListener(mLocalStatusCallBack);
    }

    private void initWifiProxy() {
        mWifiManagerProxy = new WifiManagerProxy();
        mWifiManagerProxy.initialize(mContext);
        mWifiManagerProxy.addListener(mLocalStatusCallBack);
    }

    public boolean isBtEnabled() {
        // Throws if initialize has not run, whereas isWifiEnabled below checks for the same case
        // and returns false.
        return mBluetoothManagerProxy.isBluetoothEnabled();
    }

    public boolean isWifiEnabled() {
        if (mWifiManagerProxy == null) {
            LogUtil.logError(TAG, "check failed, mWifiManagerProxy has not init.");
            return false;
        }
        return mWifiManagerProxy.isWifiEnabled();
    }

    public boolean isUsbConnected() {
        return mUsbManagerProxy.isUsbConnected();
    }

    public boolean isUsbHostConnected() {
        return mUsbManagerProxy.isHostConnected();
    }

    /**
     * Re-reads the sticky USB state broadcast, so the cached USB state and the listeners catch up.
     */
    public void refresh() {
        // Both fields are set only by initialize, so this check covers calls made before it.
        if (mContext == null || mUsbManagerProxy == null) {
            LogUtil.logError(TAG, "refresh failed, has not init.");
            return;
        }
        // Passing a null receiver registers nothing. The call only returns the last sticky
        // USB_STATE intent, or null when none has been sent.
        Intent intent = mContext.registerReceiver(null, new IntentFilter("android.hardware.usb.action.USB_STATE"));
        if (intent != null) {
            // Only updateUsbState runs here. Listeners and the connected/configured state are
            // refreshed, but the host-connected flag keeps its old value.
            mUsbManagerProxy.updateUsbState(intent);
        }
    }

    public boolean isHotspotActive() {
        return mWifiManagerProxy.isHotspotActive();
    }

    public boolean isHotspotOn() {
        return mWifiManagerProxy.isHotspotOn();
    }

    public int getHotspotClientCount() {
        // Reads the cached count from the last access-info event, not the proxy.
        return mHotspotClientCount;
    }

    public boolean isWifiDirectEnabled() {
        return mWifiManagerProxy.isWifiDirectEnabled();
    }

    /**
     * The one callback handed to all three proxies. Each method first forwards the event to every
     * registered listener and only then updates any cached field, so listeners still see the old
     * cached value during their own callback.
     */
    private final LocalStatusCallBack mLocalStatusCallBack = new LocalStatusCallBack() {
        @Override
        public void onBtActionReceived(Intent intent) {
            LocalDeviceManager.this.notifyBtActionReceived(intent);
        }

        @Override
        public void onBtActiveStateChanged(String remoteAddr, boolean isRemoteActive) {
            LocalDeviceManager.this.notifyBtActiveStateChanged(remoteAddr, isRemoteActive);
        }

        @Override
        public void onBtConnectStatusChanged(boolean isConnected, BtDeviceInfo btDeviceInfo) {
            LocalDeviceManager.this.notifyBtConnectStatusChanged(isConnected, btDeviceInfo);
            mIsBluetoothConnected = isConnected;
        }

        @Override
        public void onBtStateChanged(int state) {
            LocalDeviceManager.this.notifyBtStateChanged(state);
        }

        @Override
        public void onHotspotAccessInfoChange(int flag, List<String> devAddrList) {
            LocalDeviceManager.this.notifyHotspotAccessInfoChange(flag, devAddrList);
            // A null list counts as zero clients; two addresses give 2.
            mHotspotClientCount = devAddrList == null ? 0 : devAddrList.size();
        }

        @Override
        public void onHotspotActionRequest(int hotspotAction) {
            LocalDeviceManager.this.notifyHotspotActionRequest(hotspotAction);
        }

        @Override
        public void onUsbStateChanged(boolean isConnected, boolean isConfigured) {
            LocalDeviceManager.this.notifyUsbStateChanged(isConnected, isConfigured);
            // Caches the configured flag (isConfigured), not the connected one, and does so after listeners
            // are notified.
            mIsUsbConfigured = isConfigured;
        }

        @Override
        public void onWifiApStateChanged(boolean isWifiApEnabled) {
            LocalDeviceManager.this.notifyWifiApStateChanged(isWifiApEnabled);
        }

        @Override
        public void onWifiP2pNetworkStateChanged(boolean isWifiP2pEnabled) {
            LocalDeviceManager.this.notifyWifiP2pNetworkStateChanged(isWifiP2pEnabled);
        }

        @Override
        public void onWifiStateChanged(boolean isWifiEnabled) {
            LocalDeviceManager.this.notifyWifiStateChanged(isWifiEnabled);
        }
    };

    /**
     * Each notify method walks a snapshot of mLocalStatusCallBacks in registration order. An
     * exception thrown by one listener ends the loop and propagates to the proxy that raised the
     * event.
     */
    private void notifyBtActionReceived(Intent intent) {
        Iterator<LocalStatusCallBack> it = mLocalStatusCallBacks.iterator();
        while (it.hasNext()) {
            it.next().onBtActionReceived(intent);
        }
    }

    private void notifyBtActiveStateChanged(String remoteAddr, boolean isRemoteActive) {
        Iterator<LocalStatusCallBack> it = mLocalStatusCallBacks.iterator();
        while (it.hasNext()) {
            it.next().onBtActiveStateChanged(remoteAddr, isRemoteActive);
        }
    }

    private void notifyBtConnectStatusChanged(boolean isConnected, BtDeviceInfo btDeviceInfo) {
        Iterator<LocalStatusCallBack> it = mLocalStatusCallBacks.iterator();
        while (it.hasNext()) {
            it.next().onBtConnectStatusChanged(isConnected, btDeviceInfo);
        }
    }

    private void notifyBtStateChanged(int state) {
        Iterator<LocalStatusCallBack> it = mLocalStatusCallBacks.iterator();
        while (it.hasNext()) {
            it.next().onBtStateChanged(state);
        }
    }

    private void notifyHotspotAccessInfoChange(int flag, List<String> devAddrList) {
        Iterator<LocalStatusCallBack> it = mLocalStatusCallBacks.iterator();
        while (it.hasNext()) {
            it.next().onHotspotAccessInfoChange(flag, devAddrList);
        }
    }

    private void notifyHotspotActionRequest(int hotspotAction) {
        Iterator<LocalStatusCallBack> it = mLocalStatusCallBacks.iterator();
        while (it.hasNext()) {
            it.next().onHotspotActionRequest(hotspotAction);
        }
    }

    private void notifyUsbStateChanged(boolean isConnected, boolean isConfigured) {
        Iterator<LocalStatusCallBack> it = mLocalStatusCallBacks.iterator();
        while (it.hasNext()) {
            it.next().onUsbStateChanged(isConnected, isConfigured);
        }
    }

    private void notifyWifiApStateChanged(boolean isWifiApEnabled) {
        Iterator<LocalStatusCallBack> it = mLocalStatusCallBacks.iterator();
        while (it.hasNext()) {
            it.next().onWifiApStateChanged(isWifiApEnabled);
        }
    }

    private void notifyWifiP2pNetworkStateChanged(boolean isWifiP2pEnabled) {
        Iterator<LocalStatusCallBack> it = mLocalStatusCallBacks.iterator();
        while (it.hasNext()) {
            it.next().onWifiP2pNetworkStateChanged(isWifiP2pEnabled);
        }
    }

    private void notifyWifiStateChanged(boolean isWifiEnabled) {
        Iterator<LocalStatusCallBack> it = mLocalStatusCallBacks.iterator();
        while (it.hasNext()) {
            it.next().onWifiStateChanged(isWifiEnabled);
        }
    }

    public void startBtDiscovery() {
        // Calls the proxy's enableBluetooth; nothing in this method starts a discovery scan.
        mBluetoothManagerProxy.enableBluetooth();
    }

    /**
     * Opens the system hotspot settings page, where the user switches the hotspot.
     */
    public void openSettings(Context context) {
        Intent intent = new Intent();
        // The explicit component targets the hotspot screen of the settings app. The activity is
        // started with the context passed in, not the stored one.
        intent.setComponent(new ComponentName("com.android.settings",
                "com.android.settings.Settings$WifiApSettingsActivity"));
        ComponentUtils.startActivitySafely(context, intent);
    }

    public void startWifiMonitoring(Context context) {
        mWifiManagerProxy.startWifiMonitoring();
    }

    public void postWifiState(boolean isEnabled) {
        // Runs on the shared compute executor, so this returns before Wi-Fi is switched and the
        // caller gets no result. Any failure happens on that worker thread.
        AppExecutors.getInstance().executeCompute(new Runnable() {
            @Override
            public void run() {
                setWifiEnabledInternal(isEnabled);
            }
        });
    }

    public void removeListener(LocalStatusCallBack localStatusCallBack) {
        List<LocalStatusCallBack> list = mLocalStatusCallBacks;
        if (list != null) {
            list.remove(localStatusCallBack);
        }
    }

    public boolean startHotspotMonitoring(boolean isNearbySupported) {
        if (mWifiManagerProxy == null) {
            LogUtil.logError(TAG, "start failed, mWifiManagerProxy has not init.");
            return false;
        }
        // Only a result of 0 counts as success; any other code is logged and returned as false.
        int result = mWifiManagerProxy.startHotspotMonitoring(mContext, isNearbySupported);
        LogUtil.logInfo(TAG, "startHotspotMonitoring with ret = " + result);
        if (result == 0) {
            return true;
        }
        return false;
    }

    public void stopHotspotMonitoring() {
        if (mWifiManagerProxy == null) {
            LogUtil.logError(TAG, "stop failed, mWifiManagerProxy has not init.");
        } else {
            mWifiManagerProxy.stopHotspotMonitoring();
        }
    }

    public void activateHeadset(String address) {
        BtManagerProxy btManagerProxy = mBluetoothManagerProxy;
        if (btManagerProxy != null) {
            btManagerProxy.activateHeadset(address);
        }
    }

    public void addListener(LocalStatusCallBack localStatusCallBack) {
        // Null and already-registered listeners are ignored, so adding the same one twice still
        // gives one notification per event. The duplicate check uses equals.
        if (localStatusCallBack == null || mLocalStatusCallBacks.contains(localStatusCallBack)) {
            return;
        }
        mLocalStatusCallBacks.add(localStatusCallBack);
    }

    public void stopWifiMonitoring() {
        if (mWifiManagerProxy == null) {
            LogUtil.logError(TAG, "stop failed, mWifiManagerProxy has not init.");
        } else {
            mWifiManagerProxy.stopWifiMonitoring();
        }
    }

    public String getBtDeviceName() {
        return mBluetoothManagerProxy.getLocalName();
    }

    public int getWifiState() {
        return mWifiManagerProxy.getWifiState();
    }

    public BluetoothDevice getBondedDevice(String address) {
        BtManagerProxy btManagerProxy = mBluetoothManagerProxy;
        // Null before initialize; otherwise whatever the proxy's getBluetoothDevice returns for
        // the address.
        if (btManagerProxy == null) {
            return null;
        }
        return btManagerProxy.getBluetoothDevice(address);
    }

    public Set<BluetoothDevice> getBondedDevices() {
        BtManagerProxy btManagerProxy = mBluetoothManagerProxy;
        if (btManagerProxy == null) {
            return null;
        }
        return btManagerProxy.getBondedDeviceSet();
    }

    public Set<BluetoothDevice> getConnectedBtDevices() {
        // Unguarded, unlike getBondedDevices; findConnectedDevice searches the returned set.
        return mBluetoothManagerProxy.getConnectedHeadsetDevices();
    }

    public BtManagerProxy getBtProxy() {
        return mBluetoothManagerProxy;
    }

    public BtDeviceInfo getBtDeviceInfo() {
        return mBluetoothManagerProxy.getPreferredDevice();
    }

    public List<String> getConnectedDeviceAddresses() {
        ArrayList arrayList = new ArrayList();
        BtManagerProxy btManagerProxy = mBluetoothManagerProxy;
        // Returns a new empty list when the Bluetooth proxy is absent, so callers can iterate
        // without a null check.
        return btManagerProxy != null ? btManagerProxy.getConnectedDeviceAddresses() : arrayList;
    }

    public WifiInfo getWifiInfo() {
        return mWifiManagerProxy.getWifiInfo();
    }

    public BtDeviceInfo getCurrentBtDeviceInfo() {
        // Same result as getBtDeviceInfo; the proxy is asked for the preferred device on each
        // call.
        return getBtDeviceInfo();
    }
}
