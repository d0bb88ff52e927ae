package com.hihonor.auto.voice.intent.task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 任务的类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TaskType {
    // 导航
    int NAVIGATION = 2;
    // 音乐
    int MUSIC = 1;
    // 拨号
    int DIALING = 3;
    // 天气
    int WEATHER = 4;
    // 通用
    int COMMON = 5;
    // 通用说话
    int COMMON_SPEAK = 6;
}
