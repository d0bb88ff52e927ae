/*
 * Bridges the app's car-connection framework to two SDK adapters and exposes the result as one
 * shared singleton. A LinkAutoAdapter handles auto connect and disconnect, stored device records,
 * Wi-Fi release, and hotspot action requests. A NearbyAdapter opens a NearbySocket, over which a
 * JSON handshake with the car runs. Local Bluetooth, Wi-Fi, USB and hotspot events are turned into
 * state changes and fanned out to ProxyCallback listeners. The integer state, baseDevice, the
 * connected and socketReady flags and pendingData are shared across the caller's thread, a worker
 * HandlerThread, a background handler and a socket reader thread. init must supply the context
 * before the adapters, business info or version key use it.
 */
package app.nearby;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArraySet;

import androidx.annotation.Nullable;

import app.devicedb.DataBaseUtil;
import app.devicedb.PropertyUtils;
import keepalive.KeepAliveManager;
import app.bluetooth.LocalDeviceManager;
import app.prefs.PrefManager;
import app.retry.RetryGaldeRaManager;
import app.retry.RetryIcceManager;

import com.hihonor.auto.broadcast.localdevice.BtDeviceInfo;
import com.hihonor.auto.broadcast.localdevice.LocalStatusCallBack;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.ActionRequestUtil;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.ByteUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.PackageUtils;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.autoservice.framework.adapter.ProxyCallback;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.NearbyStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.utils.ReconnectUtil;
import com.hihonor.nearbysdk.BondCallback;
import com.hihonor.nearbysdk.CreateSocketListener;
import com.hihonor.nearbysdk.LinkAutoAdapter;
import com.hihonor.nearbysdk.NearbyAdapter;
import com.hihonor.nearbysdk.NearbyAdapterCallback;
import com.hihonor.nearbysdk.NearbyConfig;
import com.hihonor.nearbysdk.NearbyDevice;
import com.hihonor.nearbysdk.NearbySocket;
import com.hihonor.nearbysdk.auto.AutoInfo;
import com.hihonor.nearbysdk.auto.AutoListener;
import com.hihonor.nearbysdk.auto.BusinessInfo;
import com.hihonor.nearbysdk.auto.IQueryCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device nearby proxy.
 */
public class NearbyProxy {
    /**
     * Used as the log tag, and also as the name of the worker HandlerThread created in the
     * constructor.
     */
    private static final String TAG = "NearbyProxy: ";

    /**
     * watch.
     */
    private static final List<Integer> WATCH_TYPES = new ArrayList<>();

    static {
        // shouldRecordDevice compares these values with the major device class of the current
        // Bluetooth device. For a hotspot connection, a match means the device is not recorded
        // with the adapter.
        WATCH_TYPES.add(1792);
        WATCH_TYPES.add(2048);
        WATCH_TYPES.add(2304);
        WATCH_TYPES.add(1536);
    }

    /**
     * Guards localIp only; getLocalIp and setLocalIp both synchronize on it.
     */
    private static final Object CONNECT_IP_LOCK = new Object();

    // 负责和SDK交互的操作封装
    private LinkAutoAdapter linkAutoAdapter;

    /**
     * Guards every read and write of linkAutoAdapter, which the binder callback thread, the worker
     * thread and callers all touch.
     */
    private static final Object LINK_ADAPTER_LOCK = new Object();

    /**
     * Guards baseDevice and the hotspotListening flag.
     */
    private static final Object DEVICE_LOCK = new Object();

    /**
     * Serializes the KeepAliveManager startListen and stopListen calls made by the hotspot listen
     * methods.
     */
    private static final Object HOTSPOT_LOCK = new Object();

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private volatile static NearbyProxy instance;

    // 通信透传数据正常之前挂起数据
    private static final Object PENDING_DATA_LOCK = new Object();

    /**
     * A copy-on-write list, so the forEach in handleAdapterReady is not disturbed by concurrent
     * add or remove calls. deInit empties it.
     */
    private final List<NearbyStateListener> stateListeners = new CopyOnWriteArrayList<>();

    /**
     * Despite the name, it holds the network type string taken from a type 0 query result. The
     * checks compare it case-insensitively with "AP", "WIFI" and "P2P".
     */
    private String localIp = "";

    /**
     * The id returned by linkAutoAdapter.disconnectWifi, handed back to restoreWifi when
     * disconnectWifi runs.
     */
    private int wifiRequestId;

    /**
     * Set by startWifiRequest and cleared by disconnectWifi, so a restore is issued only once per
     * request.
     */
    private boolean wifiRequested;

    /**
     * Supplies sequence numbers for action request JSON through getAndIncrement, so the first
     * request uses 0. deInit resets it to 0.
     */
    private AtomicInteger seqCounter = new AtomicInteger(0);

    /**
     * Starts open, so nothing blocks until queryAutoInfo closes it. handleAdapterReady reopens it
     * once the link adapter is stored.
     */
    private ConditionVariable adapterReady = new ConditionVariable(true);

    private static final Object ADAPTER_LOCK = new Object();

    /**
     * Guarded by ADAPTER_LOCK, the same lock getInstance uses when it creates the singleton.
     */
    private NearbyAdapter nearbyAdapter;

    /**
     * Acts as the "a Nearby connection is in progress or up" guard. startNearbyConnect and
     * handleAutoConnEvent claim it with compareAndSet. destroyConnect, resetConnected and a null
     * socket release it.
     */
    private AtomicBoolean connected = new AtomicBoolean(false);

    /**
     * The single callback given to initWithCallback. It receives socket data, timeouts and socket
     * errors, and is kept apart from the callbacks set.
     */
    private ProxyCallback proxyCallback; // 链接状态监听

    private NearbySocket nearbySocket = null; // socket连接

    /**
     * output stream.
     */
    protected OutputStream outputStream = null;

    /**
     * Set only by init. initAdapter, buildBusinessInfo, getVersionKey and the database lookups all
     * read it, so calling them before init passes null.
     */
    private Context context;

    /**
     * The shared background handler. The nearby-adapter and socket-creation callbacks hop onto it
     * before touching state.
     */
    private Handler mainHandler = null;

    /**
     * The MAC address taken from a type 0 query result. Type 4 results check it against the list
     * of attached hotspot clients.
     */
    String connectIp;

    /**
     * Set by startNearbyConnect and consumed by openSocketTask, which clears it whatever the
     * outcome.
     */
    private NearbyDevice waitLinkDevice; // 待连接的聆动设备

    /**
     * The reader for the current socket. Replaced in startSocketThread, and interrupted and joined
     * by stopSocketThread.
     */
    private ReceiveThread socketThread;

    /**
     * Guarded by PENDING_DATA_LOCK in sendData and flushPendingData. It holds at most one payload.
     */
    private byte[] pendingData = null; // 待发送的数据

    private AtomicBoolean socketReady = new AtomicBoolean(false); // socket是否可用的标志位

    /**
     * startNearbyConnect sets 2 by default and 3 for ICCE USB AOA. openSocketTask chooses
     * InstantMessage for 2 and Data for any other value. sendPhoneData treats 6 as USB.
     */
    private int channelType = 2; // 通道类型
    /**
     * Bound to the dedicated HandlerThread. handleAdapterReady and the connectTask it runs execute
     * on this handler.
     */
    private Handler workHandler = null;

    /**
     * The numeric connection state. mapStateToChannel translates it for the adapter, and several
     * listeners compare it with 4 and 6 before acting.
     */
    private AtomicInteger state = new AtomicInteger();

    /**
     * Copy-on-write: addProxyCallback swaps in a new set under synchronized(this). Readers iterate
     * whichever snapshot they read, without locking.
     */
    private volatile ArraySet<ProxyCallback> callbacks = new ArraySet<>();

    /**
     * The device currently being connected or connected. Every access goes through DEVICE_LOCK.
     */
    private BaseDevice baseDevice;

    /**
     * Keeps startHotspotListen from starting the keep-alive listener twice.
     */
    private boolean hotspotListening = false;

    /**
     * Holds the result of checkMethodSupport("actionRequest") made when the link adapter binds. It
     * gates doActionRequest and onNotifyConnectIp, and it decides whether localIp takes part in
     * the connect-type checks.
     */
    private AtomicBoolean nearbySupported = new AtomicBoolean(false);

    /**
     * Init.
     */
    public NearbyProxy() {
        // The second argument is a Linux thread priority; 10 equals
        // Process.THREAD_PRIORITY_BACKGROUND.
        HandlerThread handlerThread = new HandlerThread(TAG, 10);
        handlerThread.start();
        workHandler = new ProxyHandler(handlerThread.getLooper());
        mainHandler = AppExecutors.getInstance().getBackgroundHandler();
    }

