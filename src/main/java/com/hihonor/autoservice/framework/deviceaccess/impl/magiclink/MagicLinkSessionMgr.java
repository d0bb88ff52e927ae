/*
 * Manages byte sessions with a peer device through SessionServiceApi under a single control
 * session name. initialize records the device id, starts a send thread and a lease thread, and
 * registers a session server with this object as listener. deInit closes the sessions, unbinds the
 * service and stops the threads. sendData looks for a live control session among the tracked
 * entries and queues the payload on the send thread; if none exists, it queues an open-session
 * request that opens a session and sends at once. Entries are added in onSessionOpened and removed
 * in onSessionClosed, and their keys identify sessions to the DataTransactionListener. Open, send,
 * receive and error outcomes are reported to SmartCabinDataReporter.
 */
package com.hihonor.autoservice.framework.deviceaccess.impl.magiclink;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.hwddmp.servicebus.SessionAttribute;
import com.hihonor.hwddmp.sessionservice.ISessionListenerST;
import com.hihonor.hwddmp.sessionservice.SessionST;
import com.hihonor.hwddmp.sessionservice.SessionServiceApi;

import datareport2.SmartCabinDataReporter;
import magiclink2.PairingPayload;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * MagicLinkSessionMgr
 */
public class MagicLinkSessionMgr implements ISessionListenerST {
    /**
     * Also used as the name of the send thread in startHandlers.
     */
    private static final String TAG = "MagicLinkSessionMgr: ";
    /**
     * Package name passed when creating and removing the session server and when unbinding the
     * remote service.
     */
    private static final String PKG = "com.hihonor.auto";
    /**
     * LEASE_SESSION is handled by the lease handler, while SEND_OPEN_SESSION and SEND_DATA are
     * handled by the send handler. Each handler ignores the codes meant for the other.
     */
    private static final int LEASE_SESSION = 1;
    private static final int SEND_OPEN_SESSION = 2;
    private static final int SEND_DATA = 3;
    /**
     * Used as both the own and the peer session name in openSession, as the server name in
     * ensureControlServer, and as the only name that findSuitableSession accepts.
     */
    private static final String CAR_SESSION = "com.hihonor.auto.control";

    /**
     * Pairs a session with a generated key that listeners receive instead of the session object.
     * findEntry matches entries by SessionST.equals.
     */
    public static class SessionEntry {
        public String key;
        public SessionST session;

        public SessionEntry(String key, SessionST session) {
            this.key = key;
            this.session = session;
        }

        public SessionST getSession() {
            return session;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * 数据传输监听
     */
    public interface DataTransactionListener {
        /**
         * on open session
         *
         * @param key key
         */
        void onSessionOpened(String key);

        /**
         * on transaction error
         *
         * @param key key
         * @param id  id
         * @param errCode error code
         */
        void onTransError(String key, int id, int errCode);

        /**
         * on close session
         *
         * @param key key
         * @param errorCode error code
         */
        void onSessionClosed(String key, int errorCode);

        /**
         * on receive data, bytes and message
         *
         * @param key key
         * @param nodeId nodeId
         * @param type type
         * @param data data
         */
        void onDataReceived(String key, String nodeId, int type, byte[] data);

        /**
         * on send success
         *
         * @param key key
         * @param id id
         */
        void onSendSuccess(String key, int id);

        /**
         * on receive data
         *
         * @param request remote data
         * @param sendResult result
         */
        void onRequestReceived(PairingPayload request, int sendResult);
    }

    /**
     * Starts as an empty string, and initialize maps a null id to an empty string, because the
     * value is passed to every report.
     */
    public String mDeviceId = "";
    public DataTransactionListener mTransactionListener = null;
    /**
     * True only after createSessionServer returned 0. ensureControlServer and closeAllSessions
     * check it, so the server is created and removed at most once per initialize.
     */
    public boolean mbServerCreated;
    /**
     * Iterated on the send and lease threads and in callbacks while entries are added and removed.
     * The copy-on-write list lets each loop walk a snapshot without locking.
     */
    public final CopyOnWriteArrayList<SessionEntry> mArrSessionEntries = new CopyOnWriteArrayList<>();
    /**
     * Null until initialize. startHandlers replaces both handlers, and quitHandlers stops their
     * loopers.
     */
    public SendHandler mSendHandler;
    public LeaseHandler mLeaseHandler;

    /**
     * the handler to send data
     */
    public class SendHandler extends Handler {
        public SendHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on the send thread, so opens and sends happen one request at a time in posting
         * order. A message whose obj is not a PairingPayload is dropped.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            LogUtils.logInfo(TAG, "handleMessage msg.what:" + msg.what);
            switch (msg.what) {
                case SEND_OPEN_SESSION:
                    if (msg.obj instanceof PairingPayload) {
                        PairingPayload session = (PairingPayload) msg.obj;
                        runOpenSession(MagicLinkSessionMgr.this, session);
                    }
                    break;

                case SEND_DATA:
                    if (msg.obj instanceof PairingPayload) {
                        PairingPayload request = (PairingPayload) msg.obj;
                        sendRequest(request);
                    }
                    break;

                default:
                    LogUtils.logError(TAG, "Unknown message what");
                    break;
            }
        }
    }

