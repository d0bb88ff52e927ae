package com.hihonor.auto.voice.bean.common;

/**
 * A restaurant found by a voice search. Distance is in metres; latitude and longitude are text in
 * the coordinate system named by geoCoordinateSystem. Every field is empty until parsed.
 */
public class RestaurantBean {
    private String name;

    private String address;

    private double distance;

    private String latitude;

    private String longitude;

    private String geoCoordinateSystem;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getDistance() {
        return distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getGeoCoordinateSystem() {
        return geoCoordinateSystem;
    }
}
