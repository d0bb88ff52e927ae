/*
 * Merges a local and a cloud recognizer into one recognize ability that sends a single stream of
 * events to one RecognizeListener. Audio and control calls go out to both engines, and each engine
 * answers through its own callback object. The two callbacks share the check id, the sticky source
 * and the reported flag, and together they decide whose result reaches the listener. In an
 * undecided dialog, a local result from a listed sub-domain wins; otherwise the cloud result is
 * awaited. The winner stays the source for later turns until a message marks the last turn. A
 * four-second timer, started on the local ASR text, reports error 100 if no result is reported in
 * time.
 */
package miriza;

import android.content.Intent;
import android.os.Bundle;

import com.dorbebex.hiassistant.platform.base.bean.ErrorInfo;
import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.module.RecognizeAbilityMessageInterface;
import com.dorbebex.hiassistant.platform.base.module.ability.RecognizeAbilityInterface;
import com.dorbebex.hiassistant.platform.base.northinterface.recognize.RealMachineTestListener;
import com.dorbebex.hiassistant.platform.base.util.AbilityConnectorThread;
import com.dorbebex.hiassistant.platform.base.util.BusinessFlowId;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.RecognizeListener;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.BaseRecognizeListener;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.PseudoRecognizeAbilityProxy;
import com.dorbebex.hiassistant.voice.common.util.CountDown;

import fenlelor.FenleLorProxy;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.cloud.CloudAbilityProxy;

/**
 * Recognize ability that combines a local and a cloud engine.
 *
 */
public class MiriZaAbilityProxy implements RecognizeAbilityInterface {
    /**
     * Sub-domain ids whose local results are reported at once in an undecided dialog. Matching
     * goes through isOfflineSubDomain, so a message with no sub-domain id never matches. The set
     * is built as an anonymous HashSet subclass and stays mutable.
     */
    public static final Set<String> offlineSubDomainIds = new HashSet<String>() {
        {
            add("10041007");
            add("20011004");
            add("10021025");
            add("20011005");
            add("20011002");
            add("10021011");
            add("10021008");
            add("20011003");
        }
    };

    /**
     * Both engines start as PseudoRecognizeAbilityProxy instances and are replaced in
     * initRecognizeEngine. Calls made before then go to the pseudo instances, and the two callback
     * objects reach engines only through that method.
     */
    public RecognizeAbilityInterface localEngine = new PseudoRecognizeAbilityProxy();
    public RecognizeAbilityInterface cloudEngine = new PseudoRecognizeAbilityProxy();
    /**
     * The one downstream listener. Every forward is wrapped in Optional, so a null listener turns
     * each event into a no-op.
     */
    public RecognizeListener listener = null;
    /**
     * Times the wait between the local ASR text and a reported result. It is started in local
     * onHiaiAsrResult and cancelled whenever a result is reported, and in destroy.
     */
    public CountDown resultTimer = new CountDown();
    /**
     * Set by the first engine onInit, so the listener's onInit fires once even though both engines
     * initialise.
     */
    public AtomicBoolean engineInited = new AtomicBoolean(false);
    /**
     * True once this turn's result has been reported or the timer has fired. An undecided callback
     * that sees it true drops its result. It is cleared by startRecognize, by text turns in
     * startNluAnalyze, and when a sticky dialog ends.
     */
    public AtomicBoolean dmTimedOut = new AtomicBoolean(false);
    // 0: not decided, 1: local, 2: cloud
    public AtomicInteger lastRecognizeSource = new AtomicInteger(0);
    /**
     * Check id of the turn in progress; results whose session carries a different id are dropped.
     * It is emptied on a last turn or a timeout, so late results from that turn no longer match,
     * for example a cloud result that arrives after a local last-turn answer.
     */
    public String currentCheckId = "";
    /**
     * Progress markers written by the callbacks: 1 for a partial result, 2 for speech end, 3 for
     * an accepted result, and, for local only, 4 for an error that was not forwarded.
     * startRecognize resets both to 0.
     */
    public int localStage = 0;
    public int cloudStage = 0;
    /**
     * Engine whose result this turn is taken from, using the same 0/1/2 codes as
     * lastRecognizeSource. It is reset to 0 for each turn.
     */
    public int currentRecognizeSource = 0;
    public Session currentSession = null;

