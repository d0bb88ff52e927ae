// Stand-in for the maker's intelligent unified-access SDK PKI sign-in, which can't be had here: the cloud is unavailable.
package com.hihonor.intellianalytics.unifiedaccess.auth.pki;

import com.hihonor.intellianalytics.unifiedaccess.auth.AuthCodeDesc;
import com.hihonor.intellianalytics.unifiedaccess.auth.IntelligentAccessAuthResp;
import com.hihonor.intellianalytics.unifiedaccess.http.ConnectTimingEnum;

public class AuthByPki {
    private final String gateway;
    private final boolean isAuthV2;

    public AuthByPki(String gateway, boolean isAuthV2) {
        this.gateway = gateway;
        this.isAuthV2 = isAuthV2;
    }

    /** No auth server is reachable here: no token is issued. */
    public IntelligentAccessAuthResp auth(String gateway, boolean isAuthV2, ConnectTimingEnum connectTiming) {
        return new IntelligentAccessAuthResp(AuthCodeDesc.SERVICE_UNAVAILABLE);
    }
}
