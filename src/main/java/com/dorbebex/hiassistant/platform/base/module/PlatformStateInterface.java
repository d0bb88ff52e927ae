package com.dorbebex.hiassistant.platform.base.module;

import com.dorbebex.hiassistant.platform.base.interrupt.InterruptInfo;

/**
 * PlatformStateInterface
 *
 */
public interface PlatformStateInterface {

    /**
     * 获取当前会话
     *
     * @return SessionState
     */
    SessionState getSessionState();

    /**
     * 是否允许tts
     *
     * @return true / false
     */
    boolean isTtsAllowedByPlatform();

    /**
     * 设置AppUuid
     *
     * @param appUuid 需要设置的appUuid
     */
    void setAppUuid(String appUuid);

    /**
     * 获取AppUuid
     *
     * @return appUuid
     */
    String getAppUuid();

    /**
     * 设置隐私udid
     *
     * @param appPrivacyUdid 需要设置的appPrivacyUdid
     */
    void setAppPrivacyUdid(String appPrivacyUdid);

    /**
     * 获取AppPrivacyUdid
     *
     * @return AppPrivacyUdid
     */
    String getAppPrivacyUdid();

    /**
     * 关闭用户输入语音
     */
    void disableVoiceInput();

    /**
     * 允许用户输入语音
     */
    void enableVoiceInput();

    /**
     * 根据type获取打断信息
     *
     * @param type 录音类型{@linkplain RecordStartType}
     * @return 打断信息
     */
    InterruptInfo getInterruptInfo(short type);
}
