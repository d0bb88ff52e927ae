// Stand-in for the maker's intelligent unified-access SDK auth response, which can't be had here.
package com.hihonor.intellianalytics.unifiedaccess.auth;

import java.util.HashMap;
import java.util.Map;

public class IntelligentAccessAuthResp {
    private final int code;
    private final Map<String, String> requestHeaders = new HashMap<>();
    private String accessToken;

    public IntelligentAccessAuthResp(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }
}
