/*
 * Maps each connection transport to a fixed integer code and back, so the code rather than the
 * enum ordinal can be stored or sent across processes. Declaration order does not follow the
 * codes: MAGICLINK is 8 but is declared after the constant with code 9, so ordinal() and
 * toNumber() differ for those two.
 */
package com.hihonor.autoservice.framework.connectmgmt;

/**
 * 连接类型
 *
 */
public enum ConnectType {
    NONE(-1),
    GALDERA_WIFI_HOTSPOT(0),
    GALDERA_WIFI_P2P(1),
    GALDERA_BLE_P2P(2),
    GALDERA_USB_ADB(3),
    GALDERA_USB_AOA(4),
    ICCE_BLE_P2P(5),
    ICCE_USB_AOA(6),
    GALDERA_USB_ADB_ENHANCED(7),
    GALDERA_USB_AOA_ENHANCED(9),
    MAGICLINK(8);
    /**
     * This is the wire code for the constant, and fromNumber must be kept in step with it whenever
     * a constant is added.
     */
    private final int num;

    ConnectType(int num) {
        this.num = num;
    }

    /**
     * fromNumber
     *
     * @param number int
     * @return ConnectType
     */
    public static ConnectType fromNumber(int number) {
        switch (number) {
            case -1:
                return ConnectType.NONE;
            case 0:
                return ConnectType.GALDERA_WIFI_HOTSPOT;
            case 1:
                return ConnectType.GALDERA_WIFI_P2P;
            case 2:
                return ConnectType.GALDERA_BLE_P2P;
            case 3:
                return ConnectType.GALDERA_USB_ADB;
            case 4:
                return ConnectType.GALDERA_USB_AOA;
            case 5:
                return ConnectType.ICCE_BLE_P2P;
            case 6:
                return ConnectType.ICCE_USB_AOA;
            case 7:
                return ConnectType.GALDERA_USB_ADB_ENHANCED;
            case 8:
                return ConnectType.MAGICLINK;
            case 9:
                return ConnectType.GALDERA_USB_AOA_ENHANCED;
            // Any unlisted code, such as 10 or -2, yields null rather than NONE, so callers must
            // check for null; only -1 maps to NONE.
            default:
                return null;
        }
    }

    /**
     * toNumber
     *
     * @return int
     */
    public int toNumber() {
        return num;
    }

    /**
     * 是否为USB连接类型
     *
     * @return 是否是USB连接类型
     */
    public boolean isUsbConnectType() {
        // Only the four GALDERA USB variants count; ICCE_USB_AOA does not.
        return this == GALDERA_USB_ADB || this == GALDERA_USB_AOA
                || this == GALDERA_USB_ADB_ENHANCED || this == GALDERA_USB_AOA_ENHANCED;
    }
}
