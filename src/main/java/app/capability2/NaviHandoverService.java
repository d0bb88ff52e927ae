/*
 * Gson model holding the naviAppList string array, which is null when the key is missing.
 */
package app.capability2;

import com.google.gson.annotations.SerializedName;

/**
 * NaviHandoverService
 *
 */
public class NaviHandoverService {
    @SerializedName("naviAppList")
    private String[] naviAppList;
}
