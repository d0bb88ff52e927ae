/*
 * Groups the constants that voice handling uses: pinyin spellings of a wake phrase, domain names,
 * intent action names and message type codes. The wake list is a modifiable static ArrayList. Each
 * of its entries is four tone-numbered syllables joined by "^". The three nested annotation types
 * declare no elements and serve only as namespaces for their constant fields.
 */
package com.hihonor.auto.voice.constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 语音常量
 */
public class VoiceConstant {
    // “小度小度”PINYIN变体
    public static final List<String> wakeUpPinyinVariants = new ArrayList<>(
            Arrays.asList("(xiao3)^(du4)^(xiao3)^(du4)", "(xiao3)^(du4)^(xiao3)^(duo2)", "(xiao3)^(duo2)^(xiao3)^(du4)",
                    "(xiao3)^(duo2)^(xiao3)^(duo2)"));

    /**
     * 业务领域
     */
    public @interface DomainType {
        /**
         * Fields of an annotation type are implicitly public static final, so these are
         * compile-time constants referenced as DomainType.MUSIC and usable in switch cases.
         */
        String VOICE_CALL = "Communication";

        String MUSIC = "Music";

        String NAVIGATION = "Navigation";

        String COMMON = "Common";

        String OPEN_APP = "OpenApp";

        String CLOSE_APP = "CloseApp";

        String ECOLOGY = "Ecology";
    }

    /**
     * 业务意图
     */
    public @interface DomainAction {
        /**
         * Each action is a distinct string that identifies an intent, so two intents must never
         * share a value.
         */
        String PHONE_CONTROL = "honor_phone_control";

        String PHONE_DIAL = "honor_phone_dial";

        String PHONE_SELECT = "honor_phone_select";

        String MUSIC_CONTROL = "honor_music_control";

        String MUSIC_SEARCH = "honor_music_search";

        String MAP_CONTROL = "honor_map_control";

        String MAP_STYLE = "galdera_map_baidu_style";

        String MAP_NAVIGATION = "honor_map_navigation";

        String VOICE_COMMON = "honor_voice_common";

        String VOICE_RECOGNIZE = "honor_voice_recognize";

        String VOICE_SPEAK = "honor_voice_speak";

        String APP_START = "honor_app_start";

        String APP_CLOSE = "honor_app_close";

        String WAKE_UP_VOICE_ACTION = "honor_voice_wake_up";

        String MAP_STATE = "honor_map_status";

        String ECOLOGY_QUERY = "honor_ecology_query_results";

        String MAP_POI = "honor_map_poi";
    }

    /**
     * 消息类型
     */
    public @interface DataType {
        /**
         * Message type codes run consecutively from 3000 to 3006, and each value is distinct.
         */
        int PERMISSION = 3000;

        int VOICE_CANCEL = 3001;

        int NETWORK_ERROR = 3002;

        int WAKE_SPLASH = 3003;

        int NO_PERMISSION = 3004;

        int NO_SIM = 3005;

        int NO_HANDLE = 3006;
    }
}
