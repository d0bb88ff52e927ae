package com.hihonor.auto.datareport.smartcabin;

/** 悬浮球状态 */
public enum DataReporterEnum$FloatBallStatusEnum {

    /**
     * Dismissed is 0 and shown is 1, like a boolean flag.
     */
    STATUS_DISMISS(0),
    STATUS_SHOW(1);

    private int num;

    DataReporterEnum$FloatBallStatusEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
