/*
 * Holds paging state for a list of places: the index of the first shown item, the page number, the
 * total count and whether items are shown one by one. Unlike the payload beans it extends nothing,
 * and its fields read as 0 or false until they are set.
 */
package com.hihonor.auto.voice.recognition.payload.navigation;

/**
 * 地址分页信息
 *
 */
public class PoiPageInfo {
    private int firstItemIdx;
    private boolean oneByOneDisplay;
    private int pageNum;
    private int totalCount;

    public PoiPageInfo() {
    }

    public int getFirstItemIdx() {
        return this.firstItemIdx;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public boolean isOneByOneDisplay() {
        return this.oneByOneDisplay;
    }

    public void setFirstItemIdx(int firstItemIdx) {
        this.firstItemIdx = firstItemIdx;
    }

    public void setOneByOneDisplay(boolean oneByOneDisplay) {
        this.oneByOneDisplay = oneByOneDisplay;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
