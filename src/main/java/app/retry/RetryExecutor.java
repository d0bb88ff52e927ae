/*
 * Counts reconnect attempts inside a time window and holds the one active retry strategy for a
 * caller. checkRetry is the gate: the first call opens a window, later calls are allowed until the
 * window or the count limit runs out, and either limit resets the count and drops the strategy.
 * Every instance locks on the same static monitor, so executors of different managers serialize
 * with each other.
 */
package app.retry;

import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.framework.deviceaccess.strategy.RetryStrategyBase;

public class RetryExecutor {
    public static final Object lock = new Object();

    public int retryCount = 0; // 重试次数

    public long lastTime = 0; // 上一次重试的时刻

    public int maxTimeMillis; // 重试的窗口

    public int maxRetryCount; // 重试的最大值

    public String tag;

    public RetryStrategyBase strategy = null;

    public RetryExecutor(String tag, int maxTime, int maxCount) {
        this.maxTimeMillis = maxTime;
        this.maxRetryCount = maxCount;
        this.tag = tag;
    }

    public void incrementRetryCount() {
        synchronized (lock) {
            retryCount++;
        }
    }

    /**
     * Returns 0 on the first call, the milliseconds since the window opened on later allowed
     * calls, -1 when the window has passed and -2 when the count is spent. With window 60000 and
     * max 2, the first call returns 0 (count 1), a call 10 s later returns 10000 (count 2), and
     * the next returns -2 and resets.
     */
    public long checkRetry() {
        long currTime = System.currentTimeMillis();

        synchronized (lock) {
            // 第一次重试，重新设置lastTime
            if (retryCount == 0 ) {
                lastTime = currTime;
                retryCount = 1;
                return 0;
            }

            // 开始检测间隔
            long diff = currTime - lastTime;
            // The window is tested first, so a spent count past the window reports -1, not -2.
            if (diff >= maxTimeMillis) {
                reset("retry too long");
                return -1L;
            }

            if (retryCount >= maxRetryCount) {
                reset("retry max limit");
                return -2L;
            }

            incrementRetryCount();
            return diff;
        }
    }

    public final void resetRetryState() {
        synchronized (lock) {
            retryCount = 0;
            lastTime = System.currentTimeMillis();
        }
    }

    public void clear() {
        clearStrategy();
    }

    public long getLastTime() {
        synchronized (lock) {
            return lastTime;
        }
    }

    public int getRetryCount() {
        synchronized (lock) {
            return retryCount;
        }
    }

    public RetryStrategyBase getStrategy() {
        synchronized (lock) {
            return strategy;
        }
    }

    public void reset(String desc) {
        synchronized (lock) {
            LogUtils.logInfo("RetryExecutor:", "reset " + tag + " strategy with:" + desc);
            resetRetryState();
            clearStrategy();
        }
    }

    public void clearStrategy() {
        setStrategy(null);
    }

    public void exhaustRetries() {
        synchronized (lock) {
            retryCount = maxRetryCount;
        }
    }

    public void setStrategy(RetryStrategyBase strategy) {
        synchronized (lock) {
            if (this.strategy != null) {
                LogUtils.logInfo("RetryExecutor:", "notify remain executor exit");
                // Replacing a strategy, including with null through clearStrategy, first sends
                // event 4 to the old one.
                this.strategy.onEvent(4);
            }

            LogUtils.logInfo("RetryExecutor:", "set executor to " + strategy);
            this.strategy = strategy;
        }
    }
}
