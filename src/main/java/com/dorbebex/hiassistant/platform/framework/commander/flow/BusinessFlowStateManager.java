/*
 * Tracks the business-flow state of each interaction id and decides whether a requested state
 * change may happen. switchTo is the entry point: it reads the current state and lets
 * handleAbnormalSwitch refuse the move or run a side effect for transitions in the table. It then
 * tells the UI when the interaction is the current one, records the new state, and clears the
 * recognizing mark or stops TTS for certain targets. Per-interaction states, recognizing marks and
 * interrupt info live in maps capped near 20 entries, and the writers serialize on the static
 * lock. resetState empties all of them.
 */
package com.dorbebex.hiassistant.platform.framework.commander.flow;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.bean.ui.UiMessageType;
import com.dorbebex.hiassistant.platform.base.bean.ui.UiPayload;
import com.dorbebex.hiassistant.platform.base.interrupt.InterruptInfo;
import com.dorbebex.hiassistant.platform.base.interrupt.InterruptTtsInfo;
import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;
import com.dorbebex.hiassistant.platform.base.module.PlatformModule;
import com.dorbebex.hiassistant.platform.base.util.BusinessFlowId;
import com.dorbebex.hiassistant.platform.base.util.FixedLinkedHashMap;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.SynchronizedArrayMap;
import com.dorbebex.hiassistant.platform.framework.bus.FrameworkBus;
import com.dorbebex.hiassistant.platform.framework.bus.flow.BusinessFlowState;
import com.dorbebex.hiassistant.platform.framework.bus.flow.BusinessFlowStateManagerInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 端上业务流程统一状态管理器
 **/
public class BusinessFlowStateManager implements BusinessFlowStateManagerInterface {
    private static final String TAG = "BusinessFlowStateManager";

    // 保留最近交互Id的状态
    private static final int MAX_STATE_HISTORY = 20;
    /**
     * Static and shared by every instance; writers and isInteractionActive take it, while
     * getCurrentState, getInterruptInfo and isRecognizing read without it.
     */
    public static final Object lock = new Object();

    // 各交互Id的业务流程状态
    public SynchronizedArrayMap<Short, BusinessFlowState> stateHistory =
            new SynchronizedArrayMap<>(new ArrayMap<>(MAX_STATE_HISTORY));

    // 各交互Id是否在识别中
    public SynchronizedArrayMap<Short, Boolean> recognizingHistory =
            new SynchronizedArrayMap<>(new ArrayMap<>(MAX_STATE_HISTORY));

    // 记录打断时的Tts信息
    public Map<Short, InterruptInfo> interruptInfos = Collections.synchronizedMap(new FixedLinkedHashMap<>(20));
    // 执行中的交互Id列表
    public volatile List<Short> activeInteractions = new ArrayList<>();
    /**
     * Table of transitions that get special handling, keyed by the text from
     * AbnormalStateSwitch.toKey and filled once when the instance is built; any pair not listed
     * counts as an ordinary switch.
     */
    public Map<String, AbnormalStateSwitch> abnormalStateSwitches = createAbnormalStateSwitches();

    public BusinessFlowStateManager() {
    }

    /**
     * One listed transition: an optional behavior to run, plus a flag that decides the verdict,
     * where blocking true lets the switch go ahead and false refuses it (see
     * handleAbnormalSwitch).
     */
    public static class AbnormalStateSwitch {
        public BusinessFlowState fromState;

        public BusinessFlowState toState;

        public boolean blocking;

        public Behavior behavior;

        public AbnormalStateSwitch(BusinessFlowState fromState, BusinessFlowState toState, boolean blocking,
                                   Behavior behavior) {
            this.fromState = fromState;
            this.toState = toState;
            this.blocking = blocking;
            this.behavior = behavior;
        }

        public static String keyOf(BusinessFlowState fromState, BusinessFlowState toState) {
            return toKey(fromState, toState);
        }

        public static Behavior getBehavior(AbnormalStateSwitch abnormalStateSwitch) {
            return abnormalStateSwitch.behavior;
        }

        public static boolean isBlocking(AbnormalStateSwitch abnormalStateSwitch) {
            return abnormalStateSwitch.blocking;
        }

