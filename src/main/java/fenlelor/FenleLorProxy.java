/*
 * Combines local speech-recognition, language-understanding and dialog-management engines behind
 * one recognize-ability interface, and reports outcomes to an optional RecognizeListener. The
 * constructor swaps the stub engines for real ones. initRecognizeEngine must run first, because
 * startRecognize refuses to start until asrInitialized is set. Starting recognition arms a 5000 ms
 * watchdog that reports code 18; stop, cancel and energy detection cancel or restart it, and the
 * intent can switch it off per request. Dialog requests and voice contexts go through
 * dispatchDialog and reach the listener via onResult, while voice events are only handed to
 * doEvent; destroy restores stubs and drops the listener.
 */
package fenlelor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hihonor.aipluginengine.voice.interfaces.asr.SpeechRecognizerListener;
import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.RecognizeContext;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceContext;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceEvent;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.module.RecognizeAbilityMessageInterface;
import com.dorbebex.hiassistant.platform.base.module.ability.AbilityInterface;
import com.dorbebex.hiassistant.platform.base.module.ability.RecognizeAbilityInterface;
import com.dorbebex.hiassistant.platform.base.northinterface.recognize.RealMachineTestListener;
import com.dorbebex.hiassistant.platform.base.util.BusinessFlowId;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.RecognizeListener;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.local.asr.LocalAsrAbilityInterface;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.local.dm.LocalDmAbilityInterface;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.local.nlu.LocalNluAbilityInterface;
import com.dorbebex.hiassistant.voice.common.bean.DialogRequestParam;
import com.dorbebex.hiassistant.voice.common.util.CountDown;

import asr.local.AsrAbilityImpl;
import asr.local.StubAsrAbility;

import localdm.DmAbilityImpl;
import localdm.StubDmAbility;

import nlu.LocalNluAbilityProxy;
import nlu.StubLocalNluAbilityProxy;

import session.SessionManager;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 本地识别能力代理
 * 组合本地ASR、NLU、DM能力：asr引擎初始化，启动听写，结束听写，取消听写，对话与结果处理，录音超时检测
 */
public class FenleLorProxy implements RecognizeAbilityInterface {
    private static final String TAG = "FenleLorProxy";

    /**
     * Recomputed by shouldCheckRecordTimeout(intent) on each startRecognize; onEnergyDetected
     * reuses the last value.
     */
    public boolean shouldCheckRecordTimeout = true;
    /**
     * One timer shared by every start, restart and cancel of the watchdog; startAsrTimeoutCheck
     * cancels it before each start.
     */
    public CountDown countDown = new CountDown();
    /**
     * Set true when a watchdog is armed and false on every cancelTimeoutCheck, including stop,
     * cancel and destroy.
     */
    public volatile boolean asrTimeoutChecking = false;
    /**
     * Empty when the constructor got null or after destroy; every notification goes through
     * ifPresent, so callbacks are then skipped.
     */
    public Optional<RecognizeListener> listenerOptional;
    /**
     * These stub defaults are replaced in the constructor and reinstalled by destroy, so the three
     * engine fields are non-null after either.
     */
    public LocalAsrAbilityInterface asrAbility = new StubAsrAbility();
    public LocalNluAbilityInterface nluAbility = new StubLocalNluAbilityProxy();
    public LocalDmAbilityInterface dmAbility = new StubDmAbility();
    /**
     * Set as soon as the init call has been issued, not when the engine reports completion;
     * cleared only by destroy.
     */
    public volatile boolean asrInitialized = false;
    public volatile boolean dmInitialized = false;
    /**
     * Read from the "no_asr" intent extra on every initRecognizeEngine; when true, ASR
     * initialization is skipped.
     */
    public boolean noAsr = false;
    public AsrListener asrListener;

    /**
     * Constructed once per proxy and handed to AsrAbilityImpl as its callback; it declares no
     * members of its own.
     */
    public class AsrListener implements SpeechRecognizerListener {
    }

