package app.request;

import com.hihonor.auto.utils.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out the ids that tie a transfer request to its later result. Ids count up from 1 and stay
 * positive; after Integer.MAX_VALUE they start again at 1.
 */
public class RequestIdGenerator {
    private static final String TAG = "RequestIdGenerator";

    private static volatile RequestIdGenerator instance;

    private final AtomicInteger lastId = new AtomicInteger(0);

    public static RequestIdGenerator getInstance() {
        if (instance == null) {
            synchronized (RequestIdGenerator.class) {
                if (instance == null) {
                    instance = new RequestIdGenerator();
                }
            }
        }
        return instance;
    }

    /**
     * Safe to call from any thread; two calls never get the same id until the count wraps.
     *
     * @return the next request id
     */
    public int nextRequestId() {
        int id = lastId.updateAndGet(last -> last == Integer.MAX_VALUE ? 1 : last + 1);
        if (id == 1) {
            LogUtil.logInfo(TAG, "request id starts at 1");
        }
        return id;
    }
}
