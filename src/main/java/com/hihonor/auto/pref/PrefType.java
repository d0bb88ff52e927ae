/*
 * Defines the app's named preference entries, each pairing the string key a value is stored under
 * with a typed default for when nothing is stored yet. Which default type a constant gets is fixed
 * at compile time by the constructor overload its second argument matches. Only the field for that
 * type is set, and the others keep Java's zero values (false, 0, 0L, null). No getter checks that
 * it matches how the constant was built. The nested BusinessType bundles three of these constants
 * per case, so callers can reach related keys through one value.
 */
package com.hihonor.auto.pref;

public enum PrefType {
    /**
     * A null default fits no primitive overload, so it resolves to the String constructor and
     * getDefaultStringValue returns null; the other defaults for such a constant read as false, 0
     * and 0L.
     */
    PREF_APP_UUID("APP_UUID", null),
    PREF_APP_FIRST_RUN("APP_FIRST_RUN", true),
    PREF_SYNC_CRALIFE_HISTORY_DEVICE("sync_cralife_history_device", true),
    PREF_GALDERA_FIRST_LOAD("GALDERA_FIRST_LOAD", true),
    PREF_FIRST_CONNECTED("APP_FIRST_CONNECTED", true),
    PREF_HONORAUTO_USER_AGREEMENT_ACCEPTED("HONORAUTO_USER_AGREEMENT_ACCEPTED", false),
    PREF_HONORAUTO_USER_AGREEMENT_ACCEPTED_TYPE("HONORAUTO_USER_AGREEMENT_ACCEPTED_TYPE", 0),
    PREF_HONORAUTO_USER_AGREEMENT_ACCEPTED_VERSION("HONORAUTO_USER_AGREEMENT_ACCEPTED_VERSION", 0),
    PREF_HONORAUTO_USER_AGREEMENT_VERSION("PREF_USER_AGREEMENT_VERSION", 0),
    PREF_GALDERA_USER_AGREEMENT_ACCEPTED("GALDERA_USER_AGREEMENT_ACCEPTED", false),
    PREF_HONORAUTO_USER_GAIN_DISABLE("HONORAUTO_USER_GAIN_DISABLE", false),
    DRIVE_MODE_GAIN_ACCEPTED("DRIVE_MODE_GAIN_ACCEPTED", false),
    PREF_HONORAUTO_DRIVE_MODE_DISABLE("HONORAUTO_DRIVE_MODE_DISABLE", false),
    PREF_GALDERA_SHORTCUT_VERSION("GALDERA_SHORTCUT_VERSION", 0),
    PREF_AUTO_SHORTCUT_VERSION("AUTO_SHORTCUT_VERSION", 0),
    DRIVE_MODE_GAIN_BR_CONNECT_COUNT("DRIVE_MODE_GAIN_BR_CONNECT_COUNT", 0),
    /**
     * An empty-string default differs from the null ones: getDefaultStringValue returns a non-null
     * "" for these entries.
     */
    PREF_GALDERA_DEFAULT_MAP_APP("GALDERA_DEFAULT_MAP_APP", ""),
    PREF_GALDERA_DEFAULT_MEDIA_APP_ITEM("GALDERA_DEFAULT_MEDIA_APP_ITEM", ""),
    PREF_GALDERA_DEFAULT_APP_ITEM("GALDERA_DEFAULT_APP_ITEM", ""),
    PREF_GALDERA_WALLPAPER_NAME("GALDERA_WALLPAPER_NAME", ""),
    PREF_CAR_PROTOCOL_TYPE("CAR_PROTOCOL_TYPE", 0),
    PREF_QUICK_NAVI_HOME_DES("QUICK_NAVI_HOME_DES", null),
    PREF_QUICK_NAVI_COMPANY_DES("QUICK_NAVI_COMPANY_DES", null),
    PREF_COMMUTING_INFORMATION_SAFE("preference_commuting_information_settings", true),
    PREF_GALDERA_VOICE_ALERT("preference_key_voice_settings", true),
    PREF_GALDERA_HANDFREE_CALL("preference_key_call_settings", false),
    PREF_GALDERA_CARUI_DISPLAY_MODE("GALDERA_CARUI_DISPLAY_MODE", 1),
    /**
     * A bare 0 is an int literal, so time-like entries such as this one use the int constructor;
     * getDefaultLongValue still yields 0 here because mDefaultLongValue keeps its zero value, so
     * reading them as long gives the same default.
     */
    PREF_LAST_VERSION_CHECK_TIME("PREF_LAST_VERSION_CHECK_TIME", 0),
    PREF_GALDERA_RECOMMEND_SHOULD_SHOW("GALDERA_RECOMMEND_SHOULD_SHOW", 0),
    PREF_AUTO_PROTOCOL_TYPE("persist.sys.auto.protocol.type", 0),
    PREF_DEL_APP_TIP("DEL_APP_TIP", false),
    PREF_GALDERA_ACTIVITY_SHOWN("GALDERA_ACTIVITY_SHOWN", false),
    PREF_GALDERA_RECOMMEND_ALERT("HICAR_GALDERA_RECOMMEND_ALERT", 0),
    PREF_RECENT_MEDIA_APP_LIST("RECENT_MEDIA_APP_LIST", false),
    PREF_IS_SUPPORT_SMART_CABIN("KEY_IS_SUPPORT_SMART_CABIN", true),
    PREF_BOX_CONNECT_TIP("BOX_CONNECT_TIP", false),
    PREF_GALDERA_PREFIX_URL("GALDERA_PREFIX_URL", ""),
    PREF_SORTED_DEVICES_HISTORY("SORTED_DEVICES_HISTORY", ""),
    PREF_USER_PREFER_PROTOCOL("USER_PREFER_PROTOCOL", 0),
    PREF_USER_REMEMBER_CHOOSE("PREF_USER_REMEMBER_CHOOSE", true),
    PREF_USER_PREFER_PROTOCOL_NOT_REMEMBER("PREF_USER_PREFER_PROTOCOL_NOT_REMEMBER", 0),
    PREF_USER_OPERATION("PREF_USER_OPERATION", 0),
    PREF_INCOMING_VOIP_REMINDER("PREF_INCOMING_VOIP_REMINDER", true),
    PREF_SMART_APP_TRANSFER("PREF_SMART_APP_TRANSFER", true),
    PREF_TRADITION_CAST_TRANSFER("PREF_TRADITION_CAST_TRANSFER", true),
    PREF_GALDERA_IS_USED("PREF_GALDERA_IS_USED", false),
    PREF_DRVIEMODE_IS_USED("PREF_DRVIEMODE_IS_USED", false),
    PREF_IS_SUPPORT_FEATURE_ICCE("KEY_IS_SUPPORT_FEATURE_ICCE", true),
    PREF_IS_SUPPORT_ICCE_AUTO_RECONNECT("PREF_IS_SUPPORT_ICCE_AUTO_RECONNECT", true),
    PREF_IS_SUPPORT_FEATURE_ICCE_DESKTOP("KEY_IS_SUPPORT_FEATURE_ICCE_DESKTOP", true),
    PREF_IS_SUPPORT_MUTLI_AUDIO_ICCE("KEY_IS_SUPPORT_MULTI_AUDIO_ICCE", false),
    PREF_UNIQUE_DEVICE_ID("PREF_UNIQUE_DEVICE_ID", null),
    PREF_GALDERA_ACTIVATION_ID("PREF_GALDERA_ACTIVATION_ID", null),
    PREF_GALDERA_ACTIVATION_STATUS("PREF_GALDERA_ACTIVATION_STATUS", 2),
    PREF_RECOMMEND_MEDIA_SWITCH_STATE("PREF_RECOMMEND_MEDIA_SWITCH_STATE", true),
    PREF_LAST_MORNING_RECOMMEND_MEDIA_CARD_DAY_TIME("PREF_LAST_MORNING_RECOMMEND_MEDIA_CARD_DAY_TIME", ""),
    PREF_LAST_EVENING_RECOMMEND_MEDIA_CARD_DAY_TIME("PREF_LAST_EVENING_RECOMMEND_MEDIA_CARD_DAY_TIME", ""),
    PREF_LAST_NORMAL_RECOMMEND_MEDIA_CARD_DAY_TIME("PREF_LAST_NORMAL_RECOMMEND_MEDIA_CARD_DAY_TIME", ""),
    PREF_DRIVE_MODE_RECOMMEND_MEDIA_SWITCH_STATE("PREF_DRIVE_MODE_RECOMMEND_MEDIA_SWITCH_STATE", true),
    PREF_DRIVE_MODE_RECOMMEND_CRUISE_SWITCH_STATE("PREF_DRIVE_MODE_RECOMMEND_CRUISE_SWITCH_STATE", true),
    PREF_LAST_BUSINESS_CARD_ID("PREF_LAST_BUSINESS_CARD_ID", null),
    /**
     * -1 is an int literal, so getDefaultIntValue returns -1 while getDefaultLongValue returns 0;
     * reading this entry's default as a long would not give -1.
     */
    PREF_CAR_LAUNCHER_CONNECT_TOTAL("PREF_CAR_LAUNCHER_CONNECT_TOTAL", -1),
    PREF_BUSINESS_CARD_SHOW_NUM_LANE_LEVEL_NAVIGATION("PREF_BUSINESS_CARD_SHOW_NUM_LANE_LEVEL_NAVIGATION", 0),
    PREF_BUSINESS_CARD_SHOW_NUM_CRUISE("PREF_BUSINESS_CARD_SHOW_NUM_CRUISE", 0),
    PREF_BUSINESS_CARD_SHOW_NUM_NETEASE_CLOUDMUSIC("PREF_BUSINESS_CARD_SHOW_NUM_NETEASE_CLOUDMUSIC", 0),
    PREF_USER_USED_NAVI_CRUISE("PREF_USER_USED_NAVI_CRUISE", false),
    PREF_USER_USED_LANE_LEVEL_NAVIGATION("PREF_USER_USED_LANE_LEVEL_NAVIGATION", false),
    PREF_USER_USED_NETEASE_CLOUDMUSIC("PREF_USER_USED_NETEASE_CLOUDMUSIC", false),
    PREF_SUPPORT_SERVICE_ID("PREF_SUPPORT_SERVICE_ID", "YOUR_SUPPORT_SERVICE_ID"),
    PREF_LAST_USED_CAR("PREF_LAST_USED_CAR", null),
    PREF_DRIVE_MODE_LAST_USED_MEDIA_APP("PREF_DRIVE_MODE_LAST_USED_MEDIA_APP", ""),
    PREF_ICCE_RECONNECT_FAIL_COUNT("PREF_ICCE_RECONNECT_FAIL_COUNT", 0),
    PREF_ICCE_RECONNECT_LAST_FAIL_TIME("PREF_ICCE_RECONNECT_LAST_FAIL_TIME", 0),
    PREF_ICCE_RECONNECT_FIRST_FAIL_TIME("PREF_ICCE_RECONNECT_FIRST_FAIL_TIME", 0),
    PREF_ICCE_AUTO_RECONNECT_FAIL_COUNT("PREF_ICCE_AUTO_RECONNECT_FAIL_COUNT", 0),
    PREF_ICCE_AUTO_RECONNECT_LAST_FAIL_TIME("PREF_ICCE_AUTO_RECONNECT_LAST_FAIL_TIME", 0),
    PREF_ICCE_AUTO_RECONNECT_FIRST_FAIL_TIME("PREF_ICCE_AUTO_RECONNECT_FIRST_FAIL_TIME", 0),
    PREF_AUTO_CRUISE_SWITCH_STATE("PREF_AUTO_CRUISE_SWITCH_STATE", true),
    PREF_DRIVE_SAFETY_WINDOW_STATE("PREF_DRIVE_SAFETY_WINDOW_STATE", false),
    PREF_AUDIO_CONTROL_STRATEGY("PREF_AUDIO_CONTROL_STRATEGY", 1),
    /**
     * The L suffix selects the long constructor, so only getDefaultLongValue returns -1 here, and
     * getDefaultIntValue returns 0.
     */
    PREF_VERSION_CODE("PREF_VERSION_CODE", -1L),
    PREF_ROUND_CORNER_SWITCH_STATE("PREF_ROUND_CORNER_SWITCH_STATE", true),
    PREF_AUDIO_DEVICE_STRATEGY("PREF_AUDIO_DEVICE_STRATEGY", 1),
    PREF_AUDIO_DEVICE_REMINDER("PREF_AUDIO_DEVICE_REMINDER", false),
    PREF_AUDIO_DEVICE_LAUNCHER_REMINDER("PREF_AUDIO_DEVICE_LAUNCHER_REMINDER", false),
    PREF_FLOAT_BACK_BUTTON_POS("PREF_FLOAT_BACK_BUTTON_POS", ""),
    PREF_DRIVE_MODE_DEFAULT_MAP("PREF_DRIVE_MODE_DEFAULT_MAP", ""),
    PREF_GALDERA_AUDIO_CONTROL_STRATEGY("PREF_GALDERA_AUDIO_CONTROL_STRATEGY", 0),
    PREF_GALDERA_MULTI_AUDIO_CONFIG("PREF_GALDERA_MULTI_AUDIO_CONFIG", true),
    PREF_AMAP_VOICE_SETTINGS("PREF_AMAP_VOICE_SETTINGS", false),
    PREF_AMAP_VOICE_SETTINGS_REMINDER("PREF_AMAP_VOICE_SETTINGS_REMINDER", false),
    PREF_IS_AUTO_ENTER_DRIVEMODE_SWITCH_ON("PREF_IS_AUTO_ENTER_DRIVEMODE_SWITCH_ON", false),
    PREF_ICCE_VOICE_ALERT("preference_key_icce_voice_settings", false),
    PREF_NO_MORE_SHOW_LOW_POWER_MODE_DIALOG("PREF_NO_MORE_SHOW_LOW_POWER_MODE_DIALOG", false),
    PREF_NO_MORE_SHOW_BALANCE_MODE_DIALOG("PREF_NO_MORE_SHOW_BALANCE_MODE_DIALOG", false),
    PREF_BOX_RECONNECT_LAST_FAIL_TIME("PREF_BOX_RECONNECT_LAST_FAIL_TIME", 0),
    PREF_BOX_RECONNECT_FIRST_TIME("PREF_BOX_RECONNECT_FIRST_TIME", 0),
    PREF_BOX_RECONNECT_COUNT("PREF_BOX_RECONNECT_COUNT", 0),
    PREF_EDITOR_APP_ORDER("PREF_EDITOR_APP_ORDER", false),
    PREF_CARLFE_VR_BY_YOYO("PREF_CARLFE_VR_BY_YOYO", true),
    PREF_GALDERA_LAST_CHECK_VERSION_TIME("PREF_GALDERA_LAST_CHECK_VERSION_TIME", 0),
    PREF_MODEL_ID_IN_WHITE_LIST("PREF_MODEL_ID_IN_WHITE_LIST", ""),
    PREF_DB_VALID("PREF_DB_VALID", 0),
    PREF_GALDERA_RESET_NOTIFICATION_LIMIT("PREF_GALDERA_RESET_NOTIFICATION_LIMIT", 0),
    PREF_DELED_ALL_OLD_CHANNEL("PREF_DELED_ALL_OLD_CHANNEL", false);

