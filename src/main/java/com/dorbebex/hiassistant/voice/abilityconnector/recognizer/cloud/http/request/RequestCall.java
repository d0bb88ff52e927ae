/*
 * Wraps one OkHttpRequest and turns it into an OkHttp Call. buildCall generates the Request, then
 * uses the shared client from OkClientManager, or a copy of it with custom timeouts when any
 * timeout is set; execute builds the call and hands this object and the callback to HttpManager.
 * The request, call and client fields keep their values after building, so getCall returns null
 * until buildCall has made a call.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request;

import android.content.Context;

import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.callback.HiVoiceCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.voice.http.HttpManager;
import app.voice.http.OkClientManager;

/**
 * RequestCall
 */

public class RequestCall {
    public OkHttpRequest okHttpRequest;
    public Request request;
    public Call call;
    public long readTimeout;

    public long writeTimeout;

    public long connectTimeout;

    public OkHttpClient client;

    /**
     * OkHttpRequest
     *
     * @param request OkHttpRequest
     */
    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    /**
     * getCall
     *
     * @return Call
     */
    public Call getCall() {
        return call;
    }

    /**
     * buildCall
     *
     * @param context Context
     * @param httpManager HttpManager
     * @param isDuplex isDuplex
     * @return Call
     */
    public Call buildCall(final Context context, HttpManager httpManager, boolean isDuplex) {
        // Without an HttpManager nothing is built and the previous call, null on first use, is
        // returned.
        if(httpManager == null) {
            IALog.error("RequestCall", "buildCall error::httpManager is null");
            return call;
        }
        request = createRequest();

        OkHttpClient.Builder tmpBuilder;
        OkHttpClient tmpOkHttpClient = OkClientManager.getInstance().getClient();
        // Any positive timeout triggers a derived client, and unset ones get defaults in ms. E.g.
        // only setConnectTimeout(3000) gives read 50000, write 40000, connect 3000, and the
        // defaults are stored back into the fields.
        if (readTimeout > 0 || writeTimeout > 0 || connectTimeout > 0) {
            readTimeout = readTimeout > 0 ? readTimeout : 50000L;
            writeTimeout = writeTimeout > 0 ? writeTimeout : 40000L;
            connectTimeout = connectTimeout > 0 ? connectTimeout : 5000L;

            // With no shared client no call is created, and call keeps its earlier value.
            if (tmpOkHttpClient != null) {
                tmpBuilder = tmpOkHttpClient.newBuilder();

                // The derived client keeps the base client's setup but does not retry on
                // connection failure.
                client = tmpBuilder.readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                        .retryOnConnectionFailure(false)
                        .build();

                call = client.newCall(request);
            }
        } else {
            if (tmpOkHttpClient != null) {
                call = tmpOkHttpClient.newCall(request);
            }
        }

        return call;
    }

    /**
     * setConnectTimeout
     *
     * @param connectTimeout connectTimeout
     * @return this
     */
    public RequestCall setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    /**
     * execute
     *
     * @param context Context
     * @param httpManager HttpManager
     * @param callback HiVoiceCallback
     * @param isDuplex isDuplex
     */
    public void execute(Context context, HttpManager httpManager, HiVoiceCallback callback, boolean isDuplex) {
        try {
            // An IllegalArgumentException thrown while building, for example by OkHttp rejecting a
            // timeout value, is logged and the request is not passed to httpManager.
            buildCall(context, httpManager, isDuplex);

            if (httpManager != null) {
                httpManager.execute(this, callback);
            }
        } catch (IllegalArgumentException e) {
            IALog.error("RequestCall", "IllegalArgumentException");
        }
    }

    /**
     * createRequest
     *
     * @return Request
     */
    public final Request createRequest() {
        return okHttpRequest.generateRequest();
    }

    /***
     *
     * @return OkHttpRequest
     */
    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }
}
