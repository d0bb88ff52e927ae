package com.dorbebex.hiassistant.platform.base.northinterface.recognize;

/**
 * Real device testing.
 *
 */
public interface RealMachineTestListener {
    /**
     * Switch succeeded.
     */
    int RESULT_CODE_SWITCH_SUCCESS = 0;

    /**
     * Switch Failed.
     */
    int RESULT_CODE_SWITCH_FAILED = -1;

    /**
     * The result of the switch and error code return.
     *
     * @param resultCode Return code
     */
    void onSwitchResult(int resultCode);
}
