/*
 * Keeps one process-wide client for a remote data bus binder service and turns the bus's channel
 * callbacks into SessionImpl objects held by SessionManager. On inner devices the binder comes
 * from the system ServiceManager; on other devices an app service is bound and waited on for up to
 * two seconds. Binder death or disconnect closes every session, reconnects and registers the
 * listeners again. Each session server is a ChannelListenerImpl kept in entries; the bus calls it
 * on binder threads when channels open, close, carry data or report file transfers. A synchronous
 * openSession blocks on a SyncResultHolder in pendingSessions until a callback hands over the
 * session or an error code. The remaining methods forward send, lease and close requests to the
 * bus with the calling identity cleared.
 */
package com.hihonor.hwddmp.sessionservice;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Binder;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.os.SystemClock;
import android.system.ErrnoException;
import android.text.TextUtils;

import com.hihonor.hwddmp.sdkdfx.SessionEventReporter;
import com.hihonor.hwddmp.servicebus.DirectChannel;
import com.hihonor.hwddmp.servicebus.FileChannel;
import com.hihonor.hwddmp.servicebus.IChannel;
import com.hihonor.hwddmp.servicebus.IChannelListener;
import com.hihonor.hwddmp.servicebus.IDataBus;
import com.hihonor.hwddmp.servicebus.MLCharacteristic;
import com.hihonor.hwddmp.servicebus.NstackxStubChannel;
import com.hihonor.hwddmp.servicebus.SessionAttribute;
import com.hihonor.hwddmp.servicebus.SharedMemoryHelper;
import com.hihonor.hwddmp.servicebus.SheerChannel;
import com.hihonor.hwddmp.servicebus.StubChannel;
import com.hihonor.hwddmp.servicebus.StubMessage;

import report.ErrorCodeReporter;
import util.DataBusPackageResolver;
import util.DeviceEnv;
import logging.DdmpLogger;
import utils.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

public class DataBusClient {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile DataBusClient instance;

    /**
     * Monitor used only while creating the singleton, kept apart from the bus and entry locks.
     */
    public static final Object lock = new Object();

    /**
     * Starts closed. onServiceConnected opens it to wake bindAndWait, and bindAndWait closes it
     * again after waiting, so every later bind waits afresh.
     */
    public ConditionVariable connected = new ConditionVariable(false);

    /**
     * Created once, on the first bindBusService call, and reused by every later bind, so its
     * callbacks always write into this instance.
     */
    public ServiceConnection serviceConnection;

    /**
     * Runs the ServiceConnection callbacks. It is created lazily in bindBusService and kept across
     * rebinds.
     */
    public ThreadPoolExecutor executor;

    /**
     * Set only on the non-inner-device path of initBus, from DeviceEnv. bindBusService reports a
     * bad context when it is still null.
     */
    public Context context;

    /**
     * Guards dataBus and deathRecipient. It must be reentrant: initBusIfNeeded and rebindBus hold
     * it while initBus reaches bindAndWait, bindBusService, linkDeathRecipient and
     * unlinkDeathRecipient, and each of those locks it again.
     */
    public final ReentrantLock busLock = new ReentrantLock();

    /**
     * Null until a binder is obtained, and set back to null by rebindBus before it reconnects.
     * onServiceConnected assigns it from the executor thread.
     */
    public IDataBus dataBus = null;

    public BusDeathRecipient deathRecipient = null;

    /**
     * Keyed by the peerSessionName argument of createSessionServer. That same key is what
     * notifySessionOpened and removeSessionServer compare with a session's getMySessionName.
     * Access goes through rwLock.
     */
    public Map<String, ChannelListenerImpl> entries = new HashMap<>();//Session name, listener

    /**
     * The read lock covers lookups and the re-registration loop. The write lock covers addEntry
     * and removeEntry, so those two cannot interleave with a re-registration pass.
     */
    public ReadWriteLock rwLock = new ReentrantReadWriteLock();
    public Lock readLock = rwLock.readLock();
    public Lock writeLock = rwLock.writeLock();

    /**
     * One handler thread shared by all listeners. It is created on first use by ensureProxyHandler
     * under monitor and never stopped in this class.
     */
    public HandlerThread handlerThread = null;
    public Handler handler = null;
    public Object monitor = new Object();

    /**
     * A holder may be created first by the opener (getOrCreatePendingSession) or by a listener
     * callback (putPendingSession); each side uses whichever already exists. Compound updates
     * synchronize on the map itself.
     */
    public final Map<Long, SyncResultHolder> pendingSessions = new ConcurrentHashMap<>();//session to be created

