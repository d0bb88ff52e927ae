/*
 * Follows the hotspot and Wi-Fi Direct on/off state through one receiver, registered once in
 * initialize. A second receiver covers Wi-Fi on/off and the Wi-Fi Direct connection. Changes are
 * stored in volatile flags for the getters and forwarded to each registered LocalStatusCallBack.
 * Hotspot monitoring is only a flag: it makes isHotspotActive follow the hotspot state. When the
 * hotspot goes down while monitored without Nearby support, listeners also get a closed access
 * notice. Before initialize, the Wi-Fi getters return unknown, null or false.
 */
package app.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;

import com.hihonor.auto.broadcast.localdevice.LocalStatusCallBack;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.ReceiverRegisterHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks Wi-Fi, Wi-Fi Direct and hotspot state from the system and relays the changes to its
 * listeners. The hotspot and Wi-Fi Direct states are followed from initialize on; the Wi-Fi receiver
 * runs only between
 * startWifiMonitoring and stopWifiMonitoring.
 */
public class WifiManagerProxy {

    private static final String TAG = "WifiManagerProxy: ";

    private static final String ACTION_WIFI_AP_STATE_CHANGED = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    private static final String EXTRA_WIFI_AP_STATE = "wifi_state";

    /**
     * Hotspot state reported by the system once the hotspot is up.
     */
    private static final int WIFI_AP_STATE_ENABLED = 13;

    /**
     * Access info action sent when the hotspot went down while it was monitored.
     */
    private static final int HOTSPOT_ACCESS_CLOSED = 2;

    private static final int RESULT_OK = 0;

    private static final int RESULT_FAILED = -1;

    /**
     * Copy-on-write, so the broadcast loops iterate a snapshot while addListener runs on another
     * thread. addListener drops nulls and duplicates.
     */
    private final List<LocalStatusCallBack> mListener = new CopyOnWriteArrayList<>();

    private Context mContext;

    private WifiManager mWifiManager;

    private boolean mIsInitialized = false;

    private volatile boolean mIsHotspotOn = false;

    private volatile boolean mIsWifiDirectEnabled = false;

    private volatile boolean mIsP2pConnected = false;

    private boolean mIsWifiMonitoring = false;

    private volatile boolean mIsHotspotMonitoring = false;

    /**
     * With Nearby support the hotspot access info comes from the Nearby side, not from here.
     */
    private boolean mIsNearbySupported = false;

    public void initialize(Context context) {
        // A second call returns here. The state receiver is therefore registered at most once, and
        // the context from the first call is kept.
        if (mIsInitialized) {
            LogUtil.logDebug(TAG, "has init return.");
            return;
        }
        mIsInitialized = true;
        mContext = context;
        // mWifiManager stays null if the service is not a WifiManager. Every Wi-Fi method below
        // checks for that.
        Object service = context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (service instanceof WifiManager) {
            mWifiManager = (WifiManager) service;
        }
        // Both broadcasts are sticky, so the current states arrive right away.
        IntentFilter intentFilter = new IntentFilter(ACTION_WIFI_AP_STATE_CHANGED);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        ReceiverRegisterHelper.registerReceiver(mContext, stateReceiver, intentFilter);
    }

    public void addListener(LocalStatusCallBack localStatusCallBack) {
        if (localStatusCallBack != null && !mListener.contains(localStatusCallBack)) {
            mListener.add(localStatusCallBack);
        }
    }

    public WifiInfo getWifiInfo() {
        return mWifiManager == null ? null : mWifiManager.getConnectionInfo();
    }

    public int getWifiState() {
        return mWifiManager == null ? WifiManager.WIFI_STATE_UNKNOWN : mWifiManager.getWifiState();
    }

    public boolean isWifiEnabled() {
        return mWifiManager != null && mWifiManager.isWifiEnabled();
    }

    /**
     * True while the Wi-Fi Direct network is connected.
     */
    public boolean isWifiReady() {
        return mIsP2pConnected;
    }

    public boolean isWifiDirectEnabled() {
        return mIsWifiDirectEnabled;
    }

    public boolean isHotspotOn() {
        return mIsHotspotOn;
    }

    /**
     * True while the hotspot is on and monitored for a car to join.
     */
    public boolean isHotspotActive() {
        // Both flags are needed. Monitoring alone stays false until a hotspot broadcast reports
        // the enabled state.
        return mIsHotspotMonitoring && mIsHotspotOn;
    }

    public void setWifiEnabled(boolean isEnabled) {
        if (mWifiManager == null) {
            LogUtil.logError(TAG, "setWifiEnabled failed, wifi manager is null.");
            return;
        }
        boolean result = mWifiManager.setWifiEnabled(isEnabled);
        LogUtil.logInfo(TAG, "setWifiEnabled " + isEnabled + " result=" + result);
    }

