/*
 * Moves report calls off the caller's thread. report2 and reportFault2 post messages to a
 * MessageHandler bound to the looper of one shared ReporterThread, and handleMessage passes each
 * event to the adapter on that thread. The event id rides in what, the parameter string in obj,
 * and arg1 set to 2 marks a fault. The handler is built once, in the constructor, so posting
 * depends on initHandler having found a running thread.
 */
package datareport;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.hihonor.auto.datareport.adapter.DataReportBaseAdapter;
import com.hihonor.auto.utils.LogUtil;

public class DataReportHandler {

    public Context context;

    public DataReportBaseAdapter adapter;

    public MessageHandler handler = null;

    public DataReportHandler(Context context, DataReportBaseAdapter adapter) {
        this.context = context;
        this.adapter = adapter;

        initHandler();
    }

    public final void initHandler() {
        // Guards against creating a second handler when initHandler is called again.
        if (handler != null) {
            LogUtil.logWarn("DataReportHandler", "report hanlder exists");
            return;
        }

        ReporterThread reporterThread = ReporterThread.getInstance();
        // HandlerThread.getLooper returns null if the thread is not alive, and without a looper no
        // handler can be built.
        if (reporterThread == null || reporterThread.getLooper() == null) {
            LogUtil.logWarn("DataReportHandler", "reporterThread or looper is null.");
            return;
        }

        handler = new MessageHandler(reporterThread.getLooper());
    }

    private DataReportBaseAdapter getAdapter() {
        return adapter;
    }

    public static class ReporterThread extends HandlerThread {
        public static ReporterThread instance;

        public ReporterThread() {
            super("ReporterThread");
        }

        /**
         * Synchronized lazy creation; the thread is started at once so its looper exists, and
         * every DataReportHandler shares this one thread.
         */
        public static synchronized ReporterThread getInstance() {
            if (instance == null) {
                instance = new ReporterThread();
                instance.start();
            }
            return instance;
        }
    }

    public class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        public final void reportData(int eventId, String param) {
            if (getAdapter() == null) {
                LogUtil.logWarn("DataReportHandler", "adapter not initialized");
                return;
            }
            getAdapter().report(eventId, param);
        }

        public final void reportFaultData(int eventId, String param) {
            if (getAdapter() == null) {
                LogUtil.logWarn("DataReportHandler", "adapter not initialized");
                return;
            }
            getAdapter().reportFault(eventId, param);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                LogUtil.logWarn("DataReportHandler", "null message");
                return;
            }
            // A message whose obj is not a String is not reported, but it still reaches the debug
            // log below.
            if (msg.obj instanceof String) {
                int reportType = msg.arg1;
                // arg1 == 2 marks a fault report
                if (reportType == 2) {
                    reportFaultData(msg.what, (String) msg.obj);
                } else {
                    reportData(msg.what, (String) msg.obj);
                }
            }
            LogUtil.logDebug("DataReportHandler", "to report eventId" + msg.what);
        }
    }

    public void report2(int eventId, String param) {
        if (getAdapter() == null) {
            LogUtil.logWarn("DataReportHandler", "adapter not initialized");
            return;
        }

        // obtainMessage(what, obj) leaves arg1 at 0, so handleMessage takes the normal report
        // branch; for example, eventId 7 becomes what 7 and is sent to adapter.report.
        Message msg = handler.obtainMessage(eventId, param);
        msg.sendToTarget();
    }

    public void reportFault2(int eventId, String param) {
        if (getAdapter() == null) {
            LogUtil.logWarn("DataReportHandler", "reportFault adapter not initialized");
            return;
        }

        Message msg = handler.obtainMessage(eventId, param);
        // arg1 of 2 steers handleMessage to reportFault instead of report.
        msg.arg1 = 2;
        msg.sendToTarget();
    }
}
