package com.hihonor.auto.datareport.smartcabin;

/** 绑定上线类型 */
public enum DataReporterEnum$OnlineTypeEnum {

    /**
     * Codes start at 1; a failed online attempt is 2.
     */
    ONLINE_NEAR_BY_FIRST_TIME(1),
    ONLINE_FAIL(2),
    ONLINE_AUTO(3);

    private int num;

    DataReporterEnum$OnlineTypeEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
