/*
 * Puts a LogEvent on DMLog's splitter queue and waits for the printer thread to write it through
 * android.util.Log, which Robolectric's ShadowLog captures. The event's records together exceed
 * the printer's starting budget. Printed lines are matched by the DMLog tag and the
 * "LogEvent:id:<id>," prefix, and all three records must appear within five seconds.
 */
package com.hihonor.devicemanager.utils;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import util2.DMLog;

/**
 * The device manager's log events are printed by the printer thread within its byte budget.
 */
@RunWith(RobolectricTestRunner.class)
public class LogEventPrinterTest {
    @Test
    public void eventLargerThanTheBudgetIsPrintedWhole() throws Exception {
        LogEvent event = new LogEvent();
        // A new id from the shared sequence keeps the prefix unique, so lines from other events
        // are not counted.
        event.eventId = LogEvent.idSequence.incrementAndGet();
        event.records = new ArrayList<>();
        // three records of about 1000 characters, more than the 2600 the budget starts with
        for (int i = 0; i < 3; i++) {
            LogEvent.LogEntry entry = new LogEvent.LogEntry();
            entry.tag = "Update";
            entry.priority = Log.INFO;
            // Each message is 1000 'm' characters, so three records come to about 3000, above the
            // 2600 starting budget.
            entry.message = String.join("", Collections.nCopies(1000, "m"));
            event.records.add(entry);
        }

        // Adding the event to the queue is the only step that hands it to the printer thread.
        DMLog.logSplitter.queue.add(event);

        String prefix = "LogEvent:id:" + event.eventId + ",";
        // Checks every 50 ms until three lines appear or five seconds pass. The assertion then
        // fails if fewer were printed.
        long deadline = System.currentTimeMillis() + 5000;
        List<ShadowLog.LogItem> printed = printedLines(prefix);
        while (printed.size() < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            printed = printedLines(prefix);
        }
        assertEquals(3, printed.size());
    }

    /**
     * Keeps only the captured DMLog lines whose message starts with the prefix, for example
     * "LogEvent:id:7," for event id 7.
     */
    private static List<ShadowLog.LogItem> printedLines(String prefix) {
        List<ShadowLog.LogItem> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DMLog")) {
            if (item.msg.startsWith(prefix)) {
                lines.add(item);
            }
        }
        return lines;
    }
}
