/*
 * Contact record built through its constructor from a contact id, a phone number id, a tail number
 * and a call time. The @SerializedName annotations fix the JSON key for each field, and only
 * callTime has a getter.
 */
package com.hihonor.auto.voice.recognition.payload.communication;

import com.google.gson.annotations.SerializedName;

/**
 * ContactBeanToDm
 */
public class ContactBeanToDm {
    @SerializedName("callTime")
    private long callTime;
    @SerializedName("contactId")
    private String contactId;
    @SerializedName("phoneNumberId")
    private String phoneNumberId;
    @SerializedName("tailNumber")
    private String tailNumber;

    public ContactBeanToDm(String contactId, String phoneNumberId, String tailNumber, long callTime) {
        this.contactId = contactId;
        this.phoneNumberId = phoneNumberId;
        this.tailNumber = tailNumber;
        this.callTime = callTime;
    }

    public long getCallTime() {
        return this.callTime;
    }
}
