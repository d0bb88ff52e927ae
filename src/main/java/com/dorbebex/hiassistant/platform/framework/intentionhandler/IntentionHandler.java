/*
 * Routes messages arriving on this module to an intention-handling implementation that is loaded
 * by reflection. It also turns that implementation's callbacks into FrameworkBus messages for the
 * controller, the intention executor or the north interface. init must run first: it creates the
 * implementation, gives it a callback and a DirectivesManager, and clears the id filter. Until the
 * implementation exists, processMessage drops every message. Results pass through the callback's
 * onResult, which checks the interaction id, the recognizing state and the interrupt state before
 * caching and dispatching. The sdkExecutorDecision filter decides whether a result goes to the
 * executor or to the north interface, and dmVoiceKitMessage keeps the last result that carried
 * directives.
 */
package com.dorbebex.hiassistant.platform.framework.intentionhandler;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.JsonObject;
import com.dorbebex.hiassistant.platform.R;
import com.dorbebex.hiassistant.platform.base.bean.recognize.CmdData;
import com.dorbebex.hiassistant.platform.base.bean.recognize.CommandData;
import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceContext;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.bean.recognize.common.Response;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Header;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.interrupt.InterruptInfo;
import com.dorbebex.hiassistant.platform.base.module.IntentionHandlerInterface;
import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;
import com.dorbebex.hiassistant.platform.base.module.PlatformModule;
import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;
import com.dorbebex.hiassistant.platform.base.msg.MessageSparse;
import com.dorbebex.hiassistant.platform.base.util.BaseUtils;
import com.dorbebex.hiassistant.platform.base.util.BusinessFlowId;
import com.dorbebex.hiassistant.platform.base.util.DirectiveUtil;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.platform.framework.bus.FrameworkBus;
import com.dorbebex.hiassistant.platform.framework.bus.flow.BusinessFlowState;
import com.dorbebex.hiassistant.platform.framework.msg.HandlerThreadModule;

