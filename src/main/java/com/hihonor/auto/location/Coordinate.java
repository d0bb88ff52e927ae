package com.hihonor.auto.location;

import android.text.TextUtils;

/**
 * Coordinate systems of a longitude/latitude pair: WGS84 (GPS), GCJ02 (used by Amap) and BD09
 * (used by Baidu map). The value is the name that is passed on in intents and place ids.
 */
public enum Coordinate {
    WGS84("WGS84"),
    GCJ02("GCJ02"),
    BD09("BD09"),
    UNKNOWN("UNKNOWN");

    private final String mCoordinate;

    Coordinate(String coordinate) {
        mCoordinate = coordinate;
    }

    public String getCoordinate() {
        return mCoordinate;
    }

    /**
     * Case is ignored; an empty or unknown value gives UNKNOWN.
     *
     * @param value name of the coordinate system
     * @return the matching coordinate system
     */
    public static Coordinate fromValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return UNKNOWN;
        }
        for (Coordinate coordinate : values()) {
            if (coordinate.mCoordinate.equalsIgnoreCase(value)) {
                return coordinate;
            }
        }
        return UNKNOWN;
    }
}