    /**
     * Callback given to the local engine. Unlike the cloud callback, it forwards most events to
     * the listener, so the speech start and end, partial results, volume and ASR/NLU text the
     * listener sees all come from the local side.
     */
    public final BaseRecognizeListener localCallback = new BaseRecognizeListener() {
        @Override
        public void onInit() {
            IALog.info("MiriZaAbilityProxy", "local engine onInit");
            if (!engineInited.get()) {
                engineInited.set(true);
                Optional.ofNullable(listener).ifPresent(listener -> listener.onInit());
            }
        }

        @Override
        public void onSpeechStart() {
            IALog.info("MiriZaAbilityProxy", "local onSpeechStart");
            Optional.ofNullable(listener).ifPresent(listener -> listener.onSpeechStart());
        }

        @Override
        public void onSpeechEnd(Session session) {
            IALog.info("MiriZaAbilityProxy", "local onSpeechEnd: " + session);
            // The stage is recorded for any session, but the end event reaches the listener only
            // when it matches the current check id.
            localStage = 2;
            if (currentCheckId.equals(session.getCheckId())) {
                Optional.ofNullable(listener).ifPresent(listener -> listener.onSpeechEnd(session));
            }
        }

        @Override
        public void onPartialResult(VoiceKitMessage preMessage) {
            IALog.debug("MiriZaAbilityProxy", "local onPartialResult");
            localStage = 1;
            Optional.ofNullable(listener).ifPresent(listener -> listener.onPartialResult(preMessage));
        }

        @Override
        public void onResult(VoiceKitMessage message) {
            IALog.info("MiriZaAbilityProxy", "local onResult: " + GsonUtils.toJson(message));
            IALog.info("MiriZaAbilityProxy", "currentCheckId = " + currentCheckId
                + ";checkid = " + (message.getSession() == null ? null : message.getSession().getCheckId()));
            // A message without a session is not filtered here and goes on to the source checks.
            if (message.getSession() != null && !currentCheckId.equals(message.getSession().getCheckId())) {
                IALog.error("MiriZaAbilityProxy",
                    "ignore local result as not the same checkId currentCheckId=" + currentCheckId);
                return;
            }
            localStage = 3;
            // Cloud already owns this dialog, or was chosen earlier in this turn, so the local
            // answer is only noted.
            if (lastRecognizeSource.get() == 2) {
                IALog.info("MiriZaAbilityProxy", "skip local result, should wait for cloud result");
                currentRecognizeSource = 2;
                return;
            }
            // Local owns the dialog. Report the result, mark the turn as reported and stop the
            // timer; give up ownership only when the message says the dialog has ended.
            if (lastRecognizeSource.get() == 1) {
                IALog.info("MiriZaAbilityProxy", "last interaction local, this interaction local too");
                dmTimedOut.set(true);
                resultTimer.cancel();
                currentRecognizeSource = 1;
                Optional.ofNullable(listener).ifPresent(listener -> listener.onResult(message));
                if (isLastTurn(message)) {
                    IALog.info("MiriZaAbilityProxy", "is last turn in local, reset state");
                    currentCheckId = "";
                    lastRecognizeSource.set(0);
                    dmTimedOut.set(false);
                }
            } else if (lastRecognizeSource.get() == 0) {
                IALog.info("MiriZaAbilityProxy", "last interaction not sure, we will see if go local");
                // The cloud callback has already reported this turn, or the timer has fired.
                if (dmTimedOut.get()) {
                    IALog.info("MiriZaAbilityProxy", "onResult event already reported in cloud, skip local");
                    return;
                }
                // Example: an undecided turn whose local result carries a listed sub-domain and is
                // not the last turn makes local sticky. The next startRecognize then skips the
                // cloud engine, and cloud results are skipped. On a last turn the source stays 0,
                // and the emptied check id makes the cloud's copy of this turn be ignored.
                if (isOfflineSubDomain(message)) {
                    IALog.info("MiriZaAbilityProxy", "local subdomain response should solved in local");
                    if (!isLastTurn(message)) {
                        lastRecognizeSource.set(1);
                    } else {
                        currentCheckId = "";
                    }
                    dmTimedOut.set(true);
                    resultTimer.cancel();
                    currentRecognizeSource = 1;
                    Optional.ofNullable(listener).ifPresent(listener -> listener.onResult(message));
                } else {
                    IALog.info("MiriZaAbilityProxy", "local result not offline domain, wait for cloud");
                    IALog.info("MiriZaAbilityProxy", "we set lastRecognizeSource to cloud...");
                    // Marks cloud as owner, so the later cloud result is reported through its
                    // sticky-cloud branch. From then on, this dialog's local results are skipped
                    // until a cloud last turn resets the source.
                    lastRecognizeSource.set(2);
                    currentRecognizeSource = 2;
                }
            }
        }

        @Override
        public void onEventResult(VoiceKitMessage preMessage) {
            IALog.debug("MiriZaAbilityProxy", "local onEventResult!!");
            Optional.ofNullable(listener).ifPresent(listener -> listener.onEventResult(preMessage));
        }

        @Override
        public void onUploadWakeupResult(int status) {
            IALog.info("MiriZaAbilityProxy", "local onUploadWakeupResult " + status);
            Optional.ofNullable(listener).ifPresent(listener -> listener.onUploadWakeupResult(status));
        }

        @Override
        public void onError(int error, String errorStr) {
            IALog.debug("MiriZaAbilityProxy", "local onError:" + error);
            // Forwarded when local owns the dialog or the code is 18. Any other local error, while
            // the source is undecided or is cloud, is only recorded as stage 4, which leaves the
            // cloud engine to answer.
            if (lastRecognizeSource.get() == 1
                || 18 == error) {
                IALog.debug("MiriZaAbilityProxy", "deal local onError");
                Optional.ofNullable(listener).ifPresent(listener -> listener.onError(error, errorStr));
                // Forwarding an error ends the sticky dialog, and startRecognize does not touch
                // the source, so the next turn starts undecided.
                lastRecognizeSource.set(0);
            } else {
                localStage = 4;
            }
        }

        @Override
        public void onAsrWaiting(Session session) {
            IALog.debug("MiriZaAbilityProxy", "local onAsrWaiting");
            Optional.ofNullable(listener).ifPresent(listener -> listener.onAsrWaiting(session));
        }

        @Override
        public void onDmWaiting(Session session) {
            IALog.debug("MiriZaAbilityProxy", "local onDmWaiting");
            Optional.ofNullable(listener).ifPresent(listener -> listener.onDmWaiting(session));
        }

        @Override
        public void onVolumeGet(int volume) {
            IALog.info("MiriZaAbilityProxy", "local onVolumeGet");
            Optional.ofNullable(listener).ifPresent(listener -> listener.onVolumeGet(volume));
        }

        @Override
        public void onHiaiAsrResult(String asrResult) {
            IALog.info("MiriZaAbilityProxy", "local onHiaiAsrResult: " + asrResult);
            // The local ASR text starts the 4000 ms wait for a reported result; start3 is called
            // on every local ASR result.
            resultTimer.start3(new CountDown.CountDownFinishListener() {
                @Override
                public void onFinish() {
                    IALog.info("MiriZaAbilityProxy", "dm result timer up");
                    // On expiry the turn is marked as reported, and the source and check id are
                    // cleared, so later results from either engine are dropped; the listener then
                    // gets error 100.
                    dmTimedOut.set(true);
                    lastRecognizeSource.set(0);
                    currentCheckId = "";
                    Optional.ofNullable(listener).ifPresent(listener -> listener.onError(100, "dm timeout"));
                }
            }, 4000L);
            Optional.ofNullable(listener).ifPresent(listener -> listener.onHiaiAsrResult(asrResult));
        }

        @Override
        public void onHiaiNluResult(String nluResult) {
            IALog.info("MiriZaAbilityProxy", "local onHiaiNluResult: " + nluResult);
            // Null NLU text is not forwarded.
            if (nluResult != null) {
                Optional.ofNullable(listener).ifPresent(listener -> listener.onHiaiNluResult(nluResult));
            }
        }
    };

