package com.hihonor.auto.carlifeplus.carui.card.util;

/**
 * Operation codes 1 to 4. No operation uses 0.
 */
public @interface ConstantUtils$PackageOpeType {
    public static final int OP_REMOVE = 1;
    public static final int OP_ADD = 2;
    public static final int OP_UPDATE = 3;
    public static final int OP_DATA_CLEARED = 4;
}
