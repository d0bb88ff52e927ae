// Stand-in for the maker's intelligent cloud SDK HTTP helper, which can't be had here: the cloud service is unavailable.
package com.hihonor.intelligent.http;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.Headers;

public class OkHttpUtils {
    private static final OkHttpUtils INSTANCE = new OkHttpUtils();

    private OkHttpUtils() {
    }

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    /** No request is sent: the callback is told at once that the cloud service is unavailable (no call exists). */
    public void postWithJson(String url, String json, Headers headers, Callback callback) {
        if (callback != null) {
            callback.onFailure(null, new IOException("cloud service unavailable"));
        }
    }
}
