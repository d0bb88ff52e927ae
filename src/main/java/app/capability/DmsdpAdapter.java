/*
 * Connects the car-connection service to the DvKit virtual-device kit and keeps one remote
 * DMSDPDevice in step with it, enabling and disabling virtual capabilities such as mic, speaker,
 * camera and display. init starts an asynchronous kit connection; onConnect then picks the
 * DvManager, subscribes the device observer and data listeners, builds dmsdpDevice and enables the
 * capability set the listeners supply. Observer events then drive the control-channel flag, the
 * display and camera service handles, error reporting and the retry paths, and each event is
 * passed on to the registered DMSDPServiceListener objects. The mutable fields are touched from
 * kit callbacks, broadcast receivers and delayed executor tasks. deInit disables what was enabled,
 * unsubscribes and resets the flags so init can run again.
 */
package app.capability;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import audio.AudioServiceController;

import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.auto.broadcast.localdevice.LocalStatusCallBack;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum.DesktopFusionErrorCodeEnum;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum.PhoneServiceStatusEnum;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum.VirtualServiceEnum;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.MediaCommonUtil;
import com.hihonor.auto.utils.ReceiverRegisterHelper;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.dmsdp.DMSDPServiceListener;
import com.hihonor.autoservice.service.audio.CarAudioManager;
import com.hihonor.autoservice.service.cast.CastManager;
import com.hihonor.autoservice.utils.ReconnectUtil;
import com.hihonor.dmsdpsdk.DMSDPConfig;
import com.hihonor.dmsdpsdk.DMSDPDevice;
import com.hihonor.dmsdpsdk.DataListener;
import com.hihonor.dmsdpsdk.common.Capability;
import com.hihonor.dmsdpsdk.common.DvService;
import com.hihonor.dmsdpsdk.common.ObserverEventType;
import com.hihonor.dmsdpsdk.dvproxy.DvKit;
import com.hihonor.dmsdpsdk.dvproxy.DvManager;
import com.hihonor.dmsdpsdk.dvproxy.IDvAudioCallback;
import com.hihonor.dmsdpsdk.dvproxy.IDvDeviceObserver;
import com.hihonor.dmsdpsdk.dvproxy.IDvKitConnectCallback;
import com.hihonor.dmsdpsdk.dvproxy.VirtualAudioManager;
import com.hihonor.dmsdpsdk.dvproxy.VirtualManager;

import datareport2.SmartCabinDataReporter;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import app.bluetooth.BtManagerProxy;
import app.bluetooth.LocalDeviceManager;
import app.galdera.error.ErrorCodeMapper;
import app.devicemgr.HonorAutoDeviceManager;
import app.nearby.MagicLinkAdapter;
import app.report2.ExceptionReporter;
import app.report2.ReportManager;
import app.voice.VoiceConfigs;

/**
 * Process-wide singleton reached through getInstance; one instance serves one connected car device
 * between init and deInit.
 */
public class DmsdpAdapter {
    /**
     * Broadcast action the camera receiver filters on; onReceive ignores every other action.
     */
    private static final String HIHONOR_MEDIA_CAMERA_STATE_CHANGED_ACTION =
            "hihonor.media.CAMERA_STATE_CHANGED_ACTION";

    /**
     * Nice value for the audio HandlerThread made in registerAudioCallback, so that speaker data
     * callbacks run at raised priority.
     */
    private static final int HIGH_PRIORITY_THREAD_NICE = -19;

    /**
     * One of the data channel types subscribed for ICCE devices; initDataChannels adds it to
     * dataChannels like the literal entries.
     */
    public static final int PROFILE_UMP_AUDIO_CHANNEL = 0x00000202;

    /**
     * Receives speaker stream data from VirtualAudioManager on audioHandler's thread, once
     * registerAudioCallback has registered it.
     */
    public class AudioCallback implements IDvAudioCallback {

        /**
         * Forwards a chunk to every listener only when the integer list has entries; an empty or
         * null list returns -1 and nothing is forwarded. The byte array and the map are not
         * checked.
         */
        @Override
        public int writeStream(String s, byte[] bytes, List<Integer> list,
                Map<Object, Object> map) {
            if (list != null && !list.isEmpty()) {
                listeners.forEach(listener -> listener.onAudioReady(s, bytes, list));
                return 0;
            }
            return -1;
        }
    }

    /**
     * Registered in init by registerCameraReceiver and unregistered in deInit; it turns camera
     * state broadcasts into enable or disable calls for the virtual CAMERA capability.
     */
    public class CameraStatusReceiver extends BroadcastReceiver {
        /**
         * The cameraId and cameraStatus fields keep their values between broadcasts, so an intent
         * missing an extra reuses the value from an earlier intent. A status other than 1 disables
         * the camera; status 1 enables it only when the package extra is empty or matches the cast
         * UUID and the id is "1" or "0".
         */
        private void handleCameraState(Intent intent) {
            LogUtil.logInfo(TAG, "cameraStateChange...");
            String packageName = null;
            // A malformed extras bundle throws BadParcelableException from hasExtra; the handler
            // logs it and drops the broadcast.
            try {
                if (intent.hasExtra("cameraId")) {
                    cameraId = intent.getStringExtra("cameraId");
                }
                if (intent.hasExtra("cameraState")) {
                    cameraStatus = intent.getIntExtra("cameraState", -1);
                    LogUtil.logInfo(TAG, "cameraStateChange mCameraStatus = " + cameraStatus);
                }
                // Checked after reading the extra, so it also rejects the case where no broadcast
                // has ever carried a cameraId.
                if (cameraId == null) {
                    LogUtil.logError(TAG, "cameraId is invalid");
                    return;
                }
                if (intent.hasExtra("packagename")) {
                    packageName = intent.getStringExtra("packagename");
                }
            } catch (BadParcelableException e) {
                LogUtil.logError(TAG, "cameraStateChange BadParcelableException in hasExtra");
                return;
            }
            // Both are null before onConnect and subscribeDvEvents have run, and dvManager is null
            // again after deInit or a kit disconnect.
            if (dvManager == null || dmsdpDevice == null) {
                LogUtil.logWarn(TAG, "cameraStateChange mDvManager or mConnectedDevice is null");
                return;
            }
            // Any status other than 1, including the -1 default for a missing value, disables
            // CAMERA; cameraEnabled is left as it was here.
            if (cameraStatus != 1) {
                int disableRes = dvManager.disableVirtualService(dmsdpDevice, EnumSet.of(
                        Capability.CAMERA));
                if (disableRes != 0) {
                    // The capability argument is the bit code from toCapabilityBits, so the camera
                    // alone gives the hex string 10000001.
                    DfxReporter.reportDmsdpDisableVirtualError(protocolType,
                            toCapabilityBits(EnumSet.of(Capability.CAMERA)), disableRes);
                }
                LogUtil.logInfo(TAG, "camera status is invalid, cameraStateChange "
                        + "disableVirtualService disableRes :" + disableRes);
                return;
            }
            // The services are captured by handleCameraServiceState on state 201; with neither
            // captured there is no service id to request.
            if (frontCameraService == null && rearCameraService == null) {
                LogUtil.logError(TAG, "Camera DvService is null");
                return;
            }
            // Only a request from no package or from the cast session's own UUID is served.
            if (TextUtils.isEmpty(packageName) || packageName.equals(
                    CastManager.getInstance().getUuid())) {
                if (!"1".equals(cameraId) && !"0".equals(cameraId)) {
                    LogUtil.logError(TAG, "cameraId is error");
                    return;
                }
                // Built before the orientation update; it holds the chosen service id under
                // CAMERA_1 or CAMERA_0 and the physical id under PHYSICAL_CAMERA.
                Map<String, Object> cameraMap = buildCapabilityMap();
                // Id "1" prefers the front service and "0" prefers the rear one; either falls back
                // to the other when its own is missing.
                if ("1".equals(cameraId)) {
                    DvService service = frontCameraService == null ? rearCameraService
                            : frontCameraService;
                    updateCameraOrientation(service);
                } else if ("0".equals(cameraId)) {
                    DvService service = rearCameraService == null ? frontCameraService
                            : rearCameraService;
                    updateCameraOrientation(service);
                }
                int ret = dvManager.enableVirtualService(dmsdpDevice, EnumSet.of(Capability.CAMERA),
                        cameraMap);
                // cameraEnabled follows the call result, and disableCameraService and deInit
                // disable CAMERA only while it is true.
                cameraEnabled = ret == 0;
                if (ret != 0) {
                    DfxReporter.reportDmsdpEnableVirtualError(protocolType,
                            toCapabilityBits(EnumSet.of(Capability.CAMERA)), ret);
                }
                LogUtil.logInfo(TAG, "enableVirtualService ret :" + ret);
            } else {
                LogUtil.logWarn(TAG, "Camera used package is not opened in super desk");
            }
        }

