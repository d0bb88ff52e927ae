/*
 * FragmentActivity base whose finish() catches BadParcelableException and logs it rather than
 * propagating it; HnDialogActivity inherits this behaviour.
 */
package com.hihonor.auto.activity;

import android.os.BadParcelableException;

import androidx.fragment.app.FragmentActivity;

import com.hihonor.auto.utils.LogUtil;

/**
 * A fragment activity to catch system exceptions.
 */
public class SafeFragmentActivity extends FragmentActivity {
    private static final String TAG = "SafeFragmentActivity ";

    @Override
    public void finish() {
        try {
            super.finish();
        } catch (BadParcelableException e) {
            LogUtil.logError(TAG, "finish has an exception");
        }
    }
}