    /**
     * A null listener is accepted; the Optional then suppresses proxy-level callbacks.
     */
    public FenleLorProxy(RecognizeListener listener) {
        listenerOptional = Optional.ofNullable(listener);
        asrListener = new AsrListener();
        asrAbility = new AsrAbilityImpl(asrListener);
        nluAbility = new LocalNluAbilityProxy(listener);
        dmAbility = new DmAbilityImpl();
    }

    @Override
    public int getAbilityType() {
        return 1;
    }

    @Override
    public void initRecognizeEngine(Intent initIntent) {
        // Order is: read the no-ASR flag, initialise ASR once, initialise NLU, initialise DM once,
        // then notify. initIntent must be non-null, since readNoAsrFlag reads it directly.
        IALog.info(TAG, "initEngine start");
        readNoAsrFlag(initIntent);
        if (!asrInitialized && !noAsr) {
            // asrInitialized is set right after the init call returns, so a repeat call skips ASR
            // init even if the engine has not finished; completion is checked separately below.
            Optional.ofNullable(asrAbility).ifPresent(LocalAsrAbilityInterface::initAsrEngine);
            asrInitialized = true;
        }
        if (null != nluAbility) {
            // In no-ASR mode NLU is initialised on every call; otherwise only until it reports
            // finished.
            if (noAsr) {
                nluAbility.initNluEngine();
            } else if (!nluAbility.isInitEngineFinished()) {
                nluAbility.initNluEngine();
            }
        }
        if (!dmInitialized) {
            if (null != dmAbility) {
                dmAbility.initDmEngine();
                dmInitialized = true;
            }
        }
        // No-ASR mode calls onInit at once. With ASR, onInit fires only if the engine already
        // reports finished, so an engine still loading gets no callback from here.
        if (noAsr) {
            listenerOptional.ifPresent(FenleLorProxy::notifyEngineInit);
        } else if (asrAbility.isInitEngineFinished()) {
            listenerOptional.ifPresent(FenleLorProxy::notifyEngineReady);
        }
        IALog.info(TAG, "initEngine end");
    }

    public static void notifyEngineInit(RecognizeListener localListener) {
        localListener.onInit();
    }

    public static void notifyEngineReady(RecognizeListener localListener) {
        localListener.onInit();
    }

    @Override
    public void startRecognize(Session session, Intent intent) {
        // A no-ASR initialization never sets this flag, so recognition is refused in that mode
        // unless ASR was initialised earlier.
        if (!asrInitialized) {
            IALog.error(TAG, "startRecognize stop: isInitRecognizeEngineFinished is false.");
            return;
        }
        IALog.info(TAG, "startRecognize: " + session);
        // A missing intent is replaced by one whose client_context holds a serialized empty
        // VoiceEvent, so the engine and shouldCheckRecordTimeout always receive a non-null intent.
        if (null == intent) {
            VoiceEvent voiceEvent = new VoiceEvent();
            intent = new Intent();
            intent.putExtra("client_context", GsonUtils.toJson(voiceEvent));
        }
        if (null != asrAbility) {
            asrAbility.startRecognize(session, intent);
            // Computed before the watchdog is armed, so startAsrTimeoutCheck uses this request's
            // setting.
            shouldCheckRecordTimeout = shouldCheckRecordTimeout(intent);
            startAsrTimeoutCheck();
        } else {
            listenerOptional.ifPresent(FenleLorProxy::notifyAsrUnavailable);
        }
    }

    public static void notifyAsrUnavailable(RecognizeListener localListener) {
        localListener.onError(17, "asr ability is null");
    }

    @Override
    public void cancelRecognize() {
        Optional.ofNullable(asrAbility).ifPresent(LocalAsrAbilityInterface::cancelRecognize);
        cancelTimeoutCheck();
    }

    @Override
    public void stopRecognize(Session session) {
        Optional.ofNullable(asrAbility).ifPresent(LocalAsrAbilityInterface::stopRecognize);
        cancelTimeoutCheck();
    }

