/*
 * Groups SharedPreferences key strings into nested classes by topic: common settings, privacy
 * identifiers, location and enrollment. Changing a value changes the key that is read, so data
 * stored under the old key is no longer found.
 */
package com.dorbebex.hiassistant.platform.base.storage;

/**
 * sharedPreference key 定义类，防止重名
 *
 */
public final class SettingsKeyDefine {
    /**
     * 普通配置信息
     */
    public static final class Common {
        /**
         * 是否同意隐私声明key
         */
        public static final String VOICE_APP_FIRST_PRIVACY_AGREE_KEY = "app_privacy_agree";

        /**
         * 是否开启语音优化operation
         */
        public static final String KEY_USER_EXPERIENCE_PLAN_SWITCH = "user_experience_plan_switch";
        /**
         * 语音识别语言
         */
        public static final String KEY_VOICE_LANGUAGE = "key_dialogue_language";

        public static final String KEY_LOCK_SCREEN_DIAL_CALL_SWITCH = "lock_screen_dial_call_switch";

        /**
         * 不对外开放，仅对内
         */
        private Common() {
        }
    }

    /**
     * 隐私信息
     *
     */
    public static final class Privacy {
        /**
         * Keys under which the privacy-related UUID and UDID values are stored.
         */
        public static final String VOICE_APP_PRIVACY_UUID_KEY = "app_privacy_uuid";

        public static final String VOICE_APP_PRIVACY_UDID_KEY = "app_privacy_udid";

        private Privacy() {
        }
    }

    /**
     * 存放位置信息和城市信息
     *
     */
    public static final class Location {
        /**
         * Unlike Common and Privacy, Location and Enroll have no private constructor, so they can
         * be instantiated.
         */
        public static final String KEY_LOCATION = "location_values";
    }

    public static final class Enroll {
        public static final String KEY_LANGUAGE = "oneshot_language";
    }
}
