/*
 * Holds the two card containers of one item in a two-level sleeve stack, laid out horizontally by
 * the attribute-taking constructors. The child at index 1 is the main card and the child at index
 * 0 is the secondary card, so the secondary card comes first from left to right. Each getter
 * returns null and logs an error when its index is empty or holds some other view type.
 */
package com.hihonor.uikit.hnmultistackview.widget.sleeve;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.hihonor.uikit.hnmultistackview.widget.HnStackItemContainerView;

/**
 * 级数为2的HnSleeveStackView中，Item的视图容器
 */
public class HnTwoCardsSleeveContainerView extends HnSleeveContainerView {
    public HnTwoCardsSleeveContainerView(Context context) {
        super(context);
    }

    public HnTwoCardsSleeveContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initHorizontalOrientation();
    }

    public HnTwoCardsSleeveContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHorizontalOrientation();
    }

    /**
     * Final so that subclasses cannot change what the constructors run during construction.
     */
    public final void initHorizontalOrientation() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    public String getHonorWidgetName() {
        return HnTwoCardsSleeveContainerView.class.getName();
    }

    @Override
    public HnStackItemContainerView getMainContainerView() {
        // With fewer than two children getChildAt returns null, the instanceof test fails and the
        // method falls through to the null return.
        View mainView = getChildAt(1);
        if (mainView instanceof HnStackItemContainerView) {
            return (HnStackItemContainerView) mainView;
        }
        Log.e("HnTwoCardsSleeveContainerView", "getMainContainerView is null!");
        return null;
    }

    @Override
    public HnStackItemContainerView getSecondaryContainerView() {
        View secondaryView = getChildAt(0);
        if (secondaryView instanceof HnStackItemContainerView) {
            return (HnStackItemContainerView) secondaryView;
        }
        Log.e("HnTwoCardsSleeveContainerView", "getMainContainerView is null!");
        return null;
    }

    @Override
    public String toString() {
        // Builds the text through both getters, so printing a container without the expected
        // children also writes error logs.
        return "双卡卡套@主卡@" + getMainContainerView() + " 副卡@" + getSecondaryContainerView();
    }
}
