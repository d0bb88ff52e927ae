package com.hihonor.auto.datareport.smartcabin;

/** 动作结果类型 */
public enum DataReporterEnum$ActionResultTypeEnum {

    /**
     * Success is 0; the only failure code is negative.
     */
    SUCCESS(0),
    ERROR_UNKNOWN_REASON(-1);

    private int num;

    DataReporterEnum$ActionResultTypeEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
