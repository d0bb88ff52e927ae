/*
 * Carries a place search as a Payload subtype. It holds the place name and type, whether the
 * search is nearby, a count condition, and whether it is a destination search or a last-selection
 * shortcut. Three fields use Gson SerializedName to bind JSON keys that differ from their Java
 * names.
 */
package com.hihonor.auto.voice.recognition.payload.navigation;

import com.google.gson.annotations.SerializedName;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

/**
 * POI搜索，查找位置
 *
 */
public class PoiSearchBean extends Payload {
    /**
     * Bound to the JSON key naviDestSearch. The explicit false equals the boolean default and
     * stays in place when the key is absent.
     */
    @SerializedName("naviDestSearch")
    private boolean isDestSearch = false;
    @SerializedName("lastSelectShortCut")
    private boolean isShortCut = false;
    private boolean nearbySearch;
    /**
     * The JSON key is spelled POICountCondition with an uppercase prefix. A key spelled any other
     * way leaves this field at 0.
     */
    @SerializedName("POICountCondition")
    private int poiCountCondition;
    private String placeName;
    private String placeType;

    public PoiSearchBean() {
    }

    public boolean getNearbySearch() {
        return this.nearbySearch;
    }

    public String getPlaceName() {
        return this.placeName;
    }

    public String getPlaceType() {
        return this.placeType;
    }

    public int getPoiCountCondition() {
        return this.poiCountCondition;
    }

    public boolean isDestSearch() {
        return this.isDestSearch;
    }

    public boolean isShortCut() {
        return this.isShortCut;
    }

    public void setDestSearch(boolean isDestSearch) {
        this.isDestSearch = isDestSearch;
    }

    public void setNearbySearch(boolean nearbySearch) {
        this.nearbySearch = nearbySearch;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public void setPoiCountCondition(int poiCountCondition) {
        this.poiCountCondition = poiCountCondition;
    }

    public void setShortCut(boolean isShortCut) {
        this.isShortCut = isShortCut;
    }
}
