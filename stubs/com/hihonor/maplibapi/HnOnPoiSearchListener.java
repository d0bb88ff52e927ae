// Stand-in for the maker's map library API POI search listener, which can't be had here.
package com.hihonor.maplibapi;

import com.hihonor.maplibapi.services.HnPoiItem;
import com.hihonor.maplibapi.services.HnPoiResult;

public interface HnOnPoiSearchListener {
    void onPoiItemSearched(HnPoiItem poiItem, int resultCode);

    void onPoiSearched(HnPoiResult result, int resultCode);
}
