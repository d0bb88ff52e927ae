/*
 * Payload subclass holding candidate contacts as an ArrayList of ContactBean and an SMS flag.
 */
package com.hihonor.auto.voice.recognition.payload.communication;

import com.hihonor.auto.voice.recognition.payload.common.ContactBean;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

import java.util.ArrayList;

public class VoiceCallSelect extends Payload {
    private ArrayList<ContactBean> contactList;
    private boolean isSms;

    public ArrayList<ContactBean> getContactList() {
        return this.contactList;
    }

    public boolean isSms() {
        return this.isSms;
    }

    public void setContactList(ArrayList<ContactBean> contactList) {
        this.contactList = contactList;
    }

    public void setSms(boolean sms) {
        this.isSms = sms;
    }

    @Override
    public String toString() {
        // Builds the text from the list's own toString, which prints only the subId of each
        // ContactBean; for example, one contact with subId 2 gives
        // "VoiceCallSelect{contactList=[subId=2}], isSms=false}". A null list prints as null.
        return "VoiceCallSelect{contactList=" + this.contactList + ", isSms=" + this.isSms + '}';
    }
}
