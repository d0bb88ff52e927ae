package com.hihonor.autoservice.parcel;

import java.util.List;

/**
 * Serialization tools and deserialization tools of private formats.
 *
 */
public interface IParceler {
    /**
     * Get the Model id, this is used for recognizing the data.
     *
     * @return The Model id.
     */
    int getParcelableId();

    /**
     * Load the buffer to read from.
     *
     * @param buffer the data to load
     * @param buffOffset the offset of the buffer
     * @param buffMaxSize the maximal size of the buffer
     * @return whether the buffer was loaded
     */
    boolean loadBuffer(byte[] buffer, int buffOffset, int buffMaxSize);

    /**
     * Returns everything written so far as one array. In BufferParceler this includes a two-byte
     * header carrying the id set by writeModelId, placed in front of the data.
     */
    byte[] parcelToBytes();

    /**
     * Write uint data to current buffer position.
     *
     * @param val - the uint value which will write to buffer.
     */
    void writeUint(int id, long val);

    /**
     * Read uint data from current buffer position.
     *
     * @return the read data.
     */
    long readUint(int modelId);

    /**
     * Read ulong data from current buffer position.
     *
     * @return the read data.
     */
    long readUlong(int modelId);

    /**
     * Write int data to current buffer position.
     *
     * @param val The int value which will write to buffer.
     */
    void writeInt(int modelId, int val);

    /**
     * Read int data from current buffer position.
     *
     * @return The read data.
     */
    int readInt(int modelId);

    /**
     * Write long data to current buffer position.
     *
     * @param val The long value which will write to buffer.
     */
    void writeLong(int modelId, long val);

    /**
     * Read long data from current buffer position.
     *
     * @return The read data.
     */
    long readLong(int modelId);

    /**
     * Write string data to current buffer position.
     *
     * @param val The string which will write to buffer.
     */
    void writeString(int modelId, String val);

    /**
     * Read string data from current buffer position.
     *
     * @return The read data.
     */
    String readString(int modelId);

    /**
     * Write one byte array to current buffer position.
     *
     * @param byteArray The buffer with length.
     */
    void writeByteArray(int modelId, byte[] byteArray);

    /**
     * Read one byte array from current buffer position.
     *
     * @return The new allocated buffer.
     */
    byte[] readByteArray(int modelId);

    /**
     * Write one int array to current buffer position.
     *
     * @param uintArray The int array.
     */
    void writeIntArray(int modelId, int[] uintArray);

    /**
     * Read one int array from current buffer position.
     *
     * @return The int array.
     */
    int[] readIntArray(int modelId);

    /**
     * Read one Model from current buffer position.
     *
     * @param creator The factory of Model
     * @return If success return Model instance otherwise return null.
     */
    IParcelable readParcelable(int modelId, IParcelable.Creator<?> creator);

    /**
     * Write one Model to current buffer position.
     *
     * @param model The Model instance which will write to current buffer position.
     */
    void writeParcelable(int modelId, IParcelable model);

    /**
     * Read one Model array from current buffer position.
     *
     * @param creator This creator is used for create one Model
     * @return All of Models collected from the buffer data.
     */
    <T extends IParcelable> List<T> readParcelableArray(int modelId, IParcelable.Creator<T> creator);

    /**
     * Write one array of Model to current buffer position.
     *
     * @param models The Model list
     */
    <T extends IParcelable> void writeParcelableArray(int modelId, List<T> models);

    /**
     * Sets the id that getParcelableId returns and that parcelToBytes places in the header, so it
     * has to be called before parcelToBytes.
     */
    void writeModelId(int modelId);
}
