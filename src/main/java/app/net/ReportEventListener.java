package app.net;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.hihonor.hm.networkkit.listener.IEventReportListener;

import app.logging.HnLogger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Watches one network call, records how it ended and how long it took, and tells the report
 * listeners how it ended. They get no info, as their info type holds nothing of a call.
 */
public class ReportEventListener extends EventListener {
    private static final String TAG = "ReportEventListener";

    private final List<IEventReportListener> reportListeners;

    public ReportEventListener(List<IEventReportListener> reportListeners) {
        this.reportListeners = reportListeners;
    }

    /**
     * Set when the call starts; 0 until then.
     */
    public long startTime;

    @Override
    public void callStart(@NonNull Call call) {
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void callEnd(@NonNull Call call) {
        HnLogger.info(TAG, "call end " + call.request().url().host() + ", total time " + getTotalTime());
        for (IEventReportListener listener : reportListeners) {
            listener.onSuccessInfo(null);
        }
    }

    @Override
    public void callFailed(@NonNull Call call, @NonNull IOException ioe) {
        HnLogger.info(TAG, "call failed " + call.request().url().host() + ", total time " + getTotalTime()
                + ", reason " + ioe.getClass().getSimpleName());
        for (IEventReportListener listener : reportListeners) {
            listener.onFailInfo(null);
        }
    }

    /**
     * @return ms since the call started, or 0 when the start was not seen
     */
    public final long getTotalTime() {
        return startTime == 0 ? 0 : SystemClock.elapsedRealtime() - startTime;
    }

    /**
     * Makes one ReportEventListener for each call of a network client and keeps the listeners
     * that want the call reports.
     */
    public static class EventReporter implements EventListener.Factory {
        public final List<IEventReportListener> reportListeners = new CopyOnWriteArrayList<>();

        /**
         * The reports need nothing from the context.
         */
        public EventReporter(Context context) {
        }

        /**
         * A listener is kept once, however often it is added.
         */
        public void addEventReportListener(IEventReportListener listener) {
            if (listener != null && !reportListeners.contains(listener)) {
                reportListeners.add(listener);
            }
        }

        @NonNull
        @Override
        public EventListener create(@NonNull Call call) {
            return new ReportEventListener(reportListeners);
        }
    }
}
