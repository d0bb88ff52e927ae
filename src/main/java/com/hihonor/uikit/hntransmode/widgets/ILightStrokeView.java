package com.hihonor.uikit.hntransmode.widgets;

import effect.highlight.HighLightStrokeAdapter;

/**
 * 光效svg边框API
 */
public interface ILightStrokeView {
    /**
     * 设置光效SVG的类型和流光时长
     *
     * @param svgType  光效SVG的类型
     * @param width    流光的宽度
     * @param duration 流光流动的时长
     * @param strokeRoundReds 圆角的角度
     */
    default void configHighLightStroke(int svgType, float width, long[] duration, float[] strokeRoundReds) {
    }

    /**
     * 注册光效SVG的engine引擎适配器
     *
     * @param engineAdapter 光效引擎适配器
     */
    void registerEngineAdapter(HighLightStrokeAdapter engineAdapter);

    /**
     * 移除光效SVG的engine引擎适配器
     */
    default void unRegisterEngineAdapter() {
    }
}
