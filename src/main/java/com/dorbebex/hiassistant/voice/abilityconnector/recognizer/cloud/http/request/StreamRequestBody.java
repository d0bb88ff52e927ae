/*
 * Streams byte chunks as an octet-stream request body while they are still being produced. A
 * producer calls addChunk, and OkHttp's writing thread in writeTo drains the chunk queue under
 * lock, waiting on it when the queue is empty. close sets closed and wakes the writer, which
 * finishes the queue and signals through transFinishedQueue, while close waits up to 100 ms for
 * that signal. writeTo returns only after close has been called.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request;

import android.os.SystemClock;

import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.HttpConfig;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * StreamRequestBody
 */
public class StreamRequestBody extends RequestBody {
    /**
     * Guards closed and is the monitor that addChunk and close notify to wake writeTo.
     */
    public final Object lock = new Object();
    public boolean closed = false;
    public final LinkedBlockingDeque<byte[]> chunks = new LinkedBlockingDeque<>();

    public int sentChunks;

    /**
     * Capacity one: writeTo puts a token when it finishes and close takes it.
     */
    public final ArrayBlockingQueue<Object> transFinishedQueue = new ArrayBlockingQueue<>(1);

    public long lastFlushTime = 0;

    /**
     * close
     */
    public void close() {
        synchronized (lock) {
            IALog.info("StreamRequestBody", "close in " + closed);
            if (closed) {
                return;
            }
            closed = true;
            // Wakes writeTo so it sees closed; the token wait below runs after the lock is
            // released so writeTo can reacquire it and finish.
            lock.notifyAll();
        }

        try {
            // Returns when the token arrives or after 100 ms, whichever comes first; a timeout is
            // not reported.
            transFinishedQueue.poll(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            IALog.error("StreamRequestBody", "transFinishedBlockingQueue InterruptedException");
        }
        sentChunks = 0;
        IALog.info("StreamRequestBody", "close out");
    }

    /**
     * addChunk
     *
     * @param chunk chunk
     */
    public void addChunk(byte[] chunk) {
        // The deque is thread-safe on its own, so the chunk is queued outside the lock and the
        // lock is held only to notify.
        chunks.add(chunk);
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * contentType
     *
     * @return contentType
     */
    @Override
    public MediaType contentType() {
        return HttpConfig.MediaTypes.OCTET_STREAM_TYPE;
    }

    /**
     * writeTo
     *
     * @param sink sink
     * @throws IOException IOException
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (sink == null) {
            return;
        }
        synchronized (lock) {
            while (!closed) {
                byte[] chunk = chunks.pollFirst();
                if (chunk == null) {
                    // Logging is limited to once per 100 ms as measured by
                    // SystemClock.currentThreadTimeMillis, but the flush itself happens on every
                    // empty poll.
                    if (SystemClock.currentThreadTimeMillis() - lastFlushTime >= 100) {
                        IALog.info("StreamRequestBody", "flush data sentChunks=" + sentChunks);
                        lastFlushTime = SystemClock.currentThreadTimeMillis();
                    }
                    sink.flush();
                    try {
                        // Waits at most 3 s with the lock released, so a missed notify only delays
                        // the next check.
                        lock.wait(3000);
                    } catch (InterruptedException e) {
                        IALog.error("StreamRequestBody", "InterruptedException");
                    }
                } else {
                    sink.write(chunk);
                    sentChunks++;
                }
            }
            // write pending chunks before finishing
            byte[] chunk = chunks.pollFirst();
            // Every chunk still queued after close is written before finishing.
            while (chunk != null) {
                sink.write(chunk);
                sentChunks++;
                sink.flush();
                chunk = chunks.pollFirst();
            }
            IALog.info("StreamRequestBody", "writeTo finish, sentChunks=" + sentChunks);
            try {
                // add throws IllegalStateException when an earlier token was never taken by close,
                // and that case is logged.
                transFinishedQueue.add(new Object());
            } catch (IllegalStateException e) {
                IALog.error("StreamRequestBody", "transFinishedBlockingQueue add IllegalStateException");
            }
        }
    }
}
