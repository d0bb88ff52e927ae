package com.hihonor.auto.datareport.smartcabin;

/** 虚拟屏服务状态类型 */
public enum DataReporterEnum$VirtualServiceEnum {
    /**
     * Disabled is 0 and enabled is 1, like a boolean flag.
     */
    DISABLE_VIRTUAL_SERVICE(0),
    ENABLE_VIRTUAL_SERVICE(1);

    private int num;

    DataReporterEnum$VirtualServiceEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
