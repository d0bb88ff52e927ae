package com.hihonor.auto.datareport.smartcabin;

/** 车机状态类型 */
public enum DataReporterEnum$CarStatusEnum {

    /**
     * 0 means unknown; the real states start at 1.
     */
    UNKNOWN(0),
    STOP(1),
    DRIVING(2);

    private int num;

    DataReporterEnum$CarStatusEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
