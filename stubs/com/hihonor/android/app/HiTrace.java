// Stand-in for the maker's ROM framework extension HiTrace, which can't be had here.
package com.hihonor.android.app;

/**
 * The system tracer does not exist on this host: no trace is started or recorded, so every id
 * handed out is the invalid one.
 */
public class HiTrace {
    public static HiTraceId getId() {
        return new HiTraceId();
    }

    public static void setId(HiTraceId id) {
    }

    public static HiTraceId begin(String name, int flags) {
        return new HiTraceId();
    }

    public static HiTraceId createSpan() {
        return new HiTraceId();
    }

    public static void tracePoint(int type, HiTraceId id, String format, Object... args) {
    }
}
