/*
 * Drives one distributed virtual-device session through the DvKit SDK. init connects the kit, and
 * the connect callback then obtains a DvManager, subscribes the device observer and the data
 * channels, and enables the first set of virtual capabilities. Observer callbacks feed device and
 * per-service state changes back into the shared flags (connected, speakerEnabled, displayEnabled,
 * cameraEnabled) and the cached DvService handles, and pass errors, cast state and incoming data
 * on to the registered listeners. The service-control methods return early while no manager is
 * held. A camera-state broadcast receiver enables or disables the virtual camera as the local
 * camera changes state. deInit disables services, unsubscribes and resets state; in ICCE mode it
 * releases the speaker and the kit connection one second later, after pausing local media.
 */
package com.hihonor.autoservice.framework.dmsdp;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.BadParcelableException;
import android.service.notification.NotificationListenerService;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.hihonor.autoservice.service.audio.CarAudioManager;

import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.datareport.smartcabin.DfxReporter;
import com.hihonor.auto.utils.AnonymizeUtils;
import com.hihonor.auto.utils.DeviceInfoUtils;
import com.hihonor.auto.utils.Logger;
import com.hihonor.auto.utils.ReceiverUtils;
import com.hihonor.auto.utils.TaskScheduler;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.dmsdpsdk.DMSDPConfig;
import com.hihonor.dmsdpsdk.DMSDPDevice;
import com.hihonor.dmsdpsdk.DataListener;
import com.hihonor.dmsdpsdk.common.Capability;
import com.hihonor.dmsdpsdk.common.DvService;
import com.hihonor.dmsdpsdk.common.ObserverEventType;
import com.hihonor.dmsdpsdk.dvproxy.DvKit;
import com.hihonor.dmsdpsdk.dvproxy.DvManager;
import com.hihonor.dmsdpsdk.dvproxy.IDvDeviceObserver;
import com.hihonor.dmsdpsdk.dvproxy.IDvKitConnectCallback;
import com.hihonor.dmsdpsdk.dvproxy.VirtualAudioManager;
import com.hihonor.dmsdpsdk.dvproxy.VirtualCameraManager;
import com.hihonor.dmsdpsdk.dvproxy.VirtualManager;
import com.hihonor.dmsdpsdk.dvproxy.VirtualModemManager;

import connection.ConnectionManager;

import desk.SuperDeskManager;

import display.DisplayModeManager;

import errorcode.DMSDPDeviceError;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import multiaudio.MultiAudioManager;

import org.json.JSONException;
import org.json.JSONObject;

import datareport2.SmartCabinDataReporter;

/**
 * Used as a single shared instance through getInstance. Its public fields are read and written by
 * SDK callbacks, the camera receiver and the delayed speaker task, with no locking other than the
 * volatile markers.
 */
