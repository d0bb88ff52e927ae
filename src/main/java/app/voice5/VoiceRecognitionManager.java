/*
 * Drives speech recognition through a VoiceKitSdk instance and reports progress to one registered
 * RecognitionStateListener as numeric states with text. initRecogEngine requests the SDK
 * asynchronously, and its creation callback initialises the recognition engine; until the engine
 * reports onInit, a network listener retries that initialisation whenever connectivity returns.
 * startVoiceRecognize can renew the session and then starts recognition with a cached record
 * intent. Audio flows in through writeAudio on a background handler, and partial recognised text,
 * record end and error code 3 are forwarded to the listener. recycleRecogEngine releases the SDK
 * and clears the ready flag so the cycle can start again.
 */
package app.voice5;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.network.NetworkManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.voice.recognition.RecognitionStateListener;
import com.hihonor.auto.voice.recognition.voicekit.VoiceRecognitionEngine;
import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.bean.recognize.common.DisplayAsr;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.northinterface.VoiceKitSdk;
import com.dorbebex.hiassistant.platform.base.northinterface.VoiceKitSdkListener;
import com.dorbebex.hiassistant.platform.base.northinterface.recognize.BaseRecognizeListener;

import java.security.SecureRandom;

import app.prefs.PrefManager;
import app.voice2.VoiceClientProxy;
import app.voice2.VoiceUtils;
import app.voice4.RecognizeContextUtil;
import app.melvenix.MelveNixManager;

/**
 * VoiceRecognitionManager
 */
public class VoiceRecognitionManager implements VoiceRecognitionEngine {
    private static final String TAG = "VoiceRecognitionManager:";

    /**
     * Created lazily by getInstance; each construction starts its own HandlerThread.
     */
    public static VoiceRecognitionManager sRecognitionManager;

    public Context context;

    public RecognitionStateListener stateListener;

    public VoiceKitSdk voiceKitSdk;

    /**
     * Runs on the HandlerThread started in the constructor and is used only by sendResponse, so
     * voice context updates run off the caller's thread and one at a time.
     */
    public Handler handler;
    /**
     * Set true by recognizeListener.onInit and false by recycleVoiceKit; the network callback
     * reads it to decide whether initialisation still needs a retry.
     */
    public boolean initialized = false;
    /**
     * sessionIntent and recognizeIntent are rebuilt by prepareIntents on every initVoiceKit.
     * voiceIntent is built on the first start after a stop and reused by later starts until
     * stopVoiceRecognize clears it.
     */
    public Intent sessionIntent;
    public Intent recognizeIntent;
    public Intent voiceIntent;

    /**
     * Registered in initVoiceKit and removed on engine onInit or on recycle. If the network
     * returns before the SDK instance arrives, initRecogEngineInternal only logs and returns.
     */
    public NetworkManager.NetworkCallback networkCallback = new NetworkManager.NetworkCallback() {
        @Override
        public void onAvailable() {
            LogUtil.logInfo(TAG, "onAvailable");
            if (!initialized) {
                initRecogEngineInternal();
            }
        }
    };

    public BaseRecognizeListener recognizeListener = new BaseRecognizeListener() {
        @Override
        public void onInit() {
            LogUtil.logInfo(TAG, "onInit");
            // Once the engine is ready, connectivity changes no longer need to trigger a retry, so
            // the callback is unregistered here.
            initialized = true;
            NetworkManager.getInstance().removeListener(networkCallback);
        }

        @Override
        public void onRecordStart() {
            LogUtil.logInfo(TAG, "onRecordStart");
        }

        @Override
        public void onRecordEnd() {
            LogUtil.logInfo(TAG, "onRecordEnd");
            notifyStateChange(4, "");
        }

        @Override
        public void onPartialResult(VoiceKitMessage voiceResponse) {
            LogUtil.logInfo(TAG, "onPartialResult");
            handlePartialResult(voiceResponse);
        }

        @Override
        public void onResult(VoiceKitMessage voiceResponse) {
        }

        @Override
        public void onError(int code, String errorMsg) {
            LogUtil.logInfo(TAG, "onError errorCode:" + code + ", errorMsg:" + errorMsg);
            // 上报录音中断
            DfxReporter.reportVoiceRecordError(GaldeRaManager.getInstance().getProtocolTypeNumber(), code);

            // For code 3, a prompt is spoken only while a record intent exists, that is, after
            // startVoiceRecognize and before stopVoiceRecognize. State 2 with the error message is
            // reported only when the speech finishes, and other codes reach the listener as
            // nothing beyond the report above.
            if (code == 3) {
                if (voiceIntent != null) {
                    String speakContent = VoiceUtils.getStringRes(R.string.voice_yoyo_speak_not_clear);
                    MelveNixManager.getInstance().speakWithCallback(speakContent, new MelveNixManager.TtsCallback() {
                        @Override
                        public void onDone2(String utteranceId) {
                            notifyStateChange(2, errorMsg);
                        }
                    });
                }
            }
        }
    };


