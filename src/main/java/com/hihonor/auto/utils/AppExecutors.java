/*
 * Bundles the app's thread pools and handlers. It holds a static ten-thread background pool whose
 * idle threads time out, a main-looper handler, and a lazily built background HandlerThread whose
 * handler logs slow messages. It also holds per-instance compute and IO pools, reached through the
 * shared INSTANCE. Delayed compute and IO work is first posted to mHandler and is only handed to
 * its pool once the delay expires, so it depends on that looper running. INSTANCE is declared
 * after CPU_COUNT and MILLISECONDS; this matters because static fields initialise in order and the
 * constructor reads both.
 */
package com.hihonor.auto.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 提供了 I/O 线程池、主线程 Handler、计算线程池和后台 ExecutorService。
 */
public class AppExecutors {
    // 后台执行器
    public static java.util.concurrent.ExecutorService bgExecutor = createBackgroundExecutor();

    // 主线程处理
    public static Handler ui = new Handler(Looper.getMainLooper());

    // 车机后台处理
    public static Handler carBgHandle = null;

    // CPU核心数
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    // 毫秒时间单位
    public static final TimeUnit MILLISECONDS = TimeUnit.MILLISECONDS;

    // 单例模式实例
    public static final AppExecutors INSTANCE = new AppExecutors();

    // 计算任务线程池
    public ThreadPoolExecutor mComputePool;

    // IO线程池
    public ThreadPoolExecutor mIOPool;

    // 待完成的任务
    public List<Future<?>> mPendingFutures = new ArrayList<Future<?>>(20);

    /**
     * Bound to the looper of the constructing thread, or to the main looper when that thread has
     * none. For INSTANCE, that is whichever thread first
     * initialises this class. Delayed compute and IO tasks wait on that looper before they are
     * queued.
     */
    public final Handler mHandler = new Handler(
        Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());

    // 构造函数
    public AppExecutors() {
        // 初始化计算任务线程池
        mComputePool = new ThreadPoolExecutor(CPU_COUNT + 1,
            CPU_COUNT * 2, 1000L, MILLISECONDS, new LinkedBlockingDeque<Runnable>());

        // 初始化IO线程池
        mIOPool = new ThreadPoolExecutor(2, 2, 1000L, TimeUnit.MILLISECONDS,
            new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory());
    }

    /**
     * NamedThreadFactory 类实现了 ThreadFactory 接口，用于创建带有自定义前缀的线程。
     */
    public static class NamedThreadFactory implements ThreadFactory {
        // 线程组编号
        public static final AtomicInteger poolNumber = new AtomicInteger(1);
        // 线程编号
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        /**
         * Fixed when the factory is built: the security manager's group if one is installed,
         * otherwise the group of the thread running the constructor.
         */
        public final ThreadGroup group;
        /**
         * Each factory takes the next pool number, so the first factory gives "HN1-thread-" and
         * the second "HN2-thread-", and threads from different factories stay distinguishable.
         */
        public final String namePrefix;

