/*
 * Offers three ways to run a trigger: blocking with a result, asynchronous with a caller callback,
 * and fire-and-forget. All three share one connect-on-demand path. Each entry point increments
 * pendingCount first, and the count is released either directly when connection fails or through
 * scheduleDisconnect once the trigger has replied, timed out or been sent. Reconnection is
 * serialized on lock, and a trigger is sent only after isConnected reports true.
 */
package app.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.hihonor.brain.BrainCallback;
import com.hihonor.brain.BrainClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs triggers through brainClient and counts them in pendingCount. After the last one finishes,
 * a delayed message on a private HandlerThread runs brainClient.disconnect().
 */
public class CardSortService {
    public final BrainClient brainClient;
    public final Object lock = new Object();
    public Handler handler;
    public final AtomicInteger pendingCount = new AtomicInteger(0);

    public CardSortService(Context context) {
        brainClient = new BrainClient(context);
        HandlerThread handlerThread = new HandlerThread("CardSortService");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        if (looper == null) {
            return;
        }

        handler = new Handler(looper) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // The disconnect is skipped if a trigger started during the five-second delay,
                // which leaves the count above zero, or if the client is already disconnected.
                if (msg.what == 1 && brainClient.isConnected() && pendingCount.get() == 0) {
                    brainClient.disconnect();
                    LogUtil.info("CardSortService", "brainClient disconnect");
                }
            }
        };
    }

    /**
     * execute a trigger and wait for its result.
     *
     * @param cardInfo    card info
     * @param triggerName scene
     * @param triggerInfo trigger msg
     * @return optional cardInfo
     */
    public Optional<Map<String, Object>> executeTrigger(Map<String, Object> cardInfo,
        String triggerName, String triggerInfo) {
        LogUtil.info("CardSortService", "begin execTrigger.");
        // The count is incremented before the connection check, so a disconnect message already
        // queued sees a non-zero count and does nothing.
        pendingCount.incrementAndGet();
        if (brainClient.isConnected()) {
            return executeAndGetResult(cardInfo, triggerName, triggerInfo);
        }

        // This is a double-checked connect: threads that waited on lock see the connection made by
        // the first thread and skip their own attempt.
        synchronized (lock) {
            if (!brainClient.isConnected()) {
                brainClient.disconnect();
                LogUtil.info("CardSortService", "try bind And connect");
                awaitCallback(brainClient);
            }
        }
        // If the three-second wait ended without a connection, the count is released here, because
        // scheduleDisconnect will not run for this call.
        if (!brainClient.isConnected()) {
            pendingCount.decrementAndGet();
            LogUtil.info("CardSortService", "brain client connect failure, result is null");
            return Optional.empty();
        }
        return executeAndGetResult(cardInfo, triggerName, triggerInfo);
    }


    public final void awaitCallback(BrainClient brainClient) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // The connect callback counts the latch down. await returns after three seconds even if
        // the callback never fires, so callers re-check isConnected afterwards.
        brainClient.connect(countDownLatch::countDown);
        try {
            countDownLatch.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LogUtil.error("CardSortService", "sort cardList wait Interrupted.");
        }
    }

    public void executeTriggerAsync(
        Map<String, Object> cardInfo,
        String triggerName,
        String triggerInfo,
        BrainCallback callback
    ) {
        // Uses a fixed 5000 ms response timeout.
        executeTriggerAsyncTimeout(cardInfo, triggerName, triggerInfo, callback, 5000);
    }


    /**
     * 异步游标触发，传递了外部回调
     *
     * @param cardInfo    卡片传入信息
     * @param triggerName scene
     * @param triggerInfo trigger msg
     * @param timeoutMs   响应超时时间
     * @param callback    外部回调
     */
    public void executeTriggerAsyncTimeout(
        Map<String, Object> cardInfo,
        String triggerName,
        String triggerInfo,
        final BrainCallback callback,
        final long timeoutMs
    ) {
        LogUtil.info("CardSortService", "begin execTrigger.");
        pendingCount.incrementAndGet();
        if (brainClient.isConnected()) {
            sendWithCallback(cardInfo, triggerName, triggerInfo, callback, timeoutMs);
            return;
        }

        synchronized (lock) {
            if (!brainClient.isConnected()) {
                brainClient.disconnect();
                LogUtil.info("CardSortService", "try bind And connect");
                awaitCallback(brainClient);
            }
        }
        if (!brainClient.isConnected()) {
            pendingCount.decrementAndGet();
            LogUtil.info("CardSortService", "brain client connect failure, result is null");
            return;
        }
        sendWithCallback(cardInfo, triggerName, triggerInfo, callback, timeoutMs);
    }


    /**
     * 异步触发 fire-and-forget，无需回调
     *
     * @param cardInfo    卡片传入信息
     * @param triggerName scene
     * @param triggerInfo trigger msg
     */
    public void executeTriggerFireAndForget(
        Map<String, Object> cardInfo,
        String triggerName,
        String triggerInfo
    ) {
        LogUtil.info("CardSortService", "begin execTrigger.");
        pendingCount.incrementAndGet();
        if (brainClient.isConnected()) {
            sendWithoutCallback(cardInfo, triggerName, triggerInfo);
            return;
        }

        synchronized (lock) {
            if (!brainClient.isConnected()) {
                brainClient.disconnect();
                LogUtil.info("CardSortService", "try bind And connect");
                awaitCallback(brainClient);
            }
        }

        if (!brainClient.isConnected()) {
            pendingCount.decrementAndGet();
            LogUtil.info("CardSortService", "brain client connect failure, result is null");
            return;
        }
        sendWithoutCallback(cardInfo, triggerName, triggerInfo);
    }

    public final Optional<Map<String, Object>> executeAndGetResult(Map<String, Object> cardInfo,
        String triggerName, String triggerInfo) {
        Map<String, Object> result = executeBlocking(cardInfo, triggerName, triggerInfo);
        // executeBlocking always returns a map, so this Optional is never empty. A timeout or
        // missing reply shows up as an empty map, and Optional.empty comes only from the
        // connect-failure path.
        Optional<Map<String, Object>> optionalResult = Optional.of(result);
        // This runs after executeBlocking returns, whether it got a reply or its wait ran out.
        scheduleDisconnect();
        return optionalResult;
    }

    public final void sendWithCallback(
        Map<String, Object> cardInfo,
        String triggerName,
        String triggerInfo,
        final BrainCallback callback,
        final long timeoutMs
    ) {
        brainClient.executeTriggerWithTimeout(
            triggerName,
            triggerInfo,
            cardInfo,
            new BrainCallback() {
                @Override
                public void onResult(Map result) {
                    if (callback != null) {
                        try {
                            callback.onResult(result);
                        } catch (RemoteException e) {
                            LogUtil.info("CardSortService", "handle callback exception");
                        }
                    }
                    scheduleDisconnect();
                }

                @Override
                public void onTimeout() {
                    super.onTimeout();
                    if (callback != null) {
                        callback.onTimeout();
                    }
                    scheduleDisconnect();
                }
            }, timeoutMs
        );
    }

    /**
     * fire-and-forget 发送，不注册回调，callback 传空
     */
    public final void sendWithoutCallback(
        Map<String, Object> cardInfo,
        String triggerName,
        String triggerInfo
    ) {
        // The count is released as soon as executeTrigger returns, not when the trigger finishes
        // on the other side.
        brainClient.executeTrigger(triggerName, triggerInfo, cardInfo, null);
        scheduleDisconnect();
    }

    public final void scheduleDisconnect() {
        pendingCount.decrementAndGet();
        // Only a call that brings the count to zero schedules a disconnect. removeMessages drops
        // any earlier queued message, so the five-second delay restarts from the latest
        // completion. Example: if one trigger finishes at t=0 s and another starts and finishes by
        // t=3 s, a single check runs at t=8 s.
        if (pendingCount.get() == 0) {
            handler.removeMessages(1);
            Message message = handler.obtainMessage(1);
            handler.sendMessageDelayed(message, 5000);
        }
    }

    public final Map<String, Object> executeBlocking(
        Map<String, Object> cardInfo,
        String triggerName,
        String triggerInfo
    ) {
        Map<String, Object> result = new HashMap<>();
        // The AtomicReference hands the reply map from the callback thread to the waiting thread.
        AtomicReference<Map> received = new AtomicReference<>();

        if (brainClient != null) {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            brainClient.executeTrigger(triggerName, triggerInfo, cardInfo, new BrainCallback() {
                @Override
                public void onResult(Map res) {
                    LogUtil.info("CardSortService", " executeTrigger " + triggerName
                        + " is back ");
                    received.set(res);
                    countDownLatch.countDown();

                }

                @Override
                public void onTimeout() {
                    super.onTimeout();
                    LogUtil.info("CardSortService", " executeTrigger onTimeout.");
                    countDownLatch.countDown();
                }
            });
            try {
                // Waits up to ten seconds. After a timeout, an onTimeout call or an interruption
                // the result stays empty, and a reply that arrives later is stored in received but
                // never read.
                countDownLatch.await(10000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                LogUtil.error("CardSortService", "sort cardList wait Interrupted.");
            }
            Map arrived = received.get();
            if (arrived != null) {
                // The reply is copied into a new HashMap, so the caller never gets the callback's
                // own map instance.
                result.putAll(arrived);
            }
        }

        return result;
    }
}
