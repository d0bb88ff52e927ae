package com.hihonor.auto.datareport.smartcabin;

/** 绑定进行的动作类型 */
public enum DataReporterEnum$BindActionTypeEnum {

    /**
     * Codes run 1 to 6. Reports carry the number, not the name.
     */
    USER_RESPONSE(1),
    RECEIVE_PIN(2),
    INITIATE_VERIFY_DEVICE(3),
    COMPLETE_VERIFY_DEVICE(4),
    INITIATE_REGISTER_DEVICE(5),
    COMPLETE_REGISTER_DEVICE(6);

    private int num;

    DataReporterEnum$BindActionTypeEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
