package com.hihonor.android.support.bean;

import java.util.Map;

/**
 * One feedback entry: the user's text, its type (1 product suggestion, 2 complaint about a
 * command, 3 other complaint) and the device's hardware and software versions.
 */
public class Issue {
    private Map<String, String> devInfo;

    private String question;

    private int type;

    public void setDevInfo(Map<String, String> devInfo) {
        this.devInfo = devInfo;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setType(int type) {
        this.type = type;
    }
}
