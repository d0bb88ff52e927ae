/*
 * Exposes a CapsuleColumnLayout as the ViewBinding root; getRoot returns whatever the public,
 * non-final rootView field currently holds at call time.
 */
package com.hihonor.auto.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.hihonor.uikit.phone.hnfloatingcapsule.widget.CapsuleColumnLayout;

public final class CapsuleEmpty48dpBinding implements ViewBinding {
    @NonNull
    public CapsuleColumnLayout rootView;

    @Override
    @NonNull
    public CapsuleColumnLayout getRoot() {
        return this.rootView;
    }
}
