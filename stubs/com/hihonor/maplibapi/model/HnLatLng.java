// Stand-in for the maker's map library API coordinate HnLatLng, which can't be had here.
package com.hihonor.maplibapi.model;

public class HnLatLng {
    public final double latitude;
    public final double longitude;

    public HnLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
