/*
 * Drives one vehicle connection at a time. prepareConnect runs makeDecision to choose one of three
 * outcomes: wait for the user (0), start the connection (1) or cancel (2). connect or
 * handleReconnect then starts authentication, the nearby link and the DMSDP listener. Callbacks
 * from authentication, the nearby proxy and DMSDP become Messages for mAuthHandler and
 * mConnhandler; their Bundle keys (ERROR_CODE, DEVICEID, AUTHDATA, CAR_DETAIL_DATA) match those
 * read by the public handle methods. mCurrentDevice is the shared subject of every step, and
 * mState holds the last state given to handleConnEvent, which forwards it to mConnCallback. Each
 * setup step is guarded by one named timeout, and state 6 triggers capability queries to the car
 * and an optional Bluetooth bond.
 */
package app.dalbetec;

import android.app.KeyguardManager;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.broadcast.localdevice.LocalStatusCallBack;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.ByteUtil;
import com.hihonor.auto.utils.HashUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageUtils;
import com.hihonor.auto.utils.ReceiverRegisterHelper;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.autoservice.framework.adapter.ProxyCallback;
import com.hihonor.autoservice.framework.capabilitymgmt.icce.HardwareInfoListener;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAppDataListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.framework.deviceaccess.connector.ConnectorCallback;
import com.hihonor.autoservice.framework.deviceaccess.connector.DeviceConnector;
import com.hihonor.autoservice.framework.deviceauth.AuthenCallback;
import com.hihonor.autoservice.framework.dmsdp.DMSDPServiceListener;
import com.hihonor.autoservice.service.desktop.DesktopConfigManager;
import com.hihonor.autoservice.utils.ReconnectUtil;
import com.hihonor.nearbysdk.BondCallback;

import app.AutoServiceManager;
import app.bluetooth.BtManagerProxy;
import app.bluetooth.LocalDeviceManager;
import app.capability.DmsdpAdapter;
import app.capability2.NamePair;
import app.devicedb.DataBaseUtil;
import app.nearby.NearbyProxy;
import app.prefs.PrefManager;
import app.report2.ReportManager;
import app.retry.RetryIcceManager;
import auth.adapter.AuthenManagerAdapter;
import device.binding.DeviceSlot;
import hardware.HardwareDataManager;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a lazily built singleton through getInstance. Most fields are public and are read and
 * written from receivers, timeout runnables and callbacks, so any step may see state left behind
 * by another.
 */
public class IcceConnector implements DeviceConnector {

    private static final String TAG = "IcceConnector:";

    /**
     * 10 s is the base for all setup timers. It is used directly for the authentication-data step,
     * tripled to 30000 ms for the virtualization step, and divided by ten to 1000 ms for the
     * delayed disconnect check in disconnect.
     */
    private static final int HALF_SELECT_TIMEOUT = 10 * 1000;

    /**
     * Used both as the delay of mBondTimeoutTask and as the timeout passed to startBondDevice, so
     * the local watchdog and the bond request expire together.
     */
    private static final int BLUETOOTH_BOND_PEER_TIMEOUT_MS = 15000;

    /**
     * Given in seconds; handleGaldeRaSupport multiplies it by 1000, so the confirmation dialog
     * waits 20000 ms before mDialogRspTimeout cancels.
     */
    private static final int USER_CONFIRMED_DIALOG_TIMEOUT_S = 20;

    /**
     * Length of the serial prefix compared against the reconnect whitelist; longer serials are cut
     * to this many characters.
     */
    private static final int BYTE_LENGTH_MODEL_ID = 6;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile IcceConnector icceConnector;

    /**
     * Created by initCarProxy after a successful authentication and released, with its listener
     * removed, when setNextConnState sees state 0.
     */
    public HardwareDataManager mCarProxy;

    public ConnectorCallback mConnCallback;

    public BtManagerProxy mBtProxy;

    /**
     * The device being connected. Set in prepareConnect and cleared by onConnectFailed,
     * handleDisconnectDevice, the dialog timeout and some auth-failure paths; almost every handler
     * returns early when it is null.
     */
    public AutoDevice mCurrentDevice;

    /**
     * Last stored record found by findDeviceByKey; overwritten on each successful lookup.
     */
    public AutoDevice mFindDevice;

    /**
     * MAC of the peer whose bond is awaited; non-null only between connectBtPeer and resetBtProxy,
     * and used by mLocalStatusCallBack to ignore other devices.
     */
    public String mWaitPeerMac;

    /**
     * Name of the step whose timeout is armed in mHandler, or null when none is. getStepCode maps
     * it to an error code when the timeout fires.
     */
    public String mOper;

    /**
     * Counts setPinCode calls; handleAuthFail resets the connection once it reaches 3 after a
     * wrong PIN. Cleared in prepareConnect and whenever mState settles at 0.
     */
    public int mErrCount;

    public boolean mHicarSwitchOn;

    public boolean mIcceSwitchOn;

    /**
     * Set when DMSDP reports code 2014 and the Wi-Fi request is restarted; the next
     * handleConnEvent consumes it once and tags the device's hotspot SSID.
     */
    public boolean mReconnectFlag;

    public IcceConnectHandler mConnhandler = null;

    public IcceAuthHandler mAuthHandler = null;

    /**
     * Last state passed to handleConnEvent. States 11, 12 and 13 collapse to 0 right after they
     * are reported, so only the other values persist.
     */
    public int mState = 0;

    /**
     * Runs the setup, dialog and screen timeouts. It shares the background looper with
     * mConnhandler and mAuthHandler, so all three run their work on one thread in post order.
     */
    public Handler mHandler = null;

    /**
     * True while a bond request started here is outstanding; getAndSet gives a single winner
     * between the ACL-disconnect path and the bond-state path.
     */
    public AtomicBoolean isWaitingBond = new AtomicBoolean(false);

    /**
     * Guards mUserPresentReceiver against double registration and against unregistering when it is
     * not registered.
     */
    public boolean isReceiverRegistered = false;

    /**
     * Set by handleAuthResult on success and cleared by resetConnection. Once it is set,
     * connection errors only destroy the nearby link instead of failing the whole connection.
     */
    public boolean isAuthSuccess = false;

    /**
     * Marks that the single bond retry in handleBtStateChanged has been used; cleared only by
     * resetBtProxy.
     */
    public boolean isBluetoothPairing = false;

