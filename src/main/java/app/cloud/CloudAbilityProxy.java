/*
 * Adapts a cloud speech and text recognizer to the recognize-ability interface. Each request
 * (speech, text, context or event update, wakeup-word upload, privacy cancellation) becomes a
 * DialogRequestParam. That request is serialized into a Bundle together with the session ids and a
 * requestEvent tag, then handed to hiVoiceRecognizer. Recognizer callbacks arrive on the inner
 * CloudRecognizeListener, which posts most of its work to the recognize-callback thread and
 * forwards it to the optional outer listener. An ASR wait is armed by energy detection and
 * re-armed by partial results; it runs a 5000 ms countdown that final results, errors, stop and
 * cancel reset. engineInitialized becomes true only when the recognizer reports onInit, after
 * initRecognizeEngine has started a connection.
 */
package app.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import voice.recognize.HiVoiceRecognizer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.dorbebex.hiassistant.platform.base.bean.ErrorInfo;
import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.RecognizeContext;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceContext;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceEvent;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitStreamMessage;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Header;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.WakeUpHeader;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.grs.GrsHelper;
import com.dorbebex.hiassistant.platform.base.module.RecognizeAbilityMessageInterface;
import com.dorbebex.hiassistant.platform.base.module.ability.RecognizeAbilityInterface;
import com.dorbebex.hiassistant.platform.base.northinterface.recognize.RealMachineTestListener;
import com.dorbebex.hiassistant.platform.base.policy.RealMachineStatusManager;
import com.dorbebex.hiassistant.platform.base.util.AbilityConnectorThread;
import com.dorbebex.hiassistant.platform.base.util.BusinessFlowId;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.platform.base.util.IassistantThreadPool;
import com.dorbebex.hiassistant.platform.base.util.UuidUtils;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.InnerErrorCodeMapping;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.RecognizeListener;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.api.AuthRequest;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.api.HiVoiceAudioFormat;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.api.HiVoiceRecognizerListener;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.local.nlu.NluRecognizeParam;
import com.dorbebex.hiassistant.voice.common.VoiceKitContext;
import com.dorbebex.hiassistant.voice.common.bean.DialogRequestParam;
import com.dorbebex.hiassistant.voice.common.util.CountDown;

import result.RecognizeResponse;

import app.voice.http.OkClientManager;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;

public class CloudAbilityProxy implements RecognizeAbilityInterface {
    /**
     * Shared by startAsrWait and resetAsrState; it is armed for 5000 ms and cancelled on every
     * reset.
     */
    public CountDown timeoutCountDown = new CountDown();
    /**
     * Passed into the recognizer at construction, so recognizer callbacks land here; destroy sets
     * it to null.
     */
    public HiVoiceRecognizerListener recognizerListener;

    /**
     * Looked up once in the constructor; buildRecognizeUrl appends the recognize path to it.
     */
    public String connectAddress = "";

    /**
     * Used instead of connectAddress by buildRecognizeUrl while RealMachineStatusManager reports
     * real-machine status; it stays empty until assigned.
     */
    public String realMachineAddress = "";

    public HiVoiceRecognizer hiVoiceRecognizer;

    /**
     * Volatile because onInit writes it on the callback thread while isInitEngineFinished may read
     * it from other threads; initRecognizeEngine and destroy set it back to false.
     */
    public volatile boolean engineInitialized;

    public boolean realMachineMode;
    public RealMachineTestListener testListener;

    /**
     * Starts true and is overwritten only by the isDialogFinished extra in startRecognize; both
     * onEnergyDetected and onPartialResult arm the ASR wait only while it is true.
     */
    public boolean dialogFinished = true;

    public boolean supportFullScene = false;

    /**
     * Held as an Optional so every notification goes through ifPresent; destroy empties it, so
     * callbacks that were already posted notify nobody.
     */
    public Optional<RecognizeListener> listener;

    /**
     * At most one task is referenced; starting a new recognition cancels the previous one before
     * replacing it.
     */
    public FullSceneTask fullSceneTask = null;

    public CountDownLatch initLatch = new CountDownLatch(1);

    /**
     * startAsrWait sets it true and resetAsrState sets it false; it is volatile because
     * onPartialResult reads it on the callback thread.
     */
    public volatile boolean needCheckAsr = false;

    /**
     * CloudAbilityProxy constructor
     *
     * @param recognizerListener recognize listener
     */
    public CloudAbilityProxy(RecognizeListener recognizerListener) {
        IALog.info("CloudAbilityProxy", "CloudAbilityProxy");
        // A null listener becomes an empty Optional, so the proxy runs without anyone to notify
        // rather than failing.
        listener = Optional.ofNullable(recognizerListener);
        // Created before the recognizer because the recognizer takes it as its callback target.
        this.recognizerListener = new CloudRecognizeListener();
        Context context = IAssistantConfig.getInstance().getAppContext();
        connectAddress = GrsHelper.getInstance().getTrsAddress(context, false);
        IALog.info("CloudAbilityProxy", "CloudAbilityProxy connectAddress"
            + connectAddress);
        hiVoiceRecognizer = new HiVoiceRecognizer(context,
            this.recognizerListener, connectAddress);
    }

