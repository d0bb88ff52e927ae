/*
 * Acts as the central dispatcher of the assistant platform: each incoming AssistantMessage is
 * routed by its numeric type to flow-state switches, to the recognition and TTS abilities, or to
 * messages sent on to the other platform modules. Shared state lives outside the class, in the
 * BusinessFlowId singleton (session, interaction, dialog and check ids) and in the FrameworkBus
 * flow state and flow flags. Interaction ids order the work: a message whose interaction id is
 * lower than the current one is treated as stale and mostly dropped. The constructor registers the
 * bus collaborators, and init must run before any message is processed so that msgSender is set.
 */
package com.dorbebex.hiassistant.platform.framework.commander;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.RecognizeContext;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.interrupt.InterruptTtsInfo;
import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;
import com.dorbebex.hiassistant.platform.base.module.PlatformModule;
import com.dorbebex.hiassistant.platform.base.module.RecordStartType;
import com.dorbebex.hiassistant.platform.base.module.SessionState;
import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;
import com.dorbebex.hiassistant.platform.base.msg.MessageSparse;
import com.dorbebex.hiassistant.platform.base.util.BusinessFlowId;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.InterruptUtil;
import com.dorbebex.hiassistant.platform.base.util.UuidUtils;
import com.dorbebex.hiassistant.platform.framework.bus.FrameworkBus;
import com.dorbebex.hiassistant.platform.framework.bus.flow.BusinessFlowState;
import com.dorbebex.hiassistant.platform.framework.bus.msg.MessageSenderInterface;
import com.dorbebex.hiassistant.platform.framework.commander.flow.BusinessFlowFlagManager;
import com.dorbebex.hiassistant.platform.framework.commander.flow.BusinessFlowStateManager;
import com.dorbebex.hiassistant.platform.framework.commander.flow.PlatformStateImpl;
import com.dorbebex.hiassistant.platform.framework.msg.HandlerThreadModule;

import java.util.Optional;

import app.hotword.HotWordUploadManager;
import lifecycle.AppLifecycleManager;
import app.message.MessageSender;

/**
 * Commander that receives controlling commands and dispatches them to data acquisition, data process,
 * intention understand and intention handler, driving the business flow state and exception handling.
 */
public class AssistantController extends HandlerThreadModule {
    private static final String TAG = "AssistantController";

    /**
     * Cached bus sender, assigned in init from the MessageSender registered by the constructor; it
     * is null until init runs, so processing a message that uses it before then fails.
     */
    private MessageSenderInterface msgSender;

