package app.analytics;

import com.hihonor.hianalytics.event.Event2;
import com.hihonor.hianalytics.event.EventDatabase;
import com.hihonor.hianalytics.event.EventReportTask;
import com.hihonor.hianalytics.event.EventReporter;
import com.hihonor.hianalytics.event.TagTypeStore;
import com.hihonor.hianalytics.event.d2;

import java.util.Collections;
import java.util.List;

/**
 * Starts report passes over the stored analytics events and clears them. Both run on the
 * reporter's worker thread.
 */
public final class ReportSender {
    private static final String TAG = "ReportSender";

    private ReportSender() {
    }

    /**
     * Starts one report pass. An empty tag and type stand for every stored tag and type; the pass
     * covers all stored tag types either way.
     */
    public static void sendReport(String tag, String type, boolean newMode, boolean reportAll, String source) {
        d2.g(TAG, "sendReport tag=" + tag + ",type=" + type + ",newMode=" + newMode + ",reportAll=" + reportAll
                + ",source=" + source);
        EventReporter.execute(new EventReportTask());
    }

    /**
     * Deletes every stored event and forgets the tag types left without events.
     */
    public static void clearCachedData() {
        EventReporter.post(() -> {
            EventDatabase database = EventDatabase.getInstance();
            List<Event2> events = database.queryEvents(database.getTagTypes());
            int removed = database.deleteEvents(events);
            if (removed > 0) {
                TagTypeStore.getUpdater().update(Collections.singletonMap(0, events), null);
            }
            d2.g(TAG, "clearCachedData removed=" + removed);
        });
    }
}
