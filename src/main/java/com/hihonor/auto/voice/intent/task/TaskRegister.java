/*
 * Static table binding each task type constant to the BaseAsyncTask subclass that CommandInvoker
 * instantiates for it.
 */
package com.hihonor.auto.voice.intent.task;

import java.util.Optional;

import app.common2.CommonAsyncTask;

import app.voice.dialing.DialingAsyncTask;

import app.navigation.NavigationAsyncTask;

import music.voice.MusicAsyncTask;

/**
 * 任务注册
 */
public enum TaskRegister {

    // 绑定导航任务
    NAVIGATION(TaskType.NAVIGATION, NavigationAsyncTask.class),
    // 绑定音乐任务
    MUSIC(TaskType.MUSIC, MusicAsyncTask.class),
    // 绑定拨号任务
    DIALING(TaskType.DIALING, DialingAsyncTask.class),
    // 绑定通用任务
    COMMON(TaskType.COMMON, CommonAsyncTask.class),
    // 绑定通用说话任务
    COMMON_SPEAK(TaskType.COMMON_SPEAK, CommonAsyncTask.class),

    ;
    // 应用类型
    private final int mAppType;
    // 类
    private final Class<? extends BaseAsyncTask> mClazz;

    TaskRegister(@TaskType int appType, Class<? extends BaseAsyncTask> clazz) {
        mAppType = appType;
        mClazz = clazz;
    }

    /**
     * 获取对应的类
     *
     * @param appType 应用类型
     * @return 对应的类
     */
    public static Optional<Class<? extends BaseAsyncTask>> getCorrespondingClass(@TaskType int appType) {
        // Linear scan over values(), where the first matching constant wins. COMMON and
        // COMMON_SPEAK both resolve to CommonAsyncTask, and a type with no constant, such as
        // TaskType.WEATHER, gives an empty Optional.
        for (TaskRegister register : values()) {
            if (register.mAppType == appType) {
                return Optional.ofNullable(register.mClazz);
            }
        }
        return Optional.empty();
    }
}
