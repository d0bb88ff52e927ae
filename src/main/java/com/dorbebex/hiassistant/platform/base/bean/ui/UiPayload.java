/*
 * Base UI payload with a content string, an Android Intent and a target string; it extends
 * Payload, so it also carries that JsonObject.
 */
package com.dorbebex.hiassistant.platform.base.bean.ui;

import android.content.Intent;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

public class UiPayload extends Payload {
    private String content;
    private Intent intent;
    /**
     * Starts as an empty string rather than null, while content and intent start null.
     */
    private String target = "";

    public String getContent() {
        return this.content;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public String getTarget() {
        return this.target;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
