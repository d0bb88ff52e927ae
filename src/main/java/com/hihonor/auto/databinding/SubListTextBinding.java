package com.hihonor.auto.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.hihonor.uikit.hwsubheader.widget.HwSubHeader;

/**
 * This class represents a complete layout file bound to actual views inside the layout.
 */
public final class SubListTextBinding implements ViewBinding {
    /**
     * Public and non-final; it must be set before getRoot is used, since getRoot returns it
     * directly.
     */
    @NonNull
    public HwSubHeader rootView;

    @Override
    @NonNull
    public HwSubHeader getRoot() {
        return this.rootView;
    }

}