    @Override
    public void onEnergyDetected(Session session) {
        IALog.warn(TAG, "onEnergyDetected");
        // Each energy detection restarts the 5000 ms window, so the timeout counts from the latest
        // detection rather than from the start of recognition.
        startAsrTimeoutCheck();
    }

    public final void startAsrTimeoutCheck() {
        // Cancelling first means a disabled check still clears a countdown left from an earlier
        // request, and a restart does not leave the old countdown running.
        cancelTimeoutCheck();
        IALog.debug(TAG, "should Check Record TimeOut: " + shouldCheckRecordTimeout);
        if (!shouldCheckRecordTimeout) {
            return;
        }
        IALog.debug(TAG, "startAsrTimeoutCheck");
        asrTimeoutChecking = true;
        if (null != countDown) {
            // 5 * 1000L = 5000 ms, matching the "5 second" log in onAsrTimeout.
            countDown.start3(this::onAsrTimeout, 5 * 1000L);
        }
    }

    /**
     * Only reports code 18 to the listener; recognition itself is not stopped here.
     */
    private void onAsrTimeout() {
        IALog.warn(TAG, "asr 5 second timeout");
        listenerOptional.ifPresent(FenleLorProxy::notifyAsrTimeout);
    }

    public static void notifyAsrTimeout(RecognizeListener localListener) {
        localListener.onError(18, "local asr timeout");
    }

    @Override
    public void writeAudio(byte[] data) {
        // Relies on asrAbility being non-null, which both the constructor and destroy maintain.
        asrAbility.writeAudio(data);
    }

    @Override
    public void updateLexicon(Map<String, String> lexicon) {
        asrAbility.updateLexicon(lexicon);
    }

    @Override
    public String participleContact(List<String> words) {
        return nluAbility.participleContact(words);
    }

    @Override
    public void startNluAnalyze(String text, Intent intent) {
        // The session comes from SessionManager's current session; the intent argument is not
        // read.
        Session session = SessionManager.getCurrentSession();
        IALog.info(TAG, "startNluAnalyze: " + session);
        if (null != nluAbility) {
            nluAbility.analyzeAssistant(text, session);
        } else {
            listenerOptional.ifPresent(FenleLorProxy::notifyNluUnavailable);
        }
    }

    @Override
    public void updateSwitch(Intent intent) {
    }

    public static void notifyNluUnavailable(RecognizeListener localListener) {
        localListener.onError(17, "nlu ability is null");
    }

    /**
     * Runs one synchronous dialog round trip on the given JSON and hands the parsed message to the
     * listener.
     */
    public final void dispatchDialog(String dialogRequestParam) {
        if (null != dmAbility) {
            String dialogResult = dmAbility.doDialog(dialogRequestParam);
            // An empty result, or one containing either error phrase, triggers onError(17) first;
            // the code then still builds and delivers a message.
            if (TextUtils.isEmpty(dialogResult) || dialogResult.contains("Internal error")
                    || dialogResult.contains("Request param invalid")) {
                listenerOptional.ifPresent(FenleLorProxy::notifyDmResultNull);
            }
            VoiceKitMessage voiceKitMessage;
            // Empty text yields a fresh VoiceKitMessage instead of being parsed, so onResult still
            // receives an object.
            if (TextUtils.isEmpty(dialogResult)) {
                voiceKitMessage = new VoiceKitMessage();
            } else {
                voiceKitMessage = GsonUtils.toBean(dialogResult, VoiceKitMessage.class);
                IALog.info(TAG, "dialog result + " + dialogResult);
            }
            // -1 means no dialog id. For example, a result whose session carries dialog id 42
            // updates BusinessFlowId to 42, while a result without a session stays at -1 and skips
            // the update.
            long templateID = -1L;
            if ((voiceKitMessage != null) && (voiceKitMessage.getSession() != null)) {
                templateID = voiceKitMessage.getSession().getDialogId();
            }
            if (templateID != -1L) {
                BusinessFlowId.getInstance().updateDialogId(templateID);
            }
            listenerOptional.ifPresent(localListener -> notifyResult(voiceKitMessage, localListener));
        }
    }

