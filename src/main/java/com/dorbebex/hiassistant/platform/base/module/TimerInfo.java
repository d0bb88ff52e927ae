/*
 * Immutable pair of a timer delay and an integer code, both fixed in the constructor. toString
 * prints "TimerInfo[delayTimeLength=500, timerCode=3]".
 */
package com.dorbebex.hiassistant.platform.base.module;

/**
 * TimerInfo
 *
 */
public class TimerInfo {
    private long delayTimeLength;
    private int timerCode;

    public TimerInfo(long delayTime, int code) {
        delayTimeLength = delayTime;
        timerCode = code;
    }

    public long getDelayTimeLength() {
        return delayTimeLength;
    }

    public int getTimerCode() {
        return timerCode;
    }

    @Override
    public String toString() {
        return "TimerInfo["
                + "delayTimeLength=" + delayTimeLength
                + ", timerCode=" + timerCode
                + "]";
    }
}
