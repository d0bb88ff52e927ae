// Stand-in for the map app's SDK transfer error codes, which can't be had here (another app's SDK).
package com.autonavi.minimap.sdk.car.transfer.constant;

public enum AMapCarTransferDataErrorCode {
    ERROR_CODE_SUCCESS(0),
    ERROR_CODE_UNSUPPORTED_SCENE(1),
    ERROR_CODE_ROUTE_ERROR(2),
    ERROR_CODE_DATA_UPLOAD(3),
    ERROR_CODE_OTHER(-1);

    private final int id;

    AMapCarTransferDataErrorCode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