    /**
     * Static bridge the send handler uses to call openSession on the outer instance;
     * runLeaseSession below plays the same role for the lease handler.
     */
    public static void runOpenSession(MagicLinkSessionMgr thiz, PairingPayload session) {
        thiz.openSession(session);
    }

    /**
     * the handler to lease session
     */
    public class LeaseHandler extends Handler {
        public LeaseHandler(Looper looper) {
            super(looper, null);
        }

        /**
         * Only LEASE_SESSION with a String obj, the session name, triggers a lease. Other messages
         * are logged and ignored.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            LogUtils.logInfo(TAG, "handleMessage msg.what = " + msg.what);
            if (msg.what == LEASE_SESSION) {
                LogUtils.logInfo(TAG, "start lease session session:" + msg.obj);
                if (msg.obj instanceof String) {
                    runLeaseSession(MagicLinkSessionMgr.this, (String) msg.obj);
                }
            }
        }
    }

    public static void runLeaseSession(MagicLinkSessionMgr thiz, String session) {
        thiz.leaseSession(session);
    }

    /**
     * MagicLinkSessionMgr
     */
    public MagicLinkSessionMgr() {
    }

    /**
     * 按会话查找记录, 找不到返回null
     *
     * @param sessionST the session info
     * @return SessionEntry
     */
    @Nullable
    public final SessionEntry findEntry(SessionST sessionST) {
        // Linear search over the entries. Returns null for a null session or when no entry's
        // session equals the argument.
        if (sessionST == null) {
            LogUtils.logWarn(TAG, "null session return.");
            return null;
        }
        for (SessionEntry it : mArrSessionEntries) {
            if (sessionST.equals(it.getSession())) {
                return it;
            }
        }
        return null;
    }

    /**
     * 如果找不到找到，就要创建，简化上层代码
     *
     * @param session the session info
     * @return SessionEntry
     */
    public final SessionEntry getOrCreateEntry(SessionST session) {
        // Adds at most one entry per distinct session, each keyed by a new id from
        // generateUniqueId. This is the only place the class adds entries.
        SessionEntry entry = findEntry(session);
        if (entry == null) {
            String key = SystemUtils.generateUniqueId();
            entry = new SessionEntry(key, session);
            mArrSessionEntries.add(entry);
        }
        return entry;
    }

