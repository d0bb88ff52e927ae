// Stand-in for the maker's ROM framework extension HwRecentTaskInfoEx, which can't be had here.
package com.hihonor.android.app;

import android.content.ComponentName;
import android.content.Intent;

/**
 * What is known of one task. A task of which nothing is known has no id, no display and is empty.
 */
public class HwRecentTaskInfoEx {
    private int mId = -1;
    private int mDisplayId = -1;
    private Intent mBaseIntent;
    private ComponentName mOrigActivity;
    private ComponentName mRealActivity;
    private ComponentName mTopActivity;

    public int getId() {
        return mId;
    }

    public int getDisplayId() {
        return mDisplayId;
    }

    public Intent getBaseIntent() {
        return mBaseIntent;
    }

    public ComponentName getOrigActivity() {
        return mOrigActivity;
    }

    public ComponentName getRealActivity() {
        return mRealActivity;
    }

    public ComponentName getTopActivity() {
        return mTopActivity;
    }

    public boolean isEmpty() {
        return mBaseIntent == null && mOrigActivity == null && mRealActivity == null
                && mTopActivity == null;
    }
}
