package com.hihonor.auto.datareport.smartcabin;

/** 解绑原因类型 */
public enum DataReporterEnum$UnbindReasonEnum {

    /**
     * Unbinding by the user is 0; the other reasons follow from 1.
     */
    BY_USER(0),
    HONORAUTO_SERVICE_STOP(1),
    ACCOUNT_LOGOUT(2);

    private int num;

    DataReporterEnum$UnbindReasonEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
