/*
 * Receives UI-bound assistant messages; long work here would block the main thread it runs on.
 */
package com.dorbebex.hiassistant.platform.base.module;

import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;

public interface IUiMsgHandler {
    /**
     * 处理UI消息
     * 注意：这个处理过程会在主线程中调用
     * @param uiMsg uiMsg
     */
    void handleUiMessage(AssistantMessage<?> uiMsg);
}
