/*
 * Runs reconnect strategies for Icce connection failures, with a RetryExecutor allowing three
 * attempts in a 25 s window. runRetryStrategy gates each failure through checkRetry, accepts only
 * reason codes in the retry range, and starts a strategy picked from the attempt count;
 * cancelConnect and notifyEvent forward events to the strategy currently held, and reset drops it.
 */
package app.retry;

import android.bluetooth.BluetoothAdapter;

import androidx.annotation.Nullable;

import app.whitelist.SignatureWhiteList;

import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.strategy.RetryAutoRemoveStrategy;
import com.hihonor.autoservice.framework.deviceaccess.strategy.RetryNearbyDelayStrategy;
import com.hihonor.autoservice.framework.deviceaccess.strategy.RetryStrategyBase;

/**
 * 负责Icce连接的重连任务
 */
public class RetryIcceManager {
    public static volatile RetryIcceManager instance = null;

    public static final Object lock = new Object();

    /**
     * Double-checked lazy singleton; the volatile field keeps other threads from seeing a partly
     * built instance.
     */
    public static RetryIcceManager getInstance() {
        if (instance == null) {
            synchronized (RetryIcceManager.class) {
                if (instance == null) {
                    instance = new RetryIcceManager();
                }
            }
        }
        return instance;
    }

    public RetryExecutor retryExecutor = null;

    public RetryIcceManager() {
        // A 25000 ms window with at most three allowed checkRetry calls per window.
        retryExecutor = new RetryExecutor("RetryIcceManager:", 25000, 3);
    }

    public void clearRetry() {
        retryExecutor.clear();
    }

    public void cancelConnect() {
        synchronized (lock) {
            RetryStrategyBase strategy = retryExecutor.getStrategy();
            if (strategy == null) {
                return;
            }

            // 重连重试期间取消，不再重试
            retryExecutor.exhaustRetries();
            LogUtils.logInfo("RetryIcceManager:", "cancel nearby connect");
            strategy.onEvent(3);
        }
    }

    public void notifyEvent(int event) {
        synchronized (lock) {
            RetryStrategyBase strategy = retryExecutor.getStrategy();
            if (strategy == null) {
                return;
            }

            // Bluetooth states other than off and on are ignored.
            if (event == BluetoothAdapter.STATE_OFF) {
                // 设备蓝牙断开
                strategy.onEvent(1);

            } else if (event == BluetoothAdapter.STATE_ON) {
                // 设备蓝牙恢复
                strategy.onEvent(2);
            }
        }
    }

    public void reset(String reason) {
        retryExecutor.reset(reason);
    }

    // 开始Icce重连策略
    public boolean runRetryStrategy(int reason, String reasonMsg, BaseDevice device) {
        synchronized (lock) {
            // The count is read before checkRetry increments it, so createStrategy sees how many
            // attempts came before this one.
            int currRetryCount = retryExecutor.getRetryCount();
            LogUtils.logInfo("RetryIcceManager:", "runIcceRetryStrategy with msg:" + reasonMsg
                    + " type:" + reason + " retry:" + currRetryCount);

            long diff = retryExecutor.checkRetry();
            // -2 means the three attempts were spent; the executor has already reset, so the
            // following failure opens a new window.
            if (diff == -2L && device != null) {
                String deviceSerial = device.getDeviceSerial();
                // 达到最大重试次数时告警
                if (SignatureWhiteList.isThirdGroup(deviceSerial)) {
                    LogUtils.logInfo("RetryIcceManager:", "notice, " + deviceSerial
                            + "'s br channel maybe has err ");
                }
            }

            if (diff < 0) {
                LogUtils.logInfo("RetryIcceManager:", "no need retry timeout " + diff);
                return false;
            }

            // 连接错误码属于重连范围，则做相应的动作
            if (reason >= 40004000 && reason <= 50000000) {
                if (retryExecutor.getStrategy() != null) {
                    LogUtils.logInfo("RetryIcceManager:", "history retry not finish");
                    return true;
                }

                RetryStrategyBase strategy = createStrategy(diff, currRetryCount);
                retryExecutor.setStrategy(strategy);
                if (strategy != null) {
                    return strategy.onActionTask();
                }
                // Unlike the GALDERA manager, a missing strategy makes this return false.
                retryExecutor.reset("no strategy");
                return false;
            }

            LogUtils.logInfo("RetryIcceManager:", "no need retry");
            return false;
        }
    }

    @Nullable
    public final RetryStrategyBase createStrategy(long diff, int retryCount) {
        // Example: on the first failure of a window the prior count is 0 and checkRetry returned
        // 0, so RetryAutoRemoveStrategy is used; a second failure, with prior count 1, gets
        // RetryNearbyDelayStrategy.
        RetryStrategyBase strategy;
        // 不做自动重连
        if (retryCount > 3) {
            LogUtils.logDebug("RetryIcceManager:", "max count, no need retry");
            return null;
        } else if (retryCount < 1 && diff < 10000L) {
            strategy = new RetryAutoRemoveStrategy();
        } else {
            strategy = new RetryNearbyDelayStrategy();
        }
        return strategy;
    }
}
