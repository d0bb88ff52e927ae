/*
 * Activity base whose finish catches a BadParcelableException from the framework and logs it
 * instead of letting it propagate.
 */
package com.hihonor.auto.carlifeplus.settings;

import android.app.Activity;
import android.os.BadParcelableException;

import lib.auto.base.util.AppLogger;

public class SafeActivity extends Activity {
    @Override
    public void finish() {
        try {
            super.finish();
        } catch (BadParcelableException unused) {
            AppLogger.verbose("SafeActivity", "finish has an exception");
        }
    }
}
