/*
 * Pairs an integer result code with a Bundle of content for a callback; both values are given to
 * the constructor and can be replaced through the setters.
 */
package com.dorbebex.hiassistant.platform.base.bean;

import android.os.Bundle;

public class VoicekitCallbackInfo {
    private Bundle content;
    private int resultCode;

    public VoicekitCallbackInfo(int resCode, Bundle info) {
        this.resultCode = resCode;
        this.content = info;
    }
    public Bundle getContent() {
        return this.content;
    }
    public int getResultCode() {
        return this.resultCode;
    }
    public void setContent(Bundle content) {
        this.content = content;
    }
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
    /**
     * Calls toString on content directly, so a null Bundle makes this throw NullPointerException
     * instead of printing null.
     */
    public String toString() {
        return "VoicekitCallbackInfo{resultCode='" + this.resultCode + '\'' + ", content='" + this.content.toString() + '\'' + '}';
    }
}
