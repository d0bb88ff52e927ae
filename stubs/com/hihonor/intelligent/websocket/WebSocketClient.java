// Stand-in for the maker's intelligent cloud SDK WebSocket client, which can't be had here: the cloud service is unavailable.
package com.hihonor.intelligent.websocket;

import java.io.IOException;

import okhttp3.Headers;

public class WebSocketClient {
    /** No socket is opened: the callback is told at once that the cloud service is unavailable. */
    public void connect(String url, Headers headers, WebSocketCallback callback) {
        if (callback != null) {
            callback.onFailure(null, new IOException("cloud service unavailable"), null);
        }
    }

    /** Nothing is connected, so nothing is sent. */
    public void send(byte[] bytes) {
    }

    public void close() {
    }
}
