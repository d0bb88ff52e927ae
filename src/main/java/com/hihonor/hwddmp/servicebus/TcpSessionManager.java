/*
 * Manages sessions carried over a remote data bus service. It gets the bus binder either through
 * bindService or by a ServiceManager lookup, and registers a listener so the service can hand over
 * incoming sessions. Opened and accepted sessions are kept in two maps, one keyed by file
 * descriptor and one by device, group and bus. A single poll thread watches every session
 * descriptor plus the read end of a control pipe, and calls the session callback when data
 * arrives. Each change to the maps writes a wake-up byte so the thread rebuilds its poll set. init
 * creates the pipe, the bus link and the thread, and clean or unbindBusService tears them down.
 */
package com.hihonor.hwddmp.servicebus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.ConditionVariable;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.RemoteException;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructPollfd;
import android.util.Log;

import com.hihonor.android.util.HwLogEx;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import util.DataBusPackageResolver;

public class TcpSessionManager implements ISessionManager {
    private static final String TAG = "TcpSessionManager";

    private Context context;

    private String busName;

    private boolean createBusOnBind;

    private ProtocolType protocol;

    /**
     * Bus binder. busLock guards it; it is set on connect and by the ServiceManager fallback, and
     * cleared on disconnect or unbind.
     */
    private IDataBus dataBus;

    private BinderDeathRecipient deathRecipient;

    private DataBusListenerStub busListener;

    private ISessionCallback sessionCallback;

    /**
     * Pipe created in init: index 0 is the read end watched by the poll thread, index 1 is the
     * write end used by clean and wakeUpPoll.
     */
    private ParcelFileDescriptor[] ctrlPipe;

    private PollThread pollThread;

    private ServiceStatus serviceStatus;

    private ISessionManager.ServiceBindListener bindListener;

    /**
     * Serializes init, clean and the status reset done on reconnect, so a pipe and poll thread are
     * never half built or half torn down.
     */
    private final Object lifecycleLock;

    /**
     * Opened by onBinderConnected so bindBusServiceSync can wait for the connection.
     */
    private ConditionVariable connectCondition = new ConditionVariable(false);

    private ServiceConnection serviceConnection;

    private ThreadPoolExecutor executor;

    /**
     * True when the last bind came from a caller, false when it is an automatic rebind after a
     * disconnect; onBinderConnected reads it to decide whether to reinitialize the bus.
     */
    private AtomicBoolean userBound;

    // Control pipe bytes: 1 shuts the poll thread down, 2 wakes it up to rebuild its poll set.
    private static final byte[] CTRL_MESSAGES = {0, 1, 2};

    /**
     * Holds every live session, both opened and accepted; the poll thread builds its poll set from
     * these keys.
     */
    private Map<FileDescriptor, TcpSession> sessionsByFd = new HashMap<>();

    /**
     * Holds only sessions opened from this side, keyed by device id plus group id plus bus name,
     * so a second open can reuse or reject a duplicate.
     */
    private Map<String, TcpSession> sessionsByKey = new HashMap<>();

    /**
     * Guards both session maps. A read lock cannot be upgraded to the write lock, so callers
     * collect sessions under the read lock and close them after releasing it.
     */
    private final ReadWriteLock rwLock = new ReentrantReadWriteLock();

    private final Lock readLock = rwLock.readLock();

    private final Lock writeLock = rwLock.writeLock();

    private final ReentrantLock deathLock = new ReentrantLock();

    private final ReentrantLock busLock = new ReentrantLock();

