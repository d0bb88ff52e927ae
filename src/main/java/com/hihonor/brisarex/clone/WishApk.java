/*
 * Holds a name and an integer code; both are private and have no accessors.
 */
package com.hihonor.brisarex.clone;

import java.io.Serializable;

public class WishApk implements Serializable {
    private int code;
    private String wishApkName;

    public WishApk(String wishApkName, int code) {
        this.wishApkName = wishApkName;
        this.code = code;
    }
}
