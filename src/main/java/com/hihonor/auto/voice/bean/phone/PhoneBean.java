/*
 * Mutable holder for one phone command: action and domain action, a phone number, a list of
 * contacts as ConstantBean entries, and an int card selector. Getters and setters pass values
 * through unchecked; cardNumber defaults to 0 and the other fields to null until set.
 */
package com.hihonor.auto.voice.bean.phone;

import java.util.List;

public class PhoneBean {
    private String action;

    // 使用SIM卡类型
    private int cardNumber;

    /**
     * The setter keeps the caller's list itself, so later changes to that list show through the
     * getter.
     */
    private List<ConstantBean> contacts;

    private String domainAction;

    private String phoneNumber;

    public String getAction() {
        return action;
    }

    public int getCardNumber() {
        return cardNumber;
    }

    public List<ConstantBean> getContacts() {
        return contacts;
    }

    public String getDomainAction() {
        return domainAction;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCardNumber(int cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setContacts(List<ConstantBean> contacts) {
        this.contacts = contacts;
    }

    public void setDomainAction(String domainAction) {
        this.domainAction = domainAction;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