public class DMSDPServiceManager {
    public static final String FILED_APP_NAME = "DisplayName";
    private static final String FILED_DISPLAY_HEIGHT = "DisplayHeight";
    public static final String FILED_DISPLAY_INFO = "MsgType";
    private static final String FILED_DISPLAY_WIDTH = "DisplayWidth";
    private static final String FILED_MULTI_WIN = "MultiWindowMode";
    private static final String TAG = "DMSDPAdapter";
    /**
     * Written once under the class lock in getInstance; it is volatile so that the unlocked first
     * check sees a fully built object.
     */
    public static volatile DMSDPServiceManager instance = null;
    public BaseDevice baseDevice;
    public DMSDPDeviceStateListener deviceStateListener;
    public MultiAudioManager multiAudioManager;
    public DvManager dvManager = null;
    public DMSDPServiceListener serviceListener = null;
    /**
     * Data channel ids subscribed in ICCE mode. initDataChannels fills it, subscribeEvents and
     * deInit walk it, and it is emptied at the end of deInit.
     */
    public ArrayList<Integer> dataChannels = new ArrayList<>(21);
    public Context context = null;
    public DMSDPDevice device = null;
    /**
     * Guards init and deInit so each runs once per session. init sets it before the kit connects,
     * and deInit clears it as its first change.
     */
    public boolean initialized = false;
    public boolean connected = false;
    public boolean displayEnabled = false;
    public boolean cameraEnabled = false;
    /**
     * Updated by the SDK audio state callbacks and by the delayed speaker task.
     * executeShiftSpeaker reads it to choose between enabling and disabling the speaker.
     */
    public volatile boolean speakerEnabled = false;
    public DvService displayService = null;
    /**
     * When true, the first audio state 201 skips the multi-audio setup. init sets it to true
     * outside ICCE mode, so that setup only ever runs for ICCE.
     */
    public boolean multiAudioInitialized = false;
    public List<DMSDPSpeakerStateListener> speakerStateListeners = new ArrayList();
    /**
     * Numeric protocol of the bound device, passed to every error report. It stays 0 until init
     * sees a device and returns to 0 after deInit.
     */
    public int protocolType = 0;
    /**
     * Last camera id and camera state taken from the camera broadcast. Each keeps its old value
     * when a later intent lacks that extra.
     */
    public String cameraId = null;
    public int cameraStatus = 0;
    public DvService camera1Service = null;
    public DvService camera0Service = null;
    /**
     * Service types seen in any capability state callback, with 256 and 512 stored as 1024.
     * disableDvService refuses any type that is not recorded here, and deInit clears the set.
     */
    public HashSet<Integer> enabledServiceTypes = new HashSet<>();
    public CameraStateReceiver cameraStateReceiver = null;
    /**
     * Set in init from the device protocol. It selects the kit manager name, the data channels,
     * the device properties and whether the speaker release is delayed.
     */
    public boolean icceMode = false;
    public VirtualCameraManager virtualCameraManager;
    public VirtualModemManager virtualModemManager;
    public VirtualAudioManager virtualAudioManager;
    public IDvKitConnectCallback kitConnectCallback = new IDvKitConnectCallback() {
        @Override
        public void onConnect(int errCode) {
            Logger.info(DMSDPServiceManager.TAG, "DvKit onConnect:" + errCode);
            if (errCode == 0) {
                // The manager name depends on the protocol, so init must set icceMode before the
                // kit connects.
                VirtualManager kitService = DvKit.getInstance().getKitService(DMSDPServiceManager.this.icceMode ? "HiCarDvManager" : "DvManager");
                if (kitService instanceof DvManager) {
                    DvManager dvManager = (DvManager) kitService;
                    DMSDPServiceManager.this.dvManager = dvManager;
                    // Must run before the enable below. It subscribes the observer that will
                    // receive the resulting state changes, and it builds this.device, which
                    // enableVirtualService is given.
                    DMSDPServiceManager.this.subscribeEvents();
                    Map<String, Object> hashMap = new HashMap<>();
                    // Capabilities listed under ONLY_REQUEST are passed as their profile
                    // descriptions. Camera is always listed, and ICCE also lists speaker.
                    ArrayList onlyRequest = new ArrayList();
                    onlyRequest.add(Capability.CAMERA.getProfileDesc());
                    // Outside ICCE the first enable asks for mic, speaker, camera and display
                    // together; ICCE leaves the mic out.
                    EnumSet capabilities = EnumSet.of(Capability.MIC, Capability.SPEAKER, Capability.CAMERA, Capability.DISPLAY);
                    if (DMSDPServiceManager.this.icceMode) {
                        Logger.info(DMSDPServiceManager.TAG, "icce first enable, speaker only request!");
                        onlyRequest.add(Capability.SPEAKER.getProfileDesc());
                        capabilities = EnumSet.of(Capability.CAMERA, Capability.SPEAKER, Capability.DISPLAY);
                    }
                    hashMap.put("ONLY_REQUEST", onlyRequest);
                    // The projection property is set to true before the enable call, whatever its
                    // result. handleStopApp and deInit set it back to false.
                    SystemPropertiesEx.set("mscw.pc.projection.mode", Boolean.toString(true));
                    int enableVirtualService = dvManager.enableVirtualService(DMSDPServiceManager.this.device, capabilities, hashMap);
                    if (enableVirtualService != 0) {
                        Logger.warn(DMSDPServiceManager.TAG, "enable virtual service failed");
                        DfxReporter.getInstance().reportDesktopFail(DataReporterEnum.DesktopFusionErrorCodeEnum.ERROR_ENABLE_VIRTUAL.toNumber(), enableVirtualService);
                        com.hihonor.auto.datareport.common.DfxReporter.reportDmsdpEnableVirtualError(DMSDPServiceManager.this.protocolType, DMSDPServiceManager.getCapabilityCode(capabilities), enableVirtualService);
                        // A failed initial enable reaches the state listener as error 213, offset
                        // by notifyError.
                        DMSDPServiceManager.this.notifyError(213);
                    }
                    // This report always names mic and speaker, whichever set was requested above.
                    SmartCabinDataReporter.reportVirtualService(EnumSet.of(Capability.MIC, Capability.SPEAKER).toString(), DataReporterEnum.VirtualServiceEnum.ENABLE_VIRTUAL_SERVICE.toNumber());
                }
                // The camera, modem and audio managers are fetched on every successful connect,
                // even when the DvManager lookup above did not return a DvManager.
                VirtualManager cameraKitService = DvKit.getInstance().getKitService("VirtualCameraManager");
                if (cameraKitService instanceof VirtualCameraManager) {
                    DMSDPServiceManager.this.virtualCameraManager = (VirtualCameraManager) cameraKitService;
                }
                VirtualManager modemKitService = DvKit.getInstance().getKitService("VirtualModemManager");
                if (modemKitService instanceof VirtualModemManager) {
                    DMSDPServiceManager.this.virtualModemManager = (VirtualModemManager) modemKitService;
                }
                VirtualManager audioKitService = DvKit.getInstance().getKitService("VirtualAudioManager");
                Logger.debug(DMSDPServiceManager.TAG, "DvKit getKitService :" + audioKitService + ",: VirtualAudioManager");
                if (audioKitService instanceof VirtualAudioManager) {
                    DMSDPServiceManager.this.virtualAudioManager = (VirtualAudioManager) audioKitService;
                    // CarAudioManager is initialised only once the virtual audio manager is
                    // available. getEngineCapability returns an empty string if the manager call
                    // throws.
                    CarAudioManager.getInstance().init(DMSDPServiceManager.this.context, DMSDPServiceManager.this.protocolType, DMSDPServiceManager.this.getEngineCapability());
                    DMSDPServiceManager.this.virtualAudioManager.subscribeCarAudioFocusListener(CarAudioManager.getInstance());
                    return;
                }
                return;
            }
            // Any non-zero connect code ends here as error 212, and no managers are fetched.
            Logger.warn(DMSDPServiceManager.TAG, "DvKit failed to init virtual service");
            DMSDPServiceManager.this.notifyError(212);
        }

        @Override
        public void onDisconnect(int errCode) {
            Logger.info(DMSDPServiceManager.TAG, "DvKit onDisconnect code = " + errCode);
            // In ICCE mode, a disconnect that arrives while no DvManager is held starts a new kit
            // connection instead of reporting an error.
            if (DMSDPServiceManager.this.icceMode && DMSDPServiceManager.this.dvManager == null) {
                DMSDPServiceManager.this.initDmsdpService();
                return;
            }
            // Only code 1 is reported, as 217. In every non-reconnect case the manager is dropped,
            // so the service calls return early until the kit connects again.
            if (errCode == 1) {
                DMSDPServiceManager.this.notifyError(217);
            }
            DMSDPServiceManager.this.dvManager = null;
        }
    };
    public IDvDeviceObserver deviceObserver = new IDvDeviceObserver() {
        @Override
        public void onDeviceCapabilityStateChange(DvService dvService, int state, Map<String, Object> map) {
            if (dvService == null) {
                Logger.error(DMSDPServiceManager.TAG, "DvService is null");
                return;
            }
            // State 206 reports the map's error code first, then still records the service type
            // and dispatches to the per-type handler.
            if (state == 206) {
                DMSDPServiceManager.this.handleDeviceServiceError(map);
            }
            int serviceType = dvService.getServiceType();
            // Types 256 and 512 are folded into 1024, the type that getCapability maps to
            // VIRTUALMODEM.
            if (serviceType == 256 || serviceType == 512) {
                serviceType = 1024;
            }
            DMSDPServiceManager.this.enabledServiceTypes.add(Integer.valueOf(serviceType));
            Logger.info(DMSDPServiceManager.TAG, "dmsdp service state change: type=" + serviceType + ", state=" + state);
            // Type 1 goes to the camera handler, 4 to audio and 8 to cast. Any other type is only
            // recorded.
            if (serviceType != 1) {
                if (serviceType != 4) {
                    if (serviceType != 8) {
                        return;
                    }
                    DMSDPServiceManager.this.handleCastState(state, dvService);
                    return;
                }
                DMSDPServiceManager.this.handleAudioService(dvService, state);
                return;
            }
            DMSDPServiceManager.this.handleCameraService(dvService, state);
        }

        @Override
        public void onDeviceStateChange(DMSDPDevice remoteDevice, int state, Map<String, Object> map) {
            Logger.info(DMSDPServiceManager.TAG, "DvDeviceObserver onDeviceStateChange :" + state);
            // States 102 and 106 both fall through to the disconnect handling below. States 125
            // and 126 only report an error and leave connected unchanged.
            if (state != 106) {
                if (state == 125) {
                    DMSDPServiceManager.this.handleSendDataError(map);
                    return;
                }
                if (state == 126) {
                    DMSDPServiceManager.this.handleSessionError(map);
                    return;
                }
                switch (state) {
                    case 101:
                        DMSDPServiceManager.this.connected = true;
                        // In ICCE mode, if the peer that connected has a different id from the
                        // device built at subscribe time, the device is rebuilt for the peer's id
                        // so that later calls target that peer.
                        if (DMSDPServiceManager.this.icceMode && remoteDevice != null && DMSDPServiceManager.this.device.getDeviceId() != null && !DMSDPServiceManager.this.device.getDeviceId().equals(remoteDevice.getDeviceId())) {
                            DMSDPServiceManager manager = DMSDPServiceManager.this;
                            manager.device = manager.createDeviceForId(remoteDevice.getDeviceId());
                        }
                        SmartCabinDataReporter.reportStatusReason(DataReporterEnum.PhoneServiceStatusEnum.DMSDP_START.toNumber(), state);
                        return;
                    case 102:
                        break;
                    // Connect failure: the map's code is made positive and converted before it
                    // reaches the listener.
                    case 103:
                        DMSDPServiceManager.this.connected = false;
                        DMSDPServiceManager.this.handleDeviceConnectError(map);
                        return;
                    default:
                        return;
                }
            }
            // Disconnect path: the listener first sees state 0, then the map's error code through
            // notifyError.
            DMSDPServiceManager.this.connected = false;
            if (DMSDPServiceManager.this.deviceStateListener != null) {
                DMSDPServiceManager.this.deviceStateListener.onConnectStateChange(0);
            }
            DMSDPServiceManager.this.handleAbnormalDisconnect(map);
            SmartCabinDataReporter.reportStatusReason(DataReporterEnum.PhoneServiceStatusEnum.DMSDP_DISCONNECT.toNumber(), state);
        }
    };
    public DataListener dataListener = new DataListener() {
        @Override
        public void onDataReceive(DMSDPDevice remoteDevice, int dataType, byte[] data) {
            Logger.info(DMSDPServiceManager.TAG, "DataListener onDataReceive :" + dataType);
            // Null or empty payloads are dropped with a warning. Non-empty ones go to the service
            // listener with their channel type unchanged.
            if (data != null && data.length != 0) {
                if (DMSDPServiceManager.this.serviceListener == null) {
                    Logger.warn(DMSDPServiceManager.TAG, "listener is null.");
                    return;
                } else {
                    DMSDPServiceManager.this.serviceListener.onDataReceive(dataType, data);
                    return;
                }
            }
            Logger.warn(DMSDPServiceManager.TAG, "onDataReceive bytes is null");
        }
    };

