package com.hihonor.auto.datareport.smartcabin;

/** 导航应用切换类型 */
public enum DataReporterEnum$NavigationHandoverTypeEnum {

    /**
     * User-triggered is 1 and automatic is 2; no type uses 0.
     */
    HANDOVER_BY_USER(1),
    HANDOVER_AUTO(2);

    private int num;

    DataReporterEnum$NavigationHandoverTypeEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
