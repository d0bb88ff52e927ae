/*
 * Payload subtype that holds an intent id and a sub-domain id as plain strings, both null until
 * set; toString wraps each value in single quotes and prints null for an unset field.
 */
package com.dorbebex.hiassistant.platform.base.bean;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

/**
 * 对话信息
 *
 */
public class DialogInfo extends Payload {
    private String intentId;
    private String subDomainId;
    public String getIntentId() {
        return this.intentId;
    }
    public String getSubDomainId() {
        return this.subDomainId;
    }
    public void setIntentId(String intentId) {
        this.intentId = intentId;
    }
    public void setSubDomainId(String subDomainId) {
        this.subDomainId = subDomainId;
    }
    public String toString() {
        return "DialogInfo{intentId='" + this.intentId + '\'' + ", subDomainId='" + this.subDomainId + '\'' + '}';
    }
}
