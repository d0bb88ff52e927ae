/*
 * Decides whether a dropped GALDERA link should be reconnected and drives the retry strategy
 * chosen for it. tryRetryStrategy runs the checks in isRetryNeeded, asks the RetryExecutor (two
 * attempts in a 60 s window) for permission, then builds a strategy from the connect type and
 * state, starts it and remembers the device and context. Cancel, start, success and user-confirm
 * calls act on the executor's current strategy, and restartGaldeRa replays the remembered device
 * through startGaldeRa on the main thread.
 */
package app.retry;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.devicemgr.HonorAutoDeviceManager;
import app.report2.ReportManager;

import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.deviceaccess.strategy.GaldeRaAoaReconnStrategy;
import com.hihonor.autoservice.framework.deviceaccess.strategy.GalderaWirelessReConnStrategy;
import com.hihonor.autoservice.framework.deviceaccess.strategy.DirectReconnStrategy;
import com.hihonor.autoservice.framework.deviceaccess.strategy.RetryStrategyBase;
import com.hihonor.autoservice.framework.deviceaccess.strategy.ThreadedReconnStrategy;

import java.util.concurrent.Executor;

/**
 * 此类负责carlife 重连逻辑，只负责carlife 使用
 */
public class RetryGaldeRaManager {
    /**
     * Keeps the device and context of the last started strategy, so restartGaldeRa can reconnect
     * the same device.
     */
    private static final String GALDERA_RETRY_TAG = "RetryGaldeRaManager:";
    // 最多重试2次
    public final  int maxRetryCount = 2;
    // 重试时间窗口60秒
    public final int timeoutMillis = 60 * 1000;
    public ConnectType connectType = ConnectType.NONE;
    public BaseDevice device = null;
    public Context context = null;
    public RetryExecutor retryExecutor = null;

    public static final Object lock = new Object();
    public static RetryGaldeRaManager instance = null;

    /**
     * Lazy singleton created under the class monitor; the constructor is public, so other
     * instances with their own executors can also exist.
     */
    public static synchronized RetryGaldeRaManager getInstance() {
        if (instance == null) {
            instance = new RetryGaldeRaManager();
        }
        return instance;
    }

    public RetryGaldeRaManager() {
        retryExecutor = new RetryExecutor(GALDERA_RETRY_TAG, timeoutMillis, maxRetryCount);
    }

    public void clearRetry() {
        retryExecutor.clear();
    }

    public Context getContext() {
        return context;
    }

    public BaseDevice getDevice() {
        return device;
    }

    /**
     * 判断是否需要重连
     *
     * @param device       设备信息
     * @param currentState galdera 当前状态
     * @param preErrorCode galdera 前一个状态的错误码
     * @param protocolType 协议类型
     * @param connectType  连接类型
     * @return true 需要重连
     */
    public final boolean isRetryNeeded(BaseDevice device, int currentState, int preErrorCode,
                                  ProtocolManager.ProtocolType protocolType, ConnectType connectType) {
        // 不是carlife，直接返回
        if (protocolType != ProtocolManager.ProtocolType.GALDERA) {
            LogUtils.logInfo(GALDERA_RETRY_TAG, "no need retry not galdera");
            return false;
        }
        // 重连发生的连接类型要和本次一致，不一致不重连
        if (this.connectType != ConnectType.NONE && this.connectType != connectType) {
            LogUtils.logInfo(GALDERA_RETRY_TAG, "no need retry not match");
            return false;
        }
        // Only states 4 and 6 may retry, and state 6 never on GALDERA_BLE_P2P.
        if (currentState == 6 && ConnectType.GALDERA_BLE_P2P.equals(connectType)) {
            LogUtils.logInfo(GALDERA_RETRY_TAG, "box disconnect no need retry ");
            return false;
        }
        if (currentState != 4 && currentState != 6) {
            LogUtils.logInfo(GALDERA_RETRY_TAG, "no need retry not start state");
            return false;
        }
        // The checks run in order: USB AOA in state 6 with error 114 returns false here, while a
        // Wi-Fi hotspot link in state 6 passes even on first connect, because the first-connect
        // rule below applies only to state 4.
        boolean usbConnect = connectType.isUsbConnectType();
        if (usbConnect && preErrorCode == 114) {
            LogUtils.logInfo(GALDERA_RETRY_TAG, "no need retry usb unhandled error:" + preErrorCode);
            return false;
        }
        // 非USB连接，首次连接时不重试
        if (!usbConnect && device.isFirstConnect() && currentState == 4) {
            LogUtils.logInfo(GALDERA_RETRY_TAG, "no need retry first connect");
            return false;
        }
        return true;
    }

    /**
     * Wi-Fi hotspot or P2P in state 6 uses GalderaWirelessReConnStrategy; other wireless cases use
     * ThreadedReconnStrategy. USB AOA uses GaldeRaAoaReconnStrategy in state 6 and
     * DirectReconnStrategy otherwise. Any other type yields null.
     */
    @Nullable
    public final RetryStrategyBase createStrategy(ConnectType connectType, int currState) {
        // Example: GALDERA_WIFI_P2P in state 4 gives ThreadedReconnStrategy, GALDERA_BLE_P2P gives
        // ThreadedReconnStrategy in every state, and GALDERA_USB_AOA in state 4 gives
        // DirectReconnStrategy.
        RetryStrategyBase strategy = null;
        if (connectType == ConnectType.GALDERA_BLE_P2P
                || connectType == ConnectType.GALDERA_WIFI_HOTSPOT
                || connectType == ConnectType.GALDERA_WIFI_P2P) {
            if ((connectType == ConnectType.GALDERA_WIFI_HOTSPOT || connectType == ConnectType.GALDERA_WIFI_P2P)
                    && currState == 6) {
                strategy = new GalderaWirelessReConnStrategy();
            } else {
                strategy = new ThreadedReconnStrategy();
            }
        } else if (connectType == ConnectType.GALDERA_USB_AOA) {
            if (currState == 6) {
                strategy = new GaldeRaAoaReconnStrategy();
            } else {
                strategy = new DirectReconnStrategy();
            }
        }
        return strategy;
    }