    /**
     * Turns a JSON VoiceEvent into an event request for the dialog engine. Empty text, input that
     * does not parse, or an empty event list is dropped with a warning.
     */
    @Override
    public void updateVoiceEvent(Session session, String eventsJson) {
        IALog.info(TAG, "updateVoiceEvent");
        if (TextUtils.isEmpty(eventsJson)) {
            IALog.warn(TAG, "updateVoiceEvent input is empty");
            return;
        }
        VoiceEvent events = GsonUtils.toBean(eventsJson, VoiceEvent.class);
        if ((events == null) || events.getEvents().isEmpty()) {
            IALog.warn(TAG, "updateVoiceEvent invalid input.");
            return;
        }
        DialogRequestParam dialogRequestParam = new DialogRequestParam();
        // The receiver and message name identify the dialog-engine handler for this request.
        dialogRequestParam.getSession().setReceiver("NativeDM")
                .setMessageName("updateVoiceEvent");
        // Without a session, the request carries only the receiver, name and events.
        if (null != session) {
            dialogRequestParam.getSession().setSessionId(session.getSessionId())
                    .setInteractionId(session.getInteractionId()).setDialogId(session.getDialogId())
                    .setCheckId(session.getCheckId());
        }
        dialogRequestParam.getEvents().addAll(events.getEvents());
        // Events go through doEvent rather than dispatchDialog, so no onResult or onError callback
        // follows.
        if (null != dmAbility) {
            dmAbility.doEvent(GsonUtils.toJson(dialogRequestParam));
        }
    }

    /**
     * Uses the same validation as updateVoiceEvent, but sends the contexts as a dialog request
     * without session ids, so the engine's answer reaches the listener through dispatchDialog.
     */
    @Override
    public void updateVoiceContext(String contextsJson) {
        IALog.info(TAG, "updateVoiceContext!!");
        if (TextUtils.isEmpty(contextsJson)) {
            IALog.warn(TAG, "updateVoiceContext input is empty");
            return;
        }
        VoiceContext contexts = GsonUtils.toBean(contextsJson, VoiceContext.class);
        if ((contexts == null) || contexts.getVoiceContexts().isEmpty()) {
            IALog.warn(TAG, "updateVoiceContext invalid input.");
            return;
        }
        DialogRequestParam dialogRequestParam = new DialogRequestParam();
        dialogRequestParam.getSession().setReceiver("NativeDM")
                .setMessageName("updateVoiceContext");
        dialogRequestParam.getContexts().addAll(contexts.getVoiceContexts());
        dispatchDialog(GsonUtils.toJson(dialogRequestParam));
    }

    @Override
    public void startDialogProcess(String jsonParam) {
        IALog.info(TAG, "startDialogProcess + " + jsonParam);
        dispatchDialog(jsonParam);
    }

    public static void notifyDmResultNull(RecognizeListener localListener) {
        localListener.onError(17, "dm result is null or Internal error");
    }

    @Override
    public void uploadWakeupWords(String asrWords, String nluText) {
        // Both arguments are ignored; the listener is always told upload result 1.
        IALog.warn(TAG, "uploadWakeupWords");
        listenerOptional.ifPresent(FenleLorProxy::notifyWakeupUploaded);
    }

    public static void notifyWakeupUploaded(RecognizeListener localListener) {
        localListener.onUploadWakeupResult(1);
    }

    @Override
    public void switchRealMachineTestMode(boolean realMachineTestSwitch, Bundle configBundle, RealMachineTestListener testListener) {
        // Nothing is switched here; a non-null test listener receives -1 and no state changes.
        IALog.info(TAG, "called in HiaiAbilityProxy, switchRealMachineTestMode failed");
        if (null != testListener) {
            testListener.onSwitchResult(-1);
        }
    }

    public static void notifyResult(VoiceKitMessage voiceKitMessage, RecognizeListener localListener) {
        localListener.onResult(voiceKitMessage);
    }

