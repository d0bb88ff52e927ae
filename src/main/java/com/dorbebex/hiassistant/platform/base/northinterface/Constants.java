/*
 * Holds the SDK version string, which VoiceKitSdk.create logs on each call, and string keys for
 * AEC and record-timeout options; the private constructor and the nested UserData keep every
 * member static.
 */
package com.dorbebex.hiassistant.platform.base.northinterface;

/**
 * sdk常量类
 *
 */
public class Constants {
    /**
     * sdk version
     */
    public static final String VERSION = "11.0.5.206";

    /**
     * 是否开启aec算法
     */
    public static final String IS_NEED_OPEN_ASR_AEC = "isOpenAsrAec";

    /**
     * AEC开启模式
     */
    public static final String AEC_MODE = "aecMode";

    /**
     * 是否需要检查录音超时
     */
    public static final String IS_NEED_CHECK_RECORD_TIMEOUT = "isCheckRecordTimeout";

    /**
     * Private, so the class only serves as a holder of static constants.
     */
    private Constants() {
        //构造函数
    }

    public static final class UserData {
        /**
         * 首次初始化引擎时是否注册体验计划
         */
        public static final String EXPERIENCE_PLAN = "Constants.UserData.ExperiencePlan";
        /**
         * 首次初始化引擎时是否注册隐私协议
         */
        public static final String PRIVACY_AGREEMENT = "Constants.UserData.PrivacyAgreement";
    }
}