        /**
         * Sends a fixed configuration to the chosen camera service with update code 207: phone
         * portrait, device auto-rotating, frames filled to the screen, no mirroring, switch-camera
         * type.
         */
        private void updateCameraOrientation(DvService service) {
            LogUtil.logInfo(TAG, "cameraOrientationChange...");
            if (service == null) {
                LogUtil.logWarn(TAG, "cameraOrientationChange dvService is null");
                return;
            }
            if (dvManager == null) {
                LogUtil.logWarn(TAG, "cameraOrientationChange mDvManager is null");
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("VIRCAM_PHONE_SCREEN_ORI", DMSDPConfig.DeviceOri.PORTRAIT);
            map.put("VIRCAM_DEVICE_SCREEN_ORI", DMSDPConfig.DeviceOri.AUTOROTATION);
            map.put("VIRCAM_PROCESS_STRATGY", DMSDPConfig.FrameProcessStratgy.MAX_SCREEN_FILL);
            map.put("VIRCAM_AUTO_ORIENTATION", true);
            map.put("VIRCAM_DO_MIRROR", false);
            map.put("VIRCAM_TYPE", DMSDPConfig.VirCameraType.SWITCH_CAMERA);
            LogUtil.logInfo(TAG, "update device service");
            dvManager.updateVirtualDeviceService(service, 207, map);
        }

        /**
         * Filters the action before parsing extras; an intent without an action is dropped.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                LogUtil.logError(TAG, "CameraStatusChangedReceiver intent is null");
                return;
            }
            LogUtil.logInfo(TAG, "onReceive, intent: " + intent);
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                LogUtil.logError(TAG, "CameraStatusChangedReceiver action is null");
                return;
            }
            if (HIHONOR_MEDIA_CAMERA_STATE_CHANGED_ACTION.equals(action)) {
                handleCameraState(intent);
            }
        }
    }

    private static final String TAG = "DMSDPAdapter:";

    /**
     * Monitor used only by handleRemoteServiceState, so its stop-media and reconnect steps do not
     * interleave across callers.
     */
    private static final Object LOCK = new Object();

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile DmsdpAdapter instance;

    /**
     * Channel types for ICCE devices; filled once by initDataChannels, read by subscribeDvEvents
     * and deInit, and cleared at the end of deInit.
     */
    private final ArrayList<Integer> dataChannels = new ArrayList<>(21);

    /**
     * Copy-on-write, so each forEach dispatch iterates over a snapshot and listeners may be added
     * or removed during a callback.
     */
    private final CopyOnWriteArrayList<DMSDPServiceListener> listeners =
            new CopyOnWriteArrayList<>();

    /**
     * Service types reported by the observer, with 256 and 512 stored as 1024; disableDvService
     * refuses any type not recorded here. Cleared in deInit.
     */
    private final HashSet<Integer> enabledTypes = new HashSet<>();

    /**
     * Counts reconnect attempts; handleReconnect stops once it exceeds 2 and retryConnect gives up
     * at 4. Reset on device state 101, on a terminated retry and in deInit.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * Set when handleReconnect schedules an attempt and cleared on device state 101 or on a
     * disconnect while the channel was alive; while set, further handleReconnect calls return at
     * once.
     */
    private final AtomicBoolean enableInProgress = new AtomicBoolean(false);

    private final AudioCallback audioCallback = new AudioCallback();

    /**
     * The car device from init; it supplies the protocol type, identifiers and session data used
     * when building dmsdpDevice and reporting.
     */
    private BaseDevice currentDevice;

    private Context context;

    private DvManager dvManager;

    /**
     * The remote device every enable, disable, send and subscribe call targets; built by
     * createDmsdpDeviceById or setDeviceIdForDmsdp.
     */
    private DMSDPDevice dmsdpDevice;

    private VirtualAudioManager virtualAudioManager;

    /**
     * Makes init run once until deInit; it is not set when init is rejected for a null context.
     */
    private boolean initialized = false;

    /**
     * Set on display state 204 and cleared on 205 and 206 and by the disable paths;
     * enableDisplayService disables the display first when it is set.
     */
    private boolean displayEnabled = false;

    /**
     * Last camera state read from a broadcast; buildCapabilityMap fills its map only when it is 1.
     */
    private int cameraStatus = 0;

    /**
     * Starts as the negation of irrelevant in init, so the multi-audio configuration in
     * handleAudioServiceState is applied only for ICCE devices and only once.
     */
    private boolean audioConfigDone = false;

    /**
     * Makes releaseAudioService run once; only deInit clears it.
     */
    private volatile boolean audioReleasing = false;

    private DvService frontCameraService;

    private DvService rearCameraService;

    private boolean cameraEnabled = false;

    /**
     * Captured on display state 201 and dropped on 206; updateDisplayService needs it.
     */
    private DvService displayService;

    private HandlerThread audioThread;

    private Handler audioHandler;

    private AudioServiceController castHelper;

    private int protocolType;

    /**
     * True when the device's protocol type is ICCE; it selects the kit service name, the data
     * channels, the device properties and the retry path.
     */
    private boolean irrelevant = false;

    /**
     * Kept so deInit can unregister btStatusCallback from the same proxy.
     */
    private BtManagerProxy localStatusRegistry;

    /**
     * True between device state 101 and a disconnect or 103; enableDisplayService and
     * handleRemoteServiceState start a reconnect when it is false.
     */
    private boolean controlChannelAlive = false;

    /**
     * Tracks the kit binding; the delayed task in handleReconnect reconnects the kit when it is
     * false and re-enables services when it is true.
     */
    private boolean dvKitConnected = false;

    private String cameraId = null;

    /**
     * Set by ACL events for the car's bluetooth address; retryConnect uses it to stop retrying
     * once more than one retry has run.
     */
    private boolean btDisconnected = false;

    private CameraStatusReceiver cameraReceiver = null;

    /**
     * Kit binding callbacks; onConnect is where dvManager and virtualAudioManager first become
     * available after init.
     */
    private final IDvKitConnectCallback connectCallback = new IDvKitConnectCallback() {
        @Override
        public void onConnect(int errCode) {
            // On success it picks the kit service by protocol, and for a DvManager on any protocol
            // but GALDERA it subscribes, initialises car audio with the engine capability string
            // and enables the listener-supplied capabilities. It then binds the virtual audio
            // manager and tells listeners the bind state is 1. Failure reports code 212, which
            // reaches listeners as 100000212 while not connected.
            LogUtil.logInfo(TAG, "DvKit onConnect:" + errCode);
            if (errCode == 0) {
                dvKitConnected = true;
                VirtualManager service;
                if (irrelevant) {
                    service = DvKit.getInstance().getKitService("HiCarDvManager");
                } else {
                    service = DvKit.getInstance().getKitService("DvManager");
                }
                if (service instanceof DvManager) {
                    dvManager = (DvManager) service;
                    // GaldeRa skips subscribing and enabling here. subscribeDvEvents must run
                    // first, since it creates the dmsdpDevice used by the enable call.
                    if (protocolType != ProtocolManager.ProtocolType.GALDERA.toNumber()) {
                        subscribeDvEvents();
                        CarAudioManager.getInstance().init(context, protocolType,
                                getEngineCapability());
                        enableVirtualServiceForDevice();
                        SmartCabinDataReporter.reportVirtualService(
                                EnumSet.of(Capability.MIC, Capability.SPEAKER).toString(),
                                VirtualServiceEnum.ENABLE_VIRTUAL_SERVICE.toNumber());
                    }
                }
                // Fetched for every protocol, including GALDERA, so car audio focus listening is
                // set up even when the enable steps above were skipped.
                VirtualManager virtualService = DvKit.getInstance().getKitService(
                        "VirtualAudioManager");
                LogUtil.logDebug(TAG, "DvKit getKitService :" + virtualService
                        + ",: VirtualAudioManager");
                if (virtualService instanceof VirtualAudioManager) {
                    virtualAudioManager = (VirtualAudioManager) virtualService;
                    virtualAudioManager.subscribeCarAudioFocusListener(
                            CarAudioManager.getInstance());
                }
                listeners.forEach(listener -> listener.onBindStateChange(1));
            } else {
                dvKitConnected = false;
                LogUtil.logWarn(TAG, "DvKit failed to init virtual service");
                reportErrorCode(212);
            }
        }

        // Clears the binding and tells listeners the bind state is 0. An ICCE device that never
        // obtained a DvManager reconnects the kit at once; otherwise error code 1 is reported as
        // 217 and dvManager is dropped, so later calls see it as null.
        @Override
        public void onDisconnect(int errCode) {
            LogUtil.logInfo(TAG, "DvKit onDisconnect code = " + errCode);
            dvKitConnected = false;
            listeners.forEach(listener -> listener.onBindStateChange(0));
            if (irrelevant && dvManager == null) {
                initDvKitConnection();
            } else {
                if (errCode == 1) {
                    reportErrorCode(217);
                }
                dvManager = null;
            }
        }
    };

    /**
     * Kit events for the virtual device and its services; subscribed in subscribeDvEvents or
     * subscribeVirtualDevice and unsubscribed in deInit.
     */
    private final IDvDeviceObserver deviceObserver = new IDvDeviceObserver() {

        @Override
        public void onDeviceCapabilityStateChange(DvService service, int state,
                Map<String, Object> properties) {
            if (service == null) {
                LogUtil.logError(TAG, "DvService is null");
                return;
            }
            if (state == 206) {
                handleServiceAbnormalCode(properties);
            }
            int type = service.getServiceType();
            // services of type 256 and 512 are reported as type 1024
            if (type == 256 || type == 512) {
                type = 1024;
            }
            enabledTypes.add(type);
            LogUtil.logInfo(TAG,
                    "dmsdp service state change: type=" + type + ", state=" + state);
            switch (type) {
                case 4:
                    handleAudioServiceState(service, state);
                    break;
                case 1:
                    handleCameraServiceState(service, state);
                    break;
                case 8:
                    // An abandoned display event returns before listeners are told, although its
                    // type was already added to enabledTypes.
                    if (shouldAbandonStateChange(service, state)) {
                        return;
                    }
                    handleDisplayServiceState(state, service);
                    break;
                default:
                    break;
            }
            // Copied into a final local because the lambda below cannot capture the reassigned
            // type.
            final int reportedType = type;
            listeners.forEach(listener -> listener.onServiceStateChange(reportedType, state));
        }

        @Override
        public void onDeviceStateChange(DMSDPDevice device, int state, Map<String, Object> map) {
            LogUtil.logInfo(TAG, "DvDeviceObserver onDeviceStateChange :" + state);
            int ecode = 0;
            switch (state) {
                case 126:
                    handleSessionErrorCode(map);
                    break;
                case 101:
                    // A successful connection ends any retry cycle: the counter goes to 0 and
                    // handleReconnect may schedule again.
                    retryCount.set(0);
                    controlChannelAlive = true;
                    enableInProgress.set(false);
                    // For ICCE devices the reported device may carry a different id than the one
                    // subscribed, so dmsdpDevice is rebuilt with that id and later calls target
                    // the new id.
                    if (irrelevant && device != null && dmsdpDevice.getDeviceId() != null
                            && !dmsdpDevice.getDeviceId().equals(device.getDeviceId())) {
                        dmsdpDevice = createDmsdpDeviceById(device.getDeviceId());
                    }
                    if (irrelevant) {
                        SmartCabinDataReporter.reportStatusReason(
                                PhoneServiceStatusEnum.DMSDP_START.toNumber(), state);
                    }
                    if (currentDevice != null) {
                        ExceptionReporter.getInstance().setConnectId(
                                currentDevice.getDeviceSerial());
                    }
                    break;
                case 125:
                    handleSendDataErrorCode(map);
                    break;
                case 102:
                // State 106 releases audio first, but only while media is not muted. Both 102 and
                // 106 reach listeners as 102.
                case 106:
                    if (state == 106
                            && !MediaCommonUtil.isMediaMute(context)) {
                        releaseAudioService();
                    }
                    // A repeated disconnect while the channel is already down is only logged and
                    // passed on, with no second error report.
                    if (!controlChannelAlive) {
                        LogUtil.logWarn(TAG, "dmsdp device already disconnected");
                        state = 102;
                    } else {
                        controlChannelAlive = false;
                        enableInProgress.set(false);
                        handleAbnormalDisconnect(map);
                        int newState = 102;
                        if (!irrelevant) {
                            SmartCabinDataReporter.reportStatusReason(
                                    PhoneServiceStatusEnum.DMSDP_DISCONNECT.toNumber(), newState);
                        }
                        state = newState;
                    }
                    break;
                case 103:
                    // ICCE devices retry through retryConnect with its 3-second delay and limit of
                    // 4; other devices go through handleReconnect and also report the mapped
                    // connect error right away.
                    controlChannelAlive = false;
                    if (irrelevant) {
                        ecode = getErrorCodeMapped(map) + 100000000;
                        retryConnect(map);
                    } else {
                        handleReconnect();
                        handleConnectErrorCode(map);
                    }
                    break;
                default:
                    break;
            }
            notifyDeviceStateChange(state, ecode);
        }
    };

    /**
     * Tracks ACL connect and disconnect events only for the address equal to
     * currentDevice.getDeviceName(), the value createDmsdpDeviceById stores as the device's
     * bluetooth MAC.
     */
    private final LocalStatusCallBack btStatusCallback = new LocalStatusCallBack() {
        @Override
        public void onBtActionReceived(Intent intent) {
            if (intent == null) {
                LogUtil.logError(TAG, "intent is null");
                return;
            }
            String action = intent.getAction();
            LogUtil.logInfo(TAG, "receive bt action=" + action);
            if (action == null) {
                LogUtil.logWarn(TAG, "onReceive intent is null");
                return;
            }
            if (currentDevice == null) {
                LogUtil.logWarn(TAG, "mCurrentDevice is null");
                return;
            }
            BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (btDevice == null) {
                LogUtil.logError(TAG, "btDevice is null");
                return;
            }
            String btMac = btDevice.getAddress();
            String connectMac = currentDevice.getDeviceName();
            LogUtil.logInfo(TAG, "btDevice mac: " + StringUtils.maskMiddle(btMac)
                    + ",connectMac:" + StringUtils.maskMiddle(connectMac));
            if (btMac == null) {
                LogUtil.logError(TAG, "btDevice mac is null");
                return;
            }
            // Comparison ignores case, so an address in lower case still matches the car's.
            if (!btMac.equalsIgnoreCase(connectMac)) {
                LogUtil.logDebug(TAG, "btDevice mac is null");
                return;
            }
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equalsIgnoreCase(action)) {
                btDisconnected = false;
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equalsIgnoreCase(action)) {
                btDisconnected = true;
            }
        }
    };

