/*
 * Connects a car to a phone's Bluetooth hands-free profile (HFP) when an app-data message asks for
 * it, using the phone MAC given to init. init registers a data listener and Bluetooth receivers.
 * handleAppData parses each request, and connectPeer either drops A2DP and connects HFP if already
 * bonded, or starts a Nearby bond guarded by a 15 s timeout task. Pairing, bond, A2DP and ACL
 * broadcasts are acted on only for the MAC in mWaitPeerMac, which connectPeer sets.
 * mIsNearbyBindService marks a pending Nearby bond, so a second one is not started and an unbonded
 * result is retried once; reset unregisters the receivers and clears this state so init can run
 * again.
 */
package app.callservice;

import android.Manifest;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.bluetooth.BtManagerProxy;
import app.bluetooth.LocalDeviceManager;
import app.nearby.NearbyProxy;

import com.hihonor.auto.broadcast.localdevice.LocalStatusCallBack;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAppDataListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.service.datafusion.DataFusionMgr;
import com.hihonor.nearbysdk.BondCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call service manager.
 */
public class CallServiceManager {
    private static final String TAG = "CallServiceManager:";
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully built object.
     */
    private static volatile CallServiceManager INSTANCE;
    private static final Object LOCK = new Object();

    private BtManagerProxy mProfileProxy;
    /**
     * Guards init so the data listener and both receivers are registered once, until reset clears
     * it.
     */
    private boolean mInitialized = false;
    private Context mContext;
    /**
     * MAC of the peer being connected. connectPeer sets it, and both receivers use it to ignore
     * broadcasts about other devices; it is null before the first request and after reset.
     */
    private String mWaitPeerMac = null;
    /**
     * True while a Nearby bond started here is pending. getAndSet(true) in connectPeer blocks a
     * second bond, and getAndSet(false) in handleBondStateChanged allows exactly one retry.
     */
    private AtomicBoolean mIsNearbyBindService = new AtomicBoolean(false);
    private NearbyProxy mDeviceManager;
    /**
     * Phone MAC from init; every connect request from handleAppData uses it.
     */
    private String mDeviceMac;

