package com.hihonor.auto.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * This class represents a complete layout file bound to actual views inside the layout.
 */
public final class SubTopImageTextBinding implements ViewBinding {
    /**
     * Public and non-final; it must be set before getRoot is used, since getRoot returns it
     * directly.
     */
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

}