    /**
     * Final and assigned by every constructor, so each constant has a key; each default field
     * below is written only by the matching constructor.
     */
    private final String mPrefKey;
    private int mDefaultIntValue;
    private long mDefaultLongValue;
    private String mDefaultStringValue;
    private boolean mDefaultValue;
    /**
     * Set only by the three-argument constructor; constants built with the two-argument forms
     * leave it null.
     */
    private String mPrefFile;

    /**
     * Each two-argument overload stores the key and exactly one default field. Java picks the
     * overload from the static type of the second argument: true goes here, 1 to the int form, -1L
     * to the long form, and "" or null to the String form.
     */
    private PrefType(String prefKey, boolean defaultValue) {
        this.mPrefKey = prefKey;
        this.mDefaultValue = defaultValue;
    }

    private PrefType(String prefKey, int defaultIntValue) {
        this.mPrefKey = prefKey;
        this.mDefaultIntValue = defaultIntValue;
    }

    private PrefType(String prefKey, long defaultLongValue) {
        this.mPrefKey = prefKey;
        this.mDefaultLongValue = defaultLongValue;
    }

    private PrefType(String prefKey, String defaultStringValue) {
        this.mPrefKey = prefKey;
        this.mDefaultStringValue = defaultStringValue;
    }

    /**
     * Like the boolean form, but also records a preference file name that getPrefFile returns.
     */
    private PrefType(String prefKey, boolean defaultValue, String prefFile) {
        this.mPrefKey = prefKey;
        this.mDefaultValue = defaultValue;
        this.mPrefFile = prefFile;
    }

