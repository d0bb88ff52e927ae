/*
 * Renders one step of a connection flow as a title next to a rounded icon, and switches between an
 * active look and a completed look that shows a confirm icon. After inflation, onFinishInflate
 * binds the title, icon and icon container from the layout and rounds the container. Callers set
 * the title and the step's icon through the setters. setItemEnable then chooses the colors,
 * typeface and drawable. The active branch shows iconDrawable, so setItemIcon must run before
 * setItemEnable(true).
 */
package com.hihonor.auto.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.autocommon.R;
import com.hihonor.uikit.hniconvectordrawable.widget.HnIconVectorDrawable;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

public class ConnectStepItemView extends LinearLayout {
    public HwTextView titleView;

    public HwImageView iconView;

    public View iconContainer;

    /**
     * Holds the vector icon loaded by setItemIcon. It stays null until setItemIcon runs, and it is
     * recolored and shown only by the enabled branch of setItemEnable.
     */
    public HnIconVectorDrawable iconDrawable;

    public ConnectStepItemView(@NonNull Context context) {
        super(context);
    }

    public ConnectStepItemView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConnectStepItemView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.item_title);
        iconContainer = findViewById(R.id.item_icon_container);
        // Clips the container to rounded corners with the margin_xl radius, so the solid
        // background colors set later in setItemEnable appear as a rounded shape.
        ViewUtil.clipViewRadius(iconContainer,
                getResources().getDimensionPixelSize(R.dimen.margin_xl));
        iconView = findViewById(R.id.item_icon);
    }

    /**
     * 设置步骤项是否处于激活状态,未激活时显示确认图标
     *
     * @param enabled 是否激活
     */
    public void setItemEnable(boolean enabled) {
        // Active step: primary text color, medium typeface, activated background, and the step's
        // own icon with layer 1 tinted in the inverse foreground color.
        if (enabled) {
            titleView.setTextColor(getResources().getColor(R.color.magic_color_text_primary));
            Typeface typeface = SystemUtils.createTypeface("HnChinese-medium");
            titleView.setTypeface(typeface);
            iconContainer.setBackgroundColor(getResources().getColor(R.color.magic_activated));
            iconDrawable.setLayerColor(getResources().getColor(R.color.magic_color_fg_inverse), 1);
            iconView.setImageDrawable(iconDrawable);
        } else {
            titleView.setTextColor(getResources().getColor(R.color.magic_color_text_tertiary));
            Typeface typeface = SystemUtils.createTypeface("HnChinese-regular");
            titleView.setTypeface(typeface);
            iconContainer.setBackgroundColor(
                    getResources().getColor(R.color.color_magic_activated_tertiary_content_alpha));
            // This branch loads a fresh confirm drawable on each call instead of reusing
            // iconDrawable, so the step's own icon is left as it was for a later enable.
            @SuppressLint("UseCompatLoadingForDrawables")
            HnIconVectorDrawable sucessDrawable =
                    (HnIconVectorDrawable)
                            ResourcesCompat.getDrawable(
                                    getResources(), R.drawable.ic_svg_confirm, null);
            // If the drawable cannot be loaded, the colors and typeface still change but iconView
            // keeps its previous image.
            if (sucessDrawable != null) {
                // Night mode tints layer 1 of the check with the tertiary-alpha inverse color, and
                // day mode uses the full inverse foreground color.
                if (SystemUtils.isNightMode(getContext())) {
                    sucessDrawable.setLayerColor(
                            getResources()
                                    .getColor(
                                            R.color
                                                    .color_magic_color_fg_inverse_tertiary_content_alpha),
                            1);
                } else {
                    sucessDrawable.setLayerColor(
                            getResources().getColor(R.color.magic_color_fg_inverse), 1);
                }
                iconView.setImageDrawable(sucessDrawable);
            }
        }
    }

    /**
     * Only stores the drawable; it reaches iconView at the next setItemEnable(true). The resource
     * must be an HnIconVectorDrawable, or the cast throws ClassCastException.
     */
    public void setItemIcon(int icon) {
        @SuppressLint("UseCompatLoadingForDrawables")
        HnIconVectorDrawable drawable =
                (HnIconVectorDrawable) ResourcesCompat.getDrawable(getResources(), icon, null);
        iconDrawable = drawable;
    }

    public void setItemTitle(String titileText) {
        titleView.setText(titileText);
    }
}
