/*
 * Wraps a RelativeLayout root for ViewBinding; getRoot simply returns whatever was last stored in
 * the mutable rootView field.
 */
package com.hihonor.auto.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ListBottomButtonItemBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
