/*
 * Holds an interrupt flag, false by default, and an interrupt wait time stored as a long that
 * starts at 2000; both are plain getters and setters with no checks.
 */
package com.dorbebex.hiassistant.platform.base.bean;

public class Indication {
    private long interruptWaitTime = 2000;
    private boolean isInterrupt = false;
    public long getInterruptWaitTime() {
        return this.interruptWaitTime;
    }
    public boolean isInterrupt() {
        return this.isInterrupt;
    }
    public void setInterrupt(boolean interrupt) {
        this.isInterrupt = interrupt;
    }
    public void setInterruptWaitTime(long interruptWaitTime) {
        this.interruptWaitTime = interruptWaitTime;
    }
}
