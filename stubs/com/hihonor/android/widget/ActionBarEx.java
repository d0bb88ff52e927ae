// Stand-in for the maker's ROM framework extension ActionBarEx, which can't be had here.
package com.hihonor.android.widget;

import android.app.ActionBar;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toolbar;

/**
 * Start and end icons of a toolbar, built from the stock toolbar's navigation button and an
 * end-aligned image button.
 */
public class ActionBarEx {
    private static final String TAG = "ActionBarEx";

    private static final String END_ICON_TAG = "ActionBarEx.endIcon";

    /**
     * Shows the start icon, or the theme's up arrow when no icon is given, and calls listener
     * when it is clicked.
     */
    public static void setStartIcon(ActionBar actionBar, HwToolbar toolbar, boolean isVisible,
            Drawable icon, View.OnClickListener listener) {
        if (toolbar == null) {
            Log.w(TAG, "setStartIcon: no toolbar");
            return;
        }
        if (!isVisible) {
            toolbar.setNavigationIcon(null);
            return;
        }
        toolbar.setNavigationIcon(icon != null ? icon : getUpIndicator(toolbar));
        toolbar.setNavigationOnClickListener(listener);
    }

    public static void setEndIcon(ActionBar actionBar, HwToolbar toolbar, boolean isVisible,
            Drawable icon, View.OnClickListener listener) {
        if (toolbar == null) {
            Log.w(TAG, "setEndIcon: no toolbar");
            return;
        }
        ImageButton button = toolbar.findViewWithTag(END_ICON_TAG);
        if (button == null) {
            button = new ImageButton(toolbar.getContext());
            button.setTag(END_ICON_TAG);
            button.setBackground(null);
            toolbar.addView(button, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        button.setImageDrawable(icon);
        button.setOnClickListener(listener);
        button.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * A stock toolbar has no blurred dropdown, so nothing is set.
     */
    public static void setDropdownBlurEnabled(HwToolbar toolbar, boolean enabled) {
        Log.w(TAG, "setDropdownBlurEnabled: not available on this host");
    }

    private static Drawable getUpIndicator(Toolbar toolbar) {
        TypedArray array = toolbar.getContext().obtainStyledAttributes(
                new int[] {android.R.attr.homeAsUpIndicator});
        try {
            return array.getDrawable(0);
        } finally {
            array.recycle();
        }
    }
}
