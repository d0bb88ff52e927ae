package com.hihonor.auto.datareport.smartcabin;

/** 通道数据动作类型 */
public enum DataReporterEnum$ChannelDataActionTypeEnum {

    /**
     * Received is 0 and sent is 1; toNumber returns them unchanged.
     */
    DATA_RECEIVED(0),
    DATA_SENT(1);

    private int num;

    DataReporterEnum$ChannelDataActionTypeEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