    /**
     * 启动监听会话
     *
     * @param sessionName 会话名称
     * @return 返回码
     */
    public final int createSessionServer(String sessionName) {
        // Registers this object as the listener for the named server and passes the external
        // storage directory path. Returns -1 for an empty name without calling the service;
        // otherwise returns the service's code, where 0 means success to ensureControlServer.
        final String packageName = PKG;
        if (StringUtils.isNullOrEmpty(sessionName)) {
            LogUtils.logWarn(TAG, "null session name");
            return -1;
        }
        File path = Environment.getExternalStorageDirectory();
        int ret = SessionServiceApi.createSessionServer(packageName, sessionName, this, path.toString());
        LogUtils.logInfo(TAG, "sessionName " + sessionName + "createSessionServer ret = " + ret);
        return ret;
    }

    /**
     * 初始化内部资源
     *
     * @param deviceId 设备Id
     */
    public void initialize(String deviceId) {
        // The server flag is reset before ensureControlServer runs, so a repeated initialize
        // registers the server again. startHandlers first stops any threads left from an earlier
        // call.
        LogUtils.logInfo(TAG, "session manager init");
        mbServerCreated = false;
        mDeviceId = deviceId == null ? "" : deviceId;
        startHandlers();
        ensureControlServer();
    }

    /**
     * on de-initialize resources
     */
    public void deInit() {
        // Sessions and pending leases are closed while the handlers still exist, then the service
        // is unbound, and only then are the loopers stopped.
        LogUtils.logInfo(TAG, "session manager deInit");
        closeAllSessions();
        SessionServiceApi.unbindRemoteService(PKG);
        quitHandlers();
    }

    /**
     * quitSafely lets messages that are already due run but drops delayed ones, such as a
     * scheduled lease renewal.
     */
    private void quitHandlers() {
        if (mSendHandler != null) {
            mSendHandler.getLooper().quitSafely();
        }
        if (mLeaseHandler != null) {
            mLeaseHandler.getLooper().quitSafely();
        }
    }

    /**
     * 设置监听器
     *
     * @param listener listener
     */
    public void setTransactionListener(DataTransactionListener listener) {
        mTransactionListener = listener;
    }

    /**
     * 反注册监听器
     */
    public void unsetTransactionListener() {
        mTransactionListener = null;
    }

    /**
     * 主动打开会话
     *
     * @param nodeInfo the node to open session
     */
    public final void openSession(PairingPayload nodeInfo) {
        // Opens a control session synchronously. On success it sends the payload straight away on
        // the returned session without adding an entry; the session becomes findable only if the
        // service later calls onSessionOpened for it.
        if (nodeInfo == null) {
            LogUtils.logWarn(TAG, "invalid data send request");
            return;
        }
        SessionAttribute sessionAttribute = new SessionAttribute(2);
        sessionAttribute.setAsync(false);
        final int attribute = 1;
        int[] qosArray = {
            3,
        };
        sessionAttribute.setAttribute(attribute, qosArray);
        SessionST sessionST = SessionServiceApi.openSession(CAR_SESSION, CAR_SESSION, nodeInfo.getName(),
            sessionAttribute);
        // A null session means the open failed. The startSessionServer return code is logged and
        // reported as the OPEN_SESSION result, and the payload is discarded.
        if (sessionST == null) {
            final int errorCode = SessionServiceApi.startSessionServer();
            LogUtils.logWarn(TAG, "Open Session failed errorCode " + errorCode);
            SmartCabinDataReporter.reportChannelAction(CAR_SESSION,
                DataReporterEnum.ChannelActionTypeEnum.OPEN_SESSION.toNumber(),
                SessionServiceApi.startSessionServer(), mDeviceId);
            return;
        }
        /* 不需要等待回调，直接发送 */
        SmartCabinDataReporter.reportChannelAction(CAR_SESSION,
            DataReporterEnum.ChannelActionTypeEnum.OPEN_SESSION.toNumber(),
            DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
            mDeviceId);
        LogUtils.logInfo(TAG, "open session success route type " +
            sessionST.getRouteType() + " sessionName " + CAR_SESSION);

        sendBytesOnSession(sessionST, nodeInfo);
    }

