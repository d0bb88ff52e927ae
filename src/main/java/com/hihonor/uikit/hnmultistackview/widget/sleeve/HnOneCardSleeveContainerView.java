/*
 * Single-card sleeve. The main container is looked up as the first child instead of the stored
 * field, and the secondary container is always null.
 */
package com.hihonor.uikit.hnmultistackview.widget.sleeve;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.hihonor.uikit.hnmultistackview.widget.HnStackItemContainerView;

import app.logging.HnLogger;

public class HnOneCardSleeveContainerView extends HnSleeveContainerView {
    public HnOneCardSleeveContainerView(Context context) {
        super(context);
    }

    public HnOneCardSleeveContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HnOneCardSleeveContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getHonorWidgetName() {
        return HnOneCardSleeveContainerView.class.getName();
    }

    @Override
    public HnStackItemContainerView getMainContainerView() {
        // Reads the hierarchy, so the result depends on what is attached at index 0, not on
        // setMainContainerView.
        View view = getChildAt(0);
        if (view instanceof HnStackItemContainerView) {
            return (HnStackItemContainerView) view;
        }
        HnLogger.error("HnOneCardSleeveContainerView", "getMainContainerView is null!");
        return null;
    }

    @Override
    public HnStackItemContainerView getSecondaryContainerView() {
        // Always null for one card. The layout manager's resetItemAlpha returns early on null.
        return null;
    }

    @Override
    public String toString() {
        // Goes through getMainContainerView, so printing a sleeve with no container child logs an
        // error and shows null.
        return "单卡卡套@" + getMainContainerView();
    }
}
