/*
 * Tracks the app's discovered, connecting and connected car devices in one lazily created
 * singleton. It keeps the device history in both an in-memory map and the CarConnectDatabase
 * device table, and passes connection events on to UI callbacks and protocol-bucketed state
 * listeners. Connection progress arrives through mConnStateListener, mProfileListener and
 * mCapabilityListener. handleConnectStateChange and notifyConnectState then update mConnectState,
 * mCurrentDevice and mConnectingDevice, open or close the data channel, and persist the device
 * through checkDataBase. mDeviceMap, keyed by decoded device id, is the shared cache that lookups,
 * unbinding and activation-id creation read. init has to run before methods that use mContext or
 * mHandler.
 */
package app.devicemgr;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.auto.broadcast.honoraccount.HonorAccountStateListener;
import com.hihonor.auto.broadcast.localdevice.BtDeviceInfo;
import com.hihonor.auto.datareport.adapter.HiAnalyticsReporter;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.CarStateBroadcast;
import com.hihonor.auto.utils.HashUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.autoservice.database.CarConnectDatabase;
import com.hihonor.autoservice.framework.capabilitymgmt.profile.DeviceProfileListener;
import com.hihonor.autoservice.framework.connectmgmt.ConnStateListener;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.ChannelStateListener;
import com.hihonor.autoservice.framework.device.ConnectCallback;
import com.hihonor.autoservice.framework.device.DeviceCapabilityListener;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.device.DeviceOperationCallback;
import com.hihonor.autoservice.framework.device.DisConnectCallback;
import com.hihonor.autoservice.framework.device.MagicLinkDevice;
import com.hihonor.autoservice.framework.device.OnDevicesDataChangeCallBack;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.service.cast.CastManager;
import com.hihonor.autoservice.service.desktop.DesktopConfigManager;
import com.hihonor.autoservice.utils.ReconnectUtil;
import com.hihonor.hwddmp.discover.device.ManuDeviceInfo;
import com.hihonor.nearbysdk.LinkAutoAdapter;
import com.hihonor.nearbysdk.auto.AutoInfo;

import address.AddressResolver;
import address.dao.DeviceHistoryEntity;

import app.account.AccountStateManager;
import app.bluetooth.LocalDeviceManager;
import app.channel.ChannelManager;
import app.connect.DeviceConnectManager;
import app.devicedb.DataBaseUtil;
import app.media3.ResultData;
import app.nearby.MagicLinkAdapter;
import app.nearby.NearbyProxy;
import app.prefs.PrefManager;
import app.report2.ReportManager;

import auth.adapter.AuthenManagerAdapter;

import capability.DeviceCapabilityManager;

import datareport2.SmartCabinDataReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import profile.manager.ProfileManager;

public class HonorAutoDeviceManager {
    /**
     * Published through double-checked locking in getInstance; volatile makes the fully
     * constructed instance visible to threads that skip the lock.
     */
    public static volatile HonorAutoDeviceManager sInstance;
    /**
     * A single worker thread, so startAutoReconnect tasks queued by handleAutoInfoStartMode run
     * one at a time, in submission order.
     */
    public static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    /**
     * Holds one UI callback per protocol type, and prepareConnect overwrites the entry.
     * handleConnectStateChange and handleConnFailEvent look the callback up from the device's
     * protocol and stop early for protocols with no entry.
     */
    public final ConcurrentHashMap<ProtocolManager.ProtocolType, ConnectCallback> mConnCallbacks =
            new ConcurrentHashMap<>();

    /**
     * disconnectByUser adds each non-null callback here; being a set, the same callback instance
     * is held once.
     */
    public final CopyOnWriteArraySet<DisConnectCallback> mDisconnectCallbacks =
            new CopyOnWriteArraySet<>();
    /**
     * Filled by addChannelListener, which skips nulls and duplicates. notifyChannelState iterates
     * a copy-on-write snapshot, so a listener may unregister while it is being notified.
     */
    public final CopyOnWriteArrayList<ChannelStateListener> mChannelListeners =
            new CopyOnWriteArrayList<>();
    /**
     * State listeners grouped by protocol number. notifyConnectState notifies the ProtocolType.ALL
     * bucket plus the device's own protocol bucket, or NONE when the protocol is null.
     * notifyDeviceFound and notifyQrCodeFound notify only the NONE bucket.
     */
    public final ConcurrentHashMap<Integer, CopyOnWriteArraySet<DeviceConnectStateListener>>
            mStateListeners = new ConcurrentHashMap<>();
    /**
     * Set by init and used for preferences, database access and broadcasts; it is null for any
     * call made before init.
     */
    public Context mContext;
    /**
     * Device of the active session. It is set at states 4 and 6 and by updateDeviceInfoState at 6
     * or 10, and cleared on state 0, on cancel states 11 to 13 and in handleConnFailEvent.
     */
    public BaseDevice mCurrentDevice;
    /**
     * Device passed to prepareConnect or reaching state 4. getCurrentConnectType falls back to it
     * while mCurrentDevice is null, and state 0 clears it.
     */
    public BaseDevice mConnectingDevice;
    /**
     * Devices reported by notifyDeviceFound and notifyQrCodeFound, de-duplicated with BaseDevice
     * equality; reads and writes hold mFoundDevicesLock.
     */
    public ArrayList<BaseDevice> mFoundDevices = new ArrayList<>();
    private final Object mFoundDevicesLock = new Object();
    /**
     * handleConnectStateChange appends the device here each time it sees state 6.
     */
    public ArrayList<BaseDevice> mConnectedDevices = new ArrayList<>();
    /**
     * Guards init, so a second call neither re-registers listeners nor starts another handler
     * thread.
     */
    public boolean mInitialized = false;
    /**
     * Last state number stored by notifyConnectState. isConnectedState treats 6 and 10 as
     * connected, and trackConnectDuration compares an incoming state with this value before it is
     * overwritten.
     */
    public int mConnectState = 0;
    /**
     * The USB connect type that found USB devices take; setRemoteMode sets it.
     */
    public ConnectType mUsbConnectType = ConnectType.GALDERA_USB_AOA;
    /**
     * Previous state seen by notifyConnectState; it is used only to drop a repeated MAGIC_LINK
     * notification of the same state.
     */
    public int mLastNotifyState = 0;
    /**
     * Most recently found device. MessageHandler clears it 10 seconds after the latest
     * notifyDeviceFound call.
     */
    public BaseDevice mSelectedDevice;
    /**
     * Handler on the thread started in init; it is null until init runs, and notifyDeviceFound
     * dereferences it.
     */
    public Handler mHandler;
    /**
     * SystemClock.elapsedRealtime value in milliseconds marking the start of the current state
     * span; 0 means no span is being timed.
     */
    public long mConnectStartTime;

    /**
     * Capability manager created in init. release only unregisters from it when it is non-null.
     */
    public DeviceCapabilityManager mMagicLinkProfile;

    // UI界面回调
    public final CopyOnWriteArrayList<OnDevicesDataChangeCallBack> mDataChangeCallbacks =
            new CopyOnWriteArrayList<>();
    /**
     * History cache keyed by AddressResolver.decodeCloudId of each stored row id.
     * loadDevicesFromDb clears and refills this same instance, so a reference obtained from
     * getDeviceMap sees later reloads.
     */
    public ConcurrentHashMap<String, BaseDevice> mDeviceMap = new ConcurrentHashMap<>();

    /**
     * Returns the live map rather than a copy, so callers observe later puts, removals and
     * reloads.
     */
    public ConcurrentHashMap<String, BaseDevice> getDeviceMap() {
        return mDeviceMap;
    }

    // 账号变更监听
    public final HonorAccountStateListener mAccountListener =
            new HonorAccountStateListener() {
                // Removing the account releases MagicLinkAdapter, and an anonymous-login success
                // initializes it again with the stored Context. Any other action is only logged.
                @Override
                public void onAccountStateChange(String action) {
                    LogUtil.logInfo("HonorAutoDeviceManager: ", "onHonorAccountStateChange action:" + action);
                    if ("com.hihonor.id.ACTION_REMOVE_ACCOUNT".equals(action)) {
                        MagicLinkAdapter.getInstance().release();
                    } else if ("com.hihonor.id.loginSuccess.anonymous".equals(action)) {
                        MagicLinkAdapter.getInstance().init(mContext);
                    }
                }
            };

    // 车机能力监听
    public final DeviceCapabilityListener mCapabilityListener =
            new DeviceCapabilityListener() {
                // Capability readiness is fed into the normal state path as state 10. That state
                // updates mConnectState, persists the device through updateDeviceInfoState and
                // calls the protocol's onNegotiationReady.
                @Override
                public void onDeviceCapabilityReady(@NonNull BaseDevice baseDevice) {
                    LogUtil.logInfo("HonorAutoDeviceManager: ", "onDeviceCapabilityReady device\uff1a" + baseDevice);
                    handleConnectStateChange(baseDevice, 10);
                }
            };

    public final DeviceProfileListener mProfileListener =
            new DeviceProfileListener() {
                // Maps profile events onto the state machine. Type 0 becomes connection state 0
                // and type 1 becomes state 6, both through notifyConnectState alone, without the
                // UI callback switch. Types 3, 4 and 5 resync MAGIC_LINK rows, rebuild mDeviceMap
                // and recompute the last-used device asynchronously. Other types are ignored.
                @Override
                public void onDeviceStateChange(int type, String errMsg, BaseDevice device) {
                    LogUtil.logInfo("HonorAutoDeviceManager: ", "onDeviceStateChange state:" + type);
                    switch (type) {
                        case 0:
                            notifyConnectState(device, 0);
                            break;
                        case 1:
                            notifyConnectState(device, 6);
                            break;
                        case 3:
                        case 4:
                        case 5:
                            refreshDeviceMap(type, device);
                            loadHistoryDevicesAsync(mContext, false);
                            break;
                        default:
                            break;
                    }
                }
            };

    public final ConnStateListener mConnStateListener =
            new ConnStateListener() {
                // prepareConnect hands this listener to DeviceConnectManager.connect, so state
                // changes reported on it reach handleConnectStateChange.
                @Override
                public void onConnStateChange(BaseDevice device, int state) {
                    handleConnectStateChange(device, state);
                }

                @Override
                public void onConnError(BaseDevice device, int errorCode, String errorMsg) {
                    // The protocol number defaults to ProtocolType.NONE when the device or its
                    // protocol is null. handleConnFailEvent then informs the UI. Auto-connect
                    // networking is turned back on for every protocol except MAGIC_LINK, undoing
                    // the disable applied when a non-MAGIC_LINK connection initialized.
                    int protocolType = ProtocolManager.ProtocolType.NONE.toNumber();
                    if (device != null) {
                        ProtocolManager.ProtocolType type = device.getProtocolType();
                        protocolType = (type != null) ? type.toNumber() : protocolType;
                    }
                    handleConnFailEvent(protocolType, errorCode, errorMsg);

                    if (protocolType != ProtocolManager.ProtocolType.MAGIC_LINK.toNumber()) {
                        setAutoConnect(true);
                    }
                }
            };

    // 获取实例
    public static HonorAutoDeviceManager getInstance() {
        // The outer check avoids locking once the instance exists. The inner check, under the
        // class lock, stops two racing threads from both constructing one.
        if (sInstance == null) {
            synchronized (HonorAutoDeviceManager.class) {
                if (sInstance == null) {
                    sInstance = new HonorAutoDeviceManager();
                }
            }
        }
        return sInstance;
    }

    public void startSignalAndInit() {
        // Turns the discovery signal setting on first and then loads history off the calling
        // thread. initHistoryDeviceList does nothing until the user agreement preference is true.
        setSignalEnabled(true);
        // 异步加载设备
        AppExecutors.getInstance().executeCompute(new Runnable() {
            @Override
            public void run() {
                initHistoryDeviceList();
            }
        });
    }

