/*
 * Defines a pre-check hook that picks directives from a recognition result. Both default overloads
 * can be overridden, and the VoiceKitMessage overload delegates to the Payload overload.
 */
package com.dorbebex.hiassistant.platform.base.module;

import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

import java.util.ArrayList;
import java.util.List;

/**
 * DirectivesManagerInterface
 *
 */
public interface DirectivesManagerInterface {
    /**
     * 预检查情景/情绪
     *
     * @param msg           payload.msg对象
     * @param directiveList 意图返回中的渲染信息
     * @return 用于预检查的directive列表
     */
    default List<HeaderPayload> preCheckDirectives(Payload msg, List<HeaderPayload> directiveList) {
        // The default yields an empty list, so unless overridden no directive is pre-checked.
        return new ArrayList<>();
    }

    /**
     * 预检查情景/情绪
     *
     * @param vkMessage     payload.msg对象
     * @param directiveList 意图返回中的渲染信息
     * @return 用于预检查的directive列表
     */
    default List<HeaderPayload> preCheckDirectives(VoiceKitMessage vkMessage, List<HeaderPayload> directiveList) {
        // A null message returns the input list unchanged. Otherwise the DialogInfo/NLPRecognizer
        // payload, or null if it is absent, goes to the Payload overload.
        if (vkMessage != null) {
            HeaderPayload vkDialogInfoPayload = vkMessage.getVoicePayload("DialogInfo", "NLPRecognizer");
            Payload msg = null;
            if (vkDialogInfoPayload != null) {
                msg = vkDialogInfoPayload.getPayload();
            }
            return preCheckDirectives(msg, directiveList);
        }
        return directiveList;
    }
}
