/*
 * Payload subclass reporting whether a SIM card exists, which card, an error flag and one more
 * boolean.
 */
package com.hihonor.auto.voice.recognition.payload.communication;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

public class SimCardExist extends Payload {
    /**
     * Readable through isErrorReturnCode, but no setter is declared here.
     */
    private boolean errorReturnCode;
    /**
     * Read through isHiCallIntention while written through setMeetimeEnable; both methods refer to
     * this one field.
     */
    private boolean isMeetimeEnable = false;
    private boolean isSimCardExist;
    private String phoneCard;

    public String getPhoneCard() {
        return this.phoneCard;
    }

    public boolean isErrorReturnCode() {
        return this.errorReturnCode;
    }

    public boolean isHiCallIntention() {
        return this.isMeetimeEnable;
    }

    public boolean isSimCardExist() {
        return this.isSimCardExist;
    }

    public void setMeetimeEnable(boolean meetimeEnable) {
        this.isMeetimeEnable = meetimeEnable;
    }

    public void setPhoneCard(String phoneCard) {
        this.phoneCard = phoneCard;
    }

    public void setSimCardExist(boolean simCardExist) {
        this.isSimCardExist = simCardExist;
    }
}
