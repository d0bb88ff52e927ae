// Stand-in for the map app's SDK transfer request types, which can't be had here (another app's SDK).
package com.autonavi.minimap.sdk.car.transfer.constant;

public enum AMapCarTransferRequestType {
    REQUEST_TRANSFER(1);

    private final int type;

    AMapCarTransferRequestType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
