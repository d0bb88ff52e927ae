// Stand-in for the maker's UI widget kit ShadowEngine, which can't be had here.
package com.hihonor.uikit.hweffect.engine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the soft shadow of a rounded rectangle for a view. The shadow level picks the vertical
 * offset and blur radius (elevation) from a table; the base type picks the shadow colour (types 0
 * and 2 a light shadow for blurred backgrounds, type 1 a darker one for solid backgrounds). Explicit
 * values set later replace the table values. The shadowed rectangle is the shadow size (or the
 * owner's size) inset by the room the shadow needs on each side.
 */
public class ShadowEngine {
    /**
     * Vertical offset and elevation in dp for levels 0 to 4.
     */
    static final int[][] LEVELS = {{0, 0}, {1, 4}, {2, 8}, {4, 16}, {8, 24}};
    static final int DEFAULT_LEVEL = 2;
    private static final int BLUR_BACKGROUND_COLOR = 0x1A000000;
    private static final int SOLID_BACKGROUND_COLOR = 0x33000000;

    private final View owner;
    private final boolean followOwnerSize;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();
    private int baseType;
    private int shadowColor = BLUR_BACKGROUND_COLOR;
    private boolean colorSet;
    private float elevation;
    private float offsetX;
    private float offsetY;
    private float cornerRadius;
    private boolean fullyRounded;
    private boolean showShadow = true;
    private int width;
    private int height;

    /**
     * @param owner view the shadow is drawn for
     * @param attrs attributes the owner was inflated with
     * @param defStyleAttr default style attribute of the owner
     * @param defStyleRes default style resource of the owner
     * @param followOwnerSize true to shadow the owner's own bounds, false to use setShadowSize
     */
    public ShadowEngine(View owner, AttributeSet attrs, int defStyleAttr, int defStyleRes,
            boolean followOwnerSize) {
        this.owner = owner;
        this.followOwnerSize = followOwnerSize;
        density = owner.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        setShadowLevel(DEFAULT_LEVEL);
    }

    public void setShadowBaseType(int type) {
        if (type < 0 || type > 2) {
            throw new IllegalArgumentException("BaseType not valid");
        }
        baseType = type;
        if (!colorSet) {
            shadowColor = baseType == 1 ? SOLID_BACKGROUND_COLOR : BLUR_BACKGROUND_COLOR;
        }
        owner.invalidate();
    }

    public void setShadowSize(int shadowWidth, int shadowHeight) {
        width = shadowWidth;
        height = shadowHeight;
        owner.invalidate();
    }

    public float getShadowElevation() {
        return showShadow ? elevation : 0f;
    }

    public float getShadowOffsetX() {
        return offsetX;
    }

    void setShadowLevel(int level) {
        if (level < 0 || level >= LEVELS.length) {
            throw new IllegalArgumentException("Level not valid");
        }
        offsetY = LEVELS[level][0] * density;
        elevation = LEVELS[level][1] * density;
        owner.invalidate();
    }

    void setShadowColor(int color) {
        shadowColor = color;
        colorSet = true;
        owner.invalidate();
    }

    void setShadowElevation(float value) {
        elevation = Math.max(value, 0f);
        owner.invalidate();
    }

    void setShadowOffsetX(float value) {
        offsetX = value;
        owner.invalidate();
    }

    void setShadowOffsetY(float value) {
        offsetY = value;
        owner.invalidate();
    }

    void setCornerRadius(float radius) {
        cornerRadius = Math.max(radius, 0f);
        owner.invalidate();
    }

    void setFullyRounded(boolean rounded) {
        fullyRounded = rounded;
        owner.invalidate();
    }

    void setShowShadow(boolean show) {
        showShadow = show;
        owner.invalidate();
    }

    /**
     * Room the shadow needs on the left and right, in pixels.
     */
    float getHorizontalRoom() {
        return getShadowElevation() + Math.abs(offsetX);
    }

    /**
     * Room the shadow needs above and below, in pixels.
     */
    float getVerticalRoom() {
        return getShadowElevation() + Math.abs(offsetY);
    }

    public void drawShadow(Canvas canvas) {
        if (!showShadow || elevation <= 0f) {
            return;
        }
        int drawWidth = followOwnerSize ? owner.getWidth() : width;
        int drawHeight = followOwnerSize ? owner.getHeight() : height;
        float horizontal = getHorizontalRoom();
        float vertical = getVerticalRoom();
        shadowRect.set(horizontal, vertical, drawWidth - horizontal, drawHeight - vertical);
        if (shadowRect.width() <= 0f || shadowRect.height() <= 0f) {
            return;
        }
        float radius = fullyRounded ? shadowRect.height() / 2f : cornerRadius;
        paint.setColor(shadowColor);
        paint.setShadowLayer(elevation, offsetX, offsetY, shadowColor);
        canvas.drawRoundRect(shadowRect, radius, radius, paint);
    }
}
