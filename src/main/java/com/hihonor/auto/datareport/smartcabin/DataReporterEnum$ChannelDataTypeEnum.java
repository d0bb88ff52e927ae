package com.hihonor.auto.datareport.smartcabin;

/** 通道数据类型 */
public enum DataReporterEnum$ChannelDataTypeEnum {

    /**
     * Raw bytes are 0 and messages are 1; the codes are fixed.
     */
    DATA_TYPE_BYTES(0),
    DATA_TYPE_MESSAGE(1);

    private int num;

    DataReporterEnum$ChannelDataTypeEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
