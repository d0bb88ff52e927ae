/*
 * Holds the integer codes for a card package's availability and for operations on a package, each
 * set kept as constants inside an annotation type.
 */
package com.hihonor.auto.carlifeplus.carui.card.util;

/**
 * Constants of the card package status and operations.
 */
public final class ConstantUtils {

    public @interface PackageAvaStatus {
        public static final int PKG_AVAILABLE = 0;
        public static final int PKG_UNAVAILABLE = 1;
        public static final int PKG_OTHERS = 2;
    }

    /**
     * Operation codes start at 1, so 0 matches no operation.
     */
    public @interface PackageOpeType {
        public static final int OP_REMOVE = 1;
        public static final int OP_ADD = 2;
        public static final int OP_UPDATE = 3;
        public static final int OP_DATA_CLEARED = 4;
    }
}
