/*
 * Runs the directive sets carried in voice responses through an ActionExecutor, and feeds timers,
 * callbacks, UI messages and TTS completion back into it. processMessage drops some types whose
 * interaction is inactive; handleDmMessage then validates the VoiceKitMessage and dispatches on
 * the session's message name. Dialog results replace the executor's queued directive sets and
 * restart it, resetting the executor first when the dialog changes. Low-priority and post results
 * are appended instead, and only start execution when the queue was empty. init builds the
 * ActionExecutor with a callback that sends its requests back over the bus, so init must come
 * before message handling.
 */
package com.dorbebex.hiassistant.platform.framework.intentionexecutor;

import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.module.ExecutorState;
import com.dorbebex.hiassistant.platform.base.module.IntentionExecutorInterface;
import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;
import com.dorbebex.hiassistant.platform.base.msg.MessageSparse;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.framework.bus.FrameworkBus;
import com.dorbebex.hiassistant.platform.framework.msg.HandlerThreadModule;

import java.util.List;

import app.directive.ActionExecutor;
import app.directive.AllActionsManager;

/**
 * IntentionExecutor类，实现意图执行模块持有功能
 *
 */
public class IntentionExecutor extends HandlerThreadModule {
    private static final String TAG = "IntentionExecutor";

    /**
     * A dialog result carrying this error code goes to handleNoInputError instead of the normal
     * error path.
     */
    private static final int ERROR_NO_ASR_TEXT = 10006;

    /**
     * Created in init; most processMessage cases call it without a null check.
     */
    private ActionExecutor actionExecutor;

    private AllActionsManager allActionsManager;

    /**
     * 回调接口
     */
    private IntentionExecutorInterface.CallBack intentionExecutorCallBack;

