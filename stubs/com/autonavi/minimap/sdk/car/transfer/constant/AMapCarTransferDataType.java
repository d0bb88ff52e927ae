// Stand-in for the map app's SDK transfer data types, which can't be had here (another app's SDK).
package com.autonavi.minimap.sdk.car.transfer.constant;

public enum AMapCarTransferDataType {
    UNNKOW(0),
    SEARCH_POI(1),
    SEARCH_ROUTE(2),
    START_NAVI(3);

    private final int id;

    AMapCarTransferDataType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