    /**
     * Get instance.
     *
     * @return instance
     */
    public static NearbyProxy getInstance() {
        // Double-checked locking on ADAPTER_LOCK. Only the first caller that finds instance null
        // builds it; later callers skip the lock.
        if (instance == null) {
            synchronized (ADAPTER_LOCK) {
                if (instance == null) {
                    instance = new NearbyProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Class of handler.
     */
    static class ProxyHandler extends Handler {
        public ProxyHandler(Looper looper) {
            super(looper);
        }
    }

    /**
     * 连接聆动设备任务
     */
    private final Runnable connectTask = new Runnable() {
        // Runs from handleAdapterReady once the link adapter binds. A connectDevice call that
        // returned early because no adapter existed yet continues here with the device it stored.
        // Unlike connectDevice, it takes the protocol from the stored device.
        @Override
        public void run() {
            final BaseDevice baseDevice = getBaseDevice();
            if (baseDevice == null) {
                LogUtils.logWarn(TAG, "baseDevice is null");
                return;
            }
            // The state is set to 4 before the adapter is told, so listeners that check the state
            // already see the connecting value.
            setState(4);
            if (baseDevice.getProtocolType() != ProtocolManager.ProtocolType.ICCE) {
                notifyAutoConnectEvent(baseDevice, 4, "");
            }
            BusinessInfo businessInfo = buildBusinessInfo(baseDevice.getProtocolType());
            boolean isConnect = connectAuto(businessInfo, baseDevice);
            LogUtils.logInfo(TAG, "connectAuto result = " + isConnect);
            if (businessInfo != null) {
                BigDataReporter.reportProtocolPackage(businessInfo.b(), businessInfo.a(), businessInfo.d(), businessInfo.c(), businessInfo.e());
            }
            // A non-zero adapter result, or a missing adapter, reports code 121 to every
            // registered callback together with the device.
            if (!isConnect) {
                // Reads the volatile set once, so a concurrent addProxyCallback cannot change the
                // set while the loop runs.
                ArraySet<ProxyCallback> proxyCallbacks = callbacks;
                for (ProxyCallback callback : proxyCallbacks) {
                    callback.onConnException(baseDevice, 121, "");
                }
            }
        }
    };

    /**
     * 主动请求打开聆动socket任务
     */
    private final Runnable openSocketTask = new Runnable() {
        // Started either directly by startNearbyConnect when a NearbyAdapter already exists, or by
        // onNearbyConnected after the adapter arrives. Without a waiting device, it does nothing.
        @Override
        public void run() {
            if (getWaitLinkDevice(NearbyProxy.this) == null) {
                LogUtils.logInfo(TAG, "mWaitLinkDevice is null");
                return;
            }
            NearbyAdapter nearbyAdapter = getNearbyAdapter();
            if (nearbyAdapter == null) {
                LogUtils.logInfo(TAG, "nearbyAdapter is null");
                return;
            }
            NearbyConfig.BusinessTypeEnum businessType = NearbyConfig.BusinessTypeEnum.InstantMessage;
            // Example: channelType 3, set for ICCE USB AOA, gives BusinessTypeEnum.Data, while the
            // default 2 keeps InstantMessage.
            if (channelType != 2) {
                businessType = NearbyConfig.BusinessTypeEnum.Data;
            }
            boolean isSuccess = nearbyAdapter.z(businessType, channelType,
                    getWaitLinkDevice(NearbyProxy.this).c(), getWaitLinkDevice(NearbyProxy.this).d(),
                    getWaitLinkDevice(NearbyProxy.this), 10000, createSocketListener);
            LogUtils.logAutoConnect(TAG, "openNearbySocket channelType:" + channelType + ",result:" + isSuccess);
            // Cleared whatever the result, so a later adapter arrival does not repeat the request.
            // Another startNearbyConnect is needed to queue a device again.
            setWaitLinkDevice(NearbyProxy.this, null);
            if (!isSuccess) {
                LogUtils.logWarn(TAG, "failed to request Nearby to open socket");
                // The error goes through handleConnException as a plain IOException, so
                // proxyCallback receives 104 + 40000000 = 40000104.
                failWithError(104, "socket creation request failed");
            }
        }
    };

    /**
     * Runs on the compute executor that disconnectWifi uses, with the adapter that disconnectWifi
     * captured.
     */
    private void closeWifiRequest(LinkAutoAdapter linkAutoAdapter) {
        linkAutoAdapter.restoreWifi(wifiRequestId);
    }

    /**
     * Receives link adapter binding events. Binding is handed to the worker thread; binder death
     * tears the proxy back down through deInit.
     */
    private final LinkAutoAdapter.LinkAutoAdapterCallback linkAdapterCallback = new LinkAutoAdapter.LinkAutoAdapterCallback() {
        @Override
        public boolean onAdapterBound(LinkAutoAdapter adapter) {
            LogUtils.logAutoConnect(TAG, "onAdapterGet= " + adapter);
            if (adapter != null) {
                // Handling is posted to workHandler, so the callback returns at once. true is
                // returned even for a null adapter, which is ignored.
                workHandler.post(() -> handleAdapterReady(adapter));
            }
            return true;
        }

        // Every listener is told that the service is up (true). Nothing in this callback ever
        // reports false.
        private void notifyServiceState(NearbyStateListener listener) {
            listener.onServiceStateChanged(true);
        }

        @Override
        public boolean onAdapterBinderDied() {
            LogUtils.logAutoConnect(TAG, "onBinderDied");
            // deInit releases the adapter, drops the current device, resets the sequence counter
            // and clears all state listeners.
            deInit();
            return true;
        }

        // The order matters: the adapter must be stored first, because checkMethodSupport and
        // connectTask read it through getLinkAutoAdapter. adapterReady is opened right after, to
        // wake any queryAutoInfo caller waiting on it.
        private void handleAdapterReady(LinkAutoAdapter adapter) {
            setLinkAdapterOf(NearbyProxy.this, adapter);
            setNearbySupported(checkMethodSupport("actionRequest"));
            adapterReady.open();
            adapter.registerAutoListener(autoListener);
            // Runs synchronously on the worker thread. With no stored device, it only logs and
            // returns.
            connectTask.run();
            stateListeners.forEach(listener -> notifyServiceState(listener));
        }
    };

    private AutoListener autoListener = new AutoListener() {
        @Override
        public void onDeviceFound(AutoInfo info) {
            LogUtils.logAutoConnect(TAG, "onDeviceFound");
        }

        @Override
        public void onDeviceLost(AutoInfo info) {
            // Only states other than 4, 6 and 14 forward the loss. The AutoInfo is turned into a
            // fresh AutoDevice for each callback in the set.
            if (info == null) {
                LogUtils.logAutoConnect(TAG, "info is null, can't handle lost device signal.");
                return;
            }
            int newState = stateOf(NearbyProxy.this);
            if (newState != 6
                    && newState != 4
                    && newState != 14) {
                BaseDevice baseDevice = convertInfoOf(NearbyProxy.this, info);
                ArraySet<ProxyCallback> proxyCallbacks = getCallbacks(NearbyProxy.this);
                for (ProxyCallback callback : proxyCallbacks) {
                    callback.onDeviceLost(baseDevice);
                }
            } else {
                LogUtils.logAutoConnect(TAG, "No need to handle onDeviceLost ,state is " + newState);
            }
        }

        @Override
        public void onEvent() {
            LogUtils.logAutoConnect(TAG, "onEvent");
        }
    };

    private final NearbyAdapterCallback nearbyCallback = new NearbyAdapterCallback() {

        @Override
        public void onAdapterGet(NearbyAdapter adapter) {
            if (adapter != null) {
                // The adapter is handled on mainHandler rather than on the SDK's callback thread.
                // A null adapter is ignored.
                mainHandler.post(() -> onNearbyConnected(adapter));
            }
        }

        private void onNearbyConnected(NearbyAdapter adapter) {
            LogUtils.logAutoConnect(TAG, "nearby server is connect");
            setNearbyAdapterOf(NearbyProxy.this, adapter);
            // If no device is waiting because startNearbyConnect has not run, openSocketTask
            // returns at once, and the adapter simply stays stored.
            openSocketTask.run();
        }

        @Override
        public void onBinderDied() {
            LogUtils.logAutoConnect(TAG, "nearby server is died");
            // The stored adapter is dropped and the static release call is made only when one is
            // held. Error 118 is still raised either way, reaching proxyCallback as 40000118.
            NearbyAdapter nearbyAdapter = nearbyAdapterOf(NearbyProxy.this);
            if (nearbyAdapter != null) {
                setNearbyAdapterOf(NearbyProxy.this, null);
                NearbyAdapter.C();
            }
            failWithErrorOf(NearbyProxy.this, 118, "nearby binder died");
        }
    };

    private final CreateSocketListener createSocketListener = new CreateSocketListener() {
        @Override
        public void onCreateSuccess(NearbySocket nearbySocket) {
            // A null socket releases the connected guard, so a later startNearbyConnect can claim
            // it again.
            if (nearbySocket == null) {
                connected.set(false);
                LogUtils.logWarn(TAG, " create connect fail, nearbySocket is null");
                return;
            }
            mainHandler.post(() -> handleSocketCreated(nearbySocket));
        }

        private void handleSocketCreated(NearbySocket nearbySocket) {
            LogUtils.logAutoConnect(TAG, "on Create Success.");
            if (proxyCallback != null) {
                // Starts a 10 second timeout labelled "car authentication data". onSocketCreated
                // then removes the separate "car authentication connect" timeout that
                // startNearbyConnect started.
                proxyCallback.onCheckConnectTimeoutState(10000L, "car authentication data");
            }
            connectSocket(NearbyProxy.this, nearbySocket);
        }

        @Override
        public void onCreateFail(int code) {
            // Failures that arrive after destroyConnect or resetConnected has cleared the flag are
            // dropped without a callback.
            if (!connected.get()) {
                LogUtils.logWarn(TAG, "current state is not connecting, no need to handle socket fail event.");
                return;
            }
            LogUtils.logAutoConnect(TAG, " create connect fail, code:" + code);
            failWithErrorOf(NearbyProxy.this, code, "create socket failed");
        }
    };

    /**
     * Reports the error with a null device, adding 40000000 to the code. Example: a
     * SocketException "Connection reset" maps to 109 and becomes 40000109; any other IOException
     * keeps errCode, so 107 becomes 40000107. Nothing is reported when proxyCallback is unset.
     */
    private void handleConnException(IOException socketExc, int errCode) {
        if (socketExc == null) {
            LogUtils.logWarn(TAG, "null exception");
            return;
        }
        if (proxyCallback == null) {
            LogUtils.logWarn(TAG, "no callback handling connection exception");
            return;
        }
        int code = mapSocketErrorCode(socketExc);
        if (code == -1) {
            code = errCode;
        }
        proxyCallback.onConnException(null, code + 40000000, socketExc.getMessage());
    }

    /**
     * Only exact message matches on a SocketException are recognized. Any other message or
     * exception type returns -1, which tells the caller to use its own code.
     */
    private int mapSocketErrorCode(IOException socketExc) {
        if (socketExc == null) {
            LogUtils.logWarn(TAG, "null exception");
            return -1;
        }
        String message = socketExc.getMessage();
        int errCode = -1;
        if (socketExc instanceof SocketException) {
            LogUtils.logInfo(TAG, "socket IO exception: " + message);
            if ("Socket closed".equals(message)) {
                errCode = 108;
            } else if ("Connection reset".equals(message)) {
                errCode = 109;
            }
        }
        return errCode;
    }

    /**
     * A plain IOException never matches the SocketException branch, so the given errorCode is
     * always the one reported.
     */
    private void failWithError(int errorCode, String message) {
        handleConnException(new IOException(message), errorCode);
    }

    /**
     * Translates the internal state for the adapter and reports. Examples: 6 gives 2; 11, 12 and
     * 13 give 4; an unlisted state such as 0 gives 0. notifyAutoConnectEvent uses result 4 to
     * cancel retries.
     */
    private int mapStateToChannel(int newState) {
        int channel = 0;
        switch (newState) {
            case 4:
                channel = 1;
                break;
            case 6:
                channel = 2;
                break;
            case 9:
                channel = 3;
                break;
            case 15:
                channel = 6;
                break;
            case 16:
                channel = 7;
                break;
            case 11:
            case 12:
            case 13:
                channel = 4;
                break;
            default:
                break;
        }
        return channel;
    }

    /**
     * Registered with LocalDeviceManager by initAdapter. Each radio or link going down turns into
     * changeState(0, code), but only when the current connection uses that medium.
     */
    private final LocalStatusCallBack localStatusCallback = new LocalStatusCallBack() {
        @Override
        public void onBtStateChanged(int newState) {
            RetryIcceManager.getInstance().notifyEvent(newState);
        }

        @Override
        public void onWifiApStateChanged(boolean enabled) {
            int currentState = stateOf(NearbyProxy.this);
            LogUtils.logInfo(TAG, "ap switch state =" + enabled + ", currentState = " + currentState);
            // Needs a known localIp as well as hotspot AP mode. When localIp is empty, the AP
            // switch turning off does not disconnect, even though isHotspotApMode would fall back
            // to the connect type.
            if (!enabled && currentState == 6 && NearbyProxy.this.isHotspotApMode()
                    && !TextUtils.isEmpty(getLocalIp())) {
                LogUtils.logInfo(TAG, "ap switch close, to disconnect device");
                NearbyProxy.this.changeState(0, 10006, "");
            }
        }

        @Override
        public void onUsbStateChanged(boolean isUsbConnect, boolean isAoa) {
            int currentState = stateOf(NearbyProxy.this);
            LogUtils.logInfo(TAG, "Usb isConnected=" + isUsbConnect + ", currentState = " + currentState);
            // Losing USB disconnects with 10003 when the state is either 4 or 6 and the device
            // uses one of the USB ADB/AOA types; both branches do the same thing.
            if (!isUsbConnect) {
                if (currentState == 4 && isUsbConnectType(NearbyProxy.this)) {
                    NearbyProxy.this.changeState(0, 10003, "");
                } else if (currentState == 6 && isUsbConnectType(NearbyProxy.this)) {
                    LogUtils.logInfo(TAG, "usb connection dropped, to disconnect device");
                    NearbyProxy.this.changeState(0, 10003, "");
                }
            }
        }

        @Override
        public void onWifiStateChanged(boolean enabled) {
            int currentState = stateOf(NearbyProxy.this);
            LogUtils.logInfo(TAG, "wifi switch state =" + enabled + ", currentState = " + currentState);
            // Example: state 6, a GALDERA_WIFI_HOTSPOT device and localIp "WIFI" with nearby
            // support gives changeState(0, 10004).
            if (!enabled && currentState == 6 && isWifiStateType(NearbyProxy.this)) {
                LogUtils.logInfo(TAG, "wifi state disabled, to disconnect device");
                NearbyProxy.this.changeState(0, 10004, "");
            }
        }

        @Override
        public void onWifiP2pNetworkStateChanged(boolean connected) {
            int currentState = stateOf(NearbyProxy.this);
            LogUtils.logInfo(TAG, "p2p network state =" + connected + ", currentState = " + currentState);
            // Callbacks hear every P2P change first, whatever the state. Only afterwards is the
            // disconnect check applied.
            ArraySet<ProxyCallback> proxyCallbacks = callbacks;
            for (ProxyCallback callback : proxyCallbacks) {
                callback.onWifiP2pNetworkStateChanged(connected);
            }
            if (!connected && currentState == 6 && isWifiP2pType(NearbyProxy.this)) {
                LogUtils.logInfo(TAG, "p2p network dropped, to disconnect device");
                NearbyProxy.this.changeState(0, 10005, "");
            }
        }

        @Override
        public void onHotspotAccessInfoChange(int action, List<String> address) {
            // Action 2 stops hotspot listening before the change is forwarded to each callback.
            if (action == 2) {
                cancelHotspotListen(NearbyProxy.this);
            }
            ArraySet<ProxyCallback> proxyCallbacks = callbacks;
            for (ProxyCallback callback : proxyCallbacks) {
                callback.onHotspotAccessInfoChange(action, address);
            }
        }

        @Override
        public void onHotspotActionRequest(int ipsEnable) {
            LogUtils.logInfo(TAG, "onHotspotActionRequest:" + ipsEnable);
            // The request is always issued. Its result matters only for value 1, where anything
            // other than the success code stops hotspot monitoring. Value 2 cancels listening
            // whatever the result.
            int res = requestAction(ipsEnable);
            if (ipsEnable == 2) {
                cancelHotspotListen(NearbyProxy.this);
            } else if (ipsEnable == 1 && res != ActionRequestUtil.sequence) {
                stopHotspotMonitoring();
            }
        }
    };


    /**
     * Results whose parsed code differs from ActionRequestUtil.sequence are only logged.
     * Successful ones are handled by type: 0 stores the connection's network type and MAC address,
     * and 4 checks the hotspot client list.
     */
    private final IQueryCallback queryCallback = new IQueryCallback.Stub() {
        @Override
        public void onResult(int type, String result) {
            LogUtils.logInfo(TAG, "onResult action: " + type
                    + ",params:" + result
                    + ",currentState:" + stateOf(NearbyProxy.this));
            final int resultCode = ActionRequestUtil.parseResult(result);
            if (resultCode != ActionRequestUtil.sequence) {
                LogUtils.logError(TAG, "result: " + resultCode);
                return;
            }
            switch (type) {
                case 0: {
                    // The network type is kept in localIp for the AP, WIFI and P2P checks, and is
                    // also saved to prefs under "user_connect_type_prefs".
                    String networkType = ActionRequestUtil.getInstance().getNetworkType(result);
                    updateLocalIp(NearbyProxy.this, networkType);
                    connectIp = ActionRequestUtil.getInstance().getMacAddress(result);
                    PrefManager.putDeviceJson(getContext(NearbyProxy.this),
                            "user_connect_type_prefs", networkType);
                }
                break;
                case 4: {
                    List<String> address = null;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String addressStr = jsonObject.optString("data");
                        // An empty data field during a connected AP-mode session means no clients
                        // are attached, so the session is ended with 10007. In any other state an
                        // empty string splits into a one-element list holding "".
                        if (TextUtils.isEmpty(addressStr) && stateOf(NearbyProxy.this) == 6 && NearbyProxy.this.isHotspotApMode()) {
                            LogUtils.logInfo(TAG, "res or data is empty");
                            NearbyProxy.this.changeState(0, 10007, "");
                            return;
                        }
                        String[] macList = addressStr.split(",");
                        String connectIp1 = getConnectIp(NearbyProxy.this);
                        // Ends the session with 10008 when the connected peer's MAC address is
                        // missing from the reported client list.
                        if (!TextUtils.isEmpty(connectIp1) && NearbyProxy.this.isHotspotApMode()
                                && stateOf(NearbyProxy.this) == 6
                                && !ActionRequestUtil.getInstance().containsMac(macList, connectIp1)) {
                            NearbyProxy.this.changeState(0, 10008, "");
                            return;
                        }
                        address = new ArrayList<>(Arrays.asList(macList));
                        LogUtils.logInfo(TAG, "notify connect changed:,addressList:" + address.size());
                    } catch (JSONException e) {
                        LogUtils.logError(TAG, "JSONException:" + e);
                    }
                    ArraySet<ProxyCallback> proxyCallbacks = callbacks;
                    for (ProxyCallback callback : proxyCallbacks) {
                        callback.onHotspotAccessInfoChange(type, address);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Conversion allows the hotspot substitution in convertDeviceToInfo, unlike the other callers.
     * Success means the adapter returned exactly 0.
     */
    private boolean connectAuto(BusinessInfo businessInfo, BaseDevice baseDevice) {
        LinkAutoAdapter linkAutoAdapter = getLinkAutoAdapter();
        if (linkAutoAdapter == null) {
            LogUtils.logError(TAG, "linkAutoAdapter is null");
            return false;
        }
        String networkType = baseDevice.getHotspotParams();
        AutoInfo autoInfo = convertDeviceToInfo(baseDevice, true);
        return linkAutoAdapter.connectAutoWithParams(businessInfo, autoInfo, networkType) == 0;
    }

    /**
     * This helper and the static helpers below it simply forward to instance members. The
     * anonymous listeners use them with NearbyProxy.this.
     */
    private static BaseDevice convertInfoOf(NearbyProxy nearbyProxy, AutoInfo info) {
        return nearbyProxy.convertInfoToDevice(info);
    }

    private static boolean isWifiP2pType(NearbyProxy nearbyProxy) {
        return nearbyProxy.checkWifiP2pType();
    }

    private static void cancelHotspotListen(NearbyProxy nearbyProxy) {
        nearbyProxy.doCancelHotspotListen();
    }

    private static boolean hasDeviceConnected(NearbyProxy nearbyProxy) {
        return nearbyProxy.checkDeviceConnected();
    }

    private static BaseDevice currentBaseDevice(NearbyProxy nearbyProxy) {
        return nearbyProxy.getBaseDevice();
    }

    private static void setNearbyAdapterOf(NearbyProxy nearbyProxy, NearbyAdapter nearbyAdapter) {
        nearbyProxy.setNearbyAdapter(nearbyAdapter);
    }

    private static void setWaitLinkDevice(NearbyProxy nearbyProxy, NearbyDevice waitLinkDevice) {
        nearbyProxy.waitLinkDevice = waitLinkDevice;
    }

    private static NearbyAdapter nearbyAdapterOf(NearbyProxy nearbyProxy) {
        return nearbyProxy.getNearbyAdapter();
    }

    private static int stateOf(NearbyProxy nearbyProxy) {
        return nearbyProxy.getState();
    }

    private static void failWithErrorOf(NearbyProxy nearbyProxy, int errorCode, String message) {
        nearbyProxy.failWithError(errorCode, message);
    }

    private static AtomicBoolean socketReadyFlag(NearbyProxy nearbyProxy) {
        return nearbyProxy.socketReady;
    }

    private static byte[] getPendingData(NearbyProxy nearbyProxy) {
        return nearbyProxy.pendingData;
    }

    private static boolean isUsbConnectType(NearbyProxy nearbyProxy) {
        return nearbyProxy.isUsbConnectType();
    }

    private static boolean isWifiStateType(NearbyProxy nearbyProxy) {
        return nearbyProxy.isWifiTypeConnected();
    }

    private static NearbyDevice getWaitLinkDevice(NearbyProxy nearbyProxy) {
        return nearbyProxy.waitLinkDevice;
    }

    private static void setLinkAdapterOf(NearbyProxy nearbyProxy, LinkAutoAdapter adapter) {
        nearbyProxy.setLinkAutoAdapter(adapter);
    }

    private static Runnable getSendTask(NearbyProxy nearbyProxy) {
        return nearbyProxy.sendPendingTask;
    }

    private static void updateLocalIp(NearbyProxy nearbyProxy, String localIp) {
        nearbyProxy.setLocalIp(localIp);
    }

    private static String getConnectIp(NearbyProxy nearbyProxy) {
        return nearbyProxy.connectIp;
    }

    private static Context getContext(NearbyProxy nearbyProxy) {
        return nearbyProxy.context;
    }

    /**
     * A raw type is returned; onDeviceLost iterates the result as ProxyCallback.
     */
    private static ArraySet getCallbacks(NearbyProxy nearbyProxy) {
        return nearbyProxy.callbacks;
    }

    /**
     * Shared by sendData and by ReceiveThread's oper_type 1 handling, so both flush through the
     * same lock.
     */
    private final Runnable sendPendingTask = this::flushPendingData;

    /**
     * These suppliers are passed to logWarnLazy as method references instead of ready-made
     * strings.
     */
    private static String noWaitSendDataMessage() {
        return "NearbyProxy: no wait send data";
    }

    private static String sendDataInvalidMessage() {
        return "NearbyProxy: send data param is invalid";
    }

    private static String sendParamInvalidMessage() {
        return "NearbyProxy: send data param is invalid";
    }

    private static String phoneDataErrorMessage() {
        return "NearbyProxy:  get phone data exception";
    }

    private static String socketStreamNullMessage() {
        return "NearbyProxy: socket outputStream is null";
    }

    /**
     * The payload is cleared after one write attempt, whether the write succeeded, failed with an
     * error report, or was skipped because there is no output stream.
     */
    private void flushPendingData() {
        synchronized (PENDING_DATA_LOCK) {
            if (pendingData == null) {
                LogUtils.logWarnLazy(NearbyProxy::noWaitSendDataMessage);
                return;
            }
            writeToSocket(pendingData);
            pendingData = null;
        }
    }

    /**
     * Reads outputStream into a local once, so destroyConnect nulling the field cannot take effect
     * between the null check and the write. Example: a SocketException "Socket closed" becomes 108
     * and reaches proxyCallback as 40000108.
     */
    private void writeToSocket(byte[] dataSend) {
        if (dataSend == null) {
            LogUtils.logWarnLazy(NearbyProxy::sendDataInvalidMessage);
            return;
        }
        OutputStream stream = outputStream;
        if (stream == null) {
            LogUtils.logWarnLazy(NearbyProxy::socketStreamNullMessage);
            return;
        }
        LogUtils.logAutoConnect(TAG, "send data size:" + dataSend.length);
        try {
            stream.write(dataSend);
            stream.flush();
        } catch (IOException exc) {
            LogUtils.logError(TAG, " send data error!");
            handleConnException(exc, 107);
        }
    }

    /**
     * Init link auto adapter.
     */
    public void initAdapter() {
        // A new adapter instance is requested only while none is held; binding finishes later in
        // linkAdapterCallback. A result of -1 raises error 120 (40000120) only when a device is
        // already waiting to connect; without one, the failure stays silent.
        if (getLinkAutoAdapter() == null) {
            int res = LinkAutoAdapter.createInstance(context, linkAdapterCallback);
            LocalDeviceManager.getInstance().addListener(localStatusCallback);
            if (res == -1 && !hasNoDevice()) {
                failWithError(120, "");
            }
        }
    }

    /**
     * initialization.
     *
     * @param context context
     */
    public void init(Context context) {
        LogUtils.logInfo(TAG, "init");
        // The context must be stored before initAdapter, which passes it to
        // LinkAutoAdapter.createInstance.
        this.context = context;
        initAdapter();
    }

    /**
     * Nearby initialization with callback.
     *
     * @param callback proxy call back
     */
    public void initWithCallback(ProxyCallback callback) {
        // nearbyAdapter is set only in nearbyCallback's handler, so this call is repeated until an
        // adapter has arrived. proxyCallback is assigned after initAdapter, so an error 120 raised
        // there reaches the previous callback, or none.
        if (getNearbyAdapter() == null) {
            NearbyAdapter.u(context, nearbyCallback);
        }
        initAdapter();
        proxyCallback = callback;
    }

    private boolean hasNoDevice() {
        synchronized (DEVICE_LOCK) {
            return baseDevice == null;
        }
    }

    private boolean checkDeviceConnected() {
        BaseDevice baseDevice = getBaseDevice();
        // A device with connect state 0 counts as not connected, and so does no device at all.
        return baseDevice != null && baseDevice.getConnectState() != 0;
    }

    /**
     * Judge hotspot mode.
     *
     * @return true if hotspot ,false if not
     */
    public boolean isHotspotApMode() {
        // With nearby support and a known localIp, both must agree. Example: GALDERA_WIFI_HOTSPOT
        // with localIp "P2P" is false, while the same type with an empty localIp is true.
        ConnectType connectType = getConnectType();
        if (isNearbySupported() && !TextUtils.isEmpty(getLocalIp())) {
            return connectType == ConnectType.GALDERA_WIFI_HOTSPOT && "AP".equalsIgnoreCase(getLocalIp());
        } else {
            return connectType == ConnectType.GALDERA_WIFI_HOTSPOT;
        }
    }

    /**
     * The USB ADB/AOA and BLE P2P types are never recorded. A hotspot connection is recorded
     * unless the Bluetooth device class is in WATCH_TYPES. Every other type, including the
     * enhanced USB types, falls to the default and is recorded.
     */
    private boolean shouldRecordDevice(ConnectType connectType) {
        boolean isRecord;
        switch (connectType) {
            case GALDERA_USB_AOA:
            case GALDERA_USB_ADB:
            case GALDERA_BLE_P2P:
                isRecord = false;
                break;
            case GALDERA_WIFI_HOTSPOT:
                int majorDeviceClass = LocalDeviceManager.getInstance().getBtDeviceInfo().getMajorDeviceClass();
                if (WATCH_TYPES.contains(majorDeviceClass)) {
                    LogUtils.logInfo(TAG, "conn dev is watch do not record");
                    isRecord = false;
                } else {
                    isRecord = true;
                }
                break;
            default:
                isRecord = true;
                break;
        }
        LogUtils.logInfo(TAG, "record devinfo to nearby:" + isRecord + " type:" + connectType);
        return isRecord;
    }

    /**
     * With nearby support and a known localIp, it needs a P2P or hotspot device and a localIp of
     * "WIFI" or "P2P". Otherwise only the hotspot type counts.
     */
    private boolean isWifiTypeConnected() {
        ConnectType connectType = getConnectType();
        if (isNearbySupported() && !TextUtils.isEmpty(getLocalIp())) {
            return (connectType == ConnectType.GALDERA_WIFI_P2P || connectType == ConnectType.GALDERA_WIFI_HOTSPOT)
                    && ("WIFI".equalsIgnoreCase(getLocalIp()) || "P2P".equalsIgnoreCase(getLocalIp()));
        } else {
            return connectType == ConnectType.GALDERA_WIFI_HOTSPOT;
        }
    }

    private boolean hasLocalRecord() {
        BaseDevice device = getBaseDevice();
        if (device == null) {
            return false;
        }
        // Looks the current device up in the local database by device id. With no device, it
        // reports no record.
        return DataBaseUtil.findDeviceById(context, device.getDeviceId()) != null;
    }

    private boolean isUsbConnectType() {
        ConnectType connectType = getConnectType();
        // Covers these three USB types only; GALDERA_USB_AOA_ENHANCED is not among them.
        return connectType == ConnectType.GALDERA_USB_ADB
                || connectType == ConnectType.GALDERA_USB_AOA
                || connectType == ConnectType.GALDERA_USB_ADB_ENHANCED;
    }

    private boolean isUserSelectedIntegration() {
        BaseDevice baseDevice = getBaseDevice();
        if (baseDevice == null) {
            LogUtils.logError(TAG, "isUserSelectedIntegration baseDevice is null");
            return false;
        }
        // Only bit 2 matters. Example: a preferred desktop mode of 3 gives true, while 1 gives
        // false.
        int attrValue = baseDevice.getUserPreferredDesktopMode();
        int attributeMask = 2;
        return (attributeMask & attrValue) != 0;
    }

    private boolean isWifiP2pOrHotspot() {
        ConnectType connectType = getConnectType();
        return connectType == ConnectType.GALDERA_WIFI_P2P
                || connectType == ConnectType.GALDERA_WIFI_HOTSPOT;
    }

    /**
     * Request action.
     *
     * @param requestAction type
     * @return result code
     */
    public int requestAction(int requestAction) {
        // The sequence number is used up even when building the JSON fails. Failures return
        // ERROR_RESERVED_1 here, or ERROR_RESERVED_3 or ERROR_RESERVED_2 from doActionRequest.
        String content = ActionRequestUtil.createSeqJson(seqCounter.getAndIncrement());
        if (TextUtils.isEmpty(content)) {
            LogUtils.logError(TAG, "buildSimpleSeqParams failed");
            return ActionRequestUtil.ERROR_RESERVED_1;
        }
       return doActionRequest(requestAction, content);
    }

    private boolean checkWifiP2pType() {
        ConnectType connectType = getConnectType();
        // Same pattern as isWifiTypeConnected, narrowed to P2P. A P2P device with localIp "WIFI"
        // is false when nearby support is on.
        if (isNearbySupported() && !TextUtils.isEmpty(getLocalIp())) {
            return connectType == ConnectType.GALDERA_WIFI_P2P && "P2P".equalsIgnoreCase(getLocalIp());
        } else {
            return connectType == ConnectType.GALDERA_WIFI_P2P;
        }
    }

    private boolean notifyAutoEvent(AutoInfo autoInfo, int newState, String value) {
        LinkAutoAdapter linkAutoAdapter = getLinkAutoAdapter();
        if (linkAutoAdapter == null) {
            LogUtils.logError(TAG, "linkAutoAdapter is null");
            return false;
        }
        // autoInfo may be null, which is how notifyAutoConnectEvent reports a state for a device
        // it must not record. The boolean is true only when the adapter returns 0.
        int result = linkAutoAdapter.notifyAutoConnectEventWithParams(autoInfo, mapStateToChannel(newState), value);
        return result == 0;
    }

    /**
     * Add proxy call back.
     *
     * @param callback proxy callback
     */
    public void addProxyCallback(ProxyCallback callback) {
        // Null callbacks are ignored. Because ArraySet holds distinct elements, adding the same
        // callback twice leaves one entry.
        if (callback == null) {
            LogUtils.logError(TAG, "addProxyCallback null");
            return;
        }
        synchronized (this) {
            ArraySet<ProxyCallback> newCallbacks = new ArraySet<>(callbacks);
            newCallbacks.add(callback);
            callbacks = newCallbacks;
        }
    }

    /**
     * Stop device monitor.
     */
    public void stopDeviceMonitor() {
        LocalDeviceManager localDeviceManager = LocalDeviceManager.getInstance();
        localDeviceManager.stopWifiMonitoring();
    }

    /**
     * Update connect status.
     *
     * @param baseDevice base device
     * @param newState state
     */
    public void updateConnectState(BaseDevice baseDevice, int newState) {
        // Unlike changeState, this tells only the adapter. No ProxyCallback is notified, and no
        // disconnect is issued.
        setState(newState);
        notifyAutoConnectEvent(baseDevice, newState, "");
    }

    /**
     * Checked the service is supported for linked auto
     *
     * @param methodName the method name to check
     * @return have support
     */
    public boolean checkMethodSupport(String methodName) {
        LinkAutoAdapter linkAutoAdapter = getLinkAutoAdapter();
        if (linkAutoAdapter != null) {
            LogUtils.logInfo(TAG, "checkMethodSupport methodName=" + methodName);
            // Without a bound adapter the answer is false. handleAdapterReady therefore stores the
            // adapter before it asks for "actionRequest" support.
            return linkAutoAdapter.checkMethodSupport(methodName);
        } else {
            LogUtils.logInfo(TAG, "link auto adapter is null, checkMethodSupport methodName=" + methodName);
            return false;
        }
    }

    /**
     * Clear all devices
     *
     * @return if success
     */
    public boolean clearGaldeRaDeviceInfo() {
        LogUtils.logInfo(TAG, "clearGaldeRaDeviceInfo");
        LinkAutoAdapter linkAutoAdapter = getLinkAutoAdapter();
        if (linkAutoAdapter != null) {
            // ACTION_DELETE_ALL is sent with a null AutoInfo. Without an adapter, it returns
            // false.
            return linkAutoAdapter.updateAutoInfo(LinkAutoAdapter.UpdateAction.ACTION_DELETE_ALL, null);
        } else {
            return false;
        }
    }

    /**
     * Update device info.
     *
     * @param action update action
     * @param baseDevice device
     * @return if success
     */
    public boolean updateDeviceInfo(int action, BaseDevice baseDevice) {
        LogUtils.logInfo(TAG, "updateDeviceInfo action=" + action);
        if (baseDevice == null) {
            LogUtils.logWarn(TAG, "updateDeviceInfo but device is null.");
            return false;
        }
        LinkAutoAdapter linkAutoAdapter = getLinkAutoAdapter();
        if (linkAutoAdapter != null) {
            // The raw action number is translated through UpdateAction.fromNumber. The device is
            // converted without the hotspot substitution.
            return linkAutoAdapter.updateAutoInfo(LinkAutoAdapter.UpdateAction.fromNumber(action),
                    convertDeviceToInfo(baseDevice, false));
        } else {
            return false;
        }
    }

    /**
     * Connect device.
     *
     * @param baseDevice device
     * @param protocolType protocol type
     * @param callBack proxy callback
     * @param connectFuncType connection function type
     */
    public void connectDevice(BaseDevice baseDevice, ProtocolManager.ProtocolType protocolType,
                              ProxyCallback callBack, String connectFuncType) {
        // The callback is added and the device stored before initAdapter, so an adapter creation
        // failure sees a pending device and reports 120. If binding is still pending, connectTask
        // finishes the job later with the device's own protocol.
        LogUtils.logAutoConnect(TAG, "start connect.");
        if (baseDevice == null) {
            LogUtils.logAutoConnect(TAG, "device is null.");
            return;
        }
        addProxyCallback(callBack);
        setBaseDevice(baseDevice);
        initAdapter();
        LinkAutoAdapter linkAutoAdapter = getLinkAutoAdapter();
        if (linkAutoAdapter == null) {
            LogUtils.logWarn(TAG, "linkAutoAdapter is null, wait to connect.");
            return;
        }
        setState(4);
        // ICCE connections skip the adapter notification for the connecting state, exactly as
        // connectTask does.
        if (protocolType != ProtocolManager.ProtocolType.ICCE) {
            notifyAutoConnectEvent(baseDevice, 4, "");
        }
        BusinessInfo businessInfo = buildBusinessInfo(protocolType);
        boolean isConnect = connectAuto(businessInfo, baseDevice);
        if (businessInfo != null) {
            BigDataReporter.reportProtocolPackage(businessInfo.b(), businessInfo.a(), businessInfo.d(), businessInfo.c(), businessInfo.e());
        }
        if (!isConnect) {
            for (ProxyCallback callback : callbacks) {
                callback.onConnException(baseDevice, 121, "");
            }
        }
    }

    /**
     * Notify auto connect event.
     *
     * @param baseDevice device
     * @param newState state
     * @param value value
     */
    public void notifyAutoConnectEvent(BaseDevice baseDevice, int newState, String value) {
        // State 6 takes the recording and big-data path. Any other state is only forwarded, and a
        // mapped channel of 4 (from states 11 to 13) also cancels both retry managers.
        if (baseDevice == null) {
            LogUtils.logWarn(TAG, "notifyAutoConnectEvent but device is null.");
            return;
        }
        LinkAutoAdapter linkAutoAdapter = getLinkAutoAdapter();
        if (linkAutoAdapter == null) {
            LogUtils.logWarn(TAG, "notifyAutoConnectEvent linkAutoAdapter is null.");
            return;
        }
        final AutoInfo autoInfo = convertDeviceToInfo(baseDevice, false);
        final boolean hasRecord;
        LogUtils.logAutoConnect(TAG, "notifyAutoConnectEvent state=" + newState);
        int reportState = mapStateToChannel(newState);
        ConnectType connectType = baseDevice.getConnectType();
        if (newState == 6) {
            // When this property is 1, both the reported type and the AutoInfo are switched to
            // GALDERA_USB_AOA_ENHANCED, whatever the device's own type is.
            if (PropertyUtils.getProperty("mscw.sys.auto.galdera.aoa.enhanced") == 1) {
                connectType = ConnectType.GALDERA_USB_AOA_ENHANCED;
                autoInfo.o(LinkAutoAdapter.AutoConnectType.fromNumber(connectType.toNumber()));
            }
            // A device that must not be recorded still has its state reported, but with a null
            // AutoInfo. hasRecord reflects whether the adapter accepted the call.
            if (shouldRecordDevice(connectType)) {
                hasRecord = notifyAutoEvent(autoInfo, newState, value);
            } else {
                hasRecord = notifyAutoEvent(null, newState, value);
            }
            int newVal;
            // Example: an unencrypted device whose session state is 5 reports 2. The last report
            // argument is 0 when the adapter accepted the event and 1 otherwise.
            if (baseDevice.isEncrypted()) {
                newVal = 0;
            } else if (baseDevice.getSessionState() == 5) {
                newVal = 2;
            } else {
                newVal = 1;
            }
            BigDataReporter.reportBtConnectState(connectType.toNumber(), reportState, newVal,
                    LocalDeviceManager.getInstance().getBtDeviceLabel(), hasRecord ? 0 : 1);
        } else {
            notifyAutoEvent(autoInfo, newState, value);
            if (reportState == 4) {
                RetryIcceManager.getInstance().cancelConnect();
                RetryGaldeRaManager.getInstance().cancelConnect();
            }
        }
    }

    /**
     * Every non-null AutoInfo becomes a new AutoDevice, filled by updateFromAutoInfo.
     */
    @Nullable
    private BaseDevice convertInfoToDevice(AutoInfo autoInfo) {
        if (autoInfo == null) {
            LogUtils.logWarn(TAG, "convertedToInfo but device is null.");
            return null;
        }
        AutoDevice autoDevice = new AutoDevice();
        autoDevice.updateFromAutoInfo(autoInfo);
        return autoDevice;
    }

    @Nullable
    private AutoInfo convertDeviceToInfo(BaseDevice baseDevice, boolean isAllowWifiHotspotConnect) {
        if (baseDevice == null) {
            LogUtils.logWarn(TAG, "convertedToInfo but device is null.");
            return null;
        }
        final ProtocolManager.ProtocolType protocolType = baseDevice.getProtocolType();
        final ConnectType connectType = baseDevice.getConnectType();
        if (protocolType == null || connectType == null) {
            LogUtils.logWarn(TAG, "convertedToInfo but protocolType or connectType is null.");
            return null;
        }
        String btMac = baseDevice.getDeviceName();
        // The device name normally serves as the Bluetooth MAC. For ADB_ENHANCED with a name that
        // is not a MAC, the current Bluetooth device's MAC is used when it is valid, and the
        // original name is still passed as the last field.
        if (connectType == ConnectType.GALDERA_USB_ADB_ENHANCED && !StringUtils.isMacAddress(btMac)) {
            BtDeviceInfo btInfo = LocalDeviceManager.getInstance().getCurrentBtDeviceInfo();
            if (btInfo != null && StringUtils.isMacAddress(btInfo.getBtMac())) {
                btMac = btInfo.getBtMac();
            }
            LogUtils.logWarn(TAG, "convertedToInfo type:" + connectType + " before: " + StringUtils.maskMiddle(baseDevice.getDeviceName())
                    + " after: " + StringUtils.maskMiddle(btMac) + ",isConnectByUser:" + baseDevice.isConnectedByUser());
        }
        String lanIp = baseDevice.getHotspotParams();
        ConnectType finalConnectType = connectType;
        // Without nearby support, a P2P device with hotspot params that was not connected by the
        // user is reported as GALDERA_WIFI_HOTSPOT. This happens only when the caller allows it,
        // which only connectAuto does.
        if (isNearbySupported()) {
            finalConnectType = connectType;
        } else {
            if (baseDevice.getConnectType() != ConnectType.GALDERA_WIFI_P2P || TextUtils.isEmpty(lanIp)
                    || baseDevice.isConnectedByUser() || !isAllowWifiHotspotConnect) {
                finalConnectType = connectType;
            } else {
                finalConnectType = ConnectType.GALDERA_WIFI_HOTSPOT;
            }
        }
        AutoInfo autoInfo = new AutoInfo(
                btMac,
                baseDevice.getDeviceBrand(),
                baseDevice.getDeviceKey(),
                baseDevice.getDeviceToken(),
                LinkAutoAdapter.AutoProtocolType.fromNumber(protocolType.toNumber()),
                LinkAutoAdapter.AutoConnectType.fromNumber(finalConnectType.toNumber()),
                baseDevice.isEncrypted(),
                baseDevice.getDeviceName());
        // For ICCE only, the device's hotspot SSID is also applied to the AutoInfo.
        if (protocolType == ProtocolManager.ProtocolType.ICCE) {
            autoInfo.u(baseDevice.getHotspotSsid());
        }
        return autoInfo;
    }

    private void doCancelHotspotListen() {
        // The state is read before the lock. The flag is always cleared, but in state 6 the
        // keep-alive listener is left running.
        int currentState = getState();
        synchronized (DEVICE_LOCK) {
            hotspotListening = false;
            LogUtils.logInfo(TAG, "cancel listen hotspot, state = " + currentState);
            if (currentState == 6) {
                return;
            }
        }
        synchronized (HOTSPOT_LOCK) {
            KeepAliveManager.getInstance().stopListen();
        }
    }

    /**
     * Deinitialization.
     */
    public void deInit() {
        // Releases and forgets the link adapter only when one is held. The device, the sequence
        // counter and the state listeners are reset in either case.
        LinkAutoAdapter adapter = getLinkAutoAdapter();
        if (adapter != null) {
            LogUtils.logAutoConnect(TAG, "deInit");
            adapter.unRegisterAutoListener();
            LinkAutoAdapter.releaseInstance();
            setLinkAutoAdapter(null);
            // The auto listener is kept, so a later handleAdapterReady registers it again.
        }
        synchronized (DEVICE_LOCK) {
            if (baseDevice != null) {
                baseDevice = null;
            }
        }
        seqCounter.set(0);
        stateListeners.clear();
    }

    /**
     * 通知聆动本地IP
     *
     * @param intent 携带
     */
    public void onNotifyConnectIp(Intent intent) {
        // Needs nearby support and a P2P or hotspot connect type. The "params" extra is wrapped
        // with a fresh sequence number and sent as action 0, the type that queryCallback handles
        // by storing the network type and MAC address.
        if (!isNearbySupported() || !isWifiP2pOrHotspot()) {
            LogUtils.logInfo(TAG, "low nearby version not need to onNotifyConnectIp");
            return;
        }
        if (intent == null) {
            LogUtils.logError(TAG, "intent is null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            LogUtils.logError(TAG, "bundle is null");
            return;
        }
        String paramsStr = bundle.getString("params");
        if (TextUtils.isEmpty(paramsStr)) {
            LogUtils.logError(TAG, "paramsStr is null");
            return;
        }
        String requestJson = buildRequestJson(paramsStr);
        doActionRequest(0, requestJson);
    }

    /**
     * 车联车机侧断开连接
     */
    public void destroyConnect() {
        // getAndSet makes repeated calls no-ops. Clearing the flag first also keeps the reader
        // thread from reporting the read error that closing the socket can cause.
        final boolean isConnect = connected.getAndSet(false);
        if (!isConnect) {
            return;
        }
        LogUtils.logInfo(TAG, "destroy Connect");
        if (nearbySocket != null) {
            nearbySocket.close();
            nearbySocket = null;
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException exc) {
                LogUtils.logError(TAG, "close mNearbyOutputStream IOException");
            }
            outputStream = null;
        }
        if (getNearbyAdapter() != null) {
            setNearbyAdapter(null);
            NearbyAdapter.C();
        }
        // The socket and stream are closed before the reader is joined. socketReady, the waiting
        // device and pending data are reset last, so nothing queued survives into the next
        // connection.
        stopSocketThread();
        socketReady.set(false);
        waitLinkDevice = null;
        pendingData = null;
    }

    /**
     * join has no timeout, so the calling thread waits until the reader's run method returns.
     */
    private void stopSocketThread() {
        if (socketThread != null && socketThread.isAlive()) {
            socketThread.interrupt();
            try {
                socketThread.join();
            } catch (InterruptedException e) {
                LogUtils.logError(TAG, " Interrupt nearby socket error!");
            }
        }
        socketThread = null;
    }

    /**
     * Query device info.
     *
     * @param filterParams params for filter
     * @return device list
     */
    public List<BaseDevice> queryAutoInfo(String filterParams) {
        LinkAutoAdapter linkAutoAdapter = getLinkAutoAdapter();
        LogUtils.logInfo(TAG, "queryAutoInfo linkAutoAdapter=" + linkAutoAdapter);
        // Waits at most 1000 ms for handleAdapterReady to open adapterReady, then reads the
        // adapter again. If it is still missing, an empty list is returned.
        if (linkAutoAdapter == null) {
            adapterReady.close();
            adapterReady.block(1000L);
            linkAutoAdapter = getLinkAutoAdapter();
        }
        List<BaseDevice> result = new ArrayList<>();
        if (linkAutoAdapter != null) {
            List<AutoInfo> queryInfos = linkAutoAdapter.queryAutoInfo(filterParams);
            if (queryInfos != null && queryInfos.size() > 0) {
                for (int i = 0; i < queryInfos.size(); i++) {
                    // Entries that fail conversion are skipped. An empty or null adapter result
                    // gives an empty list.
                    BaseDevice item = convertInfoToDevice(queryInfos.get(i));
                    if (item != null) {
                        result.add(item);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Disconnect.
     *
     * @param baseDevice device
     * @param newState state
     */
    public void disConnect(BaseDevice baseDevice, int newState) {
        if (baseDevice == null) {
            LogUtils.logWarn(TAG, "disConnect but device is null.");
            return;
        }
        // The state changes even when no adapter is bound, in which case no disconnect request is
        // sent.
        setState(newState);
        LinkAutoAdapter linkAutoAdapter = getLinkAutoAdapter();
        if (linkAutoAdapter != null) {
            LogUtils.logAutoConnect(TAG, "start disConnecting.");
            linkAutoAdapter.disconnectAuto(convertDeviceToInfo(baseDevice, false));
        }
    }

    /**
     * Add state listener.
     *
     * @param listener state listener.
     */
    public void addStateListener(NearbyStateListener listener) {
        // Null and already-registered listeners are ignored.
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    /**
     * Remove state listener.
     *
     * @param listener state listener.
     */
    public void removeStateListener(NearbyStateListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * Start wifi request.
     */
    public void startWifiRequest() {
        LinkAutoAdapter linkAutoAdapter = getLinkAutoAdapter();
        if (linkAutoAdapter != null) {
            // The returned id is kept so that disconnectWifi can restore the same request later.
            wifiRequestId = linkAutoAdapter.disconnectWifi(30000, true, "");
            wifiRequested = true;
        }
    }

    /**
     * Reset connect flag.
     */
    public void resetConnected() {
        connected.set(false);
    }

    private int doActionRequest(int requestAction, String params) {
        // The return value is either an error code from ActionRequestUtil or whatever the adapter
        // returns. The result itself arrives later through queryCallback.
        if (!isNearbySupported()) {
            LogUtils.logInfo(TAG, "low nearby version not need to doActionRequest");
            return ActionRequestUtil.ERROR_RESERVED_3;
        }
        LinkAutoAdapter linkAutoAdapter = getLinkAutoAdapter();
        if (linkAutoAdapter == null) {
            LogUtils.logError(TAG, "linkAutoAdapter is null");
            return ActionRequestUtil.ERROR_RESERVED_2;
        }
        return linkAutoAdapter.actionRequest(requestAction, params, queryCallback);

    }

    /**
     * Disconnect wifi.
     */
    public void disconnectWifi() {
        LinkAutoAdapter linkAutoAdapter = getLinkAutoAdapter();
        // Without a prior startWifiRequest, or without an adapter, nothing is restored.
        if (!wifiRequested || linkAutoAdapter == null) {
            LogUtils.logError(TAG, "wifi is not disconnect or link auto adapter is null");
            return;
        }
        // The restore runs asynchronously, but the flag is cleared at once, so a second call
        // returns early instead of restoring twice.
        AppExecutors.getInstance().executeCompute(() -> closeWifiRequest(linkAutoAdapter));
        wifiRequested = false;
    }

    /**
     * Get local ip.
     *
     * @return local ip
     */
    public String getLocalIp() {
        synchronized (CONNECT_IP_LOCK) {
            return localIp;
        }
    }

    /**
     * build galdera options.
     *
     * @param protocolType 协议类型
     * @return businessInfo
     */
    private BusinessInfo buildBusinessInfo(ProtocolManager.ProtocolType protocolType) {
        // 根据协议ID进行判断
        // 准备业务信息
        BusinessInfo businessInfo = new BusinessInfo(null, null, null);
        // Only GALDERA fills in the business info. Every other protocol, ICCE included, gets the
        // object built with three nulls.
        switch (protocolType) {
            case GALDERA:
                LogUtils.logInfo(TAG, "get galdera business info");
                // 拉起车机侧服务的包名. 激活车机侧打Capability的包名和class
                final String capabilityPackage = context.getPackageName();
                final String capabilityClass = "com.hihonor.auto.capability.CapabilityService";
                businessInfo.i(capabilityPackage);
                businessInfo.h(capabilityClass);

                // 激活车联APP通讯服的包名和class
                final String serviceAction = "com.baidu.galdera.service.GalderaConnectService";
                businessInfo.g("com.baidu.galdera.honor");
                businessInfo.f(serviceAction);

                Context context = this.context;
                // The version name of the app's own package is added last.
                String versionName = PackageUtils.getVersionName(context,
                        PackageUtils.getPackageName(context));
                businessInfo.j(versionName);
                break;
            default:
                break;
        }
        return businessInfo;
    }

    /**
     * set auto list
     *
     * @param action      action
     * @param deviceInfos deviceinfos
     * @return if success
     */
    public int setAutoList(int action, String deviceInfos) {
        LinkAutoAdapter linkAutoAdapter = getLinkAutoAdapter();
        if (linkAutoAdapter != null) {
            LogUtils.logInfo(TAG, "setAutoList action=" + action);
            // Without an adapter, it returns -1 and the list is not sent.
            return linkAutoAdapter.setAutoList(action, deviceInfos);
        } else {
            LogUtils.logInfo(TAG, "link auto adapter is null, setAutoList action=" + action);
            return -1;
        }
    }

    /**
     * judge if ConnectedFlag exist
     *
     * @return if ConnectedFlag exist
     */
    public boolean isConnectedFlag() {
        LogUtils.logInfo(TAG, "current ConnectedFlag: " + connected.get());
        return connected.get();
    }

    /**
     * Set auto settings
     *
     * @param key key
     * @param value value
     * @return if success
     */
    public boolean setAutoSettings(String key, int value) {
        LogUtils.logAutoConnect(TAG, "setAutoSettings key=" + key + ", value=" + value);
        LinkAutoAdapter linkAutoAdapter = getLinkAutoAdapter();
        if (linkAutoAdapter != null) {
            return linkAutoAdapter.setAutoSetting(key, value);
        } else {
            return false;
        }
    }

    private ConnectType getConnectType() {
        // A missing device yields ConnectType.NONE, which every connect-type check here treats as
        // a non-match.
        if (hasNoDevice()) {
            return ConnectType.NONE;
        } else {
            return getBaseDevice().getConnectType();
        }
    }

    private BaseDevice getBaseDevice() {
        synchronized (DEVICE_LOCK) {
            return baseDevice;
        }
    }

    private void setBaseDevice(BaseDevice baseDevice) {
        synchronized (DEVICE_LOCK) {
            this.baseDevice = baseDevice;
        }
    }

    private int getState() {
        return state.get();
    }

    /**
     * Set channel type
     *
     * @param channelType channel type
     */
    public void setChannelType(int channelType) {
        // startNearbyConnect overwrites this value with 2 or 3, so a value set here holds only
        // until the next connect.
        this.channelType = channelType;
    }

    private void setState(int newState) {
        state.set(newState);
    }

    /**
     * 状态切换
     *
     * @param newState 新状态
     * @param errCode code 错误码
     * @param value 消息
     */
    public void changeState(int newState, int errCode, String value) {
        // The same state is ignored. Otherwise the adapter is told, a move to 0 from any state but
        // 9 also disconnects the device, and each callback gets either an exception (errCode > 0)
        // or a state change. Example: changeState(0, 10003, "") from 6 disconnects and reports
        // 10003.
        int currentState = getState();
        LogUtils.logInfo(TAG, "current state=" + currentState
                + ", new state =" + newState + ", errCode=" + errCode + " ,msg:" + value);
        if (currentState == newState) {
            LogUtils.logWarn(TAG, "state not changed, do nothing");
            return;
        }
        BaseDevice baseDevice = getBaseDevice();
        notifyAutoConnectEvent(baseDevice, newState, "");
        // 断开连接时同时断开设备
        if (newState == 0 && currentState != 9) {
            disConnect(baseDevice, newState);
        }
        setState(newState);
        for (ProxyCallback callback : callbacks) {
            if (errCode > 0) {
                callback.onConnException(baseDevice, errCode, value);
            } else {
                callback.onConnectState(baseDevice, newState, value);
            }
        }
    }

    /**
     * Reads the socket in 1024-byte chunks and builds up a buffer until it parses as one JSON
     * object, then dispatches it. The loop ends on end of stream or on an IOException.
     */
    private class ReceiveThread extends Thread {
        private final byte[] readChunk = new byte[1024];

        /**
         * Holds the bytes received so far for a message that is not yet complete; it is reset
         * after each successful parse.
         */
        private byte[] receiveBuffer;

        private NearbySocket socket;

        private ReceiveThread(NearbySocket socket) {
            this.socket = socket;
        }

        private String continueReceiveMessage() {
            return "NearbyProxy: continue receive data";
        }

        private String emptyJsonMessage() {
            return "NearbyProxy:  receive data form fail, is empty json!";
        }

        /**
         * A parse failure is treated as "message still incomplete" and returns null. It is not
         * reported as an error.
         */
        @Nullable
        private JSONObject parseJson(byte[] receiveData) {
            String jsonString = new String(receiveData, StandardCharsets.UTF_8);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException e) {
                LogUtils.logWarnLazy(this::continueReceiveMessage);
                return null;
            }
            return jsonObject;
        }

        /**
         * oper_type 3 carries auth data, forwarded as type 1. oper_type 1 marks the socket ready,
         * forwards its data as type 2, sets the device's USB or BLE connect type and flushes any
         * pending payload. Other types are ignored.
         */
        private void dispatchMessage(JSONObject jsonObject) {
            if (jsonObject == null) {
                LogUtils.logWarnLazy(this::emptyJsonMessage);
                return;
            }
            String remoteVersion = jsonObject.optString("version");
            int operType = jsonObject.optInt("oper_type");
            boolean isUsbConnection = jsonObject.optBoolean("usb_connection");
            jsonObject.optString("pin_code");
            LogUtils.logAutoConnect(TAG, " remote version:" + remoteVersion
                    + ",operType:" + operType
                    + ",isUsb:" + isUsbConnection);
            switch (operType) {
                case 3:
                    // 开始 用于透传身份验证
                    String data = jsonObject.optString("data");
                    if (!TextUtils.isEmpty(data)) {
                        LogUtils.logAutoConnect(TAG, "receive auth stamp:" + jsonObject.optLong("oper_stamp"));
                        if (proxyCallback != null) {
                            proxyCallback.onReceiveData(1, data.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    break;
                case 1:
                    // Readiness is set before proxyCallback runs, so a sendData made from inside
                    // that callback writes directly instead of waiting.
                    socketReadyFlag(NearbyProxy.this).set(true);
                    String rspData = jsonObject.optString("data");
                    if (proxyCallback != null) {
                        proxyCallback.onReceiveData(2, rspData
                                .getBytes(StandardCharsets.UTF_8));
                    }
                    BaseDevice baseDevice = currentBaseDevice(NearbyProxy.this);
                    if (baseDevice instanceof AutoDevice) {
                         ((AutoDevice) baseDevice).setConnectType(
                                 isUsbConnection ? ConnectType.ICCE_USB_AOA : ConnectType.ICCE_BLE_P2P);
                    }
                    // 发送挂起的数据
                    if (getPendingData(NearbyProxy.this) != null) {
                        getSendTask(NearbyProxy.this).run();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void run() {
            LogUtils.logAutoConnect(TAG, "auth socket success, is discovery:" + hasDeviceConnected(NearbyProxy.this));
            try (InputStream inputStream = socket.getInputStream()) {
                if (inputStream == null) {
                    LogUtils.logWarn(TAG, "socket inputStream is null");
                    return;
                }
                while (true) {
                    int readLen = inputStream.read(readChunk);
                    if (readLen < 0) {
                        break;
                    }
                    LogUtils.logInfo(TAG, "read data size:" + readLen);
                    // Once the buffer holds 10240 bytes or more without parsing, it is discarded
                    // together with the chunk just read. Example: ten 1024-byte chunks with no
                    // valid JSON fill it, and the eleventh read drops everything, so buffering
                    // starts over with the twelfth.
                    if (receiveBuffer == null || receiveBuffer.length >= 10240) {
                        // 缓冲区已满时丢弃已缓存的数据
                        if (receiveBuffer != null && receiveBuffer.length >= 10240) {
                            receiveBuffer = null;
                            continue;
                        }
                        receiveBuffer = ByteUtil.concatBytes(new byte[0], readChunk, readLen);
                    } else {
                        receiveBuffer = ByteUtil.concatBytes(receiveBuffer, readChunk, readLen);
                    }
                    // Parsing is tried after every chunk, so a message split over several reads is
                    // dispatched when its last chunk arrives.
                    JSONObject jsonObject = parseJson(receiveBuffer);
                    if (jsonObject != null) {
                        LogUtils.logAutoConnect(TAG, "receive data size:" + receiveBuffer.length);
                        dispatchMessage(jsonObject);
                        receiveBuffer = null;
                    }
                }
            } catch (IOException exc) {
                LogUtils.logError(TAG, "read data error!");
                // A read that fails while connected reports the dropped link, as a failed send
                // does. destroyConnect clears the flag before it closes the socket itself.
                if (connected.get()) {
                    handleConnException(exc, 107);
                }
            }
        }
    }

    /**
     * set socket ready.
     *
     * @param ready ready
     */
    public void setSocketReady(boolean ready) {
        // Lets callers set readiness outside the oper_type 1 handshake; sendData checks this flag
        // before writing.
        socketReady.set(ready);
    }

    /**
     * set nearby supported.
     *
     * @param supported support
     */
    public void setNearbySupported(boolean supported) {
        nearbySupported.set(supported);
    }

    /**
     * is nearby supported.
     *
     * @return support
     */
    public boolean isNearbySupported() {
        return nearbySupported.get();
    }


    private LinkAutoAdapter getLinkAutoAdapter() {
        synchronized (LINK_ADAPTER_LOCK) {
            return linkAutoAdapter;
        }
    }

    private void setLinkAutoAdapter(LinkAutoAdapter linkAutoAdapter) {
        synchronized (LINK_ADAPTER_LOCK) {
            this.linkAutoAdapter = linkAutoAdapter;
        }
    }

    private NearbyAdapter getNearbyAdapter() {
        synchronized (ADAPTER_LOCK) {
            return nearbyAdapter;
        }
    }

    private void setNearbyAdapter(NearbyAdapter nearbyAdapter) {
        synchronized (ADAPTER_LOCK) {
            this.nearbyAdapter = nearbyAdapter;
        }
    }

    private void setLocalIp(String localIp) {
        synchronized (CONNECT_IP_LOCK) {
            this.localIp = localIp;
        }
    }

    /**
     * Any JSON failure, or a missing device, yields an empty object instead of a partial one.
     * "Sample Device" replaces the local name when none is available.
     */
    private JSONObject buildPhoneData(boolean isHasPin, boolean isUsbConnection) {
        JSONObject jsonObject = new JSONObject();
        try {
            Optional<String> deviceName = ByteUtil.getDeviceName(context);
            String localDeviceName = deviceName.isPresent() ? deviceName.get() : "Sample Device";
            BaseDevice baseDevice = getBaseDevice();
            if (baseDevice == null) {
                LogUtils.logError(TAG, "getPhoneData baseDevice is null");
                return new JSONObject();
            }
            String connectTag = baseDevice.getMatchedPhoneUdid();
            jsonObject.put("deviceId", connectTag);
            jsonObject.put("devicename", localDeviceName);
            jsonObject.put("has_pin", isHasPin);
            jsonObject.put("usb_connection", isUsbConnection);
            // 车联车控状态
            jsonObject.put("auto_connect_state", true);
            // 用户是否主动选择集成方案
            if (isUserSelectedIntegration()) {
                // The key is added only when bit 2 of the preferred desktop mode is set. Otherwise
                // it is absent rather than false.
                jsonObject.put("_launcher", true);
            }
            LogUtils.logInfo(TAG, "getPhoneData isHasPin = " + isHasPin);
        } catch (JSONException e) {
            LogUtils.logWarnLazy(NearbyProxy::phoneDataErrorMessage);
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    private static void connectSocket(NearbyProxy nearbyProxy, NearbySocket socket) {
        nearbyProxy.onSocketCreated(socket);
    }

    /**
     * The retry and async-connect resets happen before any checks, even for a null socket. A
     * socket that arrives after the connected flag was cleared is closed and dropped.
     */
    private void onSocketCreated(NearbySocket socket) {
        RetryIcceManager.getInstance().reset("nearby success");
        ReconnectUtil.updateAsyncConnect(false, null, true);
        if (socket == null) {
            connected.set(false);
            LogUtils.logWarn(TAG, " create connect fail, nearbySocket is null");
            return;
        }
        LogUtils.logInfo(TAG, "create connect sucess");
        if (!connected.get()) {
            socket.close();
            LogUtils.logWarn(TAG, "current connect device is null");
            return;
        }
        // A previous socket is closed and forgotten before the new one takes its place, so only
        // one reader and one stream stay active.
        if (nearbySocket != null) {
            nearbySocket.close();
            nearbySocket = null;
            outputStream = null;
        }
        if (proxyCallback != null) {
            proxyCallback.removeConnectTimeoutRunnable("car authentication connect");
        }
        nearbySocket = socket;
        startSocketThread(socket);
    }

    private void startSocketThread(NearbySocket socket) {
        if (socket == null) {
            LogUtils.logError(TAG, "handleSocketReadThread socket is null");
            return;
        }
        // The reader starts before the output stream is taken. The stream comes from the
        // nearbySocket field, which callers set to this same socket before calling.
        socketThread = new ReceiveThread(socket);
        socketThread.start();
        outputStream = nearbySocket.getOutputStream();
        BaseDevice baseDevice = getBaseDevice();
        if (!(baseDevice instanceof AutoDevice)) {
            LogUtils.logError(TAG, "device type is not AutoDevice");
            return;
        }
        AutoDevice autoDevice = (AutoDevice) baseDevice;
        if (autoDevice.isEncrypted()) {
            // For an encrypted device, the pin flag is true exactly when the database has no
            // record of it. Example: a first-time encrypted device sends has_pin true.
            boolean hasLocalRecord = !hasLocalRecord();
            sendPhoneData(hasLocalRecord);
        } else {
            sendPhoneData(false);
        }
    }

    /**
     * Send phone data.
     *
     * @param isHasPin if hasPin
     */
    public void sendPhoneData(boolean isHasPin) {
        // Only a channelType of 6, which only setChannelType can set, marks the handshake as USB.
        // A null payload from buildPhoneDataBytes is logged and dropped by writeToSocket.
        boolean isUsbConnection = (this.channelType == 6);
        byte[] phoneData = buildPhoneDataBytes(isHasPin, isUsbConnection);
        writeToSocket(phoneData);
    }

    /**
     * start Nearby Connect.
     *
     * @param autoDevice autoDevice
     * @return true sucess false error
     */
    public boolean startNearbyConnect(AutoDevice autoDevice) {
        if (autoDevice == null) {
            LogUtils.logWarn(TAG, "startNearbyConnect param autoDevice is null");
            return false;
        }
        // compareAndSet lets only one connect attempt claim the flag. A second call while one is
        // active returns false.
        boolean isNowConnect = !connected.compareAndSet(false, true);
        if (isNowConnect) {
            LogUtils.logWarn(TAG, "now is connect");
            return false;
        }
        if (proxyCallback != null) {
            proxyCallback.onCheckConnectTimeoutState(10000L, "car authentication connect");
        }
        int type = 2;
        if (autoDevice.getConnectType() == ConnectType.ICCE_USB_AOA) {
            type = 3;
        }
        setBaseDevice(autoDevice);
        channelType = type;
        LogUtils.logInfo(TAG, "Channel type is:" + channelType);
        // The builder is fed the device id, the name, the masked device key, the InstantMessage
        // business type and fixed values.
        NearbyDevice nearbyDevice = new NearbyDevice.b_2()
                .j0(autoDevice.getDeviceId())
                .O(autoDevice.getDeviceName())
                .W(ByteUtil.maskString(autoDevice.getDeviceKey()))
                .Q(19)
                .R(NearbyConfig.BusinessTypeEnum.InstantMessage)
                .X(false)
                .b0(false)
                .J();
        waitLinkDevice = nearbyDevice;
        // Without an adapter, the device simply waits; onNearbyConnected runs openSocketTask once
        // the adapter arrives. true is returned in both cases.
        if (getNearbyAdapter() != null) {
            openSocketTask.run();
        } else {
            LogUtils.logInfo(TAG, "nearbyAdapter unfinished, pending create connect");
        }
        return true;
    }

    /**
     * Send data.
     *
     * @param data data
     */
    public void sendData(byte[] data) {
        if (data == null) {
            LogUtils.logWarnLazy(NearbyProxy::sendParamInvalidMessage);
            return;
        }
        synchronized (PENDING_DATA_LOCK) {
            // Each call replaces any payload still pending, so only the latest one survives until
            // the socket becomes ready.
            pendingData = new byte[0];
            pendingData = ByteUtil.concatBytes(pendingData, data, data.length);
        }
        // When there is no socket or no handshake yet, the payload waits; the oper_type 1 handling
        // in ReceiveThread flushes it.
        if (nearbySocket == null || !socketReady.get()) {
            LogUtils.logInfo(TAG, "open socket unfinished, pending open socket");
            return;
        }
        sendPendingTask.run();
    }

    /**
     * stop hotspot monitoring.
     */
    public void stopHotspotMonitoring() {
        LogUtils.logInfo(TAG, "stop Hotspot Monitoring");
        // Clearing the flag here allows a later startHotspotListen to start again.
        synchronized (DEVICE_LOCK) {
            hotspotListening = false;
        }
        LocalDeviceManager.getInstance().stopHotspotMonitoring();
    }

    /**
     * Start bond device.
     *
     * @param device bluetooth device
     * @param type bond type
     * @param callback bond callback
     */
    public void startBondDevice(BluetoothDevice device, int type, BondCallback callback) {
        LogUtils.logInfo(TAG, "startBondDevice");
        // Without a non-empty Bluetooth address, nothing is bonded. With an address but no
        // adapter, the call returns silently.
        if (device != null && !TextUtils.isEmpty(device.getAddress())) {
            LinkAutoAdapter linkAutoAdapter = getLinkAutoAdapter();
            if (linkAutoAdapter != null) {
                linkAutoAdapter.bondDevice(device, type, callback);
            }
            return;
        }
        LogUtils.logWarn(TAG, "startBondDevice failed, because device or mac is empty.");
    }

    /**
     * handle Auto Conn Event.
     *
     * @param autoDevice autoDevice
     * @return true sucess false error
     */
    public boolean handleAutoConnEvent(AutoDevice autoDevice) {
        if (autoDevice == null) {
            LogUtils.logError(TAG, "handleAutoConnEvent device is null");
            return false;
        }
        // Shares the connected guard with startNearbyConnect, but uses the socket the device
        // already carries instead of asking an adapter for one. No timeout is started and no retry
        // state is reset.
        boolean isNowConnect = !connected.compareAndSet(false, true);
        if (isNowConnect) {
            LogUtils.logWarn(TAG, "now is connect");
            return false;
        }
        setBaseDevice(autoDevice);
        if (nearbySocket != null) {
            nearbySocket.close();
            outputStream = null;
        }
        nearbySocket = autoDevice.getNearbySocket();
        startSocketThread(nearbySocket);
        return true;
    }

    /**
     * Build request json.
     *
     * @param ip ip params
     * @return request json
     */
    public String buildRequestJson(String ip) {
        // A sequence number is used even when the result is empty; callers receive the empty
        // string as it is.
        String result = ActionRequestUtil.buildWirelessIpRequest(ip, seqCounter.getAndIncrement());
        if (TextUtils.isEmpty(result)) {
            LogUtils.logWarn(TAG, "localIp or remoteIp is empty or json error");
        } else {
            LogUtils.logAutoConnect(TAG, "request jsonObj:" + result);
        }
        return result;
    }

    /**
     * The phone JSON goes as a string inside an oper_type 1 envelope, shaped like
     * {"version":…,"oper_type":1,"data":"{…}","synctime":…}. The result is null only when the
     * envelope cannot be built.
     */
    @Nullable
    private byte[] buildPhoneDataBytes(boolean isHasPin, boolean isUsb) {
        JSONObject data = buildPhoneData(isHasPin, isUsb);
        Optional<JSONObject> obj = buildSendData(1, data.toString());
        if (obj.isPresent()) {
            JSONObject jObj = obj.get();
            try {
                jObj.put("synctime", ByteUtil.currentTimeSeconds());
            } catch (JSONException e) {
                LogUtils.logError(TAG, "put sync time error");
            }
            return jObj.toString().getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    /**
     * Adds the payload string as "data" on top of the version and oper_type header. Any JSON
     * failure gives an empty Optional.
     */
    private Optional<JSONObject> buildSendData(int type, String info) {
        Optional<JSONObject> objOpt = buildSendHead(type);
        if (!objOpt.isPresent()) {
            return Optional.empty();
        }
        JSONObject obj = objOpt.get();
        try {
            obj.put("data", info);
        } catch (JSONException e) {
            LogUtils.logWarn(TAG, " get send data exception");
            return Optional.empty();
        }
        return Optional.ofNullable(obj);
    }

    /**
     * Every outgoing message carries the version key and the operation type. 1 is the phone data
     * handshake and 3 is pass-through auth data, the same values ReceiveThread dispatches on.
     */
    private Optional<JSONObject> buildSendHead(int type) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("version", getVersionKey());
            obj.put("oper_type", type);
        } catch (JSONException e) {
            LogUtils.logWarn(TAG, " get send data Head exception");
            return Optional.empty();
        }
        return Optional.ofNullable(obj);
    }

    /**
     * The integration bit picks the first key. Otherwise the third key is used only when
     * multi-audio is enabled and the audio control strategy pref is 1, and the second key in every
     * other case.
     */
    private String getVersionKey() {
        String versionKey;
        if (isUserSelectedIntegration()) {
            versionKey = "14.2.0.325";
        } else {
            if (!SystemUtils.isIcceMultiAudioEnabled(context)
                    || PrefManager.getIntPref(context, PrefType.PREF_AUDIO_CONTROL_STRATEGY) != 1) {
                versionKey = "12.2.0.456";
            } else {
                versionKey = "13.2.0.400";
            }
        }
        LogUtils.logInfo(TAG, "getVersionKey versionKey=" + versionKey);
        return versionKey;
    }

    /**
     * start hotspot listen
     */
    public void startHotspotListen() {
        // The flag is set before the device and protocol checks. If those checks return, the flag
        // is cleared again; otherwise it stays set until doCancelHotspotListen or
        // stopHotspotMonitoring clears it.
        synchronized (DEVICE_LOCK) {
            if (hotspotListening) {
                return;
            } else {
                hotspotListening = true;
            }
        }
        final BaseDevice baseDevice = getBaseDevice();
        if (baseDevice == null) {
            LogUtils.logWarn(TAG, "nearby proxy device is null");
            synchronized (DEVICE_LOCK) {
                hotspotListening = false;
            }
            return;
        }
        int protocolType = baseDevice.getProtocolType().toNumber();
        if (protocolType != ProtocolManager.ProtocolType.GALDERA.toNumber()) {
            LogUtils.logWarn(TAG, "skip hotspot listen without galdera");
            synchronized (DEVICE_LOCK) {
                hotspotListening = false;
            }
            return;
        }
        synchronized (HOTSPOT_LOCK) {
            // Only a GALDERA device gets here. Hotspot monitoring is then started with the current
            // nearby-support flag.
            KeepAliveManager.getInstance().startListen(protocolType);
        }
        LocalDeviceManager.getInstance().startHotspotMonitoring(isNearbySupported());
    }

    /**
     * on Auth Data.
     *
     * @param bundle bundle
     */
    public void onAuthData(final Bundle bundle) {
        // The "AUTHDATA" bytes are decoded as UTF-8 and sent as an oper_type 3 message with a
        // millisecond stamp. Going through sendData holds the message until the socket handshake
        // completes.
        byte[] data = BundleUtil.getByteArray(bundle, "AUTHDATA");
        if (data == null) {
            LogUtils.logWarn(TAG, " through auth data is null!");
            return;
        }
        String authData = new String(data, StandardCharsets.UTF_8);
        Optional<JSONObject> dataOptional = buildSendData(3, authData);
        if (dataOptional.isPresent()) {
            JSONObject jsonObject = dataOptional.get();
            try {
                jsonObject.put("oper_stamp", System.currentTimeMillis());
                LogUtils.logAutoConnect(TAG, "send auth stamp:" + jsonObject.optLong("oper_stamp"));
            } catch (JSONException e) {
                LogUtils.logWarn(TAG, " set auth oper stamp exception");
            }
            sendData(jsonObject.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
