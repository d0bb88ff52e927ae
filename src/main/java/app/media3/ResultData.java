/*
 * Mutable holder for a result's name, type, int code and extras Bundle, filled through setters
 * after default construction; unset fields read as null or 0.
 */
package app.media3;

import android.os.Bundle;

public class ResultData {
    public Bundle mExtras;
    public String mName;
    public int mResultCode;
    public String mType;

    public String getName() {
        return this.mName;
    }

    public Bundle getExtras() {
        return this.mExtras;
    }

    public int getCode() {
        return this.mResultCode;
    }

    public String getType() {
        return this.mType;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setExtras(Bundle bundle) {
        // Keeps the given Bundle itself rather than a copy.
        this.mExtras = bundle;
    }

    public void setCode(int code) {
        this.mResultCode = code;
    }

    public void setType(String type) {
        this.mType = type;
    }
}
