/*
 * Wraps a LinearLayout around a DynamicDialogHelper and tells the helper about each measure pass,
 * minimum-height change and padding change of this view. Every shorter constructor chains into the
 * four-argument one. That constructor creates the helper after the framework constructor and
 * initialises it from the context and XML attributes. Each override keeps a fixed order between
 * the framework and the helper, and horizontal padding never reaches the helper.
 */
package com.hihonor.uikit.hwdialogpattern;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import helper.DynamicDialogHelper;

/**
 * HnDialogDynamicLinearLayout
 */
public class HnDialogDynamicLinearLayout extends LinearLayout {
    /**
     * Public, and created once per instance in the four-argument constructor; it is non-null only
     * after that constructor completes.
     */
    @NonNull
    public DynamicDialogHelper dynamicHelper;

    /**
     * Reports this class's fully qualified name even for subclasses, because it reads the class
     * literal.
     */
    public String getHonorWidgetName() {
        return HnDialogDynamicLinearLayout.class.getName();
    }

    /**
     * HnDialogDynamicLinearLayout's constructor
     *
     * @param context Context
     */
    public HnDialogDynamicLinearLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * HnDialogDynamicLinearLayout's constructor
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public HnDialogDynamicLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * HnDialogDynamicLinearLayout's constructor
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr Constructor Attr
     */
    public HnDialogDynamicLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * HnDialogDynamicLinearLayout's constructor
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr Constructor Attr
     * @param defStyleRes Constructor Attr Res
     */
    public HnDialogDynamicLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The helper is bound to this view, so it must be built after super has finished creating
        // the layout.
        dynamicHelper = new DynamicDialogHelper(this);
        dynamicHelper.init(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Helper work happens first, so changes it makes are visible to the LinearLayout measure
        // pass that follows.
        dynamicHelper.measure();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        // Framework state is updated before the helper sees the new minimum height.
        super.setMinimumHeight(minHeight);
        dynamicHelper.setMinimumHeight(minHeight);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Only top and bottom padding are passed on; left and right stay with the framework alone.
        dynamicHelper.updatePadding(top, bottom);
    }

    @Override
    public void setPaddingRelative(int startPadding, int topPadding, int endPadding, int bottomPadding) {
        super.setPaddingRelative(startPadding, topPadding, endPadding, bottomPadding);
        // Start and end padding are dropped in the same way as left and right in setPadding.
        dynamicHelper.updatePadding(topPadding, bottomPadding);
    }
}
