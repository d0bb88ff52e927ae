/*
 * Payload subclass holding a list of ContactBean search matches and a yellow-page flag.
 */
package com.hihonor.auto.voice.recognition.payload.communication;

import com.hihonor.auto.voice.recognition.payload.common.ContactBean;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

import java.util.List;

/**
 * DisplayContactSearchResult
 */
public class DisplayContactSearchResult extends Payload {
    /**
     * Stored and returned by reference, and null until setContactList is called.
     */
    private List<ContactBean> contactList;

    /**
     * Defaults to false until setYellowPage is called.
     */
    private boolean isYellowPage;

    public List<ContactBean> getContactList() {
        return contactList;
    }

    public boolean isYellowPage() {
        return isYellowPage;
    }

    public void setContactList(List<ContactBean> contactList) {
        this.contactList = contactList;
    }

    public void setYellowPage(boolean isYellowPage) {
        this.isYellowPage = isYellowPage;
    }
}
