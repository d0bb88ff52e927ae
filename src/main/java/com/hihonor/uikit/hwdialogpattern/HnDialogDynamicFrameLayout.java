/*
 * Wraps a FrameLayout around a DynamicDialogHelper and tells the helper about each measure pass,
 * minimum-height change and padding change of this view. Every shorter constructor chains into the
 * four-argument one. That constructor builds the helper right after the framework constructor
 * returns and hands it the context and XML attributes. Each override keeps a fixed order between
 * the framework and the helper, and only the vertical padding values reach the helper.
 */
package com.hihonor.uikit.hwdialogpattern;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import helper.DynamicDialogHelper;

/**
 * HnDialogDynamicFrameLayout
 */
public class HnDialogDynamicFrameLayout extends FrameLayout {
    /**
     * Public, and assigned once per instance in the four-argument constructor; it is non-null only
     * after that constructor has run.
     */
    @NonNull
    public DynamicDialogHelper dynamicHelper;

    /**
     * Uses the class literal rather than getClass(), so a subclass still reports this class's
     * fully qualified name.
     */
    public String getHonorWidgetName() {
        return HnDialogDynamicFrameLayout.class.getName();
    }

    /**
     * HnDialogDynamicFrameLayout's constructor
     *
     * @param context Context
     */
    public HnDialogDynamicFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * HnDialogDynamicFrameLayout's constructor
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public HnDialogDynamicFrameLayout(@NonNull Context context,
        @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * HnDialogDynamicFrameLayout's constructor
     * 
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr Constructor Attr
     */
    public HnDialogDynamicFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * HnDialogDynamicFrameLayout's constructor
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr Constructor Attr
     * @param defStyleRes Constructor Attr Res
     */
    public HnDialogDynamicFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        dynamicHelper = new DynamicDialogHelper(this);
        dynamicHelper.init(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper runs before the standard measure pass, so anything it changes on this view is
        // already set when the children are measured.
        dynamicHelper.measure();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        // The framework stores the value first, then the same height is forwarded unchanged.
        super.setMinimumHeight(minHeight);
        dynamicHelper.setMinimumHeight(minHeight);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Left and right padding are not forwarded; the helper only receives the new top and
        // bottom values.
        dynamicHelper.updatePadding(top, bottom);
    }

    @Override
    public void setPaddingRelative(int startPadding, int topPadding, int endPadding, int bottomPadding) {
        super.setPaddingRelative(startPadding, topPadding, endPadding, bottomPadding);
        // Relative padding goes through the same helper call, so start and end values are dropped
        // just as left and right are.
        dynamicHelper.updatePadding(topPadding, bottomPadding);
    }

}