    /**
     * Passes data from each subscribed channel to listeners with its channel type; a null or empty
     * payload is logged and dropped.
     */
    private final DataListener dataListener = new DataListener() {
        @Override
        public void onDataReceive(DMSDPDevice device, int type, byte[] bytes) {
            LogUtil.logInfo(TAG, "DataListener onDataReceive :" + type);
            if (bytes == null || bytes.length == 0) {
                LogUtil.logWarn(TAG, "onDataReceive bytes is null");
                return;
            }
            listeners.forEach(listener -> listener.onDataReceive(type, bytes));
        }
    };

    /**
     * Double-checked locking on the class; the instance is created on first use and never
     * replaced.
     */
    public static DmsdpAdapter getInstance() {
        if (instance == null) {
            synchronized (DmsdpAdapter.class) {
                if (instance == null) {
                    instance = new DmsdpAdapter();
                }
            }
        }
        return instance;
    }

    /**
     * Null and duplicate listeners are ignored, so each listener gets one callback per event.
     */
    public void addListener(DMSDPServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DMSDPServiceListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Sends a UTF-8 JSON resize message on data type 27; returns -1 when dvManager or dmsdpDevice
     * is missing, otherwise the kit's result, and reports any nonzero result.
     */
    public int sendAppResize(int height, int width, int type) {
        if (dvManager == null || dmsdpDevice == null) {
            return -1;
        }
        int ret = dvManager.sendData(dmsdpDevice, 27, buildAppResizeData(height, width, type));
        if (ret != 0) {
            com.hihonor.auto.datareport.smartcabin.DfxReporter.getInstance().reportDesktopFail(
                    DesktopFusionErrorCodeEnum.ERROR_SEND_APP_RESIZE_DATA.toNumber(), ret);
        }
        return ret;
    }

    /**
     * True while a reconnect or retry is counted, that is, from the first attempt until state 101,
     * a terminated retry or deInit resets the counter.
     */
    public boolean hasRetryAttempts() {
        return retryCount.get() > 0;
    }

    /**
     * Without a live control channel this starts a reconnect and returns without enabling, so the
     * caller must ask again after state 101. When the display is already enabled it is disabled
     * first, which sets the projection property to false before it is set again from the argument.
     */
    public void enableDisplayService(boolean supportInterconV2) {
        if (!controlChannelAlive) {
            LogUtil.logInfo(TAG, "enable display service fail, dmsdp control channel not ready");
            handleReconnect();
            return;
        }
        if (dvManager != null) {
            if (displayEnabled) {
                disableDisplayService();
            }
            SystemPropertiesEx.set("mscw.pc.projection.mode", Boolean.toString(supportInterconV2));
            int ret = dvManager.enableVirtualService(dmsdpDevice, EnumSet.of(Capability.DISPLAY),
                    null);
            LogUtil.logInfo(TAG, "start app need enable virtual display service enable:"
                    + displayEnabled + ",result:" + ret);
            // displayEnabled changes only through the observer's 204 event or the disable paths.
            // The cast type therefore follows the result of enableVirtualService.
            if (ret == 0) {
                CastManager.getInstance().setCastType(supportInterconV2 ? 1 : 2);
            } else {
                com.hihonor.auto.datareport.smartcabin.DfxReporter.getInstance().reportDesktopFail(
                        DesktopFusionErrorCodeEnum.ERROR_ENABLE_VIRTUAL.toNumber(), ret);
                DfxReporter.reportDmsdpEnableVirtualError(protocolType,
                        toCapabilityBits(EnumSet.of(Capability.DISPLAY)), ret);
            }
            // Reported as an enable whatever the result of the call.
            SmartCabinDataReporter.reportVirtualService(EnumSet.of(Capability.DISPLAY).toString(),
                    VirtualServiceEnum.ENABLE_VIRTUAL_SERVICE.toNumber());
        }
    }

    /**
     * Returns the kit's send result, or 0 without sending when dvManager or dmsdpDevice is
     * missing.
     */
    public int sendDataToRemote(int type, byte[] data) {
        int result = 0;
        if (dvManager != null && dmsdpDevice != null) {
            result = dvManager.sendData(dmsdpDevice, type, data);
        }
        LogUtil.logAutoConnect(TAG, "send data to remote, result = " + result);
        return result;
    }

    /**
     * Needs virtualAudioManager from onConnect and a dmsdpDevice. It starts a new high-priority
     * HandlerThread on each call and registers audioCallback on its looper, so speaker data
     * callbacks run there; a negative result from regSpeakerService returns false.
     */
    public boolean registerAudioCallback() {
        if (virtualAudioManager == null || dmsdpDevice == null) {
            LogUtil.logError(TAG, " regDMSDPAudioCallback, mVirtualAudioManager"
                    + " or mDmsdpDevice is null");
            return false;
        }
        audioThread = new HandlerThread("HighPriorityThread", HIGH_PRIORITY_THREAD_NICE);
        audioThread.start();
        audioHandler = new Handler(audioThread.getLooper());
        if (virtualAudioManager.regSpeakerService(dmsdpDevice.getDeviceId(),
                VoiceConfigs.audioConfigs, audioHandler, audioCallback, null) < 0) {
            LogUtil.logWarn(TAG, " registerDMSDPAudioDataCallback fail!");
            return false;
        }
        return true;
    }

    /**
     * Unregisters the speaker service by device id, then quits the handler thread and drops the
     * handler; deInit calls it only when audioHandler is set.
     */
    public void unRegAudioCallback() {
        if (virtualAudioManager == null) {
            LogUtil.logError(TAG, " unRegDMSDPAudioCallback, mVirtualAudioManager is null");
            return;
        }
        virtualAudioManager.unRegSpeakerService(dmsdpDevice.getDeviceId());
        if (audioThread != null) {
            audioThread.quit();
            audioThread = null;
        }
        if (audioHandler != null) {
            audioHandler = null;
        }
    }

    public boolean isDisplayEnabled() {
        return displayEnabled;
    }

    /**
     * Like enableDvService but with a caller-built map; the map must not be null, since its
     * IS_MULTI_STREAM entry is read for the log. Only types 2, 4 and 1024 map to a capability and
     * the kit result is not checked.
     */
    public void enableDvServiceEx(int type, Map<String, Object> map) {
        if (dvManager == null) {
            LogUtil.logWarn(TAG, "enableDvService DvManager is null");
            return;
        }
        Capability capility = toCapability(type);
        if (capility == null) {
            LogUtil.logWarn(TAG, "enableDvService capability is null");
            return;
        }
        LogUtil.logInfo(TAG, "enableVirtualServiceEx: " + type + " ,info: "
                + map.get("IS_MULTI_STREAM"));
        dvManager.enableVirtualService(dmsdpDevice, EnumSet.of(capility), map);
    }

    /**
     * Maps the type through toCapability (2 MIC, 4 SPEAKER, 1024 VIRTUALMODEM); other types are
     * ignored.
     */
    public void enableDvService(int type) {
        if (dvManager == null) {
            LogUtil.logWarn(TAG, "enableDvService DvManager is null");
            return;
        }
        Capability capility = toCapability(type);
        if (capility == null) {
            LogUtil.logWarn(TAG, "enableDvService capability is null");
            return;
        }
        // Both flags are 1 or 0, for example a virtual output but no registered focus callback
        // gives IS_MULTI_STREAM 1 and SPLIT_FOCUS_MODE 0. Only ICCE devices send this map; others
        // pass null.
        Map<String, Object> supportInfo = new HashMap<>();
        int multiStream = CarAudioManager.getInstance().hasVirtualOutput() ? 1 : 0;
        supportInfo.put("IS_MULTI_STREAM", multiStream);
        int focusState = CarAudioManager.getInstance().isFocusCallbackRegistered() ? 1 : 0;
        supportInfo.put("SPLIT_FOCUS_MODE", focusState);
        int ret;
        if (irrelevant) {
            LogUtil.logInfo(TAG, "enableVirtualService: " + type
                    + " , multiAudio: " + multiStream + " focusState: " + focusState);
            ret = dvManager.enableVirtualService(dmsdpDevice, EnumSet.of(capility), supportInfo);
        } else {
            LogUtil.logInfo(TAG, "enableVirtualService: " + type);
            ret = dvManager.enableVirtualService(dmsdpDevice, EnumSet.of(capility), null);
        }
        // A successful speaker enable tells listeners type 4 reached state 204 without waiting for
        // the observer event.
        if (type == 4 && ret == 0) {
            listeners.forEach(listener -> listener.onServiceStateChange(4, 204));
        }
    }

    /**
     * Only types the observer has reported, and that toCapability maps, are disabled; a failure is
     * reported with its capability bit code.
     */
    public void disableDvService(int type) {
        if (!enabledTypes.contains(type)) {
            LogUtil.logInfo(TAG, "disableDvService type is wrong=" + type);
            return;
        }
        if (dvManager == null) {
            LogUtil.logInfo(TAG, "disableDvService DvManager is null");
            return;
        }
        Capability capility = toCapability(type);
        if (capility == null) {
            LogUtil.logWarn(TAG, "disableDvService capability is null");
            return;
        }
        int ret = dvManager.disableVirtualService(dmsdpDevice,
                EnumSet.of(capility));
        if (ret != 0) {
            DfxReporter.reportDmsdpDisableVirtualError(protocolType,
                    toCapabilityBits(EnumSet.of(capility)), ret);
        }
    }

    /**
     * Passes the state straight through as the update code; it needs the display service captured
     * on state 201 and is skipped after a 206.
     */
    public void updateDisplayService(int state) {
        if (dvManager == null || displayService == null) {
            LogUtil.logInfo(TAG, "updateDisplayService DvManager or displayService is null");
            return;
        }
        int ret = dvManager.updateVirtualDeviceService(displayService, state, null);
        LogUtil.logInfo(TAG, "updateDisplayService result=" + ret);
    }

    /**
     * Disables CAMERA only when the last enable succeeded, and clears the flag even when the
     * disable call fails.
     */
    public void disableCameraService() {
        if (this.dvManager == null) {
            LogUtil.logInfo(TAG, "DvManager is null");
            return;
        }
        LogUtil.logInfo(TAG, "disableCameraService:" + cameraEnabled);
        if (cameraEnabled) {
            int ret = this.dvManager.disableVirtualService(dmsdpDevice,
                    EnumSet.of(Capability.CAMERA));
            if (ret != 0) {
                DfxReporter.reportDmsdpDisableVirtualError(protocolType,
                        toCapabilityBits(EnumSet.of(Capability.CAMERA)), ret);
            }
            cameraEnabled = false;
        }
    }

    /**
     * Runs once until deInit. A null context leaves the adapter uninitialised, and a null device
     * leaves the protocol fields at their defaults and dataChannels empty. The kit connection
     * result arrives later in connectCallback, so dvManager is still null when this returns.
     */
    public void init(Context context, BaseDevice device) {
        if (initialized) {
            LogUtil.logWarn(TAG, "has init return.");
            return;
        }
        if (context == null) {
            LogUtil.logWarn(TAG, "context is null, init failed");
            return;
        }
        LogUtil.logInfo(TAG, "init dmsdp service manager.");
        this.context = context;
        initialized = true;
        currentDevice = device;
        if (device != null) {
            // Set before initDataChannels and the kit connection, because the channel list,
            // audioConfigDone and the onConnect path all depend on it.
            protocolType = device.getProtocolType().toNumber();
            irrelevant = protocolType == ProtocolManager.ProtocolType.ICCE.toNumber();
            audioConfigDone = !irrelevant;
            initDataChannels();
        }
        registerBtStatusCallback();
        initDvKitConnection();
        registerCameraReceiver();
    }

    /**
     * Only ICCE devices get a cast helper, and only once until deInit; it is run with 4, 2 and
     * 1024, the same numbers toCapability maps to SPEAKER, MIC and VIRTUALMODEM.
     */
    public void initCastHelper() {
        if (irrelevant && castHelper == null) {
            castHelper = new AudioServiceController();
            castHelper.init(currentDevice);
            castHelper.execute(4);
            castHelper.execute(2);
            castHelper.execute(1024);
        }
    }

    /**
     * Also used to rebind after an ICCE disconnect. It clears btDisconnected before connecting,
     * and a nonzero immediate result is reported as code 210 plus an init error carrying the
     * protocol number.
     */
    private void initDvKitConnection() {
        btDisconnected = false;
        ReconnectUtil.updateAsyncConnect(false, null, true);
        int ret = DvKit.getInstance().connect(context, connectCallback);
        LogUtil.logInfo(TAG, "initDMSDPService result:" + ret);
        if (ret != 0) {
            reportErrorCode(210);
            if (currentDevice != null && currentDevice.getProtocolType() != null) {
                DfxReporter.reportDmsdpInitError(currentDevice.getProtocolType().toNumber(), ret);
            }
        }
    }

    /**
     * Must run after dvManager is set: it subscribes the observer, then builds dmsdpDevice from
     * getDeviceId2 before any data listener is attached to it. ICCE devices subscribe every entry
     * of dataChannels; others subscribe only channel 3.
     */
    private void subscribeDvEvents() {
        if (dvManager == null) {
            LogUtil.logError(TAG, "mDvManager is null");
            return;
        }
        int ret = dvManager.subscribe(EnumSet.of(ObserverEventType.VIRTUALDEVICE), deviceObserver);
        LogUtil.logInfo(TAG, "subscribe result:" + ret);
        String deviceId = getDeviceId2();
        LogUtil.logInfo(TAG, "register subscribe deviceId :" + StringUtils.maskMiddle(deviceId));
        dmsdpDevice = createDmsdpDeviceById(deviceId);
        if (irrelevant) {
            if (dataChannels == null) {
                return;
            }
            for (int channel : dataChannels) {
                if (dvManager != null) {
                    ret = dvManager.subscribeDataListener(dmsdpDevice, channel, dataListener);
                }
                // A failed channel subscription is only logged and the loop goes on with the
                // remaining channels.
                if (ret != 0) {
                    LogUtil.logWarn(TAG,
                            "subscribeDataListener channel type= " + channel + ", result:" + ret);
                }
            }
        } else if (dvManager != null) {
            ret = dvManager.subscribeDataListener(dmsdpDevice, 3, dataListener);
            LogUtil.logInfo(TAG, "subscribeDataListener result:" + ret);
        }
    }

    /**
     * Subscribes the observer again without rebuilding dmsdpDevice or data listeners; false when
     * dvManager is missing or the kit returns nonzero.
     */
    public boolean subscribeVirtualDevice() {
        if (dvManager == null) {
            LogUtil.logError(TAG, "mDvManager is null");
            return false;
        }
        int ret = dvManager.subscribe(EnumSet.of(ObserverEventType.VIRTUALDEVICE), deviceObserver);
        LogUtil.logInfo(TAG, "subscribe result:" + ret);
        if (ret != 0) {
            return false;
        }
        return true;
    }

    /**
     * Builds a speaker service handle with the id "speaker1" for the current device and sends it
     * update code 400; it does nothing without dvManager or dmsdpDevice.
     */
    private void releaseDmsdpAudioFocus() {
        if (dvManager == null || dmsdpDevice == null) {
            return;
        }
        String serviceId = "speaker1";
        DvService dvService = new DvService(dmsdpDevice.getDeviceId(), serviceId,
                Capability.SPEAKER, dmsdpDevice.getDeviceName());
        int ret = dvManager.updateVirtualDeviceService(dvService, 400, null);
        LogUtil.logInfo(TAG, "releaseDMSDPAudioFocus_result: " + ret);
    }

    /**
     * Undoes init in order: disable camera, then MIC and VIRTUALMODEM plus DISPLAY if it was
     * enabled, unsubscribe, release audio, drop the kit and reset state. The unsubscribe step
     * reads irrelevant and dataChannels, so it has to come before both are reset below.
     */
    public void deInit() {
        LogUtil.logInfo(TAG, "deInit mIsInit=" + initialized);
        if (!initialized) {
            return;
        }
        initialized = false;
        enabledTypes.clear();
        if (dvManager != null) {
            if (cameraEnabled) {
                int ret = dvManager.disableVirtualService(dmsdpDevice,
                        EnumSet.of(Capability.CAMERA));
                if (ret != 0) {
                    DfxReporter.reportDmsdpDisableVirtualError(protocolType,
                            toCapabilityBits(EnumSet.of(Capability.CAMERA)), ret);
                }
            }
            // With the display enabled the projection property is also reset here, since
            // disableDisplayService is not called.
            if (displayEnabled) {
                int ret = dvManager.disableVirtualService(
                        dmsdpDevice, EnumSet.of(Capability.MIC, Capability.DISPLAY,
                                Capability.VIRTUALMODEM));
                if (ret != 0) {
                    com.hihonor.auto.datareport.smartcabin.DfxReporter.getInstance().reportDesktopFail(
                            DesktopFusionErrorCodeEnum.ERROR_ENABLE_VIRTUAL.toNumber(), ret);
                    DfxReporter.reportDmsdpDisableVirtualError(protocolType,
                            toCapabilityBits(
                                    EnumSet.of(Capability.MIC, Capability.DISPLAY,
                                            Capability.VIRTUALMODEM)), ret);
                }
                SystemPropertiesEx.set("mscw.pc.projection.mode", Boolean.toString(false));
                SmartCabinDataReporter.reportVirtualService(
                        EnumSet.of(Capability.MIC, Capability.DISPLAY, Capability.VIRTUALMODEM)
                                .toString(), VirtualServiceEnum.DISABLE_VIRTUAL_SERVICE.toNumber());
            } else {
                int ret = dvManager.disableVirtualService(dmsdpDevice,
                        EnumSet.of(Capability.MIC, Capability.VIRTUALMODEM));
                if (ret != 0) {
                    com.hihonor.auto.datareport.smartcabin.DfxReporter.getInstance().reportDesktopFail(
                            DesktopFusionErrorCodeEnum.ERROR_ENABLE_VIRTUAL.toNumber(), ret);
                    DfxReporter.reportDmsdpDisableVirtualError(protocolType,
                            toCapabilityBits(EnumSet.of(Capability.MIC, Capability.VIRTUALMODEM)),
                            ret);
                }
                SmartCabinDataReporter.reportVirtualService(EnumSet.of(Capability.MIC,
                        Capability.VIRTUALMODEM).toString(),
                        VirtualServiceEnum.DISABLE_VIRTUAL_SERVICE.toNumber());
            }
            dvManager.unsubscribe(EnumSet.of(ObserverEventType.VIRTUALDEVICE), deviceObserver);
            if (irrelevant) {
                for (int channel : dataChannels) {
                    dvManager.unsubscribeDataListener(dmsdpDevice, channel);
                }
            } else {
                dvManager.unsubscribeDataListener(dmsdpDevice, 3);
            }
            releaseAudioService();
        }
        // Runs even when dvManager was already null, so the audio thread is still stopped.
        if (audioHandler != null) {
            unRegAudioCallback();
        }
        dvManager = null;
        DvKit.getInstance().disConnect();
        dvKitConnected = false;
        // Cleared after the disable and release calls above, so kit callbacks arriving later reach
        // no listener.
        listeners.clear();
        audioReleasing = false;
        retryCount.set(0);
        irrelevant = false;
        audioConfigDone = false;
        cameraEnabled = false;
        displayEnabled = false;
        displayService = null;
        frontCameraService = null;
        rearCameraService = null;
        protocolType = 0;
        currentDevice = null;
        controlChannelAlive = false;
        // Emptied here so initDataChannels refills it on the next init instead of returning early.
        dataChannels.clear();
        CarAudioManager.getInstance().release();
        if (cameraReceiver != null) {
            ReceiverRegisterHelper.unregisterReceiver(context, cameraReceiver);
            cameraReceiver = null;
        }
        if (castHelper != null) {
            castHelper.deInit();
            castHelper = null;
        }
        if (localStatusRegistry != null) {
            localStatusRegistry.unregisterPeerReceiver(btStatusCallback);
        }
    }

    /**
     * The receiver is exported but guarded by a signature-or-system permission, so only senders
     * holding it can deliver the camera broadcast.
     */
    private void registerCameraReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(HIHONOR_MEDIA_CAMERA_STATE_CHANGED_ACTION);
        cameraReceiver = new CameraStatusReceiver();
        ReceiverRegisterHelper.registerReceiverWithExported(context, cameraReceiver, filter,
                "hihonor.android.permission.HW_SIGNATURE_OR_SYSTEM",
                null, Context.RECEIVER_EXPORTED);
    }