    /**
     * 初始化设备信息与列表
     */
    public void init(Context context) {
        // A second call only logs and returns; the flag is set before any setup step runs.
        if (mInitialized) {
            LogUtil.logDebug("HonorAutoDeviceManager: ", "has init return.");
            return;
        }
        mInitialized = true;
        LogUtil.logAutoConnect("HonorAutoDeviceManager: ", "init.");
        mContext = context;
        ProfileManager.getInstance().init(context);
        // Auto-connect networking starts enabled only once the user agreement has been accepted;
        // otherwise it keeps whatever state MagicLinkAdapter has.
        if (PrefManager.getBooleanPref(mContext, PrefType.PREF_HONORAUTO_USER_AGREEMENT_ACCEPTED)) {
            setAutoConnect(true);
        }
        // Registering mProfileListener here is how profile state changes and list changes reach
        // notifyConnectState and refreshDeviceMap.
        DeviceConnectManager.getInstance().init(context, mProfileListener);
        // 账号状态监听
        AccountStateManager.getInstance().addListener(mAccountListener);

        // Dedicated looper thread for MessageHandler; notifyDeviceFound posts its selection
        // timeout here.
        HandlerThread handlerThread = new HandlerThread("HonorAutoDeviceManager: ");
        handlerThread.start();
        mHandler = new MessageHandler(handlerThread.getLooper());

        // History loads on a compute thread, so mDeviceMap stays empty until that task finishes,
        // and early lookups such as findSavedDevice return null.
        AppExecutors.getInstance().executeCompute(this::initHistoryDeviceList);
        // 能力差异化
        mMagicLinkProfile = DeviceCapabilityManager.getInstance();
        mMagicLinkProfile.init(mContext);
        // This registration is what turns capability readiness into connection state 10 via
        // mCapabilityListener.
        mMagicLinkProfile.registerCapabilityListener(mCapabilityListener);
    }

    public void ensureActivationId() {
        // Creates and reports an activation id only when none is stored. Once one exists, this
        // method does nothing, so the id and its type stay fixed across calls.
        String galdeRaActivationId = PrefManager.getStringPref(mContext, PrefType.PREF_GALDERA_ACTIVATION_ID);
        // 激活id为空，生成激活id
        if (TextUtils.isEmpty(galdeRaActivationId)) {
            LogUtil.logWarn("HonorAutoDeviceManager: ", "to create activation id");
            createActivationId();
            // Read back from preferences because createActivationId stores the combined
            // id-and-code string rather than returning it.
            String activationId = PrefManager.getStringPref(mContext, PrefType.PREF_GALDERA_ACTIVATION_ID);
            LogUtil.logInfo("HonorAutoDeviceManager: ", "to report current active status");
            // 上报激活数据
            reportActivationStatus(activationId);
        }
    }

    public final void reportActivationStatus(String idWithHash) {
        // Empty input is only logged. Otherwise the value written by saveActivationId is split
        // into a raw id and a hash before reporting with the stored activation type and the
        // current connect type number.
        String rawId = idWithHash;
        String deviceHash = "";
        if (TextUtils.isEmpty(idWithHash)) {
            LogUtil.logWarn("HonorAutoDeviceManager: ", "empty activation id");
            return;
        }
        // Only an exact two-part split is separated. "abc-xyz" gives raw id "abc" and hash "xyz",
        // while "a-b-c" has three parts and is sent whole with an empty hash.
        String[] tokens = idWithHash.split("-");
        if (tokens.length == 2) {
            rawId = tokens[0];
            deviceHash = tokens[1];
        }
        // getCurrentConnectType tries the current device, then the connecting device, then NONE; a
        // device whose connect type is null is mapped to NONE's number here.
        ConnectType connectType = getCurrentConnectType();
        int connectTypeValue =
                connectType == null ? ConnectType.NONE.toNumber() : connectType.toNumber();
        // 通过HA上报服务器
        HiAnalyticsReporter.reportActiveStatus(
                rawId,
                deviceHash,
                PrefManager.getIntPref(mContext, PrefType.PREF_GALDERA_ACTIVATION_STATUS),
                connectTypeValue);
    }

    public final void initHistoryDeviceList() {
        // Does nothing until the user agreement has been accepted. The order matters: the one-time
        // nearby sync writes rows before loadDevicesFromDb reads the table, UI callbacks then see
        // the rebuilt map, and only after that is the last-used device recomputed asynchronously.
        if (!PrefManager.getBooleanPref(mContext, PrefType.PREF_HONORAUTO_USER_AGREEMENT_ACCEPTED)) {
            return;
        }
        syncGaldeRaHistory();
        mDeviceMap = loadDevicesFromDb();
        mDataChangeCallbacks.forEach(OnDevicesDataChangeCallBack::onDevicesDataChange);
        // 异步获取搜索设备
        loadHistoryDevicesAsync(mContext, false);
        LogUtil.logInfo("HonorAutoDeviceManager: ", "initHistoryDeviceList end");
    }

    /**
     * 异步刷新默认车机
     */
    public void loadHistoryDevicesAsync(Context context, boolean needSyncList) {
        // With a null context nothing is scheduled.
        if (context == null) {
            return;
        }
        // When needSyncList is true, the task also puts every valid row into mDeviceMap while it
        // chooses the last-used device; see queryHistoryDevices.
        AppExecutors.getInstance().executeCompute(() -> loadLastUsedDevice(context, needSyncList));
    }

    public final void refreshDeviceMap(int type, BaseDevice device) {
        // Applies the profile change to the database first, so the following rebuild of mDeviceMap
        // and the UI refresh reflect it.
        syncMagicLinkDevices(type, device);
        mDeviceMap = loadDevicesFromDb();
        mDataChangeCallbacks.forEach(OnDevicesDataChangeCallBack::onDevicesDataChange);
    }

    /**
     * 连接状态变化，回调UI
     */
    public final void handleConnectStateChange(BaseDevice device, int state) {
        // notifyConnectState runs before any check. mConnectState, state listeners and persistence
        // therefore update even when the device has no protocol or no UI callback is registered
        // for it.
        notifyConnectState(device, state);
        if (device == null || device.getProtocolType() == null) {
            LogUtil.logWarn("HonorAutoDeviceManager: ", "device or protocol type is null.");
            return;
        }
        ProtocolManager.ProtocolType type = device.getProtocolType();
        ConnectCallback uiCallback = mConnCallbacks.get(type);
        if (uiCallback == null) {
            LogUtil.logWarn("HonorAutoDeviceManager: ", "ui callback is null.");
            return;
        }
        // Only the UI callback and a few side effects are chosen here; unlisted states, such as 7
        // to 9, only went through notifyConnectState.
        switch (state) {
            case 0:
                // For state 0, notifyConnectState has already released the channel and cleared
                // mCurrentDevice. Here auto-connect networking is re-enabled and the UI is told.
                LogUtil.logInfo("HonorAutoDeviceManager: ", "device disconnected");
                setChannelState(false);
                setAutoConnect(true);
                uiCallback.onDisConnected();
                mCurrentDevice = null;
                break;
            case 1:
                uiCallback.onConnInitialized(device);
                // Auto-connect networking is turned off for every protocol except MAGIC_LINK;
                // states 0, 11 to 13 and connection errors turn it back on.
                if (type != ProtocolManager.ProtocolType.MAGIC_LINK) {
                    setAutoConnect(false);
                }
                break;
            case 2:
                uiCallback.onUserResponseRequired(device);
                break;
            case 3:
                uiCallback.onPinCodeRequired();
                break;
            case 4:
                // The device becomes current before setChannelState(true), because the channel is
                // created for mCurrentDevice. MAGIC_LINK devices get their channel later, at state
                // 6 in notifyConnectState.
                mCurrentDevice = device;
                if (type != ProtocolManager.ProtocolType.MAGIC_LINK) {
                    setChannelState(true);
                }
                uiCallback.onConnStarted();
                break;
            case 5:
                uiCallback.onVerifyDevicePass();
                break;
            case 6:
                // The established device is appended and made current before the UI is told.
                mConnectedDevices.add(device);
                mCurrentDevice = device;
                uiCallback.onConnEstablished();
                break;
            case 10:
                uiCallback.onNegotiationReady();
                break;
            case 11:
            case 12:
            case 13:
                // States 11, 12 and 13 are all handled as a cancelled connection: the UI is told,
                // auto-connect is re-enabled and the current device is dropped.
                uiCallback.onCancelConnect();
                setAutoConnect(true);
                mCurrentDevice = null;
                break;
            case 14:
                uiCallback.onPermissionRequest();
                break;
            default:
                break;
        }
    }

    /**
     * 添加数据变化监听
     */
    public void addDataChangeListener(OnDevicesDataChangeCallBack callBack) {
        // Callbacks take no arguments. They fire after mDeviceMap is rebuilt and after this class
        // inserts, updates or deletes device rows, and the UI then re-reads the map.
        mDataChangeCallbacks.add(callBack);
    }

    /**
     * 删除车机数据变化监听
     */
    public void removeDataChangeListener(OnDevicesDataChangeCallBack callBack) {
        mDataChangeCallbacks.remove(callBack);
    }

    /**
     * 获取当前连接类型
     */
    public ConnectType getCurrentConnectType() {
        // Copying the field into a local keeps the null check and the later getConnectType call on
        // the same object, even if another thread changes mCurrentDevice.
        BaseDevice device = mCurrentDevice;
        if (device == null) {
            LogUtil.logWarn("HonorAutoDeviceManager: ", "no device already connected");
            // 获取连接中的device
            device = mConnectingDevice;
        }
        if (device == null) {
            LogUtil.logWarn("HonorAutoDeviceManager: ", "connect type is none");
            return ConnectType.NONE;
        }
        LogUtil.logInfo("HonorAutoDeviceManager: ", "connect type " + device.getConnectType());
        return device.getConnectType();
    }

    /**
     * 获取当前使用的协议类型
     */
    public int getCurrentProtocolType() {
        // Unlike getCurrentConnectType, there is no fallback to mConnectingDevice. With no current
        // device, or one without a protocol, NONE's number is returned.
        ProtocolManager.ProtocolType type =
                mCurrentDevice != null ? mCurrentDevice.getProtocolType() : null;
        if (type == null) {
            LogUtil.logWarn("HonorAutoDeviceManager: ", "no device connected");
            return ProtocolManager.ProtocolType.NONE.toNumber();
        }
        return type.toNumber();
    }

    /**
     * 添加通道状态监听
     */
    public void addChannelListener(ChannelStateListener listener) {
        // Ignoring nulls and already-registered listeners means each listener is called at most
        // once per channel event.
        if (listener == null || mChannelListeners.contains(listener)) {
            return;
        }
        mChannelListeners.add(listener);
    }

    /**
     * 移除通道状态监听
     */
    public void removeChannelListener(ChannelStateListener listener) {
        if (listener != null) {
            mChannelListeners.remove(listener);
        }
    }

    /**
     * 注册设备状态监听
     */
    public void registerStateListener(
            DeviceConnectStateListener listener,
            ProtocolManager.ProtocolType protocolType) {
        LogUtil.logAutoConnect("HonorAutoDeviceManager: ", "register listener= " + listener + ", type=" + protocolType);
        // A listener registered under ProtocolType.ALL hears every connection state change, and
        // one under NONE also hears device-found events; other protocols hear only their own
        // devices.
        if (listener == null || protocolType == null) {
            LogUtil.logWarn("HonorAutoDeviceManager: ", "registerDeviceStateListener type or listener is null.");
            return;
        }
        CopyOnWriteArraySet<DeviceConnectStateListener> listeners =
                mStateListeners.getOrDefault(protocolType.toNumber(), new CopyOnWriteArraySet<>());
        if (listeners != null) {
            listeners.add(listener);
            mStateListeners.put(protocolType.toNumber(), listeners);
        }
        // New listeners get an immediate snapshot. The key is the current device's id, its name
        // when the id is empty, or an empty key with no current device. mConnectState is passed as
        // both the previous and the new state, with reason "registerListener".
        String deviceKey = "";
        if (mCurrentDevice != null) {
            deviceKey =
                    TextUtils.isEmpty(mCurrentDevice.getDeviceId())
                            ? mCurrentDevice.getDeviceName()
                            : mCurrentDevice.getDeviceId();
        }
        listener.onStateChange(deviceKey, mConnectState, mConnectState, "registerListener");
    }

