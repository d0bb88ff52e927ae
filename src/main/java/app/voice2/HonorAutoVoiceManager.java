/*
 * Runs the phone-side voice assistant for a car connection, across its YOYO and 小度小度 wake-word
 * flows. initSession stores the protocol type, starts the wakeup engine with agentCallback, hooks
 * the state machine, phone-state and audio listeners, binds VoiceService and loads the start
 * sound; shutdown undoes this. Wakeups from the engine pass through agentCallback and
 * wakeupViaIntent into handleWakeupIntent, and car commands enter through invokeGalderaMethod;
 * both then start or end a session. The shared wake word in VoiceUtils marks an active session and
 * blocks repeat wakeups until it is cleared, and protocolType decides whether recognition, muting
 * and the start sound run on the phone. Phone call callbacks add a call-assistant mode that speaks
 * a ringing notice and tears the session down on pickup or hang-up.
 */
package app.voice2;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.IHonorAutoVoice;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.caraudio.GalderaAudioController;
import com.hihonor.auto.carlifeplus.carincall.PhoneStateController;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.carlifeplus.carui.dock.DockAppManager;
import com.hihonor.auto.carlifeplus.settings.manager.AppTaskRemoteController;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.location.AddressPair;
import com.hihonor.auto.location.RecommendAddress;
import com.hihonor.auto.location.RecommendAddressManager;
import com.hihonor.auto.network.NetworkManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.auto.voice.VoiceService;
import com.hihonor.auto.voice.intent.navigation.LocationManagerUtil;
import com.hihonor.auto.voice.intent.task.TaskManager;
import com.hihonor.auto.voice.recognition.RecognitionStateListener;
import com.hihonor.auto.voice.state.VoiceStateEnum;
import com.hihonor.auto.voice.state.VoiceStateMachine;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAppDataListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAudioListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.service.datafusion.DataFusionMgr;

import java.util.Collection;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

import app.appcontrol.AppOperationManager;
import audiofocus.AudioFocusManager;
import app.AutoServiceManager;
import app.bluetooth.LocalDeviceManager;
import app.capsule.CallCapsuleWindow;
import galdera.vr.GalderaVrClient;
import app.channel.ChannelManager;
import app.ui.common.CommonUtils;
import app.devicemgr.HonorAutoDeviceManager;
import app.voice.floatwindow.DialInformationList;
import app.voice.floatwindow.InCallNoticeWindowManager;
import app.voice.floatwindow.InfoListFloatWindow;
import app.voice.floatwindow.NavInformationList;
import app.voice.floatwindow.VoiceBallFloatManager;
import app.voice.floatwindow.VoiceTouchManager;
import app.media3.FrameBuffer;
import app.prefs.PrefManager;
import app.melvenix.MelveNixManager;
import app.voice4.VoiceDataConvertUtil;
import voice.state.VoiceStateNotifier;
import app.wakeup.WakeupCallback;

/**
 * Singleton, created by getInstance, holding mutable session state in public fields that its own
 * callbacks, the phone-state controller and the audio channel all read and write.
 */
