/*
 * Holds a place's address text, its name and its latitude/longitude, together with the coordinate
 * system those numbers are in, through plain setters and getters with no checks.
 */
package com.hihonor.auto.location;

/**
 * A place to navigate to: its text, its name and its longitude/latitude in the given coordinate
 * system.
 */
public class BaseAddress {
    protected String address;

    protected String name;

    /**
     * Zero until set. The numbers only mean something together with coordinate, since the same
     * place has different values in WGS84, GCJ02 and BD09.
     */
    protected double latitude;

    protected double longitude;

    /**
     * Null until setCoordinate is called.
     */
    protected Coordinate coordinate;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }
}
