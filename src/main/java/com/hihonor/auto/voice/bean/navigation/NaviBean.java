/*
 * Mutable holder for one navigation command: action and domain action, a target address with its
 * name, type and string coordinates, app and package names, a place type, a POI container, route
 * choice, index, zoom type and a responses string. Each field has a getter and setter that pass
 * values through with no checks, so nulls and arbitrary strings are kept unchanged.
 */
package com.hihonor.auto.voice.bean.navigation;

public class NaviBean {
    private String action;

    private String addressName;

    private String addressType;

    private String appName;

    /**
     * 坐标系
     */
    private String coordType;

    private String domainAction;

    /**
     * index and zoomType are primitives, so an unset value reads as 0 rather than null, and a
     * reader cannot tell an unset value from an explicit 0.
     */
    private int index;

    /**
     * Latitude and longitude are stored as plain strings; nothing here parses them or checks their
     * range.
     */
    private String latitude;

    private String locationInfo;

    private String longitude;

    private String pkgName;

    private String placeType;

    /**
     * A single PoiBean whose own list holds the entries; null until setPoiList is called.
     */
    private PoiBean poiList;

    private String responses;

    private String routeChoice;

    private int zoomType;

    public String getAction() {
        return action;
    }

    public String getAddressName() {
        return addressName;
    }

    public String getAddressType() {
        return addressType;
    }

    public String getAppName() {
        return appName;
    }

    public String getCoordType() {
        return coordType;
    }

    public String getDomainAction() {
        return domainAction;
    }

    public int getIndex() {
        return index;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPlaceType() {
        return placeType;
    }

    public PoiBean getPoiList() {
        return poiList;
    }

    public String getResponses() {
        return responses;
    }

    public String getRouteChoice() {
        return routeChoice;
    }

    public int getZoomType() {
        return zoomType;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCoordType(String coordType) {
        this.coordType = coordType;
    }

    public void setDomainAction(String domainAction) {
        this.domainAction = domainAction;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public void setPoiList(PoiBean poiList) {
        this.poiList = poiList;
    }

    public void setResponses(String responses) {
        this.responses = responses;
    }

    public void setRouteChoice(String routeChoice) {
        this.routeChoice = routeChoice;
    }

    public void setZoomType(int zoomType) {
        this.zoomType = zoomType;
    }
}
