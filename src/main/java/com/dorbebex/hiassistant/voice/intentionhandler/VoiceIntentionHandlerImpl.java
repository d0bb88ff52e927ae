/*
 * Turns dialog results, recognizer events and abort requests into VoiceKitMessage deliveries on a
 * callback that init installs. startIntentionHandler builds a startRecognize request from an NLU
 * result JSON and the stored client context, then passes it to the recognize ability. The handle*
 * methods each check the runtime type of an AssistantMessage body and route it to one callback
 * method, logging a warning for any other type. Before dialog results and voice-context updates go
 * out, preCheckDirectives asks the directives manager for extra directives and puts them at the
 * front of the message. directivesManager is only assigned in init, so init must run before any
 * result that reaches preCheckDirectives.
 */
package com.dorbebex.hiassistant.voice.intentionhandler;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorbebex.hiassistant.platform.base.bean.CommonHeader;
import com.dorbebex.hiassistant.platform.base.bean.ErrorInfo;
import com.dorbebex.hiassistant.platform.base.bean.recognize.CmdData;
import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.RecognizeContext;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceEvent;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Header;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.module.DirectivesManagerInterface;
import com.dorbebex.hiassistant.platform.base.module.IntentionHandlerInterface;
import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;
import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;
import com.dorbebex.hiassistant.platform.base.util.BusinessFlowId;
import com.dorbebex.hiassistant.platform.base.util.DirectiveUtil;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.voice.R;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.local.nlu.NluResult;
import com.dorbebex.hiassistant.voice.common.VoiceKitContext;
import com.dorbebex.hiassistant.voice.common.bean.DialogRequestParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoiceIntentionHandlerImpl implements IntentionHandlerInterface {
    private static final String TAG = "VoiceIntentionHandlerImpl";

    private static final int DEFAULT_LIST_CAPACITY = 10;

    private static final String KEY_ASR_NAME = "UserInteraction";

    private static final String KEY_ASR_NAMESPACE = "DisplayASR";

    private static final String KEY_NAME = "NLPRecognizer";

    private static final String KEY_NAMESPACE = "DialogInfo";

    private static final String KEY_INTENTIONS = "intentions";

    private static final String KEY_TEXT = "text";

    private static final String STRING_USER_INTERACTION = "UserInteraction";

    private static final String STRING_TEXT = "text";

    private static final String KEY_FINAL_NLU_RESULT = "finalNluResult";

    private static final String UNEXPECTED_INTENTION_LOG_PREFIX = "unexpected intention handle result type ";

    private static final int EVENT_ID_SUCCESS = 1006;

    private static final int EVENT_ID_FAILED = 1007;

    private static final int ERROR_CODE_SUCCESS = 0;

    /**
     * 记录意图处理完成的时间戳
     */
    private long intentHandleTime = 0;

    private boolean isViaGreen;

    /**
     * The default callback only logs an error on each call, so results that arrive before init are
     * logged and dropped.
     */
    private IntentionHandlerInterface.CallBack intentionHandlerCallBack =
        new IntentionHandlerInterface.CallBack() {
            @Override
            public void onResult(VoiceKitMessage msg) {
                IALog.error(TAG, "unexpected method onResult call");
            }

            @Override
            public void onDisResult(CmdData msg) {
                IALog.error(TAG, "unexpected method onDisResult call");
            }

            @Override
            public void onEventResult(VoiceKitMessage voiceMessage) {
                IALog.error(TAG, "unexpected method onEventResult call");
            }

            @Override
            public void onUpdateVoiceContextResult(VoiceKitMessage voiceMessage) {
                IALog.error(TAG, "unexpected method onUpdateVoiceContextResult call");
            }
        };

    private DirectivesManagerInterface directivesManager;

    @Override
    public void init(
        IntentionHandlerInterface.CallBack callBack, DirectivesManagerInterface directivesManager) {
        if (callBack == null) {
            IALog.error(TAG, "IntentionHandlerInterface callBack null");
        }
        this.directivesManager = directivesManager;
        this.intentionHandlerCallBack = callBack;
    }

    @Override
    public void handleDmWaitingResult() {
        // 播报网络等待提示
        HeaderPayload speakPayload = DirectiveUtil.buildSpeakDirective(
            IAssistantConfig.getInstance().getVoiceContext().getString(R.string.tts_network_waiting));
        VoiceKitMessage voiceResult = new VoiceKitMessage();
        voiceResult.getDirectives().add(speakPayload);
        intentionHandlerCallBack.onEventResult(voiceResult);
    }

    @Override
    public void startIntentionHandler(AssistantMessage<?> assistantMessage) {
        if (assistantMessage == null) {
            return;
        }
        assistantMessage.getBody(String.class).ifPresent(nluResultJson -> {
            IALog.info(TAG, "start startDialogProcess str=" + nluResultJson);
            String startDialogParam = constructDmServiceParam(nluResultJson);
            ModuleInstanceFactory.Ability.recognize().startDialogProcess(startDialogParam);
        });
    }

    @Override
    public void handleIntentionHandlerResult(AssistantMessage<?> assistantMessage) {
        IALog.info(TAG, "handleIntentionHandlerResult");
        if (assistantMessage == null) {
            return;
        }
        Object result = assistantMessage.getBody();
        if (result instanceof ErrorInfo) {
            ErrorInfo errorInfo = (ErrorInfo) result;
            VoiceKitMessage voiceResult = constructErrorResponse(errorInfo, assistantMessage.getHeader());
            intentionHandlerCallBack.onResult(voiceResult);
        } else if (result instanceof VoiceKitMessage) {
            VoiceKitMessage voiceKitMessage = (VoiceKitMessage) result;
            intentHandleTime = System.currentTimeMillis();
            // Messages named dialogControl go to the callback unchanged; all other dialog results
            // first get the pre-checked directives put in front of their own.
            if (!"dialogControl".equals(voiceKitMessage.getSession().getMessageName())) {
                preCheckDirectives(voiceKitMessage);
            }
            intentionHandlerCallBack.onResult(voiceKitMessage);
        } else {
            IALog.warn(TAG, UNEXPECTED_INTENTION_LOG_PREFIX + result);
        }
    }

    @Override
    public void handleDisResult(AssistantMessage<?> assistantMessage) {
        IALog.info(TAG, "handleDisResult");
        if (assistantMessage == null) {
            IALog.info(TAG, "disResult is null");
            return;
        }
        if (assistantMessage.getBody() instanceof String) {
            CmdData cmdData = GsonUtils.toBean((String) assistantMessage.getBody(), CmdData.class);
            intentionHandlerCallBack.onDisResult(cmdData);
        } else {
            IALog.warn(TAG, UNEXPECTED_INTENTION_LOG_PREFIX + assistantMessage.getBody());
        }
    }

    @Override
    public void handleEventResult(AssistantMessage<?> assistantMessage) {
        if (assistantMessage == null) {
            return;
        }
        Object result = assistantMessage.getBody();
        if (result instanceof VoiceKitMessage) {
            VoiceKitMessage voiceKitMessage = (VoiceKitMessage) result;
            intentionHandlerCallBack.onEventResult(voiceKitMessage);
        } else {
            IALog.warn(TAG, UNEXPECTED_INTENTION_LOG_PREFIX + result);
        }
    }

    @Override
    public void handleBusinessAbort(AssistantMessage<?> assistantMessage) {
        if (assistantMessage == null) {
            IALog.warn(TAG, "handleBusinessAbort message is null");
            return;
        }
        Session session = assistantMessage.getHeader();
        assistantMessage.getBody(Intent.class)
            .filter(intent -> TextUtils.equals("stopAllBusiness", intent.getStringExtra("ext_stop_type")))
            .ifPresent(intent -> notifyDmAbortBusiness(session));
    }

    @Override
    public void handleUpdateVoiceContextResult(AssistantMessage<?> assistantMessage) {
        if (assistantMessage == null) {
            return;
        }
        Object result = assistantMessage.getBody();
        if (result instanceof VoiceKitMessage) {
            VoiceKitMessage voiceKitMessage = (VoiceKitMessage) result;
            preCheckDirectives(voiceKitMessage);
            intentionHandlerCallBack.onUpdateVoiceContextResult(voiceKitMessage);
        } else {
            IALog.warn(TAG, UNEXPECTED_INTENTION_LOG_PREFIX + result);
        }
    }

    @Override
    public void handleLastResultAcquired(AssistantMessage<?> assistantMessage) {
        if (assistantMessage == null) {
            IALog.warn(TAG, "handleLastResultAcquired assistantMessage is null");
            return;
        }
        Session session = assistantMessage.getHeader();
        if (session == null) {
            IALog.warn(TAG, "handleLastResultAcquired session is null");
            return;
        }
        // Results from an earlier interaction are dropped. For example, a session id of 4 while
        // BusinessFlowId holds 5 returns here, while 5 or higher goes on.
        if (session.getInteractionId() < BusinessFlowId.getInstance().getInteractionId()) {
            IALog.info(TAG, "onLastAsrAcquired not current session");
            return;
        }
        // The event carries an empty payload and reuses the incoming session, so the receiver can
        // match it to its interaction.
        Header header = new Header("ASREnded", "System");
        Payload payload = new Payload();
        HeaderPayload headerPayload = new HeaderPayload();
        headerPayload.setHeader(header);
        headerPayload.setPayload(payload);
        VoiceKitMessage asrEvent = new VoiceKitMessage();
        asrEvent.getDirectives().add(headerPayload);
        asrEvent.setSession(session);
        intentionHandlerCallBack.onEventResult(asrEvent);
    }

    @Override
    public void handleIntentionExecutorResult(VoiceKitMessage result) {
        IALog.debug(TAG, "handleIntentionExecutorResult");
        if (result == null) {
            IALog.warn(TAG, "result is null");
            return;
        }
        String packageName = IAssistantConfig.getInstance().getAppContext().getPackageName();
        Session session = result.getSession();
        if (session != null) {
            session.setSender(packageName).setReceiver("DS");
        }
        intentHandleTime = 0;
    }

    @Override
    public void handleCallDecisionService(AssistantMessage<?> assistantMessage) {
        IALog.info(TAG, "intentHandler externalCallDs");
    }

    /**
     * Asks the directives manager for extra directives and inserts them at the front of the
     * message's own directive list, which is changed in place.
     */
    private void preCheckDirectives(VoiceKitMessage voiceKitMessage) {
        if (voiceKitMessage == null) {
            IALog.warn(TAG, "preCheckDirectives msg is null");
            return;
        }
        List<HeaderPayload> payloadList = voiceKitMessage.getDirectives();
        // The manager gets a copy of the list, so changes it makes to that argument do not alter
        // the message's directives.
        List<HeaderPayload> payloadListWithPreCheck =
            directivesManager.preCheckDirectives(voiceKitMessage, new ArrayList<>(payloadList));
        if (payloadListWithPreCheck == null || payloadListWithPreCheck.isEmpty()) {
            IALog.warn(TAG, "preCheckDirectives is null or empty");
            return;
        }
        // Reversing and then inserting each item at index 0 keeps the manager's order at the
        // front. For example, originals [X, Y] and returned [A, B] reverse to [B, A], then give
        // [B, X, Y] and finally [A, B, X, Y].
        Collections.reverse(payloadListWithPreCheck);
        for (HeaderPayload payload : payloadListWithPreCheck) {
            payloadList.add(0, payload);
        }
    }

    /**
     * Builds four directives in a fixed order: an empty final DisplayASR, a display of the error
     * text, speech of the same text, and a DialogFinished that stops the dialog. The message
     * carries the error code and message and the given header, renamed dialogResult.
     */
    private VoiceKitMessage constructErrorResponse(ErrorInfo errorInfo, CommonHeader commonHeader) {
        HeaderPayload headerPayload = buildDisplayAsrDirective();
        VoiceKitMessage voiceKitMessage = new VoiceKitMessage();
        voiceKitMessage.setErrorCode(errorInfo.getErrorCode());
        voiceKitMessage.setErrorMsg(errorInfo.getErrorMsg());
        voiceKitMessage.getDirectives().add(headerPayload);
        String text = errorInfo.getText();
        HeaderPayload displayTextPayload = DirectiveUtil.buildDisplayTextDirective(text);
        voiceKitMessage.getDirectives().add(displayTextPayload);
        HeaderPayload ttsPayload = DirectiveUtil.buildSpeakDirective(text);
        voiceKitMessage.getDirectives().add(ttsPayload);
        HeaderPayload dialogFinishedPayload = buildDialogFinishedDirective();
        voiceKitMessage.getDirectives().add(dialogFinishedPayload);
        voiceKitMessage.setSession(commonHeader);
        voiceKitMessage.getSession().setMessageName("dialogResult");
        return voiceKitMessage;
    }

    /**
     * The ASR display is empty but marked final, so the recognized text is shown as finished with
     * nothing in it.
     */
    private HeaderPayload buildDisplayAsrDirective() {
        HeaderPayload headerPayload = new HeaderPayload();
        headerPayload.setHeader(new Header("DisplayASR", "UserInteraction"));
        Payload payload = new Payload();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(STRING_TEXT, "");
        jsonObject.addProperty("finalAsr", true);
        payload.setJsonObject(jsonObject);
        headerPayload.setPayload(payload);
        return headerPayload;
    }

    /**
     * Ends the dialog with reporting and continuous listening both turned off, so the assistant
     * does not listen again after an error.
     */
    private HeaderPayload buildDialogFinishedDirective() {
        HeaderPayload headerPayload = new HeaderPayload();
        headerPayload.setHeader(new Header("DialogFinished", "UserInteraction"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("isStopDialog", true);
        jsonObject.addProperty("isNeedReport", false);
        jsonObject.addProperty("isContinuousListening", false);
        Payload payload = new Payload();
        payload.setJsonObject(jsonObject);
        headerPayload.setPayload(payload);
        return headerPayload;
    }

    /**
     * Builds a startRecognize request addressed to DM from the NLU JSON and the client context
     * stored in VoiceKitContext, and returns it serialized by GsonUtils.
     */
    private String constructDmServiceParam(String nluResultJson) {
        DialogRequestParam dialogRequestParam = new DialogRequestParam();
        dialogRequestParam.getSession().setMessageName("startRecognize").setReceiver("DM");
        // With an empty or null NLU string, the request carries no ASR text or NLU response, only
        // session and context data.
        if (!TextUtils.isEmpty(nluResultJson)) {
            NluResult nluResult = GsonUtils.toBean(nluResultJson, NluResult.class);
            if (nluResult != null && nluResult.getBody() != null) {
                NluResult.NluResponseBody body = nluResult.getBody();
                // When the NLU body has error code 2, the ASR text sent is empty; otherwise the
                // body's own text is used.
                if (body.getErrorCode() == 2) {
                    dialogRequestParam.addAsrRecognize("");
                } else {
                    dialogRequestParam.addAsrRecognize(body.getText());
                }
            }
            // This runs for any non-empty JSON, including when parsing returned null or a result
            // without a body.
            dialogRequestParam.addNluResponse(nluResult);
        }
        // A missing client_context value becomes an empty string, and then no contexts or events
        // are added.
        String clientContext = VoiceKitContext.getInstance()
            .get("client_context", String.class)
            .orElse("");
        IALog.debug(TAG, "constructDmServiceParam clientContext: " + clientContext);
        if (!TextUtils.isEmpty(clientContext)) {
            RecognizeContext recognizeContext = GsonUtils.toBean(clientContext, RecognizeContext.class);
            if (recognizeContext != null) {
                IALog.debug(
                    TAG,
                    "constructDmServiceParam recognizeContext: "
                        + recognizeContext
                        + ", contexts: "
                        + recognizeContext.getContexts().size());
                // The contexts and events from the parsed client context are added to the
                // request's own lists.
                dialogRequestParam.getContexts().addAll(recognizeContext.getContexts());
                dialogRequestParam.getEvents().addAll(recognizeContext.getEvents());
            }
        }
        IALog.debug(TAG, "constructDmServiceParam result: " + GsonUtils.toJson(dialogRequestParam));
        // The request is serialized a second time for the return value, after the copy used for
        // the debug log.
        return GsonUtils.toJson(dialogRequestParam);
    }

    private String extractAsrTextFromDm(VoiceKitMessage dmRspMessage) {
        if (dmRspMessage == null) {
            return "";
        }
        String asrText = "";
        HeaderPayload hp = dmRspMessage.getVoicePayload(KEY_ASR_NAME, KEY_ASR_NAMESPACE);
        if (hp != null
            && hp.getPayload() != null
            && hp.getPayload().getJsonObject() != null
            && hp.getPayload().getJsonObject().get(KEY_TEXT) != null) {
            asrText = hp.getPayload().getJsonObject().get(KEY_TEXT).getAsString();
        }
        return asrText;
    }

    private JsonArray extractIntentionsFromDm(VoiceKitMessage dmRspMessage) {
        JsonArray intentions = new JsonArray();
        if (dmRspMessage == null) {
            return intentions;
        }
        HeaderPayload hp = dmRspMessage.getVoicePayload(KEY_NAMESPACE, KEY_NAME);
        if (hp != null
            && hp.getPayload() != null
            && hp.getPayload().getJsonObject() != null) {
            JsonObject finalNluResult = hp.getPayload().getJsonObject().getAsJsonObject(KEY_FINAL_NLU_RESULT);
            if (finalNluResult != null) {
                intentions = finalNluResult.getAsJsonArray(KEY_INTENTIONS);
            }
        }
        return intentions;
    }

    /**
     * Wraps a System AbortBusiness header with an empty payload in a VoiceEvent. It sends the
     * event as JSON through the recognize ability, with the session taken from the abort message.
     */
    private void notifyDmAbortBusiness(Session session) {
        IALog.info(TAG, "notifyDmAbortBusiness");
        VoiceEvent event = new VoiceEvent();
        Header header = new Header("AbortBusiness", "System");
        Payload payload = new Payload();
        HeaderPayload headerPayload = new HeaderPayload();
        headerPayload.setHeader(header);
        headerPayload.setPayload(payload);
        event.getEvents().add(headerPayload);
        ModuleInstanceFactory.Ability.recognize().updateVoiceEvent(session, GsonUtils.toJson(event));
    }
}
