package com.hihonor.auto.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 语音相关常量
 */
public class VoiceConstant {
    /**
     * 语音拼音模式
     */
    public static final List<String> pinyinPatterns = new ArrayList<>(
            Arrays.asList("(xiao3)^(du4)^(xiao3)^(du4)", "(xiao3)^(du4)^(xiao3)^(duo2)",
                    "(xiao3)^(duo2)^(xiao3)^(du4)", "(xiao3)^(duo2)^(xiao3)^(duo2)"));

    /**
     * 请求类型
     */
    public @interface DataType {
        /**
         * 网络异常
         */
        int NETWORK_ERROR = 3002;
        /**
         * 不处理的请求
         */
        int NO_HANDLE = 3006;
        /**
         * 未授权
         */
        int NO_PERMISSION = 3004;
        /**
         * 无SIM卡
         */
        int NO_SIM = 3005;
        /**
         * 权限
         */
        int PERMISSION = 3000;
        /**
         * 语音取消
         */
        int VOICE_CANCEL = 3001;
        /**
         * 唤醒跳转
         */
        int WAKE_SPLASH = 3003;
    }

    /**
     * 场景类型
     */
    public @interface DomainType {
        /**
         * 场景类型-关闭应用
         */
        String CLOSE_APP = "CloseApp";
        /**
         * 场景类型-泛化
         */
        String COMMON = "Common";
        /**
         * 场景类型-生态
         */
        String ECOLOGY = "Ecology";
        /**
         * 场景类型-音乐
         */
        String MUSIC = "Music";
        /**
         * 场景类型-导航
         */
        String NAVIGATION = "Navigation";
        /**
         * 场景类型-打开应用
         */
        String OPEN_APP = "OpenApp";
        /**
         * 场景类型-通话
         */
        String VOICE_CALL = "Communication";
    }

    /**
     * 意图类型
     */
    public @interface DomainAction {
        /**
         * 意图类型-关闭应用
         */
        String APP_CLOSE = "honor_app_close";
        /**
         * 意图类型-打开应用
         */
        String APP_START = "honor_app_start";
        /**
         * 意图类型-生态查询
         */
        String ECOLOGY_QUERY = "honor_ecology_query_results";
        /**
         * 意图类型-导航控制
         */
        String MAP_CONTROL = "honor_map_control";
        /**
         * 意图类型-开始导航
         */
        String MAP_NAVIGATION = "honor_map_navigation";
        /**
         * 意图类型-查询POI
         */
        String MAP_POI = "honor_map_poi";
        /**
         * 意图类型-状态查询
         */
        String MAP_STATE = "honor_map_status";
        /**
         * 意图类型-地图样式
         */
        String MAP_STYLE = "galdera_map_baidu_style";
        /**
         * 意图类型-音乐控制
         */
        String MUSIC_CONTROL = "honor_music_control";
        /**
         * 意图类型-查询音乐
         */
        String MUSIC_SEARCH = "honor_music_search";
        /**
         * 意图类型-通话控制
         */
        String PHONE_CONTROL = "honor_phone_control";
        /**
         * 意图类型-拨打电话
         */
        String PHONE_DIAL = "honor_phone_dial";
        /**
         * 意图类型-选择通话人
         */
        String PHONE_SELECT = "honor_phone_select";
        /**
         * 意图类型-语音通用
         */
        String VOICE_COMMON = "honor_voice_common";
        /**
         * 意图类型-语音识别
         */
        String VOICE_RECOGNIZE = "honor_voice_recognize";
        /**
         * 意图类型-语音播报
         */
        String VOICE_SPEAK = "honor_voice_speak";
        /**
         * 意图类型-唤醒通知
         */
        String WAKE_UP_VOICE_ACTION = "honor_voice_wake_up";
    }
}
