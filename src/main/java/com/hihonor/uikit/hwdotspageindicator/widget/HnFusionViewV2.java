/*
 * Places a single image on top of the fusion effect view so that its box sits on a dot's centre
 * coordinates. The image is mirrored across the view's width when the layout direction is right to
 * left.
 */
package com.hihonor.uikit.hwdotspageindicator.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.uikit.hwdotspageindicator.R;
import com.dorbebex.vieweffect.hnfusioneffect.HnFusionView;

/**
 * View HnFusionViewV2
 *
 */
public class HnFusionViewV2 extends HnFusionView {
    /**
     * Holds only the icon from the latest addIconDot call, because each call replaces it with a
     * new ImageView.
     */
    public ImageView iconView;

    public HnFusionViewV2(@NonNull Context context) {
        super(context);
    }

    public HnFusionViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HnFusionViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds a new child image on each call, so icons from earlier calls stay in the view. The box
     * is always one diameter wide, and the bold option changes only its height. With x 20, y 30
     * and radius 5 in left-to-right layout, the box is 10 wide, and its top-left corner sits at
     * 15, 25.
     */
    public void addIconDot(float x, float y, float radius, Drawable dotBackground, boolean adapterDisplayBoldType) {
        iconView = new ImageView(getContext());
        iconView.setImageDrawable(dotBackground);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Height of the icon box, either the fixed custom icon height or the dot diameter.
        int mainAxisMeasure;
        if (adapterDisplayBoldType) {
            mainAxisMeasure =
                    getResources().getDimensionPixelSize(R.dimen.hwdotspageindicator_custom_icon_height);
        } else {
            mainAxisMeasure = (int) (radius * 2);
        }
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams((int) (radius * 2), mainAxisMeasure);
        addView(iconView, params);

        // RTL mirrors the icon box against this view's width, as the dots are mirrored. The width
        // comes from the layout params, since the icons are added before the first layout. For
        // example, width 100, x 20 and radius 5 give 75.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            float rtlX = getLayoutParams().width - (x + radius);
            iconView.setX(rtlX);
        } else {
            iconView.setX(x - radius);
        }
        // The vertical position is never mirrored, so the box top sits one radius above the dot
        // centre.
        iconView.setY(y - radius);
    }
}
