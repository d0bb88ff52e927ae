/*
 * Exposes a CapsulePressLayerLayout as the ViewBinding root; getRoot returns whatever the public,
 * non-final rootView field currently holds at call time.
 */
package com.hihonor.auto.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.hihonor.uikit.phone.hnfloatingcapsule.widget.CapsulePressLayerLayout;

public final class FloatFlipperBinding implements ViewBinding {
    @NonNull
    public CapsulePressLayerLayout rootView;

    @Override
    @NonNull
    public CapsulePressLayerLayout getRoot() {
        return this.rootView;
    }
}