    /**
     * nodeId is only checked for emptiness. The match is by session name and liveness alone, and
     * the first live CAR_SESSION entry is returned. Returns null for an empty id or when no entry
     * qualifies.
     */
    @Nullable
    public final SessionST findSuitableSession(String nodeId) {
        LogUtils.logWarn(TAG, "findSession nodeId:" + StringUtils.maskMiddle(nodeId));
        if (StringUtils.isNullOrEmpty(nodeId)) {
            LogUtils.logWarn(TAG, "invalid node Id");
            return null;
        }
        for (SessionEntry it : mArrSessionEntries) {
            SessionST session = it.getSession();
            LogUtils.logWarn(TAG, "findSession sessionName:" + session.getMySessionName());
            if (!CAR_SESSION.equals(session.getMySessionName())) {
                /* 只查找控制会话 */
                continue;
            }
            if (session.isAlive()) {
                LogUtils.logWarn(TAG, "found session");
                return session;
            }
        }

        LogUtils.logWarn(TAG, "not find suitable session");
        return null;
    }

    public final void sendBytesOnSession(SessionST sessionST, PairingPayload request) {
        if (sessionST == null) {
            LogUtils.logWarn(TAG, "null session");
            return;
        }
        if (request == null || request.getPayload() == null || request.getPayload().length == 0) {
            LogUtils.logWarn(TAG, "null request");
            return;
        }
        int result = -1;
        // Only code 200 is sent. Any other code leaves the result at -1 and sends nothing, with no
        // report and no listener call.
        if (request.getCode() == 200) {
            result = sessionST.sendBytes(request.getPayload());
            if (mTransactionListener != null) {
                mTransactionListener.onRequestReceived(request, result);
            }
            reportDataSent(sessionST, result, DataReporterEnum.ChannelDataTypeEnum.DATA_TYPE_BYTES.toNumber());
        }

        LogUtils.logInfo(TAG, "send data result : " + result);
    }

    /**
     * A result of -1 is reported with the session's own error code as the outcome; any other value
     * is reported as success.
     */
    public final void reportDataSent(SessionST sessionST, int sendResult, int dataType) {
        if (sessionST == null) {
            return;
        }
        if (sendResult == -1) {
            SmartCabinDataReporter.reportChannelData(sessionST.getMySessionName(),
                DataReporterEnum.ChannelDataActionTypeEnum.DATA_SENT.toNumber(), dataType,
                sessionST.getErrorCode(), mDeviceId);
        } else {
            SmartCabinDataReporter.reportChannelData(sessionST.getMySessionName(),
                DataReporterEnum.ChannelDataActionTypeEnum.DATA_SENT.toNumber(), dataType,
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                mDeviceId);
        }
    }

    /**
     * Requires a name and a non-empty payload, then queues SEND_OPEN_SESSION so that openSession
     * runs on the send thread. Returns 0 once queued, or -1 if the request is invalid or
     * initialize has not created the handler.
     */
    public final int postOpenSession(PairingPayload request) {
        if (request == null || StringUtils.isNullOrEmpty(request.getName()) || request.getPayload().length == 0) {
            LogUtils.logWarn(TAG, "invalid request");
            return -1;
        }
        if (mSendHandler == null) {
            LogUtils.logWarn(TAG, "null handler");
            return -1;
        }
        /* 进入handler等待处理 */
        Message message = Message.obtain();
        message.what = SEND_OPEN_SESSION;
        message.obj = request;
        mSendHandler.sendMessage(message);
        return 0;
    }