    /**
     * Looks up a system service binder by name through reflection on ServiceManager.getService. It
     * returns null when the reflection fails or when the service is not registered; both cases are
     * logged.
     */
    private static IBinder getSystemServiceBinder(String serviceName) {
        IBinder service = null;
        try {
            Class<?> serviceManagerClazz = Class.forName("android.os.ServiceManager");
            Method method = serviceManagerClazz.getMethod("getService", String.class);
            Object instance = serviceManagerClazz.newInstance();
            Object retObj = method.invoke(instance, new Object[] {serviceName});
            if (retObj instanceof IBinder) {
                service = (IBinder) retObj;
            }
        } catch (InstantiationException
                | InvocationTargetException
                | NoSuchMethodException
                | IllegalAccessException
                | ClassNotFoundException e) {
            Log.e(TAG, "failed to reflect " + serviceName + " service from ServiceManager, reason: " + e.getMessage());
        }
        if (service == null) {
            Log.e(TAG, "Can not find " + serviceName + " from ServiceManager");
            return null;
        }
        return service;
    }

    public TcpSessionManager(Context context, String busName, boolean createBusOnBind, ProtocolType protocolType, ISessionManager.ServiceBindListener bindListener) {
        this.context = context;
        this.busName = busName;
        this.createBusOnBind = createBusOnBind;
        protocol = protocolType;
        dataBus = null;
        deathRecipient = null;
        busListener = null;
        sessionCallback = null;
        ctrlPipe = null;
        pollThread = null;
        serviceStatus = ServiceStatus.INITIALIZED;
        this.bindListener = bindListener;
        lifecycleLock = new Object();
        serviceConnection = null;
        executor = null;
        userBound = new AtomicBoolean(true);
    }

    @Override
    public void bindBusService() {
        bindDataBusService(true);
    }

    /**
     * Starts a bind, then returns at once if the binder is already present. Otherwise it waits up
     * to 3000 ms for onBinderConnected to open the condition. It closes the condition again so
     * that a later call waits afresh, and it reports whether the binder arrived.
     */
    @Override
    public boolean bindBusServiceSync() {
        bindDataBusService(true);
        busLock.lock();
        try {
            if (dataBus != null) {
                return true;
            }
        } finally {
            busLock.unlock();
        }
        connectCondition.block(3000);
        connectCondition.close();
        busLock.lock();
        try {
            if (dataBus != null) {
                return true;
            }
            Log.e(TAG, "can not bind data bus service in 3000 milliseconds");
        } finally {
            busLock.unlock();
        }
        return false;
    }

    /**
     * Teardown runs in a fixed order: a shut-down byte stops the poll thread, the thread is joined
     * before the pipe is closed, and then sessions are closed and the bus released. init also
     * calls this after a failed bus setup, when no thread exists yet and the join is skipped.
     */
    @Override
    public void clean() {
        synchronized (lifecycleLock) {
            if (isCtrlPipeValid()) {
                try {
                    // Writes the single byte at offset 1 of CTRL_MESSAGES, which the poll thread
                    // reads as the shut-down request.
                    int result = Os.write(ctrlPipe[1].getFileDescriptor(), CTRL_MESSAGES, 1, 1);
                    if (result != 1) {
                        Log.e(TAG, "Failed to write pipe");
                    }
                } catch (ErrnoException | InterruptedIOException e) {
                    Log.e(TAG, "Failed to write CTRL_SHUT_DOWN to ctrlPipe");
                }
                try {
                    if (pollThread != null) {
                        // Waits at most 3000 ms. The thread reference is dropped even if the join
                        // is interrupted or times out.
                        pollThread.join(3000);
                    }
                } catch (InterruptedException e) {
                    Log.e(TAG, "Failed to join the selectThread");
                } finally {
                    pollThread = null;
                }
                try {
                    ctrlPipe[0].close();
                    ctrlPipe[1].close();
                } catch (IOException e) {
                    Log.e(TAG, "Failed to close ctrlPipe: " + e.getMessage());
                } finally {
                    ctrlPipe[0] = null;
                    ctrlPipe[1] = null;
                    ctrlPipe = null;
                }
            }
            clearSessions();
            releaseDataBus();
            sessionCallback = null;
        }
    }

    @Override
    public boolean closeSession(ISession session) {
        return releaseSession(session, true);
    }

