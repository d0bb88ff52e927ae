/*
 * Static wrappers around Android SharedMemory that map a region read-only in little-endian order,
 * close a region, and write a byte array into a read-write mapping. Null or empty inputs are
 * logged and yield null, no action or -1 rather than an exception.
 */
package com.hihonor.hwddmp.servicebus;

import android.os.SharedMemory;
import android.system.ErrnoException;
import android.util.Log;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SharedMemoryHelper {
    private static final String TAG = "SharedMemoryHelper";

    public static ByteBuffer mapReadOnlyBuffer(SharedMemory sharedMemory)
            throws ErrnoException
    {
        if (sharedMemory == null) {
            Log.e(TAG, "readIndexDataList failed: sharedMemory is null");
            return null;
        }

        ByteBuffer buffer = sharedMemory.mapReadOnly();
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer;
    }

    public static void closeSharedMemory(SharedMemory sharedMemory)
    {
        if (sharedMemory == null) {
            return;
        }

        sharedMemory.close();
    }

    public static int writeStreamData(byte[] streamData, SharedMemory sharedMemory)
            throws BufferOverflowException, ErrnoException
    {
        if (streamData == null || streamData.length == 0 || sharedMemory == null) {
            Log.e(TAG, "writeStreamData streamData or sharedMemory is null.");
            return -1;
        }
        ByteBuffer byteBuffer = sharedMemory.mapReadWrite();
        try {
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // The region receives a 4-byte little-endian length followed by the bytes, so 3 bytes
            // of data fill 7 bytes; a region that is too small throws BufferOverflowException.
            byteBuffer.putInt(streamData.length);
            byteBuffer.put(streamData);
        } finally {
            // The finally block unmaps the region even when a put overflows, so the mapping is
            // released on every path.
            SharedMemory.unmap(byteBuffer);
        }
        return 0;
    }
}