    @Override
    public int getAbilityType() {
        // This value is also stamped as the result source type on messages in onResult and
        // onUserEventUpdateResult.
        return 2;
    }

    @Override
    public boolean isInitEngineFinished() {
        return engineInitialized;
    }

    @Override
    public void initRecognizeEngine(Intent intent) {
        IALog.info("CloudAbilityProxy", "initRecognizeEngine");
        // Cleared before reconnecting so isInitEngineFinished reports false until the recognizer
        // calls back onInit.
        engineInitialized = false;
        String tag = "isSupportFullScene";
        // The flag is overwritten only when the extra is present; otherwise it keeps its previous
        // value.
        if (intent != null && intent.hasExtra(tag)) {
            supportFullScene = intent.getBooleanExtra(tag, false);
        }
        reconnectRecognizer();
    }

    /**
     * Start speech recognition.
     *
     * @param intent intent
     */
    @Override
    public void startRecognize(Session session, Intent intent) {
        IALog.info("CloudAbilityProxy", "startRecognize");
        // A null intent reports error 2 and returns before any recognition starts or any task is
        // scheduled.
        if (intent == null) {
            listener.ifPresent(value -> notifyInvalidParameter(value));
            return;
        }
        // Built before the recognizer null check; buildRecognizeBundle dereferences session, so
        // session must not be null.
        Bundle requestBundle = buildRecognizeBundle(session, intent);
        if (hiVoiceRecognizer != null) {
            IALog.info("CloudAbilityProxy", "hiVoiceRecognizer != null");
            String dialogTag = "isDialogFinished";
            if (intent.hasExtra(dialogTag)) {
                dialogFinished = intent.getBooleanExtra(dialogTag, true);
                IALog.debug("CloudAbilityProxy", "isDialogFinish: " + dialogFinished);
            }
            // The flag stays true unless audioEncoding equals "opus". For example, "opus" gives
            // false, while "pcm" or a missing extra gives true.
            boolean aduioFlag = true;
            String aduioTag = "audioEncoding";
            if (intent.hasExtra(aduioTag)) {
                String encode = intent.getStringExtra(aduioTag);
                IALog.info("CloudAbilityProxy", "audioEncoding is " + encode);
                aduioFlag = !TextUtils.equals(encode, "opus");
                hiVoiceRecognizer.startVoiceRecognize(requestBundle, aduioFlag);
            } else {
                IALog.info("CloudAbilityProxy", "audioEncoding is no hasExtra ");
                hiVoiceRecognizer.startVoiceRecognize(requestBundle, aduioFlag);
            }
        }

        // This replacement happens even when the recognizer is null, for example after destroy.
        if (fullSceneTask != null) {
            fullSceneTask.cancel();
        }
        fullSceneTask = new FullSceneTask();
        IassistantThreadPool.getInstance().execute(fullSceneTask);
    }

    /**
     * stopRecognize speech recognition
     * @param session session
     */
    @Override
    public void stopRecognize(Session session) {
        IALog.info("CloudAbilityProxy", "stopRecognize");
        if (hiVoiceRecognizer != null) {
            hiVoiceRecognizer.stopRecognize(session);
        }
        // Clears needCheckAsr, cancels the countdown and cancels pending HTTP calls tagged with
        // the recognize URL, so no ASR timeout fires after a stop.
        resetAsrState();
    }