    /**
     * The handler is bound to the new thread's looper, so work posted through it runs in order on
     * that thread.
     */
    public VoiceRecognitionManager() {
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Synchronized so concurrent first calls cannot build two managers, each with its own thread.
     */
    public static synchronized VoiceRecognitionManager getInstance() {
        if (sRecognitionManager == null) {
            sRecognitionManager = new VoiceRecognitionManager();
        }
        return sRecognitionManager;
    }

    @Override
    public void initRecogEngine() {
        LogUtil.logInfo(TAG, "initRecogEngine");
        // Once an SDK instance is held, repeated calls do nothing.
        if (voiceKitSdk == null) {
            initVoiceKit();
        }
    }

    @Override
    public void recycleRecogEngine() {
        LogUtil.logInfo(TAG, "recycleRecogEngine");
        // The listener is removed even when no SDK exists, so a pending initialisation stops
        // retrying on network changes.
        NetworkManager.getInstance().removeListener(networkCallback);
        if (voiceKitSdk != null) {
            recycleVoiceKit();
        }
    }

    @Override
    public void registerRecognitionStateListener(RecognitionStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void unRegisterRecognitionStateListener(RecognitionStateListener stateListener) {
        // Clears whichever listener is registered, whatever the argument passed.
        this.stateListener = null;
    }

    @Override
    public void writeAudio(byte[] data) {
        // Both checks run on the caller's thread before the write is posted to the shared
        // background handler. writeAudioInternal checks the SDK again because recycle may clear it
        // before the posted task runs.
        if (voiceKitSdk == null) {
            LogUtil.logError(TAG, "writeAudio voicekit is null");
            return;
        }

        if (data == null) {
            LogUtil.logError(TAG, "writeAudio data is null");
            return;
        }
        AppExecutors.getInstance().getBackgroundHandler().post(() -> writeAudioInternal(data));
    }

    @Override
    public void startVoiceRecognize(boolean isFirstTime) {
        LogUtil.logInfo(TAG, "startVoiceRecognize");
        // Also refuses to start while a recognition is already running, so repeated calls don't
        // restart it.
        if (voiceKitSdk == null || voiceKitSdk.isRecognizing()) {
            LogUtil.logWarn(TAG, "startVoiceRecognize voicekit is null or recognizing");
            return;
        }
        // With true, the session gets a new 40-digit id before recording; calls with false keep
        // the current session.
        if (isFirstTime) {
            renewSession();
        }
        if (voiceIntent == null) {
            voiceIntent = createRecordIntent();
        }
        voiceKitSdk.startRecognize(voiceIntent);
    }

    @Override
    public void stopVoiceRecognize() {
        LogUtil.logInfo(TAG, "stopVoiceRecognize");
        if (voiceKitSdk == null) {
            LogUtil.logError(TAG, "stopVoiceRecognize voicekit is null");
            return;
        }

        // Cancels the running recognition, ends the business with an empty intent, and drops
        // voiceIntent so the next start rebuilds it from the current voice setting and protocol
        // state.
        voiceKitSdk.cancelRecognize();
        voiceKitSdk.stopBusiness(new Intent());
        voiceIntent = null;
    }

    private void updateVoiceContext(String context) {
        // The local copy keeps the null check and the call on the same reference even if
        // recycleVoiceKit clears the field in between.
        VoiceKitSdk sdk = voiceKitSdk;
        if (sdk == null) {
            LogUtil.logError(TAG, "updateVoiceContext voicekit is null");
            return;
        }
        sdk.updateVoiceContext(context);
    }

    private void writeAudioInternal(byte[] data) {
        VoiceKitSdk sdk = voiceKitSdk;
        if (sdk == null) {
            LogUtil.logError(TAG, "writeAudioInternal voicekit is null");
            return;
        }
        sdk.writeAudio(data);
    }

    /**
     * 通知录音状态
     */
    public final void notifyStateChange(int state, String content) {
        // With no listener registered, which is the case before registration and after
        // unregistration, the event is dropped.
        if (stateListener != null) {
            stateListener.onStateChange(state, content);
        }
    }

    public final void initVoiceKit() {
        LogUtil.logInfo(TAG, "initVoiceKit");
        // The stored context is later read by createRecognizeIntent and createRecordIntent.
        // Without a context, no intents are prepared, no SDK is requested and no network listener
        // is registered.
        context = GaldeRaManager.getAppContext();
        if (context == null) {
            return;
        }
        // The intents must exist before create, because sessionIntent is passed to it and
        // recognizeIntent is used by initRecogEngineInternal from the onInit callback.
        prepareIntents();
        VoiceKitSdk.create(context, sessionIntent, new VoiceKitSdkListener() {
            @Override
            public void onError(int errorCode, String errorCodeMsg) {
                // A creation failure is only logged and voiceKitSdk stays null, so later calls
                // return early.
                LogUtil.logError(TAG, "initVoiceKit onError errorCode:" + errorCode + ", errorCodeMsg:" + errorCodeMsg);
            }

            @Override
            public void onInit(VoiceKitSdk sdk) {
                LogUtil.logInfo(TAG, "initVoiceKit onInit");
                voiceKitSdk = sdk;
                initRecogEngineInternal();
            }
        });
        // Registered right after requesting creation, so a network restore before engine onInit
        // leads to another initialisation attempt.
        NetworkManager.getInstance().addListener(networkCallback);
    }

    public final void recycleVoiceKit() {
        LogUtil.logInfo(TAG, "recycleVoiceKit");
        NetworkManager.getInstance().removeListener(networkCallback);
        if (voiceKitSdk != null) {
            voiceKitSdk.cancelRecognize();
            voiceKitSdk.release();
        }
        // Clearing the flag lets a later initVoiceKit and the network callback initialise the
        // engine again.
        initialized = false;
        voiceKitSdk = null;
    }

    public final void prepareIntents() {
        sessionIntent = new Intent();
        sessionIntent.putExtra("sessionId", generateSessionId());
        sessionIntent.putExtra("isNeedDisCallback", true);
        recognizeIntent = createRecognizeIntent();
    }

    public final void renewSession() {
        if (voiceKitSdk == null) {
            LogUtil.logError(TAG, "voicekit is null");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("sessionId", generateSessionId());
        // The renewal intent carries only the new sessionId and no other extras.
        voiceKitSdk.renewSession(intent);
    }

    /**
     * 40 random decimal digits
     */
    public final String generateSessionId() {
        // Each of the 40 passes appends one digit from nextInt(10), which ranges 0 to 9, so the
        // result is always exactly 40 characters long.
        StringBuffer stringBuffer = new StringBuffer(40);
        for (int i = 0; i < 40; i++) {
            SecureRandom random = new SecureRandom();
            int nextId = random.nextInt(10);
            stringBuffer.append(nextId);
        }
        return stringBuffer.toString();
    }

    public final Intent createRecognizeIntent() {
        Intent intent = new Intent();
        intent.putExtra("recognize_mode", "hn_cloud_recognizer");
        // Reads the app UUID preference through the context assigned in initVoiceKit, which is why
        // prepareIntents is called only after that assignment.
        intent.putExtra("deviceId3rd", PrefManager.getStringPref(context,
                PrefType.PREF_APP_UUID));
        intent.putExtra("isExperiencePlan", true);
        intent.putExtra("isSupportFullScene", true);
        intent.putExtra("intentForSdk", new String[]{"ALL"});
        intent.putExtra("deviceName", "phone");
        intent.putExtra("speechAccent", "mandarin");
        intent.putExtra("nlu", "cloud");
        return intent;
    }

    public final Intent createRecordIntent() {
        boolean isVoiceSelect = VoiceUtils.isYoyoVoiceEnabled();
        // self_record is true only when isYoyoVoiceEnabled returns true and the protocol is not
        // ready. For example, enabled and not ready gives true, enabled and ready gives false, and
        // disabled always gives false.
        boolean localStart = isVoiceSelect && !VoiceClientProxy.getInstance().isProtocolReady();
        Intent intent = new Intent();
        intent.putExtra("self_record", localStart);
        intent.putExtra("firstDialogAfterCoordination", false);
        intent.putExtra("dataType", "AUDIO");
        RecognizeContextUtil.attachRecognizeContext(intent, context);
        return intent;
    }

    public final void handlePartialResult(VoiceKitMessage voiceResponse) {
        if (voiceResponse == null) {
            LogUtil.logWarn(TAG, "handlePartialResult voiceResponse is null");
            return;
        }
        // The code walks from the UserInteraction/DisplayASR header to its payload and then to its
        // JSON object. A missing level at any step leaves displayAsr null, and nothing is sent to
        // the listener.
        DisplayAsr displayAsr = null;
        HeaderPayload headerPayload = voiceResponse.getVoicePayload("UserInteraction", "DisplayASR");
        if (headerPayload != null) {
            Payload payload = headerPayload.getPayload();
            if (payload != null && payload.getJsonObject() != null) {
                displayAsr = GsonUtils.toBean(payload.getJsonObject(), DisplayAsr.class);
            }
        }
        if (displayAsr == null) {
            LogUtil.logWarn(TAG, "handlePartialResult displayAsr is null");
            return;
        }
        notifyStateChange(3, displayAsr.getText());
    }

    public final void initRecogEngineInternal() {
        LogUtil.logInfo(TAG, "initRecogEngineInternal");
        // Called from the SDK creation callback and from the network callback. voiceKitSdk is null
        // here before creation completes or after a recycle.
        if (voiceKitSdk == null) {
            LogUtil.logError(TAG, "initRecogEngineInternal error");
            return;
        }
        voiceKitSdk.initRecognizeEngine(recognizeIntent, recognizeListener);
    }

    public void sendResponse(String text) {
        if (voiceKitSdk == null) {
            LogUtil.logError(TAG, "sendResponse voicekit is null");
            return;
        }
        // Posted to the manager's own handler thread rather than the background handler used for
        // audio, and updateVoiceContext checks the SDK again when the task runs.
        handler.post(() -> updateVoiceContext(text));
    }
}
