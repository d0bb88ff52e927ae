/*
 * Payload subclass holding a type string and an ArrayList of ContactBean records. Because the
 * getter and setter use the concrete ArrayList type, callers must pass that class rather than any
 * List.
 */
package com.hihonor.auto.voice.recognition.payload.communication;

import com.hihonor.auto.voice.recognition.payload.common.ContactBean;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

import java.util.ArrayList;

public class GetContactInfo extends Payload {
    private ArrayList<ContactBean> datarecord;
    private String type;

    public ArrayList<ContactBean> getDatarecord() {
        return this.datarecord;
    }

    public String getType() {
        return this.type;
    }

    public void setDatarecord(ArrayList<ContactBean> datarecord) {
        this.datarecord = datarecord;
    }

    public void setType(String type) {
        this.type = type;
    }
}
