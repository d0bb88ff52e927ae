package com.hihonor.auto.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.hihonor.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;

/**
 * This class represents a complete layout file bound to actual views inside the layout.
 */
public final class SnackbarFloatLayoutBinding implements ViewBinding {
    /**
     * Public and non-final, so it must be assigned before getRoot is called; getRoot returns it
     * unchanged.
     */
    @NonNull
    public HwColumnLinearLayout rootView;

    @Override
    @NonNull
    public HwColumnLinearLayout getRoot() {
        return this.rootView;
    }

}