    /**
     * onConnException receives codes already offset by notifyError. onConnectStateChange is called
     * with 0 when the device disconnects.
     */
    public interface DMSDPDeviceStateListener {
        default void onConnException(int errorCode) {
        }

        default void onConnectStateChange(int state) {
        }
    }

    /**
     * onCastStateChange receives 1, 2 or 3 for display service states 201, 202 and 203.
     * onDataReceive receives non-empty payloads from the subscribed channels.
     */
    public interface DMSDPServiceListener {
        default void onCastStateChange(int state) {
        }

        default void onDataReceive(int dataType, byte[] data) {
        }
    }

    /**
     * Called with the current speaker flag after each audio service state change, and for every
     * registered listener whenever one is added.
     */
    public interface DMSDPSpeakerStateListener {
        default void onSpeakerStateChange(boolean isEnabled) {
        }
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two racing threads from both creating an instance.
     */
    public static DMSDPServiceManager getInstance() {
        if (instance == null) {
            synchronized (DMSDPServiceManager.class) {
                if (instance == null) {
                    instance = new DMSDPServiceManager();
                }
            }
        }
        return instance;
    }

    public void setServiceListener(DMSDPServiceListener listener) {
        this.serviceListener = listener;
    }

    public void setDeviceStateListener(DMSDPDeviceStateListener listener) {
        this.deviceStateListener = listener;
    }

    public void clearServiceListener() {
        this.serviceListener = null;
    }

    public void clearDeviceStateListener() {
        this.deviceStateListener = null;
    }

    /**
     * When either the manager or the device is missing, nothing is sent and 0 is returned.
     * Otherwise the manager's result is returned as is.
     */
    public int sendData(int dataType, byte[] data) {
        int sendData = (this.dvManager == null || this.device == null) ? 0 : this.dvManager.sendData(this.device, dataType, data);
        Logger.verbose(TAG, "send data to remote, result = " + sendData);
        return sendData;
    }

    /**
     * Sends the resize message on data type 27 and returns the manager's result; a non-zero result
     * is also reported as a desktop failure. Returns -1 when there is no manager or no device.
     */
    public int sendDisplaySize(int height, int width) {
        DvManager dvManager = this.dvManager;
        if (dvManager != null && this.device != null) {
            int sendData = dvManager.sendData(this.device, 27, buildResizeMessage(height, width));
            if (sendData != 0) {
                DfxReporter.getInstance().reportDesktopFail(DataReporterEnum.DesktopFusionErrorCodeEnum.ERROR_SEND_APP_RESIZE_DATA.toNumber(), sendData);
            }
            return sendData;
        }
        return -1;
    }

    public boolean isSpeakerEnabled() {
        Logger.info(TAG, "isDmsdpSpeakerEnabled: " + this.speakerEnabled);
        return this.speakerEnabled;
    }

    public boolean isDisplayEnabled() {
        return this.displayEnabled;
    }

    /**
     * Needs a non-empty package name, a connected session and a manager. If any check fails, the
     * method returns without enabling anything.
     */
    public void handleStartApp(String packageName, boolean projectionMode) {
        if (TextUtils.isEmpty(packageName)) {
            Logger.warn(TAG, "pkg is null");
        } else if (!this.connected) {
            Logger.warn(TAG, "dmsdp service is disconnected");
            DfxReporter.getInstance().reportDesktopFail(DataReporterEnum.DesktopFusionErrorCodeEnum.ERROR_DMSDP_SERVICES_ERROR.toNumber(), 0);
        } else if (this.dvManager != null) {
            Logger.info(TAG, "handleStartApp enableVirtualService display");
            // displayEnabled and the projection property take projectionMode before the enable
            // call, so they keep that value even if the enable fails.
            this.displayEnabled = projectionMode;
            SystemPropertiesEx.set("mscw.pc.projection.mode", Boolean.toString(projectionMode));
            DvManager dvManager = this.dvManager;
            DMSDPDevice connectedDevice = this.device;
            Capability capability = Capability.DISPLAY;
            int enableVirtualService = dvManager.enableVirtualService(connectedDevice, EnumSet.of(capability), null);
            if (enableVirtualService == 0) {
                // Display mode is set to 1 for projection and 2 otherwise, and only when the
                // display enable returns 0.
                DisplayModeManager.getInstance().setDisplayMode(projectionMode ? 1 : 2);
            } else {
                DfxReporter.getInstance().reportDesktopFail(DataReporterEnum.DesktopFusionErrorCodeEnum.ERROR_ENABLE_VIRTUAL.toNumber(), enableVirtualService);
                com.hihonor.auto.datareport.common.DfxReporter.reportDmsdpEnableVirtualError(this.protocolType, getCapabilityCode(EnumSet.of(capability)), enableVirtualService);
            }
            // The enable is reported whether it succeeded or not.
            SmartCabinDataReporter.reportVirtualService(EnumSet.of(capability).toString(), DataReporterEnum.VirtualServiceEnum.ENABLE_VIRTUAL_SERVICE.toNumber());
        }
    }

    /**
     * Disables the display capability. Mode 0 is set only on success, but the projection property
     * and displayEnabled are cleared either way.
     */
    public void handleStopApp() {
        DvManager dvManager = this.dvManager;
        if (dvManager == null) {
            Logger.info(TAG, "handleStopApp DvManager is null");
            return;
        }
        Capability capability = Capability.DISPLAY;
        int disableVirtualService = dvManager.disableVirtualService(this.device, EnumSet.of(capability));
        if (disableVirtualService == 0) {
            DisplayModeManager.getInstance().setDisplayMode(0);
        } else {
            DfxReporter.getInstance().reportDesktopFail(DataReporterEnum.DesktopFusionErrorCodeEnum.ERROR_ENABLE_VIRTUAL.toNumber(), disableVirtualService);
            com.hihonor.auto.datareport.common.DfxReporter.reportDmsdpDisableVirtualError(this.protocolType, getCapabilityCode(EnumSet.of(capability)), disableVirtualService);
        }
        SmartCabinDataReporter.reportVirtualService(EnumSet.of(capability).toString(), DataReporterEnum.VirtualServiceEnum.DISABLE_VIRTUAL_SERVICE.toNumber());
        SystemPropertiesEx.set("mscw.pc.projection.mode", Boolean.toString(false));
        this.displayEnabled = false;
    }

    /**
     * Maps the service type through getCapability and enables that single capability. The enable
     * result is not checked; the resulting state changes arrive later through the observer.
     */
    public void enableDvService(int serviceType) {
        if (this.dvManager == null) {
            Logger.warn(TAG, "enableDvService DvManager is null");
            return;
        }
        Capability capability = getCapability(serviceType);
        if (capability == null) {
            Logger.warn(TAG, "enableDvService capability is null");
            return;
        }
        // ICCE speaker or modem enables pass IS_MULTI_STREAM, set to 1 when CarAudioManager uses a
        // custom route and 0 otherwise. All other enables pass no extra info.
        if ((serviceType == 1024 || serviceType == 4) && this.icceMode) {
            Map<String, Object> hashMap = new HashMap<>();
            Logger.info(TAG, "ICCE, not first enable, only request and info is null!");
            hashMap.put("IS_MULTI_STREAM", CarAudioManager.getInstance().shouldUseCustomRoute() ? 1 : 0);
            this.dvManager.enableVirtualService(this.device, EnumSet.of(capability), hashMap);
            return;
        }
        this.dvManager.enableVirtualService(this.device, EnumSet.of(capability), null);
    }