public class HonorAutoVoiceManager implements PhoneStateController.OnPhoneStateChangedListener, RemoteAudioListener {
    /**
     * Set lazily by getInstance. handleHotword reads this field directly rather than calling
     * getInstance.
     */
    public static HonorAutoVoiceManager instance;
    public Context context;
    /**
     * Stays null until initAudioManager finds an AudioManager. startYoyoWakeup retries
     * initialisation when it is still null.
     */
    public AudioManager audioManager;
    /**
     * Built in initSoundPool with one stream. shutdown releases it and sets it back to null.
     */
    public SoundPool soundPool;
    /**
     * Sample id returned by SoundPool.load. It is only played once soundLoadOk is true.
     */
    public int startSoundId;
    /**
     * Filled in by serviceConnection once the bind completes, and cleared on disconnect or
     * unbindVoiceService. While it is null, invokeGalderaMethod answers forwarded actions with
     * result code 1.
     */
    public IHonorAutoVoice voiceService;
    /**
     * Set in onCallRing once the ringing notice is to be spoken. While it is true, onCallHook and
     * onHangup also call stopYoyoVoice; both of them clear it.
     */
    public boolean callAssistantActive = false;
    /**
     * True only while onCallRing waits for the media channel switch broadcast.
     * handleCallAssistantSpeak, onCallHook and onHangup clear it.
     */
    public boolean resumeAfterCall = false;
    /**
     * -1 means nothing is saved. Otherwise it holds 1 or 0 for the VR mode that was active before
     * onCallRing turned the wake-up switch off, and onHangup restores that value and resets the
     * field to -1.
     */
    public int savedWakeupSwitch = -1;
    /**
     * Becomes false once notifyBaiduMapMute(false) has been sent. stopYoyoVoice then sends
     * notifyBaiduMapMute(true) and sets it back to true, so the two calls stay paired.
     */
    public boolean wakeupAllowed = true;
    /**
     * True only when the last load completed with status 0. shutdown clears it before releasing
     * the pool.
     */
    public boolean soundLoadOk = false;
    /**
     * 0 after construction and after shutdown, so isGaldera and isIcce return false until
     * initSession sets a real protocol number.
     */
    public int protocolType = 0;
    /**
     * Besides receiving the bind callbacks, this object is the lock that bindVoiceService and
     * unbindVoiceService synchronise on, so their null checks on voiceService do not interleave.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            HonorAutoVoiceManager.this.voiceService = IHonorAutoVoice.Stub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            HonorAutoVoiceManager.this.voiceService = null;
        }
    };
    /**
     * Only registered by onCallRing through registerChannelReceiver. onHangup and shutdown
     * unregister it.
     */
    public BroadcastReceiver channelMediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!IntentUtil.hasAction(intent)) {
                return;
            }
            // Both flags must be set, so a channel broadcast arriving after hang-up or pickup,
            // once the flags are cleared, speaks nothing.
            if ("honor.auto.action.CHANNEL_MEDIA".equals(intent.getAction()) && HonorAutoVoiceManager.this.callAssistantActive && HonorAutoVoiceManager.this.resumeAfterCall) {
                HonorAutoVoiceManager.this.handleCallAssistantSpeak();
            }
        }
    };
    /**
     * Forwards every non-null state to VoiceStateNotifier. IDLE first runs the session teardown.
     */
    public final VoiceStateMachine.VoiceStateListener stateListener = new VoiceStateMachine.VoiceStateListener() {
        @Override
        public void onStateChange(VoiceStateEnum voiceStateEnum) {
            if (voiceStateEnum == null) {
                return;
            }
            switch (voiceStateEnum) {
                // Returning to IDLE resumes the GaldeRa transporter and runs stopYoyoVoice with
                // head-unit notification.
                case IDLE:
                    GalderaAudioController.getInstance().setTransporterPaused(false);
                    HonorAutoVoiceManager.this.stopYoyoVoice(false);
                    break;
                default:
                    break;
            }
            // Runs after the IDLE handling, so receivers of the dispatched state see the
            // transporter already resumed and the session already stopped.
            VoiceStateNotifier.getInstance().dispatchVoiceState(voiceStateEnum.getValue());
        }
    };
    /**
     * Handed to VoiceClientProxy.start in initSession. Its wakeups rejoin the car-command path by
     * building a wakeup intent in wakeupViaIntent.
     */
    public WakeupCallback agentCallback = new WakeupCallback() {
        private void handleXiaoduWakeup(String wakeupInfo) {
            HonorAutoVoiceManager.this.wakeupViaIntent(wakeupInfo);
        }

        private void handleYoyoWakeup(String wakeupInfo) {
            HonorAutoVoiceManager.this.wakeupViaIntent(wakeupInfo);
        }

        // Reports the engine init error code together with the current protocol number.
        @Override
        public void onError(int code, String message) {
            LogUtils.logError("HonorAutoVoiceManager: ", "error code: " + code + " error message:" + message);
            DfxReporter.reportWakeupEngineInitError(GaldeRaManager.getInstance().getProtocolTypeNumber(), code);
        }

        @Override
        public void onInit() {
            LogUtils.logInfo("HonorAutoVoiceManager: ", "register success");
        }

        @Override
        public void onWakeup(boolean isIdMatch, String wakeupInfo) {
            LogUtils.logInfo("HonorAutoVoiceManager: ", "wakeup result is " + isIdMatch + ", wakeupInfo:" + wakeupInfo);
            try {
                // If wakeupInfo is not valid JSON, the catch below logs the error and control
                // still falls through to wakeupViaIntent. handleWakeupIntent then fails to parse
                // it again and logs a second time.
                String wakeupType = new JSONObject(wakeupInfo).optString("wakeupType");
                // The 小度小度 type is dropped when VR mode is off or YOYO voice is enabled. When the
                // head-unit wakeup check passes, it is delayed by 500 ms. Otherwise it continues
                // to the checks below.
                if ("小度小度".equals(wakeupType)) {
                    if (!GalderaVrClient.getInstance().isVrModeEnabled()) {
                        LogUtils.logInfo("HonorAutoVoiceManager: ", "no need wakeup xiaodu from phone");
                        return;
                    } else if (VoiceUtils.isYoyoVoiceEnabled()) {
                        LogUtils.logInfo("HonorAutoVoiceManager: ", "no need wakeup xiaodu from phone by setting choose");
                        return;
                    } else if (GalderaVrClient.getInstance().checkHuWakeUp()) {
                        // Each delayed path returns here, so the immediate wakeupViaIntent at the
                        // end does not also run. When the delayed task fires, wakeupViaIntent
                        // re-checks the wake word, which may have been set in the meantime.
                        AppExecutors.getInstance().getBackgroundHandler().postDelayed(() -> handleXiaoduWakeup(wakeupInfo), 500L);
                        return;
                    }
                }
                // YOYO is delayed only when the head-unit wakeup check, VR mode and version
                // support all pass. Otherwise it goes on to the desktop check and wakes
                // immediately.
                if ("YOYO".equals(wakeupType) && GalderaVrClient.getInstance().checkHuWakeUp() && GalderaVrClient.getInstance().isVrModeEnabled() && GalderaVrClient.getInstance().isGalderaVersionSupported()) {
                    AppExecutors.getInstance().getBackgroundHandler().postDelayed(() -> handleYoyoWakeup(wakeupInfo), 500L);
                    return;
                }
                // Suppresses the wakeup when desktop service is available, the current device is
                // an AutoDevice whose ENABLE_INTEGRATION detail parses as true, and no cast is
                // active. Boolean.parseBoolean returns false for null or for any text other than a
                // case-insensitive "true", so an absent detail never suppresses.
                if (GaldeRaManager.getInstance().isDesktopServiceAvailable()) {
                    BaseDevice currentDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
                    if (currentDevice instanceof AutoDevice) {
                        String deviceDetail = ((AutoDevice) currentDevice).getDeviceDetail("ENABLE_INTEGRATION");
                        if (!AppOperationManager.getInstance().isCastActive() && Boolean.parseBoolean(deviceDetail)) {
                            LogUtils.logInfo("HonorAutoVoiceManager: ", "Only supports converged desktop and in the background, no nee to wakeup.");
                            return;
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtils.logError("HonorAutoVoiceManager: ", "processVoiceWakeUp exception.");
            }
            // Reached only when no branch above returned, including after a JSON parse failure.
            HonorAutoVoiceManager.this.wakeupViaIntent(wakeupInfo);
        }
    };
    /**
     * Registered only after startRecognize has been called. State codes map to the state machine:
     * 2 to end, 3 to speak plus showing the text, 4 to command; every other code is ignored.
     */
    public final RecognitionStateListener recognitionListener = new RecognitionStateListener() {
        private void displayAsrText(String asrText) {
            VoiceBallFloatManager.getInstance().displayAsr(asrText);
        }

        @Override
        public void onStateChange(int state, String text) {
            if (state != 2) {
                if (state != 3) {
                    if (state == 4) {
                        VoiceStateMachine.getInstance().command();
                    }
                } else {
                    VoiceStateMachine.getInstance().speak();
                    if (!TextUtils.isEmpty(text)) {
                        // The text display is posted to the main handler, so it runs on the main
                        // thread whatever thread delivered the callback. Empty text leaves the
                        // display unchanged.
                        AppExecutors.getInstance().getMainHandler().post(() -> displayAsrText(text));
                    }
                }
            } else {
                VoiceStateMachine.getInstance().end();
            }
        }
    };
    /**
     * Routes data from DataFusionMgr into handleAppData, where hotword messages are turned into
     * commands.
     */
    public final RemoteAppDataListener appDataListener = appData -> handleAppData(appData);

    /**
     * Runs once per instance, so the data listener is added once for the singleton.
     */
    public HonorAutoVoiceManager() {
        this.context = GaldeRaManager.getAppContext();
        DataFusionMgr.getInstance().addDataListener(this.appDataListener);
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized HonorAutoVoiceManager getInstance() {
        if (instance == null) {
            instance = new HonorAutoVoiceManager();
        }
        return instance;
    }

    /**
     * Example: scheduleRecognition(1000) calls startRecognition about one second later on the
     * background handler thread.
     */
    public final void scheduleRecognition(int delayMillis) {
        // delayMillis is a delay in milliseconds on the background handler.
        AppExecutors.getInstance().getBackgroundHandler().postDelayed(() -> startRecognition(), delayMillis);
    }

    /**
     * Starts recognition first and registers recognitionListener afterwards. stopYoyoVoice and the
     * call hooks undo both steps.
     */
    private void startRecognition() {
        VoiceClientProxy.getInstance().startRecognize(true);
        VoiceClientProxy.getInstance().registerListener(this.recognitionListener);
    }

    /**
     * SoundPool reports status 0 on success, so any other status leaves soundLoadOk false.
     * startYoyoWakeup then falls back to a spoken prompt.
     */
    private void onSoundLoaded(SoundPool soundPool, int sampleId, int status) {
        LogUtils.logInfo("HonorAutoVoiceManager: ", "sound compete:" + status);
        this.soundLoadOk = status == 0;
    }

    /**
     * If the system service is not an AudioManager, the field keeps its previous value, possibly
     * null.
     */
    public final void initAudioManager() {
        Object systemService = AutoServiceManager.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        if (systemService instanceof AudioManager) {
            this.audioManager = (AudioManager) systemService;
        }
    }

    /**
     * Reads protocolType through isGalderaVoice and isIcce, so it must run after protocolType is
     * set. Phone-mic GaldeRa gets USAGE_UNKNOWN, ICCE gets sonification usage with legacy stream
     * type 11, and any other protocol keeps the builder defaults.
     */
    public final void initSoundPool() {
        SoundPool.Builder builder = new SoundPool.Builder();
        builder.setMaxStreams(1);
        if (isGalderaVoice()) {
            builder.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_UNKNOWN).build());
        } else if (isIcce()) {
            builder.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).setLegacyStreamType(11).build());
        }
        this.soundPool = builder.build();
        // The listener is set before load, so the asynchronous completion callback is already in
        // place when loading starts.
        this.soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> onSoundLoaded(soundPool, sampleId, status));
        this.startSoundId = this.soundPool.load(this.context, R.raw.start, 1);
    }

    /**
     * Starts a session for the given protocol. It resets the call-assistant flags and the saved
     * switch, then starts the clients, listeners, service binding, sound and audio manager in that
     * order.
     */
    public void initSession(int protocolType) {
        this.callAssistantActive = false;
        this.resumeAfterCall = false;
        this.savedWakeupSwitch = -1;
        this.wakeupAllowed = true;
        // Must be stored before initSoundPool, which picks its audio attributes from this value.
        this.protocolType = protocolType;
        GalderaVrClient.getInstance().initClient(protocolType);
        VoiceClientProxy.getInstance().start(protocolType, this.agentCallback);
        TaskManager.getInstance().reset();
        AudioFocusManager.getInstance().init();
        VoiceStateMachine.getInstance().reset();
        VoiceStateMachine.getInstance().addStateListener(this.stateListener);
        PhoneStateController.getInstance().addPhoneStateListener(this);
        // An empty wake word means no session is active, which is the state the wakeup guards
        // check for.
        VoiceUtils.setWakeWord("");
        bindVoiceService();
        LocationManagerUtil.getInstance().initLocationClient();
        initSoundPool();
        initAudioManager();
        // onAudioReceived can be called from this point on.
        ChannelManager.getInstance().registerAudioListener(this);
    }

    /**
     * Dispatches car-side commands and returns a result bundle, which uses code 0 for handled and
     * 1 for rejected. The checks run in order: missing action, call restriction, wakeup, exit
     * page, speak, recognize, then forwarding to the bound service.
     */
    public Bundle invokeGalderaMethod(Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return VoiceUtils.createResultBundle(1);
        }
        LogUtils.logInfo("HonorAutoVoiceManager: ", " cmd from galdera invokeMethod Action:" + intent.getAction());
        if (!VoiceUtils.isVoiceAllowedDuringCall(intent.getAction())) {
            return VoiceUtils.createResultBundle(1);
        }
        if ("honor_voice_wake_up".equals(intent.getAction())) {
            // isFromAuto is true here, so handleWakeupIntent does not notify the head unit back
            // about a wakeup it sent itself.
            return handleWakeupIntent(intent, true);
        }
        // Answers an exit request with an empty Bundle. Clearing TTS callbacks, stopping speech
        // and ending the state machine is the same sequence used in handleWakeupIntent,
        // onCallHook, onHangup and handleExtraWakeup.
        if (isExitPageIntent(intent)) {
            MelveNixManager.getInstance().clearCallbacks();
            if (MelveNixManager.getInstance().isSpeaking()) {
                MelveNixManager.getInstance().stopSpeak();
            }
            VoiceStateMachine.getInstance().end();
            return new Bundle();
        }
        if ("honor_voice_speak".equals(intent.getAction())) {
            handleSpeakIntent(intent);
            return VoiceUtils.createResultBundle(0);
        } else if ("honor_voice_recognize".equals(intent.getAction())) {
            // The state machine moves to speak before params are parsed. Missing or invalid params
            // still leave that state set and return code 0.
            VoiceStateMachine.getInstance().speak();
            try {
                String text = new JSONObject(IntentUtil.getStringExtra(intent, "params")).optString("text");
                if (!TextUtils.isEmpty(text)) {
                    AppExecutors.getInstance().getMainHandler().post(() -> recognizeText(text));
                }
            } catch (JSONException e) {
                LogUtils.logError("HonorAutoVoiceManager: ", "invokeMethod VOICE_RECOGNIZE JSONException");
            }
            return VoiceUtils.createResultBundle(0);
        } else if (this.voiceService == null) {
            return VoiceUtils.createResultBundle(1);
        } else {
            try {
                // command is set before the remote call, so the state stays at command even when
                // the call throws and code 1 is returned.
                VoiceStateMachine.getInstance().command();
                // The service's integer result becomes the bundle's result code unchanged.
                return VoiceUtils.createResultBundle(this.voiceService.invokeMethod(intent));
            } catch (RemoteException e) {
                LogUtils.logError("HonorAutoVoiceManager: ", "invokeMethod failed. " + e);
                return VoiceUtils.createResultBundle(1);
            }
        }
    }

    /**
     * Speaks the "speak" text from the params JSON. A missing multiState reads as 0 and selects
     * the single-turn callback; only 1 selects the multi-turn one.
     */
    public final void handleSpeakIntent(Intent intent) {
        try {
            JSONObject params = new JSONObject(IntentUtil.getStringExtra(intent, "params"));
            String speakText = params.optString("speak");
            int multiState = params.optInt("multiState");
            LogUtils.logInfo("HonorAutoVoiceManager: ", "invokeMethod VOICE_SPEAK. speak:" + speakText);
            // New text is dropped, not queued, while MelveNixManager is already speaking.
            if (TextUtils.isEmpty(speakText) || MelveNixManager.getInstance().isSpeaking()) {
                return;
            }
            String text = speakText.replace("小度", "YOYO");
            // The float window timeout is reset before speaking starts.
            VoiceBallFloatManager.getInstance().resetTimeout();
            if (multiState == 1) {
                MelveNixManager.getInstance().speakWithCallback(text, VoiceUtils.multiCallback);
            } else {
                MelveNixManager.getInstance().speakWithCallback(text, VoiceUtils.singleCallback);
            }
        } catch (JSONException e) {
            LogUtils.logError("HonorAutoVoiceManager: ", "invokeMethod getSpeak JSONException");
        }
    }

    public static void recognizeText(String text) {
        VoiceBallFloatManager.getInstance().displayAsr(text);
    }

    /**
     * Requests dock audio focus. onCallRing posts it to the background handler.
     */
    public static void pauseDockVoice() {
        AudioFocusManager.getInstance().requestFocus();
    }

    /**
     * isFromAuto is true when the request comes from the car side (invokeGalderaMethod) and false when it
     * comes from the phone engine (wakeupViaIntent); only when false is the head unit notified of
     * start or end.
     */
    public Bundle handleWakeupIntent(Intent intent, boolean isFromAuto) {
        // Runs for every call, including actions other than honor_voice_wake_up.
        DockAppManager.getInstance().recordHardKeyTime();
        if ("honor_voice_wake_up".equals(intent.getAction())) {
            String paramsJson = IntentUtil.getStringExtra(intent, "params");
            try {
                JSONObject params = new JSONObject(paramsJson);
                String wakeupType = params.optString("wakeupType");
                String method = params.optString("method");
                // A non-empty wakeupSwitch takes precedence. Only the VR mode is set, and no
                // session is started or ended. Example: {"wakeupSwitch":"1","wakeupType":"YOYO"}
                // sets VR mode 1 and returns, because optInt converts the string "1" to 1.
                String wakeupSwitch = params.optString("wakeupSwitch");
                // A missing wakeupState reads as 0 and is handled as an end request.
                int wakeupState = params.optInt("wakeupState");
                if (!TextUtils.isEmpty(wakeupSwitch)) {
                    GalderaVrClient.getInstance().setVrMode(params.optInt("wakeupSwitch"));
                } else if ("YOYO".equals(wakeupType)) {
                    // State 1 starts a session only while no wake word is set. A duplicate wakeup
                    // returns an empty Bundle without side effects.
                    if (wakeupState == 1) {
                        if (!TextUtils.isEmpty(VoiceUtils.getWakeWord())) {
                            LogUtils.logWarn("HonorAutoVoiceManager: ", "no need wakeup");
                            return new Bundle();
                        }
                        // Unlike the branch below, the wake word is not set here. startYoyoWakeup
                        // sets "YOYO" only on its normal path, so the in-call and no-network
                        // outcomes leave later wakeups possible.
                        startYoyoWakeup(isFromAuto);
                        // The second argument is the reported wake type: 1 for YOYO here, 0 for
                        // 小度小度 below.
                        reportVoiceEnter(method, 1);
                    } else if (!VoiceUtils.isYoyoMode()) {
                        LogUtils.logWarn("HonorAutoVoiceManager: ", "is not yoyo wakeup, no need end");
                    } else {
                        VoiceUtils.setWakeWord("");
                        MelveNixManager.getInstance().clearCallbacks();
                        if (MelveNixManager.getInstance().isSpeaking()) {
                            MelveNixManager.getInstance().stopSpeak();
                        }
                        VoiceStateMachine.getInstance().end();
                    }
                } else if ("小度小度".equals(wakeupType)) {
                    if (wakeupState == 1) {
                        if (!TextUtils.isEmpty(VoiceUtils.getWakeWord())) {
                            LogUtils.logWarn("HonorAutoVoiceManager: ", "no need wakeup");
                            return new Bundle();
                        }
                        // The wake word is set before startXiaoduWakeup, so a repeat wakeup during
                        // its setup is already rejected.
                        VoiceUtils.setWakeWord(wakeupType);
                        startXiaoduWakeup(isFromAuto);
                        reportVoiceEnter(method, 0);
                    } else if (!VoiceUtils.isXiaoduWakeWord()) {
                        LogUtils.logWarn("HonorAutoVoiceManager: ", "is not xiaodu wakeup, no need end");
                    } else {
                        handleXiaoduEnd(isFromAuto);
                    }
                } else {
                    LogUtils.logError("HonorAutoVoiceManager: ", "wakeupType is error:" + wakeupType);
                }
            } catch (JSONException e) {
                LogUtils.logError("HonorAutoVoiceManager: ", "processVoiceWakeUp exception.");
            }
        }
        // Every path, success or failure, returns a new empty Bundle.
        return new Bundle();
    }

    /**
     * After the prompt finishes, recognition starts 500 ms later through scheduleRecognition.
     */
    public final void speakPrompt(int resId) {
        MelveNixManager.getInstance().speakWithCallback(VoiceUtils.getStringRes(resId), new MelveNixManager.TtsCallback() {
            @Override
            public void onDone2(String id) {
                HonorAutoVoiceManager.this.scheduleRecognition(500);
            }
        });
    }

    /**
     * True only when current Bluetooth device info exists and is marked as an automatic
     * connection.
     */
    public final boolean isDeviceConnected() {
        return LocalDeviceManager.getInstance().getCurrentBtDeviceInfo() != null && LocalDeviceManager.getInstance().getCurrentBtDeviceInfo().isAutomaticConn();
    }

    public boolean isCallAssistantActive() {
        return this.callAssistantActive;
    }

    /**
     * Requires both the GaldeRa protocol number and phone-mic use. isGaldera checks the protocol
     * alone.
     */
    public final boolean isGalderaVoice() {
        return this.protocolType == ProtocolManager.ProtocolType.GALDERA.toNumber() && GalderaVrClient.getInstance().isUsePhoneMic();
    }

    public final boolean isGaldera() {
        return this.protocolType == ProtocolManager.ProtocolType.GALDERA.toNumber();
    }

    public final boolean isIcce() {
        return this.protocolType == ProtocolManager.ProtocolType.ICCE.toNumber();
    }

    /**
     * True only for honor_voice_common whose params JSON has action "ExitPage". Unparseable params
     * return false.
     */
    public final boolean isExitPageIntent(Intent intent) {
        if ("honor_voice_common".equals(intent.getAction())) {
            try {
                if ("ExitPage".equals(new JSONObject(IntentUtil.getStringExtra(intent, "params")).optString("action"))) {
                    return true;
                }
            } catch (JSONException e) {
                LogUtils.logError("HonorAutoVoiceManager: ", "check poi intent failed, catch exception.");
            }
        }
        return false;
    }

    /**
     * True for ICCE, or for GaldeRa using the phone mic. This decides whether muting, the start
     * sound, the state report and phone recognition run on the phone.
     */
    public final boolean isVoiceChannelActive() {
        return isIcce() || isGalderaVoice();
    }

    public void initFloatWindows() {
        VoiceBallFloatManager.getInstance().init();
        InfoListFloatWindow.getInstance().init();
        NavInformationList.getInstance().init();
        DialInformationList.getInstance().init();
        VoiceTouchManager.getInstance().init();
    }

    /**
     * Sends message type 1005 with body {"voiceState":n} through DataFusionMgr, with no callback.
     * startYoyoWakeup sends 1 and stopYoyoVoice sends 0.
     */
    public final void reportVoiceState(int voiceState) {
        AppData appData = new AppData();
        appData.setMessageType(1005);
        JSONObject json = new JSONObject();
        try {
            json.put("voiceState", voiceState);
            appData.setMessageData(json.toString());
            DataFusionMgr.getInstance().sendData(appData, null);
        } catch (JSONException e) {
            LogUtils.logError("HonorAutoVoiceManager: ", "set voice state exception");
        }
    }

    /**
     * Returns 0 when the key is missing or the data is not JSON. handleAppData treats 0 as nothing
     * to do.
     */
    public final int parseHotWord(String messageData) {
        try {
            return new JSONObject(messageData).optInt("hotWord", 0);
        } catch (JSONException e) {
            LogUtils.logError("HonorAutoVoiceManager: ", "Failed to parse keyCode data");
            return 0;
        }
    }

    /**
     * Releases the windows, clients, listeners, receiver, service binding and sound pool. Setting
     * protocolType back to 0 makes every protocol check false until the next initSession.
     */
    public void shutdown() {
        NavInformationList.getInstance().release();
        DialInformationList.getInstance().release();
        InCallNoticeWindowManager.release();
        VoiceBallFloatManager.getInstance().release();
        InfoListFloatWindow.getInstance().release();
        VoiceClientProxy.getInstance().stop();
        GalderaVrClient.getInstance().reset();
        VoiceTouchManager.getInstance().release();
        VoiceStateMachine.getInstance().removeStateListener(this.stateListener);
        unbindVoiceService();
        VoiceStateMachine.getInstance().reset();
        PhoneStateController.getInstance().removePhoneStateListener(this);
        LocationManagerUtil.getInstance().stopLocationUpdates();
        ChannelManager.getInstance().unregisterAudioListener(this);
        unregisterChannelReceiver();
        // Cleared before release, so startYoyoWakeup will not try to play from a released pool.
        this.soundLoadOk = false;
        // The null check allows shutdown to run before initSoundPool or twice in a row.
        SoundPool soundPool = this.soundPool;
        if (soundPool != null) {
            soundPool.unload(this.startSoundId);
            soundPool.release();
            this.soundPool = null;
        }
        this.protocolType = 0;
    }

    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent in this app process reach
     * the receiver.
     */
    public final void registerChannelReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("honor.auto.action.CHANNEL_MEDIA");
        LocalBroadcastManager.getInstance(GaldeRaManager.getAppContext()).registerReceiver(this.channelMediaReceiver, intentFilter);
    }

    /**
     * Passes false to VoiceTouchManager.handleTouchView, while startAudioRouting passes true.
     */
    public final void stopAudioRouting() {
        VoiceTouchManager.getInstance().handleTouchView(false);
    }

    /**
     * Maps method to an entry type: ClickButton 2, ClickIcon 1, Voice 0, anything else -1, which
     * skips the use report. Example: method "Voice" with wakeupType 1 reports use 0 with the
     * protocol number, then voice type 1. An empty method returns before either report.
     */
    public final void reportVoiceEnter(String method, int wakeupType) {
        if (TextUtils.isEmpty(method)) {
            LogUtils.logInfo("HonorAutoVoiceManager: ", "fail to reportVoiceEnterType method " + method);
            return;
        }
        int enterType;
        switch (method) {
            case "ClickButton":
                enterType = 2;
                break;
            case "ClickIcon":
                enterType = 1;
                break;
            case "Voice":
                enterType = 0;
                break;
            default:
                enterType = -1;
                break;
        }
        if (enterType != -1) {
            BigDataReporter.reportVoiceUse(enterType, GaldeRaManager.getInstance().getProtocolTypeNumber());
        } else {
            LogUtils.logInfo("HonorAutoVoiceManager: ", "fail to reportVoiceEnterType method " + method);
        }
        BigDataReporter.reportVoiceType(wakeupType);
    }

    /**
     * Ends a 小度小度 session by clearing the wake word and the touch view. notifyVrClose(1) follows
     * 300 ms later on the main handler, and the head unit is told about the end only when the end
     * did not come from it.
     */
    public final void handleXiaoduEnd(boolean isFromAuto) {
        VoiceUtils.setWakeWord("");
        stopAudioRouting();
        AppExecutors.getInstance().getMainHandler().postDelayed(() -> setWakeupMode(), 300L);
        if (!isFromAuto) {
            GalderaVrClient.getInstance().notifyWakeUp("小度小度", 0);
        }
    }

    public static void setWakeupMode() {
        GalderaVrClient.getInstance().notifyVrClose(1);
    }

    /**
     * isFromAuto true skips notifying the head unit, for when the car side ended the session itself.
     */
    public final void stopYoyoVoice(boolean isFromAuto) {
        // Abandons dock focus on the background handler, the counterpart of the stopDockVoice
        // request posted in startYoyoWakeup.
        AppExecutors.getInstance().getBackgroundHandler().post(() -> startDockVoice());
        LogUtils.logInfo("HonorAutoVoiceManager: ", "stopYoyoVoice");
        // Clearing the wake word first lets the next wakeup through even while the remaining
        // teardown runs.
        VoiceUtils.setWakeWord("");
        stopAudioRouting();
        MelveNixManager.getInstance().clearCallbacks();
        VoiceBallFloatManager.getInstance().hideAsrText();
        // Undoes a map mute sent during wakeup or call ringing, so the mute and unmute stay
        // paired.
        if (!this.wakeupAllowed) {
            GalderaVrClient.getInstance().notifyBaiduMapMute(true);
            this.wakeupAllowed = true;
        }
        // Reverses the phone-channel steps of startYoyoWakeup: recognition and its listener, the
        // state report set back to 0, TTS focus, and the mute.
        if (isVoiceChannelActive()) {
            VoiceClientProxy.getInstance().stopRecognize();
            VoiceClientProxy.getInstance().unregisterListener(this.recognitionListener);
            reportVoiceState(0);
            AudioFocusManager.getInstance().abandonTtsFocus();
            AudioFocusManager.getInstance().unmuteAsync();
        }
        if (!isFromAuto) {
            GalderaVrClient.getInstance().notifyWakeUp("YOYO", 0);
            // Stops recognition that startYoyoWakeup or handleCallAssistantSpeak started on the
            // phone when YOYO voice is enabled.
            if (VoiceUtils.isYoyoVoiceEnabled()) {
                VoiceClientProxy.getInstance().stopRecognize();
            }
        }
    }

    /**
     * Despite the name, this abandons audio focus. stopDockVoice requests it.
     */
    public static void startDockVoice() {
        AudioFocusManager.getInstance().abandonFocus();
    }

    public static void stopDockVoice() {
        AudioFocusManager.getInstance().requestFocus();
    }

    /**
     * Unbinds only when a service is connected. An IllegalArgumentException from an unregistered
     * connection is logged, and the finally block clears voiceService either way.
     */
    public final void unbindVoiceService() {
        synchronized (this.serviceConnection) {
            if (this.voiceService != null) {
                try {
                    this.context.unbindService(this.serviceConnection);
                } catch (IllegalArgumentException e) {
                    LogUtils.logInfo("HonorAutoVoiceManager: ", "Failed to unbind service. " + e);
                } finally {
                    this.voiceService = null;
                }
            }
        }
    }

    /**
     * Returns without action if the receiver or the manager is null.
     */
    public final void unregisterChannelReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(GaldeRaManager.getAppContext());
        BroadcastReceiver broadcastReceiver = this.channelMediaReceiver;
        if (broadcastReceiver == null || localBroadcastManager == null) {
            return;
        }
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    // Feeds wakeup info from the engine back through the regular wakeup intent path.
    public final void wakeupViaIntent(String wakeupInfo) {
        // A non-empty wake word means a session is already running, so engine wakeups are dropped.
        // The delayed wakeups from agentCallback are checked again here when they run.
        if (!TextUtils.isEmpty(VoiceUtils.getWakeWord())) {
            LogUtils.logWarn("HonorAutoVoiceManager: ", "no need wakeup again");
            return;
        }
        Intent intent = new Intent("honor_voice_wake_up");
        intent.putExtra("params", wakeupInfo);
        // isFromAuto is false, so the session start or end is also reported to the head unit.
        handleWakeupIntent(intent, false);
    }

    /**
     * Binds the service and shows the touch view. The head unit is notified only for phone-side
     * wakeups.
     */
    public final void startXiaoduWakeup(boolean isFromAuto) {
        bindVoiceService();
        startAudioRouting();
        if (!isFromAuto) {
            GalderaVrClient.getInstance().notifyWakeUp("小度小度", 1);
        }
    }

    /**
     * Has three outcomes: during a call or call-like audio mode it shows a voice capsule, without
     * a network it speaks a notice, and otherwise it starts a full YOYO session. Only the last
     * sets the wake word.
     */
    public final void startYoyoWakeup(boolean isFromAuto) {
        if (this.audioManager == null) {
            initAudioManager();
        }
        int mode = this.audioManager.getMode();
        AudioManager audioManager = this.audioManager;
        // Communication, in-call and ringtone audio modes count as an ongoing call even when the
        // telephony state does not.
        boolean isCallAudioMode = audioManager != null && (mode == AudioManager.MODE_IN_COMMUNICATION || mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_RINGTONE);
        if (PhoneStateController.getInstance().getCurrentCallState() == TelephonyManager.CALL_STATE_OFFHOOK || PhoneStateController.getInstance().getCurrentCallState() == TelephonyManager.CALL_STATE_RINGING || isCallAudioMode) {
            // Capsule layout 3 is the default, 4 is used when the call capsule is visible, and 5
            // when a remote in-call task is active.
            int windowLayout = 3;
            if (CallCapsuleWindow.getInstance().isShowing()) {
                windowLayout = 4;
            } else if (AppTaskRemoteController.getInstance().isInCallActive()) {
                windowLayout = 5;
            }
            InCallNoticeWindowManager.getInstance().showVoiceCapsule(2, windowLayout);
        } else if (!NetworkManager.getInstance().fetchActiveNetwork()) {
            MelveNixManager.getInstance().speak(VoiceUtils.getStringRes(R.string.voice_no_network));
        } else {
            LogUtils.logInfo("HonorAutoVoiceManager: ", "wakeupYoyoVoice isFromAuto:" + isFromAuto);
            // Requests dock focus on the background handler. stopYoyoVoice later abandons it.
            AppExecutors.getInstance().getBackgroundHandler().post(() -> stopDockVoice());
            if (isGaldera()) {
                // Paused only for GaldeRa. The IDLE handling in stateListener resumes it.
                GalderaAudioController.getInstance().setTransporterPaused(true);
            }
            // SoundPool.play returns 0 on failure. Example: if the load failed, the play is
            // skipped and the prompt is spoken, with recognition 500 ms after it finishes; if play
            // returns a non-zero stream id, recognition starts 1000 ms later.
            int streamId = 0;
            if (isVoiceChannelActive()) {
                AudioFocusManager.getInstance().muteAsync();
                LocationManagerUtil.getInstance().initLocationClient();
                reportVoiceState(1);
                if (this.soundLoadOk && this.soundPool != null) {
                    streamId = this.soundPool.play(this.startSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
                    if (streamId != 0) {
                        scheduleRecognition(1000);
                    }
                }
                // Fall back to a spoken prompt when the start sound could not be played.
                if (!this.soundLoadOk || streamId == 0) {
                    speakPrompt(R.string.voice_yoyo_here);
                }
            }
            // From here on, wakeupViaIntent and handleWakeupIntent reject repeat wakeups until
            // stopYoyoVoice or an end request clears the word.
            VoiceUtils.setWakeWord("YOYO");
            VoiceStateMachine.getInstance().wakeup();
            bindVoiceService();
            startAudioRouting();
            AppItem currentMapApp = MapAppManager.getInstance().getCurrentMapApp();
            String packageName = currentMapApp == null ? "" : currentMapApp.getPackageName();
            // The mute is requested only when navigation is running in that package and it is also
            // the current map app. wakeupAllowed records that stopYoyoVoice must unmute.
            if (MapAppManager.getInstance().isMapOnGoing("com.baidu.BaiduMap") && !StringUtils.isNullOrEmpty(packageName) && packageName.equals("com.baidu.BaiduMap")) {
                GalderaVrClient.getInstance().notifyBaiduMapMute(false);
                this.wakeupAllowed = false;
            }
            // When neither ICCE nor phone-mic GaldeRa is active, the head unit is told about the
            // wakeup, and phone-side recognition starts only when YOYO voice is enabled.
            if (!isVoiceChannelActive()) {
                GalderaVrClient.getInstance().notifyWakeUp("YOYO", 1);
                if (VoiceUtils.isYoyoVoiceEnabled()) {
                    VoiceClientProxy.getInstance().startRecognize(true);
                    VoiceClientProxy.getInstance().registerListener(this.recognitionListener);
                }
            }
        }
    }

    @Override
    public void onAudioReceived(int handleId, FrameBuffer frameBuffer) {
        // Null frames are ignored. When GaldeRa uses the phone mic, car-side frames are not fed to
        // recognition.
        if (frameBuffer == null) {
            return;
        }
        if (isGalderaVoice()) {
            return;
        }
        byte[] data = frameBuffer.getData();
        VoiceClientProxy.getInstance().feedAudio(data);
    }

    /**
     * On pickup, speech and the state machine stop, and an active call assistant also tears down
     * its YOYO session. Call state 2 is reported with the connection flag and protocol number.
     */
    @Override
    public void onCallHook() {
        MelveNixManager.getInstance().clearCallbacks();
        if (MelveNixManager.getInstance().isSpeaking()) {
            MelveNixManager.getInstance().stopSpeak();
        }
        VoiceStateMachine.getInstance().end();
        if (this.callAssistantActive) {
            stopYoyoVoice(false);
        }
        this.callAssistantActive = false;
        this.resumeAfterCall = false;
        BigDataReporter.reportCardCallState(isDeviceConnected() ? 1 : 0, 2, GaldeRaManager.getInstance().getProtocolTypeNumber());
    }

    @Override
    public void onCallRing(int callCount) {
        // While connected, the current VR mode is saved as 1 or 0 and the wake-up switch is turned
        // off for the call. onHangup restores it.
        boolean isDeviceConnected = isDeviceConnected();
        if (isDeviceConnected) {
            if (GalderaVrClient.getInstance().isVrModeEnabled()) {
                this.savedWakeupSwitch = 1;
            } else {
                this.savedWakeupSwitch = 0;
            }
            GalderaVrClient.getInstance().notifyWakeUpSwitch(0);
        }
        // Call state 1 is reported for every ring, before the early return below. Example: a ring
        // with callCount 2 is reported and then returns.
        BigDataReporter.reportCardCallState(isDeviceConnected ? 1 : 0, 1, GaldeRaManager.getInstance().getProtocolTypeNumber());
        // Returns unless voice alerts are on for this protocol, the device is disconnected or
        // hands-free calling is enabled, and callCount is 1.
        if (!isVoiceAlertEnabled() || !(!isDeviceConnected || PrefManager.getDefaultBooleanPref(this.context, PrefType.PREF_GALDERA_HANDFREE_CALL)) || callCount != 1) {
            return;
        }
        // Set before announcing, so pickup or hang-up from this point also stops the YOYO session.
        this.callAssistantActive = true;
        AppItem currentMapApp = MapAppManager.getInstance().getCurrentMapApp();
        String packageName = currentMapApp == null ? "" : currentMapApp.getPackageName();
        if (MapAppManager.getInstance().isMapOnGoing("com.baidu.BaiduMap") && "com.baidu.BaiduMap".equals(packageName)) {
            GalderaVrClient.getInstance().notifyBaiduMapMute(false);
            this.wakeupAllowed = false;
        }
        AppExecutors.getInstance().getBackgroundHandler().post(() -> pauseDockVoice());
        bindVoiceService();
        if (callCount == 1) {
            InCallNoticeWindowManager.getInstance().showVoiceCapsule(1, 3);
        }
        // The head unit is told a YOYO session has started for the ringing notice.
        GalderaVrClient.getInstance().notifyWakeUp("YOYO", 1);
        // Wait for the media channel switch before announcing the call.
        if (isGaldera() && GalderaAudioController.getInstance().getTtsActive() && !GalderaAudioController.getInstance().isMultiMode()) {
            registerChannelReceiver();
            this.resumeAfterCall = true;
            // The notice waits for the CHANNEL_MEDIA broadcast. channelMediaReceiver then calls
            // handleCallAssistantSpeak because both flags are set.
            GalderaAudioController.getInstance().exchangeChannel(false);
        } else {
            handleCallAssistantSpeak();
        }
        BigDataReporter.reportVoiceServiceCount(0, GaldeRaManager.getInstance().getProtocolTypeNumber());
    }

    /**
     * Unregistering the receiver first drops any pending channel-switch wait. The saved wake-up
     * switch is restored only if onCallRing stored one.
     */
    @Override
    public void onHangup() {
        MelveNixManager.getInstance().clearCallbacks();
        unregisterChannelReceiver();
        if (this.savedWakeupSwitch != -1) {
            GalderaVrClient.getInstance().notifyWakeUpSwitch(this.savedWakeupSwitch);
            this.savedWakeupSwitch = -1;
        }
        if (MelveNixManager.getInstance().isSpeaking()) {
            MelveNixManager.getInstance().stopSpeak();
        }
        VoiceStateMachine.getInstance().end();
        if (this.callAssistantActive) {
            stopYoyoVoice(false);
        }
        this.callAssistantActive = false;
        this.resumeAfterCall = false;
    }

    public final void startAudioRouting() {
        VoiceTouchManager.getInstance().handleTouchView(true);
    }

    /**
     * Binds VoiceService by explicit component in this app's package with BIND_AUTO_CREATE.
     * voiceService is filled in asynchronously by onServiceConnected, so it can still be null
     * right after this returns.
     */
    public final void bindVoiceService() {
        LogUtils.logInfo("HonorAutoVoiceManager: ", "bindService");
        synchronized (this.serviceConnection) {
            if (this.voiceService == null) {
                try {
                    Intent intent = new Intent(VoiceService.class.getName());
                    intent.setComponent(new ComponentName(this.context.getPackageName(), VoiceService.class.getName()));
                    this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
                } catch (SecurityException e) {
                    LogUtils.logInfo("HonorAutoVoiceManager: ", "Failed to bind service. " + e);
                }
            }
        }
    }

    /**
     * Reads the voice alert preference for ICCE or GaldeRa. Any other protocol, or a null context,
     * returns false.
     */
    public boolean isVoiceAlertEnabled() {
        if (this.context == null) {
            LogUtils.logWarn("HonorAutoVoiceManager: ", "onCallRing , Context is null!");
            return false;
        } else if (isIcce()) {
            return PrefManager.getDefaultBooleanPref(this.context, PrefType.PREF_ICCE_VOICE_ALERT);
        } else {
            if (isGaldera()) {
                return PrefManager.getDefaultBooleanPref(this.context, PrefType.PREF_GALDERA_VOICE_ALERT);
            }
            return false;
        }
    }

    /**
     * Builds map state: "map" holds the current map package or an empty string, "isNaviOn" whether
     * it is navigating, "isMapOpened" is always false, and the two address flags follow.
     */
    public Bundle buildMapStateBundle() {
        Bundle bundle = new Bundle();
        AppItem currentMapApp = MapAppManager.getInstance().getCurrentMapApp();
        String packageName = currentMapApp == null ? "" : currentMapApp.getPackageName();
        bundle.putString("map", packageName);
        Optional<AddressPair> commuteInfo = CommonUtils.getCommuteInfo();
        bundle.putBoolean("isNaviOn", MapAppManager.getInstance().isMapOnGoing(packageName));
        boolean hasHome = false;
        bundle.putBoolean("isMapOpened", false);
        boolean hasCompany;
        if (commuteInfo.isPresent()) {
            AddressPair addressPair = commuteInfo.get();
            hasHome = addressPair.getHome() != null && !TextUtils.isEmpty(addressPair.getHome().getAddress());
            hasCompany = addressPair.getCompany() != null && !TextUtils.isEmpty(addressPair.getCompany().getAddress());
        } else {
            hasCompany = false;
        }
        LogUtils.logInfo("HonorAutoVoiceManager: ", "getMapState, hasHomeAddress: " + hasHome + " hasCompanyAddress: " + hasCompany);
        Collection<RecommendAddress> addresses = RecommendAddressManager.getInstance().getRecommendAddresses();
        // Fall back to recommended addresses when no commute address is set.
        if (!hasHome) {
            bundle.putBoolean("hasHomeAddress", addresses.stream().filter(recommendAddress -> isHomeAddress(recommendAddress)).findFirst().isPresent());
        } else {
            bundle.putBoolean("hasHomeAddress", true);
        }
        if (!hasCompany) {
            bundle.putBoolean("hasCompanyAddress", addresses.stream().filter(recommendAddress -> isCompanyAddress(recommendAddress)).findFirst().isPresent());
        } else {
            bundle.putBoolean("hasCompanyAddress", true);
        }
        return bundle;
    }

    /**
     * TextUtils.equals tolerates null semantics and returns false for it.
     */
    public static boolean isHomeAddress(RecommendAddress recommendAddress) {
        return TextUtils.equals(recommendAddress.getSemantics(), "home");
    }

    public static boolean isCompanyAddress(RecommendAddress recommendAddress) {
        return TextUtils.equals(recommendAddress.getSemantics(), "company");
    }

    /**
     * ICCE or phone-mic GaldeRa starts recognition right after the notice; YOYO voice mode defers
     * it 500 ms and reports the TTS state; otherwise the shared multi-turn callback handles it.
     */
    public final void handleCallAssistantSpeak() {
        LogUtils.logInfo("HonorAutoVoiceManager: ", "handleCallAssistantSpeak");
        if (isVoiceChannelActive()) {
            LocationManagerUtil.getInstance().initLocationClient();
            MelveNixManager.getInstance().speakWithCallback(VoiceUtils.getStringRes(R.string.voice_ringing_notice), new MelveNixManager.TtsCallback() {
                @Override
                public void onDone2(String id) {
                    VoiceClientProxy.getInstance().startRecognize(true);
                    VoiceClientProxy.getInstance().registerListener(HonorAutoVoiceManager.this.recognitionListener);
                }
            });
        } else if (VoiceUtils.isYoyoVoiceEnabled()) {
            MelveNixManager.getInstance().speakWithCallback(VoiceUtils.getStringRes(R.string.voice_ringing_notice), new MelveNixManager.TtsCallback() {
                private void startRecognitionIfIdle() {
                    // Recognition starts only if the voice state has left IDLE or the call state
                    // is ringing; otherwise the call was already handled during the 500 ms wait.
                    if (VoiceStateMachine.getInstance().getState() != VoiceStateEnum.IDLE || PhoneStateController.getInstance().getCurrentCallState() == TelephonyManager.CALL_STATE_RINGING) {
                        GalderaVrClient.getInstance().notifyTtsSpeakState(0, 1);
                        VoiceClientProxy.getInstance().startRecognize(true);
                        VoiceClientProxy.getInstance().registerListener(HonorAutoVoiceManager.this.recognitionListener);
                    }
                }

                @Override
                public void onStart2() {
                    LogUtils.logInfo("HonorAutoVoiceManager: ", "carlif used yoyo multiCallBack  ttsBegin");
                    // Reports TTS start as (1, 1). The delayed check below reports its end as (0,
                    // 1).
                    GalderaVrClient.getInstance().notifyTtsSpeakState(1, 1);
                }

                @Override
                public void onDone2(String id) {
                    LogUtils.logInfo("HonorAutoVoiceManager: ", "carlif used yoyo multiCallBack ttsComplete");
                    // Recognition waits 500 ms after the notice before the state check runs.
                    AppExecutors.getInstance().getBackgroundHandler().postDelayed(() -> startRecognitionIfIdle(), 500L);
                }
            });
        } else {
            MelveNixManager.getInstance().speakWithCallback(VoiceUtils.getStringRes(R.string.voice_ringing_notice), VoiceUtils.multiCallback);
        }
        // Cleared after the notice starts, so a later channel broadcast does not speak it again.
        this.resumeAfterCall = false;
    }

    /**
     * Turns car hotword codes into the same intents invokeGalderaMethod accepts, so the call
     * restriction and the bound-service check still apply. 301 and 303 both continue music, and
     * unknown codes are ignored.
     */
    public final void handleHotword(int hotWord) {
        LogUtils.logInfo("HonorAutoVoiceManager: ", "handle Hotword Message hotword is " + hotWord);
        switch (hotWord) {
            case 201: {
                // 201 and 202 open and close the app named by this escaped string, and 203 and 204
                // navigate to company and home with it.
                Intent intent = VoiceDataConvertUtil.createOpenAppIntent("\u5730\u56fe");
                instance.invokeGalderaMethod(intent);
                break;
            }
            case 202: {
                Intent intent = VoiceDataConvertUtil.createCloseAppIntent("\u5730\u56fe");
                instance.invokeGalderaMethod(intent);
                break;
            }
            case 203: {
                Intent intent = VoiceDataConvertUtil.createNavigationIntent("GoCompany", "\u5730\u56fe");
                instance.invokeGalderaMethod(intent);
                break;
            }
            case 204: {
                Intent intent = VoiceDataConvertUtil.createNavigationIntent("GoHome", "\u5730\u56fe");
                instance.invokeGalderaMethod(intent);
                break;
            }
            case 301:
            case 303: {
                Intent intent = VoiceDataConvertUtil.createMusicControlIntent("Continue");
                instance.invokeGalderaMethod(intent);
                break;
            }
            case 302: {
                Intent intent = VoiceDataConvertUtil.createMusicControlIntent("Pause");
                instance.invokeGalderaMethod(intent);
                break;
            }
            case 304: {
                Intent intent = VoiceDataConvertUtil.createMusicControlIntent("Prev");
                instance.invokeGalderaMethod(intent);
                break;
            }
            case 305: {
                Intent intent = VoiceDataConvertUtil.createMusicControlIntent("Next");
                instance.invokeGalderaMethod(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Messages with type below 1004 are ignored. Higher types are parsed for a hotWord, and 0
     * means none. Example: type 1005 with data {"hotWord":302} pauses music, while type 1003 is
     * ignored.
     */
    private Bundle handleAppData(AppData appData) {
        if (appData == null) {
            LogUtils.logWarn("HonorAutoVoiceManager: ", "AppData is null, return");
            return new Bundle();
        }
        if (appData.getMessageType() < 1004) {
            return new Bundle();
        }
        int hotWord = parseHotWord(appData.getMessageData());
        if (hotWord == 0) {
            return new Bundle();
        }
        handleHotword(hotWord);
        return new Bundle();
    }

    /**
     * Ends the active session on an extra wakeup. A YOYO session stops speech and ends the state
     * machine, a 小度小度 session ends with a head-unit notification, and with no session only a
     * warning is logged.
     */
    public void handleExtraWakeup() {
        if (VoiceUtils.isYoyoMode()) {
            MelveNixManager.getInstance().clearCallbacks();
            if (MelveNixManager.getInstance().isSpeaking()) {
                MelveNixManager.getInstance().stopSpeak();
            }
            VoiceStateMachine.getInstance().end();
        } else if (!VoiceUtils.isXiaoduWakeWord()) {
            LogUtils.logWarn("HonorAutoVoiceManager: ", "extra wake up");
        } else {
            handleXiaoduEnd(false);
        }
    }
}