    /**
     * 上层调用触发数据发送
     *
     * @param request 数据
     * @return 此次操作返回码
     */
    public int sendData(PairingPayload request) {
        // A return of 0 means only that the request was queued, either as SEND_DATA or through
        // postOpenSession. Actual send results arrive through onRequestReceived and the
        // send-result callbacks.
        if (request == null || StringUtils.isNullOrEmpty(request.getName()) || request.getPayload() == null
            || request.getPayload().length == 0) {
            LogUtils.logWarn(TAG, "invalid request");
            return -1;
        }
        /*
         * 先找会话，如果找到则异步发送
         * 找不到则创建新会话
         */
        request.getCode();
        SessionST session = findSuitableSession(request.getName());
        if (session == null) {
            LogUtils.logWarn(TAG, "no byte session");
            return postOpenSession(request);
        }
        /* 异步发送命令 */
        Message message = Message.obtain();
        message.what = SEND_DATA;
        message.obj = request;
        mSendHandler.sendMessage(message);
        return 0;
    }

    /**
     * 在发送线程处理数据请求, 有可用会话则发送, 否则先打开会话
     *
     * @param request 数据
     */
    public void sendRequest(PairingPayload request) {
        // Runs on the send thread after sendData queued SEND_DATA. If no live session remains, it
        // queues an open-session request behind any messages already waiting.
        if (request == null) {
            LogUtils.logWarn(TAG, "handle invalid request");
            return;
        }
        request.getCode();
        SessionST session = findSuitableSession(request.getName());
        if (session != null && session.isAlive()) {
            LogUtils.logInfo(TAG, "to send data");
            sendBytesOnSession(session, request);
            return;
        }
        LogUtils.logWarn(TAG, "no byte session");
        postOpenSession(request);
    }

    @Override
    public int onSessionOpened(SessionST sessionST) {
        // Creating the entry here is what makes the session visible to findSuitableSession and
        // therefore to sendData.
        SessionEntry entry = getOrCreateEntry(sessionST);
        LogUtils.logWarn(TAG, "onSessionOpened sessionST:" + sessionST);
        if (mTransactionListener != null) {
            mTransactionListener.onSessionOpened(entry.getKey());
        }
        // 控制会话需要续约
        if (CAR_SESSION.equals(sessionST.getMySessionName()) && sessionST.getFlags() == 2 && mLeaseHandler != null) {
            // Reached only for a CAR_SESSION whose flags equal 2 and only once the lease handler
            // exists. The lease is taken on the lease thread, not in this callback.
            Message message = Message.obtain();
            message.what = LEASE_SESSION;
            message.obj = sessionST.getMySessionName();
            mLeaseHandler.sendMessage(message);
        }
        return 0;
    }

    /**
     * Leases every live entry with the given name; the name must not be null. On a 0 result it
     * re-posts LEASE_SESSION after 540000 ms, which is 9 minutes, one minute before the 10-minute
     * lease ends. The chain repeats until a lease fails, no live session matches, or
     * closeAllSessions removes the pending message.
     */
    public final void leaseSession(String session) {
        for (SessionEntry it : mArrSessionEntries) {
            SessionST sessionST = it.getSession();
            if (sessionST == null) {
                continue;
            }
            if (sessionST.isAlive() && session.equals(sessionST.getMySessionName())) {
                // 租约成功后, 九分钟后再次续约
                final int leaseTimeInMinutes = 10;
                int result = sessionST.leaseSession(leaseTimeInMinutes);
                LogUtils.logInfo(TAG, "start lease session:" + sessionST + ", result:" + result);
                if (result == 0) {
                    Message message = Message.obtain();
                    message.what = LEASE_SESSION;
                    message.obj = session;
                    if (mLeaseHandler != null) {
                        mLeaseHandler.sendMessageDelayed(message, 540000L);
                    }
                }
            }
        }
    }

    public final void startHandlers() {
        quitHandlers();
        // Priority 10 is Android's background thread priority; the lease thread keeps the default
        // priority.
        HandlerThread sendThread = new HandlerThread(TAG, 10);
        sendThread.start();
        mSendHandler = new SendHandler(sendThread.getLooper());

        HandlerThread leaseThread = new HandlerThread("leaseThread");
        leaseThread.start();
        mLeaseHandler = new LeaseHandler(leaseThread.getLooper());
    }

