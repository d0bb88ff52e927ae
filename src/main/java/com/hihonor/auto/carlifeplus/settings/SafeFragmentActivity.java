/*
 * FragmentActivity base whose finish catches a BadParcelableException from the framework and logs
 * it instead of letting it propagate.
 */
package com.hihonor.auto.carlifeplus.settings;

import android.os.BadParcelableException;

import androidx.fragment.app.FragmentActivity;

import lib.auto.base.util.AppLogger;

public class SafeFragmentActivity extends FragmentActivity {
    @Override
    public void finish() {
        try {
            super.finish();
        } catch (BadParcelableException unused) {
            AppLogger.verbose("SafeFragmentActivity ", "finish has an exception");
        }
    }
}
