/*
 * Error record with an integer code, a message and a text, where code and message carry explicit
 * Gson names. Built empty with errorCode 0 and both strings empty, or from a code and message, and
 * printed in bracketed form by toString.
 */
package com.dorbebex.hiassistant.platform.base.bean;

import com.google.gson.annotations.SerializedName;

public class ErrorInfo {
    @SerializedName("errorCode")
    private int errorCode;
    @SerializedName("errorMsg")
    private String errorMsg = "";
    private String text = "";
    public int getErrorCode() {
        return this.errorCode;
    }
    public String getErrorMsg() {
        return this.errorMsg;
    }
    public String getText() {
        return this.text;
    }
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
    public void setText(String text) {
        this.text = text;
    }
    public String toString() {
        return "[" + "errorCode=" + this.errorCode + ", " + "errorMsg=" + this.errorMsg + ", " + "text = " + this.text + "]";
    }
    public ErrorInfo() {
    }
    /**
     * A null errorMsg passed here replaces the empty default, and toString then prints
     * "errorMsg=null".
     */
    public ErrorInfo(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
