// Stand-in for the maker's UI widget kit HnIconVectorDrawable, which can't be had here.
package com.hihonor.uikit.hniconvectordrawable.widget;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Icon made of layers (inflated from a layer list) whose layers can be coloured one by one.
 */
public class HnIconVectorDrawable extends LayerDrawable {
    public HnIconVectorDrawable() {
        super(new Drawable[0]);
    }

    /**
     * None, so Resources caches nothing and loads each icon again as this class; the layer list's
     * own cached state would hand back plain LayerDrawables from the second load on.
     */
    @Override
    public ConstantState getConstantState() {
        return null;
    }

    /**
     * Colours the layer at the given index; an index without a layer changes nothing.
     */
    public void setLayerColor(int color, int layerIndex) {
        if (layerIndex < 0 || layerIndex >= getNumberOfLayers()) {
            return;
        }
        Drawable layer = getDrawable(layerIndex);
        if (layer != null) {
            layer.mutate().setTint(color);
            invalidateSelf();
        }
    }
}