    /**
     * Receives Bluetooth broadcasts while a peer bond is awaited. Only intents for mWaitPeerMac
     * are handled. Bond-state changes go to handleBtStateChanged, and an ACL disconnect starts one
     * bond attempt with its 15 s watchdog.
     */
    public final LocalStatusCallBack mLocalStatusCallBack = new LocalStatusCallBack() {
        @Override
        public void onBtActionReceived(Intent intent) {
            if (intent == null) {
                return;
            }
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            // Broadcasts for any other address, or arriving after resetBtProxy cleared the MAC,
            // are dropped here.
            if (TextUtils.isEmpty(mWaitPeerMac) || !(mWaitPeerMac.equals(device.getAddress()))) {
                LogUtil.logWarn(TAG, "onBtActionReceived mWaitPeerMac is null or not equals device mac");
                return;
            }
            String action = intent.getAction();
            LogUtil.logInfo(TAG, "LocalStatusCallBack action=" + action);
            if (action == null) {
                LogUtil.logWarn(TAG, "onReceive intent is null");
                return;
            }
            if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                int state = IntentUtil.getIntExtra(intent, BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                handleBtStateChanged(device, state);
                return;
            }
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                if (mNearbyProxy == null) {
                    return;
                }
                // getAndSet(true) lets only the first disconnect start a bond. A later disconnect
                // while isWaitingBond is still true does nothing, so the watchdog is not re-armed
                // twice.
                if (!isWaitingBond.getAndSet(true)) {
                    AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(mBondTimeoutTask);
                    AppExecutors.getInstance().getBackgroundHandler().postDelayed(mBondTimeoutTask, BLUETOOTH_BOND_PEER_TIMEOUT_MS);
                    mNearbyProxy.startBondDevice(device, BLUETOOTH_BOND_PEER_TIMEOUT_MS, mBondCallback);
                }
            }
        }
    };

    /**
     * Result of startBondDevice. A failure cancels the watchdog and drops all peer-wait state.
     */
    public final BondCallback mBondCallback = new BondCallback() {
        @Override
        public void onFail(int errorCode) {
            LogUtil.logError(TAG, "BondCallback onFail errorCode=" + errorCode);
            AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(mBondTimeoutTask);
            resetBtProxy();
        }

        @Override
        public void onSuccess() {
            LogUtil.logInfo(TAG, "BondCallback onSuccess");
            // On success only the watchdog is cancelled. The peer receiver stays registered, so
            // the following BOND_BONDED broadcast reaches handleBtStateChanged, which connects HFP
            // and then resets.
            AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(mBondTimeoutTask);
        }
    };

    /**
     * Bridges authentication results onto mAuthHandler and mConnhandler messages, so the work runs
     * on the background looper rather than the caller's thread.
     */
    public final AuthenCallback mAuthenCallback = new AuthenCallback() {
        @Override
        public void onAuthResult(boolean authData, byte[] sessionKey, String phoneModel) {
            // The authentication-data timeout is removed only if it is the step currently armed;
            // removeConnectTimeout ignores a different mOper.
            removeConnectTimeout("car authentication data");
            sendAuthDataMessage(authData, sessionKey, phoneModel);
        }

        @Override
        public void onConnException(int errorCode, String msg) {
            notifyConnectException(errorCode, msg);
        }

        @Override
        public void onGetAuthDataResult(boolean hasSavedByHiCar) {
            // Chooses the identity used for the handshake: handleHiCarAuthEvent uses
            // SystemUtils.getDeviceId with authByIcce false, and handleIcceAuthEvent uses the
            // unique device id with authByIcce true.
            if (hasSavedByHiCar) {
                handleHiCarAuthEvent();
            } else {
                handleIcceAuthEvent();
            }
        }

        @Override
        public void onLoadAuthData() {
            if (mCurrentDevice == null) {
                LogUtil.logWarn(TAG, "no current connect device");
                return;
            }
            sendAuthStartMessage();
            // The wait check runs only for devices that support both ICCE and the other mode, the
            // same pair that makes handleReconnect send the device id first.
            if (mCurrentDevice.isSupportIcce() && mCurrentDevice.isSupportHiCar()) {
                mAuthManager.checkWaitGetAuth(mCurrentDevice.getDeviceId());
            }
        }

        @Override
        public void onSendAuthData(byte[] authData) {
            notifyAuthDataReceived(authData);
        }
    };

    /**
     * Callback given to the nearby proxy in initNearbyAdapter. It re-arms or removes step timeouts
     * and routes errors and incoming data to the message handlers.
     */
    public final ProxyCallback mProxyCallback = new ProxyCallback() {
        @Override
        public void onCheckConnectTimeoutState(long timeout, String step) {
            // The authentication-data timeout may only be re-armed while mState is 4. In any other
            // state the request is ignored, so no stale timer fails a connection that has moved
            // on.
            if (TextUtils.equals(step, "car authentication data") && mState != 4) {
                LogUtil.logWarn(TAG, "no need to reset timeout msg.");
                return;
            }
            setConnectTimeout(timeout, step);
        }

        @Override
        public void onConnException(BaseDevice device, int errorCode, String msg) {
            // Code 112, the same code getStepCode gives the authentication-data step, goes to the
            // auth-channel path (message 4); every other code goes to the general error path
            // (message 2).
            if (errorCode == 112) {
                notifyAuthChannelException(errorCode, msg);
            } else {
                notifyConnectException(errorCode, msg);
            }
        }

        @Override
        public void onConnectState(BaseDevice device, int state, String msg) {
            ProxyCallback.super.onConnectState(device, state, msg);
        }

        @Override
        public void onReceiveData(int cmd, byte[] data) {
            // cmd 1 carries authentication bytes (message 3) and cmd 2 carries the car detail JSON
            // (message 7); other commands are dropped.
            if (cmd == 1) {
                sendAuthDataToHandler(data);
            } else if (cmd == 2) {
                sendCarDetailMessage(data);
            }
        }

        @Override
        public void removeConnectTimeoutRunnable(String step) {
            removeConnectTimeout(step);
        }
    };

    /**
     * Listener added in startIcce through registerDmsdpListener and removed during teardown.
     */
    public final DMSDPServiceListener mDmsdpServiceListener = new DMSDPServiceListener() {
        @Override
        public void onConnException(int code) {
            // Code 2014 is not a failure when a nearby proxy exists. The Wi-Fi request is
            // restarted, mReconnectFlag is set so the next state report tags the device, and model
            // action 1 is reported. Any other code clears the flag and fails the connection.
            if (code == 2014 && mNearbyProxy != null) {
                LogUtil.logInfo(TAG, "to disconnect wifi connection");
                mNearbyProxy.startWifiRequest();
                mReconnectFlag = true;
                if (mCurrentDevice != null) {
                    BigDataReporter.reportModelAction(mCurrentDevice.getProtocolType().toNumber(), mCurrentDevice.getDeviceSerial(), 1);
                }
                return;
            }
            mReconnectFlag = false;
            notifyConnectException(code, "dmsdp connect failed");
        }

        @Override
        public void onDeviceStateChange(int state, int arg) {
            // State 102 triggers a disconnect request for the current device and clears the
            // reconnect flag.
            if (state == 102) {
                notifyDisconnectCurrentDevice();
                mReconnectFlag = false;
            }
        }

        @Override
        public void onResetConnectState() {
            // Re-arms the virtualization step with HALF_SELECT_TIMEOUT * 3 = 30000 ms;
            // setConnectTimeout drops any earlier timer first.
            setConnectTimeout(HALF_SELECT_TIMEOUT * 3, "car virtualization");
        }
    };

    /**
     * Installed on mCarProxy by initCarProxy. It forwards the car's connection requests, feature
     * flags and network info to IcceDataChannel.
     */
    public final HardwareInfoListener hardwareListener = new HardwareInfoListener() {
        @Override
        public void onConnectionRequestReceived(int type) {
            IcceDataChannel.getInstance().sendIcceCommand(type);
        }

        @Override
        public void onFeatureSupportStateReceived(String transmission, boolean value) {
            IcceDataChannel.getInstance().setNewSocketEnabled(transmission, value);
        }

        @Override
        public void onNetworkInfoReceived(NamePair namePair) {
            if (namePair != null) {
                IcceDataChannel.getInstance().startIcceSession(namePair);
            }
        }
    };

    /**
     * Registered on IcceDataChannel after authentication succeeds and unregistered in
     * resetConnection.
     */
    public final RemoteAppDataListener mAppDataListener = new RemoteAppDataListener() {
        @Override
        public Bundle onData(AppData appData) {
            if (appData == null) {
                return null;
            }
            String in = appData.getMessageData();
            int cmd = appData.getMessageType();
            if (cmd == 1003) {
                handleNavState(in);
            } else if (cmd == 1023 && mCarProxy != null) {
                mCarProxy.parseHardwareInfo(in);
            }
            // Any non-null message, handled or not, is answered with an empty Bundle; only a null
            // AppData yields null.
            return new Bundle();
        }
    };

    /**
     * Bond watchdog: when 15 s pass without a bond result, handleBluetoothPeerTimeout drops all
     * peer-wait state.
     */
    public final Runnable mBondTimeoutTask = this::handleBluetoothPeerTimeout;

    /**
     * Fires 30 s after registerUserPresentReceiver when the screen was not unlocked in time. It
     * unregisters the receiver on the main handler, then ends the attempt and clears
     * mCurrentDevice.
     */
    public final Runnable mShowDiglogTimeOut = new Runnable() {
        @Override
        public void run() {
            LogUtil.logAutoConnect(TAG, "show dialog timeout!!!");
            // Unregistering is posted to the main handler while the rest of this runnable carries
            // on without waiting for it.
            AppExecutors.getInstance().getMainHandler().post(this::unRegisterDialogReceiver);
            if (mCurrentDevice == null) {
                return;
            }
            LogUtil.logDebug(TAG, "discovery type=" + mCurrentDevice.getRetryCount());
            // With retry count 1 only the nearby socket is closed and state 13 is reported. Any
            // other count goes through the full teardown in cancelConnectAutomaticly.
            if (mCurrentDevice.getRetryCount() == 1) {
                if (mCurrentDevice.getNearbySocket() != null) {
                    mCurrentDevice.getNearbySocket().close();
                }
                handleConnEvent(mCurrentDevice, 13);
            } else {
                cancelConnectAutomaticly(mCurrentDevice, 13);
            }
            // Cleared after reporting, because both branches above need the device.
            mCurrentDevice = null;
        }

        private void unRegisterDialogReceiver() {
            if (isReceiverRegistered) {
                mContext.unregisterReceiver(mUserPresentReceiver);
                isReceiverRegistered = false;
            }
        }
    };

    /**
     * Fires when the step in mOper did not finish in time. Example: mOper "car virtualization"
     * gives onConnectFailed(113, "car virtualization").
     */
    public final Runnable mSetupTimeoutTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.logAutoConnect(TAG, "connect timeout!!! oper:" + mOper);
            onConnectFailed(getStepCode(mOper), mOper);
            // Cleared after the failure is reported so that a later removeConnectTimeout(step)
            // finds no step to match.
            mOper = null;
        }
    };

    /**
     * Posted 1000 ms after disconnect; it disconnects only if mState is still 6, 4 or 9.
     */
    public final Runnable mCheckStateTask = this::checkStateAndDisconnect;

    /**
     * Fires 20000 ms after the confirmation dialog was shown with no answer, and cancels with code
     * 13.
     */
    public final Runnable mDialogRspTimeout = new Runnable() {
        @Override
        public void run() {
            LogUtil.logInfo(TAG, "connect timeout, cancel connect");
            ReceiverRegisterHelper.unregisterReceiver(mContext, mDialogReceiver);
            cancelConnectAutomaticly(mCurrentDevice, 13);
        }
    };

    /**
     * Waits for the keyguard to be dismissed. On unlock it unregisters itself and, only if mState
     * is still 0, resumes through handleScreenOnEvent and cancels the 30 s timeout.
     */
    public final BroadcastReceiver mUserPresentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                LogUtil.logInfo(TAG, " intent is null");
                return;
            }
            String action = intent.getAction();
            LogUtil.logAutoConnect(TAG, "receive action= " + action + ", state=" + mState);
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                if (isReceiverRegistered) {
                    mContext.unregisterReceiver(this);
                    isReceiverRegistered = false;
                }
                // A state other than 0 means the attempt has moved on or ended, so the unlock is
                // ignored; the dialog timeout then stays armed.
                if (mState == 0) {
                    handleScreenOnEvent();
                    mHandler.removeCallbacks(mShowDiglogTimeOut);
                }
            }
        }
    };

    /**
     * Handles the answer from the confirmation dialog started in handleGaldeRaSupport.
     */
    public final BroadcastReceiver mDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                LogUtil.logInfo(TAG, " intent is null");
                return;
            }
            if ("com.hihonor.iconnect.action.HICAR_DIALOG_RSP".equals(intent.getAction())) {
                // The pending 20 s timeout is removed first, so an answer and a timeout never both
                // act on the same attempt.
                mHandler.removeCallbacks(mDialogRspTimeout);
                boolean isUserConnected = "connect".equals(intent.getStringExtra("button_action"));
                // The decision is posted to mHandler so it runs on the background looper with the
                // other connection steps. "connect" reports state 0; any other button cancels with
                // code 11.
                mHandler.post(() -> {
                    LogUtil.logInfo(TAG, " get broadcast isUserConnected= " + isUserConnected);
                    if (isUserConnected) {
                        handleConnEvent(mCurrentDevice, 0);
                    } else {
                        cancelConnectAutomaticly(mCurrentDevice, 11);
                    }
                });
                mContext.unregisterReceiver(this);
            }
        }
    };

    /**
     * Whether the attempt counts as connecting to a newly found device. It selects the find-type
     * value in connect-error reports and gates the Bluetooth bond in operateIcceShowRunning. The
     * decision methods rewrite it on each attempt.
     */
    public boolean isFindDeviceConnect = true;

    public Context mContext;

    public AuthenManagerAdapter mAuthManager;

    public NearbyProxy mNearbyProxy;

    public DmsdpAdapter mDmsdpManager;

    /**
     * Registers mAuthenCallback with the authentication adapter at construction, so results arrive
     * before any connect call starts.
     */
    public IcceConnector() {
        mContext = AutoServiceManager.getInstance().getContext();
        mAuthManager = AuthenManagerAdapter.getInstance();
        mAuthManager.setAuthenCallback(mAuthenCallback);
        mNearbyProxy = NearbyProxy.getInstance();
        mDmsdpManager = DmsdpAdapter.getInstance();
        Handler handler = AppExecutors.getInstance().getBackgroundHandler();
        // Both message handlers and mHandler are bound to the background handler's looper, so they
        // share one thread.
        mConnhandler = new IcceConnectHandler(handler.getLooper());
        mAuthHandler = new IcceAuthHandler(handler.getLooper());
        mHandler = new Handler(handler.getLooper());
    }

    /**
     * Double-checked locking: the second null check inside the lock keeps two racing callers from
     * each building an instance.
     */
    public static IcceConnector getInstance() {
        if (icceConnector == null) {
            synchronized (IcceConnector.class) {
                if (icceConnector == null) {
                    icceConnector = new IcceConnector();
                }
            }
        }
        return icceConnector;
    }

    /**
     * Teardown runs in order: authentication, nearby socket and connection, DMSDP, then the
     * Bluetooth peer wait. After that
     * come the status flag, pending retries, timeout and state report. With no context, the last
     * four are skipped.
     */
    public final void cancelConnectAutomaticly(AutoDevice autoDevice, int cancelCode) {
        LogUtil.logAutoConnect(TAG, "cancelConnectAutomaticly");
        if (mAuthManager != null) {
            mAuthManager.deInitAuthentication();
        }
        if (mNearbyProxy != null) {
            // The device's nearby socket is closed only when the nearby proxy reports no
            // connection; otherwise the socket is left to destroyConnect.
            if (!mNearbyProxy.isConnectedFlag() && mCurrentDevice != null) {
                LogUtil.logAutoConnect(TAG, "reset NearbySocket");
                mCurrentDevice.closeNearbySocket();
            }
            mNearbyProxy.updateConnectState(autoDevice, cancelCode);
            mNearbyProxy.destroyConnect();
        }
        if (mDmsdpManager != null) {
            mDmsdpManager.deInit();
            mDmsdpManager.removeListener(mDmsdpServiceListener);
        }
        AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(mBondTimeoutTask);
        resetBtProxy();
        if (mContext == null) {
            LogUtil.logWarn(TAG, "context is null");
            return;
        }
        Settings.Global.putInt(mContext.getContentResolver(), "hicar_running_status", 0);
        RetryIcceManager.getInstance().cancelConnect();
        removeConnectTimeout(null);
        // Runs last, after the timeout is removed, so the state report sees an already torn-down
        // connection.
        handleConnEvent(autoDevice, cancelCode);
    }

    /**
     * Listens for the dialog-response action; only senders holding the named broadcast permission
     * can deliver it.
     */
    public final void registerDialogReceiver() {
        if (mContext == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hihonor.iconnect.action.HICAR_DIALOG_RSP");
        ReceiverRegisterHelper.registerReceiverWithPermission(mContext, mDialogReceiver, filter,
                "com.hihonor.auto.BROADCAST_PERMISSION", null);
    }

    @Override
    public void prepareConnect(DeviceSlot deviceSlot, ConnectorCallback connectorCallback) {
        mConnCallback = connectorCallback;
        mErrCount = 0;
        mHicarSwitchOn = PrefManager.getDefaultBoolean(mContext, "preference_key_hicar", Boolean.FALSE);
        mIcceSwitchOn = PrefManager.getDefaultBoolean(mContext, "preference_key_icce", Boolean.FALSE);
        // A slot holding a device that is not an AutoDevice is ignored, and mCurrentDevice keeps
        // its previous value.
        if (!(deviceSlot.getDevice() instanceof AutoDevice)) {
            LogUtil.logWarn(TAG, "not ICCE device");
            return;
        }
        AutoDevice autoDevice = (AutoDevice) deviceSlot.getDevice();
        mCurrentDevice = autoDevice;
        if (autoDevice == null) {
            LogUtil.logWarn(TAG, "prepare connect device is null");
            return;
        }
        // makeDecision fills in the stored identity, the trust flags and the support flags on
        // mCurrentDevice before this branch reads them.
        int result = makeDecision(autoDevice);
        LogUtil.logAutoConnect(TAG,
                "prepareConnect makeDecision: " + result + ", devicename=" + mCurrentDevice.getDeviceKey()
                        + ", isAutoDiscovery=" + autoDevice.isEncrypted()
                        + ", discoverType= " + mCurrentDevice.getRetryCount());
        // Result 0 turns off auto-connect and either reports state 2 at once or waits for the user
        // to unlock.
        if (result == 0) {
            mCurrentDevice.setAutoConnectable(false);
            handleScreenOnEvent();
        } else if (result == 1) {
            if (!mCurrentDevice.isSupportIcce()) {
                handleGaldeRaSupport(mCurrentDevice);
            } else {
                PrefManager.putIntPref(mContext, PrefType.PREF_USER_OPERATION, result);
                // With the first switch on and a session state other than 5, the flow goes through
                // handleGaldeRaSupport instead of reconnecting.
                if (mHicarSwitchOn && mCurrentDevice.getSessionState() != 5) {
                    handleGaldeRaSupport(mCurrentDevice);
                } else {
                    handleReconnect();
                }
            }
        } else {
            cancelConnectAutomaticly(mCurrentDevice, 13);
        }
    }

    /**
     * Resumes an attempt already prepared: it needs mCurrentDevice and then runs the same path as
     * result 1 of prepareConnect.
     */
    @Override
    public void connect() {
        if (mCurrentDevice == null) {
            LogUtil.logInfo(TAG, "mDevice is null, return");
            return;
        }
        handleReconnect();
    }

    /**
     * Returns the value stored under CONNECT_ABILITY_KEY, or "-1" when the map is null or the
     * value is empty.
     */
    public final String getConnectAbilityKey(Map<String, String> map) {
        if (map != null && !TextUtils.isEmpty(map.get("CONNECT_ABILITY_KEY"))) {
            return map.get("CONNECT_ABILITY_KEY");
        }
        return "-1";
    }

    /**
     * Empty brands and the value "notsupport" leave the device key unchanged; any other brand
     * replaces it.
     */
    public final void setCarBrand(String brand) {
        if (TextUtils.isEmpty(brand) || mCurrentDevice == null || brand.equals("notsupport")) {
            LogUtil.logWarn(TAG, "brand name is null");
            return;
        }
        mCurrentDevice.setDeviceKey(brand);
    }

    /**
     * Copies one key from the car detail map into the device details; a missing or empty value
     * leaves any earlier value in place.
     */
    public final void updateCarDetailKey(Map<String, String> map, String key) {
        if (map == null || TextUtils.isEmpty(key)) {
            return;
        }
        String value = map.get(key);
        if (TextUtils.isEmpty(value)) {
            return;
        }
        mCurrentDevice.putDeviceDetail(key, value);
    }

    @Override
    public void cancelConnect() {
        cancelConnectAutomaticly(mCurrentDevice, 11);
    }

    /**
     * Watchdog body for mBondTimeoutTask; it only clears peer-wait state and does not fail the
     * connection.
     */
    private void handleBluetoothPeerTimeout() {
        LogUtil.logInfo(TAG, "Bluetooth Peer timeout!!!, finish");
        resetBtProxy();
    }

    /**
     * Starts or skips the Bluetooth peer step for a MAC. A bonded device is connected over HFP at
     * once. An unbonded one is remembered and its bond broadcasts are watched through
     * mLocalStatusCallBack; the bond itself starts on an ACL disconnect.
     */
    public final void connectBtPeer(String mac) {
        // The fixed address 02:00:00:00:00:00 is rejected along with an empty one.
        if (TextUtils.isEmpty(mac) || "02:00:00:00:00:00".equals(mac)) {
            LogUtil.logWarn(TAG, "invalid mac!");
            return;
        }
        // A repeated call for the MAC already awaited is ignored, so the receiver is not
        // registered twice.
        if (!TextUtils.isEmpty(mWaitPeerMac) && mWaitPeerMac.equals(mac)) {
            LogUtil.logWarn(TAG, "now waiting bluetooth peer!");
            return;
        }
        if (mBtProxy == null) {
            LogUtil.logWarn(TAG, "bt proxy is null!");
            return;
        }
        int bondState = mBtProxy.getBondState(mac);
        // A bond state of -1 from the proxy ends the call with nothing registered.
        if (bondState == -1) {
            return;
        }
        if (bondState != BluetoothDevice.BOND_BONDED) {
            mWaitPeerMac = mac;
            mBtProxy.registerPeerReceiver(mLocalStatusCallBack);
        } else {
            LogUtil.logInfo(TAG, "device has bonded, connect");
            mBtProxy.connectHfp(mac);
        }
    }

    /**
     * True only for ICCE-capable devices whose CONNECT_ABILITY_KEY is "1", "3", "6" or "7"; a
     * missing key reads as null and gives false.
     */
    public final boolean isBluetoothPeer() {
        AutoDevice autoDevice = mCurrentDevice;
        if (autoDevice == null) {
            return false;
        }
        String key = autoDevice.getDeviceDetail("CONNECT_ABILITY_KEY");
        LogUtil.logInfo(TAG, "isBluetoothPeer: " + key + ",IsFindDeviceConnect:" + isFindDeviceConnect);
        return mCurrentDevice.isSupportIcce()
                && ("3".equals(key) || "6".equals(key) || "7".equals(key) || "1".equals(key));
    }

    /**
     * Returns 0, 1 or 2 for prepareConnect. Neither feature gives 2. With only the other feature
     * (no ICCE), the GaldeRa activity preference decides: 1 if it has not been shown, else 2. With
     * ICCE, the stored record is looked up and its identity copied onto mCurrentDevice before the
     * switch preferences choose the rule. Example: both supported, mHicarSwitchOn false,
     * mIcceSwitchOn true, retry count 4 gives decideHiCarOff, which returns 0.
     */
    public final int makeDecision(AutoDevice mDevice) {
        boolean supportHiCar = PackageUtils.isHicarModeEnabled(mContext);
        boolean supportIcce = PrefManager.getBooleanPref(mContext, PrefType.PREF_IS_SUPPORT_FEATURE_ICCE);
        LogUtil.logAutoConnect(TAG, "makeDecision supportHiCar=" + supportHiCar
                + ", supportICCE=" + supportIcce + " startMode:" + mDevice.getSessionState());
        if (!supportHiCar && !supportIcce) {
            LogUtil.logAutoConnect(TAG, "not support HiCar and icce.");
            return 2;
        }
        if (mCurrentDevice == null) {
            LogUtil.logAutoConnect(TAG, "mDevice is null.");
            return 2;
        }
        // supportHiCar must be true here, since the check above already returned when both were
        // false.
        if (!supportIcce) {
            return !PrefManager.getBooleanPref(mContext, PrefType.PREF_GALDERA_ACTIVITY_SHOWN) ? 1 : 2;
        }
        String did = mDevice.getDeviceId();
        String deviceKey = mDevice.getDeviceName();
        int discoveryType = mDevice.getRetryCount();
        // Looks up by device id first and by name only when the id is empty.
        AutoDevice rd = findDeviceByKey(did, deviceKey);
        boolean isTrustDevice = rd != null;
        // The auto-connect switch counts as on when no stored record exists; otherwise it is the
        // stored record's isEncrypted flag.
        boolean isAutoConnectSwitchOn = rd == null || rd.isEncrypted();
        mCurrentDevice.setEncrypted(isAutoConnectSwitchOn);
        LogUtil.logAutoConnect(TAG, " isTrustDevice=" + isTrustDevice + ", isAutoConnectSwitchOn="
                + isAutoConnectSwitchOn + ", discoveryType=" + discoveryType);
        mCurrentDevice.setSupportIcce(supportIcce);
        mCurrentDevice.setSupportHiCar(supportHiCar);
        // The stored id, key, brand, name and alias replace the ones from discovery, so later
        // steps and reports use the stored identity.
        if (rd != null) {
            mCurrentDevice.setDeviceId(rd.getDeviceId());
            mCurrentDevice.setDeviceKey(rd.getDeviceKey());
            mCurrentDevice.setDeviceBrand(rd.getDeviceBrand());
            mCurrentDevice.setDeviceName(rd.getDeviceName());
            mCurrentDevice.setDeviceAlias(rd.getDeviceAlias());
        }
        // ICCE only: the trust-based rule in decideForTrustedStart applies, keyed by the device
        // name.
        if (!supportHiCar) {
            return decideForTrustedStart(discoveryType, isTrustDevice, isAutoConnectSwitchOn, deviceKey);
        }
        // The first switch takes precedence over the second; both go through the same
        // activity-shown gate as the no-ICCE case.
        if (mHicarSwitchOn) {
            return !PrefManager.getBooleanPref(mContext, PrefType.PREF_GALDERA_ACTIVITY_SHOWN) ? 1 : 2;
        }
        if (mIcceSwitchOn) {
            return decideHiCarOff(discoveryType);
        }
        // With both switches off, any session state other than 5 waits for the user (0), and
        // session state 5 cancels (2).
        return mCurrentDevice.getSessionState() != 5 ? 0 : 2;
    }

    /**
     * Allows an automatic ICCE reconnect only when the serial's 6-character prefix is whitelisted
     * and the device's isEncrypted flag is set. Example: serial "ABCDEFGH" is checked as "ABCDEF";
     * a 4-character serial is checked whole.
     */
    public final boolean isCanStartIcceAutoReconnect(AutoDevice mDevice) {
        String modeId = mDevice.getDeviceSerial();
        if (modeId.length() > BYTE_LENGTH_MODEL_ID) {
            modeId = modeId.substring(0, BYTE_LENGTH_MODEL_ID);
        }
        LogUtil.logAutoConnect(TAG, "isCanStartIcceAutoReconnect: modelId:" + modeId);
        if (!isModelInWhiteList(modeId)) {
            LogUtil.logDebug(TAG, "isCanStartIcceAutoReconnect: modelId not in whiteList");
            return false;
        }
        if (!mDevice.isEncrypted()) {
            LogUtil.logDebug(TAG, "isCanStartIcceAutoReconnect: isAutoConnectSwitchOn:false");
            return false;
        }
        return true;
    }

    /**
     * Reads a JSON object from preferences and searches its feature_icce_reconnect_car_list array
     * for the model id. A missing preference, a missing key or malformed JSON all give false.
     */
    public final boolean isModelInWhiteList(String modeId) {
        String modelIdList = PrefManager.getStringPref(mContext, PrefType.PREF_MODEL_ID_IN_WHITE_LIST);
        if (modelIdList == null || modelIdList.trim().isEmpty()) {
            LogUtil.logError(TAG, "modelIdList is empty");
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(modelIdList);
            JSONArray carList = jsonObject.getJSONArray("feature_icce_reconnect_car_list");
            for (int i = 0; i < carList.length(); i++) {
                // Elements are compared by their string form, so a numeric entry 123456 matches
                // the model id "123456".
                String carModelId = carList.get(i).toString();
                if (modeId.equals(carModelId)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            LogUtil.logError(TAG, "get model list fail:" + e.getMessage());
        }
        return false;
    }

    /**
     * Decision rule for ICCE-only devices, returning 0, 1 or 2 as makeDecision does. Retry counts
     * 2 and 4 always give 0. A trusted device with auto-connect on gives 1 only when the hotspot
     * is on and, in session state 5, auto-reconnect is allowed. Any other case gives 0, or 2 when
     * the id is empty or session state is 5.
     */
    public final int decideForTrustedStart(int discoveryType, boolean isTrustDevice, boolean isAutoDiscovery, String deviceKey) {
        // The ICCE reconnect config is kept for retry counts 1 and 5 and reset for every other
        // count.
        if (discoveryType != 1 && discoveryType != 5) {
            ReconnectUtil.resetConnectConfig(mContext, PrefType.BusinessType.ICCE);
        }
        // Retry counts 2 and 4 count as found-device connects and report connect type 2.
        if (discoveryType == 4 || discoveryType == 2) {
            BigDataReporter.reportConnectType(2, ProtocolManager.ProtocolType.ICCE.toNumber());
            isFindDeviceConnect = true;
            return 0;
        }
        // isAutoDiscovery carries the auto-connect switch value; when no stored record exists,
        // isTrustDevice is false and this branch is skipped.
        if (isTrustDevice && isAutoDiscovery) {
            boolean isAutoConnect = isAutoConnectEnabled(deviceKey);
            // The stored per-name flag is copied into the device's user-disconnected field and
            // also selects reported connect type 1 or 0.
            mCurrentDevice.setUserDisConnected(isAutoConnect);
            if (isAutoConnect) {
                BigDataReporter.reportConnectType(1, ProtocolManager.ProtocolType.ICCE.toNumber());
            } else {
                BigDataReporter.reportConnectType(0, ProtocolManager.ProtocolType.ICCE.toNumber());
            }
            isFindDeviceConnect = false;
            // With the hotspot off, session state 5 gives up (2) and every other state waits for
            // the user (0).
            if (!LocalDeviceManager.getInstance().isHotspotOn()) {
                if (mCurrentDevice.getSessionState() == 5) {
                    LogUtil.logDebug(TAG, "AUTO_RECONNECTION failed for wifi not open");
                    return 2;
                }
                return 0;
            }
            // In session state 5 both the whitelist check and ReconnectUtil.onConnectRequest must
            // pass; if either fails the result is 2.
            if (mCurrentDevice.getSessionState() == 5
                    && (!isCanStartIcceAutoReconnect(mCurrentDevice)
                    || !ReconnectUtil.onConnectRequest(mContext, PrefType.BusinessType.ICCE_AUTO))) {
                return 2;
            }
            return 1;
        } else {
            // Untrusted devices, or trusted ones with the switch off, never start at once (1); an
            // empty device id cancels.
            isFindDeviceConnect = false;
            if (mCurrentDevice == null || TextUtils.isEmpty(mCurrentDevice.getDeviceId())) {
                return 2;
            }
            // Reports connect type 2 and marks a found-device connect for untrusted devices, and
            // type 1 for trusted ones.
            if (!isTrustDevice) {
                BigDataReporter.reportConnectType(2, ProtocolManager.ProtocolType.ICCE.toNumber());
                isFindDeviceConnect = true;
            } else {
                BigDataReporter.reportConnectType(1, ProtocolManager.ProtocolType.ICCE.toNumber());
            }
            if (mCurrentDevice.getSessionState() == 5) {
                LogUtil.logDebug(TAG, "AUTO_RECONNECTION failed for pin");
                return 2;
            }
            return 0;
        }
    }

    /**
     * Same rule as decideForTrustedStart without the trust and stored-flag checks, used when only
     * the second switch is on.
     */
    public final int decideHiCarOff(int discoveryType) {
        if (discoveryType != 1 && discoveryType != 5) {
            ReconnectUtil.resetConnectConfig(mContext, PrefType.BusinessType.ICCE);
        }
        if (discoveryType == 4 || discoveryType == 2) {
            BigDataReporter.reportConnectType(2, ProtocolManager.ProtocolType.ICCE.toNumber());
            isFindDeviceConnect = true;
            return 0;
        }
        // Hotspot off: session state 5 gives 2 and any other state gives 0; a null mCurrentDevice
        // also gives 0.
        if (!LocalDeviceManager.getInstance().isHotspotOn()) {
            if (mCurrentDevice != null && mCurrentDevice.getSessionState() == 5) {
                LogUtil.logDebug(TAG, "AUTO_RECONNECTION failed for wifi not open");
                return 2;
            }
            return 0;
        }
        if (mCurrentDevice != null
                && mCurrentDevice.getSessionState() == 5
                && (!isCanStartIcceAutoReconnect(mCurrentDevice)
                || !ReconnectUtil.onConnectRequest(mContext, PrefType.BusinessType.ICCE_AUTO))) {
            return 2;
        }
        return 1;
    }

    /**
     * The parameter mState shadows the field of the same name; this method reads only the argument
     * and does not store it. State 6 starts the running session; state 0 tears down Wi-Fi and the
     * car proxy.
     */
    @Override
    public void setNextConnState(int mState, String desc) {
        if (mNearbyProxy == null) {
            LogUtil.logError(TAG, "mNearbyProxy is null");
            return;
        }
        // This description only forwards the state to the nearby proxy, with no local changes.
        if ("other is connecting".equals(desc)) {
            mNearbyProxy.notifyAutoConnectEvent(mCurrentDevice, mState, "");
            return;
        }
        // Ordered so that the setup timeout is gone before the running queries start, and the
        // device is reported at state 6 before Bluetooth is scanned.
        if (mState == 6) {
            removeConnectTimeout(null);
            operateIcceShowRunning();
            if (mCurrentDevice != null) {
                mCurrentDevice.setUserDisConnected(false);
                // A successful connect clears the user-disconnected flag both on the device and in
                // the stored per-name preference.
                saveUserDisconnected(mCurrentDevice.getDeviceName(), false);
                mNearbyProxy.notifyAutoConnectEvent(mCurrentDevice, 6, "");
                handleConnEvent(mCurrentDevice, 6);
                disconnectBtProxy();
            }
        } else if (mState == 0) {
            notifyDisconnectCurrentDevice();
            mNearbyProxy.disconnectWifi();
            if (mCarProxy != null) {
                mCarProxy.removeListener(hardwareListener);
                mCarProxy = null;
            }
            if (mCurrentDevice != null) {
                BigDataReporter.reportModelAction(mCurrentDevice.getProtocolType().toNumber(), mCurrentDevice.getDeviceSerial(), 3);
            }
        }
    }

    /**
     * After authentication has succeeded, an error only destroys the nearby link and leaves
     * mCurrentDevice set. Before that it fails the whole attempt.
     */
    public void handleConnectErrorBundle(Bundle msgData) {
        int errorCode = BundleUtil.getInt(msgData, "ERROR_CODE");
        String errorMsg = BundleUtil.getString(msgData, "ERROR_MSG");
        if (isAuthSuccess) {
            mNearbyProxy.destroyConnect();
        } else {
            onConnectFailed(errorCode, errorMsg);
        }
    }

    /**
     * Returns early without mCurrentDevice. Teardown comes before the report, and the device is
     * cleared last because handleErrorEvent still reads it.
     */
    public void onConnectFailed(int errorCode, String errorMsg) {
        if (mCurrentDevice == null) {
            LogUtil.logInfo(TAG, "no connect device");
            return;
        }
        LogUtil.logInfo(TAG, "isDiscovery:" + mCurrentDevice.getRetryCount() + ",connectType:" + mCurrentDevice.getConnectType());
        resetConnection();
        handleErrorEvent(mCurrentDevice, errorCode, errorMsg);
        mCurrentDevice = null;
    }

    /**
     * RetryIcceManager gets the first chance; if it takes over, only the timeout is removed and
     * the attempt stays alive.
     */
    public void handleConnectError(Bundle msgData) {
        int errorCode = BundleUtil.getInt(msgData, "ERROR_CODE");
        String errorMsg = BundleUtil.getString(msgData, "ERROR_MSG");
        if (RetryIcceManager.getInstance().runRetryStrategy(errorCode, errorMsg, getCurrentConnectDevice())) {
            removeConnectTimeout(null);
            return;
        }
        // With no retry, the async connect flag is updated before the attempt fails. The timeout
        // is removed afterward, so a step left armed cannot fire later.
        ReconnectUtil.updateAsyncConnect(false, null, true);
        onConnectFailed(errorCode, errorMsg);
        removeConnectTimeout(null);
    }

    /**
     * Reports a failed attempt to mConnCallback and, for errors other than 115, drops Wi-Fi and
     * records statistics. Nothing happens without a callback.
     */
    public final void handleErrorEvent(BaseDevice device, int errorCode, String errorMsg) {
        if (mConnCallback == null) {
            LogUtil.logWarn(TAG, "handleErrorEvent mConnCallback is null.");
            return;
        }
        mConnCallback.onConnError(device, errorCode, errorMsg);
        // Code 115, which handleAuthFail uses for a wrong PIN, stops after the callback: Wi-Fi
        // stays up and nothing is reported.
        if (errorCode == 115) {
            return;
        }
        // Statistics need a connect type; a device without one only gets the callback.
        if (mCurrentDevice != null && mCurrentDevice.getConnectType() != null) {
            if (mNearbyProxy != null) {
                mNearbyProxy.disconnectWifi();
                BigDataReporter.reportModelAction(mCurrentDevice.getProtocolType().toNumber(), mCurrentDevice.getDeviceSerial(), 2);
                mNearbyProxy.notifyAutoConnectEvent(mCurrentDevice, 13, "");
            }
            // Session state 5 is reported as an automatic-reconnect error and any other state as a
            // connect error with the find-device flag.
            if (mCurrentDevice.getSessionState() == 5) {
                ReportManager.getInstance().reportAutoReconnectError(
                        mCurrentDevice.getConnectType().toNumber(), -1, errorCode);
            } else {
                ReportManager.getInstance().reportConnectError(
                        mCurrentDevice.getConnectType().toNumber(), isFindDeviceConnect ? 1 : 0, -1, errorCode);
            }
        }
    }

    /**
     * Stores {hash: v} under the SHA-256 hash of deviceKey; isAutoConnectEnabled reads the same
     * layout back. An empty key or hash stores nothing.
     */
    public final void saveUserDisconnected(String deviceKey, boolean v) {
        LogUtil.logInfo(TAG, "setUserDisConnected = " + v);
        if (TextUtils.isEmpty(deviceKey)) {
            return;
        }
        String strAlias = HashUtil.hashString(deviceKey, "SHA-256");
        if (TextUtils.isEmpty(strAlias)) {
            LogUtil.logError(TAG, "deviceKey is empty.");
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(strAlias, v);
        } catch (JSONException e) {
            LogUtil.logError(TAG, "create Json got an exception.");
        }
        PrefManager.putDeviceString(mContext, strAlias, jsonObject.toString());
    }

    /**
     * Reads the flag written by saveUserDisconnected. An empty key, an empty hash, no stored value
     * or malformed JSON all give false.
     */
    public final boolean isAutoConnectEnabled(String deviceKey) {
        if (TextUtils.isEmpty(deviceKey)) {
            return false;
        }
        String strAlias = HashUtil.hashString(deviceKey, "SHA-256");
        if (TextUtils.isEmpty(strAlias)) {
            return false;
        }
        String strConfig = PrefManager.getDeviceString(mContext, strAlias, "");
        if (strConfig.isEmpty()) {
            return false;
        }
        boolean isConfigured = false;
        try {
            JSONObject deviceInfo = new JSONObject(strConfig);
            isConfigured = deviceInfo.getBoolean(strAlias);
        } catch (JSONException e) {
            LogUtil.logError(TAG, "isAutoConnect got an exception");
        }
        return isConfigured;
    }

    /**
     * Passes the bundle to the nearby proxy unchanged, and only while a device is being connected.
     */
    public void forwardAuthData(Bundle msgData) {
        if (mCurrentDevice == null) {
            return;
        }
        if (msgData == null) {
            LogUtil.logWarn(TAG, " through auth data is null!");
            return;
        }
        mNearbyProxy.onAuthData(msgData);
    }

    /**
     * Acts only when the DEVICE id in the bundle matches mCurrentDevice's id, so a late request
     * for an earlier device is ignored.
     */
    public void handleDisconnectDevice(Bundle msgData) {
        if (msgData == null) {
            LogUtil.logWarn(TAG, "disconnect device param is null!");
            return;
        }
        String disconnectDevice = BundleUtil.getString(msgData, "DEVICE");
        if (disconnectDevice == null) {
            LogUtil.logWarn(TAG, "disconnect device param is null!");
            return;
        }
        if (mCurrentDevice == null || !disconnectDevice.equals(mCurrentDevice.getDeviceId())) {
            LogUtil.logWarn(TAG, "disconnect is not current connect device");
            return;
        }
        // The timeout is removed before teardown so it cannot fire during it; state 0 is reported
        // before the device is cleared.
        removeConnectTimeout(null);
        resetConnection();
        if (mNearbyProxy != null) {
            mNearbyProxy.notifyAutoConnectEvent(mCurrentDevice, 0, "");
        }
        handleConnEvent(mCurrentDevice, 0);
        LogUtil.logInfo(TAG, "operDisconnectDeviceHandler finish.");
        mCurrentDevice = null;
    }

    /**
     * Maps states 11, 12 and 13 to 0, and once the state is 0 clears the PIN error count. Example:
     * handleConnEvent(device, 12) leaves mState 0 and mErrCount 0.
     */
    public final void resetStateAfterConnect() {
        if (mState == 13 || mState == 11 || mState == 12) {
            mState = 0;
        }
        if (mState == 0) {
            mErrCount = 0;
        }
    }

    /**
     * Drops every piece of peer-wait state so connectBtPeer can start afresh; without a Bluetooth
     * proxy nothing is cleared.
     */
    public final void resetBtProxy() {
        if (mBtProxy == null) {
            return;
        }
        mBtProxy.unregisterPeerReceiver(mLocalStatusCallBack);
        isWaitingBond.set(false);
        isBluetoothPairing = false;
        mWaitPeerMac = null;
    }

    /**
     * BOND_BONDED connects HFP and then falls through to the reset below. The first BOND_NONE
     * while a bond is awaited restarts the bond once with a new 15 s watchdog. Any other BOND_NONE
     * resets, and BOND_BONDING is ignored.
     */
    public final void handleBtStateChanged(BluetoothDevice device, int state) {
        if (device == null) {
            return;
        }
        String mac = device.getAddress();
        if (TextUtils.isEmpty(mac)) {
            LogUtil.logWarn(TAG, "handleBtStateChanged but mac is null!");
            return;
        }
        if (mBtProxy == null) {
            LogUtil.logWarn(TAG, "bt proxy is null!");
            return;
        }
        LogUtil.logInfo(TAG, "handleBtStateChanged state=" + state);
        if (state == BluetoothDevice.BOND_BONDED) {
            mBtProxy.connectHfp(mac);
        } else if (state == BluetoothDevice.BOND_NONE && !isBluetoothPairing && isWaitingBond.getAndSet(false)) {
            if (mNearbyProxy == null) {
                return;
            }
            isBluetoothPairing = true;
            AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(mBondTimeoutTask);
            mNearbyProxy.startBondDevice(device, BLUETOOTH_BOND_PEER_TIMEOUT_MS, mBondCallback);
            isWaitingBond.set(true);
            AppExecutors.getInstance().getBackgroundHandler().postDelayed(mBondTimeoutTask, BLUETOOTH_BOND_PEER_TIMEOUT_MS);
            return;
        }
        // Reached for BOND_BONDED and for a BOND_NONE that was not retried; both end the peer
        // wait.
        if (state == BluetoothDevice.BOND_BONDED || state == BluetoothDevice.BOND_NONE) {
            AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(mBondTimeoutTask);
            resetBtProxy();
        }
    }

    public final void initNearbyAdapter() {
        LogUtil.logInfo(TAG, "initNearbyAdapter");
        mNearbyProxy.initWithCallback(mProxyCallback);
    }

    public AutoDevice getCurrentAutoDevice() {
        return mCurrentDevice;
    }

    /**
     * A null bundle goes straight to ICCE authentication. Otherwise the DEVICEID sent by
     * sendDeviceIdMessage is checked against the trusted peers.
     */
    public void handleDeviceIdBundle(Bundle msgData) {
        if (msgData == null) {
            handleIcceAuthEvent();
            return;
        }
        String materId = msgData.getString("DEVICEID");
        mAuthManager.checkTrustPeerDevice(materId);
    }

    /**
     * Waits for the keyguard to be dismissed, with a 30000 ms limit enforced by
     * mShowDiglogTimeOut.
     */
    public final void registerUserPresentReceiver() {
        if (isReceiverRegistered) {
            LogUtil.logWarn(TAG, "user present broadcast has been registered.");
            return;
        }
        // The flag is set before registering so a second call returns at once.
        isReceiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        ReceiverRegisterHelper.registerReceiverWithPermission(mContext, mUserPresentReceiver, filter, null, null);
        mHandler.postDelayed(mShowDiglogTimeOut, 30000L);
    }

    /**
     * Maps a step name to its timeout error code: authentication connect 105, authentication data
     * 112, virtualization 113, anything else (including null) 114.
     */
    public final int getStepCode(String step) {
        int errorCode;
        if ("car authentication connect".equals(step)) {
            errorCode = 105;
        } else if ("car authentication data".equals(step)) {
            errorCode = 112;
        } else if ("car virtualization".equals(step)) {
            errorCode = 113;
        } else {
            LogUtil.logInfo(TAG, "unknown step: " + step);
            errorCode = 114;
        }
        return errorCode;
    }

    @Override
    public int getConnectTimeout(BaseDevice device) {
        return 0;
    }

    /**
     * Only one step timer exists at a time: arming a new step removes the old one. Example: arming
     * "car virtualization" after "car authentication data" leaves only the 30 s timer.
     */
    public void setConnectTimeout(long delayTime, String step) {
        LogUtil.logInfo(TAG, "set timeout for operation: " + step);
        removeConnectTimeout(null);
        mOper = step;
        mHandler.postDelayed(mSetupTimeoutTask, delayTime);
    }

    /**
     * A null step always cancels. A named step cancels only if it is the armed one;
     * removeConnectTimeout("car virtualization") while mOper is "car authentication data" does
     * nothing.
     */
    public void removeConnectTimeout(String step) {
        if (step != null && !step.equals(mOper)) {
            return;
        }
        mHandler.removeCallbacks(mSetupTimeoutTask);
        mOper = null;
    }

    /**
     * Passes the device's current authByIcce flag to the authentication adapter.
     */
    public void updateAuthManagerFlag() {
        if (mCurrentDevice == null) {
            return;
        }
        mAuthManager.doAuthenticate(mCurrentDevice.isAuthByIcce());
    }

    @Nullable
    public final AutoDevice findDeviceByKey(String did, String deviceKey) {
        if (TextUtils.isEmpty(did) && TextUtils.isEmpty(deviceKey)) {
            return null;
        }
        BaseDevice baseDevice;
        if (TextUtils.isEmpty(did)) {
            baseDevice = DataBaseUtil.findDeviceByKey(mContext, deviceKey);
        } else {
            baseDevice = DataBaseUtil.findDeviceById(mContext, did);
        }
        if (baseDevice instanceof AutoDevice) {
            mFindDevice = (AutoDevice) baseDevice;
            return mFindDevice;
        }
        return null;
    }

    /**
     * True when the device is not using ICCE authentication and a stored record exists for its id
     * or name; handleAuthFail then retries with the ICCE identity.
     */
    public final boolean isTrustDeviceMissing() {
        if (mCurrentDevice == null) {
            return false;
        }
        return !mCurrentDevice.isAuthByIcce() && hasTrustDevice(mCurrentDevice.getDeviceId(), mCurrentDevice.getDeviceName());
    }

    public final boolean hasTrustDevice(String did, String deviceName) {
        return findDeviceByKey(did, deviceName) != null;
    }

    /**
     * USB AOA connections skip this. For others, the Wi-Fi P2P group is removed and the outcome is
     * only logged.
     */
    public final void removeWifiP2pGroup() {
        if (mCurrentDevice.getConnectType() == ConnectType.ICCE_USB_AOA) {
            return;
        }
        Object object = mContext.getSystemService(Context.WIFI_P2P_SERVICE);
        if (!(object instanceof WifiP2pManager)) {
            LogUtil.logWarn(TAG, "get Wifi manager fail.");
            return;
        }
        WifiP2pManager wifiP2pManager = (WifiP2pManager) object;
        WifiP2pManager.Channel channel = wifiP2pManager.initialize(mContext, mContext.getMainLooper(), null);
        WifiP2pManager.ActionListener actionListener = new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                LogUtil.logInfo(TAG, "removeGroup success.");
            }

            @Override
            public void onFailure(int reason) {
                LogUtil.logWarn(TAG, "removeGroup fail:" + reason);
            }
        };
        wifiP2pManager.removeGroup(channel, actionListener);
    }

    /**
     * Arms the 10 s authentication-data timeout, then authenticates without a PIN or binds with
     * one. A missing bundle or device does neither.
     */
    public void startAuthRemoteDevice(Bundle msgData) {
        if (msgData == null) {
            LogUtil.logWarn(TAG, " set auth data is null!");
            return;
        }
        String pin = BundleUtil.getString(msgData, "PIN");
        AutoDevice autoDevice = mCurrentDevice;
        if (autoDevice == null) {
            LogUtil.logWarn(TAG, " startAuthRemoteDevice current connect device is null!");
            return;
        }
        setConnectTimeout(HALF_SELECT_TIMEOUT, "car authentication data");
        if (TextUtils.isEmpty(pin)) {
            mAuthManager.authenticate(autoDevice);
        } else {
            mAuthManager.bindDevice(autoDevice, pin);
        }
    }

    /**
     * The running-status setting is set to 2 only when the nearby connect starts; on failure the
     * setting is left unchanged.
     */
    public boolean setHiCarRunningConnected() {
        if (mCurrentDevice == null || mContext == null) {
            LogUtil.logWarn(TAG, "connect device device or context is null");
            return false;
        }
        if (mNearbyProxy.startNearbyConnect(mCurrentDevice)) {
            Settings.Global.putInt(mContext.getContentResolver(), "hicar_running_status", 2);
            return true;
        }
        return false;
    }

    /**
     * Sets running status 1, then sends each capability query to the car in turn and closes the
     * auth channel. Without a device only the status is written.
     */
    public void operateIcceShowRunning() {
        LogUtil.logInfo(TAG, "operateIcceShowRunning");
        if (mContext == null) {
            LogUtil.logWarn(TAG, "context is null");
            return;
        }
        Settings.Global.putInt(mContext.getContentResolver(), "hicar_running_status", 1);

        if (mCurrentDevice == null) {
            return;
        }
        notifyCarBrand();
        askHardwareInfo();
        askNetworkInfo();
        askSensorData();
        askVoicePromptSupport();
        askScreenOperateSupport();
        askTakePhotoSupport();
        askVirtualModemSupport();
        queryVehicleCapacity();
        notifyAuthChannelDisconnect();
        // The Bluetooth bond is attempted only for peer-capable cars on a found-device connect,
        // using the device name as the MAC.
        if (isBluetoothPeer() && isFindDeviceConnect) {
            connectBtPeer(mCurrentDevice.getDeviceName());
        }
    }

    /**
     * Sends command 500 with {"VehicleControlCapability":{}}.
     */
    public void queryVehicleCapacity() {
        LogUtil.logInfo(TAG, "query vehicle capacity");
        JSONObject data = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("VehicleControlCapability", data);
            IcceDataChannel.getInstance().notifyCommandToCar(500,
                    object.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            LogUtil.logError(TAG, "queryVehicleCapacity exception");
        }
    }

    /**
     * Keeps values 1 to 7 and turns anything else into "0". Example: "5" stays "5"; "8", "-1" and
     * "abc" (parsed as 0) become "0".
     */
    public final String checkInputFeatures(String inputResult) {
        if (TextUtils.isEmpty(inputResult)) {
            LogUtil.logWarn(TAG, "input features empty");
            return "0";
        }
        int result = StringUtils.parseIntOrDefault(inputResult, 0);
        return result <= 0 || result > 7 ? "0" : inputResult;
    }

    /**
     * Same check as checkInputFeatures with the range 1 to 3.
     */
    public final String checkPrimaryInput(String inputPrimary) {
        if (TextUtils.isEmpty(inputPrimary)) {
            LogUtil.logWarn(TAG, "input primary features empty");
            return "0";
        }
        int primary = StringUtils.parseIntOrDefault(inputPrimary, 0);
        return primary <= 0 || primary > 3 ? "0" : inputPrimary;
    }

    /**
     * Sends command 502 only when the car reported a brand other than "notsupport".
     */
    public final void notifyCarBrand() {
        if (mCurrentDevice == null) {
            return;
        }
        String carBrand = mCurrentDevice.getDeviceDetail("CAR_BRAND");
        if ("notsupport".equals(carBrand) || TextUtils.isEmpty(carBrand)) {
            LogUtil.logInfo(TAG, "car not support brand information");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("brandIconData", "PNG");
        } catch (JSONException e) {
            LogUtil.logError(TAG, "notifyCommandToDevice json data error");
        }
        IcceDataChannel.getInstance().notifyCommandToCar(502,
                object.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sends command 521 asking about screen-operation support.
     */
    public final void askScreenOperateSupport() {
        LogUtil.logInfo(TAG, "ask car is support operate screen");
        JSONObject object = new JSONObject();
        try {
            object.put("queryScreenState", "state");
        } catch (JSONException e) {
            LogUtil.logError(TAG, "notifyCommandToDevice json data error");
        }
        IcceDataChannel.getInstance().notifyCommandToCar(521,
                object.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sends command 522 with the photo service's capability query, command 0.
     */
    public final void askTakePhotoSupport() {
        LogUtil.logInfo(TAG, "ask car is support take photo");
        JSONObject object = new JSONObject();
        try {
            object.put("service", "photo");
            object.put("subService", "capability");
            object.put("command", 0);
        } catch (JSONException e) {
            LogUtil.logError(TAG, "notifyCommandToDevice json data error");
        }
        IcceDataChannel.getInstance().notifyCommandToCar(522,
                object.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sends command 523 with the virtualModem capability query, command 0.
     */
    public final void askVirtualModemSupport() {
        LogUtil.logInfo(TAG, "ask car is support virtual modem");
        JSONObject object = new JSONObject();
        try {
            object.put("service", "virtualModem");
            object.put("subService", "capability");
            object.put("command", 0);
        } catch (JSONException e) {
            LogUtil.logError(TAG, "notifyCommandToDevice json data error");
        }
        IcceDataChannel.getInstance().notifyCommandToCar(523,
                object.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sends command 519 with isVoicePromptSupport 1.
     */
    public final void askVoicePromptSupport() {
        LogUtil.logInfo(TAG, "ask car is support voice prompt");
        JSONObject object = new JSONObject();
        try {
            object.put("isVoicePromptSupport", 1);
        } catch (JSONException e) {
            LogUtil.logError(TAG, "notifyCommandToDevice json data error");
        }
        IcceDataChannel.getInstance().notifyCommandToCar(519,
                object.toString().getBytes(StandardCharsets.UTF_8));
    }

    public final void askHardwareInfo() {
        LogUtil.logInfo(TAG, "ask hardware info");
        // Command 17 is sent twice: first with the bare text "1", then as JSON with cmdId "1" and
        // version "2.0".
        IcceDataChannel.getInstance().notifyCommandToCar(17, "1".getBytes(StandardCharsets.UTF_8));
        JSONObject object = new JSONObject();
        try {
            object.put("cmdId", "1");
            object.put("version", "2.0");
        } catch (JSONException e) {
            LogUtil.logError(TAG, "askHardwareInfo got an exception.");
        }
        IcceDataChannel.getInstance().notifyCommandToCar(17,
                object.toString().getBytes(StandardCharsets.UTF_8));
    }

    public final void askNetworkInfo() {
        LogUtil.logInfo(TAG, "ask network info");
        // Same pair as askHardwareInfo, with cmdId "2".
        IcceDataChannel.getInstance().notifyCommandToCar(17, "2".getBytes(StandardCharsets.UTF_8));
        JSONObject object = new JSONObject();
        try {
            object.put("cmdId", "2");
            object.put("version", "2.0");
        } catch (JSONException e) {
            LogUtil.logError(TAG, "askNetworkInfo got an exception.");
        }
        IcceDataChannel.getInstance().notifyCommandToCar(17,
                object.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sends command 510 for the sensorData service: illumination [1,1], speed 1, and [1.0,1.0,1.0]
     * for both acc and gry.
     */
    public final void askSensorData() {
        LogUtil.logInfo(TAG, "ask sensor data");
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            object.put("service", "sensorData");
            object.put("subService", "transmission");
            object.put("command", 0);
            int[] illumination = {1, 1};
            float[] axes = {1.0F, 1.0F, 1.0F};
            data.put("illumination", new JSONArray(illumination));
            data.put("speed", 1);
            data.put("acc", new JSONArray(axes));
            data.put("gry", new JSONArray(axes));
            object.put("data", data);
        } catch (JSONException e) {
            LogUtil.logError(TAG, "notifyCommandToDevice json data error");
        }
        IcceDataChannel.getInstance().notifyCommandToCar(510,
                object.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Destroys the nearby link only after authentication succeeded; otherwise it does nothing.
     */
    public void destroyConnectIfAuthed() {
        if (isAuthSuccess) {
            mNearbyProxy.destroyConnect();
        }
    }

    /**
     * Starts a connection that goes through a user dialog or a deeplink instead of
     * handleReconnect.
     */
    public final void handleGaldeRaSupport(AutoDevice autoDevice) {
        LogUtil.logAutoConnect(TAG, "isSupportGaldeRa: " + autoDevice.isSupportGaldeRa());
        // A GaldeRa-capable device with the recommend alert preference at 0 reports state 2 and
        // stops auto-connect without connecting.
        if (autoDevice.isSupportGaldeRa() && PrefManager.getIntPref(mContext, PrefType.PREF_GALDERA_RECOMMEND_ALERT) == 0) {
            handleConnEvent(mCurrentDevice, 2);
            mCurrentDevice.setAutoConnectable(false);
        } else {
            PrefManager.putIntPref(mContext, PrefType.PREF_USER_OPERATION, 1);
            // Retry count 4 opens the deeplink stored under qr_code_value when a bundle exists,
            // then reports state 0.
            if (mCurrentDevice.getRetryCount() == 4) {
                BaseBundle bd = autoDevice.getBundle();
                if (bd != null) {
                    launchHiCarDeeplink(bd.getString("qr_code_value"));
                }
                handleConnEvent(mCurrentDevice, 0);
                return;
            }
            // Any earlier dialog timeout is removed before the receiver is registered, so one
            // pending timeout exists per dialog.
            mHandler.removeCallbacks(mDialogRspTimeout);
            registerDialogReceiver();
            mCurrentDevice.setAutoConnectable(true);
            NearbyProxy.getInstance().connectDevice(mCurrentDevice,
                    ProtocolManager.ProtocolType.ICCE, null, "");
            handleConnEvent(mCurrentDevice, 4);
            // Armed after state 4 is reported; mDialogReceiver removes it when the user answers.
            mHandler.postDelayed(mDialogRspTimeout, USER_CONFIRMED_DIALOG_TIMEOUT_S * 1000);
        }
    }

    /**
     * Opens the deeplink activity in a new task in the named package; a null context or empty link
     * does nothing.
     */
    public final void launchHiCarDeeplink(String deeplink) {
        if (mContext != null && !TextUtils.isEmpty(deeplink)) {
            Intent intent = new Intent("com.huawei.hicar.deeplink.CONNECT_DIALOG",
                    Uri.parse(deeplink));
            intent.setPackage("com.huawei.hicar");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Body of mCheckStateTask; disconnects only in states 6, 4 and 9.
     */
    private void checkStateAndDisconnect() {
        if (mState != 6 && mState != 4 && mState != 9) {
            return;
        }
        notifyDisconnectCurrentDevice();
    }

    /**
     * Central state report. It updates mState, consumes mReconnectFlag, forwards to mConnCallback,
     * and on state 6 resets both reconnect configs and records a success (error 0). Nothing
     * changes without a callback.
     */
    public final void handleConnEvent(AutoDevice autoDevice, int state) {
        if (mConnCallback == null) {
            LogUtil.logWarn(TAG, "handleConnEvent mConnCallback is null.");
            return;
        }
        // mState is updated even when autoDevice is null; only the callback is skipped.
        mState = state;
        // The flag set by DMSDP code 2014 is consumed here whatever the state, so only the first
        // report after it tags the device.
        if (mReconnectFlag) {
            mReconnectFlag = false;
            if (autoDevice != null) {
                autoDevice.setHotspotSsid("connect_success_by_disconnect_ap");
            }
        }
        if (autoDevice != null) {
            mConnCallback.onStateChanged(autoDevice, state);
        }
        if (state == 6) {
            ReconnectUtil.resetConnectConfig(mContext, PrefType.BusinessType.ICCE);
            ReconnectUtil.resetConnectConfig(mContext, PrefType.BusinessType.ICCE_AUTO);
            if (mCurrentDevice != null && mCurrentDevice.getConnectType() != null) {
                if (mCurrentDevice.getSessionState() == 5) {
                    ReportManager.getInstance().reportAutoReconnectError(
                            mCurrentDevice.getConnectType().toNumber(), -1, 0);
                } else {
                    int findType = isFindDeviceConnect ? 1 : 0;
                    ReportManager.getInstance().reportConnectError(
                            mCurrentDevice.getConnectType().toNumber(), findType, -1, 0);
                }
            }
        }
        // Called last so that 11, 12 and 13 are reported as given before mState drops to 0.
        resetStateAfterConnect();
    }

    @Override
    public void setPinCode(String pinCode) {
        mErrCount++;
        setConnectTimeout(HALF_SELECT_TIMEOUT, "car authentication data");
        if (mCurrentDevice == null) {
            return;
        }
        if (TextUtils.isEmpty(pinCode)) {
            mAuthManager.authenticate(mCurrentDevice);
        } else {
            mAuthManager.bindDevice(mCurrentDevice, pinCode);
        }
        if (mNearbyProxy == null) {
            LogUtil.logError(TAG, "mNearbyProxy is null");
            return;
        }
        mNearbyProxy.notifyAutoConnectEvent(mCurrentDevice, 4, "");
        handleConnEvent(mCurrentDevice, 4);
    }

    @Override
    public void disconnect(BaseDevice baseDevice) {
        JSONObject object = new JSONObject();
        try {
            // A JSON failure returns before anything is sent or reported.
            object.put("isUserDisconnect", 0);
        } catch (JSONException e) {
            LogUtil.logError(TAG, "set user active exception");
            return;
        }
        LogUtil.logInfo(TAG, "user click disconnect");
        IcceDataChannel.getInstance().notifyCommandToCar(518,
                object.toString().getBytes(StandardCharsets.UTF_8));
        if (mCurrentDevice != null) {
            mCurrentDevice.setUserDisConnected(true);
            saveUserDisconnected(mCurrentDevice.getDeviceName(), true);
            if (mNearbyProxy != null) {
                mNearbyProxy.notifyAutoConnectEvent(mCurrentDevice, 9, "");
            }
        }
        if (mConnhandler != null) {
            // The 1000 ms check runs after handleConnEvent below has set mState to 9, so unless
            // handleNavState cancels it first, it finds state 9 and disconnects.
            mConnhandler.postDelayed(mCheckStateTask, HALF_SELECT_TIMEOUT / 10);
        }
        handleConnEvent(mCurrentDevice, 9);
    }

    public BaseDevice getCurrentConnectDevice() {
        return mCurrentDevice;
    }

    /**
     * Starts authentication, nearby and DMSDP, cancels any screen-unlock timeout, and takes the
     * Bluetooth proxy. Devices supporting both modes, unless retry count is 4, first send their id
     * for the trust check; all others go straight to ICCE authentication.
     */
    public final void handleReconnect() {
        ReportManager.getInstance().markConnectStarted();
        startIcce();
        if (mHandler != null) {
            mHandler.removeCallbacks(mShowDiglogTimeOut);
        }
        mBtProxy = LocalDeviceManager.getInstance().getBtProxy();
        LogUtil.logAutoConnect(TAG, "handleIcceSignal discoveryType=" + mCurrentDevice.getRetryCount());
        if (mCurrentDevice.getRetryCount() != 4
                && mCurrentDevice.isSupportIcce() && mCurrentDevice.isSupportHiCar()) {
            sendDeviceIdMessage(mCurrentDevice.getDeviceId());
        } else {
            handleIcceAuthEvent();
        }
    }

    /**
     * Posts message 2 with ERROR_CODE and ERROR_MSG, the keys read by handleConnectError and
     * handleConnectErrorBundle. Nothing is posted without a current device.
     */
    public final void notifyConnectException(int errorCode, String msg) {
        LogUtil.logInfo(TAG, "notifyConnectExpection");
        if (mCurrentDevice == null) {
            LogUtil.logWarn(TAG, "no current connect device");
            return;
        }
        Message message = mConnhandler.obtainMessage(2);
        message.getData().putInt("ERROR_CODE", errorCode);
        message.getData().putString("ERROR_MSG", msg);
        message.sendToTarget();
    }

    /**
     * Same keys as notifyConnectException, posted as message 4.
     */
    public final void notifyAuthChannelException(int errorCode, String msg) {
        LogUtil.logInfo(TAG, "notifyAuthChannelException msg=" + msg);
        if (mCurrentDevice == null) {
            LogUtil.logWarn(TAG, "no current connect device");
            return;
        }
        Message message = mConnhandler.obtainMessage(4);
        message.getData().putInt("ERROR_CODE", errorCode);
        message.getData().putString("ERROR_MSG", msg);
        message.sendToTarget();
    }

    /**
     * Posts message 1 with DEVICE set to the current id, the key handleDisconnectDevice checks. A
     * missing device or empty id posts nothing.
     */
    public void notifyDisconnectCurrentDevice() {
        LogUtil.logInfo(TAG, "notifyDisconnectCurrentDevice");
        BaseDevice device = mCurrentDevice;
        if (device == null) {
            LogUtil.logWarn(TAG, "disconnect no current connect device");
            return;
        }
        String did = device.getDeviceId();
        if (TextUtils.isEmpty(did)) {
            LogUtil.logInfo(TAG, "device id is empty");
            return;
        }
        Message message = mConnhandler.obtainMessage(1);
        message.getData().putString("DEVICE", did);
        message.sendToTarget();
    }

    /**
     * Posts message 5 with no data, and only while a device is set.
     */
    public void notifyAuthChannelDisconnect() {
        LogUtil.logInfo(TAG, "notifyAuthChannelDisconnect");
        if (mCurrentDevice == null) {
            LogUtil.logWarn(TAG, "no current connect device");
            return;
        }
        mConnhandler.obtainMessage(5).sendToTarget();
    }

    /**
     * Passes the AUTHDATA bytes to the authentication adapter for the current device; any missing
     * piece stops the call.
     */
    public void handleReceiveAuthData(Bundle msgData) {
        if (msgData == null) {
            LogUtil.logWarn(TAG, "receive auth msgData is null!");
            return;
        }
        byte[] authData = BundleUtil.getByteArray(msgData, "AUTHDATA");
        if (authData == null) {
            LogUtil.logWarn(TAG, "receive auth data is null!");
            return;
        }
        AutoDevice autoDevice = mCurrentDevice;
        if (autoDevice == null) {
            LogUtil.logWarn(TAG, " set auth data CurrentConnectDevice is null!");
            return;
        }
        mAuthManager.processReceivedData(autoDevice, authData);
    }

    /**
     * Reads the keys written by sendAuthDataMessage. The PIN key carries the phone model there.
     */
    public void handleAuthResult(Bundle msgData) {
        if (msgData == null || mCurrentDevice == null) {
            LogUtil.logWarn(TAG, " auth result param is null!");
            return;
        }
        boolean authData = BundleUtil.getBooleanWithDefault(msgData, "AUTHDATA", false);
        byte[] sessionKey = BundleUtil.getByteArray(msgData, "SESSIONKEY");
        String phoneModel = msgData.getString("PIN");
        // A failed result or a missing session key counts as an authentication failure.
        if (!authData || sessionKey == null) {
            handleAuthFail(phoneModel);
        } else {
            LogUtil.logAutoConnect(TAG, " auth success");
            isAuthSuccess = true;
            mCurrentDevice.appendRawData(sessionKey);
            // Ordered: store the session key, remove the P2P group, arm the 30 s virtualization
            // timeout, build the car proxy, then attach the data channel before reporting state 5.
            removeWifiP2pGroup();
            setConnectTimeout(HALF_SELECT_TIMEOUT * 3, "car virtualization");
            initCarProxy();
            IcceDataChannel.getInstance().refresh(mContext, mCurrentDevice,
                    mCurrentDevice.getProtocolType().toNumber());
            IcceDataChannel.getInstance().attachCarDevice();
            IcceDataChannel.getInstance().registerRemoteAppDataListener(mAppDataListener);
            handleConnEvent(mCurrentDevice, 5);
        }
    }

    /**
     * Tears down authentication, nearby, DMSDP, the app-data listener and Bluetooth peer state,
     * and resets running status to 0. mCurrentDevice stays set; callers clear it.
     */
    public final synchronized void resetConnection() {
        if (mContext == null) {
            LogUtil.logWarn(TAG, "context is null");
            return;
        }
        isAuthSuccess = false;
        Settings.Global.putInt(mContext.getContentResolver(), "hicar_running_status", 0);
        if (mCurrentDevice == null) {
            LogUtil.logWarn(TAG, "current connect device is ");
            return;
        }
        // A peer with no stored record has its trust entry deleted, so an unsaved device is not
        // kept as trusted.
        if (!hasTrustDevice(mCurrentDevice.getDeviceId(), mCurrentDevice.getDeviceName())) {
            if (mAuthManager != null) {
                mAuthManager.deleteTrustPeer(mCurrentDevice.getDeviceId(), null);
            }
        }
        if (mAuthManager != null) {
            mAuthManager.deInitAuthentication();
        }
        mNearbyProxy.destroyConnect();
        if (mDmsdpManager != null) {
            mDmsdpManager.deInit();
            mDmsdpManager.removeListener(mDmsdpServiceListener);
        }
        IcceDataChannel.getInstance().unRegisterRemoteAppDataListener(mAppDataListener);
        AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(mBondTimeoutTask);
        resetBtProxy();
    }

    public final void registerDmsdpListener() {
        DmsdpAdapter.getInstance().addListener(mDmsdpServiceListener);
    }

    /**
     * Decodes CAR_DETAIL_DATA as text and parses it; an empty result is logged and ignored.
     */
    public void handleCarDetailBundle(Bundle msgData) {
        if (msgData == null) {
            LogUtil.logWarn(TAG, "receive car detail msgData is null!");
            return;
        }
        byte[] carDetailData = BundleUtil.getByteArray(msgData, "CAR_DETAIL_DATA");
        if (carDetailData != null) {
            String carDetailStr = new String(carDetailData);
            if (TextUtils.isEmpty(carDetailStr)) {
                LogUtil.logWarn(TAG, "car detail msgData is null!");
                return;
            }
            parseCarDetail(carDetailStr);
        }
    }

    /**
     * Merges the car detail JSON into the device details. Keys missing from the map keep their
     * earlier values, and the two input keys are always rewritten in checked form.
     */
    public final void parseCarDetail(String carDetail) {
        Optional<Map<String, String>> mapInfo = ByteUtil.jsonToStringMap(carDetail);
        if (!mapInfo.isPresent() || mCurrentDevice == null) {
            return;
        }
        String ability = getConnectAbilityKey(mapInfo.get());
        String oldAbility = mCurrentDevice.getDeviceDetail("CONNECT_ABILITY_KEY");
        LogUtil.logInfo(TAG, "carDetail " + carDetail);
        // The connect ability is written only when none is known or it is "-1", so the first real
        // value wins.
        if (TextUtils.isEmpty(oldAbility) || "-1".equals(oldAbility)) {
            mCurrentDevice.putDeviceDetail("CONNECT_ABILITY_KEY", ability);
        }
        // Only the presence of ENABLE_INTEGRATION matters for desktop mode 2; its value is stored
        // separately.
        if (mapInfo.get().containsKey("ENABLE_INTEGRATION")) {
            updateCarDetailKey(mapInfo.get(), "ENABLE_INTEGRATION");
            DesktopConfigManager.getInstance().setDeviceSupportDesktopMode(2);
        }
        updateCarDetailKey(mapInfo.get(), "DAY_NIGHT_MODE");
        // CAR_BRAND is stored as a detail and also becomes the device key unless empty or
        // "notsupport".
        updateCarDetailKey(mapInfo.get(), "CAR_BRAND");
        setCarBrand(mapInfo.get().get("CAR_BRAND"));
        updateCarDetailKey(mapInfo.get(), "DEVICE_TYPE");
        updateCarDetailKey(mapInfo.get(), "isSupportRoundCorner");
        updateCarDetailKey(mapInfo.get(), "isOnlyParkAllow");
        String inputFeature = mapInfo.get().get("INPUT_FEATURES");
        mCurrentDevice.putDeviceDetail("INPUT_FEATURES", checkInputFeatures(inputFeature));
        String primaryKey = mapInfo.get().get("PRIMARY_INPUT");
        mCurrentDevice.putDeviceDetail("PRIMARY_INPUT", checkPrimaryInput(primaryKey));
        LogUtil.logInfo(TAG, "inputFeatures=" + inputFeature + ", prim=" + primaryKey);
        updateCarDetailKey(mapInfo.get(), "MIC_AVAILABLE");
    }

    /**
     * Posts message 8 with DEVICEID, the key handleDeviceIdBundle reads.
     */
    public void sendDeviceIdMessage(String deviceId) {
        Message message = mAuthHandler.obtainMessage(8);
        message.getData().putString("DEVICEID", deviceId);
        message.sendToTarget();
    }

    /**
     * Posts message 4 with the device id, the matched phone id and, only when non-empty, the PIN.
     */
    public void sendPinMessage(String pinCode) {
        if (mCurrentDevice == null) {
            LogUtil.logWarn(TAG, "current connect device is null");
            return;
        }
        Message message = mAuthHandler.obtainMessage(4);
        message.getData().putString("DEVICEID", mCurrentDevice.getDeviceId());
        message.getData().putString("LOCALID", mCurrentDevice.getMatchedPhoneUdid());
        if (!TextUtils.isEmpty(pinCode)) {
            message.getData().putString("PIN", pinCode);
        }
        message.sendToTarget();
    }

    public void sendAuthStartMessage() {
        if (mCurrentDevice == null) {
            LogUtil.logWarn(TAG, "no current connect device");
            return;
        }
        mAuthHandler.obtainMessage(6).sendToTarget();
    }

    /**
     * Posts message 3 with the raw bytes from proxy command 1.
     */
    public void sendAuthDataToHandler(byte[] authData) {
        Message message = mAuthHandler.obtainMessage(3);
        message.getData().putByteArray("AUTHDATA", authData);
        message.sendToTarget();
    }

    /**
     * Posts message 5 in the layout handleAuthResult reads. Success goes out at once and failure
     * after 200 ms; a missing session key or an empty model leaves that key out.
     */
    public final void sendAuthDataMessage(boolean authData, byte[] sessionKey, String phoneModel) {
        Message message = mAuthHandler.obtainMessage(5);
        message.getData().putBoolean("AUTHDATA", authData);
        if (sessionKey != null) {
            message.getData().putByteArray("SESSIONKEY", sessionKey);
        }
        if (!TextUtils.isEmpty(phoneModel)) {
            message.getData().putString("PIN", phoneModel);
        }
        if (authData) {
            message.sendToTarget();
        } else {
            mAuthHandler.sendMessageDelayed(message, 200L);
        }
    }

    /**
     * Posts message 7 with the bytes under CAR_DETAIL_DATA, the key handleCarDetailBundle reads.
     */
    public final void sendCarDetailMessage(byte[] detail) {
        Message message = mAuthHandler.obtainMessage(7);
        message.getData().putByteArray("CAR_DETAIL_DATA", detail);
        message.sendToTarget();
    }

    /**
     * Posts message 2 with the AUTHDATA bytes, and only while a device is set.
     */
    public final void notifyAuthDataReceived(byte[] authData) {
        if (mCurrentDevice == null) {
            LogUtil.logWarn(TAG, "no current connect device");
            return;
        }
        Message message = mAuthHandler.obtainMessage(2);
        message.getData().putByteArray("AUTHDATA", authData);
        message.sendToTarget();
    }

    /**
     * Authenticates with the ICCE identity. Retry count 1 takes the auto-connect path. Otherwise
     * nearby must start, and then the stored record and the QR PIN decide between state 3, 4 or
     * 11.
     */
    public final void handleIcceAuthEvent() {
        LogUtil.logInfo(TAG, "handleIcceAuthEvent discovery=" + mCurrentDevice.getRetryCount());
        mCurrentDevice.setAuthByIcce(true);
        mCurrentDevice.setMatchedPhoneUdid(SystemUtils.getUniqueDeviceId(mContext));
        if (mNearbyProxy == null) {
            LogUtil.logError(TAG, "mNearbyProxy is null");
            return;
        }
        // Auto-connect: state 4 and a PIN-less auth message on success, or state 0 when the proxy
        // refuses.
        if (mCurrentDevice.getRetryCount() == 1) {
            if (mNearbyProxy.handleAutoConnEvent(mCurrentDevice)) {
                mNearbyProxy.notifyAutoConnectEvent(mCurrentDevice, 4, "");
                handleConnEvent(mCurrentDevice, 4);
                sendPinMessage(null);
            } else {
                handleConnEvent(mCurrentDevice, 0);
            }
            return;
        }
        // When the nearby connect cannot start, error 101 is reported and no state changes.
        if (!setHiCarRunningConnected()) {
            LogUtil.logWarn(TAG, "connect parameter error");
            handleErrorEvent(mCurrentDevice, 101, "CONNECTION_PARAMETER_ERROR");
            return;
        }
        // A device with no stored record needs a QR PIN; one with a record uses channel type 2 and
        // no PIN.
        if (!(DataBaseUtil.findDeviceById(mContext, mCurrentDevice.getDeviceId()) instanceof AutoDevice)) {
            if (TextUtils.isEmpty(mCurrentDevice.getQrPinCode())) {
                // With no QR PIN, session state 5 with ICCE authentication tears down, reports 11
                // and clears the device; other cases report state 3.
                if (mCurrentDevice.getSessionState() == 5 && mCurrentDevice.isAuthByIcce()) {
                    resetConnection();
                    handleConnEvent(mCurrentDevice, 11);
                    mCurrentDevice = null;
                    return;
                }
                handleConnEvent(mCurrentDevice, 3);
            } else {
                mNearbyProxy.notifyAutoConnectEvent(mCurrentDevice, 4, "");
                handleConnEvent(mCurrentDevice, 4);
                mNearbyProxy.setSocketReady(true);
                sendPinMessage(mCurrentDevice.getQrPinCode());
            }
        } else {
            mNearbyProxy.setChannelType(2);
            mNearbyProxy.notifyAutoConnectEvent(mCurrentDevice, 4, "");
            handleConnEvent(mCurrentDevice, 4);
            mNearbyProxy.setSocketReady(true);
            sendPinMessage(null);
        }
    }

    /**
     * Same flow as handleIcceAuthEvent but with authByIcce false and SystemUtils.getDeviceId.
     * After nearby starts, only the QR PIN matters, with no stored-record check.
     */
    public final void handleHiCarAuthEvent() {
        LogUtil.logAutoConnect(TAG, "handleHiCarAuthEvent discovery=" + mCurrentDevice.getRetryCount());
        mCurrentDevice.setAuthByIcce(false);
        mCurrentDevice.setMatchedPhoneUdid(SystemUtils.getDeviceId());
        if (mNearbyProxy == null) {
            LogUtil.logError(TAG, "mNearbyProxy is null");
            return;
        }
        if (mCurrentDevice.getRetryCount() == 1) {
            if (mNearbyProxy.handleAutoConnEvent(mCurrentDevice)) {
                mNearbyProxy.notifyAutoConnectEvent(mCurrentDevice, 4, "");
                handleConnEvent(mCurrentDevice, 4);
                sendPinMessage(null);
            } else {
                handleConnEvent(mCurrentDevice, 0);
            }
            return;
        }
        if (!setHiCarRunningConnected()) {
            LogUtil.logWarn(TAG, "connect parameter error");
            handleErrorEvent(mCurrentDevice, 101, "CONNECTION_PARAMETER_ERROR");
            return;
        }
        // Without a QR PIN, channel type 2 is set before state 4 and the auth message carries no
        // PIN.
        if (TextUtils.isEmpty(mCurrentDevice.getQrPinCode())) {
            mNearbyProxy.setChannelType(2);
            mNearbyProxy.notifyAutoConnectEvent(mCurrentDevice, 4, "");
            handleConnEvent(mCurrentDevice, 4);
            mNearbyProxy.setSocketReady(true);
            sendPinMessage(null);
        } else {
            mNearbyProxy.notifyAutoConnectEvent(mCurrentDevice, 4, "");
            handleConnEvent(mCurrentDevice, 4);
            mNearbyProxy.setSocketReady(true);
            sendPinMessage(mCurrentDevice.getQrPinCode());
        }
    }

    /**
     * Switches to the ICCE identity, marks the socket not ready, sends phone data with false and
     * restarts authentication without a PIN.
     */
    public final void handleAuthRetry() {
        if (mCurrentDevice == null) {
            return;
        }
        mNearbyProxy.setSocketReady(false);
        mCurrentDevice.setAuthByIcce(true);
        mCurrentDevice.setMatchedPhoneUdid(SystemUtils.getUniqueDeviceId(mContext));
        mNearbyProxy.sendPhoneData(false);
        sendPinMessage(null);
    }

    /**
     * Chooses the reaction by retry count; an empty phoneModel and a set one lead to different
     * paths in counts 2 and 4.
     */
    public final void handleAuthFail(String phoneModel) {
        if (mCurrentDevice == null) {
            return;
        }
        LogUtil.logAutoConnect(TAG, "auth fail,is discovery:" + mCurrentDevice.getRetryCount());
        switch (mCurrentDevice.getRetryCount()) {
            // Count 2 with no model retries with the ICCE identity when a stored record exists, or
            // else reports state 3. With a model it reports wrong PIN (115) and resets after the
            // third setPinCode call.
            case 2:
                if (TextUtils.isEmpty(phoneModel)) {
                    if (isTrustDeviceMissing()) {
                        handleAuthRetry();
                        return;
                    }
                    mCurrentDevice.setAuthByIcce(true);
                    mCurrentDevice.setMatchedPhoneUdid(SystemUtils.getUniqueDeviceId(mContext));
                    mNearbyProxy.sendPhoneData(true);
                    handleConnEvent(mCurrentDevice, 3);
                    BigDataReporter.reportConnectType(2, ProtocolManager.ProtocolType.ICCE.toNumber());
                    LogUtil.logAutoConnect(TAG, "hucc auth fail,is discovery:");
                } else {
                    handleErrorEvent(mCurrentDevice, 115, "wrong pin code");
                    if (mErrCount >= 3) {
                        resetConnection();
                    }
                }
                break;
            // Count 4 with no model resends the QR PIN; with a model it fails with 116.
            case 4:
                if (TextUtils.isEmpty(phoneModel)) {
                    mNearbyProxy.sendPhoneData(true);
                    LogUtil.logAutoConnect(TAG, "QR code auth fail");
                    sendPinMessage(mCurrentDevice.getQrPinCode());
                } else {
                    LogUtil.logAutoConnect(TAG, "QR code connect fail");
                    resetConnection();
                    handleErrorEvent(mCurrentDevice, 116, "QR code connect fail");
                }
                break;
            // Count 5 always fails with 117 and clears the device.
            case 5:
                resetConnection();
                handleErrorEvent(mCurrentDevice, 117, "auth failed");
                mCurrentDevice = null;
                break;
            // Any other count retries once through handleAuthRetry when a stored record exists,
            // else fails with 117.
            default:
                if (isTrustDeviceMissing()) {
                    handleAuthRetry();
                    return;
                }
                resetConnection();
                handleErrorEvent(mCurrentDevice, 117, "auth failed");
                mCurrentDevice = null;
                break;
        }
    }

    /**
     * Passes the device name to the Bluetooth proxy's bonded scan; it needs both a device and a
     * proxy.
     */
    public void disconnectBtProxy() {
        AutoDevice device = mCurrentDevice;
        if (device == null || mBtProxy == null) {
            return;
        }
        mBtProxy.scanBondedDevice(device.getDeviceName());
    }

    /**
     * Order matters: authentication is initialised before the nearby proxy gets mProxyCallback,
     * and the DMSDP listener is added last.
     */
    public void startIcce() {
        if (mAuthManager != null) {
            mAuthManager.initAuthentication();
        }
        initNearbyAdapter();
        registerDmsdpListener();
    }

    public void clearCurrentDevice() {
        mCurrentDevice = null;
    }

    /**
     * Each call builds a new manager and registers hardwareListener on it.
     */
    public final void initCarProxy() {
        mCarProxy = new HardwareDataManager();
        mCarProxy.addListener(hardwareListener);
    }

    /**
     * Only in states 6, 4 or 9, a car payload with isUserDisconnect 1 cancels the delayed check
     * and disconnects at once.
     */
    public final void handleNavState(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (mState != 6 && mState != 4 && mState != 9) {
            LogUtil.logInfo(TAG, "current state is no need to disconnect.");
            return;
        }
        try {
            JSONObject object = new JSONObject(data);
            if (object.optInt("isUserDisconnect") == 1 && mConnhandler != null) {
                mConnhandler.removeCallbacks(mCheckStateTask);
                notifyDisconnectCurrentDevice();
            }
        } catch (JSONException e) {
            LogUtil.logError(TAG, "get nav state exception");
        }
    }

    /**
     * Reports state 2 and records user operation 0 when the screen is unlocked; while locked it
     * waits for ACTION_USER_PRESENT.
     */
    public final void handleScreenOnEvent() {
        if (mContext == null) {
            return;
        }
        if (mCurrentDevice == null) {
            LogUtil.logWarn(TAG, "mDevice is null, no need to connect.");
            return;
        }
        KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isLocked = keyguardManager.isKeyguardLocked();
        LogUtil.logAutoConnect(TAG, "handleScreenOnEvent current screen state is on = " + isLocked);
        // isLocked is the keyguard state, not the screen power state the log text mentions.
        if (!isLocked) {
            handleConnEvent(mCurrentDevice, 2);
            PrefManager.putIntPref(mContext, PrefType.PREF_USER_OPERATION, 0);
        } else {
            registerUserPresentReceiver();
        }
    }

}
