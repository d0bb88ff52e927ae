// Stand-in for the maker's distributed device (DDMP) SDK enum DeviceType, which can't be had here.
package com.hihonor.hwddmp.discover;

/**
 * Device type with the byte it travels as; unknown bytes read as UNKNOWN.
 */
public enum DeviceType {
    UNKNOWN(0x00),
    PHONE(0x01),
    PAD(0x02),
    CAR(0x03);

    private final int value;

    DeviceType(int value) {
        this.value = value;
    }

    public static DeviceType fromByte(byte value) {
        for (DeviceType type : values()) {
            if (type.value == (value & 0xff)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public int toByte() {
        return value;
    }
}
