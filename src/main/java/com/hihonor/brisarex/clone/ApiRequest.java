/*
 * Bundles the parameters of one request: a request code, a package name and a Context set at
 * construction, plus optional lists, flags and sizes that callers assign directly to the public
 * fields.
 */
package com.hihonor.brisarex.clone;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

public class ApiRequest implements Serializable {
    private static final long serialVersionUID = -5450273332617811458L;
    public int channel;
    public Context context;
    public boolean isInstall;
    public int maxSize;
    public String pckName;
    public List<String> params;
    public List<Object> pkgs;
    public int requestCode;
    public String subChannel;

    /**
     * Fields other than the three arguments keep Java defaults: params, pkgs and subChannel are
     * null, isInstall is false, and channel and maxSize are zero.
     */
    public ApiRequest(Context context, int code, String packageName) {
        this.context = context;
        this.requestCode = code;
        this.pckName = packageName;
    }

    public int getRequestCode() {
        return this.requestCode;
    }

    /**
     * The context field is left out of the text.
     */
    public String toString() {
        return "ApiRequest{requestCode=" + this.requestCode + ", params=" + this.params + ", pkgs=" + this.pkgs + ", isInstall=" + this.isInstall + ", channel=" + this.channel + ", subChannel='" + this.subChannel + '\'' + ", maxSize=" + this.maxSize + ", pckName='" + this.pckName + '\'' + '}';
    }
}
