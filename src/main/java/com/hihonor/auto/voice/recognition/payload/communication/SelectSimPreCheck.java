/*
 * Payload subclass carrying the contact and number that a SIM choice applies to: the contact's
 * name and id, the phone number and its id, and a phone card string. All five are plain strings
 * with no checks, and each stays null until its setter runs.
 */
package com.hihonor.auto.voice.recognition.payload.communication;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

/**
 * SelectSimPreCheck
 */
public class SelectSimPreCheck extends Payload {
    private String contactName;
    private String phoneNumber;
    private String contactId;
    /**
     * Free-form string; nothing here limits it to particular card values or links it to a
     * subscription id.
     */
    private String phoneCard;
    private String phoneNumberId;

    public String getContactId() {
        return contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public String getPhoneCard() {
        return phoneCard;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhoneNumberId() {
        return phoneNumberId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setPhoneCard(String phoneCard) {
        this.phoneCard = phoneCard;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneNumberId(String phoneNumberId) {
        this.phoneNumberId = phoneNumberId;
    }
}
