/*
 * Card-style preference category that only forwards its four constructors to the base category. It
 * adds a public arrowView field that callers can use to hold an arrow view.
 */
package com.hihonor.auto.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hihonor.uikit.hwrecyclerview.card.preference.HnCardPreferenceCategory;

public class MyHnCardPreferenceCategory extends HnCardPreferenceCategory {
    /**
     * Nothing in this class assigns it, so it stays null unless it is set from outside.
     */
    public View arrowView;

    public MyHnCardPreferenceCategory(Context context, AttributeSet attrs,
                                      int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyHnCardPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyHnCardPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHnCardPreferenceCategory(Context context) {
        super(context);
    }

}
