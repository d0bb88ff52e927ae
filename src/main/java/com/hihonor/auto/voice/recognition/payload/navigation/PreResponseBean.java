/*
 * Holds the preliminary reply to a navigation request as a Payload subtype: the app name and
 * package, the ResponseBean list and an integer condition. RedirectQueryBean extends it and
 * inherits all four fields.
 */
package com.hihonor.auto.voice.recognition.payload.navigation;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

import java.util.List;

/**
 * 导航语音助手前置响应信息
 *
 */
public class PreResponseBean extends Payload {
    /**
     * These are the values for condition. An unset int is 0, so a bean whose condition was never
     * set or deserialized reads as CONDITION_NO_LIMITED.
     */
    public static final int CONDITION_IN_NAVIGATE = 1;
    public static final int CONDITION_IN_RUNNING = 2;
    public static final int CONDITION_NO_LIMITED = 0;
    private String appName;
    private int condition;
    private String packageName;
    private List<ResponseBean> responses;

    public PreResponseBean() {
    }

    public String getAppName() {
        return this.appName;
    }

    public int getCondition() {
        return this.condition;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public List<ResponseBean> getResponses() {
        return this.responses;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setResponses(List<ResponseBean> responses) {
        this.responses = responses;
    }
}