    /**
     * 注销设备状态监听
     */
    public void unregisterStateListener(
            DeviceConnectStateListener listener,
            ProtocolManager.ProtocolType protocolType) {
        if (listener == null || protocolType == null) {
            LogUtil.logWarn("HonorAutoDeviceManager: ", "unregisterDeviceStateListener type or listener is null.");
            return;
        }
        CopyOnWriteArraySet<DeviceConnectStateListener> listeners =
                mStateListeners.getOrDefault(protocolType.toNumber(), new CopyOnWriteArraySet<>());
        if (listeners != null) {
            listeners.remove(listener);
        }
        if (listeners == null) {
            mStateListeners.remove(protocolType.toNumber());
        } else {
            mStateListeners.put(protocolType.toNumber(), listeners);
        }
    }

    public final void setChannelState(boolean channelState) {
        // When true, ChannelManager is initialized and a channel is created for mCurrentDevice, so
        // callers set mCurrentDevice first. When false, it is deinitialized and then the channel
        // is released. In both cases channel listeners are told afterwards, using mCurrentDevice's
        // protocol.
        if (channelState) {
            ChannelManager.getInstance().init(mContext);
            ChannelManager.getInstance().createChannel(mCurrentDevice);
            notifyChannelState(mCurrentDevice, Boolean.TRUE);
        } else {
            ChannelManager.getInstance().deInit();
            ChannelManager.getInstance().releaseChannel();
            notifyChannelState(mCurrentDevice, Boolean.FALSE);
        }
    }

    public final void notifyChannelState(BaseDevice device, Boolean created) {
        // Listeners receive the protocol number, not the device. With no device nothing happens,
        // and with a device that has no protocol the listeners are skipped but the log line still
        // runs.
        if (device == null) {
            LogUtil.logWarn("HonorAutoDeviceManager: ", "notifyChannelStateChange device is null");
            return;
        }
        if (created) {
            for (ChannelStateListener listener : mChannelListeners) {
                if (device.getProtocolType() != null) {
                    listener.onChannelCreated(device.getProtocolType().toNumber());
                }
            }
            LogUtil.logWarn("HonorAutoDeviceManager: ", "create data channel");
            return;
        }
        for (ChannelStateListener listener : mChannelListeners) {
            if (device.getProtocolType() != null) {
                listener.onChannelRemoved(device.getProtocolType().toNumber());
            }
        }
        LogUtil.logWarn("HonorAutoDeviceManager: ", "remove data channel");
    }

    public void setAutoConnect(boolean state) {
        // Auto-connect is implemented as switching MagicLinkAdapter device networking on or off.
        MagicLinkAdapter.getInstance().enableDeviceNetworking(state);
    }

    /**
     * 获取已连接设备
     */
    public List<BaseDevice> getBoundDevices() {
        return ProfileManager.getInstance().getConnectedDevices();
    }

    /**
     * 是否存在指定协议类型的历史设备
     */
    public synchronized boolean hasDeviceWithProtocol(int protocolType) {
        // Synchronized like loadDevicesFromDb and checkDataBase, so the scan does not run while
        // the map is being cleared and refilled. Every entry is visited even after a match; the
        // AtomicBoolean only carries the result out of the lambda.
        AtomicBoolean reuslt = new AtomicBoolean(false);
        ConcurrentHashMap<String, BaseDevice> deviceMap = mDeviceMap;
        if (deviceMap == null || deviceMap.isEmpty()) {
            LogUtil.logWarn("HonorAutoDeviceManager: ", "no any device found");
            return false;
        }
        mDeviceMap.forEach((key, value) -> matchProtocol(protocolType, reuslt, key, value));
        return reuslt.get();
    }

    public static void matchProtocol(int protocol, AtomicBoolean reuslt, String s, BaseDevice baseDevice) {
        // The flag is only ever set, never reset, so one matching entry decides the result; the
        // key argument is not used.
        if (baseDevice != null && baseDevice.getProtocolType().toNumber() == protocol) {
            reuslt.set(true);
        }
    }

    /**
     * 获取搜索过的设备信息
     */
    public List<BaseDevice> getHistoryDevices() {
        // 从星云获取历史搜索设备
        return NearbyProxy.getInstance().queryAutoInfo(null);
    }

