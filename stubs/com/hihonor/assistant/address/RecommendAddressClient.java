// Stand-in for the phone assistant's place recommendation service, which can't be had here: it finds nothing.
package com.hihonor.assistant.address;

import android.content.Context;

public final class RecommendAddressClient {
    private RecommendAddressClient() {
    }

    /**
     * The places the assistant recommends (home, company and other frequent places) as a JSON
     * array, their coordinates in the given system; null when the service can't be asked.
     */
    public static String queryRecommendAddresses(Context context, String coordinate) {
        return "[]";
    }
}