    /**
     * Only types already seen in a capability state callback can be disabled. For example, calling
     * with 2 before any mic state has arrived just logs and returns.
     */
    public void disableDvService(int serviceType) {
        if (!this.enabledServiceTypes.contains(Integer.valueOf(serviceType))) {
            Logger.info(TAG, "disableDvService type is wrong=" + serviceType);
            return;
        }
        if (this.dvManager == null) {
            Logger.info(TAG, "disableDvService DvManager is null");
            return;
        }
        Capability capability = getCapability(serviceType);
        if (capability == null) {
            Logger.warn(TAG, "disableDvService capability is null");
            return;
        }
        int disableVirtualService = this.dvManager.disableVirtualService(this.device, EnumSet.of(capability));
        if (disableVirtualService != 0) {
            com.hihonor.auto.datareport.common.DfxReporter.reportDmsdpDisableVirtualError(this.protocolType, getCapabilityCode(EnumSet.of(capability)), disableVirtualService);
        }
    }

    /**
     * Toggles the speaker based on the current flag. The flag itself changes only when the
     * resulting audio state callback, deInit or the delayed task updates it.
     */
    public void executeShiftSpeaker() {
        Logger.info(TAG, "executeShiftSpeaker: " + this.speakerEnabled);
        if (this.speakerEnabled) {
            disableDvService(4);
        } else {
            enableDvService(4);
        }
    }

    /**
     * Maps 2 to MIC, 4 to SPEAKER and 1024 to VIRTUALMODEM. Every other type, including camera
     * type 1 and cast type 8, yields null, and callers then skip it.
     */
    public final Capability getCapability(int serviceType) {
        if (serviceType != 2) {
            if (serviceType == 4) {
                return Capability.SPEAKER;
            }
            if (serviceType != 1024) {
                return null;
            }
            return Capability.VIRTUALMODEM;
        }
        return Capability.MIC;
    }

    /**
     * Returns at once unless init has run. initialized is cleared first, so a repeated call does
     * nothing.
     */
    public void deInit() {
        Logger.info(TAG, "deInit mIsInit=" + this.initialized);
        if (!this.initialized) {
            return;
        }
        this.initialized = false;
        this.connected = false;
        this.enabledServiceTypes.clear();
        // Every disable and unsubscribe step needs the manager. Without one, only the field resets
        // further down run.
        if (this.dvManager != null) {
            // The camera is disabled here only if the last camera enable succeeded.
            if (this.cameraEnabled) {
                Capability capability = Capability.CAMERA;
                int disableVirtualService = this.dvManager.disableVirtualService(this.device, EnumSet.of(capability));
                if (disableVirtualService != 0) {
                    com.hihonor.auto.datareport.common.DfxReporter.reportDmsdpDisableVirtualError(this.protocolType, getCapabilityCode(EnumSet.of(capability)), disableVirtualService);
                }
            }
            // When display is on, it is disabled together with mic and modem in one call and the
            // projection property is reset. Otherwise only mic and modem are disabled.
            if (this.displayEnabled) {
                int disableVirtualService = this.dvManager.disableVirtualService(this.device, EnumSet.of(Capability.MIC, Capability.DISPLAY, Capability.VIRTUALMODEM));
                if (disableVirtualService != 0) {
                    DfxReporter.getInstance().reportDesktopFail(DataReporterEnum.DesktopFusionErrorCodeEnum.ERROR_ENABLE_VIRTUAL.toNumber(), disableVirtualService);
                    com.hihonor.auto.datareport.common.DfxReporter.reportDmsdpDisableVirtualError(this.protocolType, getCapabilityCode(EnumSet.of(Capability.MIC, Capability.DISPLAY, Capability.VIRTUALMODEM)), disableVirtualService);
                }
                SystemPropertiesEx.set("mscw.pc.projection.mode", Boolean.toString(false));
                SmartCabinDataReporter.reportVirtualService(EnumSet.of(Capability.MIC, Capability.DISPLAY, Capability.VIRTUALMODEM).toString(), DataReporterEnum.VirtualServiceEnum.DISABLE_VIRTUAL_SERVICE.toNumber());
            } else {
                int disableVirtualService = this.dvManager.disableVirtualService(this.device, EnumSet.of(Capability.MIC, Capability.VIRTUALMODEM));
                if (disableVirtualService != 0) {
                    DfxReporter.getInstance().reportDesktopFail(DataReporterEnum.DesktopFusionErrorCodeEnum.ERROR_ENABLE_VIRTUAL.toNumber(), disableVirtualService);
                    com.hihonor.auto.datareport.common.DfxReporter.reportDmsdpDisableVirtualError(this.protocolType, getCapabilityCode(EnumSet.of(Capability.MIC, Capability.VIRTUALMODEM)), disableVirtualService);
                }
                SmartCabinDataReporter.reportVirtualService(EnumSet.of(Capability.MIC, Capability.VIRTUALMODEM).toString(), DataReporterEnum.VirtualServiceEnum.DISABLE_VIRTUAL_SERVICE.toNumber());
            }
            // The observer and data listeners are removed while dataChannels still holds its ids;
            // the list is cleared near the end of this method.
            this.dvManager.unsubscribe(EnumSet.of(ObserverEventType.VIRTUALDEVICE), this.deviceObserver);
            if (this.icceMode) {
                // ICCE subscribed every channel in dataChannels and the other protocol only
                // channel 3, so each is unsubscribed the same way it was subscribed.
                for (Integer channel : this.dataChannels) {
                    this.dvManager.unsubscribeDataListener(this.device, channel.intValue());
                }
            } else {
                this.dvManager.unsubscribeDataListener(this.device, 3);
            }
            // ICCE releases the speaker later through delayDisableSpeaker. The other protocol
            // disables it now and clears speakerEnabled only on success.
            if (this.icceMode) {
                Logger.info(TAG, "delay disable speaker server");
                delayDisableSpeaker();
            } else {
                DvManager dvManager = this.dvManager;
                DMSDPDevice connectedDevice = this.device;
                Capability speaker = Capability.SPEAKER;
                int disableVirtualService = dvManager.disableVirtualService(connectedDevice, EnumSet.of(speaker));
                if (disableVirtualService != 0) {
                    com.hihonor.auto.datareport.common.DfxReporter.reportDmsdpDisableVirtualError(this.protocolType, getCapabilityCode(EnumSet.of(speaker)), disableVirtualService);
                }
                Logger.info(TAG, "disable speaker server");
                if (disableVirtualService == 0) {
                    this.speakerEnabled = false;
                }
                SmartCabinDataReporter.reportVirtualService(EnumSet.of(speaker).toString(), DataReporterEnum.VirtualServiceEnum.DISABLE_VIRTUAL_SERVICE.toNumber());
            }
        }
        // Outside ICCE, the manager is dropped and the kit disconnected here. In ICCE both are
        // left for the delayed speaker task, which still reads this.device, so the device field is
        // not reset in this method.
        if (!this.icceMode) {
            this.dvManager = null;
            DvKit.getInstance().disConnect();
        }
        // icceMode is reset only after the branches above have used it. Once it is false, a later
        // kit disconnect no longer triggers the ICCE reconnect in onDisconnect.
        this.icceMode = false;
        this.multiAudioInitialized = false;
        this.cameraEnabled = false;
        this.displayEnabled = false;
        this.speakerEnabled = false;
        this.displayService = null;
        this.camera1Service = null;
        this.camera0Service = null;
        this.protocolType = 0;
        this.baseDevice = null;
        this.dataChannels.clear();
        CarAudioManager.getInstance().release();
        // The receiver registered by init is unregistered and dropped, so the next init can
        // register a new one.
        if (this.cameraStateReceiver != null) {
            ReceiverUtils.unregisterReceiver(this.context, this.cameraStateReceiver);
            this.cameraStateReceiver = null;
        }
        // The multi-audio manager exists only if ICCE audio setup ran. It is released and cleared
        // here.
        MultiAudioManager audioManager = this.multiAudioManager;
        if (audioManager != null) {
            audioManager.release();
            this.multiAudioManager = null;
        }
    }

