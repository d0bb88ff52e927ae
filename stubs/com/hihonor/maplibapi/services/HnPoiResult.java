// Stand-in for the maker's map library API POI search result, which can't be had here.
package com.hihonor.maplibapi.services;

import java.util.ArrayList;
import java.util.List;

public class HnPoiResult {
    private final List<HnPoiItem> pois = new ArrayList<>();

    public List<HnPoiItem> getPois() {
        return pois;
    }
}
