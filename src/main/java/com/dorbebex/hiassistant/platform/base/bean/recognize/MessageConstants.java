/*
 * Defines string constants for the messaging protocol: the MSG_NAME values name message kinds such
 * as recognition start, command arbitration, dialog results and context or event updates, while
 * the MSG_RECEIVER values name the endpoints a message is addressed to, such as cloud DM, native
 * DM, NLU, ASR, DS and APA. The update messages come in request and reply pairs, the reply name
 * being the request name followed by "Rsp".
 */
package com.dorbebex.hiassistant.platform.base.bean.recognize;

/**
 * 消息消息体
 *
 */
public class MessageConstants {
    /**
     * asr启动识别请求
     */
    public static final String MSG_NAME_START_RECOGNIZE = "startRecognize";

    /**
     * 命令仲裁请求
     */
    public static final String MSG_NAME_COMMAND_HANDLE = "commandHandle";

    /**
     * 客户端控制命令
     */
    public static final String MSG_NAME_DIALOG_CONTROL = "dialogControl";

    /**
     * 对话结果及命令结果请求
     */
    public static final String MSG_NAME_DIALOG_RESULT = "dialogResult";

    /**
     * 低优先级话术
     */
    public static final String MSG_NAME_LOW_PRIORITY_DIALOG_RESULT = "lowPriorityDialogResult";

    /**
     * NLU后处理发送的对话结果请求
     */
    public static final String MSG_NAME_POST_RESULT = "postResult";

    /**
     * 它端更新上下文请求
     */
    public static final String MSG_NAME_UPDATE_VOICE_CONTEXT = "updateVoiceContext";

    /**
     * 更新上下文应答
     */
    public static final String MSG_NAME_UPDATE_VOICE_CONTEXT_RSP = "updateVoiceContextRsp";

    /**
     * 它端更新事件请求
     */
    public static final String MSG_NAME_UPDATE_VOICE_EVENT = "updateVoiceEvent";

    /**
     * 更新事件应答
     */
    public static final String MSG_NAME_UPDATE_VOICE_EVENT_RSP = "updateVoiceEventRsp";

    /**
     * 云端DM地址
     */
    public static final String MSG_RECEIVER_CLOUD_DM = "DM";

    /**
     * 本地NDM地址
     */
    public static final String MSG_RECEIVER_NATIVE_DM = "NativeDM";

    /**
     * NLU服务地址
     */
    public static final String MSG_RECEIVER_NLU = "NLU";

    /**
     * ASR服务地址
     */
    public static final String MSG_RECEIVER_ASR = "ASR";

    /**
     * DS服务地址
     */
    public static final String MSG_RECEIVER_DS = "DS";

    /**
     * APA服务地址
     */
    public static final String MSG_RECEIVER_APA = "APA";

    /**
     * The private constructor stops instantiation, so the class serves only its static fields.
     */
    private MessageConstants() {
    }

}
