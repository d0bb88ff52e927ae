/*
 * Describes a redirect request as a Payload subtype. It holds the departure and destination as
 * plain strings, home and company flags for each end, the query text and a taxi type. Gson
 * SerializedName binds the four flags to keys without the is prefix, such as toHome. All fields
 * are null or false until set, and nothing checks the flags against the location strings.
 */
package com.hihonor.auto.voice.recognition.payload.navigation;

import com.google.gson.annotations.SerializedName;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

/**
 * 跳转导航信息
 *
 */
public class RedirectData extends Payload {
    /**
     * Unlike RouteQueryBean, which holds PoiInfoBean objects, both ends here are bare strings
     * without coordinates.
     */
    private String depLocation;
    private String desLocation;
    @SerializedName("fromCompany")
    private boolean isFromCompany;
    @SerializedName("fromHome")
    private boolean isFromHome;
    @SerializedName("toCompany")
    private boolean isToCompany;
    @SerializedName("toHome")
    private boolean isToHome;
    /**
     * The query text is kept as given and is not parsed here.
     */
    private String query;
    private String taxiType;

    public RedirectData() {
    }

    public String getDepLocation() {
        return this.depLocation;
    }

    public String getDesLocation() {
        return this.desLocation;
    }

    public String getQuery() {
        return this.query;
    }

    public String getTaxiType() {
        return this.taxiType;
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

    public void setDepLocation(String depLocation) {
        this.depLocation = depLocation;
    }

    public void setDesLocation(String desLocation) {
        this.desLocation = desLocation;
    }

    public void setFromCompany(boolean isFromCompany) {
        this.isFromCompany = isFromCompany;
    }

    public void setFromHome(boolean isFromHome) {
        this.isFromHome = isFromHome;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setTaxiType(String taxiType) {
        this.taxiType = taxiType;
    }

    public void setToCompany(boolean isToCompany) {
        this.isToCompany = isToCompany;
    }

    public void setToHome(boolean isToHome) {
        this.isToHome = isToHome;
    }
}
