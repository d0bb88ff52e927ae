package com.hihonor.android.support.logservice.bean;

/**
 * One entry of the user's log upload history: the serial the server gave the upload and its
 * upload time in UTC, "yyyy-MM-dd HH:mm:ss".
 */
public class LogUploadLog {
    private Long serial;

    private String uploadTime;

    public Long getSerial() {
        return serial;
    }

    public String getUploadTime() {
        return uploadTime;
    }
}
