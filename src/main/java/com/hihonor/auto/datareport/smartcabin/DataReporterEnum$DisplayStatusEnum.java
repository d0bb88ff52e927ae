package com.hihonor.auto.datareport.smartcabin;

/** 虚拟显示状态类型 */
public enum DataReporterEnum$DisplayStatusEnum {

    /**
     * Create is 1 and destroy is 2; no status uses 0.
     */
    DISPLAY_STATUS_CREATE(1),
    DISPLAY_STATUS_DESTROY(2);

    private int num;

    DataReporterEnum$DisplayStatusEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
