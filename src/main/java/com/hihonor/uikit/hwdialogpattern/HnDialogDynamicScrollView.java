/*
 * Wraps a ScrollView around a DynamicDialogHelper and tells the helper about each measure pass,
 * minimum-height change and padding change. Each of the three constructors calls its own super
 * constructor and then initHelper. No constructor takes a defStyleRes argument. Only top and
 * bottom padding reach the helper.
 */
package com.hihonor.uikit.hwdialogpattern;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import helper.DynamicDialogHelper;

/**
 * HnDialogDynamicScrollView
 */
public class HnDialogDynamicScrollView extends ScrollView {
    /**
     * Assigned by initHelper from every constructor; it is non-null once construction finishes.
     */
    @NonNull
    public DynamicDialogHelper dynamicHelper;

    /**
     * Builds a new helper bound to this view and initialises it; calling it again after
     * construction replaces the helper held in the field.
     */
    public final void initHelper(Context context, @Nullable AttributeSet attrs) {
        dynamicHelper = new DynamicDialogHelper(this);
        dynamicHelper.init(context, attrs);
    }

    public String getHonorWidgetName() {
        // Reads the class literal, so subclasses still report this class's name.
        return HnDialogDynamicScrollView.class.getName();
    }

    /**
     * HnDialogDynamicScrollView's constructor
     *
     * @param context Context
     */
    public HnDialogDynamicScrollView(@NonNull Context context) {
        super(context);
        // The helper is initialised with null attributes here, because this constructor takes
        // none.
        initHelper(context, null);
    }

    /**
     * HnDialogDynamicScrollView's constructor
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public HnDialogDynamicScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initHelper(context, attrs);
    }

    /**
     * HnDialogDynamicScrollView's constructor
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr Constructor Attr
     */
    public HnDialogDynamicScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper runs before the ScrollView measures its child, so its changes are already set
        // for that pass.
        dynamicHelper.measure();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        // The framework value is set first, then mirrored to the helper.
        super.setMinimumHeight(minHeight);
        dynamicHelper.setMinimumHeight(minHeight);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Left and right values are not forwarded to the helper.
        dynamicHelper.updatePadding(top, bottom);
    }

    @Override
    public void setPaddingRelative(int startPadding, int topPadding, int endPadding, int bottomPadding) {
        super.setPaddingRelative(startPadding, topPadding, endPadding, bottomPadding);
        // Start and end padding are dropped here as well; only vertical padding reaches the
        // helper.
        dynamicHelper.updatePadding(topPadding, bottomPadding);
    }
}
