package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * HiVoiceCallback
 */
public abstract class HiVoiceCallback<T> {
    /**
     * The interface to convert response data to target object
     *
     * @param response response
     * @param id request id
     * @param event request event
     * @throws IOException IOException
     */
    public abstract void parseNetworkResponse(Response response, int id, String event) throws IOException;

    /**
     * Receives the failed call, the cause, and the id and event the request was built with.
     */
    public abstract void onError(Call call, Exception e, int id, String event);

    public abstract void onResponse(T response, int id, String event);

    /**
     * BACK_DEFAULT_CALLBACK
     */
    public static final HiVoiceCallback BACK_DEFAULT_CALLBACK = new HiVoiceCallback() {
        @Override
        public void parseNetworkResponse(Response response, int id, String event) throws IOException {

        }

        @Override
        public void onError(Call call, Exception e, int id, String event) {

        }

        @Override
        public void onResponse(Object response, int id, String event) {

        }
    };
}
