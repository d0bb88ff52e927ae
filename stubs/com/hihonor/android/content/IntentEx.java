// Stand-in for the maker's ROM framework extension IntentEx, which can't be had here.
package com.hihonor.android.content;

import android.content.Intent;

public class IntentEx {
    public static String getActionCallPrivileged() {
        return Intent.ACTION_CALL_PRIVILEGED;
    }
}
