// Stand-in for the maker's map library API POI query, which can't be had here.
package com.hihonor.maplibapi.services;

public class HwQuery {
    private final String keyword;
    private final String type;
    private final String city;
    private int pageSize;
    private int pageNum;
    private boolean distanceSort;

    public HwQuery(String keyword, String type, String city) {
        this.keyword = keyword;
        this.type = type;
        this.city = city;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setDistanceSort(boolean distanceSort) {
        this.distanceSort = distanceSort;
    }
}