    /**
     * Does nothing once the server exists. A failed create leaves the flag false, so the next call
     * retries.
     */
    public final void ensureControlServer() {
        if (!mbServerCreated) {
            final int status = createSessionServer(CAR_SESSION);
            mbServerCreated = status == 0;
        }
    }

    /**
     * Pending lease renewals are removed first so that none fires against a closed session. The
     * list is cleared here, so a later onSessionClosed for these sessions finds no entry and does
     * not reach the listener. The server is removed only if this instance created it.
     */
    public final void closeAllSessions() {
        /* 清除租约 */
        if (mLeaseHandler != null && mLeaseHandler.hasMessages(LEASE_SESSION)) {
            mLeaseHandler.removeMessages(LEASE_SESSION);
        }

        LogUtils.logInfo(TAG, "to close default session");
        for (SessionEntry it : mArrSessionEntries) {
            SessionServiceApi.closeSession(it.getSession());
        }
        mArrSessionEntries.clear();
        if (mbServerCreated) {
            removeSessionServer(CAR_SESSION);
            mbServerCreated = false;
        }
    }

    /**
     * 移除监听会话
     *
     * @param sessionName    会话名称
     */
    public final void removeSessionServer(String sessionName) {
        // Returns without calling the service for an empty name; the service's return code is only
        // logged.
        final String packageName = PKG;
        if (StringUtils.isNullOrEmpty(sessionName)) {
            LogUtils.logWarn(TAG, "null session name");
            return;
        }
        int ret = SessionServiceApi.removeSessionServer(packageName, sessionName);
        LogUtils.logInfo(TAG, "removeSessionServer ret = " + ret);
    }

    @Override
    public void onNetworkDetect(SessionST sessionST, String networkDetail) {
    }

    @Override
    public void onVideoReceived(SessionST sessionST, byte[] videoData) {
    }

    @Override
    public void onAudioReceived(SessionST sessionST, byte[] audioData) {
    }

    @Override
    public boolean onDataAvailable(SessionST sessionST, int channel) {
        return false;
    }

    /**
     * Messages are forwarded as type 1 and byte payloads as type 2; the other media callbacks in
     * this class do nothing.
     */
    @Override
    public void onMessageReceived(SessionST sessionST, byte[] message) {
        LogUtils.logInfo(TAG, "message received");
        notifyDataReceived(sessionST, 1, message);
    }

    @Override
    public void onCommandReceived(SessionST sessionST, byte[] command) {
    }

    @Override
    public void onBytesReceived(SessionST sessionST, byte[] bytes) {
        LogUtils.logInfo(TAG, "bytes received");
        notifyDataReceived(sessionST, 2, bytes);
    }

    /**
     * Nothing is reported or forwarded when no listener is set or the session is null. The
     * listener receives the entry's key, or an empty string for a session with no entry, together
     * with the peer device id.
     */
    public final void notifyDataReceived(SessionST sessionST, int type, byte[] data) {
        if (mTransactionListener != null && sessionST != null) {
            SmartCabinDataReporter.reportChannelData(sessionST.getMySessionName(),
                DataReporterEnum.ChannelDataActionTypeEnum.DATA_SENT.toNumber(),
                type == 2 ? DataReporterEnum.ChannelDataTypeEnum.DATA_TYPE_BYTES.toNumber()
                    : DataReporterEnum.ChannelDataTypeEnum.DATA_TYPE_MESSAGE.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                mDeviceId);
            SessionEntry entry = findEntry(sessionST);
            String key = "";
            if (entry != null) {
                key = entry.getKey();
            }
            mTransactionListener.onDataReceived(key, sessionST.getPeerDeviceId(), type, data);
        }
    }