    /**
     * Callback given to the cloud engine. Apart from onInit, onResult and onError, it only logs or
     * records a stage, so the listener never hears cloud speech, partial, volume, waiting or
     * ASR/NLU events.
     */
    public final BaseRecognizeListener cloudCallback = new BaseRecognizeListener() {
        @Override
        public void onInit() {
            IALog.info("MiriZaAbilityProxy", "cloud engine onInit");
            if (!engineInited.get()) {
                engineInited.set(true);
                Optional.ofNullable(listener).ifPresent(listener -> listener.onInit());
            }
        }

        @Override
        public void onSpeechStart() {
            IALog.info("MiriZaAbilityProxy", "cloud onSpeechStart");
        }

        @Override
        public void onSpeechEnd(Session session) {
            IALog.info("MiriZaAbilityProxy", "cloud onSpeechEnd");
            cloudStage = 2;
        }

        @Override
        public void onPartialResult(VoiceKitMessage preMessage) {
            cloudStage = 1;
            IALog.debug("MiriZaAbilityProxy", "cloud onPartialResult: " + GsonUtils.toJson(preMessage));
        }

        @Override
        public void onResult(VoiceKitMessage message) {
            IALog.info("MiriZaAbilityProxy", "cloud onResult: " + GsonUtils.toJson(message));
            IALog.info("MiriZaAbilityProxy", "currentCheckId = " + currentCheckId
                + ";checkid = " + (message.getSession() == null ? null : message.getSession().getCheckId()));
            // Same check id filter as on the local side; a message without a session passes.
            if (message.getSession() != null && !currentCheckId.equals(message.getSession().getCheckId())) {
                IALog.error("MiriZaAbilityProxy", "ignore cloud result as not the same checkId");
                return;
            }
            cloudStage = 3;
            // Local owns the dialog, so the cloud answer is only noted and the local callback
            // reports this turn.
            if (lastRecognizeSource.get() == 1) {
                IALog.info("MiriZaAbilityProxy", "skip cloud result, should wait for local result");
                currentRecognizeSource = 1;
                return;
            }
            if (lastRecognizeSource.get() == 0) {
                IALog.info("MiriZaAbilityProxy", "last interaction not sure, we will see if go cloud");
                // Local has already reported this turn through an offline sub-domain, or the timer
                // has fired.
                if (dmTimedOut.get()) {
                    IALog.info("MiriZaAbilityProxy", "onResult event already reported in local, skip cloud");
                    return;
                }
                // Cloud wins an undecided turn whenever local has not answered first. It takes
                // ownership unless this is the last turn; in that case the check id is cleared, so
                // a later local result carrying this check id is ignored.
                resultTimer.cancel();
                dmTimedOut.set(true);
                currentRecognizeSource = 2;
                Optional.ofNullable(listener).ifPresent(listener -> listener.onResult(message));
                if (!isLastTurn(message)) {
                    lastRecognizeSource.set(2);
                } else {
                    currentCheckId = "";
                }
            } else if (lastRecognizeSource.get() == 2) {
                IALog.info("MiriZaAbilityProxy", "last interaction cloud, this interaction go cloud");
                dmTimedOut.set(true);
                resultTimer.cancel();
                currentRecognizeSource = 2;
                Optional.ofNullable(listener).ifPresent(listener -> listener.onResult(message));
                // Ending a cloud dialog resets ownership and the reported flag, so the next turn
                // is undecided again.
                if (isLastTurn(message)) {
                    IALog.info("MiriZaAbilityProxy", "is last turn in cloud, reset state");
                    lastRecognizeSource.set(0);
                    dmTimedOut.set(false);
                    currentCheckId = "";
                }
            }
        }

        @Override
        public void onEventResult(VoiceKitMessage preMessage) {
            IALog.debug("MiriZaAbilityProxy", "cloud onEventResult!!");
        }

        @Override
        public void onUploadWakeupResult(int status) {
            IALog.info("MiriZaAbilityProxy", "cloud onUploadWakeupResult " + status);
        }

        @Override
        public void onError(int error, String errorStr) {
            IALog.debug("MiriZaAbilityProxy", "cloud onError, error: " + error + ", msg: " + errorStr);
            // Cloud errors reach the listener only while cloud owns the dialog; otherwise they are
            // dropped without any stage change.
            if (lastRecognizeSource.get() == 2) {
                Optional.ofNullable(listener).ifPresent(listener -> listener.onError(error, errorStr));
                lastRecognizeSource.set(0);
            }
        }

        @Override
        public void onAsrWaiting(Session session) {
            IALog.debug("MiriZaAbilityProxy", "cloud onAsrWaiting");
        }

        @Override
        public void onDmWaiting(Session session) {
            IALog.debug("MiriZaAbilityProxy", "cloud onDmWaiting");
        }

        @Override
        public void onVolumeGet(int volume) {
            IALog.info("MiriZaAbilityProxy", "cloud onVolumeGet");
        }

        @Override
        public void onHiaiAsrResult(String asrResult) {
            IALog.info("MiriZaAbilityProxy", "cloud onHiaiAsrResult");
        }

        @Override
        public void onHiaiNluResult(String nluResult) {
            IALog.info("MiriZaAbilityProxy", "cloud onHiaiNluResult");
        }
    };

