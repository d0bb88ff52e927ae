/*
 * Process-wide registry of sessions keyed by channel id, guarded by a read-write lock so lookups
 * can run together while adds and removals are exclusive. openSession adds a session before
 * enabling its channel and removes it again if enabling fails. Closing removes the session from
 * the map and then closes its channel. The socket, BLE and byte-stream event entry points look up
 * the session, forward the data, and close the session on a negative result. Map changes are
 * logged through reportSessionEvent.
 */
package com.hihonor.hwddmp.sessionservice;

import android.text.TextUtils;

import com.hihonor.android.util.HwLogEx;
import com.hihonor.hwddmp.servicebus.EpollListener;
import com.hihonor.hwddmp.servicebus.MLCharacteristic;
import com.hihonor.hwddmp.servicebus.SessionAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import logging.DdmpLogger;

public class SessionManager
{
    private static final String TAG = "SessionManager";

    public static volatile SessionManager instance;
    public static final Object instanceLock = new Object();

    // 保存所有Session信息的map
    public Map<Long, SessionImpl> sessions = new HashMap<>();
    /**
     * HashMap is not thread-safe, so every access to sessions in this class holds readLock or
     * writeLock.
     */
    public ReadWriteLock rwLock = new ReentrantReadWriteLock();
    public Lock readLock = rwLock.readLock();
    public Lock writeLock = rwLock.writeLock();

    public static SessionManager getInstance()
    {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }

