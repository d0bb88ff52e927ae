// Stand-in for the analytics SDK's HTTP response bean, which can't be had here.
package com.hihonor.hianalytics.event;

public class HttpResponse {
    private final int statusCode;
    private final String content;

    public HttpResponse(int statusCode, String content) {
        this.statusCode = statusCode;
        this.content = content;
    }
}
