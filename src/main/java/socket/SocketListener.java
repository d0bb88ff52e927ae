package socket;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Events of one web socket request; a SocketConnection passes its socket's events to the listener
 * set last.
 */
public abstract class SocketListener extends WebSocketListener {
    public SocketListener() {
    }

    @Override
    public abstract void onOpen(WebSocket webSocket, Response response);

    @Override
    public abstract void onMessage(WebSocket webSocket, String text);

    @Override
    public abstract void onClosing(WebSocket webSocket, int code, String reason);

    @Override
    public abstract void onClosed(WebSocket webSocket, int code, String reason);

    @Override
    public abstract void onFailure(WebSocket webSocket, Throwable t, Response response);
}