        return instance;
    }

    // 每次创建Session的时候需要调用此函数将Session添加到map
    public final boolean addSession(SessionImpl session)
    {
        boolean added = false;
        // Returns false and leaves the map unchanged when the id is taken, so the first session
        // under an id stays; the open event is logged only on success, after the lock is released.
        long id = session.getChannelId();

        writeLock.lock();
        try {
            if (sessions.get(id) == null) {
                sessions.put(id, session);
                added = true;
            }
        } finally {
            writeLock.unlock();
        }

        DdmpLogger.info(TAG, "addEntry: succ=" + added + " id=" + id + session.toString());

        if (added) {
            reportSessionEvent("DUBAI_TAG_DIST_BUS_OPEN_SESSION", session);
        }
        return added;
    }

    public boolean openSession(SessionImpl session)
    {
        if (session == null) {
            return false;
        }

        if (!addSession(session)) {
            DdmpLogger.error(TAG, "addEntry failed");
            return false;
        }

        // A negative result undoes the registration so the id is free again.
        int succ = session.enableChannel();
        if (succ < 0) {
            DdmpLogger.error(TAG, "enable session failed");
            removeSession(session);
            return false;
        }

        return true;
    }

    public boolean checkSessionCount()
    {
        // Only live client-side sessions are counted; 511 still passes, while 512 or more returns
        // false.
        int count = 0;
        readLock.lock();
        try {
            for (SessionImpl session : sessions.values()) {
                if (!session.isServerSide()) {
                    if(session.isAlive())
                    {
                        count++;
                    }
                }
            }
        } finally {
            readLock.unlock();
        }

        if (count >= 512) {
            DdmpLogger.error(TAG, "checkSessionCount: session count reached limit " + count);
            return false;
        }

        return true;
    }

    // 关闭参数中指定的Session，并从SessionManager的管理中移除
    public int closeSession(SessionImpl session, boolean silent, boolean removeList)
    {
        DdmpLogger.debug(TAG, "closeSession: silent=" + silent + session.toString());

        // For route type 8, a nonzero result from closeThirdDevChannel returns 0 without removing
        // or closing the session. On success the channel is always closed with silent=true and
        // removeList=false, whatever arguments were passed.
        if (session.getRouteType() == 8) {
            if (DataBusClient.getInstance().closeThirdDevChannel(session.getPeerDeviceId()) != 0) {
                return 0;
            }

            if (!removeSession(session)) {
                DdmpLogger.error(TAG, "closeSession: removeEntry failed");
                return -1;
            }

            session.closeChannel(true, false);
        } else {
            // removeSession fails when the map holds a different object under this id, so -1 means
            // this instance was not registered.
            if (!removeSession(session)) {
                DdmpLogger.error(TAG, "closeSession: removeEntry failed");
                return -1;
            }

            session.closeChannel(silent, removeList);
        }

        return 0;
    }

    public int closeSessionByChannelId(long channelId)
    {
        // 获取参数中指定的channelId对应的session
        SessionImpl session = getSessionByChannelId(channelId);
        if (session == null) {
            DdmpLogger.error(TAG, "closeSessionST: no session for channelId=" + channelId);
            return -1;
        }

        // Sessions where isForST is true are closed through closeSuperTerminal instead of
        // closeSession.
        int ret;
        // 关闭超级通道
        if (session.isForST()) {
            ret = session.closeSuperTerminal(true);
        } else {
            ret = closeSession(session, false, true);
        }

        DdmpLogger.info(TAG, "closeSessionST: close channelId=" + channelId + " ret=" + ret);
        return ret;
    }

    // 关闭满足指定条件的Session
    public void closeSessionsWhere(SessionCondition condition)
    {
        if (condition == null) {
            DdmpLogger.error(TAG, "closeSessionWithCondition: invalid param");
            return;
        }

        // Matches are collected and removed under the write lock, and their channels are closed
        // only after unlocking, so closeChannel and event logging never run while the lock is
        // held.
        List<SessionImpl> closeSessions = new ArrayList<>();
        writeLock.lock();
        try {
            Iterator<Map.Entry<Long, SessionImpl>> it = sessions.entrySet().iterator();
            // Removing through the iterator avoids the ConcurrentModificationException that
            // sessions.remove would raise in the middle of iteration.
            while (it.hasNext()) {
                Map.Entry<Long, SessionImpl> entry = it.next();
                SessionImpl session = entry.getValue();

                // 判断此SessionImpl应该关闭
                if (condition.canBeClosed(session)) {
                    closeSessions.add(session);
                    // 将SessionImpl从sessions列表中移除
                    it.remove();
                }
            }
        } finally {
            writeLock.unlock();
        }

        // 关闭满足条件的SessionImpl
        for (SessionImpl session: closeSessions) {
            reportSessionEvent("DUBAI_TAG_DIST_BUS_CLOSE_SESSION", session);
            session.closeChannel(false, true);
        }
    }

    // 通过channelId可以唯一确定一个Session
    public SessionImpl getSessionByChannelId(long channelId)
    {
        readLock.lock();
        try {
            // 从map中获取channelId对应的session并返回，此处需要加同步锁
            return sessions.get(channelId);
        } finally {
            readLock.unlock();
        }
    }

    // findSession查询避免使用accept套接字的sessionID
    public SessionImpl findSession(String mySessionName, String peerSessionName,
                                   String peerDeviceId, String groupId, SessionAttribute sessionAttribute)
    {
        // Empty names and an empty device id are rejected, but an empty groupId is accepted; only
        // a null groupId is refused.
        if ((TextUtils.isEmpty(mySessionName)) || TextUtils.isEmpty(peerSessionName) ||
                TextUtils.isEmpty(peerDeviceId) || groupId == null || sessionAttribute == null) {
            DdmpLogger.error(TAG, "getSession: invalid param");
            return null;
        }

        readLock.lock();
        try {
            // Returns the first match in HashMap iteration order, which is unspecified when
            // several sessions match.
            for (SessionImpl session : sessions.values()) {
                // 仅匹配参数一致、存活的客户端Session
                if (!session.isServerSide() && mySessionName.equals(session.getMySessionName()) &&
                        peerSessionName.equals(session.getPeerSessionName()) &&
                        peerDeviceId.equals(session.getPeerDeviceId()) && groupId.equals(session.getGroupId()) &&
                        sessionAttribute.getType() == session.getFlags() && session.isAlive()) {
                    return session;
                }
            }
        } finally {
            readLock.unlock();
        }

        return null;
    }

    // 判断Session是否需要关闭的条件
    @FunctionalInterface
    public interface SessionCondition
    {
        boolean canBeClosed(SessionImpl session);
    }

    // 用于Session处理netlink上报的Socket有数据事件
    public int onFdDataAvailable(int fd, int events)
    {
        // The int fd widens to a long key, so a socket session is found when its channel id equals
        // the fd.
        SessionImpl session = getSessionByChannelId(fd);
        if (session == null) {
            DdmpLogger.error(TAG, "onDataAvailable: no session for fd=" + fd);
            return -1;
        }

        int	succ = session.onDataAvailableStatus(events);
        if (succ < 0) {
            // Example: events 0 mark the session as closed by the user before closing it, while
            // events 0x08 leave that flag as it is; either way the session is closed.
            if ((events & 0x18) == 0) {
                DdmpLogger.error(TAG, "onDataAvailable " + events);
                session.setIsClosedByUser(true);
            }

            closeSession(session, false, true);
        }

        return succ;
    }

    // 用于Session处理BLE上报的有数据事件
    public int onCharacteristicDataAvailable(long channelId, MLCharacteristic characteristic, byte[] data)
    {
        SessionImpl session = getSessionByChannelId(channelId);
        if (session == null) {
            DdmpLogger.error(TAG, "onDataAvailable: no session for channelId=" + channelId);
            return -1;
        }

        // BLE_Characteristic的会话没有Socket，需要本地处理存有的包
        int succ = session.onBytesReceivedExBle(characteristic, data);
        // Same close-on-negative rule as onFdDataAvailable, without setting the user-closed flag.
        if (succ < 0) {
            closeSession(session, false, true);
        }

        return  succ;
    }

    // 用于Session处理socket字节流上报的有数据事件
    public int onBytesDataAvailable(long channelId, byte[] data)
    {
        SessionImpl session = getSessionByChannelId(channelId);
        if (session == null) {
            DdmpLogger.error(TAG, "onDataAvailable: no session for channelId=" + channelId);
            return -1;
        }

        int	succ = session.onDataAvailableBytes(data);
        if (succ < 0) {
            closeSession(session, false, true);
        }

        return  succ;
    }

    // 更新包名对应socket的QoS流量策略
    public void updateTrafficClass(boolean isFront, String packageName)
    {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        readLock.lock();
        try {
            for (SessionImpl session : sessions.values()) {
                // Only sessions with channel type 1 whose session name equals the package are
                // updated; the channel id is narrowed to int and used as the socket fd.
                if (session.getChannelType() != 1
                        || !packageName.equals(session.getSessionName())) {
                    continue;
                }

                int fd = (int) session.getChannelId();
                int trafficClass = isFront ? 0x00 : 0x20;
                EpollListener.getInstance().setTrafficClass(fd, trafficClass);
            }
        } finally {
            readLock.unlock();
        }
    }

    // 用于Session处理超级通道关闭事件
    public int onSessionClosed(long channelId)
    {
        // Returns -1 only for an unknown id; a session where isForST is false stays in the map and
        // the method still returns 0.
        SessionImpl session = getSessionByChannelId(channelId);
        if (session == null) {
            DdmpLogger.error(TAG, "onSessionClosed: no session for channelId=" + channelId);
            return -1;
        }

        // 关闭超级通道
        if (session.isForST()) {
            removeSession(session);
            session.onSessionSTClosed();
        }

        return 0;
    }

    // 每次关闭或删除Session的时候需要调用此函数将Session从map移除
    public final boolean removeSession(SessionImpl session)
    {
        boolean removed = false;
        long id = session.getChannelId();

        writeLock.lock();
        try {
            // The comparison is by identity, so a different session stored under the same id is
            // neither removed nor logged, and a stale close cannot evict its replacement.
            if (sessions.get(id) == session) {
                sessions.remove(id);
                removed = true;
            }
        } finally {
            writeLock.unlock();
        }

        DdmpLogger.info(TAG, "removeEntry: succ=" + removed + session.toString());

        if (removed) {
            reportSessionEvent("DUBAI_TAG_DIST_BUS_CLOSE_SESSION", session);
        }
        return removed;
    }

    // 打印通道日志信息，用于监控
    public final void reportSessionEvent(String tag, Session session)
    {
        // Writes one log line per event with the process uid and pid, the channel id as handle,
        // and the route type. The protocol is always the literal TCP, and accept is 1 for
        // server-side sessions.
        int uid = android.os.Process.myUid();
        int pid = android.os.Process.myPid();
        long handle = session.getChannelId();
        String busName = session.getMySessionName();
        int routType = session.getRouteType();
        boolean accept = session.isServerSide();
        String protocol = "TCP";
        String msg = "uid=" + uid + " pid=" + pid + " handle=" + handle + " busName=" + busName
                + " protocol=" + protocol + " route=" + routType + " accept=" + (accept ? 1 : 0);
        HwLogEx.dubaid(tag, msg);
    }
}
