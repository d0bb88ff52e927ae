/*
 * View binding whose getRoot returns the public root FrameLayout field as it stands; callers must
 * set root before reading it.
 */
package com.hihonor.auto.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySmartcabinConnectManagerBinding implements ViewBinding {
    @NonNull
    public FrameLayout root;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

}