    /**
     * Get the instance
     *
     * @return instance
     */
    public static CallServiceManager getInstance() {
        // The outer check skips locking once the instance exists; the inner one, under the lock,
        // stops two threads that both saw null from building two instances.
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new CallServiceManager();
                }
            }
        }
        return INSTANCE;
    }

    // 监听蓝牙接收器
    private final BroadcastReceiver mPairingReceiver = new BroadcastReceiver() {
        // Confirms a pairing request automatically, but only for the device in mWaitPeerMac;
        // requests for any other device are left alone.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            LogUtil.logInfo(TAG, "received bt pairing request, mac:"
                    + StringUtils.maskMiddle(device.getAddress()));
            if (TextUtils.isEmpty(mWaitPeerMac) ||
                    !mWaitPeerMac.equals(device.getAddress())) {
                LogUtil.logWarn(TAG, "mWaitPeerMac is null or not equals device mac mWaitPeerMac:"
                        + StringUtils.maskMiddle(mWaitPeerMac));
                return;
            }
            if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(intent.getAction())) {
                // Stops this ordered broadcast from reaching lower-priority receivers before the
                // pairing is confirmed below.
                abortBroadcast();
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    LogUtil.logWarn(TAG, "has no permission.");
                    return;
                }
                device.setPairingConfirmation(true);
            }
        }
    };

    /**
     * Routes bond, A2DP and ACL broadcasts for the awaited peer to the handlers below; broadcasts
     * with no action or device, or for another MAC, are dropped.
     */
    private final LocalStatusCallBack mLocalStatusCallback = new LocalStatusCallBack() {

        @Override
        public void onBtActionReceived(Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            LogUtil.logInfo(TAG, "LocalStatusCallBack action=" + action);
            if (TextUtils.isEmpty(action)) {
                LogUtil.logWarn(TAG, "onReceive action is null");
                return;
            }
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            if (TextUtils.isEmpty(mWaitPeerMac) ||
                    !mWaitPeerMac.equals(device.getAddress())) {
                LogUtil.logWarn(TAG, "onBtActionReceived mWaitPeerMac is null or not "
                        + "equals device mac");
                return;
            }
            switch (action) {
                // A missing bond-state extra defaults to 10, the value of BOND_NONE, so it is
                // treated as unbonded.
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    // connect hfp profile when bond state is STATE_BONDED.
                    // create bond when bond state is STATE_NONE
                    handleBondStateChanged(device, IntentUtil.getIntExtra(intent,
                            BluetoothDevice.EXTRA_BOND_STATE, 10));
                    break;
                case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                    // A missing state extra defaults to 0, STATE_DISCONNECTED, so nothing is
                    // disconnected.
                    handleA2dpStateChanged(device, IntentUtil.getIntExtra(intent,
                            BluetoothProfile.EXTRA_STATE, 0));
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    LogUtil.logInfo(TAG, "LocalStatusCallBack ACTION_ACL_DISCONNECTED");
                    // Cancels the pending timeout once the link drops, so handleBondFailed does
                    // not also run from the timer.
                    AppExecutors.getInstance().getBackgroundHandler()
                            .removeCallbacks(peerTimeoutTask);
                    break;
                default:
                    // default not handle this action.
            }
        }
    };


    /**
     * Result of the Nearby bond. Either outcome cancels the 15 s timeout, and a failure is also
     * passed to handleBondFailed.
     */
    private final BondCallback mBondCallback = new BondCallback() {
        @Override
        public void onSuccess() {
            LogUtil.logInfo(TAG, "BondCallback onSuccess");
            AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(peerTimeoutTask);
        }

        @Override
        public void onFail(int errorCode) {
            LogUtil.logError(TAG, "BondCallback onFail errorCode=" + errorCode);
            AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(peerTimeoutTask);
            handleBondFailed();
        }
    };

    /**
     * Posted with a 15 s delay whenever a bond starts. It runs handleBondFailed unless a bond
     * callback, an ACL disconnect or a final bond state removes it first.
     */
    private final Runnable peerTimeoutTask = () -> {
        LogUtil.logInfo(TAG, "Bluetooth Peer timeout!!!, finish");
        handleBondFailed();
    };

    /**
     * Returns an empty Bundle for every message; only messages of type 119 reach handleAppData.
     */
    private RemoteAppDataListener mAppDataListener = new RemoteAppDataListener() {

        @Override
        public Bundle onData(@Nullable AppData data) {
            Bundle bundle = new Bundle();
            if (data == null) {
                LogUtil.logWarn(TAG, "data is null");
                return bundle;
            }
            if (data.getMessageType() == 119) {
                handleAppData(data);
            }
            return bundle;
        }
    };

    /**
     * init BT manager proxy
     *
     * @param context context
     * @param mac     phone de mac
     */
    public void init(Context context, String mac) {
        // A second init before reset is ignored, so the context and MAC from the first call stay
        // in use.
        if (mInitialized) {
            LogUtil.logInfo(TAG, "is inited");
            return;
        }
        LogUtil.logInfo(TAG, "init ...");
        mContext = context;
        mDeviceMac = mac;
        mInitialized = true;

        // 注册consumer端信息注册接收器
        DataFusionMgr.getInstance().addDataListener(mAppDataListener);

        mDeviceManager = NearbyProxy.getInstance();

        // The proxy comes from LocalDeviceManager; reset later unregisters both receivers from
        // this same proxy.
        mProfileProxy = LocalDeviceManager.getInstance().getBtProxy();
        // register bond receiver
        mProfileProxy.registerPeerReceiver(mLocalStatusCallback);
        mProfileProxy.registerPairingReceiver(mPairingReceiver);
    }

    // handle received app data, connect peer when requested
    private void handleAppData(AppData data) {
        // Expects JSON such as {"deviceRequest":{"action":1}}. Only action 1 calls connectPeer;
        // malformed JSON or a missing key leaves connectState at -1, so nothing happens.
        String appData = data.getMessageData();
        int connectState = -1;
        try {
            connectState = new JSONObject(appData).getJSONObject("deviceRequest")
                    .getInt("action");
        } catch (JSONException e) {
            LogUtil.logError(TAG, "JSONException e");
        }
        LogUtil.logDebug(TAG, "connectState = " + connectState);
        if (connectState == 1) {
            connectPeer(mDeviceMac);
        }
    }


    /**
     * Requires a non-empty MAC and Bluetooth switched on. The MAC is stored in mWaitPeerMac before
     * branching, so the receivers accept this peer's later broadcasts.
     */
    private void connectPeer(String mac) {
        if (TextUtils.isEmpty(mac)) {
            LogUtil.logWarn(TAG, "mac is null");
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean isBtOn = (adapter != null && adapter.isEnabled());
        if (!isBtOn) {
            LogUtil.logWarn(TAG, "bt is disable, return.");

            return;
        }
        int state = mProfileProxy.getBondState(mac);
        LogUtil.logInfo(TAG, "bt bond state:" + state);
        // bond is success, connect peer
        mWaitPeerMac = mac;
        // Already bonded: clear any pending-bind flag, drop A2DP first, then connect HFP directly.
        if (state == BluetoothDevice.BOND_BONDED) {
            mIsNearbyBindService.set(false);
            disconnectA2dp(mac);
            connectHfp(mac);
            return;
        }
        // not bond peer phone,bind peer device
        if (state == BluetoothDevice.BOND_NONE && !mIsNearbyBindService.getAndSet(true)) {
            // Reached only when the phone is unbonded and no Nearby bond is pending. A
            // BOND_BONDING state, or a repeat request while a bond is pending, does nothing.
            // Removing before posting keeps a single timeout queued.
            AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(peerTimeoutTask);
            AppExecutors.getInstance().getBackgroundHandler().postDelayed(peerTimeoutTask,
                    15000L);
            createBond(mac);
        }
    }


    private void connectHfp(String mac) {
        boolean result = mProfileProxy.connectHfp(mac);
        LogUtil.logInfo(TAG, "connectHFP result:" + result + ", bt mac:"
                + StringUtils.maskMiddle(mac));
    }

    /**
     * getRemoteDevice returns null when Bluetooth is off or the MAC is malformed, and that value
     * is passed straight to startBondDevice. The 15000 ms given to Nearby matches the timeout
     * task.
     */
    private void createBond(String mac) {
        if (TextUtils.isEmpty(mac)) {
            LogUtil.logInfo(TAG, "createBond mac is null");
            return;
        }
        LogUtil.logInfo(TAG, "createBond :" + StringUtils.maskMiddle(mac));
        BluetoothDevice device = getRemoteDevice(mac);
        mDeviceManager.startBondDevice(device, 15000, mBondCallback);
    }

    /**
     * reset state
     */
    public void reset() {
        // mProfileProxy, mDeviceManager and mDeviceMac keep their values; a later init replaces
        // them.
        mInitialized = false;
        mContext = null;
        if (mProfileProxy != null) {
            mProfileProxy.unregisterPeerReceiver(mLocalStatusCallback);
            mProfileProxy.unregisterPairingReceiver(mPairingReceiver);
        }
        mIsNearbyBindService.set(false);
        mWaitPeerMac = null;
    }

    private void disconnectA2dp(String mac) {
        boolean result = mProfileProxy.disconnectA2dp(mac);
        LogUtil.logInfo(TAG, "disConnectA2dp result:" + result);
    }


    /**
     * A malformed MAC makes getRemoteDevice throw IllegalArgumentException, which is caught and
     * yields null.
     */
    @Nullable
    private BluetoothDevice getRemoteDevice(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            LogUtil.logWarn(TAG, "getBluetoothDevice but bt is closed");
            return null;
        }
        BluetoothDevice btDevice = null;
        try {
            btDevice = adapter.getRemoteDevice(mac);
        } catch (IllegalArgumentException e) {
            LogUtil.logWarn(TAG, "get remote Device has an exception");
        }
        return btDevice;
    }

    /**
     * Called from the timeout task and from BondCallback.onFail; it logs the failure.
     */
    private void handleBondFailed() {
        LogUtil.logError(TAG, "handleBtBondFailed errorCode=");
    }

    /**
     * BOND_BONDED connects HFP, clears the pending flag and then cancels the timeout below.
     * BOND_NONE with a pending Nearby bond restarts the bond with a fresh 15 s timeout and returns
     * early. A plain BOND_NONE cancels the timeout, while BOND_BONDING leaves it running.
     */
    private void handleBondStateChanged(BluetoothDevice device, int bondState) {
        if (device == null) {
            return;
        }
        String mac = device.getAddress();
        if (TextUtils.isEmpty(mac)) {
            LogUtil.logWarn(TAG, "handleBtStateChanged but mac is null!");
            return;
        }
        if (mProfileProxy == null) {
            LogUtil.logWarn(TAG, "bt proxy is null!");
            return;
        }
        LogUtil.logInfo(TAG, "handleBtStateChanged state=" + bondState);

        if (bondState == BluetoothDevice.BOND_BONDED) {
            connectHfp(mac);
            mIsNearbyBindService.set(false);
        } else if (bondState == BluetoothDevice.BOND_NONE && mIsNearbyBindService.getAndSet(false)) {
            // Without mDeviceManager, which is set only by init, the flag has still been cleared,
            // so no retry happens.
            if (mDeviceManager == null) {
                return;
            }
            // A pending bind that ends unbonded is retried once: the flag stays cleared.
            AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(peerTimeoutTask);
            mDeviceManager.startBondDevice(device, 15000, mBondCallback);
            AppExecutors.getInstance().getBackgroundHandler().postDelayed(peerTimeoutTask,
                    15000L);
            return;
        }

        if (bondState == BluetoothDevice.BOND_BONDED || bondState == BluetoothDevice.BOND_NONE) {
            AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(peerTimeoutTask);
        }
    }

    /**
     * Keeps A2DP off for the awaited peer: each change to STATE_CONNECTED is answered with an
     * immediate disconnect.
     */
    private void handleA2dpStateChanged(BluetoothDevice device, int a2dpState) {
        if (device == null) {
            return;
        }
        String mac = device.getAddress();
        if (TextUtils.isEmpty(mac)) {
            LogUtil.logWarn(TAG, "handleBtA2dpStateChanged but mac is null!");
            return;
        }
        if (mProfileProxy == null) {
            LogUtil.logWarn(TAG, "bt proxy is null!");
            return;
        }
        // disconnect a2dp when a2dpState is STATE_CONNECTED
        if (a2dpState == BluetoothProfile.STATE_CONNECTED) {
            disconnectA2dp(mac);
        }
    }
}
