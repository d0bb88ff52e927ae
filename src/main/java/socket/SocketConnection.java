/*
 * Wraps one OkHttp web socket for the voice cloud. connect opens a socket through the shared
 * OkHttp client with dispatcher as its listener. dispatcher updates the connected and streaming
 * flags and hands each event to whatever listener is set at that moment. lock decides which socket
 * is current. Events from an older socket still reach the listener, but they no longer change the
 * flags. reset forgets the socket without closing it, while release cancels it and drops the
 * listener.
 */
package socket;

import com.dorbebex.hiassistant.platform.base.util.IALog;

import app.voice.http.OkClientManager;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One reusable web socket to the voice cloud. The events of the open socket go to the listener
 * set last, so a request can take over a socket that is already connected. The socket counts as
 * connected from its opening until it closes or fails.
 */
public class SocketConnection {
    private static final String TAG = "SocketConnection";

    /**
     * Status code 1000 is the WebSocket protocol's normal closure code.
     */
    private static final int NORMAL_CLOSURE = 1000;

    private final Object lock = new Object();

    /**
     * Read and written only under lock; null when no socket is current.
     */
    private WebSocket webSocket;

    private volatile SocketListener listener;

    private volatile boolean connected;

    /**
     * Raised only by callers through setAudioStreaming; cleared whenever the socket is replaced,
     * closes, fails or is reset.
     */
    private volatile boolean audioStreaming;

    private final WebSocketListener dispatcher = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            synchronized (lock) {
                // Only the current socket may set connected, so a late open from a replaced socket
                // cannot mark the new one connected.
                if (socket == webSocket) {
                    connected = true;
                }
            }
            // The listener is read once into a local, so a concurrent setListener or release
            // cannot null it between the check and the call.
            SocketListener current = listener;
            if (current != null) {
                current.onOpen(socket, response);
            }
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            SocketListener current = listener;
            if (current != null) {
                current.onMessage(socket, text);
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            // onClosing already counts as disconnected, before onClosed arrives.
            markClosed(socket);
            SocketListener current = listener;
            if (current != null) {
                current.onClosing(socket, code, reason);
            }
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            markClosed(socket);
            SocketListener current = listener;
            if (current != null) {
                current.onClosed(socket, code, reason);
            }
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            markClosed(socket);
            SocketListener current = listener;
            if (current != null) {
                current.onFailure(socket, t, response);
            }
        }
    };

    public SocketConnection() {
    }

    /**
     * The identity check keeps a late close or failure of an older socket from clearing the flags
     * of the newer one.
     */
    private void markClosed(WebSocket socket) {
        synchronized (lock) {
            if (socket == webSocket) {
                connected = false;
                audioStreaming = false;
            }
        }
    }

    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    /**
     * Opens a new socket to the URL with the headers. Without an HTTP client nothing is opened and
     * the connection stays disconnected.
     */
    public void connect(String url, Headers headers) {
        OkHttpClient client = OkClientManager.getInstance().getClient();
        if (client == null) {
            IALog.error(TAG, "connect: no http client");
            return;
        }
        Request request = new Request.Builder().url(url).headers(headers).build();
        WebSocket previous;
        // The socket is created inside the lock, so its onOpen waits for the assignment and then
        // finds it current; the flags reset in the same step.
        synchronized (lock) {
            previous = webSocket;
            connected = false;
            audioStreaming = false;
            webSocket = client.newWebSocket(request, dispatcher);
        }
        // The old socket is cancelled outside the lock, after the new one is already current.
        if (previous != null) {
            previous.cancel();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isAudioStreaming() {
        return audioStreaming;
    }

    public void setAudioStreaming(boolean isStreaming) {
        audioStreaming = isStreaming;
    }

    public void sendText(String text) {
        WebSocket socket = currentSocket();
        // send returns false when OkHttp will not queue the message, for example once the socket
        // has started closing.
        if (socket == null || !socket.send(text)) {
            IALog.warn(TAG, "sendText: not sent");
        }
    }

    public void sendAudio(byte[] audio) {
        WebSocket socket = currentSocket();
        if (socket == null || audio == null || !socket.send(ByteString.of(audio))) {
            IALog.warn(TAG, "sendAudio: not sent");
        }
    }

    private WebSocket currentSocket() {
        synchronized (lock) {
            return webSocket;
        }
    }

    /**
     * Starts a normal close of the socket.
     */
    public void close() {
        // The socket stays current after close; the flags clear only when onClosing or onClosed
        // arrives.
        WebSocket socket = currentSocket();
        if (socket != null) {
            socket.close(NORMAL_CLOSURE, "close");
        }
    }

    /**
     * Forgets the socket, so the next request opens a new one.
     */
    public void reset() {
        // The old socket is not closed here; its later events still reach the listener but leave
        // the flags alone.
        synchronized (lock) {
            webSocket = null;
            connected = false;
            audioStreaming = false;
        }
    }

    /**
     * Drops the socket at once and the listener with it.
     */
    public void release() {
        WebSocket socket;
        synchronized (lock) {
            socket = webSocket;
            webSocket = null;
            connected = false;
            audioStreaming = false;
        }
        if (socket != null) {
            socket.cancel();
        }
        // The listener is cleared after cancel, so callbacks that arrive later find null and are
        // dropped.
        listener = null;
    }
}
