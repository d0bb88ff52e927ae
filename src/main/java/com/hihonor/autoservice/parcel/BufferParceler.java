/*
 * Turns a model id into bytes for the IParceler contract: writeModelId stores the id, and a later
 * parcelToBytes prepends a two-byte big-endian header holding it to the buffers list and joins
 * every segment into one array. The typed write and read methods keep and return nothing, and
 * loadBuffer reports success for any input.
 */
package com.hihonor.autoservice.parcel;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Serialize and deserialize data to buffer.
 *
 */
public class BufferParceler implements IParceler {

    /**
     * Header value; it stays 0 until writeModelId sets it.
     */
    public int parcelId = 0;
    /**
     * Header size in bytes; with 2, ids from 0 to 65535 fit exactly, and larger ids lose their
     * higher base-256 digits.
     */
    public int headerLength = 2;
    /**
     * Segments copied out in list order by parcelToBytes; the header is inserted at index 0.
     */
    public List<ByteBuffer> buffers = new LinkedList<>();
    /**
     * Must match the summed capacity of the non-null buffers, because parcelToBytes sizes its
     * output from it; a smaller value makes put throw BufferOverflowException.
     */
    public int totalLength = 0;

    @Override
    public int getParcelableId() {
        return parcelId;
    }

    @Override
    public boolean loadBuffer(byte[] buffer, int offset, int maxSize) {
        return true;
    }

    @Override
    public byte[] parcelToBytes() {
        int value = this.parcelId;
        byte[] buf = new byte[headerLength];
        // Base-256 digits with the lowest last: id 258 gives buf[1] = 2, then value becomes 1 and
        // buf[0] = 1.
        for (int i = headerLength - 1; i >= 0; --i) {
            buf[i] = Integer.valueOf(value % 256).byteValue();
            value /= 256;
        }

        buffers.add(0, ByteBuffer.allocate(headerLength).put(buf));
        totalLength += headerLength;

        // Each put copies a segment's whole backing array from index 0, whatever that buffer's
        // position is.
        ByteBuffer allDataBuffer = ByteBuffer.allocate(totalLength);
        for (int i = 0, len = buffers.size(); i < len; i++) {
            ByteBuffer buffer = buffers.get(i);
            if (buffer != null) {
                allDataBuffer.put(buffer.array());
            }
        }

        return allDataBuffer.array();
    }

    @Override
    public void writeUint(int modelId, long uintData) {
    }

    @Override
    public long readUint(int modelId) {
        return 0;
    }

    @Override
    public long readUlong(int modelId) {
        return 0;
    }

    @Override
    public void writeInt(int modelId, int intData) {
    }

    @Override
    public int readInt(int modelId) {
        return 0;
    }

    @Override
    public void writeLong(int modelId, long longData) {
    }

    @Override
    public long readLong(int modelId) {
        return 0;
    }

    @Override
    public void writeString(int modelId, String stringData) {
    }

    @Override
    @Nullable
    public String readString(int modelId) {
        return null;
    }

    @Override
    public void writeByteArray(int modelId, byte[] arrayData) {
    }

    @Override
    @Nullable
    public byte[] readByteArray(int modelId) {
        return null;
    }

    @Override
    public void writeIntArray(int modelId, int[] intArrayData) {
    }

    @Override
    @Nullable
    public int[] readIntArray(int modelId) {
        return null;
    }

    @Override
    @Nullable
    public IParcelable readParcelable(int modelId, IParcelable.Creator<?> creator) {
        return null;
    }

    @Override
    public void writeParcelable(int modelId, IParcelable parcelableData) {
    }

    @Override
    public <T extends IParcelable> List<T> readParcelableArray(int modelId, IParcelable.Creator<T> creator) {
        return new ArrayList<>();
    }

    @Override
    public <T extends IParcelable> void writeParcelableArray(int modelId, List<T> parcelableDatas) {
    }

    @Override
    public void writeModelId(int modelId) {
        parcelId = modelId;
    }
}
