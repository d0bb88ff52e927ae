/*
 * A LinearLayout that reports left-to-right layout direction whenever the default locale's
 * language is Urdu, and otherwise the direction LinearLayout resolves.
 */
package com.hihonor.uikit.hwlistpattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public class HwUrLinearLayout extends LinearLayout {
    public HwUrLinearLayout(@NonNull Context context) {
        super(context);
    }

    public HwUrLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HwUrLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getHonorWidgetName() {
        return HwUrLinearLayout.class.getName();
    }

    @Override
    public int getLayoutDirection() {
        // The locale is checked on each query, so the override follows the current default locale
        // rather than the locale at creation time.
        if ("ur".equals(Locale.getDefault().getLanguage())) {
            return LAYOUT_DIRECTION_LTR;
        }

        return super.getLayoutDirection();
    }
}
