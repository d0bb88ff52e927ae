package com.hihonor.auto.datareport.smartcabin;

/** 通道状态类型 */
public enum DataReporterEnum$ChannelStatusEnum {

    /**
     * Channel events use 0 and 1; session server events use 2 and 3.
     */
    CHANNEL_OPENED(0),
    CHANNEL_CLOSED(1),
    SESSION_SERVER_CREATED(2),
    SESSION_SERVER_REMOVED(3);

    private int num;

    DataReporterEnum$ChannelStatusEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
