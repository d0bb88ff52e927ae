/*
 * Carries the reply to a navigation operation as a Payload subtype: the package name, the
 * ResponseBean list and an integer type. Until they are set through the setters or by
 * deserialization, type reads as 0 and the other two fields read as null.
 */
package com.hihonor.auto.voice.recognition.payload.navigation;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

import java.util.List;

/**
 * 操作导航返回
 *
 */
public class OperatePayload extends Payload {
    private String packageName;
    private List<ResponseBean> responses;
    private int type;

    public OperatePayload() {
    }

    public String getPackageName() {
        return this.packageName;
    }

    public List<ResponseBean> getResponses() {
        return this.responses;
    }

    public int getType() {
        return this.type;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setResponses(List<ResponseBean> responses) {
        this.responses = responses;
    }

    public void setType(int type) {
        this.type = type;
    }
}
