/*
 * Provides one shared executor for background work and a dedicated handler thread for delayed
 * work. execute and submit hand tasks to a pool sized from the processor count. postDelayed and
 * removeCallbacks go through a Handler bound to the looper of a HandlerThread started in the
 * constructor. The two paths share no state: a runnable given to postDelayed runs on the handler
 * thread, not in the pool, and removeCallbacks only affects handler posts.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * * 全局线程池，提供提交任务和延时执行任务的接口
 * */
public class IassistantThreadPool {
    private static final String TAG = "IassistantThreadPool";
    private static final int THREAD_TIMEOUT = 60;
    private static final int TWO = 2;
    private final ExecutorService mThreadPool;
    private HandlerThread mHandlerThread;
    /**
     * Stays null only when the handler thread's looper was unavailable at construction;
     * postDelayed then returns false and removeCallbacks does nothing.
     */
    private Handler mHandler;

    private IassistantThreadPool() {
        // 核心核数
        int processors = Runtime.getRuntime().availableProcessors();
        // 创建阻塞队列
        LinkedBlockingDeque<Runnable> deque = new LinkedBlockingDeque<>();
        // 创建线程工厂
        ThreadFactory threadFactory =
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r);
                        // The thread name carries its creation time in nanoseconds, not a running
                        // counter.
                        thread.setName("IassistantThreadPool-" + System.nanoTime());
                        return thread;
                    }
                };

        // Example: with 8 processors the pool has a maximum of 17 threads. Idle threads end after
        // 60 seconds.
        ThreadPoolExecutor executor =
                new ThreadPoolExecutor(
                        TWO * processors + 1,
                        TWO * processors + 1,
                        THREAD_TIMEOUT,
                        TimeUnit.SECONDS,
                        deque,
                        threadFactory,
                        new ThreadPoolExecutor.DiscardPolicy());
        // Core and maximum sizes are equal and the deque is unbounded, so queued tasks wait
        // instead of adding threads. Core timeout lets the pool shrink to zero threads after 60
        // idle seconds.
        executor.allowCoreThreadTimeOut(true);
        mThreadPool = executor;

        mHandlerThread = new HandlerThread("IassistantThreadPool-HandlerThread");

        mHandlerThread.start();

        // getLooper blocks until the started thread has prepared its looper. It returns null only
        // if that thread is no longer alive, which leaves mHandler null.
        Looper looper = mHandlerThread.getLooper();
        if (looper != null) {
            mHandler = new Handler(looper);
        }
    }

    public static IassistantThreadPool getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * * 执行Runnable
     *
     * @param runnable runnable
     */
    public void execute(Runnable runnable) {
        // A null runnable is dropped here, so it never reaches ThreadPoolExecutor.execute, which
        // would throw for null.
        if (runnable != null) {
            IALog.debug(TAG, "execute runnable in thread pool");
            mThreadPool.execute(runnable);
        }
    }

    /**
     * 延时执行runnable
     * @param runnable : 待执行的runnable
     * @param delayMsec : 延时毫秒数
     * @return true或者false
     */
    public boolean postDelayed(Runnable runnable, long delayMsec) {
        if (mHandler == null || runnable == null) {
            return false;
        }
        // Returns the Handler's own result, which is false when the message cannot be queued, for
        // example after the looper has quit. The delay is measured in uptime, so time spent in
        // deep sleep does not count toward it.
        return mHandler.postDelayed(runnable, delayMsec);
    }

    public void removeCallbacks(Runnable runnable) {
        if (mHandler == null || runnable == null) {
            return;
        }
        // Removes only pending handler posts of this exact runnable instance; tasks already handed
        // to the pool are not affected.
        mHandler.removeCallbacks(runnable);
    }

    /**
     * * 提交Callable
     *
     * @param callable callable
     * @param <T>      T
     * @return Future
     */
    public <T> Future<T> submit(Callable<T> callable) {
        // Unlike execute, this does not filter null: ExecutorService.submit throws
        // NullPointerException for a null callable.
        IALog.debug(TAG, "submitted task to thread pool");
        return mThreadPool.submit(callable);
    }

    public static class SingletonHolder {
        private static final IassistantThreadPool INSTANCE = new IassistantThreadPool();

        private SingletonHolder() {
        }
    }


}
