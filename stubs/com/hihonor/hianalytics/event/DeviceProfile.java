// Stand-in for the analytics SDK's device identity profile, which can't be had here.
package com.hihonor.hianalytics.event;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceProfile {
    private final Map<String, String> identifiers = new LinkedHashMap<>();

    /** How many identifiers have a value. */
    public int countIdentifiers() {
        int count = 0;
        for (String value : identifiers.values()) {
            if (!TextUtils.isEmpty(value)) {
                count++;
            }
        }
        return count;
    }

    public boolean hasIdentity() {
        return countIdentifiers() > 0;
    }

    /** Names of the identifiers that have a value, never the values. */
    public String toLogString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : identifiers.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(entry.getKey());
            }
        }
        return sb.toString();
    }
}
