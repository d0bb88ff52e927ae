/*
 * Switch row with no fields or logic of its own: the four constructors forward their arguments,
 * unchanged and in order, to the matching HnCardSwitchPreference constructors, so all it shows and
 * does is inherited.
 */
package com.hihonor.auto.widget.perference;

import android.content.Context;
import android.util.AttributeSet;

import com.hihonor.uikit.hwrecyclerview.card.preference.HnCardSwitchPreference;

/**
 * Switch row of the card settings lists.
 */
public class MyCardSwitchPreference extends HnCardSwitchPreference {
    public MyCardSwitchPreference(Context context) {
        super(context);
    }

    /**
     * The AttributeSet forms carry the attributes given when the row is declared in XML.
     */
    public MyCardSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCardSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyCardSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
