package com.hihonor.auto.voice.recognition.payload.common;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

/**
 * Payload of a destination choice: the index of the chosen POI in the shown list; 0 until set.
 */
public class PoiSelectPayload extends Payload {
    private int index;

    public int getIndex() {
        return index;
    }
}
