/*
 * Prints queued log events on a dedicated thread and throttles output by record length. The
 * constructor starts printerThread, which blocks in printLoop taking events from the public queue
 * that producers add to. Each record passes through LogRateLimiter before DMLog.info, so a burst
 * of long records stalls only the printer thread. Producers are not held back, since a
 * LinkedBlockingQueue created without a capacity is effectively unbounded.
 */
package com.hihonor.devicemanager.utils;

import java.util.concurrent.LinkedBlockingQueue;

import util2.DMLog;
import util2.HandlerHolder;

public class LogEventPrinter {
    public final Thread printerThread;
    public final LogRateLimiter rateLimiter;
    public final LinkedBlockingQueue<LogEvent> queue = new LinkedBlockingQueue<>();

    public static class LogRateLimiter {
        /**
         * Characters allowed before a pause; the budget is refilled to 2600 after each 100 ms
         * wait.
         */
        public int budget = 2600;
        public final HandlerHolder logger = new HandlerHolder("LogController");
        /**
         * Every read and write of budget happens while holding this monitor, which is also the
         * object waited on.
         */
        public final Object lock = new Object();

        public LogRateLimiter() {
        }

        public static void consume(LogRateLimiter limiter, int bytes) {
            limiter.waitAndDeduct(bytes);
        }

        // Oversized records wait once and drain the budget; others take from it, and when it is
        // short wait 100 ms and refill it.
        public final void waitAndDeduct(int bytes) {
            synchronized (this.lock) {
                // Example: a 3000-character record waits 1 s and leaves the budget at 0, so the
                // next record of any positive length waits once before printing.
                if (bytes > 2600) {
                    try {
                        this.lock.wait(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    this.budget = 0;
                    return;
                }
                // Interruption only prints a trace. Each wait ends with the budget refilled.
                int currentBudget;
                // Because bytes is at most 2600 on this path, one refill always covers it, so the
                // loop waits at most once.
                while (true) {
                    currentBudget = this.budget;
                    if (currentBudget >= bytes) {
                        break;
                    }
                    try {
                        this.lock.wait(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    this.budget = 2600;
                }
                // Example: with the budget at 2600, records of 1500 and then 1500 arrive; the
                // first leaves 1100, and the second finds 1100 < 1500, waits 100 ms, refills to
                // 2600 and leaves 1100.
                this.budget = currentBudget - bytes;
            }
        }
    }

    public LogEventPrinter() {
        // The thread is created before rateLimiter is assigned but started only after, so
        // printLoop always sees the limiter.
        this.printerThread = new Thread(this::printLoop, "LogEventPrinter");
        this.rateLimiter = new LogRateLimiter();
        this.printerThread.start();
    }

    public final void printLoop() {
        while (true) {
            try {
                LogEvent event = this.queue.take();
                // The loop ends once the thread is interrupted, whether the flag is seen here or
                // take throws; nothing else stops it.
                if (event != null && !Thread.currentThread().isInterrupted()) {
                    printEvent(event);
                } else {
                    return;
                }
            } catch (InterruptedException e) {
                DMLog.error("LogEvent", "take from queue catch an interrupted exception.");
                return;
            }
        }
    }

    public final void printEvent(LogEvent event) {
        try {
            long id = event.getEventId();
            for (LogEvent.LogEntry record : event.getRecords()) {
                // The cost is the formatted length in characters, not the encoded byte size; a
                // record longer than 2600 takes the one-second wait path.
                LogRateLimiter.consume(this.rateLimiter, record.toString().length());
                DMLog.info("LogEvent", "id:" + id + "," + record);
            }
        } catch (Exception e) {
            DMLog.info("LogEvent", "handle event exception:" + e.getMessage());
        }
    }
}