    /**
     * Fills the map only for camera status 1; handleCameraState calls it after checking that at
     * least one camera service exists, so the fallback below has a service to read. For example id
     * "1" with only a rear service "Camera_0" gives ONLY_REQUEST as an empty list, CAMERA_1 as
     * "Camera_0" and PHYSICAL_CAMERA as "1".
     */
    private Map<String, Object> buildCapabilityMap() {
        Map<String, Object> map = new HashMap<>(3);
        if (cameraStatus == 1) {
            map.put("ONLY_REQUEST", new ArrayList<>());
            if ("1".equals(cameraId)) {
                DvService service = frontCameraService;
                map.put("CAMERA_1", (service == null ? rearCameraService : service).getServiceId());
            } else if ("0".equals(cameraId)) {
                DvService service = rearCameraService;
                map.put("CAMERA_0", (service == null ? frontCameraService : service).getServiceId());
            }
            LogUtil.logInfo(TAG, "cameraStateChange... camera id:" + cameraId);
            if (!TextUtils.isEmpty(cameraId)) {
                map.put("PHYSICAL_CAMERA", cameraId);
            }
        }
        return map;
    }

    /**
     * Passes the final state and error code to every listener, after the observer has updated its
     * own flags.
     */
    private void notifyDeviceStateChange(int state, int errorCode) {
        listeners.forEach(
                listener -> listener.onDeviceStateChange(state, errorCode));
    }

