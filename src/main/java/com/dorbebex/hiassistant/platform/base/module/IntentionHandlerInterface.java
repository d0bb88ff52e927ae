package com.dorbebex.hiassistant.platform.base.module;

import com.dorbebex.hiassistant.platform.base.bean.recognize.CmdData;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;

/**
 * IntentionHandlerInterface
 *
 */
public interface IntentionHandlerInterface {
    /**
     * CallBack
     */
    interface CallBack {
        /**
         * disResult
         *
         * @param cmdData 意图返回的指令
         */
        void onDisResult(CmdData cmdData);

        /**
         * 事件返回
         *
         * @param vkMessage 全链路返回的VoiceKitMessage
         */
        void onEventResult(VoiceKitMessage vkMessage);

        /**
         * 全流程返回，
         *
         * @param vkMessage 全链路返回的VoiceKitMessage
         */
        void onResult(VoiceKitMessage vkMessage);

        /**
         * 全流程返回,
         *
         * @param vkMessage 全链路含有新状态信息的VoiceKitMessage
         */
        void onUpdateVoiceContextResult(VoiceKitMessage vkMessage);
    }

    /**
     * 初始化
     *
     * @param callback         CallBack
     * @param directivesManage DirectivesManagerInterface
     */
    void init(CallBack callback, DirectivesManagerInterface directivesManage);

    /**
     * 开始意图处理
     *
     * @param msg 业务统一入口传递的cmd指令或全链路返回的data结果
     */
    void startIntentionHandler(AssistantMessage<?> msg);

    /**
     * 处理业务返回的结果
     */
    void handleIntentionHandlerResult(AssistantMessage<?> msg);

    /**
     * 处理用户没有网络的情况
     */
    void handleBusinessAbort(AssistantMessage<?> msg);

    /**
     * 处理用户主动插入等待事件
     *
     * @param msg 事件类型msg
     */
    void handleEventResult(AssistantMessage<?> msg);

    /**
     * 处理小e返回等待结果
     */
    void handleDmWaitingResult();

    /**
     * 调用决策服务
     *
     * @param msg message
     */
    void handleCallDecisionService(AssistantMessage<?> msg);

    /**
     * 分发VoiceKit返回的msg
     *
     * @param vkMessage VoiceKitMessage
     */
    void handleIntentionExecutorResult(VoiceKitMessage vkMessage);

    /**
     * 处理全链路返回的TTP返回的结果
     *
     * @param msg 结果msg
     */
    void handleDisResult(AssistantMessage<?> msg);

    /**
     * 触发引擎返回全链路信息，表示asr识别结束
     *
     * @param msg 全链路信息
     */
    void handleLastResultAcquired(AssistantMessage<?> msg);

    /**
     * 处理个人助手上下文信息更新结果
     */
    void handleUpdateVoiceContextResult(AssistantMessage<?> msg);
}
