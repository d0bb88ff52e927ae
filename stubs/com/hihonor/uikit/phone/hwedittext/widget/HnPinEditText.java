// Stand-in for the maker's UI widget kit phone HnPinEditText, which can't be had here.
package com.hihonor.uikit.phone.hwedittext.widget;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

/**
 * Phone variant of the kit's PIN field: the digits can be hidden, and the field can be cleared
 * for a new entry.
 */
public class HnPinEditText extends com.hihonor.uikit.hwedittext.widget.HnPinEditText {
    public HnPinEditText(Context context) {
        super(context);
    }

    public HnPinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HnPinEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hides the digits (true) or shows them.
     */
    public void setIsShowPassword(boolean isPassword) {
        setTransformationMethod(isPassword ? PasswordTransformationMethod.getInstance() : null);
    }

    /**
     * Clears the entered digits for a new entry.
     */
    public void I() {
        setText("");
    }
}