    /**
     * 获取设备历史列表
     *
     * @param context       上下文
     * @param needSyncList 是否需要刷新列表
     * @return 搜索设备列表
     */
    public ArrayList<BaseDevice> queryHistoryDevices(Context context, boolean needSyncList) {
        // Rows come in the order getDeviceListByLatestTime returns, and loadLastUsedDevice treats
        // element 0 as the most recent. A missing database or list gives an empty result.
        ArrayList<BaseDevice> result = new ArrayList<>();
        CarConnectDatabase dataBase = CarConnectDatabase.getDataBase(context);
        if (dataBase == null) {
            return result;
        }
        List<DeviceHistoryEntity> devices = dataBase.getDeviceDao().getDeviceListByLatestTime();
        if (devices == null) {
            return result;
        }
        for (DeviceHistoryEntity deviceInfo : devices) {
            // Rows with an empty id are deleted from the table as a side effect of reading, so
            // later reads no longer see them.
            if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.deviceId)) {
                if (deviceInfo != null) {
                    LogUtil.logWarn("HonorAutoDeviceManager: ", "getDbDevicesData entry id is empty delete it");
                    dataBase.getDeviceDao().delete(deviceInfo);
                }
                continue;
            }
            // With needSyncList, each valid row is also put into mDeviceMap under its decoded id;
            // the map is added to, not cleared first.
            if (needSyncList) {
                mDeviceMap.put(
                        AddressResolver.getInstance().decodeCloudId(deviceInfo.deviceId),
                        toBaseDevice(deviceInfo));
            }
            result.add(toBaseDevice(deviceInfo));
        }
        return result;
    }

    /**
     * 加载数据库数据到内存
     */
    public final synchronized ConcurrentHashMap<String, BaseDevice> loadDevicesFromDb() {
        // Clears the shared map before reading, so a missing database or row list leaves it empty.
        // Returning the same instance lets callers assign the result back to mDeviceMap without
        // replacing the object other holders see.
        mDeviceMap.clear();
        CarConnectDatabase dataBase = CarConnectDatabase.getDataBase(mContext);
        if (dataBase == null) {
            return mDeviceMap;
        }
        List<DeviceHistoryEntity> devices = dataBase.getDeviceDao().getDeviceList();
        if (devices == null) {
            return mDeviceMap;
        }
        for (DeviceHistoryEntity deviceInfo : devices) {
            // Id-less rows are deleted during the load and never reach the map;
            // queryHistoryDevices does the same cleanup.
            if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.deviceId)) {
                if (deviceInfo != null) {
                    LogUtil.logWarn("HonorAutoDeviceManager: ", "getDbDevicesData entry id is empty delete it");
                    dataBase.getDeviceDao().delete(deviceInfo);
                }
                continue;
            }
            mDeviceMap.put(
                    AddressResolver.getInstance().decodeCloudId(deviceInfo.deviceId),
                    toBaseDevice(deviceInfo));
        }
        return mDeviceMap;
    }

    public final BaseDevice toBaseDevice(DeviceHistoryEntity deviceInfo) {
        // Rebuilds a device from a stored row and has to stay the inverse of buildDeviceEntity.
        // The row's deviceName becomes the device key, productId the alias, extras the token,
        // deviceManufacture the serial and automaticConnect the encrypted flag. The raw row id is
        // kept as the encrypt id.
        String decodeDeviceId = AddressResolver.getInstance().decodeCloudId(deviceInfo.deviceId);
        BaseDevice device;
        if (deviceInfo.protocolType == ProtocolManager.ProtocolType.MAGIC_LINK.toNumber()) {
            // MAGIC_LINK rows keep their name as the decoded btMac, which findDeviceByMacOrId
            // compares with a MAC. Their capability set becomes the channel index and their
            // stateRegister the register state.
            MagicLinkDevice magicLinkDevice = new MagicLinkDevice();
            device = magicLinkDevice;
            device.setDeviceId(decodeDeviceId);
            device.setChannelIndex(deviceInfo.deviceCapabilitySet);
            magicLinkDevice.setRegisterState(deviceInfo.stateRegister);
            device.setDeviceName(
                    AddressResolver.getInstance().decodeCloudId(deviceInfo.btMac));
        } else {
            device = new AutoDevice();
            // Other devices use the decoded id as the name when the decoded btMac is empty, and
            // take the row's deviceName as their brand as well as their key.
            String deviceStaticName =
                    AddressResolver.getInstance().decodeCloudId(deviceInfo.btMac);
            device.setDeviceId(decodeDeviceId);
            device.setDeviceName(
                    TextUtils.isEmpty(deviceStaticName) ? decodeDeviceId : deviceStaticName);
            device.setDeviceBrand(deviceInfo.deviceName);
            // Only ICCE rows carry the discoverable flag (firstAuthUsed), anchored (userChoice
            // equal to 1) and locked (userRemember equal to 1).
            if (deviceInfo.protocolType == ProtocolManager.ProtocolType.ICCE.toNumber()) {
                device.setDiscoverable(deviceInfo.firstAuthUsed);
                device.setAnchored(deviceInfo.userChoice == 1);
                device.setLockedState(deviceInfo.userRemember == 1);
            }
        }
        device.setDeviceKey(deviceInfo.deviceName);
        device.setDeviceAlias(deviceInfo.productId);
        device.setProtocolType(ProtocolManager.ProtocolType.fromNumber(deviceInfo.protocolType));
        device.setConnectType(ConnectType.fromNumber(deviceInfo.connectType));
        device.setDeviceToken(deviceInfo.extras);
        device.setDeviceSerial(deviceInfo.deviceManufacture);
        device.setEncrypted(deviceInfo.automaticConnect);
        device.setTimeStamp(deviceInfo.timeStamp);
        device.setEncryptDeviceId(deviceInfo.deviceId);
        device.setDesktopMode(deviceInfo.desktopMode);
        return device;
    }

    /**
     * 以车机cuid设置设备ID和名称
     */
    public final String resolveDeviceId(BaseDevice newStateDeviceInfo) {
        // Replaces the device id with the vehicle cuid from getVehicleCuid, and replaces the name
        // too unless the connect type is GALDERA_USB_ADB_ENHANCED. The passed device is changed in
        // place, so callers such as findSavedDevice alter the device they look up.
        ConnectType connectType = newStateDeviceInfo.getConnectType();
        String vehicleCuid = getVehicleCuid();
        if (!isUsbAdbEnhanced(connectType)) {
            newStateDeviceInfo.setDeviceName(vehicleCuid);
        }
        newStateDeviceInfo.setDeviceId(vehicleCuid);
        return vehicleCuid;
    }

    /**
     * 初始化上次使用的车机
     */
    public void checkLastUsedCar(Context context) {
        // A stored last-used car means there is nothing to do. Otherwise history is reloaded with
        // needSyncList true, which also fills mDeviceMap.
        String lastUsedCarJsonStr = PrefManager.getStringPref(context, PrefType.PREF_LAST_USED_CAR);
        if (!TextUtils.isEmpty(lastUsedCarJsonStr)) {
            return;
        }
        // 异步加载默认车机
        loadHistoryDevicesAsync(context, true);
    }

    private void loadLastUsedDevice(Context context, boolean needSyncList) {
        // An empty history clears the last-used preference. If the first row has a positive
        // timestamp, that device is saved directly.
        ArrayList<BaseDevice> devices = getInstance().queryHistoryDevices(context, needSyncList);
        if (devices.isEmpty()) {
            saveLastUsedDevice(null);
            return;
        }
        // Without a positive timestamp, the first id in the comma-separated
        // PREF_SORTED_DEVICES_HISTORY is decoded and matched against device ids. For history
        // "x,y", the device whose id equals decodeCloudId("x") is saved. If no device matches, the
        // preference is left as it was.
        if (devices.get(0).getTimeStamp() <= 0) {
            String sortedDevicesHistory =
                    PrefManager.getStringPref(context, PrefType.PREF_SORTED_DEVICES_HISTORY);
            String[] history = sortedDevicesHistory.split(",");
            if (history.length == 0) {
                return;
            }
            String firstDeviceId = AddressResolver.getInstance().decodeCloudId(history[0]);
            for (BaseDevice device : devices) {
                if (TextUtils.equals(device.getDeviceId(), firstDeviceId)) {
                    saveLastUsedDevice(device);
                    return;
                }
            }
        } else {
            saveLastUsedDevice(devices.get(0));
        }
    }

    public void forwardIntent(Intent intent) {
        NearbyProxy.getInstance().onNotifyConnectIp(intent);
    }

    public final void saveLastUsedDevice(BaseDevice selectedDevice) {
        // A null device clears the preference. Otherwise the value is JSON holding the protocol
        // number and the re-encoded device id, which checkLastUsedCar only tests for emptiness.
        if (selectedDevice == null) {
            PrefManager.putStringPref(mContext, PrefType.PREF_LAST_USED_CAR, null);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("key_protocol_type", selectedDevice.getProtocolType().toNumber());
            json.put(
                    "key_device_id",
                    AddressResolver.getInstance().encode(selectedDevice.getDeviceId()));
            PrefManager.putStringPref(mContext, PrefType.PREF_LAST_USED_CAR, json.toString());
        } catch (JSONException e) {
            LogUtil.logWarn("HonorAutoDeviceManager: ", "updateLastDevicePref JSONException");
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Removes the connect-manager listeners and the capability and data listeners set up in
        // init; the capability manager is only touched if init created it.
        DeviceConnectManager.getInstance().unregisterListeners();
        if (mMagicLinkProfile != null) {
            mMagicLinkProfile.unregisterCapabilityListener(mCapabilityListener);
            mMagicLinkProfile.unregisterDataListener();
        }
    }

    /**
     * 处理启动信号
     *
     * @param intent 启动信号
     */
    public void handleStartIntent(Intent intent) {
        // The MAGIC_LINK source is tried first. If it yields nothing and startMode is 5, the
        // reconnect path runs on sExecutor and this method returns without a synchronous
        // notifyDeviceFound; otherwise an AutoDevice is built from the "autoinfo" extra.
        BaseDevice device = createMagicLinkDeviceFromIntent(intent);
        if (device == null) {
            if (intent.getIntExtra("startMode", 0) == 5) {
                handleAutoInfoStartMode(intent);
                return;
            }
            device = createAutoDeviceFromIntent(intent);
        }
        if (device == null) {
            return;
        }
        notifyDeviceFound(device);
    }

    @Nullable
    public final BaseDevice createAutoDeviceFromIntent(Intent intent) {
        // startMode becomes the device's session state and foundBoxSerialNo is stored on it; both
        // extras are read before the AutoInfo null check.
        AutoInfo autoInfo = (AutoInfo) IntentUtil.getParcelableExtra(intent, "autoinfo").orElse(null);
        int startMode = intent.getIntExtra("startMode", 0);
        String foundBoxSerialNo = IntentUtil.getStringExtra(intent, "foundBoxSerialNo");
        if (autoInfo == null) {
            LogUtil.logAutoConnect("HonorAutoDeviceManager: ", "notifyAutoFound is not auto info signal return.");
            return null;
        }
        AutoDevice autoDevice = new AutoDevice();
        LogUtil.logAutoConnect(
                "HonorAutoDeviceManager: ",
                "notifyAutoFound autoInfo="
                        + autoInfo
                        + " ,foundBoxSerialNo:"
                        + foundBoxSerialNo);
        autoDevice.updateFromAutoInfo(autoInfo);
        autoDevice.setFoundBoxSerialNo(foundBoxSerialNo);
        autoDevice.setSessionState(startMode);
        return autoDevice;
    }

    public final void handleAutoInfoStartMode(Intent intent) {
        AutoInfo autoInfo = (AutoInfo) IntentUtil.getParcelableExtra(intent, "autoinfo").orElse(null);
        if (autoInfo == null) {
            LogUtil.logDebug("HonorAutoDeviceManager: ", "handleAutoInfoStartMode4Signal, info == null");
            return;
        }

        // The database lookup for the trusted device runs on the single-thread executor instead of
        // the caller's thread.
        sExecutor.execute(() -> startAutoReconnect(autoInfo));
    }

    private void startAutoReconnect(AutoInfo autoInfo) {
        // The value from autoInfo.c() is passed to getTrustDevice, and only an ICCE AutoDevice
        // found that way continues. Its session state is set to 5, the start mode that routed
        // here, before it is announced as found.
        AutoDevice oldIcceDevice = getTrustDevice(autoInfo.c());
        if (oldIcceDevice == null) {
            LogUtil.logDebug("HonorAutoDeviceManager: ", "startMode IcceAutoReconnect: autoDevice not found in DB");
            return;
        }
        oldIcceDevice.setSessionState(5);
        notifyDeviceFound(oldIcceDevice);
    }

    /**
     * 取消连接
     */
    public void cancelSignal(BaseDevice device, int signal) {
        // An AutoDevice's nearby socket is closed before the cancel signal is forwarded to
        // NearbyProxy with an empty message.
        if (device instanceof AutoDevice) {
            AutoDevice autoDevice = (AutoDevice) device;
            LogUtil.logAutoConnect("HonorAutoDeviceManager: ",
                    "handleIcceSignalCancelEvent reset NearbySocket "
                            + autoDevice.getNearbySocket());
            autoDevice.closeNearbySocket();
        }
        NearbyProxy.getInstance().notifyAutoConnectEvent(device, signal, "");
    }

    /**
     * 通知设备事件
     */
    public void notifyDeviceEvent(BaseDevice device, int event) {
        NearbyProxy.getInstance().notifyAutoConnectEvent(device, event, "");
    }

    public final void fillConnectionInfo(BaseDevice deviceInfo) {
        // Builds WifiConnectInfo from local state. It is marked connected when Wi-Fi is ready and
        // the Wi-Fi state is positive; otherwise the current Wi-Fi info is attached instead. The
        // local Bluetooth name goes through setBssid and the Bluetooth MAC through setSsid.
        WifiConnectInfo connectInfo = new WifiConnectInfo();
        LocalDeviceManager manager = LocalDeviceManager.getInstance();
        if (manager.isWifiReady() && manager.getWifiState() > 0) {
            connectInfo.setConnected(true);
        } else {
            connectInfo.setWifiInfo(manager.getWifiInfo());
        }
        BtDeviceInfo btDeviceInfo = manager.getBtDeviceInfo();
        if (btDeviceInfo != null) {
            connectInfo.setBssid(btDeviceInfo.getBtName());
            connectInfo.setSsid(btDeviceInfo.getBtMac());
        }
        deviceInfo.setConnectionInfo(connectInfo);
    }

    public final synchronized void checkDataBase(BaseDevice newDeviceInfo) {
        // Works in two phases. Under the lock, the previous entry for the id is captured, and
        // insertOrUpdateDbDevice completes the new device and puts it in mDeviceMap, so in-memory
        // lookups see it at once. The database write, UI refresh and last-used update then run on
        // a compute thread.
        if (newDeviceInfo == null || TextUtils.isEmpty(newDeviceInfo.getDeviceId())) {
            LogUtil.logWarn("HonorAutoDeviceManager: ", "checkDataBase device id is empty or device is null");
            return;
        }
        BaseDevice oldStateDeviceInfo = mDeviceMap.get(newDeviceInfo.getDeviceId());
        insertOrUpdateDbDevice(newDeviceInfo, oldStateDeviceInfo);
        AppExecutors.getInstance()
                .executeCompute(() -> onDeviceChanged(oldStateDeviceInfo, newDeviceInfo));
    }

    private void onDeviceChanged(BaseDevice oldStateDeviceInfo, BaseDevice newStateDeviceInfo) {
        // Whether an entry existed before picks insert or update. The UI refresh and the last-used
        // save follow the write in both cases, so the saved device is the one just persisted.
        if (oldStateDeviceInfo == null) {
            insertDbDevice(newStateDeviceInfo);
        } else {
            updateDbDevice(newStateDeviceInfo);
        }
        mDataChangeCallbacks.forEach(OnDevicesDataChangeCallBack::onDevicesDataChange);
        // 车机信息变化后，刷新默认车机
        saveLastUsedDevice(newStateDeviceInfo);
    }

    public final void insertOrUpdateDbDevice(BaseDevice newStateDeviceInfo,
                                             BaseDevice oldStateDeviceInfo) {
        if (newStateDeviceInfo == null) {
            return;
        }
        // The encrypt id is kept stable: the new device's own value, else the previous entry's,
        // else a fresh encoding of the device id.
        String deviceEncryptId = newStateDeviceInfo.getEncryptDeviceId();
        if (TextUtils.isEmpty(deviceEncryptId) && oldStateDeviceInfo != null) {
            deviceEncryptId = oldStateDeviceInfo.getEncryptDeviceId();
        }
        if (TextUtils.isEmpty(deviceEncryptId)) {
            deviceEncryptId =
                    AddressResolver.getInstance().encode(newStateDeviceInfo.getDeviceId());
        }
        LogUtil.logInfo("HonorAutoDeviceManager: ", "insertOrUpdateDBDevice deviceEncryptId:" + deviceEncryptId);
        newStateDeviceInfo.setEncryptDeviceId(deviceEncryptId);
        // desktopMode is stored as 2 in integration mode and 1 otherwise, overwriting whatever the
        // device carried.
        newStateDeviceInfo.setDesktopMode(
                DesktopConfigManager.getInstance().isIntegrationMode() ? 2 : 1);
        // A new ICCE AutoDevice not authenticated through ICCE is stored as not discoverable, so
        // unbindIcce later removes it locally without deleting a trust peer.
        if (oldStateDeviceInfo == null
                && newStateDeviceInfo instanceof AutoDevice
                && newStateDeviceInfo.getProtocolType() == ProtocolManager.ProtocolType.ICCE
                && !((AutoDevice) newStateDeviceInfo).isAuthByIcce()) {
            newStateDeviceInfo.setDiscoverable(false);
        }
        // A MAGIC_LINK update keeps the previous serial and channel index when the new device has
        // an empty serial or a channel index of 0.
        if (newStateDeviceInfo instanceof MagicLinkDevice && oldStateDeviceInfo != null) {
            if (TextUtils.isEmpty(newStateDeviceInfo.getDeviceSerial())) {
                newStateDeviceInfo.setDeviceSerial(oldStateDeviceInfo.getDeviceSerial());
            }
            if (newStateDeviceInfo.getChannelIndex() == 0) {
                newStateDeviceInfo.setChannelIndex(oldStateDeviceInfo.getChannelIndex());
            }
        }
        mDeviceMap.put(newStateDeviceInfo.getDeviceId(), newStateDeviceInfo);
    }

    /**
     * 插入数据库设备信息（该类设备之前不存在时）
     */
    public void insertDbDevice(BaseDevice deviceInfo) {
        // The row's id, which may come from an existing row, is written back as the encrypt id
        // before the map and table change. This method itself sends no UI notification.
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceId())) {
            LogUtil.logWarn("HonorAutoDeviceManager: ", "insertDbDevice device id is empty or device is null");
            return;
        }
        DeviceHistoryEntity deviceEntity = buildDeviceEntity(deviceInfo);
        if (deviceEntity == null) {
            return;
        }
        deviceInfo.setEncryptDeviceId(deviceEntity.deviceId);
        mDeviceMap.put(deviceInfo.getDeviceId(), deviceInfo);
        CarConnectDatabase dataBase = CarConnectDatabase.getDataBase(mContext);
        if (dataBase != null) {
            dataBase.getDeviceDao().insert(deviceEntity);
        }
    }

    /**
     * 更新数据库设备信息（该类设备之前存在时）
     */
    public void updateDbDevice(BaseDevice newStateDeviceInfo) {
        // Works like insertDbDevice but updates the row, and it notifies UI callbacks itself, so
        // direct callers get a refresh.
        if (newStateDeviceInfo == null
                || TextUtils.isEmpty(newStateDeviceInfo.getDeviceId())) {
            LogUtil.logWarn("HonorAutoDeviceManager: ", "updateDbDevice device id is empty or device is null");
            return;
        }
        DeviceHistoryEntity newDeviceEntry = buildDeviceEntity(newStateDeviceInfo);
        if (newDeviceEntry == null) {
            return;
        }
        newStateDeviceInfo.setEncryptDeviceId(newDeviceEntry.deviceId);
        mDeviceMap.put(newStateDeviceInfo.getDeviceId(), newStateDeviceInfo);
        CarConnectDatabase dataBase = CarConnectDatabase.getDataBase(mContext);
        if (dataBase != null) {
            dataBase.getDeviceDao().update(newDeviceEntry);
        }
        mDataChangeCallbacks.forEach(OnDevicesDataChangeCallBack::onDevicesDataChange);
    }

    /**
     * 从设备实例构建数据库对象
     */
    @Nullable
    public final DeviceHistoryEntity buildDeviceEntity(BaseDevice deviceInfo) {
        // Looks for an existing row by comparing each row's decoded id with the device id, so an
        // update reuses the stored row and its encoded id. A new row gets the device's encrypt id
        // or a fresh encoding, and takes deviceManufacture from the serial; existing rows keep
        // their stored value. Each call reads the whole device table.
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceId())) {
            return null;
        }
        List<DeviceHistoryEntity> devices =
                CarConnectDatabase.getDataBase(mContext).getDeviceDao().getDeviceList();
        DeviceHistoryEntity deviceInfoEntry = null;
        if (devices != null) {
            for (DeviceHistoryEntity device : devices) {
                if (TextUtils.equals(
                        AddressResolver.getInstance().decodeCloudId(device.deviceId),
                        deviceInfo.getDeviceId())) {
                    deviceInfoEntry = device;
                    break;
                }
            }
        }
        if (deviceInfoEntry == null) {
            deviceInfoEntry = new DeviceHistoryEntity();
            deviceInfoEntry.deviceId =
                    TextUtils.isEmpty(deviceInfo.getEncryptDeviceId())
                            ? AddressResolver.getInstance().encode(deviceInfo.getDeviceId())
                            : deviceInfo.getEncryptDeviceId();
            deviceInfoEntry.deviceManufacture = deviceInfo.getDeviceSerial();
        }
        // MAGIC_LINK rows take the device key, channel index, register state and access mode.
        // Other devices take the key, or the brand when the key is empty.
        if (deviceInfo instanceof MagicLinkDevice) {
            deviceInfoEntry.deviceName = deviceInfo.deviceKey;
            deviceInfoEntry.deviceCapabilitySet = deviceInfo.getChannelIndex();
            MagicLinkDevice magicLinkDevice = (MagicLinkDevice) deviceInfo;
            deviceInfoEntry.stateRegister = magicLinkDevice.getRegisterState();
            deviceInfoEntry.stateAccessMode = magicLinkDevice.getAccessMode();
            LogUtil.logInfo(
                    "HonorAutoDeviceManager: ",
                    "getDeviceEntryFromBaseDevice accessMode:" + deviceInfoEntry.stateAccessMode);
        } else {
            deviceInfoEntry.deviceName =
                    TextUtils.isEmpty(deviceInfo.deviceKey)
                            ? deviceInfo.deviceBrand
                            : deviceInfo.deviceKey;
        }
        deviceInfoEntry.productId = deviceInfo.getDeviceAlias();
        // Protocol and connect type are written only as a pair; if either is null, both row fields
        // keep whatever they held.
        if (deviceInfo.getProtocolType() != null && deviceInfo.getConnectType() != null) {
            deviceInfoEntry.protocolType = deviceInfo.getProtocolType().toNumber();
            deviceInfoEntry.connectType = deviceInfo.getConnectType().toNumber();
        }
        // ICCE flags are mapped back the way toBaseDevice reads them: discoverable to
        // firstAuthUsed, locked to userRemember 1 or 0, and anchored to userChoice 1 or 0.
        if (deviceInfoEntry.protocolType == ProtocolManager.ProtocolType.ICCE.toNumber()) {
            deviceInfoEntry.firstAuthUsed = deviceInfo.isDiscoverable();
            deviceInfoEntry.userRemember = deviceInfo.isLockedState() ? 1 : 0;
            deviceInfoEntry.userChoice = deviceInfo.isAnchored() ? 1 : 0;
        }
        deviceInfoEntry.extras = deviceInfo.getDeviceToken();
        deviceInfoEntry.automaticConnect = deviceInfo.isEncrypted();
        // btMac holds the encoded device name, or the encoded id when the encoded name is empty;
        // toBaseDevice decodes it back into the name.
        deviceInfoEntry.btMac =
                TextUtils.isEmpty(
                                AddressResolver.getInstance()
                                        .encode(deviceInfo.getDeviceName()))
                        ? AddressResolver.getInstance().encode(deviceInfo.getDeviceId())
                        : AddressResolver.getInstance().encode(deviceInfo.getDeviceName());
        // Each build stamps the current time, so the row's timeStamp is positive after any write,
        // which loadLastUsedDevice checks for.
        deviceInfoEntry.timeStamp = System.currentTimeMillis();
        deviceInfoEntry.desktopMode = deviceInfo.getDesktopMode();
        return deviceInfoEntry;
    }

    public final void removeDeviceFully(BaseDevice device, DeviceOperationCallback callback) {
        // Deletes history rows and per-device app info, then removes the preference entry keyed by
        // the SHA-256 hash of the device name. The callback reports success without checking any
        // earlier step.
        deleteDbDevice(device);
        deleteAppInfo(device);
        String deviceName = device.getDeviceName();
        if (!TextUtils.isEmpty(deviceName)) {
            String pd = HashUtil.hashString(deviceName, "SHA-256");
            PrefManager.removeDeviceString(mContext, pd);
        }
        if (callback != null) {
            callback.onOperationSuccess();
        }
    }

    /**
     * 删除当前设备信息
     */
    public void deleteDbDevice(BaseDevice staleDevice) {
        // A null device or an empty id is only logged; a missing database stops before any map
        // change.
        if (staleDevice == null || TextUtils.isEmpty(staleDevice.getDeviceId())) {
            LogUtil.logWarn("HonorAutoDeviceManager: ", "deleteDbDevice device id is empty or device is null");
            return;
        }
        boolean hasMatchedHistory = false;
        CarConnectDatabase dataBase = CarConnectDatabase.getDataBase(mContext);
        if (dataBase == null) {
            return;
        }
        List<DeviceHistoryEntity> allHistory = dataBase.getDeviceDao().getDeviceList();
        // Every row whose decoded id matches is deleted, and the map and UI are refreshed on each
        // match. Without a match, the map entry is still removed and the UI is told.
        for (DeviceHistoryEntity history : allHistory) {
            String savedDeviceCloudId =
                    AddressResolver.getInstance().decodeCloudId(history.deviceId);
            if (TextUtils.equals(savedDeviceCloudId, staleDevice.getDeviceId())) {
                mDeviceMap.remove(staleDevice.getDeviceId());
                mDataChangeCallbacks.forEach(OnDevicesDataChangeCallBack::onDevicesDataChange);
                dataBase.getDeviceDao().delete(history);
                hasMatchedHistory = true;
            }
        }
        if (!hasMatchedHistory) {
            mDeviceMap.remove(staleDevice.getDeviceId());
            mDataChangeCallbacks.forEach(OnDevicesDataChangeCallBack::onDevicesDataChange);
        }
        // Cast config and app display rows are removed in both cases, and the last-used device is
        // then recomputed asynchronously.
        CastManager castManager = CastManager.getInstance();
        castManager.removeDeviceCastConfig(staleDevice);
        dataBase.getAppDisplayDao().deleteById(staleDevice.getDeviceId());
        loadHistoryDevicesAsync(mContext, false);
    }

    public final void deleteAppInfo(BaseDevice newDeviceInfo) {
        // Removes the device's app info rows, which are keyed by the plain, not encoded, device
        // id.
        if (newDeviceInfo == null || TextUtils.isEmpty(newDeviceInfo.getDeviceId())) {
            LogUtil.logWarn("HonorAutoDeviceManager: ", "deleteAppInfoList device id is empty or device is null");
            return;
        }
        CarConnectDatabase database = CarConnectDatabase.getDataBase(mContext);
        if (database != null) {
            database.getAppInfoDao().deleteById(newDeviceInfo.getDeviceId());
        }
    }

    public final void syncGaldeRaHistory() {
        // A one-shot import. When the sync preference is true, NearbyProxy history devices with
        // ids are converted and inserted as one list, then the flag is cleared, even when the
        // database is missing, so later starts skip the import.
        if (PrefManager.getBooleanPref(mContext, PrefType.PREF_SYNC_CRALIFE_HISTORY_DEVICE)) {
            List<BaseDevice> historyDevices = getHistoryDevices();
            List<DeviceHistoryEntity> devices = new ArrayList<>();
            for (BaseDevice baseDevice : historyDevices) {
                if (baseDevice != null && !TextUtils.isEmpty(baseDevice.getDeviceId())) {
                    DeviceHistoryEntity deviceEntity = buildDeviceEntity(baseDevice);
                    if (deviceEntity != null) {
                        devices.add(deviceEntity);
                    }
                }
            }
            CarConnectDatabase dataBase = CarConnectDatabase.getDataBase(mContext);
            if (dataBase != null) {
                dataBase.getDeviceDao().insertList(devices);
            }
            PrefManager.putBooleanPref(mContext, PrefType.PREF_SYNC_CRALIFE_HISTORY_DEVICE, false);
        }
    }

    public final void syncMagicLinkDevices(int type, BaseDevice device) {
        CarConnectDatabase dataBase = CarConnectDatabase.getDataBase(mContext);
        if (dataBase == null) {
            return;
        }
        // For a MAGIC_LINK device with an id, type 3 marks its row registered (stateRegister 1) or
        // inserts a new row, and type 4 deletes its rows. Other types, such as 5, change nothing
        // here.
        if (device instanceof MagicLinkDevice && !TextUtils.isEmpty(device.getDeviceId())) {
            if (type == 3) {
                List<DeviceHistoryEntity> devices =
                        dataBase.getDeviceDao().getDeviceList();
                boolean matched = false;
                for (DeviceHistoryEntity history : devices) {
                    if (TextUtils.equals(
                            AddressResolver.getInstance().decodeCloudId(history.deviceId),
                            device.getDeviceId())) {
                        history.stateRegister = 1;
                        dataBase.getDeviceDao().update(history);
                        matched = true;
                        continue;
                    }
                }
                if (!matched) {
                    DeviceHistoryEntity deviceEntity = buildDeviceEntity(device);
                    dataBase.getDeviceDao().insert(deviceEntity);
                }
            }
            if (type == 4) {
                List<DeviceHistoryEntity> devices =
                        dataBase.getDeviceDao().getDeviceList();
                for (DeviceHistoryEntity history : devices) {
                    if (TextUtils.equals(
                            AddressResolver.getInstance().decodeCloudId(history.deviceId),
                            device.getDeviceId())) {
                        dataBase.getDeviceDao().delete(history);
                    }
                }
            }
        } else {
            // Any other call does a full sync from ProfileManager's connected devices. Each bound
            // device's existing row is marked registered, an entity is built for it and the list
            // is inserted.
            List<BaseDevice> boundDevices = getBoundDevices();
            // An empty or missing bound list returns before the cleanup below, so registered rows
            // are kept in that case.
            if (boundDevices == null || boundDevices.isEmpty()) {
                LogUtil.logDebug("HonorAutoDeviceManager: ", "sync magiclink car devices is empty.");
                return;
            }
            List<DeviceHistoryEntity> devices = new ArrayList<>();
            List<String> deviceIds = new ArrayList<>();
            for (BaseDevice baseDevice : boundDevices) {
                if (baseDevice == null || TextUtils.isEmpty(baseDevice.getDeviceId())) {
                    LogUtil.logDebug("HonorAutoDeviceManager: ", "boundDevice or deviceId is null");
                    continue;
                }
                deviceIds.add(baseDevice.getDeviceId());
                List<DeviceHistoryEntity> deviceList = dataBase.getDeviceDao().getDeviceList();
                for (DeviceHistoryEntity oldDevice : deviceList) {
                    if (TextUtils.equals(
                            AddressResolver.getInstance().decodeCloudId(oldDevice.deviceId),
                            baseDevice.getDeviceId())) {
                        oldDevice.stateRegister = 1;
                        dataBase.getDeviceDao().update(oldDevice);
                        break;
                    }
                }
                devices.add(buildDeviceEntity(baseDevice));
            }
            dataBase.getDeviceDao().insertList(devices);
            // 删除在车云已经删除的设备
            List<DeviceHistoryEntity> deviceList =
                    dataBase.getDeviceDao()
                            .getDeviceListByRegisterState(
                                    ProtocolManager.ProtocolType.MAGIC_LINK.toNumber(),
                                    1);
            for (DeviceHistoryEntity oldDevice : deviceList) {
                if (!deviceIds.contains(
                        AddressResolver.getInstance().decodeCloudId(oldDevice.deviceId))) {
                    dataBase.getDeviceDao().delete(oldDevice);
                }
            }
        }
    }

    /**
     * 断开与连接设备
     */
    public int disconnectByUser(BaseDevice device, DisConnectCallback callback) {
        LogUtil.logInfo("HonorAutoDeviceManager: ", "disConnect by user");
        // Disconnects mCurrentDevice through DeviceConnectManager and returns its result; a
        // non-null callback is added to mDisconnectCallbacks.
        int ret = DeviceConnectManager.getInstance().disconnect(mCurrentDevice);
        if (callback != null) {
            mDisconnectCallbacks.add(callback);
        }
        return ret;
    }

    /**
     * 连接设备
     */
    public int prepareConnect(BaseDevice device, ConnectCallback callback) {
        LogUtil.logInfo("HonorAutoDeviceManager: ", "prepareConnectAuto");
        // The UI callback is stored under the device's protocol before connecting, so state
        // changes raised during connect already find it. The device becomes mConnectingDevice,
        // which getCurrentConnectType uses until a session starts.
        mConnCallbacks.put(device.getProtocolType(), callback);
        mConnectingDevice = device;
        return DeviceConnectManager.getInstance().connect(device, mConnStateListener);
    }

    /**
     * 解绑设备
     */
    public int unbindDevice(BaseDevice device, DeviceOperationCallback callback) {
        // Returns 1 for a null device or a MAGIC_LINK device without an id, and ProfileManager's
        // result for other MAGIC_LINK devices. Every other case returns 0, and a device that is
        // neither MagicLinkDevice nor AutoDevice gets 0 with no action and no callback.
        if (device == null) {
            LogUtil.logInfo("HonorAutoDeviceManager: ", "unbind device not magic link device");
            return 1;
        }
        LogUtil.logInfo("HonorAutoDeviceManager: ", "begin unbind device");
        if (device instanceof MagicLinkDevice) {
            String deviceId = device.getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                LogUtil.logInfo("HonorAutoDeviceManager: ", "unbind device device id is null, return");
                return 1;
            }
            return ProfileManager.getInstance()
                    .connectDevice(
                            deviceId,
                            new DeviceOperationCallback() {
                                @Override
                                public void onOperationFailed(int errorCode, String errorMsg) {
                                    // 风扇删除车容错，需要删除本地
                                    if (errorCode == 1
                                            && TextUtils.equals(errorMsg, "device or cloudId is invalid")) {
                                        LogUtil.logError(
                                                "HonorAutoDeviceManager: ",
                                                "onOperationFailed  device deleted in cloud,delete local data");
                                        deleteDbDevice(device);
                                        MagicLinkAdapter.getInstance().removeDevice(device);
                                    } else if (callback != null) {
                                        callback.onOperationFailed(errorCode, errorMsg);
                                    }
                                    // Deletion errors are reported for every failure, including
                                    // the cloud-deleted case, where local data is removed and the
                                    // caller's callback is not invoked.
                                    if (device.getProtocolType() != null) {
                                        DfxReporter.reportDeleteDeviceError(
                                                device.getProtocolType().toNumber(), errorCode);
                                    }
                                }

                                @Override
                                public void onOperationSuccess() {
                                    ((MagicLinkDevice) device).setBound(false);
                                    deleteDbDevice(device);
                                    if (callback != null) {
                                        callback.onOperationSuccess();
                                    }
                                }
                            });
        }
        if (device instanceof AutoDevice) {
            // AutoDevice unbinding depends on the protocol: GALDERA goes through the nearby
            // service, ICCE through trust-peer removal, and anything else is deleted locally and
            // reported as a success.
            if (device.getProtocolType() == ProtocolManager.ProtocolType.GALDERA) {
                Integer ret = unbindGaldeRa(device, callback);
                if (ret != null) {
                    return ret;
                }
            } else if (device.getProtocolType() == ProtocolManager.ProtocolType.ICCE) {
                Integer ret = unbindIcce(device, callback);
                if (ret != null) {
                    return ret;
                }
            } else {
                deleteDbDevice(device);
                if (callback != null) {
                    callback.onOperationSuccess();
                }
            }
        }
        return 0;
    }

    @Nullable
    public final Integer unbindGaldeRa(BaseDevice device, DeviceOperationCallback callback) {
        // Only devices found in NearbyProxy history need the nearby delete update. When that
        // update fails, the caller gets error 1000 and local data is kept.
        boolean isSavedDevice = false;
        for (BaseDevice baseDevice : getHistoryDevices()) {
            if (baseDevice == null || TextUtils.isEmpty(baseDevice.getDeviceId())) {
                continue;
            }
            if (TextUtils.equals(baseDevice.getDeviceId(), device.getDeviceId())) {
                isSavedDevice = true;
            }
        }
        if (isSavedDevice) {
            boolean result =
                    setBindState(LinkAutoAdapter.UpdateAction.ACTION_DELETE.toNumber(), device);
            if (!result) {
                if (callback != null) {
                    callback.onOperationFailed(
                            1000,
                            "galdeRa device update nearBy info fail");
                }
                if (device.getProtocolType() != null) {
                    DfxReporter.reportDeleteDeviceError(
                            device.getProtocolType().toNumber(),
                            1000);
                }
                return 0;
            }
            deleteDbDevice(device);
            if (callback != null) {
                callback.onOperationSuccess();
            }
        } else {
            deleteDbDevice(device);
            if (callback != null) {
                callback.onOperationSuccess();
            }
        }
        return null;
    }

    @Nullable
    public final Integer unbindIcce(BaseDevice device, DeviceOperationCallback callback) {
        // A non-discoverable device (see insertOrUpdateDbDevice) is removed locally at once.
        // Otherwise the trust peer is deleted asynchronously, and local data goes only on success.
        // Authentication is de-initialized after either outcome, and 0 is returned before the
        // result arrives.
        if (!device.isDiscoverable()) {
            removeDeviceFully(device, callback);
            return 0;
        }
        AuthenManagerAdapter.getInstance()
                .deleteTrustPeer(
                        device.getDeviceId(),
                        new DeviceOperationCallback() {
                            @Override
                            public void onOperationSuccess() {
                                // 解绑成功后需要清除本地数据库设备
                                removeDeviceFully(device, callback);
                                AuthenManagerAdapter.getInstance().deInitAuthentication();
                            }

                            @Override
                            public void onOperationFailed(int errorCode, String errorMsg) {
                                if (callback != null) {
                                    callback.onOperationFailed(
                                            1000,
                                            "galdeRa device update nearBy info fail");
                                }
                                if (device.getProtocolType() != null) {
                                    DfxReporter.reportDeleteDeviceError(
                                            device.getProtocolType().toNumber(),
                                            1000);
                                }
                                AuthenManagerAdapter.getInstance().deInitAuthentication();
                            }
                        });
        return 0;
    }

    // 连接异常事件
    public final void handleConnFailEvent(int protocolType, int errorCode, String errorMsg) {
        // An unknown protocol number, or one with no registered UI callback, stops here, so
        // neither duration tracking nor retry notices run for it.
        ProtocolManager.ProtocolType type =
                ProtocolManager.ProtocolType.fromNumber(protocolType);
        if (type == null) {
            LogUtil.logError("HonorAutoDeviceManager: ", "handleConnFailEvent unknown protocolType");
            return;
        }
        ConnectCallback uiCallback = mConnCallbacks.get(type);
        if (uiCallback == null) {
            return;
        }
        uiCallback.onConnError(errorCode, errorMsg);

        // For ICCE and MAGIC_LINK, the error code is passed to trackConnectDuration in place of a
        // state, which reports a change from mConnectState unless the code equals it.
        if (protocolType == ProtocolManager.ProtocolType.ICCE.toNumber()
                || protocolType == ProtocolManager.ProtocolType.MAGIC_LINK.toNumber()) {
            trackConnectDuration(errorCode, protocolType);
        }
        if (mCurrentDevice == null) {
            LogUtil.logError("HonorAutoDeviceManager: ", "handleConnFailEvent mCurrentDevice is null");
            return;
        }
        // ICCE handling keys on the current device's retry count. At 1, the async connect flag is
        // reset and an ICCE failure notice is sent; at 5, an ICCE_AUTO notice is sent; other
        // counts only log.
        if (protocolType == ProtocolManager.ProtocolType.ICCE.toNumber()) {
            if (mCurrentDevice.getRetryCount() == 1) {
                ReconnectUtil.updateAsyncConnect(false, null, true);
                ReconnectUtil.notifyConnectFail(mContext, PrefType.BusinessType.ICCE);
            }
            if (mCurrentDevice.getRetryCount() == 5) {
                ReconnectUtil.notifyConnectFail(mContext, PrefType.BusinessType.ICCE_AUTO);
            }
        }
        LogUtil.logWarn(
                "HonorAutoDeviceManager: ",
                "handleConnFailEvent errCode "
                        + errorCode
                        + " errMsg "
                        + errorMsg
                        + ",protocolType:"
                        + protocolType
                        + ",discoveryType:"
                        + mCurrentDevice.getRetryCount());
        // The failed session stops being current, so getCurrentProtocolType returns NONE's number
        // afterwards.
        mCurrentDevice = null;
    }

    public boolean isConnectedState() {
        // 6 and 10 count as connected; 10 is also the state that capability readiness reports.
        if (mConnectState == 6
                || mConnectState == 10) {
            return true;
        }
        return false;
    }

    public int getConnectState() {
        return mConnectState;
    }

    /**
     * 连接成功后，保存当前热点信息
     *
     * @param currentDevice 当前连接设备对象
     */
    public final void saveWlanHotspotInfo(BaseDevice currentDevice) {
        // Saves the connect type, the P2P state, whether the phone AP was connected and the
        // hotspot state as JSON under last_time_connect_info_prefs. It needs connection info on
        // the device, which fillConnectionInfo sets for GALDERA Wi-Fi types; without it nothing is
        // written.
        if (currentDevice == null) {
            LogUtil.logError("HonorAutoDeviceManager: ", "save Wlan and hotspot sp device is null.");
            return;
        }
        WifiConnectInfo wifiInfo = currentDevice.getConnectionInfo();
        if (wifiInfo == null) {
            LogUtil.logError("HonorAutoDeviceManager: ", "save Wlan and hotspot sp conInfo is null.");
            return;
        }
        boolean isConnected = wifiInfo.isConnected();
        ConnectType type = currentDevice.getConnectType();
        boolean isP2pState = LocalDeviceManager.getInstance().isWifiReady();
        // The P2P state is recorded only for GALDERA_WIFI_P2P and is false for every other type.
        isP2pState = (type == ConnectType.GALDERA_WIFI_P2P) ? isP2pState : false;
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("key_auto_connect_type", type);
            json.put("p2p_state", isP2pState);
            json.put("saved_car_conn_phone_ap", isConnected);
            json.put("wifi_connect", LocalDeviceManager.getInstance().isHotspotActive());
        } catch (JSONException e) {
            LogUtil.logError("HonorAutoDeviceManager: ", "create Json got an exception, " + e.getMessage());
        }
        // 保存热点与连接方式
        PrefManager.putDeviceJson(mContext, "last_time_connect_info_prefs", json.toString());
        LogUtil.logInfo("HonorAutoDeviceManager: ", "save wlan and hotspot sp success:" + json.toString());
    }

    /**
     * 查找已保存的设备
     */
    @Nullable
    public BaseDevice findSavedDevice(BaseDevice device) {
        // USB devices are looked up by the vehicle cuid, which resolveDeviceId also writes into
        // the passed device; other devices by their own id. Returns null when the id is null or
        // absent from mDeviceMap.
        if (device == null) {
            LogUtil.logInfo("HonorAutoDeviceManager: ", "device is null");
            return null;
        }
        String deviceId;
        if (isUsbType(device.getConnectType())) {
            deviceId = resolveDeviceId(device);
        } else {
            deviceId = device.getDeviceId();
        }
        if (deviceId != null && mDeviceMap.containsKey(deviceId)) {
            return mDeviceMap.get(deviceId);
        }
        return null;
    }

    public BaseDevice getSelectedDevice() {
        return mSelectedDevice;
    }

    /**
     * 设置连接状态
     */
    public void sendSignal(int code, String ip) {
        // Forwards the code and ip to DeviceConnectManager; the local mConnectState changes only
        // when a state later arrives through notifyConnectState.
        DeviceConnectManager.getInstance().setConnectState(code, ip);
    }

    @Nullable
    public final AutoDevice getTrustDevice(String deviceEnctryId) {
        // Looks up a stored ICCE device through DataBaseUtil. Empty input, or a result that is not
        // an AutoDevice, gives null.
        if (TextUtils.isEmpty(deviceEnctryId)) {
            return null;
        }
        BaseDevice device =
                DataBaseUtil.findDeviceByKeyAndProtocol(
                        mContext, deviceEnctryId, ProtocolManager.ProtocolType.ICCE.toNumber());
        if (device instanceof AutoDevice) {
            LogUtil.logInfo("HonorAutoDeviceManager: ", "getTrustDeviceFromDb device = " + device);
            return (AutoDevice) device;
        } else {
            LogUtil.logInfo("HonorAutoDeviceManager: ", "return null " + device);
            return null;
        }
    }

    public void notifyDeviceFound(BaseDevice device) {
        if (device == null) {
            return;
        }
        // Duplicate detection relies on BaseDevice equality. The list is a plain ArrayList guarded
        // by mFoundDevicesLock.
        synchronized (mFoundDevicesLock) {
            if (mFoundDevices != null && !mFoundDevices.contains(device)) {
                mFoundDevices.add(device);
            }
        }
        // The device becomes the selected one, and the pending message 1 is removed before a new
        // one is posted. MessageHandler therefore clears the selection 10 seconds after the latest
        // call, not the first. This requires init to have created mHandler.
        mSelectedDevice = device;
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 10000L);
        CopyOnWriteArraySet<DeviceConnectStateListener> listeners =
                mStateListeners.getOrDefault(
                        ProtocolManager.ProtocolType.NONE.toNumber(), new CopyOnWriteArraySet<>());
        if (listeners == null) {
            return;
        }
        for (DeviceConnectStateListener listener : listeners) {
            listener.onDeviceFound(device);
        }
    }

    public void notifyQrCodeFound(AutoDevice autoDevice) {
        // Works like notifyDeviceFound, but mSelectedDevice and its timeout are left untouched.
        if (autoDevice == null) {
            LogUtil.logAutoConnect("HonorAutoDeviceManager: ", "notifyQrCodeFound device is null.");
            return;
        }
        synchronized (mFoundDevicesLock) {
            if (mFoundDevices != null && !mFoundDevices.contains(autoDevice)) {
                mFoundDevices.add(autoDevice);
            }
        }
        CopyOnWriteArraySet<DeviceConnectStateListener> listeners =
                mStateListeners.getOrDefault(
                        ProtocolManager.ProtocolType.NONE.toNumber(), new CopyOnWriteArraySet<>());
        if (listeners == null) {
            return;
        }
        for (DeviceConnectStateListener listener : listeners) {
            listener.onDeviceFound(autoDevice);
        }
    }

    /**
     * 获取车机cuid
     */
    public String getVehicleCuid() {
        // Queries ChannelManager synchronously with a ResultData named galdera_other_vehicle_cuid
        // and code 1. resolveDeviceId uses the answer as the id of USB GALDERA devices.
        ResultData channelResponse = new ResultData();
        channelResponse.setName("galdera_other_vehicle_cuid");
        channelResponse.setCode(1);
        BaseBundle bundle = ChannelManager.getInstance().sendCmd(channelResponse, null);
        // "galdera" is returned when there is no bundle or the stored value is empty. For example,
        // a stored "" yields "galdera".
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("vehicle_cuid", "galdera"))) {
            return bundle.getString("vehicle_cuid", "galdera");
        }
        return "galdera";
    }

    public void createActivationId() {
        // The branch is chosen from mDeviceMap through hasDeviceWithProtocol, so the result
        // depends on history having been loaded.
        String galderaId;
        int type;
        // GaldeRa connection history chooses the UDID hash and type 1. Otherwise the stored unique
        // device id and type 2 are used.
        if (hasDeviceWithProtocol(DataReporterEnum.ProtocolTypeEnum.GALDERA.toNumber())) {
            LogUtil.logInfo("HonorAutoDeviceManager: ", "has galdera connection history");
            // 获取车机设备的唯一识别id
            galderaId = HashUtil.getUdidHash();
            type = 1;
        } else {
            galderaId = PrefManager.getStringPref(mContext, PrefType.PREF_UNIQUE_DEVICE_ID);
            type = 2;
        }
        // saveActivationId appends the derived code. The stored type is the activation status that
        // reportActivationStatus sends with the id.
        saveActivationId(galderaId);
        // 保存激活类型
        PrefManager.putIntPref(mContext, PrefType.PREF_GALDERA_ACTIVATION_STATUS, type);
    }

    public void saveActivationId(String galderaId) {
        // Stores the id, a hyphen and the code from HashUtil.createDerivedCode.
        // reportActivationStatus splits on that hyphen, so an id that itself contains a hyphen is
        // reported unsplit.
        String autoId = HashUtil.createDerivedCode(mContext, galderaId);
        PrefManager.putStringPref(mContext, PrefType.PREF_GALDERA_ACTIVATION_ID, galderaId + "-" + autoId);
    }

    public BaseDevice getCurrentDevice() {
        return mCurrentDevice;
    }

    public BaseDevice getConnectingDevice() {
        return mConnectingDevice;
    }

    public final void notifyConnectState(BaseDevice device, int state) {
        // The central state update. It drops repeated MAGIC_LINK states, times the span against
        // the old mConnectState, stores the new state, updates and persists the device, applies
        // the per-state side effects, then notifies listeners with the previous and new state.
        if (device == null) {
            LogUtil.logWarn("HonorAutoDeviceManager: ", "notifyConnectStateChange device is null");
            return;
        }
        if (mLastNotifyState == state
                && device.getProtocolType() == ProtocolManager.ProtocolType.MAGIC_LINK) {
            LogUtil.logInfo(
                    "HonorAutoDeviceManager: ",
                    "notifyConnectStateChange mLastNotifyConnectState is equals now state do nothing");
            return;
        }
        int preState = mConnectState;
        // Durations are tracked only for MAGIC_LINK and ICCE, while mConnectState still holds the
        // previous state.
        ProtocolManager.ProtocolType trackType = device.getProtocolType();
        if (trackType == ProtocolManager.ProtocolType.MAGIC_LINK
                || trackType == ProtocolManager.ProtocolType.ICCE) {
            trackConnectDuration(state, trackType.toNumber());
        }
        mConnectState = state;
        mLastNotifyState = state;
        // For states 6 and 10, this also persists the device and sets mCurrentDevice before the
        // state branches below run.
        updateDeviceInfoState(device, state);
        LogUtil.logInfo("HonorAutoDeviceManager: ", "notifyConnectStateChange device:" + device + ",state:" + state);
        // At state 4, non-MAGIC_LINK sessions pause auto-connect networking, and the device is
        // remembered as the connecting one.
        if (state == 4) {
            if (device.getProtocolType() != ProtocolManager.ProtocolType.MAGIC_LINK) {
                setAutoConnect(false);
            }
            mConnectingDevice = device;
        }
        // At state 6, a MAGIC_LINK device becomes current and gets its data channel here. Other
        // protocols got their channel at state 4; instead they increment the stored launcher
        // connect total (3 becomes 4) and broadcast the connected state.
        if (state == 6) {
            if (device.getProtocolType() == ProtocolManager.ProtocolType.MAGIC_LINK) {
                mCurrentDevice = device;
                setChannelState(true);
            } else {
                PrefManager.putIntPref(
                        mContext,
                        PrefType.PREF_CAR_LAUNCHER_CONNECT_TOTAL,
                        PrefManager.getIntPref(mContext, PrefType.PREF_CAR_LAUNCHER_CONNECT_TOTAL)
                                + 1);
            }
            if (device.getProtocolType() != null) {
                if (device.getProtocolType() != ProtocolManager.ProtocolType.MAGIC_LINK) {
                    CarStateBroadcast.sendConnectedState(
                            mContext,
                            device.getProtocolType().toNumber(),
                            isUsbType(device.getConnectType()));
                }
            }
        }
        // State 0 clears the connecting device and resets an ICCE device's hotspot SSID. It
        // releases the channel while mCurrentDevice still holds the device, so channel listeners
        // get its protocol, and clears it afterwards.
        if (state == 0) {
            mConnectingDevice = null;
            if (device.getProtocolType() == ProtocolManager.ProtocolType.ICCE) {
                device.setHotspotSsid("");
            }
            setChannelState(false);
            mCurrentDevice = null;
            if (device.getProtocolType() != null) {
                if (device.getProtocolType() != ProtocolManager.ProtocolType.MAGIC_LINK) {
                    CarStateBroadcast.sendDisconnectedState(
                            mContext,
                            device.getProtocolType().toNumber(),
                            isUsbType(device.connectType));
                }
                // A disconnect is reported only when the previous state was 6 or 9 and the connect
                // type is known.
                if ((preState == 6
                                || preState == 9)
                        && device.getConnectType() != null) {
                    ReportManager.getInstance()
                            .reportDisconnect(
                                    device.getProtocolType().toNumber(),
                                    device.getConnectType().toNumber());
                }
            }
        }
        String deviceId = device.getDeviceId();
        // Listeners are gathered into a fresh set, so one registered under both ALL and the
        // device's bucket is called once.
        CopyOnWriteArraySet<DeviceConnectStateListener> listeners =
                new CopyOnWriteArraySet<>();
        listeners.addAll(
                mStateListeners.getOrDefault(
                        ProtocolManager.ProtocolType.ALL.toNumber(), new CopyOnWriteArraySet<>()));

        ProtocolManager.ProtocolType type = device.getProtocolType();
        if (type == null) {
            listeners.addAll(
                    mStateListeners.getOrDefault(
                            ProtocolManager.ProtocolType.NONE.toNumber(),
                            new CopyOnWriteArraySet<>()));
        } else {
            listeners.addAll(
                    mStateListeners.getOrDefault(type.toNumber(), new CopyOnWriteArraySet<>()));
        }
        // The reason is "connect_success_by_disconnect_ap" only when the device's hotspot SSID
        // holds that marker; otherwise it is "connectStateChange".
        for (DeviceConnectStateListener listener : listeners) {
            listener.onStateChange(
                    deviceId,
                    preState,
                    mConnectState,
                    "connect_success_by_disconnect_ap".equals(device.getHotspotSsid())
                            ? "connect_success_by_disconnect_ap"
                            : "connectStateChange");
        }

        // ICCE sessions also broadcast their start, after listeners have been told about state 6.
        if (state == 6
                && device.getProtocolType() != null
                && device.getProtocolType() == ProtocolManager.ProtocolType.ICCE) {
            CarStateBroadcast.sendIcceStarted(mContext);
        }
    }

    public void sendControlCommand(String pinCode) {
        DeviceConnectManager.getInstance().notifyPinCode(pinCode);
    }

    /**
     * 获取当前连接的设备ID
     *
     * @return 空串表示获取失败
     */
    public String getCurrentDeviceId() {
        // Returns the current device's protocol display name, or an empty string when there is no
        // current device.
        if (mCurrentDevice == null) {
            LogUtil.logWarn("HonorAutoDeviceManager: ", "no device connected");
            return "";
        }
        return mCurrentDevice.getProtocolDisplayName();
    }

    public void sendUserResponse(BaseDevice device, boolean confirm) {
        LogUtil.logInfo("HonorAutoDeviceManager: ", "sendUserResponse = " + confirm);
        DeviceConnectManager.getInstance().handleConnectEvent(device, confirm);
    }

    public void sendUserResponseGlobal(boolean confirm) {
        LogUtil.logInfo("HonorAutoDeviceManager: ", "sendUserResponse = " + confirm);
        DeviceConnectManager.getInstance().handleUserConfirm(confirm);
    }

    public boolean setSignalEnabled(boolean enabled) {
        // Writes the signal setting through NearbyProxy as 1 or 0 and returns NearbyProxy's
        // result.
        return NearbyProxy.getInstance().setAutoSettings("persist.sys.auto.galdera.signal", enabled ? 1 : 0);
    }

    public boolean setBindState(int state, BaseDevice device) {
        return NearbyProxy.getInstance().updateDeviceInfo(state, device);
    }

    // 设置车机远控
    public int setRemoteMode(boolean isUsApp, int remote) {
        // The requested type is kept only when isUsApp is true and it maps to a USB type. A remote
        // mapping to GALDERA_USB_ADB is kept, while one mapping to GALDERA_WIFI_P2P or to null
        // falls back to GALDERA_USB_AOA.
        mUsbConnectType = isUsApp && isUsbType(ConnectType.fromNumber(remote))
                ? ConnectType.fromNumber(remote) : ConnectType.GALDERA_USB_AOA;
        return DeviceConnectManager.getInstance().updateFocus(isUsApp, remote);
    }

    /**
     * 获取当前USB连接类型：增强/兼容模式打开时为其类型，否则为AOA
     */
    public ConnectType getUsbConnectType() {
        return mUsbConnectType;
    }

    @Nullable
    public BaseDevice getConnectedMagicLinkDevice() {
        // A MAGIC_LINK device is returned only when smart cabin support is enabled in preferences;
        // otherwise the result is null whatever ProfileManager holds.
        if (!PrefManager.getBooleanPref(mContext, PrefType.PREF_IS_SUPPORT_SMART_CABIN)) {
            return null;
        }
        return ProfileManager.getInstance().getMagicLinkDevice();
    }

    public boolean isMagicLinkConnected(int methodId) {
        // Passes 0 as the deviceId argument of checkMagicLinkStatus.
        return checkMagicLinkStatus(methodId, 0);
    }

    public boolean checkMagicLinkStatus(int methodId, int deviceId) {
        // Without a connected MagicLinkDevice, every method id is reported as unsupported.
        BaseDevice device = getConnectedMagicLinkDevice();
        if (!(device instanceof MagicLinkDevice)) {
            LogUtil.logWarn("HonorAutoDeviceManager: ", "no device connected");
            return false;
        }
        // 判断methodId是否支持
        return DeviceCapabilityManager.getInstance().isServiceSupported(methodId, deviceId);
    }

    public boolean checkProfile(int methodId, int profileId) {
        return DeviceCapabilityManager.getInstance().isAbilitySupported(methodId, profileId);
    }

    public void clearSelectedDevice() {
        mSelectedDevice = null;
    }

    /**
     * 是否是usb类型的连接，包括aoa/adb/usb_enhanced
     */
    public boolean isUsbType(ConnectType type) {
        // Five USB variants count, including ICCE_USB_AOA. isNonUsbType uses a different list, so
        // GALDERA_USB_AOA_ENHANCED and ICCE_USB_AOA are true for both checks.
        if (type == null) {
            return false;
        }
        switch (type) {
            case GALDERA_USB_AOA:
            case GALDERA_USB_ADB:
            case GALDERA_USB_AOA_ENHANCED:
            case GALDERA_USB_ADB_ENHANCED:
            case ICCE_USB_AOA:
                return true;
            default:
                return false;
        }
    }

    /**
     * 是否是usb adb enhanced连接
     */
    public boolean isUsbAdbEnhanced(ConnectType type) {
        return type == ConnectType.GALDERA_USB_ADB_ENHANCED;
    }

    /**
     * 是否是wifi类型的连接，包括p2p/hotspot/BLE_P2P
     */
    public final boolean isWifiType(ConnectType type) {
        if (type == null) {
            return false;
        }
        switch (type) {
            case GALDERA_WIFI_P2P:
            case GALDERA_WIFI_HOTSPOT:
            case GALDERA_BLE_P2P:
                return true;
            default:
                return false;
        }
    }

    /**
     * 是否是非USB、非BLE_P2P的连接
     */
    public boolean isNonUsbType(ConnectType connectType) {
        // A null type returns false. Any type not listed, such as GALDERA_USB_AOA_ENHANCED or
        // ICCE_USB_AOA, returns true.
        if (connectType == null) {
            return false;
        }
        switch (connectType) {
            case GALDERA_USB_AOA:
            case GALDERA_USB_ADB:
            case GALDERA_USB_ADB_ENHANCED:
            case GALDERA_BLE_P2P:
                return false;
            default:
                return true;
        }
    }

    public void broadcastProtocolType(int protocolType) {
        // The system setting and the analytics report run before the context check, so they happen
        // even when the broadcast is skipped.
        NearbyProxy.getInstance().setAutoSettings("persist.sys.auto.protocol.type", protocolType);
        // 通知数据上报
        BigDataReporter.reportProtocolType(protocolType);
        // 通知系统其它应用
        Intent intent = new Intent("com.hihonor.auto.action.DEFAULT_PROP_CHANGED");
        intent.putExtra("persist.sys.auto.protocol.type", protocolType);
        if (mContext == null || !IntentUtil.hasAction(intent)) {
            LogUtil.logWarn("HonorAutoDeviceManager: ", "sendBroadCastWithPermission: context or intent is null");
            return;
        }
        CarStateBroadcast.sendWithPermission(mContext, intent, "com.hihonor.auto.permission.ACCESS_PROTOCOL_STATE");
    }

    @Nullable
    public final BaseDevice createMagicLinkDeviceFromIntent(Intent intent) {
        // Returns null when the intent has no "deviceInfo" extra or a MAGIC_LINK device is already
        // connected; handleStartIntent then tries the AutoInfo path.
        ManuDeviceInfo manuInfo = (ManuDeviceInfo)
                IntentUtil.getParcelableExtra(intent, "deviceInfo").orElse(null);
        if (manuInfo == null) {
            LogUtil.logAutoConnect("HonorAutoDeviceManager: ", "notifyAutoFound not magic link signal return.");
            return null;
        }
        BaseDevice deviceInfo = getConnectedMagicLinkDevice();
        if (deviceInfo != null) {
            LogUtil.logAutoConnect("HonorAutoDeviceManager: ", "notifyAutoFound has connected magic link car device.");
            return null;
        }
        MagicLinkDevice device = new MagicLinkDevice();
        String deviceId = manuInfo.d();
        // The MAC comes from the first ConnectAddr element. It is empty when the list is null or
        // empty, or its first element is null.
        String mac =
                manuInfo.c() == null || manuInfo.c().isEmpty() || manuInfo.c().get(0) == null
                        ? ""
                        : manuInfo.c().get(0).a();
        // A stored MagicLinkDevice that matches by MAC or id marks the new device as bound and
        // carries over its access mode, before the manufacturer info is applied.
        BaseDevice baseDevice = findDeviceByMacOrId(mac, deviceId);
        if (baseDevice instanceof MagicLinkDevice) {
            int accessMode = ((MagicLinkDevice) baseDevice).getAccessMode();
            LogUtil.logAutoConnect(
                    "HonorAutoDeviceManager: ", "notifyAutoFound has connected device accessmode:" + accessMode);
            device.setBound(true);
            device.setAccessMode(accessMode);
        }
        LogUtil.logAutoConnect("HonorAutoDeviceManager: ", "notifyAutoFound manuInfo=" + manuInfo);
        device.updateFromManuInfo(manuInfo);
        device.setManuDeviceInfo(manuInfo);
        return device;
    }

    @Nullable
    public final BaseDevice findDeviceByMacOrId(String mac, String deviceId) {
        // The first match wins, in the map's iteration order. A MAC matches a stored device name,
        // since MAGIC_LINK names hold the decoded btMac (see toBaseDevice). Otherwise the last two
        // characters of the stored id are compared with deviceId; stored id "AB12CD" gives "CD".
        // An empty MAC or deviceId disables that test.
        LogUtil.logInfo("HonorAutoDeviceManager: ", "query device by mac:" + StringUtils.maskMiddle(mac)
                        + ", deviceId:"
                        + deviceId);
        for (Map.Entry<String, BaseDevice> deviceEntry : mDeviceMap.entrySet()) {
            if (deviceEntry == null || deviceEntry.getValue() == null) {
                LogUtil.logWarn("HonorAutoDeviceManager: ", "query device, device entry is null");
                break;
            }
            // 根据蓝牙mac判断
            if (!TextUtils.isEmpty(mac)
                    && TextUtils.equals(deviceEntry.getValue().getDeviceName(), mac)) {
                LogUtil.logInfo("HonorAutoDeviceManager: ", "query device, get connected device by device mac");
                return deviceEntry.getValue();
            }
            String da = deviceEntry.getValue().getDeviceId();
            String deviceIdHash = da != null ? da.substring(da.length() - 2) : "";
            // 车辆id
            if (!TextUtils.isEmpty(deviceId) && TextUtils.equals(deviceIdHash, deviceId)) {
                LogUtil.logInfo("HonorAutoDeviceManager: ", "query device, get connected device by device id hash.");
                return deviceEntry.getValue();
            }
        }
        return null;
    }

    public final void updateDeviceInfoState(BaseDevice device, int state) {
        // Every state is written onto the device. States 6 and 10 also carry data over from the
        // previous session device, complete GALDERA ids, make the device current and persist it.
        if (device == null) {
            return;
        }
        LogUtil.logDebug(
                "HonorAutoDeviceManager: ", "update device info state:" + state + ",name:" + device.getDeviceKey());
        device.setConnectState(state);
        if (state == 6
                || state == 10) {
            // Manufacturer info captured when the MAGIC_LINK device was found lives on the
            // previous mCurrentDevice. It is copied before mCurrentDevice is replaced below, and
            // the serial and, when missing, the alias are taken from it.
            if (device instanceof MagicLinkDevice
                    && mCurrentDevice instanceof MagicLinkDevice) {
                // 将之前获取的信息存入本次连接的车机device中
                ManuDeviceInfo manuDeviceInfo =
                        ((MagicLinkDevice) mCurrentDevice).getManuDeviceInfo();
                if (manuDeviceInfo != null) {
                    ((MagicLinkDevice) device).setManuDeviceInfo(manuDeviceInfo);
                    ((MagicLinkDevice) device)
                            .setDeviceSerial(manuDeviceInfo.g());
                    if (TextUtils.isEmpty(device.getDeviceAlias())
                            && !TextUtils.isEmpty(manuDeviceInfo.h())) {
                        device.setDeviceAlias(manuDeviceInfo.h());
                    }
                }
            }
            // For GaldeRa over USB, the id and name come from the vehicle cuid. This must happen
            // before checkDataBase, which keys the map and database rows by device id.
            if (device.getProtocolType() == ProtocolManager.ProtocolType.GALDERA) {
                // USB连接方式需要手动设置设备名称
                if (isUsbType(device.getConnectType())) {
                    resolveDeviceId(device);
                }
                if (isWifiType(device.getConnectType())) {
                    fillConnectionInfo(device);
                }
            }
            // saveWlanHotspotInfo and checkDataBase come after the id and connection info are
            // filled in, so both see the final id.
            mCurrentDevice = device;
            saveWlanHotspotInfo(device);
            checkDataBase(device);
        }
    }

    /**
     * Times spans between states in elapsedRealtime milliseconds. State 1 starts timing without
     * reporting. Any other value that differs from mConnectState reports the old state, the new
     * value, the gap and the protocol, then restarts timing; a start at 1000 and state 4 at 3500
     * with mConnectState 1 reports (1, 4, 2500). State 0 resets the start to 0, so the next report
     * has a gap of 0.
     */
    public final void trackConnectDuration(int connState, int cType) {
        // 连接进行中
        if (connState == 1) {
            mConnectStartTime = SystemClock.elapsedRealtime();
        } else {
            // 状态变化
            if (mConnectState != connState) {
                long timeGap = 0;
                if (mConnectStartTime > 0) {
                    timeGap = SystemClock.elapsedRealtime() - mConnectStartTime;
                }
                SmartCabinDataReporter.reportStateChange(mConnectState, connState, timeGap, cType);
                mConnectStartTime = SystemClock.elapsedRealtime();
            }
        }
        if (connState == 0) {
            mConnectStartTime = 0;
        }
    }

    /**
     * Static, so it holds no reference to the manager and reaches it through getInstance. Only
     * message 1 is acted on: it clears the selected device, 10 seconds after notifyDeviceFound
     * posted it.
     */
    public static class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            // A null callback sends every message to handleMessage.
            super(looper, null);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtil.logAutoConnect("HonorAutoDeviceManager: ",
                    "msg.what= " + msg.what);
            if (msg.what == 1) {
                HonorAutoDeviceManager.getInstance().clearSelectedDevice();
            }
        }
    }
}
