package com.hihonor.hwddmp.sdkdfx;

import com.hihonor.android.app.HiTrace;
import com.hihonor.android.app.HiTraceId;

public class TraceContext {
    public HiTraceId traceId;

    /**
     * Captures the calling thread's current trace id.
     */
    public TraceContext() {
        traceId = HiTrace.getId();
    }

    /**
     * Rebuilds an id from the byte form that toBytes() returns.
     */
    public TraceContext(byte[] bytes) {
        traceId = new HiTraceId(bytes);
    }

    /**
     * start a trace span, or begin a new trace if the current id is not valid
     *
     * @param spanName trace name used when a new trace is begun
     */
    public void startTrace(String spanName) {
        // A valid id gets a child span. Otherwise a new trace starts with flags 0.
        if (traceId.isValid()) {
            traceId = HiTrace.createSpan();
        } else {
            traceId = HiTrace.begin(spanName, 0);
        }
    }

    /**
     * Installs this id as the calling thread's current trace id.
     */
    public void activate() {
        HiTrace.setId(traceId);
    }

    public byte[] toBytes() {
        return traceId.toBytes();
    }

    /**
     * record a time point in one span's life time
     *
     * @param type tracepoint type
     * @param label trace point text
     * @param args dynamic args
     */
    public void tracePoint(int type, String label, Object... args) {
        HiTrace.tracePoint(type, traceId, label, args);
    }

    @Override
    public String toString() {
        return traceId.toString();
    }
}
