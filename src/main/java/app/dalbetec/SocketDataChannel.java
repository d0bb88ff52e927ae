/*
 * Runs a TCP server on a background HandlerThread that accepts a single connection from a known
 * remote address and port, then sends AES-GCM encrypted, length-prefixed messages over it.
 * initServer posts an init message, the handler thread binds a random port on the local IP, and
 * notifyPort reports that port through IcceDataChannel. Once sendClientPort supplies the peer's
 * port, connectToServer blocks in accept until the matching peer connects. processServerConnection
 * then loads the key and re-posts messages that sendData queued while unconnected. The public
 * fields are shared between caller threads and the handler thread, and LOCK serializes socket
 * writes against teardown.
 */
package app.dalbetec;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.ByteUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.framework.deviceaccess.impl.icce.ServerStateListener;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketDataChannel {
    public HandlerThread handlerThread;

    /**
     * Volatile because caller threads read it while initHandlerThread and stopHandlerThread
     * replace it; null means no worker thread is running.
     */
    public volatile Handler handler;

    public ServerSocket serverSocket;

    public Socket socket;

    public BufferedOutputStream outputStream;

    public String localIp;

    public String remoteIp;

    /**
     * Set only in processServerConnection, and only when the device raw data is exactly 16 bytes;
     * encrypt uses it as the AES key.
     */
    public SecretKeySpec sessionKey;

    /**
     * Holds the IV produced by the latest encrypt call until packMsgData copies it, so both calls
     * must run together under LOCK.
     */
    public byte[] iv;

    public byte[] key = new byte[16];

    /**
     * A concurrent queue because sendData adds on caller threads while flushPendingMessages polls
     * on the handler thread.
     */
    public Queue<Message> pendingMessages = new ConcurrentLinkedQueue<>();

    /**
     * Blocks repeated initServer calls; it is cleared by destroyLocked, and by initServerSocket
     * when the IPs are missing.
     */
    public boolean initRequested = false;

    private static final String TAG = "SocketDataChannel: ";

    /**
     * Static, so every instance shares this one lock for writes and teardown.
     */
    public static final Object LOCK = new Object();

    private static final int MSG_INIT_SERVER = 0x01;

    private static final int MSG_SEND_PORT = 0x02;

    private static final int MSG_SEND_DATA = 0x03;

    private static final String DATA_TYPE = "dataType";

    private static final String DATA_CONTENT = "dataContent";

    private static final String CLIENT_PORT = "port";

    private static final String CMD_ID = "cmdId";

    private static final String PORT = "port";

    /**
     * Starts the worker thread at construction so messages can be posted right away.
     */
    public SocketDataChannel() {
        initHandlerThread();
    }

    /**
     * sendData
     *
     * @param data AppData
     */
    public synchronized void sendData(AppData data) {
        if (data == null) {
            return;
        }

        if (data.getMessageType() <= 0 || TextUtils.isEmpty(data.getMessageData())) {
            LogUtil.logWarn(TAG, "invalid data");
            return;
        }

        // After destroy the handler is null, so a send recreates the thread instead of dropping
        // the data.
        if (handler == null) {
            initHandlerThread();
        }

        Message message = Message.obtain();
        message.what = MSG_SEND_DATA;
        Bundle bundle = new Bundle();
        bundle.putInt(DATA_TYPE, data.getMessageType());
        bundle.putString(DATA_CONTENT, data.getMessageData());
        message.setData(bundle);

        // While unconnected the message is queued rather than posted, and server init is requested
        // only when no server socket exists, so repeated sends during a pending setup only add to
        // the queue.
        if (!isSocketConnected()) {
            LogUtil.logWarn(TAG, "socket not connected, add message to queue");
            pendingMessages.add(message);
            if (serverSocket != null) {
                LogUtil.logWarn(TAG, "server already initialized");
                return;
            }
            handler.sendEmptyMessage(MSG_INIT_SERVER);
            return;
        }

        handler.sendMessage(message);
    }

    /**
     * Initialize socketChannel server
     *
     * @param localIp local ip
     * @param remoteIp remote ip
     * @param listener ServerStateListener
     */
    public synchronized void initServer(String localIp, String remoteIp, ServerStateListener listener) {
        // A second call returns here even with different IPs, until destroy resets the flag.
        if (initRequested) {
            LogUtil.logWarn(TAG, "already init");
            return;
        }

        // After destroy() the handler is null. Recreate the thread so the server can be set up again.
        if (handler == null) {
            initHandlerThread();
        }

        if (handler == null) {
            LogUtil.logWarn(TAG, "handler is null");
            return;
        }

        if (TextUtils.isEmpty(localIp) || TextUtils.isEmpty(remoteIp)) {
            LogUtil.logWarn(TAG, "ip is null");
            return;
        }

        // The IPs are stored before posting because the handler thread reads them in
        // initServerSocket.
        this.remoteIp = remoteIp;
        this.localIp = localIp;
        LogUtil.logInfo(TAG, "send msg init server");
        handler.sendEmptyMessage(MSG_INIT_SERVER);
        initRequested = true;
    }

    /**
     * sendClientPort
     *
     * @param port port
     */
    public void sendClientPort(int port) {
        // Unlike sendData, this does not recreate the thread, so a port sent after destroy is
        // dropped.
        if (handler == null) {
            return;
        }

        if (port <= 0) {
            LogUtil.logError(TAG, "invalid client port");
            return;
        }

        Message message = Message.obtain();
        message.what = MSG_SEND_PORT;
        Bundle bundle = new Bundle();
        bundle.putInt(CLIENT_PORT, port);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Destroy socket channel.
     */
    public synchronized void destroy() {
        synchronized (LOCK) {
            destroyLocked();
        }
    }

    /**
     * Returns early if either the thread or the handler is present; stopHandlerThread nulls both
     * so a later call can rebuild them.
     */
    public final void initHandlerThread() {
        if (handlerThread != null || handler != null) {
            LogUtil.logWarn(TAG, "handler thread already init");
            return;
        }
        handlerThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new MessageHandler(handlerThread.getLooper());
    }

    /**
     * Runs on the handler thread in response to the init message.
     */
    public final void initServerSocket() {
        if (serverSocket != null) {
            LogUtil.logWarn(TAG, "server already initialized");
            return;
        }
        LogUtil.logInfo(TAG, "initServerSocket start");
        // bind port
        if (TextUtils.isEmpty(remoteIp) || TextUtils.isEmpty(localIp)) {
            LogUtil.logWarn(TAG, "ip is empty, init later");
            initRequested = false;
            return;
        }
        int port = bindServerSocket();
        // bindServerSocket returns 0 on failure, and notifyPort ignores any port that is 0 or
        // below.
        notifyPort(port);
    }

    public final int bindServerSocket() {
        // Returning 0 for an already bound socket means its port is not reported a second time.
        if (isServerBound()) {
            LogUtil.logWarn(TAG, "server already bound");
            return 0;
        }
        if (TextUtils.isEmpty(localIp)) {
            return 0;
        }

        int port;
        final int maxTryCount = 1000;
        final int port1 = 30000;
        final int port2 = 30000;

        Random random = new SecureRandom();
        // Up to 1000 attempts, each on a fresh ServerSocket; a failed socket is closed and nulled
        // so isServerBound stays false.
        for (int i = 0; i < maxTryCount; i++) {
            try {
                serverSocket = new ServerSocket();
                // nextInt(30000) yields 0 to 29999, so ports span 30000 to 59999; for example, a
                // draw of 12345 gives port 42345.
                port = random.nextInt(port1) + port2;
                if (serverSocket == null) {
                    return 0;
                }
                // bind to the local ip
                serverSocket.bind(new InetSocketAddress(localIp, port));
                if (serverSocket.isBound()) {
                    LogUtil.logInfo(TAG, "bind port success");
                    return port;
                }
            } catch (IOException e) {
                LogUtil.logError(TAG, "bind port got an exception");
            }
            try {
                if (serverSocket != null) {
                    serverSocket.close();
                }
            } catch (IOException e) {
                LogUtil.logError(TAG, "close server socket got an exception");
            }
            serverSocket = null;
        }
        LogUtil.logInfo(TAG, "bind port failed");
        return 0;
    }

    /**
     * Builds a JSON object holding the cmdId and the bound port, then sends its UTF-8 bytes to the
     * remote side as a command through IcceDataChannel.
     */
    public final void notifyPort(int port) {
        if (port <= 0) {
            LogUtil.logWarn(TAG, "invalid port");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CMD_ID, "5");
            jsonObject.put(PORT, port);
        } catch (JSONException e) {
            LogUtil.logError(TAG, "notifyPort JSONException");
        }
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            LogUtil.logInfo(TAG, "notify port to remote device");
            IcceDataChannel.getInstance().notifyCommandToCar(17,
                    jsonObject.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Runs on the handler thread and blocks it in accept, so queued send messages wait until a
     * connection is made or accept throws.
     */
    public final void connectToServer(int carPort) {
        if (TextUtils.isEmpty(remoteIp) || TextUtils.isEmpty(localIp)) {
            LogUtil.logWarn(TAG, "ip is invalid");
            return;
        }

        if (carPort <= 0) {
            LogUtil.logWarn(TAG, "carPort is invalid");
            return;
        }

        if (isSocketConnected()) {
            LogUtil.logInfo(TAG, "socket already connected");
            return;
        }

        if (!isServerBound()) {
            LogUtil.logInfo(TAG, "server not init");
            return;
        }

        while (true) {
            try {
                // wait for the remote device to connect
                if (socket != null) {
                    socket.close();
                }

                LogUtil.logInfo(TAG, "waiting for connection...");
                if (serverSocket != null) {
                    socket = serverSocket.accept();
                }
                LogUtil.logInfo(TAG, "connect to client");
            } catch (IOException e) {
                // Closing serverSocket, as closeSockets does, makes a blocked accept throw, and
                // that ends the loop here.
                LogUtil.logError(TAG, "accept IOException");
                return;
            }

            // only accept the connection from the remote ip and car port
            if (TextUtils.isEmpty(remoteIp)
                    || socket == null
                    || !TextUtils.equals(remoteIp, socket.getInetAddress().getHostAddress())) {
                continue;
            }
            // A connection from the right host but on a different source port also loops back to
            // accept.
            if (carPort == socket.getPort()) {
                LogUtil.logInfo(TAG, "connect to server success");
                processServerConnection();
                return;
            }
        }
    }

    /**
     * Runs right after the accept that matched, on the handler thread.
     */
    public final void processServerConnection() {
        if (!isSocketConnected()) {
            LogUtil.logWarn(TAG, "processServerConnection socket is not connected.");
            return;
        }

        try {
            // close listener
            if (serverSocket != null) {
                // Closing the listener stops new connections; the socket already accepted stays
                // open.
                serverSocket.close();
            }

            if (socket == null) {
                return;
            }

            // A linger of 0 makes a close reset the connection and discard unsent data.
            socket.setSoLinger(true, 0);
            socket.setTcpNoDelay(true);
            socket.setKeepAlive(true);
            socket.setPerformancePreferences(0, 1, 0);
            socket.setTrafficClass(0x14);
            outputStream = new BufferedOutputStream(socket.getOutputStream());

            byte[] sessionKey = IcceConnector.getInstance().getCurrentAutoDevice().getRawData();
            if (sessionKey == null || sessionKey.length == 0) {
                LogUtil.logError(TAG, "session key is empty");
                return;
            }

            // A key of any other length leaves sessionKey as it was, and the queued messages are
            // still flushed.
            if (sessionKey.length == 16) {
                System.arraycopy(sessionKey, 0, key, 0, 16);
                this.sessionKey = new SecretKeySpec(key, "AES");
            }
            // This only re-posts the messages, so they are sent after this method returns.
            flushPendingMessages();
        } catch (SocketException e) {
            LogUtil.logError(TAG, "accept socket got an exception.");
        } catch (IOException e) {
            LogUtil.logError(TAG, "processServerConnection got an exception");
        }
    }

    public final boolean isSocketConnected() {
        return socket != null && !socket.isClosed() && socket.isConnected();
    }

    public final boolean isServerBound() {
        return serverSocket != null && serverSocket.isBound();
    }

    /**
     * Re-posts the queued messages in FIFO order; the null check covers a concurrent drain that
     * empties the queue between isEmpty and poll.
     */
    public final void flushPendingMessages() {
        if (handler == null) {
            return;
        }

        LogUtil.logInfo(TAG, "size of messages: " + pendingMessages.size());
        while (!pendingMessages.isEmpty()) {
            Message pendingMessage = pendingMessages.poll();
            if (pendingMessage == null) {
                continue;
            }
            handler.sendMessage(pendingMessage);
        }
    }

    /**
     * Each frame is the data type and the payload length, both encoded by ByteUtil.intToBytes,
     * followed by the payload of IV plus ciphertext.
     */
    public final void handleSendData(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        int dataType = BundleUtil.getInt(bundle, DATA_TYPE);
        String dataContent = BundleUtil.getString(bundle, DATA_CONTENT);
        if (dataType <= 0 || TextUtils.isEmpty(dataContent)) {
            LogUtil.logWarn(TAG, "handleSendData invalid params");
            return;
        }

        // Holding LOCK keeps destroy from closing the stream while a frame is half written.
        synchronized (LOCK) {
            if (outputStream == null) {
                LogUtil.logWarn(TAG, "out put stream is null.");
                return;
            }

            if (!isSocketConnected()) {
                LogUtil.logWarn(TAG, "socket not connected.");
                return;
            }
            // For example, "hi" is 2 bytes, GCM with its default 16-byte tag gives 18 bytes, and
            // the 12-byte IV prefix makes a 30-byte payload.
            byte[] packedDataJson = packMsgData(dataContent.getBytes(StandardCharsets.UTF_8));
            if (packedDataJson == null || packedDataJson.length == 0) {
                return;
            }

            LogUtil.logInfo(TAG, "send data type: " + dataType + ", len: " + packedDataJson.length);
            try {
                outputStream.write(ByteUtil.intToBytes(dataType));
                outputStream.write(ByteUtil.intToBytes(packedDataJson.length));
                outputStream.write(packedDataJson);
                outputStream.flush();
            } catch (IOException e) {
                LogUtil.logError(TAG, "sendData got an exception.");
            }
        }
    }

    public final byte[] packMsgData(byte[] data) {
        LogUtil.logWarn(TAG, "packMsgData data len= " + data.length + ", local=" + (iv == null));

        byte[] jsonEnc = encrypt(data);
        // An empty result makes handleSendData skip sending.
        if (jsonEnc == null || jsonEnc.length == 0 || iv == null) {
            return new byte[0];
        }

        // Matches the 12-byte IV that the GCM cipher generates when it is initialized without
        // parameters.
        final int ivLen = 12;
        byte[] result = new byte[ivLen + jsonEnc.length];
        System.arraycopy(iv, 0, result, 0, ivLen);
        System.arraycopy(jsonEnc, 0, result, ivLen, jsonEnc.length);
        return result;
    }

    /**
     * A new Cipher is initialized for each call without an IV, so the provider generates a fresh
     * IV every time; it is read back through getIV for packMsgData. Any failure yields an empty
     * array.
     */
    public final byte[] encrypt(byte[] data) {
        if (data == null || key == null) {
            LogUtil.logWarn(TAG, "data or session is null");
            return new byte[0];
        }

        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, sessionKey);
            iv = cipher.getIV();
            return cipher.doFinal(data);
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | BadPaddingException
                | IllegalBlockSizeException e) {
            LogUtil.logError(TAG, "encrypt error =" + e);
        }
        return new byte[0];
    }

    public final void destroyLocked() {
        LogUtil.logInfo(TAG, "destroy");
        // Closing the sockets first unblocks an accept that is pending on the handler thread
        // before its looper is quit.
        closeSockets();
        stopHandlerThread();
        localIp = null;
        remoteIp = null;
        pendingMessages.clear();
        // Resetting these lets a later initServer call start from scratch.
        initRequested = false;
    }

    public final void closeSockets() {
        try {
            if (socket != null && !socket.isClosed()) {
                socket.close();
            }

            if (outputStream != null) {
                outputStream.close();
            }

            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            LogUtil.logError(TAG, "closeSocketAndBuffer got an exception");
        } finally {
            socket = null;
            outputStream = null;
            serverSocket = null;
        }
    }

    public final void stopHandlerThread() {
        if (handler != null) {
            // Drops every pending message, and quitSafely lets the message already running finish.
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quitSafely();
            handler = null;
        }
        if (handlerThread != null) {
            handlerThread.interrupt();
            handlerThread = null;
        }
    }

    public static void handleInitMessage(SocketDataChannel socketDataChannel) {
        socketDataChannel.initServerSocket();
    }

    public static void handlePortMessage(SocketDataChannel socketDataChannel, int port) {
        socketDataChannel.connectToServer(port);
    }

    public static void handleSendMessage(SocketDataChannel socketDataChannel, Bundle data) {
        socketDataChannel.handleSendData(data);
    }

    /**
     * Every step runs serially on the one handler thread, so init, accept and sends happen in the
     * order they were posted.
     */
    public class MessageHandler extends Handler {
        public MessageHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                LogUtil.logWarn(TAG, "msg is null");
                return;
            }
            LogUtil.logInfo(TAG, "receive msg=" + msg.what);
            switch (msg.what) {
                case MSG_INIT_SERVER:
                    handleInitMessage(SocketDataChannel.this);
                    break;
                case MSG_SEND_PORT:
                    Bundle bundle = msg.getData();
                    // PORT and CLIENT_PORT are both "port", so this reads the key that
                    // sendClientPort wrote.
                    int port = BundleUtil.getInt(bundle, PORT);
                    handlePortMessage(SocketDataChannel.this, port);
                    break;
                case MSG_SEND_DATA:
                    handleSendMessage(SocketDataChannel.this, msg.getData());
                    break;
                default:
                    LogUtil.logWarn(TAG, "unknown msg: " + msg.what);
                    break;
            }
        }
    }
}