    /**
     * Returns the field as stored, without checking how the constant was built; for a String entry
     * such as PREF_APP_UUID it returns false.
     */
    public boolean getDefaultBooleanValue() {
        return this.mDefaultValue;
    }

    /**
     * For entries built with a boolean or String default this returns 0, which a caller cannot
     * tell apart from a declared 0 default such as PREF_DB_VALID.
     */
    public int getDefaultIntValue() {
        return this.mDefaultIntValue;
    }

    /**
     * Nonzero only for entries built with a long literal; int-declared entries like
     * PREF_LAST_VERSION_CHECK_TIME still return 0, never their int default.
     */
    public long getDefaultLongValue() {
        return this.mDefaultLongValue;
    }

    /**
     * Returns null both for entries declared with null and for every non-String entry; "" only
     * where it was declared.
     */
    public String getDefaultStringValue() {
        return this.mDefaultStringValue;
    }

    /**
     * Null unless the constant was built with the three-argument constructor.
     */
    public String getPrefFile() {
        return this.mPrefFile;
    }

    /**
     * The stored key often differs from the constant's name(), e.g. PREF_GALDERA_VOICE_ALERT maps
     * to preference_key_voice_settings and PREF_FIRST_CONNECTED to APP_FIRST_CONNECTED, so lookups
     * must use this value rather than the enum name.
     */
    public String getPrefKey() {
        return this.mPrefKey;
    }

