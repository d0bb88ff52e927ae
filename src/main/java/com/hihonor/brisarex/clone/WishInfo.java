/*
 * Pairs an error code and a message with a list of WishApk entries, all three set in the
 * constructor.
 */
package com.hihonor.brisarex.clone;

import java.io.Serializable;
import java.util.List;

public class WishInfo implements Serializable {
    int errorCode;
    String msg;
    List<WishApk> wishApkNameList;

    public WishInfo(int errorCode, String msg, List<WishApk> wishApkNameList) {
        this.errorCode = errorCode;
        this.msg = msg;
        this.wishApkNameList = wishApkNameList;
    }

    /**
     * The text shows the code and the message but not the list.
     */
    public String toString() {
        return "WishInfo{errorCode=" + this.errorCode + "msg=" + this.msg + '}';
    }
}
