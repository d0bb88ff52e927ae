package com.hihonor.auto.datareport.smartcabin;

/** smartCabin 协议类型 */
public enum DataReporterEnum$ProtocolTypeEnum {

    /**
     * Code 3 is skipped; MAGICLINK is 4 and DRIVEMODE is 5.
     */
    NONE(0),
    GALDERA(1),
    HICAR(2),
    MAGICLINK(4),
    DRIVEMODE(5);

    private int num;

    DataReporterEnum$ProtocolTypeEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
