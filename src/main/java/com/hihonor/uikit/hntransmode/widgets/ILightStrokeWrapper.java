package com.hihonor.uikit.hntransmode.widgets;

/**
 * 光效svg边框API包装类
 */
public interface ILightStrokeWrapper {

    /**
     * 配置高光描边基本属性
     *
     * @param strokeType       描边类型
     * @param speed    流光速度
     * @param durations  各阶段的时长
     * @param defRoundRegValues 圆角角度
     */
    default void configHighLightStroke(int strokeType, int speed, long[] durations, float[] defRoundRegValues) {}

    /**
     * 设置光效描边效果旋转参数
     * @param strokeType    描边类型
     * @param speed     流光速度
     * @param durations 各阶段的时长
     * @param defRoundRegValues 圆角角度
     */
    void configHighLightStrokeRotation(int strokeType, int speed,  long[] durations, float[] defRoundRegValues);

    /**
     * 关闭光效描边效果
     */
    void disableHighLightStroke();
}
