package com.hihonor.auto.datareport.smartcabin;

/** 荣耀互联服务状态类型 */
public enum DataReporterEnum$HonorConnectServiceStatusEnum {

    /**
     * The mixed-case names are kept; 0 is unavailable and 1 is available.
     */
    UNAvailable(0),
    Available(1);

    private int num;

    DataReporterEnum$HonorConnectServiceStatusEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
