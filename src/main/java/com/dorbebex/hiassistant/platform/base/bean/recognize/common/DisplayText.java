package com.dorbebex.hiassistant.platform.base.bean.recognize.common;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

/**
 * Payload of a DisplayText directive: the text to show to the user.
 */
public class DisplayText extends Payload {
    private String text;

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