    public synchronized void startWifiMonitoring() {
        // Before initialize, mContext is null and nothing is registered. A repeated call while
        // monitoring does nothing.
        if (mIsWifiMonitoring || mContext == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        // The flag takes the registration result, so after a failed registration a later call
        // tries again.
        mIsWifiMonitoring = ReceiverRegisterHelper.registerReceiver(mContext, wifiReceiver, intentFilter);
        LogUtil.logInfo(TAG, "startWifiMonitoring " + mIsWifiMonitoring);
    }

    public synchronized void stopWifiMonitoring() {
        if (!mIsWifiMonitoring) {
            return;
        }
        // Cleared before unregistering, so a repeated stop returns early and does not unregister
        // twice.
        mIsWifiMonitoring = false;
        ReceiverRegisterHelper.unregisterReceiver(mContext, wifiReceiver);
        LogUtil.logInfo(TAG, "stopWifiMonitoring");
    }

    /**
     * Starts watching the hotspot for a car to join. Returns 0 when it is watched, also when it
     * already was; -1 before initialize.
     */
    public synchronized int startHotspotMonitoring(Context context, boolean isNearbySupported) {
        if (!mIsInitialized || context == null) {
            LogUtil.logError(TAG, "startHotspotMonitoring failed, not initialized.");
            return RESULT_FAILED;
        }
        mIsNearbySupported = isNearbySupported;
        // Only flags are set and no receiver is registered here, since hotspot state already comes
        // from the receiver installed by initialize. The hotspot need not be on yet for this to
        // return 0.
        mIsHotspotMonitoring = true;
        LogUtil.logInfo(TAG, "startHotspotMonitoring hotspotOn=" + mIsHotspotOn + " nearby=" + isNearbySupported);
        return RESULT_OK;
    }

    public synchronized void stopHotspotMonitoring() {
        // May be called without a start. It only clears the flag, so no closed access notice
        // follows a later hotspot shutdown.
        mIsHotspotMonitoring = false;
        LogUtil.logInfo(TAG, "stopHotspotMonitoring");
    }

    private void onWifiStateChanged(int state) {
        // Only the settled states are reported; enabling and disabling are skipped.
        if (state != WifiManager.WIFI_STATE_ENABLED && state != WifiManager.WIFI_STATE_DISABLED) {
            return;
        }
        boolean isEnabled = state == WifiManager.WIFI_STATE_ENABLED;
        for (LocalStatusCallBack callBack : mListener) {
            callBack.onWifiStateChanged(isEnabled);
        }
    }

    private void onP2pConnectionChanged(NetworkInfo networkInfo) {
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        // Only real changes are forwarded. While the flag is false, a disconnected or null
        // NetworkInfo is dropped, so listeners see true and false alternate.
        if (isConnected == mIsP2pConnected) {
            return;
        }
        mIsP2pConnected = isConnected;
        LogUtil.logInfo(TAG, "p2p network connected=" + isConnected);
        for (LocalStatusCallBack callBack : mListener) {
            callBack.onWifiP2pNetworkStateChanged(isConnected);
        }
    }

    private void onHotspotStateChanged(int state) {
        // Any state other than WIFI_AP_STATE_ENABLED counts as off, including the 0 used when the
        // extra is missing.
        boolean isOn = state == WIFI_AP_STATE_ENABLED;
        boolean wasOn = mIsHotspotOn;
        mIsHotspotOn = isOn;
        LogUtil.logInfo(TAG, "hotspot state=" + state);
        // Unlike the p2p path, every broadcast is forwarded, even one that repeats the current
        // state, such as the sticky one right after registration.
        for (LocalStatusCallBack callBack : mListener) {
            callBack.onWifiApStateChanged(isOn);
        }
        // Example: the hotspot was on, then an off state arrives while monitored without Nearby.
        // wasOn is true and isOn false, so listeners get onWifiApStateChanged(false) and then the
        // closed notice with an empty unmodifiable list. A second off broadcast sends only the
        // state, because wasOn is then false.
        if (wasOn && !isOn && mIsHotspotMonitoring && !mIsNearbySupported) {
            List<String> noAccess = Collections.unmodifiableList(new ArrayList<>());
            for (LocalStatusCallBack callBack : mListener) {
                callBack.onHotspotAccessInfoChange(HOTSPOT_ACCESS_CLOSED, noAccess);
            }
        }
    }

    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent == null ? null : intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    onWifiStateChanged(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                            WifiManager.WIFI_STATE_UNKNOWN));
                    break;
                case WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION:
                    // A missing extra gives null, which onP2pConnectionChanged treats as
                    // disconnected.
                    onP2pConnectionChanged(intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO));
                    break;
                default:
                    break;
            }
        }
    };

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent == null ? null : intent.getAction();
            if (ACTION_WIFI_AP_STATE_CHANGED.equals(action)) {
                onHotspotStateChanged(intent.getIntExtra(EXTRA_WIFI_AP_STATE, 0));
            } else if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
                // A missing extra reads as disabled, so only an explicit enabled state sets the
                // flag.
                mIsWifiDirectEnabled = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE,
                        WifiP2pManager.WIFI_P2P_STATE_DISABLED) == WifiP2pManager.WIFI_P2P_STATE_ENABLED;
            }
        }
    };
}
