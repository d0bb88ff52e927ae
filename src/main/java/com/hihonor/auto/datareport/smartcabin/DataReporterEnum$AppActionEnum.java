package com.hihonor.auto.datareport.smartcabin;

/** 应用动作类型 */
public enum DataReporterEnum$AppActionEnum {

    /**
     * Codes start at 1; no action uses 0.
     */
    OPEN(1),
    CLOSE(2),
    RESIZE(3);

    private int num;

    DataReporterEnum$AppActionEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
