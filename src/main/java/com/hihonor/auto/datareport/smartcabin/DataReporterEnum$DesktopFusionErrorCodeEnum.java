package com.hihonor.auto.datareport.smartcabin;

/** 桌面融合错误码 */
public enum DataReporterEnum$DesktopFusionErrorCodeEnum {
    /**
     * Each area takes its own block of 100000000; 100000001 is a second code in the first block.
     */
    ERROR_NO_APP(100000000),
    MOVE_STACK_FAILED(100000001),
    ERROR_DMSDP_SERVICES_ERROR(200000000),
    ERROR_ENABLE_VIRTUAL(300000000),
    ERROR_SEND_APP_LIST_DATA(400000000),
    ERROR_SEND_APP_RESIZE_DATA(500000000),
    ERROR_SEND_APPNUMBER_DATA(600000000);

    private int num;

    DataReporterEnum$DesktopFusionErrorCodeEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
