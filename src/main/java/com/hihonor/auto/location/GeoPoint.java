/*
 * Mutable longitude/latitude holder; the no-argument constructor leaves both fields at 0.0, which
 * is what CoordinateTransformUtil returns when it cannot convert.
 */
package com.hihonor.auto.location;

/**
 * 用于表示地理坐标的类
 */
public class GeoPoint {
    public double longitude;
    public double latitude;

    public GeoPoint() {
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public GeoPoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
