/*
 * Capsule image variant that shrinks the circle to 22 dp per side (66 px with radius 33 at density
 * 3) through the size hooks the base class reads in initSizes. All drawing is inherited.
 */
package com.hihonor.uikit.hnmultistackview.widget.capsule;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class HnStackViewLyraCapsuleImageView extends HnStackViewCapsuleImageView {
    public HnStackViewLyraCapsuleImageView(Context context) {
        super(context);
    }

    public HnStackViewLyraCapsuleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HnStackViewLyraCapsuleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getSubCapsuleWidth() {
        return 22;
    }

    @Override
    public int getSubCapsuleHeight() {
        return 22;
    }

    /**
     * Reports this subclass's own name instead of the base class's.
     */
    @Override
    public String getHonorWidgetName() {
        return HnStackViewLyraCapsuleImageView.class.getName();
    }
}