    /**
     * Holds the callback set through registerCallback. Until one is set, it holds a callback that
     * only logs each call as unexpected.
     */
    public RecognizeAbilityMessageInterface.CallBack messageCallBack = createUnexpectedCallBack();

    /**
     * constructor.
     *
     * @param listener recognize listener
     */
    public MiriZaAbilityProxy(RecognizeListener listener) {
        this.listener = listener;
    }

    /**
     * set ability message call back.
     *
     * @param callBack ability message call back
     */
    private void setCallBack(RecognizeAbilityMessageInterface.CallBack callBack) {
        messageCallBack = callBack;
    }

    @Override
    public int getAbilityType() {
        return 3;
    }


    @Override
    public void startRecognize(Session session, Intent opt) {
        IALog.info("MiriZaAbilityProxy", "startRecognize: " + session);
        // Each new turn resets the per-turn state but keeps lastRecognizeSource, which carries the
        // dialog owner across turns.
        currentSession = session;
        currentCheckId = session.getCheckId();
        dmTimedOut.set(false);
        cloudStage = 0;
        localStage = 0;
        currentRecognizeSource = 0;

        localEngine.startRecognize(session, opt);
        // Local is always started. Cloud is skipped only while local owns the dialog, so such
        // turns get no cloud result or cloud error.
        if (lastRecognizeSource.get() != 1) {
            cloudEngine.startRecognize(session, opt);
        }
    }