    @Override
    public void registerCallback(RecognizeAbilityMessageInterface.CallBack callback) {
    }

    @Override
    public boolean isInitEngineFinished() {
        // ASR and DM completion come from the local flags, while NLU is asked directly, so this
        // can be true before the ASR engine has finished loading.
        return asrInitialized && nluAbility.isInitEngineFinished() && dmInitialized;
    }

    @Override
    public void destroy() {
        // Releases the engines, resets the flags and installs fresh stubs, so later calls reach
        // stubs instead of null; a later initRecognizeEngine would initialise those stubs.
        IALog.info(TAG, "destroy");
        Optional.ofNullable(asrAbility).ifPresent(AbilityInterface::destroy);
        asrInitialized = false;
        nluAbility.destroy();
        dmAbility.destroy();
        dmInitialized = false;
        cancelTimeoutCheck();
        // From here on, the proxy's own notifications are skipped.
        listenerOptional = Optional.empty();
        asrListener = null;
        asrAbility = new StubAsrAbility();
        nluAbility = new StubLocalNluAbilityProxy();
        dmAbility = new StubDmAbility();
    }

    public final void cancelTimeoutCheck() {
        // The flag is cleared before cancelling; this runs on stop, cancel and destroy, and before
        // every watchdog start.
        asrTimeoutChecking = false;
        if (null != countDown) {
            countDown.cancel();
        }
    }

    public final Payload getSystemClientPayload(RecognizeContext recognizeContext) {
        // Falls back to an empty Payload when the context or its "ClientContext"/"System" header
        // is absent.
        Payload systemClientPayload = new Payload();
        if (recognizeContext == null) {
            return systemClientPayload;
        }
        HeaderPayload headerPayload = recognizeContext.getContextsPayload("ClientContext", "System");
        if (headerPayload == null) {
            return systemClientPayload;
        }
        systemClientPayload = headerPayload.getPayload();
        return systemClientPayload;
    }

    /**
     * The rules apply in order. isDialogFinished=false disables the check; otherwise an empty
     * client_context enables it; otherwise the "isCheckRecordTimeout" boolean in the System client
     * payload decides, defaulting to true when any step yields null. For example, a System payload
     * {"isCheckRecordTimeout":false} gives false, and the same payload without that key gives
     * true.
     */
    public final boolean shouldCheckRecordTimeout(Intent intent) {
        boolean isDialogFinish = true;
        if (intent.hasExtra("isDialogFinished")) {
            isDialogFinish = intent.getBooleanExtra("isDialogFinished", true);
        }
        IALog.debug(TAG, "isShouldCheckRecordTimeOut isDialogFinish :" + isDialogFinish);
        if (!isDialogFinish) {
            return false;
        }
        if (TextUtils.isEmpty(intent.getStringExtra("client_context"))) {
            IALog.info(TAG, "EXT_VOICE_CONTEXT is empty");
            return true;
        }
        RecognizeContext recognizeContext = GsonUtils.toBean(intent.getStringExtra("client_context"), RecognizeContext.class);
        JsonElement jsonElement = Optional.ofNullable(getSystemClientPayload(recognizeContext))
                .map(Payload::getJsonObject)
                .map(FenleLorProxy::getRecordTimeoutCheck)
                .orElse(null);
        return Optional.ofNullable(jsonElement).map(JsonElement::getAsBoolean).orElse(true);
    }

    /**
     * Gson's JsonObject.get returns null for a missing key, and the caller turns that into true.
     */
    public static JsonElement getRecordTimeoutCheck(JsonObject jsonObject) {
        return jsonObject.get("isCheckRecordTimeout");
    }

    public final void readNoAsrFlag(Intent intent) {
        // Defaults to false when the extra is absent; logged through android.util.Log instead of
        // IALog.
        noAsr = intent.getBooleanExtra("no_asr", false);
        Log.i(TAG, "set no asr:" + noAsr);
    }

}
