/*
 * Payload subclass holding one selectable app: its index, display name and package name. The three
 * fields are independent, and nothing here ties the index to a list position or checks that name
 * and package match.
 */
package com.hihonor.auto.voice.recognition.payload;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

public class AppSelectResult extends Payload {
    /**
     * Defaults to 0 when never set, which cannot be told apart from an explicit first index.
     */
    private int index;
    private String appName;
    private String packageName;

    public String getAppName() {
        return appName;
    }

    public int getIndex() {
        return index;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
