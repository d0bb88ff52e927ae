/*
 * Sends disconnect results through BigDataReporter, either at once or after a background task
 * waits up to ten seconds for a result signal. reportData reports immediately when no connection
 * ID is set. Otherwise it creates a CountDownLatch and schedules waitAndReport, which a later
 * signalReportResult releases. Whether the signal arrives picks the reported disconnect type and
 * reason. Afterwards the ID, flag and latch are cleared, so a new ID must be set before the next
 * delayed report.
 */
package app.report2;

import android.text.TextUtils;

import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 断连异常数据上报。
 */
public class ExceptionReporter {
    public static volatile ExceptionReporter instance = null;
    public static CountDownLatch reportLatch = null;
    public final long waitTimeoutMs = 10000;
    public boolean resultReceived = false;
    public String connectId = "";

    /**
     * Double-checked lazy creation; the volatile field publishes the finished instance to other
     * threads.
     */
    public static ExceptionReporter getInstance() {
        if (instance == null) {
            synchronized (ExceptionReporter.class) {
                if (instance == null) {
                    instance = new ExceptionReporter();
                }
            }
        }
        return instance;
    }

    private void waitAndReport(int errorReason, int connectType, String connectTime, int protocolType, int errorType) {
        int disconnectType = 1;
        try {
            // reportData creates the latch before scheduling this task; create one here only if
            // it is missing.
            if (reportLatch == null) {
                reportLatch = new CountDownLatch(1);
            }
            // True only if signalReportResult counted down within 10000 ms.
            boolean receivedSignal = reportLatch.await(waitTimeoutMs, TimeUnit.MILLISECONDS);
            if (receivedSignal) {
                resultReceived = true;
                LogUtil.logInfo("ReportExceptionDfx", "receive wait signal over reportData wait");
            }
        } catch (InterruptedException e) {
            LogUtil.logError("ReportExceptionDfx", "Thread was interrupted while waiting.");
            // An interrupted wait sends nothing and leaves the ID, flag and latch unchanged.
            return;
        }

        LogUtil.logWarn("ReportExceptionDfx", " is wait report result:" + resultReceived);
        // 等到结果时按异常断连上报，否则以无重连作为原因上报
        if (resultReceived) {
            disconnectType = 2;
        } else {
            errorReason = BigDataReporter.DisconnectTypeEnum.NO_RECONNECT.toNumber();
        }
        BigDataReporter.reportConnectResult(
            disconnectType, connectType, connectTime, protocolType, errorType, errorReason);
        connectId = "";
        resultReceived = false;
        reportLatch = null;
    }

    /**
     * 上报断连数据。连接ID不为空时，等待结果信号后在后台上报。
     *
     * @param disconnectType 断开连接类型
     * @param connectType    连接类型
     * @param connectTime    连接时长（分钟）
     * @param protocolType   协议类型
     * @param errorType      错误域
     * @param errorReason    错误原因码
     */
    public void reportData(int disconnectType, int connectType, String connectTime, int protocolType, int errorType, int errorReason) {
        if (TextUtils.isEmpty(connectId)) {
            LogUtil.logError("ReportExceptionDfx", "connectId is empty");
            BigDataReporter.reportConnectResult(
                disconnectType, connectType, connectTime, protocolType, errorType, errorReason);
            return;
        }
        // Creating the latch before queuing the task means a signal that comes before the wait
        // starts is kept in the count.
        if (reportLatch == null) {
            reportLatch = new CountDownLatch(1);
        }
        AppExecutors.getInstance().executeCompute(
            () -> waitAndReport(errorReason, connectType, connectTime, protocolType, errorType));
    }

    /**
     * 设置连接ID。
     *
     * @param id 连接ID。
     */
    public void setConnectId(String id) {
        connectId = id;
    }

    /**
     * 通知等待中的上报任务已收到结果。
     */
    public void signalReportResult() {
        // Reads the field once so a reset to null between the check and countDown cannot throw;
        // with no latch the signal is dropped.
        CountDownLatch latch = reportLatch;
        if (latch != null) {
            latch.countDown();
            LogUtil.logInfo("ReportExceptionDfx", "receive latchWait");
        }
    }
}