    public void cancelConnect() {
        synchronized (lock) {
            RetryStrategyBase strategy = retryExecutor.getStrategy();
            if (strategy == null) {
                return;
            }
            // Exhausting the count before sending event 3 means the next checkRetry in this window
            // returns -2 and resets, so the cancelled attempt is not retried.
            retryExecutor.exhaustRetries();
            LogUtils.logInfo(GALDERA_RETRY_TAG, "recv connect cancel");
            strategy.onEvent(3);
        }
    }

    public void startConnect() {
        synchronized (lock) {
            RetryStrategyBase strategy = retryExecutor.getStrategy();
            if (strategy == null) {
                return;
            }
            LogUtils.logInfo(GALDERA_RETRY_TAG, "recv connect start");
            strategy.onEvent(5);
        }
    }

    /**
     * Runs without the manager lock; reset restarts the count and clears the strategy, which
     * receives event 4.
     */
    public void onConnectSuccess() {
        ReportManager.getInstance().setReconnecting(false);
        retryExecutor.reset("recv connect success");
    }

    public void onUserConfirm() {
        synchronized (lock) {
            // Only a retry in progress is ended; without a strategy the reconnecting report flag
            // is left as it is.
            if (retryExecutor.getStrategy() == null) {
                return;
            }

            ReportManager.getInstance().setReconnecting(false);
            retryExecutor.reset("user confirm");
        }
    }

    public static void connectDevice(BaseDevice device) {
        HonorAutoDeviceManager.getInstance().notifyDeviceFound(device);
    }

    /**
     * 重连carlife
     */
    public void restartGaldeRa() {
        // Uses the device and context stored when tryRetryStrategy last created a strategy; until
        // then both are null and startGaldeRa only logs a warning.
        startGaldeRa(context, device);
    }

    public void startGaldeRa(Context context, BaseDevice device) {
        if (context == null) {
            LogUtils.logWarn(GALDERA_RETRY_TAG, "context null, cannot start");
            return;
        }

        if (device == null) {
            LogUtils.logWarn(GALDERA_RETRY_TAG, "device null, cannot start");
            return;
        }
        // 标记该链路是主动重连的
        device.setRetryConnect(true);
        LogUtils.logInfo(GALDERA_RETRY_TAG, "startGaldeRa with reconnect");
        // notifyDeviceFound is posted to the context's main-thread executor, so this method
        // returns before the device is handed on.
        Executor executor = ContextCompat.getMainExecutor(context);
        executor.execute(() -> connectDevice(device));
    }

    /**
     * 启动重连策略， 如果需要重连，则启动该设备
     *
     * @param context      上下文
     * @param device       相关设备
     * @param currentState galdera 当前状态
     * @param preErrorCode galdera 上一个状态失败的原因
     * @return 如果不需要重连，则返回false， 需要就返回true，如果正在重连则一直返回true
     */
    public boolean tryRetryStrategy(Context context, @NonNull BaseDevice device,
                                    int currentState, int preErrorCode) {
        // Protocol and connect type come from the device itself, so the isRetryNeeded arguments
        // match the device passed here.
        ProtocolManager.ProtocolType protocolType = device.getProtocolType();
        ConnectType connectType = device.getConnectType();
        if (!isRetryNeeded(device, currentState, preErrorCode, protocolType, connectType)) {
            return false;
        }

        long lastTime = retryExecutor.getLastTime();
        int retryCount = retryExecutor.getRetryCount();
        boolean isFirst = device.isFirstConnect();

        String logStr = "tryGaldeRaRetryStrategy with: ";
        logStr += ("retryCount:" + retryCount);
        logStr += (" protocolType:" + protocolType);
        logStr += (" isFirst:" + isFirst);
        logStr += (" lastTime:" + lastTime);
        logStr += (" connectType:" + connectType);
        logStr += (" currType:" + this.connectType);
        logStr += (" currentState:" + currentState);
        logStr += (" errCode:" + preErrorCode);
        LogUtils.logInfo(GALDERA_RETRY_TAG, logStr);

        // checkRetry counts this call as an attempt before the running-strategy check below, so
        // repeated failures while a strategy runs still use up the window's attempts.
        long diff = retryExecutor.checkRetry();
        // A negative result means the executor has already reset itself and dropped its strategy;
        // only the reconnecting flag is left to clear.
        if (diff < 0) {
            LogUtils.logInfo(GALDERA_RETRY_TAG, "no need retry timeout " + diff);
            ReportManager.getInstance().setReconnecting(false);
            return false;
        }

        if (retryExecutor.getStrategy() != null) {
            LogUtils.logInfo(GALDERA_RETRY_TAG, "no need retry history not finish");
            return true;
        }

        RetryStrategyBase strategy = createStrategy(connectType, currentState);
        // The executor held no strategy at the check above, so setting this one sends no exit
        // event to a predecessor.
        retryExecutor.setStrategy(strategy);
        if (strategy != null) {
            // Device and context are stored before the strategy starts so restartGaldeRa can reach
            // them; the strategy's own result becomes the return value.
            this.device = device;
            this.context = context;
            ReportManager.getInstance().setReconnecting(true);
            return strategy.onActionTask();
        }
        // When the connect type has no strategy, reset discards this attempt, yet the method still
        // returns true.
        retryExecutor.reset("no strategy");
        return true;
    }
}
