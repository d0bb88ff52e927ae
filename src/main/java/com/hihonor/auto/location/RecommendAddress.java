/*
 * Address suggestion whose fields Gson fills from JSON keys of the same names, and which it turns
 * into display text. getFullAddress picks the most specific populated part, and getDistanceText
 * formats the raw distance string as metres or kilometres.
 */
package com.hihonor.auto.location;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.hihonor.auto.utils.LogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RecommendAddress extends BaseAddress {

    @SerializedName(value = "addressName")
    private String addressName;

    @SerializedName(value = "city")
    private String city;

    @SerializedName(value = "district")
    private String district;

    @SerializedName(value = "distance")
    private String distance;

    @SerializedName(value = "updateTime")
    private long updateTime;

    @SerializedName(value = "semantics")
    private String semantics;

    @SerializedName(value = "province")
    private String province;

    @SerializedName(value = "town")
    private String town;

    @SerializedName(value = "village")
    private String village;

    @SerializedName(value = "road")
    private String road;

    @SerializedName(value = "roadNo")
    private String roadNo;

    public String getFullAddress() {
        // Used only when road, town, village and city are all empty; it falls back to the
        // inherited name when addressName is empty.
        String fallbackName = TextUtils.isEmpty(this.addressName) ? this.name : this.addressName;
        // Priority is road (plus roadNo), then town (plus village), then village alone, then city
        // (plus district). For example, an empty road with town "A" and village "B" gives "AB".
        if (!TextUtils.isEmpty(this.road)) {
            return TextUtils.isEmpty(this.roadNo) ? this.road : this.road + this.roadNo;
        } else if (!TextUtils.isEmpty(this.town)) {
            return TextUtils.isEmpty(this.village) ? this.town : this.town + this.village;
        } else if (!TextUtils.isEmpty(this.village)) {
            return this.village;
        } else {
            return !TextUtils.isEmpty(this.city) ? TextUtils.isEmpty(this.district) ? this.city : this.city + this.district : fallbackName;
        }
    }

    public String getAddressName() {
        return this.addressName;
    }

    public String getCity() {
        return this.city;
    }

    public String getDistanceText() {
        if (TextUtils.isEmpty(this.distance)) {
            return "";
        }
        double parseDouble;
        try {
            parseDouble = Double.parseDouble(this.distance);
        } catch (NumberFormatException e) {
            LogUtils.logError("RecommendAddress: ", "getDistance happen NumberFormatException");
            return "";
        }
        String separator = " ";
        // Divides by 1000 and truncates to two decimals toward zero: "1234.5" gives 1.23, shown as
        // "1.23 Km", and "500" gives 0.5, shown below as "500.0 m".
        double doubleValue = BigDecimal.valueOf(parseDouble).movePointLeft(3).setScale(2, RoundingMode.DOWN).doubleValue();
        StringBuilder sb = new StringBuilder();
        // Values under 1 are multiplied back, so metres keep only ten-metre steps and anything
        // under 10, such as "5", shows as "0.0 m".
        if (doubleValue < 1.0d) {
            sb.append(doubleValue * 1000.0d);
            sb.append(separator);
            sb.append("m");
        } else {
            sb.append(doubleValue);
            sb.append(separator);
            sb.append("Km");
        }
        return sb.toString();
    }

    public String getSemantics() {
        return this.semantics;
    }
}
