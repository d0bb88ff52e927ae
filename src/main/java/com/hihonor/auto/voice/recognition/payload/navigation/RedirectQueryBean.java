/*
 * Extends PreResponseBean with one RedirectData, so a reply carries the inherited response fields
 * plus the redirect details.
 */
package com.hihonor.auto.voice.recognition.payload.navigation;

/**
 * 跳转导航信息
 *
 */
public class RedirectQueryBean extends PreResponseBean {
    private RedirectData data;

    public RedirectQueryBean() {
    }

    public RedirectData getData() {
        return this.data;
    }

    public void setData(RedirectData data) {
        this.data = data;
    }
}