    @Override
    public void writeAudio(byte[] data) {
        // Audio, stop and cancel go to both engines whatever the current owner is.
        localEngine.writeAudio(data);
        cloudEngine.writeAudio(data);
    }

    @Override
    public void stopRecognize(Session session) {
        localEngine.stopRecognize(session);
        cloudEngine.stopRecognize(session);
    }

    @Override
    public void cancelRecognize() {
        localEngine.cancelRecognize();
        cloudEngine.cancelRecognize();
    }

    @Override
    public void initRecognizeEngine(Intent recognizeParams) {
        IALog.info("MiriZaAbilityProxy", "initRecognizeEngine mixed");
        // The real engines are created here, each bound to its callback object; the fields are
        // overwritten on every call.
        localEngine = new FenleLorProxy(localCallback);
        cloudEngine = new CloudAbilityProxy(cloudCallback);
        localEngine.initRecognizeEngine(recognizeParams);
        cloudEngine.initRecognizeEngine(recognizeParams);
    }

    @Override
    public boolean isInitEngineFinished() {
        return false;
    }

    @Override
    public void updateLexicon(Map<String, String> lexicon) {
        // Lexicon updates go to the local engine only.
        if (localEngine != null) {
            localEngine.updateLexicon(lexicon);
        }
    }

    @Override
    public void updateSwitch(Intent intent) {
        IALog.info("MiriZaAbilityProxy", "Recognize updateSwitch");
        localEngine.updateSwitch(intent);
        cloudEngine.updateSwitch(intent);
    }

    @Override
    public void updateVoiceEvent(Session session, String voiceEventJson) {
        // Events follow the owner: the non-owning engine is skipped, and an undecided dialog sends
        // to both. updateVoiceContext below uses the same rule.
        if (lastRecognizeSource.get() != 2) {
            localEngine.updateVoiceEvent(session, voiceEventJson);
        }
        if (lastRecognizeSource.get() != 1) {
            cloudEngine.updateVoiceEvent(session, voiceEventJson);
        }
    }

    @Override
    public void updateVoiceContext(String voiceContextJson) {
        if (lastRecognizeSource.get() != 2) {
            localEngine.updateVoiceContext(voiceContextJson);
        }
        if (lastRecognizeSource.get() != 1) {
            cloudEngine.updateVoiceContext(voiceContextJson);
        }
    }

    @Override
    public void startDialogProcess(String extJson) {
        IALog.info("MiriZaAbilityProxy", "startDialogProcess");
        // Dialog processing is started on the local engine only.
        localEngine.startDialogProcess(extJson);
    }

