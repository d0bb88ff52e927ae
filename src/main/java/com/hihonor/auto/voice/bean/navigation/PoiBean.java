/*
 * Wraps a list of PoiDataBean entries; the setter stores the caller's list by reference, null
 * until set.
 */
package com.hihonor.auto.voice.bean.navigation;

import java.util.List;

public class PoiBean {
    private List<PoiDataBean> poiData;

    public List<PoiDataBean> getPoiData() {
        return poiData;
    }

    public void setPoiData(List<PoiDataBean> poiData) {
        this.poiData = poiData;
    }
}
