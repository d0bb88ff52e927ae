/*
 * Holds the result of an install step: an error code, an optional message and the app info it
 * concerns, serializable and printable as one line of text.
 */
package app.install.result;

import androidx.annotation.NonNull;

import com.hihonor.dlinstall.clone.AppInfo;

import java.io.Serializable;

public class CloneResult implements Serializable {
    private static final long serialVersionUID = 5510308748340311918L;

    /**
     * Stays -1 for objects built with the no-argument constructor, since no setter changes it;
     * only the two-argument constructor sets it.
     */
    private int errorCode = -1;
    private String errorMessage;
    private AppInfo appInfo;

    public CloneResult() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @NonNull
    @Override
    public String toString() {
        // A null appInfo prints as the text null instead of calling toString on it.
        return "errorCode:" + errorCode + ",errorMessage:" + errorMessage + ",appInfo:" + (appInfo!=null?appInfo.toString():"null");
    }

    public CloneResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