    /**
     * 获取dataBus单例实例
     *
     * @return DataBusClient单例
     */
    public static DataBusClient getInstance() {
        // Double-checked locking: creation is locked only while the instance is still null.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DataBusClient();
                }
            }
        }
        // Runs on every call, not only at creation, so a lost bus is reconnected here. Callers
        // must handle null when the service cannot be reached.
        if (instance.initBusIfNeeded() != 0) {
            DdmpLogger.error("NearbyInterface", "getInstance: init failed");
            return null;
        }

        return instance;
    }

    /**
     * 当前命令的最后一个错误
     *
     * @return 错误码
     */
    public int getLastErrorCode() {
        return ErrorCodeReporter.getLastErrorCode();
    }

    /**
     * Joins the first four characters of the device id, the time and the channel id. For example,
     * device "ab12cd", time 1000 and channel 7 give "ab12" + "1000" + "7" = "ab1210007". The
     * result is empty when the id is empty or shorter than four characters, or when the channel id
     * is negative.
     */
    public final String generateSessionId(String deviceId, long channelId, long time) {
        if (!TextUtils.isEmpty(deviceId) && deviceId.length() >= 4 && channelId >= 0L) {
            String deviceSuffix = deviceId.substring(0, 4);

            return deviceSuffix + time + channelId;
        }

        return "";
    }

    /**
     * Registered on the bus binder by linkDeathRecipient and removed again by
     * unlinkDeathRecipient.
     */
    public class BusDeathRecipient implements IBinder.DeathRecipient {
        public BusDeathRecipient() {
        }

        @Override
        public void binderDied() {
            // Only inner devices rebind from here. On other devices this method just logs, and
            // reconnection starts from onServiceDisconnected in the ServiceConnection instead.
            if (!DeviceEnv.isInnerDevice()) {
                DdmpLogger.info("NearbyInterface", "out device binderDied: DdmpDataBusService");
                return;
            }

            DdmpLogger.info("NearbyInterface", "binderDied: DdmpDataBusService");
            if (instance != null) {
                instance.rebindBus();
            }
        }
    }

    /**
     * Looks up a provider class by name through reflection and calls its static getUriForFile. It
     * returns null on a null context, on any reflection failure, or when the result is not a Uri.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        Uri uri = null;
        if (context == null) {
            DdmpLogger.error("NearbyInterface", "empty context error");
            return null;
        }

        try {
            Object result = Class.forName("com.hihonor.nearbysdk.provider.DFileProvider")
                .getMethod("getUriForFile", Context.class, String.class, File.class)
                .invoke(null, context, authority, file);
            if (result instanceof Uri) {
                uri = (Uri) result;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException
            | IllegalAccessException e) {
            DdmpLogger.error("NearbyInterface", "get url error: " + e.getMessage());
            e.printStackTrace();
        }

        return uri;
    }

    /**
     * Returns true when the path lies in the app's files or caches directory,
     * or when there is no context or path to check.
     */
    public static boolean isPrivateDir(Context context, String path) {
        if (context != null && !TextUtils.isEmpty(path)) {
            try {
                // Paths are compared as plain string prefixes, with no canonicalizing. That is why
                // both the /data/data/<package> form and the /data/user/0/<package> form are
                // checked. For package "com.x", "/data/user/0/com.x/files/a.txt" matches the
                // second form.
                String filesDir = "/data/data/" + context.getPackageName() + "/files";
                String userFilesDir = "/data/user/0/" + context.getPackageName() + "/files";
                if (!TextUtils.isEmpty(filesDir) && (path.startsWith(filesDir) || path.startsWith(userFilesDir))) {
                    return true;
                }

                // Reached only when the files prefixes did not match. The result then depends on
                // the cache prefixes alone.
                String cachesDir = "/data/data/" + context.getPackageName() + "/cache";
                String userCachesDir = "/data/user/0/" + context.getPackageName() + "/cache";
                if (!TextUtils.isEmpty(cachesDir)) {
                    return path.startsWith(cachesDir) || path.startsWith(userCachesDir);
                }
            } catch (NullPointerException e) {
                DdmpLogger.error("NearbyInterface", "check private failed");
            }

            return false;
        }

        DdmpLogger.error("NearbyInterface", "context null or no path");
        return true;
    }

    /**
     * For each path it widens its parent directory first and then the file itself. Both helpers
     * change nothing outside the external files dir, and a null or empty list is only logged.
     */
    public static void setFilesPermission(Context context, List<String> paths) {
        if (context != null && paths != null && paths.size() != 0) {
            for (String path : paths) {
                File file = new File(path);
                setDirPermission(context, file.getParent());
                setFilePermission(context, file);
            }
            return;
        }

        DdmpLogger.error("NearbyInterface", "context null or no path");
    }

    // Grants group read, write and execute on a directory inside the external files dir.
    public static void setDirPermission(Context context, String path) {
        File externalFilesDir = context.getExternalFilesDir("");
        if (externalFilesDir != null && !TextUtils.isEmpty(path)) {
            try {
                // Only the external dir is canonicalized; the directory path itself is compared as
                // given.
                if (path.startsWith(externalFilesDir.getCanonicalPath())) {
                    File dir = new File(path);
                    Set<PosixFilePermission> permissions = Files.getPosixFilePermissions(dir.toPath());
                    // The set is sized before the group bits are added, so permissions are
                    // rewritten only when at least one bit was missing. For example, rwx------
                    // holds 3 entries; after adding the three group bits it holds 6, which is more
                    // than 3, so it is written back.
                    int size = permissions.size();
                    permissions.add(PosixFilePermission.GROUP_READ);
                    permissions.add(PosixFilePermission.GROUP_WRITE);
                    permissions.add(PosixFilePermission.GROUP_EXECUTE);
                    if (permissions.size() > size) {
                        DdmpLogger.info("NearbyInterface", "permission error change permission");
                        Files.setPosixFilePermissions(dir.toPath(), permissions);
                    }
                }
            } catch (IOException e) {
                DdmpLogger.info("NearbyInterface", "get or set permission error: " + e.getMessage());
            }
        }
    }

    // Grants group read on a file inside the external files dir.
    public static void setFilePermission(Context context, File file) {
        File externalFilesDir = context.getExternalFilesDir("");
        if (externalFilesDir == null) {
            return;
        }

        try {
            // Canonicalizing resolves ".." and symbolic links before the prefix test, and the
            // canonical path is also what gets changed.
            String canonicalPath = file.getCanonicalPath();
            if (canonicalPath.startsWith(externalFilesDir.getCanonicalPath())) {
                File canonicalFile = new File(canonicalPath);
                Set<PosixFilePermission> permissions = Files.getPosixFilePermissions(canonicalFile.toPath());
                int size = permissions.size();
                permissions.add(PosixFilePermission.GROUP_READ);
                // The size grows only when GROUP_READ was absent, so files that already allow it
                // are not touched.
                if (permissions.size() > size) {
                    DdmpLogger.info("NearbyInterface", "permission error change file permission");
                    Files.setPosixFilePermissions(canonicalFile.toPath(), permissions);
                }
            }
        } catch (IOException e) {
            DdmpLogger.info("NearbyInterface", "get or set file permission error: " + e.getMessage());
        }
    }

    /**
     * Binder stub the bus calls for one session server. Which of the two listeners is set chooses
     * the path taken when a channel opens: acceptChannel for listener, acceptChannelST for
     * sessionListener. The constructor fills only sessionListener, so listener stays null until
     * someone assigns it directly.
     */
    public class ChannelListenerImpl
        extends IChannelListener.Stub {
        /**
         * Returned by getPkgNameBySessionName and passed as the first argument when the stub is
         * registered with the bus.
         */
        public String sessionName;
        /**
         * Supplies the package name given to every accepted session, the context set on each
         * channel, and the base used for directory checks.
         */
        public Application application;
        public String peerSessionName;
        public ISessionListener listener;
        public ISessionListenerST sessionListener;
        /**
         * Root directory for received files. getDFileRootDir hands it to the bus, and
         * createFileWithUri keeps new files inside it.
         */
        public String dfileDir;
        /**
         * When true, addChannelListener first tries the newer registration call, which carries a
         * version JSON.
         */
        public boolean newProtocol;
        /**
         * Channel id to route type, filled by acceptChannel and read by onMessageReceived. Binder
         * threads call both, so each access synchronizes on the map.
         */
        public HashMap<Long, Integer> channelTypes = new HashMap<>();

        public ChannelListenerImpl(String sessionName, Application application, String peerSessionName, ISessionListenerST listener, String dfileDir) {
            this.sessionName = sessionName;
            this.peerSessionName = peerSessionName;
            this.application = application;
            this.sessionListener = listener;
            this.dfileDir = dfileDir;
        }

        @Override
        public int onChannelEvent(String channelName, String param) {
            DdmpLogger.info("NearbyInterface", "onChannelEvent :" + channelName);
            switch (channelName) {
                case "openChannelFailed": {
                    DdmpLogger.info("NearbyInterface", "openChannelFailed!");
                    notifyOpenChannelFailed(param);
                    break;
                }
                case "onNstackxChannelError": {
                    DdmpLogger.info("NearbyInterface", "openChannelFailed!");
                    notifyOpenChannelFailed(param);
                    break;
                }
                case "closeSTChannelForSave": {
                    DdmpLogger.info("NearbyInterface", "closeSTChannelForSave!");
                    // Closes only the sessions marked for ST, whatever their device or channel.
                    SessionManager.getInstance().closeSessionsWhere(new SessionManager.SessionCondition() {
                        @Override
                        public boolean canBeClosed(SessionImpl session) {
                            return session.isForST();
                        }
                    });
                    break;
                }
                default: {
                    DdmpLogger.error("NearbyInterface", "onChannelEvent: command parse fail, command=" + channelName);
                }
            }

            return 0;
        }

        @Override
        public void onLinkShutdown(String deviceId, int linkType) {
            DdmpLogger.info("NearbyInterface", "onLinkShutdown: " + linkType);
            final int shutLinkType = linkType;
            final String shutDeviceId = deviceId;

            SessionManager.getInstance().closeSessionsWhere(new SessionManager.SessionCondition() {
                @Override
                public boolean canBeClosed(SessionImpl session) {
                    if (session == null
                        || session.isForST()
                        || TextUtils.equals(session.getMySessionName(), "control")) {
                        return false;
                    }

                    if (!shutDeviceId.equals(session.getPeerDeviceId())) {
                        return false;
                    }

                    if (shutLinkType == 1) {
                        return shutLinkType == session.getRouteType();
                    }

                    if (shutLinkType == 4 || shutLinkType == 3) {
                        return session.getRouteType() == 4 || session.getRouteType() == 3;
                    }

                    return false;
                }
            });
        }

        @Override
        public void onDeviceOffline(String deviceId) {
            DdmpLogger.info("NearbyInterface", "onDeviceOffline");
            final String shutDeviceId = deviceId;

            SessionManager.getInstance().closeSessionsWhere(new SessionManager.SessionCondition() {
                @Override
                public boolean canBeClosed(SessionImpl session) {
                    if (session == null) {
                        return false;
                    }

                    return shutDeviceId.equals(session.getPeerDeviceId());
                }
            });
        }

        @Override
        public void onGroupOffline(String groupId) {
            DdmpLogger.info("NearbyInterface", "onGroupOffline");
            final String shutGroupId = groupId;

            SessionManager.getInstance().closeSessionsWhere(new SessionManager.SessionCondition() {
                @Override
                public boolean canBeClosed(SessionImpl session) {
                    if (session == null) {
                        return false;
                    }

                    return shutGroupId.equals(session.getGroupId());
                }
            });
        }

        @Override
        public int onNstackxChannelOpened(long channelId, NstackxStubChannel channelInfo) {
            DdmpLogger.info("NearbyInterface", "onNstackxChannelOpened: channelId=" + channelId
                + " channelInfo=" + channelInfo.toString());
            if (listener == null && sessionListener != null) {
                return acceptChannelST(channelId, channelInfo, channelInfo.getSessionType());
            } else {
                return acceptChannel(channelId, channelInfo, channelInfo.getSessionType());
            }
        }

        @Override
        public int onNstackxChannelClosed(long channelId) throws RemoteException {
            return closeSessionByChannelId(channelId);
        }

        @Override
        public int onNstackxChannelMsgSendResult(long channelId, int id, int result) {
            DdmpLogger.info("NearbyInterface", "onNstackxChannelMsgSendResult: channelId=" + channelId
                + " transId=" + id);
            SessionImpl session = SessionManager.getInstance().getSessionByChannelId(channelId);
            if (session == null) {
                DdmpLogger.error("NearbyInterface", "onNstackxChannelMsgSendResult: getSession fail"
                    + ", channelId=" + channelId);
                return -1;
            }

            if (!session.isAlive()) {
                DdmpLogger.debug("NearbyInterface", "onNstackxChannelMsgSendResult: session not Alive"
                    + session.toString());
                return 0;
            }

            switch (session.getFlags()) {
                case 1:
                    session.onSendMessageResult(id, result);
                    break;
                case 2:
                    session.onSendBytesResult(id, result);
                    break;
                case 8:
                    session.onSendCommandResult(id, result);
                    break;
                case 16:
                    session.onSendAudioResult(id, result);
                    break;
                case 32:
                    session.onSendVideoResult(id, result);
                    break;
                case 64:
                    session.onSendStreamResult(id, result);
                    break;
                default:
                    DdmpLogger.error("NearbyInterface", "onNstackxChannelMsgSendResult: getFlags invaild"
                        + ", channelId=" + channelId + " flag=" + session.getFlags());
                    break;
            }

            return 0;
        }

        @Override
        public int onNstackxChannelQoeEvent(long channelId, String text) {
            DdmpLogger.info("NearbyInterface", "onNstackxChannelQoeEvent: channelId=" + channelId);
            SessionImpl session = SessionManager.getInstance().getSessionByChannelId(channelId);
            if (session == null) {
                DdmpLogger.error("NearbyInterface", "onNstackxChannelQoeEvent: getSession fail"
                    + ", channelId=" + channelId);
                return -1;
            }

            session.onQoeEvent(text);
            return 0;
        }

        @Override
        public int onNstackxChannelMsgRecvResult(long channelId, int id, byte[] msg) {
            DdmpLogger.info("NearbyInterface", "onNstackxChannelMsgRecvResult: channelId=" + channelId
                + " transId=" + id);
            SessionImpl session = SessionManager.getInstance().getSessionByChannelId(channelId);
            if (session == null) {
                DdmpLogger.error("NearbyInterface", "onNstackxChannelMsgRecvResult: getSession fail"
                    + ", channelId=" + channelId);
                return -1;
            }

            if (!session.isAlive()) {
                DdmpLogger.debug("NearbyInterface", "onNstackxChannelMsgRecvResult: session not Alive"
                    + session.toString());
                return 0;
            }

            switch (session.getFlags()) {
                case 1:
                    session.onMessageReceived(msg);
                    break;
                case 2:
                    session.onBytesReceived(msg);
                    break;
                case 8:
                    session.onCommandReceived(msg);
                    break;
                case 16:
                    session.onAudioReceived(msg);
                    break;
                case 32:
                    session.onVideoReceived(msg);
                    break;
                case 64:
                    session.onStreamReceived(msg);
                    break;
                default:
                    DdmpLogger.error("NearbyInterface", "onNstackxChannelMsgRecvResult: getFlags invaild"
                        + ", channelId=" + channelId + " flag=" + session.getFlags());
                    break;
            }

            return 0;
        }

        /**
         * Creates the shared handler thread once; monitor makes two concurrent callers agree on a
         * single thread. getLooper blocks until the new thread has prepared its looper. When it
         * returns null, handler stays null and callers report failure.
         */
        public final void ensureProxyHandler() {
            synchronized (monitor) {
                if (handler == null) {
                    handlerThread = new HandlerThread("NearbyInterface");

                    handlerThread.start();
                    Looper looper = handlerThread.getLooper();
                    if (looper != null) {
                        handler = new Handler(looper);
                    } else {
                        DdmpLogger.error("NearbyInterface", "get looper is null");
                    }
                }
            }
        }

        @Override
        public int onProxyChannelClosed(final long channelId) {
            ensureProxyHandler();
            if (handler != null) {
                if (!handler.post(new Runnable() {
                    @Override
                    public void run() {
                        closeSessionByChannelId(channelId);
                    }
                })) {
                    DdmpLogger.error("NearbyInterface", "onMessageReceived: post runnable failed");
                    return -1;
                }

                return 0;
            }

            DdmpLogger.error("NearbyInterface", "proxyMsghandler is null");
            return -1;
        }

        @Override
        public int onProxyChannelOpened(long channelId, StubChannel channelInfo) {
            int flag;
            if (channelInfo.getSessionType() > 0) {
                flag = channelInfo.getSessionType();
            } else {
                flag = 1;
            }

            if (listener == null) {
                return acceptChannelST(channelId, channelInfo, flag);
            } else {
                return acceptChannel(channelId, channelInfo, flag);
            }
        }

        @Override
        public int onDirectChannelOpened(long channelId, DirectChannel channelInfo) {
            int flags;
            if (channelInfo.getSessionType() > 0) {
                flags = channelInfo.getSessionType();
            } else {
                flags = 2;
            }

            if (listener == null) {
                return acceptChannelST(channelId, channelInfo, flags);
            } else {
                return acceptChannel(channelId, channelInfo, flags);
            }
        }

        @Override
        public int onDirectChannelClosed(long channelId) {
            putPendingSession(channelId, null);
            return 0;
        }

        @Override
        public int onSheerChannelOpened(long channelId, SheerChannel channelInfo) {
            return acceptChannel(channelId, channelInfo, 2);
        }

        @Override
        public int onSheerChannelClosed(long channelId) {
            return closeSessionByChannelId(channelId);
        }

        @Override
        public int onFileChannelOpened(long channelId, FileChannel channelInfo) {
            DdmpLogger.info("NearbyInterface", "file channel opened: " + channelId + ", listener: " + listener);
            if (listener == null) {
                return acceptChannelST(channelId, channelInfo, 4);
            } else {
                return acceptChannel(channelId, channelInfo, 4);
            }
        }

        @Override
        public int onFileChannelClosed(long channelId) {
            return closeSessionByChannelId(channelId);
        }

        /**
         * Callback that is invoked when a proxy message event is received.
         *
         * @param channelId channel id.
         * @param message   proxy message.
         * @return  0 success, others fail
         */
        @Override
        public int onMessageReceived(final long channelId, final byte[] message) {
            Integer routeType;
            synchronized (channelTypes) {
                routeType = channelTypes.get(channelId);
            }
            if (routeType != null && routeType.intValue() == 8) {
                SessionImpl session = SessionManager.getInstance().getSessionByChannelId(channelId);
                if (session == null) {
                    DdmpLogger.error("NearbyInterface", "onMessageReceived: no session for channelId=" + channelId);
                    return -1;
                }

                return session.onMessageReceived(message);
            }

            ensureProxyHandler();
            if (handler != null) {
                if (handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SessionManager session = SessionManager.getInstance();
                        DdmpLogger.debug("NearbyInterface", "onMessageReceived ret: " + session.onBytesDataAvailable(channelId, message));
                    }
                }) == false) {
                    DdmpLogger.error("NearbyInterface", "onMessageReceived: post runnable failed");
                    return -1;
                }

                return 0;
            }

            DdmpLogger.error("NearbyInterface", "proxyMsghandler is null");
            return -1;
        }

        @Override
        @Deprecated
        public void onSessionOverQosSpec(long chId) {
            if (sessionListener != null) {
                SessionImpl session = SessionManager.getInstance().getSessionByChannelId(chId);
                if (session != null) {
                    sessionListener.onSessionOverQosSpec(session);
                }
            }
        }

        @Override
        public void onSessionReconnecting(long chId, int errCode) {
            if (sessionListener != null) {
                SessionImpl session = SessionManager.getInstance().getSessionByChannelId(chId);
                if (session != null) {
                    sessionListener.onSessionReconnecting(session, errCode);
                }
            }
        }

        @Override
        public void onSessionReconnectFailed(long chId, int errCode) {
            if (sessionListener != null) {
                SessionImpl session = SessionManager.getInstance().getSessionByChannelId(chId);
                if (session != null) {
                    sessionListener.onSessionReconnectFailed(session, errCode);
                }
            }
        }

        @Override
        public int onFileTransError(long channelId, int failReason) {
            if (sessionListener != null) {
                SessionImpl session = SessionManager.getInstance().getSessionByChannelId(channelId);
                if (session != null) {
                    sessionListener.onTransError(session, failReason);
                }
            }

            return 0;
        }

        @Override
        public int onSendFileFinished(long channelId, int errCode, String filePath) {
            if (sessionListener != null) {
                SessionImpl session = SessionManager.getInstance().getSessionByChannelId(channelId);
                if (session != null) {
                    session.sendFileByPath(filePath);
                }

                sessionListener.onSendFileFinished(session, errCode, filePath);
            }

            return 0;
        }

        @Override
        public int onReceiveFileProgress(long channelId, long bytesRead, long sessionFullSize) {
            if (sessionListener != null) {
                SessionImpl session = SessionManager.getInstance().getSessionByChannelId(channelId);
                sessionListener.onReceiveFileProgress(session, bytesRead, sessionFullSize);
            }

            return 0;
        }

        @Override
        public int onSendFileProgress(long channelId, long bytesSent, long sessionFullSize) {
            if (sessionListener != null) {
                SessionImpl session = SessionManager.getInstance().getSessionByChannelId(channelId);
                sessionListener.onSendFileProgress(session, bytesSent, sessionFullSize);
            }

            return 0;
        }

        @Override
        public int onSingleFileReceiveFinished(long channelId, int errCode, String fileName, int sessionId) {
            if (sessionListener != null) {
                SessionImpl session = SessionManager.getInstance().getSessionByChannelId(channelId);
                sessionListener.onSingleFileReceiveFinished(session, errCode, fileName, sessionId);
            }

            return 0;
        }

        @Override
        public int onFileReceiveFinished(long channelId, int errCode, List<String> fileNames, int sessionId) {
            if (sessionListener != null) {
                SessionImpl session = SessionManager.getInstance().getSessionByChannelId(channelId);
                sessionListener.onReceiveFileFinished(session, errCode, fileNames, sessionId);
            }

            return 0;
        }

        @Override
        public int onFileReceived(long channelId, String[] files) {
            if (sessionListener != null) {
                SessionImpl session = SessionManager.getInstance().getSessionByChannelId(channelId);
                if (session != null) {
                    session.onReceiveFileFinished(files);
                }

                sessionListener.onReceiveFileFinished(session, files);
            }

            return 0;
        }

        @Override
        public int onFileSendFinished(long channelId, int errCode, List<String> fileNames) {
            if (sessionListener != null) {
                SessionImpl session = SessionManager.getInstance().getSessionByChannelId(channelId);
                sessionListener.onSendFileFinished(session, errCode, fileNames);
            }

            return 0;
        }

        @Override
        public String getDFileRootDir() {
            File fileRootDir = new File(dfileDir);
            if (!fileRootDir.exists()) {
                boolean ret = fileRootDir.mkdir();
                DdmpLogger.error("NearbyInterface", "root path mkdir result: " + ret);
            }

            setDirPermission(application, dfileDir);
            if (isPrivateDir(application, dfileDir)) {
                return "PRIVATE_DIR";
            }
            return dfileDir;
        }

        /**
         * Callback that is invoked when sheer data is received.
         *
         * @param channelId channel id.
         * @param dataMsg   received data.
         */
        @Override
        public int onSheerDataReceived(final long channelId, final byte[] dataMsg) {
            SessionManager session = SessionManager.getInstance();
            int ret = session.onBytesDataAvailable(channelId, dataMsg);
            DdmpLogger.debug("NearbyInterface", "onSheerDataReceived ret: " + ret);
            if (ret == 0) {
                return -1;
            } else {
                return 0;
            }
        }

        @Override
        public int onSheerDataReceivedExMLink(final long channelId, MLCharacteristic characteristic, final byte[] dataMsg) {
            SessionManager session = SessionManager.getInstance();
            int ret = session.onCharacteristicDataAvailable(channelId, characteristic, dataMsg);
            DdmpLogger.debug("NearbyInterface", "onSheerDataReceivedExMLink ret: " + ret);
            if (ret == 0) {
                return -1;
            } else {
                return 0;
            }
        }

        //StreamChannel
        @Override
        public int onStreamChannelMsgRecvResult(long channelId, int id) {
            DdmpLogger.info("NearbyInterface", "onStreamChannelMsgRecvResult: channelId=" + channelId
                + " transId=" + id);
            SessionImpl session = SessionManager.getInstance().getSessionByChannelId(channelId);
            if (session == null) {
                DdmpLogger.error("NearbyInterface", "onStreamChannelMsgRecvResult: getSession fail"
                    + ", channelId=" + channelId);
                return -1;
            }

            if (!session.isAlive()) {
                DdmpLogger.debug("NearbyInterface", "onStreamChannelMsgRecvResult: session not Alive"
                    + session.toString());
                return 0;
            }

            byte[] msg = null;
            ByteBuffer shmBuffer = null;
            try {
                shmBuffer = SharedMemoryHelper.mapReadOnlyBuffer(session.getChannel().getShm());
                if (shmBuffer == null) {
                    DdmpLogger.error("NearbyInterface", "shm buffer is null");
                    return -1;
                }

                // The length is read in ByteBuffer's default big-endian order. For example, a
                // header of 5 followed by five bytes yields a 5-byte msg, and get then fills msg
                // exactly.
                msg = new byte[shmBuffer.getInt()];
                shmBuffer.get(msg);
            } catch (ErrnoException e) {
                DdmpLogger.exception("NearbyInterface", "stream receive RemoteException: " + peerSessionName
                    + e.getMessage(), e);
                return -1;
            }

            // Only the audio, video and stream flags are handled here; message, byte and command
            // sessions fall to the logged default.
            switch (session.getFlags()) {
                case 16:
                    session.onAudioReceived(msg);
                    break;
                case 32:
                    session.onVideoReceived(msg);
                    break;
                case 64:
                    session.onStreamReceived(msg);
                    break;
                default:
                    DdmpLogger.error("NearbyInterface", "onStreamChannelMsgRecvResult: getFlags invaild"
                        + ", channelId=" + channelId + " flag=" + session.getFlags());
                    break;
            }

            // The bytes were already copied into msg, so the mapping can be released once the
            // handlers have run.
            SharedMemory.unmap(shmBuffer);
            return 0;
        }

        /**
         * Builds a new session, records the route type, and asks the app listener, where a
         * negative answer rejects the channel; only then is the session registered with
         * SessionManager. Only channels where isServerSide is false have an opener that may be
         * waiting, so only they touch pendingSessions: null on failure, to wake the waiter, and
         * the session on success.
         */
        public final int acceptChannel(final long channelId, IChannel channelInfo, int flags) {
            if (channelInfo == null) {
                DdmpLogger.error("NearbyInterface", "acceptChannel channel is null");
                return -1;
            }

            boolean isServerSide = channelInfo.isServerSide();

            final SessionImpl session = new SessionImpl();
            session.setChannel(channelInfo);
            session.setFlags(flags);
            session.setListener(listener);
            session.setSessionName(application.getPackageName());
            channelInfo.setContext(application.getApplicationContext());
            // The route type is stored before onSessionOpened runs, so messages that arrive during
            // that callback already take the right branch in onMessageReceived.
            synchronized (channelTypes) {
                channelTypes.put(channelId, channelInfo.getRouteType());
            }
            int ret = listener.onSessionOpened(session);
            if (ret < 0) {
                if (!isServerSide) {
                    putPendingSession(channelId, null);
                }

                return ret;
            }

            if (!SessionManager.getInstance().openSession(session)) {
                DdmpLogger.error("NearbyInterface", "acceptChannel: addSessionImpl failed");
                if (!isServerSide) {
                    putPendingSession(channelId, null);
                }

                return -1;
            }

            if (!isServerSide) {
                putPendingSession(channelId, session);
            }

            return ret;
        }

        /**
         * Reuses the session already tied to this channel id, which is the reconnect case, and
         * enables the channel again. Here the session is registered before the listener is asked,
         * the reverse of acceptChannel's order. A reconnect skips registration and pendingSessions
         * and calls onSessionReconnected, so it returns 0.
         */
        public final int acceptChannelST(long channelId, IChannel channelInfo, int flags) {
            if (channelInfo == null) {
                return -1;
            }
            DdmpLogger.error("NearbyInterface", "channel is reconnect"
                + channelInfo.isReconnect());

            int ret = 0;
            SessionImpl session = SessionManager.getInstance().getSessionByChannelId(channelId);
            if (session == null) {
                session = new SessionImpl();
            }
            boolean isServerSide = channelInfo.isServerSide();
            if (channelInfo.isReconnect()) {
                channelInfo.enable();
            }
            session.setChannel(channelInfo);
            session.setFlags(flags);
            session.setListenerST(sessionListener);
            session.setSessionName(application.getPackageName());
            channelInfo.setContext(application.getApplicationContext());
            // Clears any error code left from an earlier failure on a reused session before it is
            // handed out again.
            session.resetErrorCode();
            SessionManager sessionManager = SessionManager.getInstance();
            //当isReconnect为true的时候，不需要重新添加session;
            if (!channelInfo.isReconnect() && !sessionManager.openSession(session)) {
                DdmpLogger.error("NearbyInterface", "acceptChannelST: addSessionImpl failed");
                if (!isServerSide) {
                    putPendingSession(channelId, null);
                }

                return -1;
            }
            if (channelInfo.isReconnect()) {
                session.resetErrorCode();
                sessionListener.onSessionReconnected(session);
            } else {
                ret = sessionListener.onSessionOpened(session);
            }

            if (ret < 0) {
                if (!isServerSide && !channelInfo.isReconnect()) {
                    putPendingSession(channelId, null);
                }

                return ret;
            }

            if (!isServerSide && !channelInfo.isReconnect()) {
                putPendingSession(channelId, session);
            }

            return ret;
        }

        /**
         * ST sessions are closed through SessionManager.onSessionClosed by channel id, all others
         * through closeSession. When no session exists, a waiting opener is released with null
         * instead. It always returns 0.
         */
        public final int closeSessionByChannelId(final long channelId) {
            SessionManager session = SessionManager.getInstance();
            SessionImpl sessionImpl = session.getSessionByChannelId(channelId);
            if (sessionImpl != null) {
                DdmpLogger.info("NearbyInterface", "closeSessionByChannelId session=" + sessionImpl);
                if (sessionImpl.isForST()) {
                    session.onSessionClosed(channelId);
                } else {
                    session.closeSession(sessionImpl, false, false);
                }
            } else {
                putPendingSession(channelId, null);
            }

            return 0;
        }

        @Override
        public String createFileWithUri(long channelId, String fileName) throws RemoteException {
            String fileUri = "";
            SessionImpl session = SessionManager.getInstance().getSessionByChannelId(channelId);
            if (session != null) {
                String filePath = dfileDir + File.separator + fileName;
                if (!isInsideDir(dfileDir, filePath)) {
                    DdmpLogger.error("NearbyInterface", "createFileWithUri: file path out of root dir");
                    return fileUri;
                }
                return session.createFileWithUri(filePath, fileName);
            }

            return fileUri;
        }

        /**
         * Both paths are canonicalized and a separator is appended to the base. Because of that
         * separator, base "/a/b" accepts "/a/b/f" but not "/a/bc/f". Any IOException counts as
         * outside.
         */
        private boolean isInsideDir(String baseDir, String filePath) {
            try {
                String basePath = new File(baseDir).getCanonicalPath();
                String targetPath = new File(filePath).getCanonicalPath();
                String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
                return targetPath.startsWith(prefix);
            } catch (IOException e) {
                DdmpLogger.error("NearbyInterface", "get canonical path error: " + e.getMessage());
                return false;
            }
        }

        public String getSessionName() {
            return sessionName;
        }

        public ISessionListenerST getSessionListenerST() {
            return sessionListener;
        }

        public String getPeerSessionName() {
            return peerSessionName;
        }
    }

    /**
     * Takes the read lock so lookups can run alongside each other but not during addEntry or
     * removeEntry.
     */
    public final ChannelListenerImpl getEntry(String peerSessionName) {
        readLock.lock();
        try {
            return entries.get(peerSessionName);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Maps a registered key to the sessionName its listener was created with. It returns null when
     * nothing is registered under the key.
     */
    public String getPkgNameBySessionName(String peerSessionName) {
        ChannelListenerImpl channelListener = getEntry(peerSessionName);
        String pkgName;
        if (channelListener == null) {
            DdmpLogger.error("NearbyInterface", "getPkgNameBySessionName can't find " + peerSessionName);
            pkgName = null;
        } else {
            pkgName = channelListener.getSessionName();
        }

        return pkgName;
    }

    /**
     * Returns a snapshot of the reference taken under busLock. Callers use it after the lock is
     * released, so it may belong to a connection that a rebind has since replaced.
     */
    public final IDataBus getBus() {
        busLock.lock();
        try {
            return dataBus;
        } finally {
            busLock.unlock();
        }
    }

    /**
     * Callers hold busLock. On non-inner devices, dataBus is filled asynchronously by
     * onServiceConnected while bindAndWait blocks. On inner devices, the binder is fetched by name
     * and may take up to a minute.
     */
    public final void initBus() {
        if (!DeviceEnv.isInnerDevice()) {
            context = DeviceEnv.getContext();
            bindAndWait();
        } else {
            dataBus = IDataBus.Stub.asInterface(getServiceFromManager(
                "DdmpDataBusService"));
        }
    }

    // Polls the ServiceManager for the service for up to 60 seconds.
    public final IBinder getServiceFromManager(String serviceName) {
        // Blocks the calling thread. Because initBusIfNeeded and rebindBus hold busLock around
        // this, getBus callers block as well. Retries come every 500 ms, and the last sleep is cut
        // to what remains: at 200 ms left it sleeps 200 ms, tries once more, then stops.
        DdmpLogger.info("NearbyInterface", "getServiceFromManager: " + serviceName);
        IBinder binder = null;
        try {
            // ServiceManager is not part of the public SDK, so it is reached by reflection; any
            // reflection failure ends the wait at once with null.
            Method getService = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
            long deadline = SystemClock.uptimeMillis() + 60000L;
            while (true) {
                Object service = getService.invoke(null, serviceName);
                if (service instanceof IBinder) {
                    binder = (IBinder) service;
                    break;
                }

                long remaining = deadline - SystemClock.uptimeMillis();
                if (remaining <= 0L) {
                    break;
                }

                if (remaining > 500L) {
                    SystemClock.sleep(500L);
                } else {
                    SystemClock.sleep(remaining);
                }
            }
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
            | ClassNotFoundException e) {
            DdmpLogger.error("NearbyInterface",
                "failed to reflect " + serviceName + " service from ServiceManager, reason: " + e.getMessage());
            binder = null;
        }

        if (binder == null) {
            DdmpLogger.error("NearbyInterface", "Can not find " + serviceName + " from ServiceManager");
            return null;
        }

        return binder;
    }

    /**
     * Idempotent: it returns 0 at once when a bus is present. The death recipient is linked only
     * after a new connection succeeds, and the result is -1 when none could be made.
     */
    public final int initBusIfNeeded() {
        busLock.lock();
        try {
            if (dataBus != null) {
                return 0;
            }

            initBus();

            if (dataBus == null) {
                DdmpLogger.error("NearbyInterface", "init getService failed DdmpDataBusService");
                return -1;
            }
            linkDeathRecipient();
            return 0;
        } finally {
            busLock.unlock();
        }
    }

    /**
     * Registers every stored entry again with the current bus, which is needed after rebindBus
     * replaces the binder. Individual failures are only logged by addChannelListener, and this
     * method always returns 0.
     */
    public final int registerAllListeners() {
        readLock.lock();
        try {
            for (ChannelListenerImpl listener : entries.values()) {
                addChannelListener(listener.getSessionName(), listener.getPeerSessionName(),
                    listener);
            }
        } finally {
            readLock.unlock();
        }

        return 0;
    }

    /**
     * Unregisters the stub from the bus. It returns -1 when there is no bus or on RemoteException,
     * otherwise the bus's result.
     */
    public final int removeBusChannelListener(String sessionName, String peerSessionName) {
        IDataBus bus = getBus();
        if (bus == null) {
            DdmpLogger.error("NearbyInterface", "removeChannelListener: binder is null");
            return -1;
        }

        int ret = -1;

        // Clears the calling identity so the outgoing binder call carries this process's identity
        // even when made from an incoming binder thread. The same clear-then-restore pattern wraps
        // every bus call below.
        long callingId = Binder.clearCallingIdentity();
        try {
            ret = bus.removeChannelListener(sessionName, peerSessionName);
            if (ret < 0) {
                DdmpLogger.error("NearbyInterface", "removeChannelListener: failed " + peerSessionName);
            }
        } catch (RemoteException e) {
            ret = -1;
            DdmpLogger.error("NearbyInterface", "removeChannelListener:" + peerSessionName + e.getMessage());
        }
        Binder.restoreCallingIdentity(callingId);

        return ret;
    }

    /**
     * onServiceConnected stores the binder without taking busLock and opens connected to wake
     * bindAndWait. Only non-inner devices rebind on disconnect; inner devices rely on the death
     * recipient.
     */
    public final ServiceConnection createServiceConnection() {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName component, IBinder binder) {
                DdmpLogger.info("NearbyInterface", "DdmpDataBusService connected");
                DataBusClient.this.dataBus = IDataBus.Stub.asInterface(binder);
                if (DataBusClient.this.connected != null) {
                    DataBusClient.this.connected.open();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName component) {
                if (DeviceEnv.isInnerDevice()) {
                    DdmpLogger.info("NearbyInterface", "device DdmpDataBusService disconnected");
                } else {
                    DdmpLogger.info("NearbyInterface", "out device DdmpDataBusService disconnected");
                    if (instance != null) {
                        instance.rebindBus();
                    }
                }
            }
        };
    }

    /**
     * Does nothing when a bus already exists. Flag 1 is Context.BIND_AUTO_CREATE. The executor
     * overload of bindService needs API level 29 or later. The pool has one core thread, grows to
     * eight and lets extra threads idle for 30 seconds; its SynchronousQueue hands each callback
     * straight to a thread rather than queueing it.
     */
    public final void bindBusService() {
        busLock.lock();
        try {
            if (dataBus != null) {
                DdmpLogger.info("NearbyInterface", "bound the data bus service successfully");
                return;
            }

            Intent intent = new Intent("com.hihonor.hwddmp.servicebus.DataBusService");
            intent.setPackage(DataBusPackageResolver.getPackageName(context));
            if (context != null) {
                if (serviceConnection == null) {
                    DdmpLogger.notice("NearbyInterface", "create new service connection");
                    serviceConnection = createServiceConnection();
                }

                if (executor == null) {
                    executor = new ThreadPoolExecutor(1, 8, 30L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
                }

                context.bindService(intent, 1, executor, serviceConnection);
            } else {
                DdmpLogger.error("NearbyInterface", "bindBusService: bad context");
            }
        } finally {
            busLock.unlock();
        }
    }

    // Binds the data bus service and waits up to 2 seconds for the connection.
    public final boolean bindAndWait() {
        // The first check and the later wait run outside busLock, so onServiceConnected is never
        // blocked on it.
        busLock.lock();
        try {
            if (dataBus != null) {
                DdmpLogger.info("NearbyInterface", "already bind the data bus service");
                return true;
            }
        } finally {
            busLock.unlock();
        }

        // Waits at most 2000 ms for onServiceConnected. A connection that arrives later still sets
        // dataBus, but this call has already returned false by then.
        bindBusService();
        connected.block(2000L);
        connected.close();

        busLock.lock();
        try {
            if (dataBus != null) {
                DdmpLogger.info("NearbyInterface", "bind the data bus service seccess");
                return true;
            }
        } finally {
            busLock.unlock();
        }

        DdmpLogger.error("NearbyInterface", "failed to bind the data bus service");
        return false;
    }

    /**
     * Always creates a fresh recipient. Any previous one is not unlinked here; rebindBus calls
     * unlinkDeathRecipient first. A RemoteException from linkToDeath is logged, and the bus stays
     * in use.
     */
    public final void linkDeathRecipient() {
        busLock.lock();
        try {
            if (deathRecipient != null) {
                deathRecipient = null;
            }

            deathRecipient = new BusDeathRecipient();

            if (dataBus != null) {
                dataBus.asBinder().linkToDeath(deathRecipient, 0);
            }
        } catch (RemoteException e) {
            DdmpLogger.error("NearbyInterface", "Failed to link to death, error: " + e.getMessage());
        } finally {
            busLock.unlock();
        }
    }

    /**
     * A holder is created only for a non-null session. A success that arrives before the opener
     * has registered is therefore kept, and getOrCreatePendingSession later finds it already
     * filled. A failure (null) with no holder is dropped, since nobody is waiting.
     */
    public final void putPendingSession(long channelId, SessionImpl session) {
        // Locks the map so the get-then-put cannot interleave with getOrCreatePendingSession or
        // setErrCode.
        synchronized (pendingSessions) {
            SyncResultHolder holder = pendingSessions.get(channelId);
            if (holder == null && session != null) {
                holder = new SyncResultHolder(channelId);
                pendingSessions.put(channelId, holder);
            }

            if (holder != null) {
                holder.setResponse(session);
            }
        }
    }

    /**
     * Keeps only the first error for a channel, where a result of 0 means none is recorded yet.
     * Later errors are logged but do not replace it.
     */
    public final void setErrCode(long channelId, int errCode) {
        synchronized (pendingSessions) {
            SyncResultHolder holder = pendingSessions.get(channelId);
            if (holder != null) {
                if (holder.getResult() == 0) {
                    holder.release(errCode);
                } else {
                    DdmpLogger.info("NearbyInterface", "setErrCode chId:" + channelId
                        + " newError:" + errCode + " error:" + holder.getResult());
                }
            }
        }
    }

    /**
     * Expects exactly two fields. For example, "12;-5" gives channel 12 and error -5: any waiting
     * opener is released with -5, and the live session gets error -5. An error of -1000 marks the
     * session as closed by the user instead. A single field such as "12" is logged and ignored,
     * and non-numeric fields are caught.
     */
    public final void notifyOpenChannelFailed(String param) {
        String[] channelIds = param.split(";");
        if (channelIds.length != 2) {
            DdmpLogger.error("NearbyInterface", "onEventOpenChannelFailed: invalid param"
                + ", param numbers=" + channelIds.length);
            return;
        }

        try {
            long channelId = Long.parseLong(channelIds[0]);
            int errCode = Integer.parseInt(channelIds[1]);
            DdmpLogger.error("NearbyInterface", "onEventOpenChannelFailed : "
                + channelId + " errorCode : " + errCode);
            setErrCode(channelId, errCode);

            SessionImpl session = SessionManager.getInstance().getSessionByChannelId(channelId);
            if (session != null) {
                if (errCode == -1000) {
                    session.setIsClosedByUser(true);
                } else {
                    session.setErrorCode(errCode);
                }
            }
        } catch (NumberFormatException e) {
            DdmpLogger.error("NearbyInterface", "onEventOpenChannelFailed, NumberFormatException: invalid"
                + " param, param=" + param);
        }
    }

    /**
     * Adds only when the key is absent, so a duplicate returns false and leaves the existing
     * listener in place.
     */
    public final boolean addEntry(String peerSessionName, ChannelListenerImpl listener) {
        boolean ret = false;

        writeLock.lock();
        try {
            if (entries.get(peerSessionName) == null) {
                DdmpLogger.info("NearbyInterface", "put entryMap, name=" + peerSessionName);
                entries.put(peerSessionName, listener);
                ret = true;
            }
        } finally {
            writeLock.unlock();
        }

        DdmpLogger.info("NearbyInterface", "addEntry: succ=" + ret + " name=" + peerSessionName);

        return ret;
    }

    /**
     * With newProtocol, addChannelListenerNew is tried first with {"VERSION":1}. The legacy
     * addChannelListener runs only when that returned 0, or when newProtocol is off. A negative
     * final result is returned.
     */
    public final int addChannelListener(String sessionName, String peerSessionName,
                                        ChannelListenerImpl listener) {
        IDataBus bus = getBus();
        if (bus == null || listener == null) {
            DdmpLogger.error("NearbyInterface", "addChannelListener: binder is null");
            return -1;
        }

        long callingId = Binder.clearCallingIdentity();
        int ret = 0;
        try {
            DdmpLogger.info("NearbyInterface", "islive: " + bus.asBinder().isBinderAlive());
            int result = 0;
            if (listener.newProtocol) {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("VERSION", 1);
                result = bus.addChannelListenerNew(sessionName, peerSessionName,
                    jsonObject.toString(), listener);
            }
            if (result == 0) {
                result = bus.addChannelListener(sessionName, peerSessionName, listener);
            }
            if (result < 0) {
                DdmpLogger.error("NearbyInterface", "addChannelListener: failed " + peerSessionName);
                ret = result;
            }
        } catch (RemoteException e) {
            DdmpLogger.exception("NearbyInterface", "addChannelListener RemoteException: "
                + peerSessionName + e.getMessage(), e);
        } catch (JSONException e) {
            DdmpLogger.error("NearbyInterface", "json exception" + peerSessionName + e.getMessage());
        }
        Binder.restoreCallingIdentity(callingId);

        return ret;
    }

    /**
     * Returns false when nothing was registered under the key.
     */
    public final boolean removeEntry(String peerSessionName) {
        boolean ret = false;

        writeLock.lock();
        try {
            if (entries.get(peerSessionName) != null) {
                entries.remove(peerSessionName);
                ret = true;
            }
        } finally {
            writeLock.unlock();
        }

        DdmpLogger.info("NearbyInterface", "removeEntry: succ=" + ret + " name=" + peerSessionName);

        return ret;
    }

    public final void removePendingSession(long channelId) {
        synchronized (pendingSessions) {
            pendingSessions.remove(channelId);
        }
    }

    /**
     * Converts a negative result from openChannelExST, not a channel id, into a reporter code.
     * Unlisted values map to 600000 plus their absolute value, so -7 becomes 600007. The long is
     * narrowed to int before matching.
     */
    public final int toErrorCode(long channelId) {
        int errorCode;
        switch ((int) channelId) {
            case -27:
                errorCode = 600023;
                break;
            case -26:
                errorCode = 600021;
                break;
            case -25:
                errorCode = 600020;
                break;
            case -23:
                errorCode = 402003;
                break;
            case -19:
                errorCode = 600015;
                break;
            case -18:
                errorCode = 600012;
                break;
            case -17:
                errorCode = 600004;
                break;
            case -16:
                errorCode = 600003;
                break;
            case -15:
                errorCode = 400014;
                break;
            case -14:
                errorCode = 600002;
                break;
            case -9:
                errorCode = 400013;
                break;
            case -4:
                errorCode = 600005;
                break;
            case -1:
                errorCode = 400001;
                break;
            default:
                errorCode = Math.abs((int) channelId) + 600000;
                break;
        }

        return errorCode;
    }

    /**
     * Blocks until the holder yields a session or gives up, then drops the pending entry whatever
     * the outcome. It returns null when no holder was given.
     */
    public final SessionImpl waitForSession(SyncResultHolder holder, long channelId) {
        SessionImpl session = null;

        if (holder != null) {
            DdmpLogger.info("NearbyInterface", "wait for session id: " + channelId);
            session = holder.waitForResponse();
            removePendingSession(channelId);
        }

        return session;
    }

    /**
     * Closes every session first, because their channels belong to the old connection. It then
     * drops the binder, reconnects, links a death recipient and registers all entries again. It
     * returns -1 when reconnection fails, leaving the entries unregistered until a later attempt.
     */
    public final int rebindBus() {
        SessionManager.getInstance().closeSessionsWhere(new SessionManager.SessionCondition() {
            @Override
            public boolean canBeClosed(SessionImpl session) {
                return session != null;
            }
        });

        busLock.lock();
        try {
            if (dataBus != null) {
                // Called while busLock is already held; the reentrant lock allows the nested
                // acquire.
                unlinkDeathRecipient();
                dataBus = null;
            }

            if (dataBus == null) {
                initBus();
                if (dataBus == null) {
                    DdmpLogger.error("NearbyInterface", "init getService failed DdmpDataBusService");
                    return -1;
                } else {
                    linkDeathRecipient();
                }
            }
        } finally {
            busLock.unlock();
        }

        return registerAllListeners();
    }

    /**
     * unlinkToDeath throws NoSuchElementException for a recipient that was never linked, which is
     * caught here. The field is cleared in both cases.
     */
    public final void unlinkDeathRecipient() {
        busLock.lock();
        try {
            if (deathRecipient != null) {
                if (dataBus != null) {
                    dataBus.asBinder().unlinkToDeath(deathRecipient, 0);
                }
                deathRecipient = null;
            }
        } catch (NoSuchElementException e) {
            DdmpLogger.warn("NearbyInterface", "death recipient is already released");
        } finally {
            busLock.unlock();
        }
    }

    /**
     * Returns an existing holder unchanged, even one a fast callback has already filled, and
     * otherwise creates one with the given timeout. As written it never returns null.
     */
    public final SyncResultHolder getOrCreatePendingSession(long channelId, int timeout) {
        synchronized (pendingSessions) {
            SyncResultHolder holder = pendingSessions.get(channelId);
            if (holder == null) {
                holder = new SyncResultHolder(channelId, timeout);
                pendingSessions.put(channelId, holder);
            }

            return holder;
        }
    }

    /**
     * When a session already exists for these names, a synchronous call returns it; an
     * asynchronous call passes it to the listener's onSessionOpened and returns null. Otherwise it
     * opens a channel. Asynchronous calls return null with code 400007, and the session later
     * arrives through the listener. Synchronous calls block until the session or an error arrives.
     * A synchronous call on the main thread fails with 600022.
     */
    public SessionST openSession(String sessionName, String peerSessionName, String deviceId,
                                 String pkgName, SessionAttribute sessionAttribute) {

        ErrorCodeReporter.reset();

        DdmpLogger.info("NearbyInterface", "openSessionST: sessionName="
            + sessionName + " peerSessionName=" + peerSessionName);

        boolean bAsync = sessionAttribute.isAsync();
        // in case app open session in main thread
        if (ThreadUtil.isMainThread()) {
            if (!bAsync) {
                ErrorCodeReporter.setErrorCode(600022);
                DdmpLogger.error("NearbyInterface", "openSessionST: can't open in main thread");
                return null;
            }
        }

        final SessionManager manager = SessionManager.getInstance();

        DdmpLogger.info("NearbyInterface", "openSessionST: sessionName="
            + sessionName + " peerSessionName=" + peerSessionName);

        //在连接前，先向sessionManager获取Session，防止重复创建
        SessionImpl sessionImpl = manager.findSession(sessionName, peerSessionName, deviceId, pkgName, sessionAttribute);
        if (sessionImpl != null) {
            DdmpLogger.info("NearbyInterface", "openSessionST: getSessionImpl succ");
            if (bAsync) {
                DdmpLogger.info("NearbyInterface", "openSessionST: open session step is asynchronous,"
                    + " this session is exist");
                notifySessionOpened(sessionImpl);
                return null;
            }

            return sessionImpl;
        }

        long begin = System.currentTimeMillis(); //获取开始时间

        // openChannel's parameters are named differently from what is passed: its second receives
        // peerSessionName and its fourth receives pkgName. A negative id returns sessionImpl,
        // which is null here, with the code openChannel set.
        long channelId = openChannel(sessionName, peerSessionName, deviceId, pkgName, sessionAttribute);
        if (channelId < 0L) {
            DdmpLogger.error("NearbyInterface", "openSessionST: openChannel channelId=" + channelId);
            return sessionImpl;
        }

        if (bAsync) {
            DdmpLogger.info("NearbyInterface", "openSessionST: open session step is asynchronous");
            ErrorCodeReporter.setErrorCode(400007);
            return sessionImpl;
        }

        // wait time in milliseconds, kept between 10 and 20 seconds
        int timeout = 20000;
        // Attribute 7 is read as milliseconds and clamped. For example, [5000] becomes 10000,
        // [30000] becomes 20000, and a missing or empty attribute keeps 20000.
        int[] waitTimes = sessionAttribute.getAttribute(7);
        if (waitTimes != null
            && waitTimes.length > 0) {

            timeout = sessionAttribute.getAttribute(7)[0];
            if (timeout < 10000) {
                timeout = 10000;
            }

            if (timeout > 20000) {
                timeout = 20000;
            }
        }

        SyncResultHolder pending = getOrCreatePendingSession(channelId, timeout);
        if (pending == null) {
            ErrorCodeReporter.setErrorCode(400005);
            DdmpLogger.error("NearbyInterface", "openSessionST: getPendingSession failed");
            return null;
        }

        sessionImpl = waitForSession(pending, channelId);//同步结果等待
        if (sessionImpl == null) {
            // A result of 0 means no error code arrived, so an empty wait counts as a timeout:
            // code 600010 is set and the elapsed time is reported. Otherwise the code delivered
            // through setErrCode is reported.
            if (pending.getResult() == 0) {
                ErrorCodeReporter.setErrorCode(600010);
                long end = System.currentTimeMillis();
                String sessionId = generateSessionId(deviceId, channelId, begin);
                SessionEventReporter.reportSessionTimeout(sessionName, end - begin, sessionAttribute.getType(), sessionId);
            } else {
                ErrorCodeReporter.setErrorCode(pending.getResult());
            }

            DdmpLogger.error("NearbyInterface", "openSessionST: getSessionImpl failed " + getLastErrorCode());
            return null;
        }

        // The session's flags are overwritten with the requested attribute type, replacing
        // whatever the open callback set.
        sessionImpl.setFlags(sessionAttribute.getType());

        DdmpLogger.info("NearbyInterface", "openSessionST: succ " + sessionImpl.toString());
        return sessionImpl;
    }

    /**
     * The fourth argument may be empty but not null, while the other three must be non-empty. It
     * returns the bus's channel id, or a negative value with an error code set. -1 becomes 400003,
     * and other negatives go through toErrorCode. A missing bus or a RemoteException returns -1.
     */
    public final long openChannel(String sessinName, String pkgName, String deviceId, String areaCode,
                                  SessionAttribute sessionAttribute) {
        if (TextUtils.isEmpty(sessinName) || TextUtils.isEmpty(pkgName)
            || TextUtils.isEmpty(deviceId) || areaCode == null) {
            ErrorCodeReporter.setErrorCode(400001);
            DdmpLogger.error("NearbyInterface", "openChannel: invalid param");
            return -1;
        }

        if (!SessionManager.getInstance().checkSessionCount()) {
            ErrorCodeReporter.setErrorCode(400002);
            return -1;
        }

        long channelId = -1L;
        IDataBus bus = getBus();
        if (bus != null) {
            long callingId = Binder.clearCallingIdentity();
            try {
                channelId = bus.openChannelExST(sessinName, pkgName, deviceId, areaCode, sessionAttribute);
                if (channelId < 0) {
                    if (channelId != -1L) {
                        ErrorCodeReporter.setErrorCode(toErrorCode(channelId));
                    } else {
                        ErrorCodeReporter.setErrorCode(400003);
                    }

                    DdmpLogger.error("NearbyInterface", "openChannelST failed channelId=" + channelId);
                }
            } catch (RemoteException e) {
                ErrorCodeReporter.setErrorCode(400006);
                DdmpLogger.error("NearbyInterface", "openChannel RemoteException:" + e.getMessage());
            }
            Binder.restoreCallingIdentity(callingId);
        } else {
            ErrorCodeReporter.setErrorCode(400004);
            DdmpLogger.error("NearbyInterface", "openChannel: binder is null");
        }

        return channelId;
    }

    /**
     * Looks up the entry under the session's own name. That is the key createSessionServer stored,
     * and the listener's negative answer is only logged.
     */
    public final void notifySessionOpened(SessionImpl session) {
        if (session == null) {
            DdmpLogger.error("NearbyInterface", "notifySessionOpened: session is null");
            return;
        }

        ChannelListenerImpl channelListener = getEntry(session.getMySessionName());
        if (channelListener == null) {
            DdmpLogger.error("NearbyInterface", "notifySessionOpened: channel listenr is null");
            return;
        }

        ISessionListenerST sessionListener = channelListener.getSessionListenerST();
        if (sessionListener == null) {
            DdmpLogger.error("NearbyInterface", "notifySessionOpened: session listenr is null");
            return;
        }

        if (sessionListener.onSessionOpened(session) < 0) {
            DdmpLogger.error("NearbyInterface", "notifySessionOpened: call onSessionOpened failed");
        }
    }

    /**
     * Registers locally first and then with the bus, removing the local entry again when the bus
     * rejects it. addEntry checks again under the write lock, so a concurrent duplicate that
     * passes the first getEntry check is still refused.
     */
    public int createSessionServer(String sessionName, String peerSessionName, ISessionListenerST listener,
                                   String dfileDir) {
        if (getEntry(peerSessionName) != null) {
            DdmpLogger.error("NearbyInterface", "createSessionServer: already created " + peerSessionName);
            return -1;
        }

        ChannelListenerImpl channelListener = new ChannelListenerImpl(sessionName,
            ApplicationHelper.getCurrentApplication(), peerSessionName, listener, dfileDir);
        channelListener.newProtocol = true;
        if (!addEntry(peerSessionName, channelListener)) {
            DdmpLogger.error("NearbyInterface", "createSessionServer: addEntry failed");
            return -1;
        }

        int ret = addChannelListener(sessionName, peerSessionName, channelListener);
        if (ret < 0) {
            removeEntry(peerSessionName);
        }

        return ret;
    }

    /**
     * Closes the sessions whose own name equals the key before removing the entry and
     * unregistering from the bus. The bus result is ignored, so 0 means the local entry was
     * removed.
     */
    public int removeSessionServer(String sessionName, final String peerSessionName) {
        if (getEntry(peerSessionName) == null) {
            DdmpLogger.error("NearbyInterface", "removeSessionServer: already removed " + peerSessionName);
            return -1;
        }

        SessionManager.getInstance().closeSessionsWhere(new SessionManager.SessionCondition() {
            @Override
            public boolean canBeClosed(SessionImpl session) {
                if (session == null) {
                    return false;
                }

                return peerSessionName.equals(session.getMySessionName());
            }
        });

        if (!removeEntry(peerSessionName)) {
            DdmpLogger.error("NearbyInterface", "removeSessionServer: removeEntry failed " + peerSessionName);
            return -1;
        }

        removeBusChannelListener(sessionName, peerSessionName);
        return 0;
    }

    /**
     * The ST variant uses the same teardown as removeSessionServer.
     */
    public int removeSessionServerST(String sessionName, String peerSessionName) {
        return removeSessionServer(sessionName, peerSessionName);
    }

    /**
     * Returns an empty string for a negative id, a missing bus, or a RemoteException.
     */
    public String getNstackxQoeInfo(long channelId) {
        String text = "";

        if (channelId < 0L) {
            DdmpLogger.error("NearbyInterface", "sendNstackxMessage: invalid param");
            return text;
        }

        IDataBus bus = getBus();
        if (bus == null) {
            DdmpLogger.error("NearbyInterface", "sendNstackxMessage: binder is null");
            return text;
        }

        long callingId = Binder.clearCallingIdentity();
        try {
            text = bus.getNstackxQoEInfo(channelId);
        } catch (RemoteException e) {
            DdmpLogger.error("NearbyInterface", "sendNstackxMessage RemoteException:" + e.getMessage());
        }
        Binder.restoreCallingIdentity(callingId);

        return text;
    }

    /**
     * Unlike sendFiles, it accepts an empty list and does not widen file permissions. A
     * RemoteException leaves the result at -1.
     */
    public int sendFilesWithFd(long channelId, List<String> files, List<String> remotePaths, int type,
                               List<String> fds) {
        int ret = -1;
        if (channelId >= 0L && files != null) {
            DdmpLogger.info("NearbyInterface", "send file with fd size: " + fds);
            IDataBus bus = getBus();
            if (bus == null) {
                DdmpLogger.error("NearbyInterface", "sendSheerMessage: binder is null");
                return -1;
            }

            long callingId = Binder.clearCallingIdentity();
            try {
                ret = bus.sendFilesWithFd(channelId, files, remotePaths, type, fds);
                if (ret != 0) {
                    DdmpLogger.error("NearbyInterface", "sendSheerMessage failed ret=" + ret);
                }
            } catch (RemoteException e) {
                DdmpLogger.error("NearbyInterface", "sendSheerMessage RemoteException:" + e.getMessage());
            }
            Binder.restoreCallingIdentity(callingId);
            return ret;
        }

        DdmpLogger.error("NearbyInterface", "sendSheerMessage: invalid param");
        return -1;
    }

    /**
     * Widens group read on each file and group access on its directory, within the external files
     * dir, before the bus is asked to send them. An empty list, a negative id or a RemoteException
     * gives -1.
     */
    public int sendFiles(long channelId, List<String> files, List<String> remotePaths) {
        int ret = -1;
        if (channelId >= 0L && files != null && files.size() != 0) {
            setFilesPermission(ApplicationHelper.getCurrentApplication(), files);
            IDataBus bus = getBus();
            if (bus == null) {
                DdmpLogger.error("NearbyInterface", "sendSheerMessage: binder is null");
                return -1;
            }

            DdmpLogger.info("NearbyInterface", "send file");
            long callingId = Binder.clearCallingIdentity();
            try {
                ret = bus.sendFiles(channelId, files, remotePaths);
                if (ret != 0) {
                    DdmpLogger.error("NearbyInterface", "sendSheerMessage failed ret=" + ret);
                }
            } catch (RemoteException e) {
                DdmpLogger.error("NearbyInterface", "sendSheerMessage RemoteException:" + e.getMessage());
            }
            Binder.restoreCallingIdentity(callingId);
            return ret;
        }

        DdmpLogger.error("NearbyInterface", "sendSheerMessage: invalid param");
        return -1;
    }

    /**
     * Forwards bytes tagged with a characteristic to the bus. Any non-zero result is logged as a
     * failure and returned unchanged.
     */
    public int sendMessageExMLink(long channelId, MLCharacteristic characteristic, byte[] data, int type) {
        DdmpLogger.info("NearbyInterface", "magiclink ble send bytes");
        int ret = -1;
        if (channelId >= 0L && (data != null || characteristic == null || characteristic.getUuidType() == 0)) {
            IDataBus bus = getBus();
            if (bus == null) {
                DdmpLogger.error("NearbyInterface", "sendSheerMessage: binder is null");
                return -1;
            }

            long callingId = Binder.clearCallingIdentity();
            try {
                ret = bus.sendMessageExMLink(channelId, characteristic, data, type);
                if (ret != 0) {
                    DdmpLogger.error("NearbyInterface", "sendSheerMessage failed ret=" + ret);
                }
            } catch (RemoteException e) {
                DdmpLogger.error("NearbyInterface", "sendSheerMessage RemoteException:" + e.getMessage());
            }
            Binder.restoreCallingIdentity(callingId);
            return ret;
        }

        DdmpLogger.error("NearbyInterface", "sendSheerMessage: invalid param");
        return -1;
    }

    /**
     * Any non-zero bus result is logged as a failure. A RemoteException leaves -1.
     */
    public int sendMessage(long channelId, byte[] data, int type) {
        int ret = -1;
        if (channelId >= 0L && data != null) {
            IDataBus bus = getBus();
            if (bus == null) {
                DdmpLogger.error("NearbyInterface", "sendSheerMessage: binder is null");
                return -1;
            }

            long callingId = Binder.clearCallingIdentity();
            try {
                ret = bus.sendMessage(channelId, data, type);
                if (ret != 0) {
                    DdmpLogger.error("NearbyInterface", "sendSheerMessage failed ret=" + ret);
                }
            } catch (RemoteException e) {
                DdmpLogger.error("NearbyInterface", "sendSheerMessage RemoteException:" + e.getMessage());
            }
            Binder.restoreCallingIdentity(callingId);
            return ret;
        }

        DdmpLogger.error("NearbyInterface", "sendSheerMessage: invalid param");
        return -1;
    }

    /**
     * Only negative results are logged as failures; zero and positive values are returned as they
     * are.
     */
    public int sendNstackxMessage(long channelId, StubMessage message) {
        int ret = -1;
        if (channelId >= 0L && message != null) {
            IDataBus bus = getBus();
            if (bus == null) {
                DdmpLogger.error("NearbyInterface", "sendNstackxMessage: binder is null");
                return -1;
            }

            long callingId = Binder.clearCallingIdentity();
            try {
                ret = bus.sendNstackxMessage(channelId, message);
                if (ret < 0) {
                    DdmpLogger.error("NearbyInterface", "sendNstackxMessage failed ret=" + ret);
                }
            } catch (RemoteException e) {
                DdmpLogger.error("NearbyInterface", "sendNstackxMessage RemoteException:" + e.getMessage());
            }
            Binder.restoreCallingIdentity(callingId);
            return ret;
        }

        DdmpLogger.error("NearbyInterface", "sendNstackxMessage: invalid param");
        return -1;
    }

    public int sendProxyMessage(long channelId, StubMessage message, int type) {
        int ret = -1;
        if (channelId >= 0L && message != null) {
            IDataBus bus = getBus();
            if (bus == null) {
                DdmpLogger.error("NearbyInterface", "sendProxyMessage: binder is null");
                return -1;
            }

            long callingId = Binder.clearCallingIdentity();
            try {
                ret = bus.sendProxyMessageEx(channelId, message, type);
                if (ret != 0) {
                    DdmpLogger.error("NearbyInterface", "sendProxyMessage failed ret=" + ret);
                }
            } catch (RemoteException e) {
                DdmpLogger.error("NearbyInterface", "sendProxyMessage RemoteException:" + e.getMessage());
            }
            Binder.restoreCallingIdentity(callingId);
            return ret;
        }

        DdmpLogger.error("NearbyInterface", "sendProxyMessage: invalid param");
        return -1;
    }

    /**
     * Sends only the length, widened to long; no payload bytes travel in this call. Negative
     * lengths are rejected.
     */
    public int sendStreamByShm(long channelId, int length) {
        int ret = -1;
        if (channelId >= 0L && length >= 0) {
            IDataBus bus = getBus();
            if (bus == null) {
                DdmpLogger.error("NearbyInterface", "sendStreamByShm: binder is null");
                return -1;
            }

            long callingId = Binder.clearCallingIdentity();
            long size = length;
            try {
                ret = bus.sendStreamMessage(channelId, size);
                if (ret < 0) {
                    DdmpLogger.error("NearbyInterface", "sendStreamMessage failed ret=" + ret);
                }
            } catch (RemoteException e) {
                DdmpLogger.error("NearbyInterface", "sendStreamMessage RemoteException:" + e.getMessage());
            }
            Binder.restoreCallingIdentity(callingId);
            return ret;
        }

        DdmpLogger.error("NearbyInterface", "sendStreamByShm: invalid param");
        return -1;
    }

    /**
     * Requires a non-negative channel id, data and a non-empty device id before calling the bus.
     */
    public int sendThirdDevMessage(long channelId, byte[] data, String deviceId) {
        int ret = -1;
        if (channelId >= 0L && data != null && !TextUtils.isEmpty(deviceId)) {
            IDataBus bus = getBus();
            if (bus == null) {
                DdmpLogger.error("NearbyInterface", "sendThirdDevMessage: binder is null");
                return -1;
            }

            long callingId = Binder.clearCallingIdentity();
            try {
                ret = bus.sendThirdDevMessage(channelId, data, deviceId);
                if (ret != 0) {
                    DdmpLogger.error("NearbyInterface", "sendThirdDevMessage failed ret=" + ret);
                }
            } catch (RemoteException e) {
                DdmpLogger.error("NearbyInterface", "sendThirdDevMessage RemoteException:" + e.getMessage());
            }
            Binder.restoreCallingIdentity(callingId);
            return ret;
        }

        DdmpLogger.error("NearbyInterface", "sendThirdDevMessage: invalid param");
        return -1;
    }

    /**
     * Accepts lease times from 1 to 10 inclusive, so 0 or 11 return -1 without a bus call.
     * Widening to long does not change the range check.
     */
    public int setNstackxChannelLeaseTime(long channelId, int leaseTime) {
        int ret = -1;
        if (channelId >= 0L) {
            long time = leaseTime;
            if (time >= 1L && time <= 10L) {
                IDataBus bus = getBus();
                if (bus == null) {
                    DdmpLogger.error("NearbyInterface", "setNstackxChannelLeaseTime: binder is null");
                    return -1;
                }

                long callingId = Binder.clearCallingIdentity();
                try {
                    ret = bus.setNstackxChannelLeaseTime(channelId, leaseTime);
                    if (ret < 0) {
                        DdmpLogger.error("NearbyInterface", "setNstackxChannelLeaseTime failed ret=" + ret);
                    }
                } catch (RemoteException e) {
                    DdmpLogger.error("NearbyInterface", "setNstackxChannelLeaseTime RemoteException:" + e.getMessage());
                }
                Binder.restoreCallingIdentity(callingId);
                return ret;
            }
        }

        DdmpLogger.error("NearbyInterface", "setNstackxChannelLeaseTime: invalid param");
        return -1;
    }

    /**
     * Accepts 10 to 600 seconds inclusive, the same range as setProxyLeaseSeconds.
     */
    public int setNstackxLeaseSeconds(long channelId, int seconds) {
        int ret = -1;
        if (channelId >= 0L && seconds >= 10 && seconds <= 600L) {
            IDataBus bus = getBus();
            if (bus == null) {
                DdmpLogger.error("NearbyInterface", "setNstackxChannelLeaseTime: binder is null");
                return -1;
            }

            long callingId = Binder.clearCallingIdentity();
            try {
                ret = bus.nstackxLeaseSeconds(channelId, seconds);
                if (ret < 0) {
                    DdmpLogger.error("NearbyInterface", "setNstackxChannelLeaseTime failed ret=" + ret);
                }
            } catch (RemoteException e) {
                DdmpLogger.error("NearbyInterface", "setNstackxChannelLeaseTime RemoteException:" + e.getMessage());
            }
            Binder.restoreCallingIdentity(callingId);
            return ret;
        }

        DdmpLogger.error("NearbyInterface", "setNstackxChannelLeaseTime: invalid param");
        return -1;
    }

    /**
     * Same 10 to 600 second range, sent to the proxy lease call.
     */
    public int setProxyLeaseSeconds(long channelId, int seconds) {
        int ret = -1;
        if (channelId >= 0L && seconds >= 10 && seconds <= 600L) {
            IDataBus bus = getBus();
            if (bus == null) {
                DdmpLogger.error("NearbyInterface", "setProxyChannelLeaseTime: binder is null");
                return -1;
            }

            long callingId = Binder.clearCallingIdentity();
            try {
                ret = bus.proxyLeaseSeconds(channelId, seconds);
                if (ret < 0) {
                    DdmpLogger.error("NearbyInterface", "setProxyChannelLeaseTime failed ret=" + ret);
                }
            } catch (RemoteException e) {
                DdmpLogger.error("NearbyInterface", "setProxyChannelLeaseTime RemoteException:" + e.getMessage());
            }
            Binder.restoreCallingIdentity(callingId);
            return ret;
        }

        DdmpLogger.error("NearbyInterface", "setProxyChannelLeaseTime: invalid param");
        return -1;
    }

    /**
     * Same 1 to 10 range as setNstackxChannelLeaseTime, sent to the proxy channel.
     */
    public int setProxyChannelLeaseTime(long channelId, int leaseTime) {
        int ret = -1;
        if (channelId >= 0L) {
            long time = leaseTime;
            if (time >= 1L && time <= 10L) {
                IDataBus bus = getBus();
                if (bus == null) {
                    DdmpLogger.error("NearbyInterface", "setProxyChannelLeaseTime: binder is null");
                    return -1;
                }

                long callingId = Binder.clearCallingIdentity();
                try {
                    ret = bus.setProxyChannelLeaseTime(channelId, leaseTime);
                    if (ret < 0) {
                        DdmpLogger.error("NearbyInterface", "setProxyChannelLeaseTime failed ret=" + ret);
                    }
                } catch (RemoteException e) {
                    DdmpLogger.error("NearbyInterface", "setProxyChannelLeaseTime RemoteException:" + e.getMessage());
                }
                Binder.restoreCallingIdentity(callingId);
                return ret;
            }
        }

        DdmpLogger.error("NearbyInterface", "setProxyChannelLeaseTime: invalid param");
        return -1;
    }

    /**
     * Returns the bus result, or -1 when there is no bus or on RemoteException.
     */
    public int unbindRemoteService(String serviceName) {
        IDataBus bus = getBus();
        int ret = -1;
        if (bus == null) {
            DdmpLogger.error("NearbyInterface", "unbindRemoteService: binder is null");
            return -1;
        }

        long callingId = Binder.clearCallingIdentity();
        try {
            ret = bus.unbindRemoteService(serviceName);
            if (ret < 0) {
                DdmpLogger.error("NearbyInterface", "unbindRemoteService failed ret=" + ret);
            }
        } catch (RemoteException e) {
            DdmpLogger.error("NearbyInterface", "unbindRemoteService RemoteException:" + e.getMessage());
        }
        Binder.restoreCallingIdentity(callingId);
        return ret;
    }

    /**
     * Accepts only session type 2; any other type returns -1 without calling the bus.
     */
    public int closeChannel(String sessionName, String peerSessionName, int sessionType) {
        if (TextUtils.isEmpty(sessionName) || TextUtils.isEmpty(peerSessionName)
            || sessionType != 2) {
            DdmpLogger.error("NearbyInterface", "closeChannel: invalid param");
            return -1;
        }

        IDataBus bus = getBus();
        if (bus == null) {
            DdmpLogger.error("NearbyInterface", "closeChannel: binder is null");
            return -1;
        }

        int ret = -1;
        long callingId = Binder.clearCallingIdentity();
        try {
            ret = bus.closeChannel(sessionName, peerSessionName, sessionType);
            if (ret != 0) {
                DdmpLogger.error("NearbyInterface", "closeChannel: failed ret=" + ret);
            }
        } catch (RemoteException e) {
            ret = -1;
            DdmpLogger.error("NearbyInterface", "closeChannel: RemoteException:" + e.getMessage());
        }
        Binder.restoreCallingIdentity(callingId);

        return ret;
    }

    /**
     * Passes the channel object to the bus as given; null is not checked here.
     */
    public int closeFileChannel(FileChannel channel) {
        IDataBus bus = getBus();
        int ret = -1;
        if (bus == null) {
            DdmpLogger.error("NearbyInterface", "closeFileChannel: binder is null");
            return -1;
        }

        long callingId = Binder.clearCallingIdentity();
        try {
            ret = bus.closeFileChannel(channel);
            if (ret < 0) {
                DdmpLogger.error("NearbyInterface", "closeFileChannel failed ret=" + ret);
            }
        } catch (RemoteException e) {
            DdmpLogger.error("NearbyInterface", "closeFileChannel RemoteException:" + e.getMessage());
        }
        Binder.restoreCallingIdentity(callingId);
        return ret;
    }

    /**
     * Closes by channel id; negative ids are rejected before the bus is reached.
     */
    public int closeNstackxChannel(long channelId) {
        int ret = -1;
        if (channelId < 0L) {
            DdmpLogger.error("NearbyInterface", "closeNstackxChannel: invalid param");
            return -1;
        }

        IDataBus bus = getBus();
        if (bus == null) {
            DdmpLogger.error("NearbyInterface", "closeNstackxChannel: binder is null");
            return -1;
        }

        long callingId = Binder.clearCallingIdentity();
        try {
            ret = bus.closeNstackxChannel(channelId);
            if (ret < 0) {
                DdmpLogger.error("NearbyInterface", "closeNstackxChannel failed ret=" + ret);
            }
        } catch (RemoteException e) {
            DdmpLogger.error("NearbyInterface", "closeNstackxChannel RemoteException:" + e.getMessage());
        }
        Binder.restoreCallingIdentity(callingId);
        return ret;
    }

    /**
     * Same checks as closeNstackxChannel, sent to the proxy close call.
     */
    public int closeProxyChannel(long channelId) {
        int ret = -1;
        if (channelId < 0L) {
            DdmpLogger.error("NearbyInterface", "closeProxyChannel: invalid param");
            return -1;
        }

        IDataBus bus = getBus();
        if (bus == null) {
            DdmpLogger.error("NearbyInterface", "closeProxyChannel: binder is null");
            return -1;
        }

        long callingId = Binder.clearCallingIdentity();
        try {
            ret = bus.closeProxyChannel(channelId);
            if (ret < 0) {
                DdmpLogger.error("NearbyInterface", "closeProxyChannel failed ret=" + ret);
            }
        } catch (RemoteException e) {
            DdmpLogger.error("NearbyInterface", "closeProxyChannel RemoteException:" + e.getMessage());
        }
        Binder.restoreCallingIdentity(callingId);
        return ret;
    }

    /**
     * Same checks, sent to the sheer close call.
     */
    public int closeSheerChannel(long channelId) {
        int ret = -1;
        if (channelId < 0L) {
            DdmpLogger.error("NearbyInterface", "closeSheerChannel: invalid param");
            return -1;
        }

        IDataBus bus = getBus();
        if (bus == null) {
            DdmpLogger.error("NearbyInterface", "closeSheerChannel: binder is null");
            return -1;
        }

        long callingId = Binder.clearCallingIdentity();
        try {
            ret = bus.closeSheerChannel(channelId);
            if (ret < 0) {
                DdmpLogger.error("NearbyInterface", "closeSheerChannel failed ret=" + ret);
            }
        } catch (RemoteException e) {
            DdmpLogger.error("NearbyInterface", "closeSheerChannel RemoteException:" + e.getMessage());
        }
        Binder.restoreCallingIdentity(callingId);
        return ret;
    }

    /**
     * Closes by device id rather than channel id; an empty id returns -1.
     */
    public int closeThirdDevChannel(String deviceId) {
        boolean empty = TextUtils.isEmpty(deviceId);
        int ret = -1;
        if (empty) {
            DdmpLogger.error("NearbyInterface", "closeThirdDevChannel: device id is null");
            return -1;
        }

        IDataBus bus = getBus();
        if (bus == null) {
            DdmpLogger.error("NearbyInterface", "closeThirdDevChannel: binder is null");
            return -1;
        }

        long callingId = Binder.clearCallingIdentity();
        try {
            ret = bus.closeThirdDevChannel(deviceId);
            if (ret < 0) {
                DdmpLogger.error("NearbyInterface", "closeThirdChannel failed ret=" + ret);
            }
        } catch (RemoteException e) {
            DdmpLogger.error("NearbyInterface", "closeThirdChannel RemoteException:" + e.getMessage());
        }
        Binder.restoreCallingIdentity(callingId);
        return ret;
    }

    /**
     * Marks the channel on the bus as closed by the user. The bus's answer is not returned, and
     * failures are only logged.
     */
    public void markUserClosedChannel(long channelId) {
        IDataBus bus = getBus();
        if (bus == null) {
            DdmpLogger.error("NearbyInterface", "sendDFileRate: binder is null");
            return;
        }

        long callingId = Binder.clearCallingIdentity();
        try {
            bus.addUserCloseChannelId(channelId);
        } catch (RemoteException e) {
            DdmpLogger.error("NearbyInterface", "sendDFileRate RemoteException:" + e.getMessage());
        }
        Binder.restoreCallingIdentity(callingId);
    }


    /**
     * Returns an empty array when there is no bus or on RemoteException; otherwise it returns
     * whatever array the bus sends.
     */
    public long[] getConnectionStatus(long chId, boolean isNeedStatusMonitor) {
        long[] connectionStatus = new long[0];
        IDataBus bus = getBus();
        if (bus == null) {
            DdmpLogger.error("NearbyInterface", "getConnectionStatus: binder is null");
            return connectionStatus;
        }

        long callingId = Binder.clearCallingIdentity();
        try {
            connectionStatus = bus.getConnectionStatus(chId, isNeedStatusMonitor);
        } catch (RemoteException e) {
            DdmpLogger.error("NearbyInterface", "getConnectionStatus RemoteException:" + e.getMessage());
        }
        Binder.restoreCallingIdentity(callingId);
        return connectionStatus;
    }
}
