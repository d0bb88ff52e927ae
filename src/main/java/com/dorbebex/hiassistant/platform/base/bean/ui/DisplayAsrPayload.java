/*
 * A UI payload telling whether recognition text is final and whether it is asr or prompt text.
 */
package com.dorbebex.hiassistant.platform.base.bean.ui;

public class DisplayAsrPayload extends UiPayload {
    public static final String TYPE_ASR = "asr";
    public static final String TYPE_PROMPT = "prompt";
    private boolean isAsrFinish;
    private String type;

    /**
     * There is no no-argument constructor, so both values must be given, and type is not checked
     * against TYPE_ASR or TYPE_PROMPT.
     */
    public DisplayAsrPayload(boolean isAsrFinish, String type) {
        this.isAsrFinish = isAsrFinish;
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public boolean isAsrFinish() {
        return this.isAsrFinish;
    }

    public void setAsrFinish(boolean isAsrFinish) {
        this.isAsrFinish = isAsrFinish;
    }

    public void setType(String type) {
        this.type = type;
    }
}