    /**
     * Registers the message sender, flow flag manager and flow state manager with FrameworkBus
     * before anything reads them. init relies on the sender registered here, so it must not run
     * before construction completes.
     */
    public AssistantController() {
        super("AssistantController");

        FrameworkBus.registerMsgSender(new MessageSender());
        FrameworkBus.setFlowFlag(BusinessFlowFlagManager.getInstance());
        FrameworkBus.setFlowState(BusinessFlowStateManager.getInstance());

        ModuleInstanceFactory.getInstance().setPlatformStateInterface(new PlatformStateImpl());
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Only caches FrameworkBus.msg(); the bus was populated in the constructor.
     */
    @Override
    public void init() {
        IALog.info(TAG, "[platform init] init start");
        this.msgSender = FrameworkBus.msg();
    }

    /**
     * Several message types share a branch (for example 101002 and 108001). Unknown types are only
     * logged. A null message is rejected here, so the private handlers below receive a non-null
     * message.
     */
    @Override
    public void processMessage(AssistantMessage<?> msg) {
        if (msg == null) {
            IALog.warn(TAG, "AssistantController processMessage msg is null");
            return;
        }
        final int msgType = msg.getType();
        IALog.info(TAG, "processMessage: what->" + msgType + " msgName->" + MessageSparse.getName(msgType));
        switch (msgType) {
            case 101001:
                FrameworkBus.flowState().switchTo(BusinessFlowState.DATA_ACQUISITION, msg.getHeader());
                break;
            case 101002:
            case 108001:
                handleDataAcquisitionInitTimeout(msg);
                break;
            case 101003:
            case 101010:
                // This forward names DATA_PROCESS, not this controller, as the sending module, and
                // passes the original body through. The same recognition is then cancelled for the
                // message's interaction.
                msgSender.sendMsg(PlatformModule.DATA_PROCESS, PlatformModule.NORTH_INTERFACE, 108012,
                    msg.getBody());
                handleCancelRecognize(msg);
                break;
            case 101004:
                msgSender.sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.NORTH_INTERFACE, 101004,
                    msg.getBody());
                handleStopAcquisition(msg.getHeader());
                break;
            case 101005:
            case 103001:
                FrameworkBus.flowState().switchTo(BusinessFlowState.INTENTION_UNDERSTAND, msg.getHeader());
                IALog.info(TAG, "status switch to INTENTION_UNDERSTAND, call tts prepare");
                // TTS is prepared at the moment the flow moves into intention understanding.
                ModuleInstanceFactory.Ability.tts().prepare();
                break;
            case 101006:
                msgSender.sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.NORTH_INTERFACE, 108010);
                break;
            case 101007:
                msgSender.sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.NORTH_INTERFACE, 108011);
                break;
            case 101011:
                FrameworkBus.flowState().switchTo(BusinessFlowState.READYING, msg.getHeader());
                break;
            case 102001:
                FrameworkBus.flowState().switchTo(BusinessFlowState.DATA_PROCESS, msg.getHeader());
                // After entering DATA_PROCESS, data acquisition is sent 108013 with no body.
                msgSender.sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.DATA_ACQUISITION, 108013);
                break;
            case 102002:
                msgSender.sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.NORTH_INTERFACE, 108003);
                break;
            case 102003:
                // Aborts every module but leaves any ongoing speech running, because needCancelTts
                // is false.
                abortBusiness(msg, false);
                break;
            case 102004:
                handleStopAcquisition(msg.getHeader());
                break;
            case 105001:
                // If the current interaction was started as an interrupt, the north interface also
                // gets 208003 before the flow returns to READYING.
                if (FrameworkBus.flowState().getInterruptInfo(BusinessFlowId.getInstance().getInteractionId()) != null) {
                    IALog.info(TAG, "send business finish when interrupt");
                    FrameworkBus.msg().sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.NORTH_INTERFACE,
                        208003);
                }
                FrameworkBus.flowState().switchTo(BusinessFlowState.READYING, msg.getHeader());
                break;
            case 105006:
                msgSender.sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.NORTH_INTERFACE, 108006,
                    msg.getBody());
                break;
            case 105012:
            case 106010:
                // The whole original message, not just its body, travels as the payload.
                msgSender.sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.DATA_ACQUISITION, 208004, msg);
                break;
            case 205006: {
                abortInteractionInterrupt(msg);
                break;
            }
            case 206020:
            case 205002:
                handleStartRecognize(msg);
                break;
            case 206022:
                renewSession(msg);
                break;
            case 304106:
                FrameworkBus.flowState().switchTo(BusinessFlowState.INTENTION_HANDLE, msg.getHeader());
                break;
            case 106001:
                handleAppStart(msg);
                break;
            case 106002:
                handleAppExit(msg);
                break;
            case 106003:
                handleStopRecognize(msg);
                break;
            case 106004:
                handleCancelRecognize(msg);
                break;
            case 106009:
                // Clears all active interactions first, then does a full abort that also cancels
                // TTS.
                FrameworkBus.flowState().clearActiveInteraction();
                abortBusiness(msg);
                break;
            case 106011:
                // The abort keeps TTS running. The recognition engine is destroyed only after
                // every module has been sent the abort message.
                abortBusiness(msg, false);
                ModuleInstanceFactory.Ability.recognize().destroyEngine();
                break;
            case 106012:
                ModuleInstanceFactory.Ability.tts().destroyEngine();
                break;
            case 205001:
                // With voice input disabled, no recording starts; the flow just returns to
                // READYING and waits for keyboard input.
                if (FrameworkBus.flowFlag().isVoiceInputEnabled()) {
                    IALog.info(TAG, "Voice input is enabled, will trigger recording as input source");
                    handleStartRecognize(msg);
                } else {
                    FrameworkBus.flowState().switchTo(BusinessFlowState.READYING, msg.getHeader());
                    IALog.info(TAG, "Voice input is disabled, will wait keyboard as input source");
                }
                break;
            default:
                IALog.warn(TAG, "processMessage: unexpected message");
                break;
        }
    }

    /**
     * Aborts an interrupt-started interaction named by the message body. The body is turned into
     * text and parsed as a short, so a body that is not a short-range number throws
     * NumberFormatException. It acts only when the parsed id equals the current interaction id and
     * interrupt info was saved for it. For example, with current id 7, a body of "6" returns
     * early. Otherwise recognition is cancelled first, and then data acquisition is sent 108005
     * with the message.
     */
    private void abortInteractionInterrupt(AssistantMessage<?> msg) {
        short stopId = Short.parseShort(String.valueOf(msg.getBody()));
        IALog.info(TAG, "abortInteractionInterrupt " + stopId);

        if (stopId != BusinessFlowId.getInstance().getInteractionId()) {
            IALog.info(TAG, "abortInteractionInterrupt not current interaction");
            return;
        }
        if (null == FrameworkBus.flowState().getInterruptInfo(stopId)) {
            IALog.info(TAG, "abortInteractionInterrupt is no interrupt");
            return;
        }

        // arsa 关闭识别
        ModuleInstanceFactory.Ability.recognize().cancelRecognize();

        FrameworkBus.msg().sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.DATA_ACQUISITION,
            108005, msg);
    }

    /**
     * The background flag is set before the abort so that modules handling the abort messages can
     * see it; this method never sets it back. The session id is cleared to an empty string, and
     * the flow state is reset last, after all abort messages have been queued.
     */
    private void handleAppExit(AssistantMessage<?> msg) {
        FrameworkBus.flowFlag().setAppSwitchingToBackground(true);

        abortBusiness(msg);

        AppLifecycleManager.getInstance().onAppExit();
        BusinessFlowId.getInstance().setSessionId("");
        // reset state
        FrameworkBus.flowState().resetState();

    }

    /**
     * The session id changes only when the Intent body carries a "sessionId" extra. An empty value
     * gets a freshly generated UUID. A missing body or a missing extra keeps the previous session
     * id. Lifecycle start and the 108002 notice to the north interface happen in every case.
     */
    private void handleAppStart(AssistantMessage<?> msg) {
        msg.getBody(Intent.class).filter(intent -> intent.hasExtra("sessionId"))
            .map(intent -> intent.getCharSequenceExtra("sessionId")).ifPresent((sessionId) -> {
                if (!TextUtils.isEmpty(sessionId)) {
                    BusinessFlowId.getInstance().setSessionId(sessionId.toString());
                } else {
                    IALog.warn(TAG, "empty session id, sdk create");
                    BusinessFlowId.getInstance().setSessionId(UuidUtils.getUuid());
                }
            });

        AppLifecycleManager.getInstance().onAppStart();

        FrameworkBus.msg().sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.NORTH_INTERFACE,
            108002);

    }

    /**
     * Asks data acquisition to stop (108004) only for a current or newer interaction that is still
     * marked as recognizing. For example, with current id 5, a header carrying 4 is dropped, while
     * 5 passes on to the recognizing check.
     */
    private void handleStopAcquisition(Session session) {
        if (session == null) {
            IALog.error(TAG, "handleStopAcquisition session is null");
            return;
        }
        short interactionId = session.getInteractionId();
        // 当前状态不一致，需要丢弃。
        if (interactionId < BusinessFlowId.getInstance().getInteractionId()) {
            IALog.error(TAG, interactionId + " not current interactionId:"
                + BusinessFlowId.getInstance().getInteractionId() + " , skip");
            return;
        }
        if (!FrameworkBus.flowState().isRecognizing(interactionId)) {
            IALog.error(TAG, interactionId + " isRecognizing false, skip");
            return;
        }
        IALog.info(TAG, "handleStopAcquisition");
        msgSender.sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.DATA_ACQUISITION,
            108004);

    }

    /**
     * The switch to READYING happens before the staleness check, so even a timeout from an older
     * interaction resets the flow state. Only a current or newer interaction goes on to notify the
     * north interface and data acquisition.
     */
    private void handleDataAcquisitionInitTimeout(AssistantMessage<?> msg) {
        IALog.info(TAG, "start to handleDataAcquisitionInitTimeout");
        FrameworkBus.flowState().switchTo(BusinessFlowState.READYING, msg.getHeader());

        short timeOutInteractionId = msg.getInteractionId();
        // 当前状态不一致，需要丢弃。
        if (timeOutInteractionId < BusinessFlowId.getInstance().getInteractionId()) {
            IALog.info(TAG, "handleDataAcquisitionInitTimeout not current interaction, skip");
            return;
        }
        msgSender.sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.NORTH_INTERFACE,
            108001);
        msgSender.sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.DATA_ACQUISITION,
            108005, msg);
    }

    /**
     * Full abort that also cancels speech. It is synchronized on this controller, like the
     * two-argument form it calls.
     */
    private synchronized void abortBusiness(AssistantMessage<?> msg) {
        abortBusiness(msg, true);
    }

    /**
     * Holds the business-aborting flag for the whole broadcast. 108005 goes to six modules; only
     * DATA_ACQUISITION and INTENTION_HANDLER receive the original message as payload. The flow
     * returns to READYING before speech is optionally cancelled and the flag is cleared.
     */
    private synchronized void abortBusiness(AssistantMessage<?> msg, boolean needCancelTts) {
        IALog.info(TAG, "start to handle abortBusiness");
        FrameworkBus.flowFlag().setBusinessAborting(true);
        msgSender.sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.DATA_ACQUISITION,
            108005, msg);
        msgSender.sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.DATA_PROCESS,
            108005);
        msgSender.sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.INTENTION_UNDERSTAND,
            108005);
        msgSender.sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.INTENTION_HANDLER,
            108005, msg);
        msgSender.sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.NORTH_INTERFACE,
            108005);
        msgSender.sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.INTENTION_EXECUTOR,
            108005);
        FrameworkBus.flowState().switchTo(BusinessFlowState.READYING, msg.getHeader());
        if (needCancelTts) {
            ModuleInstanceFactory.Ability.tts().cancelSpeak();
        }

        FrameworkBus.flowFlag().setBusinessAborting(false);
    }

    /**
     * Starts a new recognition round. The header is first stamped with the current interaction id,
     * so a cancel issued inside this method targets the interaction that is running now. An
     * "interruptInfo" extra marks the request as an interrupt; such a request is dropped when
     * interrupts are unsupported. While recognition is running, a new request goes ahead only when
     * the running interaction is an interrupt and the new one is normal; every other combination
     * is ignored as a duplicate.
     */
    private void handleStartRecognize(AssistantMessage<?> startRecognizeMsg) {
        short currentInteractionId = BusinessFlowId.getInstance().getInteractionId();
        startRecognizeMsg.getHeader().setInteractionId(currentInteractionId);

        Intent intent = startRecognizeMsg.getBody(Intent.class).orElse(new Intent());
        InterruptTtsInfo interruptTtsInfo = intent.getParcelableExtra("interruptInfo");
        boolean isNextInterrupt = interruptTtsInfo != null;
        // Session state is applied from the Intent even when the request is later ignored.
        setupSessionState(intent);
        if (!isNextInterrupt || InterruptUtil.isSupportInterrupt()) {
            boolean isCurrentInterrupt = FrameworkBus.flowState().getInterruptInfo(currentInteractionId) != null;
            boolean isRecognizing = FrameworkBus.flowState().isRecognizing(currentInteractionId);
            IALog.info(TAG,
                "handleStartRecognize current state is " + FrameworkBus.flowState().getCurrentState(currentInteractionId)
                    + " ;isCurrentInterrupt = " + isCurrentInterrupt + "; isNextInterrupt=" + isNextInterrupt
                    + "; isRecognizing=" + isRecognizing);

            // 若正在识别
            if (isRecognizing) {
                // 冗余识别,直接忽略
                if (!isCurrentInterrupt || isNextInterrupt) {
                    IALog.info(TAG, "isRecognizing TRUE, both not interrupt, ignore duplicate recognize");
                    return;
                } else {
                    // 首句打断，次句 normal
                    IALog.info(TAG, "isRecognizing TRUE, first interrupt second normal");
                    // Stops the running interrupt recognition and its speech before the normal
                    // request takes over.
                    handleCancelRecognize(startRecognizeMsg);
                    ModuleInstanceFactory.Ability.tts().cancelSpeak();
                }
            }

            // Drops any 205004 message still queued for the intention executor, so it cannot act
            // on the interaction being replaced.
            FrameworkBus.msg().removeMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.INTENTION_EXECUTOR,
                205004);

            // An interrupt keeps earlier interactions active and stores its interrupt info under
            // the new id. A normal start clears all active interactions first. Either way, the new
            // id is then added as active.
            short nextInteractionId = BusinessFlowId.getInstance().addInteractionId();
            if (isNextInterrupt) {
                // An interrupt recording is flagged so that it does not initialise if necessary,
                // and it carries the INTERRUPT record type for data acquisition.
                intent.putExtra("ext_init_if_necessary", false);
                intent.putExtra("recordType", RecordStartType.INTERRUPT.getType());
                FrameworkBus.flowState().saveInterruptInfo(nextInteractionId, interruptTtsInfo);
            } else {
                FrameworkBus.flowState().clearActiveInteraction();
            }

            FrameworkBus.flowState().addActiveInteraction(nextInteractionId);
            String sessionId = BusinessFlowId.getInstance().getSessionId();
            // The header is overwritten with the new session, interaction, dialog and check ids,
            // so downstream modules see the new interaction rather than the current id stamped
            // earlier.
            startRecognizeMsg.getHeader().setSessionId(sessionId);
            startRecognizeMsg.getHeader().setInteractionId(nextInteractionId);
            startRecognizeMsg.getHeader().setDialogId(BusinessFlowId.getInstance().getDialogId());

            // refresh checkId
            String checkId = UuidUtils.getUuid();
            // Every start generates a new check id and stores it both globally and in the header.
            BusinessFlowId.getInstance().updateCheckId(checkId);
            startRecognizeMsg.getHeader().setCheckId(checkId);

            IALog.info(TAG, "handleStartRecognize interactionId=" + nextInteractionId + " sessionId="
                + IALog.getSecurityString(sessionId));

            // The flow enters READYING and the interaction is marked as recognizing before 208001
            // reaches data acquisition, so a stop or cancel that arrives meanwhile finds the flag
            // set.
            FrameworkBus.flowState().switchTo(BusinessFlowState.READYING, startRecognizeMsg.getHeader());
            FrameworkBus.flowState().setRecognizing(nextInteractionId, true);

            // 即将开启收音
            msgSender.sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.DATA_ACQUISITION,
                208001, startRecognizeMsg);
        } else {
            IALog.info(TAG, "handleStartRecognize nextInterrupt, but not support interrupt");
        }
    }

    /**
     * The recognizing flag is cleared for the message's interaction even when that interaction is
     * stale. Only a current or newer interaction causes 108005 to be sent to data acquisition.
     */
    private void handleCancelRecognize(AssistantMessage<?> msg) {
        IALog.info(TAG, "handleCancelRecognize current status is "
            + FrameworkBus.flowState().getCurrentState(BusinessFlowId.getInstance().getInteractionId()));
        FrameworkBus.flowState().setRecognizing(msg.getInteractionId(), false);
        if (msg.getInteractionId() < BusinessFlowId.getInstance().getInteractionId()) {
            IALog.info(TAG, "handleCancelRecognize not current ");
            return;
        }
        msgSender.sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.DATA_ACQUISITION,
            108005, msg);
    }

    /**
     * The action depends on the state of the message's own interaction. In DATA_ACQUISITION,
     * recording is aborted with 108005 and the recognizing flag is cleared. In DATA_PROCESS, only
     * 108004 is sent and the flag stays set. Any other state does nothing.
     */
    private void handleStopRecognize(AssistantMessage<?> msg) {
        BusinessFlowState currentState = FrameworkBus.flowState().getCurrentState(msg.getInteractionId());
        IALog.info(TAG, "handleStopRecognize current status is " + currentState);
        switch (currentState) {
            case DATA_ACQUISITION:
                msgSender.sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.DATA_ACQUISITION,
                    108005, msg);
                FrameworkBus.flowState().setRecognizing(msg.getInteractionId(), false);

                break;
            case DATA_PROCESS:
                msgSender.sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.DATA_ACQUISITION,
                    108004);
                break;
            default:
                break;
        }

    }

    /**
     * Replaces the session only when the body is an Intent whose "sessionId" extra is non-empty.
     * It then resets the flow state and requests a contact info upload. A missing extra is
     * silently ignored.
     */
    private void renewSession(AssistantMessage<?> msg) {
        IALog.info(TAG, "renewSession");

        if (msg == null) {
            return;
        }

        Object msgBody = msg.getBody();
        // instanceof is already false for null, so the explicit null test does not change the
        // result.
        Intent intent = (msgBody != null && msgBody instanceof Intent) ? (Intent) msgBody : null;
        if (intent != null && intent.hasExtra("sessionId")) {
            CharSequence sessionId = intent.getCharSequenceExtra("sessionId");
            if (!TextUtils.isEmpty(sessionId)) {
                BusinessFlowId.getInstance().setSessionId(sessionId.toString());
                FrameworkBus.flowState().resetState();
                HotWordUploadManager.getInstance().requestContactInfoUpload();
            } else {
                IALog.warn(TAG, "empty session id");
            }
        }
    }

    /**
     * Reads "client_context" JSON into a RecognizeContext; when the extra is missing, an empty
     * RecognizeContext is used instead. Without a ClientContext/System payload, the session state
     * is left unchanged. When the payload is present, userVoiceInput defaults to true if absent,
     * while drive mode is updated only when its key is present.
     */
    private void setupSessionState(Intent recognizeIntent) {
        if (recognizeIntent == null) {
            IALog.warn(TAG, "setupSessionState recognizeIntent is null");
            return;
        }
        String recognizeContextJson = recognizeIntent.getStringExtra("client_context");
        RecognizeContext recognizeContext = Optional.ofNullable(recognizeContextJson)
            .map(recognizeContextString -> GsonUtils.toBean(recognizeContextString, RecognizeContext.class))
            .orElse(new RecognizeContext());
        HeaderPayload headerPayload = recognizeContext.getContextsPayload("ClientContext", "System");
        if (headerPayload == null) {
            return;
        }
        JsonObject clientContext = headerPayload.getPayload().getJsonObject();
        SessionState sessionState = ModuleInstanceFactory.State.platformState().getSessionState();
        // Gson's getAsJsonPrimitive returns null for a missing key, which selects the default
        // branch below.
        JsonPrimitive userVoiceInput = clientContext.getAsJsonPrimitive("userVoiceInput");
        if (userVoiceInput != null) {
            IALog.info(TAG, "setUserVoiceInput =" + userVoiceInput.getAsBoolean());
            sessionState.setUserVoiceInput(userVoiceInput.getAsBoolean());
        } else {
            // 默认是为true;
            sessionState.setUserVoiceInput(true);
        }
        JsonPrimitive inDriveMode = clientContext.getAsJsonPrimitive("isInDriveMode");
        if (inDriveMode != null) {
            IALog.info(TAG, "setInDriveMode =" + inDriveMode.getAsBoolean());
            sessionState.setInDriveMode(inDriveMode.getAsBoolean());
        }
    }
}
