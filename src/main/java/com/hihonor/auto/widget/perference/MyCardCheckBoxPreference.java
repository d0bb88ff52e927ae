/*
 * Check box row that keeps no state of its own: each constructor hands its arguments unchanged to
 * the HnCardCheckBoxPreference constructor of the same shape, so its look and behaviour come
 * wholly from that class.
 */
package com.hihonor.auto.widget.perference;

import android.content.Context;
import android.util.AttributeSet;

import com.hihonor.uikit.hwrecyclerview.card.preference.HnCardCheckBoxPreference;

/**
 * Check box row of the card settings lists.
 */
public class MyCardCheckBoxPreference extends HnCardCheckBoxPreference {
    public MyCardCheckBoxPreference(Context context) {
        super(context);
    }

    public MyCardCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCardCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * defStyleRes is passed through so a caller can pick a style resource, used when defStyleAttr
     * is 0 or not set in the theme.
     */
    public MyCardCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
