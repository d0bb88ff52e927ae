package com.hihonor.auto.voice.recognition.payload.qacommon;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

/**
 * Payload of a question-and-answer result; data is the answer as JSON text, null until set.
 */
public class QaPayload extends Payload {
    private String data;

    public String getData() {
        return data;
    }
}
