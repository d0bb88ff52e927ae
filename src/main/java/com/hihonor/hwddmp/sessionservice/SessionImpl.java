/*
 * Wraps one IChannel as a session and connects it to two optional listeners, listener and
 * stListener. Inbound callbacks check their input and pass data, send results, QoE events and
 * close events to a listener, returning 0 once it is delivered and -1 when it cannot be. Outbound
 * sends, file, crypto and lease calls and the getters check sizes and a non-null channel, then
 * delegate to it. When there is no channel they return a fallback such as -1, null, "" or false.
 * Commands carry a 16-byte trace context that sendCommand appends and onCommandReceived strips.
 * The two close paths may set errorCode from the route type before notifying stListener.
 */
package com.hihonor.hwddmp.sessionservice;

import com.hihonor.hwddmp.sdkdfx.TraceContext;
import com.hihonor.hwddmp.servicebus.FileChannel;
import com.hihonor.hwddmp.servicebus.IChannel;
import com.hihonor.hwddmp.servicebus.IChannelExBle;
import com.hihonor.hwddmp.servicebus.MLCharacteristic;
import com.hihonor.hwddmp.servicebus.NstackxStubChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.DdmpLogger;

public class SessionImpl implements Session, SessionST {
    /**
     * Read and written under lock by getDataCache and setDataCache.
     */
    public Session.IDataCache dataCache = null;
    /**
     * In this class it guards only dataCache.
     */
    public final Object lock = new Object();
    /**
     * When false at close time, onSessionClosed and onSessionSTClosed may replace a low errorCode
     * with one chosen from the route type.
     */
    public boolean closedByUser;
    public List<String> nameList = new ArrayList<>();

    /**
     * Close paths keep values of 700000 or more and may replace lower ones. toString appends this
     * value to the channel text.
     */
    public int errorCode;
    public int flags = 0;
    /**
     * Almost every method delegates here. While it is null they log and return a fallback instead
     * of throwing.
     */
    public IChannel channel = null;
    /**
     * Receives the data-available, message, bytes and close callbacks. closeChannel sets it to
     * null.
     */
    public ISessionListener listener = null;
    /**
     * When set, it takes priority over listener for messages and bytes. It is the only target for
     * command, audio, video, stream, send-result and QoE callbacks.
     */
    public ISessionListenerST stListener;
    public String sessionName;

    /**
     * Bus version 1 hands the status straight to listener and fails if the listener returns false.
     * Any other version, including -1 when channel is null, needs status 0 and lets the channel
     * pull the data. Example: no channel with status 0 takes the else branch and returns -1 at the
     * channel check.
     */
    public int onDataAvailableStatus(int status) {
        int ret = 0;
        if (getBusVersion() == 1) {
            if (listener == null) {
                DdmpLogger.warn("SessionImpl", "onDataAvailable: no listener" + toString());
                ret = -1;
            } else if (listener.onDataAvailable(this, status) == false) {
                DdmpLogger.warn("SessionImpl", "onDataAvailable: failed" + toString());
                ret = -1;
            }
        } else {
            // Returns at once, so a nonzero status never reaches the channel.
            if (status != 0) {
                DdmpLogger.warn("SessionImpl", "onDataAvailable: status=" + status + toString());
                return -1;
            }
            if (channel == null) {
                DdmpLogger.warn("SessionImpl", "onDataAvailable: channel is null" + toString());
                ret = -1;
            } else {
                ret = channel.onDataAvailable(this);
            }
        }
        return ret;
    }

