/*
 * Wraps a FrameLayout root for ViewBinding; getRoot simply returns whatever was last stored in the
 * mutable rootView field.
 */
package com.hihonor.auto.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityDesktopModeManagerFolderBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
