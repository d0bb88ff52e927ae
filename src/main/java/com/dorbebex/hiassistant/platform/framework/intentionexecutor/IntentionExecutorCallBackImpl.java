/*
 * Turns ActionExecutor requests into bus messages sent from the INTENTION_EXECUTOR module. Some
 * requests loop back to the intention executor itself and re-enter
 * IntentionExecutor.processMessage: inserted results, actions, timers, guard dismissal and
 * callback results. Others go to the intention handler, the north interface or the assistant
 * controller. The class holds no state; each call only picks a message type and target.
 */
package com.dorbebex.hiassistant.platform.framework.intentionexecutor;

import com.dorbebex.hiassistant.platform.base.bean.ErrorInfo;
import com.dorbebex.hiassistant.platform.base.module.IntentionExecutorInterface;
import com.dorbebex.hiassistant.platform.base.module.PlatformModule;
import com.dorbebex.hiassistant.platform.base.module.TimerInfo;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.framework.bus.FrameworkBus;

import java.util.Optional;

/**
 * IntentionExecutorCallBackImpl class
 *
 */
public class IntentionExecutorCallBackImpl implements IntentionExecutorInterface.CallBack {
    private static final String TAG = "IntentionExecutorCallBackImpl";

    @Override
    public void onCommanderProcess(IntentionExecutorInterface.CommanderCode code, Object object) {
        // Cases that break leave a type here for the single send to the assistant controller at
        // the end; cases that return have already sent their own message. A code not listed keeps
        // 0 and still reaches that send.
        int target = 0;
        switch (code) {
            case CALL_DECISION_SERVICE:
                FrameworkBus.msg()
                        .sendMsg(
                                PlatformModule.INTENTION_EXECUTOR,
                                PlatformModule.INTENTION_HANDLER,
                                304109,
                                object);
                return;
            case UPLOAD_CLIENT_INFO:
                FrameworkBus.msg()
                        .sendMsg(
                                PlatformModule.INTENTION_EXECUTOR,
                                PlatformModule.INTENTION_HANDLER,
                                304111,
                                object);
                return;
            case UPDATE_VOICE_CONTEXT:
                target = 105012;
                break;
            case EXECUTOR_FINISHED:
                target = 105001;
                // EXECUTOR_FINISHED sends two messages: first 105011 with no body to the intention
                // handler, then 105001 with the object to the controller through the shared send.
                FrameworkBus.msg()
                        .sendMsg(
                                PlatformModule.INTENTION_EXECUTOR,
                                PlatformModule.INTENTION_HANDLER,
                                105011,
                                null);
                break;
            case START_ACQUISITION:
                target = 205001;
                break;
            case START_TIMER:
                // Only a TimerInfo object schedules anything; null or another type sends nothing.
                // The timer code itself becomes the delayed message type, so the message comes
                // back to IntentionExecutor.processMessage and reaches the executor only if that
                // type is one of its cases.
                Optional.ofNullable(object)
                        .filter(item -> item instanceof TimerInfo)
                        .map(item -> (TimerInfo) item)
                        .ifPresent(
                                info -> {
                                    IALog.debug(
                                            TAG,
                                            "onCommanderProcess START_TIMER "
                                                    + info.getTimerCode()
                                                    + " "
                                                    + info.getDelayTimeLength());
                                    FrameworkBus.msg()
                                            .sendMsgDelayed(
                                                    PlatformModule.INTENTION_EXECUTOR,
                                                    PlatformModule.INTENTION_EXECUTOR,
                                                    info.getTimerCode(),
                                                    info.getDelayTimeLength());
                                });
                return;
            case REMOVE_TIMER:
                // Removes pending messages whose type is the given Integer timer code; any other
                // object is ignored.
                Optional.ofNullable(object)
                        .filter(item -> item instanceof Integer)
                        .map(item -> (Integer) item)
                        .ifPresent(
                                timerCode -> {
                                    IALog.debug(
                                            TAG,
                                            "onCommanderProcess REMOVE_TIMER " + timerCode);
                                    FrameworkBus.msg()
                                            .removeMsg(
                                                    PlatformModule.INTENTION_EXECUTOR,
                                                    PlatformModule.INTENTION_EXECUTOR,
                                                    timerCode);
                                });
                return;
            case SEND_INSERT_RESULT:
                // Type 304101 returns to IntentionExecutor, where it goes through the
                // active-interaction check and is handled as a DM message.
                FrameworkBus.msg()
                        .sendMsg(
                                PlatformModule.INTENTION_EXECUTOR,
                                PlatformModule.INTENTION_EXECUTOR,
                                304101,
                                object);
                return;
            case SEND_ACTION_TO_EXECUTOR:
                // Type 305101 makes IntentionExecutor hand the object to
                // actionExecutor.onUiMessage.
                FrameworkBus.msg()
                        .sendMsg(
                                PlatformModule.INTENTION_EXECUTOR,
                                PlatformModule.INTENTION_EXECUTOR,
                                305101,
                                object);
                return;
            case START_INTENT_ACQUISITION:
                target = 205002;
                break;
            case CANCEL_INTERRUPT_RECOGNIZE:
                target = 205006;
                break;
            default:
                break;
        }
        FrameworkBus.msg()
                .sendMsg(
                        PlatformModule.INTENTION_EXECUTOR,
                        PlatformModule.ASSISTANT_CONTROLLER,
                        target,
                        object);
    }

    @Override
    public void onUiProcess(Object object) {
        // Same type and target that DataProcess uses for DM stream results.
        FrameworkBus.msg()
                .sendMsg(
                        PlatformModule.INTENTION_EXECUTOR,
                        PlatformModule.NORTH_INTERFACE,
                        205005,
                        object);
    }

    @Override
    public void onExecutorResult(IntentionExecutorInterface.ExecutorCode code, Object object) {
        // Both codes loop back to this module: 105004 reaches onDismissGuardCompleted and 205003
        // reaches onCallBackInfo. Other codes send nothing.
        switch (code) {
            case DISMISS_GUARD:
                FrameworkBus.msg()
                        .sendMsg(
                                PlatformModule.INTENTION_EXECUTOR,
                                PlatformModule.INTENTION_EXECUTOR,
                                105004,
                                object);
                break;
            case CALLBACK_RESULT:
                FrameworkBus.msg()
                        .sendMsg(
                                PlatformModule.INTENTION_EXECUTOR,
                                PlatformModule.INTENTION_EXECUTOR,
                                205003,
                                object);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(IntentionExecutorInterface.ErrorCode code, String description) {
        IALog.info(TAG, "onError = " + code + " ,errMsg: " + description);
        // Only SAME_DIALOG_ID_ERROR is forwarded, in an ErrorInfo built from 1 and the
        // description; all other codes are only logged.
        switch (code) {
            case SAME_DIALOG_ID_ERROR:
                ErrorInfo errorInfo = new ErrorInfo(1, description);
                FrameworkBus.msg()
                        .sendMsg(
                                PlatformModule.INTENTION_EXECUTOR,
                                PlatformModule.NORTH_INTERFACE,
                                105013,
                                errorInfo);
                break;
            default:
                break;
        }
    }
}