    /**
     * IntentionExecutor构造方法
     */
    private IntentionExecutor() {
        super(TAG);
        // The callback exists from construction so init can hand it to the ActionExecutor.
        intentionExecutorCallBack = new IntentionExecutorCallBackImpl();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    // ***********************消息处理相关start********************************

    @Override
    public void init() {
        IALog.debug(TAG, "[platform init] init start");
        IALog.debug(TAG, "AllActionsManager onInit start");
        // Actions are initialised through initAll before the executor is constructed with this
        // manager.
        allActionsManager = new AllActionsManager();
        allActionsManager.initAll();

        IALog.debug(TAG, "ActionExecutor onInit continue");
        actionExecutor = new ActionExecutor(intentionExecutorCallBack, allActionsManager);
    }

    @Override
    public void processMessage(AssistantMessage<?> msg) {
        if (msg == null) {
            return;
        }
        int messageType = msg.getType();
        IALog.info(
                TAG,
                "handleMessage begin: msg.what = "
                        + messageType
                        + " msgName->"
                        + MessageSparse.getName(messageType));

        switch (messageType) {
            // These three DM result types and 107002 are dropped when their interaction is no
            // longer active. 304108 also goes to handleDmMessage but skips that check.
            case 304101:
            case 304104:
            case 304105:
                if (!isMessageActive(msg)) {
                    return;
                }
                handleDmMessage(msg);
                break;
            case 304103:
                // A body that is not a VoiceKitMessage becomes null, which handleEventMessage logs
                // and drops.
                handleEventMessage(msg.getBody(VoiceKitMessage.class).orElse(null));
                break;
            case 205003:
                actionExecutor.onCallBackInfo(msg);
                break;
            case 205004:
                actionExecutor.onTimerExpired(msg);
                break;
            // DataProcess maps the same type to cancelProcess on its component; here it goes to
            // onBusinessAbort.
            case 108005:
                actionExecutor.onBusinessAbort();
                break;
            case 105004:
                actionExecutor.onDismissGuardCompleted(msg);
                break;
            // Both UI types share onUiMessage. 305101 is also the type the callback's
            // SEND_ACTION_TO_EXECUTOR sends back to this module.
            case 305101:
            case 306101:
                actionExecutor.onUiMessage(msg);
                break;
            case 107002:
                if (!isMessageActive(msg)) {
                    return;
                }
                actionExecutor.onTtsCompleted(msg);
                break;
            case 304108:
                handleDmMessage(msg);
                break;
            default:
                IALog.info(TAG, "unknown messageType:" + messageType);
                break;
        }
        IALog.debug(
                TAG,
                "handleMessage end: messageType = "
                        + messageType
                        + " msgName->"
                        + MessageSparse.getName(messageType));
    }
    // ***********************消息处理相关end********************************

    // **********************私有方法start*****************************
    private boolean isMessageActive(AssistantMessage msg) {
        // Id 0 counts as active without consulting the flow state; any other id must be reported
        // active by FrameworkBus.flowState().
        short interactionId = msg.getInteractionId();
        IALog.info(TAG, "isMessageActive interactionId=" + interactionId);
        if (interactionId == 0) {
            return true;
        }

        if (!FrameworkBus.flowState().isInteractionActive(msg.getInteractionId())) {
            IALog.info(
                    TAG, "msg inactive, skip " + MessageSparse.getName(msg.getType()));
            return false;
        }
        return true;
    }

    private void handleEventMessage(VoiceKitMessage voiceKitMessage) {
        if (voiceKitMessage == null) {
            IALog.error(TAG, "handleEventMessage: msg.obj type error");
            return;
        }
        // Event messages need at least one directive; unlike DM messages, no session or message
        // name is checked.
        List<HeaderPayload> payloadList = voiceKitMessage.getDirectives();
        if (payloadList == null || payloadList.isEmpty()) {
            IALog.error(TAG, "handleEventMessage: invalid voice response");
            return;
        }

        actionExecutor.onEventMessageResult(voiceKitMessage);
    }

    private void handleDmMessage(AssistantMessage<?> msg) {
        // The body is used only if it is a VoiceKitMessage. A wrong type, missing session, null or
        // empty directive list, or null message name each ends handling with an error log.
        Object body = msg.getBody();
        VoiceKitMessage voiceKitMessage = null;
        if (body instanceof VoiceKitMessage) {
            voiceKitMessage = (VoiceKitMessage) body;
        }
        if (voiceKitMessage == null) {
            IALog.error(TAG, "handleDmMessage msg.obj type error");
            return;
        }

        if (voiceKitMessage.getSession() == null) {
            IALog.error(TAG, "handleDmMessage voiceResponse session is null");
            return;
        }

        List<HeaderPayload> payloadList = voiceKitMessage.getDirectives();
        if (payloadList == null || payloadList.isEmpty()) {
            IALog.error(TAG, "handleDmMessage invalid voice response");
            return;
        }
        String messageName = voiceKitMessage.getSession().getMessageName();
        if (messageName == null) {
            IALog.error(TAG, "handleDmMessage messageName empty");
            return;
        }
        IALog.debug(TAG, "handleDmMessage messageName = " + messageName);
        // An unknown message name is logged and then handled like a dialog result rather than
        // discarded.
        switch (messageName) {
            case "dialogResult":
            case "updateVoiceContextRsp":
                handleDialogResult(voiceKitMessage);
                break;
            case "lowPriorityDialogResult":
                handleLowPriorityResult(voiceKitMessage);
                break;
            case "postResult":
                handlePostResult(voiceKitMessage);
                break;
            case "dialogControl":
                handleControlResult(voiceKitMessage);
                break;
            default:
                IALog.warn(TAG, "unknown message name:" + messageName);
                handleDialogResult(voiceKitMessage);
                break;
        }
    }

    private void handleDialogErrorResult(VoiceKitMessage voiceKitMessage) {
        IALog.error(TAG, "handleNlpMessage: handle error result");
        // No-ASR-text errors leave the executor state untouched and go straight to
        // handleNoInputError.
        if (voiceKitMessage.getErrorCode() == ERROR_NO_ASR_TEXT) {
            handleNoInputError(voiceKitMessage);
            return;
        }

        // A holding executor is always torn down; a running one only when the error belongs to
        // another dialog.
        if (actionExecutor.getState() == ExecutorState.HOLDING) {
            actionExecutor.onDestroy(false);
        }

        if (!actionExecutor.isSameDialog(voiceKitMessage)) {
            if (actionExecutor.getState() == ExecutorState.RUNNING) {
                actionExecutor.onDestroy(false);
            }
        }

        // Checked after the destroy calls, so it sees whatever state onDestroy leaves. Only a
        // DESTROYED executor is re-initialised before the new set starts.
        if (actionExecutor.getState() == ExecutorState.DESTROYED) {
            actionExecutor.initState();
        }

        handleNewDirectiveSet(voiceKitMessage);
    }

    private void handleNewDirectiveSet(VoiceKitMessage voiceKitMessage) {
        IALog.info(TAG, "handleNewDirectiveSet");
        // Any queued sets are cleared first so the new set is the only one, then execution starts
        // with argument 1.
        if (actionExecutor.getDirectiveSets().size() > 0) {
            actionExecutor.clearDirectiveSets();
        }
        actionExecutor.addDirectiveSet(voiceKitMessage);
        // 处理执行
        actionExecutor.startExecutor(1);
    }

    private void handleNoInputError(VoiceKitMessage voiceKitMessage) {
        IALog.info(TAG, "handleNoInputError");
        actionExecutor.sendUiControlMessage("NoInput");
        // Sent after the NoInput UI control. handleEventMessage passes the message to
        // onEventMessageResult when it has directives.
        handleEventMessage(voiceKitMessage);
        // 对话已结束时通知执行完成
        if (null
                != voiceKitMessage.getVoicePayload(
                "UserInteraction", "DialogFinished")) {
            // EXECUTOR_FINISHED makes the callback send 105011 to the intention handler and 105001
            // with this session to the assistant controller. Both are sent before the
            // DialogFinished UI control.
            intentionExecutorCallBack.onCommanderProcess(
                    IntentionExecutorInterface.CommanderCode.EXECUTOR_FINISHED,
                    voiceKitMessage.getSession());
            actionExecutor.sendUiControlMessage("DialogFinished");
        }
    }

    private void handleSequentialDirectiveSet(VoiceKitMessage voiceKitMessage) {
        actionExecutor.addDirectiveSet(voiceKitMessage);
        int newSize = actionExecutor.getDirectiveSets().size();
        IALog.info(TAG, "handleSequentialDirectiveSet newSize:" + newSize);
        // Execution starts only when the added set is the first in the queue. For example, with 0
        // queued the size becomes 1 and startExecutor runs; with 2 queued it becomes 3 and no
        // start call is made here.
        if (newSize == 1) {
            actionExecutor.startExecutor(1);
        }
    }

    public final void handleLowPriorityResult(VoiceKitMessage voiceKitMessage) {
        // Only a result for the current dialog is state-checked; a result for another dialog is
        // appended without resetting the executor.
        if (actionExecutor.isSameDialog(voiceKitMessage)) {
            ExecutorState state = actionExecutor.getState();
            if (state == ExecutorState.HOLDING || state == ExecutorState.DESTROYED) {
                IALog.error(TAG, "executor error, dialogId =  state = " + state);
                return;
            }
        }
        handleSequentialDirectiveSet(voiceKitMessage);
    }

    public final void handlePostResult(VoiceKitMessage voiceKitMessage) {
        if (actionExecutor.isSameDialog(voiceKitMessage)) {
            ExecutorState state = actionExecutor.getState();
            // Unlike the low-priority path, a post result is still queued while the executor is
            // HOLDING; only DESTROYED rejects it.
            if (state == ExecutorState.DESTROYED) {
                IALog.error(TAG, "executor error, dialogId =  state = " + state);
                return;
            }
        }
        handleSequentialDirectiveSet(voiceKitMessage);
    }

    public final void handleControlResult(VoiceKitMessage voiceKitMessage) {
        // Control results bypass every state check and go straight to the executor.
        actionExecutor.onUiMessageResult(voiceKitMessage);
    }

    private void reportDelayTimeRecord(VoiceKitMessage voiceKitMessage) {
        if (voiceKitMessage == null) {
            IALog.warn(TAG, "reportDelayTimeRecord voiceKitMessage is null");
        } else {
            if (voiceKitMessage.getSession() == null) {
                IALog.warn(TAG, "reportDelayTimeRecord voiceKitMessage session is null");
            }
        }
    }

    private void handleDialogResult(VoiceKitMessage voiceKitMessage) {
        // 处理voiceResponse消息
        if (voiceKitMessage == null) {
            IALog.error(TAG, "handleNlpMessage voiceResponse is null");
            return;
        }

        // Unlike the other handlers, this path checks for a missing executor and returns.
        if (actionExecutor == null) {
            IALog.error(TAG, "executeForNewDialog actionExecutor is null");
            return;
        }
        // Read here only for the log line of the same-dialog rejection.
        long curDialogId = voiceKitMessage.getSession().getDialogId();
        // Any non-zero error code takes the error path, which resets state by its own rules.
        if (voiceKitMessage.getErrorCode() != 0) {
            handleDialogErrorResult(voiceKitMessage);
            return;
        }
        // For the same dialog, a HOLDING or DESTROYED executor rejects the result with
        // SAME_DIALOG_ID_ERROR, which the callback turns into type 105013 for the north interface.
        // Other states fall through and replace the queued sets.
        if (actionExecutor.isSameDialog(voiceKitMessage)) {
            ExecutorState state = actionExecutor.getState();
            if (state == ExecutorState.HOLDING || state == ExecutorState.DESTROYED) {
                intentionExecutorCallBack.onError(IntentionExecutorInterface.ErrorCode.SAME_DIALOG_ID_ERROR,
                        "same dialog id");
                IALog.error(
                        TAG, "executor error, dialogId= " + curDialogId + " state= " + state);
                return;
            }
        } else {
            // A new dialog destroys a running or holding executor. initState then runs in every
            // state, so the new dialog starts from a fresh executor state.
            if (actionExecutor.getState() == ExecutorState.RUNNING
                    || actionExecutor.getState() == ExecutorState.HOLDING) {
                actionExecutor.onDestroy(false);
                if (FrameworkBus.flowState()
                        .getInterruptInfo(voiceKitMessage.getSession().getInteractionId())
                        != null) {
                    reportDelayTimeRecord(voiceKitMessage);
                }
            }
            actionExecutor.initState();
        }

        handleNewDirectiveSet(voiceKitMessage);
    }
    // **********************私有方法end*****************************
}
