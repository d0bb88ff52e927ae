// Stand-in for the maker's GRS (global route service) SDK client, which can't be had here: no route server is reachable.
package com.hihonor.framework.network.grs;

import android.content.Context;

public class GrsClient {
    private final Context context;
    private final GrsBaseInfo baseInfo;

    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        this.context = context;
        this.baseInfo = baseInfo;
    }

    /** The route service is unavailable here, so no URL is found. */
    public String synGetGrsUrl(String serviceName, String key) {
        return "";
    }
}