    /**
     * The order of checks matters. Empty input and a missing channel return -1, but a dead session
     * returns 0, so the data is dropped without being reported as an error.
     */
    public int onDataAvailableBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            DdmpLogger.warn("SessionImpl", "onDataAvailable: empty data");
            return -1;
        }
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "onDataAvailable: channel is null" + toString());
            return -1;
        }
        if (!isAlive()) {
            DdmpLogger.debug("SessionImpl", "onDataAvailable: session not Alive" + toString());
            return 0;
        }
        return channel.onDataAvailable(this, bytes);
    }

    /**
     * If stListener is set, listener is not called even when it is also set.
     */
    public int onMessageReceived(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            DdmpLogger.warn("SessionImpl", "onMessageReceived: empty data");
            return -1;
        }
        if (stListener != null) {
            DdmpLogger.debug("SessionImpl", "onMessageReceived: length=" + bytes.length + toString());
            stListener.onMessageReceived(this, bytes);
            return 0;
        }
        if (listener == null) {
            DdmpLogger.warn("SessionImpl", "onMessageReceived: no listener" + toString());
            return -1;
        }
        DdmpLogger.debug("SessionImpl", "onMessageReceived: length=" + bytes.length);
        listener.onMessageReceived(this, bytes);
        return 0;
    }

    public int onBytesReceived(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            DdmpLogger.warn("SessionImpl", "onBytesReceived: empty data");
            return -1;
        }
        if (stListener != null) {
            DdmpLogger.debug("SessionImpl", "onBytesReceived: length=" + bytes.length);
            stListener.onBytesReceived(this, bytes);
            return 0;
        }
        if (listener == null) {
            DdmpLogger.warn("SessionImpl", "onBytesReceived: no listener" + toString());
            return -1;
        }
        DdmpLogger.debug("SessionImpl", "onBytesReceived: length=" + bytes.length);
        listener.onBytesReceived(this, bytes);
        return 0;
    }

    /**
     * A characteristic with a service UUID needs a listener that implements ISessionListenerExBle.
     * A null characteristic, or one without a service UUID, falls back to the plain
     * onMessageReceived. A null listener fails first, whichever path would apply.
     */
    public int onBytesReceivedExBle(MLCharacteristic characteristic, byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            DdmpLogger.warn("SessionImpl", "onBytesReceivedExBle: empty data");
            return -1;
        }

        if (listener == null) {
            DdmpLogger.warn("SessionImpl", "onBytesReceivedExBle: no listener" + toString());
            return -1;
        }

        if (characteristic != null && characteristic.getServiceUuid() != null) {
            // Testing the runtime class with isAssignableFrom works like an instanceof test on the
            // non-null listener.
            if (ISessionListenerExBle.class.isAssignableFrom(listener.getClass())) {
                ISessionListenerExBle listenerExBle = (ISessionListenerExBle) listener;
                DdmpLogger.debug("SessionImpl",
                        "onBytesReceivedExBle: Transparent length=" + bytes.length + toString());
                listenerExBle.onMessageReceived(this, characteristic, bytes);
            } else {
                DdmpLogger.warn("SessionImpl", "onBytesReceivedExBle: listener not ListenerExBle");
                return -1;
            }
        } else {
            listener.onMessageReceived(this, bytes);
            DdmpLogger.debug("SessionImpl", "onBytesReceivedExBle: TLV length=" + bytes.length + toString());
        }
        return 0;
    }

    /**
     * The sender appends a 16-byte trace context after the payload (see sendCommand). Inputs
     * shorter than 16 bytes are rejected. Exactly 16 bytes delivers an empty payload.
     */
    public int onCommandReceived(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            DdmpLogger.debug("SessionImpl", "onCommandReceived: empty data");
            return -1;
        }
        if (stListener == null) {
            DdmpLogger.debug("SessionImpl", "onCommandReceived: no listener" + toString());
            return -1;
        }
        DdmpLogger.debug("SessionImpl", "onCommandReceived: length=" + bytes.length);
        if (bytes.length < 16) {
            DdmpLogger.warn("SessionImpl", "onCommandReceived: invalid length" + toString());
            return -1;
        }
        // the last 16 bytes carry the trace context appended by the sender
        byte[] traceContextArray = new byte[16];
        // Example: 20 input bytes give a 4-byte payload from indexes 0..3 and a trace context from
        // indexes 4..19.
        byte[] messageTrue = new byte[bytes.length - 16];
        System.arraycopy(
                bytes, bytes.length - 16, traceContextArray, 0,
                16);
        System.arraycopy(bytes, 0, messageTrue, 0, bytes.length - 16);

        // The context is activated and both trace points are recorded before the listener runs.
        TraceContext traceContext = new TraceContext(traceContextArray);
        traceContext.activate();
        traceContext.tracePoint(
                3,
                "onCommandReceived: length=%d", messageTrue.length);
        traceContext.tracePoint(
                2,
                "onCommandReceived: send length=%d", messageTrue.length);

        stListener.onCommandReceived(this, messageTrue);
        return 0;
    }

    /**
     * Delivered only to stListener. listener is never used for audio.
     */
    public int onAudioReceived(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            DdmpLogger.warn("SessionImpl", "onAudioReceived: empty data");
            return -1;
        }
        if (stListener == null) {
            DdmpLogger.warn("SessionImpl", "onAudioReceived: no listener" + toString());
            return -1;
        }
        DdmpLogger.debug("SessionImpl", "onAudioReceived: length=" + bytes.length);
        stListener.onAudioReceived(this, bytes);
        return 0;
    }

    /**
     * Delivered only to stListener, with the same empty and no-listener checks as audio.
     */
    public int onVideoReceived(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            DdmpLogger.warn("SessionImpl", "onVideoReceived: empty data");
            return -1;
        }
        if (stListener == null) {
            DdmpLogger.warn("SessionImpl", "onVideoReceived: no listener" + toString());
            return -1;
        }
        DdmpLogger.debug("SessionImpl", "onVideoReceived: length=" + bytes.length);
        stListener.onVideoReceived(this, bytes);
        return 0;
    }

    /**
     * Delivered only to stListener.
     */
    public int onStreamReceived(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            DdmpLogger.warn("SessionImpl", "onStreamReceived: empty data");
            return -1;
        }
        if (stListener == null) {
            DdmpLogger.warn("SessionImpl", "onStreamReceived: no listener" + toString());
            return -1;
        }
        DdmpLogger.debug("SessionImpl", "onStreamReceived: length=" + bytes.length + toString());
        stListener.onStreamReceived(this, bytes);
        return 0;
    }

    /**
     * A null channel also fails the instanceof test, so any channel that is not a FileChannel only
     * logs, and the filenames are dropped.
     */
    public void onReceiveFileFinished(String[] filenames) {
        if (!(channel instanceof FileChannel)) {
            DdmpLogger.warn("SessionImpl", "onReceiveFileFinished: channel is null");
        } else {
            FileChannel fileChannel = (FileChannel) channel;
            fileChannel.onFileReceiveFinished(filenames);
        }
    }

    /**
     * A nonzero result is remapped to 801000 plus its absolute value, so -5 and 5 both become
     * 801005 and the sign is lost. Math.abs(Integer.MIN_VALUE) stays negative, so that input
     * yields a negative sum. Zero passes through unchanged.
     */
    public int onSendBytesResult(int id, int result) {
        if (stListener == null) {
            DdmpLogger.warn("SessionImpl", "onSendBytesResult: no listener " + toString());
            return -1;
        }
        DdmpLogger.debug("SessionImpl", "onSendBytesResult: bytesId=" + id);
        if (result != 0) {
            result = 801000 + Math.abs(result);
        }
        stListener.onSendBytesResult(this, id, result);
        return 0;
    }

    /**
     * Uses the same 801000 + |result| remapping for command results.
     */
    public int onSendCommandResult(int id, int result) {
        if (stListener == null) {
            DdmpLogger.warn("SessionImpl", "onSendCommandResult: no listener " + toString());
            return -1;
        }
        DdmpLogger.debug("SessionImpl", "onSendCommandResult: cmdId=" + id);
        if (result != 0) {
            result = 801000 + Math.abs(result);
        }
        stListener.onSendCommandResult(this, id, result);
        return 0;
    }

    /**
     * Uses the same 801000 + |result| remapping for audio results.
     */
    public int onSendAudioResult(int id, int result) {
        if (stListener == null) {
            DdmpLogger.warn("SessionImpl", "onSendCommandResult: no listener " + toString());
            return -1;
        }
        DdmpLogger.debug("SessionImpl", "onSendCommandResult: audioId=" + id);
        if (result != 0) {
            result = 801000 + Math.abs(result);
        }
        stListener.onSendAudioResult(this, id, result);
        return 0;
    }

    /**
     * Uses the same 801000 + |result| remapping for video results.
     */
    public int onSendVideoResult(int id, int result) {
        if (stListener == null) {
            DdmpLogger.warn("SessionImpl", "onSendVideoResult: no listener " + toString());
            return -1;
        }
        DdmpLogger.debug("SessionImpl", "onSendVideoResult: videoId=" + id);
        if (result != 0) {
            result = 801000 + Math.abs(result);
        }
        stListener.onSendVideoResult(this, id, result);
        return 0;
    }

    /**
     * Uses the same 801000 + |result| remapping for message results.
     */
    public int onSendMessageResult(int id, int result) {
        if (stListener == null) {
            DdmpLogger.warn("SessionImpl", "onSendMessageResult: no listener " + toString());
            return -1;
        }
        DdmpLogger.debug("SessionImpl", "onSendMessageResult: msgId=" + id);
        if (result != 0) {
            result = 801000 + Math.abs(result);
        }
        stListener.onSendMessageResult(this, id, result);
        return 0;
    }

    /**
     * Uses the same 801000 + |result| remapping for stream results.
     */
    public int onSendStreamResult(int id, int result) {
        if (stListener == null) {
            DdmpLogger.warn("SessionImpl", "onSendStreamResult: no listener " + toString());
            return -1;
        }
        DdmpLogger.debug("SessionImpl", "onSendStreamResult: streamId=" + id);
        if (result != 0) {
            result = 801000 + Math.abs(result);
        }
        stListener.onSendStreamResult(this, id, result);
        return 0;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getSessionName() {
        return this.sessionName;
    }

    /**
     * Replacing the channel changes the target of every later delegation and of the route type
     * used on close.
     */
    public void setChannel(IChannel channel) {
        DdmpLogger.info("SessionImpl", "set channel");
        this.channel = channel;
    }

    public IChannel getChannel() {
        return channel;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public boolean getIsClosedByUser() {
        return this.closedByUser;
    }

    @Override
    public void setIsClosedByUser(boolean bIsClosedByUser) {
        this.closedByUser = bIsClosedByUser;
    }

    public void setListener(ISessionListener listener) {
        this.listener = listener;
    }

    public void setListenerST(ISessionListenerST listenerST) {
        this.stListener = listenerST;
    }

    /**
     * stListener is notified first, after errorCode may be replaced. The return value depends only
     * on listener, so -1 can come back even after stListener was notified. Example: not closed by
     * user, errorCode 0, route type 2 gives 730000. An errorCode of 705000 is kept. Route types
     * outside 1..4, including -1 with no channel, leave errorCode unchanged.
     */
    public final int onSessionClosed() {
        if (stListener != null) {
            DdmpLogger.info("SessionImpl", "onSessionClosed: " + toString() + "getRouteType : "
                    + getRouteType() + " isClosedByUser : " + closedByUser);

            // getRouteType is called up to three times, and each call delegates to the channel
            // again.
            if (!closedByUser && errorCode < 700000) {
                if (getRouteType() == 4 || getRouteType() == 3) {
                    setErrorCode(720000);
                } else if (getRouteType() == 2) {
                    setErrorCode(730000);
                } else if (getRouteType() == 1) {
                    setErrorCode(710000);
                }
            }

            stListener.onSessionClosed(this);
        }
        if (listener == null) {
            DdmpLogger.warn("SessionImpl", "onSessionClosed: no listener" + toString());
            return -1;
        }
        DdmpLogger.info("SessionImpl", "onSessionClosed: " + toString());
        listener.onSessionClosed(this);
        return 0;
    }

    /**
     * Applies the same errorCode mapping as onSessionClosed, but only stListener is notified and
     * the result is always 0.
     */
    public int onSessionSTClosed() {
        if (stListener != null) {
            DdmpLogger
                    .info(
                            "SessionImpl",
                            "onSessionSTClosed: " + toString() + " isClosedByUser : "
                                    + closedByUser);

            if (!closedByUser && errorCode < 700000) {
                if (getRouteType() == 4 || getRouteType() == 3) {
                    setErrorCode(720000);
                } else if (getRouteType() == 2) {
                    setErrorCode(730000);
                } else if (getRouteType() == 1) {
                    setErrorCode(710000);
                }
            }

            // The channel is disabled and closed before stListener hears of the close.
            closeSuperTerminal(false);
            stListener.onSessionClosed(this);
        }
        return 0;
    }

    @Override
    public int setSession(SessionPlaceholder sessionPlaceholder) {
        return 0;
    }

    @Override
    public int getFlags() {
        return flags;
    }

    @Override
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public int setWifiLowLatencyMode(boolean enable) {
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "setWifiLowLatencyMode: channel is null");
            return -1;
        }
        return channel.setWifiLowLatencyMode(enable);
    }

    /**
     * Clearing to 0 lets the next close path assign a route-based code again.
     */
    public void resetErrorCode() {
        errorCode = 0;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        // Reads channel once into a local, so a concurrent setChannel(null) between the null check
        // and the call cannot cause a NullPointerException. Most log lines append this text.
        IChannel chan = channel;
        if (chan == null) {
            return "[Session]null";
        }
        return chan.toString() + ",err: " + getErrorCode();
    }

    /* Session Groups Begin */
    @Override
    public String getGroupId() {
        // Returns null rather than an empty id when there is no channel.
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "getGroupId: channel is null");
            return null;
        }
        return channel.getGroupId();
    }

    /* Session Groups End */

    @Override
    public String getQoEInfo() {
        // A null channel also fails the instanceof test and yields "".
        if (!(channel instanceof NstackxStubChannel)) {
            DdmpLogger.warn("SessionImpl", "not a NstackxStubChannel obj return empty");
            return "";
        } else {
            NstackxStubChannel nstackxStubChannel = (NstackxStubChannel) channel;
            return nstackxStubChannel.getQoEInfo();
        }
    }

    /**
     * Delivered only to stListener.
     */
    public int onQoeEvent(String qoeEvent) {
        if (stListener == null) {
            DdmpLogger.warn("SessionImpl", "onQoeEvent: no listener " + toString());
            return -1;
        }
        DdmpLogger.debug("SessionImpl", "onQoeEvent: qoeEvent=" + qoeEvent + toString());
        stListener.onQoeEvent(this, qoeEvent);
        return 0;
    }

    @Override
    public boolean setFileReceiveListener(IFileReceiveListener listener, String folder) {
        // Returns false with no channel. Otherwise it returns whatever the channel reports.
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "setFileReceiveListener: channel is null");
            return false;
        }
        return channel.setFileReceiveListener(listener, folder);
    }

    @Override
    public boolean setFileSendListener(IFileSendListener listener) {
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "setFileSendListener: channel is null");
            return false;
        }
        return channel.setFileSendListener(listener);
    }

    @Override
    public int sendFile(List<String> sFileList, List<String> dFileList) {
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "sendFile: channel is null");
            return -1;
        }
        return channel.sendFile(sFileList, dFileList);
    }

    public int sendFileByPath(String filePath) {
        // Needs a FileChannel. Any other channel, or none, returns -1.
        if (!(channel instanceof FileChannel)) {
            DdmpLogger.warn("SessionImpl", "sendFile: channel is null");
            return -1;
        }
        FileChannel fileChannel = (FileChannel) channel;
        return fileChannel.cancelFile(filePath);
    }

    public String createFileWithUri(String uri, String filename) {
        // Returns "" unless the channel is a FileChannel, and otherwise returns the FileChannel's
        // result.
        if (!(channel instanceof FileChannel)) {
            DdmpLogger.warn("SessionImpl", "createFileWithUri: channel is null");
            return "";
        }
        FileChannel fileChannel = (FileChannel) channel;
        return fileChannel.shareServerFile(uri, filename);
    }

    @Override
    public byte[] encrypt(byte[] input, int type, int inputLen) {
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "encrypt: channel is null");
            return null;
        }
        return channel.encrypt(input, type, inputLen,-1);
    }

    @Override
    public byte[] decrypt(byte[] input, int type, int inputLen) {
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "decrypt: channel is null");
            return null;
        }
        return channel.decrypt(input, type, inputLen,-1);
    }

    public int enableChannel() {
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "enable: channel is null");
            return -1;
        }
        return channel.enable();
    }

    /**
     * The channel is disabled before it is closed. The close callbacks run only when the disable
     * flag is false and disable() returned 0. listener is cleared even with no channel, so later
     * callbacks report no listener, while stListener is kept.
     */
    public void closeChannel(boolean disable, boolean close) {

        DdmpLogger.info("SessionImpl", "close silent=" + disable + toString());
        if (channel != null) {
            int state = channel.disable();
            if ((!disable) && (state == 0)) {
                onSessionClosed();
            }
            channel.close(close);
        }
        listener = null;
    }

    @Override
    public int sendStream(byte[] bytes) {
        // The upper bound is inclusive: 4 * 1024 * 1024 = 4194304 bytes is accepted, 4194305 is
        // rejected.
        if (bytes == null || bytes.length == 0 || bytes.length > 4 * 1024 * 1024) {
            DdmpLogger.warn("SessionImpl", "sendStream: invalid param");
            return -1;
        }
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "sendStream: channel is null");
            return -1;
        }

        return channel.sendStream(bytes);
    }

    @Override
    public int sendVideo(byte[] bytes) {
        // Uses the same inclusive 4194304-byte limit as sendStream.
        if (bytes == null || bytes.length == 0 || bytes.length > 4 * 1024 * 1024) {
            DdmpLogger.warn("SessionImpl", "sendVideo: invalid param");
            return -1;
        }
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "sendVideo: channel is null");
            return -1;
        }

        return channel.sendVideo(bytes);
    }

    @Override
    public int sendAudio(byte[] bytes) {
        // Uses the same inclusive 4194304-byte limit as sendStream.
        if (bytes == null || bytes.length == 0 || bytes.length > 4 * 1024 * 1024) {
            DdmpLogger.warn("SessionImpl", "sendAudio: invalid param");
            return -1;
        }
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "sendAudio: channel is null");
            return -1;
        }

        return channel.sendAudio(bytes);
    }

    @Override
    public int send(byte[] bytes, int type, int len) {
        // No size check is made here. The length and type go to the channel with a fixed trailing
        // 2.
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "send: channel is null");
            return -1;
        }

        return channel.send(bytes, type, len, 2);
    }

    @Override
    public int recv(byte[] bytes, int time, int flags) {
        // The buffer, timeout and flags go to the channel without validation.
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "recv: channel is null");
            return -1;
        }

        return channel.recv(bytes, time, flags);
    }

    @Override
    public int sendMessage(byte[] bytes) {
        // The one-argument form always requests an acknowledgement.
        return sendMessage(bytes, true);
    }

    @Override
    public int sendMessage(byte[] bytes, Map<String, Object> map) {
        // This map-taking overload never sends and always returns -1.
        DdmpLogger.warn("SessionImpl", "sendMessage with para: Unsupported Operation");
        return -1;
    }

    @Override
    public int sendMessage(byte[] bytes, boolean ack) {
        // Messages are capped at 4 * 1024 = 4096 bytes inclusive, much smaller than the
        // 4194304-byte cap for bytes and streams.
        if (bytes == null || bytes.length == 0 || bytes.length > 4 * 1024) {
            DdmpLogger.warn("SessionImpl", "sendMessage: invalid param");
            return -1;
        }
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "sendMessage: channel is null");
            return -1;
        }

        return channel.sendMessage(bytes, ack);
    }

    @Override
    public int sendCommand(byte[] bytes) {
        // The 4096-byte cap applies to the payload. With the 16-byte trace context, up to 4112
        // bytes go to the channel.
        if (bytes == null || bytes.length == 0 || bytes.length > 4 * 1024) {
            DdmpLogger.warn("SessionImpl", "sendCommand: invalid param");
            return -1;
        }
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "sendCommand: channel is null");
            return -1;
        }

        //create traceContext, 16 length
        TraceContext traceContext = new TraceContext();
        // Sized for exactly 16 trailing bytes, matching the 16 that onCommandReceived strips from
        // the end.
        byte[] message = new byte[bytes.length + 16];
        System.arraycopy(bytes, 0, message, 0, bytes.length);
        System.arraycopy(traceContext.toBytes(), 0, message, bytes.length,
                traceContext.toBytes().length);
        // first trace point
        traceContext.tracePoint(
                0, "sendCommand dataLen:%d", bytes.length);

        return channel.sendCommand(message);
    }

    @Override
    public int sendBytes(byte[] bytes) {
        // Uses the same inclusive 4194304-byte limit as sendStream.
        if (bytes == null || bytes.length == 0 || bytes.length > 4 * 1024 * 1024) {
            DdmpLogger.warn("SessionImpl", "sendBytes: invalid param");
            return -1;
        }
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "sendBytes: channel is null");
            return -1;
        }
        return channel.sendBytes(bytes);
    }

    @Override
    public int sendBytes(byte[] bytes, Map<String, Object> map) {
        // This map-taking overload never sends and always returns -1.
        DdmpLogger.warn("SessionImpl", "sendBytes with para: Unsupported Operation");
        return -1;
    }

    @Override
    public int sendMessage(MLCharacteristic characteristic, byte[] bytes) {
        DdmpLogger.info("SessionImpl", "magiclink ble send message");
        // Sizes are rejected only when characteristic is non-null and its UUID type is not 0. With
        // a null characteristic or UUID type 0, the bytes go on unchecked.
        if (characteristic != null && (bytes == null || bytes.length == 0 || bytes.length > 4 * 1024 * 1024)) {
            if (characteristic.getUuidType() != 0) {
                DdmpLogger.warn("SessionImpl", "sendMessageExMLC: invalid param");
                return -1;
            }
        }

        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "sendMessageExMLC: channel null");
            return -1;
        }

        // The channel must implement IChannelExBle. Otherwise the call returns -1.
        if (!IChannelExBle.class.isAssignableFrom(channel.getClass())) {
            DdmpLogger.warn("SessionImpl", "not support");
            return -1;
        }

        IChannelExBle channelExBle = (IChannelExBle) channel;

        if (channelExBle == null) {
            DdmpLogger.warn("SessionImpl", "sendMessageExMLC: channel is null");
            return -1;
        }

        return channelExBle.sendBytes(characteristic, bytes);
    }

    @Override
    @Deprecated
    public int sendBytes(MLCharacteristic characteristic, byte[] bytes) {
        DdmpLogger.info("SessionImpl", "magiclink ble send bytes");
        // Unlike the characteristic-based sendMessage, this checks sizes for every characteristic
        // before taking the same IChannelExBle path.
        if (bytes == null || bytes.length == 0 || bytes.length > 4 * 1024 * 1024) {
            DdmpLogger.warn("SessionImpl", "sendBytes: invalid param");
            return -1;
        }
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "sendBytes: channel null");
            return -1;
        }

        if (!IChannelExBle.class.isAssignableFrom(channel.getClass())) {
            DdmpLogger.warn("SessionImpl", "not support");
            return -1;
        }

        IChannelExBle channelExBle = (IChannelExBle) channel;

        if (channelExBle == null) {
            DdmpLogger.warn("SessionImpl", "sendBytes: channel is null");
            return -1;
        }

        return channelExBle.sendBytes(characteristic, bytes);
    }

    @Override
    public IDataCache getDataCache() {
        // Locks on the same monitor as setDataCache, so a reader sees the latest value set.
        synchronized (lock) {
            return dataCache;
        }
    }

    @Override
    public void setDataCache(IDataCache cache) {
        synchronized (lock) {
            dataCache = cache;
        }
    }

    @Override
    public int getRouteType() {
        // The -1 returned with no channel matches none of the route types that the close paths map
        // to error codes.
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "getRouteType: channel is null");
            return -1;
        }

        return channel.getRouteType();
    }

    @Override
    public int getPeerPid() {
        // Returns -1 with no channel.
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "getPeerPid: channel is null");
            return -1;
        }

        return channel.getPeerPid();
    }

    @Override
    public int getPeerUid() {
        // Returns -1 with no channel.
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "getPeerUid: channel is null");
            return -1;
        }

        return channel.getPeerUid();
    }

    @Override
    public String getPeerDeviceId() {
        // Returns null with no channel.
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "getPeerDeviceId: channel is null");
            return null;
        }

        return channel.getPeerDeviceId();
    }

    @Override
    public String getMySessionName() {
        // Comes from the channel's own bus name, not from the sessionName field set by
        // setSessionName.
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "getMySessionName: channel is null");
            return null;
        }

        return channel.getMyBusName();
    }

    @Override
    public String getPeerSessionName() {
        // Comes from the channel's peer bus name. Returns null with no channel.
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "getPeerSessionName: channel is null");
            return null;
        }

        return channel.getPeerBusName();
    }

    @Override
    public String getPeerIp() {
        // Returns "" rather than null with no channel, unlike the peer id getters.
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "getPeerIP: channel is null");
            return "";
        }

        return channel.getPeerIp();
    }

    @Override
    public String getMyIp() {
        // Returns "" with no channel.
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "getMyIP: channel is null");
            return "";
        }

        return channel.getMyIp();
    }

    @Override
    public int getBusVersion() {
        // The -1 returned with no channel sends onDataAvailableStatus to its non-version-1 branch.
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "getBusVersion: channel is null");
            return -1;
        }

        return channel.getBusVersion();
    }

    @Override
    public int leaseSession(int timer) {
        // Only 1..10 inclusive is accepted. 0 or 11 returns -1 without logging and without
        // reaching the channel.
        if (timer < 1 || timer > 10) {
            return -1;
        } else {
            if (channel == null) {
                DdmpLogger.warn("SessionImpl", "leaseSession: channel is null");
                return -1;
            }
            return channel.setChannelLeaseTime(timer);
        }
    }

    @Override
    public int leaseSessionSeconds(int seconds) {
        // Only 10..600 seconds inclusive is accepted, and out-of-range values return -1 without
        // logging.
        if (seconds < 10 || seconds > 600) {
            return -1;
        } else {
            if (channel == null) {
                DdmpLogger.warn("SessionImpl", "leaseSession: channel is null");
                return -1;
            }
            return channel.leaseTimerSeconds(seconds);
        }
    }

    @Override
    public long getChannelId() {
        // Returns -1 as a long with no channel.
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "getChannelId: channel is null");
            return -1;
        }

        return channel.getChannelId();
    }

    public boolean isForST() {
        // Returns false with no channel and logs nothing.
        if (channel == null) {
            return false;
        }

        return channel.isForST();
    }

    @Override
    public String getPeerCert() {
        // Returns null with no channel.
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "getPeerCert: channel is null");
            return null;
        }

        return channel.getPeerCert();
    }

    @Override
    public boolean isServerSide() {
        // Returns false with no channel.
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "isServerSide: channel is null");
            return false;
        }

        return channel.isServerSide();
    }

    @Override
    public int getEncryptOverhead() {
        // Returns -1 with no channel.
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "getEncryptOverhead: channel is null");
            return -1;
        }

        return channel.getEncryptOverhead();
    }

    @Override
    public long[] getConnectionStatus() {
        // Returns an empty array rather than null, so callers can test the length without a null
        // check.
        if (channel == null) {
            return new long[0];
        }
        return channel.getConnectionStatus();
    }

    @Override
    public int getNetworkType() {
        // Returns -1 with no channel and logs nothing.
        if (channel == null) {
            return -1;
        }
        return channel.getNetworkType();
    }

    public int getChannelType() {
        // Returns 0, not -1, with no channel.
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "getChannelType: channel is null");
            return 0;
        }

        return channel.getChannelType();
    }

    @Override
    public long getShmSize() {
        // Returns -1 with no channel and logs nothing.
        if (channel == null) {
            return -1;
        }

        return channel.getShmSize();
    }

    @Override
    public boolean isAlive() {
        // Returns false with no channel. onDataAvailableBytes relies on this to drop data.
        if (channel == null) {
            DdmpLogger.warn("SessionImpl", "isAlive: channel is null");
            return false;
        }

        return channel.isAlive();
    }

    @Override
    public boolean isBandwidthAvailable() {
        // Returns true with no channel, the opposite default to isAlive.
        if (channel == null) {
            return true;
        }

        return channel.isBandwidthAvailable();
    }

    @Override
    public boolean isOverQosSpec() {
        // Returns false with no channel.
        if (channel == null) {
            return false;
        }
        return channel.isOverQosSpec();
    }

    @Override
    public int reconnect(int dataChannelType, int busType) {
        return 0;
    }

    public int closeSuperTerminal(boolean termial) {
        DdmpLogger.debug("SessionImpl", "close super terminal");
        int ret = 0;
        // Reads channel once into a local, so both calls act on the same channel even if the field
        // changes.
        IChannel chan = channel;
        if (chan == null) {
            DdmpLogger.warn("SessionImpl", "closeST: channel is null");
            return 0;
        }
        // close still runs when disable fails. Nonzero results from either step are only logged.
        ret = chan.disable();
        if (ret != 0) {
            DdmpLogger.warn("SessionImpl", "closeST: channel disable ret=" + ret);
        }
        ret = chan.close(termial);
        if (ret != 0) {
            DdmpLogger.warn("SessionImpl", "closeST: close channel ret=" + ret);
        }
        // Always reports 0, with or without a channel. Unlike closeChannel, it neither notifies
        // nor clears listener.
        return 0;
    }

}
