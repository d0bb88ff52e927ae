/*
 * Wraps a native listener handle that watches file descriptors, plus two scheduled thread pools:
 * one for request work and one for response work. startListener must run first. It builds the
 * pools and obtains the handle that addTrigger, modTrigger and delTrigger pass to the native
 * layer, and until then that handle is 0. Events passed to onDataEvent are queued on the response
 * pool, where the subclass's processDataEvent runs. stopListener frees the handle and shuts both
 * pools down, after which schedule returns null until the listener is started again.
 */
package com.hihonor.hwddmp.servicebus;

import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

abstract class BaseListener {
    /**
     * trigType values for addTrigger and modTrigger, forwarded unchanged to the native layer.
     */
    public static final int EDGE_TRIGGERED = 0x01;
    /**
     * Event masks equal to the Linux epoll EPOLLERR, EPOLLHUP, EPOLLIN and EPOLLOUT bits, for
     * testing an events argument.
     */
    protected static final int EPOLLERR = 0x08;
    protected static final int EPOLLHUP = 0x10;
    protected static final int EPOLLIN = 0x01;
    protected static final int EPOLLOUT = 0x04;
    public static final int HIGH_PRIORITY_TRAFFIC_CLASS = 0xf8;
    public static final int LEVEL_TRIGGERED = 0x00;
    public static final int LOW_PRIORITY_TRAFFIC_CLASS = 0x20;
    public static final int NORMAL_PRIORITY_TRAFFIC_CLASS = 0x00;
    public static final int ONESHOT_OUT_TRIGGERED = 0x03;
    public static final int ONESHOT_TRIGGERED = 0x02;
    private static final String TAG = "BaseListener";
    /**
     * Native listener handle; 0 means not started or already stopped, and startListener treats a
     * non-zero value as a repeat start.
     */
    private long nativeHandle = 0L;
    /**
     * Both pools are created by startListener and set back to null by stopListener; schedule takes
     * this one when isRequest is true.
     */
    private ScheduledThreadPoolExecutor requestPool = null;
    private ScheduledThreadPoolExecutor responsePool = null;

    public BaseListener() {
    }

    /**
     * Negative descriptors are refused without a native call, and true means the native code
     * returned 0.
     */
    public boolean addTrigger(int fd, int trigType)
    {
        if (fd < 0) {
            return false;
        }
        return DataBusSessionNative.addTriggerNative(this.nativeHandle, fd, trigType) == 0;
    }

    public boolean delTrigger(int fd) {
        if (fd < 0) {
            return false;
        }
        return DataBusSessionNative.delTriggerNative(this.nativeHandle, fd) == 0;
    }

    /**
     * Schedules cmd with zero delay so it runs once a pool thread is free; false means schedule
     * returned null.
     */
    public boolean execute(Runnable cmd, final boolean isRequest) {
        return this.schedule(cmd, 0, TimeUnit.NANOSECONDS, isRequest) != null;
    }

    public boolean modTrigger(final int fd, final int trigType) {
        if (fd < 0) {
            return false;
        }
        return DataBusSessionNative.modTriggerNative(this.nativeHandle, fd, trigType) == 0;
    }

    public boolean onConnectEvent(int fd, final int events, String connector) {
        logging.DdmpLogger.d(TAG, "onConnectEvent should never be called");
        return false;
    }

    /**
     * Runs processDataEvent on the response pool rather than the calling thread; false when that
     * pool is missing, shut down or rejects the task.
     */
    public boolean onDataEvent(int fd, final int events) {
        return this.execute(() -> processDataEvent(fd, events), false);
    }

    public abstract void processDataEvent(int fd, int events);