    /**
     * Runs once until deInit clears audioReleasing. It calls setMediaMuteState with -100 only when
     * media is not muted, releases the speaker focus, then after 2 seconds stops media play and
     * calls it with 100 if media is muted, one second later when a stop took place. The speaker
     * service is disabled at once, without waiting for the delayed steps.
     */
    private synchronized void releaseAudioService() {
        if (audioReleasing) {
            return;
        }
        LogUtil.logInfo(TAG, "releaseAudioService.");
        audioReleasing = true;
        if (!MediaCommonUtil.isMediaMute(context)) {
            MediaCommonUtil.setMediaMuteState(context, -100, 0);
        }
        releaseDmsdpAudioFocus();
        AppExecutors.getInstance().executeDelayedIo(new Runnable() {
            @Override
            public void run() {
                if (MediaCommonUtil.stopMediaPlay(context)) {
                    AppExecutors.getInstance().executeDelayedIo(new Runnable() {
                        @Override
                        public void run() {
                            if (MediaCommonUtil.isMediaMute(context)) {
                                MediaCommonUtil.setMediaMuteState(context, 100, 0);
                            }
                        }
                    }, 1000L);
                } else if (MediaCommonUtil.isMediaMute(context)) {
                    MediaCommonUtil.setMediaMuteState(context, 100, 0);
                }
            }
        }, 2000L);
        disableSpeakerService();
    }

