// Stand-in for the maker's intelligent unified-access SDK URL manager, which can't be had here: no cloud route is known.
package com.hihonor.intellianalytics.unifiedaccess.url;

public final class AccessUrlManager {
    private static final AccessUrlManager INSTANCE = new AccessUrlManager();

    private volatile int requestGateWay;

    private AccessUrlManager() {
    }

    public static AccessUrlManager getInstance() {
        return INSTANCE;
    }

    public void setRequestGateWay(int requestGateWay) {
        this.requestGateWay = requestGateWay;
    }

    /** No cloud route was fetched, so the serving area is unknown. */
    public String getArea() {
        return "";
    }
}
