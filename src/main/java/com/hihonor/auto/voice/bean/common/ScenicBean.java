package com.hihonor.auto.voice.bean.common;

/**
 * A scenic spot found by a voice search. Distance is display text; latitude and longitude are
 * text in the coordinate system named by geoCoordinateSystem. Every field is null until parsed.
 */
public class ScenicBean {
    private String name;

    private Address address;

    private String distance;

    private String latitude;

    private String longitude;

    private String geoCoordinateSystem;

    public String getName() {
        return name;
    }

    public Address getAddress() {
        return address;
    }

    public String getDistance() {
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

    /**
     * The address of the spot; data holds its text.
     */
    public static class Address {
        private String data;

        public String getData() {
            return data;
        }
    }
}
