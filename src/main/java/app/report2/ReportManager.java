/*
 * Times connection attempts, automatic reconnects and disconnects, and reports each outcome with
 * an error domain and reason derived from the raw code. init supplies the context, a main-thread
 * Handler and an ErrorCodeQueue, and reset undoes this so init can run again. An error that
 * arrives during a reconnect is held for 75 seconds in fields that timeoutTask reads. A later
 * result that is reported at once cancels the held error, and one deferred again replaces it.
 * Every reported result, success or failure, is added to the queue that hasNoRecentAuthErrors
 * consults, and disconnects are passed to ExceptionReporter.
 */
package app.report2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import app.bluetooth.LocalDeviceManager;

import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.SystemUtils;

import java.util.Locale;

/**
 * 用于辅助进行连接、断开连接相关事件的时间测量和上报。
 */
public class ReportManager {
    public static final Object instanceLock = new Object();
    public static volatile ReportManager instance = null;

    public Context context;
    public Handler handler;

    public final int timeoutMs = 75 * 1000; // 超时上报的时限
    /**
     * connectType, connectStartTime, linkBack, errorType and errorCode hold the arguments stashed
     * by startTimeout for timeoutTask to report later.
     */
    public int connectType;
    public long connectStartTime;
    public int linkBack; // 为2时超时任务按自动重连结果上报
    public int errorType, errorCode;

    public boolean initialized = false;
    public boolean connectStarted = false; // 标记当前是否在连接中
    public boolean reconnecting = false; // 标记当前是否在重连中
    /**
     * Start of the current timing, set by markConnectStarted and by each successful result; both
     * finish methods and reportDisconnect measure from it.
     */
    public long lastConnectTime = 0;
    /**
     * Time of the last reported result; canReportConnectError treats more than 75 s since it as a
     * stale reconnect.
     */
    public long lastEventTime = 0;

    /**
     * Set by setDisconnectCode and read by reportDisconnect; reset to 0 by markConnectStarted and
     * after each disconnect report.
     */
    public int disconnectCode = 0;
    public String modelId = "";

    public ErrorCodeQueue errorCodeQueue = null; // 错误码队列

