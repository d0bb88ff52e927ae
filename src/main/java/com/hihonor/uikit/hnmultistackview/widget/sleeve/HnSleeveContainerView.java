/*
 * Base sleeve layout holding up to two stack-item containers. The main and secondary containers
 * are plain fields set by callers and returned by the getters, which subclasses may override to
 * read the hierarchy instead. Measuring forces both dimensions to exactly the size the parent
 * offers.
 */
package com.hihonor.uikit.hnmultistackview.widget.sleeve;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.hihonor.uikit.hnmultistackview.widget.HnStackItemContainerView;

public class HnSleeveContainerView extends LinearLayout {
    /**
     * Set only through setMainContainerView; it stays null until then.
     */
    public HnStackItemContainerView mainContainerView;
    /**
     * Set only through setSecondaryContainerView; it stays null for sleeves that never call it.
     */
    public HnStackItemContainerView secondaryContainerView;

    public HnSleeveContainerView(Context context) {
        super(context);
    }

    public HnSleeveContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HnSleeveContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getHonorWidgetName() {
        return HnSleeveContainerView.class.getName();
    }

    public HnStackItemContainerView getMainContainerView() {
        return mainContainerView;
    }

    public HnStackItemContainerView getSecondaryContainerView() {
        return secondaryContainerView;
    }

    /**
     * Turns AT_MOST or UNSPECIFIED specs into EXACTLY at the spec size, so the sleeve fills the
     * slot its parent gives. Under UNSPECIFIED that size may be 0.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int containerWidth = MeasureSpec.getSize(widthMeasureSpec);
        int containerHeight = MeasureSpec.getSize(heightMeasureSpec);
        int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY);
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(containerHeight, MeasureSpec.EXACTLY);
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
    }

    public void setMainContainerView(HnStackItemContainerView mainContainerView) {
        this.mainContainerView = mainContainerView;
    }

    public void setSecondaryContainerView(
        HnStackItemContainerView secondaryContainerView) {
        this.secondaryContainerView = secondaryContainerView;
    }
}
