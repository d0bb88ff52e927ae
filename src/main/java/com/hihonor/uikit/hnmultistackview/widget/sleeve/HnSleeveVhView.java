/*
 * Holder root view for a sleeve. It expects the sleeve container as its first child and resolves
 * the main and secondary containers through it, returning null when that child is missing or of
 * another type. Measuring forces the size the parent offers, as the sleeve container does, so
 * holder and sleeve fill the same slot.
 */
package com.hihonor.uikit.hnmultistackview.widget.sleeve;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.hihonor.uikit.hnmultistackview.widget.HnStackItemContainerView;

import app.logging.HnLogger;

public class HnSleeveVhView extends LinearLayout {
    public HnSleeveVhView(Context context) {
        super(context);
    }

    public HnSleeveVhView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HnSleeveVhView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getHonorWidgetName() {
        return HnSleeveVhView.class.getName();
    }

    /**
     * Null-safe delegation. Each getter reads the child again, so a missing child logs a warning
     * on every call.
     */
    public HnStackItemContainerView getMainContainerView() {
        if (getSleeveContainerView() == null) {
            return null;
        }
        return getSleeveContainerView().getMainContainerView();
    }

    public HnStackItemContainerView getSecondaryContainerView() {
        if (getSleeveContainerView() == null) {
            return null;
        }
        return getSleeveContainerView().getSecondaryContainerView();
    }

    /**
     * Looks only at index 0. The warning is logged under the tag HnSleeveVhContainerView.
     */
    public HnSleeveContainerView getSleeveContainerView() {
        View view = getChildAt(0);
        if (view instanceof HnSleeveContainerView) {
            return (HnSleeveContainerView) view;
        }
        HnLogger.warn("HnSleeveVhContainerView", "getSleeveContainerView is null!");
        return null;
    }

    /**
     * Same exact-size forcing as the sleeve container. Under an UNSPECIFIED spec the size may be
     * 0.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int containerWidth = MeasureSpec.getSize(widthMeasureSpec);
        int containerHeight = MeasureSpec.getSize(heightMeasureSpec);
        int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY);
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(containerHeight, MeasureSpec.EXACTLY);
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
    }

    @Override
    public String toString() {
        // Falls back to the default View description when no sleeve child is attached.
        if (getSleeveContainerView() != null) {
            return "HnSleeveVhView " + getSleeveContainerView().toString();
        }
        return super.toString();
    }
}