        public NamedThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            // 获取线程组
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            // 线程名前缀
            namePrefix = "HN" + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 asks for the platform default, and names count up per factory, for
            // example HN1-thread-1, then HN1-thread-2.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // 非守护线程
            if (t.isDaemon()) {
                // A new thread inherits daemon status from the thread that creates it, so the flag
                // is cleared explicitly to keep pool threads non-daemon.
                t.setDaemon(false);
            }
            // 设置线程未捕获异常处理器
            t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                // This per-thread handler takes the place of the process-wide default, so an
                // escaped exception is logged together with its stack trace.
                @Override
                public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                    LogUtil.logWarn("CarHandler ", "UncaughtException occurred in " + t.getName() + ": "
                        + Log.getStackTraceString(e));
                }
            });
            return t;
        }
    }

    /**
     * Core and maximum are both 10 with an unbounded queue, so up to ten tasks run at once and the
     * rest wait in FIFO order; it uses the default thread factory, not NamedThreadFactory.
     */
    public static java.util.concurrent.ExecutorService createBackgroundExecutor() {
        // 返回创建的后台执行器
        ThreadPoolExecutor executor = new ThreadPoolExecutor(10, 10, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue());
        // Lets the ten core threads also end after 10 idle seconds, so an unused pool drops back
        // to zero threads instead of keeping ten alive.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * 获取单例实例
     *
     * @return 单例实例
     */
    public static AppExecutors getInstance() {
        // INSTANCE is built during class initialisation, so every caller gets the same pools and
        // the same mHandler.
        return INSTANCE;
    }

    /**
     * 获取计算线程池
     *
     * @param executors 实例
     * @return 计算线程池
     */
    public static ThreadPoolExecutor getComputeExecutor(AppExecutors executors) {
        return executors.mComputePool;
    }

    /**
     * 获取IO线程池
     *
     * @param executors 实例
     * @return IO线程池
     */
    public static ThreadPoolExecutor getIOExecutor(AppExecutors executors) {
        return executors.mIOPool;
    }

    /**
     * Because the compute queue is unbounded, the pool stays at CPU_COUNT + 1 threads and extra
     * tasks wait; a null task is rejected by ThreadPoolExecutor.execute with NullPointerException.
     */
    public void executeCompute(Runnable r) {
        mComputePool.execute(r);
    }

    /**
     * 延迟执行任务
     *
     * @param r 要执行的任务
     */
    public void executeDelayedCompute(final Runnable r, long delay) {
        // A null task is dropped here, before anything is posted, so no empty message sits on the
        // looper.
        if (r == null) {
            return;
        }
        // 使用Handler的postDelayed方法，延迟执行任务
        mHandler.postDelayed(new Runnable() {
            // Runs on mHandler's looper after the delay in milliseconds, and only then queues the
            // task, so the real start is the delay plus any wait for a free compute thread.
            @Override
            public void run() {
                // 将任务提交到计算线程池执行
                getComputeExecutor(AppExecutors.this).execute(r);
            }
        }, delay);
    }

    /**
     * 延迟执行I/O任务
     *
     * @param r     Runnable对象，表示要延迟执行的任务
     * @param delay 延迟执行的时间，单位为毫秒
     */
    public void executeDelayedIo(final Runnable r, long delay) {
        // A null task returns early, as in executeDelayedCompute.
        if (r == null) {
            return;
        }
        // Same two-stage path as executeDelayedCompute, but the target is the two-thread IO pool,
        // so at most two delayed IO tasks run at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 将任务提交到IO执行器进行执行
                getIOExecutor(AppExecutors.this).execute(r);
            }
        }, delay);
    }

    /**
     * The instance lock only orders submissions from callers using this instance; bgExecutor
     * itself is static and shared.
     */
    public synchronized void executeBackground(Runnable toRun) {
        bgExecutor.execute(new RunnableWrapper(toRun));
    }

    /**
     * Inner class, so each wrapper keeps a reference to its AppExecutors; a null task becomes a
     * no-op here rather than an exception.
     */
    public class RunnableWrapper implements Runnable {
        public Runnable runnable;

        public RunnableWrapper(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Creates the HandlerThread on first call only; the class lock makes concurrent first callers
     * share one thread instead of starting two.
     */
    public Handler getBackgroundHandler() {
        synchronized (AppExecutors.class) {
            if (carBgHandle == null) {
                // The second argument is an Android process priority; 10 is lower than the default
                // 0, so this thread yields to normal work.
                HandlerThread thread = new HandlerThread("CarBackgroundHandle", 10);
                // getLooper on the next line blocks until the started thread has prepared its
                // looper, so start must come first.
                thread.start();
                // Sets the slow threshold to 10 ms, the same value the MonitoredHandler
                // constructor already uses.
                carBgHandle = new MonitoredHandler(thread.getLooper()).setSlowThreshold(10);
            }
            return carBgHandle;
        }
    }

    public Handler getMainHandler() {
        return ui;
    }

    // 自定义实现Handler
    public static class MonitoredHandler extends Handler {
        /**
         * Milliseconds a single message may take before a warning is logged.
         */
        public long mSlowThreshold;
        /**
         * Holds the start time of the current dispatch and is reset to 0 when it ends.
         */
        public long mDispatchTime = 0;

        public MonitoredHandler(Looper looper) {
            super(looper);
            mSlowThreshold = 10;
        }

        // 设置慢线程阈值，并返回当前实例
        public MonitoredHandler setSlowThreshold(long slowThreshold) {
            mSlowThreshold = slowThreshold;
            return this;
        }

        // 重写父类的dispatchMessage方法
        @Override
        public void dispatchMessage(Message msg) {
            // 记录方法开始执行的时间
            mDispatchTime = SystemClock.uptimeMillis();
            // 执行父类的dispatchMessage方法
            super.dispatchMessage(msg);
            // 计算方法执行的时间
            long dispatchSpend = SystemClock.uptimeMillis() - mDispatchTime;
            // 如果方法执行时间超过阈值，输出警告信息
            if (dispatchSpend > mSlowThreshold) {
                // The check is strictly greater, so with a 10 ms threshold a 10 ms message passes
                // and a 25 ms one logs the thread name, the time and the message.
                LogUtil.logWarn("CarHandler ",
                    getLooper().getThread().getName() + " running too long, use " + dispatchSpend + "  " + msg
                        .toString());
            }
            // 重置方法开始执行的时间
            mDispatchTime = 0;
        }
    }
}
