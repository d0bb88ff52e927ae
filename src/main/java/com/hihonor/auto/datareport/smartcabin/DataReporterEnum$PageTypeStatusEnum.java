package com.hihonor.auto.datareport.smartcabin;

/** 导航界面状态 */
public enum DataReporterEnum$PageTypeStatusEnum {

    /**
     * -1 is unknown. No state uses 0; real states start at 1.
     */
    NAVI_PAGE_UNKNOWN(-1),
    NAVI_SEARCH_POI(1),
    NAVI_SEARCH_ROUTE(2),
    START_NAVI(3);

    private int num;

    DataReporterEnum$PageTypeStatusEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
