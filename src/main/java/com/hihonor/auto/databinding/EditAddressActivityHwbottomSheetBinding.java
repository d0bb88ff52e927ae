/*
 * Exposes an HwBottomSheet as the ViewBinding root; getRoot returns whatever the public, non-final
 * rootView field currently holds at call time.
 */
package com.hihonor.auto.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.hihonor.uikit.phone.hwbottomsheet.widget.HwBottomSheet;

public final class EditAddressActivityHwbottomSheetBinding implements ViewBinding {
    @NonNull
    public HwBottomSheet rootView;

    @Override
    @NonNull
    public HwBottomSheet getRoot() {
        return this.rootView;
    }
}
