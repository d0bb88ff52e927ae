// Stand-in for the maker's UI widget kit HnPinEditText, which can't be had here.
package com.hihonor.uikit.hwedittext.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Field for a PIN of a fixed number of digits.
 */
public class HnPinEditText extends EditText {
    /**
     * Length of the PIN.
     */
    public enum PinType {
        PIN_TYPE_FOUR(4),
        PIN_TYPE_SIX(6);

        private final int length;

        PinType(int length) {
            this.length = length;
        }
    }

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
     * Limits the field to the PIN's number of digits.
     */
    public void setPinType(PinType pinType) {
        if (pinType != null) {
            setFilters(new InputFilter[] {new InputFilter.LengthFilter(pinType.length)});
        }
    }
}
