/*
 * Holds the parameters of a start-navigation request as a Payload subtype. These are a departure
 * and a destination PoiInfoBean, optional midway points, home and company flags, a traffic type
 * string, the target package and the ResponseBean replies. Gson SerializedName annotations bind
 * three fields to JSON keys that differ from their Java names, and the other fields are matched by
 * field name. Nothing is validated, so object fields stay null and flags stay false until they are
 * set.
 */
package com.hihonor.auto.voice.recognition.payload.navigation;

import com.google.gson.annotations.SerializedName;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

import java.util.List;

/**
 * 开始导航
 *
 */
public class NavigationToBean extends Payload {
    private PoiInfoBean depLocation;
    private PoiInfoBean destination;
    /**
     * These two flags have no annotation, so Gson reads them from the keys isCompany and isHome,
     * unlike the pass-by flags below. Renaming either field changes the JSON key it binds to.
     */
    private boolean isCompany;
    private boolean isHome;
    @SerializedName("passByCompany")
    private boolean isPassByCompany;
    @SerializedName("passByHome")
    private boolean isPassByHome;
    /**
     * Bound to the JSON key midway. When that key is absent the list stays null rather than empty.
     */
    @SerializedName("midway")
    private List<PoiInfoBean> midwayList;
    private String packageName;
    private List<ResponseBean> responses;
    private String trafficType;

    public NavigationToBean() {
    }

    public PoiInfoBean getDepLocation() {
        return this.depLocation;
    }

    public PoiInfoBean getDestination() {
        return this.destination;
    }

    public List<PoiInfoBean> getMidwayList() {
        return this.midwayList;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public List<ResponseBean> getResponses() {
        return this.responses;
    }

    public String getTrafficType() {
        return this.trafficType;
    }

    public boolean isCompany() {
        return this.isCompany;
    }

    public boolean isHome() {
        return this.isHome;
    }

    public boolean isPassByCompany() {
        return this.isPassByCompany;
    }

    public boolean isPassByHome() {
        return this.isPassByHome;
    }

    public void setCompany(boolean isCompany) {
        this.isCompany = isCompany;
    }

    public void setDepLocation(PoiInfoBean depLocation) {
        this.depLocation = depLocation;
    }

    public void setDestination(PoiInfoBean destination) {
        this.destination = destination;
    }

    public void setHome(boolean isHome) {
        this.isHome = isHome;
    }

    public void setMidwayList(List<PoiInfoBean> midwayList) {
        this.midwayList = midwayList;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPassByCompany(boolean isPassByCompany) {
        this.isPassByCompany = isPassByCompany;
    }

    public void setPassByHome(boolean isPassByHome) {
        this.isPassByHome = isPassByHome;
    }

    public void setResponses(List<ResponseBean> responses) {
        this.responses = responses;
    }

    public void setTrafficType(String trafficType) {
        this.trafficType = trafficType;
    }
}
