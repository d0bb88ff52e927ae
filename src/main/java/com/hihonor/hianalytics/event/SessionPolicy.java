package com.hihonor.hianalytics.event;

/**
 * 会话上下文提供者
 *
 */
public interface SessionPolicy {
    /**
     * No null rule is stated; callers receive whatever the implementation returns.
     */
    DeviceInfoRecord getWindow();

    /**
     * 是否在上报限流窗口内
     *
     * @param windowStart 上报限流窗口开始时间
     * @param windowEnd   上报限流窗口结束时间
     * @return 是否有效
     */
    boolean isWithinLimit(long windowStart, long windowEnd);
}
