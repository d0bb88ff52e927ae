/*
 * Turns recognition input and results into calls on a DataProcessInterface callback. startProcess
 * sends an Intent body straight to onLastResult and passes any other body to the recognize ability
 * as audio. Intermediate JSON results become ASR display UI messages through onIntermediateResult.
 * Final map results become a Bundle of origText and intents through onFinalResult, and last text
 * results are wrapped in a Bundle with empty intents. init must supply the callback first, because
 * the default callback only logs each call as unexpected.
 */
package com.dorbebex.hiassistant.voice.dataprocess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.dorbebex.hiassistant.platform.base.bean.CommonHeader;
import com.dorbebex.hiassistant.platform.base.bean.ErrorInfo;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.bean.ui.DisplayAsrPayload;
import com.dorbebex.hiassistant.platform.base.bean.ui.UiMessageType;
import com.dorbebex.hiassistant.platform.base.bean.ui.UiPayload;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.module.DataProcessInterface;
import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;
import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;
import com.dorbebex.hiassistant.platform.base.util.BaseUtils;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.platform.base.util.NetworkUtil;
import com.dorbebex.hiassistant.voice.common.bean.AudioDataMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class VoiceDataProcess implements DataProcessInterface {
    private static final String TAG = "VoiceDataProcess";

    /**
     * Keys shared by the final-result map that is read and the Bundle passed to onFinalResult; the
     * session key is used only when building the decision-service parameters.
     */
    private static final String GREEN_ASR_IS_HIT_KEY = "isHit";

    private static final String GREEN_ASR_RESULT_INTENTS = "intents";


    private static final String GREEN_ASR_ORIGIN_TEXT_KEY = "origText";

    private static final String GREEN_ASR_SESSION_KEY = "session";

    /**
     * JSON field names that asrDisplay reads from an intermediate result.
     */
    private static final String TEXT = "text";

    private static final String IS_FINISH = "isFinish";

    private static final String TYPE = "type";

    /**
     * Placeholder until init replaces it; results that arrive earlier are dropped with an error
     * log.
     */
    private DataProcessInterface.CallBack processCallback = new DataProcessInterface.CallBack() {
        @Override
        public void onInit() {
            IALog.error(TAG, "unexpected method onInit call");
        }

        @Override
        public void onStart(Session startSession) {
            IALog.error(TAG, "unexpected method onStart call");
        }

        @Override
        public void onIntermediateResult(Object result) {
            IALog.error(TAG, "unexpected method onIntermediateResult call");
        }

        @Override
        public void onFinalResult(Object result) {
            IALog.error(TAG, "unexpected method onFinalResult call");
        }

        @Override
        public void onLastResult(LastResultCode code, Object data) {
            IALog.error(TAG, "unexpected method onLastResult call");
        }

        @Override
        public void onUploadWakeupResult(Object result) {
            IALog.error(TAG, "unexpected method onUploadWakeupResult call");
        }

        @Override
        public void onError(ErrorType type, ErrorInfo errorInfo) {
            IALog.error(TAG, "unexpected method onError call");
        }

        @Override
        public void onSpeechStart() {
            IALog.error(TAG, "unexpected method onSpeechStart call");
        }

        @Override
        public void onSpeechEnd() {
            IALog.error(TAG, "unexpected method onSpeechEnd call");
        }

        @Override
        public void onLastAsrAcquired(Session session) {
            IALog.error(TAG, "unexpected method onLastAsrAcquired call");
        }

        @Override
        public <T> void onDmStreamResult(Object data) {
            IALog.error(TAG, "unexpected method onDmStreamResult call");
        }
    };

    @Override
    public void handleFinalResult(AssistantMessage<?> dataMessage) {
        IALog.info(TAG, "handleFinalResult");
        if (dataMessage == null) {
            return;
        }
        dataMessage
                .getBody(Map.class)
                .ifPresent(
                        (buffer) -> {
                            Optional<String> origTextOptional =
                                    BaseUtils.getTargetInstance(buffer.get(GREEN_ASR_ORIGIN_TEXT_KEY), String.class);
                            Optional<String> intentsOptional =
                                    BaseUtils.getTargetInstance(buffer.get(GREEN_ASR_RESULT_INTENTS), String.class);
                            Optional<Integer> isHitOptional =
                                    BaseUtils.getTargetInstance(buffer.get(GREEN_ASR_IS_HIT_KEY), Integer.class);

                            // All three values must be present with the expected types; otherwise
                            // a Bundle still goes out carrying the original text, or "" when it is
                            // absent, and empty intents.
                            if (origTextOptional.isPresent() && intentsOptional.isPresent()
                                    && isHitOptional.isPresent()) {
                                this.handleDecisionServiceResult(
                                        origTextOptional.get(), intentsOptional.get(), isHitOptional.get());
                            } else {
                                IALog.warn(TAG, "handleDecisionServiceResult failed");
                                Bundle bundle = new Bundle();
                                bundle.putString(GREEN_ASR_ORIGIN_TEXT_KEY, origTextOptional.orElse(""));
                                bundle.putString(GREEN_ASR_RESULT_INTENTS, "");
                                processCallback.onFinalResult(bundle);
                            }
                        });
    }

    private void handleDecisionServiceResult(String origText, String intents, int isHit) {
        // Both strings must be empty to stop here, and then no callback fires; an empty origText
        // with intents "x" still continues.
        if(TextUtils.isEmpty(origText) && TextUtils.isEmpty(intents)) {
            IALog.warn(TAG, "origText or intents is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(GREEN_ASR_ORIGIN_TEXT_KEY, origText);

        // Any positive isHit, e.g. 1, forwards the intents; 0 or a negative value sends an empty
        // intents string, so receivers always find both keys.
        if (isHit > 0) {
            IALog.debug(TAG, "hit, handleProcessCallback");
            bundle.putString(GREEN_ASR_RESULT_INTENTS, intents);
            processCallback.onFinalResult(bundle);
        } else {
            IALog.debug(TAG, "Not hit, handleProcessCallback");
            bundle.putString(GREEN_ASR_RESULT_INTENTS, "");
            processCallback.onFinalResult(bundle);
        }
    }

    private void handleAudioRecognize(AudioDataMessage audioDataMessage) {
        if (audioDataMessage == null) {
            IALog.warn(TAG, "handleAudioRecognize audioDataMessage is null");
            return;
        }
        // Empty audio chunks are skipped rather than written to the recognizer.
        if (audioDataMessage.getSize() > 0) {
            // The buffers and volume go to the recognize ability obtained from
            // ModuleInstanceFactory on each call.
            ModuleInstanceFactory.Ability.recognize()
                    .writeAudio(audioDataMessage.getBuffers(), audioDataMessage.getVolume());
        }
    }

    private void handleTextRecognize(Session session, Intent intent) {
        IALog.info(TAG, "handle recognizer intent");

        if (intent == null) {
            IALog.warn(TAG, "handleTextRecognize intent is null");
            return;
        }
        // Passing true has no effect in the Intent overload, which reports the Intent as DATA
        // without checking the network.
        sendAsr2DecisionService(session, intent, true);
    }

    /**
     * sendAsr2DecisionService for intent
     *
     */
    private void sendAsr2DecisionService(Session session, Intent intent, boolean needCheckNetwork) {
        IALog.info(TAG, "sendAsr2DecisionService intent");

        processCallback.onLastResult(DataProcessInterface.LastResultCode.DATA,
                intent);
    }

    private void sendAsr2DecisionService(Session session, String origText, boolean needCheckNetwork) {
        IALog.info(TAG, "sendAsr2DecisionService");
        Context context = IAssistantConfig.getInstance().getAppContext();

        // When the check is requested and a network is available, the raw text is reported as DATA
        // and no Bundle is built. handleLastResult passes false, so its results always take the
        // Bundle path.
        if (needCheckNetwork && NetworkUtil.isNetworkAvailable(context)) {
            IALog.debug(TAG, "network is Available，no need query DS");
            processCallback.onLastResult(DataProcessInterface.LastResultCode.DATA,
                    origText);
            return;

        }
        // The package name becomes the sender of a copy of the session addressed to "DS", which is
        // serialized to JSON and stored with the text under the session and origText keys.
        String packageName = context.getPackageName();
        Session dsSession = new Session(session);
        dsSession.setSender(packageName).setReceiver("DS");
        String sessionJson = GsonUtils.toJson(dsSession);
        Map<String, Object> params = new HashMap<>();
        params.put(GREEN_ASR_SESSION_KEY, sessionJson);
        params.put(GREEN_ASR_ORIGIN_TEXT_KEY, origText);
        IALog.info(TAG, "decisionService greenASR");
        IALog.info(TAG, "decision not init or 10.x not support greenASR");
        // the decision service is not queried; the text is returned without intents
        Bundle bundle = new Bundle();
        // The Bundle has the same shape as the one from handleFinalResult, with origText set and
        // intents empty.
        bundle.putString(GREEN_ASR_ORIGIN_TEXT_KEY, origText);
        bundle.putString(GREEN_ASR_RESULT_INTENTS, "");
        processCallback.onFinalResult(bundle);
    }

    private void asrDisplay(CommonHeader header, JsonObject asrResult) {
        if (asrResult == null) {
            return;
        }
        IALog.debug(TAG, "asrDisplay: " + asrResult);
        // Missing fields fall back to "", false and "asr"; for example, {"text":"hi"} yields a
        // non-final "asr" payload with content "hi".
        String content = asrResult.get(TEXT) != null ? asrResult.get(TEXT).getAsString() : "";
        boolean isFinal = asrResult.get(IS_FINISH) != null && asrResult.get(IS_FINISH).getAsBoolean();
        String type = asrResult.get(TYPE) != null ? asrResult.get(TYPE).getAsString() : "asr";
        // isFinal and type go into the payload constructor, and the text is set afterwards as the
        // content.
        UiPayload uiPayload = new DisplayAsrPayload(isFinal, type);
        uiPayload.setContent(content);
        VoiceKitMessage message = VoiceKitMessage.buildUiMessage(UiMessageType.ASR_TEXT_DISPLAY, uiPayload);
        // The UI message carries the incoming message's header as its session.
        message.setSession(header);
        processCallback.onIntermediateResult(message);
    }

    @Override
    public void handleIntermediateResult(AssistantMessage<?> dataMessage) {
        if (dataMessage == null) {
            return;
        }
        // When getBody yields no JsonObject, no callback fires.
        dataMessage
                .getBody(JsonObject.class)
                .ifPresent(asrResult -> this.asrDisplay(dataMessage.getHeader(), asrResult));
    }

    @Override
    public void handleLastResult(AssistantMessage<?> dataMessage) {
        IALog.info(TAG, "handleLastResult");
        if (dataMessage == null) {
            return;
        }
        // Only a String body is forwarded, and the network check is turned off.
        dataMessage
                .getBody(String.class)
                .ifPresent(
                        (asrResult) -> this.sendAsr2DecisionService(dataMessage.getHeader(), asrResult, false));
    }

    @Override
    public void handleDmStreamResult(AssistantMessage<?> dataMessage) {
        // The message is passed on unchanged, including null, because this method has no null
        // guard.
        processCallback.onDmStreamResult(dataMessage);
    }

    @Override
    public void init(DataProcessInterface.CallBack cb) {
        // A null callback is rejected and the previous callback stays in place.
        if (cb == null) {
            IALog.error(TAG, "VoiceDataProcessInterface CallBack null");
            return;
        }
        processCallback = cb;
    }

    

    @Override
    public void cancelProcess() {

    }

    @Override
    public void startProcess(AssistantMessage<?> dataMessage) {
        if (dataMessage == null) {
            return;
        }

        Object dataObject = dataMessage.getBody();
        // Only Intent bodies take the text path. Any other body, null included, is treated as
        // audio, and one that yields no AudioDataMessage reaches handleAudioRecognize as null,
        // which only logs a warning.
        if (dataObject instanceof Intent) {
            IALog.info(TAG, "startProcess handleTextRecognize");
            Optional<Intent> intentOptional = BaseUtils.getTargetInstance(dataObject, Intent.class);
            this.handleTextRecognize(dataMessage.getHeader(), intentOptional.get());
        } else {
            Optional<AudioDataMessage> audioDataOptional = BaseUtils.getTargetInstance(dataObject, AudioDataMessage.class);
            this.handleAudioRecognize(audioDataOptional.orElse(null));
        }
    }
}
