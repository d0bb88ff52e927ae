package com.hihonor.auto.carlifeplus.carui.card.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * A text view that reports it can never scroll horizontally.
 */
public class HnMediaTextView extends HwTextView {

    /**
     * constructor
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public HnMediaTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * constructor
     *
     * @param context context
     * @param attrs attrs
     */
    public HnMediaTextView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * constructor
     *
     * @param context context
     */
    public HnMediaTextView(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }
}
