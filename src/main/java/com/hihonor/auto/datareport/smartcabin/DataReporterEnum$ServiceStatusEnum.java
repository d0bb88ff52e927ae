package com.hihonor.auto.datareport.smartcabin;

/** 服务状态类型 */
public enum DataReporterEnum$ServiceStatusEnum {

    /**
     * 0 means unsupported, which is not the same as a supported service that is closed.
     */
    UNSUPPORTED(0),
    SERVICE_CLOSED(1),
    SERVICE_STARTS(2);

    private int num;

    DataReporterEnum$ServiceStatusEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