import app.directive.DirectivesManager;
import voice.intent.IntentionFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentionHandler extends HandlerThreadModule {

    private final static String TAG = "IntentionHandler";

    private static final int RESULT_OK = 0;

    private static final int RESULT_BUSY = -100;

    /**
     * Holds the ids delivered by message 306102; a result matching them goes to the intention
     * executor, any other result goes to the north interface. It is cleared before each refill, so
     * each 306102 replaces the set rather than extending it.
     */
    private final IntentionFilter sdkExecutorDecision = new IntentionFilter();

    private final static String INTENTION_HANDLER_CLASS_NAME =
            "com.dorbebex.hiassistant.voice.intentionhandler.VoiceIntentionHandlerImpl";

    /**
     * Stays null if class loading fails or the loaded class is not an IntentionHandlerInterface;
     * processMessage then ignores all messages.
     */
    private IntentionHandlerInterface intentionHandlerImpl;

    /**
     * Last message with at least one directive, taken from either onResult or
     * onUpdateVoiceContextResult, and passed on for message 105011. Results without directives
     * leave the old value, so it can belong to an earlier interaction.
     */
    private VoiceKitMessage dmVoiceKitMessage;

    private DirectivesManager directivesManager;

    /**
     * JSON of the session from the most recent onDisResult, written even when that command is
     * later dropped.
     */
    private String disSession;

    private IntentionHandler() {
        super(TAG);
    }

    @Override
    public void init() {
        IALog.info(TAG, "[platform init] init start");
        try {
            // Loads the class named by INTENTION_HANDLER_CLASS_NAME and creates it through its
            // no-argument constructor; the three checked failures are logged and init carries on.
            Class<?> implClass = Class.forName(INTENTION_HANDLER_CLASS_NAME);
            Object instance = implClass.newInstance();
            // If the instance is of another type, no DirectivesManager is created and the
            // implementation stays null.
            if (instance instanceof IntentionHandlerInterface) {
                intentionHandlerImpl = (IntentionHandlerInterface) instance;
                directivesManager = new DirectivesManager();
                // The callback built here is the only path by which the implementation's results
                // reach the bus.
                intentionHandlerImpl.init(createHandlerCallback(), directivesManager);
            }
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            IALog.error(TAG, "init exception" + e.getMessage());
        }
        // Runs whether or not loading succeeded, so the filter starts empty until a 306102 message
        // fills it.
        sdkExecutorDecision.clear();
    }

    @Override
    public void processMessage(AssistantMessage<?> msg) {
        if (msg == null) {
            return;
        }
        int what = msg.getType();
        IALog.info(TAG, "processMessage: what->" + what + " msgName->" + MessageSparse.getName(what));
        if (this.intentionHandlerImpl == null) {
            IALog.warn(TAG, "intentionHandlerImpl is null");
            return;
        }
        switch (what) {
            case 303101: {
                intentionHandlerImpl.startIntentionHandler(msg);
                break;
            }
            case 107011:
            case 307106:
            {
                intentionHandlerImpl.handleIntentionHandlerResult(msg);
                break;
            }
            case 307110: {
                // Waiting results are passed on only when no interrupt is recorded for the
                // message's interaction.
                if (FrameworkBus.flowState().getInterruptInfo(msg.getInteractionId()) == null) {
                    this.intentionHandlerImpl.handleDmWaitingResult();
                }
                break;
            }
            case 105011: {
                // Passes the cached dmVoiceKitMessage rather than msg, so it is null if no result
                // with directives has arrived yet.
                intentionHandlerImpl.handleIntentionExecutorResult(this.dmVoiceKitMessage);
                IALog.debug(TAG, "execute end, report intention execution record.");
                break;
            }
            case 107014: {
                intentionHandlerImpl.handleLastResultAcquired(msg);
                break;
            }
            case 108005: {
                intentionHandlerImpl.handleBusinessAbort(msg);
                break;
            }
            case 307109: {
                intentionHandlerImpl.handleUpdateVoiceContextResult(msg);
                break;
            }
            case 304109: {
                intentionHandlerImpl.handleCallDecisionService(msg);
                break;
            }
            case 307107: {
                intentionHandlerImpl.handleEventResult(msg);
                break;
            }
            case 304111: {
                processVideoInfo(msg);
                break;
            }
            case 306102: {
                sdkExecutorDecision.clear();
                // An absent body yields an empty array, which leaves the filter empty after the
                // clear above.
                sdkExecutorDecision.addIds(msg.getBody(String[].class).orElse(new String[]{}));
                break;
            }
            case 307111: {
                intentionHandlerImpl.handleDisResult(msg);
                break;
            }
            default: {
                IALog.debug(TAG, "Message ID is unknown：" + what + " msgName->" + MessageSparse.getName(what));
                break;
            }

        }

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Builds the callback handed to the implementation; its methods write the outer fields
     * dmVoiceKitMessage and disSession and read the sdkExecutorDecision filter.
     */
    private IntentionHandlerInterface.CallBack createHandlerCallback() {
        return new IntentionHandlerInterface.CallBack() {

            @Override
            public void onResult(VoiceKitMessage payload) {
                if (payload == null) {
                    IALog.warn(TAG, "IntentionHandler result is null");
                    return;
                }
                if (payload.getSession() == null) {
                    IALog.warn(TAG, "IntentionHandler result session is null");
                    return;
                }
                IALog.debug(TAG, "onResult: " + GsonUtils.toJson(payload));

                // 端侧的id
                short interactionId = payload.getSession().getInteractionId();
                // A negative id is replaced by the current interaction id and written back into
                // the session, so the later checks and the 304106 message use that id.
                if (interactionId < 0) {
                    IALog.error(TAG, "no interaction id?");
                    interactionId = BusinessFlowId.getInstance().getInteractionId();
                    payload.getSession().setInteractionId(interactionId);
                }
                // The session reaches the controller before the recognizing check, so it is
                // reported even for results dropped below.
                FrameworkBus.msg().sendMsg(PlatformModule.INTENTION_HANDLER, PlatformModule.ASSISTANT_CONTROLLER,
                        304106, payload.getSession());
                // Test results mark their interaction active and skip the recognizing check.
                if (payload.isTest()) {
                    IALog.info(TAG, "action test result , make interaction active");
                    FrameworkBus.flowState().addActiveInteraction(interactionId);
                } else {
                    if (!FrameworkBus.flowState().isRecognizing(interactionId)) {
                        IALog.info(TAG, "now is not recognizing, ignore recognize result");
                        return;
                    }
                    IALog.info(TAG, "onResult");
                }
                // 非stream消息或stream已结束时结束识别
                if (!isStreamMsg(payload) || isStreamEnd(payload)) {
                    FrameworkBus.flowState().setRecognizing(interactionId, false);
                }

                // Runs after recognizing may have been cleared above, so a stale result still ends
                // recognition for its own id before it is dropped. For example, id 5 while the
                // current id is 6 returns here.
                if (interactionId < BusinessFlowId.getInstance().getInteractionId()) {
                    IALog.info(TAG, "skip not current interaction");
                    return;
                }

                // 本次结果是否为被打断的结果
                InterruptInfo interruptInfo = FrameworkBus.flowState().getInterruptInfo(interactionId);
                boolean isInterruptResult = interruptInfo != null;
                IALog.info(TAG, "isInterruptResult = " + isInterruptResult);
                // 打断已完成时跳过结果，否则标记为完成
                if (isInterruptResult) {
                    // The first result for an interrupted interaction sets status 2, so any later
                    // result for that interaction returns here.
                    if (interruptInfo.getInterruptStatus() == 2) {
                        IALog.info(TAG, "interrupt is complete, skip result");
                        return;
                    }
                    interruptInfo.setInterruptStatus(2);
                }
                // dialogControl results are dispatched with type 304104 and are neither cached nor
                // timed.
                if ("dialogControl".equals(payload.getSession().getMessageName())) {
                    dispatchResultToLocal(payload, 304104);
                    return;
                }
                // An error result during an interrupt goes to VAD handling instead of being
                // dispatched.
                if (isInterruptResult && payload.getErrorCode() != 0) {
                    IALog.info(TAG, "handleDmMessage: error result while interrupt");
                    handleVadInterrupt(payload, interruptInfo);
                    return;
                }
                if (isInterruptResult && payload.getErrorCode() == 0) {
                    IALog.info(TAG, "interrupt success. report intention execution record and delay time record.");
                }

                BaseUtils.getTargetInstance(payload, VoiceKitMessage.class)
                        .ifPresent(instance -> cacheDmMessage(instance));
                dispatchResultToLocal(payload, 304101);

                printDurationInfo(payload);
            }

            // A null or empty directive list leaves the previous cached message untouched.
            private void cacheDmMessage(VoiceKitMessage message) {
                if (message.getDirectives() != null && message.getDirectives().size() > 0) {
                    dmVoiceKitMessage = message;
                }
            }

            @Override
            public void onDisResult(CmdData payload) {
                if (payload == null) {
                    IALog.warn(TAG, "cmdData is null");
                    return;
                }
                disSession = GsonUtils.toJson(payload.getSession());
                IALog.debug(TAG, "session is " + disSession);
                if (payload.getCallParams() == null) {
                    IALog.warn(TAG, "callParams is null");
                    return;
                }
                // Uses the current interaction id, not one carried by the payload.
                short interactionId = BusinessFlowId.getInstance().getInteractionId();
                BusinessFlowState curState = FrameworkBus.flowState().getCurrentState(interactionId);
                if (isBusy(curState)) {
                    IALog.info(TAG, "voiceKit SDK is busy");
                    return;
                }
                VoiceKitMessage message = new VoiceKitMessage();
                message.setSession(payload.getSession());
                message.setDirectives(payload.getCallParams().getDirectives());
                message.setErrorCode(RESULT_OK);
                FrameworkBus.msg().sendMsg(PlatformModule.INTENTION_HANDLER, PlatformModule.INTENTION_EXECUTOR,
                        304108, message);
            }

            @Override
            public void onEventResult(VoiceKitMessage voiceKitMessage) {
                FrameworkBus.msg().sendMsg(PlatformModule.INTENTION_HANDLER, PlatformModule.INTENTION_EXECUTOR,
                        304103, voiceKitMessage);
            }

            @Override
            public void onUpdateVoiceContextResult(VoiceKitMessage voiceKitMessage) {
                Optional.ofNullable(voiceKitMessage).ifPresent(voiceKitMessage1 -> cacheUpdatedMessage(voiceKitMessage1));

                dispatchResultToLocal(voiceKitMessage, 304105);
            }

            // Follows the same rule as cacheDmMessage, so either callback can replace the message
            // the other one cached.
            private void cacheUpdatedMessage(VoiceKitMessage upDateMessage) {
                if (upDateMessage.getDirectives() != null && upDateMessage.getDirectives().size() > 0) {
                    dmVoiceKitMessage = upDateMessage;
                }
            }

            // Acts once per interrupt: a positive speechEndTime means it already ran, and it also
            // needs interrupt TTS info. It stamps the speech end time. If TTS is not speaking, it
            // removes the pending 205004 messages and sends a new one carrying the session; if TTS
            // is speaking, nothing is sent here.
            private void handleVadInterrupt(VoiceKitMessage payload, InterruptInfo interruptInfo) {
                IALog.info(TAG, "checkAndHandleVadForInterrupt");
                long speechEndTime = interruptInfo.getSpeechEndTime();
                if (speechEndTime > 0) {
                    return;
                }
                if (interruptInfo.getInterruptTtsInfo() == null) {
                    IALog.info(TAG, "handleAsrEnded interruptTtsInfo is null");
                    return;
                }
                interruptInfo.setSpeechEndTime(System.currentTimeMillis());
                boolean isTtsPlaying = ModuleInstanceFactory.Ability.tts().isSpeaking();
                if (isTtsPlaying) {
                    IALog.info(TAG, "handleAsrEnded tts not finished");
                    return;
                }
                IALog.info(TAG, "handleAsrEnded fire timeout message");
                FrameworkBus.msg().removeMsg(PlatformModule.INTENTION_HANDLER, PlatformModule.INTENTION_EXECUTOR,
                        205004);
                FrameworkBus.msg().sendMsg(PlatformModule.INTENTION_HANDLER, PlatformModule.INTENTION_EXECUTOR,
                        205004, payload.getSession());
            }

        };
    }

    /**
     * Busy means any state other than READYING or PSEUDO. TextUtils.equals treats null as unequal
     * to both, so a null state counts as busy.
     */
    private boolean isBusy(BusinessFlowState curState) {
        String currentState = curState.getBusinessFlowState();
        IALog.info(TAG, "currentState is " + currentState);
        return !TextUtils.equals(currentState, "READYING")
                && !TextUtils.equals(currentState, "PSEUDO");
    }

    /**
     * Scans the directives for one whose payload "data" field is JSON text holding a nested "data"
     * object, and returns that object's isEnd, or false if the key is absent. The first such
     * object decides. Directives without "data" and text that does not parse are skipped. Example:
     * data = {"data":{"isEnd":true}} returns true.
     */
    private boolean isStreamEnd(VoiceKitMessage payload) {
        List<HeaderPayload> headerPayloads = payload.getDirectives();
        if (headerPayloads != null && !headerPayloads.isEmpty()) {
            for (HeaderPayload headerPayload : headerPayloads) {
                JsonObject jsonObject = headerPayload.getPayload().getJsonObject();
                if (!jsonObject.has("data")) {
                    continue;
                }
                String payloadStr = jsonObject.getAsJsonPrimitive("data").getAsString();
                try {
                    JSONObject payloadObj = new JSONObject(payloadStr);
                    JSONObject object = payloadObj.optJSONObject("data");
                    if (payloadStr != null && object != null) {
                        return object.optBoolean("isEnd");
                    }
                } catch (JSONException e) {
                    IALog.warn(TAG, "parse payload fail");
                }
            }
        }
        return false;
    }

    /**
     * Sends a single display-and-speak action to the executor as 304101. RESULT_BUSY uses the
     * localized busy string for both texts. Otherwise the first response whose resultCode equals
     * the result as a string is used; for example, result 0 matches "0". For RESULT_OK with
     * textExecuteResult set, the matching response is skipped and nothing is sent.
     */
    private void sendDisplayAndTtsText(int executeResult, List<Response> responses, Session session,
                                       boolean textExecuteResult) {
        IALog.info(TAG, "sendDisplayAndTtsText");
        if (executeResult == RESULT_BUSY) {
            VoiceKitMessage message =
                    generateAction(IAssistantConfig.getInstance().getAppContext().getString(R.string.full_scene_busy),
                            IAssistantConfig.getInstance().getAppContext().getString(R.string.full_scene_busy), session);
            FrameworkBus.msg().sendMsg(PlatformModule.INTENTION_HANDLER, PlatformModule.INTENTION_EXECUTOR,
                    304101, message);
            return;
        }
        if (responses == null) {
            IALog.error(TAG, "response is null");
            return;
        }
        for (Response response : responses) {
            if (response == null) {
                IALog.info(TAG, "response is null");
                continue;
            }
            if (!TextUtils.equals(response.getResultCode(), String.valueOf(executeResult))) {
                continue;
            }
            if (executeResult == RESULT_OK && textExecuteResult) {
                IALog.info(TAG, "ignore success display and tts text");
                break;
            }

            IALog.debug(TAG, "response is " + GsonUtils.toJson(response));
            // A missing display or speak part becomes an empty string, so both directives are
            // always built.
            String displayText =
                    response.getCommandUserInteractionDisplayText() != null ? response.getCommandUserInteractionDisplayText()
                            .getText() : "";
            String speakText =
                    response.getCommandUserInteractionSpeak() != null ? response.getCommandUserInteractionSpeak()
                            .getText() : "";
            VoiceKitMessage message = generateAction(displayText, speakText, session);
            FrameworkBus.msg().sendMsg(PlatformModule.INTENTION_HANDLER, PlatformModule.INTENTION_EXECUTOR,
                    304101, message);
            break;
        }
    }

    /**
     * Changes the caller's session to message name postResult instead of copying it. It returns a
     * message with the display directive first and the speak directive second, and sets the result
     * source type to 2.
     */
    private VoiceKitMessage generateAction(String displayText, String ttsText, Session session) {
        session.setMessageName("postResult");
        IALog.info(TAG, "generateAction session:" + session);
        HeaderPayload displayTextDirective = DirectiveUtil.buildDisplayTextDirective(displayText);
        HeaderPayload speakDirective = DirectiveUtil.buildSpeakDirective(ttsText);
        List<HeaderPayload> directives = new ArrayList<>();
        directives.add(displayTextDirective);
        directives.add(speakDirective);
        VoiceKitMessage message = new VoiceKitMessage();
        message.setDirectives(directives);
        message.setSession(session);
        message.setResultSourceType(2);
        return message;
    }

    /**
     * A message counts as a stream when any directive header has name MmqaResult in namespace
     * CommonQA; a null or empty list is not a stream.
     */
    private boolean isStreamMsg(VoiceKitMessage payload) {
        List<HeaderPayload> headerPayloads = payload.getDirectives();
        if (headerPayloads != null && !headerPayloads.isEmpty()) {
            for (HeaderPayload headerPayload : headerPayloads) {
                Header header = headerPayload.getHeader();
                if ("MmqaResult".equals(header.getName()) && "CommonQA".equals(
                        header.getNamespace())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks the message's own session as sent by APP, then attaches that session to cmdData;
     * without cmdData, only the sender change happens.
     */
    private void setRemoteSession(VoiceKitMessage voiceKitMessage, CommandData result) {
        Session session = voiceKitMessage.getSession();
        session.setSender("APP");
        CmdData cmdData = result.getCmdData();
        if (cmdData == null) {
            return;
        }
        cmdData.setSession(session);
    }

    /**
     * A message matching sdkExecutorDecision gets sender DM and goes to the executor with the
     * caller's type. Any other message goes to the north interface as 304102, whatever messageType
     * was passed.
     */
    private void dispatchResultToLocal(VoiceKitMessage voiceKitMessage, int messageType) {
        IALog.info(TAG, "start to dispatchResultToLocal messageType=" + messageType);
        if (sdkExecutorDecision.matches(voiceKitMessage)) {
            voiceKitMessage.getSession().setSender("DM");
            FrameworkBus.msg().sendMsg(PlatformModule.INTENTION_HANDLER, PlatformModule.INTENTION_EXECUTOR,
                    messageType, voiceKitMessage);
        } else {
            FrameworkBus.msg().sendMsg(PlatformModule.INTENTION_HANDLER, PlatformModule.NORTH_INTERFACE,
                    304102, voiceKitMessage);
        }
        Map<String, String> resultMap = new ArrayMap<>();
        String kitMsgJson = Optional.ofNullable(GsonUtils.toJson(voiceKitMessage)).orElse("");
        resultMap.put("content", kitMsgJson);
    }

    /**
     * Joins the session's durations as "[a,b]"; an empty list logs "[]", and a missing payload,
     * session or list logs an empty string.
     */
    private void printDurationInfo(VoiceKitMessage payload) {
        Optional<String> durationJson = Optional.ofNullable(payload)
                .map(voiceKitMessage -> voiceKitMessage.getSession())
                .map(session -> session.getDurations())
                .map(durations -> durations.stream()
                        .map(duration -> duration.toString())
                        .collect(Collectors.joining(",", "[", "]")));
        IALog.info(TAG, "printDurationInfo -> " + durationJson.orElse(""));
    }

    /**
     * Reads a HashMap body with optional "session" and "clientInfoKey" entries; an entry of the
     * wrong type falls back to a new Session or an empty JSONObject. Only sender DM triggers work:
     * the client info is wrapped as a System/UploadClientInfo voice context and sent to recognize.
     * APP and other senders are only logged.
     */
    private void processVideoInfo(AssistantMessage<?> msg) {
        if (msg == null) {
            IALog.warn(TAG, "msg is null");
            return;
        }
        if (!(msg.getBody() instanceof HashMap)) {
            return;
        }
        IALog.info(TAG, "instanceof hashMap");
        HashMap<String, Object> map = (HashMap<String, Object>) msg.getBody();
        Session session = new Session();
        JSONObject clientInfo = new JSONObject();
        Object sessionValue = map.get("session");
        if (sessionValue instanceof Session) {
            IALog.info(TAG, "instanceof session");
            session = (Session) sessionValue;
        }
        Object clientInfoValue = map.get("clientInfoKey");
        if (clientInfoValue instanceof JSONObject) {
            IALog.info(TAG, "instanceof jsonObject");
            clientInfo = (JSONObject) clientInfoValue;
        }
        String sender = session.getSender();
        IALog.info(TAG, "sender is " + sender);
        if (TextUtils.equals("DM", sender)) {
            // Checks the raw map value, so a value that is present but not a JSONObject still
            // sends the empty clientInfo.
            if (clientInfoValue == null) {
                IALog.info(TAG, "object is null");
                return;
            }
            String voiceContext = buildVoiceContext("System", "UploadClientInfo", clientInfo.toString());
            ModuleInstanceFactory.Ability.recognize().updateVoiceContext(String.valueOf(voiceContext));
        } else if (TextUtils.equals("APP", sender)) {
            IALog.debug(TAG, "sender is app, dis service not available");
        } else {
            IALog.info(TAG, "null");
        }
    }

    /**
     * Wraps the parsed JSON in one header/payload pair inside a new VoiceContext and serializes
     * it. Header takes the name before the namespace.
     */
    private String buildVoiceContext(String namespace, String name, String json) {
        IALog.info(TAG, "buildVoiceContext called");
        Header header = new Header(name, namespace);
        Payload payload = new Payload();
        payload.setJsonObject(GsonUtils.toBean(json, JsonObject.class));
        HeaderPayload hp = new HeaderPayload();
        hp.setHeader(header);
        hp.setPayload(payload);
        VoiceContext voiceContext = new VoiceContext();
        voiceContext.getVoiceContexts().add(hp);
        return GsonUtils.toJson(voiceContext);
    }

}
