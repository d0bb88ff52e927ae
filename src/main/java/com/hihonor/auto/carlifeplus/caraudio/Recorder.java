package com.hihonor.auto.carlifeplus.caraudio;

import androidx.annotation.NonNull;

/**
 * audio manager class
 */
public interface Recorder {
    /**
     * get the current ActiveRecordType, the accessor of PROP_BT_RECORDER.
     *
     * @return RECORD_TYPE_
     */
    int getActiveRecordType();

    /**
     * exchange the recording mode, switch between mic and btrecorder.
     *
     * @return enable record or not
     */
    boolean exchangeRecordMode();

    /**
     * enableAudioRecord
     *
     * @return boolean enable or not
     */
    boolean enableAudioRecord();

    /**
     * release
     */
    void release();

    /**
     * read
     *
     * @param byteBuf   buffer byte
     * @param byteCount byteCount sum
     * @return the actual number of bytes read into the buffer
     */
    int read(@NonNull byte[] byteBuf, int byteCount);
}
