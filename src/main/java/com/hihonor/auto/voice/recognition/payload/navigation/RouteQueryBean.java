/*
 * Carries a route query as a Payload subtype. It holds departure and destination PoiInfoBean
 * objects, home and company flags for each end, the target package, an integer query type, a
 * traffic type string and the ResponseBean replies. Gson SerializedName binds the four flags to
 * keys without the is prefix. queryType and trafficType have initial values, so a bean that never
 * receives them still reports query type 0 and traffic type "0".
 */
package com.hihonor.auto.voice.recognition.payload.navigation;

import com.google.gson.annotations.SerializedName;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

import java.util.List;

/**
 * 导航路线信息
 *
 */
public class RouteQueryBean extends Payload {
    /**
     * Both ends are full PoiInfoBean objects, unlike the plain strings in RedirectData.
     */
    private PoiInfoBean depLocation;
    private PoiInfoBean destination;
    @SerializedName("fromCompany")
    private boolean isFromCompany;
    @SerializedName("fromHome")
    private boolean isFromHome;
    @SerializedName("toCompany")
    private boolean isToCompany;
    @SerializedName("toHome")
    private boolean isToHome;
    private String packageName;
    private int queryType = 0;
    private List<ResponseBean> responses;
    /**
     * Kept as a string that starts as "0". NavigationToBean's trafficType has no initial value and
     * stays null when unset, so the two beans report different values for a missing traffic type.
     */
    private String trafficType = "0";

    public RouteQueryBean() {
    }

    public PoiInfoBean getDepLocation() {
        return this.depLocation;
    }

    public PoiInfoBean getDestination() {
        return this.destination;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getQueryType() {
        return this.queryType;
    }

    public List<ResponseBean> getResponses() {
        return this.responses;
    }

    public String getTrafficType() {
        return this.trafficType;
    }

    public boolean isFromCompany() {
        return this.isFromCompany;
    }

    public boolean isFromHome() {
        return this.isFromHome;
    }

    public boolean isToCompany() {
        return this.isToCompany;
    }

    public boolean isToHome() {
        return this.isToHome;
    }

    public void setDepLocation(PoiInfoBean depLocation) {
        this.depLocation = depLocation;
    }

    public void setDestination(PoiInfoBean destination) {
        this.destination = destination;
    }

    public void setFromCompany(boolean isFromCompany) {
        this.isFromCompany = isFromCompany;
    }

    public void setFromHome(boolean isFromHome) {
        this.isFromHome = isFromHome;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setResponses(List<ResponseBean> responses) {
        this.responses = responses;
    }

    public void setToCompany(boolean isToCompany) {
        this.isToCompany = isToCompany;
    }

    public void setToHome(boolean isToHome) {
        this.isToHome = isToHome;
    }

    public void setTrafficType(String trafficType) {
        this.trafficType = trafficType;
    }
}
