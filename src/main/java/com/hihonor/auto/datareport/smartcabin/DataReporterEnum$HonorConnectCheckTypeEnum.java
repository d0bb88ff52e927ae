package com.hihonor.auto.datareport.smartcabin;

/** Honor Connect检查状态类型 */
public enum DataReporterEnum$HonorConnectCheckTypeEnum {

    /**
     * The check types are 0 to 2, and the number is what gets reported.
     */
    BINDING_CHECK(0),
    UNBINDING_CHECK(1),
    CONNECT_GUID_CHECK(2);

    private int num;

    DataReporterEnum$HonorConnectCheckTypeEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
