package com.dorbebex.hiassistant.platform.base.bean.recognize.common;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

/**
 * Payload of a Speak directive: the text to speak and whether the dialog goes on without waiting
 * for the speech to end.
 */
public class Speak extends Payload {
    private boolean isAsync;
    private String text;

    public String getText() {
        return this.text;
    }

    public boolean isAsync() {
        return this.isAsync;
    }

    public void setAsync(boolean isAsync) {
        this.isAsync = isAsync;
    }

    public void setText(String text) {
        this.text = text;
    }
}