    /**
     * Pauses any playing media first, then after 1000 ms disables the speaker, drops the manager
     * and disconnects the kit. If the manager is already gone when the task runs, it does nothing.
     */
    public final void delayDisableSpeaker() {
        stopMediaPlay();
        TaskScheduler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DMSDPServiceManager.this.dvManager != null) {
                    Capability capability = Capability.SPEAKER;
                    int disableVirtualService = DMSDPServiceManager.this.dvManager.disableVirtualService(DMSDPServiceManager.this.device, EnumSet.of(capability));
                    Logger.info(DMSDPServiceManager.TAG, "disable speaker service : " + disableVirtualService);
                    if (disableVirtualService == 0) {
                        DMSDPServiceManager.this.speakerEnabled = false;
                    } else {
                        com.hihonor.auto.datareport.common.DfxReporter.reportDmsdpDisableVirtualError(DMSDPServiceManager.this.protocolType, DMSDPServiceManager.getCapabilityCode(EnumSet.of(capability)), disableVirtualService);
                    }
                    // The manager is cleared and the kit disconnected whatever the disable
                    // returned.
                    DMSDPServiceManager.this.dvManager = null;
                    DvKit.getInstance().disConnect();
                    SmartCabinDataReporter.reportVirtualService(EnumSet.of(capability).toString(), DataReporterEnum.VirtualServiceEnum.DISABLE_VIRTUAL_SERVICE.toNumber());
                }
            }
        }, 1000L);
    }

    /**
     * True only when the controller has a playback state equal to 3, which is
     * PlaybackState.STATE_PLAYING.
     */
    public static boolean isMediaPlaying(MediaController mediaController) {
        PlaybackState playbackState = mediaController.getPlaybackState();
        return playbackState != null && playbackState.getState() == 3;
    }

    /**
     * Finds the first active media session that is playing and asks it to pause. Returns quietly
     * when there is no context, no session manager, no active session or none playing.
     */
    public final void stopMediaPlay() {
        if (this.context == null) {
            Logger.warn(TAG, "stopMediaPlay failed, context is null!");
            return;
        }
        Object systemService = this.context.getSystemService("media_session");
        if (!(systemService instanceof MediaSessionManager)) {
            Logger.warn(TAG, "get MediaSessionManager failed");
            return;
        }
        List<MediaController> activeSessions = ((MediaSessionManager) systemService).getActiveSessions(new ComponentName(this.context, (Class<?>) NotificationListenerService.class));
        if (activeSessions.isEmpty()) {
            Logger.warn(TAG, "controllers are empty");
            return;
        }
        Optional<MediaController> playingController = activeSessions.stream().filter(controller -> isMediaPlaying(controller)).findFirst();
        if (!playingController.isPresent()) {
            Logger.info(TAG, "no media app is playing");
            return;
        }
        Logger.info(TAG, "stop media play");
        MediaController mediaController = playingController.get();
        // A pause key press is sent first (action 0 then 1 with key code 127, that is ACTION_DOWN,
        // ACTION_UP and KEYCODE_MEDIA_PAUSE). If the state still reads as playing afterwards, the
        // transport pause is called as a second attempt.
        mediaController.dispatchMediaButtonEvent(new KeyEvent(0, 127));
        mediaController.dispatchMediaButtonEvent(new KeyEvent(1, 127));
        PlaybackState playbackState = mediaController.getPlaybackState();
        if (playbackState != null) {
            int state = playbackState.getState();
            Logger.info(TAG, "destroy, packageName: " + mediaController.getPackageName() + ", playState: " + state);
            if (state == 3) {
                mediaController.getTransportControls().pause();
            }
        }
    }

    /**
     * Disables the camera only if it is marked enabled. The flag is cleared even when the disable
     * fails; the failure is only reported.
     */
    public void disableCameraService() {
        if (this.dvManager == null) {
            Logger.info(TAG, "DvManager is null");
            return;
        }
        Logger.info(TAG, "disableCameraService:" + this.cameraEnabled);
        if (this.cameraEnabled) {
            Capability capability = Capability.CAMERA;
            int disableVirtualService = this.dvManager.disableVirtualService(this.device, EnumSet.of(capability));
            if (disableVirtualService != 0) {
                com.hihonor.auto.datareport.common.DfxReporter.reportDmsdpDisableVirtualError(this.protocolType, getCapabilityCode(EnumSet.of(capability)), disableVirtualService);
            }
            this.cameraEnabled = false;
        }
    }

    /**
     * Null and already-registered listeners are ignored. After adding, every registered listener,
     * not only the new one, is told the current speaker flag.
     */
    public void addSpeakerStateListener(DMSDPSpeakerStateListener listener) {
        if (listener == null || this.speakerStateListeners.contains(listener)) {
            return;
        }
        this.speakerStateListeners.add(listener);
        this.speakerStateListeners.forEach(item -> notifySpeakerStateAdded(item));
    }

    public void removeSpeakerStateListener(DMSDPSpeakerStateListener listener) {
        if (listener == null || !this.speakerStateListeners.contains(listener)) {
            return;
        }
        this.speakerStateListeners.remove(listener);
    }

    /**
     * Needs both a manager and the display service cached on cast state 201. The action is passed
     * through unchanged, and only the result is logged.
     */
    public void updateDisplayService(int action) {
        DvService dvService;
        DvManager dvManager = this.dvManager;
        if (dvManager == null || (dvService = this.displayService) == null) {
            Logger.info(TAG, "updateDisplayService DvManager or displayService is null");
        } else {
            Logger.info(TAG, "updateDisplayService result=" + dvManager.updateVirtualDeviceService(dvService, action, null));
        }
    }

    /**
     * Any exception from the manager call, including one caused by a missing manager, yields an
     * empty string.
     */
    public String getEngineCapability() {
        try {
            return this.dvManager.getEngineCapability();
        } catch (Exception unused) {
            Logger.warn(TAG, "not supported to get engine capabilities");
            return "";
        }
    }

    /**
     * A null context returns before initialized is set, so init can be retried. A null baseDevice
     * leaves protocolType at 0, icceMode false and the data channels empty.
     */
    public void init(Context context, BaseDevice baseDevice) {
        if (this.initialized) {
            Logger.warn(TAG, "has init return.");
            return;
        }
        if (context == null) {
            Logger.warn(TAG, "context is null, init failed");
            return;
        }
        Logger.info(TAG, "init.");
        this.context = context;
        this.initialized = true;
        this.baseDevice = baseDevice;
        if (baseDevice != null) {
            int number = baseDevice.getProtocolType().toNumber();
            this.protocolType = number;
            boolean isIcce = number == ProtocolManager.ProtocolType.ICCE.toNumber();
            this.icceMode = isIcce;
            // Outside ICCE the multi-audio setup is marked as done, so handleAudioService never
            // runs it.
            this.multiAudioInitialized = !isIcce;
            initDataChannels();
        }
        // The kit connection is asynchronous. The manager and device are set later in the connect
        // callback, so service calls made right after init return early.
        initDmsdpService();
        registerCameraReceiver();
    }

    /**
     * Fills the fixed list of 30 channel ids once. A non-empty list means it is already filled,
     * and deInit empties it so the next init refills it. The initial capacity of 21 only sizes the
     * first allocation.
     */
    public final void initDataChannels() {
        if (this.dataChannels == null) {
            return;
        }
        if (this.dataChannels.size() > 0) {
            Logger.verbose(TAG, "icce data channel has been initialized.");
            return;
        }
        this.dataChannels.add(Integer.valueOf(2));
        this.dataChannels.add(401);
        this.dataChannels.add(402);
        this.dataChannels.add(403);
        this.dataChannels.add(500);
        this.dataChannels.add(501);
        this.dataChannels.add(502);
        this.dataChannels.add(503);
        this.dataChannels.add(504);
        this.dataChannels.add(505);
        this.dataChannels.add(506);
        this.dataChannels.add(507);
        this.dataChannels.add(508);
        this.dataChannels.add(509);
        this.dataChannels.add(510);
        this.dataChannels.add(511);
        this.dataChannels.add(518);
        this.dataChannels.add(601);
        this.dataChannels.add(602);
        this.dataChannels.add(603);
        this.dataChannels.add(701);
        this.dataChannels.add(514);
        this.dataChannels.add(519);
        this.dataChannels.add(521);
        this.dataChannels.add(522);
        this.dataChannels.add(523);
        this.dataChannels.add(528);
        this.dataChannels.add(529);
        this.dataChannels.add(532);
        this.dataChannels.add(533);
    }

    /**
     * Only ICCE creates the multi-audio manager. It is bound to the current base device and given
     * service types 4, 2 and 1024, which getCapability maps to speaker, mic and modem.
     */
    public final void initMultiAudio() {
        if (!this.icceMode) {
            return;
        }
        this.multiAudioManager = new MultiAudioManager();
        this.multiAudioManager.init(this.baseDevice);
        MultiAudioManager audioManager = this.multiAudioManager;
        if (audioManager != null) {
            audioManager.addServiceType(4);
            this.multiAudioManager.addServiceType(2);
            this.multiAudioManager.addServiceType(1024);
        }
    }

    /**
     * A non-zero immediate result from connect is reported as error 210 and, when the protocol is
     * known, as an init error. A zero result waits for the connect callback.
     */
    public final void initDmsdpService() {
        int connect = DvKit.getInstance().connect(this.context, this.kitConnectCallback);
        Logger.info(TAG, "initDMSDPService result:" + connect);
        if (connect != 0) {
            notifyError(210);
            BaseDevice baseDevice = this.baseDevice;
            if (baseDevice != null && baseDevice.getProtocolType() != null) {
                com.hihonor.auto.datareport.common.DfxReporter.reportDmsdpInitError(this.baseDevice.getProtocolType().toNumber(), connect);
            }
        }
    }

    /**
     * Returns an empty map unless the camera state is 1. Otherwise the map carries an empty
     * ONLY_REQUEST list, the service id under the key for the requested camera, and the physical
     * camera id when one is set.
     */
    public final Map<String, Object> buildCameraParams() {
        Map<String, Object> hashMap = new HashMap<>(3);
        if (this.cameraStatus == 1) {
            hashMap.put("ONLY_REQUEST", new ArrayList<>());
            if ("1".equals(this.cameraId)) {
                DvService dvService = this.camera1Service;
                // Falls back to the other camera's service when the requested one has not been
                // reported. The caller checks that at least one is present before calling.
                hashMap.put("CAMERA_1", (dvService == null ? this.camera0Service : dvService).getServiceId());
            } else if ("0".equals(this.cameraId)) {
                DvService dvService = this.camera0Service;
                hashMap.put("CAMERA_0", (dvService == null ? this.camera1Service : dvService).getServiceId());
            }
            Logger.info(TAG, "cameraStateChange... camera id:" + this.cameraId);
            if (!TextUtils.isEmpty(this.cameraId)) {
                hashMap.put("PHYSICAL_CAMERA", this.cameraId);
            }
        }
        return hashMap;
    }

    /**
     * Codes above DMSDPDeviceError.ERROR_ROLLBACK have that constant subtracted before forwarding,
     * so a code 7 above it is forwarded as 7. Other codes pass through unchanged.
     */
    public final void handleDeviceServiceError(Map<String, Object> map) {
        int errorCode = getErrorCode(map);
        Logger.info(TAG, "device service abnormal errorCode: " + errorCode);
        int rollback = DMSDPDeviceError.ERROR_ROLLBACK;
        if (errorCode > rollback) {
            errorCode -= rollback;
        }
        notifyError(errorCode);
    }

    /**
     * The code is made positive before conversion, so -5 and 5 convert alike.
     */
    public final void handleDeviceConnectError(Map<String, Object> map) {
        int abs = Math.abs(getErrorCode(map));
        Logger.info(TAG, "device connect errorCode: " + abs);
        notifyError(DMSDPDeviceError.convertConnectError(abs));
    }

    public final void handleAbnormalDisconnect(Map<String, Object> map) {
        int errorCode = getErrorCode(map);
        Logger.info(TAG, "abnormal disconnect errorCode: " + errorCode);
        notifyError(errorCode);
    }

    /**
     * Code 211, which is also the default when the map has no code, passes unchanged. Any other
     * absolute code gets 1000 added in ICCE mode and 1100 otherwise. For example, -5 becomes 1005
     * or 1105 and reaches the listener as 100001005 or 100001105.
     */
    public final void handleSendDataError(Map<String, Object> map) {
        int abs = Math.abs(getErrorCode(map));
        Logger.info(TAG, "send data errorCode: " + abs);
        if (abs != 211) {
            abs = this.icceMode ? abs + 1000 : abs + 1100;
        }
        notifyError(abs);
    }

    /**
     * Reads ERROR_CODE from the map. A null map, or a missing or non-Integer value, gives 211.
     */
    public final int getErrorCode(Map<String, Object> map) {
        if (map != null) {
            Object errorCode = map.get("ERROR_CODE");
            if (errorCode instanceof Integer) {
                return ((Integer) errorCode).intValue();
            }
        }
        return 211;
    }

    public final void handleSessionError(Map<String, Object> map) {
        int errorCode = getErrorCode(map);
        Logger.info(TAG, "dmsdp session errorCode: " + errorCode);
        notifyError(errorCode);
    }

    /**
     * Forwards an error to the device state listener, offset into the DMSDP error range.
     */
    public final void notifyError(int errorCode) {
        Logger.info(TAG, "DMSDP error: " + errorCode);
        DMSDPDeviceStateListener listener = this.deviceStateListener;
        if (listener != null) {
            // Example: code 213 reaches the listener as 100000213. Without a listener the code is
            // only logged.
            listener.onConnException(errorCode + 100000000);
        }
    }

    /**
     * State 201 caches the display service and reports cast state 1, and states 202 and 203 report
     * 2 and 3. States 204 and 205 are only reported as cast start and cast disconnect. State 206
     * drops the service, raises error 215 and clears displayEnabled.
     */
    public final void handleCastState(int state, DvService dvService) {
        if (state != 201) {
            if (state != 202) {
                if (state != 203) {
                    if (state != 204) {
                        if (state != 205) {
                            if (state == 206) {
                                this.displayService = null;
                                Logger.info(TAG, "display service abnormal");
                                notifyError(215);
                                this.displayEnabled = false;
                                return;
                            }
                            return;
                        }
                        SmartCabinDataReporter.reportStatusReason(DataReporterEnum.PhoneServiceStatusEnum.CAST_DISCONNECT.toNumber(), state);
                        return;
                    }
                    SmartCabinDataReporter.reportStatusReason(DataReporterEnum.PhoneServiceStatusEnum.CAST_START.toNumber(), state);
                    return;
                } else if (this.serviceListener == null) {
                    return;
                } else {
                    this.serviceListener.onCastStateChange(3);
                    return;
                }
            } else if (this.serviceListener == null) {
                return;
            } else {
                this.serviceListener.onCastStateChange(2);
                return;
            }
        }
        this.displayService = dvService;
        if (this.serviceListener == null) {
            return;
        }
        this.serviceListener.onCastStateChange(1);
    }

    /**
     * Only state 201 changes anything: the service is cached as camera 0 or camera 1 by its
     * service id, and a service with any other id is ignored. States 205 and 206 are only logged
     * and leave the cached services in place.
     */
    public final void handleCameraService(DvService dvService, int state) {
        if (state == 201) {
            Logger.info(TAG, "camera service Id:" + dvService.getServiceId());
            if ("Camera_0".equals(dvService.getServiceId())) {
                this.camera0Service = dvService;
            } else if ("Camera_1".equals(dvService.getServiceId())) {
                this.camera1Service = dvService;
            }
        } else if (state == 205) {
            Logger.info(TAG, "camera disabled");
        } else if (state == 206) {
            Logger.info(TAG, "camera abnormal");
        }
    }

    /**
     * States 204, 205 and 206 set the speaker flag to true, false and false. State 201 handles the
     * first ICCE multi-audio setup. After every state, all speaker listeners are notified.
     */
    public final void handleAudioService(DvService dvService, int state) {
        if (state != 201) {
            switch (state) {
                case 204:
                    this.speakerEnabled = true;
                    break;
                case 205:
                    this.speakerEnabled = false;
                    break;
                case 206:
                    this.speakerEnabled = false;
                    break;
                default:
                    break;
            }
        } else {
            Logger.info(TAG, "audio multi type: " + CarAudioManager.getInstance().getOutputType());
            // Runs once per session in ICCE. The flag is set before property 2102 is read, and a
            // non-string value skips the config but still creates the multi-audio manager.
            if (!this.multiAudioInitialized && this.icceMode) {
                this.multiAudioInitialized = true;
                Object properties = dvService.getProperties(2102);
                Logger.info(TAG, "DMSDP multiAudioConfig: " + properties);
                if (properties instanceof String) {
                    CarAudioManager.getInstance().applyMultiAudioConfig((String) properties);
                }
                initMultiAudio();
            }
        }
        this.speakerStateListeners.forEach(listener -> notifySpeakerStateChanged(listener));
    }

    /**
     * Both helpers pass the current speaker flag: one is used after a state change, the other when
     * a listener is added.
     */
    private void notifySpeakerStateChanged(DMSDPSpeakerStateListener listener) {
        listener.onSpeakerStateChange(this.speakerEnabled);
    }

    private void notifySpeakerStateAdded(DMSDPSpeakerStateListener listener) {
        listener.onSpeakerStateChange(this.speakerEnabled);
    }

    /**
     * Subscribes the observer for virtual-device events, builds this.device for the connected
     * peer, then registers the data listener on each ICCE channel or on channel 3. A channel that
     * fails to subscribe is logged, and the remaining channels still proceed.
     */
    public final void subscribeEvents() {
        Logger.info(TAG, "subscribe result:" + this.dvManager.subscribe(EnumSet.of(ObserverEventType.VIRTUALDEVICE), this.deviceObserver));
        String connectedDeviceId = getConnectedDeviceId();
        Logger.info(TAG, "register subscribe deviceId :" + AnonymizeUtils.anonymize(connectedDeviceId));
        this.device = createDeviceForId(connectedDeviceId);
        if (this.icceMode) {
            ArrayList<Integer> arrayList = this.dataChannels;
            if (arrayList == null) {
                return;
            }
            Iterator<Integer> it = arrayList.iterator();
            while (it.hasNext()) {
                int intValue = it.next().intValue();
                int subscribeDataListener = this.dvManager.subscribeDataListener(this.device, intValue, this.dataListener);
                if (subscribeDataListener != 0) {
                    Logger.warn(TAG, "subscribeDataListener channel type= " + intValue + ", result:" + subscribeDataListener);
                }
            }
            return;
        }
        Logger.info(TAG, "subscribeDataListener result:" + this.dvManager.subscribeDataListener(this.device, 3, this.dataListener));
    }

    /**
     * ICCE takes the id from the bound base device, and the other protocol takes it from the
     * connection manager. When neither is available, the id is an empty string.
     */
    public final String getConnectedDeviceId() {
        BaseDevice connectedDevice;
        BaseDevice currentDevice;
        if (this.icceMode && (currentDevice = this.baseDevice) != null) {
            return currentDevice.getDeviceId();
        }
        if (!this.icceMode && (connectedDevice = ConnectionManager.getInstance().getConnectedDevice()) != null) {
            return connectedDevice.getDeviceId();
        }
        return "";
    }

    /**
     * Builds a device of type 4. ICCE adds the name, the Bluetooth address, the base device's raw
     * data as the session key, the display info JSON and the brand. The other protocol sets
     * properties 1034 and 1038 to 1. ICCE without a base device gets only the id.
     */
    public final DMSDPDevice createDeviceForId(String deviceId) {
        DMSDPDevice dmsdpDevice = new DMSDPDevice(deviceId, 4);
        if (this.icceMode) {
            BaseDevice baseDevice = this.baseDevice;
            if (baseDevice == null) {
                return dmsdpDevice;
            }
            dmsdpDevice.setDeviceName(baseDevice.getDeviceName());
            dmsdpDevice.setBluetoothMac(this.baseDevice.getHardwareAddress());
            dmsdpDevice.setSessionKey(this.baseDevice.getRawData());
            dmsdpDevice.addProperties(2205, buildDisplayInfo());
            dmsdpDevice.addProperties(2206, DeviceInfoUtils.getBrand(this.context));
        } else {
            dmsdpDevice.addProperties(1034, 1);
            dmsdpDevice.addProperties(1038, 1);
        }
        return dmsdpDevice;
    }

    /**
     * Listens for the camera state broadcast, restricted by the given permission. The receiver is
     * kept in a field so deInit can unregister it.
     */
    public final void registerCameraReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hihonor.media.CAMERA_STATE_CHANGED_ACTION");
        this.cameraStateReceiver = new CameraStateReceiver();
        ReceiverUtils.registerReceiver(this.context, this.cameraStateReceiver, intentFilter, "hihonor.android.permission.HW_SIGNATURE_OR_SYSTEM", null, 2);
    }

    /**
     * Produces the JSON object with MsgType 2 and DisplayName ICCEDisplay. A JSON failure is
     * logged, and whatever was put so far is still returned as text.
     */
    public final String buildDisplayInfo() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(FILED_DISPLAY_INFO, 2);
            jSONObject.put(FILED_APP_NAME, "ICCEDisplay");
        } catch (JSONException unused) {
            Logger.error(TAG, "put json exception!");
        }
        return jSONObject.toString();
    }

    /**
     * Builds JSON with MsgType 0, MultiWindowMode 1 and an even height and width, returned as
     * UTF-8 bytes. For example, 1081 by 721 is sent as 1080 by 720. A JSON failure yields an empty
     * array.
     */
    public static byte[] buildResizeMessage(int height, int width) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("MsgType", 0);
            jSONObject.put(FILED_MULTI_WIN, 1);
            jSONObject.put(FILED_DISPLAY_HEIGHT, roundDownToEven(height));
            jSONObject.put(FILED_DISPLAY_WIDTH, roundDownToEven(width));
            return jSONObject.toString().getBytes(Charset.forName("UTF-8"));
        } catch (JSONException unused) {
            Logger.error(TAG, "create json fail.");
            return new byte[0];
        }
    }

    /**
     * Integer division drops the low bit: 1081 gives 1080 and 0 gives 0. Because Java division
     * truncates toward zero, -3 gives -2.
     */
    public static int roundDownToEven(int value) {
        return (value / 2) * 2;
    }

    /**
     * An inner class, so it reads and writes the outer manager's camera fields and uses its
     * manager and device.
     */
    public class CameraStateReceiver extends BroadcastReceiver {
        public CameraStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents, empty actions and any action other than the camera state
            // change.
            if (intent == null) {
                Logger.error(DMSDPServiceManager.TAG, "CameraStatusChangedReceiver intent is null");
                return;
            }
            Logger.info(DMSDPServiceManager.TAG, "onReceive, intent: " + intent);
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                Logger.error(DMSDPServiceManager.TAG, "CameraStatusChangedReceiver action is null");
                return;
            }
            if ("hihonor.media.CAMERA_STATE_CHANGED_ACTION".equals(action)) {
                handleCameraStateChange(intent);
            }
        }

        /**
         * Updates the cached camera id and state from the intent. It then disables the virtual
         * camera when the state is not 1, or enables it for camera 0 or 1 when the state is 1.
         */
        public final void handleCameraStateChange(Intent intent) {
            Logger.info(DMSDPServiceManager.TAG, "cameraStateChange...");
            String packageName;
            // Reading extras can throw BadParcelableException on a malformed bundle. It is caught,
            // and the event is dropped.
            try {
                if (intent.hasExtra("cameraId")) {
                    DMSDPServiceManager.this.cameraId = intent.getStringExtra("cameraId");
                }
                if (intent.hasExtra("cameraState")) {
                    DMSDPServiceManager.this.cameraStatus = intent.getIntExtra("cameraState", -1);
                    Logger.info(DMSDPServiceManager.TAG, "cameraStateChange mCameraStatus = " + DMSDPServiceManager.this.cameraStatus);
                }
                // A camera id must have arrived in this intent or an earlier one; without one,
                // nothing else happens.
                if (DMSDPServiceManager.this.cameraId == null) {
                    Logger.error(DMSDPServiceManager.TAG, "cameraId is invalid");
                    return;
                }
                packageName = intent.hasExtra("packagename") ? intent.getStringExtra("packagename") : null;
            } catch (BadParcelableException unused) {
                Logger.error(DMSDPServiceManager.TAG, "cameraStateChange BadParcelableException in hasExtra");
                return;
            }
            // Both the manager and the device come from the kit connect path. Before that path has
            // run, every camera event only logs a warning.
            if (DMSDPServiceManager.this.dvManager != null && DMSDPServiceManager.this.device != null) {
                // Any state other than 1 disables the camera capability, even if it was never
                // enabled, and leaves cameraEnabled unchanged.
                if (DMSDPServiceManager.this.cameraStatus != 1) {
                    DvManager dvManager = DMSDPServiceManager.this.dvManager;
                    DMSDPDevice connectedDevice = DMSDPServiceManager.this.device;
                    Capability capability = Capability.CAMERA;
                    int disableVirtualService = dvManager.disableVirtualService(connectedDevice, EnumSet.of(capability));
                    if (disableVirtualService != 0) {
                        com.hihonor.auto.datareport.common.DfxReporter.reportDmsdpDisableVirtualError(DMSDPServiceManager.this.protocolType, DMSDPServiceManager.getCapabilityCode(EnumSet.of(capability)), disableVirtualService);
                    }
                    Logger.info(DMSDPServiceManager.TAG, "camera status is invalid, cameraStateChange disableVirtualService disableRes :" + disableVirtualService);
                    return;
                }
                // Enabling needs at least one camera service cached by handleCameraService;
                // buildCameraParams relies on this check.
                if (DMSDPServiceManager.this.camera1Service == null && DMSDPServiceManager.this.camera0Service == null) {
                    Logger.error(DMSDPServiceManager.TAG, "Camera DvService is null");
                    return;
                }
                // If the intent names a package, it must be the top package reported by
                // SuperDeskManager. Intents without a package skip this check.
                if (!TextUtils.isEmpty(packageName) && !packageName.equals(SuperDeskManager.getInstance().getTopPackageName())) {
                    Logger.warn(DMSDPServiceManager.TAG, "Camera used package is not opened in super desk");
                    return;
                }
                if (!"1".equals(DMSDPServiceManager.this.cameraId) && !"0".equals(DMSDPServiceManager.this.cameraId)) {
                    Logger.error(DMSDPServiceManager.TAG, "cameraId is error");
                } else {
                    Map<String, Object> cameraParams = DMSDPServiceManager.this.buildCameraParams();
                    // The orientation update goes to the requested camera's service, or to the
                    // other one if that is missing, before the enable call.
                    if ("1".equals(DMSDPServiceManager.this.cameraId)) {
                        updateCameraOrientation(DMSDPServiceManager.this.camera1Service != null ? DMSDPServiceManager.this.camera1Service : DMSDPServiceManager.this.camera0Service);
                    } else if ("0".equals(DMSDPServiceManager.this.cameraId)) {
                        updateCameraOrientation(DMSDPServiceManager.this.camera0Service != null ? DMSDPServiceManager.this.camera0Service : DMSDPServiceManager.this.camera1Service);
                    }
                    Capability capability = Capability.CAMERA;
                    int enableVirtualService = DMSDPServiceManager.this.dvManager.enableVirtualService(DMSDPServiceManager.this.device, EnumSet.of(capability), cameraParams);
                    // cameraEnabled follows the enable result, so deInit and disableCameraService
                    // disable the camera only after a successful enable.
                    DMSDPServiceManager.this.cameraEnabled = enableVirtualService == 0;
                    if (enableVirtualService != 0) {
                        com.hihonor.auto.datareport.common.DfxReporter.reportDmsdpEnableVirtualError(DMSDPServiceManager.this.protocolType, DMSDPServiceManager.getCapabilityCode(EnumSet.of(capability)), enableVirtualService);
                    }
                    Logger.info(DMSDPServiceManager.TAG, "enableVirtualService ret :" + enableVirtualService);
                }
                return;
            }
            Logger.warn(DMSDPServiceManager.TAG, "cameraStateChange mDvManager or mConnectedDevice is null");
        }

        /**
         * Sends update action 207 with fixed orientation settings: phone portrait, device
         * autorotation, max-screen-fill processing, auto orientation on, mirroring off and the
         * switch-camera type. Returns without sending if the service or the manager is missing.
         */
        public final void updateCameraOrientation(DvService dvService) {
            Logger.info(DMSDPServiceManager.TAG, "cameraOrientationChange...");
            if (dvService == null) {
                Logger.warn(DMSDPServiceManager.TAG, "cameraOrientationChange dvService is null");
                return;
            }
            if (DMSDPServiceManager.this.dvManager == null) {
                Logger.warn(DMSDPServiceManager.TAG, "cameraOrientationChange mDvManager is null");
                return;
            }
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("VIRCAM_PHONE_SCREEN_ORI", DMSDPConfig.DeviceOri.PORTRAIT);
            hashMap.put("VIRCAM_DEVICE_SCREEN_ORI", DMSDPConfig.DeviceOri.AUTOROTATION);
            hashMap.put("VIRCAM_PROCESS_STRATGY", DMSDPConfig.FrameProcessStratgy.MAX_SCREEN_FILL);
            hashMap.put("VIRCAM_AUTO_ORIENTATION", Boolean.TRUE);
            hashMap.put("VIRCAM_DO_MIRROR", Boolean.FALSE);
            hashMap.put("VIRCAM_TYPE", DMSDPConfig.VirCameraType.SWITCH_CAMERA);
            Logger.info(DMSDPServiceManager.TAG, "update device service");
            DMSDPServiceManager.this.dvManager.updateVirtualDeviceService(dvService, 207, hashMap);
        }
    }

    /**
     * Builds the capability bit set for reporting; the hex digits are read back as a decimal number.
     */
    public static int getCapabilityCode(EnumSet<Capability> enumSet) {
        // Starts from 0x10000000. Camera sets bit 0, and mic, speaker and display set bits 4, 8
        // and 12, one hex digit each.
        int capabilitySet = 268435456;
        int result = 0;
        if (enumSet != null) {
            if (enumSet.contains(Capability.CAMERA)) {
                capabilitySet = 268435457;
            }
            if (enumSet.contains(Capability.MIC)) {
                capabilitySet |= 16;
            }
            if (enumSet.contains(Capability.SPEAKER)) {
                capabilitySet |= 256;
            }
            if (enumSet.contains(Capability.DISPLAY)) {
                capabilitySet |= 4096;
            }
        }
        try {
            // Example: camera and mic give 0x10000011, hex text 10000011, returned as the decimal
            // number 10000011. A null or empty set gives 10000000, and all four capabilities give
            // 10001111.
            result = Integer.parseInt(Integer.toHexString(capabilitySet));
        } catch (NumberFormatException unused) {
            Logger.error(TAG, "getDmsdpCapabilitySet numberFormatException");
        }
        Logger.debug(TAG, "getDmsdpCapabilitySet result: " + result);
        return result;
    }
}