    /**
     * Reported as a disable whatever the call result; nothing happens without dvManager.
     */
    private void disableSpeakerService() {
        if (dvManager != null) {
            int ret = dvManager.disableVirtualService(dmsdpDevice, EnumSet.of(Capability.SPEAKER));
            LogUtil.logInfo(TAG, "disable speaker service : " + ret);
            if (ret != 0) {
                DfxReporter.reportDmsdpDisableVirtualError(protocolType,
                        toCapabilityBits(EnumSet.of(Capability.SPEAKER)), ret);
            }
            SmartCabinDataReporter.reportVirtualService(EnumSet.of(Capability.SPEAKER).toString(),
                    VirtualServiceEnum.DISABLE_VIRTUAL_SERVICE.toNumber());
        }
    }

    /**
     * Enables the capability set and info map from the first listener that answers; with no answer
     * the set is empty and the info map too. Failure is reported as code 213, and a success that
     * includes SPEAKER tells listeners type 4 reached state 204.
     */
    private void enableVirtualServiceForDevice() {
        if (currentDevice == null) {
            LogUtil.logInfo(TAG, "connect device is null");
            return;
        }
        EnumSet<Capability> capSet = getCapabilitySet();
        Map<String, Object> mapInfo = getCapabilityInfo();
        if (dvManager == null) {
            LogUtil.logInfo(TAG, "connect mDvManager is null");
            return;
        }
        int ret = dvManager.enableVirtualService(dmsdpDevice, capSet, mapInfo);
        if (ret != 0) {
            LogUtil.logWarn(TAG, "enable virtual service failed");
            com.hihonor.auto.datareport.smartcabin.DfxReporter.getInstance().reportDesktopFail(
                    DesktopFusionErrorCodeEnum.ERROR_ENABLE_VIRTUAL.toNumber(), ret);
            DfxReporter.reportDmsdpEnableVirtualError(protocolType, toCapabilityBits(capSet), ret);
            reportErrorCode(213);
            return;
        }
        if (capSet != null && capSet.contains(Capability.SPEAKER)) {
            listeners.forEach(listener -> listener.onServiceStateChange(4, 204));
        }
    }

    /**
     * An empty string stands for both no dvManager and a kit that throws while reporting its
     * capabilities.
     */
    public String getEngineCapability() {
        if (dvManager == null) {
            return "";
        }
        try {
            return dvManager.getEngineCapability();
        } catch (Exception e) {
            LogUtil.logWarn(TAG, "not supported to get engine capabilities");
            return "";
        }
    }

    /**
     * Rounds toward zero to an even number through integer division: 7 gives 6, 8 stays 8 and -3
     * gives -2.
     */
    private static int roundDownToEven(int num) {
        return (num / 2) * 2;
    }

    /**
     * Portrait input sends only the even display size; otherwise the size is halved into media
     * dimensions and doubled back, so both display values are multiples of 4. For example height
     * 1082 and width 1922 round to 1082 and 1922, halve to 541 and 961, round to 540 and 960, and
     * give a 1920 by 1080 display. A JSON error yields an empty array.
     */
    private static byte[] buildAppResizeData(int height, int width, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MsgType", 0);
            jsonObject.put("MultiWindowMode", 1);
            int roundedHeight = roundDownToEven(height);
            int roundedWidth = roundDownToEven(width);
            if (roundedHeight > roundedWidth) {
                jsonObject.put("DisplayWidth", roundedWidth);
                jsonObject.put("DisplayHeight", roundedHeight);
            } else {
                int mediaWidth = roundDownToEven(roundedWidth / 2);
                int mediaHeight = roundDownToEven(roundedHeight / 2);
                jsonObject.put("MediaWidth", mediaWidth);
                jsonObject.put("MediaHeight", mediaHeight);
                jsonObject.put("DisplayWidth", mediaWidth * 2);
                jsonObject.put("DisplayHeight", mediaHeight * 2);
            }
            return jsonObject.toString().getBytes(
                    Charset.forName("UTF-8"));
        } catch (JSONException exception) {
            LogUtil.logError(TAG, "create json fail.");
            return new byte[0];
        }
    }

    /**
     * ICCE devices use the id of the device passed to init; others use the hardware address of the
     * connected MagicLink device. An empty string is returned when the chosen device is null.
     */
    private String getDeviceId2() {
        if (irrelevant) {
            BaseDevice baseDevice = currentDevice;
            if (baseDevice != null) {
                return baseDevice.getDeviceId();
            }
        } else {
            BaseDevice baseDevice2 =
                    HonorAutoDeviceManager.getInstance().getConnectedMagicLinkDevice();
            if (baseDevice2 != null) {
                return baseDevice2.getHardwareAddress();
            }
        }
        return "";
    }

    /**
     * Allows at most three scheduled attempts (while the count is 0, 1 or 2); the next call
     * reports a failure step and returns. Each attempt waits 1 second, then re-enables the
     * capability set if the kit is bound or reconnects the kit if not. Nothing happens unless
     * MagicLinkAdapter has a car device.
     */
    public void handleReconnect() {
        LogUtil.logInfo(TAG, "handle reconnect local dmsdp service is connected:"
                + dvKitConnected + ",is enable dv service going:" + enableInProgress.get());
        if (enableInProgress.get()) {
            LogUtil.logInfo(TAG, "is enable dv service going");
            return;
        }
        BaseDevice device = MagicLinkAdapter.getInstance().getCarDevice();
        if (device != null) {
            if (retryCount.get() > 2) {
                LogUtil.logWarn(TAG, "has retry to connect dmsdp failed");
                if (currentDevice != null) {
                    BigDataReporter.reportFailureStep(currentDevice.getProtocolType().toNumber(),
                            currentDevice.getConnectType().toNumber(),
                            currentDevice.getDeviceSerial(),
                            currentDevice.getDeviceKey(), 2, 2);
                }
                return;
            }
            retryCount.incrementAndGet();
            // Stays set after the task runs; only device states 101 or 102/106 clear it, so each
            // attempt waits for the kit's answer.
            enableInProgress.set(true);
            AppExecutors.getInstance().executeDelayedIo(() -> {
                if (dvKitConnected) {
                    EnumSet<Capability> capSet = getCapabilitySet();
                    Map<String, Object> mapInfo = getCapabilityInfo();
                    if (dvManager != null) {
                        int res = dvManager.enableVirtualService(dmsdpDevice, capSet, mapInfo);
                        LogUtil.logInfo(TAG, "retry enable virtual service, result:" + res);
                    }
                } else {
                    DvKit.getInstance().connect(context, connectCallback);
                }
            }, 1000L);
        }
    }

    /**
     * Adds 100000000 to the code, so 213 becomes 100000213. While a connection exists it is stored
     * as the disconnect code; otherwise listeners get it as a connection exception.
     */
    private void reportErrorCode(int code) {
        LogUtil.logInfo(TAG, "DMSDP error: " + code);
        int stateErrCode = 100000000 + code;
        if (HonorAutoDeviceManager.getInstance().isConnectedState()) {
            ReportManager.getInstance().setDisconnectCode(stateErrCode);
            LogUtil.logInfo(TAG, "disconnect error");
        } else {
            LogUtil.logInfo(TAG, "connect error");
            listeners.forEach(listener -> listener.onConnException(stateErrCode));
        }
    }

    /**
     * Reads an Integer ERROR_CODE from the event map; a null map or any other value type gives
     * 211.
     */
    private int getErrorCode(Map<String, Object> map) {
        int errorCode = 211;
        if (map != null) {
            Object objErrorCode = map.get("ERROR_CODE");
            if (objErrorCode instanceof Integer) {
                errorCode = (Integer) objErrorCode;
            }
        }
        return errorCode;
    }

