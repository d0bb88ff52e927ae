/*
 * Gathers the string keys for Intent extras, along with the fixed values that a few of those keys
 * take. Some keys pair with values: EXT_TTS_STREAM_TYPE takes TTS_STREAM_TYPE_MUSIC (3) or
 * TTS_STREAM_TYPE_TTS (9), SCOPE takes one of the three hn_*_recognizer strings, and EXT_DATA_TYPE
 * takes COMMAND_DATA_TYPE. Dotted keys such as "GPSLocation.depLocation" are single flat keys,
 * because Intent extras have no nesting. EXT_LANGUAGE and EXT_DATA_TYPE have the same text as
 * DataServiceInterface.LANGUAGE and DATA_TYPE, so in one Bundle they name the same entry and the
 * later put overwrites the earlier.
 */
package com.dorbebex.hiassistant.platform.base.northinterface.recognize;

/**
 * 识别引擎人参
 *
 */
public final class RecognizerIntent {
    /**
     * 打断信息
     */
    public static final String EXT_INTERRUPT_INFO = "interruptInfo";

    /**
     * intent for sdk data.
     */
    public static final String EXT_INTENT_FOR_SDK = "intentForSdk";

    /**
     * 流式Asr，结束说话
     */
    public static final String STOP_THIS_TURN = "stopThisTurn";

    /**
     * 流式Asr，结束说话和任务
     */
    public static final String STOP_ALL_BUSINESS = "stopAllBusiness";

    /**
     * 外部传入离线识别的audio format
     */
    public static final String EXT_AUDIO_ENCODING = "audioEncoding";

    /**
     * 认证参数 AK
     */
    public static final String EXT_AUTH_AK = "authAk";

    /**
     * 认证参数 SK
     */
    public static final String EXT_AUTH_SK = "authSk";

    /**
     * 认证参数 HWAT
     */
    public static final String EXT_AUTH_HWAT = "authHwAt";

    /**
     * 第三方应用的ClientId(Android: application packageName,IOS: application bundleId)
     */
    public static final String EXT_CLIENT_ID = "clientId";

    /**
     * AppVer + appId
     */
    public static final String EXT_DEVICE_ID_3RD = "deviceId3rd";

    /**
     * ISO 639 格式的Locale，优先用于语音识别的Locale
     */
    public static final String EXT_LANGUAGE = "language";

    /**
     * 是否允许使用云侧语音
     */
    public static final String EXT_FULL_SCENE = "isSupportFullScene";

    /**
     * 停止说话的类型，auto 枚举表示auto_stop， init枚举表示init_stop
     */
    public static final String EXT_STOP_TYPE = "ext_stop_type";

    /**
     * asr、nlu、dm(会话管理)的结果
     */
    public static final String EXT_RECOGNIZE_SESSION = "recognize_session";

    /**
     * 播报语句ID
     */
    public static final String EXT_UTTERANCE_ID = "utteranceId";

    /**
     * 设备名称，可用枚举表示，默认传“phone”
     */
    public static final String EXT_DEVICE_NAME = "deviceName";

    /**
     * 是否支持长对话， 默认为false，true支持
     */
    public static final String EXT_CONTINUOUS_DIALOGUE = "continuousDialogue";

    /**
     * asr、cordination request
     */
    public static final String EXT_TEXT_VALUE = "text";

    /**
     * 平台侧1.0 多模输入json转换json字符串时的JsonKey
     */
    public static final String EXT_VOICE_CONTEXT = "client_context";

    /**
     * 是否传输三方结果，不传默认有底dm逻辑,
     * true标识asr直接输出ASR结果，标记 AR_CONFIDENCE_LEVEL_THIRDPARTY_CONFIRM_SUCCESS ，
     * false标识走底dm，标记AR_CONFIDENCE_LEVEL_THIRDPARTY_UNKNOWN
     */
    public static final String EXT_NO_ASR = "no_asr";

    /**
     * 自录音传送数据，值为byte[]类型
     */
    public static final String EXT_SELF_RECORDING = "self_record";

    /**
     * 业务唤醒来源，如主麦，副麦
     */
    public static final String EXT_STARTUP_MODE = "startupMode";

