package com.hihonor.auto.datareport.smartcabin;

/** 导航应用间切换请求回调结果类型 */
public enum DataReporterEnum$NavigationHandoverResponseResultEnum {

    /**
     * 0 is success. 1 to 5 are failure reasons, and 5 covers all the rest.
     */
    SUCCESS(0),
    USER_REJECTS(1),
    NAVI_HANDOVER_OFF(2),
    NO_NAVI_APP(3),
    UNSUPPORTED_DATA_TYPE(4),
    OTHER_ERROR(5);

    private int num;

    DataReporterEnum$NavigationHandoverResponseResultEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
