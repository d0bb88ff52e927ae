package com.hihonor.auto.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * This class represents a complete layout file bound to actual views inside the layout.
 */
public final class TopImageBinding implements ViewBinding {
    /**
     * Public and non-final; getRoot returns this field directly, so it must be set first.
     */
    @NonNull
    public ImageView rootView;

    @Override
    @NonNull
    public ImageView getRoot() {
        return this.rootView;
    }

}