    /**
     * Called for ICCE devices on state 103. After the error filter it gives up at a count of 4 by
     * reporting the connect error; otherwise it retries after 3 seconds on the background handler.
     * The counter goes up before each re-enable and back to 0 on state 101, so it counts failures
     * in a row.
     */
    private void retryConnect(Map<String, Object> map) {
        if (!shouldRetryConnect(map)) {
            return;
        }
        if (retryCount.get() >= 4) {
            LogUtil.logWarn(TAG, "has retry to connect dmsdp failed for several times");
            handleConnectErrorCode(map);
        } else {
            LogUtil.logDebug(TAG, "waiting for retry connect");
            AppExecutors.getInstance().getBackgroundHandler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.logInfo(TAG, "retry connect dmsdp service start");
                            // An async connect in progress or a bluetooth drop after more than one
                            // retry ends the cycle, reported as 233 or 234 respectively, and the
                            // counter and flag are reset.
                            if (ReconnectUtil.isAsyncConnectRunning() || (btDisconnected
                                    && retryCount.get() > 1)) {
                                LogUtil.logInfo(TAG, " received the reconnection signal and "
                                        + "terminated the retry:" + retryCount.get());
                                if (btDisconnected) {
                                    reportErrorCode(234);
                                } else {
                                    reportErrorCode(233);
                                }
                                retryCount.set(0);
                                btDisconnected = false;
                                return;
                            }
                            retryCount.incrementAndGet();
                            // Listeners reset their connect state before the new enable attempt,
                            // which leads to a fresh 101 or 103.
                            listeners.forEach(DMSDPServiceListener::onResetConnectState);
                            enableVirtualServiceForDevice();
                        }
                    }, 3000L);
        }
    }

    /**
     * Uses the absolute code, so -2014 counts as 2014. 2014 tells listeners 2014 without the
     * 100000000 offset and re-enables at once; 2018 reports a connect error; both end the retry.
     * Any other code allows it.
     */
    private boolean shouldRetryConnect(Map<String, Object> map) {
        int errCode = Math.abs(getErrorCode(map));
        if (errCode == 2014) {
            LogUtil.logDebug(TAG, "wifi is connected to car ap, disconnect.");
            listeners.forEach(listener -> listener.onConnException(2014));
            enableVirtualServiceForDevice();
            return false;
        }
        if (errCode == 2018) {
            LogUtil.logInfo(TAG, "car pwd invalid, no need retry");
            handleConnectErrorCode(map);
            return false;
        }
        return true;
    }

    private void handleAbnormalDisconnect(Map<String, Object> abMap) {
        int errCode = getErrorCode(abMap);
        LogUtil.logInfo(TAG, "abnormal disconnect errorCode: " + errCode);
        reportErrorCode(errCode);
    }

    /**
     * Codes above ErrorCodeMapper.baseCode are reduced by it before reportErrorCode adds
     * 100000000.
     */
    private void handleServiceAbnormalCode(Map<String, Object> map) {
        int errCode = getErrorCode(map);
        LogUtil.logInfo(TAG, "device service abnormal errorCode: " + errCode);
        if (errCode > ErrorCodeMapper.baseCode) {
            errCode -= ErrorCodeMapper.baseCode;
        }
        reportErrorCode(errCode);
    }

    private void handleSessionErrorCode(Map<String, Object> map) {
        int errCode = getErrorCode(map);
        LogUtil.logInfo(TAG, "dmsdp session errorCode: " + errCode);
        reportErrorCode(errCode);
    }

    /**
     * The default 211 is passed through unchanged; other codes are made positive and offset by
     * 1000 for ICCE devices or 1100 for others. For example -5 on an ICCE device becomes 1005 and
     * is reported as 100001005.
     */
    private void handleSendDataErrorCode(Map<String, Object> map) {
        int errCode = Math.abs(getErrorCode(map));
        LogUtil.logInfo(TAG, "send data errorCode: " + errCode);
        if (errCode != 211) {
            errCode += (irrelevant ? 1000 : 1100);
        }
        reportErrorCode(errCode);
    }

    private void handleConnectErrorCode(Map<String, Object> map) {
        int errCode = Math.abs(getErrorCode(map));
        LogUtil.logInfo(TAG, "device connect errorCode: " + errCode);
        reportErrorCode(ErrorCodeMapper.mapCode(errCode));
    }

    /**
     * Same mapping as handleConnectErrorCode but returned instead of reported; state 103 adds
     * 100000000 to it for the listeners.
     */
    private int getErrorCodeMapped(Map<String, Object> map) {
        int innerErrorCode = getErrorCode(map);
        int absErrorCode = Math.abs(innerErrorCode);
        return ErrorCodeMapper.mapCode(absErrorCode);
    }

    /**
     * Needs the proxy from LocalDeviceManager; with none, ACL events are not tracked and
     * btDisconnected stays false.
     */
    private void registerBtStatusCallback() {
        localStatusRegistry = LocalDeviceManager.getInstance().getBtProxy();
        if (localStatusRegistry != null) {
            localStatusRegistry.registerCallback(btStatusCallback);
        }
    }

    /**
     * Only state 215 is filtered: when property 2203 is a String without "RemoteCtrlEvent", the
     * display event is dropped. A missing or non-String property, and every other state, lets the
     * event through.
     */
    private boolean shouldAbandonStateChange(DvService service, int state) {
        if (state == 215) {
            Object capObj = service.getProperties(2203);
            if (capObj instanceof String) {
                String objString = (String) capObj;
                LogUtil.logInfo(TAG, "abandonStateChange objString=" + objString);
                return !objString.contains("RemoteCtrlEvent");
            }
        }
        return false;
    }

    /**
     * Builds the device with type 4. ICCE devices get the name, bluetooth MAC, session key and
     * properties 2205 and 2206 from currentDevice, or nothing more when it is null; others get
     * properties 1034 and 1038 set to 1.
     */
    private DMSDPDevice createDmsdpDeviceById(String deviceId) {
        DMSDPDevice d = new DMSDPDevice(deviceId, 4);
        if (irrelevant) {
            if (currentDevice == null) {
                return d;
            }
            d.setDeviceName(currentDevice.getDeviceKey());
            d.setBluetoothMac(currentDevice.getDeviceName());
            d.setSessionKey(currentDevice.getRawData());
            d.addProperties(2205, buildDisplayNameJson());
            d.addProperties(2206, currentDevice.getMatchedPhoneUdid());
        } else {
            d.addProperties(1034, 1);
            d.addProperties(1038, 1);
        }
        return d;
    }

    /**
     * Yields {"MsgType":2,"DisplayName":"ICCEDisplay"}; on a JSON error it returns whatever was
     * put before the failure.
     */
    private String buildDisplayNameJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("MsgType", 2);
            obj.put("DisplayName", "ICCEDisplay");
        } catch (JSONException e) {
            LogUtil.logError(TAG, "put json exception!");
        }
        return obj.toString();
    }

    /**
     * Maps the public type numbers to capabilities: 2 MIC, 4 SPEAKER, 1024 VIRTUALMODEM; other
     * numbers give null, which callers treat as a no-op.
     */
    @Nullable
    private Capability toCapability(int type) {
        switch (type) {
            case 2:
                return Capability.MIC;
            case 4:
                return Capability.SPEAKER;
            case 1024:
                return Capability.VIRTUALMODEM;
            default:
                return null;
        }
    }

    /**
     * State 201 captures the handle for updateDisplayService, 204 marks the display enabled, 205
     * clears it and resets the desktop mode only while initialised, and 206 clears both the handle
     * and the flag.
     */
    private void handleDisplayServiceState(int state, DvService service) {
        switch (state) {
            case 201:
                displayService = service;
                break;
            case 204:
                displayEnabled = true;
                SmartCabinDataReporter.reportStatusReason(
                        PhoneServiceStatusEnum.CAST_START.toNumber(), 204);
                break;
            case 205:
                SmartCabinDataReporter.reportStatusReason(
                        PhoneServiceStatusEnum.CAST_DISCONNECT.toNumber(), 205);
                displayEnabled = false;
                if (initialized) {
                    LogUtil.logInfo(TAG, "display service disconnect");
                    CarAudioManager.getInstance().resetDesktopMode();
                }
                break;
            case 206:
                displayService = null;
                LogUtil.logInfo(TAG, "display service abnormal");
                displayEnabled = false;
                break;
            default:
                break;
        }
    }

    /**
     * On state 201 the service id picks the slot: "Camera_0" or "Camera_camRear" go to the rear
     * field, "Camera_1" or "Camera_camFront" to the front field, and other ids are ignored; states
     * 205 and 206 are only logged.
     */
    private void handleCameraServiceState(DvService service, int state) {
        switch (state) {
            case 201:
                LogUtil.logInfo(TAG, "camera service Id:" + service.getServiceId());
                if ("Camera_0".equals(service.getServiceId())
                        || "Camera_camRear".equals(service.getServiceId())) {
                    rearCameraService = service;
                } else if ("Camera_1".equals(service.getServiceId())
                        || "Camera_camFront".equals(service.getServiceId())) {
                    frontCameraService = service;
                }
                break;
            case 205:
                LogUtil.logInfo(TAG, "camera disabled");
                break;
            case 206:
                LogUtil.logInfo(TAG, "camera abnormal");
                break;
            default:
                break;
        }
    }

    /**
     * Acts once per init and only on state 201 for ICCE devices: a String in property 2102 is
     * applied as the multi-audio configuration, and focus control starts whether or not the
     * property was present.
     */
    private void handleAudioServiceState(DvService service, int state) {
        if (state != 201) {
            return;
        }
        LogUtil.logInfo(TAG, "audio multi type: "
                + CarAudioManager.getInstance().getOutputType());
        if (audioConfigDone || !irrelevant) {
            return;
        }
        audioConfigDone = true;
        Object obj = service.getProperties(2102);
        LogUtil.logInfo(TAG, "DMSDP multiAudioConfig: " + obj);
        if (obj instanceof String) {
            String objString = (String) obj;
            CarAudioManager.getInstance().applyMultiAudioConfig(objString);
        }
        CarAudioManager.getInstance().startAudioFocusControl();
    }

    // data channel types subscribed for ICCE devices
    private void initDataChannels() {
        // Because of this early return a second call does not add the channels twice; deInit
        // empties the list so the next init refills it.
        if (dataChannels == null) {
            return;
        }
        if (dataChannels.size() > 0) {
            LogUtil.logAutoConnect(TAG, "icce data channel has been initialized.");
            return;
        }
        dataChannels.add(0x00000002);
        dataChannels.add(0x00000011);
        dataChannels.add(0x00000191);
        dataChannels.add(0x00000192);
        dataChannels.add(0x00000193);
        dataChannels.add(0x000001f4);
        dataChannels.add(0x000001f5);
        dataChannels.add(0x000001f6);
        dataChannels.add(0x000001f7);
        dataChannels.add(0x000001f8);
        dataChannels.add(0x000001f9);
        dataChannels.add(0x000001fa);
        dataChannels.add(0x000001fb);
        dataChannels.add(0x000001fc);
        dataChannels.add(0x000001fd);
        dataChannels.add(0x000001fe);
        dataChannels.add(0x000001ff);
        dataChannels.add(0x00000206);
        dataChannels.add(0x00000259);
        dataChannels.add(0x0000025a);
        dataChannels.add(0x0000025b);
        dataChannels.add(0x000002bd);
        dataChannels.add(PROFILE_UMP_AUDIO_CHANNEL);
        dataChannels.add(0x00000207);
        dataChannels.add(0x00000209);
        dataChannels.add(0x0000020a);
        dataChannels.add(0x0000020b);
        dataChannels.add(0x00000210);
        dataChannels.add(0x00000211);
        dataChannels.add(0x00000214);
        dataChannels.add(0x00000215);
        dataChannels.add(0x0000021f);
        dataChannels.add(0x00000213);
        dataChannels.add(0x00000203);
        dataChannels.add(0x00000204);
    }

    // builds a hex-digit flag per capability and reads the hex string back as a decimal number
    private int toCapabilityBits(EnumSet<Capability> capabilitySet) {
        // The base bit keeps eight hex digits in the string. MIC with CAMERA gives 0x10000011 and
        // the string 10000011; VIRTUALMODEM has no flag, so MIC with VIRTUALMODEM gives 10000010.
        int bits = 0x10000000;
        if (capabilitySet != null) {
            if (capabilitySet.contains(Capability.CAMERA)) {
                bits |= 0x10000001;
            }
            if (capabilitySet.contains(Capability.MIC)) {
                bits |= 0x0010;
            }
            if (capabilitySet.contains(Capability.SPEAKER)) {
                bits |= 0x0100;
            }
            if (capabilitySet.contains(Capability.DISPLAY)) {
                bits |= 0x1000;
            }
        }
        // Whatever parseIntOrDefault makes of the hex string is both logged and returned.
        int ret = StringUtils.parseIntOrDefault(Integer.toHexString(bits), 0);
        LogUtil.logInfo(TAG, "getDmsdpCapabilitySet result: " + ret);
        return ret;
    }

    @NonNull
    private Map<String, Object> getCapabilityInfo() {
        for (DMSDPServiceListener listener : listeners) {
            if (listener == null) {
                LogUtil.logWarn(TAG, "getCapabilityInfo, listener is null");
                continue;
            }
            Bundle bundle = listener.onGetCapabilityInfo();
            if (bundle != null && !bundle.isEmpty()) {
                return buildCapabilityInfoMap(bundle);
            }
        }
        return new HashMap<>();
    }

    @Nullable
    private EnumSet<Capability> getCapabilitySet() {
        for (DMSDPServiceListener listener : listeners) {
            if (listener == null) {
                LogUtil.logWarn(TAG, "getCapabilitySet, listener is null");
                continue;
            }
            List<Integer> list = listener.onGetCapabilitySet();
            if (list != null && !list.isEmpty()) {
                return toCapabilitySet(list);
            }
        }
        return EnumSet.noneOf(Capability.class);
    }

    /**
     * Unknown type numbers are skipped and repeats collapse, so a list of MIC, MIC and an unknown
     * number gives a set with MIC alone.
     */
    private EnumSet<Capability> toCapabilitySet(List<Integer> capabilityList) {
        EnumSet<Capability> capabilitySet = EnumSet.noneOf(Capability.class);
        for (int capability : capabilityList) {
            Capability preCap = toCapabilityFromType(capability);
            if (preCap != null) {
                capabilitySet.add(preCap);
            }
        }
        return capabilitySet;
    }

    @Nullable
    private Capability toCapabilityFromType(int typeCap) {
        if (CapabilityIndex.MIC_INDEX == typeCap) {
            return Capability.MIC;
        } else if (CapabilityIndex.SPEAKER_INDEX == typeCap) {
            return Capability.SPEAKER;
        } else if (CapabilityIndex.CAMERA_INDEX == typeCap) {
            return Capability.CAMERA;
        } else if (CapabilityIndex.DISPLAY_INDEX == typeCap) {
            return Capability.DISPLAY;
        }
        return null;
    }

    /**
     * Produces a map whose only key is ONLY_REQUEST, holding the profile descriptors of the
     * recognised capabilities; a bundle without that key gives an empty list.
     */
    private Map<String, Object> buildCapabilityInfoMap(Bundle bundle) {
        List<Object> types = new ArrayList<>();
        if (bundle == null) {
            LogUtil.logWarn(TAG, "getCapabilityInfoMap, bundle is null");
            return new HashMap<>();
        }
        bundle.keySet().forEach(key -> collectCapabilityInfo(bundle, types, key));
        Map<String, Object> caps = new HashMap<>();
        caps.put("ONLY_REQUEST", types);
        return caps;
    }

    /**
     * Only an int[] under ONLY_REQUEST contributes; other keys and value types are skipped, and
     * unknown numbers in the array are dropped.
     */
    private void collectCapabilityInfo(Bundle bundle, List<Object> types, String key) {
        if ("ONLY_REQUEST".equals(key)) {
            Object valueObj = bundle.get(key);
            if (valueObj instanceof int[]) {
                int[] values = (int[]) valueObj;
                LogUtil.logDebug(TAG, "getCapabilityInfoMap, key:"
                        + key + ", value:" + Arrays.toString(values));
                for (int value : values) {
                    Capability preCap = toCapabilityFromType(value);
                    if (preCap != null) {
                        types.add(preCap.getProfileDesc());
                    }
                }
            }
        }
    }

    /**
     * A no-op unless the display is enabled. A successful disable sets cast type 0, and the
     * projection property and displayEnabled are reset even when the kit call fails.
     */
    public void disableDisplayService() {
        if (dvManager == null) {
            LogUtil.logInfo(TAG, "disable display service, DvManager is null");
            return;
        }
        if (!displayEnabled) {
            LogUtil.logInfo(TAG, "disable display service, service not enable");
            return;
        }
        int ret = dvManager.disableVirtualService(dmsdpDevice,
                EnumSet.of(Capability.DISPLAY));
        if (ret == 0) {
            CastManager.getInstance().setCastType(0);
        } else {
            com.hihonor.auto.datareport.smartcabin.DfxReporter.getInstance().reportDesktopFail(
                    DesktopFusionErrorCodeEnum.ERROR_ENABLE_VIRTUAL.toNumber(), ret);
            DfxReporter.reportDmsdpDisableVirtualError(protocolType,
                    toCapabilityBits(EnumSet.of(Capability.DISPLAY)), ret);
        }
        SmartCabinDataReporter.reportVirtualService(EnumSet.of(Capability.DISPLAY).toString(),
                VirtualServiceEnum.DISABLE_VIRTUAL_SERVICE.toNumber());
        SystemPropertiesEx.set("mscw.pc.projection.mode", Boolean.toString(false));
        displayEnabled = false;
    }

    public boolean hasCastHelper() {
        return castHelper != null;
    }

    public DMSDPDevice getConnectedDmsdpDevice() {
        return dmsdpDevice;
    }

    /**
     * Replaces the target device with a bare type-12 device carrying only the id, without the
     * properties createDmsdpDeviceById adds; later sends and audio registration use it.
     */
    public void setDeviceIdForDmsdp(String deviceId) {
        dmsdpDevice = new DMSDPDevice(deviceId, 12);
    }

    /**
     * Serialised on LOCK. Any state other than 1 stops media play, and state 1 while the local
     * control channel is down starts handleReconnect.
     */
    public void handleRemoteServiceState(int state) {
        synchronized (LOCK) {
            if (state != 1) {
                MediaCommonUtil.stopMediaPlay(context);
            }
            LogUtil.logInfo(TAG, "handle remote dmsdp service state change:" + state
                    + ",local dmsdp control channel ready:" + controlChannelAlive);
            if (state == 1 && !controlChannelAlive) {
                handleReconnect();
            }
        }
    }
}
