/*
 * Exposes a plain View as the ViewBinding root; getRoot returns the current value of the public
 * rootView field.
 */
package com.hihonor.auto.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityIcceGuideConnectBinding implements ViewBinding {
    @NonNull
    public View rootView;

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
