// Stand-in for the maker's UI widget kit HnShadowLayout, which can't be had here.
package com.hihonor.uikit.hweffect.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that draws a soft shadow behind its content. It keeps room for the shadow around the
 * content by adding it to the padding given in the layout. Shadow type 0 is a rounded rectangle
 * with the corner radius; other types have fully rounded ends.
 */
public class HnShadowLayout extends FrameLayout {
    private final ShadowEngine shadowEngine;
    private final int basePaddingLeft;
    private final int basePaddingTop;
    private final int basePaddingRight;
    private final int basePaddingBottom;

    public HnShadowLayout(Context context) {
        this(context, null);
    }

    public HnShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HnShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        basePaddingLeft = getPaddingLeft();
        basePaddingTop = getPaddingTop();
        basePaddingRight = getPaddingRight();
        basePaddingBottom = getPaddingBottom();
        setWillNotDraw(false);
        setClipToPadding(false);
        shadowEngine = new ShadowEngine(this, attrs, defStyleAttr, 0, true);
        updateShadowRoom();
    }

    /**
     * Class name the widget reports for itself; subclasses report their own.
     */
    public String getHonorWidgetName() {
        return HnShadowLayout.class.getName();
    }

    public void setShadowLevel(int level) {
        shadowEngine.setShadowLevel(level);
        updateShadowRoom();
    }

    public void setShadowBaseType(int baseType) {
        shadowEngine.setShadowBaseType(baseType);
    }

    public void setShadowColor(int color) {
        shadowEngine.setShadowColor(color);
    }

    public void setShadowElevation(int elevation) {
        shadowEngine.setShadowElevation(elevation);
        updateShadowRoom();
    }

    public float getShadowElevation() {
        return shadowEngine.getShadowElevation();
    }

    public void setShadowOffsetX(float offsetX) {
        shadowEngine.setShadowOffsetX(offsetX);
        updateShadowRoom();
    }

    public void setShadowOffsetY(float offsetY) {
        shadowEngine.setShadowOffsetY(offsetY);
        updateShadowRoom();
    }

    public void setCornerRadius(int radius) {
        shadowEngine.setCornerRadius(radius);
    }

    public void setShadowType(int type) {
        shadowEngine.setFullyRounded(type != 0);
    }

    public void setShowShadow(boolean show) {
        shadowEngine.setShowShadow(show);
        updateShadowRoom();
    }

    private void updateShadowRoom() {
        int horizontal = (int) Math.ceil(shadowEngine.getHorizontalRoom());
        int vertical = (int) Math.ceil(shadowEngine.getVerticalRoom());
        setPadding(basePaddingLeft + horizontal, basePaddingTop + vertical,
                basePaddingRight + horizontal, basePaddingBottom + vertical);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        shadowEngine.drawShadow(canvas);
        super.onDraw(canvas);
    }
}
