/*
 * Payload subclass carrying an array of permission strings. The getter and setter use the singular
 * names getPermission/setPermission but pass the whole array by reference.
 */
package com.hihonor.auto.voice.recognition.payload.common;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

/**
 * PermissionPayload
 */
public class PermissionPayload extends Payload {
    private String[] permissions;

    public String[] getPermission() {
        return permissions;
    }

    public void setPermission(String[] permissions) {
        this.permissions = permissions;
    }
}
