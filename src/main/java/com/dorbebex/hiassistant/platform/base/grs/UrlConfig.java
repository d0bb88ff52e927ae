/*
 * Gson-bound model of a URL configuration: country groups, each with an id and a set of country or
 * area codes, plus a serviceUrl map whose keys are a group id followed by a suffix. getUrlByLocale
 * reads the device region from a system property, upper-cases it, takes the first group that lists
 * it, and looks up that group's id plus the given suffix. Any gap along the way yields an empty
 * string instead of null.
 */
package com.dorbebex.hiassistant.platform.base.grs;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.SystemPropertiesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class UrlConfig {

    private static final String EMPTY_STRING = "";

    private static final String LOG_TAG = "UrlConfig";

    /**
     * The empty default stands when the field is absent from the JSON. An explicit JSON null can
     * still set it to null, which getUrlByLocale checks for.
     */
    @SerializedName("countryOrAreaGroups")
    private List<CountryInfo> countryOrAreaGroups = new ArrayList<>();

    /**
     * Keys are group id plus suffix; values are the service URLs.
     */
    @SerializedName("serviceUrl")
    private Map<String, String> serviceUrl = new HashMap<>();

    private String getProductLocale() {
        return SystemPropertiesUtils.getProp("ro.product.locale.region", EMPTY_STRING);
    }

    /**
     * Worked example: region "cn" becomes "CN". A group with id "g1" that lists "CN" matches, and
     * tail "_openAI" then looks up "g1_openAI".
     */
    public String getUrlByLocale(String tail) {
        if (countryOrAreaGroups == null || countryOrAreaGroups.isEmpty()) {
            IALog.error(LOG_TAG,"countryOrAreaGroups is empty from assets");
            return EMPTY_STRING;
        }

        String countryCode = getProductLocale();
        if (TextUtils.isEmpty(countryCode)) {
            IALog.error(LOG_TAG, "countryCode should not be empty");
            return EMPTY_STRING;
        }

        // Only the device code is upper-cased, so entries in countriesOrAreas must already be
        // upper case to match.
        String upperCountryCode = countryCode.toUpperCase(Locale.ENGLISH);
        Optional<CountryInfo> countryInfo = this.countryOrAreaGroups
                .stream()
                .filter(it -> it.getCountriesOrAreas().contains(upperCountryCode))
                .findFirst();

        // A missing map and an unmatched region both return "". A matched group whose key is not
        // in the map also returns "".
        if (serviceUrl == null || serviceUrl.isEmpty() || !countryInfo.isPresent()) {
            IALog.error(LOG_TAG, "serviceUrl map is empty or no country: " + countryCode );
            return EMPTY_STRING;
        }
        IALog.info(LOG_TAG, "id of country code: " + countryCode + " is: " + countryInfo.get().getId());
        String url = this.serviceUrl.get(countryInfo.get().getId() + tail);
        return url != null ? url : EMPTY_STRING;
    }

    public static class CountryInfo {
        @SerializedName("id")
        private String id;

        @SerializedName("countriesOrAreas")
        private Set<String> countriesOrAreas;

        /**
         * Returning an empty set instead of null keeps the stream filter in getUrlByLocale from
         * failing on groups without codes.
         */
        public Set<String> getCountriesOrAreas() {
            if (countriesOrAreas == null || countriesOrAreas.isEmpty()) {
                return new HashSet<>();
            }
            return countriesOrAreas;
        }

        public String getId() {
            // A null id becomes "", so the lookup key is just the tail.
            if (id == null) {
                return EMPTY_STRING;
            }
            return id;
        }

        private CountryInfo() {}
    }
}