    @Override
    public void startNluAnalyze(String query, Intent opt) {
        IALog.info("MiriZaAbilityProxy", "startNluAnalyze: " + query);
        // A text turn, marked by a "text" extra in opt, takes its check id from BusinessFlowId and
        // clears the reported flag.
        if (opt != null && opt.hasExtra("text")) {
            IALog.info("MiriZaAbilityProxy", "this turn is text recognition, update currentCheckId: "
                + BusinessFlowId.getInstance().getCheckId());
            currentCheckId = BusinessFlowId.getInstance().getCheckId();
            dmTimedOut.set(false);
        }

        if (lastRecognizeSource.get() != 2) {
            localEngine.startNluAnalyze(query, opt);
        }
        // Cloud analyses only text turns, and not while local owns the dialog. A non-text query
        // reaches only the local engine, and reaches neither engine while cloud owns the dialog.
        if (opt != null && opt.hasExtra("text")
            && lastRecognizeSource.get() != 1) {
            cloudEngine.startNluAnalyze(query, opt);
        }
    }

    @Override
    public void onEnergyDetected(Session session) {
        IALog.info("MiriZaAbilityProxy", "onEnergyDetected");
        localEngine.onEnergyDetected(session);
        cloudEngine.onEnergyDetected(session);
    }

    @Override
    public void switchRealMachineTestMode(boolean enabled, Bundle bundle, RealMachineTestListener realMachineTestListener) {
        localEngine.switchRealMachineTestMode(enabled, bundle, realMachineTestListener);
        cloudEngine.switchRealMachineTestMode(enabled, bundle, realMachineTestListener);
    }

    @Override
    public void destroy() {
        // Both engines are destroyed, and any pending timeout is cancelled.
        localEngine.destroy();
        cloudEngine.destroy();
        if (resultTimer != null) {
            resultTimer.cancel();
        }
    }

    @Override
    public void uploadWakeupWords(String wakeupWords, String wakeupPinyins) {
        // Wake-up words are uploaded through the cloud engine only.
        cloudEngine.uploadWakeupWords(wakeupWords, wakeupPinyins);
    }

    @Override
    public void registerCallback(RecognizeAbilityMessageInterface.CallBack callback) {
        // The callback is stored by a task posted to AbilityConnectorThread.Recognize.THREAD, not
        // on the caller's thread.
        AbilityConnectorThread.Recognize.THREAD.post(() -> {
            setCallBack(callback);
        });
    }

    @Override
    public String participleContact(List<String> list) {
        // Delegates to the local engine and returns an empty string only if the field is null.
        if (localEngine != null) {
            return localEngine.participleContact(list);
        }
        return "";
    }

    /**
     * create unexpected call back.
     *
     * @return unexpected call back.
     */
    public final RecognizeAbilityMessageInterface.CallBack createUnexpectedCallBack() {
        return new RecognizeAbilityMessageInterface.CallBack() {
            @Override
            public void onInit() {
                IALog.error("MiriZaAbilityProxy", "unexpected method onInit call");
            }

            @Override
            public void onError(RecognizeAbilityMessageInterface.ErrorType errorType, ErrorInfo errorInfo) {
                IALog.error("MiriZaAbilityProxy", "unexpected method onError call");
            }

            @Override
            public void onDataProcess(RecognizeAbilityMessageInterface.DataProcessCode code, Object data) {
                IALog.error("MiriZaAbilityProxy", "unexpected method onDataProcess call");
            }

            @Override
            public void onIntentionUnderstand(RecognizeAbilityMessageInterface.IntentionUnderstandCode iuCode, Object intentionInfo) {
                IALog.error("MiriZaAbilityProxy", "unexpected method onIntentionUnderstand call");
            }

            @Override
            public void onIntentionHandler(RecognizeAbilityMessageInterface.IntentionHandlerCode ihCode, Object intentionInfo) {
                IALog.error("MiriZaAbilityProxy", "unexpected method onIntentionHandler call");
            }
        };
    }

    /**
     * Reads isLastTurn from the DialogInfo/DialogStatus payload. A missing header, payload or JSON
     * object counts as the last turn, so a message without dialog status ends a sticky dialog and
     * clears the check id.
     */
    public final boolean isLastTurn(VoiceKitMessage message) {
        HeaderPayload headerPayload = message.getVoicePayload("DialogInfo", "DialogStatus");
        if (headerPayload == null) {
            return true;
        }
        Payload payload = headerPayload.getPayload();
        if (payload == null || payload.getJsonObject() == null) {
            return true;
        }
        return payload.getJsonObject().get("isLastTurn").getAsBoolean();
    }

    /**
     * True only when the message has a sub-domain id that is contained in offlineSubDomainIds.
     */
    public final boolean isOfflineSubDomain(VoiceKitMessage VoiceKitMessage) {
        return VoiceKitMessage.getSubDomainId() != null
            && offlineSubDomainIds.contains(VoiceKitMessage.getSubDomainId());
    }
}
