/*
 * Routes phone audio for a connected car under the MAGIC_LINK, ICCE and GALDERA protocols, as a
 * lazily created singleton that also overrides CarAudioFocusListener usage mapping. init stores
 * the context and engine capability JSON, derives the output type and registers protocol-specific
 * AudioManagerEx callbacks; release unregisters them and resets the flags so init can run again.
 * The framework then calls virtualOutputCallback, deviceSelectCallback, the reflected focus
 * controller and recordCallback to pick usages, virtual outputs and devices. All of these read
 * shared fields such as protocolType, virtualOutputRegistered, carSpeakerEnabled and
 * multiAudioStreams. DMSDP service events arriving through serviceListener switch
 * carSpeakerEnabled and are passed on to the registered speaker and audio-data listeners.
 */
package com.hihonor.autoservice.service.audio;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.text.TextUtils;

import app.capability.CapabilityBean;
import app.capability.DmsdpAdapter;

import app.bluetooth.LocalDeviceManager;
import app.devicemgr.HonorAutoDeviceManager;
import app.prefs.PrefManager;
import app.report2.ReportDataFormatter;
import app.voice.VoiceConfigs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hihonor.android.media.AudioFocusControllerCallback;
import com.hihonor.android.media.AudioManagerEx;
import com.hihonor.android.media.AudioRecordControllerCallback;
import com.hihonor.android.media.DeviceSelectCallback;
import com.hihonor.android.media.VirtualOutputSelectCallback;
import com.hihonor.android.pc.HwPCManagerEx;
import com.hihonor.auto.broadcast.localdevice.LocalStatusCallBack;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;
import com.hihonor.autoservice.framework.dmsdp.DMSDPServiceListener;
import com.hihonor.dmsdpsdk.CarAudioFocusListener;
import com.hihonor.dmsdpsdk.DMSDPDevice;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车机音频管理
 *
 */
public class CarAudioManager extends CarAudioFocusListener {
    /**
     * Guards creation in getInstance; together with the volatile instance field, double-checked
     * locking publishes a fully built object to every thread.
     */
    private static final Object INSTANCE_LOCK = new Object();
    private static volatile CarAudioManager instance;

    private static final String TAG = "CarAudioManager:";

    /**
     * Returned by getCustomizedAudioUsage under MAGIC_LINK when the usage or client id matches a
     * wake-up or small-id entry, before any other remapping.
     */
    private static final int USAGE_UNUSUAL = -2;

    /**
     * Usage given to map packages, and in onSelectVirtualOutput also used in place of the stream
     * type before the route lookup, so a stream group containing 12 catches navigation audio.
     */
    private static final int ADAPTED_USAGE = 12;

    /**
     * Usage returned by getCustomizedUsage for voice-engine packages while a virtual output is
     * registered.
     */
    private static final int VOICE_USAGE_AIENGINE = 17;

    /**
     * Route codes returned by resolveOutputRoute: EXT_1, EXT_2 and EXT_3 match group positions 0,
     * 1 and 2 of multiAudioStreams, and OTHERS is the non-GALDERA fallback.
     */
    private static final int OUTPUT_OTHERS = 2;

    private static final int OUTPUT_EXT_1 = 3;

    private static final int OUTPUT_EXT_2 = 4;

    private static final int OUTPUT_EXT_3 = 5;

    /**
     * The two device codes returned by AudioDeviceSelector.onSelectDevice: NONE leaves the
     * framework's choice alone and PROXY sends the stream to the car.
     */
    private static final int OUT_DEVICE_NONE = 0;

    private static final int OUT_DEVICE_PROXY = 6;

    /**
     * Package names with special cases in getCustomizedAudioUsage, the focus stack callback,
     * onSelectVirtualOutput and recordCallback.
     */
    private static final String ORG_AJMD = "org.ajmd";

    private static final String LUNA_MUSIC_PACKAGE = "com.luna.music";

    private static final String SHIPIN_PACKAGE = "com.videogo";

    private static final String BAIDU_CAR_LIFE_PACKAGE = "com.baidu.galdera.honor";

    private static final String AMAP_PACKAGE_NAME = "com.autonavi.minimap";

    private Context context;

    /**
     * Raw capability JSON from init; parseAudioOutputType reads it only once, during init.
     */
    private String engineCapabilityJson;

    private AudioManager audioManager;

    private AudioFocusControllerCallback audioFocusCallback;

    /**
     * -1 until init and ProtocolType.NONE's number after release; nearly every callback branches
     * on it, so callbacks that fire after release take their non-protocol paths.
     */
    private int protocolType = -1;

    /**
     * Ordered stream-type groups whose list position picks the route in resolveOutputRoute.
     * parseMultiAudioConfig and onDmsdpDeviceConnected append to it, and it is cleared only at the
     * start of init.
     */
    private List<List<Integer>> multiAudioStreams = new ArrayList<>();

    /**
     * Set by the virtual output registrations in onDmsdpDeviceConnected and parseMultiAudioConfig,
     * but not by the MAGIC_LINK registration in init. It gates the map and voice-engine usage
     * overrides.
     */
    private boolean virtualOutputRegistered = false;

    /**
     * Makes init run once until release. The framework callbacks check it so they fall back to
     * neutral answers after release.
     */
    private boolean initialized = false;

    /**
     * Set only when handleAudioMode sees MODE_IN_CALL and cleared on MODE_NORMAL. Under MAGIC_LINK
     * it keeps voice-communication streams off the proxy.
     */
    private boolean inCall = false;

    /**
     * 1 when the engine reports multiOutStreamV2, 0 for V1 and -1 otherwise; parseMultiAudioConfig
     * proceeds only for 1.
     */
    private int outputType = -1;

    /**
     * Parsed from the car's extendInfo and reported by applyMultiAudioConfig; release resets both
     * fields.
     */
    private boolean carMultiAudioSupported = false;

    private String multiAudioPolicy = "";

    /**
     * Device name of the current MAGIC_LINK device, used as the Bluetooth lookup key.
     * releaseAudioMonitor reactivates the headset for whatever value it last held.
     */
    private String carAddress;

    /**
     * Prevents a second device-select registration and decides whether speaker state changes push
     * a desktop mode to the audio service.
     */
    private boolean deviceSelectRegistered = false;

    private boolean amapVoiceRegistered = false;

    /**
     * True after a successful reflective registration or once the focus stack callback finishes;
     * cleared by unregisterFocusController.
     */
    private boolean focusCallbackRegistered = false;

    /**
     * Written by release and by serviceListener and read by the framework callbacks; volatile
     * makes each write visible to readers on any thread.
     */
    private volatile boolean carSpeakerEnabled = false;

    private AudioDeviceSelector deviceSelectCallback = new AudioDeviceSelector();

