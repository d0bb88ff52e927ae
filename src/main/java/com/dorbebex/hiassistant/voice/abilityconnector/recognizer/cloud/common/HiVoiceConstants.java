/*
 * Defines shared string and numeric constants for the cloud voice connection: event names,
 * processing mode names, header values and time limits. HttpConfig switches on the event names to
 * pick a URL path, a request tag and a receiver, and unless the options override it they are sent
 * as the messageName header, so changing a value here changes what the cloud side receives. Time
 * limits are in milliseconds, for example 5000 to build the down channel and 50000 for its data.
 * OTHER_CHECK_SPEAK_NUM is a frame count, 16.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.common;

/**
 * All members are compile-time constants, so classes that use them copy the values in when they
 * are compiled; after editing a value, dependent code must be recompiled, and values used as case
 * labels in one switch must stay distinct.
 */
public class HiVoiceConstants {
    /**
     * Private and empty so that no instance is created; the class is used only through its static
     * fields.
     */
    private HiVoiceConstants() {
    }
    /**
     * 语音识别事件
     */
    public static final String EVENT_SPEECH_RECOGNIZER = "speechRecognize";
    /**
     * 文本请求
     */
    public static final String EVENT_TEXT_RECOGNIZER = "textRecognize";
    /**
     * 唤醒词事件
     */
    public static final String EVENT_WAKEUP_WORDS = "wakeupWords";
    /**
     * 更新命令返回
     */
    public static final String EVENT_UPDATE_USER_EVENT = "updateEvent";
    /**
     * 同步设备上下文
     */
    public static final String EVENT_UPDATE_VOICE_CONTEXT = "updateVoiceContext";
    /**
     * 回传文件
     */
    public static final String EVENT_UPLOAD_TO_OBS = "uploadData2Obs";
    /**
     * 热词更新
     */
    public static final String EVENT_COMMON_UPDATE_MESSAGENAME = "userDataUpdate";
    /**
     * 热词删除
     */
    public static final String EVENT_COMMON_DELETE_MESSAGENAME = "userDataDelete";
    /**
     * ids联系人更新
     */
    public static final String EVENT_CONTACT_UPDATE_MESSAGENAME = "contactUpdate";
    /**
     * ids联系人删除
     */
    public static final String EVENT_CONTACT_DELETE_MESSAGENAME = "contactDelete";
    /**
     * 鉴权
     */
    public static final String EVENT_AUTH = "generateToken";
    /**
     * 文本转音频
     */
    public static final String EVENT_TEXT_TO_AUDIO = "text2Audio";
    /**
     * 更新token
     */
    public static final String EVENT_AUTH_UPDATE = "updateToken";
    /**
     * 更新access Token
     */
    public static final String EVENT_AUTH_AT_UPDATE = "updateAccessToken";
    /**
     * 云侧切换
     */
    public static final String EVENT_AUTH_SWITCH = "switchRealMachine";
    /**
     * 取消隐私协议
     */
    public static final String EVENT_CANCEL_PRIVACY = "CancelPrivacyAgreement";

    /**
     * nlu
     */
    public static final String NLU_CLOUD_MODE = "NLU_CLOUD";

    /**
     * hiskill
     */
    public static final String EVENT_HISKILL = "HISKILL";

    /**
     * listen
     */
    public static final String LISTEN_MODE = "ASR_LISTEN";
    /**
     * ASR_NLP
     */
    public static final String ASR_NLP_MODE = "ASR_NLP";
    /**
     * ASR
     */
    public static final String ASR_MODE = "ASR";
    /**
     * 语音端到端 分发
     */
    public static final String EVENT_POST_OPERATION_MESSAGE = "postOperationMessage";
    /**
     * 扩展报文的类型的key
     */
    public static final String EVENT_TYPE = "eventType";
    /**
     * 下云通道空闲重连时间：40s
     */
    public static final int DEFAULT_IDLE_KEEP_TIME = 40000;
    /**
     * 请求的响应时延上限，单位：毫秒
     */
    public static final int DEFAULT_RESPONSE_MAX_TIME = 4000;
    /**
     * 大模型请求的响应时延上限，单位：毫秒
     */
    public static final int GPT_RESPONSE_MAX_TIME = 40000;
    /**
     * 下云通道建连最长时间：5秒
     */
    public static final int DEFAULT_CONNECT_CREATE_MAX_TIME = 5000;
    /**
     * 下云通道数据接收最长时间：50秒
     */
    public static final int DEFAULT_DOWN_CHANNEL_RESPONSE_TIME = 50000;
    /**
     * 心跳
     */
    public static final String EVENT_HEART = "heartBeat";
    /**
     * 认证请求
     */
    public static final String EVENT_OPERATION_AUTH = "operationAuthRequest";
    /**
     * 快应用默认版本号
     */
    public static final int DEFAULT_FAST_APP_VERSION = -10;
    /**
     * 按住说话
     */
    public static final String PRESS_AND_HOLD = "PRESS_AND_HOLD";

    /**
     * 默认语音的aue
     */
    public static final String DEFAULT_VOICE_AUE = "raw";

    /**
     * 语音aue的key
     */
    public static final String VOICE_AUE = "voiceAue";
    /**
     * 每十六帧计算一次说话超时
     */
    public static final int OTHER_CHECK_SPEAK_NUM = 16;


}
