package com.hihonor.auto.datareport.smartcabin;

/** 弹窗类型 */
public enum DataReporterEnum$DialogTypeEnum {

    /**
     * -1 marks an unknown dialog; known dialogs run 0 to 10 with no gaps.
     */
    UNKNOWN_DIALOG(-1),
    BIND_CAR_DIALOG(0),
    JUMP_HONOR_CONNECT_DIALOG(1),
    PIN_DIALOG(2),
    BINDING_DIALOG(3),
    UNBIND_DIALOG(4),
    WRONG_PIN_CODE_DIALOG(5),
    BIND_TIME_OUT_DIALOG(6),
    BIND_FAIL_DIALOG(7),
    NETWORK_DIALOG(8),
    WLAN_DIALOG(9),
    HICAR_SELECT_DIALOG(10);

    private int num;

    DataReporterEnum$DialogTypeEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
