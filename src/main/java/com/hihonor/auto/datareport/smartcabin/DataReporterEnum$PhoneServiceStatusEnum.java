package com.hihonor.auto.datareport.smartcabin;

/** 手机服务状态类型 */
public enum DataReporterEnum$PhoneServiceStatusEnum {

    /**
     * Even codes are DMSDP events and odd codes are cast events.
     */
    DMSDP_START(0),
    CAST_START(1),
    DMSDP_DISCONNECT(2),
    CAST_DISCONNECT(3);

    private int num;

    DataReporterEnum$PhoneServiceStatusEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