    /**
     * 识别业务的模式，如语音指令、输入法语音输入等
     */
    public static final String EXT_RECOGNIZE_MODE = "recognize_mode";

    /**
     * 离线识别引擎初始化，默认false
     */
    public static final String EXT_INIT_IF_NECESSARY = "ext_init_if_necessary";

    /**
     * 是否释放引擎
     */
    public static final String EXT_RELEASE_ENGINE = "releaseEngine";

    /**
     * 是否需要返回意图信息
     */
    public static final String EXT_IS_NEED_DIS_CALLBACK = "isNeedDisCallback";

    /**
     * 协同场景下议题是否需要携带设置图靶信息,true为携带
     */
    public static final String EXT_SETTING_LOCATION = "settingLocation";

    /**
     * 协同场景下议题是否需要携带起点信息
     */
    public static final String EXT_DEP_LOCATION_UPDATE = "GPSLocation.depLocation";

    /**
     * 协同场景下议题是否需要携带终点信息
     */
    public static final String EXT_DES_LOCATION_UPDATE = "GPSLocation.desLocation";

    /**
     * 协同场景下供应商是否需要包含有sim卡信息
     */
    public static final String EXT_IS_SIMCARD_EXIST = "isSimCardExist";

    /**
     * 协同场景下供应商是否需要包含有国家码信息
     */
    public static final String EXT_HOME_COUNTRY_CODE = "HomeCountry.countryCode";

    /**
     * 协同场景下供应商是否需要包含拜访国信息
     */
    public static final String EXT_ROAMING_COUNTRY_CODE = "RoamingCountry.countryCode";

    /**
     * 协同场景下供应商是否需要包含语区信息
     */
    public static final String EXT_SPEECH_ACCENT = "speechAccent";

    /**
     * 协同场景下供应商是否需要包含是否为体验计划信息
     */
    public static final String EXT_IS_EXPERIENCE_PLAN = "isExperiencePlan";

    /**
     * GPS经度信息
     */
    public static final String EXT_GPS_LONGITUDE = "gps_longitude";

    /**
     * GPS纬度信息
     */
    public static final String EXT_GPS_LATITUDE = "gps_latitude";

    /**
     * 是否为协同后的首轮对话
     */
    public static final String EXT_FIRST_DIALOG_AFTER_COORDINATION = "firstDialogAfterCoordination";

    /**
     * 是否已分发
     */
    public static final String EXT_IS_DISPATCHED = "isDispatched";

    // for text and tts

    /**
     * tts stream type for 流类型枚举
     */
    public static final String EXT_TTS_STREAM_TYPE = "streamType";

    /**
     * 音乐流类型
     */
    public static final int TTS_STREAM_TYPE_MUSIC = 3;

    /**
     * TTS流类型
     */
    public static final int TTS_STREAM_TYPE_TTS = 9;
    /**
     * sessionId 会话源
     */
    public static final String KEY_SESSION_ID = "sessionId";
    /**
     * 访问语音意图的数据类型, 目前只有 COMMAND
     */
    public static final String EXT_DATA_TYPE = "dataType";
    /**
     * COMMAND
     */
    public static final String COMMAND_DATA_TYPE = "COMMAND";
    /**
     * 识别引擎
     */
    public static final String SCOPE = "scope";
    /**
     * 本地识别引擎
     */
    public static final String HN_LOCAL_RECOGNIZER = "hn_local_recognizer";
    /**
     * 云侧识别引擎
     */
    public static final String HN_CLOUD_RECOGNIZER = "hn_cloud_recognizer";
    /**
     * recordType 识别引擎录音时采用的音频流类型
     */
    public static final String RECORD_TYPE = "recordType";
    /**
     * AUTO
     */
    public static final String HN_AUTO_RECOGNIZER = "hn_auto_recognizer";

    /**
     * The constructor is private and the class is final, so RecognizerIntent cannot be
     * instantiated from outside or subclassed. All members are static constants read directly, as
     * in intent.putExtra(RecognizerIntent.SCOPE, RecognizerIntent.HN_LOCAL_RECOGNIZER).
     */
    private RecognizerIntent() {

    }
}
