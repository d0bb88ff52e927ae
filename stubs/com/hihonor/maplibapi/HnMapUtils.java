// Stand-in for the maker's map library API HnMapUtils, which can't be had here.
package com.hihonor.maplibapi;

import android.location.Location;

import com.hihonor.maplibapi.model.HnLatLng;

public final class HnMapUtils {
    private HnMapUtils() {
    }

    /** Straight-line distance in metres between two points. */
    public static float calculateLineDistance(HnLatLng start, HnLatLng end) {
        float[] results = new float[1];
        Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, results);
        return results[0];
    }
}
