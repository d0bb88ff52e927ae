// Stand-in for the maker's intelligent cloud SDK request parameters, which can't be had here.
package com.hihonor.intelligent.http;

import com.hihonor.intelligent.bean.Endpoint;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    private final Map<String, String> headers = new HashMap<>();
    private final Endpoint endpoint = new Endpoint();

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Endpoint getEndpoint() {
        return endpoint;
    }
}
