// Stand-in for the maker's map library API POI search, which can't be had here: no map service is reachable.
package com.hihonor.maplibapi.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hihonor.maplibapi.HnOnPoiSearchListener;

public class HnPoiSearch {
    /** Result code reported when the map search service is unavailable. */
    private static final int CODE_SERVICE_UNAVAILABLE = -1;

    private final Context context;
    private HwQuery query;
    private HnSearchBound bound;
    private HnOnPoiSearchListener listener;

    public HnPoiSearch(Context context) {
        this.context = context;
    }

    public void setQuery(HwQuery query) {
        this.query = query;
    }

    public void setBound(HnSearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener2(HnOnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** The search service is unavailable: the listener gets no result and the failure code. */
    public void searchPOIAsyn() {
        HnOnPoiSearchListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> target.onPoiSearched(null, CODE_SERVICE_UNAVAILABLE));
    }
}
