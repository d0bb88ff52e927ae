/*
 * Keeps the last five connection results as "timestamp-code" strings and decides whether the two
 * newest are both auth codes (112 or 117) at distinct times. Callers add results with addError.
 * checkRecentAuthErrors returns true at once when twelve hours have passed since the newest
 * timestamp; otherwise it runs evaluateRecentErrors and maps its code to a boolean. One
 * ReentrantLock guards the list and latestErrorTime, and because it is reentrant,
 * checkRecentAuthErrors can call evaluateRecentErrors while already holding it.
 */
package app.report2;

import android.os.SystemClock;

import com.hihonor.auto.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 用于记录、处理连接结果错误码的队列。
 */
public class ErrorCodeQueue {
    private static final int MAX_QUEUE_SIZE = 5;
    private static final int MIN_ERROR_COUNT = 2; // 需触发的错误码数目
    public static final long AUTH_ERROR_WINDOW_MS = TimeUnit.HOURS.toMillis(12); // 错误码计算窗口时长

    public final ArrayList<Integer> authErrorCode;
    public final ReentrantLock lock = new ReentrantLock();
    public final LinkedList<String> records = new LinkedList<>();
    public long latestErrorTime = 0; // 最近一次处理的错误时间

    /**
     * 创建实例。
     */
    public ErrorCodeQueue() {
        authErrorCode = new ArrayList<>();
        authErrorCode.add(112);
        authErrorCode.add(117);
    }

    /**
     * 添加新的错误信息。
     *
     * @param timestamp 错误触发时间戳。
     * @param error     错误码。
     */
    public void addError(long timestamp, int error) {
        lock.lock();
        try {
            if (timestamp > latestErrorTime) {
                latestErrorTime = timestamp;
            }
            // Keeps at most five entries by dropping the oldest before adding.
            if (records.size() >= MAX_QUEUE_SIZE) {
                records.removeFirst();
            }
            // Entries look like 5000-112; a negative code such as 5000--3 splits into three parts,
            // which evaluateRecentErrors reports as -2.
            records.addLast(timestamp + "-" + error);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 判断最近两条记录是否均为鉴权错误码且时间戳不同。
     *
     * @return 满足条件返回0，否则返回负数表示原因。
     */
    public int evaluateRecentErrors() {
        lock.lock();
        try {
            if (records.size() < MIN_ERROR_COUNT) {
                return -1;
            }

            Set<String> timestamps = new HashSet<>();
            // Since size is at least 2 here, only the two newest entries are examined.
            int startIndex = Math.max(0, records.size() - MIN_ERROR_COUNT);
            for (int i = startIndex; i < records.size(); ++i) {
                String[] items = records.get(i).split("-");
                if (items.length != 2) {
                    return -2;
                }
                String timestamp = items[0];
                try {
                    int error = Integer.parseInt(items[1]);
                    // Other codes, including the 0 stored for successes, are skipped, so that pair
                    // can only end at -4.
                    if (!authErrorCode.contains(error)) {
                        continue;
                    }
                    // A pair like 100-112,200-117 returns 0; 100-112,100-117 repeats a timestamp,
                    // so add fails and the result is -4.
                    if (timestamps.add(timestamp) && timestamps.size() >= MIN_ERROR_COUNT) {
                        return 0;
                    }
                } catch (NumberFormatException ignored) {
                    return -3;
                }
            }
            return -4;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 描述队列记录的信息。
     *
     * @return 队列信息。
     */
    public String describe() {
        return String.join(",", records);
    }

    /**
     * 校验最近是否存在可疑错误。
     *
     * @return 最近无可疑错误则返回true，否则返回false。
     */
    public boolean checkRecentAuthErrors() {
        lock.lock();
        try {
            long now = SystemClock.uptimeMillis();
            // Twelve hours after the newest result the entries no longer count and the answer is
            // true; timestamps from ReportManager use this same uptime clock.
            if (now > 0 && now - latestErrorTime >= AUTH_ERROR_WINDOW_MS) {
                LogUtil.logDebug("ErrorCodeQueue", "checkRecentAuthErrors no need " + now + " " + latestErrorTime);
                return true;
            }
            int result = evaluateRecentErrors();
            LogUtil.logInfo("ErrorCodeQueue", "checkRecentAuthErrors with " + result + ":" + describe());
            switch (result) {
                case 0: // 最近两条记录均为鉴权错误
                    return false;
                case -1: // 队列长度小于给定值
                case -2: // 队列中条目格式异常
                case -3: // 队列中错误码解析失败
                case -4: // 队列中不存在可疑错误
                default:
                    return true;
            }
        } finally {
            lock.unlock();
        }
    }
}