    /**
     * 获得实例。
     *
     * @return 管理类实例。
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断最近是否触发过可疑的鉴权错误。
     *
     * @return 如最近没有可疑异常则返回true，否则返回false。
     */
    public boolean hasNoRecentAuthErrors() {
        // Before init or after reset there is no queue, so the answer is true.
        if (null != errorCodeQueue) {
            return errorCodeQueue.checkRecentAuthErrors();
        }
        return true;
    }

    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // 超时后上报暂存的连接结果
            LogUtil.logInfo("ReportManager", "delayed report data");
            // linkBack 2 marks a result deferred by reportAutoReconnectError, which always passes
            // 2.
            if (linkBack == 2) {
                reportReconnectFinish(connectType, errorType, errorCode, connectStartTime);
            } else {
                reportConnectFinish(connectType, linkBack, errorType, errorCode, connectStartTime);
            }
        }
    };

    /**
     * 启动超时处理任务。
     *
     * @param connect   连接类型。
     * @param now       当前时间。
     * @param linkBack  为2时超时任务按自动重连结果上报。
     * @param errorType 错误类型。
     * @param errorCode 错误代码。
     */
    public final void startTimeout(int connect, long now, int linkBack, int errorType, int errorCode) {
        // Fields are stored before the handler check, so they change even when nothing gets
        // scheduled.
        connectType = connect;
        connectStartTime = now;
        this.linkBack = linkBack;
        this.errorType = errorType;
        this.errorCode = errorCode;

        if (handler == null) {
            LogUtil.logError("ReportManager", "report manager handle is null");
            return;
        }
        // Removes an earlier pending task so at most one deferred result waits, and the newest
        // arguments win.
        cancelTimeout();

        LogUtil.logInfo("ReportManager", "report startTimeout");
        handler.postDelayed(timeoutTask, timeoutMs);
    }

    /**
     * 取消超时处理任务。
     */
    public final void cancelTimeout() {
        if (handler == null) {
            LogUtil.logError("ReportManager", "report manager handle is null");
            return;
        }
        if (handler.hasCallbacks(timeoutTask)) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * 重置上报数据的基础信息。
     */
    public void reset() {
        initialized = false;
        context = null;
        modelId = "";
        cancelTimeout();
        handler = null;
        errorCodeQueue = null;
    }

    /**
     * 解析错误域代码。
     *
     * @param errorCode 错误代码。
     * @return 错误域。
     */
    public final int getErrorDomain(int errorCode) {
        // Integer division keeps the digits above the seventh: 23456789 gives 2, and any code
        // below 10000000 gives 0.
        return errorCode / 10000000;
    }

    /**
     * 生成错误原因码。
     *
     * @param errorType 错误类型。
     * @param errorCode 错误代码。
     * @return 错误原因码。
     */
    public final int composeErrorReason(int errorType, int errorCode) {
        // Type 0 adds 90000000, so 1234 becomes 90001234; otherwise 23456789 becomes 3456789. The
        // log line prints the literal 0.
        if (errorType == 0) {
            LogUtil.logInfo("ReportManager", "honor auto error: " + 0);
            return 90000000 + errorCode;
        }
        return errorCode % 10000000; // 取出错误代码的后七位
    }

    /**
     * 设置全局上下文。
     *
     * @param context 全局上下文。
     */
    public void init(Context context) {
        // Repeat calls are ignored until reset clears the flag, and a null context leaves the
        // manager uninitialized.
        if (initialized) {
            LogUtil.logInfo("ReportManager", "already init");
            return;
        }
        if (context == null) {
            return;
        }
        initialized = true;
        connectStarted = false;
        this.context = context;
        // timeoutTask therefore runs on the main thread, whatever thread calls init.
        handler = new Handler(Looper.getMainLooper());
        errorCodeQueue = new ErrorCodeQueue();
    }

    /**
     * 判断当前是否可以上报连接错误，处于重连状态时不上报。
     *
     * @param now 当前时间。
     * @return 可以上报则返回true，否则返回false。
     */
    public final boolean canReportConnectError(long now) {
        // lastEventTime starts at 0, so the first check after 75 s of uptime also clears the flag.
        // Example: last event at 20000 ms, error at 100000 ms, gap 80000 > 75000, so the error is
        // reported.
        if (now - lastEventTime > timeoutMs) {
            LogUtil.logWarn("ReportManager", "long time in reconnect, reset report flag");
            reconnecting = false;
        }

        if (reconnecting) {
            LogUtil.logWarn("ReportManager", "still in reconnect, not report connection error");
            return false;
        }
        return true;
    }

    /**
     * 判断连接是否已经开始，连接类型为0或1且未开始时不上报连接错误。
     *
     * @param connectType 链接类型。
     * @return 可以上报则返回true，否则返回false。
     */
    public final boolean hasConnectStarted(int connectType) {
        // Only connect types 0 and 1 need markConnectStarted first; every other type passes.
        if (!connectStarted && (connectType == 0 || connectType == 1)) {
            LogUtil.logWarn("ReportManager", "connect not started, not report connection error");
            connectStarted = false;
            return false;
        }
        return true;
    }

    /**
     * 设置当前是否正在重连中。
     *
     * @param reconnect 是否重连中。
     */
    public void setReconnecting(boolean reconnect) {
        if (reconnecting != reconnect) {
            LogUtil.logInfo("ReportManager", "set status from " + reconnecting + " to " + reconnect);
        }
        reconnecting = reconnect;
    }

    /**
     * 标记连接开始，并重置时间。
     */
    public void markConnectStarted() {
        connectStarted = true;
        lastConnectTime = SystemClock.uptimeMillis();
        disconnectCode = 0;
    }

    /**
     * 上报连接结果。
     *
     * @param connect   连接类型。
     * @param linkBack  回连标记。
     * @param errorType 错误类型。
     * @param errorCode 错误代码。
     */
    public void reportConnectError(int connect, int linkBack, int errorType, int errorCode) {
        LogUtil.logInfo("ReportManager", "connect error domain: connectType: " + connect + ", linkBack: " + linkBack
            + ", error type: " + errorType + ", error code: " + errorCode + ", modelId:" + modelId);
        long now = SystemClock.uptimeMillis();
        // A success (code 0) skips both gates and is reported at once.
        if (errorCode != 0) {
            if (!hasConnectStarted(connect)) {
                return;
            }
            // During a reconnect the error is deferred 75 s; if the reconnect result is reported
            // first, its cancelTimeout drops this error.
            if (!canReportConnectError(now)) {
                startTimeout(connect, now, linkBack, errorType, errorCode);
                return;
            }
        }
        // Cancels any deferred result so it is not reported on top of this one.
        cancelTimeout();
        reportConnectFinish(connect, linkBack, errorType, errorCode, now);
    }

    /**
     * 执行连接结果的上报。
     *
     * @param connect   连接类型。
     * @param linkBack  回连标记。
     * @param errorType 连接错误类型。
     * @param errorCode 连接错误代码。
     * @param now       当前时间。
     */
    public final void reportConnectFinish(long connect, int linkBack, int errorType, int errorCode, long now) {
        int result;
        int code = 0;
        if (errorCode == 0) {
            result = 0;
        } else {
            result = 1;
            // A negative type asks for the domain from the code, so 23456789 gives type 2.
            if (errorType < 0) {
                errorType = getErrorDomain(errorCode);
            }
            LogUtil.logInfo("ReportManager", "error type: " + errorType);
            code = composeErrorReason(errorType, errorCode);
            LogUtil.logInfo("ReportManager", "error reason: " + code);
        }
        lastEventTime = now; // 记录上次操作时间
        // Successes are queued too, as code 0, which breaks a run of auth errors in
        // ErrorCodeQueue.
        if (null != errorCodeQueue) {
            errorCodeQueue.addError(now, errorCode);
        }
        // Time since markConnectStarted or the last success, sent as a quoted string.
        long pastTime = now - lastConnectTime;

        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("type:%d,");
        builder.append("linkBack:%d,");
        builder.append("result:%d, ");
        builder.append("adbStatus:%d, ");
        builder.append("errType:%d, ");
        builder.append("errReason:%d, ");
        builder.append("connectTime:%s, ");
        builder.append("systemStatus:%d, ");
        builder.append("btDeviceType:%s, ");
        builder.append("modelId:%s}");

        // Ten placeholders, filled in the order the arguments are listed.
        BigDataReporter.reportRaw(String.format(Locale.ROOT, builder.toString(),
            connect,
            linkBack,
            result, SystemUtils.isAdbDisabled(context), errorType, code,
            quoteString(String.valueOf(pastTime)), LocalDeviceManager.getInstance().getStatusFlags(),
            quoteString(LocalDeviceManager.getInstance().getBtDeviceLabel()), quoteString(modelId)));
        // After this, the next error for type 0 or 1 is dropped unless markConnectStarted runs
        // again.
        connectStarted = false;
        if (result == 0) {
            // Only a success restarts the timing, so failures keep measuring from the earlier
            // start.
            lastConnectTime = now;
        }
    }

    /**
     * 上报已确定的断连结果。
     *
     * @param connect 协议类型。
     * @param aoa     连接类型。
     */
    public void reportDisconnect(int connect, int aoa) {
        LogUtil.logInfo("ReportManager", "disconnect reason: " + disconnectCode + ", protocol type: " + connect + ", connect type:" + aoa);
        int result;
        int code;
        int errorType = 0;
        // Codes below MANUAL_DISCONNECT_MAX count as user disconnects with result 1 and the raw
        // code; others get result 2 with domain and reason, so 23456789 gives type 2 and reason
        // 3456789.
        if (disconnectCode < BigDataReporter.DisconnectTypeEnum.MANUAL_DISCONNECT_MAX.toNumber()) {
            result = 1;
            code = disconnectCode;
            LogUtil.logInfo("ReportManager", "it is user-manually disconnect");
        } else {
            result = 2;
            errorType = getErrorDomain(disconnectCode);
            code = composeErrorReason(errorType, disconnectCode);
            LogUtil.logInfo("ReportManager", "abnormal diconnect, error domain: " + errorType + ", error reason: " + code);
        }
        // If lastConnectTime is 0, as right after a previous disconnect report with no new start,
        // this is the whole uptime.
        long period = SystemClock.uptimeMillis() - lastConnectTime;
        int minutes = (int) (period / (60 * 1000));
        // Whole minutes rounded down, with a floor of 1: 30000 ms gives 1 and 150000 ms gives 2.
        if (minutes <= 0) {
            minutes = 1;
        }
        // ExceptionReporter may send this only after waiting, and may replace the result and
        // reason.
        ExceptionReporter.getInstance().reportData(
            result, aoa, String.valueOf(minutes), connect, errorType, code);

        // Cleared so the next disconnect needs a fresh code and start time.
        disconnectCode = 0;
        lastConnectTime = 0;
    }

    /**
     * 上报自动重连结果。
     *
     * @param connect   连接类型。
     * @param errorType 错误类型。
     * @param errorCode 错误代码。
     */
    public void reportAutoReconnectError(int connect, int errorType, int errorCode) {
        LogUtil.logInfo("ReportManager",
            "auto reconnect error domain: error type: " + errorType + ", error code: " + errorCode + ", modelId:" + modelId);
        long now = SystemClock.uptimeMillis();
        // No connect-started gate here; a deferred error uses linkBack 2 so timeoutTask takes the
        // reconnect path.
        if (errorCode != 0 && !canReportConnectError(now)) {
            startTimeout(connect, now, 2, errorType, errorCode);
            return;
        }
        cancelTimeout();
        reportReconnectFinish(connect, errorType, errorCode, now);
    }

    /**
     * 执行自动重连结果的上报。
     *
     * @param connect   连接类型。
     * @param errorType 连接错误类型。
     * @param errorCode 连接错误代码。
     * @param now       当前时间。
     */
    public final void reportReconnectFinish(int connect, int errorType, int errorCode, long now) {
        int result;
        int code = 0;
        if (errorCode == 0) {
            result = 0;
        } else {
            result = 1;
            if (errorType < 0) {
                errorType = getErrorDomain(errorCode);
            }
            code = composeErrorReason(errorType, errorCode);
            LogUtil.logInfo("ReportManager", "error type: " + errorType + ", error reason: " + code);
        }
        lastEventTime = now;
        if (null != errorCodeQueue) {
            errorCodeQueue.addError(now, errorCode);
        }
        long pastTime = now - lastConnectTime;

        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("type:%d, ");
        builder.append("result:%d, ");
        builder.append("errType:%d, ");
        builder.append("errReason:%d,");
        builder.append("connectTime:%s, ");
        builder.append("modelId:%s}");

        // Six placeholders; this event leaves out linkBack and the adb, system and device fields.
        BigDataReporter.reportRawEvent(String.format(Locale.ROOT, builder.toString(),
            connect, result, errorType, code, quoteString(String.valueOf(pastTime)), quoteString(modelId)));
        connectStarted = false;
        if (result == 0) {
            lastConnectTime = now;
        }
    }

    /**
     * 记录断连错误码，用于在断连上报时构造对应字段的值。
     *
     * @param errorCode 断连错误码。
     */
    public void setDisconnectCode(int errorCode) {
        LogUtil.logInfo("ReportManager", "disconnect error: " + errorCode);
        disconnectCode = errorCode;
    }

    /**
     * Null or empty gives "", and other values are trimmed and double-quoted, the same as
     * ReportDataFormatter.quote.
     */
    public static String quoteString(String value) {
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return String.format(Locale.ROOT, "\"%s\"", value.trim());
    }

    /**
     * 记录当前车机型号ID。
     */
    public void setModelId(String id) {
        LogUtil.logInfo("ReportManager", "model id: " + id);
        modelId = id;
    }
}