    /**
     * Collects the matching sessions under the read lock and closes them afterwards. closeSession
     * takes the write lock, which cannot be acquired while the read lock is held.
     */
    @Override
    public void closeSessionByDeviceId(String deviceId) {
        if (deviceId == null) {
            return;
        }
        List<ISession> sessions = new ArrayList<>();
        readLock.lock();
        try {
            for (ISession session : sessionsByFd.values()) {
                if (session != null && session.getDeviceId().equals(deviceId)) {
                    sessions.add(session);
                }
            }
        } finally {
            readLock.unlock();
        }
        Iterator iterator = sessions.iterator();
        while (iterator.hasNext()) {
        ISession session = (ISession) iterator.next();
            closeSession(session);
        }
    }

    /**
     * Returns -1 when no binder is bound or the remote call fails; otherwise it returns the
     * service's own result.
     */
    @Override
    public int flushDevice(String host, boolean force) {
        int res = -1;
        busLock.lock();
        try {
            if (dataBus != null) {
                res = dataBus.flushDevice(host, force);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: Failed to flush device status, reason: " + e.getMessage());
        } finally {
            busLock.unlock();
        }
        return res;
    }

    @Override
    public String getBusName() {
        return busName;
    }

    /**
     * Idempotent once STARTED, so a CLEANED manager can be initialized again. The pipe is created
     * before the bus so that a failure can fall back to clean, and the poll thread starts last,
     * once there is a pipe for it to watch.
     */
    @Override
    public boolean init(ISessionCallback callback) {
        if (callback == null) {
            Log.e(TAG, "bad callback param");
            return false;
        }
        synchronized (lifecycleLock) {
            if (serviceStatus == ServiceStatus.STARTED) {
                Log.i(TAG, "Session Manager is already inited " + busName);
                return true;
            }
            sessionCallback = callback;
            try {
                ctrlPipe = ParcelFileDescriptor.createPipe();
            } catch (IOException e) {
                Log.e(TAG, "Failed to create control pipe");
                return false;
            }
            if (!initDataBus()) {
                clean();
                return false;
            }
            if (pollThread == null) {
                pollThread = new PollThread();
                pollThread.start();
            }
            Log.i(TAG, "DataBus started: " + busName);
            return true;
        }
    }

    @Override
    public ISession openSession(String mySessionName, String peerSessionName) {
        return openSession(mySessionName, peerSessionName, busName, 0);
    }

    @Override
    public ISession openSession(String mySessionName, String peerSessionName, int routeType) {
        return openSession(mySessionName, peerSessionName, busName, routeType);
    }

    @Override
    public ISession openSession(String mySessionName, String peerSessionName, String busName) {
        return openSession(mySessionName, peerSessionName, busName, 0);
    }

    /**
     * routeType is only range-checked here: values outside 0..1 return null, and the value is not
     * passed to the service. A live session already stored under the concatenated name key is
     * reused without a remote call.
     */
    @Override
    public ISession openSession(String mySessionName, String peerSessionName, String busName, int routeType) {
        if (routeType < 0 || routeType > 1) {
            return null;
        }
        TcpSession session = getSessionByKey(mySessionName + peerSessionName + busName);
        if (session != null && session.isAlive()){
            Log.v(TAG, "found session in openMap");
            return session;
        }
        busLock.lock();
        try {
            session = dataBus != null ? dataBus.openSession(busName, mySessionName, peerSessionName) : null;
        } catch (RemoteException e) {
            session = null;
            Log.e(TAG, "openSession exception: " + e.getMessage());
        } finally {
            busLock.unlock();
        }
        if (session == null) {
            Log.e(TAG, "open data bus return null, " + busName);
            return null;
        }
        // putSession fails when another session already holds the device/group/bus key, or when
        // the poll thread could not be woken. If this session was stored, it goes through
        // closeSession so it leaves the maps. If it is a duplicate that was never stored, only the
        // session itself is closed. In both cases the session stored under the key, if any, is
        // returned.
        if (!putSession(session, true, false)) {
            String key = session.getDeviceId() + session.getGroupId() + session.getBusName();
            if (getSessionByKey(key) == session) {
                closeSession(session);
            } else {
                session.closeSession();
            }
            session = getSessionByKey(key);
        }
        if (session == null) {
            Log.e(TAG, "session is null " + busName);
        } else {
            Log.i(TAG, "session opened " + session.toString());
        }
        return session;
    }

    /**
     * Removes the session by its descriptor and only closes it when the stored entry is this same
     * object. Accepted sessions were never keyed, so the key map is touched only for opened ones.
     * A recorded failure triggers a non-forced device flush, done outside the lock because it
     * makes a remote call. ctrlPipeWrite is false when the caller is the poll thread, which
     * rebuilds its poll set on the next loop anyway.
     */
    private boolean releaseSession(ISession session, boolean ctrlPipeWrite) {
        if (session == null) {
            return false;
        }
        String sessionKey;
        boolean hasRelease = false;
        boolean hasFailure = false;
        String deviceId;
        writeLock.lock();
        TcpSession sessionFound;
        try {
            sessionFound = sessionsByFd.remove(session.getFileDescriptor());
            if (sessionFound == session) {
                if (!session.isAccepted()) {
                    sessionKey = session.getDeviceId() + session.getGroupId() + session.getBusName();
                    sessionsByKey.remove(sessionKey);
                }
                logSessionEvent("DUBAI_TAG_DIST_BUS_CLOSE_SESSION", sessionFound);
                sessionFound.closeSession();
                hasFailure = sessionFound.takeFailure();
                hasRelease = true;
            }
        } finally {
            writeLock.unlock();
        }
        if (ctrlPipeWrite && hasRelease) {
            // The result reflects whether the poll thread was woken, so a release whose wake-up
            // write fails returns false even though the session was removed.
            hasRelease = wakeUpPoll();
        }
        if (hasFailure) {
            deviceId = session.getDeviceId();
            if (deviceId != null) {
                flushDevice(deviceId, false);
            }
        }
        Log.i(TAG, "session released " + session.toString());
        return hasRelease;
    }

    /**
     * Builds a single key=value line from uid, pid, handle, bus name, route and accept flag.
     * Accept is written as 1 or 0, and the protocol is always written as TCP.
     */
    private void logSessionEvent(String event, TcpSession session) {
        StringBuilder builder = new StringBuilder();
        builder.append("uid=").append(Process.myUid());
        builder.append(" pid=").append(Process.myPid());
        builder.append(" handle=").append(session.getHandle());
        builder.append(" busName=").append(session.getBusName());
        builder.append(" protocol=").append("TCP");
        builder.append(" route=").append(session.getRouteType());
        builder.append(" accept=").append(session.isAccepted() ? 1 : 0);
        HwLogEx.dubaid(event, builder.toString());
    }

    /**
     * unlinkToDeath throws NoSuchElementException when the recipient is not linked; that case is
     * logged and the recipient is still cleared.
     */
    private void unlinkDeathRecipient() {
        deathLock.lock();
        try {
            if (deathRecipient != null) {
                if (dataBus != null) {
                    dataBus.asBinder().unlinkToDeath(deathRecipient, 0);
                }
                deathRecipient = null;
            }
        } catch (NoSuchElementException e) {
            Log.w(TAG, "death recipient is already released");
        } finally {
            deathLock.unlock();
        }
    }

    /**
     * Writes the byte at offset 2 of CTRL_MESSAGES. The length works out as 3 - 2 = 1, so exactly
     * one wake-up byte is written. It returns false when the pipe is gone or the write fails.
     */
    private boolean wakeUpPoll() {
        if (!isCtrlPipeValid()) {
            return false;
        }
        try {
            Os.write(ctrlPipe[1].getFileDescriptor(), CTRL_MESSAGES, 2, (CTRL_MESSAGES).length - 2);
            return true;
        } catch (ErrnoException | InterruptedIOException e) {
            Log.e(TAG, "Failed to write CTRL_WAKE_UP to ctrlPipe");
            return false;
        }
    }

    private TcpSession getSessionByKey(String key) {
        readLock.lock();
        try {
            return sessionsByKey.get(key);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Runs on a binder thread when the service hands over an incoming session. The callback may
     * reject it; with no callback the session is accepted. Accepted sessions go only into the
     * descriptor map.
     */
    private boolean acceptClient(TcpSession newClient) {
        if (sessionCallback != null && !sessionCallback.onNewClient(newClient)) {
            Log.e(TAG, "onNewClient failed: rejected by server");
            return false;
        }
        return putSession(newClient, true, true);
    }

    private void notifyServiceDied() {
        if (sessionCallback != null) {
            sessionCallback.onServiceDied();
        }
    }

    /**
     * When accept is false, a session is added to both maps only if its key is free; an occupied
     * key returns false and leaves the maps unchanged. When accept is true, only the descriptor
     * map is written, replacing any entry for the same descriptor. After a successful insert the
     * poll thread is woken so it starts watching the new descriptor, and a failed wake-up makes
     * the result false although the maps were updated.
     */
    private boolean putSession(TcpSession mySession, boolean ctrlPipeWrite, boolean accept) {
        if (mySession == null) {
            return false;
        }
        TcpSession sess;
        String busName = mySession.getBusName();
        String sessionKey = mySession.getDeviceId() + mySession.getGroupId() + busName;
        boolean isSuccess = true;
        writeLock.lock();
        try {
            if (!accept) {
                sess = sessionsByKey.get(sessionKey);
                if (sess == null) {
                    Log.i(TAG, "Add session to openMap, " + mySession.toString());
                    sessionsByKey.put(sessionKey, mySession);
                    sessionsByFd.put(mySession.getFileDescriptor(), mySession);
                } else {
                    isSuccess = false;
                }
            } else {
                sessionsByFd.put(mySession.getFileDescriptor(), mySession);
            }
        } finally {
            writeLock.unlock();
        }
        if (isSuccess && ctrlPipeWrite) {
            isSuccess = wakeUpPoll();
        }
        if (isSuccess) {
            logSessionEvent("DUBAI_TAG_DIST_BUS_OPEN_SESSION", mySession);
        }
        return isSuccess;
    }

    /**
     * Binds only when no binder is held. The connection and executor are created lazily and kept
     * across rebinds. The executor keeps one core thread and grows to 16, and extra threads die
     * after 30 s idle. The SynchronousQueue hands each callback straight to a thread instead of
     * queueing it. isUserBindOpt is recorded so the connect callback knows whether to
     * reinitialize.
     */
    private void bindDataBusService(boolean isUserBindOpt) {
        busLock.lock();
        try{
            if (dataBus != null) {
                Log.i(TAG, busName + " has been bound the data bus service successfully");
                return;
            }
            Intent intent = new Intent("com.hihonor.hwddmp.servicebus.DataBusService");
            intent.setPackage(DataBusPackageResolver.getServicePackage(context));
            if (context != null) {
                if (serviceConnection == null) {
                    Log.v(TAG, "create new service connection");
                    serviceConnection = createServiceConnection();
                }
                if (executor == null) {
                    executor = new ThreadPoolExecutor(1, 16, 30, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
                }
                context.bindService(intent, 1, executor, serviceConnection);
                userBound.set(isUserBindOpt);
            } else {
                Log.e(TAG, "bindBusService: bad context");
            }
        } finally {
            busLock.unlock();
        }
    }

    /**
     * Uses the binder from bindService when present, otherwise falls back to the ServiceManager
     * lookup. Either way it links the death recipient. When createBusOnBind is set, it registers a
     * new listener stub with the service, and a negative return counts as failure. The status
     * becomes STARTED only when every step succeeds.
     */
    private boolean initDataBus() {
        busLock.lock();
        try {
            if (serviceStatus == ServiceStatus.STARTED) {
                Log.i(TAG, "initDataBus: already inited " + busName);
                return true;
            }
            if (dataBus != null || (dataBus = IDataBus.Stub.asInterface(getSystemServiceBinder("DdmpDataBusService"))) != null) {
                Log.i(TAG, "linkToDeath: ServiceBus - " + busName);
                linkToDeathRecipient();
            } else {
                Log.e(TAG, "Failed to get databus service DdmpDataBusService");
                return false;
            }
            if (createBusOnBind){
                IDataBus tmpDataBus = dataBus;
                if (tmpDataBus == null) {
                    Log.e(TAG, "dataBus binder has been released -- " + busName);
                    return false;
                }
                try {
                    busListener = new DataBusListenerStub(this);
                    int ret = tmpDataBus.createDataBus(busName, busListener);
                    if (ret < 0) {
                        Log.e(TAG, "Failed to create databus " + busName);
                        return false;
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException: failed to create databus " + busName + e.getMessage());
                    return false;
                }
            }
            serviceStatus = ServiceStatus.STARTED;
            return true;
        } finally {
            busLock.unlock();
        }
    }

    /**
     * Closes every session in the descriptor map, which covers both opened and accepted ones, and
     * then empties both maps under the write lock.
     */
    private void clearSessions() {
        writeLock.lock();
        try {
            sessionsByKey.clear();
            Iterator iterator = sessionsByFd.entrySet().iterator();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                TcpSession session = (TcpSession) ((Map.Entry) element).getValue();
                session.closeSession();
            }
            sessionsByFd.clear();
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Unlinks the death recipient and, when a listener was registered, removes the bus from the
     * service. busListener is dropped even if the remote call fails. The binder itself is kept; it
     * is cleared only by unbind or a disconnect.
     */
    private void releaseDataBus() {
        busLock.lock();
        try {
            if (dataBus != null) {
                unlinkDeathRecipient();
                if (busListener != null) {
                    try {
                        dataBus.removeDataBus(busName, busListener);
                    } catch (RemoteException e) {
                        Log.e(TAG, "RemoteException: failed to release bus, busName: " + busName + e.getMessage());
                    } finally {
                        busListener = null;
                    }
                }
            }
        } finally {
            busLock.unlock();
        }
        Log.v(TAG, "DataBus cleaned: " + busName);
        serviceStatus = ServiceStatus.CLEANED;
    }

    /**
     * Besides checking, this drops a malformed pipe array, so later checks fail fast and the poll
     * thread stops on its next rebuild.
     */
    private boolean isCtrlPipeValid() {
        if (ctrlPipe == null) {
            Log.e(TAG, "ctrlPipe has been released");
            return false;
        }
        if (ctrlPipe.length == 0 || ctrlPipe[0] == null || ctrlPipe[1] == null) {
            Log.e(TAG, "ctrlPipe occurs some error in read/write pipe");
            ctrlPipe = null;
            return false;
        }
        return true;
    }

    /**
     * Each call replaces the recipient with a new instance before linking. A RemoteException from
     * linkToDeath, thrown when the binder has already died, is only logged.
     */
    private void linkToDeathRecipient() {
        deathLock.lock();
        try {
            if (deathRecipient != null) {
                deathRecipient = null;
            }
            deathRecipient = new BinderDeathRecipient();
            if (dataBus != null) {
                dataBus.asBinder().linkToDeath(deathRecipient, 0);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Failed to link to death, error: " + e.getMessage());
        } finally {
            deathLock.unlock();
        }
    }

    private ServiceConnection createServiceConnection() {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                Log.i(TAG, "DdmpDataBusService connected -- " + busName);
                onBinderConnected(service);
            }

            // With a bind listener, the disconnect is only reported. Without one, the binder is
            // cleared and a rebind is started with isUserBindOpt false. busLock is reentrant, so
            // the nested lock taken in bindDataBusService does not block.
            @Override
            public void onServiceDisconnected(ComponentName className) {
                Log.i(TAG, "DdmpDataBusService disconnected -- " + busName);
                if (bindListener != null) {
                    bindListener.onServiceDisconnected();
                } else {
                    busLock.lock();
                    try {
                        dataBus = null;
                        bindDataBusService(false);
                    } finally {
                        busLock.unlock();
                    }
                }
            }
        };
    }

    /**
     * Calls clean first so sessions, the poll thread and the bus registration are released while
     * the binder is still usable. It then unbinds, stops the executor, and drops the connection so
     * the next bind creates a fresh one.
     */
    @Override
    public void unbindBusService() {
        clean();
        busLock.lock();
        try {
            if (context != null && serviceConnection != null) {
                context.unbindService(serviceConnection);
                dataBus = null;
            } else {
                Log.e(TAG, "unbindBusService: bad context or is not bound or serviceconn is null");
            }
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
            if (serviceConnection != null) {
                Log.v(TAG, "release service connection");
                serviceConnection = null;
            }
        } finally {
            busLock.unlock();
        }
    }

    /**
     * The binder is stored before the condition opens, so a thread woken in bindBusServiceSync
     * sees it. After an automatic rebind, the status is reset to INITIALIZED so initDataBus runs
     * again and re-links the death recipient and the bus. userBound then returns to true, so later
     * reconnects after a caller's bind skip this step.
     */
    private void onBinderConnected(IBinder service) {
        busLock.lock();
        try {
            dataBus = IDataBus.Stub.asInterface(service);
        } finally {
            busLock.unlock();
        }
        if (connectCondition != null) {
            connectCondition.open();
        }
        if (bindListener != null) {
            bindListener.onServiceConnected();
        } else {
            if (userBound.get()) {
                Log.i(TAG, "is user bind opt " + busName);
            } else {
                synchronized (lifecycleLock) {
                    serviceStatus = ServiceStatus.INITIALIZED;
                }
                if (!initDataBus()) {
                    Log.e(TAG, "reinit data bus failed " + busName);
                }
                Log.i(TAG, "reinit data bus successfully " + busName);
                userBound.set(true);
            }
        }
    }

    /**
     * The loop runs until the pipe is gone or a shut-down byte is read. Each pass rebuilds the
     * poll set from the descriptor map, blocks with no timeout, and then either dispatches session
     * events or handles one control byte.
     */
    private class PollThread extends Thread {
        private StructPollfd[] pollFds = null;

        private PollThread() {
        }

        @Override
        public void run() {
            while (preparePollFds()) {
                try {
                    // An ErrnoException, for example from an interrupted call, just restarts the
                    // loop with a rebuilt poll set.
                    Os.poll(pollFds, -1);
                } catch (ErrnoException e) {
                    Log.v(TAG, "poll pollFDs exception " + e.getMessage());
                    continue;
                }
                // When the control pipe is quiet, session events are dispatched. When it is
                // readable, those session events are left for the next poll, which reports them
                // again because poll is level-triggered.
                if ((pollFds[0].revents & (OsConstants.POLLIN | OsConstants.POLLERR)) == 0) {
                    dispatchPollEvents();
                    continue;
                }
                try {
                    if (isCtrlPipeValid()) {
                        byte[] flag = new byte[1];
                        int len = Os.read(ctrlPipe[0].getFileDescriptor(), flag, 0, 1);
                        // only a shut-down byte ends the loop; a wake-up byte rebuilds the poll set
                        if (len != 1 || flag[0] != 1) {
                            continue;
                        }
                    }
                } catch (ErrnoException | InterruptedIOException e) {
                    Log.v(TAG, "Failed to read ctrlPipe: " + e.getMessage());
                    continue;
                }
                // Reached on a shut-down byte, and also when the pipe was released between poll
                // and read.
                break;
            }
        }

        /**
         * Slot 0 always holds the control pipe's read end, and the sessions follow in map order;
         * for example, two sessions give an array of three. The set is a snapshot, so a session
         * added later is watched only after a wake-up byte forces a rebuild.
         */
        private boolean preparePollFds(){
            if (!isCtrlPipeValid()) {
                return false;
            }
            int size;
            readLock.lock();
            try {
                size = sessionsByFd.size() + 1;
                pollFds = new StructPollfd[size];
                pollFds[0] = new StructPollfd();
                pollFds[0].fd = ctrlPipe[0].getFileDescriptor();
                pollFds[0].events = (short) OsConstants.POLLIN;
                Iterator iterator = sessionsByFd.entrySet().iterator();
                int index = 1;
                while (iterator.hasNext()) {
                    Object element = iterator.next();
                    FileDescriptor fd = (FileDescriptor) ((Map.Entry) element).getKey();
                    pollFds[index] = new StructPollfd();
                    pollFds[index].fd = fd;
                    pollFds[index].events = (short) OsConstants.POLLIN;
                    index++;
                }
            } finally {
                readLock.unlock();
            }
            return true;
        }

        /**
         * POLLHUP and POLLNVAL are reported by poll even though only POLLIN was requested, so
         * broken sessions are dispatched too. Slot 0 finds no session in the map and is skipped.
         * Callbacks run after the read lock is released, so a callback can close sessions, which
         * takes the write lock.
         */
        private void dispatchPollEvents() {
            List<ISession> activeSessions = new ArrayList<>();
            readLock.lock();
            try {
                for (StructPollfd pfd : pollFds) {
                    boolean isAvailable = (pfd.revents & (OsConstants.POLLIN | OsConstants.POLLERR | OsConstants.POLLHUP | OsConstants.POLLNVAL)) != 0;
                    if (isAvailable) {
                        ISession foundSession = sessionsByFd.get(pfd.fd);
                        if (foundSession != null) {
                            activeSessions.add(foundSession);
                        }
                    }
                }
            } finally {
                readLock.unlock();
            }
            Iterator iterator = activeSessions.iterator();
            while (iterator.hasNext()) {
            ISession activeSession = (ISession) iterator.next();
                if (!notifyDataAvailable(activeSession)) {
                    // Released without a wake-up byte, because the loop rebuilds its poll set
                    // right after dispatch.
                    releaseSession(activeSession, false);
                }
            }
        }

        private boolean notifyDataAvailable(ISession session) {
            // With no callback set this returns false, so the session is released.
            return sessionCallback != null && sessionCallback.onDataAvailable(session);
        }
    }

    /**
     * Remote listener passed to createDataBus. It returns 0 when the incoming session is accepted
     * and stored, and -1 otherwise.
     */
    private class DataBusListenerStub extends IDataBusListener.Stub {
        private TcpSessionManager owner;

        public DataBusListenerStub(TcpSessionManager owner) {
            this.owner = owner;
        }

        @Override
        public int onAcceptDataBus(TcpSession myTcpSession) {
            if (owner == null || !owner.acceptClient(myTcpSession)) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Only forwards the death to the session callback; the binder, the sessions and the status are
     * left as they are.
     */
    private class BinderDeathRecipient implements IBinder.DeathRecipient {
        private BinderDeathRecipient() {
        }

        @Override
        public void binderDied() {
            notifyServiceDied();
        }
    }

    /**
     * INITIALIZED is set at construction and before a reinit, STARTED after a successful
     * initDataBus, and CLEANED after releaseDataBus. init skips its setup only when the status is
     * STARTED.
     */
    private enum ServiceStatus {
        INITIALIZED, STARTED, CLEANED
    }
}
