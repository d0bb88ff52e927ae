package com.hihonor.auto.datareport.smartcabin;

/** 超级桌面连接状态 */
public enum DataReporterEnum$DccSuperDesktopEnum {

    /**
     * INIT uses 0; connect and disconnect use 1 and 2.
     */
    INIT(0),
    CONNECT(1),
    DISCONNECT(2);

    private int num;

    DataReporterEnum$DccSuperDesktopEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
