/*
 * Lists UI message kinds, each paired with a name string and a namespace. Eight of them use
 * "UiDisplay", eleven use "SdkCallback" and four use "SdkTtsCallback".
 */
package com.dorbebex.hiassistant.platform.base.bean.ui;

public enum UiMessageType {
    CARD_DISPLAY("cardDisplay", "UiDisplay"),
    CARD_STREAM_DISPLAY("cardStreamDisplay", "UiDisplay"),
    ASR_TEXT_DISPLAY("asrTextDisplay", "UiDisplay"),
    VOICE_VOLUME_DISPLAY("voiceVolumeDisplay", "UiDisplay"),
    SYS_FLOW_STATE("sysFlowState", "UiDisplay"),
    CONTROL("control", "UiDisplay"),
    CHIPS_DISPLAY("chipsDisplay", "UiDisplay"),
    UI_BACKGROUD("uiBackground", "UiDisplay"),
    ON_INIT("onInit", "SdkCallback"),
    ON_INIT_ERROR("onInitError", "SdkCallback"),
    ON_RECOGNIZER_INIT("onRecognizerInit", "SdkCallback"),
    ON_RECOGNIZER_CANCEL("onRecognizerCancel", "SdkCallback"),
    START_RECORD("startRecord", "SdkCallback"),
    STOP_RECORD("stopRecord", "SdkCallback"),
    SPEECH_BEGIN("speechBegin", "SdkCallback"),
    SPEECH_END("speechEnd", "SdkCallback"),
    START_TEXT_RECOGNIZE("startTextRecognize", "SdkCallback"),
    RELEASE_ENGINE("releaseEngine", "SdkCallback"),
    INIT_ENGINE("initEngine", "SdkCallback"),
    ON_INIT_TTS_ENGINE("onInitTtsEngine", "SdkTtsCallback"),
    ON_TTS_COMPLETE("onTtsComplete", "SdkTtsCallback"),
    ON_TTS_START("onTtsStart", "SdkTtsCallback"),
    ON_TTS_ERROR("onTtsError", "SdkTtsCallback");
    
    /**
     * Distinct from Enum.name(): for CARD_DISPLAY, getName() returns "cardDisplay" while name()
     * returns "CARD_DISPLAY".
     */
    private String name;
    private String namespace;

    private UiMessageType(String name, String namespace) {
        this.name = name;
        this.namespace = namespace;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Several constants share a namespace, so the namespace alone does not identify a constant.
     * Name and namespace together do, since no two constants repeat a name.
     */
    public String getNamespace() {
        return this.namespace;
    }
}