    /**
     * Every failure returns null instead of throwing: a null cmd, a pool never created or already
     * shut down, or a RejectedExecutionException.
     */
    public Future schedule(Runnable cmd,long delay, TimeUnit unit, final boolean isRequest) {
        if (cmd == null) {
            logging.DdmpLogger.d(TAG, "schedule invalid param");
            return null;
        }
        final ScheduledThreadPoolExecutor pool = isRequest ? this.requestPool : this.responsePool;
        if (pool == null || pool.isShutdown()) {
            logging.DdmpLogger.d(TAG, "threadPool is not available");
            return null;
        }
        ScheduledFuture future = null;
        try {
            future = pool.schedule(cmd, delay, unit);
        } catch (RejectedExecutionException e) {
            logging.DdmpLogger.d(TAG, "schedule failed:" + e.getMessage());
        }
        return future;
    }

    /**
     * Sets the socket's IP_TOS option and reads it back to confirm; reflection and errno failures
     * are logged and swallowed, so the caller learns nothing.
     */
    public void setTrafficClass(final int fd, final int trafficClass) {
        if (fd < 0) {
            logging.DdmpLogger.d(TAG, "set traffic class failed: invalid param");
            return;
        }
        try {
            // wrap the raw fd in a FileDescriptor through its private field
            final FileDescriptor fileDescriptor = new FileDescriptor();
            final Field fdfield = FileDescriptor.class.getDeclaredField("descriptor");
            fdfield.setAccessible(true);
            fdfield.set(fileDescriptor, fd);
            Os.setsockoptInt(fileDescriptor, OsConstants.IPPROTO_IP, OsConstants.IP_TOS, trafficClass);
            // The read-back goes through reflection on getsockoptInt, and a mismatch is only
            // logged.
            final Class osClazz = Class.forName("android.system.Os");
            final Method method = osClazz.getMethod("getsockoptInt", FileDescriptor.class, int.class, int.class);
            final int tClass = (int) method.invoke(null, fileDescriptor, OsConstants.IPPROTO_IP, OsConstants.IP_TOS);
            if (tClass != trafficClass) {
                logging.DdmpLogger.d(TAG, "set traffic class failed:  "+ fd + tClass + " " + trafficClass);
            } else {
                logging.DdmpLogger.e(TAG, "set traffic class successfully:  "+ fd + " " + tClass);
            }
        } catch (ClassNotFoundException | NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException | ErrnoException | NoSuchMethodException | InvocationTargetException error) {
            logging.DdmpLogger.d(TAG, "set traffic class error: " +error.getMessage());
        }
    }

    /**
     * Returns -1 for non-positive counts or a failed native create, and 0 on success or when
     * already started, in which case the counts are ignored.
     */
    public int startListener(int requestEventCnt, int responseEventCnt) {
        if (requestEventCnt <= 0 || responseEventCnt <= 0) {
            logging.DdmpLogger.d(TAG, "invalid param");
            return -1;
        }
        if (this.nativeHandle != 0L) {
            logging.DdmpLogger.e(TAG, "listener already started");
            return 0;
        }
        // Existing pools are kept, so a retry after a failed native create reuses them with their
        // first sizes.
        if (this.requestPool == null) {
            this.requestPool = new ScheduledThreadPoolExecutor(requestEventCnt);
        }
        if (this.responsePool == null) {
            this.responsePool = new ScheduledThreadPoolExecutor(responseEventCnt);
        }
        // Passes this object as the native reference, with a null connector and traffic class 0.
        this.nativeHandle = DataBusSessionNative.createListenerNative(this, null, 0);
        if (this.nativeHandle == 0L) {
            logging.DdmpLogger.d(TAG, "create listener failed");
            return -1;
        }
        return 0;
    }

    /**
     * shutdownNow drops queued tasks, and nulling the pools lets a later startListener build fresh
     * ones.
     */
    public void stopListener(){
        if (this.nativeHandle != 0L) {
            DataBusSessionNative.freeListenerNative(this.nativeHandle);
            this.nativeHandle = 0L;
        }
        if (this.requestPool != null) {
            this.requestPool.shutdownNow();
            this.requestPool = null;
        }
        if (this.responsePool != null) {
            this.responsePool.shutdownNow();
            this.responsePool = null;
        }
    }
}