    /**
     * Copy-on-write lists let listeners be added or removed while a notification loop is
     * iterating, without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<CarSpeakerStateListener> speakerStateListeners = new CopyOnWriteArrayList<>();

    private CopyOnWriteArrayList<DMSDPAudioDataListener> audioDataListeners = new CopyOnWriteArrayList<>();

    /**
     * 单例模式
     *
     * @return CarAudioManager
     */
    public static CarAudioManager getInstance() {
        // The first unlocked check skips the lock once the instance exists; the second check
        // inside the lock stops two racing callers from each creating one.
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new CarAudioManager();
                }
            }
        }
        return instance;
    }

    /**
     * hasVirtualOutput
     *
     * @return boolean
     */
    public boolean hasVirtualOutput() {
        // Reflects only the GALDERA and multi-audio registrations; the MAGIC_LINK registration in
        // init does not change it.
        return virtualOutputRegistered;
    }

    /**
     * 初始化
     *
     * @param context    应用上下文
     * @param protocol   协议类型
     * @param capability 引擎能力
     */
    public void init(Context context, int protocol, String capability) {
        // A second init without release is ignored, even with a different protocol or capability.
        if (initialized) {
            return;
        }
        if (context == null) {
            LogUtil.logWarn(TAG, "context is null, init failed!");
            return;
        }
        // The flag is set before the callbacks are registered below, so callbacks that check it
        // treat the manager as live as soon as they are registered.
        initialized = true;
        this.context = context;
        engineCapabilityJson = capability;
        // Must run after engineCapabilityJson is assigned, because parseAudioOutputType reads that
        // field.
        outputType = parseAudioOutputType();
        LogUtil.logInfo(TAG, "output type: " + outputType);
        protocolType = protocol;
        // Drops stream groups from an earlier session, because release does not clear them.
        multiAudioStreams.clear();
        if (audioManager == null) {
            audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        }
        // MAGIC_LINK registers the virtual output only when the engine reports a multi-out
        // capability and only logs the result. It then starts the mode and Bluetooth monitor and
        // device selection, and reports with the same argument order as applyMultiAudioConfig.
        if (protocolType == ProtocolType.MAGIC_LINK.toNumber()) {
            if (outputType != -1) {
                boolean res =
                    AudioManagerEx.registerVirtualOutputSelectCallback(virtualOutputCallback);
                LogUtil.logInfo(TAG, "registerVirtualOutputSelectCallback result:" + res);
            }
            registerAudioMonitor(context);
            registerAudioDeviceSelect();
            ReportDataFormatter.reportAudioPolicy(1,
                outputType != -1 ? 1 : 0, 1, "fixed channel");
        } else if (protocolType == ProtocolType.ICCE.toNumber()) {
            // ICCE lets recordCallback veto map-app recording; its result is stored so
            // isAmapVoiceRegistered can report it.
            amapVoiceRegistered =
                AudioManagerEx.registerAudioRecordControllerCallback(recordCallback);
            LogUtil.logInfo(TAG, "registerAmapVoiceCallback result: " + amapVoiceRegistered);
            registerAudioDeviceSelect();
        } else if (protocolType == ProtocolType.GALDERA.toNumber()) {
            // GALDERA only initializes the adapter here. Virtual output registration waits until
            // onBindStateChange sees state 1 and calls onDmsdpDeviceConnected.
            BaseDevice device = new BaseDevice();
            device.setProtocolType(ProtocolType.GALDERA);
            DmsdpAdapter.getInstance().init(context, device);
        }
        // Added for every protocol, including unrecognized ones, so speaker and audio-data events
        // arrive in all cases.
        DmsdpAdapter.getInstance().addListener(serviceListener);
    }

    /**
     * CarLife多路对象初始化
     *
     * @param device DMSDPDevice对象
     */
    public void onDmsdpDeviceConnected(DMSDPDevice device) {
        // Every failure path calls release(), which tears down the whole manager, not just the
        // GaldeRa streams.
        if (device == null) {
            LogUtil.logWarn(TAG, "DMSDPDevice is null!");
            release();
            return;
        }
        // The adapter's audio callback must succeed before the virtual output is registered; on
        // failure nothing is registered and the whole manager is released.
        boolean registerResult = DmsdpAdapter.getInstance().registerAudioCallback();
        if (!registerResult) {
            release();
            return;
        }
        virtualOutputRegistered =
            AudioManagerEx.registerVirtualOutputSelectCallback(virtualOutputCallback);
        LogUtil.logInfo(TAG, "initGaldeRaMultiAudio, result:" + virtualOutputRegistered);
        if (!virtualOutputRegistered) {
            release();
            return;
        }
        // Groups are appended in this order, so wake ids route to EXT_1, 16k ids to EXT_2 and
        // codec ids to EXT_3; resolveOutputRoute maps only the first three positions.
        multiAudioStreams.add(VoiceConfigs.wakeIds);
        multiAudioStreams.add(VoiceConfigs.sixteenKIds);
        multiAudioStreams.add(VoiceConfigs.codecIds);
    }

    /**
     * 获取CarSpeaker状态
     *
     * @return boolean
     */
    public boolean isCarSpeakerEnabled() {
        LogUtil.logInfo(TAG, "isCarSpeakerEnabled: " + carSpeakerEnabled);
        return carSpeakerEnabled;
    }

    /**
     * 注册扬声器状态回调
     *
     * @param speakerStateListener 事件监听
     */
    public void addSpeakerStateListener(CarSpeakerStateListener speakerStateListener) {
        // Null and duplicate listeners are ignored.
        if (speakerStateListener == null || speakerStateListeners.contains(speakerStateListener)) {
            return;
        }
        speakerStateListeners.add(speakerStateListener);
        // After an add, every registered listener, not just the new one, is told the current
        // speaker state.
        speakerStateListeners.forEach(this::notifySpeakerStateListener);
    }

    private void notifySpeakerStateListener(CarSpeakerStateListener listener) {
        listener.onSpeakerStateChange(carSpeakerEnabled);
    }

    /**
     * 注销扬声器状态回调
     *
     * @param speakerStateListener 事件监听
     */
    public void removeSpeakerStateListener(CarSpeakerStateListener speakerStateListener) {
        // Removing a listener that was never added does nothing.
        if (speakerStateListener == null || !speakerStateListeners.contains(speakerStateListener)) {
            return;
        }
        speakerStateListeners.remove(speakerStateListener);
    }

    /**
     * 添加音频数据回调的监听
     *
     * @param audioDataListener 监听事件
     */
    public void addAudioDataListener(DMSDPAudioDataListener audioDataListener) {
        // A null listener is rejected with a warning, and the log text names the list rather than
        // the argument.
        if (audioDataListeners == null || audioDataListener == null) {
            LogUtil.logWarn(TAG, "mAudioDataListenerList is null!");
            return;
        }
        // Duplicate listeners are ignored, so each one receives every audio buffer once.
        if (!audioDataListeners.contains(audioDataListener)) {
            audioDataListeners.add(audioDataListener);
            LogUtil.logInfo(TAG, "AudioDataListener_size: " + audioDataListeners.size());
        }
    }

    /**
     * 移除音频数据回调的监听
     *
     * @param audioDataListener 监听事件
     */
    public void removeAudioDataListener(DMSDPAudioDataListener audioDataListener) {
        if (audioDataListeners == null || audioDataListener == null) {
            LogUtil.logWarn(TAG, "mAudioDataListenerList is null!");
            return;
        }
        // Removing an absent listener leaves the list unchanged.
        audioDataListeners.remove(audioDataListener);
    }

    /**
     * 开关车机控制手机音频
     */
    public void shiftSpeaker() {
        LogUtil.logInfo(TAG, "executeShiftSpeaker: " + carSpeakerEnabled);
        // This only asks for a change: carSpeakerEnabled itself flips when serviceListener
        // receives state 204, 205 or 206 for service 4. Turning off drops the focus controller
        // before disabling service 4; turning on goes through startAudioFocusControl.
        if (carSpeakerEnabled) {
            if (focusCallbackRegistered) {
                unregisterFocusController();
            }
            DmsdpAdapter.getInstance().disableDvService(4);
        } else {
            startAudioFocusControl();
        }
    }

    /**
     * 开始焦点控制
     */
    public void startAudioFocusControl() {
        // Does nothing before init (context is null) or when the focus controller is already in
        // place.
        if (focusCallbackRegistered || context == null) {
            LogUtil.logWarn(TAG, "registerAudioFocusController " + "mAudioFocusCallbackStatus"
                + " or mContext is null");
            return;
        }
        // The focus controller is registered only when the installed com.hihonor.dmsdp package's
        // version code is at least the threshold below; if the package is missing, registration is
        // skipped.
        Optional<PackageInfo> pkgInfoOptional = PackageManagerUtil.getPackageInfoOptional(
            context.getPackageManager(), "com.hihonor.dmsdp", 0);
        if (!pkgInfoOptional.isPresent()) {
            LogUtil.logWarn(TAG, " PackageInfo is null! ");
        } else {
            // getLongVersionCode is narrowed to int before the comparison.
            int version = (int) pkgInfoOptional.get().getLongVersionCode();
            LogUtil.logInfo(TAG, "dmsdp version : " + version);
            if (version >= 100000036) {
                registerAudioFocusController();
            }
        }
        // If registration was skipped or failed, service 4 is enabled directly when a cast helper
        // exists, and the helper is initialized otherwise. On success the same step happens later
        // in onGetAudioFocusStackFinish.
        if (!focusCallbackRegistered) {
            if (DmsdpAdapter.getInstance().hasCastHelper()) {
                DmsdpAdapter.getInstance().enableDvService(4);
            } else {
                DmsdpAdapter.getInstance().initCastHelper();
            }
        }
    }

    /**
     * 解析车机下发的多路音频配置并上报
     *
     * @param config car端下发的multiAudio配置
     */
    public void applyMultiAudioConfig(String config) {
        // Parsing runs first so the report below reflects the freshly parsed capability, policy
        // and registration state.
        parseMultiAudioConfig(config);
        String policyInfo = "{MultiAudioBusCap:" + carMultiAudioSupported + ", MultiAudioBusPolicy:"
            + multiAudioPolicy + "}";
        // The third report argument is 2 when multi-audio is active and 1 otherwise. For example,
        // a registered virtual output with the feature on reports (1, 1, 2, policyInfo).
        int featureState = SystemUtils.isIcceMultiAudioEnabled(context) ? 1 : 0;
        int multiAudioState = virtualOutputRegistered ? 1 : 0;
        ReportDataFormatter.reportAudioPolicy(featureState, multiAudioState,
            multiAudioState != 0 ? 2 : 1, policyInfo);
    }

    /**
     * 解析车机下发的multiAudio配置，成功后按配置建立流类型映射
     *
     * @param config car端下发的multiAudio配置，为空则不解析配置
     */
    private void parseMultiAudioConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            LogUtil.logWarn(TAG, "config is empty");
            return;
        }
        // Only a V2 engine (outputType 1) accepts car multi-audio; V1 or unknown engines ignore
        // the config.
        if (outputType != 1) {
            LogUtil.logWarn(TAG, "phone not support audio multi, do nothing");
            return;
        }
        try {
            // Removes trailing commas before a closing brace or bracket so JSONObject accepts
            // lenient input, e.g. {"a":[1,2,]} becomes {"a":[1,2]}.
            String withoutCommaString = config.replaceAll(",(?=\\s*?[}\\]])", "");
            // Requires an extendInfo object with a boolean MultiAudioBusCap and a string
            // MultiAudioBusPolicy; a missing key throws JSONException, which the catch below
            // handles.
            JSONObject jsonObject = (new JSONObject(withoutCommaString)).getJSONObject("extendInfo");
            // Both fields are stored before the checks that follow, so the report still shows the
            // car's values when a later check stops the setup.
            carMultiAudioSupported = jsonObject.getBoolean("MultiAudioBusCap");
            multiAudioPolicy = jsonObject.getString("MultiAudioBusPolicy");
            LogUtil.logInfo(TAG, "car support multi audio: " + carMultiAudioSupported);
            if (!carMultiAudioSupported) {
                LogUtil.logError(TAG, "car not support audio multi");
                return;
            }
            boolean isMultiEnabled = SystemUtils.isIcceMultiAudioEnabled(context);
            LogUtil.logInfo(TAG, "phone feature state: " + isMultiEnabled);
            if (!isMultiEnabled) {
                LogUtil.logError(TAG, "multi audio feature disabled");
                return;
            }
            if (TextUtils.isEmpty(multiAudioPolicy)) {
                LogUtil.logError(TAG, "no multi audio config from car");
                return;
            }
            // A stored strategy of 0 turns multi-audio off even when the car and the system
            // feature allow it.
            int swithConfig = PrefManager.getIntPref(context, PrefType.PREF_AUDIO_CONTROL_STRATEGY);
            // 开关和多路音频策略同时允许，多路音频才使用
            if (swithConfig == 0) {
                LogUtil.logWarn(TAG, "phone switch is false!");
                return;
            }
            LogUtil.logInfo(TAG, "car multi audio policy: " + multiAudioPolicy);
            virtualOutputRegistered =
                AudioManagerEx.registerVirtualOutputSelectCallback(virtualOutputCallback);
            LogUtil.logInfo(TAG, "registerVirtualOutputSelectCallback result:"
                + virtualOutputRegistered);
            if (!virtualOutputRegistered) {
                return;
            }
            // The policy is a colon-separated list of decimal bitmasks, one per group, e.g. "3:4"
            // gives groups [0,1] and [2]. A part that does not parse becomes 0 and yields an empty
            // group that is skipped, which moves later groups up one route.
            String[] multiArray = multiAudioPolicy.split(":");
            for (int i = 0; i < multiArray.length; i++) {
                int streamFlag = StringUtils.parseIntOrDefault(multiArray[i], 0);
                List<Integer> streamTypeList = new ArrayList<>();
                collectStreamTypes(streamFlag, 0, streamTypeList);
                LogUtil.logInfo(TAG, "streamTypeList: " + streamTypeList.size());
                if (!streamTypeList.isEmpty()) {
                    multiAudioStreams.add(streamTypeList);
                }
            }
        } catch (JSONException | IllegalStateException | UnsupportedOperationException
            | NumberFormatException exception) {
            // Any parse or framework failure marks multi-audio as inactive for reporting and for
            // the usage overrides.
            virtualOutputRegistered = false;
            LogUtil.logError(TAG, "failed to set multi audio config : " + exception.getMessage());
        }
    }

    /**
     * 注册设备选择监听
     *
     * @return boolean registerResult
     */
    public boolean registerAudioDeviceSelect() {
        // The audio framework must answer the capability query with exactly this key=true string;
        // otherwise nothing is registered and false is returned.
        if (audioManager == null || !"honor_auto_device_selection_capability=true"
            .equals(audioManager.getParameters("honor_auto_device_selection_capability"))) {
            LogUtil.logWarn(TAG, "AudioManager is null or Audio Framework not support!");
            return false;
        }
        // Also returns false when already registered, so false does not always mean failure.
        if (deviceSelectRegistered) {
            return false;
        }
        deviceSelectRegistered =
            AudioManagerEx.registerAudioDeviceSelectCallback(deviceSelectCallback);
        LogUtil.logInfo(TAG, "registerAudioDeviceSelectCallback: " + deviceSelectRegistered);
        // Desktop mode is 4 for MAGIC_LINK, 5 for GALDERA and 0 for any other protocol.
        int desktopMode = 0;
        if (protocolType == ProtocolType.MAGIC_LINK.toNumber()) {
            desktopMode = 4;
        } else if (protocolType == ProtocolType.GALDERA.toNumber()) {
            desktopMode = 5;
            // GALDERA also enables service 4 with an IS_MULTI_STREAM flag built from the virtual
            // output state.
            Map<String, Object> param = new HashMap<>();
            // Passes the current virtual output state, so the value depends on whether the GaldeRa
            // callback registered before this call.
            param.put("IS_MULTI_STREAM", getInstance().hasVirtualOutput() ? 1 : 0);
            DmsdpAdapter.getInstance().enableDvServiceEx(4, param);
        }
        // The desktop mode is pushed even when the registration above returned false.
        HwPCManagerEx.setDesktopModeToAudioService(desktopMode);
        return deviceSelectRegistered;
    }

    /**
     * 重置模式
     */
    public void resetDesktopMode() {
        LogUtil.logInfo(TAG, "resetDesktopMode: " + deviceSelectRegistered);
        // Restores 4 for MAGIC_LINK and 0 for every other protocol; unlike
        // registerAudioDeviceSelect, it never chooses 5 for GALDERA.
        if (deviceSelectRegistered) {
            int desktopMode = 0;
            if (protocolType == ProtocolType.MAGIC_LINK.toNumber()) {
                desktopMode = 4;
            }
            HwPCManagerEx.setDesktopModeToAudioService(desktopMode);
        }
    }

    /**
     * getOutputType获取输出类型
     *
     * @return int 输出类型
     */
    public int getOutputType() {
        return outputType;
    }

    /**
     * 释放音频资源
     */
    public void release() {
        // Repeated calls are harmless: only the first after init does any work.
        if (!initialized) {
            LogUtil.logWarn(TAG, "deInit, not init!");
            return;
        }
        initialized = false;
        // The speaker flag is cleared without notifying speaker listeners.
        carSpeakerEnabled = false;
        // Unregistered for every protocol, whether or not a registration happened.
        boolean virtualOutputUnregistered =
            AudioManagerEx.unregisterVirtualOutputSelectCallback(virtualOutputCallback);
        LogUtil.logInfo(TAG, "unregisterVirtualOutputSelectCallback result:"
            + virtualOutputUnregistered);
        if (protocolType == ProtocolType.ICCE.toNumber()) {
            boolean recordCallbackUnregistered = AudioManagerEx
                .unregisterAudioRecordControllerCallback(recordCallback);
            // The flag stays true if the framework reports that unregistering failed.
            amapVoiceRegistered = !recordCallbackUnregistered;
            LogUtil.logInfo(TAG, "unregisterAudioRecordControllerCallback result: "
                + recordCallbackUnregistered);
            // Only the ICCE branch drops the focus controller here; for other protocols it stays
            // registered until shiftSpeaker or a direct call removes it.
            unregisterFocusController();
        }
        if (deviceSelectRegistered) {
            boolean unregisterResult =
                AudioManagerEx.unregisterAudioDeviceSelectCallback(deviceSelectCallback);
            HwPCManagerEx.setDesktopModeToAudioService(0);
            deviceSelectRegistered = false;
            LogUtil.logInfo(TAG, "unregisterAudioDeviceSelectCallback: " + unregisterResult);
        }
        // GALDERA tears down the adapter, while MAGIC_LINK removes the mode and Bluetooth monitors
        // and reactivates the car headset.
        if (protocolType == ProtocolType.GALDERA.toNumber()) {
            DmsdpAdapter.getInstance().deInit();
        } else if (protocolType == ProtocolType.MAGIC_LINK.toNumber()) {
            releaseAudioMonitor();
        }
        protocolType = ProtocolType.NONE.toNumber();
        // Cleared so the next init fetches a new AudioManager.
        audioManager = null;
        virtualOutputRegistered = false;
        carMultiAudioSupported = false;
        multiAudioPolicy = "";
        // Audio-data listeners are dropped; speaker listeners and multiAudioStreams survive until
        // the next init.
        audioDataListeners.clear();
    }

    /**
     * unregisterFocusController
     */
    public void unregisterFocusController() {
        if (!focusCallbackRegistered) {
            return;
        }
        try {
            // The framework method is looked up and called by reflection, with the same callback
            // instance that registerAudioFocusController passed in.
            Method unregisterAudioFocusMethod = AudioManagerEx.class
                .getDeclaredMethod("unregisterAudioFocusControllerCallback",
                    AudioFocusControllerCallback.class);
            unregisterAudioFocusMethod.setAccessible(true);
            Object result = unregisterAudioFocusMethod
                .invoke(AudioManagerEx.class, audioFocusCallback);
            LogUtil.logInfo(TAG, "unregisterAudioFocusControllerCallback result: " + result);
        } catch (Exception exception) {
            LogUtil.logError(TAG, "framework error!");
        }
        focusCallbackRegistered = false;
    }

    /**
     * Maps an app's usage for DMSDP audio: music packages start at USAGE_MEDIA, and
     * protocol-specific rules may override that.
     */
    @Override
    public int getCustomizedAudioUsage(int usage, String packageName,
                                       Map<String, String> headMap) {
        int customUsage = VoiceConfigs.musicPackages.contains(packageName)
            ? AudioAttributes.USAGE_MEDIA : usage;
        // Under MAGIC_LINK the original usage and client id are checked first, so a wake-up client
        // returns -2 even for a music package. Map packages then get ADAPTED_USAGE with no
        // virtual-output condition.
        if (protocolType == ProtocolType.MAGIC_LINK.toNumber()) {
            if (headMap != null) {
                String clientId = headMap.get("clientId");
                LogUtil.logInfo(TAG, "original usage:" + usage + ",app:" + packageName
                    + ",clientId:" + clientId);
                if (containsUsage(usage) || containsClientId(clientId)) {
                    return USAGE_UNUSUAL;
                }
            }
            if (VoiceConfigs.mapPackages.contains(packageName)) {
                customUsage = ADAPTED_USAGE;
            }
        } else {
            // Under the other protocols, map packages get ADAPTED_USAGE only while a virtual
            // output is registered, e.g. under ICCE without one, a map app keeps its own usage.
            if (VoiceConfigs.mapPackages.contains(packageName) && virtualOutputRegistered) {
                customUsage = ADAPTED_USAGE;
            }
            // These two apps have a sonification or voice-communication usage treated as media.
            if (ORG_AJMD.equals(packageName) && usage == AudioAttributes.USAGE_ASSISTANCE_SONIFICATION) {
                customUsage = AudioAttributes.USAGE_MEDIA;
            }
            if (SHIPIN_PACKAGE.equals(packageName) && usage == AudioAttributes.USAGE_VOICE_COMMUNICATION) {
                customUsage = AudioAttributes.USAGE_MEDIA;
            }
        }
        LogUtil.logInfo(TAG, "DMSDP_original usage:" + usage + ",custom usage: " + customUsage
            + ",packageName:" + packageName);
        return customUsage;
    }

    private boolean containsClientId(String clientId) {
        // A missing clientId never matches.
        if (clientId == null) {
            LogUtil.logWarn(TAG, "clientId is null.");
            return false;
        }
        // Substring match: a client id that merely contains any configured wake-up class name
        // counts.
        for (String name : VoiceConfigs.wakeUpClassNames) {
            if (clientId.contains(name)) {
                return true;
            }
        }
        LogUtil.logInfo(TAG, "not contains this clientId.");
        return false;
    }

    private boolean containsUsage(int usage) {
        // Relies on VoiceConfigs.smallIds; an exact usage match returns true.
        if (VoiceConfigs.smallIds.contains(usage)) {
            return true;
        }
        LogUtil.logInfo(TAG, "not contains this usage.");
        return false;
    }

    // 按位解析流类型标记，第n位为1则加入流类型n
    private void collectStreamTypes(int streamFlag, int baseIndex, List<Integer> streamTypeList) {
        // Zero, negative flags or a null list add nothing. Each step tests the lowest bit, then
        // shifts right and advances the index, so 5 (binary 101) adds 0 and then 2.
        if (streamFlag <= 0 || streamTypeList == null) {
            return;
        }
        if ((streamFlag & 1) == 1) {
            streamTypeList.add(baseIndex);
        }
        collectStreamTypes(streamFlag >> 1, baseIndex + 1, streamTypeList);
    }

    private int parseAudioOutputType() {
        // An empty or missing capability JSON means no multi-output support (-1).
        if (TextUtils.isEmpty(engineCapabilityJson)) {
            LogUtil.logWarn(TAG, "engine capability is null!");
            return -1;
        }
        // Gson needs the TypeToken to keep the List<CapabilityBean> element type at runtime.
        Type engineCapabilityType = (new TypeToken<List<CapabilityBean>>() {
        }.getType());
        List<CapabilityBean> capabilityBeans = (new Gson())
            .fromJson(engineCapabilityJson, engineCapabilityType);
        if (capabilityBeans == null) {
            LogUtil.logWarn(TAG, "engine capabilities is null");
            return -1;
        }
        // Only entries whose capability is exactly "Audio" are examined. One with neither marker
        // lets the loop move on, but one with no sub-capabilities ends the search with -1.
        for (CapabilityBean capabilityBean : capabilityBeans) {
            if (!"Audio".equals(capabilityBean.getCapability())) {
                continue;
            }
            String[] subCapabilities = capabilityBean.getSubCapability();
            if (subCapabilities == null || subCapabilities.length == 0) {
                break;
            }
            // Sub-capabilities are joined into one string and searched by substring, and V2 is
            // tested first so it wins when both appear.
            String capabilities = Arrays.toString(subCapabilities);
            if (TextUtils.isEmpty(capabilities)) {
                return -1;
            }
            if (capabilities.contains("multiOutStreamV2")) {
                LogUtil.logInfo(TAG, "support V2");
                return 1;
            }
            if (capabilities.contains("multiOutStreamV1")) {
                LogUtil.logInfo(TAG, "support V1");
                return 0;
            }
        }
        return -1;
    }

    /**
     * Receives mode changes from the listener added in registerAudioMonitor, on the main executor.
     */
    private void onAudioModeChanged(int audioMode) {
        LogUtil.logInfo(TAG, "onModeChanged mode:" + audioMode);
        handleAudioMode(audioMode);
    }

    private void handleAudioMode(int mode) {
        // Acts only while the current device uses MAGIC_LINK; otherwise mode changes are ignored.
        BaseDevice currentDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        if (currentDevice == null
            || currentDevice.getProtocolType().toNumber() != ProtocolType.MAGIC_LINK.toNumber()) {
            LogUtil.logWarn(TAG, "not magic link device, return.");
            return;
        }
        // carAddress is refreshed on every call, so later headset calls and releaseAudioMonitor
        // use the latest device name.
        carAddress = currentDevice.getDeviceName();
        String productId = currentDevice.getDeviceAlias();
        // Headset activation is attempted only when the car is a connected Bluetooth device;
        // routing changes below happen either way.
        boolean isBtConnected =
            LocalDeviceManager.getInstance().findConnectedDevice(carAddress) != null;
        LogUtil.logInfo(TAG, "onModeChanged carAddress:" + StringUtils.maskMiddle(carAddress)
            + ",isBtConnected:" + isBtConnected + ",audio mode:" + mode
            + ",productId:" + productId);
        // NORMAL routes audio to the phone. RINGTONE and IN_CALL only make the car's Bluetooth
        // headset active, and only IN_CALL sets inCall. IN_COMMUNICATION depends on the product id.
        switch (mode) {
            case AudioManager.MODE_NORMAL:
                if (isBtConnected) {
                    LocalDeviceManager.getInstance().deactivateHeadset(carAddress);
                }
                inCall = false;
                setAudioRouting(true);
                break;
            case AudioManager.MODE_RINGTONE:
            case AudioManager.MODE_IN_CALL:
                if (isBtConnected) {
                    LocalDeviceManager.getInstance().activateHeadset(carAddress);
                }
                if (mode == AudioManager.MODE_IN_CALL) {
                    inCall = true;
                }
                break;
            case AudioManager.MODE_IN_COMMUNICATION:
                // For product id AZLR with Bluetooth connected, the headset is activated and
                // services 4 and 2 are disabled; for other cases this mode behaves like NORMAL but
                // leaves inCall unchanged.
                if ("AZLR".equals(productId)) {
                    if (isBtConnected) {
                        LocalDeviceManager.getInstance().activateHeadset(carAddress);
                        setAudioRouting(false);
                    } else {
                        setAudioRouting(true);
                    }
                } else {
                    if (isBtConnected) {
                        LocalDeviceManager.getInstance().deactivateHeadset(carAddress);
                    }
                    setAudioRouting(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scans groups in order and the first group containing the stream wins, e.g. groups
     * [[0,1],[2]] and stream 2 give index 1, so OUTPUT_EXT_2 (4). Groups past index 2 never
     * produce a route.
     */
    private int resolveOutputRoute(int streamType) {
        int routeType;
        for (int routeIndex = 0; routeIndex < multiAudioStreams.size(); routeIndex++) {
            List<Integer> routeStreams = multiAudioStreams.get(routeIndex);
            if (routeStreams.contains(streamType) && routeIndex == 0) {
                routeType = OUTPUT_EXT_1;
                LogUtil.logInfo(TAG, "onSelectVirtualOutput: OUTPUT_EXT_1");
                return routeType;
            } else if (routeStreams.contains(streamType) && routeIndex == 1) {
                routeType = OUTPUT_EXT_2;
                LogUtil.logInfo(TAG, "onSelectVirtualOutput: OUTPUT_EXT_2");
                return routeType;
            } else if (routeStreams.contains(streamType) && routeIndex == 2) {
                routeType = OUTPUT_EXT_3;
                LogUtil.logInfo(TAG, "onSelectVirtualOutput: OUTPUT_EXT_3");
                return routeType;
            }
        }
        // When no group matches, GALDERA still goes to OUTPUT_EXT_1, while other protocols fall
        // back to OUTPUT_OTHERS.
        if (protocolType == ProtocolType.GALDERA.toNumber()) {
            LogUtil.logInfo(TAG, "onSelectVirtualOutput: not match, OUTPUT_EXT_1");
            routeType = OUTPUT_EXT_1;
        } else {
            LogUtil.logInfo(TAG, "onSelectVirtualOutput: OUTPUT_OTHERS");
            routeType = OUTPUT_OTHERS;
        }
        return routeType;
    }

    /**
     * The framework method is found by name through reflection; if it cannot be found or called,
     * the exception is logged and the flag stays as it was.
     */
    private void registerAudioFocusController() {
        try {
            Method method = AudioManagerEx.class
                .getDeclaredMethod("registerAudioFocusControllerCallback",
                    AudioFocusControllerCallback.class);
            method.setAccessible(true);
            // A new callback object is created on each registration and kept in the field so
            // unregisterFocusController can pass the same instance.
            audioFocusCallback = new AudioFocusControllerCallback() {
                @Override
                public int onGetAudioFocusStack(AudioAttributes audioAttr, int zoneId,
                                                String packageName) {
                    // Returns 4 for usages to be held by the car (command ids, plus two
                    // app-specific cases) and 0 to leave focus on the phone; after release every
                    // usage gets 0.
                    if (!initialized) {
                        return 0;
                    }
                    int usage = audioAttr.getUsage();
                    if (VoiceConfigs.commandIds.contains(usage)) {
                        LogUtil.logInfo(TAG, "SetAudioFocusStack, Car , usage: " + usage
                            + " , type: " + zoneId + " pkgName: " + packageName);
                        return 4;
                    }
                    if (TextUtils.equals(LUNA_MUSIC_PACKAGE, packageName)
                        && usage == AudioAttributes.USAGE_UNKNOWN) {
                        LogUtil.logInfo(TAG,
                            "SetAudioFocusStack, Costom , Car , usage: " + usage
                                + " , type: " + zoneId + " pkgName: " + packageName);
                        return 4;
                    }
                    if (TextUtils.equals(ORG_AJMD, packageName)
                        && usage == AudioAttributes.USAGE_ASSISTANCE_SONIFICATION) {
                        LogUtil.logInfo(TAG, "SetAudioFocusStack, Costom , Car , usage: "
                            + usage + " , type: " + zoneId + " pkgName: " + packageName);
                        return 4;
                    }
                    LogUtil.logInfo(TAG, "SetAudioFocusStack, Phone , usage: " + usage
                        + " , type: " + zoneId + " pkgName: " + packageName);
                    return 0;
                }

                @Override
                public void onGetAudioFocusStackFinish() {
                    LogUtil.logInfo(TAG, "SetAudioFocusStack, finish!");
                    if (!initialized) {
                        return;
                    }
                    focusCallbackRegistered = true;
                    if (DmsdpAdapter.getInstance().hasCastHelper() && !carSpeakerEnabled) {
                        DmsdpAdapter.getInstance().enableDvService(4);
                    } else {
                        DmsdpAdapter.getInstance().initCastHelper();
                    }
                }
            };
            // Success only when the call returns Boolean true; null or any other result counts as
            // not registered.
            Object registerResult = method.invoke(AudioManagerEx.class, audioFocusCallback);
            focusCallbackRegistered =
                registerResult instanceof Boolean && (Boolean) registerResult;
            LogUtil.logInfo(TAG, "registerAudioFocusControllerCallback result: "
                + focusCallbackRegistered);
        } catch (Exception e) {
            LogUtil.logError(TAG, "framework error! ");
        }
    }

    /**
     * Listens for audio mode changes and Bluetooth active-state changes; release undoes both
     * through releaseAudioMonitor for MAGIC_LINK.
     */
    private void registerAudioMonitor(Context context) {
        LogUtil.logInfo(TAG, "registerAudioMonitor");
        if (audioManager == null || context == null) {
            return;
        }
        audioManager.addOnModeChangedListener(context.getMainExecutor(), modeChangedListener);
        LogUtil.logInfo(TAG, "addOnModeChangedListener");
        LocalDeviceManager.getInstance().addListener(btStatusCallback);
    }

    private void releaseAudioMonitor() {
        // The mode listener can be removed only while audioManager is still set, so this must run
        // before release clears it.
        if (audioManager != null) {
            audioManager.removeOnModeChangedListener(modeChangedListener);
            LogUtil.logInfo(TAG, "removeOnModeChangedListener");
        }
        LogUtil.logInfo(TAG, "releaseAudioMonitor car address:"
            + StringUtils.maskMiddle(carAddress));
        // Hands the headset back by activating it for the last known car address, if any.
        if (!TextUtils.isEmpty(carAddress)) {
            LocalDeviceManager.getInstance().activateHeadset(carAddress);
        }
        LocalDeviceManager.getInstance().removeListener(btStatusCallback);
    }

    /**
     * Held as a field because each evaluation of a method reference may create a new object, and
     * removeOnModeChangedListener needs the instance that was added.
     */
    private final AudioManager.OnModeChangedListener
        modeChangedListener = this::onAudioModeChanged;

    private final VirtualOutputSelectCallback virtualOutputCallback =
        new VirtualOutputSelectCallback() {
            public int getVirtualOutputType() {
                // Virtual output type 0 for MAGIC_LINK and 1 for every other protocol.
                return protocolType == ProtocolType.MAGIC_LINK.toNumber() ? 0 : 1;
            }

            // Resolves the caller's package from the uid; map and voice-engine packages are
            // remapped only while a virtual output is registered, and other packages keep their
            // usage.
            public int getCustomizedUsage(int uid, int usage) {
                String packageName = PackageManagerUtil.getPkgNameByUid(context, uid);
                LogUtil.logInfo(TAG, "getCustomizedUsage, uid:" + uid + ",usage:" + usage
                    + ",packageName:" + packageName + " ,mEnableMultiAudio: "
                    + virtualOutputRegistered);
                if (VoiceConfigs.mapPackages.contains(packageName) && virtualOutputRegistered) {
                    return ADAPTED_USAGE;
                } else if (VoiceConfigs.voiceEnginePackages.contains(packageName)
                    && virtualOutputRegistered) {
                    return VOICE_USAGE_AIENGINE;
                } else {
                    return usage;
                }
            }

            public int onSelectVirtualOutput(int uid, int streamType) {
                String packageName = PackageManagerUtil.getPkgNameByUid(context, uid);
                LogUtil.logInfo(TAG, "select audio output uid:"
                    + uid + ",stream:" + streamType + ",packageName:" + packageName);
                // MAGIC_LINK: map apps' music or voice-call streams get 1, other music gets 0 and
                // everything else gets 2.
                if (protocolType == ProtocolType.MAGIC_LINK.toNumber()) {
                    if (VoiceConfigs.mapPackages.contains(packageName)
                        && (streamType == AudioManager.STREAM_MUSIC
                        || streamType == AudioManager.STREAM_VOICE_CALL)) {
                        return 1;
                    }
                    return streamType == AudioManager.STREAM_MUSIC ? 0 : 2;
                } else {
                    // Because && binds tighter than ||, this reads (map app and music) or (Baidu
                    // app and music). Such streams are looked up as ADAPTED_USAGE, e.g. a map app
                    // on STREAM_MUSIC with groups [[12],[3]] gives OUTPUT_EXT_1.
                    if (protocolType == ProtocolType.ICCE.toNumber() || protocolType == ProtocolType.GALDERA.toNumber()) {
                        if (VoiceConfigs.mapPackages.contains(packageName)
                            && streamType == AudioManager.STREAM_MUSIC
                            || BAIDU_CAR_LIFE_PACKAGE.equals(packageName)
                            && streamType == AudioManager.STREAM_MUSIC) {
                            streamType = ADAPTED_USAGE;
                            LogUtil.logInfo(TAG, "onSelectVirtualOutput: NAVI or BAIDU, "
                                + "use custom type!");
                        }
                        return resolveOutputRoute(streamType);
                    }
                }
                // Protocols other than MAGIC_LINK, ICCE and GALDERA always get output 2.
                return 2;
            }
        };

    private class AudioDeviceSelector extends DeviceSelectCallback {
        public int onSelectDevice(int pid, int uid, int processState, int usage, int sessionId) {
            // Nothing goes to the proxy before init or while the car speaker is off, whatever the
            // protocol.
            if (!initialized || !carSpeakerEnabled) {
                LogUtil.logError(TAG, "onSelectDevice, not init or speaker disable!");
                return OUT_DEVICE_NONE;
            }
            if (protocolType == ProtocolType.GALDERA.toNumber()) {
                String packageName = PackageManagerUtil.getPkgNameByUid(context, uid);
                // Chat apps in voice communication stay off the proxy while any Bluetooth device
                // is connected. Every other GaldeRa stream goes to the proxy.
                if (VoiceConfigs.chatPackages.contains(packageName)
                    && usage == AudioAttributes.USAGE_VOICE_COMMUNICATION) {
                    Set<BluetoothDevice> devices =
                        LocalDeviceManager.getInstance().getConnectedBtDevices();
                    if (devices != null && !devices.isEmpty()) {
                        LogUtil.logInfo(TAG,
                            "onSelectDevice, GALDERA , NONE , pid: " + pid + " , uid: "
                            + uid + " , content: " + processState + " , usage: " + usage
                            + " , sessionId: " + sessionId);
                        return OUT_DEVICE_NONE;
                    }
                }
                LogUtil.logInfo(TAG, "onSelectDevice, GALDERA , PROXY , pid: " + pid
                    + " , uid: " + uid + " , content: " + processState + " , usage: " + usage
                    + " , sessionId: " + sessionId);
                return OUT_DEVICE_PROXY;
            } else if (protocolType == ProtocolType.MAGIC_LINK.toNumber()) {
                String packageName = PackageManagerUtil.getPkgNameByUid(context, uid);
                // During a phone call, voice communication from apps other than map packages stays
                // off the proxy; other MAGIC_LINK usages go to the proxy only when listed in
                // altCommandIds.
                if (inCall && (usage == AudioAttributes.USAGE_VOICE_COMMUNICATION
                    && !VoiceConfigs.mapPackages.contains(packageName))) {
                    LogUtil.logInfo(TAG, "onSelectDevice, MAGICLINK, NONE, packageName:"
                        + packageName + ", mIsInCall:" + inCall + ", usage:" + usage);
                    return OUT_DEVICE_NONE;
                }
                if (VoiceConfigs.altCommandIds.contains(usage)) {
                    LogUtil.logInfo(TAG, "onSelectDevice, MAGICLINK , PROXY , pid: " + pid
                        + " , uid: " + uid + " , content: " + processState + " , usage: "
                        + usage + " , sessionId: " + sessionId);
                    return OUT_DEVICE_PROXY;
                }
                LogUtil.logInfo(TAG,
                    "onSelectDevice, MAGICLINK , NONE , pid: " + pid + " , uid: " + uid
                    + " , content: " + processState + " , usage: " + usage + " , sessionId: "
                    + sessionId);
                return OUT_DEVICE_NONE;
            } else {
                // ICCE and other protocols route to the proxy only usages listed in commandIds.
                if (VoiceConfigs.commandIds.contains(usage)) {
                    LogUtil.logInfo(TAG, "onSelectDevice, PROXY , pid: " + pid + " , uid: "
                        + uid + " , content: " + processState + " , usage: " + usage
                        + " , sessionId: " + sessionId);
                    return OUT_DEVICE_PROXY;
                }
                LogUtil.logInfo(TAG, "onSelectDevice, NONE , pid: " + pid + " , uid: " + uid
                    + " , content: " + processState + " , usage: " + usage + " , sessionId: "
                    + sessionId);
                return OUT_DEVICE_NONE;
            }
        }
    }

    /**
     * true enables services 4 and 2 and false disables both; the order within each pair is the
     * same.
     */
    private void setAudioRouting(boolean routeToPhone) {
        if (routeToPhone) {
            DmsdpAdapter.getInstance().enableDvService(4);
            DmsdpAdapter.getInstance().enableDvService(2);
        } else {
            DmsdpAdapter.getInstance().disableDvService(4);
            DmsdpAdapter.getInstance().disableDvService(2);
        }
    }

    private final DMSDPServiceListener serviceListener = new DMSDPServiceListener() {
        @Override
        public void onAudioReady(String dmsdpDeviceId, byte[] audioBuffer, List<Integer> usages) {
            // Buffers with no usages are dropped, so listeners always receive a non-empty usage
            // list.
            if (usages == null || usages.isEmpty()) {
                return;
            }
            // Every listener receives the same buffer array, so a change made by one listener is
            // seen by the listeners after it.
            for (DMSDPAudioDataListener audioDataListener : audioDataListeners) {
                audioDataListener.onAudioDataWrite(dmsdpDeviceId, audioBuffer, usages);
            }
        }

        @Override
        public void onServiceStateChange(int serviceType, int pluginState) {
            LogUtil.logInfo(TAG, " onServiceStateChange: " + "service=" + serviceType
                + " , state=" + pluginState);
            // Only service type 4 affects the speaker: state 204 turns it on and 205 or 206 turn
            // it off, each time pushing the matching desktop mode when device selection is
            // registered.
            if (serviceType == 4) {
                switch (pluginState) {
                    case 204:
                        carSpeakerEnabled = true;
                        if (deviceSelectRegistered) {
                            int desktopMode = 0;
                            // MAGIC_LINK and ICCE use mode 4, GALDERA uses 5 and any other
                            // protocol uses 0.
                            if (protocolType != ProtocolType.MAGIC_LINK.toNumber()
                                && protocolType != ProtocolType.ICCE.toNumber()) {
                                if (protocolType == ProtocolType.GALDERA.toNumber()) {
                                    desktopMode = 5;
                                }
                            } else {
                                desktopMode = 4;
                            }
                            HwPCManagerEx.setDesktopModeToAudioService(desktopMode);
                        }
                        break;
                    case 205:
                    case 206:
                        carSpeakerEnabled = false;
                        if (deviceSelectRegistered) {
                            HwPCManagerEx.setDesktopModeToAudioService(0);
                        }
                        break;
                    default:
                        break;
                }
                // Listeners are notified for every service-4 event, including unhandled states
                // where the value has not changed.
                speakerStateListeners.forEach(this::notifySpeakerState);
            }
        }

        private void notifySpeakerState(CarSpeakerStateListener listener) {
            listener.onSpeakerStateChange(carSpeakerEnabled);
        }

        @Override
        public void onBindStateChange(int bindState) {
            LogUtil.logInfo(TAG, "onBindStateChange : " + bindState);
            // Acts only for bind state 1 under GALDERA. The id is this package's uid as text and
            // must be set before subscribing.
            if (bindState != 1 || protocolType != ProtocolType.GALDERA.toNumber()) {
                return;
            }
            String uidDmsdp =
                String.valueOf(PackageManagerUtil.getPkgUidByName(context, context.getPackageName()));
            DmsdpAdapter.getInstance().setDeviceIdForDmsdp(uidDmsdp);
            boolean isSuccess = DmsdpAdapter.getInstance().subscribeVirtualDevice();
            if (!isSuccess) {
                return;
            }
            // The adapter's current device, possibly null, goes to onDmsdpDeviceConnected, which
            // releases the whole manager if it is null.
            DMSDPDevice device = DmsdpAdapter.getInstance().getConnectedDmsdpDevice();
            onDmsdpDeviceConnected(device);
        }
    };

    private final LocalStatusCallBack btStatusCallback = new LocalStatusCallBack() {
        @Override
        public void onBtActiveStateChanged(String deviceName, boolean isActive) {
            // Both guards mean no action before init or after release, when audioManager is null.
            BaseDevice currentDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
            if (currentDevice == null) {
                LogUtil.logWarn(TAG, "current device is null, return.");
                return;
            }
            if (audioManager == null) {
                LogUtil.logWarn(TAG, "audio manager is null, return.");
                return;
            }
            // A device becoming inactive, whether or not it is the car, routes audio back through
            // setAudioRouting(true).
            if (!isActive) {
                LogUtil.logInfo(TAG, "inactive bt device.");
                setAudioRouting(true);
            } else if (isActive && deviceName.equals(currentDevice.getDeviceName())) {
                // When the car itself becomes active, the current audio mode is applied again, as
                // if it had just changed.
                handleAudioMode(audioManager.getMode());
            } else {
                LogUtil.logWarn(TAG, "device is not equal to current device, return.");
            }
        }
    };

    private final AudioRecordControllerCallback recordCallback =
        new AudioRecordControllerCallback() {
            public boolean onAllowrecording(int pid, int uid, int audioSource, int sessionId) {
                // After release every recording is allowed.
                if (!initialized) {
                    return true;
                }
                boolean isOpenAmapVoice = PrefManager
                    .getBooleanPref(context, PrefType.PREF_AMAP_VOICE_SETTINGS);
                boolean isAmapExist = PackageManagerUtil
                    .isAppInstalled(context, AMAP_PACKAGE_NAME);
                LogUtil.logInfo(TAG, "onAllowRecording, pid: " + pid + " , uid: "
                    + uid + " , audioSource: " + audioSource + " , sessionId: "
                    + sessionId + " , pref: " + isOpenAmapVoice + " , install: "
                    + isAmapExist);
                // Recording is denied only when the map voice preference is off, the map app is
                // installed and the caller's uid is that app's uid; every other recording is
                // allowed.
                if (!isOpenAmapVoice && uid == PackageManagerUtil
                    .getPkgUidByName(context, AMAP_PACKAGE_NAME) && isAmapExist) {
                    // 放弃高德录音
                    LogUtil.logInfo(TAG, "abandon navi use mic !");
                    return false;
                }
                return true;
            }
        };

    /**
     * Interface DMSDPAudioDataListener
     *
     */
    public interface DMSDPAudioDataListener {
        /**
         * 钩子方法（回调函数）
         * 给外部处理提供回调方法，用来处理修改原先定制类型的音频流数据
         *
         * @param deviceId  设备id
         * @param audioData 音频数据
         * @param usages    外部自定义流类型
         */
        default void onAudioDataWrite(String deviceId, byte[] audioData, List<Integer> usages) {
        }
    }

    /**
     * Interface CarSpeakerStateListener
     *
     */
    public interface CarSpeakerStateListener {
        /**
         * onSpeakerStateChange
         *
         * @param isEnabled boolean
         */
        default void onSpeakerStateChange(boolean isEnabled) {
        }
    }

    /**
     * shouldUseCustomRoute
     *
     * @return boolean
     */
    public boolean shouldUseCustomRoute() {
        // true for every protocol except ICCE, including NONE and -1; ICCE qualifies only when the
        // car reported multi-audio support.
        return carMultiAudioSupported
            || protocolType != ProtocolType.ICCE.toNumber();
    }

    /**
     * checkMagicLinkBtState
     *
     * @param context Context
     * @return boolean
     */
    public boolean checkMagicLinkBtState(Context context) {
        // Returns false without touching the headset unless a context is given and the current
        // device uses MAGIC_LINK.
        if (context == null) {
            LogUtil.logWarn(TAG, "check state, context is null return.");
            return false;
        }
        BaseDevice currentDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        if (currentDevice == null
            || currentDevice.getProtocolType().toNumber() != ProtocolType.MAGIC_LINK.toNumber()) {
            LogUtil.logWarn(TAG, "check state, not magic link device return.");
            return false;
        }
        // This overwrites carAddress, which releaseAudioMonitor later uses to make the headset active again.
        carAddress = currentDevice.getDeviceName();
        BluetoothDevice device =
            LocalDeviceManager.getInstance().findConnectedDevice(carAddress);
        LogUtil.logInfo(TAG, "check bt state, has connect bluetooth device:"
            + (device != null));
        if (audioManager == null) {
            // Can create the AudioManager even before init; init then reuses it.
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        // -2 stands in when no AudioManager is available; it is none of the call modes, so btState
        // below comes out true.
        int mode = -2;
        if (audioManager != null) {
            mode = audioManager.getMode();
        }
        LogUtil.logInfo(TAG, "check audio mode, current audio mode:" + mode);
        // True when the car is not a connected Bluetooth device or the phone is not ringing or in
        // a call, and in that case the car headset is deactivated. For example, connected plus
        // MODE_IN_CALL returns false and leaves the headset as it was.
        boolean modeResult = device == null;
        boolean btState = !(mode == AudioManager.MODE_IN_CALL
            || mode == AudioManager.MODE_IN_COMMUNICATION
            || mode == AudioManager.MODE_RINGTONE);
        if (modeResult || btState) {
            LocalDeviceManager.getInstance().deactivateHeadset(carAddress);
        }
        return modeResult || btState;
    }

    /**
     * isAmapVoiceRegistered
     *
     * @return boolean
     */
    public boolean isAmapVoiceRegistered() {
        return amapVoiceRegistered;
    }

    /**
     * isFocusCallbackRegistered
     *
     * @return boolean
     */
    public boolean isFocusCallbackRegistered() {
        return focusCallbackRegistered;
    }
}
