/*
 * Holds the state of one interrupt recognition. It keeps a status that starts at
 * INTERRUPT_STATUS_STARTING and that callers move through the RUNNING and COMPLETE constants. It
 * also keeps the time speech playback ended and the InterruptTtsInfo for the playback being
 * interrupted.
 */
package com.dorbebex.hiassistant.platform.base.interrupt;

/**
 * 保存和中断识别有关的数据信息
 */
public class InterruptInfo {
    /**
     * 中断初始状态
     */
    public static final int INTERRUPT_STATUS_STARTING = 0x00;

    /**
     * 中断正在录音状态
     */
    public static final int INTERRUPT_STATUS_RUNNING = 0x01;

    /**
     * 中断录音完成状态
     */
    public static final int INTERRUPT_STATUS_COMPLETE = 0x02;

    // 播报结束时间
    private long speechEndTime = 0;

    /**
     * Not range-checked: setInterruptStatus stores any int, so callers must pass one of the three
     * constants.
     */
    private int interruptStatus = INTERRUPT_STATUS_STARTING;

    private InterruptTtsInfo interruptTtsInfo;

    public InterruptInfo(InterruptTtsInfo interruptTtsInfo) {
        this.interruptTtsInfo = interruptTtsInfo;
    }

    /**
     * 获取录音过程中断状态
     *
     * @return int 录音过程中断状态
     */
    public int getInterruptStatus() {
        return interruptStatus;
    }

    public InterruptTtsInfo getInterruptTtsInfo() {
        return interruptTtsInfo;
    }

    /**
     * Returns 0 until setSpeechEndTime is called.
     */
    public long getSpeechEndTime() {
        return speechEndTime;
    }

    public void setInterruptStatus(int interruptStatus) {
        this.interruptStatus = interruptStatus;
    }

    public void setInterruptTtsInfo(InterruptTtsInfo interruptTtsInfo) {
        this.interruptTtsInfo = interruptTtsInfo;
    }

    public void setSpeechEndTime(long speechEndTime) {
        this.speechEndTime = speechEndTime;
    }
}
