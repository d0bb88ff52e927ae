// Stand-in for the maker's intelligent cloud SDK WebSocket callback, which can't be had here.
package com.hihonor.intelligent.websocket;

import okhttp3.Response;
import okhttp3.WebSocket;

public interface WebSocketCallback {
    void onOpen(WebSocket webSocket, Response response);

    void onMessage(WebSocket webSocket, String text);

    void onClosing(WebSocket webSocket, int code, String reason);

    void onFailure(WebSocket webSocket, Throwable t, Response response);
}
