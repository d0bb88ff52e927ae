// Stand-in for the maker's map library API search bound, which can't be had here.
package com.hihonor.maplibapi.services;

public class HnSearchBound {
    private final double latitude;
    private final double longitude;
    private final int radius;

    public HnSearchBound(double latitude, double longitude, int radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }
}
