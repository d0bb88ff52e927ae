/*
 * Base Activity whose finish() catches a BadParcelableException from the framework and logs an
 * error instead of letting it reach the caller.
 */
package com.hihonor.auto.activity;

import android.app.Activity;
import android.os.BadParcelableException;

import com.hihonor.auto.utils.LogUtil;

/**
 * A safe activity to catch system exceptions.
 */
public class SafeActivity extends Activity {

    @Override
    public void finish() {
        try {
            super.finish();
        } catch (BadParcelableException e) {
            LogUtil.logError("SafeActivity", "finish has an exception");
        }
    }
}