    /**
     * startNluAnalyze natural language analysis.
     *
     * @param textInfo text
     */
    @Override
    public void startNluAnalyze(String textInfo, Intent intent) {
        IALog.info("CloudAbilityProxy", "startNluAnalyze");
        // textInfo may be a JSON-encoded NluRecognizeParam. If it parses and has a body, the
        // body's text replaces it; otherwise the raw string is used as the text.
        NluRecognizeParam nluRecognizeParam = GsonUtils.toBean(textInfo, NluRecognizeParam.class);
        if (nluRecognizeParam != null && nluRecognizeParam.getBody() != null) {
            textInfo = nluRecognizeParam.getBody().getText();
        }
        String dataType = VoiceKitContext.getInstance()
            .get("dataType", String.class).orElse("");
        // When dataType is "COMMAND", the request is sent as commandHandle with no ASR text. Any
        // other value, including the empty default, sends startRecognize with the text added as
        // the ASR result.
        boolean isCommand = TextUtils.equals("COMMAND", dataType);
        DialogRequestParam request = new DialogRequestParam();
        request.getSession().setReceiver("DM")
            .setMessageName(isCommand ? "commandHandle" : "startRecognize");
        if (!isCommand) {
            request.addAsrRecognize(textInfo);
        }

        String xdContext = VoiceKitContext.getInstance().get("xdContext", String.class).orElse("");
        if (!TextUtils.isEmpty(xdContext)) {
            request.addXdContext(xdContext);
        }

        String clientContext = VoiceKitContext.getInstance().get("client_context", String.class).orElse("");
        RecognizeContext recognizeContext = null;
        // The client context's contexts and its events both go into the request's contexts list.
        if (!TextUtils.isEmpty(clientContext)) {
            recognizeContext = GsonUtils.toBean(clientContext, RecognizeContext.class);
            if (recognizeContext != null) {
                request.getContexts().addAll(recognizeContext.getContexts());
                request.getContexts().addAll(recognizeContext.getEvents());
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("sessionId", request.getSession().getSessionId());
        bundle.putString("interactionId", String.valueOf(request.getSession().getInteractionId()));
        bundle.putString("dialogId", String.valueOf(request.getSession().getDialogId()));
        bundle.putString("requestBody", GsonUtils.toJson(request));
        bundle.putString("requestEvent", "textRecognize");
        // Commands additionally carry an explicit messageName, receiver "DM" and this app's
        // package name as sender.
        if (isCommand) {
            bundle.putString("messageName", "commandHandle");
            bundle.putString("receiver", "DM");
            bundle.putString("sender", IAssistantConfig.getInstance().getAppContext().getPackageName());
        }
        if (hiVoiceRecognizer != null) {
            hiVoiceRecognizer.startTextRecognize(bundle);
        }
        // Runs after the text request has been sent; a system token payload in the client context
        // may trigger a recognizer reconnect through updateAuthToken.
        if (recognizeContext != null) {
            HeaderPayload headerPayload = recognizeContext.getContextsPayload("HonorAT",
                "System");
            updateAuthToken(headerPayload);
        }
    }

    /**
     * audio data write.
     *
     * @param data data
     */
    @Override
    public void writeAudio(byte[] data) {
        // Audio is dropped silently once destroy has cleared the recognizer.
        if (null != hiVoiceRecognizer) {
            hiVoiceRecognizer.writeAudio(data);
        }
    }

    @Override
    public void startDialogProcess(String input) {
        IALog.warn("CloudAbilityProxy", "unexpected call startDialogProcess.");
    }

    @Override
    public String participleContact(List<String> text) {
        IALog.info("CloudAbilityProxy", "cloud nlu participle is not support");
        return "";
    }

    @Override
    public void updateLexicon(Map<String, String> wordMap) {
        IALog.info("CloudAbilityProxy", "cloud nlu updateLexicon is not support");
    }

    /**
     * destroy ability
     */
    @Override
    public void destroy() {
        IALog.info("CloudAbilityProxy", "destroy");
        if (null != hiVoiceRecognizer) {
            // The recognizer is destroyed and then set to null, so the null checks turn later
            // calls into no-ops.
            hiVoiceRecognizer.destroy();
            hiVoiceRecognizer = null;
        }
        engineInitialized = false;
        // Emptied so that callbacks already posted to the callback thread notify nobody after
        // destroy.
        listener = Optional.empty();
        recognizerListener = null;
        resetAsrState();
        if (fullSceneTask != null) {
            fullSceneTask.cancel();
            fullSceneTask = null;
        }
    }

    @Override
    public void uploadWakeupWords(String wakeupWordEventJson, String audioPath) {
        // An empty event JSON or an empty audio path reports upload result 5 without building a
        // request.
        if (TextUtils.isEmpty(wakeupWordEventJson) || TextUtils.isEmpty(audioPath)) {
            IALog.error("CloudAbilityProxy", "uploadWakeupWords invalid parameter");
            listener.ifPresent(value -> notifyUploadEmptyInput(value));
            return;
        }
        DialogRequestParam request = new DialogRequestParam();
        WakeUpHeader header = new WakeUpHeader("Upload", "Wakeup",
            UuidUtils.getUuid(), String.valueOf(request.getSession().getDialogId()));
        Payload payload = new Payload();
        try {
            // The text must parse to a JSON object. Malformed text throws JsonParseException, and
            // an array or primitive throws IllegalStateException from getAsJsonObject; both report
            // result 5.
            payload.setJsonObject(new JsonParser().parse(wakeupWordEventJson).getAsJsonObject());
        } catch (IllegalStateException | JsonParseException e) {
            IALog.error("CloudAbilityProxy", "Illegal json");
            listener.ifPresent(value -> notifyUploadIllegalJson(value));
            return;
        }
        HeaderPayload wakeupWordEvent = new HeaderPayload();
        wakeupWordEvent.setHeader(header);
        wakeupWordEvent.setPayload(payload);

        // set wakeup params
        request.setWakeupWordEvent(wakeupWordEvent);
        // Events and contexts are set to null so the body carries only the wakeup-word event.
        request.setEvents(null);
        request.setContexts(null);

        Bundle bundle = new Bundle();
        bundle.putString("requestBody", GsonUtils.toJson(request));
        bundle.putString("sessionId", request.getSession().getSessionId());
        bundle.putString("interactionId", String.valueOf(request.getSession().getInteractionId()));
        bundle.putString("dialogId", String.valueOf(request.getSession().getDialogId()));
        bundle.putString("requestEvent", "wakeupWords");
        if (hiVoiceRecognizer != null) {
            hiVoiceRecognizer.uploadWakeupWords(bundle, audioPath);
        }
    }

    @Override
    public void updateSwitch(Intent intent) {
        IALog.info("CloudAbilityProxy", "updateSwitch");
        if (intent == null) {
            return;
        }
        // Only an explicit false value for this extra sends the cancellation; a true value or a
        // missing extra does nothing.
        String hasPrivacy = "Constants.UserData.PrivacyAgreement";
        if (intent.hasExtra(hasPrivacy)) {
            if (!intent.getBooleanExtra(hasPrivacy, false)) {
                IALog.info("CloudAbilityProxy", "CancelPrivacyAgreement");
                DialogRequestParam request = new DialogRequestParam();
                // The cancellation goes to receiver "APA" through updateEvent, not through text
                // recognition.
                request.getSession().setReceiver("APA")
                    .setMessageName("CancelPrivacyAgreement");
                Bundle bundle = new Bundle();
                bundle.putString("requestBody", GsonUtils.toJson(request));
                bundle.putString("sessionId", request.getSession().getSessionId());
                bundle.putString("interactionId", String.valueOf(request.getSession().getInteractionId()));
                bundle.putString("dialogId", String.valueOf(request.getSession().getDialogId()));
                bundle.putString("requestEvent", "CancelPrivacyAgreement");
                if (hiVoiceRecognizer != null) {
                    hiVoiceRecognizer.updateEvent(bundle);
                }
            }
        }
    }

    @Override
    public void updateVoiceContext(String voiceContext) {
        IALog.info("CloudAbilityProxy", "updateVoiceContext");
        if (TextUtils.isEmpty(voiceContext)) {
            IALog.warn("CloudAbilityProxy", "updateVoiceContext input is empty");
            return;
        }
        VoiceContext mContext = GsonUtils.toBean(voiceContext, VoiceContext.class);
        // A parse failure or an empty context list returns without sending anything.
        if (mContext == null || mContext.getVoiceContexts().isEmpty()) {
            IALog.warn("CloudAbilityProxy", "updateVoiceContext invalid input.");
            return;
        }

        DialogRequestParam request = new DialogRequestParam();
        request.getSession().setReceiver("DM")
            .setMessageName("updateVoiceContext");
        request.getContexts().addAll(mContext.getVoiceContexts());

        Bundle bundle = new Bundle();
        bundle.putString("requestBody", GsonUtils.toJson(request));
        bundle.putString("sessionId", request.getSession().getSessionId());
        bundle.putString("interactionId", String.valueOf(request.getSession().getInteractionId()));
        bundle.putString("dialogId", String.valueOf(request.getSession().getDialogId()));
        bundle.putString("requestEvent", "updateVoiceContext");
        if (hiVoiceRecognizer != null) {
            // Context updates go through startTextRecognize, unlike event updates, which use
            // updateEvent.
            hiVoiceRecognizer.startTextRecognize(bundle);
        }

        // Always attempted; updateAuthToken does nothing if no system token payload is found or if
        // it lacks either field.
        HeaderPayload headerPayload = mContext.getVoicePayload("HonorAT",
            "System");
        updateAuthToken(headerPayload);
    }

    @Override
    public void updateVoiceEvent(Session session, String voiceEvent) {
        IALog.info("CloudAbilityProxy", "updateVoiceEvent");
        if (TextUtils.isEmpty(voiceEvent)) {
            IALog.warn("CloudAbilityProxy", "updateVoiceEvent input is empty");
            return;
        }
        VoiceEvent mEvent = GsonUtils.toBean(voiceEvent, VoiceEvent.class);
        if (mEvent == null || mEvent.getEvents().isEmpty()) {
            IALog.warn("CloudAbilityProxy", "updateVoiceEvent invalid input.");
            return;
        }
        DialogRequestParam request = new DialogRequestParam();
        request.getSession().setReceiver("DM")
            .setMessageName("updateVoiceEvent");
        // Without a session, the ids generated by the new DialogRequestParam are used.
        if (session != null) {
            request.getSession().setSessionId(session.getSessionId())
                .setInteractionId(session.getInteractionId())
                .setDialogId(session.getDialogId());
        }
        // Both the events and the contexts of the parsed VoiceEvent are forwarded.
        request.getEvents().addAll(mEvent.getEvents());
        request.getContexts().addAll(mEvent.getContexts());

        Bundle bundle = new Bundle();
        bundle.putString("requestBody", GsonUtils.toJson(request));
        bundle.putString("sessionId", request.getSession().getSessionId());
        bundle.putString("interactionId", String.valueOf(request.getSession().getInteractionId()));
        bundle.putString("dialogId", String.valueOf(request.getSession().getDialogId()));
        bundle.putString("requestEvent", "updateEvent");
        if (hiVoiceRecognizer != null) {
            hiVoiceRecognizer.updateEvent(bundle);
        }
    }

    @Override
    public void registerCallback(RecognizeAbilityMessageInterface.CallBack callback) {

    }

    /**
     * Start waiting for the asr result.
     */
    @Override
    public void onEnergyDetected(Session session) {
        IALog.info("CloudAbilityProxy", "onEnergyDetected");

        // only wait for asr when the dialog has finished
        if (dialogFinished) {
            startAsrWait(session);
        }
    }

    /**
     * Cancel the current recognition.
     */
    @Override
    public void cancelRecognize() {
        IALog.info("CloudAbilityProxy", "cancelRecognize");
        // The task is cancelled before the recognizer, and the ASR state is reset last so that
        // pending HTTP calls are also cancelled.
        if (fullSceneTask != null) {
            IALog.info("CloudAbilityProxy", "cancel deviceInfoUploadRunnable");
            fullSceneTask.cancel();
            fullSceneTask = null;
        }
        if (hiVoiceRecognizer != null) {
            hiVoiceRecognizer.cancelRecognize();
        }
        resetAsrState();
    }

    @Override
    public void switchRealMachineTestMode(boolean isSwitch, Bundle option,
                                          RealMachineTestListener testListener) {
        IALog.info("CloudAbilityProxy", "switchRealMachineTestMode isSwitch = " + isSwitch);
    }

    /**
     * Builds the recognize endpoint from whichever address matches the current real-machine
     * status. resetAsrState uses the result as the OkClientManager cancel tag, so this path string
     * must stay in step with that use.
     */
    public final String buildRecognizeUrl() {
        String url;
        if (RealMachineStatusManager.getInstance().isRealMachineStatus()) {
            url = realMachineAddress + "/hivoice/v3/hi";
        } else {
            url = connectAddress + "/hivoice/v3/hi";
        }
        return url;
    }

    public final Bundle buildRecognizeBundle(Session session, Intent intent) {
        DialogRequestParam request = new DialogRequestParam();
        // Copies all four ids, including checkId, from the caller's session.
        request.getSession().setMessageName("startRecognize")
            .setSessionId(session.getSessionId())
            .setInteractionId(session.getInteractionId())
            .setDialogId(session.getDialogId())
            .setCheckId(session.getCheckId());

        String clientContext = VoiceKitContext.getInstance()
            .get("client_context", String.class).orElse("");
        if (!TextUtils.isEmpty(clientContext)) {
            RecognizeContext context = GsonUtils.toBean(clientContext, RecognizeContext.class);
            if (context != null) {
                request.getContexts().addAll(context.getContexts());
                request.getContexts().addAll(context.getEvents());
            }
        }
        Bundle arguments = new Bundle();
        // The ids are written before builderVoiceContext runs and before the receiver is set;
        // neither step changes the ids.
        arguments.putString("sessionId", request.getSession().getSessionId());
        arguments.putString("interactionId", String.valueOf(request.getSession().getInteractionId()));
        arguments.putString("dialogId", String.valueOf(request.getSession().getDialogId()));

        // Adds a SpeechRecognizer/Recognize context that carries the recognize mode and audio
        // format.
        builderVoiceContext(request);

        // The receiver is set just before serialization, so the body sent carries "ASR".
        request.getSession().setReceiver("ASR");
        arguments.putString("requestBody", GsonUtils.toJson(request));
        arguments.putString("requestEvent", "speechRecognize");
        if (intent != null) {
            String dialogTag = "isDialogFinished";
            // Only an explicit false for isDialogFinished adds vadFrontPointTimeout "10"; a true
            // value or a missing extra leaves the key out.
            if (intent.hasExtra(dialogTag) && !intent.getBooleanExtra(dialogTag, true)) {
                arguments.putString("vadFrontPointTimeout", "10");
            }
        }
        return arguments;
    }

    private void builderVoiceContext(DialogRequestParam request) {
        // The payload always has recognizeMode "ASR_NLP". audioFormat is added only when the
        // default HiVoiceAudioFormat serializes to valid JSON.
        HiVoiceAudioFormat audioFormat = new HiVoiceAudioFormat();
        String json = GsonUtils.toJson(audioFormat);
        JsonObject payload = new JsonObject();
        payload.addProperty("recognizeMode", "ASR_NLP");
        if (GsonUtils.isJsonValid(json)) {
            JsonElement element = new JsonParser().parse(json);
            payload.add("audioFormat", element.getAsJsonObject());
        }
        request.addContext("SpeechRecognizer", "Recognize", payload);
    }

    /**
     * Shared by initRecognizeEngine and updateAuthToken; it does nothing once destroy has cleared
     * the recognizer.
     */
    public final void reconnectRecognizer() {
        if (hiVoiceRecognizer != null) {
            hiVoiceRecognizer.initCloudRecognize();
        }
    }

    /**
     * The static notify helpers wrap single listener calls for use in ifPresent lambdas. Error
     * codes used here: 2 for invalid input, 1 for ASR timeout, 100 for DM timeout, and upload
     * result 5 for both empty input and bad JSON.
     */
    public static void notifyInvalidParameter(RecognizeListener value) {
        value.onError(2, "invalid input parameter");
    }

    public static void notifyUploadEmptyInput(RecognizeListener value) {
        value.onUploadWakeupResult(5);
    }

    public static void notifyUploadIllegalJson(RecognizeListener value) {
        value.onUploadWakeupResult(5);
    }

    public static void notifyError(int code, String msg, RecognizeListener value) {
        value.onError(code, msg);
    }

    public static void notifyAsrTimeout(RecognizeListener value) {
        value.onError(1, "asr timeout");
    }

    public static void notifyDmTimeout(RecognizeListener value) {
        value.onError(100, "dm timeout");
    }

    public static void notifySpeechBegin(RecognizeListener value) {
        value.onSpeechStart();
    }

    public static void notifySpeechEnd(Session session, RecognizeListener value) {
        value.onSpeechEnd(session);
    }

    public static void notifyWakeupResult(int code, RecognizeListener value) {
        value.onUploadWakeupResult(code);
    }

    public static void notifyEventResult(VoiceKitMessage message, RecognizeListener value) {
        value.onEventResult(message);
    }

    public static void notifyInit(RecognizeListener value) {
        value.onInit();
    }

    public static void notifyAsrWaiting(Session session, RecognizeListener value) {
        value.onAsrWaiting(session);
    }

    public static void notifyDmWaiting(Session session, RecognizeListener value) {
        value.onDmWaiting(session);
    }

    public static void notifyPartialResult(VoiceKitMessage message, RecognizeListener value) {
        value.onPartialResult(message);
    }

    public static void notifyDmStreamResult(VoiceKitStreamMessage message, RecognizeListener value) {
        value.onDmStreamResult(message);
    }

    /**
     * Reads the access-token and uid strings from the payload's JSON object, which must be
     * non-null whenever headerPayload is non-null. It reconnects only when both are present; for
     * example, a payload of {"uid":"u"} alone leaves the token null and does nothing. The
     * AuthRequest built here is filled in, but only reconnectRecognizer acts on the connection.
     */
    public final void updateAuthToken(HeaderPayload headerPayload) {
        String honorAT = null;
        String uid = null;
        if (headerPayload != null) {
            JsonObject jsonObject = headerPayload.getPayload().getJsonObject();
            if (jsonObject.has("honorAT")) {
                honorAT = jsonObject.get("honorAT").getAsString();
            }
            if (jsonObject.has("uid")) {
                uid = jsonObject.get("uid").getAsString();
            }
        }

        if (honorAT != null && uid != null) {
            IALog.info("CloudAbilityProxy", "update AT");
            AuthRequest authRequest = new AuthRequest();
            authRequest.setHnAt(honorAT);
            authRequest.setUid(uid);
            reconnectRecognizer();
        }
    }

    /**
     * Resetting first cancels any running countdown and pending calls, so each call restarts a
     * full 5000 ms window. When the window ends, handleAsrTimeout reports error 1.
     */
    public final void startAsrWait(Session session) {
        resetAsrState();
        needCheckAsr = true;
        if (timeoutCountDown != null) {
            timeoutCountDown.start3(new CountDown.CountDownFinishListener() {
                @Override
                public void onFinish() {
                    CloudAbilityProxy.this.handleAsrTimeout();
                }
            }, 5000L);
        }
    }

    /**
     * Runs from the countdown's finish callback, once 5000 ms pass with no reset.
     */
    private void handleAsrTimeout() {
        IALog.warn("CloudAbilityProxy", "asr 5 second timeout");
        listener.ifPresent(value -> notifyAsrTimeout(value));
    }

    public final void resetAsrState() {
        needCheckAsr = false;
        if (timeoutCountDown != null) {
            timeoutCountDown.cancel();
        }
        // Cancels every OkClientManager request tagged with the current recognize URL.
        OkClientManager.getInstance().cancelByTag(buildRecognizeUrl());
    }

    /**
     * Type 0 notifies ASR waiting, type 1 notifies DM waiting, and any other value is only logged.
     */
    public final void dispatchWaitingEvent(int type, Session session) {
        if (type == 0) {
            listener.ifPresent(value -> notifyAsrWaiting(session, value));
        } else if (type == 1) {
            listener.ifPresent(value -> notifyDmWaiting(session, value));
        } else {
            IALog.error("CloudAbilityProxy", "error type " + type);
        }
    }

    /**
     * Runnable handed to the thread pool on each startRecognize. run only logs, and cancel only
     * sets the flag.
     */
    public class FullSceneTask implements Runnable {
        public boolean virtualVariable = false;

        public void cancel() {
            virtualVariable = true;
        }

        @Override
        public void run() {
            // cloud ability not support
            IALog.info("CloudAbilityProxy", "Not support full scene.");
        }
    }

    /**
     * Receives recognizer callbacks. Most of them post a runnable to the recognize-callback
     * thread, so proxy state changes and listener notifications run there. onUploadWakeupResult,
     * onDmTimeout, onAtUpdate and onSwitchResult run directly on the caller's thread.
     */
    public class CloudRecognizeListener implements HiVoiceRecognizerListener {
        @Override
        public void onInit() {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    IALog.info("CloudAbilityProxy", "CloudRecognizeListenerImpl onInit");
                    // Set on the callback thread before listeners hear onInit, so a listener that
                    // checks isInitEngineFinished inside onInit sees true.
                    engineInitialized = true;
                    listener.ifPresent(value -> notifyInit(value));
                }
            };
            AbilityConnectorThread.RecognizeCallback.THREAD.post(runnable);
        }

        @Override
        public void onError(int error, String msg) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    IALog.info("CloudAbilityProxy", "CloudRecognizeListenerImpl onError =" + error);
                    // If no listener is attached, the ASR state is not reset either and the error
                    // is dropped.
                    Optional<RecognizeListener> recognizeListener = listener;
                    if (!recognizeListener.isPresent()) {
                        IALog.warn("CloudAbilityProxy", "onError recognizeListener null");
                        return;
                    }
                    // The reset happens before reporting, so the ASR countdown cannot also fire a
                    // timeout for the same failure.
                    resetAsrState();
                    reportError(error, msg);
                }
            };
            AbilityConnectorThread.RecognizeCallback.THREAD.post(runnable);
        }

        @Override
        public void onRecognizeStart() {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    IALog.info("CloudAbilityProxy", "CloudRecognizeListenerImpl onRecognizeStart");
                    listener.ifPresent(value -> notifySpeechBegin(value));
                }
            };
            AbilityConnectorThread.RecognizeCallback.THREAD.post(runnable);
        }

        @Override
        public void onSpeechStart() {
            IALog.info("CloudAbilityProxy", "CloudRecognizeListenerImpl onSpeechStart");
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    IALog.info("CloudAbilityProxy", "CloudRecognizeListenerImpl onSpeechStart");
                    listener.ifPresent(value -> notifySpeechBegin(value));
                }
            };
            AbilityConnectorThread.RecognizeCallback.THREAD.post(runnable);
        }

        @Override
        public void onSpeechEnd(Session session) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    IALog.info("CloudAbilityProxy", "CloudRecognizeListenerImpl onSpeechEnd");
                    listener.ifPresent(value -> notifySpeechEnd(session, value));
                }
            };
            AbilityConnectorThread.RecognizeCallback.THREAD.post(runnable);
        }

        @Override
        public void onPartialResult(RecognizeResponse result) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    IALog.info("CloudAbilityProxy", "CloudRecognizeListenerImpl onPartialResult");
                    // The response body is parsed into a VoiceKitMessage; if parsing fails, the
                    // partial result is dropped.
                    VoiceKitMessage iaKitMessage = GsonUtils.toBean(result.getBody(), VoiceKitMessage.class);
                    if (iaKitMessage == null) {
                        IALog.warn("CloudAbilityProxy", "iaKitMessage is null");
                        return;
                    }
                    IALog.debug("CloudAbilityProxy", "isNeedCheckAsr " + needCheckAsr
                        + " ,isDialogFinish " + dialogFinished);
                    // Each partial result during a wait restarts the 5000 ms countdown. For
                    // example, partials at 0 s and 3 s move the timeout to 8 s unless a final
                    // result or an error resets it first.
                    if (needCheckAsr && dialogFinished) {
                        startAsrWait(iaKitMessage.getSession());
                    }
                    listener.ifPresent(value -> notifyPartialResult(iaKitMessage, value));
                }
            };
            AbilityConnectorThread.RecognizeCallback.THREAD.post(runnable);
        }

        @Override
        public void onResult(RecognizeResponse result) {
            IALog.debug("CloudAbilityProxy", "onResult");
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    IALog.info("CloudAbilityProxy", "CloudRecognizeListenerImpl onResult");
                    final VoiceKitMessage iaKitMessage = GsonUtils.toBean(result.getBody(),
                        VoiceKitMessage.class);
                    if (iaKitMessage == null) {
                        IALog.warn("CloudAbilityProxy", "iaKitMessage is null");
                        return;
                    }
                    // A parsed final result ends the ASR wait before the event type and source
                    // type are stamped and the message is dispatched.
                    resetAsrState();
                    iaKitMessage.setEventType(result.getEventType());
                    iaKitMessage.setResultSourceType(getAbilityType());
                    listener.ifPresent(value -> dispatchResult(iaKitMessage, value));
                }
            };
            AbilityConnectorThread.RecognizeCallback.THREAD.post(runnable);
        }

        @Override
        public void onRecordStart() {
            // cloud ability not support
            IALog.info("CloudAbilityProxy", "CloudRecognizeListenerImpl onRecordStart");
        }

        @Override
        public void onRecordEnd() {
            // cloud ability not support
            IALog.info("CloudAbilityProxy", "CloudRecognizeListenerImpl onRecordEnd");
        }

        @Override
        public void onEnd() {
            // cloud ability not support
            IALog.info("CloudAbilityProxy", "CloudRecognizeListenerImpl onEnd");
        }

        @Override
        public void onUploadWakeupResult(int error) {
            // Not posted; it notifies on whatever thread the recognizer calls from.
            listener.ifPresent(value -> notifyWakeupResult(error, value));
        }

        @Override
        public void onUserEventUpdateResult(int error, RecognizeResponse result) {
            // A null result is only logged, and the listener is not notified.
            if (result == null) {
                IALog.info("CloudAbilityProxy", "onUserEventUpdateResult value=" + error);
                return;
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    IALog.info("CloudAbilityProxy", "CloudRecognizeListenerImpl onUserEventUpdateResult");
                    final VoiceKitMessage message = GsonUtils.toBean(result.getBody(),
                        VoiceKitMessage.class);
                    if (message == null) {
                        return;
                    }
                    message.setResultSourceType(getAbilityType());
                    message.setEventType(result.getEventType());
                    listener.ifPresent(value -> notifyEventResult(message, value));
                }
            };
            AbilityConnectorThread.RecognizeCallback.THREAD.post(runnable);
        }

        @Override
        public void onDmStreamResult(VoiceKitStreamMessage result) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    IALog.info("CloudAbilityProxy", "CloudRecognizeListenerImpl onDmStreamResult result="
                        + result);
                    listener.ifPresent(value -> notifyDmStreamResult(result, value));
                }
            };
            AbilityConnectorThread.RecognizeCallback.THREAD.post(runnable);
        }

        @Override
        public void onDmTimeout(int state) {
            // State 1 notifies DM waiting with a null session, state 2 reports DM timeout error
            // 100, and any other state is logged.
            if (state == 1) {
                dispatchWaitingEvent(1, null);
            } else if (state == 2) {
                listener.ifPresent(value -> notifyDmTimeout(value));
            } else {
                IALog.warn("CloudAbilityProxy", "error type: " + state);
            }
        }

        @Override
        public void onAtUpdate() {
            IALog.info("CloudAbilityProxy", "CloudRecognizeListenerImpl onAtUpdate");
            // An AT update that arrives before init is treated as init: onInit posts the
            // engineInitialized update and the init notification.
            if (!engineInitialized) {
                onInit();
            }
            // Stored token and uid values, or empty strings when absent, are sent as a System
            // event through updateEvent, using ids from BusinessFlowId.
            String at = VoiceKitContext.getInstance().get("authHwAt", String.class).orElse("");
            String uid = VoiceKitContext.getInstance().get("authUid", String.class).orElse("");
            JsonObject payloadJson = new JsonObject();
            payloadJson.addProperty("honorAT", at);
            payloadJson.addProperty("uid", uid);

            Header header = new Header("HonorAT", "System");
            Payload payload = new Payload();
            payload.setJsonObject(payloadJson);
            HeaderPayload headerPayload = new HeaderPayload();
            headerPayload.setHeader(header);
            headerPayload.setPayload(payload);

            DialogRequestParam dialogRequestParam = new DialogRequestParam();
            dialogRequestParam.getEvents().add(headerPayload);

            Bundle bundle = new Bundle();
            bundle.putString("requestBody", GsonUtils.toJson(dialogRequestParam));

            bundle.putString("sessionId", BusinessFlowId.getInstance().getSessionId());
            bundle.putString("interactionId", String.valueOf(BusinessFlowId.getInstance().getInteractionId()));
            bundle.putString("dialogId", String.valueOf(BusinessFlowId.getInstance().getDialogId()));
            bundle.putString("requestEvent", "updateEvent");
            if (hiVoiceRecognizer != null) {
                hiVoiceRecognizer.updateEvent(bundle);
            }
        }

        /**
         * Notify the recipient of the switching result.
         *
         * @param code Switching result
         */
        @Override
        public void onSwitchResult(int code) {
            IALog.info("CloudAbilityProxy", "onSwitchResult code = " + code);
            // A result that arrives after the switch has already timed out is ignored, and the
            // test listener is not called.
            if (RealMachineStatusManager.getInstance().isSwitchTimeout()) {
                IALog.warn("CloudAbilityProxy", "onSwitchResult, but is already timeout");
                return;
            }

            // Only code 0 changes the real-machine status; the test listener hears every code that
            // arrives before the timeout.
            if (code == 0) {
                RealMachineStatusManager.getInstance().setRealMachineStatus(realMachineMode);
            }
            if (testListener != null) {
                testListener.onSwitchResult(code);
            }
        }

        private void dispatchResult(VoiceKitMessage iaKitMessage, RecognizeListener recognizeListener) {
            int code = iaKitMessage.getErrorCode();
            // Error code 105 inside a result is routed through reportError instead of being
            // delivered as a result.
            if (code == 105) {
                reportError(code, iaKitMessage.getErrorMsg());
                return;
            }
            // -1 marks a missing session; a session whose dialog id is itself -1 also leaves
            // BusinessFlowId unchanged.
            long dialogId = -1;
            if (iaKitMessage.getSession() != null) {
                dialogId = iaKitMessage.getSession().getDialogId();
            }
            if (dialogId != -1) {
                BusinessFlowId.getInstance().updateDialogId(dialogId);
            }
            recognizeListener.onResult(iaKitMessage);
        }

        public final void reportError(int error, String msg) {
            IALog.info("CloudAbilityProxy", "error code: " + error);
            // The inner code and message are mapped to an ErrorInfo, and the mapped code and
            // message are what listeners receive.
            ErrorInfo info = InnerErrorCodeMapping.getMappedErrorInfo(error, msg);
            final int code = info.getErrorCode();
            final String message = info.getErrorMsg();
            listener.ifPresent(value -> notifyError(code, message, value));
        }
    }
}
