package com.hihonor.auto.datareport.smartcabin;

/** 用户设置状态 */
public enum DataReporterEnum$UserSettingStatusEnum {

    /**
     * Open is 0 and close is 1, so do not read the code as a true flag.
     */
    OPEN(0),
    CLOSE(1);

    private int num;

    DataReporterEnum$UserSettingStatusEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