    /**
     * errCode 0 maps to onSendSuccess, and any other value maps to onTransError with the same
     * transaction id. The key is an empty string for an untracked session.
     */
    public final void notifySendResult(SessionST sessionST, int transId, int errCode) {
        if (mTransactionListener == null) {
            return;
        }
        SessionEntry entry = findEntry(sessionST);
        String key = "";
        if (entry != null) {
            key = entry.getKey();
        }
        if (errCode == 0) {
            mTransactionListener.onSendSuccess(key, transId);
        } else {
            mTransactionListener.onTransError(key, transId, errCode);
        }
    }

    @Override
    public void onSendCommandResult(SessionST sessionST, int transId, int errCode) {
        LogUtils.logInfo(TAG, "command send result: id=" + transId + ", errCode=" + errCode);
        notifySendResult(sessionST, transId, errCode);
    }

    @Override
    public void onSendMessageResult(SessionST sessionST, int transId, int errCode) {
        LogUtils.logInfo(TAG, "message send result: id=" + transId + ", errCode=" + errCode);
        notifySendResult(sessionST, transId, errCode);
    }

    @Override
    public void onSendBytesResult(SessionST sessionST, int transId, int errCode) {
        LogUtils.logInfo(TAG, "bytes send result: id=" + transId + ", errCode=" + errCode);
        notifySendResult(sessionST, transId, errCode);
        // A positive transId is reported as success. Otherwise errCode is reported as the outcome,
        // so a transId of 0 counts as a failure even when errCode is 0.
        if (transId > 0) {
            SmartCabinDataReporter.reportChannelData(sessionST.getMySessionName(),
                DataReporterEnum.ChannelDataActionTypeEnum.DATA_SENT.toNumber(),
                2,
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                mDeviceId);
        } else {
            SmartCabinDataReporter.reportChannelData(sessionST.getMySessionName(),
                DataReporterEnum.ChannelDataActionTypeEnum.DATA_SENT.toNumber(),
                2,
                errCode, mDeviceId);
        }
    }

    @Override
    public void onSendAudioResult(SessionST sessionST, int transactionId, int errorCode) {
    }

    @Override
    public void onSendVideoResult(SessionST sessionST, int transactionId, int errorCode) {
    }

    /**
     * The error is only reported; the listener is not told and the session stays in the list.
     */
    @Override
    public void onTransError(SessionST sessionST, int error) {
        LogUtils.logInfo(TAG, "trans error: err=" + error);
        if (sessionST != null) {
            SmartCabinDataReporter.reportChannelData(sessionST.getMySessionName(),
                DataReporterEnum.ChannelDataActionTypeEnum.DATA_SENT.toNumber(),
                2,
                error, mDeviceId);
        }
    }

    /**
     * Unknown sessions are ignored. The entry is removed before the listener runs, and the key
     * passed is the one held by the removed entry.
     */
    @Override
    public void onSessionClosed(SessionST sessionST) {
        LogUtils.logWarn(TAG, "onSessionClosed sessionST:" + sessionST);
        String tag1 = TAG;
        if (sessionST == null) {
            LogUtils.logWarn(tag1, "null session");
            return;
        }
        SessionEntry entry = findEntry(sessionST);
        if (entry == null) {
            LogUtils.logWarn(tag1, "not find car session");
            return;
        }
        /*
         * 去掉对应的会话
         */
        mArrSessionEntries.remove(entry);
        if (mTransactionListener != null) {
            mTransactionListener.onSessionClosed(entry.getKey(), sessionST.getErrorCode());
        }
    }

    @Override
    public void onSessionOpenFailed(SessionST sessionST, int error) {
        LogUtils.logInfo(TAG, "session open failed: err=" + error);
        // Runs the interface's default handling first, then reports the failure with the error as
        // the OPEN_SESSION result.
        ISessionListenerST.super.onSessionOpenFailed(sessionST, error);
        if (sessionST != null) {
            SmartCabinDataReporter.reportChannelAction(sessionST.getMySessionName(),
                DataReporterEnum.ChannelActionTypeEnum.OPEN_SESSION.toNumber(), error, mDeviceId);
        }
    }
}
