// Stand-in for the maker's UI widget kit phone HwBottomSheet, which can't be had here.
package com.hihonor.uikit.phone.hwbottomsheet.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Phone variant of the kit's bottom sheet.
 */
public class HwBottomSheet extends com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet {
    public HwBottomSheet(Context context) {
        super(context);
    }

    public HwBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
