/*
 * A car bottom navigation bar that gives each added BottomNavigationItemView a rounded
 * FocusHighlightDrawable foreground in the bar's focus path color. The same foregrounds are
 * recolored when setFocusPathColor is called. Below Android O no highlight is attached or
 * recolored.
 */
package com.hihonor.uikit.car.hwbottomnavigationview.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.uikit.car.hwbottomnavigationview.R;

import lib.base.ui.focus.drawable.FocusHighlightDrawable;

/**
 * car HwBottomNavigationView
 */
public class HwBottomNavigationView extends com.hihonor.uikit.hwbottomnavigationview.widget.HwBottomNavigationView {
    public HwBottomNavigationView(@NonNull Context context) {
        this(context, null);
    }

    public HwBottomNavigationView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwBottomNavigationView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setFocusPathColor(int color) {
        super.setFocusPathColor(color);
        // Only direct children are checked.
        int childCount = this.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View bottomNavigationItemView = this.getChildAt(index);
            if (bottomNavigationItemView instanceof BottomNavigationItemView) {
                applyFocusPathColor((BottomNavigationItemView) bottomNavigationItemView);
            }
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // setDefaultFocusHighlightEnabled exists only from API 26 (O), so older versions add the
        // child unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Only this single-argument addView overload attaches the highlight, and only to item
        // views.
        if (child instanceof BottomNavigationItemView) {
            int focusPathColor = this.getFocusPathColor();
            BottomNavigationItemView item = (BottomNavigationItemView) child;
            FocusHighlightDrawable highlightDrawable = new FocusHighlightDrawable(b, null, item, item, false);
            float defaultLayerRadius = this.b.getResources().getDimension(R.dimen.magic_corner_radius_clicked);
            highlightDrawable.setCornerRadius(defaultLayerRadius);
            highlightDrawable.setFocusColor(focusPathColor);
            // Turns off the system focus highlight, so only this drawable shows focus.
            item.setDefaultFocusHighlightEnabled(false);
            item.setForeground(highlightDrawable);
        }
    }

    public final void applyFocusPathColor(BottomNavigationItemView itemView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Items whose foreground is not a FocusHighlightDrawable (for example, ones added below O)
        // are skipped.
        Drawable drawable = itemView.getForeground();
        if (drawable instanceof FocusHighlightDrawable) {
            int focusPathColor = this.getFocusPathColor();
            ((FocusHighlightDrawable) drawable).setFocusColor(focusPathColor);
        }
    }
}