        public static String toKey(BusinessFlowState from, BusinessFlowState to) {
            // The key is built from the states' string forms joined by "->"; both table building
            // and lookup use this same function, so keys match.
            return from + "->" + to;
        }

        public String getKey() {
            return toKey(this.fromState, this.toState);
        }

        @FunctionalInterface
        public interface Behavior {
            void apply(Session session);
        }
    }

    public static BusinessFlowStateManager getInstance() {
        return BusinessFlowStateManagerHolder.getInstance();
    }

    public static void applyBehavior(Session session, AbnormalStateSwitch.Behavior behavior) {
        behavior.apply(session);
    }

    /**
     * DATA_ACQUISITION->INTENTION_HANDLE，需要取消拾音
     */
    public static void cancelAcquisitionFromDataAcquisition(Session session) {
        // Stale session: an interaction older than the current one sends nothing, so an outdated
        // switch cannot act on the newer interaction's data acquisition.
        if (session.getInteractionId() < BusinessFlowId.getInstance().getInteractionId()) {
            IALog.info(TAG,
                    "skip abnormalStateSwitches from DATA_ACQUISITION to INTENTION_HANDLE");
            return;
        }
        // Sends message code 108005 from the assistant controller to the data acquisition module,
        // carrying the session.
        FrameworkBus.msg().sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.DATA_ACQUISITION,
                108005, session);
        IALog.warn(TAG, "cancel acquisition for status switch from " + BusinessFlowState.DATA_ACQUISITION + " to " +
                BusinessFlowState.INTENTION_HANDLE);
    }

    /**
     * INTENTION_HANDLE->DATA_ACQUISITION，向数据采集模块发送消息
     */
    public static void requestDataAcquisition(Session session) {
        // Same stale-session check as the two cancel behaviors; when it passes, the same message
        // code 108005 goes to the data acquisition module.
        if (session.getInteractionId() < BusinessFlowId.getInstance().getInteractionId()) {
            IALog.info(TAG,
                    "skip abnormalStateSwitches from INTENTION_HANDLE to DATA_ACQUISITION");
            return;
        }
        FrameworkBus.msg().sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.DATA_ACQUISITION,
                108005, session);
    }

    /**
     * DATA_PROCESS->INTENTION_HANDLE，需要取消拾音
     */
    public static void cancelAcquisitionFromDataProcess(Session session) {
        if (session.getInteractionId() < BusinessFlowId.getInstance().getInteractionId()) {
            IALog.info(TAG,
                    "skip abnormalStateSwitches from DATA_PROCESS to INTENTION_HANDLE");
            return;
        }
        FrameworkBus.msg().sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.DATA_ACQUISITION,
                108005, session);
        IALog.warn(TAG, "cancel acquisition for status switch from " + BusinessFlowState.DATA_PROCESS + " to " +
                BusinessFlowState.INTENTION_HANDLE);
    }

    /**
     * 【交互级】添加交互Id到执行列表
     *
     * @param interactionId 交互Id
     */
    @Override
    public void addActiveInteraction(short interactionId) {
        synchronized (lock) {
            IALog.info(TAG, "addActiveInteraction " + interactionId);
            // Ids of zero or below are not recorded; a repeated id is appended again, and the list
            // has no size limit.
            if (interactionId > 0) {
                activeInteractions.add(interactionId);
            }
        }
    }

    /**
     * 清空执行列表
     */
    @Override
    public void clearActiveInteraction() {
        synchronized (lock) {
            IALog.info(TAG, "clearActiveInteraction");
            activeInteractions.clear();
        }
    }

    /**
     * 处理异常状态切换，必要时执行对应行为
     *
     * @param fromState 旧状态
     * @param toState   新状态
     * @param session   交互会话
     * @return 能否切换
     */
    public final boolean handleAbnormalSwitch(BusinessFlowState fromState, BusinessFlowState toState,
                                              Session session) {
        // A missing or empty from-state string, or an unchanged state string, refuses the switch
        // at once, so asking switchTo for the current state does nothing.
        if (TextUtils.isEmpty(fromState.getBusinessFlowState()) ||
                fromState.getBusinessFlowState().equals(toState.getBusinessFlowState())) {
            return false;
        }
        AbnormalStateSwitch abnormalStateSwitch =
                this.abnormalStateSwitches.get(AbnormalStateSwitch.keyOf(fromState, toState));
        // Not in the table, so this is an ordinary switch and it is allowed.
        if (abnormalStateSwitch == null) {
            return true;
        }
        // The behavior runs before the verdict is returned, so it fires even when the switch is
        // refused; for example, INTENTION_HANDLE->DATA_ACQUISITION sends the acquisition message
        // and then returns false.
        Optional.ofNullable(AbnormalStateSwitch.getBehavior(abnormalStateSwitch))
                .ifPresent(behavior -> applyBehavior(session, behavior));
        return AbnormalStateSwitch.isBlocking(abnormalStateSwitch);
    }

    /**
     * 【交互级】获取当前业务流程状态
     *
     * @param interactionId 交互Id
     * @return 当前状态
     */
    @Override
    public BusinessFlowState getCurrentState(short interactionId) {
        BusinessFlowState history = this.stateHistory.get(interactionId);
        if (history == null) {
            // No saved state: id 0 reads as READYING, and any other id reads as PSEUDO, including
            // one evicted from the capped history.
            return (interactionId == 0) ? BusinessFlowState.READYING : BusinessFlowState.PSEUDO;
        }
        return history;
    }

    /**
     * 【交互级】获取打断信息
     *
     * @param interactionId 交互Id
     * @return 打断信息
     */
    @Override
    public InterruptInfo getInterruptInfo(short interactionId) {
        return this.interruptInfos.get(interactionId);
    }

    /**
     * 【交互级】判断交互Id是否在执行列表中
     *
     * @param interactionId 交互Id
     * @return 是否在执行列表中
     */
    @Override
    public boolean isInteractionActive(short interactionId) {
        synchronized (lock) {
            // The short is boxed to Short, so it matches the Short values stored by
            // addActiveInteraction.
            return this.activeInteractions.contains(interactionId);
        }
    }

    /**
     * 【交互级】判断是否在识别中
     *
     * @param interactionId 交互Id
     * @return 判断是否在识别中
     */
    @Override
    public boolean isRecognizing(short interactionId) {
        IALog.debug(TAG, "isRecognizing interactionId=" + interactionId);
        Boolean ret = this.recognizingHistory.get(interactionId);
        // An id that was never marked, or was evicted, reads as not recognizing.
        if (ret == null) {
            return false;
        }
        return ret;
    }

    public static class BusinessFlowStateManagerHolder {
        public static final BusinessFlowStateManager INSTANCE = new BusinessFlowStateManager();

        public static BusinessFlowStateManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * key:originState->targetState
     */
    public final Map<String, AbnormalStateSwitch> createAbnormalStateSwitches() {
        // Each put takes its key from an AbnormalStateSwitch built with the same arguments as the
        // stored value, so every key equals its value's getKey().
        Map<String, AbnormalStateSwitch> map = new HashMap<>();
        // 数据采集被抢占
        map.put(new AbnormalStateSwitch(BusinessFlowState.DATA_ACQUISITION, BusinessFlowState.INTENTION_HANDLE, true,
                BusinessFlowStateManager::cancelAcquisitionFromDataAcquisition).getKey(),
                new AbnormalStateSwitch(BusinessFlowState.DATA_ACQUISITION, BusinessFlowState.INTENTION_HANDLE, true,
                        BusinessFlowStateManager::cancelAcquisitionFromDataAcquisition));
        // 数据预处理被抢占
        registerDataProcessSwitch(map);
        // Only the transitions from DATA_ACQUISITION and from DATA_PROCESS to INTENTION_HANDLE are
        // blocking, so they are allowed after cancelling acquisition; the other entries are
        // refused, and the only refused entry that still runs a behavior is
        // INTENTION_HANDLE->DATA_ACQUISITION.
        map.put(new AbnormalStateSwitch(BusinessFlowState.INTENTION_UNDERSTAND, BusinessFlowState.DATA_PROCESS, false,
                null).getKey(), new AbnormalStateSwitch(BusinessFlowState.INTENTION_UNDERSTAND,
                BusinessFlowState.DATA_PROCESS, false, null));
        map.put(new AbnormalStateSwitch(BusinessFlowState.INTENTION_UNDERSTAND, BusinessFlowState.INTENTION_UNDERSTAND,
                false, null).getKey(), new AbnormalStateSwitch(BusinessFlowState.INTENTION_UNDERSTAND,
                BusinessFlowState.INTENTION_UNDERSTAND, false, null));
        map.put(new AbnormalStateSwitch(BusinessFlowState.INTENTION_HANDLE, BusinessFlowState.DATA_ACQUISITION, false,
                BusinessFlowStateManager::requestDataAcquisition).getKey(),
                new AbnormalStateSwitch(BusinessFlowState.INTENTION_HANDLE, BusinessFlowState.DATA_ACQUISITION, false,
                        BusinessFlowStateManager::requestDataAcquisition));
        map.put(new AbnormalStateSwitch(BusinessFlowState.INTENTION_HANDLE, BusinessFlowState.INTENTION_UNDERSTAND,
                false, null).getKey(), new AbnormalStateSwitch(BusinessFlowState.INTENTION_HANDLE,
                BusinessFlowState.INTENTION_UNDERSTAND, false, null));
        // 唤醒被识别打断
        map.put(new AbnormalStateSwitch(BusinessFlowState.READYING, BusinessFlowState.INTENTION_UNDERSTAND, false,
                null).getKey(), new AbnormalStateSwitch(BusinessFlowState.READYING,
                BusinessFlowState.INTENTION_UNDERSTAND, false, null));
        // 唤醒被预处理打断
        map.put(new AbnormalStateSwitch(BusinessFlowState.READYING, BusinessFlowState.DATA_PROCESS, false, null).getKey(),
                new AbnormalStateSwitch(BusinessFlowState.READYING, BusinessFlowState.DATA_PROCESS, false, null));
        return map;
    }

    public final void registerDataProcessSwitch(Map<String, AbnormalStateSwitch> map) {
        map.put(new AbnormalStateSwitch(BusinessFlowState.DATA_PROCESS, BusinessFlowState.INTENTION_HANDLE, true,
                BusinessFlowStateManager::cancelAcquisitionFromDataProcess).getKey(),
                new AbnormalStateSwitch(BusinessFlowState.DATA_PROCESS, BusinessFlowState.INTENTION_HANDLE, true,
                        BusinessFlowStateManager::cancelAcquisitionFromDataProcess));
    }

    public final void saveState(short interactionId, BusinessFlowState status) {
        // A state is kept only when its id is at most 20 behind the current one: with the current
        // id at 30, id 10 (difference 20) is saved and id 9 (difference 21) is ignored; an id
        // ahead of the current one gives a negative difference and is saved.
        synchronized (lock) {
            // 忽略过期交互的状态
            if (BusinessFlowId.getInstance().getInteractionId() - interactionId <= MAX_STATE_HISTORY) {
                // When the map already holds 20 entries, the entry at index 0 is removed before
                // the put, which keeps the size at or below 20.
                if (this.stateHistory.size() >= MAX_STATE_HISTORY) {
                    // 保持容量限制
                    this.stateHistory.removeAt(0);
                }
                this.stateHistory.put(interactionId, status);
            }
        }
    }

    /**
     * 状态变化，且是当前业务时，通知语音球
     *
     * @param fromState     原状态
     * @param targetState   目标状态
     * @param interactionId 交互ID
     */
    public final void notifyVoiceBallStateChange(BusinessFlowState fromState, BusinessFlowState targetState,
                                                 int interactionId) {
        // Only the interaction now in progress drives the voice ball; for any other interaction
        // the history is updated without notice.
        if (interactionId != BusinessFlowId.getInstance().getInteractionId()) {
            IALog.info(TAG, "skip voice ball status changed while not current interaction");
            return;
        }
        // Same empty/unchanged test as handleAbnormalSwitch, so a switch that test refuses never
        // reaches the UI.
        if (!TextUtils.isEmpty(fromState.getBusinessFlowState()) &&
                !fromState.getBusinessFlowState().equals(targetState.getBusinessFlowState())) {
            IALog.info(TAG, "change voice ball state from " + fromState.getBusinessFlowState() + " to " +
                    targetState.getBusinessFlowState());
            UiPayload uiPayload = new UiPayload();
            // The payload carries the target state's string; it is wrapped as a SYS_FLOW_STATE UI
            // message and sent with code 208002 to the north interface module.
            uiPayload.setContent(targetState.getBusinessFlowState());
            VoiceKitMessage message =
                    VoiceKitMessage.buildUiMessage(UiMessageType.SYS_FLOW_STATE, uiPayload);
            FrameworkBus.msg().sendMsg(PlatformModule.ASSISTANT_CONTROLLER, PlatformModule.NORTH_INTERFACE,
                    208002, message);
        } else {
            IALog.info(TAG, "skip voice ball state change and stay in " + fromState.getBusinessFlowState());
        }
    }

    @Override
    public void resetState() {
        IALog.info(TAG, "resetState");
        // Clears all four per-interaction collections together under the lock; the abnormal-switch
        // table is left as built.
        synchronized (lock) {
            this.interruptInfos.clear();
            this.stateHistory.clear();
            this.recognizingHistory.clear();
            this.activeInteractions.clear();
        }
    }

    @Override
    public void saveInterruptInfo(short interactionId, InterruptTtsInfo interruptTtsInfo) {
        synchronized (lock) {
            IALog.info(TAG, "recordInterruptInfo =" + interactionId);
            // Replaces any earlier info for the same id and wraps the TTS info in a new
            // InterruptInfo; the backing map is a FixedLinkedHashMap created with size 20.
            this.interruptInfos.put(interactionId, new InterruptInfo(interruptTtsInfo));
        }
    }

    @Override
    public void setRecognizing(short interactionId, boolean isRecognizing) {
        // Applies the same 20-behind window and 20-entry cap as saveState, but to the recognizing
        // marks.
        synchronized (lock) {
            IALog.debug(TAG, "setRecognizing interactionId=" + interactionId + " recognizing=" + isRecognizing);
            // 忽略过期交互的识别标记
            if (BusinessFlowId.getInstance().getInteractionId() - interactionId <= MAX_STATE_HISTORY) {
                if (this.recognizingHistory.size() >= MAX_STATE_HISTORY) {
                    // 保持容量限制
                    this.recognizingHistory.removeAt(0);
                }
                this.recognizingHistory.put(interactionId, isRecognizing);
            }
        }
    }

    /**
     * Holds both this instance's monitor and the static lock, so a switch runs start to finish
     * without other writers that use the lock.
     */
    @Override
    public synchronized void switchTo(BusinessFlowState targetStatus, Session session) {
        synchronized (lock) {
            short interactionId = session.getInteractionId();
            // An id with no saved state starts from READYING (id 0) or PSEUDO (any other id), and
            // that start state decides which table entry applies.
            BusinessFlowState fromState = getCurrentState(interactionId);
            IALog.info(TAG, interactionId + " request state switch from " + fromState + " to " + targetStatus);

            // A refusal returns before anything is shown or recorded, but a behavior tied to the
            // transition may already have run.
            if (!handleAbnormalSwitch(fromState, targetStatus, session)) {
                IALog.warn(TAG, "invalid state switch from " + fromState + " to " + targetStatus);
                return;
            }
            // Notification uses the fromState captured above, so it runs before saveState
            // overwrites it.
            notifyVoiceBallStateChange(fromState, targetStatus, interactionId);

            saveState(interactionId, targetStatus);

            // Going back to READYING clears the recognizing mark through the bus; the static lock
            // is reentrant, so this thread can take it again if the call lands back on it.
            if (targetStatus == BusinessFlowState.READYING) {
                // 回到待命，清除识别中标记
                FrameworkBus.flowState().setRecognizing(interactionId, false);
            }
            // Entering DATA_ACQUISITION stops any speech in progress unless interrupt info was
            // saved for this interaction, in which case TTS is left alone.
            if (targetStatus == BusinessFlowState.DATA_ACQUISITION && getInterruptInfo(interactionId) == null) {
                ModuleInstanceFactory.Ability.tts().cancelSpeak();
            }
            IALog.info(TAG, "successfully state switch to " + targetStatus);
        }
    }
}
