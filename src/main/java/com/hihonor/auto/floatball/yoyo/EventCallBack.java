package com.hihonor.auto.floatball.yoyo;

import app.floatball.FloatBallInfo;

/**
 * 悬浮球回调监听
 *
 */
public interface EventCallBack {
    /**
     * 创建悬浮球
     *
     */
    default void createFloatBallView() {}

    /**
     * 移除悬浮球
     *
     * @param info 移除悬浮球的信息
     */
    default void removeFloatBallView(FloatBallInfo info) {}

    /**
     * 更新悬浮球信息
     *
     * @param info 更新悬浮球的信息
     */
    default void refreshFloatBallInfo(FloatBallInfo info) {}

    /**
     * 悬浮球点击事件
     *
     * @param info 悬浮球点击信息
     */
    default void handleClickEvent(FloatBallInfo info) {}
}
