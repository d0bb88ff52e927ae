package com.hihonor.auto.datareport.smartcabin;

/** 通道动作类型 */
public enum DataReporterEnum$ChannelActionTypeEnum {

    /**
     * Codes come from toNumber, not ordinal, so reordering constants keeps them.
     */
    OPEN(0),
    CLOSE(1),
    OPEN_SESSION(2),
    CLOSE_SESSION(3);

    private int num;

    DataReporterEnum$ChannelActionTypeEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
