/*
 * Serves as the front end for event reporting. The constructor builds a HiViewAdapter and a
 * DataReportHandler around it, and report and reportFault pass the event id and parameter to that
 * handler, which delivers them on its background thread. Both methods return with only a warning
 * if the handler is null.
 */
package datareport;

import android.content.Context;

import com.hihonor.auto.datareport.adapter.DataReportBaseAdapter;
import com.hihonor.auto.datareport.adapter.HiViewAdapter;
import com.hihonor.auto.utils.LogUtil;

/**
 * 事件上报接口
 *
 */
public class DataReporter {

    public Context context;

    public DataReportBaseAdapter adapter = null;
    public DataReportHandler handler = null;

    public DataReporter(Context context) {
        this.context = context;

        DataReportBaseAdapter curAdapter = new HiViewAdapter(this.context);

        this.adapter = curAdapter;
        this.handler = new DataReportHandler(this.context, curAdapter);
    }

    public void report(int eventId, String param) {
        if (handler == null) {
            LogUtil.logWarn("DataReporter", "handler not initialized");
            return;
        }

        handler.report2(eventId, param);
    }

    public void reportFault(int eventId, String param) {
        if (handler == null) {
            LogUtil.logWarn("DataReporter", "handler not initialized");
            return;
        }

        handler.reportFault2(eventId, param);
        // This is logged once the fault has been posted, which may be before the background thread
        // delivers it.
        LogUtil.logDebug("DataReporter", "report data: eventId=" + eventId + ", param=" + param);
    }

}
