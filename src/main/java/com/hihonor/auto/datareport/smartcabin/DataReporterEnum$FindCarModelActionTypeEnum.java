package com.hihonor.auto.datareport.smartcabin;

/** 车机型号查询方式类型 */
public enum DataReporterEnum$FindCarModelActionTypeEnum {

    /**
     * Scrolling the list is 0; searching is 1.
     */
    FIND_TYPE_SCROLL(0),
    FIND_TYPE_SEARCH(1);

    private int num;

    DataReporterEnum$FindCarModelActionTypeEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
