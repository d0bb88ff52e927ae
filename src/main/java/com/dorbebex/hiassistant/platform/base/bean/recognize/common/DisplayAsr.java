/*
 * Carries one speech recognition text result as a payload, with flags for whether recognition is
 * finished and whether the text may be corrected, plus a type string.
 */
package com.dorbebex.hiassistant.platform.base.bean.recognize.common;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

public class DisplayAsr extends Payload {
    private boolean correctable;
    private boolean isFinish;
    private String text;
    private String type;

    /**
     * A new instance starts with type "asr" and correctable false, while isFinish is false and
     * text is null until they are set.
     */
    public DisplayAsr() {
        this.correctable = false;
        this.type = "asr";
    }

    public String getText() {
        return this.text;
    }

    public String getType() {
        return this.type;
    }

    public boolean isCorrectable() {
        return this.correctable;
    }

    public boolean isFinish() {
        return this.isFinish;
    }

    public void setCorrectable(boolean correctable) {
        this.correctable = correctable;
    }

    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }
}
