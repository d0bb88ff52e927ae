/*
 * Describes one contact match: name, pinyin, several number and id strings, a time, a SIM
 * subscription id, fuzzy-match and emergency flags, and lists of all numbers and per-number info
 * maps. Three fields carry Gson @SerializedName annotations that pin their JSON keys.
 * getName/setName and getContactName/setContactName read and write the same contactName field. The
 * subId field is reached only through getOneStepSubId/setOneStepSubId.
 */
package com.hihonor.auto.voice.recognition.payload.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * ContactBean
 */
@SuppressWarnings("MissingJavadoc")
public class ContactBean {
    private String pinyin;
    /**
     * number and phoneNumber are separate fields with separate accessors; setting one leaves the
     * other untouched.
     */
    private String number;
    private String phoneNumber;
    private String id;
    private String time;
    /**
     * Defaults to 0 when never set.
     */
    private int subId;
    @SerializedName("contactId")
    private String contactId;
    @SerializedName("phoneNumberId")
    private String phoneNumberId;
    @SerializedName("contactName")
    private String contactName;
    private boolean isFuzzyMatch;
    private boolean isEmergency;
    /**
     * Each map holds string keys and string values; the key set is not defined here.
     */
    private List<Map<String, String>> numberInfoList;
    private List<String> allNumber;

    public List<String> getAllNumber() {
        return allNumber;
    }

    public String getContactId() {
        return contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public String getId() {
        return id;
    }

    /**
     * Alias of getContactName; both return the same field.
     */
    public String getName() {
        return contactName;
    }

    public String getNumber() {
        return number;
    }

    public List<Map<String, String>> getNumberInfoList() {
        return numberInfoList;
    }

    public int getOneStepSubId() {
        return subId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhoneNumberId() {
        return phoneNumberId;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getTime() {
        return time;
    }

    public boolean isEmergency() {
        return isEmergency;
    }

    public boolean isFuzzyMatch() {
        return isFuzzyMatch;
    }

    public void setAllNumber(List<String> allNumber) {
        this.allNumber = allNumber;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setEmergency(boolean emergency) {
        isEmergency = emergency;
    }

    public void setFuzzyMatch(boolean fuzzyMatch) {
        isFuzzyMatch = fuzzyMatch;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Writes contactName, so it overwrites whatever setContactName stored, and the reverse.
     */
    public void setName(String name) {
        this.contactName = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumberInfoList(List<Map<String, String>> numberInfoList) {
        this.numberInfoList = numberInfoList;
    }

    public void setOneStepSubId(int oneStepSubId) {
        this.subId = oneStepSubId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneNumberId(String phoneNumberId) {
        this.phoneNumberId = phoneNumberId;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Prints only subId, so logging a contact shows neither its name nor its numbers; for
        // example subId 1 gives "subId=1}".
        return "subId=" + this.subId + "}";
    }
}
