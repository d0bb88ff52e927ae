/*
 * One-card holder view. It inherits the child lookup and exact measuring from HnSleeveVhView and
 * only reports its own widget name. The adapter inflates it for view type 1 and adds the sleeve
 * container as its child.
 */
package com.hihonor.uikit.hnmultistackview.widget.sleeve;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class HnOneCardSleeveVhView extends HnSleeveVhView {
    public HnOneCardSleeveVhView(Context context) {
        super(context);
    }

    public HnOneCardSleeveVhView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HnOneCardSleeveVhView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getHonorWidgetName() {
        return HnOneCardSleeveVhView.class.getName();
    }
}
