/*
 * A Header whose equality and hash depend only on the inherited name and namespace. The message
 * and dialog request ids are carried along but ignored by equals and hashCode.
 */
package com.dorbebex.hiassistant.platform.base.bean.recognize.payload;

import android.text.TextUtils;

public class WakeUpHeader extends Header {
    private String dialogRequestId;
    private String messageId;

    public boolean equals(Object obj) {
        // Any Header, not just a WakeUpHeader, can compare equal, and TextUtils.equals treats two
        // nulls as equal.
        if ((obj instanceof Header) && TextUtils.equals(this.name, ((Header) obj).name) && TextUtils.equals(this.namespace, ((Header) obj).namespace)) {
            return true;
        }
        return false;
    }

    public String getDialogRequestId() {
        return this.dialogRequestId;
    }

    public String getMessageId() {
        return this.messageId;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getNamespace() {
        return this.namespace;
    }

    public int hashCode() {
        // Concatenates the two strings, so a null part hashes as "null", and ("ab","c") and
        // ("a","bc") share a hash while not being equal.
        return (this.name + this.namespace).hashCode();
    }

    public void setDialogRequestId(String dialogRequestId) {
        this.dialogRequestId = dialogRequestId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public WakeUpHeader() {
    }

    public WakeUpHeader(String name, String namespace, String messageId, String dialogRequestId) {
        this.name = name;
        this.namespace = namespace;
        this.messageId = messageId;
        this.dialogRequestId = dialogRequestId;
    }
}
