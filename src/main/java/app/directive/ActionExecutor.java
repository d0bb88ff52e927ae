/*
 * Runs queued sets of voice directives by sending each directive to an action method found by
 * reflection, then acting on the integer code that method returns. Callers add sets with
 * addDirectiveSet and drive them with startExecutor. traverseAndExecute polls one set's payloads,
 * and executeAction maps each payload's header key to a Method from the AllActionsManager,
 * creating and caching an instance of the method's declaring ActionGroupInterface class. When an
 * action pauses a set, a later TTS completion, callback result, keyguard result or interrupt timer
 * resumes it through startExecutor(EXECUTE_FROM_NEXT_ACTION). The sharedData map is handed to
 * every action group and uploaded after each set, while state moves from INITIAL to RUNNING,
 * HOLDING or DESTROYED.
 */
package app.directive;

import android.text.TextUtils;
import android.util.Log;

import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.bean.ui.UiMessageType;
import com.dorbebex.hiassistant.platform.base.bean.ui.UiPayload;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.interrupt.InterruptInfo;
import com.dorbebex.hiassistant.platform.base.interrupt.InterruptTtsInfo;
import com.dorbebex.hiassistant.platform.base.module.ActionGroupInterface;
import com.dorbebex.hiassistant.platform.base.module.ExecutorState;
import com.dorbebex.hiassistant.platform.base.module.IntentionExecutorInterface;
import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;
import com.dorbebex.hiassistant.platform.base.module.TimerInfo;
import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;
import com.dorbebex.hiassistant.platform.base.util.BaseUtils;
import com.dorbebex.hiassistant.platform.base.util.BusinessFlowId;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.framework.bus.FrameworkBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class ActionExecutor {
    // execute modes of startExecutor
    private static final int EXECUTE_FROM_SESS_OR_ACTION = 1;
    /**
     * Resumes the set already held in currentDirectiveSet instead of rebuilding it from the head
     * of directiveSets and starting a new session.
     */
    private static final int EXECUTE_FROM_NEXT_ACTION = 2;

    // results returned by an action
    private static final int EXECUTE_RESULT_SUCCESS = 0;
    /**
     * Codes an action method may return as an Integer. INTERMISSION pauses the current set until a
     * later event resumes it, NEW_SESSION discards the rest of the set, and STOP and DESTROY end
     * it through onStop or onDestroy.
     */
    private static final int EXECUTE_RESULT_INTERMISSION = 1;
    private static final int EXECUTE_RESULT_NEW_SESSION = 2;
    private static final int EXECUTE_RESULT_STOP = 3;
    private static final int EXECUTE_RESULT_DESTROY = 4;

    /**
     * Serves both as the message type checked in onTimerExpired and as the timer id passed with
     * START_TIMER and REMOVE_TIMER.
     */
    private static final int TIMER_INTERRUPT_TIMEOUT = 205004;

    /**
     * Interrupt statuses read from InterruptInfo; setting CANCEL marks the interrupt wait as over,
     * so later needWaitInterrupt calls stop waiting.
     */
    private static final int INTERRUPT_STATUS_INITIAL = 0;
    private static final int INTERRUPT_STATUS_CANCEL = 2;

    /**
     * Volatile so that a change is seen by reads on other threads; it gates traverseAndExecute and
     * makes repeated onStop and onDestroy calls return early.
     */
    public volatile ExecutorState state;
    /**
     * The set now running; its payloads are consumed by polling, so clearing them ends the set at
     * the next traversal.
     */
    public HeaderQueue currentDirectiveSet;
    /**
     * FIFO of sets waiting to run; the head stays in the list while it is paused and is removed
     * only after it completes.
     */
    public List<HeaderQueue> directiveSets;
    public AllActionsManager methodRegistry;
    public IntentionExecutorInterface.CallBack callback;
    /**
     * Action group instances keyed by the declaring class name, so each class is instantiated once
     * and reused until release.
     */
    public Map<String, ActionGroupInterface> actionGroups;
    /**
     * Handed to every action group and uploaded after each set; the keys read or written here are
     * ignoreTtsId, voiceContext, session, recognize_session and UserInteraction_Indication.
     */
    public Map<String, Object> sharedData = new HashMap();
    /**
     * Set when EXECUTOR_FINISHED has been reported, so onStop and onDestroy do not report it
     * again; release resets it.
     */
    public boolean finished;

    public ActionExecutor(IntentionExecutorInterface.CallBack callBack, AllActionsManager allActionsManager) {
        this.callback = callBack;
        this.methodRegistry = allActionsManager;
        this.actionGroups = new HashMap();
        this.currentDirectiveSet = null;
        this.directiveSets = new ArrayList();
        this.initState();
    }

    public final void initState() {
        this.state = ExecutorState.INITIAL;
        IALog.info("ActionExecutor", "setExecutorState: " + this.state);
    }

    public final void setExecutorState(ExecutorState newState) {
        IALog.info("ActionExecutor", "setExecutorState: " + this.state + " => " + newState);
        this.state = newState;
    }

    public final ExecutorState getState() {
        return this.state;
    }

    /**
     * Reports EXECUTOR_FINISHED with the current set's session. When no set has started yet
     * nothing is reported, but finished is still set.
     */
    public final void notifyExecutorFinished() {
        this.finished = true;
        if (currentDirectiveSet != null) {
            this.callback.onCommanderProcess(IntentionExecutorInterface.CommanderCode.EXECUTOR_FINISHED, this.currentDirectiveSet.getSession());
        }
    }

    /**
     * Resumes the paused set when a speech output ends. It does not resume when the completion
     * belongs to the ignored TTS id, when an interrupt wait is pending, or when it comes from an
     * interaction older than the current session. A null message skips every check and resumes at
     * once.
     */
    public final void onTtsCompleted(AssistantMessage<?> assistantMessage) {
        if (assistantMessage == null) {
            startExecutor(EXECUTE_FROM_NEXT_ACTION);
            return;
        }

        IALog.info("ActionExecutor", "onTtsCompleted" + getState());
        // String.valueOf turns a missing key into the text null rather than failing.
        String ignoreTtsId = String.valueOf(this.sharedData.get("ignoreTtsId"));
        String ttsCompleteId = assistantMessage.getBody(String.class).orElse("");
        if (TextUtils.equals(ignoreTtsId, ttsCompleteId)) {
            IALog.info("ActionExecutor", "onTtsCompleted, ignoreTtsId： " + ignoreTtsId);
            return;
        }

        if (needWaitInterrupt(ttsCompleteId)) {
            IALog.info("ActionExecutor", "onTtsCompleted needWaitInterrupt");
            return;
        }

        // Compares interaction ids as numbers: a completion from interaction 3 while the current
        // session is on 4 is dropped.
        if (currentDirectiveSet != null && (assistantMessage.getInteractionId() < currentDirectiveSet.getSession().getInteractionId())) {
            IALog.info("ActionExecutor", " old tts complete can not start new session directives");
            return;
        }

        // The voice context is forwarded once and then removed, so a later completion does not
        // send it again.
        String payload = Optional.ofNullable(this.sharedData.get("voiceContext")).map(obj -> String.valueOf(obj)).orElse(null);
        if (!TextUtils.isEmpty(payload)) {
            IALog.info("ActionExecutor", "onTtsCompleted updateVoiceContext " + payload);
            this.callback.onCommanderProcess(IntentionExecutorInterface.CommanderCode.UPDATE_VOICE_CONTEXT, AssistantMessage.builder(payload, assistantMessage.getHeader()).build());
            this.sharedData.remove("voiceContext");
        }

        IALog.info("ActionExecutor", "onTtsCompleted completed session=" + assistantMessage.getHeader());

        startExecutor(EXECUTE_FROM_NEXT_ACTION);
    }

    public final void onCallBackInfo(AssistantMessage<?> assistantMessage) {
        IALog.info("ActionExecutor", "onCallBackInfo CurrentState = " + getState());
        assistantMessage.getBody(Boolean.class).ifPresent(isContinue -> handleCallBack(isContinue));
    }

    /**
     * A false body drops the current set's remaining payloads. The traversal that follows finds
     * the set empty, returns SUCCESS, and startExecutor removes it from the queue.
     */
    private void handleCallBack(Boolean isContinue) {
        if (!isContinue) {
            IALog.info("ActionExecutor", "onCallBackInfo false");
            currentDirectiveSet.getPayloads().clear();
        }
        startExecutor(EXECUTE_FROM_NEXT_ACTION);
    }

    /**
     * Runs every directive of a UI result right away, outside the queue; a null message is
     * ignored.
     */
    public final void onUiMessageResult(VoiceKitMessage voiceKitMessage) {
        IALog.info("ActionExecutor", "onUiMessageResult CurrentState = " + getState());
        Optional.ofNullable(voiceKitMessage).ifPresent(kitMessage -> executeUiDirectives(kitMessage));
    }

    public final void onUiMessage(AssistantMessage<?> assistantMessage) {
        IALog.info("ActionExecutor", "onUiMessageResult CurrentState = " + getState());
        assistantMessage.getBody(VoiceKitMessage.class).ifPresent(kitMessage -> executeDirectives(kitMessage));
    }

    /**
     * Runs each event directive directly and ignores its result code, so an event action cannot
     * pause, stop or restart the queue through its return value.
     */
    public final void onEventMessageResult(VoiceKitMessage voiceKitMessage) {
        IALog.info("ActionExecutor", "onEventMessageResult");
        if (voiceKitMessage == null) {
            IALog.info("ActionExecutor", "iaKitMessage is null");
            return;
        }
        voiceKitMessage.getDirectives().forEach(message -> executePayload(message));
    }

    /**
     * Handles the interrupt wait timer armed by needWaitInterrupt. When it fires for the current
     * interaction and an interrupt is recorded, the interrupt is marked cancelled and the paused
     * set resumes. Other message types, stale interactions and missing interrupt info are ignored.
     */
    public final void onTimerExpired(AssistantMessage<?> assistantMessage) {
        if (assistantMessage == null) {
            return;
        }
        IALog.info("ActionExecutor", "onTimerExpired CurrentState = " + getState());
        if (assistantMessage.getType() == TIMER_INTERRUPT_TIMEOUT) {
            short interactionId = BusinessFlowId.getInstance().getInteractionId();
            if (interactionId != assistantMessage.getInteractionId()) {
                IALog.info("ActionExecutor", "time expired but interaction is different");
                return;
            }

            InterruptInfo info = FrameworkBus.flowState().getInterruptInfo(interactionId);
            if (info == null) {
                IALog.info("ActionExecutor", "onTimerExpired current is not interrupt");
                return;
            }

            // Marking CANCEL makes later needWaitInterrupt calls for this interaction return false
            // instead of waiting again.
            if (info.getInterruptStatus() != INTERRUPT_STATUS_CANCEL) {
                IALog.info("ActionExecutor", "onTimerExpired INTERRUPT_STATUS_CANCEL");
                info.setInterruptStatus(INTERRUPT_STATUS_CANCEL);
            }
            startExecutor(EXECUTE_FROM_NEXT_ACTION);
        }
    }

    public final void onDismissGuardCompleted(AssistantMessage<?> assistantMessage) {
        if (assistantMessage == null) {
            return;
        }
        IALog.info("ActionExecutor", "onDismissGuardCompleted CurrentState = " + getState());
        assistantMessage.getBody(Boolean.class).ifPresent(isContinue -> handleDismissGuardResult(isContinue));
    }

    /**
     * On failure it drops the remaining payloads and cancels speech before resuming, which ends
     * the current set.
     */
    private void handleDismissGuardResult(Boolean isContinue) {
        if (!isContinue) {
            IALog.info("ActionExecutor", "message error in dismissing keyguard");
            currentDirectiveSet.getPayloads().clear();
            ModuleInstanceFactory.Ability.tts().cancelSpeak();
        }
        startExecutor(EXECUTE_FROM_NEXT_ACTION);
    }

    /**
     * A second call after DESTROYED does nothing. EXECUTOR_FINISHED is reported only for an
     * exceptional destroy that has not already reported it.
     */
    public final void onDestroy(boolean isOccurException) {
        IALog.info("ActionExecutor", "onDestroy CurrentState = " + getState());
        if (getState() == ExecutorState.DESTROYED) {
            return;
        }

        if (!finished && isOccurException) {
            notifyExecutorFinished();
        }

        // release runs before the state becomes DESTROYED, so removeDirectiveSet still keeps the
        // current session's postResult sets at this point.
        release();
        setExecutorState(ExecutorState.DESTROYED);
    }

    /**
     * Empties the queue and stops every cached action group but keeps them cached, unlike release,
     * which clears and forgets them.
     */
    public final void onBusinessAbort() {
        IALog.info("ActionExecutor", "onBusinessAbort");
        directiveSets.clear();
        actionGroups.values().forEach(actionGroup -> stopGroup(actionGroup));
    }

    public static void stopGroup(ActionGroupInterface actionGroup) {
        actionGroup.stop();
    }

    /**
     * Resets per-dialog state in this order: the current set and matching queued sets are dropped,
     * all action groups are cleared and forgotten, sharedData is emptied, speech is cancelled and
     * the interrupt timer is removed.
     */
    public final void release() {
        finished = false;
        if (currentDirectiveSet != null) {
            removeDirectiveSet(currentDirectiveSet.getSession());
            currentDirectiveSet.getPayloads().clear();
        }
        actionGroups.values().forEach(actionEvent -> clearGroup(actionEvent));
        actionGroups.clear();
        sharedData.clear();

        ModuleInstanceFactory.Ability.tts().cancelSpeak();

        this.callback.onCommanderProcess(IntentionExecutorInterface.CommanderCode.REMOVE_TIMER, TIMER_INTERRUPT_TIMEOUT);
    }

    public static void clearGroup(ActionGroupInterface actionGroup) {
        actionGroup.clear();
    }

    /**
     * Removes every queued set whose session id and dialog id both match the given session.
     */
    public final void removeDirectiveSet(Session sessionRemove) {
        if (directiveSets == null) {
            IALog.warn("ActionExecutor", "removeDirectiveSet allDirectiveSets is null");
            return;
        }

        if (sessionRemove == null) {
            IALog.warn("ActionExecutor", "removeDirectiveSet session is null");
            return;
        }

        // Walking from the end keeps the indexes of entries not yet visited valid after a removal.
        int index = directiveSets.size() - 1;
        IALog.info("ActionExecutor", "removeDirectiveSet index=" + index);
        while (!directiveSets.isEmpty() && index >= 0) {
            HeaderQueue directiveSet = directiveSets.get(index);
            if (TextUtils.equals(directiveSet.getSession().getSessionId(), sessionRemove.getSessionId()) && (directiveSet.getSession().getDialogId() == sessionRemove.getDialogId())) {
                //如果为postResult事件，且执行指令则不进行清理队列
                if (getState() == ExecutorState.DESTROYED || !"postResult".equals(directiveSet.getSession().getMessageName())) {
                    IALog.info("ActionExecutor", "removeDirectiveSet index:" + index + " sess:" + directiveSet.getSession());
                    directiveSets.remove(index);
                }
            }
            index--;
        }
    }

    /**
     * Wraps the content in a CONTROL UI message for the callback; here it carries NEWSESSION when
     * a set starts and DialogFinished on stop.
     */
    public void sendUiControlMessage(String content) {
        IALog.info("ActionExecutor", "sendUiControlMessage =" + content);
        UiPayload uiPayload = new UiPayload();
        uiPayload.setContent(content);
        VoiceKitMessage voiceKitMessage = VoiceKitMessage.buildUiMessage(UiMessageType.CONTROL, uiPayload);
        this.callback.onUiProcess(voiceKitMessage);
    }

    /**
     * Moves to HOLDING, in which traverseAndExecute skips every set except postResult ones;
     * repeated calls while HOLDING return at once.
     */
    public final void onStop() {
        IALog.info("ActionExecutor", "onStop CurrentState = " + getState());
        if (getState() == ExecutorState.HOLDING) {
            return;
        }

        if (!finished) {
            notifyExecutorFinished();
        }
        setExecutorState(ExecutorState.HOLDING);
        // Groups are stopped but stay cached, so later postResult actions reuse the same
        // instances.
        actionGroups.values().forEach(actionEvent -> stopActionGroup(actionEvent));
        sendUiControlMessage("DialogFinished");
    }

    public static void stopActionGroup(ActionGroupInterface actionGroup) {
        actionGroup.stop();
    }

    private void executePayload(HeaderPayload directivesPayload) {
        executeAction(directivesPayload);
    }

    private void executeDirectives(VoiceKitMessage uiKitMessage) {
        uiKitMessage.getDirectives().forEach(directivePayload -> this.executeClearingPayload(directivePayload));
    }

    /**
     * Only NEW_SESSION is acted on: the current set's remaining payloads are dropped and the queue
     * continues. Other results of these directives are ignored.
     */
    private void executeClearingPayload(HeaderPayload directivesPayload) {
        int processResult = executeAction(directivesPayload);
        if (processResult == EXECUTE_RESULT_NEW_SESSION) {
            currentDirectiveSet.getPayloads().clear();
            startExecutor(EXECUTE_FROM_NEXT_ACTION);
        }
    }

    private void executeUiDirectives(VoiceKitMessage uiKitMessage) {
        uiKitMessage.getDirectives().forEach(directivePayload -> this.executeUiClearingPayload(directivePayload));
    }

    /**
     * Same handling as executeClearingPayload, used for directives that arrive through
     * onUiMessageResult.
     */
    private void executeUiClearingPayload(HeaderPayload directivesPayload) {
        int processResult = executeAction(directivesPayload);
        if (processResult == EXECUTE_RESULT_NEW_SESSION) {
            currentDirectiveSet.getPayloads().clear();
            startExecutor(EXECUTE_FROM_NEXT_ACTION);
        }
    }

    /**
     * Drains directiveSets head first until a set pauses with INTERMISSION or the queue is empty.
     * With EXECUTE_FROM_NEXT_ACTION the first pass continues currentDirectiveSet where it stopped,
     * and every later pass rebuilds from the new head and calls startSession. Example: with sets A
     * and B queued, startExecutor(EXECUTE_FROM_SESS_OR_ACTION) starts A; an action returns
     * INTERMISSION and the loop returns with A still at index 0. When TTS completes,
     * startExecutor(EXECUTE_FROM_NEXT_ACTION) runs A's remaining payloads, removes A, then starts
     * B.
     */
    public final void startExecutor(int executeMode) {
        IALog.info("ActionExecutor", "startExecutor begin executeMode " + executeMode);
        while (!this.directiveSets.isEmpty()) {
            switch (executeMode) {
                case EXECUTE_FROM_NEXT_ACTION:
                    // continue the current set once, later sets start from their session
                    executeMode = EXECUTE_FROM_SESS_OR_ACTION;
                    break;
                case EXECUTE_FROM_SESS_OR_ACTION:
                    // A new HeaderQueue is built from the head entry, and startSession resets
                    // per-session state before its payloads run.
                    currentDirectiveSet = new HeaderQueue(directiveSets.get(0));
                    IALog.info("ActionExecutor", "start execute sess:" + currentDirectiveSet.getSession());
                    startSession();
                    break;
                default:
                    IALog.error("ActionExecutor", "unknown execute mode:" + EXECUTE_FROM_SESS_OR_ACTION);
                    executeMode = EXECUTE_FROM_SESS_OR_ACTION;
                    break;
            }
            int result = traverseAndExecute();
            IALog.info("ActionExecutor", "this directiveset result:" + result);
            switch (result) {
                case EXECUTE_RESULT_SUCCESS:
                case EXECUTE_RESULT_NEW_SESSION:
                    // The completed head is removed; NEW_SESSION arrives here after the set's
                    // payloads have been cleared.
                    directiveSets.remove(0);
                    break;
                case EXECUTE_RESULT_INTERMISSION:
                    // The head stays queued so that a later EXECUTE_FROM_NEXT_ACTION call resumes
                    // it.
                    return;
                case EXECUTE_RESULT_STOP:
                // onStop or onDestroy has already run inside traverseAndExecute; here the matching
                // queued sets are removed, and the loop goes on with any sets that remain.
                case EXECUTE_RESULT_DESTROY:
                    IALog.info("ActionExecutor", "stop and destroy:" + currentDirectiveSet);
                    if (currentDirectiveSet != null) {
                        removeDirectiveSet(currentDirectiveSet.getSession());
                        currentDirectiveSet.getPayloads().clear();
                    }
                    break;
                default:
                    IALog.warn("ActionExecutor", "the return code is error");
                    break;
            }

            IALog.info("ActionExecutor", "directive set execute finished");
            // Stores the session of the set just handled and uploads the whole sharedData map
            // after every set.
            if (currentDirectiveSet != null) {
                sharedData.put("session", currentDirectiveSet.getSession());
                callback.onCommanderProcess(IntentionExecutorInterface.CommanderCode.UPLOAD_CLIENT_INFO, sharedData);
            }
        }
    }

    /**
     * Prepares a new set: it cancels any pending interrupt timer, tells the UI that a new session
     * begins, drops the previous UserInteraction_Indication and records the set's session under
     * recognize_session.
     */
    public final void startSession() {
        this.callback.onCommanderProcess(IntentionExecutorInterface.CommanderCode.REMOVE_TIMER, TIMER_INTERRUPT_TIMEOUT);

        sendUiControlMessage("NEWSESSION");

        sharedData.remove("UserInteraction_Indication");
        if (currentDirectiveSet != null && currentDirectiveSet.getSession() != null) {
            sharedData.put("recognize_session", currentDirectiveSet.getSession());
        }
    }

    /**
     * Polls and runs the current set's payloads one by one and returns the first code that is not
     * SUCCESS, or SUCCESS once the set is empty. A missing or empty set, a DESTROYED executor, or
     * a HOLDING executor on a set that is not postResult returns SUCCESS without running anything,
     * so startExecutor drops that set.
     */
    public final int traverseAndExecute() {
        if (currentDirectiveSet == null) {
            IALog.debug("ActionExecutor", "traversingActionsAndExecute currentDirectiveSet null");
            return EXECUTE_RESULT_SUCCESS;
        }

        if (currentDirectiveSet.getPayloads() == null) {
            IALog.warn("ActionExecutor", "traversingActionsAndExecute got no directiveSet");
            return EXECUTE_RESULT_SUCCESS;
        }

        if (currentDirectiveSet.getPayloads().size() == 0) {
            IALog.info("ActionExecutor", "traversingActionsAndExecute got no directiveSet");
            return EXECUTE_RESULT_SUCCESS;
        }

        ExecutorState state = getState();
        String messageName = currentDirectiveSet.getSession().getMessageName();

        IALog.info("ActionExecutor", "traversingActionsAndExecute state:" + state + " msgName:" + messageName);

        if ((state == ExecutorState.HOLDING) && !"postResult".equals(messageName)) {
            return EXECUTE_RESULT_SUCCESS;
        }

        if (state == ExecutorState.DESTROYED) {
            return EXECUTE_RESULT_SUCCESS;
        }

        if (state == ExecutorState.INITIAL) {
            //第一次执行
            setExecutorState(ExecutorState.RUNNING);
        }

        while (true) {
            // poll removes the payload, so a paused set resumes with the next payload rather than
            // repeating the one that paused it.
            HeaderPayload nextPayload = currentDirectiveSet.getPayloads().poll();
            if (nextPayload == null) {
                return EXECUTE_RESULT_SUCCESS;
            }

            int result = executeAction(nextPayload);
            IALog.info("ActionExecutor", "executeAction result = " + result + ", left action size is " + currentDirectiveSet.getPayloads().size());
            switch (result) {
                case EXECUTE_RESULT_SUCCESS:
                    break;
                case EXECUTE_RESULT_INTERMISSION:
                    return result;
                // The rest of the set is discarded before returning.
                case EXECUTE_RESULT_NEW_SESSION:
                    currentDirectiveSet.getPayloads().clear();
                    return result;
                case EXECUTE_RESULT_STOP:
                    onStop();
                    return result;
                case EXECUTE_RESULT_DESTROY:
                    onDestroy(true);
                    return result;
                // An unknown code is handled like DESTROY.
                default:
                    IALog.warn("ActionExecutor", "the return code is error");
                    onDestroy(true);
                    return result;
            }
        }
    }

    /**
     * Looks up the Method registered under the payload's header key and reuses or creates an
     * instance of its declaring class. It then converts the payload JSON into the method's single
     * parameter type with Gson and invokes the method. An Integer return value becomes the result
     * code. Any other return, a failed conversion, a skipped action or a caught reflection
     * exception yields SUCCESS, so the set continues.
     */
    public final int executeAction(HeaderPayload actionPayload) {
        if (validateAction(actionPayload)) {
            return EXECUTE_RESULT_SUCCESS;
        }
        String actionName = actionPayload.getHeaderKey();
        Map<String, Method> allMethodMap = methodRegistry.getActionMethods();
        Method method = allMethodMap.get(actionName);
        try {
            Class actionClass = method.getDeclaringClass();
            IALog.debug("ActionExecutor", "actionClass： " + actionClass);

            String actionClassName = actionClass.getName();
            // Methods declared on classes that do not implement ActionGroupInterface are skipped.
            if (!ActionGroupInterface.class.isAssignableFrom(actionClass)) {
                IALog.warn("ActionExecutor", "executeAction error, " + "actionname = " + actionName);
                return EXECUTE_RESULT_SUCCESS;
            }

            ActionGroupInterface actionGroup;

            if (actionGroups.containsKey(actionClassName)) {
                actionGroup = actionGroups.get(actionClassName);
            } else {
                // New groups are created through the class's no-argument constructor.
                actionGroup = BaseUtils.getTargetInstance(actionClass.newInstance(), ActionGroupInterface.class).orElse(null);
            }

            // The callback and the shared map are applied on every action, not only when the group
            // is created.
            if (actionGroup != null) {
                actionGroup.init(callback);
                actionGroup.setSharedDataInDialog(sharedData);
            }

            actionGroups.putIfAbsent(actionClassName, actionGroup);

            // validateAction has already checked that there is exactly one parameter.
            Class targetParameterClass = method.getParameterTypes()[0];

            Object targetParameter = GsonUtils.toBean(actionPayload.getPayload().getJsonObject(), targetParameterClass);
            if (targetParameter != null) {
                Object result = method.invoke(actionGroup, targetParameter);
                if (result instanceof Integer) {
                    return (int) result;
                }
                IALog.debug("ActionExecutor", "actionPayload: " + targetParameter);
            } else {
                IALog.error("ActionExecutor", "invalid targetParameter:" + actionPayload.getPayload() + " to " + targetParameterClass);
            }
        } catch (IllegalAccessException e) {
            IALog.error("ActionExecutor", "IllegalAccessException error " + e.getMessage());
        } catch (InvocationTargetException e) {
            IALog.error("ActionExecutor", "InvocationTargetException error " + Log.getStackTraceString(e));
        } catch (InstantiationException e) {
            IALog.error("ActionExecutor", "InstantiationException error" + e.getMessage());
        }
        return EXECUTE_RESULT_SUCCESS;
    }

    /**
     * Returns true when the payload must be skipped: no actions are registered, no method exists
     * for the header key, or the method does not take exactly one parameter. A result of false
     * lets executeAction invoke it.
     */
    public final boolean validateAction(HeaderPayload actionPayload) {
        Map<String, Method> allMethodMap = methodRegistry.getActionMethods();
        if (allMethodMap.isEmpty()) {
            IALog.error("ActionExecutor", "executeAction allMethodMap is empty");
            return true;
        }

        String actionName = actionPayload.getHeaderKey();
        IALog.info("ActionExecutor", "executeAction name = " + actionName);
        Method method = allMethodMap.get(actionName);

        if (!allMethodMap.containsKey(actionName)) {
            IALog.error("ActionExecutor", "unknown action");
            return true;
        }
        Class[] targetParameterClass = method.getParameterTypes();
        if (targetParameterClass == null) {
            IALog.error("ActionExecutor", "targetParameter is null");
            return true;
        }

        if (targetParameterClass.length != 1) {
            IALog.error("ActionExecutor", "Number of targetParameter is too many: " + targetParameterClass.length);
            return true;
        }
        return false;
    }

    /**
     * Decides whether a TTS completion must wait for a user interrupt of that TTS to finish, and
     * returns true to hold execution. That happens when speech has not ended yet, or when it ended
     * less than the wait time ago, in which case a timer is armed for the remainder. Example: with
     * a wait time of 1000 ms and speech ending 400 ms ago, the gap is 400, so a 600 ms timer
     * starts and onTimerExpired resumes later. Had speech ended 1200 ms ago, the interrupt would
     * be marked CANCEL and false returned.
     */
    public final boolean needWaitInterrupt(String ttsCompleteId) {

        short interactionId = BusinessFlowId.getInstance().getInteractionId();
        InterruptInfo info = FrameworkBus.flowState().getInterruptInfo(interactionId);
        if (info == null) {
            IALog.info("ActionExecutor", "noNeedWaitInterrupt current is normal");
            return false;
        }

        InterruptTtsInfo interruptTtsInfo = info.getInterruptTtsInfo();
        if (interruptTtsInfo == null) {
            IALog.info("ActionExecutor", "noNeedWaitInterrupt interruptTtsInfo is null");
            return false;
        }

        if (!TextUtils.equals(interruptTtsInfo.getTtsId(), ttsCompleteId)) {
            IALog.info("ActionExecutor", "noNeedWaitInterrupt tts id is not matched");
            return false;
        }

        if (INTERRUPT_STATUS_CANCEL == info.getInterruptStatus()) {
            IALog.info("ActionExecutor", "noNeedWaitInterrupt already complete");
            return false;
        }

        // An interrupt still in its initial status is cancelled at once and its recognition is
        // stopped, so there is nothing to wait for.
        if (INTERRUPT_STATUS_INITIAL == info.getInterruptStatus()) {
            info.setInterruptStatus(INTERRUPT_STATUS_CANCEL);
            this.callback.onCommanderProcess(IntentionExecutorInterface.CommanderCode.CANCEL_INTERRUPT_RECOGNIZE, interactionId);
            IALog.info("ActionExecutor", "noNeedWaitInterrupt for vad not start");
            return false;
        }

        // A speech end time of zero or less counts as speech still going on; true is returned and
        // no timer is armed here.
        if (info.getSpeechEndTime() <= 0) {
            IALog.info("ActionExecutor", "needWaitInterrupt for vad not end");
            return true;
        }

        long vadEndTtsTime = System.currentTimeMillis() - info.getSpeechEndTime();
        if (vadEndTtsTime >= interruptTtsInfo.getInterruptWaitTime()) {
            info.setInterruptStatus(INTERRUPT_STATUS_CANCEL);
            IALog.info("ActionExecutor", "noNeedWaitInterrupt for vad end time out");
            return false;
        }

        if (vadEndTtsTime > 0) {
            IALog.info("ActionExecutor", "isNeedWaitInterrupt fire timeout message");
            // Any earlier timer is removed before a new one is armed, so only one interrupt timer
            // is pending.
            this.callback.onCommanderProcess(IntentionExecutorInterface.CommanderCode.REMOVE_TIMER, TIMER_INTERRUPT_TIMEOUT);
            this.callback.onCommanderProcess(IntentionExecutorInterface.CommanderCode.START_TIMER, new TimerInfo(interruptTtsInfo.getInterruptWaitTime() - vadEndTtsTime, TIMER_INTERRUPT_TIMEOUT));
            return true;
        } else {
            IALog.info("ActionExecutor", "noNeedWaitInterrupt");
            return false;
        }
    }

    /**
     * The same dialog means the same result source position, session id and dialog id as the
     * current set; the result is false when either side is missing.
     */
    public boolean isSameDialog(VoiceKitMessage voiceKitMessage) {
        if (currentDirectiveSet == null) {
            IALog.info("ActionExecutor", "isSameDialog previous is null");
            return false;
        }
        if (voiceKitMessage == null) {
            IALog.info("ActionExecutor", "isSameDialog current is null");
            return false;
        }
        if (currentDirectiveSet.getPosition() != voiceKitMessage.getResultSourceType()) {
            IALog.info("ActionExecutor", "isSameDialog getResultSourceType is different" + currentDirectiveSet.getPosition() + " vs " + voiceKitMessage.getResultSourceType());
            return false;
        }
        String previousSessionId = currentDirectiveSet.getSession().getSessionId();
        long previousDialogId = currentDirectiveSet.getSession().getDialogId();

        String currentSessionId = voiceKitMessage.getSession().getSessionId();
        long currentDialogId = voiceKitMessage.getSession().getDialogId();
        IALog.debug("ActionExecutor", "Previous ids: sessionId=" + previousSessionId + " dialogId=" + previousDialogId + " Current ids: sessionId=" + currentSessionId + " dialogId=" + currentDialogId);

        return (TextUtils.equals(previousSessionId, currentSessionId) && previousDialogId == currentDialogId);
    }

    /**
     * Appends a set to the end of the queue without starting execution; a message whose directives
     * are null is ignored.
     */
    public void addDirectiveSet(VoiceKitMessage voiceKitMessage) {
        if (voiceKitMessage.getDirectives() != null) {
            IALog.info("ActionExecutor", "addDirectiveSet curr size:" + directiveSets.size());
            directiveSets.add(new HeaderQueue(voiceKitMessage.getSession(), voiceKitMessage.getDirectives(), voiceKitMessage.getResultSourceType()));
        }
    }

    /**
     * Returns the queue itself, so any change made by the caller changes what startExecutor runs.
     */
    public List<HeaderQueue> getDirectiveSets() {
        return directiveSets;
    }

    public void clearDirectiveSets() {
        IALog.info("ActionExecutor", "clearDirectiveSet");
        directiveSets.clear();
    }
}
