/*
 * Payload subclass describing one call to place: the number, the contact's name and id, the
 * number's id, an action string, an emergency flag, a SIM card string and a subscription id.
 */
package com.hihonor.auto.voice.recognition.payload.communication;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

/**
 * VoiceCall
 */
public class VoiceCall extends Payload {
    private boolean isEmergency;
    private String phoneNumber;
    private String contactName;
    /**
     * Starts at -1 rather than 0, so a payload whose setSubId never ran can be told apart from one
     * set to subscription 0; ContactBean's subId defaults to 0 instead.
     */
    private int subId = -1;
    private String action;
    /**
     * Read and written through getSimType/setSimType, not through accessors named after the field.
     */
    private String phoneCard;
    private String contactId;
    private String phoneNumberId;

    public String getAction() {
        return action;
    }

    public String getContactId() {
        return contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhoneNumberId() {
        return phoneNumberId;
    }

    public String getSimType() {
        return phoneCard;
    }

    public int getSubId() {
        return subId;
    }

    public boolean isEmergency() {
        return isEmergency;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setEmergency(boolean emergency) {
        isEmergency = emergency;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneNumberId(String phoneNumberId) {
        this.phoneNumberId = phoneNumberId;
    }

    public void setSimType(String simType) {
        this.phoneCard = simType;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }
}
