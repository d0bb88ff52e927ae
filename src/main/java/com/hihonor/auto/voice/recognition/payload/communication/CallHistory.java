/*
 * Payload subclass with a type string and an error flag. Both fields are package-private, so other
 * classes in this package can read or write them without the accessors.
 */
package com.hihonor.auto.voice.recognition.payload.communication;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

public class CallHistory extends Payload {
    boolean errorReturnCode;
    String type;

    public String getType() {
        return this.type;
    }

    public boolean isErrorReturnCode() {
        return this.errorReturnCode;
    }

    public void setErrorReturnCode(boolean errorReturnCode) {
        this.errorReturnCode = errorReturnCode;
    }

    public void setType(String type) {
        this.type = type;
    }
}
