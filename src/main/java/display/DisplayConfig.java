/*
 * Mutable holder of display attributes, exposed both as public fields and through plain getters
 * and setters. Its defaults are scale 1, text size 12, rotation 1, alpha 0.9 and visible.
 */
package display;

/**
 * Display attribute configuration.
 *
 */
public class DisplayConfig {
    /**
     * The fields are public, so code can write them without going through the setters. Neither
     * path checks ranges, so for example an alpha above 1 or a negative scale is stored as given.
     */
    public float scale = 1.0F;

    public int color = 0x0C000000;

    public float textSize = 12.0F;

    public float rotation = 1.0F;

    public float alpha = 0.9F;

    public boolean visible = true;

    public float getScale() {
        return scale;
    }

    public int getColor() {
        return color;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getRotation() {
        return rotation;
    }

    public float getAlpha() {
        return alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
