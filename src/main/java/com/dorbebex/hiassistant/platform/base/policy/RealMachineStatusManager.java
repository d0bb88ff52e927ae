/*
 * Keeps a process-wide real-machine test flag and detects a switch into that mode that takes too
 * long. A caller starts the timeout check, which clears both switch flags and schedules a check
 * eight seconds later. A later setRealMachineStatus call marks the switch as done. If no such call
 * has come when the check runs, isSwitchTimeout becomes true and the listener gets
 * onSwitchResult(-1).
 */
package com.dorbebex.hiassistant.platform.base.policy;

import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;
import com.dorbebex.hiassistant.platform.base.northinterface.recognize.RealMachineTestListener;
import com.dorbebex.hiassistant.platform.base.util.IALog;

public class RealMachineStatusManager {

    private static final String TAG = "RealMachineStatusManager";

    /**
     * Delay in milliseconds: 8 * 1000 = 8000, which is eight seconds.
     */
    private static final long SWITCH_REAL_MACHINE_TIMEOUT = 8 * 1000;

    private static volatile RealMachineStatusManager realMachineStatusManager;

    private volatile boolean isRealMachineStatus = false;

    private Runnable switchTimeoutCheckRunnable;

    private volatile boolean isSwitchSuccess;

    private volatile boolean isSwitchTimeout;

    private RealMachineStatusManager() {
    }

    /**
     * Double-checked locking, where the volatile field lets other threads see the instance only
     * once it is fully built.
     */
    public static RealMachineStatusManager getInstance() {
        if (realMachineStatusManager == null) {
            synchronized (RealMachineStatusManager.class) {
                if (realMachineStatusManager == null) {
                    realMachineStatusManager = new RealMachineStatusManager();
                }
            }
        }
        return realMachineStatusManager;
    }

    /**
     * 是否是实验室模式
     */
    public boolean isRealMachineStatus() {
        return isRealMachineStatus;
    }

    public boolean isSwitchTimeout() {
        return isSwitchTimeout;
    }

    /**
     * 退出实验室模式置为false
     */
    public void reset() {
        isRealMachineStatus = false;
    }

    public void setRealMachineStatus(boolean isRealMachineStatus) {
        // Any call, with true or with false, counts as a finished switch, so a pending timeout
        // check that runs later does not call its listener.
        this.isSwitchSuccess = true;
        this.isRealMachineStatus = isRealMachineStatus;
    }

    public void startSwitchRealMachineTimeoutCheck(RealMachineTestListener listener) {
        if (listener == null) {
            IALog.warn(TAG, "startSwitchRealMachineTimeoutCheck listener is null");
            return;
        }
        // Starting a new check cancels the one still scheduled, so only the latest attempt can
        // report a timeout.
        if (switchTimeoutCheckRunnable != null) {
            ModuleInstanceFactory.Tools.THREAD_POOL.removeCallbacks(switchTimeoutCheckRunnable);
        }
        switchTimeoutCheckRunnable = () -> {
            if (!isSwitchSuccess) {
                isSwitchTimeout = true;
                IALog.warn(TAG, "switchRealMachineTestMode timeout");
                listener.onSwitchResult(-1);
            }
        };
        // The flags reset for this attempt before the check is posted, so a completion from an
        // earlier attempt cannot satisfy it.
        isSwitchSuccess = false;
        isSwitchTimeout = false;
        ModuleInstanceFactory.Tools.THREAD_POOL.postDelayed(switchTimeoutCheckRunnable,
                SWITCH_REAL_MACHINE_TIMEOUT);
    }
}
