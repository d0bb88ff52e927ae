// Stand-in for the maker's map library API POI item, which can't be had here.
package com.hihonor.maplibapi.services;

public class HnPoiItem {
    private String title;
    private String snippet;
    private double latitude;
    private double longitude;

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