    /**
     * Groups three PrefType constants under one value so callers can fetch a related count key and
     * two time keys through a single handle, handling each case with the same code.
     */
    public enum BusinessType {
        /**
         * ICCE and ICCE_AUTO pass the count, first-time and last-time constants in the order the
         * constructor names its parameters.
         */
        ICCE(PrefType.PREF_ICCE_RECONNECT_FAIL_COUNT, PrefType.PREF_ICCE_RECONNECT_FIRST_FAIL_TIME, PrefType.PREF_ICCE_RECONNECT_LAST_FAIL_TIME),
        ICCE_AUTO(PrefType.PREF_ICCE_AUTO_RECONNECT_FAIL_COUNT, PrefType.PREF_ICCE_AUTO_RECONNECT_FIRST_FAIL_TIME, PrefType.PREF_ICCE_AUTO_RECONNECT_LAST_FAIL_TIME),
        GALDERA_BOX(PrefType.PREF_BOX_RECONNECT_LAST_FAIL_TIME, PrefType.PREF_BOX_RECONNECT_FIRST_TIME, PrefType.PREF_BOX_RECONNECT_COUNT);

        private PrefType mFailCountKey;
        private PrefType mFirstFailTimeKey;
        private PrefType mLastFailTimeKey;

        /**
         * Arguments are stored by position: the first becomes mFailCountKey, the second
         * mFirstFailTimeKey, the third mLastFailTimeKey. The getters return exactly what was
         * passed, with no check on which PrefType fills which slot.
         */
        private BusinessType(PrefType failCountKey, PrefType firstFailTimeKey, PrefType lastFailTimeKey) {
            this.mFailCountKey = failCountKey;
            this.mFirstFailTimeKey = firstFailTimeKey;
            this.mLastFailTimeKey = lastFailTimeKey;
        }

        /**
         * Returns the first constructor argument; callers then read or write that entry's value
         * using its key and int or long default.
         */
        public PrefType getFailCountKey() {
            return this.mFailCountKey;
        }

        public PrefType getFirstFailTimeKey() {
            return this.mFirstFailTimeKey;
        }

        public PrefType getLastFailTimeKey() {
            return this.mLastFailTimeKey;
        }
    }
}
