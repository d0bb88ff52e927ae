/*
 * Entity view for one item of a two-level sleeve stack; it adds no behaviour beyond its parent and
 * only reports its own class name as the widget name.
 */
package com.hihonor.uikit.hnmultistackview.widget.sleeve;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * 级数为2的HnSleeveStackView中，Item的实体视图
 */
public class HnTwoCardsSleeveVhView extends HnSleeveVhView {
    public HnTwoCardsSleeveVhView(Context context) {
        super(context);
    }

    public HnTwoCardsSleeveVhView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HnTwoCardsSleeveVhView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getHonorWidgetName() {
        return HnTwoCardsSleeveVhView.class.getName();
    }
}
