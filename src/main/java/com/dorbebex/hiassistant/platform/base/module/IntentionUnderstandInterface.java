package com.dorbebex.hiassistant.platform.base.module;

import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;

/**
 * IntentionUnderstandInterface
 *
 */
public interface IntentionUnderstandInterface {

    /**
     * onResult delivers the VoiceKitMessage as a JSON string, not a parsed object, so receivers
     * must parse it themselves.
     */
    interface CallBack {
        /**
         * onStart
         */
        void onStart();

        /**
         * 全链路返回
         *
         * @param vkResult 全链路返回的VoiceKitMessage的json
         */
        void onResult(String vkResult);
    }

    /**
     * 初始化
     *
     * @param callback CallBack
     */
    void init(CallBack callback);

    /**
     * 开始意图理解
     *
     * @param msg AssistantMessage
     */
    void startIntentionUnderstand(AssistantMessage<?> msg);

    /**
     * 处理消息
     *
     * @param msg AssistantMessage
     */
    void handleIntentionUnderstandResult(AssistantMessage<?> msg);


}
