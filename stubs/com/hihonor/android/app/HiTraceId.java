// Stand-in for the maker's ROM framework extension HiTraceId, which can't be had here.
package com.hihonor.android.app;

import java.util.Arrays;

/**
 * A trace id in its byte form. The id without bytes is the invalid one.
 */
public class HiTraceId {
    private final byte[] mBytes;

    public HiTraceId() {
        mBytes = new byte[0];
    }

    public HiTraceId(byte[] bytes) {
        mBytes = bytes == null ? new byte[0] : bytes.clone();
    }

    public boolean isValid() {
        return mBytes.length > 0;
    }

    public byte[] toBytes() {
        return mBytes.clone();
    }

    @Override
    public String toString() {
        return "HiTraceId" + Arrays.toString(mBytes);
    }
}
